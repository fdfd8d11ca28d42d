/*
 * Routes keys from the on-screen KeyboardDialog to the first of three EditTexts that has focus,
 * checked in the order first, second, third. A "delete_text" key removes the character before the
 * cursor, and any other key string is added at the end of the text. Each edit finishes with the
 * cursor at the end. A key that arrives while none of the three has focus is ignored. The next,
 * previous and enter callbacks are empty.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadSendListener implements KeyboardDialog.KeyboardListener {
    private final EditText firstInput;
    private final EditText secondInput;
    private final EditText thirdInput;

    public KeypadSendListener(EditText firstInput, EditText secondInput, EditText thirdInput) {
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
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
        if (firstInput.hasFocus()) {
            try {
                // The match ignores case, so any capitalisation of "delete_text" counts as delete.
                if (key.equalsIgnoreCase("delete_text")) {
                    // Nothing can be removed when the cursor is at the very start, so the text
                    // stays as it is.
                    if (firstInput.getSelectionStart() > 0) {
                        int fromStart = firstInput.getSelectionStart();
                        // Example: for "4567" with the cursor at 3, the text becomes "45" + "7" =
                        // "457", removing the character at index 2.
                        String backSpaceText = firstInput.getText().toString().substring(0, fromStart - 1) + firstInput.getText().toString().substring(fromStart, firstInput.getText().toString().length());
                        firstInput.setText(backSpaceText);
                    }
                } else {
                    // New keys are always appended, whatever the cursor position was.
                    firstInput.setText(firstInput.getText().toString() + key);
                }
                // The cursor is moved to the end of the new text, also after a delete in the
                // middle, so the next delete acts on the last character.
                int pos = firstInput.length();
                Editable etext = firstInput.getText();
                Selection.setSelection(etext, pos);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (secondInput.hasFocus()) {
            try {
                if (key.equalsIgnoreCase("delete_text")) {
                    if (secondInput.getSelectionStart() > 0) {
                        int fromStart = secondInput.getSelectionStart();
                        String backSpaceText = secondInput.getText().toString().substring(0, fromStart - 1) + secondInput.getText().toString().substring(fromStart, secondInput.getText().toString().length());
                        secondInput.setText(backSpaceText);
                    }
                } else {
                    secondInput.setText(secondInput.getText().toString() + key);
                }

                int pos = secondInput.length();
                Editable etext = secondInput.getText();
                Selection.setSelection(etext, pos);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (thirdInput.hasFocus()) {
            try {
                if (key.equalsIgnoreCase("delete_text")) {
                    if (thirdInput.getSelectionStart() > 0) {
                        int fromStart = thirdInput.getSelectionStart();
                        String backSpaceText = thirdInput.getText().toString().substring(0, fromStart - 1) + thirdInput.getText().toString().substring(fromStart, thirdInput.getText().toString().length());
                        thirdInput.setText(backSpaceText);
                    }
                } else {
                    thirdInput.setText(thirdInput.getText().toString() + key);
                }

                int pos = thirdInput.length();
                Editable etext = thirdInput.getText();
                Selection.setSelection(etext, pos);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
