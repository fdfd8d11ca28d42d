/*
 * Handles taps on the channel list of ModernLiveTvActivity, and reads and writes all of its state
 * directly on that activity. A tap does nothing while internetMissing is set. Otherwise an
 * adult-category channel or a locked channel opens the PIN dialog, a channel other than the one
 * playing starts streaming, and the channel already playing opens info mode. When
 * selectedCategoryIndex is 1, a newly played channel is swapped to the top of the list and the
 * list scrolls there.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.ModernLiveTvActivity;
import app.settings.PortalUtils;

import java.util.Collections;

public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final ModernLiveTvActivity activity;

    public ChannelItemClickListener(ModernLiveTvActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (this.activity.internetMissing) {
                return;
            }


            // The tapped position is kept in selectedChannelIndex, where the adult test below, the
            // PIN dialog and record-now read it. The adult test applies only when
            // selectedCategoryIndex is 2.
            this.activity.selectedChannelIndex = position;
            // The category name is lowercased before the match, so a name such as "Adult Movies"
            // matches. The first lookup is null-checked before getCatName is called on the later
            // lookups.
            if (LiveCategory.lookupCategoryByNumber(this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getCategoryId()) != null && this.activity.selectedCategoryIndex == 2 && (LiveCategory.lookupCategoryByNumber(this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getCategoryId()).getCatName().toLowerCase().contains("adult") || LiveCategory.lookupCategoryByNumber(this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getCategoryId()).getCatName().toLowerCase().contains("adults"))) {
                this.activity.showAdultPinDialog(false);
                return;
            }
            // The lock key is portalUserId joined to the channel name with no separator. For
            // example, user "42" and channel "News" give "42News". A locked channel skips playback
            // and goes to the PIN dialog in the final else.
            if (!this.activity.lockedChannelKeys.contains(PortalUtils.portalUserId + this.activity.visibleChannels.get(this.activity.selectedChannelIndex).getName())) {
                // A null currentChannel means nothing has played yet. In that case the URL is
                // built inline: stalkerDeviceId + portalUserId + "/" + stalkerSerial + "/" +
                // streamId.
                if (this.activity.currentChannel == null) {

                    // The retry count is reset to PortalUtils.maxRetries before each new stream
                    // starts.
                    activity.hideRetryCount = PortalUtils.maxRetries;
                    activity.currentChannel = this.activity.visibleChannels.get(position);

                    this.activity.playStream(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + this.activity.visibleChannels.get(position).getStreamId());

                    if (this.activity.selectedCategoryIndex == 1) {
                        if (this.activity.visibleChannels.indexOf(this.activity.currentChannel) != 0) {
                            // This swaps rather than moves, so the channel at index 0 takes the
                            // tapped slot. For example, [A,B,C] with C tapped becomes [C,B,A]. The
                            // list is reordered even when no adapter exists to show it.
                            Collections.swap(this.activity.visibleChannels, this.activity.visibleChannels.indexOf(this.activity.currentChannel), 0);

                            if (this.activity.channelAdapter == null) {
                                return;
                            }
                            this.activity.channelAdapter.notifyDataSetChanged();
                            this.activity.channelList.setSelection(0);
                        }

                    }
                } else if (!this.activity.visibleChannels.get(position).getStreamId().equalsIgnoreCase(this.activity.currentChannel.getStreamId())) {
                    // Stream ids are compared ignoring case, so a different id means a different
                    // channel. Here the history is refilled with the visible list in its current
                    // order, before the swap below changes it, and the URL comes from
                    // getStreamUrl.
                    activity.hideRetryCount = PortalUtils.maxRetries;

                    this.activity.currentChannel = this.activity.visibleChannels.get(position);
                    this.activity.channelHistoryList.clear();
                    this.activity.channelHistoryList.addAll(this.activity.visibleChannels);


                    this.activity.playStream(this.activity.getStreamUrl(this.activity.visibleChannels.get(position)));

                    if (this.activity.selectedCategoryIndex == 1) {
                        if (this.activity.visibleChannels.indexOf(this.activity.currentChannel) != 0) {
                            Collections.swap(this.activity.visibleChannels, this.activity.visibleChannels.indexOf(this.activity.currentChannel), 0);
                            if (this.activity.channelAdapter == null) {
                                return;
                            }
                            this.activity.channelAdapter.notifyDataSetChanged();

                            this.activity.channelList.setSelection(0);
                        }

                    }
                } else {
                    // Tapping the channel that is already playing does not restart it. It opens
                    // info mode instead.
                    this.activity.enterInfoMode();
                }
            } else {
                this.activity.showAdultPinDialog(false);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed. Fields assigned before the failure, such as
            // selectedChannelIndex, keep their new values.
            e.printStackTrace();
        }
    }
}
