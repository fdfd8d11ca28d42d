/*
 * Click handler for the three-second entry of the info duration list. It saves that choice, sets
 * the shared retry delay to 3000 milliseconds, labels and focuses the duration button, and closes
 * the list. It also switches the settings screen from the defaults layout back to the left
 * buttons, with the defaults tab unfocused.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class ThreeSecondClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;


    public ThreeSecondClickListener(LiveTvDefaultsFragment switchQualitiesFragment) {
        fragment = switchQualitiesFragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedDurationButton.requestFocus();
        LiveTvDefaultsFragment.selectedDurationButton.setText(fragment.getString(R.string.three_sec_info));
        SettingsStore.setInfoDuration(fragment.getActivity(), fragment.getActivity().getString(R.string.three_sec_info));
        PortalUtils.retryDelayMs = 3000;
        fragment.infoDurationListLayout.setVisibility(View.GONE);
    }
}
