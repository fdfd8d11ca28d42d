/*
 * Fills in the details of the series currently selected on NormalSeriesM3u from a series-info JSON
 * reply. detailRequested is cleared on every reply or failure. It is set again when the reply
 * belongs to a series that is no longer selected, and details are then requested for the current
 * selection. A matching reply copies release date, plot, genre, backdrops and season keys into
 * selectedSeries. It then schedules the trailer or looks up extra data by tmdb id or by name, and
 * finally shows the details.
 */
package com.torrezo.client;

import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import com.torrezo.client.Models.M3u.SeriesChannels;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SeriesInfoCallback implements Callback<String> {
    public final SeriesChannels channels;
    public final NormalSeriesM3u seriesM3u;

    public SeriesInfoCallback(NormalSeriesM3u normalSeriesM3u, SeriesChannels seriesChannels) {
        this.seriesM3u = normalSeriesM3u;
        this.channels = seriesChannels;
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {
        this.seriesM3u.detailRequested = false;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            this.seriesM3u.detailRequested = false;
            // The selection may have changed while the request was running, so a reply for another
            // series id is discarded and a fresh request is made for the current one.
            if (!Objects.equals(this.channels.getSeriesId(), this.seriesM3u.selectedSeries.getSeriesId())) {
                this.seriesM3u.detailRequested = true;
                NormalSeriesM3u normalSeriesM3u = this.seriesM3u;
                NormalSeriesM3u.loadSeriesDetails(normalSeriesM3u, normalSeriesM3u.selectedSeries);
            } else if (response.body() != null && response.isSuccessful()) {
                JSONObject jSONObject = new JSONObject(response.body());
                JSONObject jSONObject2 = jSONObject.getJSONObject("episodes");
                JSONObject seriesInfo = jSONObject.getJSONObject("info");
                // A missing or empty field becomes "N/A"; for example, {"plot":""} gives a plot of
                // "N/A".
                this.seriesM3u.selectedSeries.setReleaseDate((!seriesInfo.has("releaseDate") || seriesInfo.getString("releaseDate").isEmpty()) ? "N/A" : seriesInfo.getString("releaseDate"));
                this.seriesM3u.selectedSeries.setPlot((!seriesInfo.has("plot") || seriesInfo.getString("plot").isEmpty()) ? "N/A" : seriesInfo.getString("plot"));
                this.seriesM3u.selectedSeries.setGenre((!seriesInfo.has("genre") || seriesInfo.getString("genre").isEmpty()) ? "N/A" : seriesInfo.getString("genre"));
                // getJSONArray throws if "backdrop_path" is missing or not an array; everything
                // below is then skipped and only detailRequested is cleared.
                JSONArray jSONArray = seriesInfo.getJSONArray("backdrop_path");
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
                // An empty array leaves selectedSeries with the backdrop list it already had.
                if (jSONArray.length() > 0) {
                    this.seriesM3u.selectedSeries.setBackdrop_path(arrayList);
                }
                // setNumberOfSeasons is called once for each key of the "episodes" object, in
                // iteration order.
                jSONObject2.keys().forEachRemaining(new Consumer() {
                    @Override
                    public void accept(Object seasonKey) {
                        String str = (String) seasonKey;
                        SeriesInfoCallback.this.seriesM3u.selectedSeries.setNumberOfSeasons(str);
                    }
                });
                if (seriesInfo.has("youtube_trailer") && !seriesInfo.getString("youtube_trailer").isEmpty()) {
                    String string = seriesInfo.getString("youtube_trailer");
                    if (string != null && !string.isEmpty()) {
                        NormalSeriesM3u normalSeriesM3u2 = this.seriesM3u;
                        normalSeriesM3u2.trailerUrl = string;
                        // The trailer is scheduled after trailerDelayMs only while neither the
                        // category list nor the search box has focus.
                        if (!normalSeriesM3u2.categoryList.hasFocus() && !this.seriesM3u.searchEdit.hasFocus()) {
                            this.seriesM3u.trailerHandler.postDelayed(this.seriesM3u.trailerVolumeTask, this.seriesM3u.trailerDelayMs);
                        }
                    }
                } else if (seriesInfo.has("tmdb") && !seriesInfo.getString("tmdb").isEmpty()) {
                    this.seriesM3u.selectedSeries.setTmdbId(seriesInfo.getString("tmdb"));
                    NormalSeriesM3u normalSeriesM3u3 = this.seriesM3u;
                    NormalSeriesM3u.loadTvCategory(normalSeriesM3u3, "", seriesInfo.getString("tmdb"));
                } else {
                    NormalSeriesM3u normalSeriesM3u4 = this.seriesM3u;
                    NormalSeriesM3u.loadTvCategory(normalSeriesM3u4, normalSeriesM3u4.selectedSeries.getName(), "");
                }
                // This runs after whichever trailer or lookup branch was taken above.
                NormalSeriesM3u normalSeriesM3u5 = this.seriesM3u;
                NormalSeriesM3u.showSeriesDetails(normalSeriesM3u5, normalSeriesM3u5.selectedSeries);
                this.seriesM3u.seriesAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // A parse error also clears the flag, so a later selection can request details again.
            this.seriesM3u.detailRequested = false;
            e.printStackTrace();
        }
    }
}
