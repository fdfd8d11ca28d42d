package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

/**
 * Routes on-screen keyboard input to whichever of the three fields has focus, checking the first,
 * then the second, then the third.
 */
public final class KeypadInputListener7 implements KeyboardDialog.KeyboardListener {
    private final EditText firstField;
    private final EditText secondField;
    private final EditText thirdField;

    public KeypadInputListener7(EditText first, EditText second, EditText third) {
        this.firstField = first;
        this.secondField = second;
        this.thirdField = third;
    }

    @Override
    public void onKey2(String value) {
        // Only one field is edited per key. If no field has focus, the key is dropped.
        if (firstField.hasFocus()) {
            try {
                // Any value other than "delete_text" (case ignored) is appended at the end,
                // whatever the cursor position.
                if (!value.equalsIgnoreCase("delete_text")) {
                    firstField.setText(firstField.getText().toString() + value);
                } else if (firstField.getSelectionStart() > 0) {
                    int cursorPos = firstField.getSelectionStart();
                    String newText = firstField.getText().toString().substring(0, cursorPos - 1) +
                            firstField.getText().toString().substring(cursorPos, firstField.getText().toString().length());
                    firstField.setText(newText);
                }
                // The cursor is always moved to the end after each key, including after a delete.
                int end = firstField.length();
                Selection.setSelection(firstField.getText(), end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (secondField.hasFocus()) {
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    secondField.setText(secondField.getText().toString() + value);
                } else if (secondField.getSelectionStart() > 0) {
                    int cursorPos = secondField.getSelectionStart();
                    String newText = secondField.getText().toString().substring(0, cursorPos - 1) +
                            secondField.getText().toString().substring(cursorPos, secondField.getText().toString().length());
                    secondField.setText(newText);
                }
                int end = secondField.length();
                Selection.setSelection(secondField.getText(), end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (thirdField.hasFocus()) {
            try {
                if (!value.equalsIgnoreCase("delete_text")) {
                    thirdField.setText(thirdField.getText().toString() + value);
                } else if (thirdField.getSelectionStart() > 0) {
                    int cursorPos = thirdField.getSelectionStart();
                    String newText = thirdField.getText().toString().substring(0, cursorPos - 1) +
                            thirdField.getText().toString().substring(cursorPos, thirdField.getText().toString().length());
                    thirdField.setText(newText);
                }
                int end = thirdField.length();
                Selection.setSelection(thirdField.getText(), end);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEnter() {
        // no-op
    }

    @Override
    public void onNext() {
        // no-op
    }

    @Override
    public void onPrevious() {
        // no-op
    }
}
