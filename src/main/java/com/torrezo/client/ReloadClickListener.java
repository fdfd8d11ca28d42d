package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final FormalLiveTvStalkerActivity activity;

    public ReloadClickListener(FormalLiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    /**
     * Dismisses the dialog first, then starts a new DeleteCategoryTask instance on every click. Exceptions
     * are only printed.
     */
    @Override
    public void onClick(View view) {
        try {
            if (dialog.isShowing()) dialog.dismiss();
            activity.new DeleteCategoryTask().execute();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
