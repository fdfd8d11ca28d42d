/*
 * Handles one season's episode-details response within a season-by-season chain driven by
 * SeriesDetailFragment. Every path, whether success, missing data, a thrown exception or network
 * failure, ends by appending one row to fragment.rowsAdapter and calling processNextSeason. That
 * is how the next season's request gets started. The shared state is the fragment's episodes list,
 * which this callback edits in place before wrapping it in a row.
 */
package app.ui;

import android.util.Log;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;

import app.cast.EpisodePresenter;
import app.log.AppHelpers;
import app.settings.PortalUtils;

import com.torrezo.client.Models.M3u.Episodes;

import org.json.JSONArray;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merges remote details for one season into fragment.episodes, then adds a "Season N" row and
 * calls processNextSeason. When the call does not succeed or the body lacks details.episodes, the
 * row is built from local episode data only.
 */
public class EpisodesResponseCallback implements Callback<String> {

    /**
     * Supplies the episodes list, selectedSeries, rowsAdapter and processNextSeason that this
     * callback reads and drives.
     */
    private final SeriesDetailFragment fragment;
    /**
     * Used only for the row header text.
     */
    private final int seasonNumber;

    public EpisodesResponseCallback(SeriesDetailFragment fragment, int seasonNumber) {
        this.fragment = fragment;
        this.seasonNumber = seasonNumber;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            // A successful response with a null body is routed to onFailure, the same as an
            // unsuccessful one.
            if (response.isSuccessful() && response.body() != null) {

                // Throws JSONException if the body is not JSON or has no details object, and the
                // catch block below still adds the row.
                JSONObject details = new JSONObject(response.body()).getJSONObject("details");

                if (details.has("episodes")) {

                    JSONArray remoteEpisodes = details.getJSONArray("episodes");

                    // Remote entries are matched to local episodes by position, not by episode
                    // number. For example, 12 remote entries against 10 local ones update indices
                    // 0 to 9 and ignore the last two.
                    for (int j = 0; j < remoteEpisodes.length(); j++) {
                        if (j < fragment.episodes.size()) {

                            JSONObject episodeData = remoteEpisodes.getJSONObject(j);

                            // Each field is overwritten only when it is present and non-empty, so
                            // blank remote values keep the local data.
                            if (episodeData.has("name") && !episodeData.getString("name").equalsIgnoreCase("")) {
                                fragment.episodes.get(j).setName(episodeData.getString("name"));
                            }

                            if (episodeData.has("air_date") && !episodeData.getString("air_date").equalsIgnoreCase("")) {
                                fragment.episodes.get(j).setReleaseDate(episodeData.getString("air_date"));
                            }

                            if (episodeData.has("overview") && !episodeData.getString("overview").equalsIgnoreCase("")) {
                                fragment.episodes.get(j).setPlot(episodeData.getString("overview"));
                            }

                            if (episodeData.has("still_path") && !episodeData.getString("still_path").equalsIgnoreCase("")) {
                                // The still path is appended to PortalUtils.tmdbImageBaseUrl to
                                // form the full cover address.
                                fragment.episodes.get(j).setCover(PortalUtils.tmdbImageBaseUrl + episodeData.getString("still_path"));
                                Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + episodeData.getString("still_path"));
                            }

                            // The runtime must be parsed as an Integer. A quoted string or a
                            // decimal value skips the duration entirely.
                            if (episodeData.has("runtime") && (episodeData.get("runtime") instanceof Integer) && !episodeData.get("runtime").equals("")) {
                                // Below 60 the duration is shown in minutes, so 45 gives "45
                                // Mins". From 60 up it is split into hours and remainder, so 135
                                // gives "2h 15 min.".
                                if (episodeData.getInt("runtime") < 60) {
                                    fragment.episodes.get(j).setDuration(String.valueOf(episodeData.getInt("runtime")) + " Mins");
                                } else {
                                    int tempDuration = episodeData.getInt("runtime") % 60;
                                    int hoursCount = episodeData.getInt("runtime") / 60;
                                    fragment.episodes.get(j).setDuration(hoursCount + "h " + tempDuration + " min.");
                                }
                            }
                        }
                    }

                    Log.e("episodes_size", String.valueOf(remoteEpisodes.length()));

                    // The presenter is labelled with the series name, and long clicks on its cards
                    // go to the fragment.
                    EpisodePresenter episodePresenter = new EpisodePresenter(fragment.selectedSeries.getName());
                    episodePresenter.longClickListener = fragment;

                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);

                    // Every local episode is added, including any that had no remote entry at its
                    // position.
                    for (Episodes episodes : fragment.episodes) {
                        listRowAdapter.add(episodes);
                    }

                    // Every season header uses id 0, so rows are distinguished only by their label
                    // text.
                    HeaderItem header = new HeaderItem(0, "Season " + seasonNumber);
                    ListRow listRow = new ListRow(header, listRowAdapter);
                    // Rows are appended, so seasons appear in the order their callbacks run.
                    fragment.rowsAdapter.add(listRow);
                    // Called only after the row is added, so the next season's row always follows
                    // this one.
                    fragment.processNextSeason();
                } else {
                    // Calling onFailure directly reuses its row-building code. The null Throwable
                    // is never read there.
                    onFailure(call, null);
                }
            } else {
                onFailure(call, null);
            }

        } catch (Exception e) {
            // Edits already applied to earlier episodes before the exception stay in place. The
            // row is then built as in onFailure.
            EpisodePresenter episodePresenter = new EpisodePresenter(fragment.selectedSeries.getName());
            episodePresenter.longClickListener = fragment;
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);

            for (Episodes episodes : fragment.episodes) {
                listRowAdapter.add(episodes);
            }

            HeaderItem header = new HeaderItem(0, AppHelpers.newBuilder("Season ").append(seasonNumber).toString());
            ListRow listRow = new ListRow(header, listRowAdapter);
            fragment.rowsAdapter.add(listRow);
            // The trace is printed after the row is added, and processNextSeason still runs so the
            // chain does not stall.
            e.printStackTrace();
            fragment.processNextSeason();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable e) {
        // Add episodes without the remote details
        EpisodePresenter episodePresenter = new EpisodePresenter(fragment.selectedSeries.getName());
        episodePresenter.longClickListener = fragment;
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);

        for (Episodes episodes : fragment.episodes) {
            listRowAdapter.add(episodes);
        }

        // Produces the same "Season N" header text as the success path.
        HeaderItem header = new HeaderItem(0, AppHelpers.newBuilder("Season ").append(seasonNumber).toString());
        ListRow listRow = new ListRow(header, listRowAdapter);
        fragment.rowsAdapter.add(listRow);

        // Process next season
        fragment.processNextSeason();
    }
}
