/*
 * Handles keys on the movie grid screen: it moves focus back to the left panel, opens search, or
 * toggles a favorite, depending on the key. Only key-down events are acted on.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalMoviesM3uII;

public final class MoviesKeyListener2 implements View.OnKeyListener {
    public final NormalMoviesM3uII activity;

    public MoviesKeyListener2(NormalMoviesM3uII activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back always leaves the grid: the trailer is paused, search is disabled, the horizontal
        // scroll is driven fully left and the group image is shown. The event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            NormalMoviesM3uII.pauseTrailer(activity);
            activity.searchEdit.setEnabled(false);
            activity.horizontalScroll.setSmoothScrollingEnabled(true);
            activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            activity.groupChannelImage.setVisibility(View.VISIBLE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

            int columnPosition = activity.channelGrid.getSelectedItemPosition();
            // Only positions 0, 7, 14 and so on take the same exit path as Back. Other positions,
            // and -1 when nothing is selected, return false so the grid moves left on its own.
            if (columnPosition % 7 == 0) {
                activity.searchEdit.setEnabled(false);
                activity.horizontalScroll.setSmoothScrollingEnabled(true);
                activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
                activity.groupChannelImage.setVisibility(View.VISIBLE);
                NormalMoviesM3uII.pauseTrailer(activity);
                return true;
            }

        } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchEdit.setEnabled(true);
            activity.searchEdit.requestFocus();
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F10 acts on activity.channelPosition, not the grid's selected position. It then
            // falls through to return false, leaving the event unconsumed.
            NormalMoviesM3uII.toggleFavoriteOrDelete(activity, activity.channelPosition);
        }
        return false;
    }
}
