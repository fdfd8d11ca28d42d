/*
 * Click handler for the two-time stream retry choice. It closes the defaults panel, returns focus
 * to the selected-stream button with the new label, saves the choice and hides the choice list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class TwoTimeClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment host;

    public TwoTimeClickListener(LiveTvDefaultsFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton
                .setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout
                .setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedStreamButton.requestFocus();
        LiveTvDefaultsFragment.selectedStreamButton
                .setText(host.getString(R.string.two_time));
        SettingsStore.setStreamRetries(host.getActivity(), host.getActivity().getString(R.string.two_time));
        // The stored value is localized text, while the live retry count is set directly in the
        // static maxRetries field.
        PortalUtils.maxRetries = 2;
        host.streamListLayout.setVisibility(View.GONE);
    }
}
