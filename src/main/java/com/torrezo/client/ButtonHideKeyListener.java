/*
 * Hides the four static action buttons of ClassicMoviesM3u when D-pad down is pressed on the view
 * it is attached to, and consumes only that key-down press. Every other key or action returns
 * false and passes on.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class ButtonHideKeyListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            ClassicMoviesM3u.playButton.setVisibility(View.GONE);
            ClassicMoviesM3u.favouriteButton.setVisibility(View.GONE);
            ClassicMoviesM3u.watchLaterButton.setVisibility(View.GONE);
            ClassicMoviesM3u.downloadButton.setVisibility(View.GONE);

            return true; // Consume the key event
        }
        return false; // Event not handled


    }
}
