/*
 * Click handler on a series dialog. It toggles the owner's selected series into or out of the
 * favourites store for the current portal user, toasts which way it went, refreshes the owner's
 * rows, and then closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FavouriteToggleClickListener implements View.OnClickListener {
    public final SeriesBrowseFragment owner;
    public final Dialog dialog;

    public FavouriteToggleClickListener(SeriesBrowseFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the lookup or the update is only printed, so a failed toggle shows no
        // toast and skips the row refresh.
        try {
            boolean isExists = owner.favSeriesDb.isSeriesFavourite(String.valueOf(owner.selectedSeries.getSeriesId()), PortalUtils.portalUserId);
            if (!isExists) {
                owner.favSeriesDb.addSeriesToFavourites(owner.selectedSeries, PortalUtils.portalUserId);
                Toast.makeText(owner.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                owner.refreshRows();
            } else {
                owner.favSeriesDb.removeSeriesFromFavourites(owner.selectedSeries, PortalUtils.portalUserId);
                Toast.makeText(owner.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                owner.refreshRows();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dismissal sits outside the try, so the dialog closes whether or not the toggle
        // succeeded.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
