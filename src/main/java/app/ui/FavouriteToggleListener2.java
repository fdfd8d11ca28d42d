/*
 * Toggles the selected movie of a MoreMoviesFragment in its favourites store for
 * PortalUtils.cachedVersion. It adds the movie when its numeric id is absent and removes it
 * otherwise. It then shows the matching toast, refreshes the fragment's rows and closes the
 * hosting dialog if it is open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FavouriteToggleListener2 implements View.OnClickListener {
    public final MoreMoviesFragment owner;
    public final Dialog dialog;

    public FavouriteToggleListener2(MoreMoviesFragment moreMoviesFragment, Dialog dialog) {
        this.owner = moreMoviesFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Toast toast;
            // A non-numeric id fails in parseInt before the store is touched, and the catch below
            // swallows it.
            if (!this.owner.favouritesStore.contains(Integer.parseInt(this.owner.selectedVod.getId()), PortalUtils.cachedVersion)) {
                this.owner.favouritesStore.add(this.owner.selectedVod, PortalUtils.cachedVersion);
                toast = Toast.makeText(this.owner.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT);
            } else {
                this.owner.favouritesStore.remove(this.owner.selectedVod, PortalUtils.cachedVersion);
                toast = Toast.makeText(this.owner.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT);
            }
            // The branch only picks the message; the toast is shown once here, before the rows are
            // refreshed.
            toast.show();
            this.owner.refreshRows();
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
