/*
 * On a D-pad right key-down, focuses the parental lock fragment's change-password button and greys
 * the parental control top tab. That static button must already be assigned; other events return
 * false.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ParentalLockFragment;

public final class ParentalControlRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            ParentalLockFragment.changePasswordButton.requestFocus();
            SettingXIIActivity.parentalControlTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
