/*
 * Routes keys from the on-screen KeyboardDialog into whichever of three EditText fields has focus.
 * Each key string is appended to that field, except "delete_text", which removes the character
 * just before the cursor. Afterwards the cursor is moved to the field's end. Fields are checked in
 * the order first, second, third, so only one is edited per key. Nothing happens when none of them
 * has focus. The next, previous and enter callbacks do nothing.
 */
package app.ui;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener4 implements KeyboardDialog.KeyboardListener {
    public final EditText first;
    public final EditText second;
    public final EditText third;

    public KeypadInputListener4(EditText first, EditText second, EditText third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onKey2(String key) {
        try {
            if (this.first.hasFocus()) {
                // The comparison ignores case, so "DELETE_TEXT" also deletes. Any other string is
                // appended whole, even if it is longer than one character.
                if (!key.equalsIgnoreCase("delete_text")) {
                    this.first.setText(this.first.getText().toString() + key);
                } else {
                    // With the cursor at 0 there is nothing before it, so delete does nothing;
                    // this also covers an empty field.
                    if (this.first.getSelectionStart() > 0) {
                        // Rebuilds the text without the character before the cursor. For "abc"
                        // with the cursor at 2, substring(0,1) "a" plus substring(2,3) "c" gives
                        // "ac".
                        this.first.setText(
                                this.first.getText().toString().substring(0,
                                                                          ((this.first
                                                                                    .getSelectionStart()) - 1))
                                        + this.first.getText().toString().substring(((this.first
                                                                                              .getSelectionStart())),
                                                                                    this.first
                                                                                            .getText()
                                                                                            .toString()
                                                                                            .length()));
                    }
                }
                // setText puts the cursor back at the start, so it is moved to the end. Without
                // this, the next delete would see position 0 and do nothing.
                Selection.setSelection(this.first.getText(), this.first.length());
            } else if (this.second.hasFocus()) {
                if (!key.equalsIgnoreCase("delete_text")) {
                    this.second.setText(this.second.getText().toString() + key);
                } else {
                    if (this.second.getSelectionStart() > 0) {
                        this.second.setText(
                                this.second.getText().toString().substring(
                                        0,
                                        ((this.second
                                                  .getSelectionStart()) - 1))
                                        + this.second.getText().toString().substring(((this.second
                                                                                               .getSelectionStart())),
                                                                                     this.second
                                                                                             .getText()
                                                                                             .toString()
                                                                                             .length()));
                    }
                }
                // Same append, delete and cursor steps as for the first field, applied to the
                // second.
                Selection.setSelection(this.second.getText(), this.second.length());
            } else if (this.third.hasFocus()) {
                if (!key.equalsIgnoreCase("delete_text")) {
                    this.third.setText(this.third.getText().toString() + key);
                } else {
                    if (this.third.getSelectionStart() > 0) {
                        this.third.setText(
                                this.third.getText().toString().substring(
                                        0,
                                        ((this.third
                                                  .getSelectionStart()) - 1))
                                        + this.third.getText().toString().substring(((this.third
                                                                                               .getSelectionStart())),
                                                                                     this.third
                                                                                             .getText()
                                                                                             .toString()
                                                                                             .length()));
                    }
                }
                // Same steps again for the third field.
                Selection.setSelection(this.third.getText(), this.third.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation and enter keys from the keyboard dialog have no effect on these fields.
     */
    @Override
    public final void onNext() {

    }

    @Override
    public final void onPrevious() {

    }

    @Override
    public final void onEnter() {

    }
}
