/*
 * Turns a series-info JSON reply into the activity's season list and shows it in seasonsList
 * through a SeasonAdapter. It then selects the season saved for this series and publishes the list
 * as PortalUtils.seasonInfoList. Each key of the "episodes" object becomes one SeasonInfo,
 * numbered from 1 in key iteration order, with that key's episode count. The list is cleared
 * before parsing, so any parse error leaves it empty.
 */
package app.listeners;

import android.util.Log;

import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.series_season_activity;

import app.settings.PortalUtils;
import app.ui.adapters.SeasonAdapter;

import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesSeasonCallback implements Callback<String> {

    final private series_season_activity activity;

    public SeriesSeasonCallback(series_season_activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        // A null body makes the JSONObject constructor throw; the catch absorbs that and nothing
        // below runs.
        activity.episodesJson = response.body();
        Log.e("series_info_json", String.valueOf(activity.episodesJson));
        try {
            activity.seasons.clear();
            JSONObject rootObject = new JSONObject(activity.episodesJson);
            // The "seasons" array is read only to check it exists; a reply without it throws, and
            // the rest is skipped.
            rootObject.getJSONArray("seasons");
            JSONObject seasonsObject = rootObject.getJSONObject("episodes");
            if (activity.seasons.size() == 0) {
                Iterator<String> it = seasonsObject.keys();
                int i = 0;
                while (it.hasNext()) {
                    String key = it.next();
                    i++;
                    // For example, episodes {"1":[a,b],"2":[c]} gives (1, 2, "Season 1") and (2,
                    // 1, "Season 2").
                    activity.seasons.add(new SeasonInfo(i,
                            seasonsObject.getJSONArray(key).length(), "Season " + key));
                }
            }
            SeasonAdapter rviewAdapter = new SeasonAdapter(activity.seasons);
            activity.seasonsList.setAdapter(rviewAdapter);
            activity.seasonsList.requestFocus();
            for (int j = 0; j < activity.seasons.size(); j++) {
                // The saved name matches any season name that contains it, and the last match
                // wins. A saved "1" matches both "Season 1" and "Season 10", so "Season 10" is
                // selected.
                if (!activity.sessionManager.getSavedSeason(activity.series.getName()).isEmpty()) {
                    if (activity.seasons.get(j).getSeasonName()
                            .contains(activity.sessionManager.getSavedSeason(activity.series.getName()))) {
                        activity.selectedSeasonIndex = j;
                        activity.seasonsList.setSelection(j);
                    }
                }
            }
            PortalUtils.seasonInfoList = activity.seasons;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
