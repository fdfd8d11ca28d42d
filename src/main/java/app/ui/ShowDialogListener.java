/*
 * Shows the keyboard dialog on click unless it is already showing, so repeated clicks do not call
 * show again.
 */
package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogListener  implements View.OnClickListener {
    public final  KeyboardDialog dialog;

    public ShowDialogListener( KeyboardDialog it) {
        dialog = it;
    }

    @Override
    public final void onClick(View it) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
