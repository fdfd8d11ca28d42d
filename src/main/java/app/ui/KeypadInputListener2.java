/*
 * Routes on-screen keyboard input to whichever of three text fields has focus, checked in order
 * first, second, third; if none has focus the input is dropped. Each key either appends its text
 * or, for the delete_text command, removes one character before the cursor, and the cursor is then
 * put at the end. Errors are printed and swallowed, and enter, previous and next do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener2 implements KeyboardDialog.KeyboardListener {

    public final EditText firstInput, secondInput, thirdInput;

    public KeypadInputListener2(EditText firstInput, EditText secondInput, EditText thirdInput) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
    }

    @Override
    public void onKey2(String input) {
        try {
            if (firstInput.hasFocus()) {
                // The command is matched ignoring case, so DELETE_TEXT also deletes. Any other
                // string, even several characters long, is appended to the end of the text
                // wherever the cursor is.
                if (!input.equalsIgnoreCase("delete_text")) {
                    firstInput.setText(firstInput.getText().toString() + input);
                } else {
                    // At cursor 0 nothing precedes it, so nothing is removed. For text abcd with
                    // the cursor at 2, before is a and after is cd, giving acd.
                    if (firstInput.getSelectionStart() > 0) {
                        int selectionStart = firstInput.getSelectionStart();
                        String beforeCursor = firstInput.getText().toString().substring(0, (selectionStart - 1));
                        String afterCursor = firstInput.getText().toString().substring(selectionStart, firstInput.getText().toString().length());

                        String updatedText = beforeCursor + afterCursor;

                        firstInput.setText(updatedText);
                    }
                }
                // The cursor is moved to the end after every key, so the next delete removes the
                // last character unless the user moves it; after the acd example it sits at 3.
                int position = firstInput.length();
                Editable etext = firstInput.getText();
                Selection.setSelection(etext, position);

            } else if (secondInput.hasFocus()) {
                if (!input.equalsIgnoreCase("delete_text")) {
                    secondInput.setText(secondInput.getText().toString() + input);
                } else {
                    if (secondInput.getSelectionStart() > 0) {
                        int selectionStart = secondInput.getSelectionStart();
                        String beforeCursor = secondInput.getText().toString().substring(0, (selectionStart - 1));
                        String afterCursor = secondInput.getText().toString().substring(selectionStart, secondInput.getText().toString().length());

                        String updatedText = beforeCursor + afterCursor;

                        secondInput.setText(updatedText);
                    }
                }
                int position = secondInput.length();
                Editable etext = secondInput.getText();
                Selection.setSelection(etext, position);
            } else if (thirdInput.hasFocus()) {
                if (!input.equalsIgnoreCase("delete_text")) {
                    thirdInput.setText(thirdInput.getText().toString() + input);
                } else {
                    if (thirdInput.getSelectionStart() > 0) {
                        int selectionStart = thirdInput.getSelectionStart();
                        String beforeCursor = thirdInput.getText().toString().substring(0, (selectionStart - 1));
                        String afterCursor = thirdInput.getText().toString().substring(selectionStart, thirdInput.getText().toString().length());

                        String updatedText = beforeCursor + afterCursor;

                        thirdInput.setText(updatedText);
                    }
                }
                int position = thirdInput.length();
                Editable etext = thirdInput.getText();
                Selection.setSelection(etext, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onNext() {

    }
}
