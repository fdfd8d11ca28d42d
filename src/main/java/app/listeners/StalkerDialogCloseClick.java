/*
 * Close button for the series download dialog. It cancels the download whose id is held in the
 * screen's pendingIndex, then dismisses the dialog if it exists and is still showing. The cancel
 * runs even when the dialog is null.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.SeriesNormalDetailsStalker;
import app.download.DownloadManager;

public final class StalkerDialogCloseClick implements View.OnClickListener {

    public final Dialog dialog;
    public final SeriesNormalDetailsStalker stalker;

    public StalkerDialogCloseClick(SeriesNormalDetailsStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cancel the pending download
        DownloadManager.cancel(stalker.pendingIndex);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
