/*
 * Click handler that shows the numeric keyboard dialog it holds. It skips the call when the dialog
 * is already showing, so repeated clicks cause no extra show call.
 */
package app.login;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public DialogClickListener(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

}
