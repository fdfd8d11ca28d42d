/*
 * Click handler that closes its dialog if it is showing, then starts a new DeleteCategoryTask on
 * LiveTvStalkerActivity.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class LiveTvDismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final LiveTvStalkerActivity activity;

    public LiveTvDismissClickListener(LiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The task starts even when the dialog was already closed. Exceptions from either step
            // are printed and not rethrown.
            activity.new DeleteCategoryTask().execute();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
