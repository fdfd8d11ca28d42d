/*
 * Gives the TV series grid focus, then restores the saved selection only if the stored item still
 * matches. With matchByIndex set, currentIndex is compared to PortalUtils.activeRequestCount;
 * otherwise currentName is compared to PortalUtils.portalUsername. Without a match, the grid is
 * focused but its selection is left unchanged.
 */
package app.player.listeners;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.settings.PortalUtils;

/**
 * Runnable to set focus and selection on TV player
 */
public final class TvFocusRunnable implements Runnable {
    private final ExoTvSeriesPlayerActivity activity;

    public TvFocusRunnable(ExoTvSeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listGridView.requestFocus();
        if (activity.matchByIndex) {
            if (activity.currentIndex == PortalUtils.activeRequestCount) {
                activity.listGridView.setSelectedPosition(activity.selectedPosition);
            }
        } else if (activity.currentName.equals(PortalUtils.portalUsername)) {
            activity.listGridView.setSelectedPosition(activity.selectedPosition);
        }
    }
}
