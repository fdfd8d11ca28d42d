/*
 * Toggles the selected movie of a ClassicMoviesFragment in its watch-later store, checking
 * membership against the store's id list for PortalUtils.cachedVersion and showing a toast for
 * each outcome. It then reloads the fragment's watch-later data, notifies the adapter of the row
 * at the selected position that all of its items changed, and dismisses the hosting dialog if it
 * is showing.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.settings.PortalUtils;

public final class WatchLaterToggleListener2 implements View.OnClickListener {
    public final ClassicMoviesFragment owner;
    public final Dialog dialog;

    public WatchLaterToggleListener2(ClassicMoviesFragment classicMoviesFragment, Dialog dialog) {
        this.owner = classicMoviesFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The id is parsed with parseInt. With no catch in this method, a non-numeric id throws
        // out of onClick before anything changes.
        if (this.owner.watchLaterStore.getIds(PortalUtils.cachedVersion).contains(Integer.parseInt(this.owner.selectedVod.getId()))) {
            this.owner.watchLaterStore.remove(this.owner.selectedVod, PortalUtils.cachedVersion);
            Toast.makeText(this.owner.getActivity(), "Removed from Watch Later....", Toast.LENGTH_SHORT).show();
        } else {
            this.owner.watchLaterStore.add(this.owner.selectedVod, PortalUtils.cachedVersion);
            Toast.makeText(this.owner.getActivity(), "Added to Watch Later....", Toast.LENGTH_SHORT).show();
        }
        this.owner.reloadWatchLater();
        ClassicMoviesFragment classicMoviesFragment = this.owner;
        // The row at watchLaterIndex must be an ListRow whose b field is a ArrayObjectAdapter. Any other type there
        // throws ClassCastException.
        ArrayObjectAdapter gridRow = (ArrayObjectAdapter) ((ListRow) classicMoviesFragment.rowsAdapter.get(
                classicMoviesFragment.getSelectedPosition()
        )).getAdapter();
        // The range starts at 0 and spans the whole adapter, so a row of 7 items rebinds positions
        // 0 through 6.
        gridRow.notifyArrayItemRangeChanged(0, gridRow.size());
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
