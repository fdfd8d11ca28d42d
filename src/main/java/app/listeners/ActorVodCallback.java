/*
 * Handles the portal's VOD lookup reply for one movie on an actor page. When playAfterLoad is
 * false, the first result is appended to the static ActorDetailsPage.vodData list and the grid is
 * refreshed or built. If there is no result, the TMDB movie goes into the page's tmdbMovies list
 * instead. When playAfterLoad is true, the first result is sent to the movie player together with
 * up to five vodData entries, and a network failure only shows its message in a toast.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.torrezo.client.ActorDetailsPage;
import com.torrezo.client.Models.MoviesTmdb;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Players.ExoNewMoviesPlayer;

import java.util.Vector;

public final class ActorVodCallback implements Callback<Vod> {
    public final ActorDetailsPage page;
    /**
     * Set from the constructor's third argument. False lists the result on the page, and true
     * opens the player with it.
     */
    public final boolean playAfterLoad;
    public final MoviesTmdb tmdbMovie;

    public ActorVodCallback(ActorDetailsPage page, MoviesTmdb tmdbMovie, boolean fetchMovieMeta) {
        this.page = page;
        playAfterLoad = fetchMovieMeta;
        this.tmdbMovie = tmdbMovie;
    }

    @Override
    public final void onResponse(Call<Vod> call, Response<Vod> response) {
        // An unsuccessful reply or one without a body does nothing, in either mode.
        if (response.body() != null && response.isSuccessful()) {
            // Only the first element of the data list is used, and an empty list counts as the
            // movie not being found on the portal.
            if (response.body().js.data.size() > 0) {
                if (!playAfterLoad) {
                    ActorDetailsPage.vodData.add(response.body().js.getData().get(0));
                    // setupMovieAdapter builds the adapter once, and later results only notify it
                    // that vodData has grown.
                    if (page.gridAdapter!=null) {
                        page.gridAdapter.notifyDataSetChanged();
                    } else {
                        page.setupMovieAdapter();
                    }
                } else {
                    Vector<VodDatum> topMovies = new Vector<>();
                    VodDatum datum = response.body().js.getData().get(0);
                    Intent intent = new Intent(page, ExoNewMoviesPlayer.class);
                    intent.putExtra("vodOrSeries", "vod");
                    intent.putExtra("logo", datum.getScreenshotUri());
                    intent.putExtra("orgName", datum.getName());
                    intent.putExtra("description", datum.getDescription());
                    intent.putExtra("mGenre", datum.getGenresStr());
                    intent.putExtra("mYear", datum.getYear());
                    intent.putExtra("age", datum.getAge());
                    intent.putExtra("catIndex", page.getIntent().getIntExtra("catIndex", 0));
                    intent.putExtra("mIndex", page.getIntent().getIntExtra("mIndex", 0));
                    intent.putExtra("selectedCategory", page.actorName.getText().toString()+"'s Movies");
                    // Copies at most the first five vodData entries: with 3 entries all 3 are
                    // sent, and with 8 entries only indices 0 to 4 are sent.
                    if (ActorDetailsPage.vodData.size() < 5) {
                        for (int i = 0; i < ActorDetailsPage.vodData.size(); i++) {
                            topMovies.add(ActorDetailsPage.vodData.get(i));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            topMovies.add(ActorDetailsPage.vodData.get(i));
                        }
                    }
                    intent.putExtra("topMovies", topMovies);
                    intent.putExtra("selectedMovieChannel", datum);
                    page.startActivity(intent);
                }
            } else {
                // In play mode a missing movie does nothing, and no player opens.
                if (!playAfterLoad) {
                    page.tmdbMovies.add(tmdbMovie);
                    if (page.topMoviesAdapter!=null) {
                        page.topMoviesAdapter.notifyDataSetChanged();
                    } else {
                        ActorDetailsPage.setupTopMoviesList(page);
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(Call<Vod> call, Throwable t) {
        Toast.makeText(page, t.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
