/*
 * Toggles the movie at the given position of activity.movies in the watch-later list kept for
 * PortalUtils.cachedVersion, then closes the dialog. No change is made when the genre is null or
 * its censored value is 1. After a change, it creates and attaches a MovieGridAdapter if the
 * activity has none, otherwise it notifies the existing one, and it shows a toast naming the
 * action.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.genres.GenresJ;

import app.settings.PortalUtils;

public final class PremiumWatchLaterClickListener implements View.OnClickListener {
    public final PremiumMoviesStalker activity;
    public final GenresJ genre;
    public final int position;
    public final Dialog dialog;

    public PremiumWatchLaterClickListener(PremiumMoviesStalker premiumMoviesStalker, GenresJ genresJ, int i, Dialog dialog) {
        this.activity = premiumMoviesStalker;
        this.genre = genresJ;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A censored genre, or none at all, only leads to the dialog being closed.
        if (this.genre != null && this.genre.censored != 1) {
            // The movie id is parsed as an int and looked up among the stored ids; being present
            // means remove, otherwise add.
            if (activity.watchLaterStore.getWatchLaterIds(PortalUtils.cachedVersion).contains(Integer.parseInt(this.activity.movies.get(this.position).getId()))) {
                this.activity.watchLaterStore.removeVodFromWatchLater(this.activity.movies.get(position), PortalUtils.cachedVersion);
                if (activity.movieGridAdapter == null) {
                    this.activity.movieGridAdapter = this.activity.new MovieGridAdapter(this.activity);
                    // The grid is detached from any previous adapter before the newly created one
                    // is attached.
                    this.activity.channelGrid.setAdapter(null);
                    this.activity.channelGrid.setAdapter(this.activity.movieGridAdapter);
                } else {
                    this.activity.movieGridAdapter.notifyDataSetChanged();
                }
                Toast.makeText(activity, "Movie Removed from Watch Later.....", Toast.LENGTH_SHORT).show();

            } else {
                this.activity.watchLaterStore.addVodToWatchLater(this.activity.movies.get(this.position), PortalUtils.cachedVersion);
                if (activity.movieGridAdapter == null) {
                    this.activity.movieGridAdapter = this.activity.new MovieGridAdapter(this.activity);
                    this.activity.channelGrid.setAdapter(null);
                    this.activity.channelGrid.setAdapter(this.activity.movieGridAdapter);
                } else {
                    this.activity.movieGridAdapter.notifyDataSetChanged();
                }
                Toast.makeText(activity, "Movie Added to Watch Later.....", Toast.LENGTH_SHORT).show();
            }

        }
        // Runs whether or not the list changed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
