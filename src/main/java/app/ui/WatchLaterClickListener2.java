/*
 * Click handler for a dialog that toggles the fragment's selected series in the watch-later store.
 * If the series id is among the ids saved under PortalUtils.cachedVersion it is removed; otherwise
 * it is added. The fragment's items are then refreshed and the dialog is closed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class WatchLaterClickListener2 implements View.OnClickListener {


    public final SeriesDetailsFragment owner;
    public final Dialog dialog;

    public WatchLaterClickListener2(SeriesDetailsFragment fragment, Dialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The saved ids are strings, so the numeric id goes through String.valueOf before the
        // lookup.
        if (owner.scheduleStore.getSavedIds(PortalUtils.cachedVersion).contains(String.valueOf(owner.selectedSeries.getId()))) {
            owner.scheduleStore.removeItem(owner.selectedSeries, PortalUtils.cachedVersion);
            Toast.makeText(owner.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            owner.scheduleStore.addItem(owner.selectedSeries, PortalUtils.cachedVersion);
            Toast.makeText(owner.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        // The refresh runs after the store has changed, so the items reflect the new state.
        owner.refreshAllItems();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
