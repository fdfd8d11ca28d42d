/*
 * Handles a pick in the series player's aspect-ratio list. It applies the chosen ratio to the VLC
 * media player and stores a matching label in SettingsStore. It then re-marks which of the first
 * four entries is selected and refreshes the adapter. The marks come from the stored label, not
 * from the clicked index, so the saved setting and the list stay in step. Any exception is printed
 * and swallowed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.AspectRatioAdapter2;
import app.prefs.SettingsStore;

import com.torrezo.client.Players.VlcNewSeriesPlayer;
import com.torrezo.client.R;

import org.videolan.libvlc.MediaPlayer;

public final class AspectRatioClickListener implements AdapterView.OnItemClickListener {

    public final VlcNewSeriesPlayer player;
    public final AspectRatioAdapter2 adapter;

    public AspectRatioClickListener(VlcNewSeriesPlayer player, AspectRatioAdapter2 adapter) {
        this.player = player;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        try {
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null) {
                // The size name of the entry at the clicked index goes straight to the media
                // player; with no media player the label below is still stored.
                mediaPlayer.setAspectRatio(player.aspectRatios.get(index).getSizeName());
            }
            // Indexes 0 to 3 map to the fill, fit, fixed-width and fixed-height labels. Any other
            // index leaves the stored label unchanged, so the marks below keep showing the earlier
            // choice.
            if (index == 0) {
                VlcNewSeriesPlayer player2 = player;
                String name = player2.getResources().getString(R.string.fill_the_screen);
                SettingsStore.setScreenRatioMovie(player2, name);
            } else if (index == 1) {
                VlcNewSeriesPlayer player2 = player;
                String name = player2.getResources().getString(R.string.fit_to_screen);
                SettingsStore.setScreenRatioMovie(player2, name);
            } else if (index == 2) {
                VlcNewSeriesPlayer player2 = player;
                String name = player2.getResources().getString(R.string.fixed_width);
                SettingsStore.setScreenRatioMovie(player2, name);
            } else if (index == 3) {
                VlcNewSeriesPlayer player2 = player;
                String name = player2.getResources().getString(R.string.fixed_height);
                SettingsStore.setScreenRatioMovie(player2, name);
            }

            // Mark only the stored ratio as selected.
            String current = SettingsStore.getScreenRatioMovie(player);
            // These checks compare against localized resource strings. A stored label that matches
            // none of the four leaves every mark as it was.
            String fitToScreen = player.getResources().getString(R.string.fit_to_screen);
            if (current.equals(fitToScreen)) {
                // Needs at least four entries in aspectRatios; with fewer this throws, the catch
                // below prints it and the adapter refresh is skipped.
                player.aspectRatios.get(1).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(
                    player.getResources().getString(R.string.fill_the_screen))) {
                player.aspectRatios.get(0).setItemSelected(true);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(
                    player.getResources().getString(R.string.fixed_width))) {
                player.aspectRatios.get(2).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(
                    player.getResources().getString(R.string.fixed_height))) {
                player.aspectRatios.get(3).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
            }

            // Redraws the list so the new marks show.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
