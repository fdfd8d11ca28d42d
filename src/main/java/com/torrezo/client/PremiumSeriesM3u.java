/*
 * Runs a remote-control screen for browsing a portal's series catalogue. It has a category list
 * beside a grid that the key handlers treat as seven items per row, a details panel and an
 * optional trailer player. Choosing a category or a series only records a timestamp. Two
 * self-reposting runnables then wait for 500 ms with no new choice before loading, so fast key
 * repeats do not flood the network. Rows come from local stores or from Retrofit calls whose Call
 * objects are kept so a newer choice can cancel them. The lists seriesList, allSeriesList and
 * allSeries, with selectedCategory and selectedPosition, link the listeners, the adapter, the
 * search keyboard and the callbacks.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.category.CategoryAdapter;
import app.listeners.AppExitCallback5;
import app.listeners.DialogOkClickListener;
import app.listeners.DismissDialogOnClickListener;
import app.listeners.PremiumSeriesDismissClickListener;
import app.listeners.PremiumSeriesLoader;
import app.listeners.SeriesCategoriesCallback;
import app.listeners.SeriesInfoCallback;
import app.listeners.TmdbDetailsCallback;
import app.listeners.WifiSettingsDialogListener;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.db.CategoryDatabase;
import app.db.RecentPlaybackStore;
import app.db.SeriesCategoryDb;
import app.keyboard.KeyboardDialog;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.ui.DetailsFragment;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Implements KeyboardDialog.KeyboardListener because onCreate makes this activity the listener of
 * the on-screen search keyboard. Typed keys arrive in onKey2, the confirm key in onEnter, and the
 * next key in onNext.
 */
public class PremiumSeriesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {

    /**
     * The three detail buttons are static so the static helper handleItemAction can relabel
     * favouriteButton. Each onCreate points them at the newest instance's views.
     */
    public static AppCompatButton playButton;
    public static AppCompatButton favouriteButton;
    public static AppCompatButton watchLaterButton;
    /**
     * Shared by formatDateLabel and the adapter to turn a timestamp into a publish date and a day
     * count.
     */
    public Utils utils = new Utils();
    /**
     * Index into categoryNames. loadCategoryNames puts five fixed entries first: 0 Newly Added, 1
     * Favorite, 2 History, 3 Watch Later, 4 All. Higher indexes are portal or custom categories.
     * The value stays 5 until the category list reports a selection.
     */
    public int selectedCategory = 5;
    public HorizontalScrollView horizontalScroll;
    public LinearLayout topStrip;
    public TextView channelsCount;
    public TextView catName;
    public ListView catList;
    public EditText searchEdit;

    public KeyboardDialog searchDialog;

    public GridView chanList;
    /**
     * These are the rows the grid shows. channelAdapter holds this same list object, so code
     * clears and refills it in place and then notifies the adapter. Replacing the field would
     * leave the adapter showing the old list.
     */
    public ArrayList<SeriesChannels> seriesList = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public PremiumSeriesM3u.SeriesAdapter channelAdapter;
    /**
     * Visible while categoryTimerRunnable is polling. A new category selection checks this
     * visibility to learn whether a timer is already pending.
     */
    public ImageView sampleImage;
    /**
     * Plays the same flag role for seriesTimerRunnable after a grid selection.
     */
    public ImageView contentSampleImage;
    public TextView durationText;
    public FavSeriesDatabase favoriteStore;
    public RecentPlaybackStore downloadStore;
    public VodHistoryDb historyStore;
    public WatchLaterDatabase watchLaterStore;
    public TextView description;
    public LinearLayout detailLayout;
    public LinearLayout moviesLayout;
    public ImageView arrowUp;

    public TextView movieName;
    public TextView genresText;
    public TextView year;
    public TextView age;
    public TextView tagLine;
    public SeriesChannels selectedSeries;
    public TextView imgRating;
    public ImageView titleLogo;
    public ImageView movieBackdrop;
    public DisplayMetrics displayMetrics;
    public Handler handler;
    /**
     * Posted in onCreate with a PortalUtils.readTimeoutMs delay. loadCategory removes it once the
     * first portal category loads, and onDestroy removes it as well.
     */
    public PremiumSeriesLoader loadingRunnable;
    public ProgressBar loadingBar;
    public TextView loadingText;
    /**
     * Grid index used by the play, favourite and watch later buttons and by the F10 key. A
     * category change resets it to 0.
     */
    public int selectedPosition = 0;
    public int delayMillis = 1000;
    /**
     * dataReady stays false until the first category selection event has passed, so that first
     * event starts no timer. seriesLoaded stops seriesTimerRunnable from reposting once it has
     * fired. loadingFlag is set in onCreate and cleared by RecentFilterTask. While it is set and
     * allSeries is empty, Newly Added and All show the loading indicator instead of rows.
     */
    public boolean dataReady, seriesLoaded, loadingFlag;
    /**
     * Set when categoryTimerRunnable finally fires, so any stale pending post stops reposting.
     */
    public boolean stopRequested;
    /**
     * Uptime of the latest grid and category selections. The two timer runnables compare
     * SystemClock.uptimeMillis() against these values to measure the quiet period.
     */
    public long lastSelectTime, lastDelayTime;
    public YouTubePlayerView youtubePlayerView;
    public RelativeLayout loadingLayout;
    public RelativeLayout trailerLayout, infoLayout;
    public LinearLayout ratingLayout;
    /**
     * Handed to the trailer player's loadVideo by volumeRunnable.
     */
    public String streamUrl = "";
    public int volumeDelayMillis = 5000;
    /**
     * seasonsJson and seriesInfoJson are passed as extras to ClassicSeriesDetail. seriesInfoJson
     * is also what parseSeasons reads to build seasonInfos.
     */
    public String seasonsJson = "";
    public String seriesInfoJson = "";
    public ArrayList<SeasonInfo> seasonInfos = new ArrayList<>();
    public YouTubePlayer videoPlayer;
    public Handler volumeHandler = new Handler();
    /**
     * Starts the trailer only when the video setting is enabled and the player has reported ready.
     * pausePlayer removes any pending post of this runnable from volumeHandler.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Hops to the UI thread because it changes view visibility and drives the player.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String videoVolumeStatus = SettingsStore.getVideoStatus(PremiumSeriesM3u.this.getApplicationContext());
                    if (videoVolumeStatus.equals(PremiumSeriesM3u.this.getString(R.string.enable))) {
                        if (videoPlayer != null) {
                            youtubePlayerView.setVisibility(View.VISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.INVISIBLE);
                            // Starts the trailer from 0 seconds and swaps the info panel for the
                            // player view.
                            videoPlayer.loadVideo(streamUrl, 0.0f);
                            String volumelevel = SettingsStore.getVolumeLevel(PremiumSeriesM3u.this.getApplicationContext());
                            // The volume setting maps to full volume (100) when it equals the "on"
                            // string and to mute (0) otherwise.
                            if (volumelevel.equals(PremiumSeriesM3u.this.getString(R.string.on))) {
                                videoPlayer.setVolume(100);
                            } else {
                                videoPlayer.setVolume(0);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * The latest portal category requested. loadCategory's callback compares its own category with
     * this one to detect a stale response.
     */
    public SeriesCategory currentCategory;
    /**
     * Kept so that selecting another category can cancel the request still in flight.
     */
    public Call<String> categoryCall;
    /**
     * Unfiltered copy of the current category's rows. onEnter searches it, so the grid can shrink
     * to matches and still be searched again.
     */
    public ArrayList<SeriesChannels> allSeriesList = new ArrayList<>();
    /**
     * seriesInfoCall and tvCall are stored so seriesTimerRunnable can cancel both before
     * requesting details for a newer selection.
     */
    public Call<String> seriesInfoCall;
    public Call<String> tvCall;

    public String searchText = "";
    public DetailsFragment detailsFragment;
    /**
     * The whole catalogue, used by the All category and scanned by RecentFilterTask.
     */
    public Vector<SeriesChannels> allSeries = new Vector<SeriesChannels>();
    /**
     * True for 700 ms after a grid long press, so the click that can follow a long press does not
     * also open the details panel.
     */
    public boolean itemLongPressed = false;
    /**
     * Filled by RecentFilterTask with series labelled Today, Yesterday or Last Week. Newly Added
     * shows these rows.
     */
    public Vector<SeriesChannels> recentSeries = new Vector<>();
    /**
     * onDestroy and the loss of search focus clear its callbacks.
     */
    public Handler searchHandler = new Handler();
    /**
     * Read from the "useForMore" intent extra. When true, the category list and arrow are hidden
     * and back from the grid closes the screen instead of scrolling to the categories.
     */
    public boolean useForMore;
    public String selectedCatName;
    public RelativeLayout rootLayout;
    public ImageView tmdbIcon;
    public Dialog networkDialog;

    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts and unregistered in onDestroy.
     * It closes the network dialog once any network is connected and opens it when none is.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(PremiumSeriesM3u.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            // Connectivity is queried a second time rather than using else. A change between the
            // two calls is therefore read again.
            if (!isNetworkConnected(PremiumSeriesM3u.this)) {
                try {
                    // Builds a new dialog only when none is showing, so repeated broadcasts while
                    // offline do not stack dialogs.
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(PremiumSeriesM3u.this);
                        View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(view);

                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        Button network = (Button) view.findViewById(R.id.dialog_network);
                        Button wifi = (Button) view.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        // WifiSettingsDialogListener and DialogOkClickListener each receive this
                        // activity. The dialog stays cancelable, so back also closes it.
                        network.setOnClickListener(new WifiSettingsDialogListener(PremiumSeriesM3u.this));
                        wifi.setOnClickListener(new DialogOkClickListener(PremiumSeriesM3u.this));

                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * These three lists are rebuilt by loadCategoryNames. categoryNames backs the category list,
     * and its index is selectedCategory.
     */
    public ArrayList<String> adultCategoryNames = new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> hiddenCategoryNames = new ArrayList<>();
    /**
     * seriesStore holds rows of custom categories. customCategoryStore holds the custom category
     * definitions. categoryStore holds the saved category order for each portal user.
     */
    public CustomCategorySeriesDbHelper seriesStore;
    public CustomCategoriesDbHelper customCategoryStore;
    public SeriesCategoryDb categoryStore;
    public HomeKeyMonitor homekey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set before any request so Newly Added and All show a loading state until
            // RecentFilterTask clears it.
            loadingFlag = true;
            String token = PortalUtils.portalUserId;
            String stalkerSerial = PortalUtils.stalkerSerial;
            // Starts the whole-catalogue request before the layout exists. The try block means a
            // failure to build the client still lets the screen inflate. The callback receives
            // this activity.
            ApiService apiService = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);

            // Make the network call
            apiService.getAllSeries(token, stalkerSerial).enqueue(new PremiumSeriesM3uCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All the findViewById calls below depend on this layout, so they must stay after it.
        setContentView(R.layout.premium_movies_layout_stalker);

        tmdbIcon = (ImageView) findViewById(R.id.tmdb_icon);
        ratingLayout = findViewById(R.id.rating_length_year_age_layout);

        loadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView loadingGifView = (ImageView) findViewById(R.id.onair_loading_gif);
        displayMetrics = new DisplayMetrics();
        useForMore = getIntent().getBooleanExtra("useForMore", false);
        selectedCatName = getIntent().getStringExtra("selectedCatName");
        ProgressBar mainLoadingBar = findViewById(R.id.main_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        // The loading overlay and dialog stay up until loadCategory handles the first portal
        // category.
        PortalUtils.showLoadingDialog(this);

        try {
            handler = new Handler();
            loadingRunnable = new PremiumSeriesLoader(this);
            // Posted so that, if nothing loads within PortalUtils.readTimeoutMs,
            // PremiumSeriesLoader runs. Any exception while posting is swallowed.
            handler.postDelayed(loadingRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception exception) {
            exception.getMessage();
        }

        PremiumSeriesM3u.this.rootLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);

        // displayMetrics supplies the density used below to turn dp into pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        customCategoryStore = new CustomCategoriesDbHelper(this);
        seriesStore = new CustomCategorySeriesDbHelper(this);
        watchLaterStore = new WatchLaterDatabase(this);
        historyStore = new VodHistoryDb(this);
        channelsCount = (TextView) findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        sampleImage = findViewById(R.id.sample_img);
        searchEdit = (EditText) findViewById(R.id.searchedit);
        // The system keyboard is suppressed. Text comes only from the KeyboardDialog opened on
        // click.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused. Setting its listener to this activity
                // routes key presses to onKey2, onEnter and onNext.
                if (PremiumSeriesM3u.this.searchDialog == null) {
                    PremiumSeriesM3u.this.searchDialog = new KeyboardDialog(PremiumSeriesM3u.this);
                    PremiumSeriesM3u.this.searchDialog.listener = PremiumSeriesM3u.this;
                }
                if (!PremiumSeriesM3u.this.searchDialog.isShowing()) {
                    PremiumSeriesM3u.this.searchDialog.show();
                    if (PremiumSeriesM3u.this.searchDialog.keyboardRootRow != null) {
                        ViewGroup.LayoutParams params = PremiumSeriesM3u.this.searchDialog.keyboardRootRow.getLayoutParams();
                        float density = PremiumSeriesM3u.this.getResources().getDisplayMetrics().density;
                        PortalUtils.logDisplayDensity(PremiumSeriesM3u.this);
                        // The keyboard row is made 840 dp wide after show(). At density 2.0 that
                        // is 1680 px.
                        params.width = (int) (density * 840);

                    }
                    if (PremiumSeriesM3u.this.searchDialog.qrCodeImage != null) {
                        PremiumSeriesM3u.this.searchDialog.qrCodeImage.setVisibility(View.VISIBLE);
                        try {
                            String url = PortalUtils.searchLandingUrl + PortalUtils.landingUrl;
                            // A 150 by 150 QR image of searchLandingUrl plus landingUrl is shown
                            // in the dialog. A failure to generate it only logs.
                            Bitmap qrBitmap = PortalUtils.generateQrCode(url, 150, 150);
                            PremiumSeriesM3u.this.searchDialog.qrCodeImage.setImageBitmap(qrBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Media next moves the cursor right by one while it is before the end of the text.
                // Media previous moves it left while it is after position 0. Neither is consumed.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN && PremiumSeriesM3u.this.searchEdit.getSelectionStart() < ErrorLogger.textLength(PremiumSeriesM3u.this.searchEdit)) {
                    AppHelpers.moveCursor(PremiumSeriesM3u.this.searchEdit, 1);
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && PremiumSeriesM3u.this.searchEdit.getSelectionStart() > 0) {
                    PremiumSeriesM3u.this.searchEdit.setSelection(PremiumSeriesM3u.this.searchEdit.getSelectionStart() - 1);
                }
                // Back or down hands focus back to the grid and consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PremiumSeriesM3u.this.chanList.requestFocus();
                    return true;
                }
                return false;
            }
        });

        durationText = (TextView) findViewById(R.id.duration_txt);
        contentSampleImage = (ImageView) findViewById(R.id.content_sample_img);

        favoriteStore = new FavSeriesDatabase(this);

        downloadStore = new RecentPlaybackStore(this);

        catList = (ListView) findViewById(R.id.cat_list);
        chanList = (GridView) findViewById(R.id.chan_list);
        playButton = (AppCompatButton) findViewById(R.id.play_button);
        favouriteButton = (AppCompatButton) findViewById(R.id.favourite_button);
        watchLaterButton = (AppCompatButton) findViewById(R.id.watch_later_button);
        AppCompatButton downloadButton = (AppCompatButton) findViewById(R.id.download_button);

        // The download action is hidden on this screen.
        downloadButton.setVisibility(View.GONE);
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        moviesLayout = (LinearLayout) findViewById(R.id.movies_layout);
        arrowUp = (ImageView) findViewById(R.id.arrow_up);
        // In useForMore mode the category column and its arrow never appear.
        if (useForMore) {
            catList.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
        }
        topStrip = findViewById(R.id.top_strip);

        catName = (TextView) findViewById(R.id.cat_name);
        description = (TextView) findViewById(R.id.description);
        movieName = (TextView) findViewById(R.id.movieName);
        genresText = (TextView) findViewById(R.id.genres_txt);
        year = (TextView) findViewById(R.id.year);
        age = (TextView) findViewById(R.id.age);
        tagLine = (TextView) findViewById(R.id.tag_line);
        imgRating = (TextView) findViewById(R.id.img_rating);
        ProgressBar watchedProgress = (ProgressBar) findViewById(R.id.watched_progress);

        titleLogo = (ImageView) findViewById(R.id.title_logo);
        movieBackdrop = (ImageView) findViewById(R.id.movie_backdrop);

        // The play button is relabelled as a seasons button with a matching icon, because it opens
        // the season detail screen.
        playButton.setText(getString(R.string.seasons));
        Drawable playButtonDrawable = ContextCompat.getDrawable(this, R.drawable.seasons_button_icon_selector);
        playButton.setCompoundDrawablesWithIntrinsicBounds(playButtonDrawable, null, null, null);

        channelAdapter = new PremiumSeriesM3u.SeriesAdapter(this, seriesList);
        chanList.setAdapter(channelAdapter);
        // A long press on any category runs DeleteCategoryTask. That task deletes only when the
        // selected category is a custom one, and returning false leaves the event unconsumed.
        catList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new PremiumSeriesM3u.DeleteCategoryTask().execute();
                return false;
            }
        });
        catList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (!useForMore) {
                        // The up arrow hides at the first entry and shows again on reaching index
                        // 7. Other positions leave it as it was.
                        if (position == 0) {
                            arrowUp.setVisibility(View.INVISIBLE);
                        } else if (position == 7) {
                            arrowUp.setVisibility(View.VISIBLE);
                        }
                    }

                    // Every category change empties the grid, pauses the trailer and hides search
                    // before the debounce timer reloads rows.
                    selectedPosition = 0;
                    if (seriesList.size() > 0) {
                        seriesList.clear();
                        if (channelAdapter != null) {
                            channelAdapter.notifyDataSetChanged();
                        }

                    }
                    chanList.setVisibility(View.GONE);
                    pausePlayer(PremiumSeriesM3u.this);
                    searchEdit.setVisibility(View.GONE);

                    selectedCategory = position;
                    // Cancels the previous category request so its response cannot fill the grid
                    // for the wrong category.
                    if (categoryCall != null) {
                        categoryCall.cancel();
                    }

                    catName.setText(categoryNames.get(selectedCategory));

                    clearDetails(PremiumSeriesM3u.this);
                    PremiumSeriesM3u.this.rootLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesM3u.this, android.R.color.black));

                    // With seriesList just cleared this shows "( 1 / 0 )" until the timer loads
                    // rows.
                    if (selectedCategory == 0) {
                        channelsCount.setText("( 1 / " + seriesList.size() + " )");
                    } else if (M3uChannelManager.getNamedSeriesCategory(categoryNames.get(selectedCategory)) != null) {
                        channelsCount.setText("( 1 / " + seriesList.size() + " )");
                    }

                    // Debounce. If a timer is already pending (sampleImage visible), only the
                    // timestamp moves. Otherwise polling starts after 100 ms. Example: selections
                    // at 0 ms and 300 ms keep one timer polling, and it fires on the first tick
                    // after 800 ms.
                    if (dataReady) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            lastDelayTime = SystemClock.uptimeMillis();
                        } else {
                            stopRequested = false;
                            new Handler().postDelayed(categoryTimerRunnable, 100);
                            lastDelayTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }

                    }
                    dataReady = true;
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Grid key handling covers leaving the grid, the search field and the F10 favourite
        // toggle.
        chanList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back pauses the trailer. It then scrolls the layout back to the category column,
                // or closes the screen in useForMore mode. The key is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    pausePlayer(PremiumSeriesM3u.this);

                    if (!useForMore) {
                        searchEdit.setEnabled(false);
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                        horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    } else {
                        PremiumSeriesM3u.this.onBackPressed();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions that are multiples of 7 (0, 7, 14 …) are the leftmost column. Left
                    // there scrolls back to the categories and moves the loading indicator to a
                    // 300 dp offset. The key is consumed even in useForMore mode so the grid does
                    // not move.
                    int selectedItem = chanList.getSelectedItemPosition();
                    if (selectedItem % 7 == 0) {
                        if (!useForMore) {
                            searchEdit.setEnabled(false);
                            horizontalScroll.setSmoothScrollingEnabled(true);
                            horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                            horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
                            int densityInt = (int) (300 * displayMetrics.density);
                            layoutParams.leftMargin = densityInt;
                            loadingBar.setLayoutParams(layoutParams);
                            loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        }

                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleItemAction(PremiumSeriesM3u.this, selectedPosition);
                }
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // seasonInfos is rebuilt from seriesInfoJson first, so the extras reflect the
                    // series now shown. Any error, including an empty grid, is caught and nothing
                    // opens.
                    parseSeasons(PremiumSeriesM3u.this);
                    Intent intent = new Intent(PremiumSeriesM3u.this, ClassicSeriesDetail.class);
                    SeriesChannels channel = seriesList.get(selectedPosition);
                    intent.putExtra("selected_series", channel);
                    String category = categoryNames.get(selectedCategory);
                    intent.putExtra("selected_category", category);
                    intent.putExtra("seasons", seasonsJson);
                    intent.putExtra("series_info_json", seriesInfoJson);
                    intent.putExtra("season_info", seasonInfos);
                    startActivity(intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemAction(PremiumSeriesM3u.this, selectedPosition);
            }
        });

        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Membership is checked with selectedSeries' id, while insert and remove use the
                // row at selectedPosition. The grid selection listener sets both from the same
                // position.
                final int selectedItem = selectedPosition;
                if (watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(selectedSeries.getSeriesId()))) {
                    watchLaterStore.removeChannel(seriesList.get(selectedItem), PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.watch_later));
                } else {
                    watchLaterStore.insertChannel(seriesList.get(selectedItem), PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.scheduled));
                }
                // Redraws the grid so the watch later badge on the row matches the store.
                channelAdapter.notifyDataSetChanged();

            }
        });
        watchLaterButton.setOnKeyListener(new PremiumMoviesM3u.DownKeyHideListener());
        catList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On the category list, back goes to PortalUtils.handleBackKey. Left opens the
                // menu dialog and runs the blockage check.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.handleBackKey(PremiumSeriesM3u.this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
                        PortalUtils.showMenuStyleDialog(PremiumSeriesM3u.this);
                        checkBlockage();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right moves focus to the first grid item, scrolls the layout right and moves
                    // the loading indicator to a 600 dp offset.
                    try {
                        PremiumSeriesM3u.this.searchEdit.setEnabled(false);
                        PremiumSeriesM3u.this.chanList.setSelection(0);
                        PremiumSeriesM3u.this.chanList.requestFocus();
                        PremiumSeriesM3u.this.horizontalScroll.setSmoothScrollingEnabled(true);
                        PremiumSeriesM3u.this.horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PremiumSeriesM3u.this.loadingBar.getLayoutParams();
                        int densityInt = (int) (600 * PremiumSeriesM3u.this.displayMetrics.density);
                        layoutParams.leftMargin = densityInt;
                        PremiumSeriesM3u.this.loadingBar.setLayoutParams(layoutParams);
                        PremiumSeriesM3u.this.loadingText.setPadding((int) (600 * PremiumSeriesM3u.this.displayMetrics.density), 0, 0, 0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PremiumSeriesM3u.this.loadingBar.getLayoutParams();
                    int densityInt = (int) (300 * PremiumSeriesM3u.this.displayMetrics.density);
                    layoutParams.leftMargin = densityInt;
                    PremiumSeriesM3u.this.loadingBar.setLayoutParams(layoutParams);
                    PremiumSeriesM3u.this.loadingText.setPadding((int) (300 * PremiumSeriesM3u.this.displayMetrics.density), 0, 0, 0);
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PremiumSeriesM3u.this.catList.setSelection(0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        int count = PremiumSeriesM3u.this.categoryNames.size();
                        PremiumSeriesM3u.this.catList.setSelection(count - 1);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }
                // Nothing here is consumed, so the list still performs its default navigation for
                // these keys.
                return false;
            }
        });

        chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Drops the click that can arrive right after a long press.
                if (PremiumSeriesM3u.this.itemLongPressed) {
                    return;
                }
                pausePlayer(PremiumSeriesM3u.this);
                // detailsFragment is shown in the details container again, if it exists.
                if (detailsFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                    fragmentTransaction.replace(R.id.fragment_container_details, detailsFragment);
                    fragmentTransaction.commit();

                }

                // Button labels are read fresh from the favourites and watch later stores for the
                // clicked row before the details panel opens.
                if (favoriteStore.containsSeries(String.valueOf(seriesList.get(position).getSeriesId()), PortalUtils.portalUserId)) {
                    favouriteButton.setText(getString(R.string.remove_fav));
                } else {
                    favouriteButton.setText(getString(R.string.add_to_my_collection));
                }
                if (watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(seriesList.get(position).getSeriesId()))) {
                    watchLaterButton.setText(getString(R.string.scheduled));
                } else {
                    watchLaterButton.setText(getString(R.string.watch_later));
                }
                playButton.setVisibility(View.VISIBLE);
                watchLaterButton.setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.VISIBLE);
                // Swaps the grid for the details panel and puts focus on the play button. The back
                // key in onKeyDown reverses this.
                detailLayout.setVisibility(View.VISIBLE);
                moviesLayout.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                playButton.requestFocus();
            }
        });

        chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // Each grid selection records the row and clears the details at once. Heavier
                    // loading waits for seriesTimerRunnable.
                    selectedSeries = seriesList.get(pos);

                    // Search appears only in categories after Watch Later, where rows come from
                    // portal data rather than local stores.
                    if (selectedCategory > 2) {
                        searchEdit.setEnabled(true);
                        searchEdit.setVisibility(View.VISIBLE);
                    }


                    selectedPosition = pos;
                    pausePlayer(PremiumSeriesM3u.this);
                    // The count is one-based. Selecting position 4 of 20 rows shows "( 5/20 )".
                    channelsCount.setText("( " + String.valueOf(pos + 1) + "/" + seriesList.size() + " )");

                    clearDetails(PremiumSeriesM3u.this);
                    if (selectedSeries != null) {

                        movieName.setVisibility(View.VISIBLE);

                        movieName.setText(selectedSeries.getName());

                        try {

                            // A null cover leaves the background unchanged. An empty one falls
                            // back to the setting colour.
                            if (selectedSeries.getCover() != null) {
                                if (selectedSeries.getCover().isEmpty()) {
                                    PremiumSeriesM3u.this.rootLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesM3u.this, R.color.colorSettingBackground));
                                } else {
                                    // The cover is rendered at only 3 by 5 pixels. Stretched over
                                    // the root layout it gives a colour wash that fits the artwork
                                    // rather than a picture.
                                    RequestBuilder<Drawable> builder = Glide.with(PremiumSeriesM3u.this).load(selectedSeries.getCover()).override(3, 5).centerCrop();
                                    CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {

                                            PremiumSeriesM3u.this.rootLayout.setBackground(drawable);
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable drawable) {

                                            PremiumSeriesM3u.this.rootLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable drawable) {

                                            // The fallback colour shows while the cover loads, so
                                            // the previous series' backdrop does not linger.
                                            PremiumSeriesM3u.this.rootLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {

                                        }
                                    };
                                    builder.into(target);


                                }
                            }

                        } catch (Exception e) {
                            PremiumSeriesM3u.this.rootLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesM3u.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }

                    }

                    // The same debounce as for categories, with a 300 ms first delay. Details load
                    // only once selection has been quiet for more than 500 ms.
                    if (contentSampleImage.getVisibility() == View.VISIBLE) {
                        lastSelectTime = SystemClock.uptimeMillis();
                    } else {
                        seriesLoaded = false;
                        new Handler().postDelayed(PremiumSeriesM3u.this.seriesTimerRunnable, 300);
                        lastSelectTime = SystemClock.uptimeMillis();
                        contentSampleImage.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        chanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // The flag is raised for 700 ms so that onItemClick ignores the click that a long
                // press can produce.
                PremiumSeriesM3u.this.itemLongPressed = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PremiumSeriesM3u.this.itemLongPressed = false;
                    }
                }, 700);

                // In Favorite, History and Watch Later, a long press removes the row from that
                // store and reloads the whole list from it, so positions stay in step with the
                // store.
                if (selectedCategory == 1) {
                    favoriteStore.deleteSeriesChannel(seriesList.get(pos), PortalUtils.portalUserId);
                    seriesList.clear();
                    seriesList.addAll(favoriteStore.getSeriesChannels(PortalUtils.portalUserId));
                    channelAdapter.notifyDataSetChanged();

                    Toast.makeText(PremiumSeriesM3u.this, "Series Removed from favorites", Toast.LENGTH_SHORT).show();
                } else if (selectedCategory == 2) {
                    historyStore.deleteSeriesChannels(seriesList.get(pos), PortalUtils.portalUserId);
                    seriesList.clear();
                    seriesList.addAll(historyStore.loadSeriesChannels(PortalUtils.portalUserId));
                    Toast.makeText(PremiumSeriesM3u.this, "Series Removed From History", Toast.LENGTH_SHORT).show();
                    channelAdapter.notifyDataSetChanged();
                } else if (selectedCategory == 3) {
                    watchLaterStore.removeChannel(seriesList.get(pos), PortalUtils.portalUserId);
                    seriesList.clear();
                    seriesList.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    channelAdapter.notifyDataSetChanged();
                    Toast.makeText(PremiumSeriesM3u.this, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
                } else {
                    // In other categories a long press instead opens a small dialog with favourite
                    // and watch later actions, labelled from the current store state. The share
                    // and external player buttons are hidden.
                    try {
                        final Dialog dialog = new Dialog(PremiumSeriesM3u.this);
                        LayoutInflater inflater = LayoutInflater.from(PremiumSeriesM3u.this);
                        View view1 = inflater.inflate(R.layout.long_press_dialog, null);

                        RelativeLayout parentLayout = (RelativeLayout) view1.findViewById(R.id.long_press_dialog_root);

                        Button favourite_btn = (Button) view1.findViewById(R.id.favourite_btn);
                        if (favoriteStore.containsSeries(String.valueOf(seriesList.get(pos).getSeriesId()), PortalUtils.portalUserId)) {
                            favourite_btn.setText("Favorited");
                        } else {
                            favourite_btn.setText("Favorite");
                        }
                        Button share_btn = (Button) view1.findViewById(R.id.share_btn);
                        Button watch_later_btn = (Button) view1.findViewById(R.id.watch_later_btn);
                        if (watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(seriesList.get(pos).getSeriesId()))) {
                            watch_later_btn.setText("Scheduled");
                        } else {
                            watch_later_btn.setText("Watch Later");
                        }
                        Button external_btn = (Button) view1.findViewById(R.id.external_player_btn);
                        external_btn.setVisibility(View.GONE);
                        share_btn.setVisibility(View.GONE);

                        // The dialog is sized at 160 by 120 dp. At density 1.5 that is 240 by 180
                        // px.
                        float widthDp = 80;
                        int widthPx = (int) (widthDp * 2 * displayMetrics.density);
                        float heightDp = 60;
                        int heightPx = (int) (heightDp * 2 * displayMetrics.density);
                        parentLayout.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view1);

                        try {

                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Both action listeners get the row position and the dialog, so they can
                        // act on seriesList and then dismiss the dialog.
                        watch_later_btn.setOnClickListener(new WatchLaterClickListener4(pos, dialog, PremiumSeriesM3u.this));
                        favourite_btn.setOnClickListener(new PremiumSeriesDismissClickListener(pos, dialog, PremiumSeriesM3u.this));
                        share_btn.setOnClickListener(new DismissDialogOnClickListener(dialog));

                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                return false;
            }
        });
        youtubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        trailerLayout = (RelativeLayout) findViewById(R.id.trailer_layot);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        ImageView durationIcon = (ImageView) findViewById(R.id.duration_icon);
        ImageView genresIcon = (ImageView) findViewById(R.id.genres_icon);

        // Ties the player view to a lifecycle through YouTubeLifecycleHelper.
        YouTubeLifecycleHelper.attach(youtubePlayerView);

        youtubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {


            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);

                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The player is usable only after onReady. Until then volumeRunnable and
                // pausePlayer do nothing because videoPlayer is null.
                videoPlayer = youTubePlayer;
            }
        });
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // Categories are requested only when a network is connected. Otherwise the user gets a
        // toast and the list stays empty.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            String token = PortalUtils.stalkerDeviceId;
            String token2 = PortalUtils.portalUserId;
            String stalkerSerial = PortalUtils.stalkerSerial;
            Call<String> call = PortalUtils.buildRetrofit(token).create(ApiService.class).getSeriesCategories(token2, stalkerSerial);
            // The shared category list is emptied before the request, so the callback fills it
            // from scratch.
            M3uChannelManager.seriesCategories.clear();
            call.enqueue(new SeriesCategoriesCallback(PremiumSeriesM3u.this));
        } else {
            Toast.makeText(this, "Make sure Your Device has stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Up from the grid goes to the search field, and right from the category list goes to the
        // grid.
        chanList.setNextFocusUpId(R.id.searchedit);
        catList.setNextFocusRightId(R.id.chan_list);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus pauses the trailer, clears the hint and fires the search request.
                if (hasFocus) {

                    pausePlayer(PremiumSeriesM3u.this);
                    PremiumSeriesM3u.this.searchEdit.setHint("");

                    m3usearchList(PremiumSeriesM3u.this);
                } else {

                    // Losing focus restores the hint when the field is empty and drops any pending
                    // search callbacks.
                    if (ViewHelpers.isTextEmpty(PremiumSeriesM3u.this.searchEdit)) {
                        PremiumSeriesM3u.this.searchEdit.setHint(PremiumSeriesM3u.this.getString(R.string.search));

                    }
                    PremiumSeriesM3u.this.searchHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // The home key monitor is unregistered in onDestroy.
        homekey = new HomeKeyMonitor(this);
        AppExitCallback5 onHomeKeyPressListener = new AppExitCallback5(this);
        homekey.setListener(onHomeKeyPressListener);
        homekey.register();

        // These three actions cover Wi-Fi and general connectivity changes for networkReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each style key stores the new series style, opens that style's screen and finishes this
        // one.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_classic));
            Intent intent = new Intent(this, ClassicSeriesM3u.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_normal));
            Intent intent = new Intent(this, NormalSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(this, FormalSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.handleF4Key(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the details panel is open, back restores the grid after a 10 ms delay and
            // removes detailsFragment.
            if (detailLayout.getVisibility() == View.VISIBLE) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moviesLayout.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                        chanList.requestFocus();
                        if (detailsFragment != null) {

                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                            fragmentTransaction.remove(detailsFragment);
                            fragmentTransaction.commit();

                        }
                    }
                }, 10);

            }
            // Back returns here before reaching the shared super call at the end.
            return false;

        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up from the top row (positions 0 to 6) moves to the search field. Lower rows fall
            // through to normal grid movement.
            if (moviesLayout.getVisibility() == View.VISIBLE) {
                int selectedItem = chanList.getSelectedItemPosition();
                if (selectedItem < 7) {


                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                }
            }

        }

        // Key code 10082 and the settings key open the settings screen. Key code 10088 opens it
        // with a "portal" extra naming the edit groups item.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }


        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        // F5 opens live TV in the stored style. The screen class set depends on whether the portal
        // type is Stalker, and this screen finishes afterwards.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getLiveTvStyle(this);

                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String style = SettingsStore.getLiveTvStyle(this);

                if (style.equals(getString(R.string.tv_style_classic))) {

                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (style.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (style.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }

            }
            finish();


        }
        // F6 opens movies the same way, choosing between the Stalker and M3u screen classes from
        // the stored movies style.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getMoviesStyle(this);
                if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);

                }
                startActivity(intent);


            } else {
                String style = SettingsStore.getMoviesStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
                startActivity(intent);

            }
            finish();
        }
        // F8 opens the normal radio player when that style is stored and the other radio screen
        // otherwise.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String style = SettingsStore.getRadioStyle(this);
            if (style.equalsIgnoreCase(getString(R.string.radio_style_normal))) {

                Intent intent = new Intent(this, NormalRadioPlayerActivity.class);

                startActivity(intent);
            } else {
                Intent intent = new Intent(this, RadioPlayerActivity.class);
                startActivity(intent);
            }
            finish();

        }

        // Because && binds tighter than ||, any bookmark key event matches. It selects index 2,
        // the History category.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && catList.hasFocus()) {

            int index = 2;
            catList.setSelection(index);
        }
        // Keys not returned earlier still reach the framework, including those that have already
        // started another activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds seasonInfos from seriesInfoJson. There is one SeasonInfo per key of the "episodes"
     * object, numbered 1, 2, 3 … in the order keys() yields them.
     */
    public static void parseSeasons(PremiumSeriesM3u m3uSeries) {
        try {
            m3uSeries.seasonInfos.clear();
            JSONObject jObject = new JSONObject(m3uSeries.seriesInfoJson);
            // Fails early when the series info has no "seasons" array
            jObject.getJSONArray("seasons");

            // A missing "episodes" object throws. The catch then leaves seasonInfos empty.
            JSONObject jsonObjectForEpisodes = jObject.getJSONObject("episodes");
            if (m3uSeries.seasonInfos.size() == 0) {
                int count = 0;
                Iterator<String> keys = jsonObjectForEpisodes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    count = count + 1;
                    // The episode count is the length of that key's array. For example, episodes
                    // {"1":[a,b,c],"2":[d]} gives SeasonInfo(1, 3, "Season 1") and SeasonInfo(2,
                    // 1, "Season 2").
                    SeasonInfo seasonInfo = new SeasonInfo(count, jsonObjectForEpisodes.getJSONArray(key).length(), "Season " + key);
                    m3uSeries.seasonInfos.add(seasonInfo);
                }
            }


        } catch (Exception e) {
            // Any parse failure leaves whatever seasons were added before it and is only logged.
            e.printStackTrace();
        }

    }

    /**
     * Merges the saved category order for this portal user with the portal's current categories,
     * then puts the five fixed entries in front. The result is written both to categoryStore and
     * to categoryNames.
     */
    public static void loadCategoryNames(PremiumSeriesM3u m3uSeries) {
        try {
            // Hidden categories are rows in the "seriesptable" table, stored as the portal user id
            // followed by the category name.
            CategoryDatabase hiddenStore = new CategoryDatabase(m3uSeries);
            m3uSeries.categoryStore = new SeriesCategoryDb(m3uSeries);
            Vector<String> savedCategories = m3uSeries.categoryStore.getCategories(PortalUtils.portalUserId);
            // With nothing saved, the portal's categories are stored in their own order.
            if (savedCategories.isEmpty()) {
                m3uSeries.categoryNames.clear();
                m3uSeries.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String name : M3uChannelManager.getSeriesCategoriesString()) {
                    m3uSeries.categoryStore.addCategory(name, PortalUtils.portalUserId);
                    m3uSeries.categoryNames.add(name);
                }
            } else {
                m3uSeries.adultCategoryNames.clear();
                m3uSeries.categoryNames.clear();
                m3uSeries.hiddenCategoryNames.clear();
                // Saved names that no longer exist on the portal are dropped unless hidden
                for (String name : savedCategories) {
                    // A saved name that is missing from the portal is kept only when it is hidden.
                    // It then goes into hiddenCategoryNames instead of being deleted.
                    if (!M3uChannelManager.getSeriesCategoriesString().contains(name)) {
                        if (!hiddenStore.getTableEntries("seriesptable").contains(PortalUtils.portalUserId + name)) {
                            m3uSeries.categoryStore.deleteCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        m3uSeries.hiddenCategoryNames.add(name);
                    }
                }
                // Re-reads the store after the deletions and rewrites it in the same order, so the
                // saved order has no gaps.
                savedCategories.clear();
                savedCategories.addAll(m3uSeries.categoryStore.getCategories(PortalUtils.portalUserId));
                m3uSeries.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String name : savedCategories) {
                    m3uSeries.categoryStore.addCategory(name, PortalUtils.portalUserId);
                }
                // New portal categories are appended, adult ones last
                for (String name : M3uChannelManager.getSeriesCategoriesString()) {
                    if (!savedCategories.contains(name)) {
                        // A name containing "adult" in any letter case is held back and appended
                        // after all other new categories.
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                            m3uSeries.categoryStore.addCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        m3uSeries.adultCategoryNames.add(name);
                    }
                }
                for (String name : m3uSeries.adultCategoryNames) {
                    m3uSeries.categoryStore.addCategory(name, PortalUtils.portalUserId);
                }
                // categoryNames is then the stored order minus hidden names. Hidden table entries
                // are matched by removing the user id from each entry.
                m3uSeries.categoryNames.addAll(m3uSeries.categoryStore.getCategories(PortalUtils.portalUserId));
                for (String name : m3uSeries.hiddenCategoryNames) {
                    m3uSeries.categoryNames.remove(name);
                }
                for (String entry : hiddenStore.getTableEntries("seriesptable")) {
                    m3uSeries.categoryNames.remove(entry.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The fixed entries shift every stored name up by five. Stored [Drama, Comedy] becomes
            // [Newly Added, Favorite, History, Watch Later, All, Drama, Comedy], and Drama sits at
            // index 5.
            m3uSeries.categoryNames.add(0, "Newly Added");
            m3uSeries.categoryNames.add(1, "Favorite");
            m3uSeries.categoryNames.add(2, "History");
            m3uSeries.categoryNames.add(3, "Watch Later");
            m3uSeries.categoryNames.add(4, "All");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the selected category when it is a custom series category. It removes the name from
     * the list on the UI thread, then deletes its rows, its definition and its saved-order entry.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<String> customCats = PremiumSeriesM3u.this.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId);
            if (customCats.contains(PremiumSeriesM3u.this.categoryNames.get(PremiumSeriesM3u.this.selectedCategory))) {
                // Only the first category matching the name is deleted.
                CustomCategories customCat = (CustomCategories) PremiumSeriesM3u.this.customCategoryStore.findCategories(PremiumSeriesM3u.this.categoryNames.get(PremiumSeriesM3u.this.selectedCategory), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                final int removedIndex = PremiumSeriesM3u.this.selectedCategory;
                // Index captured before the hop, because the list change must happen on the UI
                // thread where the adapter reads it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PremiumSeriesM3u.this.categoryNames.remove(removedIndex);
                        PremiumSeriesM3u.this.categoryAdapter.notifyDataSetChanged();
                    }
                });
                PremiumSeriesM3u.this.seriesStore.deleteSeriesByCategory(String.valueOf(customCat.getId()));
                ErrorLogger.removeCategory(customCat, PremiumSeriesM3u.this.customCategoryStore);
                PremiumSeriesM3u.this.categoryStore.deleteCategory(customCat.getCat_name(), PortalUtils.portalUserId);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void c) {
            PremiumSeriesM3u.this.categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(categoryTimerRunnable, 100);
            Toast.makeText(PremiumSeriesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(c);
        }
    }

    /**
     * Fires once 500 ms have passed since the last category selection, then fills the grid for
     * selectedCategory. Until then it reposts itself every 100 ms unless stopRequested is set.
     */
    public Runnable categoryTimerRunnable = new Runnable() {
        @Override
        public void run() {


            if (SystemClock.uptimeMillis() - lastDelayTime > 500) {
                stopRequested = true;
                sampleImage.setVisibility(View.GONE);
                catName.setText(categoryNames.get(selectedCategory));
                // Newly Added shows recentSeries. While the catalogue has not loaded, it shows the
                // loading indicator and an empty grid instead.
                if (selectedCategory == 0) {
                    chanList.setVisibility(View.VISIBLE);
                    catName.setText("Newly Added");
                    if (allSeries.size() == 0 && loadingFlag) {
                        chanList.setVisibility(View.VISIBLE);
                        seriesList.clear();
                        allSeriesList.clear();
                        channelAdapter.notifyDataSetChanged();


                        loadingText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
                        int densityInt = (int) (300 * displayMetrics.density);
                        layoutParams.leftMargin = densityInt;
                        loadingBar.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);

                        selectedSeries = null;
                        // With selectedSeries null, the series timer only marks loading done and
                        // requests no details.
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        seriesList.clear();
                        allSeriesList.clear();
                        seriesList.addAll(recentSeries);
                        allSeriesList.addAll(recentSeries);
                        channelsCount.setText("( 1 / " + seriesList.size() + " )");
                        channelAdapter.notifyDataSetChanged();

                        // An empty result returns before scheduling details, so the previous
                        // detail state stays cleared.
                        if (seriesList.size() <= 0) {
                            return;
                        }
                        selectedSeries = seriesList.get(0);
                        new Handler().postDelayed(seriesTimerRunnable, 100);

                    }

                } else if (selectedCategory == 4) {
                    chanList.setVisibility(View.VISIBLE);
                    catName.setText("All");
                    if (allSeries.size() == 0 && loadingFlag) {

                        seriesList.clear();
                        allSeriesList.clear();
                        channelAdapter.notifyDataSetChanged();


                        loadingText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingBar.getLayoutParams();
                        int densityInt = (int) (300 * displayMetrics.density);
                        layoutParams.leftMargin = densityInt;
                        loadingBar.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);

                        selectedSeries = null;
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        seriesList.clear();
                        allSeriesList.clear();
                        seriesList.addAll(allSeries);
                        allSeriesList.addAll(allSeries);
                        channelsCount.setText("( 1 / " + seriesList.size() + " )");
                        channelAdapter.notifyDataSetChanged();

                        if (seriesList.size() <= 0) {
                            return;
                        }
                        selectedSeries = seriesList.get(0);
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    }
                } else if (selectedCategory == 1) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    chanList.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    seriesList.clear();
                    seriesList.addAll(favoriteStore.getSeriesChannels(PortalUtils.portalUserId));
                    catName.setText("Favorite");
                    channelsCount.setText("( 1 /" + seriesList.size() + " )");
                    if (seriesList.size() > 0) {
                        selectedSeries = seriesList.get(0);
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    } else {
                        selectedSeries = null;
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    }


                    channelAdapter.notifyDataSetChanged();
                } else if (selectedCategory == 2) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    chanList.setVisibility(View.VISIBLE);
                    seriesList.clear();
                    seriesList.addAll(historyStore.loadSeriesChannels(PortalUtils.portalUserId));
                    catName.setText("History");
                    channelsCount.setText("( 1 /" + seriesList.size() + " )");
                    // History and Watch Later are reversed, so the rows the store returns last
                    // come first. The count label is set before the reversal, which does not
                    // change the size.
                    Collections.reverse(seriesList);
                    if (seriesList.size() > 0) {
                        selectedSeries = seriesList.get(0);
                        new Handler().postDelayed(seriesTimerRunnable, 100);

                    } else {
                        selectedSeries = null;
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    }

                    channelAdapter.notifyDataSetChanged();
                } else if (selectedCategory == 3) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    chanList.setVisibility(View.VISIBLE);
                    seriesList.clear();
                    seriesList.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    catName.setText("Watch Later");
                    channelsCount.setText("( 1 /" + seriesList.size() + " )");
                    Collections.reverse(seriesList);
                    if (seriesList.size() > 0) {
                        selectedSeries = seriesList.get(0);
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    } else {
                        selectedSeries = null;
                        new Handler().postDelayed(seriesTimerRunnable, 100);
                    }

                    channelAdapter.notifyDataSetChanged();


                } else {
                    // A name that belongs to a custom series category loads its rows from
                    // seriesStore, using the first category definition with that name.
                    if (customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategory))) {
                        loadingText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);

                        searchEdit.setVisibility(View.GONE);
                        seriesList.clear();
                        CustomCategories customCat = (CustomCategories) customCategoryStore.findCategories(categoryNames.get(selectedCategory), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                        seriesList.addAll(seriesStore.getSeriesChannels(PortalUtils.portalUserId, String.valueOf(customCat.getId()), PortalUtils.portalType));
                        chanList.setVisibility(View.VISIBLE);
                        channelsCount.setText("( 1 /" + seriesList.size() + " )");
                        if (seriesList.size() > 0) {
                            selectedSeries = seriesList.get(0);
                            new Handler().postDelayed(seriesTimerRunnable, 100);

                        } else {
                            selectedSeries = null;
                            new Handler().postDelayed(seriesTimerRunnable, 100);
                        }

                        if (channelAdapter == null) {
                            channelAdapter = new PremiumSeriesM3u.SeriesAdapter(PremiumSeriesM3u.this, seriesList);

                            PremiumSeriesM3u.this.chanList.setAdapter(channelAdapter);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                        }
                    } else {


                        loadingText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        // Any other name is a portal category. Its rows come from the network
                        // through loadCategory. A name the manager does not know leaves the grid
                        // as it is.
                        SeriesCategory category = M3uChannelManager.getNamedSeriesCategory(categoryNames.get(selectedCategory));

                        if (category != null) {

                            seriesList.clear();
                            if (channelAdapter != null) {
                                channelAdapter.notifyDataSetChanged();
                            }
                            currentCategory = category;
                            if (categoryCall != null) {
                                categoryCall.cancel();
                            }
                            PremiumSeriesM3u.this.loadCategory(category);
                        }

                    }
                }
            } else {
                // Not yet quiet: keep polling every 100 ms, unless a previous firing already set
                // stopRequested.
                if (stopRequested) {
                    return;
                }
                new Handler().postDelayed(categoryTimerRunnable, 100);


            }
        }
    };


    /**
     * Requests one portal category's series and appends them to seriesList. On the first call it
     * also removes the startup overlay and its timeout runnable.
     */
    public void loadCategory(final SeriesCategory category) {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            try {
                handler.removeCallbacks(loadingRunnable);
                loadingLayout.setVisibility(View.GONE);
                PortalUtils.dismissLoadingDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!useForMore) {
                arrowUp.setVisibility(View.VISIBLE);
            }
            topStrip.setVisibility(View.VISIBLE);
        }
        String token = PortalUtils.portalUserId;
        String stalkerSerial = PortalUtils.stalkerSerial;
        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);

        // Stored in categoryCall so a later selection can cancel it before it returns.
        categoryCall = apiService.getSeries(token, stalkerSerial, "get_series", category.getCatId());
        Call<String> call = categoryCall;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // The search copy is reset on every response, even a stale one.
                    PremiumSeriesM3u.this.allSeriesList.clear();

                    // A newer category was selected meanwhile: load that one instead
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        PremiumSeriesM3u.this.loadCategory(currentCategory);
                        return;
                    }

                    // If the user moved to Favorite, History or Watch Later meanwhile, the
                    // response is ignored and the local list stays.
                    if (selectedCategory != 1 && selectedCategory != 2 && selectedCategory != 3) {
                        chanList.setVisibility(View.VISIBLE);
                        String json = response.body();
                        Gson gson = new Gson();
                        // Rows are appended to seriesList, which the caller emptied before the
                        // request. allSeriesList then mirrors it for search.
                        seriesList.addAll(gson.fromJson(json, new SeriesChannelListType().getType()));
                        allSeriesList.addAll(seriesList);


                        if (seriesList.size() > 0) {
                            selectedSeries = seriesList.get(0);
                            new Handler().postDelayed(seriesTimerRunnable, 100);
                        } else {
                            selectedSeries = null;
                            new Handler().postDelayed(seriesTimerRunnable, 100);
                        }
                        channelsCount.setText("( 1 / " + seriesList.size() + " )");

                        if (channelAdapter == null) {
                            channelAdapter = new PremiumSeriesM3u.SeriesAdapter(PremiumSeriesM3u.this, seriesList);

                            PremiumSeriesM3u.this.chanList.setAdapter(channelAdapter);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                            chanList.invalidate();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("error", String.valueOf(t.getMessage()));

            }
        });

    }

    /**
     * Fires once 500 ms have passed since the last grid selection. It cancels in-flight info and
     * detail calls and requests information for selectedSeries.
     */
    public Runnable seriesTimerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - lastSelectTime > 500) {
                    seriesLoaded = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {

                        if (seriesInfoCall != null) {
                            seriesInfoCall.cancel();
                        }
                        if (tvCall != null) {
                            tvCall.cancel();
                        }

                        PremiumSeriesM3u.loadSeriesInfo(PremiumSeriesM3u.this, selectedSeries);
                    }
                } else {
                    // Reposts every 100 ms until the quiet period is reached.
                    if (!seriesLoaded) {
                        new Handler().postDelayed(seriesTimerRunnable, 100);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };


    /**
     * Empties and hides every detail field, so one series' text or logo never shows beside
     * another.
     */
    public static void clearDetails(PremiumSeriesM3u m3uSeries) {
        m3uSeries.movieName.setText("");
        m3uSeries.tagLine.setText("");
        m3uSeries.description.setText("");
        m3uSeries.imgRating.setText("");
        m3uSeries.genresText.setText("");
        m3uSeries.durationText.setText("");
        m3uSeries.year.setText("");

        m3uSeries.titleLogo.setImageDrawable(null);
        m3uSeries.movieBackdrop.setImageDrawable(null);
        m3uSeries.description.setVisibility(View.INVISIBLE);


        m3uSeries.imgRating.setVisibility(View.INVISIBLE);
        m3uSeries.tagLine.setVisibility(View.INVISIBLE);
        m3uSeries.tmdbIcon.setVisibility(View.INVISIBLE);
        m3uSeries.ratingLayout.setVisibility(View.INVISIBLE);
        m3uSeries.titleLogo.setVisibility(View.INVISIBLE);
    }


    /**
     * Requests series information. The call is stored on the activity so the next selection can
     * cancel it.
     */
    public static void loadSeriesInfo(PremiumSeriesM3u m3uSeries, SeriesChannels selectedSeries) {
        String token = PortalUtils.stalkerDeviceId;
        String token2 = PortalUtils.portalUserId;
        String stalkerSerial = PortalUtils.stalkerSerial;
        ApiService apiService = PortalUtils.buildRetrofit(token).create(ApiService.class);
        m3uSeries.seriesInfoCall = apiService.getSeriesInfo(token2, stalkerSerial, selectedSeries.getSeriesId());
        m3uSeries.seriesInfoCall.enqueue(new SeriesInfoCallback(m3uSeries, selectedSeries));


    }


    /**
     * Requests TV details by name and id from the apiUrl service. tvCall is stored so
     * seriesTimerRunnable can cancel it.
     */
    public static void loadTvLinks(PremiumSeriesM3u m3uSeries, String movieName, String id) {
        String token = PortalUtils.apiUrl;

        ApiService apiService = PortalUtils.buildRetrofit(token).create(ApiService.class);
        m3uSeries.tvCall = apiService.getTmdbDetails("tv", movieName, id);
        m3uSeries.tvCall.enqueue(new TmdbDetailsCallback(m3uSeries, movieName, id));
    }


    /**
     * Labels a d/M/yyyy date by its day count from today as returned by utils. 0 gives Today, 1
     * Yesterday, and 2 to 7 Last Week. Any other count gives the month name and year. An empty
     * input returns "".
     */
    public static String formatDateLabel(PremiumSeriesM3u m3uSeries, String date) {

        String dateStr = "";
        try {
            if (date.isEmpty()) {
                return dateStr;
            } else {
                Calendar calendar = Calendar.getInstance();
                // Today is formatted in the same d/M/yyyy pattern as the input, so
                // getDaysBetweenDates compares like with like.
                SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                String formattedDate = sdf.format(calendar.getTime());

                long dayDifferenceCount = m3uSeries.utils.getDaysBetweenDates(date, formattedDate);
                if (dayDifferenceCount == 0) {
                    return "Today";
                } else if (dayDifferenceCount == 1) {
                    return "Yesterday";
                } else if (dayDifferenceCount == 2) {
                    // Counts 2 through 7 all map to "Last Week". For example, a count of 5 gives
                    // "Last Week".
                    return "Last Week";
                } else if (dayDifferenceCount == 3) {
                    return "Last Week";
                } else if (dayDifferenceCount == 4) {
                    return "Last Week";
                } else if (dayDifferenceCount == 5) {
                    return "Last Week";
                } else if (dayDifferenceCount == 6) {
                    return "Last Week";
                } else if (dayDifferenceCount == 7) {
                    return "Last Week";
                } else {
                    try {
                        // An input that cannot be parsed returns the literal "month". Other
                        // exceptions end in "".
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
                        Date givenDate = sdf.parse(date);
                        Calendar gregcal = Calendar.getInstance();
                        gregcal.setTime(givenDate);
                        return dateFormat.format(gregcal.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return "month";
                    }
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dateStr;
    }


    /**
     * Sends the landing URL to the search service. PremiumSeriesSearchCallback receives this
     * activity to handle the answer.
     */
    public static void m3usearchList(PremiumSeriesM3u m3uSeries) {
        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class);
        apiService.search(PortalUtils.landingUrl).enqueue(new PremiumSeriesSearchCallback(m3uSeries));
    }

    /**
     * Colours a watched-progress ring by percentage: 0 or less uses the default track colour, 1 to
     * 30 red, 31 to 70 yellow, and above 70 green. For example, 45 gives yellow.
     */
    public static void updateProgressColor(PremiumSeriesM3u premiumSeriesM3u, CircularProgressIndicator progressBar, int progress) {
        try {
            if (progress <= 0) {
                progressBar.setTrackColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageDefaultTrack));
                progressBar.setIndicatorColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageDefaultTrack));
            } else if (progress > 0 && progress <= 30) {
                progressBar.setTrackColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageRed));
                progressBar.setIndicatorColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageRedLight));

            } else if (progress > 30 && progress <= 70) {
                progressBar.setTrackColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageYellow));
                progressBar.setIndicatorColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageYellowLight));
            } else {
                progressBar.setTrackColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageGreen));
                progressBar.setIndicatorColor(ContextCompat.getColor(premiumSeriesM3u, R.color.colorPercentageGreenLight));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * In a custom series category this deletes the row at selectedItem from seriesStore. Elsewhere
     * it toggles the row's favourite state and relabels the favourite button.
     */
    public static void handleItemAction(PremiumSeriesM3u moviesM3u, int selectedItem) {
        try {

            if (moviesM3u.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(moviesM3u.categoryNames.get(moviesM3u.selectedCategory))) {
                SeriesChannels vod = moviesM3u.seriesList.get(selectedItem);
                String vodId = String.valueOf(vod.getSeriesId());
                int deletedRow = moviesM3u.seriesStore.deleteSeries(vodId).intValue();
                if (deletedRow > 0) {
                    // The selectedSeries object is removed, not the index, and only when the store
                    // reports at least one deleted row.
                    moviesM3u.seriesList.remove(moviesM3u.selectedSeries);
                    Toast.makeText(moviesM3u, "Channel Deleted....", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(moviesM3u, "Channel Not Deleted....", Toast.LENGTH_SHORT).show();
                }

                moviesM3u.channelAdapter.notifyDataSetChanged();
                moviesM3u.chanList.invalidate();
            } else {

                try {

                    // The label flips to match the new state. The grid refreshes so the favourite
                    // badge updates.
                    if (!moviesM3u.favoriteStore.containsSeries(String.valueOf(moviesM3u.seriesList.get(selectedItem).getSeriesId()), PortalUtils.portalUserId)) {
                        moviesM3u.favoriteStore.insertSeriesChannel(moviesM3u.seriesList.get(selectedItem), PortalUtils.portalUserId);
                        Toast.makeText(moviesM3u, "Added To Favourite", Toast.LENGTH_SHORT).show();
                        favouriteButton.setText(moviesM3u.getString(R.string.remove_fav));

                    } else {
                        moviesM3u.favoriteStore.deleteSeriesChannel(moviesM3u.seriesList.get(selectedItem), PortalUtils.portalUserId);
                        Toast.makeText(moviesM3u, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        favouriteButton.setText(moviesM3u.getString(R.string.add_to_my_collection));
                        // In Favorite, removing a favourite also drops the row from the grid.
                        if (moviesM3u.selectedCategory == 1) {
                            moviesM3u.seriesList.remove(selectedItem);
                        }
                    }
                    moviesM3u.channelAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Pauses the trailer, restores the info panel and cancels any pending volumeRunnable. Nothing
     * happens before the player is ready.
     */
    public static void pausePlayer(PremiumSeriesM3u seriesM3u) {
        try {
            if (seriesM3u.videoPlayer != null) {
                seriesM3u.videoPlayer.pause();
                seriesM3u.youtubePlayerView.setVisibility(View.GONE);
                seriesM3u.trailerLayout.setVisibility(View.GONE);
                seriesM3u.infoLayout.setVisibility(View.VISIBLE);
                seriesM3u.volumeHandler.removeCallbacks(seriesM3u.volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Asks the service about this device's MAC address. A status of "404" shows the block dialog,
     * and any other non-empty status is logged.
     */
    public void checkBlockage() {
        Call<CheckBlockageResponse> call = PortalUtils.buildGsonRetrofit(PortalUtils.loadingRunnableUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this));
        call.enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // A null body throws here and is caught and logged.
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(PremiumSeriesM3u.this);

                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }

                } catch (Exception e) {
                    Log.d("CHECK_BLOCK", "onResponse: " + e.getMessage());

                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable throwable) {
                Log.d("CHECK_BLOCK", "onFailure: " + throwable.getMessage());
            }
        });

    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service or
     * its list is null.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }

        return false;
    }


    /**
     * The saved locale is applied to the base context before it is attached, so resources resolve
     * in that language.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Grid adapter over the same list object as seriesList. Each cell is drawn from the
     * favourites, watch later and playback stores, which are read on every bind.
     */
    public final class SeriesAdapter extends BaseAdapter {
        public ArrayList<SeriesChannels> list;
        public LayoutInflater inflater;

        public SeriesAdapter(Context context, ArrayList<SeriesChannels> List) {
            list = List;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // A negative position returns null instead of throwing.
            if (position < 0) {
                return null;
            }
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Views are recycled. Each badge is therefore set in both branches below, so a reused
            // cell never keeps the previous row's state.
            if (view == null) {
                view = inflater.inflate(R.layout.formal_series_list_layout, parent, false);
            }


            ImageView image = (ImageView) view.findViewById(R.id.movie_logo);
            TextView label = (TextView) view.findViewById(R.id.label);
            TextView pubDate = (TextView) view.findViewById(R.id.pub_date);
            TextView rating = (TextView) view.findViewById(R.id.rating);


            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            ImageView newIcon = (ImageView) view.findViewById(R.id.new_icon);
            CircularProgressIndicator watchedProgress = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar);
            TextView movieWatchedPercentage = (TextView) view.findViewById(R.id.movie_percentage);


            try {
                SeriesChannels ptmChannel;
                ptmChannel = list.get(position);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                if (watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(ptmChannel.getSeriesId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                // The "new" badge depends on the category title text, not on the series itself.
                if (PremiumSeriesM3u.this.catName.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                try {
                    label.setText(ptmChannel.getName());

                    // The cover loads with a placeholder for both loading and error.
                    // TextVisibilityListener receives the label view.
                    Glide.with(PremiumSeriesM3u.this)
                            .load(ptmChannel.getCover())
                            .placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .listener(new TextVisibilityListener(label))
                            .into(image);
                    rating.setText(ptmChannel.getRating());

                } catch (Exception ex) {
                    Log.e("series_adapter_exp", ex.getMessage());
                    ex.printStackTrace();
                }

                if (favoriteStore != null) {
                    if (favoriteStore.containsSeries(String.valueOf(ptmChannel.getSeriesId()), PortalUtils.portalUserId)) {
                        favIcon.setVisibility(View.VISIBLE);
                    } else {
                        favIcon.setVisibility(View.INVISIBLE);
                    }
                }
                if (downloadStore != null) {
                    // Progress is keyed by the portal user id plus the series name. The stored
                    // position and duration are strings parsed as long values.
                    if (downloadStore.getKeys().contains(PortalUtils.portalUserId + ptmChannel.getName())) {

                        int progres = PortalUtils.calculatePercentage(Long.parseLong(downloadStore.getPosition(PortalUtils.portalUserId + ptmChannel.getName())), Long.parseLong(downloadStore.getDuration(PortalUtils.portalUserId + ptmChannel.getName())));
                        watchedProgress.setProgress(progres);
                        movieWatchedPercentage.setText("" + progres);
                        PremiumSeriesM3u.updateProgressColor(PremiumSeriesM3u.this, watchedProgress, progres);
                    } else {
                        watchedProgress.setProgress(0);
                        movieWatchedPercentage.setText("0");
                        PremiumSeriesM3u.updateProgressColor(PremiumSeriesM3u.this, watchedProgress, 0);
                    }

                }


                // The literal "null" last_modified shows a fixed label. Any other value is read as
                // epoch seconds.
                if (ptmChannel.getLast_modified().equals("null")) {
                    pubDate.setText("January 1970");
                } else {
                    Calendar calendar = Calendar.getInstance();
                    TimeZone tz = TimeZone.getDefault();
                    calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date currenTimeZone = (new Date(Long.parseLong(ptmChannel.getLast_modified()) * 1000L));

                    // The date label shows only when it is Today, Yesterday, Last Week or Last
                    // Month. Month-and-year labels hide it.
                    if (!formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone))).equals("Today") && !formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone))).equals("Yesterday") && !formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone))).equals("Last Week") && !formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone))).equals("Last Month")) {
                        pubDate.setVisibility(View.GONE);

                    } else {
                        pubDate.setText(formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone))));
                        pubDate.setVisibility(View.VISIBLE);
                    }

                }

            } catch (Exception ex) {
                // Any failure while binding a row is logged, and the view is still returned.
                AppHelpers.logException(ex, "series_adapter_exp2");
            }

            return view;
        }
    }

    /**
     * Handles keyboard input. A value is appended to the end. "delete_text" removes the character
     * before the cursor, and the cursor then moves to the end.
     */
    @Override
    public void onKey2(String value) {
        try {
            String shareLinkUrl = "";
            if (!value.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + value);
            } else if (PremiumSeriesM3u.this.searchEdit.getSelectionStart() > 0) {
                int selectionStart = searchEdit.getSelectionStart();

                // With "abcd" and the cursor at 2, this keeps "a" and "cd", giving "acd".
                shareLinkUrl = searchEdit.getText().toString().substring(0, selectionStart - 1) +
                        searchEdit.getText().toString().substring(selectionStart, searchEdit.getText().toString().length());

                searchEdit.setText(shareLinkUrl);
            }

            int end = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), end);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }


    /**
     * No action is bound to the keyboard's previous key.
     */
    @Override
    public void onPrevious() {
    }

    /**
     * Closes the keyboard and focuses the first result only when the grid has rows. With an empty
     * grid the keyboard stays open.
     */
    @Override
    public void onNext() {

        if (seriesList.size() > 0) {
            searchDialog.cancel();
            chanList.setSelection(0);
            chanList.requestFocus();
        }


    }

    /**
     * Collects recently published series from allSeries into recentSeries in the background, then
     * lets the category timer refresh Newly Added or All.
     */
    public final class RecentFilterTask extends AsyncTask<Void, Void, Void> {
        public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < allSeries.size(); i++) {
                try {
                    // last_modified holds epoch seconds and is scaled to milliseconds. For
                    // example, 1700000000 becomes 1700000000000. A value that does not parse skips
                    // only that series.
                    Date currenTimeZone = (new Date(Long.parseLong(allSeries.get(i).getLast_modified()) * 1000L));

                    String formattedDate = formatDateLabel(PremiumSeriesM3u.this, utils.getPublishDate(sdf.format(currenTimeZone)));

                    // Matching is by label text, so only Today, Yesterday and Last Week count as
                    // recent.
                    if (formattedDate.toLowerCase().contains("today") || formattedDate.toLowerCase().contains("yesterday") || formattedDate.toLowerCase().contains("last week")) {

                        recentSeries.add(allSeries.get(i));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            loadingFlag = false;
            if (selectedCategory == 0 || selectedCategory == 4) {
                seriesList.clear();
                allSeriesList.clear();
                new Handler().postDelayed(PremiumSeriesM3u.this.categoryTimerRunnable, 500);
            }

            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

        }
    }

    /**
     * Callbacks and the receiver are released before super. Their exceptions are caught so super
     * still runs, and the home key monitor is released after it.
     */
    @Override
    public void onDestroy() {
        try {
            searchHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(loadingRunnable);
            unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
        homekey.unregister();
    }

    /**
     * Redraws the grid on return, so badges re-read the stores after changes made on other
     * screens.
     */
    @Override
    public void onResume() {
        try {

            channelAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Runs the search typed in the keyboard dialog. An empty query restores the category's rows.
     * Otherwise rows of allSeriesList whose names contain the query, ignoring case and outer
     * spaces, are kept.
     */
    @Override
    public void onEnter() {
        searchText = searchEdit.getText().toString();

        if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
            // An empty query outside All reloads the named portal category. If the name is not a
            // portal category, the category timer runs directly to refill it.
            if (!categoryNames.get(selectedCategory).equalsIgnoreCase("All")) {
                SeriesCategory category = M3uChannelManager.getNamedSeriesCategory(catName.getText().toString());
                if (category != null) {
                    seriesList.clear();
                    loadCategory(category);
                } else {
                    categoryTimerRunnable.run();
                }
            } else {

                seriesList.clear();
                seriesList.addAll(allSeries);
                channelAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chanList.setSelection(0);
                        chanList.requestFocus();
                        searchDialog.cancel();
                    }
                }, 1000);
            }
        } else {
            seriesList.clear();


            // The containment test already covers equal names, so any name containing the query is
            // kept. "dark" matches "Dark Matter".
            for (int i = 0; i < allSeriesList.size(); i++) {
                if (allSeriesList.get(i).getName().trim().toLowerCase().contains(searchText.trim().toLowerCase()) || allSeriesList.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchText.trim().toLowerCase())) {
                    seriesList.add(allSeriesList.get(i));
                }
            }
            channelAdapter.notifyDataSetChanged();
            chanList.invalidate();

            // With no match the text is cleared and the keyboard stays open. With matches, focus
            // moves to the first one after 1 s and the keyboard closes.
            if (seriesList.size() == 0) {

                searchEdit.setText("");
                Toast.makeText(PremiumSeriesM3u.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();


            } else {

                searchEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chanList.setSelection(0);
                        chanList.requestFocus();
                        searchDialog.cancel();
                    }
                }, 1000);
            }
        }
    }
}
