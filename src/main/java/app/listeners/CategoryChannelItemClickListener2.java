/*
 * Handles a tap in a category picker dialog by asking the activity's channel adapter whether the
 * current channel already belongs to the tapped category, and adding it if it does not. The row's
 * category id goes to the check as a string and to the add call as its raw value, and both calls
 * are keyed by the portal type and cached version held in PortalUtils.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.ModernLiveTvStalkerActivity;

/**
 * Add-to-category row tap: adds the current channel to the chosen
 * category, or reports that it is already there, then dismisses
 * {@link #dialog}.
 */
public final class CategoryChannelItemClickListener2 implements AdapterView.OnItemClickListener {

   public final ModernLiveTvStalkerActivity activity;
   public final CategoriesAdapter adapter;
   public final Dialog dialog;

   public CategoryChannelItemClickListener2(ModernLiveTvStalkerActivity activity, CategoriesAdapter adapter, Dialog dialog) {
      this.activity = activity;
      this.adapter = adapter;
      this.dialog = dialog;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The adapter item at position is read once for the lookup and again for the add, and both
      // reads must resolve to the same category.
      if (!this.activity.channelAdapter.containsChannel(this.activity.currentChannel.id, PortalUtils.portalType, PortalUtils.cachedVersion, String.valueOf(this.adapter.getItem(position).getId()))) {
         // No toast is shown when addChannel returns false, but the dialog still closes below.
         if (this.activity.channelAdapter.addChannel(this.activity.currentChannel, this.adapter.getItem(position).getId(), PortalUtils.cachedVersion, PortalUtils.portalType)) {
            Toast.makeText(this.activity, "Channel Added to Category....", Toast.LENGTH_SHORT).show();
         }
      } else {
         Toast.makeText(this.activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT).show();
      }

      // This runs on every path, so the dialog closes whether the channel was added, was already
      // present, or the add failed.
      this.dialog.dismiss();
   }
}
