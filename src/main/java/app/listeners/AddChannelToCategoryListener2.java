/*
 * Handles a tap in a category list by adding the activity's current channel (the entry of channels
 * at currentIndex) to the tapped category, for the current portal type and user. It first asks
 * channelDao whether that stream ID is already in the category and shows a toast if so. Otherwise
 * it adds the channel and shows a toast only when the add reports success.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.NormalLiveTvActivity;

public final class AddChannelToCategoryListener2 implements AdapterView.OnItemClickListener {
    public final NormalLiveTvActivity activity;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;

    public AddChannelToCategoryListener2(NormalLiveTvActivity activity, CategoriesAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The category ID is passed here as a String but as its raw value to
            // addChannelToCategory below.
            if (activity.channelDao.channelExistsInCategory(activity.channels.get(activity.currentIndex).getStreamId(), PortalUtils.portalType, PortalUtils.portalUserId, String.valueOf(adapter.getItem(position).getId()))) {
                Toast toast = Toast.makeText(activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT);
                toast.show();
            } else if (activity.channelDao.addChannelToCategory(activity.channels.get(activity.currentIndex), adapter.getItem(position).getId(), PortalUtils.portalUserId, PortalUtils.portalType)) {
                Toast toast2 = Toast.makeText(activity, "Channel Added to Category....", Toast.LENGTH_SHORT);
                toast2.show();
            }
            // Reached after either branch, including a false result from the add, which closes the
            // dialog with no toast; an exception skips this and leaves the dialog open.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
