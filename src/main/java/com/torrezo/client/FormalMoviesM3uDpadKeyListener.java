/*
 * On a D-pad down press, hides the play, favourite, watch-later and download buttons held in
 * static fields of FormalMoviesM3u.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class FormalMoviesM3uDpadKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Only the ACTION_DOWN half hides the buttons; the matching ACTION_UP does nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                FormalMoviesM3u.playButton.setVisibility(View.GONE);
                FormalMoviesM3u.favouriteButton.setVisibility(View.GONE);
                FormalMoviesM3u.watchLaterButton.setVisibility(View.GONE);
                FormalMoviesM3u.downloadButton.setVisibility(View.GONE);
            }
            // False leaves the event unconsumed, so focus still moves down as usual.
            return false;
        }
        return false;
    }
}
