/*
 * Toggles the activity's selected channel in the watch-later list kept for
 * PortalUtils.portalUserId and then closes the dialog. No change is made when the category is null
 * or ErrorLogger.hasName matches it against "adult" or "adults".
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.MovieCategory;

import app.settings.PortalUtils;

import app.util.ErrorLogger;

public final class FormalMoviesWatchLaterClickListener implements View.OnClickListener {
    public final FormalMoviesM3u activity;
    public final MovieCategory category;
    public final Dialog dialog;

    public FormalMoviesWatchLaterClickListener(FormalMoviesM3u m3vAct, MovieCategory category, Dialog dialog) {
        this.activity = m3vAct;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MovieCategory movieCategory = this.category;
        // A null category skips the toggle but still lets the dialog close.
        if (!(movieCategory == null || ErrorLogger.hasName(movieCategory, "adult"))) {
            MovieCategory movieCategory2 = this.category;
            if (!ErrorLogger.hasName(movieCategory2, "adults")) {
                // The stream id is parsed as an int to look it up among the stored ids. An id that
                // is not a decimal integer throws here, and the dialog is then not dismissed.
                // Membership decides whether the channel is removed or added.
                if (activity.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.activity.selectedChannel.getStreamId()))) {
                    activity.watchLaterStore.removeStreamFromWatchLater(this.activity.selectedChannel, PortalUtils.portalUserId);
                    Toast.makeText(this.activity, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
                } else {
                    activity.watchLaterStore.addStreamToWatchLater(this.activity.selectedChannel, PortalUtils.portalUserId);
                    Toast.makeText(this.activity, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
                }
                // Refreshes the grid so it reflects the new watch-later state.
                this.activity.movieAdapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not a toggle happened.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
