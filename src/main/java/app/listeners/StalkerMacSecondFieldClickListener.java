package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class StalkerMacSecondFieldClickListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public StalkerMacSecondFieldClickListener(KeyboardDialog dialog) {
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
