/*
 * Shows a series browser for a Stalker portal, with a category list beside a grid of series, a
 * details area above it and a detail layout with play, favourite and watch-later buttons. Rows 0
 * to 3 of the category list are newly added items, favourites, history and watch later, and later
 * rows are portal or custom categories. Each category or grid selection is debounced by a runnable
 * that waits until 500 ms pass with no newer selection. Portal pages go through queueSeriesPage,
 * which sends one request at a time, while grid selection leads through loadSeriesDetails and
 * fetchTmdbDetails, which fill the details and schedule the trailer. Search text comes from a
 * KeyboardDialog whose callbacks edit searchEdit and start searchSeries.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AbsListView;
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
import androidx.fragment.app.FragmentManager;

import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.keyboard.KeyboardDialog;
import app.listeners.ConfirmSeriesClickListener;
import app.listeners.DialogDismissOnClickListener2;
import app.listeners.DialogOkClickListener;
import app.listeners.ExitAppCallback2;
import app.listeners.ProfileCallback2;
import app.listeners.SeriesDetailsCallback4;
import app.listeners.SeriesGenresCallback;
import app.listeners.SeriesSearchCallback2;
import app.listeners.StalkerRefreshTask;
import app.listeners.StalkerRunnable2;
import app.listeners.WifiSettingsClickListener8;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.storage2.CategoryStore;
import app.ui.DetailsFragment;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import androidx.appcompat.app.AppCompatActivity;


import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.series.Series;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;


import app.util.DateFormatter;


import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


/**
 * Implements KeyboardDialog.KeyboardListener, so the keyboard dialog opened from the search field
 * reports its keys to onKey2, onNext, onPrevious and onEnter on this activity.
 */
public class PremiumSeriesStalker extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * These buttons are static, so all instances share them; onCreate points them at the views of
     * the screen being created, and the click, key and selection listeners here update their
     * labels and visibility through these fields.
     */
    public static AppCompatButton playButton;
    public static AppCompatButton favouriteButton;
    public static AppCompatButton watchLaterButton;
    public LinearLayout topStrip;
    public FavSeriesDatabase favouritesStore;
    public GenresJ seriesCategory;
    public Call<String> tmdbCall;
    public GridView seriesGrid;
    public Call<Series> detailsCall;
    public WatchLaterDatabase watchLaterStore;
    public VodHistoryDb historyStore;
    public Call<Series> seriesCall;
    public DisplayMetrics displayMetrics;
    public GridSeriesAdapter gridAdapter;
    public RelativeLayout topLayout;
    public RelativeLayout loadingLayout;
    /**
     * Read from the intent extra useForMore in onCreate; when true the category list and up arrow
     * are hidden, the grid's back key calls onBackPressed, and queueSeriesPage does not show the
     * arrow again.
     */
    public boolean useForMore;
    public int selectedCatPosition;
    public KeyboardDialog keyboardDialog;
    public SeriesDatum selectedSeries;
    public ImageView tmdbIcon;
    /**
     * Uptime of the latest category selection; categoryDelayRunnable loads a category only after
     * more than 500 ms have passed since this value, and categoryTimerDone marks that wait as
     * finished so the polling stops.
     */
    public long categoryTouchTime;
    public LinearLayout ratingLayout;
    /**
     * Uptime of the latest grid selection, used by detailsDelayRunnable with the same 500 ms rule;
     * detailTimerDone marks that the details request has been made for the current wait.
     */
    public long detailTouchTime;
    public boolean detailTimerDone;
    public Handler loadingHandler;
    /**
     * False until the first category selection, which only sets it, so the first onItemSelected
     * call of the category list starts no load.
     */
    public boolean hasSelected;
    /**
     * Posted in onCreate to run after PortalUtils.readTimeoutMs; queueSeriesPage removes it when
     * it hides the loading layout before sending a page, and onDestroy removes it as well.
     */
    public StalkerRefreshTask loadingTimeoutTask;
    public HomeKeyMonitor removeFont;
    public boolean categoryTimerDone;
    public ImageView contentSampleImage;
    public Dialog networkDialog;
    public ImageView sampleImage;
    public SeriesListAdapter listAdapter;
    public CategoryAdapter categoryAdapter;
    public TextView descriptionText;
    public CategoryStore categoryStore;
    public TextView durationText;
    public CustomCategoriesDbHelper customCategoryStore;
    public TextView genresText;
    public CustomCategorySeriesDbHelper customCategorySeriesStore;
    public TextView movieNameText;
    public TextView categoryNameText;
    public TextView channelsCountText;
    public TextView yearText;
    public TextView taglineText;
    public TextView ratingText;
    public String trailerKey;
    public YouTubePlayer trailerPlayer;
    public EditText searchEdit;
    public RelativeLayout trailerLayout;
    public RelativeLayout infoLayout;
    public YouTubePlayerView youtubePlayerView;
    public ImageView backdropImage;
    public ImageView titleLogo;
    public ImageView durationIcon;
    public ProgressBar watchedProgress;
    public LinearLayout detailLayout;
    public HorizontalScrollView horizontalScroll;
    public LinearLayout moviesLayout;
    public Series seriesData;
    public DetailsFragment detailsFragment;
    public GenresJ currentCategory;
    public ListView categoryList;
    public ImageView arrowUp;
    public Handler searchHandler = new Handler();
    /**
     * Grid position of the selected series, kept in step with selectedSeries by
     * GridItemSelectedListener; the favourite and watch-later buttons act on seriesItems at this
     * index.
     */
    public int selectedIndex = 0;
    /**
     * Delay in milliseconds between a TMDB response with videos and showTrailerRunnable; 5000
     * means the trailer starts five seconds after the details arrive if nothing stops it first.
     */
    public int trailerDelayMs = 5000;
    /**
     * Backing list for both adapters: GridSeriesAdapter reads it directly and SeriesListAdapter is
     * built on this same list object, so clearing or refilling it and calling notifyDataSetChanged
     * updates whichever adapter is attached.
     */
    public ArrayList<SeriesDatum> seriesItems = new ArrayList<>();
    public Utils utils = new Utils();
    /**
     * Set by queueSeriesPage before it sends a page so that later queued pages wait;
     * GridScrollListener also checks it before asking for another page.
     */
    public boolean requestInProgress = false;
    /**
     * Page requests waiting to be sent; queueSeriesPage skips a request equal to one already here
     * and always sends the entry at index 0.
     */
    public ArrayList<DownloadRequest> pendingRequests = new ArrayList<>();
    /**
     * Category row last selected: 0 newly added, 1 favourites, 2 history, 3 watch later, and any
     * higher value is an index into categoryNames for a portal or custom category. It starts at 5
     * until the first selection sets it.
     */
    public int selectedMode = 5;
    /**
     * Page number for portal and search requests; category selection and onEnter reset it to 1 and
     * GridScrollListener raises it before each further page.
     */
    public int pageNumber = 1;
    /**
     * Length in milliseconds of the fade-in played on the tagline, title logo and stored backdrop.
     */
    public int fadeDurationMs = 1000;
    public Handler trailerHandler = new Handler();
    /**
     * Total item count reported by a search, used as the counter's denominator for portal rows and
     * search results; category selection resets it to 0.
     */
    public int totalCount = 0;
    /**
     * True for 700 ms after a grid long press, so the item click that can follow the press does
     * not open the detail layout.
     */
    public boolean ignoreClick = false;
    /**
     * Chooses what GridScrollListener pages: a search by searchQuery when true, the category
     * listing through queueSeriesPage when false; onEnter sets it and categoryDelayRunnable clears
     * it.
     */
    public boolean isSearching = false;
    /**
     * Text of the seasons JSON array from a TMDB response, passed to the detail screen as the
     * seasons extra; fetchTmdbDetails sets it only when a response has a seasons field.
     */
    public String seasonsJson = "";
    public String searchQuery = "";
    public Handler searchDelayHandler = new Handler();
    public ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Indexed by selectedMode, so its order has to match the rows of the category list; entries 0
     * to 3 are the titles written to categoryNameText for the four fixed rows.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> categoryLabels = new ArrayList<>();

    /**
     * Debounced loader for the selected category. Each run measures the time since
     * categoryTouchTime: past 500 ms it loads the row at selectedMode, otherwise it posts itself
     * again in 100 ms. With selections at 0 and 300 ms, runs from about 100 to 800 ms see at most
     * 500 ms and repost, and the run near 900 ms sees 600 ms and loads only the second row.
     */
    public Runnable categoryDelayRunnable = new Runnable() {
        @Override
        public void run() {
            long delta = SystemClock.uptimeMillis() - PremiumSeriesStalker.this.categoryTouchTime;
            if (delta > 500) {
                PremiumSeriesStalker.this.categoryTimerDone = true;
                // Hiding sampleImage marks the timer as idle; CategorySelectedListener checks its
                // visibility to decide whether to start a new timer or only move
                // categoryTouchTime.
                PremiumSeriesStalker.this.sampleImage.setVisibility(View.GONE);
                PremiumSeriesStalker.this.isSearching = false;
                if (PremiumSeriesStalker.this.selectedMode == 0) {
                    // Row 0 is a category built here with id "*" and censored 0, and its first
                    // page is queued with offset 0 and page 1; GridSeriesAdapter shows its new
                    // icon while this title is on screen.
                    GenresJ category = new GenresJ();
                    category.setTitle("Newly Added");
                    category.setId("*");
                    category.censored = 0;
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                    PremiumSeriesStalker.this.categoryNameText.setText("Newly Added");
                    PremiumSeriesStalker.this.seriesCategory = category;
                    PremiumSeriesStalker.this.queueSeriesPage(category, 0, 1);
                } else if (PremiumSeriesStalker.this.selectedMode == 1) {
                    // Favourites are loaded from favouritesStore for the cached portal version
                    // into the shared list. If a list adapter exists it is reattached and
                    // notified, otherwise one is created on seriesItems; in both cases the grid's
                    // adapter is first set to null and then to the list adapter, replacing any
                    // grid adapter a portal row left attached.
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                    if (PremiumSeriesStalker.this.listAdapter != null) {
                        PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.favouritesStore.getSeriesData(PortalUtils.cachedVersion));
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                        PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                        PremiumSeriesStalker.this.seriesGrid.invalidate();
                        return;
                    }
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.favouritesStore.getSeriesData(PortalUtils.cachedVersion));
                    PremiumSeriesStalker.this.listAdapter = new SeriesListAdapter(PremiumSeriesStalker.this.seriesItems);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                    PremiumSeriesStalker.this.seriesGrid.invalidate();
                } else if (PremiumSeriesStalker.this.selectedMode == 2) {
                    // History follows the favourites pattern with one extra step: the list is
                    // reversed after loading, so the last entry the store returns is shown first.
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                    if (PremiumSeriesStalker.this.listAdapter != null) {
                        PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
                        Collections.reverse(PremiumSeriesStalker.this.seriesItems);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                        PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                        PremiumSeriesStalker.this.seriesGrid.invalidate();
                        return;
                    }
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
                    Collections.reverse(PremiumSeriesStalker.this.seriesItems);
                    PremiumSeriesStalker.this.listAdapter = new SeriesListAdapter(PremiumSeriesStalker.this.seriesItems);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                    PremiumSeriesStalker.this.seriesGrid.invalidate();
                } else if (PremiumSeriesStalker.this.selectedMode == 3) {
                    // Watch later follows the same pattern, reading its series from
                    // watchLaterStore for the cached portal version.
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                    PremiumSeriesStalker.this.seriesItems.clear();
                    if (PremiumSeriesStalker.this.listAdapter != null) {
                        PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.watchLaterStore.getSeries(PortalUtils.cachedVersion));
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                        PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                        PremiumSeriesStalker.this.seriesGrid.invalidate();
                        return;
                    }
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.watchLaterStore.getSeries(PortalUtils.cachedVersion));
                    PremiumSeriesStalker.this.listAdapter = new SeriesListAdapter(PremiumSeriesStalker.this.seriesItems);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                    PremiumSeriesStalker.this.seriesGrid.invalidate();
                } else if (PremiumSeriesStalker.this.isCustomCategory()) {
                    // A custom category is found by its row name among series categories of this
                    // portal type and version, and the id of the first match selects its stored
                    // series; findCategories has to return at least one match here, since get(0)
                    // is read without a check.
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.customCategorySeriesStore.getSeriesData(PortalUtils.cachedVersion, String.valueOf(((CustomCategories) PremiumSeriesStalker.this.customCategoryStore.findCategories(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()), PortalUtils.portalType));
                    if (PremiumSeriesStalker.this.listAdapter == null) {
                        PremiumSeriesStalker.this.listAdapter = new SeriesListAdapter(PremiumSeriesStalker.this.seriesItems);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                        PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                        return;
                    }
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(null);
                    PremiumSeriesStalker.this.seriesGrid.setAdapter(PremiumSeriesStalker.this.listAdapter);
                    PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                    PremiumSeriesStalker.this.seriesGrid.invalidate();
                } else {
                    // Any other row is a portal category found by name. Its cached channels are
                    // cleared so the count that GridScrollListener compares with the total starts
                    // from zero, the search field is shown, and page 1 is queued; if no category
                    // has that name nothing is requested.
                    GenresJ category2 = StalkerChannelManager.getNamedSeriesCategory(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode));
                    if (category2 != null) {
                        PremiumSeriesStalker.this.searchEdit.setVisibility(View.VISIBLE);
                        PremiumSeriesStalker.this.seriesCategory = category2;
                        category2.getSeriesChannels().clear();
                        PremiumSeriesStalker.this.queueSeriesPage(category2, 0, 1);
                    }
                }
            } else if (!PremiumSeriesStalker.this.categoryTimerDone) {
                // Less than 500 ms have passed, so the runnable polls again in 100 ms; a run that
                // finds categoryTimerDone already set stops here instead.
                new Handler().postDelayed(PremiumSeriesStalker.this.categoryDelayRunnable, 100);
            }
        }
    };

    /**
     * Debounced details loader for the selected grid item, using the same 500 ms rule and 100 ms
     * polling as categoryDelayRunnable. When it fires it cancels any details or TMDB call still
     * running for an earlier item and requests details for the current one; any exception is only
     * printed.
     */
    public Runnable detailsDelayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long delta = SystemClock.uptimeMillis() - PremiumSeriesStalker.this.detailTouchTime;
                if (delta > 500) {
                    PremiumSeriesStalker.this.detailTimerDone = true;
                    PremiumSeriesStalker.this.contentSampleImage.setVisibility(View.GONE);
                    if (PremiumSeriesStalker.this.selectedSeries != null) {
                        if (PremiumSeriesStalker.this.detailsCall != null) {
                            PremiumSeriesStalker.this.detailsCall.cancel();
                        }
                        if (PremiumSeriesStalker.this.tmdbCall != null) {
                            PremiumSeriesStalker.this.tmdbCall.cancel();
                        }
                        PremiumSeriesStalker.loadSeriesDetails(PremiumSeriesStalker.this, PremiumSeriesStalker.this.selectedSeries.getId());
                    }
                } else if (!PremiumSeriesStalker.this.detailTimerDone) {
                    new Handler().postDelayed(PremiumSeriesStalker.this.detailsDelayRunnable, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows and starts the trailer for trailerKey, but only when the trailer setting equals the
     * enable string and TrailerPlayerListener has stored a ready player. The info layout turns
     * INVISIBLE while the trailer layout appears, and the volume is 100 when the trailer sound
     * setting equals the on string, otherwise 0.
     */
    public Runnable showTrailerRunnable = new Runnable() {
        @Override
        public void run() {
            PremiumSeriesStalker.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getTrailerSetting(PremiumSeriesStalker.this.getApplicationContext())
                            .equals(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.enable))) {
                        if (PremiumSeriesStalker.this.trailerPlayer != null) {
                            PremiumSeriesStalker.this.youtubePlayerView.setVisibility(View.VISIBLE);
                            PremiumSeriesStalker.this.trailerLayout.setVisibility(View.VISIBLE);
                            PremiumSeriesStalker.this.infoLayout.setVisibility(View.INVISIBLE);
                            PremiumSeriesStalker.this.trailerPlayer.loadVideo(PremiumSeriesStalker.this.trailerKey, 0.0f);
                            int volume = 0;
                            if (SettingsStore.getTrailerSound(PremiumSeriesStalker.this.getApplicationContext())
                                    .equals(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.on))) {
                                volume = 100;
                            }
                            PremiumSeriesStalker.this.trailerPlayer.setVolume(volume);
                        }
                    }
                }
            });
        }
    };

    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts. When any network is connected
     * the no-network dialog is dismissed; when none is, a dialog with Wi-Fi settings and OK
     * buttons is built and shown only if no such dialog is showing, so repeated broadcasts do not
     * stack dialogs.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (PremiumSeriesStalker.this.isNetworkConnected(PremiumSeriesStalker.this)) {
                Dialog dialog = PremiumSeriesStalker.this.networkDialog;
                if (dialog != null && dialog.isShowing()) {
                    PremiumSeriesStalker.this.networkDialog.dismiss();
                }
            }
            if (!PremiumSeriesStalker.this.isNetworkConnected(PremiumSeriesStalker.this)) {
                PremiumSeriesStalker screen = PremiumSeriesStalker.this;
                try {
                    if (screen.networkDialog == null || !screen.networkDialog.isShowing()) {
                        screen.networkDialog = new Dialog(screen);
                        View view = screen.getLayoutInflater().inflate(com.torrezo.client.R.layout.channel_network_dialog, null);
                        screen.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        screen.networkDialog.setContentView(view);
                        try {
                            screen.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = (Button) view.findViewById(com.torrezo.client.R.id.dialog_network);
                        Button okButton = (Button) view.findViewById(com.torrezo.client.R.id.dialog_ok);
                        screen.networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener8(screen));
                        okButton.setOnClickListener(new DialogOkClickListener(screen));
                        try {
                            if (screen.networkDialog != null) {
                                screen.networkDialog.show();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    };

    /**
     * Blanks the details area between selections. fetchTmdbDetails fills year, description and
     * genres only when they are empty or N/A, so clearing them here lets TMDB data appear; logo,
     * tagline, TMDB icon and rating row use INVISIBLE, which keeps their space in the layout.
     */
    public static void clearDetails(PremiumSeriesStalker screen) {
        screen.movieNameText.setText("");
        screen.taglineText.setText("");
        screen.ratingText.setText("");
        screen.descriptionText.setText("");
        screen.genresText.setText("");
        screen.durationText.setText("");
        screen.yearText.setText("");
        screen.titleLogo.setImageDrawable(null);
        screen.backdropImage.setImageDrawable(null);
        screen.taglineText.setVisibility(View.INVISIBLE);
        screen.tmdbIcon.setVisibility(View.INVISIBLE);
        screen.ratingLayout.setVisibility(View.INVISIBLE);
        screen.titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * Inside a custom category this removes the series from that category instead, dropping it
     * from the list only when deleteSeries reports a deleted row. Otherwise it flips favourite
     * membership of the series at position, relabels favouriteButton and refreshes the grid; when
     * removing while the favourites row (mode 1) is shown, the item also leaves seriesItems and
     * the list adapter is refreshed. Exceptions are printed and end the toggle.
     */
    public static void toggleFavorite(PremiumSeriesStalker screen, final int position) {
        try {
            if (screen.isCustomCategory()) {
                SeriesDatum d = screen.seriesItems.get(position);
                if (screen.customCategorySeriesStore.deleteSeries(d.getId()).intValue() > 0) {
                    screen.seriesItems.remove(d);
                    Toast.makeText(screen, "Channel Deleted....", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(screen, "Channel Not Deleted....", Toast.LENGTH_SHORT).show();
                }
                screen.listAdapter.notifyDataSetChanged();
                screen.seriesGrid.invalidate();
                return;
            }
            try {
                if (!screen.favouritesStore.containsSeries(String.valueOf(screen.seriesItems.get(position).getId()), PortalUtils.cachedVersion)) {
                    screen.favouritesStore.insertSeriesDatum(screen.seriesItems.get(position), PortalUtils.cachedVersion);
                    Toast.makeText(screen, "Added To Favourite", Toast.LENGTH_SHORT).show();
                    favouriteButton.setText(screen.getString(com.torrezo.client.R.string.remove_fav));
                    screen.gridAdapter.notifyDataSetChanged();
                    return;
                }
                screen.favouritesStore.deleteSeriesDatum(screen.seriesItems.get(position), PortalUtils.cachedVersion);
                Toast.makeText(screen, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                favouriteButton.setText(screen.getString(com.torrezo.client.R.string.add_to_my_collection));
                if (screen.selectedMode == 1) {
                    screen.seriesItems.remove(position);
                    screen.listAdapter.notifyDataSetChanged();
                } else {
                    screen.gridAdapter.notifyDataSetChanged();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts StalkerRunnable2 on searchDelayHandler after PortalUtils.connectTimeoutMs;
     * SearchFocusListener and onDestroy clear that handler, which drops a run still pending.
     */
    public static void scheduleRunnable(PremiumSeriesStalker screen) {
        screen.searchDelayHandler.postDelayed(new StalkerRunnable2(screen), PortalUtils.connectTimeoutMs);
    }

    /**
     * Opens ClassicSeriesDetailStalker for selectedSeries with its name, category, series data and
     * the seasons JSON from the last TMDB response; seasonsJson is still empty if no response with
     * seasons has arrived.
     */
    class PlayClickListener implements View.OnClickListener {
        PlayClickListener() {
        }

        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent(PremiumSeriesStalker.this, ClassicSeriesDetailStalker.class);
                intent.putExtra("series_name", PremiumSeriesStalker.this.selectedSeries.getName());
                intent.putExtra("seriesCategory", PremiumSeriesStalker.this.seriesCategory);
                intent.putExtra("selected_series", PremiumSeriesStalker.this.selectedSeries);
                intent.putExtra("series_data", PremiumSeriesStalker.this.seriesData);
                intent.putExtra("seasons", PremiumSeriesStalker.this.seasonsJson);
                PremiumSeriesStalker.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the favourite state of the grid item at selectedIndex through toggleFavorite.
     */
    class FavouriteClickListener implements View.OnClickListener {
        FavouriteClickListener() {
        }

        @Override
        public void onClick(View v) {
            PremiumSeriesStalker screen = PremiumSeriesStalker.this;
            PremiumSeriesStalker.toggleFavorite(screen, screen.selectedIndex);
        }
    }

    class WatchLaterClickListener implements View.OnClickListener {
        WatchLaterClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Membership is checked with selectedSeries' id while the store change uses
            // seriesItems at selectedIndex; GridItemSelectedListener sets both from the same
            // position, so they name the same series. The label shows scheduled after adding and
            // watch later after removing.
            int clicked = PremiumSeriesStalker.this.selectedIndex;
            if (PremiumSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(PremiumSeriesStalker.this.selectedSeries.getId()))) {
                PremiumSeriesStalker.this.watchLaterStore.removeSeries(PremiumSeriesStalker.this.seriesItems.get(clicked), PortalUtils.cachedVersion);
                PremiumSeriesStalker.watchLaterButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.watch_later));
            } else {
                PremiumSeriesStalker.this.watchLaterStore.insertSeries(PremiumSeriesStalker.this.seriesItems.get(clicked), PortalUtils.cachedVersion);
                PremiumSeriesStalker.watchLaterButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.scheduled));
            }
            PremiumSeriesStalker.this.gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads another page when the last grid item comes into view. It acts only while the grid has
     * focus, for portal rows (not modes 1 to 3 or custom categories), when no page request is in
     * progress and the category holds fewer channels than its total. Example: first visible item
     * 14 plus 7 visible gives 21, equal to 21 items, so pageNumber goes from 1 to 2 and
     * queueSeriesPage(category, 1, 2) is called.
     */
    class GridScrollListener implements AbsListView.OnScrollListener {
        GridScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (PremiumSeriesStalker.this.seriesGrid.hasFocus() && totalItemCount > 0) {
                int loaded = firstVisibleItem + visibleItemCount;
                if (!PremiumSeriesStalker.this.isCustomCategory()) {
                    int mode = PremiumSeriesStalker.this.selectedMode;
                    if (mode != 1 && mode != 2 && mode != 3 && !PremiumSeriesStalker.this.requestInProgress
                            && PremiumSeriesStalker.this.seriesCategory.getSeriesChannels().size() < PremiumSeriesStalker.this.seriesCategory.getTotalItems()
                            && loaded == totalItemCount) {
                        PremiumSeriesStalker screen = PremiumSeriesStalker.this;
                        // pageNumber is raised before the request so the new page is asked for;
                        // searchSeries reads this.pageNumber itself and continues the search with
                        // searchQuery.
                        screen.pageNumber++;
                        if (!screen.isSearching) {
                            screen.queueSeriesPage(screen.seriesCategory, screen.pageNumber - 1, screen.pageNumber);
                        } else {
                            screen.searchSeries(screen.seriesCategory, screen.searchQuery);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts DeleteCategoryTask, which works on the row at selectedMode rather than the pressed
     * position and changes nothing unless that row is a custom category. Returning false leaves
     * the long press unconsumed.
     */
    class CategoryLongClickListener implements AdapterView.OnItemLongClickListener {
        CategoryLongClickListener() {
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            new DeleteCategoryTask().execute();
            return false;
        }
    }

    /**
     * Updates the details area at once with portal data for the newly selected series and starts
     * the debounced details load. It stops any trailer, clears the previous details, writes the
     * counter and the screenshot background, then fills year, rating, description and genres where
     * the series has them and shows the TMDB icon and rating row.
     */
    class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
        GridItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                PremiumSeriesStalker.this.selectedSeries = PremiumSeriesStalker.this.seriesItems.get(position);
                if (PremiumSeriesStalker.this.selectedMode > 3) {
                    PremiumSeriesStalker.this.searchEdit.setEnabled(true);
                    PremiumSeriesStalker.this.searchEdit.setVisibility(View.VISIBLE);
                }
                PremiumSeriesStalker.this.selectedIndex = position;
                PremiumSeriesStalker.this.channelsCountText.setVisibility(View.VISIBLE);
                // Local rows 0 to 3 count against the list size, while portal rows and search
                // results count against totalCount; position 4 in a list of 20 local items shows (
                // 5/20 ).
                if (PremiumSeriesStalker.this.selectedMode <= 3 && !PremiumSeriesStalker.this.categoryNameText.getText().toString().equalsIgnoreCase("Search Results")) {
                    PremiumSeriesStalker.this.channelsCountText.setText("( " + (position + 1) + "/" + PremiumSeriesStalker.this.seriesItems.size() + " )");
                } else {
                    PremiumSeriesStalker.this.channelsCountText.setText("( " + (position + 1) + "/" + PremiumSeriesStalker.this.totalCount + " )");
                }
                PremiumSeriesStalker.stopTrailer(PremiumSeriesStalker.this);
                PremiumSeriesStalker.this.selectedSeries = PremiumSeriesStalker.this.seriesItems.get(position);
                PremiumSeriesStalker.clearDetails(PremiumSeriesStalker.this);
                if (PremiumSeriesStalker.this.selectedSeries != null) {
                    PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                    PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                    if (PremiumSeriesStalker.this.selectedSeries.getScreenshotUri() != null) {
                        if (PremiumSeriesStalker.this.selectedSeries.getScreenshotUri().isEmpty()) {
                            PremiumSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesStalker.this, com.torrezo.client.R.color.colorSettingBackground));
                        } else {
                            // The screenshot is decoded at 3 by 5 pixels and centre cropped, so
                            // the stretched background keeps only its broad colours; while loading
                            // or after a failure the background is the setting colour, and an
                            // empty URI sets that colour without loading.
                            RequestBuilder<Drawable> builder = Glide.with(PremiumSeriesStalker.this)
                                    .load(PremiumSeriesStalker.this.selectedSeries.getScreenshotUri()).override(3, 5).centerCrop();
                            builder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    PremiumSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesStalker.this, com.torrezo.client.R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadStarted(Drawable placeHolderDrawable) {
                                    PremiumSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesStalker.this, com.torrezo.client.R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    PremiumSeriesStalker.this.topLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    }
                    // A missing year shows N/A, which fetchTmdbDetails treats like empty and
                    // replaces with the TMDB release date.
                    if (PremiumSeriesStalker.this.selectedSeries.getYear() != null && !PremiumSeriesStalker.this.selectedSeries.getYear().isEmpty()) {
                        PremiumSeriesStalker.this.yearText.setText(DateFormatter.formatDate(PremiumSeriesStalker.this.selectedSeries.getYear()));
                    } else {
                        PremiumSeriesStalker.this.yearText.setText("N/A");
                    }
                    if (PremiumSeriesStalker.this.selectedSeries.ratingImdb != null && !PremiumSeriesStalker.this.selectedSeries.ratingImdb.isEmpty()) {
                        PremiumSeriesStalker.this.ratingText.setText(PremiumSeriesStalker.this.selectedSeries.getRatingImdb());
                    }
                    if (PremiumSeriesStalker.this.selectedSeries.description != null && !PremiumSeriesStalker.this.selectedSeries.description.isEmpty()) {
                        PremiumSeriesStalker.this.descriptionText.setText(PremiumSeriesStalker.this.selectedSeries.getDescription());
                    }
                    if (PremiumSeriesStalker.this.selectedSeries.getGenresStr() != null && !PremiumSeriesStalker.this.selectedSeries.getGenresStr().isEmpty()) {
                        PremiumSeriesStalker.this.genresText.setText(PremiumSeriesStalker.this.selectedSeries.getGenresStr());
                    }
                    if (PremiumSeriesStalker.this.tmdbIcon.getVisibility() != View.VISIBLE) {
                        PremiumSeriesStalker.this.tmdbIcon.setVisibility(View.VISIBLE);
                    }
                    if (PremiumSeriesStalker.this.ratingLayout.getVisibility() != View.VISIBLE) {
                        PremiumSeriesStalker.this.ratingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // A visible contentSampleImage means a details timer is already polling, so only
                // the touch time moves; otherwise a new detailsDelayRunnable is posted for 300 ms
                // later and the image is shown to mark the timer as running.
                if (PremiumSeriesStalker.this.contentSampleImage.getVisibility() == View.VISIBLE) {
                    PremiumSeriesStalker.this.detailTouchTime = SystemClock.uptimeMillis();
                } else {
                    PremiumSeriesStalker.this.detailTimerDone = false;
                    new Handler().postDelayed(PremiumSeriesStalker.this.detailsDelayRunnable, 300);
                    PremiumSeriesStalker.this.detailTouchTime = SystemClock.uptimeMillis();
                    PremiumSeriesStalker.this.contentSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Resets the screen for a newly selected category row and starts the debounced load. It stores
     * the row as selectedMode, builds a titled category for rows 0 to 3 or looks up the portal
     * category by name, clears search, counter, query, trailer, page and items, blanks the details
     * and background, then writes the category name and first counter text.
     */
    class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
        CategorySelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            try {
                // The up arrow hides on row 0 or whenever the list is hidden, shows on row 7, and
                // keeps its state on other rows.
                if (PremiumSeriesStalker.this.useForMore || position == 0) {
                    PremiumSeriesStalker.this.arrowUp.setVisibility(View.INVISIBLE);
                } else if (position == 7) {
                    PremiumSeriesStalker.this.arrowUp.setVisibility(View.VISIBLE);
                }

                PremiumSeriesStalker.this.selectedIndex = 0;
                PremiumSeriesStalker.this.totalCount = 0;
                PremiumSeriesStalker.this.selectedMode = position;
                if (position == 0) {
                    PremiumSeriesStalker.this.currentCategory = new GenresJ();
                    PremiumSeriesStalker.this.currentCategory.setTitle("New Added");
                } else if (position == 1) {
                    PremiumSeriesStalker.this.currentCategory = new GenresJ();
                    PremiumSeriesStalker.this.currentCategory.setTitle("Favorite");
                } else if (position == 2) {
                    PremiumSeriesStalker.this.currentCategory = new GenresJ();
                    PremiumSeriesStalker.this.currentCategory.setTitle("History");
                } else if (position != 3) {
                    PremiumSeriesStalker.this.currentCategory = StalkerChannelManager.getNamedSeriesCategory(PremiumSeriesStalker.this.categoryNames.get(position));
                } else {
                    PremiumSeriesStalker.this.currentCategory = new GenresJ();
                    PremiumSeriesStalker.this.currentCategory.setTitle("Watch Later");
                }

                PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                PremiumSeriesStalker.this.channelsCountText.setVisibility(View.INVISIBLE);
                PremiumSeriesStalker.this.totalCount = 0;
                PremiumSeriesStalker.this.searchQuery = "";
                PremiumSeriesStalker.stopTrailer(PremiumSeriesStalker.this);
                PremiumSeriesStalker.this.pageNumber = 1;
                // The adapter notified follows the new mode, the list adapter for rows 1 to 3 and
                // the grid adapter for the rest, and both read the cleared seriesItems.
                if (PremiumSeriesStalker.this.seriesItems.size() > 0) {
                    PremiumSeriesStalker.this.seriesItems.clear();
                    int mode = PremiumSeriesStalker.this.selectedMode;
                    if (mode != 1 && mode != 2 && mode != 3) {
                        if (PremiumSeriesStalker.this.gridAdapter != null) {
                            PremiumSeriesStalker.this.gridAdapter.notifyDataSetChanged();
                        }
                    } else if (PremiumSeriesStalker.this.listAdapter != null) {
                        PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                    }
                }
                PremiumSeriesStalker.clearDetails(PremiumSeriesStalker.this);
                PremiumSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(PremiumSeriesStalker.this, android.R.color.black));
                if (PremiumSeriesStalker.this.selectedMode < 4) {
                    PremiumSeriesStalker.this.categoryNameText.setText(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode));
                    PremiumSeriesStalker.this.channelsCountText.setText("1 / " + PremiumSeriesStalker.this.seriesItems.size() + " )");
                } else {
                    // For portal rows the category found by name also becomes seriesCategory here,
                    // so the counter shows its total before the debounced load runs.
                    PremiumSeriesStalker.this.categoryNameText.setText(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode));
                    GenresJ category = StalkerChannelManager.getNamedSeriesCategory(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode));
                    if (category != null) {
                        PremiumSeriesStalker.this.seriesCategory = category;
                        PremiumSeriesStalker.this.channelsCountText.setText("1 / " + category.getTotalItems() + " )");
                    }
                }

                if (PremiumSeriesStalker.this.hasSelected) {
                    // A visible sampleImage means categoryDelayRunnable is still polling, so
                    // moving categoryTouchTime restarts its 500 ms wait; otherwise a new runnable
                    // starts after 100 ms.
                    if (PremiumSeriesStalker.this.sampleImage.getVisibility() == View.VISIBLE) {
                        PremiumSeriesStalker.this.categoryTouchTime = SystemClock.uptimeMillis();
                    } else {
                        PremiumSeriesStalker.this.categoryTimerDone = false;
                        new Handler().postDelayed(PremiumSeriesStalker.this.categoryDelayRunnable, 100);
                        PremiumSeriesStalker.this.categoryTouchTime = SystemClock.uptimeMillis();
                        PremiumSeriesStalker.this.sampleImage.setVisibility(View.VISIBLE);
                    }
                }
                PremiumSeriesStalker.this.hasSelected = true;
            } catch (Exception e2) {
                Log.e("exception", e2.getMessage());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Key handling while the grid has focus. Back stops the trailer and, unless useForMore is set,
     * disables search and scrolls the horizontal view with direction 17; with useForMore it calls
     * onBackPressed instead.
     */
    class GridKeyListener implements View.OnKeyListener {
        GridKeyListener() {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                PremiumSeriesStalker.stopTrailer(PremiumSeriesStalker.this);
                if (!PremiumSeriesStalker.this.useForMore) {
                    PremiumSeriesStalker.this.searchEdit.setEnabled(false);
                    PremiumSeriesStalker.this.horizontalScroll.setSmoothScrollingEnabled(true);
                    PremiumSeriesStalker.this.horizontalScroll.arrowScroll(17);
                    PremiumSeriesStalker.this.horizontalScroll.fullScroll(17);
                } else {
                    PremiumSeriesStalker.this.onBackPressed();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Left on a grid position that is a multiple of 7 (0, 7, 14 and so on) is consumed
                // here and scrolls the horizontal view as back does; on other positions the key is
                // left to the grid.
                if (PremiumSeriesStalker.this.seriesGrid.getSelectedItemPosition() % 7 == 0) {
                    if (!PremiumSeriesStalker.this.useForMore) {
                        PremiumSeriesStalker.this.searchEdit.setEnabled(false);
                        PremiumSeriesStalker.this.horizontalScroll.setSmoothScrollingEnabled(true);
                        PremiumSeriesStalker.this.horizontalScroll.arrowScroll(17);
                        PremiumSeriesStalker.this.horizontalScroll.fullScroll(17);
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PremiumSeriesStalker.this.searchEdit.setEnabled(true);
                PremiumSeriesStalker.this.searchEdit.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PremiumSeriesStalker.toggleFavorite(PremiumSeriesStalker.this, PremiumSeriesStalker.this.selectedIndex);
            }
            return false;
        }
    }

    /**
     * Key handling on the category list, where every branch returns false so the key is not
     * consumed. Back opens the exit dialog, left opens the menu dialog and checks blockage, right
     * moves focus to the first grid item, and channel up and down jump to the first and last rows.
     */
    class CategoryKeyListener implements View.OnKeyListener {
        CategoryKeyListener() {
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showExitMoviesDialog(PremiumSeriesStalker.this);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    PortalUtils.selectedMenuItem = PremiumSeriesStalker.this.getResources().getString(com.torrezo.client.R.string.series_menu_item);
                    PortalUtils.showMenuStyleDialog(PremiumSeriesStalker.this);
                    PremiumSeriesStalker.this.checkBlockage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    PremiumSeriesStalker.this.searchEdit.setEnabled(false);
                    PremiumSeriesStalker.this.seriesGrid.setSelection(0);
                    PremiumSeriesStalker.this.seriesGrid.requestFocus();
                    PremiumSeriesStalker.this.horizontalScroll.setSmoothScrollingEnabled(true);
                    PremiumSeriesStalker.this.horizontalScroll.arrowScroll(66);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    PremiumSeriesStalker.this.categoryList.setSelection(0);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    // The last row index is categoryNames.size() - 1, which relies on the list
                    // rows matching categoryNames.
                    int pound = PremiumSeriesStalker.this.categoryNames.size();
                    PremiumSeriesStalker.this.categoryList.setSelection(pound - 1);
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Opens the detail layout for the clicked item unless a long press has just set ignoreClick.
     * The details fragment from the latest TMDB response, when present, replaces the container's
     * content; button labels follow the item's favourite and watch-later state, the grid and
     * search field are hidden, and focus moves to the play button.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {
        GridItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!PremiumSeriesStalker.this.ignoreClick) {
                int clicked = position;
                PremiumSeriesStalker.stopTrailer(PremiumSeriesStalker.this);
                if (PremiumSeriesStalker.this.detailsFragment != null) {
                    FragmentManager fragmentManager = PremiumSeriesStalker.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                    fragmentTransaction.replace(com.torrezo.client.R.id.fragment_container_details, PremiumSeriesStalker.this.detailsFragment);
                    fragmentTransaction.commit();
                }
                if (PremiumSeriesStalker.this.favouritesStore.containsSeries(String.valueOf(PremiumSeriesStalker.this.seriesItems.get(clicked).getId()), PortalUtils.cachedVersion)) {
                    PremiumSeriesStalker.favouriteButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.remove_fav));
                } else {
                    PremiumSeriesStalker.favouriteButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.add_to_my_collection));
                }
                if (PremiumSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(PremiumSeriesStalker.this.seriesItems.get(clicked).getId()))) {
                    PremiumSeriesStalker.watchLaterButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.scheduled));
                } else {
                    PremiumSeriesStalker.watchLaterButton.setText(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.watch_later));
                }
                PremiumSeriesStalker.playButton.setVisibility(View.VISIBLE);
                PremiumSeriesStalker.watchLaterButton.setVisibility(View.VISIBLE);
                PremiumSeriesStalker.favouriteButton.setVisibility(View.VISIBLE);
                PremiumSeriesStalker.this.detailLayout.setVisibility(View.VISIBLE);
                PremiumSeriesStalker.this.moviesLayout.setVisibility(View.GONE);
                PremiumSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                PremiumSeriesStalker.playButton.requestFocus();
            }
        }
    }

    class TrailerPlayerListener extends AbstractYouTubePlayerListener {
        TrailerPlayerListener() {
        }

        @Override
        public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
            super.onStateChange(youTubePlayer, state);
            AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
        }

        /**
         * Stores the player once it reports ready; until then trailerPlayer is null, so
         * showTrailerRunnable shows nothing and stopTrailer does nothing.
         */
        @Override
        public void onReady(YouTubePlayer youTubePlayer) {
            PremiumSeriesStalker.this.trailerPlayer = youTubePlayer;
        }
    }

    /**
     * On focus the trailer stops, the hint is cleared and loadBackdropList requests the landing
     * page. On losing focus an empty field gets its search hint back and any run still pending
     * from scheduleRunnable is removed.
     */
    class SearchFocusListener implements View.OnFocusChangeListener {
        SearchFocusListener() {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                PremiumSeriesStalker.stopTrailer(PremiumSeriesStalker.this);
                PremiumSeriesStalker.this.searchEdit.setHint("");
                PremiumSeriesStalker.loadBackdropList(PremiumSeriesStalker.this);
                return;
            }
            if (ViewHelpers.isTextEmpty(PremiumSeriesStalker.this.searchEdit)) {
                PremiumSeriesStalker.this.searchEdit.setHint(PremiumSeriesStalker.this.getString(com.torrezo.client.R.string.search));
            }
            PremiumSeriesStalker.this.searchDelayHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Adapter for the local rows and custom categories. It keeps the list passed in, which is
     * seriesItems, so changes to that list show after notifyDataSetChanged.
     */
    public final class SeriesListAdapter extends BaseAdapter {
        public ArrayList<SeriesDatum> items;

        public SeriesListAdapter(ArrayList<SeriesDatum> state) {
            this.items = state;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(this.items.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given, then sets the watch-later and favourite icons from
         * the stores, the name, rating and date label, and loads the screenshot with a
         * placeholder. An exception is printed and the view is returned as filled so far.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(PremiumSeriesStalker.this).inflate(com.torrezo.client.R.layout.formal_series_list_layout, parent, false);
            }
            ImageView moviePoster = (ImageView) v.findViewById(com.torrezo.client.R.id.movie_logo);
            TextView movieName = (TextView) v.findViewById(com.torrezo.client.R.id.label);
            TextView movieDate = (TextView) v.findViewById(com.torrezo.client.R.id.pub_date);
            TextView movieRating = (TextView) v.findViewById(com.torrezo.client.R.id.rating);
            ImageView favouriteIcon = (ImageView) v.findViewById(com.torrezo.client.R.id.fav_icon);
            CircularProgressIndicator movieProgressBar = (CircularProgressIndicator) v.findViewById(com.torrezo.client.R.id.movie_progressBar);
            TextView movie_percentage = (TextView) v.findViewById(com.torrezo.client.R.id.movie_percentage);
            try {
                SeriesDatum movie = this.items.get(position);
                ImageView watchLaterTopLeft = (ImageView) v.findViewById(com.torrezo.client.R.id.watch_later_icon);
                if (PremiumSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(movie.getId()))) {
                    watchLaterTopLeft.setVisibility(View.VISIBLE);
                } else {
                    watchLaterTopLeft.setVisibility(View.INVISIBLE);
                }

                if (PremiumSeriesStalker.this.favouritesStore.containsSeries(movie.getId(), PortalUtils.cachedVersion)) {
                    favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    favouriteIcon.setVisibility(View.INVISIBLE);
                }

                movieName.setText(movie.getName());
                movieRating.setText(movie.getRatingImdb());
                // An added value equal to the text null shows January 1970, and a series added
                // today per describeDate shows New; other dates leave the label text as it was.
                if (movie.getAdded().equals("null")) {
                    movieDate.setText("January 1970");
                } else if (PremiumSeriesStalker.describeDate(PremiumSeriesStalker.this, PremiumSeriesStalker.this.utils.getPublishDate(movie.getAdded())).equals("Today")) {
                    movieDate.setText("New");
                    movieDate.setVisibility(View.VISIBLE);
                }
                try {
                    Glide.with(PremiumSeriesStalker.this).load(movie.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.placeholderblue1).error(com.torrezo.client.R.drawable.placeholderblue1).listener(new TextVisibilityListener(movieName)).into(moviePoster);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return v;
        }
    }

    /**
     * Grid adapter for portal rows and search results, reading seriesItems directly. It hides the
     * progress indicator, shows the new icon only while the category title is Newly Added, and
     * shows a date label only when describeDate returns Today, Last Week or Last Month; Yesterday,
     * month names and empty results hide it.
     */
    public final class GridSeriesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return PremiumSeriesStalker.this.seriesItems.size();
        }

        @Override
        public Object getItem(int position) {
            return PremiumSeriesStalker.this.seriesItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = ViewHelpers.inflateView(parent, com.torrezo.client.R.layout.formal_series_list_layout, parent, false);
            }
            ImageView moviePoster = (ImageView) v.findViewById(com.torrezo.client.R.id.movie_logo);
            TextView movieName = (TextView) v.findViewById(com.torrezo.client.R.id.label);
            TextView movieDate = (TextView) v.findViewById(com.torrezo.client.R.id.pub_date);
            TextView movieRating = (TextView) v.findViewById(com.torrezo.client.R.id.rating);
            ImageView favouriteIcon = (ImageView) v.findViewById(com.torrezo.client.R.id.fav_icon);
            ImageView topRightCornerImage = (ImageView) v.findViewById(com.torrezo.client.R.id.new_icon);
            ((CircularProgressIndicator) v.findViewById(com.torrezo.client.R.id.movie_progressBar)).setVisibility(View.GONE);
            TextView movie_percentage = (TextView) v.findViewById(com.torrezo.client.R.id.movie_percentage);
            try {
                SeriesDatum movie = PremiumSeriesStalker.this.seriesItems.get(position);
                ImageView watchLaterTopLeft = (ImageView) v.findViewById(com.torrezo.client.R.id.watch_later_icon);
                if (PremiumSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(movie.getId()))) {
                    watchLaterTopLeft.setVisibility(View.VISIBLE);
                } else {
                    watchLaterTopLeft.setVisibility(View.INVISIBLE);
                }
                if (PremiumSeriesStalker.this.categoryNameText.getText().toString().equalsIgnoreCase("Newly Added")) {
                    topRightCornerImage.setVisibility(View.VISIBLE);
                } else {
                    topRightCornerImage.setVisibility(View.GONE);
                }
                if (PremiumSeriesStalker.this.favouritesStore.containsSeries(movie.getId(), PortalUtils.cachedVersion)) {
                    favouriteIcon.setVisibility(View.VISIBLE);
                } else {
                    favouriteIcon.setVisibility(View.INVISIBLE);
                }
                movieName.setText(movie.getName());
                movieRating.setText(movie.getRatingImdb());
                if (movie.getAdded().equals("null")) {
                    movieDate.setText("January 1970");
                } else if (PremiumSeriesStalker.describeDate(PremiumSeriesStalker.this, PremiumSeriesStalker.this.utils.getPublishDate(movie.getAdded())).equals("Today") || PremiumSeriesStalker.describeDate(PremiumSeriesStalker.this, PremiumSeriesStalker.this.utils.getPublishDate(movie.getAdded())).equals("Last Week") || PremiumSeriesStalker.describeDate(PremiumSeriesStalker.this, PremiumSeriesStalker.this.utils.getPublishDate(movie.getAdded())).equals("Last Month")) {
                    movieDate.setText(PremiumSeriesStalker.describeDate(PremiumSeriesStalker.this, PremiumSeriesStalker.this.utils.getPublishDate(movie.getAdded())));
                    movieDate.setVisibility(View.VISIBLE);
                } else {
                    movieDate.setVisibility(View.GONE);
                }
                try {
                    Glide.with(PremiumSeriesStalker.this).load(movie.getScreenshotUri()).placeholder(com.torrezo.client.R.drawable.placeholderblue1).error(com.torrezo.client.R.drawable.placeholderblue1).listener(new TextVisibilityListener(movieName)).into(moviePoster);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return v;
        }
    }

    /**
     * One queued page request, where the third value is what is sent as the page number. equals
     * treats two requests whose categories are both null as equal and otherwise needs the same
     * category id (ignoring case), offset and pageSize, which lets queueSeriesPage skip
     * duplicates.
     */
    public final class DownloadRequest {
        public GenresJ category;
        public int offset;
        public int pageSize;

        public DownloadRequest(GenresJ category, int offset, int pageSize) {
            this.category = category;
            this.offset = offset;
            this.pageSize = pageSize;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DownloadRequest) {
                DownloadRequest other = (DownloadRequest) obj;
                return (other.category == null && this.category == null) || (other.category != null && this.category != null && other.category.getId().equalsIgnoreCase(this.category.getId()) && other.offset == this.offset && other.pageSize == this.pageSize);
            }
            return false;
        }
    }

    /**
     * Queues a page request and sends the first queued one when none is in progress. Callers pass
     * the page number as the third argument and that value goes to getSeries as the page, so page
     * 3 is queued as queueSeriesPage(category, 2, 3). SeriesPageCallback receives the response
     * with the category and page.
     */
    public final void queueSeriesPage(GenresJ category, int offset, int pageSize) {
        DownloadRequest request = new DownloadRequest(category, offset, pageSize);
        boolean found = false;
        Iterator<DownloadRequest> it = this.pendingRequests.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DownloadRequest r = it.next();
            if (r.equals(request)) {
                Log.d("downloads", "found same download item " + offset + " " + pageSize);
                found = true;
                break;
            }
        }
        if (!found) {
            this.pendingRequests.add(request);
        }
        // Only one page request runs at a time: requestInProgress is set before sending, and the
        // head of the queue is sent, which need not be the request just added.
        if (!this.pendingRequests.isEmpty() && !this.requestInProgress) {
            DownloadRequest req = this.pendingRequests.get(0);
            this.requestInProgress = true;
            // Any earlier series call and all PortalUtils requests are cancelled before the new
            // request starts.
            if (this.seriesCall != null) {
                this.seriesCall.cancel();
            }
            PortalUtils.cancelAllRequests();
            // The first page sent also ends the start-up loading state: the loading timeout is
            // removed, the loading layout and dialog are hidden, and the top strip and, unless
            // useForMore, the up arrow are shown.
            if (this.loadingLayout.getVisibility() == View.VISIBLE) {
                try {
                    this.loadingHandler.removeCallbacks(this.loadingTimeoutTask);
                    Log.d("cancelLoading", "cancelLoading: ");
                    this.loadingLayout.setVisibility(View.GONE);
                    PortalUtils.dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!this.useForMore) {
                    this.arrowUp.setVisibility(View.VISIBLE);
                }
                this.topStrip.setVisibility(View.VISIBLE);
            }
            int pageSize2 = req.pageSize;
            GenresJ category2 = req.category;
            try {
                this.requestInProgress = true;
                String ua = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String tempUrl = PortalUtils.stalkerBaseUrl;
                String host1 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                String host2 = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                // The Retrofit base is stalkerBaseUrl with its last path segment removed by
                // String.replace, while the full base URL plus seriesEpisodeQuery is passed as the
                // request URL.
                this.seriesCall = PortalUtils.buildGsonRetrofit(tempUrl.replace(Uri.parse(tempUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery, category2.id, pageSize2, ua, authorization, host1, host2);
                this.seriesCall.enqueue(new SeriesPageCallback(this, category2, pageSize2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Binds views, stores and listeners, shows the loading state with a timeout, requests the
        // account profile when a network is connected, and registers the home-key monitor and
        // connectivity receiver that onDestroy releases.
        super.onCreate(savedInstanceState);
        setContentView(com.torrezo.client.R.layout.premium_movies_layout_stalker);
        this.tmdbIcon = (ImageView) findViewById(com.torrezo.client.R.id.tmdb_icon);
        this.ratingLayout = (LinearLayout) findViewById(com.torrezo.client.R.id.rating_length_year_age_layout);
        this.favouritesStore = new FavSeriesDatabase(this);
        this.customCategoryStore = new CustomCategoriesDbHelper(this);
        this.customCategorySeriesStore = new CustomCategorySeriesDbHelper(this);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.historyStore = new VodHistoryDb(this);
        this.watchLaterStore = new WatchLaterDatabase(this);
        this.useForMore = getIntent().getBooleanExtra("useForMore", false);
        // Both values come from the launching intent; selectedCatPosition defaults to 5 when the
        // extra is absent.
        this.selectedCatPosition = getIntent().getIntExtra("selectedCatPosition", 5);
        this.categoryList = (ListView) findViewById(com.torrezo.client.R.id.cat_list);
        playButton = (AppCompatButton) findViewById(com.torrezo.client.R.id.play_button);
        favouriteButton = (AppCompatButton) findViewById(com.torrezo.client.R.id.favourite_button);
        watchLaterButton = (AppCompatButton) findViewById(com.torrezo.client.R.id.watch_later_button);
        ((AppCompatButton) findViewById(com.torrezo.client.R.id.download_button)).setVisibility(View.GONE);
        this.detailLayout = (LinearLayout) findViewById(com.torrezo.client.R.id.detail_layout);
        this.moviesLayout = (LinearLayout) findViewById(com.torrezo.client.R.id.movies_layout);
        this.arrowUp = (ImageView) findViewById(com.torrezo.client.R.id.arrow_up);
        if (this.useForMore) {
            this.categoryList.setVisibility(View.GONE);
            this.arrowUp.setVisibility(View.GONE);
        }
        this.topStrip = (LinearLayout) findViewById(com.torrezo.client.R.id.top_strip);
        this.topLayout = (RelativeLayout) findViewById(com.torrezo.client.R.id.top_relative_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(com.torrezo.client.R.id.main_loading);
        this.loadingLayout = (RelativeLayout) findViewById(com.torrezo.client.R.id.onair_loading_layout);
        // The loading layout and dialog stay until queueSeriesPage sends a page;
        // StalkerRefreshTask runs if that has not happened within PortalUtils.readTimeoutMs.
        this.loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            this.loadingHandler = new Handler();
            this.loadingTimeoutTask = new StalkerRefreshTask(this);
            this.loadingHandler.postDelayed(this.loadingTimeoutTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }
        this.watchedProgress = (ProgressBar) findViewById(com.torrezo.client.R.id.watched_progress);
        this.seriesGrid = (GridView) findViewById(com.torrezo.client.R.id.chan_list);
        this.categoryNameText = (TextView) findViewById(com.torrezo.client.R.id.cat_name);
        this.channelsCountText = (TextView) findViewById(com.torrezo.client.R.id.channels_count);
        this.searchEdit = (EditText) findViewById(com.torrezo.client.R.id.searchedit);
        // The play button is relabelled as seasons with the seasons icon, and the download button
        // is hidden.
        playButton.setText(getString(com.torrezo.client.R.string.seasons));
        Drawable seasonsIcon = ContextCompat.getDrawable(this, com.torrezo.client.R.drawable.seasons_button_icon_selector);
        playButton.setCompoundDrawablesWithIntrinsicBounds(seasonsIcon, null, null, null);

        // The system soft keyboard is kept from opening on focus; a click on the field opens
        // KeyboardDialog instead.
        this.searchEdit.setShowSoftInputOnFocus(false);

        this.searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard dialog is created on the first click and reused, with this activity
                // as its listener.
                if (PremiumSeriesStalker.this.keyboardDialog == null) {
                    PremiumSeriesStalker.this.keyboardDialog = new KeyboardDialog(PremiumSeriesStalker.this);
                    PremiumSeriesStalker.this.keyboardDialog.listener = PremiumSeriesStalker.this;
                }
                if (!PremiumSeriesStalker.this.keyboardDialog.isShowing()) {
                    PremiumSeriesStalker.this.keyboardDialog.show();
                    View rootView = PremiumSeriesStalker.this.keyboardDialog.keyboardRootRow;
                    if (rootView != null) {
                        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                        float density = PremiumSeriesStalker.this.getResources().getDisplayMetrics().density;
                        PortalUtils.measureScreen(PremiumSeriesStalker.this);
                        // The keyboard row is set to 840 dp in pixels, for example 1680 px at
                        // density 2.0.
                        layoutParams.width = (int) (density * 840);
                    }
                    if (PremiumSeriesStalker.this.keyboardDialog.qrCodeImage != null) {
                        PremiumSeriesStalker.this.keyboardDialog.qrCodeImage.setVisibility(View.VISIBLE);
                        try {
                            // A 150 by 150 QR code of searchLandingUrl plus landingUrl is shown in
                            // the dialog; an exception is printed and leaves the image as it was.
                            Bitmap qrCode = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                            PremiumSeriesStalker.this.keyboardDialog.qrCodeImage.setImageBitmap(qrCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        this.searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Media next and previous move the cursor one character right or left within the
                // text; back or down moves focus to the grid and is consumed, and other keys are
                // left to the field.
                if (i == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN && PremiumSeriesStalker.this.searchEdit.getSelectionStart() < ErrorLogger.textLength(PremiumSeriesStalker.this.searchEdit)) {
                    AppHelpers.moveCursor(PremiumSeriesStalker.this.searchEdit, 1);
                }
                if (i == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN && PremiumSeriesStalker.this.searchEdit.getSelectionStart() > 0) {
                    PremiumSeriesStalker.this.searchEdit.setSelection(PremiumSeriesStalker.this.searchEdit.getSelectionStart() - 1);
                }
                if ((i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) && (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                PremiumSeriesStalker.this.seriesGrid.requestFocus();
                return true;
            }
        });
        this.youtubePlayerView = (YouTubePlayerView) findViewById(com.torrezo.client.R.id.youtube_player_view);
        this.trailerLayout = (RelativeLayout) findViewById(com.torrezo.client.R.id.trailer_layot);
        this.infoLayout = (RelativeLayout) findViewById(com.torrezo.client.R.id.info_layout);
        this.horizontalScroll = (HorizontalScrollView) findViewById(com.torrezo.client.R.id.hor_scroll_view);
        this.titleLogo = (ImageView) findViewById(com.torrezo.client.R.id.title_logo);
        this.sampleImage = (ImageView) findViewById(com.torrezo.client.R.id.sample_img);
        this.genresText = (TextView) findViewById(com.torrezo.client.R.id.genres_txt);
        this.movieNameText = (TextView) findViewById(com.torrezo.client.R.id.movieName);
        this.backdropImage = (ImageView) findViewById(com.torrezo.client.R.id.movie_backdrop);
        this.descriptionText = (TextView) findViewById(com.torrezo.client.R.id.description);
        this.durationText = (TextView) findViewById(com.torrezo.client.R.id.duration_txt);
        this.durationIcon = (ImageView) findViewById(com.torrezo.client.R.id.duration_icon);
        ImageView genresIcon = (ImageView) findViewById(com.torrezo.client.R.id.genres_icon);
        this.yearText = (TextView) findViewById(com.torrezo.client.R.id.year);
        TextView ageText = (TextView) findViewById(com.torrezo.client.R.id.age);
        this.taglineText = (TextView) findViewById(com.torrezo.client.R.id.tag_line);
        this.ratingText = (TextView) findViewById(com.torrezo.client.R.id.img_rating);
        this.contentSampleImage = (ImageView) findViewById(com.torrezo.client.R.id.content_sample_img);
        this.seriesGrid.setNextFocusUpId(com.torrezo.client.R.id.searchedit);
        this.categoryList.setNextFocusRightId(com.torrezo.client.R.id.chan_list);
        playButton.setOnClickListener(new PlayClickListener());

        FavouriteClickListener favouriteClickListener = new FavouriteClickListener();
        favouriteButton.setOnClickListener(favouriteClickListener);
        watchLaterButton.setOnKeyListener(new PremiumMoviesM3u.DownKeyHideListener());
        watchLaterButton.setOnClickListener(new WatchLaterClickListener());
        this.seriesGrid.setOnScrollListener(new GridScrollListener());
        // The profile request is sent only when an active network is connected, with
        // ProfileCallback2 handling the answer; otherwise a toast asks for a stable connection.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            try {
                NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected) {
                    String ua = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                    String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                    String tempUrl = PortalUtils.stalkerBaseUrl;
                    String host1 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                    String host2 = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                    PortalUtils.buildGsonRetrofit(tempUrl.replace(Uri.parse(tempUrl).getLastPathSegment(), "")).create(StalkerApi.class).getAccountProfile(PortalUtils.buildStalkerProfileUrl(), ua, authorization, host1, host2).enqueue(new ProfileCallback2(this));
                } else {
                    Toast.makeText(this, "Make Sure Your Device has Stabke Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        this.categoryList.setOnItemLongClickListener(new CategoryLongClickListener());
        this.seriesGrid.setOnItemSelectedListener(new GridItemSelectedListener());
        this.seriesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, View view, int i, long j) {
                // Returning false from this long press leaves a following item click possible, so
                // ignoreClick blocks clicks for 700 ms.
                PremiumSeriesStalker.this.ignoreClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PremiumSeriesStalker.this.ignoreClick = false;
                    }
                }, 700);
                // On the local rows a long press deletes the pressed item from its store and
                // reloads the list from that store; on other rows it opens a small action dialog.
                if (PremiumSeriesStalker.this.selectedMode == 1) {
                    PremiumSeriesStalker.this.favouritesStore.deleteSeriesDatum(PremiumSeriesStalker.this.seriesItems.get(i), PortalUtils.cachedVersion);
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.favouritesStore.getSeriesData(PortalUtils.cachedVersion));
                    Toast.makeText(PremiumSeriesStalker.this, "Series Removed From Favorite", Toast.LENGTH_SHORT).show();
                    PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                } else if (PremiumSeriesStalker.this.selectedMode == 2) {
                    PremiumSeriesStalker.this.historyStore.deleteSeriesDatum(PremiumSeriesStalker.this.seriesItems.get(i), PortalUtils.cachedVersion);
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
                    Toast.makeText(PremiumSeriesStalker.this, "Series Removed From History", Toast.LENGTH_SHORT).show();
                    PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                } else if (PremiumSeriesStalker.this.selectedMode == 3) {
                    PremiumSeriesStalker.this.watchLaterStore.removeSeries(PremiumSeriesStalker.this.seriesItems.get(i), PortalUtils.cachedVersion);
                    PremiumSeriesStalker.this.seriesItems.clear();
                    PremiumSeriesStalker.this.seriesItems.addAll(PremiumSeriesStalker.this.watchLaterStore.getSeries(PortalUtils.cachedVersion));
                    PremiumSeriesStalker.this.listAdapter.notifyDataSetChanged();
                    Toast.makeText(PremiumSeriesStalker.this, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        final Dialog customDialog = new Dialog(PremiumSeriesStalker.this);
                        LayoutInflater inflater = LayoutInflater.from(PremiumSeriesStalker.this);
                        View dialogView = inflater.inflate(com.torrezo.client.R.layout.long_press_dialog, null);
                        RelativeLayout rootLayout = (RelativeLayout) dialogView.findViewById(com.torrezo.client.R.id.long_press_dialog_root);
                        final Button favouriteBtn = (Button) dialogView.findViewById(com.torrezo.client.R.id.favourite_btn);
                        // The dialog labels show the pressed item's current favourite and
                        // watch-later state; the external player and share buttons are hidden and
                        // the dialog root is sized 160 by 120 dp.
                        if (PremiumSeriesStalker.this.favouritesStore.containsSeries(String.valueOf(PremiumSeriesStalker.this.seriesItems.get(i).getId()), PortalUtils.cachedVersion)) {
                            favouriteBtn.setText("Favorited");
                        } else {
                            favouriteBtn.setText("Favorite");
                        }

                        Button notification = (Button) dialogView.findViewById(com.torrezo.client.R.id.share_btn);
                        Button watchLater = (Button) dialogView.findViewById(com.torrezo.client.R.id.watch_later_btn);
                        if (PremiumSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(PremiumSeriesStalker.this.seriesItems.get(i).getId()))) {
                            watchLater.setText("Scheduled");
                        } else {
                            watchLater.setText("Watch Later");
                        }
                        Button externalPlayer = (Button) dialogView.findViewById(com.torrezo.client.R.id.external_player_btn);

                        externalPlayer.setVisibility(View.GONE);
                        notification.setVisibility(View.GONE);
                        float density = PremiumSeriesStalker.this.displayMetrics.density;
                        rootLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (160.0F * density), (int) (density * 120.0F)));
                        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        customDialog.setContentView(dialogView);
                        try {
                            customDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The watch-later and favourite listeners receive the pressed position and
                        // the dialog.
                        watchLater.setOnClickListener(new WatchLaterClickListener5(i, customDialog, PremiumSeriesStalker.this));
                        favouriteBtn.setOnClickListener(new ConfirmSeriesClickListener(i, customDialog, PremiumSeriesStalker.this));
                        notification.setOnClickListener(new DialogDismissOnClickListener2(customDialog));
                        customDialog.getWindow().getAttributes().windowAnimations = com.torrezo.client.R.style.exitDialogAnimation;
                        customDialog.show();
                        return false;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return false;
            }
        });
        this.categoryList.setOnItemSelectedListener(new CategorySelectedListener());
        this.seriesGrid.setOnKeyListener(new GridKeyListener());
        this.categoryList.setOnKeyListener(new CategoryKeyListener());
        this.seriesGrid.setOnItemClickListener(new GridItemClickListener());
        YouTubeLifecycleHelper.bind(this.youtubePlayerView);
        this.youtubePlayerView.addYouTubePlayerListener(new TrailerPlayerListener());
        this.durationIcon.setImageResource(com.torrezo.client.R.drawable.seasons_silver_icon);
        this.watchedProgress.setVisibility(View.GONE);
        this.searchEdit.setOnFocusChangeListener(new SearchFocusListener());
        // The home-key monitor reports to ExitAppCallback2 and is unregistered in onDestroy.
        removeFont = new HomeKeyMonitor(this);
        removeFont.setListener(new ExitAppCallback2(this));
        removeFont.register();

        // The receiver listens for Wi-Fi network state, Wi-Fi state and connectivity changes, and
        // onDestroy unregisters it.
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(connectivityReceiver, wifiFilter);
    }

    /**
     * Requests the series categories from the portal with the same values as page requests,
     * handing the answer to SeriesGenresCallback; an exception while building the request is
     * printed and nothing is sent.
     */
    public static void loadGenres(PremiumSeriesStalker screen) {
        try {
            String ua = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String tempUrl = PortalUtils.stalkerBaseUrl;
            String host1 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String host2 = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            PortalUtils.buildGsonRetrofit(tempUrl.replace(Uri.parse(tempUrl).getLastPathSegment(), "")).create(StalkerApi.class).getChannelGenres(PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery, ua, authorization, host1, host2).enqueue(new SeriesGenresCallback(screen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity-level keys. The first chain handles style switching, the speed dialog, back, menu,
     * reconnect and search focus; the checks after the chain run for every key that reaches them,
     * and the method ends in super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The keys held in PortalUtils.classicStyleKey, normalStyleKey and
        // formalStyleKey switch to the classic, normal or formal series screen. Each saves the
        // choice and finishes this screen.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(com.torrezo.client.R.string.tv_style_classic));
            Intent intent = new Intent(this, ClassicSeriesStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(com.torrezo.client.R.string.tv_style_normal));
            Intent normalIntent = new Intent(this, NormalSeriesStalker.class);
            startActivity(normalIntent);
            finish();
        } else if (keyCode != PortalUtils.formalStyleKey || event.getAction() != KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(this);
            } else {
                // Back while the detail layout is visible restores the grid and search after 10 ms
                // and removes the details fragment; back returns false here without reaching
                // super.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (this.detailLayout.getVisibility() == View.VISIBLE) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PremiumSeriesStalker.this.moviesLayout.setVisibility(View.VISIBLE);
                                PremiumSeriesStalker.this.searchEdit.setVisibility(View.VISIBLE);
                                PremiumSeriesStalker.this.detailLayout.setVisibility(View.GONE);
                                PremiumSeriesStalker.this.seriesGrid.requestFocus();
                                if (PremiumSeriesStalker.this.detailsFragment != null) {
                                    FragmentManager fragmentManager = PremiumSeriesStalker.this.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                                    fragmentTransaction.remove(PremiumSeriesStalker.this.detailsFragment);
                                    fragmentTransaction.commit();
                                }
                            }
                        }, 10);
                    }
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && event.isLongPress()) {
                    Toast.makeText(this, "Long Press...", Toast.LENGTH_SHORT).show();
                } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.selectedMenuItem = getResources().getString(com.torrezo.client.R.string.series_menu_item);
                    PortalUtils.showMenuStyleDialog(this);
                    checkBlockage();
                } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.reconnectSavedPortal(this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && moviesLayout.getVisibility() == View.VISIBLE && seriesGrid.getSelectedItemPosition() < 7) {
                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                }
            }
        } else {
            SettingsStore.setSeriesStyle(this, getString(com.torrezo.client.R.string.tv_style_formal));
            Intent formalIntent = new Intent(this, FormalSeriesStalker.class);
            startActivity(formalIntent);
            finish();
        }
        // Keycode 10082 and the settings key open the settings screen, and keycode 10088 opens it
        // with the edit groups item as the portal extra; each finishes this screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent groupsIntent = new Intent(this, SettingXIIActivity.class);
            groupsIntent.putExtra("portal", getResources().getString(com.torrezo.client.R.string.edit_groups_menu_item));
            startActivity(groupsIntent);
            finish();
        }
        // F5 opens live TV in the saved live TV style, picking Stalker or M3U screens by portal
        // type and the modern screen for any other style.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvStyle = SettingsStore.getLiveTvStyle(this);
                Intent liveTvIntent = tvStyle.equals(getString(com.torrezo.client.R.string.tv_style_classic)) ? new Intent(this, ClassicLiveTvStalker.class) : tvStyle.equals(getString(com.torrezo.client.R.string.tv_style_normal)) ? new Intent(this, NormalLiveTvStalker.class) : tvStyle.equals(getString(com.torrezo.client.R.string.tv_style_formal)) ? new Intent(this, FormalLiveTvStalkerActivity.class) : new Intent(this, ModernLiveTvStalkerActivity.class);
                startActivity(liveTvIntent);
            } else {
                String tvStyle2 = SettingsStore.getLiveTvStyle(this);
                if (tvStyle2.equals(getString(com.torrezo.client.R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    Intent m3uLiveTvIntent = tvStyle2.equals(getString(com.torrezo.client.R.string.tv_style_normal)) ? new Intent(this, NormalLiveTvActivity.class) : tvStyle2.equals(getString(com.torrezo.client.R.string.tv_style_formal)) ? new Intent(this, FormalLiveTvActivity.class) : new Intent(this, ModernLiveTvActivity.class);
                    startActivity(m3uLiveTvIntent);
                }
            }
            finish();
        }
        // F6 opens movies in the saved movie style for the portal type, with the premium screen
        // for any other style.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getMovieStyle(this);
                Intent moviesIntent = style.equals(getString(com.torrezo.client.R.string.tv_style_normal)) ? new Intent(this, NormalMoviesStalker.class) : style.equals(getString(com.torrezo.client.R.string.tv_style_classic)) ? new Intent(this, ClassicMoviesStalker.class) : style.equals(getString(com.torrezo.client.R.string.tv_style_formal)) ? new Intent(this, FormalMoviesStalker.class) : new Intent(this, PremiumMoviesStalker.class);
                startActivity(moviesIntent);
                finish();
            } else {
                String style2 = SettingsStore.getMovieStyle(this);
                Intent m3uMoviesIntent = style2.equals(getString(com.torrezo.client.R.string.tv_style_classic)) ? new Intent(this, ClassicMoviesM3u.class) : style2.equals(getString(com.torrezo.client.R.string.tv_style_normal)) ? new Intent(this, NormalMoviesM3u.class) : style2.equals(getString(com.torrezo.client.R.string.tv_style_formal)) ? new Intent(this, FormalMoviesM3u.class) : new Intent(this, PremiumMoviesM3u.class);
                startActivity(m3uMoviesIntent);
                finish();
            }
        }
        // F8 opens the normal radio player when the radio style equals the normal string,
        // otherwise the other radio player.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(com.torrezo.client.R.string.radio_style_normal)) ? new Intent(this, NormalRadioPlayerActivity.class) : new Intent(this, RadioPlayerActivity.class));
            finish();
        }
        // Bookmark selects category row 2, the history row.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && this.categoryList.hasFocus())) {
            this.categoryList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts only once the player exists: pauses it, hides the trailer views, shows the info layout
     * and removes a pending showTrailerRunnable. Exceptions are swallowed.
     */
    public static void stopTrailer(PremiumSeriesStalker screen) {
        try {
            if (screen.trailerPlayer != null) {
                screen.trailerPlayer.pause();
                screen.youtubePlayerView.setVisibility(View.GONE);
                screen.trailerLayout.setVisibility(View.GONE);
                screen.infoLayout.setVisibility(View.VISIBLE);
                screen.trailerHandler.removeCallbacks(screen.showTrailerRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Labels a d/M/yyyy date by its distance in days from today per utils.getDaysBetweenDates: 0
     * gives Today, 1 Yesterday, 2 to 7 Last Week, and any other count the month name and year of
     * the date, so 30 days back gives that month and year. Empty input gives an empty string and a
     * date that fails to parse in the month branch gives month.
     */
    public static String describeDate(PremiumSeriesStalker screen, String rawDate) {
        String tempPubDate = "";
        try {
            if (!rawDate.isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("d/M/yyyy");
                String currentDate = df.format(calendar.getTime());
                long numOfDaysPassed = screen.utils.getDaysBetweenDates(rawDate, currentDate);
                if (numOfDaysPassed == 0) {
                    tempPubDate = "Today";
                } else if (numOfDaysPassed == 1) {
                    tempPubDate = "Yesterday";
                } else if (numOfDaysPassed != 2 && numOfDaysPassed != 3 && numOfDaysPassed != 4 && numOfDaysPassed != 5 && numOfDaysPassed != 6 && numOfDaysPassed != 7) {
                    try {
                        DateFormat format1 = new SimpleDateFormat("MMMM yyyy");
                        Date dateObject = df.parse(rawDate);
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(dateObject);
                        tempPubDate = format1.format(instance.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tempPubDate = "month";
                    }
                } else {
                    tempPubDate = "Last Week";
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return tempPubDate;
    }

    /**
     * Requests the portal's details for one series id and hands them to SeriesDetailsCallback4.
     * Only when building the request throws does it fall back to a TMDB lookup by the selected
     * series name.
     */
    public static void loadSeriesDetails(PremiumSeriesStalker screen, String seriesId) {
        try {
            String ua = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String tempUrl = PortalUtils.stalkerBaseUrl;
            String host1 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String host2 = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            screen.detailsCall = PortalUtils.buildGsonRetrofit(tempUrl.replace(Uri.parse(tempUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, 1, seriesId, ua, authorization, host1, host2);
            screen.detailsCall.enqueue(new SeriesDetailsCallback4(screen, seriesId));
        } catch (Exception e) {
            screen.fetchTmdbDetails(screen.selectedSeries.getName(), "");
            e.printStackTrace();
        }
    }

    /**
     * Requests the landing page from the app API and hands it to SeriesSearchCallback2.
     */
    public static void loadBackdropList(PremiumSeriesStalker screen) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getLandingPage(PortalUtils.landingUrl).enqueue(new SeriesSearchCallback2(screen));
    }

    /**
     * Asks the app API whether this device, identified by the MAC from PortalUtils.readMacAddress,
     * is blocked; failures are only logged.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                // A status of 404 from checkBlockage shows the block dialog; any other status
                // is only logged. A null body throws and ends in the catch.
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(PremiumSeriesStalker.this);
                            return;
                        }
                        Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    /**
     * Fetches TMDB tv details by name or TMDB id, fills the details area, stores the data on
     * selectedSeries, schedules the trailer and builds the details fragment. The fragment becomes
     * null on failure, on an unsuccessful response or on a parse error, so a later click shows no
     * fragment.
     */
    public final void fetchTmdbDetails(final String name, final String tmdbId) {
        this.tmdbCall = PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class).getTmdbDetails("tv", name, tmdbId);
        this.tmdbCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DetailsFragment mediaDetailsFragment;
                try {
                    // Stale-response check: a response for a name or id that no longer matches
                    // selectedSeries is dropped and a new request for the current series is made;
                    // asked for one series while another is now selected, it requests again by the
                    // new name.
                    if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(PremiumSeriesStalker.this.selectedSeries.getName())) {
                        PremiumSeriesStalker.this.fetchTmdbDetails(PremiumSeriesStalker.this.selectedSeries.getName(), "");
                        return;
                    }
                    if (!tmdbId.equalsIgnoreCase("")) {
                        Object currentTmdbId = PremiumSeriesStalker.this.selectedSeries.tmdb_id;
                        if (currentTmdbId != null && !tmdbId.equalsIgnoreCase(currentTmdbId.toString())) {
                            PremiumSeriesStalker.this.fetchTmdbDetails("", PremiumSeriesStalker.this.selectedSeries.tmdb_id.toString());
                            return;
                        }
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jSONObject = new JSONObject(response.body());
                        Log.d("TMDB_DE", "onResponse: " + jSONObject);
                        JSONObject detailsObject = jSONObject.getJSONObject("details");
                        // A missing tmdb_id is taken from selected_array.id, so later requests for
                        // this series can be matched by id.
                        if (PremiumSeriesStalker.this.selectedSeries.tmdb_id == null && jSONObject.has("selected_array")) {
                            JSONObject selectedArray = jSONObject.getJSONObject("selected_array");
                            if (selectedArray.has("id")) {
                                PremiumSeriesStalker.this.selectedSeries.tmdb_id = String.valueOf(selectedArray.getInt("id"));
                            }
                        }
                        // Year, description and genres are written only when the field is empty or
                        // N/A, so portal values set on selection stay; description and genres are
                        // still saved on selectedSeries.
                        if (detailsObject.has("release_date") && (PremiumSeriesStalker.this.yearText.getText().toString().isEmpty() || PremiumSeriesStalker.this.yearText.getText().toString().equalsIgnoreCase("N/A"))) {
                            PremiumSeriesStalker.this.yearText.setText(DateFormatter.formatDate(detailsObject.getString("release_date")));
                        }
                        if (detailsObject.has("tagline")) {
                            PremiumSeriesStalker.this.taglineText.setText(detailsObject.getString("tagline"));
                        } else {
                            PremiumSeriesStalker.this.taglineText.setText("");
                        }
                        YoYo.with(Techniques.FadeIn).duration(PremiumSeriesStalker.this.fadeDurationMs).repeat(0).playOn(PremiumSeriesStalker.this.taglineText);
                        if (detailsObject.has("seasons")) {
                            PremiumSeriesStalker.this.seasonsJson = detailsObject.getJSONArray("seasons").toString();
                        }
                        if (detailsObject.has("overview") && !detailsObject.getString("overview").isEmpty()) {
                            if (PremiumSeriesStalker.this.descriptionText.getText().toString().isEmpty() || PremiumSeriesStalker.this.descriptionText.getText().toString().equalsIgnoreCase("N/A")) {
                                PremiumSeriesStalker.this.descriptionText.setText(detailsObject.getString("overview"));
                            }
                            PremiumSeriesStalker.this.selectedSeries.setDescription(detailsObject.getString("overview"));
                        }
                        if (detailsObject.has("networks") && !detailsObject.get("networks").equals("[]")) {
                            PremiumSeriesStalker.this.selectedSeries.setNetworks(detailsObject.getJSONArray("networks").toString());
                        }
                        if (detailsObject.has("genres")) {
                            ArrayList<String> genres = new ArrayList<>();
                            JSONArray array = detailsObject.getJSONArray("genres");
                            for (int i = 0; i < array.length(); i++) {
                                genres.add(array.getJSONObject(i).getString("name"));
                            }
                            if (PremiumSeriesStalker.this.genresText.getText().toString().isEmpty() || PremiumSeriesStalker.this.genresText.getText().toString().equalsIgnoreCase("N/A")) {
                                // Genre names are joined through the list's text form: [Drama,
                                // Crime] with the brackets removed becomes Drama, Crime.
                                PremiumSeriesStalker.this.genresText.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                            }
                            PremiumSeriesStalker.this.selectedSeries.setGenresStr(String.valueOf(genres).replace("[", "").replace("]", ""));
                        }
                        // The first TMDB logo with a non-empty file path replaces the title text
                        // once loaded and scaled to 500 by 200; any missing piece leaves the name
                        // text shown and the logo hidden.
                        if (detailsObject.has("images")) {
                            PremiumSeriesStalker.this.selectedSeries.setMediaJson(detailsObject.getJSONObject("images").toString());
                            if (detailsObject.getJSONObject("images").has("logos")) {
                                if (detailsObject.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                    final JSONObject logoObject = detailsObject.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                    if (logoObject.has("file_path")) {
                                        if (!logoObject.getString("file_path").isEmpty()) {
                                            RequestBuilder<Drawable> logoBuilder = Glide.with(PremiumSeriesStalker.this).load(PortalUtils.tmdbImageBaseUrl + logoObject.getString("file_path")).override(500, 200).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                            logoBuilder.into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    try {
                                                        Bitmap originalBitmap = ((BitmapDrawable) resource).getBitmap();
                                                        BitmapDrawable smallImage = new BitmapDrawable(PremiumSeriesStalker.this.getResources(), Bitmap.createScaledBitmap(originalBitmap, 500, 200, true));
                                                        PremiumSeriesStalker.this.movieNameText.setVisibility(View.GONE);
                                                        PremiumSeriesStalker.this.selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logoObject.getString("file_path"));
                                                        PremiumSeriesStalker.this.titleLogo.setVisibility(View.VISIBLE);
                                                        PremiumSeriesStalker.this.titleLogo.setImageDrawable(smallImage);
                                                        YoYo.with(Techniques.FadeIn).duration(PremiumSeriesStalker.this.fadeDurationMs).repeat(0).playOn(PremiumSeriesStalker.this.titleLogo);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {
                                                }
                                            });
                                        } else {
                                            PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                                            PremiumSeriesStalker.this.titleLogo.setVisibility(View.GONE);
                                            PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                                        }
                                    } else {
                                        PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                                        PremiumSeriesStalker.this.titleLogo.setVisibility(View.GONE);
                                        PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                                    }
                                } else {
                                    PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                                    PremiumSeriesStalker.this.titleLogo.setVisibility(View.GONE);
                                    PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                                }
                            } else {
                                PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                                PremiumSeriesStalker.this.titleLogo.setVisibility(View.GONE);
                                PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                            }
                        } else {
                            PremiumSeriesStalker.this.movieNameText.setVisibility(View.VISIBLE);
                            PremiumSeriesStalker.this.titleLogo.setVisibility(View.GONE);
                            PremiumSeriesStalker.this.movieNameText.setText(PremiumSeriesStalker.this.selectedSeries.getName());
                        }
                        if (detailsObject.has("credits")) {
                            PremiumSeriesStalker.this.selectedSeries.setCreditsJson(detailsObject.getJSONObject("credits").toString());
                        }
                        // Backdrop order: TMDB backdrop_path, else the series' first stored
                        // backdrop, else its screenshot.
                        if (detailsObject.has("backdrop_path")) {
                            Glide.with(PremiumSeriesStalker.this).load(PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path")).into(PremiumSeriesStalker.this.backdropImage);
                            ArrayList<String> list = new ArrayList<>();
                            list.add(0, PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path"));
                            PremiumSeriesStalker.this.selectedSeries.setBackdrop_path(list);
                        } else if (PremiumSeriesStalker.this.selectedSeries != null && PremiumSeriesStalker.this.selectedSeries.getBackdrop_path().size() > 0) {
                            Glide.with(PremiumSeriesStalker.this).load(PremiumSeriesStalker.this.selectedSeries.getBackdrop_path().get(0)).into(PremiumSeriesStalker.this.backdropImage);
                            YoYo.with(Techniques.FadeIn).duration(PremiumSeriesStalker.this.fadeDurationMs).repeat(0).playOn(PremiumSeriesStalker.this.backdropImage);
                        } else {
                            Glide.with(PremiumSeriesStalker.this).load(PremiumSeriesStalker.this.selectedSeries.screenshotUri).into(PremiumSeriesStalker.this.backdropImage);
                        }
                        if (detailsObject.has("videos")) {
                            JSONArray videos = detailsObject.getJSONObject("videos").getJSONArray("results");
                            if (videos.length() > 0) {
                                PremiumSeriesStalker.this.selectedSeries.setYoutube_trailer(videos.toString());
                            }
                        }
                        // The first video's key becomes trailerKey, and the trailer is scheduled
                        // after trailerDelayMs only when neither the category list nor search has
                        // focus; stopTrailer removes it if the selection changes first.
                        if (detailsObject.has("videos")) {
                            JSONObject videosObject = detailsObject.getJSONObject("videos");
                            Log.e("videos", videosObject.toString());
                            JSONArray results = videosObject.getJSONArray("results");
                            if (results.length() > 0) {
                                PremiumSeriesStalker.this.trailerKey = results.getJSONObject(0).getString("key");
                                Log.e("trailer_id_detail", PremiumSeriesStalker.this.trailerKey);
                                if (!PremiumSeriesStalker.this.categoryList.hasFocus() && !PremiumSeriesStalker.this.searchEdit.hasFocus()) {
                                    PremiumSeriesStalker.this.trailerHandler.postDelayed(PremiumSeriesStalker.this.showTrailerRunnable, PremiumSeriesStalker.this.trailerDelayMs);
                                }
                            }
                        }
                        mediaDetailsFragment = new DetailsFragment(PremiumSeriesStalker.this.selectedSeries);
                    } else {
                        mediaDetailsFragment = null;
                    }
                    PremiumSeriesStalker.this.detailsFragment = mediaDetailsFragment;
                } catch (Exception e) {
                    PremiumSeriesStalker.this.detailsFragment = null;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PremiumSeriesStalker.this.detailsFragment = null;
            }
        });
    }

    /**
     * True when any network that ConnectivityManager lists is CONNECTED; false with no manager or
     * no networks.
     */
    public final boolean isNetworkConnected(Context context) {
        NetworkInfo[] netInfo;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (!(cm == null || (netInfo = cm.getAllNetworkInfo()) == null)) {
            for (NetworkInfo ni : netInfo) {
                if (ni.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes the custom category at selectedMode off the main thread: removes its name from
     * categoryNames, its stored series, the category record through ErrorLogger.clearCategory and
     * its entry in categoryStore. Rows that are not custom categories are left alone.
     */
    public final class DeleteCategoryTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            if (PremiumSeriesStalker.this.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion).contains(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode))) {
                CustomCategories categories = (CustomCategories) PremiumSeriesStalker.this.customCategoryStore.findCategories(PremiumSeriesStalker.this.categoryNames.get(PremiumSeriesStalker.this.selectedMode), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                PremiumSeriesStalker.this.categoryNames.remove(PremiumSeriesStalker.this.selectedMode);
                PremiumSeriesStalker.this.customCategorySeriesStore.deleteSeriesByCategory(String.valueOf(categories.getId()));
                ErrorLogger.clearCategory(categories, PremiumSeriesStalker.this.customCategoryStore);
                PremiumSeriesStalker.this.categoryStore.removeCategory(categories.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        /**
         * After the list is refreshed, categoryDelayRunnable is posted; since categoryTouchTime is
         * older than 500 ms, its check passes and the row now at selectedMode loads at once.
         */
        @Override
        public void onPostExecute(Object o) {
            PremiumSeriesStalker.this.categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(PremiumSeriesStalker.this.categoryDelayRunnable, 100);
            Toast.makeText(PremiumSeriesStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(o);
        }
    }

    /**
     * True when the name at selectedMode is one of the custom series category names for the
     * current portal type and version; categoryNames needs an entry at selectedMode.
     */
    public final boolean isCustomCategory() {
        return this.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion).contains(this.categoryNames.get(this.selectedMode));
    }

    /**
     * Searches a portal category for query at pageNumber. On results it titles the grid Search
     * Results, sets the totals, appends to the category and to seriesItems (cleared first on page
     * 1), updates the counter, clears the field and on page 1 closes the keyboard after 1 s. With
     * no results it clears the field and on page 1 closes the keyboard and shows a toast; failures
     * are ignored.
     */
    public final void searchSeries(final GenresJ category, String query) {
        try {
            String ua = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String tempUrl = PortalUtils.stalkerBaseUrl;
            String host1 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String host2 = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            this.seriesCall = PortalUtils.buildGsonRetrofit(tempUrl.replace(Uri.parse(tempUrl).getLastPathSegment(), "")).create(StalkerApi.class).searchSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesRatingQuery, this.pageNumber, query, category.getId(), ua, authorization, host1, host2);
            this.seriesCall.enqueue(new Callback<Series>() {
                @Override
                public void onResponse(Call<Series> call, Response<Series> response) {
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().js.data.size() > 0) {
                            PremiumSeriesStalker.this.categoryNameText.setText("Search Results");
                            category.setTotalItems(response.body().js.getTotalItems());
                            category.getSeriesChannels().addAll(response.body().js.data);
                            PremiumSeriesStalker.this.seriesCategory = category;
                            PremiumSeriesStalker.this.totalCount = response.body().js.totalItems;
                            if (PremiumSeriesStalker.this.pageNumber == 1) {
                                PremiumSeriesStalker.this.seriesItems.clear();
                            }
                            PremiumSeriesStalker.this.searchHandler.removeCallbacks(null);
                            ViewHelpers.appendListSize(response.body().js.data, AppHelpers.newBuilder("( 1/"), " )", PremiumSeriesStalker.this.channelsCountText);
                            PremiumSeriesStalker.this.seriesItems.addAll(response.body().js.data);
                            Log.e("search_results", String.valueOf(PremiumSeriesStalker.this.seriesItems.size()));
                            PremiumSeriesStalker.this.gridAdapter.notifyDataSetChanged();
                            PremiumSeriesStalker.this.searchEdit.setText("");
                            if (PremiumSeriesStalker.this.pageNumber == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PremiumSeriesStalker.this.keyboardDialog != null) {
                                            PremiumSeriesStalker.this.keyboardDialog.cancel();
                                        }
                                    }
                                }, 1000);
                            }
                            return;
                        }
                        PremiumSeriesStalker.this.searchEdit.setText("");
                        if (PremiumSeriesStalker.this.pageNumber == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PremiumSeriesStalker.this.keyboardDialog != null) {
                                        PremiumSeriesStalker.this.keyboardDialog.cancel();
                                    }
                                }
                            }, 1000);
                            Toast.makeText(PremiumSeriesStalker.this, "No Search Results Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Series> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The locale is applied to the base context before it is attached.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Applies a key from the keyboard dialog: delete_text removes the character before the cursor,
     * so abc with the cursor at 2 becomes ac, and any other key is appended at the end. The cursor
     * then moves to the end of the text.
     */
    @Override
    public final void onKey2(String key) {
        try {
            String digit = key;
            if (digit.equalsIgnoreCase("delete_text")) {
                if (this.searchEdit.getSelectionStart() > 0) {
                    int selectionStart = this.searchEdit.getSelectionStart();
                    String querry = this.searchEdit.getText().toString().substring(0, selectionStart - 1) + this.searchEdit.getText().toString().substring(selectionStart, this.searchEdit.getText().toString().length());
                    this.searchEdit.setText(querry);
                }
            } else {
                this.searchEdit.setText(this.searchEdit.getText().toString() + digit);
            }
            int length = this.searchEdit.length();
            Selection.setSelection(this.searchEdit.getText(), length);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onNext() {
        // Leaves the keyboard for the grid only when there is an item to select.
        if (this.seriesItems.size() > 0) {
            this.keyboardDialog.cancel();
            this.seriesGrid.setSelection(0);
            this.seriesGrid.requestFocus();
        }
    }

    /**
     * Unregisters the home-key monitor, then clears pending search and loading-timeout callbacks,
     * the connectivity receiver and the YouTube player. An exception in one of those clearing steps
     * skips the steps after it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeFont.unregister();
        try {
            this.searchDelayHandler.removeCallbacksAndMessages(null);
            this.loadingHandler.removeCallbacks(this.loadingTimeoutTask);
            unregisterReceiver(this.connectivityReceiver);
            this.youtubePlayerView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // getView reads favourite and watch-later state from the stores, so refreshing the grid on
        // resume shows changes made on other screens.
        if (this.gridAdapter != null) {
            this.gridAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onEnter() {
        // Runs only for portal rows above 3 that are not custom. An empty field returns to the
        // plain category listing from page 1 and after 1 s focuses the first item and closes the
        // keyboard; other text starts search mode at page 1 and keeps the text in searchQuery for
        // paging. The %20 form serves only the empty check.
        String query = this.searchEdit.getText().toString().replaceAll(" ", "%20");
        GenresJ category2 = StalkerChannelManager.getNamedSeriesCategory(this.categoryNames.get(this.selectedMode));
        if (!isCustomCategory() && this.selectedMode > 3) {
            if (query.isEmpty()) {
                if (category2 != null) {
                    this.isSearching = false;
                    this.seriesItems.clear();
                    this.categoryNameText.setText(category2.getTitle());
                    category2.setTotalItems(0);
                    category2.getSeriesChannels().clear();
                    this.pageNumber = 1;
                    this.searchQuery = "";
                    queueSeriesPage(category2, 0, 1);
                    this.searchEdit.setText("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PremiumSeriesStalker.this.seriesGrid.setSelection(0);
                            PremiumSeriesStalker.this.seriesGrid.requestFocus();
                            PremiumSeriesStalker.this.keyboardDialog.cancel();
                        }
                    }, 1000);
                }
                return;
            }
            this.isSearching = true;
            category2.setTotalItems(0);
            category2.getSeriesChannels().clear();
            this.pageNumber = 1;
            this.searchQuery = this.searchEdit.getText().toString();
            searchSeries(category2, this.searchEdit.getText().toString());
        }
    }
}
