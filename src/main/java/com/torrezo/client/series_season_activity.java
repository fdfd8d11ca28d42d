/*
 * Shows one series' seasons and episodes on a D-pad-driven screen and starts playback of a chosen
 * episode. onCreate reads the series, the seasons JSON and the category from the launching intent,
 * fills the header views, sends a series-info request whose response goes to SeriesSeasonCallback,
 * and wires the list listeners. Moving through the seasons list updates the header from
 * seasonsJson and schedules seasonLoader, which waits until selections have been quiet for more
 * than 500 ms before loadEpisodes parses episodesJson into the episodes list and adapter. Clicking
 * an episode opens ExoNewSeriesPlayer, a long press opens an action dialog, and a connectivity
 * receiver shows or dismisses a network dialog.
 */
package com.torrezo.client;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NetworksAdapter;
import app.api.ApiService;
import app.api.ResultCallback;
import app.listeners.DismissDialogListener3;
import app.listeners.MacAddressDialogClickListener10;
import app.listeners.PlayerChooserClickListener;
import app.listeners.SeasonInfoCallback2;
import app.listeners.SeriesDownloadClickListener3;
import app.listeners.SeriesSeasonCallback;
import app.listeners.SeriesWifiSettingsClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.SeriesInfoDatabase;
import app.ui.adapters.EpisodesAdapter;
import app.util.DateFormatter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Players.ExoNewSeriesPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class series_season_activity extends FragmentActivity {

    /**
     * Indexed by the seasons list position in onItemSelected, so entry i must describe the same
     * season as row i and as object i of seasonsJson.
     */
    public ArrayList<SeasonInfo>seasons=new ArrayList<>();
    /**
     * JSON array text from the intent; onItemSelected reparses it on every selection and reads
     * air_date, name, poster_path and overview from the object at the selected position.
     */
    public String seasonsJson;
    public TextView seriesNameView;
    public ListView seasonsList;
    public ListView episodesList;
    public ImageView backgroundImage;
    public TextView ratingView;
    public RecyclerView networksGrid;
    public TextView seasonName;
    public Button settings,dialogHide;
    public SeriesInfoDatabase sessionManager;
    public String category;
    public TextView genresView;
    public TextView categoryView;
    public ImageView posterImage;
    public TextView airDateView;
    public TextView ageGroupView;
    public TextView descriptionView;

    public SeriesChannels series;
    /**
     * One list reused for every season: loadEpisodes clears and refills it, and the click,
     * long-press and DPAD_RIGHT handlers index or size it by list row.
     */
    public ArrayList<Episodes>episodes=new ArrayList<>();
    public EpisodesAdapter episodesAdapter;

    /**
     * Set on each selection before the delayed load runs, so seasonLoader always loads the most
     * recently selected season rather than the one that scheduled it.
     */
    public SeasonInfo selectedSeason;
    public int selectedSeasonIndex=0;
    /**
     * Read by loadEpisodes as an object whose "episodes" member maps a season number string to
     * that season's episode array.
     */
    public String episodesJson;
    public static final int DEFAULT_INDEX = 0;

    public int duration;
    public String url;
    /**
     * Uptime in milliseconds of the latest season selection; seasonLoader compares against it to
     * decide whether the quiet period has passed.
     */
    public long lastSelectionTime;
    /**
     * Set false when a new load is scheduled and true once seasonLoader loads, which stops further
     * reposting.
     */
    public boolean seasonShown;
    /**
     * Besides showing a preview, its visibility marks a pending load: visible from scheduling
     * until seasonLoader hides it.
     */
    public ImageView previewImage;
    public ProgressBar loadingBar;
    public long lastClickTime;
    public Button primaryButton, secondaryButton;
    public TextView headerView;
    public String pendingText;
    public long storageFreeSpace;
    public int pendingCount;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_detail_layout);
        // Created before any view lookups; it takes this activity as its context.
        sessionManager=new SeriesInfoDatabase(this);

        seriesNameView=findViewById(R.id.seriesName);
        seasonsList=findViewById(R.id.seasons_list);
        episodesList=findViewById(R.id.episodes_listview);
        ratingView=findViewById(R.id.rating);
        networksGrid = findViewById(R.id.networks_grid);
        previewImage=findViewById(R.id.sample_content_img);

        backgroundImage=findViewById(R.id.background_image);

        RelativeLayout topLayout=findViewById(R.id.top_layout);
        genresView=findViewById(R.id.genres);
        categoryView=findViewById(R.id.category_name);
        posterImage=findViewById(R.id.series_poster);
        airDateView=findViewById(R.id.air_date);
        ageGroupView=findViewById(R.id.age_group);
        descriptionView=findViewById(R.id.desc_series);
        ageGroupView.setText("N/A");

        seasonsJson=getIntent().getStringExtra("seasons");
        Log.e("seasons",seasonsJson);

        category=getIntent().getStringExtra("selected_category");
        series=(SeriesChannels) getIntent().getSerializableExtra("selected_series");

        // The request is enqueued asynchronously, so the header fields below are filled from the
        // intent's series before any response arrives; the callback receives this activity to
        // update it later.
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeriesInfo(PortalUtils.portalUserId,PortalUtils.stalkerSerial, series.getSeriesId())
                .enqueue(new SeriesSeasonCallback(series_season_activity.this));

            seriesNameView.setText(series.getName());

            genresView.setText(series.getGenre());

            ratingView.setText(series.getRating());

            Log.e("CAT_3", "onCreate: " + category);
            categoryView.setText(category);

        // Background source falls back in order: first backdrop path entry, then the cover cropped
        // to fill, then the bundled placeholder. A series with an empty backdrop list and a cover
        // URL therefore gets the cover; one with neither gets the placeholder.
        if(series!=null && series.getBackdrop_path()!=null && !series.getBackdrop_path().isEmpty()) {
            Glide.with(this).load(series.getBackdrop_path().get(0))
                    .error(R.drawable.back_placeholder1)
                    .into(backgroundImage);
        }else{
            if(series!=null && series.getCover()!=null && !series.getCover().isEmpty()) {
                Glide.with(this).load(series.getCover()).centerCrop()
                        .error(R.drawable.back_placeholder1)
                        .into(backgroundImage);
            }else{
                backgroundImage.setImageResource(R.drawable.back_placeholder1);
            }
        }

        String network =series.getNetworks();
        Log.e("network_not_null", String.valueOf(network!=null));

        if (network!=null) {
            try {

                ArrayList<String> logoUrls = new ArrayList<>();

                // Expects a JSON array of objects each holding logo_path. An empty array leaves
                // the grid without an adapter, and any parse error, such as a missing logo_path,
                // is caught and also leaves it without one.
                JSONArray jsonArray = new JSONArray(network);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String logoPath = jsonArray.getJSONObject(i).getString("logo_path");
                        logoUrls.add(logoPath);
                    }

                    // Horizontal layout so network logos form one row.
                    networksGrid.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                    networksGrid.setAdapter(new NetworksAdapter(logoUrls));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Consuming DPAD_UP on the first season keeps focus from leaving the list upward; every
        // other key falls through to default handling.
        seasonsList.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Block the "Up" key press when the current item is the first item
                int selectedItemPosition = seasonsList.getSelectedItemPosition();
                if (selectedItemPosition == 0) {
                    return true; // Event consumed
                }
            }
            return false; // Event not consumed
        });

        seasonsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                // previewImage being visible means a load is already pending, so a new selection
                // records the season and restarts the quiet period instead of posting another loader.
                // Otherwise this records the season, hides the episodes and shows the preview until
                // seasonLoader hides it again.
                if(previewImage.getVisibility() == View.VISIBLE){
                    selectedSeason=seasons.get(position);
                    selectedSeasonIndex=position;
                    // Shared static season index, updated in both branches so other screens see
                    // the same selection as selectedSeasonIndex.
                    M3uChannelManager.seasonIndex = position;
                    lastSelectionTime = SystemClock.uptimeMillis();
                }else{
                    seasonShown = false;
                    selectedSeason=seasons.get(position);
                    selectedSeasonIndex=position;
                    M3uChannelManager.seasonIndex = position;
                    episodesList.setVisibility(View.GONE);
                    // First check after 300 ms. Example: a selection at t=0 makes the loader see
                    // 300 ms, which is not over 500, so it reposts every 100 ms and loads near
                    // t=600; another selection at t=400 resets the clock and pushes the load to
                    // about t=1000.
                    new Handler().postDelayed(seasonLoader,300);

                    lastSelectionTime = SystemClock.uptimeMillis();
                    previewImage.setVisibility(View.VISIBLE);
                }

                // If position is not a valid index of this array, the exception is caught and the
                // header fields after the failing step keep their previous values.
                JSONArray jsonArray=new JSONArray(seasonsJson);
                if (jsonArray.getJSONObject(position).has("air_date")){
                    airDateView.setText(DateFormatter.formatDate(jsonArray.getJSONObject(position).getString("air_date")));
                }

                if (jsonArray.getJSONObject(position).has("name")){
                    seriesNameView.setText(jsonArray.getJSONObject(position).getString("name"));
                }
                if(jsonArray.getJSONObject(position).has("poster_path")){

                    Picasso imageLoader = Picasso.get();

                    // Poster URL is the base URL joined directly to poster_path, so poster_path
                    // must carry whatever separator the base URL lacks.
                    RequestCreator imageRequest = imageLoader.load(PortalUtils.tmdbImageBaseUrl+
                            jsonArray.getJSONObject(position).getString("poster_path"));
                    imageRequest.placeholder(R.drawable.placeholderblue1);
                    imageRequest.error(R.drawable.placeholderblue1);
                    imageRequest.noFade();
                    imageRequest.into(posterImage,null);
                }

                if(jsonArray.getJSONObject(position).has("overview")){

                    String desc = jsonArray.getJSONObject(position).getString("overview");
                    // An empty overview string shows the localized not-available text instead of a
                    // blank description.
                    if(!desc.isEmpty()){
                        descriptionView.setText(desc);
                    }else{
                        descriptionView.setText(getString(R.string.season_description_is_not_available));
                    }

                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        episodesList.setOnItemClickListener((adapterView, view, i, l) -> {
            // Swallows the click that can follow a long press, for the 900 ms the flag stays set.
            if (longPressActive) {
                return;
            }
            // Only the active default network is checked here; without one a toast is shown and no
            // player starts.
            if (hasActiveNetwork()){
                Intent intent=new Intent(series_season_activity.this, ExoNewSeriesPlayer.class);

                // Stream address is the device base, "series/", user id, serial, episode id and
                // extension joined by slashes. Example: episode id 123 with extension mkv ends in
                // ".../123.mkv". This local shadows the url field.
                String url =PortalUtils.stalkerDeviceId+"series/"+PortalUtils.portalUserId+"/"+PortalUtils.stalkerSerial+"/"+ episodes.get(i).getId()+"."+episodes.get(i).getContainer_extension();

                intent.putExtra("selected_series", series);
                intent.putExtra("url", url);
                intent.putExtra("seasons",seasonsJson);
                intent.putExtra("selectedSeasonIndex",selectedSeasonIndex);
                // Passes the full season list, position and JSON so the player can work with
                // seasons beyond the one started.
                intent.putExtra("seasonsInfo", seasons);
                intent.putExtra("selectedCategory",categoryView.getText().toString());
                intent.putExtra("logo", series.getCover());
                intent.putExtra("epPos", i);
                intent.putExtra("isM3uSeries", true);
                intent.putExtra("seasonNameNumberIs", episodes.get(i).getEpisodeNumber());
                intent.putExtra("name", series.getName());
                intent.putExtra("orgName", episodes.get(i).getName());
                intent.putExtra("selectedEpisodeContainerExtension", episodes.get(i).getContainer_extension());
                startActivity(intent);

            }else{
                Toast.makeText(series_season_activity.this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });

        episodesList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // DPAD_LEFT returns focus to the currently selected season after 100 ms and
                // consumes the key, so the default focus search does not pick its own target
                // first.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An empty season list would have no row to select, so focus is left
                            // where it is.
                            if(seasons.size()>0){
                                seasonsList.setSelection(selectedSeasonIndex);
                                seasonsList.requestFocus();
                            }
                        }
                    },100);

                    return true;
                }
                return false;
            }
        });

        episodesList.setOnItemLongClickListener((parent, view, position, id) -> {

            // Raised before the dialog is built and cleared 900 ms later on the main thread by a
            // posted runnable.
            longPressActive = true;
            new Handler().postDelayed(() -> longPressActive = false, 900);

            try {
                Dialog dialog = new Dialog(series_season_activity.this);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(series_season_activity.this).inflate(R.layout.long_press_episodes_dialog, null);

                Button externalPlayer = dialogView.findViewById(R.id.external_player_btn);
                // Each dialog button's listener receives the episode row, the dialog and this
                // activity, so the listeners act on that episode and can dismiss the dialog.
                externalPlayer.setOnClickListener(new PlayerChooserClickListener(position, dialog, series_season_activity.this));

                Button selectForExternalpPlayer = dialogView.findViewById(R.id.download_btn);
                Button cancel = dialogView.findViewById(R.id.share_btn);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);

                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                selectForExternalpPlayer.setOnClickListener(new SeriesDownloadClickListener3(position, dialog, series_season_activity.this));

                cancel.setOnClickListener(new MacAddressDialogClickListener10(position, dialog, series_season_activity.this));

                // Animation is set on the window attributes before show so it applies to this
                // dialog's appearance.
                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks the long press handled.
            return true;
        });

        runStartupCheck();

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered here and unregistered in onDestroy, so the two must stay paired across the
        // activity's life.
        this.registerReceiver(connectivityReceiver,filter);

    }

    /**
     * Runs its body only once: after the first call the monitor is non-null and later calls return
     * at once. A success from the monitor ends the whole process, not just this activity.
     */
    public void runStartupCheck() {
        if (homeKeyMonitor != null) return;
        homeKeyMonitor = new HomeKeyMonitor(series_season_activity.this);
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
    private HomeKeyMonitor homeKeyMonitor;

    /**
     * Polls until the last selection is more than 500 ms old, then hides the preview and loads
     * episodes for selectedSeason. While waiting it reposts itself every 100 ms; once seasonShown
     * is true a still-pending loader ends without reposting.
     */
    public Runnable seasonLoader = new Runnable() {
        @Override
        public void run() {
            try {
                if ((SystemClock.uptimeMillis() - lastSelectionTime) > 500) {
                    seasonShown = true;

                    previewImage.setVisibility(View.GONE);
                    // series or selectedSeason being null skips the load while the preview is
                    // still hidden.
                    if(series!=null && selectedSeason!=null) {
                        loadEpisodes(selectedSeason);
                    }
                } else if (!seasonShown) {
                    new Handler().postDelayed(seasonLoader, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the episodes list for one season from episodesJson and attaches a new adapter.
     * Without a TMDB id the list is shown at once; with one it is only attached when a network is
     * active, and a season details request is then sent to SeasonInfoCallback2. A season key
     * missing from the JSON yields an empty list and a toast.
     */
    public void loadEpisodes(SeasonInfo seasonNumber) {
        try {

            Log.e("seasonNumber", String.valueOf(seasonNumber.getSeasonNumber()));
            // Cleared before parsing so a failure part-way leaves only the episodes read so far,
            // not the previous season's.
            episodes.clear();

            JSONObject episodeObject=new JSONObject(episodesJson).getJSONObject("episodes");
            // Keys are season numbers as strings, e.g. season 2 is looked up as "2".
            if(episodeObject.has(String.valueOf(seasonNumber.getSeasonNumber()))){
                JSONArray episodeArray=episodeObject.getJSONArray(String.valueOf(seasonNumber.getSeasonNumber()));
                for(int i=0;i<episodeArray.length();i++){
                    Episodes epi=new Episodes();
                    epi.setSeasonInfo(seasonNumber);
                    // id, title, episode_num and container_extension are read with throwing
                    // getters, so an episode missing any of them aborts the loop into the outer
                    // catch before the adapter is replaced.
                    epi.setId(episodeArray.getJSONObject(i).getString("id"));
                    epi.setName(episodeArray.getJSONObject(i).getString("title"));
                    epi.setEpisodeNumber(episodeArray.getJSONObject(i).getInt("episode_num"));
                    epi.setContainer_extension(episodeArray.getJSONObject(i).getString("container_extension"));
                    // With an info object only the keys present are copied, leaving the others
                    // unset; without one every detail gets a default and the cover falls back to
                    // the series cover.
                    if (episodeArray.getJSONObject(i).optJSONObject("info") != null){
                        if (episodeArray.getJSONObject(i).getJSONObject("info").has("duration")){
                            epi.setDuration(episodeArray.getJSONObject(i).getJSONObject("info").getString("duration"));
                        }

                        if (episodeArray.getJSONObject(i).getJSONObject("info").has("movie_image")) {
                            epi.setCover(episodeArray.getJSONObject(i).getJSONObject("info").getString("movie_image"));

                        }

                        if (episodeArray.getJSONObject(i).getJSONObject("info").has("plot")) {
                            epi.setPlot(episodeArray.getJSONObject(i).getJSONObject("info").getString("plot"));
                        }

                        if (episodeArray.getJSONObject(i).getJSONObject("info").has("releasedate")) {
                            epi.setReleaseDate(episodeArray.getJSONObject(i).getJSONObject("info").getString("releasedate"));
                        }

                    }else{
                        epi.setDuration("N/A");
                        epi.setCover(series.getCover());
                        epi.setPlot("No Description Available");
                        epi.setReleaseDate("N/A");
                    }

                    episodes.add(epi);
                }
                Log.e("episodes", String.valueOf(episodes.size()));
                if(series.getTmdbId() != null){
                    if (hasActiveNetwork()) {
                        episodesAdapter=new EpisodesAdapter(episodes,series_season_activity.this, series);

                        episodesList.setAdapter(episodesAdapter);
                        episodesList.setVisibility(View.VISIBLE);
                        // A non-numeric TMDB id throws here; the adapter is already shown, but the
                        // outer catch then skips the details request and setSeasonInfo.
                        int tmdbId = Integer.parseInt(series.getTmdbId());
                        int seasonNum = seasonNumber.getSeasonNumber();
                        try {

                            if (hasActiveNetwork()) {
                                PortalUtils.buildRetrofit(PortalUtils.apiUrl)
                                        .create(ApiService.class)
                                        .getSeasonDetails(tmdbId, seasonNum)
                                        .enqueue(new SeasonInfoCallback2(series_season_activity.this));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    episodesAdapter=new EpisodesAdapter(episodes,series_season_activity.this, series);
                    episodesList.setAdapter(episodesAdapter);
                    episodesList.setVisibility(View.VISIBLE);
                }
                // Recorded in the shared manager only after the episodes for this season were
                // parsed.
                M3uChannelManager.setSeasonInfo(seasonNumber);

            }else{

                episodes.clear();
                episodesAdapter=new EpisodesAdapter(episodes,series_season_activity.this, series);
                episodesList.setAdapter(episodesAdapter);
                episodesList.setVisibility(View.VISIBLE);
                Toast.makeText(this, "Season Episodes Not Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean longPressActive = false;

    /**
     * True when any network reported by the system is connected, not only the default one; the
     * receiver uses it to decide on the dialog.
     */
    public boolean hasAnyConnectedNetwork(Context context) {

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo[] info = conMan.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks only the default active network, unlike hasAnyConnectedNetwork.
     */
    public boolean hasActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo NetInfo = cm.getActiveNetworkInfo();
        return NetInfo != null && NetInfo.isConnected();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Locale is applied to the incoming context before it is attached, so resources resolved
        // later use it.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);

    }
    public Dialog networkDialog;
    /**
     * On every Wi-Fi or connectivity broadcast, dismisses the dialog when some network is
     * connected and shows it when none is.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(hasAnyConnectedNetwork(series_season_activity.this)){
                if(networkDialog!= null){
                    if(networkDialog.isShowing()){
                        networkDialog.dismiss();
                    }
                }
            }
            if(!hasAnyConnectedNetwork(series_season_activity.this)){
                showNetworkDialog();
            }
        }
    };

    private void showNetworkDialog() {

    	/**
        * Shows this dialog only when it is not already visible.
        * **/

        try {
            // A dialog already showing is left in place; otherwise a new one is built, replacing
            // any earlier dismissed instance.
            if(networkDialog == null || !networkDialog.isShowing()){

            networkDialog = new Dialog(series_season_activity.this);
            @SuppressLint("InflateParams") final View wifiDialog = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);

            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            networkDialog.setContentView(wifiDialog);

            try {
                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            } catch (Exception e) {
                e.printStackTrace();
            }
            final Button settings = wifiDialog.findViewById(R.id.dialog_network);
            final Button dialogHide = wifiDialog.findViewById(R.id.dialog_ok);

            // Cancelable, so the back key also dismisses it besides the OK button.
            networkDialog.setCancelable(true);

            // The settings listener receives this activity so it can act from this screen.
            settings.setOnClickListener(new SeriesWifiSettingsClickListener(series_season_activity.this));

            dialogHide.setOnClickListener(new DismissDialogListener3(series_season_activity.this));

            try {
                if (networkDialog != null) {
                    networkDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
        // homeKeyMonitor is set by the runStartupCheck call at the end of onCreate.
        homeKeyMonitor.unregister();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DPAD_RIGHT from the seasons list moves focus to the first episode, but only when there
        // are episodes. F4 opens the speed dialog. Any other key calls runStartupCheck, which
        // registers the HomeKeyMonitor once.
        if (seasonsList.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                // With no episodes loaded there is no row to focus, so the key does nothing extra.
                if(episodes.size() >0){
                    episodesList.setSelection(0);
                    episodesList.requestFocus();
                }
            }else{
                if(keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showNetworkSpeedDialog(series_season_activity.this);

                }else{
                    runStartupCheck();

                }

            }
        }else{
            if(keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(series_season_activity.this);

            }else{
                runStartupCheck();

            }
        }
        // Every key still reaches the default handling after the checks above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // Refreshes rows on return, for instance after the player; before the first load the
        // adapter is null and this is skipped.
        if(episodesAdapter!=null) {
            episodesAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

}
