/*
 * Routes on-screen keyboard keys into whichever of three text fields has focus; only onKey2 acts,
 * while enter, next and previous do nothing. A key string is appended to the field's text, and the
 * special "delete_text" key removes the character before the cursor. After either change the
 * cursor is moved to the end of the field.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener4 implements KeyboardDialog.KeyboardListener {
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public KeypadInputListener4(EditText editText, EditText editText2, EditText editText3) {
        this.firstField = editText;
        this.secondField = editText2;
        this.thirdField = editText3;
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void onNext() {
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onKey2(String str) {
        // The fields are checked in order, so only the first focused one is edited; with none
        // focused the key is dropped.
        if (this.firstField.hasFocus()) {
            try {
                // Matched ignoring case, so "DELETE_TEXT" also deletes.
                if (!str.equalsIgnoreCase("delete_text")) {
                    EditText editText = this.firstField;
                    // Keys always go at the end of the text, not at the cursor.
                    editText.setText(editText.getText().toString() + str);
                } else if (this.firstField.getSelectionStart() > 0) {
                    // The cursor position is read before setText replaces the text.
                    int selectionStart = this.firstField.getSelectionStart();
                    EditText editText2 = this.firstField;
                    editText2.setText(editText2.getText().toString().substring(0, selectionStart - 1) + this.firstField.getText().toString().substring(selectionStart, this.firstField.getText().toString().length()));
                }
                // Puts the cursor after the last character, so the next delete removes the final
                // character unless the user moves the cursor.
                Selection.setSelection(this.firstField.getText(), this.firstField.length());
            } catch (Exception e) {
                // Any exception while editing is printed and the key is ignored.
                e.printStackTrace();
            }
        } else if (this.secondField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    EditText editText4 = this.secondField;
                    editText4.setText(editText4.getText().toString() + str);
                } else if (this.secondField.getSelectionStart() > 0) {
                    int selectionStart2 = this.secondField.getSelectionStart();
                    EditText editText5 = this.secondField;
                    editText5.setText(editText5.getText().toString().substring(0, selectionStart2 - 1) + this.secondField.getText().toString().substring(selectionStart2, this.secondField.getText().toString().length()));
                }
                Selection.setSelection(this.secondField.getText(), this.secondField.length());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.thirdField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    EditText editText7 = this.thirdField;
                    editText7.setText(editText7.getText().toString() + str);
                } else if (this.thirdField.getSelectionStart() > 0) {
                    int selectionStart3 = this.thirdField.getSelectionStart();
                    EditText editText8 = this.thirdField;
                    editText8.setText(editText8.getText().toString().substring(0, selectionStart3 - 1) + this.thirdField.getText().toString().substring(selectionStart3, this.thirdField.getText().toString().length()));
                }
                Selection.setSelection(this.thirdField.getText(), this.thirdField.length());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
