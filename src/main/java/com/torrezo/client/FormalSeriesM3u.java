/*
 * Runs a remote-driven screen for browsing portal series. It has a category sidebar, a grid of
 * series, and a details panel with seasons, favourite and watch-later actions and an optional
 * trailer. Retrofit callbacks bring in all series, the category list, per-category series and
 * series details. These land in shared lists such as allSeries, recentSeries, currentList and
 * filteredList, and the grid adapter reads currentList by reference. Sidebar and grid selections
 * are debounced by the self-reposting runnables categoryCheck and selectionCheck, so loading
 * starts only after focus rests about half a second. Local stores for favourites, history, watch
 * later, custom categories and playback progress are read on every cell bind, so callers change a
 * store and then notify the adapter.
 */
package com.torrezo.client;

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
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.category.CategoryAdapter;
import app.api.ApiService;
import app.api.OnAirApi;
import androidx.appcompat.app.AppCompatActivity;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.settings.PortalUtils;
import app.settings.LocaleHelper;
import app.db.CategoryDatabase;
import app.db.RecentPlaybackStore;
import app.db.SeriesCategoryDb;
import app.listeners.DismissDialogClickListener2;
import app.listeners.FormalSeriesDismissClickListener;
import app.listeners.M3uExitHandler;
import app.listeners.NetworkDialogOkClickListener;
import app.listeners.M3uWifiClickListener;
import app.listeners.RefreshM3uTask;
import app.listeners.TmdbDetailsCallback4;
import app.listeners.SeriesInfoCallback4;
import app.listeners.SeriesListCallback;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.keyboard.KeyboardDialog;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.ui.DetailsFragment;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.DateFormat;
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
 * Implements KeyboardDialog.KeyboardListener because the search field suppresses the system
 * keyboard and opens a KeyboardDialog instead. The dialog's typed text, next and enter actions
 * arrive through onKey2, onNext and onEnter further down.
 */
public class FormalSeriesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {

    /**
     * Static, so static helpers such as toggleFavourite can relabel these buttons without an
     * instance reference. Each onCreate overwrites them, so they always hold the views of the most
     * recently created screen.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton;
    public ImageView contentSampleImage;
    /**
     * Pending TMDB request started by fetchTvList. It is kept so selectionCheck can cancel it
     * before asking for a newer series' details.
     */
    public Call<String> tvCall;
    public ImageView titleLogo;
    public TextView categoryName, channelsCount, movieName, durationText, genresText, description, year, age,
            tagLine, imgRating;
    public WatchLaterDatabase watchLaterStore;
    public VodHistoryDb historyStore;
    /**
     * Set at the start of onCreate and cleared by RecentSeriesTask.onPostExecute. While it is true
     * and allSeries is still empty, the Newly Added and All entries show a spinner instead of a
     * list.
     */
    public boolean newlyAddedLoading;
    public TextView loadingText;
    public ProgressBar loadingProgressBar;
    public RelativeLayout topLayout;
    public KeyboardDialog searchDialog;
    public ImageView tmdbIcon;
    public ListView categoryList;
    public GridView channelGrid;
    public LinearLayout ratingYearAgeLayout;
    public ImageView arrowUp;
    public DetailsFragment detailsFragment;
    public LinearLayout topStrip;
    public Handler delayHandler;
    public RelativeLayout categoryCounterLayout;
    /**
     * Timeout task posted on delayHandler in onCreate. loadSeriesCategory removes it when the
     * first category reply arrives, and onDestroy removes it too, so it runs only if neither
     * happens within PortalUtils.loadingTimeout.
     */
    public RefreshM3uTask timeoutRunnable;
    public TextView categoryCount;
    public Dialog networkDialog;
    public SeriesAdapter seriesAdapter;
    public RecentPlaybackStore progressStore;
    /**
     * Uptime in milliseconds of the latest grid selection. selectionCheck compares against it to
     * wait until the selection has rested for more than 500 ms.
     */
    public long lastSelectionTime;
    /**
     * False while a selectionCheck poll is pending. Once details are requested it becomes true,
     * and an early poll then stops reposting itself.
     */
    public boolean detailsShown;
    public CategoryAdapter categoryAdapter;
    public SeriesCategoryDb categoryStore;
    public FavSeriesDatabase favouriteStore;
    public CustomCategoriesDbHelper customCategoryStore;
    public CustomCategorySeriesDbHelper customChannelStore;
    public HorizontalScrollView horScrollView;
    /**
     * Guards against the sidebar's automatic first onItemSelected call. Only selections after the
     * first one schedule categoryCheck.
     */
    public boolean firstSelectionDone;
    /**
     * Counterpart of detailsShown for the sidebar. It is false while a categoryCheck poll is
     * pending and true once a category has been loaded.
     */
    public boolean sampleShown;
    public long lastCategoryTime;
    public EditText searchEdit;
    /**
     * Series the details panel, selectionCheck and the watch-later button act on. It is null when
     * the shown list is empty or still loading.
     */
    public SeriesChannels selectedSeries;
    /**
     * Portal category most recently requested. A loadSeriesCategory reply for any other category
     * id is treated as stale.
     */
    public SeriesCategory selectedCategory;
    /**
     * In-flight per-category request, cancelled by categoryCheck before a new portal category is
     * requested.
     */
    public Call<String> categoryCall;
    public RelativeLayout trailerLayout, infoLayout;
    public YouTubePlayerView trailerPlayerView;
    public YouTubePlayer trailerPlayer;
    public LinearLayout detailLayout, moviesLayout;
    public RelativeLayout loadingLayout;
    public HomeKeyMonitor homeKeyMonitor;
    public ImageView movieBackdrop, sampleImage;
    /**
     * In-flight series-info request started by loadSeriesInfo, cancelled by selectionCheck when a
     * newer series is chosen.
     */
    public Call<String> seriesInfoCall;
    /**
     * Grid position used by the play, favourite, F10 and watch-later actions. The sidebar resets
     * it to 0 and the grid sets it on each selection.
     */
    public int selectedIndex = 0;
    /**
     * Left margin in pixels given to infoLayout while the sidebar has focus. onCreate replaces
     * this default with 400, 600 or 620 depending on screen density.
     */
    public int sidebarMargin = 620;
    /**
     * The adapter keeps this exact list object, so every load clears and refills it in place and
     * then notifies the adapter. Assigning a new list here would leave the grid showing the old
     * one.
     */
    public ArrayList<SeriesChannels> currentList = new ArrayList<>();
    public Utils dateUtils = new Utils();
    /**
     * Index into categoryNames. buildCategories puts five fixed entries at 0 to 4, so 5 is the
     * first portal or custom category, and every index from 5 up is loaded by its name.
     */
    public int categoryIndex = 5;
    /**
     * Sent to the seasons screen under the "seasons" extra when the play button is pressed.
     */
    public String seasonsInfo = "";
    /**
     * Debounced category loader. Each run either loads the entry at categoryIndex or, while a move
     * is still pending, reposts itself 100 ms later. Example: sidebar moved at t=0, polls at 100
     * to 500 fail the strict "> 500" test, and the poll at about 600 loads. Another move at t=300
     * pushes the load to about 900.
     */
    public Runnable categoryCheck = new Runnable() {
        @Override
        public void run() {
            // Loads only after more than 500 ms without a sidebar move. Rapid scrolling through
            // the list therefore starts no requests.
            if (SystemClock.uptimeMillis() - lastCategoryTime > 500) {
                sampleShown = true;
                sampleImage.setVisibility(View.GONE);
                // Sets the header from the list. Indexes 0 and 4 overwrite it with their fixed
                // titles below.
                categoryName.setText(categoryNames.get(categoryIndex));

                // Newly Added shows recentSeries, which RecentSeriesTask fills from allSeries.
                if (categoryIndex == 0) {
                    categoryName.setText("Newly Added");
                    // The full series list has not arrived and RecentSeriesTask has not finished,
                    // so the grid is emptied and the loading indicator is shown instead.
                    if (allSeries.size() == 0 && newlyAddedLoading) {
                        currentList.clear();
                        filteredList.clear();
                        seriesAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp =
                                (RelativeLayout.LayoutParams) loadingProgressBar.getLayoutParams();
                        // Moves the spinner and its text right by 300 dp so they sit beside the
                        // sidebar. With density 1.5 that is 450 px.
                        lp.leftMargin = (int) (displayMetrics.density * 300f);
                        loadingProgressBar.setLayoutParams(lp);
                        loadingText.setPadding((int) (displayMetrics.density * 300f), 0, 0, 0);
                        // The posted selectionCheck finds no series. It only marks details as
                        // shown and hides the placeholder, and loads nothing.
                        selectedSeries = null;
                        new Handler().postDelayed(selectionCheck, 100);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        channelGrid.setVisibility(View.VISIBLE);
                        currentList.clear();
                        filteredList.clear();
                        // Both lists get the same items. currentList is what the grid shows, and
                        // filteredList is the unfiltered source that onEnter searches.
                        currentList.addAll(recentSeries);
                        filteredList.addAll(recentSeries);
                        StringBuilder builder = AppHelpers.newBuilder("( 1 / ");
                        ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                        seriesAdapter.notifyDataSetChanged();
                        // An empty recentSeries leaves selectedSeries as it was and posts no
                        // selectionCheck.
                        if (currentList.size() > 0) {
                            selectedSeries = currentList.get(0);
                            new Handler().postDelayed(selectionCheck, 100);
                        }
                    }

                } else if (categoryIndex == 4) {
                    categoryName.setText("All");
                    if (allSeries.size() == 0 && newlyAddedLoading) {
                        currentList.clear();
                        filteredList.clear();
                        seriesAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp =
                                (RelativeLayout.LayoutParams) loadingProgressBar.getLayoutParams();
                        lp.leftMargin = (int) (displayMetrics.density * 300f);
                        loadingProgressBar.setLayoutParams(lp);
                        loadingText.setPadding((int) (displayMetrics.density * 300f), 0, 0, 0);
                        selectedSeries = null;
                        new Handler().postDelayed(selectionCheck, 100);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        currentList.clear();
                        filteredList.clear();
                        currentList.addAll(allSeries);
                        filteredList.addAll(allSeries);
                        StringBuilder builder = AppHelpers.newBuilder("( 1 / ");
                        ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                        seriesAdapter.notifyDataSetChanged();
                        if (currentList.size() > 0) {
                            selectedSeries = currentList.get(0);
                            new Handler().postDelayed(selectionCheck, 100);
                        }
                        channelGrid.setVisibility(View.VISIBLE);
                    }

                } else if (categoryIndex == 3) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    currentList.clear();
                    currentList.addAll(watchLaterStore.getAll(PortalUtils.portalUserId));
                    channelGrid.setVisibility(View.VISIBLE);
                    categoryName.setText("Watch Later");
                    StringBuilder builder = AppHelpers.newBuilder("( 1 /");
                    ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                    if (currentList.size() > 0) {
                        selectedSeries = currentList.get(0);
                    } else selectedSeries = null;
                    // Posted even when the list is empty. With selectedSeries null the check only
                    // resets the pending state.
                    new Handler().postDelayed(selectionCheck, 100);
                    seriesAdapter.notifyDataSetChanged();
                } else if (categoryIndex == 2) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.VISIBLE);
                    currentList.clear();
                    currentList.addAll(historyStore.getAll(PortalUtils.portalUserId));
                    // Reversed, so the grid shows the store's last-returned entry first.
                    Collections.reverse(currentList);
                    categoryName.setText("History");
                    channelGrid.setVisibility(View.VISIBLE);
                    StringBuilder builder = AppHelpers.newBuilder("( 1 /");
                    ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                    if (currentList.size() > 0) {
                        selectedSeries = currentList.get(0);
                    } else selectedSeries = null;
                    new Handler().postDelayed(selectionCheck, 100);
                    seriesAdapter.notifyDataSetChanged();
                } else if (categoryIndex == 1) {
                    loadingText.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    currentList.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    currentList.addAll(favouriteStore.getAll(PortalUtils.portalUserId));
                    categoryName.setText("Favorite");
                    StringBuilder builder = AppHelpers.newBuilder("( 1 /");
                    ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                    channelGrid.setVisibility(View.VISIBLE);
                    if (currentList.size() > 0) {
                        selectedSeries = currentList.get(0);
                    } else selectedSeries = null;
                    new Handler().postDelayed(selectionCheck, 100);
                    seriesAdapter.notifyDataSetChanged();
                } else { //load custom ones
                    if (customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId)
                            .contains(categoryNames.get(categoryIndex))) {
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        searchEdit.setVisibility(View.GONE);
                        currentList.clear();
                        // Takes the first record matching this name. Its numeric id is the key
                        // customChannelStore uses to return the category's series.
                        CustomCategories category = (CustomCategories) customCategoryStore.getCategories(
                                categoryNames.get(categoryIndex), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                        String id = String.valueOf(category.getId());
                        currentList.addAll(customChannelStore.getSeries(PortalUtils.portalUserId, id, PortalUtils.portalType));
                        channelGrid.setVisibility(View.VISIBLE);
                        StringBuilder builder = AppHelpers.newBuilder("( 1 /");
                        ViewHelpers.appendListSize(currentList, builder, " )", channelsCount);
                        if (currentList.size() > 0) {
                            selectedSeries = currentList.get(0);
                        } else selectedSeries = null;
                        new Handler().postDelayed(selectionCheck, 100);
                        if (seriesAdapter == null) {
                            seriesAdapter = new SeriesAdapter(FormalSeriesM3u.this, currentList);
                            channelGrid.setAdapter(seriesAdapter);
                        } else seriesAdapter.notifyDataSetChanged();
                    } else {
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        // This local variable shadows the field of the same name. The next
                        // assignment copies it to the field, so loadSeriesCategory can tell a
                        // current reply from a stale one.
                        SeriesCategory selectedCategory = M3uChannelManager.getNamedSeriesCategory(categoryNames.get(categoryIndex));
                        if (selectedCategory != null) {
                            currentList.clear();
                            FormalSeriesM3u.this.selectedCategory = selectedCategory;
                            // Cancels the previous portal request so its reply does not land in
                            // the freshly cleared list.
                            if (categoryCall != null)
                                categoryCall.cancel();
                            loadSeriesCategory(selectedCategory);
                        }
                    }

                }
            } else if (!sampleShown) {
                // Reposts only while a sidebar move is pending. A check posted by
                // DeleteCategoryTask or RecentSeriesTask within 500 ms of a completed load does
                // nothing and stops.
                new Handler().postDelayed(categoryCheck, 100);
            }
        }
    };
    /**
     * Unfiltered copy of the loaded Newly Added, All or portal category. onEnter filters from it,
     * so each search starts from the whole category rather than the previous results.
     */
    public ArrayList<SeriesChannels> filteredList = new ArrayList<>();
    /**
     * Debounced details loader for the grid, using the same rest test as categoryCheck. Example:
     * selection at t=0, first poll at 300 (posted by onItemSelected), then 400 and 500 fail the
     * strict "> 500" test, and 600 requests the details.
     */
    public Runnable selectionCheck = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - lastSelectionTime > 500) {
                    detailsShown = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        // Cancels the earlier series' requests before starting new ones for
                        // selectedSeries.
                        if (seriesInfoCall != null) seriesInfoCall.cancel();
                        if (tvCall != null) tvCall.cancel();
                        loadSeriesInfo(FormalSeriesM3u.this, selectedSeries);
                    }
                } else if (!detailsShown) {
                    new Handler().postDelayed(selectionCheck, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public int searchDelay = 1000;
    /**
     * YouTube video id that volumeRunnable loads. This class never assigns it a value other than
     * empty.
     */
    public String trailerKey = "";
    public int trailerDelay = 5000;
    public String seriesInfoJson = "";
    /**
     * Handler on which volumeRunnable is posted. pauseTrailer removes any pending post from it.
     */
    public Handler trailerHandler = new Handler();
    /**
     * Starts the trailer. Its body goes through runOnUiThread, so it can be posted from any
     * thread.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            FormalSeriesM3u.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Plays only when the trailer setting equals the "enable" string and the
                    // YouTube player has reported ready. Otherwise the info layout stays in place.
                    if (SettingsStore.getTrailerSetting(FormalSeriesM3u.this.getApplicationContext())
                            .equals(FormalSeriesM3u.this.getString(R.string.enable))) {
                        if (trailerPlayer != null) {
                            trailerPlayerView.setVisibility(View.VISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.INVISIBLE);
                            // Starts the video at 0.0 seconds, then sets the volume to 100 or 0
                            // from the trailer-sound setting.
                            trailerPlayer.loadVideo(FormalSeriesM3u.this.trailerKey, 0.0f);
                            if (SettingsStore.getTrailerSound(FormalSeriesM3u.this.getApplicationContext())
                                    .equals(FormalSeriesM3u.this.getString(R.string.on))) {
                                FormalSeriesM3u.this.trailerPlayer.setVolume(100);
                            } else {
                                FormalSeriesM3u.this.trailerPlayer.setVolume(0);
                            }
                        }
                    }
                }
            });
        }
    };
    public String searchText = "";
    /**
     * Every series returned by the portal. The All entry reads it on the main thread, and
     * RecentSeriesTask reads it on a background thread.
     */
    public Vector<SeriesChannels> allSeries = new Vector<>();
    /**
     * Set by a grid long press and cleared 700 ms later. onItemClick ignores clicks while it is
     * set.
     */
    public boolean itemLongPressed = false;
    /**
     * Series labelled Today, Yesterday or Last Week, gathered by RecentSeriesTask. It is only
     * appended to, never cleared, in this class.
     */
    public Vector<SeriesChannels> recentSeries = new Vector<>();
    /**
     * Filled in onCreate from the default display. Its density converts the dp offsets used for
     * the spinner and dialogs into pixels.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Handler whose callbacks and messages are all dropped when the search field loses focus and
     * in onDestroy.
     */
    public Handler searchHandler = new Handler();

    /**
     * Receives the wifi and connectivity broadcasts registered at the end of onCreate.
     */
    public BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks connectivity twice: a connection closes the network dialog, and no connection
            // opens it. showNetworkDialog does not stack a second dialog while one is showing.
            if (isNetworkConnected(FormalSeriesM3u.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

            if (!isNetworkConnected(FormalSeriesM3u.this)) {
                showNetworkDialog();
            }
        }
    };
    /**
     * Working list for buildCategories, holding newly seen categories whose name contains "adult".
     * They are appended after the other new categories.
     */
    public ArrayList<String> adultCategories = new ArrayList<>();
    /**
     * Sidebar entries: the five fixed entries at 0 to 4, then stored portal categories.
     * categoryIndex indexes into this list.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Working list for buildCategories, holding stored categories missing from the portal that are
     * kept because they appear in the "seriesptable" category table. They are left out of
     * categoryNames.
     */
    public ArrayList<String> cachedCategories = new ArrayList<>();

    /**
     * Colours a progress ring by watched percentage: 0 or less uses the default track colour, 1 to
     * 30 red, 31 to 70 yellow, and anything above 70 green. Example: 45 gets the yellow track and
     * light-yellow indicator. Colour lookup failures are only logged.
     */
    public static void setProgressColor(FormalSeriesM3u m3u, CircularProgressIndicator circularProgressIndicator, int progress) {
        try {
            if (progress <= 0) {
                circularProgressIndicator.setTrackColor(ContextCompat.getColor(m3u, R.color.colorPercentageDefaultTrack));
                circularProgressIndicator.setIndicatorColor(ContextCompat.getColor(m3u, R.color.colorPercentageDefaultTrack));
            } else if (progress > 0 && progress <= 30) {
                circularProgressIndicator.setTrackColor(ContextCompat.getColor(m3u, R.color.colorPercentageRed));
                circularProgressIndicator.setIndicatorColor(ContextCompat.getColor(m3u, R.color.colorPercentageRedLight));
            } else if (progress > 30 && progress <= 70) {
                circularProgressIndicator.setTrackColor(ContextCompat.getColor(m3u, R.color.colorPercentageYellow));
                circularProgressIndicator.setIndicatorColor(ContextCompat.getColor(m3u, R.color.colorPercentageYellowLight));
            } else {
                circularProgressIndicator.setTrackColor(ContextCompat.getColor(m3u, R.color.colorPercentageGreen));
                circularProgressIndicator.setIndicatorColor(ContextCompat.getColor(m3u, R.color.colorPercentageGreenLight));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * In a user-made category, the F10 key and the favourite button delete the series from that
     * category instead of toggling its favourite state. Failures are logged, not shown.
     */
    public static void toggleFavourite(FormalSeriesM3u m3u, int position) {
        try {
            if (m3u.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId)
                    .contains(m3u.categoryNames.get(m3u.categoryIndex))) {
                // The id comes from the given position, but the removal below removes the
                // selectedSeries object. These match when a grid selection has set both.
                String seriesId = String.valueOf(m3u.currentList.get(position).getSeriesId());
                String message;
                // deleteSeries returns the number of affected rows. Zero leaves the list unchanged
                // and shows "Channel Not Deleted....".
                if (m3u.customChannelStore.deleteSeries(seriesId).intValue() > 0) {
                    m3u.currentList.remove(m3u.selectedSeries);
                    message = "Channel Deleted....";
                } else {
                    message = "Channel Not Deleted....";
                }
                Toast.makeText(m3u, message, Toast.LENGTH_SHORT).show();
                m3u.seriesAdapter.notifyDataSetChanged();
                m3u.channelGrid.invalidate();
            } else {
                try {
                    // Favourite state is keyed by the series id as a string plus the portal user
                    // id, so each portal user has their own favourites.
                    if (!m3u.favouriteStore.isFavourite(String.valueOf(m3u.currentList.get(position).getSeriesId()), PortalUtils.portalUserId)) {
                        m3u.favouriteStore.add(m3u.currentList.get(position), PortalUtils.portalUserId);
                        Toast.makeText(m3u, "Added To Favourite", Toast.LENGTH_SHORT).show();
                        favouriteButton.setText(m3u.getString(R.string.remove_fav));
                    } else {
                        m3u.favouriteStore.remove(m3u.currentList.get(position), PortalUtils.portalUserId);
                        Toast.makeText(m3u, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        favouriteButton.setText(m3u.getString(R.string.add_to_my_collection));
                        // Only in the Favorite entry does removing a favourite also drop it from
                        // the grid. Elsewhere the series stays and only its heart icon changes on
                        // rebind.
                        if (m3u.categoryIndex == 1) {
                            m3u.currentList.remove(position);
                        }
                    }
                    m3u.seriesAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blanks the title, tagline, description, genres, duration, rating and year, clears the logo
     * and backdrop images, and hides the rating row and logo. A previous series' details are then
     * not left visible while the next ones load.
     */
    public static void clearDetails(FormalSeriesM3u m3u) {
        m3u.movieName.setText("");
        m3u.tagLine.setText("");
        m3u.description.setText("");
        m3u.genresText.setText("");
        m3u.durationText.setText("");
        m3u.imgRating.setText("");
        m3u.year.setText("");

        m3u.titleLogo.setImageDrawable(null);
        m3u.movieBackdrop.setImageDrawable(null);
        m3u.description.setVisibility(View.INVISIBLE);
        m3u.tagLine.setVisibility(View.INVISIBLE);
        m3u.imgRating.setVisibility(View.INVISIBLE);
        m3u.tmdbIcon.setVisibility(View.INVISIBLE);
        m3u.ratingYearAgeLayout.setVisibility(View.INVISIBLE);
        m3u.titleLogo.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests one portal category's series and fills currentList from the reply.
     */
    public void loadSeriesCategory(SeriesCategory seriesCategory) {
        // The first category reply ends the startup overlay. It removes the pending timeout and
        // reveals the arrow, top strip and category counter.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            try {
                delayHandler.removeCallbacks(timeoutRunnable);
                loadingLayout.setVisibility(View.GONE);
                PortalUtils.hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
            arrowUp.setVisibility(View.VISIBLE);
            topStrip.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }
        categoryCall = PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .fetchSeriesByCategory(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_series", seriesCategory.getCatId());
        categoryCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Cleared before the stale check, so even a discarded reply empties the search
                    // source.
                    filteredList.clear();
                    // A reply for a category the user has since left triggers a fresh request for
                    // the current one. Example: category 12 is asked for, the user moves to 15,
                    // and when 12's reply arrives, 15 is requested again.
                    if (!seriesCategory.getCatId().equalsIgnoreCase(selectedCategory.getCatId())) {
                        loadSeriesCategory(selectedCategory);
                        return;
                    }
                    // The fixed entries and user-made categories show their own lists, and a late
                    // portal reply must not overwrite them.
                    if (categoryIndex < 5 || customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId)
                            .contains(categoryNames.get(categoryIndex))) {
                        return;
                    }
                    channelGrid.setVisibility(View.VISIBLE);
                    // Gson parses the body as a list of SeriesChannels and appends it to
                    // currentList, which categoryCheck cleared before the request.
                    currentList.addAll((Collection) new Gson().fromJson(response.body(),
                            new TypeToken<ArrayList<SeriesChannels>>() {
                            }.getType()));
                    filteredList.addAll(currentList);
                    // An empty reply makes get(0) throw. The catch below logs it, and the grid
                    // stays visible with no selection.
                    selectedSeries = currentList.get(0);
                    new Handler().postDelayed(selectionCheck, 100);
                    channelsCount.setText("( 1 / " + currentList.size() + " )");
                    if (seriesAdapter == null) {
                        seriesAdapter = new SeriesAdapter(FormalSeriesM3u.this, currentList);
                        channelGrid.setAdapter(seriesAdapter);
                    } else {
                        seriesAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable th) {
                // Failures, including calls cancelled by categoryCheck, are only logged.
                Log.e("error", String.valueOf(th.getMessage()));
            }
        });
    }

    /**
     * Builds the screen: it starts the all-series request, sizes the layout for the display
     * density, wires the sidebar, grid, search and button listeners, requests the category list
     * when online, and registers the network and home-key monitors.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        boolean networkAvailable = true;
        try {
            newlyAddedLoading = true;
            // Starts downloading every series before the layout is even set.
            // SeriesChannelsCallback receives the reply.
            PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .fetchAllSeries(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new SeriesChannelsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.formal_movies_layout);

        float density = getResources().getDisplayMetrics().density;
        // Converts the density scale into dpi so it can be matched against the DisplayMetrics
        // constants. Example: scale 2.0 gives 320, which equals DENSITY_XHIGH, so the sidebar
        // margin becomes 600.
        int densityDpi = (int) (density * 160f);

        if (densityDpi == DisplayMetrics.DENSITY_TV) {
            sidebarMargin = 400;
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            sidebarMargin = 600;
        } else {
            sidebarMargin = 620;
        }
        tmdbIcon = findViewById(R.id.tmdb_icon);
        ratingYearAgeLayout = findViewById(R.id.rating_length_year_age_layout);

        loadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView gifImageView = (ImageView) findViewById(R.id.onair_loading_gif);
        topLayout = findViewById(R.id.top_relative_layout);
        ProgressBar progressBar = findViewById(R.id.main_loading);
        // The overlay stays until loadSeriesCategory removes it or the RefreshM3uTask timeout runs
        // after PortalUtils.loadingTimeout.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.startLoadingAnimation(this);

        try {
            delayHandler = new Handler();
            // Keeps a reference to the timeout task so loadSeriesCategory and onDestroy can remove
            // it.
            delayHandler.postDelayed(timeoutRunnable = new RefreshM3uTask(this), PortalUtils.loadingTimeout);
        } catch (Exception e) {
            e.getMessage();
        }
        customCategoryStore = new CustomCategoriesDbHelper(this);
        this.customChannelStore = new CustomCategorySeriesDbHelper(this);
        watchLaterStore = new WatchLaterDatabase(this);
        historyStore = new VodHistoryDb(this);

        // Must run before any handler uses displayMetrics.density. Until then the field's density
        // is zero.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        loadingProgressBar = findViewById(R.id.loading_progressbar);
        loadingText = findViewById(R.id.loading_text);
        channelsCount = findViewById(R.id.channels_count);
        horScrollView = findViewById(R.id.hor_scroll_view);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        searchEdit = findViewById(R.id.searchedit);
        // Stops the system keyboard from opening on focus. Text entry goes through the
        // KeyboardDialog opened on click.
        searchEdit.setShowSoftInputOnFocus(false);

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and reused. Registering this activity as its listener
                // routes its keys to onKey2, onNext and onEnter.
                if (searchDialog == null) {
                    searchDialog = new KeyboardDialog(FormalSeriesM3u.this);
                    searchDialog.listener = FormalSeriesM3u.this;
                }
                if (!searchDialog.isShowing()) {
                    searchDialog.show();

                    View rootView = searchDialog.keyboardRootRow;
                    if (rootView != null) {
                        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                        float density = getResources().getDisplayMetrics().density;
                        PortalUtils.prepareKeyboard(FormalSeriesM3u.this);
                        // Makes the keyboard row 840 dp wide. With density 1.5 that is 1260 px.
                        layoutParams.width = (int) (density * 840);
                    }

                    ImageView qrIV = searchDialog.qrCodeImage;
                    if (qrIV != null) {
                        qrIV.setVisibility(View.VISIBLE);
                        try {
                            // Draws a 150 x 150 px QR code of remoteBaseUrl followed by landingUrl
                            // in the dialog. A generation failure leaves the image empty and is
                            // only logged.
                            Bitmap bitmapQR = PortalUtils.generateQrCode(PortalUtils.remoteBaseUrl + PortalUtils.landingUrl, 150, 150);
                            searchDialog.qrCodeImage.setImageBitmap(bitmapQR);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The media next and previous keys move the caret one position right or left, and
                // stop at either end of the text.
                if (i == KeyEvent.KEYCODE_MEDIA_NEXT && keyEvent.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getSelectionStart() < ErrorLogger.getTextLength(searchEdit)) {
                    AppHelpers.moveCursor(searchEdit, 1);
                }
                if (i == KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyEvent.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getSelectionStart() > 0) {
                    EditText editText = searchEdit;
                    editText.setSelection(editText.getSelectionStart() - 1);
                }
                // Only a key-down BACK or DPAD_DOWN is consumed, and it moves focus to the grid.
                // Every other key continues to the field's default handling.
                if ((i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) && (i != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN)) {
                    return false;
                }
                channelGrid.requestFocus();
                return true;
            }
        });
        durationText = findViewById(R.id.duration_txt);
        contentSampleImage = findViewById(R.id.content_sample_img);
        favouriteStore = new FavSeriesDatabase(FormalSeriesM3u.this);
        progressStore = new RecentPlaybackStore(FormalSeriesM3u.this);
        categoryList = (ListView) findViewById(R.id.cat_list);
        playButton = (AppCompatButton) findViewById(R.id.play_button);
        favouriteButton = (AppCompatButton) findViewById(R.id.favourite_button);
        watchLaterButton = (AppCompatButton) findViewById(R.id.watch_later_button);
        AppCompatButton downloadButton = (AppCompatButton) findViewById(R.id.download_button);
        // Series are not downloadable from this screen, so the shared layout's download button is
        // hidden.
        downloadButton.setVisibility(View.GONE);

        detailLayout = findViewById(R.id.detail_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        topStrip = findViewById(R.id.top_strip);
        channelGrid = findViewById(R.id.chan_list);

        arrowUp = findViewById(R.id.arrow_up);
        categoryCounterLayout = findViewById(R.id.cat_counter_layout);
        categoryCount = findViewById(R.id.category_count);
        categoryName = findViewById(R.id.cat_name);
        description = findViewById(R.id.description);
        movieName = findViewById(R.id.movieName);
        genresText = findViewById(R.id.genres_txt);
        year = findViewById(R.id.year);
        age = findViewById(R.id.age);

        tagLine = findViewById(R.id.tag_line);
        imgRating = findViewById(R.id.img_rating);
        ProgressBar watchedProgress = findViewById(R.id.watched_progress);
        titleLogo = findViewById(R.id.title_logo);
        movieBackdrop = findViewById(R.id.movie_backdrop);

        trailerPlayerView = findViewById(R.id.youtube_player_view);
        trailerLayout = findViewById(R.id.trailer_layot);
        infoLayout = findViewById(R.id.info_layout);

        ImageView durationIcon = findViewById(R.id.duration_icon);
        ImageView genresIcon = findViewById(R.id.genres_icon);

        // In this layout the play button opens the seasons list, so it gets the seasons label and
        // icon.
        playButton.setText(getString(R.string.seasons));

        Drawable icon1 = ContextCompat.getDrawable(this, R.drawable.seasons_button_icon_selector);
        playButton.setCompoundDrawablesWithIntrinsicBounds(icon1, null, null, null);

        // The adapter is bound to currentList itself. Later loads only refill that list and call
        // notifyDataSetChanged.
        seriesAdapter = new SeriesAdapter(FormalSeriesM3u.this, currentList);
        channelGrid.setAdapter(seriesAdapter);

        // Long-pressing any sidebar entry runs DeleteCategoryTask. The task acts on categoryIndex,
        // the selected entry, and deletes only if that entry is a user-made category.
        categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                new DeleteCategoryTask().execute();
                return false;
            }
        });
        // Runs on every sidebar move. It resets the grid, details and trailer at once but defers
        // the actual load to categoryCheck.
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    // The up arrow is hidden on the first entry and shown again at position 11.
                    // Other positions leave it as it was.
                    if (i == 0) {
                        arrowUp.setVisibility(View.INVISIBLE);
                    } else if (i == 11) {
                        arrowUp.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = 0;
                    // One-based counter. Example: position 6 of 20 entries shows "( 7/20 )".
                    categoryCount.setText("( " + (i + 1) + "/" + categoryNames.size() + " )");
                    if (currentList.size() > 0) {
                        currentList.clear();
                        if (seriesAdapter != null)
                            seriesAdapter.notifyDataSetChanged();
                    }
                    // The grid stays hidden until categoryCheck or a category reply shows it
                    // again.
                    channelGrid.setVisibility(View.GONE);
                    pauseTrailer(FormalSeriesM3u.this);
                    searchEdit.setVisibility(View.GONE);
                    categoryName.setText(categoryNames.get(i));
                    categoryIndex = i;
                    clearDetails(FormalSeriesM3u.this);
                    topLayout.setBackgroundColor(ContextCompat.getColor(FormalSeriesM3u.this, android.R.color.black));

                    // currentList was emptied above, so this counter reads "( 1 / 0 )" until the
                    // load finishes.
                    if (categoryIndex == 0) {
                        channelsCount.setText("( 1 / " + currentList.size() + " )");
                    } else if (M3uChannelManager.getNamedSeriesCategory(categoryNames.get(categoryIndex)) != null) {
                        channelsCount.setText("( 1 / " + currentList.size() + " )");
                    }
                    // the first selection happens on load and must not schedule a category reload
                    if (firstSelectionDone) {
                        // sampleImage doubles as the "check pending" marker. When it is visible a
                        // categoryCheck poll is already running and only the timestamp moves.
                        // Otherwise a poll is started and the marker is shown.
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            lastCategoryTime = SystemClock.uptimeMillis();
                        } else {
                            sampleShown = false;
                            new Handler().postDelayed(categoryCheck, 100);
                            lastCategoryTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    firstSelectionDone = true;
                } catch (Exception exception) {
                    Log.e("exception", exception.getMessage());
                }
            }
        });
        // BACK and DPAD_LEFT return focus toward the sidebar, F9 jumps to search, and F10 toggles
        // the favourite of the selected series.
        channelGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    pauseTrailer(FormalSeriesM3u.this);
                    searchEdit.setEnabled(false);
                    horScrollView.setSmoothScrollingEnabled(true);
                    // Key code 17 is View.FOCUS_LEFT. arrowScroll and fullScroll move the
                    // horizontal scroller to its left edge so the sidebar comes into view.
                    horScrollView.arrowScroll(17);
                    horScrollView.fullScroll(17);
                    // The sidebar margin is applied only when the category list is visible. The
                    // key is then returned unconsumed.
                    if (categoryList.getVisibility() == View.VISIBLE) {
                        setInfoMargin(FormalSeriesM3u.this, sidebarMargin);
                    }
                } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions 0, 7, 14 and so on count as the grid's left edge. There DPAD_LEFT
                    // is consumed and the view scrolls back to the sidebar instead of moving
                    // inside the grid.
                    if (channelGrid.getSelectedItemPosition() % 7 == 0) {
                        searchEdit.setEnabled(false);
                        horScrollView.setSmoothScrollingEnabled(true);
                        horScrollView.arrowScroll(17);
                        horScrollView.fullScroll(17);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingProgressBar.getLayoutParams();
                        layoutParams.leftMargin = (int) (displayMetrics.density * 300f);
                        loadingProgressBar.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (displayMetrics.density * 300f), 0, 0, 0);
                        return true;
                    }
                } else {
                    if (i == KeyEvent.KEYCODE_F9 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        searchEdit.setEnabled(true);
                        searchEdit.requestFocus();
                        return true;
                    }
                    if (i == KeyEvent.KEYCODE_F10 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // F10 is not consumed and falls through to the final return false.
                        toggleFavourite(FormalSeriesM3u.this, selectedIndex);
                    }
                }
                return false;
            }
        });
        // Opens the seasons screen for the series at selectedIndex, passing the category name and
        // the seasons and series-info JSON currently held. Errors such as an empty list are only
        // logged.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(FormalSeriesM3u.this, series_season_formal_activity.class);
                    intent.putExtra("selected_series", currentList.get(selectedIndex));
                    intent.putExtra("selected_category", categoryNames.get(categoryIndex));
                    intent.putExtra("seasons", seasonsInfo);
                    intent.putExtra("series_info_json", seriesInfoJson);

                    startActivity(intent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite(FormalSeriesM3u.this, selectedIndex);
            }
        });
        // Membership is checked by selectedSeries' id, while add and remove use the entry at
        // selectedIndex. After a grid selection both refer to the same series.
        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = selectedIndex;
                if (watchLaterStore.getIds(PortalUtils.portalUserId).contains(String.valueOf(selectedSeries.getSeriesId()))) {
                    watchLaterStore.remove(currentList.get(position), PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.watch_later));
                } else {
                    watchLaterStore.add(currentList.get(position), PortalUtils.portalUserId);
                    watchLaterButton.setText(getString(R.string.scheduled));
                }
                // Refreshes the grid so the clock icon drawn in getView reflects the change.
                seriesAdapter.notifyDataSetChanged();
            }
        });
        watchLaterButton.setOnKeyListener(new FormalSeriesM3uDpadKeyListener());
        // Sidebar keys: BACK asks to exit, LEFT opens the main menu and checks for blockage, RIGHT
        // enters the grid at its first item, and CHANNEL_UP or CHANNEL_DOWN jump to the first or
        // last entry. All return false, so the list's own key handling still runs.
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showExitDialog(FormalSeriesM3u.this);
                } else {
                    RelativeLayout.LayoutParams layoutParams;
                    if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            // Marks the series item as current in the main menu before showing it,
                            // then asks the blockage service whether this device is blocked.
                            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
                            PortalUtils.showMenu(FormalSeriesM3u.this);
                            checkBlockage();
                            return false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            searchEdit.setEnabled(false);
                            channelGrid.setSelection(0);
                            channelGrid.requestFocus();
                            horScrollView.setSmoothScrollingEnabled(true);
                            // Key code 66 is View.FOCUS_RIGHT, scrolling toward the grid. The
                            // spinner moves to 600 dp because the sidebar is now off to the left.
                            horScrollView.arrowScroll(66);
                            layoutParams = (RelativeLayout.LayoutParams) loadingProgressBar.getLayoutParams();
                            layoutParams.leftMargin = (int) (displayMetrics.density * 600f);
                            loadingProgressBar.setLayoutParams(layoutParams);
                            loadingText.setPadding((int) (displayMetrics.density * 600f), 0, 0, 0);
                            return false;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        layoutParams = (RelativeLayout.LayoutParams) loadingProgressBar.getLayoutParams();
                        layoutParams.leftMargin = (int) (displayMetrics.density * 300f);
                        loadingProgressBar.setLayoutParams(layoutParams);
                        loadingText.setPadding((int) (displayMetrics.density * 300f), 0, 0, 0);
                        return false;
                    } else if (i == KeyEvent.KEYCODE_CHANNEL_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        try {
                            categoryList.setSelection(0);
                            return false;
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } else {
                        if (i != KeyEvent.KEYCODE_CHANNEL_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                            return false;
                        }
                        try {
                            int size = categoryNames.size();
                            // Selects the last entry. An empty category list gives -1, which the
                            // surrounding try catches.
                            categoryList.setSelection(size - 1);
                            return false;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
        // The details panel is pushed right by sidebarMargin while the sidebar has focus, and any
        // trailer is paused. Losing focus puts the panel back at margin 0.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    setInfoMargin(FormalSeriesM3u.this, sidebarMargin);
                    pauseTrailer(FormalSeriesM3u.this);
                } else {
                    setInfoMargin(FormalSeriesM3u.this, 0);
                }
            }
        });
        // Opens the details panel for the clicked series. The labels come from the stores, and
        // focus goes to the play button.
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Drops the click that can follow a long press on the same item.
                if (itemLongPressed) {
                    return;
                }
                pauseTrailer(FormalSeriesM3u.this);
                // detailsFragment is assigned outside this class. When present it is placed in the
                // details container.
                if (detailsFragment != null) {
                    FragmentManager supportFragmentManager = FormalSeriesM3u.this.getSupportFragmentManager();
                    FragmentTransaction beginTransaction = ViewHelpers.createTransaction(supportFragmentManager, supportFragmentManager);
                    beginTransaction.replace(R.id.fragment_container_details, detailsFragment);
                    beginTransaction.commit();
                }
                if (favouriteStore.isFavourite(String.valueOf(currentList.get(i).getSeriesId()), PortalUtils.portalUserId)) {
                    favouriteButton.setText(getString(R.string.remove_fav));
                } else {
                    favouriteButton.setText(getString(R.string.add_to_my_collection));
                }

                if (watchLaterStore.getIds(PortalUtils.portalUserId).contains(String.valueOf(currentList.get(i).getSeriesId()))) {
                    watchLaterButton.setText(getString(R.string.scheduled));
                } else {
                    watchLaterButton.setText(getString(R.string.watch_later));
                }

                playButton.setVisibility(View.VISIBLE);
                watchLaterButton.setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.VISIBLE);

                // The grid and search field are hidden while details are shown. BACK in onKeyDown
                // or the watch-later button's key listener restores them.
                detailLayout.setVisibility(View.VISIBLE);
                moviesLayout.setVisibility(View.GONE);
                searchEdit.setVisibility(View.GONE);
                playButton.requestFocus();
            }
        });
        // Runs on every grid move. It updates the header and background at once and debounces the
        // network details load through selectionCheck.
        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                try {
                    pauseTrailer(FormalSeriesM3u.this);
                    selectedIndex = i;
                    selectedSeries = currentList.get(i);

                    searchEdit.setEnabled(true);
                    searchEdit.setVisibility(View.VISIBLE);
                    // One-based counter. Example: position 4 in a list of 30 shows "( 5/30 )".
                    channelsCount.setText("( " + String.valueOf(i + 1) + "/" + currentList.size() + " )");
                    clearDetails(FormalSeriesM3u.this);
                    if (selectedSeries != null) {
                        try {
                            if (selectedSeries.getCover() != null) {
                                // An empty cover string gives a plain background colour. A null
                                // cover leaves the background unchanged.
                                if (selectedSeries.getCover().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(FormalSeriesM3u.this, R.color.colorSettingBackground));
                                } else {
                                    // Decodes the cover at only 3 x 5 pixels and centre-crops it.
                                    // Stretched over the top layout, it shows just the cover's
                                    // broad colours.
                                    Glide.with(FormalSeriesM3u.this)
                                            .load(selectedSeries.getCover()).override(3, 5).centerCrop()
                                            .into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onLoadCleared(Drawable drawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(FormalSeriesM3u.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable drawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(FormalSeriesM3u.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    topLayout.setBackground(resource);
                                                }

                                                @Override
                                                public void onLoadStarted(Drawable drawable) {
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(FormalSeriesM3u.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }

                        movieName.setVisibility(View.VISIBLE);
                        movieName.setText(selectedSeries.getName());
                    }

                    // contentSampleImage is the pending marker for selectionCheck. While it is
                    // visible only the timestamp moves. Otherwise a first poll is posted 300 ms
                    // later.
                    if (contentSampleImage.getVisibility() == View.VISIBLE) {
                        lastSelectionTime = SystemClock.uptimeMillis();
                    } else {
                        detailsShown = false;
                        new Handler().postDelayed(selectionCheck, 300);
                        lastSelectionTime = SystemClock.uptimeMillis();
                        contentSampleImage.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Long press in Favorite, History or Watch Later removes the series at once and reloads
        // the list from its store. In any other entry it opens a small favourite and watch-later
        // dialog.
        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                itemLongPressed = true;
                // The long-press handler returns false, so a click can still follow for the same
                // press. This flag, cleared after 700 ms, makes onItemClick ignore that click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        itemLongPressed = false;
                    }
                }, 700);
                if (categoryIndex == 1) {
                    favouriteStore.remove(currentList.get(i), PortalUtils.portalUserId);
                    currentList.clear();
                    currentList.addAll(favouriteStore.getAll(PortalUtils.portalUserId));
                    seriesAdapter.notifyDataSetChanged();
                    Toast.makeText(FormalSeriesM3u.this, "Series Removed from Favorites", Toast.LENGTH_SHORT).show();
                } else if (categoryIndex == 2) {
                    historyStore.remove(currentList.get(i), PortalUtils.portalUserId);
                    currentList.clear();
                    // Reloads history without the reverse that categoryCheck applies, so the order
                    // shown here is the store's own order.
                    currentList.addAll(historyStore.getAll(PortalUtils.portalUserId));
                    Toast.makeText(FormalSeriesM3u.this, "Series Removed From History", Toast.LENGTH_SHORT).show();
                    seriesAdapter.notifyDataSetChanged();
                } else if (categoryIndex == 3) {
                    watchLaterStore.remove(currentList.get(i), PortalUtils.portalUserId);
                    currentList.clear();
                    currentList.addAll(watchLaterStore.getAll(PortalUtils.portalUserId));
                    seriesAdapter.notifyDataSetChanged();
                    Toast.makeText(FormalSeriesM3u.this, "Series Removed From Watch Later", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Dialog dialog = new Dialog(FormalSeriesM3u.this);
                        View inflate = LayoutInflater.from(FormalSeriesM3u.this).inflate(R.layout.long_press_dialog, null);
                        RelativeLayout relativeLayout = inflate.findViewById(R.id.long_press_dialog_root);
                        Button button = inflate.findViewById(R.id.favourite_btn);
                        Button externalPlayerButton = inflate.findViewById(R.id.external_player_btn);
                        // The shared long-press layout's external-player and share buttons are
                        // hidden for series.
                        externalPlayerButton.setVisibility(View.GONE);
                        if (favouriteStore.isFavourite(String.valueOf(currentList.get(i).getSeriesId()), PortalUtils.portalUserId)) {
                            button.setText("Favorited");
                        } else {
                            button.setText("Favorite");
                        }

                        Button shareButton = (Button) inflate.findViewById(R.id.share_btn);
                        Button watchLaterBtn = (Button) inflate.findViewById(R.id.watch_later_btn);
                        if (watchLaterStore.getIds(PortalUtils.portalUserId).contains(String.valueOf(currentList.get(i).getSeriesId()))) {
                            watchLaterBtn.setText("Scheduled");
                        } else {
                            watchLaterBtn.setText("Watch Later");
                        }

                        shareButton.setVisibility(View.GONE);
                        // Sizes the dialog root at 160 x 120 dp. With density 2 that is 320 x 240
                        // px.
                        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams((int) (displayMetrics.density * 160f), (int) (displayMetrics.density * 120f)));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(inflate);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        watchLaterBtn.setOnClickListener(new FormalSeriesWatchLaterClickListener(i, dialog, FormalSeriesM3u.this));
                        button.setOnClickListener(new FormalSeriesDismissClickListener(i, dialog, FormalSeriesM3u.this));
                        shareButton.setOnClickListener(new DismissDialogClickListener2(dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Registers the YouTube player view with the activity lifecycle so the library can pause
        // and release it as the activity stops and is destroyed.
        getLifecycle().addObserver(trailerPlayerView);
        trailerPlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer player, PlayerConstants.PlayerState playerState) {
                super.onStateChange(player, playerState);
                AppHelpers.checkValueEquals(playerState, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public void onReady(YouTubePlayer player) {
                // trailerPlayer stays null until the library reports ready. pauseTrailer and
                // volumeRunnable both skip their work while it is null.
                FormalSeriesM3u.this.trailerPlayer = player;
            }
        });

        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Categories are requested only if a network is connected at start. Otherwise a toast is
        // shown and the sidebar is left as it is.
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected()))
            networkAvailable = false;
        if (networkAvailable) {
            Call<String> seriesCategoriesCall = PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .fetchCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
            // Clears the shared static category list before requesting it again.
            // SeriesListCallback handles the reply.
            M3uChannelManager.seriesCategories.clear();
            seriesCategoriesCall.enqueue(new SeriesListCallback(FormalSeriesM3u.this));
        } else Toast.makeText(this, "Make sure Your Device has stable Internet Connection", Toast.LENGTH_SHORT).show();

        // Pressing up from the grid's top row can reach the search field, and pressing right from
        // the sidebar reaches the grid.
        channelGrid.setNextFocusUpId(R.id.searchedit);
        categoryList.setNextFocusRightId(R.id.chan_list);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                // On focus, the search field clears its hint, pauses the trailer and starts the
                // remote config request handled by SeriesSearchCallback.
                if (focused) {
                    pauseTrailer(FormalSeriesM3u.this);
                    searchEdit.setHint("");
                    fetchRemoteConfig(FormalSeriesM3u.this);
                } else {
                    // The hint comes back only if no text was typed. Pending searchHandler work is
                    // dropped when focus leaves.
                    if (ViewHelpers.isTextEmpty(searchEdit)) {
                        searchEdit.setHint(getString(R.string.search));
                    }
                    searchHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        // M3uExitHandler is notified on the home key. onDestroy unregisters the monitor.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new M3uExitHandler(this));
        homeKeyMonitor.register();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Maps remote keys to other screens. Most branches fall through to the final super call, even
     * after starting another activity.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Each style key saves that series style, opens the matching series screen and finishes
        // this one.
        if (i == PortalUtils.classicStyleKey && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_classic));
            startActivity(new Intent(this, ClassicSeriesM3u.class));
            finish();
        } else if (i == PortalUtils.normalStyleKey && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_normal));
            startActivity(new Intent(this, NormalSeriesM3u.class));
            finish();
        } else if (i == PortalUtils.premiumStyleKey && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_premium));
            startActivity(new Intent(this, PremiumSeriesM3u.class));
            finish();
        } else if (i == KeyEvent.KEYCODE_F4 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.handleF4Key(this);
        } else if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // BACK while details are shown restores the grid after 10 ms and shows detailsFragment
            // again if one is set. BACK returns false here without reaching the superclass.
            if (detailLayout.getVisibility() == View.VISIBLE) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moviesLayout.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                        channelGrid.requestFocus();
                        if (detailsFragment != null) {
                            FragmentManager supportFragmentManager = FormalSeriesM3u.this.getSupportFragmentManager();
                            FragmentTransaction beginTransaction = ViewHelpers.createTransaction(supportFragmentManager, supportFragmentManager);
                            beginTransaction.show(detailsFragment);
                            beginTransaction.commit();
                        }
                    }
                }, 10);
            }
            return false;
        } else if (i == KeyEvent.KEYCODE_MENU || (i == PortalUtils.menuKey && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            PortalUtils.showMenu(this);
            checkBlockage();
        } else if (i == KeyEvent.KEYCODE_ZOOM_IN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.handleZoomKey(this);
        } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Up from the grid's top row (positions 0 to 6) while the grid is shown moves to the
            // search field and consumes the key.
            if (moviesLayout.getVisibility() == View.VISIBLE && channelGrid.getSelectedItemPosition() < 7) {
                searchEdit.setEnabled(true);
                searchEdit.requestFocus();
                return true;
            }
        }
        // Key code 10082 and the settings key both open SettingXIIActivity and finish this screen.
        if (i == 10082 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (i == KeyEvent.KEYCODE_SETTINGS && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        // Key code 10088 opens settings with the edit-groups item passed as the "portal" extra.
        if (i == 10088 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        if (i == KeyEvent.KEYCODE_F5 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // F5 opens the live TV screen in the saved style. Stalker portals get the Stalker
            // variants, and the remaining style values fall back to the Modern screens.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String j = SettingsStore.getLiveTvStyle(this);
                if (j.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvStalker.class));
                } else if (j.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalLiveTvStalker.class));
                } else if (j.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalLiveTvStalkerActivity.class));
                } else {
                    startActivity(new Intent(this, ModernLiveTvStalkerActivity.class));
                }
                finish();
            } else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                        startActivity(new Intent(this, NormalLiveTvActivity.class));
                    } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                        startActivity(new Intent(this, FormalLiveTvActivity.class));
                    } else {
                        startActivity(new Intent(this, ModernLiveTvActivity.class));
                    }
                    finish();
                }
            }
        }
        if (i == KeyEvent.KEYCODE_F6 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                // F6 opens the movie screen in the saved style, with the Premium screen as the
                // fallback for both portal types.
                String q0 = SettingsStore.getMovieStyle(this);
                if (q0.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalMoviesStalker.class));
                } else if (q0.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicMoviesStalker.class));
                } else if (q0.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalMoviesStalker.class));
                } else {
                    startActivity(new Intent(this, PremiumMoviesStalker.class));
                }
            } else {
                String q02 = SettingsStore.getMovieStyle(this);
                if (q02.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicMoviesM3u.class));
                } else if (q02.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalMoviesM3u.class));
                } else if (q02.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalMoviesM3u.class));
                } else {
                    startActivity(new Intent(this, PremiumMoviesM3u.class));
                }
            }
            finish();
        }
        if (i == KeyEvent.KEYCODE_F8 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // F8 opens the normal radio player when that style is saved, and RadioPlayerActivity
            // otherwise.
            if (SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                startActivity(new Intent(this, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(this, RadioPlayerActivity.class));
            }
            finish();
        }
        if (i == KeyEvent.KEYCODE_BOOKMARK || (i == KeyEvent.KEYCODE_BOOKMARK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus())) {
            // Selects the third sidebar entry, which buildCategories names "History".
            categoryList.setSelection(2);
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Sets infoLayout's left margin to the given pixel value. It uses new wrap_content
     * RelativeLayout parameters, so no rules from the layout file carry over.
     */
    public static void setInfoMargin(FormalSeriesM3u m3u, int i) {
        try {
            ViewGroup.MarginLayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins(i, 0, 0, 0);
            m3u.infoLayout.setLayoutParams(layoutParams2);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Requests TMDB "tv" data for the series and stores the call in tvCall so selectionCheck can
     * cancel it. TmdbDetailsCallback4 receives the reply.
     */
    public static void fetchTvList(FormalSeriesM3u m3u, String str, String tmdbId) {
        m3u.tvCall = PortalUtils.getClient(PortalUtils.tmdbBaseUrl).create(ApiService.class).fetchTvSeries("tv", str, tmdbId);
        m3u.tvCall.enqueue(new TmdbDetailsCallback4(m3u, str, tmdbId));
    }

    /**
     * Rebuilds categoryNames from the stored per-user category table and the portal's current
     * list. Stored order is kept, new portal categories are appended with adult-named ones last,
     * and the five fixed entries are placed first. Example: stored [Drama, Kids], portal [Drama,
     * Comedy, Adult Shows], nothing in "seriesptable". Kids is deleted, and the sidebar becomes
     * [Newly Added, Favorite, History, Watch Later, All, Drama, Comedy, Adult Shows].
     */
    public static void buildCategories(FormalSeriesM3u m3u) {
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(m3u);
            m3u.categoryStore = new SeriesCategoryDb(m3u);
            Vector<String> categoryNamesVector = m3u.categoryStore.getCategoryNames(PortalUtils.portalUserId);
            // The first run for this user stores the portal categories in the portal's order.
            if (categoryNamesVector.isEmpty()) {
                m3u.categoryNames.clear();
                m3u.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    m3u.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                    m3u.categoryNames.add(category);
                }
            } else {
                m3u.adultCategories.clear();
                m3u.categoryNames.clear();
                m3u.cachedCategories.clear();
                // drop stored categories the portal no longer has, unless they are protected
                for (String category : categoryNamesVector) {
                    // Stored categories the portal no longer lists are deleted. Those listed in
                    // "seriesptable", whose keys are the user id followed by the category name,
                    // stay stored but are set aside in cachedCategories.
                    if (!M3uChannelManager.getSeriesCategoriesString().contains(category)) {
                        if (!categoryDatabase.getCategories("seriesptable").contains(PortalUtils.portalUserId + category)) {
                            m3u.categoryStore.deleteCategory(category, PortalUtils.portalUserId);
                        } else m3u.cachedCategories.add(category);
                    }
                }

                // Re-reads the remaining names, then clears and re-inserts them in the same order.
                categoryNamesVector.clear();
                categoryNamesVector.addAll(m3u.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                m3u.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : categoryNamesVector) {
                    m3u.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }

                // Add new categories, adult ones last
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    if (!categoryNamesVector.contains(category)) {
                        // Any new name containing "adult" in any letter case is held back and
                        // inserted after the other new ones, so adult categories end up at the
                        // bottom.
                        if (!category.toLowerCase().contains("adults") && !category.toLowerCase().contains("adult")) {
                            m3u.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                        } else m3u.adultCategories.add(category);
                    }
                }
                for (String category : m3u.adultCategories) {
                    m3u.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }
                m3u.categoryNames.addAll(m3u.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                // Categories set aside above, and every category in "seriesptable" with the user
                // id removed from its key, are left out of the sidebar even though they stay
                // stored.
                for (String category : m3u.cachedCategories) {
                    m3u.categoryNames.remove(category);
                }
                for (String category : categoryDatabase.getCategories("seriesptable")) {
                    m3u.categoryNames.remove(category.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The fixed entries are inserted after the portal names, pushing those names to index
            // 5 and beyond. This is the split every categoryIndex test in this class relies on.
            m3u.categoryNames.add(0, "Newly Added");
            m3u.categoryNames.add(1, "Favorite");
            m3u.categoryNames.add(2, "History");
            m3u.categoryNames.add(3, "Watch Later");
            m3u.categoryNames.add(4, "All");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requests the portal's info for one series and stores the call so selectionCheck can cancel
     * it. SeriesInfoCallback4 receives the reply.
     */
    public static void loadSeriesInfo(FormalSeriesM3u formalSeriesM3u, SeriesChannels seriesChannels) {
        formalSeriesM3u.seriesInfoCall = PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, seriesChannels.getSeriesId());
        formalSeriesM3u.seriesInfoCall.enqueue(new SeriesInfoCallback4(formalSeriesM3u, seriesChannels));
    }

    /**
     * Turns a d/M/yyyy date into a relative label from the day difference that Utils returns. 0
     * gives "Today", 1 "Yesterday", 2 to 7 "Last Week" and 8 to 30 "Last Month". Any other value,
     * including negative ones, gives the month name and year of the date itself. Example: a
     * difference of 10 gives "Last Month".
     */
    public static String formatDateLabel(FormalSeriesM3u formal, String dateString) {
        String periodWithTime = "";
        try {
            // An empty input returns an empty label, as does any exception outside the parse step.
            if (!dateString.isEmpty()) {
                Calendar today = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("d/M/yyyy");
                String todayDate = df.format(today.getTime());
                long datesDiff = formal.dateUtils.getDaysBetweenDates(dateString, todayDate);

                if (datesDiff == 0) {
                    periodWithTime = "Today";
                } else if (datesDiff == 1) {
                    periodWithTime = "Yesterday";
                } else if (datesDiff == 2 || datesDiff == 3 || datesDiff == 4 || datesDiff == 5 || datesDiff == 6 || datesDiff == 7) {
                    periodWithTime = "Last Week";
                } else if (datesDiff <= 30 && datesDiff > 7) {
                    periodWithTime = "Last Month";
                } else {
                    try {
                        DateFormat month_date = new SimpleDateFormat("MMMM yyyy");
                        // Parses with the same d/M/yyyy pattern used for today. An unparsable
                        // string produces the label "month".
                        Date convertedDate = df.parse(dateString);
                        Calendar mDate = Calendar.getInstance();
                        mDate.setTime(convertedDate);
                        periodWithTime = month_date.format(mDate.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        periodWithTime = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return periodWithTime;
    }

    /**
     * Sends the landing URL to the config API. SeriesSearchCallback handles the reply each time
     * the search field gains focus.
     */
    public static void fetchRemoteConfig(FormalSeriesM3u m3u) {
        PortalUtils.getClient(PortalUtils.apiBaseUrl).create(ApiService.class)
                .fetchConfig(PortalUtils.landingUrl).enqueue(new SeriesSearchCallback(m3u));
    }

    /**
     * Pauses the trailer, hides its views, shows the info layout again and cancels a pending
     * volumeRunnable. It does nothing before the player is ready.
     */
    public static void pauseTrailer(FormalSeriesM3u m3u) {
        try {
            YouTubePlayer player = m3u.trailerPlayer;
            if (player != null) {
                player.pause();
                m3u.trailerPlayerView.setVisibility(View.GONE);
                m3u.trailerLayout.setVisibility(View.GONE);
                m3u.infoLayout.setVisibility(View.VISIBLE);
                m3u.trailerHandler.removeCallbacks(m3u.volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Asks the blockage service about this device. A status of exactly "404" shows the blocked
     * screen, and any other non-empty status is only logged.
     */
    public void checkBlockage() {
        PortalUtils.getClient(PortalUtils.blockageApiUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.getDeviceIdentifier(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // A null body throws here and is logged by the catch below. Nothing is shown
                    // to the user then.
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showBlockedScreen(FormalSeriesM3u.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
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
     * Builds and shows a new network dialog only when none is showing, so repeated broadcasts
     * while offline do not stack dialogs.
     */
    private void showNetworkDialog() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(this);

                View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(view);
                try {
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Button networkButton = (Button) view.findViewById(R.id.dialog_network);
                Button okButton = (Button) view.findViewById(R.id.dialog_ok);
                networkDialog.setCancelable(true);

                networkButton.setOnClickListener(new M3uWifiClickListener(this));
                okButton.setOnClickListener(new NetworkDialogOkClickListener(this));

                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state.
     * It returns false when there is no ConnectivityManager or no network info.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Applies the saved locale to the base context before the activity attaches it, so resources
     * resolve in that language.
     */
    @Override
    public void attachBaseContext(Context base) {
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Appends typed text to the end of the search field whatever the caret position. "delete_text"
     * removes the character just before the caret, then the caret moves to the end. Example: "abc"
     * with the caret at 2 becomes "ac".
     */
    @Override
    public void onKey2(String keyText) {
        try {
            String str;
            if (!keyText.equalsIgnoreCase("delete_text")) {
                EditText editText = searchEdit;
                StringBuilder sb = new StringBuilder();
                sb.append(searchEdit.getText().toString());
                sb.append(keyText);
                editText.setText(sb.toString());
            } else if (searchEdit.getSelectionStart() > 0) {
                int selectionStart = searchEdit.getSelectionStart();

                StringBuilder sb2 = new StringBuilder();
                sb2.append(searchEdit.getText().toString().substring(0, selectionStart - 1));
                sb2.append(searchEdit.getText().toString().substring(selectionStart, searchEdit.getText().toString().length()));
                str = sb2.toString();

                searchEdit.setText(str);
            }

            Selection.setSelection(searchEdit.getText(), searchEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard's next key closes the dialog and moves to the first result, but only when the
     * grid has items.
     */
    @Override
    public void onNext() {
        if (currentList.size() > 0) {
            searchDialog.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }
    }

    /**
     * Stops pending search work and the loading timeout, unregisters the network receiver and
     * dismisses the loading dialog. The home-key monitor is unregistered after the superclass
     * call.
     */
    @Override
    public void onDestroy() {
        try {
            searchHandler.removeCallbacksAndMessages(null);
            delayHandler.removeCallbacks(timeoutRunnable);
            unregisterReceiver(networkChangeReceiver);
            PortalUtils.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    /**
     * Rebinds the grid so favourite, watch-later and progress icons, which getView reads from the
     * stores, reflect changes made while this screen was paused.
     */
    @Override
    public void onResume() {
        try {
            seriesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * The keyboard's previous key does nothing on this screen.
     */
    @Override
    public void onPrevious() {
    }

    /**
     * Runs the search when the keyboard's enter key is pressed.
     */
    @Override
    public void onEnter() {
        Handler handler;
        Runnable runnable;
        searchText = searchEdit.getText().toString();
        // Empty search: for a portal category the list is reloaded by the header's name. For All
        // the full list returns, and after a second the first item is selected and the keyboard
        // closes.
        if (searchText.equalsIgnoreCase("") || searchText.isEmpty()) {
            if (!categoryNames.get(categoryIndex).equalsIgnoreCase("All")) {
                SeriesCategory category = M3uChannelManager.getNamedSeriesCategory(categoryName.getText().toString());
                if (category != null) {
                    currentList.clear();
                    loadSeriesCategory(category);
                }
            } else {
                currentList.clear();
                currentList.addAll(allSeries);
                seriesAdapter.notifyDataSetChanged();
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        searchDialog.cancel();
                    }
                };
                handler.postDelayed(runnable, 1000);
            }
        } else {
            currentList.clear();
            // Keeps entries whose trimmed name contains the trimmed query, ignoring case, and
            // always searches the full filteredList. Example: names "Dark", "Darkwing" and "Lost"
            // with the query "dark" keep the first two.
            for (int i = 0; i < filteredList.size(); i++) {
                if (filteredList.get(i).getName().trim().toLowerCase().contains(searchText.trim().toLowerCase()) || filteredList.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchText.trim().toLowerCase())) {
                    currentList.add(filteredList.get(i));
                }
            }
            seriesAdapter.notifyDataSetChanged();
            channelGrid.invalidate();
            // The field is cleared in both outcomes. With no match the grid stays empty and a
            // toast says so.
            if (currentList.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(FormalSeriesM3u.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
            } else {
                searchEdit.setText("");
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        searchDialog.cancel();
                    }
                };
                // The one-second delay gives the grid time to lay out the results before focus
                // moves to the first one and the dialog closes.
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    /**
     * Deletes the selected user-made category in the background. That removes its name from the
     * sidebar, its series links, its custom-category record and its row in the per-user category
     * table.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            ArrayList<String> categories = customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId);
            if (categories.contains(categoryNames.get(categoryIndex))) {
                CustomCategories category = (CustomCategories) customCategoryStore.getCategories(categoryNames.get(categoryIndex),
                        "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);

                // The index is captured before posting, so the UI-thread removal uses the value
                // read in this run.
                final int removedIndex = categoryIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because categoryNames backs the sidebar adapter.
                        categoryNames.remove(removedIndex);
                        categoryAdapter.notifyDataSetChanged();
                    }
                });

                customChannelStore.deleteByCategory(String.valueOf(category.getId()));
                ErrorLogger.deleteCustomCategory(category, customCategoryStore);
                categoryStore.deleteCategory(category.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            categoryAdapter.notifyDataSetChanged();
            // categoryIndex is left unchanged, so after the removal it points at the entry that
            // followed the deleted one. The posted check loads that entry.
            new Handler().postDelayed(categoryCheck, 100);
            Toast.makeText(FormalSeriesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Grid adapter over the list passed in, which is currentList. It does no copying, so changes
     * show after notifyDataSetChanged.
     */
    public final class SeriesAdapter extends BaseAdapter {
        public ArrayList<SeriesChannels> items;
        public LayoutInflater inflater;

        public SeriesAdapter(Context context, ArrayList<SeriesChannels> arrayList) {
            this.items = arrayList;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            // Negative positions, such as an AdapterView's invalid position, return null instead
            // of throwing.
            if (i < 0) {
                return null;
            }
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Reuses the recycled cell when one is given. Every view in the cell is reset
                // below, so nothing from its previous series remains.
                view = this.inflater.inflate(R.layout.formal_series_list_layout, viewGroup, false);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.movie_logo);
            TextView titleLabel = (TextView) view.findViewById(R.id.label);
            TextView dateLabel = (TextView) view.findViewById(R.id.pub_date);
            TextView ratingLabel = (TextView) view.findViewById(R.id.rating);
            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            ImageView newIcon = (ImageView) view.findViewById(R.id.new_icon);
            CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar);
            TextView percentageText = (TextView) view.findViewById(R.id.movie_percentage);

            try {
                SeriesChannels seriesObj = this.items.get(i);
                try {
                    // The blue placeholder is shown while loading and on error. The listener shows
                    // the text title only when the cover fails.
                    Glide.with(FormalSeriesM3u.this).load(seriesObj.getCover())
                            .placeholder(R.drawable.placeholderblue1)
                            .error(R.drawable.placeholderblue1)
                            .addListener(new SeriesImageListener(titleLabel)).into(imageView);
                } catch (Exception e) {
                    Log.e("series_adapter_exp", e.getMessage());
                    e.printStackTrace();
                }
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                if (watchLaterStore.getIds(PortalUtils.portalUserId).contains(String.valueOf(seriesObj.getSeriesId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                // The "new" badge depends on the header text, so it appears on every cell while
                // Newly Added is shown.
                if (categoryName.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                if (favouriteStore != null) {
                    if (favouriteStore.isFavourite(String.valueOf(seriesObj.getSeriesId()), PortalUtils.portalUserId)) {
                        favIcon.setVisibility(View.VISIBLE);
                    } else {
                        favIcon.setVisibility(View.INVISIBLE);
                    }
                }
                if (progressStore != null) {
                    // Progress is keyed by the portal user id followed by the series name. Stored
                    // position and duration strings are parsed as longs for the percentage, and
                    // unplayed series get 0.
                    if (progressStore.getKeys().contains(PortalUtils.portalUserId + seriesObj.getName())) {
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getPosition(PortalUtils.portalUserId + seriesObj.getName())),
                                Long.parseLong(progressStore.getDuration(PortalUtils.portalUserId + seriesObj.getName())));
                        circularProgressIndicator.setProgress(percentage);
                        percentageText.setText("" + percentage);
                        setProgressColor(FormalSeriesM3u.this, circularProgressIndicator, percentage);
                    } else {
                        circularProgressIndicator.setProgress(0);
                        percentageText.setText("0");
                        setProgressColor(FormalSeriesM3u.this, circularProgressIndicator, 0);
                    }
                }
                titleLabel.setText(seriesObj.getName());
                ratingLabel.setText(seriesObj.getRating());
                // A literal "null" last_modified string shows "January 1970" instead of being
                // parsed.
                if (seriesObj.getLast_modified().equals("null")) {
                    dateLabel.setText("January 1970");
                } else {
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(instance.getTimeInMillis()));
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // last_modified holds seconds since the epoch, so it is multiplied by 1000 for
                    // Date's milliseconds.
                    Date date = new Date(Long.parseLong(seriesObj.getLast_modified()) * 1000);
                    // The date label is shown only for Today, Yesterday, Last Week or Last Month.
                    // Older or future dates hide it.
                    if (formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(simpleDateFormat.format(date))).equals("Today") ||
                            formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(simpleDateFormat.format(date))).equals("Yesterday") ||
                            formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(simpleDateFormat.format(date))).equals("Last Week") ||
                            formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(simpleDateFormat.format(date))).equals("Last Month")) {
                        dateLabel.setText(formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(simpleDateFormat.format(date))));
                        dateLabel.setVisibility(View.VISIBLE);
                    } else dateLabel.setVisibility(View.GONE);
                }

            } catch (Exception e2) {
                AppHelpers.logException(e2, "series_adapter_exp2");
            }
            return view;
        }
    }

    /**
     * Shows a cell's text title only when its cover image fails to load, and hides it once a cover
     * is ready.
     */
    private class SeriesImageListener implements RequestListener<Drawable> {
        private TextView textView;

        SeriesImageListener(TextView titleView) {
            this.textView = titleView;
        }

        @Override
        public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
            this.textView.setVisibility(View.VISIBLE);
            // Returning false lets Glide go on to apply the error drawable to the view.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            this.textView.setVisibility(View.GONE);
            return false;
        }
    }

    /**
     * Key handling for the watch-later button in the details panel.
     */
    class FormalSeriesM3uDpadKeyListener implements View.OnKeyListener {

        FormalSeriesM3uDpadKeyListener() {
        }

        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // LEFT moves focus back to the grid at position 5 and is not consumed. BACK closes the
            // details panel, shows the grid, and is consumed.
            if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                channelGrid.requestFocus();
                channelGrid.setSelection(5);
                return false;
            } else if (i != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            } else {
                detailLayout.setVisibility(View.GONE);
                moviesLayout.setVisibility(View.VISIBLE);
                channelGrid.requestFocus();
                return true;
            }
        }
    }

    /** Collects the series published within the last week into the "Newly Added" list. */
    public final class RecentSeriesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Owned by this task, so only its background loop uses this formatter.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public Void doInBackground(Void... voids) {
            int i = 0;
            // An unparsable last_modified, including "null", skips only that item, and later
            // items are still checked.
            for (; i < allSeries.size(); i++) {
                try {
                    // Seconds are converted to milliseconds as in the adapter. A non-numeric value
                    // throws here and only this item is skipped.
                    Date date = new Date(Long.parseLong(allSeries.get(i).getLast_modified()) * 1000L);
                    String label = formatDateLabel(FormalSeriesM3u.this, dateUtils.getPublishDate(dateFormat.format(date)));
                    // Items labelled Last Month or older are not counted as recent. A series 8 to
                    // 30 days old therefore appears under All but not under Newly Added.
                    if (label.toLowerCase().contains("today") || label.toLowerCase().contains("yesterday")
                            || label.toLowerCase().contains("last week")) {
                        recentSeries.add(allSeries.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the scan. It clears the loading flag so the Newly
            // Added and All entries stop showing the spinner.
            newlyAddedLoading = false;
            // If Newly Added or All is on screen, the lists are emptied and categoryCheck is
            // posted after 500 ms to redraw the entry from the now-filled data.
            if (categoryIndex == 0 || categoryIndex == 4) {
                currentList.clear();
                filteredList.clear();
                new Handler().postDelayed(categoryCheck, 500);
            }
            loadingProgressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }
}
