/*
 * Shows the given numeric keyboard dialog on click. A click while it is already showing does
 * nothing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener16 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener16(NumericKeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
