/*
 * Handles a tap on a row of the Stalker live TV channel list, and ignores taps while paused. The
 * unlock dialog is shown instead when currentChannel's genre is censored in viewMode 2, or when
 * its name prefixed with PortalUtils.cachedVersion is in categoryNames. Otherwise a tap before
 * lastChannel is set, or on a different channel, makes that row current and calls setChannel. A
 * repeat tap on lastChannel only toggles the overlay. In viewMode 1 the chosen channel is then
 * swapped to the top of the list.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

import java.util.Collections;

public final class LiveTvItemClickListener implements AdapterView.OnItemClickListener {
    public final LiveTvStalkerActivity activity;

    public LiveTvItemClickListener(LiveTvStalkerActivity liveTvStalkerActivity) {
        this.activity = liveTvStalkerActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int n, long l) {
        try {
            if (this.activity.isPaused) return;
            LiveTvStalkerActivity liveTvStalkerActivity = this.activity;
            String string = liveTvStalkerActivity.currentChannel.tvGenreId;
            if (string != null) {
                // The genre is looked up by id in numberMap; an unknown id skips the censor check.
                GenresJ genresJ = StalkerChannelManager.numberMap.get(string);
                if (genresJ != null && genresJ.censored == 1 && this.activity.viewMode == 2) {
                    this.activity.showUnlockDialog(false);
                    return;
                }
            }
            if (this.activity.categoryNames.contains(PortalUtils.cachedVersion + this.activity.currentChannel.getName())) {
                this.activity.showUnlockDialog(false);
                return;
            }
            liveTvStalkerActivity = this.activity;
            // On the first selection, unlike a later switch, channelBuffer and the adapter
            // snapshot fields are left unchanged.
            if (liveTvStalkerActivity.lastChannel == null) {
                liveTvStalkerActivity.defaultDelay = PortalUtils.maxRetries;
                liveTvStalkerActivity.lastChannel = liveTvStalkerActivity.channels.get(n);
                LiveTvStalkerActivity liveTvStalkerActivity2 = this.activity;
                liveTvStalkerActivity2.currentChannel = liveTvStalkerActivity2.channels.get(n);
                LiveTvStalkerActivity liveTvStalkerActivity3 = this.activity;
                liveTvStalkerActivity3.setChannel(liveTvStalkerActivity3.channels.get(n));
                // This is a swap, not a move: a channel tapped at index 3 trades places with index
                // 0, so the former first channel ends up at 3. A null categoryAdapter returns
                // before the list is refreshed or reselected.
                if (this.activity.viewMode == 1 && this.activity.channels.indexOf(this.activity.currentChannel) != 0) {
                    LiveTvStalkerActivity liveTvStalkerActivity5 = this.activity;
                    Collections.swap(liveTvStalkerActivity5.channels, liveTvStalkerActivity5.channels.indexOf(liveTvStalkerActivity5.currentChannel), 0);
                    BaseAdapter baseAdapter = this.activity.categoryAdapter;
                    if (baseAdapter == null) {
                        return;
                    }
                    baseAdapter.notifyDataSetChanged();
                    this.activity.channelListView.setSelection(0);
                    return;
                }
                return;
            }
            // Channels are matched by id ignoring case, so tapping the last chosen row toggles the
            // overlay instead of calling setChannel again.
            if (liveTvStalkerActivity.channels.get(n).getId().equalsIgnoreCase(this.activity.lastChannel.getId())) {
                this.activity.toggleOverlay();
            } else {
                this.activity.defaultDelay = PortalUtils.maxRetries;
                this.activity.lastChannel = this.activity.channels.get(n);
                this.activity.currentChannel = this.activity.channels.get(n);
                // Before switching, the full channel list is copied into channelBuffer, and
                // channelAdapter2's genre and item count are recorded in currentGenre2 and
                // channelIndex.
                this.activity.channelBuffer.clear();
                this.activity.channelBuffer.addAll(this.activity.channels);
                this.activity.currentGenre2 = this.activity.channelAdapter2.genre;
                this.activity.channelIndex = this.activity.channelAdapter2.getCount();
                this.activity.setChannel(this.activity.channels.get(n));
                this.activity.channelAdapter2.notifyDataSetChanged();
                liveTvStalkerActivity = this.activity;
                if (liveTvStalkerActivity.viewMode == 1 && liveTvStalkerActivity.channels.indexOf(liveTvStalkerActivity.currentChannel) != 0) {
                    LiveTvStalkerActivity liveTvStalkerActivity6 = this.activity;
                    Collections.swap(liveTvStalkerActivity6.channels, liveTvStalkerActivity6.channels.indexOf(liveTvStalkerActivity6.currentChannel), 0);
                    BaseAdapter baseAdapter = this.activity.categoryAdapter;
                    if (baseAdapter == null) {
                        return;
                    }
                    baseAdapter.notifyDataSetChanged();
                    this.activity.channelListView.setSelection(0);
                    return;
                }
            }
        }
        catch (Exception exception) {
            // Any failure, such as a row index outside channels or a null currentChannel, is
            // printed and the tap ends there.
            exception.printStackTrace();
        }
    }
}
