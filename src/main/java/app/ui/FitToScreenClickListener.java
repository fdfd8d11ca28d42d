/*
 * Handles picking fit-to-screen in the live TV defaults screen ratio list. It stores the choice,
 * shows it on the selected ratio button and hides the list. It also returns the settings screen
 * from its defaults panel to the left button column.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class FitToScreenClickListener implements View.OnClickListener {
    public final LiveTvDefaultsFragment fragment;


    @Override
    public void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        LiveTvDefaultsFragment.selectedRatioButton.requestFocus();
        LiveTvDefaultsFragment.selectedRatioButton.setText(fragment.getString(R.string.fit_to_screen));
        // The same localized string that is shown on the button is the value saved as the
        // preference.
        SettingsStore.setScreenRatio(fragment.getActivity(), fragment.getString(R.string.fit_to_screen));
        fragment.screenRatioListLayout.setVisibility(View.GONE);
    }

    public FitToScreenClickListener(LiveTvDefaultsFragment liveTvDefaultsFragment) {
        this.fragment = liveTvDefaultsFragment;
    }
}
