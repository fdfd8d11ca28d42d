package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.PremiumMoviesM3u;
import app.download.DownloadManager;

public final class PremiumM3uCloseClickListener implements View.OnClickListener {
    public final PremiumMoviesM3u activity;
    public final Dialog dialog;

    public PremiumM3uCloseClickListener(PremiumMoviesM3u premiumMoviesM3u, Dialog downloadDialog) {
        this.activity = premiumMoviesM3u;
        this.dialog = downloadDialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel is called with downloadId even when the dialog is gone. Dismiss is guarded, so a null
        // or closed dialog is skipped.
        DownloadManager.cancel(this.activity.downloadId);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
