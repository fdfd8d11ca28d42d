/*
 * Click handler for the audio-language list. It stores the clicked language under the
 * audio_tracks_language preference, records the clicked position through SettingsStore, and moves
 * the adapter's selection to that row.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.adapters.LanguageListAdapter;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class AudioTrackClickListener implements AdapterView.OnItemClickListener {
    public final AudioLanguageFragment owner;

    public AudioTrackClickListener(AudioLanguageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        SharedPreferences settings = PortalUtils.getPreferences(owner.getActivity());
        // The position indexes owner.languages directly, so that list must be in the same order as
        // the rows the adapter shows.
        settings.edit().putString("audio_tracks_language", owner.languages.get(position).getLanguage()).apply();
        SettingsStore.setAudioPosition(owner.getActivity(), position);
        LanguageListAdapter adapter = owner.languageListAdapter;
        adapter.selectedIndex = position;
        // Setting selectedIndex alone redraws nothing; notifyDataSetChanged makes the list rebind
        // its rows against the new index.
        adapter.notifyDataSetChanged();
    }
}
