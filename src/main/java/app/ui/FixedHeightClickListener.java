/*
 * Click handler for the "fixed height" choice in the movie screen-ratio list. It resets the static
 * tab and layout views of the settings activity, shows the choice on the selected-ratio button,
 * saves it through SettingsStore.setScreenRatioMovie, and then hides the list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class FixedHeightClickListener implements View.OnClickListener {

    public final DefaultsMoviesSeriesFragment owner;

    public FixedHeightClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        // Focus goes to the ratio button before the list that held the clicked item is hidden.
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText(owner.getString(R.string.fixed_height));
        // The saved setting value is the localized label text, the same text shown on the button.
        SettingsStore.setScreenRatioMovie(owner.getActivity(), owner.getString(R.string.fixed_height));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
