/*
 * Sends each key from the numeric keyboard dialog to the focused one of three square PIN fields. A
 * key equal to delete_text, ignoring case, deletes the character left of the cursor; any other key
 * string is appended to the end. The cursor is then set to the end of the field. If none of the
 * three fields has focus, the key is ignored.
 */
package app.ui;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinKeypadListener2 implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField firstPin;
    public final SquarePinField secondPin;
    public final SquarePinField thirdPin;

    public PinKeypadListener2(SquarePinField firstPin, SquarePinField secondPin, SquarePinField thirdPin) {
        this.firstPin = firstPin;
        this.secondPin = secondPin;
        this.thirdPin = thirdPin;
    }

    @Override
    public void onKeyPress(String key) {
        // Focus is tested first, second, third, so only the first field that has focus receives
        // the key.
        if (firstPin.hasFocus()) {
            try {
                // A multi-character key string is appended in full; only delete_text is treated
                // specially.
                if (!key.equalsIgnoreCase("delete_text"))
                    firstPin.setText(firstPin.getText().toString() + key);
                else {
                    // Example: with text 987 and the cursor at 3, deleting keeps substring(0,2),
                    // which is 98, plus the empty substring(3), giving 98. With the cursor at 0
                    // the text is left unchanged.
                    final int cursorPosition = firstPin.getSelectionStart();
                    if (cursorPosition > 0) {
                        String text = firstPin.getText().toString().substring(0,
                                (cursorPosition - 1)) +
                                firstPin.getText().toString().substring(cursorPosition,
                                        firstPin.getText().toString().length());
                        firstPin.setText(text);
                    }
                }
                // Moving the selection to the field's length keeps later deletes working from the
                // end of the PIN.
                final int pos = firstPin.length();
                Selection.setSelection(firstPin.getText(), pos);
            } catch (Exception e) {
                // Exceptions are printed and the key is discarded.
                e.printStackTrace();
            }
        } else if (secondPin.hasFocus()) {
            // Same handling as the first field, for the second PIN field.
            try {
                if (!key.equalsIgnoreCase("delete_text"))
                    secondPin.setText(secondPin.getText().toString() + key);
                else {
                    final int cursorPosition = secondPin.getSelectionStart();
                    if (cursorPosition > 0) {
                        String text = secondPin.getText().toString().substring(0,
                                (cursorPosition - 1)) +
                                secondPin.getText().toString().substring(cursorPosition,
                                        secondPin.getText().toString().length());
                        secondPin.setText(text);
                    }
                }
                final int pos = secondPin.length();
                Selection.setSelection(secondPin.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (thirdPin.hasFocus()) {
            // Same handling again, for the third PIN field.
            try {
                if (!key.equalsIgnoreCase("delete_text"))
                    thirdPin.setText(thirdPin.getText().toString() + key);
                else {
                    final int cursorPosition = thirdPin.getSelectionStart();
                    if (cursorPosition > 0) {
                        String text = thirdPin.getText().toString().substring(0,
                                (cursorPosition - 1)) +
                                thirdPin.getText().toString().substring(cursorPosition,
                                        thirdPin.getText().toString().length());
                        thirdPin.setText(text);
                    }
                }
                final int pos = thirdPin.length();
                Selection.setSelection(thirdPin.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
