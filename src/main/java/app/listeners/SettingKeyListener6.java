/*
 * On a right D-pad press, moves focus to the check-update button of the on-air update fragment,
 * shows the onair button as unfocused, and consumes the key.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.OnAirUpdateFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingKeyListener6 implements View.OnKeyListener {
    public final SettingActivity activity;

    public SettingKeyListener6(SettingActivity s) {
        activity = s;
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            OnAirUpdateFragment fragment = activity.groupStateHolder;
            try {
                // Failures, such as a null fragment, are printed and the background still changes.
                fragment.checkUpdateButton.requestFocus();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            SettingActivity.onairUpdateButton.setBackgroundResource(R.drawable.left_setting_unfocus);


            return true;
        }
        // Every other key, and the key-up of a right press, is left to default handling.
        return false;

    }


}
