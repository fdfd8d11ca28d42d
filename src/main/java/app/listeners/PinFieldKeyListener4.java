/*
 * Feeds NumericKeyboardDialog key presses into a SquarePinField, but only while that field has
 * focus.
 */
package app.listeners;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinFieldKeyListener4 implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField field;

    public PinFieldKeyListener4(SquarePinField field) {
        this.field = field;
    }

    @Override
    public final void onKeyPress(String key) {
        if (field.hasFocus()) {
            try {
                // Any key other than "delete_text" (matched ignoring case) is appended to the end.
                if (!key.equalsIgnoreCase("delete_text")) {
                    field.setText(field.getText().toString() + key);
                } else {
                    // A delete with the cursor at 0 does nothing; otherwise, for example, "123"
                    // with the cursor at 3 becomes "12".
                    if (field.getSelectionStart() > 0) {
                        int cursor = field.getSelectionStart();
                        String text = field.getText().toString().substring(0, cursor - 1)
                                + field.getText().toString().substring(cursor, field.getText().toString().length());
                        field.setText(text);
                    }
                }
                // The cursor is moved to the end after every key, so entry and deletion both
                // continue from the last character.
                int pos = field.length();
                Selection.setSelection(field.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
