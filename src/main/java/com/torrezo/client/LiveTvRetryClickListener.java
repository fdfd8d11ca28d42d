/*
 * Click handler for a retry dialog of FormalLiveTvActivity: it closes the dialog if it is still
 * showing and then starts a new DeleteCategoryTask of the activity.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class LiveTvRetryClickListener implements View.OnClickListener {
    public final FormalLiveTvActivity activity;
    public final Dialog dialog;

    public LiveTvRetryClickListener(FormalLiveTvActivity formalLiveTvActivity, Dialog dialog) {
        this.activity = formalLiveTvActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any exception is only printed, so a failed retry leaves the screen as it is.
        try {
            if (dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.activity.new DeleteCategoryTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
