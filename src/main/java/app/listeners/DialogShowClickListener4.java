/*
 * Opens the numeric keyboard dialog on click, calling show only when it is not already visible so
 * repeated clicks leave it as it is.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class DialogShowClickListener4 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public DialogShowClickListener4(NumericKeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
