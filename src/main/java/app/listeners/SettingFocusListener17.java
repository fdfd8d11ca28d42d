/*
 * Focus listener for SettingActivity's internet entry. Gaining focus highlights it, shows the
 * network layout instead of the VPN layout, hides a visible web view and refreshes the network
 * status. Losing focus makes the button transparent.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener17 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener17(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.internetButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.internetTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            this.activity.networkLayout.setVisibility(View.VISIBLE);
            this.activity.vpnLayout.setVisibility(View.GONE);
            // The web view is stopped only when its container was visible, so hiding and stopping
            // happen together.
            if (SettingActivity.webViewContainer.getVisibility() == View.VISIBLE) {
                SettingActivity.webViewContainer.setVisibility(View.GONE);
                this.activity.fastWebView.stopLoading();
            }
            this.activity.updateNetworkStatus();
        } else {
            SettingActivity.internetButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
        }
    }
}
