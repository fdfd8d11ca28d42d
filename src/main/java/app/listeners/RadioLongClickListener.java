/*
 * A long press on a radio channel adds it to, or removes it from, the favorites store kept under
 * PortalUtils.cachedVersion. The activity's favorites list is then reloaded from the store and
 * both the channel adapter and the favorites adapter are refreshed. isPaused is set to true for
 * 700 ms from the press.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.RadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioLongClickListener implements AdapterView.OnItemLongClickListener {

    private final RadioPlayerActivity activity;

    public RadioLongClickListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.isPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.isPaused = false;
            }
        }, 700L);
        // position indexes StalkerChannelManager.AllRadioChannels, so the pressed list must show
        // that list in the same order. The channel id must parse as an int, or parseInt throws.
        int channelId = Integer.parseInt(StalkerChannelManager.AllRadioChannels.get(position).getId());
        if (!activity.stalkerFavoritesStore.contains(channelId, PortalUtils.cachedVersion)) {
            activity.stalkerFavoritesStore.add(StalkerChannelManager.AllRadioChannels.get(position), PortalUtils.cachedVersion);
        } else {
            activity.stalkerFavoritesStore.remove(StalkerChannelManager.AllRadioChannels.get(position), PortalUtils.cachedVersion);
        }
        activity.stalkerFavorites.clear();
        activity.stalkerFavorites.addAll(activity.stalkerFavoritesStore.getAll(PortalUtils.cachedVersion));
        activity.stalkerChannelAdapter.notifyDataSetChanged();
        activity.stalkerFavoritesAdapter.notifyDataSetChanged();
        // Returning false marks the long press as not consumed, so the framework may go on with
        // its own long-press handling.
        return false;
    }
}
