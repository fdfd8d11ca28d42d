/*
 * Routes key strings from a KeyboardDialog into whichever of three EditText fields currently has
 * focus. Each key is appended to the end of that field's text. The special "delete_text" key
 * removes the character before the cursor, and after either kind of key the cursor moves to the
 * end. The fields are checked in order, so only the first focused one is edited, and nothing
 * changes when none has focus. Next, previous and enter presses are accepted and ignored.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import app.keyboard.KeyboardDialog;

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
    public void onNext() {
    }

    @Override
    public void onPrevious() {
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onKey2(String key) {
        TextView field;
        String text;
        int position;
        // Each field gets its own try, so a failure while editing is printed and does not affect
        // the other branches or the caller.
        if (this.firstField.hasFocus()) {
            try {
                // The delete key is matched ignoring case. Every other string, even one with
                // several characters, is appended exactly as given.
                if (!key.equalsIgnoreCase("delete_text")) {
                    field = this.firstField;
                    text = this.firstField.getText().toString() + key;
                    field.setText(text);
                } else if (this.firstField.getSelectionStart() > 0) {
                    position = this.firstField.getSelectionStart();
                    // Removes the character left of the cursor: "1234" with the cursor at 2
                    // becomes "1" + "34" = "134".
                    text = this.firstField.getText().toString().substring(0, position - 1) + this.firstField.getText().toString().substring(position, this.firstField.getText().toString().length());
                    field = this.firstField;
                    field.setText(text);
                }

                // The cursor is moved to the end after every key, so the next delete removes the
                // last character and the next append follows it.
                position = this.firstField.length();
                Selection.setSelection(this.firstField.getText(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.secondField.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    field = this.secondField;
                    text = this.secondField.getText().toString() + key;
                    field.setText(text);
                } else if (this.secondField.getSelectionStart() > 0) {
                    position = this.secondField.getSelectionStart();
                    text = this.secondField.getText().toString().substring(0, position - 1) + this.secondField.getText().toString().substring(position, this.secondField.getText().toString().length());
                    field = this.secondField;
                    field.setText(text);
                }

                position = this.secondField.length();
                Selection.setSelection(this.secondField.getText(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.thirdField.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    field = this.thirdField;
                    text = this.thirdField.getText().toString() + key;
                    field.setText(text);
                } else if (this.thirdField.getSelectionStart() > 0) {
                    position = this.thirdField.getSelectionStart();
                    text = this.thirdField.getText().toString().substring(0, position - 1) + this.thirdField.getText().toString().substring(position, this.thirdField.getText().toString().length());
                    field = this.thirdField;
                    field.setText(text);
                }

                position = this.thirdField.length();
                Selection.setSelection(this.thirdField.getText(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
