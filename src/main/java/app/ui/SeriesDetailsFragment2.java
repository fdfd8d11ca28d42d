/*
 * Leanback rows screen inside the ClassicSeriesDetail activity that shows a series' episodes, one
 * row per season, and starts playback on click. onViewCreated reads the series and its seasons
 * from the intent, wires the listeners and requests the series info through SyncUrlCallback.
 * loadNextSeason takes one season at a time from pendingSeasons: loadEpisodes fills the shared
 * episodes list from seriesInfoJson, and with a tmdb id fetchSeasonDetails enriches those episodes
 * before adding the row and calling loadNextSeason again. Because the next season starts only
 * after the current row is added, one list can serve every season.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.torrezo.client.ClassicSeriesDetail;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ApiService;
import app.cast.EpisodePresenter;
import app.util.DateFormatter;
import app.settings.PortalUtils;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesDetailsFragment2 extends RowsSupportFragment implements EpisodePresenter.EpisodeLongClickListener {


    /**
     * One ListRow per season, in the order seasons leave pendingSeasons; that order also gives the
     * selectedSeasonIndex sent to the player.
     */
    public ArrayObjectAdapter rowsAdapter;

    /**
     * SystemClock.uptimeMillis() of the most recent selection; detailsUpdater measures the pause
     * from this value.
     */
    public long lastSelectTime;
    public Runnable detailsUpdater;
    /**
     * Cleared by each new selection and set once its details are on screen; while it is false,
     * detailsUpdater keeps reposting itself.
     */
    public boolean detailsShown;

    public SeriesChannels series;


    /**
     * Queue of SeasonInfo objects still to load; loadNextSeason polls it from the head and ends
     * the chain when it is empty.
     */
    public LinkedList pendingSeasons = new LinkedList();

    public ArrayList<SeasonInfo> seasons;
    /**
     * Working list shared by every season. Each row's adapter receives the episode objects one by
     * one, so rows already added are unaffected when the list is cleared for the next season.
     */
    public ArrayList<Episodes> episodes = new ArrayList<>();
    public Episodes selectedEpisode;

    /**
     * Series-info JSON with an "episodes" object keyed by season number; if it is missing or
     * malformed, loadEpisodes leaves the list empty.
     */
    public String seriesInfoJson;

    /**
     * Passed as ListRowPresenter's focus zoom factor; 0 is FocusHighlight.ZOOM_FACTOR_NONE, so
     * focused cards are not enlarged.
     */
    public static final int DEFAULT_FLAG = 0;


    public SeriesDetailsFragment2(){
        rowsAdapter = new ArrayObjectAdapter(
                new ListRowPresenter(DEFAULT_FLAG));
        // Debounce for episode details. Example: a selection at t=0 posts this runnable for t=300,
        // and since 300 is not over 500 it reposts every 100 ms and shows the details at t=600. A
        // new selection at t=350 only moves lastSelectTime, so t=900 is the first run with more
        // than 500 ms of calm.
        detailsUpdater = new Runnable() {
            @Override
            public void run() {
                try {

                    // show the episode details once the selection has stayed put for 500 ms
                    if (SystemClock.uptimeMillis() - lastSelectTime > 500) {
                        // Hiding sampleContentImage tells the selection listener that no update is
                        // pending.
                        detailsShown = true;
                        ((ClassicSeriesDetail) getActivity()).sampleContentImage.setVisibility(View.GONE);

                        if (selectedEpisode != null) {
                            ((ClassicSeriesDetail) getActivity()).nameText.setText((selectedEpisode.getName()));
                            ((ClassicSeriesDetail) getActivity()).descriptionText.setText((selectedEpisode.getPlot()));
                            ((ClassicSeriesDetail) getActivity()).yearText.setText(DateFormatter.formatEpisodeReleaseDate((selectedEpisode.getReleaseDate())));
                            ((ClassicSeriesDetail) getActivity()).ageText.setText(("N/A"));
                        }

                    } else if (!detailsShown) {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(detailsUpdater, 100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is attached before any request, so rows added later by loadNextSeason appear
        // as they arrive.
        super.onViewCreated(view, savedInstanceState);
        setAdapter(rowsAdapter);

        this.series = (SeriesChannels) getActivity().getIntent().getSerializableExtra("selected_series");

        this.seasons = (ArrayList<SeasonInfo>) getActivity().getIntent().getSerializableExtra("season_info");
        int series_id = series.getSeriesId();
        // The portal request uses PortalUtils.stalkerDeviceId as the Retrofit base URL and sends
        // portalUserId and stalkerSerial together with the series id.
        ApiService CALLING = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);

        Call<String> seriesInfo = CALLING.getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, series_id);
        seriesInfo.enqueue(new SyncUrlCallback(this));

        // If sampleContentImage is visible, an update is already pending and only the timestamp is
        // refreshed. Otherwise a new detailsUpdater run is posted after 300 ms and the visible
        // image marks it as pending.
        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                    RowPresenter.ViewHolder rowViewHolder, Row row) {
                Row listRow = (Row) row;

                try {
                    selectedEpisode = ((Episodes)item);
                    if (((ClassicSeriesDetail) getActivity()).sampleContentImage.getVisibility() == View.VISIBLE) {
                        lastSelectTime = SystemClock.uptimeMillis();
                    } else {
                        detailsShown = false;
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(detailsUpdater, 300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        ((ClassicSeriesDetail) getActivity()).sampleContentImage.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object o, RowPresenter.ViewHolder rowViewHolder, Row row) {
                SeasonInfo season = (((Episodes) o).getSeasonInfo());
                M3uChannelManager.setSeasonInfo(season);

                Episodes episodes = (Episodes) o;
                selectedEpisode = episodes;

                // Row position in loading order, not the season number: if seasons 2 and 3 were
                // loaded in that order, a click in season 3 sends 1.
                int selectedSeasonIndex = rowsAdapter.indexOf(row);

                Intent intent = new Intent(getActivity(), ExoNewSeriesPlayer.class);

                // Example: episode id "1234" with extension "mkv" gives stalkerDeviceId, then
                // "series/", the user id, "/", the serial, and "/1234.mkv".
                String StreamsUrl = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial
                        + "/" + episodes.getId() + "." + episodes.getContainer_extension();

                intent.putExtra("selected_series", series);
                intent.putExtra("url", StreamsUrl);
                intent.putExtra("selectedSeasonIndex", selectedSeasonIndex);
                intent.putExtra("selectedCategory", getActivity().getIntent().getStringExtra("selectedCategory"));
                intent.putExtra("seasons", getActivity().getIntent().getStringExtra("seasons"));
                intent.putExtra("seasonsInfo", seasons);

                intent.putExtra("mYear", selectedEpisode.getReleaseDate());
                intent.putExtra("mGenre", series.getGenre());
                intent.putExtra("vodOrSeries", "series");
                intent.putExtra("logo", series.getCover());
                intent.putExtra("series_stream_id", episodes.getId());

                // Zero-based position taken from the episode number, so episode 3 becomes 2.
                intent.putExtra("epPos", episodes.getEpisodeNumber() - 1);
                intent.putExtra("isM3uSeries", true);
                intent.putExtra("description", episodes.getPlot());
                intent.putExtra("seasonNameNumberIs", episodes.getSeasonInfo().getSeasonNumber());

                intent.putExtra("name", series.getName());
                intent.putExtra("orgName", episodes.getName());
                intent.putExtra("selectedEpisodeContainerExtension", episodes.getContainer_extension());
                startActivity(intent);
            }
        });
    }

    /**
     * The season number is used as a string key, so season 2 reads episodes["2"]; a missing key
     * leaves the list empty and the season untouched. The list is cleared first, so a parse error
     * also leaves it empty.
     */
    public final void loadEpisodes(SeasonInfo season) {
        try {
            episodes.clear();
            JSONObject seasonEpisodesObject = new JSONObject(seriesInfoJson);
            JSONObject episodesObject = seasonEpisodesObject.getJSONObject("episodes");

            if (episodesObject.has(String.valueOf(season.getSeasonNumber()))) {
                Log.e("season_number", String.valueOf(season.getSeasonNumber()));

                JSONArray seasonEpisodes = episodesObject.getJSONArray(String.valueOf(season.getSeasonNumber()));

                for (int i = 0; i < seasonEpisodes.length(); i++) {
                    Episodes episode = new Episodes();
                    episode.setSeasonInfo(season);
                    // id, title, episode_num and container_extension are required: if one is
                    // missing, the loop stops, the episodes added so far remain in the list and
                    // setEpisodes is not called.
                    episode.setId(seasonEpisodes.getJSONObject(i).getString("id"));
                    episode.setName(seasonEpisodes.getJSONObject(i).getString("title"));
                    episode.setEpisodeNumber(seasonEpisodes.getJSONObject(i).getInt("episode_num"));
                    episode.setContainer_extension(seasonEpisodes.getJSONObject(i).getString("container_extension"));

                    // An absent info, or one that prints as "[]", gets default values, with the
                    // series cover used as the episode cover; otherwise each info field is copied
                    // only when present.
                    if (!seasonEpisodes.getJSONObject(i).has("info") || String.valueOf(seasonEpisodes.getJSONObject(i).get("info")).equalsIgnoreCase("[]")) {

                        episode.setDuration("N/A");
                        episode.setCover(series.getCover());
                        episode.setPlot("No Description Available");
                        episode.setReleaseDate("N/A");

                    } else {
                        if (seasonEpisodes.getJSONObject(i).getJSONObject("info").has("duration")) {
                            episode.setDuration(seasonEpisodes.getJSONObject(i).getJSONObject("info").getString("duration"));
                        }
                        if (seasonEpisodes.getJSONObject(i).getJSONObject("info").has("movie_image")) {
                            episode.setCover(seasonEpisodes.getJSONObject(i).getJSONObject("info").getString("movie_image"));
                        }
                        if (seasonEpisodes.getJSONObject(i).getJSONObject("info").has("plot")) {
                            episode.setPlot(seasonEpisodes.getJSONObject(i).getJSONObject("info").getString("plot"));
                        }
                        if (seasonEpisodes.getJSONObject(i).getJSONObject("info").has("releasedate")) {
                            episode.setReleaseDate(seasonEpisodes.getJSONObject(i).getJSONObject("info").getString("releasedate"));
                        }
                    }
                    episodes.add(episode);
                }
                // The season is given the shared list itself; loadNextSeason compares against that
                // same reference.
                season.setEpisodes(episodes);
                Log.e("season_episodes", String.valueOf(season.getEpisodes().size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the season from PortalUtils.apiUrl by tmdb id and season number, merges it into
     * episodes and adds the row. Without an active network, nothing is requested and
     * loadNextSeason is not called from here.
     */
    public final void fetchSeasonDetails(int tmdbId, int seasonNumber) {
        try {

            final ConnectivityManager connectivityManager = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE));
            final NetworkInfo network_info = connectivityManager.getActiveNetworkInfo();
            final boolean isConnected = network_info != null && network_info.isConnected();
            if(isConnected){
                ApiService CALLING = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);

                Call<String> seasonInfo = CALLING.getSeasonDetails(tmdbId, seasonNumber);
                seasonInfo.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try{

                            // When this check fails no row is added, but the queue is still advanced.
                            if(response.isSuccessful() && response.body() != null) {
                                Log.e("seasonInfoUrl", response.raw().request().url().toString());


                                JSONObject seasonObject = new JSONObject(response.body());
                                JSONObject detailsObject = seasonObject.getJSONObject("details");

                                if (detailsObject.has("episodes")) {
                                    JSONArray episodesArray = detailsObject.getJSONArray("episodes");

                                    // Entries are matched by position, not by episode number, up
                                    // to the shorter length: 10 local episodes and 8 entries
                                    // update only the first 8.
                                    for (int j = 0; j <episodes.size(); j++) {
                                        if (j == episodesArray.length()) break;
                                        // Empty strings never overwrite a value; still_path is
                                        // prefixed with PortalUtils.tmdbImageBaseUrl.
                                        if (episodesArray.getJSONObject(j).has("name") && !episodesArray.getJSONObject(j).getString("name").equalsIgnoreCase("")) {
                                            episodes.get(j).setName(episodesArray.getJSONObject(j).getString("name"));
                                        }
                                        if (episodesArray.getJSONObject(j).has("air_date") && !episodesArray.getJSONObject(j).getString("air_date").equalsIgnoreCase("")) {
                                            episodes.get(j).setReleaseDate(episodesArray.getJSONObject(j).getString("air_date"));
                                        }
                                        if (episodesArray.getJSONObject(j).has("overview") && !episodesArray.getJSONObject(j).getString("overview").equalsIgnoreCase("")) {
                                            episodes.get(j).setPlot(episodesArray.getJSONObject(j).getString("overview"));
                                        }
                                        if (episodesArray.getJSONObject(j).has("still_path") && !episodesArray.getJSONObject(j).getString("still_path").equalsIgnoreCase("")) {
                                            episodes.get(j).setCover(PortalUtils.tmdbImageBaseUrl + episodesArray.getJSONObject(j).getString("still_path"));
                                            Log.e("episodes_cover", PortalUtils.tmdbImageBaseUrl + episodesArray.getJSONObject(j).getString("still_path"));
                                        }
                                        // runtime is used only when it is an Integer: 42 becomes
                                        // "42 Mins", and 95 becomes "1h 35 min.".
                                        if (episodesArray.getJSONObject(j).has("runtime") && !episodesArray.getJSONObject(j).get("runtime").equals("") && !episodesArray.getJSONObject(j).get("runtime").equals("null")) {

                                            if (episodesArray.getJSONObject(j).get("runtime") instanceof Integer) {
                                                if (episodesArray.getJSONObject(j).getInt("runtime") < 60) {
                                                    episodes.get(j).setDuration(String.valueOf(episodesArray.getJSONObject(j).getInt("runtime")) + " Mins");
                                                } else {
                                                    int minutes = episodesArray.getJSONObject(j).getInt("runtime") % 60;
                                                    int hour = episodesArray.getJSONObject(j).getInt("runtime") / 60;
                                                    episodes.get(j).setDuration(hour + "h " + minutes + " min.");
                                                }
                                            }
                                        }
                                    }
                                    Log.e("episodes_size", String.valueOf(episodesArray.length()));
                                }

                                EpisodePresenter episodePresenter = new EpisodePresenter(series.getName());
                                episodePresenter.longClickListener = SeriesDetailsFragment2.this;
                                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);
                                for (Episodes episode : episodes) {
                                    listRowAdapter.add(episode);
                                }
                                HeaderItem header = new HeaderItem(0, "Season " + seasonNumber);

                                ListRow row = new ListRow(header, listRowAdapter);
                                rowsAdapter.add(row);

                                // Every outcome (a parsed reply, an unusable reply, an exception
                                // or a failure) calls loadNextSeason, so one bad season does not
                                // stop the others.
                                loadNextSeason();
                            } else {
                                loadNextSeason();
                            }

                        }catch (Exception e){
                            loadNextSeason();
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        loadNextSeason();
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null from poll means the queue is empty and the chain ends. With a tmdb id, the row is
     * added later by fetchSeasonDetails' callback; without one, it is added here and the method
     * recurses at once.
     */
    public final void loadNextSeason() {
        try {
            SeasonInfo season = (SeasonInfo) pendingSeasons.poll();
            if (season != null) {
                episodes.clear();
                loadEpisodes(season);
                // When loadEpisodes stored the shared list, this reference check skips addAll so
                // the episodes are not doubled.
                if (season.getEpisodes() != null && season.getEpisodes() != episodes) {
                    episodes.addAll(season.getEpisodes());
                }
                Log.e("episodes", String.valueOf(episodes.size()));

                // A null id or "0" skips the lookup. A non-numeric id makes parseInt throw, and
                // the catch moves to the next season without adding a row for this one.
                if (series.getTmdbId() != null && ! series.getTmdbId().equalsIgnoreCase("0")){
                    fetchSeasonDetails(Integer.parseInt(series.getTmdbId()), season.getSeasonNumber());

                } else {
                    EpisodePresenter episodePresenter = new EpisodePresenter(series.getName());
                    episodePresenter.longClickListener = this;
                    ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(episodePresenter);
                    for (Episodes episode : episodes) {
                        listRowAdapter.add(episode);
                    }
                    HeaderItem header = new HeaderItem(0, "Season " + season.getSeasonNumber());

                    ListRow row = new ListRow(header, listRowAdapter);
                    rowsAdapter.add(row);

                    loadNextSeason();
                }
            }
        } catch (Exception e) {
            loadNextSeason();
            e.printStackTrace();
        }
    }

    /**
     * Long-press menu with an external-player button and a share button, each handed this fragment
     * and the dialog; the transparent background lets the layout draw its own shape.
     */
    @Override
    public void onLongClick2() {
        try {
            final Dialog dialog = new Dialog(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View dialogView = inflater.inflate(R.layout.long_press_classic_dialog, null, false);

            Button externalPlayerBtn = dialogView.findViewById(R.id.external_player_btn);
            externalPlayerBtn.setOnClickListener(new PlayerChooserClickListener(this, dialog));

            Button shareBtn = dialogView.findViewById(R.id.share_btn);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);

            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            shareBtn.setOnClickListener(new MacAddressDialogOpener(this, dialog));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.windowAnimations = R.style.exitDialogAnimation;
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
