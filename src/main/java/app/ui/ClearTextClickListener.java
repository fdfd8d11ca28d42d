/*
 * Click handler that clears the selected audio language button's text, shows the audio language
 * list, and moves focus into that list at the position stored in settings.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

public final class ClearTextClickListener implements View.OnClickListener {

    public final DefaultsMoviesSeriesFragment fragment;

    public ClearTextClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DefaultsMoviesSeriesFragment.selectedAudioLanguageButton.setText("");
        fragment.audioLanguageListLayout.setVisibility(View.VISIBLE);
        // The stored position picks the row to select, so the list opens on the current audio
        // choice.
        int position = SettingsStore.getAudioPosition(fragment.getContext());
        fragment.audioListView.requestFocus();
        fragment.audioListView.setSelection(position);
    }
}
