/*
 * Click listener that closes the given recording dialog if it is showing, then asks the formal
 * live TV activity to show its recording dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalLiveTvActivity;

public final class LiveTvCloseListener implements View.OnClickListener {
    public final FormalLiveTvActivity activity;
    public final Dialog recordingDialog;

    public LiveTvCloseListener(FormalLiveTvActivity activity, Dialog recordingDialog) {
        this.activity = activity;
        this.recordingDialog = recordingDialog;
    }

    @Override
    public void onClick(View v) {
        if (recordingDialog.isShowing()) {
            recordingDialog.dismiss();
        }

        // This call runs whether or not the passed dialog was showing.
        activity.showRecordingDialog();
    }
}
