/*
 * Key press listener for a square PIN field that acts only while the field is focused, appending
 * the pressed key's text or, for "delete_text" compared without case, cutting the character left
 * of the cursor; the cursor is then placed after the last character.
 */
package app.listeners;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinFieldTextListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinFieldTextListener(SquarePinField squarePinField) {
        this.pinField = squarePinField;
    }

    @Override
    public final void onKeyPress(String str) {
        // Presses arriving while another view holds focus are dropped.
        if (this.pinField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    SquarePinField squarePinField = this.pinField;
                    squarePinField.setText(squarePinField.getText().toString() + str);
                } else if (this.pinField.getSelectionStart() > 0) {
                    int selectionStart = this.pinField.getSelectionStart();
                    SquarePinField squarePinField2 = this.pinField;
                    // For "5678" with the cursor at 1, "5" is cut and "678" remains.
                    squarePinField2.setText(squarePinField2.getText().toString().substring(0, selectionStart - 1) + this.pinField.getText().toString().substring(selectionStart, this.pinField.getText().toString().length()));
                }
                Selection.setSelection(this.pinField.getText(), this.pinField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
