package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.NormalRadioPlayerActivity;

import app.settings.PortalUtils;

public final class RadioChannelItemClickListener implements AdapterView.OnItemClickListener {
    private final NormalRadioPlayerActivity activity;

    public RadioChannelItemClickListener(NormalRadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored while a channel is loading.
        if (activity.isLoading) return;
        activity.selectedIndex = PortalUtils.maxRetries;
        // position indexes the static radio list directly, so the adapter must list channels in
        // the same order.
        activity.selectedChannel = M3uChannelManager.m3uRadioChannelsList.get(position);
        NormalRadioPlayerActivity.playM3uChannel(activity, activity.selectedChannel);
    }
}
