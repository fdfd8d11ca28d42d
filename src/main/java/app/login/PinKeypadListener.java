/*
 * Feeds key presses from the numeric keyboard dialog into the PIN field, but only while that field
 * has focus.
 */
package app.login;

import android.annotation.SuppressLint;
import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;
import com.poovam.pinedittextfield.SquarePinField;

public final class PinKeypadListener implements NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public PinKeypadListener (SquarePinField pinField) {
        this.pinField = pinField;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onKeyPress(String value) {
        if (pinField.hasFocus())
        {
            try
            {
                // Any value other than "delete_text" (matched ignoring case) is appended at the
                // end of the text, wherever the cursor is.
                if (!value.equalsIgnoreCase("delete_text"))
                {
                    pinField.setText(pinField.getText().toString() + value);
                } else
                {
                    // Delete removes the character just before the cursor, and does nothing at
                    // position 0. Example: "1234" with the cursor at 4 becomes "123".
                    if (pinField.getSelectionStart() > 0)
                    {
                        int edit = pinField.getSelectionStart();
                        String newEditText = pinField.getText().toString().substring(0, edit - 1) + pinField.getText().toString().substring(edit, pinField.getText().toString().length());
                        pinField.setText(newEditText);
                    }
                }
                // The cursor moves to the end after every press, so the next delete removes the
                // last character.
                int position = pinField.length();
                Selection.setSelection(pinField.getText(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
