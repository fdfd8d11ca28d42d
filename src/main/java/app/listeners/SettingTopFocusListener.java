/*
 * Handles focus for the privacy tab in the settings top bar. On focus it highlights the tab, shows
 * the privacy buttons in the left column and hides the network and info button groups.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingTopFocusListener implements View.OnFocusChangeListener {

    public final SettingActivity activity;

    public SettingTopFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View privacyTopButton = SettingActivity.privacyTopButton;
        if (hasFocus) {
            privacyTopButton.setBackgroundResource(R.drawable.focus_top);
            this.activity.networkLayout.setVisibility(View.GONE);
            SettingActivity.networkLeftButtonsLayout.setVisibility(View.GONE);
            SettingActivity.infoLeftButtonsLayout.setVisibility(View.GONE);
            SettingActivity.privacyLeftButtonsLayout.setVisibility(View.VISIBLE);
            // The privacy content layout is hidden along with the network layout, so neither of
            // these two panels is visible just because the tab has focus.
            this.activity.privacyLayout.setVisibility(View.GONE);
        } else {
            privacyTopButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
        }
    }
}
