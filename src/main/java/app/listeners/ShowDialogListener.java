package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogListener implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogListener(KeyboardDialog dialog2) {
        dialog = dialog2;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
