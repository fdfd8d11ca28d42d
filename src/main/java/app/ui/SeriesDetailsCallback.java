/*
 * Fills the series details screen from a details JSON reply for the series selected in
 * SeriesBrowseFragment. It first checks, by name or tmdbId, that the reply still matches the
 * current selection; if not, it starts a new load for the current series and stops. Otherwise it
 * reads the "details" object and copies year, plot, tagline, trailers, seasons, credits, networks,
 * genres, images, logo and backdrop into selectedSeries and into views of the ClassicSeriesM3u
 * activity. Text views are filled only when they are empty or show "N/A". It then builds a new
 * DetailsFragment from the updated series, and loadingSeries is cleared on each reply and on
 * failure.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.transition.Transition;

/**
 * Each instance serves one request. name and tmdbId record which series the request was for, and
 * the reload calls below pass one of them as an empty string.
 */
public final class SeriesDetailsCallback implements Callback<String>{
                    public final SeriesBrowseFragment presenter;
                    public final String name,tmdbId;

                    public SeriesDetailsCallback(final SeriesBrowseFragment presenter, final String name, final String tmdbId) {
                        this.presenter = presenter;
                        this.name = name;
                        this.tmdbId = tmdbId;
                    }

                    @Override
                    public final void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Cleared first, so an early return or error leaves loadingSeries
                            // false unless a reload sets it again.
                            this.presenter.loadingSeries = false;
                            // The response belongs to another series: reload for the one now selected
                            if (!this.name.equalsIgnoreCase("") && !this.name.equalsIgnoreCase(this.presenter.selectedSeries.getName())) {
                                // A stale reply: if the request was for "Alpha" but "Beta" is now
                                // selected, a name-based load for "Beta" starts and this body is
                                // not used.
                                this.presenter.loadingSeries = true;
                                SeriesBrowseFragment.loadEpisodes(this.presenter, this.presenter.selectedSeries.getName(), "");
                                return;
                            }
                            // Same staleness check by id. It applies only when both the request
                            // and the selected series have an id, and the reload passes an empty
                            // name.
                            if (!this.tmdbId.equalsIgnoreCase("") && this.presenter.selectedSeries.getTmdbId() != null && !this.tmdbId.equalsIgnoreCase(this.presenter.selectedSeries.getTmdbId())) {
                                this.presenter.loadingSeries = true;
                                SeriesBrowseFragment.loadEpisodes(this.presenter, "", this.presenter.selectedSeries.getTmdbId());
                                return;
                            }
                            // An unsuccessful status or null body skips parsing, but the
                            // DetailsFragment is still rebuilt below.
                            if (response.isSuccessful() && response.body() != null) {
                                try {
                                    JSONObject tmdbObj = new JSONObject(response.body());
                                    // Every field below is read from this inner object. If
                                    // "details" is missing or not an object, this throws into the
                                    // catch below before any view has changed.
                                    JSONObject detailsObj = tmdbObj.getJSONObject("details");
                                    // Year and id are taken from the reply only when the request
                                    // was by name or the series has no id yet. The year view is
                                    // written only when it is empty or shows "N/A", with the date
                                    // formatted by DateFormatter.
                                    if ((this.tmdbId.equalsIgnoreCase("") || this.presenter.selectedSeries.getTmdbId() == null) && tmdbObj.has("details")) {
                                        if (detailsObj.has("release_date") && (((ClassicSeriesM3u) this.presenter.getActivity()).year.getText().toString().isEmpty() || ((ClassicSeriesM3u) this.presenter.getActivity()).year.getText().toString().equalsIgnoreCase("N/A"))) {
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).year.setText(DateFormatter.formatReleaseDate(detailsObj.getString("release_date")));
                                        }
                                        if (detailsObj.has("id")) {
                                            // The numeric id is stored as text, so 1399 becomes
                                            // "1399", and the id check above can compare it on
                                            // later replies.
                                            this.presenter.selectedSeries.setTmdbId(String.valueOf(detailsObj.getInt("id")));
                                        }
                                    }
                                    // A non-empty overview always replaces the stored plot, but it
                                    // fills the description view only when that view is empty or
                                    // shows "N/A".
                                    if (detailsObj.has("overview") && !detailsObj.getString("overview").isEmpty()) {
                                        if (((ClassicSeriesM3u) this.presenter.getActivity()).description.getText().toString().isEmpty() || ((ClassicSeriesM3u) this.presenter.getActivity()).description.getText().toString().equalsIgnoreCase("N/A")) {
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).description.setText(detailsObj.getString("overview"));
                                        }
                                        this.presenter.selectedSeries.setPlot(detailsObj.getString("overview"));
                                    }
                                    // A non-empty tagline is shown and faded in over delayMillis.
                                    // Otherwise the tagline text is cleared and its visibility is
                                    // left as it was.
                                    if (detailsObj.has("tagline") && !detailsObj.getString("tagline").isEmpty()) {
                                        ((ClassicSeriesM3u) this.presenter.getActivity()).tagLine.setText(detailsObj.getString("tagline"));
                                        ((ClassicSeriesM3u) this.presenter.getActivity()).tagLine.setVisibility(View.VISIBLE);
                                        YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).tagLine);
                                    } else {
                                        ((ClassicSeriesM3u) this.presenter.getActivity()).tagLine.setText("");
                                    }
                                    if (detailsObj.has("videos")) {
                                        // If "videos" has no "results" array this throws, and the
                                        // rest of the fields are skipped.
                                        JSONArray videos = detailsObj.getJSONObject("videos").getJSONArray("results");
                                        if (videos.length() > 0) {
                                            // The whole results array is kept as JSON text. The
                                            // first entry's "key" becomes currentUrl, and the
                                            // activity's volumeRunnable is posted on its handler
                                            // after pollInterval.
                                            this.presenter.selectedSeries.setYoutube_trailer(videos.toString());
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).currentUrl = videos.getJSONObject(0).getString("key");
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).handler.postDelayed(((ClassicSeriesM3u) this.presenter.getActivity()).volumeRunnable, ((ClassicSeriesM3u) this.presenter.getActivity()).pollInterval);
                                        }
                                    }
                                    if (detailsObj.has("seasons")) {
                                        // Seasons are kept on the fragment as raw JSON text for
                                        // later use.
                                        this.presenter.seasonsJson = detailsObj.getJSONArray("seasons").toString();
                                    }
                                    if (detailsObj.has("credits") && !detailsObj.get("credits").toString().equals("[]")) {
                                        // Credits are stored as JSON text unless their text form
                                        // is "[]".
                                        this.presenter.selectedSeries.setCredits(detailsObj.getJSONObject("credits").toString());
                                    }
                                    if (detailsObj.has("networks") && !detailsObj.get("networks").equals("[]")) {
                                        this.presenter.selectedSeries.setNetworks(detailsObj.getJSONArray("networks").toString());
                                    }
                                    if (detailsObj.has("genres")) {
                                        // Genre names are joined from the list's text form with
                                        // the brackets removed, so ["Drama", "Crime"] gives
                                        // "Drama, Crime". The stored genre is always updated, but
                                        // the movieInfo view only when it is empty or shows "N/A".
                                        List<String> genres = new ArrayList<>();
                                        JSONArray genresArray = detailsObj.getJSONArray("genres");
                                        for (int i = 0; i < genresArray.length(); i++) {
                                            genres.add(genresArray.getJSONObject(i).getString("name"));
                                        }
                                        if (((ClassicSeriesM3u) this.presenter.getActivity()).movieInfo.getText().toString().isEmpty() || ((ClassicSeriesM3u) this.presenter.getActivity()).movieInfo.getText().toString().equalsIgnoreCase("N/A")) {
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).movieInfo.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                                        }
                                        this.presenter.selectedSeries.setGenre(String.valueOf(genres).replace("[", "").replace("]", ""));
                                    }
                                    if (detailsObj.has("images")) {
                                        // The images object is stored as media JSON unless its
                                        // text form is "[]".
                                        if (!detailsObj.get("images").toString().equals("[]")) {
                                            this.presenter.selectedSeries.setMedia(detailsObj.getJSONObject("images").toString());
                                        }
                                        // optJSONObject gives null when "images" is not an object,
                                        // which sends control to the fallback that shows the name
                                        // as text.
                                        if (detailsObj.optJSONObject("images") != null && detailsObj.getJSONObject("images").has("logos")) {
                                            if (detailsObj.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                                final JSONObject details = detailsObj.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                                // A first logo with a non-empty file_path is loaded
                                                // as an image. An empty path, a logo without
                                                // file_path, an empty logo list or no logo list all
                                                // show the series name as faded-in text and hide
                                                // titleLogo.
                                                if (details.has("file_path")) {

                                                    final String file_path = details.getString("file_path");
                                                    if (file_path.isEmpty()) {
                                                        ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setVisibility(View.VISIBLE);
                                                        ((ClassicSeriesM3u) this.presenter.getActivity()).titleLogo.setVisibility(View.GONE);
                                                        ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setText(this.presenter.selectedSeries.getName());
                                                        YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).movieName);
                                                    } else {

                                                     // Glide loads the base URL plus the path at 500 by
                                                     // 200 with RESOURCE disk caching. The target's
                                                     // callbacks run later, after onResponse has
                                                     // returned, and read presenter.selectedSeries as it
                                                     // is at that moment.
                                                     Glide.with(this.presenter.getActivity())
                                                             .load(PortalUtils.tmdbImageBaseUrl + file_path)
                                                             .override(500,200)
                                                             .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                             .into(
                                                             new CustomTarget<Drawable>() {
                                                                 @Override
                                                                 public void onResourceReady(Drawable obj, Transition<? super Drawable> transition) {
                                                                     final Drawable bitmap = (Drawable) obj;
                                                                     try {
                                                                         // The loaded drawable is cast to BitmapDrawable and
                                                                         // its bitmap is scaled again to exactly 500 by 200
                                                                         // pixels before it replaces the title text.
                                                                         final Bitmap tempImage = ((BitmapDrawable) bitmap).getBitmap();
                                                                         final Drawable bitmapDrawable2 = new BitmapDrawable(presenter.getResources(), Bitmap.createScaledBitmap(tempImage, 500, 200, true));
                                                                         ((ClassicSeriesM3u) presenter.getActivity()).movieName.setVisibility(View.GONE);
                                                                         // The logo URL is stored only once the image has
                                                                         // loaded, so a failed load leaves logoUrl unchanged.
                                                                         presenter.selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + details.getString("file_path"));
                                                                         ((ClassicSeriesM3u) presenter.getActivity()).titleLogo.setVisibility(View.VISIBLE);
                                                                         ((ClassicSeriesM3u) presenter.getActivity()).titleLogo.setImageDrawable(bitmapDrawable2);
                                                                         YoYo.with(Techniques.FadeIn).duration(presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) presenter.getActivity()).titleLogo);
                                                                     } catch (JSONException e) {
                                                                         e.printStackTrace();
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onLoadFailed(Drawable drawable) {
                                                                     ((ClassicSeriesM3u) presenter.getActivity()).movieName.setVisibility(View.VISIBLE);
                                                                 }

                                                                 @Override
                                                                 public void onLoadCleared(Drawable drawable) {
                                                                 }
                                                             }
                                                     );

                                                }
                                                } else {
                                                    ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setVisibility(View.VISIBLE);
                                                    ((ClassicSeriesM3u) this.presenter.getActivity()).titleLogo.setVisibility(View.GONE);
                                                    ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setText(this.presenter.selectedSeries.getName());
                                                    YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).movieName);
                                                }
                                            } else {
                                                ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setVisibility(View.VISIBLE);
                                                ((ClassicSeriesM3u) this.presenter.getActivity()).titleLogo.setVisibility(View.GONE);
                                                ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setText(this.presenter.selectedSeries.getName());
                                                YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).movieName);
                                            }
                                        } else {
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setVisibility(View.VISIBLE);
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).titleLogo.setVisibility(View.GONE);
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).movieName.setText(this.presenter.selectedSeries.getName());
                                            YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).movieName);
                                        }
                                    }
                                    // A backdrop_path whose text is "null", as org.json's
                                    // getString returns for JSON null, is ignored. With no stored
                                    // list, a new one-element list is made; otherwise the URL is
                                    // inserted at index 0 ahead of the stored ones. Either way it
                                    // is loaded into bannerImage and faded in.
                                    if (detailsObj.has("backdrop_path")) {
                                        if (this.presenter.selectedSeries.getBackdrop_path() == null) {
                                            if (!detailsObj.getString("backdrop_path").equalsIgnoreCase("null")) {
                                                ArrayList<String> backgroundArray = new ArrayList<>();
                                                backgroundArray.add(PortalUtils.tmdbImageBaseUrl + detailsObj.getString("backdrop_path"));
                                                this.presenter.selectedSeries.setBackdrop_path(backgroundArray);
                                                Glide.with(this.presenter.getActivity()).load(backgroundArray.get(0)).into(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                                YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                            }
                                        } else if (!detailsObj.getString("backdrop_path").equalsIgnoreCase("null")) {
                                            this.presenter.selectedSeries.getBackdrop_path().add(0, PortalUtils.tmdbImageBaseUrl + detailsObj.getString("backdrop_path"));
                                            Glide.with(this.presenter.getActivity()).load(PortalUtils.tmdbImageBaseUrl + detailsObj.getString("backdrop_path")).into(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                            YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                        }
                                    } else if (this.presenter.selectedSeries.getBackdrop_path() == null || this.presenter.selectedSeries.getBackdrop_path().size() <= 0) {
                                        if (this.presenter.selectedSeries.getCover() == null || this.presenter.selectedSeries.getCover().isEmpty()) {
                                            ((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage.setImageResource(R.drawable.back_placeholder1);
                                            YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                        } else {
                                            Glide.with(this.presenter.getActivity()).load(this.presenter.selectedSeries.getCover()).into(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                            YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                        }
                                    } else {
                                        // Otherwise the first stored backdrop fills the banner.
                                        Glide.with(this.presenter.getActivity()).load((String) this.presenter.selectedSeries.getBackdrop_path().get(0)).into(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                        YoYo.with(Techniques.FadeIn).duration(this.presenter.delayMillis).repeat(0).playOn(((ClassicSeriesM3u) this.presenter.getActivity()).bannerImage);
                                    }
                                } catch (final Exception ex3) {
                                    // A parse error clears loadingSeries and skips the remaining
                                    // fields. Fields set before the error keep their new values,
                                    // and the DetailsFragment is still built below.
                                    this.presenter.loadingSeries = false;
                                    ex3.printStackTrace();
                                }
                            }
                        } catch (final Exception ex2) {
                            // An error outside the parse, such as a failed selection check,
                            // returns without building a DetailsFragment.
                            ex2.printStackTrace();
                            return;
                        }
                        try {
                            // Runs after every reply that passed the selection checks, so the
                            // details fragment always reflects selectedSeries as updated above.
                            this.presenter.detailsFragment = new DetailsFragment(this.presenter.selectedSeries);
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public final void onFailure(final Call<String> call, final Throwable t) {
                        // A failed request only clears loadingSeries. The screen keeps its current
                        // content and no retry is made.
                        this.presenter.loadingSeries = false;
                    }
                }
