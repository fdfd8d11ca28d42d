/*
 * Shows the given NumericKeyboardDialog on click; the isShowing check stops repeated clicks from
 * calling show() while it is open.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener15 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener15(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
