/*
 * Opens a title-less dialog with a transparent background that lists the live channel player's
 * aspect ratio entries, but only when both player.aspectRatios and player.mediaPlayer are
 * non-null. Before the dialog is shown, it reads the saved movie screen ratio from SettingsStore,
 * marks the matching entry by a fixed index from 0 to 3 as selected, and applies that entry's size
 * name to the media player. Item taps in the list go to AspectRatioClickListener3, which receives
 * the same adapter.
 */
package app.player.listeners;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torrezo.client.Players.VlcLiveChannelsPlayer;
import com.torrezo.client.R;

import app.adapters.AspectRatioAdapter2;
import app.prefs.SettingsStore;

public final class AspectRatioClickListener2 implements View.OnClickListener {
  public final VlcLiveChannelsPlayer player;
  
  public AspectRatioClickListener2(VlcLiveChannelsPlayer player) {
    this.player = player;
  }
  
  @Override
  public final void onClick(View v) {
    VlcLiveChannelsPlayer player = this.player;
    try {
      // Both checks guard the whole dialog, so if either is null the click does nothing.
      if (player.aspectRatios != null && player.mediaPlayer != null) {
        Dialog aspectRatioDialog = new Dialog(player);
        View dialogView = player.getLayoutInflater()
          .inflate(R.layout.aspect_ratio_listview, null);
        ListView aspectRatioListView = dialogView.findViewById(R.id.series_ep_listview);
        
        aspectRatioDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aspectRatioDialog.setContentView(dialogView);
        
        try {
          // If getWindow() returns null this throws; the error is logged and the dialog still
          // opens with its default background.
          aspectRatioDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        
        AspectRatioAdapter2 aspectRatioAdapter = new AspectRatioAdapter2(player, player.aspectRatios);
        aspectRatioListView.setAdapter(aspectRatioAdapter);
        
        // The saved value is compared with string resources: fit_to_screen maps to index 1,
        // fill_the_screen to 0, fixed_width to 2 and fixed_height to 3. The list needs at least
        // four entries, otherwise get() throws and the outer catch logs it.
        String currentRatio = SettingsStore.getScreenRatioMovie(player);
        if (currentRatio.equals(player.getResources().getString(R.string.fit_to_screen))) {
          player.aspectRatios.get(1).setItemSelected(true);
          if (player.mediaPlayer != null) {
            player.mediaPlayer.setAspectRatio(player.aspectRatios.get(1).getSizeName());
          }
        } else if (SettingsStore.getScreenRatioMovie(player)
          .equals(player.getResources().getString(R.string.fill_the_screen))) {
          player.aspectRatios.get(0).setItemSelected(true);
          if (player.mediaPlayer != null) {
            player.mediaPlayer.setAspectRatio(player.aspectRatios.get(0).getSizeName());
          }
        } else if (SettingsStore.getScreenRatioMovie(player)
          .equals(player.getResources().getString(R.string.fixed_width))) {
          player.aspectRatios.get(2).setItemSelected(true);
          if (player.mediaPlayer != null) {
            player.mediaPlayer.setAspectRatio(player.aspectRatios.get(2).getSizeName());
          }
        } else if (SettingsStore.getScreenRatioMovie(player)
          .equals(player.getResources().getString(R.string.fixed_height))) {
          player.aspectRatios.get(3).setItemSelected(true);
          if (player.mediaPlayer != null) {
            player.mediaPlayer.setAspectRatio(player.aspectRatios.get(3).getSizeName());
          }
        } else {
          // A saved value matching none of the four strings gets the same entry as
          // fill_the_screen.
          player.aspectRatios.get(0).setItemSelected(true);
          if (player.mediaPlayer != null) {
            player.mediaPlayer.setAspectRatio(player.aspectRatios.get(0).getSizeName());
          }
        }
        
        // Redraws the rows so the selection flag set above is shown.
        aspectRatioAdapter.notifyDataSetChanged();
        aspectRatioListView.setOnItemClickListener(new AspectRatioClickListener3(player, aspectRatioAdapter));
        aspectRatioDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
}
