/*
 * Focus handler for the radio-groups tab on the settings screen. Gaining focus highlights the tab,
 * unhighlights the top edit-groups button, and hides the live, movie, series and reset group
 * panels. It then shows either the radio groups panel or a login-first panel, based on
 * SettingsStore.isRegistered. Losing focus only makes the tab background transparent and leaves
 * the panels as they are.
 */
package app.listeners;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener15 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener15(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.radioGroupButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.editGroupsTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            this.activity.liveGroupsLayout.setVisibility(View.GONE);
            this.activity.movieGroupsLayout.setVisibility(View.GONE);
            this.activity.seriesGroupsLayout.setVisibility(View.GONE);
            this.activity.resetAllGroupsLayout.setVisibility(View.GONE);
            // Registration is read each time focus arrives, so a login made after the screen
            // opened is reflected the next time this tab gains focus.
            if (SettingsStore.isRegistered(this.activity)) {
                this.activity.loginFirstLayout.setVisibility(View.GONE);
                this.activity.radioGroupsLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.activity.loginFirstLayout.setVisibility(View.VISIBLE);
            this.activity.radioGroupsLayout.setVisibility(View.GONE);
            return;
        }
        SettingActivity.radioGroupButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
    }
}
