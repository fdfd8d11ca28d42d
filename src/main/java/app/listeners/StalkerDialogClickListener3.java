/*
 * Click listener for a PremiumMoviesStalker download dialog: it passes the stalker's unusedCounter
 * to DownloadManager.cancel, then closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import app.download.DownloadManager;
import com.torrezo.client.PremiumMoviesStalker;

public final class StalkerDialogClickListener3 implements View.OnClickListener {
    public final Dialog dialog;
    public final PremiumMoviesStalker stalker;

    public StalkerDialogClickListener3(PremiumMoviesStalker premiumMoviesStalker, Dialog downloadDialog) {
        this.stalker = premiumMoviesStalker;
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(View view) {
        DownloadManager.cancel(this.stalker.unusedCounter);
        // The dialog may be null; cancel has already run in that case.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
