/*
 * Applies the screen-fit option picked from a list to the live TV player and saves it as the
 * screen ratio setting. The handler rebuilds the activity's aspect ratio list and marks the picked
 * row. It then sets the player's resize mode and the stored string from the position, and tells
 * playerHelper to redraw.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.R;

public final class FormalLiveTvResizeItemClickListener implements AdapterView.OnItemClickListener {


    public final FormalLiveTvStalkerActivity activity;

    public FormalLiveTvResizeItemClickListener(FormalLiveTvStalkerActivity s) {
        activity = s;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

        try {

            // The list is rebuilt before get(pos). A pos outside the rebuilt list throws, the
            // catch below prints it, and nothing else changes.
            activity.fillAspectRatios();
            activity.aspectRatios.get(pos).setItemSelected(pos);
            // resize modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom
            if (pos == 0) {

                // The code maps positions to modes as 0 fit, 1 fill, 2 zoom, 3 fixed width and 4
                // fixed height, and each branch saves the matching string resource. A position
                // above 4 only marks the row and leaves the mode unchanged.
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fit_to_screen));


            } else if (pos == 1) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fill_the_screen));


            } else if (pos == 2) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                SettingsStore.setScreenRatio(activity, activity.getString(R.string.zoom_the_screen));
            } else if (pos == 3) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_width));
            } else if (pos == 4) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);

                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_height));
            }
            // This is skipped while playerHelper is null; otherwise the refresh lets the list show
            // the newly marked row.
            if (activity.playerHelper != null)
                activity.playerHelper.notifyDataSetChanged();
        } catch (Exception e) {
            // Exceptions are only printed, so a failed pick leaves the previous resize mode and
            // setting in place.
            e.printStackTrace();
        }


    }

}
