package com.torrezo.client;

import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.api.OnAirApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.keyboard.KeyboardDialog;
import app.listeners.AccountProfileCallback3;
import app.listeners.NormalSeriesLongPressListener;
import app.listeners.PosterTarget;
import app.listeners.ProcessKillCallback2;
import app.listeners.SearchFocusListener4;
import app.listeners.SearchKeyListener4;
import app.listeners.SeriesDetailsCallback;
import app.listeners.SeriesGenresCallback2;
import app.listeners.SeriesInfoClickListener;
import app.listeners.SeriesItemClickListener4;
import app.listeners.SeriesItemSelectedListener2;
import app.listeners.SeriesKeyListener3;
import app.listeners.SeriesScrollLoadListener;
import app.listeners.SeriesSearchCallback;
import app.listeners.SeriesSocketListener;
import app.listeners.SeriesStalkerRunnable2;
import app.listeners.SeriesTrailerCallback;
import app.listeners.StalkerKeyListener2;
import app.listeners.StalkerRefreshRunnable;
import app.listeners.WifiSettingsClickListener2;
import app.prefs.SettingsStore;
import app.settings.DismissDialogClickListener;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.storage2.CategoryStore;
import app.util.DateFormatter;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Series of a Stalker portal in the premium style of the menu: the category list, the poster grid
 * and the detail panel above it, with an optional trailer. Its listeners and callbacks in
 * app.listeners read and write the fields below under the names they use, so several fields are
 * other names of one view, list or selection. It takes the on-screen keyboard's keys for the
 * search field.
 */
public class NormalSeriesStalkerII extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    public ListView categoryList, categoryListView;
    /** Every name stands for the series grid; categoryListLayout hides it while a category loads. */
    public GridView seriesGrid, channelGrid, channelList;
    public View categoryListLayout;
    public EditText searchEdit;
    public RelativeLayout topLayout, movieUpperInfo, loadingLayout;
    public HorizontalScrollView horizontalScroll;
    public TextView categoryLabel, categoryCount, lengthText, descriptionText, nameText, genreText, actorsText, directorText, ageText, yearText, publishDateText, ratingText;
    /** Both names stand for the counter of the grid. */
    public TextView channelsCount, pageIndicator;
    public ImageView groupChannelImage, arrowUpImage, sampleImage, contentSampleImage, posterImage;
    public RatingBar ratingBar;
    public LinearLayout detailLayout, trailerLayout;
    public YouTubePlayerView trailerView;
    public YouTubePlayer trailerController;
    public DisplayMetrics displayMetrics;
    public Dialog networkDialog;
    public KeyboardDialog searchDialog;

    public CategoryStore customCategoryStore;
    public CustomCategoriesDbHelper customCategoryDb;
    public CustomCategorySeriesDbHelper seriesDataStore;
    public CategoryAdapter categoryAdapter;
    public FavSeriesDatabase favouriteStore;
    public VodHistoryDb historyStore;
    public WatchLaterDatabase watchLaterStore;
    public Utils utils = new Utils();

    public ArrayList<String> categoryTitles = new ArrayList<>();
    /** New adult categories, stored after the others. */
    public ArrayList<String> removedCategories = new ArrayList<>();
    /** Stored categories that the portal no longer sends but the user keeps hidden. */
    public ArrayList<String> categoryFilters = new ArrayList<>();
    /** The series shown in the grid, under both names. */
    public ArrayList<SeriesDatum> seriesList = new ArrayList<>();
    public ArrayList<SeriesDatum> displayedSeries = seriesList;
    /** Page requests waiting to be sent; only the head is in flight. */
    public ArrayList<FormalMoviesStalker.PageRequest> requestQueue = new ArrayList<>();

    /** The position in the category list; 0 to 3 are Newly Added, Favorite, History and Watch Later. */
    public int selectedCategoryIndex = 5;
    /** The category whose pages are loading; a reply that comes while 1 to 3 shows is dropped. */
    public int loadingPressCount = 5;
    /** The category shown, under every name the halves use. */
    public GenresJ currentGenre, selectedGenre, activeCategory;
    public SeriesDatum selectedSeries, currentDatum;
    /** The seasons of the selected series. */
    public Series currentSeries;
    public GenreSeriesAdapter seriesAdapter;
    public SeriesAdapter channelsAdapter;
    public int searchPage = 1, scrollPosition, totalSearchItems;
    public String lastSearchText = "", trailerVideoId = "";
    public boolean isLoading, isFirstLoad = true, isSearchMode, requestPending, loadingFlag, isReady, categoryLoaded, detailLoaded;
    public long lastInputTime, lastDetailTime;
    public int enableCheckDelay = 5000;
    public Handler handler = new Handler(), mainHandler = new Handler(), loadingHandler = new Handler();
    public StalkerRefreshRunnable loadingTimeout;
    public HomeKeyMonitor homeKeyMonitor;

    /** Loads the selected category once the list has been still for half a second. */
    public Runnable categoryLoadTask = new Runnable() {
        @Override
        public final void run() {
            if (SystemClock.uptimeMillis() - lastInputTime > 500) {
                categoryLoaded = true;
                sampleImage.setVisibility(View.GONE);
                loadSelectedCategory();
            } else if (!categoryLoaded) {
                handler.postDelayed(categoryLoadTask, 100);
            }
        }
    };

    /** Asks for the seasons of the selected series once the grid has been still for half a second. */
    public Runnable detailLoadTask = new Runnable() {
        @Override
        public final void run() {
            if (SystemClock.uptimeMillis() - lastDetailTime > 500) {
                detailLoaded = true;
                contentSampleImage.setVisibility(View.GONE);
                if (selectedSeries != null) {
                    loadSeriesDetail(NormalSeriesStalkerII.this, selectedSeries.getId());
                }
            } else if (!detailLoaded) {
                handler.postDelayed(detailLoadTask, 100);
            }
        }
    };

    /** Plays the trailer in place of the detail panel when trailers are enabled and the player is ready. */
    public Runnable enableChecker = new Runnable() {
        @Override
        public final void run() {
            if (trailerController != null && !trailerVideoId.isEmpty() && SettingsStore.getTrailerAutostart(NormalSeriesStalkerII.this).equals(getString(R.string.enable))) {
                detailLayout.setVisibility(View.INVISIBLE);
                trailerLayout.setVisibility(View.VISIBLE);
                trailerView.setVisibility(View.VISIBLE);
                trailerController.loadVideo(trailerVideoId, 0.0f);
                trailerController.setVolume(SettingsStore.getTrailerVol(NormalSeriesStalkerII.this).equals(getString(R.string.on)) ? 100 : 0);
            }
        }
    };

    /** Moves the focus into the grid after the category list has scrolled away. */
    public Runnable focusRunnable = new Runnable() {
        @Override
        public final void run() {
            seriesGrid.requestFocus();
        }
    };

    /** A lost connection opens the network dialog; a new one closes it. */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (isOnline()) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(NormalSeriesStalkerII.this);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(R.layout.channel_network_dialog);
                networkDialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener2(NormalSeriesStalkerII.this));
                networkDialog.findViewById(R.id.dialog_ok).setOnClickListener(new DismissDialogClickListener(networkDialog));
                networkDialog.show();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_normal_ii);
        categoryList = categoryListView = findViewById(R.id.cat_list);
        seriesGrid = channelGrid = channelList = findViewById(R.id.vod_chan_list);
        categoryListLayout = seriesGrid;
        searchEdit = findViewById(R.id.searchedit);
        topLayout = findViewById(R.id.top_relative_layout);
        movieUpperInfo = findViewById(R.id.movie_upper_info);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        categoryLabel = findViewById(R.id.channels_category);
        categoryCount = findViewById(R.id.category_count);
        channelsCount = pageIndicator = findViewById(R.id.channels_count);
        lengthText = findViewById(R.id.length);
        descriptionText = findViewById(R.id.description);
        nameText = findViewById(R.id.movie_name_is);
        genreText = findViewById(R.id.genre);
        actorsText = findViewById(R.id.actors);
        directorText = findViewById(R.id.director);
        ageText = findViewById(R.id.age);
        yearText = findViewById(R.id.year);
        publishDateText = findViewById(R.id.img_pub_date);
        ratingText = findViewById(R.id.img_rating);
        groupChannelImage = findViewById(R.id.group_channel_iv);
        arrowUpImage = findViewById(R.id.arrow_up);
        sampleImage = findViewById(R.id.sample_img);
        contentSampleImage = findViewById(R.id.content_sample_img);
        posterImage = findViewById(R.id.poster);
        ratingBar = findViewById(R.id.rating_bar);
        detailLayout = findViewById(R.id.movie_detail_layout);
        trailerLayout = findViewById(R.id.main_trailer_layout);
        trailerView = findViewById(R.id.youtube_player_view);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        customCategoryDb = new CustomCategoriesDbHelper(this);
        seriesDataStore = new CustomCategorySeriesDbHelper(this);
        favouriteStore = new FavSeriesDatabase(this);
        historyStore = new VodHistoryDb(this);
        watchLaterStore = new WatchLaterDatabase(this);

        categoryList.setOnItemSelectedListener(new NormalSeriesCategoryListener(this));
        categoryList.setOnKeyListener(new StalkerKeyListener2(this));
        categoryList.setOnItemLongClickListener(new SeriesLongClickListener(this));
        seriesGrid.setOnItemSelectedListener(new SeriesItemSelectedListener2(this));
        seriesGrid.setOnItemClickListener(new SeriesItemClickListener4(this));
        seriesGrid.setOnItemLongClickListener(new NormalSeriesLongPressListener(this));
        seriesGrid.setOnScrollListener(new SeriesScrollLoadListener(this));
        seriesGrid.setOnKeyListener(new SeriesKeyListener3(this));
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new SeriesInfoClickListener(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener4(this));
        searchEdit.setOnKeyListener(new SearchKeyListener4(this));
        trailerView.addYouTubePlayerListener(new SeriesSocketListener(this));

        // The loading overlay stays until the first page arrives; without one in time, the
        // connection error is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        loadingTimeout = new StalkerRefreshRunnable(this);
        loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        // The account profile comes first; its callback then asks for the categories.
        if (isOnline()) {
            try {
                FormalMoviesStalker.stalkerApi().getAccountProfile(PortalUtils.buildStalkerProfileUrl(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new AccountProfileCallback3(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ProcessKillCallback2(this));
        homeKeyMonitor.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        loadingHandler.removeCallbacksAndMessages(null);
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            PortalUtils.selectedMenuItem = getString(R.string.series_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Asks the portal for the series categories; SeriesGenresCallback2 fills the list. */
    public static void fetchSeriesList(NormalSeriesStalkerII activity) {
        try {
            FormalMoviesStalker.stalkerApi().getSeriesCategories(PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery, FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new SeriesGenresCallback2(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for the seasons of a series; SeriesDetailsCallback shows their count and asks TMDB. */
    public static void loadSeriesDetail(NormalSeriesStalkerII activity, String seriesId) {
        activity.requestPending = true;
        try {
            FormalMoviesStalker.stalkerApi().getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesFileQuery, 1, seriesId, FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new SeriesDetailsCallback(activity, seriesId));
        } catch (Exception e) {
            activity.requestPending = false;
            e.printStackTrace();
        }
    }

    /** Asks TMDB about a series by id or by name; SeriesTrailerCallback takes its trailer. */
    public static void loadSeriesByCategory(NormalSeriesStalkerII activity, String tmdbId, String name) {
        activity.requestPending = true;
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).fetchTvLinks("tv", name, tmdbId).enqueue(new SeriesTrailerCallback(activity, name, tmdbId));
    }

    /** Fetches the search typed on the phone; SeriesSearchCallback applies it. */
    public static void updateSelectedCategory(NormalSeriesStalkerII activity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).fetchLanding(PortalUtils.landingUrl).enqueue(new SeriesSearchCallback(activity));
    }

    /** Fetches the phone's search again after the connect timeout, while the search field has focus. */
    public static void scheduleLoad(NormalSeriesStalkerII activity) {
        activity.mainHandler.postDelayed(new SeriesStalkerRunnable2(activity), PortalUtils.connectTimeoutMs);
    }

    public static void prepareSearch(NormalSeriesStalkerII activity) {
        stopTrailer(activity);
    }

    public static void startSearchCheck(NormalSeriesStalkerII activity) {
        updateSelectedCategory(activity);
    }

    /** Stops a playing trailer and brings the detail panel back. */
    public static void stopTrailer(NormalSeriesStalkerII activity) {
        activity.handler.removeCallbacks(activity.enableChecker);
        if (activity.trailerController != null) {
            activity.trailerController.pause();
        }
        activity.trailerView.setVisibility(View.GONE);
        activity.trailerLayout.setVisibility(View.GONE);
        activity.detailLayout.setVisibility(View.VISIBLE);
    }

    public static void focusCategoryList(NormalSeriesStalkerII activity) {
        activity.categoryList.requestFocus();
        activity.categoryList.setSelection(activity.selectedCategoryIndex);
    }

    public static void restoreScroll(NormalSeriesStalkerII activity, int position) {
        activity.seriesGrid.setSelection(position);
    }

    /**
     * Toggles the favourite state of the series at position; in a custom category it removes the
     * series from that category instead.
     */
    public static void toggleFavourite(NormalSeriesStalkerII activity, int position) {
        try {
            SeriesDatum series = activity.seriesList.get(position);
            if (activity.isCustomCategory()) {
                if (activity.seriesDataStore.deleteSeries(series.getId()) > 0) {
                    activity.seriesList.remove(series);
                }
            } else if (activity.favouriteStore.containsSeries(String.valueOf(series.getId()), PortalUtils.cachedVersion)) {
                activity.favouriteStore.deleteSeriesDatum(series, PortalUtils.cachedVersion);
                Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                if (activity.selectedCategoryIndex == 1) {
                    activity.seriesList.remove(position);
                }
            } else {
                activity.favouriteStore.insertSeriesDatum(series, PortalUtils.cachedVersion);
                Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
            }
            ((BaseAdapter) activity.seriesGrid.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fills the detail panel from one series; an empty value shows "N/A". */
    public static void showDetails(NormalSeriesStalkerII activity, SeriesDatum series) {
        activity.nameText.setText(orNa(series.getName()));
        activity.descriptionText.setText(orNa(series.getDescription()));
        activity.genreText.setText(orNa(series.getGenresStr()));
        activity.actorsText.setText(orNa(series.getActors()));
        activity.directorText.setText(orNa(series.getDirector()));
        activity.ageText.setText(orNa(series.getAge()));
        activity.yearText.setText(series.getYear() == null || series.getYear().isEmpty() ? "N/A" : DateFormatter.formatYear(series.getYear()));
        activity.publishDateText.setText(activity.formatPublishDate(activity.utils.getPublishDate(series.getAdded())));
        Glide.with(activity).load(series.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).into(activity.posterImage);
        Glide.with(activity).load(series.getScreenshotUri()).override(3, 5).centerCrop().into(new PosterTarget(activity));
        if (series.getRatingImdb() != null && !series.getRatingImdb().isEmpty() && !series.getRatingImdb().equalsIgnoreCase("N/A")) {
            activity.ratingText.setText(series.getRatingImdb());
            try {
                activity.ratingBar.setRating(Float.parseFloat(series.getRatingImdb()) / 2.0f);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            activity.ratingText.setText("N/A");
            activity.ratingBar.setRating(0f);
        }
    }

    public static String orNa(String value) {
        return value == null || value.isEmpty() ? "N/A" : value;
    }

    /**
     * "Today", "Yesterday", "Last Week", "Last Month", or the month and year, for a date in
     * "d/M/yyyy". An empty date gives "".
     */
    public final String formatPublishDate(String date) {
        try {
            if (date.isEmpty()) {
                return "";
            }
            SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
            long days = utils.getDaysBetweenDates(date, format.format(Calendar.getInstance().getTime()));
            if (days == 0) {
                return "Today";
            } else if (days == 1) {
                return "Yesterday";
            } else if (days >= 2 && days <= 7) {
                return "Last Week";
            } else if (days > 7 && days <= 30) {
                return "Last Month";
            }
            try {
                return new SimpleDateFormat("MMMM yyyy").format(format.parse(date));
            } catch (ParseException e) {
                return "month";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** True when the selected category is one of the user's custom categories, which have no portal search. */
    public final boolean isCustomCategory() {
        try {
            return customCategoryDb.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion).contains(categoryTitles.get(selectedCategoryIndex));
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                // The status "404" is the panel's block; it opens the block dialog.
                if (response.body() != null && "404".equals(response.body().getStatus())) {
                    PortalUtils.showProBlockDialog(NormalSeriesStalkerII.this);
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
            }
        });
    }

    /** Sends the same page again after a failure, or page 1 of the selected category. */
    public final void loadSeries(int page, GenresJ genre) {
        enqueueItem(genre, page - 1, page);
    }

    /** Queues a page of a category unless it is queued already, and sends the head of the queue. */
    public final void enqueueItem(GenresJ genre, int offset, int page) {
        FormalMoviesStalker.PageRequest request = new FormalMoviesStalker.PageRequest(genre, page);
        if (!requestQueue.contains(request)) {
            requestQueue.add(request);
        }
        if (isLoading || requestQueue.isEmpty()) {
            return;
        }
        FormalMoviesStalker.PageRequest head = requestQueue.get(0);
        try {
            isLoading = true;
            endLoading();
            Call<Series> call;
            if (isSearchMode) {
                call = FormalMoviesStalker.stalkerApi().searchSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesRatingQuery, head.page, lastSearchText, head.genre.getId(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host());
            } else {
                call = FormalMoviesStalker.stalkerApi().getSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery, head.genre.getId(), head.page, FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host());
            }
            call.enqueue(new SeriesListCallback(this, head.genre, head.page));
        } catch (Exception e) {
            isLoading = false;
            e.printStackTrace();
        }
    }

    /** Searches the portal category for the text; the pages come to SeriesListCallback. */
    public final void searchSeries(GenresJ genre, String text) {
        isSearchMode = true;
        lastSearchText = text;
        categoryLabel.setText("Search Results");
        requestQueue.clear();
        enqueueItem(genre, searchPage - 1, searchPage);
    }

    /** The first page ends the startup overlay and its timeout. */
    public final void endLoading() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingHandler.removeCallbacks(loadingTimeout);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
        }
    }

    /** Fills the grid from the category selected in the list. */
    public final void loadSelectedCategory() {
        requestQueue.clear();
        isLoading = false;
        isSearchMode = false;
        loadingPressCount = selectedCategoryIndex;
        int index = selectedCategoryIndex;
        if (index >= categoryTitles.size()) {
            return;
        }
        categoryLabel.setText(categoryTitles.get(index));
        if (index == 0) {
            GenresJ newlyAdded = new GenresJ();
            newlyAdded.setTitle("Newly Added");
            newlyAdded.setId("*");
            newlyAdded.censored = 0;
            selectedGenre = activeCategory = currentGenre = newlyAdded;
            enqueueItem(newlyAdded, 0, 1);
        } else if (index == 1) {
            showLocalSeries(favouriteStore.getSeriesData(PortalUtils.cachedVersion));
        } else if (index == 2) {
            ArrayList<SeriesDatum> history = historyStore.loadSeriesDatums(PortalUtils.cachedVersion);
            Collections.reverse(history);
            showLocalSeries(history);
        } else if (index == 3) {
            showLocalSeries(watchLaterStore.getSeries(PortalUtils.cachedVersion));
        } else if (isCustomCategory()) {
            CustomCategories custom = customCategoryDb.findCategories(categoryTitles.get(index), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
            showLocalSeries(seriesDataStore.getSeriesData(PortalUtils.cachedVersion, String.valueOf(custom.getId()), PortalUtils.portalType));
        } else {
            GenresJ genre = StalkerChannelManager.getNamedSeriesCategory(categoryTitles.get(index));
            if (genre != null) {
                selectedGenre = activeCategory = currentGenre = genre;
                genre.getSeriesChannels().clear();
                enqueueItem(genre, 0, 1);
            }
        }
    }

    /** Shows a stored list (favourites, history, watch later, a custom category) in the grid. */
    public final void showLocalSeries(java.util.List<SeriesDatum> list) {
        endLoading();
        seriesList.clear();
        seriesList.addAll(list);
        if (channelsAdapter == null) {
            channelsAdapter = new SeriesAdapter();
        }
        seriesGrid.setAdapter(channelsAdapter);
        seriesGrid.setVisibility(View.VISIBLE);
        channelsCount.setText("( 1 / " + seriesList.size() + " )");
    }

    @Override
    public final void onKey2(String text) {
        searchEdit.append(text);
    }

    @Override
    public final void onNext() {
        searchEdit.setSelection(Math.min(searchEdit.getSelectionStart() + 1, searchEdit.length()));
    }

    @Override
    public final void onPrevious() {
        searchEdit.setSelection(Math.max(searchEdit.getSelectionStart() - 1, 0));
    }

    /** The keyboard's enter searches the portal category; an empty field shows the category again. */
    @Override
    public final void onEnter() {
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        if (isCustomCategory() || selectedCategoryIndex <= 3 || activeCategory == null) {
            return;
        }
        activeCategory.setTotalItems(0);
        activeCategory.getSeriesChannels().clear();
        seriesList.clear();
        searchPage = 1;
        if (searchEdit.getText().toString().isEmpty()) {
            isSearchMode = false;
            categoryLabel.setText(activeCategory.getTitle());
            enqueueItem(activeCategory, 0, 1);
        } else {
            searchSeries(activeCategory, searchEdit.getText().toString());
        }
    }

    /** Removes the selected custom category from the list and from the stores. */
    public final class LongPressTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            if (isCustomCategory()) {
                CustomCategories category = customCategoryDb.findCategories(categoryTitles.get(selectedCategoryIndex), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryTitles.remove(selectedCategoryIndex);
                seriesDataStore.deleteCategorySeries(String.valueOf(category.getId()));
                customCategoryDb.deleteCategory(category.getCat_name());
                if (customCategoryStore != null) {
                    customCategoryStore.removeCategory(category.getCat_name(), PortalUtils.cachedVersion);
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            categoryAdapter.notifyDataSetChanged();
            handler.postDelayed(categoryLoadTask, 100);
        }
    }

    /** The grid of a portal category; SeriesListCallback sets its genre, which holds the paging counts. */
    public class GenreSeriesAdapter extends BaseAdapter {
        public GenresJ genre;

        @Override
        public final int getCount() {
            return seriesList.size();
        }

        @Override
        public final Object getItem(int position) {
            return seriesList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.normal_ii_movies_list_layout, parent, false);
            SeriesDatum series = seriesList.get(position);
            ((TextView) view.findViewById(R.id.label)).setText(series.getName());
            ((TextView) view.findViewById(R.id.rating)).setText(series.getRatingImdb());
            ((TextView) view.findViewById(R.id.year)).setText(series.getYear());
            try {
                view.findViewById(R.id.fav_icon).setVisibility(favouriteStore.containsSeries(String.valueOf(series.getId()), PortalUtils.cachedVersion) ? View.VISIBLE : View.INVISIBLE);
                view.findViewById(R.id.watch_later_icon).setVisibility(watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(series.getId())) ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(NormalSeriesStalkerII.this).load(series.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into((ImageView) view.findViewById(R.id.movie_logo));
            return view;
        }
    }

    /** The grid of a stored list: favourites, history, watch later or a custom category. */
    public final class SeriesAdapter extends GenreSeriesAdapter {
    }
}
