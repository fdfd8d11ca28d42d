package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener15 implements View.OnClickListener {
    private final Dialog dialog;

    public DismissDialogClickListener15(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The guard skips dismiss when the dialog is not currently showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
