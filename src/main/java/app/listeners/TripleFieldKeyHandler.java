/*
 * Routes on-screen keyboard text into one of three fields. Fields are checked in constructor order
 * and the key goes to the first one with focus, so at most one field changes per key. Only onKey2
 * acts; onEnter, onPrevious and onNext do nothing. The same append, backspace and cursor-to-end
 * steps are written out once for each field.
 */
package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class TripleFieldKeyHandler implements KeyboardDialog.KeyboardListener {
    /**
     * Set from the usernameEt, passwordEt and urlEt arguments in that order. That order decides
     * which field is checked first when more than one could match.
     */
    public final EditText first, second, third;

    public TripleFieldKeyHandler(EditText usernameEt, EditText passwordEt, EditText urlEt) {
        this.first = usernameEt;
        this.second = passwordEt;
        this.third = urlEt;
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

    // Applies a key to whichever of the three fields has focus
    @Override
    public void onKey2(String text) {
        if (first.hasFocus()) {
            try {
                // "delete_text" in any letter case acts as a backspace. Any other text, even
                // several characters at once, is appended to the end of the field.
                if (!text.equalsIgnoreCase("delete_text")) {
                    first.setText(first.getText().toString() + text);
                } else if (first.getSelectionStart() > 0) {
                    int selectionStart = first.getSelectionStart();
                    // Removes the character just before the cursor: "abc" with the cursor at 1
                    // becomes "bc". A cursor at 0 leaves the text unchanged.
                    String deleteText = first.getText().toString().substring(0, selectionStart - 1) +
                            first.getText().toString().substring(selectionStart, first.getText().toString().length());
                    first.setText(deleteText);
                }
                // setText does not keep the cursor where it was, so it is moved to the end, after
                // the last character, ready for the next append.
                int length = first.length();
                Selection.setSelection(first.getText(), length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (second.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    second.setText(second.getText().toString() + text);
                } else if (second.getSelectionStart() > 0) {
                    int selectionStart2 = second.getSelectionStart();
                    String deleteText2 = second.getText().toString().substring(0, selectionStart2 - 1) +
                            second.getText().toString().substring(selectionStart2, second.getText().toString().length());
                    second.setText(deleteText2);
                }
                int length2 = second.length();
                Selection.setSelection(second.getText(), length2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (third.hasFocus()) {
            try {
                if (!text.equalsIgnoreCase("delete_text")) {
                    third.setText(third.getText().toString() + text);
                } else if (third.getSelectionStart() > 0) {
                    int selectionStart3 = third.getSelectionStart();
                    String deleteText3 = third.getText().toString().substring(0, selectionStart3 - 1) +
                            third.getText().toString().substring(selectionStart3, third.getText().toString().length());
                    third.setText(deleteText3);
                }
                int length3 = third.length();
                Selection.setSelection(third.getText(), length3);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
