/*
 * Key listener that, on a D-pad left key-down, moves focus to SettingXIIActivity's static
 * epgOffsetButton and consumes the event; key-up events and all other keys return false and pass
 * on.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class FocusOnLeftKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.epgOffsetButton.requestFocus();
        return true;
    }
}
