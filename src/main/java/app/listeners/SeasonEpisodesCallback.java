/*
 * Merges a JSON season-details response into the page's existing episode list. For each episode
 * index that already exists, it overwrites name, air date, plot, cover and duration. The response
 * is used only if the page's selected season, parsed from its name, still equals the season this
 * callback was created for. Extra array entries are skipped, and missing or empty fields keep
 * their current values. The episode adapter is refreshed after a merge, after an exception and on
 * failure.
 */
package app.listeners;

import android.util.Log;

import app.settings.PortalUtils;
import com.torrezo.client.series_season_page_stalker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeasonEpisodesCallback implements Callback<String> {
    public final series_season_page_stalker page;
    public final int seasonNumber;


  public SeasonEpisodesCallback(series_season_page_stalker page, int seasonNumber) {
    this.page = page;
    this.seasonNumber = seasonNumber;
  }

  @Override
  public void onResponse(Call<String> call, Response<String> response) {
    try {
      // For example, "Season 2" becomes "2" and then 2. A name with any other text makes parseInt
      // throw, and the catch only refreshes the adapter.
      String seasonStr =
          page.seasons
              .get(page.selectedSeason)
              .getSeasonName()
              .replaceAll("Season ", "")
              .trim();
      int currentSeason = Integer.parseInt(seasonStr);

      // ignore responses for a season that is no longer selected
      if (currentSeason != seasonNumber) return;

      if (response.isSuccessful() && response.body() != null) {
        JSONObject json = new JSONObject(response.body());
        JSONObject details = json.getJSONObject("details");

        // Without an "episodes" key nothing is updated and the adapter is not refreshed. A missing
        // "details" object throws instead.
        if (details.has("episodes")) {

          JSONArray episodesArray =
              details.getJSONArray("episodes");
          int size = episodesArray.length();

          for (int i = 0; i < size; i++) {
            // Episodes are matched by position: JSON entry i updates page.episodes entry i, so
            // both lists must be in the same order.
            if (i < page.episodes.size()) {
              JSONObject episode = episodesArray.getJSONObject(i);
              if (episode.has("name")
                  && !episode.getString("name").equalsIgnoreCase("")) {
                page.episodes.get(i).setName(
                    episode.getString("name")
                );
              }
              if (episode.has("air_date")
                  && !episode.getString("air_date").equalsIgnoreCase("")) {
                page.episodes.get(i).setReleaseDate(
                    episode.getString("air_date")
                );
              }

              if (episode.has("overview")
                  && !episode.getString("overview").equalsIgnoreCase("")) {
                page.episodes.get(i).setPlot(
                    episode.getString("overview")
                );
              }
              if (episode.has("still_path")
                  && !episode.getString("still_path").equalsIgnoreCase("")) {
                // still_path is appended to tmdbImageBaseUrl with no separator added.
                page.episodes.get(i).setCover(
                        PortalUtils.tmdbImageBaseUrl + episode.getString("still_path")
                );
                Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + episode.getString("still_path"));
              }

              if (episode.has("runtime")) {
                Object runtimeObj = episode.get("runtime");
                // Only an Integer runtime is used. A string, decimal or null runtime leaves the
                // duration unchanged.
                if (runtimeObj instanceof Integer) {
                  if (!episode.get("runtime").equals("")) {
                    int runtime = episode.getInt("runtime");

                    // For example, 45 gives "45 Mins", 135 gives 2 hours and 15 minutes ("2h 15
                    // min."), and 60 gives "1h 0 min.".
                    if (runtime < 60) {
                      page.episodes.get(i).setDuration(
                          String.valueOf(runtime) + " Mins"
                      );
                    } else {
                      int mins = runtime % 60;
                      int hours = runtime / 60;
                      String formattedDuration = hours + "h " + mins + " min.";
                      page.episodes.get(i).setDuration(
                          formattedDuration
                      );
                    }
                  }
                }
              }
            }
          }
          Log.e("episodes_size", String.valueOf(episodesArray.length()));
          page.episodesAdapter.notifyDataSetChanged();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      page.episodesAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onFailure(Call<String> call, Throwable t) {
    page.episodesAdapter.notifyDataSetChanged();
  }
}
