/*
 * Key listener for the stalker season list that reports certain up-key presses as handled, so the
 * view's default handling of them does not run.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.series_season_page_stalker;

public final class SeasonListKeyListener implements View.OnKeyListener {
    public final series_season_page_stalker stalker;
    public SeasonListKeyListener(series_season_page_stalker stalker) {this.stalker = stalker;}
    
    // Consumes DPAD_UP presses while the first season is selected
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the ACTION_DOWN event is consumed. The matching ACTION_UP and every other key
        // return false and get normal handling.
        return keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN && stalker.seasonsList.getSelectedItemPosition() == 0;
    }
}
