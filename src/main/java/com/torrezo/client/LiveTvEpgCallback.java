/*
 * Receives the EPG reply for one ChannelDatum of LiveTvStalkerActivity. Each reply or failure
 * takes the next channel from channelQueue and passes it to playChannel, so the queue keeps moving
 * even when a request fails. A non-empty body is parsed into a ChannelEPG and stored on the
 * channel. When it has programmes, the list is refreshed through the adapter that matches the
 * current view mode. If the channel is the one currently selected, the first programme fills the
 * header texts and the rest fill the activity's programme list.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;

import app.log.AppHelpers;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class LiveTvEpgCallback implements Callback<String> {
    public final LiveTvStalkerActivity activity;
    public final ChannelDatum channel;

    public LiveTvEpgCallback(LiveTvStalkerActivity liveTvStalkerActivity, ChannelDatum channelDatum, SimpleDateFormat simpleDateFormat) {
        activity = liveTvStalkerActivity;
        channel = channelDatum;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            LiveTvStalkerActivity liveActivity = activity;
            // The queue advances before the reply is read. The next channel is handled even when
            // response.body() is empty or fails to parse.
            ChannelDatum poll = (ChannelDatum) liveActivity.channelQueue.poll();

            if (poll != null) {
                LiveTvStalkerActivity.playChannel(activity, poll);
            }
            if (response.body() != null && !response.body().isEmpty()) {
                JSONObject jSONObject = new JSONObject(response.body());
                ChannelEPG channelEPGL = ChannelEPG.fromJSON(jSONObject);
                // Stored even when the programme list is empty, replacing any earlier EPG for this
                // channel.
                this.channel.setChannelEPG(channelEPGL);
                if (!channelEPGL.programs.isEmpty()) {
                    LiveTvStalkerActivity.updateChannelProgress(this.activity, this.channel.getChannelEPG(), this.channel);
                    // The view mode indexes categoryNames2. "FAVORITE", "History" or a name
                    // accepted by isGenreListed refresh categoryAdapter, and any other name
                    // refreshes channelAdapter2.
                    if (this.activity.categoryNames2.get(this.activity.viewMode).equalsIgnoreCase("FAVORITE") || activity.isGenreListed(activity.categoryNames2.get(activity.viewMode)) || this.activity.categoryNames2.get(this.activity.viewMode).equalsIgnoreCase("History")) {
                        this.activity.categoryAdapter.notifyDataSetChanged();
                    } else {
                        activity.channelAdapter2.notifyDataSetChanged();
                    }
                    // Replies for channels other than the current one only refresh the list row.
                    if (this.channel.id.equalsIgnoreCase(this.activity.currentChannel.id)) {

                        // With four programmes, entry 0 fills the two header texts and entries 1
                        // to 3 become the three items of programs.
                        this.activity.timeText.setText(channelEPGL.programs.get(0).name);
                        this.activity.currentTimeText.setText(channelEPGL.programs.get(0).descr);
                        activity.programs.clear();
                        for (int i = 1; i < channelEPGL.programs.size(); i++) {
                            activity.programs.add(channelEPGL.programs.get(i));
                        }
                        activity.epgAdapter.notifyDataSetChanged();

                    }


                }
            }
        } catch (Exception e) {
            // Because the queue was advanced first, a parse error here does not stall the later
            // channels.
            AppHelpers.logException(e,"epg_exp");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        // Request the EPG of the next queued channel
        ChannelDatum poll = (ChannelDatum) activity.channelQueue.poll();
        if (poll != null) {
            LiveTvStalkerActivity.playChannel(activity, poll);
        }
        // String.valueOf turns a null message into "null" instead of throwing.
        Log.e("epg_exp",String.valueOf(th.getMessage()));
    }

}
