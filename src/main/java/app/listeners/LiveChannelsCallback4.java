/*
 * Retrofit callback that turns the server's channel-list reply for one live category into the
 * activity's visible channel list and favorites names, and on first load also picks and starts a
 * channel. A reply for a category that is no longer current is dropped, and a new load is started
 * for activity.categoryCall. Each JSON element goes through LiveChannels.FROMJson, after which the
 * code reads LiveChannels.channelMap and M3uChannelManager, so those static stores are shared with
 * the rest of the app. The adapter and EPG loading are refreshed last. On a failure or any
 * exception, the only UI effect is that the loading indicator is cancelled.
 */
package app.listeners;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.ui.adapters.ChannelAdapter;

import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

// Handles the channel list response for a live category
public  final class LiveChannelsCallback4 implements Callback<String> {
    /**
     * Activity whose lists, views, player and flags (categoryCall, selectedCategoryIndex,
     * firstChannelLoad, categoryChanged) this callback reads and mutates.
     */
    public final ModernLiveTvActivity activity;
    /**
     * Category this request was made for; it is compared case-insensitively with
     * activity.categoryCall to detect a stale reply.
     */
    public final LiveCategory category;

    public LiveChannelsCallback4(final ModernLiveTvActivity activity, final LiveCategory lCategory) {
        this.activity = activity;
        this.category = lCategory;
    }
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Cancels the loading indicator so a failed request doesn't leave it shown. The error is
        // only logged, and String.valueOf turns a null message into the text "null".
        activity.cancelLoading();
        Log.e("error", String.valueOf(t.getMessage()));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // Stale reply: the user has switched categories since this request was sent. The body
            // is ignored and the current category is loaded instead, and this path returns without
            // cancelling the loading indicator itself.
            if (!category.getCatId().equalsIgnoreCase(activity.categoryCall.getCatId())) {
                ModernLiveTvActivity.loadChannels(activity, activity.categoryCall);
                return;
            }
            // Selected category indices 0 and 1 take nothing from this reply and return before
            // parsing. After this check, i2 is reused as a plain loop counter.
            int i2 = activity.selectedCategoryIndex;
            if (i2 == 0 || i2 == 1) {
                return;
            }

            // response.body() is parsed as a JSON array. A parse failure lands in the outer catch.
            JSONArray arr_services = new JSONArray(response.body());

            // Each array element is handed to LiveChannels.FROMJson. getJSONObject throws if an
            // element is not an object, which abandons the rest of the reply through the outer
            // catch.
            for (i2 = 0; i2 < arr_services.length(); i2++) {
                JSONObject arrayElement = arr_services.getJSONObject(i2);
                LiveChannels.FROMJson(arrayElement);
            }

            // Rebuilds the favorites name list from scratch. Stored favorite ids carry
            // PortalUtils.portalUserId as a prefix, so only ids for the current user count, and
            // the rest of the id is looked up in LiveChannels.channelMap. Example: with user id
            // "u7", the entry "u7123" looks up "123"; entries with another prefix, or whose
            // channel is absent, are skipped.
            M3uChannelManager.favChannelsNamesList.clear();
            for (final String favChannelId : activity.favoritesStore.getValue()) {
                // The per-entry try means one bad favorite entry is skipped without aborting the
                // others.
                try {
                    if (favChannelId.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(favChannelId.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favChannelId.substring(PortalUtils.portalUserId.length())).getName());
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
            }
            // Appends the selected category's channels to visibleChannels; this method never
            // clears that list. A null category here throws and ends in the outer catch.
            activity.visibleChannels.addAll(M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels());

            // The counter always starts at position 1, e.g. "( 1 / 42 )" for a category with 42
            // channels.
            activity.channelsCountText.setText("( 1 / " + M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex)).getChannels().size() + " )");


            String last_channel;
            // Only the first load picks and starts a channel. Both flags are reset here, so later
            // replies only refresh the list and the EPG.
            if (activity.firstChannelLoad) {
                activity.categoryChanged = false;
                activity.firstChannelLoad = false;
                // With the "last playing" setting, the stored recent channel name is searched for
                // in visibleChannels. Any other setting plays the first channel of the category at
                // categoryNames index 3.
                if (activity.currentSetting.equalsIgnoreCase(activity.getResources().getString(R.string.last_playing))) {
                    last_channel = activity.categoryStore.getRecentChannelName();
                    if (last_channel != null) {
                        // Linear, case-insensitive scan. A match plays that channel and breaks out
                        // of the loop. If visibleChannels is empty the loop never runs, so neither
                        // a channel nor the index-3 fallback is started.
                        for (i2 = 0; i2 < activity.visibleChannels.size(); i2++) {
                            if (activity.visibleChannels.get(i2).getName().equalsIgnoreCase(last_channel)) {
                                activity.currentChannel = activity.visibleChannels.get(i2);
                                // History becomes a copy of the whole visible list at the moment a
                                // channel is chosen.
                                activity.channelHistoryList.clear();
                                activity.channelHistoryList.addAll(activity.visibleChannels);

                                // Playback starts at once; the list selection and view changes
                                // wait for the runnable posted below.
                                activity.playStream(activity.getStreamUrl(activity.currentChannel));

                                // Copy of the loop index that does not change, because the
                                // anonymous Runnable cannot capture the mutable i2.
                                final int i3 = i2;
                                // After 1000 ms, selects the matched row and hides every list and
                                // overlay view. A positive player duration then shows playback
                                // controls and resets the seek bar; otherwise the channel's
                                // current program info is loaded.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("last_channel_index", String.valueOf(i3));
                                        activity.channelList.setSelection(i3);
                                        activity.channelList.requestFocus();
                                        activity.categoryListLayout.setVisibility(View.GONE);
                                        activity.infoModeActive = true; activity.descriptionLayout.setVisibility(View.GONE);
                                        activity.channelListLayout.setVisibility(View.GONE);
                                        activity.channelLayout.setVisibility(View.GONE);
                                        activity.categoryListLayout.setVisibility(View.GONE);
                                        activity.listBackground.setVisibility(View.GONE);
                                        activity.groupArrowImage.setVisibility(View.GONE);
                                        activity.qrCodeImage.setVisibility(View.GONE);
                                        activity.bottomStrip.setVisibility(View.GONE);
                                        activity.showGroupArrowClosed();
                                        if (activity.player.getDuration() > 0) {
                                            activity.stopProgressUpdates = false;
                                            activity.showPlaybackControls();
                                            activity.scheduleHideControls();
                                            activity.liveSeekBar.setProgress(0);
                                            activity.updateNowPlayingInfo();
                                        } else {
                                            activity.loadCurrentProgramInfo(activity.currentChannel);
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.cancelLoading();
                                            }
                                        });
                                    }
                                }, 1000);

                                // Stops the scan at the first name match, so duplicate names
                                // resolve to the earliest entry.
                                break;
                            }
                            // Reached only when the last index was checked without a match, since
                            // a match breaks first. It falls back to the first channel of the
                            // category at categoryNames index 3, with a 100 ms delay instead of
                            // 1000.
                            if (i2 == activity.visibleChannels.size() - 1) {
                                // Fewer than four category names makes get(3) throw, which ends in
                                // the outer catch. A null or empty category plays nothing.
                                LiveCategory namedCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                                if (namedCategory != null && namedCategory.getChannels().size() > 0) {
                                    activity.currentChannel = namedCategory.getChannels().get(0);
                                    activity.channelHistoryList.clear();
                                    activity.channelHistoryList.addAll(activity.visibleChannels);
                                    activity.playStream(activity.getStreamUrl(namedCategory.getChannels().get(0)));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            activity.channelList.setSelection(0);
                                            activity.channelList.requestFocus();
                                            activity.categoryListLayout.setVisibility(View.GONE);
                                            activity.infoModeActive = true; activity.descriptionLayout.setVisibility(View.GONE);
                                            activity.channelListLayout.setVisibility(View.GONE);
                                            activity.channelLayout.setVisibility(View.GONE);
                                            activity.categoryListLayout.setVisibility(View.GONE);
                                            activity.listBackground.setVisibility(View.GONE);
                                            activity.groupArrowImage.setVisibility(View.GONE);
                                            activity.qrCodeImage.setVisibility(View.GONE);
                                            activity.bottomStrip.setVisibility(View.GONE);
                                            activity.showGroupArrowClosed();
                                            if (activity.player.getDuration() > 0) {
                                                activity.stopProgressUpdates = false;
                                                activity.showPlaybackControls();
                                                activity.scheduleHideControls();
                                                activity.liveSeekBar.setProgress(0);
                                                activity.updateNowPlayingInfo();
                                            } else {
                                                activity.loadCurrentProgramInfo(activity.currentChannel);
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
                        // No recent channel name is stored, so the same index-3 fallback is used.
                        LiveCategory namedCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                        if (namedCategory != null && namedCategory.getChannels().size() > 0) {
                            activity.currentChannel = namedCategory.getChannels().get(0);
                            activity.channelHistoryList.clear();
                            activity.channelHistoryList.addAll(activity.visibleChannels);
                            // In this branch the delayed UI update is posted before playStream is
                            // called. It still runs after playback has been started, because the
                            // post only executes once this callback returns and 100 ms have
                            // passed.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.channelList.setSelection(0);
                                    activity.channelList.requestFocus();
                                    activity.categoryListLayout.setVisibility(View.GONE);
                                    activity.infoModeActive = true; activity.descriptionLayout.setVisibility(View.GONE);
                                    activity.channelListLayout.setVisibility(View.GONE);
                                    activity.channelLayout.setVisibility(View.GONE);
                                    activity.categoryListLayout.setVisibility(View.GONE);
                                    activity.listBackground.setVisibility(View.GONE);
                                    activity.groupArrowImage.setVisibility(View.GONE);
                                    activity.qrCodeImage.setVisibility(View.GONE);
                                    activity.bottomStrip.setVisibility(View.GONE);
                                    activity.showGroupArrowClosed();

                                    if (activity.player.getDuration() > 0) {
                                        activity.stopProgressUpdates = false;
                                        activity.showPlaybackControls();
                                        activity.scheduleHideControls();
                                        activity.liveSeekBar.setProgress(0);
                                        activity.updateNowPlayingInfo();
                                    } else {
                                        activity.loadCurrentProgramInfo(activity.currentChannel);
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.cancelLoading();
                                        }
                                    });
                                }
                            }, 100);

                            activity.playStream(activity.getStreamUrl(namedCategory.getChannels().get(0)));
                        }
                    }
                } else {
                    // The setting is not "last playing", so the first channel of the category at
                    // categoryNames index 3 is always the one started.
                    LiveCategory namedCategory = M3uChannelManager.getNamedCategory(activity.categoryNames.get(3));
                    if (namedCategory != null && namedCategory.getChannels().size() > 0) {
                        activity.currentChannel = namedCategory.getChannels().get(0);
                        activity.channelHistoryList.clear();
                        activity.channelHistoryList.addAll(activity.visibleChannels);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.channelList.setSelection(0);
                                activity.channelList.requestFocus();
                                activity.categoryListLayout.setVisibility(View.GONE);
                                activity.infoModeActive = true; activity.descriptionLayout.setVisibility(View.GONE);
                                activity.channelListLayout.setVisibility(View.GONE);
                                activity.channelLayout.setVisibility(View.GONE);
                                activity.categoryListLayout.setVisibility(View.GONE);
                                activity.listBackground.setVisibility(View.GONE);
                                activity.groupArrowImage.setVisibility(View.GONE);
                                activity.qrCodeImage.setVisibility(View.GONE);
                                activity.bottomStrip.setVisibility(View.GONE);
                                activity.showGroupArrowClosed();
                                if (activity.player.getDuration() > 0) {
                                    activity.stopProgressUpdates = false;
                                    activity.showPlaybackControls();
                                    activity.scheduleHideControls();
                                    activity.liveSeekBar.setProgress(0);
                                    activity.updateNowPlayingInfo();
                                } else {
                                    activity.loadCurrentProgramInfo(activity.currentChannel);
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.cancelLoading();
                                    }
                                });
                            }
                        }, 100);

                        activity.playStream(activity.getStreamUrl(namedCategory.getChannels().get(0)));
                    }
                }
            }

            // The first reply creates the adapter over visibleChannels and attaches it to the
            // list. Later replies keep that adapter and only notify it that the data changed.
            if (activity.channelAdapter == null) {
                activity.channelAdapter = new ChannelAdapter(activity, activity.visibleChannels);
                activity.channelList.setAdapter(activity.channelAdapter);
            } else if (activity.categoryChanged) {
                // Adapter already set — just notify data changed
                activity.categoryChanged = false;
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelList.invalidate();
                // After a category change, the EPG queue is rebuilt as indices 0 through 7. Index
                // 0 is polled and its EPG loaded at once, leaving 1..7 queued. If visibleChannels
                // is empty, get(0) throws and the outer catch cancels loading.
                ModernLiveTvActivity.visibleChannelQueue.clear();
                for (i2 = 0; i2 < 8; i2++) {
                    ModernLiveTvActivity.visibleChannelQueue.add(i2);
                }
                if (!ModernLiveTvActivity.visibleChannelQueue.isEmpty()) { // load EPG starting from the first queued channel
                    i2 = (Integer) ModernLiveTvActivity.visibleChannelQueue.poll();
                    activity.loadChannelEpg(activity.visibleChannels.get(i2));
                }
            } else {
                // notify existing adapter
                activity.channelAdapter.notifyDataSetChanged();
                activity.channelList.invalidate();
            }

            // Drops every callback and message still pending on activity.handler before the
            // visible-channel EPG load is started.
            activity.handler.removeCallbacksAndMessages(null);
            activity.loadVisibleChannelEpg();
            activity.cancelLoading();
        } catch (Exception e) {
            e.printStackTrace();
            activity.cancelLoading();
        }
    }
}
