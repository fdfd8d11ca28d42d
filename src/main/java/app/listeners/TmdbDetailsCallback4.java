/*
 * Handles the JSON text of a TMDB details request made for a series page and copies what it holds
 * onto the page and its selectedSeries. If the request's name or tmdbId no longer matches the
 * selection, the response is dropped and fetchTvList is called again for the current one.
 * Otherwise the "details" object fills year, description, tagline, genres, title logo and
 * backdrop. It also stores raw JSON for credits, networks, seasons, trailers and images, schedules
 * the trailer and finally builds a DetailsFragment. On an unsuccessful response, a parse error or
 * a failed call, detailsFragment is set to null.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.util.DateFormatter;
import app.ui.DetailsFragment;
import app.util.ErrorLogger;
import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.R;
import app.settings.PortalUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class TmdbDetailsCallback4 implements Callback<String> {
    /**
     * The page whose views and selectedSeries are written by the callback; each step reads
     * selectedSeries without a null check.
     */
    public final FormalSeriesM3u seriesPage;
    /**
     * The name and tmdbId the request was made with; an empty string skips the matching staleness
     * check in onResponse.
     */
    public final String name;
    public final String tmdbId;

    public TmdbDetailsCallback4(FormalSeriesM3u formalSeriesM3u, String name, String tmdbId) {
        seriesPage = formalSeriesM3u;
        this.name =name;
        this.tmdbId = tmdbId;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // A newer selection was made while this request was running: search again for it
            if(!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(seriesPage.selectedSeries.getName())){
                FormalSeriesM3u.fetchTvList(seriesPage,seriesPage.selectedSeries.getName(),"");
                return;
            }
            // A response is stale by id only when both the request id and the current id are set.
            // If the selection has no id, the response is kept and its id is taken below.
            if(!tmdbId.equalsIgnoreCase("")){
                if(seriesPage.selectedSeries.getTmdbId()!=null){
                    if(!tmdbId.equalsIgnoreCase(seriesPage.selectedSeries.getTmdbId())){
                        FormalSeriesM3u.fetchTvList(seriesPage,"",seriesPage.selectedSeries.getTmdbId());
                        return;
                    }
                }
            }
            // A failed status or a null body clears detailsFragment and shows "N/A" as the age.
            if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(response.body());
                        // getJSONObject throws when "details" is missing; the catch below then
                        // sets detailsFragment to null. Past this line, the has("details") test
                        // that follows is already true.
                        JSONObject jSONObject2 = jSONObject.getJSONObject("details");
                        // The id comes from the response when the request was by name or the
                        // series has none. For example, an "id" of 1399 is stored as the string
                        // "1399".
                        if ((tmdbId.equalsIgnoreCase("") || seriesPage.selectedSeries.getTmdbId()==null) && jSONObject.has("details")) {
                            if (jSONObject2.has("id")) {
                                seriesPage.selectedSeries.setTmdbId(String.valueOf(jSONObject2.getInt("id")));
                            }
                        }


                        // Year, description and genres text are written only when the view is
                        // empty or shows "N/A", so values already on screen are kept. The series
                        // model still gets the plot and genre.
                        if (jSONObject2.has("release_date") && (seriesPage.year.getText().toString().isEmpty() || seriesPage.year.getText().toString().equalsIgnoreCase("N/A"))) {
                            String str = jSONObject2.getString("release_date");
                            seriesPage.year.setText(DateFormatter.format(str));

                        }
                        if (jSONObject2.has("overview") && !jSONObject2.getString("overview").isEmpty()) {
                            if (seriesPage.description.getText().toString().isEmpty() || seriesPage.description.getText().toString().equalsIgnoreCase("N/A")) {
                                seriesPage.description.setText(jSONObject2.getString("overview"));
                            }
                            seriesPage.selectedSeries.setPlot(jSONObject2.getString("overview"));
                        }
                        if (jSONObject2.has("tagline")) {
                            seriesPage.tagLine.setText(jSONObject2.getString("tagline"));
                            seriesPage.tagLine.setVisibility(View.VISIBLE);
                            // The fade lasts seriesPage.searchDelay milliseconds and plays once.
                            YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.tagLine);
                        } else {
                            // Without a tagline the text is cleared, but the view's visibility is
                            // left as it was.
                            seriesPage.tagLine.setText("");
                        }
                        if (jSONObject2.has("credits") && !jSONObject2.get("credits").toString().equals("[]")) {
                            seriesPage.selectedSeries.setCredits(jSONObject2.getJSONObject("credits").toString());
                        }
                        if (jSONObject2.has("networks") && !jSONObject2.get("networks").equals("[]")) {
                            seriesPage.selectedSeries.setNetworks(jSONObject2.getJSONArray("networks").toString());
                        }
                        if (jSONObject2.has("seasons")) {
                            // Seasons are kept as raw JSON text on the page itself, not on the
                            // series.
                            seriesPage.seasonsInfo = (jSONObject2.getJSONArray("seasons").toString());
                        }


                        // The whole results array is stored as the trailer list; the first entry's
                        // key is read further down.
                        if (jSONObject2.has("videos")) {
                            JSONObject jSONObject3 = jSONObject2.getJSONObject("videos");
                            JSONArray videos = jSONObject3.getJSONArray("results");
                            if (videos.length() > 0) {
                                seriesPage.selectedSeries.setYoutube_trailer(videos.toString());
                            }
                        }
                        if (jSONObject2.has("genres")) {
                            // Genre names are joined by taking the list's text and dropping its
                            // brackets: a list holding "Drama" and "Crime" prints as "[Drama,
                            // Crime]" and becomes "Drama, Crime". A bracket inside a genre name is
                            // dropped as well.
                            ArrayList<String> genreList = new ArrayList<>();
                            JSONArray genres = jSONObject2.getJSONArray("genres");
                            for (int i = 0; i < genres.length(); i++) {
                                JSONObject genre = genres.getJSONObject(i);
                                genreList.add(genre.getString("name"));
                            }
                            if (seriesPage.genresText.getText().toString().isEmpty() || seriesPage.genresText.getText().toString().equalsIgnoreCase("N/A")) {
                                seriesPage.genresText.setText(String.valueOf(genreList).replace("[", "").replace("]", ""));
                            }
                            seriesPage.selectedSeries.setGenre(String.valueOf(genreList).replace("[", "").replace("]", ""));


                        }
                        // optJSONObject returns null when "images" is absent or is not an object;
                        // in that case the logo and title views are left unchanged.
                        if (jSONObject2.optJSONObject("images") != null) {
                            if (!jSONObject2.get("images").equals("[]")) {
                                seriesPage.selectedSeries.setMedia(jSONObject2.getJSONObject("images").toString());
                            }
                            if (jSONObject2.getJSONObject("images").has("logos")) {
                                if (jSONObject2.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                    // Only the first logo in the array is used.
                                    JSONObject logo = jSONObject2.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                        if(logo.has("file_path")) {
                                            if (!logo.getString("file_path").isEmpty()) {
                                                // The logo is requested at 500 by 200 with the
                                                // decoded resource cached on disk. It is then scaled
                                                // again to exactly 500 by 200 before display, and
                                                // the title text is hidden only once the image
                                                // arrives.
                                                Glide.with(seriesPage)
                                                        .load(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"))
                                                        .override(500, 200)
                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                        .into(new CustomTarget<Drawable>() {
                                                            @Override
                                                            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                                                try {
                                                                    BitmapDrawable drawable2 = (BitmapDrawable) drawable;
                                                                    Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable2).getBitmap(), 500, 200, true);
                                                                    BitmapDrawable scaledDrawable = new BitmapDrawable(seriesPage.getResources(), bitmap);
                                                                    seriesPage.movieName.setVisibility(View.GONE);
                                                                    // getString can throw JSONException inside this
                                                                    // callback, which is why that exception is caught
                                                                    // here.
                                                                    seriesPage.selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                                                    seriesPage.titleLogo.setVisibility(View.VISIBLE);
                                                                    seriesPage.titleLogo.setImageDrawable(scaledDrawable);
                                                                    YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.titleLogo);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onLoadCleared(Drawable drawable) {
                                                            }
                                                            @Override
                                                            public void onLoadFailed(Drawable errorDrawable) {
                                                                // When the load fails the title text is shown again,
                                                                // and titleLogo keeps whatever state it had.
                                                                seriesPage.movieName.setVisibility(View.VISIBLE);
                                                            }
                                                        });
                                            } else {
                                                // An empty file path, a missing file path, no logos
                                                // and no "logos" key all lead to the same result:
                                                // the series name is shown as text with a fade and
                                                // the logo view is hidden.
                                                seriesPage.movieName.setVisibility(View.VISIBLE);
                                                seriesPage.titleLogo.setVisibility(View.GONE);
                                                seriesPage.movieName.setText(seriesPage.selectedSeries.getName());
                                                YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.movieName);
                                            }
                                        }else {
                                            seriesPage.movieName.setVisibility(View.VISIBLE);
                                            seriesPage.titleLogo.setVisibility(View.GONE);
                                            seriesPage.movieName.setText(seriesPage.selectedSeries.getName());
                                            YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.movieName);
                                        }
                                } else {
                                    seriesPage.movieName.setVisibility(View.VISIBLE);
                                    seriesPage.titleLogo.setVisibility(View.GONE);
                                    seriesPage.movieName.setText(seriesPage.selectedSeries.getName());
                                    YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.movieName);
                                }
                            } else {
                                seriesPage.movieName.setVisibility(View.VISIBLE);
                                seriesPage.titleLogo.setVisibility(View.GONE);
                                seriesPage.movieName.setText(seriesPage.selectedSeries.getName());
                                YoYo.with(Techniques.FadeIn).duration(seriesPage.searchDelay).repeat(0).playOn(seriesPage.movieName);
                            }
                        }

                        if(jSONObject2.has("backdrop_path")){
                            if (seriesPage.selectedSeries.getBackdrop_path() == null) {
                                // The literal string "null" is skipped, so no image URL is built
                                // from it.
                                if(!jSONObject2.getString("backdrop_path").equalsIgnoreCase("null")) {
                                    ArrayList<String> tmdb_backdrop_path = new ArrayList<>();
                                    // Backdrop paths are relative and are joined to
                                    // PortalUtils.tmdbImageBaseUrl.
                                    String backdrop = PortalUtils.tmdbImageBaseUrl + (jSONObject2.getString("backdrop_path"));
                                    tmdb_backdrop_path.add(backdrop);
                                    seriesPage.selectedSeries.setBackdrop_path(tmdb_backdrop_path);
                                    Glide.with(seriesPage).load(tmdb_backdrop_path.get(0)).into(seriesPage.movieBackdrop);
                                }
                            } else {
                                if(!jSONObject2.getString("backdrop_path").equalsIgnoreCase("null")) {
                                    String backdrop = PortalUtils.tmdbImageBaseUrl + (jSONObject2.getString("backdrop_path"));
                                    // The response's backdrop is inserted at index 0 of the
                                    // existing list, so it becomes the first one shown; each new
                                    // response for the same series inserts it again.
                                    seriesPage.selectedSeries.getBackdrop_path().add(0, backdrop);
                                    Glide.with(seriesPage).load(PortalUtils.tmdbImageBaseUrl+(jSONObject2.getString("backdrop_path"))).into(seriesPage.movieBackdrop);
                                }
                            }
                        }else{
                            // Without a backdrop in the response, the page shows the first stored
                            // backdrop, then the cover, then the bundled placeholder, in that
                            // order.
                            if (seriesPage.selectedSeries.getBackdrop_path() != null && seriesPage.selectedSeries.getBackdrop_path().size() > 0) {
                                Glide.with(seriesPage).load(seriesPage.selectedSeries.getBackdrop_path().get(0)).into(seriesPage.movieBackdrop);
                            } else {
                                if (seriesPage.selectedSeries.getCover() != null && !seriesPage.selectedSeries.getCover().isEmpty()) {
                                    Glide.with(seriesPage).load(seriesPage.selectedSeries.getCover()).into(seriesPage.movieBackdrop);
                                } else {
                                    seriesPage.movieBackdrop.setImageResource(R.drawable.back_placeholder1);
                                }
                            }
                        }
                        if (jSONObject2.has("videos")) {
                            JSONObject jsonObject3 = jSONObject2.getJSONObject("videos");
                            Log.e("videos", jsonObject3.toString());
                            JSONArray videos = jsonObject3.getJSONArray("results");
                            if (videos.length() > 0) {
                                JSONObject jsonObject4 = videos.getJSONObject(0);
                                // trailerKey is replaced only when results are present; otherwise
                                // it keeps its earlier value.
                                seriesPage.trailerKey = (jsonObject4.getString("key"));
                                Log.e("trailer_id_detail", seriesPage.trailerKey);
                                // The trailer is scheduled only while neither the category list
                                // nor the search box has focus. volumeRunnable is posted after
                                // trailerDelay milliseconds.
                                if (!seriesPage.categoryList.hasFocus() && !seriesPage.searchEdit.hasFocus()) {
                                    seriesPage.trailerHandler.postDelayed(seriesPage.volumeRunnable, seriesPage.trailerDelay);
                                }
                            }
                        }
                        // The fragment is built only after every step above has succeeded, and it
                        // is given selectedSeries with the fields just set.
                        seriesPage.detailsFragment = new DetailsFragment(seriesPage.selectedSeries);
                    } catch (Exception e) {
                        // Any parse or view error leaves detailsFragment null, while views updated
                        // before the error keep their new values.
                        seriesPage.detailsFragment = null;
                        e.printStackTrace();
                    }
                } else {
                    seriesPage.detailsFragment = null;
                    seriesPage.age.setText("N/A");
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable th) {
        // Clears detailsFragment the same way as an unsuccessful response, then hands the
        // throwable to ErrorLogger.
        seriesPage.detailsFragment = null;
        ErrorLogger.log(th, new StringBuilder().append("onFailure: "),"exception");
    }
}
