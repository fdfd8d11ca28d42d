/*
 * Adds the live channel at the activity's selected index to the custom category clicked in a
 * chooser list, refusing duplicates, then closes the chooser dialog. Both the duplicate check and
 * the insert are keyed by the portal type and user id from PortalUtils.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.LiveTvActivity;

public final class AddChannelToCategoryListener3 implements AdapterView.OnItemClickListener {
   public final LiveTvActivity activity;
   public final CategoriesAdapter adapter;
   public final Dialog dialog;
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         // The category id goes to the existence check as a String but to the insert as the raw
         // value from getItem.
         if (!this.activity.categoryStore.existsLiveChannel(this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getStreamId(), PortalUtils.portalType, PortalUtils.portalUserId, String.valueOf(this.adapter.getItem(position).getId()))) {
            // A toast appears only when the insert reports success; a false result shows nothing.
            if (this.activity.categoryStore.insertLiveChannel(this.activity.visibleChannels.get(this.activity.selectedChannelIndex), this.adapter.getItem(position).getId(), PortalUtils.portalUserId, PortalUtils.portalType)) {
               Toast.makeText(this.activity, "Channel Added to Category....", Toast.LENGTH_SHORT).show();
            }
         } else {
            Toast.makeText(this.activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT).show();
         }

         // Runs after both the added and the duplicate case; an exception from the store calls
         // skips it and leaves the dialog open.
         this.dialog.dismiss();
      } catch (Exception exception) {
         exception.printStackTrace();
      }

   }

   public AddChannelToCategoryListener3(LiveTvActivity activity, CategoriesAdapter adapter, Dialog dialog) {
      this.activity = activity;
      this.adapter = adapter;
      this.dialog = dialog;
   }
}
