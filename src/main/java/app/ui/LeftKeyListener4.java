/*
 * Sends a left D-pad press from the view this listener is attached to onto the static
 * subtitleLanguageButton of SettingXIIActivity.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftKeyListener4 implements View.OnKeyListener {
    @Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
        // Only the key-down of DPAD_LEFT is consumed. Its key-up and every other key return false,
        // so normal handling goes on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.subtitleLanguageButton.requestFocus();
            return true;
        }
        return false;
    }
}
