/*
 * Handles choosing "off" in the Live TV info-duration list. It closes the defaults panel held in
 * SettingXIIActivity's static views and returns focus to the duration button with the off label.
 * It then saves that label through SettingsStore, sets the shared PortalUtils.retryDelayMs to
 * zero, and hides the option list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class OffSettingClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public OffSettingClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedDurationButton.requestFocus();
        LiveTvDefaultsFragment.selectedDurationButton.setText(fragment.getString(R.string.off_info));
        SettingsStore.setInfoDuration(fragment.getActivity(),
                                      fragment.getActivity().getString(R.string.off_info));
        // The static field is set here as well as saved, so any code reading
        // PortalUtils.retryDelayMs sees the new value at once.
        PortalUtils.retryDelayMs = 0;
        fragment.infoDurationListLayout.setVisibility(View.GONE);
    }
}
