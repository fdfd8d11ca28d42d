/*
 * Click handler that opens the NumericKeyboardDialog; the isShowing check keeps repeated clicks
 * from calling show while it is already open.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener10 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener10(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
