/*
 * Click handler that adds or removes the series at a fixed position in the watch-later store,
 * keyed by PortalUtils.cachedVersion. It shows a toast naming the outcome, refreshes the series
 * adapter and closes the dialog if it is showing.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterToggleClickListener implements View.OnClickListener {
    public final int position;
    public final NormalSeriesStalkerII stalker;
    public final Dialog dialog;

    public WatchLaterToggleClickListener(int i, Dialog dialog, NormalSeriesStalkerII stalker) {
        this.stalker = stalker;
        this.position = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NormalSeriesStalkerII owner;
        String str;
        // The series id is turned into a string with String.valueOf before it is looked up among
        // the stored ids.
        if (this.stalker.watchLaterStore.getWatchLaterIds(PortalUtils.cachedVersion).contains(String.valueOf(this.stalker.seriesList.get(this.position).getId()))) {
            this.stalker.watchLaterStore.removeWatchLater(this.stalker.seriesList.get(this.position), PortalUtils.cachedVersion);
            owner = this.stalker;
            str = "Removed from Watch Later....";
        } else {
            this.stalker.watchLaterStore.addWatchLater(this.stalker.seriesList.get(this.position), PortalUtils.cachedVersion);
            owner = this.stalker;
            str = "Added to Watch Later....";
        }
        Toast.makeText(owner, str, Toast.LENGTH_SHORT).show();
        // The adapter is refreshed after either branch, so the grid reflects the change before the
        // dialog closes.
        this.stalker.seriesAdapter.notifyDataSetChanged();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

}
