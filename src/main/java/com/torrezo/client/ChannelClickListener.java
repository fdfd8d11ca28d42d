/*
 * Handles a tap on the live channel list in FormalLiveTvActivity. A locked or adult channel opens
 * the unlock prompt, and a tap on the playing channel reopens the list. Any other tap starts
 * playback and sets currentChannel. Exceptions, such as an index outside visibleChannels, are
 * printed and end the tap.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;

import java.util.Collections;
import java.util.Vector;

public final class ChannelClickListener implements AdapterView.OnItemClickListener {

    public final FormalLiveTvActivity activity;

    public ChannelClickListener(FormalLiveTvActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        try {
            // ChannelLongClickListener2 sets this flag for 900 ms after a long press, so a tap
            // arriving in that window is dropped here.
            if (activity.isInitialized) {
                return;
            }
            // The category comes from the channel at selectedChannelIndex. A null lookup skips the
            // adult test.
            LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(activity.visibleChannels.get(activity.selectedChannelIndex).getCategoryId());
            if (lookupCategoryByNumber != null && activity.selectedCategoryIndex == 2 && (lookupCategoryByNumber.getCatName().toLowerCase().contains("adult") || lookupCategoryByNumber.getCatName().toLowerCase().contains("adults"))) {
                activity.showAdultUnlock(false);
            } else if (activity.lockedChannelKeys.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName())) {
                activity.showAdultUnlock(false);
            } else if (activity.currentChannel == null) {
                // Each new playback restarts the retry budget at PortalUtils.maxRetries.
                activity.retryCount = PortalUtils.maxRetries;
                activity.currentChannel = activity.visibleChannels.get(position);
                activity.playUrl(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.visibleChannels.get(position).getStreamId());
                // Only category 1 reorders. The swap exchanges places with the first entry, so
                // playing C in [A, B, C] gives [C, B, A].
                if (activity.selectedCategoryIndex != 1 || activity.visibleChannels.indexOf(activity.currentChannel) == 0) {
                    return;
                }
                Vector<LiveChannels> vector = activity.visibleChannels;
                Collections.swap(vector, vector.indexOf(activity.currentChannel), 0);
                // Without an adapter, the swap stays in the data but the list is neither refreshed
                // nor scrolled.
                if (activity.channelAdapter == null) {
                    return;
                }
                activity.channelAdapter.notifyDataSetChanged();
                activity.chanList.setSelection(0);
            } else if (activity.visibleChannels.get(position).getStreamId().equalsIgnoreCase(activity.currentChannel.getStreamId())) {
                activity.showChannelList();
            } else {
                activity.retryCount = PortalUtils.maxRetries;
                activity.currentChannel = activity.visibleChannels.get(position);
                // channelsBackup is replaced whole with the current list, so it keeps the order
                // from before the category 1 swap below.
                activity.channelsBackup.clear();
                activity.channelsBackup.addAll(activity.visibleChannels);
                activity.playUrl(activity.streamUrl(activity.visibleChannels.get(position)));
                if (activity.selectedCategoryIndex != 1 || activity.visibleChannels.indexOf(activity.currentChannel) == 0) {
                    return;
                }
                Vector<LiveChannels> vector2 = activity.visibleChannels;
                Collections.swap(vector2, vector2.indexOf(activity.currentChannel), 0);
                if (activity.channelAdapter == null) {
                    return;
                }
                activity.channelAdapter.notifyDataSetChanged();
                activity.chanList.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
