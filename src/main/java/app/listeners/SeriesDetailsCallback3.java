/*
 * Handles the series details response on the M3U series details screen. It first drops responses
 * whose requested name or TMDB id no longer matches the activity's series, and requests again with
 * the current one. Otherwise it reads the details object and stores networks, seasons JSON and
 * backdrops on the series. It then fills the year, poster, description and background views from
 * the first season and the backdrop path.
 */
package app.listeners;

import android.widget.TextView;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeriesDetailsCallback3 implements Callback<String> {
   public final SeriesNormalDetailsM3u activity;
   public final String seriesName;
   public final String tmdbId;

   public @Override
   final void onResponse(Call<String> call, Response<String> response) {
      // The response belongs to another series: request the details again
      if (!this.seriesName.equalsIgnoreCase("") && !this.seriesName.equalsIgnoreCase(activity.series.getName())) {
         SeriesNormalDetailsM3u.loadEpisodes(this.activity, activity.series.getName(), "");
         return;
      }

      // Same check by TMDB id, done only when this request's id is non-empty and the series has
      // one; the reload passes an empty name.
      if (!this.tmdbId.equalsIgnoreCase("") && activity.series.getTmdbId() != null && !this.tmdbId.equalsIgnoreCase(activity.series.getTmdbId())) {
         SeriesNormalDetailsM3u.loadEpisodes(this.activity, "", activity.series.getTmdbId());
         return;
      }

      // An unsuccessful or empty response, like onFailure, leaves the screen as it was.
      if (response.isSuccessful() && response.body() != null) {
         try {
            JSONObject details = (new JSONObject(response.body())).getJSONObject("details");
            if (details.has("networks") && !details.get("networks").equals("[]")) {
               this.activity.series.setNetworks(details.getJSONArray("networks").toString());
            }

            // loadLogos is called whether or not networks was present, using whatever networks
            // string the series holds.
            SeriesNormalDetailsM3u.loadLogos(this.activity, this.activity.networksGrid, this.activity.series.getNetworks());
            if (details.has("seasons")) {
               // seasonsJson keeps its earlier value when the response has no seasons; season 0
               // must exist below, or the catch ends processing.
               this.activity.seasonsJson = details.getJSONArray("seasons").toString();
            }

            JSONArray seasons = new JSONArray(this.activity.seasonsJson);
            if (seasons.getJSONObject(0).has("air_date")) {
               this.activity.yearView.setText(DateFormatter.format(seasons.getJSONObject(0).getString("air_date")));
            }

            if (seasons.getJSONObject(0).has("poster_path")) {
               // The poster URL is the TMDB image base plus poster_path, and the same placeholder
               // shows while loading and on error.
               RequestCreator posterRequest = Picasso.get().load(PortalUtils.tmdbImageBaseUrl + seasons.getJSONObject(0).getString("poster_path"));
               posterRequest.placeholder(R.drawable.placeholderblue1);
               posterRequest.error(R.drawable.placeholderblue1);
               posterRequest.noFade();
               posterRequest.into(this.activity.posterView, null);
            }

            if (seasons.getJSONObject(0).has("overview")) {
               String overview = seasons.getJSONObject(0).getString("overview");
               TextView descriptionView;
               // An empty overview is replaced by the not-available string.
               if (!overview.isEmpty()) {
                  descriptionView = this.activity.descriptionView;
               } else {
                  descriptionView = this.activity.descriptionView;
                  overview = this.activity.getString(R.string.des_not_availble);
               }

               descriptionView.setText(overview);
            }

            if (details.has("backdrop_path")) {
               // With no backdrop list yet, a new list is created and shown at once with Glide; an
               // existing list gets the backdrop inserted at position 0 without reloading the
               // view. In both cases the literal string null is skipped.
               if (this.activity.series.getBackdrop_path() == null) {
                  if (!details.getString("backdrop_path").equalsIgnoreCase("null")) {
                     ArrayList backdrops = new ArrayList();
                     backdrops.add(PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"));
                     this.activity.series.setBackdrop_path(backdrops);
                     ((RequestBuilder)Glide.with(this.activity).load((String)backdrops.get(0)).error(R.drawable.back_placeholder1)).into(this.activity.backgroundView);
                  }
               } else if (!details.getString("backdrop_path").equalsIgnoreCase("null")) {
                  this.activity.series.getBackdrop_path().add(0, PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"));
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public @Override
   final void onFailure(Call<String> call, Throwable error) {
   }


   public SeriesDetailsCallback3(SeriesNormalDetailsM3u activity, String seriesName, String tmdbId) {
      this.activity = activity;
      this.seriesName = seriesName;
      this.tmdbId = tmdbId;
   }
}
