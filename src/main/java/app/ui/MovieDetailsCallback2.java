package app.ui;

import android.view.View;

import app.util.DateFormatter;

import com.torrezo.client.ClassicMoviesStalker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * TMDB details of the movie selected on the classic Stalker movies page. An answer for a movie that
 * is no longer selected asks again for the current one. Release date, runtime, genres, tagline,
 * trailers, images and credits are merged into currentMovie and shown on the page.
 */
public final class MovieDetailsCallback2 implements Callback<String> {
    public final ClassicMoviesFragment fragment;
    public final String movieName;
    public final String tmdbId;

    public MovieDetailsCallback2(ClassicMoviesFragment fragment, String movieName, String tmdbId) {
        this.fragment = fragment;
        this.movieName = movieName;
        this.tmdbId = tmdbId;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        fragment.loading = false;
        try {
            if (!movieName.equalsIgnoreCase("") && !movieName.equalsIgnoreCase(fragment.selectedVod.getoName())) {
                ClassicMoviesFragment.loadTmdbInfo(fragment, fragment.selectedVod.getoName(), "");
                return;
            }
            if (!tmdbId.equalsIgnoreCase("") && fragment.currentMovie.getInfo().getTmdbId() != 0
                    && !tmdbId.equalsIgnoreCase(String.valueOf(fragment.currentMovie.getInfo().getTmdbId()))) {
                ClassicMoviesFragment.loadTmdbInfo(fragment, "", String.valueOf(fragment.currentMovie.getInfo().getTmdbId()));
                return;
            }
            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                JSONObject details = new JSONObject(response.body()).getJSONObject("details");
                if (details.has("release_date")) {
                    fragment.currentMovie.getInfo().setReleasedate(details.getString("release_date"));
                }
                if (details.has("runtime") && details.getInt("runtime") > 0) {
                    int runtime = details.getInt("runtime");
                    fragment.currentMovie.getInfo().setDuration(runtime < 60 ? runtime + "m" : (runtime / 60) + "h " + (runtime % 60) + "m");
                }
                if (details.has("genres")) {
                    List<String> names = new ArrayList<>();
                    JSONArray genres = details.getJSONArray("genres");
                    for (int i = 0; i < genres.length(); i++) {
                        names.add(genres.getJSONObject(i).getString("name"));
                    }
                    fragment.currentMovie.getInfo().setGenre(String.valueOf(names).replace("[", "").replace("]", ""));
                }
                if ((fragment.currentMovie.getInfo().getPlot() == null || fragment.currentMovie.getInfo().getPlot().isEmpty()) && details.has("overview")) {
                    fragment.currentMovie.getInfo().setPlot(details.getString("overview"));
                }
                if (details.has("videos") && details.getJSONObject("videos").getJSONArray("results").length() > 0) {
                    fragment.currentMovie.getInfo().setYoutube_trailer(details.getJSONObject("videos").getJSONArray("results").toString());
                }
                if (details.has("images")) {
                    fragment.currentMovie.getInfo().setMediaJson(details.getJSONObject("images").toString());
                }
                if (details.has("credits")) {
                    fragment.currentMovie.getInfo().setCreditsJson(details.getJSONObject("credits").toString());
                }
                ClassicMoviesStalker page = (ClassicMoviesStalker) fragment.getActivity();
                page.tagLineText.setText(details.has("tagline") ? details.getString("tagline") : "");
                page.tagLineText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showInfo();
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        fragment.loading = false;
        showInfo();
    }

    /** Shows what is known of the movie, with "N/A" for what is missing. */
    public final void showInfo() {
        try {
            ClassicMoviesStalker page = (ClassicMoviesStalker) fragment.getActivity();
            page.movieNameText.setText(fragment.selectedVod.getName() != null ? fragment.selectedVod.getName() : "N/A");
            page.ratingText.setText(textOrNa(fragment.currentMovie.getInfo().getRating()));
            String plot = fragment.currentMovie.getInfo().getPlot();
            page.descriptionText.setText(plot != null && !plot.isEmpty() ? plot : "No Description Available");
            page.movieInfoText.setText(textOrNa(fragment.currentMovie.getInfo().getGenre()));
            page.durationText.setText(textOrNa(fragment.currentMovie.getInfo().getDuration()));
            String date = fragment.currentMovie.getInfo().getReleasedate();
            page.yearText.setText(date != null && !date.isEmpty() ? DateFormatter.formatDate(date) : "N/A");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String textOrNa(String text) {
        return text != null && !text.isEmpty() ? text : "N/A";
    }
}
