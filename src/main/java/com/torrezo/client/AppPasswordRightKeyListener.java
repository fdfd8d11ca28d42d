/*
 * Handles D-pad right presses on the app password tab. Focus moves into the lock fragment: to its
 * create-password button when that button is visible, otherwise to its change-password button. The
 * tab is then repainted as unfocused.
 */
package com.torrezo.client;

import android.view.KeyEvent;
import android.view.View;

import app.ui.OnairLockFragment;

public final class AppPasswordRightKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down half of the press is acted on. Returning true consumes it, so the
        // event is not passed on to the view's own key handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (OnairLockFragment.createPasswordButton.getVisibility() == View.VISIBLE) {
                OnairLockFragment.createPasswordButton.requestFocus();
            } else {
                OnairLockFragment.changePasswordButton.requestFocus();
            }
            SettingXIIActivity.appPasswordTopButton.setBackgroundResource(R.drawable.settings_ii_unfocus);
            return true;
        }
        return false;
    }
}
