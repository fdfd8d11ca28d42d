/*
 * On a D-pad left key-down, moves focus to the settings screen's app-updates top button and
 * returns true; other keys and key-ups return false.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class DpadLeftKeyListener2 implements View.OnKeyListener {


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            SettingXIIActivity.appUpdatesTopButton.requestFocus();

            return true;
        }
        return false;
    }
}
