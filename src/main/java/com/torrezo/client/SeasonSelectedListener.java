/*
 * Reacts to a season pick on the Stalker series details screen. It records the index, builds the
 * season label in separator and clears the episode lists. It then fills the year, title, poster
 * and description from the matching entry of seasonsJson, and schedules episode loading. The same
 * index is used for the seasons list and the seasonsJson array, so both must be in the same order.
 */
package com.torrezo.client;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

import app.util.DateFormatter;
import app.log.AppHelpers;
import app.settings.PortalUtils;

public final class SeasonSelectedListener
implements AdapterView.OnItemSelectedListener {
    public final SeriesNormalDetailsStalker seriesDetails;

    public SeasonSelectedListener(SeriesNormalDetailsStalker seriesNormalDetailsStalker) {
        this.seriesDetails = seriesNormalDetailsStalker;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int n, long l) {
        this.seriesDetails.selectedSeasonIndex = n;
        SeriesNormalDetailsStalker seriesNormalDetailsStalker = this.seriesDetails;
        StringBuilder builder = AppHelpers.newBuilder("Season ");
        // The season number is normalised, so " Season 03 " gives "Season 3". A name without a
        // number is kept as it is, trimmed.
        String seasonName = this.seriesDetails.seasons.get(this.seriesDetails.selectedSeasonIndex).getSeasonName();
        try {
            seriesNormalDetailsStalker.separator = builder.append(Integer.parseInt(seasonName.replaceAll("Season ", "").trim())).toString();
        }
        catch (NumberFormatException numberFormatException) {
            seriesNormalDetailsStalker.separator = seasonName.trim();
        }
        // Episodes are emptied at once, so the list stays blank during the one-second wait before
        // new ones load.
        this.seriesDetails.episodes.clear();
        this.seriesDetails.episodeNames.clear();
        BaseAdapter episodeAdapter = this.seriesDetails.episodeAdapter;
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
        try {
            // Each field is set only if its key exists. A missing key keeps what the previous
            // season showed.
            JSONArray jsonArray = new JSONArray(this.seriesDetails.seasonsJson);
            if (jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).has("air_date")) {
                seriesNormalDetailsStalker = this.seriesDetails;
                seriesNormalDetailsStalker.year.setText(DateFormatter.formatDate(jsonArray.getJSONObject(seriesNormalDetailsStalker.selectedSeasonIndex).getString("air_date")));
            }
            if (jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).has("name")) {
                seriesNormalDetailsStalker = this.seriesDetails;
                seriesNormalDetailsStalker.movieName.setText(jsonArray.getJSONObject(seriesNormalDetailsStalker.selectedSeasonIndex).getString("name"));
            }
            if (jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).has("poster_path")) {
                // poster_path is appended to the TMDB base URL. The same placeholder is shown
                // while loading and on error.
                RequestCreator imageRequest = Picasso.get().load(PortalUtils.tmdbImageBaseUrl + jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).getString("poster_path"));
                imageRequest.placeholder(R.drawable.placeholderblue1);
                imageRequest.error(R.drawable.placeholderblue1);
                imageRequest.noFade();
                imageRequest.into(this.seriesDetails.posterImage, null);
            }
            if (jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).has("overview")) {
                String overview = jsonArray.getJSONObject(this.seriesDetails.selectedSeasonIndex).getString("overview");
                TextView textView = this.seriesDetails.description;
                // An empty overview shows the not-available text instead.
                if (overview.isEmpty()) {
                    overview = this.seriesDetails.getString(R.string.des_not_availble);
                }
                textView.setText(overview);
            }
        }
        catch (Exception exception) {
            // A parse error or an out-of-range index stops the remaining fields, and the ones
            // already set stay.
            exception.getMessage();
        }
        seriesNormalDetailsStalker = this.seriesDetails;
        // Pending loads are cancelled before posting, so quick moves across seasons load episodes
        // only for the season still selected after one second.
        seriesNormalDetailsStalker.handler.removeCallbacks(seriesNormalDetailsStalker.episodeLoader);
        seriesNormalDetailsStalker = this.seriesDetails;
        seriesNormalDetailsStalker.handler.postDelayed(seriesNormalDetailsStalker.episodeLoader, 1000L);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
