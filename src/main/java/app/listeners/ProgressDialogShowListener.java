/*
 * Click listener that shows its numeric keyboard dialog only when it is not already showing, so
 * repeated clicks open it once.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ProgressDialogShowListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ProgressDialogShowListener(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
