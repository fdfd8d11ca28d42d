/*
 * Key listener that, when the D-pad left key is pressed, moves focus to SettingXIIActivity's
 * parental control top button and consumes the event.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class FocusLeftKeyListener implements View.OnKeyListener {
    public FocusLeftKeyListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled, so the key-up and every other key return false and fall
        // through to default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.parentalControlTopButton.requestFocus();
            return true;
        }
        return false;
    }
}
