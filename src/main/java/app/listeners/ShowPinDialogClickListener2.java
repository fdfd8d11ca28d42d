/*
 * Shows the keypad dialog on click, but only if it is not already showing, so repeated clicks do
 * not call show again on an open dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPinDialogClickListener2 implements View.OnClickListener {

    public final KeyboardDialog alertDialog;

    public ShowPinDialogClickListener2(KeyboardDialog alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

}
