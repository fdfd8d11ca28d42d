/*
 * Shows the given NumericKeyboardDialog when the view is clicked, unless the dialog is already
 * showing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener19 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener19(NumericKeyboardDialog keyboardDialog) {
        dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
