/*
 * Adds the activity's current channel to the category picked in a dialog list and reports the
 * result with a short toast. The category preferences are keyed by the static
 * PortalUtils.portalType and PortalUtils.cachedVersion. A duplicate check runs first, and the add
 * is tried only when the channel is not already in that category. The dialog is dismissed on every
 * path.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.NormalLiveTvStalker;

public final class AddChannelToCategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final NormalLiveTvStalker stalker;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;

    public AddChannelToCategoryItemClickListener(NormalLiveTvStalker activity, CategoriesAdapter categoriesAdapter, Dialog dialog) {
        this.stalker = activity;
        this.adapter = categoriesAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NormalLiveTvStalker activity = stalker;
        Toast toast;
        // The category id comes from the adapter item at the clicked position. It is passed as a
        // string to the duplicate check but as its raw value to the add below.
        if (activity.categoryPrefs.isChannelInCategory(activity.currentChannel.id, PortalUtils.portalType, PortalUtils.cachedVersion, String.valueOf(adapter.getItem(position).getId()))) {
            toast = Toast.makeText(stalker, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT);
        } else {
            NormalLiveTvStalker activity2 = stalker;
            // When the add returns false, no toast is shown and the dialog is only dismissed.
            if (!activity2.categoryPrefs.addChannelToCategory(activity2.currentChannel, adapter.getItem(position).getId(), PortalUtils.cachedVersion, PortalUtils.portalType)) {
                dialog.dismiss();
                return;
            }
            toast = Toast.makeText(stalker, "Channel Added to Category....", Toast.LENGTH_SHORT);
        }
        toast.show();
        dialog.dismiss();
    }
}
