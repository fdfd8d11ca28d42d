/*
 * Runs a four-pane live TV grid, where each pane plays its own channel, next to a category list
 * and a channel list filled from a portal API and from local databases. Moves in either list are
 * debounced by runnables that wait until the list has been still for 500 ms before they load a
 * category's channels or a channel's short EPG. On the first category load, channel 0 is selected
 * and looked up. Every portal request carries a cookie-style header built from the device MAC,
 * serial and timezone, and goes through Retrofit to the base URL with its last path segment
 * removed. Paged genre downloads are deduplicated through downloadQueue, and the call in flight is
 * kept in activeRequest so it can be cancelled. A long center press picks the pane that
 * startStream fills next, restoreLayout brings the whole grid back and restarts the other panes a
 * few seconds apart, remote keys switch screens by saved style, and a broadcast receiver shows a
 * dialog while no network is connected.
 */
package com.torrezo.client.MultiScreen;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.ClassicLiveTvActivity;
import com.torrezo.client.ClassicLiveTvStalker;
import com.torrezo.client.ClassicMoviesM3u;
import com.torrezo.client.ClassicMoviesStalker;
import com.torrezo.client.ClassicSeriesM3u;
import com.torrezo.client.ClassicSeriesStalker;
import com.torrezo.client.FormalLiveTvActivity;
import com.torrezo.client.FormalLiveTvStalkerActivity;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.FormalSeriesM3u;
import com.torrezo.client.FormalSeriesStalker;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.ModernLiveTvActivity;
import com.torrezo.client.ModernLiveTvStalkerActivity;
import com.torrezo.client.NormalLiveTvActivity;
import com.torrezo.client.NormalLiveTvStalker;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.NormalRadioPlayerActivity;
import com.torrezo.client.NormalSeriesM3u;
import com.torrezo.client.NormalSeriesStalker;
import com.torrezo.client.PremiumMoviesM3u;
import com.torrezo.client.PremiumMoviesStalker;
import com.torrezo.client.PremiumSeriesM3u;
import com.torrezo.client.PremiumSeriesStalker;
import com.torrezo.client.R;
import com.torrezo.client.RadioPlayerActivity;
import com.torrezo.client.SettingXIIActivity;

import app.api.StalkerApi;
import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.prefs.SettingsStore;
import app.startup.HomeKeyMonitor;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryIconAdapter;
import app.multiscreen.listeners.StalkerFocusOnF;
import app.multiscreen.listeners.StalkerFocusOnG;
import app.multiscreen.listeners.StalkerFocusOnH;
import app.multiscreen.listeners.StalkerFocusOnI;
import app.multiscreen.listeners.StalkerFullscreenOnF;
import app.multiscreen.listeners.StalkerFullscreenOnG;
import app.multiscreen.listeners.StalkerFullscreenOnH;
import app.multiscreen.listeners.StalkerFullscreenListener;
import app.multiscreen.listeners.StalkerEpgTableCallback;
import app.multiscreen.listeners.StalkerExitListener;
import app.multiscreen.listeners.WifiSettingsClickListener;
import app.listeners.DialogOkClickListener;
import app.multiscreen.listeners.ProfileCallback;
import app.multiscreen.listeners.StalkerBottomBarListener;
import app.multiscreen.listeners.StalkerTopBarListener;
import app.multiscreen.listeners.StalkerSideBarListener;
import app.multiscreen.listeners.StalkerMenuBarListener;
import app.multiscreen.listeners.StalkerChannelSelectedListener;
import app.multiscreen.listeners.StalkerLogoSelectedListener;
import app.multiscreen.listeners.StalkerKeyListener;
import app.multiscreen.listeners.MultiScreenKeyListener;
import app.multiscreen.listeners.MultiScreenItemClickListener;

import app.settings.LocaleHelper;
import app.settings.PortalUtils;


import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import androidx.appcompat.app.AppCompatActivity;

/**
 * Keeps all of its state in public fields that the listener classes created with this activity in
 * onCreate can reach. The four panes are tracked in parallel groups of fields named first to
 * fourth. A pane's channel field stays set after startStream, which is what lets restoreLayout
 * start that pane again later.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes", "ConstantConditions"})
public class stalker_multiscreen extends AppCompatActivity {
    // Mode value copied into a local by ChannelLoadTask; the static block fixes it at 0.
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    // Dialog shown while offline. The receiver builds a new one only when this is null or not
    // showing, so repeated broadcasts during one outage do not stack dialogs.
    public Dialog networkDialog;
    public ListView channelListView, categoryListView, shortEpgList;
    public TextView dayText, dateText, timeText;
    public CustomCategoriesDbHelper categoryRepository;
    public CustomCategoryLiveChannelsDbHelper channelRepository;
    public RecentChannelStore favoritesCache;
    public ChannelDatabase channelStore;
    public CategoryStore2 categoryStore;
    public LinearLayout topLinearLayout, bottomLinearLayout;
    public RelativeLayout channelListLayout, liveSectionPortion, categoryListLayout;
    // Filled with the display metrics through getMetrics in onCreate.
    public DisplayMetrics screenMetrics = new DisplayMetrics();
    // Label of the pane chosen by a long center press, from "Play Stream First" to "Play Stream
    // Fourth". startStream picks a pane by the last word of such a label.
    public String selectedStream = "";

    public FrameLayout topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame;
    public SurfaceView firstSurface, secondSurface, thirdSurface, fourthSurface;
    // One player per pane. playChannel and startStream use them as given, and onDestroy stops and
    // releases each one that is not null.
    public SimpleExoPlayer firstPlayer, secondPlayer, thirdPlayer, fourthPlayer;
    public TextView firstSurfaceName, secondSurfaceName, thirdSurfaceName, fourthSurfaceName, programNameText, programDescText;
    public ImageView groupIcon, sampleImage, wrongIcon1, wrongIcon2, wrongIcon3, wrongIcon4,
            menuIcon, rightArrow, channelIcon, addStreamIcon1, addStreamIcon2, addStreamIcon3, addStreamIcon4, epgSampleImage;
    public RelativeLayout firstNameLayout, secondNameLayout, thirdNameLayout, fourthNameLayout;

    // Guard for restoreLayout, which rebuilds the grid only while this is true and then sets it
    // back to false. Further back presses do nothing until the flag is set again.
    public boolean layoutChanged = false;
    public ProgressBar progressBar1, progressBar2, progressBar3, progressBar4;
    public CategoryAdapter categoryAdapter;
    public TextView categoryCounterText, categoryTitleText, channelCountText;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public Vector<String> channelNames = new Vector<>();
    public ChannelAdapter channelAdapter;
    // Channels shown by ChannelAdapter. Both debounce runnables clear and refill this vector in
    // place, and the adapter reads it on every call, so new contents appear after
    // notifyDataSetChanged or after the adapter is attached again.
    public Vector<ChannelDatum> channelList;
    public Vector<ChannelEPG.Program> shortEpgPrograms;
    // resetChannelSelection starts true and is cleared once a category load has picked channel 0,
    // so later category changes do not select a channel by themselves. categoryTapped and
    // channelTapped stop the 100 ms re-polling of their runnables once a load has run.
    public boolean resetChannelSelection, categoryTapped, channelTapped, sampleHidden;
    public ChannelDatum currentChannel, selectedChannel, firstChannel, secondChannel, thirdChannel, fourthChannel;

    public ShortEpgAdapter shortEpgAdapter;
    public int refreshIntervalMs = 60000;
    public boolean firstRun = true;
    // Set by the first category selection; later selections load the chosen category.
    public boolean focusTracked;

    public CategoryIconAdapter sessionHelper;
    // Track selector built with adaptive track selection in the constructor, next to the load
    // control and renderers factory below.
    public DefaultTrackSelector httpClient;
    public DefaultLoadControl playerHelper;
    public DefaultRenderersFactory downloadTracker;
    // Handlers created at construction. primaryHandlerAlt carries playNextRunnable and is cleared
    // before each post, so at most one delayed lookup is waiting.
    public Handler primaryHandler, keyUpHandler, keyDownHandler, keyHoldHandler, primaryHandlerAlt;
    public PlayFirstStream channelSwitchTask;
    public PlaySecondStream keyDownTask;
    public PlayThirdStream keyHoldTask;
    public PlayFourthStream epgTask;
    public Runnable playNextRunnable;

    // Uptime stamps of the last category and channel list moves. The debounce runnables compare
    // SystemClock.uptimeMillis against them, so they must use the same clock.
    public long lastCategoryTapTime, lastChannelTapTime;
    public Runnable channelsRefresher, categoryPreviewTask, clockTicker;
    public int selectedChannelIndex, selectedCategoryIndex;
    // Gap between stream starts in restoreLayout. With all three other panes set, they start 3, 6
    // and 9 seconds after the call.
    public int staggerDelayMs = 3000;
    // Header clock formats: full weekday name, day with full month name and year, and 24-hour
    // time, all in the default locale.
    public SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE"),
            dateFormat = new SimpleDateFormat("dd.MMMM yyyy"),
            timeFormat = new SimpleDateFormat("HH:mm");
    // 12-hour time with an AM/PM marker, handed to StalkerEpgCallback. When updateProgramProgress
    // gets this format, it relies on that marker to detect a program running past midnight.
    public SimpleDateFormat epgTimeFormat;
    public BroadcastReceiver networkReceiver;
    public HomeKeyMonitor homeKeyMonitor;

    public ArrayList<EpgTableDatum> epgTableData;

    public boolean keyRepeatEnabled;
    public int debounceMs;
    // lastKeyAction is compared with these strings. channelsRefresher takes its key-down branch
    // only when lastKeyAction equals keyDownAction. debounceMs is the delay before
    // playNextRunnable runs.
    public String keyUpAction;
    public String keyDownAction;
    public String lastKeyAction;
    // Raw queue of ChannelDatum items. playNextRunnable takes one from the head per run and
    // requests its short EPG. Both debounce runnables clear it before refilling, so channels from
    // a previous list are dropped.
    public LinkedList channelQueue;

    public GenresJ currentGenre;
    // Channel-page call in flight, set by fetchGenreChannels. enqueueDownload and
    // categoryPreviewTask cancel it before another page is requested.
    public Call<Channel> activeRequest;
    public ArrayList<String> sortedList;
    // Raw list of DownloadItem entries. enqueueDownload adds an item only when no equal one is
    // present, and it always fetches the entry at index 0.
    public ArrayList downloadQueue;

    // Creates the player components, handlers and every runnable before onCreate runs. The
    // runnables touch views only when they run, so each view they use must be bound before they
    // are first posted.
    public stalker_multiscreen() {
        AdaptiveTrackSelection.Factory configBuilder = new AdaptiveTrackSelection.Factory();
        httpClient = new DefaultTrackSelector(configBuilder);
        playerHelper = new DefaultLoadControl();
        downloadTracker = new DefaultRenderersFactory(this);
        primaryHandler = new Handler();
        channelSwitchTask = new PlayFirstStream(this);
        keyUpHandler = new Handler();
        keyDownTask = new PlaySecondStream(this);
        keyDownHandler = new Handler();
        keyHoldTask = new PlayThirdStream(this);
        keyHoldHandler = new Handler();
        epgTask = new PlayFourthStream(this);
        channelList = new Vector<>();
        shortEpgPrograms = new Vector<>();
        resetChannelSelection = true;
        epgTimeFormat = new SimpleDateFormat("hh:mm aa");
        primaryHandlerAlt = new Handler();
        playNextRunnable = new Runnable() {
            @Override
            public void run() {
                // poll returns null on an empty queue, and the run then does nothing.
                ChannelDatum datum = (ChannelDatum) channelQueue.poll();
                if (datum != null) {
                    requestChannelInfo(stalker_multiscreen.this, datum);
                }
            }
        };
        keyRepeatEnabled = true;
        debounceMs = 100;
        keyUpAction = "keyUpPress";
        keyDownAction = "keyDownPress";
        lastKeyAction = "";
        // Loads the short EPG of the selected channel once the list has been still for 500 ms
        channelsRefresher = new Runnable() {
            @Override
            public void run() {
                try {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    // Inside the 500 ms window the runnable posts itself again every 100 ms until
                    // the list is still. Once channelTapped is true, a run inside the window does
                    // nothing more.
                    if (uptimeMillis - lastChannelTapTime > 500L) {
                        channelTapped = true;
                        epgSampleImage.setVisibility(View.GONE);
                        try {
                            ChannelDatum datum;
                            // Both branches queue the visible rows and request the selected one.
                            // They differ only in the index check: the key-down branch rejects an
                            // index at or past the list size, and the other branch rejects a
                            // negative one.
                            if (lastKeyAction.equals(keyDownAction)) {
                                AdapterView listView = channelListView;
                                if (listView == null) {
                                    return;
                                }
                                int selectedItemPosition = listView.getSelectedItemPosition();
                                // Below API 26 no short EPG is loaded from this runnable.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    return;
                                }
                                // Also skipped when the active network is not connected. This uses
                                // isActiveNetworkConnected, not the any-network test used by the
                                // receiver.
                                if (channelList == null || channelList.isEmpty()
                                        || selectedItemPosition >= channelList.size()
                                        || !isActiveNetworkConnected()) {
                                    return;
                                }
                                // The queue gets the rows from the first visible one up to, not
                                // including, the last visible one. For visible rows 4 to 10 it
                                // receives items 4 through 9.
                                channelQueue.clear();
                                for (int visiblePosition = channelListView.getFirstVisiblePosition();
                                     visiblePosition < channelListView.getLastVisiblePosition(); visiblePosition++) {
                                    channelQueue.add(channelList.get(visiblePosition));
                                }
                                // Only the selected row is requested here. The queued rows are
                                // left in channelQueue.
                                datum = channelList.get(selectedItemPosition);
                            } else {
                                AdapterView listView = channelListView;
                                if (listView == null) {
                                    return;
                                }
                                int selectedItemPosition = listView.getSelectedItemPosition();
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    return;
                                }
                                if (channelList == null || channelList.isEmpty() || selectedItemPosition < 0
                                        || !isActiveNetworkConnected()) {
                                    return;
                                }
                                channelQueue.clear();
                                for (int visiblePosition = channelListView.getFirstVisiblePosition();
                                     visiblePosition < channelListView.getLastVisiblePosition(); visiblePosition++) {
                                    channelQueue.add(channelList.get(visiblePosition));
                                }
                                datum = channelList.get(selectedItemPosition);
                            }
                            requestChannelInfo(stalker_multiscreen.this, datum);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (!channelTapped) {
                        // Each retry posts on a new Handler, which uses the looper of the thread
                        // running this code.
                        new Handler().postDelayed(channelsRefresher, 100L);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        epgTableData = new ArrayList<>();
        channelQueue = new LinkedList<>();
        // Category index 1 is the starting selection, so categoryNames needs at least two names if
        // categoryPreviewTask runs before another index is chosen.
        selectedCategoryIndex = 1;
        selectedChannelIndex = 0;
        // Shows the channels of the selected category once the list has been still for 500 ms
        categoryPreviewTask = new Runnable() {
            @Override
            public void run() {
                long uptimeMillis = SystemClock.uptimeMillis();
                // Same debounce as channelsRefresher: the load runs only after 500 ms without a
                // category move, and otherwise the check repeats every 100 ms until categoryTapped
                // is set.
                if (uptimeMillis - lastCategoryTapTime > 500L) {
                    categoryTapped = true;
                    sampleImage.setVisibility(View.GONE);
                    // The title changes for every kind of category before the code branches on
                    // where the channels come from.
                    categoryTitleText.setText(categoryNames.get(selectedCategoryIndex));
                    // Custom live categories are read from the local database. The first stored
                    // category with this name, type "Live", the current portal type and
                    // cachedVersion gives the id whose channels are loaded.
                    if (isLiveCategory(stalker_multiscreen.this, categoryNames.get(selectedCategoryIndex))) {
                        channelList.clear();
                        channelQueue.clear();
                        CustomCategories category = (CustomCategories) categoryRepository.findCategories(
                                categoryNames.get(selectedCategoryIndex), "Live",
                                PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                        channelList.addAll(channelRepository.getChannelDatums(PortalUtils.cachedVersion,
                                String.valueOf(category.getId()), PortalUtils.portalType));
                        // The whole category is queued, not only the visible rows, so the queue's
                        // head is channel 0.
                        channelQueue.addAll(channelList);

                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(stalker_multiscreen.this);
                            // A newly created adapter is attached when the list has no adapter
                            // yet or currently holds a CategoryAdapter.
                            if (channelListView.getAdapter() == null
                                    || channelListView.getAdapter() instanceof CategoryAdapter) {
                                channelListView.invalidate();
                                channelListView.setAdapter(null);
                                channelListView.setAdapter(channelAdapter);
                            }
                        } else {
                            // Detaching and attaching the same adapter again makes the list
                            // rebuild its rows from the refilled channelList and drops any
                            // CategoryAdapter it held.
                            channelListView.invalidate();
                            channelListView.setAdapter(null);
                            channelListView.setAdapter(channelAdapter);
                            channelAdapter.notifyDataSetChanged();
                        }
                        // An empty category leaves nothing selected. So does every load after the
                        // first, because resetChannelSelection is cleared below.
                        if (channelList.size() <= 0) {
                            return;
                        }
                        if (!resetChannelSelection) {
                            return;
                        }
                    } else {
                        // Portal genres other than FAVORITE are fetched page by page. Pending
                        // calls are cancelled, the genre's cached channels are cleared and offset
                        // 0, page 1 is queued. This branch returns early, so it never selects a
                        // first channel.
                        if (!categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                            // activeRequest is cancelled here only if it has not been executed.
                            // PortalUtils.cancelAllRequests is then called for the rest.
                            if (activeRequest != null && !activeRequest.isExecuted()) {
                                activeRequest.cancel();
                            }
                            PortalUtils.cancelAllRequests();
                            // An unknown name gives null and nothing is fetched. channelList is
                            // not cleared on this path, so the previous channels stay on screen.
                            GenresJ genres = StalkerChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex));
                            if (genres != null) {
                                genres.getChannels().clear();
                                currentGenre = genres;
                                enqueueDownload(stalker_multiscreen.this, genres, 0, 1);
                            }
                            return;
                        }
                        // FAVORITE shows the channels saved in channelStore for cachedVersion.
                        channelList.clear();
                        channelList.addAll(channelStore.getChannels(PortalUtils.cachedVersion));
                        channelQueue.clear();
                        channelQueue.addAll(channelList);

                        if (channelAdapter == null) {
                            // Same adapter handling as in the live branch; the two log lines only
                            // mark which path ran.
                            Log.e("in_else", "in if condition");
                            channelAdapter = new ChannelAdapter(stalker_multiscreen.this);
                            if (channelListView.getAdapter() == null
                                    || channelListView.getAdapter() instanceof CategoryAdapter) {
                                channelListView.invalidate();
                                channelListView.setAdapter(null);
                                channelListView.setAdapter(channelAdapter);
                            }
                        } else {
                            Log.e("in_else", "in else condition");
                            channelListView.invalidate();
                            channelListView.setAdapter(null);
                            channelListView.setAdapter(channelAdapter);
                            channelAdapter.notifyDataSetChanged();
                        }

                        if (channelList.size() <= 0) {
                            return;
                        }
                        if (!resetChannelSelection) {
                            return;
                        }
                    }
                    // The first channel becomes both current and selected. playNextRunnable runs
                    // after debounceMs (100 ms as constructed) and polls the queue, whose head is
                    // that same channel. Removing earlier callbacks first keeps a single lookup
                    // waiting.
                    currentChannel = channelList.get(0);
                    selectedChannel = channelList.get(0);
                    primaryHandlerAlt.removeCallbacksAndMessages(null);
                    primaryHandlerAlt.postDelayed(playNextRunnable, debounceMs);
                    resetChannelSelection = false;
                } else if (!categoryTapped) {
                    // Checks again every 100 ms until a load has set categoryTapped.
                    new Handler().postDelayed(categoryPreviewTask, 100L);
                }
            }
        };
        sortedList = new ArrayList<>();
        // Redraws the header clock every 20 seconds. If any step throws, the post is skipped and
        // the clock stops updating.
        clockTicker = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar c = Calendar.getInstance();
                    dayText.setText(dayFormat.format(c.getTime()));
                    dateText.setText(dateFormat.format(c.getTime()));
                    timeText.setText(timeFormat.format(c.getTime()));
                    new Handler().postDelayed(clockTicker, 20000L);
                } catch (Exception ex) {
                    Log.d("Devan", "Exception in setTime");
                }
            }
        };
        // Runs on each wifi and connectivity broadcast registered in onCreate, and tests all
        // networks, not just the active one.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On connect, a showing network dialog is dismissed. On loss, a new dialog is
                // built only when none is showing.
                if (isNetworkConnected(stalker_multiscreen.this)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
                if (!isNetworkConnected(stalker_multiscreen.this)) {
                    try {
                        if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new Dialog(stalker_multiscreen.this);
                            View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(view);
                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            Button networkButton = view.findViewById(R.id.dialog_network);
                            Button okButton = view.findViewById(R.id.dialog_ok);
                            // The dialog can be cancelled with back. Its buttons open wifi
                            // settings or run DialogOkClickListener.
                            networkDialog.setCancelable(true);
                            networkButton.setOnClickListener(new WifiSettingsClickListener(stalker_multiscreen.this));
                            okButton.setOnClickListener(new DialogOkClickListener(stalker_multiscreen.this));
                            try {
                                if (networkDialog != null) {
                                    networkDialog.show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        downloadQueue = new ArrayList<>();
    }

    // Requests a channel's short EPG without blocking. StalkerEpgCallback handles the reply and
    // receives the activity, the channel and epgTimeFormat. If building the request throws, for
    // example on an encoding failure, the error is printed and nothing is sent.
    public static void requestChannelInfo(stalker_multiscreen context, ChannelDatum dc1) {
        SimpleDateFormat format = context.epgTimeFormat;
        try {
            // Cookie-style value: the URL-encoded MAC, the serial PortalUtils derives from that
            // MAC, language en, and the URL-encoded default timezone ID, so a zone such as
            // Europe/Berlin appears as Europe%2FBerlin.
            String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                    "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.getRetrofitInstanceWithGSon(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.getEPG2, dc1.id, userAgent,
                            PortalUtils.tokenPreString + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new StalkerEpgCallback(context, dc1, format));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Queues a page request for a category and fetches the page at the head of the queue
    public static void enqueueDownload(stalker_multiscreen activity, GenresJ currentGenre, int offset, int page) {
        // Items with the same genre id, offset and page count as duplicates, so repeated asks for
        // one page add it once.
        DownloadItem downloadItem = new DownloadItem(currentGenre, offset, page);
        boolean found = false;
        for (Object item : activity.downloadQueue) {
            if (item.equals(downloadItem)) {
                found = true;
                Log.d("downloads", "found same download item " + offset + " " + page);
                break;
            }
        }
        if (!found) activity.downloadQueue.add(downloadItem);
        // The queue is never empty at this point, because the item was either found or added. The
        // fetch targets index 0, which need not be the item passed in.
        if (!activity.downloadQueue.isEmpty()) {
            DownloadItem nextItem = (DownloadItem) activity.downloadQueue.get(0);
            // Any call in flight is cancelled, executed or not, before fetchGenreChannels replaces
            // activeRequest. For example, offset 2, page 3 on an empty queue is added and page 3
            // of its genre is fetched.
            if (activity.activeRequest != null) activity.activeRequest.cancel();
            GenresJ iGenres = nextItem.genre;
            activity.fetchGenreChannels(nextItem.page, iGenres);
        }
    }

    // Requests the portal's genre list, which StalkerGenresCallback handles. A failure to build
    // the request is logged through ErrorLogger under "category_error" instead of being printed.
    public static void loadGenres(stalker_multiscreen activity) {
        try {
            String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                    "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.getRetrofitInstance(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, userAgent,
                            PortalUtils.tokenPreString + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new StalkerGenresCallback(activity));
        } catch (Exception ex) {
            ErrorLogger.log(ex, ViewHelpers.printAndNewBuilder(ex, "exception: "), "category_error");
        }
    }

    // Exact, case-sensitive match against the stored "Live" category names for the current portal
    // type and cachedVersion. The database is queried on each call.
    public static boolean isLiveCategory(stalker_multiscreen activity, String category) {
        return activity.categoryRepository.getCategoryNames("Live", PortalUtils.portalType,
                PortalUtils.cachedVersion).contains(category);
    }

    // Switches the header to its groups state: groups icon loaded by Glide with resource disk
    // caching, left arrow, menu icon hidden. showChannelsIcon undoes it.
    public static void showGroupsIcon(stalker_multiscreen activity) {
        try {
            Glide.with(activity).load(R.drawable.groups_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(activity.groupIcon);
            activity.rightArrow.setImageDrawable(activity.getResources().getDrawable(R.drawable.left_arrow));
            activity.menuIcon.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Leaves the enlarged view and restarts the other streams one after another
    public final void restoreLayout() {
        // With layoutChanged false nothing happens, so back pressed in the normal grid leaves the
        // layout alone.
        if (layoutChanged) {
            // All four panes, their frames and their name bars are shown and made focusable again.
            bottomLinearLayout.setVisibility(View.VISIBLE);
            topLinearLayout.setVisibility(View.VISIBLE);
            topRightFrame.setVisibility(View.VISIBLE);
            secondSurface.setVisibility(View.VISIBLE);
            topRightFrame.setFocusable(true);
            secondSurface.setFocusable(true);
            bottomLeftFrame.setVisibility(View.VISIBLE);
            thirdSurface.setVisibility(View.VISIBLE);
            bottomLeftFrame.setFocusable(true);
            thirdSurface.setFocusable(true);
            topLeftFrame.setVisibility(View.VISIBLE);
            firstSurface.setVisibility(View.VISIBLE);
            topLeftFrame.setFocusable(true);
            firstSurface.setFocusable(true);
            bottomRightFrame.setVisibility(View.VISIBLE);
            fourthSurface.setVisibility(View.VISIBLE);
            bottomRightFrame.setFocusable(true);
            fourthSurface.setFocusable(true);
            firstNameLayout.setVisibility(View.VISIBLE);
            secondNameLayout.setVisibility(View.VISIBLE);
            thirdNameLayout.setVisibility(View.VISIBLE);
            fourthNameLayout.setVisibility(View.VISIBLE);

            // The selector background goes only to a focused pane whose player exists. Panes are
            // checked in order from first to fourth, and the first match wins.
            Drawable br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
            layoutChanged = false;

            if (firstPlayer != null && firstSurface.hasFocus()) {
                firstSurface.requestFocus();
                firstSurface.setBackground(br);
            } else if (secondPlayer != null && secondSurface.hasFocus()) {
                secondSurface.requestFocus();
                secondSurface.setBackground(br);
            } else if (thirdPlayer != null && thirdSurface.hasFocus()) {
                thirdSurface.requestFocus();
                thirdSurface.setBackground(br);
            } else if (fourthPlayer != null && fourthSurface.hasFocus()) {
                fourthSurface.requestFocus();
                fourthSurface.setBackground(br);
            }
            Handler handler;
            // The focused pane's frame is set to MATCH_PARENT both ways. The other panes' channels
            // are then started one at a time, staggerDelayMs apart, the first start coming
            // staggerDelayMs after this call.
            if (firstSurface.hasFocus()) {
                LinearLayout.LayoutParams layoutParams1 =
                        (LinearLayout.LayoutParams) topLeftFrame.getLayoutParams();
                layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                topLeftFrame.setLayoutParams(layoutParams1);
                topLeftFrame.setFocusable(true);
                // With all three other channels set, they start at 3, 6 and 9 seconds in the order
                // second, third, fourth. With two set, the later one starts 3 seconds after the
                // earlier.
                if (secondChannel != null && thirdChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each field is read again when the runnable fires, so a channel
                            // cleared during the wait is skipped.
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fourthChannel != null) {
                                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                            }
                                        }
                                    }, staggerDelayMs);
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (secondChannel != null && thirdChannel != null && fourthChannel == null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (secondChannel != null && thirdChannel == null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (secondChannel == null && thirdChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (thirdChannel != null) {
                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else {
                    // Reached only when at most one other channel is set. That channel, if any,
                    // starts after staggerDelayMs.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            } else if (thirdChannel != null) {
                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                            } else if (fourthChannel != null) {
                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                            }
                        }
                    }, staggerDelayMs);

                }
            } else if (secondSurface.hasFocus()) {
                // Same scheme with the second pane focused; the others start in the order first,
                // third, fourth.
                LinearLayout.LayoutParams layoutParams1 =
                        (LinearLayout.LayoutParams) topRightFrame.getLayoutParams();
                layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                topRightFrame.setLayoutParams(layoutParams1);
                topRightFrame.setFocusable(true);
                if (firstChannel != null && thirdChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fourthChannel != null) {
                                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                            }
                                        }
                                    }, staggerDelayMs);
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel != null && thirdChannel == null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                }else if (firstChannel != null && thirdChannel != null && fourthChannel == null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel == null && thirdChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (thirdChannel != null) {
                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else {
                    // Reached only when at most one of first, third and fourth is set, so this
                    // runnable starts at most one stream.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            if (thirdChannel != null) {
                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                            }
                            if (fourthChannel != null) {
                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                            }
                        }
                    }, staggerDelayMs);
                }
            } else if (thirdSurface.hasFocus()) {
                // Third pane focused; the others start in the order first, second, fourth.
                LinearLayout.LayoutParams layoutParams1 =
                        (LinearLayout.LayoutParams) bottomLeftFrame.getLayoutParams();
                layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                bottomLeftFrame.setLayoutParams(layoutParams1);
                bottomLeftFrame.setFocusable(true);
                if (firstChannel != null && secondChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (secondChannel != null) {
                                        startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fourthChannel != null) {
                                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                            }
                                        }
                                    }, staggerDelayMs);
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel != null && secondChannel != null && fourthChannel == null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (secondChannel != null) {
                                        startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel != null && secondChannel == null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel == null && secondChannel != null && fourthChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fourthChannel != null) {
                                        startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else {
                    // Reached only when at most one of first, second and fourth is set.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            if (fourthChannel != null) {
                                startStream(stalker_multiscreen.this, fourthChannel, "Play Stream Fourth");
                            }
                        }
                    }, staggerDelayMs);
                }
            } else if (fourthSurface.hasFocus()) {
                // Fourth pane focused; the others start in the order first, second, third.
                LinearLayout.LayoutParams layoutParams1 =
                        (LinearLayout.LayoutParams) bottomRightFrame.getLayoutParams();
                layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams1.height = LinearLayout.LayoutParams.MATCH_PARENT;
                bottomRightFrame.setLayoutParams(layoutParams1);
                bottomRightFrame.setFocusable(true);
                if (firstChannel != null && secondChannel != null && thirdChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (secondChannel != null) {
                                        startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                                    }
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (thirdChannel != null) {
                                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                            }
                                        }
                                    }, staggerDelayMs);
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel != null && secondChannel != null && thirdChannel == null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (secondChannel != null) {
                                        startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel != null && secondChannel == null && thirdChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else if (firstChannel == null && secondChannel != null && thirdChannel != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (thirdChannel != null) {
                                        startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                                    }
                                }
                            }, staggerDelayMs);
                        }
                    }, staggerDelayMs);
                } else {
                    // Reached only when at most one of first, second and third is set.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (firstChannel != null) {
                                startStream(stalker_multiscreen.this, firstChannel, "Play Stream First");
                            }
                            if (secondChannel != null) {
                                startStream(stalker_multiscreen.this, secondChannel, "Play Stream Second");
                            }
                            if (thirdChannel != null) {
                                startStream(stalker_multiscreen.this, thirdChannel, "Play Stream Third");
                            }
                        }
                    }, staggerDelayMs);
                }
            }
        }
    }

    public final void playChannel(ChannelDatum ch, SimpleExoPlayer player) {
        try {
            String useHttpTmpLink = ch.useHttpTmpLink;
            if (useHttpTmpLink != null && !useHttpTmpLink.isEmpty()) {
                if (ch.useHttpTmpLink.equalsIgnoreCase("1") || ch.getCmd().contains("http://localhost")) {
                    fetchPlayLinkU(this, player, ch);
                } else {
                    // The player is stopped before the new source is prepared, and playback starts
                    // as soon as the source is ready.
                    player.stop();
                    player.prepare(PortalUtils.createMediaSource2(this, ch.cmd.replaceAll("ffmpeg", "")));
                    player.setPlayWhenReady(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Header channels state, the reverse of showGroupsIcon: channel icon, right arrow, menu icon
    // visible.
    public final void showChannelsIcon() {
        try {
            Glide.with(this).load(R.drawable.channel_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(groupIcon);
            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
            menuIcon.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Binds the lists, panes and header, wires their listeners, starts the clock, and leaves the
    // grid unfocusable with the live section hidden. It then starts the profile request and
    // registers the home-key monitor and the network receiver, both released in onDestroy.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which follows it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.multiscreen_layout);

        // Keep screen on and fullscreen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        categoryCounterText = findViewById(R.id.cat_counter);
        categoryTitleText = findViewById(R.id.channels_category);
        channelCountText = findViewById(R.id.channels_count);
        liveSectionPortion = findViewById(R.id.live_section_portion);

        // The local stores exist before the list listeners are set, and categoryPreviewTask reads
        // them when it runs.
        channelStore = new ChannelDatabase(stalker_multiscreen.this);
        sampleImage = findViewById(R.id.sample_img);
        epgSampleImage = findViewById(R.id.epg_sample_img);
        shortEpgList = findViewById(R.id.short_epg);
        // The short EPG list takes no focus, so D-pad moves stay on the channel and category
        // lists.
        shortEpgList.setFocusable(false);

        shortEpgAdapter = new ShortEpgAdapter(stalker_multiscreen.this, shortEpgPrograms);
        shortEpgList.setAdapter(shortEpgAdapter);
        categoryRepository = new CustomCategoriesDbHelper(stalker_multiscreen.this);
        channelRepository = new CustomCategoryLiveChannelsDbHelper(stalker_multiscreen.this);
        favoritesCache = new RecentChannelStore(stalker_multiscreen.this);
        channelListLayout = findViewById(R.id.chan_list_layout);
        categoryListLayout = findViewById(R.id.cat_list_layout);
        topLinearLayout = findViewById(R.id.top_linear_layout);
        bottomLinearLayout = findViewById(R.id.bottom_linear_layout);

        channelListView = findViewById(R.id.chan_list);
        categoryListView = findViewById(R.id.cat_list);
        categoryListView.setOnItemSelectedListener(new StalkerChannelSelectedListener(stalker_multiscreen.this));
        channelListView.setOnItemSelectedListener(new StalkerLogoSelectedListener(stalker_multiscreen.this));
        categoryListView.setOnKeyListener(new StalkerKeyListener(stalker_multiscreen.this));
        channelListView.setOnKeyListener(new MultiScreenKeyListener(stalker_multiscreen.this));
        channelListView.setOnItemClickListener(new MultiScreenItemClickListener(stalker_multiscreen.this));

        firstSurface = (SurfaceView) findViewById(R.id.first_surface);
        topLeftFrame = (FrameLayout) findViewById(R.id.top_left_frame);
        secondSurface = (SurfaceView) findViewById(R.id.second_surface);
        topRightFrame = (FrameLayout) findViewById(R.id.top_right_frame);
        thirdSurface = (SurfaceView) findViewById(R.id.third_surface);
        bottomLeftFrame = (FrameLayout) findViewById(R.id.bottom_left_frame);
        fourthSurface = (SurfaceView) findViewById(R.id.fourth_surface);
        bottomRightFrame = (FrameLayout) findViewById(R.id.bottom_right_frame);
        firstSurfaceName = findViewById(R.id.first_surface_channel_name);
        secondSurfaceName = findViewById(R.id.second_surface_channel_name);
        thirdSurfaceName = findViewById(R.id.third_surface_channel_name);
        fourthSurfaceName = findViewById(R.id.fourth_surface_channel_name);
        firstNameLayout = findViewById(R.id.first_channel_name_layout);
        secondNameLayout = findViewById(R.id.second_channel_name_layout);
        thirdNameLayout = findViewById(R.id.third_channel_name_layout);
        fourthNameLayout = findViewById(R.id.fourth_channel_name_layout);
        dayText = findViewById(R.id.vod_day);
        dateText = findViewById(R.id.vod_date);
        timeText = findViewById(R.id.vod_time);
        // Only the first pane starts with the selector background.
        Drawable br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
        firstSurface.setBackground(br);

        // The clock is drawn once now, and clockTicker takes over after 20 seconds.
        Calendar c = Calendar.getInstance();
        dayText.setText(dayFormat.format(c.getTime()));
        dateText.setText(dateFormat.format(c.getTime()));
        timeText.setText(timeFormat.format(c.getTime()));

        new Handler().postDelayed(clockTicker, 20000);
        firstSurface.setOnFocusChangeListener(new StalkerFocusOnF(stalker_multiscreen.this));
        secondSurface.setOnFocusChangeListener(new StalkerFocusOnG(stalker_multiscreen.this));
        thirdSurface.setOnFocusChangeListener(new StalkerFocusOnH(stalker_multiscreen.this));
        fourthSurface.setOnFocusChangeListener(new StalkerFocusOnI(stalker_multiscreen.this));

        wrongIcon1 = findViewById(R.id.something_wrong_icon1);
        wrongIcon2 = findViewById(R.id.something_wrong_icon2);
        wrongIcon3 = findViewById(R.id.something_wrong_icon3);
        wrongIcon4 = findViewById(R.id.something_wrong_icon4);
        addStreamIcon1 = findViewById(R.id.add_stream_icon);
        addStreamIcon2 = findViewById(R.id.add_stream_icon2);
        addStreamIcon3 = findViewById(R.id.add_stream_icon3);
        addStreamIcon4 = findViewById(R.id.add_stream_icon4);
        channelIcon = findViewById(R.id.channel_icon);
        programNameText = findViewById(R.id.viewing_channel_program_name);
        programDescText = findViewById(R.id.viewing_channel_desc);
        TextView channelsText = findViewById(R.id.channels_);
        groupIcon = findViewById(R.id.group_channel_iv);
        menuIcon = findViewById(R.id.open_menu_icon);
        rightArrow = findViewById(R.id.arrow_left);
        ImageView rightArrowTwo = findViewById(R.id.arrow_right);
        ImageView imageUnderLay = findViewById(R.id.trans_image);

        // Explicit D-pad neighbours make a 2x2 grid: first and second on top, third and fourth
        // below.
        firstSurface.setNextFocusRightId(R.id.second_surface);
        firstSurface.setNextFocusDownId(R.id.third_surface);
        secondSurface.setNextFocusLeftId(R.id.first_surface);
        secondSurface.setNextFocusDownId(R.id.fourth_surface);
        thirdSurface.setNextFocusRightId(R.id.fourth_surface);
        thirdSurface.setNextFocusUpId(R.id.first_surface);
        fourthSurface.setNextFocusLeftId(R.id.third_surface);
        fourthSurface.setNextFocusUpId(R.id.second_surface);
        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        progressBar1 = findViewById(R.id.progressbar1);
        progressBar2 = findViewById(R.id.progressbar2);
        progressBar3 = findViewById(R.id.progressbar3);
        progressBar4 = findViewById(R.id.progressbar4);
        firstSurface.setOnClickListener(new StalkerFullscreenOnF(stalker_multiscreen.this));
        secondSurface.setOnClickListener(new StalkerFullscreenOnG(stalker_multiscreen.this));
        thirdSurface.setOnClickListener(new StalkerFullscreenOnH(stalker_multiscreen.this));
        fourthSurface.setOnClickListener(new StalkerFullscreenListener(stalker_multiscreen.this));

        // The grid starts unfocusable. restoreLayout and focusFirstSurface make panes focusable
        // again.
        topLinearLayout.setFocusable(false);
        bottomLinearLayout.setFocusable(false);
        topLeftFrame.setFocusable(false);
        firstSurface.setFocusable(false);
        topRightFrame.setFocusable(false);
        secondSurface.setFocusable(false);
        bottomLeftFrame.setFocusable(false);
        thirdSurface.setFocusable(false);
        bottomRightFrame.setFocusable(false);
        fourthSurface.setFocusable(false);
        // The channel and category section stays hidden until a long center press on a pane shows
        // it.
        liveSectionPortion.setVisibility(View.GONE);

        // ChannelLoadTask only sends the profile call, and ProfileCallback handles the answer.
        new ChannelLoadTask().execute();

        // The monitor reports the home key to StalkerExitListener and is unregistered in
        // onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new StalkerExitListener(stalker_multiscreen.this));
        homeKeyMonitor.register();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        // Paired with unregisterReceiver in onDestroy. Each wifi or connectivity change reaches
        // networkReceiver.
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases what onCreate registered. Each player is stopped and released on its own, since
        // any of them may be null.
        unregisterReceiver(networkReceiver);
        homeKeyMonitor.unregister();
        if (firstPlayer != null) {
            firstPlayer.stop();
            firstPlayer.release();
        }
        if (secondPlayer != null) {
            secondPlayer.stop();
            secondPlayer.release();
        }
        if (thirdPlayer != null) {
            thirdPlayer.stop();
            thirdPlayer.release();
        }
        if (fourthPlayer != null) {
            fourthPlayer.stop();
            fourthPlayer.release();
        }
    }

    // Back key-downs are consumed here. A long center press on a pane makes it the target of the
    // next stream and opens the channel section, and menu opens the menu dialog. The remaining
    // recognised keys switch screens or open dialogs. Every key other than back also reaches
    // super.onKeyDown.
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The exit dialog appears only in the focus and list-visibility states tested here;
        // otherwise this key-down has no effect.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (firstSurface.hasFocus() || secondSurface.hasFocus() || thirdSurface.hasFocus()
                    || fourthSurface.hasFocus() && channelListLayout.getVisibility() == View.GONE
                    && categoryListLayout.getVisibility() == View.GONE) {
                PortalUtils.showExitMoviesDialog(stalker_multiscreen.this);
            }
            return true;
        }
        // isLongPress is true only on the repeated key-down that the system marks once the key is
        // held.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress()) {
            if (firstSurface.hasFocus()) {
                Drawable br;
                // The label recorded here names the pane that startStream fills next. Every pane
                // and frame then loses focusability, so focus goes to the channel list in the
                // section now shown.
                selectedStream = "Play Stream First";
                topLinearLayout.setFocusable(false);
                bottomLinearLayout.setFocusable(false);
                topLeftFrame.setFocusable(false);
                firstSurface.setFocusable(false);
                topRightFrame.setFocusable(false);
                secondSurface.setFocusable(false);
                bottomLeftFrame.setFocusable(false);
                thirdSurface.setFocusable(false);
                bottomRightFrame.setFocusable(false);
                fourthSurface.setFocusable(false);
                liveSectionPortion.setVisibility(View.VISIBLE);
                categoryListView.setFocusable(true);
                channelListView.setFocusable(true);
                channelListView.requestFocus();
                br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
                firstSurface.setBackground(br);

            } else if (secondSurface.hasFocus()) {

                selectedStream = "Play Stream Second";
                topLinearLayout.setFocusable(false);
                bottomLinearLayout.setFocusable(false);
                topLeftFrame.setFocusable(false);
                firstSurface.setFocusable(false);
                topRightFrame.setFocusable(false);
                secondSurface.setFocusable(false);
                bottomLeftFrame.setFocusable(false);
                thirdSurface.setFocusable(false);
                bottomRightFrame.setFocusable(false);
                fourthSurface.setFocusable(false);
                liveSectionPortion.setVisibility(View.VISIBLE);
                categoryListView.setFocusable(true);
                channelListView.setFocusable(true);
                channelListView.requestFocus();
                Drawable br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
                secondSurface.setBackground(br);
            } else if (thirdSurface.hasFocus()) {
                selectedStream = "Play Stream Third";
                topLinearLayout.setFocusable(false);
                bottomLinearLayout.setFocusable(false);
                topLeftFrame.setFocusable(false);
                firstSurface.setFocusable(false);
                topRightFrame.setFocusable(false);
                secondSurface.setFocusable(false);
                bottomLeftFrame.setFocusable(false);
                thirdSurface.setFocusable(false);
                bottomRightFrame.setFocusable(false);
                fourthSurface.setFocusable(false);
                liveSectionPortion.setVisibility(View.VISIBLE);
                categoryListView.setFocusable(true);
                channelListView.setFocusable(true);
                channelListView.requestFocus();
                Drawable br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
                thirdSurface.setBackground(br);
            } else if (fourthSurface.hasFocus()) {
                selectedStream = "Play Stream Fourth";
                topLinearLayout.setFocusable(false);
                bottomLinearLayout.setFocusable(false);
                topLeftFrame.setFocusable(false);
                firstSurface.setFocusable(false);
                topRightFrame.setFocusable(false);
                secondSurface.setFocusable(false);
                bottomLeftFrame.setFocusable(false);
                thirdSurface.setFocusable(false);
                bottomRightFrame.setFocusable(false);
                fourthSurface.setFocusable(false);
                liveSectionPortion.setVisibility(View.VISIBLE);
                categoryListView.setFocusable(true);
                channelListView.setFocusable(true);
                channelListView.requestFocus();
                Drawable br = getResources().getDrawable(R.drawable.player_selector_multiscreen);
                fourthSurface.setBackground(br);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_MENU)) {
            try {
                // The current item is set in the shared PortalUtils field before the menu dialog
                // opens.
                PortalUtils.selectedMenuItem = getResources().getString(R.string.multi_screen_menu_item);
                PortalUtils.showMenuStyleDialog(stalker_multiscreen.this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Key code 10082 and the settings key both open the settings screen and close this one.
        if ((keyCode == 10082)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(stalker_multiscreen.this, SettingXIIActivity.class));
            finish();
        }
        if ((keyCode == KeyEvent.KEYCODE_SETTINGS) // Setting
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(stalker_multiscreen.this, SettingXIIActivity.class));
            finish();
        }
        // Key code 10088 opens settings with the edit-groups item passed as the "portal" extra.
        if ((keyCode == 10088) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(stalker_multiscreen.this, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        // F4 shows the network speed dialog and stays on this screen.
        if ((keyCode == KeyEvent.KEYCODE_F4) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(stalker_multiscreen.this);
        }
        if ((keyCode == KeyEvent.KEYCODE_F7) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            // F7 opens series, F5 live TV, F6 movies and F8 radio, each in the style saved in
            // SettingsStore. A style that matches none of the named ones gets the last class in
            // its chain, and this screen closes afterwards.
            Intent seriesIntent;
            // The portal type test ignores case. Any other type takes the M3u screens.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(stalker_multiscreen.this);
                if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, NormalSeriesStalker.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, ClassicSeriesStalker.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, FormalSeriesStalker.class);

                } else {
                    seriesIntent = new Intent(stalker_multiscreen.this, PremiumSeriesStalker.class);

                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(stalker_multiscreen.this);
                if (seriesStyle.equals(getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, ClassicSeriesM3u.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, NormalSeriesM3u.class);

                } else if (seriesStyle.equals(getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(stalker_multiscreen.this, FormalSeriesM3u.class);

                } else {
                    seriesIntent = new Intent(stalker_multiscreen.this, PremiumSeriesM3u.class);

                }
            }
            startActivity(seriesIntent);
            finish();
        }
        if ((keyCode == KeyEvent.KEYCODE_F5) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent liveTVIntent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvStyle = SettingsStore.getLiveTvStyle(stalker_multiscreen.this);
                if (tvStyle.equals(getString(R.string.tv_style_classic))) {
                    liveTVIntent = new Intent(stalker_multiscreen.this, ClassicLiveTvStalker.class);
                } else if (tvStyle.equals(getString(R.string.tv_style_normal))) {
                    liveTVIntent = new Intent(stalker_multiscreen.this, NormalLiveTvStalker.class);
                } else if (tvStyle.equals(getString(R.string.tv_style_formal))) {
                    liveTVIntent = new Intent(stalker_multiscreen.this, FormalLiveTvStalkerActivity.class);
                } else {
                    liveTVIntent = new Intent(stalker_multiscreen.this, ModernLiveTvStalkerActivity.class);
                }
                startActivity(liveTVIntent);
            } else {

                String tvStyle = SettingsStore.getLiveTvStyle(stalker_multiscreen.this);
                if (tvStyle.equals(getString(R.string.tv_style_classic))) {
                    startActivity(new Intent(stalker_multiscreen.this, ClassicLiveTvActivity.class));
                    finish();
                } else {
                    if (tvStyle.equals(getString(R.string.tv_style_normal))) {
                        liveTVIntent = new Intent(stalker_multiscreen.this, NormalLiveTvActivity.class);
                    } else if (tvStyle.equals(getString(R.string.tv_style_formal))) {
                        liveTVIntent = new Intent(stalker_multiscreen.this, FormalLiveTvActivity.class);
                    } else {
                        liveTVIntent = new Intent(stalker_multiscreen.this, ModernLiveTvActivity.class);
                    }
                    startActivity(liveTVIntent);
                }
            }
            finish();

        }
        if ((keyCode == KeyEvent.KEYCODE_F6) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent movieIntent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(stalker_multiscreen.this);
                if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    movieIntent = new Intent(stalker_multiscreen.this, NormalMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    movieIntent = new Intent(stalker_multiscreen.this, ClassicMoviesStalker.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    movieIntent = new Intent(stalker_multiscreen.this, FormalMoviesStalker.class);
                } else {
                    movieIntent = new Intent(stalker_multiscreen.this, PremiumMoviesStalker.class);
                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(stalker_multiscreen.this);
                if (movieStyle.equals(getString(R.string.tv_style_classic))) {
                    movieIntent = new Intent(stalker_multiscreen.this, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_normal))) {
                    movieIntent = new Intent(stalker_multiscreen.this, NormalMoviesM3u.class);
                } else if (movieStyle.equals(getString(R.string.tv_style_formal))) {
                    movieIntent = new Intent(stalker_multiscreen.this, FormalMoviesM3u.class);
                } else {
                    movieIntent = new Intent(stalker_multiscreen.this, PremiumMoviesM3u.class);
                }
            }
            startActivity(movieIntent);
            finish();
        }
        if ((keyCode == KeyEvent.KEYCODE_F8) &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent radioIntent;
            String radioStyle = SettingsStore.getRadioStyle(stalker_multiscreen.this);
            // Any radio style other than the normal one opens RadioPlayerActivity.
            if (!radioStyle.equalsIgnoreCase(getString(R.string.radio_style_normal))) {
                radioIntent = new Intent(stalker_multiscreen.this, RadioPlayerActivity.class);
            } else {
                radioIntent = new Intent(stalker_multiscreen.this, NormalRadioPlayerActivity.class);

            }
            startActivity(radioIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Asks the portal to create a link for the channel command and plays that link on the given
    // player when the reply arrives. A failed call shows its message in a toast. An unsuccessful
    // response or an empty body is ignored.
    public static void fetchPlayLinkU(final Context context, final SimpleExoPlayer finalPlayer, final ChannelDatum defChannel) {
        try {
            String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                    "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.getRetrofitInstance(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .createLink(PortalUtils.stalkerBaseUrl + PortalUtils.createLinkTV, defChannel.getCmd(), userAgent,
                            PortalUtils.tokenPreString + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {

                        @Override
                        public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                            if (response.isSuccessful() && response.body() != null) {

                                try {
                                    // The player is stopped first, so if preparing throws, it
                                    // stays stopped rather than on the old stream.
                                    finalPlayer.stop();
                                    Log.e("cmd", defChannel.cmd);
                                    Log.e("link", response.body().js.cmd);
                                    // The playable URL is the last space-separated part of the returned command
                                    String[] outStr = response.body().js.cmd.split(" ");
                                    finalPlayer.prepare(PortalUtils.createMediaSource2(context, outStr[outStr.length - 1]));
                                    finalPlayer.setPlayWhenReady(true);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetLink> call, Throwable t) {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Assigns a channel to the pane named by the last word of the label, compared ignoring case,
    // so "Play Stream Third" fills the third pane. The pane's channel field is set first, then its
    // error and add icons are hidden, the channel is played, and a listener of that pane's type is
    // added to its player. A label ending in none of the four words changes nothing.
    public static void startStream(stalker_multiscreen context, ChannelDatum defChannel, String rvl) {
        try {
            if (rvl.toLowerCase().endsWith("first")) {
                context.firstChannel = defChannel;
                context.wrongIcon1.setVisibility(View.GONE);
                context.addStreamIcon1.setVisibility(View.GONE);
                context.playChannel(defChannel, context.firstPlayer);
                context.firstPlayer.addListener(new StalkerBottomBarListener(context));
            }
            if (rvl.toLowerCase().endsWith("second")) {
                context.secondChannel = defChannel;
                context.wrongIcon2.setVisibility(View.GONE);
                context.addStreamIcon2.setVisibility(View.GONE);
                context.playChannel(defChannel, context.secondPlayer);
                context.secondPlayer.addListener(new StalkerTopBarListener(context));
            }
            if (rvl.toLowerCase().endsWith("third")) {
                context.thirdChannel = defChannel;
                context.wrongIcon3.setVisibility(View.GONE);
                context.addStreamIcon3.setVisibility(View.GONE);
                context.playChannel(defChannel, context.thirdPlayer);
                context.thirdPlayer.addListener(new StalkerSideBarListener(context));
            }
            if (rvl.toLowerCase().endsWith("fourth")) {
                context.fourthChannel = defChannel;
                context.wrongIcon4.setVisibility(View.GONE);
                context.addStreamIcon4.setVisibility(View.GONE);
                context.playChannel(defChannel, context.fourthPlayer);
                context.fourthPlayer.addListener(new StalkerMenuBarListener(context));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Requests one page of the EPG table for selectedChannel on the date in data.fMysql.
    // StalkerEpgTableCallback receives the page, the data, the activity and the list. If the
    // request cannot be built, PortalUtils.dismissProgressDialog is called before the error is
    // printed.
    public static void requestEpgTable(int page, EpgWeekJsData data, stalker_multiscreen context, List list) {
        try {
            String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                    "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.getRetrofitInstance(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getEpgTable(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, context.selectedChannel.id, data.fMysql, page,
                            userAgent, PortalUtils.tokenPreString + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new StalkerEpgTableCallback(page, data, context, list));
        } catch (Exception ex) {
            PortalUtils.dismissProgressDialog();
            ex.printStackTrace();
        }
    }

    // Stores the channel's current-program progress from the first program's start time and
    // duration. Start and current time are both parsed with the given format, so only the time of
    // day counts. A PM start seen at an AM current time is treated as a program crossing midnight.
    // Values above 100 are stored as 100. A null EPG or empty program list leaves the value
    // unchanged, and a parse failure is only logged.
    public static void updateProgramProgress(stalker_multiscreen context, SimpleDateFormat format, ChannelEPG epg,
            ChannelDatum datum) {
        if (epg != null) {
            try {
                if (!epg.programs.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    // t_time must match the format, for example "09:00 PM" with "hh:mm aa".
                    String startTime = String.valueOf(epg.programs.get(0).t_time);
                    String currentTime = format.format(calendar.getTime());
                    Date startDate = format.parse(startTime);
                    Date currentDate = format.parse(currentTime);
                    int progress;
                    // This branch covers every case except a PM start with an AM current time.
                    if (!startTime.contains("PM") && !startTime.contains("pm")
                            || !currentTime.contains("AM") && !currentTime.contains("am")) {
                        // diff is split into hours, minutes and seconds and summed back into whole
                        // seconds: 5,430,000 ms is 1 h 30 min 30 s, which gives 5430 s. A start
                        // later than now makes elapsed negative.
                        long diff = currentDate.getTime() - startDate.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        long elapsed = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                        // Both arguments are scaled by 1000: a duration of 3600 with 1800 s
                        // elapsed passes 3,600,000 and 1,800,000 to calculateProgress.
                        progress = PortalUtils.calculateProgress(epg.programs.get(0).duration * 1000, elapsed * 1000L);
                        if (progress > 100) {
                            datum.setChCurrentProgramProgress(100);
                            return;
                        }
                    } else {
                        // Started in the PM and now it is AM: the program runs past midnight
                        long diff = startDate.getTime() - currentDate.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        Log.e("diff", hours + ":" + minutes + ":" + seconds);
                        // Example: start 11:00 PM, now 01:00 AM. Both are parsed onto the same
                        // day, so start minus now is 22 hours (79,200 s), and elapsed is 86,400 −
                        // 79,200 = 7,200 s, two hours.
                        long elapsed = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
                        progress = PortalUtils.calculateProgress(epg.programs.get(0).duration * 1000, elapsed * 1000L);
                        if (progress > 100) {
                            datum.setChCurrentProgramProgress(100);
                            return;
                        }
                    }
                    // Reached only with progress at most 100; the early returns above store 100
                    // instead.
                    datum.setChCurrentProgramProgress(progress);
                }
            } catch (Exception ex) {
                Log.e("exp", ex.getMessage());
            }
        }
    }

    // Gives focus back to the first pane and hides the category list. Only the first frame and
    // surface become focusable here.
    public static void focusFirstSurface(stalker_multiscreen context) {
        try {
            context.topLeftFrame.setFocusable(true);
            context.firstSurface.setFocusable(true);
            context.firstSurface.requestFocus();
            context.categoryListLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Requests one page of channels for a genre and keeps the call in activeRequest so later loads
    // can cancel it. StalkerChannelsPageCallback handles the page, with the genre and page number.
    public final void fetchGenreChannels(int page, GenresJ iGenres) {
        try {
            String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                    "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                    URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi stalkerApi = PortalUtils.getRetrofitInstance(
                    portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class);
            String listUrl = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;
            String genreId = iGenres.getId();
            String token = PortalUtils.tokenPreString + PortalUtils.stalkerSessionUrl;
            // Unlike the other requests, the referer here is the full base URL, and the host is
            // taken from it.
            String referer = PortalUtils.stalkerBaseUrl;
            activeRequest = stalkerApi.getOrderedList(listUrl, genreId, page, userAgent, token, referer,
                    Uri.parse(referer).getHost());
            activeRequest.enqueue(new StalkerChannelsPageCallback(this, iGenres, page));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Returns true as soon as any network the system reports is connected. Returns false when the
    // service or its list is missing.
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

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

    // Tests only the active network; channelsRefresher uses this before loading a short EPG.
    public final boolean isActiveNetworkConnected() {
        NetworkInfo activeNetworkInfo =
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    // Back runs restoreLayout instead of the default handling, so it never finishes the activity
    // here.
    @Override
    public final void onBackPressed() {
        restoreLayout();
    }

    // Sends the profile request off the main thread. enqueue returns at once, so the task ends
    // before the reply arrives, and ProfileCallback handles that reply.
    public final class ChannelLoadTask extends AsyncTask<Void, ChannelDatum, Void> {

        @Override
        public final Void doInBackground(Void... arg0) {
            stalker_multiscreen activity = stalker_multiscreen.this;
            int mode = stalker_multiscreen.DEFAULT_MODE;
            try {
                String userAgent = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,
                        "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" +
                        URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String token = PortalUtils.tokenPreString +
                        PortalUtils.stalkerSessionUrl;
                String portalUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.getRetrofitInstance(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getProfile(PortalUtils.getProfileUrl(), userAgent, token,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new ProfileCallback(activity));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }

    // One queued page request: the genre, an offset that equals compares but the fetch does not
    // send, and the page number that is fetched.
    public static final class DownloadItem {
        public GenresJ genre;
        public int offset;
        public int page;

        public DownloadItem(GenresJ genre, int offset, int page) {
            this.genre = genre;
            this.offset = offset;
            this.page = page;
        }

        /**
         * Two items match when both genres are null, whatever their offsets and pages, or when
         * their genre ids are equal ignoring case and both offset and page match. Anything that is
         * not a DownloadItem never matches.
         */
        @Override
        public final boolean equals(Object other) {
            if (other instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) other;
                GenresJ otherGenre = item.genre;
                if (otherGenre == null && genre == null) {
                    return true;
                }
                if (otherGenre != null && genre != null && otherGenre.getId().equalsIgnoreCase(genre.getId())
                        && item.offset == offset && item.page == page) {
                    return true;
                }
            }
            return false;
        }
    }

    // Row adapter over the activity's channelList. Every call reads the live vector, so callers
    // change the list and then notify the adapter or attach it again.
    public final class ChannelAdapter extends BaseAdapter {
        public Context context;

        public ChannelAdapter(stalker_multiscreen activity) {
            this.context = activity;
        }

        @Override
        public final int getCount() {
            return channelList.size();
        }

        @Override
        public final Object getItem(int position) {
            return channelList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ChannelViewHolder kept as the view's tag. A row shows a
         * 1-based number, the name, a logo loaded by Glide with a placeholder, the first EPG
         * program name or the not-available text, the progress, and the favourite icon when the id
         * is in favChannelsIdList.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder channelViewHolder;
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.text_item_pro_formal, parent, false);
                channelViewHolder = new ChannelViewHolder();
                channelViewHolder.channelName = rowView.findViewById(R.id.chan_name);
                channelViewHolder.epgText = rowView.findViewById(R.id.chan_epg);
                channelViewHolder.logo = rowView.findViewById(R.id.chan_logo);
                channelViewHolder.favIcon = rowView.findViewById(R.id.fav_icon);
                channelViewHolder.channelNumber = rowView.findViewById(R.id.chan_number);
                channelViewHolder.progressIndicator = rowView.findViewById(R.id.ch_progressBar);
                channelViewHolder.percentText = rowView.findViewById(R.id.current_prog_percentage);
                rowView.setTag(channelViewHolder);
            } else {
                channelViewHolder = (ChannelViewHolder) rowView.getTag();
            }
            try {
                // Any binding error, such as an id that is not an integer, is printed, and the
                // partly bound row is still returned.
                channelViewHolder.channelNumber.setText((position + 1) + "");
                channelViewHolder.channelName.setText(channelList.get(position).getName());
                Glide.with(context).load(channelList.get(position).getLogo())
                        .placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelViewHolder.logo);
                if (channelList.get(position).getChannelEPG() != null && channelList.get(position).getChannelEPG().programs.size() > 0) {
                    channelViewHolder.epgText.setText(channelList.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    channelViewHolder.epgText.setText(context.getString(R.string.epg_not_available));
                }

                // Negative progress is shown as 0%; any other value is shown as stored.
                if (channelList.get(position).getChCurrentProgramProgress() < 0) {
                    channelViewHolder.progressIndicator.setProgress(0);
                    channelViewHolder.percentText.setText("0%");
                } else {
                    channelViewHolder.progressIndicator.setProgress(channelList.get(position).getChCurrentProgramProgress());
                    channelViewHolder.percentText.setText(channelList.get(position).getChCurrentProgramProgress() + "%");
                }

                if (StalkerChannelManager.favChannelsIdList.size() > 0) {
                    if (StalkerChannelManager.favChannelsIdList
                            .contains(Integer.parseInt(channelList.get(position).getId()))) {
                        channelViewHolder.favIcon.setVisibility(View.VISIBLE);
                    } else {
                        channelViewHolder.favIcon.setVisibility(View.GONE);
                    }
                } else {
                    channelViewHolder.favIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return rowView;
        }

        public final class ChannelViewHolder {
            public TextView channelName;
            public TextView channelNumber;
            public TextView epgText;
            public ImageView logo;
            public CircularProgressIndicator progressIndicator;
            public TextView percentText;
            public ImageView favIcon;
        }
    }

    // Adapter over a paged genre. getCount reports the genre's total item count, and rows not yet
    // downloaded make getItem request their page. genre must be set before the list asks for the
    // count.
    public final class CategoryAdapter extends BaseAdapter {
        public GenresJ genre;
        public Context context;

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            // For a row not loaded yet this is null, so binding fails inside the try below, is
            // logged under "CAT_error", and the view is returned as it is.
            final ChannelDatum currentChannelItem = (ChannelDatum) getItem(position);
            CategoryViewHolder holder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new CategoryViewHolder();
                holder.channelName = view.findViewById(R.id.chan_name);
                holder.epgText = view.findViewById(R.id.chan_epg);
                holder.logo = view.findViewById(R.id.chan_logo);
                holder.favIcon = view.findViewById(R.id.fav_icon);
                holder.channelNumber = view.findViewById(R.id.chan_number);
                holder.progressBar = view.findViewById(R.id.progressBar);
                holder.percentText = view.findViewById(R.id.current_prog_percentage);
                view.setTag(holder);
            } else {
                holder = (CategoryViewHolder) view.getTag();
            }
            try {
                holder.channelNumber.setText(position + 1 + "");
                holder.channelName.setText(currentChannelItem.getName());
                if (currentChannelItem.getChannelEPG() != null && currentChannelItem.getChannelEPG().programs.size() > 0) {
                    holder.epgText.setText(currentChannelItem.getChannelEPG().programs.get(0).name);
                } else {
                    holder.epgText.setText(context.getString(R.string.epg_not_available));
                }
                Glide.with(context).load(currentChannelItem.getLogo()).placeholder(R.drawable.placefinal2)
                        .error(R.drawable.placefinal2).into(holder.logo);

                if (currentChannelItem.getChCurrentProgramProgress() < 0) {
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                } else {
                    holder.progressBar.setProgress(currentChannelItem.getChCurrentProgramProgress());
                    holder.percentText.setText(currentChannelItem.getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() > 0) {
                    if (StalkerChannelManager.favChannelsIdList
                            .contains(Integer.parseInt(currentChannelItem.getId()))) {
                        holder.favIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.favIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.favIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ErrorLogger.log(ex, ViewHelpers.printAndNewBuilder(ex, "getView: "), "CAT_error");

            }
            return view;
        }

        public CategoryAdapter(stalker_multiscreen categorySectionFragment) {
            context = categorySectionFragment;
        }

        @Override
        public final int getCount() {
            return genre.getTotalItems();
        }

        @Override
        public final Object getItem(final int index) {
            // Rows past the loaded channels request the page that holds them
            if (index >= genre.getChannels().size() && index < genre.getTotalItems()) {
                // The request waits 500 ms and then goes through enqueueDownload's duplicate
                // check, so binding many rows of one page queues that page once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Page index of the row: with 14 items per page, row 30 is page 2, queued
                        // as offset 2 and page 3. This matches the first request, which uses
                        // offset 0 and page 1.
                        int page = index / genre.getMaxPageItems();
                        Log.e("page", String.valueOf(page));
                        enqueueDownload(stalker_multiscreen.this, genre, page, page + 1);
                    }
                }, 500L);
                return null;
            }
            return genre.getChannels().get(index);
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        public final class CategoryViewHolder {
            public TextView channelName;
            public TextView channelNumber;
            public TextView epgText;
            public ImageView logo;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
        }
    }
}
