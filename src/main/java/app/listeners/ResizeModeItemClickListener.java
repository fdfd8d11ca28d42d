/*
 * Item click handler for the aspect-ratio list that maps positions 0 to 4 to the player's fit,
 * fill, zoom, fixed-width and fixed-height resize modes. It saves the matching label string
 * through SettingsStore. The activity's aspect-ratio items are rebuilt and the clicked one marked
 * before the mode changes, and epgRepository, if present, is notified afterwards.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class ResizeModeItemClickListener implements AdapterView.OnItemClickListener {
    public final ModernLiveTvStalkerActivity activity;

    // Responsible for updating the player UI when the aspect ratio changes
    @Override
    public void onItemClick(
            AdapterView<?> parent,
            View view,
            int position,
            long id
    ) {

        try {
            // aspectRatios is read right after rebuildAspectRatios, and the clicked item is marked
            // with its own position.
            activity.rebuildAspectRatios();
            activity.aspectRatios.get(position).setItemSelected(position);
            
            // A position above 4 changes neither the mode nor the saved setting, but the list is
            // still rebuilt, marked and notified.
            if (position == 0) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                // The stored value is a localized string resource, so what is saved depends on the
                // app's current locale.
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fit_to_screen));
            } else if (position == 1) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fill_the_screen));
            } else if (position == 2) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.zoom_the_screen));
            } else if (position == 3) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_width));
            } else if (position == 4) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_height));
            }

            if (activity.epgRepository != null) {
                activity.epgRepository.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception, such as a position outside aspectRatios, is printed and the rest of
            // the click is skipped.
            e.printStackTrace();
        }

    }


    public ResizeModeItemClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }
}
