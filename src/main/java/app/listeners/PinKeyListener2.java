/*
 * Feeds keys from a NumericKeyboardDialog into a SquarePinField, but only while that field has
 * focus.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinKeyListener2 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinKeyListener2(SquarePinField pinField) {

        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String key) {

        if (pinField.hasFocus()) {
            try {
                // The "delete_text" key is matched without case; any other key string is appended
                // to the end of the text as is.
                if (!key.equalsIgnoreCase("delete_text")) {
                    pinField.setText(pinField.getText().toString() + key);
                } else {

                    if (pinField.getSelectionStart() > 0) {
                        int startSelection = pinField.getSelectionStart();
                        // Removes the character just before the cursor, e.g. "123" with the cursor
                        // at 2 becomes "13"; with the cursor at 0 nothing changes.
                        String textWithoutDeletedChar = pinField.getText().toString().substring(0, startSelection - 1) + pinField.getText().toString().substring(startSelection, pinField.getText().toString().length());
                        pinField.setText(textWithoutDeletedChar);

                    }
                }
                // Each key, including delete, moves the cursor to the end of the text.
                int startSelection = pinField.length();
                Selection.setSelection(pinField.getText(), startSelection);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
