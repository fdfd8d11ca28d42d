/*
 * Routes keys from an on-screen numeric keyboard dialog into whichever of three square PIN fields
 * has focus. A normal key is appended to that field's text, while the key string delete_text,
 * matched case-insensitively, removes the character just before the cursor. After either edit the
 * cursor moves to the end of the text. If no field has focus, the key is dropped.
 */
package app.ui;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

public final class PinKeypadFallbackListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField firstPin;
    public final SquarePinField secondPin;
    public final SquarePinField thirdPin;

    public PinKeypadFallbackListener(SquarePinField firstPin, SquarePinField secondPin, SquarePinField thirdPin) {
        this.firstPin = firstPin;
        this.secondPin = secondPin;
        this.thirdPin = thirdPin;
    }

    @Override
    public void onKeyPress(String key) {
        // The fields are checked in order first, second, third, so only the first focused field is
        // edited.
        if (firstPin.hasFocus()) {
            try {
                // Any key other than delete_text is appended whole, so a key string with several
                // characters inserts all of them.
                if (!key.equalsIgnoreCase("delete_text"))
                    firstPin.setText(firstPin.getText().toString() + key);
                else {
                    // Deletion example: with text 1234 and the cursor at 2, the code keeps
                    // substring(0,1), which is 1, plus substring(2), which is 34, giving 134. With
                    // the cursor at 0 nothing is removed.
                    final int cursorPosition = firstPin.getSelectionStart();
                    if (cursorPosition > 0) {
                        String text = firstPin.getText().toString().substring(0,
                                (cursorPosition - 1)) +
                                firstPin.getText().toString().substring(cursorPosition,
                                        firstPin.getText().toString().length());
                        firstPin.setText(text);
                    }
                }
                // After setText the cursor is placed at the end of the field's text, so the next
                // delete removes the last character.
                final int pos = firstPin.length();
                Selection.setSelection(firstPin.getText(), pos);
            } catch (Exception e) {
                // A failing edit is printed and the key is lost.
                e.printStackTrace();
            }
        } else if (secondPin.hasFocus()) {
            // Same append, delete and cursor steps as for the first field, applied to the second.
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
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else if (thirdPin.hasFocus()) {
            // Same append, delete and cursor steps, applied to the third field.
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
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
