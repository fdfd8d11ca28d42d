/*
 * Handles remote keys on the Stalker movies grid, and only key-down events act. Back always resets
 * the view: it stops the trailer, disables search, scrolls the horizontal pane fully left, shows
 * the group channel image and consumes the key. Left does the same only at a position divisible by
 * 4. F9 enables and focuses search. F10 toggles the favourite at selectedIndex.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.NormalMoviesStalker;

public final class MoviesKeyListener implements View.OnKeyListener {
    public final NormalMoviesStalker stalker;

    public MoviesKeyListener(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            NormalMoviesStalker stalker = this.stalker;
            stalker.stopTrailer();
            this.stalker.searchEdit.setEnabled(false);
            this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
            // arrowScroll moves one step left, and fullScroll then jumps to the far left edge.
            this.stalker.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
            this.stalker.horizontalScroll.fullScroll(View.FOCUS_LEFT);
            this.stalker.groupChannelImage.setVisibility(View.VISIBLE);
            this.stalker.getClass();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Positions 0, 4, 8 and so on are the left edge of a four-column grid. Any other left
            // press returns false, so the grid moves its own selection.
            if (this.stalker.moviesGrid.getSelectedItemPosition() % 4 == 0) {
                this.stalker.searchEdit.setEnabled(false);
                this.stalker.horizontalScroll.setSmoothScrollingEnabled(true);
                this.stalker.horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                this.stalker.horizontalScroll.fullScroll(View.FOCUS_LEFT);
                this.stalker.groupChannelImage.setVisibility(View.VISIBLE);
                this.stalker.stopTrailer();
                this.stalker.getClass();
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.stalker.searchEdit.setEnabled(true);
            this.stalker.searchEdit.requestFocus();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_F10 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        } else {
            NormalMoviesStalker stalker = this.stalker;
            stalker.toggleFavourite(stalker.selectedIndex);
            // F10 returns false after toggling, so the event is not consumed and default handling
            // still runs.
            return false;
        }
    }
}
