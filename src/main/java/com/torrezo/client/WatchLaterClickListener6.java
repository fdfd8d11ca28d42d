/*
 * Toggles the series at index in the watch-later store of FormalSeriesStalker, keyed by
 * PortalUtils.cachedVersion, then shows a toast, refreshes seriesAdapter and closes the dialog if
 * it is showing.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener6 implements View.OnClickListener {
    public final FormalSeriesStalker stalker;
    public final int index;
    public final Dialog dialog;

    public WatchLaterClickListener6(int i, Dialog dialog, FormalSeriesStalker stalkerFormalSeriesActivity) {
        this.stalker = stalkerFormalSeriesActivity;
        this.index = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Membership is checked with selectedSeries' id as a string, while removal and insertion
        // use movieList at index, so both must refer to the same series.
        if (this.stalker.watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(this.stalker.selectedSeries.getId()))) {
            this.stalker.watchlaterStore.removeSeries(this.stalker.movieList.get(this.index), PortalUtils.cachedVersion);
            Toast.makeText(this.stalker, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            this.stalker.watchlaterStore.insertSeries(this.stalker.movieList.get(this.index), PortalUtils.cachedVersion);
            Toast.makeText(this.stalker, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        this.stalker.seriesAdapter.notifyDataSetChanged();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
