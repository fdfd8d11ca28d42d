/*
 * Connects an on-screen KeyboardDialog to two text fields and a button. Typed keys go to whichever
 * field has focus and "delete_text" removes a character. Next, enter and previous move focus along
 * first field, second field and button. Reaching the button through next or enter also cancels the
 * keyboard dialog. If neither field has focus, key input is ignored.
 */
package app.ui;

import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener3 implements KeyboardDialog.KeyboardListener {

    public final EditText firstInput;

    public final EditText secondInput;

    public final Button nextButton;

    public final KeyboardDialog keyboardDialog;

    public KeypadInputListener3(EditText firstField, EditText secondField, Button button, KeyboardDialog keyboardDialog) {
        this.firstInput = firstField;
        this.secondInput = secondField;
        this.nextButton = button;
        this.keyboardDialog = keyboardDialog;
    }

    @Override
    public final void onKey2(String key) {
        String oldString;
        String oldString2;
        String newString2;
        int position2;
        if (this.firstInput.hasFocus()) {
            try {
                // Any key other than "delete_text" (case ignored) is appended at the end, wherever
                // the cursor is; for example "12" plus "3" gives "123".
                if (!key.equalsIgnoreCase("delete_text")) {
                    oldString2 = this.firstInput.getText().toString();
                    newString2 = oldString2 + key;
                    this.firstInput.setText(newString2);
                } else if (this.firstInput.getSelectionStart() > 0) {
                    position2 = this.firstInput.getSelectionStart();
                    oldString = this.firstInput.getText().toString().substring(0, position2 - 1) + this.firstInput.getText().toString().substring(position2, this.firstInput.getText().toString().length());
                    this.firstInput.setText(oldString);
                }
                // After either edit the cursor goes to the end, so the next append or delete acts
                // on the last character.
                int position3 = this.firstInput.length();
                Selection.setSelection(this.firstInput.getText(), position3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.secondInput.hasFocus()) {
            try {
                if (!key.equalsIgnoreCase("delete_text")) {
                    oldString2 = this.secondInput.getText().toString();
                    newString2 = oldString2 + key;
                    this.secondInput.setText(newString2);
                } else if (this.secondInput.getSelectionStart() > 0) {
                    position2 = this.secondInput.getSelectionStart();
                    oldString = this.secondInput.getText().toString().substring(0, position2 - 1) + this.secondInput.getText().toString().substring(position2, this.secondInput.getText().toString().length());
                    this.secondInput.setText(oldString);
                }
                int position3 = this.secondInput.length();
                Selection.setSelection(this.secondInput.getText(), position3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNext() {
        if (this.firstInput.hasFocus()) {
            this.secondInput.requestFocus();
        } else if (this.secondInput.hasFocus()) {
            this.nextButton.requestFocus();
            this.keyboardDialog.cancel();
        }
    }

    @Override
    public final void onPrevious() {
        // On the first field, previous keeps focus where it is; on the second, it goes back to the
        // first field.
        if (this.firstInput.hasFocus()) {
            this.firstInput.requestFocus();
        } if (this.secondInput.hasFocus()) {
            this.firstInput.requestFocus();
        }
    }

    @Override
    public final void onEnter() {
        if (this.firstInput.hasFocus()) {
            this.secondInput.requestFocus();
        } else if (this.secondInput.hasFocus()) {
            this.nextButton.requestFocus();
            this.keyboardDialog.cancel();
        }
    }
}
