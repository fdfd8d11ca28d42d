/*
 * Focus handler for the MAC address tab. Gaining focus clears the preference and clear-history
 * highlights, highlights this tab, unhighlights the portals button, and shows the select-MAC panel
 * while hiding the preference and clear-history panels.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingTabFocusListener3 implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingTabFocusListener3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Nothing happens on focus loss, so this tab's highlight stays until other code changes
        // it.
        if (hasFocus) {
            SettingActivity.preferenceButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
            SettingActivity.clearHistoryButton.setBackgroundColor(this.activity.getColor(R.color.transparent));
            SettingActivity.macAddressButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            this.activity.selectMacIdLayout.setVisibility(View.VISIBLE);
            this.activity.preferenceLayout.setVisibility(View.GONE);
            this.activity.clearHistoryLayout.setVisibility(View.GONE);
        }
    }
}
