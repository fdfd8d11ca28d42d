/*
 * Applies one page of a genre's channel list, received through Retrofit, to the live TV screen's
 * shared fields. onResponse first drops any response that no longer matches the selected or
 * current genre and requests the right one instead. Otherwise it appends the page to the genre,
 * copies the accumulated list into the screen's channel lists, refreshes the list adapter and
 * reschedules channelQueueRunnable on retryHandler. On first load or during a restore it also
 * picks a channel and starts it, preferring the name recorded by historyRecorder. During a restore
 * it keeps requesting pages, counted at 14 channels each, until the genre is complete.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;

import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

public final class ChannelPageCallback implements Callback<Channel> {
    /**
     * Screen whose fields this callback reads and changes. Every step of onResponse works through
     * these fields rather than through return values.
     */
    public final FormalLiveTvStalkerActivity activity;
    /**
     * Genre the request was made for. Each page is appended to it with addChannel, so it holds
     * every page received so far. Its id is compared with the screen's selection to detect
     * responses that arrived too late.
     */
    public final GenresJ            genre;
    /**
     * Page number that was requested. Page 1 writes the count header, and onFailure asks for this
     * same page again.
     */
    public final int                page;

    public ChannelPageCallback(FormalLiveTvStalkerActivity formalLiveTvStalkerActivity, GenresJ genresJ, int n) {
        this.activity = formalLiveTvStalkerActivity;
        this.genre    = genresJ;
        this.page     = n;
    }

    @Override
    public final void onResponse(Call<Channel> call, Response<Channel> response) {
        final Channel genreResponse;
        try {
            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity1 = this.activity;
            // Cleared first, so every path, including the early returns and the catch, leaves
            // isLoadingMore false unless a new page request below sets it again.
            formalLiveTvStalkerActivity1.isLoadingMore = false;

            // When hasPendingLoad is set and this response belongs to a genre other than
            // selectedGenre, the body is ignored. Instead, the selected genre's next page is
            // requested if it still has fewer channels than its total. The page comes from the
            // filtered list at 14 per page: for example, 28 shown channels give 28 / 14 + 1 = page
            // 3.
            if (formalLiveTvStalkerActivity1.hasPendingLoad &&
                    !this.genre.id.equalsIgnoreCase(formalLiveTvStalkerActivity1.selectedGenre.id)) {
                formalLiveTvStalkerActivity1.hasPendingLoad = false;
                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity2 = this.activity;
                if (formalLiveTvStalkerActivity2.selectedGenre.getChannels().size() < formalLiveTvStalkerActivity2.selectedGenre.getTotalItems()) {
                    int n = this.activity.filteredChannels.size() / 14 + 1;
                    FormalLiveTvStalkerActivity formalLiveTvStalkerActivity3 = this.activity;
                    FormalLiveTvStalkerActivity.requestGenreChannels(formalLiveTvStalkerActivity3, formalLiveTvStalkerActivity3.selectedGenre, n);
                }
                return;
            }

            // A response for a genre other than currentCategory is stale. This body is ignored and
            // page 1 of currentCategory is requested instead.
            if (!this.genre.getId().equalsIgnoreCase(this.activity.currentCategory.getId())) {
                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                FormalLiveTvStalkerActivity.requestGenreChannels(formalLiveTvStalkerActivity, formalLiveTvStalkerActivity.currentCategory, 1);
                return;
            }

            // For category indexes 0 and 1 the response is dropped without touching the channel
            // lists or the adapter.
            int n = this.activity.categoryIndex;
            if (n == 0 || n == 1) {
                return;
            }

            if (response.body() != null) {
                genreResponse = response.body();
                // The totals are stored from every non-null body, even an empty page, and drive
                // the pagination checks further down.
                this.genre.setTotalItems(genreResponse.js.totalItems);
                this.genre.setMaxPageItems(genreResponse.js.maxPageItems);
                // An empty data list ends the handling here, so neither the lists nor the adapter
                // change.
                if (!genreResponse.js.getData().isEmpty()) {
                    for (int i = 0; i < genreResponse.js.getData().size(); ++i) {
                        this.genre.addChannel(genreResponse.js.getData().get(i));
                    }
                    if (this.page == 1) {
                        // For page 1 the header reads "( 1 / " followed by the total, for example
                        // "( 1 / 120".
                        this.activity.epgTitleView.setText("( 1 / " + this.genre.getTotalItems());
                    }
                    // channels is rebuilt from the genre's accumulated list, not from this page
                    // alone, so after page 2 it holds both pages in arrival order.
                    this.activity.channels.clear();
                    this.activity.channels.addAll(this.genre.getChannels());
                    // The filtered list and the selected genre's own list are overwritten only
                    // when this genre is the selected one or a restore is under way. In every
                    // other case only channels changes.
                    if (this.activity.selectedGenre != null && this.activity.selectedGenre.id.equalsIgnoreCase(this.genre.id) || this.activity.restorePending) {
                        this.activity.filteredChannels.clear();
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                        formalLiveTvStalkerActivity.filteredChannels.addAll(formalLiveTvStalkerActivity.channels);
                        if (this.activity.selectedGenre != null) {
                            this.activity.selectedGenre.getChannels().clear();
                            this.activity.selectedGenre.getChannels().addAll(this.activity.filteredChannels);
                        }
                        // currentIndex takes the genre's total item count, not a position in the
                        // list.
                        this.activity.currentIndex = this.genre.getTotalItems();
                    }

                    // The history queue is refilled from channels. When this page has 8 items or
                    // fewer the whole accumulated list is queued; otherwise the first 8 channels
                    // are. Only the head is taken here for loadChannelEpg, and the rest stay
                    // queued.
                    if (this.activity.historyPending) {
                        this.activity.history.clear();
                        if (genreResponse.js.getData().size() <= 8) {
                            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                            formalLiveTvStalkerActivity.history.addAll(formalLiveTvStalkerActivity.channels);
                        } else {
                            for (int i = 0; i < 8; ++i) {
                                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                                formalLiveTvStalkerActivity.history.add(formalLiveTvStalkerActivity.channels.get(i));
                            }
                        }
                        ChannelDatum channelDatum = this.activity.history.poll();
                        if (channelDatum != null) {
                            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                            FormalLiveTvStalkerActivity.loadChannelEpg(formalLiveTvStalkerActivity, channelDatum);
                        }
                        this.activity.historyPending = false;
                    }
                    // On the first response after the screen opens, the first channel becomes both
                    // current and playing and is started.
                    if (this.activity.firstLoad) {
                        this.activity.firstLoad = false;

                        this.activity.currentChannel = this.activity.channels.get(0);
                        this.activity.playingChannel = this.activity.channels.get(0);

                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                        FormalLiveTvStalkerActivity.requestPlayChannel(formalLiveTvStalkerActivity, formalLiveTvStalkerActivity.channels.get(0));

                        this.activity.channelList2.setSelection(0);
                        // When the player reports a positive duration, the player state, progress
                        // overlay and seek bar are reset and channel info is updated at once. With
                        // a duration of 0 or less, only the current channel's EPG is requested.
                        if (this.activity.player.getDuration() > 0L) {
                            this.activity.hasPendingChannels = false;
                            FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                            FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                            this.activity.seekBar.setProgress(0);

                            this.activity.updateChannelInfo();
                        } else {

                            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity42 = this.activity;
                            FormalLiveTvStalkerActivity.requestChannelEpg(formalLiveTvStalkerActivity42, formalLiveTvStalkerActivity42.currentChannel);
                        }

                        // Another history entry is polled here. When historyPending was also set,
                        // this is the second queued channel handed to loadChannelEpg.
                        ChannelDatum channelDatum = this.activity.history.poll();
                        if (channelDatum != null) {
                            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity43 = this.activity;
                            FormalLiveTvStalkerActivity.loadChannelEpg(formalLiveTvStalkerActivity43, channelDatum);
                        }
                        // cancelLoading runs now and again 100 ms later on the UI thread. new
                        // Handler() binds to the looper of the thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                ChannelPageCallback.this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        ChannelPageCallback.this.activity.cancelLoading();
                                    }
                                });
                            }
                        } , 100L);
                        this.activity.cancelLoading();
                    }

                    // In each adapter branch the adapter is pointed at this genre, and every
                    // pending callback and message on retryHandler is cleared. That also drops any
                    // retry onFailure posted there. channelQueueRunnable is then scheduled after
                    // zapDelayMs.
                    if (this.activity.channelAdapter == null) {
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                        formalLiveTvStalkerActivity.channelAdapter = formalLiveTvStalkerActivity.new GenresListAdapter(formalLiveTvStalkerActivity);
                        this.activity.channelAdapter.setGenres(this.genre);
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity4 = this.activity;
                        formalLiveTvStalkerActivity4.channelList2.setAdapter(formalLiveTvStalkerActivity4.channelAdapter);
                        this.activity.retryHandler.removeCallbacksAndMessages(null);

                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity5 = this.activity;
                        formalLiveTvStalkerActivity5.retryHandler.postDelayed(formalLiveTvStalkerActivity5.channelQueueRunnable, formalLiveTvStalkerActivity5.zapDelayMs);
                    } else if (this.activity.channelList2.getAdapter() instanceof FormalLiveTvStalkerActivity.ChannelAdapter) {
                        this.activity.channelList2.setAdapter(null);
                        this.activity.channelAdapter.setGenres(this.genre);
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity6 = this.activity;
                        formalLiveTvStalkerActivity6.channelList2.setAdapter(formalLiveTvStalkerActivity6.channelAdapter);
                        this.activity.retryHandler.removeCallbacksAndMessages(null);

                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity7 = this.activity;
                        formalLiveTvStalkerActivity7.retryHandler.postDelayed(formalLiveTvStalkerActivity7.channelQueueRunnable, formalLiveTvStalkerActivity7.zapDelayMs);
                    } else if (!this.activity.historyPending) {
                        this.activity.channelAdapter.setGenres(this.genre);

                        this.activity.channelAdapter.notifyDataSetChanged();
                        this.activity.retryHandler.removeCallbacksAndMessages(null);
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity8 = this.activity;
                        formalLiveTvStalkerActivity8.retryHandler.postDelayed(formalLiveTvStalkerActivity8.channelQueueRunnable, formalLiveTvStalkerActivity8.zapDelayMs);
                        this.activity.channelList2.invalidate();
                    } else {
                        this.activity.history.clear();
                        if (genreResponse.js.getData().size() <= 8) {
                            this.activity.history.addAll(genreResponse.js.getData());
                        } else {
                            for (int i = 0; i < 8; ++i) {
                                this.activity.history.add(genreResponse.js.getData().get(i));
                            }
                        }
                        this.activity.historyPending = false;

                        this.activity.epgTitleView.setText("( 0/" + this.genre.getTotalItems() + " )");
                        this.activity.channelAdapter.setGenres(this.genre);

                        this.activity.channelAdapter.notifyDataSetChanged();
                        this.activity.channelList2.invalidate();

                        this.activity.retryHandler.removeCallbacksAndMessages(null);
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity9 = this.activity;
                        formalLiveTvStalkerActivity9.retryHandler.postDelayed(formalLiveTvStalkerActivity9.channelQueueRunnable, formalLiveTvStalkerActivity9.zapDelayMs);
                    }

                    // One entry is removed from the head of downloadQueue for each applied page;
                    // an empty queue is left alone.
                    if (this.activity.downloadQueue.size() > 0) {
                        this.activity.downloadQueue.remove(0);
                    }

                    // When restoring a genre larger than one page of 14, pages keep being
                    // requested until all are loaded. Only then is the channel to play chosen.
                    if (this.genre.getTotalItems() > 14 && this.activity.restorePending) {
                        // The next page follows from what is loaded: 14 channels give 14 / 14 + 1
                        // = page 2, and 28 give page 3.
                        int n2 = this.activity.channels.size() / 14 + 1;
                        // loadedPages keeps a page from being requested twice. Once the page is
                        // already recorded, or channels has reached the total, the restore
                        // finishes below.
                        if (!this.activity.loadedPages.contains(n2) && this.activity.channels.size() < this.genre.getTotalItems()) {
                            this.activity.loadedPages.add(n2);
                            // Clamp pagination requests to the currently known genre page range.
                            if (n2 <= this.genre.getTotalItems() / 14 + 1 && n2 > 1) {
                                // With a total of 40, pages 2 and 3 pass this range, since 40 / 14
                                // + 1 = 3. isLoadingMore is set again while that request is in
                                // flight.
                                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity10 = this.activity;
                                formalLiveTvStalkerActivity10.isLoadingMore = true;
                                FormalLiveTvStalkerActivity.requestGenreChannels(formalLiveTvStalkerActivity10, this.genre, n2);
                            }
                            return;
                        }
                        // With all pages in, the restore ends. longPressRunnable is scheduled
                        // after zapDelayMs, and the channel name recorded by historyRecorder is
                        // looked up.
                        this.activity.restorePending = false;
                        final FormalLiveTvStalkerActivity formalLiveTvStalkerActivity11 = this.activity;
                        formalLiveTvStalkerActivity11.retryHandler.postDelayed(formalLiveTvStalkerActivity11.longPressRunnable, formalLiveTvStalkerActivity11.zapDelayMs);
                        String string = this.activity.historyRecorder.getLastChannelName();
                        // With no remembered name, the first channel is played using the same
                        // start-up sequence as on first load.
                        if (string == null || string.isEmpty()) {
                            this.activity.playingChannel = this.activity.channels.get(0);
                            this.activity.currentChannel = this.activity.channels.get(0);
                            FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.channels.get(0));
                            this.activity.channelList2.setSelection(0);
                            if (this.activity.player.getDuration() > 0L) {
                                this.activity.hasPendingChannels = false;
                                FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);

                                this.activity.seekBar.setProgress(0);

                                this.activity.updateChannelInfo();
                            } else {
                                FormalLiveTvStalkerActivity.requestChannelEpg(this.activity, this.activity.currentChannel);
                            }
                            ChannelDatum channelDatum = this.activity.history.poll();
                            if (channelDatum != null) {
                                FormalLiveTvStalkerActivity.loadChannelEpg(this.activity, channelDatum);
                            }
                        } else {
                            // This is a case-insensitive linear search by name. The match test
                            // runs before the last-index test, so a match on the final row still
                            // wins. Reaching the final row without a match falls back to channel
                            // 0, and each exit calls cancelLoading before breaking.
                            int fallbackIndex = 0;
                            while (fallbackIndex < this.activity.channels.size()) {
                                if (this.activity.channels.get(fallbackIndex).getName().equalsIgnoreCase(string)) {
                                    this.activity.currentChannel      = this.activity.channels.get(fallbackIndex);
                                    this.activity.playingChannel = this.activity.channels.get(fallbackIndex);
                                    FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.currentChannel);
                                    this.activity.channelList2.setSelection(fallbackIndex);
                                    if (this.activity.player.getDuration() > 0L) {
                                        this.activity.hasPendingChannels = false;
                                        FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                        FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                                        this.activity.seekBar.setProgress(0);

                                        this.activity.updateChannelInfo();
                                    } else {
                                        FormalLiveTvStalkerActivity.requestChannelEpg(this.activity, this.activity.currentChannel);
                                    }
                                    ChannelDatum channelDatum = this.activity.history.poll();
                                    if (channelDatum != null) {
                                        FormalLiveTvStalkerActivity.loadChannelEpg(this.activity, channelDatum);
                                    }
                                    this.activity.cancelLoading();
                                    break;
                                }
                                if (fallbackIndex == this.activity.channels.size() - 1) {
                                    // Fall back to the first channel in the active browse list.
                                    this.activity.playingChannel = this.activity.channels.get(0);
                                    this.activity.currentChannel      = this.activity.channels.get(0);
                                    FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.channels.get(0));
                                    this.activity.channelList2.setSelection(0);
                                    if (this.activity.player.getDuration() > 0L) {
                                        this.activity.hasPendingChannels = false;
                                        FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                        FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                                        this.activity.seekBar.setProgress(0);

                                        this.activity.updateChannelInfo();
                                    } else {
                                        FormalLiveTvStalkerActivity.requestChannelEpg(this.activity, this.activity.currentChannel);
                                    }
                                    ChannelDatum channelDatum = this.activity.history.poll();
                                    if (channelDatum != null) {
                                        FormalLiveTvStalkerActivity.loadChannelEpg(this.activity, channelDatum);
                                    }
                                    this.activity.cancelLoading();
                                    break;
                                }
                                ++fallbackIndex;
                            }
                        }
                    } else {
                        // This branch covers a genre of 14 items or fewer, or a response with no
                        // restore under way. Without restorePending nothing more happens; with it,
                        // the channel is chosen from the channels already loaded.
                        FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
                        if (!formalLiveTvStalkerActivity.restorePending) {
                            return;
                        }
                        formalLiveTvStalkerActivity.restorePending = false;
                        // Same name lookup and fallback to channel 0 as in the paged restore.
                        String historyName = this.activity.historyRecorder.getLastChannelName();
                        if (historyName != null && !historyName.isEmpty()) {
                            int fallbackIndex = 0;
                            while (fallbackIndex < this.activity.channels.size()) {
                                if (this.activity.channels.get(fallbackIndex).getName().equalsIgnoreCase(historyName)) {
                                    this.activity.currentChannel      = this.activity.channels.get(fallbackIndex);
                                    this.activity.playingChannel = this.activity.channels.get(fallbackIndex);
                                    FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.currentChannel);
                                    this.activity.channelList2.setSelection(fallbackIndex);
                                    if (this.activity.player.getDuration() > 0L) {
                                        this.activity.hasPendingChannels = false;
                                        FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                        FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                                        this.activity.seekBar.setProgress(0);

                                        this.activity.updateChannelInfo();
                                    } else {
                                        FormalLiveTvStalkerActivity.requestChannelEpg(this.activity, this.activity.currentChannel);
                                    }
                                    ChannelDatum channelDatum = this.activity.history.poll();
                                    if (channelDatum != null) {
                                        FormalLiveTvStalkerActivity.loadChannelEpg(this.activity, channelDatum);
                                    }
                                    this.activity.cancelLoading();
                                    break;
                                }
                                if (fallbackIndex == this.activity.channels.size() - 1) {
                                    this.activity.playingChannel = this.activity.channels.get(0);
                                    this.activity.currentChannel      = this.activity.channels.get(0);
                                    FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.channels.get(0));
                                    this.activity.channelList2.setSelection(0);
                                    if (this.activity.player.getDuration() > 0L) {
                                        this.activity.hasPendingChannels = false;
                                        FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                        FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                                        this.activity.seekBar.setProgress(0);

                                        this.activity.updateChannelInfo();
                                    } else {
                                        FormalLiveTvStalkerActivity.requestChannelEpg(this.activity, this.activity.currentChannel);
                                    }
                                    ChannelDatum channelDatum = this.activity.history.poll();
                                    if (channelDatum != null) {
                                        FormalLiveTvStalkerActivity.loadChannelEpg(this.activity, channelDatum);
                                    }
                                    this.activity.cancelLoading();
                                    break;
                                }
                                ++fallbackIndex;
                            }
                        } else {
                            // No remembered name, so channel 0 is started.
                            this.activity.playingChannel = this.activity.channels.get(0);
                            this.activity.currentChannel      = this.activity.channels.get(0);
                            FormalLiveTvStalkerActivity.requestPlayChannel(this.activity, this.activity.channels.get(0));
                            this.activity.channelList2.setSelection(0);
                            if (this.activity.player.getDuration() > 0L) {
                                this.activity.hasPendingChannels = false;
                                FormalLiveTvStalkerActivity.requestResetPlayerState(this.activity);
                                FormalLiveTvStalkerActivity.requestHideProgressOverlay(this.activity);


                                this.activity.seekBar.setProgress(0);

                                this.activity.updateChannelInfo();
                            } else {
                                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity40 = this.activity;
                                FormalLiveTvStalkerActivity.requestChannelEpg(formalLiveTvStalkerActivity40, formalLiveTvStalkerActivity40.currentChannel);
                            }
                            ChannelDatum channelDatum = this.activity.history.poll();
                            if (channelDatum != null) {
                                FormalLiveTvStalkerActivity formalLiveTvStalkerActivity41 = this.activity;
                                FormalLiveTvStalkerActivity.loadChannelEpg(formalLiveTvStalkerActivity41, channelDatum);
                            }
                        }
                    }
                    // Reached after the first-load, adapter and restore paths. After a name search
                    // loop has broken out, cancelLoading runs here a second time.
                    this.activity.cancelLoading();
                }
            }
        } catch (Exception exception) {
            // Any exception clears isLoadingMore and the loading state. Examples are a null js in
            // the body, get(0) on an empty channels list, or a null selectedGenre while
            // hasPendingLoad is set.
            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
            formalLiveTvStalkerActivity.isLoadingMore = false;
            formalLiveTvStalkerActivity.cancelLoading();
            exception.printStackTrace();
        }
    }

    /**
     * On failure the same page of the same genre is requested again through loadGenreChannels a
     * second later, or at once for a call that the screen cancelled itself, on the handler that
     * onDestroy clears. isLoadingMore stays set until then.
     */
    @Override
    public final void onFailure(Call<Channel> call, Throwable exception) {
        this.activity.retryHandler.postDelayed(() -> {
            this.activity.isLoadingMore = false;
            this.activity.loadGenreChannels(this.page, this.genre);
        }, call.isCanceled() ? 0 : 1000);
        // String.valueOf turns a null message into the text "null", so a throwable without a
        // message still logs.
        Log.e("exp", String.valueOf(exception.getMessage()));
    }
}
