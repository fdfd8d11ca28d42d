/*
 * Forwards NumericKeyboardDialog key presses into a SquarePinField while it has focus:
 * "delete_text" in any case removes the character before the cursor, any other key is appended,
 * and the cursor then moves to the end.
 */
package com.torrezo.client;

import android.text.Editable;
import android.text.Selection;

import app.keyboard.NumericKeyboardDialog;

import com.poovam.pinedittextfield.SquarePinField;

public final class PinFieldKeyListener3 implements NumericKeyboardDialog.KeyPressListener {

    public final SquarePinField squarePinField;

    public PinFieldKeyListener3(SquarePinField field) {
        squarePinField = field;
    }

    @Override
    public final void onKeyPress(String key) {
        if ( squarePinField.hasFocus() ) {
            try {
                if ( !key.equalsIgnoreCase("delete_text") ) {
                    squarePinField.setText(squarePinField.getText().toString() + key);
                } else {
                    // Deletion needs a cursor past position 0; for example, "1234" with the cursor
                    // at 2 becomes "1" + "34" = "134".
                    if ( squarePinField.getSelectionStart() > 0 ) {
                        int index = squarePinField.getSelectionStart();
                        squarePinField.setText(squarePinField.getText().toString().substring(0, index - 1) + squarePinField.getText().toString().substring(index, squarePinField.getText().toString().length()));
                    }
                }

                // With the cursor at the text length, the next delete_text removes the last
                // character.
                int position = squarePinField.length();
                Editable editable = squarePinField.getText();
                Selection.setSelection(editable, position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
