package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

/** Picking "on" for the trailer volume of the movie and series defaults. */
public final class OnOptionClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;

    public OnOptionClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedTrailerVolButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedTrailerVolButton.setText(this.fragment.getString(R.string.on));
        SettingsStore.setTrailerVol(this.fragment.getActivity(), this.fragment.getString(R.string.on));
        this.fragment.trailerVolListLayout.setVisibility(View.GONE);
    }
}
