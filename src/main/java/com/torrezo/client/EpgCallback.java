/*
 * Processes the short-EPG reply for one channel of NormalLiveTvActivity, as one link in a chain of
 * requests. Each reply or failure takes the next channel index from channelHistory and posts the
 * next loadShortEpg after channelLoadDelayMs on uiHandler. The first listing of each reply becomes
 * that channel's current program. Only the first channel in activity.channels also fills the
 * time-range and description views and the list of following programs. Below Android O, onResponse
 * does nothing at all, including no next request, so the chain ends there.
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

/**
 * Bound to one channel and one activity, so each request in the chain gets its own instance.
 */
public final class EpgCallback implements Callback<String> {
    public final NormalLiveTvActivity activity;
    public final LiveChannels channels;

    public EpgCallback(NormalLiveTvActivity activity, LiveChannels channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Clears every pending task on uiHandler, including a next-channel load already
            // posted. This reply then schedules the next one itself.
            activity.uiHandler.removeCallbacksAndMessages(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Identity comparison: only the exact object at position 0 counts as the first
                // channel. Its reply resets the list of upcoming programs.
                if (channels == activity.channels.get(0)) {
                    activity.epgEntries.clear();
                }

                // Reset per reply, so a channel with no usable listing gets an empty current
                // program instead of the previous channel's title.
                activity.epgDataText = "";
                // A reply that is no listings object (an error status has no body) gives this
                // channel no program and still goes on with the chain below.
                try {
                JSONObject responseObj = new JSONObject(response.body());
                JSONArray epgData = responseObj.getJSONArray("epg_listings");

                for (int i = 0; i < epgData.length(); i++) {
                    // At most four listings are used, indexes 0 to 3. Index 0 is the current
                    // program, and up to three upcoming ones follow.
                    if (i > 3) break;
                    JSONObject epgItem = epgData.getJSONObject(i);
                    // fromJSON may return null for an entry, and such an entry is skipped without
                    // changing any view.
                    M3uShortEpg epg = M3uShortEpg.fromJSON(epgItem, activity.localZone, activity.endZone, activity.endCalendar, activity.startFormatter, activity.currentDateString, activity.dateTimeFormatter);
                    if (epg != null) {
                        if (i == 0) {
                            if (channels == activity.channels.get(0)) {
                                // For the first channel, currentCategory receives the "start -
                                // end" text and formattedEndTime the description. These are
                                // written to epgEndView and channelInfoText below.
                                activity.currentCategory = epg.getStartTime() + " - " + epg.getEndTime();
                                activity.formattedEndTime = epg.getDescription();
                                activity.epgStartView.setText(epg.getTitle());
                                NormalLiveTvActivity.updateSeekBar(activity, epg);
                            }

                            activity.epgDataText = epg.getTitle();
                            NormalLiveTvActivity.updateChannelProgress(activity, epg, channels);
                        }
                        if (channels == activity.channels.get(0)) {
                            if (i > 0) {
                                // Listings 1 to 3 of the first channel are appended to epgEntries,
                                // and the adapter is notified after each one.
                                activity.epgEntries.add(epg);
                                activity.epgAdapter.notifyDataSetChanged();
                                activity.channelList.invalidate();
                            }
                        }
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Runs even when parsing failed, so the channel's current program is set to an
                    // empty title in that case.
                    if (channels != null && activity.channelAdapter != null) {
                        channels.setCurrentProgram(activity.epgDataText);
                        activity.channelInfoText.setText(activity.formattedEndTime);
                        activity.epgEndView.setText(activity.currentCategory);
                        activity.channelAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Requested only after this reply was applied, so channels load strictly one after
                // another.
                requestNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
       }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // Continues the chain so the remaining queued channels still get their EPG.
        requestNext();
    }

    /**
     * Takes the next queued channel index and loads its EPG after channelLoadDelayMs. It does
     * nothing when the list, the channels or the queue is missing or empty.
     */
    private void requestNext() {
        try {
            if (activity.channelList != null && activity.channels != null && !activity.channels.isEmpty() && !activity.channelHistory.isEmpty()) {
                int channelIndex = (Integer) activity.channelHistory.poll();
                // A negative index is removed from the queue but schedules nothing, so the chain
                // stops there.
                if (channelIndex >= 0) {
                    activity.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The index is read when the task runs, so it indexes whatever
                                // activity.channels holds at that time.
                                NormalLiveTvActivity.loadShortEpg(activity, activity.channels.get(channelIndex));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, activity.channelLoadDelayMs);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
