/*
 * Turns the JSON channel list for one live category into the activity's channel list, then
 * refreshes the count label, the favourites, the adapter and the EPG. A reply for a category that
 * is no longer selected is dropped, and the selected category is requested again through
 * NormalLiveTvActivity.loadCategoryChannels. On the first reply it handles, flagged by
 * autoHideEnabled, it picks a channel to play: the last played one, or else the first channel of
 * the category at categoryNames2 index 3. A delayed task then switches the player to fullscreen.
 * The callback touches activity views directly, so it has to run on the main thread, where
 * Retrofit on Android delivers callbacks by default.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the reply for one live category. onResponse builds the channel list and, on the
 * first load, starts playback; onFailure only hides the loading view.
 */
public final class LiveChannelsLoadCallback implements Callback<String> {
    /**
     * Activity whose fields this callback reads and overwrites: the selected category, the channel
     * lists, the favourites, the player and the views.
     */
    public final NormalLiveTvActivity activity;

    /**
     * Category this request was made for; it is compared with the activity's current selection to
     * detect a reply that arrived after the user moved on.
     */
    public final LiveCategory category;

    public LiveChannelsLoadCallback(NormalLiveTvActivity activity, LiveCategory category) {
        this.activity = activity;
        this.category = category;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Stale reply: the user picked another category while this one loaded, so the body is
            // discarded and the selected category is fetched instead. The ids are compared
            // ignoring case, so ids that differ only in case count as the same category.
            if (!category.getCatId().equalsIgnoreCase(activity.selectedCategory.getCatId())) {
                NormalLiveTvActivity.loadCategoryChannels(activity, activity.selectedCategory);
                return;
            }
            // Selections at index 0 and 1 ignore the reply entirely, and nothing below runs,
            // including hideLoading.
            if (activity.selectedCategoryIndex == 0 || activity.selectedCategoryIndex == 1)
                return;
            // A body that is not a JSON array throws into the outer catch, so nothing below runs;
            // the catch hides the loading view.
            final JSONArray jsonArray = new JSONArray(response.body());
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The return value is not kept; the channels used next are read back from
                // M3uChannelManager by category name, not from this loop.
                LiveChannels.FROMJson(jsonObject);
            }
            // Appends rather than replaces, so channels already in the list stay ahead of the new
            // ones. The category name comes from categoryNames2 at the selected index.
            activity.channels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames2.get(activity.selectedCategoryIndex)).getChannels());
            // The label shows the first position over the category size; for example, a category
            // of 40 channels gives "( 1 / 40 )".
            activity.channelCountView.setText("( 1 / " + M3uChannelManager
                    .getNamedCategory(activity.categoryNames2.get(activity.selectedCategoryIndex))
                    .getChannels().size() + " )");
            // Favourite names are rebuilt from scratch on every handled reply, so names from an
            // earlier load do not linger.
            M3uChannelManager.favChannelsNamesList.clear();
            // Each stored favourite is the portal user id followed by a channel key. With user id
            // "u1", the entry "u1abc" looks up the key "abc" in channelMap. Entries for other
            // users, and keys not in the map, are skipped.
            for (String dpacket : activity.favoritesStore.getFavorites()) {
                try {
                    if (dpacket.startsWith(PortalUtils.portalUserId)) {
                        if (LiveChannels.channelMap.get(dpacket.substring(PortalUtils.portalUserId.length())) != null) {
                            M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(dpacket.substring(PortalUtils.portalUserId.length())).getName());
                        }
                    }
                } catch (Exception e) {
                    // A failing entry is swallowed, so the remaining favourites are still
                    // processed.
                    e.getMessage();
                }
            }
            // On the first load, start the last played channel or fall back to the first channel of the category at index 3
            if(activity.autoHideEnabled) {
                // Clearing autoHideEnabled makes this startup block run only for the first handled
                // reply; adultUnlocked is reset at the same time.
                activity.adultUnlocked = false;
                activity.autoHideEnabled = false;
                // Taken when the current category key equals the last_playing string resource,
                // compared without case.
                if(activity.currentCategoryKey.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                    String key = activity.localDataStore.getLastChannelName();
                    // A saved name is searched for in channels; when it is null, the else branch
                    // below falls back to the first channel of the category at categoryNames2
                    // index 3.
                    if(key != null) {
                        // Only the first channel whose name matches, ignoring case, is played. An
                        // empty channel list means the loop never runs and no channel is started.
                        for(int i = 0; i < activity.channels.size(); i++) {
                            if(activity.channels.get(i).getName().equalsIgnoreCase(key)) {
                                activity.currentChannel = activity.channels.get(i);
                                activity.filteredChannels.clear();
                                activity.filteredChannels.addAll(activity.channels);
                                // Copied into a final local so the delayed anonymous Runnable can
                                // capture it.
                                final int position = i;
                                // Playback starts at once; the list selection and the fullscreen
                                // layout follow one second later from the delayed task.
                                activity.playChannel(activity.getChannelUrl(activity.currentChannel));

                                // A no-argument Handler binds to the calling thread's Looper, so
                                // this task runs on the thread that delivered the callback. It is
                                // not posted to uiHandler, so the removeCallbacksAndMessages call
                                // near the end does not cancel it.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            activity.channelList.setSelection(position);
                                            activity.channelList.requestFocus();

                                            // Fullscreen mode hides the bottom bar and the
                                            // category panel, and stretches the player view to
                                            // fill its parent.
                                            activity.isFullscreen2 = true;
                                            activity.bottomBar2.setVisibility(View.GONE);
                                            activity.categoryPanel2.setVisibility(View.GONE);

                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                            activity.playerView.setLayoutParams(params);
                                            // bufferLayout is given the same LayoutParams instance
                                            // as playerView, so the two views share size settings
                                            // from here on.
                                            activity.bufferLayout.setLayoutParams(params);
                                            activity.loadGroupsIcon();
                                            Log.e("duration", String.valueOf(activity.player.getDuration()));
                                            // A positive duration restarts the clock, the controls
                                            // and the hide timer and resets progress; otherwise
                                            // the short EPG is loaded for the current channel.
                                            if(activity.player.getDuration() > 0) {
                                                activity.clockStopped = false;
                                                activity.updateControlVisibility();
                                                activity.restartHideTimer();
                                                activity.progressBar2.setProgress(0);
                                                activity.refreshNowPlaying();
                                            } else {
                                                activity.loadShortEpg(activity.currentChannel);
                                            }

                                            // Goes through runOnUiThread, which runs the action
                                            // straight away when already on the main thread.
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    activity.hideLoading();
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                // Stops at the first match, so the last-index fallback check below
                                // is not reached.
                                break;
                            }
                            // Reached on the last index only when no earlier channel matched. With
                            // five channels and no match, i equals 4 here, and the first channel
                            // of the category at categoryNames2 index 3 is played instead.
                            if(i == activity.channels.size() - 1) {
                                LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames2.get(3));
                                if(cat != null) {
                                    if (cat.getChannels().size() > 0) {
                                        // Unlike the other two fallbacks, this path leaves
                                        // filteredChannels as it was.
                                        activity.currentChannel = cat.getChannels().get(0);
                                        activity.playChannel(activity.getChannelUrl(cat.getChannels().get(0)));
                                        // This fallback waits 100 ms rather than the one second
                                        // used after a matched channel.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                activity.channelList.setSelection(0);
                                                activity.channelList.requestFocus();

                                                activity.loadGroupsIcon();
                                                activity.isFullscreen2 = true;
                                                activity.bottomBar2.setVisibility(View.GONE);
                                                activity.categoryPanel2.setVisibility(View.GONE);

                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                                activity.playerView.setLayoutParams(params);
                                                activity.bufferLayout.setLayoutParams(params);
                                                activity.loadGroupsIcon();
                                                Log.e("duration", String.valueOf(activity.player.getDuration()));
                                                if(activity.player.getDuration() > 0) {
                                                    activity.clockStopped = false;
                                                    activity.updateControlVisibility();
                                                    activity.restartHideTimer();
                                                    activity.progressBar2.setProgress(0);
                                                    activity.refreshNowPlaying();
                                                } else {
                                                    activity.loadShortEpg(activity.currentChannel);
                                                }

                                                activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        activity.hideLoading();
                                                    }
                                                });
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }
                    } else {
                        // No saved channel name: falls back to the first channel of the category
                        // at categoryNames2 index 3, if that category exists and is not empty.
                        LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames2.get(3));
                        if(cat != null) {
                            if (cat.getChannels().size() > 0) {
                                activity.currentChannel = cat.getChannels().get(0);
                                activity.filteredChannels.clear();
                                // filteredChannels is filled from channels, the list just loaded,
                                // not from the fallback category that is being played.
                                activity.filteredChannels.addAll(activity.channels);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        activity.channelList.setSelection(0);
                                        activity.channelList.requestFocus();

                                        activity.loadGroupsIcon();
                                        activity.isFullscreen2 = true;
                                        activity.bottomBar2.setVisibility(View.GONE);
                                        activity.categoryPanel2.setVisibility(View.GONE);

                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                        activity.playerView.setLayoutParams(params);
                                        activity.bufferLayout.setLayoutParams(params);
                                        activity.loadGroupsIcon();
                                        Log.e("duration", String.valueOf(activity.player.getDuration()));
                                        if(activity.player.getDuration() > 0) {
                                            activity.clockStopped = false;
                                            activity.updateControlVisibility();
                                            activity.restartHideTimer();
                                            activity.progressBar2.setProgress(0);
                                            activity.refreshNowPlaying();
                                        } else {
                                            activity.loadShortEpg(activity.currentChannel);
                                        }

                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                activity.hideLoading();
                                            }
                                        });
                                    }
                                }, 100);
                                // playChannel runs after the task is scheduled but before it
                                // fires, so the layout change still follows the start of playback.
                                activity.playChannel(activity.getChannelUrl(cat.getChannels().get(0)));
                            }
                        }
                    }
                } else {
                    // The current category is not the last_playing one, so the same fallback
                    // applies as when no channel name was saved.
                    LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames2.get(3));
                    if(cat != null) {
                        if (cat.getChannels().size() > 0) {
                            activity.currentChannel = cat.getChannels().get(0);
                            activity.filteredChannels.clear();
                            activity.filteredChannels.addAll(activity.channels);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    activity.channelList.setSelection(0);
                                    activity.channelList.requestFocus();

                                    activity.loadGroupsIcon();
                                    activity.isFullscreen2 = true;
                                    activity.bottomBar2.setVisibility(View.GONE);
                                    activity.categoryPanel2.setVisibility(View.GONE);

                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerView.getLayoutParams();
                                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                                    activity.playerView.setLayoutParams(params);
                                    activity.bufferLayout.setLayoutParams(params);
                                    activity.loadGroupsIcon();
                                    Log.e("duration", String.valueOf(activity.player.getDuration()));
                                    if(activity.player.getDuration() > 0) {
                                        activity.clockStopped = false;
                                        activity.updateControlVisibility();
                                        activity.restartHideTimer();
                                        activity.progressBar2.setProgress(0);
                                        activity.refreshNowPlaying();
                                    } else {
                                        activity.loadShortEpg(activity.currentChannel);
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            activity.hideLoading();
                                        }
                                    });
                                }
                            }, 100);
                            activity.playChannel(activity.getChannelUrl(cat.getChannels().get(0)));
                        }
                    }
                }
            }
            // The adapter is built once over the activity's channels list and then reused; later
            // replies only notify it of changes.
            if(activity.channelAdapter == null) {
                activity.channelAdapter = activity.new ChannelAdapter(activity.channels, activity);
                activity.channelList.setAdapter(activity.channelAdapter);
            } else {
                // Both branches notify the adapter; the unlocked branch also clears adultUnlocked.
                if(activity.adultUnlocked) {
                    activity.adultUnlocked = false;
                    activity.channelAdapter.notifyDataSetChanged();
                } else {
                    activity.channelAdapter.notifyDataSetChanged();
                }
                activity.channelList.invalidate();
            }
            // Drops every pending callback and message on uiHandler; the startup tasks above run
            // on separate Handlers and are unaffected.
            activity.uiHandler.removeCallbacksAndMessages(null);
            // EPG data is refreshed only when the network is reachable.
            if(activity.isNetworkAvailable())
                activity.refreshEpgDisplay();
            activity.hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing or updating the UI ends here with the loading view hidden,
            // and the channel list may be left partly updated.
            activity.hideLoading();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request gets no retry; the loading view is hidden and the message is logged,
        // with String.valueOf turning a null message into the text "null".
        activity.hideLoading();

        Log.e("error", String.valueOf(t.getMessage()));
    }
}
