/*
 * Click handler for the four-retries option. It closes the defaults panel in the settings
 * activity, shows the choice on the host's button, saves the choice, and sets the live retry limit
 * to 4.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/** Selects the "four time" stream retry setting. */
public final class FourTimeClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment host;

    public FourTimeClickListener(LiveTvDefaultsFragment host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // These are static views of SettingXIIActivity, changed directly to return the screen to
        // the left button column.
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        host.selectedStreamButton.requestFocus();
        host.selectedStreamButton.setText(host.getString(com.torrezo.client.R.string.four_time));
        // The stored setting is the localized four_time string, and the next line sets the numeric
        // limit, so both the saved preference and the running session change.
        SettingsStore.setStreamRetries(host.getActivity(), host.getActivity().getString(com.torrezo.client.R.string.four_time));
        PortalUtils.maxRetries = 4;
        host.streamListLayout.setVisibility(View.GONE);
    }
}
