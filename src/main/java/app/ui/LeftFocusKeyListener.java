/*
 * Key listener that sends focus to the settings activity's static disable-all-lock button on D-pad
 * left key-down, consuming only that event.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class LeftFocusKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // That static field must already hold a button, or this call throws.
            SettingXIIActivity.disableAllLockButton.requestFocus();
            return true;
        }
        return false;
    }
}
