/*
 * Merges per-episode details from a JSON reply into the episode list of a
 * SeriesNormalDetailsStalker, matching the JSON array and the list by position, and then refreshes
 * its episode adapter. The adapter is also refreshed on a failed call and on any parsing error, so
 * the list redraws with the data it already holds. An unsuccessful response, or details without
 * "episodes", changes nothing and does not refresh.
 */
package com.torrezo.client;

import android.util.Log;

import app.settings.PortalUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeDetailsCallback implements Callback<String> {
    public final SeriesNormalDetailsStalker stalker;

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        this.stalker.episodeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // A body without a "details" object throws, which lands in the catch and still
                // refreshes the adapter.
                JSONObject detailsJson = new JSONObject(response.body()).getJSONObject("details");
                if (detailsJson.has("episodes")) {
                    JSONArray episodeArray = detailsJson.getJSONArray("episodes");
                    for (int i = 0; i < episodeArray.length(); i++) {
                        // Array entries past the end of the episode list are skipped, and episodes
                        // beyond the array's length keep their current values.
                        if (i < this.stalker.episodes.size()) {
                            JSONObject episodeJson = episodeArray.getJSONObject(i);
                            // Each field is copied only when present and non-empty, so a blank
                            // value never overwrites existing data.
                            if (episodeJson.has("name") && !episodeJson.getString("name").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setName(episodeJson.getString("name"));
                            }
                            if (episodeJson.has("air_date") && !episodeJson.getString("air_date").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setReleaseDate(episodeJson.getString("air_date"));
                            }
                            if (episodeJson.has("overview") && !episodeJson.getString("overview").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setPlot(episodeJson.getString("overview"));
                            }
                            if (episodeJson.has("still_path") && !episodeJson.getString("still_path").equalsIgnoreCase("")) {
                                // The cover is the still_path appended to PortalUtils.IMAGE_URL.
                                this.stalker.episodes.get(i).setCover(PortalUtils.IMAGE_URL + episodeJson.getString("still_path"));
                                Log.e("episodes_cover", PortalUtils.IMAGE_URL + episodeJson.getString("still_path"));
                            }
                            // Only a runtime parsed as an Integer is used. Below 60 it reads "45
                            // Mins" for 45; otherwise it is split into hours and minutes, so 135
                            // becomes "2h 15 min." and 60 becomes "1h 0 min.".
                            if (episodeJson.has("runtime") && (episodeJson.get("runtime") instanceof Integer) && !episodeJson.get("runtime").equals("")) {
                                if (episodeJson.getInt("runtime") < 60) {
                                    this.stalker.episodes.get(i).setDuration(String.valueOf(episodeJson.getInt("runtime")) + " Mins");
                                } else {
                                    this.stalker.episodes.get(i).setDuration((episodeJson.getInt("runtime") / 60) + "h " + (episodeJson.getInt("runtime") % 60) + " min.");
                                }
                            }
                        }
                    }
                    Log.e("episodes_size", String.valueOf(episodeArray.length()));
                    this.stalker.episodeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.stalker.episodeAdapter.notifyDataSetChanged();
        }
    }

    public EpisodeDetailsCallback(SeriesNormalDetailsStalker seriesNormalDetailsStalker) {
        this.stalker = seriesNormalDetailsStalker;
    }
}
