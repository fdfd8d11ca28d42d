/*
 * Turns numeric keyboard presses into edits of a PIN field. "delete_text", matched without regard
 * to case, removes the character left of the caret, any other value is appended, and the caret is
 * then set to the end.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class ModernLiveTvStalkerPinKeyListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public ModernLiveTvStalkerPinKeyListener(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String value) {

        // Presses are dropped while the field is not focused.
        if (this.pinField.hasFocus()) {
            try {
                if (value.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        String oldText = this.pinField.getText().toString();
                        // Deletes the character before the caret: "4821" with caret 4 gives "482"
                        // + "" = "482".
                        String newText = oldText.substring(0, selectionStart - 1) + oldText.substring(selectionStart, this.pinField.getText().toString().length());
                        this.pinField.setText(newText);
                    }
                } else {
                    this.pinField.setText(this.pinField.getText().toString() + value);
                }

                // The caret goes to the end after every press, and any exception is printed and
                // swallowed so a bad press changes nothing further.
                int pos = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
