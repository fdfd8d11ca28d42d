/*
 * Retrofit callback that pages through a series' seasons. Each response is appended to the
 * stalker's season data. Once the count reaches totalItems, the seasons list is built, given an
 * adapter and focused, and the season saved in watch history is selected. Otherwise the next page
 * is requested with the same cmd.
 */
package app.listeners;

import app.category.SeasonAdapter2;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.SeriesNormalDetailsStalker;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesLoadCallback implements Callback<Series> {
    private final SeriesNormalDetailsStalker stalker;
    private final int page;
    private final String cmd;

    public SeriesLoadCallback(SeriesNormalDetailsStalker activity, String cmd) {
        this.stalker = activity;
        // page is fixed at 2 for every instance.
        this.page = 1 + 1;
        this.cmd = cmd;
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            // A null body ends handling with nothing added, and transport failures reach the empty
            // onFailure.
            if (response.body() != null) {
                stalker.series.js.data.addAll(response.body().js.data);
                // keep requesting pages until every season has been loaded
                if (stalker.series.js.data.size() >= stalker.series.js.totalItems) {
                    for (int i = 0; i < stalker.series.js.data.size(); ++i) {
                        stalker.seasons.add(new SeasonInfo(stalker.series.js.data.get(i).getName(), stalker.series.js.data.get(i).getSeries().size(), stalker.series.js.data.get(i).getCmd()));
                    }

                    stalker.seasonsList.setAdapter(new SeasonAdapter2(stalker.seasons));
                    stalker.seasonsList.requestFocus();
                    int i = 0;
                    // Every season is compared, so if several names match, the last match stays
                    // selected. For example, a saved value "2" matches a season named "2" or
                    // "Season 2", but not "Season 02".
                    while (i < stalker.seasons.size()) {
                        // The saved season must match the whole name, with or without "Season ".
                        // An empty saved value leaves the default selection.
                        if (!stalker.watchHistory.getSavedSeason(stalker.seriesDatum.getName()).isEmpty()) {
                            if (stalker.seasons.get(i).getSeasonName().equals(stalker.watchHistory.getSavedSeason(stalker.seriesDatum.getName()))
                                    || stalker.seasons.get(i).getSeasonName().equals("Season " + stalker.watchHistory.getSavedSeason(stalker.seriesDatum.getName()))) {
                                stalker.seasonsList.setSelection(i);
                            }
                        }

                        ++i;
                    }
                } else {
                    // Because page is fixed at 2, this always requests page 3, with a new callback
                    // created inside loadSeries.
                    stalker.loadSeries(page + 1, cmd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
