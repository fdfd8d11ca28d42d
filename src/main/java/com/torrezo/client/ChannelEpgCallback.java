/*
 * Handles the portal's EPG reply for one channel and keeps a chain of EPG requests going. Each
 * reply or failure first takes the next channel from the activity's history queue and requests it,
 * so channels are fetched one after another. A usable reply is parsed into a ChannelEPG stored on
 * the channel, and the channel list's progress is refreshed. When the channel is the one now
 * playing, the reply also fills the program name, description, progress bar, start and stop times
 * and the upcoming-program list. A null or empty body, a parse error or a network failure resets
 * the info views to the no-info state.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONObject;

import app.log.AppHelpers;

public final class ChannelEpgCallback implements Callback<String> {
    public final ModernLiveTvStalkerActivity activity;
    public final ChannelDatum datum;

    public ChannelEpgCallback(ModernLiveTvStalkerActivity activity, ChannelDatum datum, SimpleDateFormat simpleDateFormat) {
        this.activity = activity;
        this.datum = datum;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Request the EPG of the next queued channel
            ChannelDatum next = activity.history.poll();
            // The queue is advanced before the body is read, so a malformed reply below still lets
            // the next channel's request go out.
            if (next != null) {
                ModernLiveTvStalkerActivity.fetchChannelLinks(activity, next);
            }
            // A null body, which Retrofit gives for a non-2xx reply, or an empty body falls
            // through to the no-info reset below.
            if (response.body() != null) {
                if (!response.body().isEmpty()) {
                    ChannelEPG fromJSON = ChannelEPG.fromJSON(new JSONObject(response.body()));
                    datum.setChannelEPG(fromJSON);
                    // With an empty program list the method returns without touching the info
                    // views, so they keep whatever they showed before.
                    if (!fromJSON.programs.isEmpty()) {
                        ModernLiveTvStalkerActivity.updateChannelProgress(activity, datum.getChannelEPG(), datum);
                        // Favorites, live categories and History are shown through
                        // channelAdapter3, and any other category through channelAdapter2, so only
                        // that one adapter is refreshed.
                        if (activity.categoryNames3.get(activity.viewMode).equalsIgnoreCase("FAVORITE") || activity.isLiveCategory(activity.categoryNames3.get(activity.viewMode)) || activity.categoryNames3.get(activity.viewMode).equalsIgnoreCase("History")) {
                            activity.channelAdapter3.notifyDataSetChanged();
                        } else {
                            activity.channelAdapter2.notifyDataSetChanged();
                        }
                        // Only the channel now playing updates the info panel; replies for other
                        // queued channels stop after the list refresh.
                        if (datum.id.equalsIgnoreCase(activity.currentChannel.id)) {
                            activity.programInfoView.setText(fromJSON.programs.get(0).name);
                            activity.programDescView.setText(fromJSON.programs.get(0).descr);
                            activity.volumeSeekBar.setProgress(datum.getChCurrentProgramProgress());
                            // The first program's start time goes to timeView and its stop time to
                            // dateView, both formatted as HH:mm.
                            activity.timeView.setText(activity.formatTime(activity.formatTimestamp(fromJSON.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                            activity.dateView.setText(activity.formatTime(activity.formatTimestamp(fromJSON.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                            activity.programs.clear();
                            // Programs from index 1 onward fill the upcoming list, so a reply with
                            // 3 programs adds 2 entries; the current program stays in the panel
                            // above.
                            for (int i = 1; i < fromJSON.programs.size(); i++) {
                                activity.programs.add(fromJSON.programs.get(i));
                            }
                            activity.epgStore.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                    return;
                }
            }
            activity.programInfoView.setText(activity.getString(R.string.no_info));
            activity.programDescView.setText(activity.getString(R.string.no_info));
            activity.dateView.setText("");
            activity.timeView.setText("");
            activity.volumeSeekBar.setProgress(0);
        } catch (Exception e) {
            AppHelpers.logException(e, "epg_exp");
            activity.programInfoView.setText(activity.getString(R.string.no_info));
            activity.programDescView.setText(activity.getString(R.string.no_info));
            activity.dateView.setText("");
            activity.timeView.setText("");
            activity.volumeSeekBar.setProgress(0);
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Request the EPG of the next queued channel
        ChannelDatum next = activity.history.poll();
        if (next != null) {
            ModernLiveTvStalkerActivity.fetchChannelLinks(activity, next);
        }
        Log.e("epg_exp", String.valueOf(th.getMessage()));
        activity.programInfoView.setText(activity.getString(R.string.no_info));
        activity.programDescView.setText(activity.getString(R.string.no_info));
        activity.dateView.setText("");
        activity.timeView.setText("");
        activity.volumeSeekBar.setProgress(0);
    }
}
