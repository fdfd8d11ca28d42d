/*
 * Focus handler that switches the settings screen to the IPTV market panel when its view gains
 * focus. It highlights the market button, clears the clear-history and portals highlights, hides
 * the clear-history layout and shows the market layout. Losing focus changes nothing.
 */
package app.listeners;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingActivity;

public final class SettingPanelFocusListener implements View.OnFocusChangeListener {
    public final SettingActivity activity;

    public SettingPanelFocusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SettingActivity.clearHistoryButton.setBackgroundColor(activity.getColor(R.color.transparent));
            SettingActivity.iptvMarketButton.setBackgroundResource(R.drawable.focus_left);
            SettingActivity.portalsButton.setBackgroundResource(R.drawable.top_setting_unfocus);
            activity.clearHistoryLayout.setVisibility(View.GONE);
            activity.iptvMarketLayout.setVisibility(View.VISIBLE);
        }
    }
}
