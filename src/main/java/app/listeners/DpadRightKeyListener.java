/*
 * Key listener that moves focus from a settings entry to the premium series checkbox on D-pad
 * right, and resets the series style button to its unfocused background.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class DpadRightKeyListener implements View.OnKeyListener {
    public final SettingActivity activity;

    public DpadRightKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down of D-pad right is consumed; its key-up and every other key return
        // false for default handling.
        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        activity.sPremiumCheckbox.requestFocus();
        SettingActivity.seriesStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
        return true;
    }
}
