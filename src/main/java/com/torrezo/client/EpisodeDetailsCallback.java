package com.torrezo.client;

import android.util.Log;

import app.settings.PortalUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Merges the per-episode details from the response into the episodes already listed.
 */
public final class EpisodeDetailsCallback implements Callback<String> {
    public final SeriesNormalDetailsStalker stalker;

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // The adapter is refreshed on failure too, so the list shows whatever it already holds.
        this.stalker.episodeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                // A missing "details" object throws. The catch still refreshes the adapter.
                JSONObject jSONObject = new JSONObject(response.body()).getJSONObject("details");
                if (jSONObject.has("episodes")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("episodes");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // Entries are matched to episodes by position only. Response entries
                        // beyond the current list are ignored.
                        if (i < this.stalker.episodes.size()) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            // Each field is overwritten only by a non-empty value, so existing
                            // data survives blanks.
                            if (jSONObject2.has("name") && !jSONObject2.getString("name").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setName(jSONObject2.getString("name"));
                            }
                            if (jSONObject2.has("air_date") && !jSONObject2.getString("air_date").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setReleaseDate(jSONObject2.getString("air_date"));
                            }
                            if (jSONObject2.has("overview") && !jSONObject2.getString("overview").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setPlot(jSONObject2.getString("overview"));
                            }
                            if (jSONObject2.has("still_path") && !jSONObject2.getString("still_path").equalsIgnoreCase("")) {
                                this.stalker.episodes.get(i).setCover(PortalUtils.IMAGE_URL + jSONObject2.getString("still_path"));
                                Log.e("episodes_cover", PortalUtils.IMAGE_URL + jSONObject2.getString("still_path"));
                            }
                            // runtime is used only when it is a JSON integer. For example, 45
                            // gives "45 Mins" and 135 gives "2h 15 min.".
                            if (jSONObject2.has("runtime") && (jSONObject2.get("runtime") instanceof Integer) && !jSONObject2.get("runtime").equals("")) {
                                if (jSONObject2.getInt("runtime") < 60) {
                                    this.stalker.episodes.get(i).setDuration(String.valueOf(jSONObject2.getInt("runtime")) + " Mins");
                                } else {
                                    this.stalker.episodes.get(i).setDuration((jSONObject2.getInt("runtime") / 60) + "h " + (jSONObject2.getInt("runtime") % 60) + " min.");
                                }
                            }
                        }
                    }
                    Log.e("episodes_size", String.valueOf(jSONArray.length()));
                    // Reached only when "episodes" is present. Otherwise the list is not refreshed
                    // here.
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
