/*
 * Key listener that hides the play, favourite and watch-later buttons in ClassicSeriesM3u's static
 * fields on a D-pad down press and consumes that key, while other keys pass through.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class HideButtonsKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            ClassicSeriesM3u.playButton.setVisibility(View.GONE);
            ClassicSeriesM3u.favouriteButton.setVisibility(View.GONE);
            ClassicSeriesM3u.watchLaterButton.setVisibility(View.GONE);
            return true;
        }
        return false; }
}
