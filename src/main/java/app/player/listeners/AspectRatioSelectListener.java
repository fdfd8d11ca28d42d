/*
 * Handles a tap in the VLC movie player's aspect-ratio list. It applies the chosen ratio string to
 * the player, stores a matching label through SettingsStore, then reads that stored label back to
 * flag one of the first four rows as selected and redraws the list. List positions 0 to 3 must
 * line up with fill the screen, fit to screen, fixed width and fixed height, in that order, in
 * both the ratio list and the label branches. Any exception, such as a position past the end of
 * aspectRatios, is printed and the click is otherwise dropped.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.VlcNewMoviesPlayer;
import com.torrezo.client.R;

import app.adapters.AspectRatioAdapter2;
import app.prefs.SettingsStore;

public final class AspectRatioSelectListener implements AdapterView.OnItemClickListener {
    private final VlcNewMoviesPlayer player;
    private final AspectRatioAdapter2 adapter;

    public AspectRatioSelectListener(VlcNewMoviesPlayer player, AspectRatioAdapter2 adapter) {
        this.player = player;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The ratio is applied only while a VLC instance exists; the stored label and the row
            // flags below are still updated without one.
            if (player.vlcPlayer != null) {
                player.vlcPlayer.setAspectRatio(player.aspectRatios.get(position).getSizeName());
            }
            // Positions above 3 store nothing, so the flags below follow whatever label was saved
            // earlier.
            if (position == 0) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fill_the_screen));
            } else if (position == 1) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fit_to_screen));
            } else if (position == 2) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fixed_width));
            } else if (position == 3) {
                SettingsStore.setScreenRatioMovie(player, player.getResources().getString(R.string.fixed_height));
            }
            // The highlight follows the stored label, not the position. For example, tapping
            // position 1 stores the fit-to-screen label, which then sets row 1 true and rows 0, 2
            // and 3 false.
            if (SettingsStore.getScreenRatioMovie(player).equals(player.getResources().getString(R.string.fit_to_screen))) {
                player.aspectRatios.get(1).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(player.getResources().getString(R.string.fill_the_screen))) {
                player.aspectRatios.get(0).setItemSelected(true);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(player.getResources().getString(R.string.fixed_width))) {
                player.aspectRatios.get(2).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(3).setItemSelected(false);
            } else if (SettingsStore.getScreenRatioMovie(player).equals(player.getResources().getString(R.string.fixed_height))) {
                player.aspectRatios.get(3).setItemSelected(true);
                player.aspectRatios.get(0).setItemSelected(false);
                player.aspectRatios.get(1).setItemSelected(false);
                player.aspectRatios.get(2).setItemSelected(false);
            }
            // Redraws the rows so the changed selection flags become visible.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
