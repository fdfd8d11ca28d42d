/*
 * Toggles a series in the watch-later store of PremiumSeriesStalker from a grid dialog. It shows a
 * toast naming the result, refreshes the grid and closes the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener5 implements View.OnClickListener {
    public final Dialog dialog;
    public final int position;
    public final PremiumSeriesStalker stalker;

    public WatchLaterClickListener5(int i, Dialog dialog, PremiumSeriesStalker premiumSeriesStalker) {
        this.stalker = premiumSeriesStalker;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The membership check uses selectedSeries's id, while the add and remove act on the item
        // in seriesItems at position. Entries are scoped by PortalUtils.cachedVersion.
        if (this.stalker.watchLaterStore.getItemIds(PortalUtils.cachedVersion).contains(String.valueOf(this.stalker.selectedSeries.getId()))) {
            this.stalker.watchLaterStore.removeItem(this.stalker.seriesItems.get(this.position), PortalUtils.cachedVersion);
            Toast.makeText(this.stalker, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            this.stalker.watchLaterStore.addItem(this.stalker.seriesItems.get(this.position), PortalUtils.cachedVersion);
            Toast.makeText(this.stalker, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        // The grid is redrawn so its watch-later state reflects the change, then the dialog is
        // closed if it is still showing.
        this.stalker.gridAdapter.notifyDataSetChanged();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
