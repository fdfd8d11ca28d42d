/*
 * Applies the "enable" choice for trailer autostart: restores the settings tab and the left
 * buttons, hides the defaults panel, shows the choice on the selected-value button, saves it in
 * SettingsStore and hides the option list.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class EnableButtonClickListener implements View.OnClickListener {

    public final DefaultsMoviesSeriesFragment fragment;

    public EnableButtonClickListener(DefaultsMoviesSeriesFragment defaultsMoviesSeriesFragment) {
        this.fragment = defaultsMoviesSeriesFragment;
    }

    @Override
    public final void onClick(View v) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        // Focus moves to the selected-value button before the option list is hidden, so focus is
        // not left on a view that is about to become GONE.
        DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.setText(this.fragment.getString(R.string.enable));
        // The setting is stored as the localized R.string.enable text, not as a boolean.
        SettingsStore.setTrailerAutostart(this.fragment.getActivity(), this.fragment.getString(R.string.enable));
        this.fragment.trailerAutostartListLayout.setVisibility(View.GONE);
    }
}
