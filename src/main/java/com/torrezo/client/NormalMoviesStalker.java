/*
 * Runs a remote-controlled movie browser for a Stalker portal, with a category list, a grid of
 * titles and a detail header that shows the focused title's text, poster, rating, resume progress
 * and an optional trailer. Selecting a category runs renderRunnable, which fills the shared movies
 * list either from local stores (favourites, history, watch later, custom categories) or from the
 * portal through queueDownload and loadVodList, whose replies go to separate callback classes.
 * Searches go through searchVod; play links, category lists and title lookups go through
 * requestVodLink, requestVodInfo and searchMovies. Both grid adapters take their item count from
 * the shared movies list. Most portal calls build the same cookie and host arguments from
 * PortalUtils state (portal URL, MAC, session token), which onCreate already reads.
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
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import app.listeners.FavouriteLongPressListener;
import app.listeners.MovieItemClickListener3;
import app.listeners.MoviesKeyListener;
import app.listeners.MoviesStalkerKeyListener;
import app.listeners.MoviesStalkerCallbacks;
import app.listeners.MoviesRefreshTask2;
import app.listeners.BackgroundImageTarget2;
import app.listeners.ReopenDialogClickListener;
import app.listeners.StalkerMoviesPreviewClickListener;
import app.listeners.SearchKeyListener;
import app.listeners.SearchFocusListener2;
import app.listeners.StalkerExitCallback2;
import app.listeners.ScrollLoadListener;
import app.listeners.StalkerPlayerListener2;
import app.listeners.PinConfirmListener;
import app.listeners.PinFieldKeyListener2;
import app.listeners.TmdbDetailsCallback3;
import app.listeners.SearchCallback;
import app.listeners.VodLoadCallbacks;
import app.listeners.StalkerPosterTarget;
import app.listeners.NormalMoviesStalkerRefreshTask;
import app.listeners.MoviesItemSelectListener;
import app.listeners.PlayerChooserCallback3;
import app.listeners.VodPageCallback;
import app.util.ErrorLogger;
import app.util.DateFormatter;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.storage.FavMoviesDatabase;
import app.storage.RecentDatabase;
import app.storage.WatchLaterDb;
import app.storage.MoviesHistoryDb;
import app.storage2.CategoryStore3;
import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.settings.LocaleHelper;
import app.startup.HomeKeyMonitor;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.Vod;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Utils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.poovam.pinedittextfield.SquarePinField;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Implements KeyboardDialog.KeyboardListener so the on-screen keyboard dialog can drive the search
 * box: onKey2 edits the text, onEnter runs or clears a search, onNext moves focus into the grid
 * and onPrevious does nothing. Most fields are public so the listener and callback classes built
 * with this activity can read and update the shared browsing state.
 */
public class NormalMoviesStalker extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    public static final int defaultCode = 0;
    /**
     * Resume-position store; both adapters and showMovieDetails look titles up in it by
     * PortalUtils.cachedVersion followed by the title name, so two titles with the same name under
     * one cachedVersion share a single progress entry.
     */
    public RecentDatabase resumeStore;
    /**
     * Set to true once renderRunnable has rendered a selection; while it is still false, a run
     * that comes too soon after the last touch re-posts itself instead of being dropped.
     */
    public boolean listLoaded;
    /**
     * Compared in renderRunnable with SystemClock.uptimeMillis(), so it must be written on that
     * same clock for the 500 ms test to mean anything.
     */
    public long lastTouchTime;
    public boolean sortedFlag;
    public YouTubePlayerView trailerPlayerView;
    public YouTubePlayer trailerPlayer;
    public LinearLayout detailLayout, trailerLayout;
    public FavMoviesDatabase favouritesStore;
    /**
     * selectedTab indexes categoryNames and picks the renderRunnable branch: 0 newly added, 1
     * favourites, 2 history, 3 watch later, and anything higher a portal or custom category. Its
     * starting value of 5 only matters if a render runs before a selection sets it.
     */
    public int selectedIndex = 0, selectedTab = 5;
    public RelativeLayout loadingLayout, topLayout, upperInfoLayout, categoryCounterLayout;
    public ProgressBar mainLoading;
    public ImageView posterView, groupChannelImage, arrowUp, sampleImage;
    /**
     * Keyboard dialog closed by onNext, by the empty-Enter path of onEnter and by searchVod's
     * reply on page 1; onNext and onEnter call cancel() on it directly, so it must be assigned
     * before they run.
     */
    public KeyboardDialog loadingDialog;
    public HorizontalScrollView horizontalScroll;
    public ListView categoryList;
    public GameItemAdapter gridAdapter;
    public MoviesListAdapter moviesAdapter;
    public GridView moviesGrid;
    public TextView movieNameView;
    public TextView descriptionView;
    public TextView genreView;
    public TextView actorsView;
    public TextView directorView;
    public TextView lengthView;
    public TextView ageView;
    public TextView yearView;
    public TextView pubDateView;
    public TextView ratingView;
    public TextView categoryTitle;
    public TextView channelsCount;
    public TextView categoryCount;
    public RatingBar ratingBar;
    public CircularProgressIndicator selectedProgress;
    public TextView percentageView;
    public Button leftButton;
    public Button rightButton;
    public TextView infoText;
    public ProgressBar progressBar;
    public EditText searchEdit;
    /**
     * Shared list of titles behind the grid. MoviesListAdapter is handed this same list object and
     * GameItemAdapter takes its count from it, so the code clears and refills it in place rather
     * than replacing it.
     */
    public ArrayList<VodDatum> movies = new ArrayList<>();
    /**
     * Category the grid currently shows; its censored flag switches posters to the adult card in
     * showMovieDetails and GameItemAdapter, and searchVod replaces it with the searched category.
     */
    public GenresJ currentCategory;
    public Movie selectedMovie;
    public VodDatum selectedDatum;
    public String lastSearchUrl;
    public int pendingIndex;
    public long pendingTime;
    public CustomCategoriesDbHelper customCategoryStore;
    public CustomCategoryVodDbHelper customVodStore;
    public MoviesHistoryDb historyStore;
    public WatchLaterDb watchLaterStore;
    public CategoryStore3 customCategoryManager;
    /**
     * Latest portal list or search call; renderRunnable and queueDownload cancel it before another
     * load starts, so a slow reply for the previous category does not reach onResponse.
     */
    public Call<Vod> vodCall;
    public CategoryAdapter categoryAdapter;
    // Renders the selected category once the selection has stayed put for 500 ms
    public Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            // The run only renders when more than 500 ms of uptime have passed since
            // lastTouchTime. Example: a selection change at 1000 and a first run at 1300 gives
            // 300, so the run re-posts itself (while listLoaded is false) at 1400, 1500 and 1600;
            // at 1500 the difference is exactly 500, not above it, so 1600 is the first run that
            // renders.
            long now = SystemClock.uptimeMillis();
            if ((now - lastTouchTime) > 500) {
                listLoaded = true;
                sampleImage.setVisibility(View.GONE);
                // categoryNames must hold an entry at selectedTab, including the fixed tabs 0 to
                // 3; an index past its end throws here and nothing in this runnable catches it.
                String categoryName = categoryNames.get(selectedTab);
                categoryTitle.setText(categoryName);
                upperInfoLayout.setVisibility(View.VISIBLE);
                // Tab 0 builds a throwaway category with id "*" and censored 0 and queues its
                // first page (position 0, page 1) from the portal; the search box stays visible so
                // this list can be searched.
                if (selectedTab == 0) {
                    GenresJ namedVodCategory1 = new GenresJ();
                    namedVodCategory1.setTitle("Newly Added");
                    namedVodCategory1.setId("*");
                    namedVodCategory1.censored = 0;
                    categoryTitle.setText("Newly Added");
                    currentCategory = namedVodCategory1;
                    searchEdit.setVisibility(View.VISIBLE);
                    queueDownload(currentCategory, 0, 1);
                } else if (selectedTab == 1) {
                    if (!adultUnlocked) {
                        adultUnlocked = true;
                    }
                    movies.clear();
                    categoryTitle.setText("Favourite");
                    upperInfoLayout.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    // The adapter is created once around the shared movies list and reused
                    // afterwards; in both branches the grid's adapter is detached and re-attached,
                    // so the GridView drops its old cells and rebuilds them from the refilled
                    // list.
                    if (moviesAdapter != null) {
                        movies.addAll(favouritesStore.getMovies(PortalUtils.cachedVersion));
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                        moviesAdapter.notifyDataSetChanged();
                    } else {
                        movies.addAll(favouritesStore.getMovies(PortalUtils.cachedVersion));
                        moviesAdapter = new MoviesListAdapter(movies);
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                    }
                    moviesGrid.invalidate();
                    if (movies.size() > 0) {
                        try {
                            // The header background follows the first title's screenshot. A null
                            // path leaves the current background, an empty path or any exception
                            // sets the plain colour, and only onResourceReady() installs a loaded image.
                            if (movies.get(0).getScreenshotUri() != null) {
                                if (movies.get(0).getScreenshotUri().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                } else {
                                    // override(3, 5) makes Glide decode the screenshot at 3 by 5
                                    // pixels, and centerCrop stretches that tiny bitmap over the
                                    // header, so the header shows only a coarse colour field taken
                                    // from the picture. onLoadStarted sets the plain colour first,
                                    // so the previous title's background is gone while the new one
                                    // loads.
                                    RequestBuilder request = Glide.with(NormalMoviesStalker.this)
                                            .load(movies.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                    request.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            topLayout.setBackground((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                } else if (selectedTab == 2) {
                    // Load history

                    if (!adultUnlocked) {
                        adultUnlocked = true;
                    }
                    searchEdit.setVisibility(View.GONE);
                    movies.clear();
                    categoryTitle.setText("History");
                    upperInfoLayout.setVisibility(View.VISIBLE);
                    moviesGrid.setVisibility(View.VISIBLE);
                    if (moviesAdapter != null) {
                        movies.addAll(historyStore.getMovies(PortalUtils.cachedVersion));
                        // Reversing after the fill shows the store's last entry first: a store
                        // order of A, B, C appears as C, B, A. Because movies was cleared above,
                        // only the history just added is reversed.
                        Collections.reverse(movies);
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                        moviesAdapter.notifyDataSetChanged();
                    } else {
                        movies.addAll(historyStore.getMovies(PortalUtils.cachedVersion));
                        Collections.reverse(movies);
                        moviesAdapter = new MoviesListAdapter(movies);
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                    }
                    moviesGrid.invalidate();


                    if (movies.size() > 0) {
                        try {
                            if (movies.get(0).getScreenshotUri() != null) {
                                if (movies.get(0).getScreenshotUri().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                } else {
                                    RequestBuilder request = Glide.with(NormalMoviesStalker.this)
                                            .load(movies.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                    request.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            topLayout.setBackground((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                } else if (selectedTab == 3) {

                    if (!adultUnlocked) {
                        adultUnlocked = true;
                    }
                    searchEdit.setVisibility(View.GONE);
                    movies.clear();
                    categoryTitle.setText("Watch Later");
                    upperInfoLayout.setVisibility(View.VISIBLE);
                    moviesGrid.setVisibility(View.VISIBLE);
                    if (moviesAdapter != null) {
                        // Unlike history, watch-later titles keep the order the store returns them
                        // in.
                        movies.addAll(watchLaterStore.getMovies(PortalUtils.cachedVersion));
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                        moviesAdapter.notifyDataSetChanged();
                    } else {
                        movies.addAll(watchLaterStore.getMovies(PortalUtils.cachedVersion));
                        moviesAdapter = new MoviesListAdapter(movies);
                        moviesGrid.setAdapter(null);
                        moviesGrid.setAdapter(moviesAdapter);
                    }
                    moviesGrid.invalidate();


                    if (movies.size() > 0) {
                        try {
                            if (movies.get(0).getScreenshotUri() != null) {
                                if (movies.get(0).getScreenshotUri().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                } else {
                                    RequestBuilder request = Glide.with(NormalMoviesStalker.this)
                                            .load(movies.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                    request.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable drawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            topLayout.setBackground((Drawable) resource);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable drawable) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                }

                else {
                    // Load a portal category
                    if (!isCustomCategory()) {
                        // A portal category starts from an empty list and cancels both the tracked
                        // vodCall and whatever PortalUtils.cancelAllRequests() covers, so pages
                        // still arriving for the previous category are not mixed into the new one.
                        movies.clear();
                        if (vodCall != null) {
                            vodCall.cancel();
                        }
                        PortalUtils.cancelAllRequests();
                        String categoryName2 = categoryNames.get(selectedTab);
                        // The category object is found in StalkerChannelManager by its display
                        // name; if no category matches, nothing is loaded and the grid stays on
                        // the cleared list.
                        GenresJ namedVodCategory = StalkerChannelManager.getNamedVodCategory(categoryName2);
                        if (namedVodCategory != null) {
                            searchEdit.setVisibility(View.VISIBLE);
                            currentCategory = namedVodCategory;
                            // Its cached title list is emptied so the pages requested next start
                            // from nothing rather than appending to an earlier visit.
                            namedVodCategory.getVodChannels().clear();
                            // censored == 1 marks an adult category. The grid is emptied first,
                            // both movies and the adapter's own category list with its total reset
                            // to 0, so nothing from the earlier category stays on screen.
                            if (currentCategory.censored.intValue() == 1) {
                                movies.clear();
                                if (gridAdapter != null && gridAdapter.category != null) {
                                    gridAdapter.category.getVodChannels().clear();
                                    gridAdapter.category.setTotalItems(0);
                                    gridAdapter.notifyDataSetChanged();
                                }
                                // With adultUnlocked set, a PIN dialog is shown and the category
                                // is handed to PinConfirmListener together with that dialog;
                                // otherwise the first page is queued straight away.
                                if (adultUnlocked) {
                                    try {
                                        // The whole dialog build sits in one try, so a failure to
                                        // inflate or show it only prints the stack trace and
                                        // leaves the emptied grid.
                                        final Dialog adultPinDialog = new Dialog(NormalMoviesStalker.this);
                                        View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                                        SquarePinField squarePinField;
                                        squarePinField = view.findViewById(R.id.squareField);
                                        adultPinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        adultPinDialog.setContentView(view);
                                        // Both the window's soft input and the pin field's own
                                        // keyboard are suppressed; digits come from
                                        // NumericKeyboardDialog, whose listener
                                        // PinFieldKeyListener2 is bound to the pin field, and a
                                        // click on the field goes to ReopenDialogClickListener
                                        // with that numeric dialog.
                                        adultPinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        squarePinField.setShowSoftInputOnFocus(false);
                                        final NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(NormalMoviesStalker.this);
                                        numericKeyboardDialog.listener = new PinFieldKeyListener2(squarePinField);
                                        squarePinField.setOnClickListener(new ReopenDialogClickListener(numericKeyboardDialog));
                                        try {
                                            // Kept in its own try so a failure to set the
                                            // transparent background still lets the dialog be
                                            // shown.
                                            adultPinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // PinConfirmListener gets everything it needs once all
                                        // digits are in: this activity, the pin field, the numeric
                                        // keyboard, the category and the dialog.
                                        squarePinField.setOnTextCompleteListener(new PinConfirmListener(NormalMoviesStalker.this, squarePinField, numericKeyboardDialog, namedVodCategory, adultPinDialog));
                                        adultPinDialog.show();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                } else {
                                    queueDownload(namedVodCategory, 0, 1);
                                }
                            } else {
                                // Normal category loading
                                if (!adultUnlocked) {
                                    adultUnlocked = true;
                                }
                                queueDownload(namedVodCategory, 0, 1);
                            }

                        }

                    } else {
                        // Load Custom category

                        if (!adultUnlocked) {
                            adultUnlocked = true;
                        }
                        searchEdit.setVisibility(View.GONE);
                        // Custom categories come from the local custom VOD store through
                        // getCustomVods, which needs the current tab's name to match a stored
                        // custom category; isCustomCategory above has just checked that.
                        movies.clear();

                        if (moviesAdapter != null) {
                            movies.addAll(getCustomVods());
                            moviesGrid.setAdapter(null);
                            moviesGrid.setAdapter(moviesAdapter);
                            moviesAdapter.notifyDataSetChanged();
                        } else {
                            movies.addAll(getCustomVods());
                            moviesAdapter = new MoviesListAdapter(movies);
                            moviesGrid.setAdapter(null);
                            moviesGrid.setAdapter(moviesAdapter);
                        }
                        moviesGrid.invalidate();


                        if (movies.size() > 0) {
                            try {
                                if (movies.get(0).getScreenshotUri() != null) {
                                    if (movies.get(0).getScreenshotUri().isEmpty()) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                    } else {
                                        RequestBuilder request = Glide.with(NormalMoviesStalker.this)
                                                .load(movies.get(0).getScreenshotUri()).override(3, 5).centerCrop();
                                        request.into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadFailed(Drawable drawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadStarted(Drawable drawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                topLayout.setBackground((Drawable) resource);
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable drawable) {
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                                e.printStackTrace();
                            }
                        }

                    }

                }
            } else if (!listLoaded) {
                // The re-post goes through a new Handler on the current thread; once listLoaded is
                // true, a run that comes too early after a touch does nothing and is not retried.
                new Handler().postDelayed(renderRunnable, 100);
            }
        }
    };
    /**
     * adultUnlocked starts true and several renderRunnable branches set it true again; while it is
     * true, opening an adult category asks for a PIN before anything loads.
     */
    public boolean initialized = false, firstLoad = true, adultUnlocked = true;
    public String trailerUrl = "";
    /**
     * stopTrailer removes volumeRunnable from this handler only, so a trailer start has to be
     * posted here for stopTrailer to cancel it.
     */
    public Handler trailerHandler = new Handler();
    /**
     * Starts the trailer on the UI thread, wherever the runnable itself runs. It does nothing
     * unless the trailer autostart setting equals the enable string and the player exists; then
     * the details panel turns INVISIBLE (keeping its space), trailerUrl plays from 0 seconds, and
     * volume is set to 100 or 0 from the trailer volume setting.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getTrailerAutostart(getApplicationContext()).equals(getString(R.string.enable)) && trailerPlayer != null) {
                        detailLayout.setVisibility(View.INVISIBLE);
                        trailerLayout.setVisibility(View.VISIBLE);
                        trailerPlayerView.setVisibility(View.VISIBLE);
                        trailerPlayer.loadVideo(trailerUrl, 0.0f);
                        if (SettingsStore.getTrailerVol(getApplicationContext()).equals(getString(R.string.on))) {
                            trailerPlayer.setVolume(100);
                        } else {
                            trailerPlayer.setVolume(0);
                        }
                    }
                }
            });
        }
    };
    public int trailerDelay = 5000;
    /**
     * Raw search text as typed, spaces included; onEnter sends this rather than the %20 form it
     * uses for its empty test.
     */
    public String lastSearchText = "";
    public int totalSearchItems = 0;
    /**
     * Activity-owned handler for scheduleRender; onDestroy clears every callback and message on
     * it.
     */
    public Handler handler = new Handler();
    public ArrayList<String> pendingNames = new ArrayList<>();
    /**
     * Display names of the category list in tab order; renderRunnable, isCustomCategory, onEnter,
     * getCustomVods and CategoryDeleteTask all index it by selectedTab.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> allNames = new ArrayList<>();
    /**
     * Page sent by searchVod; page 1 replaces the shown list and closes the keyboard dialog, later
     * pages append. onEnter resets it to 1.
     */
    public int pageNumber = 1;
    public Utils utils = new Utils();
    /**
     * Set by loadVodList when a list request starts; while it is true queueDownload only records
     * new requests and starts nothing.
     */
    public boolean loadingInProgress = false;
    /**
     * True from enqueuing a search until its callback runs, whether the call succeeds or fails.
     */
    public boolean searchInProgress = false;
    /**
     * Raw list of DownloadRequest entries; queueDownload skips a request already present by
     * DownloadRequest.equals and, when nothing is loading, always loads the entry at index 0.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    /**
     * loadingTimeout is posted in onCreate after PortalUtils.readTimeoutMs; loadVodList removes it
     * when a list request goes out while the loading layout is still up, and onDestroy removes it
     * as well.
     */
    public Handler loadingHandler;
    public NormalMoviesStalkerRefreshTask loadingTimeout;
    public String lastQuery = "";
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Builds the screen, wires the listeners, shows the loading layout and dialog with a timeout
     * task armed, then asks the portal for the profile. Nothing is rendered here; within this
     * class only loadVodList hides the loading layout again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_grid);
        ShimmerFrameLayout shimmerFrame = findViewById(R.id.shimmer_normal_loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        PortalUtils.getPreferences(this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.hide();
        }
        trailerPlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        detailLayout = (LinearLayout) findViewById(R.id.movie_detail_layout);
        trailerLayout = (LinearLayout) findViewById(R.id.main_trailer_layout);
        favouritesStore = new FavMoviesDatabase(this);
        resumeStore = new RecentDatabase(this);
        movieNameView = (TextView) findViewById(R.id.movie_name_is);
        searchEdit = (EditText) findViewById(R.id.searchedit);
        // The system keyboard never opens for the search box; its text comes from KeyboardDialog
        // through onKey2, while clicks, keys and focus changes go to
        // StalkerMoviesPreviewClickListener, SearchKeyListener and SearchFocusListener2.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new StalkerMoviesPreviewClickListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        mainLoading = (ProgressBar) findViewById(R.id.main_loading);
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        // The loading layout and PortalUtils loading dialog go up before any request; the timeout
        // task is armed in its own try, so a failure there does not stop the rest of setup.
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            loadingHandler = new Handler();
            loadingTimeout = new NormalMoviesStalkerRefreshTask(this);
            loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        customCategoryStore = new CustomCategoriesDbHelper(this);
        customVodStore = new CustomCategoryVodDbHelper(this);
        historyStore = new MoviesHistoryDb(this);
        watchLaterStore = new WatchLaterDb(this);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener2(this));
        descriptionView = (TextView) findViewById(R.id.description);
        posterView = (ImageView) findViewById(R.id.poster);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        selectedProgress = (CircularProgressIndicator) findViewById(R.id.selected_movie_progressBar);
        percentageView = (TextView) findViewById(R.id.selected_movie_percentage);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        genreView = (TextView) findViewById(R.id.genre);
        actorsView = (TextView) findViewById(R.id.actors);
        directorView = (TextView) findViewById(R.id.director);
        lengthView = (TextView) findViewById(R.id.length);
        ageView = (TextView) findViewById(R.id.age);
        yearView = (TextView) findViewById(R.id.year);
        pubDateView = (TextView) findViewById(R.id.img_pub_date);
        ratingView = (TextView) findViewById(R.id.img_rating);
        ImageView moviesImage = (ImageView) findViewById(R.id.movies_img);
        ImageView groupImage = (ImageView) findViewById(R.id.group_img);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        categoryList = (ListView) findViewById(R.id.cat_list);
        arrowUp = (ImageView) findViewById(R.id.arrow_up);
        categoryCounterLayout = (RelativeLayout) findViewById(R.id.cat_counter_layout);
        categoryCount = (TextView) findViewById(R.id.category_count);
        moviesGrid = (GridView) findViewById(R.id.vod_chan_list);
        categoryTitle = (TextView) findViewById(R.id.channels_category);
        upperInfoLayout = (RelativeLayout) findViewById(R.id.movie_upper_info);
        channelsCount = (TextView) findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        sortedFlag = false;
        moviesGrid.setOnItemSelectedListener(new MoviesItemSelectListener(this));
        categoryList.setOnItemSelectedListener(new StalkerCategorySelectListener(this));
        moviesGrid.setOnKeyListener(new MoviesKeyListener(this));
        categoryList.setOnItemLongClickListener(new MoviesItemLongClickListener(this));
        categoryList.setOnKeyListener(new MoviesStalkerKeyListener(this));
        moviesGrid.setOnItemClickListener(new MovieItemClickListener3(this));
        moviesGrid.setOnItemLongClickListener(new FavouriteLongPressListener(this));
        moviesGrid.setOnScrollListener(new ScrollLoadListener(this));
        // Registering the player view as a lifecycle observer lets the YouTube player view follow
        // this activity's lifecycle; StalkerPlayerListener2 receives the player events.
        getLifecycle().addObserver(trailerPlayerView);
        trailerPlayerView.addYouTubePlayerListener(new StalkerPlayerListener2(this));
        // Without a connection only a toast appears and no profile request is sent, so the loading
        // layout stays up until the timeout task runs.
        if (isNetworkAvailable()) {
            try {
                String pHPSESSID = "PHPSESSID=null;";
                // Cookie recipe shared by most portal calls here: a literal "PHPSESSID=null;", the
                // device MAC URL-encoded (each colon becomes %3A), a serial derived from that MAC
                // by PortalUtils.buildSerialNumber, stb_lang=en, and the default time zone ID
                // URL-encoded (a slash becomes %2F). An encoding failure is caught below and no
                // request is sent.
                String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerFull = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getProfile(PortalUtils.buildStalkerProfileUrl(), cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new MoviesStalkerCallbacks(this));
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // Registered here and unregistered in onDestroy; StalkerExitCallback2 receives the
        // monitor's events.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new StalkerExitCallback2(this));
        homeKeyMonitor.register();
    }

    /**
     * Acts only on titles whose category is found in StalkerChannelManager.numberMap and is not
     * censored; a title with an unknown category id is ignored. Any exception, such as a
     * non-numeric id or a position outside movies, is caught and printed.
     */
    public void toggleFavourite(int position) {
        try {
            GenresJ category = StalkerChannelManager.numberMap.get(movies.get(position).categoryId);
            if (category != null && category.censored.intValue() != 1) {
                // In a custom category the action deletes the title from that custom list instead
                // of changing favourites; movies loses the item only when the store reports at
                // least one row deleted.
                if (isCustomCategory()) {
                    VodDatum datum = movies.get(position);
                    String message;
                    if (customVodStore.deleteVod(datum.getId()).intValue() > 0) {
                        movies.remove(datum);
                        message = "Channel Deleted....";
                    } else {
                        message = "Channel Not Deleted....";
                    }
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    moviesAdapter.notifyDataSetChanged();
                    moviesGrid.invalidate();
                } else {
                    try {
                        BaseAdapter adapter;
                        // Favourites are keyed by the numeric id and cachedVersion. Adding leaves
                        // the list as it is and refreshes gridAdapter; removing on tab 1 also
                        // drops the item from movies and refreshes moviesAdapter, while on other
                        // tabs it only refreshes gridAdapter so the cell's favourite icon is
                        // redrawn.
                        if (!favouritesStore.containsMovie(Integer.parseInt(movies.get(position).getId()), PortalUtils.cachedVersion)) {
                            favouritesStore.addMovie(movies.get(position), PortalUtils.cachedVersion);
                            Toast.makeText(this, "Added To Favourite", Toast.LENGTH_SHORT).show();
                            adapter = gridAdapter;
                        } else {
                            favouritesStore.removeMovie(movies.get(position), PortalUtils.cachedVersion);
                            Toast.makeText(this, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                            if (selectedTab == 1) {
                                movies.remove(position);
                                adapter = moviesAdapter;
                            } else {
                                adapter = gridAdapter;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a MoviesRefreshTask2 on handler after PortalUtils.RENDER_HOME_SCREEN_DELAY; since it
     * goes on handler, onDestroy's removeCallbacksAndMessages(null) drops any that are still
     * pending.
     */
    public void scheduleRender() {
        handler.postDelayed(new MoviesRefreshTask2(this), PortalUtils.RENDER_HOME_SCREEN_DELAY);
    }

    /**
     * Fills the detail header for datum: text fields fall back to "N/A" when null or empty, the
     * header background and poster come from the screenshot path, and rating and resume progress
     * change only when a rating exists. The closing part builds selectedMovie from selectedDatum,
     * not from datum, so the caller must set selectedDatum first; a null selectedDatum throws out
     * of this method.
     */
    public void showMovieDetails(VodDatum datum) {
        Log.d("details", "setMovieDataWhenPosterSelected: " + datum);
        movieNameView.setText((datum.getName() == null || datum.getName().isEmpty()) ? "N/A" : datum.getName());
        descriptionView.setText((datum.getDescription() == null || datum.getDescription().isEmpty()) ? "N/A" : datum.getDescription());
        Log.d("DESCRI", "onResponse : " + datum.getDescription());
        genreView.setText((datum.getGenresStr() == null || datum.getGenresStr().isEmpty()) ? "N/A" : datum.getGenresStr());
        actorsView.setText((datum.getActors() == null || datum.getActors().isEmpty()) ? "N/A" : datum.getActors());
        directorView.setText((datum.getDirector() == null || datum.getDirector().isEmpty()) ? "N/A" : datum.getDirector());
        ageView.setText((datum.getAge() == null || datum.getAge().isEmpty()) ? "N/A" : " " + datum.getAge());
        yearView.setText((datum.getYear() == null || datum.getYear().isEmpty()) ? "N/A" : DateFormatter.formatYear(datum.getYear()));
        try {
            if (datum.getScreenshotUri() != null) {
                if (datum.getScreenshotUri().isEmpty()) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
                } else {
                    if (!datum.getScreenshotUri().isEmpty() && (datum.getScreenshotUri().startsWith("http://") || datum.getScreenshotUri().startsWith("https://"))) {
                        RequestBuilder request = Glide.with(this)
                                .load(datum.getScreenshotUri()).override(3, 5).centerCrop();
                        request.into(new BackgroundImageTarget2(this));
                    } else if (!datum.getScreenshotUri().isEmpty() && !datum.getScreenshotUri().startsWith("http://") && !datum.getScreenshotUri().startsWith("https://")) {
                        RequestBuilder request = Glide.with(this)
                                .load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + datum.getScreenshotUri()).override(3, 5).centerCrop();
                        request.into(new StalkerPosterTarget(this));
                    }
                }
            }
        } catch (Exception e) {
            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorSettingBackground));
            e.printStackTrace();
        }
        if (datum.getTime() != null) {
            lengthView.setText(PortalUtils.formatMinutesLabel(datum.getTime()));
        } else {
            lengthView.setText("N/A");
        }
        pubDateView.setText(formatRelativeDate(utils.getPublishDate(datum.getAdded())));
        // Adult categories always show the adult card as the poster, whatever the title's
        // screenshot; other titles use the same absolute-or-relative rule as the background.
        if (currentCategory != null && currentCategory.censored.intValue() == 1) {
            Glide.with(this).load(R.drawable.adult_card).placeholder(R.drawable.adult_card).error(R.drawable.adult_card).into(posterView);
        } else if (datum.getScreenshotUri() == null || datum.getScreenshotUri().isEmpty() || datum.getScreenshotUri().startsWith("http://") || datum.getScreenshotUri().startsWith("https://")) {
            Glide.with(this).load(datum.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).into(posterView);
        } else {
            Glide.with(this).load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + datum.getScreenshotUri()).placeholder(R.drawable.placeholderblue1).into(posterView);
        }
        // A missing rating, or one reading "N/A" in any case, leaves the rating text, the stars
        // and the resume ring showing what they held for the previous title, because resume
        // progress is read only inside the else branch.
        if (datum.getRatingImdb() == null || datum.getRatingImdb().isEmpty() || datum.getRatingImdb().equalsIgnoreCase("N/A")) {

        } else {
            ratingView.setText(datum.getRatingImdb());
            // The expression reduces to rating / 2, mapping a 0 to 10 IMDb score onto five stars:
            // 7.4 gives 7.4 / 10 * 100 * 5 / 100 = 3.7. A rating string that is not a number
            // throws NumberFormatException, which nothing in this method catches.
            float rating = (float) (((((Float.valueOf(datum.getRatingImdb()).floatValue() / 10.0f) * 100.0f) * 5.0f) / 100.0f));
            ratingBar.setRating(rating);
            RecentDatabase recentDatabase = resumeStore;
            // Resume data is keyed by cachedVersion plus the title name; both stored times are
            // parsed as longs before PortalUtils.calculatePercentage combines them into the value
            // shown.
            if (recentDatabase != null && recentDatabase.getNames().contains(PortalUtils.cachedVersion + datum.getName())) {
                int progress = PortalUtils.calculatePercentage(Long.parseLong(resumeStore.getTime(PortalUtils.cachedVersion + datum.getName())), Long.parseLong(resumeStore.getTotalTime(PortalUtils.cachedVersion + datum.getName())));
                percentageView.setText("" + progress);
                selectedProgress.setProgress(progress);
                if (selectedProgress != null) {
                    try {
                        // Colour bands by progress: 0 or less uses the default track colour, 1 to
                        // 30 red, 31 to 70 yellow, above 70 green. The third test, progress <= 30
                        // || progress > 70, is reached only with progress above 30, so it holds
                        // only above 70. Example: 50 ends up yellow, 85 green.
                        if (progress <= 0) {
                            selectedProgress.setTrackColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageDefaultTrack));
                            selectedProgress.setIndicatorColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageDefaultTrack));
                        } else if (progress > 0 && progress <= 30) {
                            selectedProgress.setTrackColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageRed));
                            selectedProgress.setIndicatorColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageRedLight));
                        } else if (progress <= 30 || progress > 70) {
                            selectedProgress.setTrackColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageGreen));
                            selectedProgress.setIndicatorColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageGreenLight));
                        } else {
                            selectedProgress.setTrackColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageYellow));
                            selectedProgress.setIndicatorColor(ContextCompat.getColor(NormalMoviesStalker.this, R.color.colorPercentageYellowLight));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        // selectedMovie is rebuilt on each call from selectedDatum: name, icon, rating, cast,
        // director, plot and genre go into a fresh MovieInfo, which replaces the one passed to the
        // constructor straight away.
        this.selectedMovie = new Movie(new MovieInfo(), this.selectedDatum.getName(), 0, this.selectedDatum.getScreenshotUri(), "");
        this.selectedMovie.setName(this.selectedDatum.getName());
        this.selectedMovie.setStream_icon(this.selectedDatum.getScreenshotUri());
        this.selectedMovie.setRating(this.selectedDatum.getRatingImdb());
        this.selectedMovie.setInfo(new MovieInfo());
        this.selectedMovie.getInfo().setCast(this.selectedDatum.getActors());
        this.selectedMovie.getInfo().setDirector(this.selectedDatum.getDirector());
        this.selectedMovie.getInfo().setRating(this.selectedDatum.getRatingImdb());
        this.selectedMovie.getInfo().setPlot(this.selectedDatum.description);
        this.selectedMovie.getInfo().setGenre(this.selectedDatum.genresStr);
        int minutes;
        int hrs;
        // A null getTime() leaves the duration unset. Under 60 minutes gives "45m"; otherwise 135
        // gives 135 / 60 = 2 and 135 % 60 = 15, so "2h 15m".
        if (this.selectedDatum.getTime() == null) {
        } else if (this.selectedDatum.getTime().intValue() < 60) {
            this.selectedMovie.getInfo().setDuration(this.selectedDatum.getTime() + "m");
        } else {
            minutes = this.selectedDatum.getTime().intValue() % 60;
            hrs = this.selectedDatum.getTime().intValue() / 60;
            this.selectedMovie.getInfo().setDuration(hrs + "h " + minutes + "m");
        }
        this.selectedMovie.getInfo().setCast(this.selectedDatum.getActors());
        this.selectedMovie.getInfo().setDirector(this.selectedDatum.getDirector());
    }

    /**
     * Remote-key dispatcher. The PortalUtils premium, classic and formal style keys store the
     * chosen movies style and switch to that screen; F5, F7 and F8 open live TV, series and radio
     * screens in the saved style; the settings keys open SettingXIIActivity. Each of these
     * finishes this activity. Every key that does not return early is passed on to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_premium));
            startActivity(new Intent(this, PremiumMoviesStalker.class));
            finish();
        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_classic));
            startActivity(new Intent(this, ClassicMoviesStalker.class));
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_formal));
            startActivity(new Intent(this, FormalMoviesStalker.class));
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            // KEYCODE_MENU matches on any action, while the PortalUtils menu key must be
            // ACTION_DOWN; either one opens the menu style dialog for the movies item and also
            // runs checkBlockage.
            if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.reconnectSavedPortal(this);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == 10082) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intent = new Intent(this, SettingXIIActivity.class);
                startActivity(intent);
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intent = new Intent(this, SettingXIIActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Key code 10088 opens SettingXIIActivity with a "portal" extra set to the edit-groups
        // menu label, whereas 10082 and KEYCODE_SETTINGS open it with no extra.
        if (keyCode == 10088) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent intent = new Intent(this, SettingXIIActivity.class);
                intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
                startActivity(intent);
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;

            // The live TV target depends on PortalUtils.portalType: "Stalker" in any case picks
            // among the Stalker live TV screens by saved style, anything else among the other live
            // TV screens, and an unmatched style falls to the Modern screen in both branches.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                String style2 = SettingsStore.getLiveTvStyle(NormalMoviesStalker.this);
                if (style2.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicLiveTvStalker.class);
                } else if (style2.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvStalker.class);
                } else if (style2.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                } else {
                    intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                }

                startActivity(intent);
            }
            else {

                String style = SettingsStore.getLiveTvStyle(NormalMoviesStalker.this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    Intent classicLiveTvIntent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(classicLiveTvIntent);
                    finish();
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(intent);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ModernLiveTvActivity.class);
                    startActivity(intent);
                }
            }

            finish();
        }
        // Series uses the same portal-type split, with the Premium screen as the fallback style in
        // both branches.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style2 = SettingsStore.getSeriesStyle(NormalMoviesStalker.this);
                if (style2.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesStalker.class);
                } else if (style2.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesStalker.class);
                } else if (style2.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(this, PremiumSeriesStalker.class);
                }
            } else {
                String style = SettingsStore.getSeriesStyle(NormalMoviesStalker.this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    intent = new Intent(this, ClassicSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    intent = new Intent(this, NormalSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    intent = new Intent(this, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(intent);
            finish();
        }
        // The normal radio player opens only when the saved style matches radio_style_normal
        // ignoring case; every other value opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            String prefStyle = SettingsStore.getRadioStyle(NormalMoviesStalker.this);
            if (prefStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                startActivity(new Intent(NormalMoviesStalker.this, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(NormalMoviesStalker.this, RadioPlayerActivity.class));
            }
            finish();
        }
        // Because the first operand already matches alone, any BOOKMARK key event moves the
        // category list to position 2, whether or not the list has focus; tab 2 is the history
        // branch in renderRunnable.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus())) {
            categoryList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the portal to create a playable link for the title's cmd string, with the same cookie,
     * bearer and host arguments as the profile call in onCreate; PlayerChooserCallback3 receives
     * the reply. Encoding or build failures are only printed.
     */
    public void requestVodLink(VodDatum datum) {
        try {
            String pHPSESSID = "PHPSESSID=null;";
            String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerFull = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).createLink(PortalUtils.stalkerBaseUrl + PortalUtils.VOD_LINK_QUERY, datum.getCmd(), cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new PlayerChooserCallback3(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the VOD category list at the portal URL plus PortalUtils.VOD_CATEGORIES_QUERY and
     * hands the reply to VodLoadCallbacks.
     */
    public void requestVodInfo() {
        try {
            String pHPSESSID = "PHPSESSID=null;";
            String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerFull = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getCategories(PortalUtils.stalkerBaseUrl + PortalUtils.VOD_CATEGORIES_QUERY, cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new VodLoadCallbacks(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the current tab's name is among the custom VOD category names stored for this
     * portal type and cachedVersion. The test is by name, so a custom category named like a portal
     * category counts as custom. Throws when selectedTab lies outside categoryNames.
     */
    public boolean isCustomCategory() {
        return this.customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(this.categoryNames.get(this.selectedTab));
    }

    /**
     * Searches category for query, requesting page pageNumber; the call is kept in vodCall so a
     * category change can cancel it. Results are appended both to category's own list and to
     * movies, which keeps GameItemAdapter's count and its items in step.
     */
    public void searchVod(final GenresJ category, String query) {
        try {
            String pHPSESSID = "PHPSESSID=null;";
            String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerFull = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            // The request URL is the portal URL plus VOD_RATING_QUERY, with category.getId() as
            // the category filter and the same cookie and host arguments as the other portal
            // calls.
            vodCall = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).searchVod(PortalUtils.stalkerBaseUrl + PortalUtils.VOD_RATING_QUERY, pageNumber, query, category.getId(), cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            searchInProgress = true;
            vodCall.enqueue(new Callback<Vod>() {
                @Override
                public void onResponse(Call<Vod> call, Response<Vod> response) {
                    searchInProgress = false;
                    Vod data;
                    // A failed status or an empty body only clears searchInProgress; the grid,
                    // title and text field stay as they were.
                    if (response.body() != null && response.isSuccessful()) {
                        if ((data = response.body()).js.data.size() > 0) {
                            categoryTitle.setText("Search Results");
                            totalSearchItems = data.js.totalItems;
                            upperInfoLayout.setVisibility(View.VISIBLE);
                            category.setTotalItems(data.js.getTotalItems());
                            category.getVodChannels().addAll(data.js.data);
                            currentCategory = category;
                            // Page 1 replaces what the grid showed and later pages append; the
                            // dialog is closed after a one-second delay only for page 1.
                            if (pageNumber == 1) {
                                movies.clear();
                            }
                            // The counter shows the size of this page, not totalItems: 14 titles
                            // on the page give "( 1/14 )".
                            channelsCount.setText("( 1/" + data.js.data.size() + " )");
                            movies.addAll(data.js.data);
                            // Only gridAdapter is notified, so search results appear through
                            // GameItemAdapter, which reads category.getVodChannels() for each
                            // cell.
                            gridAdapter.notifyDataSetChanged();
                            searchEdit.setText("");
                            if (pageNumber == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null) {
                                            loadingDialog.cancel();
                                        }
                                    }
                                }, 1000);
                            }
                        } else {
                            searchEdit.setText("");
                            if (pageNumber == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingDialog != null) {
                                            loadingDialog.cancel();
                                        }
                                    }
                                }, 1000);
                                Toast.makeText(NormalMoviesStalker.this, "No Search Results Cound", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Vod> call, Throwable t) {
                    searchInProgress = false;
                    Log.e("exception", "onFailure: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a d/M/yyyy date string into a label using the day count that utils.getDaysBetweenDates
     * gives against today's date in the same pattern: 0 gives "Today", 1 "Yesterday", 2 to 7 "Last
     * Week", 8 to 30 "Last Month", and anything above 30 or below 0 the month name and year parsed
     * from dateStr. An empty input returns ""; a null input or any other failure is caught and
     * also returns "".
     */
    public String formatRelativeDate(String dateStr) {
        try {
            if (dateStr.isEmpty()) {
                return "";
            }
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");

            String currentDate = sdf.format(calendar.getTime());
            long diff = utils.getDaysBetweenDates(dateStr, currentDate);

            if (diff == 0) {
                return "Today";
            }
            if (diff == 1) {
                return "Yesterday";
            }
            if (diff == 2 || diff == 3 || diff == 4 || diff == 5 || diff == 6 || diff == 7) {
                return "Last Week";
            }
            // Reached only with a diff outside 0 to 7, so this holds for diff above 30 or below 0,
            // and 8 to 30 falls through to "Last Month". Example: diff 45 formats the parsed date
            // as "MMMM yyyy", the full month name and four-digit year in the default locale.
            if (diff > 30 || diff <= 7) {
                try {
                    SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
                    Date date = sdf.parse(dateStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    String res = monthYearFormat.format(cal.getTime());
                    return res;
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A dateStr that cannot be parsed as d/M/yyyy yields the literal "month".
                    return "month";
                }
            }
            return "Last Month";
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return "";
    }

    /**
     * Any key string other than "delete_text" is appended at the end of the search text, whatever
     * the cursor position. "delete_text" removes the character before the cursor when the cursor
     * is past position 0: "abc" with the cursor at 2 keeps substring(0, 1) "a" and substring(2)
     * "c", giving "ac".
     */
    @Override
    public void onKey2(String keyCode) {
        try {
            if (!keyCode.equalsIgnoreCase("delete_text")) {
                this.searchEdit.setText(this.searchEdit.getText().toString() + keyCode);
            } else if (this.searchEdit.getSelectionStart() > 0) {
                int pos = this.searchEdit.getSelectionStart();
                String preStr = this.searchEdit.getText().toString().substring(0, pos - 1);
                String postStr = this.searchEdit.getText().toString().substring(pos, this.searchEdit.getText().toString().length());
                this.searchEdit.setText(preStr + postStr);
            }
            // Moving the cursor to the end after every edit means the next delete_text removes the
            // last character.
            Selection.setSelection(this.searchEdit.getText(), this.searchEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category is looked up by the current tab's name. An empty box reloads that category from
     * page 1 and, one second later, focuses the first grid cell and closes the dialog; any text
     * starts a search from page 1. With no category for that name only a toast is shown.
     */
    @Override
    public void onEnter() {
        // Spaces become %20 only in txt, which serves just the empty test; the search itself sends
        // the box's raw text. Typing "a b" sends "a b", and a box holding only spaces counts as
        // non-empty and is searched.
        String txt = this.searchEdit.getText().toString().replaceAll(" ", "%20");
        GenresJ category = StalkerChannelManager.getNamedVodCategory(this.categoryNames.get(this.selectedTab));
        if (txt.isEmpty() || txt.equalsIgnoreCase("")) {
            if (category != null) {
                this.movies.clear();
                this.totalSearchItems = 0;
                category.setTotalItems(0);
                this.categoryTitle.setText(category.getTitle());
                this.upperInfoLayout.setVisibility(View.VISIBLE);
                category.getVodChannels().clear();
                this.pageNumber = 1;
                queueDownload(category, 0, 1);
                this.searchEdit.setText("");
                // The delay does not wait for the first page to arrive; after one second it moves
                // focus to cell 0 and cancels loadingDialog, which must be set by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moviesGrid.setSelection(0);
                        moviesGrid.requestFocus();
                        loadingDialog.cancel();
                    }
                }, 1000);
            }
        } else if (category != null) {
            category.setTotalItems(0);
            category.getVodChannels().clear();
            this.pageNumber = 1;
            this.lastSearchText = this.searchEdit.getText().toString();
            searchVod(category, this.lastSearchText);
        } else {
            Toast.makeText(this, "Genre is Null...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pauses an existing trailer, shows the details panel again in place of the trailer layout and
     * removes any pending volumeRunnable from trailerHandler, so an autostart posted earlier
     * cannot start after the stop. When no player exists nothing changes, and a pending
     * volumeRunnable stays posted.
     */
    public void stopTrailer() {
        try {
            if (trailerPlayer != null) {
                trailerPlayer.pause();
                trailerPlayerView.setVisibility(View.GONE);
                trailerLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                trailerHandler.removeCallbacks(volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Sends the MAC from PortalUtils.readMacAddress to OnAirApi.checkBlockage; a status of exactly
     * "404" shows the block dialog and any other non-empty status is only logged. A null body
     * throws inside the try and is logged, and network failures are logged as well.
     */
    public void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(NormalMoviesStalker.this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(NormalMoviesStalker.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                Log.e("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * True only with an active network that reports itself connected; getActiveNetworkInfo returns
     * null when none exists.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Adds a load request unless an equal one is already queued, then, when no list load is in
     * progress, cancels the current vodCall and PortalUtils requests and loads the entry at the
     * head of the queue. Nothing here removes entries, so the head need not be the request just
     * added: with A queued and B passed in, A is loaded again. The page, not the position, becomes
     * loadVodList's index.
     */
    public void queueDownload(GenresJ category, int position, int page) {
        DownloadRequest request = new DownloadRequest(category, position, page);
        boolean exists = false;
        Iterator it = downloadQueue.iterator();
        while (true) {
            if (it.hasNext()) {
                DownloadRequest queuedItem = (DownloadRequest) it.next();
                if (queuedItem.equals(request)) {
                    exists = true;
                    Log.d("downloads", "found same download item " + position + " " + page);
                    break;
                }
            } else {
                break;
            }
        }
        if (!exists) {
            downloadQueue.add(request);
        }
        if (!downloadQueue.isEmpty()) {
            if (!loadingInProgress) {
                DownloadRequest dr = (DownloadRequest) downloadQueue.get(0);
                if (vodCall != null) {
                    vodCall.cancel();
                }
                PortalUtils.cancelAllRequests();
                loadVodList(dr.page, dr.category);
            }
        }
    }

    /**
     * Requests page index of category from the portal URL plus VOD_ADDED_QUERY, with category.id
     * as the filter, and hands the reply to VodLoadCallback with the same category and page. While
     * the startup loading layout is still visible, this call also cancels the timeout, hides that
     * layout and the loading dialog, and shows the arrow and category counter. Without a network
     * only a toast appears and loadingInProgress is left as it was.
     */
    public void loadVodList(int index, final GenresJ category) {
        try {
            if (isNetworkAvailable()) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    try {
                        loadingHandler.removeCallbacks(loadingTimeout);
                        Log.d("cancelLoading", "cancelLoading: ");
                        loadingLayout.setVisibility(View.GONE);
                        mainLoading.setVisibility(View.GONE);
                        PortalUtils.dismissLoadingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arrowUp.setVisibility(View.VISIBLE);
                    categoryCounterLayout.setVisibility(View.VISIBLE);
                }
                // Set before the request is built; an exception after this point is only printed
                // and leaves it true, so queueDownload keeps queuing without starting loads.
                loadingInProgress = true;


                String pHPSESSID = "PHPSESSID=null;";
                String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String bearerFull = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                vodCall = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getVodList(PortalUtils.stalkerBaseUrl + PortalUtils.VOD_ADDED_QUERY, category.id, index, cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
                vodCall.enqueue(new VodLoadCallback(this, category, index));
            } else {
                Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Requests the app config for PortalUtils.landingUrl from the API at apiBaseUrl and hands the
     * reply to SearchCallback.
     */
    public void loadAppConfig() {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getAppConfig(PortalUtils.landingUrl).enqueue(new SearchCallback(NormalMoviesStalker.this));
    }

    /**
     * Calls searchTmdb on the API at PortalUtils.apiUrl with type "movie", the title name and its
     * id; TmdbDetailsCallback3 is given the same name and id for the reply.
     */
    public void searchMovies(String movieId, String movieName) {
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).searchTmdb("movie", movieName, movieId).enqueue(new TmdbDetailsCallback3(NormalMoviesStalker.this, movieName, movieId));
    }

    /**
     * Shows the loading dialog, stops any trailer and requests page pageNo of the ordered list for
     * the title at categoryIndex in movies, using that title's categoryId and id. Exceptions
     * thrown while building the call, such as a categoryIndex outside movies, dismiss the dialog
     * again; VodPageCallback handles the reply.
     */
    public void loadVodPage(final int pageNo, final int categoryIndex) {
        try {
            PortalUtils.showLoadingDialog(this);
            stopTrailer();
            String pHPSESSID = "PHPSESSID=null;";
            // This call writes its language cookie part and its authorization string differently
            // from the shared recipe above and builds its client with buildRetrofit, so edits to
            // the shared recipe do not carry over here.
            String cookie = pHPSESSID + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=English language=en" + ";timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String bearerFull = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
            String newUrl = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            PortalUtils.buildRetrofit(newUrl).create(StalkerApi.class).getOrderedVodList(PortalUtils.stalkerBaseUrl + PortalUtils.VOD_ORDERED_LIST_QUERY, "0", "0", movies.get(categoryIndex).categoryId, pageNo, movies.get(categoryIndex).getId(), cookie, bearerFull, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new VodPageCallback(this, pageNo, categoryIndex));
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onPrevious() {
    }

    /**
     * Releases what onCreate set up: unregisters the home key monitor, drops every pending task on
     * handler (including scheduleRender tasks) and removes the startup timeout; the last two are
     * in a try, so a failure there is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
        try {
            this.handler.removeCallbacksAndMessages(null);
            this.loadingHandler.removeCallbacks(this.loadingTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifying gridAdapter re-runs getView for visible cells, and getView reads the favourites,
     * watch-later and resume stores each time, so marks changed on another screen show on return.
     */
    @Override
    public void onResume() {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * LocaleHelper.applyLocale runs on the incoming context before it is attached as this
     * activity's base.
     */
    @Override
    public void attachBaseContext(Context base) {
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * Grid adapter for the locally stored lists (favourites, history, watch later, custom
     * categories). It keeps the list reference it is given, which renderRunnable passes as the
     * activity's movies list, so refilling that list and notifying is enough to update it. Badges
     * are read from the stores on every getView call.
     */
    public final class MoviesListAdapter extends BaseAdapter {
        public ArrayList<VodDatum> movies;

        public MoviesListAdapter(ArrayList<VodDatum> moviesData) {
            movies = moviesData;
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public Object getItem(int itemPosition) {
            return movies.size();
        }

        @Override
        public long getItemId(int itemPosition) {
            return itemPosition;
        }

        @Override
        public View getView(int itemPosition, View convertView, ViewGroup parent) {
            View view;
            // Recycled views are reused, so the badges below set their visibility and text on each
            // call rather than relying on the layout's defaults.
            if (convertView != null) {
                view = convertView;
            } else {
                LayoutInflater inflater = LayoutInflater.from(NormalMoviesStalker.this);
                view = inflater.inflate(R.layout.normal_movies_list_layout, parent, false);
            }
            ImageView imageOne = (ImageView) view.findViewById(R.id.movie_logo);
            TextView label = (TextView) view.findViewById(R.id.label);
            TextView pubDate = (TextView) view.findViewById(R.id.pub_date);
            TextView ratingTv = (TextView) view.findViewById(R.id.rating);
            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            TextView lengthTv = (TextView) view.findViewById(R.id.duration);
            TextView yearTv = (TextView) view.findViewById(R.id.year);
            RelativeLayout progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
            CircularProgressIndicator progressView = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar1);
            TextView percentageTv = (TextView) view.findViewById(R.id.movie_percentage);
            try {
                VodDatum movie = (VodDatum) movies.get(itemPosition);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                // Ids are parsed as integers for the watch-later and favourite lookups; a
                // non-numeric id throws, the outer catch prints it, and the cell comes back partly
                // bound.
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(movie.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                Log.d("MovieTime", "getView: " + movie.getTime());
                // A label of "N/A" from formatMinutesLabel hides the duration view instead of
                // showing that text.
                if (!PortalUtils.formatMinutesLabel(movie.getTime()).equals("N/A")) {
                    lengthTv.setText(PortalUtils.formatMinutesLabel(movie.getTime()));
                    lengthTv.setVisibility(View.VISIBLE);
                } else {
                    lengthTv.setVisibility(View.GONE);
                }
                yearTv.setText(DateFormatter.formatYearOrEmpty(movie.getYear()));
                if (resumeStore != null) {
                    // The progress ring shows only for titles found in the resume store under
                    // cachedVersion plus name; otherwise it is reset to 0 and hidden, so a
                    // recycled cell does not keep another title's progress.
                    if (resumeStore.getNames().contains(PortalUtils.cachedVersion + movie.getName())) {
                        progressLayout.setVisibility(View.VISIBLE);
                        int progress = PortalUtils.calculatePercentage(Long.parseLong(resumeStore.getTime(PortalUtils.cachedVersion + movie.getName())), Long.parseLong(resumeStore.getTotalTime(PortalUtils.cachedVersion + movie.getName())));
                        progressView.setProgress(progress);
                        percentageTv.setText("" + progress);
                    } else {
                        progressView.setProgress(0);
                        percentageTv.setText("0");
                        progressLayout.setVisibility(View.GONE);
                    }
                } else {
                    progressView.setProgress(0);
                    progressLayout.setVisibility(View.GONE);
                }
                if (favouritesStore.containsMovie(Integer.parseInt(movie.getId()), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }
                label.setText(movie.getName());
                ratingTv.setText(movie.getRatingImdb());

                // A null added value shows a fixed fallback label; otherwise only the four
                // relative labels are shown, and any other result, such as the month-and-year form
                // for titles more than 30 days old, hides the date.
                if (movie.getAdded() == null) {
                    pubDate.setText("January 1970");
                } else {
                    if (!formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Today") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Yesterday") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Last Week") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Last Month")) {
                        pubDate.setVisibility(View.GONE);
                    } else {
                        pubDate.setText(formatRelativeDate(utils.getPublishDate(movie.getAdded())));
                        pubDate.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    // The cell image follows the same absolute-or-relative rule as the detail
                    // header, with the placeholder also used as the error image; an empty path
                    // starts no load and a null path throws into the inner catch.
                    if (!movie.getScreenshotUri().isEmpty() && (movie.getScreenshotUri().startsWith("http://") || movie.getScreenshotUri().startsWith("https://"))) {
                        Glide.with(NormalMoviesStalker.this)
                                .load(movie.getScreenshotUri()).error(R.drawable.placeholderblue1)
                                .placeholder(R.drawable.placeholderblue1).into(imageOne);
                    } else if (!movie.getScreenshotUri().isEmpty() && !movie.getScreenshotUri().startsWith("http://") && !movie.getScreenshotUri().startsWith("https://")) {
                        Glide.with(NormalMoviesStalker.this)
                                .load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + movie.getScreenshotUri()).error(R.drawable.placeholderblue1)
                                .placeholder(R.drawable.placeholderblue1).into(imageOne);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Grid adapter for portal categories and search results. getCount reads the activity's movies
     * list while getItem and getView read category.getVodChannels(), so the two lists must hold
     * the same titles in the same order, and category must be set before the grid asks for views.
     */
    public final class GameItemAdapter extends BaseAdapter {
        public GenresJ category;
        public LayoutInflater inflater;

        public GameItemAdapter(NormalMoviesStalker activity) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this fetches
            // the activity's standard inflater.
            this.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        }

        @Override
        public int getCount() {
            return NormalMoviesStalker.this.movies.size();
        }

        @Override
        public Object getItem(int itemPosition) {
            // Negative positions return null; positions past the end of the category list throw
            // IndexOutOfBoundsException.
            if (itemPosition < 0) {
                return null;
            }
            return this.category.getVodChannels().get(itemPosition);
        }

        @Override
        public long getItemId(int itemPosition) {
            return itemPosition;
        }

        @Override
        public View getView(int itemPosition, View vw, ViewGroup parent) {
            View view = vw;
            if (view == null) {
                view = this.inflater.inflate(R.layout.normal_movies_list_layout, parent, false);
            }
            ImageView imageOne = (ImageView) view.findViewById(R.id.movie_logo);
            TextView label = (TextView) view.findViewById(R.id.label);
            TextView pubDate = (TextView) view.findViewById(R.id.pub_date);
            TextView lengthTv = (TextView) view.findViewById(R.id.duration);
            TextView yearTv = (TextView) view.findViewById(R.id.year);
            RelativeLayout progressLayout = (RelativeLayout) view.findViewById(R.id.progress_layout);
            TextView ratingTv = (TextView) view.findViewById(R.id.rating);
            ImageView favIcon = (ImageView) view.findViewById(R.id.fav_icon);
            ImageView newIcon = (ImageView) view.findViewById(R.id.new_icon);
            CircularProgressIndicator progressView = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar1);
            TextView percentageTv = (TextView) view.findViewById(R.id.movie_percentage);
            try {
                VodDatum movie = (VodDatum) this.category.getVodChannels().get(itemPosition);
                ImageView watchLaterIcon = (ImageView) view.findViewById(R.id.watch_later_icon);
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(movie.getId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                if (favouritesStore.containsMovie(Integer.parseInt(movie.getId()), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }

                // The new badge follows the title text currently shown above the grid, so every
                // cell of a list titled "Newly Added" gets it.
                if (categoryTitle.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                Log.d("MovieTime", "getView: " + movie.getTime());
                if (!PortalUtils.formatMinutesLabel(movie.getTime()).equals("N/A")) {
                    lengthTv.setText(PortalUtils.formatMinutesLabel(movie.getTime()));
                    lengthTv.setVisibility(View.VISIBLE);
                } else {
                    lengthTv.setVisibility(View.GONE);
                }
                yearTv.setText(DateFormatter.formatYearOrEmpty(movie.getYear()));
                if (resumeStore != null) {
                    Log.e("names_to_check", resumeStore.getNames().toString());
                    if (resumeStore.getNames().contains(PortalUtils.cachedVersion + movie.getName())) {
                        progressLayout.setVisibility(View.VISIBLE);
                        int progress = PortalUtils.calculatePercentage(Long.parseLong(resumeStore.getTime(PortalUtils.cachedVersion + movie.getName())), Long.parseLong(resumeStore.getTotalTime(PortalUtils.cachedVersion + movie.getName())));
                        progressView.setProgress(progress);
                        percentageTv.setText("" + progress);
                    } else {
                        progressView.setProgress(0);
                        percentageTv.setText("0");
                        progressLayout.setVisibility(View.GONE);
                    }
                } else {
                    progressLayout.setVisibility(View.GONE);
                    progressView.setProgress(0);
                }
                label.setText(movie.getName());
                ratingTv.setText(movie.getRatingImdb());
                // The added value is compared with the string "null" here; a real null makes
                // equals throw, the outer catch prints it, and the cell is returned with its name
                // and rating set but no date or image.
                if (movie.getAdded().equals("null")) {
                    pubDate.setText("January 1970");
                } else {
                    Log.d("Added_Date", "getView: " + movie.getAdded());
                    Log.d("Added_Date", "pub day: " + formatRelativeDate(utils.getPublishDate(movie.getAdded())));
                    Log.d("Added_Date", "pub date: " + utils.getPublishDate(movie.getAdded()));

                    if (!formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Today") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Yesterday") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Last Week") && !formatRelativeDate(utils.getPublishDate(movie.getAdded())).equals("Last Month")) {
                        pubDate.setVisibility(View.GONE);
                    } else {
                        pubDate.setText(formatRelativeDate(utils.getPublishDate(movie.getAdded())));
                        pubDate.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    GenresJ item_category = StalkerChannelManager.numberMap.get(movie.categoryId);
                    // A cell gets the adult card when either the category on screen or the title's
                    // own category is censored, which also covers adult titles that appear in
                    // search results or other mixed lists.
                    boolean adult = (currentCategory != null && currentCategory.censored.intValue() == 1) || (item_category != null && item_category.censored.intValue() == 1);
                    if (adult) {
                        Glide.with(NormalMoviesStalker.this)
                                .load(R.drawable.adult_card)
                                .placeholder(R.drawable.adult_card)
                                .error(R.drawable.adult_card)
                                .into(imageOne);
                    } else if (!movie.getScreenshotUri().isEmpty() && (movie.getScreenshotUri().startsWith("http://") || movie.getScreenshotUri().startsWith("https://"))) {
                        Glide.with(NormalMoviesStalker.this)
                                .load(movie.getScreenshotUri()).into(imageOne);
                    } else if (movie.getScreenshotUri().isEmpty() || movie.getScreenshotUri().startsWith("http://") || movie.getScreenshotUri().startsWith("https://")) {
                        // Only an empty path reaches this return, since non-empty absolute URLs
                        // matched the branch above; no load starts and the image view keeps what
                        // it last showed.
                        return view;
                    } else {
                        Glide.with(NormalMoviesStalker.this)
                                .load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + movie.getScreenshotUri()).into(imageOne);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Deletes the custom category on the current tab. doInBackground removes its name from
     * categoryNames, its titles from the custom VOD store, its record through
     * ErrorLogger.deleteCategoryData and its entry in customCategoryManager; onPostExecute
     * refreshes the category list, re-posts renderRunnable after 100 ms and shows a toast. When
     * the current tab is not a custom category nothing is deleted, but the refresh and toast still
     * run.
     */
    public final class CategoryDeleteTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            if (NormalMoviesStalker.this.customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(NormalMoviesStalker.this.categoryNames.get(NormalMoviesStalker.this.selectedTab))) {
                // Takes the first stored category matching the tab name, type "VOD", the portal
                // type and cachedVersion.
                CustomCategories category = (CustomCategories) NormalMoviesStalker.this.customCategoryStore.findCategories(NormalMoviesStalker.this.categoryNames.get(NormalMoviesStalker.this.selectedTab), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                // Removing the name shifts later entries down, so selectedTab now names the next
                // category: with names ending "Kids", "Docs" and selectedTab on "Kids", the
                // re-render shows "Docs". Deleting the last name leaves selectedTab past the end,
                // where renderRunnable's get() throws.
                NormalMoviesStalker.this.categoryNames.remove(NormalMoviesStalker.this.selectedTab);
                NormalMoviesStalker.this.customVodStore.deleteVodByCategory(String.valueOf(category.getId()));
                ErrorLogger.deleteCategoryData(category, customCategoryStore);
                customCategoryManager.removeCategory(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            NormalMoviesStalker.this.categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(NormalMoviesStalker.this.renderRunnable, 100);
            Toast.makeText(NormalMoviesStalker.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Looks up the first custom VOD category named like the current tab and returns its titles
     * from the custom VOD store for cachedVersion and the portal type. With no match get(0) throws
     * IndexOutOfBoundsException, so callers check isCustomCategory first, as renderRunnable does.
     */
    public ArrayList getCustomVods() {
        return this.customVodStore.getVodData(PortalUtils.cachedVersion, String.valueOf(((CustomCategories) this.customCategoryStore.findCategories(this.categoryNames.get(this.selectedTab), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()), PortalUtils.portalType);
    }

    /**
     * With titles on screen it closes the keyboard dialog and moves focus to the first grid cell;
     * with an empty list the dialog stays open.
     */
    @Override
    public void onNext() {
        if (this.movies.size() > 0) {
            this.loadingDialog.cancel();
            this.moviesGrid.setSelection(0);
            this.moviesGrid.requestFocus();
        }
    }

    /**
     * One queued list load: a category, a position and a page. The position takes part in equality
     * but not in what loadVodList requests.
     */
    public final class DownloadRequest {
        public GenresJ category;
        public int position;
        public int page;

        public DownloadRequest(GenresJ category, int index, int page2) {
            this.category = category;
            this.position = index;
            this.page = page2;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DownloadRequest) {
                DownloadRequest request = (DownloadRequest) obj;
                GenresJ genresJ = request.category;
                // Two requests with null categories are equal whatever their position and page; a
                // null and a non-null category are never equal.
                if (genresJ == null && this.category == null) {
                    return true;
                }
                // Otherwise category ids are compared ignoring case, together with position and
                // page: category "12" at position 0, page 1 equals another "12", 0, 1 but not
                // "12", 0, 2.
                if (genresJ != null && this.category != null && genresJ.getId().equalsIgnoreCase(this.category.getId()) && request.position == this.position && request.page == this.page) {
                    return true;
                }
            }
            return false;
        }
    }
}
