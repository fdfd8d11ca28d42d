/*
 * Feeds keys from an on-screen KeyboardDialog into three EditTexts. Each key goes to the first of
 * the three that has focus, checked in declared order; if none has focus the key is dropped. Next,
 * previous and enter do nothing here.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadListener implements KeyboardDialog.KeyboardListener {
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;

    public KeypadListener(EditText editText, EditText editText2, EditText editText3) {
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
    }

    /**
     * Any key other than "delete_text", which is matched ignoring case, is appended to the end of
     * the text rather than at the cursor: "12" plus "5" gives "125". A delete removes the
     * character just before the cursor: "1234" with the cursor at 2 becomes "134". The cursor is
     * then moved to the end.
     */
    @Override
    public void onKey2(String key) {
        String sb;
        try {
            if (this.firstInput.hasFocus()) {
                int selectionStart = this.firstInput.getSelectionStart();
                if (!key.equalsIgnoreCase("delete_text")) {
                    EditText editText = this.firstInput;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(this.firstInput.getText().toString());
                    sb2.append(key);
                    editText.setText(sb2.toString());
                } else if (this.firstInput.getSelectionStart() > 0) {
                    sb = this.firstInput.getText().toString().substring(0, selectionStart - 1) + this.firstInput.getText().toString().substring(selectionStart, this.firstInput.getText().toString().length());
                    this.firstInput.setText(sb);
                }
                EditText editText2 = this.firstInput;
                // Moving the cursor to the end keeps every later append and delete acting at the
                // end of the text.
                Selection.setSelection(editText2.getText(), editText2.length());
            } else if (this.secondInput.hasFocus()) {
                int selectionStart2 = this.secondInput.getSelectionStart();
                if (!key.equalsIgnoreCase("delete_text")) {
                    EditText editText3 = this.secondInput;
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(this.secondInput.getText().toString());
                    sb3.append(key);
                    editText3.setText(sb3.toString());
                } else if (this.secondInput.getSelectionStart() > 0) {
                    sb = this.secondInput.getText().toString().substring(0, selectionStart2 - 1) + this.secondInput.getText().toString().substring(selectionStart2, this.secondInput.getText().toString().length());
                    this.secondInput.setText(sb);
                }
                EditText editText4 = this.secondInput;
                Selection.setSelection(editText4.getText(), editText4.length());
            } else if (this.thirdInput.hasFocus()) {
                int selectionStart3 = this.thirdInput.getSelectionStart();
                if (!key.equalsIgnoreCase("delete_text")) {
                    EditText editText5 = this.thirdInput;
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(this.thirdInput.getText().toString());
                    sb4.append(key);
                    editText5.setText(sb4.toString());
                } else if (this.thirdInput.getSelectionStart() > 0) {
                    sb = this.thirdInput.getText().toString().substring(0, selectionStart3 - 1) + this.thirdInput.getText().toString().substring(selectionStart3, this.thirdInput.getText().toString().length());
                    this.thirdInput.setText(sb);
                }
                EditText editText6 = this.thirdInput;
                Selection.setSelection(editText6.getText(), editText6.length());
            }
        } catch (Exception e) {
            // Exceptions are only logged.
            e.printStackTrace();
        }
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
}
