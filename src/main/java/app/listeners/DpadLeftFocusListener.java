/*
 * Handles D-pad left on the season page by sending focus back to the seasons list at the stored
 * selected season. Only the ACTION_DOWN of DPAD_LEFT is consumed; every other key returns false.
 */
package app.listeners;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.series_season_page_stalker;

public final class DpadLeftFocusListener implements View.OnKeyListener {
    public final series_season_page_stalker seasonPage;

    public DpadLeftFocusListener(series_season_page_stalker activity) {
        this.seasonPage = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The refocus runs 100 ms later on a Handler for the current thread's looper. When
            // seasons is empty nothing is selected, yet the key is still consumed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (seasonPage.seasons.size() > 0) {
                        seasonPage.seasonsList.setSelection(seasonPage.selectedSeason);
                        seasonPage.seasonsList.requestFocus();
                    }
                }
            },100);
            return true;
        } else {
            return false;
        }
    }
}
