/*
 * Adds the channel selected in the activity to the category the user taps in a list. Both steps
 * are scoped by the portal type and user id from PortalUtils, and the dialog closes afterwards.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvActivity;

public final class AddChannelListener implements AdapterView.OnItemClickListener {
    public final ClassicLiveTvActivity activity;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;

    public AddChannelListener(ClassicLiveTvActivity activity2, CategoriesAdapter adapter2, Dialog dialog2) {
        activity = activity2;
        adapter = adapter2;
        dialog = dialog2;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // Duplicate check keyed on the channel's stream id and the tapped category's id as a
            // string; a match shows a message and inserts nothing.
            if (activity.categoryStore.existsLiveChannel(activity.channels.get(activity.selectedChannelIndex).getStreamId(), PortalUtils.portalType, PortalUtils.portalUserId, String.valueOf(adapter.getItem(i).getId()))) {
                Toast.makeText(activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT).show();
            } else if (activity.categoryStore.insertLiveChannel(activity.channels.get(activity.selectedChannelIndex), adapter.getItem(i).getId(), PortalUtils.portalUserId, PortalUtils.portalType)) {
                Toast.makeText(activity, "Channel Added to Category....", Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch, so the dialog closes whether or not the channel was added;
            // an exception skips it and leaves the dialog open.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
