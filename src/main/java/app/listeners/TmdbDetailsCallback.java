/*
 * Fills a series detail screen from a JSON details response for one series, identified by the
 * title or id the request was made with. It first checks that the activity's selectedSeries still
 * matches that title or id. If the selection has moved on, it starts a fresh lookup through
 * PremiumSeriesM3u.loadTvLinks and discards this reply. Otherwise it copies fields of the
 * "details" object into selectedSeries and into the views, then builds a DetailsFragment from the
 * updated series. Any parse failure leaves detailsFragment null.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import app.ui.DetailsFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class TmdbDetailsCallback implements Callback<String> {
    public final String title;
    public final String tmdbId;
    public final PremiumSeriesM3u activity;

    public TmdbDetailsCallback(PremiumSeriesM3u activity, String title, String tmdbId) {
        this.activity = activity;
        this.title = title;
        this.tmdbId = tmdbId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // Exceptions from the staleness checks or the non-success branch, for example a null
        // selectedSeries, are printed and leave detailsFragment as it was.
        try {
            // An empty title means the request was made by id. A non-empty title that differs from
            // the current series name, ignoring case, means the selection changed while the
            // request was pending, so the lookup is repeated by name.
            if (!title.equalsIgnoreCase("") && !title.equalsIgnoreCase(activity.selectedSeries.getName())) {
                // there was a change in series
                PremiumSeriesM3u.loadTvLinks(activity, activity.selectedSeries.getName(), "");
                return;
            }
            // The same check by id runs only when both ids are present; a different current id
            // repeats the lookup by that id.
            if (!tmdbId.equalsIgnoreCase("") && activity.selectedSeries.getTmdbId() != null) {
                if (!tmdbId.equalsIgnoreCase(activity.selectedSeries.getTmdbId())) {
                    // there was a change in series

                    PremiumSeriesM3u.loadTvLinks(activity, "", activity.selectedSeries.getTmdbId());
                    return;
                }
            }
            if (response.isSuccessful() && response.body() != null) {
                try {
                    // A body without a "details" object throws here and ends in the catch below,
                    // which nulls detailsFragment.
                    JSONObject js = new JSONObject(response.body());
                    JSONObject jObject = js.getJSONObject("details");
                    // The id from the response is stored only when the request had no id or the
                    // series had none; a numeric id of 1399 is stored as the string "1399".
                    if (tmdbId.equalsIgnoreCase("") || activity.selectedSeries.getTmdbId() == null) {
                        if (js.has("details")) {
                            if (jObject.has("id")) {
                                activity.selectedSeries.setTmdbId(String.valueOf(jObject.getInt("id")));
                            }
                        }
                    }

                    // The year, description and genre views are filled only when they are empty or
                    // show "N/A". The release date goes through DateFormatter.formatDate before
                    // display.
                    if (jObject.has("release_date")) {
                        if (activity.year.getText().toString().isEmpty() || activity.year.getText().toString().equalsIgnoreCase("N/A")) {
                            activity.year.setText(DateFormatter.formatDate(jObject.getString("release_date")));
                        }
                    }
                    // An empty overview is ignored. A non-empty one always replaces the stored
                    // plot, even when the description view keeps its existing text.
                    if (jObject.has("overview")) {
                        if (!jObject.getString("overview").isEmpty()) {
                            if (activity.description.getText().toString().isEmpty() || activity.description.getText().toString().equalsIgnoreCase("N/A")) {
                                activity.description.setText(jObject.getString("overview"));
                            }
                            activity.selectedSeries.setPlot(jObject.getString("overview"));
                        }
                    }

                    // A tagline key, even with an empty value, makes the tag line visible and
                    // fades it in over delayMillis; without the key the text is cleared and its
                    // visibility is left as it was.
                    if (jObject.has("tagline")) {
                        activity.tagLine.setText(jObject.getString("tagline"));
                        activity.tagLine.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.tagLine);
                    } else {
                        activity.tagLine.setText("");
                    }

                    // optJSONObject returns null when "credits" is not an object, such as a JSON
                    // null, so only a real object is stored, as its JSON text.
                    if (jObject.has("credits")) {
                        if (jObject.optJSONObject("credits") != null) {
                            activity.selectedSeries.setCredits(jObject.getJSONObject("credits").toString());
                        }
                    }
                    // The networks value is stored as JSON text through getJSONArray, which throws
                    // into the catch below if the value is not an array.
                    if (jObject.has("networks")) {
                        if (!jObject.get("networks").equals("[]")) {
                            activity.selectedSeries.setNetworks(jObject.getJSONArray("networks").toString());
                        }
                    }

                    // The seasons array is kept on the activity as JSON text, not on the series.
                    if (jObject.has("seasons")) {
                        JSONArray seasonsArray = jObject.getJSONArray("seasons");
                        activity.seasonsJson = seasonsArray.toString();
                    }

                    // Trailer results are stored on the series only when the list is non-empty;
                    // the same results are read again further down to pick the trailer key.
                    if (jObject.has("videos")) {
                        JSONObject videos_obj = jObject.getJSONObject("videos");
                        JSONArray trailer_array = videos_obj.getJSONArray("results");
                        if (trailer_array.length() > 0) {
                            activity.selectedSeries.setYoutube_trailer(trailer_array.toString());
                        }
                    }
                    // Genre names are joined by stripping the brackets from the list's toString,
                    // so Drama and Crime give "Drama, Crime"; an empty genres array gives an empty
                    // string.
                    if (jObject.has("genres")) {

                        ArrayList<String> g = new ArrayList<>();
                        JSONArray genres = jObject.getJSONArray("genres");

                        for (int i = 0; i < genres.length(); i++) {
                            JSONObject m = genres.getJSONObject(i);
                            g.add(m.getString("name"));

                        }

                        if (activity.genresText.getText().toString().isEmpty() || activity.genresText.getText().toString().equalsIgnoreCase("N/A")) {
                            activity.genresText.setText(String.valueOf(g).replace("[", "").replace("]", ""));
                        }
                        activity.selectedSeries.setGenre(String.valueOf(g).replace("[", "").replace("]", ""));
                    }
                    // The whole images object is saved as JSON text, and then the first logo, if
                    // there is one, replaces the title text. Every path without a usable logo
                    // shows the series name in movieName, hides titleLogo and fades the name in.
                    if (jObject.has("images")) {
                        if (jObject.optJSONObject("images") != null) {
                            activity.selectedSeries.setMedia(jObject.getJSONObject("images").toString());
                        }
                        if (jObject.optJSONObject("images") != null && jObject.getJSONObject("images").has("logos")) {
                            if (jObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                JSONObject object = jObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                String logoImage_path;
                                if (object.has("file_path")) {
                                    if (!object.getString("file_path").isEmpty()) {
                                        logoImage_path = object.getString("file_path");
                                        // The logo is requested at 500 by 200 pixels, and only the
                                        // transformed resource is cached on disk.
                                        RequestBuilder<Drawable> builder = Glide.with(activity)
                                                .load(PortalUtils.tmdbImageBaseUrl + logoImage_path).override(500, 200)
                                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                                        builder.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                // This requires the loaded drawable to be a
                                                // BitmapDrawable. Its bitmap is scaled again to
                                                // exactly 500 by 200, so a logo with another aspect
                                                // ratio is stretched.
                                                BitmapDrawable drawable = (BitmapDrawable) resource;
                                                try {
                                                    Bitmap bitmap = drawable.getBitmap();
                                                    BitmapDrawable d = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap, 500, 200, true));

                                                    activity.movieName.setVisibility(View.GONE);
                                                    // The logo URL is recorded on the series only after
                                                    // the image has loaded.
                                                    activity.selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + object.getString("file_path"));
                                                    activity.titleLogo.setVisibility(View.VISIBLE);
                                                    activity.titleLogo.setImageDrawable(d);
                                                    YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.titleLogo);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                activity.movieName.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                            }
                                        });

                                    } else {
                                        activity.movieName.setVisibility(View.VISIBLE);
                                        activity.titleLogo.setVisibility(View.GONE);
                                        activity.movieName.setText(activity.selectedSeries.getName());
                                        YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.movieName);
                                    }
                                } else {
                                    activity.movieName.setVisibility(View.VISIBLE);
                                    activity.titleLogo.setVisibility(View.GONE);
                                    activity.movieName.setText(activity.selectedSeries.getName());
                                    YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.movieName);
                                }
                            } else {
                                activity.movieName.setVisibility(View.VISIBLE);
                                activity.titleLogo.setVisibility(View.GONE);
                                activity.movieName.setText(activity.selectedSeries.getName());
                                YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.movieName);
                            }
                        } else {
                            activity.movieName.setVisibility(View.VISIBLE);
                            activity.titleLogo.setVisibility(View.GONE);
                            activity.movieName.setText(activity.selectedSeries.getName());
                            YoYo.with(Techniques.FadeIn).duration(activity.delayMillis).repeat(0).playOn(activity.movieName);
                        }
                    }
                    // A new backdrop path starts the list when the series has none, or is inserted
                    // at index 0 ahead of existing ones, and is shown at once. A JSON null value
                    // is compared as the text "null", skipped, and nothing is loaded. Without the
                    // key, the first existing backdrop is shown, then the cover, then a
                    // placeholder.
                    if (jObject.has("backdrop_path")) {
                        if (activity.selectedSeries.getBackdrop_path() == null) {
                            if (!jObject.getString("backdrop_path").equalsIgnoreCase("null")) {
                                ArrayList<String> backDropPaths = new ArrayList<>();
                                backDropPaths.add(PortalUtils.tmdbImageBaseUrl + jObject.getString("backdrop_path"));
                                activity.selectedSeries.setBackdrop_path(backDropPaths);
                                Glide.with(activity).load(backDropPaths.get(0)).into(activity.movieBackdrop);
                            }
                        } else {
                            if (!jObject.getString("backdrop_path").equalsIgnoreCase("null")) {
                                activity.selectedSeries.getBackdrop_path().add(0, PortalUtils.tmdbImageBaseUrl + jObject.getString("backdrop_path"));
                                Glide.with(activity).load(PortalUtils.tmdbImageBaseUrl + jObject.getString("backdrop_path")).into(activity.movieBackdrop);
                            }
                        }
                    } else {
                        if (activity.selectedSeries.getBackdrop_path() != null && activity.selectedSeries.getBackdrop_path().size() > 0) {
                            Glide.with(activity).load(activity.selectedSeries.getBackdrop_path().get(0)).into(activity.movieBackdrop);
                        } else if(activity.selectedSeries.getCover() != null && !activity.selectedSeries.getCover().isEmpty()){
                            Glide.with(activity).load(activity.selectedSeries.getCover()).into(activity.movieBackdrop);
                        } else {
                            activity.movieBackdrop.setImageResource(R.drawable.back_placeholder1);
                        }
                    }
                    // The first trailer's key becomes streamUrl. volumeRunnable is posted after
                    // volumeDelayMillis only while neither the category list nor the search box
                    // has focus.
                    if (jObject.has("videos")) {
                        JSONObject videos_obj = jObject.getJSONObject("videos");
                        Log.e("videos", videos_obj.toString());
                        JSONArray trailer_array = videos_obj.getJSONArray("results");
                        if (trailer_array.length() > 0) {
                            activity.streamUrl = trailer_array.getJSONObject(0).getString("key");
                            Log.e("trailer_id_detail", activity.streamUrl);
                            if (!activity.catList.hasFocus() && !activity.searchEdit.hasFocus()) {
                                activity.volumeHandler.postDelayed(activity.volumeRunnable, activity.volumeDelayMillis);
                            }
                        }
                    }
                    // The fragment is built only after all fields above have been applied, so it
                    // sees the updated series.
                    activity.detailsFragment = new DetailsFragment(activity.selectedSeries);
                } catch (Exception e) {
                    activity.detailsFragment = null;
                    e.printStackTrace();
                }

            } else {
                // An unsuccessful or empty response sets the age to "N/A" and clears the fragment.
                activity.age.setText("N/A");
                activity.detailsFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A network failure clears detailsFragment and logs the message; the views keep their
        // current content.
        activity.detailsFragment = null;
        Log.e("exception", "onFailure: " + t.getMessage());
    }
}
