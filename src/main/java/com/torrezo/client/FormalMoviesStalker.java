package com.torrezo.client;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import app.api.StalkerApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.CategoryLoadCallback;
import app.listeners.DialogDismissClickListener15;
import app.listeners.ExitDialogCallback;
import app.listeners.MacAddressDialogClickListener8;
import app.listeners.MovieDetailsCallback3;
import app.listeners.MovieDownloadCallback3;
import app.listeners.MoviesStalkerDismissClickListener;
import app.listeners.PasswordDialogCallback;
import app.listeners.PinKeypadListener2;
import app.listeners.PinSubmitListener;
import app.listeners.PlayerChooserCallback;
import app.listeners.SearchResponseCallback;
import app.listeners.ShowDialogClickListener16;
import app.listeners.StalkerLoadRunnable2;
import app.listeners.StalkerRunnable3;
import app.listeners.VodDownloadCallback;
import app.listeners.VodListResponseCallback;
import app.listeners.WifiSettingsClick;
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
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Movies of a Stalker portal in the formal layout: the category list, the poster grid, the detail
 * panel with TMDB data and an optional trailer, and the play, favourite, watch later and download
 * buttons. Its listeners and callbacks in app.listeners read and write the fields below under the
 * names they use, so several fields are other names of one view, list or selection.
 */
public class FormalMoviesStalker extends AppCompatActivity {
    /**
     * Static, so the buttons belong to the most recently created instance; the details presenters
     * reach them through the class.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton, downloadButton;

    public ListView categorySpinner;
    public EditText searchText;
    /** The trailer only starts while neither the category list nor the search field has focus. */
    public View focusView, otherFocusView;
    /** Both names stand for the poster grid. */
    public GridView recyclerView, gridView;
    public TextView selectedCategoryText, pageCountText, titleView, taglineView, durationView, genreView, releaseDateView;
    /** Both names stand for the description text. */
    public TextView overviewView, descriptionText;
    public ImageView logoView, backdropView;
    public ProgressBar resumeProgressBar;
    public RelativeLayout loadingLayout, trailerLayout, infoLayout;
    public YouTubePlayerView trailerView;
    public YouTubePlayer youtubePlayer;
    public Dialog networkDialog;
    /** The search dialog while one is open. */
    public Dialog loadingDialog;

    /** The download dialog's views, set by VodDownloadCallback when it opens the dialog. */
    public Button okButton, cancelButton;
    public TextView statusView;
    public ProgressBar downloadProgress;
    public String downloadPath;
    public long freeSpace;
    public int downloadId;

    public CategoryStore3 categoryStore;
    public CustomCategoriesDbHelper categoryManager;
    public CustomCategoryVodDbHelper vodDataStore;
    public CategoryAdapter categoryAdapter;
    public FavMoviesDatabase favouriteStore;
    public MoviesHistoryDb historyStore;
    public WatchLaterDb watchLaterStore;
    public RecentDatabase progressStore;
    public Utils dateParser = new Utils();

    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> adultCategories = new ArrayList<>();
    public ArrayList<String> keptCategories = new ArrayList<>();
    /** The movies shown in the grid; vodList and searchResults are the same list. */
    public ArrayList<VodDatum> movies = new ArrayList<>();
    public ArrayList<VodDatum> vodList = movies;
    public ArrayList<VodDatum> searchResults = movies;
    public ArrayList<String> logoUrls = new ArrayList<>();
    /** Page requests waiting to be sent; only the head is in flight. */
    public ArrayList<PageRequest> pendingCalls = new ArrayList<>();

    /** The position in the category list; 0 to 3 are Newly Added, Favorite, History and Watch Later. */
    public int selectedCategoryIndex = 5, categoryIndex = 5, loadState = 5;
    /** The category shown (Newly Added, a custom or a portal category), under every name the halves use. */
    public GenresJ currentGenre, category, selectedCategory, genreInfo;
    /** The selected movie, under every name the halves use. */
    public VodDatum selectedVod, selectedMovie, movie, currentMovie, currentVod;
    /** The selected movie with the details that TMDB adds. */
    public Movie vodItem;
    public DetailsFragment mediaDetails;
    public MovieListAdapter movieListAdapter;
    public VodDatumAdapter movieAdapter;
    public int currentPage = 1, totalCount;
    public boolean firstPage = true, categoryLoading, isLoadingDetails, searchActive, passwordPending = true;
    public String trailerId = "";
    public int trailerDelay = 5000, animDuration = 1000;
    public Handler handler = new Handler(), searchHandler = new Handler(), loadingHandler = new Handler();
    public StalkerLoadRunnable2 loadingTimeout;
    public HomeKeyMonitor homeKeyMonitor;

    /** Shows the category selected in the list: a local list, a custom category or a portal category. */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public final void run() {
            loadSelectedCategory();
        }
    };

    /** Shows the selected movie in the detail panel and asks TMDB for its details. */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public final void run() {
            showDetails();
        }
    };

    /** Plays the trailer in place of the info block when trailers are enabled and the player is ready. */
    public Runnable trailerRunnable = new Runnable() {
        @Override
        public final void run() {
            if (youtubePlayer != null && !trailerId.isEmpty() && SettingsStore.getTrailerAutostart(FormalMoviesStalker.this).equals(getString(R.string.enable))) {
                infoLayout.setVisibility(View.INVISIBLE);
                trailerLayout.setVisibility(View.VISIBLE);
                trailerView.setVisibility(View.VISIBLE);
                youtubePlayer.loadVideo(trailerId, 0.0f);
                youtubePlayer.setVolume(SettingsStore.getTrailerVol(FormalMoviesStalker.this).equals(getString(R.string.on)) ? 100 : 0);
            }
        }
    };

    /** A lost connection opens the network dialog; a new one closes it. */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (canPlayMovie()) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(FormalMoviesStalker.this);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(R.layout.channel_network_dialog);
                networkDialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClick(FormalMoviesStalker.this));
                networkDialog.findViewById(R.id.dialog_ok).setOnClickListener(new DismissDialogClickListener(networkDialog));
                networkDialog.show();
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formal_movies_layout);
        categorySpinner = findViewById(R.id.cat_list);
        searchText = findViewById(R.id.searchedit);
        focusView = categorySpinner;
        otherFocusView = searchText;
        recyclerView = gridView = findViewById(R.id.chan_list);
        selectedCategoryText = findViewById(R.id.cat_name);
        pageCountText = findViewById(R.id.channels_count);
        titleView = findViewById(R.id.movieName);
        taglineView = findViewById(R.id.tag_line);
        durationView = findViewById(R.id.duration_txt);
        genreView = findViewById(R.id.genres_txt);
        releaseDateView = findViewById(R.id.year);
        overviewView = descriptionText = findViewById(R.id.description);
        logoView = findViewById(R.id.title_logo);
        backdropView = findViewById(R.id.movie_backdrop);
        resumeProgressBar = findViewById(R.id.watched_progress);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        trailerLayout = findViewById(R.id.trailer_layot);
        infoLayout = findViewById(R.id.info_layout);
        trailerView = findViewById(R.id.youtube_player_view);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);
        downloadButton = findViewById(R.id.download_button);

        categoryManager = new CustomCategoriesDbHelper(this);
        vodDataStore = new CustomCategoryVodDbHelper(this);
        favouriteStore = new FavMoviesDatabase(this);
        historyStore = new MoviesHistoryDb(this);
        watchLaterStore = new WatchLaterDb(this);
        progressStore = new RecentDatabase(this);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCategoryIndex = categoryIndex = loadState = position;
                selectedCategoryText.setText(categoryNames.get(position));
                handler.removeCallbacks(reloadRunnable);
                handler.postDelayed(reloadRunnable, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categorySpinner.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PortalUtils.showExitMoviesDialog(FormalMoviesStalker.this);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    PortalUtils.selectedMenuItem = getString(R.string.movies_menu_item);
                    PortalUtils.showMenuStyleDialog(FormalMoviesStalker.this);
                    checkBlockage();
                    return true;
                }
                return false;
            }
        });
        recyclerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedVod = movies.get(position);
                pageCountText.setText("( " + (position + 1) + "/" + (selectedCategoryIndex > 3 && currentGenre != null ? currentGenre.getTotalItems() : movies.size()) + " )");
                prepareForPlayback();
                handler.removeCallbacks(autoPlayRunnable);
                handler.postDelayed(autoPlayRunnable, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMovie(position);
            }
        });
        recyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showOptions(position);
                return true;
            }
        });
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The next page of a portal category loads once its last loaded row is visible.
                if (total > 0 && first + visible == total && selectedCategoryIndex > 3 && !isSearchLocked() && currentGenre != null
                        && !categoryLoading && currentGenre.getVodChannels().size() < currentGenre.getTotalItems()) {
                    currentPage++;
                    if (searchActive) {
                        searchInCategory(currentGenre, searchText.getText().toString());
                    } else {
                        loadGenrePage(currentGenre, currentPage - 1, currentPage);
                    }
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMovie(movies.indexOf(selectedVod));
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrowUp(FormalMoviesStalker.this, movies.indexOf(selectedVod));
            }
        });
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new WatchLaterClickListener3(FormalMoviesStalker.this, currentGenre, movies.indexOf(selectedVod), new Dialog(FormalMoviesStalker.this)).onClick(v);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedVod != null) {
                    try {
                        stalkerApi().getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, selectedVod.getCmd(), cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host()).enqueue(new VodDownloadCallback(FormalMoviesStalker.this, selectedVod));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        downloadButton.setOnKeyListener(new FormalMoviesStalkerDpadKeyListener());
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the search field has focus, a search typed on the phone (the QR landing
                // page) is fetched again and again.
                if (hasFocus) {
                    prepareForPlayback();
                    requestSettings(FormalMoviesStalker.this);
                } else {
                    searchHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (selectedCategoryIndex > 3 && !isSearchLocked() && currentGenre != null) {
                    searchActive = !v.getText().toString().isEmpty();
                    currentGenre.setTotalItems(0);
                    currentGenre.getVodChannels().clear();
                    currentPage = 1;
                    if (searchActive) {
                        searchInCategory(currentGenre, v.getText().toString());
                    } else {
                        loadCategory(currentGenre, 0, currentPage);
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
        // connection error is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        loadingTimeout = new StalkerLoadRunnable2(this);
        loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        // The account profile comes first; its callback then asks for the categories.
        if (canPlayMovie()) {
            try {
                stalkerApi().getAccountProfile(PortalUtils.buildStalkerProfileUrl(), cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host()).enqueue(new MovieDownloadCallback3(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ExitDialogCallback(this));
        homeKeyMonitor.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        searchHandler.removeCallbacksAndMessages(null);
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

    public static String cookie() throws Exception {
        return "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
    }

    public static StalkerApi stalkerApi() {
        return PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
    }

    public static String referer() {
        return "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
    }

    public static String host() {
        return Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
    }

    /** Asks the portal for the VOD categories; CategoryLoadCallback fills the list. */
    public static void categoryCount(FormalMoviesStalker stalker) {
        try {
            stalkerApi().getVodGenres(PortalUtils.stalkerBaseUrl + PortalUtils.vodCategoriesQuery, cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host()).enqueue(new CategoryLoadCallback(stalker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Fetches the search typed on the phone; SearchResponseCallback applies it. */
    public static void requestSettings(FormalMoviesStalker stalker) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getLandingPage(PortalUtils.landingUrl).enqueue(new SearchResponseCallback(stalker));
    }

    /** Fetches the phone's search again after the connect timeout, while the search field has focus. */
    public static void finishSearch(FormalMoviesStalker stalker) {
        stalker.searchHandler.postDelayed(new StalkerRunnable3(stalker), PortalUtils.connectTimeoutMs);
    }

    /** Asks TMDB for the details of a movie by name or by id; MovieDetailsCallback3 fills the panel. */
    public static void searchMovie(FormalMoviesStalker stalker, String name, String tmdbId) {
        stalker.isLoadingDetails = true;
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getTmdbInfo("movie", name, tmdbId).enqueue(new MovieDetailsCallback3(stalker, name, tmdbId));
    }

    /** Asks for the stream link of a movie; PlayerChooserCallback lets the user pick a player app. */
    public static void requestVodLink(FormalMoviesStalker stalker, VodDatum vod) {
        try {
            stalkerApi().getLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery, vod.getCmd(), cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host()).enqueue(new PlayerChooserCallback(stalker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for one page of a movie's files; VodListResponseCallback collects them and opens the player. */
    public static void loadMovieFiles(FormalMoviesStalker stalker, int page, int index) {
        try {
            PortalUtils.showLoadingDialog(stalker);
            stalker.prepareForPlayback();
            VodDatum vod = stalker.movies.get(index);
            stalkerApi().getSeriesEpisodeUrl(PortalUtils.stalkerBaseUrl + PortalUtils.vodListQuery, "0", "0", vod.categoryId, page, vod.getId(), cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host()).enqueue(new VodListResponseCallback(stalker, page, index));
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    public static void loadVodPage(FormalMoviesStalker stalker, int page, int index) {
        loadMovieFiles(stalker, page, index);
    }

    /**
     * Toggles the favourite state of the movie at position; in a custom category it removes the
     * movie from that category instead.
     */
    public static void arrowUp(FormalMoviesStalker stalker, int position) {
        try {
            VodDatum vod = stalker.movies.get(position);
            if (stalker.genreInfo != null && stalker.genreInfo.censored != null && stalker.genreInfo.censored == 1) {
                return;
            }
            if (stalker.isSearchLocked()) {
                stalker.vodDataStore.deleteVod(vod.getId());
                stalker.movies.remove(vod);
            } else if (stalker.favouriteStore.containsMovie(Integer.parseInt(vod.getId()), PortalUtils.cachedVersion)) {
                stalker.favouriteStore.deleteMovie(vod, PortalUtils.cachedVersion);
                favouriteButton.setText(stalker.getString(R.string.add_to_my_collection));
                Toast.makeText(stalker, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                if (stalker.selectedCategoryIndex == 1) {
                    stalker.movies.remove(position);
                }
            } else {
                stalker.favouriteStore.insertMovie(vod, PortalUtils.cachedVersion);
                favouriteButton.setText(stalker.getString(R.string.remove_fav));
                Toast.makeText(stalker, "Added To Favourite", Toast.LENGTH_SHORT).show();
            }
            ((BaseAdapter) stalker.recyclerView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "Today", "Yesterday", "Last Week", or the month and year, for a date in "d/M/yyyy". An empty
     * date gives "".
     */
    public static String formatRelativeDate(FormalMoviesStalker stalker, String date) {
        String label = "";
        try {
            if (!date.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
                long days = stalker.dateParser.getDaysBetweenDates(date, format.format(Calendar.getInstance().getTime()));
                if (days == 0) {
                    label = "Today";
                } else if (days == 1) {
                    label = "Yesterday";
                } else if (days >= 2 && days <= 7) {
                    label = "Last Week";
                } else {
                    try {
                        Date parsed = format.parse(date);
                        label = new SimpleDateFormat("MMMM yyyy").format(parsed);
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
    public static void updateProgress(FormalMoviesStalker stalker, ProgressBar bar, int percent) {
        if (bar != null) {
            if (percent > 0) {
                bar.setProgressTintList(ColorStateList.valueOf(percent <= 20 ? Color.RED : percent <= 50 ? Color.parseColor("#FFA500") : percent <= 80 ? Color.YELLOW : Color.GREEN));
            }
            bar.setProgress(percent);
        }
    }

    /** True when the selected category is one of the user's custom categories, which have no portal search. */
    public final boolean isSearchLocked() {
        try {
            return categoryManager.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(categoryNames.get(selectedCategoryIndex));
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean canPlayMovie() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Stops a playing trailer and brings the info block back. */
    public final void prepareForPlayback() {
        handler.removeCallbacks(trailerRunnable);
        if (youtubePlayer != null) {
            youtubePlayer.pause();
        }
        trailerView.setVisibility(View.GONE);
        trailerLayout.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public final void loadCategory(GenresJ genre, int offset, int page) {
        loadGenrePage(genre, offset, page);
    }

    public final void loadGenre(GenresJ genre, int offset, int page) {
        loadGenrePage(genre, offset, page);
    }

    public final void retryGenrePage(int page, GenresJ genre) {
        loadGenrePage(genre, page - 1, page);
    }

    /** Queues a page of a category unless it is queued already, and sends the head of the queue. */
    public final void loadGenrePage(GenresJ genre, int offset, int page) {
        PageRequest request = new PageRequest(genre, page);
        if (!pendingCalls.contains(request)) {
            pendingCalls.add(request);
        }
        if (categoryLoading || pendingCalls.isEmpty()) {
            return;
        }
        PageRequest head = pendingCalls.get(0);
        try {
            categoryLoading = true;
            endLoading();
            Call<com.torrezo.client.Models.Stalker.vod.Vod> call;
            if (searchActive) {
                call = stalkerApi().searchVodPage(PortalUtils.stalkerBaseUrl + PortalUtils.vodRatingQuery, head.page, searchText.getText().toString(), head.genre.getId(), cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host());
            } else {
                call = stalkerApi().getVodByCategory(PortalUtils.stalkerBaseUrl + PortalUtils.vodAddedQuery, head.genre.getId(), head.page, cookie(), PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, referer(), host());
            }
            call.enqueue(new VodPageCallback2(this, head.genre, head.page));
        } catch (Exception e) {
            categoryLoading = false;
            e.printStackTrace();
        }
    }

    /** Searches the portal category for the text; the pages come to VodPageCallback2. */
    public final void searchInCategory(GenresJ genre, String text) {
        searchActive = true;
        searchText.setText(text);
        pendingCalls.clear();
        loadGenrePage(genre, currentPage - 1, currentPage);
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
                    PortalUtils.showProBlockDialog(FormalMoviesStalker.this);
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
            }
        });
    }

    /** Fills the grid from the category selected in the list. */
    public final void loadSelectedCategory() {
        prepareForPlayback();
        pendingCalls.clear();
        categoryLoading = false;
        searchActive = false;
        firstPage = true;
        currentPage = 1;
        int index = selectedCategoryIndex;
        if (index >= categoryNames.size()) {
            return;
        }
        if (index == 0) {
            GenresJ newlyAdded = new GenresJ();
            newlyAdded.setTitle("Newly Added");
            newlyAdded.setId("*");
            newlyAdded.censored = 0;
            setGenre(newlyAdded);
            loadGenrePage(newlyAdded, 0, 1);
        } else if (index == 1) {
            showLocalMovies(favouriteStore.getMovies(PortalUtils.cachedVersion));
        } else if (index == 2) {
            Vector<VodDatum> history = historyStore.getMovies(PortalUtils.cachedVersion);
            Collections.reverse(history);
            showLocalMovies(history);
        } else if (index == 3) {
            showLocalMovies(watchLaterStore.getMovies(PortalUtils.cachedVersion));
        } else if (isSearchLocked()) {
            CustomCategories custom = categoryManager.findCategories(categoryNames.get(index), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
            setGenre(new GenresJ(custom.getCat_name()));
            showLocalMovies(vodDataStore.getVodData(PortalUtils.cachedVersion, String.valueOf(custom.getId()), PortalUtils.portalType));
        } else {
            GenresJ genre = StalkerChannelManager.getNamedVodCategory(categoryNames.get(index));
            if (genre == null) {
                return;
            }
            setGenre(genre);
            genre.getVodChannels().clear();
            movies.clear();
            if (movieListAdapter != null) {
                movieListAdapter.notifyDataSetChanged();
            }
            // A censored category asks for the PIN first, unless it was given since the last
            // uncensored one.
            if (genre.censored != null && genre.censored == 1 && passwordPending) {
                showPinDialog(genre, -1);
            } else {
                if (genre.censored == null || genre.censored != 1) {
                    passwordPending = true;
                }
                loadGenre(genre, 0, 1);
            }
        }
    }

    public final void setGenre(GenresJ genre) {
        currentGenre = category = selectedCategory = genreInfo = genre;
    }

    /** Shows a stored list (favourites, history, watch later, a custom category) in the grid. */
    public final void showLocalMovies(java.util.List<VodDatum> list) {
        endLoading();
        movies.clear();
        movies.addAll(list);
        if (movieAdapter == null) {
            movieAdapter = new VodDatumAdapter(this);
        }
        recyclerView.setAdapter(movieAdapter);
        pageCountText.setText("( 1/" + movies.size() + " )");
        if (movies.size() > 0) {
            selectedVod = movies.get(0);
            handler.postDelayed(autoPlayRunnable, 100);
        }
    }

    /** The selected movie's own data in the panel; TMDB adds the rest through MovieDetailsCallback3. */
    public final void showDetails() {
        if (selectedVod == null) {
            return;
        }
        selectMovie(selectedVod);
        // FormalMoviesStalkerDpadKeyListener hides the buttons when the focus leaves them downwards.
        playButton.setVisibility(View.VISIBLE);
        favouriteButton.setVisibility(View.VISIBLE);
        watchLaterButton.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        mediaDetails = null;
        logoUrls.clear();
        titleView.setText(movie.getName());
        titleView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        overviewView.setText(movie.description);
        genreView.setText(movie.genresStr);
        durationView.setText(vodItem.getInfo().getDuration());
        releaseDateView.setText(movie.getYear());
        taglineView.setText("");
        Glide.with(this).load(movie.getScreenshotUri()).into(backdropView);
        if (movie.tmdb_id != null && !movie.tmdb_id.toString().isEmpty()) {
            searchMovie(this, "", movie.tmdb_id.toString().replaceAll("\\.0$", ""));
        } else {
            searchMovie(this, movie.getName(), "");
        }
    }

    /** Makes vod the selected movie under every name and builds its Movie for the details and the player. */
    public final void selectMovie(VodDatum vod) {
        movie = selectedMovie = currentMovie = currentVod = selectedVod = vod;
        vodItem = new Movie(new MovieInfo(), vod.getName(), 0, vod.getScreenshotUri(), "");
        vodItem.setRating(vod.getRatingImdb());
        vodItem.getInfo().setPlot(vod.description);
        vodItem.getInfo().setGenre(vod.genresStr);
        vodItem.getInfo().setCast(vod.getActors());
        vodItem.getInfo().setDirector(vod.getDirector());
        if (vod.getTime() != null) {
            vodItem.getInfo().setDuration(vod.getTime() < 60 ? vod.getTime() + "m" : vod.getTime() / 60 + "h " + vod.getTime() % 60 + "m");
        }
    }

    /** A movie with files plays its first file; any other opens its details page. A censored category asks for the PIN first. */
    public final void openMovie(int index) {
        if (index < 0 || index >= movies.size() || isLoadingDetails) {
            return;
        }
        if (movies.get(index) != movie) {
            selectMovie(movies.get(index));
        }
        if (genreInfo != null && genreInfo.censored != null && genreInfo.censored == 1) {
            showPinDialog(null, index);
        } else if (movies.get(index).hasFiles > 0) {
            PortalUtils.vodFiles.clear();
            loadMovieFiles(this, 1, index);
        } else {
            prepareForPlayback();
            StalkerChannelManager.setSelectedMovie(movies.get(index));
            Vector<VodDatum> topMovies = new Vector<>();
            for (int i = index + 1; i < movies.size() && topMovies.size() < 5; i++) {
                topMovies.add(movies.get(i));
            }
            Intent intent = new Intent(this, M3uMovieDetailsPage.class);
            intent.putExtra("selectedMovie", vodItem);
            intent.putExtra("catIndex", categoryIndex);
            intent.putExtra("mIndex", index);
            intent.putExtra("topMovies", topMovies);
            intent.putExtra("selectedCategory", category != null ? category.getTitle() : "");
            intent.putExtra("selectedMovieChannel", movies.get(index));
            startActivity(intent);
        }
    }

    /** The PIN dialog: for a genre (PasswordDialogCallback) or for a movie (PinSubmitListener). */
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
                pinField.setOnTextCompleteListener(new PasswordDialogCallback(this, pinField, keyboard, genre, dialog));
            } else {
                pinField.setOnTextCompleteListener(new PinSubmitListener(this, pinField, keyboard, dialog, movieIndex));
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
        if (selectedCategoryIndex == 1 || selectedCategoryIndex == 2 || selectedCategoryIndex == 3) {
            // In the stored lists a long press removes the movie.
            if (selectedCategoryIndex == 1) {
                favouriteStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            } else if (selectedCategoryIndex == 2) {
                historyStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            } else {
                watchLaterStore.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            }
            movies.remove(position);
            movieAdapter.notifyDataSetChanged();
            return;
        }
        try {
            Dialog dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.long_press_dialog, null);
            Button favourite = view.findViewById(R.id.favourite_btn);
            favourite.setText(favouriteStore.containsMovie(Integer.parseInt(selectedVod.getId()), PortalUtils.cachedVersion) ? "Favorited" : "Favorite");
            Button watchLater = view.findViewById(R.id.watch_later_btn);
            watchLater.setText(watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(selectedVod.getId())) ? "Scheduled" : "Watch Later");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            view.findViewById(R.id.external_player_btn).setOnClickListener(new MoviesStalkerDismissClickListener(this, dialog));
            favourite.setOnClickListener(new DialogDismissClickListener15(this, dialog, position));
            view.findViewById(R.id.share_btn).setOnClickListener(new MacAddressDialogClickListener8(this, dialog));
            watchLater.setOnClickListener(new WatchLaterClickListener3(this, currentGenre, position, dialog));
            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One page of one category, queued until sent. */
    public static final class PageRequest {
        public final GenresJ genre;
        public final int page;

        public PageRequest(GenresJ genre, int page) {
            this.genre = genre;
            this.page = page;
        }

        @Override
        public final boolean equals(Object other) {
            return other instanceof PageRequest && ((PageRequest) other).page == page && String.valueOf(((PageRequest) other).genre.getId()).equalsIgnoreCase(String.valueOf(genre.getId()));
        }

        @Override
        public final int hashCode() {
            return page;
        }
    }

    /** The grid of a portal category (genre holds its paging counts). */
    public class MovieListAdapter extends BaseAdapter {
        public GenresJ genre;
        public final FormalMoviesStalker stalker;

        public MovieListAdapter(FormalMoviesStalker stalker) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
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
            bindPoster(vod, (ImageView) view.findViewById(R.id.movie_logo), label);
            return view;
        }

        public void bindPoster(VodDatum vod, ImageView poster, TextView label) {
            FirstImageBinder.bind(stalker, vod, poster, label);
        }
    }

    /** The grid of a stored list: favourites, history, watch later or a custom category. */
    public final class VodDatumAdapter extends MovieListAdapter {
        public VodDatumAdapter(FormalMoviesStalker stalker) {
            super(stalker);
        }

        @Override
        public final void bindPoster(VodDatum vod, ImageView poster, TextView label) {
            SecondImageBinder.bind(stalker, vod, poster, label);
        }
    }

    /** Loads the posters of MovieListAdapter: the adult card in a censored category, else the movie's poster. */
    public static final class FirstImageBinder {
        public static void bind(FormalMoviesStalker stalker, VodDatum vod, ImageView poster, TextView label) {
            if (stalker.genreInfo != null && stalker.genreInfo.censored != null && stalker.genreInfo.censored == 1) {
                Glide.with(stalker).load(R.drawable.adult_card).listener(new SecondLabelToggle(label)).into(poster);
            } else {
                Glide.with(stalker).load(vod.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).listener(new FirstLabelToggle(label)).into(poster);
            }
        }

        // Hides the fallback label once the image has loaded and shows it again when loading fails.
        public static final class FirstLabelToggle implements RequestListener<Drawable> {
            /**
             * The argument passed to a is ignored. Both methods only toggle this label between GONE and
             * VISIBLE, so the last call wins.
             */
            public final TextView label;

            public FirstLabelToggle(TextView textView) {
                this.label = textView;
            }

            @Override
            public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                this.label.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                this.label.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // Hides the fallback label once the image has loaded and shows it again when loading fails.
        public static final class SecondLabelToggle implements RequestListener<Drawable> {
            /**
             * The argument passed to a is ignored. Both methods only toggle this label between GONE and
             * VISIBLE, so the last call wins.
             */
            public final TextView label;

            public SecondLabelToggle(TextView textView) {
                this.label = textView;
            }

            @Override
            public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                this.label.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                this.label.setVisibility(View.VISIBLE);
                return false;
            }
        }
    }

    /** Loads the posters of VodDatumAdapter, as FirstImageBinder does for the portal grid. */
    public static final class SecondImageBinder {
        public static void bind(FormalMoviesStalker stalker, VodDatum vod, ImageView poster, TextView label) {
            if (stalker.genreInfo != null && stalker.genreInfo.censored != null && stalker.genreInfo.censored == 1) {
                Glide.with(stalker).load(R.drawable.adult_card).listener(new SecondLabelToggle(label)).into(poster);
            } else {
                Glide.with(stalker).load(vod.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).listener(new FirstLabelToggle(label)).into(poster);
            }
        }

        // Hides the fallback label once the image has loaded and shows it again when loading fails.
        public static final class FirstLabelToggle implements RequestListener<Drawable> {
            /**
             * The argument passed to a is ignored. Both methods only toggle this label between GONE and
             * VISIBLE, so the last call wins.
             */
            public final TextView label;

            public FirstLabelToggle(TextView textView) {
                this.label = textView;
            }

            @Override
            public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                this.label.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                this.label.setVisibility(View.VISIBLE);
                return false;
            }
        }

        // Hides the fallback label once the image has loaded and shows it again when loading fails.
        public static final class SecondLabelToggle implements RequestListener<Drawable> {
            /**
             * The argument passed to a is ignored. Both methods only toggle this label between GONE and
             * VISIBLE, so the last call wins.
             */
            public final TextView label;

            public SecondLabelToggle(TextView textView) {
                this.label = textView;
            }

            @Override
            public final boolean onResourceReady(Drawable object, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                this.label.setVisibility(View.GONE);
                return false;
            }

            @Override
            public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                this.label.setVisibility(View.VISIBLE);
                return false;
            }
        }
    }
}
