/*
 * Takes the reply to a paged channel-list request for one genre and merges it into the shared
 * state of LiveTvStalkerActivity. A reply for a genre that is no longer current is dropped, and a
 * request is issued for the genre the activity now shows. Otherwise the page is appended to the
 * genre, copied into the activity's channel lists and shown through the channel adapter, and it
 * starts playback when autoplay or first load is set. While the activity is paused and the genre
 * reports more than 14 items, each reply requests the next page until all pages are present, and
 * then the last watched channel is restored by name. Failures and exceptions clear downloadActive.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

/**
 * Each instance is fixed to one genre and one request type when it is built. Everything it changes
 * lives in the activity, so a reply for an earlier genre can still arrive and is checked against
 * the activity's current genre before use.
 */
public final class ChannelListCallback2 implements Callback<Channel> {

    /**
     * The activity whose lists, flags, views, handlers and player every branch reads and writes.
     */
    public final LiveTvStalkerActivity activity;

    /**
     * The genre the requested page belongs to. Fetched items are appended to it, and its id is
     * compared with the activity's currentGenre and currentGenre2 to detect replies that are out
     * of date.
     */
    public final GenresJ genres;

    /**
     * Only the value 1 has an effect: it writes the channel count text after the page is merged.
     */
    public final int requestType;

    /**
     * Stores the three values as given and issues no request.
     */
    public ChannelListCallback2(LiveTvStalkerActivity liveTvStalkerActivity, GenresJ genresJ, int requestType) {
        this.activity = liveTvStalkerActivity;
        this.genres = genresJ;
        this.requestType = requestType;
    }

    /**
     * Runs for every reply, including error replies whose body is null. When the genre matches and
     * the body is null, nothing changes except downloadActive.
     */
    @Override
    public void onResponse(Call<Channel> call, Response<Channel> response) {
        // The whole body is guarded: any exception ends in the catch at the bottom, which clears
        // downloadActive and cancels the loading indicator.
        try {
            // Starts true and is cleared only when currentGenre2 is null or has an id different
            // from genres.
            boolean sameGenre = true;
            // Cleared before any branch, so that a request issued below starts from an idle flag.
            // The next-page branch sets it back to true when it asks for more.
            this.activity.downloadActive = false;
            // The category changed while this request was in flight and the reply belongs to
            // another genre, so the reply is dropped. The flag is reset so that only the first
            // stale reply after the change triggers this catch-up.
            if (this.activity.categoryChanged && !this.genres.id.equalsIgnoreCase(this.activity.currentGenre2.id)) {
                this.activity.categoryChanged = false;
                // If currentGenre2 still holds fewer channels than its total, its next page is
                // requested, numbered from channelBuffer at 14 per page. With 28 buffered, 28/14.0
                // + 1 = 3.0 gives page 3; with 30 buffered, 3.14 is truncated to page 3.
                if (this.activity.currentGenre2.getChannels().size() < this.activity.currentGenre2.getTotalItems()) {
                    LiveTvStalkerActivity.callRequestStreamUrl(this.activity, this.activity.currentGenre2, (int) ((((double) this.activity.channelBuffer.size()) / 14.0d) + 1.0d));
                }
            } else if (!this.genres.getId().equalsIgnoreCase(this.activity.currentGenre.getId())) {
                // The reply is for a genre other than currentGenre, so it is discarded and page 1
                // of the current genre is requested instead.
                LiveTvStalkerActivity.callRequestStreamUrl(this.activity, this.activity.currentGenre, 1);
            } else {
                // View modes 0 and 1 ignore the reply entirely, and so does a null body.
                int mode = this.activity.viewMode;
                if (mode != 0 && mode != 1 && response.body() != null) {
                    Channel channel = response.body();
                    // The totals come from the server with each page and overwrite earlier values.
                    // The paging checks below depend on them.
                    this.genres.setTotalItems(channel.js.totalItems);
                    this.genres.setMaxPageItems(channel.js.maxPageItems);
                    // An empty page stops here: no list, adapter, queue or paging step is touched.
                    if (!channel.js.getData().isEmpty()) {
                        int index = 0;
                        // Items are appended in server order, so after several replies the genre
                        // holds every page in arrival order.
                        while (index < channel.js.getData().size()) {
                            this.genres.addChannel(channel.js.getData().get(index));
                            index++;
                        }
                        // activity.channels is rebuilt as a full copy of the genre's accumulated
                        // channels, not only this page.
                        this.activity.channels.clear();
                        this.activity.channels.addAll(this.genres.getChannels());
                        GenresJ genresJ = this.activity.currentGenre2;
                        if (genresJ == null || !genresJ.id.equalsIgnoreCase(this.genres.id)) {
                            sameGenre = false;
                        }
                        // When the reply matches currentGenre2 or the activity is paused, the
                        // buffer and currentGenre2's own list are both replaced by the merged
                        // list. channelIndex is set to the reported total, not to the count loaded
                        // so far.
                        if (sameGenre || this.activity.paused) {
                            this.activity.channelBuffer.clear();
                            this.activity.channelBuffer.addAll(this.activity.channels);
                            this.activity.currentGenre2.getChannels().clear();
                            this.activity.currentGenre2.getChannels().addAll(this.activity.channelBuffer);
                            this.activity.channelIndex = this.genres.getTotalItems();
                        }
                        if (this.requestType == 1) {
                            this.activity.channelCountText.setText("( 1 / " + this.genres.getTotalItems());
                        }
                        // Autoplay queues at most 8 items from this page only, plays the head at
                        // once and leaves up to 7 for later polls. isAutoPlay is cleared so that a
                        // following reply does not refill the queue through this block.
                        if (this.activity.isAutoPlay) {
                            this.activity.channelQueue.clear();
                            // For example, a 14-item page queues items 0 to 7, and a 5-item page
                            // queues all 5.
                            if (channel.js.getData().size() <= 8) {
                                this.activity.channelQueue.addAll(channel.js.getData());
                            } else {
                                for (int i = 0; i < 8; i++) {
                                    this.activity.channelQueue.add(channel.js.getData().get(i));
                                }
                            }
                            // A null poll result means nothing was queued, and playback is
                            // skipped.
                            ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                            if (queuedChannel != null) {
                                LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                            }
                            this.activity.isAutoPlay = false;
                        }
                        // On the first merged reply, channel 0 of the merged list becomes both the
                        // current and the last channel, is sent to callSetChannel, and is selected
                        // in the list.
                        if (this.activity.isFirstLoad) {
                            this.activity.isFirstLoad = false;
                            this.activity.currentChannel = this.activity.channels.get(0);
                            this.activity.lastChannel = this.activity.channels.get(0);
                            LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.channels.get(0));
                            this.activity.channelListView.setSelection(this.activity.channels.indexOf(this.activity.currentChannel));
                            // With a positive player duration, the stopped flag is cleared and the
                            // controls, poll schedule, seek bar and channel info are refreshed.
                            // With zero or a negative duration, only the EPG for currentChannel is
                            // loaded.
                            if (this.activity.player.getDuration() > 0) {
                                this.activity.isStopped = false;
                                LiveTvStalkerActivity.callUpdateControlVisibility(this.activity);
                                LiveTvStalkerActivity.callScheduleChannelPoll(this.activity);
                                this.activity.seekBar.setProgress(0);
                                this.activity.updateChannelInfo();
                            } else {
                                LiveTvStalkerActivity.callLoadEpg(this.activity, this.activity.currentChannel);
                            }
                            // The loading indicator is cancelled twice: once right away and again
                            // 100 ms later, through a Handler bound to the looper of the calling
                            // thread and then runOnUiThread. Each call passes its own label.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    ChannelListCallback2.this.activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            ChannelListCallback2.this.activity.cancelLoading("7");
                                        }
                                    });
                                }
                            }, 100);
                            this.activity.cancelLoading("8");
                            // The queue is polled again here. If autoplay also ran in this reply,
                            // a second queued channel is handed to playChannel.
                            ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                            if (queuedChannel != null) {
                                LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                            }
                        }
                        // The adapter is created on the first merged reply. Every pending callback
                        // and message on delayHandler is removed, and then channelQueueTask is
                        // posted after switchDelay ms, so only this one task waits.
                        if (this.activity.channelAdapter2 == null) {
                            this.activity.channelAdapter2 = this.activity.new ChannelAdapter(this.activity);
                            this.activity.channelAdapter2.setGenre(this.genres);
                            this.activity.channelListView.setAdapter(this.activity.channelAdapter2);
                            this.activity.delayHandler.removeCallbacksAndMessages(null);
                            this.activity.delayHandler.postDelayed(this.activity.channelQueueTask, (long) this.activity.switchDelay);
                        } else if (this.activity.channelListView.getAdapter() instanceof LiveTvStalkerActivity.GroupAdapter) {
                            this.activity.channelListView.setAdapter(null);
                            this.activity.channelAdapter2.setGenre(this.genres);
                            this.activity.channelListView.setAdapter(this.activity.channelAdapter2);
                        } else if (!this.activity.isAutoPlay) {
                            this.activity.channelAdapter2.setGenre(this.genres);
                            this.activity.channelAdapter2.notifyDataSetChanged();
                            this.activity.channelListView.invalidate();
                        } else {
                            this.activity.channelQueue.clear();
                            if (channel.js.getData().size() <= 8) {
                                this.activity.channelQueue.addAll(channel.js.getData());
                            } else {
                                for (int i = 0; i < 8; i++) {
                                    this.activity.channelQueue.add(channel.js.getData().get(i));
                                }
                            }
                            this.activity.isAutoPlay = false;
                            this.activity.channelCountText.setText("( 0/" + this.genres.getTotalItems() + " )");
                            this.activity.channelAdapter2.setGenre(this.genres);
                            this.activity.channelAdapter2.notifyDataSetChanged();
                            this.activity.channelListView.invalidate();
                            this.activity.delayHandler.removeCallbacksAndMessages(null);
                            this.activity.delayHandler.postDelayed(this.activity.channelQueueTask, (long) this.activity.switchDelay);
                        }
                        // The entry at index 0 of downloadQueue is removed once for each merged
                        // reply that gets this far.
                        if (this.activity.downloadQueue.size() > 0) {
                            this.activity.downloadQueue.remove(0);
                        }
                        // The paging step runs only while paused and only when the genre reports
                        // more than 14 items. When paused with 14 or fewer, the code goes to the
                        // restore branch further down.
                        if (this.genres.getTotalItems() > 14 && this.activity.paused) {
                            // Next page number, 14 channels per page
                            int size = (this.activity.channels.size() / 14) + 1;
                            // Paging stops when the computed page was already requested or every
                            // reported item is present. For a total of 40: after 14 items page 2
                            // is requested, after 28 page 3 is requested, and at 40 the count
                            // reaches the total and the list is finalised.
                            if (this.activity.loadedPages.contains(Integer.valueOf(size)) || this.activity.channels.size() >= this.genres.getTotalItems()) {
                                this.activity.paused = false;
                                // The queue is refilled with the rows now visible in the list,
                                // first to last inclusive, and the first of them is played at
                                // once.
                                this.activity.channelQueue.clear();
                                for (int firstVisiblePosition = this.activity.channelListView.getFirstVisiblePosition(); firstVisiblePosition < this.activity.channelListView.getLastVisiblePosition() + 1; firstVisiblePosition++) {
                                    this.activity.channelQueue.add(this.activity.channels.get(firstVisiblePosition));
                                }
                                ChannelDatum firstQueued = (ChannelDatum) this.activity.channelQueue.poll();
                                if (firstQueued != null) {
                                    LiveTvStalkerActivity.playChannel(this.activity, firstQueued);
                                }
                                // The last watched channel is restored by name, compared
                                // case-insensitively. A null or empty name falls back to row 0.
                                String lastChannelName = this.activity.channelListController.getLastChannelName();
                                if (lastChannelName == null || lastChannelName.isEmpty()) {
                                    this.activity.channelListView.setSelection(0);
                                    this.activity.lastChannel = this.activity.channels.get(0);
                                    this.activity.currentChannel = this.activity.channels.get(0);
                                    LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.channels.get(0));
                                    // The next visible row still in the queue, if any, is also
                                    // handed to playChannel.
                                    ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                    if (queuedChannel != null) {
                                        LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                    }
                                    // After 100 ms, row 0 is focused and the screen switches to
                                    // full screen. The list and bottom panels animate out and are
                                    // hidden, fullScreen is set, the controls or EPG are refreshed
                                    // by the same duration test as above, and the loader is
                                    // cancelled on the UI thread. Exceptions in this delayed step
                                    // are only printed.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                ChannelListCallback2.this.activity.channelListView.setSelection(0);
                                                ChannelListCallback2.this.activity.channelListView.requestFocus();
                                                ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                ChannelListCallback2.this.activity.channelListLayout.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.tvlist_zoom_out));
                                                ChannelListCallback2.this.activity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.bottom_down));
                                                ChannelListCallback2.this.activity.showLeftArrow();
                                                ChannelListCallback2.this.activity.fullScreen = true;
                                                ChannelListCallback2.this.activity.contentLayout.setVisibility(View.GONE);
                                                ChannelListCallback2.this.activity.backIcon.setVisibility(View.GONE);
                                                ChannelListCallback2.this.activity.channelListLayout.setVisibility(View.GONE);
                                                ChannelListCallback2.this.activity.channelLayout.setVisibility(View.GONE);
                                                ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                if (ChannelListCallback2.this.activity.player.getDuration() > 0) {
                                                    ChannelListCallback2.this.activity.isStopped = false;
                                                    ChannelListCallback2.this.activity.updateControlVisibility();
                                                    ChannelListCallback2.this.activity.scheduleChannelPoll();
                                                    ChannelListCallback2.this.activity.seekBar.setProgress(0);
                                                    ChannelListCallback2.this.activity.updateChannelInfo();
                                                } else {
                                                    ChannelListCallback2.this.activity.loadEpg(ChannelListCallback2.this.activity.currentChannel);
                                                }
                                                ChannelListCallback2.this.activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        ChannelListCallback2.this.activity.cancelLoading("13");
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100);
                                    // Returns, so the cancelLoading call after the name search is
                                    // not reached on this path.
                                    this.activity.cancelLoading("14");
                                    return;
                                }
                                // A linear search by name. A match makes that row current, selects
                                // it and ends the search. If the last row is reached with no
                                // match, row 0 is chosen instead and the delayed full-screen
                                // switch is posted.
                                int position = 0;
                                while (true) {
                                    if (position >= this.activity.channels.size()) {
                                        break;
                                    } else if (!this.activity.channels.get(position).getName().equalsIgnoreCase(lastChannelName)) {
                                        // Only the last index triggers the fallback, so it runs at
                                        // most once per search. Example with 3 channels and no
                                        // match: rows 0 and 1 are skipped, row 2 triggers the
                                        // fallback, then position becomes 3 and the loop ends.
                                        if (position == this.activity.channels.size() - 1) {
                                            this.activity.channelListView.setSelection(0);
                                            this.activity.lastChannel = this.activity.channels.get(0);
                                            this.activity.currentChannel = this.activity.channels.get(0);
                                            LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.channels.get(0));
                                            ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                            if (queuedChannel != null) {
                                                LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                            }
                                            // The same delayed full-screen switch as for an empty
                                            // name.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    try {
                                                        ChannelListCallback2.this.activity.channelListView.setSelection(0);
                                                        ChannelListCallback2.this.activity.channelListView.requestFocus();
                                                        ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                        ChannelListCallback2.this.activity.channelListLayout.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.tvlist_zoom_out));
                                                        ChannelListCallback2.this.activity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.bottom_down));
                                                        ChannelListCallback2.this.activity.showLeftArrow();
                                                        ChannelListCallback2.this.activity.fullScreen = true;
                                                        ChannelListCallback2.this.activity.contentLayout.setVisibility(View.GONE);
                                                        ChannelListCallback2.this.activity.backIcon.setVisibility(View.GONE);
                                                        ChannelListCallback2.this.activity.channelListLayout.setVisibility(View.GONE);
                                                        ChannelListCallback2.this.activity.channelLayout.setVisibility(View.GONE);
                                                        ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                        if (ChannelListCallback2.this.activity.player.getDuration() > 0) {
                                                            ChannelListCallback2.this.activity.isStopped = false;
                                                            ChannelListCallback2.this.activity.updateControlVisibility();
                                                            ChannelListCallback2.this.activity.scheduleChannelPoll();
                                                            ChannelListCallback2.this.activity.seekBar.setProgress(0);
                                                            ChannelListCallback2.this.activity.updateChannelInfo();
                                                        } else {
                                                            ChannelListCallback2.this.activity.loadEpg(ChannelListCallback2.this.activity.currentChannel);
                                                        }
                                                        ChannelListCallback2.this.activity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                ChannelListCallback2.this.activity.cancelLoading("10");
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 100);
                                            this.activity.cancelLoading("11");
                                        }
                                        position++;
                                    } else {
                                        // On a match, no full-screen switch is posted. The
                                        // selection, channel, playback state and loader are
                                        // updated on the current screen.
                                        this.activity.currentChannel = this.activity.channels.get(position);
                                        this.activity.lastChannel = this.activity.channels.get(position);
                                        LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.currentChannel);
                                        this.activity.channelListView.setSelection(position);
                                        ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                        if (queuedChannel != null) {
                                            LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                        }
                                        // The same duration test decides between refreshing the
                                        // controls and loading the EPG.
                                        if (this.activity.player.getDuration() > 0) {
                                            this.activity.isStopped = false;
                                            LiveTvStalkerActivity.callUpdateControlVisibility(this.activity);
                                            LiveTvStalkerActivity.callScheduleChannelPoll(this.activity);
                                            this.activity.seekBar.setProgress(0);
                                            this.activity.updateChannelInfo();
                                        } else {
                                            LiveTvStalkerActivity.callLoadEpg(this.activity, this.activity.currentChannel);
                                        }
                                        this.activity.cancelLoading("9");
                                        break;
                                    }
                                }
                                // Reached after both a match and the fallback, so the loader is
                                // cancelled once more in either case.
                                this.activity.cancelLoading("12");
                            } else {
                                // The page is recorded before it is requested. A later reply that
                                // computes the same page number then ends paging instead of asking
                                // again.
                                this.activity.loadedPages.add(Integer.valueOf(size));
                                // Requests are limited to pages 2 through total/14 + 1. A total of
                                // 40 allows pages 2 and 3, and so does a total of 28, since 28/14
                                // + 1 = 3. downloadActive marks the request as in flight. Both
                                // exits return without cancelling the loader.
                                if (size <= (this.genres.getTotalItems() / 14) + 1 && size > 1) {
                                    this.activity.downloadActive = true;
                                    LiveTvStalkerActivity.callRequestStreamUrl(this.activity, this.genres, size);
                                    return;
                                }
                                return;
                            }
                        } else if (this.activity.paused) {
                            this.activity.paused = false;
                            String lastChannelName = this.activity.channelListController.getLastChannelName();
                            // A null or empty saved name selects row 0 and posts the same delayed
                            // full-screen switch.
                            if (lastChannelName == null || lastChannelName.isEmpty()) {
                                this.activity.channelListView.setSelection(0);
                                this.activity.lastChannel = this.activity.channels.get(0);
                                this.activity.currentChannel = this.activity.channels.get(0);
                                LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.channels.get(0));
                                ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                if (queuedChannel != null) {
                                    LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            ChannelListCallback2.this.activity.channelListView.setSelection(0);
                                            ChannelListCallback2.this.activity.channelListView.requestFocus();
                                            ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                            ChannelListCallback2.this.activity.channelListLayout.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.tvlist_zoom_out));
                                            ChannelListCallback2.this.activity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.bottom_down));
                                            ChannelListCallback2.this.activity.showLeftArrow();
                                            ChannelListCallback2.this.activity.fullScreen = true;
                                            ChannelListCallback2.this.activity.contentLayout.setVisibility(View.GONE);
                                            ChannelListCallback2.this.activity.backIcon.setVisibility(View.GONE);
                                            ChannelListCallback2.this.activity.channelListLayout.setVisibility(View.GONE);
                                            ChannelListCallback2.this.activity.channelLayout.setVisibility(View.GONE);
                                            ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                            if (ChannelListCallback2.this.activity.player.getDuration() > 0) {
                                                ChannelListCallback2.this.activity.isStopped = false;
                                                ChannelListCallback2.this.activity.updateControlVisibility();
                                                ChannelListCallback2.this.activity.scheduleChannelPoll();
                                                ChannelListCallback2.this.activity.seekBar.setProgress(0);
                                                ChannelListCallback2.this.activity.updateChannelInfo();
                                            } else {
                                                ChannelListCallback2.this.activity.loadEpg(ChannelListCallback2.this.activity.currentChannel);
                                            }
                                            ChannelListCallback2.this.activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    ChannelListCallback2.this.activity.cancelLoading("19");
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100);
                                this.activity.cancelLoading("20");
                                return;
                            }
                            // The same case-insensitive search with a fallback to row 0 as in the
                            // paging branch.
                            int position = 0;
                            while (true) {
                                if (position >= this.activity.channels.size()) {
                                    break;
                                } else if (!this.activity.channels.get(position).getName().equalsIgnoreCase(lastChannelName)) {
                                    if (position == this.activity.channels.size() - 1) {
                                        this.activity.channelListView.setSelection(0);
                                        this.activity.lastChannel = this.activity.channels.get(0);
                                        this.activity.currentChannel = this.activity.channels.get(0);
                                        LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.channels.get(0));
                                        ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                        if (queuedChannel != null) {
                                            LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                        }
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                try {
                                                    ChannelListCallback2.this.activity.channelListView.setSelection(0);
                                                    ChannelListCallback2.this.activity.channelListView.requestFocus();
                                                    ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                    ChannelListCallback2.this.activity.channelListLayout.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.tvlist_zoom_out));
                                                    ChannelListCallback2.this.activity.bottomPanel.startAnimation(AnimationUtils.loadAnimation(ChannelListCallback2.this.activity.getApplicationContext(), R.anim.bottom_down));
                                                    ChannelListCallback2.this.activity.showLeftArrow();
                                                    ChannelListCallback2.this.activity.fullScreen = true;
                                                    ChannelListCallback2.this.activity.contentLayout.setVisibility(View.GONE);
                                                    ChannelListCallback2.this.activity.backIcon.setVisibility(View.GONE);
                                                    ChannelListCallback2.this.activity.channelListLayout.setVisibility(View.GONE);
                                                    ChannelListCallback2.this.activity.channelLayout.setVisibility(View.GONE);
                                                    ChannelListCallback2.this.activity.bottomPanel.setVisibility(View.GONE);
                                                    if (ChannelListCallback2.this.activity.player.getDuration() > 0) {
                                                        ChannelListCallback2.this.activity.isStopped = false;
                                                        ChannelListCallback2.this.activity.updateControlVisibility();
                                                        ChannelListCallback2.this.activity.scheduleChannelPoll();
                                                        ChannelListCallback2.this.activity.seekBar.setProgress(0);
                                                        ChannelListCallback2.this.activity.updateChannelInfo();
                                                    } else {
                                                        ChannelListCallback2.this.activity.loadEpg(ChannelListCallback2.this.activity.currentChannel);
                                                    }
                                                    ChannelListCallback2.this.activity.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            ChannelListCallback2.this.activity.cancelLoading("16");
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100);
                                        this.activity.cancelLoading("17");
                                    }
                                    position++;
                                } else {
                                    // On a match, the row becomes current and last, is sent to
                                    // callSetChannel and is selected. The next queued channel, if
                                    // any, is then played.
                                    this.activity.currentChannel = this.activity.channels.get(position);
                                    this.activity.lastChannel = this.activity.channels.get(position);
                                    LiveTvStalkerActivity.callSetChannel(this.activity, this.activity.currentChannel);
                                    this.activity.channelListView.setSelection(position);
                                    ChannelDatum queuedChannel = (ChannelDatum) this.activity.channelQueue.poll();
                                    if (queuedChannel != null) {
                                        LiveTvStalkerActivity.playChannel(this.activity, queuedChannel);
                                    }
                                    if (this.activity.player.getDuration() > 0) {
                                        this.activity.isStopped = false;
                                        LiveTvStalkerActivity.callUpdateControlVisibility(this.activity);
                                        LiveTvStalkerActivity.callScheduleChannelPoll(this.activity);
                                        this.activity.seekBar.setProgress(0);
                                        this.activity.updateChannelInfo();
                                    } else {
                                        LiveTvStalkerActivity.callLoadEpg(this.activity, this.activity.currentChannel);
                                    }
                                    this.activity.cancelLoading("15");
                                    break;
                                }
                            }
                            // Reached after both a match and the fallback in this branch.
                            this.activity.cancelLoading("18");
                        } else {
                            // Not paused: the merged list and adapter are already updated, and
                            // nothing remains to do.
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in the handling above clears the in-flight flag and cancels the
            // loading indicator before the trace is printed.
            this.activity.downloadActive = false;
            this.activity.cancelLoading("21");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Channel> call, Throwable throwable) {
        // A network or conversion failure clears downloadActive and logs the message.
        // String.valueOf turns a null message into the text "null".
        this.activity.downloadActive = false;
        Log.e("exp", String.valueOf(throwable.getMessage()));
    }
}
