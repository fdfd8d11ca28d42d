/*
 * Toggles the selected series in the favourites store from a dialog button. Membership is looked
 * up by the series id and PortalUtils.cachedVersion. The series is then added or removed with a
 * matching toast and the row display is refreshed. The dialog is closed after either outcome, even
 * when an exception occurs.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FavouriteToggleClickListener2
        implements View.OnClickListener {

    private final SeriesDetailsFragment fragment;
    private final Dialog dialog;

    public FavouriteToggleClickListener2(
            SeriesDetailsFragment fragment,
            Dialog dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        try {

            // The id is turned into a string because the membership lookup is keyed by a string
            // id.
            String seriesId =
                    String.valueOf(fragment.selectedSeries.getId());

            if (!fragment.favouriteStore.isFavourite(
                    seriesId,
                    PortalUtils.cachedVersion)) {

                fragment.favouriteStore.addFavourite(
                        fragment.selectedSeries,
                        PortalUtils.cachedVersion);

                Toast.makeText(
                        fragment.getActivity(),
                        "Added To Favourite",
                        Toast.LENGTH_SHORT
                ).show();

                // After an add, every card in rowAdapter is marked changed from index 0 to its
                // size, while a removal goes through refreshAllItems instead.
                fragment.rowAdapter.notifyArrayItemRangeChanged(
                        0,
                        fragment.rowAdapter.size());

            } else {

                fragment.favouriteStore.removeFavourite(
                        fragment.selectedSeries,
                        PortalUtils.cachedVersion);

                Toast.makeText(
                        fragment.getActivity(),
                        "Removed From Favourite",
                        Toast.LENGTH_SHORT
                ).show();

                fragment.refreshAllItems();
            }

        } catch (Exception e) {
            // Any failure in the store or the refresh is printed and swallowed, so the dismiss
            // step below still runs.
            e.printStackTrace();
        }

        // The isShowing check avoids dismissing a dialog that has already been closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
