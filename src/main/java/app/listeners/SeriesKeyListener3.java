/*
 * Handles remote keys on the series grid. Back, and Left from the first column, move focus to the
 * category list and scroll the horizontal strip fully left. F9 enables and focuses the search
 * field, and F10 restores the saved scrollPosition. Only key-down events act, and every other key
 * passes through.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalSeriesStalkerII;

public final class SeriesKeyListener3 implements View.OnKeyListener {
    public final NormalSeriesStalkerII stalker;

    public SeriesKeyListener3(NormalSeriesStalkerII normalSeriesStalkerII) {
        this.stalker = normalSeriesStalkerII;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            NormalSeriesStalkerII.focusCategoryList(this.stalker);
            this.stalker.searchEdit.setEnabled(false);
            this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
            this.stalker.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            this.stalker.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            this.stalker.groupChannelImage.setVisibility(View.VISIBLE);
            // Back returns false, so after this focus change the key still reaches the default
            // handling.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The grid is taken as 7 columns wide, so positions 0, 7 and 14 are the left edge.
            // Position 9 gives 9 % 7 = 2, and the grid handles the Left move itself.
            if (this.stalker.channelGrid.getSelectedItemPosition() % 7 != 0) {
                return false;
            }
            this.stalker.searchEdit.setEnabled(false);
            this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
            this.stalker.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            this.stalker.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            this.stalker.groupChannelImage.setVisibility(View.VISIBLE);
            NormalSeriesStalkerII.focusCategoryList(this.stalker);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            this.stalker.searchEdit.setEnabled(true);
            this.stalker.searchEdit.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            NormalSeriesStalkerII stalker = this.stalker;
            NormalSeriesStalkerII.restoreScroll(stalker, stalker.scrollPosition);
            // F10 is not consumed, so the event goes on to other handlers after the scroll is
            // restored.
            return false;
        }
        return false;
    }
}
