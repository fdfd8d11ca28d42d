/*
 * Handles a tap on a category in a dialog list by adding the activity's current channel to that
 * category. It first asks the channel repository whether the channel already exists for that
 * portal type, cached version and category id. It shows a toast for a duplicate or a successful
 * add, and it dismisses the dialog in every case.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.FormalLiveTvStalkerActivity;

public final class CategoryChannelItemClickListener implements AdapterView.OnItemClickListener {
   public final FormalLiveTvStalkerActivity activity;
   public final CategoriesAdapter categoryAdapter;
   public final Dialog dialog;

   public @Override
   final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      FormalLiveTvStalkerActivity current = this.activity;
      if (!current.channelRepository.exists(current.currentChannel.id, PortalUtils.portalType, PortalUtils.cachedVersion, String.valueOf(this.categoryAdapter.getItem(position).getId()))) {
         current = this.activity;
         // If addChannel returns false, no toast is shown, but the dialog still closes.
         if (current.channelRepository.addChannel(current.currentChannel, this.categoryAdapter.getItem(position).getId(), PortalUtils.cachedVersion, PortalUtils.portalType)) {
            Toast.makeText(this.activity, "Channel Added to Category....", Toast.LENGTH_SHORT).show();
         }
      } else {
         Toast.makeText(this.activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT).show();
      }

      this.dialog.dismiss();
   }


   public CategoryChannelItemClickListener(FormalLiveTvStalkerActivity activity, CategoriesAdapter categoryAdapter, Dialog dialog) {
      this.activity = activity;
      this.categoryAdapter = categoryAdapter;
      this.dialog = dialog;
   }
}
