/*
 * Keyboard listener that applies each key string from KeyboardDialog to whichever of three
 * EditTexts has focus, checked in the order first, second, third. The key delete_text, matched
 * case-insensitively, removes the character before the cursor, and any other string is appended to
 * the end. After each key the cursor moves to the end of the text. Next, previous and enter do
 * nothing, and a key is dropped when none of the fields has focus.
 */
package app.ui;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

/** Routes keyboard input to whichever of the three EditTexts is focused. */
public final class KeypadInputListener6 implements KeyboardDialog.KeyboardListener {
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public KeypadInputListener6(EditText firstField, EditText secondField, EditText thirdField) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public void onKey2(String str) {
        // Only one branch runs, so if more than one field reports focus, the earlier field wins.
        if (firstField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    // Appending joins the current text and the key wherever the cursor is, so 12
                    // plus 3 gives 123.
                    firstField.setText(firstField.getText() + str);
                } else if (firstField.getSelectionStart() > 0) {
                    // Removes the one character left of the cursor. With abc and the cursor at 2,
                    // substring(0, 1) plus substring(2) gives ac. At cursor 0 nothing is removed.
                    int pos = firstField.getSelectionStart();
                    firstField.setText(firstField.getText().toString().substring(0, pos - 1) + firstField.getText().toString().substring(pos, firstField.getText().toString().length()));
                }
                int pos2 = firstField.length();
                // setText resets the cursor, so it is moved to the end here. After a delete in the
                // middle of the text, the cursor therefore jumps to the end.
                Selection.setSelection(firstField.getText(), pos2);
            } catch (Exception ex) {
                // The exception is printed and that key is lost.
                ex.printStackTrace();
            }
        } else if (secondField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    secondField.setText(secondField.getText() + str);
                } else if (secondField.getSelectionStart() > 0) {
                    int pos = secondField.getSelectionStart();
                    secondField.setText(secondField.getText().toString().substring(0, pos - 1) + secondField.getText().toString().substring(pos, secondField.getText().toString().length()));
                }
                int pos2 = secondField.length();
                Selection.setSelection(secondField.getText(), pos2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (thirdField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    thirdField.setText(thirdField.getText() + str);
                } else if (thirdField.getSelectionStart() > 0) {
                    int pos = thirdField.getSelectionStart();
                    thirdField.setText(thirdField.getText().toString().substring(0, pos - 1) + thirdField.getText().toString().substring(pos, thirdField.getText().toString().length()));
                }
                int pos2 = thirdField.length();
                Selection.setSelection(thirdField.getText(), pos2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onNext() { /* no-op */ }

    @Override
    public void onPrevious() { /* no-op */ }

    @Override
    public void onEnter() { /* no-op */ }
}
