/*
 * Toggles the selected movie in or out of Watch Later for the current portal user when a dialog
 * button is clicked, then closes the dialog. A null category, or one that matches "adult" or
 * "adults", skips the toggle, but the dialog is still dismissed.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.torrezo.client.Models.M3u.MovieCategory;

public final class WatchLaterClickListener8 implements View.OnClickListener {

    public final NormalMoviesM3uII activity;
    public final MovieCategory category;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        MovieCategory movieCategory = this.category;
        if (movieCategory != null && !ErrorLogger.matchesCategory(movieCategory, "adult") && !ErrorLogger.matchesCategory(this.category, "adults")) {
            
            // The stream id is parsed to an int to compare it with the stored ids; a non-numeric
            // id makes parseInt throw out of onClick.
            if (this.activity.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(this.activity.selectedChannel.getStreamId()))) {
                this.activity.watchLaterStore.removeFromWatchLater(this.activity.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.activity, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
            } else {
                this.activity.watchLaterStore.addToWatchLater(this.activity.selectedChannel, PortalUtils.portalUserId);
                Toast.makeText(this.activity, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
            }
            // The list is refreshed so its items reflect the new Watch Later state.
            this.activity.channelAdapter.notifyDataSetChanged();
        }
        // Dismiss is called only while the dialog is showing.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public WatchLaterClickListener8(NormalMoviesM3uII normalMoviesM3uII, MovieCategory movieCategory, Dialog dialog) {
        this.activity = normalMoviesM3uII;
        this.category = movieCategory;
        this.dialog = dialog;
    }
}
