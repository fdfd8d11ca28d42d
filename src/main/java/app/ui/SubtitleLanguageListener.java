/*
 * Handles a click in the subtitle language list. It shows the chosen language on the selector
 * button, hides the list, and stores both the language name and its position in the list.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class SubtitleLanguageListener implements AdapterView.OnItemClickListener {

    public final DefaultsMoviesSeriesFragment fragment;


    public SubtitleLanguageListener(DefaultsMoviesSeriesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.languageModels, so the list adapter must present languages in
        // that same order.
        DefaultsMoviesSeriesFragment.selectedSubtitleButton.setText(fragment.languageModels.get(position).getLanguage());
        DefaultsMoviesSeriesFragment.selectedSubtitleButton.requestFocus();
        fragment.subtitleListLayout.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = PortalUtils.getPreferences(fragment.getActivity());
        sharedPreferences.edit().putString("subtitle_language", fragment.languageModels.get(position).getLanguage()).apply();
        // Both the name and the index are saved, and they stay consistent only while
        // languageModels keeps its order.
        SettingsStore.setSubtitlePosition(fragment.getActivity(), position);
    }
}
