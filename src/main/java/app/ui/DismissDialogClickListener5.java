/*
 * Click handler that cancels the download at the fragment's current playback index, then closes
 * the dialog it was given. It only closes the dialog when the dialog exists and is showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissDialogClickListener5 implements View.OnClickListener {
    public final ClassicMoviesFragment fragment;
    public final Dialog dialog;

    public DismissDialogClickListener5(ClassicMoviesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View view) {
        // The cancel does not depend on the dialog, so it runs even when the dialog is null or
        // already hidden.
        app.download.DownloadManager.cancel(this.fragment.playbackIndex);

        // Dismiss the dialog if it is showing
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
