/*
 * Click handler for the live TV channel list that chooses between asking for a PIN, starting
 * playback and going fullscreen. The category and unlock checks use the channel at the activity's
 * selectedChannelIndex, while playback uses the clicked position. With no channel selected yet,
 * the clicked channel is played from a URL built from PortalUtils fields. With one selected, a
 * click on the same stream id enters fullscreen, and a click on another plays it through
 * buildStreamUrl after backing up the list. In category index 1 the played channel is swapped to
 * the top of the list.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.LiveCategory;

import java.util.Collections;

public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveTvActivity activity;

    public ChannelItemClickListener(LiveTvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (activity.startupDone) return;
            LiveCategory cat = LiveCategory.lookupCategoryByNumber(activity.visibleChannels.get(activity.selectedChannelIndex).getCategoryId());
            // Lower-cased name test: a category named "Adult Movies" matches, but only when
            // selectedCategoryIndex is 2.
            if (cat != null && activity.selectedCategoryIndex == 2 && (cat.getCatName().toLowerCase().contains("adult") || cat.getCatName().toLowerCase().contains("adults"))) {
                activity.showPinDialog(false);
            } else {
                    // Unlock entries are keyed by the portal user id followed by the channel name,
                    // and a present key also leads to the PIN dialog.
                    if (activity.unlockedChannels.contains(PortalUtils.portalUserId + activity.visibleChannels.get(activity.selectedChannelIndex).getName())) {
                    activity.showPinDialog(false);
                } else {
                    if (activity.selectedChannel == null) {
                        activity.retryCount = PortalUtils.maxRetries;
                        activity.selectedChannel = activity.visibleChannels.get((position));
                        activity.playUrl(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"+ activity.visibleChannels.get((position)).getStreamId());
                        if (activity.selectedCategoryIndex == 1 && activity.visibleChannels.indexOf(activity.selectedChannel) != 0) {
                            // Collections.swap exchanges two places rather than moving one item:
                            // with [A, B, C, D] and C played, the list becomes [C, B, A, D].
                            Collections.swap(activity.visibleChannels, activity.visibleChannels.indexOf(activity.selectedChannel), 0);
                                if (activity.channelAdapter == null) {
                                    return;
                            }
                            activity.channelAdapter.notifyDataSetChanged();
                            activity.channelList.setSelection(0);
                        }
                    } else {
                            if (activity.visibleChannels.get((position)).getStreamId().equalsIgnoreCase(activity.selectedChannel.getStreamId())){
                                activity.enterFullscreen();
                        } else {
                            activity.retryCount = PortalUtils.maxRetries;
                            activity.selectedChannel = activity.visibleChannels.get((position));
                            activity.backupChannels.clear();
                            activity.backupChannels.addAll(activity.visibleChannels);
                            activity.playUrl(activity.buildStreamUrl(activity.visibleChannels.get((position))));
                            if (activity.selectedCategoryIndex == 1 && activity.visibleChannels.indexOf(activity.selectedChannel) != 0) {
                                Collections.swap(activity.visibleChannels, activity.visibleChannels.indexOf(activity.selectedChannel), 0);
                                if (activity.channelAdapter == null) {
                                    return;
                                }
                                activity.channelAdapter.notifyDataSetChanged();
                                activity.channelList.setSelection(0);
                                }
                        }
                    }

                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
