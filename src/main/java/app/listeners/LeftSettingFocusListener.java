/*
 * Drives the Add New Portals tab of SettingActivity. Gaining focus highlights that button, resets
 * the other three left-column buttons and shows only portalsLayout. Losing focus just clears its
 * own highlight.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

/**
 * When the Add New Portals button gains focus, shows the portals section
 * and hides other left-column sections.
 */
public final class LeftSettingFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity settingActivity;

    public LeftSettingFocusListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The buttons are static fields of SettingActivity while the layouts are instance
            // fields. This relies on the static buttons having been set for the activity instance
            // passed in.
            SettingActivity.addNewPortalsButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            SettingActivity.historyButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
            SettingActivity.preferenceButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
            settingActivity.portalsLayout.setVisibility(View.VISIBLE);
            settingActivity.historyLayout.setVisibility(View.GONE);
            settingActivity.preferenceLayout.setVisibility(View.GONE);
            // portalsContainer and notesText are hidden as well, even though portalsLayout becomes
            // visible.
            settingActivity.portalsContainer.setVisibility(View.GONE);
            settingActivity.notesText.setVisibility(View.GONE);
        } else {
            SettingActivity.addNewPortalsButton.setBackgroundColor(settingActivity.getColor(R.color.transparent));
        }
    }
}
