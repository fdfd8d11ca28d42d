/*
 * Opens the screen-ratio chooser when its button is clicked. It empties the shared selected-ratio
 * button's label, shows the list, and puts focus on the option that matches the stored movie
 * screen ratio.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;
import com.torrezo.client.R;

public final class ScaleModeClickListener implements View.OnClickListener {

    public final DefaultsMoviesSeriesFragment fragment;

    public ScaleModeClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DefaultsMoviesSeriesFragment.selectedScreenRatioButton.setText("");
        fragment.screenRatioListLayout.setVisibility(View.VISIBLE);
        // The stored value is compared against the localized string resources, so a value saved
        // under another locale, or any unknown value, falls through to the fit-to-screen default
        // below.
        if (SettingsStore.getScreenRatioMovie(fragment.getContext())
                .equals(fragment.getContext().getString(R.string.fit_to_screen))) {
            fragment.fitToScreenButton.requestFocus();
        } else if (SettingsStore.getScreenRatioMovie(fragment.getContext())
                .equals(fragment.getContext().getString(R.string.zoom_the_screen))) {
            fragment.zoomScreenButton.requestFocus();
        } else if (SettingsStore.getScreenRatioMovie(fragment.getContext())
                .equals(fragment.getContext().getString(R.string.fill_the_screen))) {
            fragment.fillScreenButton.requestFocus();
        } else if (SettingsStore.getScreenRatioMovie(fragment.getContext())
                .equals(fragment.getContext().getString(R.string.fixed_width))) {
            fragment.fixedWidthButton.requestFocus();
        } else if (SettingsStore.getScreenRatioMovie(fragment.getContext())
                .equals(fragment.getContext().getString(R.string.fixed_height))) {
            fragment.fixHeightButton.requestFocus();
        } else {
            fragment.fitToScreenButton.requestFocus();
        }
    }
}
