/*
 * Feeds keys from a NumericKeyboardDialog into a SquarePinField while it has focus. "delete_text",
 * in any case, removes the character before the caret. Any other key is appended, and the caret is
 * then placed at the end.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeypadListener2
        implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField field;

    public PinFieldKeypadListener2(SquarePinField field) {
        this.field = field;
    }

    @Override
    public void onKeyPress(String key) {


        if (field.hasFocus()) {
            try {
                String oldValue = field.getText().toString();
                String newValue;

                if (key.equalsIgnoreCase("delete_text")) {
                    // A caret at 0, or -1 when there is no selection, leaves the text unchanged.
                    // "1234" with the caret at 4 becomes "123".
                    int cursorPos = field.getSelectionStart();
                    if (cursorPos > 0) {

                        newValue = oldValue.substring(0, cursorPos - 1)
                                + field.getText().toString().substring(cursorPos, field.getText().toString().length());
                        field.setText(newValue);
                    }
                } else {

                    newValue = oldValue + key;
                    field.setText(newValue);
                }
                int pos = field.length();
                Selection.setSelection(field.getText(), pos);

            } catch (Exception e) {
                // An error is printed and the key is dropped.
                e.printStackTrace();
            }
        }
    }
}
