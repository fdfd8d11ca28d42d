/*
 * Applies the tapped aspect-ratio entry to the live TV player and saves it. It rebuilds the
 * activity's aspectRatios list, marks the tapped index, sets the matching ExoPlayer resize mode,
 * stores the matching localized string through SettingsStore, and refreshes aspectRatioAdapter so
 * the list shows the change.
 */
package app.listeners;

import app.prefs.SettingsStore;

public final class ResizeModeItemClickListener3 implements android.widget.AdapterView.OnItemClickListener {
    public final com.torrezo.client.ModernLiveTvActivity activity;

    public ResizeModeItemClickListener3(com.torrezo.client.ModernLiveTvActivity modernLiveTvActivity) {
        this.activity = modernLiveTvActivity;
    }

    @Override
    public final void onItemClick(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long j) {
        try {
            activity.buildAspectRatios();
            // The list is rebuilt before the tapped position is marked, and the entry receives its
            // own index.
            activity.aspectRatios.get(i).setItemSelected(i);
            // Positions 0 to 4 map to fit, fill, zoom, fixed width and fixed height, the same
            // order the aspect-ratio dialogs use to read the saved string back. For example,
            // tapping position 3 sets RESIZE_MODE_FIXED_WIDTH and saves the fixed_width string. A
            // position above 4 is marked but changes neither the mode nor the setting.
            if (i == 0) {
                activity.playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT);
                SettingsStore.setScreenRatio(activity, activity.getString(com.torrezo.client.R.string.fit_to_screen));
            } else if (i == 1) {
                activity.playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(activity, activity.getString(com.torrezo.client.R.string.fill_the_screen));
            } else if (i == 2) {
                activity.playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(activity, activity.getString(com.torrezo.client.R.string.zoom_the_screen));
            } else if (i == 3) {
                activity.playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(activity, activity.getString(com.torrezo.client.R.string.fixed_width));
            } else if (i == 4) {
                activity.playerView.setResizeMode(com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(activity, activity.getString(com.torrezo.client.R.string.fixed_height));
            }
            // The adapter is refreshed only when one has been set on the activity.
            if (activity.aspectRatioAdapter != null) {
                activity.aspectRatioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // An exception such as an out-of-range get(i) is logged, and any later step, including
            // the refresh, is skipped.
            e.printStackTrace();
        }
    }
}
