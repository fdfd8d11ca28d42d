/*
 * Click handler that toggles the host's selected VOD in its watch-later store, keyed by
 * PortalUtils.cachedVersion. It shows a toast for the result, refreshes the rows and closes the
 * dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

/** Toggles the selected movie in Watch Later and closes the dialog. */
public final class WatchLaterClickListener4 implements View.OnClickListener {
    public final MoreMoviesFragment host;
    public final Dialog dialog;

    public WatchLaterClickListener4(MoreMoviesFragment host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Membership is checked by parsing the item's id as an int, so "42" becomes 42. A
        // non-numeric id throws NumberFormatException before anything changes.
        if (host.watchLaterStore.getWatchLaterIds(PortalUtils.cachedVersion)
                .contains(Integer.parseInt(host.selectedVod.getId()))) {
            host.watchLaterStore.removeWatchLater(host.selectedVod, PortalUtils.cachedVersion);
            Toast.makeText(host.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            host.watchLaterStore.addWatchLater(host.selectedVod, PortalUtils.cachedVersion);
            Toast.makeText(host.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        // Rows are refreshed before the dismiss, so the list already shows the new state when the
        // dialog closes.
        host.refreshRows();
        if (dialog.isShowing()) dialog.dismiss();
    }
}
