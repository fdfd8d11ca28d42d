/*
 * Applies the aspect ratio picked from a list on the live TV player. It marks the chosen row, sets
 * the player view's ExoPlayer resize mode and saves the matching label through
 * SettingsStore.setScreenRatio. An exception is printed, and any steps already done stay in
 * effect.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.R;

public final class ResizeModeClickListener implements AdapterView.OnItemClickListener  {
    public final NormalLiveTvActivity activity;

    public ResizeModeClickListener(NormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // buildAspectRatios runs before get(pos), so pos indexes the list it produces, and
            // setItemSelected receives pos itself.
            activity.buildAspectRatios();
            activity.aspectRatios.get(pos).setItemSelected(pos);
            // Rows 0 to 4 map to FIT, FILL, ZOOM, FIXED_WIDTH and FIXED_HEIGHT. The saved value is
            // the string resource's text in the current locale. Any other pos changes neither the
            // resize mode nor the stored setting.
            if (pos == 0) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fit_to_screen));
            } else  if (pos == 1) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fill_the_screen));
            } else  if (pos == 2) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.zoom_the_screen));
            } else  if (pos == 3) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_width));
            } else  if (pos == 4) {
                activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(activity, activity.getString(R.string.fixed_height));
            }
            // The adapter is refreshed only when one is attached.
            if (activity.aspectRatioAdapter != null) {
                activity.aspectRatioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
