/*
 * Turns presses on a numeric keyboard dialog into edits of one SquarePinField: any face is
 * appended to the text, and "delete_text" removes the character just before the cursor.
 */
package com.torrezo.client;

import android.text.Selection;

import com.poovam.pinedittextfield.SquarePinField;

public final class FirstPinInputListener implements app.keyboard.NumericKeyboardDialog.KeyPressListener {
    public final SquarePinField pinField;

    public FirstPinInputListener(SquarePinField squarePinField) {
        this.pinField = squarePinField;
    }

    @Override
    public final void onKeyPress(String buttonFace) {
        // Presses are ignored unless this field has focus, so only the focused field changes.
        if (this.pinField.hasFocus()) {
            try {
                // The check ignores case, so "DELETE_TEXT" also deletes; any other face is
                // appended at the end, wherever the cursor is.
                if (!buttonFace.equalsIgnoreCase("delete_text")) {
                    this.pinField.setText(this.pinField.getText().toString() + buttonFace);
                } else if (this.pinField.getSelectionStart() > 0) {
                    // Removes the character just before the cursor
                    int selectionStart = this.pinField.getSelectionStart();
                    // With "1234" and the cursor at 2, this keeps "1" plus "34", giving "134".
                    this.pinField.setText(this.pinField.getText().toString().substring(0, selectionStart - 1) + this.pinField.getText().toString().substring(selectionStart, this.pinField.getText().toString().length()));
                }
                // Puts the cursor back at the end, so the next delete removes the last character.
                Selection.setSelection(this.pinField.getText(), this.pinField.length());
            } catch (Exception e) {
                // Any exception, such as a null face, is printed and swallowed, and the press is
                // dropped.
                e.printStackTrace();
            }
        }
    }
}
