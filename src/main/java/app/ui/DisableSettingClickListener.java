/*
 * Handles picking "disable" in the trailer autostart list on the movies/series defaults screen. It
 * closes the defaults panel held in SettingXIIActivity's static views and puts focus back on the
 * selected-value button with the disable label. It then saves that choice through SettingsStore
 * and hides the option list.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import app.prefs.SettingsStore;

public final class DisableSettingClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;

    public DisableSettingClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton.requestFocus();
        // The label and the stored value both come from the same disable string resource, so the
        // button text and the saved setting always match.
        DefaultsMoviesSeriesFragment.selectedTrailerAutoStartButton
                .setText(fragment.getString(R.string.disable));
        SettingsStore.setTrailerAutostart(fragment.getActivity(),
                                          fragment.getString(R.string.disable));
        fragment.trailerAutostartListLayout.setVisibility(View.GONE);
    }
}
