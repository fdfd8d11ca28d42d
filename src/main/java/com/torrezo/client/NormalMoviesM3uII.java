/*
 * Runs a TV-style movie browser: a category list, a poster grid fed from the list
 * displayedChannels, and a detail panel for the selected movie. onCreate requests every VOD stream
 * and the VOD category list, and loadCategoryNames builds categoryNames with five fixed tabs
 * (Newly Added, Favorite, History, Watch Later, All) ahead of the portal and custom categories.
 * The debounced runnable panelUpdater reads selectedTabIndex and fills displayedChannels from
 * local stores, from allMovies or recentChannels, or through loadCategoryStreams for a portal
 * category, which checks currentCategory to drop stale replies. Search works through the
 * KeyboardDialog callbacks: onKey2 edits searchEdit and onEnter filters visibleChannels into
 * displayedChannels. ChannelAdapter draws whatever displayedChannels holds at the time, so any
 * change to that list must be followed by notifyDataSetChanged.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Selection;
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

import app.listeners.TmdbDetailsCallback2;
import app.listeners.WifiSettingsClickListener12;
import app.listeners.M3uMoviesRefreshRunnable;
import app.listeners.NetworkOkClickListener;
import app.listeners.MoviePosterClickListener;
import app.listeners.RestartAppCallback;
import app.listeners.SearchKeyListener3;
import app.listeners.MovieDownloadCallback4;
import app.listeners.SearchFocusListener3;
import app.listeners.MovieInfoCallback3;
import app.listeners.MoviesKeyListener2;
import app.listeners.MoviesKeyListener3;
import app.listeners.MovieSelectionListener;
import app.listeners.MovieItemClickListener4;
import app.listeners.LongPressItemListener;
import app.listeners.PlayerEventListener;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.poovam.pinedittextfield.SquarePinField;

import app.log.AppHelpers;
import app.util.ViewHelpers;
import app.util.ErrorLogger;
import app.settings.PortalUtils;
import app.settings.LocaleHelper;
import app.prefs.SettingsStore;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.db.RecentPlaybackStore;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.WatchLaterDb;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.api.ApiService;
import app.api.OnAirApi;
import app.startup.HomeKeyMonitor;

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

public class NormalMoviesM3uII extends AppCompatActivity implements KeyboardDialog.KeyboardListener {

    public LinearLayout trailerLayout;
    public TextView loadingText;
    public ProgressBar loadingProgressBar;
    public MovieChannels selectedChannel;
    public YouTubePlayerView trailerPlayer;
    public RelativeLayout movieUpperInfoLayout;
    public RelativeLayout categoryCounterLayout;
    public Movie selectedMovie;
    /**
     * listReady stops panelUpdater from re-posting itself once a run has rendered a tab, and
     * detailsShown does the same for detailsUpdater.
     */
    public boolean listReady,detailsShown;
    /**
     * Both hold SystemClock.uptimeMillis stamps. panelUpdater compares lastTouchTime and
     * detailsUpdater compares lastSearchTime against a 500 ms quiet period before doing any work.
     */
    public long lastTouchTime,lastSearchTime;
    public long lastEventTime;
    public TextView movieNameText;
    public TextView descriptionText;
    public TextView genreText;
    public TextView castText;
    /**
     * Index into categoryNames. Indexes 0 to 4 are the fixed tabs that loadCategoryNames inserts,
     * so the default of 5 points at the first category that comes after them.
     */
    public int selectedTabIndex=5;
    public int channelPosition = 0;
    public static final int DEFAULT_VALUE = 0;
    public TextView directorText;
    public TextView durationText;
    public TextView ratingText;
    public TextView publishDateText;
    public TextView ageText;
    public TextView yearText;
    public RatingBar ratingBar;
    public CircularProgressIndicator mProgressCircle;
    public TextView progressText;
    public String filterKeyword = "";
    public TextView categoryCountTextView;
    public TextView categoryText;
    public TextView countText;
    public Dialog networkDialog;
    /**
     * Set to true in onCreate before the full VOD request and cleared by RecentFilterTask. While
     * it is true and allMovies is still empty, the Newly Added and All tabs show the loading text
     * instead of an empty grid.
     */
    public boolean loadingCategory;
    /**
     * Set to true by detailsUpdater and loadChannelDetails when a detail request starts, and set
     * back to false when a category request fails.
     */
    public boolean isRequesting = false;
    public RelativeLayout topLayout;
    public LinearLayout leftDescriptionLayout;
    public RecentPlaybackStore progressStore;
    public MoviesHistoryDb historyStore;
    public FavMoviesDatabase favoriteStore;
    public WatchLaterDb watchLaterStore;
    public ImageView sampleImage;
    public LinearLayout movieDetailLayout;
    public ListView categoryList;
    public GridView channelGrid;
    public ImageView snapshotImage;
    public ImageView arrowUpImage;
    public HorizontalScrollView horizontalScroll;
    public ImageView posterImage;
    /**
     * loadingHandler runs loadingTimeout once, PortalUtils.readTimeoutMs after onCreate.
     * cancelLoading and onDestroy remove it, so it only fires if the loading overlay was never
     * dismissed.
     */
    public Handler loadingHandler;
    public M3uMoviesRefreshRunnable loadingTimeout;
    public RelativeLayout loadingLayout;
    /**
     * The search keyboard dialog. onNext and onEnter call cancel on it, so it must have been
     * assigned before those callbacks arrive.
     */
    public KeyboardDialog searchCall;
    /**
     * categoryRepo holds the user's custom VOD categories and channelRepo holds the movies inside
     * them. Both are keyed by portal type and PortalUtils.portalUserId.
     */
    public CustomCategoriesDbHelper categoryRepo;
    public CustomCategoryVodDbHelper channelRepo;
    public Utils dateUtils = new Utils();
    /**
     * Stored order of category names for each user. loadCategoryNames assigns it, so
     * DeleteCategoryTask relies on loadCategoryNames having run first.
     */
    public MovieCategoryDb categoryStore;
    /**
     * The portal category most recently chosen in panelUpdater. A loadCategoryStreams response
     * whose category id differs from this one is thrown away and the request is reissued for this
     * category.
     */
    public MovieCategory currentCategory;
    public ImageView groupChannelImage;
    public EditText searchEdit;
    public Button primaryButton;
    public Button secondaryButton;
    public TextView statusText;
    public ProgressBar statusProgressBar;
    public HomeKeyMonitor homeKeyMonitor;

    // Runs once the category selection has stayed unchanged for 500 ms and fills the channel grid.
    public Runnable panelUpdater = new Runnable() {
        public final void run() {
            // Re-checks the quiet period on each run. Example: last touch at 10,000 ms and run at
            // 10,300 ms gives 300, which is not above 500, so the runnable is posted again in 100
            // ms. The tab renders on the first run after 10,500.
            if (SystemClock.uptimeMillis() - lastTouchTime > 500) {
                listReady = true;
                // Cancels a category request still in flight, so its reply cannot refill the grid
                // after the user has moved to another tab.
                if (categoryCall != null) {
                    categoryCall.cancel();
                }
                sampleImage.setVisibility(View.GONE);
                categoryText.setText(categoryNames.get(selectedTabIndex));
                movieUpperInfoLayout.setVisibility(View.VISIBLE);
                // Tab 0, Newly Added, shows recentChannels, which RecentFilterTask builds from
                // allMovies.
                if (selectedTabIndex == 0) {
                    // Every non-adult tab sets pinRequired back to true, so the next visit to an
                    // adult category asks for the PIN again.
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    categoryText.setText("Newly Added");
                    // While the full movie list is still loading, the grid is emptied and the
                    // spinner shows. RecentFilterTask posts this runnable again once loading ends.
                    if (allMovies.size() == 0 && loadingCategory) {
                        displayedChannels.clear();
                        visibleChannels.clear();
                        channelAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        displayedChannels.clear();
                        visibleChannels.clear();

                        // Both lists get the same movies: displayedChannels is what the grid
                        // shows, and visibleChannels is the source that onEnter filters when
                        // searching.
                        displayedChannels.addAll(recentChannels);
                        visibleChannels.addAll(recentChannels);
                        // The header counter always starts at position 1 out of the list size.
                        // Example: 240 recent movies give "( 1 / 240".
                        countText.setText(AppHelpers.newBuilder("( 1 / ").append(displayedChannels.size()).toString());
                        channelAdapter.notifyDataSetChanged();
                    }
                    // The top layout's background comes from the first movie's poster, so an empty
                    // list leaves the previous background in place.
                    if (displayedChannels.size() > 0) {
                        try {
                            if (displayedChannels.get(0).getStreamIcon()!=null) {
                                if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                    // The first poster, shrunk, becomes the background of the top layout.
                                    Glide.with(NormalMoviesM3uII.this)
                                            .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                @Override
                                                public void onLoadCleared(Drawable drawable) {

                                                }

                                                @Override
                                                public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                    Drawable resource = (Drawable) o;
                                                    topLayout.setBackground(resource);
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable drawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onLoadStarted(Drawable drawable) {
                                                    // While the image loads, the layout shows the
                                                    // settings background color, and the same color is
                                                    // used if the load fails.
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                }
                                            });

                                } else {
                                    // A first movie whose poster string is empty gives a black
                                    // background. A null poster leaves the background unchanged.
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                            e.printStackTrace();
                        }
                    }
                } else if (selectedTabIndex == 1) {
                    try {
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        channelGrid.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.GONE);
                        displayedChannels.clear();
                        displayedChannels.addAll(favoriteStore.getFavoriteMovies(PortalUtils.portalUserId));
                        countText.setText("( 1 / " + displayedChannels.size());
                        channelAdapter.notifyDataSetChanged();
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon()!=null){
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                        Glide.with(NormalMoviesM3uII.this)
                                                .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                    @Override
                                                    public void onLoadCleared(Drawable drawable) {

                                                    }

                                                    @Override
                                                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                        Drawable resource = (Drawable) o;
                                                        topLayout.setBackground(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }

                                                    @Override
                                                    public void onLoadStarted(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }
                                                });

                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (selectedTabIndex == 2) {
                    try {
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        channelGrid.setVisibility(View.VISIBLE);
                        searchEdit.setVisibility(View.GONE);
                        displayedChannels.clear();
                        displayedChannels.addAll(historyStore.getHistoryMovies(PortalUtils.portalUserId));
                        Collections.reverse(displayedChannels);
                        countText.setText("( 1 / " + displayedChannels.size());
                        channelAdapter.notifyDataSetChanged();
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon()!=null){
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                        Glide.with(NormalMoviesM3uII.this)
                                                .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                    @Override
                                                    public void onLoadCleared(Drawable drawable) {

                                                    }

                                                    @Override
                                                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                        Drawable resource = (Drawable) o;
                                                        topLayout.setBackground(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }

                                                    @Override
                                                    public void onLoadStarted(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }
                                                });

                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (selectedTabIndex == 3) {
                    try {
                        channelGrid.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        searchEdit.setVisibility(View.GONE);
                        displayedChannels.clear();
                        displayedChannels.addAll(watchLaterStore.getWatchLaterMovies(PortalUtils.portalUserId));
                        countText.setText("( 1 / " + displayedChannels.size());
                        channelAdapter.notifyDataSetChanged();
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon()!=null){
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                        Glide.with(NormalMoviesM3uII.this)
                                                .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                    @Override
                                                    public void onLoadCleared(Drawable drawable) {

                                                    }

                                                    @Override
                                                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                        Drawable resource = (Drawable) o;
                                                        topLayout.setBackground(resource);
                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }

                                                    @Override
                                                    public void onLoadStarted(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }
                                                });

                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (selectedTabIndex == 4) {
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    categoryText.setText("All");
                    if (allMovies.size() == 0 && loadingCategory) {
                        displayedChannels.clear();
                        visibleChannels.clear();
                        channelAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        searchEdit.setVisibility(View.VISIBLE);
                        displayedChannels.clear();
                        visibleChannels.clear();

                        displayedChannels.addAll(allMovies);
                        visibleChannels.addAll(allMovies);
                        countText.setText(AppHelpers.newBuilder("( 1 / ").append(displayedChannels.size()).toString());
                        channelAdapter.notifyDataSetChanged();
                    }
                    if (displayedChannels.size() > 0) {
                        try {
                            if (displayedChannels.get(0).getStreamIcon()!=null) {
                                if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                    Glide.with(NormalMoviesM3uII.this)
                                            .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                @Override
                                                public void onLoadCleared(Drawable drawable) {

                                                }

                                                @Override
                                                public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                    Drawable resource = (Drawable) o;
                                                    topLayout.setBackground(resource);
                                                }

                                                @Override
                                                public void onLoadFailed(Drawable drawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onLoadStarted(Drawable drawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                }
                                            });

                                } else {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                            e.printStackTrace();
                        }
                    }
                } else if (isCategoryCustom(NormalMoviesM3uII.this)) {
                    try {
                        loadingText.setVisibility(View.GONE);
                        loadingProgressBar.setVisibility(View.GONE);
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        displayedChannels.clear();
                        searchEdit.setVisibility(View.GONE);
                        displayedChannels.addAll(getCustomCategoryChannels(NormalMoviesM3uII.this));
                        countText.setText("( 1 / " + getCustomCategoryChannels(NormalMoviesM3uII.this).size() + " )");
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(NormalMoviesM3uII.this);
                            channelGrid.setAdapter(channelAdapter);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                            channelGrid.invalidate();
                        }
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon()!=null){
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                        Glide.with(NormalMoviesM3uII.this)
                                                .load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>(){

                                                    @Override
                                                    public void onLoadCleared(Drawable drawable) {

                                                    }

                                                    @Override
                                                    public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                        Drawable resource = (Drawable) o;
                                                        topLayout.setBackground(resource);

                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }

                                                    @Override
                                                    public void onLoadStarted(Drawable drawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                                    }
                                                });

                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, android.R.color.black));
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception ex) {
                        Log.e("exp",ex.getMessage());
                        ex.printStackTrace();
                    }

                } else {
                    loadingText.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(View.GONE);
                    // Any other tab is a portal category found by its display name. If no category
                    // matches, nothing further happens and the grid keeps its previous contents.
                    MovieCategory categoryByNumber = M3uChannelManager.getNamedVodCategory(categoryNames.get(selectedTabIndex));
                    Log.e("cat_not_null",String.valueOf(categoryByNumber!=null));

                    if (categoryByNumber != null) {
                        // Empties the category's cached channel list, so the movies are fetched
                        // again through loadCategoryStreams.
                        categoryByNumber.getChannels().clear();
                        currentCategory = categoryByNumber;
                        // A category for which ErrorLogger.categoryNameContains matches neither
                        // "adult" nor "adults" loads straight away and resets the PIN requirement.
                        if (!ErrorLogger.categoryNameContains(categoryByNumber, "adult") && !ErrorLogger.categoryNameContains(categoryByNumber, "adults")) {
                            if (!pinRequired) {
                                pinRequired = true;
                            }
                            searchEdit.setVisibility(View.VISIBLE);
                            displayedChannels.clear();
                            if (channelAdapter != null) {
                                channelAdapter.notifyDataSetChanged();
                            }
                            if (categoryCall != null) {
                                categoryCall.cancel();
                            }
                        } else {
                            displayedChannels.clear();
                            searchEdit.setVisibility(View.GONE);
                            if (channelAdapter != null) {
                                channelAdapter.notifyDataSetChanged();
                            }
                            // For an adult category, the PIN dialog opens and this run returns
                            // without loading anything. A correct PIN loads the category and sets
                            // pinRequired to false, so the category reopens without a PIN until
                            // another tab sets it back to true.
                            if (pinRequired) {
                                showAdultPinDialog(categoryByNumber);
                                return;
                            } else {
                                searchEdit.setVisibility(View.GONE);
                                displayedChannels.clear();
                                if (channelAdapter != null) {
                                    channelAdapter.notifyDataSetChanged();
                                }
                                if (categoryCall != null) {
                                    categoryCall.cancel();
                                }
                            }
                        }
                        // Both the normal path and the path where no PIN is needed end here, and
                        // currentCategory has already been set for the staleness check in the
                        // response.
                        openCategory(NormalMoviesM3uII.this,categoryByNumber);

                    }
                }
                // listReady was set at the top of this branch, so returning here ends the polling.
                return;
            }
            // Inside the quiet period, polling stops once a run has rendered and listReady is
            // still true. Otherwise the runnable checks again in 100 ms.
            if (listReady) {
                return;
            }
            new Handler().postDelayed(panelUpdater, 100);
        }
    };


    /**
     * The in-flight stream request for one category. panelUpdater and the PIN dialog cancel it
     * before starting another one.
     */
    public Call<String> categoryCall;
    /**
     * The in-flight detail request. detailsUpdater cancels it before loadChannelDetails replaces
     * it.
     */
    public Call<String> detailCall;


    /**
     * Deletes the custom category on the current tab in the background, then on the UI thread
     * refreshes the category list and renders the tab that now sits at selectedTabIndex.
     */
    public final class DeleteCategoryTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] params) {
            // Acts only when the current tab's name is one of the user's custom VOD categories. On
            // any other tab the task does nothing except the refresh and the toast.
            if (categoryRepo.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedTabIndex))) {
                // When more than one custom category has the same name, the first match is the one
                // deleted.
                CustomCategories category = (CustomCategories) categoryRepo.findCategories(categoryNames.get(selectedTabIndex), "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
               // Removing the name shifts later tabs down by one. After the redraw,
               // selectedTabIndex points at the category that followed the deleted one, or at the
               // new last tab when the deleted one was last.
               categoryNames.remove(selectedTabIndex);
               if (selectedTabIndex >= categoryNames.size()) {
                   selectedTabIndex = categoryNames.size() - 1;
               }
                // Removes the category's movies, then the category itself, then its entry in the
                // stored category order. Names from this tab are gone from all three stores
                // afterwards.
                channelRepo.deleteVodByCategory(String.valueOf(category.getId()));
                ErrorLogger.deleteCategoryData(category,categoryRepo);
                categoryStore.deleteCategory(category.getCat_name(),PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object taskResult) {
            // Runs on the UI thread. panelUpdater is posted again after 100 ms so the grid shows
            // the tab that moved into the deleted one's place.
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(panelUpdater, 100);
            Toast.makeText(NormalMoviesM3uII.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(taskResult);
        }
    }

    /**
     * True when the name of the current tab is one of the custom VOD category names for the
     * current portal type and user.
     */
    public static boolean isCategoryCustom(NormalMoviesM3uII normalMoviesM3uII) {
        return normalMoviesM3uII.categoryRepo.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(normalMoviesM3uII.categoryNames.get(normalMoviesM3uII.selectedTabIndex));
    }

    /**
     * Finds the first custom category whose name matches the current tab and returns the movies
     * stored under its id. Callers check isCategoryCustom first, as panelUpdater does.
     */
    public static ArrayList getCustomCategoryChannels(NormalMoviesM3uII normalMoviesM3uII) {
        return normalMoviesM3uII.channelRepo.getMovieChannels(PortalUtils.portalUserId, String.valueOf(((CustomCategories) normalMoviesM3uII.categoryRepo.findCategories(normalMoviesM3uII.categoryNames.get(normalMoviesM3uII.selectedTabIndex), "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0)).getId()), PortalUtils.portalType);
    }


    // Asks for the parental PIN before an adult category is opened.
    public final void showAdultPinDialog(final MovieCategory category) {
        try {
            final Dialog showPinDialog = new Dialog(this);
            LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.adult_dialog_layout, null);
            final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
            // The dialog has no title bar and never shows the system keyboard. Digits come from
            // the app's NumericKeyboardDialog instead.
            showPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            showPinDialog.setContentView(dialogView);
            showPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            // The keyboard's listener is a PinFieldKeyListener5 bound to this field, and clicks on
            // the field go through ShowDialogOnClickListener9 with the same keyboard.
            keyboard.listener = new PinFieldKeyListener5(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListener9(keyboard));

            try {
                showPinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new PinListener(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        // Reached each time the PIN field reports it is complete. An empty value
                        // only shows a toast.
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(NormalMoviesM3uII.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        } else if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            if (keyboard.isShowing()) {
                                keyboard.cancel();
                            }
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            // Any older category request and every request tracked by PortalUtils
                            // are cancelled before the adult category loads, so an earlier reply
                            // cannot replace its movies.
                            if (categoryCall != null) {
                                categoryCall.cancel();
                            }

                            PortalUtils.cancelAllRequests();
                            loadCategoryStreams(category);
                            // Clearing pinRequired lets panelUpdater open adult categories without
                            // asking again until a non-adult tab sets it back to true.
                            pinRequired = false;
                            if (showPinDialog.isShowing()) {
                                showPinDialog.dismiss();
                            }
                        } else {
                            // After a wrong PIN, a ClearFieldRunnable built from this listener,
                            // which holds the field, runs 500 ms later. The dialog stays open for
                            // another try.
                            new Handler().postDelayed(new ClearFieldRunnable(this), 500);
                            Toast.makeText(NormalMoviesM3uII.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            showPinDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void loadCategoryStreams(final MovieCategory category) {
        // If the first-load overlay is still showing, it is dismissed here, and the arrow and the
        // category counter appear along with the first category's movies.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            cancelLoading();
            arrowUpImage.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }
        // Requests the streams of one category by its category id, using the portal user id and
        // serial held in PortalUtils.
        categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_vod_streams", category.getCatId());
        categoryCall.enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Both lists are cleared before the staleness check, so a stale reply still
                    // empties the grid data until the new request answers.
                    displayedChannels.clear();
                    visibleChannels.clear();
                    // A newer category was selected meanwhile: load that one instead.
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        loadCategoryStreams(currentCategory);
                        return;
                    }
                    // Replies are applied only while the current tab is not Favorite, History or
                    // Watch Later (indexes 1 to 3), because those tabs are filled from local
                    // stores.
                    int i = selectedTabIndex;
                    if (i != 1 && i != 2 && i != 3) {

                        // The body is parsed as a JSON array of MovieChannels using
                        // MovieChannelListToken2. A null or malformed body throws, the catch below
                        // logs it, and both lists stay cleared.
                        displayedChannels.addAll((Collection) new Gson().fromJson(response.body(), new MovieChannelListToken2().getType()));
                        visibleChannels.addAll(displayedChannels);
                        countText.setText("( 1 / " + displayedChannels.size() + " )");
                        // The background is taken from the first poster, as in panelUpdater, but
                        // here an empty poster string or an error gives the settings background
                        // color instead of black.
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon()!=null){
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {

                                        Glide.with(NormalMoviesM3uII.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable o, Transition<? super Drawable> transition) {
                                                Drawable resource = (Drawable) o;
                                                topLayout.setBackground(resource);

                                            }

                                            @Override
                                            public void onLoadFailed(Drawable drawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadStarted(Drawable drawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable drawable) {

                                            }

                                        });

                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3uII.this, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }
                        // The grid adapter is created the first time any category loads and reused
                        // afterwards.
                        if (channelAdapter != null) {
                            channelAdapter.notifyDataSetChanged();
                            channelGrid.invalidate();
                        } else {
                            channelAdapter = new ChannelAdapter(NormalMoviesM3uII.this);
                            channelGrid.setAdapter(channelAdapter);
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable th) {
                // On failure the request flag is cleared and the loading overlay is removed, so
                // the screen is not left stuck on the spinner.
                isRequesting = false;
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    cancelLoading();
                }
                Log.e("error", th.getMessage());
            }
        });
    }




    // Collects the movies added today, yesterday or last week into the "Newly Added" list.
    public final class RecentFilterTask extends AsyncTask {
        /**
         * Formats each added time back into text for dateUtils.getPublishDate, using the device's
         * default locale.
         */
        public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                for (int i = 0; i < allMovies.size(); i++) {
                    try {
                        // getAdded holds seconds since the epoch, so it is multiplied by 1000 for
                        // Date. Example: "86400" becomes 86,400,000 ms. A value that Long.parseLong
                        // rejects skips only that movie.
                        Date date = new Date(Long.parseLong(allMovies.get(i).getAdded()) * 1000L);
                        // The label comes from getRelativeDateLabel, which counts the days from
                        // the publish date to today.
                        String relativeDateLabel = getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date)));
                        // Only movies labelled Today, Yesterday or Last Week are kept. Example: a
                        // movie added 3 days ago gives "Last Week" and is kept, while one added 12
                        // days ago gives "Last Month" and is left out.
                        if (relativeDateLabel.toLowerCase().contains("today") || relativeDateLabel.toLowerCase().contains("yesterday") || relativeDateLabel.toLowerCase().contains("last week")) {
                            recentChannels.add(allMovies.get(i));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // The collected movies are ordered with MovieAddedDateComparator before the UI
                // thread reads them.
                Collections.sort(recentChannels, new MovieAddedDateComparator());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            // Loading has ended. If the user is on Newly Added or All, panelUpdater is posted
            // again after 500 ms so the spinner is replaced by the list.
            loadingCategory = false;
            if (selectedTabIndex == 0) {
                new Handler().postDelayed(panelUpdater, 500);
            } else if (selectedTabIndex == 4) {
                new Handler().postDelayed(panelUpdater, 500);
            }
            loadingProgressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Grid adapter whose count and items come straight from displayedChannels. Each cell reads the
     * favorite, watch-later and progress stores again when it is bound.
     */
    public final class ChannelAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public ChannelAdapter(NormalMoviesM3uII normalMoviesM3uII) {
            // The string "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater)normalMoviesM3uII.getSystemService("layout_inflater");
        }

        @Override
        public final int getCount() {
            return displayedChannels.size();
        }

        @Override
        public final Object getItem(int i) {

            // A negative position gives null. Positions past the end of the list throw from
            // ArrayList.get.
            return i < 0 ? null : displayedChannels.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            MovieChannels movieChannels;
            View inflate;
            if (view == null) {
                inflate = inflater.inflate(R.layout.normal_ii_movies_list_layout, viewGroup, false);
            } else {
                inflate = view;
            }
            ImageView imageView = (ImageView) inflate.findViewById(R.id.movie_logo);
            TextView textView = (TextView) inflate.findViewById(R.id.label);
            TextView pubDate = (TextView) inflate.findViewById(R.id.pub_date);
            final TextView rating = (TextView) inflate.findViewById(R.id.rating);
            ImageView imgFav = (ImageView) inflate.findViewById(R.id.fav_icon);
            ImageView imgNew = (ImageView) inflate.findViewById(R.id.new_icon);

            TextView duration = (TextView) inflate.findViewById(R.id.duration);
            TextView year = (TextView) inflate.findViewById(R.id.year);
            RelativeLayout progressLayout = (RelativeLayout) inflate.findViewById(R.id.progress_layout);
            CircularProgressIndicator percentage_bar = (CircularProgressIndicator) inflate.findViewById(R.id.movie_progressBar1);
            final TextView percentage_text = (TextView) inflate.findViewById(R.id.movie_percentage);
            try {
                movieChannels = (MovieChannels) displayedChannels.get(i);
            ImageView watchLaterIcon = (ImageView) inflate.findViewById(R.id.watch_later_icon);

                // The watch-later icon is shown when the stream id, parsed as an int, is in the
                // user's watch-later ids. A non-numeric id throws and ends binding for the cell.
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(movieChannels.getStreamId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                // The "new" badge depends on the header text, so it appears only while the header
                // reads Newly Added.
                if (categoryText.getText().toString().equalsIgnoreCase("Newly Added")) {
                    imgNew.setVisibility(View.VISIBLE);
                } else {
                    imgNew.setVisibility(View.GONE);
                }
                // Progress is reset first because a recycled cell still carries the previous
                // movie's value.
                percentage_bar.setProgress(0);
                if (progressStore != null) {
                    // Saved playback is keyed by the user id joined directly to the movie name.
                    // Example: user "7" and name "Heat" give the key "7Heat".
                    if (progressStore.getRecentNames().contains(PortalUtils.portalUserId + movieChannels.getName())) {
                        progressLayout.setVisibility(View.VISIBLE);
                        // The percentage comes from PortalUtils.calculatePercentage, using the
                        // saved playback time and the saved total time parsed as longs.
                        int calculatePercentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getRecentTime(PortalUtils.portalUserId + movieChannels.getName())), Long.parseLong(progressStore.getRecentTotalTime(PortalUtils.portalUserId + movieChannels.getName())));
                        percentage_bar.setProgress(calculatePercentage);
                        percentage_text.setText(calculatePercentage + "");
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        percentage_bar.setProgress(0);
                        percentage_text.setText("0");
                    }
                } else {
                    progressLayout.setVisibility(View.GONE);
                    percentage_bar.setProgress(0);
                }

                textView.setText(movieChannels.getName());
                rating.setText(movieChannels.getMovieRating());
                if (favoriteStore != null) {
                    if (favoriteStore.containsMovie(Integer.parseInt(movieChannels.getStreamId()), PortalUtils.portalUserId)) {
                        imgFav.setVisibility(View.VISIBLE);
                    } else {
                        imgFav.setVisibility(View.INVISIBLE);
                    }
                }
                // Movies with no added time show a fixed "January 1970" text instead of a computed
                // label.
                if (movieChannels.getAdded() == null) {
                    pubDate.setText("January 1970");
                } else {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(instance.getTimeInMillis()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The added time is in seconds and is multiplied by 1000 to get milliseconds
                    // for Date, as in RecentFilterTask.
                    Date date = new Date(Long.parseLong(movieChannels.getAdded()) * 1000);
                    Log.d("PUBLISHDATE", "getView: " + getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))));
                    // The date line is shown only for the four relative labels. Older movies,
                    // which get a month-and-year label, hide the line.
                    if (getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))).equals("Today") || getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))).equals("Yesterday") || getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))).equals("Last Week") || getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))).equals("Last Month")) {
                        pubDate.setText(getRelativeDateLabel(NormalMoviesM3uII.this,dateUtils.getPublishDate(sdf.format(date))));
                        pubDate.setVisibility(View.VISIBLE);
                    } else {
                        pubDate.setVisibility(View.GONE);
                    }
                }
                try {
                    // If the lookup finds no category and the current category is not adult,
                    // calling getCatName throws. The catch then loads the real poster.
                    MovieCategory category = MovieCategory.lookupCategoryByNumber(movieChannels.getCategoryId());
                    // Adult categories get a fixed card instead of the real poster.
                    (currentCategory != null && (currentCategory.getCatName().toLowerCase().contains("adult") || currentCategory.getCatName().toLowerCase().contains("adults")) || category.getCatName().toLowerCase().contains("adult") || category.getCatName().toLowerCase().contains("adults")
                            ? Glide.with(NormalMoviesM3uII.this).load(Integer.valueOf(R.drawable.adult_card)).placeholder(R.drawable.adult_card).error(R.drawable.adult_card)
                            : Glide.with(NormalMoviesM3uII.this).load(movieChannels.getStreamIcon()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1)).into(imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("POSTER_ERROR", "getView: " + e.getMessage());
                    Glide.with(NormalMoviesM3uII.this).load(movieChannels.getStreamIcon()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(imageView);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return inflate;
        }
    }

    /**
     * Turns a date written as d/M/yyyy into a label. The date is compared with today in the same
     * format, and parsed with the same formatter for the fallback.
     */
    public static String getRelativeDateLabel(NormalMoviesM3uII normalMoviesM3uII, String date) {
        String sDate = "";

        try {
            if (!date.isEmpty()) {
                SimpleDateFormat formatter;
                Calendar next = Calendar.getInstance();
                formatter = new SimpleDateFormat("d/M/yyyy");

                String toCompare;
                toCompare = formatter.format(next.getTime());

                // The day count comes from dateUtils.getDaysBetweenDates, with the given date
                // first and today's date second.
                long days = normalMoviesM3uII.dateUtils.getDaysBetweenDates(date, toCompare);

                // Mapping: 0 days gives Today, 1 gives Yesterday, 2 to 7 give Last Week, 8 to 30
                // give Last Month. Any other count, including a negative one, gives the full month
                // name and year.
                if (days == 0) {
                    sDate = "Today";
                } else if (days == 1) {
                    sDate = "Yesterday";
                } else if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
                    sDate = "Last Week";
                } else if (days > 7 && days <= 30) {
                    sDate = "Last Month";
                } else {
                    SimpleDateFormat outputFormat;
                    try {
                        outputFormat = new SimpleDateFormat("MMMM yyyy");

                        Date d = formatter.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(d);
                        sDate = outputFormat.format(calendar.getTime());
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                        // A date that cannot be parsed gives the literal text "month". An empty
                        // input, or any other exception, returns an empty string.
                        sDate = "month";
                    }


                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sDate;
    }

    /**
     * Gson type token for ArrayList<MovieChannels>, used by loadCategoryStreams to parse the
     * stream list.
     */
    public final class MovieChannelListToken2 extends TypeToken<ArrayList<MovieChannels>> {


    }

    public boolean sharedPreferencesRequire;

    /**
     * Static entry point that panelUpdater calls to load a portal category. It simply forwards to
     * loadCategoryStreams.
     */
    public static void openCategory(NormalMoviesM3uII normalMoviesM3uII, MovieCategory category) {
        normalMoviesM3uII.loadCategoryStreams(category);
    }


    /**
     * Fills the detail panel from the movie's info. Any missing text field shows "N/A". A null
     * duration keeps the previous text, and the age field always shows "N/A".
     */
    public static void fillMovieDetails(NormalMoviesM3uII normalMoviesM3uII, Movie movie) {
        if (movie.getInfo().getPlot() != null && !movie.getInfo().getPlot().isEmpty()) {
            normalMoviesM3uII.descriptionText.setText(movie.getInfo().getPlot());
        } else {
            normalMoviesM3uII.descriptionText.setText("N/A");
        }
        if (movie.getInfo().getGenre() != null && !movie.getInfo().getGenre().isEmpty()) {
            normalMoviesM3uII.genreText.setText(movie.getInfo().getGenre());
        } else {
            normalMoviesM3uII.genreText.setText("N/A");
        }
        if (movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty()) {
            normalMoviesM3uII.castText.setText(movie.getInfo().getCast());
        } else {
            normalMoviesM3uII.castText.setText("N/A");
        }
        if (movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty()) {
            normalMoviesM3uII.directorText.setText(movie.getInfo().getDirector());
        } else {
            normalMoviesM3uII.directorText.setText("N/A");
        }
        normalMoviesM3uII.ageText.setText("N/A");
        if (movie.getInfo().getReleasedate() != null && !movie.getInfo().getReleasedate().isEmpty()) {
            normalMoviesM3uII.yearText.setText(app.util.DateFormatter.formatDate(movie.getInfo().getReleasedate()));
        } else {
            normalMoviesM3uII.yearText.setText("N/A");
        }
        if (movie.getInfo().getDuration() != null) {
            normalMoviesM3uII.durationText.setText(movie.getInfo().getDuration());
        }
        // An empty rating or an "N/A" rating leaves the rating text and the stars from the
        // previous movie unchanged.
        if (!(movie.getInfo().getRating() == null || movie.getInfo().getRating().isEmpty())) {
            if (!movie.getInfo().getRating().equalsIgnoreCase("N/A")) {
                normalMoviesM3uII.ratingText.setText(movie.getInfo().getRating());
                // Rating out of 10 mapped to five stars.
                float movieRating = Float.valueOf(movie.getInfo().getRating()) / 10.0f * 100.0f * 5.0f / 100.0f;
                normalMoviesM3uII.ratingBar.setRating(movieRating);
            }
        }
        // The fade-in plays only when a panel goes from hidden to visible. Later movies update the
        // text without any animation.
        if (normalMoviesM3uII.leftDescriptionLayout.getVisibility() != View.VISIBLE) {
            normalMoviesM3uII.leftDescriptionLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(normalMoviesM3uII.leftDescriptionLayout);
        }
        if (normalMoviesM3uII.descriptionText.getVisibility() != View.VISIBLE) {
            normalMoviesM3uII.descriptionText.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(normalMoviesM3uII.descriptionText);
        }
    }
    /**
     * Sets the requesting flag and stores the call in detailCall so that detailsUpdater can cancel
     * it. A stream id that is not an integer throws before any request is made.
     */
    public static void loadChannelDetails(final NormalMoviesM3uII normalMoviesM3uII, MovieChannels channel) {
        normalMoviesM3uII.isRequesting = true;
        // The detail request is keyed by the stream id as an int, and MovieInfoCallback3 receives
        // both the activity and the channel.
        normalMoviesM3uII.detailCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, Integer.parseInt(channel.getStreamId()));
        normalMoviesM3uII.detailCall.enqueue(new MovieInfoCallback3(normalMoviesM3uII, channel));
    }
    // Loads the details of the selected movie once the selection has stayed unchanged for 500 ms.
    public Runnable detailsUpdater = new Runnable() {
        public void run() {
            try {
                // The flag is set on every run, including runs that only re-post themselves.
                isRequesting = true;
                // After 500 ms with no change to lastSearchTime, the previous detail request is
                // cancelled and a new one starts for selectedChannel. A null selectedChannel skips
                // the request.
                if (SystemClock.uptimeMillis() - lastSearchTime > 500) {
                    detailsShown = true;
                    snapshotImage.setVisibility(View.GONE);
                    if (selectedChannel != null) {
                        if (detailCall != null) {
                            detailCall.cancel();
                        }
                        loadChannelDetails(NormalMoviesM3uII.this,selectedChannel);
                    }
                } else if (!detailsShown) {
                    // Polls every 100 ms until a run has shown details. Once detailsShown is true,
                    // later runs inside the quiet period do nothing.
                    new Handler().postDelayed(detailsUpdater, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Acts on the movie at index in displayedChannels. Nothing happens when its category cannot be
     * found, when the category is adult, or when any step throws.
     */
    public static void toggleFavoriteOrDelete(NormalMoviesM3uII normalMoviesM3uII, int index) {
        String message;
        try {

            MovieCategory categoryByNumber = MovieCategory.lookupCategoryByNumber(normalMoviesM3uII.displayedChannels.get(index).getCategoryId());

            if (categoryByNumber != null && !categoryByNumber.getCatName().toLowerCase().contains("adult") && !categoryByNumber.getCatName().toLowerCase().contains("adults")) {

                // On a custom category tab, the action deletes selectedChannel, not the movie at
                // index, from channelRepo. It is removed from the grid only when the store reports
                // at least one deleted row.
                if (normalMoviesM3uII.categoryRepo.getCategoryNames("VOD",PortalUtils.portalType,PortalUtils.portalUserId).contains(normalMoviesM3uII.categoryNames.get(normalMoviesM3uII.selectedTabIndex))) {
                    String msg = "";
                    if (normalMoviesM3uII.channelRepo.deleteVod(normalMoviesM3uII.selectedChannel.getStreamId()) > 0) {
                        normalMoviesM3uII.displayedChannels.remove(normalMoviesM3uII.selectedChannel);
                        msg = "Channel Deleted....";

                    } else {
                        msg = "Channel Not Deleted....";

                    }
                    Toast.makeText(normalMoviesM3uII, msg, Toast.LENGTH_SHORT).show();
                    normalMoviesM3uII.channelAdapter.notifyDataSetChanged();
                    normalMoviesM3uII.channelGrid.invalidate();
                }else  {
                    // On any other tab, the action toggles the favorite. When removing from the
                    // Favorite tab (index 1), the item also leaves the grid at once.
                    if (!normalMoviesM3uII.favoriteStore.containsMovie(Integer.parseInt(normalMoviesM3uII.displayedChannels.get(index).getStreamId()), PortalUtils.portalUserId)) {
                        normalMoviesM3uII.favoriteStore.insertChannel(normalMoviesM3uII.displayedChannels.get(index), PortalUtils.portalUserId);
                        message = "Added To Favourite";
                    } else {
                        normalMoviesM3uII.favoriteStore.deleteChannel(normalMoviesM3uII.displayedChannels.get(index), PortalUtils.portalUserId);
                        message = "Removed From Favourite";
                        if (normalMoviesM3uII.selectedTabIndex == 1){
                            normalMoviesM3uII.displayedChannels.remove(index);
                        }
                    }
                    Toast.makeText(normalMoviesM3uII, message, Toast.LENGTH_SHORT).show();
                    normalMoviesM3uII.channelAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused = false;
    /**
     * True means the next adult category needs the PIN. Only a correct PIN in showAdultPinDialog
     * sets it to false.
     */
    public boolean pinRequired = true;
    /**
     * recentChannels is filled by RecentFilterTask and shown on tab 0. allMovies is the full list
     * behind tab 4, and onEnter restores from it.
     */
    public Vector<MovieChannels> recentChannels = new Vector();
    public Vector<MovieChannels> allMovies = new Vector();
    /**
     * pauseTrailer removes enableChecker from this handler when it stops the trailer.
     */
    public Handler uiHandler = new Handler();
    public Runnable enableChecker = new Runnable() {
        public final void run() {
            runOnUiThread(new Runnable() {

                public final void run() {

                    SettingsStore.getTrailerAutostart(getApplicationContext()).equals(getString(R.string.enable));


                }
            });
        }
    };
    public int refreshInterval = 5000;
    /**
     * onDestroy removes every callback and message still queued on this handler.
     */
    public Handler taskHandler = new Handler();
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // Each network broadcast is checked: when any network is connected, an open warning dialog
        // is dismissed, and when none is connected, a warning dialog is shown.
        public void onReceive(Context ctx, Intent intent) {
            if (isNetworkConnected(NormalMoviesM3uII.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkConnected(NormalMoviesM3uII.this)) {
                try {
                    // A new dialog is built only when none is showing, so repeated broadcasts
                    // during the same outage do not stack dialogs.
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(NormalMoviesM3uII.this);

                        LayoutInflater inflater = NormalMoviesM3uII.this.getLayoutInflater();

                        View dialogView = inflater.inflate(R.layout.channel_network_dialog, null);

                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkBtn = (Button) dialogView.findViewById(R.id.dialog_network);
                        Button okBtn = (Button) dialogView.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);

                        // The network button goes to WifiSettingsClickListener12 and the OK button
                        // to NetworkOkClickListener, both bound to this activity.
                        networkBtn.setOnClickListener(new WifiSettingsClickListener12(NormalMoviesM3uII.this));
                        okBtn.setOnClickListener(new NetworkOkClickListener(NormalMoviesM3uII.this));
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
     * Filled by loadCategoryNames with new portal categories whose names contain "adult", so they
     * can be added after every other new category.
     */
    public ArrayList<String> adultCategoryNames = new ArrayList<>();
    /**
     * Category tab names: the five fixed tabs at 0 to 4, then the stored portal and custom
     * categories, minus the hidden ones.
     */
    public ArrayList<String> categoryNames = new ArrayList();
    public CategoryAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    /**
     * displayedChannels is what the grid shows right now. visibleChannels keeps the unfiltered
     * list of the current tab, so a search can narrow the grid without losing the source.
     */
    public ArrayList<MovieChannels> displayedChannels = new ArrayList();
    public ArrayList<MovieChannels> visibleChannels = new ArrayList();
    /**
     * Stored categories that are gone from the portal but are listed in the "movieptable" table
     * for this user, so they stay in the store.
     */
    public ArrayList<String> hiddenCategoryNames = new ArrayList<>();
    public String menuItemLabel;
    public int pendingSelection;

    /**
     * Does nothing until trailerController is set. When it is set, the trailer is paused, the
     * trailer views are hidden and the movie details are shown again.
     */
    public static void pauseTrailer(NormalMoviesM3uII normalMoviesM3uII) {
        try {
            if (normalMoviesM3uII.trailerController != null) {
                normalMoviesM3uII.trailerController.pause();
                normalMoviesM3uII.trailerPlayer.setVisibility(View.GONE);
                normalMoviesM3uII.trailerLayout.setVisibility(View.GONE);
                normalMoviesM3uII.movieDetailLayout.setVisibility(View.VISIBLE);
                normalMoviesM3uII.uiHandler.removeCallbacks(normalMoviesM3uII.enableChecker);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
    public YouTubePlayer trailerController;
    /**
     * Colors a progress ring by percentage: 0 or less gives the default track, 1 to 30 red, 31 to
     * 70 yellow, above 70 green. Example: 45 gives the yellow track and indicator.
     */
    public static void setProgressColors(NormalMoviesM3uII normalMoviesM3uII, CircularProgressIndicator progress, int value) {
        if (progress != null) {
            try {
                if (value <= 0) {
                    progress.setTrackColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageDefaultTrack));
                    progress.setIndicatorColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageDefaultTrack));
                } else if (value > 0 && value <= 30) {
                    progress.setTrackColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageRed));
                    progress.setIndicatorColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageRedLight));
                } else if (value > 30 && value <= 70) {
                    progress.setTrackColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageYellow));
                    progress.setIndicatorColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageYellowLight));
                } else {
                    progress.setTrackColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageGreen));
                    progress.setIndicatorColor(ContextCompat.getColor(normalMoviesM3uII, R.color.colorPercentageGreenLight));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String searchQuery = "";

    /**
     * Removes the pending loading timeout, hides the overlay and closes the PortalUtils loading
     * dialog. Any exception is caught and printed.
     */
    public final void cancelLoading() {
        try {
            loadingHandler.removeCallbacks(loadingTimeout);
            Log.d("cancelLoading", "cancelLoading: ");
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device's MAC address to the OnAir API. A status of "404" opens the block dialog,
     * and any other status is only logged.
     */
    public final void checkBlockage() {
        Call<CheckBlockageResponse> call = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this));
        call.enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // A null body throws here, and the catch passes the error to
                    // ErrorLogger.logError.
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(NormalMoviesM3uII.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception err) {
                    ErrorLogger.logError(err, ViewHelpers.printAndNewBuilder(err, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set before the full-list request starts, so tabs 0 and 4 show the spinner until
            // RecentFilterTask finishes.
            loadingCategory = true;
            // Enqueued before setContentView. Retrofit on Android delivers callbacks on the main
            // thread, so MoviesCallback cannot run until onCreate has returned and the views
            // exist.
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getAllVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new MoviesCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_movies_normal_ii);
        leftDescriptionLayout = findViewById(R.id.right_description_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ProgressBar lp = findViewById(R.id.main_loading);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        // The overlay and loading dialog stay up until cancelLoading, which loadCategoryStreams
        // and the timeout path reach.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            loadingHandler = new Handler();
            loadingTimeout = new M3uMoviesRefreshRunnable(this);
            // If nothing dismisses the overlay within PortalUtils.readTimeoutMs,
            // M3uMoviesRefreshRunnable runs once.
            loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }
        PortalUtils.getPreferences(this);
        // The PIN dialog compares user input against this value.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        trailerPlayer = findViewById(R.id.youtube_player_view);


        movieDetailLayout = findViewById(R.id.movie_detail_layout);
        trailerLayout = findViewById(R.id.main_trailer_layout);
        loadingText = findViewById(R.id.loading_text);
        loadingProgressBar = findViewById(R.id.loading_progressbar);

        favoriteStore = new FavMoviesDatabase(this);
        progressStore = new RecentPlaybackStore(this);
        watchLaterStore = new WatchLaterDb(this);
        historyStore = new MoviesHistoryDb(this);
        movieNameText = findViewById(R.id.movie_name_is);


        searchEdit = (EditText) findViewById(R.id.searchedit);
        // The search box never opens the system keyboard. The app's KeyboardDialog feeds it
        // through onKey2, onNext and onEnter.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new MoviePosterClickListener(NormalMoviesM3uII.this));
        searchEdit.setOnKeyListener(new SearchKeyListener3(NormalMoviesM3uII.this));
        topLayout = findViewById(R.id.top_relative_layout);
        categoryRepo = new CustomCategoriesDbHelper(this);
        channelRepo = new CustomCategoryVodDbHelper(this);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener3(this));
        descriptionText = findViewById(R.id.description);
        posterImage = findViewById(R.id.poster);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        mProgressCircle = findViewById(R.id.selected_movie_progressBar);
        progressText = findViewById(R.id.selected_movie_percentage);
        ratingBar = findViewById(R.id.rating_bar);
        snapshotImage = findViewById(R.id.content_sample_img);
        genreText = findViewById(R.id.genre);
        castText = findViewById(R.id.actors);
        directorText = findViewById(R.id.director);
        durationText = findViewById(R.id.length);
        ageText = findViewById(R.id.age);
        yearText = findViewById(R.id.year);
        publishDateText = findViewById(R.id.img_pub_date);
        ratingText = findViewById(R.id.img_rating);
        sampleImage = findViewById(R.id.sample_img);
        categoryList = findViewById(R.id.cat_list);
        channelGrid = findViewById(R.id.vod_chan_list);
        arrowUpImage = findViewById(R.id.arrow_up);
        categoryCounterLayout = findViewById(R.id.cat_counter_layout);
        categoryCountTextView = (TextView) findViewById(R.id.category_count);
        categoryText = findViewById(R.id.channels_category);
        movieUpperInfoLayout = findViewById(R.id.movie_upper_info);
        countText = findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        sharedPreferencesRequire = false;
        // Category selection, grid selection and the key and click handlers all hold this activity
        // and change the shared fields that the runnables read.
        categoryList.setOnItemSelectedListener(new MovieCategorySelectedListener(NormalMoviesM3uII.this));
        channelGrid.setOnKeyListener(new MoviesKeyListener2(NormalMoviesM3uII.this));
        categoryList.setOnKeyListener(new MoviesKeyListener3(NormalMoviesM3uII.this));
        categoryList.setOnItemLongClickListener(new MoviesLongClickListener2(NormalMoviesM3uII.this));
        channelGrid.setOnItemSelectedListener(new MovieSelectionListener(NormalMoviesM3uII.this));
        channelGrid.setOnItemClickListener(new MovieItemClickListener4(NormalMoviesM3uII.this));
        channelGrid.setOnItemLongClickListener(new LongPressItemListener(NormalMoviesM3uII.this));

        YouTubeLifecycleHelper.bind(trailerPlayer);
        trailerPlayer.addYouTubePlayerListener(new PlayerEventListener(this));
        Call call2 = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
        // The shared category list is emptied before the category request, so
        // MovieDownloadCallback4 fills it from scratch.
        M3uChannelManager.movieCategories.clear();
        call2.enqueue(new MovieDownloadCallback4(NormalMoviesM3uII.this));
        // The home-key monitor is registered here and unregistered in onDestroy, with
        // RestartAppCallback as its listener.
        homeKeyMonitor = new HomeKeyMonitor((Context) this);
        homeKeyMonitor.setListener(new RestartAppCallback(this));
        homeKeyMonitor.register();
        // Wi-Fi and connectivity changes all trigger networkReceiver. The receiver is unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        if (keyCode == PortalUtils.premiumKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(this, getString(R.string.tv_style_premium));
            Intent styleIntent = new Intent(NormalMoviesM3uII.this, PremiumMoviesM3u.class);
            this.startActivity(styleIntent);
            finish();
        } else if (keyCode == PortalUtils.classicKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(this, getString(R.string.tv_style_classic));
            Intent styleIntent = new Intent(NormalMoviesM3uII.this, ClassicMoviesM3u.class);
            this.startActivity(styleIntent);
            this.finish();
        } else if (keyCode == PortalUtils.formalKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(this, getString(R.string.tv_style_formal));
            Intent styleIntent = new Intent(NormalMoviesM3uII.this, FormalMoviesM3u.class);
            this.startActivity(styleIntent);
            this.finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Back is consumed, so it never leaves this screen.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.altMenuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        }
        // Key code 10082, like the settings key below, opens SettingXIIActivity and finishes this
        // screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();

        }
        // Key code 10088 opens SettingXIIActivity with the "portal" extra set to the edit-groups
        // menu label.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent groupsIntent = new Intent(this, SettingXIIActivity.class);
            groupsIntent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(groupsIntent);
            finish();
        }
        // F5 opens live TV in the saved style, choosing the Stalker or M3u activities by portal
        // type. Any unknown style falls back to the Modern activity.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            } else {
                String m3uLiveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (m3uLiveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (m3uLiveTvStyle.equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (m3uLiveTvStyle.equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
        // F7 opens series in the saved style for the portal type. Any unknown style falls back to
        // the Premium activity.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(this, PremiumSeriesStalker.class);
                }
            } else {
                String style2 = SettingsStore.getSeriesStyle(this);
                if (style2.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (style2.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (style2.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent radioIntent;
            String radioStyle = SettingsStore.getRadioStyle(this);
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                radioIntent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                radioIntent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(radioIntent);
            finish();
        }
        // The bookmark key, on any action, selects row 2 of the category list, which
        // loadCategoryNames makes the History tab.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus())) {
            categoryList.setSelection(2);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * True as soon as any network reports CONNECTED. A missing ConnectivityManager or a null
     * network array gives false.
     */
    public final boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    @Override
    public final void attachBaseContext(Context baseContext) {
        // LocaleHelper.applyLocale runs on the base context before it is attached to the activity.
        LocaleHelper.applyLocale(baseContext);
        super.attachBaseContext(baseContext);
    }

    // Merges the stored category order with the categories from the portal, then adds the fixed tabs.
    public static  void loadCategoryNames(NormalMoviesM3uII normalMoviesM3uII) {
        try {
            CategoryDatabase db = new CategoryDatabase(normalMoviesM3uII);
            normalMoviesM3uII.categoryStore = new MovieCategoryDb(normalMoviesM3uII);
            Vector<String> savedCategories = normalMoviesM3uII.categoryStore.getCategoryNames(PortalUtils.portalUserId);
            // First run for this user: the portal's category order is stored as it arrives and
            // used directly.
            if (savedCategories.isEmpty()) {
                normalMoviesM3uII.categoryNames.clear();
                normalMoviesM3uII.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String categoryName : M3uChannelManager.getMovieCategoriesString(normalMoviesM3uII)) {
                    normalMoviesM3uII.categoryStore.insertCategory(categoryName, PortalUtils.portalUserId);
                    normalMoviesM3uII.categoryNames.add(categoryName);
                }
            } else {
                normalMoviesM3uII.adultCategoryNames.clear();
                normalMoviesM3uII.categoryNames.clear();
                normalMoviesM3uII.hiddenCategoryNames.clear();
                for (String storedName : savedCategories) {
                    // A stored name no longer offered by the portal is kept as hidden if
                    // "movieptable" holds the user id plus that name. Otherwise it is deleted from
                    // the store.
                    boolean existsInOnline = M3uChannelManager.getMovieCategoriesString(normalMoviesM3uII).contains(storedName);
                    if (!existsInOnline) {
                        Vector<String> hiddenFromSettings = db.getCategories("movieptable");
                        if (hiddenFromSettings.contains(PortalUtils.portalUserId + storedName)) {
                            normalMoviesM3uII.hiddenCategoryNames.add(storedName);
                        } else {
                            normalMoviesM3uII.categoryStore.deleteCategory(storedName, PortalUtils.portalUserId);
                        }
                    }
                }
                // The surviving names are read back, the store is cleared, and the names are
                // written again in the same order.
                savedCategories.clear();
                savedCategories.addAll(normalMoviesM3uII.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                normalMoviesM3uII.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String storedName : savedCategories) {
                    normalMoviesM3uII.categoryStore.insertCategory(storedName, PortalUtils.portalUserId);
                }
                // Portal categories not yet stored are appended. Names containing "adult" are held
                // back and appended last, after every other new category.
                for (String categoryName : M3uChannelManager.getMovieCategoriesString(normalMoviesM3uII)) {
                    if (!savedCategories.contains(categoryName)) {
                        if (categoryName.toLowerCase().contains("adults") || categoryName.toLowerCase().contains("adult")) {
                            normalMoviesM3uII.adultCategoryNames.add(categoryName);
                        } else {
                            normalMoviesM3uII.categoryStore.insertCategory(categoryName,PortalUtils.portalUserId);
                        }
                    }
                }
                for (String adult : normalMoviesM3uII.adultCategoryNames) {
                    normalMoviesM3uII.categoryStore.insertCategory(adult,PortalUtils.portalUserId);
                }
                normalMoviesM3uII.categoryNames.addAll(normalMoviesM3uII.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                // Hidden rows carry the user id as a prefix, which is stripped before removal.
                // Example: user "7" and row "7Drama" remove "Drama". replaceAll treats the user id
                // as a regular expression.
                for (String hidden : db.getCategories("movieptable")) {
                    normalMoviesM3uII.categoryNames.remove(hidden.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // The fixed tabs always take indexes 0 to 4, so the index checks in panelUpdater,
            // loadCategoryStreams and onEnter refer to these five.
            normalMoviesM3uII.categoryNames.add(0, "Newly Added");
            normalMoviesM3uII.categoryNames.add(1, "Favorite");
            normalMoviesM3uII.categoryNames.add(2, "History");
            normalMoviesM3uII.categoryNames.add(3, "Watch Later");
            normalMoviesM3uII.categoryNames.add(4, "All");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public final void onKey2(String key) {
        try {
            if (!key.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + key);
            } else if (searchEdit.getSelectionStart() > 0) {
                // Example: text "abc" with the cursor at 2 becomes "ac". A cursor at 0 deletes
                // nothing.
                int selectionStart = searchEdit.getSelectionStart();
                searchEdit.setText(searchEdit.getText().toString().substring(0, selectionStart - 1) + searchEdit.getText().toString().substring(selectionStart,searchEdit.getText() .toString().length()));
            }
            Selection.setSelection(searchEdit.getText(), searchEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext() {
        // Focus moves to the first movie only when the grid has results. Otherwise the keyboard
        // stays open.
        if (displayedChannels.size() > 0) {
            searchCall.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the home-key monitor outside the try block. The handlers and the network
        // receiver are cleaned up inside it, so a failure there is only printed.
        homeKeyMonitor.unregister();
        try {
            taskHandler.removeCallbacksAndMessages(null);
            loadingHandler.removeCallbacks(loadingTimeout);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPrevious() {
    }

    /**
     * An empty query restores the full list: the current category is reloaded, or allMovies on
     * All, or recentChannels on Newly Added. Otherwise names are matched case-insensitively on a trimmed substring of
     * visibleChannels.
     */
    @Override
    public final void onEnter() {
        try {
            searchQuery = searchEdit.getText().toString();
            if (searchQuery.equalsIgnoreCase("") || searchQuery.isEmpty()) {
                // With an empty query on any tab other than Newly Added or All, the category is
                // looked up by the header text and reloaded from the portal.
                if (selectedTabIndex != 0 && !categoryNames.get(selectedTabIndex).equalsIgnoreCase("All")) {
                    MovieCategory categoryByNumber = M3uChannelManager.getNamedVodCategory(categoryText.getText().toString());
                    loadCategoryStreams(categoryByNumber);
                    return;
                }
                displayedChannels.clear();
                displayedChannels.addAll(selectedTabIndex == 0 ? recentChannels : allMovies);
                channelAdapter.notifyDataSetChanged();
                // The grid is focused after one second, and the keyboard is closed at the same
                // time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        searchCall.cancel();
                    }
                }, 1000);
                return;
            }
            displayedChannels.clear();
            for (int i = 0; i < visibleChannels.size(); i++) {
                // A name is kept when its trimmed, lowercased form contains the trimmed,
                // lowercased query. Example: query " heat " matches "Heat 2".
                if (visibleChannels.get(i).getName().trim().toLowerCase().contains(searchQuery.trim().toLowerCase())|| visibleChannels.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchQuery.trim().toLowerCase())) {
                    displayedChannels.add(visibleChannels.get(i));
                }
            }
            channelAdapter.notifyDataSetChanged();
            channelGrid.invalidate();
            // With no match, the grid stays empty, the query is cleared and a toast is shown,
            // while the keyboard stays open.
            if (displayedChannels.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(NormalMoviesM3uII.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                return;
            }
            searchEdit.setText("");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelGrid.setSelection(0);
                    channelGrid.requestFocus();
                    searchCall.cancel();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }








    /**
     * Requests movie details from PortalUtils.infoBaseUrl for the given id and stream type.
     * TmdbDetailsCallback2 receives both values.
     */
    public static void fetchVodInfo(NormalMoviesM3uII normalMoviesM3uII, String vodId, String streamType) {
        Call call = PortalUtils.buildRetrofit(PortalUtils.infoBaseUrl).create(ApiService.class).getMediaDetails("movie", streamType, vodId);
        call.enqueue(new TmdbDetailsCallback2(normalMoviesM3uII, streamType, vodId));
    }

    /**
     * Sends PortalUtils.landingUrl to the API server, and the reply goes to MovieSearchCallback.
     */
    public static void fetchServerInfo(NormalMoviesM3uII normalMoviesM3uII) {
        Call call = PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getServerInfo(PortalUtils.landingUrl);
        call.enqueue(new MovieSearchCallback(normalMoviesM3uII));
    }

    @Override
    public final void onResume() {
        // Rebinding the grid makes each cell read the favorite, watch-later and progress stores
        // again, so changes made on other screens appear.
        if (channelAdapter!=null) {
            channelAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * PIN listener of the adult PIN dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class PinListener implements PinField.OnTextCompleteListener {
        /**
         * The PIN field that ClearFieldRunnable gets through this listener after a wrong entry.
         */
        public final SquarePinField field;

        public PinListener(SquarePinField field) {
            this.field = field;
        }
    }
}
