/*
 * Handles the reply to one channel's EPG request and keeps a chain of requests going. Each
 * callback, on success or failure, first polls the stalker's channelQueue and starts the fetch for
 * the next channel, so channels are requested one after another. A non-empty body is parsed into a
 * ChannelEPG and stored on the datum. The channel list adapter for the current category is then
 * refreshed. If the datum is the stalker's current channel, the program name, description, time
 * range and the list of later programs are filled as well.
 */
package com.torrezo.client;

import android.util.Log;
import android.widget.BaseAdapter;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONObject;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the channel whose EPG was requested, the screen that owns the queue and views, and the
 * date format that is handed on to the next fetch.
 */
public final class EpgResponseCallback implements Callback<String> {
    public final NormalLiveTvStalker stalker;
    public final ChannelDatum datum;
    public final SimpleDateFormat format;

    public EpgResponseCallback(ChannelDatum channelDatum, NormalLiveTvStalker normalLiveTvStalker, SimpleDateFormat simpleDateFormat) {
        this.stalker = normalLiveTvStalker;
        this.format = simpleDateFormat;
        this.datum = channelDatum;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Request the EPG of the next queued channel
        ChannelDatum channelDatum = (ChannelDatum) stalker.channelQueue.poll();
        if (channelDatum != null) {
            stalker.fetchChannelUrl(channelDatum, this.format);
        }
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e("epg_exception", String.valueOf(th.getMessage()));
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        NormalLiveTvStalker normalLiveTvStalker;
        BaseAdapter baseAdapter;
        try {
            // Request the EPG of the next queued channel
            ChannelDatum channelDatum = (ChannelDatum) stalker.channelQueue.poll();
            if (channelDatum != null) {
                stalker.fetchChannelUrl(channelDatum, this.format);
            }
            String str = response.body();
            if (!(str == null || str.isEmpty())) {
                ChannelEPG fromJSON = ChannelEPG.fromJSON(new JSONObject(response.body()));
                this.datum.setChannelEPG(fromJSON);
                // When the program list is empty, no views change, but the parsed EPG stays stored
                // on the datum.
                if (!fromJSON.programs.isEmpty()) {
                    NormalLiveTvStalker.updateProgress(this.stalker, this.datum.getChannelEPG(), this.datum);
                    NormalLiveTvStalker normalLiveTvStalker2 = this.stalker;
                    // FAVORITE, History and blocked categories are shown through channelAdapter2,
                    // and all others through channelAdapter. The category name is looked up by
                    // categoryIndex.
                    if (normalLiveTvStalker2.categoryNames.get(normalLiveTvStalker2.categoryIndex).equalsIgnoreCase("FAVORITE") || ((normalLiveTvStalker = this.stalker).isBlockedCategory(normalLiveTvStalker.categoryNames.get(normalLiveTvStalker.categoryIndex)) || this.stalker.categoryNames.get(this.stalker.categoryIndex).equalsIgnoreCase("History"))) {
                        baseAdapter = this.stalker.channelAdapter2;
                    } else {
                        baseAdapter = this.stalker.channelAdapter;
                    }
                    baseAdapter.notifyDataSetChanged();
                    // Only the channel now selected on screen updates the seek bar and detail
                    // texts. Other channels just get their list row refreshed.
                    if (this.datum.id.equalsIgnoreCase(this.stalker.currentChannel.id)) {
                        NormalLiveTvStalker.updateSeekProgress(this.stalker, this.datum.getChannelEPG());
                        // Index 0 is treated as the running program. For example, with 3 programs
                        // the header shows the first and the list below gets the other 2.
                        this.stalker.programNameText.setText(fromJSON.programs.get(0).name);
                        this.stalker.descriptionText.setText(fromJSON.programs.get(0).descr);
                        // Each timestamp passes through formatEpochTime and then formatTime with
                        // the pattern HH:mm, and the two results are joined with " - ".
                        this.stalker.programTimeText.setText(this.stalker.formatTime(this.stalker.formatEpochTime(fromJSON.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + this.stalker.formatTime(this.stalker.formatEpochTime(fromJSON.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                        this.stalker.programs.clear();
                        for (int i = 1; i < fromJSON.programs.size(); i++) {
                            this.stalker.programs.add(fromJSON.programs.get(i));
                        }
                        this.stalker.epgAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is only logged. The fetch for the next
            // channel has already started by this point.
            AppHelpers.logException(e, "epg_exception");
        }
    }
}
