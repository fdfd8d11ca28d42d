/*
 * Applies an ExoPlayer resize mode picked from a list in the series player. On a tap it rebuilds
 * the player's aspect-ratio entries and marks the tapped one. It then sets the matching
 * AspectRatioFrameLayout mode on playerView and saves the matching label to settings. Finally it
 * refreshes the adapter if one exists, and exceptions are printed and swallowed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.R;

public final class ResizeModeClickListener implements AdapterView.OnItemClickListener {
    public final ExoNewSeriesPlayer player;

    public ResizeModeClickListener(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            player.buildAspectRatios();
            // The mark is applied after buildAspectRatios, so it lands on the list that call
            // leaves in aspectRatios; an out-of-range position throws here, before any mode is
            // changed.
            player.aspectRatios.get(position).setItemSelected(position);
            // Order here is 0 fit, 1 fill, 2 zoom, 3 fixed width, 4 fixed height; each case pairs
            // a mode with the label it saves, and any other position changes no mode and saves
            // nothing.
            switch (position) {
                case 0:
                    player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fit_to_screen));
                    break;
                case 1:
                    player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                    SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fill_the_screen));
                    break;
                case 2:
                    player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                    SettingsStore.setScreenRatioMovie(player, player.getString(R.string.zoom_the_screen));
                    break;
                case 3:
                    player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                    SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fixed_width));
                    break;
                case 4:
                    player.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                    SettingsStore.setScreenRatioMovie(player, player.getString(R.string.fixed_height));
                    break;
            }
            // The adapter may not have been created yet, so the refresh is skipped when it is
            // null.
            if (player.aspectRatioAdapter != null) {
                player.aspectRatioAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
