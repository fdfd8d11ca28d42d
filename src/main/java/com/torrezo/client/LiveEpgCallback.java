/*
 * Handles the portal's short-EPG reply for one live channel and writes it into the host
 * LiveTvActivity's fields, adapters and views. The body is parsed as a JSON object, and its
 * "epg_listings" array is read up to the fourth entry. The first parsed entry becomes the current
 * program (title, description, progress and currentEpg), and the later ones fill epgList for the
 * short EPG list. The channel also receives the current title so the channel list can show it.
 */
package com.torrezo.client;

import android.os.Build;
import android.util.Log;

import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;

import app.log.AppHelpers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveEpgCallback implements Callback<String> {
    /**
     * Activity whose EPG format settings are read and whose program fields, lists and text views
     * each reply overwrites.
     */
    public final LiveTvActivity liveTvActivity;
    public final LiveChannels channels;

    public LiveEpgCallback(LiveTvActivity host, LiveChannels channel) {
        this.liveTvActivity = host;
        this.channels = channel;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // An empty body leaves everything as it was. A null body, which Retrofit returns for
            // an unsuccessful response, throws here and is logged by the outer catch.
            if (!response.body().isEmpty()) {
                // On devices below Android 8.0 (API 26) the reply is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                    // Cleared before either branch, so a new reply never shows entries left from
                    // an earlier one.
                    liveTvActivity.epgList.clear();
                    // With no listings, both text views show the no-info string and the title and
                    // the channel's current program become empty.
                    if (jsonArray.length() == 0) {
                        liveTvActivity.currentProgramTitle = "";
                        liveTvActivity.viewingProgramName.setText(liveTvActivity.getString(R.string.no_info));
                        liveTvActivity.viewingChannelDesc.setText(liveTvActivity.getString(R.string.no_info));
                        liveTvActivity.shortEpgAdapter.notifyDataSetChanged();
                        liveTvActivity.shortEpgList.invalidate();
                        channels.setCurrentProgram("");
                        liveTvActivity.channelsAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only indexes 0 to 3 are read; for example, ten listings give one
                            // current program and at most three upcoming entries.
                            if (i > 3) {
                                break;
                            }
                            JSONObject o1 = jsonArray.getJSONObject(i);
                            M3uShortEpg epg = M3uShortEpg.fromJSON(o1,
                                    liveTvActivity.epgInputFormat,
                                    liveTvActivity.epgOutputFormat,
                                    liveTvActivity.epgDateFormat,
                                    liveTvActivity.epgTimeZone,
                                    liveTvActivity.epgTimeShift,
                                    liveTvActivity.epgHourFormat
                            );
                            // An entry that fromJSON returns as null is skipped; if it is index 0,
                            // the current program fields keep their previous values.
                            if (epg != null) {
                                if (i == 0) {
                                    liveTvActivity.currentProgramDesc = epg.getDescription();
                                    liveTvActivity.currentProgramTitle = epg.getTitle();
                                    LiveTvActivity.updateChannelProgress(liveTvActivity, epg, channels);
                                    liveTvActivity.currentEpg = epg;
                                } else {
                                    liveTvActivity.epgList.add(epg);
                                }
                            }
                        }
                        liveTvActivity.shortEpgAdapter.notifyDataSetChanged();
                        liveTvActivity.shortEpgList.invalidate();
                        // When the view or the title is null, the title is reset to empty and the
                        // no-info string is shown instead.
                        if (liveTvActivity.viewingProgramName != null && liveTvActivity.currentProgramTitle != null) {
                            liveTvActivity.viewingProgramName.setText(liveTvActivity.currentProgramTitle);
                            Log.d("CURRENT_PROGRAM", "onResponse: " + liveTvActivity.currentProgramTitle);
                        } else {
                            liveTvActivity.currentProgramTitle = "";
                            liveTvActivity.viewingProgramName.setText(liveTvActivity.getString(R.string.no_info));
                        }
                        if (liveTvActivity.viewingChannelDesc != null && liveTvActivity.currentProgramDesc != null) {
                            liveTvActivity.viewingChannelDesc.setText(liveTvActivity.currentProgramDesc);
                        } else {
                            liveTvActivity.viewingChannelDesc.setText("");
                        }
                        // Separate catch, so a failure while updating the channel list is only
                        // printed and the text set above stays.
                        try {
                            if (channels != null) {
                                if (liveTvActivity.channelsAdapter != null) {
                                    channels.setCurrentProgram(liveTvActivity.currentProgramTitle);
                                    liveTvActivity.channelsAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppHelpers.logException(e, "exp");
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

    }
}
