/*
 * Click handler for the "fill the screen" ratio option in the live TV defaults. It brings back the
 * settings activity's left button column and hides its defaults panel. It then puts the choice on
 * the shared ratio button and in SettingsStore, and hides the ratio list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FillScreenClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment owner;

    public FillScreenClickListener(LiveTvDefaultsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        // Focus returns to the static ratio button, whose label then shows the chosen ratio's
        // resource text.
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        LiveTvDefaultsFragment.selectedRatioButton.setText(owner.getString(R.string.fill_the_screen));
        SettingsStore.setScreenRatio(owner.getActivity(), owner.getString(R.string.fill_the_screen));
        owner.screenRatioListLayout.setVisibility(View.GONE);
    }
}
