/*
 * Edits a pin field from keypad presses, but only while the field has focus. Ordinary keys are
 * appended to the end, and the "delete_text" key removes the character just before the cursor.
 */
package app.listeners;

import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinKeypadListener4 implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField pinField;

    public PinKeypadListener4(SquarePinField pinField) {
        this.pinField = pinField;
    }

    @Override
    public final void onKeyPress(String keyText) {

        if (pinField.hasFocus()) {

            try {
                if (!keyText.equalsIgnoreCase("delete_text")) {
                    pinField.setText(pinField.getText().toString() + keyText);
                } else {
                    // Deleting needs the cursor past position 0. For example, text "123" with the
                    // cursor at 2 becomes "1" + "3" = "13".
                    if (pinField.getSelectionStart() > 0) {

                        int selectionIndex = pinField.getSelectionStart();
                        String leftSide = pinField.getText().toString().substring(0, selectionIndex - 1);
                        String rightSide = pinField.getText().toString().substring(selectionIndex, pinField.getText().toString().length());

                        String newText = leftSide + rightSide;
                        pinField.setText(newText);
                    }
                }
                // After every edit the cursor is moved to the end, so the next key is appended
                // after the last digit.
                int positionIndex = pinField.length();
                Selection.setSelection(pinField.getText(), positionIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
