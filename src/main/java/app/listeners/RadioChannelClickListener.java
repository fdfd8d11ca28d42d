/*
 * Plays the tapped radio channel. The clicked position indexes
 * StalkerChannelManager.AllRadioChannels, so the list adapter must show that same list in the same
 * order.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.RadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioChannelClickListener implements AdapterView.OnItemClickListener {
    public final RadioPlayerActivity activity;

    public RadioChannelClickListener(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the activity is paused.
        if (activity.isPaused) return;
        activity.selectedPosition = PortalUtils.maxRetries;
        activity.selectedDatum = StalkerChannelManager.AllRadioChannels.get(position);
        RadioPlayerActivity.playDatum(activity, activity.selectedDatum);
    }
}
