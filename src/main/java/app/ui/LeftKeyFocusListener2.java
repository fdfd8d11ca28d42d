/*
 * Key listener that, on a D-pad left key-down, moves focus to the static bannerTimeButton of
 * SettingXIIActivity and reports the event as handled.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyFocusListener2 implements View.OnKeyListener {
    public LeftKeyFocusListener2() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // D-pad left pressed down
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.bannerTimeButton.requestFocus();
            handled = true;
        }
        // Other keys and key-ups return false, so they keep their default handling.
        return handled;
    }
}
