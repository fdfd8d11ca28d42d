/*
 * Feeds keys from the on-screen KeyboardDialog into whichever of three EditTexts has focus. The
 * key "delete_text" removes the character just before the cursor, and any other key string is
 * appended to the end. After each edit the cursor is moved to the end of the text. The fields are
 * checked first, second, third, so only the first focused one is edited; with none focused the key
 * is dropped. The next, previous and enter callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener3 implements KeyboardDialog.KeyboardListener {
    private final EditText firstInput;
    private final EditText secondInput;
    private final EditText thirdInput;

    public KeypadInputListener3(EditText firstInput, EditText secondInput, EditText thirdInput) {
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
                // The delete key name is compared ignoring case, so "DELETE_TEXT" also deletes.
                if (key.equalsIgnoreCase("delete_text")) {
                    // With the cursor at position 0 there is no character before it, so a delete
                    // leaves the text unchanged.
                    if (firstInput.getSelectionStart() > 0) {
                        int fromStart = firstInput.getSelectionStart();
                        // Example: for text "123" with the cursor at 2, this gives "1" + "3" =
                        // "13", dropping the character at index 1.
                        String backSpaceText = firstInput.getText().toString().substring(0, fromStart - 1) + firstInput.getText().toString().substring(fromStart, firstInput.getText().toString().length());
                        firstInput.setText(backSpaceText);
                    }
                } else {
                    // Appending ignores the cursor: the key always lands at the end, even if the
                    // cursor was moved earlier in the text.
                    firstInput.setText(firstInput.getText().toString() + key);
                }
                // The cursor is put at the end of the new text, so after a delete in the middle it
                // jumps to the end and the next delete removes the last character.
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
