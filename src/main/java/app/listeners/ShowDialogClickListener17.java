/*
 * Click listener that shows the given NumericKeyboardDialog, skipping show when it is already
 * visible so a repeat click has no effect.
 */
package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener17 implements View.OnClickListener {
    public final NumericKeyboardDialog dialog;

    public ShowDialogClickListener17(NumericKeyboardDialog numericKeyboardDialog) {
        this.dialog = numericKeyboardDialog;
    }

    @Override
    public void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
