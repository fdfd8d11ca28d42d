/*
 * Routes presses from a numeric keypad dialog into two PIN fields. Each press goes to whichever
 * field has focus, with the first field checked first; if neither field has focus, the press is
 * dropped. A press whose text is "delete_text" removes the character before the cursor, and any
 * other text is appended at the end. After each press the cursor is moved to the end of the field.
 */
package app.ui;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinKeypadListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField firstField,secondField;
    @Override
    public final void onKeyPress(final String pressedKey) {
        if (this.firstField.hasFocus()) {
            try {
                // The compare ignores case, so "DELETE_TEXT" also deletes. Any other key text, of
                // any length, is appended as it is.
                if (!pressedKey.equalsIgnoreCase("delete_text")) {
                    this.firstField.setText(this.firstField.getText().toString() + pressedKey);
                } else if (this.firstField.getSelectionStart() > 0) {
                    final int deletion = this.firstField.getSelectionStart();
                    final String theString = this.firstField.getText().toString().substring(0, deletion - 1) + this.firstField.getText().toString().substring(deletion, this.firstField.getText().toString().length());
                    this.firstField.setText(theString);
                }
                final int end = this.firstField.length();
                // Putting the cursor at the end after each change means the next delete removes
                // the last character.
                Selection.setSelection(this.firstField.getText(), end);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (this.secondField.hasFocus()) {
            try {
                if (!pressedKey.equalsIgnoreCase("delete_text")) {
                    this.secondField.setText(this.secondField.getText().toString() + pressedKey);
                } else if (this.secondField.getSelectionStart() > 0) {
                    final int deletion = this.secondField.getSelectionStart();
                    final String theString = this.secondField.getText().toString().substring(0, deletion - 1) + this.secondField.getText().toString().substring(deletion, this.secondField.getText().toString().length());
                    this.secondField.setText(theString);
                }
                final int end = this.secondField.length();
                Selection.setSelection(this.secondField.getText(), end);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public PinKeypadListener(final SquarePinField firstField, final SquarePinField secondField) {
        this.firstField = firstField;
        this.secondField = secondField;
    }
}
