/*
 * Applies the screen-fit option picked from a list to the LiveTvActivity player and saves it as
 * the screen ratio setting. The handler rebuilds the aspect ratio list and marks the picked row.
 * It then sets the resize mode and stored string from the position, and refreshes epgSource so the
 * marked row shows.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.LiveTvActivity;
import com.torrezo.client.R;

public final class LiveTvResizeItemClickListener implements AdapterView.OnItemClickListener {


    public final LiveTvActivity activity;

    public LiveTvResizeItemClickListener(LiveTvActivity s) {
        activity = s;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {

        try {

            // The list is rebuilt before get(pos). A pos outside it throws, the catch prints it,
            // and nothing else changes.
            activity.buildAspectRatios();
            activity.aspectRatios.get(pos).setItemSelected(pos);
            // resize modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom
            if (pos == 0) {

                // The code maps positions to modes as 0 fit, 1 fill, 2 zoom, 3 fixed width and 4
                // fixed height, each saving its matching string resource. A position above 4 only
                // marks the row.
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
            // The refresh is skipped while epgSource is null.
            if (activity.epgSource != null)
                activity.epgSource.notifyDataSetChanged();
        } catch (Exception e) {
            // Failures are only printed, so the previous resize mode and setting stay.
            e.printStackTrace();
        }


    }

}
