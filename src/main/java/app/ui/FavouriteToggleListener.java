/*
 * Flips the fragment's selected series in or out of the favourites store on click, keyed by the
 * series id as a string together with PortalUtils.cachedVersion. It then rebuilds the favourites
 * row and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

/**
 * Toggles the selected series' favourite state, refreshes the favourites row
 * and closes the dialog when clicked.
 */
public final class FavouriteToggleListener implements android.view.View.OnClickListener {

    public final ClassicSeriesFragment fragment;
    public final Dialog dialog;

    public FavouriteToggleListener(ClassicSeriesFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View v) {
        try {
            // Membership decides the branch: an absent series is inserted and a present one is
            // deleted, so repeated clicks alternate.
            if (!fragment.favSeries.containsSeries(
                    String.valueOf(fragment.selectedSeries.getId()),
                    PortalUtils.cachedVersion)) {
                fragment.favSeries.insertSeriesDatum(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
            } else {
                fragment.favSeries.deleteSeriesDatum(fragment.selectedSeries, PortalUtils.cachedVersion);
                Toast.makeText(fragment.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
            }
            fragment.populateFavoritesRow();
        } catch (Exception ex) {
            // Any failure while storing is printed and swallowed, and the dialog below is still
            // dismissed.
            ex.printStackTrace();
        }
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
