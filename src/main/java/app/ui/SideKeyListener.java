/*
 * Limits D-pad movement from a preferences view: right and down presses are consumed, and left
 * returns focus to the languages tab and hides the boot list.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

public final class SideKeyListener implements View.OnKeyListener {
    public final PreferencesFragment owner;

    public SideKeyListener(PreferencesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingXIIActivity.languagesTabButton.requestFocus();
            this.owner.bootListLayout.setVisibility(View.GONE);
            return true;
        }
        // Returning true for a down press keeps focus from leaving downward; up presses, other
        // keys and every key release return false.
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}
