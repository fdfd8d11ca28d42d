/*
 * Shows one series from a Stalker-style portal: its details, its seasons and the episodes of the
 * chosen season, driven by D-pad keys. onCreate reads the series, its season container and its
 * category from the launching intent, empties the container, fills the header views and calls
 * loadSeasons. That call starts SeriesSeasonCallback, which pages through the portal and fills
 * seasons and seriesData. The episodesLoader runnable builds placeholder episodes for
 * selectedSeasonIndex and, when the series has a TMDB id, enqueues a season-details request. A
 * broadcast receiver shows a network dialog while no network is connected, and a home-key monitor
 * is registered once.
 */
package com.torrezo.client;

import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.adapters.NetworksAdapter;
import app.api.ApiService;
import app.api.ResultCallback;
import app.api.StalkerApi;
import app.category.FormalEpisodeAdapter;
import app.listeners.EpisodeDetailsCallback;
import app.listeners.StalkerMacAddressDialogListener;
import app.listeners.StreamLinkClickListener;
import app.listeners.FocusVisibilityListener;
import app.listeners.NetworkDialogOkClickListener;
import app.listeners.SeasonPageFocusListener;
import app.listeners.SeasonPageKeyListener;
import app.listeners.SeasonSelectedListener;
import app.listeners.SeriesEpisodeClickListener;
import app.listeners.SeriesEpisodeSelectListener;
import app.listeners.SeriesSeasonWifiClickListener;
import app.listeners.StalkerPageKeyListener;
import app.listeners.StalkerSeriesDownloadClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.SeriesInfoDatabase;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class series_season_page_formal_stalker extends AppCompatActivity {

    public ListView seasonsList;
    public GridView episodesGrid;
    /**
     * Index into both seasons and seriesData.js.data. The callback builds seasons in the same
     * order as the data list, so one index names the same season in each.
     */
    public int selectedSeasonIndex = 0;
    /**
     * Filled by episodesLoader and shown through episodesAdapter; onResume redraws the grid from
     * this list.
     */
    public ArrayList<Episodes> episodes= new ArrayList<>();
    public ArrayList<SeasonInfo> seasons=new ArrayList<>();
    public ImageView backgroundImage;
    public TextView seriesDescText, episodeDescText, episodeNameText, episodeNumberText, episodeAgeGroupText, episodeAirDateText, episodeDurationText, categoryNameText, genresText, ratingText, ageGroupText, airDateText, seriesNameText;
    public Handler handler = new Handler();
    public FormalEpisodeAdapter episodesAdapter;
    /**
     * Used here only through getSeasonName with the series name, to find the season name stored
     * for this series.
     */
    public SeriesInfoDatabase nameNormalizer;
    /**
     * Set true by a long press on the episode grid and cleared again 900 ms later by a posted
     * Runnable.
     */
    public boolean ignoreLongPress = false;
    public Dialog networkDialog;
    public LinearLayout episodeInfoLayout, seasonInfoLayout;
    public ImageView seriesPoster, episodePoster;
    //variables for networks grid
    public RecyclerView networksGrid;
    /**
     * Reads a JSON array of objects and shows each object's "logo_path" in a horizontal
     * RecyclerView. A null string or an empty array leaves the view untouched. Invalid JSON, or an
     * object without "logo_path", throws a JSONException that is caught and printed, so no adapter
     * is set.
     */
    public final void loadNetworkLogos(Context context, RecyclerView recyclerView, String networksJson) {
        Log.e("network_not_null",String.valueOf(networksJson != null));
        if (networksJson != null) {
            try {
                ArrayList<String> logoPaths = new ArrayList<>();
                JSONArray networksArray = new JSONArray(networksJson);
                if (networksArray.length() > 0) {
                    for (int i = 0; i < networksArray.length(); i++) {
                        JSONObject networkObj = networksArray.getJSONObject(i);
                        String logoPath = networkObj.getString("logo_path");
                        logoPaths.add(logoPath);
                    }
                    // Load images into RecyclerView
                    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    NetworksAdapter adapter = new NetworksAdapter(logoPaths);
                    recyclerView.setAdapter(adapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Raw text of the "seasons" intent extra.
     */
    public String seasonsJson;
    public SeriesDatum selectedSeries;
    public Series seriesData;
    public GenresJ seriesCategory;
    public Call<String> seasonsRequest;
    public Button retryButton, cancelButton;
    public TextView statusText;
    public ProgressBar progressBar;
    public int pageIndex;

    @Override

    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_detail_formal_layout);

        nameNormalizer = new SeriesInfoDatabase(this);

        seriesNameText = findViewById(R.id.seriesName);
        seriesPoster = findViewById(R.id.series_poster);
        airDateText = findViewById(R.id.air_date);
        episodePoster = findViewById(R.id.episde_poster);
        episodeInfoLayout = findViewById(R.id.ep_info_layout);
        seasonInfoLayout = findViewById(R.id.season_info_layout);
        networksGrid = findViewById(R.id.networks_grid);
        ageGroupText = findViewById(R.id.age_group);
        seriesDescText = findViewById(R.id.desc_series);
        episodeDescText = findViewById(R.id.ep_desc);
        episodeNameText = findViewById(R.id.episode_name);
        episodeNumberText = findViewById(R.id.ep_number);
        episodeAgeGroupText = findViewById(R.id.ep_age_group);
        episodeAirDateText = findViewById(R.id.ep_air_date);
        episodeDurationText = findViewById(R.id.ep_duration);
        categoryNameText = findViewById(R.id.category_name);
        genresText = findViewById(R.id.genres);
        ratingText = findViewById(R.id.rating);
        backgroundImage = findViewById(R.id.background_image);
        seasonsList = findViewById(R.id.seasons_list);

        episodesGrid = findViewById(R.id.episodes_listview);
        episodesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The delayed Runnable below clears this flag 900 ms after the long press.
                ignoreLongPress = true;
                Handler longPressHandler = new Handler();
                longPressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ignoreLongPress = false;
                    }
                }, 900);
                // Builds a dialog for the long-pressed episode with three buttons. Each button's
                // listener receives the grid position, the dialog and this activity.
                try {
                    Dialog episodeDialog = new Dialog(series_season_page_formal_stalker.this);
                    View dialogView = LayoutInflater.from(series_season_page_formal_stalker.this).inflate(R.layout.long_press_episodes_dialog, null);
                    Button externalPlayerBtn = dialogView.findViewById(R.id.external_player_btn);
                    externalPlayerBtn.setOnClickListener(new StreamLinkClickListener(index, episodeDialog, series_season_page_formal_stalker.this));
                    Button downloadBtn = dialogView.findViewById(R.id.download_btn);
                    Button shareBtn = dialogView.findViewById(R.id.share_btn);
                    episodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    episodeDialog.setContentView(dialogView);
                    // A failure to set the transparent background is printed, and the dialog setup
                    // goes on.
                    try {
                        episodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    downloadBtn.setOnClickListener(new StalkerSeriesDownloadClickListener(index, episodeDialog, series_season_page_formal_stalker.this));
                    shareBtn.setOnClickListener(new StalkerMacAddressDialogListener(index, episodeDialog, series_season_page_formal_stalker.this));
                    episodeDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    episodeDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so no item click is delivered for the
                // same press.
                return true;
            }
        });
        // The intent must carry "series_data". Its item list is cleared so that the callback's
        // pages are appended to an empty list.
        seasonsJson = getIntent().getStringExtra("seasons");
        selectedSeries = (SeriesDatum) getIntent().getSerializableExtra("selected_series");

        seriesData = (Series) getIntent().getSerializableExtra("series_data");
        seriesData.js.data.clear();

        seriesCategory = (GenresJ) getIntent().getSerializableExtra("seriesCategory");

        try {
            if (seriesData != null) {
                genresText.setText(selectedSeries.getGenresStr());
                ratingText.setText(selectedSeries.getRatingImdb());
                categoryNameText.setText(seriesCategory.getTitle());
                ageGroupText.setText(selectedSeries.getAge());
                loadNetworkLogos(this,networksGrid,selectedSeries.getNetworks());
                // Background choice: the first backdrop path when that list is non-empty,
                // otherwise the screenshot URI, otherwise the placeholder. Glide also shows the
                // placeholder when loading fails.
                if (selectedSeries != null && selectedSeries.getBackdrop_path() != null && !selectedSeries.getBackdrop_path().isEmpty()) {
                    // Load the first image from backdrop_path
                    Glide.with(this).load(selectedSeries.getBackdrop_path().get(0)).error(R.drawable.back_placeholder1).into(backgroundImage);
                } else {
                    if (selectedSeries != null && selectedSeries.getScreenshotUri() != null && !selectedSeries.getScreenshotUri().isEmpty()) {
                        // Fallback to screenshot_uri if available
                        Glide.with(this).load(selectedSeries.getScreenshotUri()).centerCrop().error(R.drawable.back_placeholder1).into(backgroundImage);
                    } else {
                        // Default case: set placeholder
                        backgroundImage.setImageResource(R.drawable.back_placeholder1);
                    }
                }
                // Starts paging at page 1 with the series id. Retrofit runs the request
                // asynchronously, so the loop below sees only the seasons already present;
                // SeriesSeasonCallback runs the same match again after it fills the list.
                loadSeasons(1, selectedSeries.id);

                // The loop does not stop at a match, so the last season whose name equals the
                // stored season name, with or without "Season ", is selected.
                for (int i = 0; i < seasons.size(); i++) {
                    if (!nameNormalizer.getSeasonName(selectedSeries.getName()).isEmpty() && (seasons.get(i).getSeasonName().equals(nameNormalizer.getSeasonName(selectedSeries.getName()))
                        || seasons.get(i).getSeasonName().equals("Season " + nameNormalizer.getSeasonName(selectedSeries.getName())))) {
                        selectedSeasonIndex = i; // Set the matched index as the selected season
                        seasonsList.setSelection(i); // Highlight the matched season in the ListView
                    }
                }
                // Key, selection, click and focus listeners are attached only inside this block,
                // so an exception earlier in it leaves both lists without these handlers.
                seasonsList.setOnKeyListener(new SeasonPageKeyListener(this));

                seasonsList.setOnItemSelectedListener(new SeasonSelectedListener(this));
                episodesGrid.setOnItemSelectedListener(new SeriesEpisodeSelectListener(this));
                episodesGrid.setOnItemClickListener(new SeriesEpisodeClickListener(this));
                seasonsList.setOnFocusChangeListener(new FocusVisibilityListener(this));
                episodesGrid.setOnFocusChangeListener(new SeasonPageFocusListener(this));
                episodesGrid.setOnKeyListener(new StalkerPageKeyListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listens for Wi-Fi state, network state and connectivity broadcasts; the receiver is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);

        // Registers the home-key monitor as the page opens; later calls to showExitDialog return
        // at once.
        showExitDialog();
    }


    /**
     * Adds one entry per item in the selected season's getSeries list, named "Episode 1", "Episode
     * 2" and so on, with "N/A" in the text fields. A season with 8 items gives episodes 1 to 8.
     * Each entry carries a seasonInfoStalker holding the season name, the count as text and the
     * season's command. The cover is always the first season item's screenshot.
     */
    public Runnable episodesLoader = new Runnable() {
        @Override
        public void run() {
            // Build the episode entries of the selected season
            for (int j = 0; j < seriesData.js.data.get(selectedSeasonIndex).getSeries().size(); j++) {
                Episodes episode = new Episodes();
                episode.setName("Episode " + (j + 1));
                episode.setReleaseDate("N/A");
                episode.setPlot("N/A");
                episode.setSeasonInfoStalker(new seasonInfoStalker(seasons.get(selectedSeasonIndex).getSeasonName(), String.valueOf(seriesData.js.data.get(selectedSeasonIndex).getSeries().size()), seriesData.js.getData().get(selectedSeasonIndex).getCmd()));
                episode.setEpisodeNumber(j + 1);
                episode.setDuration("N/A");
                episode.setId("N/A");
                episode.setCover(seriesData.js.data.get(0).screenshotUri);
                episodes.add(episode);
            }


            episodesAdapter = new FormalEpisodeAdapter(series_season_page_formal_stalker.this, episodes, selectedSeries);
            episodesGrid.setAdapter(episodesAdapter);
            episodesGrid.setVisibility(View.VISIBLE);
            // tmdb_id is cast to String and parsed before the try, so only the season-number parse
            // is caught below.
            if (selectedSeries.tmdb_id != null) {
                int seriesID = Integer.parseInt((String) selectedSeries.tmdb_id);
                // The season name must read "Season N". For example, "Season 3" becomes "3" and
                // then 3. Any other form skips the TMDB season lookup.
                try {
                    int seasonNumber = Integer.parseInt(seasons.get(selectedSeasonIndex).getSeasonName().replaceAll("Season ", "").trim());
                    // A Retrofit client for PortalUtils.apiUrl is built on each run; the Call is
                    // kept in seasonsRequest.
                    ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class);
                    seasonsRequest = apiService.getSeasonDetails(seriesID, seasonNumber);
                    // EpisodeDetailsCallback receives this activity and the parsed season number.
                    seasonsRequest.enqueue(new EpisodeDetailsCallback(series_season_page_formal_stalker.this,seasonNumber));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a TMDB id the grid keeps the placeholder entries built above.
                episodesAdapter = new FormalEpisodeAdapter(series_season_page_formal_stalker.this, episodes, selectedSeries);
                episodesGrid.setAdapter(episodesAdapter);
                episodesGrid.setVisibility(View.VISIBLE);
            }

        }
    };
    public long lastRequestTime;
    public String seasonKey;

    /**
     * Requests page index of the season list for series id and hands the reply to a new
     * SeriesSeasonCallback. That callback calls back here with index + 1 until paging ends. Any
     * exception while building the request is printed, and no request is sent.
     */
    public final void loadSeasons(int index, String id) {
        try {
            // The cookie carries the URL-encoded device MAC, a serial built from that MAC, the
            // language and the URL-encoded default time zone ID.
            String cookiesApple = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String authorizationMacFormat = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            Uri uri = Uri.parse(baseUrl);
            // Cuts the last occurrence of the last path segment out of the portal URL to get
            // Retrofit's base URL. For a URL ending in "/server/load.php", "load.php" is removed
            // and the base ends in "/server/". A URL with no path segment throws here, and the
            // error is printed.
            String lastSegment = uri.getLastPathSegment();
            int segmentStart = baseUrl.lastIndexOf(lastSegment);
            String base = baseUrl.substring(0, segmentStart) + baseUrl.substring(segmentStart + lastSegment.length());
            String originUrl = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(base).create(StalkerApi.class);
            Call<Series> call = stalkerApi.getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, index, id, cookiesApple, authorizationMacFormat, originUrl, Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            call.enqueue(new SeriesSeasonCallback(index,this,id));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check makes repeated calls harmless, so the many key presses that reach here
     * register only one monitor. On success the process is ended and all activities are closed.
     */
    public final void showExitDialog() {
        if (homeKeyMonitor != null) return;
        HomeKeyMonitor monitor = new HomeKeyMonitor(this);
        homeKeyMonitor = monitor;
        monitor.setListener(new ResultCallback() {
            @Override
            public void onSuccess() {
                android.os.Process.killProcess(android.os.Process.myPid());
                finishAffinity(); // Close all activities
                System.exit(0);// Ensure the app exits completely
            }

            @Override
            public void onFailure() {

            }
        });
        monitor.register();
    }
    private HomeKeyMonitor homeKeyMonitor;
    /**
     * True when any reported network is in the CONNECTED state. A missing service or a null array
     * gives false.
     */
    public final boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;

                    }

                }
            }
        }
        return isNetworkConnected;
    }

    /**
     * Once a network is connected, dismisses the network dialog if it is showing. While none is
     * connected, builds and shows a new dialog only when none is showing, so repeated broadcasts
     * do not stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isNetworkConnected(series_season_page_formal_stalker.this) && networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }
            if (!isNetworkConnected(series_season_page_formal_stalker.this)) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(series_season_page_formal_stalker.this);
                        View networkView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(networkView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button wifiBtn = networkView.findViewById(R.id.dialog_network);
                        Button okBtn = networkView.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        wifiBtn.setOnClickListener(new SeriesSeasonWifiClickListener(series_season_page_formal_stalker.this));
                        okBtn.setOnClickListener(new NetworkDialogOkClickListener(series_season_page_formal_stalker.this));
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

    @Override
    public final void attachBaseContext(Context base) {
        // Applies the locale through LocaleHelper to base before the base context is attached, so
        // this activity's resources use it.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onDestroy() {
         unregisterReceiver(networkReceiver);
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    @Override

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (seasonsList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (episodes.size() > 0) {
                    episodesGrid.setSelection(0);
                    episodesGrid.requestFocus();
                }
            } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(series_season_page_formal_stalker.this);
            } else {
                // Any other key calls showExitDialog; the home-key monitor is registered once.
                showExitDialog();
            }
        }
        else {
            if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(series_season_page_formal_stalker.this);
            } else {
                showExitDialog();
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public final void onResume() {
        // Redraws the episode grid from episodes when the page returns to the foreground, once the
        // adapter exists.
        if (episodesAdapter != null) {
            episodesAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }
}
