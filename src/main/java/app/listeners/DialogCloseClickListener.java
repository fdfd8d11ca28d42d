/*
 * Close handler for a download dialog: it cancels the download whose id the activity holds in
 * downloadId, then dismisses the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;

import com.torrezo.client.SeriesNormalDetailsM3u;

public final class DialogCloseClickListener implements View.OnClickListener {

    private final SeriesNormalDetailsM3u activity;
    private final Dialog dialog;

    public DialogCloseClickListener(SeriesNormalDetailsM3u activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadManager.cancel(activity.downloadId);
        // The dialog may be null, and cancelling has already run by then in either case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
