/*
 * Feeds keys from the on-screen numeric keyboard into a square PIN field, but only while that
 * field has focus. Ordinary keys are appended, "delete_text" removes the character before the
 * cursor, and the cursor is then moved to the end.
 */
package app.listeners;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinKeyboardListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField field;

    public PinKeyboardListener(SquarePinField squarePinField) {
        this.field = squarePinField;
    }

    @Override // app.keyboard.NumericKeyboardDialog.KeyPressListener
    public final void onKeyPress(String str) {
        if (this.field.hasFocus()) {
            try {
                // Any key other than delete is appended at the end, whatever the cursor position.
                if (!str.equalsIgnoreCase("delete_text")) {
                    SquarePinField squarePinField = this.field;
                    squarePinField.setText(this.field.getText().toString() + str);
                } else if (this.field.getSelectionStart() > 0) {
                    int selectionStart = this.field.getSelectionStart();
                    SquarePinField squarePinField2 = this.field;
                    squarePinField2.setText(squarePinField2.getText().toString().substring(0, selectionStart - 1) + this.field.getText().toString().substring(selectionStart, this.field.getText().toString().length()));
                }
                // Replacing the text resets the selection, so the cursor is put after the last
                // character, ready for the next key.
                Selection.setSelection(this.field.getText(), this.field.length());
            } catch (Exception e) {
                // Errors during the edit are printed and the key is dropped.
                e.printStackTrace();
            }
        }
    }
}
