package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.SettingXIIActivity;

/**
 * Key listener for a preferences list: D-pad right and up key-downs are swallowed, left key-down
 * sends focus to the activity's languages tab button and hides the owner's startup list layout,
 * and other events pass through.
 */
public final class PreferencesKeyListener implements View.OnKeyListener {
    public final PreferencesFragment owner;
    public PreferencesKeyListener(PreferencesFragment preferencesFragment) {
        this.owner = preferencesFragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        // Key-up events, including those of right and up, fall through to false.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        SettingXIIActivity.languagesTabButton.requestFocus();
        this.owner.startupListLayout.setVisibility(View.GONE);
        return true;
    }
}
