/*
 * Toggles the ChannelFragment's selected movie in the favourite store for the current portal user,
 * adding it if absent and removing it if present. It then shows a matching toast, refreshes the
 * favourites row and closes the dialog if it is still open.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import app.settings.PortalUtils;

public final class FavouriteClickListener implements View.OnClickListener {
    public final ChannelFragment owner;
    public final Dialog dialog;

    public FavouriteClickListener(ChannelFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The stream id is parsed as an int for the lookup. A non-numeric id throws here, the
            // catch below swallows it, and the dialog stays open.
            if (!this.owner.favoriteStore.isFavourite(Integer.parseInt(this.owner.selectedMovie.getStreamId()), PortalUtils.portalUserId)) {
                this.owner.favoriteStore.addFavourite(this.owner.selectedMovie,PortalUtils.portalUserId);
                Toast toast = Toast.makeText(this.owner.getActivity(), "Added To Favourite", Toast.LENGTH_SHORT);
                toast.show();
                this.owner.refreshFavoriteRow();
            } else {
                this.owner.favoriteStore.removeFavourite(this.owner.selectedMovie,PortalUtils.portalUserId);
                Toast toast = Toast.makeText(this.owner.getActivity(), "Removed From Favourite", Toast.LENGTH_SHORT);
                toast.show();
                this.owner.refreshFavoriteRow();
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
