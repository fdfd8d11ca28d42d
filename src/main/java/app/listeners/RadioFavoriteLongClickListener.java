/*
 * A long press on a radio channel flips its favorite state for the current portal user in the M3u
 * database and shows a toast. It then reloads the favorites list and refreshes both adapters. The
 * position indexes the shared radio channel list, so it must match the adapter's order.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.NormalRadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioFavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NormalRadioPlayerActivity activity;

    // Toggles the long-pressed radio channel in the favorites list
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // isLoading stays true for 700 ms after the press, and then a posted runnable clears it.
        activity.isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
               activity.isLoading = false;
            }
        }, 700);
        // The favorite check uses the stream id, while add and remove take the whole channel
        // object.
        if (activity.m3uDatabase.isFavorite(M3uChannelManager.m3uRadioChannelsList.get(position).getStreamId(), PortalUtils.portalUserId)) {
            activity.m3uDatabase.removeFavorite(M3uChannelManager.m3uRadioChannelsList.get(position), PortalUtils.portalUserId);
            Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
        } else {
            activity.m3uDatabase.addFavorite(M3uChannelManager.m3uRadioChannelsList.get(position), PortalUtils.portalUserId);
            Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG).show();
        }

        // The in-memory list is replaced from the database rather than patched, so it matches what
        // was stored.
        activity.m3uFavorites.clear();
        activity.m3uFavorites.addAll(activity.m3uDatabase.getFavorites(PortalUtils.portalUserId));

        activity.m3uChannelAdapter.notifyDataSetChanged();
        activity.favoriteRadioAdapter.notifyDataSetChanged();


        // Returning false leaves the long press unconsumed.
        return false;
    }

    public RadioFavoriteLongClickListener(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }
}
