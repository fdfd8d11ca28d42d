/*
 * On focus the VPN button is highlighted, the internet top tab shows its unfocused look and the
 * VPN layout replaces the network layout. On blur only the VPN button turns transparent, so the
 * VPN layout stays shown.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingFocusListener18 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingFocusListener18(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View vpnBtn = SettingActivity.vpnButton;
        if (hasFocus) {
            vpnBtn.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.internetTopButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.networkLayout.setVisibility(View.GONE);
            activity.vpnLayout.setVisibility(View.VISIBLE);
        } else {
            vpnBtn.setBackgroundColor(activity.getColor(R.color.transparent));
        }
    }
}
