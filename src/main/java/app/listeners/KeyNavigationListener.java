/*
 * Key listener for the settings screen that steers D-pad focus through SettingActivity's static
 * buttons. Up gives the top interface button its focus drawable and focuses it. Right focuses the
 * live defaults button and shows the defaults style button as unfocused.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class KeyNavigationListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.interfaceTopButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.interfaceTopButton.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.liveDefaultsButton.requestFocus();
            SettingActivity.defaultsStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        // Other keys and all key-ups return false, so the view handles them as usual.
        return false;
    }
}
