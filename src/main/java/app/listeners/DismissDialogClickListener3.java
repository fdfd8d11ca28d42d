/*
 * Click handler that cancels the download at the movies page's lastPosition, then closes the given
 * dialog if the dialog exists and is showing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import app.download.DownloadManager;


import com.torrezo.client.NormalMoviesM3u;

public final class DismissDialogClickListener3 implements View.OnClickListener {
    public final NormalMoviesM3u movies;
    public final Dialog dialog;

    public DismissDialogClickListener3(NormalMoviesM3u movies, Dialog dialog) {
        this.movies = movies;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // lastPosition is read from the page when the click happens, not when the listener was
        // built.
        DownloadManager.cancel(this.movies.lastPosition);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
