/*
 * Handles the server response to a movie-details request made for the FormalMoviesStalker screen,
 * using the title or TMDB id passed to the constructor. It first checks that the request still
 * matches stalker.movie. If the movie has changed since the request, it starts a new search and
 * drops this body. Otherwise it reads the "details" object and fills text views that are empty or
 * "N/A". It copies values into vodItem's info, loads the logo and backdrop with Glide, shows
 * resume progress, schedules a trailer and finally builds stalker.mediaDetails. isLoadingDetails
 * is cleared on each finishing path and set back to true only when a replacement search is
 * started; any failure leaves mediaDetails null.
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
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.util.DateFormatter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import app.ui.DetailsFragment;

/**
 * Retrofit callback for one details request; the response body arrives as a raw JSON string.
 */
public final class MovieDetailsCallback3 implements Callback<String> {
    public final FormalMoviesStalker stalker;
    /**
     * Title the request was made with; an empty string skips the title staleness check below.
     */
    public final String title;
    /**
     * TMDB id the request was made with, as a string; an empty string skips the id staleness
     * check.
     */
    public final String tmdbId;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {

        try {
            // Cleared first; the two stale branches below set it back to true because they start
            // another request.
            stalker.isLoadingDetails = false;
            if (!title.equalsIgnoreCase("")) {
                // Stale response: the screen now shows a different movie (compared
                // case-insensitively), so a new name search starts and this body is ignored.
                // Example: request made for "Alien", stalker.movie is now "Aliens", so a search
                // for "Aliens" starts.
                if (!title.equalsIgnoreCase(stalker.movie.getName())) {
                    stalker.isLoadingDetails = true;
                    FormalMoviesStalker.searchMovie(stalker, stalker.movie.getName(), "");
                    return;
                }
            }

            if (!tmdbId.equalsIgnoreCase("")) {
                // Same staleness rule for the TMDB id, compared as strings; the check is skipped
                // when the current movie has no tmdb_id.
                if (stalker.movie.tmdb_id != null && !tmdbId.equalsIgnoreCase(stalker.movie.tmdb_id.toString())) {
                    stalker.isLoadingDetails = true;
                    FormalMoviesStalker.searchMovie(stalker, "", stalker.movie.tmdb_id.toString());
                    return;
                }
            }

            if (response.isSuccessful() && response.body() != null) {
                // Every field used below sits under "details". A missing key makes getJSONObject
                // or getString throw JSONException, which ends in the catch at the bottom with
                // mediaDetails null.
                JSONObject jObject = new JSONObject(response.body());
                jObject = jObject.getJSONObject("details");
                if (jObject.has("release_date")) {
                    // Server values only fill fields that are empty or "N/A", so text already
                    // shown from the portal is kept.
                    if (stalker.releaseDateView.getText().toString().isEmpty() || stalker.releaseDateView.getText().toString().equalsIgnoreCase("N/A")) {
                        stalker.releaseDateView.setText(DateFormatter.formatDate(jObject.getString("release_date")));
                    }
                }
                // Read without a has() check: a response with no "tagline" throws here, and the
                // catch skips everything after this point.
                String tagline = jObject.getString("tagline");
                if (!tagline.isEmpty()) {
                    stalker.taglineView.setText(tagline);
                    if (stalker.taglineView.getVisibility() != View.VISIBLE) {
                        stalker.taglineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty tagline clears text that may be left from a previously shown movie.
                    stalker.taglineView.setText("");
                }
                if (jObject.has("runtime")) {
                    // Runtimes under an hour go through PortalUtils.filterDuration as "<n>m", e.g.
                    // 45 becomes "45m". The view is also overwritten when the movie's own time
                    // value is below 10.
                    if (jObject.getInt("runtime") < 60) {
                        if (stalker.durationView.getText().toString().isEmpty() || stalker.durationView.getText().toString().equalsIgnoreCase("N/A") || stalker.movie.getTime().intValue() < 10) {
                            stalker.durationView.setText(PortalUtils.filterDuration(jObject.getInt("runtime") + "m"));
                        }
                    } else {
                        // An hour or more is split with integer math, e.g. runtime 135 gives hours
                        // 2 and minutes 15. The view shows "2h 15m" and the info stores "2h 15
                        // min.". Info duration is only set in this branch.
                        int minutes = jObject.getInt("runtime") % 60;
                        int hours = jObject.getInt("runtime") / 60;
                        if (stalker.durationView.getText().toString().isEmpty() || stalker.durationView.getText().toString().equalsIgnoreCase("N/A") || stalker.movie.getTime().intValue() < 10) {
                            stalker.durationView.setText(hours + "h " + minutes + "m");
                        }
                        stalker.vodItem.getInfo().setDuration(hours + "h " + minutes + " min.");
                    }
                }
                if (jObject.has("genres")) {
                    // Collects each genre's "name". ArrayList's toString gives "[Drama, Crime]",
                    // and stripping the brackets leaves "Drama, Crime".
                    ArrayList<String> genres = new ArrayList<String>();
                    JSONArray genresArray = (JSONArray) jObject.getJSONArray("genres");
                    for (int i = 0; i < genresArray.length(); i++) {
                        genres.add(genresArray.getJSONObject(i).getString("name"));
                    }
                    if (stalker.genreView.getText().toString().isEmpty() || stalker.genreView.getText().toString().equalsIgnoreCase("N/A")) {
                        stalker.genreView.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                    }
                    // The info always takes the server genres, even when the view kept its
                    // existing text.
                    stalker.vodItem.getInfo().setGenre(String.valueOf(genres).replace("[", "").replace("]", ""));
                }
                if (jObject.has("images")) {
                    // The whole images object is kept as a JSON string in the info.
                    stalker.vodItem.getInfo().setMediaJson(jObject.getJSONObject("images").toString());
                    if (jObject.getJSONObject("images").has("logos")) {
                        if (jObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                            // Only the first logo in the list is used.
                            final JSONObject logo = jObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                            if (logo.has("file_path")) {
                                if (!logo.getString("file_path").isEmpty()) {
                                    // The URL is recorded before the image loads; the download
                                    // listener later saves logoUrls.get(0) as artwork.
                                    stalker.logoUrls.add(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                    Glide.with(stalker)
                                            .load(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"))
                                            .override(500, 200)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(new CustomTarget<Drawable>() {

                                                @Override
                                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable result = resource;
                                                    try {
                                                        // The loaded drawable is treated as a BitmapDrawable
                                                        // and rescaled to exactly 500x200 before it is
                                                        // shown.
                                                        Bitmap bitmap = ((BitmapDrawable) result).getBitmap();
                                                        Drawable scaled = new BitmapDrawable(stalker.getResources(), Bitmap.createScaledBitmap(bitmap, 500, 200, true));
                                                        // The text title is hidden only once the logo is
                                                        // ready, so it stays visible while loading and after
                                                        // a failed load.
                                                        stalker.titleView.setVisibility(View.GONE);
                                                        stalker.vodItem.getInfo().setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                                        stalker.logoView.setImageDrawable(scaled);
                                                        stalker.logoView.setVisibility(View.VISIBLE);
                                                        YoYo.with(Techniques.FadeIn).duration(stalker.animDuration).repeat(0).playOn(stalker.logoView);

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    // A failed logo load falls back to the text title.
                                                    stalker.titleView.setVisibility(View.VISIBLE);
                                                }


                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {
                                                }
                                            });
                                } else {
                                    // Empty file_path: show the movie name as text instead of a
                                    // logo. The same fallback repeats for a missing file_path, an
                                    // empty logos array, no "logos" key and no "images" key.
                                    stalker.titleView.setVisibility(View.VISIBLE);
                                    stalker.logoView.setVisibility(View.GONE);
                                    stalker.titleView.setText(stalker.movie.getName());
                                }
                            } else {
                                stalker.titleView.setVisibility(View.VISIBLE);
                                stalker.logoView.setVisibility(View.GONE);
                                stalker.titleView.setText(stalker.movie.getName());
                            }
                        } else {
                            stalker.titleView.setVisibility(View.VISIBLE);
                            stalker.logoView.setVisibility(View.GONE);
                            stalker.titleView.setText(stalker.movie.getName());
                        }
                    } else {
                        stalker.titleView.setVisibility(View.VISIBLE);
                        stalker.logoView.setVisibility(View.GONE);
                        stalker.titleView.setText(stalker.movie.getName());
                    }
                } else {
                    stalker.titleView.setVisibility(View.VISIBLE);
                    stalker.logoView.setVisibility(View.GONE);
                    stalker.titleView.setText(stalker.movie.getName());
                }
                if (jObject.has("credits")) {
                    stalker.vodItem.getInfo().setCreditsJson(jObject.getJSONObject("credits").toString());
                }
                // Saved progress is keyed by PortalUtils.cachedVersion followed by the movie name.
                // Position and duration are stored as strings and parsed to long before the
                // percentage is computed.
                if (stalker.progressStore.keys().contains(PortalUtils.cachedVersion + stalker.movie.getName())) {
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(stalker.progressStore.getPosition(PortalUtils.cachedVersion + stalker.movie.getName())), Long.parseLong(stalker.progressStore.getDuration(PortalUtils.cachedVersion + stalker.movie.getName())));
                    FormalMoviesStalker.updateProgress(stalker, stalker.resumeProgressBar, percentage);
                    YoYo.with(Techniques.FadeIn).duration(stalker.animDuration).repeat(0).playOn(stalker.resumeProgressBar);
                } else {
                    // With no saved entry the bar is reset to 0 but still faded in, so it appears
                    // on every details load.
                    stalker.resumeProgressBar.setProgress(0);
                    FormalMoviesStalker.updateProgress(stalker, stalker.resumeProgressBar, 0);
                    YoYo.with(Techniques.FadeIn).duration(stalker.animDuration).repeat(0).playOn(stalker.resumeProgressBar);
                }
                if (jObject.has("backdrop_path")) {
                    // When the genre is marked censored (censored == 1), a bundled image replaces
                    // any remote backdrop. The remote path is still stored in the info below.
                    if (stalker.genreInfo != null && stalker.genreInfo.censored == 1) {
                        Glide.with(stalker)
                                .load(R.drawable.adults_back)
                                .placeholder(R.drawable.adults_back)
                                .error(R.drawable.adults_back)
                                .into(stalker.backdropView);
                    } else {
                        Glide.with(stalker)
                                .load(PortalUtils.tmdbImageBaseUrl + jObject.getString("backdrop_path"))
                                .into(stalker.backdropView);
                    }
                    ArrayList<String> backdrops = new ArrayList<String>();
                    // The info's backdrop list is replaced by a one-element list holding the
                    // server backdrop.
                    backdrops.add(0, PortalUtils.tmdbImageBaseUrl + jObject.getString("backdrop_path"));
                    stalker.vodItem.getInfo().setBackdrop_path(backdrops);
                } else {
                    // With no backdrop_path, the first backdrop already in the info is used; if
                    // there is none, the stream icon is used.
                    if (stalker.vodItem.getInfo().getBackdrop_path() != null && stalker.vodItem.getInfo().getBackdrop_path().size() > 0) {
                        if (stalker.genreInfo != null && stalker.genreInfo.censored == 1) {
                            Glide.with(stalker)
                                    .load(R.drawable.adults_back)
                                    .placeholder(R.drawable.adults_back)
                                    .error(R.drawable.adults_back)
                                    .into(stalker.backdropView);
                        } else {
                            Glide.with(stalker)
                                    .load((String) stalker.vodItem.getInfo().getBackdrop_path().get(0))
                                    .into(stalker.backdropView);
                        }
                    } else {
                        if (stalker.genreInfo != null && stalker.genreInfo.censored == 1) {
                            Glide.with(stalker)
                                    .load(R.drawable.adults_back)
                                    .placeholder(R.drawable.adults_back)
                                    .error(R.drawable.adults_back)
                                    .into(stalker.backdropView);
                        } else {
                            Glide.with(stalker)
                                    .load(stalker.vodItem.getStream_icon())
                                    .into(stalker.backdropView);
                        }
                    }
                }
                if (jObject.has("overview")) {
                    if (!jObject.getString("overview").isEmpty()) {
                        // Same fill-only-if-empty rule, with "n/a" compared case-insensitively.
                        if (stalker.overviewView.getText().toString().isEmpty() || stalker.overviewView.getText().toString().equalsIgnoreCase("n/a")) {
                            stalker.overviewView.setText(jObject.getString("overview"));
                        }
                        stalker.vodItem.getInfo().setPlot(jObject.getString("overview"));
                    }
                }
                if (jObject.has("videos")) {
                    // The whole "results" array is stored in youtube_trailer as a JSON string, not
                    // a single key.
                    JSONArray videoList = (JSONArray) jObject.getJSONObject("videos").getJSONArray("results");
                    if (videoList.length() > 0) {
                        stalker.vodItem.getInfo().setYoutube_trailer(videoList.toString());
                    }
                }
                // The first video's key becomes the trailer id. The delayed trailer runnable is
                // posted only when neither focus view holds focus.
                if (jObject.has("videos")) {
                    JSONObject videos = jObject.getJSONObject("videos");
                    Log.e("videos", videos.toString());
                    JSONArray videoList = (JSONArray) videos.getJSONArray("results");
                    if (videoList.length() > 0) {
                        stalker.trailerId = videoList.getJSONObject(0).getString("key");
                        Log.e("trailer_id_detail", stalker.trailerId);
                        if (!stalker.focusView.hasFocus() && !stalker.otherFocusView.hasFocus()) {
                            stalker.handler.postDelayed(stalker.trailerRunnable, stalker.trailerDelay);
                        }
                    }
                }
                // mediaDetails is built only after every step above succeeded; the failure paths
                // set it to null.
                stalker.mediaDetails = new DetailsFragment(stalker.vodItem);
            } else {
                // Unsuccessful HTTP status or empty body: no details are kept.
                stalker.isLoadingDetails = false;
                stalker.mediaDetails = null;
            }
        } catch (Exception e) {
            // Any exception, including a missing JSON key, leaves no details and ends loading.
            stalker.mediaDetails = null;
            stalker.isLoadingDetails = false;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable error) {
        // Network or conversion failure: loading ends with no details.
        stalker.isLoadingDetails = false;
        stalker.mediaDetails = null;

    }

    /**
     * Pass an empty string for whichever of title or tmdbId the request did not use.
     */
    public MovieDetailsCallback3(FormalMoviesStalker stalker, String title, String tmdbId) {
        this.stalker = stalker;
        this.title = title;
        this.tmdbId = tmdbId;
    }
}
