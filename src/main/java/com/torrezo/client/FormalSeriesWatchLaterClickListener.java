/*
 * Toggles the chosen series in the current portal user's watch-later list. It then shows a toast
 * with the result, refreshes the grid and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FormalSeriesWatchLaterClickListener
implements View.OnClickListener {
    public final FormalSeriesM3u formalSeriesM3u;
    public final int position;
    public final Dialog dialog;

    public FormalSeriesWatchLaterClickListener(int n, Dialog dialog, FormalSeriesM3u formalSeriesM3u) {
        this.formalSeriesM3u = formalSeriesM3u;
        this.position = n;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Membership is tested by the selected series' id as a string, but the entry added or
        // removed is the one at position in currentList. Both must refer to the same series.
        if (this.formalSeriesM3u.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(String.valueOf(this.formalSeriesM3u.selectedSeries.getSeriesId()))) {
            this.formalSeriesM3u.watchLaterStore.removeSeriesFromWatchLater(this.formalSeriesM3u.currentList.get(this.position), PortalUtils.portalUserId);
            Toast.makeText(this.formalSeriesM3u, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            this.formalSeriesM3u.watchLaterStore.addSeriesToWatchLater(this.formalSeriesM3u.currentList.get(this.position), PortalUtils.portalUserId);
            Toast.makeText(this.formalSeriesM3u, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        // The adapter refresh lets the grid reflect the new state. The dialog is dismissed only if
        // it is still showing.
        this.formalSeriesM3u.seriesAdapter.notifyDataSetChanged();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
