/*
 * Runs the series catalogue screen: a category list on one side, a grid of series beside it, a
 * header background taken from a cover, and a detail pane for the selected series. onCreate starts
 * two requests, one for the full series list and one for the portal's series categories, then
 * builds views, local stores and listeners. Indexes 0 to 4 of categoryNames are fixed lists (Newly
 * Added, Favorite, History, Watch Later, All). Later indexes are portal categories fetched with
 * loadCategorySeries, or user-made custom categories read from local databases. categoryUpdater
 * and seriesLoadTask both wait for a pause in key presses before they reload. The grid adapter
 * holds shownSeries, and originalSeries keeps the unfiltered copy that keyboard search filters
 * from.
 */
package com.torrezo.client;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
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
import android.text.Editable;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.category.CategoryAdapter;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import app.util.DateFormatter;
import app.db.CategoryDatabase;
import app.db.RecentPlaybackStore;
import app.db.SeriesCategoryDb;
import app.log.AppHelpers;
import app.keyboard.KeyboardDialog;
import app.listeners.SeriesKeyListener5;
import app.listeners.DialogOkClickListener;
import app.listeners.NormalSeriesKeyListener;
import app.listeners.RestartAppListener;
import app.listeners.SeriesCategoriesCallback3;
import app.listeners.SeriesDetailsCallback5;
import app.listeners.SeriesDetailsResponseHandler;
import app.listeners.SeriesIIPlaybackHandler;
import app.listeners.SeriesItemClickListener2;
import app.listeners.SeriesLongPressListener2;
import app.listeners.SeriesRefreshRunnable;
import app.listeners.PreviewClickListener;
import app.listeners.SeriesSearchFocusListener;
import app.listeners.SeriesSearchKeyListener;
import app.listeners.SeriesSelectionListener;
import app.listeners.WifiSettingsClickListener7;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
 * The activity implements KeyboardDialog.KeyboardListener, so the on-screen keyboard reports keys
 * through onKey2, onNext, onPrevious and onEnter. These edit searchEdit, filter shownSeries, and
 * move focus between the keyboard and the grid.
 */
public class NormalSeriesM3uII extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * Switches the grid to the list at categoryIndex, but only after key presses stop. It acts
     * once more than 500 ms have passed since lastKeyTime; before that it re-posts itself every
     * 100 ms. For example, with a key at 1000 ms, a run at 1300 ms sees 300 and re-posts, and a
     * run at 1400 ms sees 400 and re-posts. A run at 1600 ms sees 600 and loads the list.
     * Scrolling fast through categories therefore loads only the one the user stops on.
     */
    public Runnable categoryUpdater = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis is a monotonic clock since boot, so changes to the wall clock can't
            // shorten or extend the 500 ms wait.
            if (SystemClock.uptimeMillis() - lastKeyTime > 500) {
                // no keypress since 500ms: long timeout reached
                timeoutReached = true;
                sampleImage.setVisibility(View.GONE);
                // The label first gets the raw list name. Each fixed-list branch below then
                // replaces it with its own display text.
                categoryLabel.setText(categoryNames.get(categoryIndex));
                upperInfoLayout.setVisibility(View.VISIBLE);

                // Index 0 is Newly Added. If allSeries is still empty while the background loader
                // runs, the grid is emptied and the loading indicators are shown.
                // NewlyAddedLoader.onPostExecute re-posts this runnable when it finishes, so the
                // list is filled later.
                if (categoryIndex==0) {
                    categoryLabel.setText("Newly Added");
                    if (allSeries.size()==0 && fetchingNewlyAdded){
                        shownSeries.clear();
                        originalSeries.clear();
                        adapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                    }else {
                        searchEdit.setVisibility(View.VISIBLE);
                        shownSeries.clear();
                        originalSeries.clear();
                        // Both lists get the same items. shownSeries is what the adapter displays,
                        // and originalSeries is the unfiltered source that onEnter searches and
                        // filters from.
                        shownSeries.addAll(newlyAddedSeries);
                        originalSeries.addAll(newlyAddedSeries);
                        // The counter starts at position 1 out of the list size. With 42 items,
                        // for example, it reads "( 1 / 42".
                        channelsCount.setText("( 1 / "+shownSeries.size());
                        adapter.notifyDataSetChanged();
                    }
                }
                else if (categoryIndex==4) {
                    categoryLabel.setText("All");
                    if (allSeries.size()==0 && fetchingNewlyAdded){
                        shownSeries.clear();
                        originalSeries.clear();
                        adapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                    }else {
                        searchEdit.setVisibility(View.VISIBLE);
                        shownSeries.clear();
                        originalSeries.clear();
                        shownSeries.addAll(allSeries);
                        originalSeries.addAll(allSeries);
                        channelsCount.setText("( 1 / "+shownSeries.size());
                        adapter.notifyDataSetChanged();
                    }
                    // The header background comes from the cover of the first shown item. A null
                    // cover ends the run and leaves the previous background in place. An empty
                    // cover switches to the plain settings colour.
                    if (shownSeries.size()>0) {
                        try {
                            if (shownSeries.get(0).getCover() == null) {
                                return;
                            }
                            if (shownSeries.get(0).getCover().isEmpty()) {
                                topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                return;
                            }
                            // The header shows the neutral colour while the image loads and if it
                            // fails, and is replaced by the image once ready. onLoadCleared is
                            // empty, so the last background stays.
                            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    topRelativeLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            };
                            // Glide scales the first cover down to a 3 by 5 pixel centre-cropped
                            // image and delivers it to the target above.
                            Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);

                        } catch (Exception e) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }
                else if (categoryIndex==1){
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    shownSeries.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    shownSeries.addAll(favorites.getAllSeries(PortalUtils.portalUserId));
                    // The adapter is created on the first portal or custom-category load, so it
                    // can still be null here after an early switch.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    categoryLabel.setText("Favorite");
                    channelsCount.setText("( 1 / "+shownSeries.size());
                    if (shownSeries.size() > 0) {
                        try {
                            if (shownSeries.get(0).getCover() == null) {
                                return;
                            }
                            if (shownSeries.get(0).getCover().isEmpty()) {
                                topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                return;
                            }
                            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    topRelativeLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            };
                            Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);

                        } catch (Exception e) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }
                else if (categoryIndex==2){
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    shownSeries.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    shownSeries.addAll(historyStore.getHistory(PortalUtils.portalUserId));
                    Collections.reverse(shownSeries);
                    categoryLabel.setText("History");
                    channelsCount.setText("( 1 / "+shownSeries.size());
                    adapter.notifyDataSetChanged();
                    if (shownSeries.size() > 0) {
                        try {
                            if (shownSeries.get(0).getCover() == null) {
                                return;
                            }
                            if (shownSeries.get(0).getCover().isEmpty()) {
                                topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                return;
                            }
                            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    topRelativeLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            };
                            Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);

                        } catch (Exception e) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }
                else if (categoryIndex==3){
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    shownSeries.clear();
                    searchEdit.setVisibility(View.GONE);
                    channelGrid.setVisibility(View.VISIBLE);
                    shownSeries.addAll(watchLaterStore.getAllSeries(PortalUtils.portalUserId));
                    categoryLabel.setText("Watch Later");
                    channelsCount.setText("( 1 / "+shownSeries.size());
                    adapter.notifyDataSetChanged();
                    if (shownSeries.size() > 0) {
                        try {
                            if (shownSeries.get(0).getCover() == null) {
                                return;
                            }
                            if (shownSeries.get(0).getCover().isEmpty()) {
                                topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                return;
                            }
                            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholder) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                }

                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    topRelativeLayout.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            };
                            Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);

                        } catch (Exception e) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }
                else {

                    if (!customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(categoryIndex))) {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        // The portal category is looked up by name. If no category matches, the
                        // grid and currentCategory stay as they were.
                        final SeriesCategory tempCategory = M3uChannelManager.getNamedSeriesCategory(categoryNames.get(categoryIndex));
                        if (tempCategory != null) {
                            // The grid is emptied before loadCategorySeries runs, because that
                            // method appends its results to shownSeries instead of replacing them.
                            shownSeries.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            currentCategory = tempCategory;
                            // Any request still in flight is cancelled before a new one starts, so
                            // an older category's response can't add its items to this list.
                            if (categoryCall != null) {
                                categoryCall.cancel();
                            }
                            loadCategorySeries(tempCategory);
                        }
                    } else {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        shownSeries.clear();
                        searchEdit.setVisibility(View.GONE);
                        // A custom category's series are read by the id of the first stored custom
                        // category whose name matches, for this user and portal type.
                        shownSeries.addAll(customSeriesStore.getSeries(
                                PortalUtils.portalUserId,
                                String.valueOf(((CustomCategories) customCategoryStore.getCategoriesByName(categoryNames.get(categoryIndex), "Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0)).getId()), PortalUtils.portalType));
                        // This branch can create the adapter. It is bound to shownSeries itself,
                        // so later changes only need notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new SeriesAdapter(NormalSeriesM3uII.this, shownSeries);
                            channelGrid.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        if (shownSeries.size()>0) {
                            try {
                                if (shownSeries.get(0).getCover() == null) {
                                    return;
                                }
                                if (shownSeries.get(0).getCover().isEmpty()) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                    return;
                                }
                                CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                    @Override
                                    public void onLoadStarted(@Nullable Drawable placeholder) {
                                        topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        topRelativeLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                };
                                Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);

                            } catch (Exception e) {
                                topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            else {
                // Fewer than 500 ms have passed since the last key, so the check runs again in 100
                // ms.
                if (!timeoutReached) {
                    new Handler().postDelayed(categoryUpdater, 100);
                }
            }
        }
    };
    public static final int DEFAULT_INDEX = 0;
    public boolean trailerPlaying = false;
    public boolean contentReady;
    public ListView categoryList;
    public GridView channelGrid;
    public LinearLayout detailLayout,trailerLayout, rightDescriptionLayout;
    public YouTubePlayerView trailerPlayer;
    public ImageView groupChannelImage;
    public RatingBar ratingBar;
    /**
     * The series whose details seriesLoadTask requests. fetchSeriesDetails reads its id when it
     * builds the request.
     */
    public SeriesChannels selectedSeries;
    public ProgressBar  loadingProgress;
    public TextView loadingText;
    public TextView movieName, description, genre, actors, director, year, age, length;
    public RelativeLayout loadingLayout;
    public TextView categoryLabel;
    public TextView channelsCount;
    public ImageView poster, sampleImage, contentSampleImage, arrowUp;
    public EditText searchEdit;
    public TextView categoryCount, pubDate, ratingText;
    public RelativeLayout topRelativeLayout,upperInfoLayout, categoryCounterLayout;
    public HorizontalScrollView horizontalScroll;
    /**
     * Posted on handler2 to fire after PortalUtils.readTimeoutMs. cancelLoading removes it once
     * content arrives.
     */
    public SeriesRefreshRunnable loadingTimeout;
    /**
     * The grid's backing list: SeriesAdapter keeps this same ArrayList object. Code must change it
     * in place and then call notifyDataSetChanged. Assigning a new list to the field would leave
     * the grid showing the old one.
     */
    public ArrayList<SeriesChannels> shownSeries = new ArrayList<>();
    /**
     * The unfiltered copy of the current list. onEnter filters it into shownSeries, so it must be
     * refilled whenever a new list is loaded.
     */
    public ArrayList<SeriesChannels> originalSeries = new ArrayList<>();
    public CustomCategoriesDbHelper customCategoryStore;
    public KeyboardDialog searchTask;
    public FavSeriesDatabase favorites;
    public RecentPlaybackStore progressStore;
    public VodHistoryDb historyStore;
    public WatchLaterDatabase watchLaterStore;
    public DisplayMetrics displayMetrics;
    /**
     * Rebuilt by loadCategories. It collects newly seen portal category names that contain
     * "adult", so they can be stored after all other new categories.
     */
    public ArrayList<String> adultCategories = new ArrayList<>();
    public CustomCategorySeriesDbHelper customSeriesStore;
    public Dialog networkDialog;
    /**
     * Set once seriesLoadTask gets past its wait. After that, a run inside the 500 ms window no
     * longer re-posts itself.
     */
    public boolean seriesLoaded;
    public boolean detailRequested = false;
    /**
     * Starts at 5, the first index past the five fixed lists.
     */
    public int categoryIndex = 5;
    /**
     * Kept so categoryUpdater can cancel a category request that is still in flight.
     */
    public Call<String> categoryCall;
    /**
     * Kept so seriesLoadTask can cancel a details request that is still in flight before it sends
     * the next one.
     */
    public Call<String> seriesCall;
    public String searchText;
    public SeriesCategory currentCategory;
    public boolean fetchingNewlyAdded;
    public SeriesAdapter adapter;
    public Utils utils=new Utils();
    public Handler handler = new Handler();
    public Handler handler2;
    /**
     * Uptime timestamps in milliseconds. categoryUpdater compares against lastKeyTime and
     * seriesLoadTask against lastSearchTime.
     */
    public long lastKeyTime;
    public long lastSearchTime;
    /**
     * Requests details for selectedSeries only after selection has been still for more than 500 ms
     * since lastSearchTime. Before that it re-polls every 100 ms unless seriesLoaded is already
     * true. It cancels any earlier seriesCall first, so only the newest request's handler receives
     * data. For example, a selection at 2000 ms and a run at 2300 ms re-posts; a run at 2600 ms
     * fetches.
     */
    public Runnable seriesLoadTask = new Runnable() {
        @Override
        public void run() {
            try {
                // detailRequested is set on every pass, including passes that only postpone the
                // fetch.
                detailRequested = true;
                if (SystemClock.uptimeMillis() - lastSearchTime > 500) {
                    seriesLoaded = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedSeries != null) {
                        if (seriesCall!=null)
                            seriesCall.cancel();
                        fetchSeriesDetails(NormalSeriesM3uII.this, selectedSeries);
                    }
                } else {
                    if (!seriesLoaded) {
                        new Handler().postDelayed(seriesLoadTask, 100);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * allSeries holds the full series list that NewlyAddedLoader scans in the background while the
     * UI thread may copy it. Each Vector method is synchronized on its own.
     */
    public Vector<SeriesChannels> allSeries = new Vector<>();
    /**
     * Filled by NewlyAddedLoader with the series changed within the last week. Index 0 and onEnter
     * show it.
     */
    public Vector<SeriesChannels> newlyAddedSeries = new Vector<>();
    /**
     * Reads the live-test setting on the UI thread. pauseTrailer removes this runnable from
     * handler.
     */
    public Runnable liveCheckTask=new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SettingsStore.getLiveTestSetting(getApplicationContext()).equals(getString(R.string.enable));
                }
            });
        }
    };
    public int trailerDelay = 5000;
    public Handler delayHandler=new Handler();
    /**
     * Index-aligned with categoryIndex and the category list. loadCategories puts the five fixed
     * names at indexes 0 to 4 and the stored or portal names after them.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Stored category names that the portal no longer lists but that appear in the "seriesptable"
     * store. They are kept in storage but left out of categoryNames.
     */
    public ArrayList<String> removedCategories = new ArrayList<>();
    public SeriesCategoryDb categoryStore;
    /**
     * Set when categoryUpdater finally applies a list. It stops categoryUpdater from re-posting
     * itself.
     */
    public boolean timeoutReached;
    public int previousItemIndex = 0;
    public HomeKeyMonitor monitor;

    /**
     * The series-list request is started before the layout is inflated, so the download overlaps
     * view setup. Views are looked up before listeners are attached because the listeners receive
     * this activity.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Stays true until NewlyAddedLoader finishes. While it is true and allSeries is empty,
            // indexes 0 and 4 show the loading indicators instead of a list.
            fetchingNewlyAdded = true;
            // This request uses the Gson-converting Retrofit builder. Its response is handled by
            // SeriesListLoadCallback.
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getAllSeries(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new SeriesListLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be set before any findViewById, or every lookup below returns null.
        setContentView(R.layout.activity_movies_normal_ii);
        rightDescriptionLayout = findViewById(R.id.right_description_layout);
        // The window keeps the screen on and runs full screen for the whole time the activity is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        trailerPlayer = findViewById(R.id.youtube_player_view);
        detailLayout = findViewById(R.id.movie_detail_layout);
        trailerLayout = findViewById(R.id.main_trailer_layout);
        loadingProgress =  findViewById(R.id.loading_progressbar);
        loadingText = findViewById(R.id.loading_text);
        topRelativeLayout = findViewById(R.id.top_relative_layout);
        ProgressBar loading = findViewById(R.id.main_loading);
        loadingLayout = findViewById(R.id.onair_loading_layout);
        ImageView durationIcon = (ImageView) findViewById(R.id.duration_icon);
        durationIcon.setImageResource(R.drawable.seasons_silver_icon);
        // The loading overlay and the loading dialog stay until cancelLoading runs. loadingTimeout
        // is queued to fire after readTimeoutMs unless cancelLoading removes it first.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            handler2 = new Handler();
            loadingTimeout = new SeriesRefreshRunnable(this);
            handler2.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        }catch (Exception e){
            e.getMessage();
        }

        // These stores must exist before any category switch, because categoryUpdater,
        // SeriesAdapter.getView and toggleFavorite read them.
        this.favorites = new FavSeriesDatabase(this);
        this.progressStore = new RecentPlaybackStore(this);
        this.customCategoryStore = new CustomCategoriesDbHelper(this);
        this.customSeriesStore = new CustomCategorySeriesDbHelper(this);
        this.historyStore = new VodHistoryDb(this);
        this.watchLaterStore = new WatchLaterDatabase(this);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        searchEdit= findViewById(R.id.searchedit);
        // The system soft keyboard is suppressed. Text arrives through the KeyboardDialog
        // callbacks, mainly onKey2.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new PreviewClickListener(this));
        searchEdit.setOnKeyListener(new SeriesSearchKeyListener(this));
        searchEdit.setOnFocusChangeListener(new SeriesSearchFocusListener(this));
        movieName= findViewById(R.id.movie_name_is);
        description= findViewById(R.id.description);
        poster= findViewById(R.id.poster);
        groupChannelImage= findViewById(R.id.group_channel_iv);
        CircularProgressIndicator progressView = findViewById(R.id.selected_movie_progressBar);
        TextView progressTextView =findViewById(R.id.selected_movie_percentage);
        ratingBar = findViewById(R.id.rating_bar);
        contentSampleImage = findViewById(R.id.content_sample_img);

        genre =  findViewById(R.id.genre);
        actors = findViewById(R.id.actors);
        director = findViewById(R.id.director);
        length =  findViewById(R.id.length);
        age =  findViewById(R.id.age);
        year =  findViewById(R.id.year);
        pubDate= findViewById(R.id.img_pub_date);
        ratingText=findViewById(R.id.img_rating);
        sampleImage= findViewById(R.id.sample_img);
        categoryList= findViewById(R.id.cat_list);
        arrowUp=findViewById(R.id.arrow_up);
        categoryCounterLayout=findViewById(R.id.cat_counter_layout);
        categoryCount=findViewById(R.id.category_count);
        channelGrid= findViewById(R.id.vod_chan_list);
        categoryLabel= findViewById(R.id.channels_category);
        upperInfoLayout= findViewById(R.id.movie_upper_info);
        channelsCount= findViewById(R.id.channels_count);
        horizontalScroll= findViewById(R.id.hor_scroll_view);
        contentReady=false;

        // Selection on the category list and on the grid is handled by separate listener objects
        // that each hold this activity.
        categoryList.setOnItemSelectedListener(new SeriesCategorySelectionListener(this));
        categoryList.setOnItemLongClickListener(new SeriesLongClickListener3(this));
        channelGrid.setOnKeyListener(new NormalSeriesKeyListener(this));
        categoryList.setOnKeyListener(new SeriesKeyListener5(this));
        channelGrid.setOnItemSelectedListener(new SeriesSelectionListener(this));
        channelGrid.setOnItemClickListener(new SeriesItemClickListener2(this));
        channelGrid.setOnItemLongClickListener(new SeriesLongPressListener2(this));
        // One receiver handles Wi-Fi state, Wi-Fi network and connectivity changes. onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        YouTubeLifecycleHelper.bindLifecycle(trailerPlayer);
        trailerPlayer.addYouTubePlayerListener(new SeriesIIPlaybackHandler( this));
        // The category request uses the plain-string Retrofit builder. SeriesCategoriesCallback3
        // handles the response.
        Call<String> call=PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSeriesCategories(PortalUtils.portalUserId,PortalUtils.stalkerSerial);
        // The shared series category list is cleared before the request is queued. The callback
        // runs later, so it always fills an empty list.
        M3uChannelManager.seriesCategories.clear();
        call.enqueue(new SeriesCategoriesCallback3(this));
        // The monitor is registered here and unregistered in onDestroy. RestartAppListener
        // receives its events.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new RestartAppListener(this));
        monitor.register();
    }
    /**
     * On every network broadcast, an open network dialog is dismissed if any network is connected,
     * and shown otherwise.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isNetworkConnected(NormalSeriesM3uII.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkConnected(NormalSeriesM3uII.this)) {
                showNetworkDialog();
            }


        }
    };
    /**
     * A new dialog is built only when none is currently showing, so a burst of network broadcasts
     * can't stack several dialogs.
     */
    private void showNetworkDialog() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(dialogView);
                try {
                    // A transparent window background lets the inflated layout's own shape show. A
                    // failure here is logged and the dialog still opens.
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Button network = dialogView.findViewById(R.id.dialog_network);
                Button dialog_ok = dialogView.findViewById(R.id.dialog_ok);
                networkDialog.setCancelable(true);
                network.setOnClickListener(new WifiSettingsClickListener7(this));
                dialog_ok.setOnClickListener(new DialogOkClickListener(this));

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
    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED. A null
     * manager, a null array or no connected entry gives false.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo infos[] = cm.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Stores the call on the activity so the next seriesLoadTask can cancel it. The request id
     * comes from activity.selectedSeries while the handler receives channel; seriesLoadTask passes
     * selectedSeries as channel, so both refer to the same series.
     */
    public static void fetchSeriesDetails(final NormalSeriesM3uII activity, final SeriesChannels channel) {
        activity.detailRequested = true;

        activity.seriesCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSeriesInfo(PortalUtils.portalUserId,PortalUtils.stalkerSerial, activity.selectedSeries.getSeriesId());
        activity.seriesCall.enqueue(new SeriesDetailsResponseHandler(activity, channel));
    }
    /**
     * Fills the detail pane. Each text field shows "N/A" when the value is null or empty. The
     * season count is set only when it is non-null, so otherwise the previous series' text stays.
     * Both fade-ins run only when the view was not yet visible, so moving between series does not
     * replay the animation.
     */
    public static void showSeriesDetails(NormalSeriesM3uII activity,SeriesChannels series){
        activity.description.setText(series.getPlot() != null && !series.getPlot().isEmpty() ? series.getPlot() : "N/A");
        activity.genre.setText(series.getGenre() != null && !series.getGenre().isEmpty() ? series.getGenre() : "N/A");
        activity.actors.setText(series.getCast() != null && !series.getCast().isEmpty() ? series.getCast() : "N/A");
        activity.director.setText(series.getDirector() != null && !series.getDirector().isEmpty() ? series.getDirector() : "N/A");
        // A non-empty release date is passed through DateFormatter.formatDate before it is shown.
        activity.year.setText(series.getReleaseDate() != null && !series.getReleaseDate().isEmpty() ? DateFormatter.formatDate(series.getReleaseDate()) : "N/A");
        activity.age.setText("N/A");
        if (series.getNumberOfSeasons() != null ) {
            activity.length.setText(series.getNumberOfSeasons() + " seasons");
        }
        if (activity.rightDescriptionLayout.getVisibility()!=View.VISIBLE) {
            activity.rightDescriptionLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(1000)
                    .repeat(0)
                    .playOn(activity.rightDescriptionLayout);
        }
        if (activity.description.getVisibility()!=View.VISIBLE) {
            activity.description.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn)
                    .duration(1000)
                    .repeat(0)
                    .playOn(activity.description);
        }

    }
    // in a custom category the series is removed from it, otherwise its favourite state is toggled
    public static void toggleFavorite(NormalSeriesM3uII activity, int position) {
        // position indexes shownSeries, the list currently in the grid.
        try {
            // Whether to delete or toggle depends on whether the current list name is a custom
            // Series category for this portal type and user, not on the item itself.
            if (activity.customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(activity.categoryIndex))) {
                String seriesId = String.valueOf(activity.shownSeries.get(position).getSeriesId());
                String message;
                // A positive result from deleteSeries counts as deleted. Only then is the item
                // dropped from the grid's list.
                if (activity.customSeriesStore.deleteSeries(seriesId).intValue() > 0) {
                    activity.shownSeries.remove(activity.selectedSeries);
                    message = "Channel Deleted....";
                } else {
                    message = "Channel Not Deleted....";
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.adapter.notifyDataSetChanged();
                activity.channelGrid.invalidate();
            } else {
                try {
                    if (!activity.favorites.isFavorite(String.valueOf(activity.shownSeries.get(position).getSeriesId()), PortalUtils.portalUserId)) {
                        activity.favorites.addFavorite(activity.shownSeries.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.favorites.removeFavorite(activity.shownSeries.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        // In the Favorite list, a removed favourite disappears from the grid at
                        // once. Other lists only refresh their favourite icons through
                        // notifyDataSetChanged.
                        if (activity.categoryIndex == 1) {
                            activity.shownSeries.remove(position);
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes the current custom category off the main thread: its series, its category data and
     * its stored list entry. The name is removed from categoryNames on the UI thread. removedIndex
     * captures categoryIndex first, so the queued removal uses the index seen at check time even
     * if the selection moves before it runs.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        public final Void doInBackground(Void... voids) {
            if (customCategoryStore.getCategoryNames("Series",PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(categoryIndex))) {
                CustomCategories customCategory = (CustomCategories) customCategoryStore.getCategoriesByName(categoryNames.get(categoryIndex),"Series", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                final int removedIndex = categoryIndex;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        categoryNames.remove(removedIndex);
                        categoryAdapter.notifyDataSetChanged();
                    }
                });
                customSeriesStore.deleteCategorySeries(String.valueOf(customCategory.getId()));
                ErrorLogger.removeCategoryData(customCategory, customCategoryStore);

                categoryStore.deleteCategory(customCategory.getCat_name(), PortalUtils.portalUserId);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void unused) {
            // Afterwards categoryUpdater is re-posted, so the grid shows whichever list now sits
            // at categoryIndex.
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(categoryUpdater, 100);
            Toast.makeText(NormalSeriesM3uII.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(unused);
        }
    }
    public CategoryAdapter categoryAdapter;
    /**
     * Scans allSeries in the background and collects into newlyAddedSeries the items whose
     * relative date is Today, Yesterday or Last Week. By formatRelativeDate's ranges, that is 0 to
     * 7 days old.
     */
    public final class NewlyAddedLoader extends AsyncTask<Void, Void, Void> {
        public SimpleDateFormat dateFormat;
        public NewlyAddedLoader() {
            // Each task has its own SimpleDateFormat, since that class is not safe to share across
            // threads.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        @Override
        public final Void doInBackground(Void... params) {
            for (int i = 0; i < allSeries.size(); i++) {
                try {
                    // last_modified is epoch seconds, e.g. 86400 becomes 86,400,000 ms; a null or
                    // non-numeric value throws and skips only that item
                    Date itemDate = new Date(Long.parseLong(allSeries.get(i).getLast_modified()) * 1000);
                    // The timestamp goes through three steps. It is formatted as "yyyy-MM-dd
                    // HH:mm:ss", converted by utils.getPublishDate, and then labelled by
                    // formatRelativeDate.
                    String relativeDate = formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(dateFormat.format(itemDate)));
                    // The match ignores case. "Last Month" is not included, so an item 10 days old
                    // is dropped while one 3 days old ("Last Week") is kept.
                    if (relativeDate.toLowerCase().contains("today") || relativeDate.toLowerCase().contains("yesterday") || relativeDate.toLowerCase().contains("last week")) {
                        newlyAddedSeries.add(allSeries.get(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // fetchingNewlyAdded is cleared on the UI thread. If the user is on index 0 or 4, both
            // lists are emptied and categoryUpdater is re-posted after 500 ms to refill them from
            // the finished data.
            fetchingNewlyAdded = false;
            if (categoryIndex == 0 || categoryIndex == 4) {
                shownSeries.clear();
                originalSeries.clear();
                new Handler().postDelayed(categoryUpdater, 500);
            }
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);

        }
    }
    /**
     * The first call also hides the startup loading overlay and reveals the category counter. The
     * response appends to shownSeries, so callers clear it first, as categoryUpdater and onEnter
     * do.
     */
    public final void loadCategorySeries(final SeriesCategory category) {
        if (loadingLayout.getVisibility()==View.VISIBLE){
            cancelLoading();
            arrowUp.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }
        categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSeriesList(PortalUtils.portalUserId,PortalUtils.stalkerSerial, "get_series",category.getCatId());
        categoryCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // If the user moved to another portal category while this request ran, the
                    // result is discarded and currentCategory is requested instead. For example, a
                    // reply for category 10 that arrives after a move to 12 triggers a request for
                    // 12.
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        loadCategorySeries(currentCategory);
                        return;
                    }
                    // the user moved to a fixed or custom list in the meantime, whose contents must
                    // not be mixed with portal results
                    if (categoryIndex < 5 || customCategoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(categoryIndex))){
                        return;
                    }
                    originalSeries.clear();
                    // The body is a JSON array turned into SeriesChannels objects with Gson and
                    // appended to the grid list.
                    shownSeries.addAll(new Gson().fromJson(response.body(), new SeriesChannelListType().getType()));
                    // originalSeries is rebuilt from the loaded items, so search later covers
                    // exactly this category.
                    originalSeries.addAll(shownSeries);
                    channelsCount.setText("( 1 / "+shownSeries.size()+" )");
                    if (shownSeries.size() > 0) {
                        try {
                            if (shownSeries.get(0).getCover() != null) {
                                if (shownSeries.get(0).getCover().isEmpty()) {
                                    topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                } else {
                                    CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadStarted(@Nullable Drawable placeholder) {
                                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            topRelativeLayout.setBackground(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    };
                                    Glide.with(NormalSeriesM3uII.this).load(shownSeries.get(0).getCover()).override(3,5).centerCrop().into(target);
                                }
                            }
                        } catch (Exception e) {
                            topRelativeLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesM3uII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                    // The adapter is created on the first successful load and bound to
                    // shownSeries. Later loads only notify and redraw the grid.
                    if (adapter == null) {
                        adapter = new SeriesAdapter(NormalSeriesM3uII.this, shownSeries);
                        channelGrid.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure, only the startup overlay is dismissed and the message is logged. The
                // grid stays empty until another load.
                if (loadingLayout.getVisibility()==View.VISIBLE){
                    cancelLoading();
                }
                Log.e("error",String.valueOf(t.getMessage()));
            }
        });
    }
    /**
     * Grid adapter over the list it is given; the activity passes shownSeries itself. getView
     * re-reads the watch-later, favourites and progress stores for every row, so a refresh picks
     * up changes to them.
     */
    public final class SeriesAdapter extends BaseAdapter {
        public ArrayList<SeriesChannels> items;
        public LayoutInflater inflater;

        public SeriesAdapter(NormalSeriesM3uII activity, ArrayList<SeriesChannels> items) {
            this.items = items;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            // A negative position, such as -1, returns null instead of throwing.
            if (position < 0) {
                return null;
            }
            return items.get(position);
        }

        public long getItemId(int position) {
            // The id is just the position, so ids change whenever the list is filtered or
            // reloaded.
            return position;
        }

        public View getView(int position, View convertView, final ViewGroup parent) {
            // Row views are recycled, so each call sets the row's visible state again instead of
            // relying on what an old row showed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.normal_ii_movies_list_layout, parent, false);
            }
            ImageView logo = (ImageView) convertView.findViewById(R.id.movie_logo);
            TextView label = (TextView) convertView.findViewById(R.id.label);
            TextView pubDate =  convertView.findViewById(R.id.pub_date);
            TextView rating =  convertView.findViewById(R.id.rating);
            ImageView favCheck = (ImageView) convertView.findViewById(R.id.fav_icon);
            ImageView newStar = (ImageView) convertView.findViewById(R.id.new_icon);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.movie_progressBar);
            TextView progressTextView =(TextView) convertView.findViewById(R.id.movie_percentage);
            progressBar.setVisibility(View.INVISIBLE);
            try {
                SeriesChannels series = items.get(position);
                ImageView watchLater = (ImageView) convertView.findViewById(R.id.watch_later_icon);
                // The watch-later icon depends on whether this series id is in the user's
                // watch-later ids. The id list is fetched once per row.
                if (watchLaterStore.getSeriesIds(PortalUtils.portalUserId).contains(String.valueOf(series.getSeriesId()))) {
                    watchLater.setVisibility(View.VISIBLE);
                } else {
                    watchLater.setVisibility(View.INVISIBLE);
                }
                // The "new" star follows the header label, not the item. Every row shows it while
                // the label reads "Newly Added".
                if (categoryLabel.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newStar.setVisibility(View.VISIBLE);
                } else {
                    newStar.setVisibility(View.GONE);
                }
                try {
                    label.setText(series.getName());
                    Glide.with(NormalSeriesM3uII.this).load(series.getCover()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(logo);
                    rating.setText(series.getRating());
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                if (favorites != null) {
                    if (favorites.isFavorite(String.valueOf(series.getSeriesId()), PortalUtils.portalUserId)) {
                        favCheck.setVisibility(View.VISIBLE);
                    } else {
                        favCheck.setVisibility(View.INVISIBLE);
                    }
                }
                progressBar.setProgress(0);
                if (progressStore != null) {
                    // The progress key is the portal user id joined to the series name; for
                    // example "u1" and "Dark" give "u1Dark". The percentage comes from the stored
                    // watched and total times.
                    if (progressStore.getKeys().contains(PortalUtils.portalUserId + series.getName())) {
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getWatchedTime(PortalUtils.portalUserId + series.getName())), Long.parseLong(progressStore.getTotalTime(PortalUtils.portalUserId + series.getName())));
                        progressBar.setProgress(percentage);
                        progressTextView.setText(percentage + "");
                    } else {
                        progressBar.setProgress(0);
                        progressTextView.setText("0");
                    }
                } else {
                    progressBar.setProgress(0);
                }
                Log.d("DATE_PUBLISH", "getView: "+series.getLast_modified());
                // A null last_modified shows fixed text instead of a computed date.
                if (series.getLast_modified()==null){
                    pubDate.setText("January 1970");
                }else {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(cal.getTimeInMillis()));
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // last_modified is in epoch seconds, multiplied by 1000 for Date. Only Today,
                    // Yesterday, Last Week and Last Month labels are shown; older items hide the
                    // date view.
                    Date itemDate = new Date(Long.parseLong(series.getLast_modified()) * 1000);
                    Log.d("DATE_PUBLISH", "getView: "+utils.getPublishDate(sdf.format(itemDate)));
                    Log.d("DATE_PUBLISH", "getView: "+formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))));
                    if (formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))).equals("Today") ||
                            formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))).equals("Yesterday") ||
                            formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))).equals("Last Week") ||
                            formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))).equals("Last Month")) {
                        pubDate.setText(formatRelativeDate(NormalSeriesM3uII.this, utils.getPublishDate(sdf.format(itemDate))));
                        pubDate.setVisibility(View.VISIBLE);
                    } else {
                        pubDate.setVisibility(View.GONE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Turns a date string into a relative label, using utils' day difference between it and today
     * formatted as d/M/yyyy. 0 gives Today, 1 Yesterday, 2 to 7 Last Week, and 8 to 30 Last Month.
     * Any other difference, negative ones included, is reformatted as the full month name and
     * year. A parse failure gives "month". Other exceptions return the input unchanged; for
     * example, a null input makes isEmpty throw and null is returned.
     */
    public static String formatRelativeDate(NormalSeriesM3uII activity, String dateString) {
        try {
            if (dateString.isEmpty()) {
                dateString = "";
            } else {
                Calendar currentCal = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy");
                String currentDate = dateFormat.format(currentCal.getTime());
                long daysDiff = activity.utils.getDaysBetweenDates(dateString, currentDate);

                if (daysDiff == 0) {
                    dateString = "Today";
                } else if (daysDiff == 1) {
                    dateString = "Yesterday";
                } else if (daysDiff == 2 || daysDiff == 3 || daysDiff == 4 || daysDiff == 5 || daysDiff == 6 || daysDiff == 7) {
                    dateString = "Last Week";
                } else if (daysDiff<=30 && daysDiff>7) {
                    dateString = "Last Month";
                } else {
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("d/M/yyyy");
                        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM yyyy");
                        Date date = inputFormat.parse(dateString);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        dateString = outputFormat.format(cal.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateString = "month";
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Any key text other than "delete_text" is appended to the end of the field. "delete_text"
     * removes the character just before the cursor; for example "abc" with the cursor at 3 becomes
     * "ab". With the cursor at 0 nothing is removed.
     */
    @Override
    public final void onKey2(String k) {
        try {
            if (!k.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + k);
            } else {
                if (searchEdit.getSelectionStart() > 0) {
                    int selection = searchEdit.getSelectionStart();
                    String first = searchEdit.getText().toString().substring(0, selection - 1);
                    String second = searchEdit.getText().toString().substring(selection, searchEdit.getText().toString().length());
                    searchEdit.setText(first + second);

                }
            }
            // After every key the cursor is moved to the end of the text, since setText otherwise
            // resets it.
            int position = searchEdit.length();
            Editable etext = searchEdit.getText();
            Selection.setSelection(etext, position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Moves focus to the first grid item and closes the keyboard only when there is something in
     * the grid to focus.
     */
    @Override
    public final void onNext() {
        if (shownSeries.size()>0) {
            searchTask.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }
    }

    /**
     * Previous has no action on this screen.
     */
    @Override
    public final void onPrevious() {

    }

    /**
     * A non-empty query keeps the items of originalSeries whose trimmed name contains the trimmed
     * query, ignoring case. For example, "ar" matches "Carter" and "Star". The field is then
     * cleared. If nothing matches, a toast is shown and the grid stays empty. Otherwise focus
     * moves to the first result after 1 second.
     */
    @Override
    public final void onEnter() {
        searchText = searchEdit.getText().toString();

        if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty()) {
            shownSeries.clear();
            for (int i = 0; i < originalSeries.size(); i++) {
                if (originalSeries.get(i).getName().trim().toLowerCase().contains(searchText.trim().toLowerCase()) || originalSeries.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchText.trim().toLowerCase())) {
                    shownSeries.add(originalSeries.get(i));
                }
            }
            adapter.notifyDataSetChanged();
            channelGrid.invalidate();
            if (shownSeries.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(NormalSeriesM3uII.this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
            } else {
                searchEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        searchTask.cancel();
                    }

                }, 1000);
            }
        } else {
            // for portal categories the list is requested again by the label text; Newly Added and
            // All are restored locally
            if (categoryIndex != 0 && !categoryNames.get(categoryIndex).equalsIgnoreCase("All")) {
                // The category is looked up by the header text, which categoryUpdater set to the
                // list name for portal categories.
                SeriesCategory category = M3uChannelManager.getNamedSeriesCategory(categoryLabel.getText().toString());
                if (category != null) {
                    shownSeries.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadCategorySeries(category);
                }
            } else {
                // Index 0 restores newlyAddedSeries and the All list restores allSeries.
                // originalSeries already holds the same items, so it is left as it is.
                shownSeries.clear();
                shownSeries.addAll(categoryIndex == 0 ? newlyAddedSeries : allSeries);
                adapter.notifyDataSetChanged();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        searchTask.cancel();
                    }

                }, 1000);
            }
        }

    }

    /**
     * The monitor is unregistered first. The handler callbacks, the loading timeout and the
     * network receiver are removed inside one try, so an exception in one step skips the steps
     * after it.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        monitor.unregister();
        try {
            delayHandler.removeCallbacksAndMessages(null);
            handler2.removeCallbacks(loadingTimeout);
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing loadingTimeout first keeps it from firing after content has arrived. The overlay
     * and the loading dialog are then hidden.
     */
    public final void cancelLoading() {
        try {
            handler2.removeCallbacks(loadingTimeout);
            Log.d("cancelLoading", "cancelLoading: ");
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public YouTubePlayer player;
    /**
     * Acts only when a player exists. It pauses playback, hides the trailer views, shows the
     * detail layout again and drops any pending liveCheckTask.
     */
    public static void pauseTrailer(NormalSeriesM3uII activity) {
        try {
            if (activity.player != null) {
                activity.player.pause();
                activity.trailerPlayer.setVisibility(View.GONE);
                activity.trailerLayout.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.handler.removeCallbacks(activity.liveCheckTask);
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Rows re-read their stores in getView, so this refresh shows favourite, watch-later and
     * progress changes made while the user was on another screen.
     */
    @Override
    public final void onResume() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * The three style keys save a series style and open that style's series screen, finishing this
     * one. The later if blocks are independent: F5, F6 and F8 open live TV, movies or radio in the
     * saved style, and the settings keys open settings. Every key except a consumed back press
     * still reaches super.onKeyDown at the end.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.premiumStyleKey&&event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.saveSeriesStyle(this,getString(R.string.tv_style_premium));
            Intent intent = new Intent(this, PremiumSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.classicStyleKey&&event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.saveSeriesStyle(this,getString(R.string.tv_style_classic));
            Intent intent = new Intent(this, ClassicSeriesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey&&event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.saveSeriesStyle(this,getString(R.string.tv_style_formal));
            Intent intent = new Intent(this, FormalSeriesM3u.class);
            startActivity(intent);
            finish();
        } else {
            // Returning true consumes the back press, so back does not close this screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                showCheckBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.showNetworkSpeedDialog(this);
            } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.reconnectSavedPortal(this);
            }
        }
        if (keyCode == 10082&&event.getAction() == KeyEvent.ACTION_DOWN){
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS&&event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10088&&event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F5&&event.getAction() == KeyEvent.ACTION_DOWN) {
            // For a Stalker portal the live TV screen is picked by the saved live style. Other
            // portal types use the non-Stalker activities.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                Intent intent;
                if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(intent);
            }else {
                if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_classic))){
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                }else {
                    Intent intent;
                    if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_normal))) {
                        intent = new Intent(this, NormalLiveTvActivity.class);
                    } else if (SettingsStore.getLiveTvStyle(this).equals(getString(R.string.tv_style_formal))) {
                        intent = new Intent(this, FormalLiveTvActivity.class);
                    } else {
                        intent = new Intent(this, ModernLiveTvActivity.class);
                    }
                    startActivity(intent);
                }
            }
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F6&&event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // The movies screen is chosen by portal type and then by the saved movies style. Any
            // unknown style falls back to the premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesStalker.class);
                } else if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesStalker.class);
                } else if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(this, PremiumMoviesStalker.class);
                }
            }else {
                if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicMoviesM3u.class);
                } else if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalMoviesM3u.class);
                } else if (SettingsStore.getMoviesStyle(this).equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(this, PremiumMoviesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_F8&&event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            // The normal radio player opens only when the saved radio style matches; every other
            // value opens RadioPlayerActivity.
            if (SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                intent = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        if (keyCode==KeyEvent.KEYCODE_BOOKMARK||keyCode==KeyEvent.KEYCODE_BOOKMARK&&event.getAction() == KeyEvent.ACTION_DOWN&&categoryList.hasFocus()){
            // Index 2 is the History entry that loadCategories puts at a fixed position.
            categoryList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds categoryNames from the local SeriesCategoryDb merged with the portal's category
     * names. On the first run, with nothing stored, every portal name is stored in portal order.
     * On later runs, stored names the portal no longer lists are deleted unless "seriesptable"
     * holds them for this user; those are kept but hidden. New portal names are appended, with
     * adult-named ones last. Names present in seriesptable are then removed from the shown list.
     */
    public static void loadCategories(NormalSeriesM3uII activity) {
        try {
            CategoryDatabase db = new CategoryDatabase(activity);
            activity.categoryStore = new SeriesCategoryDb(activity);
            Vector<String> dbList = activity.categoryStore.getCategories(PortalUtils.portalUserId);
            if (dbList.isEmpty()) {
                activity.categoryNames.clear();
                activity.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                    activity.categoryNames.add(category);
                }
            } else {
                activity.adultCategories.clear();
                activity.categoryNames.clear();
                activity.removedCategories.clear();
                for (String category : dbList) {
                    if (!M3uChannelManager.getSeriesCategoriesString().contains(category)) {
                        // seriesptable entries are the user id joined to the category name; for
                        // example "u1" and "Drama" give "u1Drama".
                        if (!db.getAll("seriesptable").contains(PortalUtils.portalUserId + category)) {
                            activity.categoryStore.deleteCategory(category, PortalUtils.portalUserId);
                        } else {
                            activity.removedCategories.add(category);
                        }
                    }
                }
                dbList.clear();
                dbList.addAll(activity.categoryStore.getCategories(PortalUtils.portalUserId));
                // The store is cleared and refilled from the filtered list, so the remaining
                // stored names keep their stored order ahead of new ones.
                activity.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : dbList) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }
                for (String category : M3uChannelManager.getSeriesCategoriesString()) {
                    if (!dbList.contains(category)) {
                        // New names containing "adult" are held back and inserted after all other
                        // new portal categories.
                        if (category.toLowerCase().contains("adults") || category.toLowerCase().contains("adult")) {
                            activity.adultCategories.add(category);
                        } else {
                            activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                        }
                    }
                }
                for (String category : activity.adultCategories) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }
                activity.categoryNames.addAll(activity.categoryStore.getCategories(PortalUtils.portalUserId));
                for (String removedCategory : activity.removedCategories) {
                    activity.categoryNames.remove(removedCategory);

                }
                for (String categoryC : db.getAll("seriesptable")) {
                    // The user id is stripped from each seriesptable entry to get back the
                    // category name. replaceAll treats the id as a regular expression.
                    activity.categoryNames.remove(categoryC.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // These five insertions must stay in this order at indexes 0 to 4. categoryUpdater's
            // branches, onEnter's index 0 check and the bookmark key's index 2 all depend on them.
            activity.categoryNames.add(0, "Newly Added");
            activity.categoryNames.add(1, "Favorite");
            activity.categoryNames.add(2, "History");
            activity.categoryNames.add(3, "Watch Later");
            activity.categoryNames.add(4, "All");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends an event request with type "tv", the event name and tvId to the app API.
     * SeriesDetailsCallback5 handles the reply.
     */
    public static void postEvent(NormalSeriesM3uII activity, String event, String tvId) {
        PortalUtils.buildRetrofit(PortalUtils.appApiUrl).create(ApiService.class)
                .requestTvLinks("tv", event, tvId).enqueue(new SeriesDetailsCallback5(activity, event, tvId));
    }
    /**
     * Requests the landing page from the API base URL. SeriesSearchCallback2 handles the reply.
     */
    public static void fetchServerInfo(NormalSeriesM3uII activity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class)
                .fetchLandingPage(PortalUtils.landingUrl).enqueue(new SeriesSearchCallback2(activity));
    }

    /**
     * Checks this device's MAC address against the blockage API. A status of "404" opens the block
     * dialog, and any other non-empty status is only logged. An exception while reading the body,
     * such as a null body, is logged under CHECK_BLOCK.
     */
    public final void showCheckBlockage() {
        Call<CheckBlockageResponse> call=PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.readMacAddress(this));
        call.enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus()!=null&&!response.body().getStatus().isEmpty()){
                        if (response.body().getStatus().equals("404")){
                            PortalUtils.showProBlockDialog(NormalSeriesM3uII.this);
                        }else {
                            Log.d("CHECK_BLOCK", "onResponse: "+response.body().getStatus()+", "+response.body().getMessage());
                        }
                    }
                }catch (Exception e){
                    ErrorLogger.logError(e,ViewHelpers.printAndNewBuilder(e,"onResponse: "),"CHECK_BLOCK");
                }

            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logWarning(t,AppHelpers.newBuilder("onFailure: "),"CHECK_BLOCK");
            }
        });
    }
    /**
     * The locale helper is applied to the new base context before it is attached, so this
     * activity's resources use the chosen locale.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
