/*
 * Applies numeric keyboard presses to a SquarePinField while it holds focus. Typed keys are
 * appended at the end, and "delete_text" acts as a backspace.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class SquarePinKeyHandler implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public SquarePinKeyHandler(SquarePinField field) {
        pinField = field;
    }

    @Override
    public void onKeyPress(String key) {
        if (pinField.hasFocus()) {
            try {
                // The key is matched ignoring case, so "DELETE_TEXT" also deletes. All other keys
                // are appended, not inserted at the cursor.
                if (!key.equalsIgnoreCase("delete_text")) {
                    pinField.setText(pinField.getText().toString() + key);
                } else if (pinField.getSelectionStart() > 0) {
                    // remove the character just before the cursor
                    int selectionStart = pinField.getSelectionStart();
                    // With "4567" and the cursor at 4, this yields "456". When the cursor is at 0,
                    // nothing is removed.
                    String deleteText = pinField.getText().toString().substring(0, selectionStart - 1) +
                            pinField.getText().toString().substring(selectionStart, pinField.getText().toString().length());
                    pinField.setText(deleteText);
                }
                // The cursor is then placed after the last character.
                int length = pinField.length();
                Selection.setSelection(pinField.getText(), length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
