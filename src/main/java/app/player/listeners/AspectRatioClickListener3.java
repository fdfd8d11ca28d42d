/*
 * Handles a tap on an aspect-ratio list item for a VLC live-channel player. It applies the tapped
 * entry's size name to the media player when one exists and saves a matching label to settings for
 * positions 0 to 3. It then reads the saved label back and marks the matching one of the first
 * four entries as selected. The marks therefore follow the stored setting rather than the tap
 * itself, and any exception is printed and swallowed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.AspectRatioAdapter2;
import app.prefs.SettingsStore;
import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.R;

public final class AspectRatioClickListener3 implements AdapterView.OnItemClickListener {
    public final VlcLiveChannelsPlayer player;
    public final AspectRatioAdapter2 adapter;

    public AspectRatioClickListener3(VlcLiveChannelsPlayer player, AspectRatioAdapter2 adapter) {
        this.player = player;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (player.mediaPlayer != null) {
                // The tapped position indexes both the displayed rows and player.aspectRatios, so
                // the two must be in the same order; an out-of-range position throws and is caught
                // below.
                player.mediaPlayer.setAspectRatio(player.aspectRatios.get(position).getSizeName());
            }
            // Mapping here is 0 fill the screen, 1 fit to screen, 2 fixed width and 3 fixed
            // height; a position of 4 or more saves nothing, so the readback below still sees the
            // previous label.
            if (position == 0) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fill_the_screen));
            } else if (position == 1) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fit_to_screen));
            } else if (position == 2) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fixed_width));
            } else if (position == 3) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fixed_height));
            }
            // If the stored label matches none of the four strings, no entry's flag is changed.
            String ratio = SettingsStore.getScreenRatioMovie(player);
            // Each branch sets one flag true and the other three false, which needs at least four
            // entries in aspectRatios; for example a saved fixed width label selects entry 2 and
            // clears 0, 1 and 3.
            if (ratio.equals(player.getResources().getString(R.string.fit_to_screen))) {
                player.aspectRatios.get(1).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (ratio.equals(player.getResources().getString(R.string.fill_the_screen))) {
                player.aspectRatios.get(0).setItemSelected(true);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (ratio.equals(player.getResources().getString(R.string.fixed_width))) {
                player.aspectRatios.get(2).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (ratio.equals(player.getResources().getString(R.string.fixed_height))) {
                player.aspectRatios.get(3).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
            }
            // Redraws the rows so the new selection flags become visible.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
