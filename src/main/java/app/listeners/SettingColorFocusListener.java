/*
 * Handles focus on the clear-history button and changes nothing when focus is lost. On focus, the
 * clear-history button is highlighted, the MAC address and IPTV market buttons turn transparent
 * and the portals tab shows its unfocused look. Of the three panels, only the clear-history layout
 * stays visible.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingColorFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingColorFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.macAddressButton.setBackgroundColor(activity.getColor(R.color.transparent));
            SettingActivity.iptvMarketButton.setBackgroundColor(activity.getColor(R.color.transparent));
            SettingActivity.clearHistoryButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.clearHistoryLayout.setVisibility(View.VISIBLE);
            activity.selectMacIdLayout.setVisibility(View.GONE);
            activity.iptvMarketLayout.setVisibility(View.GONE);
        }
    }
}
