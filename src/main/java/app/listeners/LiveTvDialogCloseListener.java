/*
 * Click listener that dismisses the dialog if it is showing and then calls initRecordTimer on the
 * live-TV activity, whether or not the dialog was open.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.LiveTvStalkerActivity;

public final class LiveTvDialogCloseListener implements View.OnClickListener {

    public final LiveTvStalkerActivity activity;
    public final Dialog dialog;

    public LiveTvDialogCloseListener(LiveTvStalkerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        activity.initRecordTimer();
    }
}
