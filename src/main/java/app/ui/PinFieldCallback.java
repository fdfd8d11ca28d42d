/*
 * Numeric keypad listener that edits a SquarePinField only while that field has focus. It appends
 * each key and treats delete_text as a backspace before the cursor.
 */
package app.ui;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

/** Routes numeric keypad input to the PIN field when it has focus. */
public final class PinFieldCallback implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinFieldCallback(SquarePinField pinField) { this.pinField = pinField; }

    @Override
    public void onKeyPress(String key) {
        if (pinField.hasFocus()) {
            try {
                // delete_text is matched case-insensitively. Any other key string is appended, so
                // 12 plus 7 gives 127.
                if (!key.equalsIgnoreCase("delete_text")) {
                    pinField.setText(pinField.getText() + key);
                } else if (pinField.getSelectionStart() > 0) {
                    int pos = pinField.getSelectionStart();
                    // At cursor 0 there is nothing to delete, so the text stays as it is. For 1234
                    // with the cursor at 4, the result is 123.
                    pinField.setText(pinField.getText().toString().substring(0, pos - 1) + pinField.getText().toString().substring(pos, pinField.getText().toString().length()));
                }
                int pos2 = pinField.length();
                // The cursor is placed at the end after every key, because setText moves it.
                Selection.setSelection(pinField.getText(), pos2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
