package app.listeners;

import android.view.View;

import app.keyboard.NumericKeyboardDialog;

public final class ShowDialogClickListener18 implements View.OnClickListener {
    private final NumericKeyboardDialog dialog;

    public ShowDialogClickListener18(NumericKeyboardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // show is called only when the dialog is hidden, so a visible dialog is not reopened.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
