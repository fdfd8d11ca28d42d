/*
 * Handles the series detail reply for one series in an M3U series screen. Each completion clears
 * the activity's detailRequested flag; if the user has picked another series meanwhile, the reply
 * is dropped and a fresh request is sent for the current pick. Otherwise the JSON body fills
 * release date, plot, genre, backdrops and seasons on selectedSeries, picks a trailer, tmdb or
 * name lookup, and finally shows the details.
 */
package app.listeners;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.NormalSeriesM3uII;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesDetailsResponseHandler implements Callback<String> {
    public final NormalSeriesM3uII activity;
    public final SeriesChannels channels;

    public SeriesDetailsResponseHandler(NormalSeriesM3uII normalSeriesM3uII, SeriesChannels seriesChannels) {
        this.activity = normalSeriesM3uII;
        this.channels = seriesChannels;
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Clearing the flag on failure lets a later selection request details again.
        this.activity.detailRequested = false;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            NormalSeriesM3uII normalSeriesM3uII = this.activity;
            normalSeriesM3uII.detailRequested = false;
            // Another series was selected meanwhile: load that one instead
            if (!Objects.equals(this.channels.getSeriesId(), this.activity.selectedSeries.getSeriesId())) {
                NormalSeriesM3uII normalSeriesM3uII2 = this.activity;
                // The flag is set again because a new request is now in flight.
                normalSeriesM3uII2.detailRequested = true;
                NormalSeriesM3uII.fetchSeriesDetails(normalSeriesM3uII2, normalSeriesM3uII2.selectedSeries);
                return;
            }
            NormalSeriesM3uII normalSeriesM3uII3 = this.activity;
            // An unsuccessful or empty reply leaves the flag cleared and shows nothing.
            if (response.body() != null && response.isSuccessful()) {
                // A missing "episodes" or "info" object throws and lands in the catch below.
                JSONObject jSONObject = new JSONObject(response.body());
                JSONObject jSONObject2 = jSONObject.getJSONObject("episodes");
                JSONObject jSONObject3 = jSONObject.getJSONObject("info");
                // Missing or empty text fields become "N/A".
                normalSeriesM3uII3.selectedSeries.setReleaseDate(jSONObject3.has("releaseDate") && !jSONObject3.getString("releaseDate").isEmpty() ? jSONObject3.getString("releaseDate") : "N/A");
                normalSeriesM3uII3.selectedSeries.setPlot(jSONObject3.has("plot") && !jSONObject3.getString("plot").isEmpty() ? jSONObject3.getString("plot") : "N/A");
                normalSeriesM3uII3.selectedSeries.setGenre(jSONObject3.has("genre") && !jSONObject3.getString("genre").isEmpty() ? jSONObject3.getString("genre") : "N/A");
                // getJSONArray throws if backdrop_path is absent or not an array, aborting the
                // rest; an empty array keeps the series's previous backdrops.
                JSONArray jSONArray = jSONObject3.getJSONArray("backdrop_path");
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    arrayList.add(jSONArray.getString(i));
                }
                if (jSONArray.length() > 0) {
                    normalSeriesM3uII3.selectedSeries.setBackdrop_path(arrayList);
                }
                // Each season key is passed to setNumberOfSeasons in turn, so the value kept is
                // the one the key iterator yields last.
                jSONObject2.keys().forEachRemaining(new Consumer() {
                    @Override
                    public final void accept(Object seasonKey) {
                        SeriesDetailsResponseHandler.this.activity.selectedSeries.setNumberOfSeasons((String) seasonKey);
                    }
                });
                // A non-empty trailer key wins: the tmdb and name lookups are then skipped.
                if (jSONObject3.has("youtube_trailer") && !jSONObject3.getString("youtube_trailer").isEmpty()) {
                    String string = jSONObject3.getString("youtube_trailer");
                    if (string != null && !string.isEmpty()) {
                        // The trailer task is scheduled after trailerDelay only when neither the
                        // category list nor the search field has focus.
                        if (!normalSeriesM3uII3.categoryList.hasFocus() && !normalSeriesM3uII3.searchEdit.hasFocus()) {
                            NormalSeriesM3uII normalSeriesM3uII4 = this.activity;
                            normalSeriesM3uII4.handler.postDelayed(normalSeriesM3uII4.liveCheckTask, normalSeriesM3uII4.trailerDelay);
                        }
                    }
                } else if (jSONObject3.has("tmdb") && !jSONObject3.getString("tmdb").isEmpty()) {
                    normalSeriesM3uII3.selectedSeries.setTmdbId(jSONObject3.getString("tmdb"));
                    // With a tmdb id the lookup gets an empty name; without one, the branch below
                    // sends the name and an empty id.
                    NormalSeriesM3uII.postEvent(normalSeriesM3uII3, "", jSONObject3.getString("tmdb"));
                } else {
                    NormalSeriesM3uII normalSeriesM3uII5 = this.activity;
                    NormalSeriesM3uII.postEvent(normalSeriesM3uII5, normalSeriesM3uII5.selectedSeries.getName(), "");
                }
                NormalSeriesM3uII normalSeriesM3uII6 = this.activity;
                NormalSeriesM3uII.showSeriesDetails(normalSeriesM3uII6, normalSeriesM3uII6.selectedSeries);
            }
        } catch (Exception e) {
            // Any parse error resets the flag so the user can pick again.
            this.activity.detailRequested = false;
            e.printStackTrace();
        }
    }
}
