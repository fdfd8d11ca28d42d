/*
 * Item click listener for the subtitle language list: stores the clicked entry's getLanguage value
 * and its position, then marks that position as selected in the adapter and redraws the list.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import app.settings.PortalUtils;

public final class SubtitleLanguageClickListener implements AdapterView.OnItemClickListener {
    public final SubtitleLanguageFragment fragment;
    public SubtitleLanguageClickListener(SubtitleLanguageFragment subtitleLanguageFragment) {
        this.fragment = subtitleLanguageFragment;
    }
    @Override
    public final void onItemClick(AdapterView<?> adapterView,
                                  View view,
                                  int i,
                                  long j) {
        // apply writes the preference in the background; the position is stored separately through
        // SettingsStore.
        PortalUtils
                .getPreferences(this.fragment.getActivity())
                .edit()
                .putString("subtitle_language", this.fragment.languages.get(i).getLanguage())
                .apply();
        SettingsStore.setSubtitlePosition(this.fragment.getActivity(), i);
        // Index i is used for both fragment.languages and the adapter, so both must list languages
        // in the same order.
        this.fragment.adapter.selectedIndex = i;
        this.fragment.adapter.notifyDataSetChanged();
    }
}
