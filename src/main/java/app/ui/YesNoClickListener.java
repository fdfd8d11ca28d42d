/*
 * Opens the trailer volume choice by clearing the selected button's text and showing the on/off
 * list. Focus goes to the on button when the stored setting equals the on string; any other stored
 * value, including off, focuses the off button.
 */
package app.ui;

import android.view.View;

import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class YesNoClickListener implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment fragment;


    @Override
    public final void onClick(View v) {
        DefaultsMoviesSeriesFragment.selectedTrailerVolButton.setText("");
        fragment.trailerVolListLayout.setVisibility(View.VISIBLE);

        if (SettingsStore.getTrailerVol(fragment.getContext()).equals(fragment.getContext().getString(R.string.on))) {
            fragment.trailerVolOnButton.requestFocus();
        } else {
            fragment.trailerVolOffButton.requestFocus();
        }
    }

    public YesNoClickListener(DefaultsMoviesSeriesFragment defaultsMoviesSeriesFragment) {
        fragment = defaultsMoviesSeriesFragment;
    }

}
