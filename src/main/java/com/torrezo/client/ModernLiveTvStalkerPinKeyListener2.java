/*
 * Applies key values from a numeric keyboard dialog to a PIN field. A "delete_text" press removes
 * the character before the caret, every other value is appended as it is, and the caret is then
 * moved to the end.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class ModernLiveTvStalkerPinKeyListener2 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public ModernLiveTvStalkerPinKeyListener2(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String value) {

        // Only a focused field is edited.
        if (this.pinField.hasFocus()) {
            try {
                if (value.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        String oldText = this.pinField.getText().toString();
                        // Removes one character before the caret: "3069" with caret 2 gives "3" +
                        // "69" = "369".
                        String newText = oldText.substring(0, selectionStart - 1) + oldText.substring(selectionStart, this.pinField.getText().toString().length());
                        this.pinField.setText(newText);
                    }
                } else {
                    this.pinField.setText(this.pinField.getText().toString() + value);
                }

                // Moving the caret to the end after each press means the next digit always lands
                // at the end, and exceptions are printed and swallowed.
                int pos = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
