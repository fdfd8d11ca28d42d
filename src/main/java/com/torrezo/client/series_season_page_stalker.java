/*
 * Shows the detail screen for one Stalker-portal series: its metadata, backdrop, network logos,
 * seasons list and the episodes of the selected season. onCreate reads the series, category and
 * season data from the launching Intent and fills the views. It then calls loadSeriesPage, whose
 * SeasonsLoadCallback pages through the portal and fills seasons. The r1 runnable builds
 * placeholder Episodes for selectedSeason and, when the series has a TMDB id, requests that
 * season's episode details. A broadcast receiver shows or dismisses a no-network dialog, and a
 * HomeKeyMonitor registered during creation can end the whole process.
 */
package com.torrezo.client;

import androidx.appcompat.app.AppCompatActivity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NetworksAdapter;
import app.api.ApiService;
import app.api.ResultCallback;
import app.api.StalkerApi;
import app.category.EpisodeAdapter;
import app.listeners.DpadLeftFocusListener;
import app.listeners.EpisodeItemClickListener;
import app.listeners.MacAddressDialogClickListener2;
import app.listeners.NetworkDialogOkClickListener;
import app.listeners.SeasonEpisodeSelectListener;
import app.listeners.SeasonEpisodesCallback;
import app.listeners.SeasonListKeyListener;
import app.listeners.SeriesLinkClickListener;
import app.listeners.SeriesSeasonLinkClickListener;
import app.listeners.WifiSettingsClickListener11;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.SeriesInfoDatabase;

import com.bumptech.glide.Glide;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import retrofit2.Call;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class series_season_page_stalker extends AppCompatActivity {

    public TextView descriptionView, genresView, ageGroupView, ratingView, airDateView, categoryView,seriesNameView;
    public RecyclerView networksGrid;
    public ImageView posterImage,backgroundImage;
    /**
     * Index into both seasons and seriesData.js.data; r1 reads both with it, so the two lists must
     * stay in the same order.
     */
    public int selectedSeason = DEFAULT_SEASON;
    public static final int DEFAULT_SEASON = 0; // index of the first season
    public ListView seasonsList, episodesList;
    public String seasonsJson;
    public SeriesDatum selectedSeries;
    public GenresJ categoryData;
    /**
     * Arrives through the Intent, but its data list is emptied in onCreate and refilled page by
     * page by SeasonsLoadCallback, one entry per season.
     */
    public Series seriesData;
    /**
     * r1 appends to this list without clearing it, so any reset has to happen before r1 runs.
     */
    public ArrayList<Episodes> episodes = new ArrayList<>();
    public EpisodeAdapter episodesAdapter;
    /**
     * Supplies the stored season name that SeasonsLoadCallback uses to preselect a season.
     */
    public SeriesInfoDatabase nameFormatter;
    public ArrayList<SeasonInfo> seasons = new ArrayList<>();
    public Button primaryButton, secondaryButton;
    /**
     * True for 900 ms after an episode long press, then reset by a delayed runnable.
     */
    public boolean longPressActive = false;
    public Dialog networkDialog;
    public Handler handler = new Handler();
    /**
     * Builds one placeholder Episodes per entry in the selected season's series list, numbered
     * from 1. Date, plot, duration and id are N/A, and the cover comes from entry 0. It then shows
     * the list in the episodes view. It needs seasons and seriesData.js.data to be filled and
     * aligned before it runs.
     */
    public Runnable r1 = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < seriesData.js.data.get(selectedSeason).getSeries().size(); i++) {
                Episodes episodesData = new Episodes();
                episodesData.setName("Episode " + (i + 1));
                episodesData.setReleaseDate("N/A");
                episodesData.setPlot("N/A");
                episodesData.setSeasonInfoStalker(new seasonInfoStalker(seasons.get(selectedSeason).getSeasonName(), String.valueOf(seriesData.js.data.get(selectedSeason).getSeries().size()), seriesData.js.getData().get(selectedSeason).getCmd()));
                episodesData.setEpisodeNumber(i + 1);
                episodesData.setDuration("N/A");
                episodesData.setId("N/A");
                episodesData.setCover(seriesData.js.data.get(0).screenshotUri);
                episodes.add(episodesData);
            }

            episodesAdapter = new EpisodeAdapter(series_season_page_stalker.this, episodes, selectedSeries);
            episodesList.setAdapter(episodesAdapter);
            episodesList.setVisibility(View.VISIBLE);
            // With a TMDB id, the placeholders are shown first; the season request then goes to
            // SeasonEpisodesCallback together with the parsed season number.
            if (selectedSeries.tmdb_id != null) {
                int tmdbTvId = Integer.parseInt((String) selectedSeries.tmdb_id);
                // The season number comes from the season name. For example, "Season 3" gives 3. A
                // name that is not "Season " plus digits skips the TMDB season lookup.
                try {
                    int seasonNumber = Integer.parseInt(seasons.get(selectedSeason).getSeasonName().replaceAll("Season ", ""));
                    ApiService api = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
                    // Kept in a field so the latest TMDB season request stays reachable from the
                    // activity.
                    seasonsCall = api.getSeasonEpisodes(tmdbTvId, seasonNumber);
                    seasonsCall.enqueue(new SeasonEpisodesCallback(series_season_page_stalker.this, seasonNumber));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                episodesAdapter = new EpisodeAdapter(series_season_page_stalker.this, episodes, selectedSeries);
                episodesList.setAdapter(episodesAdapter);
                episodesList.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Runs on each registered Wi-Fi or connectivity broadcast. Once any network is connected, it
     * dismisses the dialog. With none connected, it builds and shows a new dialog only if none is
     * showing, so repeated offline broadcasts never stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isNetworkConnected(series_season_page_stalker.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkConnected(series_season_page_stalker.this)) {

                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(series_season_page_stalker.this);
                        LayoutInflater layoutInflater = getLayoutInflater();
                        View dialogView = layoutInflater.inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkConnBtn = dialogView.findViewById(R.id.dialog_network);
                        Button ok = dialogView.findViewById(R.id.dialog_ok);
                        // The dialog can be closed with Back; its two buttons open Wi-Fi settings
                        // or run the OK action.
                        networkDialog.setCancelable(true);
                        networkConnBtn.setOnClickListener(new WifiSettingsClickListener11(series_season_page_stalker.this));
                        ok.setOnClickListener(new NetworkDialogOkClickListener(series_season_page_stalker.this));
                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public TextView pendingLabel;
    public ProgressBar loadingBar;
    public String pendingTitle;
    public long lastSeenTime;
    public int pendingIndex;
    public Call<String> seasonsCall;

    /**
     * Reads each object's "logo_path" from the networks JSON array and shows them in a horizontal
     * list. For example, [{"logo_path":"/a.png"},{"logo_path":"/b.png"}] gives two logos. A null
     * or empty array, or a parse error, leaves the grid unchanged.
     */
    public void loadNetworks(Context context, RecyclerView grid, String jsonArray) {
        Log.e("network_not_null", String.valueOf(jsonArray != null));
        if (jsonArray != null) {
            try {
                ArrayList<String> networks = new ArrayList<>();
                JSONArray jsonArray1 = new JSONArray(jsonArray);
                if (jsonArray1.length() > 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject obj = jsonArray1.getJSONObject(i);
                        networks.add(obj.getString("logo_path"));
                    }
                    grid.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                    grid.setAdapter(new NetworksAdapter(networks));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Views and the long-press handler are set up before the Intent data is read. The season list
     * is then emptied before loadSeriesPage starts, so the paging size check counts only newly
     * loaded items against the total.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_detail_layout);

        nameFormatter = new SeriesInfoDatabase(series_season_page_stalker.this);

        seriesNameView = findViewById(R.id.seriesName);
        posterImage = findViewById(R.id.series_poster);
        airDateView = findViewById(R.id.air_date);
        networksGrid = findViewById(R.id.networks_grid);
        ageGroupView = findViewById(R.id.age_group);
        descriptionView = findViewById(R.id.desc_series);

        categoryView = findViewById(R.id.category_name);

        genresView = findViewById(R.id.genres);
        ratingView = findViewById(R.id.rating);
        backgroundImage = findViewById(R.id.background_image);

        seasonsList = findViewById(R.id.seasons_list);
        episodesList = findViewById(R.id.episodes_listview);
        episodesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                longPressActive = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longPressActive = false;
                    }
                }, 900);

                try {
                    Dialog d = new Dialog(series_season_page_stalker.this);
                    LayoutInflater layoutInflater = LayoutInflater.from(series_season_page_stalker.this);
                    View dialogView = layoutInflater.inflate(R.layout.long_press_episodes_dialog, null);
                    Button externalBtn = dialogView.findViewById(R.id.external_player_btn);
                    externalBtn.setOnClickListener(new SeriesLinkClickListener(i, d, series_season_page_stalker.this));
                    Button shareBtn = dialogView.findViewById(R.id.download_btn);
                    Button externalPlayerBtn = dialogView.findViewById(R.id.share_btn);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(dialogView);
                    try {
                        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    shareBtn.setOnClickListener(new SeriesSeasonLinkClickListener(i, d, series_season_page_stalker.this));
                    externalPlayerBtn.setOnClickListener(new MacAddressDialogClickListener2(i, d, series_season_page_stalker.this));
                    // The exit animation is set on the window attributes before show, so it
                    // applies when the dialog closes.
                    d.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    d.show();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        seasonsJson = getIntent().getStringExtra("seasons");
        selectedSeries = (SeriesDatum) getIntent().getSerializableExtra("selected_series");
        seriesData = (Series) getIntent().getSerializableExtra("series_data");
        seriesData.js.data.clear();
        categoryData = (GenresJ) getIntent().getSerializableExtra("seriesCategory");
        try {
            if (seriesData != null) {
                genresView.setText(selectedSeries.getGenresStr());
                ratingView.setText(selectedSeries.getRatingImdb());
                categoryView.setText(categoryData.getTitle());
                ageGroupView.setText(selectedSeries.getAge());
                loadNetworks(series_season_page_stalker.this, networksGrid, selectedSeries.getNetworks());
                // Load image into ImageView (using Glide)
                if (selectedSeries != null && selectedSeries.getBackdrop_path() != null && !selectedSeries.getBackdrop_path().isEmpty()) {
                    // When backdrop paths exist, only the first one is loaded; a failed load falls
                    // back to the placeholder image.
                    String t = selectedSeries.getBackdrop_path().get(0);

                    Glide.with(series_season_page_stalker.this).load(t).error(R.drawable.back_placeholder1).into(backgroundImage);
                } else if (selectedSeries != null && selectedSeries.getScreenshotUri() != null && !selectedSeries.getScreenshotUri().isEmpty()) {
                    Glide.with(series_season_page_stalker.this).load(selectedSeries.getScreenshotUri()).centerCrop().error(R.drawable.back_placeholder1).into(backgroundImage);

                } else {
                    backgroundImage.setImageResource(R.drawable.back_placeholder1);
                }
                // Paging starts at page 1, with the series id as the query value passed to each
                // page.
                loadSeriesPage(1, selectedSeries.id);

                seasonsList.setOnKeyListener(new SeasonListKeyListener(series_season_page_stalker.this));

                seasonsList.setOnItemSelectedListener(new SeasonEpisodeSelectListener(series_season_page_stalker.this));
                episodesList.setOnItemClickListener(new EpisodeItemClickListener(series_season_page_stalker.this));
                episodesList.setOnKeyListener(new DpadLeftFocusListener(series_season_page_stalker.this));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The receiver is registered here and unregistered in onDestroy, so it is active only
        // while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        // Registers the home key monitor on creation; later calls from onKeyDown return at once.
        checkForcedUpdate();
    }

    public void loadSeriesPage(int page, String durationLocation) {
        try {
            String d = "PHPSESSID=null;" +
                    "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String auth = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            // portal URL without its last path segment
            String base = PortalUtils.stalkerBaseUrl;
            String url = base.replace(Uri.parse(base).getLastPathSegment(), "");
            //load series dynamically----
            Call<Series> call;
            call = PortalUtils.buildGsonRetrofit(url).create(StalkerApi.class).getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, page, durationLocation, d, auth, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            call.enqueue(new SeasonsLoadCallback(page, series_season_page_stalker.this, durationLocation));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers one HomeKeyMonitor, on the first call. A success result ends the whole process, not
     * just this screen.
     */
    public void checkForcedUpdate() {

        if (homeKeyMonitor != null) return;
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ResultCallback() {
            @Override
            public void onSuccess() {
                android.os.Process.killProcess(android.os.Process.myPid());
                finishAffinity();
                System.exit(0);
            }

            @Override
            public void onFailure() {

            }
        });
        homeKeyMonitor.register();

    }
    /**
     * Null until the first checkForcedUpdate call; that null check is what keeps registration to
     * once.
     */
    private HomeKeyMonitor homeKeyMonitor;

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A missing
     * service or network array gives false.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo nwInfo[] = connMgr.getAllNetworkInfo();
            if (nwInfo != null) {
                for (int i = 0; i < nwInfo.length; i++)
                    if (nwInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
            }
        }
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        // The saved locale is applied to the base context before it is attached, so this screen's
        // resources use it.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        // homeKeyMonitor is set by the checkForcedUpdate call at the end of onCreate, so it is
        // non-null here once onCreate has completed.
        homeKeyMonitor.unregister();
    }

    /**
     * DPAD_RIGHT on the seasons list moves focus to the first episode, but only when episodes
     * exist. F4 on any view opens the speed dialog. Every other key calls checkForcedUpdate,
     * which registers the home monitor once. All keys still reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (seasonsList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (episodes.size() > 0) {
                    episodesList.setSelection(0);
                    episodesList.requestFocus();
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showNetworkSpeedDialog(this);
                } else {
                    checkForcedUpdate();
                }
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(this);
            } else {
                checkForcedUpdate();
            }
        }


        return super.onKeyDown(keyCode, event);


    }

    @Override
    public void onResume() {
        // Redraws the episode rows each time the screen returns. Before r1 has run there is no
        // adapter, and nothing is refreshed.
        if (episodesAdapter != null) {
            episodesAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
