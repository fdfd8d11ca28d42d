package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.c_2;
import androidx.leanback.widget.i0_2;

import app.settings.PortalUtils;

/**
 * Toggles the selected series in Watch Later under PortalUtils.cachedVersion, shows a toast,
 * rebuilds the row and closes the dialog.
 */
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

            // Membership is checked by the series id as a string against the stored id list.
            if (fragment.watchLaterRepo.getWatchLaterIds(PortalUtils.cachedVersion)
                    .contains(String.valueOf(fragment.selectedSeries.getId()))) {

                fragment.watchLaterRepo.removeWatchLater(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.j(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
            } else {
                fragment.watchLaterRepo.addWatchLater(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.j(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
            }

            // The row is rebuilt before its adapter is fetched through rowsAdapter at
            // watchLaterRow. That lookup assumes the row there is an i0_2 whose adapter is a c_2,
            // or the casts throw.
            fragment.populateWatchLaterRow();
            c_2 rowAdapter = (c_2) ((i0_2) fragment.rowsAdapter
                    .a(fragment.watchLaterRow)).b;
            rowAdapter.b(0, rowAdapter.d());

            // No try wraps this method, so an exception above leaves the dialog open.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
}
