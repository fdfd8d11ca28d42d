/*
 * Toggles a series in the watch-later store under the key PortalUtils.cachedVersion, then
 * refreshes the category adapter and dismisses the dialog.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener9 implements View.OnClickListener {
    public final int position;
    public final Dialog dialog;
    public final NormalSeriesStalker stalker;
    public WatchLaterClickListener9(int position, Dialog dialog, NormalSeriesStalker stalker) {
        this.stalker = stalker;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

            // Membership is tested by the string form of selectedDatum's id, but the item added or
            // removed is the entry of seriesList at position.
            if (stalker.watchLaterStore.getSaved(PortalUtils.cachedVersion).contains(String.valueOf(stalker.selectedDatum.getId()))) {
               stalker.watchLaterStore.removeItem(stalker.seriesList.get((position)), PortalUtils.cachedVersion);
                Toast.makeText(stalker, "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
                stalker.watchLaterStore.addItem(stalker.seriesList.get((position)), PortalUtils.cachedVersion);
                Toast.makeText(stalker, "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
            // The adapter is notified on both paths, and the dialog is then dismissed only if it
            // is still showing.
            stalker.categoryAdapter.notifyDataSetChanged();
        if (dialog.isShowing()) dialog.dismiss();
    }
}
