package app.ui;

import android.app.Dialog;
import android.view.View;

import app.download.DownloadManager;

/**
 * Cancel button of the movie download dialog: cancels the running download and closes the dialog.
 */
public final class CancelDownloadListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final Dialog dialog;

    public CancelDownloadListener(ChannelFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DownloadManager.cancel(this.fragment.downloadId);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
