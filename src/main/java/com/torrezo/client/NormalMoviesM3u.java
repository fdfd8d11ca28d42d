/*
 * Runs a remote-driven movie browser: a category list picks a tab, a grid shows that tab's movies,
 * and a detail pane shows plot, rating and a trailer for the focused movie. Tabs 0 to 4 are filled
 * from in-memory lists or local stores. Every later tab is either a custom category read from
 * local databases or a server category fetched with Retrofit and parsed with Gson.
 * displayedChannels is what the grid adapter renders, and backupChannels keeps the unfiltered copy
 * that the search filters. Tab and movie changes are debounced by posterPollRunnable and
 * moviePollRunnable, which wait until 500 ms have passed since lastTouchTime or
 * lastMovieSelectTime. onCreate binds the views and stores, starts the full movie and category
 * requests, and registers the receivers that onDestroy releases.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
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
import android.net.wifi.WifiManager;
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

import app.listeners.DialogOkClickListener;
import app.listeners.LoadMoviesRunnable2;
import app.listeners.M3uCategoriesCallback;
import app.listeners.M3uPlaybackHandler;
import app.listeners.PinKeyboardListener;
import app.listeners.MovieItemClickListener2;
import app.listeners.MovieLongPressListener2;
import app.listeners.MovieSelectionItemListener;
import app.listeners.MoviesSearchKeyListener;
import app.listeners.NormalMoviesDownloadListener;
import app.listeners.NormalMoviesKeyListener;
import app.listeners.NormalMoviesKeyListener3;
import app.listeners.NormalMoviesPosterClickListener;
import app.listeners.SearchFocusChangeListener;
import app.listeners.TrailerDetailsCallback;
import app.listeners.WifiSettingsClickListener29;

import app.api.ApiService;
import app.api.OnAirApi;
import androidx.appcompat.app.AppCompatActivity;
import app.category.CategoryAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryVodDbHelper;
import app.util.DateFormatter;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.db.RecentPlaybackStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.keyboard.KeyboardDialog;
import app.keyboard.NumericKeyboardDialog;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavMoviesDatabase;
import app.storage.MoviesHistoryDb;
import app.storage.WatchLaterDb;
import app.text.StringHelpers;
import app.log.AppHelpers;
import app.util.ViewHelpers;
import app.util.ErrorLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implements KeyboardDialog.KeyboardListener so that the on-screen keyboard's key, enter, previous
 * and next events arrive in onKey2, onEnter, onPrevious and onNext. Those methods edit searchEdit
 * and apply the search to the grid.
 */
public class NormalMoviesM3u extends AppCompatActivity implements KeyboardDialog.KeyboardListener {


    public int focusIndex = 0;
    /**
     * Index into tabNames of the open tab. It starts at 5, the first entry after the five fixed
     * tabs that loadCategoryNames inserts at positions 0 to 4.
     */
    public int tabIndex = 5;
    public GridView channelGrid;
    public TextView descriptionView, genreView, actorsView, directorView, lengthView, ageView, yearView;
    public TextView ratingView, movieNameView, pubDateView;
    public TextView categoryCountView, categoryLabel, channelsCountView, titleView;
    public TextView percentageView, loadingTextView;
    public ImageView posterView, groupIconView, sampleImageView, contentSampleView, arrowUpView;
    public CircularProgressIndicator percentageIndicator;
    public RatingBar ratingBar;
    public RelativeLayout loadingLayout, topLayout, categoryCounterLayout, upperInfoLayout;
    public HorizontalScrollView horizontalScroll;
    public ProgressBar loadingBar, bottomProgressBar;
    public Button primaryButton, secondaryButton;


    public LinearLayout trailerLayout, detailLayout;

    public YouTubePlayer trailerController;
    public YouTubePlayerView trailerPlayer;

    public EditText searchEdit;
    public FavMoviesDatabase favoriteStore;
    public MoviesHistoryDb historyStore;
    public WatchLaterDb watchLaterStore;

    public ListView categoryList;
    public Movie currentMovie;
    public String searchText = "";
    /**
     * Unfiltered copy of the current tab's movies. onEnter filters it into displayedChannels, so a
     * search can be narrowed, widened or cleared without refetching. The Favorite, History and
     * Watch Later cases and custom categories do not refill it, which is why search is hidden on
     * those tabs.
     */
    public ArrayList<MovieChannels> backupChannels = new ArrayList<MovieChannels>();
    /**
     * The list that ChannelGridAdapter reads directly. Each refill in this file is followed by
     * notifyDataSetChanged on channelAdapter so the grid redraws from it.
     */
    public ArrayList<MovieChannels> displayedChannels = new ArrayList<MovieChannels>();
    public ChannelGridAdapter channelAdapter;

    public CategoryAdapter categoryAdapter;
    public CustomCategoriesDbHelper customCategoryStore;
    public CustomCategoryVodDbHelper movieStore;
    public int lastPosition;
    public String pendingTitle;
    public long lastKeyTime;
    public MovieChannels selectedChannel;

    /**
     * Shared by getDateLabel, the grid adapter and RecentChannelsTask for day counts and publish
     * date conversion.
     */
    public Utils dateUtils = new Utils();

    /**
     * Latest server category request. posterPollRunnable and the PIN dialog cancel it before
     * starting another load, so from those paths only one category request is in flight.
     */
    public Call<String> categoryCall;
    public HomeKeyMonitor keyMonitor;

    /**
     * Debounced tab loader. It does its work only once more than 500 ms have passed since
     * lastTouchTime; before that it reposts itself every 100 ms while isListReady is false.
     * Example: with lastTouchTime 200 ms ago it reposts; on a run 600 ms after lastTouchTime,
     * isListReady turns true and the switch fills the grid for tabIndex.
     */
    public Runnable posterPollRunnable = new Runnable() {
        @Override
        public void run() {

            long elapsed = SystemClock.uptimeMillis() - lastTouchTime;
            if (elapsed > 500) {
                // Set before the switch, so the 100 ms repost chain ends even when a case below
                // returns early.
                isListReady = true;
                sampleImageView.setVisibility(View.GONE);
                // Default label taken from the tab name. Cases 0 and 4 overwrite it with fixed
                // text, and the grid adapter's "new" badge reads this label.
                categoryLabel.setText(tabNames.get(tabIndex));
                upperInfoLayout.setVisibility(View.VISIBLE);
                // Cases 0 to 4 match the fixed tabs that loadCategoryNames puts first. The default
                // branch covers custom categories and server categories.
                switch (tabIndex) {
                    case 0:
                        // Every non-adult case sets isPasswordUnlocked back to true. As a result,
                        // going from a non-adult tab to an adult category asks for the PIN again.
                        if (!isPasswordUnlocked) {
                            isPasswordUnlocked = true;
                        }
                        categoryLabel.setText("Newly Added");
                        // While isRecentLoading is still true and allChannels is empty, the grid
                        // is emptied and the loading text and bar are shown.
                        // RecentChannelsTask.onPostExecute clears the flag and reposts this
                        // runnable, which then lands in the else branch with the recent list.
                        if (allChannels.size() == 0 && isRecentLoading) {
                            displayedChannels.clear();
                            backupChannels.clear();
                            channelAdapter.notifyDataSetChanged();
                            loadingTextView.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.VISIBLE);
                        } else {
                            searchEdit.setVisibility(View.VISIBLE);
                            displayedChannels.clear();
                            backupChannels.clear();
                            displayedChannels.addAll(recentChannels);
                            backupChannels.addAll(recentChannels);
                            channelsCountView.setText("( 1 / " + displayedChannels.size());
                            channelAdapter.notifyDataSetChanged();
                        }
                        // The first movie's icon becomes the backdrop of topLayout. An empty icon
                        // paints the backdrop black, and a null icon returns from run with the
                        // backdrop unchanged.
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon() != null) {
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                        // override(3, 5) asks Glide for a 3 by 5 pixel image. Set
                                        // as topLayout's background, it is stretched over the
                                        // whole layout, leaving only a few broad colour patches
                                        // from the poster.
                                        Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {

                                            }

                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {
                                                // While the image loads and when it fails, the
                                                // backdrop falls back to colorSettingBackground, so
                                                // the previous tab's backdrop does not linger behind
                                                // the new list.
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Drawable drawable = (Drawable) resource;
                                                topLayout.setBackground(drawable);
                                            }
                                        });
                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                    }
                                } else {
                                    return;
                                }

                            } catch (Exception e) {
                                // Any exception from the icon lookup or the Glide call leaves a
                                // black backdrop and is printed.
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                e.printStackTrace();
                            }

                        }
                        break;
                    case 1:
                        try {
                            loadingTextView.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            if (!isPasswordUnlocked) {
                                isPasswordUnlocked = true;
                            }
                            channelGrid.setVisibility(View.VISIBLE);
                            // Search is hidden here because this case does not refill
                            // backupChannels, and onEnter filters only backupChannels.
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            // Favourites are read from favoriteStore for the portal user each time
                            // this tab opens, so changes made through toggleFavorite show on the
                            // next visit.
                            displayedChannels.addAll(favoriteStore.getChannels(PortalUtils.portalUserId));
                            channelsCountView.setText("( 1 / " + displayedChannels.size());
                            channelAdapter.notifyDataSetChanged();

                            if (displayedChannels.size() > 0) {
                                try {
                                    if (displayedChannels.get(0).getStreamIcon() != null) {
                                        if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                            Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }

                                                @Override
                                                public void onLoadStarted(Drawable placeholder) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));

                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable drawable = (Drawable) resource;
                                                    topLayout.setBackground(drawable);
                                                }
                                            });
                                        } else {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                        }
                                    } else {
                                        return;
                                    }

                                } catch (Exception e) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            loadingTextView.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            if (!isPasswordUnlocked) {
                                isPasswordUnlocked = true;
                            }
                            channelGrid.setVisibility(View.VISIBLE);
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            displayedChannels.addAll(historyStore.getChannels(PortalUtils.portalUserId));
                            // History rows are reversed, so the last row the store returns becomes
                            // the first tile.
                            Collections.reverse(displayedChannels);
                            channelsCountView.setText("( 1 / " + displayedChannels.size());
                            channelAdapter.notifyDataSetChanged();

                            if (displayedChannels.size() > 0) {
                                try {
                                    if (displayedChannels.get(0).getStreamIcon() != null) {
                                        if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                            Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }

                                                @Override
                                                public void onLoadStarted(Drawable placeholder) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));

                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable drawable = (Drawable) resource;
                                                    topLayout.setBackground(drawable);
                                                }
                                            });
                                        } else {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                        }
                                    } else {
                                        return;
                                    }

                                } catch (Exception e) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            channelGrid.setVisibility(View.VISIBLE);
                            loadingTextView.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            if (!isPasswordUnlocked) {
                                isPasswordUnlocked = true;
                            }
                            searchEdit.setVisibility(View.GONE);
                            displayedChannels.clear();
                            // Watch Later rows are read from watchLaterStore for the portal user
                            // each time the tab opens, in the order the store returns them.
                            displayedChannels.addAll(watchLaterStore.getChannels(PortalUtils.portalUserId));
                            channelsCountView.setText("( 1 / " + displayedChannels.size());
                            channelAdapter.notifyDataSetChanged();

                            if (displayedChannels.size() > 0) {
                                try {
                                    if (displayedChannels.get(0).getStreamIcon() != null) {
                                        if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                            Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {

                                                }

                                                @Override
                                                public void onLoadStarted(Drawable placeholder) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));

                                                }

                                                @Override
                                                public void onLoadFailed(Drawable errorDrawable) {
                                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                                }

                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    Drawable drawable = (Drawable) resource;
                                                    topLayout.setBackground(drawable);
                                                }
                                            });
                                        } else {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                        }
                                    } else {
                                        return;
                                    }

                                } catch (Exception e) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        if (!isPasswordUnlocked) {
                            isPasswordUnlocked = true;
                        }
                        categoryLabel.setText("All");
                        // Uses the same loading rule as Newly Added: the All tab waits while the
                        // full list is still empty and isRecentLoading is true.
                        if (allChannels.size() == 0 && isRecentLoading) {
                            displayedChannels.clear();
                            backupChannels.clear();
                            channelAdapter.notifyDataSetChanged();
                            loadingTextView.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.VISIBLE);
                        } else {
                            searchEdit.setVisibility(View.VISIBLE);
                            displayedChannels.clear();
                            backupChannels.clear();
                            displayedChannels.addAll(allChannels);
                            backupChannels.addAll(allChannels);
                            channelsCountView.setText("( 1 / " + displayedChannels.size());
                            channelAdapter.notifyDataSetChanged();
                        }
                        if (displayedChannels.size() > 0) {
                            try {
                                if (displayedChannels.get(0).getStreamIcon() != null) {
                                    if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                        Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {

                                            }

                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                            }

                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                Drawable drawable = (Drawable) resource;
                                                topLayout.setBackground(drawable);
                                            }
                                        });
                                    } else {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                    }
                                } else {
                                    return;
                                }

                            } catch (Exception e) {
                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                e.printStackTrace();
                            }

                        }
                        break;
                    default:
                        // Custom categories are read from local databases and show no search box,
                        // since this path leaves backupChannels as it was.
                        if (isCustomCategorySelected(NormalMoviesM3u.this)) {
                            try {
                                loadingTextView.setVisibility(View.GONE);
                                loadingBar.setVisibility(View.GONE);
                                if (!isPasswordUnlocked) {
                                    isPasswordUnlocked = true;
                                }
                                displayedChannels.clear();
                                searchEdit.setVisibility(View.GONE);
                                displayedChannels.addAll(getCustomCategoryChannels(NormalMoviesM3u.this));
                                channelsCountView.setText("( 1 / " + getCustomCategoryChannels(NormalMoviesM3u.this).size() + " )");
                                // The adapter is created lazily here or in loadCategoryMovies,
                                // whichever fills the grid first. After that it is only notified
                                // and the grid invalidated.
                                if (channelAdapter == null) {
                                    channelAdapter = new ChannelGridAdapter(NormalMoviesM3u.this);
                                    channelGrid.setAdapter(channelAdapter);
                                } else {
                                    channelAdapter.notifyDataSetChanged();
                                    channelGrid.invalidate();
                                }
                                if (displayedChannels.size() > 0) {
                                    try {
                                        if (displayedChannels.get(0).getStreamIcon() != null) {
                                            if (!displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                                Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop().into(new CustomTarget<Drawable>() {
                                                    @Override
                                                    public void onLoadCleared(Drawable placeholder) {

                                                    }

                                                    @Override
                                                    public void onLoadStarted(Drawable placeholder) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));

                                                    }

                                                    @Override
                                                    public void onLoadFailed(Drawable errorDrawable) {
                                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                                    }

                                                    @Override
                                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                        Drawable drawable = (Drawable) resource;
                                                        topLayout.setBackground(drawable);
                                                    }
                                                });
                                            } else {
                                                topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                            }
                                        } else {
                                            return;
                                        }

                                    } catch (Exception e) {
                                        topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, android.R.color.black));
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                Log.e("exp", e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            loadingTextView.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                            // Server categories are resolved by tab name. A name that
                            // M3uChannelManager does not return leaves the grid empty from the
                            // earlier steps and loads nothing.
                            MovieCategory category = M3uChannelManager.getNamedVodCategory(tabNames.get(tabIndex));
                            Log.e("cat_not_null", String.valueOf(category != null));
                            if (category != null) {


                                // The category object's own channel list is emptied. The grid is
                                // instead filled from the server response in loadCategoryMovies.
                                category.getChannels().clear();

                                // currentCategory must be set before loadCategoryMovies. Its
                                // response handler compares category ids against it to drop stale
                                // bodies, and ChannelGridAdapter uses it to pick adult placeholder
                                // posters.
                                currentCategory = category;
                                // Adult categories are matched by name through
                                // ErrorLogger.catNameContains. With isPasswordUnlocked true, the
                                // grid is cleared, the pending request is cancelled and the PIN
                                // dialog is shown instead of loading. After a correct PIN sets the
                                // flag to false, the next adult tab loads directly until a
                                // non-adult tab sets it true again.
                                if (ErrorLogger.catNameContains(category, "adult") || ErrorLogger.catNameContains(category, "adults")) {
                                    displayedChannels.clear();
                                    searchEdit.setVisibility(View.GONE);
                                    if (channelAdapter != null) {
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                    if (isPasswordUnlocked) {
                                        if (categoryCall != null) {
                                            categoryCall.cancel();
                                        }
                                        showAdultPasswordDialog(category);
                                        return;
                                    }
                                    searchEdit.setVisibility(View.GONE);
                                    displayedChannels.clear();
                                    if (channelAdapter != null) {
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                    if (categoryCall != null) {
                                        categoryCall.cancel();
                                    }

                                } else {
                                    // Non-adult categories clear the grid and cancel any earlier
                                    // category request before loading, so the old tab's movies do
                                    // not stay visible while the new ones download.
                                    if (!isPasswordUnlocked) {
                                        isPasswordUnlocked = true;
                                    }
                                    searchEdit.setVisibility(View.VISIBLE);
                                    displayedChannels.clear();
                                    if (channelAdapter != null) {
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                    if (categoryCall != null) {
                                        categoryCall.cancel();
                                    }
                                }
                                loadCategoryMovies(category);
                            }

                        }
                        break;
                }


            } else if (!isListReady) {
                final Handler handler = new Handler();
                handler.postDelayed(posterPollRunnable, 100);
            }
        }
    };
    /**
     * Debounced movie detail loader with the same timing as posterPollRunnable, keyed on
     * lastMovieSelectTime. Once more than 500 ms have passed, any running movieInfoCall is
     * cancelled and details for selectedChannel are requested. Moving quickly through the grid
     * therefore sends one request for the tile the selection rests on.
     */
    public Runnable moviePollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                isMovieInfoRequested = true;
                long elapsed = SystemClock.uptimeMillis() - lastMovieSelectTime;
                if (elapsed > 500) {
                    // Set before the request starts so the repost branch below stops for good.
                    isMovieInfoLoaded = true;
                    // contentSampleView is hidden once the detail request begins.
                    contentSampleView.setVisibility(View.GONE);
                    if (selectedChannel != null) {
                        if (movieInfoCall != null) {
                            movieInfoCall.cancel();
                        }
                        fetchMovieInfo(NormalMoviesM3u.this, selectedChannel);
                    }

                } else {
                    // Reposting continues every 100 ms only while isMovieInfoLoaded is false. Once
                    // the request branch has run, it stays quiet.
                    if (!isMovieInfoLoaded) {
                        final Handler handler = new Handler();
                        handler.postDelayed(moviePollRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Posted by onCreate with PortalUtils.readTimeoutMs as its delay. cancelLoading and onDestroy
     * remove it, so it runs only if the loading state has not ended before then.
     */
    public LoadMoviesRunnable2 loadingTimeout;
    public Handler loadingHandler;


    public MovieCategoryDb categoryStore;


    /**
     * Ends moviePollRunnable's repost chain once a detail request has been sent.
     */
    public boolean isMovieInfoLoaded;
    public boolean isListReady;
    /**
     * Timestamp in SystemClock.uptimeMillis units. posterPollRunnable measures its 500 ms quiet
     * period from this value.
     */
    public long lastTouchTime;
    public long lastMovieSelectTime;


    public MovieCategory currentCategory;

    public static final int initialIndex = 0;


    public boolean isMovieInfoRequested = false;

    /**
     * Kept so moviePollRunnable can cancel a detail request that is still running when another
     * movie is chosen.
     */
    public Call<String> movieInfoCall;

    public boolean isFirstLoad;

    public RecentPlaybackStore progressStore;









    /**
     * Starts true and gates the adult PIN dialog in posterPollRunnable. The correct PIN sets it to
     * false, and every non-adult tab sets it back to true.
     */
    public boolean isPasswordUnlocked = true;

    /**
     * These are Vectors, whose methods are synchronized. RecentChannelsTask reads allChannels and
     * appends to recentChannels off the main thread, while the main thread copies them into the
     * grid lists.
     */
    public Vector<MovieChannels> recentChannels = new Vector<MovieChannels>();
    public Vector<MovieChannels> allChannels = new Vector<MovieChannels>();

    /**
     * Set true in onCreate and cleared by RecentChannelsTask. While it is true and allChannels is
     * empty, tabs 0 and 4 show the loading state.
     */
    public boolean isRecentLoading;
    public boolean isCategoryLoading = false;
    public KeyboardDialog pendingCall;

    public LinearLayout descriptionLayout;
    public String trailerUrl = "";
    /**
     * Holds pending volumeRunnable posts. stopTrailer removes them so a stopped trailer is not
     * started again by a post that arrives late.
     */
    public Handler volumeHandler = new Handler();
    /**
     * Starts the trailer. It acts only when trailer autostart is enabled in SettingsStore and
     * trailerController exists. It then swaps the detail pane for the player and loads trailerUrl
     * from 0 seconds. Volume is 100 when the trailer volume setting is on, otherwise 0.
     */
    public Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            // runOnUiThread keeps the view and player calls on the main thread, whichever thread
            // runs this runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (SettingsStore.getTrailerAutostart(getApplicationContext()).equals(getString(R.string.enable))) {
                        if (trailerController != null) {
                            detailLayout.setVisibility(View.INVISIBLE);
                            trailerLayout.setVisibility(View.VISIBLE);
                            trailerPlayer.setVisibility(View.VISIBLE);
                            trailerController.loadVideo(trailerUrl, 0.0f);
                            if (SettingsStore.getTrailerVol(getApplicationContext()).equals(getString(R.string.on))) {
                                trailerController.setVolume(100);
                            } else {
                                trailerController.setVolume(0);
                            }
                        }

                    }
                }
            });
        }
    };
    public int volumeDelayMs = 5000;
    public Handler cleanupHandler = new Handler();
    public Dialog networkDialog;
    /**
     * Registered in onCreate for Wi-Fi state and connectivity broadcasts. Each broadcast rechecks
     * isNetworkAvailable. With a connection, it dismisses a showing dialog. Without one, it builds
     * and shows the network dialog unless one is already visible, so repeated broadcasts do not
     * stack dialogs.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(NormalMoviesM3u.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!(isNetworkAvailable(NormalMoviesM3u.this))) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(NormalMoviesM3u.this);
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(view);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button networkButton = view.findViewById(R.id.dialog_network);
                        Button okButton = view.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);

                        // The dialog's two buttons hand off to WifiSettingsClickListener29 and
                        // DialogOkClickListener, both given this activity.
                        networkButton.setOnClickListener(new WifiSettingsClickListener29(NormalMoviesM3u.this));
                        okButton.setOnClickListener(new DialogOkClickListener(NormalMoviesM3u.this));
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
     * Adult categories that loadCategoryNames finds new on the server. They are inserted after the
     * other new categories, so they sit at the end of the category table.
     */
    public ArrayList<String> adultCategoryNames = new ArrayList<String>();
    public ArrayList<String> tabNames = new ArrayList<String>();
    /**
     * Stored names that are no longer on the server but are listed in the movieptable table for
     * this user. loadCategoryNames keeps these rows instead of deleting them.
     */
    public ArrayList<String> orphanCategoryNames = new ArrayList<String>();
    public String pendingQuery = "";

    /**
     * True when the open tab's name matches a custom VOD category for the current portal type and
     * user. tabIndex must lie inside tabNames, or get throws.
     */
    public static boolean isCustomCategorySelected(NormalMoviesM3u activity) {
        return activity.customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.tabNames.get(activity.tabIndex));
    }

    /**
     * Resolves the open tab to its custom category record by name and returns the movies stored
     * under that record's id. The first match is used, so the tab must be a custom category: an
     * empty match list makes get(0) throw.
     */
    public static ArrayList getCustomCategoryChannels(NormalMoviesM3u activity) {
        return activity.movieStore.getMovieChannels(PortalUtils.portalUserId, String.valueOf(((CustomCategories) activity.customCategoryStore.findCategories(activity.tabNames.get(activity.tabIndex), "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0)).getId()), PortalUtils.portalType);
    }

    /**
     * Colours a progress ring by percentage band. Up to 0 uses the default track colour, 1 to 30
     * red, 31 to 70 yellow, and above 70 green. Example: 45 fails the first two tests, passes the
     * third, and gets the yellow track with a light yellow indicator. Colour lookup errors are
     * printed, and the ring keeps its old colours.
     */
    public static void applyProgressColors(NormalMoviesM3u activity, CircularProgressIndicator progressBar, int percentage) {
        if (progressBar != null) {
            try {
                if (percentage <= 0) {
                    // No progress
                    progressBar.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageDefaultTrack));
                    progressBar.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageDefaultTrack));

                } else if (percentage > 0 && percentage <= 30) {
                    // Less than or equal to 30%
                    progressBar.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageRed));
                    progressBar.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageRedLight));

                } else if (percentage > 30 && percentage <= 70) {
                    // Greater than 30% and less than or equal to 70%
                    progressBar.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageYellow));
                    progressBar.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageYellowLight));

                } else {
                    // Greater than 70%
                    progressBar.setTrackColor(ContextCompat.getColor(activity, R.color.colorPercentageGreen));
                    progressBar.setIndicatorColor(ContextCompat.getColor(activity, R.color.colorPercentageGreenLight));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Copies the info block of a fetched movie into the detail pane, writing "N/A" for each null
     * or empty text field. movie.getInfo() must not be null. The age view is always "N/A". Length
     * keeps its previous text when duration is null, and the rating views keep theirs when the
     * rating is empty or "N/A".
     */
    public static void showMovieInfo(NormalMoviesM3u activity, Movie movie) {


        activity.descriptionView.setText(movie.getInfo().getPlot() != null && !movie.getInfo().getPlot().isEmpty() ? movie.getInfo().getPlot() : "N/A");
        activity.genreView.setText(movie.getInfo().getGenre() != null && !movie.getInfo().getGenre().isEmpty() ? movie.getInfo().getGenre() : "N/A");
        activity.actorsView.setText(movie.getInfo().getCast() != null && !movie.getInfo().getCast().isEmpty() ? movie.getInfo().getCast() : "N/A");
        activity.directorView.setText(movie.getInfo().getDirector() != null && !movie.getInfo().getDirector().isEmpty() ? movie.getInfo().getDirector() : "N/A");
        activity.ageView.setText("N/A");
        activity.yearView.setText(movie.getInfo().getReleasedate() != null && !movie.getInfo().getReleasedate().isEmpty() ? DateFormatter.formatReleaseDate(movie.getInfo().getReleasedate()) : "N/A");
        if (movie.getInfo().getDuration() != null) {
            activity.lengthView.setText(PortalUtils.parseDurationLabel(movie.getInfo().getDuration()));
        }
        if (movie.getInfo().getRating() != null && !movie.getInfo().getRating().isEmpty() && !movie.getInfo().getRating().equalsIgnoreCase("N/A")) {
            activity.ratingView.setText(movie.getInfo().getRating());
            // Converts a 0 to 10 rating into 0 to 5 stars. Dividing by 10 and multiplying by 100
            // gives a percentage, then multiplying by 5 and dividing by 100 scales it. Example:
            // "7.4" gives 74, then 3.7 stars. Rating text that is not a number throws from
            // Float.valueOf.
            float rating = Float.valueOf(movie.getInfo().getRating()) / 10.0F * 100.0F;
            rating = rating * 5.0F / 100.0F;
            activity.ratingBar.setRating(rating);
        }
        // The fade-in plays only when the view was hidden, so moving from movie to movie does not
        // replay it.
        if (activity.descriptionLayout.getVisibility() != View.VISIBLE) {
            activity.descriptionLayout.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(activity.descriptionLayout);
        }
        if (activity.descriptionView.getVisibility() != View.VISIBLE) {
            activity.descriptionView.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.FadeIn).duration(1000).repeat(0).playOn(activity.descriptionView);
        }
    }

    /**
     * Marks a detail request as in flight and keeps the Retrofit call in movieInfoCall, so
     * moviePollRunnable can cancel it when the selection moves. The stream id must parse as an
     * int, or parseInt throws before any request is made. MovieInfoCallback receives the response.
     */
    public static void fetchMovieInfo(NormalMoviesM3u activity, MovieChannels channel) {
        activity.isMovieInfoRequested = true;
        activity.movieInfoCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, Integer.parseInt(channel.getStreamId()));
        activity.movieInfoCall.enqueue(new MovieInfoCallback(activity, channel));
    }

    /**
     * Acts on the grid item at position. Items whose category cannot be found, or whose category
     * name contains "adult", are left alone. On a custom category tab, it deletes selectedChannel
     * from that category by stream id. Elsewhere it toggles the movie in favoriteStore, and on the
     * Favorite tab (index 1) a removal also drops the row. Errors are printed and otherwise
     * ignored.
     */
    public static void toggleFavorite(NormalMoviesM3u activity, int position) {
        try {
            MovieCategory category = MovieCategory.lookupCategoryByNumber(activity.displayedChannels.get(position).getCategoryId());
            if (category != null && !category.getCatName().toLowerCase().contains("adult") && !category.getCatName().toLowerCase().contains("adults")) {
                if (activity.customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(activity.tabNames.get(activity.tabIndex))) {
                    String streamId = activity.selectedChannel.getStreamId();
                    String message;
                    if (activity.movieStore.deleteByStreamId(streamId).intValue() > 0) {
                        // The row is removed by the selectedChannel object, not by position, so
                        // selectedChannel must be the item that was deleted from the store.
                        activity.displayedChannels.remove(activity.selectedChannel);
                        message = "Channel Deleted....";
                    } else {
                        message = "Channel Not Deleted....";
                    }
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    activity.channelAdapter.notifyDataSetChanged();
                    activity.channelGrid.invalidate();
                } else {
                    if (!activity.favoriteStore.containsMovie(Integer.parseInt(activity.displayedChannels.get(position).getStreamId()), PortalUtils.portalUserId)) {
                        activity.favoriteStore.addMovie(activity.displayedChannels.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Added To Favourite", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.favoriteStore.removeMovie(activity.displayedChannels.get(position), PortalUtils.portalUserId);
                        Toast.makeText(activity, "Removed From Favourite", Toast.LENGTH_SHORT).show();
                        if (activity.tabIndex == 1) {
                            activity.displayedChannels.remove(position);
                        }
                    }
                    activity.channelAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses and hides the trailer, shows the detail pane again, and drops any pending
     * volumeRunnable so the trailer does not restart by itself. Nothing happens before
     * trailerController is set.
     */
    public static void stopTrailer(NormalMoviesM3u activity) {
        try {
            if (activity.trailerController != null) {
                activity.trailerController.pause();
                activity.trailerPlayer.setVisibility(View.GONE);
                activity.trailerLayout.setVisibility(View.GONE);
                activity.detailLayout.setVisibility(View.VISIBLE);
                activity.volumeHandler.removeCallbacks(activity.volumeRunnable);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Looks up a trailer by movie name and trailer id through the API at PortalUtils.apiUrl.
     * TrailerDetailsCallback receives the result along with both values.
     */
    public static void fetchTrailer(NormalMoviesM3u activity, String trailerId, String movieName) {

        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class).searchTrailer("movie", movieName, trailerId).enqueue(new TrailerDetailsCallback(activity, movieName, trailerId));

    }

    public static void fetchOnAirConfig(NormalMoviesM3u activity) {

        PortalUtils.buildRetrofit(PortalUtils.apiBaseUrl).create(ApiService.class).fetchConfig(PortalUtils.landingUrl).enqueue(new SearchResponseCallback(activity));

    }

    /**
     * Ends the loading state. The read-timeout task is removed so it does not fire later, the
     * loading overlay is hidden, and the shared dialog opened by PortalUtils.showLoadingDialog is
     * dismissed. Failures, such as a null loadingHandler, are printed.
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
     * Asks the blockage service about this device's identifier. A status of "404" in the body
     * shows the blocked dialog; any other non-empty status is only logged. A null body throws
     * inside onResponse and is logged through ErrorLogger, and a network failure is logged the
     * same way.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.blockageCheckUrl).create(OnAirApi.class).checkBlockage(PortalUtils.getDeviceIdentifier(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showBlockedDialog(NormalMoviesM3u.this);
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
                ErrorLogger.logFailure(t, StringHelpers.builder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    /**
     * Fetches the movies of one server category and, on success, replaces both grid lists with the
     * parsed result. The new call replaces categoryCall, so a caller that wants the previous
     * request stopped must cancel it first, as posterPollRunnable does.
     */
    public final void loadCategoryMovies(MovieCategory category) {
        // The first category load also ends the startup loading overlay and reveals the arrow and
        // category counter views.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            cancelLoading();
            arrowUpView.setVisibility(View.VISIBLE);
            categoryCounterLayout.setVisibility(View.VISIBLE);
        }
        categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_vod_streams", category.getCatId());
        categoryCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Both lists are cleared after the checks below, so a discarded response
                    // leaves the grid as it was.
                    // A response for a category other than currentCategory is stale. The current
                    // category is requested again and this body is dropped, so only the latest
                    // selection fills the grid.
                    if (!category.getCatId().equalsIgnoreCase(currentCategory.getCatId())) {
                        loadCategoryMovies(currentCategory);
                        return;
                    }
                    // Newly Added, Favorite, History, Watch Later and All are filled locally, so
                    // a late server response must not overwrite them.
                    if (tabIndex == 0 || tabIndex == 1 || tabIndex == 2 || tabIndex == 3 || tabIndex == 4) {
                        return;
                    }
                    displayedChannels.clear();
                    backupChannels.clear();
                    // Gson parses the raw string body as a JSON array of MovieChannels. A parse
                    // failure is caught at the bottom of onResponse and printed.
                    displayedChannels.addAll((Collection) new Gson().fromJson(response.body(), new TypeToken<ArrayList<MovieChannels>>() {
                    }.getType()));
                    // backupChannels receives the full server list, so onEnter can filter it and
                    // restore it later.
                    backupChannels.addAll(displayedChannels);
                    channelsCountView.setText("( 1 / " + displayedChannels.size() + " )");
                    if (displayedChannels.size() > 0) {
                        try {
                            if (displayedChannels.get(0).getStreamIcon() != null) {
                                // Unlike the tab cases in posterPollRunnable, an empty icon here
                                // gives the settings background colour rather than black.
                                if (displayedChannels.get(0).getStreamIcon().isEmpty()) {
                                    topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                } else {
                                    RequestBuilder requestBuilder = Glide.with(NormalMoviesM3u.this).load(displayedChannels.get(0).getStreamIcon()).override(3, 5).centerCrop();
                                    // The image result is delivered on the main thread
                                    // because the target changes views.
                                    requestBuilder.into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onLoadStarted(Drawable placeholder) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            Drawable drawable = (Drawable) resource;
                                            topLayout.setBackground(drawable);
                                        }

                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(NormalMoviesM3u.this, R.color.colorSettingBackground));
                            e.printStackTrace();
                        }
                    }
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelGridAdapter(NormalMoviesM3u.this);
                        channelGrid.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                        channelGrid.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                isMovieInfoRequested = false;
                // A failed request also ends the startup overlay, so the screen does not stay
                // behind it.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    cancelLoading();
                }
                Log.e("error", t.getMessage());
            }
        });
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. A missing manager or a null network array gives false.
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
     * Shows the adult PIN dialog for category. The system keyboard is kept hidden, and tapping the
     * pin field opens NumericKeyboardDialog, whose PinKeyboardListener types into the field. On
     * completion the text is compared with PortalUtils.currentLanguageCode, which onCreate fills
     * with the parent password from SettingsStore.
     */
    public final void showAdultPasswordDialog(MovieCategory category) {
        try {
            Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
            SquarePinField pinField = (SquarePinField) view.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinKeyboardListener(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new SearchTextClearer(pinField) {
                @Override
                public void onTextComplete() {
                    try {
                        String message;
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }
                                searchEdit.setVisibility(View.GONE);
                                displayedChannels.clear();
                                if (categoryCall != null) {
                                    categoryCall.cancel();
                                }
                                // On a match, the keyboard closes, the grid is cleared, any older
                                // category request is cancelled and the category loads.
                                // isPasswordUnlocked is set to false, so another adult tab opened
                                // before a non-adult one loads without asking again.
                                PortalUtils.onParentalPinAccepted();
                                loadCategoryMovies(category);
                                isPasswordUnlocked = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                return;
                            }
                            // A wrong PIN shows a message and, after 500 ms, runs
                            // NormalMoviesSearchClearTask with this listener.
                            new Handler().postDelayed(new NormalMoviesSearchClearTask(this), 500L);
                            message = "Incorrect Password";
                        } else {
                            message = "Field cannot be empty";
                        }
                        Toast.makeText(NormalMoviesM3u.this, message, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Startup runs in this order: the full movie list request starts before the layout is set,
     * then the loading overlay and its read-timeout task, then views, stores and listeners, then
     * the category request, and finally the home key monitor and network receiver. onDestroy
     * unregisters the monitor and receiver and removes the timeout task.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tabs 0 and 4 show a loading state until RecentChannelsTask clears this flag.
            // MoviesLoadCallback receives the full list requested next.
            isRecentLoading = true;
            // This local call is separate from the categoryCall field, so cancelling the field
            // never stops the full list download.
            Call<ArrayList<MovieChannels>> categoryCall = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getAllVodStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
            categoryCall.enqueue(new MoviesLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_movies_grid);
        descriptionLayout = (LinearLayout) findViewById(R.id.right_description_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        // This local ProgressBar shadows the loadingBar field. The field itself is bound to
        // loading_progressbar further down.
        ProgressBar loadingBar = findViewById(R.id.main_loading);

        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        // Pairs with PortalUtils.dismissLoadingDialog in cancelLoading.
        PortalUtils.showLoadingDialog(NormalMoviesM3u.this);
        try {
            loadingHandler = new Handler();
            loadingTimeout = new LoadMoviesRunnable2(this);
            // If loading has not ended after PortalUtils.readTimeoutMs, LoadMoviesRunnable2 runs.
            // cancelLoading and onDestroy remove it before then.
            loadingHandler.postDelayed(loadingTimeout, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();

        }
        PortalUtils.loadPreferences(NormalMoviesM3u.this);

        // The stored parent password is kept in PortalUtils.currentLanguageCode, which the adult
        // PIN dialog compares against.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(NormalMoviesM3u.this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        trailerPlayer = findViewById(R.id.youtube_player_view);

        detailLayout = findViewById(R.id.movie_detail_layout);
        trailerLayout = findViewById(R.id.main_trailer_layout);
        loadingTextView = findViewById(R.id.loading_text);
        this.loadingBar = findViewById(R.id.loading_progressbar);
        favoriteStore = new FavMoviesDatabase(NormalMoviesM3u.this);
        progressStore = new RecentPlaybackStore(this);
        watchLaterStore = new WatchLaterDb(this);
        historyStore = new MoviesHistoryDb(this);
        movieNameView = findViewById(R.id.movie_name_is);
        searchEdit = findViewById(R.id.searchedit);
        // The system keyboard is suppressed for the search box; its text is changed through onKey2
        // instead.
        searchEdit.setShowSoftInputOnFocus(false);
        searchEdit.setOnClickListener(new NormalMoviesPosterClickListener(this));
        searchEdit.setOnKeyListener(new MoviesSearchKeyListener(this));

        topLayout = findViewById(R.id.top_relative_layout);
        customCategoryStore = new CustomCategoriesDbHelper(this);
        movieStore = new CustomCategoryVodDbHelper(this);
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        descriptionView = findViewById(R.id.description);
        posterView = findViewById(R.id.poster);
        groupIconView = findViewById(R.id.group_channel_iv);
        percentageIndicator = findViewById(R.id.selected_movie_progressBar);
        percentageView = findViewById(R.id.selected_movie_percentage);


        ratingBar = findViewById(R.id.rating_bar);
        contentSampleView = findViewById(R.id.content_sample_img);
        genreView = findViewById(R.id.genre);
        actorsView = findViewById(R.id.actors);
        directorView = findViewById(R.id.director);
        lengthView = findViewById(R.id.length);
        ageView = findViewById(R.id.age);
        yearView = findViewById(R.id.year);
        pubDateView = findViewById(R.id.img_pub_date);
        ratingView = findViewById(R.id.img_rating);
        sampleImageView = findViewById(R.id.sample_img);
        categoryList = findViewById(R.id.cat_list);
        channelGrid = findViewById(R.id.vod_chan_list);
        arrowUpView = findViewById(R.id.arrow_up);
        categoryCounterLayout = findViewById(R.id.cat_counter_layout);
        categoryCountView = findViewById(R.id.category_count);
        categoryLabel = findViewById(R.id.channels_category);
        upperInfoLayout = findViewById(R.id.movie_upper_info);
        channelsCountView = findViewById(R.id.channels_count);
        horizontalScroll = findViewById(R.id.hor_scroll_view);
        isFirstLoad = false;
        // Category list selection goes through CategorySelectedListener. Grid selection, click and
        // long-press each go to their own listener classes, all given this activity.
        categoryList.setOnItemSelectedListener(new CategorySelectedListener(this));

        channelGrid.setOnKeyListener(new NormalMoviesKeyListener(this));
        categoryList.setOnKeyListener(new NormalMoviesKeyListener3(this));

        categoryList.setOnItemLongClickListener(new MovieLongClickListener(this));

        channelGrid.setOnItemSelectedListener(new MovieSelectionItemListener(this));
        channelGrid.setOnItemClickListener(new MovieItemClickListener2(this));
        channelGrid.setOnItemLongClickListener(new MovieLongPressListener2(this));
        YouTubeLifecycleHelper.attach(trailerPlayer);
        trailerPlayer.addYouTubePlayerListener(new M3uPlaybackHandler(this));
        Call<String> request2 = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getVodCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial);
        // The shared category list is cleared before the request, so M3uCategoriesCallback fills
        // it from an empty list.
        M3uChannelManager.movieCategories.clear();
        request2.enqueue(new M3uCategoriesCallback(this));

        keyMonitor = new HomeKeyMonitor(this);
        // Home key events go to NormalMoviesDownloadListener. The register call here is matched by
        // unregister in onDestroy.
        keyMonitor.setListener(new NormalMoviesDownloadListener(this));
        keyMonitor.register();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkReceiver, intentFilter);
    }


    /**
     * Handles remote keys. Three style keys save a movie style and relaunch the screen in that
     * style. F4 shows the network speed dialog, Back is consumed, the menu key opens the style
     * menu and checks blockage, and zoom-in reconnects the saved portal. Separate checks after
     * that chain open settings or jump to live TV, series or radio. Any key not returned early
     * goes on to super.onKeyDown.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(NormalMoviesM3u.this, getString(R.string.tv_style_premium));
            startActivity(new Intent(this, PremiumMoviesM3u.class));
            finish();
        } else if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(NormalMoviesM3u.this, getString(R.string.tv_style_classic));
            startActivity(new Intent(this, ClassicMoviesM3u.class));
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setMovieStyle(NormalMoviesM3u.this, getString(R.string.tv_style_formal));
            startActivity(new Intent(this, FormalMoviesM3u.class));
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Returning true here keeps the Back key from reaching super, so this screen stays
            // open on Back.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.movies_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);

        }
        // Key codes 10082 and 10088 have no KeyEvent constant in this code and are compared as raw
        // numbers. Both open SettingXIIActivity and finish this screen; 10088 also passes the edit
        // groups menu label as the "portal" extra.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(NormalMoviesM3u.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(NormalMoviesM3u.this, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(NormalMoviesM3u.this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_F5 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The portal type picks the activity family, and the saved live TV style picks the
            // activity within it. A style that matches none of the three names falls to the last
            // branch.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String liveTvStyle = SettingsStore.getLiveTvStyle(NormalMoviesM3u.this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(NormalMoviesM3u.this, ClassicLiveTvStalker.class));
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, NormalLiveTvStalker.class));
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, FormalLiveTvStalkerActivity.class));
                } else {
                    startActivity(new Intent(NormalMoviesM3u.this, ModernLiveTvStalkerActivity.class));
                }
            } else {
                String liveTvStyle = SettingsStore.getLiveTvStyle(NormalMoviesM3u.this);
                if (liveTvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(NormalMoviesM3u.this, ClassicLiveTvActivity.class));
                    finish();
                } else if (liveTvStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, NormalLiveTvActivity.class));
                } else if (liveTvStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, FormalLiveTvActivity.class));
                } else {
                    startActivity(new Intent(NormalMoviesM3u.this, ModernLiveTvActivity.class));
                }
            }

            // finish runs after whichever branch started, so this screen closes once the live TV
            // screen is launched.
            finish();

        }

        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Series follows the same pattern as live TV: portal type picks the family, the saved
            // series style picks the screen, and any unmatched style gets the premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(NormalMoviesM3u.this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, NormalSeriesStalker.class));
                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(NormalMoviesM3u.this, ClassicSeriesStalker.class));
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, FormalSeriesStalker.class));
                } else {
                    startActivity(new Intent(NormalMoviesM3u.this, PremiumSeriesStalker.class));
                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(NormalMoviesM3u.this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(NormalMoviesM3u.this, ClassicSeriesM3u.class));
                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, NormalSeriesM3u.class));
                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    startActivity(new Intent(NormalMoviesM3u.this, FormalSeriesM3u.class));
                } else {
                    startActivity(new Intent(NormalMoviesM3u.this, PremiumSeriesM3u.class));
                }
            }

            finish();

        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // The radio style is compared ignoring case. Any value other than the normal style
            // opens RadioPlayerActivity.
            String radioStyle = SettingsStore.getRadioStyle(NormalMoviesM3u.this);
            if (radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                startActivity(new Intent(NormalMoviesM3u.this, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(NormalMoviesM3u.this, RadioPlayerActivity.class));
            }


            finish();

        }

        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus()) {
            categoryList.setSelection(2);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds tabNames from the stored category order and the server categories in
     * M3uChannelManager. With nothing stored, the server order is saved and used as is. Otherwise,
     * stored names missing from the server are deleted unless movieptable lists them, new server
     * names are appended with adult ones last, and movieptable names are dropped from the tabs.
     * Example: stored Action and Drama, server Action, Comedy and Adult X, empty movieptable, rows
     * read back in insertion order: Drama goes, tabs after the fixed five are Action, Comedy,
     * Adult X.
     */
    public static void loadCategoryNames(NormalMoviesM3u activity) {
        try {
            CategoryDatabase creator = new CategoryDatabase(activity);
            activity.categoryStore = new MovieCategoryDb(activity);
            Vector<String> myCategories = activity.categoryStore.getCategoryNames(PortalUtils.portalUserId);
            if (myCategories.isEmpty()) {
                activity.tabNames.clear();
                activity.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : M3uChannelManager.getMovieCategoriesString(activity)) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                    activity.tabNames.add(category);
                }
            } else {
                activity.adultCategoryNames.clear();
                activity.tabNames.clear();
                activity.orphanCategoryNames.clear();
                for (String category : myCategories) {
                    if (!M3uChannelManager.getMovieCategoriesString(activity).contains(category)) {
                        // movieptable entries carry the portal user id as a prefix, so the lookup
                        // joins the id and the name.
                        if (creator.getCategories("movieptable").contains(PortalUtils.portalUserId + category)) {
                            activity.orphanCategoryNames.add(category);
                        } else {
                            activity.categoryStore.deleteCategory(category, PortalUtils.portalUserId);
                        }
                    }
                }
                myCategories.clear();
                myCategories.addAll(activity.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                // Clearing and reinserting the surviving names rewrites this user's rows with only
                // those names, in the order they were read.
                activity.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String category : myCategories) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }
                for (String category : M3uChannelManager.getMovieCategoriesString(activity)) {
                    if (!myCategories.contains(category)) {
                        // New adult categories are held back and inserted after all other new
                        // categories.
                        if (category.toLowerCase().contains("adults") || category.toLowerCase().contains("adult")) {
                            activity.adultCategoryNames.add(category);
                        } else {
                            activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                        }
                    }
                }
                for (String category : activity.adultCategoryNames) {
                    activity.categoryStore.insertCategory(category, PortalUtils.portalUserId);
                }

                activity.tabNames.addAll(activity.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                for (String customCategory : creator.getCategories("movieptable")) {
                    // movieptable names lose their user id prefix and are removed from the tab
                    // list.
                    activity.tabNames.remove(customCategory.replaceAll(PortalUtils.portalUserId, ""));
                }

            }
            //Manually maintained Tabs
            activity.tabNames.add(0, "Newly Added");
            // Indexes 0 to 4 are hard-wired elsewhere: the switch in posterPollRunnable, the
            // Favorite check (1) in toggleFavorite, the 0 to 4 check in loadCategoryMovies and the
            // 0 and 4 checks in RecentChannelsTask. Reordering these tabs or adding another fixed
            // tab means changing all of those places together.
            activity.tabNames.add(1, "Favorite");
            activity.tabNames.add(2, "History");
            activity.tabNames.add(3, "Watch Later");
            activity.tabNames.add(4, "All");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestCategoryMovies(NormalMoviesM3u activity, MovieCategory category) {
        activity.loadCategoryMovies(category);
    }

    /**
     * Turns a date into a recency label based on its day distance from today, as counted by
     * dateUtils.getDaysBetweenDates. 0 gives Today, 1 Yesterday, 2 to 7 Last Week and 8 to 30 Last
     * Month. Anything else, including negative counts, gives the date's "MMMM yyyy" form. Example:
     * 12 days gives "Last Month". The last branch parses the date with the same "d/M/yyyy" pattern
     * used for today. An empty date returns "", and a parse failure there returns "month".
     */
    public static String getDateLabel(NormalMoviesM3u activity, String date) {
        String msg = "";
        try {
            if (!date.isEmpty()) {
                Calendar cal = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("d/M/yyyy");
                String todayDateDM = df.format(cal.getTime());

                long days = activity.dateUtils.getDaysBetweenDates(date, todayDateDM);

                if (days == 0) {
                    msg = "Today";
                } else if (days == 1) {
                    msg = "Yesterday";
                } else if (days == 2 || days == 3 || days == 4 || days == 5 || days == 6 || days == 7) {
                    msg = "Last Week";
                } else if (days <= 30 && days > 7) {
                    msg = "Last Month";
                } else {
                    try {
                        DateFormat pf = new SimpleDateFormat("MMMM yyyy");
                        Date dBackup = df.parse(date);
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(dBackup);
                        String todayDateMY = pf.format(cal2.getTime());
                        msg = todayDateMY;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        msg = "month";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        // LocaleHelper.applyLocale runs on the base context before super.attachBaseContext stores
        // it.
        LocaleHelper.applyLocale(baseContext);
        super.attachBaseContext(baseContext);
    }

    /**
     * Receives keys from KeyboardDialog. Any key other than "delete_text" is appended to the end
     * of searchEdit. "delete_text" removes the one character before the cursor. Example: "abc"
     * with the cursor at 3 becomes "ab"; at position 0 nothing changes. The cursor is then moved
     * to the end, so the next key appends after the text.
     */
    @Override
    public final void onKey2(String key) {
        try {

            if (!key.equalsIgnoreCase("delete_text")) {
                searchEdit.setText(searchEdit.getText().toString() + key);
            } else {
                int pos = searchEdit.getSelectionStart();
                if (pos > 0) {
                    String text = searchEdit.getText().toString().substring(0, pos - 1) + searchEdit.getText().toString().substring(pos, searchEdit.getText().toString().length());
                    searchEdit.setText(text);
                }
            }
            Selection.setSelection(searchEdit.getText(), searchEdit.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the search. Non-empty text keeps the backupChannels items whose trimmed name
     * contains the trimmed text, ignoring case, so "bat" keeps "The Batman". The box is cleared in
     * both outcomes. With results, the first tile is selected and focused after 1 s and the
     * keyboard dialog closes; with none, a toast reports it.
     */
    @Override
    public final void onEnter() {

        try {

            searchText = searchEdit.getText().toString();
            if (!searchText.equalsIgnoreCase("") && !searchText.isEmpty()) {
                //Searching displayed Channels
                displayedChannels.clear();
                for (int i = 0; i < backupChannels.size(); i++) {
                    if (backupChannels.get(i).getName().trim().toLowerCase().contains(searchText.trim().toLowerCase()) || backupChannels.get(i).getName().trim().toLowerCase().equalsIgnoreCase(searchText.trim().toLowerCase())) {
                        displayedChannels.add(backupChannels.get(i));
                    }
                }
                channelAdapter.notifyDataSetChanged();
                channelGrid.invalidate();
                if (displayedChannels.size() == 0) {
                    searchEdit.setText("");
                    Toast.makeText(this, "No Search Results Found...", Toast.LENGTH_SHORT).show();
                } else {
                    searchEdit.setText("");
                    Handler handlerr = new Handler();
                    handlerr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            channelGrid.setSelection(0);
                            channelGrid.requestFocus();
                            // pendingCall holds the KeyboardDialog and must be set by the time
                            // this delayed task runs, since cancel is called on it directly.
                            pendingCall.cancel();
                        }
                    }, 1000);
                }

            } else {
                // An empty search restores the tab. "All" is refilled from allChannels and
                // "Newly Added" from recentChannels; any other tab reloads its category by the
                // label text.
                if (!tabNames.get(tabIndex).equalsIgnoreCase("All") && tabIndex != 0) {
                    // Other tabs reload their category from the server, found through the label
                    // text, so the label must still hold the category's name.
                    loadCategoryMovies(M3uChannelManager.getNamedVodCategory(categoryLabel.getText().toString()));
                } else {
                    displayedChannels.clear();
                    displayedChannels.addAll(tabIndex == 0 ? recentChannels : allChannels);
                    channelAdapter.notifyDataSetChanged();
                    Handler handlerr = new Handler();
                    handlerr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            channelGrid.setSelection(0);
                            channelGrid.requestFocus();
                            pendingCall.cancel();
                        }
                    }, 1000);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onPrevious() {

    }

    /**
     * Moves from the keyboard to the grid. With at least one movie listed, the keyboard dialog
     * closes and the first tile is selected and focused; an empty grid keeps the keyboard open.
     */
    @Override
    public final void onNext() {
        if (displayedChannels.size() > 0) {
            pendingCall.cancel();
            channelGrid.setSelection(0);
            channelGrid.requestFocus();
        }

    }


    /**
     * Releases what onCreate set up: the home key monitor, cleanupHandler posts, the read-timeout
     * task and the network receiver. An exception from these steps, such as unregisterReceiver on
     * a receiver that is not registered, is caught and printed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        keyMonitor.unregister();
        try {
            cleanupHandler.removeCallbacksAndMessages(null);
            loadingHandler.removeCallbacks(loadingTimeout);

            unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        // Redraws the grid on return, so icons read from the favourite, watch later and progress
        // stores reflect changes made while the activity was paused.
        if (channelAdapter != null) {
            channelAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    /**
     * Renders the enclosing activity's displayedChannels directly, so the grid shows whatever that
     * list held at the last notifyDataSetChanged.
     */
    public final class ChannelGridAdapter extends BaseAdapter {
        public LayoutInflater mInflator;

        public ChannelGridAdapter(NormalMoviesM3u activity) {
            mInflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final int getCount() {

            return displayedChannels.size();
        }

        @Override
        public final Object getItem(int i) {
            // A negative position yields null instead of throwing.
            if (i < 0) return null;
            return displayedChannels.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            // General ListView optimization code.
            if (view == null) {
                view = mInflator.inflate(R.layout.normal_movies_list_layout, viewGroup, false);
            }

            // Views are looked up on each bind, including recycled ones. Most toggles below set
            // both the shown and the hidden state, so a recycled tile does not keep icons from the
            // movie it displayed before.
            final ImageView groupIconView = (ImageView) view.findViewById(R.id.movie_logo);
            final TextView groupNameView = (TextView) view.findViewById(R.id.label);
            TextView pubDateView = (TextView) view.findViewById(R.id.pub_date);
            TextView durationView = (TextView) view.findViewById(R.id.duration);
            TextView yearView = (TextView) view.findViewById(R.id.year);
            View progressBg = (RelativeLayout) view.findViewById(R.id.progress_layout);
            TextView ratingTv = (TextView) view.findViewById(R.id.rating);
            ImageView favIconView = (ImageView) view.findViewById(R.id.fav_icon);
            ImageView newVodIconView = (ImageView) view.findViewById(R.id.new_icon);
            CircularProgressIndicator progressBar1 = (CircularProgressIndicator) view.findViewById(R.id.movie_progressBar1);
            TextView percentageTv2 = view.findViewById(R.id.movie_percentage);

            try {
                final MovieChannels chan = (MovieChannels) displayedChannels.get(i);
                ImageView watchLaterView = (ImageView) view.findViewById(R.id.watch_later_icon);
                // Watch later membership is checked by numeric stream id. A stream id that is not
                // an integer throws, and the rest of this tile keeps whatever the recycled view
                // showed.
                if (watchLaterStore.getMovieIds(PortalUtils.portalUserId).contains(Integer.parseInt(chan.getStreamId()))) {
                    watchLaterView.setVisibility(View.VISIBLE);
                } else {
                    watchLaterView.setVisibility(View.INVISIBLE);
                }

                // The new badge follows the label text rather than tabIndex, so it shows only
                // while the label reads "Newly Added".
                if (categoryLabel.getText().toString().equalsIgnoreCase("Newly Added")) {
                    newVodIconView.setVisibility(View.VISIBLE);
                } else {
                    newVodIconView.setVisibility(View.GONE);
                }
                progressBar1.setProgress(0);

                if (progressStore != null) {
                    // Playback progress is keyed by portal user id plus movie name. The percentage
                    // comes from PortalUtils.calculatePercentage, using the saved and total times,
                    // which are stored as text and parsed as long.
                    if (progressStore.getRecentNames().contains(PortalUtils.portalUserId + chan.getName())) {
                        progressBg.setVisibility(View.VISIBLE);
                        int percentage = PortalUtils.calculatePercentage(Long.parseLong(progressStore.getRecentTime(PortalUtils.portalUserId + chan.getName())), Long.parseLong(progressStore.getRecentTotalTime(PortalUtils.portalUserId + chan.getName())));
                        progressBar1.setProgress(percentage);
                        percentageTv2.setText(percentage + "");
                    } else {
                        progressBg.setVisibility(View.GONE);
                        progressBar1.setProgress(0);
                        percentageTv2.setText(0 + "");
                    }

                } else {
                    progressBg.setVisibility(View.GONE);
                    progressBar1.setProgress(0);
                }

                String name = chan.getName();
                groupNameView.setText(name);
                ratingTv.setText(chan.getMovieRating());
                if (favoriteStore != null) {
                    if (favoriteStore.containsMovie(Integer.parseInt(chan.getStreamId()), PortalUtils.portalUserId)) {
                        favIconView.setVisibility(View.VISIBLE);
                    } else {
                        favIconView.setVisibility(View.INVISIBLE);
                    }
                }
                if (chan.getAdded() == null) {
                    // A missing added time shows fixed text and leaves the view's visibility as it
                    // was.
                    pubDateView.setText("January 1970");

                } else {
                    Calendar calendar = Calendar.getInstance();
                    int offset = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
                    calendar.add(Calendar.MILLISECOND, offset);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    // The added field holds epoch seconds; multiplying by 1000 gives the
                    // milliseconds that Date expects. Example: 86400 becomes 86,400,000 ms, one
                    // day after the epoch.
                    Date dateobj = new Date(Long.parseLong(chan.getAdded()) * 1000);

                    // The date is formatted, converted by dateUtils.getPublishDate and labelled by
                    // getDateLabel. Only the four recency labels are shown; an older movie hides
                    // the view.
                    if (getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj))).equals("Today") || getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj))).equals("Yesterday") || getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj))).equals("Last Week") || getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj))).equals("Last Month")) {
                        pubDateView.setText(getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj))));

                        pubDateView.setVisibility(View.VISIBLE);
                    } else {
                        pubDateView.setVisibility(View.GONE);
                    }


                }
                try {
                    MovieCategory cat = MovieCategory.lookupCategoryByNumber(chan.getCategoryId());

                    // The adult_card drawable replaces the poster when the open category's name or
                    // the movie's own category name contains "adult". If the movie's category
                    // cannot be found and the open category is not adult, the lookup throws, and
                    // the catch loads the stream icon instead.
                    RequestBuilder rb = (currentCategory != null && (currentCategory.getCatName().toLowerCase().contains("adult") || currentCategory.getCatName().toLowerCase().contains("adults")) || cat.getCatName().toLowerCase().contains("adult") || cat.getCatName().toLowerCase().contains("adults")) ? Glide.with(NormalMoviesM3u.this).load(Integer.valueOf(R.drawable.adult_card)).placeholder(R.drawable.adult_card).error(R.drawable.adult_card) : Glide.with(NormalMoviesM3u.this).load(chan.getStreamIcon()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1);
                    rb.into(groupIconView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("POSTER_ERROR", "getView: " + e.getMessage());
                    Glide.with(NormalMoviesM3u.this).load(chan.getStreamIcon()).placeholder(R.drawable.placeholderblue1).error(R.drawable.placeholderblue1).into(groupIconView);
                }

                yearView.setText(DateFormatter.formatYear(chan.getReleaseDate()));

                // Duration text is hidden when parseDurationLabel returns "N/A".
                if (!PortalUtils.parseDurationLabel(chan.getDuration()).equals("N/A")) {
                    durationView.setText(PortalUtils.parseDurationLabel(chan.getDuration()));
                    durationView.setVisibility(View.VISIBLE);
                } else {
                    durationView.setVisibility(View.GONE);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return view;
        }
    }

    // --- BACKGROUND TASKS ---

    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Deletes the custom category behind the open tab off the main thread. It removes the tab,
         * the category's stored movies, the custom category record and its row in categoryStore. A
         * tab that is not a custom category is left untouched.
         */
        @Override
        public final Void doInBackground(Void... voids) {
            if (customCategoryStore.getCategoryNames("VOD", PortalUtils.portalType, PortalUtils.portalUserId).contains(tabNames.get(tabIndex))) {
                CustomCategories categories = (CustomCategories) customCategoryStore.findCategories(tabNames.get(tabIndex), "VOD", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                tabNames.remove(tabIndex);
                movieStore.deleteVodByCategory(String.valueOf(categories.getId()));
                ErrorLogger.removeCategory(categories, customCategoryStore);
                categoryStore.deleteCategory(categories.getCat_name(), PortalUtils.portalUserId);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {

            // Clamps tabIndex after the removal. Example: with 8 tabs and the last one (index 7)
            // deleted, 7 is no longer below the size of 7, so tabIndex becomes 6.
            // posterPollRunnable is then posted to load the tab now at that index.
            if (tabIndex >= tabNames.size()) {
                tabIndex = tabNames.size() - 1;
            }
            categoryAdapter.notifyDataSetChanged();
            final Handler handler = new Handler();
            handler.postDelayed(posterPollRunnable, 100);
            Toast.makeText(NormalMoviesM3u.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Builds recentChannels from allChannels off the main thread, then refreshes the tabs that
     * depend on it.
     */
    public final class RecentChannelsTask extends AsyncTask<Void, Void, Void> {

        /**
         * SimpleDateFormat is not synchronized; this instance is used only by this task's
         * doInBackground.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public final Void doInBackground(Void... voids) {
            try {
                // Keeps items added Today, Yesterday or within Last Week, then sorts them with
                // MovieAddedComparator. An item with a missing or non-numeric added time is
                // skipped.
                for (int i = 0; i < allChannels.size(); i++) {
                    try {
                        Date dateobj = new Date(Long.parseLong(allChannels.get(i).getAdded()) * 1000);
                        String d = getDateLabel(NormalMoviesM3u.this, dateUtils.getPublishDate(dateFormat.format(dateobj)));
                        if (d.toLowerCase().contains("today") || d.toLowerCase().contains("yesterday") || d.toLowerCase().contains("last week")) {
                            recentChannels.add(allChannels.get(i));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                final Comparator<MovieChannels> ageComparator = new MovieAddedComparator();
                recentChannels.sort(ageComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);
            // Clearing isRecentLoading lets posterPollRunnable show the lists. It is reposted
            // after 500 ms only when Newly Added or All is open, the two tabs that wait on this
            // task.
            isRecentLoading = false;
            if (tabIndex == 0) {
                Handler h = new Handler();
                h.postDelayed(posterPollRunnable, 500);
            } else if (tabIndex == 4) {
                Handler h2 = new Handler();
                h2.postDelayed(posterPollRunnable, 500);
            }
            loadingBar.setVisibility(View.GONE);
            loadingTextView.setVisibility(View.GONE);

        }
    }

    /**
     * PIN listener of the adult PIN dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchTextClearer implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public SearchTextClearer(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
