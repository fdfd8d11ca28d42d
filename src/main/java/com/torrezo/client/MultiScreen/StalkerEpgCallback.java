/*
 * Handles the EPG reply for one Stalker channel in a chain driven by channelQueue. The parsed
 * ChannelEPG is stored on the channel and its progress is updated. The adapter in use for the
 * selected category is refreshed. If the channel is the one playing, its first program fills the
 * name and description, and the rest fill shortEpgPrograms. Every path, whether a reply, an empty
 * body, an exception or a failure, polls the next queued channel and requests its info, so the
 * chain runs until the queue is empty.
 */
package com.torrezo.client.MultiScreen;

import retrofit2.Callback;
import retrofit2.Call;
import android.util.Log;

import app.log.AppHelpers;

import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;

import retrofit2.Response;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public final class StalkerEpgCallback implements Callback<String> {
    public final stalker_multiscreen screen;
    public final ChannelDatum channelDatum;
    public final SimpleDateFormat dateFormat;

    public StalkerEpgCallback(stalker_multiscreen screen, ChannelDatum channelDatum, SimpleDateFormat dateFormat) {
        this.screen = screen;
        this.channelDatum = channelDatum;
        this.dateFormat = dateFormat;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // A null or empty body stores nothing, and the chain still continues below.
            if (response.body() != null && !response.body().isEmpty()) {
                JSONObject object = new JSONObject(response.body());
                ChannelEPG channelEPG = ChannelEPG.fromJSON(object);
                this.channelDatum.setChannelEPG(channelEPG);

                // With no programs the lists are left as they are; the next queued channel is
                // still polled below.
                if (!channelEPG.programs.isEmpty()) {
                    stalker_multiscreen.updateProgramProgress(screen, dateFormat, channelDatum.getChannelEPG(), channelDatum);
                    // A "FAVORITE" category or a live category lists its rows through
                    // channelAdapter; any other category uses categoryAdapter.
                    if (screen.categoryNames.get(screen.selectedCategoryIndex).equalsIgnoreCase("FAVORITE") || stalker_multiscreen.isLiveCategory(screen, screen.categoryNames.get(screen.selectedCategoryIndex))) {
                        screen.channelAdapter.notifyDataSetChanged();
                    } else {
                        screen.categoryAdapter.notifyDataSetChanged();
                    }

                    // Program 0 is treated as the current one and the rest as upcoming, so five
                    // programs give four short-list entries.
                    if (channelDatum.id.equalsIgnoreCase(screen.currentChannel.id)) {
                        screen.programNameText.setText(channelEPG.programs.get(0).name);
                        screen.programDescText.setText(channelEPG.programs.get(0).descr);
                        screen.shortEpgPrograms.clear();

                        for (int i = 1; i < channelEPG.programs.size(); i++) {
                            screen.shortEpgPrograms.add(channelEPG.programs.get(i));
                        }

                        screen.shortEpgAdapter.notifyDataSetChanged();
                    }
                }
            }
            requestNext();
        } catch (Exception e) {
            AppHelpers.logException(e, "epg_exp");
            // Exceptions are logged and the chain still moves on to the next channel.
            requestNext();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // Request the EPG of the next queued channel
        ChannelDatum next = (ChannelDatum) screen.channelQueue.poll();
        if (next != null) {
            stalker_multiscreen.requestChannelInfo(screen, next);
        }
        Log.e("epg_exp", String.valueOf(t.getMessage()));
    }

    /**
     * Shared by the reply and failure paths. A null poll means the queue is empty and the chain
     * ends.
     */
    private void requestNext() {
        ChannelDatum next = (ChannelDatum) screen.channelQueue.poll();
        if (next != null) {
            stalker_multiscreen.requestChannelInfo(screen, next);
        }
    }
}
