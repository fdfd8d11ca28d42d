/*
 * On D-pad left key-down, moves focus to the static appPasswordTopButton of the settings activity
 * and consumes the key; every other key or action is passed on.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsLeftKeyListener2
        implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT &&
                event.getAction() == KeyEvent.ACTION_DOWN) {

            SettingXIIActivity.appPasswordTopButton.requestFocus();
            return true;
        }
        return false;
    }
}
