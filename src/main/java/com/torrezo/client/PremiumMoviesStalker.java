package com.torrezo.client;

import com.bumptech.glide.Glide;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.poovam.pinedittextfield.SquarePinField;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.api.OnAirApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.DismissClickListener;
import app.listeners.DownloadLinkCallback4;
import app.listeners.MacAddressDialogClickListener;
import app.listeners.MovieDetailsCallback5;
import app.listeners.MoviePinListener;
import app.listeners.PinConfirmListener2;
import app.listeners.PinKeypadListener2;
import app.listeners.PlayerChooserCallback2;
import app.listeners.PremiumExitListener;
import app.listeners.PremiumStalkerRefreshTask;
import app.listeners.ResumeDialogListener2;
import app.listeners.ShowDialogClickListener16;
import app.listeners.StalkerDismissClickListener;
import app.listeners.StalkerLoadRunnable;
import app.listeners.VodFetchCallback;
import app.listeners.VodLoadCallback;
import app.listeners.VodSearchCallback;
import app.listeners.WifiSettingsClickListener30;
import app.prefs.SettingsStore;
import app.settings.DismissDialogClickListener;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.RecentDatabase;
import app.storage.WatchLaterDb;
import app.storage2.CategoryStore3;
import app.ui.DetailsFragment;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;

/**
 * Movies of a Stalker portal in the premium layout: the category list, the poster grid and the
 * detail panel with TMDB data and an optional trailer. A long press offers sharing the movie to
 * another device. Started with "useForMore" it shows only the category at "selectedCatPosition".
 * Its listeners and callbacks in app.listeners read and write the fields below under the names
 * they use.
 */
public class PremiumMoviesStalker extends AppCompatActivity {
    /**
     * Static, so the buttons belong to the most recently created instance; the details presenters
     * reach them through the class.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton, downloadButton;

    public ListView categoryList;
    public EditText searchEdit;
    public GridView channelGrid;
    public TextView categoryNameText, countText, movieNameText, taglineText, durationText, genreText, releaseDateText, descriptionText, ratingText;
    public ImageView titleLogo, backdropImage, arrowUpImage;
    public ProgressBar watchedProgress;
    public RelativeLayout loadingLayout, trailerLayout, infoLayout;
    public YouTubePlayerView trailerView;
    public YouTubePlayer youtubePlayer;
    public Dialog networkDialog;
    /** The search dialog while one is open. */
    public Dialog searchDialog;

    /** The download dialog's OK and cancel buttons, progress bar and head text; set by DownloadLinkCallback4. */
    public Button extraButton, extraButtonSecondary;
    public ProgressBar loadingBar;
    public TextView titleText;
    /** The running download's id. */
    public int unusedCounter;
    /** The folder that downloads go to. */
    public String unusedLabel;
    /** The free bytes of that folder's volume. */
    public long unusedTimestamp;

    public CategoryStore3 customCategoryStore;
    public CustomCategoriesDbHelper customCategoryDb;
    public CustomCategoryVodDbHelper vodDataStore;
    public CategoryAdapter categoryAdapter;
    public FavMoviesDatabase favouriteStore;
    public MoviesHistoryDb historyStore;
    public WatchLaterDb watchLaterStore;
    public RecentDatabase progressStore;
    public Utils utils = new Utils();

    public ArrayList<String> categoryNames = new ArrayList<>();
    /** New adult categories, stored after the others. */
    public ArrayList<String> unusedNames = new ArrayList<>();
    /** Stored categories that the portal no longer sends but the user keeps hidden. */
    public ArrayList<String> unusedNames2 = new ArrayList<>();
    public ArrayList<VodDatum> movies = new ArrayList<>();
    /** The TMDB logo URLs of the selected movie. */
    public ArrayList<String> pendingNames = new ArrayList<>();
    /** Page requests waiting to be sent; only the head is in flight. */
    public ArrayList<FormalMoviesStalker.PageRequest> downloadQueue = new ArrayList<>();

    /** The position in the category list; 0 to 3 are Newly Added, Favorite, History and Watch Later. */
    public int categoryIndex = 5, selectedCatPosition = 5;
    public boolean useForMore;
    public GenresJ currentCategory;
    public VodDatum selectedMovie;
    /** The selected movie with the details that TMDB adds. */
    public Movie playbackMovie;
    public DetailsFragment detailsFragment;
    public MovieGridAdapter movieGridAdapter;
    public MovieListAdapter movieListAdapter;
    public int pageNumber = 1, totalResults;
    /** Set when a category starts, cleared when its first page has set the counter. */
    public boolean unusedFlag = true;
    public boolean loadingCategory, loadingMovieInfo, searchActive, adultPinRequired = true;
    public String trailerUrl = "";
    public int autoPlayDelay = 5000, unusedDelay = 1000;
    public Handler trailerHandler = new Handler(), dismissHandler = new Handler(), loadingHandler = new Handler();
    public StalkerLoadRunnable loadingTimeout;
    public HomeKeyMonitor homeKeyMonitor;

    /** Shows the category selected in the list. */
    public Runnable watchDelayRunnable = new Runnable() {
        @Override
        public final void run() {
            loadSelectedCategory();
        }
    };

    /** Shows the selected movie in the detail panel and asks TMDB for its details. */
    public Runnable detailsRunnable = new Runnable() {
        @Override
        public final void run() {
            showDetails();
        }
    };

    /** Plays the trailer in place of the info block when trailers are enabled and the player is ready. */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public final void run() {
            if (youtubePlayer != null && !trailerUrl.isEmpty() && SettingsStore.getTrailerAutostart(PremiumMoviesStalker.this).equals(getString(R.string.enable))) {
                infoLayout.setVisibility(View.INVISIBLE);
                trailerLayout.setVisibility(View.VISIBLE);
                trailerView.setVisibility(View.VISIBLE);
                youtubePlayer.loadVideo(trailerUrl, 0.0f);
                youtubePlayer.setVolume(SettingsStore.getTrailerVol(PremiumMoviesStalker.this).equals(getString(R.string.on)) ? 100 : 0);
            }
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
                networkDialog = new Dialog(PremiumMoviesStalker.this);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(R.layout.channel_network_dialog);
                networkDialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener30(PremiumMoviesStalker.this));
                networkDialog.findViewById(R.id.dialog_ok).setOnClickListener(new DismissDialogClickListener(networkDialog));
                networkDialog.show();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_movies_layout_stalker);
        useForMore = getIntent().getBooleanExtra("useForMore", false);
        selectedCatPosition = getIntent().getIntExtra("selectedCatPosition", 5);
        categoryList = findViewById(R.id.cat_list);
        searchEdit = findViewById(R.id.searchedit);
        channelGrid = findViewById(R.id.chan_list);
        categoryNameText = findViewById(R.id.cat_name);
        countText = findViewById(R.id.channels_count);
        movieNameText = findViewById(R.id.movieName);
        taglineText = findViewById(R.id.tag_line);
        durationText = findViewById(R.id.duration_txt);
        genreText = findViewById(R.id.genres_txt);
        releaseDateText = findViewById(R.id.year);
        descriptionText = findViewById(R.id.description);
        ratingText = findViewById(R.id.img_rating);
        titleLogo = findViewById(R.id.title_logo);
        backdropImage = findViewById(R.id.movie_backdrop);
        arrowUpImage = findViewById(R.id.arrow_up);
        watchedProgress = findViewById(R.id.watched_progress);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        trailerLayout = findViewById(R.id.trailer_layot);
        infoLayout = findViewById(R.id.info_layout);
        trailerView = findViewById(R.id.youtube_player_view);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);
        downloadButton = findViewById(R.id.download_button);
        if (useForMore) {
            // Only the category given by the caller is shown.
            categoryList.setVisibility(View.GONE);
            arrowUpImage.setVisibility(View.GONE);
        }

        customCategoryDb = new CustomCategoriesDbHelper(this);
        vodDataStore = new CustomCategoryVodDbHelper(this);
        favouriteStore = new FavMoviesDatabase(this);
        historyStore = new MoviesHistoryDb(this);
        watchLaterStore = new WatchLaterDb(this);
        progressStore = new RecentDatabase(this);

        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                categoryIndex = position;
                categoryNameText.setText(categoryNames.get(position));
                trailerHandler.removeCallbacks(watchDelayRunnable);
                trailerHandler.postDelayed(watchDelayRunnable, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PortalUtils.showExitMoviesDialog(PremiumMoviesStalker.this);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    PortalUtils.selectedMenuItem = getString(R.string.movies_menu_item);
                    PortalUtils.showMenuStyleDialog(PremiumMoviesStalker.this);
                    checkBlockage();
                    return true;
                }
                return false;
            }
        });
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedMovie = movies.get(position);
                countText.setText("( " + (position + 1) + "/" + (categoryIndex > 3 && currentCategory != null ? currentCategory.getTotalItems() : movies.size()) + " )");
                stopTrailer();
                trailerHandler.removeCallbacks(detailsRunnable);
                trailerHandler.postDelayed(detailsRunnable, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMovie(position);
            }
        });
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showOptions(position);
                return true;
            }
        });
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (useForMore && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    return true;
                }
                return false;
            }
        });
        channelGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The next page of a portal category loads once its last loaded row is visible.
                if (total > 0 && first + visible == total && categoryIndex > 3 && !isCustomCategory() && currentCategory != null
                        && !loadingCategory && currentCategory.getVodChannels().size() < currentCategory.getTotalItems()) {
                    pageNumber++;
                    if (searchActive) {
                        searchMovies(currentCategory, searchEdit.getText().toString());
                    } else {
                        queueCategoryLoad(currentCategory, pageNumber - 1, pageNumber);
                    }
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMovie(movies.indexOf(selectedMovie));
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite(PremiumMoviesStalker.this, movies.indexOf(selectedMovie));
            }
        });
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PremiumWatchLaterClickListener(PremiumMoviesStalker.this, currentCategory, movies.indexOf(selectedMovie), new Dialog(PremiumMoviesStalker.this)).onClick(v);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMovie != null) {
                    try {
                        FormalMoviesStalker.stalkerApi().getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, selectedMovie.getCmd(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new DownloadLinkCallback4(PremiumMoviesStalker.this, selectedMovie));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the search field has focus, a search typed on the phone (the QR landing
                // page) is fetched again and again.
                if (hasFocus) {
                    stopTrailer();
                    fetchPinSettings(PremiumMoviesStalker.this);
                } else {
                    dismissHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (categoryIndex > 3 && !isCustomCategory() && currentCategory != null) {
                    searchActive = !v.getText().toString().isEmpty();
                    currentCategory.setTotalItems(0);
                    currentCategory.getVodChannels().clear();
                    pageNumber = 1;
                    if (searchActive) {
                        searchMovies(currentCategory, v.getText().toString());
                    } else {
                        queueCategoryLoad(currentCategory, 0, pageNumber);
                    }
                }
                return false;
            }
        });
        trailerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer player) {
                youtubePlayer = player;
            }
        });

        // The loading overlay stays until the first page arrives; without one in time, the
        // screen is refreshed.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        loadingTimeout = new StalkerLoadRunnable(this);
        loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        // The account profile comes first; its callback then asks for the categories.
        if (isOnline()) {
            try {
                FormalMoviesStalker.stalkerApi().getAccountProfile(PortalUtils.buildStalkerProfileUrl(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new ResumeDialogListener2(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new PremiumExitListener(this));
        homeKeyMonitor.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        trailerHandler.removeCallbacksAndMessages(null);
        dismissHandler.removeCallbacksAndMessages(null);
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
            PortalUtils.selectedMenuItem = getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Asks the portal for the VOD categories; VodLoadCallback fills the list. */
    public static void loadSeriesInfo(PremiumMoviesStalker stalker) {
        try {
            FormalMoviesStalker.stalkerApi().getVodGenres(PortalUtils.stalkerBaseUrl + PortalUtils.vodCategoriesQuery, FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new VodLoadCallback(stalker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fetches the search typed on the phone; VodSearchCallback applies it. */
    public static void fetchPinSettings(PremiumMoviesStalker stalker) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getLandingPage(PortalUtils.landingUrl).enqueue(new VodSearchCallback(stalker));
    }

    /** Fetches the phone's search again after the connect timeout, while the search field has focus. */
    public static void scheduleMovieRefresh(PremiumMoviesStalker stalker) {
        stalker.dismissHandler.postDelayed(new PremiumStalkerRefreshTask(stalker), PortalUtils.connectTimeoutMs);
    }

    /** Asks TMDB for the details of a movie by name or by id; MovieDetailsCallback5 fills the panel. */
    public static void searchTmdbMovie(PremiumMoviesStalker stalker, String name, String tmdbId) {
        stalker.loadingMovieInfo = true;
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getTmdbInfo("movie", name, tmdbId).enqueue(new MovieDetailsCallback5(stalker, name, tmdbId));
    }

    /** Asks for the stream link of a movie; PlayerChooserCallback2 lets the user pick a player app. */
    public static void requestStreamLink(PremiumMoviesStalker stalker, VodDatum vod) {
        try {
            FormalMoviesStalker.stalkerApi().getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, vod.getCmd(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new PlayerChooserCallback2(stalker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for one page of a movie's files; VodFetchCallback collects them and opens the player. */
    public static void playFileMovie(PremiumMoviesStalker stalker, int page, int index) {
        try {
            PortalUtils.showLoadingDialog(stalker);
            stalker.stopTrailer();
            VodDatum vod = stalker.movies.get(index);
            FormalMoviesStalker.stalkerApi().getSeriesEpisodeUrl(PortalUtils.stalkerBaseUrl + PortalUtils.vodListQuery, "0", "0", vod.categoryId, page, vod.getId(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host()).enqueue(new VodFetchCallback(stalker, page, index));
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Toggles the favourite state of the movie at position; in a custom category it removes the
     * movie from that category instead.
     */
    public static void toggleFavourite(PremiumMoviesStalker stalker, int position) {
        try {
            VodDatum vod = stalker.movies.get(position);
            if (stalker.currentCategory != null && stalker.currentCategory.censored != null && stalker.currentCategory.censored == 1) {
                return;
            }
            if (stalker.isCustomCategory()) {
                stalker.vodDataStore.deleteVod(vod.getId());
                stalker.movies.remove(vod);
            } else if (stalker.favouriteStore.containsMovie(Integer.parseInt(vod.getId()), PortalUtils.cachedVersion)) {
                stalker.favouriteStore.deleteMovie(vod, PortalUtils.cachedVersion);
                favouriteButton.setText(stalker.getString(R.string.add_to_my_collection));
                Toast.makeText(stalker, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                if (stalker.categoryIndex == 1) {
                    stalker.movies.remove(position);
                }
            } else {
                stalker.favouriteStore.insertMovie(vod, PortalUtils.cachedVersion);
                favouriteButton.setText(stalker.getString(R.string.remove_fav));
                Toast.makeText(stalker, "Added To Favourite", Toast.LENGTH_SHORT).show();
            }
            ((BaseAdapter) stalker.channelGrid.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Today", "Yesterday", "Last Week", or the month and year, for a date in "d/M/yyyy". An empty
     * date gives "".
     */
    public static String formatDateLabel(PremiumMoviesStalker stalker, String date) {
        String label = "";
        try {
            if (!date.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                long days = stalker.utils.getDaysBetweenDates(date, format.format(Calendar.getInstance().getTime()));
                if (days == 0) {
                    label = "Today";
                } else if (days == 1) {
                    label = "Yesterday";
                } else if (days >= 2 && days <= 7) {
                    label = "Last Week";
                } else {
                    try {
                        label = new SimpleDateFormat("MMMM yyyy").format(format.parse(date));
                    } catch (ParseException e) {
                        label = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    /** Sets the watched share, tinted red, orange, yellow or green as it grows. */
    public static void setProgressBarColor(PremiumMoviesStalker stalker, ProgressBar bar, int percent) {
        if (bar != null) {
            if (percent > 0) {
                bar.setProgressTintList(ColorStateList.valueOf(percent <= 20 ? Color.RED : percent <= 50 ? Color.parseColor("#FFA500") : percent <= 80 ? Color.YELLOW : Color.GREEN));
            }
            bar.setProgress(percent);
        }
    }

    /** True when the selected category is one of the user's custom categories, which have no portal search. */
    public final boolean isCustomCategory() {
        try {
            return customCategoryDb.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(categoryNames.get(categoryIndex));
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stops a playing trailer and brings the info block back. */
    public final void stopTrailer() {
        trailerHandler.removeCallbacks(volumeRunnable);
        if (youtubePlayer != null) {
            youtubePlayer.pause();
        }
        trailerView.setVisibility(View.GONE);
        trailerLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    /** Sends the same page again after a failure. */
    public final void startCategoryLoad(int page, GenresJ genre) {
        queueCategoryLoad(genre, page - 1, page);
    }

    /** Queues a page of a category unless it is queued already, and sends the head of the queue. */
    public final void queueCategoryLoad(GenresJ genre, int offset, int page) {
        FormalMoviesStalker.PageRequest request = new FormalMoviesStalker.PageRequest(genre, page);
        if (!downloadQueue.contains(request)) {
            downloadQueue.add(request);
        }
        if (loadingCategory || downloadQueue.isEmpty()) {
            return;
        }
        FormalMoviesStalker.PageRequest head = downloadQueue.get(0);
        try {
            loadingCategory = true;
            endLoading();
            Call<Vod> call;
            if (searchActive) {
                call = FormalMoviesStalker.stalkerApi().searchVodPage(PortalUtils.stalkerBaseUrl + PortalUtils.vodRatingQuery, head.page, searchEdit.getText().toString(), head.genre.getId(), FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host());
            } else {
                call = FormalMoviesStalker.stalkerApi().getVodByCategory(PortalUtils.stalkerBaseUrl + PortalUtils.vodAddedQuery, head.genre.getId(), head.page, FormalMoviesStalker.cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, FormalMoviesStalker.referer(), FormalMoviesStalker.host());
            }
            call.enqueue(new PremiumVodPageCallback(this, head.genre, head.page));
        } catch (Exception e) {
            loadingCategory = false;
            e.printStackTrace();
        }
    }

    /** Searches the portal category for the text; the pages come to PremiumVodPageCallback. */
    public final void searchMovies(GenresJ genre, String text) {
        searchActive = true;
        searchEdit.setText(text);
        downloadQueue.clear();
        queueCategoryLoad(genre, pageNumber - 1, pageNumber);
    }

    /** The first page ends the startup overlay and its timeout. */
    public final void endLoading() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingHandler.removeCallbacks(loadingTimeout);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
        }
    }

    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                // The status "404" is the panel's block; it opens the block dialog.
                if (response.body() != null && "404".equals(response.body().getStatus())) {
                    PortalUtils.showProBlockDialog(PremiumMoviesStalker.this);
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
            }
        });
    }

    /** Fills the grid from the category selected in the list. */
    public final void loadSelectedCategory() {
        stopTrailer();
        downloadQueue.clear();
        loadingCategory = false;
        searchActive = false;
        unusedFlag = true;
        pageNumber = 1;
        int index = categoryIndex;
        if (index >= categoryNames.size()) {
            return;
        }
        if (index == 0) {
            GenresJ newlyAdded = new GenresJ();
            newlyAdded.setTitle("Newly Added");
            newlyAdded.setId("*");
            newlyAdded.censored = 0;
            currentCategory = newlyAdded;
            queueCategoryLoad(newlyAdded, 0, 1);
        } else if (index == 1) {
            showLocalMovies(favouriteStore.getMovies(PortalUtils.cachedVersion));
        } else if (index == 2) {
            Vector<VodDatum> history = historyStore.getMovies(PortalUtils.cachedVersion);
            Collections.reverse(history);
            showLocalMovies(history);
        } else if (index == 3) {
            showLocalMovies(watchLaterStore.getMovies(PortalUtils.cachedVersion));
        } else if (isCustomCategory()) {
            CustomCategories custom = customCategoryDb.findCategories(categoryNames.get(index), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
            currentCategory = new GenresJ(custom.getCat_name());
            showLocalMovies(vodDataStore.getVodData(PortalUtils.cachedVersion, String.valueOf(custom.getId()), PortalUtils.portalType));
        } else {
            GenresJ genre = StalkerChannelManager.getNamedVodCategory(categoryNames.get(index));
            if (genre == null) {
                return;
            }
            currentCategory = genre;
            genre.getVodChannels().clear();
            movies.clear();
            if (movieGridAdapter != null) {
                movieGridAdapter.notifyDataSetChanged();
            }
            // A censored category asks for the PIN first, unless it was given since the last
            // uncensored one.
            if (genre.censored != null && genre.censored == 1 && adultPinRequired) {
                showPinDialog(genre, -1);
            } else {
                if (genre.censored == null || genre.censored != 1) {
                    adultPinRequired = true;
                }
                queueCategoryLoad(genre, 0, 1);
            }
        }
    }

    /** Shows a stored list (favourites, history, watch later, a custom category) in the grid. */
    public final void showLocalMovies(java.util.List<VodDatum> list) {
        endLoading();
        movies.clear();
        movies.addAll(list);
        if (movieListAdapter == null) {
            movieListAdapter = new MovieListAdapter(this);
        }
        channelGrid.setAdapter(movieListAdapter);
        countText.setText("( 1/" + movies.size() + " )");
        if (movies.size() > 0) {
            selectedMovie = movies.get(0);
            trailerHandler.postDelayed(detailsRunnable, 100);
        }
    }

    /** The selected movie's own data in the panel; TMDB adds the rest through MovieDetailsCallback5. */
    public final void showDetails() {
        VodDatum movie = selectedMovie;
        if (movie == null) {
            return;
        }
        selectMovie(movie);
        detailsFragment = null;
        pendingNames.clear();
        movieNameText.setText(movie.getName());
        movieNameText.setVisibility(View.VISIBLE);
        titleLogo.setVisibility(View.GONE);
        descriptionText.setText(movie.description);
        genreText.setText(movie.genresStr);
        durationText.setText(playbackMovie.getInfo().getDuration());
        releaseDateText.setText(movie.getYear());
        ratingText.setText(movie.getRatingImdb());
        taglineText.setText("");
        Glide.with(this).load(movie.getScreenshotUri()).into(backdropImage);
        if (movie.tmdb_id != null && !movie.tmdb_id.toString().isEmpty()) {
            searchTmdbMovie(this, "", movie.tmdb_id.toString().replaceAll("\\.0$", ""));
        } else {
            searchTmdbMovie(this, movie.getName(), "");
        }
    }

    /** Makes vod the selected movie and builds its Movie for the details and the player. */
    public final void selectMovie(VodDatum vod) {
        selectedMovie = vod;
        playbackMovie = new Movie(new MovieInfo(), vod.getName(), 0, vod.getScreenshotUri(), "");
        playbackMovie.setRating(vod.getRatingImdb());
        playbackMovie.getInfo().setPlot(vod.description);
        playbackMovie.getInfo().setGenre(vod.genresStr);
        playbackMovie.getInfo().setCast(vod.getActors());
        playbackMovie.getInfo().setDirector(vod.getDirector());
        if (vod.getTime() != null) {
            playbackMovie.getInfo().setDuration(vod.getTime() < 60 ? vod.getTime() + "m" : vod.getTime() / 60 + "h " + vod.getTime() % 60 + "m");
        }
    }

    /** A movie with files plays its first file; any other opens its details page. A censored category asks for the PIN first. */
    public final void openMovie(int index) {
        if (index < 0 || index >= movies.size() || loadingMovieInfo) {
            return;
        }
        if (movies.get(index) != selectedMovie || playbackMovie == null) {
            selectMovie(movies.get(index));
        }
        if (currentCategory != null && currentCategory.censored != null && currentCategory.censored == 1) {
            showPinDialog(null, index);
        } else if (movies.get(index).hasFiles > 0) {
            PortalUtils.vodFiles.clear();
            playFileMovie(this, 1, index);
        } else {
            stopTrailer();
            StalkerChannelManager.setSelectedMovie(movies.get(index));
            Vector<VodDatum> topMovies = new Vector<>();
            for (int i = index + 1; i < movies.size() && topMovies.size() < 5; i++) {
                topMovies.add(movies.get(i));
            }
            Intent intent = new Intent(this, M3uMovieDetailsPage.class);
            intent.putExtra("selectedMovie", playbackMovie);
            intent.putExtra("catIndex", categoryIndex);
            intent.putExtra("mIndex", index);
            intent.putExtra("selectedCategory", currentCategory != null ? currentCategory.title : "");
            intent.putExtra("topMovies", topMovies);
            intent.putExtra("selectedMovieChannel", movies.get(index));
            startActivity(intent);
        }
    }

    /** The PIN dialog: for a genre (PinConfirmListener2) or for a movie (MoviePinListener). */
    public final void showPinDialog(GenresJ genre, int movieIndex) {
        try {
            Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
            SquarePinField pinField = view.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinKeypadListener2(pinField);
            pinField.setOnClickListener(new ShowDialogClickListener16(keyboard));
            if (genre != null) {
                pinField.setOnTextCompleteListener(new PinConfirmListener2(this, pinField, keyboard, genre, dialog));
            } else {
                pinField.setOnTextCompleteListener(new MoviePinListener(this, pinField, keyboard, dialog, movieIndex));
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The long-press options: external player, favourite, share to another device, watch later. */
    public final void showOptions(int position) {
        if (position < 0 || position >= movies.size()) {
            return;
        }
        selectMovie(movies.get(position));
        if (categoryIndex == 1 || categoryIndex == 2 || categoryIndex == 3) {
            // In the stored lists a long press removes the movie.
            if (categoryIndex == 1) {
                favouriteStore.deleteMovie(selectedMovie, PortalUtils.cachedVersion);
            } else if (categoryIndex == 2) {
                historyStore.deleteMovie(selectedMovie, PortalUtils.cachedVersion);
            } else {
                watchLaterStore.deleteMovie(selectedMovie, PortalUtils.cachedVersion);
            }
            movies.remove(position);
            movieListAdapter.notifyDataSetChanged();
            return;
        }
        try {
            Dialog dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.long_press_dialog, null);
            Button favourite = view.findViewById(R.id.favourite_btn);
            favourite.setText(favouriteStore.containsMovie(Integer.parseInt(selectedMovie.getId()), PortalUtils.cachedVersion) ? "Favorited" : "Favorite");
            Button watchLater = view.findViewById(R.id.watch_later_btn);
            watchLater.setText(watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(selectedMovie.getId())) ? "Scheduled" : "Watch Later");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            view.findViewById(R.id.external_player_btn).setOnClickListener(new DismissClickListener(this, dialog));
            favourite.setOnClickListener(new StalkerDismissClickListener(this, dialog, position));
            view.findViewById(R.id.share_btn).setOnClickListener(new MacAddressDialogClickListener(this, dialog));
            watchLater.setOnClickListener(new PremiumWatchLaterClickListener(this, currentCategory, position, dialog));
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The grid of a portal category (genre holds its paging counts). */
    public class MovieGridAdapter extends BaseAdapter {
        public GenresJ genre;
        public final PremiumMoviesStalker stalker;

        public MovieGridAdapter(PremiumMoviesStalker stalker) {
            this.stalker = stalker;
        }

        @Override
        public final int getCount() {
            return movies.size();
        }

        @Override
        public final Object getItem(int position) {
            return movies.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.formal_movies_list_layout, parent, false);
            VodDatum vod = movies.get(position);
            TextView label = view.findViewById(R.id.label);
            label.setText(vod.getName());
            ((TextView) view.findViewById(R.id.rating)).setText(vod.getRatingImdb());
            try {
                view.findViewById(R.id.fav_icon).setVisibility(favouriteStore.containsMovie(Integer.parseInt(vod.getId()), PortalUtils.cachedVersion) ? View.VISIBLE : View.INVISIBLE);
                view.findViewById(R.id.watch_later_icon).setVisibility(watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vod.getId())) ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentCategory != null && currentCategory.censored != null && currentCategory.censored == 1) {
                Glide.with(stalker).load(R.drawable.adult_card).into((ImageView) view.findViewById(R.id.movie_logo));
            } else {
                Glide.with(stalker).load(vod.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into((ImageView) view.findViewById(R.id.movie_logo));
            }
            return view;
        }
    }

    /** The grid of a stored list: favourites, history, watch later or a custom category. */
    public final class MovieListAdapter extends MovieGridAdapter {
        public MovieListAdapter(PremiumMoviesStalker stalker) {
            super(stalker);
        }
    }
}
