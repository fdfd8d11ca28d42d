/*
 * Handles keys for the episode grid of the series details screen, treating the grid as five items
 * per row.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.SeriesNormalDetailsStalker;

public final class SeriesGridKeyListener implements View.OnKeyListener {

    public final SeriesNormalDetailsStalker stalker;

    public SeriesGridKeyListener(SeriesNormalDetailsStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                AdapterView episodeGrid = this.stalker.episodesGrid;
                // Pressing left on the first column, where the position is a multiple of 5, moves
                // focus to the seasons list, but the event is still not consumed.
                if (episodeGrid != null && episodeGrid.getSelectedItemPosition() % 5 == 0) {
                    this.stalker.seasonsList.requestFocus();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            AdapterView episodeGrid = this.stalker.episodesGrid;
            if (episodeGrid != null) {
                int position = episodeGrid.getSelectedItemPosition();
                int count = this.stalker.episodesGrid.getAdapter().getCount();
                // The last row holds count % 5 items, or a full 5 when that is 0. With 12
                // episodes, positions 10 and 11 are on it; with 10 episodes, positions 5 to 9 are.
                int rem = count % 5;

                // Swallow the key on the last row of the five-column grid
                if (position >= count - (rem != 0 ? rem : 5)) {
                    return true;
                }
            }
        }

        return false;
    }
}
