/*
 * Focus handler for the top edit-groups button in settings. Gaining focus highlights it, hides the
 * interface and network left-button columns along with the live groups, network and login-first
 * panels, and shows the groups left-button column. Losing focus only clears its background.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingTopFocusListener2 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingTopFocusListener2(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The button and the left-button columns are static fields of SettingActivity, while the
        // panels belong to this activity instance.
        View editGroupsButton = SettingActivity.editGroupsTopButton;
        if (hasFocus) {
            editGroupsButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.interfaceLeftButtonsLayout.setVisibility(View.GONE);
            activity.liveGroupsLayout.setVisibility(View.GONE);
            SettingActivity.networkLeftButtonsLayout.setVisibility(View.GONE);
            activity.networkLayout.setVisibility(View.GONE);
            activity.loginFirstLayout.setVisibility(View.GONE);
            SettingActivity.groupsLeftButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            editGroupsButton.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
