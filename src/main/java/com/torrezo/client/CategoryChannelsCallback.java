/*
 * Retrofit callback that turns the channel response for one category into the live TV screen's
 * state. onResponse first checks that the answered category is still the activity's current one,
 * and otherwise requests the current one again. It then parses the JSON array body, rebuilds the
 * favourite channel names from the stored favourites, and fills the activity's visible channel
 * list from the named category. When the activity asks for a restore, it picks a channel to play
 * and, after a short delay, hides the list layouts and shows either the player controls or
 * now/next info. It then creates or refreshes the channel adapter and clears the loading
 * indicator, while onFailure only clears the indicator and logs.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;

import org.json.JSONArray;

/**
 * CategoryChannelsCallback - Callback after loading category channels
 */
public final class CategoryChannelsCallback implements Callback<String> {

    /**
     * Category this request was made for; it is compared with the activity's current category when
     * the response arrives.
     */
    public final LiveCategory category;
    /**
     * Activity whose lists, views, flags and player the response updates; every step reads and
     * writes its fields directly.
     */
    public final FormalLiveTvActivity activity;

    public CategoryChannelsCallback(FormalLiveTvActivity activity, LiveCategory category) {
        this.activity = activity;
        this.category = category;
    }

    /**
     * Shows the loaded channels for category. If the selection moved on meanwhile, the current
     * category is loaded instead. Any exception is caught and printed, and the loading indicator
     * is then hidden.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Case-insensitive id check. If a late response for category "5" arrives while "7" is
            // current, it is dropped and "7" is requested again, so results from an outdated
            // selection never reach the list.
            if (!category.getCatId().equalsIgnoreCase(activity.currentCategory.getCatId())) {
                // the selected category changed meanwhile, load the current one instead
                FormalLiveTvActivity.loadCategoryChannels(activity, activity.currentCategory);
                return;
            }
            // For selected category index 0 or 1 nothing from the response is applied, and the
            // method returns before parsing.
            if (activity.selectedCategoryIndex == 0 || activity.selectedCategoryIndex == 1) return;
            String resp = response.body();
            // The body must be a JSON array. A null or non-array body throws here and ends in the
            // outer catch.
            JSONArray channels = new JSONArray(resp);
            for (int i = 0; i < channels.length(); i++) {
                // Each element goes to LiveChannels.FROMJson. The return value is discarded, so
                // only the effects of that call itself remain.
                LiveChannels.FROMJson(channels.getJSONObject(i));
            }
            // The favourite names are rebuilt from scratch on each response, so names from an
            // earlier response do not linger.
            M3uChannelManager.favChannelsNamesList.clear();
            for (String favUrl : activity.favoritesStore.get()) {
                // A failure on one stored entry is swallowed here, so the remaining favourites are
                // still processed.
                try {
                    // Stored favourites carry the portal user id as a prefix, and entries for
                    // other ids are skipped. With user id "u7", the entry "u7abc" becomes the key
                    // "abc" for channelMap.
                    if (favUrl.startsWith(PortalUtils.portalUserId)) {
                        favUrl = favUrl.substring((PortalUtils.portalUserId).length());
                        // Keys with no entry in channelMap add no name, so a favourite whose
                        // channel is absent from the map is left out.
                        if (LiveChannels.channelMap.get(favUrl) != null) {
                            M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favUrl).getName());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Channels come from the category named at selectedCategoryIndex, not from the
            // category field. They are appended to visibleChannels, which is not cleared here.
            activity.visibleChannels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels());
            // The counter starts at the first channel: with 25 channels the text reads "( 1 / 25
            // )".
            activity.channelsCount.setText("( 1 / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");
            // Restore is one-shot. Both flags are cleared before any playback, so a later response
            // neither repeats the restore nor takes the autoPlay branch of the adapter update
            // below.
            if (activity.restoreLastChannel) {
                activity.autoPlay = false;
                activity.restoreLastChannel = false;

                // Only the style whose name equals the last_playing string resource looks for the
                // saved channel. Every other style falls back to the first channel of the category
                // at name index 3.
                if (activity.styleName.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                        String savedName = activity.lastChannelStore.get();
                        if (savedName != null) {
                                // Linear, case-insensitive search of visibleChannels for the saved
                                // name; the break below makes the first match win. An empty list
                                // runs no iteration, so nothing is played and no view is changed.
                                for (int i = 0; i < activity.visibleChannels.size(); i++) {
                                    if (activity.visibleChannels.get(i).getName().equalsIgnoreCase(savedName)) {
                                            activity.currentChannel = activity.visibleChannels.get(i);
                                            activity.channelsBackup.clear();
                                            // The backup list snapshots visibleChannels as they
                                            // are at this point.
                                            activity.channelsBackup.addAll(activity.visibleChannels);
                                            // Playback starts right away, while the view changes
                                            // wait for the delayed runnable.
                                            activity.playUrl(activity.streamUrl(activity.currentChannel));
                                            // The anonymous Runnable can only capture an
                                            // effectively final local, so the changing loop index
                                            // is copied.
                                            final int lastCh = i;
                                            // Handler() binds to the calling thread's Looper, so
                                            // the runnable runs one second later on the thread
                                            // that delivered this callback. That thread must have
                                            // a Looper.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                        Log.e("last_channel_index", String.valueOf(lastCh));
                                                        activity.chanList.setSelection(lastCh);
                                                        activity.chanList.requestFocus();
                                                        activity.catListLayout.setVisibility(View.GONE);
                                                        activity.isFullscreen = true;
                                                        activity.descriptionLayout.setVisibility(View.GONE);
                                                        activity.chanListLayout.setVisibility(View.GONE);
                                                        activity.channelLayout.setVisibility(View.GONE);
                                                        activity.catListLayout.setVisibility(View.GONE);
                                                        activity.listBg.setVisibility(View.GONE);
                                                        activity.groupChannelIcon.setVisibility(View.GONE);
                                                        activity.qrCodeView.setVisibility(View.GONE);
                                                        activity.bottomStrip.setVisibility(View.GONE);
                                                        activity.showArrowDown();
                                                        // A positive player duration takes the controls
                                                        // path: the seek bar is reset to 0, the controls are
                                                        // shown with a scheduled hide, and the channel info
                                                        // is shown. Otherwise now/next info is loaded for
                                                        // the current channel.
                                                        if (activity.player.getDuration() > 0) {
                                                            activity.progressStopped = false;
                                                            activity.showPlayerControls();
                                                            activity.scheduleControlsHide();
                                                            activity.liveSeekBar.setProgress(0);
                                                            activity.showChannelInfo();
                                                        } else {
                                                            activity.loadNowNext(activity.currentChannel);
                                                        }
                                                        // runOnUiThread runs cancelLoading at once when
                                                        // already on the UI thread, and posts it otherwise.
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.cancelLoading();
                                                            }
                                                        });
                                                }
                                            }, 1000);
                                            // Ends the search after the first match, so only one
                                            // channel is played.
                                            break;
                                    } else if (i == activity.visibleChannels.size() - 1) {
                                            LiveCategory liveCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                                            if (liveCategory != null && liveCategory.getChannels().size() > 0) {
                                                activity.currentChannel = liveCategory.getChannels().get(0);
                                                activity.channelsBackup.clear();
                                                activity.channelsBackup.addAll(activity.visibleChannels);
                                                activity.playUrl(activity.streamUrl(liveCategory.getChannels().get(0)));
                                                // The fallback paths wait 100 ms instead of one
                                                // second and select list position 0.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.chanList.setSelection(0);
                                                        activity.chanList.requestFocus();
                                                        activity.catListLayout.setVisibility(View.GONE);
                                                        activity.isFullscreen = true;
                                                        activity.descriptionLayout.setVisibility(View.GONE);
                                                        activity.chanListLayout.setVisibility(View.GONE);
                                                        activity.channelLayout.setVisibility(View.GONE);
                                                        activity.catListLayout.setVisibility(View.GONE);
                                                        activity.listBg.setVisibility(View.GONE);
                                                        activity.groupChannelIcon.setVisibility(View.GONE);
                                                        activity.qrCodeView.setVisibility(View.GONE);
                                                        activity.bottomStrip.setVisibility(View.GONE);
                                                        activity.showArrowDown();
                                                        if (activity.player.getDuration() > 0) {
                                                            activity.progressStopped = false;
                                                            activity.showPlayerControls();
                                                            activity.scheduleControlsHide();
                                                            activity.liveSeekBar.setProgress(0);
                                                            activity.showChannelInfo();
                                                        } else {
                                                            activity.loadNowNext(activity.currentChannel);
                                                        }
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.cancelLoading();
                                                            }
                                                        });
                                                    }
                                                }, 100);
                                            }
                                    }
                                }
                            } else {
                                // No saved name is stored, so the same fallback applies as when
                                // the name is not found.
                                LiveCategory liveCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                            if (liveCategory != null && liveCategory.getChannels().size() > 0) {
                                activity.currentChannel = liveCategory.getChannels().get(0);
                                activity.channelsBackup.clear();
                                activity.channelsBackup.addAll(activity.visibleChannels);
                                // The runnable is posted before playUrl below. Because it is
                                // delayed on this thread's Looper, it still runs only after
                                // playUrl has been called.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                            activity.chanList.setSelection(0);
                                            activity.chanList.requestFocus();
                                            activity.catListLayout.setVisibility(View.GONE);
                                            activity.isFullscreen = true;
                                            activity.descriptionLayout.setVisibility(View.GONE);
                                            activity.chanListLayout.setVisibility(View.GONE);
                                            activity.channelLayout.setVisibility(View.GONE);
                                            activity.catListLayout.setVisibility(View.GONE);
                                            activity.listBg.setVisibility(View.GONE);
                                            activity.groupChannelIcon.setVisibility(View.GONE);
                                            activity.qrCodeView.setVisibility(View.GONE);
                                            activity.bottomStrip.setVisibility(View.GONE);
                                            activity.showArrowDown();
                                            if (activity.player.getDuration() > 0) {
                                                activity.progressStopped = false;
                                                activity.showPlayerControls();
                                                activity.scheduleControlsHide();
                                                activity.liveSeekBar.setProgress(0);
                                                activity.showChannelInfo();
                                            } else {
                                                activity.loadNowNext(activity.currentChannel);
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.cancelLoading();
                                                }
                                            });
                                        }
                                    }, 100);
                                    activity.playUrl(activity.streamUrl(liveCategory.getChannels().get(0)));
                            }
                        }
                } else {
                        // Styles other than last_playing skip the saved-name lookup and use the
                        // first channel of the category at name index 3.
                        LiveCategory liveCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                    if (liveCategory != null && liveCategory.getChannels().size() > 0) {
                        activity.currentChannel = liveCategory.getChannels().get(0);
                        activity.channelsBackup.clear();
                        activity.channelsBackup.addAll(activity.visibleChannels);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    activity.chanList.setSelection(0);
                                    activity.chanList.requestFocus();
                                    activity.catListLayout.setVisibility(View.GONE);
                                    activity.isFullscreen = true;
                                    activity.descriptionLayout.setVisibility(View.GONE);
                                    activity.chanListLayout.setVisibility(View.GONE);
                                    activity.channelLayout.setVisibility(View.GONE);
                                    activity.catListLayout.setVisibility(View.GONE);
                                    activity.listBg.setVisibility(View.GONE);
                                    activity.groupChannelIcon.setVisibility(View.GONE);
                                    activity.qrCodeView.setVisibility(View.GONE);
                                    activity.bottomStrip.setVisibility(View.GONE);
                                    activity.showArrowDown();
                                    if (activity.player.getDuration() > 0) {
                                        activity.progressStopped = false;
                                        activity.showPlayerControls();
                                        activity.scheduleControlsHide();
                                        activity.liveSeekBar.setProgress(0);
                                        activity.showChannelInfo();
                                    } else {
                                        activity.loadNowNext(activity.currentChannel);
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.cancelLoading();
                                        }
                                    });
                                }
                            }, 100);
                            activity.playUrl(activity.streamUrl(liveCategory.getChannels().get(0)));
                    }
                }
            }

            // The adapter is created over visibleChannels and attached on the first response.
            // Later responses reuse it and only notify it of changes.
            if (activity.channelAdapter == null) {
                    activity.channelAdapter = activity.new ChannelAdapter(activity.visibleChannels, activity);
                    activity.chanList.setAdapter(activity.channelAdapter);
            } else {

                    // autoPlay is consumed here. The EPG queue is reset to positions 0 to 7 and
                    // position 0 is polled at once, so EPG loading starts with the first visible
                    // channel while the rest stay queued. An empty visibleChannels makes get(0)
                    // throw into the outer catch.
                    if (activity.autoPlay) {
                        activity.autoPlay = false;
                        activity.channelAdapter.notifyDataSetChanged();
                        activity.chanList.invalidate();
                        activity.pendingPositions.clear();
                        for (int i = 0; i < 8; i++) {
                            activity.pendingPositions.add(i);
                        }
                        if (!activity.pendingPositions.isEmpty()) {
                            int pos = (Integer) activity.pendingPositions.poll();
                            activity.loadEpgForChannel(activity.visibleChannels.get(pos));
                        }
                    } else {
                        activity.channelAdapter.notifyDataSetChanged();
                        activity.chanList.invalidate();
                    }
            }
            // Passing null removes every pending callback and message of hideHandler, so nothing
            // queued on it earlier runs after this point.
            activity.hideHandler.removeCallbacksAndMessages(null);
            activity.prefetchVisibleEpg();
            activity.cancelLoading();
        } catch (Exception exp) {
            exp.printStackTrace();
            activity.cancelLoading();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a network or conversion failure the indicator is cleared first and the message is
        // then logged. Nothing is retried, and the lists keep their previous content.
        activity.cancelLoading();
        Log.e("error", String.valueOf(t.getMessage()));
    }
}
