/*
 * Click handler that empties the host's selected subtitle text, shows the subtitle list, and
 * focuses that list at the position saved in settings.
 */
package app.ui;

import android.view.View;

import app.prefs.SettingsStore;

/** Clears the selected subtitle text and re-shows the subtitle list. */
public final class ClearSearchClickListener2 implements View.OnClickListener {
    public final DefaultsMoviesSeriesFragment host;

    public ClearSearchClickListener2(DefaultsMoviesSeriesFragment host) { this.host = host; }

    @Override
    public void onClick(View v) {
        host.selectedSubtitleButton.setText("");
        host.subtitleListLayout.setVisibility(View.VISIBLE);
        int position = SettingsStore.getSubtitlePosition(host.getContext());
        host.subtitleListView.requestFocus();
        // The index comes from SettingsStore, so the list reopens on the last saved subtitle row.
        host.subtitleListView.setSelection(position);
    }
}
