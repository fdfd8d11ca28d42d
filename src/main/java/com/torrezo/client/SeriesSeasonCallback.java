/*
 * Collects a series' season list from the portal page by page, then fills the season page with it.
 * Each response's items are appended to the page's shared seriesData. While fewer items are held
 * than the reported total and the latest page was not empty, it asks the page to load the next
 * page number with the same key. When paging ends it turns every collected item into a SeasonInfo,
 * shows them in the seasons list and selects the season whose name matches the one stored for the
 * series.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import app.category.SeasonAdapter2;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.series.Series;

public final class SeriesSeasonCallback implements Callback<Series> {
    /**
     * Page number this callback's request asked for; the follow-up request uses pageIndex + 1.
     */
    public final int pageIndex;
    public final series_season_page_formal_stalker seasonPage;
    /**
     * Series id passed back unchanged to each follow-up page request.
     */
    public final String seasonKey;

    public SeriesSeasonCallback(int pageIndex, series_season_page_formal_stalker seasonPage, String seasonKey) {
        this.seasonPage = seasonPage;
        this.pageIndex = pageIndex;
        this.seasonKey = seasonKey;
    }

    @Override
    public final void onResponse(Call<Series> call, Response<Series> response) {
        try {
            if (response.body() != null) {
                seasonPage.seriesData.js.data.addAll(response.body().js.data);
                // The empty-page check ends paging when the server reports a larger total than it
                // returns. For example, a total of 25 with pages of 10 requests pages 2 and 3,
                // then builds the list once 25 items are held.
                if (seasonPage.seriesData.js.data.size() < response.body().js.totalItems
                        && !response.body().js.data.isEmpty()) {
                    seasonPage.loadSeasons(pageIndex + 1, seasonKey);
                } else {
                    for (int i = 0; i < seasonPage.seriesData.js.data.size(); i++) {
                        // Each SeasonInfo takes the item's name, its episode count (the size of
                        // getSeries()) and its command string, in the same order as seriesData, so
                        // one index addresses the same season in both lists.
                        seasonPage.seasons.add(new SeasonInfo(
                                seasonPage.seriesData.js.data.get(i).getName(),
                                seasonPage.seriesData.js.data.get(i).getSeries().size(),
                                seasonPage.seriesData.js.data.get(i).getCmd()
                        ));
                    }
                    seasonPage.seasonsList.setAdapter(new SeasonAdapter2(seasonPage.seasons));
                    seasonPage.seasonsList.requestFocus();
                    for (int i = 0; i < seasonPage.seasons.size(); i++) {
                        // An empty stored season name skips matching, so the list keeps its
                        // default selection.
                        if (!seasonPage.nameNormalizer.getSeasonName(seasonPage.selectedSeries.getName()).isEmpty()) {
                            if (seasonPage.seasons.get(i).getSeasonName().equals(seasonPage.nameNormalizer.getSeasonName(seasonPage.selectedSeries.getName()))
                                    || seasonPage.seasons.get(i).getSeasonName().equals("Season " + seasonPage.nameNormalizer.getSeasonName(seasonPage.selectedSeries.getName()))) {
                                seasonPage.selectedSeasonIndex = i;
                                seasonPage.seasonsList.setSelection(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An error while handling a page ends the paging. Items already
            // appended are kept.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<Series> call, Throwable th) {
        // A failed request ends the paging instead of moving on to the next page number.
        th.printStackTrace();
    }
}
