/*
 * A D-pad down key-down moves focus to the general defaults fragment's selected-language button
 * and sets the general tab to its unfocused background. That static button must already be
 * assigned; other keys fall through.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.DefaultsGeneralFragment;

public final class DefaultsGeneralDownKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            DefaultsGeneralFragment.selectedLanguageButton.requestFocus();
            SettingXIIActivity.defaultsGeneralButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
            return true;
        }
        return false;
    }
}
