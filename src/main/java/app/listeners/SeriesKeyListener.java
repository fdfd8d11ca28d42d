/*
 * Key handler for the NormalSeriesM3u series grid that reacts only to key-down events. Back pauses
 * the trailer and scrolls the horizontal layout fully left with the group icon shown, but returns
 * false so the press goes on to other handlers. D-pad left does the same from the grid's first
 * column and consumes the key. F9 enables and focuses search, and F10 calls toggleFavoriteOrDelete
 * for the current page.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3u;

public final class SeriesKeyListener implements android.view.View.OnKeyListener {
    public final NormalSeriesM3u activity;

    public SeriesKeyListener(NormalSeriesM3u activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // position % 4 == 0 is the leftmost of four columns, such as positions 0, 4 and 8.
                // Other positions fall through and return false, so the grid handles the move.
                if (this.activity.channelGrid.getSelectedItemPosition() % 4 == 0) {
                    this.activity.searchEdit.setEnabled(false);
                    this.activity.horizontalScroll.setSmoothScrollingEnabled(true);
                    this.activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                    this.activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
                    this.activity.groupChannelIcon.setVisibility(View.VISIBLE);
                    NormalSeriesM3u.pauseTrailer(this.activity);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
                // F9 is consumed after search is enabled and given focus.
                this.activity.searchEdit.setEnabled(true);
                this.activity.searchEdit.requestFocus();
                return true;
            }
            // F10 is not consumed: false is returned even after the toggle.
            if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN)
                NormalSeriesM3u.toggleFavoriteOrDelete(this.activity, this.activity.currentPage);
            return false;
        }
        // On back the trailer is paused first, then the layout is reset, without consuming the
        // event.
        NormalSeriesM3u.pauseTrailer(this.activity);
        this.activity.searchEdit.setEnabled(false);
        this.activity.horizontalScroll.setSmoothScrollingEnabled(true);
        this.activity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
        this.activity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
        this.activity.groupChannelIcon.setVisibility(View.VISIBLE);
        return false;
    }
}
