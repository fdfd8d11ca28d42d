/*
 * Click handler for an option in a movie dialog that closes the dialog and toggles the favourite
 * state of the movie at the position given at construction.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.FormalMoviesM3u;

public final class MovieDialogClickListener implements android.view.View.OnClickListener {
    public final Dialog dialog;

    public final FormalMoviesM3u movie;

    public final int position;

    public MovieDialogClickListener(FormalMoviesM3u formalMoviesM3u, Dialog dialog, int n) {
        movie = formalMoviesM3u;
        this.dialog = dialog;
        position = n;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The dialog is dismissed only while showing, and the toggle runs either way.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            FormalMoviesM3u.toggleFavourite(movie, position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
