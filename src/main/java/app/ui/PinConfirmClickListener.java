/*
 * Opens the keyboard dialog for a PIN field after switching the field to the numeric password
 * input variation; a click while the dialog is already open is ignored.
 */
package app.ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.keyboard.KeyboardDialog;

public final class PinConfirmClickListener
        implements View.OnClickListener {

    private final KeyboardDialog dialog;
    private final EditText pinField;

    public PinConfirmClickListener(KeyboardDialog dialog, EditText pinField) {
        this.dialog = dialog;
        this.pinField = pinField;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) return;
        // The input type is set before show, so the field already has its new type by the time the
        // dialog appears.
        pinField.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        dialog.show();
    }
}
