/*
 * Click handler that opens its numeric keyboard dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener11 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener11(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // show is skipped while the dialog is already up, so repeated clicks open it only once.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
