/*
 * Feeds presses from the numeric on-screen keyboard into a square PIN field, but only while that
 * field has focus.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinKeyHandler implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinKeyHandler(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public void onKeyPress(String key) {
        if (pinField.hasFocus()) {
            try {
                // Any key other than "delete_text" (case ignored) is appended at the end of the
                // text, wherever the cursor sits.
                if (!key.equalsIgnoreCase("delete_text")) {
                    pinField.setText(pinField.getText().toString() + key);
                } else if (pinField.getSelectionStart() > 0) {
                    // remove the character just before the cursor
                    int start = pinField.getSelectionStart();
                    // For "123" with the cursor at 2, this joins "1" and "3" to give "13". A
                    // cursor at 0 skips deletion entirely.
                    String updated = pinField.getText().toString().substring(0, start - 1) +
                            pinField.getText().toString().substring(start, pinField.getText().toString().length());
                    pinField.setText(updated);
                }
                // setText does not keep the cursor where it was, so the cursor is put back after
                // the last character.
                int length = pinField.length();
                Selection.setSelection(pinField.getText(), length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
