/*
 * Handles the server's answer to one page request for a genre's channel list on the live TV
 * screen, and retries failed requests. A successful page is appended to the GenresJ, the
 * activity's channel lists are rebuilt from everything loaded so far, and the list adapter is
 * created, swapped in or refreshed. When favoritesOnly is set and the genre holds more than 14
 * items, the next page is requested through loadGenreFor, with categoryIds recording which page
 * numbers were already asked for. Once paging ends, a channel is chosen to play: the one whose
 * name matches the saved name, otherwise the first. The callback reads and clears many activity
 * flags (channelsLoaded, queueEnabled, autoPlay, favoritesOnly, wasPlayingBeforePin) as it goes.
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

public final class ChannelPageCallback3 implements Callback<Channel> {

    public final ModernLiveTvStalkerActivity activity;
    /**
     * Genre whose pages accumulate; each response appends to its channel list, so its contents
     * grow across the chain of page callbacks.
     */
    public final GenresJ genres;
    /**
     * 1-based page number this callback answers; page 1 is the only one that writes the "( 1 /
     * total" header text.
     */
    public final int page;

    /**
     * A failed page is requested again a second later, or at once for a call that the screen
     * cancelled itself, until the screen is destroyed. channelsLoaded stays set until then.
     */
    @Override
    public void onFailure(Call<Channel> call, Throwable t) {
        activity.handler.postDelayed(() -> {
            if (!activity.isDestroyed()) {
                activity.channelsLoaded = false;
                activity.loadChannelsForGenre(page, genres);
            }
        }, call.isCanceled() ? 0 : 1000);
        // String.valueOf turns a null exception message into the text "null" so the log call
        // always gets a string.
        Log.e("exp", String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<Channel> call, Response<Channel> response) {
        
        try {
            // Cleared on every response; only the page request at the paging step sets it again,
            // so it stays true only while a follow-up page is pending.
            activity.channelsLoaded = false;
            
            // The normal path runs unless wasPlayingBeforePin is set and this genre is not the
            // current category; that case goes to the branch at the end, which ignores this page's
            // data.
            if (!activity.wasPlayingBeforePin || genres.id.equalsIgnoreCase(activity.currentCategory.id)) {
                Channel channel = null;
                // If the user switched genre while this page was loading, the response is dropped
                // and page 1 of the now-current genre is requested instead.
                if (!genres.getId().equalsIgnoreCase(activity.currentGenre.getId())) {
                    ModernLiveTvStalkerActivity.loadGenreFor(activity, activity.currentGenre, 1);
                    return;
                }
                // Only view modes other than 0 and 1 use the page; in modes 0 and 1 the response
                // is ignored after channelsLoaded has been cleared.
                if (activity.viewMode != 0 && activity.viewMode != 1) {
                    
                    // Retrofit gives a null body for unsuccessful HTTP responses, so such a
                    // response ends handling with nothing changed.
                    if (response.body() != null) {
                        channel = response.body();
                        // Totals from each page overwrite the genre's, so the latest page decides
                        // how many items the paging logic below expects.
                        genres.setTotalItems(channel.js.totalItems);
                        genres.setMaxPageItems(channel.js.maxPageItems);
                        // A page with no data ends handling here, without the adapter update and
                        // without cancelLoading.
                        if (!channel.js.getData().isEmpty()) {

                            // Items are appended in server order; since the genre keeps earlier
                            // pages, after page 2 getChannels holds both pages.
                            for (int i = 0; i < channel.js.getData().size(); i++) {


                                genres.addChannel(channel.js.getData().get(i));

                            }

                            if (page == 1) {
                                activity.channelNameView.setText("( 1 / " + genres.getTotalItems());
                            }
                            // The activity's list is rebuilt from the whole accumulated genre
                            // list, not just this page, so it mirrors everything loaded so far.
                            activity.channels.clear();
                            activity.channels.addAll(genres.getChannels());
                            // filteredChannels and the current category's own list are replaced
                            // only when this genre is the current category or favoritesOnly is
                            // set.
                            if ((activity.currentCategory != null && activity.currentCategory.id.equalsIgnoreCase(genres.id)) || activity.favoritesOnly) {
                                activity.filteredChannels.clear();
                                activity.filteredChannels.addAll(activity.channels);
                                if (activity.currentCategory != null) {
                                    activity.currentCategory.getChannels().clear();
                                    activity.currentCategory.getChannels().addAll(activity
                                            .filteredChannels);
                                }
                                activity.selectedIndex = genres.getTotalItems();
                            }
                            // One-shot queue fill: history gets at most 8 channels, its head is
                            // polled for a link fetch, and the flag is cleared. The size test
                            // looks at this page's data while the items come from the accumulated
                            // list, so with 14 new items it copies channels 0 to 7.
                            if (activity.queueEnabled) {

                                activity.history.clear();
                                if (channel.js.getData().size() <= 8) {
                                    activity.history.addAll(activity.channels);
                                } else {

                                    for (int i = 0; i < 8; i++) {

                                        activity.history.add(activity.channels.get(i));
                                    }


                                }

                                // poll removes the head of history, so links are fetched for that
                                // channel and it is no longer queued.
                                ChannelDatum datum = activity.history.poll();
                                if (datum != null) {
                                    ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                }
                                activity.queueEnabled = false;
                            }
                            // One-shot autoplay of the first channel: the flag is cleared before
                            // playing so later pages do not restart playback.
                            if (activity.autoPlay) {
                                activity.autoPlay = false;
                                activity.currentChannel = activity.channels.get(0);
                                activity.selectedChannel = activity.channels.get(0);
                                ModernLiveTvStalkerActivity.playChannelFor(activity, activity.channels.get(0));
                                activity.channelList.setSelection(0);
                                
                                // A positive player duration selects refreshing controls, hide
                                // timer, brightness bar and playing info; otherwise the EPG for
                                // the channel is loaded.
                                if (activity.player.getDuration() > 0) {
                                    activity.adultChecked = false;

                                    ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                    ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                    activity.brightnessSeekBar.setProgress(0);
                                    activity.updatePlayingInfo();
                                } else {
                                    ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                }
                                ChannelDatum datum = activity.history.poll();
                                if (datum != null) {
                                    ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                }




                                // cancelLoading is called right away and again 100 ms later
                                // through runOnUiThread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                activity.cancelLoading();
                                            }
                                        });


                                    }
                                }, 100);
                                activity.cancelLoading();
                            }


                            // The first response creates the adapter. If the list currently shows
                            // a ChannelListAdapter, it is swapped for this one; otherwise this
                            // adapter is refreshed in place. Every branch clears all pending
                            // progressHandler work, including any pending longPressRunnable, and
                            // then reschedules channelQueueRunnable after longPressDelay.
                            if (activity.channelAdapter2 == null) {
                                activity.channelAdapter2 = activity.new ChannelAdapter(activity);
                                activity.channelAdapter2.setGenres(genres);
                                activity.channelList.setAdapter(activity.channelAdapter2);
                                activity.progressHandler.removeCallbacksAndMessages(null);
                                activity.progressHandler.postDelayed(activity.channelQueueRunnable, activity.longPressDelay);
                            } else {
                                if (activity.channelList.getAdapter() instanceof ModernLiveTvStalkerActivity.ChannelListAdapter) {

                                    // Setting the adapter to null first detaches the other adapter
                                    // before channelAdapter2 is attached with the updated genre.
                                    activity.channelList.setAdapter(null);
                                    activity.channelAdapter2.setGenres(genres);
                                    activity.channelList.setAdapter(activity.channelAdapter2);
                                    activity.progressHandler.removeCallbacksAndMessages(null);
                                    activity.progressHandler.postDelayed(activity.channelQueueRunnable, activity.longPressDelay);
                                } else {
                                    if (!activity.queueEnabled) {
                                        activity.channelAdapter2.setGenres(genres);

                                        activity.channelAdapter2.notifyDataSetChanged();
                                        activity.progressHandler.removeCallbacksAndMessages(null);
                                        activity.progressHandler.postDelayed(activity.channelQueueRunnable, activity.longPressDelay);

                                        activity.channelList.invalidate();
                                    } else {


                                        // This branch rebuilds history from this page's own data
                                        // rather than the accumulated list, again capped at 8, and
                                        // writes a "( 0/total )" header.
                                        activity.history.clear();
                                        if (channel.js.getData().size() <= 8) {
                                            activity.history.addAll(channel.js.getData());
                                        } else {

                                            for (int i = 0; i < 8; i++) {

                                                activity.history.add(channel.js.getData().get(i));
                                            }


                                        }
                                        activity.queueEnabled = false;
                                        activity.channelNameView.setText("( 0/" + genres.getTotalItems() + " )");
                                        activity.channelAdapter2.setGenres(genres);

                                        activity.channelAdapter2.notifyDataSetChanged();

                                        activity.channelList.invalidate();
                                        activity.progressHandler.removeCallbacksAndMessages(null);
                                        activity.progressHandler.postDelayed(activity.channelQueueRunnable, activity.longPressDelay);
                                    }
                                }
                            }
                            

                            if (activity.epgItems.size() > 0) {
                                activity.epgItems.remove(0);
                            }
                            // Pages hold 14 channels; request the next one until all are loaded
                            if (genres.getTotalItems() > 14 && activity.favoritesOnly) {
                                
                                // Worked example with 30 total items: after page 1 there are 14
                                // channels, giving listSize 2, and 2 <= 30/14+1 = 3, so page 2 is
                                // requested. After page 2 there are 28, giving 3, so page 3 is
                                // requested. After page 3 there are 30, not fewer than 30, so the
                                // else branch ends paging.
                                int listSize = activity.channels.size() / 14 + 1;
                                // categoryIds holds page numbers already requested, so a repeated
                                // response with the same channel count does not request the same
                                // page twice. Paging ends, and a channel is chosen, once that page
                                // was already asked for or every item has been loaded.
                                if (!activity.categoryIds.contains(listSize) && activity.channels.size() < genres.getTotalItems()) {
                                    activity.categoryIds.add(listSize);
                                    // A page number out of range is still recorded but not
                                    // requested. For example, a first page of 10 items out of 30
                                    // gives listSize 1, so nothing is requested and the method
                                    // returns.
                                    if (listSize <= (genres.getTotalItems() / 14) + 1 && listSize > 1) {
                                        // Marks that a follow-up page is in flight; the next
                                        // response clears it again at its start.
                                        activity.channelsLoaded = true;
                                        ModernLiveTvStalkerActivity.loadGenreFor(activity, genres, listSize);
                                    }
                                    // Returning here skips the final cancelLoading, so the loading
                                    // state stays until the last page has been handled.
                                    return;
                                } else {





                                    // Clearing favoritesOnly ends paging, so a later response for
                                    // this genre takes the single-page path and returns early.
                                    activity.favoritesOnly = false;

                                    activity.progressHandler.postDelayed(activity.longPressRunnable, activity.longPressDelay);
                                    // The saved name is matched case-insensitively against each
                                    // loaded channel. The first match is played and the loop
                                    // breaks; if the last index is reached without a match, the
                                    // first channel is played instead.
                                    String savedChannelId = activity.channelStore2.getSavedChannelName();
                                    if (savedChannelId != null && !savedChannelId.isEmpty()) {
                                        for (int j = 0; j < activity.channels.size(); j++) {
                                            if (activity.channels.get(j).getName().equalsIgnoreCase(savedChannelId)) {
                                                activity.currentChannel = activity.channels.get(j);
                                                activity.selectedChannel = activity.channels.get(j);
                                                ModernLiveTvStalkerActivity.playChannelFor(activity, activity.currentChannel);
                                                activity.channelList.setSelection(j);
                                                if (activity.player.getDuration() > 0) {
                                                    activity.adultChecked = false;
                                                    ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                                    ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                                    activity.brightnessSeekBar.setProgress(0);
                                                    activity.updatePlayingInfo();
                                                } else {
                                                    ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                                }
                                                ChannelDatum datum = activity.history.poll();
                                                if (datum != null) {
                                                    ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                                }
                                                activity.cancelLoading();
                                                // After the break, control reaches the cancelLoading
                                                // at the end as well, so it runs twice on this path.
                                                break;
                                            }else{
                                                // This fallback fires only in the last iteration and
                                                // only when that channel is not a match, so the
                                                // first channel plays exactly when no name matched.
                                                if (j == activity.channels.size() - 1){
                                                    activity.selectedChannel = activity.channels.get(0);
                                                    activity.currentChannel = activity.channels.get(0);
                                                    ModernLiveTvStalkerActivity.playChannelFor(activity, activity.channels.get(0));
                                                    activity.channelList.setSelection(0);
                                                    if (activity.player.getDuration() > 0.0f) {
                                                        activity.adultChecked = false;
                                                        ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                                        ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                                        activity.brightnessSeekBar.setProgress(0);
                                                        activity.updatePlayingInfo();
                                                    } else {
                                                        ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                                    }
                                                    ChannelDatum datum = activity.history.poll();
                                                    if (datum != null) {
                                                        ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                                    }
                                                    activity.cancelLoading();
                                                }
                                            }
                                        }
                                    } else {
                                        // With no saved name, the first channel is played;
                                        // cancelLoading for this path comes from the call after
                                        // the branches.
                                        activity.selectedChannel = activity.channels.get(0);
                                        activity.currentChannel = activity.channels.get(0);
                                        ModernLiveTvStalkerActivity.playChannelFor(activity, activity.channels.get(0));
                                        activity.channelList.setSelection(0);
                                        if (activity.player.getDuration() > 0.0f) {
                                            activity.adultChecked = false;
                                            ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                            ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                            activity.brightnessSeekBar.setProgress(0);
                                            activity.updatePlayingInfo();
                                        } else {
                                            ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                        }
                                        ChannelDatum datum = activity.history.poll();
                                        if (datum != null) {
                                            ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                        }
                                    }

                                }
                            } else {
                                // Reached when the genre has 14 items or fewer, or favoritesOnly
                                // is off. With favoritesOnly on, the same saved-name selection
                                // runs as above, but without posting longPressRunnable.
                                if (activity.favoritesOnly) {
                                    activity.favoritesOnly = false;
                                    String savedChannelId = activity.channelStore2.getSavedChannelName();
                                    if (savedChannelId != null && !savedChannelId.isEmpty()) {
                                        for (int j = 0; j < activity.channels.size(); j++) {
                                            if (activity.channels.get(j).getName().equalsIgnoreCase(savedChannelId)) {
                                                activity.currentChannel = activity.channels.get(j);
                                                activity.selectedChannel = activity.channels.get(j);
                                                ModernLiveTvStalkerActivity.playChannelFor(activity, activity.currentChannel);
                                                activity.channelList.setSelection(j);
                                                if (activity.player.getDuration() > 0) {
                                                    activity.adultChecked = false;
                                                    ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                                    ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                                    activity.brightnessSeekBar.setProgress(0);
                                                    activity.updatePlayingInfo();
                                                } else {
                                                    ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                                }
                                                ChannelDatum datum = activity.history.poll();
                                                if (datum != null) {
                                                    ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                                }
                                                activity.cancelLoading();
                                                break;
                                            }else{
                                                if (j == activity.channels.size() - 1){
                                                    activity.selectedChannel = activity.channels.get(0);
                                                    activity.currentChannel = activity.channels.get(0);
                                                    ModernLiveTvStalkerActivity.playChannelFor(activity, activity.channels.get(0));
                                                    activity.channelList.setSelection(0);
                                                    if (activity.player.getDuration() > 0.0f) {
                                                        activity.adultChecked = false;
                                                        ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                                        ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                                        activity.brightnessSeekBar.setProgress(0);
                                                        activity.updatePlayingInfo();
                                                    } else {
                                                        ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                                    }
                                                    ChannelDatum datum = activity.history.poll();
                                                    if (datum != null) {
                                                        ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                                    }
                                                    activity.cancelLoading();
                                                }
                                            }
                                        }
                                    } else {
                                        activity.selectedChannel = activity.channels.get(0);
                                        activity.currentChannel = activity.channels.get(0);
                                        ModernLiveTvStalkerActivity.playChannelFor(activity, activity.channels.get(0));
                                        activity.channelList.setSelection(0);
                                        if (activity.player.getDuration() > 0.0f) {
                                            activity.adultChecked = false;
                                            ModernLiveTvStalkerActivity.updateControlsFor(activity);
                                            ModernLiveTvStalkerActivity.resetHideTimerFor(activity);
                                            activity.brightnessSeekBar.setProgress(0);
                                            activity.updatePlayingInfo();
                                        } else {
                                            ModernLiveTvStalkerActivity.loadEpgFor(activity, activity.currentChannel);
                                        }
                                        ChannelDatum datum = activity.history.poll();
                                        if (datum != null) {
                                            ModernLiveTvStalkerActivity.fetchChannelLinks(activity, datum);
                                        }
                                    }
                                } else {
                                    // With favoritesOnly off nothing is played, and returning here
                                    // also skips the final cancelLoading.
                                    return;
                                }
                            }
                            // Runs for every path that chose a channel; some of those paths
                            // already called cancelLoading.
                            activity.cancelLoading();
                        }
                    }
                }
            } else {
                // Only one response is diverted, because the flag is cleared here. If the current
                // category is not fully loaded, its next page is requested from the filtered
                // count, e.g. 28 filtered channels give page 28/14+1 = 3.
                activity.wasPlayingBeforePin = false;
                if (activity.currentCategory.getChannels().size() < activity.currentCategory.getTotalItems()) {
                    ModernLiveTvStalkerActivity.loadGenreFor(activity, activity.currentCategory, (activity.filteredChannels.size() / 14) + 1);
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            // Any exception, such as a null field in the body, clears channelsLoaded and ends
            // loading; unlike onFailure, no retry is scheduled.
            activity.channelsLoaded = false;
            activity.cancelLoading();
            e.printStackTrace();
            return;
        }
    }

    public ChannelPageCallback3(ModernLiveTvStalkerActivity activity, GenresJ genresJ, int i) {
        this.activity = activity;
        this.genres = genresJ;
        this.page = i;
    }
}
