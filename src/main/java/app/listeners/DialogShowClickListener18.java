/*
 * Shows the numeric keyboard dialog on click unless it is already showing, so repeated clicks
 * never call show on an open dialog.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener18 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener18(NumericKeyboardDialog numericKeyboardDialog) {
        this.dialog = numericKeyboardDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
