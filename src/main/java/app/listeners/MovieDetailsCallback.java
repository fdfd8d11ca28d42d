/*
 * Handles the Retrofit reply to a movie-details request from FormalMoviesM3u and fills that
 * screen's detail panel from the JSON "details" object. It first checks that the reply still
 * matches the movie selected on screen. If it doesn't, it starts a new fetch for the current
 * selection and drops this reply. A usable reply is written both to the views and to
 * selectedMovie's info, and the DetailsFragment built at the end receives that same selectedMovie.
 * Error bodies, thrown exceptions and network failures each fall back to the data selectedMovie
 * already holds, while streamRequested marks a follow-up request as pending.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.R;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import app.ui.DetailsFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Made once per request with the screen plus the name and id that request used; onResponse
 * compares both against the screen's current selection.
 */
public final class MovieDetailsCallback implements Callback<String> {
    /**
     * Screen whose views and selection this callback reads and updates. Retrofit on Android
     * delivers these callbacks on the main thread, which lets them touch views directly.
     */
    public final FormalMoviesM3u movie;

    /**
     * Name the reply belongs to; an empty value skips the name check.
     */
    public final String movieName;

    /**
     * Id text the reply belongs to; an empty value skips the id check.
     */
    public final String tmdbIdText;

    public MovieDetailsCallback(FormalMoviesM3u formalMoviesM3u, String s, String s1) {
        movie = formalMoviesM3u;
        movieName = s;
        tmdbIdText = s1;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Cleared up front; both stale-reply branches set it again just before refetching.
            movie.streamRequested = false;

            // The selection changed while loading: request the details of the current movie instead
            if (!movieName.equalsIgnoreCase("") && !movieName.equalsIgnoreCase(movie.selectedChannel.getName())) {
                // Marks a request as pending, then asks again by the current channel name, and
                // this reply updates no view. Names compare case-insensitively, so "Alien" and
                // "alien" count as the same movie.
                movie.streamRequested = true;
                FormalMoviesM3u.fetchMovieDetails(movie, "", movie.selectedChannel.getName());
            } else if (!tmdbIdText.equalsIgnoreCase("") && movie.selectedMovie.getInfo().getTmdbId() != 0 && !tmdbIdText.equalsIgnoreCase(String.valueOf(movie.selectedMovie.getInfo().getTmdbId()))) {
                movie.streamRequested = true;
                FormalMoviesM3u.fetchMovieDetails(movie, String.valueOf(movie.selectedMovie.getInfo().getTmdbId()), "");
            } else {
                // Age is never read from the reply, so it shows N/A on every path.
                movie.ageText.setText("N/A");
                // A non-2xx status or a null body goes to the fallback branch that restores the
                // stored info.
                if (response.isSuccessful() && response.body() != null) {
                    // This throws JSONException when the body isn't JSON or lacks "details", and
                    // the outer catch then shows the stored info.
                    JSONObject jsonobject = (new JSONObject(response.body())).getJSONObject("details");
                    if (jsonobject.has("release_date")) {
                        // The year view is filled only while it still shows N/A, but the raw date
                        // is stored on the info either way.
                        if (movie.yearText.getText().toString().equalsIgnoreCase("N/A")) {
                            movie.yearText.setText(DateFormatter.formatReleaseDate(jsonobject.getString("release_date")));
                        }
                        (movie.selectedMovie.getInfo()).setReleasedate(jsonobject.getString("release_date"));
                    }
                    if (jsonobject.has("videos")) {
                        // The whole results array is stored as text; further below, the first
                        // entry's key is read again to schedule the trailer.
                        JSONArray videoResults = jsonobject.getJSONObject("videos").getJSONArray("results");
                        if (videoResults.length() > 0) {
                            (movie.selectedMovie.getInfo()).setYoutube_trailer(videoResults.toString());
                        }
                    }
                    if (jsonobject.has("runtime")) {
                        int i;
                        int j;
                        // For example, runtime 45 gives "45m", and runtime 135 gives "2h 15m" on
                        // screen and "2h 15 min." in the info. Runtimes under 60 leave the info's
                        // duration unchanged.
                        if (jsonobject.getInt("runtime") < 60) {
                            movie.movieDuration = "" + jsonobject.getInt("runtime");
                            // An empty duration view stays empty, so the view's current text
                            // decides whether it is updated.
                            if (!movie.durationText.getText().toString().isEmpty()) {
                                movie.durationText.setText(jsonobject.getInt("runtime") + "m");
                            }
                        } else {
                            // In both branches, movieDuration holds the raw minute count as text.
                            movie.movieDuration = "" + jsonobject.getInt("runtime");
                            i = jsonobject.getInt("runtime") % 60;
                            j = jsonobject.getInt("runtime") / 60;
                            if (!movie.durationText.getText().toString().isEmpty()) {
                                movie.durationText.setText(j + "h " + i + "m");
                            }
                            movie.selectedMovie.getInfo().setDuration(j + "h " + i + " min.");
                        }
                    }
                    if (jsonobject.has("tagline")) {
                        movie.tagLineText.setVisibility(View.VISIBLE);
                        // The fade length comes from the screen's retryDelay field, as with every
                        // fade in this class.
                        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.tagLineText);
                        movie.tagLineText.setText(jsonobject.getString("tagline"));
                    } else {
                        // Without a tagline the text is emptied, but the view's visibility is left
                        // as it was.
                        movie.tagLineText.setText("");
                    }
                    if (jsonobject.has("genres")) {
                        ArrayList<String> arraylist1 = new ArrayList();
                        JSONArray genres = jsonobject.getJSONArray("genres");
                        for (int k = 0; k < genres.length(); k++) {
                            arraylist1.add(genres.getJSONObject(k).getString("name"));
                        }
                        // The list's toString gives "[Action, Drama]", and stripping the brackets
                        // leaves "Action, Drama"; the same text goes to the view and the info.
                        movie.genresText.setText(arraylist1.toString().replace("[", "").replace("]", ""));
                        movie.selectedMovie.getInfo().setGenre(arraylist1.toString().replace("[", "").replace("]", ""));
                    }
                    if (jsonobject.has("images")) {
                        // The whole images object is kept on the info before any logo handling.
                        movie.selectedMovie.getInfo().setMediaJson(jsonobject.getJSONObject("images").toString());
                        if (jsonobject.getJSONObject("images").has("logos")) {
                            if (jsonobject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                // Only the first logo in the array is used.
                                final JSONObject logo = jsonobject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);

                                if (logo.has("file_path")) {
                                    if (!logo.getString("file_path").isEmpty()) {
                                        // Each logo URL this callback requests is appended to
                                        // tempStrings.
                                        movie.tempStrings.add(PortalUtils.imageBaseUrl + logo.getString("file_path"));
                                        // This captures the selection at request time, because the
                                        // image arrives later and may belong to a movie the user
                                        // has already left.
                                        final Object requestedMovie = movie.selectedMovie;

                                        ((RequestBuilder) ((RequestBuilder) Glide.with(movie).load(PortalUtils.imageBaseUrl + logo.getString("file_path")).override(500, 200)).
                                                diskCacheStrategy(DiskCacheStrategy.ALL)).
                                                into(new CustomTarget<Drawable>() {
                                                    @Override
                                                    public final void onResourceReady(Drawable drawable2, Transition<? super Drawable> transition) {

                                                        // The identity check drops the logo when another
                                                        // movie object has been selected since the request.
                                                        if (requestedMovie != movie.selectedMovie) {
                                                            return;
                                                        }
                                                        Drawable d = drawable2;
                                                        try {
                                                            // The bitmap is rescaled to exactly 500x200, the
                                                            // same size requested through override.
                                                            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(movie.getResources(), Bitmap.createScaledBitmap(bitmap, 500, 200, true));

                                                            // Once a logo is ready, the text title is hidden and
                                                            // the logo URL is saved on the info.
                                                            movie.movieNameText.setVisibility(View.GONE);
                                                            movie.selectedMovie.getInfo().setLogoUrl(PortalUtils.imageBaseUrl + logo.getString("file_path"));

                                                            movie.titleLogo.setImageDrawable(bitmapDrawable);
                                                            // The fade runs only when the logo was hidden, so
                                                            // consecutive logos swap without replaying it.
                                                            if (movie.titleLogo.getVisibility() != View.VISIBLE) {
                                                                movie.titleLogo.setVisibility(View.VISIBLE);
                                                                YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.titleLogo);
                                                            }
                                                        } catch (JSONException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public final void onLoadFailed(Drawable drawable) {
                                                        // On a load failure the text title returns, and the
                                                        // logo view keeps whatever it showed before.
                                                        movie.movieNameText.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public final void onLoadCleared(Drawable drawable) {
                                                    }
                                                });
                                    } else {
                                        // Each of the five branches without a usable logo shows
                                        // the channel name as text and hides the logo view. They
                                        // differ only in which check failed.
                                        movie.movieNameText.setVisibility(View.VISIBLE);
                                        movie.titleLogo.setVisibility(View.GONE);
                                        movie.movieNameText.setText(movie.selectedChannel.getName());
                                    }
                                } else {
                                    movie.movieNameText.setVisibility(View.VISIBLE);
                                    movie.titleLogo.setVisibility(View.GONE);
                                    movie.movieNameText.setText(movie.selectedChannel.getName());
                                }
                            } else {
                                movie.movieNameText.setVisibility(View.VISIBLE);
                                movie.titleLogo.setVisibility(View.GONE);
                                movie.movieNameText.setText(movie.selectedChannel.getName());
                            }
                        } else {
                            movie.movieNameText.setVisibility(View.VISIBLE);
                            movie.titleLogo.setVisibility(View.GONE);
                            movie.movieNameText.setText(movie.selectedChannel.getName());
                        }
                    } else {
                        movie.movieNameText.setVisibility(View.VISIBLE);
                        movie.titleLogo.setVisibility(View.GONE);
                        movie.movieNameText.setText(movie.selectedChannel.getName());
                    }
                    if (jsonobject.has("credits")) {
                        // Cast and crew are stored as raw JSON text.
                        movie.selectedMovie.getInfo().setCreditsJson(jsonobject.getJSONObject("credits").toString());
                    }

                    // Watch progress is keyed by PortalUtils.cachedVersion plus the channel name.
                    // A stored value that isn't a number makes parseLong throw, which sends
                    // control to the outer catch.
                    if (movie.progressStore.getSavedKeys().contains(PortalUtils.cachedVersion + movie.selectedChannel.getName())) {
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(movie.progressStore.getWatchedTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())), Long.parseLong(movie.progressStore.getTotalTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())));

                        // Both branches pass a percentage to setRatingProgress, and an unwatched
                        // movie gets 0.
                        FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, percentage);
                        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                    } else {
                        movie.watchedProgress.setProgress(0);
                        FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, 0);
                        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                    }

                    if (jsonobject.has("backdrop_path")) {

                        // The backdrop fades in only when it was hidden.
                        if (movie.backdropImage.getVisibility() != View.VISIBLE) {

                            movie.backdropImage.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.backdropImage);
                        }

                        // A category whose name contains "adult" in any case gets the bundled
                        // backdrop instead of the remote image. A null category always loads the
                        // remote one.
                        if (movie.currentCategory != null) {
                            if (movie.currentCategory.getCatName().toLowerCase().contains("adult") || (movie.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                Glide.with(movie).load(R.drawable.adults_back).into(movie.backdropImage);
                            } else {
                                Glide.with(movie).load(PortalUtils.imageBaseUrl + jsonobject.getString("backdrop_path")).into(movie.backdropImage);
                            }
                        } else {
                            Glide.with(movie).load(PortalUtils.imageBaseUrl + jsonobject.getString("backdrop_path")).into(movie.backdropImage);
                        }

                        final ArrayList<String> backgroundlist = new ArrayList<>();
                        // The path is stored as a one-element list, replacing any earlier backdrop
                        // list.
                        backgroundlist.add(0, PortalUtils.imageBaseUrl + jsonobject.getString("backdrop_path"));
                        (movie.selectedMovie.getInfo()).setBackdrop_path(backgroundlist);
                    } else {

                        if (movie.backdropImage.getVisibility() != View.VISIBLE) {
                            movie.backdropImage.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.backdropImage);
                        }
                        // Without a backdrop in the reply, the first stored backdrop is used.
                        // Failing that, the stream icon is loaded with back_placeholder1 for both
                        // loading and error.
                        if (movie.selectedMovie.getInfo().getBackdrop_path() != null && movie.selectedMovie.getInfo().getBackdrop_path().size() > 0) {
                            if (movie.currentCategory != null) {
                                if (movie.currentCategory.getCatName().toLowerCase().contains("adult") || (movie.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                    Glide.with(movie).load(R.drawable.adults_back).into(movie.backdropImage);
                                } else {
                                    Glide.with(movie).load(movie.selectedMovie.getInfo().getBackdrop_path().get(0)).into(movie.backdropImage);
                                }
                            } else {
                                Glide.with(movie).load(movie.selectedMovie.getInfo().getBackdrop_path().get(0)).into(movie.backdropImage);
                            }
                        } else {

                            if (movie.currentCategory != null) {
                                if (movie.currentCategory.getCatName().toLowerCase().contains("adult") || (movie.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                    Glide.with(movie).load(R.drawable.adults_back).into(movie.backdropImage);
                                } else {
                                    ((RequestBuilder) ((RequestBuilder) Glide.with(movie).load(movie.selectedMovie.getStream_icon()).placeholder(R.drawable.back_placeholder1)).error(R.drawable.back_placeholder1)).into(movie.backdropImage);
                                }
                            } else {
                                ((RequestBuilder) ((RequestBuilder) Glide.with(movie).load(movie.selectedMovie.getStream_icon()).placeholder(R.drawable.back_placeholder1)).error(R.drawable.back_placeholder1)).into(movie.backdropImage);
                            }
                        }
                    }


                    // A stored non-empty plot is shown first.
                    if (movie.selectedMovie.getInfo().getPlot() != null && !movie.selectedMovie.getInfo().getPlot().isEmpty()) {
                        movie.descriptionText.setText(movie.selectedMovie.getInfo().getPlot());
                    }
                    // The reply's overview is used only when the stored rating is missing or
                    // empty. It then replaces both the shown description and the stored plot.
                    if (movie.selectedMovie.getInfo().getRating() != null && !movie.selectedMovie.getInfo().getRating().isEmpty()) {
                        movie.imageRatingText.setText(movie.selectedMovie.getInfo().getRating());
                    } else {
                        if (jsonobject.has("overview")) {
                            movie.descriptionText.setText(jsonobject.getString("overview"));
                            (movie.selectedMovie.getInfo()).setPlot(jsonobject.getString("overview"));
                        }
                    }
                    if (jsonobject.has("videos")) {
                        JSONObject jsonobject3 = jsonobject.getJSONObject("videos");
                        Log.e("videos", jsonobject3.toString());
                        JSONArray trailerResults = jsonobject3.getJSONArray("results");
                        if (trailerResults.length() > 0) {
                            // Only the first result's key becomes the trailer.
                            movie.trailerKey = trailerResults.getJSONObject(0).getString("key");
                            Log.e("trailer_id_detail", movie.trailerKey);
                            // Autoplay is scheduled after trailerDelay only when neither the
                            // category list nor the search field has focus, so browsing categories
                            // or typing a search does not start it.
                            if ((!movie.categoryList.hasFocus()) && (!movie.searchEdit.hasFocus())) {
                                movie.trailerHandler.postDelayed(movie.trailerStartTask, movie.trailerDelay);
                            }
                        }
                    }

                    // The flag is cleared again just before the fragment is built.
                    movie.streamRequested = false;

                    FormalMoviesM3u formalmoviesm3u1 = movie;
                    // A fragment is built only after a fully parsed reply, and every failure path
                    // sets detailsFragment to null instead.
                    formalmoviesm3u1.detailsFragment = new DetailsFragment(formalmoviesm3u1.selectedMovie);
                } else {
                    // An error status or empty body shows what selectedMovie already holds. Here
                    // the title comes from selectedMovie's own name, not the channel name.
                    movie.detailsFragment = null;
                    movie.streamRequested = false;

                    movie.titleLogo.setImageDrawable(null);
                    movie.genresText.setText(movie.selectedMovie.getInfo().getGenre());
                    movie.movieNameText.setText(movie.selectedMovie.getName());
                    movie.descriptionText.setText(movie.selectedMovie.getInfo().getPlot());
                    movie.imageRatingText.setText(movie.selectedMovie.getInfo().getRating());
                    movie.durationText.setText(movie.selectedMovie.getInfo().getDuration());
                    movie.movieDuration = movie.selectedMovie.getInfo().getDuration();
                    movie.yearText.setText(DateFormatter.formatReleaseDate(movie.selectedMovie.getInfo().getReleasedate()));
                    movie.ageText.setText("N/A");

                    if (movie.progressStore.getSavedKeys().contains(PortalUtils.cachedVersion + movie.selectedChannel.getName())) {
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(movie.progressStore.getWatchedTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())), Long.parseLong(movie.progressStore.getTotalTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())));

                        FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, percentage);
                        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                    } else {
                        movie.watchedProgress.setProgress(0);
                        FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, 0);
                        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                    }

                }
            }
        } catch (Exception ex) {

            // Any exception above lands here, including one thrown partway through the view
            // updates. Views already changed keep their new values, the rest are reset from stored
            // info, and genres come from the channel's category.
            try {
                movie.detailsFragment = null;
                movie.streamRequested = false;

                movie.titleLogo.setImageDrawable(null);
                movie.genresText.setText(movie.selectedChannel.getMovieCategory());
                movie.movieNameText.setText(movie.selectedChannel.getName());
                movie.descriptionText.setText(movie.selectedMovie.getInfo().getPlot());
                movie.imageRatingText.setText(movie.selectedMovie.getInfo().getRating());
                movie.durationText.setText(movie.selectedMovie.getInfo().getDuration());
                movie.movieDuration = movie.selectedMovie.getInfo().getDuration();
                movie.yearText.setText(DateFormatter.formatReleaseDate(movie.selectedMovie.getInfo().getReleasedate()));
                movie.ageText.setText("N/A");

                if (movie.progressStore.getSavedKeys().contains(PortalUtils.cachedVersion + movie.selectedChannel.getName())) {
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(movie.progressStore.getWatchedTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())), Long.parseLong(movie.progressStore.getTotalTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())));

                    FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, percentage);
                    YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                } else {
                    movie.watchedProgress.setProgress(0);
                    FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, 0);
                    YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
                }
            } catch (Exception e) {
                // A second failure, such as the same non-numeric progress value, is only printed.
                e.printStackTrace();
            }

            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // Called when no response arrived. Unlike the other fallbacks, this also makes the title,
        // icons, year and age visible and fades several of them in.
        movie.detailsFragment = null;
        movie.streamRequested = false;


        movie.movieNameText.setVisibility(View.VISIBLE);
        movie.durationIcon.setVisibility(View.VISIBLE);
        movie.genresIcon.setVisibility(View.VISIBLE);
        movie.yearText.setVisibility(View.VISIBLE);
        movie.ageText.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FadeIn).repeat(0).duration(movie.retryDelay).playOn(movie.movieNameText);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(movie.retryDelay).playOn(movie.durationIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(movie.retryDelay).playOn(movie.genresIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(movie.retryDelay).playOn(movie.tagLineText);

        movie.titleLogo.setImageDrawable(null);
        movie.genresText.setText(movie.selectedMovie.getInfo().getGenre());
        movie.movieNameText.setText(movie.selectedChannel.getName());
        movie.descriptionText.setText(movie.selectedMovie.getInfo().getPlot());
        movie.imageRatingText.setText(movie.selectedMovie.getInfo().getRating());
        movie.durationText.setText(movie.selectedMovie.getInfo().getDuration());
        movie.movieDuration = movie.selectedMovie.getInfo().getDuration();
        movie.yearText.setText(DateFormatter.formatReleaseDate(movie.selectedMovie.getInfo().getReleasedate()));
        movie.ageText.setText("N/A");

        if (movie.progressStore.getSavedKeys().contains(PortalUtils.cachedVersion + movie.selectedChannel.getName())) {
            int percentage = PortalUtils.calculatePercentage(Long.parseLong(movie.progressStore.getWatchedTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())), Long.parseLong(movie.progressStore.getTotalTime(PortalUtils.cachedVersion + movie.selectedChannel.getName())));

            FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, percentage);
        } else {
            movie.watchedProgress.setProgress(0);
            FormalMoviesM3u.setRatingProgress(movie, movie.watchedProgress, 0);
        }
        // Here the progress fade runs once after either branch instead of inside each.
        YoYo.with(Techniques.FadeIn).duration(movie.retryDelay).repeat(0).playOn(movie.watchedProgress);
    }
}
