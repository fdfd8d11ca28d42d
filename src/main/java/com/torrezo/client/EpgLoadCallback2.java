/*
 * Retrofit callback for one channel's EPG request in FormalLiveTvStalkerActivity. Whether the
 * request fails or succeeds, it first polls activity.history and starts the next channel's EPG
 * load, so queued channels are fetched one after another. On success the JSON body becomes a
 * ChannelEPG that is stored on the datum. It then updates the progress display and refreshes
 * whichever channel adapter the current category uses. If the datum is the current channel, its
 * programs also fill the header views and the player's program list.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;
import android.widget.BaseAdapter;

import app.log.AppHelpers;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class EpgLoadCallback2 implements Callback<String> {
    public final ChannelDatum datum;
    public final FormalLiveTvStalkerActivity activity;

    /**
     * The SimpleDateFormat argument is neither stored nor read.
     */
    public EpgLoadCallback2(FormalLiveTvStalkerActivity formalLiveTvStalkerActivity, ChannelDatum channelDatum, SimpleDateFormat simpleDateFormat) {
        this.activity = formalLiveTvStalkerActivity;
        this.datum = channelDatum;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // Request the EPG of the next queued channel
        ChannelDatum nextChannel = (ChannelDatum) activity.history.poll();
        if (nextChannel != null) {
            FormalLiveTvStalkerActivity.loadChannelEpg(activity, nextChannel);
        }
        // getMessage may return null. String.valueOf turns that into the text "null", so Log.e
        // always gets a string.
        Log.e("epg_exp", String.valueOf(throwable.getMessage()));
    }
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The next request starts before this body is parsed, so a parse error below does not
            // stall the queue.
            ChannelDatum nextChannel = (ChannelDatum) activity.history.poll();
            if (nextChannel != null) {
                FormalLiveTvStalkerActivity.loadChannelEpg(activity, nextChannel);
            }
            Object body = response.body();
            if (body == null || ((String) body).isEmpty()) {
                return;
            }
            ChannelEPG epg = ChannelEPG.fromJSON(new JSONObject(response.body()));
            datum.setChannelEPG(epg);
            // An EPG with no programs is still stored on the datum, but nothing on screen is
            // refreshed.
            if (epg.programs.isEmpty()) {
                return;
            }
            FormalLiveTvStalkerActivity.updateEpgProgress(activity, this.datum.getChannelEPG(), this.datum);
            FormalLiveTvStalkerActivity formalLiveTvStalkerActivity = this.activity;
            BaseAdapter adapter;
            // FAVORITE, History and ignored genres are listed through channelAdapter2, and every
            // other category through channelAdapter. The category names are compared ignoring
            // case.
            if (!formalLiveTvStalkerActivity.categoryIds.get(formalLiveTvStalkerActivity.categoryIndex).equalsIgnoreCase("FAVORITE") && !this.activity.isIgnoredGenre(activity.categoryIds.get(activity.categoryIndex)) && !this.activity.categoryIds.get(this.activity.categoryIndex).equalsIgnoreCase("History")) {
                adapter = this.activity.channelAdapter;
            } else {
                adapter = this.activity.channelAdapter2;
            }
            adapter.notifyDataSetChanged();
            if (datum.id.equalsIgnoreCase(activity.currentChannel.id)) {
                // Program 0 is shown as the current one, and programs from index 1 onward fill the
                // list. With 4 programs, the header shows program 0 and the list gets 3 entries.
                activity.channelNameView.setText(epg.programs.get(0).name);
                activity.channelNumberView.setText(epg.programs.get(0).descr);
                activity.programs.clear();
                for (int i = 1; i < epg.programs.size(); i++) {
                    this.activity.programs.add(epg.programs.get(i));
                }
                this.activity.playerController.notifyDataSetChanged();
            }
        } catch(Exception e) {
            AppHelpers.logException(e, "epg_exp");
        }
    }

}
