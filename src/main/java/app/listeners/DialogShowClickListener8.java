/*
 * Shows the keyboard dialog on click unless it is already on screen, so repeated clicks do not
 * call show again.
 */
package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class DialogShowClickListener8 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public DialogShowClickListener8(KeyboardDialog s) {
        dialog = s;
    }


    @Override
    public void onClick(View v) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
