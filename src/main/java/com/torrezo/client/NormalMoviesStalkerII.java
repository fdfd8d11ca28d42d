/*
 * Runs a movie browser for a Stalker portal, with a category list, a paged poster grid, a detail
 * panel and a trailer player. Choosing a category runs categoryLoader. It fills the shared vodList
 * either from local stores (favourites, history, watch later, user-made categories) or by queueing
 * a portal page through enqueueLoad and fetchVodPage, whose responses go to VodPageCallback.
 * Search text from the on-screen KeyboardDialog arrives in onKey2 and onEnter, and searchVods adds
 * result pages to the same vodList and currentCategory. Separate listener classes receive this
 * activity and read or write its public fields, so those fields are state shared between the
 * activity, its two adapters and those listeners.
 */
package com.torrezo.client;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.google.android.material.progressindicator.BaseProgressIndicator;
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

import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.util.DateFormatter;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.MoviesStalkerCallback;
import app.listeners.MoviesKeyListener4;
import app.listeners.DrawableBackgroundTarget;
import app.listeners.DrawableTarget;
import app.listeners.ExitDialogListener;
import app.listeners.GetLinkAppChooserCallback;
import app.listeners.MovieDetailsCallback4;
import app.listeners.MovieItemClickListener;
import app.listeners.MovieLongPressListener;
import app.listeners.MoviesRefreshRunnable;
import app.listeners.MoviesStalkerLoadCallback;
import app.listeners.NormalMoviesKeyListener2;
import app.listeners.PaginationScrollListener;
import app.listeners.PinKeypadListener2;
import app.listeners.PinVerifyCallback2;
import app.listeners.PlaybackUrlCallback;
import app.listeners.SearchFocusListener;
import app.listeners.SearchKeyListener5;
import app.listeners.SearchResponseCallback3;
import app.listeners.ShowDialogClickListener16;
import app.listeners.ShowPreviewClickListener;
import app.listeners.StalkerIIPlaybackHandler;
import app.listeners.StalkerIIRunnable;
import app.listeners.VodItemSelectedListener;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.RecentDatabase;
import app.storage.WatchLaterDb;
import app.storage2.CategoryStore3;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * Implements KeyboardDialog.KeyboardListener, so the on-screen keyboard drives the search box
 * through onKey2, onEnter, onPrevious and onNext. The search box turns off the system soft input
 * on focus, so its text arrives only through these callbacks.
 */
public class NormalMoviesStalkerII extends AppCompatActivity implements KeyboardDialog.KeyboardListener {
    /**
     * Rows are read from this adapter's own category channel list, while its getCount returns
     * vodList.size(), so the two lists are expected to hold the same items. onResume, searchVods
     * and toggleFavouriteAt notify it after changes.
     */
    public VodListAdapter vodListAdapter;
    public GridView vodGrid;
    public ListView categoryList;

    public CategoryAdapter categoryAdapter;
    public boolean focusLocked;
    /**
     * Set by categoryLoader once a load has begun. While it is false, a run that finds input too
     * recent reposts itself. Once it is true, such a run simply returns.
     */
    public boolean categoryLoaded;
    /**
     * The most recent portal VOD request, either a category page or a search page. It is kept so
     * that categoryLoader and enqueueLoad can cancel it before starting a newer one.
     */
    public Call<Vod> vodCall;
    public HorizontalScrollView categoryScrollView;
    public int lastSelection;
    public EditText searchEdit;
    public RelativeLayout loadingLayout;
    public ProgressBar loadingBar;
    public RelativeLayout movieInfoLayout;
    public ImageView posterView;
    public ImageView groupChannelImage;
    public TextView descriptionView, genreView, actorsView, directorView, lengthView, ageView, yearView, pubDateView, ratingView, categoryCountView, channelsCountView, movieNameView, percentageView;
    public RatingBar ratingBar;
    public Button nextButton, prevButton;
    public TextView pageLabelView;
    public YouTubePlayerView trailerPlayerView;
    public YouTubePlayer activeTrailerPlayer;
    public ImageView sampleImage;

    public TextView categoryTitleView;
    public ImageView arrowUpImage;
    public RelativeLayout categoryCounterLayout;
    /**
     * The search keyboard dialog. It is cancelled a second after a reload or a first search page,
     * and at once when onNext moves focus to the grid.
     */
    public KeyboardDialog progressDialog;

    public RelativeLayout topLayout;

    /**
     * Stores playback position and total length per movie under the key PortalUtils.cachedVersion
     * followed by the movie name. Both adapters and showMovieDetails turn those two values into a
     * percentage with PortalUtils.calculatePercentage.
     */
    public RecentDatabase progressStore;
    public CircularProgressIndicator progressIndicator;
    /**
     * Posted in onCreate to run after PortalUtils.readTimeoutMs. fetchVodPage removes it while the
     * loading overlay is still visible, and onDestroy removes it too.
     */
    public Handler loadingHandler;
    public StalkerIIRunnable loadingTimeoutTask;
    /**
     * categoryLoader compares this with SystemClock.uptimeMillis(), so whatever updates it must
     * use that same clock.
     */
    public long lastInputTime;
    public long downloadStartTime;
    public String downloadPath, backdropUrl;

    /**
     * Index into categoryNames of the chosen entry. categoryLoader treats 0 as Newly Added, 1 as
     * Favourite, 2 as History and 3 as Watch Later, and any other index as a user-made or portal
     * category.
     */
    public int categoryIndex = 5;
    public static final int defaultMode = 0;
    public int scrollOffset = 0;
    /**
     * The items currently shown. VodGridAdapter is built over this same list object, so
     * categoryLoader and toggleFavouriteAt change the grid by editing this list and then notifying
     * the adapter.
     */
    public ArrayList<VodDatum> vodList = new ArrayList<>();

    public FavMoviesDatabase favouriteStore;


    public LinearLayout detailLayout;
    public LinearLayout trailerLayout;
    /**
     * Definitions of user-made categories, looked up by name together with the type "VOD",
     * PortalUtils.portalType and PortalUtils.cachedVersion.
     */
    public CustomCategoriesDbHelper categoryStore;

    public VodGridAdapter vodGridAdapter;

    /**
     * Movies saved into user-made categories, stored and deleted by the string form of the custom
     * category id.
     */
    public CustomCategoryVodDbHelper vodDataStore;
    public WatchLaterDb watchLaterStore;
    public MoviesHistoryDb historyStore;

    public CategoryStore3 categoryStore3;

    /**
     * Must be set before showMovieDetails runs, because that method builds selectedMovie from this
     * field rather than from its own vodDatum argument.
     */
    public VodDatum selectedVod;


    /**
     * Applies one keyboard key to the search box. The "delete_text" key removes the character
     * before the cursor: "abc" with the cursor at 2 becomes "a" + "c" = "ac". With the cursor at 0
     * nothing is deleted. Any other key text is appended at the end, not at the cursor. Afterwards
     * the cursor is always moved to the end, so the next delete works from the end. Any exception
     * is printed and the box is left as it was.
     */
    @Override
    public final void onKey2(String text) {
        try {
            if (!text.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + text);
            } else {
                if (searchEdit.getSelectionStart() > 0) {
                    int currentCursorPosition = searchEdit.getSelectionStart();
                    String updatedText = searchEdit.getText().toString().substring(0, currentCursorPosition - 1) + searchEdit.getText().toString().substring(currentCursorPosition, searchEdit.getText().toString().length());
                    searchEdit.setText(updatedText);
                }
            }
            int pos = searchEdit.length();
            Selection.setSelection(searchEdit.getText(), pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Acts on the search box text. Spaces are turned into %20 only for the emptiness test;
     * searchVods receives the raw text. An empty box reloads the chosen portal category from page
     * 1. Text in the box starts page 1 of a search in that category. When getNamedVodCategory
     * returns null for the chosen name, as can happen for local entries, an empty box does nothing
     * and a search shows the "Genre is Null" toast.
     */
    @Override
    public final void onEnter() {
        String searchKeyword = searchEdit.getText().toString().replaceAll(" ", "%20");
        GenresJ currentCategory = StalkerChannelManager.getNamedVodCategory(categoryNames.get(categoryIndex));
        if (searchKeyword.isEmpty() || searchKeyword.equalsIgnoreCase("")) {
            if (currentCategory != null) {
                // The list, the total count and the category's cached channels are all emptied
                // before the reload, so the first page replaces the old content instead of being
                // added after it.
                vodList.clear();
                totalItems = 0;
                currentCategory.setTotalItems(0);
                categoryTitleView.setText(currentCategory.getTitle());
                movieInfoLayout.setVisibility(View.VISIBLE);
                currentCategory.getVodChannels().clear();

                searchPage = 1;
                enqueueLoad(currentCategory, 0, 1);
                searchEdit.setText("");

                // This runs one second later whether or not the page request has finished. It puts
                // focus on the first grid cell and closes the keyboard.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vodGrid.setSelection(0);
                        vodGrid.requestFocus();
                        progressDialog.cancel();
                    }
                }, 1000);
            }
        } else {
            if (currentCategory != null) {
                // The category's cached channels and total are reset, so the first result page
                // starts a fresh list.
                currentCategory.setTotalItems(0);
                currentCategory.getVodChannels().clear();

                searchPage = 1;
                searchQuery = searchEdit.getText().toString();
                searchVods(currentCategory, searchQuery);
            } else {
                Toast.makeText(NormalMoviesStalkerII.this, "Genre is Null...", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public final void onPrevious() {
    }

    /**
     * Moves focus from the keyboard to the first grid item, but only when the list has items. With
     * an empty list the keyboard stays open.
     */
    @Override
    public final void onNext() {
        if (vodList.size() > 0) {
            progressDialog.cancel();
            vodGrid.setSelection(0);
            vodGrid.requestFocus();
        }
    }

    /**
     * Holds DownloadItem page requests. enqueueLoad appends to it without duplicates and always
     * starts from its first entry.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    public Movie selectedMovie;

    /**
     * Describes one page request so that enqueueLoad can spot a repeat. Two items are equal when
     * their category ids match ignoring case and their page and pageSize fields are equal. Two
     * items with null categories are equal whatever their numbers, and an item with a null
     * category never equals one with a category.
     */
    public final class DownloadItem {
        public GenresJ category;
        public int page;
        public int pageSize;

        public DownloadItem(GenresJ category, int page, int pageSize) {
            this.category = category;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof DownloadItem) {
                DownloadItem other = (DownloadItem) obj;
                if (other.category == null && this.category == null) {
                    return true;
                } else if (other.category != null && this.category != null) {
                    if (other.category.getId().equalsIgnoreCase(this.category.getId()))
                        if (other.page == this.page)
                            if (other.pageSize == this.pageSize)
                                return true;
                }
            }
            return false;
        }
    }

    /**
     * Set to true by fetchVodPage just before its request is sent. While it is true, enqueueLoad
     * only queues new items and does not start another request.
     */
    public boolean loadingInProgress = false;

    /**
     * Requests one page of a portal VOD category. If the startup loading overlay is still visible,
     * it is torn down first: the timeout task is removed, the overlay and the loading dialog go
     * away, and the category arrow and counter appear. Without a network the method only shows a
     * toast and leaves loadingInProgress unchanged. Encoding errors and any other exception are
     * printed and swallowed.
     */
    public final void fetchVodPage(int page, GenresJ category) {
        try {
            if (isNetworkAvailable()) {
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    try {
                        loadingHandler.removeCallbacks(loadingTimeoutTask);
                        Log.d("cancelLoading", "cancelLoading: ");
                        loadingLayout.setVisibility(View.GONE);
                        PortalUtils.dismissLoadingDialog();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    arrowUpImage.setVisibility(View.VISIBLE);
                    categoryCounterLayout.setVisibility(View.VISIBLE);

                }

                loadingInProgress = true;
                // The device MAC and the time zone ID are URL-encoded inside the cookie. The
                // serial number is derived from the MAC by PortalUtils. searchVods, fetchVodDetail
                // and fetchAllVod build the same cookie and authorization header in the same way.
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authKey = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                String vodListUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodAddedQuery;

                vodCall = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getVodByCategory(vodListUrl, category.id, page, cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

                // VodPageCallback receives this category and page number and handles both the
                // success and the failure of the request.
                vodCall.enqueue(new VodPageCallback(this, category, page));
            } else {
                Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when there is no active network as well as when the active network is not
     * connected.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True when the name at categoryIndex belongs to a user-made VOD category for the current
     * portal type and cached version. The store is queried again on every call.
     */
    public final boolean isCustomCategory() {
        return categoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(categoryNames.get(categoryIndex));
    }

    // Loads the selected category once input has been idle for 500 ms, otherwise retries
    public Runnable categoryLoader = new Runnable() {
        @Override
        public void run() {
            // Example with lastInputTime at 1000. A run at 1300 sees a gap of 300 and, if nothing
            // has loaded yet, reposts for 1400. The runs at 1400 and 1500 repost again, since 500
            // is not greater than 500. At 1600 the gap of 600 passes and loading starts.
            long currentTime = SystemClock.uptimeMillis();
            if (currentTime - lastInputTime > 500L) {
                categoryLoaded = true;
                sampleImage.setVisibility(View.GONE);
                categoryTitleView.setText(categoryNames.get(categoryIndex));
                categoryScrollView.setVisibility(View.VISIBLE);
                // Entry 0 is a made-up category titled "Newly Added" with id "*" and censored 0.
                // It is loaded from the portal through the queue like any other category.
                if (categoryIndex == 0) {
                    GenresJ new_addition = new GenresJ();
                    new_addition.setTitle("Newly Added");
                    new_addition.setId("*");
                    new_addition.censored = 0;
                    categoryTitleView.setText("Newly Added");
                    currentCategory = new_addition;
                    searchEdit.setVisibility(View.VISIBLE);
                    enqueueLoad(currentCategory, 0, 1);
                } else if (categoryIndex == 1) {
                    // Every non-adult path sets pinRequired back to true, so an adult category
                    // chosen afterwards goes through the PIN dialog.
                    if (!pinRequired)
                        pinRequired = true;

                    vodList.clear();
                    categoryTitleView.setText("Favourite");
                    movieInfoLayout.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.GONE);
                    if (vodGridAdapter != null) {
                        // Favourites are read from the local store for the cached version. The
                        // adapter is detached and reattached so the grid rebuilds its views from
                        // the refilled shared list.
                        vodList.addAll(favouriteStore.getMovies(PortalUtils.cachedVersion));
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                        vodGridAdapter.notifyDataSetChanged();
                    } else {
                        vodList.addAll(favouriteStore.getMovies(PortalUtils.cachedVersion));
                        vodGridAdapter = new VodGridAdapter(vodList);
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                    }

                    vodGrid.invalidate();

                    // With an empty list the top background keeps its previous look and the rest
                    // of the branch is skipped.
                    if (vodList.size() <= 0) {
                        return;
                    }
                    try {
                        // The first item's screenshot becomes the top background. Glide loads a
                        // centre-cropped 3x5 pixel version, so once stretched the background
                        // carries only the picture's broad colours. An empty path, a failed load
                        // or an exception falls back to the settings colour. A null path changes
                        // nothing.
                        if (vodList.get(0).getScreenshotUri() != null) {
                            if (vodList.get(0).getScreenshotUri().isEmpty()) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                            } else {
                                RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(NormalMoviesStalkerII.this).load(vodList.get(0).getScreenshotUri()).override(3, 5)).centerCrop();
                                // onResourceReady applies the loaded drawable, onLoadFailed and onLoadStarted fall
                                // back to the settings colour, and onLoadCleared does nothing.
                                request.into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        topLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else if (categoryIndex == 2) {
                    if (!pinRequired)
                        pinRequired = true;
                    searchEdit.setVisibility(View.GONE);
                    vodList.clear();
                    categoryTitleView.setText("History");
                    movieInfoLayout.setVisibility(View.VISIBLE);
                    vodGrid.setVisibility(View.VISIBLE);
                    if (vodGridAdapter != null) {
                        vodList.addAll(historyStore.getMovies(PortalUtils.cachedVersion));
                        // History is reversed after reading, so the grid lists it in the opposite
                        // order to the store.
                        Collections.reverse(vodList);
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                        vodGridAdapter.notifyDataSetChanged();
                    } else {
                        vodList.addAll(historyStore.getMovies(PortalUtils.cachedVersion));
                        Collections.reverse(vodList);
                        vodGridAdapter = new VodGridAdapter(vodList);
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                    }

                    vodGrid.invalidate();

                    if (vodList.size() <= 0) {
                        return;
                    }
                    try {
                        if (vodList.get(0).getScreenshotUri() != null) {
                            if (vodList.get(0).getScreenshotUri().isEmpty()) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                            } else {
                                RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(NormalMoviesStalkerII.this).load(vodList.get(0).getScreenshotUri()).override(3, 5)).centerCrop();
                                request.into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        topLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else if (categoryIndex == 3) {
                    if (!pinRequired)
                        pinRequired = true;
                    searchEdit.setVisibility(View.GONE);
                    vodList.clear();
                    categoryTitleView.setText("Watch Later");
                    movieInfoLayout.setVisibility(View.VISIBLE);
                    vodGrid.setVisibility(View.VISIBLE);
                    if (vodGridAdapter != null) {
                        // Watch Later keeps the store's order; unlike History, it is not reversed.
                        vodList.addAll(watchLaterStore.getMovies(PortalUtils.cachedVersion));
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                        vodGridAdapter.notifyDataSetChanged();
                    } else {
                        vodList.addAll(watchLaterStore.getMovies(PortalUtils.cachedVersion));
                        vodGridAdapter = new VodGridAdapter(vodList);
                        vodGrid.setAdapter(null);
                        vodGrid.setAdapter(vodGridAdapter);
                    }

                    vodGrid.invalidate();

                    if (vodList.size() <= 0) {
                        return;
                    }
                    try {
                        if (vodList.get(0).getScreenshotUri() != null) {
                            if (vodList.get(0).getScreenshotUri().isEmpty()) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                            } else {
                                RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(NormalMoviesStalkerII.this).load(vodList.get(0).getScreenshotUri()).override(3, 5)).centerCrop();
                                request.into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        topLayout.setBackground(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadStarted(Drawable placeholder) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                        e.printStackTrace();
                    }
                } else {
                    // A user-made category is read from the local store in the same way as the
                    // fixed lists, and the search box is hidden for it.
                    if (isCustomCategory()) {
                        if (!pinRequired)
                            pinRequired = true;
                        searchEdit.setVisibility(View.GONE);
                        vodList.clear();
                        if (vodGridAdapter != null) {
                            // loadCategoryVods takes the first custom category that matches the
                            // current name.
                            vodList.addAll(loadCategoryVods(NormalMoviesStalkerII.this));
                            vodGrid.setAdapter(null);
                            vodGrid.setAdapter(vodGridAdapter);
                            vodGridAdapter.notifyDataSetChanged();
                        } else {
                            vodList.addAll(loadCategoryVods(NormalMoviesStalkerII.this));
                            vodGridAdapter = new VodGridAdapter(vodList);
                            vodGrid.setAdapter(null);
                            vodGrid.setAdapter(vodGridAdapter);
                        }

                        vodGrid.invalidate();

                        if (vodList.size() <= 0) {
                            return;
                        }
                        try {
                            if (vodList.get(0).getScreenshotUri() != null) {
                                if (vodList.get(0).getScreenshotUri().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                } else {
                                    RequestBuilder<Drawable> request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(NormalMoviesStalkerII.this).load(vodList.get(0).getScreenshotUri()).override(3, 5)).centerCrop();
                                    request.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            topLayout.setBackground(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesStalkerII.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    } else {
                        // A portal category: the list is cleared, and both the current VOD call
                        // and every PortalUtils request are cancelled, so the previous category's
                        // request stops before a new one begins.
                        vodList.clear();
                        if (vodCall != null) {
                            vodCall.cancel();
                        }
                        PortalUtils.cancelAllRequests();

                        // A name that StalkerChannelManager does not know gives null, and then
                        // nothing is loaded and the grid stays empty.
                        GenresJ category = StalkerChannelManager.getNamedVodCategory(categoryNames.get(categoryIndex));

                        if (category != null) {
                            searchEdit.setVisibility(View.VISIBLE);
                            currentCategory = category;
                            category.getVodChannels().clear();
                            // Adult category: the shown list and the list adapter's category data
                            // are emptied first, so no earlier titles stay visible while the PIN
                            // is pending.
                            if (currentCategory.censored == 1) {

                                vodList.clear();
                                if (vodListAdapter != null) {
                                    if (vodListAdapter.category != null) {
                                        vodListAdapter.category.getVodChannels().clear();
                                        vodListAdapter.category.setTotalItems(0);
                                        vodListAdapter.notifyDataSetChanged();
                                    }
                                }
                                // While pinRequired is true, a dialog with a square PIN field is
                                // shown. Once the PIN is complete, PinVerifyCallback2 receives the
                                // field, the keypad, the category and the dialog. When pinRequired
                                // is false, the category is queued at once.
                                if (pinRequired) {
                                    try {
                                        Dialog dialog = new Dialog(NormalMoviesStalkerII.this);
                                        LayoutInflater inflater = getLayoutInflater();
                                        View dialogView = inflater.inflate(R.layout.adult_dialog_layout, null);

                                        SquarePinField pinField = (SquarePinField) dialogView.findViewById(R.id.squareField);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialog.setContentView(dialogView);
                                        // The system keyboard is kept hidden. Tapping the field
                                        // opens NumericKeyboardDialog through
                                        // ShowDialogClickListener16, and PinKeypadListener2 writes
                                        // the pressed digits into the field.
                                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                        pinField.setShowSoftInputOnFocus(false);

                                        NumericKeyboardDialog pinKeyboard = new NumericKeyboardDialog(NormalMoviesStalkerII.this);

                                        pinKeyboard.listener = new PinKeypadListener2(pinField);

                                        pinField.setOnClickListener(new ShowDialogClickListener16(pinKeyboard));

                                        // If the transparent background cannot be set, the error
                                        // is printed and the dialog is still shown.
                                        try {
                                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        pinField.setOnTextCompleteListener(new PinVerifyCallback2(NormalMoviesStalkerII.this, pinField, pinKeyboard, category, dialog));


                                        dialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    enqueueLoad(category, 0, 1);
                                }

                            } else {
                                if (!pinRequired)
                                    pinRequired = true;
                                enqueueLoad(category, 0, 1);
                            }
                        }
                    }
                }
            } else if (!categoryLoaded) {
                new Handler().postDelayed(categoryLoader, 100L);
            }

        }
    };
    public String lastEvent;
    public boolean focusLock = false;
    public boolean visibleFlag = true;
    /**
     * Starts true. The PIN dialog for an adult category appears only while this is true.
     */
    public boolean pinRequired = true;
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Builds the screen in a fixed order. The window is made full screen and kept awake.
     * Preferences are loaded into PortalUtils before any of their values are read. Views and local
     * stores are then bound and listeners attached, and last the account profile request is sent.
     * The loading overlay and its timeout task start before any network call, so StalkerIIRunnable
     * runs after PortalUtils.readTimeoutMs unless fetchVodPage removes it first.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_normal_ii);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        PortalUtils.getPreferences(this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.trailerPlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        this.detailLayout = (LinearLayout) findViewById(R.id.movie_detail_layout);
        this.trailerLayout = (LinearLayout) findViewById(R.id.main_trailer_layout);
        this.favouriteStore = new FavMoviesDatabase(this);
        this.progressStore = new RecentDatabase(this);
        this.movieNameView = (TextView) findViewById(R.id.movie_name_is);
        this.searchEdit = (EditText) findViewById(R.id.searchedit);
        // The system keyboard is suppressed for the search box; text reaches it through the
        // KeyboardDialog callbacks instead.
        searchEdit.setShowSoftInputOnFocus(false);
        this.searchEdit.setOnClickListener(new ShowPreviewClickListener(this));
        this.searchEdit.setOnKeyListener(new SearchKeyListener5(this));
        this.topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);

        ProgressBar loadingBar = (ProgressBar) findViewById(R.id.main_loading);

        this.loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);


        try {
            // The handler and timeout task are kept in fields so that fetchVodPage and onDestroy
            // can remove this exact post.
            this.loadingHandler = new Handler();
            this.loadingHandler.postDelayed(this.loadingTimeoutTask = new StalkerIIRunnable(this), PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        this.categoryStore = new CustomCategoriesDbHelper(this);
        this.vodDataStore = new CustomCategoryVodDbHelper(this);
        this.historyStore = new MoviesHistoryDb(this);
        this.watchLaterStore = new WatchLaterDb(this);
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        this.descriptionView = (TextView) findViewById(R.id.description);
        this.posterView = (ImageView) findViewById(R.id.poster);
        this.groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);

        this.progressIndicator = (CircularProgressIndicator) findViewById(R.id.selected_movie_progressBar);
        this.percentageView = (TextView) findViewById(R.id.selected_movie_percentage);
        this.ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        this.genreView = (TextView) findViewById(R.id.genre);
        this.actorsView = (TextView) findViewById(R.id.actors);
        this.directorView = (TextView) findViewById(R.id.director);
        this.lengthView = (TextView) findViewById(R.id.length);

        this.ageView = (TextView) findViewById(R.id.age);
        this.yearView = (TextView) findViewById(R.id.year);
        this.pubDateView = (TextView) findViewById(R.id.img_pub_date);
        this.ratingView = (TextView) findViewById(R.id.img_rating);

        ImageView showImage = (ImageView) findViewById(R.id.movies_img);
        ImageView categoriesImage = (ImageView) findViewById(R.id.group_img);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        this.categoryList = (ListView) findViewById(R.id.cat_list);
        this.arrowUpImage = (ImageView) findViewById(R.id.arrow_up);
        this.categoryCounterLayout = (RelativeLayout) findViewById(R.id.cat_counter_layout);
        this.categoryCountView = (TextView) findViewById(R.id.category_count);
        this.vodGrid = (GridView) findViewById(R.id.vod_chan_list);

        this.categoryTitleView = (TextView) findViewById(R.id.channels_category);
        this.movieInfoLayout = (RelativeLayout) findViewById(R.id.movie_upper_info);
        this.channelsCountView = (TextView) findViewById(R.id.channels_count);
        categoryScrollView = (HorizontalScrollView) findViewById(R.id.hor_scroll_view);
        this.focusLocked = false;

        // Selection, keys, clicks, long presses and scrolling on the grid and the category list
        // are each handled by a separate listener class that holds this activity.
        this.vodGrid.setOnItemSelectedListener(new VodItemSelectedListener(this));

        categoryList.setOnItemSelectedListener(new NormalMoviesStalkerItemSelectedListener(this));

        vodGrid.setOnKeyListener(new NormalMoviesKeyListener2(this));
        categoryList.setOnItemLongClickListener(new MoviesLongClickListener(this));


        this.categoryList.setOnKeyListener(new MoviesKeyListener4(this));
        this.vodGrid.setOnItemClickListener(new MovieItemClickListener(this));

        vodGrid.setOnItemLongClickListener(new MovieLongPressListener(this));


        // PaginationScrollListener receives grid scroll events; loading more pages is left to that
        // listener.
        this.vodGrid.setOnScrollListener(new PaginationScrollListener(this));

        YouTubeLifecycleHelper.attach(this.trailerPlayerView);
        // StalkerIIPlaybackHandler is added as the listener of the trailer player.
        this.trailerPlayerView.addYouTubePlayerListener(new StalkerIIPlaybackHandler(this));
        // The first portal call after startup fetches the account profile, and
        // MoviesStalkerCallback handles its result. Without a network only a toast appears, and
        // the loading overlay stays until the timeout task runs.
        if (isNetworkAvailable()) {
            try {
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authKey = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                String accountUrl = PortalUtils.buildStalkerProfileUrl();

                PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getAccountProfile(accountUrl, cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new MoviesStalkerCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(this, "Make Sure Your Device has Stable Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Registered here and unregistered in onDestroy. Home-key events go to ExitDialogListener.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ExitDialogListener(NormalMoviesStalkerII.this));
        homeKeyMonitor.register();
    }

    /**
     * Holds the delayed MoviesRefreshRunnable posts. onDestroy removes all of its callbacks and
     * messages.
     */
    public Handler refreshHandler = new Handler();

    /**
     * Posts MoviesRefreshRunnable on refreshHandler after PortalUtils.connectTimeoutMs. Calls are
     * not deduplicated, so each call posts one more run.
     */
    public static void scheduleCategoryLoad(NormalMoviesStalkerII activity) {
        activity.refreshHandler.postDelayed(new MoviesRefreshRunnable(activity), PortalUtils.connectTimeoutMs);
    }

    /**
     * Handles the remote's global keys. The first if-else chain acts on at most one of these:
     * switching to the premium, classic or formal movie screen, the speed dialog on F4, swallowing
     * Back, the menu dialog with a blockage check, or reconnecting the saved portal. The later if
     * blocks are independent and each starts another screen and finishes this one. Apart from
     * Back, every key still reaches super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent activity;
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The new movie style is saved before the switch, so the next launch of the movies
            // screen uses it.
            SettingsStore.saveMoviesStyle(this, getString(R.string.tv_style_premium));
            Intent intent = new Intent(this, PremiumMoviesStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.saveMoviesStyle(this, getString(R.string.tv_style_classic));
            Intent intent = new Intent(this, ClassicMoviesStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.saveMoviesStyle(this, getString(R.string.tv_style_formal));
            Intent intent = new Intent(this, FormalMoviesStalker.class);
            startActivity(intent);
            finish();

        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed on key down, so it neither finishes this activity nor reaches the
            // superclass.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        }
        // Key code 10082 and KEYCODE_SETTINGS both open the settings screen. Key code 10088 opens
        // it with the "portal" extra set to the edit-groups menu label.
        if (keyCode == 10082
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F5
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For a Stalker portal the live TV screen follows the saved live TV style, and any
            // value other than classic, normal or formal falls back to the modern screen. Other
            // portal types use the matching non-Stalker screens.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String selectedStyle = SettingsStore.getLiveTvStyle(this);
                if (selectedStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(this, ClassicLiveTvStalker.class);
                    startActivity(intent);
                } else if (selectedStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(this, NormalLiveTvStalker.class);
                    startActivity(intent);
                } else if (selectedStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                    startActivity(intent);
                }
                finish();

            } else {
                String selectedStyle = SettingsStore.getLiveTvStyle(this);
                if (selectedStyle.equals(getString(R.string.tv_style_classic))) {
                    Intent intent = new Intent(this, ClassicLiveTvActivity.class);
                    startActivity(intent);
                    finish();
                } else if (selectedStyle.equals(getString(R.string.tv_style_normal))) {
                    Intent intent = new Intent(this, NormalLiveTvActivity.class);
                    startActivity(intent);
                } else if (selectedStyle.equals(getString(R.string.tv_style_formal))) {
                    Intent intent = new Intent(this, FormalLiveTvActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ModernLiveTvActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_F7
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Series screens follow the same rule. For any unrecognised style the fallback is the
            // premium screen for both portal types.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_normal))) {
                    activity = new Intent(this, NormalSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_classic))) {
                    activity = new Intent(this, ClassicSeriesStalker.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    activity = new Intent(this, FormalSeriesStalker.class);
                } else {
                    activity = new Intent(this, PremiumSeriesStalker.class);
                }

            } else {
                String style = SettingsStore.getSeriesStyle(this);
                if (style.equals(getString(R.string.tv_style_classic))) {
                    activity = new Intent(this, ClassicSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_normal))) {
                    activity = new Intent(this, NormalSeriesM3u.class);
                } else if (style.equals(getString(R.string.tv_style_formal))) {
                    activity = new Intent(this, FormalSeriesM3u.class);
                } else {
                    activity = new Intent(this, PremiumSeriesM3u.class);
                }
            }
            startActivity(activity);
            finish();

        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the normal radio style opens NormalRadioPlayerActivity; any other value opens
            // RadioPlayerActivity.
            if (SettingsStore.getRadioStyle(this).equalsIgnoreCase(this.getString(R.string.radio_style_normal))) {
                activity = new Intent(this, NormalRadioPlayerActivity.class);
            } else {
                activity = new Intent(this, RadioPlayerActivity.class);
            }
            startActivity(activity);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK
                && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus()) {
            categoryList.setSelection(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back from the trailer to the detail panel: it pauses the player, hides the trailer
     * views, shows the details and removes the pending connectionChecker post. If no player has
     * been set it does nothing, and any exception is swallowed.
     */
    public final void stopTrailer() {
        try {
            if (this.activeTrailerPlayer != null) {
                this.activeTrailerPlayer.pause();
                this.trailerPlayerView.setVisibility(View.GONE);
                this.trailerLayout.setVisibility(View.GONE);
                this.detailLayout.setVisibility(View.VISIBLE);
                connectionCheckHandler.removeCallbacks(connectionChecker);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * LocaleHelper.applyLocale runs on the new base context before that context is attached to the
     * activity.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Unregisters the home-key monitor and drops the pending refresh and loading-timeout posts, so
     * none of them runs after the activity is destroyed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        homeKeyMonitor.unregister();
        try {
            this.refreshHandler.removeCallbacksAndMessages(null);
            this.loadingHandler.removeCallbacks(this.loadingTimeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies the list adapter on return, so its rows read favourite, watch-later and progress
     * data again, since these may have changed on another screen.
     */
    @Override
    public final void onResume() {
        BaseAdapter adapter = vodListAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Text of the running search, set by onEnter. searchPage counts its result pages from 1.
     */
    public String searchQuery = "";
    /**
     * True from the moment a search request is sent until its response or failure arrives.
     */
    public boolean searchInProgress = false;

    /**
     * Requests one page of search results for searchKeyword within the category, using the current
     * searchPage. The request is stored in vodCall, so a later category load can cancel it.
     * Exceptions raised while building the request are printed, and searchInProgress then stays
     * false.
     */
    public final void searchVods(GenresJ category, String searchKeyword) {

        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authKey = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            String searchUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodRatingQuery;
            this.vodCall = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).searchVodPage(searchUrl, searchPage, searchKeyword, category.getId(), cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            searchInProgress = true;
            this.vodCall.enqueue(new Callback<Vod>() {
                @Override
                public void onResponse(Call<Vod> call, Response<Vod> response) {
                    searchInProgress = false;
                    // A null body or an unsuccessful response only clears searchInProgress; the
                    // list, the title and the keyboard are left as they were.
                    if (!(response.body() == null || !response.isSuccessful())) {
                        if (response.body().js.data.size() > 0) {
                            categoryTitleView.setText("Search Results");
                            totalItems = response.body().js.totalItems;
                            movieInfoLayout.setVisibility(View.VISIBLE);

                            category.setTotalItems(response.body().js.getTotalItems());
                            // Results always go into the category's channel list. vodList is
                            // cleared on page 1 and added to on later pages, so page 2 follows the
                            // items of page 1.
                            category.getVodChannels().addAll(response.body().js.data);
                            currentCategory = category;
                            if (searchPage == 1) {
                                vodList.clear();
                            }
                            // channelsCountView receives a label that ViewHelpers.appendListSize
                            // builds from this page's data, placed between "( 1/" and " )".
                            ViewHelpers.appendListSize(response.body().js.data, AppHelpers.newBuilder("( 1/"), " )", channelsCountView);
                            vodList.addAll(response.body().js.data);

                            vodListAdapter.notifyDataSetChanged();

                            // The box is cleared after each result page. On page 1 the keyboard
                            // closes one second later, if it exists.
                            searchEdit.setText("");
                            if (searchPage == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                        }
                                    }
                                }, 1000);
                            }

                        } else {
                            searchEdit.setText("");
                            if (searchPage == 1) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            progressDialog.cancel();
                                        }
                                    }
                                }, 1000);
                                // An empty result page shows the no-results toast only when it is
                                // page 1; an empty later page is silent.
                                Toast.makeText(NormalMoviesStalkerII.this, "No Search Results Cound", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Vod> call, Throwable t) {
                    searchInProgress = false;
                    ErrorLogger.logThrowable(t, AppHelpers.newBuilder("onFailure: "), "exception");
                }
            });
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    /**
     * The total item count the portal reports for the current search. onEnter's reload sets it
     * back to 0.
     */
    public int totalItems = 0;

    /**
     * Fills the detail panel for one movie: text fields, a blurred background, length, publish
     * date, poster, rating stars and watch progress. It then builds selectedMovie from
     * selectedVod, so the caller must have set selectedVod, normally to the same movie.
     */
    public static void showMovieDetails(NormalMoviesStalkerII activity, VodDatum vodDatum) {
        Log.d("details", "setMovieDataWhenPosterSelected: " + vodDatum);
        // Each text field falls back to "N/A" when its value is null or empty.
        activity.movieNameView.setText(
                vodDatum.getName() != null && !vodDatum.getName().isEmpty() ? vodDatum.getName() : "N/A");
        activity.descriptionView.setText(
                vodDatum.getDescription() != null && !vodDatum.getDescription().isEmpty()
                        ? vodDatum.getDescription()
                        : "N/A");

        Log.d("DESCRI", "onResponse : " + vodDatum.getDescription());
        activity.genreView.setText(
                vodDatum.getGenresStr() != null && !vodDatum.getGenresStr().isEmpty()
                        ? vodDatum.getGenresStr()
                        : "N/A"
        );
        activity.actorsView.setText(
                vodDatum.getActors() != null && !vodDatum.getActors().isEmpty()
                        ? vodDatum.getActors()
                        : "N/A");
        activity.directorView.setText(
                vodDatum.getDirector() != null && !vodDatum.getDirector().isEmpty()
                        ? vodDatum.getDirector()
                        : "N/A");

        // A non-empty age is shown with a leading space.
        activity.ageView.setText(
                vodDatum.getAge() != null && !vodDatum.getAge().isEmpty()
                        ? AppHelpers.newBuilder(" ")
                        .append(vodDatum.getAge())
                        .toString()
                        : "N/A"
        );
        activity.yearView.setText(
                vodDatum.getYear() != null && !vodDatum.getYear().isEmpty()
                        ? DateFormatter.formatYear(vodDatum.getYear())
                        : "N/A"
        );
        try {
            RequestBuilder<Drawable> request;
            // Absolute http or https screenshot URLs go to DrawableTarget. Relative paths get the
            // portal's scheme and host in front and go to DrawableBackgroundTarget. Both are
            // loaded centre-cropped at 3x5 pixels. An empty path, or an exception, gives the
            // settings colour, and a null path leaves the background unchanged.
            if (vodDatum.getScreenshotUri() != null) {
                if (vodDatum.getScreenshotUri().isEmpty()) {
                    activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
                } else if (!vodDatum.getScreenshotUri().isEmpty() && (vodDatum.getScreenshotUri().startsWith("http://") || vodDatum.getScreenshotUri().startsWith("https://"))) {
                    request = ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(vodDatum.getScreenshotUri()).override(3, 5)).centerCrop());
                    request.into(new DrawableTarget(activity));

                } else if (!vodDatum.getScreenshotUri().isEmpty() && !vodDatum.getScreenshotUri().startsWith("http://") && !vodDatum.getScreenshotUri().startsWith("https://")) {
                    request = ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + vodDatum.getScreenshotUri()).override(3, 5)).centerCrop());
                    request.into(new DrawableBackgroundTarget(activity));
                }
            }
        } catch (Exception e4) {
            activity.topLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorSettingBackground));
            e4.printStackTrace();
        }

        // A null time leaves the previous length on screen. Under 60 the bare number is shown;
        // otherwise it is split into hours and minutes, so 95 becomes 95 / 60 = 1 and 95 % 60 =
        // 35, shown as "1h 35 min.".
        if (vodDatum.getTime() != null) {
            if (vodDatum.getTime() < 60) {
                activity.lengthView.setText(String.valueOf(vodDatum.getTime()));
            } else {
                int balanceLenghtt = (vodDatum.getTime() % 60);
                int divideTolenghtt = vodDatum.getTime() / 60;
                activity.lengthView.setText(divideTolenghtt + "h " + balanceLenghtt + " min.");
            }
        }

        // The added value is turned into a date string by utils.getPublishDate, then formatDate
        // gives Today, Yesterday, Last Week or a month and year.
        activity.pubDateView.setText(activity.formatDate(activity.utils.getPublishDate(vodDatum.getAdded())));

        BaseRequestOptions request1;
        // When the current category is censored, the poster is always the adult card image, also
        // used as placeholder and error image.
        if (activity.currentCategory != null && activity.currentCategory.censored == 1) {
            request1 = ((RequestBuilder) Glide.with(activity).load(R.drawable.adult_card)
                    .placeholder(R.drawable.adult_card))
                    .error(R.drawable.adult_card);
        } else {
            BaseRequestOptions posterRequest;
            // Outside the censored case a null screenshot path is passed to Glide as is, which
            // shows the placeholder.
            if (vodDatum.getScreenshotUri() != null && !vodDatum.getScreenshotUri().isEmpty() && !vodDatum.getScreenshotUri().startsWith("http://") && !vodDatum.getScreenshotUri().startsWith("https://")) {
                RequestManager manager = Glide.with(activity);
                StringBuilder builder = new StringBuilder();
                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, builder, "://");
                posterRequest = manager.load(builder.append(Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).append(vodDatum.getScreenshotUri()).toString());
            } else {
                posterRequest = Glide.with(activity).load(vodDatum.getScreenshotUri());
            }
            request1 = posterRequest.placeholder(R.drawable.placeholderblue1);
        }
        ((RequestBuilder) request1).into(activity.posterView);

        // Stars are set only for a rating that is not null, not empty and not "N/A". The watch
        // progress is also looked up only inside this branch.
        if (vodDatum.getRatingImdb() != null && !vodDatum.getRatingImdb().isEmpty() && !vodDatum.getRatingImdb().equalsIgnoreCase("N/A")) {
            activity.ratingView.setText(vodDatum.getRatingImdb());
            // Maps a rating out of 10 onto 5 stars, which works out to half the rating: 7.4 / 10 *
            // 100 * 5 / 100 = 3.7 stars.
            float chekRating = (Float.valueOf(vodDatum.getRatingImdb()) / 10f) * 100 * 5f / 100;
            activity.ratingBar.setRating(chekRating);

            if (activity.progressStore != null) {
                if (activity.progressStore.getNames().contains(PortalUtils.cachedVersion + vodDatum.getName())) {

                    // The progress record is keyed by cachedVersion plus the movie name. Its
                    // stored time and total time are parsed as longs and turned into a percentage.
                    int percentage = PortalUtils.calculatePercentage(Long.parseLong(activity.progressStore.getTime(PortalUtils.cachedVersion + vodDatum.getName())), Long.parseLong(activity.progressStore.getTotalTime(PortalUtils.cachedVersion + vodDatum.getName())));
                    activity.percentageView.setText("" + percentage);

                    activity.progressIndicator.setProgress(percentage);


                    BaseProgressIndicator progressBar1 = activity.progressIndicator;

                    if (progressBar1 != null) {
                        try {
                            // Colour bands by percentage: 0 or less uses the default track colour,
                            // 1 to 30 red, 31 to 70 yellow, and above 70 green. For example, 45
                            // percent gives the yellow pair.
                            if (percentage <= 0) {
                                progressBar1.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageDefaultTrack));
                                progressBar1.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageDefaultTrack));
                            } else if (percentage > 0 && percentage <= 30) {
                                progressBar1.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageRed));
                                progressBar1.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageRedLight));
                            } else if (percentage > 30 && percentage <= 70) {
                                progressBar1.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageYellow));
                                progressBar1.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageYellowLight));
                            } else {
                                progressBar1.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageGreen));
                                progressBar1.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageGreenLight));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // selectedMovie copies name, icon, rating, cast, director, plot and genre from selectedVod
        // into a new Movie and MovieInfo.
        activity.selectedMovie = new Movie(new MovieInfo(), activity.selectedVod.getName(), 0, activity.selectedVod.getScreenshotUri(), "");
        activity.selectedMovie.setName(activity.selectedVod.getName());
        activity.selectedMovie.setStream_icon(activity.selectedVod.getScreenshotUri());
        activity.selectedMovie.setRating(activity.selectedVod.getRatingImdb());
        activity.selectedMovie.setInfo(new MovieInfo());
        activity.selectedMovie.getInfo().setCast(activity.selectedVod.getActors());
        activity.selectedMovie.getInfo().setDirector(activity.selectedVod.getDirector());
        activity.selectedMovie.getInfo().setRating(activity.selectedVod.getRatingImdb());
        activity.selectedMovie.getInfo().setPlot(activity.selectedVod.description);
        activity.selectedMovie.getInfo().setGenre(activity.selectedVod.genresStr);
        // getTime() is unboxed here, so selectedVod must have a non-null time. The duration uses
        // the "m" form: 95 becomes "1h 35m" and 40 becomes "40m".
        if (activity.selectedVod.getTime() < 60) {
            activity.selectedMovie.getInfo().setDuration(activity.selectedVod.getTime() + "m");
        } else {
            int balanceLenghtt = (activity.selectedVod.getTime() % 60);
            int divideTolenghtt = activity.selectedVod.getTime() / 60;
            activity.selectedMovie.getInfo().setDuration(divideTolenghtt + "h " + balanceLenghtt + "m");
        }

        activity.selectedMovie.getInfo().setCast(activity.selectedVod.getActors());
        activity.selectedMovie.getInfo().setDirector(activity.selectedVod.getDirector());
    }

    /**
     * Grid cell adapter for portal categories. Each row is built from category.getVodChannels(),
     * so category must be set before the grid draws. Badges and progress are read from the local
     * stores every time a row is drawn.
     */
    public final class VodListAdapter extends BaseAdapter {
        public GenresJ category;
        public LayoutInflater inflater;

        public VodListAdapter(NormalMoviesStalkerII activity) {
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {
            return vodList.size();
        }

        @Override
        public final Object getItem(int position) {
            // A negative position gives null instead of an exception.
            if (position < 0) {
                return null;
            }
            return category.getVodChannels().get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.normal_ii_movies_list_layout, parent, false);
            } else {
                view = convertView;
            }
            ImageView movieLogo = view.findViewById(R.id.movie_logo);
            TextView label = view.findViewById(R.id.label);
            TextView pubDate = view.findViewById(R.id.pub_date);
            TextView rating = view.findViewById(R.id.rating);
            ImageView favIcon = view.findViewById(R.id.fav_icon);
            ImageView newlyAddedIcon = view.findViewById(R.id.new_icon);

            TextView duration = view.findViewById(R.id.duration);
            TextView age = view.findViewById(R.id.year);
            RelativeLayout progressLayout = view.findViewById(R.id.progress_layout);
            CircularProgressIndicator progressBar = view.findViewById(R.id.movie_progressBar1);
            TextView percentVlue = view.findViewById(R.id.movie_percentage);
            try {
                VodDatum vodChannel = ((VodDatum) category.getVodChannels().get(position));
                ImageView watchLaterImg = view.findViewById(R.id.watch_later_icon);
                // Ids are parsed as integers for the watch-later and favourite lookups. A
                // non-numeric id throws and is caught by the outer catch, so the row keeps
                // whatever the recycled view already showed.
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodChannel.getId()))) {
                    watchLaterImg.setVisibility(View.VISIBLE);

                } else {
                    watchLaterImg.setVisibility(View.INVISIBLE);
                }

                if (favouriteStore.containsMovie(Integer.parseInt(vodChannel.getId()), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }

                // The new badge depends only on the panel title reading "Newly Added", not on the
                // item's own date.
                if (categoryTitleView.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newlyAddedIcon.setVisibility(View.VISIBLE);
                } else {
                    newlyAddedIcon.setVisibility(View.GONE);
                }

                // Progress is reset first because views are recycled. Without this, a row could
                // keep the percentage of the movie it showed before.
                progressBar.setProgress(0);
                if (progressStore != null) {
                    Log.e("names_to_check", progressStore.getNames().toString());
                    if (progressStore.getNames().contains(PortalUtils.cachedVersion + vodChannel.getName())) {
                        progressLayout.setVisibility(View.VISIBLE);
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getTime(PortalUtils.cachedVersion + vodChannel.getName())), Long.parseLong(progressStore.getTotalTime(PortalUtils.cachedVersion + vodChannel.getName())));

                        progressBar.setProgress(percentage);
                        percentVlue.setText("" + percentage);

                    } else {
                        progressLayout.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        percentVlue.setText("" + 0);
                    }

                } else {
                    progressBar.setProgress(0);
                    progressLayout.setVisibility(View.GONE);
                }

                label.setText(vodChannel.getName());
                rating.setText(vodChannel.getRatingImdb());

                // The added value is checked against the text "null", not against a null
                // reference.
                if (vodChannel.getAdded().equals("null")) {
                    pubDate.setText(("January 1970"));
                } else {
                    // The date line is shown only when formatDate gives a relative label. A
                    // month-and-year result hides it. formatDate is called again for each
                    // comparison.
                    if (formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Today")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Yesterday")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Last Week")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Last Month")) {
                        pubDate.setText(formatDate(utils.getPublishDate(vodChannel.getAdded())));
                        pubDate.setVisibility(View.VISIBLE);
                    } else {
                        pubDate.setVisibility(View.GONE);
                    }

                }


                try {
                    GenresJ channelCategory = StalkerChannelManager.numberMap.get(vodChannel.categoryId);
                    RequestBuilder request;
                    // The adult card replaces the poster when either the current category or the
                    // item's own category, looked up by categoryId, is censored.
                    if (currentCategory != null && currentCategory.censored == 1
                            || channelCategory != null && channelCategory.censored == 1) {
                        request = ((RequestBuilder) ((RequestBuilder) Glide.with(NormalMoviesStalkerII.this).load(R.drawable.adult_card)
                                .placeholder(R.drawable.adult_card))
                                .error(R.drawable.adult_card));
                    } else {
                        RequestManager manager;
                        String screenshotUri;
                        if (!vodChannel.getScreenshotUri().isEmpty() && (vodChannel.getScreenshotUri().startsWith("http://") || vodChannel.getScreenshotUri().startsWith("https://"))) {
                            manager = Glide.with(NormalMoviesStalkerII.this);
                            screenshotUri = vodChannel.getScreenshotUri();
                        } else {
                            // An empty screenshot path returns the row without starting any image
                            // load.
                            if (vodChannel.getScreenshotUri().isEmpty() || vodChannel.getScreenshotUri().startsWith("http://") || vodChannel.getScreenshotUri().startsWith("https://")) {
                                return view;
                            }
                            manager = Glide.with(NormalMoviesStalkerII.this);
                            screenshotUri = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + vodChannel.getScreenshotUri();
                        }
                        request = manager.load(screenshotUri);
                    }
                    request.into(movieLogo);
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Turns a date in d/M/yyyy form into a label using the day count from
     * utils.getDaysBetweenDates against today. A gap of 0 gives "Today", 1 gives "Yesterday", and
     * 2 to 7 give "Last Week". Any other gap, including a negative one for a future date, gives
     * the full month name and year of the date. An empty input gives "", a parse failure gives
     * "month", and any other exception gives "".
     */
    public final String formatDate(String dataStr) {
        try {
            if (dataStr.isEmpty()) {
                return "";
            }
            String dateToStr;
            Calendar calendar = Calendar.getInstance();
            DateFormat formatter = new SimpleDateFormat("d/M/yyyy");
            String strCurrentDate = formatter.format(calendar.getTime());
            long difference = this.utils.getDaysBetweenDates(dataStr, strCurrentDate);
            if (difference == 0) {
                dateToStr = "Today";
            } else if (difference == 1) {
                dateToStr = "Yesterday";
            } else if (difference == 2 || difference == 3 || difference == 4 || difference == 5 || difference == 6 || difference == 7) {
                dateToStr = "Last Week";
            } else {
                try {
                    DateFormat monthFormatter = new SimpleDateFormat("MMMM yyyy");
                    Date d = formatter.parse(dataStr);
                    calendar = Calendar.getInstance();
                    calendar.setTime(d);
                    return monthFormatter.format(calendar.getTime());
                } catch (ParseException err) {
                    err.printStackTrace();
                    return "month";
                }
            }
            return dateToStr;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Grid adapter over the list passed to it, which in this activity is vodList itself, so edits
     * to vodList show after a notify. Unlike VodListAdapter, it shows no new badge and no adult
     * card.
     */
    public final class VodGridAdapter extends BaseAdapter {
        public ArrayList<VodDatum> vods;

        public VodGridAdapter(ArrayList<VodDatum> vods) {
            this.vods = vods;
        }

        @Override
        public final int getCount() {
            return vods.size();
        }

        @Override
        public final Object getItem(int position) {
            return vods.size();
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(NormalMoviesStalkerII.this).inflate(R.layout.normal_ii_movies_list_layout, parent, false);
            } else {
                view = convertView;
            }

            ImageView movieLogo = view.findViewById(R.id.movie_logo);
            TextView label = view.findViewById(R.id.label);
            TextView pubDate = view.findViewById(R.id.pub_date);
            TextView rating = view.findViewById(R.id.rating);
            ImageView favIcon = view.findViewById(R.id.fav_icon);
            TextView duration = view.findViewById(R.id.duration);
            TextView age = view.findViewById(R.id.year);
            RelativeLayout progressLayout = view.findViewById(R.id.progress_layout);
            ProgressBar progressBar = view.findViewById(R.id.movie_progressBar);
            TextView percentVlue = view.findViewById(R.id.movie_percentage);

            try {
                VodDatum vodChannel = vods.get(position);
                ImageView watchLaterImg = view.findViewById(R.id.watch_later_icon);
                if (watchLaterStore.getMovieIds(PortalUtils.cachedVersion).contains(Integer.parseInt(vodChannel.getId()))) {
                    watchLaterImg.setVisibility(View.VISIBLE);

                } else {
                    watchLaterImg.setVisibility(View.INVISIBLE);
                }

                progressBar.setProgress(0);
                if (progressStore != null) {
                    if (progressStore.getNames().contains(PortalUtils.cachedVersion + vodChannel.getName())) {
                        progressLayout.setVisibility(View.VISIBLE);
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getTime(PortalUtils.cachedVersion + vodChannel.getName())), Long.parseLong(progressStore.getTotalTime(PortalUtils.cachedVersion + vodChannel.getName())));

                        progressBar.setProgress(percentage);
                        percentVlue.setText("" + percentage);

                    } else {
                        progressLayout.setVisibility(View.GONE);
                        progressBar.setProgress(0);
                        percentVlue.setText("" + 0);
                    }

                } else {
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                }
                if (favouriteStore.containsMovie(Integer.parseInt(vodChannel.getId()), PortalUtils.cachedVersion)) {
                    favIcon.setVisibility(View.VISIBLE);
                } else {
                    favIcon.setVisibility(View.INVISIBLE);
                }

                label.setText(vodChannel.getName());
                rating.setText(vodChannel.getRatingImdb());

                // A null added value shows "January 1970".
                if (vodChannel.getAdded() == null) {
                    pubDate.setText(("January 1970"));
                } else {
                    if (formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Today")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Yesterday")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Last Week")
                            || formatDate(utils.getPublishDate(vodChannel.getAdded())).equals("Last Month")) {
                        pubDate.setText(formatDate(utils.getPublishDate(vodChannel.getAdded())));
                        pubDate.setVisibility(View.VISIBLE);
                    } else {
                        pubDate.setVisibility(View.GONE);
                    }

                }


                // Absolute URLs are loaded as they are, and relative paths get the portal scheme
                // and host in front. Both use placeholderblue1 as placeholder and error image. An
                // empty path starts no load.
                try {
                    RequestBuilder<Drawable> request;
                    if (!vodChannel.getScreenshotUri().isEmpty() && (vodChannel.getScreenshotUri().startsWith("http://") || vodChannel.getScreenshotUri().startsWith("https://"))) {
                        request = (RequestBuilder<Drawable>) ((RequestBuilder) Glide.with(NormalMoviesStalkerII.this).load(vodChannel.getScreenshotUri()).error(
                                R.drawable.placeholderblue1)).placeholder(R.drawable.placeholderblue1);
                        request.into(movieLogo);

                    } else if (!vodChannel.getScreenshotUri().isEmpty() && !vodChannel.getScreenshotUri().startsWith("http://") && !vodChannel.getScreenshotUri().startsWith("https://")) {
                        request = (RequestBuilder<Drawable>) ((RequestBuilder) Glide.with(NormalMoviesStalkerII.this).load(Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + vodChannel.getScreenshotUri()).error(R.drawable.placeholderblue1)).placeholder(R.drawable.placeholderblue1);
                        request.into(movieLogo);
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }

            return view;
        }
    }

    /**
     * Asks the portal for the stream of the movie at index item in vodList, passing position as
     * the page-like argument and the movie's category and id. The loading dialog is shown and the
     * trailer stopped first. The result, with position and item, goes to PlaybackUrlCallback. If
     * building the request throws, the dialog is dismissed so it does not stay on screen.
     */
    public static void fetchStreamUrl(NormalMoviesStalkerII activity, int position, int item) {
        try {
            PortalUtils.showLoadingDialog(activity);
            activity.stopTrailer();
            // This cookie and header use a different language field and a literal "Authorization
            // Bearer " prefix, and the request uses buildRetrofit instead of buildGsonRetrofit.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=English language=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authKey = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
            String apiUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodListQuery;
            PortalUtils.buildRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).
                    getSeriesEpisodeUrl(apiUrl, "0", "0", activity.vodList.get(item).categoryId, position, activity.vodList.get(item).getId(), cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new PlaybackUrlCallback(activity, position, item));
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Requests a playable link for the movie's cmd value. GetLinkAppChooserCallback handles the
     * answer.
     */
    public static void fetchVodDetail(NormalMoviesStalkerII activity, VodDatum vod) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authKey = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String seriesUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodSeriesLinkQuery;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getLink(seriesUrl, vod.getCmd(), cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new GetLinkAppChooserCallback(activity));
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Display names of the category entries, indexed by categoryIndex. DeleteCategoryTask removes
     * entries from it, which shifts every later index down by one.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    public int searchPage = 1;
    /**
     * The portal category whose items are shown. Its censored flag decides whether posters become
     * the adult card.
     */
    public GenresJ currentCategory;
    public Utils utils = new Utils();
    public String statusMessage = "";

    /**
     * Requests the portal's VOD category list using the same cookie and header as the page
     * requests, and hands the response to MoviesStalkerLoadCallback.
     */
    public static void fetchAllVod(NormalMoviesStalkerII activity) {
        try {

            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authKey = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String vodCategoriesUrl = PortalUtils.stalkerBaseUrl + PortalUtils.vodCategoriesQuery;
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getSeriesGenres(vodCategoriesUrl, cookie, authKey, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new MoviesStalkerLoadCallback(activity));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Asks the app API at PortalUtils.apiUrl for details of type "movie" for a channel and
     * category id, and passes both ids on to MovieDetailsCallback4.
     */
    public static void fetchMovieByName(NormalMoviesStalkerII activity, String categoryId, String channelId) {
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).getMovieDetails("movie", channelId, categoryId).enqueue(new MovieDetailsCallback4(activity, channelId, categoryId));
    }

    /**
     * Requests the app configuration for PortalUtils.landingUrl; SearchResponseCallback3 handles
     * the reply.
     */
    public static void fetchAppConfig(NormalMoviesStalkerII activity) {
        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).getAppConfig(PortalUtils.landingUrl).enqueue(new SearchResponseCallback3(activity));
    }

    /**
     * Sends the device MAC to the OnAirApi blockage check. A status of exactly "404" opens the pro
     * block dialog, and any other non-empty status is only logged. A null body throws inside
     * onResponse and is logged under CHECK_BLOCK, just like a network failure.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(NormalMoviesStalkerII.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e3) {
                    ErrorLogger.logException(e3, ViewHelpers.printAndNewBuilder(e3, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t2) {
                ErrorLogger.logThrowable(t2, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    // Queues a page request unless an equal one is already queued
    public final void enqueueLoad(GenresJ category, int offset, int limit) {
        // Requests are matched with DownloadItem.equals, so a repeat of a queued request is logged
        // and not added again.
        DownloadItem item = new DownloadItem(category, offset, limit);
        boolean found = false;
        Iterator it = downloadQueue.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((DownloadItem) it.next()).equals(item)) {
                    found = true;
                    Log.d("downloads", "found same download item " + offset + " " + limit);
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            downloadQueue.add(item);
        }
        // Only the head of the queue is started, and only when no page load is in progress. The
        // current VOD call and every PortalUtils request are cancelled first. fetchVodPage
        // receives the head item's pageSize as its page argument, which for the (0, 1) calls in
        // this file means page 1.
        if (!downloadQueue.isEmpty() && !loadingInProgress) {
            DownloadItem next = (DownloadItem) downloadQueue.get(0);
            if (vodCall != null) {
                vodCall.cancel();
            }
            PortalUtils.cancelAllRequests();
            fetchVodPage(next.pageSize, next.category);
        }
    }


    /**
     * Deletes the chosen user-made category in the background. It removes the name from
     * categoryNames, the category's saved movies, the category record and its CategoryStore3
     * entry. It takes the first matching category, so a name that matches must resolve to at least
     * one record. A portal category is left untouched.
     */
    public final class DeleteCategoryTask extends AsyncTask {

        @Override
        public final Object doInBackground(Object[] objects) {
            if (NormalMoviesStalkerII.this.categoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.cachedVersion).contains(NormalMoviesStalkerII.this.categoryNames.get(NormalMoviesStalkerII.this.categoryIndex))) {
                CustomCategories category = (CustomCategories) NormalMoviesStalkerII.this.categoryStore.findCategories(NormalMoviesStalkerII.this.categoryNames.get(NormalMoviesStalkerII.this.categoryIndex), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                NormalMoviesStalkerII.this.categoryNames.remove(NormalMoviesStalkerII.this.categoryIndex);
                NormalMoviesStalkerII.this.vodDataStore.deleteVodByCategory(String.valueOf(category.getId()));
                ErrorLogger.deleteCategory(category, NormalMoviesStalkerII.this.categoryStore);
                NormalMoviesStalkerII.this.categoryStore3.removeCategory(category.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        /**
         * Back on the UI thread, the category list is refreshed, and 100 ms later categoryLoader
         * loads whichever entry now sits at categoryIndex.
         */
        @Override
        public final void onPostExecute(Object o) {
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(categoryLoader, 100);
            Toast.makeText(NormalMoviesStalkerII.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(o);
        }
    }

    /**
     * Long-press action on a grid item. It applies only when the item's category is known to
     * StalkerChannelManager and is not censored. Inside a user-made category it removes the movie
     * from that category. Anywhere else it adds or removes the movie as a favourite. Exceptions,
     * such as an index out of range, are printed and swallowed.
     */
    public static void toggleFavouriteAt(NormalMoviesStalkerII activity, int position) {
        try {
            GenresJ category = StalkerChannelManager.numberMap.get(activity.vodList.get(position).categoryId);
            if (category != null && category.censored != 1) {
                if (activity.isCustomCategory()) {
                    VodDatum liveChannel = activity.vodList.get(position);
                    // deleteVod returns the number of removed rows, so any value above zero counts
                    // as deleted, and only then does the item leave vodList.
                    if (activity.vodDataStore.deleteVod(liveChannel.getId()).intValue() > 0) {
                        activity.vodList.remove(liveChannel);
                        Toast.makeText(activity, "Channel Deleted....", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "Channel Not Deleted....", Toast.LENGTH_SHORT).show();
                    }
                    activity.vodGridAdapter.notifyDataSetChanged();
                    activity.vodGrid.invalidate();
                } else {
                    try {
                        if (!activity.favouriteStore.containsMovie(Integer.parseInt(activity.vodList.get(position).getId()), PortalUtils.cachedVersion)) {
                            activity.favouriteStore.insertMovie(activity.vodList.get(position), PortalUtils.cachedVersion);
                            Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                            activity.vodListAdapter.notifyDataSetChanged();
                        } else {
                            activity.favouriteStore.deleteMovie(activity.vodList.get(position), PortalUtils.cachedVersion);


                            Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                            // In the Favourite view the removed movie also leaves vodList and the
                            // grid adapter is notified. In other views only the list adapter is
                            // notified, so its favourite badge is redrawn.
                            if (activity.categoryIndex == 1) {
                                activity.vodList.remove(position);
                                activity.vodGridAdapter.notifyDataSetChanged();
                            } else {
                                activity.vodListAdapter.notifyDataSetChanged();
                            }
                        }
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
     * Returns the saved movies of the user-made category named at categoryIndex, using the first
     * category that matches and the current cached version and portal type.
     */
    public static ArrayList loadCategoryVods(NormalMoviesStalkerII activity) {
        return activity.vodDataStore.getVodData(PortalUtils.cachedVersion, String.valueOf(((CustomCategories) activity.categoryStore.findCategories(activity.categoryNames.get(activity.categoryIndex), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion).get(0)).getId()), PortalUtils.portalType);
    }


    /**
     * Handler from which stopTrailer removes connectionChecker.
     */
    public Handler connectionCheckHandler = new Handler();


    public Runnable connectionChecker = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SettingsStore.getTrailerSetting(getApplicationContext()).equals(getString(R.string.enable));
                }
            });
        }
    };
    public int loadDelay = 5000;
}
