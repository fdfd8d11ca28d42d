package app.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the series info response into host.series, then asks for TMDB details by id when "tmdb"
 * is present, otherwise by the series name.
 */
public final class EpisodeInfoCallback implements Callback<String> {
    public final SeriesDetailFragment2 host;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // The raw body is stored before parsing, so it is kept even when the parsing below
            // fails.
            this.host.seriesInfoJson = response.body();
            JSONObject responseJson;
            // A missing "info", "backdrop_path" or "episodes" key throws JSONException. The catch
            // then falls back to a lookup by name.
            responseJson = new JSONObject(response.body());
            // create a JSONObject from the response body
            JSONObject infoJson = responseJson.getJSONObject("info");
            // get the "info" object from the JSONObject
            this.host.series.setReleaseDate(
                    infoJson.has("releaseDate") 
                            && !infoJson.getString("releaseDate").isEmpty() ?
                    infoJson.getString("releaseDate") : "N/A"
            );
            // get the "releaseDate" value from the "info" object, if it exists and is not empty, and set it to the "releaseDate" property of a series object, otherwise set it to "N/A"
            this.host.series.setPlot(
                    infoJson.has("plot") 
                            && !infoJson.getString("plot").isEmpty() ?
                    infoJson.getString("plot") : "N/A"
            );
            // same as above for "plot" value
            this.host.series.setGenre(
                    infoJson.has("genre") 
                            && !infoJson.getString("genre").isEmpty() ?
                    infoJson.getString("genre") : "N/A"
            );
            // same as above for "genre" value
            JSONArray backdropArray = infoJson.getJSONArray("backdrop_path");
            // get the "backdrop_path" array from the "info" object
            ArrayList<String> backdropPaths = new ArrayList<>();
            // create a new ArrayList<String> object
            for (int index = 0; index < backdropArray.length(); index++) {
                backdropPaths.add(backdropArray.getString(index));
            }
            // get all string values from the "backdrop_path" array and store them in the backdropPaths object
            if (backdropArray.length() > 0) {
                this.host.series.setBackdrop_path(backdropPaths);
            }
            // set the "backdrop_path" property of the series object to the backdropPaths object
            responseJson.getJSONObject("episodes").keys().forEachRemaining(new Consumer() {
                @Override
                public final void accept(Object obj) {
                    // This runs once per key, so the value left set is the last key iterated.
                    EpisodeInfoCallback.this.host.series.setNumberOfSeasons(
                            (String) obj
                    );
                }
                // set the "numberOfSeasons" property of the series object to the key of the "episodes" object
            });
            if (infoJson.has("tmdb") && !infoJson.getString("tmdb").isEmpty()) {
                this.host.series.setTmdbId(infoJson.getString("tmdb"));
                // With a tmdb id but no connected network, no TMDB lookup is made at all, not even
                // the name fallback.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.host.getActivity().getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                boolean networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                if (networkAvailable) {
                    this.host.loadDetailsFromTmdb("", infoJson.getString("tmdb"));
                }
                // load details from tmdb using the tmdb id, if network is available
            } else {
                this.host.loadDetailsFromTmdb(this.host.series.getName(), "");
                // load details from tmdb using the series name, if tmdb id does not exist
            }
        } catch (Exception e) {
            // After any failure above, including one thrown by a lookup, a name lookup is tried
            // once. Its own failure is only printed.
            try {
                this.host.loadDetailsFromTmdb(this.host.series.getName(), "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        // A failed request still falls back to a lookup by name before the failure is logged.
        this.host.loadDetailsFromTmdb(this.host.series.getName(), "");
        app.util.ErrorLogger.logThrowable(
                t,
                new StringBuilder().append("onFailure: "),
                "exception"
        );
    }

    public EpisodeInfoCallback(SeriesDetailFragment2 seriesDetailFragment2) {
        this.host = seriesDetailFragment2;
    }
}
