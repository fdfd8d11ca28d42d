/*
 * Item click handler for the channel list of FormalLiveTvStalkerActivity; it does nothing while
 * the activity is filtering. Two lock rules are checked first, and either one opens the unlock
 * dialog. The first is a censored genre while category index 2 is selected. The second is a
 * cachedVersion-plus-name key found in categoryNames. If no channel is playing, the clicked one
 * starts. Clicking the channel that is already playing only toggles the controls. Clicking a
 * different one resets the retry count, rebuilds filteredChannels and plays it. In category 1 the
 * chosen channel is then swapped to the top and the secondary list scrolls to it.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.settings.PortalUtils;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Collections;

public final class FormalChannelItemClickListener implements AdapterView.OnItemClickListener {
    public final FormalLiveTvStalkerActivity activity;

    public FormalChannelItemClickListener(FormalLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            FormalLiveTvStalkerActivity activity = this.activity;
            if (!activity.isFiltering) {
                // The lock checks read activity.currentChannel as it stands before this click; it
                // is reassigned only further down.
                String tvGenreId = activity.currentChannel.tvGenreId;
                if (tvGenreId != null) {
                    GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                    // The censored-genre rule applies only when categoryIndex is 2. A genre id
                    // missing from numberMap skips this rule.
                    if (genre != null && genre.censored.intValue() == 1 && this.activity.categoryIndex == 2) {
                        this.activity.showUnlockDialog(false);
                        return;
                    }
                }
                // The key is cachedVersion followed by the channel name. For example, "v" and
                // "News" are looked up as "vNews".
                if (this.activity.categoryNames.contains(PortalUtils.cachedVersion + this.activity.currentChannel.getName())) {
                    this.activity.showUnlockDialog(false);
                    return;
                }
                FormalLiveTvStalkerActivity act1 = this.activity;
                ListView listView;
                if (act1.playingChannel == null) {
                    // The retry budget is reset to PortalUtils.maxRetries each time a channel is
                    // started from this list.
                    act1.channelRetries = PortalUtils.maxRetries;
                    act1.playingChannel = act1.channels.get(i);
                    this.activity.currentChannel = this.activity.channels.get(i);
                    FormalLiveTvStalkerActivity act2 = this.activity;
                    act2.playChannel(act2.channels.get(i));
                    FormalLiveTvStalkerActivity act3 = this.activity;
                    // Only category index 1 reorders its list. A channel already at index 0 needs
                    // no move.
                    if (act3.categoryIndex != 1 || act3.channels.indexOf(act3.currentChannel) == 0) {
                        return;
                    }
                    FormalLiveTvStalkerActivity act5 = this.activity;
                    // Collections.swap exchanges two slots. Choosing index 3 of [A,B,C,D] gives
                    // [D,B,C,A].
                    Collections.swap(act5.channels, act5.channels.indexOf(act5.currentChannel), 0);
                    BaseAdapter adapter2 = this.activity.channelAdapter2;
                    // Without a secondary adapter there is no list to refresh or scroll, so the
                    // method stops here.
                    if (adapter2 == null) {
                        return;
                    }
                    adapter2.notifyDataSetChanged();
                    listView = this.activity.channelList2;
                } else {
                    // Ids are compared ignoring case. A click on the channel that is already
                    // playing only shows or hides the controls and does not restart playback.
                    if (act1.channels.get(i).getId().equalsIgnoreCase(this.activity.playingChannel.getId())) {
                        this.activity.toggleControls();
                        return;
                    }
                    FormalLiveTvStalkerActivity act2 = this.activity;
                    act2.channelRetries = PortalUtils.maxRetries;
                    act2.playingChannel = act2.channels.get(i);
                    this.activity.currentChannel = this.activity.channels.get(i);
                    // filteredChannels becomes a full copy of channels before the new channel
                    // plays.
                    this.activity.filteredChannels.clear();
                    FormalLiveTvStalkerActivity act4 = this.activity;
                    act4.filteredChannels.addAll(act4.channels);
                    FormalLiveTvStalkerActivity act5 = this.activity;
                    FormalLiveTvStalkerActivity.GenresListAdapter adapter = act5.channelAdapter;
                    // The activity's selectedGenre takes the adapter's genres, and currentIndex
                    // takes its item count.
                    act5.selectedGenre = adapter.genres;
                    act5.currentIndex = adapter.getCount();
                    FormalLiveTvStalkerActivity act6 = this.activity;
                    act6.playChannel(act6.channels.get(i));
                    FormalLiveTvStalkerActivity act7 = this.activity;
                    act7.channelAdapter.notifyDataSetChanged();
                    FormalLiveTvStalkerActivity act8 = this.activity;
                    if (act8.categoryIndex != 1 || act8.channels.indexOf(act8.currentChannel) == 0) {
                        return;
                    }
                    FormalLiveTvStalkerActivity act9 = this.activity;
                    Collections.swap(act9.channels, act9.channels.indexOf(act9.currentChannel), 0);
                    BaseAdapter adapter2 = this.activity.channelAdapter2;
                    if (adapter2 == null) {
                        return;
                    }
                    adapter2.notifyDataSetChanged();
                    listView = this.activity.channelList2;
                }
                // Both branches reach this line only after swapping the chosen channel to index 0,
                // so the list scrolls to it.
                listView.setSelection(0);
            }
        } catch (Exception e) {
            // Any exception, including an out-of-range position, is printed and the click is
            // otherwise ignored.
            e.printStackTrace();
        }
    }

}
