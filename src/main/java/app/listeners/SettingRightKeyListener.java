/*
 * Key listener for the parental lock button: on a right press, focus goes to the fragment's change
 * password button and the lock button gets its unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.ParentalLockFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingRightKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int i, KeyEvent key) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && key.getAction() == KeyEvent.ACTION_DOWN) {
                ParentalLockFragment.changePasswordButton.requestFocus();
                SettingActivity.parentalLockButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
                // Consuming the press keeps default focus navigation from overriding the move;
                // other keys pass through.
                return true;
        }
        return false;
    }
}
