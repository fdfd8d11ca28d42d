/*
 * Responds to a season choice in SeriesNormalDetailsM3u. It records the season index and rebuilds
 * the episode lists from the series JSON for that season. It then fills the year, name, poster and
 * description views from the matching entry of the seasons JSON. Both lookups use the same
 * position, so the seasons list and the seasons JSON array must be in the same order.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.DateFormatter;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.R;
import com.torrezo.client.SeriesNormalDetailsM3u;

import org.json.JSONArray;
import org.json.JSONObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads episodes for the selected season and updates the detail panel
 * with season info (date, name, poster, overview).
 */
public final class SeasonSelectedListener2 implements AdapterView.OnItemSelectedListener {
    public final SeriesNormalDetailsM3u seriesActivity;

    public SeasonSelectedListener2(SeriesNormalDetailsM3u seriesActivity) {
        this.seriesActivity = seriesActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SeasonInfo selectedSeason = seriesActivity.seasons.get(position);
        // seasonIndex is what EpisodeClickListener later uses to find the season whose episodes
        // are tapped.
        seriesActivity.seasonIndex = position;
        seriesActivity.episodeNames.clear();
        selectedSeason.getSeasonName();

        parseAndPopulateEpisodes(selectedSeason);

        seriesActivity.selectedSeason = selectedSeason.getSeasonNumber();

        try {
            // The seasons JSON is reparsed on every selection. Each key is optional, and a missing
            // key leaves that view showing the previous season's value.
            JSONArray seasonsArray = new JSONArray(seriesActivity.seasonsJson);
            if (seasonsArray.getJSONObject(position).has("air_date")) {
                String airDate = seasonsArray.getJSONObject(position).getString("air_date");
                seriesActivity.yearView.setText(DateFormatter.formatDate(airDate));
            }
            if (seasonsArray.getJSONObject(position).has("name")) {
                String name = seasonsArray.getJSONObject(position).getString("name");
                seriesActivity.nameView.setText(name);
            }
            if (seasonsArray.getJSONObject(position).has("poster_path")) {
                String posterPath = seasonsArray.getJSONObject(position).getString("poster_path");
                // The poster URL is PortalUtils.posterBaseUrl with poster_path appended directly,
                // and the same placeholder image covers both loading and failure.
                RequestCreator request = Picasso.get().load(PortalUtils.posterBaseUrl + posterPath);
                request.placeholder(R.drawable.placeholderblue1);
                request.error(R.drawable.placeholderblue1);
                request.noFade();
                request.into(seriesActivity.posterView, null);
            }
            if (seasonsArray.getJSONObject(position).has("overview")) {
                String overview = seasonsArray.getJSONObject(position).getString("overview");
                // An overview key holding an empty string shows the not-available text, while a
                // missing key leaves the old description.
                if (!overview.isEmpty()) {
                    seriesActivity.descriptionView.setText(overview);
                } else {
                    seriesActivity.descriptionView.setText(seriesActivity.getString(R.string.des_not_availble));
                }
            }
        } catch (Exception ex) {
            // Any exception ends the update at that point, so views set before the failure keep
            // the new season's values.
            ex.getMessage();
        }
    }

    private void parseAndPopulateEpisodes(SeasonInfo selectedSeason) {
        try {
            Log.e("seasonNumber", String.valueOf(selectedSeason.getSeasonNumber()));
            seriesActivity.episodes.clear();
            seriesActivity.episodeNames.clear();
            // Episodes sit under the "episodes" object, keyed by the season number as text; for
            // example, season 2 reads key "2".
            JSONObject episodesObj = new JSONObject(seriesActivity.seriesJson).getJSONObject("episodes");
            boolean hasSeasonEpisodes = episodesObj.has(String.valueOf(selectedSeason.getSeasonNumber()));

            // A season with no key, or with a zero episode count, ends with both lists empty and a
            // toast.
            if (hasSeasonEpisodes && selectedSeason.getEpisodesCount() > 0) {
                // Episode labels are simply the numbers from 1 to the count; for example, a count
                // of 3 gives "1", "2", "3". They come from the count, not from the JSON array, so
                // the two lists can differ in length.
                for (int k = 1; k <= selectedSeason.getEpisodesCount(); k++) {
                    seriesActivity.episodeNames.add(String.valueOf(k));
                }
                // The adapter is notified once the names are in place, before the episode objects
                // are parsed.
                seriesActivity.episodeAdapter.notifyDataSetChanged();
                JSONArray episodesArray = episodesObj.getJSONArray(String.valueOf(selectedSeason.getSeasonNumber()));

                for (int i = 0; i < episodesArray.length(); i++) {
                    Episodes singleEpisode = new Episodes();
                    singleEpisode.setSeasonInfo(selectedSeason);
                    JSONObject epObj = episodesArray.getJSONObject(i);

                    // id, title, episode_num and container_extension are required. A missing one
                    // throws and ends the loop with only the earlier episodes added, and the
                    // exception is caught below without reaching setEpisodes.
                    singleEpisode.setId(epObj.getString("id"));
                    singleEpisode.setName(episodesArray.getJSONObject(i).getString("title"));
                    singleEpisode.setEpisodeNumber(episodesArray.getJSONObject(i).getInt("episode_num"));
                    singleEpisode.setContainer_extension(episodesArray.getJSONObject(i).getString("container_extension"));

                    // optJSONObject returns null when info is absent or is not an object. In that
                    // case every detail gets a default and the cover falls back to the series
                    // cover. When info exists, only the keys it contains are set.
                    if (episodesArray.getJSONObject(i).optJSONObject("info") != null) {
                        if (episodesArray.getJSONObject(i).getJSONObject("info").has("duration")) {
                            singleEpisode.setDuration(episodesArray.getJSONObject(i).getJSONObject("info").getString("duration"));
                        }
                        if (episodesArray.getJSONObject(i).getJSONObject("info").has("movie_image")) {
                            singleEpisode.setCover(episodesArray.getJSONObject(i).getJSONObject("info").getString("movie_image"));
                        }
                        if (episodesArray.getJSONObject(i).getJSONObject("info").has("plot")) {
                            singleEpisode.setPlot(episodesArray.getJSONObject(i).getJSONObject("info").getString("plot"));
                        }
                        if (episodesArray.getJSONObject(i).getJSONObject("info").has("releasedate")) {
                            singleEpisode.setReleaseDate(episodesArray.getJSONObject(i).getJSONObject("info").getString("releasedate"));
                        }
                    } else {
                        singleEpisode.setDuration("N/A");
                        singleEpisode.setCover(seriesActivity.series.getCover());
                        singleEpisode.setPlot("No Description Available");
                        singleEpisode.setReleaseDate("N/A");
                    }
                    seriesActivity.episodes.add(singleEpisode);
                }
                // The season is registered with M3uChannelManager and given its episode list only
                // after every episode has parsed.
                M3uChannelManager.setSeasonInfo(selectedSeason);
                selectedSeason.setEpisodes(seriesActivity.episodes);
            } else {
                seriesActivity.episodeAdapter.notifyDataSetChanged();
                Toast.makeText(seriesActivity, "Season Episodes Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
