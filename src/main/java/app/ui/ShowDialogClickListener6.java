/*
 * Click handler that opens the numeric keyboard dialog it holds.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener6 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener6(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {

        // This check means a click while the dialog is already on screen does not call show again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
