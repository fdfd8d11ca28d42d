/*
 * Retrofit callback that parses one channel's short EPG response and chains loading for the next
 * pending channel. At most four entries of "epg_listings" are read. The first becomes the
 * channel's current program. When this callback's channel is the first in activity.channels, the
 * header fields are set and the later entries fill epgEntries. After a success, or a failure that
 * was not cancelled, the next index is polled from pendingChannelIndexes and its load is posted on
 * uiHandler after preloadDelay, so channels are fetched one after another.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.os.Build;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgLoadCallback implements Callback<String> {

    public final ClassicLiveTvActivity activity;

    public final LiveChannels channels;

    public EpgLoadCallback(ClassicLiveTvActivity activity, LiveChannels channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        try {
            // Dropping earlier posts keeps at most one delayed load queued at a time.
            activity.uiHandler.removeCallbacksAndMessages(null);

            // All of the handling below, chaining included, runs only on API 26 or later; on older
            // versions a response ends the chain here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This is a reference comparison: epgEntries is reset only for the channel at
                // index 0, which drives the detail panel.
                if (this.channels == activity.channels.get(0)) {
                    activity.epgEntries.clear();
                }

                // password starts empty, so if no usable first entry is parsed the channel's
                // current program is set to "".
                activity.password = "";
                try {
                JSONObject jsonObject = new JSONObject(response.body());

                JSONArray array = jsonObject.getJSONArray("epg_listings");
                activity.password = "";

                // The loop stops after index 3; a list of ten listings yields entries 0 to 3 only.
                for (int j = 0; j < array.length(); j++) {
                    if (j > 3) {
                        break;
                    }
                    JSONObject programInfo = array.getJSONObject(j);
                    M3uShortEpg m3uShortEpg = M3uShortEpg.fromJSON(programInfo, activity.localZoneId, activity.localZone, activity.epgCalendar, activity.dateFormatter, activity.currentDate, activity.dateFormatter2);
                    // Entries that fromJSON turns into null are skipped; if entry 0 is skipped,
                    // password stays "".
                    if (m3uShortEpg != null) {

                        // Entry 0 is the running program. For the first channel it sets accountKey
                        // to "start - end", username to the description, the category text and the
                        // progress bar.
                        if (j == 0) {
                            if (this.channels == activity.channels.get(0)) {
                                activity.accountKey = m3uShortEpg.getStartTime() + " - " + m3uShortEpg.getEndTime();
                                activity.username = m3uShortEpg.getDescription();
                                activity.categoryText.setText(m3uShortEpg.getTitle());
                                ClassicLiveTvActivity.updateEpgProgress2(activity, m3uShortEpg);
                            }
                            activity.password = m3uShortEpg.getTitle();
                            ClassicLiveTvActivity.updateChannelProgress(activity, m3uShortEpg, this.channels);
                        }

                        if (this.channels == activity.channels.get(0)) {
                            // Entry 0 already fills the header, so only entries 1 to 3 go into
                            // epgEntries.
                            if (j > 0) {
                                activity.epgEntries.add(m3uShortEpg);
                                activity.categoryFilter.notifyDataSetChanged();
                                activity.channelListView.invalidate();
                            }
                        }
                    }
                }
                } catch (Exception e) {
                    // A parse error stops reading entries, but the update and chaining below still
                    // run.
                    e.printStackTrace();
                }

                try {
                    if (this.channels != null) {
                        if (activity.channelAdapter != null) {
                            // For a channel other than the first, username and accountKey still
                            // hold whatever an earlier response last set, and those values are
                            // shown again.
                            this.channels.setCurrentProgram(activity.password);
                            activity.epgStatusView.setText(activity.username);
                            activity.clockText.setText(activity.accountKey);
                            activity.channelAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Load EPG for the next pending channel after a delay
                loadNextPending();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request still goes on with the next pending channel; a cancelled one ends the chain.
        if (!call.isCanceled()) {
            loadNextPending();
        }
    }

    /**
     * Takes one index from the queue. An empty queue, a negative index or an empty channel list
     * ends the chain.
     */
    private void loadNextPending() {
        try {
            if (activity.channelList != null && activity.channels != null && !activity.channels.isEmpty()) {
                if (!activity.pendingChannelIndexes.isEmpty()) {
                    final int pendingIndex = (Integer) activity.pendingChannelIndexes.poll();

                    if (pendingIndex >= 0) {
                        activity.uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The channel is looked up when the post fires, after
                                    // preloadDelay. An exception is logged, and no further load is
                                    // posted from here.
                                    ClassicLiveTvActivity.loadEpgList(activity, activity.channels.get(pendingIndex));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, activity.preloadDelay);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
