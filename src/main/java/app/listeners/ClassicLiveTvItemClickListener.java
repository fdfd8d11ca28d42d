/*
 * Handles a click in the aspect-ratio list of the live TV screen. It refreshes the activity's
 * ratio items and marks the clicked one. It then switches the player's resize mode to match the
 * row, saves the chosen label through SettingsStore and redraws the list adapter. Positions 0 to 4
 * map to fit, fill, zoom, fixed width and fixed height, in that order. An exception stops the
 * remaining steps and is printed without reaching the activity.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.R;

public final class ClassicLiveTvItemClickListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvActivity classHead_liveTv;

    public ClassicLiveTvItemClickListener(ClassicLiveTvActivity classHead_liveTv) {
        this.classHead_liveTv = classHead_liveTv;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Runs before the clicked item is marked below; a position outside aspectRatios throws
            // there and is caught at the end.
            classHead_liveTv.updateAspectRatios();

            // mark clicked item as selected
            classHead_liveTv.aspectRatios.get(position).setItemSelected(position);

            // set resize mode (fit, fill, zoom, fixed width, fixed height) according to the clicked item
            // and store the chosen ratio in SettingsStore
            if (position == 0) {
                // The stored value is the localized string from getString, so what is saved
                // depends on the current locale.
                classHead_liveTv.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                SettingsStore.setScreenRatio(
                        classHead_liveTv,
                        classHead_liveTv.getString(R.string.fit_to_screen)
                );
            } else if (position == 1) {
                classHead_liveTv.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatio(
                        classHead_liveTv,
                        classHead_liveTv.getString(R.string.fill_the_screen)
                );
            } else if (position == 2) {
                classHead_liveTv.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatio(
                        classHead_liveTv,
                        classHead_liveTv.getString(R.string.zoom_the_screen)
                );
            } else if (position == 3) {
                classHead_liveTv.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatio(
                        classHead_liveTv,
                        classHead_liveTv.getString(R.string.fixed_width)
                );
            } else if (position == 4) {
                classHead_liveTv.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatio(
                        classHead_liveTv,
                        classHead_liveTv.getString(R.string.fixed_height)
                );
            }

            // refresh the adapter UI if present
            if (classHead_liveTv.cacheStore != null) {
                // Refreshed for every position, including ones above 4 that matched no branch and
                // changed nothing; a null cacheStore skips the redraw.
                classHead_liveTv.cacheStore.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Exceptions, such as an out-of-range position, are only printed.
            e.printStackTrace();
        }
    }
}
