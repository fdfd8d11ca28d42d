/*
 * Runs a remote-controlled live TV screen for a portal account. It fetches genres, pages of
 * channels, short and weekly EPG and timeshift links through Retrofit calls whose cookie is built
 * from the device MAC, and it plays streams with an ExoPlayer instance that onPause releases and
 * onResume rebuilds. The channels vector backs the plain list adapter and a genre's paged channels
 * back GenresListAdapter, while filteredChannels keeps a copy of the playing category so the zap
 * keys step through it even when another category is on screen. The isFavorite flag separates list
 * mode from full-screen playback, and much of onKeyDown branches on it. onCreate binds the views,
 * builds the player and starts HandshakeTask; loadRunnable loads a category once key presses
 * pause; playChannel starts a channel, resets its track lists and may add it to the watch history.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.DialogShowClickListener17;
import app.listeners.ErrorReporter;
import app.listeners.PinConfirmListener3;
import app.listeners.SquarePinKeyHandler;
import app.settings.PortalUtils;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryListAdapter;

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
import app.listeners.GenresCallback2;
import app.listeners.NetworkDialogOkListener;
import app.listeners.GetLinkCallback;
import app.listeners.WifiSettingsClickListener23;
import app.util.ErrorLogger;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;
import android.app.Activity;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.torrezo.client.Recording.RecordingService;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import java.io.File;
import java.util.Date;
import java.util.Iterator;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import androidx.appcompat.app.AppCompatActivity;
import app.log.AppHelpers;
import app.text.StringHelpers;
import app.util.ViewHelpers;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import com.bumptech.glide.Glide;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;
import app.listeners.AppExitCallback;
import app.listeners.AspectRatioDialogClickListener2;
import app.listeners.AudioTrackDialogClickListener3;
import app.listeners.ChannelListDialogClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.DeleteCategoryLongClickListener;
import app.listeners.DialogDismissClickListener11;
import app.listeners.DialogDismissClickListener12;
import app.listeners.FormalSeekBarListener;
import app.listeners.LiveTvKeyListener3;
import app.listeners.LiveTvStalkerKeyListener;
import app.listeners.PlayPauseClickListener4;
import app.startup.HomeKeyMonitor;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import com.bumptech.glide.RequestBuilder;
import app.api.OnAirApi;
import app.listeners.EpgCallback;
import app.settings.LocaleHelper;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import java.util.List;
import java.util.Locale;
import android.graphics.drawable.Drawable;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import org.json.JSONObject;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import app.listeners.AccountProfileCallback4;
import app.storage2.CategoryStore2;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.video.VideoListener;
import androidx.core.content.ContextCompat;
import com.google.zxing.WriterException;
import com.poovam.pinedittextfield.PinField;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.listeners.FormalLiveTvPlaybackRunnable;

/**
 * Activity holding the recording form for currentChannel; the four EditTexts hold start hour
 * (searchField), start minute (numberInput), end hour and end minute, in that order.
 * <p>
 * Live TV screen for a Stalker portal. It handles remote-control keys to switch the TV style, zap
 * between channels in the current category, open the channel list or archive, and load further
 * pages of channels as zapping reaches the end of what is loaded.
 */
public class FormalLiveTvStalkerActivity extends AppCompatActivity {

    /**
     * Cleared by the custom-category, favourites and History branches of loadRunnable when they
     * start the first channel (the History branch clears it even when nothing plays), so later
     * loads of those lists only refill the list and leave the playing stream alone.
     */
    public boolean firstLoad = true;
    /**
     * Runs channelQueueRunnable; both posts in loadRunnable first call
     * removeCallbacksAndMessages(null), so at most one queued EPG run is waiting at a time.
     */
    public Handler queueHandler = new Handler();

    /**
     * Posted on queueHandler zapDelayMs after loadRunnable starts the first channel of a list; it
     * does not repost itself.
     */
    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // The queue only ever holds ChannelDatum items copied from channels, so the cast
            // holds. Each run takes one entry, and an empty queue does nothing.
            // poll returns null on an empty queue, so a run with nothing queued does nothing. Each
            // run loads the EPG of one channel only.
            ChannelDatum channelDatum = (ChannelDatum) history.poll();
            if (channelDatum != null) {
                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);
            }

        }
    };

    /**
     * Delay in milliseconds before channelQueueRunnable runs. With 100, the EPG of the second
     * channel in the list is requested about a tenth of a second after the first channel starts,
     * because loadRunnable has already polled the first one from the queue.
     */
    public int zapDelayMs = 100;
    /**
     * Main-thread handler for progressUpdater and hideControls; scheduleAutoHide removes any
     * pending hideControls before posting it, so only the latest request decides when the controls
     * hide.
     */
    public Handler uiHandler = new Handler();
    /**
     * Read by the censored-genre branch of loadRunnable: while it is true, opening such a genre
     * shows the PIN dialog instead of queueing its download. The other branches of loadRunnable
     * set it back to true.
     */
    public boolean pinRequired = true;
    public Handler retryHandler = new Handler();
    /**
     * Posted on catchupHandler 3000 ms after a zap or an unlock; each post is preceded by
     * removeCallbacks, so quick successive zaps keep pushing it back and it runs 3 s after the
     * last one.
     */
    public FormalLiveTvPlaybackRunnable focusHelper = new FormalLiveTvPlaybackRunnable(this);
    public ArrayList<String> channelNames = new ArrayList<>();
    /**
     * Titles of the categories in the category list, indexed by categoryIndex. loadRunnable
     * dispatches on the title: a custom category name, FAVORITE or History (both
     * case-insensitive), or else a portal genre looked up by name.
     */
    public ArrayList<String> categoryIds = new ArrayList<>();
    public static final int DEFAULT_INDEX=0;
    /**
     * Bound in onCreate to the short EPG list (short_epg), made non-focusable and fed by
     * playerController from programs, so remote focus does not land on it.
     */
    public ListView categoryListView;
    public DefaultTrackSelector playerComponent;
    public ImageView channelLogoView;
    /**
     * Shows the title of the loaded category. Besides display, checkChannelLock and toggleFavorite
     * read its text and skip channels when it contains "adult", and restoreChannelList writes
     * selectedGenre's title back into it.
     */
    public TextView categoryTitleView;
    public AspectRatioAdapter playerHelper;
    public ImageView loadingIconView;
    public TextView currentProgramView;
    public ImageView backgroundImage;
    public TextView nextProgramView;
    public ImageView arrowImage;
    public TextView currentMinuteView;
    public ImageView leftStatusIcon;
    public TextView timeView;
    public RelativeLayout bottomBar2;
    public ImageView thumbnailView;
    /**
     * Created by initPlayer in onCreate and again in onResume after onPause has released it;
     * playChannel attaches it to playerView when it prepares a direct stream.
     */
    public SimpleExoPlayer player;
    public RelativeLayout bottomBar3;
    public LinearLayout bottomPanelLayout;
    public RelativeLayout bottomBar4;
    public RelativeLayout channelInfoLayout;
    public RelativeLayout controlsLayout;
    public TextView channelNameView;
    /**
     * Recent-channel store: reportCurrentStream saves a genre id, title and stream text into it,
     * the History branch of loadRunnable reads the last channel name from it, and
     * showChannelUnlockDialog clears it.
     */
    public RecentChannelStore historyRecorder;
    public TextView nextTimeView;
    public EditText searchField;
    /**
     * Uptime of the last key event as seen by longPressRunnable; the EPG of the visible rows is
     * requested only once more than 500 ms have passed since this value.
     */
    public long lastEventTime;
    public RelativeLayout bottomBarLayout;
    public EditText numberInput;
    /**
     * Carries focusHelper, always posted with a remove-then-post pattern that restarts its 3 s
     * delay.
     */
    public android.os.Handler catchupHandler = new android.os.Handler();
    public EditText pinInput;
    /**
     * Posted on timeoutHandler in onCreate to run after PortalUtils.readTimeoutMs; cancelLoading
     * and onDestroy remove it, so it runs only when loading is still unfinished when the timeout
     * expires.
     */
    public ErrorReporter errorReporter;
    public EditText confirmPinInput;
    public RelativeLayout overlayLayout;
    public boolean hasChannels;
    /**
     * Bound to the genre line (genres_txt) of the full-screen info bar: the zap paths copy the
     * category title into it, updateChannelInfo writes currentCategory's title, and
     * showChannelUnlockDialog writes the channel name.
     */
    public TextView errorTextView;
    /**
     * Bound to the video-quality badge (video_quality): STATE_READY shows it with an icon chosen
     * from the video height, and each zap hides it until the next stream is ready.
     */
    public ImageView lockIcon;
    public TextView epgTitleView;
    /**
     * Spinner inside the stream status overlay (loading_text); the retry, error and ended paths
     * hide it and show text instead.
     */
    public ProgressBar loadingBar;
    public String selectedKey;
    /**
     * Dialog shown by networkReceiver when connectivity is lost and dismissed when it returns; a
     * new one is built only when none is showing, so repeated broadcasts do not stack dialogs.
     */
    public Dialog networkDialog;
    /**
     * Registered in onCreate with an AppExitCallback as its listener and unregistered in
     * onDestroy.
     */
    private HomeKeyMonitor monitor;
    public ImageView iconView;
    /**
     * Bound to audio_track_btn and wired to AudioTrackDialogClickListener3;
     * updateControlsVisibility shows it for seekable content or when more than one video track
     * exists, and hideControls hides it while the player is playing.
     */
    public AppCompatButton channelsButton;
    /**
     * Genre the list currently stands for: loadRunnable sets it for a portal genre, and
     * restoreChannelList and the forward zap set it back to selectedGenre; updateChannelInfo and
     * reportCurrentStream read its title and id.
     */
    public GenresJ currentCategory;
    public ImageView iconView2;
    public CustomCategoriesDbHelper categoryRepository;
    public ImageView channelLogoView2;
    public CustomCategoryLiveChannelsDbHelper channelRepository;
    /**
     * Genre of the channel picked in showUnlockDialog, taken from the genre adapter at that
     * moment; restoreChannelList and the zap keys switch the list back to it.
     */
    public GenresJ selectedGenre;
    public LockedChannelsStore lockedChannelsStore;
    public ChannelDatabase channelDatabase;
    /**
     * Watch history per portal version: checkChannelLock adds the channel being started, and the
     * History branch of loadRunnable reads the list back.
     */
    public LiveHistoryDb historyStore;
    public long lastKeyTime;
    public TextView epgTitleView2;
    /**
     * The dialog of showChannelUnlockDialog; one still showing is dismissed before a new one
     * replaces it, so only one is open at a time.
     */
    public Dialog infoDialog;
    public TextView descriptionView2;
    public LinearLayout bottomBar;
    /**
     * Latest channel-page call made by loadGenreChannels; loadRunnable and queueDownload cancel it
     * before a new genre load, so a page of the previous genre still in flight is cancelled.
     */
    public Call<Channel> channelLoader;
    public TextView currentTimeView;
    /**
     * True while playback is full screen with the lists hidden: toggleControls and HandshakeTask
     * set it, restoreChannelList clears it. The zap keys, the centre and right keys and the
     * timeshift prompt on Back act only while it is true, and toggleControls returns at once while
     * it is set.
     */
    public boolean isFavorite = false;
    public TextView timeView2;
    /**
     * Set by loadRunnable when it loads. Before the first load, a run inside the 500 ms window
     * reposts itself every 100 ms; once the flag is set, such early runs are dropped.
     */
    public boolean categoryLoaded;
    public TextView nextTimeView2;
    /**
     * Set by longPressRunnable when it fires. While it is false, a run that comes too early polls
     * again every 100 ms; once it is set, early runs are dropped.
     */
    public boolean ignoreKeys;
    public TextView currentProgramView2;
    public ImageView arrowImage1;
    public boolean hasPendingLoad;
    public ImageView arrowImage2;
    /**
     * Bound to the live part of the bottom panel (live_stream_bottom_part):
     * updateControlsVisibility shows it when the stream has no duration and hides it for seekable
     * content, and hideControls hides it while playing.
     */
    public RelativeLayout bufferingLayout;
    public ImageView favImage;
    /**
     * Bound to the stream status overlay (video_view_rl): retryRunnable, onPlayerError and
     * STATE_ENDED show it with the retrying or offline text, STATE_READY hides it, and
     * cancelLoading hides it when loading ends.
     */
    public RelativeLayout loadingLayout;
    /**
     * Bound to the now/next block (live_stream_info_part); the instance loadChannelEpg shows it
     * only when the short EPG holds at least one programme.
     */
    public RelativeLayout epgLayout;
    public CategoryListAdapter categoryAdapter;
    public ProgressBar epgLoadingBar;
    /**
     * Paged adapter for portal genres; its genres field gives the total item count that the zap
     * keys and getItem compare against to decide whether another page exists.
     */
    public GenresListAdapter channelAdapter;
    public SeekBar seekBar;
    /**
     * Plain adapter over channels, used for custom categories, favourites and History;
     * loadRunnable swaps it into channelList2 in place of the genre adapter.
     */
    public ChannelAdapter channelAdapter2;
    public AppCompatButton nextButton;
    /**
     * Programme chosen for timeshift, parsed from the catchup broadcast before its link is
     * requested.
     */
    public EpgTableDatum currentEpg;
    /**
     * Bound to subtitle_track_btn and wired to ChannelListDialogClickListener;
     * updateControlsVisibility shows it for seekable content or when more than one audio track
     * exists, and hideControls hides it while playing.
     */
    public AppCompatButton archiveButton;
    public AppCompatButton errorButton;
    public ImageView applyIcon;
    public TextView nextProgramView2;
    public TextView currentMinuteView2;
    public RelativeLayout welcomeLayout;
    public TrackAdapter trackAdapter;
    /**
     * Top container of the player controls (player_controls_layout); updateControlsVisibility does
     * nothing while it is visible, so the controls are laid out once per showing until
     * hideControls sets it to GONE.
     */
    public RelativeLayout bottomLayout;
    public TrackAdapter2 extraTrackAdapter;
    public DisplayMetrics displayMetrics;
    public PlayerView playerView;
    public int screenWidth;
    public ChannelDatabase favoritesDb;
    /**
     * Channel the lists and the recording act on: checkChannelLock, reportCurrentStream, the
     * record key and the record form read it, so callers set it before calling playChannel.
     */
    public ChannelDatum currentChannel;
    public ListView channelList2;
    /**
     * Set together with currentChannel when loadRunnable auto-plays the first channel of a custom
     * or favourites list.
     */
    public ChannelDatum lastPlayedChannel;
    public ListView channelList;
    public ShortEpgAdapter shortEpgAdapter;
    /**
     * Starting index into categoryIds for the first load.
     * <p>
     * Paging is skipped while this is 0 or 1. Any other value lets zapping request the next page
     * of the category.
     */
    public int categoryIndex = 3;
    public boolean isFiltering = false;
    /**
     * Rows of the plain channel list and the index space of pendingIndex and
     * showChannelUnlockDialog; loadRunnable clears and refills it for each custom, favourites or
     * History load, and restoreChannelList refills it from filteredChannels.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    /**
     * Copy of channels taken by showUnlockDialog when a new channel is started from the list; the
     * zap keys move through this copy and restoreChannelList rebuilds the list from it, so zapping
     * stays inside the category that was playing.
     */
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public int selectedPosition = 0;

    /**
     * This is the replay budget used by retryRunnable. It is counted down and only read here.
     * <p>
     * The retry budget starts from PortalUtils.maxRetries.
     */
    public int channelRetries = PortalUtils.maxRetries;
    /**
     * Stop flag for the self-reposting runnables: progressUpdater and clockUpdater repost only
     * while it is false. onDestroy sets it, and toggleControls clears it again before it starts
     * progress updates.
     */
    public boolean hasPendingChannels = false;
    public boolean isRunning = false;
    /**
     * Queue of channels whose short EPG is still to be requested: loadRunnable fills it with a
     * whole list and longPressRunnable with the rows on screen, while loadRunnable and
     * channelQueueRunnable take entries from the head with poll.
     */
    public LinkedList<ChannelDatum> history = new LinkedList<>();
    /**
     * Formats times on a 12-hour clock with an AM/PM marker, for example 21:05 becomes "09:05 PM".
     * <p>
     * This is a 12-hour format with an AM/PM marker, and it is passed to the EPG callback.
     * <p>
     * 12-hour clock with an AM/PM marker, for example "07:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

    /**
     * Loads the category named at categoryIndex from one of four sources: a custom category from
     * the local DB, the favourites store, a portal genre downloaded in pages (after a PIN for
     * censored genres), or the watch history. The custom and History branches then request the
     * short EPG of the head of history; favourites and portal genres return without it. Example
     * before the first load: a key at 0 ms and runs at 450 ms and 550 ms give one repost and then
     * one load.
     */
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // Only load the selected category once the user has stopped switching for 500 ms
            if (SystemClock.uptimeMillis() - lastKeyTime > 500L) {
                // From here on, a run that arrives within the quiet window is dropped by the final
                // else instead of being retried.
                categoryLoaded = true;
                loadingIconView.setVisibility(View.GONE);
                categoryTitleView.setText(categoryIds.get(categoryIndex));
                ChannelDatum datum;
                if (isIgnoredGenre(categoryIds.get(categoryIndex))) {
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    channels.clear();
                    history.clear();
                    // isIgnoredGenre has just confirmed the name, so the first row with that name
                    // is taken and its numeric id selects the stored channels.
                    CustomCategories categories = (CustomCategories) categoryRepository.getCategoriesByName(
                            categoryIds.get(categoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                    channels.addAll(channelRepository.getChannelDatums(PortalUtils.cachedVersion,
                            String.valueOf(categories.getId()), PortalUtils.portalType));
                    history.addAll(channels);
                    // channelList2 may still hold the genre adapter; clearing the adapter before
                    // setting channelAdapter2 makes the list rebuild its rows from channels.
                    if (channelAdapter2 == null) {
                        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                        if (channelList2.getAdapter() instanceof GenresListAdapter) {
                            channelList2.invalidate();
                            channelList2.setAdapter(null);
                            channelList2.setAdapter(channelAdapter2);
                        } else {
                            channelList2.setAdapter(channelAdapter2);
                            channelAdapter2.notifyDataSetChanged();
                        }
                    } else {
                        channelList2.invalidate();
                        channelList2.setAdapter(null);
                        channelList2.setAdapter(channelAdapter2);
                        channelAdapter2.notifyDataSetChanged();
                    }
                    // The first channel starts only on the first load of the activity and only
                    // when the list is not empty.
                    if (channels.size() > 0 && firstLoad) {
                        currentChannel = channels.get(0);
                        lastPlayedChannel = channels.get(0);
                        playChannel(channels.get(0));
                        // Pending queue runs are dropped first, so a single channelQueueRunnable
                        // is scheduled.
                        queueHandler.removeCallbacksAndMessages(null);
                        queueHandler.postDelayed(channelQueueRunnable, zapDelayMs);
                        firstLoad = false;
                    }
                    // Polling here removes channel 0 from the queue, so the delayed
                    // channelQueueRunnable picks channel 1; an empty list ends the run without any
                    // EPG request.
                    datum = (ChannelDatum) history.poll();
                    if (datum == null) {
                        return;
                    }
                } else {
                    // Compared case-insensitively, so any capitalisation of FAVORITE selects this
                    // branch. Favourites of the cached portal version replace the list, and the
                    // branch returns without requesting EPG.
                    if (categoryIds.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        if (!pinRequired) {
                            pinRequired = true;
                        }
                        channels.clear();
                        channels.addAll(favoriteStore.getFavorites(PortalUtils.cachedVersion));
                        history.clear();
                        history.addAll(channels);
                        if (channelAdapter2 == null) {
                            Log.e("in_else", "in if condition");
                            channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                            if (channelList2.getAdapter() instanceof GenresListAdapter) {
                                channelList2.invalidate();
                                channelList2.setAdapter(null);
                            }
                            channelList2.setAdapter(channelAdapter2);
                        } else {
                            Log.e("in_else", "in else condition");
                            channelList2.invalidate();
                            channelList2.setAdapter(null);
                            channelList2.setAdapter(channelAdapter2);
                            channelAdapter2.notifyDataSetChanged();
                        }
                        if (channels.size() > 0 && firstLoad) {
                            currentChannel = channels.get(0);
                            lastPlayedChannel = channels.get(0);
                            playChannel(channels.get(0));
                            queueHandler.removeCallbacksAndMessages(null);
                            queueHandler.postDelayed(channelQueueRunnable, zapDelayMs);
                            firstLoad = false;
                        }
                        return;
                    }
                    // Any title other than History is taken as a portal genre and looked up by
                    // name; a title that is not found leaves the list as it was.
                    if (!categoryIds.get(categoryIndex).equalsIgnoreCase("History")) {
                        // Cancelling the previous page call and clearing pending loads keeps pages
                        // of the previous genre from landing in the new one.
                        if (channelLoader != null) {
                            channelLoader.cancel();
                        }
                        PortalUtils.clearPendingLoads();
                        GenresJ namedCategory = StalkerChannelManager.getNamedCategory(categoryIds.get(categoryIndex));
                        if (namedCategory != null) {
                            // Channels cached on the genre object are dropped so its list is
                            // rebuilt from page 1.
                            namedCategory.getChannels().clear();
                            currentCategory = namedCategory;
                            // A censored genre empties the list before the PIN prompt, so none of
                            // its channels are visible until the PIN is entered; setTotalItems(0)
                            // makes GenresListAdapter.getCount return 0.
                            if (namedCategory.censored == 1) {
                                channels.clear();
                                history.clear();
                                if (channelAdapter != null) {
                                    if (channelAdapter.genres != null) {
                                        channelAdapter.genres.getChannels().clear();
                                        channelAdapter.genres.setTotalItems(0);
                                        channelAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (pinRequired) {
                                    try {
                                        Dialog pinDialog = new Dialog(FormalLiveTvStalkerActivity.this);
                                        View dialogView = getLayoutInflater().inflate(
                                                R.layout.adult_dialog_layout_to_unlock, null);
                                        TextView title = dialogView.findViewById(R.id.title);
                                        title.setText(getString(R.string.adult_dialog_message));
                                        SquarePinField pinField = dialogView.findViewById(R.id.squareField);

                                        pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        pinDialog.setContentView(dialogView);
                                        pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        pinField.setShowSoftInputOnFocus(false);

                                        // The system keyboard is suppressed; digits come from
                                        // NumericKeyboardDialog, opened by clicking the PIN field,
                                        // and SquarePinKeyHandler types them into the field.
                                        NumericKeyboardDialog numericKeyboardDialog =
                                                new NumericKeyboardDialog(FormalLiveTvStalkerActivity.this);
                                        numericKeyboardDialog.listener = new SquarePinKeyHandler(pinField);
                                        pinField.setOnClickListener(new DialogShowClickListener17(numericKeyboardDialog));

                                        try {
                                            pinDialog.getWindow()
                                                    .setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }

                                        // Checking the PIN and what happens after it is left to
                                        // PinConfirmListener3, which receives the PIN field, the
                                        // keyboard, the genre and the dialog.
                                        pinField.setOnTextCompleteListener(
                                                new PinConfirmListener3(FormalLiveTvStalkerActivity.this,
                                                        pinField,
                                                        numericKeyboardDialog,
                                                        namedCategory,
                                                        pinDialog));

                                        pinDialog.show();
                                        // The download is not queued here; when pinRequired is
                                        // false the genre is queued directly below instead.
                                        return;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                        return;
                                    }
                                }
                                queueDownload(FormalLiveTvStalkerActivity.this, namedCategory);
                                return;
                            }
                            if (!pinRequired) {
                                pinRequired = true;
                            }
                            // A non-censored genre is queued for download at once.
                            queueDownload(FormalLiveTvStalkerActivity.this, namedCategory);
                        }
                        return;
                    }
                    if (!pinRequired) {
                        pinRequired = true;
                    }
                    // History channels of the cached portal version replace whatever the list
                    // held.
                    channels.clear();
                    channels.addAll(historyStore.loadChannelDatums(PortalUtils.cachedVersion));
                    if (firstLoad) {
                        firstLoad = false;
                        // On the first load the channel whose name matches the stored last
                        // channel, compared case-insensitively, is moved to the top, played and
                        // selected; the match is by name, not by id.
                        String lastChannelName = historyRecorder.getLastChannelName();
                        if (lastChannelName != null) {
                            for (int i = 0; i < channels.size(); i++) {
                                if (channels.get(i).getName().equalsIgnoreCase(lastChannelName)) {
                                    currentChannel = channels.get(i);
                                    // Move the last watched channel to the top of the list
                                    if (channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    }
                                    playChannel(currentChannel);
                                    // After the swap indexOf returns 0, so the selection lands on
                                    // the first row.
                                    channelList2.setSelection(channels.indexOf(currentChannel));
                                    runOnUiThread(() -> updateChannelInfo());
                                }
                            }
                        } else if (!channels.isEmpty()) {
                            // With no stored last channel, the first history entry is played, when
                            // there is at least one entry.
                            currentChannel = channels.get(0);
                            playChannel(channels.get(0));
                            // Selection, focus and the info bar are applied 100 ms later, after
                            // the adapter below has been attached to channelList2.
                            new Handler().postDelayed(() -> {
                                try {
                                    channelList2.setSelection(channels.indexOf(currentChannel));
                                    channelList2.requestFocus();
                                    loadingLayout.setVisibility(View.GONE);
                                    showGroupsMenuIcon();
                                    runOnUiThread(() -> updateChannelInfo());
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }, 100L);
                        }
                    }
                    // The queue is refilled after any swap, so EPG requests follow the order shown
                    // in the list.
                    history.clear();
                    history.addAll(channels);
                    if (channelAdapter2 == null) {
                        Log.e("in_else", "in if condition");
                        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
                        if (channelList2.getAdapter() instanceof GenresListAdapter) {
                            channelList2.invalidate();
                            channelList2.setAdapter(null);
                        }
                        channelList2.setAdapter(channelAdapter2);
                    } else {
                        Log.e("in_else", "in else condition");
                        channelList2.invalidate();
                        channelList2.setAdapter(null);
                        channelList2.setAdapter(channelAdapter2);
                        channelAdapter2.notifyDataSetChanged();
                    }
                    datum = (ChannelDatum) history.poll();
                    if (datum == null) {
                        return;
                    }
                }
                loadChannelEpg(FormalLiveTvStalkerActivity.this, datum);
            } else if (!categoryLoaded) {
                new Handler().postDelayed(FormalLiveTvStalkerActivity.this.loadRunnable, 100L);
            }
        }
    };

    public ArrayList<EpgTableDatum> epgEntries=new ArrayList<>();
    public EditText endMinuteInput;
    /**
     * Index into channels read by showUnlockDialog once the PIN is correct, both to unlock a
     * channel and to play it.
     */
    public int pendingIndex = 0;
    public TextView channelNameText;
    public boolean isFullScreen;
    public ImageView logo;

    public TextView clockView;
    /**
     * Main-thread handler for retryRunnable: buffering and ended states post it after 30 s, a
     * player error after 3 s, and STATE_READY and onDestroy remove it.
     */
    public Handler handler = new Handler();
    public TextView errorText;
    /**
     * Channel whose stream is playing: retryRunnable replays it, the zap keys step from its
     * position in filteredChannels, onResume restarts it, and onPlayerError returns to it after a
     * failed catchup.
     */
    public ChannelDatum playingChannel;
    /**
     * Budgeted replay: while channelRetries is above 0 it spends one retry, restarts
     * playingChannel and shows the retrying text; at 0 it shows the offline text and stops the
     * player. Example with a budget of 3: the first three runs replay, the fourth gives up.
     * showUnlockDialog resets the budget when it starts a channel.
     */
    public Runnable retryRunnable = new Runnable() {
        public void run() {
            Log.e("channel_retries",String.valueOf(channelRetries));
            if (channelRetries > 0) {
                channelRetries--;
                if (playingChannel != null) {
                    playChannel(playingChannel);
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.INVISIBLE);
                    loadingBar.setVisibility(View.INVISIBLE);
                    retryingText.setVisibility(View.VISIBLE);
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        retryingText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        player.stop();
                        // Removing every callback on handler also drops retries that buffering or
                        // ended states have already queued, so the offline state stays on screen.
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    };

    public ImageView hintImage;
    public TextView retryText;
    /**
     * This is a 24-hour date and time format.
     * <p>
     * Shared formatter for EPG start times, parsed in the device default zone. SimpleDateFormat
     * keeps internal state, so use it from one thread only.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Backing list of the short EPG adapter playerController created in onCreate.
     */
    public Vector<ChannelEPG.Program> programs = new Vector<>();


    public boolean keyRepeatEnabled = true;

    public String keyUpPress = "keyUpPress";
    public String keyDownPress = "keyDownPress";

    /**
     * Compared with keyDownPress by longPressRunnable; any other value takes the second branch,
     * which only checks the lower bound of the selection.
     */
    public String keyPressState = "";

    /**
     * Waits until the remote has been idle for more than 500 ms, then replaces the EPG queue with
     * the rows on screen and requests the EPG of the selected row. Before that it polls every 100
     * ms, and after its first firing it stops polling.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long currentTime = SystemClock.uptimeMillis();
                long timeSinceLastKeyEvent = currentTime - lastEventTime;
                if (timeSinceLastKeyEvent > 500) {
                    // From here on, an early run of this runnable is dropped instead of polling
                    // again.
                    ignoreKeys = true;
                    hintImage.setVisibility(View.GONE);
                    try {

                        if (keyPressState.equals(keyDownPress)) {
                            if (channelList2 == null) {
                                return;
                            }
                            // Shadows the selectedPosition field; ListView returns -1 when no row
                            // is selected.
                            int selectedPosition = channelList2.getSelectedItemPosition();
                            // On releases below API 26 the wait ends without any EPG request.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // The down branch checks the upper bound of the selection and the
                                // up branch below checks the lower one.
                                if (channels == null || channels.isEmpty() || selectedPosition >= channels.size()) {
                                    return; // safe check
                                }
                                // No request is made while the active network is missing or not
                                // connected.
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }
                                // The queue is replaced by the rows on screen, from the first
                                // visible position up to but not including the last visible one;
                                // rows 4 to 11 on screen queue rows 4 to 10.
                                history.clear();
                                for (int i = channelList2.getFirstVisiblePosition() ; i< channelList2.getLastVisiblePosition(); i++){

                                    history.add(channels.get(i));
                                }
                                // The selected row's EPG is requested at once through the static
                                // loadChannelEpg.
                                ChannelDatum channelDatum = channels.get(selectedPosition);
                                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);

                            }
                        } else {
                            if (channelList2 == null) {
                                return;
                            }
                            int selectedPosition = channelList2.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (channels == null || channels.isEmpty() || selectedPosition < 0) {
                                    return; // safe check
                                }

                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }
                                history.clear();
                                for (int i = channelList2.getFirstVisiblePosition() ; i< channelList2.getLastVisiblePosition(); i++){

                                    history.add(channels.get(i));
                                }
                                ChannelDatum channelDatum = channels.get(selectedPosition);
                                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // A fresh Handler reposts the poll every 100 ms until the remote has been idle
                    // long enough.
                    if (!ignoreKeys) {
                        Handler handler2 = new Handler();
                        handler2.postDelayed(longPressRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Reacts to the wi-fi and connectivity broadcasts registered in onCreate: a connected network
     * dismisses the offline dialog, and no connected network shows one with a wi-fi settings
     * button and an OK button unless one is already showing.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isNetworkAvailable(FormalLiveTvStalkerActivity.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

            if (!isNetworkAvailable(FormalLiveTvStalkerActivity.this)) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(FormalLiveTvStalkerActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(view);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppCompatButton networkButton = view.findViewById(R.id.dialog_network);
                        AppCompatButton okButton = view.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener23(FormalLiveTvStalkerActivity.this));
                        okButton.setOnClickListener(new NetworkDialogOkListener(FormalLiveTvStalkerActivity.this));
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
     * Track lists for the current stream: playChannel clears all three, the first rendered frame
     * refills them, and updateControlsVisibility shows the track buttons when a list holds more
     * than one entry.
     */
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    /**
     * The five ExoPlayer resize modes, filled in onCreate in the order fit, fill, zoom, fixed
     * width, fixed height; fillAspectRatios turns them into aspectRatios in the same order.
     */
    public Vector<Integer> aspectRatioIds = new Vector<Integer>();
    public Vector<AspectRatio> aspectRatios = new Vector<AspectRatio>();
    public boolean autoHideEnabled = true;
    public String positionLabel = "";
    public String durationLabel = "";
    /**
     * Refreshes the position and duration labels and the seek bar from the player every 500 ms
     * while hasPendingChannels is false; updateChannelInfo starts it.
     */
    public Runnable progressUpdater = new Runnable() {
        public void run() {

            try {
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();

                    // Live streams report an unset, negative duration; it is shown as 0.
                    if (player.getDuration() < 0) {
                        duration = 0;
                    }

                    positionLabel = PortalUtils.formatDuration(position);
                    durationLabel = PortalUtils.formatDuration(duration);
                    durationText.setText(durationLabel + "");
                    positionText.setText(positionLabel + "");

                    int percentage = 0;
                    try {
                        if (player.getCurrentPosition() == 0){

                        }else {
                            percentage = (int) (player.getCurrentPosition()/1000);
                            percentage = percentage/60;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    percentage = PortalUtils.calculatePercentage(position,duration);
                    seekBar.setProgress(percentage);
                }

                // Update the UI every half second
                if(!hasPendingChannels){
                    uiHandler.postDelayed(this, 500);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Hides the control panels only while the player is playing, so a paused or stalled stream
     * keeps its controls; scheduleAutoHide posts it after PortalUtils.retryDelayMs.
     */
    public Runnable hideControls = new Runnable() {

        public void run() {
            if (player != null) {
                if (player.isPlaying()) {
                    bottomLayout.setVisibility(View.GONE);
                    archiveButton.setVisibility(View.GONE);
                    channelsButton.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.GONE);
                    controlsLayout.setVisibility(View.GONE);
                    bufferingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    public TextView durationText;
    public TextView positionText;

    // Requests the short EPG of a channel from the portal.
    public static void loadChannelEpg(FormalLiveTvStalkerActivity activity, ChannelDatum channelDatum){
        // The activity's 12-hour formatter goes to EpgLoadCallback2 together with the channel.
        SimpleDateFormat format = activity.timeFormat;
        try {
            // The cookie carries the URL-encoded device MAC, a serial number derived from that
            // MAC, stb_lang=en and the URL-encoded default time zone id, e.g.
            // timezone=Europe%2FBerlin, with PHPSESSID set to the text null.
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, stalkerCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new EpgLoadCallback2(activity,channelDatum,format));
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    public boolean pinVerified = false;
    public boolean restorePending = false;
    public boolean historyPending = true;

    /**
     * Guards paging: set before a page request from the zap keys or GenresListAdapter.getItem, so
     * a second page is not requested while one is pending; loadGenreChannels clears it when the
     * request cannot be built.
     */
    public boolean isLoadingMore = false;
    /**
     * Page numbers already asked for in the current genre; a page is recorded before it is
     * requested, so each page is asked for once until a zap back to another genre clears the list.
     */
    public ArrayList<Integer> loadedPages =new ArrayList<>();

    public boolean isRefreshing = false;

    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * Filled from recentStore.getLockedChannels() and matched against channels in
     * checkChannelLock.
     * <p>
     * Passed to every lock check below along with the lock prefix.
     */
    public Vector<String> categoryNames = new Vector<>();

    /**
     * Requests the portal genre list and hands the reply to GenresCallback2; if building the
     * request throws, loading is cancelled and the exception logged under category_error.
     */
    public static void loadCategories(FormalLiveTvStalkerActivity activity) {
        try {
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, stalkerCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new GenresCallback2(activity));

        }catch (Exception e){
            activity.cancelLoading();
            e.printStackTrace();
            ErrorLogger.logException(e,new StringBuilder().append("exception: "),"category_error");
        }
    }

    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                // Hour and minute are zero-padded to two digits by their length, e.g. 9:05 gives
                // "09" and "05"; the views are the clock of the recording form.
                Calendar mCalendar = Calendar.getInstance();
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = mCalendar.get(Calendar.MINUTE);

                int length = String.valueOf(hour).length();
                int length2 = String.valueOf(minute).length();

                if (length == 1){
                    clockView.setText("0"+hour);
                }else {
                    clockView.setText(hour+"");
                }

                if (length2 == 1){
                    currentMinuteView.setText("0"+minute);
                }else {
                    currentMinuteView.setText(minute+"");
                }

                // update the clock every 20 seconds
                if(!hasPendingChannels){
                    android.os.Handler h = new android.os.Handler();
                    h.postDelayed(this, 20000);
                }

            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    public boolean keyHandled = false;
    /**
     * Raw list of PageRequest objects; queueDownload adds a request only when no equal one is
     * present and then loads the first entry.
     */
    public ArrayList downloadQueue = new ArrayList();
    public TextView titleText;
    public ArrayList<String> categoryLabels = new ArrayList<>();
    /**
     * True while a timeshift programme is playing: the zap keys do nothing, the centre and left
     * keys show controls instead of the lists or the week EPG, and a player error falls back to
     * live playback of playingChannel.
     */
    public boolean isCatchupProgram = false;

    // Receives the programme picked for timeshift and requests its playback link.
    public BroadcastReceiver timeshiftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the chosen programme as JSON under selectedTimeShift; it is
            // stored in currentEpg before the link request.
            currentEpg = (EpgTableDatum) new Gson().fromJson(intent.getStringExtra("selectedTimeShift"), EpgTableDatum.class);
            EpgTableDatum selectedEpg = currentEpg;
            try {
                PortalUtils.showLoadingDialog(FormalLiveTvStalkerActivity.this);
                // Asks the portal for the recording named by the programme id, e.g. id 5123 gives
                // "auto /media/5123.mpg".
                String command = "auto /media/" + selectedEpg.id + ".mpg";
                String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authHeader = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String portalUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal URL without its last segment; GetLinkCallback
                // receives the reply together with the programme.
                PortalUtils.buildGsonRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .getTimeshiftLink(PortalUtils.stalkerBaseUrl + PortalUtils.timeshiftLinkQuery, command, stalkerCookie, authHeader,
                        "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new GetLinkCallback(FormalLiveTvStalkerActivity.this, selectedEpg));
            } catch (Exception e) {
                // If the request cannot be built, the loading dialog closes and catchup mode is
                // cleared, so the keys keep their live behaviour.
                PortalUtils.dismissLoadingDialog();
                isCatchupProgram = false;
                e.printStackTrace();
            }
        }
    };



    /**
     * Set by the bookmark-key path so restoreChannelList skips returning to selectedGenre;
     * toggleControls and onDestroy clear it.
     */
    public boolean forceOverlay = false;
    /**
     * Track selector given to the player by initPlayer; applyTrackChoice writes selection
     * overrides to it and onRenderedFirstFrame reads its mapped track info.
     */
    public DefaultTrackSelector subtitleHelper;
    /**
     * Genre total saved by showUnlockDialog from the adapter's count; restoreChannelList and the
     * zap keys restore it as the total items of selectedGenre.
     */
    public int currentIndex = 0;
    public TextView channelNameView2;
    public ImageView coverView;
    public AppCompatButton actionButton;

    /**
     * Queues a page request for the genre unless an equal one is already queued (same genre id,
     * attempts and stepCount; a new request has 0 and 1), then cancels the running page call and
     * loads page stepCount of the first queued entry.
     */
    public static void queueDownload(FormalLiveTvStalkerActivity activity, GenresJ genre) {
        PageRequest request = activity.new PageRequest(genre);
        Iterator iterator = activity.downloadQueue.iterator();
        boolean found = false;

        while (iterator.hasNext()) {
            if (((PageRequest) iterator.next()).equals(request)) {
                found = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }

        if (!found) {
            activity.downloadQueue.add(request);
        }

        if (!activity.downloadQueue.isEmpty()) {
            PageRequest first = (PageRequest) activity.downloadQueue.get(0);
            if (activity.channelLoader != null) {
                activity.channelLoader.cancel();
            }

            activity.loadGenreChannels(first.stepCount, first.genre);
        }
    }

    /**
     * Applies a track picked from one of the ExoTrackClass lists, whose entries carry the group,
     * the track groups and the renderer index; the disable entry at the top of textTracks carries
     * -1. Only track 0 of the chosen group is selected.
     */
    public static void applyTrackChoice(FormalLiveTvStalkerActivity activity, int groupIndex, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector.ParametersBuilder builder;
        DefaultTrackSelector.SelectionOverride override;
        // A groupIndex of -1 takes the clearSelectionOverrides(rendererIndex) path with no override.
        // Any other value builds an override from groupIndex and track 0.
        if (groupIndex == -1) {
            builder = activity.subtitleHelper.buildUponParameters();
            builder.clearSelectionOverrides(rendererIndex);
        } else {
            override = new DefaultTrackSelector.SelectionOverride(groupIndex, 0);
            builder = activity.subtitleHelper.buildUponParameters();
            builder.setSelectionOverride(rendererIndex, trackGroups, override);
        }
        // The built parameters only take effect when passed to setParameters.
        activity.subtitleHelper.setParameters(builder);
    }

    /**
     * Key codes are tested one after another, and most branches act only on
     * ACTION_DOWN (0). Branches that start another screen also finish this one.
     */
    public final void onKeyAction(Context context, int keyCode, KeyEvent event) {
        // Key 10082 and the settings key both open the settings screen and finish this one.
        if (keyCode == 10082) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.startActivity(new Intent(context, SettingXIIActivity.class));
                this.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_SETTINGS) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.startActivity(new Intent(context, SettingXIIActivity.class));
                this.finish();
            }
        }

        // Key 10088 opens settings with the edit-groups label passed in the portal extra.
        if (keyCode == 10088) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent settingsIntent = new Intent(context, SettingXIIActivity.class);
                settingsIntent.putExtra("portal", this.getResources().getString(R.string.edit_groups_menu_item));
                this.startActivity(settingsIntent);
                this.finish();
            }
        }

        // Acts on a long press of the record key only; when PortalUtils.isEnabled is set, the long
        // press stops RecordingService instead of starting a recording.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (event.isLongPress()) {
                try {
                    keyHandled = true;
                    if (!PortalUtils.isEnabled) {
                        if (this.currentChannel.getChannelEPG() != null && this.currentChannel.getChannelEPG().programs != null && this.currentChannel.getChannelEPG().programs.size() > 0) {
                            // Record until the current program ends
                            Date now = Calendar.getInstance().getTime();
                            Date stop = new Date(this.currentChannel.getChannelEPG().programs.get(0).stop_ts * 1000L);
                            // stop_ts is in epoch seconds, hence the factor 1000; a programme
                            // ending in 25 min 40 s gives secondsLeft 1540 and minutesLeft 25,
                            // both truncated.
                            long secondsLeft = (stop.getTime() - now.getTime()) / 1000L;
                            long minutesLeft = secondsLeft / 60L;
                            Log.e("diff", minutesLeft + ":" + secondsLeft);

                            // The first stamp is the start time, the second the programme's end time,
                            // as in the no-EPG branch.
                            String fileName = this.currentChannel.getName() + "_" + (new SimpleDateFormat("dd_MMMM_yyyy_HH_mm")).format(new Date()) + "_" + (new SimpleDateFormat("HH_mm")).format(stop) + ".mp4";
                            // A second external files directory is used as removable storage,
                            // under onair_recordings; with a single directory the file goes to
                            // Downloads/onair_recordings.
                            File[] externalDirs = ContextCompat.getExternalFilesDirs(this, null);
                            File file;
                            if (externalDirs.length > 1) {
                                File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                // The toast appears only when this call creates the folder, not
                                // when it already exists.
                                if (!dir.exists() && dir.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                                file = new File(dir.getPath() + "/" + fileName);
                            } else {
                                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                            }
                            // Less than one whole minute left, e.g. 50 s, gives minutesLeft 0 and
                            // no recording starts.
                            if (minutesLeft < 1L) {
                                Toast toast = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Intent recordIntent = new Intent(this, RecordingService.class);
                                // Start offsets of 0 ask the service to begin at once; minutes is
                                // the remaining length of the programme.
                                recordIntent.putExtra("minutes", minutesLeft);
                                recordIntent.putExtra("start_minutes", 0);
                                recordIntent.putExtra("start_seconds", 0);
                                recordIntent.putExtra("channelName", this.currentChannel.getName());
                                recordIntent.putExtra("channel_cmd", this.currentChannel.getCmd());
                                // True when useHttpTmpLink is "1" or cmd points at localhost, the
                                // same test playChannel uses to route a channel through
                                // PortalHelper.
                                recordIntent.putExtra("ch_use_tmp_url", this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || this.currentChannel.getCmd().contains("http://localhost"));
                                recordIntent.putExtra("file_path", Uri.fromFile(file).toString());
                                this.startService(recordIntent);
                            }
                        } else {
                            // No EPG: record for one hour
                            Date end = new Date();
                            // Without EPG data the length is fixed at 60 minutes and the file name
                            // ends with the time one hour from now.
                            end.setTime(end.getTime() + 3600000L);
                            String fileName = this.currentChannel.getName() + "_" + (new SimpleDateFormat("dd_MMMM_yyyy_HH_mm")).format(new Date()) + "_" + (new SimpleDateFormat("HH_mm")).format(end) + ".mp4";
                            File[] externalDirs = ContextCompat.getExternalFilesDirs(this, null);
                            File file;
                            if (externalDirs.length > 1) {
                                File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                if (!dir.exists() && dir.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                                file = new File(dir.getPath() + "/" + fileName);
                            } else {
                                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                            }
                            Intent recordIntent = new Intent(this, RecordingService.class);
                            recordIntent.putExtra("minutes", 60L);
                            recordIntent.putExtra("start_minutes", 0);
                            recordIntent.putExtra("start_seconds", 0);
                            recordIntent.putExtra("channelName", this.currentChannel.getName());
                            recordIntent.putExtra("channel_cmd", this.currentChannel.getCmd());
                            recordIntent.putExtra("ch_use_tmp_url", this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || this.currentChannel.getCmd().contains("http://localhost"));
                            recordIntent.putExtra("file_path", Uri.fromFile(file).toString());
                            this.startService(recordIntent);
                        }
                    } else {
                        Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                        this.stopService(new Intent(this, RecordingService.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Outside full screen it calls toggleControls first, which closes an open category list or
        // enters full screen; the week EPG is requested in both cases.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!this.isFavorite) {
                this.toggleControls();
            }

            this.loadEpgWeek();
        }

        String style;
        Intent target;
        // F6 opens the movie screen of the style saved in settings, picking the Stalker or M3u
        // family by PortalUtils.portalType; a style matching none of the three named ones opens
        // the premium screen.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalMoviesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicMoviesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalMoviesStalker.class);
                } else {
                    target = new Intent(context, PremiumMoviesStalker.class);
                }
            } else {
                style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicMoviesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalMoviesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalMoviesM3u.class);
                } else {
                    target = new Intent(context, PremiumMoviesM3u.class);
                }
            }

            context.startActivity(target);
            ((Activity) context).finish();
        }

        // Same pattern for the series screen, using the series style setting.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalSeriesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicSeriesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalSeriesStalker.class);
                } else {
                    target = new Intent(context, PremiumSeriesStalker.class);
                }
            } else {
                style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicSeriesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalSeriesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalSeriesM3u.class);
                } else {
                    target = new Intent(context, PremiumSeriesM3u.class);
                }
            }

            context.startActivity(target);
            ((Activity) context).finish();
        }

        // F8 opens the radio player: the normal radio style opens NormalRadioPlayerActivity, any
        // other value RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            style = SettingsStore.getRadioStyle(context);
            if (style.equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                target = new Intent(context, NormalRadioPlayerActivity.class);
            } else {
                target = new Intent(context, RadioPlayerActivity.class);
            }

            this.startActivity(target);
            this.finish();
        }

        if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !this.channelList.hasFocus())) {
            if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !this.channelList2.hasFocus())) {
                if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !this.isFavorite)) {
                    return;
                }

                this.forceOverlay = true;
                this.restoreChannelList();
            }

            this.bottomBar3.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_up);
            this.bottomBar3.startAnimation(animation);
            this.channelList.requestFocus();
            this.channelList.setSelection(1);
            this.showOpenMenuIcon();
        } else {
            // The bookmark key selects row 1 of the category list.
            this.channelList.setSelection(1);
        }
    }

    /**
     * Starts a channel: the track lists are cleared for the next first frame, the channel may be
     * added to the watch history and the recent-stream record, then it is played through
     * PortalHelper when it needs a temporary link or prepared directly from its cmd.
     */
    public final void playChannel(ChannelDatum datum) {
        try {
            this.videoTracks.clear();
            this.textTracks.clear();
            this.audioTracks.clear();
            // checkChannelLock and reportCurrentStream read currentChannel, not datum, so callers
            // set currentChannel first; an exception thrown by checkChannelLock reaches the catch
            // below and the stream is not started.
            this.checkChannelLock();
            if (datum != null) {
                this.reportCurrentStream(datum.getName());
            }
            // A channel with a null or empty useHttpTmpLink is not played; "1" or a localhost cmd
            // goes through PortalHelper, any other cmd is prepared directly.
            if (datum.useHttpTmpLink != null && !datum.useHttpTmpLink.isEmpty()) {
                if (datum.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, this.thumbnailView, this.coverView, this.player, this.playerView, datum);
                } else if (datum.getCmd().contains("http://localhost")) {
                    PortalHelper.playChannel(this, this.thumbnailView, this.coverView, this.player, this.playerView, datum);
                } else {
                    this.player.stop();
                    // In still-screen zap mode the shutter is transparent and the last frame is
                    // kept, so the old picture stays until the new stream renders.
                    if (SettingsStore.getZapMode(this.getApplicationContext()).equals(this.getString(R.string.still_screen))) {
                        this.playerView.setShutterBackgroundColor(0);
                        this.playerView.setKeepContentOnPlayerReset(true);
                    }
                    // Detaching and reattaching binds the view to the current player, which
                    // onResume may have rebuilt.
                    this.playerView.setPlayer(null);
                    this.playerView.setPlayer(this.player);
                    String url = datum.cmd.replaceAll("ffmpeg", "");
                    this.player.prepare(PortalUtils.createMediaSource2(this, url));
                    this.player.setPlayWhenReady(true);
                    // loadLogo draws QR codes of the stream URL into the cover and thumbnail
                    // views; no channel logo is loaded here.
                    this.loadLogo(datum.cmd.replaceAll("ffmpeg", ""));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Page request for a genre; equal when genre id, attempts and step count match
    public final class PageRequest {
        public GenresJ genre;
        /**
         * attempts starts at 0 and stepCount, the page queueDownload loads, at 1; both take part
         * in equals, so a fresh request matches a queued one for the same genre only while that
         * one still has those values.
         */
        public int attempts;
        public int stepCount;

        public PageRequest(GenresJ genre) {
            this.genre = genre;
            this.attempts = 0;
            this.stepCount = 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof FormalLiveTvStalkerActivity.PageRequest) {
                FormalLiveTvStalkerActivity.PageRequest request = (FormalLiveTvStalkerActivity.PageRequest) other;
                // Two requests without a genre are equal; one with a genre and one without are
                // not.
                if (request.genre == null && this.genre == null) {
                    return true;
                }
                if (request.genre != null && this.genre != null
                        && request.genre.getId().equalsIgnoreCase(this.genre.getId())
                        && request.attempts == this.attempts
                        && request.stepCount == this.stepCount) {
                    return true;
                }
            }
            return false;
        }
    }

    public TextView secondaryText;
    public EditText endHourInput;

    public boolean catchupDayClicked = false;

    /**
     * Opens the schedule-recording panel: it shows the current time, resets the four time fields,
     * routes the on-screen numeric keyboard to the focused field, moves focus on after two digits,
     * maps the D-pad between fields and wires the schedule button, which starts RecordingService
     * with a start delay and a length.
     */
    public final void showRecordForm() {
        this.bottomBarLayout.setVisibility(View.VISIBLE);

        // This instance gives the current time shown when the form opens; start-time checks and
        // delays use the time the button is pressed.
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        String cHourStr = String.valueOf(currentHour);
        String cMinStr = String.valueOf(currentMinute);
        if (cHourStr.length() == 1) {
            this.clockView.setText("0" + currentHour);
        } else {
            this.clockView.setText(currentHour + "");
        }
        if (cMinStr.length() == 1) {
            this.currentMinuteView.setText("0" + currentMinute);
        } else {
            this.currentMinuteView.setText(currentMinute + "");
        }

        // The start hour starts empty and the others at "00"; each field is cleared again when it
        // gains focus.
        this.searchField.setText("");
        this.numberInput.setText("00");
        this.endHourInput.setText("00");
        this.endMinuteInput.setText("00");

        this.searchField.requestFocus();

        // The system keyboard is kept off all four fields; digits come from the
        // NumericKeyboardDialog below.
        this.searchField.setShowSoftInputOnFocus(false);
        this.numberInput.setShowSoftInputOnFocus(false);
        this.endHourInput.setShowSoftInputOnFocus(false);
        this.endMinuteInput.setShowSoftInputOnFocus(false);

        final NumericKeyboardDialog dialog = new NumericKeyboardDialog(this);
        // On-screen keys go to whichever time field has focus; "delete_text" removes the char before the cursor
        dialog.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String str) {
                try {
                    if (FormalLiveTvStalkerActivity.this.searchField.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            // Keys are appended at the end of the text, not at the cursor, and the
                            // cursor is moved to the end after each key.
                            FormalLiveTvStalkerActivity.this.searchField.setText(((Object) FormalLiveTvStalkerActivity.this.searchField.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.searchField.getSelectionStart() > 0) {
                            int selectionStart = FormalLiveTvStalkerActivity.this.searchField.getSelectionStart();
                            // For example "12" with the cursor after the 2 becomes "1"; with the
                            // cursor at position 0 nothing is removed.
                            FormalLiveTvStalkerActivity.this.searchField.setText(FormalLiveTvStalkerActivity.this.searchField.getText().toString().substring(0, selectionStart - 1) + FormalLiveTvStalkerActivity.this.searchField.getText().toString().substring(selectionStart, FormalLiveTvStalkerActivity.this.searchField.getText().toString().length()));
                        }
                        int length = FormalLiveTvStalkerActivity.this.searchField.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.searchField.getText(), length);
                    } else if (FormalLiveTvStalkerActivity.this.numberInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.numberInput.setText(((Object) FormalLiveTvStalkerActivity.this.numberInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.numberInput.getSelectionStart() > 0) {
                            int selectionStart2 = FormalLiveTvStalkerActivity.this.numberInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.numberInput.setText(FormalLiveTvStalkerActivity.this.numberInput.getText().toString().substring(0, selectionStart2 - 1) + FormalLiveTvStalkerActivity.this.numberInput.getText().toString().substring(selectionStart2, FormalLiveTvStalkerActivity.this.numberInput.getText().toString().length()));
                        }
                        int length2 = FormalLiveTvStalkerActivity.this.numberInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.numberInput.getText(), length2);
                    } else if (FormalLiveTvStalkerActivity.this.endHourInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.endHourInput.setText(((Object) FormalLiveTvStalkerActivity.this.endHourInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.endHourInput.getSelectionStart() > 0) {
                            int selectionStart3 = FormalLiveTvStalkerActivity.this.endHourInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.endHourInput.setText(FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().substring(0, selectionStart3 - 1) + FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().substring(selectionStart3, FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().length()));
                        }
                        int length3 = FormalLiveTvStalkerActivity.this.endHourInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.endHourInput.getText(), length3);
                    } else if (FormalLiveTvStalkerActivity.this.endMinuteInput.hasFocus()) {
                        if (!str.equalsIgnoreCase("delete_text")) {
                            FormalLiveTvStalkerActivity.this.endMinuteInput.setText(((Object) FormalLiveTvStalkerActivity.this.endMinuteInput.getText()) + str);
                        } else if (FormalLiveTvStalkerActivity.this.endMinuteInput.getSelectionStart() > 0) {
                            int selectionStart4 = FormalLiveTvStalkerActivity.this.endMinuteInput.getSelectionStart();
                            FormalLiveTvStalkerActivity.this.endMinuteInput.setText(FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().substring(0, selectionStart4 - 1) + FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().substring(selectionStart4, FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().length()));
                        }
                        int length4 = FormalLiveTvStalkerActivity.this.endMinuteInput.length();
                        Selection.setSelection(FormalLiveTvStalkerActivity.this.endMinuteInput.getText(), length4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A click on any field opens the same keyboard dialog.
        this.searchField.setOnClickListener(new ShowDialogOnClickListener5(dialog));
        this.numberInput.setOnClickListener(new ShowDialogOnClickListener6(dialog));
        this.endHourInput.setOnClickListener(new ShowDialogOnClickListener7(dialog));
        this.endMinuteInput.setOnClickListener(new ShowDialogOnClickListener8(dialog));
        // Gaining focus clears a field, so the "00" placeholders vanish once a field is visited
        // and typing starts from empty.
        this.searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.searchField.getText().clear();
                }
            }
        });
        this.numberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.numberInput.getText().clear();
                }
            }
        });
        this.endHourInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.endHourInput.getText().clear();
                }
            }
        });
        this.endMinuteInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.getText().clear();
                }
            }
        });
        // Two characters in a field move focus on: start hour, start minute, end hour, end minute;
        // the last field then closes the keyboard and focuses the schedule button.
        this.searchField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                }
            }
        });
        this.numberInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                }
            }
        });
        this.endHourInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.requestFocus();
                }
            }
        });
        this.endMinuteInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                }
            }
        });
        // Start hour: RIGHT goes to the start minute, LEFT and UP are swallowed, DOWN jumps to the
        // schedule button; other keys get default handling.
        this.searchField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    if (kCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (kCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        // Start minute: LEFT back to the start hour, RIGHT on to the end hour, UP swallowed, DOWN
        // to the schedule button.
        this.numberInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.searchField.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    if (kCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        // End hour: RIGHT to the end minute, LEFT to the start minute, UP swallowed, DOWN to the
        // schedule button.
        this.endHourInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.endMinuteInput.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.numberInput.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    if (kCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        // End minute: LEFT to the end hour, RIGHT and UP swallowed, DOWN to the schedule button.
        this.endMinuteInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.endHourInput.requestFocus();
                    return true;
                } else if (kCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    if (kCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (kCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    FormalLiveTvStalkerActivity.this.actionButton.requestFocus();
                    return true;
                }
            }
        });
        // Only UP leaves the schedule button, back to the start hour; LEFT, RIGHT and DOWN are
        // swallowed so focus stays inside the panel.
        this.actionButton.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int kCode, KeyEvent keyEvent) {
                if (kCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (kCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (kCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    FormalLiveTvStalkerActivity.this.searchField.requestFocus();
                    return true;
                } else if (kCode != KeyEvent.KEYCODE_DPAD_DOWN || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                } else {
                    return true;
                }
            }
        });

        // The clock is set above when the form opens and refreshed by clockUpdater from 20 s
        // later.
        new Handler().postDelayed(clockUpdater, 20000L);

        // Validates the four fields, then derives the start delay from the press time and the
        // length from start to end, both truncated to whole minutes; a recording is scheduled only
        // when the length is at least one minute.
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Toast toast;
                if (FormalLiveTvStalkerActivity.this.searchField.getText().toString().isEmpty() || FormalLiveTvStalkerActivity.this.numberInput.getText().toString().isEmpty() || FormalLiveTvStalkerActivity.this.endHourInput.getText().toString().isEmpty() || FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString().isEmpty()) {
                    Toast.makeText(FormalLiveTvStalkerActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Logging only: the four field values are written under the RECORD_ tag, and the
                // values used below are parsed separately.
                StringBuilder startHoursLog = AppHelpers.newBuilder("sTimeHrs :");
                StringBuilder startMinsLog = StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.searchField, startHoursLog, "RECORD_", "sTimeMins :");
                StringBuilder endHoursLog = StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.numberInput, startMinsLog, "RECORD_", "eTimeHrs :");
                Log.d("RECORD_", StringHelpers.logFieldAndNext(FormalLiveTvStalkerActivity.this.endHourInput, endHoursLog, "RECORD_", "eTimeMins :")
                        .append(Integer.parseInt(FormalLiveTvStalkerActivity.this.endMinuteInput.getText().toString())).toString());
                int startHourFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.searchField);
                int startMinuteFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.numberInput);
                int endHourFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.endHourInput);
                int endMinuteFinal = ViewHelpers.parseIntText(FormalLiveTvStalkerActivity.this.endMinuteInput);

                // Hours from 0 to 24 and minutes from 0 to 60 pass, both ends included.
                if (startHourFinal < 0 || startHourFinal > 24 || startMinuteFinal < 0 || startMinuteFinal > 60 || endHourFinal < 0 || endHourFinal > 24 || endMinuteFinal < 0 || endMinuteFinal > 60) {
                    toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                } else {
                    // startCal begins at the press time and nowDate keeps that instant; the two
                    // helpers then apply the typed start hour and minute to startCal and return
                    // startDate.
                    Calendar startCal = Calendar.getInstance();
                    Date nowDate = startCal.getTime();
                    ViewHelpers.setCalendarField(FormalLiveTvStalkerActivity.this.searchField, startCal, Calendar.HOUR_OF_DAY);
                    Date startDate = AppHelpers.parseDateField(FormalLiveTvStalkerActivity.this.numberInput, startCal, Calendar.MINUTE);
                    // Whole minutes are truncated toward zero. For example, a 10:30 start with the
                    // button pressed at 10:27:20 gives 160000 ms, then 160 s, then 2 minutes.
                    long diff = startDate.getTime() - nowDate.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    // A start earlier than the current time is rejected with a centred long
                    // toast.
                    if (startDate.before(nowDate)) {
                        toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        // The end is built the same way on a new calendar for today; an end
                        // earlier than the start, e.g. 23:00 to 01:00, gives a negative minuteDiff
                        // and is refused below.
                        Calendar endCal = Calendar.getInstance();
                        ViewHelpers.setCalendarField(FormalLiveTvStalkerActivity.this.endHourInput, endCal, Calendar.HOUR_OF_DAY);
                        Date endDate = AppHelpers.parseDateField(FormalLiveTvStalkerActivity.this.endMinuteInput, endCal, Calendar.MINUTE);
                        long diff2 = endDate.getTime() - startDate.getTime();
                        long seconds2 = diff2 / 1000;
                        long minuteDiff = seconds2 / 60;
                        // The name joins the channel name, the start as
                        // day_monthname_year_hour_minute and the end as hour_minute, with an mp4
                        // extension.
                        String fileName = FormalLiveTvStalkerActivity.this.currentChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate) + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";
                        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(FormalLiveTvStalkerActivity.this, null);
                        File finalDirectory = null;
                        // A second external files dir means removable storage (USB) is present
                        if (externalFilesDirs.length > 1) {
                            File usbRecordingDir = new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                            if (!usbRecordingDir.exists()) {
                                if (usbRecordingDir.mkdir()) {
                                    Toast.makeText(FormalLiveTvStalkerActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            finalDirectory = new File(usbRecordingDir.getPath() + "/" + fileName);
                        } else {
                            finalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }

                        // At least one whole minute of length is needed; 10:30 to 10:30 gives 0
                        // and is refused.
                        if (minuteDiff >= 1) {
                            // The toast states the start delay in whole minutes.
                            Toast t = Toast.makeText(FormalLiveTvStalkerActivity.this, StringHelpers.join("Recording Scheduled After ", minutes, " Minutes"), Toast.LENGTH_LONG);
                            t.setGravity(Gravity.CENTER, 0, 0);
                            t.show();
                            Intent intent = new Intent(FormalLiveTvStalkerActivity.this, RecordingService.class);
                            intent.putExtra("minutes", minuteDiff);
                            // start_minutes and start_seconds describe the same delay, e.g. 160 s
                            // gives 2 and 160.
                            intent.putExtra("start_minutes", minutes);
                            intent.putExtra("start_seconds", seconds);
                            intent.putExtra("channelName", FormalLiveTvStalkerActivity.this.currentChannel.getName());
                            intent.putExtra("channel_cmd", FormalLiveTvStalkerActivity.this.currentChannel.getCmd());
                            if (FormalLiveTvStalkerActivity.this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || FormalLiveTvStalkerActivity.this.currentChannel.getCmd().contains("http://localhost")) {
                                intent.putExtra("ch_use_tmp_url", true);
                            } else {
                                intent.putExtra("ch_use_tmp_url", false);
                            }
                            intent.putExtra("file_path", Uri.fromFile(finalDirectory).toString());
                            FormalLiveTvStalkerActivity.this.startService(intent);
                            // The panel closes only when a recording has been scheduled; after an
                            // error toast it stays open.
                            FormalLiveTvStalkerActivity.this.bottomBarLayout.setVisibility(View.GONE);
                            return;
                        }

                        toast = Toast.makeText(FormalLiveTvStalkerActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
                toast.show();
            }
        });
    }


    public TextView titleView;
    public Handler timeoutHandler;
    public boolean loadCancelled = false;
    public boolean uiLoaded = false;
    public LockedChannelsStore recentStore;
    public RelativeLayout footerLayout;
    public RecentChannelStore channelSession;

    /**
     * Adds currentChannel to the watch history of the cached portal version, skipping channels of
     * censored genres, channels already stored (matched by numeric id), locked channels and
     * channels shown under a category title containing "adult".
     */
    public final void checkChannelLock() {
        String tvGenreId = this.currentChannel.tvGenreId;
        if (tvGenreId != null) {
            final GenresJ genresM = StalkerChannelManager.numberMap.get(tvGenreId);
            // censored genres are never stored in the history
            if (genresM != null && genresM.censored.intValue() == 1) {
                return;
            }
        }
        // Ids are compared as numbers, so a non-numeric channel id throws here; playChannel's
        // catch then ends the start before the stream is prepared.
        if (!historyStore.getChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel.getId()))) {
            if (!ErrorLogger.matchesChannelName(this.currentChannel, new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)
                    && !ErrorLogger.hasKeyword(categoryTitleView, "adult")
                    && !ErrorLogger.hasKeyword(categoryTitleView, "adults")) {
                historyStore.saveChannelDatum(PortalUtils.cachedVersion, currentChannel);
            }
        }
    }

    /**
     * Ends the loading phase: the timeout reporter is cancelled and both the overlay and the
     * loading dialog are hidden. The first call also reads the update-check setting and logs when
     * it is anything but the not-available value; later calls skip that check.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            this.timeoutHandler.removeCallbacks(this.errorReporter);
            this.loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            if (!this.loadCancelled) {
                this.loadCancelled = true;

                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available)) || (SettingsStore.getCheckUpdate(this).isEmpty())) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless isFavorite (full screen) is set, and clears it first, so one request
     * restores the list only once.
     */
    public final void restoreChannelList() {
        if (isFavorite) {
            isFavorite = false;
            controlsLayout.setVisibility(View.GONE);
            bufferingLayout.setVisibility(View.GONE);
            // Unless the bookmark key forced the overlay, the list returns to the genre that was
            // playing: channels and the genre are refilled from filteredChannels and the adapter's
            // total is set back to currentIndex.
            if (!forceOverlay && (selectedGenre != null)) {
                hasPendingLoad = true;
                // indexOf gives -1 when the title is not in categoryIds, and categoryIndex then
                // holds -1.
                categoryIndex = categoryIds.indexOf(selectedGenre.title);
                channelList.setSelection(categoryIndex);
                channels.clear();
                channels.addAll(filteredChannels);
                currentCategory = selectedGenre;
                currentCategory.getChannels().clear();
                currentCategory.getChannels().addAll(filteredChannels);
                channelAdapter.genres = selectedGenre;
                channelAdapter.genres.setTotalItems(currentIndex);
                channelAdapter.notifyDataSetChanged();
                // When the playing object itself is not in the copy, its row is found by matching
                // id instead.
                if (!filteredChannels.contains(playingChannel)) {
                    for (int i = 0; i < filteredChannels.size(); i++) {
                        if (playingChannel.id.equalsIgnoreCase(filteredChannels.get(i).id)) {
                            channelList2.setSelection(i);
                            break;
                        }
                    }
                } else {
                    channelList2.setSelection(filteredChannels.indexOf(playingChannel));
                }
                categoryTitleView.setText(selectedGenre.title);
                // Shows position and total, e.g. the fifth of 120 channels gives "( 5/120 )"; a
                // channel not in the copy shows 0.
                epgTitleView.setText("( " + (filteredChannels.indexOf(playingChannel) + 1) + "/" + selectedGenre.getTotalItems() + " )");
                // longPressRunnable runs 3 s later to request EPG for the rows now visible, once
                // the remote has been idle for 500 ms.
                new Handler().postDelayed(longPressRunnable, 3000);
            }
            channelList2.requestFocus();
            // This final selection uses currentChannel's index in channels and replaces any
            // selection made above.
            int ind = channels.indexOf(currentChannel);
            channelList2.setSelection(ind);
            channelInfoLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.VISIBLE);
            bottomBar2.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            thumbnailView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            uiLoaded = true;
            playerView.setForeground(null);
        }
    }

    /**
     * Encodes the given text as a 150x150 QR bitmap into coverView and again into thumbnailView; a
     * WriterException from the first encoding skips both views.
     */
    public final void loadLogo(String logo)
    {
        try {
            Bitmap bitmap = PortalUtils.generateQrCode(logo, 150, 150);
            coverView.setImageBitmap(bitmap);
            try {
                Bitmap bitmap1 = PortalUtils.generateQrCode(logo, 150, 150);
                thumbnailView.setImageBitmap(bitmap1);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for the channel at pendingIndex. With readyToClearRecent a correct PIN removes
     * that channel's lock; otherwise it starts the channel, or toggles the controls when that
     * channel is already playing. The dialog closes only on a correct PIN.
     */
    public final void showUnlockDialog(boolean readyToClearRecent) {
        try {
            final Dialog dialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View pinDialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField pinField = (SquarePinField)pinDialogView.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(pinDialogView);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            // The system keyboard stays hidden; digits come from the numeric keyboard, opened by
            // clicking the PIN field.
            keyboard.listener = new PinFieldKeyListener4(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));
            try {
                dialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }

            pinField.setOnTextCompleteListener(new InputListener(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(FormalLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A PIN equal to PortalUtils.currentLanguageCode, which onCreate fills
                        // from the parent-password setting, is accepted; anything else falls
                        // through to the wrong-PIN path.
                        if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            if (keyboard.isShowing()) {
                                keyboard.cancel();
                            }
                            if (readyToClearRecent) {
                                // Lock entries are keyed as the cached portal version followed by
                                // the channel name; categoryNames is reloaded from the store so
                                // the lock icons update.
                                recentStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(pendingIndex).getName());
                                categoryNames.clear();
                                categoryNames.addAll(recentStore.getLockedChannels());
                                Toast.makeText(FormalLiveTvStalkerActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                FormalLiveTvStalkerActivity.this.channelAdapter.notifyDataSetChanged();
                            }
                            else if (playingChannel == null) {
                                channelRetries = PortalUtils.maxRetries;
                                playingChannel = channels.get(pendingIndex);
                                currentChannel = channels.get(pendingIndex);
                                playChannel(channels.get(pendingIndex));
                                // In category 1 the chosen channel is moved to the top and the
                                // list scrolled to it.
                                if (categoryIndex == 1 && channels.indexOf(currentChannel) != 0) {
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter2 != null) {
                                        channelAdapter2.notifyDataSetChanged();
                                        channelList2.setSelection(0);
                                    }
                                }
                            }
                            else {
                                // Picking the channel that is already playing only toggles the
                                // controls; ids are compared case-insensitively.
                                if (channels.get(pendingIndex).getId().equalsIgnoreCase(playingChannel.getId())) {
                                    toggleControls();
                                } else {
                                    channelRetries  = PortalUtils.maxRetries;
                                    playingChannel = channels.get(pendingIndex);
                                    currentChannel = channels.get(pendingIndex);
                                    // The list and its genre are copied so zapping and
                                    // restoreChannelList stay in this category later; currentIndex
                                    // keeps the adapter's count, which for the genre adapter is
                                    // the genre total.
                                    filteredChannels.clear();
                                    filteredChannels.addAll(channels);
                                    selectedGenre = channelAdapter.genres;
                                    currentIndex = channelAdapter.getCount();
                                    playChannel(channels.get(pendingIndex));
                                    if (categoryIndex == 1 && channels.indexOf(currentChannel) != 0) {
                                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                        if (channelAdapter2 != null) {
                                            channelAdapter2.notifyDataSetChanged();
                                            channelList2.setSelection(0);
                                        }
                                    }
                                }
                            }
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                                return;
                            }
                            return;
                        }
                        // A wrong PIN is cleared 500 ms later through ClearInputRunnable and
                        // reported with a toast.
                        new Handler().postDelayed(new ClearInputRunnable(this), 500);
                        Toast.makeText(FormalLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();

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

    // to show Channel Unlock Dialog
    public final void showChannelUnlockDialog(int pos) {
        try {
            if (infoDialog != null && infoDialog.isShowing()){
                infoDialog.dismiss();
            }
            infoDialog = new Dialog(this);
            LayoutInflater inflater = getLayoutInflater();
            View pinDialogView = inflater.inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField pinField = (SquarePinField)pinDialogView.findViewById(R.id.squareField);
            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            infoDialog.setContentView(pinDialogView);
            infoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);

            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinFieldKeyListener4(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));
            try {
                infoDialog.getWindow().setBackgroundDrawableResource(17170445);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pinField.setOnTextCompleteListener(new ClearTextHost(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                            Toast.makeText(FormalLiveTvStalkerActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                            if (keyboard.isShowing()) {
                                keyboard.cancel();
                            }
                            // pos is an index into channels; currentChannel is set before
                            // playChannel because playChannel's history checks read it.
                            currentChannel = channels.get(pos);
                            historyRecorder.clearRecent();
                            playChannel(currentChannel);
                            channelList2.setSelection(pos);
                            uiHandler.removeCallbacks(hideControls);
                            updateControlsVisibility();
                            channelNameView2.setText(categoryTitleView.getText().toString());
                            errorTextView.setText(currentChannel.getName());
                            if (currentChannel.getLogo() != null && !(currentChannel.getLogo().isEmpty())) {
                                if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                    Glide.with(FormalLiveTvStalkerActivity.this)
                                            .load(currentChannel.getLogo())
                                            .error(R.drawable.placefinal2)
                                            .placeholder(R.drawable.placefinal2)
                                            .into(channelLogoView2);
                                } else {
                                    // relative logo paths are resolved against the portal's base path
                                    int portEndIdx = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                    String logo = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" +
                                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" +
                                            Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, portEndIdx) +
                                            "/misc/logos/320/" + currentChannel.getLogo();

                                    Glide.with(FormalLiveTvStalkerActivity.this)
                                            .load(logo)
                                            .error(R.drawable.placefinal2)
                                            .placeholder(R.drawable.placefinal2)
                                            .into(channelLogoView2);
                                }
                            } else {
                                Glide.with(FormalLiveTvStalkerActivity.this)
                                        .load(R.drawable.placefinal2)
                                        .into(channelLogoView2);
                            }
                            // focusHelper runs 3 s after the unlock; removing it first restarts
                            // that wait.
                            catchupHandler.removeCallbacks(focusHelper);
                            catchupHandler.postDelayed(focusHelper, 3000);
                            Log.e("current_channel_position", String.valueOf(pos));
                            if (infoDialog.isShowing()) {
                                infoDialog.dismiss();
                                return;
                            }
                            return;
                        }
                        new Handler().postDelayed(new FormalClearTextRunnable(this), 500);
                        Toast.makeText(FormalLiveTvStalkerActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            infoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image shown while the category list is open: the open-menu drawable is loaded past Glide's
     * disk and memory caches, and the side arrow points right.
     */
    public final void showOpenMenuIcon() {
        try {
            Glide.with(this)
                    .load(R.drawable.open_menu_icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(arrowImage);
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart used when the category list is closed: the groups drawable and a left arrow.
     */
    public final void showGroupsMenuIcon() {
        try {
            Glide.with(this)
                    .load(R.drawable.groups_normal)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(arrowImage);
            iconView.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RelativeLayout headerLayout;

    public ChannelDatabase favoriteStore;

    public ImageView playPauseButton;
    public TextView channelNumberView;
    public TextView retryingText;
    public ImageView archiveIcon;
    public ImageView centerStatusIcon;
    public ShortEpgAdapter playerController;

    /**
     * Back closes the recording panel first; in full screen it asks before leaving timeshift or
     * returns to the lists during live playback; outside full screen it calls toggleControls.
     */
    @Override
    public final void onBackPressed() {
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomBarLayout.setVisibility(View.GONE);
        } else if (isFavorite) {
            if (isCatchupProgram) {
                // Ask before leaving timeshift playback
                try {
                    Dialog dialog = new Dialog(this);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                    TextView headText = (TextView) dialogView.findViewById(R.id.exit_head_tv);
                    View okButton = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                    View cancelButton = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                    headText.setText(getString(R.string.exit_timeshift));
                    TextView dialogName = (TextView) dialogView.findViewById(R.id.dialog_name);
                    ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
                    dialogName.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    okButton.setOnClickListener(new DialogDismissClickListener11(this, dialog));
                    cancelButton.setOnClickListener(new DialogDismissClickListener12(dialog));
                    dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                restoreChannelList();
            }
        } else {
            toggleControls();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_live_tv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Portal settings are loaded before any request or store below uses PortalUtils values.
        PortalUtils.getPreferences(this);

        historyRecorder = new RecentChannelStore(this);
        historyStore = new LiveHistoryDb(this);
        recentStore = new LockedChannelsStore(this);

        // Locked channels are loaded before any list is drawn, so lock icons and lock checks are
        // correct from the start.
        categoryNames.addAll(recentStore.getLockedChannels());
        selectedKey = SettingsStore.getStartupChannel(this);
        // The parent password becomes the PIN the unlock dialogs compare against.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);


        displayMetrics = new DisplayMetrics();


        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        final ImageView liveStreamTopBg = (ImageView) findViewById(R.id.live_stream_top_bg);

        currentProgramView = (TextView) findViewById(R.id.live_program_name);
        nextProgramView = (TextView) findViewById(R.id.next_program_name);
        currentTimeView = (TextView) findViewById(R.id.live_program_timing);
        nextTimeView = (TextView) findViewById(R.id.next_program_timing);
        coverView = (ImageView) findViewById(R.id.qr_img);
        channelLogoView2 = (ImageView) findViewById(R.id.channel_logo);
        channelNameView2 = (TextView) findViewById(R.id.movie_name);
        errorTextView = (TextView) findViewById(R.id.genres_txt);
        lockIcon = (ImageView) findViewById(R.id.video_quality);
        bottomLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        epgLoadingBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        seekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        positionText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        channelsButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        archiveButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        nextButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        playPauseButton = (ImageView) findViewById(R.id.play_pause_img);

        controlsLayout = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        bufferingLayout = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        epgLayout = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        seekBar.setOnSeekBarChangeListener(new FormalSeekBarListener(this));

        try {

            // The order here is the order fillAspectRatios keeps: fit, fill, zoom, fixed width,
            // fixed height.
            aspectRatioIds.clear();
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The audio, subtitle and aspect buttons open their dialogs through these listeners; a
        // click on the seek bar goes to PlayPauseClickListener4.
        channelsButton.setOnClickListener(new AudioTrackDialogClickListener3(this));
        archiveButton.setOnClickListener(new ChannelListDialogClickListener(this));
        nextButton.setOnClickListener(new AspectRatioDialogClickListener2(this));
        seekBar.setOnClickListener(new PlayPauseClickListener4(this));


        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        overlayLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar overlayProgressBar = (ProgressBar) findViewById(R.id.main_loading);
        leftStatusIcon = (ImageView) findViewById(R.id.timeshift_clock_img);
        archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        centerStatusIcon = (ImageView) findViewById(R.id.subtitle_icon);
        overlayLayout.setVisibility(View.VISIBLE);

        // The loading dialog is shown and errorReporter runs after readTimeoutMs unless
        // cancelLoading removes it first.
        PortalUtils.showLoadingDialog(this);

        try {
            timeoutHandler = new Handler();
            errorReporter = new ErrorReporter(this);
            timeoutHandler.postDelayed(errorReporter,
                    PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }

        // Timeshift selections arrive as local broadcasts on catchup_link_receiver; onDestroy
        // unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(timeshiftReceiver, new IntentFilter("catchup_link_receiver"));

        playerView = (PlayerView) findViewById(R.id.playerView);
        // The view takes no focus and hides ExoPlayer's own controller; the activity shows its own
        // control panels.
        playerView.setFocusable(false);
        playerView.setUseController(false);
        bottomPanelLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        favoriteStore = new ChannelDatabase(FormalLiveTvStalkerActivity.this);
        categoryRepository = new CustomCategoriesDbHelper(FormalLiveTvStalkerActivity.this);
        channelRepository = new CustomCategoryLiveChannelsDbHelper(FormalLiveTvStalkerActivity.this);
        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
        // initPlayer sets the resize mode on playerView, so it has to run after playerView is
        // bound above.
        initPlayer();


        footerLayout = (RelativeLayout) findViewById(R.id.channel_layout);

        hasChannels = false;
        hintImage = (ImageView) findViewById(R.id.epg_sample_img);
        headerLayout = (RelativeLayout) findViewById(R.id.description_layout);
        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);

        // Favourite ids of the cached portal version are added to the shared favChannelsIdList
        // that both adapters read for the star icon.
        for (int i = 0; i < favoriteStore.getChannels(PortalUtils.cachedVersion).size(); i++) {
            StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) favoriteStore.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
        }

        channelList = (ListView) findViewById(R.id.cat_list);
        channelList2 = (ListView) findViewById(R.id.chan_list);
        backgroundImage = (ImageView) findViewById(R.id.arrow_up);
        channelList.setOnItemLongClickListener(new DeleteCategoryLongClickListener(this));
        loadingIconView = (ImageView) findViewById(R.id.sample_img);
        channelLogoView = (ImageView) findViewById(R.id.channel_icon);
        thumbnailView = (ImageView) findViewById(R.id.qr_code);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_strip);


        categoryListView = (ListView) findViewById(R.id.short_epg);
        categoryListView.setFocusable(false);
        // The short EPG adapter shares the programs vector with the activity.
        playerController = new ShortEpgAdapter(this, programs);
        categoryListView.setAdapter(playerController);


        channelInfoLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        bottomBar3 = (RelativeLayout) findViewById(R.id.cat_list_layout);
        categoryTitleView = (TextView) findViewById(R.id.channels_category);
        epgTitleView = (TextView) findViewById(R.id.channels_count);
        channelNameText = (TextView) findViewById(R.id.cat_counter);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.recording_dialog);
        clockView = (TextView) findViewById(R.id.current_hours);
        currentMinuteView = (TextView) findViewById(R.id.current_mins);
        searchField = (EditText) findViewById(R.id.start_hours);
        numberInput = (EditText) findViewById(R.id.start_mins);
        endHourInput = (EditText) findViewById(R.id.end_hours);
        endMinuteInput = (EditText) findViewById(R.id.end_mins);
        loadingLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingBar = (ProgressBar) findViewById(R.id.loading_text);
        // loadingText and retryingText refer to the same view.
        loadingText = retryingText = (TextView) findViewById(R.id.retrying_text);
        errorText = (TextView) findViewById(R.id.stream_offline);
        actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        channelNameView = (TextView) findViewById(R.id.viewing_channel_program_name);
        channelNumberView = (TextView) findViewById(R.id.viewing_channel_desc);
        iconView = (ImageView) findViewById(R.id.arrow_left);
        ImageView arrowRightImage = (ImageView) findViewById(R.id.arrow_right);
        arrowImage = (ImageView) findViewById(R.id.group_channel_);
        bottomBar2 = (RelativeLayout) findViewById(R.id.list_bg);

        // channelList is the category list (cat_list) and channelList2 the channel list
        // (chan_list); their selection, click, key and long-press behaviour lives in these
        // listener classes.
        channelList.setOnItemSelectedListener(
                new FormalCategoryListener(this));
        channelList2.setOnItemSelectedListener(
                new ChannelSelectedListener(this));

        channelList2.setOnItemClickListener(
                new FormalChannelItemClickListener(this));

        channelList.setOnKeyListener(
                new LiveTvStalkerKeyListener(this));
        channelList2.setOnKeyListener(
                new LiveTvKeyListener3(this));

        channelList2.setOnItemLongClickListener(
                new LongClickChannelListener(this));

        // Wi-fi and connectivity broadcasts drive networkReceiver's offline dialog; onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, filter);


        // HandshakeTask starts the portal session in the background; when it finishes, the screen
        // switches to full-screen mode.
        HandshakeTask task = new HandshakeTask();
        task.execute(new Void[0]);
        // The home-key monitor is registered here and unregistered in onDestroy.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new AppExitCallback(this));
        monitor.register();
    }



    /**
     * The player is stopped and released on every pause, so nothing plays in the background;
     * playerReleased tells onResume to rebuild it even when no channel has played yet.
     */
    @Override
    public final void onPause() {
        super.onPause();
        player.stop();
        player.release();
        playerReleased = true;
    }
    private boolean playerReleased = false;


    /**
     * Manejo de eventos de teclado (control remoto).
     */
    @Override
    public final boolean onKeyDown(int code, KeyEvent event) {

        // PortalUtils style keys save the chosen live TV style with SettingsStore, open that
        // style's screen and finish this one; the normal and premium keys below follow the same
        // steps.
        if (code == PortalUtils.keyClassicStyle
            && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("clásica")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_classic));

            Intent intent =
                    new Intent(this, ClassicLiveTvStalker.class);
            startActivity(intent);
            finish();
        }else if (code == PortalUtils.keyNormalStyle
            && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("normal")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_normal));

            Intent intent =
                    new Intent(this, NormalLiveTvStalker.class);
            startActivity(intent);
            finish();
        } else if (code == PortalUtils.keyPremiumStyle
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Guardar preferencia ("premium")
            SettingsStore.setLiveTvStyle(this
                    , getString(R.string.tv_style_premium));

            Intent intent =
                    new Intent(this, ModernLiveTvStalkerActivity.class);
            startActivity(intent);
            finish();
        }
        else if (code == 1000001
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {

                Intent intent = new Intent(this, stalker_multiscreen.class);

                startActivity(intent);
                finish();

            } catch (Exception e) {
                // Reintentar una vez antes de cerrar
                Intent intent = new Intent(this, stalker_multiscreen.class);

                startActivity(intent);
                finish();
            }
        }

        else if (code == KeyEvent.KEYCODE_F4
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (code == KeyEvent.KEYCODE_MENU
                || (code == PortalUtils.keyMenu
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The selected menu item is set to live TV before the menu-style dialog opens, and the
            // device block status is checked at the same time.
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();

        } else if (code == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {

            PortalUtils.reconnectSavedPortal(this);

        } else if (code == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Mostrar lista de canales
            if (isFavorite) {
                if (!isCatchupProgram) {
                    restoreChannelList();
                } else {
                    updateControlsVisibility();
                    scheduleAutoHide();
                }
            }

        } else if (code == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Outside full screen LEFT opens the hidden category list with a slide-up animation
            // and gives it focus.
            if (!isFavorite) {
                if (bottomBar3.getVisibility() == View.GONE) {
                    bottomBar3.setVisibility(View.VISIBLE);
                    Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                    bottomBar3.startAnimation(bottomUp);
                    channelList.requestFocus();
                    showOpenMenuIcon();
                }
            } else {
                try {
                    // A positive duration means seekable content, whose controls are shown; for
                    // live channels LEFT opens the week EPG when the channel has an archive and
                    // none of the three control buttons has focus.
                    if (player.getDuration() > 0) {
                        updateControlsVisibility();
                        scheduleAutoHide();
                    } else if (playingChannel != null) {

                        if (!isCatchupProgram) {

                            if (!(archiveButton.hasFocus() || channelsButton.hasFocus() || nextButton.hasFocus())) {
                                if (playingChannel.getArchive() > 0) {
                                    loadEpgWeek();
                                } else {
                                    Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Forward zap, in full screen and not during timeshift: it plays the channel after
        // playingChannel in filteredChannels, asks for the PIN when that channel is locked, and
        // may first request the next page of the genre.
        if (code == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFavorite) {

                // If the seek bar row is showing and not focused, the first press only moves focus
                // to it.
                if (controlsLayout.getVisibility() == View.VISIBLE && bottomPanelLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();

                } else {

                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            // When the list shows a genre other than the playing one, the genre
                            // object and the adapter are pointed back at selectedGenre with its
                            // saved total and channels.
                            if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                currentCategory = selectedGenre;
                                currentCategory.setTotalItems(currentIndex);
                                currentCategory.getChannels().clear();
                                currentCategory.getChannels().addAll(filteredChannels);

                                channelAdapter.genres = selectedGenre;

                                channelAdapter.notifyDataSetChanged();

                                Log.e("playing_category_total_count", String.valueOf(currentCategory.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentCategory.getChannels().size()));
                                // Page tracking restarts for the genre the list returned to.
                                loadedPages.clear();
                            }

                            int cch = filteredChannels.indexOf(playingChannel);

                            int nextIndex = cch + 1;

                            int totCount = filteredChannels.size();

                            // Al llegar al final de lo cargado, pedir la siguiente página (14 canales por página)
                            if (categoryIndex != 0 && categoryIndex != 1 && nextIndex == totCount && nextIndex < channelAdapter.genres.getTotalItems()) {

                                if (!isLoadingMore) {
                                    // For 28 loaded channels of 100, nextIndex 28 gives page
                                    // 28/14+1 = 3 and totalPages is 100/14+1 = 8, so page 3 is
                                    // requested.
                                    int initPage = nextIndex /14 + 1;


                                    if (!loadedPages.contains(initPage)) {
                                        loadedPages.add(initPage);

                                        int totalPages = channelAdapter.genres.getTotalItems()
                                                / 14 + 1;
                                        // Page 1 and pages past total/14+1 are recorded in
                                        // loadedPages but not requested.
                                        if (initPage <= totalPages && initPage > 1) {
                                            isLoadingMore = true;
                                            loadGenreChannels(initPage, currentCategory);

                                        }

                                    }
                                }


                            }

                            // The zap happens only when the next channel is loaded; at the end of
                            // the loaded channels the press only starts the page request.
                            if( nextIndex < filteredChannels.size() ) {

                                // A locked channel, its portal version plus name being in
                                // categoryNames, opens the PIN dialog instead; returning true
                                // keeps the key from onKeyAction and the default handling.
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)) {

                                    this.currentChannel = filteredChannels.get(nextIndex);
                                    this.playingChannel = filteredChannels.get(nextIndex);

                                    // The archive icon follows the new channel: visible when it
                                    // has an archive.
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }

                                    if (playingChannel != null) {
                                        playChannel(playingChannel);
                                        uiHandler.removeCallbacks(hideControls);
                                        updateControlsVisibility();
                                        ViewHelpers.copyText( categoryTitleView,errorTextView);

                                        channelNameView2.setText(playingChannel.getName());

                                        RequestBuilder requestBuilder;
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            RequestBuilder<Drawable> logoRequest;
                                            if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                                // Logo relativo: se arma la URL a partir del portal
                                                int endIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                                logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                        .load(logoPath);
                                            } else {
                                                logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                        .load(playingChannel.getLogo());
                                            }
                                            requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
                                        } else {
                                            requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(R.drawable.placefinal2);
                                        }
                                        requestBuilder.into(channelLogoView2);

                                        catchupHandler.removeCallbacks(focusHelper);
                                        catchupHandler.postDelayed(focusHelper, 3000);
                                    }

                                }else{

                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                }

                            }

                        }
                    }

                }
            }
        }

        // DPAD_UP repeats the CHANNEL_UP zap step for step and also hides the bottom controls
        // panel.
        if (code == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFavorite) {

                if (controlsLayout.getVisibility() == View.VISIBLE && bottomPanelLayout.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                    seekBar.requestFocus();

                } else {

                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                currentCategory = selectedGenre;
                                currentCategory.setTotalItems(currentIndex);
                                currentCategory.getChannels().clear();
                                currentCategory.getChannels().addAll(filteredChannels);

                                channelAdapter.genres = selectedGenre;

                                channelAdapter.notifyDataSetChanged();

                                Log.e("playing_category_total_count", String.valueOf(currentCategory.getTotalItems()));
                                Log.e("playing_category_channels_count", String.valueOf(currentCategory.getChannels().size()));
                                loadedPages.clear();
                            }
                            int cch = filteredChannels.indexOf(playingChannel);

                            int nextIndex = cch + 1;

                            int totCount = filteredChannels.size();

                            // Al llegar al final de lo cargado, pedir la siguiente página (14 canales por página)
                            if (categoryIndex != 0 && categoryIndex != 1 && nextIndex == totCount && nextIndex < channelAdapter.genres.getTotalItems()) {

                                if (!isLoadingMore) {
                                    int initPage = nextIndex  / 14 + 1;


                                    if (!loadedPages.contains(initPage)) {
                                        loadedPages.add(initPage);

                                        int totalPages = channelAdapter.genres.getTotalItems()
                                                / 14 + 1;
                                        if (initPage <= totalPages && initPage > 1) {
                                            isLoadingMore = true;
                                            loadGenreChannels(initPage, currentCategory);

                                        }

                                    }
                                }


                            }

                            if (nextIndex < filteredChannels.size()) {

                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(nextIndex), new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)) {

                                    this.currentChannel = filteredChannels.get(nextIndex);
                                    this.playingChannel = filteredChannels.get(nextIndex);

                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    if (playingChannel != null) {
                                        playChannel(playingChannel);
                                        uiHandler.removeCallbacks(hideControls);
                                        updateControlsVisibility();

                                        ViewHelpers.copyText( categoryTitleView,errorTextView);

                                        channelNameView2.setText(playingChannel.getName());
                                        RequestBuilder requestBuilder;
                                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                            RequestBuilder<Drawable> logoRequest;
                                            if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                                // Logo relativo: se arma la URL a partir del portal
                                                int endIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                                StringBuilder logoUrl = new StringBuilder();
                                                ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                                String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                                logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                        .load(logoPath);
                                            } else {
                                                logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                        .load(playingChannel.getLogo());
                                            }
                                            requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.error(R.drawable.placefinal2))
                                                    .placeholder(R.drawable.placefinal2);
                                        } else {
                                            requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(R.drawable.placefinal2);
                                        }
                                        requestBuilder.into(channelLogoView2);

                                        catchupHandler.removeCallbacks(focusHelper);
                                        catchupHandler.postDelayed(focusHelper, 3000);
                                    }
                                } else {

                                    showChannelUnlockDialog(nextIndex);
                                    return true;
                                }
                            }

                        }
                    }
                }
            }
        }


        // Backward zap, in full screen and not during timeshift: it plays the channel before
        // playingChannel in filteredChannels, or asks for the PIN when that channel is locked. No
        // page is requested, since the earlier channels are already in the copy.
        if ((code == KeyEvent.KEYCODE_CHANNEL_DOWN)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFavorite) {
                // With the controls showing and the seek bar focused, the key moves focus to the
                // track button instead of zapping.
                if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    channelsButton.requestFocus();
                } else {


                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            // At the first channel this gives -1 and nothing happens; a playing
                            // channel not in the copy gives -1 - 1 = -2, also ignored.
                            int getNextIndex = filteredChannels.indexOf(playingChannel) - 1;
                            if (getNextIndex >= 0) {
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(getNextIndex), new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)) {


                                    // The list is switched back to the playing genre only after
                                    // the lock check passes, and page tracking restarts.
                                    if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                        currentCategory = selectedGenre;
                                        currentCategory.setTotalItems(currentIndex);
                                        currentCategory.getChannels().clear();
                                        currentCategory.getChannels().addAll(filteredChannels);

                                        channelAdapter.genres = selectedGenre;

                                        channelAdapter.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }

                                    this.currentChannel = filteredChannels.get(getNextIndex);
                                    this.playingChannel = filteredChannels.get(getNextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(playingChannel);
                                    uiHandler.removeCallbacks(hideControls);
                                    updateControlsVisibility();
                                    ViewHelpers.copyText( categoryTitleView,errorTextView);
                                    channelNameView2.setText(playingChannel.getName());
                                    RequestBuilder requestBuilder;
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        RequestBuilder<Drawable> logoRequest;
                                        if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                            // Logo relativo: se arma la URL a partir del portal
                                            int endIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                            logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(logoPath);
                                        } else {
                                            logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(playingChannel.getLogo());
                                        }
                                        requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.error(R.drawable.placefinal2))
                                                .placeholder(R.drawable.placefinal2);
                                    } else {
                                        requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                                .load(R.drawable.placefinal2);
                                    }
                                    requestBuilder.into(channelLogoView2);

                                    catchupHandler.removeCallbacks(focusHelper);
                                    catchupHandler.postDelayed(focusHelper, 3000);

                                } else {

                                    showChannelUnlockDialog(getNextIndex);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // DPAD_DOWN repeats the CHANNEL_DOWN zap step for step.
        if ((code == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (isFavorite) {
                if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    channelsButton.requestFocus();
                } else {

                    if (!isCatchupProgram) {
                        errorText.setVisibility(View.INVISIBLE);
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                        archiveIcon.setVisibility(View.INVISIBLE);
                        lockIcon.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        if (playingChannel != null) {
                            int getNextIndex = filteredChannels.indexOf(playingChannel) - 1;
                            if (getNextIndex >= 0) {
                                if (!ErrorLogger.isChannelLocked(filteredChannels.get(getNextIndex), new StringBuilder().append(PortalUtils.cachedVersion), categoryNames)) {


                                    if (!currentCategory.id.equalsIgnoreCase(selectedGenre.id)) {

                                        currentCategory = selectedGenre;
                                        currentCategory.setTotalItems(currentIndex);
                                        currentCategory.getChannels().clear();
                                        currentCategory.getChannels().addAll(filteredChannels);

                                        channelAdapter.genres = selectedGenre;

                                        channelAdapter.notifyDataSetChanged();
                                        loadedPages.clear();
                                    }
                                    this.currentChannel = filteredChannels.get(getNextIndex);
                                    this.playingChannel = filteredChannels.get(getNextIndex);
                                    if (currentChannel != null && currentChannel.getArchive() > 0) {
                                        archiveIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        archiveIcon.setVisibility(View.INVISIBLE);
                                    }
                                    playChannel(playingChannel);
                                    uiHandler.removeCallbacks(hideControls);
                                    updateControlsVisibility();
                                    ViewHelpers.copyText( categoryTitleView,errorTextView);
                                    channelNameView2.setText(playingChannel.getName());
                                    RequestBuilder requestBuilder;
                                    if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                                        RequestBuilder<Drawable> logoRequest;
                                        if (!playingChannel.logo.startsWith("http://") && !playingChannel.logo.startsWith("https://")) {
                                            // Logo relativo: se arma la URL a partir del portal
                                            int endIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                            StringBuilder logoUrl = new StringBuilder();
                                            ViewHelpers.appendScheme(PortalUtils.stalkerBaseUrl, logoUrl, "://");
                                            AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, logoUrl, "/");
                                            ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, endIndex, logoUrl, "/misc/logos/320/");
                                            String logoPath = ViewHelpers.appendLogo(playingChannel, logoUrl);
                                            logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(logoPath);
                                        } else {
                                            logoRequest = Glide.with(FormalLiveTvStalkerActivity.this)
                                                    .load(playingChannel.getLogo());
                                        }
                                        requestBuilder = (RequestBuilder) ((RequestBuilder) logoRequest.error(R.drawable.placefinal2))
                                                .placeholder(R.drawable.placefinal2);
                                    } else {
                                        requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                                .load(R.drawable.placefinal2);
                                    }
                                    requestBuilder.into(channelLogoView2);

                                    catchupHandler.removeCallbacks(focusHelper);
                                    catchupHandler.postDelayed(focusHelper, 3000);
                                } else {

                                    showChannelUnlockDialog(getNextIndex);
                                    return true;
                                }

                            }

                        }
                    }
                }
            }


        }

        // In full screen RIGHT shows the controls and restarts the hide timer.
        if (code == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFavorite) {


            try {

                updateControlsVisibility();
                scheduleAutoHide();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // Every key that gets this far also passes through onKeyAction and then the default
        // handling; the zap branches that open a PIN dialog return before this.
        onKeyAction(FormalLiveTvStalkerActivity.this, code, event);
        return super.onKeyDown(code, event);
    }


    private static final String TAG = "CHECK_BLOCK";
    public TextView loadingText;

    /**
     * Fills the full-screen info bar with currentChannel's name and logo and currentCategory's
     * title, resolving relative logos against the portal path, then starts progressUpdater 500 ms
     * later.
     */
    public final void updateChannelInfo(){
        try {
            playPauseButton.setImageResource(R.drawable.pauseplay);
            channelNameView2.setText(currentChannel.getName());
            errorTextView.setText(currentCategory.getTitle());

            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                    String baseUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                    int index = baseUrl.indexOf("/", 1);
                    String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, index) + "/misc/logos/320/" + currentChannel.getLogo();
                    Glide.with(FormalLiveTvStalkerActivity.this)
                            .load(logoUrl)
                            .error(R.drawable.placefinal2)
                            .placeholder(R.drawable.placefinal2).into(channelLogoView2);
                } else {
                    Glide.with(FormalLiveTvStalkerActivity.this).load(currentChannel.getLogo()).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(channelLogoView2);
                }
            } else {
                Glide.with(FormalLiveTvStalkerActivity.this).load(R.drawable.placefinal2).into(channelLogoView2);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // The post sits outside the try, so progress updates start even when filling the bar
        // fails.
        uiHandler.postDelayed(progressUpdater, 500);
    }

    /**
     * Static wrapper that calls playChannel on the given activity; the wrappers below follow the
     * same pattern for other members.
     */
    public static void requestPlayChannel(FormalLiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.playChannel(channel);
    }

    /**
     * Sets the EPG progress bar from the first programme: its start is parsed with the shared
     * 24-hour formatter in the device zone, elapsed time is truncated to whole minutes and divided
     * by the duration in minutes. Example: started 30 minutes ago with duration 3600 gives
     * 30/60*100 = 50. Values over 100 show as 100.
     */
    public static void updateProgramProgress(FormalLiveTvStalkerActivity activity, ChannelEPG epg) {
        try {
            if (!epg.programs.isEmpty()) {
                Date startTime = activity.dateTimeFormat.parse(epg.programs.get(0).time);
                Double fraction = (double) ((new Date().getTime() - startTime.getTime()) / 1000L / 60L)
                        / (epg.programs.get(0).duration / 60) * 100.0;
                if (fraction.intValue() > 100) {
                    activity.epgLoadingBar.setProgress(100);
                } else {
                    activity.epgLoadingBar.setProgress(fraction.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    public static void requestResetPlayerState(FormalLiveTvStalkerActivity activity) {
        activity.updateControlsVisibility();
    }

    public static void requestHideProgressOverlay(FormalLiveTvStalkerActivity activity) {
        activity.scheduleAutoHide();
    }

    /**
     * Adds or removes currentChannel in the favourites of the cached portal version, refusing
     * channels of censored genres and lists whose title contains "adult". The shared favourite id
     * list is then rebuilt so both adapters show the right stars, and in category 0 the visible
     * list is reloaded from the store.
     */
    public static void toggleFavorite(FormalLiveTvStalkerActivity activity, int position) {
        try {
            String tvGenreId = activity.currentChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                // censored genres cannot be added to favorites
                if (genre != null && genre.censored.intValue() == 1) {
                    return;
                }
            }
            if (!activity.categoryTitleView.getText().toString().toLowerCase().contains("adult")
                    && !activity.categoryTitleView.getText().toString().toLowerCase().contains("adults")) {
                ChannelDatabase store = activity.favoriteStore;
                if (store != null) {
                    Toast toast;
                    if (store.isFavorite(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.cachedVersion)) {
                        ChannelDatum channel = activity.channels.get(position);
                        activity.favoriteStore.removeFavorite(PortalUtils.cachedVersion, channel);
                        toast = Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG);
                    } else {
                        activity.favoriteStore.addFavorite(PortalUtils.cachedVersion, activity.currentChannel);
                        toast = Toast.makeText(activity.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG);
                    }
                    toast.show();
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < activity.favoriteStore.getFavorites(PortalUtils.cachedVersion).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) activity.favoriteStore.getFavorites(PortalUtils.cachedVersion)
                                .get(i)).getId())));
                    }
                    // category 0 shows the favorites list itself
                    if (activity.categoryIndex == 0) {
                        activity.channels.clear();
                        activity.channels.addAll(activity.favoriteStore.getFavorites(PortalUtils.cachedVersion));
                    }
                    (activity.categoryIndex == 0 ? activity.channelAdapter2 : activity.channelAdapter).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestGenreChannels(FormalLiveTvStalkerActivity activity, GenresJ category, int pageNumber) {
        activity.loadGenreChannels(pageNumber, category);
    }

    /**
     * Calls the instance loadChannelEpg, which fills the full-screen info bar, not the static
     * overload that passes the channel to EpgLoadCallback2.
     */
    public static void requestChannelEpg(FormalLiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.loadChannelEpg(channel);
    }

    /**
     * Requests one page of playingChannel's EPG for the day in data (its fMysql value);
     * EpgCallback receives the page, the day and the whole week list, and a request that cannot be
     * built goes to PortalUtils.handleRequestError.
     */
    public static void loadEpgForDay(int page, FormalLiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        try {
            String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getEpgForDate(PortalUtils.stalkerBaseUrl + PortalUtils.epgQuery, activity.playingChannel.id, data.fMysql, page, cookieHeader, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new EpgCallback(page, activity, data, list));
        } catch (Exception e) {
            PortalUtils.handleRequestError();
            e.printStackTrace();
        }
    }

    /**
     * Same computation as updateProgramProgress, stored on the channel for its list row; e.g.
     * started 45 minutes ago with duration 5400 gives 45/90*100 = 50. A null EPG or an empty
     * programme list leaves the channel as it was.
     */
    public static void updateEpgProgress(FormalLiveTvStalkerActivity activity, ChannelEPG epg, ChannelDatum channel) {
        if (epg != null) {
            try {
                if (!epg.programs.isEmpty()) {
                    Date startTime = activity.dateTimeFormat.parse(epg.programs.get(0).time);
                    Date currentDate = new Date();
                    long diff = (currentDate.getTime() - startTime.getTime()) / 1000 / 60;
                    Double fraction = ( ((double)diff) /( (double) (epg.programs.get(0).duration / 60)) )  * 100 ;
                    if (fraction.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);
                    } else {
                        int progIndex = fraction.intValue();
                        channel.setChCurrentProgramProgress(progIndex);
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Builds a new SimpleExoPlayer with an adaptive track selector kept in subtitleHelper, so
     * applyTrackChoice works on the same selector; the view is attached to the player in
     * playChannel, not here.
     */
    public final void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        subtitleHelper = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl playbackOptions = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(subtitleHelper).setLoadControl(playbackOptions).build();

        // The resize mode follows the screen-mode setting; a value matching none of the five named
        // modes falls back to fill.
        if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT); // fit
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL); // fill
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM); // zoom
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH); // fixed width
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT); // fixed height
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL); // fill
        }

        // The listener turns player states into the status overlay and the retry schedule.
        player.addListener(new Player.EventListener() {

            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    // Ready: the pending retry is cancelled, the status overlay hidden and the
                    // quality badge set from the video height.
                    case Player.STATE_READY: //val for player ready state
                        handler.removeCallbacks(retryRunnable);
                        loadingLayout.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        loadingText.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.INVISIBLE);
                        try {
                            if (player.getVideoFormat() != null) {
                                lockIcon.setVisibility(View.VISIBLE);
                                // The label returned for the height picks the badge; any other
                                // label leaves the previous image.
                                String resolution = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                                if (resolution.equals("white")) {
                                    lockIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    lockIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    lockIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    lockIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case Player.STATE_BUFFERING://val for player buffering state
                        // Buffering for 30 s without reaching READY replays the channel through
                        // retryRunnable.
                        handler.postDelayed(retryRunnable, 30000); // 30 seconds delay
                        break;

                    // An ended stream is replayed 30 s later, with the retrying text shown
                    // meanwhile.
                    case Player.STATE_ENDED://val for player end state
                        handler.postDelayed(retryRunnable, 30000); // 30 seconds delay
                        loadingBar.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.INVISIBLE);
                        break;

                    default:
                        // No action on the UI for the default case.
                        break;
                }
            }

            @Override
            public final void onLoadingChanged(boolean isPlaying) {
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int reason) {
            }

            // A catchup error falls back to live playback of playingChannel at once; a live error
            // retries after 3 s through retryRunnable, which spends channelRetries.
            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                if (isCatchupProgram) {
                    Toast.makeText(FormalLiveTvStalkerActivity.this,"Unable to Play Catchup Program Restarting Live Stream",Toast.LENGTH_LONG).show();
                    playChannel(playingChannel);
                }else {
                    // Retry playing after 3 seconds
                    handler.postDelayed(retryRunnable, 3000);
                }
            }
        });

        player.addVideoListener(new VideoListener() {
            @Override
            public final void onRenderedFirstFrame() {
                // On the first frame, tracks of every renderer are sorted into the three lists by
                // renderer type: audio labelled by language, video by bitrate, text by language.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = subtitleHelper.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                        TrackGroupArray rendererTrackGroup = mappedTrackInfo.getTrackGroups(rendererIndex);
                        for (int groupIndex = 0; groupIndex < rendererTrackGroup.length; groupIndex++) {
                            TrackGroup trackGroup = rendererTrackGroup.get(groupIndex);
                            for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                                Format trackFormat = trackGroup.getFormat(trackIndex);

                                switch (player.getRendererType(rendererIndex)) {
                                    case C.TRACK_TYPE_AUDIO: // Audio track
                                        audioTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, trackFormat.language));
                                        break;
                                    case C.TRACK_TYPE_VIDEO: // Video track
                                        videoTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, String.valueOf(trackFormat.bitrate)));
                                        break;
                                    case C.TRACK_TYPE_TEXT: // Text track
                                        // CEA-608 caption tracks are left out of the subtitle
                                        // list.
                                        if (!trackFormat.sampleMimeType.equals("application/cea-608")) {
                                            textTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, trackFormat.language));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // The subtitle icon shows only when there are at least two text tracks.
                    if (textTracks.size() > 1){
                        centerStatusIcon.setVisibility(View.VISIBLE);
                    }else {
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                    }
                    // A disable entry with group -1 goes first, which applyTrackChoice turns into
                    // clearing the override.
                    if (textTracks.size() > 0) {
                        textTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }

                }
            }
        });
    }

    /**
     * Asks the API at apiBaseUrl whether this device's MAC is blocked: status "404" shows the
     * block dialog, any other non-empty status is only logged, and a null body throws inside the
     * try and is logged as well.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(FormalLiveTvStalkerActivity.this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {

                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(FormalLiveTvStalkerActivity.this);
                        } else {
                            Log.d(TAG, "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), TAG);
                }
            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), TAG);
            }
        });
    }

    /**
     * Does nothing in full screen. With the category list open it closes it and focuses the first
     * channel row; otherwise it enters full screen with every list hidden and either shows
     * seekable controls or requests the channel's EPG for the info bar. The groups icon is set in
     * both cases.
     */
    public final void toggleControls() {
        if (isFavorite) {
            return;
        }
        if (bottomBar3.getVisibility() == View.VISIBLE) {
            channelList2.setSelection(0);
            channelList2.requestFocus();
            bottomBar3.setVisibility(View.GONE);
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_down);
            bottomBar3.startAnimation(slideDown);
        } else {
            isFavorite = true;
            forceOverlay = false;
            headerLayout.setVisibility(View.GONE);
            channelInfoLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // Live streams report an unset, negative duration, so a positive value marks seekable
            // content, which gets progress updates from zero.
            if (player.getDuration() > 0) {
                hasPendingChannels = false;
                updateControlsVisibility();
                scheduleAutoHide();
                seekBar.setProgress(0);
                updateChannelInfo();

            } else {
                loadChannelEpg(currentChannel);
            }
        }
        showGroupsMenuIcon();
    }

    /**
     * Applies the saved locale to the base context before it is attached, so resources resolve in
     * the chosen language.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.Companion companion = PortalUtils.Companion;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Requests one page of a genre's channels and keeps the call in channelLoader so it can be
     * cancelled; ChannelPageCallback receives the genre and the page number. If the request cannot
     * be built, paging is released and loading cancelled.
     */
    public final void loadGenreChannels(int pageNumber, GenresJ category) {
        try {
            String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
            String API = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            channelLoader = api.getChannelsByGenre(API, category.getId(), pageNumber, cookieHeader, authorization, PortalUtils.stalkerBaseUrl, Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelLoader.enqueue(new ChannelPageCallback(FormalLiveTvStalkerActivity.this, category, pageNumber));
        } catch (Exception e) {
            isLoadingMore = false;
            cancelLoading();
            e.printStackTrace();
        }
    }

    /**
     * Multiplies by 1000 because Date expects milliseconds and formats the instant in the device's
     * default zone; formatTime parses this text back.
     */
    public final String formatEpochSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }


    public ListView channelListView;
    public ImageView mainLogoImageView;
    public TextView statusTextView;
    public ImageView radioImageView;
    public ImageView outsideRadioView;
    public LinearLayout bottomPanel;
    public RelativeLayout mainLayout;
    public TextView noChannelsText;
    public EditText searchInput;
    public TextView caption;
    public TextView staticText;
    public RecentChannelStore recentChannelStore;
    public boolean locked;
    public boolean visible;
    public ChannelAdapter channelListAdapter;
    public boolean isSeeking = false;
    public SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
    public boolean firstRun = true;
    public String keyPressedState = "";
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioDrawables = new Vector<>();
    public boolean keyUpHandled = false;
    public ArrayList<String> listCategoryNames = new ArrayList<>();
    public ArrayList<String> categoryIdList = new ArrayList<>();

    /**
     * True when any network reported by ConnectivityManager is CONNECTED; with no
     * ConnectivityManager or no networks it returns false.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    /**
     * True when the title is one of the user's custom Live categories for this portal type and
     * version; such titles are loaded from the local DB instead of the portal.
     */
    public final boolean isIgnoredGenre(String genre) {
        return categoryRepository.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(genre);
    }

    /**
     * Rebuilds aspectRatios one-to-one from aspectRatioIds, each with -1 as its second
     * value. An exception part-way leaves only the entries added so far.
     */
    public final void fillAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioIds.size(); i++) {
                AspectRatio aspectRatio = new AspectRatio(aspectRatioIds.get(i), -1);
                aspectRatios.add(aspectRatio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a recent-stream entry, under a genre id and title, for the given text. It skips
     * adult-titled categories, censored genres and locked channels. An index of -1, which
     * restoreChannelList can set, throws on categoryIds.get and nothing is saved.
     */
    public final void reportCurrentStream(String url) {
        try {
            if (historyRecorder != null) {
                int index = categoryIndex;
                // The index checks run first, so categoryIds.get is only reached for index 3
                // and above. The default categoryIndex of 3 therefore takes this branch.
                if (index != 0 && index != 1 && index != 2 && !isIgnoredGenre(categoryIds.get(index))) {
                    // Portal genres from index 3 up are saved under currentCategory, unless its
                    // title contains "adult" or the channel is locked.
                    if (currentCategory.getId() != null && currentCategory.getTitle() != null && url != null
                            && !currentCategory.getTitle().toLowerCase().contains("adult")
                            && !currentCategory.getTitle().toLowerCase().contains("adults")
                            && !categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        historyRecorder.saveRecent(currentCategory.getId(), currentCategory.getTitle(), url);
                    }
                } else {
                    // The first three categories and ignored ones are reported under the channel's own genre
                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (genre != null && genre.censored.intValue() != 1
                            && !categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        historyRecorder.saveRecent(genre.getId(), genre.getTitle(), url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the short EPG of the channel for the full-screen info bar, while the name, genre and
     * logo shown come from playingChannel. The first programme fills now, the second, when
     * present, fills next, each as a local start–end time; failures show no info, and every path
     * shows the controls and restarts the hide timer.
     */
    public final void loadChannelEpg(ChannelDatum channel) {
        try {
            final String macNew = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            final String snNew = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            final String timezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");

            final String raw_cookies = "PHPSESSID=null;mac=" + macNew + ";" + "sn=" + snNew + ";" + "stb_lang=en;" + "timezone="
                    + timezone + ";";
            final String portalBase = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            Call<String> data = PortalUtils.buildRetrofit(portalBase).create(StalkerApi.class).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, raw_cookies, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            data.enqueue(new Callback<String>() {

                @Override
                public final void onResponse(Call<String> call, Response<String> response) {
                    try {
                        channelNameView2.setText(playingChannel.getName());

                        // A genre id not in numberMap throws here and lands in the catch, which
                        // shows the no-info state.
                        errorTextView.setText(StalkerChannelManager.numberMap.get(playingChannel.tvGenreId).getTitle());

                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                            RequestBuilder<Drawable> requestBuilder;

                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                        .load(playingChannel.getLogo())
                                        .error(R.drawable.placefinal2)
                                        .placeholder(R.drawable.placefinal2);
                            } else {
                                // Relative logo paths are served from the portal's logo folder
                                int i = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                String imglink = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils
                                        .stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, i) + "/misc/logos/320/" + playingChannel.getLogo();
                                requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this).load(imglink)
                                .error(R.drawable.placefinal2)
                                .placeholder(R.drawable.placefinal2);

                            }
                            requestBuilder.into(channelLogoView2);
                        } else {
                            Glide.with(FormalLiveTvStalkerActivity.this)
                                    .load(R.drawable.placefinal2).into(channelLogoView2);
                        }

                        // An empty body and a body without programmes get the same no-info state
                        // as a failed request.
                        if (response.body() == null || response.body().isEmpty()) {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramView.setText(getString(R.string.no_info));
                            nextProgramView.setText(getString(R.string.no_info));
                            currentTimeView.setText("");
                            nextTimeView.setText("");
                            epgLoadingBar.setProgress(0);
                            updateControlsVisibility();
                            scheduleAutoHide();
                            return;
                        }
                        // The body is parsed as raw JSON into a ChannelEPG; a parse error goes to
                        // the catch.
                        ChannelEPG channelEpg = ChannelEPG.fromJSON(new JSONObject(response.body()));
                        if (channelEpg.programs.isEmpty()) {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramView.setText(getString(R.string.no_info));
                            nextProgramView.setText(getString(R.string.no_info));
                            currentTimeView.setText("");
                            nextTimeView.setText("");
                            epgLoadingBar.setProgress(0);
                            updateControlsVisibility();
                            scheduleAutoHide();
                            return;
                        }
                        epgLayout.setVisibility(View.VISIBLE);

                        currentProgramView.setText(channelEpg.programs.get(0).name);
                        // start_ts and stop_ts are epoch seconds; formatEpochSeconds and
                        // formatTime turn them into local HH:mm, e.g. "20:00 - 21:30".
                        currentTimeView.setText(formatTime(formatEpochSeconds(channelEpg.programs.get(0).start_ts),
                                Calendar.getInstance(),
                                DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochSeconds(channelEpg.programs.get(0).stop_ts),
                                Calendar.getInstance(),
                                DateTimeFormatter.ofPattern("HH:mm")));
                        if (channelEpg.programs.size() > 1) {
                            nextProgramView.setText(channelEpg.programs.get(1).name);
                            nextTimeView.setText(formatTime(formatEpochSeconds(channelEpg.programs.get(1).start_ts),
                                    Calendar.getInstance(),
                                    DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochSeconds(channelEpg.programs.get(1).stop_ts),
                                    Calendar.getInstance(),
                                    DateTimeFormatter.ofPattern("HH:mm")));
                        }

                        // The progress bar and the controls are refreshed and the hide timer
                        // restarted.
                        updateProgramProgress(FormalLiveTvStalkerActivity.this, channelEpg);
                        updateControlsVisibility();
                        scheduleAutoHide();

                    } catch (Exception e) {
                        epgLayout.setVisibility(View.GONE);
                        currentProgramView.setText(getString(R.string.no_info));
                        nextProgramView.setText(getString(R.string.no_info));
                        currentTimeView.setText("");
                        nextTimeView.setText("");
                        epgLoadingBar.setProgress(0);
                        updateControlsVisibility();
                        scheduleAutoHide();
                        e.printStackTrace();

                    }
                }

                @Override
                public final void onFailure(Call<String> call, Throwable t) {
                    epgLayout.setVisibility(View.GONE);
                    currentProgramView.setText(getString(R.string.no_info));
                    nextProgramView.setText(getString(R.string.no_info));
                    currentTimeView.setText("");
                    nextTimeView.setText("");
                    epgLoadingBar.setProgress(0);
                    updateControlsVisibility();
                    scheduleAutoHide();
                    Log.e("epg_exp", String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the bottom controls once: it returns at once when retryDelayMs is 0 or the panel is
     * already visible. Seekable content gets the seek bar and all three buttons, with focus on the
     * seek bar.
     */
    public final void updateControlsVisibility() {
        if (PortalUtils.retryDelayMs == 0 || bottomLayout.getVisibility() != View.GONE) return;

        bottomLayout.setVisibility(View.VISIBLE);

        if (player.getDuration() > 0) {
            bufferingLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.VISIBLE);
            channelsButton.setVisibility(View.VISIBLE);
            archiveButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            seekBar.setFocusable(true);
            seekBar.requestFocus();
            return;
        }

        bufferingLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);

        // Live content gets the buffering part without the aspect button; a track button appears
        // only when there is more than one track to choose from.
        if (videoTracks.size() > 1) {
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.GONE);
            channelsButton.setVisibility(View.VISIBLE);
            seekBar.setFocusable(false);
            channelsButton.requestFocus();
        } else {
            channelsButton.setVisibility(View.GONE);
        }

        if (audioTracks.size() > 1) {
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.GONE);
            seekBar.setFocusable(false);
            archiveButton.setVisibility(View.VISIBLE);
            // Focus goes to the video-track button when it is shown, otherwise to this one.
            if (videoTracks.size() < 2) {
                archiveButton.requestFocus();
            }
        } else {
            archiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears epgEntries before the request, so the list stays empty until fetchEpgWeek fills it.
     * The loading dialog is dismissed here on an exception, a failed call, or when no day is fetched.
     */
    public final void loadEpgWeek() {
        try {
            PortalUtils.showLoadingDialog(this);
            epgEntries.clear();
            final String macNew = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String snNew = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            final String raw_cookies = "PHPSESSID=null;mac=" + macNew + ";sn=" + snNew + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            final String portalBase = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            Call<EpgWeekJs> data = PortalUtils.buildGsonRetrofit(portalBase).create(StalkerApi.class).getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery, raw_cookies, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            data.enqueue(new Callback<EpgWeekJs>() {
                @Override
                public final void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                    try {
                        if (!response.isSuccessful()) {
                            PortalUtils.dismissLoadingDialog();
                            return;
                        }

                        // Only the day flagged today == 1 is requested, at page 1, and the whole
                        // week list is passed along.
                        for (int i = 0; i < response.body().js.size(); i = i + 1) {
                            if (response.body().js.get(i).today == 1) {
                                loadEpgForDay(1, FormalLiveTvStalkerActivity.this, response.body().js.get(i), response.body().js);
                                return;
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
                    Toast.makeText(FormalLiveTvStalkerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Setting hasPendingChannels stops progressUpdater and clockUpdater from reposting.
        hasPendingChannels = true;
        forceOverlay = false;
        timeoutHandler.removeCallbacks(errorReporter);
        retryHandler.removeCallbacksAndMessages(null);
        // Each receiver and the home-key monitor registered in onCreate is released here.
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeshiftReceiver);
        monitor.unregister();

        handler.removeCallbacks(retryRunnable);

        // The view is detached before release() is called on the player.
        playerView.setPlayer(null);
        player.release();

    }

    /**
     * A short press of the record key opens the recording form while no recording is active and
     * keyUpHandled is clear; when PortalUtils.isEnabled is set, the release stops RecordingService
     * instead. keyUpHandled is reset on each release of the key.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!PortalUtils.isEnabled) {
                if (!keyUpHandled) {
                    showRecordForm();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                Intent serviceIntent = new Intent(this, RecordingService.class);
                stopService(serviceIntent);
            }

            keyUpHandled = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rebuilds the player released in onPause and replays the last channel. Before any channel
        // has played, nothing starts.
        if (playingChannel != null) {
            initPlayer();
            playChannel(playingChannel);
        } else if (playerReleased) {
            initPlayer();
        }
        // Cleared on each resume, so a later resume without onPause does not rebuild the player
        // through the else branch.
        playerReleased = false;

    }

    /**
     * Restarts the hide timer: a pending hide is removed, so the controls stay for
     * PortalUtils.retryDelayMs after the latest call.
     */
    public final void scheduleAutoHide() {
        uiHandler.removeCallbacks(hideControls);
        uiHandler.postDelayed(hideControls, PortalUtils.retryDelayMs);
    }

    /**
     * Parses text in the yyyy-MM-dd HH:mm:ss form into the calendar and formats it with the given
     * formatter in the device zone; below API 26, or on a parse error, it returns an empty string.
     */
    public final String formatTime(String inputTime, Calendar calendar, DateTimeFormatter outputFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.setTime(dateFormat.parse(inputTime));
                calendar.get(Calendar.MONTH);

                return outputFormatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    public CategoryStore2 categoryMenu;

    /**
     * Adapter implementing a list of channels
     */
    public final class ChannelAdapter extends BaseAdapter {
        public Context context;

        public ChannelAdapter(Context c) {
            this.context = c;
        }

        /**
         * Counts the shared channels vector directly, so a change to it needs notifyDataSetChanged
         * before the list is next drawn.
         */
        public int getCount() {
            return channels.size();
        }

        public Object getItem(int position) {
            return channels.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled through ViewHolder tags, and each field is set again on each call so
         * a recycled row does not keep the previous channel's lock, star or progress.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ChannelAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new ChannelAdapter.ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.chan_name);
                holder.epgText = (TextView) convertView.findViewById(R.id.chan_epg);
                holder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                holder.numberText = (TextView) convertView.findViewById(R.id.chan_number);
                holder.progressBar = (CircularProgressIndicator) convertView.findViewById(R.id.ch_progressBar);
                holder.percentText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(holder);
            } else {
                holder = (ChannelAdapter.ViewHolder) convertView.getTag();
            }
            try {
                // Row numbers are 1-based list positions, not portal channel numbers.
                holder.numberText.setText("" + (position + 1));
                holder.nameText.setText(channels.get(position).getName());

                RequestBuilder<Drawable> rb;
                if (channels.get(position).getLogo() != null) {
                    if (!channels.get(position).getLogo().isEmpty()) {

                        if ((!channels.get(position).logo.startsWith("http://") && !channels.get(position).logo.startsWith("https://"))) {

                            Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                            String path = uri.getPath();
                            int index = path.indexOf("/", 1);
                            String base;

                            // A portal path with no second slash, e.g. "/portal.php", gives the
                            // base "portal.php".
                            if (index != -1) {
                                base = path.substring(1, index); // get up to the first '/' after root
                            } else {
                                base = path.replaceFirst("/", ""); // just remove the slash if only one exists
                            }
                            String channelLogo = uri.getScheme()
                                    + "://"
                                    + uri.getHost()
                                    + "/"
                                    + base
                                    + "/misc/logos/320/"
                                    + channels.get(position).getLogo();
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channelLogo)
                                    .error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2);
                        } else {

                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channels.get(position).getLogo())
                                    .error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2);
                        }
                    } else {
                        rb = Glide.with(context).load(R.drawable.placefinal2);
                    }
                } else {
                    rb = Glide.with(context).load(R.drawable.placefinal2);
                }
                rb.into(holder.logoView);
                if (channels.get(position).getChannelEPG() != null && channels.get(position).getChannelEPG().programs.size() > 0)
                    holder.epgText.setText(channels.get(position).getChannelEPG().programs.get(0).name);
                else
                    holder.epgText.setText(getString(R.string.epg_not_available));

                // Lock entries are keyed by portal version plus name, the same key the unlock
                // dialog removes.
                if (categoryNames.contains((PortalUtils.cachedVersion) + channels.get(position).getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                // A negative progress is shown as 0%.
                if (channels.get(position).getChCurrentProgramProgress() < 0){
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                }else{
                    holder.progressBar.setProgress(channels.get(position).getChCurrentProgramProgress());
                    holder.percentText.setText(channels.get(position).getChCurrentProgramProgress() + "%");
                }
                // The star comes from the shared favourite id list; a non-numeric id throws, and
                // the catch leaves the row's other views as set so far.
                if(StalkerChannelManager.favChannelsIdList.size()>0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(position).getId()))){
                    holder.favIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.favIcon.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ViewHolder {

            public TextView nameText;
            public TextView numberText;
            public TextView epgText;

            public ImageView logoView;
            public ImageView favIcon;
            public CircularProgressIndicator progressBar;
            public TextView percentText;
            public ImageView lockIcon;
        }


    }

    /**
     * Pages a genre's channels lazily: getCount reports the genre total, so the list has rows for
     * channels not yet downloaded, and asking for such a row requests the page that holds it.
     */
    public final class GenresListAdapter extends BaseAdapter {

        public GenresJ genres;

        public Context context;

        public GenresListAdapter(FormalLiveTvStalkerActivity c) {
            this.context = c;
        }

        public void setGenres(GenresJ genres) {
            this.genres = genres;
        }

        /**
         * Reports the genre total, not the loaded count.
         */
        public int getCount() {
            return this.genres.getTotalItems();
        }

        /**
         * A row past the loaded channels but inside the total returns null and asks for its page,
         * once per page. With 14 items per page, row 30 gives page 30/14+1 = 3, requested if 3 is
         * at most total/14+1.
         */
        public Object getItem(int position) {
            if (position >= this.genres.getChannels().size() && position < this.genres.getTotalItems()) {
                // attempt to fetch the next page if we're not doing so already
                if (!isLoadingMore) {
                    int nextPage = position / this.genres.getMaxPageItems() + 1;
                    if (!loadedPages.contains(nextPage)) {
                        loadedPages.add(Integer.valueOf(nextPage));
                        // Page 1 and pages past total/14+1 are marked as asked for but not
                        // requested.
                        if (nextPage > (this.genres.getTotalItems() / 14 + 1) || nextPage <= 1) {
                            // don't do anything
                        } else {
                            isLoadingMore = true;
                            loadGenreChannels(nextPage, this.genres);
                        }
                    }
                }
                return null;
            } else
                return this.genres.getChannels().get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            // channel is null for a row whose page has not arrived; the calls below then throw and
            // the catch blanks the row.
            final ChannelDatum channel = (ChannelDatum) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.chan_name);
                holder.epgText = (TextView) convertView.findViewById(R.id.chan_epg);
                holder.logoView = (ImageView) convertView.findViewById(R.id.chan_logo);
                holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                holder.numberText = (TextView) convertView.findViewById(R.id.chan_number);
                holder.progressBar = (SeekBar) convertView.findViewById(R.id.progressBar);
                holder.percentText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                holder.numberText.setText("" + (position + 1));
                holder.nameText.setText(channel.getName());
                // The playing channel's name is drawn in its own colour; ids are compared
                // case-insensitively.
                if(playingChannel !=null && channel.getId().equalsIgnoreCase(playingChannel.id))
                    holder.nameText.setTextColor( getResources().getColorStateList(R.color.playing_channel_color  ));
                else
                    holder.nameText.setTextColor(  getResources().getColorStateList(R.color.chan_new_color_premium ));

                if (categoryNames.contains((PortalUtils.cachedVersion) + channel.getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                RequestBuilder<Drawable> rb;
                if (channel.getChannelEPG() != null && channel.getChannelEPG().programs.size() > 0)
                    holder.epgText.setText(channel.getChannelEPG().programs.get(0).name);
                else
                    holder.epgText.setText(getString(R.string.epg_not_available));
                if (channel.getLogo() != null) {
                    if (!channel.getLogo().isEmpty()) {
                        if ((!channel.logo.startsWith("http://") && !channel.logo.startsWith("https://"))) {
                            Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                            String path = uri.getPath();
                            int index = path.indexOf("/", 1);
                            String base;

                            if (index != -1) {
                                base = path.substring(1, index); // get up to the first '/' after root
                            } else {
                                base = path.replaceFirst("/", ""); // just remove the slash if only one exists
                            }
                            String channelLogo = uri.getScheme()
                                    + "://"
                                    + uri.getHost()
                                    + "/"
                                    + base
                                    + "/misc/logos/320/"
                                    + channel.getLogo();
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channelLogo)
                                    .error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2);

                        } else {
                            rb = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) Glide.with(context).load(channel.getLogo())
                                    .error(R.drawable.placefinal2)).placeholder(R.drawable.placefinal2);
                        }
                    } else {
                        rb = Glide.with(context).load(R.drawable.placefinal2);
                    }
                } else {
                    rb = Glide.with(context).load(R.drawable.placefinal2);
                }
                rb.into(holder.logoView);
                if (channel.getChCurrentProgramProgress() < 0){
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                }else{
                    holder.progressBar.setProgress(channel.getChCurrentProgramProgress());
                    holder.percentText.setText(channel.getChCurrentProgramProgress() + "%");
                }
                if(StalkerChannelManager.favChannelsIdList.size()>0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channel.getId()))){
                    holder.favIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                holder.epgText.setText("");
                holder.progressBar.setProgress(0);
                holder.nameText.setText("");
                holder.favIcon.setVisibility(View.INVISIBLE);
                holder.percentText.setText("");
                holder.logoView.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
                ErrorLogger.logError(e, new StringBuilder().append("getView: "), "CAT_error");
            }
            return convertView;
        }

        public final class ViewHolder {

            public TextView nameText;
            public TextView numberText;
            public TextView epgText;
            public ImageView logoView;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }

    }

    /**
     * Deletes the custom category at categoryIndex in the background: its title leaves
     * categoryIds, its channels and its row are deleted, and it is dropped from categoryMenu.
     * Portal genres, whose titles are not custom names, are left alone.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            ArrayList<String> ids = categoryRepository.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
            if (ids.contains(categoryIds.get(categoryIndex))) {
                CustomCategories catg = (CustomCategories) categoryRepository.getCategories(categoryIds.get(categoryIndex), "Live", PortalUtils.portalType, PortalUtils.cachedVersion).get(0);
                categoryIds.remove(categoryIndex);
                channelRepository.deleteChannels(String.valueOf(catg.getId()));
                ErrorLogger.removeCategory(catg, categoryRepository);
                categoryMenu.remove(catg.getCat_name(), PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            // After the deletion the category list is refreshed and loadRunnable runs 100 ms later
            // to load whatever title categoryIndex now names.
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(loadRunnable, 100L);
            Toast.makeText(FormalLiveTvStalkerActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Loads account info and sends the portal handshake from a background thread;
     * AccountProfileCallback4 handles the reply, and a request that cannot be built cancels
     * loading.
     */
    public final class HandshakeTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... voids) {
            PortalHelper.loadAccountInfo(FormalLiveTvStalkerActivity.this);
            FormalLiveTvStalkerActivity activity = FormalLiveTvStalkerActivity.this;
            try {
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.generateSerial(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildClient(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                        .handshake(PortalUtils.getUserAgent(), cookie, authorization, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new AccountProfileCallback4(activity));
            } catch (Exception e) {
                activity.cancelLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void a) {
            super.onPostExecute(a);
            // Setting isFavorite and hiding the header, footer and lists makes the screen open in
            // full-screen playback mode.
            isFavorite = true;
            headerLayout.setVisibility(View.INVISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            bottomBar3.startAnimation(anim);
            bottomBar3.setVisibility(View.INVISIBLE);
            bottomBar2.setVisibility(View.INVISIBLE);
            channelInfoLayout.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.INVISIBLE);
            thumbnailView.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            showGroupsMenuIcon();
        }
    }

    /**
     * PIN listener of the unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class InputListener implements PinField.OnTextCompleteListener {
        public final SquarePinField input;

        public InputListener(SquarePinField input) {
            this.input = input;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class ClearTextHost implements PinField.OnTextCompleteListener {
        public final SquarePinField editText;

        public ClearTextHost(SquarePinField editText) {
            this.editText = editText;
        }
    }
}
