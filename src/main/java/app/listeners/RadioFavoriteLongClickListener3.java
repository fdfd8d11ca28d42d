/*
 * Toggles the favorite state of the long-pressed radio channel in
 * StalkerChannelManager.AllRadioChannels, stored per PortalUtils.cachedVersion. It then reloads
 * the activity's favorite names from the database and refreshes both adapters, with isLoading set
 * briefly around the change.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalRadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioFavoriteLongClickListener3 implements AdapterView.OnItemLongClickListener {
    public final NormalRadioPlayerActivity radioActivity;

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // isLoading stays true for 700 ms, then the posted runnable clears it on this handler's
        // thread.
        this.radioActivity.isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                radioActivity.isLoading = false;
            }
        }, 700L);
        // Toggles the channel's favorite state
        if (!this.radioActivity.stalkerDatabase.isFavorite(Integer.parseInt(StalkerChannelManager.AllRadioChannels.get(position).getId()), PortalUtils.cachedVersion)) {
            this.radioActivity.stalkerDatabase.addFavorite(StalkerChannelManager.AllRadioChannels.get(position), PortalUtils.cachedVersion);
        } else {
            this.radioActivity.stalkerDatabase.removeFavorite(StalkerChannelManager.AllRadioChannels.get(position), PortalUtils.cachedVersion);
        }
        // The favorites list is replaced from the database rather than patched, so it reflects the
        // stored state after the toggle.
        this.radioActivity.stalkerFavorites.clear();
        this.radioActivity.stalkerFavorites.addAll(this.radioActivity.stalkerDatabase.getFavoriteNames(PortalUtils.cachedVersion));
        this.radioActivity.stalkerChannelAdapter.notifyDataSetChanged();
        this.radioActivity.stalkerFavoriteAdapter.notifyDataSetChanged();
        // Returning false reports the long press as not consumed to the AdapterView.
        return false;
    }

    public RadioFavoriteLongClickListener3(NormalRadioPlayerActivity radioActivity) {
        this.radioActivity = radioActivity;
    }
}
