package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowKeyboardClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowKeyboardClickListener(KeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The keypad opens on a click on the field; while it is showing, clicks do nothing.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }
}
