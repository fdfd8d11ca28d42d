/*
 * Handles a tap on a row of ModernLiveTvStalkerActivity's channel list, using the row position as
 * an index into activity.channels. Taps are ignored while fullscreen is set. Censored channels in
 * view mode 2, and channels on the lock list, open the adult unlock dialog instead of playing.
 * Otherwise the first tap plays the channel, and a tap on the channel already selected switches to
 * fullscreen. A tap on another channel plays it and copies the current list into filteredChannels.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Collections;
import java.util.Vector;

import app.settings.PortalUtils;

public final class StalkerChannelClickListener implements AdapterView.OnItemClickListener {
    public final ModernLiveTvStalkerActivity activity;

    public StalkerChannelClickListener(ModernLiveTvStalkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            if (!this.activity.fullscreen) {
                // Censored genres and locked channels require the PIN first
                if (this.activity.channels.get(i).tvGenreId != null) {
                    GenresJ genresJ = StalkerChannelManager.numberMap.get(this.activity.channels.get(i).tvGenreId);
                    if (genresJ != null) {
                        if (genresJ.censored == 1) {
                            if (this.activity.viewMode == 2) {
                                this.activity.showAdultUnlockDialog(false);
                                return;
                            }
                        }
                    }
                }
                // The lock list holds entries made of PortalUtils.cachedVersion followed by the
                // name. This check uses the tapped row.
                if (!this.activity.categoryNames.contains(PortalUtils.cachedVersion + this.activity.channels.get(i).getName())) {
                    // When no channel is selected yet, this one is played without touching
                    // filteredChannels or channelAdapter2.
                    if (this.activity.selectedChannel == null) {
                        this.activity.cacheMode = PortalUtils.maxRetries;
                        this.activity.selectedChannel = this.activity.channels.get(i);
                        this.activity.currentChannel = this.activity.channels.get(i);
                        this.activity.playChannel(this.activity.channels.get(i));
                        // In view mode 1 the played channel is moved to the top by a swap: tapping
                        // index 3 swaps entries 3 and 0, so the former first channel moves to
                        // index 3.
                        if (this.activity.viewMode == 1 && this.activity.channels.indexOf(this.activity.currentChannel) != 0) {
                            Vector<ChannelDatum> vector = this.activity.channels;
                            Collections.swap(vector, vector.indexOf(this.activity.currentChannel), 0);
                            // Without channelAdapter3 the list is not refreshed and the selection
                            // is not moved.
                            if (this.activity.channelAdapter3 == null) {
                                return;
                            }
                            this.activity.channelAdapter3.notifyDataSetChanged();
                            this.activity.channelList.setSelection(0);
                        }
                    } else if (this.activity.channels.get(i).getId().equalsIgnoreCase(this.activity.selectedChannel.getId())) {
                        this.activity.switchToFullscreen();
                    } else {
                        this.activity.cacheMode = PortalUtils.maxRetries;
                        this.activity.selectedChannel = this.activity.channels.get(i);
                        this.activity.currentChannel = this.activity.channels.get(i);
                        this.activity.filteredChannels.clear();
                        this.activity.filteredChannels.addAll(this.activity.channels);
                        // The adapter's genre and its count are saved as currentCategory and
                        // selectedIndex alongside the copied list; this branch needs
                        // channelAdapter2 to be set.
                        this.activity.currentCategory = this.activity.channelAdapter2.genres;
                        this.activity.selectedIndex = this.activity.channelAdapter2.getCount();
                        this.activity.playChannel(this.activity.channels.get(i));
                        this.activity.channelAdapter2.notifyDataSetChanged();
                        if (this.activity.viewMode == 1 && this.activity.channels.indexOf(this.activity.currentChannel) != 0) {
                            Vector<ChannelDatum> vector = this.activity.channels;
                            Collections.swap(vector, vector.indexOf(this.activity.currentChannel), 0);
                            if (this.activity.channelAdapter3 == null) {
                                return;
                            }
                            this.activity.channelAdapter3.notifyDataSetChanged();
                            this.activity.channelList.setSelection(0);
                        }
                    }
                } else {
                    this.activity.showAdultUnlockDialog(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
