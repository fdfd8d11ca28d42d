/*
 * Routes an on-screen keyboard's events to three text fields and an OK button, with the focused
 * field deciding every action. Next and enter move focus forward from the first field to the
 * second and the third, then to the button while cancelling the dialog, and previous moves focus
 * back. Each typed key is appended to the focused field, or a delete key removes one character
 * before the cursor.
 */
package app.ui;

import android.text.Selection;
import android.widget.Button;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class KeypadInputListener5 implements KeyboardDialog.KeyboardListener {
    public final EditText _firstEdit;

    public final EditText _secondEdit;

    public final EditText _thirdEdit;
    public final KeyboardDialog _dialog;

    public final Button _ok;

    @Override
    public final void onNext() {
        EditText next;
        // If none of the three fields has focus, the call does nothing.
        if (_firstEdit.hasFocus()) {
            next = _secondEdit;
            next.requestFocus();
        } else {
            if (_secondEdit.hasFocus()) {
                next = _thirdEdit;
                next.requestFocus();
            } else {
                if (_thirdEdit.hasFocus()) {
                    _ok.requestFocus();
                    _dialog.cancel();
                }
            }
        }
    }

    @Override
    public final void onPrevious() {
        EditText prev;
        // Pressing previous in the first field keeps focus there; there is no wrap to the third
        // field.
        if (_firstEdit.hasFocus() || _secondEdit.hasFocus()) {
            prev = _firstEdit;
            prev.requestFocus();
        } else {
            if (_thirdEdit.hasFocus()) {
                prev = _secondEdit;
                prev.requestFocus();
            }
        }
    }

    @Override
    public final void onEnter() {
        EditText next;
        if (_firstEdit.hasFocus()) {
            next = _secondEdit;
            next.requestFocus();
        } else {
            if (_secondEdit.hasFocus()) {
                next = _thirdEdit;
                next.requestFocus();
            } else {
                if (_thirdEdit.hasFocus()) {
                    _ok.requestFocus();
                    _dialog.cancel();
                }
            }
        }
    }

    @Override
    public final void onKey2(String key) {
        if (_firstEdit.hasFocus()) {
            try {
                // The literal key "delete_text", in any letter case, acts as backspace; any other
                // string, including multi-character ones, is appended unchanged.
                if (!key.equalsIgnoreCase("delete_text")) {
                    _firstEdit.setText(_firstEdit.getText().toString() + key);
                } else if (_firstEdit.getSelectionStart() > 0) {
                    int pos = _firstEdit.getSelectionStart();
                    // Removes the character just before the cursor, for example text 1234 with the
                    // cursor at 2 becomes 134.
                    _firstEdit.setText(_firstEdit.getText().toString().substring(0, pos - 1) + _firstEdit.getText().toString().substring(pos, _firstEdit.getText().toString().length()));
                }
                // After either branch the cursor goes to the end of the text, not back to where a
                // character was removed.
                int pos = _firstEdit.length();
                Selection.setSelection(_firstEdit.getText(), pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (_secondEdit.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        _secondEdit.setText(_secondEdit.getText().toString() + key);
                    } else if (_secondEdit.getSelectionStart() > 0) {
                        int pos = _secondEdit.getSelectionStart();
                        _secondEdit.setText(_secondEdit.getText().toString().substring(0, pos - 1) + _secondEdit.getText().toString().substring(pos, _secondEdit.getText().toString().length()));
                    }
                    int pos = _secondEdit.length();
                    Selection.setSelection(_secondEdit.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (_thirdEdit.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        _thirdEdit.setText(_thirdEdit.getText().toString() + key);
                    } else if (_thirdEdit.getSelectionStart() > 0) {
                        int pos = _thirdEdit.getSelectionStart();
                        _thirdEdit.setText(_thirdEdit.getText().toString().substring(0, pos - 1) + _thirdEdit.getText().toString().substring(pos, _thirdEdit.getText().toString().length()));
                    }
                    int pos = _thirdEdit.length();
                    Selection.setSelection(_thirdEdit.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public KeypadInputListener5(EditText firstEdit, EditText secondEdit, EditText thirdEdit, Button ok2, KeyboardDialog keyboardDialog) {
        _firstEdit = firstEdit;
        _secondEdit = secondEdit;
        _thirdEdit = thirdEdit;
        _ok = ok2;
        _dialog = keyboardDialog;
    }

}
