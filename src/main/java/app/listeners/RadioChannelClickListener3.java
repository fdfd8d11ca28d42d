/*
 * Plays the tapped radio channel. Unless the activity is paused, it takes the channel at the
 * clicked position in M3uChannelManager's radio list, stores it as selectedChannel and passes it
 * to RadioPlayerActivity.playChannel.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.RadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioChannelClickListener3 implements AdapterView.OnItemClickListener {
    public final RadioPlayerActivity activity;

    public RadioChannelClickListener3(RadioPlayerActivity radioPlayerActivity) {
        this.activity = radioPlayerActivity;
    }

    @Override  // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Clicks that arrive while isPaused is set are ignored entirely.
        if (this.activity.isPaused) {
            return;
        }

        this.activity.selectedPosition = PortalUtils.maxRetries;
        // The list index is used directly, so the adapter's order must match m3uRadioChannelsList.
        this.activity.selectedChannel = M3uChannelManager.m3uRadioChannelsList.get(i);

        RadioPlayerActivity.playChannel(this.activity, this.activity.selectedChannel);
    }
}
