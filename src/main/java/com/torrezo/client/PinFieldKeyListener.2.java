package com.torrezo.client;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinFieldKeyListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinFieldKeyListener(SquarePinField squarePinField) {
        this.pinField = squarePinField;
    }

    @Override // app.keyboard.NumericKeyboardDialog.KeyPressListener
    public final void onKeyPress(String str) {
        SquarePinField squarePinField = this.pinField;
        // A key press is applied only while this pin field has focus; otherwise it is dropped.
        if (squarePinField.hasFocus()) {
            try {
                // "delete_text" in any letter case means delete; any other string is appended as
                // typed.
                if (str.equalsIgnoreCase("delete_text")) {
                    // Remove the character in front of the cursor
                    if (squarePinField.getSelectionStart() > 0) {
                        int selectionStart = squarePinField.getSelectionStart();
                        // Example: text "1234" with the cursor at 3 becomes "12" + "4" = "124".
                        squarePinField.setText(squarePinField.getText().toString().substring(0, selectionStart - 1) + squarePinField.getText().toString().substring(selectionStart, squarePinField.getText().toString().length()));
                    }
                } else {
                    squarePinField.setText(squarePinField.getText().toString() + str);
                }
                // After every edit the cursor goes to the end, so new digits append and delete
                // removes the last one.
                Selection.setSelection(squarePinField.getText(), squarePinField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
