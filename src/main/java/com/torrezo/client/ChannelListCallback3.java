/*
 * Handles the reply to one request for a page of channels in one genre, working entirely on the
 * public fields of the live TV screen it was built with. A failed request is retried for the same
 * page and genre through the screen's handler2. A reply is first compared with the screen's
 * current genre: stale replies are dropped, or replaced by a fresh request. Otherwise its rows are
 * appended to the genre, copied into the screen's lists, bound to the list adapter and queued for
 * EPG loading. While isPlayerReady is set, it keeps requesting the next page of 14 until every
 * channel is present. It then opens the last watched channel by name, or the first channel, and
 * switches to full screen after 100 ms. The flags firstLoad, autoPlay, autoPlayPending,
 * isPlayerReady and isFetchingPage decide which path each reply takes.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;

/**
 * page and genres record what was asked for, so a reply can be checked against the screen's
 * current genre and a failure can repeat exactly the same request.
 */
public final class ChannelListCallback3 implements Callback<Channel> {
    /**
     * Page number this request asked for; it is read only when retrying after a failure, never
     * when a reply arrives.
     */
    public final int page;
    /**
     * Genre whose page was requested; its id is compared with the screen's genres to spot stale
     * replies, and the received rows and totals are stored on it.
     */
    public final GenresJ genres;
    /**
     * Screen whose fields this callback reads and changes; every list, flag and UI call goes
     * through it.
     */
    public final ClassicLiveTvStalker stalker;

    public ChannelListCallback3(ClassicLiveTvStalker stalker, GenresJ genresJ, int page) {
        this.stalker = stalker;
        this.genres = genresJ;
        this.page = page;
    }

    /**
     * Reissues the same page for the same genre a second later, or at once for a call that the
     * screen cancelled itself, until the screen is destroyed. isFetchingPage stays set until then.
     */
    @Override
    public final void onFailure(Call<Channel> call, Throwable throwable) {
        Log.d("CHAN_LIST_LOAD", "Failure: Channels response coming");
        this.stalker.handler2.postDelayed(() -> {
            // Checked when the delayed task runs, not when the failure arrives, so a screen closed
            // during the one-second wait gets no new request.
            if (!this.stalker.isDestroyed()) {
                this.stalker.isFetchingPage = false;
                this.stalker.loadChannelsPage(this.page, this.genres);
            }
        }, call.isCanceled() ? 0 : 1000);
        // String.valueOf turns a null message into the text null instead of throwing.
        Log.e("exp", String.valueOf(throwable.getMessage()));
    }

    @Override
    public final void onResponse(Call<Channel> call, Response<Channel> response) {
        try {
            Log.d("CHAN_LIST_LOAD", "onResponse: Channels response coming");
            // A reply for any genre other than the pending auto-play genre ends the pending
            // auto-play and drops the reply. If that genre still has fewer channels than its
            // total, its next page is requested instead; for example, 28 rows in allChannels give
            // page 1 + 28 / 14 = 3.
            if ((this.stalker.autoPlayPending) && (!this.genres.id.equalsIgnoreCase(this.stalker.channelGenres.id))) {
                ClassicLiveTvStalker activity = this.stalker;
                activity.autoPlayPending = false;
                if (activity.channelGenres.getChannels().size() < this.stalker.channelGenres.getTotalItems()) {
                    ClassicLiveTvStalker screen = this.stalker;
                    ClassicLiveTvStalker.openGenreItem(screen, screen.channelGenres, 1 + this.stalker.allChannels.size() / 14);
                }
                return;
            }
            // The user has since moved to another genre, so this reply is dropped and the current
            // genre is reloaded from page 1; ids compare ignoring case.
            if (!this.genres.getId().equalsIgnoreCase(this.stalker.currentGenre.getId())) {

                ClassicLiveTvStalker activity = this.stalker;
                ClassicLiveTvStalker.openGenreItem(activity, activity.currentGenre, 1);
                return;
            }

            // For categoryIndex 0 or 1 the reply is ignored before any state changes, and
            // cancelLoading at the end is not reached.
            if (stalker.categoryIndex == 0 || stalker.categoryIndex == 1) {
                return;
            }

            // When response.body() is null nothing happens: no state changes, and the loading
            // indicator stays up.
            if (response.body() != null) {
                // Cleared as soon as a body arrives and before the empty check, so even an empty
                // page ends the fetching state.
                this.stalker.isFetchingPage = false;
                Channel channel = response.body();
                // Totals are taken from every page, so they follow the server even when a page
                // carries no rows.
                this.genres.setTotalItems(channel.js.totalItems);
                this.genres.setMaxPageItems(channel.js.maxPageItems);
                // An empty page returns before the lists, the adapter or cancelLoading are
                // touched.
                if (channel.js.getData().isEmpty()) {
                    return;
                }
                // Appends this page's rows to the channels the genre has gathered from earlier
                // pages.
                for (int i = 0; i < channel.js.getData().size(); i++) {
                    this.genres.addChannel(channel.js.getData().get(i));
                }
                // On the first reply the EPG chain is started: the queue is filled with this page
                // and its head is handed to updateChannelEpg.
                if (this.stalker.firstLoad) {
                    Log.e("catChanged", String.valueOf(this.genres.getTotalItems()));
                    this.stalker.downloadHistory.clear();
                    this.stalker.downloadHistory.addAll(channel.js.getData());
                    ChannelDatum datum = this.stalker.downloadHistory.poll();
                    if (datum != null) {
                        ClassicLiveTvStalker.updateChannelEpg(this.stalker, datum);
                    }
                    this.stalker.firstLoad = false;
                }
                // channels is rebuilt from the genre's whole gathered list, not just this page,
                // while downloadHistory is refilled with only this page's rows.
                this.stalker.channels.clear();
                this.stalker.channels.addAll(this.genres.getChannels());
                this.stalker.downloadHistory.clear();
                this.stalker.downloadHistory.addAll(channel.js.getData());
                // && binds tighter than ||, so this runs when the reply's genre equals
                // channelGenres, or whenever isPlayerReady is set whatever the genre; the inner
                // test repeats the null check before channelGenres is touched.
                if ((this.stalker.channelGenres != null) && (this.stalker.channelGenres.id.equalsIgnoreCase(this.genres.id)) || (this.stalker.isPlayerReady)) {
                    this.stalker.allChannels.clear();
                    this.stalker.allChannels.addAll(this.stalker.channels);
                    if ((this.stalker.channelGenres != null) && (this.stalker.channelGenres.id.equalsIgnoreCase(this.genres.id))) {
                        this.stalker.channelGenres.getChannels().clear();
                        this.stalker.channelGenres.getChannels().addAll(this.stalker.allChannels);
                    }
                    // savedCount holds the server total seen when allChannels was last refreshed.
                    this.stalker.savedCount = this.genres.getTotalItems();
                }
                // autoPlay is used up by one reply: it and firstLoad are cleared, and the first
                // row becomes both currentChannel and currentChannel2 and starts playing.
                if (this.stalker.autoPlay) {
                    this.stalker.firstLoad = false;
                    this.stalker.autoPlay = false;
                    this.stalker.currentChannel2 = this.stalker.channels.get(0);
                    ClassicLiveTvStalker activity = this.stalker;
                    activity.currentChannel = activity.channels.get(0);
                    ClassicLiveTvStalker screen = this.stalker;
                    ClassicLiveTvStalker.openChannel(screen, screen.channels.get(0));
                    // new Handler() binds to the looper of the thread running onResponse; the
                    // layout switch runs 100 ms after openChannel was called.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // currentChannel2 was just set to channels.get(0), so indexOf
                                // normally gives 0; a row that is not found gives -1.
                                ChannelListCallback3.this.stalker.channelList.setSelection(ChannelListCallback3.this.stalker.channels.indexOf(ChannelListCallback3.this.stalker.currentChannel2));

                                // The chained assignment sets both isFullScreen and isPaused to
                                // true.
                                ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                Animation animation = AnimationUtils.loadAnimation(ChannelListCallback3.this.stalker.getApplicationContext(), R.anim.tvlist_zoom_out);
                                ChannelListCallback3.this.stalker.channelListLayout.startAnimation(animation);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the player
                                // fills its parent; loadingLayout receives the same params object
                                // and therefore the same size.
                                layoutParams.width = -1;
                                layoutParams.height = -1;
                                ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                ChannelListCallback3.this.stalker.loadGroupsIcon();

                                // With a positive player duration, the controls are shown and
                                // later hidden by scheduleHide, the seek bar is reset to 0 and the
                                // channel info is refreshed; otherwise only the now-playing EPG
                                // for currentChannel2 is requested.
                                if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {

                                    ChannelListCallback3.this.stalker.destroyed = false;
                                    ChannelListCallback3.this.stalker.updateControlsVisibility();

                                    ChannelListCallback3.this.stalker.scheduleHide();

                                    ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                    ChannelListCallback3.this.stalker.updateChannelInfo();
                                } else {
                                    ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                }


                                // cancelLoading is posted through runOnUiThread from inside the
                                // delayed task.
                                ChannelListCallback3.this.stalker.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelListCallback3.this.stalker.cancelLoading();
                                    }
                                });
                            } catch (Exception e) {
                                // Exceptions in the delayed task are caught here, because
                                // onResponse and its outer catch have already returned when the
                                // task runs.
                                e.printStackTrace();
                            }
                        }
                    }, 100L);
                }
                // The adapter is wired in one of three ways: created on the first reply, swapped
                // back in when the list currently shows a ChannelListAdapter, or refreshed in
                // place.
                if (this.stalker.channelAdapter == null) {
                    this.stalker.channelAdapter = this.stalker.new ChannelListAdapter2(this.stalker);
                    this.stalker.channelAdapter.setGenre(this.genres);
                    this.stalker.channelList.setAdapter(this.stalker.channelAdapter);
                    // Creating the adapter also starts the EPG chain with the head of the page
                    // queue.
                    ChannelDatum datum = this.stalker.downloadHistory.poll();
                    if (datum != null) {
                        ClassicLiveTvStalker.updateChannelEpg(this.stalker, datum);
                    }
                } else if ((this.stalker.channelList.getAdapter() instanceof ClassicLiveTvStalker.ChannelListAdapter)) {
                    // The list is detached, the genre set and channelAdapter attached again, so
                    // the list binds to channelAdapter with the new data.
                    this.stalker.channelList.setAdapter(null);
                    this.stalker.channelAdapter.setGenre(this.genres);
                    this.stalker.channelList.setAdapter(this.stalker.channelAdapter);
                } else if (!this.stalker.firstLoad) {
                    this.stalker.channelAdapter.setGenre(this.genres);
                    this.stalker.channelAdapter.notifyDataSetChanged();
                    this.stalker.channelList.invalidate();
                } else {
                    this.stalker.downloadHistory.clear();
                    this.stalker.downloadHistory.addAll(channel.js.getData());
                    this.stalker.firstLoad = false;
                    // The counter shows position 1 of the genre total, e.g. ( 1/42 ).
                    this.stalker.channelsCountText.setText("( " + 1 + "/" + this.genres.getTotalItems() + " )");

                    this.stalker.channelAdapter.setGenre(this.genres);
                    this.stalker.channelAdapter.notifyDataSetChanged();
                    this.stalker.channelList.invalidate();
                    Log.e("queue_size", String.valueOf(this.stalker.downloadHistory.size()));
                    ChannelDatum datum = this.stalker.downloadHistory.poll();
                    if (datum != null) {
                        ClassicLiveTvStalker.updateChannelEpg(this.stalker, datum);
                    }
                }
                // Each processed page removes at most one entry from the head of epgEntries.
                if (this.stalker.epgEntries.size() > 0) {
                    this.stalker.epgEntries.remove(0);
                }
                // Paging continues only while isPlayerReady is set and the genre has more than 14
                // channels.
                if ((this.genres.getTotalItems() > 14) && (this.stalker.isPlayerReady)) {
                    // channels are fetched in pages of 14; request the next page while some are missing
                    int j = 1 + this.stalker.channels.size() / 14;
                    // channelNumbers remembers the page numbers already asked for, so each page is
                    // requested at most once. When every channel is present, or the page was
                    // already asked for, the else branch finishes start-up.
                    if (!this.stalker.channelNumbers.contains(Integer.valueOf(j)) && (this.stalker.channels.size() < this.genres.getTotalItems())) {

                        // The number is recorded before the range check, so a page number that is
                        // out of range is never tried again either.
                        this.stalker.channelNumbers.add(Integer.valueOf(j));
                        // Valid pages run from 2 to 1 + total / 14; with a total of 30 the last
                        // page is 3, and with 10 rows loaded j is 1 and nothing is requested. Both
                        // returns skip cancelLoading at the end.
                        if ((j > 1 + this.genres.getTotalItems() / 14) || (j <= 1)) {
                            return;
                        }
                        // isFetchingPage is set again for the page requested here; the next reply
                        // with a body clears it.
                        this.stalker.isFetchingPage = true;
                        ClassicLiveTvStalker.openGenreItem(this.stalker, this.genres, j);
                        return;

                    } else {
                        // Clearing isPlayerReady makes this start-up block run once: later replies
                        // fail the test above and return early in the else branch.
                        this.stalker.isPlayerReady = false;
                        this.stalker.downloadHistory.clear();
                        // The EPG queue now holds every gathered channel, not just the last page,
                        // and the chain restarts from its head.
                        this.stalker.downloadHistory.addAll(this.stalker.channels);
                        ChannelDatum datum = this.stalker.downloadHistory.poll();
                        if (datum != null) {
                            ClassicLiveTvStalker.updateChannelEpg(this.stalker, datum);
                        }
                        // The last watched channel is reopened, matched by name ignoring case; the
                        // first match wins and the loop breaks.
                        String str = this.stalker.historyRecorder.getLastChannelName();
                        if ((str != null) && (!str.isEmpty())) {
                            for (int k = 0; k < this.stalker.channels.size(); k++) {
                                if (this.stalker.channels.get(k).getName().equalsIgnoreCase(str)) {
                                    this.stalker.currentChannel2 = this.stalker.channels.get(k);
                                    ClassicLiveTvStalker activity = this.stalker;
                                    activity.currentChannel = activity.channels.get(k);
                                    ClassicLiveTvStalker screen = this.stalker;
                                    ClassicLiveTvStalker.openChannel(screen, screen.currentChannel2);
                                    // k changes as the loop runs, so it is copied into a local
                                    // that the anonymous Runnable can capture.
                                    int position = k;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ChannelListCallback3.this.stalker.channelList.setSelection(position);
                                                ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                                ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                                ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                                Animation animation = AnimationUtils.loadAnimation(ChannelListCallback3.this.stalker.getApplicationContext(), R.anim.tvlist_zoom_out);
                                                ChannelListCallback3.this.stalker.channelListLayout.startAnimation(animation);
                                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                                layoutParams.width = -1;
                                                layoutParams.height = -1;
                                                ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                                ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                                ChannelListCallback3.this.stalker.loadGroupsIcon();

                                                if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {
                                                    ChannelListCallback3.this.stalker.destroyed = false;
                                                    ChannelListCallback3.this.stalker.updateControlsVisibility();

                                                    ChannelListCallback3.this.stalker.scheduleHide();

                                                    ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                                    ChannelListCallback3.this.stalker.updateChannelInfo();
                                                } else {
                                                    ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100L);
                                    // cancelLoading runs here at once, and again after the loop
                                    // when the body block ends.
                                    this.stalker.cancelLoading();
                                    break;
                                } else if (k == -1 + this.stalker.channels.size()) {
                                    // The last index was reached without a match, so the first
                                    // channel is used. A match on the last index goes to the
                                    // branch above, which is tested first. This fallback only
                                    // reselects row 0 after 100 ms and does not switch to full
                                    // screen.
                                    this.stalker.channelList.setSelection(0);
                                    this.stalker.currentChannel = this.stalker.channels.get(0);
                                    this.stalker.currentChannel2 = this.stalker.channels.get(0);
                                    ClassicLiveTvStalker activity = this.stalker;
                                    ClassicLiveTvStalker.openChannel(activity, this.stalker.channels.get(0));

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ChannelListCallback3.this.stalker.channelList.setSelection(0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 100L);
                                    this.stalker.cancelLoading();
                                }
                            }
                        } else {
                            // With no saved name, the first channel is opened; after 100 ms it is
                            // selected and the screen switches to full screen.
                            this.stalker.channelList.setSelection(0);
                            this.stalker.currentChannel = this.stalker.channels.get(0);
                            this.stalker.currentChannel2 = this.stalker.channels.get(0);
                            ClassicLiveTvStalker activity = this.stalker;
                            ClassicLiveTvStalker.openChannel(activity, this.stalker.channels.get(0));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        ChannelListCallback3.this.stalker.channelList.setSelection(0);
                                        ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                        ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                        ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                        Animation animation = AnimationUtils.loadAnimation(ChannelListCallback3.this.stalker.getApplicationContext(), R.anim.tvlist_zoom_out);
                                        ChannelListCallback3.this.stalker.channelListLayout.startAnimation(animation);
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                        layoutParams.width = -1;
                                        layoutParams.height = -1;
                                        ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                        ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                        ChannelListCallback3.this.stalker.loadGroupsIcon();

                                        if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {
                                            ChannelListCallback3.this.stalker.destroyed = false;
                                            ChannelListCallback3.this.stalker.updateControlsVisibility();

                                            ChannelListCallback3.this.stalker.scheduleHide();

                                            ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                            ChannelListCallback3.this.stalker.updateChannelInfo();
                                        } else {
                                            ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100L);
                        }
                    }
                } else {
                    // This branch is reached when the total is 14 or less, or when isPlayerReady
                    // is clear. Only the first case with isPlayerReady still set goes on, and the
                    // return skips cancelLoading at the end.
                    if (!this.stalker.isPlayerReady) {
                        return;
                    }
                    // Cleared so the restore below runs once.
                    this.stalker.isPlayerReady = false;
                    // This is the same restore as in the paged branch, except that the delayed
                    // tasks also give the list focus and play no zoom-out animation.
                    String str = this.stalker.historyRecorder.getLastChannelName();
                    if ((str != null) && (!str.isEmpty())) {
                        for (int m = 0; m < this.stalker.channels.size(); m++) {
                            if (this.stalker.channels.get(m).getName().equalsIgnoreCase(str)) {
                                this.stalker.currentChannel2 = this.stalker.channels.get(m);
                                ClassicLiveTvStalker activity = this.stalker;
                                activity.currentChannel = activity.channels.get(m);
                                ClassicLiveTvStalker screen = this.stalker;
                                ClassicLiveTvStalker.openChannel(screen, screen.currentChannel2);
                                int position = m;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ChannelListCallback3.this.stalker.channelList.setSelection(position);
                                            ChannelListCallback3.this.stalker.channelList.requestFocus();
                                            ChannelListCallback3.this.stalker.loadGroupsIcon();
                                            ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                            ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                            ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                            layoutParams.width = -1;
                                            layoutParams.height = -1;
                                            ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                            ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                            ChannelListCallback3.this.stalker.loadGroupsIcon();

                                            if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {
                                                ChannelListCallback3.this.stalker.destroyed = false;
                                                ChannelListCallback3.this.stalker.updateControlsVisibility();

                                                ChannelListCallback3.this.stalker.scheduleHide();

                                                ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                                ChannelListCallback3.this.stalker.updateChannelInfo();
                                            } else {
                                                ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100L);
                                this.stalker.cancelLoading();
                                break;
                            } else if (m == -1 + this.stalker.channels.size()) {
                                // The last index was reached without a match: channel 0 is opened,
                                // and unlike the paged branch this fallback also goes full screen
                                // after 100 ms.
                                this.stalker.channelList.setSelection(0);
                                this.stalker.currentChannel = this.stalker.channels.get(0);
                                this.stalker.currentChannel2 = this.stalker.channels.get(0);
                                ClassicLiveTvStalker activity = this.stalker;
                                ClassicLiveTvStalker.openChannel(activity, this.stalker.channels.get(0));

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ChannelListCallback3.this.stalker.channelList.setSelection(0);
                                            ChannelListCallback3.this.stalker.channelList.requestFocus();
                                            ChannelListCallback3.this.stalker.loadGroupsIcon();
                                            ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                            ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                            ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                            layoutParams.width = -1;
                                            layoutParams.height = -1;
                                            ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                            ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                            ChannelListCallback3.this.stalker.loadGroupsIcon();

                                            if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {
                                                ChannelListCallback3.this.stalker.destroyed = false;
                                                ChannelListCallback3.this.stalker.updateControlsVisibility();

                                                ChannelListCallback3.this.stalker.scheduleHide();

                                                ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                                ChannelListCallback3.this.stalker.updateChannelInfo();
                                            } else {
                                                ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100L);
                                this.stalker.cancelLoading();
                            }
                        }
                    } else {
                        // With no saved name, channel 0 is opened with the same full-screen
                        // switch.
                        this.stalker.channelList.setSelection(0);
                        this.stalker.currentChannel = this.stalker.channels.get(0);
                        this.stalker.currentChannel2 = this.stalker.channels.get(0);
                        ClassicLiveTvStalker activity = this.stalker;
                        ClassicLiveTvStalker.openChannel(activity, this.stalker.channels.get(0));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ChannelListCallback3.this.stalker.channelList.setSelection(0);
                                    ChannelListCallback3.this.stalker.channelList.requestFocus();
                                    ChannelListCallback3.this.stalker.loadGroupsIcon();
                                    ChannelListCallback3.this.stalker.isFullScreen = ChannelListCallback3.this.stalker.isPaused = true;
                                    ChannelListCallback3.this.stalker.categoryLayout.setVisibility(View.GONE);
                                    ChannelListCallback3.this.stalker.channelListLayout.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ChannelListCallback3.this.stalker.playerView.getLayoutParams();
                                    layoutParams.width = -1;
                                    layoutParams.height = -1;
                                    ChannelListCallback3.this.stalker.playerView.setLayoutParams(layoutParams);
                                    ChannelListCallback3.this.stalker.loadingLayout.setLayoutParams(layoutParams);
                                    ChannelListCallback3.this.stalker.loadGroupsIcon();

                                    if (ChannelListCallback3.this.stalker.player.getDuration() > 0) {
                                        ChannelListCallback3.this.stalker.destroyed = false;
                                        ChannelListCallback3.this.stalker.updateControlsVisibility();

                                        ChannelListCallback3.this.stalker.scheduleHide();

                                        ChannelListCallback3.this.stalker.seekBar.setProgress(0);
                                        ChannelListCallback3.this.stalker.updateChannelInfo();
                                    } else {
                                        ChannelListCallback3.this.stalker.loadNowPlayingEpg(ChannelListCallback3.this.stalker.currentChannel2);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 100L);
                    }

                }
                // Reached by every path through the body block that did not return earlier.
                this.stalker.cancelLoading();
            }
        } catch (Exception e) {
            // Any exception while handling the reply, such as a missing js object or an empty
            // channels list, ends here: isFetchingPage is cleared and cancelLoading is called.
            Log.d("CHAN_LIST_LOAD", "Exception: Channels response coming");
            this.stalker.isFetchingPage = false;
            this.stalker.cancelLoading();
            e.printStackTrace();
        }
    }
}
