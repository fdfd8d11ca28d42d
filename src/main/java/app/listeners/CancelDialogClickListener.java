/*
 * Click handler that cancels the download whose id is the activity's lastSelection, then closes
 * the given dialog if it is still on screen.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;


import com.torrezo.client.NormalMoviesStalkerII;

public final class CancelDialogClickListener implements android.view.View.OnClickListener {
    public final NormalMoviesStalkerII activity;
    public final Dialog dialog;

    public CancelDialogClickListener(NormalMoviesStalkerII activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DownloadManager.cancel(this.activity.lastSelection);
        Dialog dialog = this.dialog;
        // The dialog may be null. Dismissal is then skipped, as it is when the dialog is already
        // hidden, but the cancel above has still happened.
        if (dialog != null && dialog.isShowing())
            this.dialog.dismiss();
    }
}
