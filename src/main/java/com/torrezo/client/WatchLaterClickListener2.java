/*
 * Toggles the movie at the given position of vodList in NormalMoviesStalkerII's watch-later list
 * kept for PortalUtils.cachedVersion, unless the genre is null or its censored value is 1. It then
 * refreshes vodListAdapter, shows a toast and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.genres.GenresJ;

import app.settings.PortalUtils;

public final class WatchLaterClickListener2 implements View.OnClickListener {
    public final GenresJ genre;
    public final int position;
    public final NormalMoviesStalkerII activity;
    public final Dialog dialog;

    public WatchLaterClickListener2(NormalMoviesStalkerII normalMoviesStalkerII, GenresJ genresJ, int i, Dialog dialog) {
        this.activity = normalMoviesStalkerII;
        this.genre = genresJ;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.genre != null && this.genre.censored != 1) {
            // The movie id is parsed as an int; an id already stored means remove, otherwise add.
            if (activity.watchLaterStore.getWatchLaterIds(PortalUtils.cachedVersion).contains(Integer.parseInt(this.activity.vodList.get(position).getId()))) {
                activity.watchLaterStore.removeVodFromWatchLater(this.activity.vodList.get(this.position), PortalUtils.cachedVersion);
                this.activity.vodListAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "Movie Removed from Watch Later.....", Toast.LENGTH_SHORT).show();

            } else {
                activity.watchLaterStore.addVodToWatchLater(this.activity.vodList.get(this.position), PortalUtils.cachedVersion);
                this.activity.vodListAdapter.notifyDataSetChanged();
                Toast.makeText(activity, "Movie Added to Watch Later.....", Toast.LENGTH_SHORT).show();
            }

        }
        // The dialog closes even when the genre blocked the toggle.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
