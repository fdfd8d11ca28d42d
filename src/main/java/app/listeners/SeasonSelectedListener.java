/*
 * Responds to a season being chosen on the series page. It empties the episode list, cancels any
 * seasons request still in progress and records the season index. It then fills the air date,
 * name, poster and overview from the cached seasons JSON and schedules episodesLoader to run after
 * one second.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_formal_stalker;

import org.json.JSONArray;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeasonSelectedListener implements AdapterView.OnItemSelectedListener {
    private final series_season_page_formal_stalker activity;

    public SeasonSelectedListener(series_season_page_formal_stalker activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.episodes.clear();
        if (activity.episodesAdapter != null) {
            activity.episodesAdapter.notifyDataSetChanged();
        }
        if (activity.seasonsRequest != null) {
            activity.seasonsRequest.cancel();
        }
        activity.selectedSeasonIndex = position;
        try {
            // seasonsJson is parsed again on every selection. The position must index an entry in
            // it, or the catch skips the remaining header updates.
            JSONArray jsonArray = new JSONArray(activity.seasonsJson);
            // Each key is optional; a missing key leaves that view showing what it showed before.
            if (jsonArray.getJSONObject(activity.selectedSeasonIndex).has("air_date")) {
                activity.airDateText.setText(DateFormatter.formatDate(jsonArray.getJSONObject(activity.selectedSeasonIndex).getString("air_date")));
            }
            if (jsonArray.getJSONObject(activity.selectedSeasonIndex).has("name")) {
                activity.seriesNameText.setText(jsonArray.getJSONObject(activity.selectedSeasonIndex).getString("name"));
            }
            if (jsonArray.getJSONObject(activity.selectedSeasonIndex).has("poster_path")) {
                // poster_path is appended to tmdbImageBaseUrl. The placeholder shows while loading
                // and also on error, with no fade-in.
                RequestCreator request = Picasso.get().load(PortalUtils.tmdbImageBaseUrl + jsonArray.getJSONObject(activity.selectedSeasonIndex).getString("poster_path"));
                request.placeholder(R.drawable.placeholderblue1);
                request.error(R.drawable.placeholderblue1);
                request.noFade();
                request.into(activity.seriesPoster, null);
            }
            if (jsonArray.getJSONObject(activity.selectedSeasonIndex).has("overview")) {
                String overview = jsonArray.getJSONObject(activity.selectedSeasonIndex).getString("overview");
                // An empty overview shows the des_not_availble string instead of blank text.
                if (overview.isEmpty()) {
                    activity.episodeDescText.setText(activity.getString(R.string.des_not_availble));
                } else {
                    activity.episodeDescText.setText(overview);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Removing the pending loader first means quick season changes trigger one load, one
        // second after the last selection.
        activity.handler.removeCallbacks(activity.episodesLoader);
        activity.handler.postDelayed(activity.episodesLoader, 1000);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
