/*
 * Applies the "off" choice for trailer volume. It closes the defaults panel in the settings
 * activity and shows the left buttons. It puts the off label on the selected-volume button and
 * focuses it, saves the choice through SettingsStore.setTrailerVol, and hides the choice list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class OffOptionClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;

    public OffOptionClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedTrailerVolButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedTrailerVolButton.setText(this.fragment.getString(R.string.off));
        SettingsStore.setTrailerVol(this.fragment.getActivity(), this.fragment.getString(R.string.off));
        this.fragment.trailerVolListLayout.setVisibility(View.GONE);
    }
}
