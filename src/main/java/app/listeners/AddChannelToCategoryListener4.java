/*
 * Handles a tap on a category row in a picker dialog by adding the live TV activity's currently
 * selected channel to that custom category. It first asks the activity's customCategoryStore
 * whether the channel's stream id is already filed under the tapped category's id for the current
 * portal type and user. It shows a toast for the result and then closes the dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;

import com.torrezo.client.ModernLiveTvActivity;

public final class AddChannelToCategoryListener4 implements AdapterView.OnItemClickListener {
    public final ModernLiveTvActivity activity;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;
    
    public AddChannelToCategoryListener4(ModernLiveTvActivity activity, CategoriesAdapter adapter, Dialog dialog) {
        this.activity = activity;
        this.adapter = adapter;
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            Toast toast;
            // The lookup takes the stream id and the category id as a string. addChannel below
            // takes the whole channel object and the raw id, and receives portal user id and
            // portal type in the opposite order.
            if (activity.customCategoryStore.containsChannel(
                    activity.visibleChannels.get(activity.selectedChannelIndex)
                            .getStreamId(),
                    PortalUtils.portalType,
                    PortalUtils.portalUserId,
                    String.valueOf(adapter.getItem(i).getId())
            )) {
                toast = Toast.makeText(activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // When addChannel returns false, no toast is shown, but the dialog is still
                // dismissed below.
                if (activity.customCategoryStore.addChannel(
                        activity.visibleChannels.get(activity.selectedChannelIndex),
                        adapter.getItem(i).getId(),
                        PortalUtils.portalUserId,
                        PortalUtils.portalType
                )) {
                    toast = Toast.makeText(activity, "Channel Added to Category....", Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
            // Reached from both branches. An exception thrown earlier, such as from a
            // selectedChannelIndex outside visibleChannels, skips this and leaves the dialog open.
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
