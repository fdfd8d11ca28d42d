/*
 * Key listener that handles a D-pad left press by moving focus to SettingXIIActivity's first menu
 * button and consuming the event.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingKeyListener implements View.OnKeyListener {
    public SettingKeyListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events and all other keys return false, so the view's default key handling still
        // runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.menuFirstButton.requestFocus();
            return true;
        }
        return false;
    }
}
