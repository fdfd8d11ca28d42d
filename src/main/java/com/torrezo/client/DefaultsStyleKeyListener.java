/*
 * Moves focus out of the defaults style tab on key-down only. Up returns to the defaults top tab
 * and gives it the focus_top background. Right moves to the general defaults button and greys the
 * style tab. Both directions are consumed; anything else returns false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

public final class DefaultsStyleKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.focus_top);
            SettingXIIActivity.defaultsTabButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.defaultsGeneralButton.requestFocus();
            SettingXIIActivity.defaultsStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }
        return false;
    }
}
