package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ReopenDialogClickListener implements View.OnClickListener {
    private final NumericKeyboardDialog dialog;

    public ReopenDialogClickListener(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // show is called only when the dialog is hidden, so a visible dialog is left as is.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
