/*
 * Toggles the selected movie of a ClassicMoviesFragment in its favourite store, keyed by the
 * movie's numeric id and PortalUtils.cachedVersion. A movie not in the store is added and one
 * already there is removed, each with its own toast. The fragment then reloads its favourites, and
 * the hosting dialog is dismissed if it is still showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FavouriteButtonListener implements View.OnClickListener {
    public final ClassicMoviesFragment owner;
    public final Dialog dialog;

    public FavouriteButtonListener(ClassicMoviesFragment classicMoviesFragment, Dialog dialog) {
        this.owner = classicMoviesFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            ClassicMoviesFragment classicMoviesFragment;
            // The id string is parsed as an int. A non-numeric id throws NumberFormatException,
            // which the catch absorbs, so the store is unchanged and the dialog stays open.
            if (!this.owner.favoriteStore.contains(Integer.parseInt(this.owner.selectedVod.getId()), PortalUtils.cachedVersion)) {
                this.owner.favoriteStore.add(this.owner.selectedVod, PortalUtils.cachedVersion);
                Toast.makeText(this.owner.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT).show();
                classicMoviesFragment = this.owner;
            } else {
                this.owner.favoriteStore.remove(this.owner.selectedVod, PortalUtils.cachedVersion);
                Toast.makeText(this.owner.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT).show();
                classicMoviesFragment = this.owner;
            }
            // Both branches assign the same fragment, so the reload runs after either an add or a
            // remove.
            classicMoviesFragment.reloadFavorites();
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
