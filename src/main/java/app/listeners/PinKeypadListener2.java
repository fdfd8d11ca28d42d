/*
 * Applies presses from NumericKeyboardDialog to a SquarePinField, but only while that field has
 * focus. The key "delete_text" removes the character before the cursor, any other key string is
 * appended at the end, and the cursor then moves to the end.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinKeypadListener2 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinKeypadListener2(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String key) {
        if (!pinField.hasFocus()) {
            return;
        }
        try {
            if (key.equalsIgnoreCase("delete_text")) {
                // Deletes only when the cursor is past position 0. For example, text "1234" with
                // the cursor at 2 becomes "1" + "34" = "134".
                if (pinField.getSelectionStart() > 0) {
                    int textLen = pinField.getSelectionStart();
                    String beforeCursor = pinField.getText().toString().substring(0, textLen - 1);
                    String afterCursor = pinField.getText().toString().substring(textLen, pinField.getText().toString().length());
                    pinField.setText(beforeCursor + afterCursor);
                }
            } else {
                // Other keys always go at the end of the text, wherever the cursor is.
                pinField.setText(pinField.getText().toString() + key);
            }
            int n = pinField.length();
            // Puts the cursor after the last character for the next press.
            Selection.setSelection(pinField.getText(), n);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
