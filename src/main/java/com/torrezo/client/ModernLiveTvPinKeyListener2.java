/*
 * Applies numeric keyboard key values to a PIN field. A delete removes the character before the
 * caret, other values are appended as they are, and the caret ends up after the last character.
 */
package com.torrezo.client;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class ModernLiveTvPinKeyListener2 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public ModernLiveTvPinKeyListener2(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String value) {

        // Nothing happens unless the field has focus.
        if (this.pinField.hasFocus()) {
            try {
                if (value.equalsIgnoreCase("delete_text")) {
                    if (this.pinField.getSelectionStart() > 0) {
                        int selectionStart = this.pinField.getSelectionStart();
                        String oldText = this.pinField.getText().toString();
                        // Joins the text before and after the removed character: "907" with caret
                        // 3 gives "90" + "" = "90".
                        String newText = oldText.substring(0, selectionStart - 1) + oldText.substring(selectionStart, this.pinField.getText().toString().length());
                        this.pinField.setText(newText);
                    }
                } else {
                    this.pinField.setText(this.pinField.getText().toString() + value);
                }
                // The caret is placed at the end on every key, so a later append always follows
                // the last character.
                int pos = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
