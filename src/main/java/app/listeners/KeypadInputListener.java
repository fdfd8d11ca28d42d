/*
 * Sends keys from an on-screen keyboard dialog into whichever of three text fields has focus. Only
 * onKey2 does any work; next, previous and enter do nothing. Focus is checked in order: first,
 * second, then third field, so a key is dropped when none of them has focus. After each edit the
 * focused field's cursor is moved to the end of its text.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener implements KeyboardDialog.KeyboardListener {

    public final EditText secondField;
    public final EditText thirdField;
    public final EditText firstField;

    @Override
    public final void onNext() {
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onEnter() {
    }

    // Appends the key to the focused field, or removes the character before the cursor
    @Override
    public final void onKey2(String s) {
        try {
            if (firstField.hasFocus()) {
                // The string delete_text, compared without regard to case, acts as backspace. Any
                // other string is appended at the end of the text, not at the cursor.
                if (!s.equalsIgnoreCase("delete_text")) {
                    firstField.setText(firstField.getText().toString()+s);
                } else {
                    // Nothing is deleted when the cursor is at position 0. Example: text "abcd"
                    // with the cursor at 2 keeps "a" and "cd", giving "acd".
                    if (firstField.getSelectionStart() > 0) {
                        int cursorPosition = firstField.getSelectionStart();
                        String textBeforeCursor = firstField.getText().toString().substring(0, cursorPosition - 1);
                        String textAfterCursor = firstField.getText().toString().substring(cursorPosition, firstField.getText().toString().length());
                        firstField.setText(textBeforeCursor+textAfterCursor);
                    }
                }

                // setText resets the selection, so the cursor is put after the last character.
                // After a deletion in the middle it therefore jumps to the end as well.
                int position = (firstField.length());
                Selection.setSelection(firstField.getText(), position);
            } else if (secondField.hasFocus()){
                if (!s.equalsIgnoreCase("delete_text")) {
                    secondField.setText(secondField.getText().toString()+s);
                } else {
                    if (secondField.getSelectionStart() > 0) {
                        int cursorPosition = secondField.getSelectionStart();
                        String textBeforeCursor = secondField.getText().toString().substring(0, cursorPosition - 1);
                        String textAfterCursor = secondField.getText().toString().substring(cursorPosition, secondField.getText().toString().length());
                        secondField.setText(textBeforeCursor+textAfterCursor);
                    }
                }

                int position = (secondField.length());
                Selection.setSelection(secondField.getText(), position);
            } else if (thirdField.hasFocus()){
                if (!s.equalsIgnoreCase("delete_text")) {
                    thirdField.setText(thirdField.getText().toString()+s);
                } else {
                    if (thirdField.getSelectionStart() > 0) {
                        int cursorPosition = thirdField.getSelectionStart();
                        String textBeforeCursor = thirdField.getText().toString().substring(0, cursorPosition - 1);
                        String textAfterCursor = thirdField.getText().toString().substring(cursorPosition, thirdField.getText().toString().length());
                        thirdField.setText(textBeforeCursor+textAfterCursor);
                    }
                }

                int position = (thirdField.length());
                Selection.setSelection(thirdField.getText(), position);
            }

        } catch (Exception e) {
            // Any exception, such as a substring index outside the text, is printed and that key
            // is lost.
            e.printStackTrace();
        }
    }

    public KeypadInputListener(EditText firstField, EditText secondField, EditText thirdField) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }
}
