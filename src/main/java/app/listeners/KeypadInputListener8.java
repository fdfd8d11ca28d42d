/*
 * Routes keys from a KeyboardDialog into whichever of three EditText fields has focus. onKey2
 * checks the fields in the order first, second, third and acts only on the first one that has
 * focus. The key "delete_text", in any letter case, removes one character; any other string is
 * appended to the end. After each key the cursor is moved to the end of the text. Previous, next
 * and enter do nothing.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;
import android.widget.TextView;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener8 implements KeyboardDialog.KeyboardListener {
    public final EditText firstField;
    public final EditText secondField;
    public final EditText thirdField;

    public KeypadInputListener8(EditText editText, EditText editText2, EditText editText3) {
        this.firstField = editText;
        this.secondField = editText2;
        this.thirdField = editText3;
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onNext() {
    }

    @Override
    public final void onEnter() {
    }

    /**
     * For "delete_text", the character just before the selection start is removed. With "1234" and
     * the cursor at 2, substring(0, 1) gives "1" and substring(2) gives "34", so the text becomes
     * "134". A cursor at 0 deletes nothing. Any other key is appended at the end, wherever the
     * cursor is.
     */
    @Override
    public final void onKey2(String str) {
        // If none of the three fields has focus, the key is dropped.
        if (this.firstField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    TextView textView = this.firstField;
                    textView.setText(textView.getText().toString() + str);
                } else if (this.firstField.getSelectionStart() > 0) {
                    int selectionStart = this.firstField.getSelectionStart();
                    StringBuilder deletedText = new StringBuilder();
                    deletedText.append(this.firstField.getText().toString().substring(0, selectionStart - 1));
                    deletedText.append(this.firstField.getText().toString().substring(selectionStart, this.firstField.getText().toString().length()));
                    this.firstField.setText(deletedText.toString());
                }
                EditText editText = this.firstField;
                // setText resets the cursor, so it is put back at the end of the text; this also
                // runs when the delete removed nothing.
                Selection.setSelection(editText.getText(), editText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.secondField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    TextView textView2 = this.secondField;
                    textView2.setText(textView2.getText().toString() + str);
                } else if (this.secondField.getSelectionStart() > 0) {
                    int selectionStart2 = this.secondField.getSelectionStart();
                    StringBuilder deletedText2 = new StringBuilder();
                    deletedText2.append(this.secondField.getText().toString().substring(0, selectionStart2 - 1));
                    deletedText2.append(this.secondField.getText().toString().substring(selectionStart2, this.secondField.getText().toString().length()));
                    this.secondField.setText(deletedText2.toString());
                }
                EditText editText2 = this.secondField;
                Selection.setSelection(editText2.getText(), editText2.length());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (this.thirdField.hasFocus()) {
            try {
                if (!str.equalsIgnoreCase("delete_text")) {
                    TextView textView3 = this.thirdField;
                    textView3.setText(textView3.getText().toString() + str);
                } else if (this.thirdField.getSelectionStart() > 0) {
                    int selectionStart3 = this.thirdField.getSelectionStart();
                    StringBuilder deletedText3 = new StringBuilder();
                    deletedText3.append(this.thirdField.getText().toString().substring(0, selectionStart3 - 1));
                    deletedText3.append(this.thirdField.getText().toString().substring(selectionStart3, this.thirdField.getText().toString().length()));
                    this.thirdField.setText(deletedText3.toString());
                }
                EditText editText3 = this.thirdField;
                Selection.setSelection(editText3.getText(), editText3.length());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
