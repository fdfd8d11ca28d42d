package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingActivity;

/**
 * Moves focus to backgroundButton on a DPAD-right key-down.
 */
public class RightKeyFocusListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingActivity.backgroundButton.requestFocus();
            // Only that event is consumed, and all other keys pass on.
            return true;
        }
        return false;
    }
}
