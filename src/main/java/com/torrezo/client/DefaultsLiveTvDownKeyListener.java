/*
 * A D-pad down key-down moves focus to the live TV defaults fragment's selected-ratio button and
 * sets the live TV tab to its unfocused background. That static button must already be assigned;
 * other keys fall through.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.LiveTvDefaultsFragment;

public final class DefaultsLiveTvDownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
            SettingXIIActivity.defaultsLiveTvButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return false;
    }
}
