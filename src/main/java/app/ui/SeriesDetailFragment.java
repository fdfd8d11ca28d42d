/*
 * Shows a series' seasons as rows of episode cards in a Leanback rows fragment hosted by
 * ClassicSeriesDetailStalker. onViewCreated reads the series, its data and its category from the
 * activity's intent, empties the season list and calls fetchSeriesPage, which appends page after
 * page until the reported total is reached. It then queues one SeasonInfo per season and calls
 * processNextSeason. That method builds placeholder episodes for the head of the queue and either
 * adds a row and recurses, or hands the work to EpisodesResponseCallback when a tmdb_id exists.
 * Selecting an episode records season and episode in StalkerChannelManager; clicking one starts
 * ExoNewSeriesPlayer.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;

import app.api.ApiService;
import app.api.StalkerApi;
import app.cast.EpisodePresenter;
import app.cast.EpisodePresenter.EpisodeLongClickListener;
import app.settings.PortalUtils;
import app.util.DateFormatter;

import com.torrezo.client.ClassicSeriesDetailStalker;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Players.ExoNewSeriesPlayer;
import com.torrezo.client.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.TimeZone;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesDetailFragment extends RowsSupportFragment implements EpisodeLongClickListener {
    /**
     * Reposts itself every 100 ms until more than 500 ms have passed since the last selection,
     * then hides the sample image and fills the activity's name, description and year views from
     * the selected episode.
     */
    public Runnable hideInfoRunnable;
    /**
     * Set to true once the runnable hides the image, which stops the reposting; set back to false
     * whenever a selection starts a new delayed run.
     */
    public boolean detailsHidden;
    /**
     * Holds the SeasonInfo objects still waiting to become rows; processNextSeason takes them from
     * the head.
     */
    public LinkedList pendingSeasons;
    /**
     * Built in the same order as seriesData.js.data, so indexOf on this list is used to find a
     * season's data entry.
     */
    public ArrayList<SeasonInfo> seasons;
    public GenresJ category;
    public SeriesDatum selectedSeries;
    public ArrayList<Episodes> episodes;
    public Series seriesData;
    public Episodes selectedEpisode;
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Uptime in ms of the latest selection, compared with the 500 ms threshold in
     * hideInfoRunnable.
     */
    public long lastClickTime;
    public int selectedIndex;

    public SeriesDetailFragment() {
        this.pendingSeasons = new LinkedList();
        this.seasons = new ArrayList<>();
        this.episodes = new ArrayList<>();
        this.hideInfoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: a selection at 10000 ms schedules a run at 10300 that reposts
                    // itself, and the run near 10600 is the first where the gap exceeds 500, so it
                    // hides the image. A newer selection moves lastClickTime forward and pushes
                    // the hiding back.
                    if (SystemClock.uptimeMillis() - SeriesDetailFragment.this.lastClickTime > 500) {
                        SeriesDetailFragment.this.detailsHidden = true;
                        ((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).sampleContentImage.setVisibility(View.GONE);
                        if (SeriesDetailFragment.this.selectedEpisode != null) {
                            ((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).nameText.setText(SeriesDetailFragment.this.selectedEpisode.getName());
                            ((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).descriptionText.setText(SeriesDetailFragment.this.selectedEpisode.getPlot());
                            ((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).yearText.setText(DateFormatter.formatReleaseDate(SeriesDetailFragment.this.selectedEpisode.getReleaseDate()));
                            return;
                        }
                        return;
                    }
                    // Once details are hidden nothing is reposted, so each chain ends after it has
                    // hidden the image.
                    if (!SeriesDetailFragment.this.detailsHidden) {
                        new Handler().postDelayed(SeriesDetailFragment.this.hideInfoRunnable, 100L);
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        };
        // A focus zoom factor of 0 means the rows do not enlarge focused cards.
        this.rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter(0));
    }

    public void processNextSeason() {
        // An empty queue ends the recursion that fetchSeriesPage starts.
        if (!this.pendingSeasons.isEmpty()) {
            // poll removes the head, so each queued season is processed only once.
            SeasonInfo seasonInfo = (SeasonInfo) this.pendingSeasons.poll();
            // The episodes list is shared across seasons and cleared here, so it only ever holds
            // the season currently being processed.
            this.episodes.clear();

            // The episode count is the size of the matching data entry's getSeries() list; a
            // season listing 8 entries gives Episode 1 to Episode 8, with N/A for date, plot,
            // duration and id.
            for (int ep = 0; ep < seriesData.js.data.get(seasons.indexOf(seasonInfo)).getSeries().size(); ++ep) {
                Episodes episodeItem = new Episodes();
                episodeItem.setName("Episode " + (ep + 1));
                episodeItem.setReleaseDate("N/A");
                episodeItem.setPlot("N/A");
                episodeItem.setSeasonInfo(new SeasonInfo(seasonInfo.getSeasonName(), seriesData.js.data.get(seasons.indexOf(seasonInfo)).getSeries().size(), ((SeriesDatum) seriesData.js.getData().get(seasons.indexOf(seasonInfo))).getCmd()));
                episodeItem.setEpisodeNumber(ep + 1);
                episodeItem.setDuration("N/A");
                episodeItem.setId("N/A");
                // Every episode takes its cover from the first data entry's screenshot.
                episodeItem.setCover(seriesData.js.data.get(0).screenshotUri);
                episodes.add(episodeItem);
            }

            // Try fetching metadata only if tmdb_id is available
            if (selectedSeries.tmdb_id != null && !selectedSeries.tmdb_id.toString().isEmpty()) {
                // tmdb_id is cast to String and parsed, and the season number is parsed from the
                // name once "Season " is removed, so "Season 3" gives 3. A name in any other form
                // makes parseInt throw.
                int tmdb_id = Integer.parseInt((String) selectedSeries.tmdb_id);
                int seasonId = Integer.parseInt(seasonInfo.getSeasonName().replaceAll("Season ", ""));

                ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
                // On this path neither a row is added nor is the recursion continued in this
                // method; EpisodesResponseCallback receives this fragment and the season number.
                apiService.getSeasonDetails(tmdb_id, seasonId).enqueue(new EpisodesResponseCallback(this, seasonId));
            } else {
                // No tmdb_id available – add episodes directly to UI
                EpisodePresenter episodePresenter = new EpisodePresenter(selectedSeries.getName());
                // Long presses on these cards reach this fragment's onLongClick2.
                episodePresenter.longClickListener = SeriesDetailFragment.this;
                ArrayObjectAdapter row = new ArrayObjectAdapter(episodePresenter);
                for (Episodes episode : episodes) {
                    row.add(episode);
                }

                // Every header uses id 0, and rows are appended in queue order.
                HeaderItem header = new HeaderItem(0, seasonInfo.getSeasonName());
                ListRow listRow = new ListRow(header, row);
                rowsAdapter.add(listRow);

                // Continue with the next season if available
                processNextSeason();
            }
        }
    }


    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
        // The adapter is attached before any data arrives, and rows appear as processNextSeason
        // adds them.
        this.setAdapter(this.rowsAdapter);
        this.selectedSeries = (SeriesDatum) getActivity().getIntent().getSerializableExtra("selected_series");
        this.seriesData = (Series) getActivity().getIntent().getSerializableExtra("series_data");
        // The intent's data list is emptied so that only the paged responses fill it; the log
        // lines that follow show the intent's totalItems and a size of 0.
        this.seriesData.js.data.clear();
        ((ClassicSeriesDetailStalker) getActivity()).ageText.setText(this.selectedSeries.getAge());
        this.category = (GenresJ) getActivity().getIntent().getSerializableExtra("seriesCategory");
        Log.e("series_total_items", String.valueOf(this.seriesData.js.totalItems));
        Log.e("series_current_items", String.valueOf(this.seriesData.js.data.size()));
        // Paging starts at page 1, using the selected series' id as the id argument.
        this.fetchSeriesPage(1, this.selectedSeries.id);
        this.setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                          RowPresenter.ViewHolder rowViewHolder, Row rowItem) {
                Row row = (Row) rowItem;

                try {
                    SeriesDetailFragment.this.selectedEpisode = (Episodes) item;
                    // The row's position in rowsAdapter is treated as the season index into
                    // seriesData.js.data, which holds only while rows are added in season order.
                    SeriesDetailFragment.this.selectedIndex = SeriesDetailFragment.this.rowsAdapter.indexOf(row);
                    int episodeIndex = ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item);
                    StalkerChannelManager.seasonIndex = SeriesDetailFragment.this.selectedIndex;
                    StalkerChannelManager.series_cmd = SeriesDetailFragment.this.seriesData.js.data.get(StalkerChannelManager.seasonIndex).getCmd();
                    // The episode number is 1-based with a ".0" suffix, so the first card gives
                    // "1.0".
                    StalkerChannelManager.seasonEpisodeNumber = String.valueOf(episodeIndex + 1) + ".0";
                    // While the image is still visible, only the timestamp moves, which pushes
                    // back the pending hide without posting a second runnable.
                    if (((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).sampleContentImage.getVisibility() == View.VISIBLE) {
                        SeriesDetailFragment.this.lastClickTime = SystemClock.uptimeMillis();
                        return;
                    }

                    SeriesDetailFragment.this.detailsHidden = false;
                    // A selection made while the image is hidden starts a new chain 300 ms later.
                    new Handler().postDelayed(SeriesDetailFragment.this.hideInfoRunnable, 300L);
                    SeriesDetailFragment.this.lastClickTime = SystemClock.uptimeMillis();
                    ((ClassicSeriesDetailStalker) SeriesDetailFragment.this.getActivity()).sampleContentImage.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                // A click records the same season and episode values as a selection but leaves the
                // detail panel alone. It then passes the seasons, series data, category title and
                // the parsed season number to the player.
                SeriesDetailFragment.this.selectedEpisode = (Episodes) item;
                int seasonNo = SeriesDetailFragment.this.rowsAdapter.indexOf(row);
                int episodeNo = ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item);
                StalkerChannelManager.seasonIndex = seasonNo;
                StalkerChannelManager.series_cmd = SeriesDetailFragment.this.seriesData.js.data.get(StalkerChannelManager.seasonIndex).getCmd();
                StalkerChannelManager.seasonEpisodeNumber = String.valueOf(episodeNo + 1) + ".0";
                Intent intent = new Intent(SeriesDetailFragment.this.getActivity(), ExoNewSeriesPlayer.class);
                intent.putExtra("seasonsInfo", SeriesDetailFragment.this.seasons);
                intent.putExtra("logo", SeriesDetailFragment.this.seriesData.js.data.get(0).screenshotUri);
                intent.putExtra("epPos", episodeNo);
                intent.putExtra("selected_series", SeriesDetailFragment.this.selectedSeries);
                intent.putExtra("selectedCategory", SeriesDetailFragment.this.category.getTitle());
                intent.putExtra("series_data", SeriesDetailFragment.this.seriesData);
                intent.putExtra("seasons", SeriesDetailFragment.this.getActivity().getIntent().getStringExtra("seasons"));
                intent.putExtra("selectedSeasonIndex", seasonNo);
                intent.putExtra("orgName", SeriesDetailFragment.this.selectedSeries.getName());
                intent.putExtra("selected_season", SeriesDetailFragment.this.seasons.get(seasonNo));
                // The season number is parsed from the name under two keys; "Season 2" gives 2 for
                // both.
                intent.putExtra("seasonNo", Integer.parseInt(SeriesDetailFragment.this.seasons.get(seasonNo).getSeasonName().replaceAll("Season ", "")));
                intent.putExtra("stalkerSeasonNumber", SeriesDetailFragment.this.seasons.get(seasonNo).getSeasonName());
                intent.putExtra("seasonNameNumberIs", Integer.parseInt(SeriesDetailFragment.this.seasons.get(seasonNo).getSeasonName().replaceAll("Season ", "")));
                intent.putExtra("cmd", SeriesDetailFragment.this.seriesData.js.data.get(seasonNo).getCmd());
                SeriesDetailFragment.this.startActivity(intent);
            }
        });
    }

    public static final int START_PAGE = 0;

    /**
     * Requests one page of the series and appends its entries to seriesData.js.data. When the
     * accumulated count reaches the page's totalItems, it builds the seasons and starts
     * processNextSeason; otherwise it requests page + 1.
     */
    public void fetchSeriesPage(int page, String movieId) {
        try {
            // The cookie string carries the URL-encoded device MAC, a serial derived from that
            // MAC, a fixed language and the encoded default time zone id. The auth value is the
            // bearer prefix followed by stalkerSessionUrl.
            String cookies = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String auth = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String url = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
            // The Retrofit base is the portal URL with its last path segment removed, while the
            // full portal URL plus seriesListQuery is passed as the request URL.
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(url, "")).create(StalkerApi.class);

            Call<Series> call = stalkerApi.getSeries(
                    PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery,
                    page,
                    movieId,
                    cookies,
                    auth,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            );

            call.enqueue(new Callback<Series>() {
                @Override
                public void onResponse(Call<Series> call, Response<Series> response) {
                    try {
                        // A null body, such as one from an error status, ends the paging without
                        // building any rows.
                        if (response.body() != null) {
                            Series data = response.body();
                            seriesData.js.data.addAll(data.js.data);

                            // Example: totalItems 5 with 3 entries per page. After page 1 the list
                            // holds 3, so page 2 is requested; after page 2 it holds 6, which is
                            // at least 5, so seasons are built from the first 5 entries only.
                            if (seriesData.js.data.size() >= data.js.totalItems) {
                                for (int i = 0; i < data.js.totalItems; ++i) {
                                    seasons.add(new SeasonInfo(seriesData.js.data.get(i).getName(), seriesData.js.data.get(i).getSeries().size(), seriesData.js.data.get(i).getCmd()));
                                }
                                // Every season is queued before processing starts, and
                                // processNextSeason then drains the queue.
                                pendingSeasons.addAll(seasons);
                                processNextSeason();

                            } else {
                                // A failed request or an exception ends the paging.
                                fetchSeriesPage(page + 1, movieId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Series> call, Throwable throwable) {
                    Log.e("series_page_failed", String.valueOf(page), throwable);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLongClick2() {
        try {
            final Dialog dialog = new Dialog(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.long_press_classic_dialog, null);
            Button externalPlayer = (Button) view.findViewById(R.id.external_player_btn);
            final Button copyLink = (Button) view.findViewById(R.id.share_btn);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                // A failure to make the background transparent is only logged, so the dialog is
                // still shown.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            externalPlayer.setOnClickListener(new SeriesLinkClickListener());
            copyLink.setOnClickListener(new MacAddressDialogListener2(this, dialog));

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            // The exit animation style is set on the window attributes just before the dialog is
            // shown.
            wmlp.windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
