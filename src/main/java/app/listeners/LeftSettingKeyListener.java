/*
 * On a D-pad right press in the settings screen, moves focus to the activity's rNormalCheckbox and
 * resets the static radioStyleButton to its unfocused background. Only the ACTION_DOWN event is
 * consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class LeftSettingKeyListener implements View.OnKeyListener {
    public final SettingActivity activity;

    public LeftSettingKeyListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isHandled = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    activity.rNormalCheckbox.requestFocus();
                    // radioStyleButton is static on SettingActivity, so it must already be
                    // assigned before this key arrives.
                    SettingActivity.radioStyleButton.setBackgroundResource(R.drawable.left_setting_unfocus);
                    isHandled = true;
                }
                break;
        }
        return isHandled;
    }
}
