/*
 * On a D-pad down press, hides the play, favourite and watch-later buttons in FormalSeriesM3u's
 * static fields; it has no download button.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class FormalSeriesM3uDpadKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Acts only on ACTION_DOWN, not on the key release.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                FormalSeriesM3u.playButton.setVisibility(View.GONE);
                FormalSeriesM3u.favouriteButton.setVisibility(View.GONE);
                FormalSeriesM3u.watchLaterButton.setVisibility(View.GONE);
            }
            // False lets the system still move focus down.
            return false;
        }
        return false;
    }
}
