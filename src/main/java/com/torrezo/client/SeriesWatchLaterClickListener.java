/*
 * Toggles the chosen series in the current portal user's watch-later list. It then shows a toast
 * with the result, refreshes the grid and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class SeriesWatchLaterClickListener
implements View.OnClickListener {
    public final NormalSeriesM3u seriesM3u;
    public final int position;
    public final Dialog dialog;

    public SeriesWatchLaterClickListener(int n, Dialog dialog, NormalSeriesM3u normalSeriesM3u) {
        this.seriesM3u = normalSeriesM3u;
        this.position = n;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Membership is tested by the selected series' id as a string, but the entry added or
        // removed is the one at position in displayedSeries. Both must refer to the same series.
        if (this.seriesM3u.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(String.valueOf(this.seriesM3u.selectedSeries.getSeriesId()))) {
            this.seriesM3u.watchLaterStore.removeSeriesFromWatchLater(this.seriesM3u.displayedSeries.get(this.position), PortalUtils.portalUserId);
            Toast.makeText(this.seriesM3u, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            this.seriesM3u.watchLaterStore.addSeriesToWatchLater(this.seriesM3u.displayedSeries.get(this.position), PortalUtils.portalUserId);
            Toast.makeText(this.seriesM3u, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        // The adapter refresh lets the list reflect the new state. The dialog is dismissed only if
        // it is still showing.
        this.seriesM3u.seriesAdapter.notifyDataSetChanged();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
