/*
 * Shows the given NumericKeyboardDialog on click, unless it is already showing.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener19 implements View.OnClickListener {

    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener19(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The check keeps repeated clicks from calling show() on an open dialog.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
