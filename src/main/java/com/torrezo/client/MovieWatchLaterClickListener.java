/*
 * Click handler that adds or removes the movie at a fixed grid position in the watch-later store.
 * Entries are keyed by PortalUtils.cachedVersion. The grid is refreshed and a toast reports the
 * result. The dialog is closed afterwards.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class MovieWatchLaterClickListener implements View.OnClickListener {
    public final NormalMoviesStalker stalker;
    public final GenresJ genre;
    public final int position;
    public final Dialog dialog;

    public MovieWatchLaterClickListener(NormalMoviesStalker stalker, GenresJ genre, int position, Dialog dialog) {
        this.stalker = stalker;
        this.genre = genre;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NormalMoviesStalker owner;
        String str;

        // A null genre, or one whose censored value is 1, skips the toggle entirely, and no toast
        // is shown.
        if (this.genre != null && this.genre.censored.intValue() != 1) {
            // Stored ids are compared as Integer values, so the movie's string id must parse as an
            // int.
            if (this.stalker.watchLaterStore.getWatchLaterIds(PortalUtils.cachedVersion).contains(Integer.parseInt(this.stalker.movies.get(this.position).getId()))) {
                NormalMoviesStalker owner2 = this.stalker;
                owner2.watchLaterStore.removeWatchLater(owner2.movies.get(this.position), PortalUtils.cachedVersion);
                this.stalker.gridAdapter.notifyDataSetChanged();
                owner = this.stalker;
                str = "Movie Removed from Watch Later.....";
            } else {
                NormalMoviesStalker owner2 = this.stalker;
                owner2.watchLaterStore.addWatchLater(owner2.movies.get(this.position), PortalUtils.cachedVersion);
                this.stalker.gridAdapter.notifyDataSetChanged();
                owner = this.stalker;
                str = "Movie Added to Watch Later.....";
            }
            Toast.makeText(owner, str, Toast.LENGTH_SHORT).show();
        }
        // The dialog is closed on every path, including when the toggle was skipped.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

}
