/*
 * Handles a pick in a category list dialog by adding the activity's currentChannel to the chosen
 * category through its channelStore. The duplicate check and the insert are both keyed by the
 * static PortalUtils.portalType and PortalUtils.cachedVersion, so these must be set before a pick.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.LiveTvStalkerActivity;

public final class ChannelCategoryItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveTvStalkerActivity activity;
    public final CategoriesAdapter adapter;
    public final Dialog dialog;

    public ChannelCategoryItemClickListener(LiveTvStalkerActivity liveTvStalkerActivity, CategoriesAdapter categoriesAdapter, Dialog dialog) {
        this.activity = liveTvStalkerActivity;
        this.adapter = categoriesAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LiveTvStalkerActivity liveTvStalkerActivity = this.activity;
        // Only a channel that is not yet in the chosen category goes on to the insert. A duplicate
        // only shows a toast.
        if (liveTvStalkerActivity.channelStore.isChannelInCategory(liveTvStalkerActivity.currentChannel.id, PortalUtils.portalType, PortalUtils.cachedVersion, String.valueOf(this.adapter.getItem(position).getId()))) {
            Toast.makeText(this.activity, "Same Channel Already Exists in this Category....", Toast.LENGTH_SHORT).show();
        }
        else {
            LiveTvStalkerActivity stalkerActivity = this.activity;
            // A false result from the insert shows no message.
            if (stalkerActivity.channelStore.addChannelToCategory(stalkerActivity.currentChannel, this.adapter.getItem(position).getId(), PortalUtils.cachedVersion, PortalUtils.portalType)) {
                Toast.makeText(this.activity, "Channel Added to Category....", Toast.LENGTH_SHORT).show();
            }
        }
        // The dialog closes after every pick, whether the channel was added, already present or
        // not inserted.
        this.dialog.dismiss();
    }
}
