/*
 * Moves focus to the settings screen's download-threshold button when the D-pad left key goes down
 * and consumes that event; anything else returns false.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class DownThresholdLeftKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.downThresholdButton.requestFocus();
            return true;
        }
        return false;
    }
}
