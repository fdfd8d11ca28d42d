/*
 * Runs a TV-style browser for a portal's video-on-demand catalogue: a category list on the left, a
 * grid of movies on the right, and a detail panel with play, favourite, watch-later and download
 * actions. onCreate queues the all-streams and category requests, binds every view and listener,
 * and registers the home-key monitor and network receiver. Selecting a category starts the
 * categoryUpdater polling runnable, which fills currentChannels from a local store or through
 * loadCategoryStreams. Selecting a movie starts previewUpdater, which calls loadStreamInfo.
 * currentChannels is the grid adapter's backing list and searchSource is the unfiltered list that
 * onEnter searches; both are cleared and refilled in place. selectedCategoryIndex values 0 to 4
 * always mean the five fixed entries that loadCategoryList puts at the head of categoryNames.
 */
package com.torrezo.client;

import app.download.DownloadManager;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import android.view.WindowManager;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiService;
import app.api.OnAirApi;
import androidx.appcompat.app.AppCompatActivity;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.db.RecentPlaybackStore;
import app.download.DownloadRequest;
import app.download.DownloadTask;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.AdultPinCompleteListener;
import app.listeners.PinDialogCallback;
import app.listeners.ConfirmClickListener2;
import app.listeners.ExternalPlayerChooserListener;
import app.listeners.MacAddressDialogListener;
import app.listeners.MovieDetailsCallback2;
import app.listeners.MovieDownloadClickListener;
import app.listeners.MovieInfoCallback2;
import app.listeners.NetworkDialogOkListener;
import app.listeners.NoOpDismissListener2;
import app.listeners.PinEntryDialogListener;
import app.listeners.DialogShowClickListener10;
import app.listeners.PinKeyboardListener;
import app.listeners.PinPadKeyListener;
import app.listeners.PremiumDownloadListener;
import app.listeners.PremiumM3uCloseClickListener;
import app.listeners.PremiumMovieDownloadListener;
import app.listeners.PremiumMoviesRunnable;
import app.listeners.PremiumWifiSettingsClickListener;
import app.listeners.ProgressCancelListener;
import app.listeners.ShowDialogClickListener3;
import app.listeners.VodCategoriesCallback;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.WatchLaterDb;
import app.ui.DetailsFragment;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.poovam.pinedittextfield.SquarePinField;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implements KeyboardDialog.KeyboardListener so the on-screen search keyboard can report typed
 * keys, enter and next through onKey2, onEnter and onNext. Much of the state is held in public
 * fields that the listener and callback classes constructed with this activity can read and
 * change.
 */
public class PremiumMoviesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    public RelativeLayout loadingLayout;
    public RelativeLayout backgroundLayout;
    public ArrayList<String> pendingNames = new ArrayList<>();
    public Handler handler;
    /**
     * The same list object is handed to MovieGridAdapter, so every load clears and refills it in
     * place and then calls notifyDataSetChanged. Assigning a new list here would disconnect it
     * from the grid.
     */
    public ArrayList<MovieChannels> currentChannels = new ArrayList<>();
    /**
     * Holds the most recent category-streams request so categoryUpdater can cancel it before it
     * starts loading another category.
     */
    public Call<String> currentCall;
    /**
     * Posted in onCreate with a delay of PortalUtils.readTimeoutMs. It is removed when
     * loadCategoryStreams first hides the loading screen, and again in onDestroy.
     */
    public PremiumMoviesRunnable loadingTimeoutTask;
    public DisplayMetrics displayMetrics;
    /**
     * These buttons are static, so the static toggleFavourite can change favouriteButton's label
     * without an activity reference. Each onCreate overwrites them with the views of the newest
     * instance.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton, downloadButton;
    public ListView catList;
    public GridView chanList;
    public MovieCategoryDb categoryDb;
    public CategoryAdapter categoryAdapter;
    /**
     * Grid position of the focused movie, set by the grid's selection listener. The play,
     * favourite and F10 actions read the movie at this position.
     */
    public int selectedIndex = 0;
    /**
     * Position in categoryNames. Values 0 to 4 are Newly Added, Favorite, History, Watch Later and
     * All. Values of 5 and up are portal or custom categories. categoryUpdater,
     * loadCategoryStreams and onEnter all branch on this value.
     */
    public int selectedCategoryIndex = 5;
    public TextView channelsCountText;
    public TextView catName;
    public String selectedCatName;
    public boolean useForMoreMode;
    public RelativeLayout trailerLayout;
    public RelativeLayout infoLayout;
    public ImageView durationIcon;
    public ImageView genresIcon;
    public ImageView arrowUpImage;
    public Handler trailerHandler = new Handler();
    public ImageView tmdbIcon;
    public YouTubePlayerView trailerPlayerView;
    public YouTubePlayer trailerPlayer;
    public ImageView sampleImage;
    public ImageView contentSampleImage;
    public ImageView titleLogo;
    public ImageView movieBackdrop;
    public TextView durationText;
    public TextView movieName;
    public TextView descriptionText;
    public TextView tagLineText;
    public TextView genresText;
    public TextView yearText;
    public TextView ageText;
    public LinearLayout ratingLayout;
    public TextView ratingText;
    /**
     * Set true in onCreate before the all-streams request and cleared in
     * PublishDateSortTask.onPostExecute. While it is true and the matching list is empty,
     * categoryUpdater shows the loading indicator for Newly Added or All instead of an empty grid.
     */
    public boolean newlyAddedLoading;
    /**
     * Both lists are filled on the way in and read on the UI thread. newlyAddedMovies is appended
     * to by PublishDateSortTask in the background. allMovies is the source for the All entry.
     */
    public Vector<MovieChannels> newlyAddedMovies;
    public Vector<MovieChannels> allMovies;
    public Movie selectedMovie;
    public MovieCategory currentCategory;
    /**
     * Uptime in milliseconds of the latest grid selection. previewUpdater loads details only once
     * more than 500 ms have passed since this value was last refreshed.
     */
    public long itemSelectTime;
    public Handler searchHandler;
    public String searchQuery = "";
    public LinearLayout detailLayout, moviesLayout;
    public EditText searchEdit;
    public ProgressBar loadingProgress, watchedProgress;
    public TextView loadingText;
    public KeyboardDialog searchDialog;
    public HorizontalScrollView horizontalScroll;
    public ArrayList<String> categoryNames;
    public ArrayList<String> hiddenCategories;
    public ArrayList<String> removedCategories;
    public MovieChannels selectedChannel;
    public MovieGridAdapter movieAdapter;
    /**
     * categoryUpdater shows the PIN dialog for an adult category only while this is true. When it
     * is false, the adult category's streams are loaded directly. Every non-adult branch sets it
     * back to true.
     */
    public boolean contentEnabled;
    /**
     * Set true when previewUpdater finishes loading details. A new polling chain is only started
     * after a grid selection resets it to false, so repeated selections do not pile up runnables.
     */
    public boolean previewShown;
    public int previewDelayMs = 1000;
    public String trailerUrl = "";
    /**
     * Uptime of the latest category selection. categoryUpdater compares it with the clock so that
     * only the category the user stops on is loaded.
     */
    public long categoryStartTime;
    /**
     * Cleared when a new categoryUpdater chain starts and set once that chain loads. While it is
     * false and the 500 ms wait has not passed, the runnable reposts itself every 100 ms.
     */
    public boolean categoryShown;
    public int trailerDelayMs = 5000;
    /**
     * Set true by loadStreamInfo. While it stays true, clicking a grid item does not open the
     * detail panel.
     */
    public boolean streamLoading = false;
    public LinearLayout topStrip;
    /**
     * Stays false until the first category selection event, which therefore only sets it. Every
     * later selection starts or refreshes the categoryUpdater debounce.
     */
    public boolean itemSelected;
    /**
     * Unfiltered list that onEnter searches. It is refilled together with currentChannels for
     * Newly Added, All and server categories, but not for Favorite, History, Watch Later or custom
     * categories, where it keeps its previous contents.
     */
    public ArrayList<MovieChannels> searchSource;

    public CustomCategoriesDbHelper customCategoryDb;
    public CustomCategoryVodDbHelper vodStreamStore;
    public MoviesHistoryDb historyStore;
    public FavMoviesDatabase favouritesStore;
    public WatchLaterDb watchLaterStore;
    public RecentPlaybackStore watchProgressStore;
    public Dialog networkDialog;
    public ProgressBar movieProgressBar;
    public RelativeLayout progressLayout;
    public TextView timeLeftText;
    public Utils utils = new Utils();
    public String lastQuery = "";
    public DetailsFragment detailsFragment;
    public Button okButton;
    public Button cancelButton;
    public TextView downloadingHeadText;
    public ProgressBar downloadProgressBar;
    /**
     * Identifier returned by DownloadTask.start. The download button passes it to
     * DownloadManager.getStatus to choose between pausing, resuming or starting a new task.
     */
    public int downloadId;
    /**
     * Filled by the download button from the second external files directory, together with its
     * free space in freeSpace.
     */
    public String downloadPath;
    public long freeSpace;
    public HomeKeyMonitor mHomeKeyMonitor;


    /**
     * Fields are set up here, before onCreate, so they already exist when listeners run. The
     * network receiver is only created here; onCreate registers it and onDestroy unregisters it.
     */
    public PremiumMoviesM3u() {
        new Vector<>();
        longPressActive = false;
        contentEnabled = true;
        newlyAddedMovies = new Vector<MovieChannels>();
        allMovies = new Vector<MovieChannels>();
        displayMetrics = new DisplayMetrics();
        searchHandler = new Handler();
        searchSource = new ArrayList<>();
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The two checks are evaluated separately. When connected, a visible no-network
                // dialog is dismissed. When not connected, one dialog is created and shown unless
                // one is already showing.
                if (isNetworkConnected(PremiumMoviesM3u.this)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
                if (!isNetworkConnected(PremiumMoviesM3u.this)) {
                    try {
                        // show the "no network" dialog only once
                        if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new Dialog(PremiumMoviesM3u.this);
                            View dialogView =
                                    getLayoutInflater().inflate(R.layout.channel_network_dialog,
                                            null);
                            networkDialog.requestWindowFeature(
                                    Window.FEATURE_NO_TITLE);

                            networkDialog.setContentView(dialogView);
                            try {
                                // getWindow can return null, so the transparent background is
                                // wrapped in its own try; the dialog is still shown if this step
                                // fails.
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Button dialogNetwork = dialogView.findViewById(R.id.dialog_network);
                            Button dialogOk = dialogView.findViewById(R.id.dialog_ok);
                            networkDialog.setCancelable(true);

                            // One button opens Wi-Fi settings and the other closes the dialog.
                            // Both listeners hold this activity so they can reach networkDialog.
                            dialogNetwork.setOnClickListener(
                                    new PremiumWifiSettingsClickListener(PremiumMoviesM3u.this));
                            dialogOk.setOnClickListener(
                                    new NetworkDialogOkListener(PremiumMoviesM3u.this));
                            try {
                                if (networkDialog != null) networkDialog.show();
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
        hiddenCategories = new ArrayList<>();
        categoryNames = new ArrayList<>();
        removedCategories = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // Raised before the request so categoryUpdater treats Newly Added and All as still
            // loading until PublishDateSortTask clears it.
            newlyAddedLoading = true;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getAllVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new MovieListCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.premium_movies_layout_stalker);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        backgroundLayout = findViewById(R.id.top_relative_layout);
        tmdbIcon = findViewById(R.id.tmdb_icon);
        ratingLayout = findViewById(R.id.rating_length_year_age_layout);


        PortalUtils.getPreferences(this);


        // Fills displayMetrics once. Its density turns the dp offsets used for the loading
        // indicator into pixels; for example, 300 dp at density 1.5 gives a left margin of 450 px.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        customCategoryDb = new CustomCategoriesDbHelper(this);
        vodStreamStore = new CustomCategoryVodDbHelper(this);
        PortalUtils.currentLanguageCode = SettingsStore.getLanguageCode(this);
        historyStore = new MoviesHistoryDb(this);
        watchLaterStore = new WatchLaterDb(this);
        // With useForMore set, the category list and arrow are hidden and BACK on the grid calls
        // onBackPressed instead of scrolling back to the categories.
        useForMoreMode = getIntent().getBooleanExtra("useForMore", false);
        selectedCatName = getIntent().getStringExtra("selectedCatName");
        loadingProgress = findViewById(R.id.loading_progressbar);
        loadingText = findViewById(R.id.loading_text);
        ProgressBar mainLoading = findViewById(R.id.main_loading);

        // The loading layout and dialog stay up until loadCategoryStreams runs for the first time,
        // or until loadingTimeoutTask fires after the read timeout.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            handler = new Handler();
            loadingTimeoutTask = new PremiumMoviesRunnable(this);
            handler.postDelayed(loadingTimeoutTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }

        ImageView loadingGifImageView = findViewById(R.id.onair_loading_gif);


        channelsCountText = findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        sampleImage = findViewById(R.id.sample_img);
        searchEdit = findViewById(R.id.searchedit);
        // The system soft keyboard is suppressed. A click opens the app's own KeyboardDialog
        // instead, and that dialog reports its keys back through the listener methods of this
        // activity.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(view -> {
            // The dialog is created on the first click only and then reused; its listener is set
            // once to this activity.
            if (searchDialog == null) {
                searchDialog = new KeyboardDialog(this);
                searchDialog.listener = PremiumMoviesM3u.this;
            }
            if (!searchDialog.isShowing()) {
                searchDialog.show();
                if (searchDialog.keyboardRootRow != null) {
                    final float scale1 = getResources().getDisplayMetrics().density;
                    PortalUtils.logDisplayDensity(PremiumMoviesM3u.this);
                    ViewGroup.LayoutParams layoutParams = searchDialog.keyboardRootRow.getLayoutParams();
                    // 840 dp is converted to pixels with the display density; at density 2 the
                    // keyboard row becomes 1680 px wide.
                    layoutParams.width = (int) (840 * scale1);
                }
                if (null !=searchDialog.qrCodeImage) {
                    searchDialog.qrCodeImage.setVisibility(View.VISIBLE);
                    try {
                        // Builds a 150 by 150 QR bitmap from the search landing URL joined with
                        // the landing path. A failure is printed and leaves the image view without
                        // a new bitmap.
                        Bitmap qr = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl ,150, 150);
                        searchDialog.qrCodeImage.setImageBitmap(qr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The media next and previous keys move the cursor one place right or left. The
                // bounds checks keep it within 0 and the text length.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchEdit.getSelectionStart() < ErrorLogger.textLength(searchEdit)) {
                        AppHelpers.moveCursor(searchEdit, 1);
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchEdit.getSelectionStart() > 0) {
                        searchEdit.setSelection(searchEdit.getSelectionStart() - 1);
                    }
                }

                // BACK or DOWN in the search field moves focus to the grid and is consumed, so
                // BACK here never reaches onKeyDown.
                if ((keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) ||
                        (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    chanList.requestFocus();
                    return true;
                }
                return false;
            }
        });
        durationText = findViewById(R.id.duration_txt);
        contentSampleImage = findViewById(R.id.content_sample_img);
        favouritesStore = new FavMoviesDatabase(this);
        watchProgressStore = new RecentPlaybackStore(this);


        catList = findViewById(R.id.cat_list);
        chanList = findViewById(R.id.chan_list);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);
        downloadButton = findViewById(R.id.download_button);
        detailLayout = findViewById(R.id.detail_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        arrowUpImage = findViewById(R.id.arrow_up);
        if (useForMoreMode) {
            catList.setVisibility(View.GONE);
            arrowUpImage.setVisibility(View.GONE);
        }
        topStrip = findViewById(R.id.top_strip);
        catName = findViewById(R.id.cat_name);
        descriptionText = findViewById(R.id.description);
        movieName = findViewById(R.id.movieName);
        genresText = findViewById(R.id.genres_txt);
        yearText = findViewById(R.id.year);
        ageText = findViewById(R.id.age);
        tagLineText = findViewById(R.id.tag_line);
        ratingText = findViewById(R.id.img_rating);
        watchedProgress = findViewById(R.id.watched_progress);
        titleLogo = findViewById(R.id.title_logo);
        movieBackdrop = findViewById(R.id.movie_backdrop);
        movieProgressBar = findViewById(R.id.movie_progressBar);
        progressLayout = findViewById(R.id.progress_layout);
        timeLeftText = findViewById(R.id.time_left);


        movieAdapter = new MovieGridAdapter(this, currentChannels);
        chanList.setAdapter(movieAdapter);

        // This listener only resets state. It clears the grid and details, pauses the trailer and
        // records the time. The actual load is done later by categoryUpdater, so scrolling fast
        // through categories does not fire a request for each one.
        catList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {

                try {

                    if (!useForMoreMode) {
                        // Index 0 hides the up arrow and index 7 shows it. Other indexes leave the
                        // arrow as it was, so its state depends on the path taken.
                        if (index == 0) {
                            arrowUpImage.setVisibility(View.INVISIBLE);
                        } else if (index == 7) {
                            arrowUpImage.setVisibility(View.VISIBLE);
                        }
                    }

                    selectedIndex = 0;
                    if (currentChannels.size() > 0) {

                        currentChannels.clear();
                        if (movieAdapter != null) {
                            movieAdapter.notifyDataSetChanged();
                        }
                    }
                    chanList.setVisibility(View.GONE);
                    pauseTrailer(PremiumMoviesM3u.this);
                    searchEdit.setVisibility(View.GONE);
                    currentChannels.clear();
                    selectedCategoryIndex = index;
                    catName.setText(categoryNames.get(index));
                    // currentChannels was cleared just above, so both branches show "( 1 / 0 )"
                    // until categoryUpdater fills the list.
                    if (selectedCategoryIndex == 0) {
                        channelsCountText.setText("( 1 / " + currentChannels.size() + " )");

                    } else {

                        MovieCategory category = M3uChannelManager.getNamedVodCategory(categoryNames.get(selectedCategoryIndex));

                        if (category != null) {
                            channelsCountText.setText("( 1 / " + currentChannels.size() + " )");
                        }
                    }
                    clearMovieDetails(PremiumMoviesM3u.this);
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(PremiumMoviesM3u.this, android.R.color.black));
                    // If sampleImage is already visible, a polling chain is still running, so only
                    // its start time is pushed forward. Otherwise a new chain is started 100 ms
                    // from now and sampleImage is shown to mark it as running.
                    if (itemSelected) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            categoryStartTime = SystemClock.uptimeMillis();
                        } else {

                            categoryShown = false;
                            new Handler().postDelayed(categoryUpdater, 100);

                            categoryStartTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    itemSelected = true;

                } catch (Exception ignore) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // BACK scrolls the layout back to the category list, or leaves in useForMore mode. LEFT on
        // the first column does the same and moves the loading indicator to 300 dp. F9 focuses
        // search and F10 toggles the favourite flag of the selected movie.
        chanList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pauseTrailer(PremiumMoviesM3u.this);
                    if (!useForMoreMode) {
                        searchEdit.setEnabled(false);
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                        horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                    } else {
                        onBackPressed();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The grid is treated as seven columns wide. Position 14 gives column 0, so
                    // LEFT leaves the grid. Position 15 gives column 1, so the key is left to the
                    // grid's own navigation.
                    int column = chanList.getSelectedItemPosition() % 7;
                    if (column == 0) {
                        if (!useForMoreMode) {
                            searchEdit.setEnabled(false);
                            horizontalScroll.setSmoothScrollingEnabled(true);
                            horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_LEFT);
                            horizontalScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                            layoutParams.leftMargin = (int) (300 * displayMetrics.density);
                            loadingProgress.setLayoutParams(layoutParams);
                            loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);

                        }
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    toggleFavourite(PremiumMoviesM3u.this, selectedIndex);
                }
                return false;
            }
        });

        // Builds a short queue of movies for the player, then opens ExoNewMoviesPlayer with the
        // stream URL and the selected movie's details.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vector<MovieChannels> topMovies = new Vector<>();

                if (currentChannels.indexOf(selectedChannel) != currentChannels.size() - 1) {
                    // The size test runs before each add, so up to six movies after the selection
                    // are taken. With the selection at index 2 of 20, indexes 3 to 8 are added.
                    for (int i = currentChannels.indexOf(selectedChannel) + 1; (i < currentChannels.size() && topMovies.size() <= 5); i++) {
                        topMovies.add(currentChannels.get(i));
                    }
                } else {
                    if (currentChannels.size() < 5) {
                        for (int i = 0; i < currentChannels.size(); i++) {
                            topMovies.add(currentChannels.get(i));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            topMovies.add(currentChannels.get(i));
                        }
                    }
                    topMovies.remove(selectedChannel);
                }
                // The queue above uses selectedChannel, but the URL and extras use selectedIndex;
                // the grid selection listener sets both together.
                M3uChannelManager.setMovieChannel(currentChannels.get(selectedIndex));
                // The URL is base + "movie/" + user id + "/" + serial + "/" + stream id + "." +
                // extension. For stream id 42 with extension mkv it ends in "/42.mkv".
                String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId
                        + "/" + PortalUtils.stalkerSerial + "/"
                        + currentChannels.get(selectedIndex).getStreamId() + "."
                        + currentChannels.get(selectedIndex)
                        .getContainer_extension();
                Intent intent = new Intent(PremiumMoviesM3u.this, ExoNewMoviesPlayer.class);
                intent.putExtra("selectedMovie", selectedMovie);
                intent.putExtra("selectedMovieChannel", currentChannels.get(selectedIndex));
                intent.putExtra("url", url);
                intent.putExtra("isTv", "yes");
                // selectedMovie and currentCategory are dereferenced without null checks, so
                // details and a category must already be loaded before play is pressed.
                intent.putExtra("mYear", selectedMovie.getInfo().getReleasedate());
                intent.putExtra("logo", currentChannels.get(selectedIndex).getStreamIcon());
                intent.putExtra("orgName", currentChannels.get(selectedIndex).getName());
                intent.putExtra("description", selectedMovie.getInfo().getPlot());
                intent.putExtra("selectedCategory", currentCategory.getCatName());
                intent.putExtra("topMovies", topMovies);
                startActivity(intent);
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite(PremiumMoviesM3u.this, selectedIndex);
            }
        });
        downloadButton.setOnKeyListener(new DownKeyHideListener());
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Movies whose category is unknown or has "adult" in its name are ignored. For the
                // rest, the watch-later entry is toggled by stream id, the button label is updated
                // to match, and the grid is refreshed so its icon changes.
                MovieCategory category = MovieCategory.lookupCategoryByNumber(
                        currentChannels.get(selectedIndex).getCategoryId());

                if (category == null || ErrorLogger.nameContains(category, "adult") || ErrorLogger.nameContains(category, "adults")) {
                    return;
                }

                // The stream id must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                int streamId = Integer.parseInt(selectedChannel.getStreamId());
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(streamId)) {
                    watchLaterStore.deleteChannel(selectedChannel, PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.watch_later));
                } else {
                    watchLaterStore.insertChannel(selectedChannel, PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.scheduled));
                }

                movieAdapter.notifyDataSetChanged();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same stream URL the play button uses.
                String provider = PortalUtils.stalkerDeviceId + "movie/" +
                        PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"
                        + selectedChannel.getStreamId() + "."
                        + selectedChannel.getContainer_extension();
                String destFileName = selectedChannel.getName();
                try {
                    boolean hasExternal = false;
                    // getExternalFilesDirs returns the primary storage first. Only a non-null
                    // second entry counts as removable storage, and downloads go there.
                    File[] dirs = ContextCompat.getExternalFilesDirs(PremiumMoviesM3u.this, null);
                    if (dirs.length > 1) {
                        if (dirs[0] != null && dirs[1] != null) {
                            downloadPath = dirs[1].getAbsolutePath();
                            freeSpace = dirs[1].getFreeSpace();
                            Log.e("path_is", downloadPath);
                            hasExternal = true;
                        }
                    }
                    if (hasExternal) {
                        // The file name is the movie name followed by the URL's last path segment;
                        // a movie named "Film" whose URL ends in "42.mkv" becomes "Film42.mkv".
                        String fileName = Uri.parse(provider).getLastPathSegment();
                        destFileName += fileName;

                        final Dialog dialog = new Dialog(PremiumMoviesM3u.this, android.R.style.Theme_Dialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.download_dialog);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(
                                    android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        okButton = dialog.findViewById(R.id.ok_button);
                        cancelButton = dialog.findViewById(R.id.cancel_button);
                        downloadingHeadText = dialog.findViewById(R.id.downloading_head_tv);
                        downloadProgressBar = dialog.findViewById(R.id.progressBarOnes);
                        dialog.setCancelable(true);
                        dialog.show();
                        dialog.setOnDismissListener(new NoOpDismissListener2());

                        DownloadManager.initialize();

                        String finalDestFileName = destFileName;
                        okButton.setOnClickListener(new MovieDownloadClickListener(PremiumMoviesM3u.this, provider, finalDestFileName));

                        // The dialog toggles on the stored downloadId. Status 2 leads to a pause
                        // and status 3 to a resume. Any other status builds a new DownloadTask
                        // with start, pause, cancel and progress listeners and stores the returned
                        // id.
                        if (2 == DownloadManager.getStatus(downloadId)) {
                            DownloadManager.pause(downloadId);
                        } else {
                            okButton.setEnabled(false);
                            downloadProgressBar.setIndeterminate(true);
                            if (3 == DownloadManager.getStatus(downloadId)) {
                                DownloadManager.resume(downloadId);
                            } else {
                                DownloadRequest request = new DownloadRequest(provider, downloadPath, finalDestFileName);
                                DownloadTask task = new DownloadTask(request);
                                task.startListener = new PremiumDownloadListener(PremiumMoviesM3u.this);
                                task.pauseListener = new VodCategoriesCallback(PremiumMoviesM3u.this);
                                task.cancelListener = new ProgressCancelListener(PremiumMoviesM3u.this);
                                task.progressListener = new PremiumDownloadListener(PremiumMoviesM3u.this);
                                downloadId = task.start(new PremiumMovieDownloadListener(PremiumMoviesM3u.this, finalDestFileName));

                                // The cancel button is only wired when a new task is started;
                                // after a pause or resume it keeps whatever listener it had
                                // before.
                                cancelButton.setOnClickListener(new PremiumM3uCloseClickListener(PremiumMoviesM3u.this, dialog));

                            }
                        }
                    } else {
                        Toast.makeText(PremiumMoviesM3u.this, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });


        // BACK opens the exit dialog. LEFT opens the menu and checks blockage. RIGHT selects the
        // first movie and shifts the loading indicator to 600 dp. Channel up and down jump to the
        // first and last category. The method always returns false, so default list handling still
        // runs.
        catList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showExitMoviesDialog(PremiumMoviesM3u.this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                        PortalUtils.showMenuStyleDialog(PremiumMoviesM3u.this);
                        checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        searchEdit.setEnabled(false);
                        // The selection is reset before focus moves, so the grid always gains
                        // focus on its first item.
                        chanList.setSelection(0);
                        chanList.requestFocus();
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(HorizontalScrollView.FOCUS_RIGHT);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        layoutParams.leftMargin = (int) (600 * displayMetrics.density);
                        loadingProgress.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (600 * displayMetrics.density), 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                    layoutParams.leftMargin = (int) (300 * displayMetrics.density);
                    loadingProgress.setLayoutParams(layoutParams);
                    loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        catList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        int count = categoryNames.size();
                        catList.setSelection(count - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;

            }

        });


        // longPressActive is true for 700 ms after a long press, so the click the framework
        // delivers after it is ignored.
        chanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                if (longPressActive) {
                } else {

                    // Newly Added (0) and All (4) mix movies from many categories, so the movie's
                    // own category is checked. An adult category shows the PIN dialog and the
                    // detail panel is not opened.
                    if (selectedCategoryIndex == 4 || selectedCategoryIndex == 0) {
                        MovieCategory category = MovieCategory.lookupCategoryByNumber(
                                currentChannels.get(index).getCategoryId());


                        if (category != null && ErrorLogger.nameContains(category, "adult") || ErrorLogger.nameContains(category, "adults")) {
                            pauseTrailer(PremiumMoviesM3u.this);
                            currentCategory = category;

                            try {
                                final Dialog dialog = new Dialog(PremiumMoviesM3u.this);
                                View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout,
                                        null);


                                SquarePinField squarePinField = dialogView.findViewById(R.id.squareField);


                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(dialogView);
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                squarePinField.setShowSoftInputOnFocus(false);


                                // A numeric on-screen keyboard types into the PIN field, because
                                // the soft keyboard is hidden. The completed PIN is handled by
                                // PinDialogCallback, which receives both dialogs.
                                NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(PremiumMoviesM3u.this);
                                numericKeyboardDialog.listener = new PinPadKeyListener(squarePinField);
                                squarePinField.setOnClickListener(new ShowDialogClickListener3(numericKeyboardDialog));


                                try {
                                    dialog.getWindow().setBackgroundDrawableResource(
                                            android.R.color.transparent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                squarePinField.setOnTextCompleteListener(
                                        new PinDialogCallback(PremiumMoviesM3u.this, squarePinField, numericKeyboardDialog, dialog));
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                    }

                    // The detail panel opens only while no stream info request is running. It
                    // replaces the details fragment, sets the button labels from the current
                    // stores, hides the grid and focuses Play.
                    if (!streamLoading) {
                        pauseTrailer(PremiumMoviesM3u.this);
                        if (detailsFragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                            transaction.replace(R.id.fragment_container_details, detailsFragment);
                            transaction.commit();
                        }
                        if (favouritesStore.containsMovie(Integer.parseInt(currentChannels.get(index).getStreamId()), PortalUtils.portalUserId)) {
                            favouriteButton.setText(getString(R.string.remove_fav));
                        } else {
                            favouriteButton.setText(getString(R.string.add_to_my_collection));
                        }
                        // Stream ids are parsed as integers because the watch-later store returns
                        // integer ids.
                        int id = Integer.parseInt(currentChannels.get(index).getStreamId());
                        if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(id)) {
                            watchLaterButton.setText(getString(R.string.scheduled));
                        } else {
                            watchLaterButton.setText(getString(R.string.watch_later));
                        }

                        playButton.setVisibility(View.VISIBLE);
                        watchLaterButton.setVisibility(View.VISIBLE);
                        favouriteButton.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.VISIBLE);
                        moviesLayout.setVisibility(View.GONE);
                        searchEdit.setVisibility(View.GONE);
                        playButton.requestFocus();

                    }
                }

            }
        });

        // Each grid selection updates selectedChannel and selectedIndex, clears the old details,
        // sets the background from the poster, refreshes the progress bar and counter, and starts
        // or extends the preview debounce.
        chanList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    selectedChannel = currentChannels.get(i);
                    pauseTrailer(PremiumMoviesM3u.this);
                    selectedIndex = i;
                    searchEdit.setEnabled(true);
                    searchEdit.setVisibility(View.VISIBLE);
                    clearMovieDetails(PremiumMoviesM3u.this);
                    if (selectedChannel != null) {
                        if (movieName.getVisibility() != View.VISIBLE) {
                            movieName.setVisibility(View.VISIBLE);
                        }
                        movieName.setText(selectedChannel.getName());
                        if (!selectedChannel.getStreamIcon().isEmpty()) {
                            // Glide decodes the poster to only 3 by 5 pixels, and the background
                            // stretches it to fill the screen as a coarse colour wash. A failed or
                            // cleared load falls back to the settings background colour.
                            RequestBuilder<Drawable> builder = Glide.with(PremiumMoviesM3u.this).load(selectedChannel.getStreamIcon()).override(3, 5).centerCrop();
                            builder.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(PremiumMoviesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(PremiumMoviesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                            backgroundLayout.setBackground(resource);
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                        }
                                    });
                        } else {
                            backgroundLayout.setBackgroundColor(ContextCompat.getColor(PremiumMoviesM3u.this, R.color.colorSettingBackground));
                        }
                    }
                    updateProgressBar();
                    // The counter is one-based; position 4 in a list of 20 shows "( 5/20 )".
                    channelsCountText.setText("( " + String.valueOf(i + 1) + "/" + currentChannels.size() + " )");


                    // Same pattern as the category debounce. A running chain only gets a new time;
                    // otherwise a new previewUpdater chain starts in 300 ms.
                    if (contentSampleImage.getVisibility() == View.VISIBLE) {
                        itemSelectTime = SystemClock.uptimeMillis();
                    } else {
                        previewShown = false;
                        new Handler().postDelayed(previewUpdater, 300);
                        itemSelectTime = SystemClock.uptimeMillis();
                        contentSampleImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Returns true in every branch, so the long press is consumed. In Favorite, History and
        // Watch Later it removes the item from that store and reloads the list from the store. In
        // other categories it opens the options dialog.
        chanList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Suppresses the click that follows the long press; the flag is cleared 700 ms
                // later on the main thread.
                longPressActive = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        longPressActive = false;
                    }
                }, 700);
                if (selectedCategoryIndex == 1) {
                    favouritesStore.deleteChannel(currentChannels.get(i), PortalUtils.portalUserId);
                    currentChannels.clear();
                    currentChannels
                            .addAll(favouritesStore.getChannels(PortalUtils.portalUserId));
                    movieAdapter.notifyDataSetChanged();
                    Toast.makeText(PremiumMoviesM3u.this, "Movie Removed From Favorites", Toast.LENGTH_SHORT).show();
                } else if (selectedCategoryIndex == 2) {
                    historyStore.deleteChannel(currentChannels.get(i), PortalUtils.portalUserId);
                    currentChannels.clear();
                    currentChannels.addAll(historyStore.getChannels(PortalUtils.portalUserId));
                    Toast.makeText(PremiumMoviesM3u.this, "Movie Removed From History", Toast.LENGTH_SHORT).show();
                    movieAdapter.notifyDataSetChanged();
                    return true;
                } else if (selectedCategoryIndex == 3) {
                    watchLaterStore.deleteChannel(selectedChannel, PortalUtils.portalUserId);
                    currentChannels.clear();
                    currentChannels.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    movieAdapter.notifyDataSetChanged();
                    Toast.makeText(PremiumMoviesM3u.this, "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        // The category is looked up before the dialog so that the watch-later
                        // action can refuse adult categories.
                        MovieCategory category = MovieCategory.lookupCategoryByNumber(
                                currentChannels.get(i).getCategoryId());
                        final Dialog dialog = new Dialog(PremiumMoviesM3u.this);
                        LayoutInflater inflater = LayoutInflater.from(PremiumMoviesM3u.this);
                        View dialogView = inflater.inflate(R.layout.long_press_dialog, null);
                        Button externalPlayerBtn = dialogView.findViewById(R.id.external_player_btn);
                        externalPlayerBtn
                                .setOnClickListener(new ExternalPlayerChooserListener(PremiumMoviesM3u.this, dialog));
                        Button favouriteBtn = dialogView.findViewById(R.id.favourite_btn);
                        // Labels reflect the stores at the moment the dialog opens; they are not
                        // refreshed while it is open.
                        if (favouritesStore.containsMovie(Integer.parseInt(currentChannels.get(i).getStreamId()), PortalUtils.portalUserId)) {
                            favouriteBtn.setText("Favorited");
                        } else {
                            favouriteBtn.setText("Favorite");
                        }
                        Button shareBtn = dialogView.findViewById(R.id.share_btn);
                        Button watchLaterBtn  = dialogView.findViewById(R.id.watch_later_btn);
                        if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(currentChannels.get(i).getStreamId()))) {
                            watchLaterBtn.setText("Scheduled");
                        } else {
                            watchLaterBtn.setText("Watch Later");
                        }
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(
                                    android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        watchLaterBtn.setOnClickListener(new WatchLaterClickListener(PremiumMoviesM3u.this, category, dialog));
                        favouriteBtn.setOnClickListener(new ConfirmClickListener2(PremiumMoviesM3u.this, dialog, i));
                        shareBtn.setOnClickListener(new MacAddressDialogListener(PremiumMoviesM3u.this, dialog));
                        dialog.getWindow().getAttributes().windowAnimations =
                                R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        // DeleteCategoryTask only acts when the selected category is a custom VOD category; for
        // any other category the long press changes nothing but still shows the deleted toast.
        catList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                new DeleteCategoryTask().execute();
                return false;
            }
        });

        trailerPlayerView = findViewById(R.id.youtube_player_view);
        trailerLayout = findViewById(R.id.trailer_layot);
        infoLayout = findViewById(R.id.info_layout);
        durationIcon = findViewById(R.id.duration_icon);
        genresIcon = findViewById(R.id.genres_icon);

        YouTubeLifecycleHelper.attach(trailerPlayerView);
        trailerPlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                AppHelpers.checkValueEquals(state, "PLAYING","PAUSED","ENDED");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // trailerPlayer stays null until the player reports ready, so trailerRunnable and
                // pauseTrailer do nothing before that.
                trailerPlayer = youTubePlayer;
            }
        });


        // Categories are requested only when a network is up; otherwise a toast is shown and the
        // category list stays empty.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            Call<String> call = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
            // The shared category list is emptied before the request is queued.
            M3uChannelManager.movieCategories.clear();
            call.enqueue(new VodCategoriesCallback(this));

        } else {
            Toast.makeText(PremiumMoviesM3u.this, "Make Sure Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Registered here and unregistered in onDestroy. Its listener is built with this activity.
        mHomeKeyMonitor = new HomeKeyMonitor(this);
        mHomeKeyMonitor.setListener(new PremiumDownloadListener(this));
        mHomeKeyMonitor.register();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for Wi-Fi state, network state and general connectivity changes. The same
        // receiver is unregistered in onDestroy.
        registerReceiver(networkReceiver, intentFilter);
        // Focus links let UP from the grid reach the search field and RIGHT from the categories
        // reach the grid.
        chanList.setNextFocusUpId(R.id.searchedit);
        catList.setNextFocusRightId(R.id.chan_list);
        // Gaining focus pauses the trailer, clears the hint and fetches the landing page for
        // search. Losing focus puts back the hint if the field is empty and drops any pending
        // searchHandler callbacks.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    pauseTrailer(PremiumMoviesM3u.this);
                    searchEdit.setHint("");
                    loadRemoteConfig(PremiumMoviesM3u.this);
                } else {
                    if (ViewHelpers.isTextEmpty(searchEdit)) {
                        searchEdit.setHint(getString(R.string.search));
                    }
                    searchHandler.removeCallbacksAndMessages(null);

                }
            }
        });

    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Set by the grid's long-click listener and cleared 700 ms later; while it is set, grid clicks
     * are ignored.
     */
    public boolean longPressActive;


    /**
     * Looks up the custom VOD category named at selectedCategoryIndex, takes the first match's id
     * and returns that category's saved streams for the current portal and user. It throws if no
     * custom category has that name, so callers check the name first.
     */
    public static ArrayList getCustomCategoryMovies(PremiumMoviesM3u activity) {
        return activity.vodStreamStore
                .getMovieChannels(PortalUtils.portalUserId,

                        String.valueOf(((CustomCategories) activity.customCategoryDb.findCategories(
                                activity.categoryNames.get(activity.selectedCategoryIndex)
                                , "VOD", PortalUtils.portalType, PortalUtils.portalUserId)
                                .get(0)).getId()), PortalUtils.portalType);
    }

    /**
     * Binds currentChannels to the grid. It keeps the same list reference, so the activity must
     * notify it after changing that list.
     */
    public final class MovieGridAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public ArrayList<MovieChannels> movies;

        public MovieGridAdapter(Context context, ArrayList<MovieChannels> movies) {
            this.movies = movies;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int position) {
            // A negative position returns null; a position past the end throws from the list.
            if (position < 0) {
                return null;
            }
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled views are reused. Every indicator is set in both branches below so a reused
            // cell does not keep another movie's state.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.formal_movies_list_layout, parent, false);
            }

            ImageView imageView = convertView.findViewById(R.id.movie_logo);
            TextView movieName = convertView.findViewById(R.id.label);
            TextView pubDate = convertView.findViewById(R.id.pub_date);
            TextView rating = convertView.findViewById(R.id.rating);
            ImageView favouriteIcon = convertView.findViewById(R.id.fav_icon);
            ImageView newIconView = convertView.findViewById(R.id.new_icon);
            ProgressBar movieProgressBar = convertView.findViewById(R.id.movie_progressBar);
            TextView movieProgressPercentage = convertView.findViewById(R.id.movie_percentage);


            try {
                MovieChannels channel = movies.get(position);
                ImageView  watchLaterIconView  = convertView.findViewById(R.id.watch_later_icon);
                int id = Integer.parseInt(channel.getStreamId());
                // The watch-later store is queried for each bound cell.
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(id)) {
                    watchLaterIconView.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIconView.setVisibility(View.INVISIBLE);
                }
                // The "new" badge depends on the header text, not on the movie's own date.
                if (catName.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIconView.setVisibility(View.VISIBLE);
                } else {
                    newIconView.setVisibility(View.GONE);
                }

                movieProgressBar.setProgress(0);
                if (watchProgressStore != null) {
                    // Progress is keyed by user id joined to movie name; user "7" and movie "Heat"
                    // give the key "7Heat". Stored times are strings parsed as longs.
                    if (watchProgressStore.getRecentNames().contains(PortalUtils.portalUserId + channel.getName())) {
                        int progress = PortalUtils.calculatePercentage(
                                Long.parseLong(watchProgressStore.getRecentTime(PortalUtils.portalUserId + channel.getName())),
                                Long.parseLong(watchProgressStore.getRecentTotalTime(PortalUtils.portalUserId + channel.getName())));

                        movieProgressBar.setProgress(progress);
                        movieProgressPercentage.setText("" + progress);
                    } else {
                        movieProgressBar.setProgress(0);
                        movieProgressPercentage.setText("0");
                    }
                } else {
                    movieProgressBar.setProgress(0);
                }

                movieName.setText(channel.getName());
                rating.setText(channel.getMovieRating());

                if (favouritesStore != null) {
                    if (favouritesStore.containsMovie(Integer.parseInt(channel.getStreamId()), PortalUtils.portalUserId)) {
                        favouriteIcon.setVisibility(View.VISIBLE);
                    } else {
                        favouriteIcon.setVisibility(View.INVISIBLE);
                    }
                }
                // The added value is a seconds count kept as a string. The literal "null" shows a
                // fixed label instead of a relative date.
                String added = channel.getAdded();
                if (added.equals("null")) {
                    pubDate.setText("January 1970");
                } else {
                    Calendar cal = Calendar.getInstance();
                    TimeZone tz = TimeZone.getDefault();
                    cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // Seconds are multiplied by 1000 to get the milliseconds that Date expects.
                    Date d = new Date(Long.parseLong(channel.getAdded()) * 1000);

                    // getRelativeDate gives "Today", "Yesterday" or "Last Week" for differences of
                    // 0 to 7 days and a month-and-year text for anything older. In that older case
                    // the date label is hidden.
                    if (getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d))).equals("Today") ||
                            getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d))).equals("Yesterday") ||
                            getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d))).equals("Last Week") ||
                            getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d))).equals("Last Month")
                    ) {
                        pubDate.setText(getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d))));
                        pubDate.setVisibility(View.VISIBLE);
                    } else {
                        pubDate.setVisibility(View.GONE);
                    }
                }
                MovieCategory category = MovieCategory.lookupCategoryByNumber(
                        channel.getCategoryId());
                MovieCategory selectedCategory = currentCategory;
                // The card is replaced by the adult placeholder when either the selected category
                // or the movie's own category has "adult" in its name. This covers adult movies
                // that appear in Newly Added or All.
                if ((selectedCategory != null
                        && (selectedCategory.getCatName().toLowerCase().contains("adult")
                        || currentCategory.getCatName().toLowerCase().contains("adults")))
                        || (category != null && (category.getCatName().toLowerCase().contains("adult")
                        || category.getCatName().toLowerCase().contains("adults")))) {
                    Glide
                            .with(PremiumMoviesM3u.this)
                            .load(Integer.valueOf(R.drawable.adult_card))
                            .placeholder(R.drawable.adult_card)
                            .error(R.drawable.adult_card)
                            .into(imageView);
                } else {
                    Glide
                            .with(PremiumMoviesM3u.this)
                            .load(channel.getStreamIcon())
                            .placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .listener(new TextVisibilityListener(movieName))
                            .into(imageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }


    /**
     * Fills newlyAddedMovies with the allMovies entries added 0 to 7 days ago, newest order set by
     * AddedDateComparator. The list is appended to, not cleared, here. Entries whose added value
     * is "null" are skipped, as is any other entry whose added value does not parse.
     */
    public final class PublishDateSortTask extends AsyncTask<Void, Void, Void> {
        /**
         * One formatter per task. Dates are formatted to text and then read back through
         * utils.getPublishDate for getRelativeDate.
         */
        public SimpleDateFormat sdf;

        public PublishDateSortTask() {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                for (int i = 0; i < allMovies.size(); i++) {
                    // Entries without a date are skipped before parsing. A parse failure in any
                    // other entry is caught per item so the loop continues.
                    if ("null".equals(allMovies.get(i).getAdded())) {
                        continue;
                    }
                    try {
                        Date d = new Date(Long.parseLong(allMovies.get(i).getAdded()) * 1000);

                        // Matching the lowercased label against "today", "yesterday" and "last
                        // week" keeps movies added 0 to 7 days ago.
                        if (getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d)))
                                .toLowerCase().contains("today") ||
                                getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d)))
                                        .toLowerCase().contains("yesterday") ||
                                getRelativeDate(PremiumMoviesM3u.this, utils.getPublishDate(sdf.format(d)))
                                        .toLowerCase().contains("last week")
                        ) {
                            newlyAddedMovies.add(allMovies.get(i));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Sorting happens in the background before onPostExecute, so the grid never shows
                // the list half sorted.
                newlyAddedMovies.sort(new AddedDateComparator());


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);


            // Runs on the UI thread. Only if Newly Added or All is selected right now is the grid
            // refilled from the finished lists; otherwise they are read when that entry is next
            // selected. The loading indicator is hidden either way.
            newlyAddedLoading = false;
            if (selectedCategoryIndex == 0) {
                currentChannels.clear();
                searchSource.clear();
                currentChannels.addAll(newlyAddedMovies);
                searchSource.addAll(newlyAddedMovies);
                movieAdapter.notifyDataSetChanged();
            } else if (selectedCategoryIndex == 4) {
                currentChannels.clear();
                searchSource.clear();
                currentChannels.addAll(allMovies);
                searchSource.addAll(allMovies);
                movieAdapter.notifyDataSetChanged();
            }
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the date with today, both as d/M/yyyy text, through utils.getDaysBetweenDates. A
     * difference of 0 gives "Today", 1 "Yesterday" and 2 to 7 "Last Week". Anything else,
     * including negative values, is reformatted as month and year, or "month" if it cannot be
     * parsed. Empty input returns an empty string.
     */
    public static String getRelativeDate(PremiumMoviesM3u activity, String date) {
        String dateToShow = "";

        try {
            if (!date.isEmpty()) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
                String todayDate = sdf.format(cal.getTime());

                long dayDiff = activity.utils.getDaysBetweenDates(date, todayDate);
                // The day difference is cast to int for the switch; a difference of 5 days returns
                // "Last Week".
                switch ((int) dayDiff) {
                    case 0:
                        dateToShow = "Today";
                        break;
                    case 1:
                        dateToShow = "Yesterday";
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        dateToShow = "Last Week";
                        break;

                    default:
                        SimpleDateFormat spf = new SimpleDateFormat("MMMM yyyy");
                        Date newDate = null;
                        try {
                            newDate = sdf.parse(date);
                            cal = Calendar.getInstance();
                            cal.setTime(newDate);
                            date = spf.format(cal.getTime());
                            dateToShow = date;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            dateToShow = "month";
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateToShow;
    }

    /**
     * The first call hides the startup loading screen and cancels its timeout. Each call then
     * queues a request for the category's streams. The category must not be null, because its id
     * is read to build the request.
     */
    public final void loadCategoryStreams(MovieCategory category) {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            try {
                handler.removeCallbacks(loadingTimeoutTask);
                loadingLayout.setVisibility(View.GONE);
                PortalUtils.dismissLoadingDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!useForMoreMode) {
                arrowUpImage.setVisibility(View.VISIBLE);
            }
            topStrip.setVisibility(View.VISIBLE);
        }
        ApiService api = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
        // Stored in currentCall so a later category change can cancel this request.
        currentCall = api.getVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial,
                "get_vod_streams" ,category.getCatId());
        currentCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Both lists are emptied only after the checks below, so a discarded or stale
                    // response leaves the shown list as it is.
                    // the user moved to another category while this request was running
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        return;
                    }
                    // Newly Added, All, Favorite, History and Watch Later are filled locally. A
                    // late server response must not overwrite them.
                    if (selectedCategoryIndex == 0 || selectedCategoryIndex == 1 || selectedCategoryIndex == 2
                            || selectedCategoryIndex == 3 || selectedCategoryIndex == 4) {
                        return;
                    }
                    currentChannels.clear();
                    searchSource.clear();
                    chanList.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // Gson parses the body as a JSON array of MovieChannels. An error here is
                    // caught below, after both lists have already been emptied.
                    Collection<MovieChannels> channels = gson.fromJson(response.body(), new TypeToken<ArrayList<MovieChannels>>() {
                    }.getType());
                    currentChannels.addAll(channels);
                    searchSource.addAll(currentChannels);
                    if (currentChannels.size() > 0) {
                        selectedChannel = currentChannels.get(0);
                    } else {
                        selectedChannel = null;
                    }
                    // Details for the first movie are loaded once previewUpdater's 500 ms wait
                    // since the last grid selection has passed.
                    new Handler().postDelayed(previewUpdater, 100);
                    channelsCountText.setText("( 1 / " + currentChannels.size() + " )");
                    if (movieAdapter == null) {
                        movieAdapter = new MovieGridAdapter(PremiumMoviesM3u.this, currentChannels);
                        chanList.setAdapter(movieAdapter);
                    } else {
                        movieAdapter.notifyDataSetChanged();
                        chanList.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("error", t.getMessage());
            }
        });

    }

    /**
     * Runs repeatedly until the user stays on one category. A new selection only moves
     * categoryStartTime, so the loop reposts every 100 ms. If the last selection was at t=600 ms,
     * the load runs on the first tick after t=1100 ms. DeleteCategoryTask also posts this
     * runnable.
     */
    public Runnable categoryUpdater = new Runnable() {
        @Override
        public void run() {
            long duration = SystemClock.uptimeMillis();
            // the category is only loaded once the selection stayed for more than 500 ms
            if (duration - categoryStartTime > 500) {
                categoryShown = true;

                sampleImage.setVisibility(View.GONE);
                catName.setText(categoryNames.get(selectedCategoryIndex));
                chanList.setVisibility(View.VISIBLE);


                if (selectedCategoryIndex == 0) {

                    if (!contentEnabled) {
                        contentEnabled = true;
                    }

                    catName.setText("Newly Added");
                    // The list is shown when it already has movies or when sorting has finished,
                    // even with no results; only an empty list while still loading shows the
                    // indicator.
                    if (newlyAddedMovies.size() != 0 || !newlyAddedLoading) {
                        searchEdit.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        currentChannels.clear();
                        searchSource.clear();
                        currentChannels.addAll(newlyAddedMovies);
                        searchSource.addAll(newlyAddedMovies);
                        ViewHelpers.appendListSize(currentChannels,
                                AppHelpers.newBuilder("( 1 /"), " )",
                                channelsCountText);
                        if (currentChannels.size() > 0) {
                            selectedChannel = currentChannels.get(0);
                        } else {
                            selectedChannel = null;
                        }
                        new Handler().postDelayed(previewUpdater, 100);
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        currentChannels.clear();
                        searchSource.clear();
                        movieAdapter.notifyDataSetChanged();
                        // The loading indicator is offset 300 dp so it is centred over the grid
                        // area rather than the category list.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        layoutParams.leftMargin = (int) (300 * displayMetrics.density);
                        loadingProgress.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        selectedChannel = null;
                        new Handler().postDelayed(previewUpdater, 100);
                    }
                } else if (selectedCategoryIndex == 4) {

                    if (!contentEnabled) {
                        contentEnabled = true;
                    }
                    catName.setText("All");
                    if (allMovies.size() != 0 || !newlyAddedLoading) {
                        searchEdit.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        currentChannels.clear();
                        searchSource.clear();
                        currentChannels.addAll(allMovies);
                        searchSource.addAll(allMovies);
                        ViewHelpers.appendListSize(currentChannels,
                                AppHelpers.newBuilder("( 1 /"), " )",
                                channelsCountText);
                        if (currentChannels.size() > 0) {
                            selectedChannel = currentChannels.get(0);
                        } else {
                            selectedChannel = null;
                        }
                        new Handler().postDelayed(previewUpdater, 100);
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        currentChannels.clear();
                        searchSource.clear();
                        movieAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        layoutParams.leftMargin = (int) (300 * displayMetrics.density);
                        loadingProgress.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        selectedChannel = null;
                        new Handler().postDelayed(previewUpdater, 100);
                    }
                } else if (selectedCategoryIndex == 1) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    if (!contentEnabled) {
                        contentEnabled = true;
                    }
                    chanList.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    // Favorites come from the local store for the current user; searchSource is
                    // not refilled, and the search field is hidden for this list.
                    currentChannels.clear();
                    currentChannels
                            .addAll(favouritesStore.getChannels(PortalUtils.portalUserId));
                    ViewHelpers.appendListSize(currentChannels,
                            AppHelpers.newBuilder("( 1  /  "), " )",
                            channelsCountText);
                    if (currentChannels.size() > 0) {
                        selectedChannel = currentChannels.get(0);
                    } else {
                        selectedChannel = null;
                    }
                    new Handler().postDelayed(previewUpdater, 100);
                    movieAdapter.notifyDataSetChanged();
                } else if (selectedCategoryIndex == 2) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    if (!contentEnabled) {
                        contentEnabled = true;
                    }
                    chanList.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    currentChannels.clear();
                    currentChannels.addAll(historyStore.getChannels(PortalUtils.portalUserId));
                    // History is shown in reverse of the order the store returns.
                    Collections.reverse(currentChannels);
                    ViewHelpers.appendListSize(currentChannels,
                            AppHelpers.newBuilder("( 1  /  "), " )",
                            channelsCountText);
                    if (currentChannels.size() > 0) {
                        selectedChannel = currentChannels.get(0);
                    } else {
                        selectedChannel = null;
                    }
                    new Handler().postDelayed(previewUpdater, 100);
                    movieAdapter.notifyDataSetChanged();
                } else if (selectedCategoryIndex == 3) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    if (!contentEnabled) {
                        contentEnabled = true;
                    }
                    chanList.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    currentChannels.clear();
                    currentChannels.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    ViewHelpers.appendListSize(currentChannels,
                            AppHelpers.newBuilder("( 1  /  "), " )",
                            channelsCountText);
                    if (currentChannels.size() > 0) {
                        selectedChannel = currentChannels.get(0);
                    } else {
                        selectedChannel = null;
                    }
                    new Handler().postDelayed(previewUpdater, 100);
                    movieAdapter.notifyDataSetChanged();
                } else {

                    // Custom categories are matched by name against the custom category store and
                    // read from local storage, never from the server.
                    if (customCategoryDb.getCategoryNames("VOD", PortalUtils.portalType,
                            PortalUtils.portalUserId)
                            .contains(categoryNames.get(selectedCategoryIndex))) {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        try {
                            if (!contentEnabled) {
                                contentEnabled = true;
                            }
                            currentChannels.clear();
                            searchEdit.setVisibility(View.GONE);
                            currentChannels
                                    .addAll(getCustomCategoryMovies(PremiumMoviesM3u.this));
                            channelsCountText.setText("( 1 / " + getCustomCategoryMovies(PremiumMoviesM3u.this).size() + " )");
                            if (currentChannels.size() > 0) {
                                selectedChannel = currentChannels.get(0);
                            } else {
                                selectedChannel = null;
                            }
                            new Handler().postDelayed(previewUpdater, 100);
                            chanList.setVisibility(View.VISIBLE);
                            if (movieAdapter == null) {
                                movieAdapter = new MovieGridAdapter(PremiumMoviesM3u.this, currentChannels);

                                chanList.setAdapter(movieAdapter);
                            } else {
                                movieAdapter.notifyDataSetChanged();
                                chanList.invalidate();
                            }

                        } catch (Exception e) {
                            AppHelpers.logException(e, "exp");
                        }
                    } else {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);

                        MovieCategory category =
                                M3uChannelManager.getNamedVodCategory(
                                        categoryNames.get(selectedCategoryIndex));
                        if (category != null) {
                            // The cached channels of the portal category are emptied before its
                            // streams are fetched again.
                            category.getChannels().clear();
                            currentCategory = category;
                            if (ErrorLogger.nameContains(category, "adult") || ErrorLogger.nameContains(currentCategory, "adults")) {
                                currentChannels.clear();
                                if (movieAdapter != null) {
                                    movieAdapter.notifyDataSetChanged();
                                }
                                // With contentEnabled set, the PIN dialog is shown and the method
                                // returns; PinEntryDialogListener receives the category for use
                                // after the PIN is entered. With it cleared, the grid is emptied,
                                // the pending request cancelled and the category loaded below.
                                if (contentEnabled) {
                                    // adult categories ask for the PIN before loading
                                    try {
                                        final Dialog dialog = new Dialog(PremiumMoviesM3u.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout,
                                                null);
                                        SquarePinField squarePinField = dialogView.findViewById(R.id.squareField);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(dialogView);
                                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        squarePinField.setShowSoftInputOnFocus(false);
                                        NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(PremiumMoviesM3u.this);
                                        numericKeyboardDialog.listener = new PinKeyboardListener(squarePinField);
                                        squarePinField.setOnClickListener(new DialogShowClickListener10(numericKeyboardDialog));
                                        try {
                                            dialog.getWindow().setBackgroundDrawableResource(
                                                    android.R.color.transparent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        squarePinField.setOnTextCompleteListener(new PinEntryDialogListener(PremiumMoviesM3u.this,
                                                squarePinField, numericKeyboardDialog, category, dialog));
                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else {
                                    currentChannels.clear();
                                    if (movieAdapter != null) {
                                        movieAdapter.notifyDataSetChanged();
                                    }
                                    if (currentCall != null) {
                                        currentCall.cancel();
                                    }
                                }
                            } else {
                                if (!contentEnabled) {
                                    contentEnabled = true;
                                }
                                searchEdit.setVisibility(View.VISIBLE);
                                currentChannels.clear();
                                if (movieAdapter != null) {
                                    movieAdapter.notifyDataSetChanged();
                                }
                                if (currentCall != null) {
                                    currentCall.cancel();
                                }
                            }
                            // Reached for any found portal category that is not adult, and for
                            // adult ones while contentEnabled is false. An unknown category name
                            // loads nothing.
                            loadCategoryStreams(category);
                        }
                    }
                }
            } else {
                // Once a category has been loaded the chain stops. A new chain only begins from
                // the selection listener.
                if (!categoryShown) {
                    new Handler().postDelayed(categoryUpdater, 100);
                }
            }
        }
    };

    /**
     * Waits for the grid selection to stay for more than 500 ms, then loads details for
     * selectedChannel. If previewShown is already true the chain ends; otherwise it polls every
     * 100 ms.
     */
    public Runnable previewUpdater = new Runnable() {

        @Override
        public void run() {
            try {
                long duration = SystemClock.uptimeMillis();

                if (duration - itemSelectTime > 500) {
                    previewShown = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedChannel != null)
                        loadStreamInfo(PremiumMoviesM3u.this, selectedChannel);
                } else if (previewShown) {

                } else {
                    new Handler().postDelayed(previewUpdater, 100);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When it fires, it hops to the UI thread. The trailer plays only if the trailer setting
     * equals the enable string and the player is ready. Volume starts at 0 and is 100 only when
     * trailer sound is on. pauseTrailer removes it from trailerHandler.
     */
    public Runnable trailerRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getTrailerSetting(getApplicationContext())
                            .equals(getString(R.string.enable))) {
                        if (trailerPlayer != null) {
                            int volume = 0;
                            trailerPlayerView.setVisibility(View.VISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.INVISIBLE);
                            trailerPlayer.loadVideo(trailerUrl, 0.0f);
                            if (SettingsStore.getTrailerSoundSetting(getApplicationContext())
                                    .equals(getString(R.string.on))) {
                                volume = 100;
                            }
                            trailerPlayer.setVolume(volume);
                        }
                    }
                }
            });
        }
    };

    /**
     * Marks a request as running, which blocks the detail panel, and asks the portal for the
     * numeric stream's VOD info; MovieInfoCallback2 receives the activity and channel.
     */
    public static void loadStreamInfo(PremiumMoviesM3u activity, MovieChannels chan) {
        activity.streamLoading = true;
        ApiService api = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
        Call<String> call = api.getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, Integer.parseInt(chan.getStreamId()));
        call.enqueue(new MovieInfoCallback2(activity, chan));
    }

    /**
     * Blanks every text and image of the detail area and hides the rating, tag line, description,
     * logo and rating row until new info is loaded.
     */
    public static void clearMovieDetails(PremiumMoviesM3u activity) {
        activity.movieName.setText("");
        activity.tagLineText.setText("");
        activity.descriptionText.setText("");
        activity.ratingText.setText("");
        activity.genresText.setText("");
        activity.durationText.setText("");
        activity.yearText.setText("");
        activity.titleLogo.setImageDrawable(null);
        activity.movieBackdrop.setImageDrawable(null);
        activity.ratingText.setVisibility(View.INVISIBLE);
        activity.tagLineText.setVisibility(View.INVISIBLE);
        activity.descriptionText.setVisibility(View.INVISIBLE);
        activity.tmdbIcon.setVisibility(View.INVISIBLE);
        activity.ratingLayout.setVisibility(View.INVISIBLE);
        activity.titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing until the player is ready. Otherwise it pauses the video, swaps the trailer
     * view back to the info view and removes any pending trailerRunnable. Errors are swallowed.
     */
    public static void pauseTrailer(PremiumMoviesM3u activity) {
        try {
            YouTubePlayer player = activity.trailerPlayer;
            if (player != null) {
                player.pause();
                activity.trailerPlayerView.setVisibility(View.GONE);
                activity.trailerLayout.setVisibility(View.GONE);
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.trailerHandler.removeCallbacks(activity.trailerRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Uses the separate movie-details base URL and queries by the type "movie", the year and the
     * name. MovieDetailsCallback2 receives the same year and name.
     */
    public static void fetchMovieInfo(PremiumMoviesM3u activity, String movieName, String movieYear) {
        ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.movieDetailsBaseUrl).create(ApiService.class);
        Call<String> call = apiService.getVodDetails(
                "movie",
                movieYear,
                movieName
        );
        call.enqueue(new MovieDetailsCallback2(activity, movieYear, movieName));
    }

    /**
     * Tint bands: 1 to 20 red, 21 to 50 orange, 51 to 80 yellow, above 80 green. For example 65
     * gives yellow. A progress of 0 or below keeps the current tint and only sets the value.
     */
    public static void setProgressColor(PremiumMoviesM3u activity, ProgressBar progressBar, int progress) {
        if (progressBar != null) {
            try {
                if (progress > 0) {
                    progressBar.setProgressTintList(progress > 0 && progress <= 20 ? ColorStateList.valueOf(Color.RED)
                            : progress > 20 && progress <= 50 ? ColorStateList.valueOf(Color.parseColor("#FFA500"))
                            : progress > 50 && progress <= 80 ? ColorStateList.valueOf(Color.YELLOW)
                            : ColorStateList.valueOf(Color.GREEN));
                }
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the selected movie by user id plus name. If it is found, it shows the watched
     * percentage and the time left, which is the total minus the watched time. If it is not found,
     * the progress row is hidden and reset. A null selectedChannel throws inside the try and is
     * caught.
     */
    public final void updateProgressBar() {
        try {
            if (watchProgressStore.getRecentNames().contains(PortalUtils.portalUserId + selectedChannel.getName())) {
                progressLayout.setVisibility(View.VISIBLE);
                long watchedTime = Long.parseLong(watchProgressStore.getRecentTime(PortalUtils.portalUserId + selectedChannel.getName()));
                long totalTime = Long.parseLong(watchProgressStore.getRecentTotalTime(PortalUtils.portalUserId + selectedChannel.getName()));
                int percentage = PortalUtils.calculatePercentage(watchedTime, totalTime);
                movieProgressBar.setProgress(percentage);
                Log.d("ProgressBar_left", "movie time :  " + watchedTime + " -----   total time : " + totalTime);
                String duration = PortalUtils.formatMillisDuration(totalTime - watchedTime);
                timeLeftText.setText(duration + " Left");
            } else {
                progressLayout.setVisibility(View.GONE);
                movieProgressBar.setProgress(0);
                timeLeftText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unknown and adult categories are ignored. In a custom category the movie is removed from
     * that category instead of from favourites. Anywhere else the favourite flag is toggled and
     * the static favouriteButton label updated. In the Favorite list (index 1) a removed movie
     * also leaves the grid.
     */
    public static void toggleFavourite(PremiumMoviesM3u activity, int index) {
        try {
            MovieCategory category = MovieCategory.lookupCategoryByNumber(activity.currentChannels.get(index).getCategoryId());


            if (category == null || category.getCatName().toLowerCase().contains("adult")
                    || category.getCatName().toLowerCase().contains("adults")) {
                return;
            }

            if (activity.customCategoryDb.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId)
                    .contains(activity.categoryNames.get(activity.selectedCategoryIndex))) {
                String id = activity.currentChannels.get(index).getStreamId();
                String message;
                // deleteVod returns the count of deleted rows; only a positive count removes the
                // selected movie from the grid.
                if (activity.vodStreamStore.deleteVod(id).intValue() > 0) {
                    activity.currentChannels.remove(activity.selectedChannel);
                    message = "Channel Deleted....";
                } else {
                    message = "Channel Not Deleted....";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.movieAdapter.notifyDataSetChanged();
                activity.chanList.invalidate();
            } else {
                if (!activity.favouritesStore.containsMovie(Integer.parseInt(activity.currentChannels.get(index).getStreamId()), PortalUtils.portalUserId)) {
                    activity.favouritesStore.insertChannel(
                            activity.currentChannels.get(index), PortalUtils.portalUserId);
                    Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT)
                            .show();
                    favouriteButton.setText(activity.getString(R.string.remove_fav));
                } else {
                    activity.favouritesStore.deleteChannel(activity.currentChannels.get(index), PortalUtils.portalUserId);
                    Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT)
                            .show();
                    favouriteButton.setText(activity.getString(R.string.add_to_my_collection));
                    if (activity.selectedCategoryIndex == 1) {
                        activity.currentChannels.remove(index);
                    }
                }
                activity.movieAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the device MAC address to the blockage endpoint. A status of "404" opens the block
     * dialog and any other non-empty status is only logged. A null body throws inside the try and
     * goes to the error logger.
     */
    public final void checkBlockage() {
        Call<CheckBlockageResponse> listCall =
                PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                        .checkBlockage(PortalUtils.readMacAddress(this));
        listCall.enqueue(new Callback<CheckBlockageResponse>() {
                             @Override
                             public void onResponse(Call<CheckBlockageResponse> call,
                                                    Response<CheckBlockageResponse> response) {
                                 try {
                                     if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                                         if (response.body().getStatus().equals("404")) {
                                             PortalUtils.showProBlockDialog(PremiumMoviesM3u.this);
                                         } else {
                                             Log.d("CHECK_BLOCK", "onResponse: " +
                                                     response.body().getStatus() + ", " + response.body().getMessage());
                                         }
                                     }
                                 } catch (Exception exception) {
                                     ErrorLogger.logError(exception
                                             , ViewHelpers.printAndNewBuilder(exception, "onResponse: ")
                                             , "CHECK_BLOCK");
                                 }
                             }

                             @Override
                             public void onFailure(Call<CheckBlockageResponse> call,
                                                   Throwable throwable) {
                                 ErrorLogger.logFailure(throwable
                                         , AppHelpers.newBuilder("onFailure: ")
                                         , "CHECK_BLOCK");
                             }
                         }
        );
    }

    /**
     * Returns false for every key, so the download button keeps its default key handling.
     */
    static final class DownKeyHideListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            return false;
        }
    }

    class TextVisibilityListener implements RequestListener<Drawable> {
        TextView textView;

        public TextVisibilityListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Acts only when the selected category is a custom VOD category. It removes the name from
     * categoryNames and deletes that category's streams, its custom category row and its row in
     * categoryDb. onPostExecute then refreshes the list and posts categoryUpdater for the entry
     * now at that index.
     */
    public final class DeleteCategoryTask extends AsyncTask<Object, Object, Object> {
        @Override
        public Object doInBackground(Object... args) {
            if (customCategoryDb.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).
                    contains(categoryNames.get(selectedCategoryIndex))) {
                CustomCategories categories = (CustomCategories) customCategoryDb.findCategories(
                        categoryNames.get(selectedCategoryIndex)
                        , "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                // The category row is read before the name is removed, because the lookup uses the
                // name at selectedCategoryIndex.
                categoryNames.remove(selectedCategoryIndex);
                vodStreamStore.deleteVodByCategory(String.valueOf(categories.getId()));
                ErrorLogger.deleteCategory(categories, customCategoryDb);
                categoryDb.deleteCategory(categories.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(categoryUpdater, 100);
            Toast.makeText(PremiumMoviesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(o);
        }
    }

    /**
     * Builds categoryNames. On first use, the stored list is empty and is filled from the portal's
     * names. Afterwards, stored names gone from the portal are deleted unless the "movieptable"
     * table lists them with the user id prefix. New portal names are added, with adult ones last,
     * and names listed in that table are removed from the result. Finally the five fixed entries
     * are put first.
     */
    public static void loadCategoryList(PremiumMoviesM3u activity) {
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
            activity.categoryDb = new MovieCategoryDb(activity);
            Vector<String> cats = activity.categoryDb.getCategoryNames(PortalUtils.portalUserId);
            if (cats.isEmpty()) {
                activity.categoryNames.clear();
                activity.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String name : M3uChannelManager.getMovieCategoriesString(activity)) {
                    activity.categoryDb.insertCategory(name, PortalUtils.portalUserId);
                    activity.categoryNames.add(name);
                }
            } else {
                activity.hiddenCategories.clear();
                activity.categoryNames.clear();
                activity.removedCategories.clear();
                for (String catName : cats) {
                    // Example: stored Action and Drama, portal Action, Comedy and "Adult Films",
                    // empty table. Drama is deleted and Comedy and then "Adult Films" are added.
                    // The result is Newly Added, Favorite, History, Watch Later, All, Action,
                    // Comedy, Adult Films.
                    if (!M3uChannelManager.getMovieCategoriesString(activity).contains(catName)) {
                        if (categoryDatabase.getCategories("movieptable")
                                .contains(PortalUtils.portalUserId + catName)) {
                            activity.removedCategories.add(catName);
                        } else {
                            activity.categoryDb.deleteCategory(catName, PortalUtils.portalUserId);
                        }
                    }

                }
                cats.clear();
                cats.addAll(activity.categoryDb.getCategoryNames(PortalUtils.portalUserId));
                // The store is cleared and rewritten from the surviving names so their order is
                // kept ahead of any new names.
                activity.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String name : cats) {
                    activity.categoryDb.insertCategory(name, PortalUtils.portalUserId);
                }
                // adult categories are appended after all other new categories
                for (String name : M3uChannelManager.getMovieCategoriesString(activity)) {
                    if (!cats.contains(name)) {

                        if (name.toLowerCase().contains("adults") ||
                                name.toLowerCase().contains("adult")) {
                            activity.hiddenCategories.add(name);
                        } else {
                            activity.categoryDb.insertCategory(name, PortalUtils.portalUserId);
                        }
                    }
                }
                for (String name : activity.hiddenCategories) {
                    activity.categoryDb.insertCategory(name, PortalUtils.portalUserId);
                }

                activity.categoryNames
                        .addAll(activity.categoryDb.getCategoryNames(PortalUtils.portalUserId));
                for (String name : categoryDatabase.getCategories("movieptable")) {
                    // Entries in the table are the user id followed by the name; for user "7",
                    // "7Drama" becomes "Drama". replaceAll reads the user id as a regular
                    // expression.
                    activity.categoryNames.remove(name.replaceAll(PortalUtils.portalUserId, ""));
                }
            }


            // These five inserts at indexes 0 to 4 are what give selectedCategoryIndex 0 to 4
            // their fixed meaning.
            activity.categoryNames.add(0, "Newly Added");
            activity.categoryNames.add(1, "Favorite");
            activity.categoryNames.add(2, "History");
            activity.categoryNames.add(3, "Watch Later");
            activity.categoryNames.add(4, "All");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the landing page for search; the response is handled by SearchResultCallback.
     */
    public static void loadRemoteConfig(PremiumMoviesM3u activity) {
        Call<String> call = PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getLandingPage(PortalUtils.landingUrl);
        call.enqueue(new SearchResultCallback(activity));

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_classic));
            intent = new Intent(this, ClassicMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_normal));
            intent = new Intent(this, NormalMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setTvStyle(this, getString(R.string.tv_style_formal));
            intent = new Intent(this, FormalMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (detailLayout.getVisibility() == View.VISIBLE) {
                // The switch back from the detail panel is posted 10 ms later. It shows the grid
                // and search field, focuses the grid and removes the details fragment.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moviesLayout.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                        chanList.requestFocus();
                        if (detailsFragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                            transaction.remove(detailsFragment);
                            transaction.commit();
                        }
                    }
                }, 10);
            }
            // Returns before super.onKeyDown, so BACK does not start the default back handling
            // here.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(PremiumMoviesM3u.this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Positions 0 to 6 are the top row of the seven-column grid, so UP there moves to the
            // search field.
            if ((moviesLayout.getVisibility() == View.VISIBLE) && (chanList.getSelectedItemPosition() < 7)) {
                searchEdit.setEnabled(true);
                searchEdit.requestFocus();
                return true;
            }

        }
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();

        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();

        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent i = new Intent(this, SettingXIIActivity.class);
            // Opens settings directly at the edit-groups item by passing its menu name as the
            // "portal" extra.
            i.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(i);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String staliveStyle;
            Intent newIntent;
            // Stalker portals use the Stalker live TV screens and other portals the generic ones,
            // each chosen by the saved live TV style; unknown styles fall back to the modern
            // screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                staliveStyle =
                        SettingsStore.getLiveTvStyle(this);
                if (staliveStyle.equals(getString(R.string.tv_style_classic))) {
                    newIntent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (staliveStyle.equals(getString(R.string.tv_style_normal))) {
                    newIntent = new Intent(this, NormalLiveTvStalker.class);
                } else if (staliveStyle.equals(getString(R.string.tv_style_formal))) {
                    newIntent = new Intent(this, FormalLiveTvStalkerActivity.class);

                } else {
                    newIntent = new Intent(this, ModernLiveTvStalkerActivity.class);

                }
                startActivity(newIntent);
            } else {
                staliveStyle =
                        SettingsStore.getLiveTvStyle(this);
                if (staliveStyle.equals(getString(R.string.tv_style_classic))) {
                    newIntent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(newIntent);
                    finish();
                } else {
                    if (staliveStyle.equals(getString(R.string.tv_style_normal))) {
                        newIntent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (staliveStyle.equals(getString(R.string.tv_style_formal))) {
                        newIntent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        newIntent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(newIntent);
                }
            }

            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String seristyle;
            Intent newIntent;
            // Series screens are chosen the same way, by portal type and saved series style, with
            // the premium screen as the fallback.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                seristyle =
                        SettingsStore.getSeriesStyle(this);

                if (seristyle.equals(getString(R.string.tv_style_normal))) {
                    newIntent = new Intent(this, NormalSeriesStalker.class);

                } else if (seristyle.equals(getString(R.string.tv_style_classic))) {
                    newIntent = new Intent(this, ClassicSeriesStalker.class);

                } else if (seristyle.equals(getString(R.string.tv_style_formal))) {
                    newIntent = new Intent(this, FormalSeriesStalker.class);

                } else {
                    newIntent = new Intent(this, PremiumSeriesStalker.class);

                }
                startActivity(newIntent);


            } else {
                seristyle =
                        SettingsStore.getSeriesStyle(this);

                if (seristyle.equals(getString(R.string.tv_style_classic))) {
                    newIntent = new Intent(this, ClassicSeriesM3u.class);
                } else if (seristyle.equals(getString(R.string.tv_style_normal))) {
                    newIntent = new Intent(this, NormalSeriesM3u.class);

                } else if (seristyle.equals(getString(R.string.tv_style_formal))) {
                    newIntent = new Intent(this, FormalSeriesM3u.class);

                } else {
                    newIntent = new Intent(this, PremiumSeriesM3u.class);
                }
                startActivity(newIntent);
            }

            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The normal radio style opens the normal player; every other style opens the default
            // radio player.
            String radiotyle = SettingsStore.getRadioStyle(this);
            if (radiotyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // The bookmark key selects entry 2, which is History.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && catList.hasFocus()) {
            catList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNext() {
        if (currentChannels.size() > 0) {
            searchDialog.cancel();
            chanList.setSelection(0);
            chanList.requestFocus();

        }
    }

    @Override
    public final void onKey2(String key) {
        try {
            if (!key.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + key);

            } else {
                // removes the character left of the cursor
                if (searchEdit.getSelectionStart() > 0) {
                    int position = searchEdit.getSelectionStart();
                    String firstPart = searchEdit.getText().toString().substring(0, position - 1);
                    String secondPart = searchEdit.getText().toString().substring(position, searchEdit.getText().toString().length());
                    searchEdit.setText(firstPart + secondPart);
                }
            }
            int pos = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), pos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPrevious() {

    }

    @Override
    public final void onEnter() {
        searchQuery = searchEdit.getText().toString();
        if (searchQuery.equalsIgnoreCase("") || searchQuery.isEmpty()) {
            // An empty query restores the list. "All" is refilled from allMovies and "Newly Added"
            // from newlyAddedMovies. Any other category is reloaded from the server by the name
            // shown in catName.
            if (selectedCategoryIndex != 0 && !categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("All")) {
                String key = catName.getText().toString();
                MovieCategory category = M3uChannelManager.getNamedVodCategory(key);
                loadCategoryStreams(category);
            } else {
                currentChannels.clear();
                currentChannels.addAll(selectedCategoryIndex == 0 ? newlyAddedMovies : allMovies);
                movieAdapter.notifyDataSetChanged();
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
            currentChannels.clear();
            for (int i = 0; i < searchSource.size(); i++) {
                if (searchSource.get(i).getName().trim().toLowerCase().contains(searchQuery.trim().toLowerCase()) ||
                        searchSource.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchQuery.trim().toLowerCase())) {
                    currentChannels.add(searchSource.get(i));
                }
            }
            movieAdapter.notifyDataSetChanged();
            chanList.invalidate();
            if (currentChannels.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(PremiumMoviesM3u.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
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

    @Override
    public final void onResume() {
        try {
            // Refreshes progress and favourite markers when returning from the player or from
            // other screens.
            movieAdapter.notifyDataSetChanged();
            updateProgressBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mHomeKeyMonitor.unregister();
        try {
            searchHandler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(loadingTimeoutTask);
            unregisterReceiver(networkReceiver);
            PortalUtils.cancelAllRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in the constructor and registered in onCreate. It shows or dismisses the no-network
     * dialog as connectivity changes.
     */
    public BroadcastReceiver networkReceiver;

    /**
     * Scans every NetworkInfo the connectivity service reports and returns true at the first one
     * in the CONNECTED state. A missing service or list counts as no connection.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
