/*
 * Handles a tap in the aspect-ratio list of FormalLiveTvActivity. It refills the activity's ratio
 * entries, marks the tapped one, switches the player view's resize mode and saves the matching
 * label through SettingsStore. Positions 0 to 4 map to fit, fill, zoom, fixed width and fixed
 * height. The adapter is then told to redraw so the new mark shows.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.R;

public final class AspectRatioItemClickListener2 implements AdapterView.OnItemClickListener {
    private final FormalLiveTvActivity activity;

    public AspectRatioItemClickListener2(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // buildAspectRatios runs first so activity.aspectRatios is filled before get(i). If i
            // is past the end of that list, get(i) throws and the catch at the bottom skips the
            // mode change and the refresh.
            activity.buildAspectRatios();
            activity.aspectRatios.get(i).setItemSelected(i);
            // A position above 4 changes neither the resize mode nor the saved setting, but the
            // adapter is still refreshed.
            if (i == 0) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fit_to_screen));
            } else if (i == 1) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fill_the_screen));
            } else if (i == 2) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.zoom_the_screen));
            } else if (i == 3) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_width));
            } else if (i == 4) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_height));
            }
            if (activity.aspectRatioAdapter != null) {
                activity.aspectRatioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
