/*
 * Long-press handler for the radio channel list. It adds the pressed channel to the activity's
 * favourites database, or removes it if it is already there, keyed by PortalUtils.cachedVersion.
 * It then reloads the in-memory favourites from the database and refreshes both the channel and
 * favourite adapters. The activity's isLoading flag stays set for 700 ms around each press.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class NormalRadioFavouriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NormalRadioPlayerActivity activity;

    public NormalRadioFavouriteLongClickListener(NormalRadioPlayerActivity normalRadioPlayerActivity) {
        this.activity = normalRadioPlayerActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        NormalRadioPlayerActivity normalRadioPlayerActivity = this.activity;
        // The flag is set before the toggle. A Handler on the current thread's looper clears it
        // again 700 ms later.
        normalRadioPlayerActivity.isLoading = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                NormalRadioFavouriteLongClickListener.this.activity.isLoading = false;
            }
        }, 700L);
        // Position i indexes StalkerChannelManager.AllRadioChannels directly, so the list must
        // show channels in that order. The channel id must parse as an int, or parseInt throws.
        if (this.activity.stalkerDatabase.contains(Integer.parseInt(StalkerChannelManager.AllRadioChannels.get(i).getId()), PortalUtils.cachedVersion)) {
            this.activity.stalkerDatabase.remove(StalkerChannelManager.AllRadioChannels.get(i), PortalUtils.cachedVersion);
        } else {
            this.activity.stalkerDatabase.add(StalkerChannelManager.AllRadioChannels.get(i), PortalUtils.cachedVersion);
        }
        normalRadioPlayerActivity = this.activity;
        // The favourites list is cleared and rebuilt from the database rather than edited in
        // place, so it matches stored state after either an add or a remove.
        normalRadioPlayerActivity.stalkerFavorites.clear();
        normalRadioPlayerActivity = this.activity;
        normalRadioPlayerActivity.stalkerFavorites.addAll(normalRadioPlayerActivity.stalkerDatabase.getAll(PortalUtils.cachedVersion));
        this.activity.stalkerChannelAdapter.notifyDataSetChanged();
        this.activity.stalkerFavoriteAdapter.notifyDataSetChanged();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
