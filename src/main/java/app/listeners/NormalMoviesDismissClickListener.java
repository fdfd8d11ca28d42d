/*
 * Cancels the download identified by the movies activity's pendingIndex, then closes the given
 * dialog if it exists and is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;

import com.torrezo.client.NormalMoviesStalker;

public final class NormalMoviesDismissClickListener implements View.OnClickListener {
    public final NormalMoviesStalker stalker;
    public final Dialog dialog;
    public NormalMoviesDismissClickListener(NormalMoviesStalker stalker, Dialog dialog) {
        this.stalker = stalker;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        // The cancel runs even when the dialog is null, because the null check guards only the
        // dismiss.
        DownloadManager.cancel(this.stalker.pendingIndex);
        Dialog shown = this.dialog;
        if (shown != null && shown.isShowing()) {
            this.dialog.dismiss();
        }

    }
}
