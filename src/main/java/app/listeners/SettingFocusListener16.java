/*
 * Handles focus on the reset-all-groups settings button. Gaining focus highlights it, unhighlights
 * the edit-groups button, hides the four group editors and shows either the reset panel or a login
 * prompt. Losing focus makes the button's background transparent.
 */
package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener16 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener16(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.resetAllGroupButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.editGroupsTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.liveGroupsLayout.setVisibility(View.GONE);
            activity.movieGroupsLayout.setVisibility(View.GONE);
            activity.seriesGroupsLayout.setVisibility(View.GONE);
            activity.radioGroupsLayout.setVisibility(View.GONE);
            // Only a registered user gets the reset panel. Otherwise the login-first panel takes
            // its place, so exactly one of the two is visible.
            if (SettingsStore.isRegistered(activity)) {
                activity.loginFirstLayout.setVisibility(View.GONE);
                activity.resetAllGroupsLayout.setVisibility(View.VISIBLE);
            } else {
                activity.loginFirstLayout.setVisibility(View.VISIBLE);
                activity.resetAllGroupsLayout.setVisibility(View.GONE);
            }
            // Returning here stops the focus-lost step below from running after a focus gain.
            return;
        }
        SettingActivity.resetAllGroupButton.setBackgroundColor(activity.getColor(R.color.transparent));
    }
}
