/*
 * Applies a resize mode picked from a list on the NormalLiveTvStalker screen. The aspect ratio
 * entries are rebuilt, the tapped entry is marked, and rows 0 to 4 set the playerView resize mode
 * and store the matching label through SettingsStore. The adapter is then notified so the list
 * redraws.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.SettingsStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.R;

/**
 * Resize-mode row tap: sets the player's resize mode, stores the chosen
 * screen ratio and refreshes the list.
 *   0 -> fit, 1 -> fill, 2 -> zoom, 3 -> fixed width, 4 -> fixed height
 */
public final class ResizeModeItemClickListener2 implements AdapterView.OnItemClickListener {

   public final NormalLiveTvStalker stalker;

   public ResizeModeItemClickListener2(NormalLiveTvStalker stalker) {
      this.stalker = stalker;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      try {
         // The list is rebuilt first, so the mark below is set on the entry at the tapped position
         // in the new list.
         this.stalker.rebuildAspectRatios();
         // The marker stores the position itself; for example, row 3 gets 3.
         this.stalker.aspectRatios.get(position).setItemSelected(position);
         // A position above 4 changes neither the mode nor the stored setting, but the list is
         // still refreshed.
         if (position == 0) {
            this.stalker.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            // What is stored is the label string resource text, not the resize mode constant.
            SettingsStore.setScreenRatio(this.stalker, this.stalker.getString(R.string.fit_to_screen));
         } else if (position == 1) {
            this.stalker.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            SettingsStore.setScreenRatio(this.stalker, this.stalker.getString(R.string.fill_the_screen));
         } else if (position == 2) {
            this.stalker.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            SettingsStore.setScreenRatio(this.stalker, this.stalker.getString(R.string.zoom_the_screen));
         } else if (position == 3) {
            this.stalker.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            SettingsStore.setScreenRatio(this.stalker, this.stalker.getString(R.string.fixed_width));
         } else if (position == 4) {
            this.stalker.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            SettingsStore.setScreenRatio(this.stalker, this.stalker.getString(R.string.fixed_height));
         }

         if (this.stalker.aspectRatioAdapter != null) {
            this.stalker.aspectRatioAdapter.notifyDataSetChanged();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
