/*
 * Click listener that shows its keyboard dialog when it is not already visible; extra clicks while
 * it is open are ignored.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowPinDialogClickListener implements View.OnClickListener {
    private final KeyboardDialog dialog;

    public ShowPinDialogClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }


}
