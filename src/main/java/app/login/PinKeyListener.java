package app.login;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;

    /**
     * Handles key press events from the numeric keyboard PIN dialog.
     *
     * <p>When a digit is pressed, it is appended to the PIN field.
     * When {@code "delete_text"} is pressed, the character before the cursor is removed.</p>
     */
    public final class PinKeyListener implements NumericKeyboardDialog.KeyPressListener {

        public final SquarePinField pinField;

        public PinKeyListener(SquarePinField pinField) {
            this.pinField = pinField;
        }

        @Override
        public final void onKeyPress(String key) {
            if (pinField.hasFocus()) {
                try {
                    if (key.equalsIgnoreCase("delete_text")) {
                        int deletePos = pinField.getSelectionStart();
                        if (deletePos > 0) {
                            deletePos--;
                            final String combined = pinField.getText().toString().substring(0, deletePos) + pinField.getText().toString().substring(deletePos + 1, pinField.getText().toString().length());
                            pinField.setText(combined);
                        }
                    } else {
                        pinField.setText(pinField.getText().toString() + key);
                    }
                    final int pos = pinField.length();
                    Selection.setSelection(pinField.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
