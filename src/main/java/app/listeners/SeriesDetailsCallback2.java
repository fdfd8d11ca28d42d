package app.listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.SeriesNormalDetailsM3u;

import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the series-info response: fills release date, plot, genre, backdrops and seasons on
 * m3u.series, then asks for episodes by tmdb id or by series name.
 */
public final class SeriesDetailsCallback2 implements Callback<String> {
    public final SeriesNormalDetailsM3u m3u;
    public final SeriesChannels channels;

    public SeriesDetailsCallback2(SeriesNormalDetailsM3u m3u, SeriesChannels channels) {
        this.m3u = m3u;
        this.channels = channels;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A response for a series other than the one now shown is dropped, and seasons are
            // loaded again for the current series.
            if (!Objects.equals(channels.getSeriesId(), m3u.series.getSeriesId())) {
                m3u.loadSeasons(m3u.series);
                return;
            }
            m3u.seriesJson = response.body();
            // A missing "episodes", "info" or "backdrop_path" throws here or below, and the catch
            // then falls back to a name-based episode load.
            JSONObject json = new JSONObject(response.body());
            JSONObject episodes = json.getJSONObject("episodes");
            JSONObject info = json.getJSONObject("info");

            // An absent or empty field becomes "N/A", and the same rule applies to plot and genre.
            String releaseDate = info.has("releaseDate") && !info.getString("releaseDate").isEmpty() ? info.getString("releaseDate") : "N/A";
            m3u.series.setReleaseDate(releaseDate);

            String description = info.has("plot") && !info.getString("plot").isEmpty() ? info.getString("plot") : "N/A";
            m3u.series.setPlot(description);

            String genre = info.has("genre") && !info.getString("genre").isEmpty() ? info.getString("genre") : "N/A";
            m3u.series.setGenre(genre);

            JSONArray stringArray = info.getJSONArray("backdrop_path");
            ArrayList<String> backdrops = new ArrayList<>();

            for (int i = 0; i < stringArray.length(); i++) {
                backdrops.add(stringArray.getString(i));
            }
            // An empty backdrop array keeps the series' existing backdrops.
            if (stringArray.length() > 0) {
                m3u.series.setBackdrop_path(backdrops);
            }
            // setNumberOfSeasons is called once for every season key.
            episodes.keys().forEachRemaining(new Consumer<String>() {
                @Override
                public void accept(String key) {
                    m3u.series.setNumberOfSeasons(key);
                }
            });


            if (info.has("tmdb") && !info.getString("tmdb").isEmpty()) {
                m3u.series.setTmdbId(info.getString("tmdb"));
                ConnectivityManager cm = (ConnectivityManager) m3u.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                // With a tmdb id but no connected network, no episode load is started.
                if (isConnected) {
                    SeriesNormalDetailsM3u.loadEpisodes(m3u, "", info.getString("tmdb"));
                }
            } else {
                SeriesNormalDetailsM3u.loadEpisodes(m3u, m3u.series.getName(), "");
            }

        } catch (Exception e) {
            SeriesNormalDetailsM3u.loadEpisodes(m3u, m3u.series.getName(), "");
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A failed request still loads episodes, by series name with an empty tmdb id.
        SeriesNormalDetailsM3u.loadEpisodes(m3u, m3u.series.getName(), "");
    }
}
