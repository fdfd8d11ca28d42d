/*
 * Runs a remote-driven Android screen that lists a portal's series in a category list and a poster
 * grid, with a detail panel, an optional trailer and an on-screen keypad for search. onCreate
 * starts the series and category requests, shows a startup overlay guarded by a timeout task,
 * wires listeners from app.listeners, and registers a network receiver and a home-key monitor.
 * Once posted, contentUpdater waits until lastEventTime is more than 500 ms old. It then fills
 * displayedSeries from the newly-added lists, the favourite, history or watch-later stores, a
 * custom category, or a portal category fetched by loadSeriesByCategory. displayedSeries is the
 * very list SeriesAdapter draws, while allSeries keeps the unfiltered copy that onEnter searches;
 * detailUpdater debounces detail loading in the same way. Several keys open other styles of this
 * screen or the live TV, movies, radio and settings activities and finish this one.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.DialogOkClickListener;
import app.listeners.SearchFocusChangeListener2;
import app.listeners.SearchKeyListener2;
import app.listeners.SeriesItemClickListener3;
import app.listeners.SeriesItemSelectedListener;
import app.listeners.SeriesKeyListener;
import app.listeners.SeriesKeyListener2;
import app.listeners.SeriesLongPressListener3;
import app.listeners.SeriesM3uRefreshTask;
import app.listeners.SeriesPlayerListener;
import app.listeners.SeriesPosterClickListener;
import app.listeners.SeriesResponseCallback;
import app.listeners.RestartAppCallback2;
import app.listeners.TmdbVideosCallback;
import app.listeners.WifiSettingsClickListener19;

import app.api.ApiService;
import app.api.OnAirApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.util.DateFormatter;
import app.db.CategoryDatabase;
import app.db.RecentPlaybackStore;
import app.db.SeriesCategoryDb;
import app.keyboard.KeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implements KeyboardDialog.KeyboardListener so the keypad's key, next, previous and enter events
 * arrive here. Most state is public because the listener and callback classes receive this
 * activity and work on its fields directly.
 */
public class NormalSeriesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * Created in the constructor, so it is ready before any adapter row or NewlyAddedFilterTask
     * needs its date helpers.
     */
    public Utils utils;
    public boolean detailRequested;
    public int currentPage;
    public ListView categoryList;
    public GridView channelGrid;
    public CategoryAdapter categoryAdapter;
    public RelativeLayout categoryCounterLayout, upperInfoLayout, topLayout;
    public TextView categoryCountText, categoryNameText, countText;
    public static final int INITIAL_POSITION = 0;
    public ImageView sampleImage, arrowUp, posterView, groupChannelIcon, contentSampleImage;
    public HorizontalScrollView horizontalScroll;
    public RatingBar ratingBar;
    public KeyboardDialog keypad;
    /**
     * Index into categoryNames. loadCategories puts the five fixed views at 0 to 4 (Newly Added,
     * Favorite, History, Watch Later, All), so 5 is the first portal or custom category, and
     * contentUpdater branches on exactly these values.
     */
    public int selectedCategoryIndex = 5;
    public EditText searchEdit;
    public DisplayMetrics displayMetrics;
    public TextView titleText, descriptionText, genreText, durationText, castText, directorText, yearText, ageText;

    public TextView pubDateText, ratingText;

    public SeriesAdapter seriesAdapter;
    /**
     * SeriesAdapter keeps a reference to this list rather than a copy, so it must be changed in
     * place with clear and addAll. Assigning a new list would leave the grid drawing the old one.
     */
    public ArrayList<SeriesChannels> displayedSeries = new ArrayList<>();
    /**
     * Unfiltered contents of the current view. onEnter searches it, while displayedSeries may hold
     * only the matches.
     */
    public ArrayList<SeriesChannels> allSeries = new ArrayList<>();
    /**
     * Portal category most recently requested. The response handler in loadSeriesByCategory
     * compares its own category with this one to drop stale results.
     */
    public SeriesCategory currentCategory;

    public FavSeriesDatabase favoriteStore;
    public RecentPlaybackStore watchProgress;
    public VodHistoryDb historyStore;
    public WatchLaterDatabase watchLaterStore;
    /**
     * Posted in onCreate to run after PortalUtils.readTimeoutMs unless cancelLoading removes it
     * first.
     */
    public SeriesM3uRefreshTask loadingTimeoutTask;
    public Handler timeoutHandler;
    public CustomCategoriesDbHelper customCategoryStore;
    public CustomCategorySeriesDbHelper customChannelStore;

    public SeriesCategoryDb categoryDb;

    public LinearLayout detailLayout, trailerLayout, rightDescriptionLayout;
    public ProgressBar loadingBar;
    public TextView loadingText;
    public YouTubePlayerView trailerPlayerView;

    public RelativeLayout startupLoadingLayout;

    /**
     * Kept so detailUpdater can cancel a detail request still in flight before starting one for
     * the newly selected series.
     */
    public Call<String> seriesRequest;
    /**
     * Kept so contentUpdater can cancel a pending category request before asking for another
     * category.
     */
    public Call<String> categoryRequest;

    /**
     * True from onCreate until NewlyAddedFilterTask finishes. While it is true and
     * newlyAddedSeries is still empty, the Newly Added and All views show the loading text and bar
     * instead of an empty grid.
     */
    public boolean fetchingNewest;

    // Refreshes the grid once the category selection has settled for 500 ms
    public Runnable contentUpdater = new Runnable() {
        @Override
        public void run() {
            // Debounce: if the last event is 500 ms old or less, the runnable re-posts itself
            // every 100 ms, but only while contentShown is false. For example, with an event at
            // 1000 ms a run at 1300 is re-posted, and so are runs at 1400 and 1500, since 500 is
            // not more than 500. The run at 1600 does the work. Once contentShown is true, an
            // early run just ends, so a fresh retry loop needs contentShown cleared first.
            if (SystemClock.uptimeMillis() - lastEventTime > 500) {
                contentShown = true;
                // The adapter is created lazily on the first settled run, bound to
                // displayedSeries, so later branches can call notifyDataSetChanged.
                if (seriesAdapter == null) {
                    seriesAdapter = new SeriesAdapter(NormalSeriesM3u.this, displayedSeries);
                    channelGrid.setAdapter(seriesAdapter);
                }
                sampleImage.setVisibility(View.GONE);
                // Shows the stored name first; the fixed views below overwrite it with their own
                // titles.
                categoryNameText.setText(categoryNames.get(selectedCategoryIndex));
                upperInfoLayout.setVisibility(View.VISIBLE);
                // Newly Added shows only newlyAddedFiltered, the subset NewlyAddedFilterTask kept
                // as modified within the last week.
                if (selectedCategoryIndex == 0) {
                    categoryNameText.setText("Newly Added");
                    // Nothing has arrived yet and the fetch is still running, so the grid is
                    // emptied and the loading indicators are shown.
                    // NewlyAddedFilterTask.onPostExecute posts this runnable again once filtering
                    // ends.
                    if (newlyAddedSeries.size() == 0 && fetchingNewest) {
                        displayedSeries.clear();
                        allSeries.clear();
                        seriesAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        displayedSeries.clear();
                        allSeries.clear();
                        // Both lists get the same items, so a search in this view starts from the
                        // whole Newly Added set.
                        displayedSeries.addAll(newlyAddedFiltered);
                        allSeries.addAll(newlyAddedFiltered);
                        // The counter always starts at item 1 of N; for 12 series it reads "( 1 /
                        // 12".
                        countText.setText("( " + 1 + " / " + displayedSeries.size());
                        seriesAdapter.notifyDataSetChanged();
                    }
                } else if (selectedCategoryIndex == 4) {
                    categoryNameText.setText("All");
                    if (newlyAddedSeries.size() == 0 && fetchingNewest) {
                        displayedSeries.clear();
                        allSeries.clear();
                        seriesAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.VISIBLE);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        displayedSeries.clear();
                        allSeries.clear();
                        displayedSeries.addAll(newlyAddedSeries);
                        allSeries.addAll(newlyAddedSeries);
                        countText.setText("( " + 1 + " / " + displayedSeries.size());
                        seriesAdapter.notifyDataSetChanged();
                    }
                    // With no items, or with a null cover on the first item, the top background is
                    // left as it was.
                    if (displayedSeries.size() <= 0) {
                        return;
                    }
                    try {
                        if (displayedSeries.get(0).getCover() == null) {
                            return;
                        }

                        // An empty cover string gives the plain colorSettingBackground colour
                        // instead of an image request.
                        if (displayedSeries.get(0).getCover().isEmpty()) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        } else {
                            // Glide decodes the first series' cover at 3 by 5 pixels with centre
                            // cropping, and the resulting drawable becomes the background of
                            // topLayout.
                            RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                            // The colour is set when loading starts and again on failure, so
                            // topLayout never keeps the previous category's image while a new one
                            // loads or after it fails. onLoadCleared leaves the background
                            // untouched.
                            requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadStarted(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topLayout.setBackground((Drawable) resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else if (selectedCategoryIndex == 1) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    displayedSeries.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    displayedSeries.addAll(favoriteStore.getSeriesChannels(PortalUtils.portalUserId));
                    if (seriesAdapter != null) {
                        seriesAdapter.notifyDataSetChanged();
                    }

                    categoryNameText.setText("Favorite");
                    countText.setText("( " + 1 + " / " + displayedSeries.size());
                    if (displayedSeries.size() <= 0) {
                        return;
                    }
                    try {
                        if (displayedSeries.get(0).getCover() == null) {
                            return;
                        }
                        if (displayedSeries.get(0).getCover().isEmpty()) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        } else {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                            requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadStarted(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topLayout.setBackground((Drawable) resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else if (selectedCategoryIndex == 2) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    displayedSeries.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    displayedSeries.addAll(historyStore.loadSeriesChannels(PortalUtils.portalUserId));
                    // Reverses in place on the adapter's own list, so the entry historyStore
                    // returned last is drawn first.
                    Collections.reverse(displayedSeries);
                    categoryNameText.setText("History");
                    countText.setText("( " + 1 + " / " + displayedSeries.size());
                    seriesAdapter.notifyDataSetChanged();
                    if (displayedSeries.size() <= 0) {
                        return;
                    }
                    try {
                        if (displayedSeries.get(0).getCover() == null) {
                            return;
                        }
                        if (displayedSeries.get(0).getCover().isEmpty()) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        } else {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                            requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadStarted(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topLayout.setBackground((Drawable) resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else if (selectedCategoryIndex == 3) {
                    loadingText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    displayedSeries.clear();
                    searchEdit.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.VISIBLE);
                    displayedSeries.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                    categoryNameText.setText("Watch Later");
                    countText.setText("( " + 1 + " / " + displayedSeries.size());
                    seriesAdapter.notifyDataSetChanged();
                    if (displayedSeries.size() <= 0) {
                        return;
                    }
                    try {
                        if (displayedSeries.get(0).getCover() == null) {
                            return;
                        }
                        if (displayedSeries.get(0).getCover().isEmpty()) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        } else {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                            requestBuilder.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadStarted(Drawable errorDrawable) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topLayout.setBackground((Drawable) resource);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else {
                    if (!customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex))) {
                        loadingText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        // Looks the portal category up by its display name. A null result leaves
                        // the grid unchanged.
                        SeriesCategory category = M3uChannelManager.getNamedSeriesCategory(categoryNames.get(selectedCategoryIndex));
                        if (category != null) {
                            // The list is cleared here because the response handler in
                            // loadSeriesByCategory only appends to displayedSeries.
                            displayedSeries.clear();
                            if (seriesAdapter != null) {
                                seriesAdapter.notifyDataSetChanged();
                            }
                            // Must be set before the request starts: the response handler compares
                            // its category against currentCategory.
                            currentCategory = category;
                            // Cancelling the previous request keeps a slow earlier category from
                            // filling the grid after a newer choice.
                            if (categoryRequest != null) {
                                categoryRequest.cancel();
                            }
                            loadSeriesByCategory(category);
                        }
                    } else {
                        loadingText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        displayedSeries.clear();
                        searchEdit.setVisibility(View.GONE);
                        displayedSeries.addAll(customChannelStore.getSeriesChannels(PortalUtils.portalUserId, String.valueOf(customCategoryStore.findCategories(categoryNames.get(selectedCategoryIndex), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0).getId()), PortalUtils.portalType));

                        // This branch also builds the adapter if none exists yet, so it does not
                        // depend on the creation at the top of run.
                        if (seriesAdapter == null) {
                            seriesAdapter = new SeriesAdapter(NormalSeriesM3u.this, displayedSeries);
                            channelGrid.setAdapter(seriesAdapter);
                        } else {
                            seriesAdapter.notifyDataSetChanged();
                        }
                        if (displayedSeries.size() <= 0) {
                            return;
                        }
                        try {
                            if (displayedSeries.get(0).getCover() == null) {
                                return;
                            }
                            if (displayedSeries.get(0).getCover().isEmpty()) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                            } else {
                                RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                                requestBuilder.into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadFailed(Drawable placeholder) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable errorDrawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        topLayout.setBackground((Drawable) resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }
            } else if (!contentShown) {
                new Handler().postDelayed(contentUpdater, 100);
            }
        }
    };

    public long lastEventTime;
    public boolean initialized;
    public boolean contentShown;
    public boolean isDirty = false;

    /**
     * Same debounce as contentUpdater, driven by lastDetailTime and detailLoaded. It re-posts
     * every 100 ms until the selection is more than 500 ms old, then loads details for
     * selectedSeries.
     */
    public Runnable detailUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Set on every run, including the ones that only re-post.
                detailRequested = true;
                if (SystemClock.uptimeMillis() - lastDetailTime > 500) {
                    detailLoaded = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        // Cancels the previous detail request so a late answer for an earlier
                        // series cannot overwrite the panel.
                        if (seriesRequest != null) {
                            seriesRequest.cancel();
                        }
                        loadSeriesDetails(NormalSeriesM3u.this, selectedSeries);
                    }
                } else if (!detailLoaded) {
                    // Retries only while no detail load has happened yet. After detailLoaded is
                    // true an early run simply ends.
                    new Handler().postDelayed(detailUpdater, 100);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public long lastDetailTime;
    public boolean detailLoaded;
    public SeriesChannels selectedSeries;

    /**
     * Vector, whose methods are synchronized, because NewlyAddedFilterTask reads this list on a
     * background thread while the main thread may read it for the All view.
     */
    public Vector<SeriesChannels> newlyAddedSeries = new Vector<>();
    /**
     * Filled by NewlyAddedFilterTask.doInBackground and read by the Newly Added view and by
     * onEnter.
     */
    public Vector<SeriesChannels> newlyAddedFiltered = new Vector<>();

    public String searchQuery;
    /**
     * Passed to trailerPlayer.loadVideo; an empty string is the initial value.
     */
    public String trailerUrl = "";
    public YouTubePlayer trailerPlayer;
    public Handler trailerHandler = new Handler();
    /**
     * Starts the trailer only when the trailer autostart setting equals the R.string.enable text
     * and a player exists. The detail panel becomes invisible, the trailer views become visible,
     * and the video starts at 0 seconds. Volume is 100 when the trailer volume setting equals
     * R.string.on and 0 otherwise. pauseTrailer removes this task from trailerHandler.
     */
    public Runnable trailerVolumeTask = new Runnable() {
        @Override
        public void run() {

            // Wrapped in runOnUiThread so the view and player calls run on the main thread
            // wherever the task is run from; on the main thread it runs at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String trailerAutoplay = SettingsStore.getTrailerAutostart(getApplicationContext());
                    if (trailerAutoplay.equals(getString(R.string.enable))) {
                        if (trailerPlayer != null) {
                            detailLayout.setVisibility(View.INVISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            trailerPlayerView.setVisibility(View.VISIBLE);
                            trailerPlayer.loadVideo(trailerUrl, 0.0f);
                            String volEnabled = SettingsStore.getTrailerVol(getApplicationContext());
                            trailerPlayer.setVolume(volEnabled.equals(getString(R.string.on)) ? 100 : 0);
                        }
                    }
                }
            });
        }
    };
    public int trailerDelayMs = 5000;

    /**
     * onDestroy clears every callback and message on this handler.
     */
    public Handler searchHandler = new Handler();
    public HomeKeyMonitor homeKeyMonitor;
    public Dialog networkDialog;
    /**
     * Reacts to each Wi-Fi or connectivity broadcast. When connected it closes an open offline
     * dialog, and when offline it builds and shows one unless one is already showing, so repeated
     * broadcasts do not stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(NormalSeriesM3u.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkConnected(NormalSeriesM3u.this)) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(NormalSeriesM3u.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);
                        try {
                            // A transparent window background lets the inflated layout's own shape
                            // show; a failure here is printed and the dialog is still shown.
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = dialogView.findViewById(R.id.dialog_network);
                        Button okButton = dialogView.findViewById(R.id.dialog_ok);
                        // Cancelable, so the back key can close the dialog as well as the OK
                        // button.
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener19(NormalSeriesM3u.this));
                        okButton.setOnClickListener(new DialogOkClickListener(NormalSeriesM3u.this));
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

    /**
     * Working lists for loadCategories: portal categories whose names contain "adult", which are
     * appended last.
     */
    public ArrayList<String> adultCategories = new ArrayList<>();
    /**
     * Names shown in the category list. After loadCategories, indexes 0 to 4 are the fixed views
     * and later entries are portal or custom categories.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Stored names that vanished from the portal but are listed in the "seriesptable" table. They
     * stay in the database but are dropped from categoryNames.
     */
    public ArrayList<String> removedCategories = new ArrayList<>();

    public NormalSeriesM3u() {
        utils = new Utils();
    }

    /**
     * The series request is enqueued before setContentView, but Retrofit on Android delivers
     * callbacks on the main thread only after onCreate returns, so every view found below is
     * assigned before NormalSeriesM3uCallback runs. fetchingNewest is set first so the fixed views
     * show loading until filtering ends.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            fetchingNewest = true;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId)
                    .create(ApiService.class)
                    .getSeries(PortalUtils.portalUserId, PortalUtils.stalkerSerial)
                    .enqueue(new NormalSeriesM3uCallback(NormalSeriesM3u.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_movies_grid);
        rightDescriptionLayout = findViewById(R.id.right_description_layout);
        // Keeps the screen awake and hides the status bar while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        // getActionBar returns the framework action bar, which may be null, so the hide is
        // guarded.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        trailerPlayerView = findViewById(R.id.youtube_player_view);

        detailLayout = findViewById(R.id.movie_detail_layout);
        trailerLayout = findViewById(R.id.main_trailer_layout);
        loadingBar = findViewById(R.id.loading_progressbar);
        loadingText = findViewById(R.id.loading_text);
        topLayout = findViewById(R.id.top_relative_layout);


        ProgressBar loadingProgressBar = findViewById(R.id.main_loading);
        startupLoadingLayout = findViewById(R.id.onair_loading_layout);

        ImageView loadingImageView = findViewById(R.id.duration_icon);
        loadingImageView.setImageResource(R.drawable.seasons_silver_icon);

        // The overlay and loading dialog stay up until cancelLoading. That is called by the first
        // category load or its failure, or earlier if the timeout task runs its own code.
        startupLoadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);

        try {
            // The timeout task runs after PortalUtils.readTimeoutMs milliseconds. cancelLoading
            // and onDestroy remove it from this handler.
            timeoutHandler = new Handler();
            loadingTimeoutTask = new SeriesM3uRefreshTask(this);
            timeoutHandler.postDelayed(loadingTimeoutTask, PortalUtils.readTimeoutMs);
        } catch (Exception ex) {
            ex.getMessage();
        }

        // Opens the local stores. The adapter, contentUpdater and toggleFavoriteOrDelete read them
        // for favourites, watch progress, custom categories, history and watch later.
        favoriteStore = new FavSeriesDatabase(NormalSeriesM3u.this);
        watchProgress = new RecentPlaybackStore(NormalSeriesM3u.this);
        customCategoryStore = new CustomCategoriesDbHelper(NormalSeriesM3u.this);
        customChannelStore = new CustomCategorySeriesDbHelper(NormalSeriesM3u.this);
        historyStore = new VodHistoryDb(NormalSeriesM3u.this);
        watchLaterStore = new WatchLaterDatabase(NormalSeriesM3u.this);

        // Filled with the default display's size and density for code that needs the screen
        // metrics.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        searchEdit = findViewById(R.id.searchedit);
        // Stops the system soft keyboard from opening when the search field takes focus. Text is
        // entered through onKey2 instead.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new SeriesPosterClickListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener2(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener2(this));
        titleText = findViewById(R.id.movie_name_is);
        descriptionText = findViewById(R.id.description);
        posterView = findViewById(R.id.poster);
        groupChannelIcon = findViewById(R.id.group_channel_iv);

        CircularProgressIndicator circularProgressIndicator = findViewById(R.id.selected_movie_progressBar);
        TextView percentageTextView = findViewById(R.id.selected_movie_percentage);
        ratingBar = findViewById(R.id.rating_bar);
        contentSampleImage = findViewById(R.id.content_sample_img);
        genreText = findViewById(R.id.genre);
        castText = findViewById(R.id.actors);
        directorText = findViewById(R.id.director);

        durationText = findViewById(R.id.length);
        ageText = findViewById(R.id.age);
        yearText = findViewById(R.id.year);

        pubDateText = findViewById(R.id.img_pub_date);
        ratingText = findViewById(R.id.img_rating);

        sampleImage = findViewById(R.id.sample_img);
        categoryList = findViewById(R.id.cat_list);
        arrowUp = findViewById(R.id.arrow_up);
        categoryCounterLayout = findViewById(R.id.cat_counter_layout);
        categoryCountText = findViewById(R.id.category_count);
        channelGrid = findViewById(R.id.vod_chan_list);
        categoryNameText = findViewById(R.id.channels_category);
        upperInfoLayout = findViewById(R.id.movie_upper_info);
        countText = findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        // Starts false for each new instance.
        initialized = false;

        // Category list and grid listeners come from app.listeners and get this activity. They
        // drive selection, long-press, clicks and key handling.
        categoryList.setOnItemSelectedListener(new CategorySelectListener(this));
        categoryList.setOnItemLongClickListener(new SeriesLongClickListener2(this));
        channelGrid.setOnKeyListener(new SeriesKeyListener(this));
        categoryList.setOnKeyListener(new SeriesKeyListener2(this));
        channelGrid.setOnItemSelectedListener(new SeriesItemSelectedListener(this));
        channelGrid.setOnItemClickListener(new SeriesItemClickListener3(this));
        channelGrid.setOnItemLongClickListener(new SeriesLongPressListener3(this));

        // One receiver covers Wi-Fi network state, Wi-Fi on/off and general connectivity changes.
        // It is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        // Ties the trailer player view to a lifecycle helper, and SeriesPlayerListener receives
        // the player once it is ready.
        YouTubeLifecycleHelper.attach(trailerPlayerView);
        trailerPlayerView.addYouTubePlayerListener(new SeriesPlayerListener(this));

        Call<String> call = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeriesCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
        // The shared category list is emptied before the request is enqueued, so
        // SeriesResponseCallback fills a fresh list rather than appending to a previous screen's
        // one.
        M3uChannelManager.seriesCategories.clear();
        call.enqueue(new SeriesResponseCallback(NormalSeriesM3u.this));
        // HomeKeyMonitor gets RestartAppCallback2 as its listener; it is unregistered in
        // onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new RestartAppCallback2(this));
        homeKeyMonitor.register();
    }

    /**
     * The three style keys save the chosen series style, open that style's activity and finish
     * this one. Back is consumed, so it never reaches super and never closes the screen. Apart
     * from back, each key falls through to the later checks and ends in super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(NormalSeriesM3u.this, PremiumSeriesM3u.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_classic));
            Intent intent = new Intent(NormalSeriesM3u.this, ClassicSeriesM3u.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(NormalSeriesM3u.this, FormalSeriesM3u.class);
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true stops back-key handling here.
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // By Java precedence the condition reads KEYCODE_MENU || (menuKeyCode &&
            // ACTION_DOWN), so the menu key matches on any action.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
            // Shows the menu dialog and starts a blockage check with each menu key press.
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();

        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F4 opens the network speed dialog; ZOOM_IN reconnects the saved portal. Neither one
            // finishes this screen.
            PortalUtils.showNetworkSpeedDialog(NormalSeriesM3u.this);

        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(NormalSeriesM3u.this);
        }

        // Key code 10082 and KEYCODE_SETTINGS both open SettingXIIActivity and finish this screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent c = new Intent(NormalSeriesM3u.this, SettingXIIActivity.class);
            startActivity(c);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent c = new Intent(NormalSeriesM3u.this, SettingXIIActivity.class);
            startActivity(c);
            finish();
        }

        // Key code 10088 opens the same settings activity with the edit-groups string in the
        // "portal" extra.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent c = new Intent(NormalSeriesM3u.this, SettingXIIActivity.class);
            c.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(c);
            finish();
        }

        // F5 picks the live TV activity by portal type ("Stalker", ignoring case, or any other)
        // and by the saved live TV style. Any style that matches none of the known strings gets
        // the modern activity. finish at the end of the block runs on every path.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveStyle = SettingsStore.getLiveTvStyle(NormalSeriesM3u.this);
                Intent intent;
                if (liveStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalSeriesM3u.this, ClassicLiveTvStalker.class);
                    startActivity(intent);
                } else if (liveStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalSeriesM3u.this, NormalLiveTvStalker.class);
                    startActivity(intent);
                } else if (liveStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalSeriesM3u.this, FormalLiveTvStalkerActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(NormalSeriesM3u.this, ModernLiveTvStalkerActivity.class);
                    startActivity(intent);
                }
            } else {
                String liveStyle = SettingsStore.getLiveTvStyle(NormalSeriesM3u.this);
                if (liveStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(NormalSeriesM3u.this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                } else if (liveStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(NormalSeriesM3u.this, NormalLiveTvActivity.class);
                    startActivity(intent);
                } else if (liveStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(NormalSeriesM3u.this, FormalLiveTvActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NormalSeriesM3u.this, ModernLiveTvActivity.class);
                    startActivity(intent);
                }
            }
            finish();
        }

        // F6 does the same for movies. For Stalker portals the fallback is the premium activity,
        // and for other portals any style other than classic, normal or formal also gets the
        // premium activity.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(NormalSeriesM3u.this);

                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalSeriesM3u.this, NormalMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalSeriesM3u.this, ClassicMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalSeriesM3u.this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(NormalSeriesM3u.this, PremiumMoviesStalker.class);
                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(NormalSeriesM3u.this);

                if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(NormalSeriesM3u.this, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(NormalSeriesM3u.this, NormalMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(NormalSeriesM3u.this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(NormalSeriesM3u.this, PremiumMoviesM3u.class);
                }

            }

            startActivity(intent);
            finish();
        }

        // F8 opens the normal radio player when the saved radio style matches
        // R.string.radio_style_normal, ignoring case, and the other radio player otherwise.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            String radioStyle = SettingsStore.getRadioStyle(NormalSeriesM3u.this);

            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(NormalSeriesM3u.this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(NormalSeriesM3u.this, RadioPlayerActivity.class);
            }

            startActivity(intent);
            finish();
        }

        // Because && binds tighter than ||, any bookmark key event matches, with or without
        // category focus. It moves the category list to index 2, the History view.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus()) {
            categoryList.setSelection(2);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing when the trailer player is not ready. Otherwise it pauses the video, swaps the
     * trailer views back to the detail panel and removes any pending trailerVolumeTask, so a
     * scheduled trailer will not start after the pause.
     */
    public static void pauseTrailer(NormalSeriesM3u activity) {
        try {
            if (activity.trailerPlayer != null) {
                activity.trailerPlayer.pause();
                activity.trailerPlayerView.setVisibility(View.GONE);
                activity.trailerLayout.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.trailerHandler.removeCallbacks(activity.trailerVolumeTask);
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Fills the detail panel from one series, writing "N/A" for any null or empty text field. The
     * age field always shows "N/A". When the season count is null, durationText keeps whatever it
     * showed before, so for 3 seasons it reads "3 Seasons". The right panel and description fade
     * in over 1000 ms only on the call that first makes them visible.
     */
    public static void showSeriesDetails(NormalSeriesM3u activity, SeriesChannels movie) {
        activity.descriptionText.setText(movie.getPlot() != null && !movie.getPlot().isEmpty() ? movie.getPlot() : "N/A");
        activity.genreText.setText(movie.getGenre() != null && !movie.getGenre().isEmpty() ? movie.getGenre() : "N/A");
        activity.castText.setText(movie.getCast() != null && !movie.getCast().isEmpty() ? movie.getCast() : "N/A");
        activity.directorText.setText(movie.getDirector() != null && !movie.getDirector().isEmpty() ? movie.getDirector() : "N/A");
        activity.yearText.setText(movie.getReleaseDate() != null && !movie.getReleaseDate().isEmpty() ? DateFormatter.formatDetailYear(movie.getReleaseDate()) : "N/A");
        activity.ageText.setText("N/A");
        if (movie.getNumberOfSeasons() != null) {
            activity.durationText.setText(movie.getNumberOfSeasons() + " Seasons");
        }

        if (activity.rightDescriptionLayout.getVisibility() != View.VISIBLE) {
            activity.rightDescriptionLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(activity.rightDescriptionLayout);
        }

        if (activity.descriptionText.getVisibility() != View.VISIBLE) {
            activity.descriptionText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(activity.descriptionText);
        }
    }

    // Removes the series from a custom category, or toggles it in the favourites otherwise
    public static void toggleFavoriteOrDelete(NormalSeriesM3u activity, int position) {
        try {
            // The custom category test compares the shown category name with the user's custom
            // "Series" category names.
            if (activity.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(activity.selectedCategoryIndex))) {
                // The id is read from the item at position, and deleteSeries returns how many rows
                // it removed; more than 0 counts as deleted.
                String seriesId = String.valueOf(activity.displayedSeries.get(position).getSeriesId());
                String message;
                if (activity.customChannelStore.deleteSeries(seriesId) > 0) {
                    // Removes selectedSeries from the list. List.remove(Object) matches by equals
                    // and leaves the list unchanged if no entry matches.
                    activity.displayedSeries.remove(activity.selectedSeries);
                    message = "Channel Deleted....";
                } else {
                    message = "Channel Not Deleted....";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.seriesAdapter.notifyDataSetChanged();
                activity.channelGrid.invalidate();
            } else {
                try {
                    // Toggles by series id for the current user: absent means add, present means
                    // remove.
                    if (!activity.favoriteStore.containsSeries(String.valueOf(activity.displayedSeries.get(position).getSeriesId()), PortalUtils.portalUserId)) {
                        activity.favoriteStore.addSeries(activity.displayedSeries.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.favoriteStore.removeSeries(activity.displayedSeries.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        // In the Favorite view the row is removed at position as well, so the grid
                        // matches the store without reloading.
                        if (activity.selectedCategoryIndex == 1) {
                            activity.displayedSeries.remove(position);
                        }
                    }
                    activity.seriesAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The id sent comes from activity.selectedSeries, while s is handed to SeriesInfoCallback.
     * detailUpdater passes selectedSeries as s, so both refer to the same series there. The call
     * is stored in seriesRequest so a newer selection can cancel it.
     */
    public static void loadSeriesDetails(NormalSeriesM3u activity, SeriesChannels s) {
        activity.detailRequested = true;
        activity.seriesRequest = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, activity.selectedSeries.getSeriesId());
        activity.seriesRequest.enqueue(new SeriesInfoCallback(activity, s));
    }


    /**
     * Requests videos of type "tv" for the given key and language from PortalUtils.apiUrl.
     * TmdbVideosCallback gets the same key and language with the result.
     */
    public static void loadTvCategory(NormalSeriesM3u activity, String tmdbKey, String language) {
        PortalUtils.buildRetrofit(PortalUtils.apiUrl)
                .create(ApiService.class)
                .getVideos("tv", tmdbKey, language)
                .enqueue(new TmdbVideosCallback(activity, tmdbKey, language));
    }

    /**
     * Buckets a "d/M/yyyy" date by its day difference from today, as returned by
     * utils.getDaysBetweenDates. 0 gives "Today", 1 "Yesterday", 2 to 7 "Last Week", and 8 to 30
     * "Last Month". Any other value, including negative ones, gives the full month name and year
     * in the default locale; 45 days back gives that month and year. An empty string is returned
     * as is. A parse failure returns "month", and any other exception, such as a null input,
     * returns the input unchanged.
     */
    public static String formatPublishDate(NormalSeriesM3u activity, String vodDate) {
        try {
            if (vodDate.isEmpty()) {
                vodDate = "";
            } else {
                Calendar calendar = Calendar.getInstance();
                // Today is formatted in the same "d/M/yyyy" pattern that is expected of vodDate,
                // so both strings reach getDaysBetweenDates in one shape.
                SimpleDateFormat inputFormat = new SimpleDateFormat("d/M/yyyy");
                String currentDate = inputFormat.format(calendar.getTime());
                long difference = activity.utils.getDaysBetweenDates(vodDate, currentDate);
                if (difference == 0) {
                    vodDate = "Today";
                } else if (difference == 1) {
                    vodDate = "Yesterday";
                } else if (difference == 2 || difference == 3 || difference == 4 || difference == 5 || difference == 6 || difference == 7) {
                    vodDate = "Last Week";
                } else if (difference <= 30 && difference > 7) {
                    vodDate = "Last Month";
                } else {
                    try {
                        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
                        Date date = inputFormat.parse(vodDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        vodDate = monthFormat.format(cal.getTime());
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                        vodDate = "month";
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vodDate;
    }

    /**
     * Asks the API at PortalUtils.apiBaseUrl for remote info about PortalUtils.landingUrl;
     * NormalSeriesSearchCallback handles the result.
     */
    public static void loadRemoteInfo(NormalSeriesM3u activity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl)
                .create(ApiService.class)
                .getRemoteInfo(PortalUtils.landingUrl)
                .enqueue(new NormalSeriesSearchCallback(activity));
    }

    /**
     * Fetches one portal category's series and appends them to displayedSeries. Callers clear
     * displayedSeries first, as contentUpdater and onEnter do, because the handler below never
     * clears it. The first call made while the startup overlay is visible ends the startup loading
     * and reveals the arrow and category counter.
     */
    public final void loadSeriesByCategory(SeriesCategory category) {
        if (startupLoadingLayout.getVisibility() == View.VISIBLE) {
            cancelLoading();
            arrowUp.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }


        // Uses the "get_series" action with the category id for the current user and serial. The
        // call is kept in categoryRequest so contentUpdater can cancel it.
        categoryRequest = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId)
                .create(ApiService.class)
                .getCategoryContent(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_series", category.getCatId());
        categoryRequest.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // a newer category was selected meanwhile
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        // Re-requests the current category, so only data for the latest choice is
                        // shown. For example, if category A is picked and then B, A's late answer
                        // does not match B's id, so B is requested again and A's data is never
                        // used.
                        loadSeriesByCategory(currentCategory);
                        return;
                    }
                    // If a fixed or custom view was picked while waiting, it keeps its own contents
                    // and the portal result is discarded.
                    if (selectedCategoryIndex < 5 || customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex))) {
                        return;
                    }
                    // Only allSeries is cleared here, since the caller has already cleared
                    // displayedSeries. Both lists end up with the parsed series.
                    allSeries.clear();
                    // Gson needs SeriesChannelListType to know the element type of the list. A
                    // null body makes fromJson return null, and the resulting exception is caught
                    // below with nothing added.
                    displayedSeries.addAll(new Gson().fromJson(response.body(), new SeriesChannelListType().getType()));
                    allSeries.addAll(displayedSeries);
                    // Same counter as the fixed views but closed with " )"; for 30 series it reads
                    // "( 1 / 30 )".
                    countText.setText("( " + 1 + " / " + displayedSeries.size() + " )");
                    if (displayedSeries.size() > 0) {
                        try {
                            if (displayedSeries.get(0).getCover() != null) {
                                if (displayedSeries.get(0).getCover().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                } else {
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(displayedSeries.get(0).getCover()).override(3, 5).centerCrop();
                                    requestBuilder.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(Drawable placeholder) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable errorDrawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            topLayout.setBackground((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3u.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                    // Creates the adapter if contentUpdater has not made one yet; otherwise it
                    // refreshes the grid in place.
                    if (seriesAdapter == null) {
                        seriesAdapter = new SeriesAdapter(NormalSeriesM3u.this, displayedSeries);
                        channelGrid.setAdapter(seriesAdapter);
                    } else {
                        seriesAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (startupLoadingLayout.getVisibility() == View.VISIBLE) {
                    cancelLoading();
                }
                Log.e("error", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Fills newlyAddedFiltered with the series from newlyAddedSeries modified today, yesterday or
     * within the last week. The work runs in doInBackground on a background thread, and
     * onPostExecute refreshes the view on the main thread.
     */
    public final class NewlyAddedFilterTask extends AsyncTask<Void, Void, Void> {
        public SimpleDateFormat dateFormat;

        public NewlyAddedFilterTask() {
            // One formatter per task in the default locale. SimpleDateFormat is not thread-safe,
            // so it is used only on the task's own thread.
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < newlyAddedSeries.size(); ++i) {
                try {
                    // last_modified is in seconds. For example, 1,700 becomes 1,700,000 ms for
                    // Date. A non-numeric value throws and skips only that series.
                    Date newDate = new Date(Long.parseLong(newlyAddedSeries.get(i).getLast_modified()) * 1000L);
                    // The timestamp is formatted as "yyyy-MM-dd HH:mm:ss" and converted by
                    // utils.getPublishDate before formatPublishDate buckets it.
                    String modDate = formatPublishDate(NormalSeriesM3u.this, NormalSeriesM3u.this.utils.getPublishDate(this.dateFormat.format(newDate)));
                    // Only the Today, Yesterday and Last Week buckets pass, matched as lower-case
                    // substrings. A series 10 days old lands in "Last Month" and is left out.
                    if (modDate.toLowerCase().contains("today") || modDate.toLowerCase().contains("yesterday") || modDate.toLowerCase().contains("last week")) {
                        newlyAddedFiltered.add(newlyAddedSeries.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            // Clearing the flag first lets contentUpdater use the lists instead of showing the
            // loading state.
            fetchingNewest = false;
            // Only the Newly Added and All views depend on these lists. Their lists are emptied
            // and contentUpdater is posted after 500 ms to redraw them from the finished data.
            if (selectedCategoryIndex == 0 || selectedCategoryIndex == 4) {
                displayedSeries.clear();
                allSeries.clear();
                new Handler().postDelayed(contentUpdater, 500);
            }
            loadingBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the selected custom category in the background. That covers its stored series, its
     * custom category record (through ErrorLogger.removeCategoryFor) and its name in categoryDb.
     * It returns the category, or null when the selected name is not a custom "Series" category.
     */
    public final class CategoryDeleteTask extends AsyncTask {

        public CategoryDeleteTask() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex))) {
                // The first custom category with the selected name for this portal type and user
                // is the one deleted.
                final CustomCategories category = customCategoryStore.findCategories(categoryNames.get(selectedCategoryIndex), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);

                customChannelStore.deleteSeriesByCategory(String.valueOf(category.getId()));
                ErrorLogger.removeCategoryFor(category, customCategoryStore);
                categoryDb.deleteCategory(category.getCat_name(), PortalUtils.portalUserId);
                return category;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // The name leaves categoryNames only when something was deleted. The list is
            // refreshed, contentUpdater is posted after 100 ms and the toast is shown in both
            // cases.
            if (o != null) {
                categoryNames.remove(selectedCategoryIndex);
            }
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(contentUpdater, 100);
            Toast.makeText(NormalSeriesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(o);
        }
    }

    /**
     * Merges the stored category order with the portal's current categories and builds
     * categoryNames. Worked case, with the database returning names in insertion order: stored
     * [Drama, Kids], portal [Drama, Adult X, Comedy], and neither stored name in "seriesptable".
     * Kids is deleted and the database rewritten as [Drama], then Comedy is appended and Adult X
     * last. The result is [Newly Added, Favorite, History, Watch Later, All, Drama, Comedy, Adult
     * X]. Exceptions are printed and leave categoryNames as far as it got.
     */
    public static void loadCategories(NormalSeriesM3u activity) {
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
            activity.categoryDb = new SeriesCategoryDb(activity);
            Vector<String> categoryList = activity.categoryDb.getCategoryNames(PortalUtils.portalUserId);
            // No stored order yet: the portal's categories are saved and shown in the portal's own
            // order.
            if (categoryList.isEmpty()) {
                activity.categoryNames.clear();
                activity.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    activity.categoryDb.insertCategory(category, PortalUtils.portalUserId);
                    activity.categoryNames.add(category);
                }
            } else {
                activity.adultCategories.clear();
                activity.categoryNames.clear();
                activity.removedCategories.clear();
                for (String category : categoryList) {
                    // A stored name the portal no longer has is deleted, unless "seriesptable"
                    // lists it under the user id prefix. In that case it is kept in the database
                    // and remembered in removedCategories.
                    if (!M3uChannelManager.getSeriesCategoriesString().contains(category)) {
                        if (!categoryDatabase.getCategories("seriesptable").contains(PortalUtils.portalUserId + category)) {
                            activity.categoryDb.deleteCategory(category, PortalUtils.portalUserId);
                        } else {
                            activity.removedCategories.add(category);
                        }
                    }
                }

                // Reloads the surviving names and writes them back in the same order, so the
                // database holds exactly the remaining stored order before new names are added.
                categoryList.clear();
                categoryList.addAll(activity.categoryDb.getCategoryNames(PortalUtils.portalUserId));
                activity.categoryDb.clearCategories(PortalUtils.portalUserId);
                for (String category : categoryList) {
                    activity.categoryDb.insertCategory(category, PortalUtils.portalUserId);
                }

                // adult categories are appended after all others
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    // Portal categories not yet stored are added after the existing ones. Names
                    // containing "adult" in any case are held back and added after all others.
                    if (!categoryList.contains(category)) {
                        if (category.toLowerCase().contains("adults") || category.toLowerCase().contains("adult")) {
                            activity.adultCategories.add(category);
                        } else {
                            activity.categoryDb.insertCategory(category, PortalUtils.portalUserId);
                        }
                    }
                }

                for (String adultCategory : activity.adultCategories) {
                    activity.categoryDb.insertCategory(adultCategory, PortalUtils.portalUserId);
                }

                activity.categoryNames.addAll(activity.categoryDb.getCategoryNames(PortalUtils.portalUserId));

                // Stored-but-removed names are hidden from the list without being deleted from the
                // database.
                for (String removed : activity.removedCategories) {
                    activity.categoryNames.remove(removed);
                }

                // Names listed in "seriesptable" are hidden too, after the user id is stripped
                // from each entry with replaceAll.
                for (String removable : categoryDatabase.getCategories("seriesptable")) {
                    activity.categoryNames.remove(removable.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The fixed views go in at indexes 0 to 4, which pushes every stored category to index
            // 5 and above, matching the indexes contentUpdater branches on.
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
     * Ends the startup loading state: the timeout task is removed, the overlay hidden and the
     * shared loading dialog dismissed. Calling it again only repeats these idempotent steps, and
     * any exception is printed.
     */
    public final void cancelLoading() {
        try {
            timeoutHandler.removeCallbacks(loadingTimeoutTask);
            Log.d("cancelLoading", "cancelLoading: ");
            startupLoadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends this device's MAC address to the blockage check. A status of "404" shows the block
     * dialog; any other non-empty status is only logged. A null or empty status is ignored, and
     * exceptions, including a null response.body(), are logged.
     */
    public final void checkBlockage() {
        final String macAddress = PortalUtils.readMacAddress(NormalSeriesM3u.this);
        // The request goes through the Gson-based client to PortalUtils.apiBaseUrl. Retrofit
        // delivers the result on the main thread, so the block dialog can be shown directly from
        // onResponse.
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl)
                .create(OnAirApi.class)
                .checkBlockage(macAddress)
                .enqueue(new Callback<CheckBlockageResponse>() {
                    @Override
                    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                        try {
                            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                                if (response.body().getStatus().equals("404")) {
                                    PortalUtils.showProBlockDialog(NormalSeriesM3u.this);
                                } else {
                                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                                }
                            }
                        } catch (Exception e) {
                            ErrorLogger.logErrorMessage(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                        ErrorLogger.logErrorBuilder(t, new StringBuilder("onFailure: "), "CHECK_BLOCK");
                    }
                });
    }

    /**
     * Walks every NetworkInfo from getAllNetworkInfo and returns true at the first one whose state
     * is CONNECTED. A missing ConnectivityManager, a null array or no connected entry gives false.
     */
    public final boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null)
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }
                }
        }
        return isConnected;
    }

    @Override
    public final void attachBaseContext(Context base) {
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    @Override
    public final void onKey2(String string) {
        String text;
        try {
            if (!string.equalsIgnoreCase("delete_text")) {
                text = searchEdit.getText().toString() + string;
                searchEdit.setText(text);
            } else {
                if (searchEdit.getSelectionStart() > 0) {
                    int position = searchEdit.getSelectionStart();
                    int nextNumericValue = position - 1;
                    text = searchEdit.getText().toString().substring(0, nextNumericValue) + searchEdit.getText().toString().substring(position, searchEdit.getText().toString().length());
                    searchEdit.setText(text);
                }
            }
            int pos = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), pos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onNext() {
        if (displayedSeries.size() > 0) {
            keypad.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onEnter() {
        // A non-empty query narrows displayedSeries to the allSeries names that contain it,
        // trimmed and ignoring case. An empty query restores the view: Newly Added refills from
        // newlyAddedFiltered, All from newlyAddedSeries, and other views reload by the name shown
        // in categoryNameText.
        searchQuery = searchEdit.getText().toString();
        // The equalsIgnoreCase("") and isEmpty tests are equivalent; together they route a
        // non-empty query to the filter branch.
        if (!searchQuery.equalsIgnoreCase("") && !searchQuery.isEmpty()) {
            displayedSeries.clear();
            for (int i = 0; i < allSeries.size(); i++) {
                // The match is a case-insensitive substring test on trimmed text, so " LOST "
                // finds "The Lost Hour". Matching always starts from allSeries, so a second search
                // is not limited to the previous results.
                if (allSeries.get(i).getName().trim().toLowerCase().contains(searchQuery.trim().toLowerCase()) || allSeries.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchQuery.trim().toLowerCase())) {
                    displayedSeries.add(allSeries.get(i));
                }
            }

            seriesAdapter.notifyDataSetChanged();
            channelGrid.invalidate();

            // With no match the grid is left empty, the field is cleared and a toast is shown. The
            // keypad stays open for another try.
            if (displayedSeries.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(NormalSeriesM3u.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
            } else {
                // The field is cleared on success too. After 1000 ms focus moves to the first
                // result and the keypad closes.
                searchEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        keypad.cancel();
                    }
                }, 1000);
            }
        } else {
            // For views other than Newly Added and All, the empty query reloads the portal
            // category named in categoryNameText. displayedSeries is cleared first because
            // loadSeriesByCategory only appends.
            if (selectedCategoryIndex != 0 && !categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("All")) {
                displayedSeries.clear();
                loadSeriesByCategory(M3uChannelManager.getNamedSeriesCategory(categoryNameText.getText().toString()));
            } else {
                displayedSeries.clear();
                // Newly Added refills from newlyAddedFiltered and All from newlyAddedSeries, then
                // the same 1000 ms focus move runs.
                displayedSeries.addAll(selectedCategoryIndex == 0 ? newlyAddedFiltered : newlyAddedSeries);
                seriesAdapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        keypad.cancel();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
        try {
            searchHandler.removeCallbacksAndMessages(null);
            timeoutHandler.removeCallbacks(loadingTimeoutTask);
            unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        if (seriesAdapter != null) {
            seriesAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Draws each series as a grid cell. It reads items, the same list object as displayedSeries,
     * so changes to that list show after notifyDataSetChanged.
     */
    public final class SeriesAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<SeriesChannels> items;

        public SeriesAdapter(NormalSeriesM3u context, ArrayList<SeriesChannels> tvChannels) {
            items = tvChannels;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // A negative position returns null instead of throwing.
            if (position < 0) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, not the series id, so it changes whenever the list
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View v = convertView;
            // A recycled view is reused as is, so every field below is set, or hidden, on each
            // call to clear values left from its previous series.
            if (convertView == null) {
                v = inflater.inflate(R.layout.normal_series_list_layout, container, false);
            }

            ImageView panelImageView = v.findViewById(R.id.movie_logo);
            TextView labelView = v.findViewById(R.id.label);
            TextView pubDateText = v.findViewById(R.id.pub_date);
            TextView imdbRatingText = v.findViewById(R.id.rating);
            TextView yearText = v.findViewById(R.id.year);
            TextView length_movie = v.findViewById(R.id.duration);
            ImageView favIcon = v.findViewById(R.id.fav_icon);
            ImageView newFeature = v.findViewById(R.id.new_icon);

            ProgressBar progressBar = v.findViewById(R.id.movie_progressBar);
            TextView progressText = v.findViewById(R.id.movie_percentage);
            // The progress bar stays invisible in every row; its value and the percentage text are
            // still updated below.
            progressBar.setVisibility(View.INVISIBLE);
            try {
                SeriesChannels m = items.get(position);

                ImageView watch_later_ic = v.findViewById(R.id.watch_later_icon);
                // The watch-later icon shows when the series id is among the user's watch-later
                // ids; it is a plain visibility toggle, so the layout keeps its space.
                if (watchLaterStore.getVodIds(PortalUtils.portalUserId).contains(String.valueOf(m.getSeriesId()))) {
                    watch_later_ic.setVisibility(View.VISIBLE);
                } else {
                    watch_later_ic.setVisibility(View.INVISIBLE);
                }

                // The "new" badge follows the header text, so every row shows it in the Newly
                // Added view and none elsewhere.
                if (categoryNameText.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newFeature.setVisibility(View.VISIBLE);
                } else {
                    newFeature.setVisibility(View.GONE);
                }
                try {
                    labelView.setText(m.getName());
                    yearText.setText(DateFormatter.formatListYear(m.getReleaseDate()));
                    if (m.getNumberOfSeasons() != null) {
                        length_movie.setText(m.getNumberOfSeasons() + " Seasons");
                        length_movie.setVisibility(View.VISIBLE);
                    } else {
                        length_movie.setVisibility(View.GONE);
                    }

                    // Glide shows placeholderblue1 while the cover loads and also when loading
                    // fails, including for a null cover.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(NormalSeriesM3u.this).load(m.getCover()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1);
                    requestBuilder.into(panelImageView);


                    imdbRatingText.setText(m.getRating());


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Favourite and watch-progress lookups run for each row as it is drawn, keyed by
                // the current portal user.
                if (favoriteStore != null) {
                    if (favoriteStore.containsSeries(String.valueOf(m.getSeriesId()), PortalUtils.portalUserId)) {
                        favIcon.setVisibility(View.VISIBLE);
                    } else {
                        favIcon.setVisibility(View.INVISIBLE);
                    }
                }

                progressBar.setProgress(0);
                if (watchProgress != null) {
                    // Watch progress is keyed by the user id followed by the series name. The
                    // stored current and total times are parsed as longs and turned into a
                    // percentage by PortalUtils.calculatePercentage.
                    if (watchProgress.getRecentNames().contains(PortalUtils.portalUserId + m.getName())) {
                        long currentTime = Long.parseLong(watchProgress.getRecentTime(PortalUtils.portalUserId + m.getName()));
                        long totalTime = Long.parseLong(watchProgress.getRecentTotalTime(PortalUtils.portalUserId + m.getName()));
                        int percentage = PortalUtils.calculatePercentage(currentTime, totalTime);
                        progressBar.setProgress(percentage);
                        progressText.setText("" + percentage);
                    } else {
                        progressBar.setProgress(0);
                        progressText.setText("0");
                    }
                } else {
                    progressBar.setProgress(0);
                }
                Log.d("DATE_PUBLISH", "getView: " + m.getLast_modified());
                // A series without last_modified shows a fixed fallback label in place of a
                // computed date.
                if (m.getLast_modified() == null) {
                    pubDateText.setText("January 1970");
                } else {
                    Calendar calendar = Calendar.getInstance();
                    TimeZone timeZone = TimeZone.getDefault();
                    calendar.add(Calendar.MILLISECOND, timeZone.getOffset(calendar.getTimeInMillis()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // last_modified is in seconds, so it is multiplied by 1000 for Date, the same
                    // conversion NewlyAddedFilterTask uses.
                    Date date = new Date((Long.parseLong(m.getLast_modified()) * 1000L));

                    Log.d("DATE_PUBLISH", "getView: " + utils.getPublishDate(sdf.format(date)));
                    Log.d("DATE_PUBLISH", "getView: " + formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))));
                    // The label is shown only for the "Today", "Yesterday", "Last Week" and "Last
                    // Month" buckets. A series 20 days old shows "Last Month", while one 40 days
                    // old gets a month-and-year result and the label is hidden.
                    if (formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))).equals("Today") || formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))).equals("Yesterday") || formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))).equals("Last Week") || formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))).equals("Last Month")) {
                        pubDateText.setText(formatPublishDate(NormalSeriesM3u.this, utils.getPublishDate(sdf.format(date))));
                        pubDateText.setVisibility(View.VISIBLE);
                    } else {
                        pubDateText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return v;
        }
    }
}
