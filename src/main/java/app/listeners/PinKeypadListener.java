/*
 * Feeds on-screen numeric keypad presses into a square PIN field, but only while that field has
 * focus. Keys are appended, the delete_text key removes the character before the cursor, and the
 * cursor is then moved to the end.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

/* Keypad event handlers */
public final class PinKeypadListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    @Override
    public final void onKeyPress(String str) {
        int selectionEnd;
        if (this.pinField.hasFocus()) {
            try {
                String remainingText;
                // delete_text is matched case-insensitively; any other string, even one of several
                // characters, is appended as is.
                if (!str.equalsIgnoreCase("delete_text")) {
                    this.pinField.setText(this.pinField.getText().toString() + str);
                } else if (this.pinField.getSelectionStart() > 0) {
                    selectionEnd = this.pinField.getSelectionStart();
                    remainingText = this.pinField.getText().toString().substring(0, selectionEnd - 1) + this.pinField.getText().toString().substring(selectionEnd, this.pinField.getText().toString().length());
                    this.pinField.setText(remainingText);
                }
                selectionEnd = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), selectionEnd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public PinKeypadListener(SquarePinField squarePinField) {
        this.pinField = squarePinField;
    }
}
