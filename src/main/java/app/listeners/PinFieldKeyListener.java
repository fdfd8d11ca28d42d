/*
 * Feeds keys from the numeric keyboard dialog into a square PIN field, but only while the field
 * has focus. Any key other than delete_text is added to the end of the text. delete_text removes
 * the character just before the cursor. The cursor is then moved to the end.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField field;

    public PinFieldKeyListener(SquarePinField field) {
        this.field = field;
    }

    @Override
    public final void onKeyPress(String key) {
        if (field.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    field.setText(field.getText().toString() + key);
                } else if (field.getSelectionStart() > 0) {
                    int insertPosition = field.getSelectionStart();
                    // For example, "1234" with the cursor at 2 keeps "1" and "34", giving "134".
                    String sub1 = field.getText().toString().substring(0, insertPosition - 1);
                    String sub2 = field.getText().toString().subSequence(insertPosition, field.getText().toString().length()).toString();
                    field.setText(sub1 + sub2);
                }

                int pos = field.length();
                Editable etext = field.getText();
                // The cursor goes to the end after either branch, so the next key is added after
                // the last character.
                Selection.setSelection(etext, pos);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
