/*
 * Handles the right key on the settings screen by moving focus to the reminder fragment's add
 * button and consuming the key.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

import app.ui.ReminderFragment;

public final class SettingKeyListener5 implements View.OnKeyListener {

    public final SettingActivity activity;

    public SettingKeyListener5(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            ReminderFragment reminderFragment = this.activity.styleStateHolder;
            // A failed focus request, for example with no fragment set, is printed, and the button
            // styling below still runs.
            try {
                reminderFragment.addReminderButton.requestFocus();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The left reminder button is drawn as unfocused because focus has moved into the
            // fragment.
            SettingActivity.reminderButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        return false;
    }
}
