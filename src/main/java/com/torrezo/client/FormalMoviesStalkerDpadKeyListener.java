/*
 * On a D-pad down press, hides the play, favourite, watch-later and download buttons held in
 * static fields of FormalMoviesStalker.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class FormalMoviesStalkerDpadKeyListener implements View.OnKeyListener {

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Only the press itself, ACTION_DOWN, hides them; the release does nothing.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                FormalMoviesStalker.playButton.setVisibility(View.GONE);
                FormalMoviesStalker.favouriteButton.setVisibility(View.GONE);
                FormalMoviesStalker.watchLaterButton.setVisibility(View.GONE);
                FormalMoviesStalker.downloadButton.setVisibility(View.GONE);
            }
            // Returning false leaves the event unconsumed, so normal focus movement still happens.
            return false;
        }
        return false;
    }
}
