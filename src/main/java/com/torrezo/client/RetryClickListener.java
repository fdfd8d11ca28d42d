/*
 * Dialog button that closes its dialog and then starts a new CategoryDeleteTask on the Stalker
 * live TV screen.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;

public final class RetryClickListener
implements View.OnClickListener {
    public final ModernLiveTvStalkerActivity activity;
    public final Dialog dialog;

    public RetryClickListener(ModernLiveTvStalkerActivity modernLiveTvStalkerActivity, Dialog dialog) {
        this.activity = modernLiveTvStalkerActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // An exception from dismissing the dialog or starting the task is printed and
            // swallowed.
            this.activity.new CategoryDeleteTask().execute();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
