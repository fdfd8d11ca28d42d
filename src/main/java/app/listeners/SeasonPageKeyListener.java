/*
 * Consumes a D-pad up key-down only while the season list has its first item selected, so focus
 * does not move up from the top season; every other key passes through.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.series_season_page_formal_stalker;

public final class SeasonPageKeyListener implements View.OnKeyListener {
    public final series_season_page_formal_stalker page;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && page.seasonsList.getSelectedItemPosition() == 0;
    }

    public SeasonPageKeyListener(series_season_page_formal_stalker page) {
        super();
        this.page = page;
    }
}
