/*
 * Runs the modern-style live TV screen for a Stalker portal on an ExoPlayer instance. A login task
 * and portal requests fill genres and paged channel lists, and remote keys switch categories, step
 * through channels, open PIN dialogs, show track controls and start recordings. Category changes
 * go through channelLoader2, which fills channels and queues them in history; channelQueueRunnable
 * and longPressRunnable take channels from that queue and call fetchChannelLinks to request each
 * one's short EPG. The player listener posts retryThread to replay selectedChannel after 30 s of
 * buffering or after a stream error. Shared fields carry most state: dataLoaded marks full screen
 * with the lists hidden, filteredChannels and currentCategory snapshot the category playback
 * started from, and currentGenre is the category being browsed. setupPlayer must run before any
 * playChannel call, and onPause releases the player so that onResume rebuilds it.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.listeners.PinDialogListener;
import app.listeners.PinKeyListener;
import app.listeners.ShowDialogClickListener9;
import app.listeners.StalkerLiveTvRefreshRunnable;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.ui.adapters.CategoryAdapter;
import app.category.ShortEpgAdapter;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.poovam.pinedittextfield.SquarePinField;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import app.api.StalkerApi;
import app.listeners.DialogOkListener;
import app.listeners.GenresCallback;
import app.listeners.LinkResolveCallback;
import app.listeners.OpenWifiSettingsListener;
import app.util.ErrorLogger;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;
import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.torrezo.client.Recording.RecordingService;
import java.io.File;
import java.util.Date;
import retrofit2.Call;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import app.listeners.DialogDismissClickListener4;
import app.listeners.DialogDismissClickListener5;
import com.bumptech.glide.Glide;
import androidx.appcompat.app.AppCompatActivity;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.listeners.AudioTrackDialogClickListener;
import app.listeners.CategoryLongClickListener;
import app.listeners.ChannelSelectionListener2;
import app.listeners.LiveTvStalkerKeyListener2;
import app.listeners.ModernLiveTvExitHandler;
import app.listeners.PlayPauseClickListener;
import app.listeners.PlaybackSeekBarListener;
import app.listeners.ShowAspectRatioDialogListener;
import app.listeners.StalkerKeyListener;
import app.listeners.SubtitleDialogClickListener;
import app.startup.HomeKeyMonitor;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.log.AppHelpers;
import app.util.ViewHelpers;
import app.listeners.ArchiveLoadCallback;
import app.settings.LocaleHelper;
import app.api.OnAirApi;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import java.util.List;
import java.util.Locale;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import app.api.StalkerApi;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import app.listeners.ProfileResponseCallback;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.zxing.WriterException;
import com.poovam.pinedittextfield.PinField;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.listeners.PlaybackResumeRunnable;

/**
 * Live TV screen for a Stalker portal: switches between custom live categories, favorites, history
 * and portal genres, filling the channel list and queueing each channel for a link fetch.
 * <p>
 * Live TV screen for a Stalker portal. It holds the channel list, the player, retry and clock
 * timers, and the portal requests for short EPG, genres and time-shift links.
 * <p>
 * Full-screen live TV screen for a Stalker portal. onCreate binds the player, the category and
 * channel lists, the short EPG and the recording-dialog fields, then starts the login task.
 * <p>
 * Live TV screen for a Stalker portal in the modern style. Almost all behaviour is driven by
 * remote keys in onKeyDown.
 * <p>
 * This is the live TV screen for a Stalker portal. It plays channels and loads genres, channel
 * pages and EPG from the portal, and it handles favorites and fullscreen.
 * <p>
 * Live TV screen for a Stalker portal. It plays the selected channel, shows its current and next
 * EPG entries, loads the weekly EPG table and keeps the recent-channels list up to date.
 */
public class ModernLiveTvStalkerActivity extends AppCompatActivity {

    /**
     * Lets only the first category load start playback. Each channelLoader2 branch that auto-plays
     * a channel clears this flag afterwards, so later category changes only fill the list. The
     * History branch clears it even when no channel matched.
     */
    public boolean autoPlay = true;
    /**
     * Runs channelQueueRunnable. Before posting, callers remove everything pending on it, so a new
     * post replaces any fetch that is still waiting. onDestroy clears it as well.
     */
    public Handler progressHandler = new Handler();
    // Takes the next queued channel and fetches its links
    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // poll() returns null once the queue is empty, so a run after the queue is drained
            // does nothing. The runnable does not re-post itself, so each run fetches at most one
            // channel.
            ChannelDatum channel = history.poll();
            if (channel != null) {
                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);
            }
        }
    };
    /**
     * Delay in milliseconds between auto-playing a category's first channel and
     * channelQueueRunnable taking the next queued channel.
     */
    public int longPressDelay = 100;
    /**
     * When false, choosing a censored portal genre loads its channels at once without the PIN
     * dialog. Every other category load in channelLoader2 sets it back to true.
     */
    public boolean controlsEnabled = true;
    /**
     * Locked-channel keys, read from LockedChannelsStore in onCreate. Both adapters look up the
     * key PortalUtils.cachedVersion plus channel name here. The vector is also handed to
     * ErrorLogger.isChannelLocked, and the adult unlock dialog refills it after removing an entry.
     */
    public Vector<String> categoryNames = new Vector<>();
    /**
     * Category titles indexed by viewMode. channelLoader2 picks its data source from the title: a
     * custom live category, the literal "FAVORITE" or "History" (both matched ignoring case), or
     * otherwise a portal genre looked up by name.
     */
    public ArrayList<String> categoryNames3 = new ArrayList<>();


    /* ------------------------------------------------------------------
       Constants & config
       ------------------------------------------------------------------ */
    public static final int DEFAULT_PAGE_SIZE = 14;
    public ListView listView;
    public ImageView timeshiftClockImage;
    public TextView categoryLabel;
    public ImageView liveIcon;
    public TextView channelNameText;
    public ImageView archiveIcon;
    public TextView categoryNameText;
    /**
     * Track selector created in setupPlayer and shared with the player. updateDownloadState
     * changes its overrides and onRenderedFirstFrame reads its mapped track info, so both depend
     * on setupPlayer having run.
     */
    public DefaultTrackSelector channelRepository;
    public ImageView leftIcon;
    public TextView programInfoView;
    public TrackAdapter channelDataStore;
    public ImageView iconImage;
    public TextView programDescView;
    public ImageView batteryIcon;
    public TextView durationView;
    public LinearLayout containerLayout;
    public TextView currentDurationLabel;
    public RelativeLayout channelLayout;
    public SeekBar volumeSeekBar;
    public RelativeLayout epgLayout;
    public RelativeLayout loadingLayout;
    public SimpleExoPlayer player;
    public RelativeLayout bufferLayout;
    public TextView currentProgramText;
    public RelativeLayout bottomOverlay;
    public TextView channelNameView;
    public EditText endHourInput;
    public EditText endMins;
    public LiveHistoryDb channelStore;
    public EditText pinField1;
    public EditText pinField2;
    /**
     * Uptime in milliseconds that longPressRunnable compares against. The visible rows are only
     * queued once 500 ms have passed since this value.
     */
    public long lastKeyTime;
    public RelativeLayout bottomControlsLayout;
    public RelativeLayout channelInfoLayout;
    /**
     * Posts hideRunnable, the startup timeout.
     */
    public Handler handler;
    public TextView channelNameView2;
    /**
     * Posted once in onCreate after PortalUtils.readTimeoutMs. cancelLoading and onDestroy remove
     * it, so it only fires if loading has not been cancelled by then.
     */
    public StalkerLiveTvRefreshRunnable hideRunnable;
    public TextView durationView2;
    public ProgressBar loadingProgress;
    public boolean isFullscreen;
    public ImageView artworkView;
    public AppCompatButton confirmButton;
    /**
     * Startup channel name read from SettingsStore in onCreate.
     */
    public String lastCategoryName;
    public Dialog pinDialog;
    public ImageView backgroundImage;
    /**
     * Category of the playing channel, snapshotted when a channel is started from the paged list.
     * restoreChannelView and the channel keys put it back as the browsed category.
     */
    public GenresJ currentCategory;
    /**
     * Category whose channels the list is showing. channelLoader2 sets it when a portal genre is
     * chosen. The channel keys compare its id with currentCategory's to tell whether the user has
     * browsed away from the playing category.
     */
    public GenresJ currentGenre;
    public ImageView backIcon;
    public CustomCategoriesDbHelper categoryHelper;
    public ImageView arrowUp2;
    /**
     * Uptime of the last category key press. channelLoader2 waits until 500 ms have passed since
     * this value before it loads anything.
     */
    public long lastKeyTime2;
    public CustomCategoryLiveChannelsDbHelper channelAdapter;
    public CategoryStore2 favoritesRepository;
    public LockedChannelsStore dataLoader;
    /**
     * Cancelled before each portal genre load, so a request for the previous genre does not
     * complete after the switch.
     */
    public Call<Channel> channelCall;
    public RecentChannelStore channelStore2;
    /**
     * Set by the first longPressRunnable run that gets past the 500 ms wait. After that, a run
     * that comes inside the wait is not retried.
     */
    public boolean initialized;
    public TextView titleText;
    /**
     * The one no-network dialog. networkReceiver builds a new one only when none is showing.
     */
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;
    /**
     * Set by the first channelLoader2 run that gets past its 500 ms wait. While it is false, a run
     * that comes too early re-posts itself every 100 ms.
     */
    public boolean infoShown;
    public TextView dateView;
    public LinearLayout controlsLayout;
    /**
     * True while the channel and category lists are hidden and the video fills the screen.
     * switchToFullscreen and StalkerLoginTask set it, restoreChannelView clears it, and most key
     * branches test it.
     */
    public boolean dataLoaded;
    public TextView currentHours;
    public TextView emptyText;
    public TextView timeView;
    public RelativeLayout overlayLayout;
    public TextView catCounter;
    public RelativeLayout bottomBar;
    public ImageView arrowDown2;
    public boolean wasPlayingBeforePin;
    public CategoryAdapter categoryAdapter;
    public ImageView thumbnailView;
    /**
     * Paged adapter over a GenresJ. Its row count is the genre's total, so rows that are not
     * fetched yet request their page as the list scrolls.
     */
    public ChannelAdapter channelAdapter2;//grid mode
    public ImageView channelLogo;
    /**
     * Adapter over the channels vector. It serves custom live categories, favourites and history,
     * which are loaded in full rather than paged.
     */
    public ChannelListAdapter channelAdapter3;
    public RelativeLayout controlsLayout2;
    public ProgressBar bufferBar;
    public SeekBar brightnessSeekBar;
    public AppCompatButton cancelButton;
    /**
     * Catch-up programme chosen through the time-shift broadcast, parsed from the broadcast's JSON
     * extra.
     */
    public EpgTableDatum currentEpg;
    public AppCompatButton actionButton;
    public AppCompatButton playButton;
    public ImageView channelIcon;
    public ImageView arrowLeft;
    public TextView countLabel;
    public ImageView arrowUp;
    public TextView countLabel2;
    public DisplayMetrics displayMetrics;


    // UI - player & main
    public PlayerView playerView;
    /**
     * Index into channels that showAdultUnlockDialog uses to pick the channel to unlock or play.
     */
    public int currentPage;
    public ChannelDatabase channelRepository2;
    public TrackAdapter2 channelCache;
    /**
     * Channel being played. hideIfAdultChannel, reportGenreView and the record key read it rather
     * than playChannel's argument, so callers set it before they call playChannel.
     */
    public ChannelDatum currentChannel;
    public AspectRatioAdapter epgRepository;
    public ListView channelList3;
    /**
     * Channel that retryThread replays and that onResume restarts. The channel keys step from its
     * position in filteredChannels.
     */
    public ChannelDatum selectedChannel;
    public ListView channelList;
    public ShortEpgAdapter epgStore;

    /**
     * Paging of a category's channels runs only when viewMode is neither 0 nor 1, so the default
     * of 3 has paging on.
     * <p>
     * viewMode 0 is the favorites list mode handled in toggleFavorite. The screen starts in mode
     * 3.
     * <p>
     * Index into categoryNames3. Values 0, 1 and 2 are handled apart from the named categories in
     * reportGenreView.
     */
    public int viewMode = 3;
    /**
     * When true, progressUpdater and clockUpdater stop re-posting themselves. restoreChannelView
     * sets it when the lists come back, and switchToFullscreen clears it when a stream with a
     * positive duration is showing.
     */
    public boolean adultChecked = false;
    /**
     * Rows of the channel list for the current category. ChannelListAdapter reads count and items
     * straight from this vector, so any change needs notifyDataSetChanged.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    /**
     * Copy of channels taken when showAdultUnlockDialog starts a new channel. The channel up and
     * down keys step through this copy even after the user browses another category.
     */
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    /**
     * Total item count of the snapshotted category, taken from channelAdapter2.getCount(). It is
     * written back with setTotalItems whenever that category is restored.
     */
    public int selectedIndex = 0;
    public int numItemsInScreen = PortalUtils.itemsInScreen;
    /**
     * When true, restoreChannelView keeps the current list instead of restoring the playing
     * category's snapshot. switchToFullscreen and onDestroy reset it to false.
     */
    public boolean isActive = false;
    public boolean fullscreen = false;
    /**
     * Queue of channels whose short EPG has yet to be requested. Category loads fill it from
     * channels, longPressRunnable fills it from the visible rows, and runnables take from the
     * front with poll().
     */
    public LinkedList<ChannelDatum> history = new LinkedList<>();
    /**
     * 12-hour clock with a marker, e.g. 2:05 in the afternoon formats as "02:05 PM".
     * <p>
     * This is a 12-hour clock with a marker, for example "02:05 PM".
     * <p>
     * Twelve-hour clock with an AM/PM marker, e.g. 19:05 is shown as "07:05 PM".
     * <p>
     * 12-hour clock with an AM/PM marker, unlike the 24-hour "HH:mm" used for EPG times.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * Debounced category loader. It reads viewMode, shows the category title, then fills channels
     * from the custom-category database, favourites or history, or starts a paged portal genre
     * load. A run that comes within 500 ms of lastKeyTime2 does not load.
     */
    public Runnable channelLoader2 = new Runnable() {
        @Override
        public void run() {
            long currentKeyTime2 = SystemClock.uptimeMillis();
            if (currentKeyTime2 - lastKeyTime2 > 500) { // Only perform this action if 500ms have passed since the last key event
                // Marks that a load has started, which also stops the 100 ms re-post loop in the
                // final else branch.
                infoShown = true;
                liveIcon.setVisibility(View.GONE);
                programInfoView.setText(getString(R.string.no_info));
                programDescView.setText(getString(R.string.no_info));
                categoryLabel.setText(categoryNames3.get(viewMode));


                // A custom live category comes in full from the local database, so the list
                // adapter is used and every channel is queued for an EPG request.
                if (isLiveCategory(categoryNames3.get(viewMode))) {
                    if (!controlsEnabled){
                        controlsEnabled = true;
                    }
                    // Both the list and the queue are emptied first, so channels of the previous
                    // category do not stay in either.
                    channels.clear();
                    history.clear();
                    // isLiveCategory has just found this title among the custom live names, so
                    // findCategories has a match for get(0) to take.
                    CustomCategories category = categoryHelper.findCategories(categoryNames3.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                    channels.addAll(channelAdapter.getChannelDatums(PortalUtils.cachedVersion, String.valueOf(category.getId()), PortalUtils.portalType));

                    // Every channel of the category is queued for a short EPG request, in list
                    // order.
                    history.addAll(channels);

                    // Detaching with setAdapter(null) before attaching makes the ListView drop the
                    // paged ChannelAdapter's rows and re-read its count from channels.
                    if (channelAdapter3 == null) {
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);

                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);

                            channelList.setAdapter(channelAdapter3);
                        }else {
                            channelList.setAdapter(channelAdapter3);
                            channelAdapter3.notifyDataSetChanged();
                        }


                    } else {
                        channelList.invalidate();
                        channelList.setAdapter(null);

                        channelList.setAdapter(channelAdapter3);
                        channelAdapter3.notifyDataSetChanged();
                    }
                    // Only the first category load plays. The first channel becomes both current
                    // and selected, and the queue runnable is scheduled to take the next channel
                    // after longPressDelay.
                    if (channels.size() > 0) {
                        if (autoPlay) {
                            currentChannel = channels.get(0);
                            selectedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            progressHandler.removeCallbacksAndMessages(null);
                            progressHandler.postDelayed(channelQueueRunnable, longPressDelay);
                            autoPlay = false;
                        }
                    }


                    // The head of the queue is fetched at once. With channels A, B and C and
                    // auto-play on, A is fetched here and channelQueueRunnable takes B 100 ms
                    // later. Without auto-play, only A is requested.
                    ChannelDatum channel = history.poll();
                    if (channel == null) return;
                    fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);

                } else if (categoryNames3.get(viewMode).equalsIgnoreCase("FAVORITE")) {
                    if (!controlsEnabled) {
                        controlsEnabled = true;
                    }
                    channels.clear();
                    channels.addAll(channelRepository2.getChannels(PortalUtils.cachedVersion));
                    history.clear();
                    history.addAll(channels);

                    if (channelAdapter3 == null) {
                        Log.e("in_else","in if condition");
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);
                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter3);
                        }

                    } else {
                        Log.e("in_else","in else condition");
                        channelList.invalidate();
                        channelList.setAdapter(null);


                        channelList.setAdapter(channelAdapter3);


                        channelAdapter3.notifyDataSetChanged();
                    }


                    if (channels.size() > 0) {
                        if (autoPlay) {
                            currentChannel = channels.get(0);
                            selectedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            progressHandler.removeCallbacksAndMessages(null);
                            progressHandler.postDelayed(channelQueueRunnable, longPressDelay);
                            autoPlay = false;
                        }
                    }

                } else if (categoryNames3.get(viewMode).equalsIgnoreCase("History")) {
                    if (!controlsEnabled) {
                        controlsEnabled = true;
                    }
                    channels.clear();
                    // Watch history for the cached portal version, in the order LiveHistoryDb
                    // returns it.
                    channels.addAll(channelStore.loadChannelDatums(PortalUtils.cachedVersion));


                    if (autoPlay) {
                        autoPlay = false;

                        // Getting values from storage.
                        String channelName = channelStore2.getChannelName();
                        // Each case-insensitive name match is played and swapped to row 0, so with
                        // duplicate names the last match ends up playing. A stored name that
                        // matches no channel starts no playback.
                        if (channelName != null) {
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(channelName)) {
                                    currentChannel = channels.get(i);
                                    if (channels.indexOf(currentChannel)!= 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    playChannel(currentChannel);
                                    // After the swap the match sits at index 0, so this selects
                                    // the top row.
                                    channelList.setSelection(channels.indexOf(currentChannel));

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updatePlayingInfo();
                                        }
                                    });

                                }
                            }
                        } else if (channels.size() > 0) {
                            // Channel Name Not Found, So Play First by Default.
                            currentChannel = channels.get(0);
                            playChannel(channels.get(0));
                            // Selection, focus and the panel change are posted 100 ms ahead, so
                            // they run after this method has rebuilt the queue and set the adapter
                            // below.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        channelList.setSelection(channels.indexOf(currentChannel));
                                        channelList.requestFocus();
                                        bottomBar.setVisibility(View.GONE);
                                        showGroupsIcon();

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updatePlayingInfo();
                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);

                        }

                    }


                    // The queue is rebuilt after any swap, so it follows the list order with the
                    // resumed channel first.
                    history.clear();
                    history.addAll(channels);
                    if (channelAdapter3 == null) {
                        Log.e("in_else","in if condition");
                        channelAdapter3 = new ChannelListAdapter(ModernLiveTvStalkerActivity.this);
                        if (channelList.getAdapter() instanceof ChannelAdapter) {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                        }
                        channelList.setAdapter(channelAdapter3);
                    } else {
                        Log.e("in_else","in else condition");
                        channelList.invalidate();
                        channelList.setAdapter(null);

                        channelList.setAdapter(channelAdapter3);
                        channelAdapter3.notifyDataSetChanged();
                    }

                    ChannelDatum channel = history.poll();
                    if (channel == null) return;
                    fetchChannelLinks(ModernLiveTvStalkerActivity.this, channel);
                } else {
                    // Portal genres are paged from the server, so any channel request still in
                    // flight for the previous genre is cancelled first, together with other
                    // pending portal requests.
                    if (channelCall != null) {
                        channelCall.cancel();
                    }
                    PortalUtils.cancelPendingRequests();
                    GenresJ cat = StalkerChannelManager.getNamedCategory(categoryNames3.get(viewMode));
                    // A title with no matching genre loads nothing and leaves the list as it was.
                    if (cat != null) {
                        // The genre's cached channels are dropped, so its pages are fetched
                        // afresh.
                        cat.getChannels().clear();
                        currentGenre = cat;
                        // Censored genre: the lists are emptied before anything is fetched, so no
                        // channel of it is shown until the PIN is accepted or the check is
                        // skipped.
                        if (cat.censored == 1) {
                            channels.clear();
                            history.clear();

                            // A total of 0 makes ChannelAdapter.getCount return 0, which empties
                            // the paged list on screen.
                            if (channelAdapter2 != null) {
                                GenresJ cat2 = channelAdapter2.genres;
                                if (cat2 != null) {
                                    cat2.getChannels().clear();
                                    cat2.setTotalItems(0);
                                    channelAdapter2.notifyDataSetChanged();

                                }
                            }

                            // With controls enabled, the genre is handed to PinDialogListener
                            // together with the dialog and is loaded only after the PIN entry is
                            // complete. With controls disabled, it is loaded straight away below.
                            if (controlsEnabled) {
                                try {
                                    Dialog dialog = new Dialog(ModernLiveTvStalkerActivity.this);
                                    View customView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);

                                    TextView title = customView.findViewById(R.id.title);
                                    title.setText(getString(R.string.adult_dialog_message));


                                    SquarePinField squarePinField = customView.findViewById(R.id.squareField);

                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(customView);
                                    // The soft keyboard stays hidden and the field opens none on
                                    // focus, so digits come only from the NumericKeyboardDialog
                                    // that a click on the field opens.
                                    dialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    squarePinField.setShowSoftInputOnFocus(false);


                                    NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(ModernLiveTvStalkerActivity.this);
                                    keyboardDialog.listener = new PinKeyListener(squarePinField);

                                    squarePinField.setOnClickListener(new ShowDialogClickListener9(keyboardDialog));
                                    try {
                                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    squarePinField.setOnTextCompleteListener(new PinDialogListener(ModernLiveTvStalkerActivity.this, squarePinField, keyboardDialog, cat, dialog));
                                    dialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                // Controls disabled: the censored genre is queued for loading
                                // without asking for the PIN.
                                enqueueDownload(ModernLiveTvStalkerActivity.this, cat);
                            }

                        } else {
                            if (!controlsEnabled) {
                                controlsEnabled = true;
                            }

                            // Non-censored genres load through the download queue, which requests
                            // the head item's first page.
                            enqueueDownload(ModernLiveTvStalkerActivity.this, cat);

                        }
                    }
                }

            } else {
                // Keys are still arriving: retry in 100 ms, but only until the first load has set
                // infoShown. Later early runs are dropped.
                if (!infoShown){
                    new Handler().postDelayed(channelLoader2, 100);
                }
            }
        }
    };



    public static final int DEFAULT_STATE = 0;
    public ListView categoryList;
    public TextView playingNowLabel;
    public EditText pinField;
    public TextView retryLabel;
    public TextView failedLabel;
    public boolean epgVisible = false;
    public TextView infoText;
    public RelativeLayout playerControlsLayout;
    public SeekBar progressSeekBar;
    /**
     * Remaining retry budget for the current channel. It starts at PortalUtils.maxRetries and each
     * retry run spends one.
     * <p>
     * Reset to PortalUtils.maxRetries before each new playChannel call.
     */
    public int cacheMode = PortalUtils.maxRetries;
    /**
     * Runs retryThread. The player listener posts to it, and retryThread clears all of its
     * callbacks once the retry budget is spent.
     */
    public Handler mainHandler = new Handler();
    /**
     * Each run spends one retry and replays selectedChannel. At zero it shows the failure label,
     * calls player.stop(), and clears every pending callback on mainHandler, so no queued retry fires
     * after the failure.
     */
    public Runnable retryThread = new Runnable() {
        @Override
        public final void run() {

            Log.e("channel_retries", String.valueOf(cacheMode));
            // With PortalUtils.maxRetries at 3, runs one to three replay the channel as the budget
            // goes 3, 2, 1, 0, and the fourth run shows the failure.
            if (cacheMode > 0) {
                cacheMode--;
                ChannelDatum selectedChannel2 = selectedChannel;
                if (selectedChannel2 != null) {
                    playChannel(selectedChannel2);
                    bufferLayout.setVisibility(View.VISIBLE);
                    failedLabel.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.INVISIBLE);
                    retryLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // mainHandler was created on the main thread along with the activity, so this
                // block runs at once instead of waiting in the queue.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        bufferLayout.setVisibility(View.VISIBLE);
                        failedLabel.setVisibility(View.VISIBLE);
                        retryLabel.setVisibility(View.INVISIBLE);
                        loadingProgress.setVisibility(View.INVISIBLE);
                        player.stop();
                        mainHandler.removeCallbacksAndMessages(null);
                    }
                });
            }

        }
    };
    /**
     * Parses programme start times of the form yyyy-MM-dd HH:mm:ss in the two progress methods,
     * using the default time zone.
     */
    public SimpleDateFormat epgDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Backing list for the short EPG list; onCreate passes this vector to ShortEpgAdapter.
     */
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    public boolean queueEnabled = true;
    /**
     * Tags that longPressRunnable compares with lastKeyAction to tell a downward scroll from an
     * upward one.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    // Once key presses have settled, queues the visible channels and loads the selected one
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() {

            try {
                // Debounce: the visible rows are queued only once 500 ms have passed since the
                // last key press, so a fast scroll does not send one request per row.
                if (SystemClock.uptimeMillis() - ModernLiveTvStalkerActivity.this.lastKeyTime > 500) {

                    initialized = true;
                    backIcon.setVisibility(View.GONE);
                    try {

                        int selectedItemPosition;
                        // Both directions queue the same rows. They differ only in the check on
                        // the selected position: past the end for down, below zero for up.
                        if (lastKeyAction.equals(keyDownAction)) {

                            if (channelList != null) {

                                selectedItemPosition = channelList.getSelectedItemPosition();
                            } else return;
                            // Below Android 8.0, nothing is queued or fetched.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                if (channels == null || channels.isEmpty() || selectedItemPosition >= channels.size()) {
                                    return;
                                }
                                // Without a connected active network, the queue is left untouched
                                // and nothing is requested.
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }

                                history.clear();

                                // Rows from the first visible position up to, but not including,
                                // the last visible one are queued. With rows 10 to 17 on screen,
                                // rows 10 to 16 go in.
                                for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {

                                    history.add(channels.get(i));
                                }

                                // The selected channel is requested at once; the queued rows are
                                // left for the queue runnables.
                                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channels.get(selectedItemPosition));

                            } else {

                                return;
                            }

                        } else {

                            if (channelList != null) {

                                selectedItemPosition = channelList.getSelectedItemPosition();
                            } else return;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                if (channels == null || channels.isEmpty() || selectedItemPosition < 0)
                                    return;
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
                                    return;

                                history.clear();

                                for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {

                                    history.add(channels.get(i));
                                }

                                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channels.get(selectedItemPosition));

                            } else {

                                return;
                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (!initialized) {

                    // Keys are still arriving before the first successful run, so it tries again
                    // in 100 ms. Once initialized is set, such a run is simply dropped.
                    new Handler().postDelayed(longPressRunnable, 100);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    /**
     * Registered in onCreate for Wi-Fi and connectivity broadcasts. It hides the no-network dialog
     * when any network is connected and shows the dialog when none is.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(ModernLiveTvStalkerActivity.this) && networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }

            if (!isNetworkConnected(ModernLiveTvStalkerActivity.this)) {
                Dialog dialog;
                try {

                    dialog = networkDialog;
                    // A dialog that is already showing is kept, so repeated broadcasts while
                    // offline do not stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {

                        networkDialog = new Dialog(ModernLiveTvStalkerActivity.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        AppCompatButton networkButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_network);
                        AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_ok);

                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new OpenWifiSettingsListener(ModernLiveTvStalkerActivity.this));
                        okButton.setOnClickListener(new DialogOkListener(ModernLiveTvStalkerActivity.this));
                        try {

                            dialog = networkDialog;
                            if (dialog != null) {

                                dialog.show();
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

    /* ------------------------------------------------------------------
       Controls visibility
       ------------------------------------------------------------------ */
    public Handler hideControlsHandler = new Handler();
    /**
     * Filled by onRenderedFirstFrame, one list per renderer type. playChannel clears the audio and
     * subtitle lists so the next stream lists only its own tracks.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<Integer> trackIndices = new Vector<>();
    /**
     * Rebuilt by rebuildAspectRatios from aspectRatioIds.
     */
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean autoHide = true;
    /**
     * Last labels written by progressUpdater, formatted by PortalUtils.formatDuration.
     */
    public String currentTimeText = "";
    public String durationText = "";
    /**
     * Updates the seek bar and the time labels every 500 ms while adultChecked is false.
     * updatePlayingInfo starts it.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {

            try {
                if (player != null) {
                    long duration = ModernLiveTvStalkerActivity.this.player.getDuration();
                    long currentPosition = ModernLiveTvStalkerActivity.this.player.getCurrentPosition();
                    // The player reports a negative duration while it is unknown, as on live
                    // streams, so it is treated as 0 for the label and the percentage.
                    if (ModernLiveTvStalkerActivity.this.player.getDuration() < 0) {
                        duration = 0;
                    }
                    currentTimeText = PortalUtils.formatDuration(currentPosition);
                    durationText = PortalUtils.formatDuration(duration);
                    ModernLiveTvStalkerActivity.this.durationView2.setText("" + durationText);
                    ModernLiveTvStalkerActivity.this.currentDurationLabel.setText("" + currentTimeText);

                    try {

                        if (player.getCurrentPosition() != 0) {

                            ModernLiveTvStalkerActivity.this.player.getCurrentPosition();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ModernLiveTvStalkerActivity.this.progressSeekBar.setProgress(PortalUtils.calculatePercentage(currentPosition, duration));
                }
                // Re-posting stops once adultChecked is set, which restoreChannelView does when
                // the lists come back.
                if (!adultChecked) {

                    ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                    activity.hideControlsHandler.postDelayed(progressUpdater, 500);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {

            // Posted by resetHideTimer, PortalUtils.retryDelayMs after the last interaction.
            SimpleExoPlayer controller = ModernLiveTvStalkerActivity.this.player;
            if (controller != null) {
                // Controls are hidden only when the player's isPlaying() returns true. Otherwise they stay
                // on screen.
                if (controller.isPlaying()) {
                    ModernLiveTvStalkerActivity.this.playerControlsLayout.setVisibility(View.GONE);
                    ModernLiveTvStalkerActivity.this.confirmButton.setVisibility(View.GONE);
                    ModernLiveTvStalkerActivity.this.playButton.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                    channelInfoLayout.setVisibility(View.GONE);
                    bottomControlsLayout.setVisibility(View.GONE);
                }
            }

        }
    };
    public boolean controlsVisible = true;
    public boolean favoritesOnly = false;
    public boolean genresVisible = false;

    /**
     * Page numbers already requested for the playing category, so each page is asked for at most
     * once. It is emptied whenever the playing category is replaced.
     * <p>
     * Holds page numbers that ChannelAdapter.getItem has already handled. A page in this list is
     * never requested again.
     */
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    /**
     * Guard for ChannelAdapter.getItem: while it is true, getItem requests no further page.
     * getItem sets it just before each page request.
     */
    public boolean channelsLoaded = false;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Vector<String> genreNames = new Vector<>();
    /**
     * Clock for the record bar opened by setupRecordDialog. It writes zero-padded hours and
     * minutes, so 9:05 shows as 09 and 05, and repeats every 20 s while adultChecked is false.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public final void run() {

            try {

                Calendar calendar = Calendar.getInstance();
                int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMinutes = calendar.get(Calendar.MINUTE);
                int countDigitHours = String.valueOf(currentHours).length();
                int countDigitMins = String.valueOf(currentMinutes).length();

                // Hours run 0 to 23 and minutes 0 to 59, so padding single digits always gives two
                // digits.
                if (countDigitHours == 1) {
                    ModernLiveTvStalkerActivity.this.currentHours.setText("0" + currentHours);
                } else {
                    ModernLiveTvStalkerActivity.this.currentHours.setText(currentHours + "");
                }

                if (countDigitMins == 1) {
                    ModernLiveTvStalkerActivity.this.countLabel.setText("0" + currentMinutes);
                } else {
                    ModernLiveTvStalkerActivity.this.countLabel.setText(currentMinutes + "");
                }

                // Repeats are posted on a fresh Handler, not on clockHandler.
                if (!adultChecked) {

                    new Handler().postDelayed(clockUpdater, 20000);
                }

            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }

        }
    };


    /* ------------------------------------------------------------------
       Handlers & timers
       ------------------------------------------------------------------ */
    public Handler clockHandler = new Handler();
    /**
     * Posted 3 s after each channel switch from the keys or the unlock dialog. The earlier post is
     * removed first, so fast zapping leaves only one pending.
     */
    public PlaybackResumeRunnable focusHelper = new PlaybackResumeRunnable(this);
    /**
     * Lets cancelLoading run its update-setting check only on the first call.
     */
    public boolean epgLoaded = false;
    /**
     * Queue of genre page loads. enqueueDownload adds an item only if no equal item is present,
     * then requests the page of the head item.
     */
    public ArrayList<DownloadItem> epgItems = new ArrayList();
    public ArrayList<String> categoryTitles = new ArrayList<>();
    public ArrayList<String> timeShiftKeys = new ArrayList<>();
    /**
     * When set, playback is treated as a catch-up programme: a player error restarts the live
     * channel, the channel keys do nothing, and Back asks before returning to the lists.
     */
    public boolean isBusy = false;
    /**
     * Receives a catch-up programme as JSON in the local "catchup_link_receiver" broadcast. It
     * shows the loading dialog and asks the portal for that programme's archive link;
     * LinkResolveCallback gets the reply.
     */
    public BroadcastReceiver timeShiftReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            currentEpg = (EpgTableDatum) new Gson().fromJson(intent.getStringExtra("selectedTimeShift"), EpgTableDatum.class);
            ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
            EpgTableDatum epgTableDatum = activity.currentEpg;
            try {
                PortalUtils.showLoadingDialog(activity);
                // Archive command sent to the portal; a programme with id 5021 gives "auto
                // /media/5021.mpg".
                String str = "auto " + "/media/" + epgTableDatum.id + ".mpg";
                StringBuilder sb2 = new StringBuilder();
                sb2.append("PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
                sb2.append("sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
                sb2.append("stb_lang=en;");
                sb2.append("timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");

                String cookieHeader = sb2.toString();

                String authHeader = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String originHeader = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                String baseURl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base URL drops the text of the last path segment, so a portal URL
                // ending in /server/load.php gives a base ending in /server/. The full URL plus
                // the query string is passed as the request URL.
                PortalUtils.buildGsonRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).create(StalkerApi.class).getArchiveLink(PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkQuery, str, cookieHeader, authHeader, originHeader, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new LinkResolveCallback(activity, epgTableDatum));

            } catch (Exception e) {

                // Any failure before the request is queued dismisses the loading dialog and clears
                // isBusy, so the screen does not stay in catch-up mode.
                PortalUtils.dismissLoadingDialog();
                activity.isBusy = false;
                e.printStackTrace();
            }
        }
    };
    /**
     * Catch-up table rows; loadWeekEpg clears it before each week request.
     */
    public ArrayList<EpgTableDatum> epgData = new ArrayList<>();

    /**
     * Requests the short EPG of one channel and hands the reply to ChannelEpgCallback with the
     * channel and the 12-hour time format. An exception while the request is built is only
     * printed.
     */
    public static void fetchChannelLinks(ModernLiveTvStalkerActivity activity, ChannelDatum channelDatum) {
        SimpleDateFormat simpleDateFormat = activity.timeFormat;
        try {

            // Session cookie, built the same way for every portal request here: PHPSESSID=null,
            // the URL-encoded MAC, a serial derived from the MAC, language en and the URL-encoded
            // device time zone. A zone id of Europe/Paris is sent as Europe%2FParis.
            StringBuilder sb2 = new StringBuilder();
            sb2.append("PHPSESSID" + "=" + "null;");
            sb2.append("mac" + "=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
            sb2.append("sn" + "=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
            sb2.append("stb_lang" + "=" + "en;");
            sb2.append("timezone" + "=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");

            String cookieHeader = sb2.toString();
            // Bearer header made from PortalUtils.bearerPrefix and the session value kept in
            // PortalUtils.stalkerSessionUrl.
            String authHeader = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            String originHeader = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String baseURl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).create(StalkerApi.class).getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, cookieHeader, authHeader, originHeader, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new ChannelEpgCallback(activity, channelDatum, simpleDateFormat));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Requests the portal's genre list and hands it to GenresCallback. A failure while building
     * the request ends the loading state and logs the error under "category_error".
     */
    public static void loadEpgLinks(ModernLiveTvStalkerActivity activity) {
        String portalCookie;

        try {

            StringBuilder sb = new StringBuilder();
            sb.append("PHPSESSID" + "=" + "null;");
            sb.append("mac" + "=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
            sb.append("sn" + "=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
            sb.append("stb_lang" + "=" + "en;");
            sb.append("timezone" + "=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");
            portalCookie = sb.toString();
            String authHeader = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String originHeader = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String baseURl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).create(StalkerApi.class).getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, portalCookie, authHeader, originHeader, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new GenresCallback(activity));
        } catch (Exception e) {

            activity.cancelLoading();
            e.printStackTrace();
            ErrorLogger.logError(e, new StringBuilder("exception: "), "category_error");
        }
    }

    public RelativeLayout channelListLayout;
    public ArrayList<ExoTrackClass> audioTracks2 = new ArrayList();

    public ListView categoryList2;
    public ArrayList<String> categoryNames2 = new ArrayList();


    /**
     * Helper to collect metadata about download
     */
    public final class DownloadItem {
        public GenresJ genre;
        public int progress;
        /**
         * Passed to loadChannelsForGenre as the page number, so a new item loads page 1.
         */
        public int mode;

        /**
         * A new item starts with progress 0 and mode 1. The mode is what loadGenreChannels
         * receives.
         * <p>
         * New items start at progress 0 and mode 1.
         */
        public DownloadItem(GenresJ item) {
            this.genre = item;
            this.progress = 0;
            this.mode = 1;
        }

        @Override
        public final boolean equals(Object object) {
            // Two items are equal when both have no genre, or when their genre ids match ignoring
            // case and their progress and mode match. A null genre on one side only is never
            // equal.
            if (object instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) object;
                if (item.genre == null && genre == null) {
                    return true;
                }
                if (item.genre == null || genre == null) {
                    return false;
                }
                if (item.genre.getId().equalsIgnoreCase(genre.getId()) && item.progress == progress && item.mode == mode) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Add download item to download queue
     */
    public static void enqueueDownload(ModernLiveTvStalkerActivity activity, GenresJ item) {
        DownloadItem entry = activity.new DownloadItem(item);
        boolean isExist = false;
        // A linear scan for an equal item keeps duplicates out of the queue, so genre "12" queued
        // twice is stored once.
        for (DownloadItem i : activity.epgItems) {
            if (i.equals(entry)) {
                isExist = true;
                Log.d("downloads", "found same download item 0 " + (isExist ? 1 : 0));
                break;
            }
        }
        if (!isExist) {
            activity.epgItems.add(entry);
        }
        if (!activity.epgItems.isEmpty()) {
            // The head of the queue is loaded, which need not be the item just added; the previous
            // channel request is cancelled first.
            DownloadItem currenEntry = activity.epgItems.get(0);
            if (activity.channelCall != null) {
                activity.channelCall.cancel();
            }
            activity.loadChannelsForGenre(currenEntry.mode, currenEntry.genre);
        }
    }

    /**
     * Clears the track selection overrides of a renderer, or sets an override
     * for the given track group.
     */
    public static void updateDownloadState(ModernLiveTvStalkerActivity activity, int trackType, TrackGroupArray trackGroups, int overridePosition) {
        DefaultTrackSelector.ParametersBuilder transactionHandler;
        // -1 clears every override on the renderer at overridePosition. -1 is also the group index
        // of the "disable" entry that onRenderedFirstFrame puts first in subtitleTracks.
        if (trackType == -1) {
            transactionHandler = activity.channelRepository.buildUponParameters();
            transactionHandler.clearSelectionOverrides(overridePosition);
        } else {
            // Otherwise trackType is used as a group index, and track 0 of that group is forced
            // for the renderer.
            DefaultTrackSelector.SelectionOverride formatSelections = new DefaultTrackSelector.SelectionOverride(trackType, 0);
            transactionHandler = activity.channelRepository.buildUponParameters();
            transactionHandler.setSelectionOverride(overridePosition, trackGroups, formatSelections);
        }
        // setParameters applies the new selection to the running player.
        activity.channelRepository.setParameters(transactionHandler);
    }

    /**
     * Remote-key handling that onKeyDown calls at its end for every key: settings, recording, the
     * week EPG, the movies, series and radio screens, and the bookmark key. Keys that open another
     * screen also finish this one.
     */
    public final void handleKeyEvent(
            Context mContext,
            int keyCode,
            KeyEvent event) {
        // KEYCODE_SETTINGS and key code 10082 both open settings and finish this screen.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(mContext, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(mContext, SettingXIIActivity.class));
            finish();
        }
        // This key opens settings with the "portal" extra set to the edit-groups menu title.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            final Intent intent = new Intent(mContext, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        // A long press of record starts RecordingService for currentChannel, or stops it while
        // PortalUtils.isEnabled is set. The length is the time left in the current programme, or a
        // fixed 60 minutes when the channel has no programmes or no EPG.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
            try {
                epgVisible = true;
                if (!PortalUtils.isEnabled) {
                    if (currentChannel.getChannelEPG() != null) {
                        if (currentChannel.getChannelEPG().programs != null && currentChannel.getChannelEPG().programs.size() > 0) {
                            Date date = Calendar.getInstance().getTime();

                            // Minutes left in the current programme. stop_ts is in seconds, so it
                            // is scaled to milliseconds. With the programme ending 50 min 40 s
                            // from now, diff is 3040 s and diff_minutes is 50.
                            long diff =
                                    new Date(currentChannel.getChannelEPG().programs.get(0).stop_ts * 1000L).getTime() - date.getTime();

                            diff = (diff / 1000);
                            long diff_minutes = diff / 60;
                            Log.e("diff", diff_minutes + ":" + diff);

                            String currentDate =
                                    new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                            String currentTIme =
                                    new SimpleDateFormat("HH_mm").format(date);

                            // The file name is the channel name, a dd_MMMM_yyyy_HH_mm stamp and an
                            // HH_mm stamp; in this branch both stamps come from the present time.
                            String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                            File file;
                            File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                            // A second external files directory is a second storage volume.
                            // Recordings then go into a recordings folder there, created on first
                            // use with a toast.
                            if (storageVols.length > 1) {
                                File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                                if (!sdCardDir.exists()) {
                                    boolean mkdir = sdCardDir.mkdir();
                                    if (mkdir) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                file = new File(sdCardDir.getPath() + "/" + fileName);
                            } else {
                                // Without a second volume, the file goes into a recordings folder
                                // under the public Downloads directory; this path does not create
                                // that folder.
                                file = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());
                            }

                            // Less than one minute left in the programme is refused with a toast.
                            if (diff_minutes < 1) {
                                Toast toast = Toast.makeText(this,
                                        "Selected Time Duration should be greater then Zero",
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                // The service gets the length in minutes, a zero start offset, the
                                // channel name and command, the temp-link flag and the target file
                                // URI.
                                Intent intent = new Intent(this, RecordingService.class);
                                intent.putExtra("minutes", diff_minutes);
                                intent.putExtra("start_minutes", 0);
                                intent.putExtra("start_seconds", 0);
                                intent.putExtra("channelName", currentChannel.getName());
                                intent.putExtra("channel_cmd", currentChannel.getCmd());

                                // Passes the same test playChannel uses to choose PortalHelper:
                                // useHttpTmpLink is "1", or the command points at localhost.
                                intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                        || currentChannel.getCmd().contains("http://localhost"));
                                intent.putExtra("file_path", Uri.fromFile(file).toString());
                                startService(intent);
                            }
                        } else {
                            // No programmes: a 60-minute recording whose end stamp in the name is
                            // set one hour ahead.
                            Date date = new Date();
                            long temp = date.getTime() + (60 * 60 * 1000);
                            date.setTime(temp);
                            String currentDate =
                                    new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                            String currentTIme =
                                    new SimpleDateFormat("HH_mm").format(date);

                            String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                            File file;
                            File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                            if (storageVols.length > 1) {
                                File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                                if (!sdCardDir.exists()) {
                                    boolean mkdir = sdCardDir.mkdir();
                                    if (mkdir) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                file = new File(sdCardDir.getPath() + "/" + fileName);
                            } else {
                                file = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());

                            }
                            Intent intent = new Intent(this, RecordingService.class);
                            intent.putExtra("minutes", 60L);
                            intent.putExtra("start_minutes", 0);
                            intent.putExtra("start_seconds", 0);
                            intent.putExtra("channelName", currentChannel.getName());
                            intent.putExtra("channel_cmd", currentChannel.getCmd());
                            intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                    || currentChannel.getCmd().contains("http://localhost"));
                            intent.putExtra("file_path", Uri.fromFile(file).toString());
                            startService(intent);
                        }


                    } else {
                        // No EPG object at all: the same 60-minute recording as the branch above.
                        Date date = new Date();
                        long temp = date.getTime() + (60 * 60 * 1000);
                        date.setTime(temp);
                        String currentDate =
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                        String currentTIme =
                                new SimpleDateFormat("HH_mm").format(date);

                        String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                        File file;
                        File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                        if (storageVols.length > 1) {
                            File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                            if (!sdCardDir.exists()) {
                                boolean mkdir = sdCardDir.mkdir();
                                if (mkdir) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }

                            }
                            file = new File(sdCardDir.getPath() + "/" + fileName);

                        } else {
                            file = new File(Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());

                        }
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", 60L);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel.getName());
                        intent.putExtra("channel_cmd", currentChannel.getCmd());

                        intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                || currentChannel.getCmd().contains("http://localhost"));
                        intent.putExtra("file_path", Uri.fromFile(file).toString());
                        startService(intent);
                    }
                } else {
                    // While PortalUtils.isEnabled is set, the long press cancels the running
                    // recording instead.
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, RecordingService.class);
                    stopService(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // INFO goes full screen first when the lists are showing, then opens the week EPG.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!dataLoaded) {
                switchToFullscreen();
            }
            loadWeekEpg();
        }

        // F6 opens the movies screen for the portal type (Stalker or M3U) and the saved movie
        // style. A style matching none of the known names gets the premium screen.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle =
                        SettingsStore.getMovieStyle(mContext);
                if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {
                    intent = new Intent(mContext,
                            NormalMoviesStalker.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {

                    intent = new Intent(mContext,
                            ClassicMoviesStalker.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalMoviesStalker.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumMoviesStalker.class);

                }

            } else {
                String movieStyle =
                        SettingsStore.getMovieStyle(mContext);
                if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {
                    intent = new Intent(mContext,
                            ClassicMoviesM3u.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {

                    intent = new Intent(mContext,
                            NormalMoviesM3u.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalMoviesM3u.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumMoviesM3u.class);
                }

            }
            // mContext is cast to Activity, so callers must pass the activity itself.
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }

        // F7 picks the series screen by the same rules as the movies key.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle =
                        SettingsStore.getSeriesStyle(mContext);
                if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {
                    intent = new Intent(mContext,
                            NormalSeriesStalker.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {

                    intent = new Intent(mContext,
                            ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalSeriesStalker.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumSeriesStalker.class);

                }

            } else {
                String seriesStyle =
                        SettingsStore.getSeriesStyle(mContext);
                if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {
                    intent = new Intent(mContext,
                            ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {

                    intent = new Intent(mContext,
                            NormalSeriesM3u.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalSeriesM3u.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumSeriesM3u.class);
                }

            }
            mContext.startActivity(intent);
            ((Activity) mContext).finish();

        }

        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // F8 opens the normal radio player when the radio style is normal, and the other radio
            // screen otherwise.
            startActivity(SettingsStore.getRadioStyle(mContext).equalsIgnoreCase(mContext.getString(R.string.radio_style_normal)) ? new Intent(mContext,
                    NormalRadioPlayerActivity.class) : new Intent(mContext,
                    RadioPlayerActivity.class));
            finish();
        }
        // Any BOOKMARK key, whatever its action, selects row 1 of the category list.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList2.hasFocus())) {
            categoryList2.setSelection(1);
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus())
                || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && dataLoaded)) {
            isActive = true;
            restoreChannelView();

            bottomBar.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.tvlist_zoom_in);
            channelListLayout.startAnimation(bottomUp);
            Animation bottomUp1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_up);
            bottomBar.startAnimation(bottomUp1);

            categoryList2.requestFocus();
            categoryList2.setSelection(1);
            showMenuIcon();

        }

    }

    /**
     * Starts playback of the given channel.
     */
    public final void playChannel(ChannelDatum channelDatum) {
        try {

            // Tracks of the previous stream are cleared; onRenderedFirstFrame lists the new ones.
            audioTracks.clear();
            subtitleTracks.clear();
            audioTracks2.clear();
            // Records currentChannel, not the argument, in history. It runs inside this try, so an
            // exception there, such as a non-numeric channel id, ends the call before playback
            // starts.
            hideIfAdultChannel();
            if (channelDatum != null) {
                reportGenreView(channelDatum.getName());
            }
            // A channel with no useHttpTmpLink value is not played. "1", or any command pointing
            // at localhost, goes through PortalHelper; other channels play their command directly.
            if (channelDatum.useHttpTmpLink != null &&
                    !channelDatum.useHttpTmpLink.isEmpty()) {
                if (channelDatum.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, thumbnailView, artworkView, player, playerView, channelDatum);
                } else {
                    if (channelDatum.getCmd().contains("http://localhost")) {
                        PortalHelper.playChannel(this, thumbnailView, artworkView, player, playerView, channelDatum);
                    } else {

                        // Direct play: the player is stopped, the view is rebound and a new media
                        // source is prepared.
                        player.stop();
                        // In still-screen zap mode the last frame stays on screen through the
                        // reset, behind a transparent shutter, until the new stream draws.
                        if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(R.string.still_screen))) {

                            playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                            playerView.setKeepContentOnPlayerReset(true);
                        }
                        playerView.setPlayer(null);
                        playerView.setPlayer(player);
                        // Every "ffmpeg" in the command is removed, so "ffmpeg <url>" becomes "
                        // <url>" with its leading space.
                        player.prepare(PortalUtils.createMediaSource2(
                                ModernLiveTvStalkerActivity.this,
                                channelDatum.cmd.replaceAll("ffmpeg", "")));
                        player.setPlayWhenReady(true);
                        // The same stripped address is drawn as a QR code.
                        loadArtwork(channelDatum.cmd.replaceAll("ffmpeg", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the record bar: the clock shows the current time, the start and end fields are reset
     * and take digits from the on-screen keypad. The schedule button starts RecordingService for
     * currentChannel from the start time to the end time.
     */
    public final void setupRecordDialog() {
        // Shows the record bar and starts the clock.
        controlsLayout2.setVisibility(View.VISIBLE);
        clockHandler.post(clockUpdater);
        pinField1.setText("");
        // The start hour begins empty, so pressing schedule without typing one fails in parseInt
        // and is swallowed by the catch below.
        pinField2.setText("00");
        endHourInput.setText("00");
        endMins.setText("00");
        pinField1.requestFocus();
        final EditText[] fields = {pinField1, pinField2, endHourInput, endMins};
        final NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(this);
        // Keys go to the focused field; "delete_text" removes its last character.
        keyboardDialog.listener = key -> {
            for (EditText field : fields) {
                if (field.hasFocus()) {
                    String text = field.getText().toString();
                    field.setText(!key.equalsIgnoreCase("delete_text") ? text + key : text.isEmpty() ? text : text.substring(0, text.length() - 1));
                    field.setSelection(field.length());
                }
            }
        };
        for (EditText field : fields) {
            field.setShowSoftInputOnFocus(false);
        }
        pinField1.setOnClickListener(new ModernLiveTvStalkerDialogOpener3(keyboardDialog));
        pinField2.setOnClickListener(new ModernLiveTvStalkerDialogOpener4(keyboardDialog));
        endHourInput.setOnClickListener(new ModernLiveTvStalkerDialogOpener5(keyboardDialog));
        endMins.setOnClickListener(new ModernLiveTvStalkerDialogOpener6(keyboardDialog));
        actionButton.setOnClickListener(view -> {
            try {
                int startHour = Integer.parseInt(pinField1.getText().toString());
                int startMinute = Integer.parseInt(pinField2.getText().toString());
                int endHour = Integer.parseInt(endHourInput.getText().toString());
                int endMinute = Integer.parseInt(endMins.getText().toString());
                // Hours 0 to 24 and minutes 0 to 60 pass. Calendar is lenient, so 24 or 60 rolls
                // over into the next day or hour.
                if (startHour < 0 || startHour > 24 || startMinute < 0 || startMinute > 60 || endHour < 0 || endHour > 24 || endMinute < 0 || endMinute > 60) {
                    Toast.makeText(this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Start and end use today's date with the typed hour and minute, and keep the
                // current seconds and milliseconds. A start in the current minute therefore equals
                // nowDate and is accepted with startSeconds 0.
                Calendar startCal = Calendar.getInstance();
                Date nowDate = startCal.getTime();
                startCal.set(Calendar.HOUR_OF_DAY, startHour);
                startCal.set(Calendar.MINUTE, startMinute);
                Calendar endCal = Calendar.getInstance();
                endCal.set(Calendar.HOUR_OF_DAY, endHour);
                endCal.set(Calendar.MINUTE, endMinute);
                Date startDate = startCal.getTime();
                Date endDate = endCal.getTime();
                // An end earlier than the start is not moved to the next day, so 23:30 to 00:30
                // fails the duration check.
                if (startDate.before(nowDate)) {
                    Toast.makeText(this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG).show();
                    return;
                }
                // Worked example at 20:10: start 20:30 and end 21:15 give startSeconds 1200 and
                // minutes 45, and the toast says 20 minutes.
                long startSeconds = (startDate.getTime() - nowDate.getTime()) / 1000;
                long minutes = (endDate.getTime() - startDate.getTime()) / 1000 / 60;
                if (minutes < 1) {
                    Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG).show();
                    return;
                }
                // The name uses the start stamp and the end time in HH_mm, for example
                // channel_<day_month_year_20_30>_21_15.mp4.
                String fileName = currentChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate) + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";
                File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                File file;
                if (storageVols.length > 1) {
                    File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                    if (!sdCardDir.exists() && sdCardDir.mkdir()) {
                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                    }
                    file = new File(sdCardDir.getPath() + "/" + fileName);
                } else {
                    file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                }
                Toast.makeText(this, "Recording Scheduled After " + (startSeconds / 60) + " Minutes", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, RecordingService.class);
                intent.putExtra("minutes", minutes);
                intent.putExtra("start_minutes", startSeconds / 60);
                intent.putExtra("start_seconds", startSeconds);
                intent.putExtra("channelName", currentChannel.getName());
                intent.putExtra("channel_cmd", currentChannel.getCmd());
                intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                        || currentChannel.getCmd().contains("http://localhost"));
                intent.putExtra("file_path", Uri.fromFile(file).toString());
                startService(intent);
                // The bar closes only after a successful schedule; rejected input leaves it open.
                controlsLayout2.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Adds currentChannel to the watch history of PortalUtils.cachedVersion, unless its genre is
     * censored, the channel is locked, it is already there, or the category label names adults.
     */
    public final void hideIfAdultChannel() {
        // A censored genre stops here, so its channels are not added to the watch history by this
        // method.
        if (currentChannel.tvGenreId != null) {
            GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
            if (genre != null && genre.censored.intValue() == 1) {
                return;
            }
        }
        // The id is parsed as an int for the membership test, so a non-numeric id throws into the
        // caller's catch.
        if (!channelStore.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()))
                && !ErrorLogger.isChannelLocked(currentChannel, new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)
                && !ErrorLogger.hasKeyword(categoryLabel, "adult")) {
            channelStore.saveChannelDatum(PortalUtils.cachedVersion, currentChannel);
        }
    }
    public RelativeLayout categoryListLayout;
    public RelativeLayout onairLoadingLayout;
    public TextView statusText;
    public ImageView extraImageView;


    /**
     * Ends the startup loading state: removes the timeout runnable, hides the loading layout and
     * dismisses the loading dialog. The update-setting check below runs only on the first call and
     * only logs.
     */
    public final void cancelLoading(){
        try{
            Log.d("cancelLoading", "cancelLoading: ");
            handler.removeCallbacks(hideRunnable);
            onairLoadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            if (!epgLoaded) {
                epgLoaded = true;
                if (!SettingsStore.getCheckUpdate(ModernLiveTvStalkerActivity.this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(ModernLiveTvStalkerActivity.this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Leaves full screen and shows the lists again; it does nothing when the lists are already
     * showing.
     */
    public final void restoreChannelView() {
        if (dataLoaded){
            dataLoaded =false;
            categoryListLayout.setVisibility(View.GONE);
            bottomControlsLayout.setVisibility(View.GONE);

            // Unless isActive is set, the category of the playing channel is put back: its
            // snapshot replaces channels and the paged adapter's genre, and its total is restored,
            // so the list shows the playing channel's neighbours.
            if(!isActive && currentCategory != null) {
                wasPlayingBeforePin = true;
                viewMode = categoryNames3.indexOf(currentCategory.title);
                categoryList2.setSelection(viewMode);
                channels.clear();
                channels.addAll(filteredChannels);
                currentGenre =currentCategory;
                currentCategory.getChannels().clear();
                currentCategory.getChannels().addAll(filteredChannels);
                channelAdapter2.genres = currentCategory;
                currentCategory.setTotalItems(selectedIndex);
                channelAdapter2.notifyDataSetChanged();
                if(!filteredChannels.contains(selectedChannel)) {
                    // the instance may differ, so match the selected channel by id
                    for (int j =0;j<filteredChannels.size();j++){
                        if (selectedChannel.id.equalsIgnoreCase(filteredChannels.get(j).id)){
                            channelList.setSelection(j);
                            break;
                        }
                    }
                }else {
                    channelList.setSelection(filteredChannels.indexOf(selectedChannel));
                }
                categoryLabel.setText(currentCategory.title);
                // Position label such as "( 3/120 )". When indexOf cannot find selectedChannel,
                // the position shows as 0.
                channelNameView.setText("( "+String.valueOf(filteredChannels.indexOf(selectedChannel) + 1) + "/" + String.valueOf(currentCategory.getTotalItems())+" )");
                // Three seconds later, longPressRunnable queues EPG requests for the visible rows.
                new Handler().postDelayed(longPressRunnable,3000);
            }

            channelList.requestFocus();
            channelList.setSelection(channels.indexOf(currentChannel));
            bottomBar.setVisibility(View.GONE);
            bottomOverlay.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.VISIBLE);
            channelLayout.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            bufferLayout.setVisibility(View.GONE);
            // Stops the progress and clock updaters while the lists are up, and clears the
            // player's foreground.
            adultChecked = true;
            playerView.setForeground(null);
        }

    }

    /**
     * Draws a 150 by 150 QR code of the given text into artworkView and thumbnailView. The code is
     * generated twice, and a failure on either call leaves that view unchanged.
     */
    public final void loadArtwork(String content) {
        Bitmap qrBitmap = null;
        try {
            qrBitmap = PortalUtils.generateQrCode(content, 150, 150);
            artworkView.setImageBitmap(qrBitmap);
            try {
                thumbnailView.setImageBitmap(PortalUtils.generateQrCode(content, 150, 150));
            } catch (WriterException ex) {
                ex.printStackTrace();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for the channel at currentPage. The PIN is compared with
     * PortalUtils.currentLanguageCode, which onCreate sets to the saved parental password. With
     * flag true a correct PIN unlocks the channel; with flag false it plays the channel, or goes
     * full screen if that channel is already selected.
     */
    public final void showAdultUnlockDialog(final boolean flag) {

        try {
            final Dialog mBottomSheetDialog = new Dialog(this);
            View parentView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);


            SquarePinField pinField = (SquarePinField) parentView.findViewById(R.id.squareField);

            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            mBottomSheetDialog.setContentView(parentView);
            mBottomSheetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboard = new NumericKeyboardDialog(this);

            customKeyboard.listener = new ModernLiveTvStalkerPinKeyListener(pinField);

            pinField.setOnClickListener(new ModernLiveTvStalkerDialogOpener1(customKeyboard));

            try {
                mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new SearchEditListener(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (customKeyboard.isShowing()) {
                                    customKeyboard.cancel();
                                }
                                // Locked entries are keyed by portal version plus channel name,
                                // the same key the adapters test for the lock icon.
                                if (flag) {
                                    dataLoader.removeLockedChannel(PortalUtils.cachedVersion+channels.get(currentPage).getName());
                                    categoryNames.clear();
                                    categoryNames.addAll(dataLoader.getLockedChannels());
                                    Toast.makeText(ModernLiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter2.notifyDataSetChanged();
                                } else {

                                    // First play: nothing was selected yet, so the retry budget is
                                    // reset and the channel is started.
                                    if (selectedChannel == null) {
                                        cacheMode = PortalUtils.maxRetries;

                                        selectedChannel = channels.get(currentPage);
                                        currentChannel = channels.get(currentPage);
                                        playChannel(channels.get(currentPage));
                                        // In viewMode 1 the played channel is moved to row 0 and
                                        // the list is scrolled to the top.
                                        if(viewMode==1 && channels.indexOf(currentChannel) != 0){
                                            Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                            if (channelAdapter3!=null){
                                                channelAdapter3.notifyDataSetChanged();
                                                channelList.setSelection(0);
                                            }
                                        }
                                    } else {
                                        // Same id as the selected channel: confirming again goes
                                        // full screen instead of restarting the stream.
                                        if (channels.get(currentPage).getId().equalsIgnoreCase(selectedChannel.getId())) {


                                            switchToFullscreen();
                                        } else {
                                            cacheMode = PortalUtils.maxRetries;

                                            selectedChannel = channels.get(currentPage);
                                            currentChannel = channels.get(currentPage);

                                            // Starting a new channel snapshots the list, its genre
                                            // and its total; the channel keys later step through
                                            // this snapshot.
                                            filteredChannels.clear();
                                            filteredChannels.addAll(channels);

                                            currentCategory = channelAdapter2.genres;
                                            selectedIndex = channelAdapter2.getCount();
                                            playChannel(channels.get(currentPage));
                                            if(viewMode==1 && channels.indexOf(currentChannel) != 0){
                                                Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                                if (channelAdapter3!=null){
                                                    channelAdapter3.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (mBottomSheetDialog.isShowing()) {
                                    mBottomSheetDialog.dismiss();
                                }
                            } else {
                                // Wrong PIN: the field is cleared half a second later.
                                new Handler().postDelayed(new ModernLiveTvClearTextRunnable(this), 500);
                                Toast.makeText(ModernLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            });

            mBottomSheetDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * PIN dialog shown when a channel key lands on a locked channel. A dialog still open from an
     * earlier attempt is dismissed first, so only one is ever shown. A correct PIN plays
     * channels.get(index), refreshes the info bar and logo, and schedules focusHelper.
     */
    public final void showChannelUnlockDialog(final int index) {

        try {
            if (pinDialog != null && pinDialog.isShowing()){
                pinDialog.dismiss();
            }
            pinDialog = new Dialog(this);
            View parentView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);


            SquarePinField pinField = (SquarePinField) parentView.findViewById(R.id.squareField);

            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            pinDialog.setContentView(parentView);
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboard = new NumericKeyboardDialog(this);

            customKeyboard.listener = new ModernLiveTvStalkerPinKeyListener2(pinField);

            pinField.setOnClickListener(new ModernLiveTvStalkerDialogOpener2(customKeyboard));

            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new SearchTextClearer(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        } else {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (customKeyboard.isShowing()) {
                                    customKeyboard.cancel();
                                }
                                currentChannel = channels.get(index);
                                channelStore2.clearRecent();
                                playChannel(currentChannel);

                                channelList.setSelection(index);

                                // Any pending hide is cancelled before the controls are shown
                                // again.
                                hideControlsHandler.removeCallbacks(hideControlsRunnable);
                                updateControlVisibility();




                                channelNameView2.setText(categoryLabel.getText().toString());
                                channelNameText.setText(currentChannel.getName());

                                if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                    if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                        Glide.with(ModernLiveTvStalkerActivity.this)
                                                .load(currentChannel.getLogo())
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2).into(channelLogo);
                                    } else {

                                        // relative logo path: resolve it under the portal's first path segment
                                        int last = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                        String mid_path = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, last);
                                        String str = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme()+"://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost()+"/"+mid_path+"/misc/logos/320/"+currentChannel.getLogo();
                                        Glide.with(ModernLiveTvStalkerActivity.this)
                                                .load(str)
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2).into(channelLogo);
                                    }
                                } else {
                                    Glide.with(ModernLiveTvStalkerActivity.this)
                                            .load(R.drawable.placefinal2).into(channelLogo);
                                }

                                // focusHelper is re-posted 3 s ahead, replacing any earlier post.
                                clockHandler.removeCallbacks(focusHelper);
                                clockHandler.postDelayed(focusHelper, 3000);
                                Log.e("current_channel_position",  String.valueOf(index));
                                if (pinDialog.isShowing()) {
                                    pinDialog.dismiss();
                                }
                            } else {
                                new Handler().postDelayed(new ModernLiveTvSearchClearTask(this), 500);
                                Toast.makeText(ModernLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }


            });

            pinDialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the open-menu image and a right arrow while the category panel is open. Caching is
     * skipped, so the resource is loaded again each time.
     */
    public final void showMenuIcon(){
        try {
            Glide.with(this)
                    .load(R.drawable.open_menu_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(backgroundImage);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Shows the groups image and a left arrow, again without caching.
     */
    public final void showGroupsIcon(){
        try {
            Glide.with(this)
                    .load(R.drawable.groups_normal)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(backgroundImage);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Back goes through these cases in order: it closes the record bar; in full screen it shows an
     * exit prompt during catch-up or otherwise returns to the lists; in the list view it goes full
     * screen. The default handler is never called.
     */
    @Override
    public final void onBackPressed() {

        if (controlsLayout2.getVisibility()==View.VISIBLE){
            controlsLayout2.setVisibility(View.GONE);
        }else {
            if (dataLoaded){
                if (isBusy){
                    try {
                        final Dialog mBottomSheetDialog = new Dialog(this);
                        View parentView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);


                        TextView headtv = (TextView) parentView.findViewById(R.id.exit_head_tv);
                        AppCompatButton okbtn = (AppCompatButton) parentView.findViewById(R.id.exit_ok_button);
                        AppCompatButton cancelbtn = (AppCompatButton) parentView.findViewById(R.id.exit_cancel_button);
                        headtv.setText(getString(R.string.exit_timeshift));

                        final TextView mNameText = (TextView) parentView.findViewById(R.id.dialog_name);
                        ImageView imageView = (ImageView) parentView.findViewById(R.id.icon);
                        mNameText.setText(getString(R.string.exit_dialog));

                        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        mBottomSheetDialog.setContentView(parentView);


                        try {
                            mBottomSheetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        okbtn.setOnClickListener(new DialogDismissClickListener4(this,mBottomSheetDialog));
                        cancelbtn.setOnClickListener(new DialogDismissClickListener5(mBottomSheetDialog));
                        mBottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        mBottomSheetDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    restoreChannelView();
                }
            }else {
                switchToFullscreen();
            }
        }

    }

    public TextView retryingText;
    public TextView clockView;
    public Vector<Integer> aspectRatioIds = new Vector<>();

    /**
     * Binds views and listeners, builds the player, registers the receivers and starts
     * StalkerLoginTask. Several fields are bound to the same view through chained assignments, so
     * a visibility change made through one name shows through the others.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_modern_live_tv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // keep screen on
        PortalUtils.getPreferences(this);
        this.channelStore2 = new RecentChannelStore(this);
        this.channelStore = new LiveHistoryDb(this);
        this.dataLoader = new LockedChannelsStore(this);
        // Locked-channel keys are loaded before any adapter can draw a lock icon.
        this.categoryNames.addAll(this.dataLoader.getLockedChannels());
        this.lastCategoryName = SettingsStore.getStartupChannel(this);
        // The saved parental password is kept here; both PIN dialogs compare entries against it.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        this.displayMetrics = new DisplayMetrics();
        findViewById(R.id.top_strip);
        findViewById(R.id.channel_name_info);
        findViewById(R.id.live_stream_top_bg);
        this.currentProgramText = (TextView) findViewById(R.id.live_program_name);
        this.emptyText = (TextView) findViewById(R.id.next_program_name);
        this.categoryNameText = (TextView) findViewById(R.id.live_program_timing);
        this.durationView = (TextView) findViewById(R.id.next_program_timing);
        this.artworkView = (ImageView) findViewById(R.id.qr_img);
        this.channelLogo = (ImageView) findViewById(R.id.channel_logo);
        this.channelNameText = (TextView) findViewById(R.id.movie_name);
        this.channelNameView2 = (TextView) findViewById(R.id.genres_txt);
        this.batteryIcon = (ImageView) findViewById(R.id.video_quality);
        // playerControlsLayout and bufferLayout are one view, so the bufferLayout test in
        // updateControlVisibility is about the player controls.
        this.playerControlsLayout = this.bufferLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        this.bufferBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        // progressSeekBar and brightnessSeekBar are one seek bar.
        this.progressSeekBar = this.brightnessSeekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        this.currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        this.durationView2 = (TextView) findViewById(R.id.songTotalDurationLabel);
        this.playButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        this.confirmButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        this.cancelButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        this.iconImage = (ImageView) findViewById(R.id.play_pause_img);
        // categoryListLayout, channelinfoLayout and channelInfoLayout all name the same bottom
        // panel, so hiding it through one name hides it for all.
        this.categoryListLayout = this.channelinfoLayout = this.channelInfoLayout = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        // bottomcontrolsLayout and bottomControlsLayout are the same view.
        this.bottomcontrolsLayout = this.bottomControlsLayout = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        this.epgLayout = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        SeekBar seekBar = this.brightnessSeekBar;
        // Listener controlling audio/video playback seek bar drag and seek execution
        seekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

        try {
            // Five aspect-ratio ids in display order; rebuildAspectRatios pairs each with -1.
            this.aspectRatioIds.clear();
            this.aspectRatioIds.add(Integer.valueOf(0));
            this.aspectRatioIds.add(Integer.valueOf(3));
            this.aspectRatioIds.add(Integer.valueOf(4));
            this.aspectRatioIds.add(Integer.valueOf(1));
            this.aspectRatioIds.add(Integer.valueOf(2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.playButton.setOnClickListener(new AudioTrackDialogClickListener(this));  // audio track button
        this.confirmButton.setOnClickListener(new SubtitleDialogClickListener(this));  // subtitle track button
        this.cancelButton.setOnClickListener(new ShowAspectRatioDialogListener(this));  // aspect ratio button
        this.brightnessSeekBar.setOnClickListener(new PlayPauseClickListener(this));

        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.onairLoadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        this.timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        this.archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        this.leftIcon = (ImageView) findViewById(R.id.subtitle_icon);
        // The loading layout and dialog stay up until cancelLoading hides them.
        this.onairLoadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);

        try {
            this.handler = new Handler();
            StalkerLiveTvRefreshRunnable stalkerLiveTvRefreshRunnable = new StalkerLiveTvRefreshRunnable(this);
            this.hideRunnable = stalkerLiveTvRefreshRunnable;
            // Startup timeout, removed by cancelLoading and onDestroy.
            this.handler.postDelayed(stalkerLiveTvRefreshRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        // Catch-up selections arrive on this local broadcast; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.timeShiftReceiver, new IntentFilter("catchup_link_receiver"));

        this.playerView = (PlayerView) findViewById(R.id.playerView);
        // The view has no controller and takes no focus, so all control goes through keys and the
        // custom overlays.
        this.playerView.setFocusable(false);
        this.playerView.setUseController(false);
        this.containerLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        this.channelRepository2 = new ChannelDatabase(this);
        this.customCategoriesDbHelper = this.categoryHelper = new CustomCategoriesDbHelper(this);
        this.customCategoryLiveChannelsDbHelper = this.channelAdapter = new CustomCategoryLiveChannelsDbHelper(this);

        this.channelAdapter3 = new ChannelListAdapter(this);
        // setupPlayer sets the resize mode on playerView, so it must come after the playerView
        // lookup above.
        setupPlayer();
        this.channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        this.isFullscreen = false;
        this.backIcon = (ImageView) findViewById(R.id.epg_sample_img);
        this.bottomOverlay = (RelativeLayout) findViewById(R.id.description_layout);
        this.channelAdapter3 = new ChannelListAdapter(this);
        // Fills the shared favourite-id list that both adapters test to show the star. The stored
        // favourites are read again on every pass of the loop.
        for (int channelIndex = 0; channelIndex < this.channelRepository2.getChannels(PortalUtils.cachedVersion).size(); channelIndex++) {
            StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) this.channelRepository2.getChannels(PortalUtils.cachedVersion).get(channelIndex)).getId())));
        }

        // categoryList2 and categoryList are one list, and so are channelList and listView in the
        // next line.
        this.categoryList2 = this.categoryList = (ListView) findViewById(R.id.cat_list);
        this.channelList = this.listView = (ListView) findViewById(R.id.chan_list);
        this.arrowUp = (ImageView) findViewById(R.id.arrow_up);

        this.categoryList.setOnItemLongClickListener(new CategoryLongClickListener(this));

        this.liveIcon = (ImageView) findViewById(R.id.sample_img);
        this.channelIcon = (ImageView) findViewById(R.id.channel_icon);
        this.thumbnailView = (ImageView) findViewById(R.id.qr_code);
        this.controlsLayout = (LinearLayout) findViewById(R.id.bottom_strip);
        this.channelList3 = (ListView) findViewById(R.id.short_epg);
        // The short EPG list cannot take focus, so the remote skips it.
        this.channelList3.setFocusable(false);
        this.epgStore = new ShortEpgAdapter(this, this.programs);
        this.channelList3.setAdapter(this.epgStore);
        this.channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        this.bottomBar = (RelativeLayout) findViewById(R.id.cat_list_layout);
        this.categoryLabel = (TextView) findViewById(R.id.channels_category);
        this.channelNameView = (TextView) findViewById(R.id.channels_count);
        this.catCounter = (TextView) findViewById(R.id.cat_counter);
        this.controlsLayout2 = (RelativeLayout) findViewById(R.id.recording_dialog);
        this.currentHours = (TextView) findViewById(R.id.current_hours);
        this.countLabel = (TextView) findViewById(R.id.current_mins);
        this.pinField1 = (EditText) findViewById(R.id.start_hours);
        this.pinField2 = (EditText) findViewById(R.id.start_mins);
        this.endHourInput = (EditText) findViewById(R.id.end_hours);
        this.endMins = (EditText) findViewById(R.id.end_mins);
        this.loadingLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        this.loadingProgress = (ProgressBar) findViewById(R.id.loading_text);
        // retryLabel, retryingText and loadingText are one view; failedLabel, clockView and clock
        // in the next line are another.
        this.loadingText = this.retryLabel = this.retryingText = (TextView) findViewById(R.id.retrying_text);
        this.clock = this.failedLabel = this.clockView = (TextView) findViewById(R.id.stream_offline);
        this.actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        this.programInfoView = (TextView) findViewById(R.id.viewing_channel_program_name);
        this.programDescView = (TextView) findViewById(R.id.viewing_channel_desc);
        this.timeView = (TextView) findViewById(R.id.viewing_channel_program_start_time);
        this.dateView = (TextView) findViewById(R.id.viewing_channel_program_end_time);
        this.volumeSeekBar = (SeekBar) findViewById(R.id.progressBar);
        this.arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        ImageView imageView2 = (ImageView) findViewById(R.id.arrow_right);
        this.backgroundImage = (ImageView) findViewById(R.id.group_channel_);
        this.overlayLayout = (RelativeLayout) findViewById(R.id.list_bg);
        this.categoryList.setOnItemSelectedListener(new StalkerCategorySelectedListener(this));
        this.listView.setOnItemSelectedListener(new ChannelSelectionListener2(this));
        this.listView.setOnItemClickListener(new StalkerChannelClickListener(this));
        this.categoryList.setOnKeyListener(new LiveTvStalkerKeyListener2(this));
        this.listView.setOnKeyListener(new StalkerKeyListener(this));
        this.listView.setOnItemLongClickListener(new StalkerChannelLongClickListener(this));

        //Initialize Network Receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Unregistered in onDestroy.
        registerReceiver(this.networkReceiver, intentFilter);

        // Logs in to the portal in the background; its onPostExecute puts the screen in
        // full-screen state.
        new StalkerLoginTask().execute(new Void[0]);

        // Home-key monitor with an exit handler; onDestroy unregisters it.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ModernLiveTvExitHandler(this));
        homeKeyMonitor.register();

    }



    public TextView clock, playerHeading;
    public Handler timeHandler = new Handler();
    public Handler controlsHandler = new Handler();
    public LinkedList channelHistory = new LinkedList<>();
    public GenresJ CurrentCategory;
    /**
     * Guard for key-driven paging: it is set before a page request, so repeated presses at the end
     * of the list ask only once.
     */
    public boolean moreRequested = false;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three style keys save the new live TV style and replace this screen with that
        // style's activity.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_classic));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, ClassicLiveTvStalker.class);
            startActivity(i);
            finish();
        }    else if (keyCode == PortalUtils.normalStyleKey && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, NormalLiveTvStalker.class);
            startActivity(i);
            finish();
        }    else if (keyCode == PortalUtils.premiumStyleKey && event.getAction()== KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
            Intent i = new Intent(ModernLiveTvStalkerActivity.this, FormalLiveTvStalkerActivity.class);
            startActivity(i);
            finish();
        }     else if (keyCode == 1000001 && event.getAction()== KeyEvent.ACTION_DOWN) {
            // Remote key that opens the multiscreen view
            try {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            } catch (Exception ignored) {
                Intent intent = new Intent(this, stalker_multiscreen.class);
                startActivity(intent);
                finish();
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction()== KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(ModernLiveTvStalkerActivity.this);
        }

        else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            // && binds tighter than ||, so the action check applies only to
            // PortalUtils.menuKeyCode; KEYCODE_MENU matches on any action.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(ModernLiveTvStalkerActivity.this);
            // Opening the menu also checks whether this device is blocked.
            checkBlockage();
        }

        else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Center in full screen returns to the lists, except during catch-up, when it shows
            // the controls and restarts their hide timer.
            if (dataLoaded) {
                if (!isBusy) {
                    restoreChannelView();

                } else {
                    updateControlVisibility();
                    resetHideTimer();
                }
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left in the list view opens the category panel if it is hidden.
            if (!dataLoaded) {

                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(
                            getApplicationContext(),
                            R.anim.bottom_up);
                    bottomBar.startAnimation(animation);
                    categoryList2.requestFocus();
                    showMenuIcon();

                }
            } else {
                try {
                    // A positive duration means seekable content, so Left shows the controls.
                    if (player.getDuration() > 0) {
                        updateControlVisibility();
                        resetHideTimer();
                    } else {
                        // Without a playing stream, open the week EPG of the channel if it has an archive
                        if (!isBusy && selectedChannel != null && !confirmButton.hasFocus() && !playButton.hasFocus() && !cancelButton.hasFocus()) {
                            if (selectedChannel.getArchive() > 0) {
                                loadWeekEpg();
                            } else {
                                Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Channel up steps forward through filteredChannels in full screen. If the panel and seek
        // bar are showing and the bar lacks focus, the key only focuses the bar. These are
        // separate ifs, so unless a branch returns, the key also reaches handleKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && containerLayout.getVisibility() == View.VISIBLE && !brightnessSeekBar.hasFocus()) {
                    brightnessSeekBar.requestFocus();
                } else {
                    if (!isBusy) {
                        // Time-shift icons, the quality badge and the info panel are hidden before
                        // the switch.
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            // If the user browsed to another category, that category becomes the
                            // playing one before stepping. Its channels are replaced by the
                            // browsed list and the adapter is rebound. This is skipped until a
                            // category snapshot exists, and ids are compared ignoring case.
                            if (currentCategory != null && !currentGenre.id.equalsIgnoreCase(currentCategory.id)) {
                                currentGenre = currentCategory;
                                currentGenre.setTotalItems(selectedIndex);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(filteredChannels);
                                channelAdapter2.genres = currentGenre;
                                channelAdapter2.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                categoryIds.clear();
                            }
                            // indexOf gives -1 when selectedChannel is not in the snapshot, so the
                            // step lands on the first channel.
                            int nextIndex = filteredChannels.indexOf(selectedChannel) + 1;
                            // Paging for portal genres: when the step would pass the last loaded
                            // channel of a larger category, the next page is requested once. That
                            // press only loads; a later press does the step.
                            if (viewMode != 0 && viewMode != 1 && nextIndex == filteredChannels.size() && nextIndex < channelAdapter2.genres.getTotalItems() && !moreRequested) {
                                // Pages hold 14 channels. With 28 loaded out of 100, nextIndex 28
                                // gives page 3; the bound is 100 / 14 + 1 = 8, so page 3 is
                                // requested.
                                int nextIndex2 = (nextIndex / 14) + 1;
                                if (!categoryIds.contains(nextIndex2)) {
                                    categoryIds.add(nextIndex2);
                                    int totalChanel = channelAdapter2.genres.getTotalItems() / 14;
                                    if (nextIndex2 <= totalChanel + 1) {
                                        // Page 1 is not requested here; it comes from the first
                                        // load of the genre.
                                        if (nextIndex2 > 1) {
                                            moreRequested = true;
                                            loadChannelsForGenre(nextIndex2, currentGenre);
                                        }
                                    }
                                }
                            }
                            if (nextIndex < filteredChannels.size()) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                // A locked channel opens the PIN dialog and consumes the key, and
                                // selectedChannel does not move.
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                } else {
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (selectedChannel != null) {
                                        playChannel(selectedChannel);
                                        controlsHandler.removeCallbacks(hideControlsRunnable);
                                        updateControlVisibility();
                                        ViewHelpers.copyText(channelNameView2, categoryLabel);
                                        channelNameText.setText(selectedChannel.getName());
                                        RequestBuilder request;
                                        // Full logo URLs load as given. Relative names are
                                        // resolved by helper calls given "://", "/" and
                                        // "/misc/logos/320/", the same parts updatePlayingInfo
                                        // joins by hand.
                                        if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                            BaseRequestOptions options;
                                            if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                                options = Glide.with(this).load(selectedChannel.getLogo());
                                            } else {
                                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder urlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                                String logoUrl = ViewHelpers.appendLogo(selectedChannel, urlBuilder);
                                                options = Glide.with(this).load(logoUrl);
                                            }
                                            request = (RequestBuilder) ((RequestBuilder) options.error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
                                        } else {
                                            request = Glide.with(this).load(R.drawable.placefinal2);
                                        }
                                        request.into(channelLogo);
                                        // focusHelper is re-posted 3 s after each switch, removing
                                        // the earlier post.
                                        timeHandler.removeCallbacks(focusHelper);
                                        timeHandler.postDelayed(focusHelper, 3000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // D-pad up does the same forward step as channel up.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {


            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && containerLayout.getVisibility() == View.VISIBLE  && !brightnessSeekBar.hasFocus()) {
                    brightnessSeekBar.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        // D-pad up also hides bufferLayout, which channel up leaves alone.
                        bufferLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            if (currentCategory != null && !currentGenre.id.equalsIgnoreCase(currentCategory.id)) {
                                currentGenre = currentCategory;
                                currentGenre.setTotalItems(selectedIndex);
                                currentGenre.getChannels().clear();
                                currentGenre.getChannels().addAll(filteredChannels);
                                channelAdapter2.genres = currentGenre;
                                channelAdapter2.notifyDataSetChanged();
                                Log.e("playing_category_total_count", String.valueOf(currentGenre.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentGenre.getChannels().size()));
                                categoryIds.clear();
                            }
                            int nextIndex = filteredChannels.indexOf(selectedChannel) + 1;
                            if (viewMode != 0 && viewMode != 1 && nextIndex == filteredChannels.size() && nextIndex < channelAdapter2.genres.getTotalItems() && !moreRequested) {
                                int nextIndex2 = (nextIndex / 14) + 1;
                                if (!categoryIds.contains(nextIndex2)) {
                                    categoryIds.add(nextIndex2);
                                    int totalChanel = channelAdapter2.genres.getTotalItems() / 14;
                                    if (nextIndex2 <= totalChanel + 1) {
                                        if (nextIndex2 > 1) {
                                            moreRequested = true;
                                            loadChannelsForGenre(nextIndex2, currentGenre);
                                        }
                                    }
                                }
                            }
                            if (nextIndex < filteredChannels.size()) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                } else {
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (selectedChannel != null) {
                                        playChannel(selectedChannel);
                                        controlsHandler.removeCallbacks(hideControlsRunnable);
                                        updateControlVisibility();
                                        ViewHelpers.copyText(channelNameView2, categoryLabel);
                                        channelNameText.setText(selectedChannel.getName());
                                        RequestBuilder request;
                                        if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                            BaseRequestOptions options;
                                            if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                                options = Glide.with(this).load(selectedChannel.getLogo());
                                            } else {
                                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder urlBuilder = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                                String logoUrl = ViewHelpers.appendLogo(selectedChannel, urlBuilder);
                                                options = Glide.with(this).load(logoUrl);
                                            }
                                            request = (RequestBuilder) ((RequestBuilder) options.error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
                                        } else {
                                            request = Glide.with(this).load(R.drawable.placefinal2);
                                        }
                                        request.into(channelLogo);
                                        timeHandler.removeCallbacks(focusHelper);
                                        timeHandler.postDelayed(focusHelper, 3000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Channel down steps backwards through filteredChannels. If the info panel is up and the
        // seek bar has focus, the key only moves focus to the audio-track button. Going backwards
        // never requests a page.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && brightnessSeekBar.hasFocus()) {
                    playButton.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            int nextIndex = filteredChannels.indexOf(selectedChannel) - 1;
                            // Position 0 has no predecessor, and a channel missing from the
                            // snapshot gives -2, so neither case steps.
                            if (nextIndex >= 0) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                } else {
                                    // The browsed category is swapped back only after the lock
                                    // check has passed.
                                    if (!currentGenre.id.equalsIgnoreCase(currentCategory.id)) {
                                        currentGenre = currentCategory;
                                        currentGenre.setTotalItems(selectedIndex);
                                        currentGenre.getChannels().clear();
                                        currentGenre.getChannels().addAll(filteredChannels);
                                        channelAdapter2.genres = currentGenre;
                                        channelAdapter2.notifyDataSetChanged();
                                        categoryIds.clear();

                                    }
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(selectedChannel);
                                    controlsHandler.removeCallbacks(hideControlsRunnable);
                                    updateControlVisibility();
                                    ViewHelpers.copyText(channelNameView2, categoryLabel);
                                    channelNameText.setText(selectedChannel.getName());
                                    RequestBuilder request;
                                    if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                        BaseRequestOptions options;
                                        if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                            options = Glide.with(this).load(selectedChannel.getLogo());
                                        } else {
                                            int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder urlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                            String logoUrl = ViewHelpers.appendLogo(selectedChannel, urlBuilder);
                                            options = Glide.with(this).load(logoUrl);
                                        }
                                        request = (RequestBuilder) ((RequestBuilder) options.error(R.drawable.placefinal2))
                                                .placeholder(R.drawable.placefinal2);
                                    } else {
                                        request = Glide.with(this).load(R.drawable.placefinal2);
                                    }
                                    request.into(channelLogo);
                                    timeHandler.removeCallbacks(focusHelper);
                                    timeHandler.postDelayed(focusHelper, 3000);
                                }


                            }
                        }
                    }
                }
            }
        }

        // D-pad down does the same backward step as channel down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataLoaded) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE && brightnessSeekBar.hasFocus()) {
                    playButton.requestFocus();
                } else {
                    if (!isBusy) {
                        clock.setVisibility(View.INVISIBLE);
                        leftIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        channelInfoLayout.setVisibility(View.GONE);
                        if (selectedChannel != null) {
                            int nextIndex = filteredChannels.indexOf(selectedChannel) - 1;
                            if (nextIndex >= 0) {
                                StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                                if (ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), builder, categoryNames)) {
                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                } else {
                                    if (!currentGenre.id.equalsIgnoreCase(currentCategory.id)) {
                                        currentGenre = currentCategory;
                                        currentGenre.setTotalItems(selectedIndex);
                                        currentGenre.getChannels().clear();
                                        currentGenre.getChannels().addAll(filteredChannels);
                                        channelAdapter2.genres = currentGenre;
                                        channelAdapter2.notifyDataSetChanged();
                                        categoryIds.clear();

                                    }
                                    currentChannel = filteredChannels.get(nextIndex);
                                    selectedChannel = filteredChannels.get(nextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(selectedChannel);
                                    controlsHandler.removeCallbacks(hideControlsRunnable);
                                    updateControlVisibility();
                                    ViewHelpers.copyText(channelNameView2, categoryLabel);
                                    channelNameText.setText(selectedChannel.getName());
                                    RequestBuilder request;
                                    if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                                        BaseRequestOptions options;
                                        if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                                            options = Glide.with(this).load(selectedChannel.getLogo());
                                        } else {
                                            int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder urlBuilder = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, urlBuilder, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, urlBuilder, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, urlBuilder, "/misc/logos/320/");
                                            String logoUrl = ViewHelpers.appendLogo(selectedChannel, urlBuilder);
                                            options = Glide.with(this).load(logoUrl);
                                        }
                                        request = (RequestBuilder) ((RequestBuilder) options.error(R.drawable.placefinal2))
                                                .placeholder(R.drawable.placefinal2);
                                    } else {
                                        request = Glide.with(this).load(R.drawable.placefinal2);
                                    }
                                    request.into(channelLogo);
                                    timeHandler.removeCallbacks(focusHelper);
                                    timeHandler.postDelayed(focusHelper, 3000);
                                }

                            }
                        }
                    }
                }


            }
        }
        // Right in full screen shows the controls and consumes the key; in the list view it falls
        // through.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (dataLoaded) {
                    updateControlVisibility();
                    resetHideTimer();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Every key, handled above or not, also goes through handleKeyEvent before the default
        // handling.
        handleKeyEvent(this,keyCode,event);
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public final void onPause() {
        super.onPause();
        // The player is released, not just paused, so onResume builds a new one through
        // setupPlayer.
        player.stop();
        player.release();
        playerReleased = true;
    }
    /**
     * Set by onPause; onResume rebuilds the player while it is true.
     */
    private boolean playerReleased = false;
    public boolean channelUpdated = false;

    public ImageView epgNextImage;
    public TextView channelEpgText, loadingText, epgTitleName;
    public Call<Channel> channelsCall;
    public boolean loadingChannels = false;
    public boolean menuOpen = false;

    /**
     * Fills the info bar with currentChannel's name and logo and currentGenre's title, then starts
     * progressUpdater after 500 ms.
     */
    public final void updatePlayingInfo() {
        try {
            iconImage.setImageResource(R.drawable.pauseplay);
            channelNameText.setText(currentChannel.getName());

            channelNameView2.setText(currentGenre.getTitle());
            RequestBuilder requestBuilder;

            if (currentChannel.getLogo() != null &&
                    !currentChannel.getLogo().isEmpty()) {
                if (currentChannel.logo.startsWith("http://") ||
                        currentChannel.logo.startsWith("https://")) {
                    requestBuilder = Glide.with(this)
                            .load(currentChannel.getLogo())
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2);
                } else {
                    int secondSlashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String fullLogoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, secondSlashIndex) +
                            "/misc/logos/320/" +
                            currentChannel.getLogo();
                    requestBuilder = Glide.with(this)
                            .load(fullLogoUrl)
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2);
                }
                requestBuilder.into(channelLogo);

            } else {
                Glide.with(this)
                        .load(R.drawable.placefinal2)
                        .into(channelLogo);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs even when the block above throws, so progress updates start anyway.
        hideControlsHandler.postDelayed(progressUpdater, 500);

    }

    /**
     * Static bridges used by listener classes; each calls the instance method of the same purpose.
     */
    public static void playChannelFor(ModernLiveTvStalkerActivity instance, ChannelDatum item) {
        instance.playChannel(item);
    }

    /**
     * Sets both EPG progress bars from the first programme: minutes since its start over its
     * length in minutes, as a percentage capped at 100.
     */
    public static void updateEpgProgressBars(ModernLiveTvStalkerActivity activity, ChannelEPG channelEPG) {
        try {
            if (!channelEPG.programs.isEmpty()) {
                // EPG data is available
                Date programStart = activity.epgDateFormat.parse(channelEPG.programs.get(0).time);
                Date now = new Date();
                long diffInMillis = now.getTime() - programStart.getTime();
                long diffInSeconds = diffInMillis / 1000;
                long diffInMinutes = diffInSeconds / 60;
                // Example: 20 minutes into a programme whose duration is 3600 gives 20 / 60 * 100,
                // shown as 33.
                Double percentComplete = (((double) diffInMinutes / (channelEPG.programs.get(0).duration / 60)) * 100);
                // Update the progress bars based on percentComplete
                if (percentComplete.intValue() > 100) {
                    activity.bufferBar.setProgress(100);
                    activity.volumeSeekBar.setProgress(100);

                } else {
                    activity.bufferBar.setProgress(percentComplete.intValue());
                    activity.volumeSeekBar.setProgress(percentComplete.intValue());

                }
            }
        } catch (Exception ex) {

            Log.e("exp", ex.getMessage());

        }

    }

    public static void updateControlsFor(ModernLiveTvStalkerActivity instance) {
        instance.updateControlVisibility();
    }

    public static void resetHideTimerFor(ModernLiveTvStalkerActivity instance) {
        instance.resetHideTimer();
    }

    /**
     * Adds currentChannel to favourites or removes it, unless its genre is censored or the
     * category label contains "adult". It then rebuilds the shared favourite-id list and refreshes
     * the adapter in use.
     */
    public static void toggleFavorite(ModernLiveTvStalkerActivity activity, int position) {
        try {
            String genre_id = activity.currentChannel.tvGenreId;
            if (genre_id != null) {
                GenresJ ca = StalkerChannelManager.numberMap.get(genre_id);
                if (ca != null && ca.censored == 1) {
                    return;

                }
            }
            if (activity.categoryLabel.getText().toString().toLowerCase().contains("adult") || activity.categoryLabel.getText().toString().toLowerCase().contains("adults")) {
                return;

            }
            if (activity.channelRepository2 != null) {
                // Membership is tested with currentChannel's id; the remove call is given
                // channels.get(position).
                if (activity.channelRepository2.isFavorite(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.cachedVersion)) {
                    // in favourites
                    activity.channelRepository2.removeFavorite(PortalUtils.cachedVersion,
                            activity.channels.get(position));
                    (Toast.makeText(activity, "Removed From Favorites."
                            , Toast.LENGTH_LONG)).show();

                } else {
                    //not at favourites
                    activity.channelRepository2.addFavorite(PortalUtils.cachedVersion, activity.currentChannel);
                    (Toast.makeText(activity.getBaseContext(), "Added To Favorites."
                            , Toast.LENGTH_LONG)).show();
                }

                //load favourites
                StalkerChannelManager.favChannelsIdList.clear();
                // The shared id list is rebuilt from storage after each change, reading the
                // favourites again on every loop pass.
                for (int i = 0; i < activity.channelRepository2.getFavorites(PortalUtils.cachedVersion).size(); i++) {
                    StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) activity.channelRepository2.getFavorites(PortalUtils.cachedVersion).get(i)).getId()));
                }
                // In the favourites view (viewMode 0) the list is reloaded, so a removed channel
                // disappears at once.
                if (activity.viewMode == 0) {
                    activity.channels.clear();
                    activity.channels.addAll(activity.channelRepository2.getFavorites(PortalUtils.cachedVersion));

                }
                if (activity.viewMode == 0) {
                    activity.channelAdapter3.notifyDataSetChanged();
                } else {
                    activity.channelAdapter2.notifyDataSetChanged();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    public static void loadGenreFor(ModernLiveTvStalkerActivity instance, GenresJ category, int categoryIndex) {
        instance.loadChannelsForGenre(categoryIndex, category);
    }

    public static void loadEpgFor(ModernLiveTvStalkerActivity instance, ChannelDatum channel) {
        instance.loadChannelEpg(channel);
    }

    /**
     * Requests one page of the EPG table for selectedChannel on the day given by datum.fMysql.
     * ArchiveLoadCallback gets the page, the day and the whole week list.
     */
    public static void fetchEpgTable(int page, EpgWeekJsData datum, ModernLiveTvStalkerActivity activity, List events) {
        try {
            String cookie = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getEpgTable(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, activity.selectedChannel.id,
                            datum.fMysql, page, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new ArchiveLoadCallback(page, datum, activity, events));

        } catch (Exception ex) {
            // Only a failure to build the request dismisses the loading dialog here; otherwise it
            // stays up for the callback.
            PortalUtils.dismissLoadingDialog();

            ex.printStackTrace();
        }

    }

    /**
     * Computes the same percentage as updateEpgProgressBars but stores it on the channel, so list
     * rows can show it. A null EPG is skipped.
     */
    public static void updateChannelProgress(ModernLiveTvStalkerActivity activity, ChannelEPG channelEPG, ChannelDatum channel) {
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    // EPG data is available
                    Date programStart = activity.epgDateFormat.parse(channelEPG.programs.get(0).time);
                    Date now = new Date();
                    long diffInMillis = now.getTime() - programStart.getTime();
                    long diffInSeconds = diffInMillis / 1000;
                    long diffInMinutes = diffInSeconds / 60;
                    Double percentComplete = (((double) diffInMinutes / (channelEPG.programs.get(0).duration / 60)) * 100);
                    // Update the channel's progress based on percentComplete
                    if (percentComplete.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);

                    } else {
                        channel.setChCurrentProgramProgress(percentComplete.intValue());

                    }
                }
            } catch (Exception ex) {

                Log.e("exp", ex.getMessage());

            }
        }

    }

    /**
     * Builds the player with an adaptive track selector and the default load control, sets the
     * resize mode from settings, and attaches the state, error and first-frame listeners. onResume
     * calls it again after onPause has released the player.
     */
    public final void setupPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        channelRepository = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(channelRepository).setLoadControl(loadControl).build();
        // A screen-ratio setting matching none of the known names falls back to fill.
        if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        player.addListener(new Player.EventListener() {
            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                // 2 = buffering, 3 = ready, 4 = ended
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // Buffering arms a 30 s retry and reaching the ready state cancels it, so
                        // only a stall of 30 s or more replays the channel. Each buffering event
                        // posts another copy; removeCallbacks in the ready case drops them all.
                        activity.mainHandler.postDelayed(activity.retryThread, 30000);
                        break;

                    case Player.STATE_READY:
                        activity.mainHandler.removeCallbacks(activity.retryThread);
                        activity.loadingLayout.setVisibility(View.INVISIBLE);
                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                        activity.loadingText.setVisibility(View.INVISIBLE);
                        activity.clockView.setVisibility(View.INVISIBLE);
                        try {
                            if (activity.player.getVideoFormat() != null) {
                                activity.batteryIcon.setVisibility(View.VISIBLE);
                                // The quality icon is shown only when player.getVideoFormat() is set. A label
                                // matching none of these branches leaves the previous icon in
                                // place.
                                String resolution = PortalUtils.resolutionLabel(activity.player.getVideoFormat().height);
                                // Badge by resolution label: "white" selects the SD icon, then
                                // come hd, fullhd and 4k.
                                if (resolution.equals("white")) {
                                    activity.batteryIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    activity.batteryIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    activity.batteryIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    activity.batteryIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;


                    case Player.STATE_ENDED:
                        // An ended stream is retried after 30 s, with the retry label showing.
                        activity.mainHandler.postDelayed(activity.retryThread, 30000);
                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.loadingText.setVisibility(View.VISIBLE);
                        activity.clockView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingText.setVisibility(View.VISIBLE);
                activity.loadingProgress.setVisibility(View.INVISIBLE);
                activity.clockView.setVisibility(View.INVISIBLE);
                // During catch-up, an error returns to the live channel at once. Otherwise a retry
                // runs 3 s later and spends one unit of the budget.
                if (activity.isBusy) {
                    Toast.makeText(activity, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    activity.playChannel(activity.selectedChannel);
                }else{
                    activity.mainHandler.postDelayed(activity.retryThread, 3000);
                }
            }

            @Override
            public final void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int reason) {
            }
        });
        player.addVideoListener(new VideoListener() {
            @Override
            public final void onRenderedFirstFrame() {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                // Lists every track of every renderer once the first frame is drawn, and returns
                // early when no mapped track info exists.
                MappingTrackSelector.MappedTrackInfo trackInfo = activity.channelRepository.getCurrentMappedTrackInfo();
                if (trackInfo == null) {
                    return;
                }
                for (int i = 0; i < trackInfo.getRendererCount(); i++) {
                    TrackGroupArray groups = trackInfo.getTrackGroups(i);
                    for (int groupIndex = 0; groupIndex < groups.length; groupIndex++) {
                        TrackGroup trackGroup = groups.get(groupIndex);
                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            Format tr = trackGroup.getFormat(trackIndex);

                            // Renderer types: 1 = audio, 2 = video, 3 = text
                            switch (activity.player.getRendererType(i)) {
                                case C.TRACK_TYPE_AUDIO:
                                    activity.audioTracks.add(new ExoTrackClass(groupIndex, groups, i, tr.language));
                                    break;

                                case C.TRACK_TYPE_VIDEO:
                                    activity.videoTracks.add(new ExoTrackClass(groupIndex, groups, i, String.valueOf(tr.bitrate)));
                                    break;

                                case C.TRACK_TYPE_TEXT:
                                    // CEA-608 captions are left out of the subtitle list.
                                    if (!tr.sampleMimeType.equals("application/cea-608")) {
                                        activity.subtitleTracks.add(new ExoTrackClass(groupIndex, groups, i, tr.language));
                                    }
                                    break;
                            }

                        }
                    }

                }
                // The subtitle icon needs at least two real tracks, counted before the "disable"
                // entry is added. One track gives a hidden icon and the list [disable, track].
                if (activity.subtitleTracks.size() > 1) {
                    activity.leftIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.leftIcon.setVisibility(View.INVISIBLE);
                }
                if (activity.subtitleTracks.size() > 0) {
                    activity.subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }
            }
        });
    }

    /**
     * Posts device details to the blockage service. A status of "404" hands off to
     * PortalUtils.handleBlockedDevice, any other status is only logged, and a missing body ends in
     * the catch.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.blockageApiUrl).create(OnAirApi.class)
                .checkDevice(PortalUtils.buildDeviceInfo(this))
                .enqueue(new Callback<CheckBlockageResponse>() {
                    @Override
                    public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                        try {
                            if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                                if (response.body().getStatus().equals("404")) {
                                    PortalUtils.handleBlockedDevice(ModernLiveTvStalkerActivity.this);
                                } else {
                                    Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("CHECK_BLOCK", "onResponse: " + e.getMessage());
                        }
                    }

                    @Override
                    public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                        Log.e("CHECK_BLOCK", "onFailure: " + t.getMessage());
                    }
                });
    }

    /**
     * From the list view, a first call hides the description panel, selects row 0 and focuses the
     * list; the next call hides the lists for full screen. In full screen it does nothing.
     */
    public final void switchToFullscreen() {
        if (!dataLoaded) {
            if (bottomOverlay.getVisibility() == View.VISIBLE) {
                channelList.setSelection(0);
                channelList.requestFocus();
                bottomOverlay.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bottom_down);
                bottomOverlay.startAnimation(animation);
            } else {
                dataLoaded = true;
                isActive = false;
                channelListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                arrowUp.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                // A positive duration means playback is underway, so only the playing info is
                // refreshed. Otherwise the EPG of the playing selectedChannel is loaded again.
                if (player.getDuration() > 0L) {
                    adultChecked = false;
                    updateControlVisibility();
                    resetHideTimer();
                    brightnessSeekBar.setProgress(0);
                    updatePlayingInfo();
                } else {
                    loadChannelEpg(selectedChannel);
                }
            }
            // The groups image is restored on both paths.
            showGroupsIcon();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.Companion companion = PortalUtils.Companion;
        // The saved locale is applied to the context before the activity is attached.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Requests one page of a genre's channels. The call is kept in channelsCall, and
     * ChannelPageCallback3 gets the genre and the page number. A failure to build the request
     * clears loadingChannels and ends the loading state.
     */
    public final void loadChannelsForGenre(int page, GenresJ genre) {
        try {
            String cookie = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi api = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
            String url = PortalUtils.stalkerBaseUrl + PortalUtils.genreChannelsQuery;
            String genreId = genre.getId();
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String referer = PortalUtils.stalkerBaseUrl;
            (channelsCall = api.getGenreChannels(url, genreId, page, cookie, authorization, referer, Uri.parse(referer).getHost()))
                    .enqueue(new ChannelPageCallback3(this, genre, page));
        } catch (Exception ex) {
            loadingChannels = false;
            cancelLoading();
            ex.printStackTrace();
        }
    }

    /**
     * Formats a Unix time given in seconds as yyyy-MM-dd HH:mm:ss, in the device's zone and
     * locale.
     */
    public final String formatTimestamp(long timestamp) {
        // Get the current date and time
        Calendar calendar = Calendar.getInstance();

        // Calculate the offset of the device's timezone from GMT
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(calendar.getTimeInMillis());

        // Shift the calendar by that offset (the calendar is not used for formatting)
        calendar.add(Calendar.MILLISECOND, offset);

        // Format the timestamp to display date and time
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The input is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms before
        // formatting.
        String formattedTimestamp = dateFormat.format(new Date(timestamp * 1000)); // Convert seconds to milliseconds

        return formattedTimestamp;
    }

    public RelativeLayout bottomcontrolsLayout;
    public RelativeLayout channelinfoLayout;
    public EditText editText;
    public TextView headerText;
    public TrackAdapter adapter2;
    public boolean AdultCHK = false;
    public ArrayList<ExoTrackClass> tracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> tracks2 = new ArrayList<>();
    public Vector<Integer> testarray = new Vector<>();
    public Vector<AspectRatio> ratio_array = new Vector<>();
    public Vector<String> u1_array = new Vector<>();
    public boolean recordKeyConsumed = false;

    /**
     * Returns true when any network known to the ConnectivityManager is CONNECTED. A missing
     * manager or network list gives false. "connectivity" is the value of
     * Context.CONNECTIVITY_SERVICE.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo state : info) {
                    if (state.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Queries the custom-category database on every call and matches the title exactly against the
     * live category names of this portal type and version.
     */
    public final boolean isLiveCategory(String title) {
        return categoryHelper.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(title);
    }


    /**
     * Rebuilds aspectRatios from scratch, so it always has one entry per aspectRatioIds value, each
     * paired with -1.
     */
    public final void rebuildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioIds.size(); i++) {
                aspectRatios.add(new AspectRatio(aspectRatioIds.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the channel with a genre into the recent-channel store. Portal genres use the browsed
     * currentGenre unless its title contains "adult". Modes 0 to 2 and custom live categories use
     * the channel's own genre from numberMap unless it is censored. A channel whose
     * version-plus-name key is in u1_array is skipped either way.
     */
    public final void reportGenreView(String channelName) {
        try {
            if (channelStore2 != null) {
                int mode = viewMode;
                if (mode != 0 && mode != 1 && mode != 2 && !isLiveCategory(categoryNames3.get(mode))) {
                    if ((currentGenre.getId() != null) && (currentGenre.getTitle() != null) && (channelName != null)
                            && !currentGenre.getTitle().toLowerCase().contains("adult")
                            && !currentGenre.getTitle().toLowerCase().contains("adults")
                            && !u1_array.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        channelStore2.saveRecent(currentGenre.getId(), currentGenre.getTitle(), channelName);
                    }
                } else {
                    GenresJ mappedModel = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (mappedModel != null && mappedModel.censored.intValue() != 1
                            && !u1_array.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        channelStore2.saveRecent(mappedModel.getId(), mappedModel.getTitle(), channelName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests the short EPG for the channel, then fills the info bar with its name, genre title
     * and logo, the current and next programme with HH:mm times, and the progress bars. An empty
     * reply, bad JSON or a failure shows the no-info state. Every path ends by showing the
     * controls and restarting the hide timer.
     */
    public final void loadChannelEpg(ChannelDatum channelDatum) {
        try {
            // Stalker portal session cookie
            String collect = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, collect, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new Callback<String>() {
                @Override
                public final void onResponse(Call<String> call, Response<String> response) {
                    try {
                        channelNameText.setText(selectedChannel.getName());
                        // A channel whose genre is missing from numberMap throws here, so the
                        // catch shows the no-info state and no logo is loaded.
                        channelNameView2.setText(StalkerChannelManager.numberMap.get(selectedChannel.tvGenreId).getTitle());
                        if (selectedChannel.getLogo() == null || selectedChannel.getLogo().isEmpty()) {
                            Glide.with(ModernLiveTvStalkerActivity.this).load(R.drawable.placefinal2).into(channelLogo);
                        } else {
                            if (!selectedChannel.logo.startsWith("http://") && !selectedChannel.logo.startsWith("https://")) {
                                String path = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                                int secondSlashIndex = path.indexOf("/", 1); // 1 to avoid leading slash

                                String secondSegment = path.substring(1, secondSlashIndex);
                                String url = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/"+secondSegment+"/misc/logos/320/" + selectedChannel.getLogo();
                                ((RequestBuilder) ((RequestBuilder) Glide.with(ModernLiveTvStalkerActivity.this).load(url).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(channelLogo);
                            } else {
                                ((RequestBuilder) ((RequestBuilder) Glide.with(ModernLiveTvStalkerActivity.this).load(selectedChannel.getLogo()).error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2)).into(channelLogo);
                            }
                        }
                        // A non-empty body is parsed as JSON into ChannelEPG; an empty body, or a
                        // reply with no programmes, shows the no-info state.
                        if (response.body() != null && !response.body().isEmpty()) {
                            ChannelEPG epg = ChannelEPG.fromJSON(new JSONObject(response.body()));
                            if (!epg.programs.isEmpty()) {
                                epgLayout.setVisibility(View.VISIBLE);
                                currentProgramText.setText(epg.programs.get(0).name);
                                // Times show as start - stop in HH:mm, for example "20:00 -
                                // 21:00", converted from start_ts and stop_ts in seconds.
                                categoryNameText.setText(formatTime(formatTimestamp(epg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(epg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                // The next programme is written only if there is one; otherwise
                                // those two fields keep their earlier text.
                                if (epg.programs.size() > 1) {
                                    emptyText.setText(epg.programs.get(1).name);
                                    durationView.setText(formatTime(formatTimestamp(epg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(epg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                }
                                ModernLiveTvStalkerActivity.updateEpgProgressBars(ModernLiveTvStalkerActivity.this, epg);
                            } else {
                                epgLayout.setVisibility(View.GONE);
                                currentProgramText.setText(getString(R.string.no_info));
                                emptyText.setText(getString(R.string.no_info));
                                categoryNameText.setText("");
                                durationView.setText("");
                                bufferBar.setProgress(0);
                                volumeSeekBar.setProgress(0);
                            }
                        } else {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramText.setText(getString(R.string.no_info));
                            emptyText.setText(getString(R.string.no_info));
                            categoryNameText.setText("");
                            durationView.setText("");
                            bufferBar.setProgress(0);
                            volumeSeekBar.setProgress(0);
                        }
                        updateControlVisibility();
                        resetHideTimer();
                    } catch (Exception e) {
                        epgLayout.setVisibility(View.GONE);
                        currentProgramText.setText(getString(R.string.no_info));
                        emptyText.setText(getString(R.string.no_info));
                        categoryNameText.setText("");
                        durationView.setText("");
                        bufferBar.setProgress(0);
                        volumeSeekBar.setProgress(0);
                        updateControlVisibility();
                        resetHideTimer();
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<String> call, Throwable th) {
                    epgLayout.setVisibility(View.GONE);
                    currentProgramText.setText(getString(R.string.no_info));
                    emptyText.setText(getString(R.string.no_info));
                    categoryNameText.setText("");
                    durationView.setText("");
                    bufferBar.setProgress(0);
                    volumeSeekBar.setProgress(0);
                    updateControlVisibility();
                    resetHideTimer();
                    Log.e("epg_exp", String.valueOf(th.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the player controls when PortalUtils.retryDelayMs is non-zero and bufferLayout, which
     * is playerControlsLayout, is hidden; otherwise it does nothing. A positive duration gets the
     * seek layout with the seek bar focused. Live streams show track buttons only for more than
     * one entry in tracks or tracks2.
     */
    public final void updateControlVisibility() {
        if (PortalUtils.retryDelayMs != 0 && bufferLayout.getVisibility() == View.GONE) {
            bufferLayout.setVisibility(View.VISIBLE);

            // Check if player is VOD or Live
            boolean isVOD = player.getDuration() > 0L;

            if (isVOD) {
                // VOD: show the seek controls and focus the seek bar
                bottomcontrolsLayout.setVisibility(View.GONE);
                channelinfoLayout.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                brightnessSeekBar.setFocusable(true);
                brightnessSeekBar.requestFocus();
                return;
            } else {
                // Player for Live
                bottomcontrolsLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                // The audio button is shown and focused when tracks has more than one entry; the
                // seek bar is made unfocusable so focus stays on the buttons.
                boolean multipleTracks = tracks.size() > 1;
                if (multipleTracks) {
                    channelinfoLayout.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setFocusable(false);
                    playButton.requestFocus();
                } else {
                    playButton.setVisibility(View.GONE);

                }

                boolean dualAudio = tracks2.size() > 1;
                // Hide confirmButton unless there is more than one entry in the second track list
                if (!dualAudio) {
                    confirmButton.setVisibility(View.GONE);
                    return;
                } else {
                    channelinfoLayout.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setFocusable(false);
                    confirmButton.setVisibility(View.VISIBLE);
                    // The second button takes focus only when the first one is hidden.
                    if (tracks.size() < 2)
                        confirmButton.requestFocus();
                }

            }

        }
    }

    /**
     * Loads the portal's EPG week, then the first table page for the day marked today. The loading
     * dialog stays up while the table request runs. It is dismissed when the week request fails,
     * has no today entry or throws.
     */
    public final void loadWeekEpg() {
        try {
            PortalUtils.showLoadingDialog(this);
            // Earlier table rows are dropped before the new week is requested.
            epgData.clear();

            // Stalker portal session cookie
            String collect = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" +
                    "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;

            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class).getEpgWeek(
                    PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    collect,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new Callback<EpgWeekJs>() {
                @Override
                public final void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                    try {
                        // An unsuccessful HTTP reply goes straight to dismissing the dialog.
                        if (response.isSuccessful()) {
                            for (int i = 0; i < response.body().js.size(); i++) {
                                boolean isToday = response.body().js.get(i).today == 1;
                                if (isToday) {
                                    // Only the first entry with today == 1 is used, and the search
                                    // stops there.
                                    ModernLiveTvStalkerActivity.fetchEpgTable(1, response.body().js.get(i), ModernLiveTvStalkerActivity.this, response.body().js);
                                    return;
                                }
                            }
                        }
                        PortalUtils.dismissLoadingDialog();
                    } catch (Exception e) {
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<EpgWeekJs> call, Throwable t) {
                    PortalUtils.dismissLoadingDialog();
                    Toast.makeText(ModernLiveTvStalkerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Removes the timeout and queue callbacks and the pending retry, unregisters both receivers
     * and the home-key monitor, then detaches and releases the player.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdultCHK = true;
        isActive = false;
        handler.removeCallbacks(hideRunnable);
        progressHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeShiftReceiver);
        homeKeyMonitor.unregister();
        mainHandler.removeCallbacks(retryThread);
        playerView.setPlayer(null);
        player.release();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // 130: media record key
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // Releasing record opens the record bar unless recordKeyConsumed is set. While
            // PortalUtils.isEnabled is set, it cancels the recording instead.
            if (!PortalUtils.isEnabled) {
                if (!recordKeyConsumed) {
                    setupRecordDialog();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordingService.class));
            }
            // The flag is reset on every release of the key.
            recordKeyConsumed = false;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A player released in onPause is rebuilt first, then selectedChannel plays again. On the
        // first resume, neither check finds anything to do.
        if (playerReleased) {
            setupPlayer();
            playerReleased = false;
        }
        if (selectedChannel != null) {
            playChannel(selectedChannel);
        }
    }


    /**
     * Keeps one pending hide: earlier posts are removed, then hideControlsRunnable runs after
     * PortalUtils.retryDelayMs.
     */
    public final void resetHideTimer() {
        hideControlsHandler.removeCallbacks(hideControlsRunnable);
        hideControlsHandler.postDelayed(hideControlsRunnable, PortalUtils.retryDelayMs);
    }

    /**
     * Reformats a yyyy-MM-dd HH:mm:ss string with the given formatter in the device zone. The
     * round trip keeps the wall time, so a time of 20:30:00 with HH:mm gives "20:30". Below
     * Android 8.0, or on a parse error, it returns an empty string.
     */
    public final String formatTime(String str, Calendar calendar, DateTimeFormatter dateTimeFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
                calendar.get(Calendar.MONTH);
                return dateTimeFormatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public CustomCategoriesDbHelper customCategoriesDbHelper;
    public CustomCategoryLiveChannelsDbHelper customCategoryLiveChannelsDbHelper;
    public TextView epgText;
    public int orientation;

    /**
     * List adapter over the channels vector, used for fully loaded lists. Each row shows the
     * number, name, first programme, logo, lock, favourite star and programme progress ring. A row
     * that throws while binding keeps whatever the recycled holder showed before.
     */
    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        public ChannelListAdapter(Context context) {
            this.context = context;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            // Count and items come straight from channels, so any change to that vector needs
            // notifyDataSetChanged.
            return channels.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i3) {
            return channels.get(i3);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i3) {
            return i3;
        }

        @Override // android.widget.Adapter
        public final View getView(int i3, View view, ViewGroup viewGroup) {
            View2 holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(com.torrezo.client.R.layout.text_item_pro_modern, viewGroup, false);
                holder = new View2();
                holder.nameText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_name);
                holder.epgText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_epg);
                holder.logoImage = (ImageView) view.findViewById(com.torrezo.client.R.id.chan_logo);
                holder.favIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.fav_icon);
                holder.lockIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.lock_icon);
                holder.numberText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_number);
                holder.progressIndicator = (CircularProgressIndicator) view.findViewById(com.torrezo.client.R.id.ch_progressBar);
                holder.percentText = (TextView) view.findViewById(com.torrezo.client.R.id.current_prog_percentage);
                view.setTag(holder);
            } else {
                holder = (View2) view.getTag();
            }
            try {
                holder.numberText.setText(channels.get(i3).getNumber() + ".");
                holder.nameText.setText(channels.get(i3).getName());
                // Relative logo paths are resolved against the portal's /misc/logos/320/ folder
                RequestBuilder requestBuilderE = (channels.get(i3).getLogo() == null || channels.get(i3).getLogo().isEmpty()) ? Glide.with(context).load(com.torrezo.client.R.drawable.placefinal2) : (channels.get(i3).logo.startsWith("http://") || channels.get(i3).logo.startsWith("https://")) ? (RequestBuilder) ((RequestBuilder) Glide.with(context).load(channels.get(i3).getLogo()).error(com.torrezo.client.R.drawable.placefinal2)).placeholder(com.torrezo.client.R.drawable.placefinal2) : (RequestBuilder) ((RequestBuilder) Glide.with(context).load(android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + ((android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().contains("/") && android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1) != -1) ? android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1)) : android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getPath().replaceFirst("/", "")) + "/misc/logos/320/" + channels.get(i3).getLogo()).error(com.torrezo.client.R.drawable.placefinal2)).placeholder(com.torrezo.client.R.drawable.placefinal2);
                // Logo: none gives the placeholder, and a full URL loads as given. Otherwise the
                // name goes under <first path segment>/misc/logos/320/ on the portal host; a path
                // without a second slash uses the whole path minus its leading slash.
                requestBuilderE.into(holder.logoImage);
                if (channels.get(i3).getChannelEPG() == null || channels.get(i3).getChannelEPG().programs.size() <= 0) {
                    holder.epgText.setText(getString(com.torrezo.client.R.string.epg_not_available));
                } else {
                    holder.epgText.setText(channels.get(i3).getChannelEPG().programs.get(0).name);
                }
                // The lock key is the portal version plus the channel name.
                if (categoryNames.contains(PortalUtils.cachedVersion + channels.get(i3).getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                // Negative progress shows as 0%.
                if (channels.get(i3).getChCurrentProgramProgress() < 0) {
                    holder.progressIndicator.setProgress(0);
                    holder.percentText.setText("0%");
                } else {
                    holder.progressIndicator.setProgress(channels.get(i3).getChCurrentProgramProgress());
                    holder.percentText.setText(channels.get(i3).getChCurrentProgramProgress() + "%");
                }
                // The star shows when the numeric id is in the shared favourite-id list; a
                // non-numeric id throws and lands in the catch.
                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(i3).getId()))) {
                    holder.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return view;
        }

        /**
         * Row holder; the paged adapter has its own holder with a seek bar in place of the
         * progress ring.
         */
        public final class View2 {
            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoImage;
            public CircularProgressIndicator progressIndicator;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    /**
     * Paged adapter: the count is the genre's total on the portal, while only fetched channels are
     * in genres.getChannels(). Rows past the fetched ones trigger page loads through getItem.
     */
    public final class ChannelAdapter extends BaseAdapter {
        public GenresJ genres;
        public Context activity;

        @Override
        public final Object getItem(int i2) {
            // An unfetched row returns null after requesting its page once: page = row /
            // maxPageItems + 1, so with 14 per page row 30 asks for page 3. Page 1, pages above
            // total / 14 + 1 and pages in categoryIds are not requested, and nothing is requested
            // while channelsLoaded is set.
            if (i2 >= this.genres.getChannels().size() && i2 < this.genres.getTotalItems()) {

                // Request the missing page once, unless a page load is already running
                if (!channelsLoaded) {
                    int calcPage = (i2 / this.genres.getMaxPageItems()) + 1;
                    if (!categoryIds.contains(calcPage)) {
                        categoryIds.add(calcPage);
                        if (calcPage <= (this.genres.getTotalItems() / 14) + 1) {
                            if (calcPage > 1) {

                                channelsLoaded = true;
                                loadChannelsForGenre(calcPage, genres);
                            }

                        }
                    }
                }

                return null;
            }
            return genres.getChannels().get(i2);
        }

        public ChannelAdapter(ModernLiveTvStalkerActivity activity) {
            this.activity = activity;
        }

        public final void setGenres(GenresJ genres) {
            this.genres = genres;
        }

        @Override
        public final int getCount() {
            // Rows are counted from the total, not from the fetched list.
            return this.genres.getTotalItems();
        }

        @Override
        public final long getItemId(int i2) {
            return (long) i2;
        }

        @Override
        public final View getView(int i2, View view, ViewGroup viewGroup) {
            View2 view2;
            // For an unfetched row this is null. Its first use inside the try throws, and the
            // catch draws an "Unknown Channel" placeholder row.
            ChannelDatum channelDatum = (ChannelDatum) getItem(i2);
            if (view == null) {
                view2 = new View2();
                view = LayoutInflater.from(this.activity).inflate(com.torrezo.client.R.layout.text_item_pro_modern, viewGroup, false);
                view2.nameText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_name);
                view2.epgText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_epg);
                view2.logoImage = (ImageView) view.findViewById(com.torrezo.client.R.id.chan_logo);
                view2.favIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.fav_icon);
                view2.lockIcon = (ImageView) view.findViewById(com.torrezo.client.R.id.lock_icon);
                view2.numberText = (TextView) view.findViewById(com.torrezo.client.R.id.chan_number);
                view2.progressBar = (SeekBar) view.findViewById(com.torrezo.client.R.id.progressBar);
                view2.percentText = (TextView) view.findViewById(com.torrezo.client.R.id.current_prog_percentage);
                view.setTag(view2);
            } else {
                view2 = (View2) view.getTag();
            }
            try {

                view2.numberText.setText(channelDatum.getNumber() + ".");
                Log.d("channel_name", "getView: " + channelDatum.getName());
                view2.nameText.setText(channelDatum.getName());

                // The selected channel's name gets the playing colour; the match is by id,
                // ignoring case.
                if (selectedChannel != null && channelDatum.getId().equalsIgnoreCase(selectedChannel.id)) {
                    view2.nameText.setTextColor(getResources().getColorStateList(com.torrezo.client.R.color.playing_channel_color));
                } else {
                    view2.nameText.setTextColor(getResources().getColorStateList(com.torrezo.client.R.color.chan_new_color_premium));
                }

                if (categoryNames.contains(PortalUtils.cachedVersion + channelDatum.getName())) {
                    view2.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    view2.lockIcon.setVisibility(View.INVISIBLE);
                }
                if (channelDatum.getChannelEPG() == null || channelDatum.getChannelEPG().programs.size() <= 0) {
                    view2.epgText.setText(getString(com.torrezo.client.R.string.epg_not_available));
                } else {
                    view2.epgText.setText(channelDatum.getChannelEPG().programs.get(0).name);
                }

                RequestBuilder drawableRequestBuilder;
                if (channelDatum.getLogo() != null && !channelDatum.getLogo().isEmpty()) {
                    if (!channelDatum.logo.startsWith("http://") && !channelDatum.logo.startsWith("https://")) {
                        // Relative logo paths are resolved against the portal's /misc/logos/320/ folder
                        Uri parse = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = parse.getPath();
                        int slashIndex = path.indexOf("/", 1);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(parse.getScheme());
                        stringBuilder.append("://");
                        stringBuilder.append(parse.getHost());
                        stringBuilder.append("/");
                        // Without a second slash in the portal path, the whole path minus its
                        // leading slash becomes the folder.
                        stringBuilder.append(slashIndex != -1 ? path.substring(1, slashIndex) : path.replaceFirst("/", ""));
                        stringBuilder.append("/misc/logos/320/");
                        stringBuilder.append(channelDatum.getLogo());
                        drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(stringBuilder.toString()).error(com.torrezo.client.R.drawable.placefinal2)).placeholder(com.torrezo.client.R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = (RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(channelDatum.getLogo()).error(com.torrezo.client.R.drawable.placefinal2)).placeholder(com.torrezo.client.R.drawable.placefinal2);
                    }
                } else {
                    drawableRequestBuilder = Glide.with(this.activity).load(com.torrezo.client.R.drawable.placefinal2);
                }
                drawableRequestBuilder.into(view2.logoImage);

                if (channelDatum.getChCurrentProgramProgress() < 0) {
                    view2.progressBar.setProgress(0);
                    view2.percentText.setText("0%");
                } else {
                    view2.progressBar.setProgress(channelDatum.getChCurrentProgramProgress());
                    view2.percentText.setText(channelDatum.getChCurrentProgramProgress() + "%");
                }

                if (StalkerChannelManager.favChannelsIdList.size() <= 0 || !StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channelDatum.getId()))) {
                    view2.favIcon.setVisibility(View.INVISIBLE);
                } else {
                    view2.favIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception e2) {
                view2.epgText.setText("");
                view2.progressBar.setProgress(0);
                view2.nameText.setText("Unknown Channel");
                view2.favIcon.setVisibility(View.INVISIBLE);
                view2.percentText.setText("");
                view2.logoImage.setImageResource(com.torrezo.client.R.drawable.placefinal2);
                e2.printStackTrace();
                Log.d("CAT_error", "getView: " + e2.getMessage() + " - at " + i2);
            }
            return view;
        }

        public final class View2 {
            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoImage;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    /**
     * Logs in to the portal. The background step loads account info and queues the profile request
     * for ProfileResponseCallback; the result step then puts the screen in full-screen state with
     * every list panel hidden.
     */
    public final class StalkerLoginTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... v) {
            PortalHelper.loadAccountInfo(ModernLiveTvStalkerActivity.this);
            try {
                String uuid = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                final StalkerApi endpoint = PortalUtils.buildStalkerRetrofit(baseUrl.replace(android.net.Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
                Call call = endpoint.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), uuid, authorization, "http://" + android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), android.net.Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
                call.enqueue(new ProfileResponseCallback(ModernLiveTvStalkerActivity.this));
            } catch (Exception exc) {
                cancelLoading();
                exc.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void doc) {
            super.onPostExecute(doc);

            // The lists start hidden, so the first key presses act in full-screen mode.
            dataLoaded = true;
            bottomOverlay.setVisibility(View.INVISIBLE);
            channelLayout.setVisibility(View.INVISIBLE);

            Animation alpha_anim = AnimationUtils.loadAnimation(getApplicationContext(), com.torrezo.client.R.anim.bottom_down);
            bottomBar.startAnimation(alpha_anim);
            bottomBar.setVisibility(View.INVISIBLE);
            overlayLayout.setVisibility(View.INVISIBLE);
            channelListLayout.setVisibility(View.INVISIBLE);
            backgroundImage.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.INVISIBLE);

            showGroupsIcon();
        }
    }

    /**
     * Deletes the custom live category at viewMode in the background: its channels, its category
     * row and its favourites entry, and its title in categoryNames3. The result step refreshes the
     * category adapter and reruns channelLoader2 after 100 ms, which loads whatever title now sits
     * at viewMode.
     */
    public final class CategoryDeleteTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            ArrayList<String> names = customCategoriesDbHelper.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            // Only custom live categories are deleted; a portal genre, favourites or history title
            // is left alone.
            if (names.contains(categoryNames3.get(viewMode))) {
                CustomCategories categories = (CustomCategories) customCategoriesDbHelper.findCategories(categoryNames3.get(viewMode), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryNames3.remove(viewMode);
                customCategoryLiveChannelsDbHelper.deleteLiveChannels(String.valueOf(categories.getId()));
                ErrorLogger.removeCategory(categories, customCategoriesDbHelper);
                favoritesRepository.deleteCategory(categories.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void voids) {
            categoryAdapter.notifyDataSetChanged();
            // channelLoader2 runs after 100 ms, so the list is reloaded once the category adapter
            // has been refreshed.
            new Handler().postDelayed(channelLoader2, 100L);
            Toast.makeText(ModernLiveTvStalkerActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(voids);
        }
    }

    /**
     * PIN listener of the adult unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchEditListener implements PinField.OnTextCompleteListener {
        public final SquarePinField searchEdit;

        public SearchEditListener(SquarePinField searchEdit) {
            this.searchEdit = searchEdit;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchTextClearer implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public SearchTextClearer(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
