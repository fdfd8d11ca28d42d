/*
 * Click handler that shows its numeric keyboard dialog and does nothing if the dialog is already
 * visible.
 */
package app.ui;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogListener2 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogListener2(NumericKeyboardDialog dialog) {
        // The dialog must not be null, because onClick calls isShowing on it without checking.
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        // If the dialog is not currently showing, show it
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
