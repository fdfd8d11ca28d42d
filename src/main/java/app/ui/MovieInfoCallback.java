/*
 * Retrofit callback for a movie-details request made by ChannelFragment, which fills the detail
 * widgets of the ClassicMoviesM3u activity and updates the fragment's currentMovie info.
 * onResponse first checks that the reply still matches the selected movie; if it does not, it
 * starts a fresh request through ChannelFragment.fetchMovieInfo and stops. An unsuccessful or
 * empty reply, a transport failure (onFailure) and any exception while parsing all fall back to
 * the same display, built only from data already held in currentMovie and selectedMovie. A parsed
 * reply writes release date, trailer, runtime, genres, backdrop, images and credits into
 * currentMovie's info, builds a new DetailsFragment and then sets the watched-progress bar from
 * the fragment's sessionStore. Every path starts by clearing the fragment's isLoadingChannels
 * flag, which is set back to true only when a new request is started.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bumptech.glide.Glide;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.settings.PortalUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.DateFormatter;

/**
 * Keeps no state beyond the two expected values. Everything it reads and writes lives on the
 * owning fragment and its activity, which is cast to ClassicMoviesM3u on every access, so a
 * fragment hosted by any other activity makes those casts throw.
 */
public final class MovieInfoCallback implements Callback<String> {
    /**
     * Compared case-insensitively with selectedMovie.getName() when the reply arrives, so a reply
     * for an earlier selection can be detected.
     */
    public final String expectedName;
    /**
     * Compared case-insensitively with the string form of currentMovie's tmdb id; the comparison
     * is also skipped while that id is 0.
     */
    public final String expectedTmdbId;
    /**
     * Fragment whose fields (selectedMovie, currentMovie, sessionStore, filterText, movieNames,
     * detailsFragment, isLoadingChannels) are both read and written by this callback.
     */
    public final ChannelFragment owner;

    /**
     * str is the expected movie name and tmdbId the expected tmdb id. An empty string means that
     * value is not checked.
     */
    public MovieInfoCallback(ChannelFragment fragment, String str, String tmdbId) {
        this.owner = fragment;
        this.expectedName = str;
        this.expectedTmdbId = tmdbId;
    }

    /**
     * Transport failure: there is no reply body, so the display is filled only from what
     * currentMovie and selectedMovie already hold, with "N/A" or "No Description Available"
     * wherever a stored value is null or empty.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        ProgressBar progressBar;
        YoYo.AnimationComposer with;
        ChannelFragment movieDetailsFragment = this.owner;
        // Cleared before the widget work and outside the try, so the flag is reset even if filling
        // the views throws.
        movieDetailsFragment.isLoadingChannels = false;
        ((ClassicMoviesM3u) movieDetailsFragment.getActivity()).durationIcon.setVisibility(View.VISIBLE);
        ((ClassicMoviesM3u) this.owner.getActivity()).genresIcon.setVisibility(View.VISIBLE);
        ((ClassicMoviesM3u) this.owner.getActivity()).year.setVisibility(View.VISIBLE);
        ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setVisibility(View.VISIBLE);
        ((ClassicMoviesM3u) this.owner.getActivity()).age.setVisibility(View.VISIBLE);
        ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setVisibility(View.VISIBLE);
        // Each fade plays once (repeat(0)) and lasts owner.maxTimeoutMs milliseconds; every fade
        // in this class uses that same duration.
        YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).durationIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).genresIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).year);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).age);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).tagLine);
        // A null selectedMovie, currentMovie or info, or an unparsable saved position, throws
        // inside this block; the error is only printed, and the widgets after the failing step
        // keep their previous content.
        try {
            ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName() != null ? this.owner.selectedMovie.getName() : "N/A");
            ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setText(this.owner.currentMovie.getInfo().getRating() != null && !this.owner.currentMovie.getInfo().getRating().isEmpty() ? this.owner.currentMovie.getInfo().getRating() : "N/A");
            ((ClassicMoviesM3u) this.owner.getActivity()).description.setText(this.owner.currentMovie.getInfo().getPlot() != null && !this.owner.currentMovie.getInfo().getPlot().isEmpty() ? this.owner.currentMovie.getInfo().getPlot() : "No Description Available");
            ((ClassicMoviesM3u) this.owner.getActivity()).movieInfo.setText(this.owner.currentMovie.getInfo().getGenre() != null && !this.owner.currentMovie.getInfo().getGenre().isEmpty() ? this.owner.currentMovie.getInfo().getGenre() : "N/A");
            ((ClassicMoviesM3u) this.owner.getActivity()).durationText.setText(this.owner.currentMovie.getInfo().getDuration() != null && !this.owner.currentMovie.getInfo().getDuration().isEmpty() ? this.owner.currentMovie.getInfo().getDuration() : "N/A");
            // filterText gets the raw stored duration, which may be null or empty, while the label
            // above shows "N/A" in that case.
            this.owner.filterText = this.owner.currentMovie.getInfo().getDuration();
            ((ClassicMoviesM3u) this.owner.getActivity()).year.setText(this.owner.currentMovie.getInfo().getReleasedate() != null && !this.owner.currentMovie.getInfo().getReleasedate().isEmpty() ? DateFormatter.formatDate(this.owner.currentMovie.getInfo().getReleasedate()) : "N/A");
            ((ClassicMoviesM3u) this.owner.getActivity()).age.setText("N/A");
            // The banner prefers the first stored backdrop URL and falls back to the selected
            // movie's stream icon; back_placeholder1 is shown while Glide loads.
            if (this.owner.currentMovie.getInfo().getBackdrop_path() != null && this.owner.currentMovie.getInfo().getBackdrop_path().size() > 0) {
                Glide.with(this.owner.getActivity()).load((String) this.owner.currentMovie.getInfo().getBackdrop_path().get(0)).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
            } else {
                Glide.with(this.owner.getActivity()).load(this.owner.selectedMovie.getStreamIcon()).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
            }
            // Saved playback is keyed by PortalUtils.portalUserId followed by the movie name, so
            // the same title has a separate entry for each portal user.
            if (this.owner.sessionStore.getKeys().contains(PortalUtils.portalUserId + this.owner.selectedMovie.getName())) {
                // Position and length are stored as strings. Long.parseLong throws
                // NumberFormatException on non-numeric text, and the surrounding catch swallows it
                // before the bar is updated.
                long parseLong = Long.parseLong(this.owner.sessionStore.getPosition(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                long parseLong2 = Long.parseLong(this.owner.sessionStore.getLength(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                // calculatePercentage turns the two values into the bar's percentage, and
                // updateDownloadProgress receives that percentage together with the raw position
                // and length.
                int calculatePercentage = PortalUtils.calculatePercentage(parseLong, parseLong2);
                progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                ChannelFragment.updateDownloadProgress(this.owner, calculatePercentage, parseLong, parseLong2);
                with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
            } else {
                ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress.setProgress(0);
                progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                // No saved entry for this title: the bar is set to 0, and updateDownloadProgress
                // is called with zero percentage, position and length.
                ChannelFragment.updateDownloadProgress(this.owner, 0, 0L, 0L);
                with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
            }
            // The bar fades in on both branches.
            with.playOn(((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order: stale by name, stale by tmdb id, unusable reply, then parsing.
     * Each of the first three ends the call with return.
     */
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        ProgressBar progressBar;
        YoYo.AnimationComposer with;
        try {
            ChannelFragment movieDetailsFragment = this.owner;
            // Cleared first; the two re-fetch branches below set it back to true because another
            // request is then in flight.
            movieDetailsFragment.isLoadingChannels = false;
            // The answer belongs to another movie: request the info of the selected one again
            if (!this.expectedName.equalsIgnoreCase("") && !this.expectedName.equalsIgnoreCase(movieDetailsFragment.selectedMovie.getName())) {
                // Example: a reply requested for "Alien" arrives after the user has selected
                // "Heat". The names differ even ignoring case, so a new request for "Heat" is made
                // with an empty tmdb id and this reply is dropped; "alien" against "Alien" would
                // count as a match.
                ChannelFragment movieDetailsFragment5 = this.owner;
                movieDetailsFragment5.isLoadingChannels = true;
                ChannelFragment.fetchMovieInfo(movieDetailsFragment5, movieDetailsFragment5.selectedMovie.getName(), "");
                return;
            }
            // The tmdb check compares against the id stored in currentMovie, not against anything
            // in the reply. For example, expected "550" with a current id of 680 starts a new
            // request for "680" with an empty name, while a current id of 0 skips the check.
            if (!this.expectedTmdbId.equalsIgnoreCase("") && this.owner.currentMovie.getInfo().getTmdbId() != 0 && !this.expectedTmdbId.equalsIgnoreCase(String.valueOf(this.owner.currentMovie.getInfo().getTmdbId()))) {
                ChannelFragment movieDetailsFragment6 = this.owner;
                movieDetailsFragment6.isLoadingChannels = true;
                ChannelFragment.fetchMovieInfo(movieDetailsFragment6, "", String.valueOf(movieDetailsFragment6.currentMovie.getInfo().getTmdbId()));
                return;
            }
            // A non-2xx status, a null body or an empty body gets the same fallback display as
            // onFailure, built from stored data, followed by a return without parsing.
            if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                ChannelFragment movieDetailsFragment2 = this.owner;
                movieDetailsFragment2.isLoadingChannels = false;
                ((ClassicMoviesM3u) movieDetailsFragment2.getActivity()).durationIcon.setVisibility(View.VISIBLE);
                ((ClassicMoviesM3u) this.owner.getActivity()).genresIcon.setVisibility(View.VISIBLE);
                ((ClassicMoviesM3u) this.owner.getActivity()).year.setVisibility(View.VISIBLE);
                ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setVisibility(View.VISIBLE);
                ((ClassicMoviesM3u) this.owner.getActivity()).age.setVisibility(View.VISIBLE);
                ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).durationIcon);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).genresIcon);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).year);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).age);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).tagLine);
                ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName() != null ? this.owner.selectedMovie.getName() : "N/A");
                ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setText(this.owner.currentMovie.getInfo().getRating() != null && !this.owner.currentMovie.getInfo().getRating().isEmpty() ? this.owner.currentMovie.getInfo().getRating() : "N/A");
                ((ClassicMoviesM3u) this.owner.getActivity()).description.setText(this.owner.currentMovie.getInfo().getPlot() != null && !this.owner.currentMovie.getInfo().getPlot().isEmpty() ? this.owner.currentMovie.getInfo().getPlot() : "No Description Available");
                ((ClassicMoviesM3u) this.owner.getActivity()).movieInfo.setText(this.owner.currentMovie.getInfo().getGenre() != null && !this.owner.currentMovie.getInfo().getGenre().isEmpty() ? this.owner.currentMovie.getInfo().getGenre() : "N/A");
                ((ClassicMoviesM3u) this.owner.getActivity()).durationText.setText(this.owner.currentMovie.getInfo().getDuration() != null && !this.owner.currentMovie.getInfo().getDuration().isEmpty() ? this.owner.currentMovie.getInfo().getDuration() : "N/A");
                // As in onFailure, filterText takes the stored duration unchanged.
                this.owner.filterText = this.owner.currentMovie.getInfo().getDuration();
                ((ClassicMoviesM3u) this.owner.getActivity()).year.setText(this.owner.currentMovie.getInfo().getReleasedate() != null && !this.owner.currentMovie.getInfo().getReleasedate().isEmpty() ? DateFormatter.formatDate(this.owner.currentMovie.getInfo().getReleasedate()) : "N/A");
                ((ClassicMoviesM3u) this.owner.getActivity()).age.setText("N/A");
                if (this.owner.currentMovie.getInfo().getBackdrop_path() != null && this.owner.currentMovie.getInfo().getBackdrop_path().size() > 0) {
                    Glide.with(this.owner.getActivity()).load((String) this.owner.currentMovie.getInfo().getBackdrop_path().get(0)).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                } else {
                    Glide.with(this.owner.getActivity()).load(this.owner.selectedMovie.getStreamIcon()).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                }
                // The watched-progress bar is set the same way on every path of this class.
                if (this.owner.sessionStore.getKeys().contains(PortalUtils.portalUserId + this.owner.selectedMovie.getName())) {
                    long parseLong = Long.parseLong(this.owner.sessionStore.getPosition(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    long parseLong2 = Long.parseLong(this.owner.sessionStore.getLength(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    int calculatePercentage = PortalUtils.calculatePercentage(parseLong, parseLong2);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, calculatePercentage, parseLong, parseLong2);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress.setProgress(0);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, 0, 0L, 0L);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                }
                with.playOn(((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress);
                // Stops here so the parsing below never sees an unusable body.
                return;
            }
            // Any JSONException from here on, such as a body that is not a JSON object or a
            // missing "details" key, jumps to the final catch block, which shows the stored-data
            // fallback.
            JSONObject jSONObject = new JSONObject(response.body());
            if (!response.body().equalsIgnoreCase("[]")) {
                // All later fields are read from this "details" object, and each optional key is
                // tested with has() before use.
                JSONObject jSONObject2 = jSONObject.getJSONObject("details");
                if (jSONObject2.has("release_date")) {
                    // The year label is overwritten only while it still shows the "N/A"
                    // placeholder, but the stored release date is always replaced by the reply's
                    // value.
                    if (((ClassicMoviesM3u) this.owner.getActivity()).year.getText().toString().equalsIgnoreCase("N/A")) {
                        ((ClassicMoviesM3u) this.owner.getActivity()).year.setText(DateFormatter.formatDate(jSONObject2.getString("release_date")));
                    }
                    this.owner.currentMovie.getInfo().setReleasedate(jSONObject2.getString("release_date"));
                }
                if (jSONObject2.has("videos")) {
                    // Trailers come from details.videos.results; an empty array leaves the stored
                    // trailer and the activity's streamUrl untouched.
                    JSONArray jSONArray = jSONObject2.getJSONObject("videos").getJSONArray("results");
                    if (jSONArray.length() > 0) {
                        // The whole results array is stored as JSON text, while only the first
                        // entry's "key" becomes the activity's streamUrl. The activity's
                        // volumeUpdater is then posted on its uiHandler after its delayMillis.
                        this.owner.currentMovie.getInfo().setYoutube_trailer(jSONArray.toString());
                        ((ClassicMoviesM3u) this.owner.getActivity()).streamUrl = jSONArray.getJSONObject(0).getString("key");
                        ((ClassicMoviesM3u) this.owner.getActivity()).uiHandler.postDelayed(((ClassicMoviesM3u) this.owner.getActivity()).volumeUpdater, ((ClassicMoviesM3u) this.owner.getActivity()).delayMillis);
                    }
                }
                // The rating badge is refilled from the stored rating, not from the reply.
                YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge);
                ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setText((this.owner.currentMovie.getInfo().getRating() == null || this.owner.currentMovie.getInfo().getRating().isEmpty()) ? "N/A" : this.owner.currentMovie.getInfo().getRating());
                // Runtime is in minutes. Under 60, for example 45, filterText becomes "45", the
                // label becomes "45m" and the stored duration is left as it was. Only runtimes of
                // 60 or more rewrite the stored duration.
                if (jSONObject2.has("runtime")) {
                    if (jSONObject2.getInt("runtime") < 60) {
                        this.owner.filterText = "" + jSONObject2.getInt("runtime");
                        // The label changes only when it already holds text, so an empty label
                        // stays empty.
                        if (!((ClassicMoviesM3u) this.owner.getActivity()).durationText.getText().toString().isEmpty()) {
                            ((ClassicMoviesM3u) this.owner.getActivity()).durationText.setText(jSONObject2.getInt("runtime") + "m");
                        }
                    } else {
                        // Runtime is in minutes, e.g. 135 gives hours = 2 and i = 15, shown as "2h
                        // 15m" and stored as "2h 15 min."; filterText holds the raw "135".
                        this.owner.filterText = "" + jSONObject2.getInt("runtime");
                        int i = jSONObject2.getInt("runtime") % 60;
                        int hours = jSONObject2.getInt("runtime") / 60;
                        if (!((ClassicMoviesM3u) this.owner.getActivity()).durationText.getText().toString().isEmpty()) {
                            ((ClassicMoviesM3u) this.owner.getActivity()).durationText.setText(hours + "h " + i + "m");
                        }
                        this.owner.currentMovie.getInfo().setDuration(hours + "h " + i + " min.");
                    }
                }
                // With a tagline, the view is shown, faded in and filled. Without one, its text is
                // cleared but its visibility is left unchanged.
                if (jSONObject2.has("tagline")) {
                    ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0).playOn(((ClassicMoviesM3u) this.owner.getActivity()).tagLine);
                    ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setText(jSONObject2.getString("tagline"));
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setText("");
                }
                if (jSONObject2.has("genres")) {
                    // Genre names are joined through the list's toString: the names Drama and
                    // Crime print as "[Drama, Crime]", and removing the brackets gives "Drama,
                    // Crime". That text goes to both the label and the stored genre, and any
                    // bracket inside a name is removed too.
                    ArrayList arrayList = new ArrayList();
                    JSONArray jSONArray2 = jSONObject2.getJSONArray("genres");
                    for (int index = 0; index < jSONArray2.length(); index++) {
                        arrayList.add(jSONArray2.getJSONObject(index).getString("name"));
                    }
                    ((ClassicMoviesM3u) this.owner.getActivity()).movieInfo.setText(String.valueOf(arrayList).replace("[", "").replace("]", ""));
                    this.owner.currentMovie.getInfo().setGenre(String.valueOf(arrayList).replace("[", "").replace("]", ""));
                }
                ((ClassicMoviesM3u) this.owner.getActivity()).age.setText("N/A");
                // Age is always "N/A" in this class; here it is also faded in.
                YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0).playOn(((ClassicMoviesM3u) this.owner.getActivity()).age);
                // A present, non-null backdrop_path in the reply takes precedence over any stored
                // backdrop.
                if (jSONObject2.has("backdrop_path") && !jSONObject2.isNull("backdrop_path")) {
                    // Visibility 0 is View.VISIBLE, so the banner is shown and faded in only if it
                    // was hidden or gone.
                    if (((ClassicMoviesM3u) this.owner.getActivity()).bannerImage.getVisibility() != 0) {
                        ((ClassicMoviesM3u) this.owner.getActivity()).bannerImage.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0).playOn(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    }
                    // Category names containing "adult" in any letter case get the bundled
                    // adults_back image instead of the remote backdrop; a null category name
                    // counts as not adult.
                    if (this.owner.selectedCatName == null || (!this.owner.selectedCatName.toLowerCase().contains("adult") && !this.owner.selectedCatName.toLowerCase().contains("adults"))) {
                        // The remote image URL is PortalUtils.tmdbImageBaseUrl followed by the
                        // reply's backdrop_path exactly as received.
                        Glide.with(this.owner.getActivity()).load(PortalUtils.tmdbImageBaseUrl + jSONObject2.getString("backdrop_path")).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    } else {
                        Glide.with(this.owner.getActivity()).load(Integer.valueOf(R.drawable.adults_back)).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    }
                    // The stored backdrop list is replaced by a one-element list holding the full
                    // URL, even when the adult image was displayed, so the fallback paths of this
                    // class read it through get(0) later.
                    ArrayList arrayList2 = new ArrayList();
                    arrayList2.add(0, PortalUtils.tmdbImageBaseUrl + jSONObject2.getString("backdrop_path"));
                    this.owner.currentMovie.getInfo().setBackdrop_path(arrayList2);
                } else {
                    // Here the banner is made visible before the fade, as in the branch above.
                    if (((ClassicMoviesM3u) this.owner.getActivity()).bannerImage.getVisibility() != 0) {
                        ((ClassicMoviesM3u) this.owner.getActivity()).bannerImage.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0).playOn(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    }
                    // No backdrop in the reply: the first stored backdrop is used if there is one,
                    // otherwise currentMovie's stream icon, and the adult rule applies to both.
                    // The stored list is not changed on this path.
                    if (this.owner.currentMovie.getInfo().getBackdrop_path() == null || this.owner.currentMovie.getInfo().getBackdrop_path().size() <= 0) {
                        if (this.owner.selectedCatName == null || (!this.owner.selectedCatName.toLowerCase().contains("adult") && !this.owner.selectedCatName.toLowerCase().contains("adults"))) {
                            Glide.with(this.owner.getActivity()).load(this.owner.currentMovie.getStream_icon()).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                        } else {
                            Glide.with(this.owner.getActivity()).load(Integer.valueOf(R.drawable.adults_back)).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                        }
                    } else if (this.owner.selectedCatName == null || (!this.owner.selectedCatName.toLowerCase().contains("adult") && !this.owner.selectedCatName.toLowerCase().contains("adults"))) {
                        Glide.with(this.owner.getActivity()).load((String) this.owner.currentMovie.getInfo().getBackdrop_path().get(0)).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    } else {
                        Glide.with(this.owner.getActivity()).load(Integer.valueOf(R.drawable.adults_back)).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                    }
                }
                // The whole images object is stored as JSON text; only its first logo is used for
                // display.
                if (jSONObject2.has("images")) {
                    this.owner.currentMovie.getInfo().setMediaJson(jSONObject2.getJSONObject("images").toString());
                    // Any missing piece (no logos array, an empty array, no file_path or an empty
                    // path) leads to the same result: the title text shows the selected movie's
                    // name and the logo view is hidden.
                    if (jSONObject2.getJSONObject("images").has("logos") && jSONObject2.getJSONObject("images").getJSONArray("logos").length() > 0) {
                        // Declared final so the anonymous Glide target below can read it when the
                        // image arrives.
                        final JSONObject jSONObject3 = jSONObject2.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                        if (jSONObject3.has("file_path")) {
                            if (!jSONObject3.getString("file_path").isEmpty()) {
                                // The logo URL is added to owner.movieNames before the load
                                // starts, so it is recorded even if the image then fails. The
                                // following Glide call asks for a 500 by 200 resource and caches
                                // only the transformed result on disk
                                // (DiskCacheStrategy.RESOURCE).
                                this.owner.movieNames.add(PortalUtils.tmdbImageBaseUrl + jSONObject3.getString("file_path"));
                                // The logo replaces the title text once it is loaded
                                Glide.with(this.owner.getActivity()).load(PortalUtils.tmdbImageBaseUrl + jSONObject3.getString("file_path")).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                                    // Called by Glide on the main thread when the logo arrives.
                                    // The bitmap is scaled again to exactly 500 by 200 with
                                    // filtering, the title text is hidden, the logo URL is stored
                                    // in currentMovie's info, and the logo view is set and shown,
                                    // fading in only if it was not already visible.
                                    @Override
                                    public final void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
                                        // getString declares the checked JSONException, so this
                                        // block has to catch it even though file_path was tested
                                        // before the load.
                                        try {
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(MovieInfoCallback.this.owner.getResources(), Bitmap.createScaledBitmap(((BitmapDrawable) ((Drawable) obj)).getBitmap(), 500, 200, true));
                                            ((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).movieName.setVisibility(View.GONE);
                                            MovieInfoCallback.this.owner.currentMovie.getInfo().setLogoUrl(PortalUtils.tmdbImageBaseUrl + jSONObject3.getString("file_path"));
                                            ((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).titleLogo.setImageDrawable(bitmapDrawable);
                                            if (((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).titleLogo.getVisibility() != 0) {
                                                ((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).titleLogo.setVisibility(View.VISIBLE);
                                                YoYo.with(Techniques.FadeIn).duration(MovieInfoCallback.this.owner.maxTimeoutMs).repeat(0).playOn(((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).titleLogo);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // If the logo cannot load, the title text is made visible
                                    // again, and the logo view keeps whatever state it had.
                                    @Override
                                    public final void onLoadFailed(Drawable drawable) {
                                        ((ClassicMoviesM3u) MovieInfoCallback.this.owner.getActivity()).movieName.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public final void onLoadCleared(Drawable drawable) {
                                    }
                                });
                            } else {
                                ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setVisibility(View.VISIBLE);
                                ((ClassicMoviesM3u) this.owner.getActivity()).titleLogo.setVisibility(View.GONE);
                                ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName());
                            }
                        } else {
                            ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setVisibility(View.VISIBLE);
                            ((ClassicMoviesM3u) this.owner.getActivity()).titleLogo.setVisibility(View.GONE);
                            ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName());
                        }
                    } else {
                        ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setVisibility(View.VISIBLE);
                        ((ClassicMoviesM3u) this.owner.getActivity()).titleLogo.setVisibility(View.GONE);
                        ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName());
                    }
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setVisibility(View.VISIBLE);
                    ((ClassicMoviesM3u) this.owner.getActivity()).titleLogo.setVisibility(View.GONE);
                    ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName());
                }
                // Credits are only stored as JSON text; nothing in this class displays them.
                if (jSONObject2.has("credits")) {
                    this.owner.currentMovie.getInfo().setCreditsJson(jSONObject2.getJSONObject("credits").toString());
                }
                // Built after all the info setters above, so the new DetailsFragment is given
                // currentMovie with this reply's data; each parsed reply replaces the previous
                // one.
                this.owner.detailsFragment = new DetailsFragment(this.owner.currentMovie);
                // Same watched-progress update as on the fallback paths.
                if (this.owner.sessionStore.getKeys().contains(PortalUtils.portalUserId + this.owner.selectedMovie.getName())) {
                    long parseLong3 = Long.parseLong(this.owner.sessionStore.getPosition(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    long parseLong4 = Long.parseLong(this.owner.sessionStore.getLength(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    int calculatePercentage2 = PortalUtils.calculatePercentage(parseLong3, parseLong4);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, calculatePercentage2, parseLong3, parseLong4);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress.setProgress(0);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, 0, 0L, 0L);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                }
                with.playOn(((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress);
            }
        } catch (Exception parseError) {
            // Parse or display failure: the fallback view is rebuilt from stored data. It is split
            // into two try blocks, so a failure while setting the rating or plot still lets genre,
            // duration, year, banner and progress be filled.
            ChannelFragment movieDetailsFragment3 = this.owner;
            movieDetailsFragment3.isLoadingChannels = false;
            ((ClassicMoviesM3u) movieDetailsFragment3.getActivity()).durationIcon.setVisibility(View.VISIBLE);
            ((ClassicMoviesM3u) this.owner.getActivity()).genresIcon.setVisibility(View.VISIBLE);
            ((ClassicMoviesM3u) this.owner.getActivity()).year.setVisibility(View.VISIBLE);
            ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setVisibility(View.VISIBLE);
            ((ClassicMoviesM3u) this.owner.getActivity()).age.setVisibility(View.VISIBLE);
            ((ClassicMoviesM3u) this.owner.getActivity()).tagLine.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).durationIcon);
            YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).genresIcon);
            YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).year);
            YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).age);
            YoYo.with(Techniques.FadeIn).repeat(0).duration(this.owner.maxTimeoutMs).playOn(((ClassicMoviesM3u) this.owner.getActivity()).tagLine);
            try {
                ((ClassicMoviesM3u) this.owner.getActivity()).movieName.setText(this.owner.selectedMovie.getName() != null ? this.owner.selectedMovie.getName() : "N/A");
                if (this.owner.currentMovie.getInfo().getRating() == null || this.owner.currentMovie.getInfo().getRating().isEmpty()) {
                    ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setText("N/A");
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).ratingBadge.setText(this.owner.currentMovie.getInfo().getRating());
                }
                if (this.owner.currentMovie.getInfo().getPlot() == null || this.owner.currentMovie.getInfo().getPlot().isEmpty()) {
                    ((ClassicMoviesM3u) this.owner.getActivity()).description.setText("No Description Available");
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).description.setText(this.owner.currentMovie.getInfo().getPlot());
                }
            } catch (Exception plotError) {
                plotError.getMessage();
                ((ClassicMoviesM3u) this.owner.getActivity()).description.setText("No Description Available");
            }
            // Second block: genre, duration, year, age, banner and progress, filled the same way
            // as in onFailure.
            try {
                ((ClassicMoviesM3u) this.owner.getActivity()).movieInfo.setText(this.owner.currentMovie.getInfo().getGenre() == null || this.owner.currentMovie.getInfo().getGenre().isEmpty() ? "N/A" : this.owner.currentMovie.getInfo().getGenre());
                ((ClassicMoviesM3u) this.owner.getActivity()).durationText.setText(this.owner.currentMovie.getInfo().getDuration() != null && !this.owner.currentMovie.getInfo().getDuration().isEmpty() ? this.owner.currentMovie.getInfo().getDuration() : "N/A");
                this.owner.filterText = this.owner.currentMovie.getInfo().getDuration();
                ((ClassicMoviesM3u) this.owner.getActivity()).year.setText(this.owner.currentMovie.getInfo().getReleasedate() != null && !this.owner.currentMovie.getInfo().getReleasedate().isEmpty() ? DateFormatter.formatDate(this.owner.currentMovie.getInfo().getReleasedate()) : "N/A");
                ((ClassicMoviesM3u) this.owner.getActivity()).age.setText("N/A");
                if (this.owner.currentMovie.getInfo().getBackdrop_path() != null && this.owner.currentMovie.getInfo().getBackdrop_path().size() > 0) {
                    Glide.with(this.owner.getActivity()).load((String) this.owner.currentMovie.getInfo().getBackdrop_path().get(0)).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                } else {
                    Glide.with(this.owner.getActivity()).load(this.owner.selectedMovie.getStreamIcon()).placeholder(R.drawable.back_placeholder1).into(((ClassicMoviesM3u) this.owner.getActivity()).bannerImage);
                }
                if (this.owner.sessionStore.getKeys().contains(PortalUtils.portalUserId + this.owner.selectedMovie.getName())) {
                    long parseLong5 = Long.parseLong(this.owner.sessionStore.getPosition(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    long parseLong6 = Long.parseLong(this.owner.sessionStore.getLength(PortalUtils.portalUserId + this.owner.selectedMovie.getName()));
                    int calculatePercentage3 = PortalUtils.calculatePercentage(parseLong5, parseLong6);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, calculatePercentage3, parseLong5, parseLong6);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                } else {
                    ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress.setProgress(0);
                    progressBar = ((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress;
                    ChannelFragment.updateDownloadProgress(this.owner, 0, 0L, 0L);
                    with = YoYo.with(Techniques.FadeIn).duration(this.owner.maxTimeoutMs).repeat(0);
                }
                with.playOn(((ClassicMoviesM3u) this.owner.getActivity()).watchedProgress);
            } catch (Exception infoError) {
                parseError.printStackTrace();
            }
            // The original parsing error is printed once the fallback has been attempted.
            parseError.printStackTrace();
        }
    }
}
