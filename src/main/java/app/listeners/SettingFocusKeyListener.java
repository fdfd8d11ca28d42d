/*
 * Stateless key listener: a D-pad right press moves focus to the factory reset fragment's static
 * button and gives the static disableAllLockButton its unfocused background. Only ACTION_DOWN is
 * consumed, and both static fields must be set before the key arrives.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.ui.FactoryResetFragment;

public final class SettingFocusKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    FactoryResetFragment.factoryResetButton.requestFocus();
                    SettingActivity.disableAllLockButton.setBackgroundResource(R.drawable.portals_setting_unfocus);
                    isHandled = true;
                }
                break;
        }
        return isHandled;
    }
}
