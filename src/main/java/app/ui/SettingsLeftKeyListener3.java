/*
 * On a D-pad left press, moves focus to the settings activity's static reminder button and returns
 * false, so the event stays unconsumed for other handlers.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsLeftKeyListener3 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.reminderButton.requestFocus();
        return false;
    }
}
