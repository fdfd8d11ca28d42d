/*
 * On a D-pad up press, focuses the static movies-defaults button and returns true, consuming the
 * event so the default upward focus search does not run.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SettingsUpKeyListener2 implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.defaultsMoviesButton.requestFocus();
        return true;
    }
}
