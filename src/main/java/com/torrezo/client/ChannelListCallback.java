/*
 * Handles the reply to one category's channel-list request for LiveTvActivity. A reply for a
 * category the user has already left is dropped, and the current category is requested again.
 * Otherwise the JSON items are passed to LiveChannels.FROMJson, and visibleChannels is then filled
 * from M3uChannelManager's category for the selected index. The count label and favourite names
 * are rebuilt, a channel is started once when restoreLastChannel is set, and the list adapter is
 * created or refreshed. Every completed path ends with cancelLoading, and each string tag marks
 * which path ended the loading state.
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

import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Created with the category the request was made for. It reads and writes many public fields of
 * the activity directly, so it must run on the thread that owns the activity's views.
 */
public final class ChannelListCallback implements Callback<String> {
    public final LiveTvActivity activity;
    /**
     * The category the request was made for. A reply is only used when this still matches
     * activity.currentCategory by id, ignoring case.
     */
    public final LiveCategory category;

    public ChannelListCallback(LiveTvActivity activity, LiveCategory category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // A reply that arrives after the user switched categories is discarded, and a fresh
            // load is started for the category now current. Without this, channels of the old
            // category would be appended to the new list.
            if (!category.getCatId().equalsIgnoreCase(activity.currentCategory.getCatId())) {
                LiveTvActivity.loadChannelsForCategory(activity, activity.currentCategory);
                return;
            }

            // For selected indexes 0 and 1 the method returns before parsing. It also skips the
            // retry cleanup and cancelLoading at the end of this method.
            if (activity.selectedCategoryIndex == 0 || activity.selectedCategoryIndex == 1) return;

            // A body that is not a JSON array throws here. The catch at the end then calls
            // cancelLoading("8") and nothing else changes.
            JSONArray channelArray = new JSONArray(response.body());
            for (int i = 0; i < channelArray.length(); i++) {
                JSONObject channelObj = channelArray.getJSONObject(i);
                // The value FROMJson returns is not kept. The visible list below is read from
                // M3uChannelManager instead, not from this loop.
                LiveChannels.FROMJson(channelObj);
            }

            // Appends without clearing, so visibleChannels must already have been emptied before
            // the request was made. The category is looked up by the name at
            // selectedCategoryIndex, not by the id that was checked above.
            activity.visibleChannels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels());

            // The label always starts at 1. For example, 42 channels in the category gives "( 1 /
            // 42 )".
            activity.channelsCount.setText("( 1 / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");

            // Rebuilt from scratch on every accepted reply, so stale names from an earlier
            // category or user never remain.
            M3uChannelManager.favChannelsNamesList.clear();

            for (String s : activity.favouritesStore.getFavourites()) {
                try {
                    // Each stored favourite is the portal user id followed by a channel key. For
                    // example, with id "u7" the entry "u7abc" looks up "abc" in channelMap.
                    // Entries for other user ids, or keys with no channel, are skipped, and a
                    // failure on one entry does not stop the loop.
                    if (s.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(s.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(s.substring(PortalUtils.portalUserId.length())).getName());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // Runs at most once. Both flags are cleared first, so later replies only refresh the
            // list.
            if (activity.restoreLastChannel) {
                activity.firstLoad = false;
                activity.restoreLastChannel = false;
                // The restore only applies when the stored setting matches the last_playing string
                // resource, ignoring case. Any other setting goes to the outer else and plays the
                // first channel of the fallback category.
                if (activity.storedSetting.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                    String lastChannel = activity.watchHistory.getRecentChannelName();
                    if (lastChannel != null) {
                        // If visibleChannels is empty this loop never runs, so nothing is played
                        // and the fallback below is not reached either.
                        for (int k = 0; k < activity.visibleChannels.size(); k++) {
                            // Matching is by channel name, ignoring case. The first matching
                            // position wins because of the break below.
                            if (activity.visibleChannels.get(k).getName().equalsIgnoreCase(lastChannel)) {
                                // Copied into a final local so the delayed Runnable can capture
                                // the index.
                                int finalK = k;
                                activity.selectedChannel = activity.visibleChannels.get(k);
                                // backupChannels is replaced with a copy of the current visible
                                // list before playback starts.
                                activity.backupChannels.clear();
                                activity.backupChannels.addAll(activity.visibleChannels);
                                activity.playUrl(activity.buildStreamUrl(activity.selectedChannel));
                                // The delay gives the player and list time to settle before
                                // selection and controls are applied. new Handler() posts to the
                                // looper of the calling thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            activity.channelList.setSelection(finalK);
                                            activity.fullscreen = true;
                                            // A positive duration selects the seekable branch,
                                            // which shows controls, schedules their hiding and
                                            // resets the seek bar to 0. Otherwise only channel
                                            // info is loaded for the selected channel.
                                            if (activity.player.getDuration() > 0) {
                                                activity.positionUpdatesPaused = false;
                                                activity.showControls();
                                                activity.scheduleControlsHide();
                                                activity.vodSeekBar.setProgress(0);
                                                activity.refreshChannelInfo();
                                            } else {
                                                activity.loadChannelInfo(activity.selectedChannel);
                                            }
                                            // Runs the cancelLoading call on the UI thread. If the
                                            // task is already on that thread, it runs at once.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.cancelLoading("3");
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                                break;
                            }
                            // Checked after the match test in the same pass, so a match at the
                            // last position breaks before this. For example, with 5 channels and
                            // no match, the fallback runs when k is 4.
                            if (k == activity.visibleChannels.size() - 1) {
                                // The fallback is the category whose name is at index 3 of
                                // categoryNames. If it is missing or empty, nothing is played.
                                LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                                if (cat != null) {
                                    if (cat.getChannels().size() > 0) {
                                        // Plays the fallback category's first channel.
                                        // backupChannels still gets a copy of visibleChannels, not
                                        // the fallback category's list.
                                        activity.selectedChannel = (LiveChannels) cat.getChannels().get(0);
                                        activity.backupChannels.clear();
                                        activity.backupChannels.addAll(activity.visibleChannels);
                                        activity.playUrl(activity.buildStreamUrl((LiveChannels) cat.getChannels().get(0)));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // indexOf returns -1 when the fallback channel is
                                                    // not in the visible list. The selection is then
                                                    // left to ListView's handling of that value.
                                                    activity.channelList.setSelection(activity.visibleChannels.indexOf(activity.selectedChannel));
                                                    activity.channelList.requestFocus();
                                                    // Hides the category, channel and description panels
                                                    // so the player fills the screen, and starts the
                                                    // zoom-out and slide-down animations on the lists.
                                                    activity.categoryListLayout.setVisibility(View.GONE);
                                                    Animation zoomOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                                    activity.channelListLayout.startAnimation(zoomOutAnim);
                                                    Animation bottomDownAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
                                                    activity.categoryListLayout.startAnimation(bottomDownAnim);
                                                    activity.setLeftArrowIcon();
                                                    activity.fullscreen = true;
                                                    activity.descriptionLayout.setVisibility(View.GONE);
                                                    activity.qrCodeImage.setVisibility(View.GONE);
                                                    activity.channelListLayout.setVisibility(View.GONE);
                                                    activity.channelLayout.setVisibility(View.GONE);
                                                    activity.categoryListLayout.setVisibility(View.GONE);
                                                    if (activity.player.getDuration() > 0) {
                                                        activity.positionUpdatesPaused = false;
                                                        activity.showControls();
                                                        activity.scheduleControlsHide();
                                                        activity.vodSeekBar.setProgress(0);
                                                        activity.refreshChannelInfo();
                                                    } else {
                                                        activity.loadChannelInfo(activity.selectedChannel);
                                                    }
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.cancelLoading("4");
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 100);
                                    }
                                }
                            }
                        }

                    } else {
                        // No recent channel name is stored, so this plays the first channel of the
                        // category at index 3.
                        LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                        if (cat != null) {
                            if (cat.getChannels().size() > 0) {
                                activity.selectedChannel = (LiveChannels) cat.getChannels().get(0);
                                activity.playUrl(activity.buildStreamUrl((LiveChannels) cat.getChannels().get(0)));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            activity.channelList.setSelection(activity.visibleChannels.indexOf(activity.selectedChannel));
                                            activity.channelList.requestFocus();
                                            activity.categoryListLayout.setVisibility(View.GONE);
                                            Animation zoomOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                            activity.channelListLayout.startAnimation(zoomOutAnim);
                                            Animation bottomDownAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
                                            activity.categoryListLayout.startAnimation(bottomDownAnim);
                                            activity.setLeftArrowIcon();
                                            activity.fullscreen = true;
                                            activity.descriptionLayout.setVisibility(View.GONE);
                                            activity.qrCodeImage.setVisibility(View.GONE);
                                            activity.channelListLayout.setVisibility(View.GONE);
                                            activity.channelLayout.setVisibility(View.GONE);
                                            activity.categoryListLayout.setVisibility(View.GONE);
                                            // In this branch backupChannels is refreshed inside
                                            // the delayed task, after the panels are hidden,
                                            // rather than before playback.
                                            activity.backupChannels.clear();
                                            activity.backupChannels.addAll(activity.visibleChannels);
                                            if (activity.player.getDuration() > 0) {
                                                activity.positionUpdatesPaused = false;
                                                activity.showControls();
                                                activity.scheduleControlsHide();
                                                activity.vodSeekBar.setProgress(0);
                                                activity.refreshChannelInfo();
                                            } else {
                                                activity.loadChannelInfo(activity.selectedChannel);
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.cancelLoading("5");
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                } else {
                    // The stored setting is not last_playing, so this plays the fallback
                    // category's first channel. backupChannels is left unchanged.
                    LiveCategory cat = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                    if (cat != null) {
                        if (cat.getChannels().size() > 0) {
                            activity.selectedChannel = (LiveChannels) cat.getChannels().get(0);
                            activity.playUrl(activity.buildStreamUrl((LiveChannels) cat.getChannels().get(0)));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        activity.channelList.setSelection(activity.visibleChannels.indexOf(activity.selectedChannel));
                                        activity.channelList.requestFocus();
                                        activity.categoryListLayout.setVisibility(View.GONE);
                                        Animation zoomOutAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.tvlist_zoom_out);
                                        activity.channelListLayout.startAnimation(zoomOutAnim);
                                        Animation bottomDownAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bottom_down);
                                        activity.categoryListLayout.startAnimation(bottomDownAnim);
                                        activity.setLeftArrowIcon();
                                        activity.fullscreen = true;
                                        activity.descriptionLayout.setVisibility(View.GONE);
                                        activity.qrCodeImage.setVisibility(View.GONE);
                                        activity.channelListLayout.setVisibility(View.GONE);
                                        activity.channelLayout.setVisibility(View.GONE);
                                        activity.categoryListLayout.setVisibility(View.GONE);
                                        if (activity.player.getDuration() > 0) {
                                            activity.positionUpdatesPaused = false;
                                            activity.showControls();
                                            activity.scheduleControlsHide();
                                            activity.vodSeekBar.setProgress(0);
                                            activity.refreshChannelInfo();
                                        } else {
                                            activity.loadChannelInfo(activity.selectedChannel);
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.cancelLoading("6");
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            // The adapter is created once, over the same visibleChannels list. Later replies only
            // notify it, since the list object it holds was changed in place.
            if (activity.channelAdapter == null) {
                // GroupAdapter is an inner class of the activity, so it is constructed through the
                // activity instance.
                activity.channelAdapter = activity.new GroupAdapter(activity.visibleChannels, activity);
                activity.channelList.setAdapter(activity.channelAdapter);
            } else {
                // firstLoad is still true here only when the restore block did not run, because
                // that block clears it.
                if (activity.firstLoad) {
                    activity.firstLoad = false;
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelList.invalidate();
                    LiveTvActivity.visiblePositionQueue.clear();
                    // Queues list positions 0 to 7. Position 0 is taken at once, and the other
                    // seven stay in the shared queue for later program loads.
                    for (int i = 0; i < 8; i++) {
                        LiveTvActivity.visiblePositionQueue.add(i);
                    }
                    if (!LiveTvActivity.visiblePositionQueue.isEmpty()) {
                        // With an empty visibleChannels, get(0) throws. The outer catch then calls
                        // cancelLoading("8").
                        int position = (Integer) LiveTvActivity.visiblePositionQueue.poll();
                        activity.loadCurrentProgram(activity.visibleChannels.get(position));
                    }
                } else {
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelList.invalidate();
                }
            }

            // A null token removes every pending callback and message on retryHandler, so no
            // scheduled retry runs after this successful reply.
            activity.retryHandler.removeCallbacksAndMessages(null);
            activity.cancelLoading("7");
        } catch (Exception e) {
            activity.cancelLoading("8");
            e.printStackTrace();
        }
    }

    /**
     * Logs the failure and ends the loading state. No retry is scheduled here.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e("error", String.valueOf(t.getMessage()));
        activity.cancelLoading("8");
    }
}
