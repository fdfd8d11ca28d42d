/*
 * Routes keys from an on-screen KeyboardDialog into whichever of three EditText fields has focus;
 * if none does, the key is dropped. Any key is appended at the end of the text. "delete_text"
 * removes the character just before the caret. Only onKey2 acts; next, previous and enter do
 * nothing.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener5 implements KeyboardDialog.KeyboardListener {

    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public KeypadInputListener5(EditText firstField, EditText secondField, EditText thirdField) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onKey2(String key) {

        // The fields are checked in order, so the first focused one takes the key. The three
        // branches repeat the same edit steps.
        if (firstField.hasFocus()) {
            try {
                String oldValue = firstField.getText().toString();
                String newValue;

                // The comparison ignores case, so "DELETE_TEXT" also deletes. Any other string,
                // even one several characters long, is appended whole.
                if (key.equalsIgnoreCase("delete_text")) {
                    // Deletion works at the caret. For "abcd" with the caret at 2, the result is
                    // "a" + "cd" = "acd". A caret at 0, or -1 when there is no selection, leaves
                    // the text unchanged.
                    int cursorPos = firstField.getSelectionStart();
                    if (cursorPos > 0) {
                        newValue = oldValue.substring(0, cursorPos - 1)
                                + firstField.getText().toString().substring(cursorPos, firstField.getText().toString().length());
                        firstField.setText(newValue);
                    }
                } else {
                    // Typed keys always go at the end, wherever the caret is.
                    newValue = oldValue + key;
                    firstField.setText(newValue);
                }
                // The caret moves to the end after every key, even after a deletion in the middle.
                // So after "abcd" becomes "acd", a second delete removes "d".
                int pos = firstField.length();
                Selection.setSelection(firstField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (secondField.hasFocus()) {
            // These are the same steps as for the first field, applied to secondField.
            try {
                String oldValue = secondField.getText().toString();
                String newValue;

                if (key.equalsIgnoreCase("delete_text")) {
                    int cursorPos = secondField.getSelectionStart();
                    if (cursorPos > 0) {
                        newValue = oldValue.substring(0, cursorPos - 1)
                                + secondField.getText().toString().substring(cursorPos, secondField.getText().toString().length());
                        secondField.setText(newValue);

                    }
                } else {
                    newValue = oldValue + key;
                    secondField.setText(newValue);
                }
                int pos = secondField.length();
                Selection.setSelection(secondField.getText(), pos);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (thirdField.hasFocus()) {
            // These are the same steps again, applied to thirdField.
            try {
                String oldValue = thirdField.getText().toString();
                String newValue;

                if (key.equalsIgnoreCase("delete_text")) {
                    int cursorPos = thirdField.getSelectionStart();
                    if (cursorPos > 0) {

                        newValue = oldValue.substring(0, cursorPos - 1)
                                + thirdField.getText().toString().substring(cursorPos, thirdField.getText().toString().length());
                        thirdField.setText(newValue);
                    }
                } else {

                    newValue = oldValue + key;
                    thirdField.setText(newValue);
                }
                int pos = thirdField.length();
                Selection.setSelection(thirdField.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnter() {

    }
}
