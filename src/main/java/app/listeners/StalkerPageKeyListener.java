/*
 * Moves focus from the episodes grid back to the seasons list, after a 100 ms delay, when left is
 * pressed on the D-pad at an even grid position.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

public final class StalkerPageKeyListener implements View.OnKeyListener {
    public final series_season_page_formal_stalker activity;
    public StalkerPageKeyListener(series_season_page_formal_stalker activity) {
        this.activity = activity;
    }
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press triggers once. Positions 0, 2, 4 and so on pass
        // the % 2 test.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && this.activity.episodesGrid.getSelectedItemPosition() % 2 == 0) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // The season at selectedSeasonIndex is selected again before the list requests
                    // focus, and only if any seasons exist.
                    if (activity.seasons.size() > 0) {
                        activity.seasonsList.setSelection(activity.selectedSeasonIndex);
                        activity.seasonsList.requestFocus();
                    }

                }
            }, 100L);
            // The key is consumed even when the seasons list is empty. Every other key passes
            // through unconsumed.
            return true;
        } else {
            return false;
        }
    }


}
