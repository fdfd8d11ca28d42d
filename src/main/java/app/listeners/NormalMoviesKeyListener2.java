/*
 * Handles remote-control keys on the NormalMoviesStalkerII movie grid, acting only on key-down
 * events. Back, and left from a grid position divisible by seven, both do the same work and
 * consume the key: stop the trailer, disable search, scroll the category strip fully left and show
 * the group image. F9 enables and focuses search. F10 toggles the favourite at
 * stalker.scrollOffset without consuming the key.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalMoviesStalkerII;

public final class NormalMoviesKeyListener2 implements View.OnKeyListener {

    public final NormalMoviesStalkerII stalker;

    public NormalMoviesKeyListener2(NormalMoviesStalkerII stalker) {
        this.stalker = stalker;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {

        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            stalker.stopTrailer();
            stalker.searchEdit.setEnabled(false);
            stalker.categoryScrollView.setSmoothScrollingEnabled(true);
            stalker.categoryScrollView.arrowScroll(View.FOCUS_LEFT);
            stalker.categoryScrollView.fullScroll(View.FOCUS_LEFT);
            stalker.groupChannelImage.setVisibility(View.VISIBLE);
            return true;
        }
        else
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int position = stalker.vodGrid.getSelectedItemPosition();
            // Positions 0, 7 and 14 leave the grid. Position 15 gives 1, so the key returns false
            // and the grid moves left itself. With no selection the position is -1, and -1 % 7 is
            // -1 in Java, so that case also falls through.
            if (position % 7 == 0) {
                stalker.searchEdit.setEnabled(false);
                stalker.categoryScrollView.setSmoothScrollingEnabled(true);
                stalker.categoryScrollView.arrowScroll(View.FOCUS_LEFT);
                stalker.categoryScrollView.fullScroll(View.FOCUS_LEFT);
                stalker.groupChannelImage.setVisibility(View.VISIBLE);
                stalker.stopTrailer();
                return true;
            }
        }
        else if (i == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            stalker.searchEdit.setEnabled(true);
            stalker.searchEdit.requestFocus();
            return true;
        }
        else if (i == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            NormalMoviesStalkerII.toggleFavouriteAt(stalker, stalker.scrollOffset);
        }
        return false;
    }
}
