/*
 * Cancel button handler for a download dialog. It cancels the download whose id FormalMoviesM3u
 * currently holds, then closes the dialog if one was given and is still showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;

import com.torrezo.client.FormalMoviesM3u;

public final class MovieDialogClickListener2 implements View.OnClickListener {
    public final FormalMoviesM3u m3u;
    public final Dialog dialog;

    public MovieDialogClickListener2(FormalMoviesM3u formalMoviesM3u, Dialog dialog) {
        this.m3u = formalMoviesM3u;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cancel runs even when the dialog is null or already closed.
        DownloadManager.cancel(m3u.downloadId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
