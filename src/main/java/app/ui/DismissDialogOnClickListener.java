package app.ui;

import android.app.Dialog;
import android.view.View;

import app.download.DownloadManager;

/**
 * Cancel button of the movie download dialog: cancels the download in progress and closes the
 * dialog.
 */
public final class DismissDialogOnClickListener implements View.OnClickListener {
    public final MovieDetailsFragment3 fragment;
    public final Dialog dialog;

    public DismissDialogOnClickListener(MovieDetailsFragment3 fragment, Dialog dialog) {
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
