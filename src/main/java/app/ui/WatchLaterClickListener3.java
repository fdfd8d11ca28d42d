/*
 * Toggles the selected series in the watch-later store from a dialog button. Membership is checked
 * against the stored ids for PortalUtils.cachedVersion, and the series is removed or inserted with
 * a matching toast. The watch-later row is then rebuilt and redrawn, and the dialog is closed.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.settings.PortalUtils;

public final class WatchLaterClickListener3
        implements View.OnClickListener {

        private final ClassicSeriesFragment fragment;
        private final Dialog dialog;

        public WatchLaterClickListener3(ClassicSeriesFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // The stored ids are strings, so the series id is converted before the contains check.
            if (fragment.watchLater.getVodIds(PortalUtils.cachedVersion)
                    .contains(String.valueOf(fragment.selectedSeries.getId()))) {

                fragment.watchLater.removeSeries(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
            } else {
                // Insert and remove use the same version key as the lookup, so the next click
                // reads the updated membership.
                fragment.watchLater.insertSeries(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
            }

            // The row is rebuilt before its adapter is fetched through rowsAdapter at
            // watchLaterRow. That lookup assumes the row there is an ListRow whose adapter is a ArrayObjectAdapter,
            // or the casts throw.
            fragment.populateWatchLaterRow();
            // Reads the row at fixed index 3 of rowsAdapter. Every item from 0 to its size is then
            // marked changed so all cards redraw.
            ArrayObjectAdapter rowAdapter = (ArrayObjectAdapter) ((ListRow) fragment.rowsAdapter
                    .get(3)).getAdapter();
            rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());

            // Dismissed only while showing, so a dialog already closed elsewhere is left alone.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
}
