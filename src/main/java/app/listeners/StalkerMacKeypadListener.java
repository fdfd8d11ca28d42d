package app.listeners;

import android.text.Selection;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

/**
 * Types the keypad's keys into whichever of the three MAC fields has focus.
 */
public final class StalkerMacKeypadListener implements KeyboardDialog.KeyboardListener {
    public final EditText first;
    public final EditText second;
    public final EditText third;

    public StalkerMacKeypadListener(EditText first, EditText second, EditText third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onKey2(String text) {
        // The first focused field, in the order first, second, third, gets the key; with none
        // focused the key is dropped.
        EditText field = first.hasFocus() ? first : second.hasFocus() ? second : third.hasFocus() ? third : null;
        if (field == null) {
            return;
        }
        try {
            // "delete_text" is backspace: it removes the character left of the cursor. Any other
            // text is appended at the end.
            if (!text.equalsIgnoreCase("delete_text")) {
                field.setText(field.getText().toString() + text);
            } else if (field.getSelectionStart() > 0) {
                int selectionStart = field.getSelectionStart();
                String value = field.getText().toString();
                field.setText(value.substring(0, selectionStart - 1) + value.substring(selectionStart));
            }
            // The cursor goes back to the end after every key.
            Selection.setSelection(field.getText(), field.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
