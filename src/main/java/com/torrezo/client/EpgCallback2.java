/*
 * Each successful reply also takes the next index from pendingChannelIndexes and hands that
 * channel to openChannel, so the queue moves on by one per reply. Only the first listing of a
 * reply is used, and it also drives updateChannelProgress. An empty listing array sets the
 * not-available text instead.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import app.log.AppHelpers;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles EPG responses for a channel and updates its current program in the
 * channel adapter.
 */
public final class EpgCallback2 implements Callback<String> {
    /**
     * Screen that supplies the pending queue, the channel list, the adapter, and the zone,
     * calendar and formatters used to parse listings.
     */
    public final ClassicLiveTvActivity activity;
    public final LiveChannels channel;

    public EpgCallback2(ClassicLiveTvActivity classicLiveTvActivity, LiveChannels liveChannels) {
        this.activity = classicLiveTvActivity;
        this.channel = liveChannels;
    }

    /**
     * On a failure the channel keeps its current program text, and the next queued row is
     * opened unless the call was cancelled.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        try {
            if (!call.isCanceled() && !this.activity.pendingChannelIndexes.isEmpty()) {
                ClassicLiveTvActivity.openChannel(this.activity, this.activity.channels.get(this.activity.pendingChannelIndexes.poll()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The next queued row is opened before the body is parsed, so a malformed body does
            // not hold up the queue.
            if (!this.activity.pendingChannelIndexes.isEmpty()) {
                int n = this.activity.pendingChannelIndexes.poll();
                ClassicLiveTvActivity classicLiveTvActivity2 = this.activity;
                ClassicLiveTvActivity.openChannel(classicLiveTvActivity2, classicLiveTvActivity2.channels.get(n));
            }
            // A null body throws here and is only logged by the outer catch; an empty string
            // changes nothing.
            if (!response.body().isEmpty()) {
                // The body must be a JSON object holding an epg_listings array; anything else
                // throws JSONException, which the outer catch logs.
                JSONArray jSONArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                if (jSONArray.length() == 0) {
                    LiveChannels liveChannels = this.channel;
                    ClassicLiveTvActivity classicLiveTvActivity = this.activity;
                    liveChannels.setCurrentProgram(classicLiveTvActivity.getString(R.string.epg_not_available));
                    this.activity.channelAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < jSONArray.length(); ++i) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        ClassicLiveTvActivity classicLiveTvActivity = this.activity;
                        // Every listing is parsed, but only index 0 is applied. If that first
                        // entry parses to null, no program is set, even when later entries parse.
                        M3uShortEpg m3uShortEpg = M3uShortEpg.fromJSON(jSONObject, classicLiveTvActivity.localZoneId, classicLiveTvActivity.localZone, classicLiveTvActivity.epgCalendar, classicLiveTvActivity.dateFormatter, classicLiveTvActivity.currentDate, classicLiveTvActivity.dateFormatter2);
                        if (m3uShortEpg == null) continue;
                        if (i != 0) continue;
                        try {
                            LiveChannels liveChannels2 = this.channel;
                            // A missing channel or adapter skips the update instead of failing.
                            if (liveChannels2 == null) continue;
                            if (this.activity.channelAdapter == null) continue;
                            liveChannels2.setCurrentProgram(m3uShortEpg.getTitle());
                            ClassicLiveTvActivity.updateChannelProgress(this.activity, m3uShortEpg, this.channel);
                            this.activity.channelAdapter.notifyDataSetChanged();
                        }
                        catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
        catch (Exception exception) {
            AppHelpers.logException(exception, "exp");
        }
    }
}
