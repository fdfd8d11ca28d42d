/*
 * On a right-arrow press, gives the static preferenceButton its unfocused background and moves
 * focus to the static startupButton. A left-arrow key-down is consumed with no action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.PreferencesFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusKeyListener2 implements View.OnKeyListener {
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i != KeyEvent.KEYCODE_DPAD_RIGHT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
        }
        SettingActivity.preferenceButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        PreferencesFragment.startupButton.requestFocus();
        return true;
    }
}
