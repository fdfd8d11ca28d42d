package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog if it is still showing, then starts a new DeleteCategoryTask. Any exception is only
 * printed.
 */
public final class ReloadDialogClickListener implements View.OnClickListener {
    public final ModernLiveTvActivity activity;
    public final Dialog dialog;

    public ReloadDialogClickListener(ModernLiveTvActivity modernLiveTvActivity, Dialog dialog) {
        this.activity = modernLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.activity.new DeleteCategoryTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
