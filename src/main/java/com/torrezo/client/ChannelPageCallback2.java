/*
 * Handles the Retrofit response for one page of Stalker channels in a genre, on behalf of a
 * NormalLiveTvStalker screen whose fields it shares. onResponse drops a response for a genre the
 * user has left and asks for the right one instead. Otherwise it appends the page's channels to
 * the genre, copies the full list into the screen's channels and, if needed, into categoryChannels
 * and currentGenre, and then attaches or refreshes the channel adapter. While a pending selection
 * waits, it requests the next page through loadChannelsForGenre and returns. Once no page is left,
 * it plays the last-used channel by name, or the first one, and after 100 ms turns the player
 * fullscreen. onFailure requests the same page again.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class ChannelPageCallback2 implements Callback<Channel> {
    /**
     * Screen whose lists, queues, flags, views and player this callback reads and changes on every
     * path.
     */
    public final NormalLiveTvStalker stalker;
    /**
     * Genre this page was requested for; its id is compared with the screen's current genre and
     * category to detect a stale response.
     */
    public final GenresJ genre;
    /**
     * Page number that was requested; only onFailure reads it, to ask for the same page again.
     */
    public final int pageIndex;

    public ChannelPageCallback2(NormalLiveTvStalker normalLiveTvStalker, GenresJ genresJ, int i) {
        this.stalker = normalLiveTvStalker;
        this.genre = genresJ;
        this.pageIndex = i;
    }

    @Override
    public final void onResponse(Call<Channel> call, Response<Channel> response) {
        try {
            // Cleared on entry, before any early return, so this request never leaves it set; only
            // the next-page branch below sets it again.
            this.stalker.pageLoading = false;
            // A response for a genre other than the loaded currentGenre is discarded.
            // hasLoadedGenre is reset so only this one stale response triggers a reload. The next
            // page of currentGenre is requested if it is still short of its total, e.g. 30
            // channels in categoryChannels gives page 30 / 14 + 1 = 3.
            if (this.stalker.hasLoadedGenre && !this.genre.id.equalsIgnoreCase(this.stalker.currentGenre.id)) {
                this.stalker.hasLoadedGenre = false;
                if (this.stalker.currentGenre.getChannels().size() < this.stalker.currentGenre.getTotalItems()) {
                    // pages hold 14 channels
                    this.stalker.loadChannelsForGenre((this.stalker.categoryChannels.size() / 14) + 1, this.stalker.currentGenre);
                }
                return;
            }
            // If this page's genre is not the current category, the body is ignored and page 1 of
            // currentCategory is requested. Category indexes 0 and 1 skip the body entirely.
            if (!this.genre.getId().equalsIgnoreCase(this.stalker.currentCategory.getId())) {
                this.stalker.loadChannelsForGenre(1, this.stalker.currentCategory);
            } else if (this.stalker.categoryIndex != 0 && this.stalker.categoryIndex != 1) {
                // A null body, which Retrofit gives for a non-2xx reply, ends processing here
                // without a retry; only pageLoading has been cleared.
                Channel body = response.body();
                if (body != null) {
                    // The server's totals are stored on the genre with every page; all later
                    // paging arithmetic reads getTotalItems().
                    this.genre.setTotalItems(body.js.totalItems);
                    this.genre.setMaxPageItems(body.js.maxPageItems);
                    // An empty page skips everything below, including the stopLoading call at the
                    // end.
                    if (!body.js.getData().isEmpty()) {
                        // The genre keeps every channel from the pages fetched so far; this page's
                        // channels are added in server order.
                        for (int i = 0; i < body.js.getData().size(); i++) {
                            this.genre.addChannel(body.js.getData().get(i));
                        }
                        // On the first page, the queue is reset to this page's channels and its
                        // head is passed to refreshChannelInfo. firstPage is then cleared so later
                        // pages skip this step.
                        if (this.stalker.firstPage) {
                            this.stalker.channelQueue.clear();
                            this.stalker.channelQueue.addAll(body.js.getData());
                            ChannelDatum nextChannel = (ChannelDatum) this.stalker.channelQueue.poll();
                            if (nextChannel != null) {
                                NormalLiveTvStalker.refreshChannelInfo(this.stalker, nextChannel);
                            }
                            this.stalker.firstPage = false;
                        }
                        // channels is rebuilt from the genre's full list, not just this page, so
                        // its size counts all channels loaded so far; the next-page arithmetic
                        // below relies on that.
                        this.stalker.channels.clear();
                        this.stalker.channels.addAll(this.genre.getChannels());
                        // categoryChannels must be filled before currentGenre's list is cleared,
                        // because that list is refilled from it. playingCount receives the total
                        // item count, not a position in the list.
                        if ((this.stalker.currentGenre != null && this.stalker.currentGenre.id.equalsIgnoreCase(this.genre.id)) || this.stalker.hasPendingSelection) {
                            this.stalker.categoryChannels.clear();
                            this.stalker.categoryChannels.addAll(this.stalker.channels);
                            if (this.stalker.currentGenre != null) {
                                this.stalker.currentGenre.getChannels().clear();
                                this.stalker.currentGenre.getChannels().addAll(this.stalker.categoryChannels);
                            }
                            // playingCount receives the genre total, e.g. 37, even when fewer
                            // channels are loaded so far.
                            this.stalker.playingCount = this.genre.getTotalItems();
                        }
                        // Autoplay plays the first loaded channel at once and clears both flags,
                        // so it happens only for this response. The delayed task then selects row
                        // 0 and makes the player fullscreen.
                        if (this.stalker.isAutoPlay) {
                            this.stalker.firstPage = false;
                            this.stalker.isAutoPlay = false;
                            this.stalker.currentChannel = this.stalker.channels.get(0);
                            this.stalker.playingChannel = this.stalker.channels.get(0);
                            this.stalker.playChannel(this.stalker.channels.get(0));
                            // The no-argument Handler posts to the looper of the current thread;
                            // Retrofit on Android delivers callbacks on the main thread, so the
                            // task runs there 100 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    stalker.channelList.setSelection(0);
                                    stalker.channelList.requestFocus();
                                    stalker.loadGroupsIcon();
                                    stalker.isFullscreen = true;
                                    // Hiding both lists and setting width and height to -1, which
                                    // is LayoutParams.MATCH_PARENT, lets the player fill its
                                    // parent.
                                    stalker.categoryListLayout.setVisibility(View.GONE);
                                    stalker.channelListLayout.setVisibility(View.GONE);
                                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                    layoutParams.width = -1;
                                    layoutParams.height = -1;
                                    stalker.playerView.setLayoutParams(layoutParams);
                                    stalker.playerContainer.setLayoutParams(layoutParams);
                                    stalker.loadGroupsIcon();
                                    // With a positive player duration, the controls, the periodic
                                    // refresh and the now-playing info are started with the seek
                                    // bar at 0. With zero or less, EPG data for currentChannel is
                                    // loaded instead.
                                    if (stalker.player.getDuration() > 0) {
                                        stalker.destroyed = false;
                                        stalker.updateControls();
                                        stalker.scheduleRefresh();
                                        stalker.seekBar.setProgress(0);
                                        stalker.updateNowPlaying();
                                    } else {
                                        stalker.loadEpg(stalker.currentChannel);
                                    }
                                    // stopLoading is sent through runOnUiThread from inside the
                                    // delayed task, so it runs after the layout changes above.
                                    stalker.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            stalker.stopLoading();
                                        }
                                    });
                                }
                            }, 100L);
                        }
                        // With no adapter yet, one is created for this genre and attached, and the
                        // next queued channel, if any, gets its info refreshed.
                        if (this.stalker.channelAdapter == null) {
                            this.stalker.channelAdapter = this.stalker.new CategoryChannelAdapter(this.stalker);
                            this.stalker.channelAdapter.genre = this.genre;
                            this.stalker.channelList.setAdapter(this.stalker.channelAdapter);
                            ChannelDatum nextChannel = (ChannelDatum) this.stalker.channelQueue.poll();
                            if (nextChannel != null) {
                                NormalLiveTvStalker.refreshChannelInfo(this.stalker, nextChannel);
                            }
                        } else if (this.stalker.channelList.getAdapter() instanceof NormalLiveTvStalker.ChannelListAdapter) {
                            this.stalker.channelList.setAdapter(null);
                            this.stalker.channelAdapter.genre = this.genre;
                            this.stalker.channelList.setAdapter(this.stalker.channelAdapter);
                        } else if (!this.stalker.firstPage) {
                            this.stalker.channelAdapter.genre = this.genre;
                            this.stalker.channelAdapter.notifyDataSetChanged();
                            this.stalker.channelList.invalidate();
                        } else {
                            this.stalker.channelQueue.clear();
                            this.stalker.channelQueue.addAll(body.js.getData());
                            this.stalker.firstPage = false;
                            this.stalker.channelsCountText.setText("( 1/" + this.genre.getTotalItems() + " )");
                            this.stalker.channelAdapter.genre = this.genre;
                            this.stalker.channelAdapter.notifyDataSetChanged();
                            this.stalker.channelList.invalidate();
                            ChannelDatum nextChannel = (ChannelDatum) this.stalker.channelQueue.poll();
                            if (nextChannel != null) {
                                NormalLiveTvStalker.refreshChannelInfo(this.stalker, nextChannel);
                            }
                        }
                        // Each processed page removes the head entry of downloadQueue; an empty
                        // queue is left as it is.
                        if (this.stalker.downloadQueue.size() > 0) {
                            this.stalker.downloadQueue.remove(0);
                        }
                        // Paging goes on only for genres larger than one page of 14 while a
                        // pending selection waits. The next page is channels loaded / 14 + 1, e.g.
                        // 28 loaded gives page 3.
                        if (this.genre.getTotalItems() > 14 && this.stalker.hasPendingSelection) {
                            int size = (this.stalker.channels.size() / 14) + 1;
                            // loadedPages stops the same page from being requested twice; a page
                            // already recorded, or a fully loaded genre, moves on to resolve the
                            // selection.
                            if (!this.stalker.loadedPages.contains(Integer.valueOf(size)) && this.stalker.channels.size() < this.genre.getTotalItems()) {
                                this.stalker.loadedPages.add(Integer.valueOf(size));
                                // The request is sent only for a page from 2 up to total / 14 + 1,
                                // e.g. 3 for 37 items. The page is recorded and the method returns
                                // here either way, leaving the selection to a later response.
                                if (size <= this.genre.getTotalItems() / 14 + 1 && size > 1) {
                                    this.stalker.pageLoading = true;
                                    this.stalker.loadChannelsForGenre(size, this.genre);
                                }
                                return;
                            }
                            // All pages are in: the pending flag is cleared, the queue is refilled
                            // with every loaded channel, and its head gets its info refreshed.
                            this.stalker.hasPendingSelection = false;
                            this.stalker.channelQueue.clear();
                            this.stalker.channelQueue.addAll(this.stalker.channels);
                            ChannelDatum nextChannel = (ChannelDatum) this.stalker.channelQueue.poll();
                            if (nextChannel != null) {
                                NormalLiveTvStalker.refreshChannelInfo(this.stalker, nextChannel);
                            }
                            // The stored last-channel name is matched case-insensitively against
                            // the loaded channels in order; an empty or null name falls through to
                            // playing channel 0.
                            String lastChannelName = this.stalker.lastChannelStore.getLastChannelName();
                            if (lastChannelName != null && !lastChannelName.isEmpty()) {
                                for (int channelIndex = 0; channelIndex < this.stalker.channels.size(); channelIndex++) {
                                    if (this.stalker.channels.get(channelIndex).getName().equalsIgnoreCase(lastChannelName)) {
                                        this.stalker.currentChannel = this.stalker.channels.get(channelIndex);
                                        this.stalker.playingChannel = this.stalker.channels.get(channelIndex);
                                        this.stalker.playChannel(this.stalker.currentChannel);
                                        // Copied to a final local so the delayed Runnable can
                                        // capture the matched row.
                                        final int position = channelIndex;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    stalker.channelList.setSelection(position);
                                                    stalker.channelList.requestFocus();
                                                    stalker.loadGroupsIcon();
                                                    stalker.isFullscreen = true;
                                                    stalker.categoryListLayout.setVisibility(View.GONE);
                                                    stalker.channelListLayout.setVisibility(View.GONE);
                                                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                                    layoutParams.width = -1;
                                                    layoutParams.height = -1;
                                                    stalker.playerView.setLayoutParams(layoutParams);
                                                    stalker.playerContainer.setLayoutParams(layoutParams);
                                                    stalker.loadGroupsIcon();
                                                    if (stalker.player.getDuration() > 0) {
                                                        stalker.destroyed = false;
                                                        stalker.updateControls();
                                                        stalker.scheduleRefresh();
                                                        stalker.seekBar.setProgress(0);
                                                        stalker.updateNowPlaying();
                                                    } else {
                                                        stalker.loadEpg(stalker.currentChannel);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100L);
                                        // stopLoading runs at once, before the delayed layout
                                        // change, and break keeps the first match.
                                        this.stalker.stopLoading();
                                        break;
                                    }
                                    // Reached only when no earlier channel matched, because a
                                    // match breaks out of the loop; channel 0 is then played. If
                                    // the last channel matches, it breaks before this check.
                                    if (channelIndex == this.stalker.channels.size() - 1) {
                                        this.stalker.channelList.setSelection(0);
                                        this.stalker.playingChannel = this.stalker.channels.get(0);
                                        this.stalker.currentChannel = this.stalker.channels.get(0);
                                        this.stalker.playChannel(this.stalker.channels.get(0));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    stalker.channelList.setSelection(0);
                                                    stalker.channelList.requestFocus();
                                                    stalker.loadGroupsIcon();
                                                    stalker.isFullscreen = true;
                                                    stalker.categoryListLayout.setVisibility(View.GONE);
                                                    stalker.channelListLayout.setVisibility(View.GONE);
                                                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                                    layoutParams.width = -1;
                                                    layoutParams.height = -1;
                                                    stalker.playerView.setLayoutParams(layoutParams);
                                                    stalker.playerContainer.setLayoutParams(layoutParams);
                                                    stalker.loadGroupsIcon();
                                                    if (stalker.player.getDuration() > 0) {
                                                        stalker.destroyed = false;
                                                        stalker.updateControls();
                                                        stalker.scheduleRefresh();
                                                        stalker.seekBar.setProgress(0);
                                                        stalker.updateNowPlaying();
                                                    } else {
                                                        stalker.loadEpg(stalker.currentChannel);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100L);
                                        this.stalker.stopLoading();
                                    }
                                }
                            } else {
                                // No stored name: the first loaded channel is played and selected.
                                this.stalker.channelList.setSelection(0);
                                this.stalker.playingChannel = this.stalker.channels.get(0);
                                this.stalker.currentChannel = this.stalker.channels.get(0);
                                this.stalker.playChannel(this.stalker.channels.get(0));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            stalker.channelList.setSelection(0);
                                            stalker.channelList.requestFocus();
                                            stalker.loadGroupsIcon();
                                            stalker.isFullscreen = true;
                                            stalker.categoryListLayout.setVisibility(View.GONE);
                                            stalker.channelListLayout.setVisibility(View.GONE);
                                            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                            layoutParams.width = -1;
                                            layoutParams.height = -1;
                                            stalker.playerView.setLayoutParams(layoutParams);
                                            stalker.playerContainer.setLayoutParams(layoutParams);
                                            stalker.loadGroupsIcon();
                                            if (stalker.player.getDuration() > 0) {
                                                stalker.destroyed = false;
                                                stalker.updateControls();
                                                stalker.scheduleRefresh();
                                                stalker.seekBar.setProgress(0);
                                                stalker.updateNowPlaying();
                                            } else {
                                                stalker.loadEpg(stalker.currentChannel);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100L);
                            }
                        } else {
                            // This branch covers genres of at most 14 items, or calls with no
                            // pending selection. Without a pending selection, the method returns
                            // before the stopLoading call below, and nothing is played.
                            if (!this.stalker.hasPendingSelection) {
                                return;
                            }
                            // The flag is cleared before playback, so a later page response does
                            // not select again.
                            this.stalker.hasPendingSelection = false;
                            String lastChannelName = this.stalker.lastChannelStore.getLastChannelName();
                            // Same name lookup as in the paged case, but over the channels loaded
                            // so far.
                            if (lastChannelName != null && !lastChannelName.isEmpty()) {
                                for (int channelIndex = 0; channelIndex < this.stalker.channels.size(); channelIndex++) {
                                    if (this.stalker.channels.get(channelIndex).getName().equalsIgnoreCase(lastChannelName)) {
                                        this.stalker.currentChannel = this.stalker.channels.get(channelIndex);
                                        this.stalker.playingChannel = this.stalker.channels.get(channelIndex);
                                        this.stalker.playChannel(this.stalker.currentChannel);
                                        final int position = channelIndex;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    stalker.channelList.setSelection(position);
                                                    stalker.channelList.requestFocus();
                                                    stalker.loadGroupsIcon();
                                                    stalker.isFullscreen = true;
                                                    stalker.categoryListLayout.setVisibility(View.GONE);
                                                    stalker.channelListLayout.setVisibility(View.GONE);
                                                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                                    layoutParams.width = -1;
                                                    layoutParams.height = -1;
                                                    stalker.playerView.setLayoutParams(layoutParams);
                                                    stalker.playerContainer.setLayoutParams(layoutParams);
                                                    stalker.loadGroupsIcon();
                                                    if (stalker.player.getDuration() > 0) {
                                                        stalker.destroyed = false;
                                                        stalker.updateControls();
                                                        stalker.scheduleRefresh();
                                                        stalker.seekBar.setProgress(0);
                                                        stalker.updateNowPlaying();
                                                    } else {
                                                        stalker.loadEpg(stalker.currentChannel);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100L);
                                        this.stalker.stopLoading();
                                        break;
                                    }
                                    // No channel matched by the last index, so playback falls back
                                    // to the first channel.
                                    if (channelIndex == this.stalker.channels.size() - 1) {
                                        this.stalker.channelList.setSelection(0);
                                        this.stalker.playingChannel = this.stalker.channels.get(0);
                                        this.stalker.currentChannel = this.stalker.channels.get(0);
                                        this.stalker.playChannel(this.stalker.channels.get(0));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public final void run() {
                                                try {
                                                    stalker.channelList.setSelection(0);
                                                    stalker.channelList.requestFocus();
                                                    stalker.loadGroupsIcon();
                                                    stalker.isFullscreen = true;
                                                    stalker.categoryListLayout.setVisibility(View.GONE);
                                                    stalker.channelListLayout.setVisibility(View.GONE);
                                                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                                    layoutParams.width = -1;
                                                    layoutParams.height = -1;
                                                    stalker.playerView.setLayoutParams(layoutParams);
                                                    stalker.playerContainer.setLayoutParams(layoutParams);
                                                    stalker.loadGroupsIcon();
                                                    if (stalker.player.getDuration() > 0) {
                                                        stalker.destroyed = false;
                                                        stalker.updateControls();
                                                        stalker.scheduleRefresh();
                                                        stalker.seekBar.setProgress(0);
                                                        stalker.updateNowPlaying();
                                                    } else {
                                                        stalker.loadEpg(stalker.currentChannel);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100L);
                                        this.stalker.stopLoading();
                                    }
                                }
                            }
                            else {
                                // With no stored name, the first channel is played, as in the
                                // paged case.
                                this.stalker.channelList.setSelection(0);
                                this.stalker.playingChannel = this.stalker.channels.get(0);
                                this.stalker.currentChannel = this.stalker.channels.get(0);
                                this.stalker.playChannel(this.stalker.channels.get(0));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        try {
                                            stalker.channelList.setSelection(0);
                                            stalker.channelList.requestFocus();
                                            stalker.loadGroupsIcon();
                                            stalker.isFullscreen = true;
                                            stalker.categoryListLayout.setVisibility(View.GONE);
                                            stalker.channelListLayout.setVisibility(View.GONE);
                                            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stalker.playerView.getLayoutParams();
                                            layoutParams.width = -1;
                                            layoutParams.height = -1;
                                            stalker.playerView.setLayoutParams(layoutParams);
                                            stalker.playerContainer.setLayoutParams(layoutParams);
                                            stalker.loadGroupsIcon();
                                            if (stalker.player.getDuration() > 0) {
                                                stalker.destroyed = false;
                                                stalker.updateControls();
                                                stalker.scheduleRefresh();
                                                stalker.seekBar.setProgress(0);
                                                stalker.updateNowPlaying();
                                            } else {
                                                stalker.loadEpg(stalker.currentChannel);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100L);
                            }
                        }
                        // Reached after the adapter update and any selection handling, unless a
                        // return above ended the method.
                        this.stalker.stopLoading();
                    }
                }
            }
        } catch (Exception e2) {
            // Any exception clears pageLoading and the loading indicator so the screen does not
            // keep waiting; unlike onFailure, nothing is requested again.
            this.stalker.pageLoading = false;
            this.stalker.stopLoading();
            e2.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Channel> call, Throwable th) {
        // The same page is requested again a second later, or at once for a call that the screen
        // cancelled itself, until the screen is destroyed. pageLoading stays set until then.
        this.stalker.backgroundHandler.postDelayed(() -> {
            // The destroyed check runs when the task fires, not when it is posted, so a screen
            // closed during the delay makes no request.
            if (!this.stalker.isDestroyed()) {
                this.stalker.pageLoading = false;
                this.stalker.loadChannelsForGenre(this.pageIndex, this.genre);
            }
        }, call.isCanceled() ? 0 : 1000);
        // Logged under the tag "exp"; String.valueOf turns a null message into the text "null".
        Log.e("exp", String.valueOf(th.getMessage()));
    }
}
