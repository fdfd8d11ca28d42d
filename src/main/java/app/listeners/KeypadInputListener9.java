/*
 * Routes keys from an on-screen KeyboardDialog into whichever of three EditText fields has focus.
 * Each key string is added to the end of that field's text, except the "delete_text" key, which
 * removes the character just before the cursor. The cursor is then moved to the end. The next,
 * previous and enter keys do nothing, and if none of the three fields has focus the key is
 * dropped.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener9 implements KeyboardDialog.KeyboardListener {
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;
    @Override
    public final void onNext() {
    }
    @Override
    public final void onPrevious() {
    }
    public KeypadInputListener9(EditText firstField, EditText secondField, EditText thirdField) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }
    @Override
    public final void  onKey2(String v) {
        // Fields are checked in the order first, second, third, and only the first focused one is
        // edited; the three branches are otherwise identical.
        if (this.firstField.hasFocus()) {
            try {
                // The delete key is matched case-insensitively, and any other string, even one of
                // several characters, is appended as it is.
                if (!v.equalsIgnoreCase("delete_text")) {
                    EditText editText = this.firstField;
                    editText.setText(this.firstField.getText().toString() + v);
                } else if (this.firstField.getSelectionStart() > 0) {
                    String newText = this.firstField.getText().toString().substring(0, this.firstField.getSelectionStart() - 1) + this.firstField.getText().toString().substring(this.firstField.getSelectionStart(), this.firstField.getText().toString().length());
                    this.firstField.setText(newText);
                }
                // Appended text always lands at the end, and after a deletion the cursor also
                // jumps to the end instead of staying where the character was removed.
                Selection.setSelection(this.firstField.getText(), this.firstField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.secondField.hasFocus()) {
            try {
                if (!v.equalsIgnoreCase("delete_text")) {
                    EditText editText2 = this.secondField;
                    editText2.setText(this.secondField.getText().toString() + v);
                } else if (this.secondField.getSelectionStart() > 0) {
                    String newText2 = this.secondField.getText().toString().substring(0, this.secondField.getSelectionStart() - 1) + this.secondField.getText().toString().substring(this.secondField.getSelectionStart(), this.secondField.getText().toString().length());
                    this.secondField.setText(newText2);
                }
                Selection.setSelection(this.secondField.getText(), this.secondField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.thirdField.hasFocus()) {
            try {
                if (!v.equalsIgnoreCase("delete_text")) {
                    EditText editText3 = this.thirdField;
                    editText3.setText(this.thirdField.getText().toString() + v);
                } else if (this.thirdField.getSelectionStart() > 0) {
                    String newText3 = this.thirdField.getText().toString().substring(0, this.thirdField.getSelectionStart() - 1) + this.thirdField.getText().toString().substring(this.thirdField.getSelectionStart(), this.thirdField.getText().toString().length());
                    this.thirdField.setText(newText3);
                }
                Selection.setSelection(this.thirdField.getText(), this.thirdField.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public final void onEnter() {
    }
}
