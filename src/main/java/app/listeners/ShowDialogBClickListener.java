/*
 * Shows the given NumericKeyboardDialog on click; repeated clicks while it is showing do not call
 * show() again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogBClickListener implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogBClickListener(NumericKeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
