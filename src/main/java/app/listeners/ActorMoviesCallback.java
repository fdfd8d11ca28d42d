/*
 * Handles the reply to a request for movie channels. The returned channels are stored on the page,
 * then a background thread matches up to twenty JSON title entries against them by
 * case-insensitive substring. A title with at least one matching channel adds its first match to
 * the static movieChannels list. A title with no match is kept as a MoviesTmdb entry in
 * tmdbMovies. When matching ends, the UI thread builds the adapters and swaps loaders for the
 * grid; a missing body or a failed call only shows the grid and hides one loader.
 */
package app.listeners;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.MoviesTmdb;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import android.view.View;

public final class ActorMoviesCallback implements Callback<ArrayList<MovieChannels>> {

    public final ActorDetailsPage page;
    /**
     * JSON objects read by index; each needs an original_title string to be matched and may carry
     * a release_date.
     */
    public final JSONArray array;

    public ActorMoviesCallback(ActorDetailsPage page, JSONArray array) {
        this.page = page;
        this.array = array;
    }

    @Override
    public final void onResponse(Call<ArrayList<MovieChannels>> call,
                        Response<ArrayList<MovieChannels>> response) {
        if (response.body() != null) {
            page.channelList.addAll(response.body());
            // Matching runs off the main thread and only writes the page's lists; views are
            // touched only inside the runOnUiThread block below, as Android requires.
            new Thread(new Runnable() {
                public final void run() {
                    try {
                        // Stops after index 19, at the array's end, or once movieChannels holds
                        // more than 20 entries; the size is checked before each title and a title
                        // adds at most one channel, so 20 can become 21 before the loop stops.
                        for (int i = 0; i < array.length() && i <= 19 && ActorDetailsPage.movieChannels.size() <= 20; i++) {
                            if (array.getJSONObject(i).isNull("original_title")) {
                                continue;
                            }
                            // Cleared for each title so it holds only that title's matches; its
                            // size decides both whether the first match is recorded and whether
                            // the title counts as unmatched.
                            page.filteredChannels.clear();
                            MoviesTmdb moviesTmdb = new MoviesTmdb(
                                    array.getJSONObject(i).getString("original_title"),
                                    array.getJSONObject(i).optString("release_date")
                            );
                            for (int j = 0; j < page.channelList.size(); j++) {
                                // Trimmed, lower-cased substring test, so the title "Heat" matches
                                // a channel named "heat (1995)" but also one named "Heated".
                                if (page.channelList.get(j).getName().trim().toLowerCase()
                                        .contains(moviesTmdb.getTitle().trim().toLowerCase())) {
                                    page.filteredChannels.add(page.channelList.get(j));
                                    if (page.filteredChannels.size() == 1) {
                                        ActorDetailsPage.movieChannels.add(page.channelList.get(j));
                                    }
                                }
                            }
                            // No channel name contained the title, so it is kept as a TMDB-only
                            // entry.
                            if (page.filteredChannels.isEmpty()) {
                                page.tmdbMovies.add(moviesTmdb);
                            }
                        }
                        page.runOnUiThread(new Runnable() {
                            public final void run() {
                                // Adapters are set up only after every title is processed, so they
                                // see the finished lists.
                                page.setupMovieAdapter();
                                ActorDetailsPage.setupTopMoviesList(page);
                                page.topMoviesGrid.setVisibility(View.VISIBLE);
                                page.foundMoviesLoader.setVisibility(View.GONE);
                                page.topMoviesLoader.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        // Any JSON error ends the whole loop and skips the UI update, so the
                        // loaders stay visible.
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Only foundMoviesLoader is hidden here; topMoviesLoader keeps its current visibility.
            page.topMoviesGrid.setVisibility(View.VISIBLE);
            page.foundMoviesLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<MovieChannels>> call, Throwable th) {
        page.topMoviesGrid.setVisibility(View.VISIBLE);
        page.foundMoviesLoader.setVisibility(View.GONE);
    }
}
