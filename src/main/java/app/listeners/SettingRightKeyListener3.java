/*
 * Handles a right D-pad press on the watched view in SettingActivity. Focus moves to the left menu
 * fragment's top button, which gets its focused drawable, and the news button is set to unfocused.
 * Returning true consumes that key down; any other key, and the key up, fall through to default
 * handling.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.ui.LeftMenuFragment;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingRightKeyListener3 implements View.OnKeyListener {
    private final SettingActivity activity;

    public SettingRightKeyListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The radio style layout is asked for focus first and the top button second, so focus
            // ends on the button if it can take it.
            activity.extraFragment.radioStyleLayout.requestFocus();
            LeftMenuFragment.leftMenuTopButton.requestFocus();
            LeftMenuFragment.leftMenuTopButton.setBackgroundResource(R.drawable.setting_button_top_focus);
            SettingActivity.newsButton.setBackgroundResource(R.drawable.left_setting_unfocus);
            return true;
        }

        return false;
    }
}
