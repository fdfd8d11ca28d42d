/*
 * Moves focus to the activity's static aspect-ratio button when D-pad left is pressed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyListener implements View.OnKeyListener {
    public LeftKeyListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events and all other keys return false, so the view's normal key handling still
        // runs.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.aspectRatioButton2.requestFocus();
        return true;
    }
}
