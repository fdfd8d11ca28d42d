/*
 * Season picker listener that, on each selection, empties the episode list, cancels the pending
 * seasons request, fills the air date, name, poster and overview views from the chosen entry of
 * page.seasonsJson, and then schedules page.r1 one second later. The selected index is stored in
 * page.selectedSeason and used as the JSON array index.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.torrezo.client.R;
import com.torrezo.client.series_season_page_stalker;

import org.json.JSONArray;

import app.util.DateFormatter;
import app.settings.PortalUtils;
import retrofit2.Call;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class SeasonEpisodeSelectListener implements AdapterView.OnItemSelectedListener {
    public final series_season_page_stalker page;

    public SeasonEpisodeSelectListener(series_season_page_stalker page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int index, long rowId) {
        // The old episodes are cleared and the adapter notified at once, so the list shows empty
        // right away.
        page.episodes.clear();
        BaseAdapter adapter = page.episodesAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        page.selectedSeason = index;
        Call<String> call = page.seasonsCall;
        // Any request still running for the previous selection is cancelled before r1 is posted
        // again below.
        if (call != null) {
            call.cancel();
        }

        try {
            // seasonsJson is parsed again on every selection; each key is optional, and a missing
            // key leaves that view's previous content in place.
            JSONArray jsonArray = new JSONArray(page.seasonsJson);

            if (jsonArray.getJSONObject(page.selectedSeason).has("air_date")) {
                page.airDateView.setText(DateFormatter.formatDate(
                        jsonArray.getJSONObject(page.selectedSeason).getString("air_date")));
            }
            if (jsonArray.getJSONObject(page.selectedSeason).has("name")) {
                page.seriesNameView.setText(jsonArray.getJSONObject(page.selectedSeason).getString("name"));
            }
            // The poster URL is tmdbImageBaseUrl plus poster_path; the same placeholder shows
            // while loading and on error, with no fade.
            if (jsonArray.getJSONObject(page.selectedSeason).has("poster_path")) {
                RequestCreator request = Picasso.get().load(PortalUtils.tmdbImageBaseUrl
                        + jsonArray.getJSONObject(page.selectedSeason).getString("poster_path"));
                request.placeholder(R.drawable.placeholderblue1);
                request.error(R.drawable.placeholderblue1);
                request.noFade();
                request.into(page.posterImage, null);
            }
            if (jsonArray.getJSONObject(page.selectedSeason).has("overview")) {
                String x = jsonArray.getJSONObject(page.selectedSeason).getString("overview");
                // An empty overview string is replaced by the des_not_availble text.
                if (!x.isEmpty()) {
                    page.descriptionView.setText(x);
                } else {
                    page.descriptionView.setText(page.getString(R.string.des_not_availble));
                }
            }
        } catch (Exception e) {
            // Bad JSON or an index past the array end skips the remaining view updates, but the
            // reschedule below still runs.
            e.printStackTrace();
        }

        // Removing before posting keeps only one pending r1, so quick successive selections run it
        // once, one second after the last one.
        page.handler.removeCallbacks(page.r1);
        page.handler.postDelayed(page.r1, 1000L);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
