/*
 * Routes keys from a numeric keyboard dialog into a PIN field. The value "delete_text", in any
 * case, deletes the character before the caret, while any other string is appended, with the caret
 * moved to the end.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class ModernLiveTvPinKeyListener3 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public ModernLiveTvPinKeyListener3(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String value) {

        // An unfocused field receives nothing.
        if (this.pinField.hasFocus()) {
            try {
                if (value.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        String oldText = this.pinField.getText().toString();
                        // Cuts out the character just before the caret: "555" with caret 1 gives
                        // "" + "55" = "55".
                        String newText = oldText.substring(0, selectionStart - 1) + oldText.substring(selectionStart, this.pinField.getText().toString().length());
                        this.pinField.setText(newText);
                    }
                } else {
                    this.pinField.setText(this.pinField.getText().toString() + value);
                }
                // The caret is reset to the end after each key, and any exception is printed and
                // swallowed.
                int pos = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
