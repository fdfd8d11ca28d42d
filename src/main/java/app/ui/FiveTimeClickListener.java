/*
 * Click handler for the five-retries option. It closes the defaults panel in the settings
 * activity, shows the choice on the host's button, saves the choice, and sets the live retry limit
 * to 5.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/** Selects the "five time" stream retry setting. */
public final class FiveTimeClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment host;

    public FiveTimeClickListener(LiveTvDefaultsFragment host) { this.host = host; }

    @Override
    public void onClick(View v) {
        // These are static views of SettingXIIActivity, changed directly to return the screen to
        // the left button column.
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        host.selectedStreamButton.requestFocus();
        host.selectedStreamButton.setText(host.getString(R.string.five_time));
        // The saved value is the localized five_time string, while maxRetries gets the number, so
        // both the stored setting and the current session change.
        SettingsStore.setStreamRetries(host.getActivity(), host.getActivity().getString(R.string.five_time));
        PortalUtils.maxRetries = 5;
        host.streamListLayout.setVisibility(View.GONE);
    }
}
