/*
 * Receives one page of a series' seasons from the portal and appends it to the owner's seriesData.
 * While fewer items are collected than the reported total, it requests the next page, so pages
 * load one after another. After the last page it builds one SeasonInfo per entry, shows the list
 * and preselects the season matching the stored name.
 */
package com.torrezo.client;

import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.series.Series;

import app.category.SeasonAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeasonsLoadCallback implements Callback<Series> {
    public final series_season_page_stalker owner;
    /**
     * Page this reply answers; the follow-up request asks for pageNumber + 1.
     */
    public final int pageNumber;
    public final String category;

    public SeasonsLoadCallback(int pageNumber, series_season_page_stalker host, String category) {
        this.owner = host;
        this.pageNumber = pageNumber;
        this.category = category;
    }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        try {
            if (response.body() != null) {
                owner.seriesData.js.data.addAll(response.body().js.data);
                // For example, with totalItems 25 and ten items per page, pages 1 and 2 each
                // request another page, and page 3 brings the size to 25.
                if (owner.seriesData.js.data.size() < response.body().js.totalItems) {
                    owner.loadSeriesPage(pageNumber + 1, category);
                } else {
                    // Appended in the order of seriesData.js.data, so one index selects matching
                    // entries in both lists.
                    for (int i = 0; i < owner.seriesData.js.data.size(); i++) {
                        owner.seasons.add(new SeasonInfo(owner.seriesData.js.data.get(i).name, owner.seriesData.js.data.get(i).getSeries().size(), owner.seriesData.js.data.get(i).getCmd()));
                    }

                    owner.seasonsList.setAdapter(new SeasonAdapter2(owner.seasons));
                    owner.seasonsList.requestFocus();
                    // Preselects the season whose name equals the stored season name, with or
                    // without "Season ". An empty stored name selects nothing.
                    for (int i = 0; i < owner.seasons.size(); i++) {

                        if (!owner.nameFormatter.getSeasonName(owner.selectedSeries.getName()).isEmpty()) {
                            String S = owner.seasons.get(i).getSeasonName();
                            if (S.equals(owner.nameFormatter.getSeasonName(owner.selectedSeries.getName())) || S.equals("Season " + owner.nameFormatter.getSeasonName(owner.selectedSeries.getName()))) {
                                // A later match overwrites an earlier one, so the last matching
                                // season stays selected.
                                owner.selectedSeason = i;
                                owner.seasonsList.setSelection(i);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {

    }
}
