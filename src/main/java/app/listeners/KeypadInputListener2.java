/*
 * Feeds keys from an on-screen KeyboardDialog into three text fields. It edits whichever field has
 * focus, checking them in the order first, second, third, and drops the key when none is focused.
 * The key "delete_text", in any case, removes one character before the cursor. Any other key
 * string is appended whole to the end of the text, and the cursor is then moved to the end. Next,
 * previous and enter events are accepted but do nothing.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener2 implements KeyboardDialog.KeyboardListener {

    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public KeypadInputListener2(EditText firstField, EditText secondField, EditText thirdField) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }

    @Override
    public void onKey2(String key) {
        if (firstField.hasFocus()) {
            try {
                // A null key throws here and is caught below, so it is only logged.
                if (key.equalsIgnoreCase("delete_text")) {
                    int cursor = firstField.getSelectionStart();
                    // At cursor 0 there is nothing before it, so a delete leaves the text
                    // unchanged.
                    if (cursor > 0) {
                        // Splices out the character just before the cursor: text "abc" with the
                        // cursor at 2 gives "a" + "c" = "ac".
                        String tempText = firstField.getText().toString().substring(0, cursor - 1) + firstField.getText().toString().substring(cursor, firstField.getText().toString().length());
                        firstField.setText(tempText);
                    }
                } else {
                    // Text is added at the end, not at the cursor, so moving the cursor earlier
                    // has no effect on where keys land.
                    firstField.setText(firstField.getText().toString() + key);
                }
                // setText resets the cursor, so it is placed after the last character again; after
                // a delete the cursor ends at the end, not where the character was removed.
                int end = firstField.length();
                Selection.setSelection(firstField.getText(), end);
            } catch (Exception ex) {
                // Any exception while editing is printed and swallowed, leaving the field as it
                // stood at that point.
                ex.printStackTrace();
            }

        } else if (secondField.hasFocus()) {
            try {

                // Same delete-or-append handling as the first field.
                if (key.equalsIgnoreCase("delete_text")) {
                    int cursor = secondField.getSelectionStart();
                    if (cursor > 0) {
                        String tempText = secondField.getText().toString().substring(0, cursor - 1) + secondField.getText().toString().substring(cursor, secondField.getText().toString().length());
                        secondField.setText(tempText);
                    }
                } else {
                    String text = secondField.getText().toString() + key;
                    secondField.setText(text);
                }
                int end = secondField.length();
                Selection.setSelection(secondField.getText(), end);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (thirdField.hasFocus()) {
            try {

                if (key.equalsIgnoreCase("delete_text")) {
                    int cursor = thirdField.getSelectionStart();
                    if (cursor > 0) {
                        String tempText = thirdField.getText().toString().substring(0, cursor - 1) + thirdField.getText().toString().substring(cursor, thirdField.getText().toString().length());
                        thirdField.setText(tempText);
                    }
                } else {
                    thirdField.setText(thirdField.getText().toString() + key);
                }
                int end = thirdField.length();
                Selection.setSelection(thirdField.getText(), end);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Navigation and enter keys from the keyboard dialog are ignored by this listener.
     */
    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onEnter() {

    }
}
