package app.listeners;

import android.view.View;

import app.keyboard.KeyboardDialog;

public final class ShowDialogTapListener2 implements View.OnClickListener {
    public final KeyboardDialog dialog;

    public ShowDialogTapListener2(KeyboardDialog dialog2) {
        dialog = dialog2;
    }

    public final void onClick(View view) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
