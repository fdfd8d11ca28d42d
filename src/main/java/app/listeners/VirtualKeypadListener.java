/*
 * Feeds an on-screen keypad into three EditTexts, editing whichever one has focus, checked in
 * first, second, third order. A key either appends its text or, for "delete_text" in any letter
 * case, removes the character before the cursor. The cursor then moves to the end of the field.
 * The navigation and enter callbacks do nothing, and a key is dropped when none of the three
 * fields has focus.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class VirtualKeypadListener implements KeyboardDialog.KeyboardListener {
    public final EditText thirdInput;
    public final EditText secondInput;
    public final EditText firstInput;

    /**
     * The constructor arguments map to the first, second and third input in that order.
     */
    public VirtualKeypadListener(EditText f, EditText s, EditText t) {
        firstInput = f;
        secondInput = s;
        thirdInput = t;
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onPrevious() {

    }

    @Override
    public void onKey2(String text) {
        if (firstInput.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    // Text is always appended at the end, whatever the cursor position.
                    firstInput.setText(firstInput.getText().toString() + text);
                } else {
                    // With the cursor at 0 there is no character before it, so the delete is
                    // skipped.
                    if (firstInput.getSelectionStart() > 0) {

                        int pos = firstInput.getSelectionStart();
                        // Cuts the one character before the cursor, so "123" with the cursor at 2
                        // becomes "1" + "3" = "13".
                        String nw = firstInput.getText().toString().substring(0, pos - 1) + firstInput.getText().toString().substring(pos, firstInput.getText().toString().length());
                        firstInput.setText(nw);

                    }
                }
                // setText drops the old selection, so the cursor is put back at the end, here 2
                // for "13".
                int n = firstInput.length();
                Selection.setSelection(firstInput.getText(), n);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (secondInput.hasFocus()) {
            try {

                if (!text.equalsIgnoreCase("delete_text")) {
                    // The second field follows the same append and delete rules as the first.
                    secondInput.setText(secondInput.getText().toString() + text);
                } else {
                    if (secondInput.getSelectionStart() > 0) {

                        int pos = secondInput.getSelectionStart();
                        String nw = secondInput.getText().toString().substring(0, pos - 1) + secondInput.getText().toString().substring(pos, secondInput.getText().toString().length());
                        secondInput.setText(nw);

                    }
                }
                int n = secondInput.length();
                Selection.setSelection(secondInput.getText(), n);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (thirdInput.hasFocus()) {
            try {

                if (!text.equalsIgnoreCase("delete_text")) {
                    // The third field follows the same rules; any exception is printed, and the
                    // field keeps whatever text was last set.
                    thirdInput.setText(thirdInput.getText().toString() + text);
                } else {
                    if (thirdInput.getSelectionStart() > 0) {

                        int pos = thirdInput.getSelectionStart();
                        String nw = thirdInput.getText().toString().substring(0, pos - 1) + thirdInput.getText().toString().substring(pos, thirdInput.getText().toString().length());
                        thirdInput.setText(nw);
                    }
                }

                int n = thirdInput.length();
                Selection.setSelection(thirdInput.getText(), n);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onEnter() {

    }
}
