/*
 * Feeds key presses from the numeric keyboard dialog into a square PIN field, but only while that
 * field has focus. A "delete_text" key, matched without regard to case, removes the character
 * before the cursor. Any other key text is appended, and the cursor is then placed at the end.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinPadKeyListener implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField pinField;

    public PinPadKeyListener(SquarePinField pinField) {
        this.pinField = pinField;
    }
    @Override
    public final void onKeyPress(String key) {
        if (pinField.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    // Append the key to the existing text
                    pinField.setText(pinField.getText().toString() + key);
                } else if (pinField.getSelectionStart() > 0) {
                    // Remove the character before the cursor
                    int selectedIndex = pinField.getSelectionStart();
                    // With text "1234" and the cursor at 2, this keeps "1" and "34", giving "134".
                    String beforeSelection = pinField.getText().toString().substring(0, selectedIndex - 1);
                    String afterSelection = this.pinField.getText().toString()
                            .substring(selectedIndex, this.pinField.getText().toString().length());
                    String updatedText = beforeSelection + afterSelection;
                    pinField.setText(updatedText);
                }
                // Placing the cursor at the end makes the next delete act on the last character.
                int cursorPosition = this.pinField.length();
                Selection.setSelection(this.pinField.getText(), cursorPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
