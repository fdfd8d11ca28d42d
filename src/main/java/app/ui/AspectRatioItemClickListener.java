/*
 * Saves the movie screen ratio that matches the clicked row and moves the list's highlight to that
 * row. Positions 0 to 4 map to the same ratio order the fragment uses when it picks the first
 * highlight.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;

import com.torrezo.client.R;

public final class AspectRatioItemClickListener implements AdapterView.OnItemClickListener {
    public final AspectRatioFragment fragment;
    public AspectRatioItemClickListener(AspectRatioFragment f) { this.fragment = f; }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside 0 to 4 saves nothing but still moves the highlight to that position.
        if (position == 0) {
            SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.fit_to_screen));
        } else if (position == 1) {
            SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.fixed_width));
        } else if (position == 2) {
            SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.fixed_height));
        } else if (position == 3) {
            SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.fill_the_screen));
        } else if (position == 4) {
            SettingsStore.setScreenRatioMovie(fragment.getActivity(), fragment.getString(R.string.zoom_the_screen));
        }
        // Setting the field and then notifying makes the adapter redraw its rows with the new
        // selection.
        fragment.adapter.selectedIndex = position;
        fragment.adapter.notifyDataSetChanged();
    }
}
