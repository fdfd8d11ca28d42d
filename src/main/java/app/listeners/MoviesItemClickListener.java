/*
 * Click handler bound to one list position. It dismisses its dialog if that dialog is showing,
 * then calls NormalMoviesM3uII.toggleFavoriteOrDelete for that position.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.torrezo.client.NormalMoviesM3uII;

public final class MoviesItemClickListener implements View.OnClickListener {
    public final NormalMoviesM3uII activity;
    public final Dialog dialog;
    public final int position;

    public MoviesItemClickListener(NormalMoviesM3uII activity, Dialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Any exception from dismissing or toggling is swallowed, so the click just ends with no
        // further effect.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            NormalMoviesM3uII.toggleFavoriteOrDelete(activity, position);
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
