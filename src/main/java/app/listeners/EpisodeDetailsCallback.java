/*
 * Merges episode details from a JSON response into the episodes already loaded on a stalker series
 * season page. The response is applied only if its season number matches the season currently
 * selected on the page. Each entry of details.episodes is then copied by position onto the local
 * episode at the same index. Name, air date, overview, still image and runtime are overwritten
 * only when present and non-empty. The episodes adapter is refreshed after a merge, on any
 * exception and on network failure, but not after the season check returns early or when the body
 * or the episodes array is missing.
 */
package app.listeners;

import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;

import com.torrezo.client.series_season_page_formal_stalker;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeDetailsCallback implements Callback<String> {
    public final series_season_page_formal_stalker stalker;
    public final int season;
    public EpisodeDetailsCallback(series_season_page_formal_stalker stalker, int season) {
        this.stalker = stalker;
        this.season = season;
    }
    
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
        
            // Ignore responses for a season that is no longer selected
            int sss = Integer.parseInt(stalker.seasons.get(stalker.selectedSeasonIndex).getSeasonName().replaceAll("Season ", "").trim());
            // The selected season name has its "Season " prefix stripped before parsing, so
            // "Season 3" gives 3. A name that does not parse throws into the catch, which still
            // refreshes the adapter.
            if (sss != season) return;
            if (response.isSuccessful() && response.body() != null) {
                JSONObject jsonObject1 = new JSONObject(response.body());
                JSONObject details = jsonObject1.getJSONObject("details");
                if (details.has("episodes")) {
                    JSONArray jsonArray = details.getJSONArray("episodes");
                    for (int l = 0; l < jsonArray.length(); l++) {
                        // Entries past the end of the local episode list are skipped. Pairing is
                        // purely by array position, so entry 2 updates episode 2 whatever number
                        // the server gives it.
                        if (l < stalker.episodes.size()) {
                            JSONObject jsonObject = jsonArray.getJSONObject(l);
                            if (jsonObject.has("name") && !jsonObject.getString("name").equalsIgnoreCase("")) {
                                stalker.episodes.get(l).setName(jsonObject.getString("name"));
                            }
                            if (jsonObject.has("air_date") && !jsonObject.getString("air_date").equalsIgnoreCase("")){
                                stalker.episodes.get(l).setReleaseDate(jsonObject.getString("air_date"));
                            }
                            if (jsonObject.has("overview") && !jsonObject.getString("overview").equalsIgnoreCase("")){
                                stalker.episodes.get(l).setPlot(jsonObject.getString("overview"));
                            }
                            if (jsonObject.has("still_path") && !jsonObject.getString("still_path").equalsIgnoreCase("")){
                                // The still path is appended to PortalUtils.tmdbImageBaseUrl to
                                // form the cover URL.
                                stalker.episodes.get(l).setCover(PortalUtils.tmdbImageBaseUrl + jsonObject.getString("still_path"));
                                Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + jsonObject.getString("still_path"));
                            }
                            // Only an Integer runtime is used; a string or decimal value leaves
                            // the duration as it was.
                            if (jsonObject.has("runtime") && jsonObject.get("runtime") instanceof Integer && !jsonObject.get("runtime").equals("")){
                                // Under 60 the value is kept as minutes, so 45 gives "45 Mins".
                                // From 60 up it is split, so 135 gives 2 hours and 15 minutes, "2h
                                // 15 min.".
                                if (jsonObject.getInt("runtime") < 60) {
                                    stalker.episodes.get(l).setDuration(String.valueOf(jsonObject.getInt("runtime")) + " Mins");
                                } else {
                                    int minutes = jsonObject.getInt("runtime") % 60;
                                    int hours = jsonObject.getInt("runtime") / 60;
                                    stalker.episodes.get(l).setDuration(hours + "h" + " " + minutes + " min.");
    
                                }
                            }
        
        
                        }
                    }
                    Log.e("episodes_size", String.valueOf(jsonArray.length()));
                    // The adapter is refreshed once, after the whole array has been applied.
                    stalker.episodesAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error part way through leaves the earlier episodes updated, and this refresh
            // shows those partial changes.
            stalker.episodesAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On network failure the list is redrawn with the data it already holds.
        stalker.episodesAdapter.notifyDataSetChanged();
    }
}
