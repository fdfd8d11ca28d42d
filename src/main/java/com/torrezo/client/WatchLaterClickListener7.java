/*
 * Dialog button that toggles a series in the watch-later list of PortalUtils.portalUserId. It
 * shows a toast for the change, refreshes the series adapter and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener7 implements View.OnClickListener {
    public final NormalSeriesM3uII series;
    public final int position;
    public final Dialog dialog;

    public WatchLaterClickListener7(int position, Dialog dialog, NormalSeriesM3uII series) {
        this.series = series;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Membership is tested with selectedSeries's id, while the entry added or removed is
        // shownSeries at position, so both must refer to the same series.
        if (series.watchLaterStore.getWatchLater(PortalUtils.portalUserId).contains(String.valueOf(series.selectedSeries.getSeriesId()))) {
            series.watchLaterStore.removeWatchLater(series.shownSeries.get(position), PortalUtils.portalUserId);
            Toast.makeText(series, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            series.watchLaterStore.addWatchLater(series.shownSeries.get(position), PortalUtils.portalUserId);
            Toast.makeText(series, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        series.adapter.notifyDataSetChanged();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
