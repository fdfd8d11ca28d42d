/*
 * Feeds keys from a NumericKeyboardDialog into a SquarePinField. A key string is appended,
 * "delete_text" removes one character before the cursor, and the cursor is then parked at the end.
 * Keys are ignored while the field lacks focus.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField field;

    public PinFieldListener(SquarePinField squarePinField) {
        this.field = squarePinField;
    }

    @Override
    public void onKeyPress(String str) {
        if (this.field.hasFocus()) {
            try {
                // The delete check ignores case; any other string, even several characters long,
                // is appended whole.
                if (!str.equalsIgnoreCase("delete_text")) {
                    SquarePinField squarePinField = this.field;
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.field.getText().toString());
                    sb.append(str);
                    squarePinField.setText(sb.toString());
                } else if (this.field.getSelectionStart() > 0) {
                    // Remove the character before the cursor
                    int selectionStart = this.field.getSelectionStart();
                    StringBuilder sb2 = new StringBuilder();
                    // With text "1234" and the cursor at 2, this keeps "1" and "34", giving "134".
                    sb2.append(this.field.getText().toString().substring(0, selectionStart - 1));
                    sb2.append(this.field.getText().toString().substring(selectionStart, this.field.getText().toString().length()));
                    this.field.setText(sb2.toString());
                }
                // Runs after both branches, so even a mid-text deletion leaves the cursor at the
                // end.
                int length = this.field.length();
                Selection.setSelection(this.field.getText(), length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
