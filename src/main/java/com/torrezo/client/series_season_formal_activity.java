/*
 * Shows one series on a remote-driven screen: a list of seasons, a grid of episodes, and panels
 * with season and episode details. onCreate reads the series, its seasons JSON and its series-info
 * JSON from the launching intent, fills the header, loads a backdrop, sends a series-info request
 * and builds the network logo strip. Picking a season goes through a delay in seasonLoadRunnable,
 * which then calls loadEpisodes to rebuild episodeList from seriesInfoJson. The grid listeners
 * read that list by position to show details, start ExoNewSeriesPlayer or open a long-press
 * dialog. A connectivity receiver is registered in onCreate and removed in onDestroy, and it shows
 * or dismisses a no-network dialog.
 */
package com.torrezo.client;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.ResultCallback;
import app.adapters.NetworksAdapter;
import app.util.DateFormatter;
import app.log.AppHelpers;
import app.listeners.SeasonInfoCallback;
import app.listeners.WifiSettingsClickListener17;
import app.listeners.DialogOkClickListener3;
import app.listeners.SeasonsResponseCallback;
import app.listeners.VideoPlayerChooserClickListener;
import app.listeners.EpisodeDownloadClickListener2;
import app.listeners.MacAddressDialogClickListener9;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.SeriesInfoDatabase;
import app.ui.adapters.FormalEpisodesAdapter;

import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Players.ExoNewSeriesPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class series_season_formal_activity extends FragmentActivity {
    /**
     * Set to true once a queued season load has fired. It stops the runnable from posting itself
     * again, and the seasons selection listener clears it before it queues a new load.
     */
    public boolean seasonReady = false;
    /**
     * Uptime in milliseconds of the last season selection. seasonLoadRunnable compares against it
     * to wait for selection to settle.
     */
    public long lastSelectionTime = 0;
    public TextView episodeNumberView;
    public TextView episodeAgeGroupView;
    public TextView ageGroupView;
    public ImageView backgroundImage;
    public RecyclerView networksGrid;
    /**
     * episodeList is rebuilt in place by loadEpisodes. The grid listeners index it by the grid
     * position, so its order must match the adapter's.
     */
    public Dialog networkDialog;    public ArrayList<Episodes> episodeList = new ArrayList<>();

    /**
     * This is the grid position that gets focus when DPAD_RIGHT moves from the seasons list to the
     * episodes.
     */
    public static final int defaultIndex = 0;
    public FormalEpisodesAdapter episodeAdapter;
    /**
     * Loads the season only after 500 ms with no new selection. It is first posted 300 ms after a
     * selection and then polls every 100 ms. For example, a selection at t=0 gives runs at 300,
     * 400 and 500, each too soon, and the load happens at 600. A second selection at t=450 pushes
     * the load to the first run past 950, which is 1000.
     */
    public Runnable seasonLoadRunnable = new Runnable() {
        @Override
        public void run() {
            try {

                long now = SystemClock.uptimeMillis();

                // The comparison is strict, so a gap of exactly 500 ms still waits for one more
                // poll.
                if (now - lastSelectionTime > 500) {

                    seasonReady = true;

                    // Hiding the sample image tells the selection listener that no load is queued
                    // any more. The next selection will then post a fresh runnable.
                    sampleContentImage.setVisibility(View.GONE);

                    if (series != null && selectedSeason != null) {
                        loadEpisodes(selectedSeason);
                    }

                } else {

                    // Once a load has fired, any leftover copy of the runnable stops here and does
                    // not poll forever.
                    if (!seasonReady){
                        new Handler().postDelayed(seasonLoadRunnable, 100);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * This is a JSON array of season objects, read by the same list position as seasons. It also
     * goes to the player.
     */
    public String seasonsJson;
    public Button primaryButton, secondaryButton;
    /**
     * This is a JSON object whose "episodes" member maps season-number strings to episode arrays.
     * loadEpisodes reads it.
     */
    public String seriesInfoJson;
    public SeriesInfoDatabase appHelper;
    public int pendingIndex;
    public String pendingValue;
    public long pendingTime;
    public SeriesChannels series;
    public TextView seriesDescView;
    public SeasonInfo selectedSeason;
    public ImageView sampleContentImage;
    public TextView episodeDescView;
    public TextView episodeNameView;
    public LinearLayout seasonInfoLayout, episodeInfoLayout;
    public ProgressBar loadingBar;
    public int selectedSeasonIndex = 0;
    public TextView statusView;
    public TextView seriesNameView;
    public ListView seasonsList;
    public GridView episodesGrid;
    public TextView ratingView;
    public TextView genresView;
    public TextView categoryView;
    public ImageView seriesPoster, episodePoster;
    public TextView airDateView;
    public TextView episodeAirDateView;
    public TextView episodeDurationView;
    public String category;
    /**
     * The selection listener indexes this list by list position. Nothing in this class fills it,
     * and it is handed to the player as "seasonsInfo".
     */
    public ArrayList<SeasonInfo> seasons = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_detail_formal_layout);

        // The series comes from the intent extra "selected_series" and is used without a null
        // check for the header texts below.
        appHelper = new SeriesInfoDatabase(this);

        seriesNameView = findViewById(R.id.seriesName);
        seasonsList = findViewById(R.id.seasons_list);
        episodesGrid = findViewById(R.id.episodes_listview);
        ratingView = findViewById(R.id.rating);
        networksGrid = findViewById(R.id.networks_grid);

        sampleContentImage = findViewById(R.id.sample_content_img);

        backgroundImage = findViewById(R.id.background_image);

        RelativeLayout topLayout = findViewById(R.id.top_layout);

        genresView = findViewById(R.id.genres);
        categoryView = findViewById(R.id.category_name);

        seriesPoster = findViewById(R.id.series_poster);
        episodePoster = findViewById(R.id.episde_poster);
        airDateView = findViewById(R.id.air_date);
        episodeInfoLayout = findViewById(R.id.ep_info_layout);
        seasonInfoLayout  = findViewById(R.id.season_info_layout);
        ageGroupView = findViewById(R.id.age_group);
        seriesDescView = findViewById(R.id.desc_series);

        episodeDescView = findViewById(R.id.ep_desc);
        episodeNameView = findViewById(R.id.episode_name);
        episodeNumberView = findViewById(R.id.ep_number);
        episodeAgeGroupView = findViewById(R.id.ep_age_group);
        episodeAirDateView = findViewById(R.id.ep_air_date);
        episodeDurationView = findViewById(R.id.ep_duration);

        ageGroupView.setText("N/A");

        seasonsJson = getIntent().getStringExtra("seasons");
        // The raw seasons JSON is logged under the tag "seasons".
        Log.e("seasons",seasonsJson);
        category = getIntent().getStringExtra("selected_category");

        seriesInfoJson = getIntent().getStringExtra("series_info_json");

        series = (SeriesChannels) getIntent().getSerializableExtra("selected_series");

        seriesNameView.setText(series.getName());
        genresView.setText(series.getGenre());
        ratingView.setText(series.getRating());
        AppHelpers.appendAndLog(new StringBuilder().append("onCreate: "), category, "CAT_3");
        categoryView.setText(category);
        // Load backdrop image
        if (series != null && series.getBackdrop_path() != null && !series.getBackdrop_path().isEmpty()) {
            // The first backdrop path wins. If there is none, the cover is used with center crop,
            // and if there is neither, the bundled placeholder is used. Both Glide branches fall
            // back to the same placeholder on error.
            RequestBuilder b = Glide.with(this).load(series.getBackdrop_path().get(0));
            ((RequestBuilder) b.error(R.drawable.back_placeholder1)).into(backgroundImage);

        } else if (series != null && series.getCover() != null && !series.getCover().isEmpty()) {
            RequestBuilder b = (RequestBuilder) Glide.with(this).load(series.getCover()).centerCrop();
            ((RequestBuilder) b.error(R.drawable.back_placeholder1)).into(backgroundImage);

        } else {
            backgroundImage.setImageResource(R.drawable.back_placeholder1);
        }

        // The series-info request uses stalkerDeviceId as the base URL. Its response is handed to
        // SeasonsResponseCallback together with this activity.
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, series.getSeriesId()).enqueue(new SeasonsResponseCallback(this));

        // Builds the horizontal strip of network logos from the series' networks JSON.
        getNetworks(networksGrid,series);

        seasonsList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On the first row, DPAD_UP is consumed so that focus cannot leave the seasons
                // list upward. On other rows it falls through to normal list navigation.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    int position = seasonsList.getSelectedItemPosition();
                    return position == 0;
                }
                return false;
            }
        });

        seasonsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {


                            // A visible sample image means a load is already queued. Another
                            // selection then updates the chosen season and restarts the 500 ms
                            // wait instead of posting a second runnable.
                            if (sampleContentImage.getVisibility() == View.VISIBLE) {
                                // Only the chosen season and the timestamp change here. The
                                // runnable that is already queued picks up selectedSeason when its
                                // wait ends.
                                selectedSeason = seasons.get(position);
                                selectedSeasonIndex = position;
                                M3uChannelManager.seasonIndex = position;
                                lastSelectionTime = SystemClock.uptimeMillis();
                            } else {

                            // The grid is hidden and the sample image shown until the delayed load
                            // runs. This keeps the previous season's episodes from being shown
                            // against the newly chosen season.
                            seasonReady = false;

                            SeasonInfo season = seasons.get(position);

                            selectedSeason = season;
                            selectedSeasonIndex = position;

                            M3uChannelManager.seasonIndex = position;

                            episodesGrid.setVisibility(View.GONE);

                            new Handler().postDelayed(seasonLoadRunnable, 300);

                            lastSelectionTime = SystemClock.uptimeMillis();

                            sampleContentImage.setVisibility(View.VISIBLE);
                            }


                    // The header updates at once on every selection, without waiting for the
                    // delay. The seasons JSON is parsed again each time. A key missing from the
                    // season object leaves the earlier text or poster as it was.
                    JSONArray seasonsArray = new JSONArray(seasonsJson);

                    if (seasonsArray.getJSONObject(position).has("air_date")) {

                        airDateView.setText(DateFormatter.formatDate(seasonsArray.getJSONObject(position).getString("air_date")));
                    }
                    if (seasonsArray.getJSONObject(position).has("name")) {

                        seriesNameView.setText(seasonsArray.getJSONObject(position).getString("name"));
                    }


                            // The poster URL is the TMDB image base URL joined with the season's
                            // "poster_path". The blue placeholder covers both loading and failure.
                            if (seasonsArray.getJSONObject(position).has("poster_path")) {
                                RequestCreator request = Picasso.get()
                                        .load(PortalUtils.tmdbImageBaseUrl + seasonsArray.getJSONObject(position).getString("poster_path"));
                                request.placeholder(R.drawable.placeholderblue1);
                                request.error(R.drawable.placeholderblue1);
                                request.noFade();
                                request.into(seriesPoster, null);
                            }
                            if (seasonsArray.getJSONObject(position).has("overview")) {
                                String description = seasonsArray.getJSONObject(position).getString("overview");
                                // An empty overview string shows the "not available" text. A
                                // missing "overview" key leaves the previous description in place.
                                if (description.isEmpty()) {
                                    seriesDescView.setText(getString(R.string.season_description_is_not_available));
                                } else {
                                    seriesDescView.setText(description);
                                }
                            }

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        episodesGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {



                    // All details come from episodeList at the grid position. An index or null
                    // error is caught below and only its message is read, so the panel can be left
                    // partly updated.
                    episodeNameView.setText(episodeList.get(position).getName());
                    RequestCreator request = Picasso.get()
                            .load(episodeList.get(position).getCover());
                    request.placeholder(R.drawable.pseries_placeholder);
                    request.error(R.drawable.pseries_placeholder);
                    // Episode images are resized to 1920x1080 before they are shown in the poster
                    // view.
                    request.resize(1920, 1080);
                    request.into(episodePoster, null);
                    // The number shown counts from the grid position, not from episode_num. For
                    // example, position 0 shows "Episode 1".
                    episodeNumberView.setText("Episode " + (position+1));
                    episodeAgeGroupView.setText("N/A");
                    episodeDurationView.setText(episodeList.get(position).getDuration());
                    episodeAirDateView.setText(DateFormatter.formatDate(episodeList.get(position).getReleaseDate()));

                    if (episodeList.get(position).getPlot().isEmpty() || episodeList.get(position).getPlot() == null) {
                        episodeDescView.setText(getString(R.string.description_is_not_available));
                    } else {
                        episodeDescView.setText(episodeList.get(position).getPlot());
                    }

                } catch (Exception e) {

                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        episodesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // longPressLocked is set by a long press for 900 ms, so the click that follows a
                // long press does not also start playback.
                if (longPressLocked) return;
                // Only the active network is checked here, not every interface.
                if(hasActiveNetwork()) {
                    Intent intent = new Intent(series_season_formal_activity.this, ExoNewSeriesPlayer.class);
                    // The stream URL is stalkerDeviceId, then "series/", the user id, the serial,
                    // and the episode id with its container extension. For id "123" and extension
                    // "mkv" it ends in "/123.mkv".
                    String url = PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + episodeList.get(position).getId() + "." + episodeList.get(position).getContainer_extension();
                    intent.putExtra("selected_series", series);
                    intent.putExtra("url", url);
                    intent.putExtra("seasons", seasonsJson);
                    intent.putExtra("selectedSeasonIndex", selectedSeasonIndex);
                    // The player receives the series, the seasons JSON and list, the selected
                    // season index, the episode position and its number. This lets it work out
                    // which episode and season it is playing.
                    intent.putExtra("seasonsInfo", seasons);
                    intent.putExtra("selectedCategory", categoryView.getText().toString());
                    intent.putExtra("logo", series.getCover());
                    intent.putExtra("epPos", position);
                    intent.putExtra("isM3uSeries", true);
                    intent.putExtra("seasonNameNumberIs", episodeList.get(position).getEpisodeNumber());
                    intent.putExtra("name", series.getName());
                    intent.putExtra("orgName", episodeList.get(position).getName());
                    intent.putExtra("selectedEpisodeContainerExtension", episodeList.get(position).getContainer_extension());
                    startActivity(intent);
                }else {
                    Toast.makeText(series_season_formal_activity.this,"Make Sure Your Device has Stable Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        seasonsList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    // Focus decides which info panel is visible. The seasons list shows season
                    // details, and the episode grid shows episode details.
                    seasonInfoLayout.setVisibility(View.VISIBLE);
                    episodeInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        episodesGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    seasonInfoLayout.setVisibility(View.GONE);
                    episodeInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        episodesGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    int position = episodesGrid.getSelectedItemPosition();

                    // Only even positions, such as 0, 2 and 4, send DPAD_LEFT back to the seasons
                    // list. Odd positions let the grid handle the key itself.
                    if (position % 2 == 0) {
                        // Focus moves after 100 ms and reselects the current season. The key is
                        // consumed right away, so the grid does not also act on it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {


                            // With no seasons, focus stays in the grid.
                            if(seasons.size() > 0) {
                                seasonsList.setSelection(selectedSeasonIndex);
                                seasonsList.requestFocus();
                            }
                            }
                        }, 100);

                        return true;
                    }
                }
                return false;
            }
        });

        episodesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {

                // The lock is released 900 ms later by a separate runnable. The click listener
                // checks it.
                longPressLocked = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longPressLocked = false;
                    }
                }, 900);

                // The dialog's buttons each receive the episode position, so they act on
                // episodeList at that same position.
                showEpisodeDialog(position);

                return true;
            }
        });


        checkAppVersion();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Builds a title-less dialog with three actions: external player, download and share. Each
     * action listener is given the position, the dialog and this activity. Any failure while
     * inflating or wiring is caught and logged, and no dialog is shown.
     */
    private void showEpisodeDialog(int position) {

        try {

            final Dialog dialog = new Dialog(series_season_formal_activity.this);

            LayoutInflater inflater = LayoutInflater.from(series_season_formal_activity.this);
            View dialogView =
                    inflater.inflate(R.layout.long_press_episodes_dialog, null);

            Button downloadEpisode =
                    dialogView.findViewById(R.id.download_btn);

            Button shareEpisodeLink =
                    dialogView.findViewById(R.id.share_btn);

            Button externalPlayerBtn =
                    dialogView.findViewById(R.id.external_player_btn);

            externalPlayerBtn.setOnClickListener(
                    new VideoPlayerChooserClickListener(
                            position,
                            dialog,
                            series_season_formal_activity.this
                    )
            );

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);

            // Making the window transparent lets the layout's own background show. It is wrapped
            // in its own try so that a failure here does not stop the dialog from opening.
            try {

                dialog.getWindow()
                        .setBackgroundDrawableResource(
                                android.R.color.transparent
                        );

            } catch (Exception e) {

                e.printStackTrace();
            }

            /**
             * Download Episode
             */

            downloadEpisode.setOnClickListener(

                    new EpisodeDownloadClickListener2(
                            position,
                            dialog,
                            series_season_formal_activity.this
                    )
            );

            /**
             * Share Episode URL
             */

            shareEpisodeLink.setOnClickListener(

                    new MacAddressDialogClickListener9(
                            position,
                            dialog,
                            series_season_formal_activity.this
                    )
            );

            // The exit animation style must be on the window attributes before show() is called.
            dialog.getWindow().getAttributes().windowAnimations =
                    R.style.exitDialogAnimation;

            dialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Runs for each Wi-Fi or connectivity broadcast registered in onCreate. It dismisses an open
     * network dialog when any interface is connected and shows one when none is. The two checks
     * call isAnyNetworkConnected separately.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isAnyNetworkConnected(series_season_formal_activity.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isAnyNetworkConnected(series_season_formal_activity.this)) {
                showNetworkDialog();
            }
        }
    };
    /**
     * Creates and registers a HomeKeyMonitor only once. Later calls, including the one made from
     * onKeyDown on most keys, return at the first check. When the monitor reports success, the
     * process is killed, the task finished and the VM exited.
     */
    public final void checkAppVersion() {

        if (homeKeyMonitor != null) return;
        HomeKeyMonitor monitor = new HomeKeyMonitor(this);
        homeKeyMonitor = monitor;
        monitor.setListener(new ResultCallback() {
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
        monitor.register();

    }

    private void showNetworkDialog() {

        try {
            // A new dialog is built only when none is showing. This keeps repeated broadcasts from
            // stacking several dialogs.
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(series_season_formal_activity.this);
                View customLayoutView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
              networkDialog.setContentView(customLayoutView);
              try {
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
              } catch (Exception e) {
                    e.printStackTrace();
              }
                Button dialogNwkBtn = (Button) customLayoutView.findViewById(R.id.dialog_network);
                Button dialogOkBtn = (Button) customLayoutView.findViewById(R.id.dialog_ok);


                // Back can cancel the dialog. The buttons open Wi-Fi settings or run
                // DialogOkClickListener3 with this activity.
                networkDialog.setCancelable(true);

                dialogNwkBtn.setOnClickListener(new WifiSettingsClickListener17(series_season_formal_activity.this));
                dialogOkBtn.setOnClickListener(new DialogOkClickListener3(series_season_formal_activity.this));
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

    /**
     * Returns true if any interface reported by getAllNetworkInfo is CONNECTED, not only the
     * active one. A null manager or a null array gives false.
     */
    public final boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the default active network. A null result, for example with no network at all,
     * gives false.
     */
    public final boolean hasActiveNetwork() {

        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale is applied to the incoming context before the base is attached, so resources
        // resolved through this activity use it.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onDestroy() {
        // The receiver registered in onCreate is removed here. After that the home-key monitor is
        // unregistered.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    /**
     * Rebuilds episodeList for one season from seriesInfoJson. The "episodes" object is keyed by
     * the season number as a string, for example season 2 reads key "2". Any JSON or parse error
     * aborts the rebuild and shows the exception message in a toast.
     */
    public void loadEpisodes(SeasonInfo season) {
        try {
            Log.e("seasonNumber", String.valueOf(season.getSeasonNumber()));
            // The list is cleared before parsing. If parsing fails midway, the list can hold only
            // the episodes read so far.
            episodeList.clear();

            JSONObject episodesJson =
                    new JSONObject(seriesInfoJson)
                            .getJSONObject("episodes");

            if (episodesJson.has(String.valueOf(season.getSeasonNumber()))) {
                JSONArray episodesArray =
                        episodesJson.getJSONArray(String.valueOf(season.getSeasonNumber()));

                for (int i = 0; i < episodesArray.length(); i++) {
                    Episodes episode = new Episodes();
                    episode.setSeasonInfo(season);
                    // id, title, episode_num and container_extension are required fields. If any
                    // is missing, getString or getInt throws and the whole season fails.
                    episode.setId(episodesArray.getJSONObject(i).getString("id"));
                    episode.setName(episodesArray.getJSONObject(i).getString("title"));
                    episode.setEpisodeNumber(episodesArray.getJSONObject(i).getInt("episode_num"));
                    episode.setContainer_extension(episodesArray.getJSONObject(i).getString("container_extension"));
                    if (episodesArray.getJSONObject(i).has("info")) {
                        // "info" can be present but not an object, such as JSON null. That case
                        // gets the same defaults as a missing "info", with the series cover as the
                        // episode image.
                        if (episodesArray.getJSONObject(i).optJSONObject("info") == null) {
                            episode.setDuration("N/A");
                            episode.setCover(series.getCover());
                            episode.setPlot("No Description Available");
                            episode.setReleaseDate("N/A");
                        } else {
                            // Inside an info object, each field is copied only when its key
                            // exists. Absent keys leave whatever Episodes starts with.
                            if (episodesArray.getJSONObject(i).getJSONObject("info").has("duration")) {
                                episode.setDuration(episodesArray.getJSONObject(i).getJSONObject("info").getString("duration"));
                            }
                            if (episodesArray.getJSONObject(i).getJSONObject("info").has("movie_image")) {
                                episode.setCover(episodesArray.getJSONObject(i).getJSONObject("info").getString("movie_image"));
                            }
                            if (episodesArray.getJSONObject(i).getJSONObject("info").has("plot")) {
                                episode.setPlot(episodesArray.getJSONObject(i).getJSONObject("info").getString("plot"));
                            }
                            if (episodesArray.getJSONObject(i).getJSONObject("info").has("releasedate")) {
                                episode.setReleaseDate(episodesArray.getJSONObject(i).getJSONObject("info").getString("releasedate"));
                            }
                        }
                    } else {
                        episode.setDuration("N/A");
                        episode.setCover(series.getCover());
                        episode.setPlot("No Description Available");
                        episode.setReleaseDate("N/A");
                    }

                    episodeList.add(episode);

                }

                    // A series with a TMDB id sends a season-details request instead of showing
                    // the grid here. This branch neither sets an adapter nor makes the grid
                    // visible, and the result goes to SeasonInfoCallback with this activity. A
                    // non-numeric id throws in parseInt and ends in the outer catch's toast.
                    if (series.getTmdbId() != null) {

                        if(hasActiveNetwork()) {
                            int tmdbId = Integer.parseInt(series.getTmdbId());
                            int sNum = season.getSeasonNumber();

                            try {

                                if (hasActiveNetwork()) {
                                    PortalUtils
                                            .buildRetrofit(PortalUtils.apiUrl)
                                            .create(ApiService.class)
                                            .getSeasonDetails(tmdbId, sNum)
                                            .enqueue(new SeasonInfoCallback(this));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a TMDB id, the freshly built list is attached through a new
                        // adapter and the grid, hidden by the selection listener, is shown again.
                        episodeAdapter = new FormalEpisodesAdapter(episodeList, series_season_formal_activity.this,series);
                        episodesGrid.setAdapter(episodeAdapter);
                        episodesGrid.setVisibility(View.VISIBLE);
                    }



                // The chosen season is also stored on M3uChannelManager, next to the seasonIndex
                // set by the selection listener.
                M3uChannelManager.setSeasonInfo(season);
            } else {
                // A season number absent from the JSON shows an empty grid and a toast, so the
                // grid is not left hidden.
                episodeList.clear();
                episodeAdapter = new FormalEpisodesAdapter(episodeList, series_season_formal_activity.this,series);
                episodesGrid.setAdapter(episodeAdapter);
                episodesGrid.setVisibility(View.VISIBLE);
                Toast.makeText(series_season_formal_activity.this, "Season Number Not Found", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            Toast.makeText(series_season_formal_activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Set for 900 ms after a long press. onItemClick checks it so that the release of a long press
     * does not play the episode.
     */
    public boolean longPressLocked = false;

    private HomeKeyMonitor homeKeyMonitor;



    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // DPAD_RIGHT from the seasons list jumps to the first episode, but only when the list has
        // any. In every case the key is still passed to the superclass afterward.
        if (seasonsList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (episodeList.size() > 0) {
                    episodesGrid.setSelection(defaultIndex);
                    episodesGrid.requestFocus();
                }
            } else {
                // F4 opens the network speed dialog. Any other key calls checkAppVersion, which
                // does nothing once the monitor exists.
                if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showNetworkSpeedDialog(series_season_formal_activity.this);
                } else checkAppVersion();
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(series_season_formal_activity.this);
            } else checkAppVersion();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // The episode cells are redrawn from the current list whenever the activity comes back to
        // the foreground.
        if (episodeAdapter != null)
            episodeAdapter.notifyDataSetChanged();
        super.onResume();
    }

    private void getNetworks(RecyclerView networksGrid, SeriesChannels series) {


        // networks is a JSON array of objects, each carrying a "logo_path". A null value shows no
        // strip.
        String networks = series.getNetworks();


        Log.e("network_not_null",String.valueOf(networks != null));
        if (networks == null) return;

        try {

            ArrayList<String> networkLogos = new ArrayList<>();



            JSONArray networksArray = new JSONArray(networks);

            // An empty array leaves the RecyclerView with no layout manager or adapter. An entry
            // without "logo_path" throws, is caught below, and also leaves the strip empty.
            if(networksArray.length() > 0) {

                for (int i = 0; i < networksArray.length(); i++) {
                networkLogos.add(networksArray.getJSONObject(i).getString("logo_path"));
            }

            // The logos are laid out in one horizontal row in JSON order, not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

            networksGrid.setLayoutManager(layoutManager);

            NetworksAdapter adapter = new NetworksAdapter(networkLogos);

            networksGrid.setAdapter(adapter);
        }

        }catch (Exception e){

            e.printStackTrace();
        }

    }




}
