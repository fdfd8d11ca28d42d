/*
 * Key listener for the movie page that acts on key-down presses of Back, D-pad left, F9 and F10.
 * Back, and left from an item in the grid's first column, stop the trailer, disable search, scroll
 * the horizontal container fully left and show the group icon. F9 enables and focuses search, and
 * F10 toggles the favorite at focusIndex.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalMoviesM3u;

public final class NormalMoviesKeyListener implements View.OnKeyListener {
    public final NormalMoviesM3u activity;

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Back is always consumed on key down, so the default back handling does not run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            NormalMoviesM3u.stopTrailer(activity);
            activity.searchEdit.setEnabled(false);
            activity.horizontalScroll.setSmoothScrollingEnabled(true);
            activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            activity.groupIconView.setVisibility(View.VISIBLE);
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // Modulo 4 treats the grid as four items per row: from positions 0, 4 or 8 left
                // leaves the grid, while from 5 the key falls through to return false and the grid
                // moves focus itself.
                if (activity.channelGrid.getSelectedItemPosition() % 4 == 0) {
                    activity.searchEdit.setEnabled(false);
                    activity.horizontalScroll.setSmoothScrollingEnabled(true);
                    activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                    activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
                    activity.groupIconView.setVisibility(View.VISIBLE);
                    NormalMoviesM3u.stopTrailer(activity);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                activity.searchEdit.setEnabled(true);
                activity.searchEdit.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                // F10 is not consumed, so the key still goes on to other handlers after the
                // toggle.
                NormalMoviesM3u.toggleFavorite(activity, activity.focusIndex);
            }

            return false;
        }
    }

    public NormalMoviesKeyListener(NormalMoviesM3u activity) {
        this.activity = activity;
    }
}
