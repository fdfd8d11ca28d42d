/*
 * Applies the aspect-ratio entry tapped in the movie player's list. Positions 0 to 4 map to fit,
 * fill, zoom, fixed width and fixed height, and each also saves a matching label string through
 * SettingsStore, so the choice is stored as text. The adapter is then refreshed to show the new
 * selection.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;

import app.prefs.SettingsStore;

public final class ResizeModeListener implements AdapterView.OnItemClickListener {
    public final ExoNewMoviesPlayer player;

    public ResizeModeListener(ExoNewMoviesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The player refreshes its selection state before the tapped entry is marked, so at
            // most the tapped entry is marked afterwards.
            player.refreshSelection();
            // The entry is marked with its own position; a position outside aspectRatios throws
            // here and the catch only logs it, so no mode changes.
            player.aspectRatios.get(position).setItemSelected(position);
            // A position of 5 or more gets marked but changes neither the mode nor the stored
            // setting.
            if (position == 0) {
                player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                // The stored value is the localized label from resources, not the resize-mode
                // constant.
                SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fit_to_screen));
            } else if (position == 1) {
                player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fill_the_screen));
            } else if (position == 2) {
                player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                SettingsStore.setScreenRatioMovie(player, player.getString(R.string.zoom_the_screen));
            } else if (position == 3) {
                player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fixed_width));
            } else if (position == 4) {
                player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fixed_height));
            }
            if (player.aspectAdapter != null) {
                player.aspectAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
