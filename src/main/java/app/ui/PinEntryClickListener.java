/*
 * On click, sets the PIN field to the numeric password input variation and shows the keyboard
 * dialog, returning early when the dialog is already visible.
 */
package app.ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class PinEntryClickListener
        implements View.OnClickListener {

    private final KeyboardDialog dialog;
    private final EditText pinField;

    public PinEntryClickListener(KeyboardDialog dialog, EditText pinField) {
        this.dialog = dialog;
        this.pinField = pinField;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) return;
        // Applied before the dialog opens, so the field's type is already in place once the dialog
        // is showing.
        pinField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialog.show();
    }
}
