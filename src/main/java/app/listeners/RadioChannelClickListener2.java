/*
 * Item click handler for the radio channel list. Unless the activity is loading, it resets
 * selectedIndex to PortalUtils.defaultIndex, takes the channel at the clicked position from
 * StalkerChannelManager.AllRadioChannels and starts playing it.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalRadioPlayerActivity;

public final class RadioChannelClickListener2 implements AdapterView.OnItemClickListener {

    private final NormalRadioPlayerActivity activity;

    public RadioChannelClickListener2(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> a, View v, int position, long id) {
        if (activity.isLoading) {
            return;
        }
        activity.selectedIndex = PortalUtils.defaultIndex;
        // The adapter position indexes the shared AllRadioChannels list directly, so the shown
        // list must be in the same order for the right channel to play.
        activity.selectedDatum = StalkerChannelManager.AllRadioChannels.get(position);
        NormalRadioPlayerActivity.playStalkerChannel(activity, activity.selectedDatum);
    }
}
