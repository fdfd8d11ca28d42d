/*
 * Click handler for the stream retry option labelled three_time. It restores the settings tab look
 * and the left interface buttons, hides the defaults layout and the options list, and shows the
 * choice on the selected stream button.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class ThreeTimeClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public ThreeTimeClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedStreamButton.requestFocus();
        LiveTvDefaultsFragment.selectedStreamButton.setText(fragment.getString(R.string.three_time));
        // The choice is kept in two places: the label string goes to SettingsStore, and the number
        // 3 goes to PortalUtils.maxRetries for the running app.
        SettingsStore.setStreamRetries(fragment.getActivity(), fragment.getActivity().getString(R.string.three_time));
        PortalUtils.maxRetries = 3;
        fragment.streamListLayout.setVisibility(View.GONE);
    }
}
