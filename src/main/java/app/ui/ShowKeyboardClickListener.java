package app.ui;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowKeyboardClickListener implements View.OnClickListener {
    public final KeyboardDialog keyboard;

    public ShowKeyboardClickListener(KeyboardDialog keyboardDialog) {
        this.keyboard = keyboardDialog;
    }

    @Override
    public final void onClick(View v) {
        // The guard keeps repeated clicks from calling show on a keyboard already on screen.
        if (!this.keyboard.isShowing()) {
            this.keyboard.show();
        }
    }
}
