/*
 * Toggles the selected series in the watch-later list for the current portal user: an id already
 * saved is removed, otherwise the series is added, each with a matching toast. The watch-later row
 * is then refreshed, the selected row redrawn and the dialog closed if open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

public final class WatchLaterClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final SeriesBrowseFragment owner;

    public WatchLaterClickListener(SeriesBrowseFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (owner.watchLaterDb.getWatchLaterIds(PortalUtils.portalUserId).contains(String.valueOf(owner.selectedSeries.getSeriesId()))) {
            owner.watchLaterDb.removeWatchLater(owner.selectedSeries, PortalUtils.portalUserId);
            Toast.makeText(owner.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            owner.watchLaterDb.addWatchLater(owner.selectedSeries, PortalUtils.portalUserId);
            Toast.makeText(owner.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }

        owner.refreshWatchLaterRow();
        // The selected row must be a ListRow holding an ArrayObjectAdapter, or the cast throws;
        // all its items are marked changed so they redraw.
        ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter) ((ListRow) owner.rowsAdapter.get(owner.getSelectedPosition())).getAdapter();
        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
