/*
 * Toggles the host fragment's selected movie in or out of the watch-later list of the current
 * portal user, then refreshes the rows and closes the dialog. Membership is checked against the
 * stream ID parsed as an int, so a non-numeric ID throws NumberFormatException before anything
 * changes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

// Adds/removes current movie from "Watch Later" via the dialog button, then notifies the adapter
public final class WatchLaterToggleListener implements View.OnClickListener {
    public final ChannelFragment host;
    public final Dialog dialog;

    public WatchLaterToggleListener(ChannelFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Removal also refills categoryChannels from the store, so the shown list drops the movie.
        // Adding leaves that list unchanged.
        if (host.watchLaterStore.getWatchLaterIds(PortalUtils.portalUserId).contains(Integer.parseInt(host.selectedMovie.getStreamId()))) {
            host.watchLaterStore.removeWatchLater(host.selectedMovie, PortalUtils.portalUserId);
            host.categoryChannels.clear();
            host.categoryChannels.addAll(host.watchLaterStore.getWatchLaterChannels(PortalUtils.portalUserId));
            Toast.makeText(host.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            host.watchLaterStore.addWatchLater(host.selectedMovie, PortalUtils.portalUserId);
            Toast.makeText(host.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        host.refreshWatchLaterRow();
        // Assumes the selected row is a ListRow backed by an ArrayObjectAdapter. All of its items
        // are re-bound; with 5 items, positions 0 to 4 are notified.
        ArrayObjectAdapter rowItems = (ArrayObjectAdapter) ((ListRow) host.rowsAdapter.get(host.getSelectedPosition())).getAdapter();
        rowItems.notifyArrayItemRangeChanged(0, rowItems.size());
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
