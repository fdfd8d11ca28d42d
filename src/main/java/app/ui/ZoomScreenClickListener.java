/*
 * Handles picking zoom-the-screen in the movies and series defaults screen ratio list. It stores
 * the choice, shows it on the selected ratio button and hides the list. It also returns the
 * settings screen from its defaults panel to the left button column.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

public final class ZoomScreenClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;


    @Override
    public void onClick(View view) {
        SettingXIIActivity.defaultsTabButton.setBackgroundResource(R.drawable.top_setting_unfocus);
        SettingXIIActivity.interfaceLeftButtonsLayout.setVisibility(View.VISIBLE);
        SettingXIIActivity.defaultsLayout.setVisibility(View.GONE);
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.requestFocus();
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText(fragment.getString(R.string.zoom_the_screen));
        // Saved under the movie setting through setScreenRatioMovie, separate from the live TV
        // ratio stored by setScreenRatio.
        SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.zoom_the_screen));
        fragment.screenRatioListLayout.setVisibility(View.GONE);
    }

    public ZoomScreenClickListener(DefaultsMoviesSeriesFragment defaultsMoviesSeriesFragment) {
        this.fragment = defaultsMoviesSeriesFragment;
    }
}
