/*
 * Applies a video resize mode, chosen from a list of five aspect-ratio entries, to the live TV
 * player and saves its label. Each click rebuilds the activity's aspect-ratio list and marks the
 * clicked entry. It then sets the player view's AspectRatioFrameLayout mode and stores the
 * matching string resource through SettingsStore. Last, it refreshes the category adapter so the
 * mark redraws. Errors are printed and swallowed.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.LiveTvStalkerActivity;
import com.torrezo.client.R;

public final class LiveTvResizeModeItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveTvStalkerActivity activity;

    public LiveTvResizeModeItemClickListener(LiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            LiveTvStalkerActivity activity = this.activity;
            // Rebuilding runs before the get below, so the mark is set on the freshly built entry
            // at the clicked position.
            activity.rebuildAspectRatios();

            // A position outside the list throws here and is caught, so neither the mode nor the
            // setting changes.
            activity.aspectRatios.get(position).setItemSelected(position);

            // Positions 0 to 4 map in order to fit, fill, zoom, fixed width and fixed height. Each
            // saves the label from the string resource of the same meaning.
            if (position == 0) { // Fit to screen
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fit_to_screen));
            } else if (position == 1) { // Fill Screen
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fill_the_screen));
            } else if (position == 2) { // Zoom
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.zoom_the_screen));
            } else if (position == 3) { // Fixed Width
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_width));
            } else if (position == 4) { // Fixed Height
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_height));
            }
            // Positions above 4 change neither the player nor the saved setting but still reach
            // this refresh. A null categoryAdapter2 skips it.
            if (activity.categoryAdapter2 != null) activity.categoryAdapter2.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
