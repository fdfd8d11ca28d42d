/*
 * Fills the series season list from a series-info response. The raw body is stored on the
 * activity, one SeasonInfo is built for each key of the episodes object, and the list is shown and
 * focused. The season last recorded for the series by appHelper is then selected, and the list is
 * published as PortalUtils.seasons. A failed request leaves all of this unchanged.
 */
package app.listeners;

import app.settings.PortalUtils;
import app.ui.adapters.SeasonAdapter;

import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.series_season_formal_activity;

import java.util.Iterator;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeasonsResponseCallback implements Callback<String> {
   public final series_season_formal_activity activity;

   @Override
   public final void onFailure(Call<String> call, Throwable error) {
   }

   public SeasonsResponseCallback(series_season_formal_activity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(Call<String> call, Response<String> response) {
      series_season_formal_activity activity = this.activity;
      // The body is stored before parsing, so it stays on the activity even when parsing fails.
      activity.seriesInfoJson = response.body();

      try {
         activity.seasons.clear();
         JSONObject object = new JSONObject(activity.seriesInfoJson);
         // The value read here is discarded, but a response without "seasons" throws here and the
         // catch stops before any list is built.
         object.getJSONArray("seasons");
         JSONObject episodes = object.getJSONObject("episodes");
         int index = 0;
         if (activity.seasons.size() == 0) {
            // One season entry per key of the "episodes" object
            Iterator<String> keys = episodes.keys();
            int seasonNumber = 0;
            while (keys.hasNext()) {
               String key = keys.next();
               // Season numbers count up from 1 in key order and are not read from the key: keys
               // "1" and "2" holding 10 and 8 episodes give SeasonInfo(1, 10, "Season 1") and
               // SeasonInfo(2, 8, "Season 2").
               activity.seasons.add(new SeasonInfo(++seasonNumber, episodes.getJSONArray(key).length(), "Season " + key));
            }
         }

         SeasonAdapter adapter = new SeasonAdapter(activity.seasons);
         activity.seasonsList.setAdapter(adapter);
         activity.seasonsList.requestFocus();
         // Select the season that was last watched for this series
         for (; index < activity.seasons.size(); index++) {
            // Each match sets the selection, so the last match wins. A last season of "1" matches
            // only "Season 1". An empty history selects nothing.
            if (!activity.appHelper.getSeasonName(activity.series.getName()).isEmpty()
                  && (activity.seasons.get(index).getSeasonName().equals(activity.appHelper.getSeasonName(activity.series.getName()))
                  || activity.seasons.get(index).getSeasonName().equals("Season " + activity.appHelper.getSeasonName(activity.series.getName())))) {
               activity.selectedSeasonIndex = index;
               activity.seasonsList.setSelection(index);
            }
         }

         // The static field refers to the same list that the activity holds, so later changes to
         // it show through both.
         PortalUtils.seasons = activity.seasons;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
