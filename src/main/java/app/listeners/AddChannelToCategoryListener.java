/*
 * Handles a pick in a category list dialog by adding the live TV activity's currently selected
 * channel to the tapped category, after first asking the channel store whether it is already
 * there. The channel comes from the activity's visible channel list at its selected index, the
 * category id from the adapter item at the clicked position, and the portal type and user id from
 * PortalUtils statics.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.FormalLiveTvActivity;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;

public final class AddChannelToCategoryListener implements AdapterView.OnItemClickListener {
    public final FormalLiveTvActivity activity;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;

    public AddChannelToCategoryListener(FormalLiveTvActivity activity, CategoriesAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            FormalLiveTvActivity current = this.activity;
            Toast toast;

            // The existence check takes the category id as a string, while the add call below
            // takes it as getId() returns it; a duplicate only shows a toast and adds nothing.
            if (current.channelStore.channelExistsInCategory(current.visibleChannels.get(current.selectedChannelIndex).getStreamId(),
                    PortalUtils.portalType, PortalUtils.portalUserId, String.valueOf(adapter.getItem(position).getId()))) {
                toast = Toast.makeText(activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT);
                toast.show();

            } else {
                FormalLiveTvActivity current2 = this.activity;
                // When the add call returns false no toast is shown, but the dialog is still
                // dismissed below.
                if (current2.channelStore.addChannelToCategory(current2.visibleChannels.get(current2.selectedChannelIndex),
                        adapter.getItem(position).getId(), PortalUtils.portalUserId, PortalUtils.portalType)) {
                    toast = Toast.makeText(activity, "Channel Added to Category....", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            // Dismissal follows either branch, but is skipped when a lookup above throws, for
            // example on an out-of-range selectedChannelIndex.
            dialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
