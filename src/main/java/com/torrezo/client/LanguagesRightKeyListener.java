/*
 * On a D-pad right key-down, greys the languages tab and moves focus to audioLanguageButton2,
 * consuming the key. Other events return false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class LanguagesRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.languagesTabButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            SettingXIIActivity.audioLanguageButton2.requestFocus();
            return true;
        }
        return false;
    }
}
