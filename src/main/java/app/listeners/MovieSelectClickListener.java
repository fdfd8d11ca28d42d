/*
 * On click, closes the dialog and toggles the favourite state of the movie at the stored list
 * position through NormalMoviesM3u.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesM3u;

public final class MovieSelectClickListener implements View.OnClickListener {
    public final NormalMoviesM3u activity;
    public final Dialog dialog;
    /**
     * Position captured when the listener is built; if the list changes later, it may point at a
     * different movie.
     */
    public final int position;

    public MovieSelectClickListener(NormalMoviesM3u activity, Dialog dialog, int position) {

        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            NormalMoviesM3u.toggleFavorite(activity, position);
        } catch (Exception e) {
            // The message is read and discarded, so a failure leaves no trace and the dialog may
            // already be dismissed.
            e.getMessage();
        }
    }
}
