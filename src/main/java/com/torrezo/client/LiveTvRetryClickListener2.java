/*
 * Click handler for a retry button: it closes the given dialog if it is still showing, then starts
 * a new RetryLoadTask on the LiveTvActivity; any exception is only printed.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class LiveTvRetryClickListener2 implements View.OnClickListener {
    public final LiveTvActivity activity;
    public final Dialog dialog;

    public LiveTvRetryClickListener2(LiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.new RetryLoadTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
