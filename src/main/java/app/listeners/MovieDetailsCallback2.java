/*
 * Handles the reply to a movie details request for the preview pane of a PremiumMoviesM3u screen,
 * writing results both into the activity's views and into the selected movie's info. onResponse
 * first checks that the request's name and id still match the selected channel and movie; on a
 * mismatch it raises streamLoading and calls fetchMovieInfo again instead of drawing anything. For
 * a matching successful body, the details object is parsed field by field and a DetailsFragment is
 * then built from the updated movie. Non-successful replies, exceptions while parsing and
 * transport failures each refill the views from the info already stored and clear detailsFragment.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.settings.PortalUtils;
import app.ui.DetailsFragment;
import app.util.DateFormatter;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieDetailsCallback2 implements Callback<String> {

    /**
     * Screen whose views and selected movie this callback reads and writes; every path
     * dereferences selectedChannel and selectedMovie, so both must be set when the reply arrives.
     */
    public final PremiumMoviesM3u activity;
    /**
     * Name the request was made for; an empty value passes the name check in onResponse, and any
     * other value must equal the selected channel's name, ignoring case.
     */
    public final String movieName;
    /**
     * Id the request was made for, as text; it passes the id check when empty, when the selected
     * movie's id is 0, or when it equals that id in decimal form.
     */
    public final String tmdbIdText;

    public MovieDetailsCallback2(PremiumMoviesM3u activity, String movieName, String tmdbIdText) {
        this.activity = activity;
        this.movieName = movieName;
        this.tmdbIdText = tmdbIdText;
    }

    /**
     * Every branch clears streamLoading first; the two mismatch branches set it back to true just
     * before refetching, so it stays raised while a replacement request is pending.
     */
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            activity.streamLoading = false;
            // A response for a movie that is no longer selected triggers a new request for the current one.
            if (movieName.equalsIgnoreCase("") || movieName.equalsIgnoreCase(activity.selectedChannel.getName())) {
                // Example of the id check: with a selected id of 550, tmdbIdText "551" fails, so
                // the else branch calls fetchMovieInfo with "550" and an empty string; "550", an
                // empty string, or a selected id of 0 would pass.
                if (tmdbIdText.equalsIgnoreCase("") || activity.selectedMovie.getInfo().getTmdbId() == 0 || tmdbIdText.equalsIgnoreCase(String.valueOf(activity.selectedMovie.getInfo().getTmdbId()))) {
                    // ageText is reset to N/A for every matching reply, and no path below fills it
                    // from the response.
                    activity.ageText.setText("N/A");
                    // Fills the preview from JSON only when response.isSuccessful() holds and body() is
                    // non-null. Otherwise the else branch uses the info already stored on the
                    // movie.
                    if (response.isSuccessful() && response.body() != null) {
                        // Each lookup re-reads details with getJSONObject, so a body that is not a
                        // JSON object or has no details throws JSONException into the catch
                        // fallback. A malformed field further down throws the same way, after
                        // earlier fields were already written.
                        JSONObject jsonObject = new JSONObject(response.body());
                        if (jsonObject.getJSONObject("details").has("release_date")) {
                            // The formatted date replaces yearText only while it still shows N/A,
                            // but the raw release_date string is stored on the movie whenever the
                            // key exists.
                            if (activity.yearText.getText().toString().equalsIgnoreCase("N/A")) {
                                activity.yearText.setText(DateFormatter.formatDate(jsonObject.getJSONObject("details").getString("release_date")));
                            }
                            activity.selectedMovie.getInfo().setReleasedate(jsonObject.getJSONObject("details").getString("release_date"));
                        }

                        // When results is non-empty, the whole array is stored as text in
                        // youtube_trailer; the first entry's key is read again further down to
                        // schedule the trailer.
                        if (jsonObject.getJSONObject("details").has("videos")) {
                            JSONArray videos = jsonObject.getJSONObject("details").getJSONObject("videos").getJSONArray("results");
                            if (videos.length() > 0) {
                                activity.selectedMovie.getInfo().setYoutube_trailer(videos.toString());
                            }
                        }
                        // runtime is treated as minutes and copied raw into lastQuery. Below 60,
                        // e.g. 45, durationText becomes "45m" and the stored duration is left
                        // alone. From 60 up it is split: 135 gives 135 / 60 = 2 and 135 % 60 = 15,
                        // shown as "2h 15m" and stored as "2h 15 min.".
                        if (jsonObject.getJSONObject("details").has("runtime")) {
                            if (jsonObject.getJSONObject("details").getInt("runtime") < 60) {
                                activity.lastQuery = String.valueOf(jsonObject.getJSONObject("details").getInt("runtime"));
                                // durationText is overwritten only when it already holds text, so
                                // an empty duration field stays empty in both branches.
                                if (!activity.durationText.getText().toString().isEmpty()) {
                                    activity.durationText.setText(jsonObject.getJSONObject("details").getInt("runtime") + "m");
                                }
                            } else {
                                activity.lastQuery = String.valueOf(jsonObject.getJSONObject("details").getInt("runtime"));
                                int minutes = jsonObject.getJSONObject("details").getInt("runtime") % 60;
                                int hours = jsonObject.getJSONObject("details").getInt("runtime") / 60;
                                if (!activity.durationText.getText().toString().isEmpty()) {
                                    activity.durationText.setText(hours + "h " + minutes + "m");
                                }
                                activity.selectedMovie.getInfo().setDuration(hours + "h " + minutes + " min.");
                            }
                        }
                        // A present tagline is faded in; a missing one only clears the text and
                        // leaves the view's visibility as it was.
                        if (jsonObject.getJSONObject("details").has("tagline")) {
                            activity.tagLineText.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.tagLineText);
                            activity.tagLineText.setText(jsonObject.getJSONObject("details").getString("tagline"));
                        } else {
                            activity.tagLineText.setText("");
                        }
                        // Names are joined through List.toString with the brackets stripped, e.g.
                        // [Action, Drama] becomes "Action, Drama", and the same string goes to
                        // both the view and the stored genre; an empty genres array yields an
                        // empty string.
                        if (jsonObject.getJSONObject("details").has("genres")) {
                            List<String> genreArray = new ArrayList<>();
                            JSONArray genres = jsonObject.getJSONObject("details").getJSONArray("genres");
                            for (int i = 0; i < genres.length(); i++) {
                                genreArray.add(genres.getJSONObject(i).getString("name"));
                            }
                            activity.genresText.setText(String.valueOf(genreArray).replace("[", "").replace("]", ""));
                            activity.selectedMovie.getInfo().setGenre(String.valueOf(genreArray).replace("[", "").replace("]", ""));
                        }

                        // The whole images object is stored as media JSON, but only the first
                        // entry of logos is tried as a title logo.
                        if (jsonObject.getJSONObject("details").has("images")) {
                            activity.selectedMovie.getInfo().setMediaJson(jsonObject.getJSONObject("details").getJSONObject("images").toString());

                            if (jsonObject.getJSONObject("details").getJSONObject("images").has("logos")) {
                                if (jsonObject.getJSONObject("details").getJSONObject("images").getJSONArray("logos").length() > 0) {
                                    JSONObject logo = jsonObject.getJSONObject("details").getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                    if (logo.has("file_path")) {
                                        if (!logo.getString("file_path").isEmpty()) {

                                            // The URL joins PortalUtils.tmdbImageBaseUrl and
                                            // file_path, and it is added to pendingNames before
                                            // the load starts, whatever the load's outcome.
                                            activity.pendingNames.add(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                            // Glide loads at up to 500 by 200 with full disk
                                            // caching, and the target then scales the bitmap to
                                            // exactly 500 by 200 before showing it.
                                            Glide.with(activity).load((PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"))).override(500, 200).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable drawable = resource;
                                                    try {
                                                        // The cast needs a BitmapDrawable; the catch covers
                                                        // only the JSONException that reading file_path
                                                        // again inside this callback can throw.
                                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                                        Drawable scaledDrawable = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap, 500, 200, true));
                                                        // On success the text title is hidden and the logo
                                                        // URL is saved on the movie. The fade-in plays only
                                                        // if titleLogo was not yet visible, so moving
                                                        // between movies that have logos swaps the image
                                                        // without animating again.
                                                        activity.movieName.setVisibility(View.GONE);
                                                        activity.selectedMovie.getInfo().setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                                        activity.titleLogo.setImageDrawable(scaledDrawable);
                                                        if (activity.titleLogo.getVisibility() != View.VISIBLE) {
                                                            activity.titleLogo.setVisibility(View.VISIBLE);
                                                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.titleLogo);
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    // A failed load shows the name text again but leaves
                                                    // titleLogo's visibility and image as they were.
                                                    activity.movieName.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }
                                            });
                                        } else {
                                            // This branch and the four below are the same: an
                                            // empty file_path, no file_path, an empty or absent
                                            // logos array, or no images at all each show the
                                            // channel name as text and hide titleLogo.
                                            activity.movieName.setVisibility(View.VISIBLE);
                                            activity.titleLogo.setVisibility(View.GONE);
                                            activity.movieName.setText(activity.selectedChannel.getName());
                                        }
                                    } else {
                                        activity.movieName.setVisibility(View.VISIBLE);
                                        activity.titleLogo.setVisibility(View.GONE);
                                        activity.movieName.setText(activity.selectedChannel.getName());
                                    }
                                } else {
                                    activity.movieName.setVisibility(View.VISIBLE);
                                    activity.titleLogo.setVisibility(View.GONE);
                                    activity.movieName.setText(activity.selectedChannel.getName());
                                }
                            } else {
                                activity.movieName.setVisibility(View.VISIBLE);
                                activity.titleLogo.setVisibility(View.GONE);
                                activity.movieName.setText(activity.selectedChannel.getName());
                            }
                        } else {
                            activity.movieName.setVisibility(View.VISIBLE);
                            activity.titleLogo.setVisibility(View.GONE);
                            activity.movieName.setText(activity.selectedChannel.getName());
                        }
                        // Credits are stored as raw JSON on the movie info; nothing here displays
                        // them.
                        if (jsonObject.getJSONObject("details").has("credits")) {
                            activity.selectedMovie.getInfo().setCreditsJson(jsonObject.getJSONObject("details").getJSONObject("credits").toString());
                        }
                        // Saved progress is keyed by PortalUtils.cachedVersion plus the channel
                        // name, and its position and duration strings are parsed with
                        // Long.parseLong, so a non-numeric value throws into the catch fallback.
                        // Only the no-progress branch calls setProgress directly.
                        if (activity.watchProgressStore.getKeys().contains(PortalUtils.cachedVersion + activity.selectedChannel.getName())) {
                            int percentage = PortalUtils.calculatePercentage(Long.parseLong(activity.watchProgressStore.getPosition(PortalUtils.cachedVersion + activity.selectedChannel.getName())), Long.parseLong(activity.watchProgressStore.getDuration(PortalUtils.cachedVersion + activity.selectedChannel.getName())));
                            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, percentage);
                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                        } else {
                            activity.watchedProgress.setProgress(0);
                            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, 0);
                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                        }
                        // For a category whose name contains "adult" in any case, the bundled
                        // adults_back image replaces the response's backdrop on screen, yet the
                        // response's URL is still saved on the movie.
                        if (jsonObject.getJSONObject("details").has("backdrop_path")) {
                            if (activity.movieBackdrop.getVisibility() != View.VISIBLE) {
                                activity.movieBackdrop.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.movieBackdrop);
                            }
                            if (activity.currentCategory != null && (activity.currentCategory.getCatName().toLowerCase().contains("adult") || activity.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                Glide.with(activity).load(R.drawable.adults_back).into(activity.movieBackdrop);
                            } else {
                                Glide.with(activity).load((PortalUtils.tmdbImageBaseUrl + jsonObject.getJSONObject("details").getString("backdrop_path"))).into(activity.movieBackdrop);
                            }
                            // The saved backdrop list is replaced by a new one-item list, so any
                            // backdrops stored before are dropped.
                            ArrayList<String> backdropList = new ArrayList<>();
                            backdropList.add(0, (PortalUtils.tmdbImageBaseUrl + jsonObject.getJSONObject("details").getString("backdrop_path")));
                            activity.selectedMovie.getInfo().setBackdrop_path(backdropList);
                        } else {
                            // In both branches the backdrop view fades in only when it was not
                            // already visible.
                            if (activity.movieBackdrop.getVisibility() != View.VISIBLE) {
                                activity.movieBackdrop.setVisibility(View.VISIBLE);
                                YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.movieBackdrop);
                            }
                            // Without a backdrop in the response, the first stored backdrop is
                            // used. If none is stored, the stream icon is used, with
                            // back_placeholder1 passed to placeholder and error.
                            if (activity.selectedMovie.getInfo().getBackdrop_path() != null && activity.selectedMovie.getInfo().getBackdrop_path().size() > 0) {
                                // The adult-category check is repeated in each branch, so such
                                // categories show adults_back whatever backdrop data exists.
                                if (activity.currentCategory != null && (activity.currentCategory.getCatName().toLowerCase().contains("adult") || activity.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                    Glide.with(activity).load(R.drawable.adults_back).into(activity.movieBackdrop);
                                } else {
                                    Glide.with(activity).load((String) activity.selectedMovie.getInfo().getBackdrop_path().get(0)).into(activity.movieBackdrop);
                                }
                            } else {
                                if (activity.currentCategory != null && (activity.currentCategory.getCatName().toLowerCase().contains("adult") || activity.currentCategory.getCatName().toLowerCase().contains("adults"))) {
                                    Glide.with(activity).load(R.drawable.adults_back).into(activity.movieBackdrop);
                                } else {
                                    Glide.with(activity).load((activity.selectedMovie.getStream_icon())).placeholder(R.drawable.back_placeholder1).error(R.drawable.back_placeholder1).into(activity.movieBackdrop);
                                }
                            }
                        }
                        // Rating comes only from stored info; when that is null or empty,
                        // ratingText keeps whatever it showed before.
                        if (activity.selectedMovie.getInfo().getRating() != null && !activity.selectedMovie.getInfo().getRating().isEmpty()) {
                            activity.ratingText.setText(activity.selectedMovie.getInfo().getRating());

                        }
                        // A stored plot wins over the response's overview; the overview is shown
                        // and saved as the plot only when the stored plot is null or empty.
                        if (activity.selectedMovie.getInfo().getPlot() != null && !activity.selectedMovie.getInfo().getPlot().isEmpty()) {
                            activity.descriptionText.setText(activity.selectedMovie.getInfo().getPlot());
                        } else if (jsonObject.getJSONObject("details").has("overview")) {
                            activity.descriptionText.setText(jsonObject.getJSONObject("details").getString("overview"));
                            activity.selectedMovie.getInfo().setPlot(jsonObject.getJSONObject("details").getString("overview"));
                        }

                        // Only the first video's key becomes trailerUrl. trailerRunnable is posted
                        // after trailerDelayMs unless the category list or search field has focus,
                        // and no earlier posting of it is removed here.
                        if (jsonObject.getJSONObject("details").has("videos")) {
                            JSONObject trailer = jsonObject.getJSONObject("details").getJSONObject("videos");
                            Log.e("videos", trailer.toString());
                            JSONArray videoArr = trailer.getJSONArray("results");
                            if (videoArr.length() > 0) {
                                JSONObject video = videoArr.getJSONObject(0);
                                activity.trailerUrl = video.getString("key");
                                Log.e("trailer_id_detail", activity.trailerUrl);
                                if (!activity.catList.hasFocus() && !activity.searchEdit.hasFocus()) {
                                    activity.trailerHandler.postDelayed(activity.trailerRunnable, activity.trailerDelayMs);
                                }
                            }
                        }

                        // detailsFragment is built last, after all the fields above were written
                        // into selectedMovie.
                        activity.streamLoading = false;
                        activity.detailsFragment = new DetailsFragment(activity.selectedMovie);
                    } else {
                        // detailsFragment is cleared here. Unlike onFailure, this branch changes
                        // no visibility, and it takes the title from selectedMovie rather than
                        // selectedChannel.
                        activity.detailsFragment = null;
                        activity.streamLoading = false;

                        activity.titleLogo.setImageDrawable(null);
                        activity.genresText.setText(activity.selectedMovie.getInfo().getGenre());
                        activity.movieName.setText(activity.selectedMovie.getName());
                        activity.descriptionText.setText(activity.selectedMovie.getInfo().getPlot());
                        activity.ratingText.setText(activity.selectedMovie.getInfo().getRating());
                        activity.durationText.setText(activity.selectedMovie.getInfo().getDuration());
                        activity.lastQuery = activity.selectedMovie.getInfo().getDuration();
                        activity.yearText.setText(DateFormatter.formatDate(activity.selectedMovie.getInfo().getReleasedate()));
                        activity.ageText.setText("N/A");
                        if (activity.watchProgressStore.getKeys().contains(PortalUtils.cachedVersion + activity.selectedChannel.getName())) {
                            int percentage = PortalUtils.calculatePercentage(Long.parseLong(activity.watchProgressStore.getPosition(PortalUtils.cachedVersion + activity.selectedChannel.getName())), Long.parseLong(activity.watchProgressStore.getDuration(PortalUtils.cachedVersion + activity.selectedChannel.getName())));
                            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, percentage);
                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                        } else {
                            activity.watchedProgress.setProgress(0);
                            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, 0);
                            YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                        }
                    }
                } else {
                    // Id mismatch: streamLoading goes back up and the request is repeated with the
                    // selected movie's id and an empty second value.
                    activity.streamLoading = true;
                    PremiumMoviesM3u.fetchMovieInfo(activity, String.valueOf(activity.selectedMovie.getInfo().getTmdbId()), "");
                }
            } else {
                // Name mismatch: the request is repeated with an empty first value and the
                // selected channel's name.
                activity.streamLoading = true;
                PremiumMoviesM3u.fetchMovieInfo(activity, "", activity.selectedChannel.getName());
            }
        } catch (Exception e2) {
            // Catch fallback for any exception above, including one thrown part-way through
            // parsing. Genres come from the channel's movie category here rather than the stored
            // genre. The inner try keeps a failure while refilling from leaving onResponse, and
            // both exceptions are only printed.
            try {
                activity.detailsFragment = null;
                activity.streamLoading = false;
                activity.titleLogo.setImageDrawable(null);
                activity.genresText.setText(activity.selectedChannel.getMovieCategory());
                activity.movieName.setText(activity.selectedChannel.getName());
                activity.descriptionText.setText(activity.selectedMovie.getInfo().getPlot());
                activity.ratingText.setText(activity.selectedMovie.getInfo().getRating());
                activity.durationText.setText(activity.selectedMovie.getInfo().getDuration());
                activity.lastQuery = activity.selectedMovie.getInfo().getDuration();
                activity.yearText.setText(DateFormatter.formatDate(activity.selectedMovie.getInfo().getReleasedate()));
                activity.ageText.setText("N/A");
                if (activity.watchProgressStore.getKeys().contains(PortalUtils.cachedVersion + activity.selectedChannel.getName())) {
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(activity.watchProgressStore.getPosition(PortalUtils.cachedVersion + activity.selectedChannel.getName())), Long.parseLong(activity.watchProgressStore.getDuration(PortalUtils.cachedVersion + activity.selectedChannel.getName())));
                    PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, percentage);
                    YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                } else {
                    activity.watchedProgress.setProgress(0);
                    PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, 0);
                    YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            e2.printStackTrace();
        }

    }

    /**
     * Request failure: placeholders and icons are forced visible and the fields are refilled from
     * stored info. Unlike onResponse, nothing here is wrapped in a try.
     */
    @Override
    public void onFailure(Call<String> call, Throwable t) {

        activity.streamLoading = false;
        activity.detailsFragment = null;
        activity.movieName.setVisibility(View.VISIBLE);
        activity.durationIcon.setVisibility(View.VISIBLE);
        activity.genresIcon.setVisibility(View.VISIBLE);
        activity.yearText.setVisibility(View.VISIBLE);
        activity.ageText.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(activity.previewDelayMs).playOn(activity.movieName);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(activity.previewDelayMs).playOn(activity.durationIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(activity.previewDelayMs).playOn(activity.genresIcon);
        // tagLineText gets a fade-in here even though its visibility is not set.
        YoYo.with(Techniques.FadeIn).repeat(0).duration(activity.previewDelayMs).playOn(activity.tagLineText);
        activity.titleLogo.setImageDrawable(null);
        // As in the catch fallback, the title comes from selectedChannel, while the genre comes
        // from the stored info.
        activity.genresText.setText(activity.selectedMovie.getInfo().getGenre());
        activity.movieName.setText(activity.selectedChannel.getName());
        activity.descriptionText.setText(activity.selectedMovie.getInfo().getPlot());
        activity.ratingText.setText(activity.selectedMovie.getInfo().getRating());
        activity.durationText.setText(activity.selectedMovie.getInfo().getDuration());
        activity.lastQuery = activity.selectedMovie.getInfo().getDuration();
        activity.yearText.setText(DateFormatter.formatDate(activity.selectedMovie.getInfo().getReleasedate()));
        activity.ageText.setText("N/A");
        if (activity.watchProgressStore.getKeys().contains(PortalUtils.cachedVersion + activity.selectedChannel.getName())) {
            int percentage = PortalUtils.calculatePercentage(Long.parseLong(activity.watchProgressStore.getPosition(PortalUtils.cachedVersion + activity.selectedChannel.getName())), Long.parseLong(activity.watchProgressStore.getDuration(PortalUtils.cachedVersion + activity.selectedChannel.getName())));
            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, percentage);
        } else {
            activity.watchedProgress.setProgress(0);
            PremiumMoviesM3u.setProgressColor(activity, activity.watchedProgress, 0);
        }
        // The progress bar fades in after either branch, as in the other paths.
        YoYo.with(Techniques.FadeIn).duration(activity.previewDelayMs).repeat(0).playOn(activity.watchedProgress);
    }
}
