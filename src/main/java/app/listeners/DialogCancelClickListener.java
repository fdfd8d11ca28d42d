/*
 * Cancels the download whose id is held in activity.pendingSelection when clicked, then closes the
 * dialog if there is one and it is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;


import com.torrezo.client.NormalMoviesM3uII;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public final Dialog dialog;

    public DialogCancelClickListener(NormalMoviesM3uII activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The cancel runs even when dialog is null.
        DownloadManager.cancel(activity.pendingSelection);
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
