/*
 * Toggles the selected movie in the current portal user's watch-later list from a dialog button,
 * refreshes the list and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.MovieCategory;

import app.settings.PortalUtils;
import app.util.ErrorLogger;

public final class MovieWatchLaterClickListener2
implements View.OnClickListener {
    public final NormalMoviesM3u normalMoviesM3u;
    public final MovieCategory category;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // A null category, or one matching adult or adults, skips the toggle entirely, but the
        // dialog still closes below.
        if (this.category != null && !ErrorLogger.isCategory(this.category, "adult") && !ErrorLogger.isCategory(this.category, "adults")) {
            // Membership is tested with the stream id parsed to an Integer, so a non-numeric id
            // throws here before anything changes.
            if (this.normalMoviesM3u.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.normalMoviesM3u.selectedChannel.getStreamId()))) {
                this.normalMoviesM3u.watchLaterStore.removeMovieFromWatchLater(this.normalMoviesM3u.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.normalMoviesM3u, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
            } else {
                this.normalMoviesM3u.watchLaterStore.addMovieToWatchLater(this.normalMoviesM3u.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.normalMoviesM3u, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
            }
            this.normalMoviesM3u.channelAdapter.notifyDataSetChanged();
        }
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public MovieWatchLaterClickListener2(NormalMoviesM3u normalMoviesM3u, MovieCategory movieCategory, Dialog dialog) {
        this.normalMoviesM3u = normalMoviesM3u;
        this.category = movieCategory;
        this.dialog = dialog;
    }
}
