/*
 * Click listener that shows the given KeyboardDialog, skipping show when it is already visible so
 * repeat clicks have no effect.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPopupOnClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowPopupOnClickListener(KeyboardDialog keyboardDialog) {
        this.dialog = keyboardDialog;
    }

    @Override
    public void onClick(View view) {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
