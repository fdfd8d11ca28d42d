package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

/**
 * Audio language list of the movie and series defaults: the picked language is shown on its
 * button and stored with its position, as the subtitle list does for subtitles.
 */
public final class SubtitleItemClickListener implements AdapterView.OnItemClickListener {
    public final DefaultsMoviesSeriesFragment fragment;

    public SubtitleItemClickListener(DefaultsMoviesSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DefaultsMoviesSeriesFragment.selectedAudioLanguageButton.setText(fragment.languageModels.get(position).getLanguage());
        DefaultsMoviesSeriesFragment.selectedAudioLanguageButton.requestFocus();
        fragment.audioLanguageListLayout.setVisibility(View.GONE);
        PortalUtils.getPreferences(fragment.getActivity()).edit().putString("audio_tracks_language", fragment.languageModels.get(position).getLanguage()).apply();
        SettingsStore.setAudioPosition(fragment.getActivity(), position);
    }
}
