/*
 * Toggles the selected movie in the current user's Watch Later list and then closes the dialog.
 * The toggle needs a non-null category that ErrorLogger.matchesCategory matches against neither
 * "adult" nor "adults". The movie is removed if its stream id is already stored in watchLaterStore
 * for PortalUtils.portalUserId, and added otherwise. movieAdapter is then refreshed.
 */
package com.torrezo.client;

import app.util.ErrorLogger;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.MovieCategory;

import app.settings.PortalUtils;

public final class WatchLaterClickListener implements View.OnClickListener {
    public final PremiumMoviesM3u movies;
    public final Dialog dialog;

    public WatchLaterClickListener(PremiumMoviesM3u movies, MovieCategory category, Dialog dialog) {
        this.movies = movies;
        this.category = category;
        this.dialog = dialog;
    }

    public final MovieCategory category;

    @Override
    public final void onClick(View v) {

        // Adult categories are never toggled in Watch Later
        if (this.category != null
                && !ErrorLogger.matchesCategory(this.category, "adult")
                && !ErrorLogger.matchesCategory(this.category, "adults")
        ) {
            // The stored ids are integers, so a stream id of "1234" is looked up as 1234; the id
            // string must parse as an int.
            if (this.movies.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.movies.selectedChannel.getStreamId()))) {
                this.movies.watchLaterStore.removeFromWatchLater(movies.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.movies, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
            } else {
                this.movies.watchLaterStore.addToWatchLater(movies.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.movies, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
            }

            // The refresh lets the list update its display after the add or remove.
            this.movies.movieAdapter.notifyDataSetChanged();
        }
        // The dialog is closed on every call that reaches this line, including those with a null
        // or adult category.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
