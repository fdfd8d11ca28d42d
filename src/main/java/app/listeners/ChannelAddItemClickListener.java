/*
 * Handles a pick in a category chooser dialog. It checks the stalker's categoryIdStore for the
 * current channel in the tapped category and adds the channel if it is absent. A toast reports the
 * result and the dialog is then closed. The store lookups are keyed by the channel,
 * PortalUtils.portalType and PortalUtils.cachedVersion.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.adapters.CategoriesAdapter;
import app.settings.PortalUtils;
import com.torrezo.client.ClassicLiveTvStalker;

public final class ChannelAddItemClickListener implements AdapterView.OnItemClickListener {
    public final CategoriesAdapter adapter;
    public final Dialog dialog;
    public final ClassicLiveTvStalker stalker;

    public ChannelAddItemClickListener(ClassicLiveTvStalker classicLiveTvStalker, CategoriesAdapter categoriesAdapter, Dialog dialog2) {
        this.stalker = classicLiveTvStalker;
        this.adapter = categoriesAdapter;
        this.dialog = dialog2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ClassicLiveTvStalker classicLiveTvStalker;
        String str;
        // The category id is passed as a String to the lookup but as the raw id to
        // addChannelToCategory below.
        if (!this.stalker.categoryIdStore.isChannelInCategory(this.stalker.currentChannel2.id, PortalUtils.portalType, PortalUtils.cachedVersion, String.valueOf(this.adapter.getItem(i).getId()))) {
            // When addChannelToCategory returns false no toast appears, yet the dialog still
            // closes.
            if (this.stalker.categoryIdStore.addChannelToCategory(this.stalker.currentChannel2, this.adapter.getItem(i).getId(), PortalUtils.cachedVersion, PortalUtils.portalType)) {
                classicLiveTvStalker = this.stalker;
                str = "Channel Added to Category....";
                Toast.makeText(classicLiveTvStalker, str, Toast.LENGTH_SHORT).show();
            }
        } else {
            classicLiveTvStalker = this.stalker;
            str = "Same Channel Already Exists in this Category....";
            Toast.makeText(classicLiveTvStalker, str, Toast.LENGTH_SHORT).show();
        }
        this.dialog.dismiss();
    }
}
