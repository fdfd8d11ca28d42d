/*
 * Drives a remote-controlled screen for browsing TV series from a Stalker-type portal: a category
 * list on the left, a poster grid, and a detail panel filled from the portal and from a tmdb
 * details endpoint, which can also start a YouTube trailer. Selecting a category or a grid cell
 * only records a touch time. The debounced runnables fetchItemRunnable and detailLoadRunnable load
 * once selection has been idle for more than 500 ms. Category pages pass through a pending-request
 * list guarded by the loading flag, and every result lands in movieList, the one list both grid
 * adapters read. Favourites, history, watch later and user-made categories come from local stores
 * keyed by PortalUtils.cachedVersion rather than from the network. Key handling can switch to
 * sibling screens in other styles and finish this one.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import app.category.CategoryAdapter;
import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.storage2.CategoryStore;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.util.DateFormatter;
import app.log.AppHelpers;
import app.keyboard.KeyboardDialog;
import app.listeners.AccountProfileCallback;
import app.listeners.DismissDialogClickListener;
import app.listeners.FormalSeriesClickListener;
import app.listeners.AppExitCallback4;
import app.listeners.NetworkDialogOkListener;
import app.listeners.SearchResponseCallback2;
import app.listeners.SeriesCategoriesCallback2;
import app.listeners.SeriesInfoCallback2;
import app.listeners.SeriesStalkerRunnable;
import app.listeners.StalkerRunnable;
import app.listeners.WifiSettingsClickListener5;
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

/**
 * Implements KeyboardDialog.KeyboardListener so the app's own on-screen keyboard drives the search
 * box through onKey2, onNext, onPrevious and onEnter instead of the system keyboard. Static
 * helpers below take the activity as a parameter and work on its public fields.
 */
public class FormalSeriesStalker extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * The three detail-panel buttons are static, so they hold the views of the most recently
     * created instance. toggleFavourite reaches favouriteButton through the class rather than
     * through the activity it is given.
     */
    public static AppCompatButton seasonsButton;
    public static AppCompatButton favouriteButton;
    public static AppCompatButton watchLaterButton;
    public RelativeLayout catCounterLayout;
    public TextView categoryCount;
    public FavSeriesDatabase favouriteStore;
    /**
     * Category whose pages the grid currently shows. Infinite scroll compares the size of its
     * series list with getTotalItems, and search results are appended to it.
     */
    public GenresJ currentChannelTag;
    /**
     * Kept so detailLoadRunnable can cancel an earlier tmdb request before it starts the details
     * load for a newer selection.
     */
    public Call<String> tmdbCall;
    public GridView simpleGrid;
    /**
     * Portal info request for the highlighted series, cancelled by detailLoadRunnable before each
     * new load.
     */
    public Call<Series> seriesInfoCall;
    public WatchLaterDatabase watchlaterStore;
    public VodHistoryDb vodHistoryDb;
    /**
     * Shared by enqueueFetchRequest and searchSeries. enqueueFetchRequest cancels it, along with
     * every request PortalUtils tracks, before it sends the next page.
     */
    public Call<Series> listCall;
    public DisplayMetrics displayMetrics;
    public SeriesAdapter seriesAdapter;
    public RelativeLayout loadingLayout;
    public RelativeLayout topBar;
    public KeyboardDialog keyboardDialog;
    public ImageView tmdbIcon;
    public LinearLayout ratingContainer;
    /**
     * Series highlighted in the grid. Detail loading, the seasons button and the watch later
     * button read it, and the tmdb callback writes fetched data back into it: description, genres,
     * images, credits, backdrops and trailers.
     */
    public SeriesDatum selectedSeries;
    /**
     * Uptime of the latest category selection. fetchItemRunnable loads only after more than 500 ms
     * have passed since this value.
     */
    public long lastCategoryTouch;
    public DetailsFragment detailFragment;
    /**
     * Uptime of the latest grid selection. detailLoadRunnable waits for more than 500 ms of quiet
     * measured from this value.
     */
    public long lastDetailTouch;
    public Handler loadingHandler;
    /**
     * Set when detailLoadRunnable has run its load and cleared when a new debounce chain starts.
     * While it is clear, the runnable keeps re-posting itself every 100 ms.
     */
    public boolean detailTimerDone;
    public StalkerRunnable loadingRunnable;
    /**
     * Stays false until the first category selection event has been seen. That first event starts
     * no load; later selections run the debounced category fetch.
     */
    public boolean categoriesLoaded;
    /**
     * Same role as detailTimerDone, but for the category debounce in fetchItemRunnable.
     */
    public boolean categoryTimerDone;
    public Dialog networkDialog;
    /**
     * Visible while a detail debounce is pending. The grid selection listener reads its visibility
     * as the "timer running" flag.
     */
    public ImageView imgDetail;
    /**
     * Visible while a category debounce is pending. The category selection listener reads its
     * visibility to decide whether to start a new timer or only push the touch time forward.
     */
    public ImageView imgCat;
    public MovieAdapter movieAdapter;
    public CategoryAdapter categoryAdapter;
    public CategoryStore categoryStore;
    public TextView descriptionText;
    public CustomCategoriesDbHelper customCategoriesStore;
    public TextView durationText;
    public CustomCategorySeriesDbHelper customCategorySeriesStore;
    public TextView genresText;
    public TextView titleText;
    public TextView categoryName;
    public TextView countText;
    public TextView yearText;
    public TextView taglineText;
    public TextView ratingText;
    /**
     * Key of the first entry in the tmdb videos results. showTrailerRunnable loads it into the
     * player.
     */
    public String trailerId;
    /**
     * Null until the player view reports onReady. Until then showTrailerRunnable and stopTrailer
     * do nothing.
     */
    public YouTubePlayer youtubePlayer;
    public EditText searchEdit;
    public RelativeLayout youtubePlayerLayout;
    public RelativeLayout infoLayout;
    public YouTubePlayerView youTubePlayerView;
    public ImageView backdropImage;
    public ImageView titleLogo;
    public LinearLayout detailContainer;
    public ImageView durationIcon;
    public LinearLayout gridContainer;
    public ProgressBar watchedProgress;
    public ListView catList;
    public HorizontalScrollView hScrollView;
    public ImageView arrowUp;
    public Series seriesData;
    public LinearLayout topStrip;
    public GenresJ selectedGenre;
    public HomeKeyMonitor homeKeyMonitor;
    /**
     * Grid position of the highlighted series. It is reset to 0 on a category change and is the
     * index the favourite, watch later and F10 actions apply to.
     */
    public int browsePos = 0;
    public Handler uiHandler = new Handler();
    /**
     * Left margin in pixels given to infoLayout while the category list has focus. onCreate picks
     * 400, 600 or 620 from the screen density.
     */
    public int paddingDp = 620;
    /**
     * Delay between a successful tmdb reply and the start of its trailer.
     */
    public int trailerDelayMs = 5000;
    /**
     * Backing list for both grid adapters, since every MovieAdapter is built on this same list.
     * Category changes clear it and loads refill it, so any position reported by the grid is an
     * index into it.
     */
    public ArrayList<SeriesDatum> movieList = new ArrayList<>();
    public Utils utils = new Utils();
    /**
     * Set when a page request is sent and not cleared anywhere in this file. While it is true,
     * enqueueFetchRequest only queues requests and the scroll listener asks for no more pages.
     */
    public boolean loading = false;
    /**
     * Set while a search request is in flight and cleared in both of its callbacks. It keeps the
     * scroll listener from starting another page at the same time.
     */
    private boolean searchLoading = false;
    /**
     * Raw list of SeriesPageRequest objects. enqueueFetchRequest skips duplicates using
     * SeriesPageRequest.equals and always sends the element at index 0.
     */
    public ArrayList pendingRequests = new ArrayList<>();
    /**
     * Index into categoryNames, set by the category list. Indexes 0 to 3 are handled as Newly
     * Added, Favorite, History and Watch Later. Higher indexes are portal categories or user-made
     * ones, told apart by isCustomCategory.
     */
    public int selectedCategory = 5;
    /**
     * Page counter for infinite scroll and search, starting at 1. It is reset on a category
     * change, on a new search and when the search is cleared.
     */
    public int page = 1;

    // Loads the selected category once the category list has been idle for half a second.
    public Runnable fetchItemRunnable = new Runnable() {
        @Override
        public final void run() {
            // Polled every 100 ms. Each new selection moves lastCategoryTouch forward, so fast
            // scrolling through the list ends in a single load. Example: with selections at t=0
            // and t=300 ms the chain keeps re-posting until the run near t=900 ms, the first to
            // see more than 500 ms of quiet.
            long elapsed = SystemClock.uptimeMillis() - lastCategoryTouch;
            if (elapsed > 500L) {
                categoryTimerDone = true;
                imgCat.setVisibility(View.GONE);
                // Any category load ends a running search, so infinite scroll goes back to plain
                // category paging.
                isSearching = false;
                switch (selectedCategory) {
                    // Newly Added is a category built on the spot with id "*", fetched through the
                    // same paging queue as the portal categories. The search box is hidden for it.
                    case 0:
                        GenresJ newlyAdded = new GenresJ();
                        newlyAdded.setTitle("Newly Added");
                        newlyAdded.setId("*");
                        newlyAdded.censored = 0;
                        searchEdit.setVisibility(View.GONE);
                        categoryName.setText("Newly Added");
                        currentChannelTag = newlyAdded;
                        enqueueFetchRequest(newlyAdded, 0, 1);
                        break;
                    // Favourites are read from favouriteStore rather than the portal. The adapter
                    // is created once, holding movieList itself. Afterwards the list is refilled
                    // and the adapter re-set and notified so the grid redraws from the new
                    // content.
                    case 1:
                        movieList.clear();
                        searchEdit.setVisibility(View.GONE);
                        if (movieAdapter == null) {
                            movieList.addAll(favouriteStore.getSeriesData(PortalUtils.cachedVersion));
                            movieAdapter = new MovieAdapter(movieList);
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            simpleGrid.invalidate();
                        } else {
                            movieList.addAll(favouriteStore.getSeriesData(PortalUtils.cachedVersion));
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            movieAdapter.notifyDataSetChanged();
                            simpleGrid.invalidate();
                        }
                        break;
                    // History is reversed after loading, so the last entry the store returns
                    // appears first in the grid.
                    case 2:
                        searchEdit.setVisibility(View.GONE);
                        movieList.clear();
                        if (movieAdapter == null) {
                            movieList.addAll(vodHistoryDb.loadSeriesDatums(PortalUtils.cachedVersion));
                            Collections.reverse(movieList);
                            movieAdapter = new MovieAdapter(movieList);
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            simpleGrid.invalidate();
                        } else {
                            movieList.addAll(vodHistoryDb.loadSeriesDatums(PortalUtils.cachedVersion));
                            Collections.reverse(movieList);
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            movieAdapter.notifyDataSetChanged();
                            simpleGrid.invalidate();
                        }
                        break;
                    // Watch later is read from watchlaterStore and is otherwise handled like the
                    // favourites case.
                    case 3:
                        searchEdit.setVisibility(View.GONE);
                        movieList.clear();
                        if (movieAdapter == null) {
                            movieList.addAll(watchlaterStore.getSeries(PortalUtils.cachedVersion));
                            movieAdapter = new MovieAdapter(movieList);
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            simpleGrid.invalidate();
                        } else {
                            movieList.addAll(watchlaterStore.getSeries(PortalUtils.cachedVersion));
                            simpleGrid.setAdapter(null);
                            simpleGrid.setAdapter(movieAdapter);
                            movieAdapter.notifyDataSetChanged();
                            simpleGrid.invalidate();
                        }
                        break;
                    default:
                        // User-made category. Its series are read from customCategorySeriesStore
                        // using the id of the first category that findCategories returns for this
                        // name, the "Series" type, the portal type and the cached version.
                        if (isCustomCategory()) {
                            searchEdit.setVisibility(View.GONE);
                            movieList.clear();
                            movieList.addAll(customCategorySeriesStore.getSeriesData(PortalUtils.cachedVersion,
                                    String.valueOf(((CustomCategories) customCategoriesStore.findCategories(
                                            categoryNames.get(selectedCategory), "Series", PortalUtils.portalType,
                                            PortalUtils.cachedVersion).get(0)).getId()), PortalUtils.portalType));
                            if (movieAdapter == null) {
                                movieAdapter = new MovieAdapter(movieList);
                                simpleGrid.setAdapter(null);
                                simpleGrid.setAdapter(movieAdapter);
                            } else {
                                simpleGrid.setAdapter(null);
                                simpleGrid.setAdapter(movieAdapter);
                                movieAdapter.notifyDataSetChanged();
                                simpleGrid.invalidate();
                            }
                            // This branch does not use the paging callback, so it selects the
                            // first series itself and starts the detail load after 100 ms. An
                            // empty custom category shows no details.
                            if (movieList.size() > 0) {
                                selectedSeries = movieList.get(0);
                                new Handler().postDelayed(detailLoadRunnable, 100L);
                            }
                            break;
                        }
                        // Any other index is a portal category looked up by its name. Its cached
                        // series are cleared and page 1 is queued, which makes the grid refill
                        // from the server. A lookup that returns null loads nothing.
                        GenresJ namedCategory = StalkerChannelManager.getNamedSeriesCategory(
                                categoryNames.get(selectedCategory));
                        if (namedCategory != null) {
                            searchEdit.setVisibility(View.VISIBLE);
                            currentChannelTag = namedCategory;
                            namedCategory.getSeriesChannels().clear();
                            enqueueFetchRequest(namedCategory, 0, 1);
                        }
                        break;
                }
            } else if (!categoryTimerDone) {
                new Handler().postDelayed(FormalSeriesStalker.this.fetchItemRunnable, 100L);
            }
        }
    };

    // Loads the selected series details once the grid selection has been idle for half a second.
    public Runnable detailLoadRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                // Same more-than-500 ms idle check as the category runnable, polled every 100 ms
                // and driven by lastDetailTouch from the grid selection listener.
                long elapsed = SystemClock.uptimeMillis() - lastDetailTouch;
                if (elapsed > 500L) {
                    detailTimerDone = true;
                    imgDetail.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        // The older detail and tmdb requests, and all requests PortalUtils tracks,
                        // are cancelled first. A slow reply for a series highlighted earlier then
                        // cannot fill the panel after a newer one.
                        if (seriesInfoCall != null) seriesInfoCall.cancel();
                        if (tmdbCall != null) tmdbCall.cancel();
                        PortalUtils.cancelAllRequests();
                        // fetchSeriesInfo hands the portal reply to SeriesInfoCallback2. If
                        // building the request throws, it starts fetchTmdbDetails by name instead.
                        fetchSeriesInfo(FormalSeriesStalker.this, selectedSeries.getId());
                    }
                } else if (!detailTimerDone) {
                    new Handler().postDelayed(FormalSeriesStalker.this.detailLoadRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public int fadeDurationMs = 1000;
    /**
     * Holds the pending showTrailerRunnable so that stopTrailer can remove it before it fires.
     */
    public Handler trailerHandler = new Handler();
    /**
     * Starts the trailer only when the trailer setting equals the enable string and the player is
     * ready. The player layout covers the info panel while it plays. Volume is 100 when the
     * trailer sound setting equals the on string and 0 otherwise.
     */
    public Runnable showTrailerRunnable = new Runnable() {
        @Override
        public final void run() {
            // It is posted through trailerHandler and still switches to the UI thread, because it
            // changes view visibility and drives the player.
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (SettingsStore.getTrailerSetting(getApplicationContext()).equals(getString(R.string.enable))) {
                        if (youtubePlayer != null) {
                            youTubePlayerView.setVisibility(View.VISIBLE);
                            youtubePlayerLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.INVISIBLE);
                            youtubePlayer.loadVideo(trailerId, 0.0f);
                            int volume = 0;
                            if (SettingsStore.getTrailerSound(getApplicationContext()).equals(getString(R.string.on))) {
                                volume = 100;
                            }
                            youtubePlayer.setVolume(volume);
                        }
                    }
                }
            });
        }
    };
    /**
     * Item total reported by the server for search results. It becomes the denominator of the grid
     * counter for portal categories and searches, and is reset to 0 on a category change.
     */
    public int totalCount = 0;
    /**
     * True for 700 ms after a grid long press, so the click delivered by that same press does not
     * open the detail view.
     */
    public boolean ignoreClick = false;
    /**
     * Chooses what infinite scroll loads next: searchSeries when true, category pages through
     * enqueueFetchRequest when false.
     */
    public boolean isSearching = false;
    /**
     * tmdb seasons array stored as JSON text and passed to the seasons screen. It is only
     * overwritten when a reply has seasons, so a reply without them leaves the previous series'
     * value in place.
     */
    public String seasonsJson = "";
    /**
     * Query of the running search, reused by infinite scroll for later pages. It is empty when no
     * search is active.
     */
    public String searchQuery = "";
    /**
     * Runs SeriesStalkerRunnable through scheduleSearchRefresh. All its callbacks are dropped when
     * the search box loses focus and in onDestroy.
     */
    public Handler searchDelayHandler = new Handler();

    /**
     * Registered in onCreate for wifi and connectivity broadcasts. It dismisses the no-network
     * dialog once any network is connected, and shows that dialog when none is.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(FormalSeriesStalker.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkAvailable(FormalSeriesStalker.this)) {
                try {
                    // A dialog that is already showing is left alone. Otherwise a fresh dialog is
                    // built, with one button leading to wifi settings and one OK button, both
                    // handled by listener classes given this activity.
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(FormalSeriesStalker.this);
                        View networkView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(networkView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = (Button) networkView.findViewById(R.id.dialog_network);
                        Button okButton = (Button) networkView.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener5(FormalSeriesStalker.this));
                        okButton.setOnClickListener(new NetworkDialogOkListener(FormalSeriesStalker.this));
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
    public ArrayList<String> categoryIds = new ArrayList<>();
    /**
     * Category names in list order, indexed by selectedCategory. Custom categories are recognised
     * and looked up by these names, and DeleteCategoryTask removes entries from this list.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> categoryTitles = new ArrayList<>();

    /**
     * Blanks every text field of the detail panel and hides the tagline, tmdb icon, rating row and
     * title logo. Nothing from the previous series stays on screen while the next one's details
     * load.
     */
    public static void resetDetail(FormalSeriesStalker stalker) {
        stalker.titleText.setText("");
        stalker.taglineText.setText("");
        stalker.descriptionText.setText("");
        stalker.ratingText.setText("");
        stalker.genresText.setText("");
        stalker.durationText.setText("");
        stalker.yearText.setText("");
        stalker.titleLogo.setImageDrawable(null);
        stalker.backdropImage.setImageDrawable(null);
        stalker.taglineText.setVisibility(View.INVISIBLE);
        stalker.tmdbIcon.setVisibility(View.INVISIBLE);
        stalker.ratingContainer.setVisibility(View.INVISIBLE);
        stalker.titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * In a user-made category this deletes the series from that category instead of favouriting
     * it. Elsewhere it flips the series' state in favouriteStore and relabels the static
     * favouriteButton. Any failure is caught and printed, so a bad position just does nothing
     * visible.
     */
    public static void toggleFavourite(FormalSeriesStalker stalker, int position) {
        try {
            if (stalker.isCustomCategory()) {
                SeriesDatum datum = stalker.movieList.get(position);
                String toastText;
                // deleteSeries returns the number of rows removed. Only a count above zero removes
                // the item from the grid list, though the toast and the refresh run in both cases.
                if (stalker.customCategorySeriesStore.deleteSeries(datum.getId()).intValue() > 0) {
                    stalker.movieList.remove(datum);
                    toastText = "Channel Deleted....";
                } else {
                    toastText = "Channel Not Deleted....";
                }
                Toast.makeText(stalker, toastText, Toast.LENGTH_SHORT).show();
                stalker.movieAdapter.notifyDataSetChanged();
                stalker.simpleGrid.invalidate();
            } else {
                try {
                    if (!stalker.favouriteStore.containsSeries(
                            String.valueOf(stalker.movieList.get(position).getId()), PortalUtils.cachedVersion)) {
                        stalker.favouriteStore.insertSeriesDatum(stalker.movieList.get(position), PortalUtils.cachedVersion);
                        Toast.makeText(stalker, "Added To Favourite", Toast.LENGTH_SHORT).show();
                        FormalSeriesStalker.favouriteButton.setText(stalker.getString(R.string.remove_fav));
                        stalker.seriesAdapter.notifyDataSetChanged();
                    } else {
                        stalker.favouriteStore.deleteSeriesDatum(stalker.movieList.get(position), PortalUtils.cachedVersion);
                        Toast.makeText(stalker, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        FormalSeriesStalker.favouriteButton.setText(stalker.getString(R.string.add_to_my_collection));
                        // In the Favorite category (index 1) an unfavourited series leaves the
                        // grid at once. In every other category only the heart icon is refreshed,
                        // through seriesAdapter.
                        if (stalker.selectedCategory == 1) {
                            stalker.movieList.remove(position);
                            stalker.movieAdapter.notifyDataSetChanged();
                        } else {
                            stalker.seriesAdapter.notifyDataSetChanged();
                        }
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
     * Posts SeriesStalkerRunnable after PortalUtils.connectTimeoutMs. The pending run is dropped
     * when the search box loses focus or the activity is destroyed.
     */
    public static void scheduleSearchRefresh(FormalSeriesStalker stalker) {
        stalker.searchDelayHandler.postDelayed(new SeriesStalkerRunnable(stalker), PortalUtils.connectTimeoutMs);
    }

    /**
     * Queues a page request and sends the first queued one if no load is running. The third
     * argument, stored as pageSize, is the page number the portal is asked for; the second only
     * takes part in duplicate checks. Example: the scroll listener with page at 2 calls this with
     * (tag, 1, 2), and page 2 is requested.
     */
    public final void enqueueFetchRequest(GenresJ category, int page, int pageSize) {
        SeriesPageRequest request = new SeriesPageRequest(category, page, pageSize);
        // Linear scan with SeriesPageRequest.equals. A request equal to one already waiting is not
        // added again, but the send step below still runs.
        Iterator iterator = pendingRequests.iterator();
        boolean hasEquals = false;
        while (iterator.hasNext()) {
            if (((SeriesPageRequest) iterator.next()).equals(request)) {
                Log.d("downloads", "found same download item " + page + " " + pageSize);
                hasEquals = true;
                break;
            }
        }
        if (!hasEquals) {
            pendingRequests.add(request);
        }
        // Sends only when nothing is loading. This method sets loading and never clears it, so
        // requests added in the meantime stay in the list.
        if (!pendingRequests.isEmpty() && !loading) {
            SeriesPageRequest firstRequest = (SeriesPageRequest) pendingRequests.get(0);
            loading = true;
            // The previous list request is cancelled, together with every request PortalUtils
            // tracks, before the next page is asked for.
            if (listCall != null) {
                listCall.cancel();
                PortalUtils.cancelAllRequests();
            }
            // If the startup loading screen is still showing, it is taken down here. Its timeout
            // runnable is removed, the loading dialog is dismissed, and the arrow, top strip and
            // category counter are shown.
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                try {
                    loadingHandler.removeCallbacks(loadingRunnable);
                    Log.d("cancelLoading", "cancelLoading: ");
                    loadingLayout.setVisibility(View.GONE);
                    PortalUtils.dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                arrowUp.setVisibility(View.VISIBLE);
                topStrip.setVisibility(View.VISIBLE);
                catCounterLayout.setVisibility(View.VISIBLE);
            }
            int requestPage = firstRequest.pageSize;
            GenresJ targetCategory = firstRequest.category;
            try {
                loading = true;
                // Session cookie for the portal: the URL-encoded device MAC, the serial number
                // PortalUtils.buildSerialNumber derives from it, English as the language, and the
                // URL-encoded device time zone. Every portal call in this file builds the same
                // cookie and authorization value.
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                        + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                        + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authToken = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base URL is stalkerBaseUrl with the text of its last path segment
                // replaced by nothing, while the full request URL goes in per call. The last two
                // arguments carry an http origin and the bare portal host.
                listCall = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getOrderedSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery,
                                targetCategory.id, requestPage, cookie, authToken,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
                // FormalSeriesPageCallback handles the reply and is given this activity, the
                // category and the page number that was requested.
                listCall.enqueue(new FormalSeriesPageCallback(this, targetCategory, requestPage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the whole screen. It looks up views, opens the local stores, shows the loading screen
     * with a timeout, wires every listener, asks the portal for the account profile, and registers
     * the home-key monitor and network receiver that onDestroy releases.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formal_movies_layout);
        // density times 160 gives the screen dpi. 213 (tvdpi) gets a 400 px category margin, 320
        // (xhdpi) gets 600, and every other density gets 620.
        int densityDpi = (int) (getResources().getDisplayMetrics().density * 160.0F);
        if (densityDpi == 213) {
            paddingDp = 400;
        } else if (densityDpi == 320) {
            paddingDp = 600;
        } else {
            paddingDp = 620;
        }
        tmdbIcon = (ImageView) findViewById(R.id.tmdb_icon);
        ratingContainer = (LinearLayout) findViewById(R.id.rating_length_year_age_layout);
        favouriteStore = new FavSeriesDatabase(this);
        customCategoriesStore = new CustomCategoriesDbHelper(this);
        customCategorySeriesStore = new CustomCategorySeriesDbHelper(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        vodHistoryDb = new VodHistoryDb(this);
        watchlaterStore = new WatchLaterDatabase(this);
        ProgressBar loadingProgress = (ProgressBar) findViewById(R.id.main_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        // The loading screen stays up until enqueueFetchRequest takes it down. If that has not
        // happened, StalkerRunnable runs after PortalUtils.readTimeoutMs.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            loadingHandler = new Handler();
            loadingRunnable = new StalkerRunnable(this);
            loadingHandler.postDelayed(loadingRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }
        topBar = (RelativeLayout) findViewById(R.id.top_relative_layout);
        catList = (ListView) findViewById(R.id.cat_list);
        seasonsButton = (AppCompatButton) findViewById(R.id.play_button);
        favouriteButton = (AppCompatButton) findViewById(R.id.favourite_button);
        watchLaterButton = (AppCompatButton) findViewById(R.id.watch_later_button);
        ((AppCompatButton) findViewById(R.id.download_button)).setVisibility(View.GONE);
        detailContainer = (LinearLayout) findViewById(R.id.detail_layout);
        gridContainer = (LinearLayout) findViewById(R.id.movies_layout);
        arrowUp = (ImageView) findViewById(R.id.arrow_up);
        topStrip = (LinearLayout) findViewById(R.id.top_strip);
        catCounterLayout = (RelativeLayout) findViewById(R.id.cat_counter_layout);
        categoryCount = (TextView) findViewById(R.id.category_count);
        watchedProgress = (ProgressBar) findViewById(R.id.watched_progress);
        simpleGrid = (GridView) findViewById(R.id.chan_list);
        categoryName = (TextView) findViewById(R.id.cat_name);
        countText = (TextView) findViewById(R.id.channels_count);
        searchEdit = (EditText) findViewById(R.id.searchedit);
        seasonsButton.setText(getString(R.string.seasons));
        // The shared play button is relabelled as a seasons button, with the seasons icon drawn on
        // its left.
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.seasons_button_icon_selector);
        seasonsButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // The system keyboard is suppressed. Clicking the box opens the app's KeyboardDialog
        // instead, which reports keys back through this activity's KeyboardListener methods.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog is created once and reused. Later clicks only show it again when it
                // is hidden.
                if (keyboardDialog == null) {
                    keyboardDialog = new KeyboardDialog(FormalSeriesStalker.this);
                    keyboardDialog.listener = FormalSeriesStalker.this;
                }
                if (!keyboardDialog.isShowing()) {
                    keyboardDialog.show();
                    View keyboardRoot = keyboardDialog.keyboardRootRow;
                    if (keyboardRoot != null) {
                        ViewGroup.LayoutParams params = keyboardRoot.getLayoutParams();
                        float density = getResources().getDisplayMetrics().density;
                        PortalUtils.logDisplayDensity(FormalSeriesStalker.this);
                        // Widens the keyboard row to 840 dp, converted to pixels with the screen
                        // density.
                        params.width = (int) (density * 840);
                    }
                    ImageView qrCodeImage = keyboardDialog.qrCodeImage;
                    if (qrCodeImage != null) {
                        qrCodeImage.setVisibility(View.VISIBLE);
                        try {
                            // A 150 by 150 QR code for searchLandingUrl joined with landingUrl is
                            // shown beside the keyboard. If generating it throws, the image simply
                            // stays empty.
                            Bitmap qrCode = PortalUtils.generateQrCode(PortalUtils.searchLandingUrl + PortalUtils.landingUrl, 150, 150);
                            keyboardDialog.qrCodeImage.setImageBitmap(qrCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Media next and previous keys move the cursor within the text. Back or D-pad down hands
        // focus to the grid and consumes the key.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN
                        && searchEdit.getSelectionStart() < ErrorLogger.lengthOf(searchEdit)) {
                    AppHelpers.moveCursor(searchEdit, 1);
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getSelectionStart() > 0) {
                    searchEdit.setSelection(searchEdit.getSelectionStart() - 1);
                }
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
                        || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    simpleGrid.requestFocus();
                    return true;
                }
                return false;
            }
        });
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        youtubePlayerLayout = (RelativeLayout) findViewById(R.id.trailer_layot);
        infoLayout = (RelativeLayout) findViewById(R.id.info_layout);
        hScrollView = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        titleLogo = (ImageView) findViewById(R.id.title_logo);
        imgCat = (ImageView) findViewById(R.id.sample_img);
        genresText = (TextView) findViewById(R.id.genres_txt);
        titleText = (TextView) findViewById(R.id.movieName);
        backdropImage = (ImageView) findViewById(R.id.movie_backdrop);
        descriptionText = (TextView) findViewById(R.id.description);
        durationText = (TextView) findViewById(R.id.duration_txt);
        durationIcon = (ImageView) findViewById(R.id.duration_icon);
        ImageView genresIcon = (ImageView) findViewById(R.id.genres_icon);
        yearText = (TextView) findViewById(R.id.year);
        TextView ageText = (TextView) findViewById(R.id.age);
        taglineText = (TextView) findViewById(R.id.tag_line);
        ratingText = (TextView) findViewById(R.id.img_rating);
        imgDetail = (ImageView) findViewById(R.id.content_sample_img);
        simpleGrid.setNextFocusUpId(R.id.searchedit);
        catList.setNextFocusRightId(R.id.chan_list);
        // Opens the seasons screen with the series name, its category, the selected series, the
        // series data and the tmdb seasons JSON. If there is no selection, the exception is caught
        // and nothing opens.
        seasonsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    Intent intent = new Intent(FormalSeriesStalker.this, series_season_page_formal_stalker.class);
                    intent.putExtra("series_name", selectedSeries.getName());
                    intent.putExtra("seriesCategory", currentChannelTag);
                    intent.putExtra("selected_series", selectedSeries);
                    intent.putExtra("series_data", seriesData);
                    intent.putExtra("seasons", seasonsJson);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Acts on browsePos, the position last highlighted in the grid, because the button
                // itself carries no position.
                toggleFavourite(FormalSeriesStalker.this, browsePos);
            }
        });
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Membership is checked with selectedSeries' id, while the add or remove uses
                // movieList at browsePos. The grid selection listener sets both together.
                int position = browsePos;
                if (watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(selectedSeries.getId()))) {
                    watchlaterStore.removeSeries(movieList.get(position), PortalUtils.cachedVersion);
                    watchLaterButton.setText(getString(R.string.watch_later));
                } else {
                    watchlaterStore.insertSeries(movieList.get(position), PortalUtils.cachedVersion);
                    watchLaterButton.setText(getString(R.string.scheduled));
                }
                seriesAdapter.notifyDataSetChanged();
            }
        });
        simpleGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging runs only while the grid has focus and holds items. It never runs for
                // Favorite, History, Watch Later or custom categories, which are loaded whole from
                // local stores.
                if (simpleGrid.hasFocus() && totalItemCount > 0) {
                    int lastVisibleItem = firstVisibleItem + visibleItemCount;
                    if (!isCustomCategory()) {
                        int sortMode = selectedCategory;
                        // More is requested when the last visible cell is the last item, nothing
                        // is loading or searching, and the category holds fewer series than its
                        // total. Example: 40 of 120 held and cells 33 to 39 visible gives 33 + 7 =
                        // 40, so page goes from 1 to 2.
                        if (sortMode != 1 && sortMode != 2 && sortMode != 3 && !loading && !searchLoading
                                && currentChannelTag.getSeriesChannels().size() < currentChannelTag.getTotalItems()
                                && lastVisibleItem == totalItemCount) {
                            page = page + 1;
                            if (!isSearching) {
                                // enqueueFetchRequest receives (page - 1, page), and its third
                                // argument is the page actually requested.
                                enqueueFetchRequest(currentChannelTag, page - 1, page);
                            } else {
                                // During a search the next page comes from searchSeries, which
                                // reads the page field itself.
                                searchSeries(currentChannelTag, searchQuery);
                            }
                        }
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        // The account profile is requested only when a network is connected.
        // AccountProfileCallback handles the reply, and without a network only a toast appears.
        if (isNetworkAvailable) {
            try {
                NetworkInfo activeNetworkInfo2 = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                boolean isNetworkAvailable2 = activeNetworkInfo2 != null && activeNetworkInfo2.isConnected();
                if (isNetworkAvailable2) {
                    String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                            + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                            + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                    String authToken = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
                    String baseUrl = PortalUtils.stalkerBaseUrl;
                    PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                            .create(StalkerApi.class)
                            .getProfile(PortalUtils.buildStalkerProfileUrl(), cookie, authToken,
                                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                            .enqueue(new AccountProfileCallback(this));
                } else {
                    Toast.makeText(this, "Make Sure Your Device has Stabke Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Long-pressing any category row runs DeleteCategoryTask on selectedCategory, not on the
        // pressed position. The task deletes only user-made categories.
        catList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                new DeleteCategoryTask().execute();
                return false;
            }
        });
        simpleGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Both selectedSeries and browsePos follow the highlighted cell, so the detail
                    // buttons and the favourite and watch later actions act on it.
                    selectedSeries = movieList.get(position);
                    countText.setVisibility(View.VISIBLE);
                    browsePos = position;
                    // The search box is offered only for categories above index 3, that is portal
                    // or custom categories.
                    if (selectedCategory > 3) {
                        searchEdit.setEnabled(true);
                        searchEdit.setVisibility(View.VISIBLE);
                    }
                    // The fixed lists count against their own size. Portal categories and search
                    // results count against totalCount from the server. Example: the third cell of
                    // a 50-item favourites list shows "( 3/50 )".
                    if (selectedCategory <= 3 && !categoryName.getText().toString().equalsIgnoreCase("Search Results")) {
                        countText.setText("( " + (position + 1) + "/" + movieList.size() + " )");
                    } else {
                        countText.setText("( " + (position + 1) + "/" + totalCount + " )");
                    }
                    // Any running trailer stops and the panel is cleared before the new series'
                    // fields are filled from the data already in the list.
                    stopTrailer(FormalSeriesStalker.this);
                    selectedSeries = movieList.get(position);
                    resetDetail(FormalSeriesStalker.this);
                    if (selectedSeries != null) {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(selectedSeries.getName());
                        if (selectedSeries.getScreenshotUri() != null) {
                            if (selectedSeries.getScreenshotUri().isEmpty()) {
                                topBar.setBackgroundColor(ContextCompat.getColor(FormalSeriesStalker.this, R.color.colorSettingBackground));
                            } else {
                                // The screenshot is loaded at 3 by 5 pixels, centre-cropped, and
                                // set as the top bar background. An empty screenshot address, the
                                // load start and a load failure all fall back to the settings
                                // background colour.
                                RequestBuilder<Drawable> backgroundRequest = Glide.with(FormalSeriesStalker.this)
                                        .load(selectedSeries.getScreenshotUri())
                                        .override(3, 5)
                                        .centerCrop();
                                backgroundRequest.into(new CustomTarget<Drawable>() {
                                    @Override
                                    public final void onLoadFailed(Drawable drawable) {
                                        topBar.setBackgroundColor(ContextCompat.getColor(FormalSeriesStalker.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public final void onLoadStarted(Drawable drawable) {
                                        topBar.setBackgroundColor(ContextCompat.getColor(FormalSeriesStalker.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Drawable drawable = (Drawable) resource;
                                        topBar.setBackground(drawable);
                                    }

                                    @Override
                                    public final void onLoadCleared(Drawable drawable) {
                                    }
                                });
                            }
                        }
                        // A missing year shows N/A. The tmdb reply later replaces that N/A, or an
                        // empty field, with its release date.
                        if (selectedSeries.getYear() != null && !selectedSeries.getYear().isEmpty()) {
                            yearText.setText(DateFormatter.formatDate(selectedSeries.getYear()));
                        } else {
                            yearText.setText("N/A");
                        }
                        String ratingImdb = selectedSeries.ratingImdb;
                        if (ratingImdb != null && !ratingImdb.isEmpty()) {
                            ratingText.setText(selectedSeries.getRatingImdb());
                        }
                        String description = selectedSeries.description;
                        if (description != null && !description.isEmpty()) {
                            descriptionText.setText(selectedSeries.getDescription());
                        }
                        if (selectedSeries.getGenresStr() != null && !selectedSeries.getGenresStr().isEmpty()) {
                            genresText.setText(selectedSeries.getGenresStr());
                        }
                        if (tmdbIcon.getVisibility() != View.VISIBLE) {
                            tmdbIcon.setVisibility(View.VISIBLE);
                        }
                        if (ratingContainer.getVisibility() != View.VISIBLE) {
                            ratingContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // Detail debounce. The first selection shows imgDetail and starts
                    // detailLoadRunnable after 300 ms. Later selections while imgDetail is visible
                    // only move lastDetailTouch forward, which postpones the load.
                    if (imgDetail.getVisibility() == View.VISIBLE) {
                        lastDetailTouch = SystemClock.uptimeMillis();
                    } else {
                        detailTimerDone = false;
                        new Handler().postDelayed(detailLoadRunnable, 300L);
                        lastDetailTouch = SystemClock.uptimeMillis();
                        imgDetail.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        simpleGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This listener returns false, so the same press also reaches the click listener.
                // ignoreClick blocks that click for 700 ms.
                ignoreClick = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ignoreClick = false;
                    }
                }, 700L);
                String toastText;
                // In Favorite, History and Watch Later a long press removes the item from its
                // store and reloads movieList from the store. Watch later notifies and toasts here
                // and returns early, while the other two share the toast and notify after the
                // switch.
                switch (selectedCategory) {
                    case 1:
                        favouriteStore.deleteSeriesDatum(movieList.get(position), PortalUtils.cachedVersion);
                        movieList.clear();
                        movieList.addAll(favouriteStore.getSeriesData(PortalUtils.cachedVersion));
                        toastText = "Series Removed From Favorite";
                        break;
                    case 2:
                        vodHistoryDb.deleteSeriesDatum(movieList.get(position), PortalUtils.cachedVersion);
                        movieList.clear();
                        movieList.addAll(vodHistoryDb.loadSeriesDatums(PortalUtils.cachedVersion));
                        toastText = "Series Removed From History";
                        break;
                    case 3:
                        watchlaterStore.removeSeries(movieList.get(position), PortalUtils.cachedVersion);
                        movieList.clear();
                        movieList.addAll(watchlaterStore.getSeries(PortalUtils.cachedVersion));
                        movieAdapter.notifyDataSetChanged();
                        Toast.makeText(FormalSeriesStalker.this, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
                        return false;
                    default:
                        try {
                            // Other categories get a small menu sized 160 by 120 dp. Its favourite
                            // and watch later actions are labelled by the item's current state,
                            // the external player and share buttons are hidden, and share would
                            // only dismiss the dialog.
                            Dialog dialog = new Dialog(FormalSeriesStalker.this);
                            View dialogView = LayoutInflater.from(FormalSeriesStalker.this)
                                    .inflate(R.layout.long_press_dialog, null);
                            View dialogRoot = (RelativeLayout) dialogView.findViewById(R.id.long_press_dialog_root);
                            Button favAction = (Button) dialogView.findViewById(R.id.favourite_btn);
                            ((Button) dialogView.findViewById(R.id.external_player_btn)).setVisibility(View.GONE);
                            favAction.setText(favouriteStore.containsSeries(
                                    String.valueOf(movieList.get(position).getId()), PortalUtils.cachedVersion)
                                    ? "Favorited" : "Favorite");
                            View shareAction = (Button) dialogView.findViewById(R.id.share_btn);
                            Button watchLaterAction = (Button) dialogView.findViewById(R.id.watch_later_btn);
                            watchLaterAction.setText(watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(
                                    String.valueOf(movieList.get(position).getId())) ? "Scheduled" : "Watch Later");
                            shareAction.setVisibility(View.GONE);
                            float density = displayMetrics.density;
                            dialogRoot.setLayoutParams(new ViewGroup.LayoutParams((int) (160.0F * density),
                                    (int) (density * 120.0F)));
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(dialogView);
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            watchLaterAction.setOnClickListener(new WatchLaterClickListener6(position, dialog, FormalSeriesStalker.this));
                            favAction.setOnClickListener(new FormalSeriesClickListener(position, dialog, FormalSeriesStalker.this));
                            shareAction.setOnClickListener(new DismissDialogClickListener(dialog));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                            dialog.show();
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return false;
                        }
                }
                Toast.makeText(FormalSeriesStalker.this, toastText, Toast.LENGTH_SHORT).show();
                movieAdapter.notifyDataSetChanged();
                return false;
            }
        });
        catList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The up arrow is hidden on the first row and shown again only at row 11.
                    // Other rows leave it as it was.
                    if (position == 0) {
                        arrowUp.setVisibility(View.INVISIBLE);
                    } else if (position == 11) {
                        arrowUp.setVisibility(View.VISIBLE);
                    }
                    // A category change resets the grid position, counters, search text and page
                    // and stops the trailer. The debounced fetchItemRunnable then loads the new
                    // content.
                    browsePos = 0;
                    categoryCount.setText("( " + (position + 1) + "/" + categoryNames.size() + " )");
                    totalCount = 0;
                    selectedCategory = position;
                    if (position == 0) {
                        selectedGenre = new GenresJ();
                        selectedGenre.setTitle("New Added");
                    } else if (position == 1) {
                        selectedGenre = new GenresJ();
                        selectedGenre.setTitle("Favorite");
                    } else if (position == 2) {
                        selectedGenre = new GenresJ();
                        selectedGenre.setTitle("History");
                    } else if (position == 3) {
                        selectedGenre = new GenresJ();
                        selectedGenre.setTitle("Watch Later");
                    } else {
                        selectedGenre = StalkerChannelManager.getNamedSeriesCategory(categoryNames.get(position));
                    }
                    searchEdit.setVisibility(View.GONE);
                    countText.setVisibility(View.INVISIBLE);
                    totalCount = 0;
                    searchQuery = "";
                    stopTrailer(FormalSeriesStalker.this);
                    page = 1;
                    // Both adapters read movieList, so after clearing it the adapter used for that
                    // category is notified. The grid then drops its old rows at once.
                    if (movieList.size() > 0) {
                        movieList.clear();
                        if (selectedCategory != 1 && selectedCategory != 2 && selectedCategory != 3) {
                            if (seriesAdapter != null) {
                                seriesAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (movieAdapter != null) {
                                movieAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    resetDetail(FormalSeriesStalker.this);
                    topBar.setBackgroundColor(ContextCompat.getColor(FormalSeriesStalker.this, android.R.color.black));
                    if (selectedCategory < 4) {
                        categoryName.setText(categoryNames.get(selectedCategory));
                        countText.setText("1 / " + movieList.size() + " )");
                    } else {
                        categoryName.setText(categoryNames.get(selectedCategory));
                        GenresJ namedCategory = StalkerChannelManager.getNamedSeriesCategory(categoryNames.get(selectedCategory));
                        if (namedCategory != null) {
                            countText.setText("1 / " + namedCategory.getTotalItems() + " )");
                            currentChannelTag = namedCategory;
                        }
                    }
                    // The first selection event only sets categoriesLoaded and starts no load.
                    // After that, imgCat's visibility tells whether a timer is already running: if
                    // it is, the touch time is only pushed forward; if not, a new chain is
                    // started.
                    if (categoriesLoaded) {
                        if (imgCat.getVisibility() == View.VISIBLE) {
                            lastCategoryTouch = SystemClock.uptimeMillis();
                        } else {
                            categoryTimerDone = false;
                            new Handler().postDelayed(fetchItemRunnable, 100L);
                            lastCategoryTouch = SystemClock.uptimeMillis();
                            imgCat.setVisibility(View.VISIBLE);
                        }
                    }
                    categoriesLoaded = true;
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });
        simpleGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back scrolls the horizontal container to its start, so focus returns to the
                // category list. It also restores the info panel margin when the category list is
                // visible.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    stopTrailer(FormalSeriesStalker.this);
                    searchEdit.setEnabled(false);
                    hScrollView.setSmoothScrollingEnabled(true);
                    hScrollView.arrowScroll(View.FOCUS_LEFT);
                    hScrollView.fullScroll(View.FOCUS_LEFT);
                    if (catList.getVisibility() == View.VISIBLE) {
                        setDetailMargin(FormalSeriesStalker.this, paddingDp);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The grid is handled as seven columns wide, so a position divisible by 7 is
                    // in the leftmost column. D-pad left there scrolls back to the categories and
                    // consumes the key. Example: position 14 starts the third row.
                    if (simpleGrid.getSelectedItemPosition() % 7 == 0) {
                        searchEdit.setEnabled(false);
                        hScrollView.setSmoothScrollingEnabled(true);
                        hScrollView.arrowScroll(View.FOCUS_LEFT);
                        hScrollView.fullScroll(View.FOCUS_LEFT);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    toggleFavourite(FormalSeriesStalker.this, browsePos);
                }
                return false;
            }
        });
        // Focus on the category list pushes the info panel right by paddingDp and stops the
        // trailer. Leaving the list resets the margin to 0.
        catList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setDetailMargin(FormalSeriesStalker.this, paddingDp);
                    stopTrailer(FormalSeriesStalker.this);
                } else {
                    setDetailMargin(FormalSeriesStalker.this, 0);
                }
            }
        });
        catList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back asks to exit, left opens the menu dialog and runs checkBlockage, right
                // moves to the first grid cell, and channel up or down jumps to the first or last
                // category. The listener returns false for every key, so the list's own handling
                // still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showExitMoviesDialog(FormalSeriesStalker.this);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
                        PortalUtils.showMenuStyleDialog(FormalSeriesStalker.this);
                        checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        searchEdit.setEnabled(false);
                        simpleGrid.setSelection(0);
                        simpleGrid.requestFocus();
                        hScrollView.setSmoothScrollingEnabled(true);
                        hScrollView.arrowScroll(View.FOCUS_RIGHT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        catList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        int lastItem = categoryNames.size();
                        catList.setSelection(lastItem - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click that follows a long press within 700 ms is ignored.
                if (ignoreClick) {
                    return;
                }
                stopTrailer(FormalSeriesStalker.this);
                // Shows the DetailsFragment built by the last successful tmdb reply in the details
                // container. After a failed reply detailFragment is null, and only the buttons
                // appear.
                if (detailFragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                    transaction.replace(R.id.fragment_container_details, detailFragment);
                    transaction.commit();
                }
                // Button labels reflect the stores' current state for the clicked item.
                if (favouriteStore.containsSeries(String.valueOf(movieList.get(position).getId()), PortalUtils.cachedVersion)) {
                    favouriteButton.setText(getString(R.string.remove_fav));
                } else {
                    favouriteButton.setText(getString(R.string.add_to_my_collection));
                }
                if (watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(movieList.get(position).getId()))) {
                    watchLaterButton.setText(getString(R.string.scheduled));
                } else {
                    watchLaterButton.setText(getString(R.string.watch_later));
                }
                // Switches from the grid to the detail view and puts focus on the seasons button.
                // The Back branch of onKeyDown reverses this.
                seasonsButton.setVisibility(View.VISIBLE);
                watchLaterButton.setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.VISIBLE);
                gridContainer.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                seasonsButton.requestFocus();
            }
        });
        YouTubeLifecycleHelper.bind(youTubePlayerView);
        // Only onReady changes state here: it stores the player, which lets showTrailerRunnable
        // and stopTrailer act on it.
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public final void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState state) {
                super.onStateChange(player, state);
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public final void onReady(YouTubePlayer player) {
                FormalSeriesStalker.this.youtubePlayer = player;
            }
        });
        // The layout is shared with movies, so the duration icon is swapped for a seasons icon and
        // the watched-progress bar is hidden.
        durationIcon.setImageResource(R.drawable.seasons_silver_icon);
        watchedProgress.setVisibility(View.GONE);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus stops the trailer, clears the hint and calls fetchLandingPage.
                // Losing focus restores the hint when the box is empty and drops any pending
                // search refresh.
                if (hasFocus) {
                    stopTrailer(FormalSeriesStalker.this);
                    searchEdit.setHint("");
                    fetchLandingPage(FormalSeriesStalker.this);
                } else {
                    if (ViewHelpers.isTextEmpty(searchEdit)) {
                        searchEdit.setHint(getString(R.string.search));
                    }
                    searchDelayHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // HomeKeyMonitor reports the home key to AppExitCallback4. The monitor and networkReceiver
        // are both released in onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppExitCallback4(this));
        homeKeyMonitor.register();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Activity-level key routing. The PortalUtils style keys save a series style and switch to the
     * classic, normal or premium screen, finishing this one. F5, F6 and F8 open live TV, movies
     * and radio in their saved styles, and the settings keys open SettingXIIActivity. Only Back
     * and the top-row D-pad up return early; every other key goes through the later if blocks and
     * then to the superclass.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.classicKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_classic));
            Intent intent = new Intent(this, ClassicSeriesStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.normalKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_normal));
            Intent intent = new Intent(this, NormalSeriesStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.premiumKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(this, PremiumSeriesStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back in the detail view restores the grid after 10 ms and removes the details
            // fragment. Back returns false here without calling the superclass, whichever view is
            // showing.
            if (detailContainer.getVisibility() == View.VISIBLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        gridContainer.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.VISIBLE);
                        detailContainer.setVisibility(View.GONE);
                        simpleGrid.requestFocus();
                        if (detailFragment != null) {
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                            transaction.remove(detailFragment);
                            transaction.commit();
                        }
                    }
                }, 10L);
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && event.isLongPress()) {
            Toast.makeText(this, "Long Press...", Toast.LENGTH_SHORT).show();
        } else if ((keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN)
                || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN
                && gridContainer.getVisibility() == View.VISIBLE && simpleGrid.getSelectedItemPosition() < 7) {
            searchEdit.setEnabled(true);
            searchEdit.requestFocus();
            return true;
        }

        // Key code 10082 and KEYCODE_SETTINGS both open settings and finish this screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }

        // Key code 10088 opens settings with the edit-groups menu label passed as the "portal"
        // extra.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        // For Stalker portals the live TV screen follows the saved live TV style, with the modern
        // screen as the fallback. Other portal types use the non-Stalker screens with the same
        // fallback. This screen finishes in every branch.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvStyle = SettingsStore.getLiveTvStyle(this);
                Intent intent;
                if (tvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (tvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (tvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String tvStyle = SettingsStore.getLiveTvStyle(this);
                Intent intent;
                if (tvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (tvStyle.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (tvStyle.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }

        // F6 opens movies in the saved movie style, with the premium screen as the fallback for
        // both Stalker and other portal types.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);
                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }

        // F8 opens the normal radio player when the saved radio style matches it, and the other
        // radio player otherwise.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String radioStyle = SettingsStore.getRadioStyle(this);
            Intent intent;
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }

        // The bookmark key selects category index 2 on any action of that key, whether or not the
        // list has focus.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && catList.hasFocus())) {
            catList.setSelection(2);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the player, hides it, shows the info panel again and drops a trailer start that is
     * still waiting. Before the player is ready it does nothing at all, including leaving a
     * pending showTrailerRunnable in place.
     */
    public static void stopTrailer(FormalSeriesStalker stalker) {
        try {
            YouTubePlayer player = stalker.youtubePlayer;
            if (player != null) {
                player.pause();
                stalker.youTubePlayerView.setVisibility(View.GONE);
                stalker.youtubePlayerLayout.setVisibility(View.GONE);
                stalker.infoLayout.setVisibility(View.VISIBLE);
                stalker.trailerHandler.removeCallbacks(stalker.showTrailerRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Replaces infoLayout's layout params with new wrap-content params that carry only the given
     * left margin in pixels. Any other settings on the previous params are not carried over.
     */
    public static void setDetailMargin(FormalSeriesStalker stalker, int margin) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, 0, 0); // set left margin
            stalker.infoLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Asks the portal for the series category list using the usual cookie and authorization.
     * SeriesCategoriesCallback2 handles the reply, and a failure while building the request is
     * only printed.
     */
    public static void fetchSeriesCategories(FormalSeriesStalker stalker) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authToken = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getSeriesCategories(PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery, cookie, authToken,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new SeriesCategoriesCallback2(stalker));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a d/M/yyyy date into a label using the day count from utils.getDaysBetweenDates: 0
     * gives Today, 1 Yesterday, 2 to 7 Last Week, 8 to 30 Last Month. Any other count gives the
     * month name and year, or "month" if the date will not parse. An empty date gives "".
     */
    public static String getFormattedPublishDate(FormalSeriesStalker stalker, String date) {
        String result = "";
        try {
            if (!date.isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                DateFormat dayFormat = new SimpleDateFormat("d/M/yyyy");
                String today = dayFormat.format(calendar.getTime());
                long daysBetween = stalker.utils.getDaysBetweenDates(date, today);
                if (daysBetween == 0L) {
                    result = "Today";
                } else if (daysBetween == 1L) {
                    result = "Yesterday";
                } else if (daysBetween == 2L || daysBetween == 3L || daysBetween == 4L
                        || daysBetween == 5L || daysBetween == 6L || daysBetween == 7L) {
                    result = "Last Week";
                } else if (daysBetween <= 30L && daysBetween > 7L) {
                    result = "Last Month";
                } else {
                    try {
                        DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
                        Date parsed = dayFormat.parse(date);
                        Calendar parsedCalendar = Calendar.getInstance();
                        parsedCalendar.setTime(parsed);
                        result = monthFormat.format(parsedCalendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        result = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests one series' info from the portal by id and stores the call so detailLoadRunnable
     * can cancel it. SeriesInfoCallback2 gets the reply and the id. If building the request
     * throws, the tmdb lookup is started by name instead.
     */
    public static void fetchSeriesInfo(FormalSeriesStalker stalker, String seriesId) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authToken = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            stalker.seriesInfoCall = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getSeriesInfo(PortalUtils.stalkerBaseUrl + PortalUtils.seriesListQuery, 1, seriesId, cookie, authToken,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            stalker.seriesInfoCall.enqueue(new SeriesInfoCallback2(stalker, seriesId));
        } catch (Exception e) {
            stalker.fetchTmdbDetails(stalker.selectedSeries.getName(), "");
            e.printStackTrace();
        }
    }

    /**
     * Fetches the page at PortalUtils.landingUrl from the app's API. SearchResponseCallback2
     * handles the reply. It runs each time the search box gains focus.
     */
    public static void fetchLandingPage(FormalSeriesStalker stalker) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class)
                .getLandingPage(PortalUtils.landingUrl).enqueue(new SearchResponseCallback2(stalker));
    }

    /**
     * Sends this device's MAC address to the blockage check. A status of "404" shows the pro-block
     * dialog, any other non-empty status is only logged, and failures or bad bodies are logged
     * under CHECK_BLOCK.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
                    @Override
                    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                        try {
                            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                                if (response.body().getStatus().equals("404")) {
                                    PortalUtils.showProBlockDialog(FormalSeriesStalker.this);
                                } else {
                                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logWithTag(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                        }
                    }

                    @Override
                    public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                        ErrorLogger.logThrowable(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
                    }
                });
    }

    /**
     * Asks the tmdb details endpoint for a tv title, by name or by tmdb id. The callback fills
     * empty detail fields, stores extra data on selectedSeries, loads the logo and backdrop,
     * schedules the trailer and builds detailFragment. Any failure leaves detailFragment null.
     */
    public final void fetchTmdbDetails(final String query, final String tmdbId) {
        tmdbCall = PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class).getTmdbDetails("tv", query, tmdbId);
        tmdbCall.enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Drops stale replies. If the selection changed since a name query, or the
                    // series' tmdb id differs from the id queried, a new query for the current
                    // series is sent and this reply is ignored. Example: a reply for "A" while "B"
                    // is highlighted re-queries "B" by name.
                    if (!query.equalsIgnoreCase("") && !query.equalsIgnoreCase(selectedSeries.getName())) {
                        fetchTmdbDetails(selectedSeries.getName(), "");
                        return;
                    }
                    if (!tmdbId.equalsIgnoreCase("")) {
                        Object currentTmdbId = selectedSeries.tmdb_id;
                        if (currentTmdbId != null && !tmdbId.equalsIgnoreCase(currentTmdbId.toString())) {
                            fetchTmdbDetails("", selectedSeries.tmdb_id.toString());
                            return;
                        }
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject object = new JSONObject(response.body());
                        Log.d("TMDB_DE", "onResponse: " + object);
                        JSONObject details = object.getJSONObject("details");
                        // The tmdb id from selected_array is saved only when the series had none.
                        // Later replies are then checked against it.
                        if (selectedSeries.tmdb_id == null && object.has("selected_array")) {
                            JSONObject selectedArray = object.getJSONObject("selected_array");
                            if (selectedArray.has("id")) {
                                selectedSeries.tmdb_id = String.valueOf(selectedArray.getInt("id"));
                            }
                        }
                        // Portal values win. Year, description and genres are written to the panel
                        // only when the field is empty or N/A, while description and genres are
                        // also saved on selectedSeries either way.
                        if (details.has("release_date") && (yearText.getText().toString().isEmpty()
                                || yearText.getText().toString().equalsIgnoreCase("N/A"))) {
                            yearText.setText(DateFormatter.formatDate(details.getString("release_date")));
                        }
                        if (details.has("tagline")) {
                            taglineText.setText(details.getString("tagline"));
                        } else {
                            taglineText.setText("");
                        }
                        YoYo.with(Techniques.FadeIn).duration(fadeDurationMs).repeat(0).playOn(taglineText);
                        if (details.has("seasons")) {
                            seasonsJson = details.getJSONArray("seasons").toString();
                        }
                        if (details.has("overview") && !details.getString("overview").isEmpty()) {
                            if (descriptionText.getText().toString().isEmpty()
                                    || descriptionText.getText().toString().equalsIgnoreCase("N/A")) {
                                descriptionText.setText(details.getString("overview"));
                            }
                            selectedSeries.setDescription(details.getString("overview"));
                        }
                        if (details.has("networks") && !details.get("networks").equals("[]")) {
                            selectedSeries.setNetworks(details.getJSONArray("networks").toString());
                        }
                        if (details.has("genres")) {
                            ArrayList<String> genres = new ArrayList<>();
                            JSONArray genresArray = details.getJSONArray("genres");
                            for (int i = 0; i < genresArray.length(); i++) {
                                genres.add(genresArray.getJSONObject(i).getString("name"));
                            }
                            if (genresText.getText().toString().isEmpty()
                                    || genresText.getText().toString().equalsIgnoreCase("N/A")) {
                                // Genre names are joined through the list's toString with the
                                // brackets removed, so [Drama, Crime] becomes "Drama, Crime".
                                genresText.setText(String.valueOf(genres).replace("[", "").replace("]", ""));
                            }
                            selectedSeries.setGenresStr(String.valueOf(genres).replace("[", "").replace("]", ""));
                        }
                        if (details.has("images")) {
                            selectedSeries.setMediaJson(details.getJSONObject("images").toString());
                            // If the first logo loads, it is scaled to 500 by 200 and shown in
                            // place of the title text, and its URL is saved on the series. Every
                            // other path (no images, no logos, an empty file path, a failed load)
                            // shows the plain title.
                            if (details.getJSONObject("images").has("logos")) {
                                if (details.getJSONObject("images").getJSONArray("logos").length() > 0) {
                                    final JSONObject logo = details.getJSONObject("images").getJSONArray("logos").getJSONObject(0);
                                    if (logo.has("file_path")) {
                                        if (!logo.getString("file_path").isEmpty()) {
                                            RequestBuilder<Drawable> logoRequest = Glide.with(FormalSeriesStalker.this)
                                                    .load(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"))
                                                    .override(500, 200)
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                            logoRequest.into(new CustomTarget<Drawable>() {
                                                @Override
                                                public final void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable drawable = (Drawable) resource;
                                                    try {
                                                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                                                        BitmapDrawable scaledDrawable = new BitmapDrawable(getResources(),
                                                                Bitmap.createScaledBitmap(bitmap, 500, 200, true));
                                                        titleText.setVisibility(View.GONE);
                                                        selectedSeries.setLogoUrl(PortalUtils.tmdbImageBaseUrl + logo.getString("file_path"));
                                                        titleLogo.setVisibility(View.VISIBLE);
                                                        titleLogo.setImageDrawable(scaledDrawable);
                                                        YoYo.with(Techniques.FadeIn).duration(fadeDurationMs).repeat(0).playOn(titleLogo);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public final void onLoadFailed(Drawable drawable) {
                                                    titleText.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public final void onLoadCleared(Drawable drawable) {
                                                }
                                            });
                                        } else {
                                            titleText.setVisibility(View.VISIBLE);
                                            titleLogo.setVisibility(View.GONE);
                                            titleText.setText(selectedSeries.getName());
                                        }
                                    } else {
                                        titleText.setVisibility(View.VISIBLE);
                                        titleLogo.setVisibility(View.GONE);
                                        titleText.setText(selectedSeries.getName());
                                    }
                                } else {
                                    titleText.setVisibility(View.VISIBLE);
                                    titleLogo.setVisibility(View.GONE);
                                    titleText.setText(selectedSeries.getName());
                                }
                            } else {
                                titleText.setVisibility(View.VISIBLE);
                                titleLogo.setVisibility(View.GONE);
                                titleText.setText(selectedSeries.getName());
                            }
                        } else {
                            titleText.setVisibility(View.VISIBLE);
                            titleLogo.setVisibility(View.GONE);
                            titleText.setText(selectedSeries.getName());
                        }
                        if (details.has("credits")) {
                            selectedSeries.setCreditsJson(details.getJSONObject("credits").toString());
                        }
                        // Backdrop order: tmdb backdrop_path first, then the series' first stored
                        // backdrop, then its screenshot. A tmdb backdrop is also saved as the
                        // series' only backdrop.
                        if (details.has("backdrop_path")) {
                            Glide.with(FormalSeriesStalker.this)
                                    .load(PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"))
                                    .into(backdropImage);
                            ArrayList<String> backdrops = new ArrayList<>();
                            backdrops.add(0, PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path"));
                            selectedSeries.setBackdrop_path(backdrops);
                        } else {
                            if (selectedSeries != null && selectedSeries.getBackdrop_path().size() > 0) {
                                Glide.with(FormalSeriesStalker.this)
                                        .load(selectedSeries.getBackdrop_path().get(0))
                                        .into(backdropImage);
                                YoYo.with(Techniques.FadeIn).duration(fadeDurationMs).repeat(0).playOn(backdropImage);
                            } else {
                                Glide.with(FormalSeriesStalker.this)
                                        .load(selectedSeries.screenshotUri)
                                        .into(backdropImage);
                            }
                        }
                        // videos is read twice. The first pass keeps the whole results list on the
                        // series as text, and the second takes the first result's key as the
                        // trailer.
                        if (details.has("videos")) {
                            JSONArray videoResults = details.getJSONObject("videos").getJSONArray("results");
                            if (videoResults.length() > 0) {
                                selectedSeries.setYoutube_trailer(videoResults.toString());
                            }
                        }
                        if (details.has("videos")) {
                            JSONObject videos = details.getJSONObject("videos");
                            Log.e("videos", videos.toString());
                            JSONArray videoResults = videos.getJSONArray("results");
                            if (videoResults.length() > 0) {
                                trailerId = videoResults.getJSONObject(0).getString("key");
                                Log.e("trailer_id_detail", trailerId);
                                // The trailer is scheduled only when neither the category list nor
                                // the search box has focus, since gaining focus there stops
                                // trailers.
                                if (!catList.hasFocus() && !searchEdit.hasFocus()) {
                                    trailerHandler.postDelayed(showTrailerRunnable, trailerDelayMs);
                                }
                            }
                        }
                        // Built from the series after all the fields above have been written to
                        // it. The grid click listener shows it in the details container.
                        detailFragment = new DetailsFragment(selectedSeries);
                    } else {
                        detailFragment = null;
                    }
                } catch (Exception e) {
                    detailFragment = null;
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                detailFragment = null;
            }
        });
    }

    /**
     * True when any entry from getAllNetworkInfo is in the CONNECTED state. False when the service
     * or its list is unavailable.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Tells by name whether the selected category is a user-made series category for the current
     * portal type and cached version. A portal category with the same name as a custom one is
     * treated as custom.
     */
    public final boolean isCustomCategory() {
        return customCategoriesStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion)
                .contains(categoryNames.get(selectedCategory));
    }

    /**
     * Runs one search page for the query within a category, reading the page field. It shares
     * listCall with paging but uses neither the pending queue nor the loading flag; searchLoading
     * tracks it instead.
     */
    public final void searchSeries(final GenresJ category, String query) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authToken = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            listCall = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .searchSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesRatingQuery, page, query,
                            category.getId(), cookie, authToken,
                            "" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            searchLoading = true;
            listCall.enqueue(new Callback<Series>() {
                @Override
                public final void onResponse(Call<Series> call, Response<Series> response) {
                    searchLoading = false;
                    // A non-empty page sets the header to Search Results, records the server total
                    // in the category and in totalCount, and appends the results to both lists. On
                    // page 1 it clears the grid first and closes the keyboard after one second.
                    if (response.body() != null && response.isSuccessful()) {
                        if (response.body().js.data.size() > 0) {
                            categoryName.setText("Search Results");
                            category.setTotalItems(response.body().js.getTotalItems());
                            category.getSeriesChannels().addAll(response.body().js.data);
                            totalCount = response.body().js.totalItems;
                            currentChannelTag = category;
                            if (page == 1) {
                                movieList.clear();
                            }
                            uiHandler.removeCallbacks(null);
                            StringBuilder countBuilder = AppHelpers.newBuilder("( 1/");
                            ViewHelpers.appendListSize(response.body().js.data, countBuilder, " )", countText);
                            movieList.addAll(response.body().js.data);
                            seriesAdapter.notifyDataSetChanged();
                            if (page == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Dialog dialog = keyboardDialog;
                                        if (dialog != null) {
                                            dialog.cancel();
                                        }
                                    }
                                }, 1000L);
                            }
                        } else {
                            // An empty page clears the search box. On page 1 it also closes the
                            // keyboard and reports no results, while an empty later page only
                            // clears the box.
                            searchEdit.setText("");
                            if (page == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Dialog dialog = keyboardDialog;
                                        if (dialog != null) {
                                            dialog.cancel();
                                        }
                                    }
                                }, 1000L);
                                Toast.makeText(FormalSeriesStalker.this, "No Search Results Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public final void onFailure(Call<Series> call, Throwable t) {
                    searchLoading = false;
                    ErrorLogger.logThrowable(t, AppHelpers.newBuilder("onFailure: "), "exception");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the app's locale setting to the incoming context before the activity is attached.
     */
    @Override
    public final void attachBaseContext(Context context) {
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Receives keys from KeyboardDialog. A normal key is appended at the end of the text, and
     * "delete_text" removes the character before the cursor. The cursor then moves to the end.
     * Example: "abc" with the cursor at 2 becomes "ac".
     */
    @Override
    public final void onKey2(String key) {
        try {
            if (!key.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + key);
            } else if (searchEdit.getSelectionStart() > 0) {
                int selectionStart = searchEdit.getSelectionStart();
                String text = searchEdit.getText().toString().substring(0, selectionStart - 1)
                        + searchEdit.getText().toString().substring(selectionStart, searchEdit.getText().toString().length());
                searchEdit.setText(text);
            }
            int length = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyboard "next": when the grid has results, closes the keyboard and focuses the first cell.
     * With an empty grid the keyboard stays open.
     */
    @Override
    public final void onNext() {
        if (movieList.size() > 0) {
            keyboardDialog.cancel();
            simpleGrid.setSelection(0);
            simpleGrid.requestFocus();
        }
    }

    /**
     * homeKeyMonitor is unregistered before the try block, so its release does not depend on the
     * later teardown steps.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
        try {
            // The rest of the teardown shares one try, so a failure skips the steps after it.
            searchDelayHandler.removeCallbacksAndMessages(null);
            loadingHandler.removeCallbacks(loadingRunnable);
            unregisterReceiver(networkReceiver);
            youTubePlayerView.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the portal grid so its favourite and watch later marks are read again from the
     * stores.
     */
    @Override
    public final void onResume() {
        if (seriesAdapter != null) {
            seriesAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public final void onPrevious() {
    }

    /**
     * Keyboard enter, honoured only in portal categories. An empty box ends the search, reloads
     * the category from page 1 and returns focus to the grid after a second. Any text starts a new
     * search from page 1. Fixed and custom categories ignore the key.
     */
    @Override
    public final void onEnter() {
        String text = searchEdit.getText().toString().replaceAll(" ", "%20");
        GenresJ namedCategory = StalkerChannelManager.getNamedSeriesCategory(categoryNames.get(selectedCategory));
        if (!isCustomCategory() && selectedCategory > 3) {
            if (text.isEmpty()) {
                if (namedCategory != null) {
                    isSearching = false;
                    movieList.clear();
                    categoryName.setText(namedCategory.getTitle());
                    namedCategory.setTotalItems(0);
                    namedCategory.getSeriesChannels().clear();
                    page = 1;
                    searchQuery = "";
                    enqueueFetchRequest(namedCategory, 0, 1);
                    searchEdit.setText("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            simpleGrid.setSelection(0);
                            simpleGrid.requestFocus();
                            keyboardDialog.cancel();
                        }
                    }, 1000L);
                }
            } else {
                isSearching = true;
                namedCategory.setTotalItems(0);
                namedCategory.getSeriesChannels().clear();
                page = 1;
                searchQuery = searchEdit.getText().toString();
                searchSeries(namedCategory, searchEdit.getText().toString());
            }
        }
    }

    /**
     * Deletes the selected user-made category in the background. It removes the name from
     * categoryNames, the category's series, its row in customCategoriesStore and its entry in
     * categoryStore. onPostExecute refreshes the list and re-posts fetchItemRunnable for whatever
     * now sits at selectedCategory.
     */
    public final class DeleteCategoryTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            ArrayList<String> savedNames = customCategoriesStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (savedNames.contains(categoryNames.get(selectedCategory))) {
                CustomCategories category = (CustomCategories) customCategoriesStore.findCategories(
                        categoryNames.get(selectedCategory), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryNames.remove(selectedCategory);
                customCategorySeriesStore.deleteSeriesByCategory(String.valueOf(category.getId()));
                ErrorLogger.removeCategory(category, customCategoriesStore);
                categoryStore.deleteCategory(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(fetchItemRunnable, 100L);
            Toast.makeText(FormalSeriesStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Grid adapter for portal categories and search results, reading movieList directly. Each cell
     * shows watch later and favourite marks looked up in the stores, and a new badge while the
     * header reads Newly Added.
     */
    public final class SeriesAdapter extends BaseAdapter {
        @Override
        public final View getView(int position, View view, ViewGroup group) {
            if (view == null) {
                view = ViewHelpers.inflateView(group, R.layout.formal_series_list_layout, group, false);
            }
            ImageView logo = (ImageView) view.findViewById(R.id.movie_logo);
            TextView label = (TextView) view.findViewById(R.id.label);
            TextView date = (TextView) view.findViewById(R.id.pub_date);
            TextView rating = (TextView) view.findViewById(R.id.rating);
            ImageView fav = (ImageView) view.findViewById(R.id.fav_icon);
            ((CircularProgressIndicator) view.findViewById(R.id.movie_progressBar)).setVisibility(View.GONE);
            ImageView newIcon = (ImageView) view.findViewById(R.id.new_icon);
            TextView percentage = (TextView) view.findViewById(R.id.movie_percentage);
            try {
                SeriesDatum datum = movieList.get(position);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                if (watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(datum.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                if (categoryName.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                if (favouriteStore.containsSeries(datum.getId(), PortalUtils.cachedVersion)) {
                    fav.setVisibility(View.VISIBLE);
                } else {
                    fav.setVisibility(View.INVISIBLE);
                }
                label.setText(datum.getName());
                rating.setText(datum.getRatingImdb());
                // The text "null" as the added value shows a fixed placeholder label instead of a
                // computed date.
                if (datum.getAdded().equals("null")) {
                    date.setText("January 1970");
                } else {
                    // getFormattedPublishDate can run up to five times per cell with the same
                    // input. Only the four relative labels are shown, and any other result hides
                    // the date.
                    if (getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Today")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Yesterday")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Last Week")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Last Month")) {
                        date.setText(getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())));
                        date.setVisibility(View.VISIBLE);
                    } else {
                        date.setVisibility(View.GONE);
                    }
                }
                try {
                    // Posters load through Glide with the same placeholder while loading and on
                    // error. SeriesThumbnailListener is given the label view.
                    Glide.with(FormalSeriesStalker.this)
                            .load(datum.getScreenshotUri())
                            .placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .listener(new SeriesThumbnailListener(label))
                            .into(logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public final int getCount() {
            return movieList.size();
        }

        @Override
        public final Object getItem(int position) {
            return movieList.get(position);
        }

        /**
         * Positions double as ids, so ids change whenever movieList is refilled.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }
    }

    /**
     * Grid adapter for the local lists: favourites, history, watch later and custom categories.
     * Every instance in this file is built on movieList, so refilling that list and notifying
     * updates the grid. Unlike SeriesAdapter it shows no new badge.
     */
    public final class MovieAdapter extends BaseAdapter {
        public ArrayList<SeriesDatum> items;

        public MovieAdapter(ArrayList<SeriesDatum> list) {
            items = list;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.size();
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup group) {
            if (view == null) {
                view = LayoutInflater.from(FormalSeriesStalker.this)
                        .inflate(R.layout.formal_series_list_layout, group, false);
            }
            ImageView logo = (ImageView) view.findViewById(R.id.movie_logo);
            TextView label = (TextView) view.findViewById(R.id.label);
            TextView date = (TextView) view.findViewById(R.id.pub_date);
            TextView rating = (TextView) view.findViewById(R.id.rating);
            ImageView fav = (ImageView) view.findViewById(R.id.fav_icon);
            CircularProgressIndicator indicator = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar);
            TextView percentage = (TextView) view.findViewById(R.id.movie_percentage);
            try {
                SeriesDatum datum = items.get(position);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                if (watchlaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(datum.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                if (favouriteStore.containsSeries(datum.getId(), PortalUtils.cachedVersion)) {
                    fav.setVisibility(View.VISIBLE);
                } else {
                    fav.setVisibility(View.INVISIBLE);
                }
                label.setText(datum.getName());
                rating.setText(datum.getRatingImdb());
                if (datum.getAdded().equals("null")) {
                    date.setText("January 1970");
                } else {
                    if (getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Today")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Yesterday")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Last Week")
                            || getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())).equals("Last Month")) {
                        date.setText(getFormattedPublishDate(FormalSeriesStalker.this, utils.getPublishDate(datum.getAdded())));
                        date.setVisibility(View.VISIBLE);
                    } else {
                        date.setVisibility(View.GONE);
                    }
                }
                try {
                    // Posters load through Glide with a placeholder for loading and errors.
                    // BitmapLoadCallback is given the label view.
                    Glide.with(FormalSeriesStalker.this)
                            .load(datum.getScreenshotUri())
                            .placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .listener(new BitmapLoadCallback(label))
                            .into(logo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * One queued page request for enqueueFetchRequest, which sends the portal its pageSize field
     * as the page number.
     */
    public final class SeriesPageRequest {
        public GenresJ category;
        public int page;
        public int pageSize;

        public SeriesPageRequest(GenresJ category, int page, int pageSize) {
            this.category = category;
            this.page = page;
            this.pageSize = pageSize;
        }

        /**
         * Two requests are equal when both categories are null, whatever their numbers, or when
         * their category ids match ignoring case and both numbers match. Example: two requests for
         * the same id with (1, 2) are equal, while (0, 1) and (1, 2) are not.
         */
        @Override
        public final boolean equals(Object other) {
            if (other instanceof SeriesPageRequest) {
                SeriesPageRequest request = (SeriesPageRequest) other;
                GenresJ otherCategory = request.category;
                if (otherCategory == null && category == null) {
                    return true;
                }
                if (otherCategory != null && category != null && otherCategory.getId().equalsIgnoreCase(category.getId())
                        && request.page == page && request.pageSize == pageSize) {
                    return true;
                }
            }
            return false;
        }
    }
}
