/*
 * Focus handler for the network entry in settings: gaining focus highlights the static internet
 * top button, shows the network side buttons in place of the groups and privacy ones, and hides
 * networkLayout; losing focus makes the button transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener9 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener9(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View topButton = SettingActivity.internetTopButton;
        if (hasFocus) {
            topButton.setBackgroundResource(R.drawable.focus_top);
            SettingActivity.groupsLeftButtonsLayout.setVisibility(View.GONE);
            SettingActivity.privacyLeftButtonsLayout.setVisibility(View.GONE);
            SettingActivity.networkLeftButtonsLayout.setVisibility(View.VISIBLE);
            this.activity.networkLayout.setVisibility(View.GONE);
            return;
        }
        // Only the background is reset on focus loss; the layouts keep their state.
        topButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
    }
}
