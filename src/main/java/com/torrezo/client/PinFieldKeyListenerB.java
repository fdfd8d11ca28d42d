/*
 * Routes NumericKeyboardDialog key presses into a SquarePinField while it has focus. "delete_text"
 * erases one character and other keys are appended to the end, whatever the cursor position.
 */
package com.torrezo.client;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinFieldKeyListenerB implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinFieldKeyListenerB(SquarePinField squarePinField) {
        this.pinField = squarePinField;
    }

    @Override
    public final void onKeyPress(String str) {
        if (this.pinField.hasFocus()) {
            try {
                // Case-insensitive match; a null key throws and is printed by the catch. Deletion
                // cuts the character left of the cursor, so "987" with the cursor at 3 becomes
                // "98"; a cursor at 0 leaves the text alone.
                if (str.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.pinField.getText().toString().substring(0, selectionStart - 1));
                        sb.append(this.pinField.getText().toString().substring(selectionStart, this.pinField.getText().toString().length()));
                        this.pinField.setText(sb.toString());
                    }
                } else {
                    StringBuilder newText = new StringBuilder();
                    newText.append(this.pinField.getText().toString());
                    newText.append(str);
                    this.pinField.setText(newText.toString());
                }
                // The cursor moves to the end after each change, so the next delete removes the
                // last digit.
                Selection.setSelection(this.pinField.getText(), this.pinField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
