/*
 * Handles the short EPG reply for one live channel by parsing the JSON listings. The first entry
 * becomes the current programme and up to three more form the upcoming list. It then writes the
 * title, description and progress into the activity's views and the channel row. It reads and
 * writes fields that the activity shares (shortEpgs, epgTitle, epgCacheKey, currentEpg), and it
 * touches views directly, relying on Retrofit's Android callbacks arriving on the main thread. A
 * failed call is ignored.
 */
package com.torrezo.client;

import android.os.Build;
import android.util.Log;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EpgResponseCallback2 
implements Callback<String> {
    public final FormalLiveTvActivity activity;
    public final LiveChannels channels;

    public EpgResponseCallback2(FormalLiveTvActivity formalLiveTvActivity, LiveChannels liveChannels) {
        this.activity = formalLiveTvActivity;
        this.channels = liveChannels;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.body().isEmpty()) return;
            // Below API 26 the reply is dropped and the screen keeps what it already showed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                JSONArray jsonArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                // The upcoming list is emptied first, so a reply with no listings leaves it empty
                // rather than stale.
                this.activity.shortEpgs.clear();
                int n = jsonArray.length();
                // With no listings, the title is blanked, both text views show the no-info string
                // and the channel row loses its current programme.
                if (n == 0) {
                    this.activity.epgTitle = "";
                    this.activity.viewingProgramName.setText(this.activity.getString(R.string.no_info));
                    this.activity.viewingDesc.setText(this.activity.getString(R.string.no_info));
                    this.activity.shortEpgAdapter.notifyDataSetChanged();
                    this.activity.shortEpgList.invalidate();
                    this.channels.setCurrentProgram("");
                    this.activity.channelAdapter.notifyDataSetChanged();
                    return;
                } else {
                    // only the current programme and the next three are kept
                    int n2 = 0;
                    // With 6 listings the loop reads indexes 0 to 3: entry 0 becomes current and
                    // entries 1 to 3 go to shortEpgs. With 2 listings only entries 0 and 1 are
                    // read.
                    while (n2 < jsonArray.length() && n2 <= 3) {
                        // fromJSON gets the activity's zones, formatters, epgEndCal and
                        // epgStartKey. A null result skips that entry, and if it is entry 0, the
                        // title and description keep their earlier values.
                        M3uShortEpg shortEpg = M3uShortEpg.fromJSON(jsonArray.getJSONObject(n2), this.activity.systemZone, this.activity.deviceZone, this.activity.epgEndCal, this.activity.timeFormatter, this.activity.epgStartKey, this.activity.dateFormatter);
                        if (shortEpg != null) {
                            if (n2 == 0) {
                                // epgCacheKey holds the description, and it is what viewingDesc
                                // shows further down.
                                this.activity.epgCacheKey = shortEpg.getDescription();
                                this.activity.epgTitle = shortEpg.getTitle();
                                this.activity.currentEpg = shortEpg;
                                FormalLiveTvActivity.updateChannelProgress(this.activity, shortEpg, this.channels);
                            } else {
                                this.activity.shortEpgs.add(shortEpg);
                            }
                        }
                        ++n2;
                    }
                    this.activity.shortEpgAdapter.notifyDataSetChanged();
                    this.activity.shortEpgList.invalidate();
                    if (this.activity.viewingProgramName != null && this.activity.epgTitle != null) {
                        this.activity.viewingProgramName.setText(this.activity.epgTitle);
                        Log.d("CURRENT_PROGRAM", "onResponse: " + this.activity.epgTitle);
                    } else {
                        this.activity.epgTitle = "";
                        this.activity.viewingProgramName.setText(this.activity.getString(R.string.no_info));
                    }
                    if (this.activity.viewingDesc != null && this.activity.epgCacheKey != null) {
                        this.activity.viewingDesc.setText(this.activity.epgCacheKey);
                    } else {
                        this.activity.viewingDesc.setText("");
                    }
                    try {
                        // The channel row takes the new title. A failure here is printed and does
                        // not undo the view updates above.
                        if (this.channels != null && this.activity.channelAdapter != null) {
                            this.channels.setCurrentProgram(this.activity.epgTitle);
                            this.activity.channelAdapter.notifyDataSetChanged();
                        }
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
        catch (Exception exception) {
            // Any parse error, such as a missing epg_listings array, is logged, and the views stay
            // as they were at that point.
            AppHelpers.logException(exception, "exp");
        }
    }
}
