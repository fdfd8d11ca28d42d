/*
 * Applies the five-second choice for the info display duration. It closes the defaults panel in
 * the settings activity and shows the left buttons again. It puts the choice on the
 * selected-duration button and focuses it, then saves the choice in the settings store. Finally it
 * sets PortalUtils.retryDelayMs to 5000 and hides the choice list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FiveSecondsClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public FiveSecondsClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedDurationButton.requestFocus();
        LiveTvDefaultsFragment.selectedDurationButton.setText(this.fragment.getString(R.string.five_sec_info));
        SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.five_sec_info));
        PortalUtils.retryDelayMs = 5000;
        this.fragment.infoDurationListLayout.setVisibility(View.GONE);
    }
}
