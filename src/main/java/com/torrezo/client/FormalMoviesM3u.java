package com.torrezo.client;

import app.download.DownloadTask;
import app.download.DownloadRequest;
import app.download.DownloadManager;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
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
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import app.listeners.AdultPinCompleteListener;
import app.listeners.DownloadClickListener3;
import app.listeners.FormalMoviesExitListener;
import app.listeners.FormalMoviesWifiListener;
import app.listeners.LoadMoviesRunnable;
import app.listeners.M3uResumeCallback;
import app.listeners.MacAddressDialogClickListener3;
import app.listeners.MovieDetailsCallback;
import app.listeners.MovieDialogClickListener;
import app.listeners.MovieDialogClickListener2;
import app.listeners.MovieDownloadCallback;
import app.listeners.MovieDownloadCallback2;
import app.listeners.MovieInfoCallback;
import app.listeners.NetworkDialogOkListener;
import app.listeners.NoOpDismissListener;
import app.listeners.OpenWithPlayerClickListener;
import app.listeners.PinFieldKeyListener3;
import app.listeners.PinFieldListener;
import app.listeners.PinVerifyCallback;
import app.listeners.ShowDialogClickListener18;
import app.listeners.ShowDialogClickListener19;

import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.db.RecentPlaybackStore;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.WatchLaterDb;
import app.ui.DetailsFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.Movie;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Utils;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.poovam.pinedittextfield.SquarePinField;

import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.lang.reflect.Type;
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
 * Implements KeyboardDialog.KeyboardListener so the on-screen search keyboard opened from
 * searchEdit sends typed keys to onKey2 and its next, previous and enter keys to onNext,
 * onPrevious and onEnter. searchDialog.listener is set to this activity when the dialog is first
 * created.
 */
public class FormalMoviesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {

    /**
     * Static so the static helper toggleFavourite can relabel favouriteButton without an instance.
     * Each onCreate reassigns all four, so they refer to the views of the most recently created
     * instance of this activity.
     */
    public static AppCompatButton playButton, favouriteButton, watchLaterButton, downloadButton;

    public Button okButton;
    public Button cancelButton;
    public TextView downloadingHeadText;
    public RelativeLayout trailerLayout;
    public ProgressBar downloadProgress;
    public RelativeLayout infoLayout;
    public YouTubePlayerView trailerPlayer;
    public RelativeLayout loadingLayout;
    public YouTubePlayer youTubePlayer;
    public ImageView backdropImage;
    public ImageView sampleImage;
    public ImageView contentSampleImage;
    public ImageView titleLogo;
    public ImageView genresIcon;
    public ImageView durationIcon;
    public TextView categoryNameText;
    public MoviesHistoryDb historyStore;
    public TextView channelsCountText;
    public WatchLaterDb watchLaterStore;
    public TextView movieNameText;
    public TextView durationText;
    public TextView genresText;
    public TextView descriptionText;
    /**
     * Set true in onCreate before the streams request and cleared by
     * RecentMoviesTask.onPostExecute. While it is true and allMovies is empty, categoryTask shows
     * the loading spinner for Newly Added and All instead of an empty grid. RecentMoviesTask fills
     * the grid later if one of those two is still selected.
     */
    public boolean trailerNeedsInit;
    public TextView yearText;
    public TextView loadingText;
    public ProgressBar loadingProgress;
    public TextView ageText;
    public DisplayMetrics displayMetrics;
    public TextView tagLineText;
    public RelativeLayout topLayout;
    public TextView imageRatingText;
    public ListView categoryList;
    public KeyboardDialog searchDialog;
    public GridView channelGrid;
    public ImageView tmdbIcon;
    public LinearLayout ratingLayout;
    public ImageView arrowUp;
    public LinearLayout topStrip;
    public DetailsFragment detailsFragment;
    public RelativeLayout categoryCounterLayout;
    /**
     * loadingHandler and loadingTimeoutTask work as a pair: onCreate posts the task after
     * PortalUtils.loadingTimeout, and loadCategory and onDestroy remove it. It therefore runs only
     * if no category has started loading by then.
     */
    public Handler loadingHandler;
    public TextView categoryCountText;
    public LoadMoviesRunnable loadingTimeoutTask;
    /**
     * Holds the newest portal request for a category's streams so categoryTask can cancel it when
     * the user moves on. A cancelled Retrofit call reports onFailure instead of onResponse, so its
     * result never reaches the grid.
     */
    public Call<String> categoryCall;
    public ProgressBar movieProgressBar;
    /**
     * The portal category the grid belongs to. loadCategory's response compares its own category
     * id with this one to detect that the user has moved on, and the play button and MovieAdapter
     * read its name. It keeps the last portal category even while a local list such as History is
     * shown.
     */
    public MovieCategory currentCategory;
    public RelativeLayout progressLayout;
    public TextView timeLeftText;
    public MovieAdapter movieAdapter;
    public Dialog networkDialog;
    public RecentPlaybackStore progressStore;
    /**
     * contentShownAt and contentLoaded debounce movie selection the same way imageStartTime and
     * imageShown debounce category selection. The timestamp is refreshed on every grid move, and
     * channelTask only acts once 500 ms have passed since the last move.
     */
    public long contentShownAt;
    public boolean contentLoaded;
    public CategoryAdapter categoryAdapter;
    public FavMoviesDatabase favouriteStore;
    public MovieCategoryDb movieCategoryStore;
    public CustomCategoriesDbHelper customCategoryStore;
    public HorizontalScrollView horizontalScroll;
    public CustomCategoryVodDbHelper customCategoryManager;
    /**
     * False until the first category selection callback has run; that callback sets it, so the
     * first selection does not start categoryTask and every later one does.
     */
    public boolean hasSelection;
    public boolean imageShown;
    public long imageStartTime;
    /**
     * Detailed info for the selected movie; the play button reads its release date and plot from
     * here.
     */
    public Movie selectedMovie;
    public LinearLayout detailLayout;
    public EditText searchEdit;
    public LinearLayout moviesLayout;
    public ProgressBar watchedProgress;
    /**
     * Id returned by DownloadTask.start and passed to DownloadManager.getStatus, pause and resume
     * on the next press of the download button. It keeps the value of the last download started
     * from this activity.
     */
    public int downloadId;
    /**
     * After a grid selection, selectedChannel and selectedPosition describe the same movie; some
     * actions read one and some the other, so both must be kept in step.
     */
    public MovieChannels selectedChannel;
    public String downloadPath;
    public long freeSpace;
    public ArrayList<String> tempStrings = new ArrayList<>();
    public int selectedPosition = 0;
    /**
     * Left margin in pixels applied to infoLayout while the category list has focus. onCreate
     * replaces this default according to screen density, and the value is applied as raw pixels
     * without further scaling.
     */
    public int infoLeftMargin = 620;
    public ArrayList<MovieChannels> displayedChannels = new ArrayList<>();
    public Utils utils = new Utils();
    /**
     * Index into categoryNames. loadCategories puts Newly Added, Favorite, History, Watch Later
     * and All at indices 0 to 4, so 5 is the first portal or custom category. categoryTask,
     * loadCategory, RecentMoviesTask and the long-press handler all branch on these numbers.
     */
    public int selectedCategoryIndex = 5;
    public String searchText = "";
    public String movieDuration;

    // Fills the grid for the selected category once the category list has settled for 500 ms
    public Runnable categoryTask = new Runnable() {
        @Override
        public final void run() {
            // Debounce: imageStartTime moves forward on every category move, and this task only
            // does work once more than 500 ms have passed since the last move. Before that it
            // reposts itself every 100 ms while imageShown is false. For example, a move at time 0
            // is checked at about 100, 200, 300, 400 and 500 ms and filled at about 600 ms, while
            // a further move at 300 ms pushes filling to about 900 ms.
            if (SystemClock.uptimeMillis() - imageStartTime > 500L) {
                // Setting imageShown stops the repost loop. The category list's selection handler
                // clears it again only when the sample image is hidden, so a new loop starts only
                // after this one has filled the grid.
                imageShown = true;
                sampleImage.setVisibility(View.GONE);
                categoryNameText.setText(categoryNames.get(selectedCategoryIndex));
                channelGrid.setVisibility(View.VISIBLE);
                // i selects the source: 0 is Newly Added from recentMovies, 4 is All from
                // allMovies, 1 to 3 are the favourite, history and watch-later stores, and
                // anything higher is a custom category or a portal category looked up by name.
                int i = selectedCategoryIndex;

                if (i == 0) {
                    if (!categoryOpened) {
                        categoryOpened = true;
                    }
                    categoryNameText.setText("Newly Added");
                    // The list is shown when allMovies already holds movies or RecentMoviesTask
                    // has finished. Otherwise the grid is emptied, the spinner is shown and
                    // selectedChannel is cleared, and RecentMoviesTask.onPostExecute fills the
                    // grid once the movies are in.
                    if (allMovies.size() != 0 || !trailerNeedsInit) {
                        searchEdit.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        displayedChannels.clear();
                        searchableMovies.clear();
                        // Both lists get the same movies: displayedChannels is what MovieAdapter
                        // draws and searchableMovies is what onEnter filters. A search therefore
                        // runs over the whole Newly Added list even after an earlier search
                        // narrowed the grid.
                        displayedChannels.addAll(recentMovies);
                        searchableMovies.addAll(recentMovies);
                        ViewHelpers.appendListSize(displayedChannels, AppHelpers.newBuilder("( 1 /"), " )", channelsCountText);
                        if (displayedChannels.size() > 0) {
                            selectedChannel = displayedChannels.get(0);
                            // channelTask is posted after 100 ms to load the details of the first
                            // movie. It only fetches once contentShownAt is more than 500 ms old,
                            // so a later grid move still postpones it.
                            new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                        }
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        displayedChannels.clear();
                        searchableMovies.clear();
                        movieAdapter.notifyDataSetChanged();
                        final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        // Moves the spinner and the loading text 300 density-independent pixels
                        // from the left, matching the layout with the category list visible; at
                        // density 2.0 that is 600 pixels. The right-arrow handler on the category
                        // list moves both to 600 dp instead.
                        relativeLayoutParams.leftMargin = (int) (300 * displayMetrics.density);
                        loadingProgress.setLayoutParams(relativeLayoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        selectedChannel = null;
                        // With selectedChannel null, channelTask only hides contentSampleImage and
                        // marks contentLoaded, so no details request is made for an empty grid.
                        new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                    }
                } else if (i == 4) {
                    if (!categoryOpened) {
                        categoryOpened = true;
                    }
                    categoryNameText.setText("All");
                    if (allMovies.size() != 0 || !trailerNeedsInit) {
                        searchEdit.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        displayedChannels.clear();
                        searchableMovies.clear();
                        displayedChannels.addAll(allMovies);
                        searchableMovies.addAll(allMovies);
                        ViewHelpers.appendListSize(displayedChannels, AppHelpers.newBuilder("( 1 /"), " )", channelsCountText);
                        if (displayedChannels.size() > 0) {
                            selectedChannel = displayedChannels.get(0);
                            new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                        }
                        movieAdapter.notifyDataSetChanged();
                    } else {
                        displayedChannels.clear();
                        searchableMovies.clear();
                        movieAdapter.notifyDataSetChanged();
                        loadingText.setVisibility(View.VISIBLE);
                        loadingProgress.setVisibility(View.VISIBLE);
                        final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        relativeLayoutParams.leftMargin = (int) (300 * displayMetrics.density);
                        loadingProgress.setLayoutParams(relativeLayoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        selectedChannel = null;
                        new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                    }
                } else if (i == 1) {
                    if (!categoryOpened) {
                        categoryOpened = true;
                    }
                    loadingText.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.GONE);
                    // Stored lists hide the search box, so the on-screen keyboard cannot be opened
                    // by clicking it while they are shown, and searchableMovies keeps its previous
                    // contents.
                    searchEdit.setVisibility(View.GONE);
                    displayedChannels.clear();
                    // Favourite, history and watch-later entries are stored per
                    // PortalUtils.portalUserId, so a different portal user sees a different list.
                    displayedChannels.addAll(favouriteStore.getChannels(PortalUtils.portalUserId));
                    ViewHelpers.appendListSize(displayedChannels, AppHelpers.newBuilder("( 1 /"), " )", channelsCountText);
                    if (displayedChannels.size() > 0) {
                        selectedChannel = displayedChannels.get(0);
                    } else {
                        selectedChannel = null;
                    }
                    new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                    movieAdapter.notifyDataSetChanged();
                } else {
                    try {
                        if (i == 2) {
                            loadingText.setVisibility(View.GONE);
                            loadingProgress.setVisibility(View.GONE);
                            if (!categoryOpened) {
                                categoryOpened = true;
                            }
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            displayedChannels.addAll(historyStore.getChannels(PortalUtils.portalUserId));
                            // Reversed so the entry the history store returns last is shown first
                            // in the grid.
                            Collections.reverse(displayedChannels);
                            channelsCountText.setText("( 1 /" + displayedChannels.size() + " )");
                            if (displayedChannels.size() > 0) {
                                selectedChannel = displayedChannels.get(0);
                            } else {
                                selectedChannel = null;
                            }
                            new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                            movieAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (i == 3) {
                            loadingText.setVisibility(View.GONE);
                            loadingProgress.setVisibility(View.GONE);
                            if (!categoryOpened) {
                                categoryOpened = true;
                            }
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            channelsCountText.setText("( 1 /" + displayedChannels.size() + " )");
                            displayedChannels.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                            if (displayedChannels.size() > 0) {
                                selectedChannel = displayedChannels.get(0);
                            } else {
                                selectedChannel = null;
                            }
                            new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                            movieAdapter.notifyDataSetChanged();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // A name that is not among the custom VOD categories for this portal type and
                    // user is treated as a portal category and looked up by name. A custom
                    // category is read from the local database in the block further down.
                    boolean containsCategory = customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType,
                            PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex));
                    if (!containsCategory) {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        String categoryName = categoryNames.get(selectedCategoryIndex);
                        // getNamedVodCategory gives null for a name it does not know; in that case
                        // nothing is loaded and the grid stays empty.
                        MovieCategory namedVodCategory = M3uChannelManager.getNamedVodCategory(categoryName);
                        if (namedVodCategory != null) {
                            // Clears the channels cached on the category object before it becomes
                            // currentCategory and is fetched again.
                            namedVodCategory.getChannels().clear();
                            // currentCategory is set before the request so loadCategory's response
                            // can tell whether the user has since moved to another category.
                            currentCategory = namedVodCategory;
                            // Categories whose name contains adult are gated: their grid stays
                            // empty until the PIN dialog below is completed.
                            if (!ErrorLogger.nameContains(namedVodCategory, "adult") && !ErrorLogger.nameContains(currentCategory, "adults")) {
                                if (!categoryOpened) {
                                    categoryOpened = true;
                                }
                                searchEdit.setVisibility(View.VISIBLE);
                                displayedChannels.clear();
                                if (movieAdapter != null) {
                                    movieAdapter.notifyDataSetChanged();
                                }
                                // Cancels the request still running for the previous category so
                                // its response is not drawn over this one.
                                if (categoryCall != null) {
                                    categoryCall.cancel();
                                }
                            } else {
                                displayedChannels.clear();
                                if (movieAdapter != null) {
                                    movieAdapter.notifyDataSetChanged();
                                }
                                // When categoryOpened is true, the PIN dialog is shown and this
                                // method returns without loading; the category is handed to
                                // PinVerifyCallback. When it is false, the grid is cleared and the
                                // category is loaded directly below.
                                if (categoryOpened) {
                                    if (categoryCall != null) {
                                        categoryCall.cancel();
                                    }
                                    // Copied into a local so the category passed to
                                    // PinVerifyCallback is the one chosen now, even if
                                    // currentCategory changes while the dialog is open.
                                    MovieCategory movieCategoryFinal = currentCategory;
                                    try {
                                        final Dialog simpleDialog = new Dialog(FormalMoviesM3u.this);
                                        View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                                        final SquarePinField pinLayout = (SquarePinField) dialogView.findViewById(R.id.squareField);
                                        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        simpleDialog.setContentView(dialogView);
                                        // The system keyboard is kept hidden and the PIN field
                                        // does not raise it on focus. Digits come from
                                        // NumericKeyboardDialog instead: PinFieldKeyListener3
                                        // connects it to the field, and ShowDialogClickListener19
                                        // opens it when the field is clicked.
                                        simpleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        pinLayout.setShowSoftInputOnFocus(false);
                                        final NumericKeyboardDialog dialog2 = new NumericKeyboardDialog(FormalMoviesM3u.this);
                                        dialog2.listener = new PinFieldKeyListener3(pinLayout);
                                        pinLayout.setOnClickListener(new ShowDialogClickListener19(dialog2));

                                        try {
                                            // A transparent window background lets the dialog
                                            // layout draw its own shape; a failure here is logged
                                            // and the dialog is still shown.
                                            simpleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // PinVerifyCallback is called when every cell of the field
                                        // is filled, and it receives the field, the numeric
                                        // keyboard, the gated category and the PIN dialog.
                                        pinLayout.setOnTextCompleteListener(new PinVerifyCallback(FormalMoviesM3u.this, pinLayout, dialog2,
                                                movieCategoryFinal, simpleDialog));

                                        simpleDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                                displayedChannels.clear();
                                if (categoryCall != null) {
                                    categoryCall.cancel();
                                }
                            }
                            // Reached for non-adult categories, and for adult ones when
                            // categoryOpened is false; loadCategory then requests the category's
                            // streams from the portal.
                            loadCategory(namedVodCategory);
                        }
                        return;
                    }
                    try {
                        loadingText.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.GONE);
                        if (!categoryOpened) {
                            categoryOpened = true;
                        }
                        displayedChannels.clear();
                        searchEdit.setVisibility(View.GONE);
                        // Custom categories come from the local database for the current portal
                        // type and user. getCustomCategoryChannels throws when the name has no
                        // matching category record; the catch below logs it and the grid stays
                        // empty.
                        displayedChannels.addAll(getCustomCategoryChannels(FormalMoviesM3u.this));
                        channelsCountText.setText("( 1 / " + getCustomCategoryChannels(FormalMoviesM3u.this).size() + " )");

                        channelGrid.setVisibility(View.VISIBLE);

                        // The adapter is normally created in onCreate; it is created here only if
                        // still null, bound to the same displayedChannels list.
                        if (movieAdapter == null) {
                            movieAdapter = new MovieAdapter(FormalMoviesM3u.this, displayedChannels);
                            channelGrid.setAdapter(movieAdapter);
                        } else {
                            movieAdapter.notifyDataSetChanged();
                            channelGrid.invalidate();
                        }
                        if (displayedChannels.size() > 0) {
                            selectedChannel = displayedChannels.get(0);
                        } else {
                            selectedChannel = null;
                        }
                        new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                    } catch (Exception e) {
                        Log.e("exp", e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else if (!imageShown) {
                // Reposts only while imageShown is false, so once a loop has filled the grid, a
                // stale post from an earlier loop stops here without rescheduling.
                new Handler().postDelayed(FormalMoviesM3u.this.categoryTask, 100);
            }
        }
    };

    // Loads the details of the selected movie once the grid selection has settled for 500 ms
    public Runnable channelTask = new Runnable() {
        @Override
        public final void run() {
            try {
                // Same debounce as categoryTask, keyed on contentShownAt. The grid's selection
                // handler posts the first check after 300 ms, and this task then repeats every 100
                // ms until 500 ms have passed since the last grid move. Scrolling quickly through
                // ten movies therefore sends a single details request, for the movie the user
                // stops on.
                if (SystemClock.uptimeMillis() - contentShownAt > 500L) {
                    contentLoaded = true;
                    contentSampleImage.setVisibility(View.GONE);
                    if (selectedChannel != null) {
                        // fetchMovieInfo sets streamRequested before sending the request. The
                        // grid's click handler opens the detail panel only while streamRequested
                        // is false.
                        fetchMovieInfo(FormalMoviesM3u.this, selectedChannel);
                    }
                } else if (!contentLoaded) {
                    new Handler().postDelayed(FormalMoviesM3u.this.channelTask, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public int retryDelay = 1000;
    public String trailerKey = "";
    public int trailerDelay = 5000;
    public boolean streamRequested = false;
    public Handler trailerHandler = new Handler();
    /**
     * Posted on trailerHandler to start a trailer. stopTrailer removes it, so moving off the
     * selection before it runs cancels the start.
     */
    public Runnable trailerStartTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Does nothing unless the trailer setting equals the enable string and the
                    // player has reported ready. trailerKey must already hold the video id to
                    // play.
                    String trailerState = SettingsStore.getTrailerState(getApplicationContext());
                    if (trailerState.equals(getString(R.string.enable))) {
                        if (youTubePlayer != null) {
                            trailerPlayer.setVisibility(View.VISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            infoLayout.setVisibility(View.INVISIBLE);
                            // Starts the video at 0 seconds, then sets the volume to 100 or 0
                            // depending on whether the trailer volume setting equals the on
                            // string.
                            youTubePlayer.loadVideo(trailerKey, 0.0f);
                            String volume_state = SettingsStore.getTrailerVolume(getApplicationContext());
                            if (volume_state.equals(getString(R.string.on))) {
                                youTubePlayer.setVolume(100);
                            } else {
                                youTubePlayer.setVolume(0);
                            }
                        }
                    }
                }
            });
        }
    };
    public String searchKeyword = "";
    public boolean longPressed;
    public boolean categoryOpened;
    /**
     * recentMovies holds the part of allMovies that RecentMoviesTask picks. categoryTask,
     * RecentMoviesTask and onEnter copy these vectors into displayedChannels.
     */
    public Vector<MovieChannels> recentMovies;
    public Vector<MovieChannels> allMovies;
    public Handler searchHandler;
    /**
     * The base list for onEnter's search. It is refilled when a whole category is loaded but not
     * when a search narrows displayedChannels, so repeated searches start from the full category.
     */
    public ArrayList<MovieChannels> searchableMovies;
    public BroadcastReceiver networkReceiver;
    /**
     * adultCategoryNames and hiddenCategoryNames are scratch lists rebuilt by loadCategories.
     * categoryNames is indexed by selectedCategoryIndex and, once loadCategories has run, holds
     * the five fixed entries at 0 to 4.
     */
    public ArrayList<String> adultCategoryNames;
    public ArrayList<String> categoryNames;
    public ArrayList<String> hiddenCategoryNames;
    public HomeKeyMonitor mHomeWatcher;

    /**
     * Fields are initialised in the constructor, so the receiver and the lists exist before any
     * lifecycle callback. categoryOpened starts true, so an adult category chosen from the list
     * shows the PIN dialog.
     */
    public FormalMoviesM3u() {
        new Vector<>();
        longPressed = false;
        categoryOpened = true;
        recentMovies = new Vector<>();
        allMovies = new Vector<>();
        searchHandler = new Handler();
        searchableMovies = new ArrayList<>();
        // Handles every Wi-Fi and connectivity broadcast registered in onCreate. When any network
        // is connected, an open network dialog is dismissed. When none is connected, a dialog is
        // built and shown unless one is already showing, so repeated broadcasts during an outage
        // do not stack dialogs.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (isConnected(FormalMoviesM3u.this)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
                if (!isConnected(FormalMoviesM3u.this)) {
                    try {
                        if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new Dialog(FormalMoviesM3u.this);
                            View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(view);
                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Button networkButton = (Button) view.findViewById(R.id.dialog_network);
                            Button dialogOkButton = (Button) view.findViewById(R.id.dialog_ok);
                            networkDialog.setCancelable(true);
                            networkButton.setOnClickListener(new FormalMoviesWifiListener(FormalMoviesM3u.this));
                            dialogOkButton.setOnClickListener(new NetworkDialogOkListener(FormalMoviesM3u.this));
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
        adultCategoryNames = new ArrayList<>();
        categoryNames = new ArrayList<>();
        hiddenCategoryNames = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Set before the request so Newly Added and All show the loading state until
            // RecentMoviesTask finishes.
            trailerNeedsInit = true;
            // Requests every VOD stream for the user and serial, and FormalMoviesM3uCallback
            // receives the answer together with this activity. Retrofit delivers Android callbacks
            // on the main thread, so the callback cannot run before onCreate returns, even though
            // the request is sent before setContentView.
            PortalUtils.getClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getAllVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial)
                    .enqueue(new FormalMoviesM3uCallback(FormalMoviesM3u.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.formal_movies_layout);
        {
            // dpi is density times 160. A density of 1.33125 gives 213 and a margin of 400 px, 2.0
            // gives 320 and 600 px, and any other density keeps 620 px. The cast truncates, so a
            // product that is not exactly one of these values falls into the default.
            int dpi = (int) (getResources().getDisplayMetrics().density * 160);
            if (dpi == 213) {
                infoLeftMargin = 400;
            } else if (dpi == 320) {
                infoLeftMargin = 600;
            } else {
                infoLeftMargin = 620;
            }
        }

        loadingLayout = findViewById(R.id.onair_loading_layout);
        ratingLayout = findViewById(R.id.rating_length_year_age_layout);
        tmdbIcon = findViewById(R.id.tmdb_icon);
        PortalUtils.initActivity(FormalMoviesM3u.this);
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        customCategoryStore = new CustomCategoriesDbHelper(FormalMoviesM3u.this);
        this.customCategoryManager = new CustomCategoryVodDbHelper(FormalMoviesM3u.this);
        historyStore = new MoviesHistoryDb(FormalMoviesM3u.this);
        watchLaterStore = new WatchLaterDb(FormalMoviesM3u.this);
        PortalUtils.playerSetting = SettingsStore.getPlayerSetting(FormalMoviesM3u.this);
        topLayout = findViewById(R.id.top_relative_layout);
        ProgressBar loadingImage = findViewById(R.id.main_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        // The loading overlay stays up until loadCategory hides it. LoadMoviesRunnable is posted
        // after PortalUtils.loadingTimeout and runs only if loadCategory or onDestroy has not
        // removed it first.
        PortalUtils.startLoadingAnimation(FormalMoviesM3u.this);
        try {
            loadingHandler = new Handler();
            loadingTimeoutTask = new LoadMoviesRunnable(FormalMoviesM3u.this);
            loadingHandler.postDelayed(loadingTimeoutTask, PortalUtils.loadingTimeout);
        } catch (Exception e) {
            String message = e.getMessage();
        }

        loadingText = findViewById(R.id.loading_text);
        loadingProgress = findViewById(R.id.loading_progressbar);
        ImageView loadingGif = findViewById(R.id.onair_loading_gif);

        channelsCountText = findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        sampleImage = findViewById(R.id.sample_img);
        searchEdit = findViewById(R.id.searchedit);
        searchEdit.setShowSoftInputOnFocus(false);
        // Clicking the search box opens the app's own keyboard dialog, created once and reused;
        // the system keyboard is turned off on the line above.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchDialog == null) {
                    searchDialog = new KeyboardDialog(FormalMoviesM3u.this);
                    searchDialog.listener = FormalMoviesM3u.this;
                }

                if (!searchDialog.isShowing()) {
                    searchDialog.show();
                    View keyboardRoot = searchDialog.keyboardRootRow;
                    if (keyboardRoot != null) {
                        ViewGroup.LayoutParams layoutParams = keyboardRoot.getLayoutParams();
                        float displayDensity = getResources().getDisplayMetrics().density;
                        PortalUtils.prepareKeyboard(FormalMoviesM3u.this);
                        // The keyboard row is widened to 840 dp converted to pixels, for example
                        // 1260 px at density 1.5. The width is written into the row's existing
                        // layout params after the dialog is shown.
                        layoutParams.width = (int) ((displayDensity) * 840);
                    }
                    ImageView qrImageView = searchDialog.qrCodeImage;
                    if (qrImageView != null) {
                        qrImageView.setVisibility(View.VISIBLE);
                        try {
                            // Shows a 150 by 150 QR code for PortalUtils.remoteBaseUrl joined with
                            // landingUrl. If building it fails, the error is logged and the dialog
                            // stays open without the code.
                            Bitmap qrBitmap = PortalUtils.generateQrCode(PortalUtils.remoteBaseUrl + PortalUtils.landingUrl, 150, 150);
                            searchDialog.qrCodeImage.setImageBitmap(qrBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        this.searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Media next and previous move the cursor one place right or left in the search
                // text, bounded by the text length and zero. These events are not consumed, so
                // they also reach other handlers.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getSelectionStart() < ErrorLogger.textLength(searchEdit)) {
                    AppHelpers.moveCursor(searchEdit, 1);
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN && searchEdit.getSelectionStart() > 0) {
                    searchEdit.setSelection(searchEdit.getSelectionStart() - 1);
                }

                // Back or down from the search box gives focus to the grid and consumes the key,
                // so this back press does not reach onKeyDown.
                if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    channelGrid.requestFocus();
                    return true;
                }
                return false;
            }
        });

        durationText = findViewById(R.id.duration_txt);
        contentSampleImage = findViewById(R.id.content_sample_img);
        favouriteStore = new FavMoviesDatabase(FormalMoviesM3u.this);
        this.progressStore = new RecentPlaybackStore(FormalMoviesM3u.this);
        categoryList = findViewById(R.id.cat_list);
        playButton = findViewById(R.id.play_button);
        favouriteButton = findViewById(R.id.favourite_button);
        watchLaterButton = findViewById(R.id.watch_later_button);

        downloadButton = findViewById(R.id.download_button);
        detailLayout = findViewById(R.id.detail_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        arrowUp = findViewById(R.id.arrow_up);
        topStrip = findViewById(R.id.top_strip);
        categoryCounterLayout = findViewById(R.id.cat_counter_layout);
        categoryCountText = findViewById(R.id.category_count);
        channelGrid = findViewById(R.id.chan_list);
        categoryNameText = findViewById(R.id.cat_name);
        movieProgressBar = findViewById(R.id.movie_progressBar);
        progressLayout = findViewById(R.id.progress_layout);
        timeLeftText = findViewById(R.id.time_left);
        descriptionText = findViewById(R.id.description);
        movieNameText = findViewById(R.id.movieName);
        genresText = findViewById(R.id.genres_txt);
        yearText = findViewById(R.id.year);
        ageText = findViewById(R.id.age);
        tagLineText = findViewById(R.id.tag_line);
        imageRatingText = findViewById(R.id.img_rating);
        watchedProgress = findViewById(R.id.watched_progress);
        titleLogo = findViewById(R.id.title_logo);
        backdropImage = findViewById(R.id.movie_backdrop);
        // The adapter keeps a reference to displayedChannels itself. Every change to the grid is
        // therefore made by clearing, adding to or removing from that list, followed by
        // notifyDataSetChanged.
        movieAdapter = new MovieAdapter(FormalMoviesM3u.this, displayedChannels);
        channelGrid.setAdapter(movieAdapter);

        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int categoryIndex, long id) {
                try {
                    // The up arrow is hidden on the first category and shown again at index 11;
                    // other indices leave it as it was.
                    if (categoryIndex == 0) {
                        arrowUp.setVisibility(View.INVISIBLE);
                    } else if (categoryIndex == 11) {
                        arrowUp.setVisibility(View.VISIBLE);
                    }

                    // Each category move resets the grid. The position is zeroed and the counter
                    // shows, for example, ( 7/20 ) for index 6 of 20 names. The trailer stops, the
                    // grid and search box are hidden, the details are cleared and the header turns
                    // black until categoryTask refills the grid.
                    selectedPosition = 0;
                    categoryCountText.setText("( " + (categoryIndex + 1) + "/" + FormalMoviesM3u.this.categoryNames.size() + " )");
                    if (displayedChannels.size() > 0) {
                        displayedChannels.clear();
                        if (movieAdapter != null) {
                            movieAdapter.notifyDataSetChanged();
                        }
                    }
                    stopTrailer(FormalMoviesM3u.this);

                    channelGrid.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    displayedChannels.clear();
                    FormalMoviesM3u.this.selectedCategoryIndex = categoryIndex;
                    categoryNameText.setText(FormalMoviesM3u.this.categoryNames.get(categoryIndex));
                    clearDetails(FormalMoviesM3u.this);
                    topLayout.setBackgroundColor(ContextCompat.getColor(FormalMoviesM3u.this, android.R.color.black));

                    // The grid was just emptied, so both branches show a count of zero. For a
                    // non-zero index, the portal lookup only decides whether the label is written
                    // at all.
                    if (selectedCategoryIndex == 0) {
                        channelsCountText.setText("( 1 / " + displayedChannels.size() + " )");
                    } else {
                        String categoryName = FormalMoviesM3u.this.categoryNames.get(selectedCategoryIndex);
                        MovieCategory selectedMovieCategory = M3uChannelManager.getNamedVodCategory(categoryName);
                        if (selectedMovieCategory != null) {
                            channelsCountText.setText("( 1 / " + displayedChannels.size() + " )");
                        }
                    }

                    // If the sample image is visible, a categoryTask loop is already waiting, so
                    // only its start time moves forward. Otherwise a new loop is started and the
                    // image is shown, which marks a loop as running.
                    if (hasSelection) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            imageStartTime = SystemClock.uptimeMillis();
                        } else {
                            imageShown = false;
                            new Handler().postDelayed(categoryTask, 100);
                            imageStartTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    hasSelection = true;
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        channelGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back in the grid stops the trailer and scrolls the horizontal container fully
                // left to bring the category list back. The key is not consumed, so onKeyDown
                // still handles it.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    stopTrailer(FormalMoviesM3u.this);
                    searchEdit.setEnabled(false);
                    horizontalScroll.setSmoothScrollingEnabled(true);
                    horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                    horizontalScroll.fullScroll(View.FOCUS_LEFT);
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Positions divisible by 7 are treated as the left column, for example 0, 7
                    // and 14. Left from there scrolls back to the category list, moves the spinner
                    // to 300 dp and consumes the key; left from position 15 is left to the grid's
                    // own navigation.
                    if (channelGrid.getSelectedItemPosition() % 7 == 0) {
                        searchEdit.setEnabled(false);
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(View.FOCUS_LEFT);
                        horizontalScroll.fullScroll(View.FOCUS_LEFT);
                        final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        relativeLayoutParams.leftMargin = (int) (300 * displayMetrics.density);
                        loadingProgress.setLayoutParams(relativeLayoutParams);
                        loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F9 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // F9 jumps from the grid to the search box; the F10 branch below toggles the
                    // favourite for selectedPosition without consuming the key.
                    searchEdit.setEnabled(true);
                    searchEdit.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    toggleFavourite(FormalMoviesM3u.this, selectedPosition);
                }

                return false;
            }
        });

        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the category list has focus, the info panel is shifted right by
                // infoLeftMargin pixels and any trailer stops; when focus leaves, the margin goes
                // back to 0. New WRAP_CONTENT params are created each time, which replaces any
                // layout rules the info panel had.
                if (hasFocus) {
                    int margin = infoLeftMargin;
                    try {
                        ViewGroup.MarginLayoutParams infoParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        infoParams.setMargins(margin, 0, 0, 0);
                        infoLayout.setLayoutParams(infoParams);
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                    stopTrailer(FormalMoviesM3u.this);
                } else {
                    try {
                        ViewGroup.MarginLayoutParams infoParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        infoParams.setMargins(0, 0, 0, 0);
                        infoLayout.setLayoutParams(infoParams);
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the list of movies offered after this one. If the selected movie is not
                // last, up to six following movies are taken, because the size check runs before
                // each add; with twenty movies and index 3 selected, these are indices 4 to 9. A
                // movie not in the list counts as index -1, so the first six are taken. If it is
                // last, the first five movies, or all of them when there are fewer, are taken and
                // the selected one is removed, so with three movies and the third selected the
                // list holds the first two.
                Vector topMovieChannels = new Vector<>();
                if (displayedChannels.indexOf(selectedChannel) != FormalMoviesM3u.this.displayedChannels.size() - 1) {
                    int topIndex = FormalMoviesM3u.this.displayedChannels.indexOf(FormalMoviesM3u.this.selectedChannel);
                    while (true) {
                        int topIndex2 = topIndex + 1;
                        if (topIndex2 >= FormalMoviesM3u.this.displayedChannels.size() || topMovieChannels.size() > 5)
                            break;
                        topMovieChannels.add(FormalMoviesM3u.this.displayedChannels.get(topIndex2));
                        topIndex = topIndex2;
                    }
                } else {
                    if (FormalMoviesM3u.this.displayedChannels.size() < 5) {
                        int topIndex3 = 0;
                        while (topIndex3 < FormalMoviesM3u.this.displayedChannels.size()) {
                            topMovieChannels.add(FormalMoviesM3u.this.displayedChannels.get(topIndex3));
                            topIndex3++;
                        }
                    } else {
                        int topIndex4 = 0;
                        while (topIndex4 < 5) {
                            topMovieChannels.add(FormalMoviesM3u.this.displayedChannels.get(topIndex4));
                            topIndex4++;
                        }
                    }
                    topMovieChannels.remove(FormalMoviesM3u.this.selectedChannel);
                }
                // The movie that is played, and its extras, come from selectedPosition, while the
                // list above is built around selectedChannel; the grid's selection handler sets
                // both together.
                M3uChannelManager.setMovieChannel(FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition));
                // The stream URL joins stalkerDeviceId, movie/, the user id, the serial, the
                // stream id and the container extension, so stream id 123 with extension mkv ends
                // in /123.mkv. The download button builds the same URL.
                String fullUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition).getStreamId() + "." + FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition).getContainer_extension();
                Intent intent = new Intent(FormalMoviesM3u.this, ExoNewMoviesPlayer.class);
                intent.putExtra("selectedMovie", FormalMoviesM3u.this.selectedMovie);
                intent.putExtra("selectedMovieChannel", FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition));
                intent.putExtra("url", fullUrl);
                intent.putExtra("isTv", "yes");
                // Reads selectedMovie's info and currentCategory's name, so both must be set
                // before the play button is used; a null in either throws out of the click
                // handler.
                intent.putExtra("mYear", FormalMoviesM3u.this.selectedMovie.getInfo().getReleasedate());
                intent.putExtra("logo", FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition).getStreamIcon());
                intent.putExtra("orgName", FormalMoviesM3u.this.displayedChannels.get(FormalMoviesM3u.this.selectedPosition).getName());
                intent.putExtra("description", FormalMoviesM3u.this.selectedMovie.getInfo().getPlot());
                intent.putExtra("selectedCategory", FormalMoviesM3u.this.currentCategory.getCatName());
                // Vector is Serializable, which is what lets the list travel as an intent extra.
                intent.putExtra("topMovies", topMovieChannels);
                FormalMoviesM3u.this.startActivity(intent);
            }
        });

        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavourite(FormalMoviesM3u.this, selectedPosition);
            }
        });

        favouriteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back on the favourite button closes the detail panel, shows the grid again and
                // removes detailsFragment. The key is not consumed, but by the time onKeyDown sees
                // it the panel is already gone, so onKeyDown's own close is skipped.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getAction() == KeyEvent.ACTION_DOWN && detailLayout.getVisibility() == View.VISIBLE) {
                    moviesLayout.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    channelGrid.requestFocus();
                    FragmentManager fragmentManager = FormalMoviesM3u.this.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                    fragmentTransaction.remove(FormalMoviesM3u.this.detailsFragment);
                    fragmentTransaction.commit();
                }
                return false;
            }
        });

        downloadButton.setOnKeyListener(new FormalMoviesM3uDpadKeyListener());

        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Watch later does nothing for adult categories or for movies whose category id is
                // unknown. Otherwise the stream id is parsed as an int to check membership, the
                // entry is added or removed, and the button label and the grid badges are
                // refreshed.
                int streamPosition = selectedPosition;
                MovieCategory category = MovieCategory.lookupCategoryByNumber(displayedChannels.get(streamPosition).getCategoryId());
                if (category != null && !ErrorLogger.nameContains(category, "adult") && !ErrorLogger.nameContains(category, "adults")) {
                    if (FormalMoviesM3u.this.watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(FormalMoviesM3u.this.selectedChannel.getStreamId()))) {
                        FormalMoviesM3u.this.watchLaterStore.removeMovie(FormalMoviesM3u.this.selectedChannel, PortalUtils.portalUserId);
                        watchLaterButton.setText(FormalMoviesM3u.this.getString(R.string.watch_later));
                    } else {
                        FormalMoviesM3u.this.watchLaterStore.addMovie(FormalMoviesM3u.this.selectedChannel, PortalUtils.portalUserId);
                        watchLaterButton.setText(FormalMoviesM3u.this.getString(R.string.scheduled));
                    }
                    movieAdapter.notifyDataSetChanged();
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fileUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + FormalMoviesM3u.this.selectedChannel.getStreamId() + "." + FormalMoviesM3u.this.selectedChannel.getContainer_extension();
                final String fileName = FormalMoviesM3u.this.selectedChannel.getName();

                try {
                    boolean isExternalStoragePresent = false;
                    // getExternalFilesDirs lists the primary storage first and any further volumes
                    // after it. A download needs a second, non-null entry, whose path and free
                    // space are kept in downloadPath and freeSpace; with only the built-in
                    // storage, a toast asks for an external device.
                    File[] fileArr = ContextCompat.getExternalFilesDirs(FormalMoviesM3u.this, null);
                    if (fileArr.length > 1 && fileArr[0] != null) {
                        File file2 = fileArr[1];
                        if (file2 != null) {
                            downloadPath = file2.getAbsolutePath();
                            freeSpace = fileArr[1].getFreeSpace();
                            Log.e("path_is", downloadPath);
                            isExternalStoragePresent = true;
                        }
                    }

                    if (isExternalStoragePresent) {
                        // The file name is the movie name followed by the URL's last segment, so a
                        // movie named Moon with stream 123.mkv is saved as Moon123.mkv.
                        final String str = fileName + Uri.parse(fileUrl).getLastPathSegment();

                        final Dialog simpleDialog = new Dialog(FormalMoviesM3u.this, android.R.style.Theme_Dialog);
                        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        simpleDialog.setContentView(R.layout.download_dialog);
                        try {
                            simpleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        okButton = (Button) simpleDialog.findViewById(R.id.ok_button);
                        cancelButton = (Button) simpleDialog.findViewById(R.id.cancel_button);
                        downloadingHeadText = (TextView) simpleDialog.findViewById(R.id.downloading_head_tv);
                        downloadProgress = (ProgressBar) simpleDialog.findViewById(R.id.progressBarOnes);
                        simpleDialog.setCancelable(true);
                        simpleDialog.show();
                        simpleDialog.setOnDismissListener(new NoOpDismissListener());

                        // DownloadManager is initialised before its status for downloadId is read.
                        DownloadManager.initialize();

                        okButton.setOnClickListener(new DownloadClickListener3(FormalMoviesM3u.this, fileUrl, str));

                        // status 2: running, status 3: paused
                        if (2 == DownloadManager.getStatus(downloadId)) {
                            // A running download is paused, a paused one is resumed, and anything
                            // else starts a new task. Only the new-task branch wires the cancel
                            // button and replaces downloadId with the id that start returns.
                            DownloadManager.pause(downloadId);
                        } else {
                            okButton.setEnabled(false);
                            downloadProgress.setIndeterminate(true);
                            if (3 == DownloadManager.getStatus(downloadId)) {
                                DownloadManager.resume(downloadId);
                            } else {
                                DownloadRequest request = new DownloadRequest(fileUrl, downloadPath, str);
                                DownloadTask task = new DownloadTask(request);

                                // MovieDownloadCallback2 serves as both the start and the progress
                                // listener; the completion callback passed to start also receives
                                // the file name.
                                task.startListener = new MovieDownloadCallback2(FormalMoviesM3u.this);
                                task.pauseListener = new M3uResumeCallback(FormalMoviesM3u.this);
                                task.cancelListener = new FormalMoviesExitListener(FormalMoviesM3u.this);
                                task.progressListener = new MovieDownloadCallback2(FormalMoviesM3u.this);

                                downloadId = task.start(new MovieDownloadCallback(FormalMoviesM3u.this, str));
                                cancelButton.setOnClickListener(new MovieDialogClickListener2(FormalMoviesM3u.this, simpleDialog));
                            }
                        }
                    } else {
                        Toast.makeText(FormalMoviesM3u.this, "Please attach an external storage device for download. ", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });

        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // On the category list, back opens the exit dialog and left opens the side menu
                // and checks whether the device is blocked. Right moves focus to the first grid
                // cell, scrolls the container right and shifts the spinner to 600 dp, for example
                // 1200 px at density 2.0.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.showExitDialog(FormalMoviesM3u.this);
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                        PortalUtils.showMenu(FormalMoviesM3u.this);
                        FormalMoviesM3u.this.checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        searchEdit.setEnabled(false);
                        channelGrid.setSelection(0);
                        channelGrid.requestFocus();
                        horizontalScroll.setSmoothScrollingEnabled(true);
                        horizontalScroll.arrowScroll(View.FOCUS_RIGHT);
                        final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                        relativeLayoutParams.leftMargin = (int) (600 * displayMetrics.density);
                        loadingProgress.setLayoutParams(relativeLayoutParams);
                        loadingText.setPadding((int) (600 * displayMetrics.density), 0, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
                    relativeLayoutParams.leftMargin = (int) (300 * displayMetrics.density);
                    loadingProgress.setLayoutParams(relativeLayoutParams);
                    loadingText.setPadding((int) (300 * displayMetrics.density), 0, 0, 0);
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Channel up and down jump to the first and last category. No key is
                        // consumed by this listener, so all of them also reach onKeyDown.
                        categoryList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        final int catCount = FormalMoviesM3u.this.categoryNames.size();
                        categoryList.setSelection(catCount - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // A click that arrives within 700 ms after a long press is dropped; the long-press
                // handler sets this flag and later clears it.
                if (FormalMoviesM3u.this.longPressed) {
                    return;
                }
                // Newly Added and All mix movies from every category, so each click checks the
                // movie's own category and asks for the PIN before an adult movie is opened. The
                // dialog is built like the category PIN dialog, but currentCategory is first set
                // to the movie's category, and completion goes to AdultPinCompleteListener with no
                // category argument.
                if (FormalMoviesM3u.this.selectedCategoryIndex == 4 || FormalMoviesM3u.this.selectedCategoryIndex == 0) {
                    MovieCategory lookupCategoryByNumber = MovieCategory.lookupCategoryByNumber(FormalMoviesM3u.this.displayedChannels.get(i).getCategoryId());
                    if (lookupCategoryByNumber != null && ErrorLogger.nameContains(lookupCategoryByNumber, "adult") || ErrorLogger.nameContains(lookupCategoryByNumber, "adults")) {
                        stopTrailer(FormalMoviesM3u.this);
                        FormalMoviesM3u.this.currentCategory = lookupCategoryByNumber;
                        try {
                            final Dialog simpleDialog = new Dialog(FormalMoviesM3u.this);
                            View keyboardView = FormalMoviesM3u.this.getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                            final SquarePinField pinLayout = (SquarePinField) keyboardView.findViewById(R.id.squareField);
                            simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            simpleDialog.setContentView(keyboardView);
                            simpleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            pinLayout.setShowSoftInputOnFocus(false);
                            final NumericKeyboardDialog dialog2 = new NumericKeyboardDialog(FormalMoviesM3u.this);
                            dialog2.listener = new PinFieldListener(pinLayout);
                            pinLayout.setOnClickListener(new ShowDialogClickListener18(dialog2));
                            try {
                                simpleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pinLayout.setOnTextCompleteListener(new AdultPinCompleteListener(FormalMoviesM3u.this, pinLayout, dialog2, simpleDialog));
                            simpleDialog.show();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                }
                // While streamRequested is set, the click does nothing. Otherwise the trailer
                // stops and detailsFragment, if present, replaces the details container. The
                // favourite and watch-later labels are chosen from the stores by parsed stream id,
                // and the detail panel replaces the grid with focus on play.
                if (!FormalMoviesM3u.this.streamRequested) {
                    stopTrailer(FormalMoviesM3u.this);
                    if (FormalMoviesM3u.this.detailsFragment != null) {
                        FragmentManager manager = FormalMoviesM3u.this.getSupportFragmentManager();
                        FragmentTransaction transaction = ViewHelpers.createTransaction(manager, manager);
                        transaction.replace(R.id.fragment_container_details, FormalMoviesM3u.this.detailsFragment);
                        transaction.commit();
                    }
                    if (FormalMoviesM3u.this.favouriteStore.isFavourite(Integer.parseInt(FormalMoviesM3u.this.displayedChannels.get(i).getStreamId()), PortalUtils.portalUserId)) {
                        FormalMoviesM3u.favouriteButton.setText(FormalMoviesM3u.this.getString(R.string.remove_fav));
                    } else {
                        FormalMoviesM3u.favouriteButton.setText(FormalMoviesM3u.this.getString(R.string.add_to_my_collection));
                    }
                    if (FormalMoviesM3u.this.watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(FormalMoviesM3u.this.displayedChannels.get(i).getStreamId()))) {
                        watchLaterButton.setText(FormalMoviesM3u.this.getString(R.string.scheduled));
                    } else {
                        watchLaterButton.setText(FormalMoviesM3u.this.getString(R.string.watch_later));
                    }
                    FormalMoviesM3u.playButton.setVisibility(View.VISIBLE);
                    watchLaterButton.setVisibility(View.VISIBLE);
                    FormalMoviesM3u.favouriteButton.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.VISIBLE);
                    moviesLayout.setVisibility(View.GONE);
                    searchEdit.setVisibility(View.GONE);
                    FormalMoviesM3u.playButton.requestFocus();
                }
            }
        });

        channelGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Selecting a cell makes it the current movie: selectedChannel and
                    // selectedPosition are set together, the trailer stops and the details are
                    // cleared. The name, background, watch progress and counter are then redrawn
                    // before the details debounce restarts.
                    FormalMoviesM3u.this.selectedChannel = FormalMoviesM3u.this.displayedChannels.get(position);
                    searchEdit.setEnabled(true);
                    searchEdit.setVisibility(View.VISIBLE);
                    FormalMoviesM3u.this.selectedPosition = position;
                    stopTrailer(FormalMoviesM3u.this);
                    clearDetails(FormalMoviesM3u.this);
                    if (selectedChannel != null) {
                        movieNameText.setVisibility(View.VISIBLE);
                        if (selectedChannel.getStreamIcon() != null) {
                            if (selectedChannel.getStreamIcon().isEmpty()) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(FormalMoviesM3u.this, R.color.colorSettingBackground));
                            } else {
                                // Glide loads the poster at only 3 by 5 pixels and centre-crops
                                // it, so stretched over the header it leaves just a soft colour
                                // wash. An empty icon, or a load that starts or fails, uses the
                                // settings background colour; a null icon keeps the black set when
                                // the category changed.
                                RequestBuilder backgroundRequest = (RequestBuilder) ((RequestBuilder) Glide.with(FormalMoviesM3u.this)
                                        .load(selectedChannel.getStreamIcon()).override(3, 5)).centerCrop();
                                backgroundRequest.into(new CustomTarget<Drawable>() {

                                    @Override
                                    public void onLoadCleared(Drawable drawable) {
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable drawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(FormalMoviesM3u.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable drawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(FormalMoviesM3u.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Drawable drawable = (Drawable) resource;
                                        topLayout.setBackground(drawable);
                                    }
                                });
                            }
                        }

                        movieNameText.setText(selectedChannel.getName());
                    }
                    updateWatchProgress();
                    // One-based counter for the focused cell: position 4 of 30 gives ( 5/30 ).
                    channelsCountText.setText("( " + String.valueOf(position + 1) + "/" + displayedChannels.size() + " )");

                    // Restarts the details debounce, with the first check after 300 ms. If the
                    // content sample image is already visible, a check loop is running and only
                    // its start time moves.
                    if (contentSampleImage.getVisibility() == View.VISIBLE) {
                        contentShownAt = SystemClock.uptimeMillis();
                    } else {
                        contentLoaded = false;
                        new Handler().postDelayed(channelTask, 300);
                        contentShownAt = SystemClock.uptimeMillis();
                        contentSampleImage.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        channelGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
                // longPressed stays true for 700 ms so that onItemClick ignores a click delivered
                // after this long press.
                FormalMoviesM3u.this.longPressed = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        FormalMoviesM3u.this.longPressed = false;
                    }
                }, 700L);
                // In Favorite, History and Watch Later, a long press removes a movie from that
                // store and reloads the grid from it; Watch Later removes selectedChannel, and the
                // other two remove the long-pressed item. In other categories it opens a menu with
                // external player, favourite, share and watch-later buttons whose labels show the
                // current state.
                if (FormalMoviesM3u.this.selectedCategoryIndex == 1) {
                    FormalMoviesM3u.this.favouriteStore.removeMovie(FormalMoviesM3u.this.displayedChannels.get(i), PortalUtils.portalUserId);
                    FormalMoviesM3u.this.displayedChannels.clear();
                    FormalMoviesM3u.this.displayedChannels.addAll(FormalMoviesM3u.this.favouriteStore.getChannels(PortalUtils.portalUserId));
                    FormalMoviesM3u.this.movieAdapter.notifyDataSetChanged();
                    Toast.makeText(FormalMoviesM3u.this, "Movie Removed from Favorites", Toast.LENGTH_SHORT).show();
                } else if (FormalMoviesM3u.this.selectedCategoryIndex == 2) {
                    FormalMoviesM3u.this.historyStore.removeMovie(FormalMoviesM3u.this.displayedChannels.get(i), PortalUtils.portalUserId);
                    FormalMoviesM3u.this.displayedChannels.clear();
                    FormalMoviesM3u.this.displayedChannels.addAll(FormalMoviesM3u.this.historyStore.getChannels(PortalUtils.portalUserId));
                    Toast.makeText(FormalMoviesM3u.this, "Movie Removed From History", Toast.LENGTH_SHORT).show();
                    FormalMoviesM3u.this.movieAdapter.notifyDataSetChanged();
                } else if (FormalMoviesM3u.this.selectedCategoryIndex == 3) {
                    FormalMoviesM3u.this.watchLaterStore.removeMovie(FormalMoviesM3u.this.selectedChannel, PortalUtils.portalUserId);
                    FormalMoviesM3u.this.displayedChannels.clear();
                    FormalMoviesM3u.this.displayedChannels.addAll(FormalMoviesM3u.this.watchLaterStore.getChannels(PortalUtils.portalUserId));
                    FormalMoviesM3u.this.movieAdapter.notifyDataSetChanged();
                    Toast.makeText(FormalMoviesM3u.this, "Movie Removed From Watch Later", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        MovieCategory category = MovieCategory.lookupCategoryByNumber(FormalMoviesM3u.this.displayedChannels.get(i).getCategoryId());
                        final Dialog simpleDialog = new Dialog(FormalMoviesM3u.this);
                        View dialog2 = LayoutInflater.from(FormalMoviesM3u.this).inflate(R.layout.long_press_dialog, null);
                        ((Button) dialog2.findViewById(R.id.external_player_btn)).setOnClickListener(new OpenWithPlayerClickListener(FormalMoviesM3u.this, simpleDialog));
                        final Button favButton = (Button) dialog2.findViewById(R.id.favourite_btn);
                        if (FormalMoviesM3u.this.favouriteStore.isFavourite(Integer.parseInt(FormalMoviesM3u.this.displayedChannels.get(i).getStreamId()), PortalUtils.portalUserId)) {
                            favButton.setText("Favorited");
                        } else {
                            favButton.setText("Favorite");
                        }
                        Button shareButton = (Button) dialog2.findViewById(R.id.share_btn);
                        Button watchButton = (Button) dialog2.findViewById(R.id.watch_later_btn);
                        if (FormalMoviesM3u.this.watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(FormalMoviesM3u.this.displayedChannels.get(i).getStreamId()))) {
                            watchButton.setText("Scheduled");
                        } else {
                            watchButton.setText("Watch Later");
                        }
                        simpleDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        simpleDialog.setContentView(dialog2);
                        final FormalMoviesM3u movieChannelVodActivity = FormalMoviesM3u.this;
                        try {
                            simpleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        watchButton.setOnClickListener(new FormalMoviesWatchLaterClickListener(movieChannelVodActivity, category, simpleDialog));

                        favButton.setOnClickListener(new MovieDialogClickListener(FormalMoviesM3u.this, simpleDialog, i));
                        shareButton.setOnClickListener(new MacAddressDialogClickListener3(FormalMoviesM3u.this, simpleDialog));
                        simpleDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        simpleDialog.show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Returning true consumes the long press.
                return true;
            }

        });

        categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a category starts CategoryDeleteTask, which deletes it only when
                // the selected name is a custom category.
                new CategoryDeleteTask().execute();
                return false;
            }
        });
        this.trailerPlayer = findViewById(R.id.youtube_player_view);
        this.trailerLayout = findViewById(R.id.trailer_layot);
        this.infoLayout = findViewById(R.id.info_layout);
        durationIcon = findViewById(R.id.duration_icon);
        genresIcon = findViewById(R.id.genres_icon);
        YouTubeLifecycleHelper.attach(this.trailerPlayer);
        // The player reference is stored only once the player reports ready. Until then
        // youTubePlayer is null, and both trailerStartTask and stopTrailer do nothing.
        this.trailerPlayer.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public final void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                AppHelpers.checkValueEquals(state, "PLAYING", "PAUSED", "ENDED");
            }

            @Override
            public final void onReady(YouTubePlayer youTubePlayer) {
                FormalMoviesM3u.this.youTubePlayer = youTubePlayer;
            }
        });
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        // Categories are requested only when the active network reports connected; otherwise a
        // toast is shown and no request is sent.
        boolean isconnected = networkInfo != null && networkInfo.isConnected();

        if (isconnected) {
            Call callVod = PortalUtils.getApiClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getVodCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);

            // The shared movieCategories list is emptied before the request, so categories from an
            // earlier load do not remain while the new response is awaited.
            M3uChannelManager.movieCategories.clear();
            callVod.enqueue(new MovieDownloadCallback2(FormalMoviesM3u.this));
        } else {
            Toast.makeText(FormalMoviesM3u.this, "Make Sure Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The home-key watcher and the network receiver registered here are released in onDestroy.
        // The receiver listens for Wi-Fi state and connectivity changes and drives the network
        // dialog.
        mHomeWatcher = new HomeKeyMonitor(this);
        mHomeWatcher.setListener(new FormalMoviesExitListener(this));
        mHomeWatcher.register();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(networkReceiver, filter);

        // Up from the grid goes to the search box, and right from the category list goes to the
        // grid.
        channelGrid.setNextFocusUpId(R.id.searchedit);
        categoryList.setNextFocusRightId(R.id.chan_list);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the search box stops the trailer, clears the hint and calls
                // requestRemoteInput. Leaving it restores the hint when the box is empty and
                // removes everything posted on searchHandler.
                if (hasFocus) {
                    stopTrailer(FormalMoviesM3u.this);
                    searchEdit.setHint("");
                    requestRemoteInput(FormalMoviesM3u.this);
                } else {
                    if (ViewHelpers.isTextEmpty(searchEdit)) {
                        searchEdit.setHint(getString(R.string.search));
                    }
                    searchHandler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // The three style keys save the chosen movies style and replace this activity with the
        // matching one.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_classic));
            intent = new Intent(this, ClassicMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_normal));
            intent = new Intent(this, NormalMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMoviesStyle(this, getString(R.string.tv_style_premium));
            intent = new Intent(this, PremiumMoviesM3u.class);
            startActivity(intent);
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.handleF4Key(this);
        } else {
            // Back with the detail panel open closes it after 10 ms and returns focus to the grid.
            // A back key-down always returns false here without calling super, so this method
            // never finishes the activity on back.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            moviesLayout.setVisibility(View.VISIBLE);
                            searchEdit.setVisibility(View.VISIBLE);
                            detailLayout.setVisibility(View.GONE);
                            channelGrid.requestFocus();
                            if (detailsFragment != null) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = ViewHelpers.createTransaction(fragmentManager, fragmentManager);
                                fragmentTransaction.remove(detailsFragment);
                                fragmentTransaction.commit();
                            }
                        }
                    }, 10L);
                }
                return false;
            }
            // Menu opens the side menu and checks blockage. Up from the first grid row, positions
            // 0 to 6, moves focus to the search box and is consumed.
            if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKey && event.getAction() == KeyEvent.ACTION_DOWN)) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
                PortalUtils.showMenu(this);
                checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                PortalUtils.handleZoomKey(this);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && moviesLayout.getVisibility() == View.VISIBLE
                    && channelGrid.getSelectedItemPosition() < 7) {
                searchEdit.setEnabled(true);
                searchEdit.requestFocus();
                return true;
            }
        }
        // Two custom key codes and the settings key open the settings activity and finish this
        // one; the second custom code also passes the edit groups item as the portal extra.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(this, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settingsIntent = new Intent(this, SettingXIIActivity.class);
            settingsIntent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(settingsIntent);
            finish();
        }
        // F5 opens live TV and F7 opens series, choosing the activity from the portal type and the
        // saved style, with a default when the style matches none of the named ones; F8 opens one
        // of two radio players. Each of these finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent liveIntent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getLiveTvStyle(this);
                liveIntent = style.equals(getString(R.string.tv_style_classic))
                        ? new Intent(this, ClassicLiveTvStalker.class)
                        : style.equals(getString(R.string.tv_style_normal))
                        ? new Intent(this, NormalLiveTvStalker.class)
                        : style.equals(getString(R.string.tv_style_formal))
                        ? new Intent(this, FormalLiveTvStalkerActivity.class)
                        : new Intent(this, ModernLiveTvStalkerActivity.class);
                startActivity(liveIntent);
            } else {
                String style = SettingsStore.getLiveTvStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    liveIntent = style.equals(getString(R.string.tv_style_normal))
                            ? new Intent(this, NormalLiveTvActivity.class)
                            : style.equals(getString(R.string.tv_style_formal))
                            ? new Intent(this, FormalLiveTvActivity.class)
                            : new Intent(this, ModernLiveTvActivity.class);
                    startActivity(liveIntent);
                }
            }
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent seriesIntent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getSeriesStyle(this);
                seriesIntent = style.equals(getString(R.string.tv_style_normal))
                        ? new Intent(this, NormalSeriesStalker.class)
                        : style.equals(getString(R.string.tv_style_classic))
                        ? new Intent(this, ClassicSeriesStalker.class)
                        : style.equals(getString(R.string.tv_style_formal))
                        ? new Intent(this, FormalSeriesStalker.class) : new Intent(this, PremiumSeriesStalker.class);
            } else {
                String style = SettingsStore.getSeriesStyle(this);
                seriesIntent = style.equals(getString(R.string.tv_style_classic))
                        ? new Intent(this, ClassicSeriesM3u.class)
                        : style.equals(getString(R.string.tv_style_normal))
                        ? new Intent(this, NormalSeriesM3u.class)
                        : style.equals(getString(R.string.tv_style_formal))
                        ? new Intent(this, FormalSeriesM3u.class) : new Intent(this, PremiumSeriesM3u.class);
            }
            startActivity(seriesIntent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(SettingsStore.getRadioStyle(this).equalsIgnoreCase(getString(R.string.radio_style_normal))
                    ? new Intent(this, NormalRadioPlayerActivity.class) : new Intent(this, RadioPlayerActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus()) {
            // The bookmark key selects History, index 2 of the category list.
            categoryList.setSelection(2);
        }
        // Keys not consumed above, including those that just started another activity, go on to
        // the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static ArrayList getCustomCategoryChannels(FormalMoviesM3u activity) {
        // Looks up the custom VOD category named by the current selection for this portal type and
        // user, takes the id of the first match, and returns that category's channels; get(0)
        // throws when no category matches.
        return activity.customCategoryManager.getChannels(PortalUtils.portalUserId,
                String.valueOf(((CustomCategories) activity.customCategoryStore.getCategories(activity.categoryNames.get(activity.selectedCategoryIndex), "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0))
                        .getId()), PortalUtils.portalType);
    }

    public static void fetchMovieInfo(final FormalMoviesM3u activity, MovieChannels channel) {
        // streamRequested is set before the request. The stream id must parse as an int, otherwise
        // NumberFormatException is thrown before anything is sent.
        activity.streamRequested = true;
        PortalUtils.getApiClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, Integer.parseInt(channel.getStreamId()))
                .enqueue(new MovieInfoCallback(activity, channel));
    }

    public static void clearDetails(FormalMoviesM3u movieChannelVodActivity) {
        // Blanks every detail field and image. INVISIBLE rather than GONE keeps the fields' space,
        // so the layout does not jump while the next details load.
        movieChannelVodActivity.movieNameText.setText("");
        movieChannelVodActivity.tagLineText.setText("");
        movieChannelVodActivity.descriptionText.setText("");
        movieChannelVodActivity.imageRatingText.setText("");
        movieChannelVodActivity.genresText.setText("");
        movieChannelVodActivity.durationText.setText("");
        movieChannelVodActivity.yearText.setText("");
        movieChannelVodActivity.titleLogo.setImageDrawable(null);
        movieChannelVodActivity.backdropImage.setImageDrawable(null);
        movieChannelVodActivity.tagLineText.setVisibility(View.INVISIBLE);
        movieChannelVodActivity.descriptionText.setVisibility(View.INVISIBLE);
        movieChannelVodActivity.imageRatingText.setVisibility(View.INVISIBLE);
        movieChannelVodActivity.tmdbIcon.setVisibility(View.INVISIBLE);
        movieChannelVodActivity.ratingLayout.setVisibility(View.INVISIBLE);
        movieChannelVodActivity.titleLogo.setVisibility(View.INVISIBLE);
    }

    public static void toggleFavourite(final FormalMoviesM3u activity, int position) {
        try {
            // Does nothing for adult categories or for movies whose category id is unknown. In a
            // custom category, the same action removes the selected channel from it, with a toast
            // saying whether a row was deleted. Elsewhere it toggles the movie at position in
            // favourites by parsed stream id and relabels the button.
            MovieCategory category = MovieCategory.lookupCategoryByNumber(activity.displayedChannels.get(position).getCategoryId());
            if (category != null) {
                if (!(category.getCatName().toLowerCase().contains("adult")) && (!category.getCatName().toLowerCase().contains("adults"))) {
                    try {
                        if (activity.customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.categoryNames.get(activity.selectedCategoryIndex))) {
                            String streamId = activity.selectedChannel.getStreamId();
                            String toastMessage;
                            if (activity.customCategoryManager.deleteChannel(streamId).intValue() > 0) {
                                activity.displayedChannels.remove(activity.selectedChannel);
                                toastMessage = "Channel Deleted....";
                            } else {
                                toastMessage = "Channel Not Deleted....";
                            }
                            Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT).show();
                            activity.movieAdapter.notifyDataSetChanged();
                            activity.channelGrid.invalidate();
                        } else {
                            boolean favourited = activity.favouriteStore.isFavourite(Integer.parseInt(activity.displayedChannels.get(position).getStreamId()), PortalUtils.portalUserId);
                            if (!favourited) {
                                activity.favouriteStore.addMovie(activity.displayedChannels.get(position), PortalUtils.portalUserId);
                                Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                                favouriteButton.setText(activity.getString(R.string.remove_fav));
                            } else {
                                activity.favouriteStore.removeMovie(activity.displayedChannels.get(position), PortalUtils.portalUserId);
                                Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                                favouriteButton.setText(activity.getString(R.string.add_to_my_collection));
                                // In Favorite, removing a favourite also drops the movie from
                                // the grid at that position.
                                if (activity.selectedCategoryIndex == 1) {
                                    activity.displayedChannels.remove(position);
                                }
                            }
                            activity.movieAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadCategory(final MovieCategory movieCategory) {
        // The first call hides the loading overlay and removes the timeout task; every call then
        // requests the streams of movieCategory and keeps the call in categoryCall so categoryTask
        // can cancel it.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            try {
                loadingHandler.removeCallbacks(loadingTimeoutTask);
                Log.d("cancelLoading", "cancelLoading: ");
                loadingLayout.setVisibility(View.GONE);
                PortalUtils.stopLoadingAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            arrowUp.setVisibility(View.VISIBLE);
            topStrip.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }

        Call<String> callVod = PortalUtils.getApiClient(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_vod_streams", movieCategory.getCatId());
        categoryCall = callVod;
        callVod.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // If the user has moved to another portal category since this request, the
                    // current one is requested instead and this response is dropped. For example,
                    // a response for category 10 arriving after category 12 became current starts
                    // a request for 12.
                    if (!movieCategory.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        loadCategory(currentCategory);
                        return;
                    }
                    // Newly Added, favourites, history, watch later and All are filled locally,
                    // so a portal response that arrives while one of them is shown must not
                    // overwrite the grid.
                    if (selectedCategoryIndex == 0 || selectedCategoryIndex == 1 || selectedCategoryIndex == 2 ||
                            selectedCategoryIndex == 3 || selectedCategoryIndex == 4) {
                        return;
                    }
                    displayedChannels.clear();
                    searchableMovies.clear();
                    channelGrid.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    Type listType = new MovieListTypeToken().getType();
                    // The body is a JSON array that Gson parses into the movie model through
                    // MovieListTypeToken. The same movies become the search base, and the counter
                    // shows ( 1 / N ).
                    displayedChannels.addAll((Collection) gson.fromJson(response.body(), listType));
                    searchableMovies.addAll(displayedChannels);
                    channelsCountText.setText("( 1 / " + displayedChannels.size() + " )");
                    if (movieAdapter == null) {
                        movieAdapter = new MovieAdapter(FormalMoviesM3u.this, displayedChannels);
                        channelGrid.setAdapter(movieAdapter);
                    } else {
                        movieAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Failures, including calls cancelled by categoryTask, are only logged, and the
                // grid keeps what it last held.
                String message = t.getMessage();
                Log.e("error", message);
            }
        });
    }

    public static void fetchMovieDetails(FormalMoviesM3u activity, String query, String apiKey) {
        // Searches the service at PortalUtils.tmdbBaseUrl for the query; MovieDetailsCallback
        // receives the key and query along with this activity.
        PortalUtils.getApiClient(PortalUtils.tmdbBaseUrl).create(ApiService.class)
                .searchMovie("movie", apiKey, query)
                .enqueue(new MovieDetailsCallback(activity, apiKey, query));
    }

    public static void setRatingProgress(FormalMoviesM3u activity, ProgressBar ratingBar, int progress) {
        if (ratingBar != null) {
            try {
                // The tint follows the value: 1 to 20 is red, 21 to 50 orange, 51 to 80 yellow and
                // above 80 green, so 65 is yellow. Zero or less leaves the tint unchanged but
                // still sets the progress.
                if (progress > 0) {
                    ColorStateList tint;
                    if (progress <= 20) {
                        tint = ColorStateList.valueOf(Color.RED);
                    } else if (progress <= 50) {
                        tint = ColorStateList.valueOf(Color.parseColor("#FFA500"));
                    } else if (progress <= 80) {
                        tint = ColorStateList.valueOf(Color.YELLOW);
                    } else {
                        tint = ColorStateList.valueOf(Color.GREEN);
                    }
                    ratingBar.setProgressTintList(tint);
                }
                ratingBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Rebuilds the category list from the stored order, the portal categories and the hidden entries
    public static void loadCategories(FormalMoviesM3u activity) {
        // With no saved order for the user, every portal category name is saved and listed in
        // portal order. Otherwise, saved names no longer on the portal are dropped unless the
        // movieptable entries hold the user id followed by that name, in which case they are kept
        // and noted in hiddenCategoryNames. New portal names are then appended, non-adult ones
        // first and adult ones at the end. In both cases the five fixed entries are inserted at
        // the front.
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(activity);
            activity.movieCategoryStore = new MovieCategoryDb(activity);
            Vector<String> savedCategories = activity.movieCategoryStore.getCategories(PortalUtils.portalUserId);
            if (savedCategories.isEmpty()) {
                activity.categoryNames.clear();
                activity.movieCategoryStore.clearCategories(PortalUtils.portalUserId);
                for (String name : M3uChannelManager.getMovieCategoriesString(activity)) {
                    activity.movieCategoryStore.addCategory(name, PortalUtils.portalUserId);
                    activity.categoryNames.add(name);
                }
            } else {
                activity.adultCategoryNames.clear();
                activity.categoryNames.clear();
                activity.hiddenCategoryNames.clear();
                for (String name : savedCategories) {
                    if (!M3uChannelManager.getMovieCategoriesString(activity).contains(name)) {
                        if (!categoryDatabase.getEntries("movieptable").contains(PortalUtils.portalUserId + name)) {
                            activity.movieCategoryStore.removeCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        activity.hiddenCategoryNames.add(name);
                    }
                }
                // The pruned order is read back and written again in the same order, which
                // rewrites the stored list without the removed names.
                savedCategories.clear();
                savedCategories.addAll(activity.movieCategoryStore.getCategories(PortalUtils.portalUserId));
                activity.movieCategoryStore.clearCategories(PortalUtils.portalUserId);
                for (String name : savedCategories) {
                    activity.movieCategoryStore.addCategory(name, PortalUtils.portalUserId);
                }
                for (String name : M3uChannelManager.getMovieCategoriesString(activity)) {
                    if (!savedCategories.contains(name)) {
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                            activity.movieCategoryStore.addCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        activity.adultCategoryNames.add(name);
                    }
                }
                for (String name : activity.adultCategoryNames) {
                    activity.movieCategoryStore.addCategory(name, PortalUtils.portalUserId);
                }
                activity.categoryNames.addAll(activity.movieCategoryStore.getCategories(PortalUtils.portalUserId));
                // Names recorded in movieptable are left out of the shown list by stripping the
                // user id from each entry: for user u1, entry u1Drama removes Drama. replaceAll
                // treats the user id as a regular expression.
                for (String entry : categoryDatabase.getEntries("movieptable")) {
                    activity.categoryNames.remove(entry.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // These five inserts shift every portal and custom name up by five, which is why
            // indices 0 to 4 stand for these lists throughout the activity.
            activity.categoryNames.add(0, "Newly Added");
            activity.categoryNames.add(1, "Favorite");
            activity.categoryNames.add(2, "History");
            activity.categoryNames.add(3, "Watch Later");
            activity.categoryNames.add(4, "All");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDateLabel(FormalMoviesM3u activity, String publishDate) {
        // publishDate is expected in d/M/yyyy, the format used for today and for the fallback
        // parse. A day difference of 0 maps to Today, 1 to Yesterday, 2 to 7 to Last Week, and 8
        // to 30 to Last Month; any other count, including a negative one, gives the month name and
        // year. An empty input gives an empty label, a fallback parse failure gives month, and
        // other exceptions keep the label as it was.
        String label = "";
        try {
            if (!publishDate.isEmpty()) {
                Calendar instance = Calendar.getInstance();
                DateFormat format = new SimpleDateFormat("d/M/yyyy");
                String today = format.format(instance.getTime());
                long daysBetweenDates = activity.utils.getDaysBetweenDates(publishDate, today);
                if (daysBetweenDates == 0L) {
                    label = "Today";
                } else if (daysBetweenDates == 1L) {
                    label = "Yesterday";
                } else if (daysBetweenDates >= 2L && daysBetweenDates <= 7L) {
                    label = "Last Week";
                } else if (daysBetweenDates <= 30L && daysBetweenDates > 7L) {
                    label = "Last Month";
                } else {
                    try {
                        DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
                        Date date = format.parse(publishDate);
                        Calendar publishCalendar = Calendar.getInstance();
                        publishCalendar.setTime(date);
                        label = monthFormat.format(publishCalendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        label = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    public static void requestRemoteInput(FormalMoviesM3u activity) {
        // Asks the API at PortalUtils.apiBaseUrl for remote input tied to landingUrl, the same
        // address the QR code encodes; FormalMoviesSearchCallback handles the answer.
        PortalUtils.getApiClient(PortalUtils.apiBaseUrl).create(ApiService.class)
                .getRemoteInput(PortalUtils.landingUrl)
                .enqueue(new FormalMoviesSearchCallback(activity));
    }

    public static void stopTrailer(FormalMoviesM3u activity) {
        // Acts only when the player is ready: it pauses the player, hides the trailer views, shows
        // the info panel and removes a pending trailerStartTask. With no player, a pending start
        // task stays queued but does nothing when it runs, because it checks for the player too.
        try {
            YouTubePlayer player = activity.youTubePlayer;
            if (player != null) {
                player.pause();
                activity.trailerPlayer.setVisibility(View.GONE);
                activity.trailerLayout.setVisibility(View.GONE);
                activity.infoLayout.setVisibility(View.VISIBLE);
                activity.trailerHandler.removeCallbacks(activity.trailerStartTask);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public final void checkBlockage() {
        // Sends the device id to the service at PortalUtils.blockCheckUrl. A status of 404 in the
        // body shows the blocked screen and any other non-empty status is logged; a null body or a
        // failed call is only logged.
        PortalUtils.getClient(PortalUtils.blockCheckUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.getDeviceId(this))
                .enqueue(new Callback<CheckBlockageResponse>() {
                    @Override
                    public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                        try {
                            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                                if (response.body().getStatus().equals("404")) {
                                    PortalUtils.showBlockedScreen(FormalMoviesM3u.this);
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

    public final boolean isConnected(Context context) {
        // Returns true as soon as any network reports CONNECTED; a missing manager or network list
        // counts as offline.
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

    public final void updateWatchProgress() {
        try {
            // Watch progress is keyed by the user id followed by the movie name, so it is looked
            // up by name rather than stream id. Position and duration are stored as text and
            // parsed as longs. The remaining time is their difference formatted by PortalUtils,
            // and the bar shows the percent PortalUtils computes; an unparsable value is caught
            // and logged.
            if (progressStore.getKeys().contains(PortalUtils.portalUserId + selectedChannel.getName())) {
                progressLayout.setVisibility(View.VISIBLE);
                long position = Long.parseLong(progressStore.getPosition(PortalUtils.portalUserId + selectedChannel.getName()));
                long duration = Long.parseLong(progressStore.getDuration(PortalUtils.portalUserId + selectedChannel.getName()));
                int percent = PortalUtils.getProgressPercent(position, duration);
                movieProgressBar.setProgress(percent);
                Log.d("ProgressBar_left", "movie time :  " + position + " -----   total time : " + duration);
                String timeLeft = PortalUtils.formatDuration(duration - position);
                timeLeftText.setText(timeLeft + " Left");
            } else {
                progressLayout.setVisibility(View.GONE);
                movieProgressBar.setProgress(0);
                timeLeftText.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        // The locale helper is run on the incoming context before that context is attached as the
        // base.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    @Override
    public final void onKey2(String key) {
        try {
            // Keys other than delete_text are appended at the end of the text. delete_text removes
            // the character before the cursor, so abc with the cursor at 2 becomes ac, and with
            // the cursor at 0 nothing changes. Either way the cursor then moves to the end.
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

    @Override
    public final void onNext() {
        // Moves from the keyboard to the grid only when the grid has something to select; with an
        // empty grid the keyboard stays open.
        if (displayedChannels.size() > 0) {
            searchDialog.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }
    }

    @Override
    public final void onDestroy() {
        // Removes pending search and loading-timeout callbacks, and unregisters the receiver and
        // the home watcher that onCreate registered.
        searchHandler.removeCallbacksAndMessages(null);
        loadingHandler.removeCallbacks(loadingTimeoutTask);
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        mHomeWatcher.unregister();
    }

    @Override
    public final void onResume() {
        try {
            // Refreshes the badges and the watch progress when the activity returns, for example
            // from the player.
            movieAdapter.notifyDataSetChanged();
            updateWatchProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public final void onPrevious() {
    }

    @Override
    public final void onEnter() {
        // A non-empty keyword filters searchableMovies by case-insensitive substring match on
        // trimmed names, so man matches both Moon Man and Manor House. With no match, the text is
        // cleared, a toast is shown and the keyboard stays open. With matches, the text is cleared
        // and, after one second, the first cell is selected and the keyboard closes.
        searchKeyword = searchEdit.getText().toString();
        if (!searchKeyword.equalsIgnoreCase("") && !searchKeyword.isEmpty()) {
            displayedChannels.clear();
            for (int i = 0; i < searchableMovies.size(); i++) {
                if (searchableMovies.get(i).getName().trim().toLowerCase().contains(searchKeyword.trim().toLowerCase())
                        || searchableMovies.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchKeyword.trim().toLowerCase())) {
                    displayedChannels.add(searchableMovies.get(i));
                }
            }
            movieAdapter.notifyDataSetChanged();
            channelGrid.invalidate();
            if (displayedChannels.size() == 0) {
                searchEdit.setText("");
                Toast.makeText(this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                return;
            }
            searchEdit.setText("");
        } else {
            // An empty keyword restores the category. Outside All, the category named in the
            // header is requested again and the method returns with the keyboard still open; in
            // All, the grid gets allMovies back.
            if (!categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("All")) {
                MovieCategory namedCategory = M3uChannelManager.getNamedVodCategory(categoryNameText.getText().toString());
                if (namedCategory != null) {
                    loadCategory(namedCategory);
                }
                return;
            }
            displayedChannels.clear();
            displayedChannels.addAll(allMovies);
            movieAdapter.notifyDataSetChanged();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                channelGrid.setSelection(0);
                channelGrid.requestFocus();
                searchDialog.cancel();
            }
        }, 1000L);
    }

    /**
     * Deletes in the background and refreshes on the main thread. Only a selected custom VOD
     * category is deleted: its name leaves categoryNames, its channels and its record are removed,
     * and its name is dropped from the stored order.
     */
    public final class CategoryDeleteTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] params) {
            ArrayList<String> customNames = customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId);
            if (customNames.contains(categoryNames.get(selectedCategoryIndex))) {
                CustomCategories categories = (CustomCategories) customCategoryStore.getCategories(categoryNames.get(selectedCategoryIndex), "VOD", PortalUtils.portalType,
                        PortalUtils.portalUserId).get(0);
                categoryNames.remove(selectedCategoryIndex);
                customCategoryManager.deleteCategoryChannels(String.valueOf(categories.getId()));
                ErrorLogger.deleteCategory(categories, customCategoryStore);
                movieCategoryStore.removeCategory(categories.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            categoryAdapter.notifyDataSetChanged();
            // categoryTask is posted so the grid is refilled for whatever category now sits at
            // selectedCategoryIndex.
            new Handler().postDelayed(categoryTask, 100L);
            Toast.makeText(FormalMoviesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Draws displayedChannels into the grid. items is that same list, so getCount follows every
     * in-place change once notifyDataSetChanged is called.
     */
    public final class MovieAdapter extends BaseAdapter {
        public ArrayList<MovieChannels> items;
        public LayoutInflater inflater;

        public MovieAdapter(Context context, ArrayList<MovieChannels> items) {
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            // A negative position gives null rather than an exception; positions past the end
            // still throw.
            if (position < 0) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            // Reuses convertView when the grid offers one, so every field below is set on each
            // call, including hidden badges, to clear values left by the previous movie in that
            // view.
            if (convertView == null) {
                itemView = inflater.inflate(R.layout.formal_movies_list_layout, parent, false);
            } else {
                itemView = convertView;
            }
            ImageView logoView = (ImageView) itemView.findViewById(R.id.movie_logo);
            TextView labelView = (TextView) itemView.findViewById(R.id.label);
            TextView pubDateView = (TextView) itemView.findViewById(R.id.pub_date);
            TextView ratingView = (TextView) itemView.findViewById(R.id.rating);
            ImageView favIcon = (ImageView) itemView.findViewById(R.id.fav_icon);
            ImageView newIcon = (ImageView) itemView.findViewById(R.id.new_icon);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.movie_progressBar);
            TextView percentageView = (TextView) itemView.findViewById(R.id.movie_percentage);
            MovieChannels channel;
            MovieCategory category;
            MovieCategory selectedCategory;
            try {
                channel = items.get(position);
                ImageView watchLaterIcon = (ImageView) itemView.findViewById(R.id.watch_later_icon);
                // The watch-later and favourite badges are read from the stores by parsed stream
                // id each time a row is drawn. The new badge depends only on the header text being
                // Newly Added.
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(channel.getStreamId()))) {
                    watchLaterIcon.setVisibility(View.VISIBLE);
                } else {
                    watchLaterIcon.setVisibility(View.INVISIBLE);
                }
                if (categoryNameText.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else {
                    newIcon.setVisibility(View.GONE);
                }
                RecentPlaybackStore playbackStore = progressStore;
                if (playbackStore != null) {
                    String percentText;
                    // Row progress uses the same name-keyed store as updateWatchProgress; a movie
                    // without an entry shows 0.
                    if (playbackStore.getKeys().contains(PortalUtils.portalUserId + channel.getName())) {
                        int percent = PortalUtils.getProgressPercent(Long.parseLong(progressStore.getPosition(PortalUtils.portalUserId + channel.getName())),
                                Long.parseLong(progressStore.getDuration(PortalUtils.portalUserId + channel.getName())));
                        progressBar.setProgress(percent);
                        percentText = "" + percent;
                    } else {
                        progressBar.setProgress(0);
                        percentText = "0";
                    }
                    percentageView.setText(percentText);
                }
                labelView.setText(channel.getName());
                ratingView.setText(channel.getMovieRating());
                FavMoviesDatabase favourites = favouriteStore;
                if (favourites != null) {
                    if (favourites.isFavourite(Integer.parseInt(channel.getStreamId()), PortalUtils.portalUserId)) {
                        favIcon.setVisibility(View.VISIBLE);
                    } else {
                        favIcon.setVisibility(View.INVISIBLE);
                    }
                }
                // An added value equal to the text null gets a fixed label. Otherwise added is in
                // epoch seconds and is multiplied by 1000 to build a Date. The date label is shown
                // only for Today, Yesterday and Last Week, and older movies hide the date view.
                if (channel.getAdded().equals("null")) {
                    pubDateView.setText("January 1970");
                } else {
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(instance.getTimeInMillis()));
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    Date date = new Date(Long.parseLong(channel.getAdded()) * 1000L);
                    if (!getDateLabel(FormalMoviesM3u.this, utils.getPublishDate(format.format(date))).equals("Today")
                            && !getDateLabel(FormalMoviesM3u.this, utils.getPublishDate(format.format(date))).equals("Yesterday")
                            && !getDateLabel(FormalMoviesM3u.this, utils.getPublishDate(format.format(date))).equals("Last Week")) {
                        pubDateView.setVisibility(View.GONE);
                    } else {
                        pubDateView.setText(getDateLabel(FormalMoviesM3u.this, utils.getPublishDate(format.format(date))));
                        pubDateView.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    // The movie's own category and currentCategory are read here. An exception
                    // returns the view with its text filled but its image unchanged.
                    category = MovieCategory.lookupCategoryByNumber(channel.getCategoryId());
                    selectedCategory = currentCategory;
                } catch (Exception e) {
                    e.printStackTrace();
                    return itemView;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return itemView;
            }
            try {
                // A row shows the adult card instead of its poster when either the current
                // category or the movie's own category has adult in its name. Posters use a
                // placeholder while loading and on error, and MovieLogoLoadListener gets the label
                // view.
                boolean adult = selectedCategory != null && (selectedCategory.getCatName().toLowerCase().contains("adult")
                        || currentCategory.getCatName().toLowerCase().contains("adults")) || category
                        != null && (category.getCatName().toLowerCase().contains("adult")
                        || category.getCatName().toLowerCase().contains("adults"));
                RequestBuilder logoRequest;
                if (adult) {
                    logoRequest = (RequestBuilder) ((RequestBuilder) Glide.with(FormalMoviesM3u.this)
                            .load(Integer.valueOf(R.drawable.adult_card))
                            .placeholder(R.drawable.adult_card)).error(R.drawable.adult_card);
                } else {
                    logoRequest = ((RequestBuilder) ((RequestBuilder) Glide.with(FormalMoviesM3u.this)
                            .load(channel.getStreamIcon()).placeholder(R.drawable.placeholderblue1))
                            .error(R.drawable.placeholderblue1)).listener(new MovieLogoLoadListener(labelView));
                }
                logoRequest.into(logoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return itemView;
        }
    }

    // Collects the movies added within the last week and sorts them
    public final class RecentMoviesTask extends AsyncTask {
        /**
         * One formatter per task instance; SimpleDateFormat keeps mutable state, so it is not
         * shared between tasks.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                // Walks allMovies in the background and keeps the movies whose added date is
                // labelled Today, Yesterday or Last Week, the same test MovieAdapter uses to show
                // a date. The result is then sorted with AddedDateComparator.
                for (int i = 0; i < allMovies.size(); i++) {
                    try {
                        // The added value is in epoch seconds, so it is multiplied by 1000 to get
                        // milliseconds. A value that Long.parseLong rejects skips only that movie.
                        Date date = new Date(Long.parseLong(allMovies.get(i).getAdded()) * 1000L);
                        String label = getDateLabel(FormalMoviesM3u.this, utils.getPublishDate(dateFormat.format(date)));
                        if (label.toLowerCase().contains("today") || label.toLowerCase().contains("yesterday")
                                || label.toLowerCase().contains("last week")) {
                            recentMovies.add(allMovies.get(i));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                recentMovies.sort(new AddedDateComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Back on the main thread, the loading flag is cleared and, if Newly Added or All is
            // still selected, the grid and the search base are filled from the lists just built.
            // The spinner and loading text are hidden whichever category is shown.
            super.onPostExecute(result);
            trailerNeedsInit = false;
            if (selectedCategoryIndex == 0) {
                displayedChannels.clear();
                searchableMovies.clear();
                displayedChannels.addAll(recentMovies);
                searchableMovies.addAll(recentMovies);
                movieAdapter.notifyDataSetChanged();
            } else if (selectedCategoryIndex == 4) {
                displayedChannels.clear();
                searchableMovies.clear();
                displayedChannels.addAll(allMovies);
                searchableMovies.addAll(allMovies);
                movieAdapter.notifyDataSetChanged();
            }
            loadingProgress.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
        }
    }
}
