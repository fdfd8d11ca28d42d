/*
 * Receives the reply to a movie-details request and fills the detail panel of the host
 * MoreMoviesActivity: title or logo, description, genres, duration, banner image and watched
 * progress. Values taken from the reply are also written back into fragment.selectedMovie's info,
 * so later fallbacks and other screens reuse them. Before any view work it clears
 * fragment.detailsLoading and checks that the reply still matches fragment.selectedVod; if not, it
 * starts a fresh MoreMoviesFragment.loadMovieDetails for the current selection and drops this
 * reply. An error status, an empty body, any exception while filling and a transport failure all
 * fall back to what selectedMovie already holds, with "N/A" defaults. Watched progress comes from
 * fragment.movieLoader, keyed by PortalUtils.cachedVersion followed by the vod name.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.MoreMoviesActivity;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.settings.PortalUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.request.transition.Transition;

/**
 * One instance serves one request; it holds no state of its own beyond the request's identity and
 * the fragment whose fields it reads and writes.
 */
public final class MovieDetailsCallback implements Callback<String> {
    public final MoreMoviesFragment fragment;
    /**
     * Name the request was made for, compared case-insensitively with the current selection to
     * spot a stale reply; an empty value skips that check.
     */
    public final String movieName;
    /**
     * Id the request was made for, as text; an empty value skips the id check, and a non-empty one
     * counts as stale when the current selection has a different id or none at all.
     */
    public final String tmdbId;

    public MovieDetailsCallback(MoreMoviesFragment fragment, String movieName, String tmdbId) {
        this.fragment = fragment;
        this.movieName = movieName;
        this.tmdbId = tmdbId;
    }

    /**
     * Order matters: clear the loading flag, bail out if detached, discard stale replies, then
     * fill from the reply or from stored info.
     */
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // Cleared before the isAdded check, so a reply arriving after the fragment left its
            // activity still releases the flag.
            fragment.detailsLoading = false;
            // Every later step reaches views through getActivity(), so nothing runs once the
            // fragment is no longer added.
            if (!fragment.isAdded()) return;
            // The selected movie changed while this request was running: request the details of the current one.
            if (!movieName.equalsIgnoreCase("") && !movieName.equalsIgnoreCase(fragment.selectedVod.getName())) {
                // The flag is set again because a new request is now in flight; this reply's body
                // is never read.
                fragment.detailsLoading = true;
                MoreMoviesFragment.loadMovieDetails(fragment, fragment.selectedVod.getName(), "");
            } else if (!tmdbId.equalsIgnoreCase("") && (fragment.selectedVod.tmdb_id == null || !tmdbId.equalsIgnoreCase(fragment.selectedVod.tmdb_id.toString()))) {
                fragment.detailsLoading = true;
                if (fragment.selectedVod.tmdb_id == null) {
                    MoreMoviesFragment.loadMovieDetails(fragment, fragment.selectedVod.getName(), "");
                } else {
                    MoreMoviesFragment.loadMovieDetails(fragment, "", fragment.selectedVod.tmdb_id.toString());
                }
            } else {
                YoYo.AnimationComposer yoYoAnimComposer;
                MoreMoviesActivity activity;
                // Error status, null body or empty body: nothing to parse, so the panel is filled
                // only from the stored selectedMovie info.
                if (!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                    fragment.detailsLoading = false;
                    ((MoreMoviesActivity) fragment.getActivity()).durationIcon.setVisibility(View.VISIBLE);
                    ((MoreMoviesActivity) fragment.getActivity()).genresIcon.setVisibility(View.VISIBLE);
                    // Both icons fade in over fragment.hoverDelayMs, playing once.
                    YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).durationIcon);
                    YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).genresIcon);
                    ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName() != null ? fragment.selectedVod.getName() : "N/A");
                    ((MoreMoviesActivity) fragment.getActivity()).description.setText((fragment.selectedMovie.getInfo().getPlot() == null || fragment.selectedMovie.getInfo().getPlot().isEmpty()) ? "No Description Available" : fragment.selectedMovie.getInfo().getPlot());
                    ((MoreMoviesActivity) fragment.getActivity()).movieInfo.setText((fragment.selectedMovie.getInfo().getGenre() == null || fragment.selectedMovie.getInfo().getGenre().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getGenre());
                    ((MoreMoviesActivity) fragment.getActivity()).durationText.setText((fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : (fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getDuration());
                    // Banner source: the first stored backdrop URL when the list has any entry,
                    // otherwise the vod's screenshot; back_placeholder1 shows while the image
                    // loads.
                    if (fragment.selectedMovie.getInfo().getBackdrop_path() == null || fragment.selectedMovie.getInfo().getBackdrop_path().size() <= 0) {
                        Glide.with(fragment.getActivity()).load(fragment.selectedVod.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.back_placeholder1).into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                    } else {
                        Glide.with(fragment.getActivity()).load((String) fragment.selectedMovie.getInfo().getBackdrop_path().get(0)).placeholder(com.torrezo.client.R.drawable.back_placeholder1).into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                    }
                    ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setVisibility(View.VISIBLE);
                    // Saved playback exists for this title, so the bar shows stored position as a
                    // percentage of stored duration; both are parsed as long, and a non-numeric
                    // value throws into the catch block below.
                    if (fragment.movieLoader.getKeys().contains(PortalUtils.cachedVersion + fragment.selectedVod.getName())) {
                        MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, PortalUtils.calculatePercentage(Long.parseLong(fragment.movieLoader.getPosition(PortalUtils.cachedVersion + fragment.selectedVod.getName())), Long.parseLong(fragment.movieLoader.getDuration(PortalUtils.cachedVersion + fragment.selectedVod.getName()))));
                        // The composer and activity chosen in each branch are only prepared here;
                        // they are played on watchedProgress after the outer branches close.
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    } else {
                        ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setProgress(0);
                        // With no saved entry the bar is zeroed both directly and through
                        // updateProgressBar.
                        MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, 0);
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    }
                } else {
                    ((MoreMoviesActivity) fragment.getActivity()).durationIcon.setVisibility(View.VISIBLE);
                    ((MoreMoviesActivity) fragment.getActivity()).genresIcon.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).durationIcon);
                    YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).genresIcon);
                    // The useful data sits under "details"; if that key is missing, getJSONObject
                    // throws and the catch fallback fills the panel instead.
                    JSONObject responseJson = new JSONObject(response.body());
                    JSONObject jsonObject = responseJson.getJSONObject("details");
                    // Trailer data is stored as the raw JSON text of videos.results, and only when
                    // that array has at least one entry, so an empty list keeps any earlier value.
                    if (jsonObject.has("videos")) {
                        JSONArray trailersArray = jsonObject.getJSONObject("videos").getJSONArray("results");
                        if (trailersArray.length() > 0) {
                            fragment.selectedMovie.getInfo().setYoutube_trailer(trailersArray.toString());
                        }
                    }
                    // A non-empty overview replaces both the shown and the stored plot; otherwise
                    // the stored plot is shown when present, and the description is left unchanged
                    // when there is none.
                    if (jsonObject.has("overview") && !jsonObject.getString("overview").isEmpty()) {
                        ((MoreMoviesActivity) fragment.getActivity()).description.setText(jsonObject.getString("overview"));
                        YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).description);
                        fragment.selectedMovie.getInfo().setPlot(jsonObject.getString("overview"));
                    } else if (fragment.selectedMovie.getInfo().getPlot() != null) {
                        ((MoreMoviesActivity) fragment.getActivity()).description.setText(fragment.selectedMovie.getInfo().getPlot());
                        YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).description);
                    }
                    // Runtime is in minutes. Under 60, e.g. 45, it shows "45m" and leaves the
                    // stored duration alone; at 60 or more only the longer form is also stored.
                    if (jsonObject.has("runtime")) {
                        if (jsonObject.getInt("runtime") < 60) {
                            ((MoreMoviesActivity) fragment.getActivity()).durationText.setText(jsonObject.getInt("runtime") + "m");
                            YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).durationText);
                        } else {
                            // Example: runtime 135 gives 135 % 60 = 15 and 135 / 60 = 2, shown as
                            // "2h 15m" and stored as "2h 15 min.".
                            int runtime = jsonObject.getInt("runtime") % 60;
                            int runtime2 = jsonObject.getInt("runtime") / 60;
                            ((MoreMoviesActivity) fragment.getActivity()).durationText.setText(runtime2 + "h " + runtime + "m");
                            YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).durationText);
                            fragment.selectedMovie.getInfo().setDuration(runtime2 + "h " + runtime + " min.");
                        }
                    } else {
                        ((MoreMoviesActivity) fragment.getActivity()).durationText.setText((fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : (fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getDuration());
                        // Without a runtime the stored duration, or "N/A", is shown and faded in.
                        YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).durationText);
                    }
                    // The isNull test matters because getString on a JSON null gives the text
                    // "null", which would make an invalid image URL.
                    if (jsonObject.has("backdrop_path") && !jsonObject.isNull("backdrop_path")) {
                        Glide.with(fragment.getActivity()).load(PortalUtils.tmdbImageBaseUrl + jsonObject.getString("backdrop_path")).placeholder(com.torrezo.client.R.drawable.back_placeholder1).into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                        ArrayList<String> backdrops = new ArrayList<>();
                        // The stored backdrop list is replaced by a single full URL, so the
                        // fallback branches and the catch block load the same image later.
                        backdrops.add(0, PortalUtils.tmdbImageBaseUrl + jsonObject.getString("backdrop_path"));
                        fragment.selectedMovie.getInfo().setBackdrop_path(backdrops);
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    } else if (fragment.selectedMovie.getInfo().getBackdrop_path() != null && fragment.selectedMovie.getInfo().getBackdrop_path().size() > 0) {
                        Glide.with(fragment.getActivity()).load((String) fragment.selectedMovie.getInfo().getBackdrop_path().get(0)).placeholder(com.torrezo.client.R.drawable.back_placeholder1).into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    } else {
                        Glide.with(fragment.getActivity()).load(fragment.selectedVod.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.back_placeholder1).into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    }
                    // All three banner branches set the composer and activity, so the banner fades
                    // in whichever source was chosen.
                    yoYoAnimComposer.playOn(activity.bannerImage);
                    // Genre names are collected in order and the list's text form is stripped of
                    // brackets. Example: Action and Drama give "[Action, Drama]", then "Action,
                    // Drama", which is shown and stored.
                    if (jsonObject.has("genres")) {
                        ArrayList<String> genreList = new ArrayList<>();
                        JSONArray genresArray = jsonObject.getJSONArray("genres");
                        for (int i = 0; i < genresArray.length(); i++) {
                            genreList.add(genresArray.getJSONObject(i).getString("name"));
                        }
                        ((MoreMoviesActivity) fragment.getActivity()).movieInfo.setText(String.valueOf(genreList).replace("[", "").replace("]", ""));
                        fragment.selectedMovie.getInfo().setGenre(String.valueOf(genreList).replace("[", "").replace("]", ""));
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                        yoYoAnimComposer.playOn(activity.movieInfo);
                    } else if (fragment.selectedMovie.getInfo().getGenre() != null) {
                        ((MoreMoviesActivity) fragment.getActivity()).movieInfo.setText(fragment.selectedMovie.getInfo().getGenre());
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                        yoYoAnimComposer.playOn(activity.movieInfo);
                    }
                    // The whole images object is stored as text. A logo is used only if logos has
                    // a first entry with a non-empty file_path; each failed step shows the plain
                    // title text and hides the logo view.
                    if (jsonObject.has("images")) {
                        fragment.selectedMovie.getInfo().setMediaJson(jsonObject.getJSONObject("images").toString());
                        if (jsonObject.getJSONObject("images").has("logos")) {
                            if (jsonObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                JSONObject logo = jsonObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                if (logo.has("file_path")) {
                                    if (!logo.getString("file_path").isEmpty()) {
                                        // The logo is fetched at 500 by 200 with the transformed
                                        // result cached on disk, and delivered to a custom target
                                        // instead of a view so it can be rescaled and swapped in
                                        // by hand.
                                        Glide.with(fragment.getActivity()).load(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path")).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }

                                            // When the logo cannot be loaded, the text title is
                                            // made visible instead.
                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                try {
                                                    Bitmap resourceBitmap = ((BitmapDrawable) resource).getBitmap();
                                                    // The bitmap is rescaled to exactly 500 by 200 with
                                                    // filtering and wrapped with the fragment's
                                                    // resources before it is shown.
                                                    BitmapDrawable drawableKey = new BitmapDrawable(fragment.getResources(), Bitmap.createScaledBitmap(resourceBitmap, 500, 200, true));
                                                    ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.GONE);
                                                    // The logo URL is stored only once the image has
                                                    // actually arrived, so a failed load leaves no URL
                                                    // behind.
                                                    fragment.selectedMovie.getInfo().setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                                    ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.VISIBLE);
                                                    ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setImageDrawable(drawableKey);
                                                    YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).titleLogo);
                                                } catch (JSONException exception) {
                                                    exception.printStackTrace();
                                                }
                                            }
                                        });
                                    } else {
                                        ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                                        ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.GONE);
                                        ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName());
                                    }
                                } else {
                                    ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                                    ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.GONE);
                                    ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName());
                                }
                            } else {
                                ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                                ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.GONE);
                                ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName());
                            }
                        } else {
                            ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                            ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.GONE);
                            ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName());
                        }
                    } else {
                        ((MoreMoviesActivity) fragment.getActivity()).movieName.setVisibility(View.VISIBLE);
                        ((MoreMoviesActivity) fragment.getActivity()).titleLogo.setVisibility(View.GONE);
                        ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName());
                    }
                    // Credits are kept as raw JSON text; with no credits key the stored value is
                    // left as it was.
                    if (jsonObject.has("credits")) {
                        fragment.selectedMovie.getInfo().setCreditsJson(jsonObject.getJSONObject("credits").toString());
                    }
                    ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setVisibility(View.VISIBLE);
                    // Same progress rule as the empty-reply branch: a saved entry gives a
                    // percentage of position over duration, and no entry gives 0.
                    if (fragment.movieLoader.getKeys().contains(PortalUtils.cachedVersion + fragment.selectedVod.getName())) {
                        MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, PortalUtils.calculatePercentage(Long.parseLong(fragment.movieLoader.getPosition(PortalUtils.cachedVersion + fragment.selectedVod.getName())), Long.parseLong(fragment.movieLoader.getDuration(PortalUtils.cachedVersion + fragment.selectedVod.getName()))));
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    } else {
                        ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setProgress(0);
                        MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, 0);
                        yoYoAnimComposer = YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0);
                        activity = (MoreMoviesActivity) fragment.getActivity();
                    }
                }
                // Reached by both non-stale branches, each of which assigned the composer and
                // activity, so the progress bar fades in exactly once per filled reply.
                yoYoAnimComposer.playOn(activity.watchedProgress);
            }
        } catch (Exception exception) {
            // Any exception here, including JSON errors, number parsing and casts, ends up in this
            // fallback; the flag is cleared first so a later request can start.
            fragment.detailsLoading = false;
            // With no current selection there is nothing to show, so only the stack trace is
            // printed.
            if (fragment.selectedVod != null) {
                ((MoreMoviesActivity) fragment.getActivity()).durationIcon.setVisibility(View.VISIBLE);
                ((MoreMoviesActivity) fragment.getActivity()).genresIcon.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).durationIcon);
                YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).genresIcon);
                ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName() != null ? fragment.selectedVod.getName() : "N/A");
                ((MoreMoviesActivity) fragment.getActivity()).description.setText((fragment.selectedMovie.getInfo().getPlot() == null || fragment.selectedMovie.getInfo().getPlot().isEmpty()) ? "No Description Available" : fragment.selectedMovie.getInfo().getPlot());
                ((MoreMoviesActivity) fragment.getActivity()).movieInfo.setText((fragment.selectedMovie.getInfo().getGenre() == null || fragment.selectedMovie.getInfo().getGenre().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getGenre());
                ((MoreMoviesActivity) fragment.getActivity()).durationText.setText((fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : (fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getDuration());

                // Same banner choice as above: the first stored backdrop when there is one, else
                // the vod screenshot, with the same placeholder.
                RequestBuilder<Drawable> requestBuilder = fragment.selectedMovie.getInfo().getBackdrop_path() != null && fragment.selectedMovie.getInfo().getBackdrop_path().size() > 0 ? Glide.with(fragment.getActivity()).load((String) fragment.selectedMovie.getInfo().getBackdrop_path().get(0)).placeholder(com.torrezo.client.R.drawable.back_placeholder1) :
                        Glide.with(fragment.getActivity()).load(fragment.selectedVod.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.back_placeholder1);
                requestBuilder.into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
                ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setVisibility(View.VISIBLE);
                if (fragment.movieLoader.getKeys().contains(PortalUtils.cachedVersion + fragment.selectedVod.getName())) {
                    MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, PortalUtils.calculatePercentage(Long.parseLong(fragment.movieLoader.getPosition(PortalUtils.cachedVersion + fragment.selectedVod.getName())), Long.parseLong(fragment.movieLoader.getDuration(PortalUtils.cachedVersion + fragment.selectedVod.getName()))));
                    // The catch path plays the progress fade directly, since it cannot rely on the
                    // composer variables set in the try block.
                    YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).watchedProgress);
                } else {
                    ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setProgress(0);
                    MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, 0);
                    YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).watchedProgress);
                }
            }
            exception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // Transport failure: the flag is cleared even if the fragment has left its activity.
        fragment.detailsLoading = false;
        // No stale check is made here, so the panel is filled from whatever selection is current
        // when the failure arrives.
        if (!fragment.isAdded()) return;
        ((MoreMoviesActivity) fragment.getActivity()).durationIcon.setVisibility(View.VISIBLE);
        ((MoreMoviesActivity) fragment.getActivity()).genresIcon.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).durationIcon);
        YoYo.with(Techniques.FadeIn).repeat(0).duration(fragment.hoverDelayMs).playOn(((MoreMoviesActivity) fragment.getActivity()).genresIcon);
        ((MoreMoviesActivity) fragment.getActivity()).movieName.setText(fragment.selectedVod.getName() != null ? fragment.selectedVod.getName() : "N/A");
        ((MoreMoviesActivity) fragment.getActivity()).description.setText((fragment.selectedMovie.getInfo().getPlot() == null || fragment.selectedMovie.getInfo().getPlot().isEmpty()) ? "No Description Available" : fragment.selectedMovie.getInfo().getPlot());
        ((MoreMoviesActivity) fragment.getActivity()).movieInfo.setText((fragment.selectedMovie.getInfo().getGenre() == null || fragment.selectedMovie.getInfo().getGenre().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getGenre());
        ((MoreMoviesActivity) fragment.getActivity()).durationText.setText((fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : (fragment.selectedMovie.getInfo().getDuration() == null || fragment.selectedMovie.getInfo().getDuration().isEmpty()) ? "N/A" : fragment.selectedMovie.getInfo().getDuration());
        RequestBuilder<Drawable> requestBuilder = fragment.selectedMovie.getInfo().getBackdrop_path() != null && fragment.selectedMovie.getInfo().getBackdrop_path().size() > 0 ? Glide.with(fragment.getActivity()).load((String) fragment.selectedMovie.getInfo().getBackdrop_path().get(0)).placeholder(com.torrezo.client.R.drawable.back_placeholder1) :
                Glide.with(fragment.getActivity()).load(fragment.selectedVod.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.back_placeholder1);
        requestBuilder.into(((MoreMoviesActivity) fragment.getActivity()).bannerImage);
        ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setVisibility(View.VISIBLE);
        if (fragment.movieLoader.getKeys().contains(PortalUtils.cachedVersion + fragment.selectedVod.getName())) {
            MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, PortalUtils.calculatePercentage(Long.parseLong(fragment.movieLoader.getPosition(PortalUtils.cachedVersion + fragment.selectedVod.getName())), Long.parseLong(fragment.movieLoader.getDuration(PortalUtils.cachedVersion + fragment.selectedVod.getName()))));
        } else {
            ((MoreMoviesActivity) fragment.getActivity()).watchedProgress.setProgress(0);
            MoreMoviesFragment.updateProgressBar(fragment, ((MoreMoviesActivity) fragment.getActivity()).watchedProgress, 0);
        }
        // The fade plays after either progress branch, and the short toast then shows the
        // failure's message.
        YoYo.with(Techniques.FadeIn).duration(fragment.hoverDelayMs).repeat(0).playOn(((MoreMoviesActivity) fragment.getActivity()).watchedProgress);
        Toast.makeText(fragment.getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
