package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

/**
 * Same behaviour as the listener set on downloadButton in ClassicMoviesStalker.onCreate.
 */
public final class ClassicMoviesHideButtonsKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 20 is KEYCODE_DPAD_DOWN and 0 is ACTION_DOWN.
        if (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        ClassicMoviesStalker.playButton.setVisibility(View.GONE);
        ClassicMoviesStalker.favouriteButton.setVisibility(View.GONE);
        ClassicMoviesStalker.watchLaterButton.setVisibility(View.GONE);
        ClassicMoviesStalker.downloadButton.setVisibility(View.GONE);
        return true;
    }
}
