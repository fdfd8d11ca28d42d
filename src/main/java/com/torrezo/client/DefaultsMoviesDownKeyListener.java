/*
 * A D-pad down key-down moves focus to the movies/series defaults fragment's trailer auto-start
 * button and sets the movies tab to its unfocused background. That static button must already be
 * assigned; other keys fall through.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.DefaultsMoviesSeriesFragment;

public final class DefaultsMoviesDownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.requestFocus();
            SettingXIIActivity.defaultsMoviesButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return false;
    }
}
