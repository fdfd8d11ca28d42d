/*
 * Toggles a series in the owner's watch-later list for the current portal user when clicked.
 * Membership is checked with the id of owner.selectedSeries as a string, and the entry added or
 * removed is seriesList at the stored position. A toast reports the outcome, the channel adapter
 * is notified so rows redraw, and the dialog is dismissed if still showing.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener4 implements View.OnClickListener {
    public final PremiumSeriesM3u owner;
    /**
     * Index into owner.seriesList of the series this dialog acts on.
     */
    public final int position;
    public final Dialog dialog;

    public WatchLaterClickListener4(int i, Dialog dialog, PremiumSeriesM3u premiumSeriesM3u) {
        this.owner = premiumSeriesM3u;
        this.position = i;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (owner.watchLaterStore.getWatchLater(PortalUtils.portalUserId).contains(String.valueOf(owner.selectedSeries.getSeriesId()))) {
            owner.watchLaterStore.removeWatchLater(owner.seriesList.get(position), PortalUtils.portalUserId);
            Toast.makeText(owner, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            owner.watchLaterStore.addWatchLater(owner.seriesList.get(position), PortalUtils.portalUserId);
            Toast.makeText(owner, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        owner.channelAdapter.notifyDataSetChanged();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
