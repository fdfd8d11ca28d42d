/*
 * Feeds keys from the on-screen keyboard into the username, password or host field, picked by
 * focus and checked in that order, so at most one field changes per key. Every key except
 * "delete_text" is appended to the end of the text. The cursor is then placed at the end.
 */
package app.ui;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

/**
 * Routes keypad key presses from {@link KeyboardDialog} into whichever of
 * the three fields currently has focus.
 */
public final class KeypadInputListener implements KeyboardDialog.KeyboardListener {

    public final EditText usernameField;
    public final EditText passwordField;
    public final EditText hostName;

    public KeypadInputListener(EditText usernameField, EditText passwordField, EditText hostName) {
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.hostName = hostName;
    }

    /**
     * Navigation and enter keys from the keyboard are ignored here.
     */
    @Override public void onPrevious() { }
    @Override public void onNext() { }
    @Override public void onEnter() { }

    @Override
    public void onKey2(String key) {
        try {
            if (usernameField.hasFocus()) {
                // The "delete_text" match ignores case; any other string, including a single
                // character, is treated as text to append.
                if (!key.equalsIgnoreCase("delete_text")) {
                    usernameField.setText(usernameField.getText().toString() + key);
                } else if (usernameField.getSelectionStart() > 0) {
                    int selectionStart = usernameField.getSelectionStart();
                    String newText = usernameField.getText().toString().substring(0, selectionStart - 1)
                            + usernameField.getText().toString()
                            .substring(selectionStart, usernameField.getText().toString().length());
                    usernameField.setText(newText);
                }
                // The cursor always moves to the end, even after a delete in the middle, because
                // setText replaces the content.
                int pos = usernameField.length();
                Selection.setSelection(usernameField.getText(), pos);
            } else if (passwordField.hasFocus()) {
                if (!key.equalsIgnoreCase("delete_text")) {
                    passwordField.setText(passwordField.getText().toString() + key);
                } else if (passwordField.getSelectionStart() > 0) {
                    int selectionStart = passwordField.getSelectionStart();
                    String newText = passwordField.getText().toString().substring(0, selectionStart - 1)
                            + passwordField.getText().toString()
                            .substring(selectionStart, passwordField.getText().toString().length());
                    passwordField.setText(newText);
                }
                int pos = passwordField.length();
                Selection.setSelection(passwordField.getText(), pos);
            } else if (hostName.hasFocus()) {
                if (!key.equalsIgnoreCase("delete_text")) {
                    hostName.setText(hostName.getText().toString() + key);
                } else if (hostName.getSelectionStart() > 0) {
                    int selectionStart = hostName.getSelectionStart();
                    String newText = hostName.getText().toString().substring(0, selectionStart - 1)
                            + hostName.getText().toString()
                            .substring(selectionStart, hostName.getText().toString().length());
                    hostName.setText(newText);
                }
                int pos = hostName.length();
                Selection.setSelection(hostName.getText(), pos);
            }
        } catch (Exception e) {
            // Errors such as an out-of-range substring are printed and the key is dropped.
            e.printStackTrace();
        }
    }
}
