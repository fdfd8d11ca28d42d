/*
 * Applies custom numeric keypad presses to a SquarePinField, but only while the field has focus.
 * The value delete_text, in any letter case, deletes the character just before the cursor, so 123
 * with the cursor at 2 becomes 13. Any other value is appended at the end. Either way, the cursor
 * then moves to the end.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyListener5 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField field;

    public PinFieldKeyListener5(SquarePinField field) {
        this.field = field;
    }

    @Override
    public void onKeyPress(String value) {
        if (field.hasFocus()) {
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    field.setText(field.getText().toString() + value);
                } else if (field.getSelectionStart() > 0) {
                    int start = field.getSelectionStart();
                    String left = field.getText().toString().substring(0, start - 1);
                    String right = field.getText().toString().substring(start, field.getText().toString().length());
                    field.setText(left + right);
                }
                int pos = field.length();
                Selection.setSelection(field.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
