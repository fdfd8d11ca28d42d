/*
 * Handles key-down events on the NormalSeriesM3uII series grid. Back, or left from a grid position
 * divisible by seven, pauses the trailer, disables search, scrolls the horizontal category strip
 * fully left and shows the group image. F9 enables and focuses search. F10 toggles the favourite
 * at previousItemIndex.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesM3uII;

public final class NormalSeriesKeyListener implements View.OnKeyListener {

    public final NormalSeriesM3uII seriesActivity;

    public NormalSeriesKeyListener(NormalSeriesM3uII seriesActivity) {
        this.seriesActivity = seriesActivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {

        // This branch does not return true, so the back key falls through to return false and is
        // not consumed; other back handling still runs after the reset.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            NormalSeriesM3uII.pauseTrailer(seriesActivity);
            seriesActivity.searchEdit.setEnabled(false);
            seriesActivity.horizontalScroll.setSmoothScrollingEnabled(true);
            seriesActivity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            seriesActivity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            seriesActivity.groupChannelImage.setVisibility(View.VISIBLE);
        } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int position = seriesActivity.channelGrid.getSelectedItemPosition();
            // Positions 0, 7 and 14 consume the key here. Any other position, including -1 when
            // nothing is selected, returns false so the grid handles the move.
            if (position % 7 == 0) {
                seriesActivity.searchEdit.setEnabled(false);
                seriesActivity.horizontalScroll.setSmoothScrollingEnabled(true);
                seriesActivity.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                seriesActivity.horizontalScroll.fullScroll(View.FOCUS_LEFT);
                seriesActivity.groupChannelImage.setVisibility(View.VISIBLE);
                NormalSeriesM3uII.pauseTrailer(seriesActivity);
                return true;
            }
        } else if (i == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            seriesActivity.searchEdit.setEnabled(true);
            seriesActivity.searchEdit.requestFocus();
            return true;
        } else if (i == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The F10 key is also not consumed after the toggle.
            NormalSeriesM3uII.toggleFavorite(seriesActivity, seriesActivity.previousItemIndex);
        }
        return false;
    }
}
