/*
 * Feeds key values from a numeric keyboard dialog into a PIN field. "delete_text" removes the
 * character before the caret, any other value is appended, and the caret then moves to the end.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class ModernLiveTvPinKeyListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public ModernLiveTvPinKeyListener(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String value) {

        // Keys that arrive while the field lacks focus are ignored.
        if (this.pinField.hasFocus()) {
            try {
                if (value.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        String oldText = this.pinField.getText().toString();
                        // Removes one character left of the caret: with text "1234" and caret 2,
                        // the result is "1" + "34" = "134".
                        String newText = oldText.substring(0, selectionStart - 1) + oldText.substring(selectionStart, this.pinField.getText().toString().length());
                        this.pinField.setText(newText);
                    }
                } else {
                    this.pinField.setText(this.pinField.getText().toString() + value);
                }
                // The caret moves to the end after every key, even after a delete at position 0
                // that changed nothing.
                int pos = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
