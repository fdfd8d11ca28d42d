/*
 * Runs a full-screen browser for series from a Stalker-style portal, with a category ListView, a
 * series GridView and a detail pane that shows poster, backdrop, rating and an optional YouTube
 * trailer. After lastEventTime has been quiet for 500 ms, categoryLoadTask fills the shared
 * seriesList from a local store (favourites, history, watch later or a custom category), or it
 * queues a portal page through enqueueLoad and loadSeriesPage. detailLoadTask uses the same wait
 * for the grid and then asks the portal for the chosen series. Every portal request builds the
 * same cookie, bearer header and base URL from PortalUtils. The latest list or search call is kept
 * in seriesCall so that a new category can cancel it. Text arrives through the KeyboardDialog
 * callbacks and goes to searchSeries, and onKeyDown maps remote keys to other screen styles and
 * sections.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import androidx.core.content.ContextCompat;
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

import app.listeners.AccountProfileCallback5;
import app.listeners.AppRestartHandler;
import app.listeners.BackgroundTarget2;
import app.listeners.ChannelScrollListener;
import app.listeners.CursorKeyListener;
import app.listeners.OkButtonListener2;
import app.listeners.OpenWifiSettingsClickListener;
import app.listeners.PosterClickListener;
import app.listeners.SearchFocusListener5;
import app.listeners.SeriesGenresCallback3;
import app.listeners.SeriesInfoCallback3;
import app.listeners.SeriesItemClickListener;
import app.listeners.SeriesItemSelectedListener3;
import app.listeners.SeriesKeyListener4;
import app.listeners.SeriesLongPressListener;
import app.listeners.SeriesRefreshRunnable2;
import app.listeners.SeriesRemoteKeyListener;
import app.listeners.SeriesSearchCallback3;
import app.listeners.SeriesStalkerRefreshTask;
import app.listeners.StalkerPlayerListener;

import app.log.AppHelpers;
import app.util.Helpers;
import app.util.ViewHelpers;
import app.util.DateFormatter;
import androidx.appcompat.app.AppCompatActivity;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.VodHistoryDb;
import app.storage.WatchLaterDatabase;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategorySeriesDbHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.storage2.CategoryStore;
import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.keyboard.KeyboardDialog;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class NormalSeriesStalker extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * The static block sets this to 0, and no code in this class assigns it again.
     */
    public static final int initialIndex;
    /**
     * Position of the highlighted series within seriesList. updateInfoRunnable resets it to 0
     * whenever it shows a freshly filled list.
     */
    public int selectedIndex = 0;
    /**
     * Index into categoryNames for the current category. Values 0 to 3 reach the fixed Newly
     * Added, Favourite, History and Watch Later branches of categoryLoadTask. Anything higher goes
     * to its default branch, so the starting value 5 is treated there as a custom or portal
     * category.
     */
    public int categoryIndex = 5;
    public RelativeLayout topLayout;

    /**
     * Null until a player is handed over. stopTrailer and restoreVolumeTask both leave the trailer
     * alone while it is null.
     */
    public YouTubePlayer trailerController;
    public TextView ageText;
    public TextView directorText;
    public TextView genreText;
    public TextView actorsText;
    public TextView nameText;
    public TextView yearText;
    public TextView descriptionText;

    public TextView durationText;
    public TextView publishDateText;
    public TextView ratingText;
    /**
     * Supplies getPublishDate and getDaysBetweenDates. formatPublishDate, showDetails and both
     * adapters use them to turn an added value into a label.
     */
    public Utils utils = new Utils();
    public RatingBar ratingBar;
    public ImageView posterImage;
    public HorizontalScrollView horizontalScroll;
    public EditText searchEdit;

    /**
     * All three local stores are read with PortalUtils.cachedVersion. History feeds category 2,
     * watch later feeds category 3 and the watch-later row icons, and favourites feed category 1
     * and the favourite row icons.
     */
    public VodHistoryDb historyStore;
    public WatchLaterDatabase watchLaterStore;
    public FavSeriesDatabase favouriteStore;

    public RelativeLayout upperInfoLayout;

    public ArrayList<String> favouriteNames = new ArrayList<>();
    /**
     * Names in the order the category list uses. categoryIndex indexes this list, and
     * isCustomCategory, the default branch and DeleteCategoryTask all look names up here by their
     * text.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> customCategoryNames = new ArrayList<>();

    /**
     * Created on first use by categoryLoadTask around seriesList itself. Because the list is
     * refilled in place and never replaced, notifyDataSetChanged is enough to show new contents.
     */
    public SeriesAdapter seriesAdapter;
    /**
     * Notified after search results arrive and after favourite changes outside the Favourite list.
     * Its rows come from its own category field, not from seriesList.
     */
    public CategoryAdapter categoryAdapter;
    public app.category.CategoryAdapter categoryListAdapter;
    public CategoryStore customCategoryDb;
    /**
     * Holds the custom category rows, looked up by name, the type "Series", the portal type and
     * the cached version. isCustomCategory and DeleteCategoryTask rely on it.
     */
    public CustomCategoriesDbHelper categoryStore;
    /**
     * Holds the series saved in each custom category, keyed by the category id as a string and the
     * portal type.
     */
    public CustomCategorySeriesDbHelper channelStore;

    /**
     * Shared backing list for the grid. Each category branch and searchSeries clears it and fills
     * it in place, so seriesAdapter, which holds this same list, stays valid.
     */
    public ArrayList<SeriesDatum> seriesList = new ArrayList<>();
    /**
     * Latest portal list call or search call. It is kept so that switching category, queuing a
     * load or starting a search can cancel the one still running.
     */
    public Call<Series> seriesCall;
    /**
     * Set to true by loadSeriesPage just before a request goes out. While it is true, enqueueLoad
     * only adds to downloadQueue and does not start another request.
     */
    public boolean isRequesting = false;
    /**
     * True from the moment a search is enqueued until its onResponse or onFailure runs.
     */
    public boolean searchInProgress = false;
    public boolean isInitialized;
    public Series currentSeries;
    public GenresJ selectedGenre;

    public DisplayMetrics displayMetrics;
    public ImageView sampleImage;
    public ImageView groupChannelImage;
    public ImageView contentSampleImage;
    public ImageView arrowUpImage;

    public TextView categoryLabel;
    public TextView categoryCount;
    public TextView channelsCount;

    public GridView channelGrid;
    public RelativeLayout categoryCounterLayout;
    public SeriesDatum selectedDatum;
    public LinearLayout detailLayout;

    public YouTubePlayerView trailerView;
    public LinearLayout trailerLayout;

    public ListView categoryList;
    /**
     * Pending DownloadItem loads in the order they arrived. enqueueLoad starts the entry at index
     * 0 whenever no request is marked as running.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    /**
     * Uptime of the latest category event. categoryLoadTask compares the current uptime against it
     * to decide whether the choice has settled.
     */
    public long lastEventTime;
    /**
     * Becomes true once categoryLoadTask has loaded. If a run then finds the 500 ms not yet
     * passed, it stops instead of posting itself again, so only one polling chain runs per settle.
     */
    public boolean delayElapsed;

    // Waits until the category selection has settled for 500 ms, then loads the selected category.
    public Runnable categoryLoadTask = new Runnable() {
        @Override
        public final void run() {
            // The window is measured with uptimeMillis, which does not jump when the wall clock
            // changes. Example: with the last event at 1000 ms, a run at 1300 sees 300, which is
            // not over 500, and re-posts. A run near 1600 sees about 600 and loads.
            if (SystemClock.uptimeMillis() - NormalSeriesStalker.this.lastEventTime > 500L) {
                NormalSeriesStalker.this.delayElapsed = true;
                NormalSeriesStalker.this.sampleImage.setVisibility(View.GONE);
                NormalSeriesStalker normalSeriesStalker = NormalSeriesStalker.this;
                normalSeriesStalker.categoryLabel.setText(normalSeriesStalker.categoryNames.get(normalSeriesStalker.categoryIndex));
                NormalSeriesStalker.this.upperInfoLayout.setVisibility(View.VISIBLE);
                // Choosing any category ends text-search mode, and onEnter sets this flag again
                // only when a query is typed.
                NormalSeriesStalker.this.isSearching = false;
                GenresJ namedSeriesCategory = null;

                switch (NormalSeriesStalker.this.categoryIndex) {
                    // Case 0 builds a synthetic category with id "*", censored 0 and the title
                    // Newly Added instead of looking one up. Its first page then goes through the
                    // queue like a portal category.
                    case 0:
                        namedSeriesCategory = new GenresJ();
                        namedSeriesCategory.setTitle("Newly Added");
                        namedSeriesCategory.setId("*");
                        namedSeriesCategory.censored = 0;
                        NormalSeriesStalker.this.searchEdit.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.categoryLabel.setText("Newly Added");
                        NormalSeriesStalker.this.searchCategory = namedSeriesCategory;
                        NormalSeriesStalker.this.enqueueLoad(namedSeriesCategory, 0, 1);
                        break;
                    // Case 1 shows the favourites saved for the current portal version. seriesList
                    // is cleared first so that rows from the previous category do not remain.
                    // Setting the adapter to null and back makes the grid rebuild its rows from
                    // scratch.
                    case 1:
                        NormalSeriesStalker.this.channelGrid.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.seriesList.clear();
                        NormalSeriesStalker.this.categoryLabel.setText("Favourite");
                        NormalSeriesStalker.this.upperInfoLayout.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                        if (NormalSeriesStalker.this.seriesAdapter != null) {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.favouriteStore.getSeriesData(PortalUtils.cachedVersion));
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                            NormalSeriesStalker.this.seriesAdapter.notifyDataSetChanged();
                        } else {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.favouriteStore.getSeriesData(PortalUtils.cachedVersion));
                            NormalSeriesStalker.this.seriesAdapter = new SeriesAdapter(NormalSeriesStalker.this.seriesList);
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                        }
                        NormalSeriesStalker.this.channelGrid.invalidate();
                        // The backdrop comes from the first entry's screenshot. An empty URI gives
                        // the plain setting colour, a null URI leaves the current background
                        // unchanged, and any exception while building the request falls back to
                        // the colour.
                        if (NormalSeriesStalker.this.seriesList.size() > 0) {
                            try {
                                if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri() != null) {
                                    if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                        NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                        // A break inside this try leaves the whole switch, not
                                        // just the try, so no code from a later case runs.
                                        break;
                                    } else {
                                        // Glide is asked for a center-cropped image only 3 by 5
                                        // pixels in size. setBackground then stretches it across
                                        // topLayout as the backdrop.
                                        RequestBuilder requestBuilder = Glide.with(NormalSeriesStalker.this).load(NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                        requestBuilder.into(new CustomTarget<Drawable>() {
                                            // Clearing keeps whatever background is already shown.
                                            // While loading and after a failure the plain colour
                                            // is painted, and the image replaces it only when the
                                            // resource is ready.
                                            @Override
                                            public final void onLoadCleared(Drawable placeHolderDrawable) {
                                            }

                                            @Override
                                            public final void onLoadStarted(Drawable errorDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public final void onResourceReady(Drawable resolvedDrawable, Transition<? super Drawable> transition) {
                                                NormalSeriesStalker.this.topLayout.setBackground((Drawable) resolvedDrawable);
                                            }

                                            @Override
                                            public final void onLoadFailed(Drawable placeHolderDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }
                                        });
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } catch (Exception e2) {
                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                e2.printStackTrace();
                                break;
                            }
                        }
                        break;
                    // Case 2 lists the history rows in the reverse of the order loadSeriesDatums
                    // returns them. Otherwise it follows the same rebuild and backdrop steps as
                    // the Favourite case.
                    case 2:
                        NormalSeriesStalker.this.channelGrid.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.seriesList.clear();
                        NormalSeriesStalker.this.categoryLabel.setText("History");
                        NormalSeriesStalker.this.upperInfoLayout.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                        if (NormalSeriesStalker.this.seriesAdapter != null) {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
                            // Collections.reverse acts on the whole of seriesList. Because of the
                            // clear above, at this point the list holds only the history rows.
                            Collections.reverse(NormalSeriesStalker.this.seriesList);
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                            NormalSeriesStalker.this.seriesAdapter.notifyDataSetChanged();
                        } else {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.historyStore.loadSeriesDatums(PortalUtils.cachedVersion));
                            Collections.reverse(NormalSeriesStalker.this.seriesList);
                            NormalSeriesStalker.this.seriesAdapter = new SeriesAdapter(NormalSeriesStalker.this.seriesList);
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                        }
                        NormalSeriesStalker.this.channelGrid.invalidate();
                        if (NormalSeriesStalker.this.seriesList.size() > 0) {
                            try {
                                if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri() != null) {
                                    if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                        NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                        break;
                                    } else {
                                        RequestBuilder requestBuilder2 = Glide.with(NormalSeriesStalker.this).load(NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                        requestBuilder2.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public final void onLoadCleared(Drawable placeHolderDrawable) {
                                            }

                                            @Override
                                            public final void onLoadStarted(Drawable errorDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public final void onResourceReady(Drawable resolvedDrawable, Transition<? super Drawable> transition) {
                                                NormalSeriesStalker.this.topLayout.setBackground((Drawable) resolvedDrawable);
                                            }

                                            @Override
                                            public final void onLoadFailed(Drawable placeHolderDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }
                                        });
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } catch (Exception e3) {
                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                e3.printStackTrace();
                                break;
                            }
                        }
                        break;
                    // Case 3 fills the list from the watch-later store for the current version and
                    // keeps the store's order, with no reversal.
                    case 3:
                        NormalSeriesStalker.this.channelGrid.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.seriesList.clear();
                        NormalSeriesStalker.this.categoryLabel.setText("Watch Later");
                        NormalSeriesStalker.this.upperInfoLayout.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                        if (NormalSeriesStalker.this.seriesAdapter != null) {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.watchLaterStore.getSeries(PortalUtils.cachedVersion));
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                            NormalSeriesStalker.this.seriesAdapter.notifyDataSetChanged();
                        } else {
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.watchLaterStore.getSeries(PortalUtils.cachedVersion));
                            NormalSeriesStalker.this.seriesAdapter = new SeriesAdapter(NormalSeriesStalker.this.seriesList);
                            NormalSeriesStalker.this.channelGrid.setAdapter(null);
                            NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                        }
                        NormalSeriesStalker.this.channelGrid.invalidate();
                        if (NormalSeriesStalker.this.seriesList.size() > 0) {
                            try {
                                if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri() != null) {
                                    if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                        NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                        break;
                                    } else {
                                        RequestBuilder requestBuilder3 = Glide.with(NormalSeriesStalker.this).load(NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                        requestBuilder3.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public final void onLoadCleared(Drawable placeHolderDrawable) {
                                            }

                                            @Override
                                            public final void onLoadStarted(Drawable errorDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public final void onResourceReady(Drawable resolvedDrawable, Transition<? super Drawable> transition) {
                                                NormalSeriesStalker.this.topLayout.setBackground((Drawable) resolvedDrawable);
                                            }

                                            @Override
                                            public final void onLoadFailed(Drawable placeHolderDrawable) {
                                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            }
                                        });
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } catch (Exception e4) {
                                NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                e4.printStackTrace();
                                break;
                            }
                        }
                        break;
                    // Index 4 and above is either a custom category saved on the device or a
                    // category served by the portal. isCustomCategory decides which by the name
                    // alone.
                    default:
                        if (!NormalSeriesStalker.this.isCustomCategory()) {
                            // An unfinished earlier request is cancelled so its response cannot
                            // land in the new category. The call is cancelled only when isCanceled() is
                            // false.
                            if (NormalSeriesStalker.this.seriesCall != null && !NormalSeriesStalker.this.seriesCall.isCanceled()) {
                                NormalSeriesStalker.this.seriesCall.cancel();
                            }
                            PortalUtils.cancelAllRequests();
                            // The name at categoryIndex is looked up among the portal's series
                            // categories. If none matches, run returns without loading, so the
                            // label changes but the grid keeps its old rows.
                            namedSeriesCategory = StalkerChannelManager.getNamedSeriesCategory(NormalSeriesStalker.this.categoryNames.get(NormalSeriesStalker.this.categoryIndex));
                            if (namedSeriesCategory != null) {
                                NormalSeriesStalker.this.searchEdit.setVisibility(View.VISIBLE);
                                NormalSeriesStalker.this.searchCategory = namedSeriesCategory;
                                // The category's cached series are emptied so that the first page
                                // fills it from nothing.
                                namedSeriesCategory.getSeriesChannels().clear();
                                NormalSeriesStalker.this.enqueueLoad(namedSeriesCategory, 0, 1);
                                break;
                            } else {
                                return;
                            }
                        } else {
                            NormalSeriesStalker.this.seriesList.clear();
                            // A custom category loads its rows from channelStore. It uses the id
                            // of the first category row whose name, type, portal type and version
                            // match the current name.
                            NormalSeriesStalker.this.seriesList.addAll(NormalSeriesStalker.this.channelStore.getSeriesData(PortalUtils.cachedVersion, String.valueOf(((CustomCategories) NormalSeriesStalker.this.categoryStore.findCategories(NormalSeriesStalker.this.categoryNames.get(NormalSeriesStalker.this.categoryIndex), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()), PortalUtils.portalType));
                            // The search box is hidden for custom categories, as it is for the
                            // other local lists.
                            NormalSeriesStalker.this.searchEdit.setVisibility(View.GONE);
                            if (NormalSeriesStalker.this.seriesAdapter != null) {
                                NormalSeriesStalker.this.channelGrid.setAdapter(null);
                                NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                                NormalSeriesStalker.this.seriesAdapter.notifyDataSetChanged();
                            } else {
                                NormalSeriesStalker.this.seriesAdapter = new SeriesAdapter(NormalSeriesStalker.this.seriesList);
                                NormalSeriesStalker.this.channelGrid.setAdapter(null);
                                NormalSeriesStalker.this.channelGrid.setAdapter(NormalSeriesStalker.this.seriesAdapter);
                            }
                            NormalSeriesStalker.this.channelGrid.invalidate();
                            if (NormalSeriesStalker.this.seriesList.size() > 0) {
                                try {
                                    if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri() != null) {
                                        if (NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri().isEmpty()) {
                                            NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                            break;
                                        } else {
                                            RequestBuilder requestBuilder4 = Glide.with(NormalSeriesStalker.this).load(NormalSeriesStalker.this.seriesList.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                            requestBuilder4.into(new CustomTarget<Drawable>() {
                                                @Override
                                                public final void onLoadCleared(Drawable placeHolderDrawable) {
                                                }

                                                @Override
                                                public final void onLoadStarted(Drawable errorDrawable) {
                                                    NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public final void onResourceReady(Drawable resolvedDrawable, Transition<? super Drawable> transition) {
                                                    NormalSeriesStalker.this.topLayout.setBackground((Drawable) resolvedDrawable);
                                                }

                                                @Override
                                                public final void onLoadFailed(Drawable placeHolderDrawable) {
                                                    NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                                }
                                            });
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                } catch (Exception e5) {
                                    NormalSeriesStalker.this.topLayout.setBackgroundColor(ContextCompat.getColor(NormalSeriesStalker.this, R.color.colorSettingBackground));
                                    e5.printStackTrace();
                                    break;
                                }
                            }
                        }
                        break;
                }
            } else if (!NormalSeriesStalker.this.delayElapsed) {
                new Handler().postDelayed(NormalSeriesStalker.this.categoryLoadTask, 100L);
            }
        }
    };
    /**
     * detailLoaded and lastDetailTime play the same roles for the series grid as delayElapsed and
     * lastEventTime play for the category list.
     */
    public boolean detailLoaded;
    public long lastDetailTime;
    // Waits until the series selection has settled for 500 ms, then fetches the series details.
    public Runnable detailLoadTask = new Runnable() {
        @Override
        public final void run() {
            try {
                // isFetching is raised on every run, including runs that only post the task again.
                NormalSeriesStalker.this.isFetching = true;
                if (SystemClock.uptimeMillis() - NormalSeriesStalker.this.lastDetailTime > 500L) {
                    NormalSeriesStalker.this.detailLoaded = true;
                    NormalSeriesStalker.this.contentSampleImage.setVisibility(View.GONE);
                    // With no selected series the wait still closes, because detailLoaded is
                    // already true, but nothing is fetched.
                    if (NormalSeriesStalker.this.selectedDatum != null) {
                        NormalSeriesStalker normalSeriesStalker = NormalSeriesStalker.this;
                        fetchSeriesDetails(normalSeriesStalker, normalSeriesStalker.selectedDatum.getId());
                    }
                } else if (!NormalSeriesStalker.this.detailLoaded) {
                    new Handler().postDelayed(NormalSeriesStalker.this.detailLoadTask, 100L);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Refreshes the pane for a freshly filled seriesList. It turns search input back on, selects
     * the first entry, shows the counter, stops any trailer and shows that entry's details. If
     * seriesList is empty, get(0) throws and the catch skips the whole update.
     */
    public Runnable updateInfoRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                NormalSeriesStalker.this.searchEdit.setEnabled(true);
                NormalSeriesStalker normalSeriesStalker = NormalSeriesStalker.this;
                normalSeriesStalker.selectedDatum = normalSeriesStalker.seriesList.get(0);
                // Counter example: the fixed lists and search results count what is loaded, so 12
                // favourites show "( 1/12 )". A portal category shows the server's total instead,
                // so 24 loaded out of 300 shows "( 1/300 )".
                if (NormalSeriesStalker.this.categoryIndex < 4 || NormalSeriesStalker.this.categoryLabel.getText().toString().equalsIgnoreCase("Search Results")) {
                    NormalSeriesStalker.this.channelsCount.setText("( " + String.valueOf(1) + "/" + NormalSeriesStalker.this.seriesList.size() + " )");
                } else {
                    TextView textView = NormalSeriesStalker.this.channelsCount;
                    StringBuilder countBuilder = new StringBuilder("( ");
                    countBuilder.append(String.valueOf(1));
                    countBuilder.append("/");
                    countBuilder.append(StalkerChannelManager.getNamedSeriesCategory(NormalSeriesStalker.this.categoryNames.get(NormalSeriesStalker.this.categoryIndex)).getTotalItems());
                    countBuilder.append(" )");
                    textView.setText(countBuilder.toString());
                }
                // The trailer is stopped first, which puts the detail layout back before
                // showDetails fills it.
                NormalSeriesStalker.stopTrailer(NormalSeriesStalker.this);
                NormalSeriesStalker.this.selectedIndex = 0;
                NormalSeriesStalker.this.durationText.setText("");
                NormalSeriesStalker normalSeriesStalker2 = NormalSeriesStalker.this;
                // showDetails reads selectedDatum for the backdrop, which is why selectedDatum is
                // assigned above before this call.
                NormalSeriesStalker.showDetails(normalSeriesStalker2, normalSeriesStalker2.selectedDatum);
                // A visible contentSampleImage means a detail fetch is already waiting, so only
                // its timestamp moves and the wait restarts. Otherwise a new wait begins, with its
                // first check after 300 ms.
                if (NormalSeriesStalker.this.contentSampleImage.getVisibility() == View.VISIBLE) {
                    NormalSeriesStalker.this.lastDetailTime = SystemClock.uptimeMillis();
                } else {
                    NormalSeriesStalker.this.detailLoaded = false;
                    new Handler().postDelayed(NormalSeriesStalker.this.detailLoadTask, 300L);
                    NormalSeriesStalker.this.lastDetailTime = SystemClock.uptimeMillis();
                    NormalSeriesStalker.this.contentSampleImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Only one no-network dialog exists at a time. connectivityReceiver builds it, shows it and
     * dismisses it.
     */
    public Dialog networkDialog;
    /**
     * Shown in onCreate during startup and hidden by the first loadSeriesPage call that finds it
     * visible.
     */
    public RelativeLayout loadingLayout;
    /**
     * Page number sent by searchSeries, counted from 1. On page 1 the results replace seriesList,
     * and on later pages they are appended.
     */
    public int searchPage = 1;

    /**
     * Raised by fetchSeriesDetails, fetchVideoInfo and detailLoadTask when a detail or link
     * request starts. fetchSeriesDetails lowers it again if building its request fails.
     */
    public boolean isFetching = false;
    public boolean isPending = false;

    public boolean isFirstLoad = true;
    public boolean isSearching = false;

    public Handler loadingHandler;
    /**
     * The on-screen keyboard dialog used for search. onNext, onEnter and searchSeries cancel it
     * once the results are in place.
     */
    public KeyboardDialog loadingDialog;
    /**
     * Posted in onCreate to run after PortalUtils.readTimeoutMs. It is removed when the first page
     * load starts or when the activity is destroyed.
     */
    public SeriesStalkerRefreshTask loadingTimeoutTask;
    public HomeKeyMonitor homeKeyMonitor;
    /**
     * Id of the video that restoreVolumeTask loads. It stays empty until it is set.
     */
    public String trailerVideoId = "";
    /**
     * Carries restoreVolumeTask, and stopTrailer removes that task from this handler.
     */
    public Handler handler = new Handler();
    /**
     * Starts the trailer when trailer autostart is enabled in settings and a player exists. The
     * detail layout becomes invisible but keeps its space, the trailer views are shown and the
     * video plays from 0 s. runOnUiThread makes sure the views are changed on the main thread.
     */
    public Runnable restoreVolumeTask = new Runnable() {
        @Override
        public final void run() {
            NormalSeriesStalker.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (SettingsStore.getTrailerAutostart(NormalSeriesStalker.this.getApplicationContext()).equals(NormalSeriesStalker.this.getString(R.string.enable)) && NormalSeriesStalker.this.trailerController != null) {
                        NormalSeriesStalker.this.detailLayout.setVisibility(View.INVISIBLE);
                        NormalSeriesStalker.this.trailerLayout.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.trailerView.setVisibility(View.VISIBLE);
                        NormalSeriesStalker.this.trailerController.loadVideo(NormalSeriesStalker.this.trailerVideoId, 0.0f);
                        // Volume is 100 when the trailer-sound setting equals the "on" string and
                        // 0 for any other value.
                        if (SettingsStore.getTrailerVol(NormalSeriesStalker.this.getApplicationContext()).equals(NormalSeriesStalker.this.getString(R.string.on))) {
                            NormalSeriesStalker.this.trailerController.setVolume(100);
                        } else {
                            NormalSeriesStalker.this.trailerController.setVolume(0);
                        }
                    }
                }
            });
        }
    };

    public int trailerDelay = 5000;
    /**
     * Server-reported total from the last search response. onEnter resets it to 0 when the search
     * box is submitted empty.
     */
    public int totalSearchResults = 0;
    /**
     * Text of the current search as typed, with spaces kept. It is empty while browsing.
     */
    public String searchQuery = "";

    /**
     * Carries SeriesRefreshRunnable2 from scheduleRefresh. onDestroy removes all its callbacks so
     * that nothing runs after the activity is gone.
     */
    public Handler delayHandler = new Handler();
    /**
     * Category that the current list belongs to. Case 0, the portal branch and a successful search
     * each set it.
     */
    public GenresJ searchCategory;
    /**
     * On each broadcast, a connected network dismisses an open dialog. With no network a dialog is
     * built and shown, but only if none is already showing, so repeated broadcasts do not stack
     * dialogs.
     */
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (NormalSeriesStalker.this.isAnyNetworkConnected(NormalSeriesStalker.this) && NormalSeriesStalker.this.networkDialog != null && NormalSeriesStalker.this.networkDialog.isShowing()) {
                NormalSeriesStalker.this.networkDialog.dismiss();
            }
            if (!NormalSeriesStalker.this.isAnyNetworkConnected(NormalSeriesStalker.this)) {
                NormalSeriesStalker activity = NormalSeriesStalker.this;
                try {
                    Dialog dialog = activity.networkDialog;
                    if (dialog == null || !dialog.isShowing()) {
                        activity.networkDialog = new Dialog(activity);
                        View inflateView = activity.getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        activity.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        activity.networkDialog.setContentView(inflateView);
                        try {
                            activity.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        Button btn2 = (Button) inflateView.findViewById(R.id.dialog_network);
                        Button btn3 = (Button) inflateView.findViewById(R.id.dialog_ok);
                        // Cancelable, so the back key can close the dialog as well as its OK
                        // button.
                        activity.networkDialog.setCancelable(true);
                        // One button opens the Wi-Fi settings through
                        // OpenWifiSettingsClickListener, and the other is handled by
                        // OkButtonListener2.
                        btn2.setOnClickListener(new OpenWifiSettingsClickListener(activity));
                        btn3.setOnClickListener(new OkButtonListener2(activity));
                        try {
                            if (activity.networkDialog != null) {
                                activity.networkDialog.show();
                            }
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    };

    static {
        initialIndex = 0;
    }

    public static void fetchSeriesDetails(NormalSeriesStalker demoActivity, String seriesId) {
        demoActivity.isFetching = true;
        try {
            // Cookie parts: the URL-encoded device MAC, a serial number derived from that MAC,
            // language en, and the device's default time-zone id, also URL-encoded.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            // The text of the last path segment is cut out of stalkerBaseUrl to form the Retrofit
            // base, and the full URL plus the query is passed with the call. String.replace
            // removes every occurrence of that text, not only the last one.
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeriesForMovie(PortalUtils.stalkerBaseUrl + PortalUtils.seriesFileQuery, 1, seriesId, cookie, bearerToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new SeriesDetailCallback(demoActivity, seriesId));
        } catch (Exception e2) {
            // If building the request fails, for example while encoding or parsing the URL,
            // isFetching is lowered so that the flag does not stay raised.
            demoActivity.isFetching = false;
            e2.printStackTrace();
        }
    }

    /**
     * Builds the screen and starts loading. It binds the views, shows the loading overlay and
     * posts a timeout task, opens the local stores, wires the grid and list listeners and the
     * trailer player, and requests the account profile if a network is active. It then registers
     * the home-key monitor and the connectivity receiver, both of which onDestroy releases.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_grid);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.trailerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        this.detailLayout = (LinearLayout) findViewById(R.id.movie_detail_layout);
        this.trailerLayout = (LinearLayout) findViewById(R.id.main_trailer_layout);
        this.favouriteStore = new FavSeriesDatabase(this);
        this.nameText = (TextView) findViewById(R.id.movie_name_is);
        this.searchEdit = (EditText) findViewById(R.id.searchedit);
        // The system soft keyboard is kept from opening when the box gains focus. Text arrives
        // instead through onKey2, onEnter and onNext from the keyboard dialog.
        this.searchEdit.setShowSoftInputOnFocus(false);
        this.searchEdit.setOnClickListener(new PosterClickListener(this));
        this.searchEdit.setOnKeyListener(new CursorKeyListener(this));
        this.topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        // The overlay and the loading dialog stay up until loadSeriesPage clears them.
        // loadingTimeoutTask is the fallback if no page load starts within
        // PortalUtils.readTimeoutMs.
        this.loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            this.loadingHandler = new Handler();
            this.loadingTimeoutTask = new SeriesStalkerRefreshTask(this);
            this.loadingHandler.postDelayed(this.loadingTimeoutTask, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.categoryStore = new CustomCategoriesDbHelper(this);
        this.channelStore = new CustomCategorySeriesDbHelper(this);
        this.historyStore = new VodHistoryDb(this);
        this.watchLaterStore = new WatchLaterDatabase(this);
        this.searchEdit.setOnFocusChangeListener(new SearchFocusListener5(this));
        this.descriptionText = (TextView) findViewById(R.id.description);
        this.posterImage = (ImageView) findViewById(R.id.poster);
        this.groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        this.contentSampleImage = (ImageView) findViewById(R.id.content_sample_img);
        this.ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        this.genreText = (TextView) findViewById(R.id.genre);
        this.actorsText = (TextView) findViewById(R.id.actors);
        this.directorText = (TextView) findViewById(R.id.director);
        this.durationText = (TextView) findViewById(R.id.length);
        this.ageText = (TextView) findViewById(R.id.age);
        this.yearText = (TextView) findViewById(R.id.year);
        this.publishDateText = (TextView) findViewById(R.id.img_pub_date);
        this.ratingText = (TextView) findViewById(R.id.img_rating);
        ImageView imageView = (ImageView) findViewById(R.id.movies_img);
        ImageView imageView2 = (ImageView) findViewById(R.id.group_img);
        this.sampleImage = (ImageView) findViewById(R.id.sample_img);
        this.categoryList = (ListView) findViewById(R.id.cat_list);
        this.arrowUpImage = (ImageView) findViewById(R.id.arrow_up);
        this.categoryCounterLayout = (RelativeLayout) findViewById(R.id.cat_counter_layout);
        this.categoryCount = (TextView) findViewById(R.id.category_count);
        this.channelGrid = (GridView) findViewById(R.id.vod_chan_list);
        this.categoryLabel = (TextView) findViewById(R.id.channels_category);
        this.upperInfoLayout = (RelativeLayout) findViewById(R.id.movie_upper_info);
        this.channelsCount = (TextView) findViewById(R.id.channels_count);
        this.horizontalScroll = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        ((ImageView) findViewById(R.id.duration_icon)).setImageResource(R.drawable.seasons_silver_icon);
        this.isInitialized = false;
        // Selection, key, click, long-press and scroll events from the grid and the category list
        // each go to their own listener class, which works on this activity's fields.
        this.channelGrid.setOnItemSelectedListener(new SeriesItemSelectedListener3(this));
        this.categoryList.setOnItemSelectedListener(new SeriesCategorySelectedListener(this));
        this.channelGrid.setOnKeyListener(new SeriesKeyListener4(this));
        this.categoryList.setOnItemLongClickListener(new SeriesLongClickListener4(this));
        this.categoryList.setOnKeyListener(new SeriesRemoteKeyListener(this));
        this.channelGrid.setOnItemClickListener(new SeriesItemClickListener(this));
        this.channelGrid.setOnItemLongClickListener(new SeriesLongPressListener(this));
        this.channelGrid.setOnScrollListener(new ChannelScrollListener(this));
        YouTubeLifecycleHelper.register(this.trailerView);
        this.trailerView.addYouTubePlayerListener(new StalkerPlayerListener(this));
        try {
            // The profile is requested only when the active network reports connected, and
            // AccountProfileCallback5 handles the reply. Without a connection only a toast
            // appears.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getAccountProfile(PortalUtils.buildStalkerProfileUrl(), cookie, bearerToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new AccountProfileCallback5(this));
            } else {
                Toast.makeText(this, "Make Sure Your Device has Stabke Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        // The monitor reports the home key to AppRestartHandler and is unregistered at the start
        // of onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppRestartHandler(this));
        homeKeyMonitor.register();
        // Wi-Fi state changes and connectivity changes reach connectivityReceiver until onDestroy
        // unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.connectivityReceiver, intentFilter);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.Companion companion = PortalUtils.Companion;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * The first chain handles at most one of the style keys, F4, back, menu and zoom-in. The later
     * checks run independently of that chain. Most branches save a style or open another activity
     * and then finish this one, and every key except back ends in super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each style key saves the chosen series style so that later visits use it, then opens
        // that style's activity and closes this one.
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(this, PremiumSeriesStalker.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_classic));
            Intent classicIntent = new Intent(this, ClassicSeriesStalker.class);
            startActivity(classicIntent);
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setSeriesStyle(this, getString(R.string.tv_style_formal));
            Intent formalIntent = new Intent(this, FormalSeriesStalker.class);
            startActivity(formalIntent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F4 only opens the network speed dialog and does not leave the screen.
            PortalUtils.showNetworkSpeedDialog(this);
        } else {
            // Back is consumed here, so this screen does not close on it and none of the checks
            // below run for it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            // KEYCODE_MENU matches on any action, while PortalUtils.menuKeyCode matches only on
            // ACTION_DOWN. Opening the menu dialog also starts checkBlockage.
            if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.series_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Zoom-in reconnects to the saved portal through PortalUtils.
                PortalUtils.reconnectSavedPortal(this);
            }
        }
        // Key code 10082 and KEYCODE_SETTINGS both open SettingXIIActivity. 10088 opens it with a
        // "portal" extra set to the edit-groups menu label.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent groupsIntent = new Intent(this, SettingXIIActivity.class);
            groupsIntent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(groupsIntent);
            finish();
        }
        // F5 goes to live TV. Stalker portals and other portal types each pick the activity for
        // the saved live-TV style, and the last one serves any other style value.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvStalker.class));
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalLiveTvStalker.class));
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalLiveTvStalkerActivity.class));
                } else {
                    startActivity(new Intent(this, ModernLiveTvStalkerActivity.class));
                }
            } else {
                String liveTvStyle2 = SettingsStore.getLiveTvStyle(this);
                if (liveTvStyle2.equals(getString(R.string.tv_style_classic))) {
                    Intent liveTvIntent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(liveTvIntent);
                    finish();
                } else if (liveTvStyle2.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalLiveTvActivity.class));
                } else if (liveTvStyle2.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalLiveTvActivity.class));
                } else {
                    startActivity(new Intent(this, ModernLiveTvActivity.class));
                }
            }
            finish();
        }
        // F6 does the same for movies, choosing between the Stalker and M3U activities by the
        // saved movie style.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(this);
                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalMoviesStalker.class));
                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicMoviesStalker.class));
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalMoviesStalker.class));
                } else {
                    startActivity(new Intent(this, PremiumMoviesStalker.class));
                }
            } else {
                String movieStyle2 = SettingsStore.getMovieStyle(this);
                if (movieStyle2.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicMoviesM3u.class));
                } else if (movieStyle2.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(this, NormalMoviesM3u.class));
                } else if (movieStyle2.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(this, FormalMoviesM3u.class));
                } else {
                    startActivity(new Intent(this, PremiumMoviesM3u.class));
                }
            }
            finish();
        }
        // F8 opens the radio player that matches the saved radio style and then finishes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                startActivity(new Intent(this, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(this, RadioPlayerActivity.class));
            }
            finish();
        }
        // A bookmark key event selects row 2 of categoryList.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && this.categoryList.hasFocus())) {
            this.categoryList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches landing data from PortalUtils.landingUrl through the app's own API base, and
     * SeriesSearchCallback3 handles the reply.
     */
    public static void fetchServerInfo(NormalSeriesStalker demoActivity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).fetchLanding(PortalUtils.landingUrl).enqueue(new SeriesSearchCallback3(demoActivity));
    }

    /**
     * Fetches the portal's series categories with the shared cookie and header recipe, and
     * SeriesGenresCallback3 handles them. Errors while building the request are only printed.
     */
    public static void fetchCategoryList(NormalSeriesStalker demoActivity) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getChannelGenres(PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery, cookie, bearerToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new SeriesGenresCallback3(demoActivity));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Fills the detail pane from one series. Any text field that is null or empty shows "N/A", and
     * the backdrop, publish label, poster and rating are set last.
     */
    public static void showDetails(NormalSeriesStalker activity, SeriesDatum seriesSelected) {
        activity.nameText.setText((seriesSelected.getName() == null || seriesSelected.getName().isEmpty()) ? "N/A" : seriesSelected.getName());
        activity.descriptionText.setText((seriesSelected.getDescription() == null || seriesSelected.getDescription().isEmpty()) ? "N/A" : seriesSelected.getDescription());
        activity.genreText.setText((seriesSelected.getGenresStr() == null || seriesSelected.getGenresStr().isEmpty()) ? "N/A" : seriesSelected.getGenresStr());
        activity.actorsText.setText((seriesSelected.getActors() == null || seriesSelected.getActors().isEmpty()) ? "N/A" : seriesSelected.getActors());
        activity.directorText.setText((seriesSelected.getDirector() == null || seriesSelected.getDirector().isEmpty()) ? "N/A" : seriesSelected.getDirector());
        TextView textViewAgeText = activity.ageText;

        // A present age gets a leading space through AppHelpers.newBuilder, and the year passes
        // through DateFormatter.formatYear.
        textViewAgeText.setText((seriesSelected.getAge() == null || seriesSelected.getAge().isEmpty()) ? "N/A" : AppHelpers.newBuilder(" ").append(seriesSelected.getAge()).toString());
        TextView textViewYearText = activity.yearText;
        textViewYearText.setText((seriesSelected.getYear() == null || seriesSelected.getYear().isEmpty()) ? "N/A" : DateFormatter.formatYear(seriesSelected.getYear()));
        // The backdrop is taken from activity.selectedDatum, not from seriesSelected, so callers
        // must set selectedDatum first. A null screenshot URI leaves the previous backdrop in
        // place.
        if (activity.seriesList.size() > 0) {
            try {
                if (activity.selectedDatum.getScreenshotUri() != null) {
                    if (activity.selectedDatum.getScreenshotUri().isEmpty()) {
                        activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                    } else {
                        RequestBuilder requestBuilder = Glide.with(activity).load(activity.selectedDatum.getScreenshotUri()).override(3, 5).centerCrop();
                        requestBuilder.into(new BackgroundTarget2(activity));
                    }
                }
            } catch (Exception e2) {
                activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                e2.printStackTrace();
            }
        }
        // The added value becomes a relative label or a month-and-year text through getPublishDate
        // and formatPublishDate.
        activity.publishDateText.setText(activity.formatPublishDate(activity.utils.getPublishDate(seriesSelected.getAdded())));
        // The poster shows placeholderblue1 until Glide delivers the screenshot.
        Glide.with(activity).load(seriesSelected.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).into(activity.posterImage);
        // Only a non-empty value other than "N/A" is shown as the rating; otherwise "N/A" and no
        // stars.
        if (seriesSelected.getRatingImdb() != null && !seriesSelected.getRatingImdb().isEmpty() && !seriesSelected.getRatingImdb().equalsIgnoreCase("N/A")) {
            activity.ratingText.setText(seriesSelected.getRatingImdb());
            // Example: the text "7.4" gives 7.4 / 10 = 0.74, then ×100 = 74, ×5 = 370 and /100 =
            // 3.7 stars, which is half the score. Text that is not a number makes Float.valueOf
            // throw, and this method does not catch it.
            activity.ratingBar.setRating((Float.valueOf(seriesSelected.getRatingImdb()).floatValue() / 10.0f) * 100.0f * 5.0f / 100.0f);
        } else {
            activity.ratingText.setText("N/A");
            activity.ratingBar.setRating(0f);
        }
    }

    /**
     * Acts on the series at position. In a custom category it removes that series from the
     * category. Anywhere else it toggles the series in favourites and shows a toast either way.
     */
    public static void toggleFavourite(NormalSeriesStalker demoActivity, int position) {
        try {
            BaseAdapter adapter;
            if (demoActivity.isCustomCategory()) {
                SeriesDatum seriesDatum = demoActivity.seriesList.get(position);
                // The row is deleted from channelStore by series id, and the returned count
                // decides what happens next.
                int deletedCount = demoActivity.channelStore.deleteSeries(seriesDatum.getId()).intValue();
                String str = "Channel Not Deleted....";
                // The row leaves seriesList only when the delete count is positive. The toast
                // reports either outcome, and the grid is refreshed in both cases.
                if (deletedCount > 0) {
                    demoActivity.seriesList.remove(seriesDatum);
                    str = "Channel Deleted....";
                }
                Toast.makeText(demoActivity, str, Toast.LENGTH_SHORT).show();
                demoActivity.seriesAdapter.notifyDataSetChanged();
                demoActivity.channelGrid.invalidate();
                return;
            }
            try {
                // Membership is checked by the series id as a string and by cachedVersion. A
                // series that is present is removed, and one that is absent is added.
                if (demoActivity.favouriteStore.containsSeries(String.valueOf(demoActivity.seriesList.get(position).getId()), PortalUtils.cachedVersion)) {
                    demoActivity.favouriteStore.deleteSeriesDatum(demoActivity.seriesList.get(position), PortalUtils.cachedVersion);
                    Toast.makeText(demoActivity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                    // In the Favourite list, index 1, the row leaves seriesList at once and the
                    // grid adapter is notified. In any other list only the icon changes, through
                    // categoryAdapter.
                    if (demoActivity.categoryIndex == 1) {
                        demoActivity.seriesList.remove(position);
                        adapter = demoActivity.seriesAdapter;
                    } else {
                        adapter = demoActivity.categoryAdapter;
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                demoActivity.favouriteStore.insertSeriesDatum(demoActivity.seriesList.get(position), PortalUtils.cachedVersion);
                Toast.makeText(demoActivity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                demoActivity.categoryAdapter.notifyDataSetChanged();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }




    /**
     * Asks the app's API for "tv" links that match title and videoId, and SeriesInfoCallback3
     * receives both values. isFetching is raised before the call is enqueued.
     */
    public static void fetchVideoInfo(NormalSeriesStalker demoActivity, String videoId, String title) {
        demoActivity.isFetching = true;
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).fetchTvLinks("tv", title, videoId).enqueue(new SeriesInfoCallback3(demoActivity, title, videoId));
    }

    /**
     * Posts SeriesRefreshRunnable2 on delayHandler to run after PortalUtils.connectTimeoutMs. If
     * the activity ends first, onDestroy drops it.
     */
    public static void scheduleRefresh(NormalSeriesStalker activity) {
        activity.delayHandler.postDelayed(new SeriesRefreshRunnable2(activity), PortalUtils.connectTimeoutMs);
    }

    /**
     * Loads one page of a portal category. It checks that the active network is connected, clears
     * the startup overlay on the first load, builds the portal request, stores it in seriesCall
     * and enqueues it with SeriesResponseCallback. Without a connection only a toast appears and
     * nothing is queued.
     */
    public final void loadSeriesPage(int page, GenresJ category) {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            boolean connected = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
            if (!connected) {
                Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                // The first page load clears the startup overlay, removes the loading timeout and
                // shows the arrow and the counter. Later loads skip this because the overlay is
                // already gone.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    try {
                        loadingHandler.removeCallbacks(loadingTimeoutTask);
                        Log.d("cancelLoading", "cancelLoading: ");
                        loadingLayout.setVisibility(View.GONE);
                        PortalUtils.dismissLoadingDialog();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    arrowUpImage.setVisibility(View.VISIBLE);
                    categoryCounterLayout.setVisibility(View.VISIBLE);
                }
                // Raised before the call is built, so that enqueueLoad only queues further loads
                // while it is true.
                isRequesting = true;
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                Call<Series> call = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesEpisodeQuery, category.id, page, cookie, bearerToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
                // Stored so that a category switch or the next enqueueLoad can cancel this call
                // before starting another.
                seriesCall = call;
                // SeriesResponseCallback receives the category and the page, so that results can
                // be placed against the right category.
                call.enqueue(new SeriesResponseCallback(this, category, page));
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    // Turns a publish date (d/M/yyyy) into a relative label, or "MMMM yyyy" for older dates.
    public final String formatPublishDate(String sourceDateFormat) {
        try {
            // An empty input returns "" before any date work. A null input throws at isEmpty, and
            // the outer catch also returns "".
            if (sourceDateFormat.isEmpty()) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            DateFormat newEpgFormat = new SimpleDateFormat("d/M/yyyy");
            String str = newEpgFormat.format(calendar.getTime());
            // Both dates use the d/M/yyyy form, so the input must be in that form too. The
            // difference in days picks the label.
            long days = this.utils.getDaysBetweenDates(sourceDateFormat, str);
            if (days == 0) {
                return "Today";
            }
            if (days == 1) {
                return "Yesterday";
            }
            // Example: a difference of 5 days gives "Last Week" and 12 days gives "Last Month".
            // Anything past 30 days falls through to the month-and-year text of the publish date.
            if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
                return "Last Week";
            }
            if (days <= 30 && days > 7) {
                return "Last Month";
            }
            try {
                DateFormat epgFormat = new SimpleDateFormat("MMMM yyyy");
                Date date = newEpgFormat.parse(sourceDateFormat);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                return epgFormat.format(cal.getTime());
            } catch (ParseException e1) {
                e1.printStackTrace();
                // A publish date that cannot be parsed in d/M/yyyy returns the literal "month".
                return "month";
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * Unregisters the home-key monitor, then drops pending delayHandler work, the loading timeout
     * and the receiver. A failure in those, such as a receiver that is not registered, is only
     * logged.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
        try {
            delayHandler.removeCallbacksAndMessages(null);
            this.loadingHandler.removeCallbacks(this.loadingTimeoutTask);
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Applies one key from the on-screen keyboard. Any string other than "delete_text", compared
     * ignoring case, is appended. "delete_text" removes the character just before the cursor, so
     * "abcd" with the cursor at 2 becomes "acd", and nothing is removed when the cursor is at 0.
     * Afterwards the cursor always moves to the end.
     */
    @Override
    public final void onKey2(String str) {
        try {
            TextView textView;
            String newText;
            if (!str.equalsIgnoreCase("delete_text")) {
                textView = searchEdit;
                newText = searchEdit.getText().toString() + str;
                textView.setText(newText);
            } else if (searchEdit.getSelectionStart() > 0) {
                int selectionStart = searchEdit.getSelectionStart();
                newText = searchEdit.getText().toString().substring(0, selectionStart - 1) + searchEdit.getText().toString().substring(selectionStart, searchEdit.getText().toString().length());
                textView = searchEdit;
                textView.setText(newText);
            }
            int length = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), length);
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Moves focus to the first grid cell and closes the keyboard dialog, but only when seriesList
     * has something in it.
     */
    @Override
    public final void onNext() {
        if (this.seriesList.size() > 0) {
            loadingDialog.cancel();
            this.channelGrid.setSelection(0);
            this.channelGrid.requestFocus();
        }
    }

    @Override
    public final void onPrevious() {

    }

    @Override
    public final void onEnter() {
        // Turning spaces into %20 only decides here whether the box is empty. searchSeries
        // receives the box text as typed.
        String text = this.searchEdit.getText().toString().replaceAll(" ", "%20");
        // When the current name matches no portal category, neither branch below does anything.
        GenresJ namedSeriesCategory = StalkerChannelManager.getNamedSeriesCategory(this.categoryNames.get(this.categoryIndex));
        if (text.isEmpty()) {
            // With an empty box, search mode ends and the current portal category reloads from
            // page 1. Its total, cached rows and the search counters are reset, and after 1 s the
            // grid takes focus and the keyboard dialog closes.
            if (namedSeriesCategory != null) {
                this.isSearching = false;
                this.seriesList.clear();
                this.categoryLabel.setText(namedSeriesCategory.getTitle());
                this.upperInfoLayout.setVisibility(View.VISIBLE);
                namedSeriesCategory.setTotalItems(0);
                namedSeriesCategory.getSeriesChannels().clear();
                this.searchPage = 1;
                this.totalSearchResults = 0;
                this.searchQuery = "";
                enqueueLoad(namedSeriesCategory, 0, 1);
                this.searchEdit.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        NormalSeriesStalker.this.channelGrid.setSelection(0);
                        NormalSeriesStalker.this.channelGrid.requestFocus();
                        NormalSeriesStalker.this.loadingDialog.cancel();
                    }
                }, 1000L);
            }
        } else if (namedSeriesCategory != null) {
            // With text in the box, search mode starts on page 1 with the category's total and
            // cached rows cleared. The query is remembered in searchQuery.
            this.isSearching = true;
            namedSeriesCategory.setTotalItems(0);
            namedSeriesCategory.getSeriesChannels().clear();
            this.searchPage = 1;
            this.searchQuery = this.searchEdit.getText().toString();
            searchSeries(namedSeriesCategory, this.searchEdit.getText().toString());
        }

    }

    /**
     * True when the current name is among the custom category names for type "Series", the current
     * portal type and the cached version. Names are compared exactly through contains.
     */
    public final boolean isCustomCategory() {
        return this.categoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion).contains(this.categoryNames.get(this.categoryIndex));
    }

    /**
     * Scans every network that getAllNetworkInfo reports and returns true at the first one in the
     * CONNECTED state. A null manager or a null array gives false.
     */
    public final boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int netIndex = 0; netIndex < info.length; netIndex++) {
                    if (info[netIndex].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Searches one page of a portal category for query and stores the call in seriesCall, so that
     * a category switch can cancel it. Results go into the category's rows and into seriesList.
     * Page 1 replaces the list and later pages append, and searchInProgress is cleared on every
     * response or failure.
     */
    public final void searchSeries(final GenresJ category, String query) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            this.seriesCall = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).searchSeries(PortalUtils.stalkerBaseUrl + PortalUtils.seriesRatingQuery, this.searchPage, query, category.getId(), cookie, bearerToken, "" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            searchInProgress = true;
            this.seriesCall.enqueue(new Callback<Series>() {
                @Override
                public final void onResponse(Call<Series> call, Response<Series> response) {
                    searchInProgress = false;
                    // A missing body or an unsuccessful response changes nothing beyond clearing
                    // searchInProgress.
                    if (response.body() != null && response.isSuccessful()) {
                        // An empty page clears the search box. Only on page 1 does the no-results
                        // toast appear and the keyboard dialog close after 1 s, so an empty later
                        // page leaves the list as it is.
                        if (response.body().js.data.size() <= 0) {
                            NormalSeriesStalker.this.searchEdit.setText("");
                            if (NormalSeriesStalker.this.searchPage == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Dialog dialog = NormalSeriesStalker.this.loadingDialog;
                                        if (dialog != null) {
                                            dialog.cancel();
                                        }
                                    }
                                }, 1000L);
                                Toast.makeText(NormalSeriesStalker.this, "No Search Results Found", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        NormalSeriesStalker.this.categoryLabel.setText("Search Results");
                        NormalSeriesStalker.this.upperInfoLayout.setVisibility(View.VISIBLE);
                        // The server total and the rows are recorded on the category, and
                        // totalSearchResults mirrors the total.
                        category.setTotalItems(response.body().js.getTotalItems());
                        category.getSeriesChannels().addAll(response.body().js.data);
                        NormalSeriesStalker normalSeriesStalker = NormalSeriesStalker.this;
                        normalSeriesStalker.searchCategory = category;
                        normalSeriesStalker.totalSearchResults = response.body().js.totalItems;
                        if (NormalSeriesStalker.this.searchPage == 1) {
                            NormalSeriesStalker.this.seriesList.clear();
                        }
                        ViewHelpers.appendListSize(response.body().js.data, AppHelpers.newBuilder("( 1/"), " )", NormalSeriesStalker.this.channelsCount);
                        NormalSeriesStalker.this.seriesList.addAll(response.body().js.data);
                        Log.e("search_results", String.valueOf(NormalSeriesStalker.this.seriesList.size()));
                        // categoryAdapter is the adapter notified here, after seriesList has
                        // received the results.
                        NormalSeriesStalker.this.categoryAdapter.notifyDataSetChanged();
                        NormalSeriesStalker.this.searchEdit.setText("");
                        if (NormalSeriesStalker.this.searchPage == 1) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    Dialog dialog = NormalSeriesStalker.this.loadingDialog;
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                }
                            }, 1000L);
                        }
                    }
                }

                @Override
                public final void onFailure(Call<Series> call, Throwable t2) {
                    searchInProgress = false;
                    Helpers.logFailure(t2, AppHelpers.newBuilder("onFailure: "), "exception");
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Queues a category page load and starts the first queued load when no request is running.
    public final void enqueueLoad(GenresJ category, int page, int limit) {
        // Example: enqueueLoad(category, 0, 1) while idle queues the item, then calls
        // loadSeriesPage with the first item's limit as the page. Every call in this class passes
        // a limit of 1, so page 1 is requested.
        DownloadItem downloadItem = new DownloadItem(category, page, limit);
        boolean bFound = false;
        Iterator it = this.downloadQueue.iterator();
        while (it.hasNext()) {
            // Duplicates are detected with DownloadItem.equals. A match is logged and not added
            // again.
            if (((DownloadItem) it.next()).equals(downloadItem)) {
                bFound = true;
                Log.d("downloads", "found same download item " + page + " " + limit);
                break;
            }
        }
        if (!bFound) {
            this.downloadQueue.add(downloadItem);
        }
        // The item at index 0 is the one loaded, which is not necessarily the one just added. Any
        // earlier call and any other outstanding requests are cancelled first.
        if (!this.downloadQueue.isEmpty() && !this.isRequesting) {
            DownloadItem downloadItem2 = (DownloadItem) this.downloadQueue.get(0);
            Call<Series> call = this.seriesCall;
            if (call != null) {
                call.cancel();
            }
            PortalUtils.cancelAllRequests();
            loadSeriesPage(downloadItem2.limit, downloadItem2.category);
        }
    }

    /**
     * One queued category-page request. Its three fields are what equals compares.
     */
    public final class DownloadItem {
        public GenresJ category;
        public int page;
        public int limit;


        public DownloadItem(GenresJ category, int page, int limit) {
            this.category = category;
            this.page = page;
            this.limit = limit;
        }

        /**
         * Compares against a NormalMoviesStalker.DownloadRequest. Two null categories count as
         * equal. Otherwise the category ids are compared ignoring case, that request's position
         * against page, and its page against limit. Any other type gives false.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof NormalMoviesStalker.DownloadRequest) {
                NormalMoviesStalker.DownloadRequest downloadRequest = (NormalMoviesStalker.DownloadRequest) obj;
                GenresJ otherCategory = downloadRequest.category;
                if (otherCategory == null && this.category == null) {
                    return true;
                }
                if (otherCategory != null && this.category != null && otherCategory.getId().equalsIgnoreCase(this.category.getId()) && downloadRequest.position == this.page && downloadRequest.page == this.limit) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Sends the device MAC, read through PortalUtils.readMacAddress, to the blockage service. A
     * status of "404" opens the block dialog, a null or empty status is ignored, and any other
     * status is only logged. Exceptions, such as a null body, are logged under CHECK_BLOCK.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.blockageUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() == null || response.body().getStatus().isEmpty()) {
                        return;
                    }
                    if (response.body().getStatus().equals("404")) {
                        PortalUtils.showProBlockDialog(NormalSeriesStalker.this);
                        return;
                    }
                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                } catch (Exception e2) {
                    Helpers.logWithMessage(e2, ViewHelpers.printAndNewBuilder(e2, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t2) {
                Helpers.logFailure(t2, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    /**
     * Does nothing without a player. Otherwise it pauses the video, hides the trailer views, shows
     * the details again, and removes any pending restoreVolumeTask so that the trailer cannot
     * restart. Errors are swallowed.
     */
    public static void stopTrailer(NormalSeriesStalker demoActivity) {
        try {
            if (demoActivity.trailerController != null) {
                demoActivity.trailerController.pause();
                demoActivity.trailerView.setVisibility(View.GONE);
                demoActivity.trailerLayout.setVisibility(View.GONE);
                demoActivity.detailLayout.setVisibility(View.VISIBLE);
                demoActivity.handler.removeCallbacks(demoActivity.restoreVolumeTask);
            }
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    /**
     * Deletes the current category if its name is a custom one. It removes the name from
     * categoryNames and deletes the category's series rows, its category row and its group in
     * customCategoryDb. For a name that is not custom it does nothing.
     */
    public final class DeleteCategoryTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            ArrayList<String> customNames = NormalSeriesStalker.this.categoryStore.getCategoryNames("Series", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (customNames.contains(NormalSeriesStalker.this.categoryNames.get(NormalSeriesStalker.this.categoryIndex))) {
                CustomCategories category = (CustomCategories) NormalSeriesStalker.this.categoryStore.findCategories(NormalSeriesStalker.this.categoryNames.get(NormalSeriesStalker.this.categoryIndex), "Series", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                // After removal, categoryIndex points at the name that followed, or at the
                // previous name when the removed one was last.
                NormalSeriesStalker.this.categoryNames.remove(NormalSeriesStalker.this.categoryIndex);
                // Example: with 6 names, deleting index 5 leaves 5 names, and categoryIndex
                // becomes 4.
                if (NormalSeriesStalker.this.categoryIndex >= NormalSeriesStalker.this.categoryNames.size()) {
                    NormalSeriesStalker.this.categoryIndex = NormalSeriesStalker.this.categoryNames.size() - 1;
                }
                NormalSeriesStalker.this.channelStore.deleteCategorySeries(String.valueOf(category.getId()));
                Helpers.deleteCategory(category, NormalSeriesStalker.this.categoryStore);
                NormalSeriesStalker.this.customCategoryDb.removeGroup(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        /**
         * Runs on the main thread. It refreshes the list, then reloads through categoryLoadTask
         * after 100 ms, which loads only once lastEventTime is more than 500 ms old.
         */
        @Override
        public final void onPostExecute(Object result) {
            NormalSeriesStalker.this.categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(NormalSeriesStalker.this.categoryLoadTask, 100L);
            Toast.makeText(NormalSeriesStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * The row count comes from seriesList, while the row contents come from
     * category.getSeriesChannels(). Both must hold the same entries in the same order, and
     * category must be set before the list binds.
     */
    public final class CategoryAdapter extends BaseAdapter {
        public GenresJ category;

        @Override
        public final int getCount() {
            return NormalSeriesStalker.this.seriesList.size();
        }

        @Override
        public final Object getItem(int itemPosition) {
            return this.category.getSeriesChannels().get(itemPosition);
        }

        @Override
        public final long getItemId(int itemPosition) {
            return itemPosition;
        }

        /**
         * Recycled rows are reused when available. Every icon and label visibility is set on each
         * bind, so a reused row does not keep the previous series's state.
         */
        @Override
        public final View getView(int itemPosition, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = ViewHelpers.inflateView(viewGroup, R.layout.normal_series_list_layout, viewGroup, false);
            }
            TextView pubDateText = (TextView) view.findViewById(R.id.pub_date);
            TextView ratingLabel = (TextView) view.findViewById(R.id.rating);
            ProgressBar movieProgressBar = view.findViewById(R.id.movie_progressBar);
            movieProgressBar.setVisibility(View.INVISIBLE);
            ImageView movieLogo = (ImageView) view.findViewById(R.id.movie_logo);
            TextView labelText = (TextView) view.findViewById(R.id.label);
            TextView yearLabel = (TextView) view.findViewById(R.id.year);
            TextView seasonsText = (TextView) view.findViewById(R.id.duration);
            ImageView newIcon = view.findViewById(R.id.new_icon);
            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            try {
                SeriesDatum seriesDatum = (SeriesDatum) this.category.getSeriesChannels().get(itemPosition);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                // Watch-later ids are compared as the string form of the series id.
                if (NormalSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(seriesDatum.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                // The new badge appears only while the category label reads "Newly Added".
                if (NormalSeriesStalker.this.categoryLabel.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                if (NormalSeriesStalker.this.favouriteStore.containsSeries(seriesDatum.getId(), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }
                labelText.setText(seriesDatum.getName());
                ratingLabel.setText(seriesDatum.getRatingImdb());
                yearLabel.setText(DateFormatter.formatYearLabel(seriesDatum.getYear()));
                if (seriesDatum.getNumberOfSeasons() != null) {
                    seasonsText.setText(seriesDatum.getNumberOfSeasons() + " Seasons");
                    seasonsText.setVisibility(View.VISIBLE);
                } else {
                    seasonsText.setVisibility(View.GONE);
                }
                // An added value equal to the text "null" shows a fixed fallback label. Otherwise
                // the date label is shown only when it is one of the four relative labels, and the
                // view is hidden for older dates.
                if (seriesDatum.getAdded().equals("null")) {
                    pubDateText.setText("January 1970");
                } else if (NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(seriesDatum.getAdded())).equals("Today") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(seriesDatum.getAdded())).equals("Yesterday") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(seriesDatum.getAdded())).equals("Last Week") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(seriesDatum.getAdded())).equals("Last Month")) {
                    pubDateText.setText(NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(seriesDatum.getAdded())));
                    pubDateText.setVisibility(View.VISIBLE);
                } else {
                    pubDateText.setVisibility(View.GONE);
                }
                try {
                    // The same placeholder is used while loading and on error, so a broken URI
                    // still shows a drawable.
                    Glide.with(NormalSeriesStalker.this).load(seriesDatum.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(movieLogo);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Wraps the list it is given without copying it. categoryLoadTask passes seriesList, so
     * refilling that list and notifying is enough to refresh the grid.
     */
    public final class SeriesAdapter extends BaseAdapter {
        public ArrayList<SeriesDatum> items;

        public SeriesAdapter(ArrayList<SeriesDatum> arrayList) {
            this.items = arrayList;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int itemPosition) {
            return Integer.valueOf(this.items.size());
        }

        @Override
        public final long getItemId(int itemPosition) {
            return itemPosition;
        }

        @Override
        public final View getView(int itemPosition, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(NormalSeriesStalker.this).inflate(R.layout.normal_series_list_layout, viewGroup, false);
            }
            TextView pubDateText = convertView.findViewById(R.id.pub_date);
            TextView ratingLabel = convertView.findViewById(R.id.rating);
            ProgressBar movieProgressBar = convertView.findViewById(R.id.movie_progressBar);
            movieProgressBar.setVisibility(View.INVISIBLE);
            ImageView movieLogo = convertView.findViewById(R.id.movie_logo);
            TextView labelText = convertView.findViewById(R.id.label);
            TextView yearLabel = convertView.findViewById(R.id.year);
            TextView seasonsText = convertView.findViewById(R.id.duration);
            ImageView favIcon = convertView.findViewById(R.id.fav_icon);
            TextView percentageText = convertView.findViewById(R.id.movie_percentage);
            try {
                SeriesDatum item = this.items.get(itemPosition);
                ImageView watchLaterIcon = convertView.findViewById(R.id.watch_later_icon);
                // Watch-later ids are compared as the string form of the series id, and the
                // favourite check uses the id together with cachedVersion.
                if (NormalSeriesStalker.this.watchLaterStore.getVodIds(PortalUtils.cachedVersion).contains(String.valueOf(item.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                if (NormalSeriesStalker.this.favouriteStore.containsSeries(item.getId(), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }
                labelText.setText(item.getName());
                ratingLabel.setText(item.getRatingImdb());
                yearLabel.setText(DateFormatter.formatYearLabel(item.getYear()));
                if (item.getNumberOfSeasons() != null) {
                    seasonsText.setText(item.getNumberOfSeasons() + " Seasons");
                    seasonsText.setVisibility(View.VISIBLE);
                } else {
                    seasonsText.setVisibility(View.GONE);
                }
                // A real added value shows a relative label only for Today, Yesterday, Last Week
                // or Last Month. The text "null" gets the fixed fallback label instead.
                if (!item.getAdded().equals("null")) {
                    if (NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(item.getAdded())).equals("Today") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(item.getAdded())).equals("Yesterday") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(item.getAdded())).equals("Last Week") || NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(item.getAdded())).equals("Last Month")) {
                        pubDateText.setText(NormalSeriesStalker.this.formatPublishDate(NormalSeriesStalker.this.utils.getPublishDate(item.getAdded())));
                        pubDateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    pubDateText.setText("January 1970");
                }
                try {
                    // Screenshot loading has its own catch, so an image failure does not stop the
                    // rest of the row from binding.
                    Glide.with(NormalSeriesStalker.this).load(item.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(movieLogo);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return convertView;
        }
    }

}
