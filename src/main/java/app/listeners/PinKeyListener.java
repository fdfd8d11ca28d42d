/*
 * Feeds presses from NumericKeyboardDialog into a SquarePinField, but only while that field has
 * focus.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinKeyListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinKeyListener(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String text) {
        if (pinField.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    // Any text other than the delete_text token is appended to the end of the
                    // value, not inserted at the cursor.
                    String newValue = pinField.getText().toString() + text;
                    pinField.setText(newValue);
                } else if (pinField.getSelectionStart() > 0) {
                    int selectionStart = pinField.getSelectionStart();
                    // Deletion removes the one character before the cursor: "1234" with the cursor
                    // at 2 becomes "1" plus "34", giving "134"; at position 0 nothing changes.
                    String updatedText = pinField.getText().toString().substring(0, selectionStart - 1) +
                            pinField.getText().toString().substring(selectionStart, pinField.getText().toString().length());
                    pinField.setText(updatedText);
                }
                // The cursor is then placed at the end, where the next append or delete acts.
                int cursorPos = pinField.length();
                Editable editable = pinField.getText();
                Selection.setSelection(editable, cursorPos);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
