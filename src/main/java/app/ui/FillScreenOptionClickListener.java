/*
 * Click handler for the fill-the-screen option in the movies and series defaults. It unfocuses the
 * defaults tab, shows the left buttons and hides the defaults layout, then labels the selected
 * ratio button with that option, saves it with setScreenRatioMovie and hides the ratio list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FillScreenOptionClickListener implements View.OnClickListener {

    public final DefaultsMoviesSeriesFragment owner;

    public FillScreenOptionClickListener(DefaultsMoviesSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText(owner.getString(R.string.fill_the_screen));
        SettingsStore.setScreenRatioMovie(owner.getActivity(), owner.getString(R.string.fill_the_screen));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
