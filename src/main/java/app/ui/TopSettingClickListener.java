/*
 * On click, closes the movie and series defaults panel and resets the movie screen ratio to fit to
 * screen. The top defaults tab gets its unfocused background and the left interface buttons are
 * shown again. Focus moves to the selected-ratio button, whose label and stored setting both
 * become fit to screen. The ratio choice list is then hidden.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class TopSettingClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;
    public TopSettingClickListener(DefaultsMoviesSeriesFragment fragment) { this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText(fragment.getString(R.string.fit_to_screen));
        SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.fit_to_screen));
        fragment.screenRatioListLayout.setVisibility(View.GONE);
    }
}
