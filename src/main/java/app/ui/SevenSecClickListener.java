package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/** Selects the "seven seconds" info duration of the live TV defaults. */
public final class SevenSecClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;

    public SevenSecClickListener(LiveTvDefaultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedDurationButton.requestFocus();
        LiveTvDefaultsFragment.selectedDurationButton.setText(this.fragment.getString(R.string.seven_sec_info));
        SettingsStore.setInfoDuration(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.seven_sec_info));
        // Seven seconds, as StartActivity reads the stored choice back.
        PortalUtils.retryDelayMs = 7000;
        this.fragment.infoDurationListLayout.setVisibility(View.GONE);
    }
}
