/*
 * Key listener that sends D-pad left presses to the settings activity's app-password top button.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyListener3 implements View.OnKeyListener {
    public LeftKeyListener3() {
    }

    @Override
    public boolean onKey(View view, int code, KeyEvent keyEvent) {
        // Only the key-down is consumed; the matching key-up and all other keys return false and
        // pass on.
        if (code == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.appPasswordTopButton.requestFocus();
            return true;
        }
        return false;
    }
}
