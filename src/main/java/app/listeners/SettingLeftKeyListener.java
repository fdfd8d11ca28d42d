/*
 * Key listener for the movies style button: pressing right moves focus to the premium checkbox and
 * gives the button its unfocused drawable.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingLeftKeyListener implements View.OnKeyListener {
    private final SettingActivity activity;

    public SettingLeftKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int i, KeyEvent key) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && key.getAction() == KeyEvent.ACTION_DOWN) {
                activity.mPremiumCheckbox.requestFocus();
                SettingActivity.moviesStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
                // Returning true consumes the press, so the default focus search does not move
                // focus elsewhere. Every other key is returned unhandled.
                return true;
        }
        return false;
    }
}
