package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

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
        // The stream id must parse as an int, otherwise NumberFormatException is thrown before
        // anything changes.
        if (host.watchLaterStore.getWatchLaterIds(PortalUtils.watchLaterKey).contains(Integer.parseInt(host.selectedMovie.getStreamId()))) {
            host.watchLaterStore.removeWatchLater(host.selectedMovie, PortalUtils.watchLaterKey);
            // Only removal rebuilds categoryChannels from the store. Adding leaves that list
            // untouched.
            host.categoryChannels.clear();
            host.categoryChannels.addAll(host.watchLaterStore.getWatchLaterChannels(PortalUtils.watchLaterKey));
            Toast.makeText(host.j(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            host.watchLaterStore.addWatchLater(host.selectedMovie, PortalUtils.watchLaterKey);
            Toast.makeText(host.j(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        host.refreshWatchLaterRow();
        androidx.leanback.widget.c_2 rowItems = (androidx.leanback.widget.c_2) ((androidx.leanback.widget.i0_2) host.rowsAdapter.a(host.watchLaterRowIndex)).b;
        rowItems.b(0, rowItems.d());
        // The dialog is dismissed only if it is still showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
