/*
 * Long-press handler on the radio player's channel list. It toggles the pressed channel in the M3U
 * favorites store for the current portal user and shows a toast. It then reloads the in-memory
 * favorites list and refreshes both adapters. Returning false leaves the long press unconsumed.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.RadioPlayerActivity;

public final class RadioFavoriteLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final RadioPlayerActivity activity;

    public RadioFavoriteLongClickListener2(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // isPaused stays true for 700 ms and is then cleared by a runnable posted on a new
        // handler.
        activity.isPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.isPaused = false;
            }
        }, 700);
        // position indexes the shared m3uRadioChannelsList, so the list on screen must hold the
        // same channels in the same order.
        if (activity.m3uFavoritesStore.isFavorite(M3uChannelManager.m3uRadioChannelsList.get(position).getStreamId(), PortalUtils.portalUserId)) {
            activity.m3uFavoritesStore.removeFavorite(M3uChannelManager.m3uRadioChannelsList.get(position), PortalUtils.portalUserId);
            Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
        } else {
            activity.m3uFavoritesStore.addFavorite(M3uChannelManager.m3uRadioChannelsList.get(position), PortalUtils.portalUserId);
            Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG).show();
        }
        // The list is cleared and refilled from the store so it reflects the change just made.
        activity.m3uFavorites.clear();
        activity.m3uFavorites.addAll(activity.m3uFavoritesStore.getFavorites(PortalUtils.portalUserId));
        activity.m3uChannelAdapter.notifyDataSetChanged();
        activity.m3uFavoritesAdapter.notifyDataSetChanged();
        return false;
    }
}
