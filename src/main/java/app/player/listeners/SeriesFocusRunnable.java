/*
 * Posted task that focuses the episode grid and selects episodePosition when the check below
 * passes. For M3U series, seasonNameNumber must equal PortalUtils.activeRequestCount. Otherwise,
 * stalkerSeasonName must equal PortalUtils.portalUsername. If the check fails, the grid gets focus
 * but its selection is unchanged.
 */
package app.player.listeners;

import com.torrezo.client.Players.VlcTvSeriesPlayerActivity;

import app.settings.PortalUtils;

public final class SeriesFocusRunnable implements Runnable {
    public final VlcTvSeriesPlayerActivity activity;

    public SeriesFocusRunnable(VlcTvSeriesPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        activity.mGridView.requestFocus();
        if (activity.isM3uSeries) {
            if (activity.seasonNameNumber == PortalUtils.activeRequestCount) activity.mGridView.setSelectedPosition(activity.episodePosition);
        } else {
            if (activity.stalkerSeasonName.equals(PortalUtils.portalUsername)) activity.mGridView.setSelectedPosition(activity.episodePosition);
        }
    }
}
