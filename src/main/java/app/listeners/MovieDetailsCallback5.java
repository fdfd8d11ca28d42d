/*
 * Handles the reply to a movie-details request for the activity's selected movie and fills the
 * details screen from the reply's "details" object. A reply requested for a different title or
 * TMDB id than the one now selected is dropped, and a fresh search for the current movie starts
 * instead. Otherwise each value is written to its view only where the view is empty or shows N/A,
 * while the playback movie's info receives it regardless. The pass ends by creating a
 * DetailsFragment from that info; every failure path clears loadingMovieInfo and drops
 * detailsFragment.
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

import app.util.DateFormatter;
import app.settings.PortalUtils;
import app.ui.DetailsFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovieDetailsCallback5 implements Callback<String> {
    public final PremiumMoviesStalker stalker;
    /**
     * Name the request was made for; an empty value skips the check against the selected movie's
     * name.
     */
    public final String title;
    /**
     * TMDB id the request was made for; an empty value, or a selected movie with no tmdb_id, skips
     * the id check.
     */
    public final String tmdbId;

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Cleared first, so the flag ends false unless a branch below starts another search.
            this.stalker.loadingMovieInfo = false;
            // The reply belongs to a movie other than the one now selected. The case-insensitive
            // name comparison triggers a new search by the current name with an empty id, and
            // loadingMovieInfo is set again for that pending call.
            if (!this.title.equalsIgnoreCase("") && !this.title.equalsIgnoreCase(this.stalker.selectedMovie.getName())) {
                this.stalker.loadingMovieInfo = true;
                PremiumMoviesStalker premiumMoviesStalker3 = this.stalker;
                PremiumMoviesStalker.searchTmdbMovie(premiumMoviesStalker3, premiumMoviesStalker3.selectedMovie.getName(), "");
            } else if (!this.tmdbId.equalsIgnoreCase("") && this.stalker.selectedMovie.tmdb_id != null && !this.tmdbId.equalsIgnoreCase(this.stalker.selectedMovie.tmdb_id.toString())) {
                this.stalker.loadingMovieInfo = true;
                PremiumMoviesStalker premiumMoviesStalker4 = this.stalker;
                PremiumMoviesStalker.searchTmdbMovie(premiumMoviesStalker4, "", premiumMoviesStalker4.selectedMovie.tmdb_id.toString());
            } else {
                // An unsuccessful reply or a null body falls through to the reset after this
                // block.
                if (response.isSuccessful() && response.body() != null) {
                    // A reply without a "details" object throws here, and the catch resets the
                    // state.
                    JSONObject jSONObject = new JSONObject(response.body()).getJSONObject("details");
                    if (jSONObject.has("release_date")) {
                        // Portal data wins: the formatted TMDB date is written only if the view is
                        // blank or shows N/A.
                        if (this.stalker.releaseDateText.getText().toString().isEmpty() || this.stalker.releaseDateText.getText().toString().equalsIgnoreCase("N/A")) {
                            this.stalker.releaseDateText.setText(DateFormatter.formatDate(jSONObject.getString("release_date")));
                        }
                    }
                    // The tagline is read without a has() check, so a reply that lacks it throws
                    // into the catch and none of the later fields are filled.
                    String string = jSONObject.getString("tagline");
                    // An empty tagline clears the view but leaves its visibility as it was.
                    if (!string.isEmpty()) {
                        this.stalker.taglineText.setText(string);
                        if (this.stalker.taglineText.getVisibility() != View.VISIBLE) {
                            this.stalker.taglineText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.stalker.taglineText.setText("");
                    }
                    if (jSONObject.has("runtime")) {
                        // Runtime is in minutes. Under an hour, the view gets, for example, "45m"
                        // passed through filterDuration, and the info duration is not touched. The
                        // view is also overwritten when the selected movie's own time is below 10.
                        if (jSONObject.getInt("runtime") < 60) {
                            if (this.stalker.durationText.getText().toString().isEmpty() || this.stalker.durationText.getText().toString().equalsIgnoreCase("N/A") || this.stalker.selectedMovie.getTime().intValue() < 10) {
                                this.stalker.durationText.setText(PortalUtils.filterDuration(jSONObject.getInt("runtime") + "m"));
                            }
                        } else {
                            // From an hour up, the minutes split into hours and a remainder. 135
                            // gives 135 / 60 = 2 and 135 % 60 = 15, so the view shows "2h 15m" and
                            // the info stores "2h 15 min." whatever the view held.
                            int i = jSONObject.getInt("runtime") % 60;
                            int runtimeHours = jSONObject.getInt("runtime") / 60;
                            if (this.stalker.durationText.getText().toString().isEmpty() || this.stalker.durationText.getText().toString().equalsIgnoreCase("N/A") || this.stalker.selectedMovie.getTime().intValue() < 10) {
                                this.stalker.durationText.setText(runtimeHours + "h " + i + "m");
                            }
                            this.stalker.playbackMovie.getInfo().setDuration(runtimeHours + "h " + i + " min.");
                        }
                    }
                    if (jSONObject.has("genres")) {
                        // Collects each genre's name. String.valueOf on the list yields "[Drama,
                        // Crime]", and stripping the brackets leaves "Drama, Crime" for both the
                        // view and the info.
                        ArrayList arrayList = new ArrayList();
                        JSONArray jSONArray = jSONObject.getJSONArray("genres");
                        for (int j = 0; j < jSONArray.length(); j++) {
                            arrayList.add(jSONArray.getJSONObject(j).getString("name"));
                        }
                        if (this.stalker.genreText.getText().toString().isEmpty() || this.stalker.genreText.getText().toString().equalsIgnoreCase("N/A")) {
                            this.stalker.genreText.setText(String.valueOf(arrayList).replace("[", "").replace("]", ""));
                        }
                        this.stalker.playbackMovie.getInfo().setGenre(String.valueOf(arrayList).replace("[", "").replace("]", ""));
                    }
                    if (jSONObject.has("images")) {
                        // The whole images object is kept as a JSON string before any logo check.
                        this.stalker.playbackMovie.getInfo().setMediaJson(jSONObject.getJSONObject("images").toString());
                        // The text title is shown instead of a logo when there is no logos key,
                        // the array is empty, or its first entry has a missing or empty file_path.
                        // Only the first logo is used.
                        if (!jSONObject.getJSONObject("images").has("logos")) {
                            this.stalker.movieNameText.setVisibility(View.VISIBLE);
                            this.stalker.titleLogo.setVisibility(View.GONE);
                            this.stalker.movieNameText.setText(this.stalker.selectedMovie.getName());
                        } else if (jSONObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                            if (!jSONObject2.has("file_path")) {
                                this.stalker.movieNameText.setVisibility(View.VISIBLE);
                                this.stalker.titleLogo.setVisibility(View.GONE);
                                this.stalker.movieNameText.setText(this.stalker.selectedMovie.getName());
                            } else if (!jSONObject2.getString("file_path").isEmpty()) {
                                // Final copy of the logo object so the anonymous target below can
                                // read it.
                                final JSONObject jSONObject3 = jSONObject2;
                                // The URL is added to pendingNames before loading starts. The load
                                // is sized to 500 by 200 and cached on disk under every strategy
                                // Glide offers.
                                this.stalker.pendingNames.add(PortalUtils.tmdbImageBaseUrl + jSONObject2.getString("file_path"));
                                ((RequestBuilder) ((RequestBuilder) Glide.with(this.stalker).load(PortalUtils.tmdbImageBaseUrl + jSONObject2.getString("file_path")).override(500, 200)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Drawable>() {

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        // Delegates to the one-argument overload below.
                                        onResourceReady(resource);
                                    }

                                    public void onResourceReady(Drawable drawable) {
                                        try {
                                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                            // The bitmap is rescaled to exactly 500 by 200 with
                                            // filtering, whatever size Glide delivered.
                                            BitmapDrawable bitmapDrawable = new BitmapDrawable(MovieDetailsCallback5.this.stalker.getResources(), Bitmap.createScaledBitmap(bitmap, 500, 200, true));
                                            MovieDetailsCallback5.this.stalker.movieNameText.setVisibility(View.GONE);
                                            // The logo URL reaches the info only once the image
                                            // has actually loaded, and the text title is hidden at
                                            // the same moment.
                                            MovieDetailsCallback5.this.stalker.playbackMovie.getInfo().setLogoUrl(PortalUtils.tmdbImageBaseUrl + jSONObject3.getString("file_path"));
                                            MovieDetailsCallback5.this.stalker.titleLogo.setImageDrawable(bitmapDrawable);
                                            MovieDetailsCallback5.this.stalker.titleLogo.setVisibility(View.VISIBLE);
                                            // Fades the logo in over stalker.unusedDelay
                                            // milliseconds, played once.
                                            YoYo.with(Techniques.FadeIn).duration(MovieDetailsCallback5.this.stalker.unusedDelay).repeat(0).playOn(MovieDetailsCallback5.this.stalker.titleLogo);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable drawable) {
                                        // A failed logo load brings back the text title.
                                        MovieDetailsCallback5.this.stalker.movieNameText.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                this.stalker.movieNameText.setVisibility(View.VISIBLE);
                                this.stalker.titleLogo.setVisibility(View.GONE);
                                this.stalker.movieNameText.setText(this.stalker.selectedMovie.getName());
                            }
                        } else {
                            this.stalker.movieNameText.setVisibility(View.VISIBLE);
                            this.stalker.titleLogo.setVisibility(View.GONE);
                            this.stalker.movieNameText.setText(this.stalker.selectedMovie.getName());
                        }
                    } else {
                        this.stalker.movieNameText.setVisibility(View.VISIBLE);
                        this.stalker.titleLogo.setVisibility(View.GONE);
                        this.stalker.movieNameText.setText(this.stalker.selectedMovie.getName());
                    }
                    if (jSONObject.has("credits")) {
                        this.stalker.playbackMovie.getInfo().setCreditsJson(jSONObject.getJSONObject("credits").toString());
                    }
                    // Watch progress is stored under PortalUtils.cachedVersion plus the movie
                    // name. Position and duration are parsed as longs, so non-numeric stored
                    // values throw into the catch.
                    if (this.stalker.progressStore.getKeys().contains(PortalUtils.cachedVersion + this.stalker.selectedMovie.getName())) {
                        PremiumMoviesStalker.setProgressBarColor(this.stalker, this.stalker.watchedProgress, PortalUtils.calculatePercentage(Long.parseLong(this.stalker.progressStore.getPosition(PortalUtils.cachedVersion + this.stalker.selectedMovie.getName())), Long.parseLong(this.stalker.progressStore.getDuration(PortalUtils.cachedVersion + this.stalker.selectedMovie.getName()))));
                        YoYo.with(Techniques.FadeIn).duration(this.stalker.unusedDelay).repeat(0).playOn(this.stalker.watchedProgress);
                    } else {
                        // Movies with no stored entry show an empty bar, faded in the same way.
                        this.stalker.watchedProgress.setProgress(0);
                        PremiumMoviesStalker.setProgressBarColor(this.stalker, this.stalker.watchedProgress, 0);
                        YoYo.with(Techniques.FadeIn).duration(this.stalker.unusedDelay).repeat(0).playOn(this.stalker.watchedProgress);
                    }
                    // Backdrop source order: the reply's backdrop_path first, then the first entry
                    // of the info's existing backdrop list, then the stream icon when that list is
                    // null or empty. In each case, a category whose censored value is 1 gets the
                    // bundled adults_back image instead.
                    if (jSONObject.has("backdrop_path")) {
                        GenresJ genresJ = this.stalker.currentCategory;
                        // A null currentCategory counts as uncensored.
                        if (genresJ == null || genresJ.censored.intValue() != 1) {
                            Glide.with(this.stalker).load(PortalUtils.tmdbImageBaseUrl + jSONObject.getString("backdrop_path")).into(this.stalker.backdropImage);
                        } else {
                            ((RequestBuilder) ((RequestBuilder) Glide.with(this.stalker).load(R.drawable.adults_back).placeholder(R.drawable.adults_back)).error(R.drawable.adults_back)).into(this.stalker.backdropImage);
                        }
                        // The info's backdrop list is replaced by a one-item list holding the new
                        // full URL, even when the category is censored.
                        ArrayList backdrops = new ArrayList();
                        backdrops.add(0, PortalUtils.tmdbImageBaseUrl + jSONObject.getString("backdrop_path"));
                        this.stalker.playbackMovie.getInfo().setBackdrop_path(backdrops);
                    } else if (this.stalker.playbackMovie.getInfo().getBackdrop_path() == null || this.stalker.playbackMovie.getInfo().getBackdrop_path().size() <= 0) {
                        GenresJ genresJ2 = this.stalker.currentCategory;
                        if (genresJ2 == null || genresJ2.censored.intValue() != 1) {
                            Glide.with(this.stalker).load(this.stalker.playbackMovie.getStream_icon()).into(this.stalker.backdropImage);
                        } else {
                            ((RequestBuilder) ((RequestBuilder) Glide.with(this.stalker).load(R.drawable.adults_back).placeholder(R.drawable.adults_back)).error(R.drawable.adults_back)).into(this.stalker.backdropImage);
                        }
                    } else {
                        GenresJ genresJ3 = this.stalker.currentCategory;
                        if (genresJ3 == null || genresJ3.censored.intValue() != 1) {
                            Glide.with(this.stalker).load((String) this.stalker.playbackMovie.getInfo().getBackdrop_path().get(0)).into(this.stalker.backdropImage);
                        } else {
                            ((RequestBuilder) ((RequestBuilder) Glide.with(this.stalker).load(R.drawable.adults_back).placeholder(R.drawable.adults_back)).error(R.drawable.adults_back)).into(this.stalker.backdropImage);
                        }
                    }
                    // The rating comes from the selected movie's own data, not from the reply.
                    if (this.stalker.selectedMovie.ratingImdb != null && !this.stalker.selectedMovie.ratingImdb.isEmpty()) {
                        this.stalker.ratingText.setText(this.stalker.selectedMovie.getRatingImdb());
                    }
                    // A missing or empty overview leaves both the view and the plot untouched.
                    if (jSONObject.has("overview") && !jSONObject.getString("overview").isEmpty()) {
                        if (this.stalker.descriptionText.getText().toString().isEmpty() || this.stalker.descriptionText.getText().toString().equalsIgnoreCase("n/a")) {
                            this.stalker.descriptionText.setText(jSONObject.getString("overview"));
                        }
                        this.stalker.playbackMovie.getInfo().setPlot(jSONObject.getString("overview"));
                    }
                    if (jSONObject.has("videos")) {
                        // The full results array is stored as JSON text, and only when it holds at
                        // least one video.
                        JSONArray jSONArray2 = jSONObject.getJSONObject("videos").getJSONArray("results");
                        if (jSONArray2.length() > 0) {
                            this.stalker.playbackMovie.getInfo().setYoutube_trailer(jSONArray2.toString());
                        }
                    }
                    if (jSONObject.has("videos")) {
                        JSONObject jSONObject4 = jSONObject.getJSONObject("videos");
                        Log.e("videos", jSONObject4.toString());
                        JSONArray jSONArray3 = jSONObject4.getJSONArray("results");
                        if (jSONArray3.length() > 0) {
                            // The first result's key becomes trailerUrl. The delayed runnable is
                            // posted, after autoPlayDelay milliseconds, only when neither the
                            // category list nor the search box has focus.
                            this.stalker.trailerUrl = jSONArray3.getJSONObject(0).getString("key");
                            Log.e("trailer_id_detail", this.stalker.trailerUrl);
                            if (!this.stalker.categoryList.hasFocus() && !this.stalker.searchEdit.hasFocus()) {
                                this.stalker.trailerHandler.postDelayed(this.stalker.volumeRunnable, this.stalker.autoPlayDelay);
                            }
                        }
                    }
                    // Built only after every info field above is set, so the fragment receives the
                    // filled-in info.
                    this.stalker.detailsFragment = new DetailsFragment(this.stalker.playbackMovie);
                    // Returning here skips the reset below; that reset only runs for a reply that
                    // fails the isSuccessful() and body() check.
                    return;
                }
                // Reached for an unsuccessful reply or a missing body, so no fragment is kept.
                this.stalker.loadingMovieInfo = false;
                this.stalker.detailsFragment = null;
            }
        } catch (Exception e) {
            // An exception mid-parse leaves already-updated views as they are, but clears the
            // loading flag and the fragment.
            this.stalker.loadingMovieInfo = false;
            this.stalker.detailsFragment = null;
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Transport failure gets the same reset as a bad reply, with no retry.
        this.stalker.loadingMovieInfo = false;
        this.stalker.detailsFragment = null;
    }

    public MovieDetailsCallback5(PremiumMoviesStalker premiumMoviesStalker, String str, String str2) {
        this.stalker = premiumMoviesStalker;
        this.title = str;
        this.tmdbId = str2;
    }
}
