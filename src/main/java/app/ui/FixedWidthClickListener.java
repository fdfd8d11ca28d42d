/*
 * Click handler for the "fixed width" ratio option in the movie and series defaults. It brings
 * back the settings activity's left button column and hides its defaults panel. It then labels the
 * shared ratio button, saves the choice through setScreenRatioMovie, and hides the ratio list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FixedWidthClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment owner;

    public FixedWidthClickListener(DefaultsMoviesSeriesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText(owner.getString(R.string.fixed_width));
        // The saved value is the resource text itself, not a key, so any later comparison depends
        // on that same resource string.
        SettingsStore.setScreenRatioMovie(owner.getActivity(), owner.getString(R.string.fixed_width));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
