/*
 * Closes the given dialog if it is still showing, then asks the live TV activity to open its
 * recording dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvActivity;

public final class LiveTvDismissClickListener implements View.OnClickListener {
    public final LiveTvActivity activity;
    public final Dialog dialog;
    public LiveTvDismissClickListener(LiveTvActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        // The recording dialog is opened whether or not this dialog was showing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        activity.showRecordingDialog();
    }
}
