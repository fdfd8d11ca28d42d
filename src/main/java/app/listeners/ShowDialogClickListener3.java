/*
 * Click listener that opens the numeric keyboard dialog, guarded by isShowing so repeated clicks
 * never call show() on a dialog that is already open.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener3 implements View.OnClickListener {
    private final NumericKeyboardDialog dialog;

    public ShowDialogClickListener3(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
