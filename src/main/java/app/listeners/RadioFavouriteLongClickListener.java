/*
 * Long-press handler for the radio channel list of RadioPlayerActivity. It adds the pressed
 * channel to stalkerFavoritesStore, or removes it if already stored, under
 * PortalUtils.cachedVersion. It then rebuilds the in-memory favourites from the store and
 * refreshes the channel and favourites adapters. The activity's isPaused flag is held true for 700
 * ms from the press.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.RadioPlayerActivity;

public final class RadioFavouriteLongClickListener implements AdapterView.OnItemLongClickListener {
    public final RadioPlayerActivity activity;

    public RadioFavouriteLongClickListener(RadioPlayerActivity radioPlayerActivity) {
        this.activity = radioPlayerActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        RadioPlayerActivity radioPlayerActivity = this.activity;
        // isPaused is set before the store change. A runnable on the current thread's looper
        // resets it after 700 ms.
        radioPlayerActivity.isPaused = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                RadioFavouriteLongClickListener.this.activity.isPaused = false;
            }
        }, 700L);
        // The adapter position i is used as an index into StalkerChannelManager.AllRadioChannels.
        // A channel id that is not a valid int makes parseInt throw.
        if (this.activity.stalkerFavoritesStore.contains(Integer.parseInt(StalkerChannelManager.AllRadioChannels.get(i).getId()), PortalUtils.cachedVersion)) {
            this.activity.stalkerFavoritesStore.remove(StalkerChannelManager.AllRadioChannels.get(i), PortalUtils.cachedVersion);
        } else {
            this.activity.stalkerFavoritesStore.add(StalkerChannelManager.AllRadioChannels.get(i), PortalUtils.cachedVersion);
        }
        radioPlayerActivity = this.activity;
        // The list is reloaded from the store after either branch, so the favourites view reflects
        // the stored state rather than a local edit.
        radioPlayerActivity.stalkerFavorites.clear();
        radioPlayerActivity = this.activity;
        radioPlayerActivity.stalkerFavorites.addAll(radioPlayerActivity.stalkerFavoritesStore.getAll(PortalUtils.cachedVersion));
        this.activity.stalkerChannelAdapter.notifyDataSetChanged();
        this.activity.stalkerFavoritesAdapter.notifyDataSetChanged();
        // The long click is reported as not consumed.
        return false;
    }
}
