/*
 * Retrofit callback for a series lookup. Each path in which the fragment's series is not null ends
 * by calling loadDetails on the host. On a successful response with a body, it first stores
 * totalItems as the season count. When a tmdb_id exists, details are requested by that id with an
 * empty title, and otherwise by the series name with an empty id. After a network failure the name
 * is always used.
 */
package app.ui;

import com.torrezo.client.Models.Stalker.series.Series;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/** Series info lookup -> stores the season count and loads the series details. */
public final class SeriesCallback2 implements Callback<Series> {
    public final SeriesDetailsFragment3 fragment;

    public SeriesCallback2(SeriesDetailsFragment3 fragment) { this.fragment = fragment; }

    @Override
    public void onResponse(Call<Series> call, Response<Series> response) {
        String title;
        try {
            if (response.isSuccessful() && response.body() != null) {
                Series series = response.body();
                // totalItems is stored as text, so 4 becomes "4".
                fragment.series.setNumberOfSeasons(String.valueOf(series.js.totalItems));
                if (fragment.series == null) {
                    return;
                }
                // An id takes priority. loadDetails gets an empty title and the id as text;
                // without an id it gets the name and an empty id.
                if (fragment.series.tmdb_id != null) {
                    title = "";
                    fragment.loadDetails(title, fragment.series.tmdb_id.toString());
                } else {
                    fragment.loadDetails(fragment.series.getName(), "");
                }
            } else {
                title = "";
                // An unsuccessful status or an empty body skips the season count but still loads
                // details in the same way.
                if (fragment.series == null) {
                    return;
                }
                if (fragment.series.tmdb_id != null) {
                    fragment.loadDetails(title, fragment.series.tmdb_id.toString());
                } else {
                    fragment.loadDetails(fragment.series.getName(), "");
                }
            }
        } catch (Exception e) {
            // If any step above throws, the same choice between id and name is still made, as long
            // as series exists.
            if (fragment.series != null) {
                if (fragment.series.tmdb_id != null) {
                    fragment.loadDetails("", fragment.series.tmdb_id.toString());
                } else {
                    fragment.loadDetails(fragment.series.getName(), "");
                }
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<Series> call, Throwable t) {
        // Only the name is used here, even when tmdb_id is set.
        if (fragment.series != null) {
            fragment.loadDetails(fragment.series.getName(), "");
        }
    }
}
