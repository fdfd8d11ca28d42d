/*
 * Key handler that moves focus to SettingXIIActivity.liveGroupButton1 and consumes the event on a
 * D-pad left press, leaving every other key unhandled for default processing.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.liveGroupButton1.requestFocus();
            handled = true;
        }
        return handled;
    }
}
