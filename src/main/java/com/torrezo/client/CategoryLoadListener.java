/*
 * Handles the reply to a per-category channel request on the classic live TV screen, reading and
 * updating the activity's public fields together with static collections in M3uChannelManager and
 * LiveChannels. A reply for a category that is no longer selected is dropped, and a new load
 * starts for the one that is. Otherwise each JSON object in the body goes to
 * LiveChannels.FROMJson, and the activity's list is then filled from M3uChannelManager's category
 * under the selected name. Favourite names are rebuilt, and on a one-shot auto-play pass a start
 * channel is chosen and played, with the full-screen layout applied after a delay. The adapter is
 * then created or refreshed, queued work on uiHandler is cleared, preloading is scheduled when
 * online and the loading state is cancelled.
 */
package com.torrezo.client;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;

/**
 * One instance is made per request, binding the category that was asked for to the activity whose
 * fields this callback reads and changes.
 */
public final class CategoryLoadListener implements Callback<String> {
    public final ClassicLiveTvActivity activity;
    /**
     * Kept so that onResponse can compare it with the activity's current selection and spot a
     * reply that arrives after the user has moved to another category.
     */
    public final LiveCategory category;

    public CategoryLoadListener(ClassicLiveTvActivity activity, LiveCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The ids are compared without regard to case. If they differ, the else branch near
            // the end discards this body and reloads the category that is now selected.
            if (category.getCatId().equalsIgnoreCase(activity.selectedCategory.getCatId())) {
                int selectedCategoryIndex = activity.selectedCategoryIndex;
                // Selected indexes 0 and 1 return at once, before parsing. For them the channel
                // list, count label, favourites and loading state below are left untouched, and
                // cancelLoading is not called on this path.
                if (selectedCategoryIndex == 0 || selectedCategoryIndex == 1){
                    return ;
                }
                // A body that is null or not a JSON array throws here, and the outer catch cancels
                // loading with the argument "10".
                JSONArray channelsArray = new JSONArray(response.body());

                for (int i = 0; i < channelsArray.length(); i++) {
                    // The value FROMJson returns is not kept. The channels shown are read
                    // afterwards from M3uChannelManager by category name, not from this loop.
                    LiveChannels.FROMJson(channelsArray.getJSONObject(i));
                }

                // The category is looked up by the name at the selected index in categoryNames.
                // Channels are appended, and the list is not cleared in this method, so any items
                // already in it stay ahead of the new ones.
                activity.channels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels());

                // The total counts the channels of the named category, not the activity list, and
                // the position always starts at 1. With 42 channels in the category the label
                // reads "( 1 / 42 )".
                activity.channelCountView.setText("( 1 / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");


                // The static list is emptied first so that the loop below rebuilds it from the
                // store, with no names left over from an earlier load.
                M3uChannelManager.favChannelsNamesList.clear();

                // Favourite entries are stored as the portal user id followed by the channel id
                for (String channelIdWithUserPrefix : activity.favoritesStore.getFavourites()) {
                    try {
                        if (channelIdWithUserPrefix.startsWith(PortalUtils.portalUserId)) {
                            // The prefix is cut by its length. If portalUserId is "u7" and the
                            // stored entry is "u7123", the channel id looked up is "123".
                            String currentChannelId = channelIdWithUserPrefix.substring(PortalUtils.portalUserId.length());
                            // Ids that are not in channelMap are skipped, so favourites for
                            // channels missing from this load add no names.
                            if (LiveChannels.channelMap.get(currentChannelId) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(currentChannelId).getName());
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one entry is swallowed, and the loop moves on to the next
                        // favourite.
                        e.getMessage();
                    }
                }


                // Both flags are cleared on entry to this block, so the start-channel choice below
                // runs at most once per time autoPlay2 is set.
                if (activity.autoPlay2) {

                    activity.controlsVisible2 = false;
                    activity.autoPlay2 = false;
                    // Only the category named by the last_playing string resource tries to resume
                    // by name. Every other category goes to the fallback in the outer else.
                    if (activity.currentCategoryName.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                        String lastChannel = activity.analytics.getRecentChannelName();

                        // When no recent channel name is recorded, the inner else plays the first
                        // channel of the category at index 3.
                        if (lastChannel != null) {
                            // Names are matched without regard to case. For channels [A, B, C] and
                            // a recent name of "c", index 2 matches and the loop breaks. For "x",
                            // the check at i == 2 (size − 1) reaches the fallback. An empty list
                            // runs no pass, so nothing is started on this path.
                            for (int i = 0; i < activity.channels.size(); i++) {
                                if (activity.channels.get(i).getName().equalsIgnoreCase(lastChannel)) {
                                    activity.currentChannel = activity.channels.get(i);
                                    // allChannels2 becomes a copy of the loaded list in each
                                    // auto-play branch, before playback is started.
                                    activity.allChannels2.clear();
                                    activity.allChannels2.addAll(activity.channels);
                                    // The result of loadThumbnail for the chosen channel is what
                                    // playUrl receives. Playback starts at once, and the layout
                                    // changes wait for the posted task.
                                    activity.playUrl(activity.loadThumbnail(activity.currentChannel));
                                    final int index = i;

                                    // new Handler() binds to the looper of the thread that runs
                                    // onResponse. The task runs 1000 ms later with the matched
                                    // index captured in index, while the fallback paths wait 100
                                    // ms.
                                    new Handler().postDelayed(new Runnable() {
                                        public final void run() {
                                            Log.e("last_channel_index", String.valueOf(index));
                                            activity.channelList.setSelection(index);
                                            activity.controlsVisible = true;
                                            activity.categoryListLayout.setVisibility(View.GONE);
                                            activity.channelListLayout.setVisibility(View.GONE);
                                            Animation zoomOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                            activity.channelListLayout.startAnimation(zoomOutAnimation);

                                            // The player view is expanded to fill its parent. The
                                            // same params object is then given to overlayPanel, so
                                            // both take the full-size width and height.
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                            activity.playerView.setLayoutParams(params);
                                            activity.overlayPanel.setLayoutParams(params);

                                            activity.loadGroupsIcon();
                                            // A positive duration counts as ready playback, so
                                            // controls, the hide timer, a zeroed seek bar and
                                            // now-playing info are refreshed. Otherwise EPG data
                                            // is loaded for the current channel.
                                            if (activity.player.getDuration() > 0) {
                                                activity.epgLoading = false;
                                                activity.updatePlaybackControls();
                                                activity.restartHideTimer();
                                                activity.seekBar.setProgress(0);
                                                activity.updateNowPlayingInfo();
                                            } else {
                                                activity.loadEpgForChannel(activity.currentChannel);
                                            }

                                            // Each delayed task ends by cancelling loading on the
                                            // UI thread. Each call site in this class passes its
                                            // own argument to cancelLoading.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public final void run() {
                                                    activity.cancelLoading("5");

                                                }

                                            });
                                        }
                                    }, 1000L);

                                    // Stopping at the first match keeps the later-index fallback
                                    // check from also firing.
                                    break;
                                } else {
                                    // Last playing channel not found: fall back to the first channel of the category at index 3
                                    if (i == activity.channels.size() - 1) {
                                        // The fallback always takes the name at position 3 of
                                        // categoryNames, so that list needs at least four entries.
                                        // With fewer, get throws, and the outer catch cancels
                                        // loading with "10".
                                        LiveCategory fallbackCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));

                                        // A missing or empty fallback category leaves nothing
                                        // playing and skips the delayed layout task.
                                        if (fallbackCategory != null && fallbackCategory.getChannels().size() > 0) {
                                            activity.currentChannel = (LiveChannels) fallbackCategory.getChannels().get(0);
                                            activity.playUrl(activity.loadThumbnail((LiveChannels) fallbackCategory.getChannels().get(0)));
                                            activity.allChannels2.clear();
                                            activity.allChannels2.addAll(activity.channels);
                                            new Handler().postDelayed(new Runnable() {
                                                public final void run() {
                                                    // The selection is the fallback channel's position
                                                    // in the loaded list, found by indexOf rather than
                                                    // by a loop counter.
                                                    activity.channelList.setSelection(activity.channels.indexOf(activity.currentChannel));
                                                    activity.controlsVisible = true;
                                                    activity.categoryListLayout.setVisibility(View.GONE);
                                                    activity.channelListLayout.setVisibility(View.GONE);
                                                    Animation zoomOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                                    activity.channelListLayout.startAnimation(zoomOutAnimation);

                                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                    activity.playerView.setLayoutParams(params);

                                                    activity.overlayPanel.setLayoutParams(params);
                                                    activity.loadGroupsIcon();
                                                    if (activity.player.getDuration() > 0) {
                                                        activity.epgLoading = false;
                                                        activity.updatePlaybackControls();
                                                        activity.restartHideTimer();

                                                        activity.seekBar.setProgress(0);
                                                        activity.updateNowPlayingInfo();
                                                    } else {
                                                        activity.loadEpgForChannel(activity.currentChannel);
                                                    }

                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                            activity.cancelLoading("6");

                                                        }

                                                    });
                                                }
                                            }, 100L);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no recent channel name, the channel at the head of the index-3
                            // category is used.
                            LiveCategory fallbackCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                            if (fallbackCategory != null && fallbackCategory.getChannels().size() > 0) {
                                activity.currentChannel = (LiveChannels) fallbackCategory.getChannels().get(0);
                                activity.allChannels2.clear();
                                activity.allChannels2.addAll(activity.channels);
                                new Handler().postDelayed(new Runnable() {
                                    public final void run() {
                                        activity.channelList.setSelection(activity.channels.indexOf(activity.currentChannel));
                                        activity.controlsVisible = true;
                                        activity.categoryListLayout.setVisibility(View.GONE);
                                        activity.channelListLayout.setVisibility(View.GONE);
                                        Animation zoomOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                        activity.channelListLayout.startAnimation(zoomOutAnimation);

                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                        activity.playerView.setLayoutParams(params);


                                        activity.overlayPanel.setLayoutParams(params);
                                        activity.loadGroupsIcon();
                                        if (activity.player.getDuration() > 0) {
                                            activity.epgLoading = false;
                                            activity.updatePlaybackControls();
                                            activity.restartHideTimer();

                                            activity.seekBar.setProgress(0);
                                            activity.updateNowPlayingInfo();
                                        } else {
                                            activity.loadEpgForChannel(activity.currentChannel);
                                        }

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                activity.cancelLoading("7");

                                            }

                                        });
                                    }
                                }, 100L);

                                // On this path the delayed task is posted first and playUrl runs
                                // afterwards, still well before the 100 ms delay ends.
                                activity.playUrl(activity.loadThumbnail((LiveChannels) fallbackCategory.getChannels().get(0)));
                            }
                        }
                    } else {
                        // Categories other than the last-playing one always start from the first
                        // channel of the index-3 category when auto-play is on.
                        LiveCategory fallbackCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                        if (fallbackCategory != null && fallbackCategory.getChannels().size() > 0) {
                            activity.currentChannel = (LiveChannels) fallbackCategory.getChannels().get(0);
                            activity.allChannels2.clear();
                            activity.allChannels2.addAll(activity.channels);

                            new Handler().postDelayed(new Runnable() {
                                public final void run() {
                                    activity.channelList.setSelection(activity.channels.indexOf(activity.currentChannel));
                                    activity.controlsVisible = true;
                                    activity.categoryListLayout.setVisibility(View.GONE);
                                    activity.channelListLayout.setVisibility(View.GONE);
                                    Animation zoomOutAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                    activity.channelListLayout.startAnimation(zoomOutAnimation);

                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    activity.playerView.setLayoutParams(params);


                                    activity.overlayPanel.setLayoutParams(params);
                                    activity.loadGroupsIcon();
                                    if (activity.player.getDuration() > 0) {
                                        activity.epgLoading = false;
                                        activity.updatePlaybackControls();
                                        activity.restartHideTimer();

                                        activity.seekBar.setProgress(0);
                                        activity.updateNowPlayingInfo();
                                    } else {
                                        activity.loadEpgForChannel(activity.currentChannel);
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            activity.cancelLoading("8");

                                        }

                                    });
                                }
                            }, 100L);

                            // As in the branch above, playback starts immediately and the posted
                            // task runs 100 ms later.
                            activity.playUrl(activity.loadThumbnail((LiveChannels) fallbackCategory.getChannels().get(0)));
                        }
                    }
                }

                // The adapter is made once over the activity's channels list. Later replies reuse
                // it and only notify it, because the list is changed in place.
                if (activity.channelAdapter == null){
                    activity.channelAdapter = activity.new LiveTvRetryClickListener2(activity.channels, activity);
                activity.channelList.setAdapter(activity.channelAdapter);
                }else {

                    // Both branches notify the adapter. The only difference is that a set
                    // controlsVisible2 is cleared first.
                    if (activity.controlsVisible2){
                        activity.controlsVisible2 = false;
                        activity.channelAdapter.notifyDataSetChanged();
                    }else {
                        activity.channelAdapter.notifyDataSetChanged();

                    }
                    // Invalidate asks the list view to redraw after the data change.
                    activity.channelList.invalidate();

                }
                // Passing null removes every pending callback and message on uiHandler, including
                // any queued before this reply arrived.
                activity.uiHandler.removeCallbacksAndMessages(null);

                // Channel preloading is scheduled only while the device reports a network
                // connection.
                if (activity.isNetworkConnected()) {
                    activity.scheduleChannelPreload();
                }

                // The normal end of a matching reply cancels loading even when no auto-play
                // channel was picked.
                activity.cancelLoading("9");

            } else {
                // Requests the channels of the category that is now selected, so the view ends up
                // showing that category rather than the one this listener was made for.
                ClassicLiveTvActivity.loadChannels(activity, activity.selectedCategory);
            }
        } catch (Exception e) {
            // Any exception from parsing, lookups or view updates ends here. Loading is cancelled
            // so the screen does not stay in its loading state, and the stack trace is printed.
            activity.cancelLoading("10");
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns a null message into the text "null", so logging never fails on a
     * throwable that has no message.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A failed request is logged and loading is cancelled.
        Log.e("error", String.valueOf(t.getMessage()));
        activity.cancelLoading("11");
    }

}
