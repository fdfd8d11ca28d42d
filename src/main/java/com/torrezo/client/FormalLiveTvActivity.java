/*
 * Plays live channels in ExoPlayer behind a category list and a channel list, with a fullscreen
 * overlay, catch-up playback, a TV guide, recording requests and PIN dialogs. Choosing a category
 * runs the debounced categoryLoader. It refills visibleChannels, the Vector that ChannelAdapter
 * draws, and prefetchVisibleEpg then chains one short-EPG request per visible row through the
 * static pendingPositions queue. Every stream starts in playUrl, which also records history, and
 * the player listener arms retryRunnable on buffering, end or error. Fullscreen zapping walks
 * channelsBackup. onPause releases the player and onResume rebuilds it before replaying
 * currentChannel.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.google.zxing.WriterException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import androidx.appcompat.app.AppCompatActivity;
import retrofit2.Response;
import retrofit2.Callback;
import retrofit2.Call;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.MultiScreen.m3u_multiscreen;
import com.torrezo.client.Recording.RecordingService;
import com.poovam.pinedittextfield.SquarePinField;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.CategoryDatabase;
import app.db.FavouritesStore;
import app.db.LiveCategoryDb;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.FormalItemSelectListener;
import app.listeners.PlaybackCheckRunnable;
import app.listeners.AspectRatioDialogClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.DialogDismissOnClickListener;
import app.listeners.FormalAudioTrackClickListener;
import app.listeners.FormalLiveTvKeyListener;
import app.listeners.FormalLiveTvKeyListener2;
import app.listeners.FormalLiveTvRunnable;
import app.listeners.FormalLiveTvSeekListener;
import app.listeners.FormalLiveTvSubtitleClickListener;
import app.listeners.FormalPlayPauseClickListener;
import app.listeners.FormalExitListener;
import app.listeners.LiveCategoryLoadCallback;
import app.listeners.LiveChannelsCallback;
import app.listeners.LiveTvLongPressListener;
import app.listeners.LiveTvRetryClick;
import app.listeners.NetworkDialogOkListener;
import app.listeners.WifiSettingsClickListener28;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.settings.TimeShiftDialog;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryListAdapter;
import app.ui.adapters.ShortEpgAdapter2;
import app.util.CommonHelpers;
import app.util.ViewHelpers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live TV screen in the formal style.
 */
public class FormalLiveTvActivity extends AppCompatActivity {

    // positions of visible channels whose short EPG is still to be loaded
    public static LinkedList pendingPositions = new LinkedList<>();
    /**
     * Inline scheduling panel. showRecordingDialog shows it, and a successful schedule or Back
     * hides it. While it is visible, onBackPressed closes it before handling anything else.
     */
    public RelativeLayout recordingDialog;
    /**
     * Built in setupPlayer together with player. selectTrack writes overrides into it and
     * onRenderedFirstFrame reads its mapped track info, so it is replaced whenever the player is
     * rebuilt.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * currentHours and currentMins show the wall clock in the recording panel, zero-padded to two
     * digits by showRecordingDialog and clockUpdater.
     */
    public TextView currentHours;
    public AspectRatioAdapter aspectRatioAdapter;
    public TextView currentMins;
    public ImageView channelIcon;
    /**
     * startHours, startMins, endHours and endMins are the four two-digit inputs of the recording
     * panel. Each one moves focus to the next when it reaches two characters.
     */
    public EditText startHours;
    public ImageView sampleImg;
    public EditText startMins;
    public EditText endHours;
    public RelativeLayout liveStreamBottomPart;
    public EditText endMins;
    public RelativeLayout liveVodBottomPart;
    public AppCompatButton scheduleBtn;
    public PlayerView playerView;
    public RelativeLayout liveStreamInfoPart;
    public CategoryListAdapter categoryAdapter;
    /**
     * When true, clockUpdater and progressUpdater stop re-posting themselves. hideChannelOverlay
     * sets it; catchupReceiver and fullscreen entry with a positive duration clear it.
     */
    public boolean progressStopped;
    /**
     * Created lazily by categoryLoader around visibleChannels. Several branches call
     * notifyDataSetChanged on it directly, so they rely on a category having been loaded first.
     */
    public ChannelAdapter channelAdapter;
    public RelativeLayout descriptionLayout;
    public TextView channelsCategory;
    public RelativeLayout channelLayout;
    public TextView channelsCount;
    public RelativeLayout videoViewLayout;
    /**
     * Per-user history store. rememberChannel adds to it and the History category reads its
     * channels back in categoryLoader.
     */
    public LiveHistoryDb historyStore;
    public TextView catCounter;
    public TextView retryingText;
    public TextView streamOfflineText;
    public ProgressBar loadingText;
    public RelativeLayout loadingLayout;
    public SimpleExoPlayer player;
    /**
     * loadingHandler runs loadingRunnable once, PortalUtils.readTimeoutMs after onCreate.
     * cancelLoading removes it, so it fires only when loading was not cancelled in time.
     */
    public Handler loadingHandler;
    public FormalLiveTvRunnable loadingRunnable;
    /**
     * Channel now playing, or about to play after a zap. Callers of playUrl set it first because
     * rememberChannel and recordChannelView read it. It stays null until the first channel starts.
     */
    public LiveChannels currentChannel;
    public String styleName;
    public ImageView qrCodeView;
    public ImageView epgSampleImg;
    public ImageView timeshiftClockImg;
    public ImageView arrowLeft;
    /**
     * Category whose channels were last requested from the portal. hideChannelOverlay compares it
     * with the playing channel's category, and showChannelInfo shows its name.
     */
    public LiveCategory currentCategory;
    public ImageView epgIcon;
    public ImageView groupChannelIcon;
    /**
     * Kept so that a newer category load can cancel the request in flight before it enqueues its
     * own.
     */
    public Call<String> categoryCall;
    public ImageView subtitleIcon;
    public LinearLayout bottomStrip;
    public CustomCategoriesDbHelper customCategoryStore;
    public RelativeLayout listBg;
    public CustomCategoryLiveChannelsDbHelper channelStore;
    /**
     * Set true once categoryLoader starts real work. While it is true, a categoryLoader run that
     * comes too soon after a click returns without re-posting itself.
     */
    public boolean isScrollingChannels;
    public LiveCategoryDb categoryStore;
    public RecentChannelStore lastChannelStore;
    public Dialog channelUnlockDialog;
    public TextView liveProgramName;
    /**
     * Short-EPG entry that the long-press record key uses to compute the recording length.
     * requestShortEpg clears it, and loadNowNext sets it to the last entry it parsed.
     */
    public M3uShortEpg currentEpg;
    public LinearLayout seekbarAndDuration;
    public TextView nextProgramName;
    public TextView liveProgramTiming;
    public TextView nextProgramTiming;
    /**
     * Only one network dialog is shown at a time: networkReceiver creates a new one only when this
     * is null or not showing.
     */
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;
    public ListView shortEpgList;
    public TextView movieName;
    public DisplayMetrics displayMetrics;
    public TextView genresText;
    /**
     * dateFormat ("yyyy-MM-dd") produces epgStartKey for EPG parsing; timeFormat uses "HH:mm".
     */
    public SimpleDateFormat dateFormat;
    public ImageView qrImage;
    public SimpleDateFormat timeFormat;
    public ImageView channelLogo;
    /**
     * epgStartCal and epgEndCal are reset to the current time before each short-EPG request and
     * passed to M3uShortEpg.fromJSON.
     */
    public Calendar epgStartCal;
    public ImageView videoQualityIcon;
    public Calendar epgEndCal;
    public RelativeLayout playerControlsLayout;
    /**
     * systemZone, deviceZone and the two DateTimeFormatter fields are set in onCreate on API 26
     * and later and stay null otherwise. M3uShortEpg.fromJSON receives all four.
     */
    public ZoneId systemZone;
    public ProgressBar liveProgressBar;
    public ZoneId deviceZone;
    public SeekBar liveSeekBar;
    /**
     * True while a catch-up programme from catchupReceiver plays. It blocks zapping, changes the
     * Back and centre keys, keeps playUrl from writing history and sends onPlayerError to the
     * catch-up fallback.
     */
    public boolean catchupPlaying;
    public DateTimeFormatter timeFormatter;
    public AppCompatButton audioTrackBtn;
    public DateTimeFormatter dateFormatter;
    public AppCompatButton screenSizeBtn;
    /**
     * URL of the running catch-up programme. onPlayerError may rewrite its extension before
     * retrying.
     */
    public String catchupUrl;
    /**
     * Today's date in dateFormat, recomputed before each EPG request and handed to
     * M3uShortEpg.fromJSON as the start key.
     */
    public String epgStartKey;
    public AppCompatButton subtitleTrackBtn;
    public String epgCacheKey;
    public ImageView playPauseImg;
    public ShortEpgAdapter2 shortEpgAdapter;
    public TextView currentPositionLabel;
    public TextView viewingProgramName;
    public TextView totalDurationLabel;
    public TextView viewingDesc;
    public TrackAdapter2 audioTrackAdapter;
    public TrackAdapter subtitleTrackAdapter;
    public RelativeLayout chanListLayout;
    public RelativeLayout catListLayout;
    public ListView catList;
    /**
     * Uptime of the last category selection. categoryLoader waits until more than 500 ms have
     * passed since it.
     */
    public long lastCategoryClickTime;
    public ListView chanList;
    /**
     * Uptime of the last channel-list move. channelSwitchRunnable waits until more than 500 ms
     * have passed since it.
     */
    public long lastChannelKeyTime;
    public ImageView arrowUp;
    /**
     * Set true when channelSwitchRunnable has settled. After that, a run that comes too soon no
     * longer re-posts itself.
     */
    public boolean isCategoryOpenFlag;
    /**
     * Indexes categoryNames. After loadCategories its first three entries are Favorite (0),
     * History (1) and All (2), so the start value 3 is the first portal category.
     */
    public int selectedCategoryIndex = 3;
    /**
     * Row in visibleChannels that lock checks, history writes and the record keys use. It can
     * differ from currentChannel, the channel that is playing.
     */
    public int selectedChannelIndex = 0;
    /**
     * Favourite keys are portalUserId followed by the channel name, so one store can hold the
     * favourites of several users.
     */
    public FavouritesStore favoritesStore = null;
    public boolean autoPlay = true;
    public String epgTitle = "";
    /**
     * Backing list of ChannelAdapter. The adapter holds this same Vector, so branches clear and
     * refill it in place and then call notifyDataSetChanged instead of building a new adapter.
     */
    public Vector<LiveChannels> visibleChannels = new Vector<>();
    /**
     * Copy of a channel list taken when a channel is picked. Fullscreen zapping and
     * showChannelUnlock index into it, so zapping keeps working after the visible list changes.
     */
    public Vector<LiveChannels> channelsBackup = new Vector<>();
    /**
     * Refreshes the recording panel's clock and re-posts itself every 20 s while progressStopped
     * is false. showRecordingDialog starts it.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar currentTime = Calendar.getInstance();
                int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int minute = currentTime.get(Calendar.MINUTE);
                // Pads by string length: hour 9 gives "09", while 14 stays "14"; minutes work the
                // same way.
                int hLen = String.valueOf(hour).length();
                int mLen = String.valueOf(minute).length();
                if (hLen == 1) {
                    currentHours.setText("0" + hour);
                } else {
                    currentHours.setText(hour + "");
                }
                if (mLen == 1) {
                    currentMins.setText("0" + minute);
                } else {
                    currentMins.setText(minute + "");
                }
                if (!progressStopped) {
                    // Each tick goes through a new Handler on the current thread. No reference to
                    // it is kept, so the progressStopped flag is what ends the loop.
                    new Handler().postDelayed(clockUpdater, 20000L);
                }
            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    // loads the channels of the selected category once the selection has settled
    public Runnable categoryLoader = new Runnable() {
        @Override
        public final void run() {
            try {
                // Debounce: a run within 500 ms of the last category click re-posts itself 100 ms
                // later. Example: with a click at uptime 1000, a run at 1300 (gap 300) waits and
                // the run at 1600 (gap 600) loads.
                long current = SystemClock.uptimeMillis();
                if ((current - lastCategoryClickTime) <= 500L) {
                    if (!isScrollingChannels) {
                        new Handler().postDelayed(categoryLoader, 100L);
                    }
                    return;
                }
                // Marks that a load has started. From now on, runs that come too early return
                // without rescheduling.
                isScrollingChannels = true;
                sampleImg.setVisibility(View.GONE);
                channelsCategory.setText(categoryNames.get(selectedCategoryIndex));
                // Names of the user's own Live categories for this portal type and user. A match
                // here is checked before Favorite, History, All and portal categories.
                ArrayList<String> currentCustomCategories = customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId);

                if (currentCustomCategories.contains(categoryNames.get(selectedCategoryIndex))) {
                    if (!channelListSwitched) {
                        channelListSwitched = true;
                    }
                    visibleChannels.clear();
                    // The first stored category with this name supplies the id whose channels
                    // channelStore returns.
                    CustomCategories customCategory = (CustomCategories) customCategoryStore.findCategories(categoryNames.get(selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                    visibleChannels.addAll(channelStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(customCategory.getId()), PortalUtils.portalType));
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(visibleChannels, FormalLiveTvActivity.this);
                        chanList.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                        chanList.invalidate();
                    }
                    // Starts the visible-row EPG chain for the new list.
                    prefetchVisibleEpg();
                    return;
                }
                if (categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                    if (!channelListSwitched) {
                        channelListSwitched = true;
                    }
                    visibleChannels.clear();
                    // Rebuilt together with visibleChannels so that toggleFavorite can map a row
                    // position in Favorite back to a channel name.
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String fav : favoritesStore.getFavourites()) {
                        try {
                            // A key belongs to this user when it starts with portalUserId, and the
                            // rest is the channel name. Example: with id "u7", the key "u7News"
                            // looks up "News" in LiveChannels.channelMap. Keys for channels
                            // missing from the map are skipped.
                            if (fav.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())) != null) {
                                visibleChannels.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())));
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())).getName());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    // This branch returns without calling prefetchVisibleEpg, so favourite rows
                    // keep whatever programme text their channels already carry.
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(visibleChannels, FormalLiveTvActivity.this);
                        chanList.setAdapter(channelAdapter);
                        return;
                    }
                    channelAdapter.notifyDataSetChanged();
                    return;
                }
                if (categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("History")) {
                    if (!channelListSwitched) {
                        channelListSwitched = true;
                    }
                    visibleChannels.clear();
                    visibleChannels.addAll(historyStore.loadLiveChannels(PortalUtils.portalUserId));

                    // restoreLastChannel starts true and is cleared here, so the startup replay
                    // happens at most once, on the first History load.
                    if (restoreLastChannel) {
                        restoreLastChannel = false;
                        String name = lastChannelStore.getRecentChannelName();
                        if (name != null) {
                            // Looks for the remembered channel by case-insensitive name, plays it
                            // and moves it to row 0.
                            for (int i = 0; i < visibleChannels.size(); i++) {
                                if (visibleChannels.get(i).getName().equalsIgnoreCase(name)) {
                                    currentChannel = visibleChannels.get(i);
                                    playUrl(streamUrl(visibleChannels.get(i)));
                                    // Row 0 is where list focus lands. A channel already there is
                                    // not swapped.
                                    if (visibleChannels.indexOf(currentChannel) != 0) {
                                        Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                    }
                                    // Runs after this run() returns, by which time the code below
                                    // has created or notified the adapter with the new rows.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            catListLayout.setVisibility(View.GONE);
                                            chanList.setSelection(visibleChannels.indexOf(currentChannel));
                                            chanList.requestFocus();
                                            // cancelLoading removes the startup loading layer once
                                            // a channel has been chosen.
                                            runOnUiThread(() -> cancelLoading());
                                        }
                                    }, 100L);
                                }
                            }
                        } else {
                            // With no remembered name, the first history entry plays. An empty
                            // history makes get(0) throw, and the outer catch ends the run.
                            currentChannel = visibleChannels.get(0);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    catListLayout.setVisibility(View.GONE);
                                    chanList.setSelection(visibleChannels.indexOf(currentChannel));
                                    chanList.requestFocus();
                                    runOnUiThread(() -> cancelLoading());
                                }
                            }, 100L);
                            playUrl(streamUrl(visibleChannels.get(0)));
                        }
                    }

                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(visibleChannels, FormalLiveTvActivity.this);
                        chanList.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                    }
                    prefetchVisibleEpg();
                    return;
                }
                // Index 2 is "All": allChannelsArrayList is copied in, and channelAdapter must
                // already exist.
                if (selectedCategoryIndex == 2) {
                    if (!channelListSwitched) {
                        channelListSwitched = true;
                    }
                    visibleChannels.clear();
                    visibleChannels.addAll(allChannelsArrayList);
                    channelsCount.setText("( 1 / " + visibleChannels.size());
                    channelAdapter.notifyDataSetChanged();
                    prefetchVisibleEpg();
                    return;
                }
                // Portal category for the selected name. A non-empty channel list in it means the
                // channels are cached and no request is needed.
                LiveCategory category = M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex));
                if (categoryNames.get(selectedCategoryIndex).toLowerCase().contains("adult") || categoryNames.get(selectedCategoryIndex).toLowerCase().contains("adults")) {
                    visibleChannels.clear();
                    channelsCount.setText("( 1 / 0 )");
                    if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                    }
                    // After unlockCategory accepts the PIN and clears channelListSwitched, a
                    // repeat visit to an adult category skips the PIN. Choosing a non-adult
                    // category sets the flag again, so leaving and coming back asks again.
                    if (channelListSwitched) {
                        unlockCategory(category);
                        return;
                    }
                    // Reached only while channelListSwitched is false, that is, right after an
                    // unlock: the cached channels are shown directly.
                    if (category.getChannels().size() > 0) {
                        channelsCount.setText("( 1/" + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                        visibleChannels.clear();
                        visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Cancels the previous category request and any pending portal requests before
                    // currentCategory changes, so only this category's request stays queued.
                    if (categoryCall != null) {
                        categoryCall.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    currentCategory = category;
                    visibleChannels.clear();
                } else {
                    if (!channelListSwitched) {
                        channelListSwitched = true;
                    }
                    if (category.getChannels().size() > 0) {
                        channelsCount.setText("( 1/" + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                        visibleChannels.clear();
                        visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                        channelAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (categoryCall != null) {
                        categoryCall.cancel();
                    }
                    PortalUtils.cancelAllRequests();
                    currentCategory = category;
                    visibleChannels.clear();
                }
                // Reached for categories without cached channels. loadCategoryChannels requests
                // them from the portal.
                loadCategoryChannels(FormalLiveTvActivity.this, category);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
    /**
     * Rows of shortEpgAdapter, the programme list shown next to the channels.
     */
    public Vector<M3uShortEpg> shortEpgs = new Vector<>();
    /**
     * Parses and formats the "HH:mm" times used by updateProgress and updateChannelProgress.
     */
    public SimpleDateFormat hourMinFormat = new SimpleDateFormat("HH:mm");
    /**
     * channelSwitchRunnable compares pendingKeyAction with keyDownAction to choose its branch.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String pendingKeyAction = "";
    /**
     * Carries retryRunnable. removeCallbacks on this handler cancels every pending retry post at
     * once.
     */
    public Handler hideHandler = new Handler();
    // retries the current stream until the retry budget is used up
    public Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            // Each run spends one retry. Example: with PortalUtils.maxRetries at 3, the stream is
            // replayed three times and the fourth run stops the player. The unlock paths of
            // showAdultUnlock put retryCount back to maxRetries.
            if (retryCount > 0) {
                retryCount--;
                playUrl(streamUrl(currentChannel));
                // Shows the retrying message while the new attempt loads. Reaching the READY state
                // hides it again.
                videoViewLayout.setVisibility(View.VISIBLE);
                streamOfflineText.setVisibility(View.INVISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                retryingText.setVisibility(View.VISIBLE);
            } else {
                runOnUiThread(() -> {
                    videoViewLayout.setVisibility(View.VISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    retryingText.setVisibility(View.VISIBLE);
                    player.stop();
                    // Drops every pending post on hideHandler, so a retry already queued by a
                    // buffering or error event does not restart the stopped player.
                    hideHandler.removeCallbacksAndMessages(null);
                });
            }
        }
    };
    // loads the short EPG of the selected channel once scrolling has settled
    public Runnable channelSwitchRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                long current = SystemClock.uptimeMillis();
                // Same debounce as categoryLoader: within 500 ms of the last channel-list key, the
                // run re-posts itself after 100 ms until isCategoryOpenFlag is set.
                if ((current - lastChannelKeyTime) > 500L) {
                    // From here on, early runs no longer reschedule themselves.
                    isCategoryOpenFlag = true;
                    epgSampleImg.setVisibility(View.GONE);
                    try {
                        if (pendingKeyAction.equals(keyDownAction)) {
                            AdapterView listView = chanList;
                            if (listView == null) {
                                return;
                            }
                            // ListView returns INVALID_POSITION (-1) when no row is selected.
                            int selectedPosition = listView.getSelectedItemPosition();
                            if (visibleChannels == null || visibleChannels.isEmpty()) return;
                            pendingPositions.clear();
                            // Queues the visible rows except the selected one, whose EPG is
                            // requested separately below. Example: with rows 4 to 9 visible and 6
                            // selected, it queues 4, 5, 7, 8 and 9 and requests 4 now, and each
                            // reply requests the next.
                            for (int i = chanList.getFirstVisiblePosition(); i <= chanList.getLastVisiblePosition(); i++) {
                                if (i != selectedPosition) {
                                    pendingPositions.add(Integer.valueOf(i));
                                }
                            }
                            if (!pendingPositions.isEmpty()) {
                                int nextIndex = (Integer) pendingPositions.poll();
                                loadEpgForChannel(visibleChannels.get(nextIndex));
                            }
                            // The key-down branch checks only the upper bound. The other branch
                            // checks for -1 and for connectivity instead.
                            if (selectedPosition >= visibleChannels.size()) return;
                            requestShortEpg(FormalLiveTvActivity.this, visibleChannels.get(selectedPosition));
                        } else {
                            AdapterView listView = chanList;
                            if (listView == null) {
                                return;
                            }
                            int selectedPosition = listView.getSelectedItemPosition();
                            if (visibleChannels == null || visibleChannels.isEmpty()) return;
                            pendingPositions.clear();
                            for (int i = chanList.getFirstVisiblePosition(); i <= chanList.getLastVisiblePosition(); i++) {
                                if (i != selectedPosition) {
                                    pendingPositions.add(Integer.valueOf(i));
                                }
                            }
                            if (!pendingPositions.isEmpty()) {
                                int nextIndex = (Integer) pendingPositions.poll();
                                loadEpgForChannel(visibleChannels.get(nextIndex));
                            }
                            if (selectedPosition < 0) return;
                            // Requests the selected channel's 10-entry short EPG only when the
                            // active network reports connected.
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            boolean isInternetAvailable = activeNetwork != null && activeNetwork.isConnected();
                            if (!isInternetAvailable) return;
                            requestShortEpg(FormalLiveTvActivity.this, visibleChannels.get(selectedPosition));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (!isCategoryOpenFlag) {
                    new Handler().postDelayed(channelSwitchRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public boolean isFullscreen = false;
    public boolean isOverlayVisible = false;
    public boolean isInitialized = false;
    public boolean restoreLastChannel = true;
    /**
     * Starts at PortalUtils.maxRetries when the activity is constructed.
     */
    public int retryCount = PortalUtils.maxRetries;
    public Handler statusHandler = new Handler();
    /**
     * Runs both progressUpdater and controlsHider, so removeCallbacks on it must name the runnable
     * to cancel.
     */
    public Handler progressHandler = new Handler();
    /**
     * Refilled by onRenderedFirstFrame and cleared by playUrl, so these lists describe the current
     * stream only after its first frame.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    /**
     * The five AspectRatioFrameLayout resize modes in the order onCreate adds them.
     * buildAspectRatios turns them into AspectRatio rows.
     */
    public Vector<Integer> aspectRatioTypes = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean autoHideEnabled = true;
    /**
     * The last position and duration strings that progressUpdater wrote to the labels.
     */
    public String currentPositionText = "";
    public String durationText = "";
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                if (player != null) {
                    // An unknown duration (C.TIME_UNSET, a negative value) is shown as 0.
                    long duration = player.getDuration();
                    long currentPosition = player.getCurrentPosition();
                    if (player.getDuration() < 0L) {
                        duration = 0L;
                    }
                    currentPositionText = PortalUtils.formatDuration(currentPosition);
                    durationText = PortalUtils.formatDuration(duration);
                    totalDurationLabel.setText("" + durationText);
                    currentPositionLabel.setText("" + currentPositionText);
                    try {
                        if (player.getCurrentPosition() != 0L) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The seek bar shows the position as PortalUtils.calculatePercentage of the
                    // clamped duration.
                    int progress = PortalUtils.calculatePercentage(currentPosition, duration);
                    liveSeekBar.setProgress(progress);
                }
                // Repeats every 500 ms until progressStopped is set. showChannelInfo and
                // catchupReceiver start it.
                if (!progressStopped) {
                    progressHandler.postDelayed(this, 500L);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    public Runnable controlsHider = new Runnable() {
        @Override
        public final void run() {
            // Hides the controls only when player.isPlaying() returns true. Otherwise they stay up until
            // the next scheduled hide.
            if (player != null && player.isPlaying()) {
                playerControlsLayout.setVisibility(View.GONE);
                subtitleTrackBtn.setVisibility(View.GONE);
                audioTrackBtn.setVisibility(View.GONE);
                seekbarAndDuration.setVisibility(View.GONE);
                liveVodBottomPart.setVisibility(View.GONE);
                liveStreamBottomPart.setVisibility(View.GONE);
            }
        }
    };
    /**
     * True means an adult category must be unlocked before its channels show. unlockCategory
     * clears it, and categoryLoader sets it again when another category is chosen.
     */
    public boolean channelListSwitched = true;
    /**
     * Source list of the "All" category (index 2).
     */
    public ArrayList<LiveChannels> allChannelsArrayList = new ArrayList<>();
    public boolean updateChecked = false;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * Locked-channel keys (portalUserId + name). They are loaded in onCreate and reloaded after
     * showAdultUnlock removes a lock.
     */
    public Vector<String> lockedChannelKeys = new Vector<>();
    public LockedChannelsStore lockedChannelsStore;
    /**
     * Built in the constructor, registered in onCreate for Wi-Fi and connectivity changes, and
     * unregistered in onDestroy.
     */
    public BroadcastReceiver networkReceiver;
    /**
     * Posts overlayHider, a PlaybackCheckRunnable, 3 s after a zap.
     */
    public Handler overlayHandler;
    public Runnable overlayHider;
    /**
     * Set by a long press of the record key. The matching onKeyUp then skips the short-press
     * action and resets the flag.
     */
    public boolean longPressHandled;
    /**
     * Adult portal categories that loadCategories collects so they can be stored after the other
     * categories.
     */
    public ArrayList<String> hiddenCategories;
    /**
     * Names shown in the category list. loadCategories fills it and puts Favorite, History and All
     * at indexes 0, 1 and 2.
     */
    public ArrayList<String> categoryNames;
    public ArrayList<ChannelEpgListings> epgListings;
    /**
     * Entries of epgListings whose day equals todayDate. showTvGuide fills both lists and hands
     * them to TimeShiftDialog.
     */
    public ArrayList<ChannelEpgListings> todayEpgListings;
    /**
     * Formatted as "dd MMM yyyy" once, when the activity is constructed.
     */
    public String todayDate;
    /**
     * Built in the constructor and registered with LocalBroadcastManager for "catchup_data" in
     * onCreate.
     */
    public BroadcastReceiver catchupReceiver;

    /**
     * Applies a track choice to activity.trackSelector for one renderer. Group -1 clears that
     * renderer's override so the selector's own choice applies again; any other group forces track
     * 0 of that group. The parameters are built from the current ones, so overrides on other
     * renderers stay.
     */
    public static void selectTrack(FormalLiveTvActivity activity, int group, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector selector;
        DefaultTrackSelector.ParametersBuilder parameters;
        if (group == -1) {
            selector = activity.trackSelector;
            parameters = selector.buildUponParameters();
            parameters.clearSelectionOverrides(rendererIndex);
        } else {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(group, 0);
            selector = activity.trackSelector;
            parameters = selector.buildUponParameters();
            parameters.setSelectionOverride(rendererIndex, trackGroups, override);
        }
        selector.setParameters(parameters);
    }

    /**
     * Requests one category's streams from the portal when the active network is connected;
     * otherwise it shows a toast. The call is stored in categoryCall before it is enqueued so that
     * a later category change can cancel it, and CategoryChannelsCallback handles the reply. An
     * exception while building the call closes the loading layer.
     */
    public static void loadCategoryChannels(FormalLiveTvActivity activity, LiveCategory category) {
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isInternetAvailable = (activeNetwork != null) && activeNetwork.isConnected();
            if (isInternetAvailable) {
                activity.categoryCall = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .getLiveStreamsByCategory(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams", category.getCatId());
                activity.categoryCall.enqueue(new CategoryChannelsCallback(activity, category));
            } else {
                Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            activity.cancelLoading();
            e.printStackTrace();
        }
    }

    /**
     * Starts a 10-entry short-EPG request for one channel, handled by EpgResponseCallback2. It
     * first resets currentEpg, epgCacheKey and epgTitle and refreshes the calendars and
     * epgStartKey, so values from the previous channel are gone even if the reply fails. The lock
     * is the activity object itself.
     */
    public static void requestShortEpg(FormalLiveTvActivity activity, LiveChannels liveChannels) {
        synchronized (activity) {
            try {
                activity.currentEpg = null;
                activity.epgEndCal = Calendar.getInstance();
                activity.epgStartCal = Calendar.getInstance();
                activity.epgStartKey = activity.dateFormat.format(activity.epgStartCal.getTime());
                activity.timeFormat.format(activity.epgStartCal.getTime());
                activity.epgCacheKey = null;
                activity.epgTitle = "";
                PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 10)
                        .enqueue(new EpgResponseCallback2(activity, liveChannels));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Key handling that onKeyDown calls after its own checks on each press. Several keys open
     * another screen and finish this one: settings, the group editor, and the movie, series and
     * radio screens. A long press of record starts or stops a recording, INFO opens the TV guide,
     * and the bookmark key acts on the category list.
     */
    public final void handleGlobalKeys(Context context, int keyCode, KeyEvent event) {
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            // Opens the same settings screen, with the "portal" extra set to the edit-groups
            // label.
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        // isLongPress is true on the repeat event that the system flags as a long press.
        // longPressHandled then makes onKeyUp skip the short-press dialog.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
            longPressHandled = true;
            // When PortalUtils.isEnabled is set, a long press stops RecordingService instead of
            // starting a recording.
            if (!PortalUtils.isEnabled) {
                M3uShortEpg epg = this.currentEpg;
                try {
                    if (epg != null) {
                        // The EPG stop time is in seconds. Example: a programme ending at 21:00
                        // with the time now at 20:30:20 gives seconds 1780 and minutes 29.
                        Date endDate = new Date(this.currentEpg.getStop_timestamp() * 1000L);
                        Date now = new Date();
                        long seconds = (endDate.getTime() - now.getTime()) / 1000L;
                        long minutes = seconds / 60L;
                        // The file name joins the sanitised channel name, the start (day, month
                        // name, year, hour and minute) and the end hour and minute.
                        String fileName = recordingFileName(visibleChannels.get(selectedChannelIndex).getName()) + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(now)
                                + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";
                        // Index 0 is primary storage. When a second app-specific directory exists,
                        // such as one on removable storage, the recording goes there.
                        File[] storageDirs = ContextCompat.getExternalFilesDirs(this, null);
                        File file;
                        if (storageDirs.length > 1) {
                            File folder = new File(storageDirs[1].getPath() + "/onair_recordings");
                            // The toast shows only when the folder did not exist and has just been
                            // created.
                            if (!folder.exists() && folder.mkdir()) {
                                Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            file = new File(folder.getPath() + "/" + fileName);
                        } else {
                            // Fallback path under the public Downloads directory.
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }
                        // Less than a whole minute left, such as 50 s, gives minutes 0 and is
                        // refused.
                        if (minutes < 1L) {
                            Toast toast = Toast.makeText(this, "Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent intent = new Intent(this, RecordingService.class);
                            // RecordingService receives an argument string: the HLS URL of the
                            // selected channel (the "live/" path with ".m3u8") as input, stream
                            // copy, and the output file URI.
                            intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"
                                    + visibleChannels.get(selectedChannelIndex).getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(file).toString());
                            intent.putExtra("minutes", minutes);
                            intent.putExtra("seconds", seconds);
                            // A start offset of 0 means the recording begins at once.
                            intent.putExtra("start_minutes", 0);
                            intent.putExtra("start_seconds", 0);
                            intent.putExtra("channelName", visibleChannels.get(selectedChannelIndex).getName());
                            startService(intent);
                        }
                    } else {
                        // without EPG the recording runs for one hour
                        Date endDate = new Date();
                        // Without EPG data the end is one hour from now.
                        endDate.setTime(endDate.getTime() + 3600000L);
                        String fileName = recordingFileName(visibleChannels.get(selectedChannelIndex).getName()) + "_"
                                + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) + "_"
                                + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4";
                        // Computed after the file name, so a few milliseconds have passed. 3600000
                        // ms minus those gives 3599 s and 59 minutes, and the +1 below makes 60.
                        long seconds = (endDate.getTime() - new Date().getTime()) / 1000L;
                        long minutes = seconds / 60L;
                        File[] storageDirs = ContextCompat.getExternalFilesDirs(this, null);
                        File file;
                        if (storageDirs.length > 1) {
                            File folder = new File(storageDirs[1].getPath() + "/onair_recordings");
                            if (!folder.exists() && folder.mkdir()) {
                                Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            file = new File(folder.getPath() + "/" + fileName);
                        } else {
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"
                                + visibleChannels.get(selectedChannelIndex).getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(file).toString());
                        intent.putExtra("minutes", minutes + 1L);
                        intent.putExtra("seconds", seconds);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", visibleChannels.get(selectedChannelIndex).getName());
                        startService(intent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordingService.class));
            }
        }
        // Outside fullscreen, showChannelList runs first; then the guide opens for currentChannel.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFullscreen) {
                showChannelList();
            }
            showTvGuide();
        }
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent movieIntent;
            // portalType chooses between the two families of movie screens, and the saved movie
            // style picks one of four. An unknown style falls through to the premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    movieIntent = new Intent(context, NormalMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    movieIntent = new Intent(context, ClassicMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    movieIntent = new Intent(context, FormalMoviesStalker.class);
                } else {
                    movieIntent = new Intent(context, PremiumMoviesStalker.class);
                }
            } else {
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    movieIntent = new Intent(context, ClassicMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    movieIntent = new Intent(context, NormalMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    movieIntent = new Intent(context, FormalMoviesM3u.class);
                } else {
                    movieIntent = new Intent(context, PremiumMoviesM3u.class);
                }
            }
            // Launched and finished through the passed context, which onKeyDown passes as this.
            context.startActivity(movieIntent);
            ((Activity) context).finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent seriesIntent;
            // Same choice for the series screens, using the saved series style.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle = SettingsStore.getSeriesStyle(context);
                if (seriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(context, NormalSeriesStalker.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(context, ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    seriesIntent = new Intent(context, PremiumSeriesStalker.class);
                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(context);
                if (seriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    seriesIntent = new Intent(context, ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    seriesIntent = new Intent(context, NormalSeriesM3u.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    seriesIntent = new Intent(context, FormalSeriesM3u.class);
                } else {
                    seriesIntent = new Intent(context, PremiumSeriesM3u.class);
                }
            }
            context.startActivity(seriesIntent);
            ((Activity) context).finish();
        }
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Radio opens the normal player for the normal style and RadioPlayerActivity for any
            // other style.
            String radioStyle = SettingsStore.getRadioStyle(context);
            if (radioStyle.equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                startActivity(new Intent(context, NormalRadioPlayerActivity.class));
            } else {
                startActivity(new Intent(context, RadioPlayerActivity.class));
            }
            finish();
        }
        // For any key other than KEYCODE_BOOKMARK, the nested tests end at the return below. For
        // KEYCODE_BOOKMARK the outer test is false, and the else branch selects category row 1.
        if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !catList.hasFocus())) {
            View layout;
            if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !chanList.hasFocus())) {
                if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !isFullscreen)) {
                    return;
                }
                isOverlayVisible = true;
                hideChannelOverlay();
                layout = catListLayout;
            } else {
                layout = catListLayout;
            }
            layout.setVisibility(View.VISIBLE);
            Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            catListLayout.startAnimation(animSlideUp);
            catList.requestFocus();
            catList.setSelection(1);
            showArrowUp();
        } else {
            catList.setSelection(1);
        }
    }

    /**
     * Starts url on the shared player and records the view. Callers set currentChannel first
     * because rememberChannel and recordChannelView read it. Exceptions are caught and printed, so
     * a failed start leaves the player stopped.
     */
    public final void playUrl(String url) {
        try {
            // These track lists belong to the previous stream. onRenderedFirstFrame refills them
            // for the new one.
            audioTracks.clear();
            subtitleTracks.clear();
            videoTracks.clear();
            player.stop();
            // In still-screen zap mode, the view keeps the last frame on a transparent shutter
            // while the next channel loads, instead of going black.
            if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(R.string.still_screen))) {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setKeepContentOnPlayerReset(true);
            }
            // Detaching and reattaching binds the view to whatever object player now holds,
            // including one rebuilt by setupPlayer after onPause.
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.prepare(PortalUtils.createMediaSource2(FormalLiveTvActivity.this, url));
            player.setPlayWhenReady(true);
            // Catch-up programmes are not written to history or to the last-channel store.
            if (!catchupPlaying) {
                rememberChannel();
                if (currentChannel != null) {
                    recordChannelView(currentChannel.getName());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the recording panel with the current time, an empty start hour and "00" in the other
     * fields, and connects the four fields to an in-app numeric keyboard. Fields advance on their
     * own at two digits, and the D-pad moves among them and to Schedule. Schedule checks the times
     * and starts RecordingService with a start delay and a length.
     */
    public final void showRecordingDialog() {
        recordingDialog.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int mins = c.get(Calendar.MINUTE);
        int hLen = String.valueOf(hours).length();
        int mLen = String.valueOf(mins).length();
        if (hLen == 1) {
            currentHours.setText("0" + hours);
        } else {
            currentHours.setText(hours + "");
        }
        if (mLen == 1) {
            currentMins.setText("0" + mins);
        } else {
            currentMins.setText(mins + "");
        }
        startHours.setText("");
        startMins.setText("00");
        endHours.setText("00");
        endMins.setText("00");
        startHours.requestFocus();

        // The soft keyboard stays hidden. The NumericKeyboardDialog, opened by clicking a field,
        // types into whichever field has focus.
        startHours.setShowSoftInputOnFocus(false);
        startMins.setShowSoftInputOnFocus(false);
        endHours.setShowSoftInputOnFocus(false);
        endMins.setShowSoftInputOnFocus(false);
        NumericKeyboardDialog keyboard = new NumericKeyboardDialog(FormalLiveTvActivity.this);
        keyboard.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String keycode) {
                if (startHours.hasFocus()) {
                    try {
                        // "delete_text" removes the character before the cursor, and any other key
                        // is appended. Example: "12" with the cursor at 2 becomes "1". With the
                        // cursor at 0, nothing is removed.
                        if (!keycode.equalsIgnoreCase("delete_text")) {
                            startHours.setText(startHours.getText().toString() + keycode);
                        } else {
                            if (startHours.getSelectionStart() > 0) {
                                int position = startHours.getSelectionStart();
                                String str = startHours.getText().toString().substring(0, position - 1) + startHours.getText().toString().substring(position, startHours.getText().toString().length());
                                startHours.setText(str);
                            }
                        }
                        int length = startHours.length();
                        // Moves the cursor to the end so the next digit is appended.
                        Selection.setSelection(startHours.getText(), length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (startMins.hasFocus()) {
                    try {
                        if (!keycode.equalsIgnoreCase("delete_text")) {
                            startMins.setText(startMins.getText().toString() + keycode);
                        } else {
                            if (startMins.getSelectionStart() > 0) {
                                int position = startMins.getSelectionStart();
                                String str = startMins.getText().toString().substring(0, position - 1) + startMins.getText().toString().substring(position, startMins.getText().toString().length());
                                startMins.setText(str);
                            }
                        }
                        int length = startMins.length();
                        Selection.setSelection(startMins.getText(), length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (endHours.hasFocus()) {
                    try {
                        if (!keycode.equalsIgnoreCase("delete_text")) {
                            endHours.setText(endHours.getText().toString() + keycode);
                        } else {
                            if (endHours.getSelectionStart() > 0) {
                                int position = endHours.getSelectionStart();
                                String str = endHours.getText().toString().substring(0, position - 1) + endHours.getText().toString().substring(position, endHours.getText().toString().length());
                                endHours.setText(str);
                            }
                        }
                        int length = endHours.length();
                        Selection.setSelection(endHours.getText(), length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (endMins.hasFocus()) {
                    try {
                        if (!keycode.equalsIgnoreCase("delete_text")) {
                            endMins.setText(endMins.getText().toString() + keycode);
                        } else {
                            if (endMins.getSelectionStart() > 0) {
                                int position = endMins.getSelectionStart();
                                String str = endMins.getText().toString().substring(0, position - 1) + endMins.getText().toString().substring(position, endMins.getText().toString().length());
                                endMins.setText(str);
                            }
                        }
                        int length = endMins.length();
                        Selection.setSelection(endMins.getText(), length);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };
        startHours.setOnClickListener(view -> keyboard.show());
        startMins.setOnClickListener(view -> keyboard.show());
        endHours.setOnClickListener(view -> keyboard.show());
        endMins.setOnClickListener(view -> keyboard.show());
        // Focusing a field empties it, so the "00" defaults disappear when focus arrives and the
        // field starts blank.
        startHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    startHours.getText().clear();
                }
            }
        });
        startMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    startMins.getText().clear();
                }
            }
        });
        endHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endHours.getText().clear();
                }
            }
        });
        endMins.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    endMins.getText().clear();
                }
            }
        });
        startHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Two characters move focus on. Because focus also clears the next field, typing
                // "2" and "0" into hours leaves "20" and opens an empty minutes field.
                if (charSequence.length() == 2) {
                    startMins.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        startMins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    endHours.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        endHours.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    endMins.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        endMins.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The last field closes the keyboard and passes focus to Schedule.
                if (charSequence.length() == 2) {
                    if (keyboard.isShowing()) {
                        keyboard.cancel();
                    }
                    scheduleBtn.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // D-pad map for the fields: Right and Left walk them in order, Up is swallowed and Down
        // jumps to Schedule. Left on the first field is swallowed.
        startHours.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    startMins.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleBtn.requestFocus();
                    return true;
                }
                return false;
            }
        });
        startMins.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    startHours.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    endHours.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleBtn.requestFocus();
                    return true;
                }
                return false;
            }
        });
        endHours.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    endMins.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    startMins.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleBtn.requestFocus();
                    return true;
                }
                return false;
            }
        });
        endMins.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    endHours.requestFocus();
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleBtn.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Left, Right and Down are swallowed and Up returns to the first field. Other keys return
        // false, so the centre key still clicks.
        scheduleBtn.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    startHours.requestFocus();
                    return true;
                }
                return i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
            }
        });

        // Starts the 20-second clock refresh for the panel.
        new Handler().postDelayed(clockUpdater, 20000L);

        scheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any empty field blocks scheduling.
                if (startHours.getText().toString().isEmpty() || startMins.getText().toString().isEmpty() || endHours.getText().toString().isEmpty() || endMins.getText().toString().isEmpty()) {
                    Toast.makeText(FormalLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(startHours.getText().toString()));
                Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(startMins.getText().toString()));
                Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHours.getText().toString()));
                Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMins.getText().toString()));
                int sTimeHrs = ViewHelpers.parseIntText(startHours);
                int sTimeMins = ViewHelpers.parseIntText(startMins);
                int eTimeHrs = ViewHelpers.parseIntText(endHours);
                int eTimeMins = ViewHelpers.parseIntText(endMins);
                Toast toast;
                // Accepts hours 0 to 24 and minutes 0 to 60, both inclusive. Anything outside
                // shows the toast from the final else.
                if (sTimeHrs >= 0 && sTimeHrs <= 24 && sTimeMins >= 0 && sTimeMins <= 60 && eTimeHrs >= 0 && eTimeHrs <= 24 && eTimeMins >= 0 && eTimeMins <= 60) {
                    Calendar startTime = Calendar.getInstance();
                    // "now" here is the click time.
                    Date currentTime = startTime.getTime();
                    ViewHelpers.setCalendarField(startHours, startTime, Calendar.HOUR_OF_DAY);
                    Date startingTime = AppHelpers.parseDateField(startMins, startTime, Calendar.MINUTE);
                    // Example: with Schedule pressed at 20:10 and a start of 20:40, this gives 1
                    // 800 s and start_minutes 30.
                    long seconds = (startingTime.getTime() - currentTime.getTime()) / 1000L;
                    long start_minutes = seconds / 60L;

                    // A start equal to the click time is allowed. Only an earlier start is
                    // refused.
                    if (startingTime.before(currentTime)) {
                        toast = Toast.makeText(FormalLiveTvActivity.this, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        Calendar finishTime = Calendar.getInstance();
                        ViewHelpers.setCalendarField(endHours, finishTime, Calendar.HOUR_OF_DAY);
                        Date endingTime = AppHelpers.parseDateField(endMins, finishTime, Calendar.MINUTE);
                        // The length is the end minus the start on the same day. Example: a start
                        // of 20:40 and an end of 21:10 give 1800 s and 30 minutes. An end before
                        // the start gives a negative length and the duration toast.
                        long seconds2 = (endingTime.getTime() - startingTime.getTime()) / 1000L;
                        long minutes = seconds2 / 60L;

                        // The file name uses the scheduled start and end, not the click time.
                        String fileNameDate = recordingFileName(currentChannel.getName()) + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startingTime) + "_" + new SimpleDateFormat("HH_mm").format(endingTime) + ".mp4";
                        File f;
                        File[] storageVolumesPaths = ContextCompat.getExternalFilesDirs(FormalLiveTvActivity.this, null);
                        if (storageVolumesPaths.length > 1) {
                            File folder = new File(storageVolumesPaths[1].getPath() + "/onair_recordings");
                            if (!folder.exists() && folder.mkdir()) {
                                Toast.makeText(FormalLiveTvActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            f = new File(folder.getPath() + "/" + fileNameDate);
                        } else {
                            f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileNameDate);
                        }

                        // A length under one whole minute is refused.
                        if (minutes >= 1L) {
                            Toast scheduledToast = Toast.makeText(FormalLiveTvActivity.this, "Recording Scheduled After " + start_minutes + " Minutes", Toast.LENGTH_LONG);
                            scheduledToast.setGravity(Gravity.CENTER, 0, 0);
                            scheduledToast.show();
                            Intent intent = new Intent(FormalLiveTvActivity.this, RecordingService.class);
                            // Records currentChannel, the channel that is playing, not the
                            // highlighted row.
                            intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + currentChannel.getStreamId() + ".m3u8" + " -codec copy" + " " + Uri.fromFile(f).toString());
                            intent.putExtra("minutes", minutes);
                            intent.putExtra("seconds", seconds2);
                            // start_minutes and start_seconds carry the delay from the click to
                            // the start; minutes and seconds carry the length.
                            intent.putExtra("start_minutes", start_minutes);
                            intent.putExtra("start_seconds", seconds);
                            intent.putExtra("channelName", currentChannel.getName());
                            startService(intent);
                            recordingDialog.setVisibility(View.GONE);
                            return;
                        }
                        toast = Toast.makeText(FormalLiveTvActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                } else {
                    toast = Toast.makeText(FormalLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * Adds currentChannel to the history store unless the shown category name contains "adult",
     * the selected row is locked, or its stream id is already stored. The stream id is parsed as
     * an int, so a non-numeric id throws into playUrl's catch.
     */
    public final void rememberChannel() {
        // adult categories and locked channels are not added to the history
        if (!CommonHelpers.textContains(channelsCategory, "adult") && !CommonHelpers.textContains(channelsCategory, "adults")) {
            Vector<String> lockedKeys = lockedChannelKeys;
            StringBuilder builder = new StringBuilder().append(PortalUtils.portalUserId);
            if (!AppHelpers.containsChannelName(visibleChannels.get(selectedChannelIndex), builder, lockedKeys)
                    && !historyStore.loadChannelIds(PortalUtils.portalUserId).contains(Integer.parseInt(currentChannel.getStreamId()))) {
                historyStore.saveLiveChannels(currentChannel, PortalUtils.portalUserId);
            }
        }
    }

    /**
     * Ends the startup loading state: it cancels the timeout runnable and hides the loading layout
     * and dialog. It can run many times, but the update-setting check inside runs once per
     * activity.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            loadingHandler.removeCallbacks(loadingRunnable);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            if (!updateChecked) {
                updateChecked = true;
                // When the update setting is missing or differs from the "not available" string,
                // only a log line is written.
                if (!SettingsStore.getCheckUpdate(FormalLiveTvActivity.this).equals(getString(R.string.update_not_available)) || SettingsStore.getCheckUpdate(FormalLiveTvActivity.this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PIN dialog for a locked channel. With the right PIN, showAll true removes the selected
     * channel's lock and redraws the list; false plays the selected channel, or opens the list
     * when that channel is already playing. A wrong PIN shows a toast and
     * FormalLiveTvSearchClearTask clears the field after 500 ms. An empty field only shows a
     * toast.
     */
    public final void showAdultUnlock(boolean showAll) {
        try {
            final Dialog dialog = new Dialog(FormalLiveTvActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(FormalLiveTvActivity.this);
            keyboard.listener = new NumericKeyboardDialog.KeyPressListener() {
                @Override
                public void onKeyPress(String keyCode) {
                    try {
                        if (!keyCode.equalsIgnoreCase("delete_text")) {
                            // Keypad digits are appended and "delete_text" drops the last
                            // character. Example: "123" becomes "12".
                            squarePinField.setText(squarePinField.getText().toString() + keyCode);
                        } else {
                            if (squarePinField.length() > 0) {
                                squarePinField.setText(squarePinField.getText().subSequence(0, squarePinField.length() - 1));
                            }
                        }
                        int length = squarePinField.getText().length();
                        Selection.setSelection(squarePinField.getText(), length);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            squarePinField.setOnClickListener(view -> keyboard.show());
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new SearchTextClearer(squarePinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            // Compared with the parent password read from settings in onCreate.
                            if (PortalUtils.parentPassword.equals(squarePinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }
                                if (showAll) {
                                    lockedChannelsStore.removeLockedChannel(PortalUtils.portalUserId + visibleChannels.get(selectedChannelIndex).getName());
                                    // Reloaded from the store so that later lock checks see the
                                    // change.
                                    lockedChannelKeys.clear();
                                    lockedChannelKeys.addAll(lockedChannelsStore.getLockedChannels());
                                    Toast.makeText(FormalLiveTvActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter.notifyDataSetChanged();
                                } else {
                                    // Nothing is playing yet: the selected channel starts and the
                                    // retry budget is reset.
                                    if (currentChannel == null) {
                                        retryCount = PortalUtils.maxRetries;
                                        currentChannel = visibleChannels.get(selectedChannelIndex);
                                        // This URL is built inline rather than through streamUrl,
                                        // so the QR code is not refreshed on this path.
                                        playUrl(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + visibleChannels.get(selectedChannelIndex).getStreamId());
                                        // In History (index 1), the newly played channel moves to
                                        // row 0 and the list selection follows it.
                                        if (selectedCategoryIndex == 1 && visibleChannels.indexOf(currentChannel) != 0) {
                                            Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                            if (channelAdapter != null) {
                                                channelAdapter.notifyDataSetChanged();
                                                chanList.setSelection(0);
                                            }
                                        }
                                    } else if (visibleChannels.get(selectedChannelIndex).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                        showChannelList();
                                    } else {
                                        retryCount = PortalUtils.maxRetries;
                                        currentChannel = visibleChannels.get(selectedChannelIndex);
                                        // Copies the visible list so that fullscreen zapping walks
                                        // the list this channel was chosen from.
                                        channelsBackup.clear();
                                        channelsBackup.addAll(visibleChannels);
                                        playUrl(streamUrl(visibleChannels.get(selectedChannelIndex)));
                                        if (selectedCategoryIndex == 1 && visibleChannels.indexOf(currentChannel) != 0) {
                                            Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                            if (channelAdapter != null) {
                                                channelAdapter.notifyDataSetChanged();
                                                chanList.setSelection(0);
                                            }
                                        }
                                    }
                                }
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                return;
                            }
                            new Handler().postDelayed(new FormalLiveTvSearchClearTask(this), 500L);
                            Toast.makeText(FormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PIN dialog for zapping onto a locked channel at position in channelsBackup. Any earlier dialog is dismissed
     * first, so only one is open.
     */
    public final void showChannelUnlock(int position) {
        try {
            if (channelUnlockDialog != null && channelUnlockDialog.isShowing()) {
                channelUnlockDialog.dismiss();
            }
            channelUnlockDialog = new Dialog(FormalLiveTvActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField squarePinField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            channelUnlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            channelUnlockDialog.setContentView(dialogView);
            channelUnlockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(FormalLiveTvActivity.this);
            keyboard.listener = new NumericKeyboardDialog.KeyPressListener() {
                @Override
                public void onKeyPress(String keyCode) {
                    try {
                        if (!keyCode.equalsIgnoreCase("delete_text")) {
                            squarePinField.setText(squarePinField.getText().toString() + keyCode);
                        } else {
                            if (squarePinField.length() > 0) {
                                squarePinField.setText(squarePinField.getText().subSequence(0, squarePinField.length() - 1));
                            }
                        }
                        int length = squarePinField.getText().length();
                        Selection.setSelection(squarePinField.getText(), length);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            squarePinField.setOnClickListener(view -> keyboard.show());
            try {
                channelUnlockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new SearchEditHolder(squarePinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            if (PortalUtils.parentPassword.equals(squarePinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }
                                // position indexes channelsBackup, the list the zap came from.
                                currentChannel = channelsBackup.get(position);
                                // Cleared before playUrl, whose recordChannelView may then store
                                // the new channel.
                                lastChannelStore.clearRecentChannel();
                                playUrl(streamUrl(currentChannel));
                                chanList.setSelection(position);
                                progressHandler.removeCallbacks(controlsHider);
                                // Same overlay refresh as a plain zap in onKeyDown: controls,
                                // category, name, logo and overlayHider after 3 s.
                                showPlayerControls();
                                genresText.setText(channelsCategory.getText().toString());
                                movieName.setText(currentChannel.getName());
                                Glide.with(FormalLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogo);
                                overlayHandler.removeCallbacks(overlayHider);
                                overlayHandler.postDelayed(overlayHider, 3000L);
                                Log.e("current_channel_position", String.valueOf(position));
                                if (channelUnlockDialog.isShowing()) {
                                    channelUnlockDialog.dismiss();
                                }
                                return;
                            }
                            new Handler().postDelayed(new ClearSearchRunnable6(this), 500L);
                            Toast.makeText(FormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            channelUnlockDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Category list open: shows the menu icon and the right arrow. showArrowDown sets the icons
     * for the closed state.
     */
    public final void showArrowUp() {
        try {
            // DiskCacheStrategy.NONE skips Glide's disk cache for this local drawable.
            Glide.with(FormalLiveTvActivity.this).load(R.drawable.open_menu_icon).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(groupChannelIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showArrowDown() {
        try {
            Glide.with(FormalLiveTvActivity.this).load(R.drawable.groups_normal).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(groupChannelIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PIN dialog for an adult category. With the right PIN, the category's cached channels are
     * shown and copied into channelsBackup, or a portal request starts. channelListSwitched is
     * then cleared so categoryLoader shows the category without asking until another category is
     * chosen. A wrong PIN shows a toast and FormalLiveTvClearTextRunnable clears the field after
     * 500 ms.
     */
    public final void unlockCategory(final LiveCategory category) {
        try {
            final Dialog dialog = new Dialog(FormalLiveTvActivity.this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            TextView dialogTitle = (TextView) dialogView.findViewById(R.id.title);
            dialogTitle.setText(getString(R.string.adult_dialog_message));
            SquarePinField squarePinField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            squarePinField.setShowSoftInputOnFocus(false);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(FormalLiveTvActivity.this);
            keyboard.listener = new NumericKeyboardDialog.KeyPressListener() {
                @Override
                public void onKeyPress(String keyCode) {
                    try {
                        if (!keyCode.equalsIgnoreCase("delete_text")) {
                            squarePinField.setText(squarePinField.getText().toString() + keyCode);
                        } else {
                            if (squarePinField.length() > 0) {
                                squarePinField.setText(squarePinField.getText().subSequence(0, squarePinField.length() - 1));
                            }
                        }
                        int length = squarePinField.getText().length();
                        Selection.setSelection(squarePinField.getText(), length);
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            squarePinField.setOnClickListener(view -> keyboard.show());
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            squarePinField.setOnTextCompleteListener(new SearchEditListener(squarePinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (!squarePinField.getText().toString().equals("") && !squarePinField.getText().toString().isEmpty()) {
                            if (PortalUtils.parentPassword.equals(squarePinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }
                                if (category.getChannels().size() > 0) {
                                    // The count reads "( 1/N )" for N cached channels.
                                    channelsCount.setText("( 1/" + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                                    visibleChannels.clear();
                                    visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                                    channelAdapter.notifyDataSetChanged();
                                    channelsBackup.clear();
                                    channelsBackup.addAll(visibleChannels);
                                } else {
                                    if (categoryCall != null) {
                                        categoryCall.cancel();
                                    }
                                    PortalUtils.cancelAllRequests();
                                    currentCategory = category;
                                    visibleChannels.clear();
                                    // Same cancel-then-request order as categoryLoader.
                                    loadCategoryChannels(FormalLiveTvActivity.this, category);
                                }
                                channelListSwitched = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                return;
                            }
                            new Handler().postDelayed(new FormalLiveTvClearTextRunnable(this), 500L);
                            Toast.makeText(FormalLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FormalLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the fullscreen info block for currentChannel: pause icon, a QR code of its play URL,
     * name, category name and logo. It then starts progressUpdater.
     */
    public final void showChannelInfo() {
        try {
            playPauseImg.setImageResource(R.drawable.pauseplay);
            String url = streamUrl(currentChannel);
            try {
                // streamUrl above also refreshes qrCodeView. This separate QR code, made from the
                // plain play URL, goes to qrImage.
                Bitmap theImage = PortalUtils.generateQrCode(url, 150, 150);
                qrImage.setImageBitmap(theImage);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            movieName.setText(currentChannel.getName());
            genresText.setText(currentCategory.getCatName());
            Glide.with(this).load(currentChannel.getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted after the try, so progress updates start even when a step above throws, for
        // example while currentCategory is still null.
        progressHandler.postDelayed(progressUpdater, 500L);
    }

    /**
     * Back order: close the recording panel first; in fullscreen catch-up, ask before leaving; in
     * fullscreen live, return to the lists. Otherwise showChannelList runs, which closes the
     * category list or enters fullscreen.
     */
    @Override
    public final void onBackPressed() {
        if (recordingDialog.getVisibility() == View.VISIBLE) {
            recordingDialog.setVisibility(View.GONE);
        } else if (isFullscreen) {
            if (catchupPlaying) {
                try {
                    final Dialog dialog = new Dialog(this);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
                    TextView textView = (TextView) dialogView.findViewById(R.id.exit_head_tv);
                    AppCompatButton okBtn = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                    AppCompatButton cancelBtn = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                    textView.setText(getString(R.string.exit_timeshift));
                    final TextView dialogTv = (TextView) dialogView.findViewById(R.id.dialog_name);
                    ImageView iconName = (ImageView) dialogView.findViewById(R.id.icon);
                    dialogTv.setText(getString(R.string.exit_dialog));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // OK hands the dialog to LiveTvRetryClick; Cancel only dismisses it.
                    okBtn.setOnClickListener(new LiveTvRetryClick(this, dialog));
                    cancelBtn.setOnClickListener(new DialogDismissOnClickListener(dialog));
                    final Window window = dialog.getWindow();
                    final WindowManager.LayoutParams wlp = window.getAttributes();
                    // Sets the exit animation style on the dialog window's attributes.
                    wlp.windowAnimations = R.style.exitDialogAnimation;
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                hideChannelOverlay();
            }
        } else {
            showChannelList();
        }
    }

    /**
     * Builds the screen: it enqueues the stream request, finds the views, reads the parent PIN and
     * locked channels, registers both receivers and the home-key monitor, builds the player and
     * starts the category request. The loading layer stays up until cancelLoading or the timeout
     * runnable.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Enqueued before super.onCreate and before any view is found. LiveChannelsCallback
            // receives the reply.
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams")
                    .enqueue(new LiveChannelsCallback(FormalLiveTvActivity.this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_live_tv);

        // Keeps the display awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        styleName = SettingsStore.getStartupChannel(FormalLiveTvActivity.this);
        timeshiftClockImg = (ImageView) findViewById(R.id.timeshift_clock_img);
        epgIcon = (ImageView) findViewById(R.id.epg_icon);
        subtitleIcon = (ImageView) findViewById(R.id.subtitle_icon);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.e("metric", String.valueOf(displayMetrics.density));
        PortalUtils.getPreferences(FormalLiveTvActivity.this);
        lockedChannelsStore = new LockedChannelsStore(FormalLiveTvActivity.this);
        // Read once here. The three PIN dialogs compare their input with it.
        PortalUtils.parentPassword = SettingsStore.getParentPassword(FormalLiveTvActivity.this);
        lockedChannelKeys.addAll(lockedChannelsStore.getLockedChannels());
        // catchupReceiver was built in the constructor, so it exists by this point.
        LocalBroadcastManager.getInstance(this).registerReceiver(catchupReceiver, new IntentFilter("catchup_data"));

        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        PortalUtils.showLoadingDialog(FormalLiveTvActivity.this);
        try {
            loadingHandler = new Handler();
            // FormalLiveTvRunnable runs after PortalUtils.readTimeoutMs unless cancelLoading
            // removes it first.
            loadingHandler.postDelayed(loadingRunnable = new FormalLiveTvRunnable(FormalLiveTvActivity.this), PortalUtils.readTimeoutMs);
        } catch (Exception ex) {
            ex.getMessage();
        }
        playerView = (PlayerView) findViewById(R.id.playerView);
        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingText = (ProgressBar) findViewById(R.id.loading_text);
        retryingText = (TextView) findViewById(R.id.retrying_text);
        streamOfflineText = (TextView) findViewById(R.id.stream_offline);
        // The view's own controller is off, because this screen draws its own control bar.
        playerView.setUseController(false);
        playerView.setFocusable(false);

        lastChannelStore = new RecentChannelStore(FormalLiveTvActivity.this);
        historyStore = new LiveHistoryDb(FormalLiveTvActivity.this);

        // Must run after playerView is found, because it sets the resize mode on it.
        setupPlayer();
        channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        channelStore = new CustomCategoryLiveChannelsDbHelper(FormalLiveTvActivity.this);
        customCategoryStore = new CustomCategoriesDbHelper(FormalLiveTvActivity.this);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");

        try {
            // The java.time zones and formatters are set only on API 26+ and stay null on older
            // devices. A bad portalSessionToken id makes ZoneId.of throw, which leaves the other
            // three unset as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                systemZone = ZoneId.of(PortalUtils.portalSessionToken);
                deviceZone = ZoneId.of(TimeZone.getDefault().getID());
                timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catList = (ListView) findViewById(R.id.cat_list);
        arrowUp = (ImageView) findViewById(R.id.arrow_up);
        catList.setOnItemLongClickListener(new LiveTvLongPressListener(this));
        chanList = (ListView) findViewById(R.id.chan_list);
        sampleImg = (ImageView) findViewById(R.id.sample_img);
        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        shortEpgList = (ListView) findViewById(R.id.short_epg);
        // shortEpgAdapter and shortEpgs share the same Vector.
        shortEpgAdapter = new ShortEpgAdapter2(FormalLiveTvActivity.this, shortEpgs);
        shortEpgList.setAdapter(shortEpgAdapter);
        shortEpgList.setFocusable(false);
        epgSampleImg = (ImageView) findViewById(R.id.epg_sample_img);
        chanListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        catListLayout = (RelativeLayout) findViewById(R.id.cat_list_layout);
        channelsCategory = (TextView) findViewById(R.id.channels_category);
        channelsCount = (TextView) findViewById(R.id.channels_count);
        catCounter = (TextView) findViewById(R.id.cat_counter);
        qrCodeView = (ImageView) findViewById(R.id.qr_code);
        bottomStrip = (LinearLayout) findViewById(R.id.bottom_strip);
        arrowLeft = (ImageView) findViewById(R.id.arrow_left);
        ImageView arrowRight = (ImageView) findViewById(R.id.arrow_right);
        groupChannelIcon = (ImageView) findViewById(R.id.group_channel_);
        recordingDialog = (RelativeLayout) findViewById(R.id.recording_dialog);
        currentHours = (TextView) findViewById(R.id.current_hours);
        currentMins = (TextView) findViewById(R.id.current_mins);
        startHours = (EditText) findViewById(R.id.start_hours);
        startMins = (EditText) findViewById(R.id.start_mins);
        endHours = (EditText) findViewById(R.id.end_hours);
        endMins = (EditText) findViewById(R.id.end_mins);
        scheduleBtn = (AppCompatButton) findViewById(R.id.schedule_btn);
        listBg = (RelativeLayout) findViewById(R.id.list_bg);
        viewingProgramName = (TextView) findViewById(R.id.viewing_channel_program_name);
        viewingDesc = (TextView) findViewById(R.id.viewing_channel_desc);
        favoritesStore = new FavouritesStore(FormalLiveTvActivity.this);
        // Rebuilds the favourite names from stored keys, with the same prefix rule as
        // categoryLoader, so favourite icons show in the first list.
        M3uChannelManager.favChannelsNamesList.clear();
        for (String fav : favoritesStore.getFavourites()) {
            try {
                if (fav.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())) != null) {
                    M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())).getName());
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
        catList.setOnItemSelectedListener(new FormalCategorySelectedListener(FormalLiveTvActivity.this));
        chanList.setOnItemSelectedListener(new FormalItemSelectListener(FormalLiveTvActivity.this));
        chanList.setOnItemClickListener(new ChannelClickListener(FormalLiveTvActivity.this));
        catList.setOnKeyListener(new FormalLiveTvKeyListener(FormalLiveTvActivity.this));
        chanList.setOnKeyListener(new FormalLiveTvKeyListener2(FormalLiveTvActivity.this));
        chanList.setOnItemLongClickListener(new ChannelLongClickListener2(FormalLiveTvActivity.this));
        final IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state changes and connectivity changes all go to networkReceiver.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        // Starts the category request through ChannelCategoriesTask.
        new ChannelCategoriesTask().execute();

        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView liveStreamTopBg = (ImageView) findViewById(R.id.live_stream_top_bg);
        seekbarAndDuration = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        liveProgramName = (TextView) findViewById(R.id.live_program_name);
        nextProgramName = (TextView) findViewById(R.id.next_program_name);
        liveProgramTiming = (TextView) findViewById(R.id.live_program_timing);
        nextProgramTiming = (TextView) findViewById(R.id.next_program_timing);
        qrImage = (ImageView) findViewById(R.id.qr_img);
        channelLogo = (ImageView) findViewById(R.id.channel_logo);
        movieName = (TextView) findViewById(R.id.movie_name);
        genresText = (TextView) findViewById(R.id.genres_txt);
        videoQualityIcon = (ImageView) findViewById(R.id.video_quality);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        liveProgressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        liveSeekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        currentPositionLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioTrackBtn = (AppCompatButton) findViewById(R.id.audio_track_btn);
        subtitleTrackBtn = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        screenSizeBtn = (AppCompatButton) findViewById(R.id.screensize_btn);
        playPauseImg = (ImageView) findViewById(R.id.play_pause_img);
        liveVodBottomPart = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        liveStreamBottomPart = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        liveStreamInfoPart = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        liveSeekBar.setOnSeekBarChangeListener(new FormalLiveTvSeekListener(this));
        try {
            aspectRatioTypes.clear();
            // The order here is the order in which buildAspectRatios lists the modes.
            aspectRatioTypes.add(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            aspectRatioTypes.add(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            aspectRatioTypes.add(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            aspectRatioTypes.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            aspectRatioTypes.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        audioTrackBtn.setOnClickListener(new FormalAudioTrackClickListener(this));
        subtitleTrackBtn.setOnClickListener(new FormalLiveTvSubtitleClickListener(this));
        screenSizeBtn.setOnClickListener(new AspectRatioDialogClickListener(this));
        liveSeekBar.setOnClickListener(new FormalPlayPauseClickListener(this));
        // Registered here and unregistered in onDestroy. FormalExitListener handles the home key.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new FormalExitListener(this));
        homeKeyMonitor.register();
    }

    /**
     * First a chain of exclusive checks: style keys, multiscreen, F4, menu, zoom-in, centre and
     * left. Then come independent checks for zapping and the right key, then handleGlobalKeys. The
     * result is super's, except that a zap onto a locked channel returns true early and skips
     * handleGlobalKeys.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Stores the chosen style so the next live-TV launch opens that screen, then switches
            // to it.
            SettingsStore.setLiveTvStyle(FormalLiveTvActivity.this, getString(R.string.tv_style_classic));
            Intent newIntent = new Intent(FormalLiveTvActivity.this, ClassicLiveTvActivity.class);
            startActivity(newIntent);
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(FormalLiveTvActivity.this, getString(R.string.tv_style_normal));
            Intent normalActivity = new Intent(FormalLiveTvActivity.this, NormalLiveTvActivity.class);
            startActivity(normalActivity);
            finish();
        } else if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(FormalLiveTvActivity.this, getString(R.string.tv_style_premium));
            Intent premiumIntent = new Intent(FormalLiveTvActivity.this, ModernLiveTvActivity.class);
            startActivity(premiumIntent);
            finish();
        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // deviceToken holds the number of allowed connections. Example: "2" opens
                // multiscreen and "1" shows the toast. A value that is not a number, such as
                // "unlimited", goes to the catch below.
                int streams = Integer.parseInt(PortalUtils.deviceToken);
                if (streams > 1) {
                    startActivity(new Intent(this, m3u_multiscreen.class));
                    finish();
                } else {
                    Toast.makeText(this, "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen Contact Your IPTV Provider For More Connections", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Text equal to "unlimited" in any letter case opens multiscreen; other text shows
                // the failure toast.
                if (PortalUtils.deviceToken.equals("") || !PortalUtils.deviceToken.toLowerCase().equalsIgnoreCase("unlimited")) {
                    Toast.makeText(this, "Unable to Start Multiscreen.....", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, m3u_multiscreen.class));
                    finish();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(FormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || (keyCode == PortalUtils.menuKeyCode && event.getAction() == KeyEvent.ACTION_DOWN)) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(FormalLiveTvActivity.this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Centre in fullscreen: during catch-up it shows the controls with a timed hide;
            // during live playback it returns to the lists.
            if (isFullscreen) {
                if (catchupPlaying) {
                    showPlayerControls();
                    scheduleControlsHide();
                } else {
                    hideChannelOverlay();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean fullscreen = isFullscreen;
            if (!fullscreen) {
                // Outside fullscreen, Left opens the category list if it is closed.
                if (catListLayout.getVisibility() == View.GONE) {
                    catListLayout.setVisibility(View.VISIBLE);
                    Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                    catListLayout.startAnimation(animSlideUp);
                    catList.requestFocus();
                    showArrowUp();
                }
            } else {
                try {
                    // With a positive duration, Left shows the controls. For a live channel whose
                    // tv_archive is not "0", it opens the TV guide unless one of the control
                    // buttons has focus.
                    if (player.getDuration() > 0L) {
                        showPlayerControls();
                        scheduleControlsHide();
                    } else if (!catchupPlaying && !subtitleTrackBtn.hasFocus() && !audioTrackBtn.hasFocus() && !screenSizeBtn.hasFocus()) {
                        if (currentChannel != null) {
                            if (!currentChannel.getTvArchive().equalsIgnoreCase("0")) {
                                showTvGuide();
                            } else {
                                Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Next channel. If the VOD bar is up and the seek bar lacks focus, the key only focuses
        // the seek bar.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            if (liveVodBottomPart.getVisibility() == View.VISIBLE && seekbarAndDuration.getVisibility() == View.VISIBLE && !liveSeekBar.hasFocus()) {
                liveSeekBar.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIcon.setVisibility(View.INVISIBLE);
                epgIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                liveVodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    // Next index in channelsBackup. Example: with 10 entries and the current one
                    // at 9, the index is 10 and nothing happens. A current channel missing from
                    // the list gives indexOf -1, so counter 0 plays the first entry.
                    int counter = channelsBackup.indexOf(currentChannel) + 1;
                    if (counter < channelsBackup.size()) {
                        // A locked next channel opens the PIN dialog for that index and consumes
                        // the key.
                        if (AppHelpers.containsChannelName(channelsBackup.get(counter), new StringBuilder().append(PortalUtils.portalUserId), lockedChannelKeys)) {
                            showChannelUnlock(counter);
                            return true;
                        }
                        LiveChannels nextChannel = channelsBackup.get(counter);
                        currentChannel = nextChannel;
                        // An archive value above 0 shows the EPG icon.
                        if (nextChannel != null && Integer.parseInt(nextChannel.getTvArchive()) > 0) {
                            epgIcon.setVisibility(View.VISIBLE);
                        } else {
                            epgIcon.setVisibility(View.INVISIBLE);
                        }
                        lastChannelStore.clearRecentChannel();
                        playUrl(streamUrl(currentChannel));
                        chanList.setSelection(counter);
                        progressHandler.removeCallbacks(controlsHider);
                        showPlayerControls();
                        LiveCategory current = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        channelsCategory.setText(current.getCatName());
                        ViewHelpers.copyText(channelsCategory, genresText);
                        movieName.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogo);
                        overlayHandler.removeCallbacks(overlayHider);
                        // The channel's now and next load 3 s after the zap. Removing the pending
                        // run first restarts that delay on every zap.
                        overlayHandler.postDelayed(overlayHider, 3000L);
                        Log.e("current_channel_position", String.valueOf(counter));
                    }
                }
            }
        }
        // DPAD_UP in fullscreen does the same as CHANNEL_UP.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            if (liveVodBottomPart.getVisibility() == View.VISIBLE && seekbarAndDuration.getVisibility() == View.VISIBLE && !liveSeekBar.hasFocus()) {
                liveSeekBar.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIcon.setVisibility(View.INVISIBLE);
                epgIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                liveVodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    int counter = channelsBackup.indexOf(currentChannel) + 1;
                    if (counter < channelsBackup.size()) {
                        if (AppHelpers.containsChannelName(channelsBackup.get(counter), new StringBuilder().append(PortalUtils.portalUserId), lockedChannelKeys)) {
                            showChannelUnlock(counter);
                            return true;
                        }
                        LiveChannels nextChannel = channelsBackup.get(counter);
                        currentChannel = nextChannel;
                        if (nextChannel != null && Integer.parseInt(nextChannel.getTvArchive()) > 0) {
                            epgIcon.setVisibility(View.VISIBLE);
                        } else {
                            epgIcon.setVisibility(View.INVISIBLE);
                        }
                        lastChannelStore.clearRecentChannel();
                        playUrl(streamUrl(currentChannel));
                        chanList.setSelection(counter);
                        progressHandler.removeCallbacks(controlsHider);
                        showPlayerControls();
                        LiveCategory current = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        channelsCategory.setText(current.getCatName());
                        ViewHelpers.copyText(channelsCategory, genresText);
                        movieName.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogo);
                        overlayHandler.removeCallbacks(overlayHider);
                        overlayHandler.postDelayed(overlayHider, 3000L);
                        Log.e("current_channel_position", String.valueOf(counter));
                    }
                }
            }
        }
        // Previous channel. With the seek bar focused, the key moves focus to the audio button
        // instead.
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            if (liveVodBottomPart.getVisibility() == View.VISIBLE && liveSeekBar.hasFocus()) {
                audioTrackBtn.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIcon.setVisibility(View.INVISIBLE);
                epgIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                liveVodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    // Example: the current channel at index 0 gives -1 and nothing happens. A
                    // channel missing from channelsBackup gives -2, and nothing happens either.
                    int counter = channelsBackup.indexOf(currentChannel) - 1;
                    if (counter >= 0) {
                        if (AppHelpers.containsChannelName(channelsBackup.get(counter), new StringBuilder().append(PortalUtils.portalUserId), lockedChannelKeys)) {
                            showChannelUnlock(counter);
                            return true;
                        }
                        LiveChannels previousChannel = channelsBackup.get(counter);
                        currentChannel = previousChannel;
                        if (previousChannel != null && Integer.parseInt(previousChannel.getTvArchive()) > 0) {
                            epgIcon.setVisibility(View.VISIBLE);
                        } else {
                            epgIcon.setVisibility(View.INVISIBLE);
                        }
                        lastChannelStore.clearRecentChannel();
                        playUrl(streamUrl(currentChannel));
                        chanList.setSelection(counter);
                        progressHandler.removeCallbacks(controlsHider);
                        showPlayerControls();
                        LiveCategory current = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        channelsCategory.setText(current.getCatName());
                        ViewHelpers.copyText(channelsCategory, genresText);
                        movieName.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogo);
                        overlayHandler.removeCallbacks(overlayHider);
                        overlayHandler.postDelayed(overlayHider, 3000L);
                        Log.e("current_channel_position", String.valueOf(counter));
                    }
                }
            }
        }
        // DPAD_DOWN in fullscreen does the same as CHANNEL_DOWN.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            if (liveVodBottomPart.getVisibility() == View.VISIBLE && liveSeekBar.hasFocus()) {
                audioTrackBtn.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIcon.setVisibility(View.INVISIBLE);
                epgIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                liveVodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    int counter = channelsBackup.indexOf(currentChannel) - 1;
                    if (counter >= 0) {
                        if (AppHelpers.containsChannelName(channelsBackup.get(counter), new StringBuilder().append(PortalUtils.portalUserId), lockedChannelKeys)) {
                            showChannelUnlock(counter);
                            return true;
                        }
                        LiveChannels previousChannel = channelsBackup.get(counter);
                        currentChannel = previousChannel;
                        if (previousChannel != null && Integer.parseInt(previousChannel.getTvArchive()) > 0) {
                            epgIcon.setVisibility(View.VISIBLE);
                        } else {
                            epgIcon.setVisibility(View.INVISIBLE);
                        }
                        lastChannelStore.clearRecentChannel();
                        playUrl(streamUrl(currentChannel));
                        chanList.setSelection(counter);
                        progressHandler.removeCallbacks(controlsHider);
                        showPlayerControls();
                        LiveCategory current = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        channelsCategory.setText(current.getCatName());
                        ViewHelpers.copyText(channelsCategory, genresText);
                        movieName.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogo);
                        overlayHandler.removeCallbacks(overlayHider);
                        overlayHandler.postDelayed(overlayHider, 3000L);
                        Log.e("current_channel_position", String.valueOf(counter));
                    }
                }
            }
        }
        // Right in fullscreen shows the controls and restarts their hide timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen) {
            try {
                showPlayerControls();
                scheduleControlsHide();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs for each key press that reaches this point, after the checks above.
        handleGlobalKeys(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases the player when the screen goes to the background. playerReleased tells onResume to
     * build a new one.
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
     * Builds the two receivers and the overlay handler before onCreate so that onCreate can
     * register them. Activities are constructed on the main thread, so overlayHandler posts to the
     * main thread.
     */
    public FormalLiveTvActivity() {
        new SimpleDateFormat("HH:mm");
        networkReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Connected: the dialog closes. Disconnected: a dialog is shown unless one is
                // already up.
                if (isNetworkConnected(FormalLiveTvActivity.this)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }
                if (!isNetworkConnected(FormalLiveTvActivity.this)) {
                    try {
                        // Checks both null and showing, so repeated disconnect broadcasts do not
                        // stack dialogs.
                        if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new Dialog(FormalLiveTvActivity.this);
                            View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(dialogView);
                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            AppCompatButton networkSettingsButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_network);
                            AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_ok);
                            networkDialog.setCancelable(true);
                            networkSettingsButton.setOnClickListener(new WifiSettingsClickListener28(FormalLiveTvActivity.this));
                            okButton.setOnClickListener(new NetworkDialogOkListener(FormalLiveTvActivity.this));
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
        overlayHandler = new Handler();
        overlayHider = new PlaybackCheckRunnable(this);
        longPressHandled = false;
        hiddenCategories = new ArrayList<>();
        categoryNames = new ArrayList<>();
        epgListings = new ArrayList<>();
        todayEpgListings = new ArrayList<>();
        todayDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        // Switches to catch-up mode. The overlay's name and category fields show the programme
        // name and timing, the URL is kept for the error fallback, and progress updates start.
        catchupReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                catchupPlaying = true;
                progressStopped = false;
                movieName.setText(intent.getStringExtra("program_name"));
                genresText.setText(intent.getStringExtra("program_timing"));
                catchupUrl = intent.getStringExtra("program_url");
                playUrl(intent.getStringExtra("program_url"));
                progressHandler.postDelayed(progressUpdater, 500L);
            }
        };
    }

    /**
     * Sets liveProgressBar to how far the current time is through the programme in epg, using only
     * "HH:mm" times. An entry without a start or end time leaves the bar unchanged, and parse
     * errors are printed.
     */
    public static void updateProgress(FormalLiveTvActivity context, M3uShortEpg epg) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                Calendar calendar = Calendar.getInstance();
                String startTime = String.valueOf(epg.getStartTime());
                String currentTime = context.hourMinFormat.format(calendar.getTime());
                String endTime = String.valueOf(epg.getEndTime());
                // All three times parse onto the same epoch day, so only the time of day counts.
                Date startDate = context.hourMinFormat.parse(startTime);
                Date currentDate = context.hourMinFormat.parse(currentTime);
                Date endDate = context.hourMinFormat.parse(endTime);
                int progress;
                if ((!startTime.contains("PM") && !startTime.contains("pm")) || (!currentTime.contains("AM") && !currentTime.contains("am"))) {
                    long elapsedDiff = currentDate.getTime() - startDate.getTime();
                    // Splitting into hours, minutes and seconds and adding them back gives the
                    // whole seconds of the difference. Example: 5430500 ms becomes 1 h, 30 min and
                    // 30 s, so 5430 s.
                    int elapsedHours = (int) (elapsedDiff / 3600000L);
                    int elapsedMinutes = (int) (elapsedDiff / 60000L) % 60;
                    long elapsedSeconds = (int) (elapsedDiff / 1000L) % 60;
                    long elapsed = TimeUnit.HOURS.toSeconds(elapsedHours) + TimeUnit.MINUTES.toSeconds(elapsedMinutes) + elapsedSeconds;
                    long durationDiff = endDate.getTime() - startDate.getTime();
                    int durationHours = (int) (durationDiff / 3600000L);
                    int durationMinutes = (int) (durationDiff / 60000L) % 60;
                    long durationSeconds = (int) (durationDiff / 1000L) % 60;
                    // Example: a start of 20:00, an end of 21:00 and a time now of 20:15 give
                    // elapsed 900 s and total 3600000 ms.
                    long total = (TimeUnit.HOURS.toSeconds(durationHours) + TimeUnit.MINUTES.toSeconds(durationMinutes) + durationSeconds) * 1000L;
                    long elapsedMs = elapsed * 1000L;
                    if (total < 0L) {
                        // the programme runs past midnight
                        Date date24 = context.hourMinFormat.parse("24:00");
                        // Example: start 23:30, end 00:30, now 23:45. total is negative; "24:00"
                        // parses leniently to the next midnight, so untilMidnight is 1800000 and
                        // the span becomes 1800000 + 1800000 = 3600000 ms, against 900000 ms
                        // elapsed.
                        Date date0 = context.hourMinFormat.parse("00:00");
                        long untilMidnight = date24.getTime() - startDate.getTime();
                        progress = PortalUtils.calculatePercentage(elapsedMs, endDate.getTime() - date0.getTime() + untilMidnight);
                        // Past the end, the bar is held at 100.
                        if (progress > 100) {
                            context.liveProgressBar.setProgress(100);
                            return;
                        }
                    } else {
                        progress = PortalUtils.calculatePercentage(elapsedMs, total);
                        if (progress > 100) {
                            context.liveProgressBar.setProgress(100);
                            return;
                        }
                    }
                } else {
                    // This branch measures from the current time forward to the start and
                    // subtracts it from a full day (86400 s). The duration is also subtracted from
                    // 86400 s.
                    long difference = startDate.getTime() - currentDate.getTime();
                    int dHours = (int) (difference / 3600000L);
                    int dMinutes = (int) (difference / 60000L) % 60;
                    long dSeconds = (int) (difference / 1000L) % 60;
                    long elapsed = 86400L - (TimeUnit.HOURS.toSeconds(dHours) + TimeUnit.MINUTES.toSeconds(dMinutes) + dSeconds);
                    long durationDiff = endDate.getTime() - startDate.getTime();
                    int durationHours = (int) (durationDiff / 3600000L);
                    int durationMinutes = (int) (durationDiff / 60000L) % 60;
                    long durationSeconds = (int) (durationDiff / 1000L) % 60;
                    progress = PortalUtils.calculatePercentage(elapsed * 1000L, (86400L - (TimeUnit.HOURS.toSeconds(durationHours) + TimeUnit.MINUTES.toSeconds(durationMinutes) + durationSeconds)) * 1000L);
                    if (progress > 100) {
                        context.liveProgressBar.setProgress(100);
                        return;
                    }
                }
                context.liveProgressBar.setProgress(progress);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Favourite toggle for the row at position. Outside Favorite, position indexes the selected
     * portal category's channels; adult categories are ignored and a null category changes
     * nothing. In Favorite, position indexes favChannelsNamesList, and that row is removed and the
     * list rebuilt. Keys are portalUserId + channel name.
     */
    public static void toggleFavorite(FormalLiveTvActivity context, int position) {
        try {
            if (!context.categoryNames.get(context.selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                LiveCategory category = M3uChannelManager.getNamedCategory(context.categoryNames.get(context.selectedCategoryIndex));
                if (category != null && !category.getCatName().toLowerCase().contains("adult") && !category.getCatName().toLowerCase().contains("adults")) {
                    if (context.favoritesStore.getFavourites().contains(PortalUtils.portalUserId + category.getChannels().get(position).getName())) {
                        context.favoritesStore.removeFavourite(PortalUtils.portalUserId + category.getChannels().get(position).getName());
                        Toast.makeText(context.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG).show();
                    } else {
                        context.favoritesStore.addFavourite(PortalUtils.portalUserId + category.getChannels().get(position).getName());
                        Toast.makeText(context.getBaseContext(), "Added To Favourites.", Toast.LENGTH_LONG).show();
                    }
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String fav : context.favoritesStore.getFavourites()) {
                        try {
                            if (fav.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())).getName());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    context.channelAdapter.notifyDataSetChanged();
                }
                // Returns for every category other than Favorite, so the code below runs only in
                // Favorite.
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            context.favoritesStore.removeFavourite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
            Toast.makeText(context.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG).show();
            M3uChannelManager.favChannelsNamesList.clear();
            context.visibleChannels.clear();
            // Rebuilds both the names and visibleChannels from the store so their positions stay
            // aligned for the next removal.
            for (String fav : context.favoritesStore.getFavourites()) {
                try {
                    if (fav.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())).getName());
                        context.visibleChannels.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            context.channelAdapter.notifyDataSetChanged();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds categoryNames from this user's stored order and the portal's current categories. On
     * the first run, it stores and shows the portal order. Later runs drop stored names the portal
     * no longer has unless "catptable" keeps them, keep the stored order, and append new ordinary
     * categories, then new adult ones. Names listed in "catptable" are left out, and Favorite,
     * History and All are put in front.
     */
    public static void loadCategories(FormalLiveTvActivity context) {
        try {
            CategoryDatabase db = new CategoryDatabase(context);
            context.categoryStore = new LiveCategoryDb(context);
            Vector<String> currentCategories = context.categoryStore.getCategoryNames(PortalUtils.portalUserId);
            if (currentCategories.isEmpty()) {
                context.categoryNames.clear();
                context.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String name : M3uChannelManager.getOriginalLiveCatString()) {
                    context.categoryStore.insertCategory(name, PortalUtils.portalUserId);
                    context.categoryNames.add(name);
                }
            } else {
                context.hiddenCategories.clear();
                context.categoryNames.clear();
                M3uChannelManager.hiddenTvCategoriesList.clear();
                for (String name : currentCategories) {
                    if (!M3uChannelManager.getOriginalLiveCatString().contains(name)) {
                        // catptable entries are stored as portalUserId + name. A name the portal
                        // dropped is deleted unless such an entry exists; if one does, the name
                        // goes to hiddenTvCategoriesList.
                        if (!db.getCategories("catptable").contains(PortalUtils.portalUserId + name)) {
                            context.categoryStore.deleteCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        M3uChannelManager.hiddenTvCategoriesList.add(name);
                    }
                }
                currentCategories.clear();
                currentCategories.addAll(context.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                // Rewrites the stored rows in the order just read back.
                context.categoryStore.clearCategories(PortalUtils.portalUserId);
                for (String existing : currentCategories) {
                    context.categoryStore.insertCategory(existing, PortalUtils.portalUserId);
                }
                // adult categories go to the end of the list
                for (String name : M3uChannelManager.getOriginalLiveCatString()) {
                    // Example: stored [News, Sports] and portal [News, Sports, Movies, Adult X]
                    // end up stored as News, Sports, Movies, then Adult X.
                    if (!currentCategories.contains(name)) {
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                            context.categoryStore.insertCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        context.hiddenCategories.add(name);
                    }
                }
                for (String hiddenCategory : context.hiddenCategories) {
                    context.categoryStore.insertCategory(hiddenCategory, PortalUtils.portalUserId);
                }
                context.categoryNames.addAll(context.categoryStore.getCategoryNames(PortalUtils.portalUserId));
                for (String custom : db.getCategories("catptable")) {
                    // Strips the user prefix, which replaceAll applies as a regular expression, to
                    // get the bare name.
                    context.categoryNames.remove(custom.replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // Fixed entries at 0, 1 and 2. categoryLoader, showAdultUnlock and recordChannelView
            // test these indexes.
            context.categoryNames.add(0, "Favorite");
            context.categoryNames.add(1, "History");
            context.categoryNames.add(2, "All");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Same calculation as updateProgress, but the result goes to the channel's curProgramProgress
     * for its row bar instead of liveProgressBar.
     */
    public static void updateChannelProgress(FormalLiveTvActivity context, M3uShortEpg epg, LiveChannels liveChannels) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                Calendar calendar = Calendar.getInstance();
                String startTime = String.valueOf(epg.getStartTime());
                String currentTime = context.hourMinFormat.format(calendar.getTime());
                String endTime = String.valueOf(epg.getEndTime());
                Date startDate = context.hourMinFormat.parse(startTime);
                Date currentDate = context.hourMinFormat.parse(currentTime);
                Date endDate = context.hourMinFormat.parse(endTime);
                int progress;
                if ((!startTime.contains("PM") && !startTime.contains("pm")) || (!currentTime.contains("AM") && !currentTime.contains("am"))) {
                    long elapsedDiff = currentDate.getTime() - startDate.getTime();
                    int elapsedHours = (int) (elapsedDiff / 3600000L);
                    int elapsedMinutes = (int) (elapsedDiff / 60000L) % 60;
                    long elapsedSeconds = (int) (elapsedDiff / 1000L) % 60;
                    long elapsed = TimeUnit.HOURS.toSeconds(elapsedHours) + TimeUnit.MINUTES.toSeconds(elapsedMinutes) + elapsedSeconds;
                    long durationDiff = endDate.getTime() - startDate.getTime();
                    int durationHours = (int) (durationDiff / 3600000L);
                    int durationMinutes = (int) (durationDiff / 60000L) % 60;
                    long durationSeconds = (int) (durationDiff / 1000L) % 60;
                    long total = (TimeUnit.HOURS.toSeconds(durationHours) + TimeUnit.MINUTES.toSeconds(durationMinutes) + durationSeconds) * 1000L;
                    long elapsedMs = elapsed * 1000L;
                    if (total < 0L) {
                        // the programme runs past midnight
                        Date date24 = context.hourMinFormat.parse("24:00");
                        Date date0 = context.hourMinFormat.parse("00:00");
                        long untilMidnight = date24.getTime() - startDate.getTime();
                        progress = PortalUtils.calculatePercentage(elapsedMs, endDate.getTime() - date0.getTime() + untilMidnight);
                        if (progress > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    } else {
                        progress = PortalUtils.calculatePercentage(elapsedMs, total);
                        if (progress > 100) {
                            liveChannels.setCurProgramProgress(100);
                            return;
                        }
                    }
                } else {
                    long difference = startDate.getTime() - currentDate.getTime();
                    int dHours = (int) (difference / 3600000L);
                    int dMinutes = (int) (difference / 60000L) % 60;
                    long dSeconds = (int) (difference / 1000L) % 60;
                    long elapsed = 86400L - (TimeUnit.HOURS.toSeconds(dHours) + TimeUnit.MINUTES.toSeconds(dMinutes) + dSeconds);
                    long durationDiff = endDate.getTime() - startDate.getTime();
                    int durationHours = (int) (durationDiff / 3600000L);
                    int durationMinutes = (int) (durationDiff / 60000L) % 60;
                    long durationSeconds = (int) (durationDiff / 1000L) % 60;
                    progress = PortalUtils.calculatePercentage(elapsed * 1000L, (86400L - (TimeUnit.HOURS.toSeconds(durationHours) + TimeUnit.MINUTES.toSeconds(durationMinutes) + durationSeconds)) * 1000L);
                    if (progress > 100) {
                        liveChannels.setCurProgramProgress(100);
                        return;
                    }
                }
                liveChannels.setCurProgramProgress(progress);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new player with an adaptive track selector and the default load control, applies
     * the saved resize mode (FILL when the setting is unknown) and attaches the state and video
     * listeners. onCreate calls it, and so does onResume after onPause released the previous
     * player. playUrl then binds the player to the view.
     */
    public final void setupPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(FormalLiveTvActivity.this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        if (SettingsStore.getScreenRatio(FormalLiveTvActivity.this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(FormalLiveTvActivity.this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(FormalLiveTvActivity.this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(FormalLiveTvActivity.this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(FormalLiveTvActivity.this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        player.addListener(new Player.EventListener() {
            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    // buffering
                    loadingText.setVisibility(View.VISIBLE);
                    // Buffering arms a retry 30 s later, and reaching READY removes it. Each
                    // buffering event posts another copy, and removeCallbacks clears all of them.
                    hideHandler.postDelayed(retryRunnable, 30000L);
                } else if (playbackState == Player.STATE_READY) {
                    // ready
                    hideHandler.removeCallbacks(retryRunnable);
                    // Hides the status layer that holds the spinner, the retry text and the
                    // offline text.
                    videoViewLayout.setVisibility(View.INVISIBLE);
                    loadingText.setVisibility(View.INVISIBLE);
                    retryingText.setVisibility(View.INVISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                    try {
                        if (player.getVideoFormat() != null) {
                            videoQualityIcon.setVisibility(View.VISIBLE);
                            // Picks the quality icon from the video height. A label other than the
                            // four listed leaves the previous icon in place.
                            String qualityLabel = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                            if (qualityLabel.equals("white")) {
                                videoQualityIcon.setImageResource(R.drawable.sd_quality_icon);
                            } else if (qualityLabel.equals("hd")) {
                                videoQualityIcon.setImageResource(R.drawable.hd_quality_icon);
                            } else if (qualityLabel.equals("fullhd")) {
                                videoQualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                            } else if (qualityLabel.equals("4k")) {
                                videoQualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (playbackState == Player.STATE_ENDED) {
                    // ended
                    hideHandler.postDelayed(retryRunnable, 30000L);
                    // At the end of the stream the retry message shows, and a retry follows 30 s
                    // later.
                    loadingText.setVisibility(View.INVISIBLE);
                    videoViewLayout.setVisibility(View.VISIBLE);
                    retryingText.setVisibility(View.VISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                videoViewLayout.setVisibility(View.VISIBLE);
                retryingText.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.INVISIBLE);
                streamOfflineText.setVisibility(View.INVISIBLE);
                // Catch-up error: a ".ts" URL is retried once as ".m3u8". Example: ".../prog.ts"
                // becomes ".../prog.m3u8". A second error finds no ".ts", so live playback of
                // currentChannel resumes.
                if (catchupPlaying) {
                    String url;
                    if (Uri.parse(catchupUrl).getLastPathSegment().contains(".ts")) {
                        catchupUrl = catchupUrl.replace(".ts", ".m3u8");
                        url = catchupUrl;
                    } else {
                        catchupPlaying = false;
                        Toast.makeText(FormalLiveTvActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                        url = streamUrl(currentChannel);
                    }
                    playUrl(url);
                } else {
                    // Live error: a retry follows after 3 s and counts against retryCount.
                    hideHandler.postDelayed(retryRunnable, 3000L);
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
                // Runs on the first rendered frame after a prepare. playUrl cleared the lists, so
                // they hold only this stream's tracks.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
                        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
                        for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                            TrackGroup group = trackGroups.get(groupIndex);
                            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                                Format format = group.getFormat(trackIndex);
                                int rendererType = player.getRendererType(rendererIndex);
                                if (rendererType == C.TRACK_TYPE_AUDIO) {
                                    audioTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.language));
                                } else if (rendererType == C.TRACK_TYPE_VIDEO) {
                                    videoTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, String.valueOf(format.bitrate)));
                                } else if (rendererType == C.TRACK_TYPE_TEXT && !format.sampleMimeType.equals("application/cea-608")) {
                                    subtitleTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.language));
                                }
                            }
                        }
                    }
                    // The icon needs at least two real subtitle tracks, because this check runs
                    // before the "disable" entry is added.
                    if (subtitleTracks.size() > 1) {
                        subtitleIcon.setVisibility(View.VISIBLE);
                    } else {
                        subtitleIcon.setVisibility(View.INVISIBLE);
                    }
                    if (subtitleTracks.size() > 0) {
                        // A "disable" entry with group -1 goes first, and selectTrack clears the
                        // text override for it. With one real track the list then holds two
                        // entries, which is enough for showPlayerControls to show the subtitle
                        // button.
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });
    }

    /**
     * Asks the server whether this device's MAC address is blocked. Status "404" opens the block
     * dialog and other statuses are logged. A missing body throws inside the try and is logged.
     */
    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.readMacAddress(FormalLiveTvActivity.this))
                .enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(FormalLiveTvActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception ex) {
                    CommonHelpers.logError(ex, ViewHelpers.printAndNewBuilder(ex, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                CommonHelpers.logFailure(t, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }

    /**
     * Outside fullscreen: if the category list is open, it closes and focus goes to the first
     * channel row; otherwise the lists are hidden and fullscreen starts. With a positive duration
     * the controls, a reset seek bar and the info block appear; otherwise now/next loads for
     * currentChannel. In fullscreen this method does nothing.
     */
    public final void showChannelList() {
        if (!isFullscreen) {
            if (catListLayout.getVisibility() == View.VISIBLE) {
                chanList.setSelection(0);
                chanList.requestFocus();
                catListLayout.setVisibility(View.GONE);
                Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                catListLayout.startAnimation(animSlideDown);
                showArrowDown();
            } else {
                isFullscreen = true;
                isOverlayVisible = false;
                descriptionLayout.setVisibility(View.GONE);
                chanListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                catListLayout.setVisibility(View.GONE);
                listBg.setVisibility(View.GONE);
                groupChannelIcon.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
                bottomStrip.setVisibility(View.GONE);
                showArrowDown();
                if (player.getDuration() > 0L) {
                    progressStopped = false;
                    showPlayerControls();
                    scheduleControlsHide();
                    liveSeekBar.setProgress(0);
                    showChannelInfo();
                } else {
                    loadNowNext(currentChannel);
                }
            }
        }
    }

    /**
     * Leaves fullscreen and shows the lists again. When isOverlayVisible is false and the playing
     * channel belongs to a category other than currentCategory, the category list moves to the
     * channel's category and visibleChannels is restored from channelsBackup. Setting
     * progressStopped ends the clock and progress loops.
     */
    public final void hideChannelOverlay() {
        if (isFullscreen) {
            isFullscreen = false;
            liveVodBottomPart.setVisibility(View.GONE);
            liveStreamBottomPart.setVisibility(View.GONE);
            if (!isOverlayVisible) {
                if (currentChannel != null) {
                    LiveCategory current = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    // The channel's category must differ from currentCategory, and the channel
                    // list must still be hidden, as it is in fullscreen.
                    if (currentCategory != null && !current.getCatId().equalsIgnoreCase(currentCategory.getCatId()) && chanListLayout.getVisibility() != View.VISIBLE) {
                        selectedCategoryIndex = categoryNames.indexOf(current.getCatName());
                        catList.setSelection(categoryNames.indexOf(current.getCatName()));
                        visibleChannels.clear();
                        visibleChannels.addAll(channelsBackup);
                        channelAdapter.notifyDataSetChanged();
                        channelsCategory.setText(current.getCatName());
                        chanList.setSelection(visibleChannels.indexOf(currentChannel));
                    }
                }
            }
            // Fetches EPG again for the rows now visible.
            prefetchVisibleEpg();
            descriptionLayout.setVisibility(View.GONE);
            chanListLayout.setVisibility(View.VISIBLE);
            catListLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.VISIBLE);
            listBg.setVisibility(View.VISIBLE);
            groupChannelIcon.setVisibility(View.VISIBLE);
            qrCodeView.setVisibility(View.GONE);
            bottomStrip.setVisibility(View.VISIBLE);
            playerControlsLayout.setVisibility(View.GONE);
            progressStopped = true;
            playerView.setForeground(null);
        }
    }

    /**
     * Shows a 150×150 QR code of link after AES encryption, keyed with the bytes of
     * PortalUtils.encryptionGuideName. Errors are printed and the previous image stays.
     */
    public final void loadQrCode(String link) {
        try {
            Bitmap theImage = PortalUtils.generateQrCode(PortalUtils.encryptAes(link, PortalUtils.encryptionGuideName.getBytes()), 150, 150);
            qrCodeView.setImageBitmap(theImage);
        } catch (WriterException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a one-entry short EPG for a channel row. The reply sets the row's programme text
     * and progress and redraws the list. It also continues the pendingPositions chain, so one row
     * is requested at a time.
     */
    public final void loadEpgForChannel(LiveChannels channel) {
        epgEndCal = Calendar.getInstance();
        epgStartCal = Calendar.getInstance();
        epgStartKey = dateFormat.format(epgStartCal.getTime());
        timeFormat.format(epgStartCal.getTime());
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 1)
                .enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                try {
                    // chain the next pending visible channel
                    if (!pendingPositions.isEmpty()) {
                        // The next position is taken before this body is parsed, so a body that
                        // fails to parse still keeps the chain moving. A failed request (onFailure below)
                        // does nothing, and the chain ends there.
                        int nextIndex = (Integer) pendingPositions.poll();
                        loadEpgForChannel(visibleChannels.get(nextIndex));
                    }
                    // A null body throws here and the catch logs it. An empty "epg_listings" array
                    // shows the not-available text.
                    if (!response.body().isEmpty()) {
                        JSONArray epgArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                        if (epgArray.length() == 0) {
                            channel.setCurrentProgram(getString(R.string.epg_not_available));
                            channelAdapter.notifyDataSetChanged();
                        } else {
                            for (int t = 0; t < epgArray.length(); t++) {
                                JSONObject listing = epgArray.getJSONObject(t);
                                M3uShortEpg epg = M3uShortEpg.fromJSON(listing, systemZone, deviceZone, epgEndCal, timeFormatter, epgStartKey, dateFormatter);
                                // Only the first listing updates the row.
                                if (epg != null && t == 0) {
                                    try {
                                        if (channel != null && channelAdapter != null) {
                                            channel.setCurrentProgram(epg.getTitle());
                                            updateChannelProgress(FormalLiveTvActivity.this, epg, channel);
                                            channelAdapter.notifyDataSetChanged();
                                        }
                                    } catch (final Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception exception) {
                    AppHelpers.logException(exception, "exp");
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * True when any network reported by ConnectivityManager is in the CONNECTED state.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfoArr = connectivityManager.getAllNetworkInfo();
            if (networkInfoArr != null) {
                for (NetworkInfo state : networkInfoArr) {
                    if (state.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One AspectRatio per resize mode, with -1 as its second value.
     */
    public final void buildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioTypes.size(); i++) {
                aspectRatios.add(new AspectRatio(aspectRatioTypes.get(i).intValue(), -1));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restarts the EPG chain over the visible rows, the selected row included. Clearing the static
     * queue ends any older chain, although replies already in flight still update their rows.
     */
    public final void prefetchVisibleEpg() {
        try {
            pendingPositions.clear();
            // With no rows laid out, ListView's last visible position is below its first, so
            // nothing is queued.
            for (int i = chanList.getFirstVisiblePosition(); i <= chanList.getLastVisiblePosition(); i++) {
                pendingPositions.add(Integer.valueOf(i));
            }
            if (!pendingPositions.isEmpty()) {
                int nextIndex = (Integer) pendingPositions.poll();
                loadEpgForChannel(visibleChannels.get(nextIndex));
            }
            Log.e("first_visible_position", String.valueOf(chanList.getFirstVisiblePosition()));
            Log.e("last_visible_position", String.valueOf(chanList.getLastVisiblePosition()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the playback URL stalkerDeviceId + user + "/" + serial + "/" + stream id. As a side
     * effect, it refreshes qrCodeView with the "live/" … ".ts" form. Any exception, such as a null
     * channel, gives an empty string.
     */
    public final String streamUrl(LiveChannels liveChannels) {
        try {
            String qurl = PortalUtils.stalkerDeviceId + "live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannels.getStreamId() + ".ts";
            loadQrCode(qurl);
            return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannels.getStreamId();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps letters, digits, "_" and "-" and turns anything else into "_". Example: "Sports 1 HD+"
     * gives "Sports_1_HD_". Null gives "".
     */
    private static String recordingFileName(String channelName) {
        if (channelName == null) {
            return "";
        }
        return channelName.replaceAll("[^\\p{L}\\p{N}_-]", "_");
    }

    /**
     * Applies the saved locale to the context before it becomes the activity's base context.
     */
    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.Holder holder = PortalUtils.holder;
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Saves the category id, category name and channel name as the last channel, unless the
     * playing channel's category contains "adult" or the selected row is locked. In All, History,
     * Favorite and custom categories, a missing category is skipped. In portal categories, the id,
     * name and channel name must be non-null.
     */
    public final void recordChannelView(String channelName) {
        try {
            if (lastChannelStore != null) {
                if (channelsCategory.getText().toString().equalsIgnoreCase("All") || selectedCategoryIndex == 1 || selectedCategoryIndex == 0 || customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex))) {
                    LiveCategory currentCat = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    if (currentCat != null) {
                        if (!currentCat.getCatName().toLowerCase().contains("adult") && !currentCat.getCatName().toLowerCase().contains("adults") && !lockedChannelKeys.contains(PortalUtils.portalUserId + visibleChannels.get(selectedChannelIndex).getName())) {
                            lastChannelStore.saveRecentChannel(currentCat.getCatId(), currentCat.getCatName(), channelName);
                        }
                    }
                } else {
                    LiveCategory currentCat = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    if (currentCat.getCatId() != null && currentCat.getCatName() != null && channelName != null && !currentCat.getCatName().toLowerCase().contains("adult") && !currentCat.getCatName().toLowerCase().contains("adults") && !lockedChannelKeys.contains(PortalUtils.portalUserId + visibleChannels.get(selectedChannelIndex).getName())) {
                        lastChannelStore.saveRecentChannel(currentCat.getCatId(), currentCat.getCatName(), channelName);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests up to 50 short-EPG entries for a channel and fills the fullscreen overlay: category
     * text, name, QR code and logo, then the current and next programme with progress. With no
     * data, an error or a failed request, the info part is hidden and "no info" shows, with the
     * controls up and a timed hide. Below API 26 it returns after the header fields, where the
     * java.time fields are null.
     */
    public final void loadNowNext(LiveChannels liveChannels) {
        try {
            epgEndCal = Calendar.getInstance();
            epgStartCal = Calendar.getInstance();
            epgStartKey = dateFormat.format(epgStartCal.getTime());
            timeFormat.format(epgStartCal.getTime());
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 50)
                    .enqueue(new Callback<String>() {
                @Override
                public final void onResponse(Call<String> call, Response<String> response) {
                    try {
                        genresText.setText(channelsCategory.getText().toString());
                        movieName.setText(liveChannels.getName());
                        String url = streamUrl(currentChannel);
                        try {
                            Bitmap theImage = PortalUtils.generateQrCode(url, 150, 150);
                            qrImage.setImageBitmap(theImage);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        Glide.with(FormalLiveTvActivity.this).load(liveChannels.getStreamIcon()).into(channelLogo);
                        String body = response.body();
                        nowNext:
                        {
                            if (body != null && !body.isEmpty()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    return;
                                }
                                JSONArray epgArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                                if (epgArray.length() > 0) {
                                    // Reads up to four entries, but the labelled break after entry
                                    // 1 ends the loop once "next" is filled. currentEpg ends up as
                                    // the last entry parsed.
                                    for (int t = 0; t < epgArray.length() && t <= 3; t++) {
                                        JSONObject listing = epgArray.getJSONObject(t);
                                        M3uShortEpg epg = M3uShortEpg.fromJSON(listing, systemZone, deviceZone, epgEndCal, timeFormatter, epgStartKey, dateFormatter);
                                        currentEpg = epg;
                                        if (epg != null) {
                                            liveStreamInfoPart.setVisibility(View.VISIBLE);
                                            if (t == 0) {
                                                liveProgramName.setText(epg.getTitle());
                                                liveProgramTiming.setText(epg.getStartTime() + " - " + epg.getEndTime());
                                                updateProgress(FormalLiveTvActivity.this, epg);
                                            }
                                            if (t == 1) {
                                                nextProgramName.setText(epg.getTitle());
                                                nextProgramTiming.setText(epg.getStartTime() + " - " + epg.getEndTime());
                                                showPlayerControls();
                                                // Jumps past the block to scheduleControlsHide.
                                                break nowNext;
                                            }
                                        } else {
                                            liveStreamInfoPart.setVisibility(View.GONE);
                                            liveProgramName.setText(getString(R.string.no_info));
                                            nextProgramName.setText(getString(R.string.no_info));
                                            liveProgramTiming.setText("");
                                            nextProgramTiming.setText("");
                                            showPlayerControls();
                                            scheduleControlsHide();
                                        }
                                    }
                                    // Reached when the loop ends without the break, for example
                                    // with a single entry. This return skips the
                                    // scheduleControlsHide that follows the block.
                                    return;
                                }
                                liveStreamInfoPart.setVisibility(View.GONE);
                                liveProgramName.setText(getString(R.string.no_info));
                                nextProgramName.setText(getString(R.string.no_info));
                                liveProgramTiming.setText("");
                                nextProgramTiming.setText("");
                                showPlayerControls();
                            } else {
                                liveStreamInfoPart.setVisibility(View.GONE);
                                liveProgramName.setText(getString(R.string.no_info));
                                nextProgramName.setText(getString(R.string.no_info));
                                liveProgramTiming.setText("");
                                nextProgramTiming.setText("");
                                showPlayerControls();
                            }
                        }
                        scheduleControlsHide();
                    } catch (Exception ex) {
                        liveStreamInfoPart.setVisibility(View.GONE);
                        liveProgramName.setText(getString(R.string.no_info));
                        nextProgramName.setText(getString(R.string.no_info));
                        liveProgramTiming.setText("");
                        nextProgramTiming.setText("");
                        showPlayerControls();
                        scheduleControlsHide();
                        ex.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Call<String> call, Throwable t) {
                    liveStreamInfoPart.setVisibility(View.GONE);
                    liveProgramName.setText(getString(R.string.no_info));
                    nextProgramName.setText(getString(R.string.no_info));
                    liveProgramTiming.setText("");
                    nextProgramTiming.setText("");
                    showPlayerControls();
                    scheduleControlsHide();
                }
            });
        } catch (final Exception ex) {
            liveStreamInfoPart.setVisibility(View.GONE);
            liveProgramName.setText(getString(R.string.no_info));
            nextProgramName.setText(getString(R.string.no_info));
            liveProgramTiming.setText("");
            nextProgramTiming.setText("");
            showPlayerControls();
            scheduleControlsHide();
            ex.printStackTrace();
        }
    }

    public final void showPlayerControls() {
        // Runs only when PortalUtils.retryDelayMs is non-zero and the controls are hidden. A
        // second call while they are showing does nothing.
        if (PortalUtils.retryDelayMs != 0 && playerControlsLayout.getVisibility() == View.GONE) {
            playerControlsLayout.setVisibility(View.VISIBLE);
            screenSizeBtn.setVisibility(View.GONE);
            liveSeekBar.setFocusable(false);
            View focusTarget;
            // With a positive duration, the full control bar shows and the seek bar takes focus.
            if (player.getDuration() > 0L) {
                liveStreamBottomPart.setVisibility(View.GONE);
                liveVodBottomPart.setVisibility(View.VISIBLE);
                seekbarAndDuration.setVisibility(View.VISIBLE);
                audioTrackBtn.setVisibility(View.VISIBLE);
                subtitleTrackBtn.setVisibility(View.VISIBLE);
                screenSizeBtn.setVisibility(View.VISIBLE);
                liveSeekBar.setFocusable(true);
                focusTarget = liveSeekBar;
            } else {
                liveStreamBottomPart.setVisibility(View.VISIBLE);
                seekbarAndDuration.setVisibility(View.GONE);
                // Live playback: the audio button needs two or more audio tracks, and the subtitle
                // button needs more than one entry (the "disable" entry counts). Example: 2 audio
                // tracks and no subtitles show only the audio button; 1 audio track and 1 subtitle
                // track (two entries) focus the subtitle button.
                if (audioTracks.size() > 1) {
                    liveVodBottomPart.setVisibility(View.VISIBLE);
                    audioTrackBtn.setVisibility(View.VISIBLE);
                    audioTrackBtn.requestFocus();
                } else {
                    audioTrackBtn.setVisibility(View.GONE);
                }
                if (subtitleTracks.size() <= 1) {
                    subtitleTrackBtn.setVisibility(View.GONE);
                    return;
                }
                liveVodBottomPart.setVisibility(View.VISIBLE);
                subtitleTrackBtn.setVisibility(View.VISIBLE);
                // The audio button already took focus above.
                if (audioTracks.size() >= 2) return;
                focusTarget = subtitleTrackBtn;
            }
            focusTarget.requestFocus();
        }
    }

    /**
     * Loads the full EPG table for currentChannel behind a loading dialog, keeps today's entries
     * and opens TimeShiftDialog with both lists. An empty table shows a toast, and a failed
     * request only closes the loading dialog.
     */
    public final void showTvGuide() {
        if (currentChannel == null) {
            return;
        }
        PortalUtils.showLoadingDialog(this);
        ChannelEpgListings.epgListingDates.clear();
        todayEpgListings.clear();
        epgListings.clear();
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSimpleDataTable(PortalUtils.portalUserId, PortalUtils.stalkerSerial, currentChannel.getStreamId())
                .enqueue(new Callback<String>() {
            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                try {
                    PortalUtils.dismissLoadingDialog();
                    JSONArray epgArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                    if (epgArray.length() > 0) {
                        epgListings.clear();
                        for (int i = 0; i < epgArray.length(); i++) {
                            epgListings.add(ChannelEpgListings.fromJSON(epgArray.getJSONObject(i)));
                        }
                        for (int i = 0; i < epgListings.size(); i++) {
                            // Start times begin with a "yyyy-MM-dd" date before a space. That date
                            // is reformatted to "dd MMM yyyy" in English and compared with
                            // todayDate.
                            String[] parts = epgListings.get(i).getStartTime().split(" ");
                            Locale locale = Locale.ENGLISH;
                            Date date = new SimpleDateFormat("yyyy-MM-dd", locale).parse(parts[0]);
                            String day = parts[0] = new SimpleDateFormat("dd MMM yyyy", locale).format(date);
                            if (parts.length != 0 && day.equalsIgnoreCase(todayDate)) {
                                todayEpgListings.add(epgListings.get(i));
                            }
                        }
                        new TimeShiftDialog(FormalLiveTvActivity.this, currentChannel, ChannelEpgListings.epgListingDates, todayEpgListings, epgListings).show();
                    } else {
                        Toast.makeText(FormalLiveTvActivity.this, "No Tv Guide Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    PortalUtils.dismissLoadingDialog();
                    ex.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                PortalUtils.dismissLoadingDialog();
            }
        });
    }

    public final void scheduleControlsHide() {
        // Replaces any pending hide, so the PortalUtils.retryDelayMs delay counts from the
        // latest call.
        progressHandler.removeCallbacks(controlsHider);
        progressHandler.postDelayed(controlsHider, PortalUtils.retryDelayMs);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isOverlayVisible = false;
        // Undoes the loading timeout, both receivers, the home-key monitor and any pending retry.
        loadingHandler.removeCallbacks(loadingRunnable);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(catchupReceiver);
        homeKeyMonitor.unregister();
        hideHandler.removeCallbacks(retryRunnable);
        // Detaches the view before the player is released.
        playerView.setPlayer(null);
        player.release();
    }

    /**
     * Short press of record: opens the panel, or stops a running recording when
     * PortalUtils.isEnabled is set. After a long press the flag suppresses both actions, then is
     * cleared for the next press.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!longPressHandled) {
                if (!PortalUtils.isEnabled) {
                    showRecordingDialog();
                } else {
                    stopService(new Intent(FormalLiveTvActivity.this, RecordingService.class));
                    Toast.makeText(FormalLiveTvActivity.this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                }
            }
            longPressHandled = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh player is built when onPause released the old one, and the playing channel is
        // replayed. On first start the player from onCreate is kept.
        if (playerReleased) {
            // Cleared first so that a later onResume without an onPause in between does not build
            // a second player.
            playerReleased = false;
            setupPlayer();
        }
        // On first start currentChannel is still null, so nothing plays here.
        if (currentChannel != null) {
            playUrl(streamUrl(currentChannel));
        }
    }

    /**
     * Row adapter for the channel list over a shared Vector, visibleChannels. Each row shows a
     * 1-based number, the name (highlighted when it is the playing stream), programme text, logo,
     * a progress bar with percentage, and lock and favourite icons.
     */
    public final class ChannelAdapter extends BaseAdapter {
        public Vector<LiveChannels> channels;
        public Context context;
        public LockedChannelsStore lockedChannelsStore;

        public ChannelAdapter(Vector channels, FormalLiveTvActivity context) {
            this.channels = channels;
            this.context = context;
            // Its own store instance. getView queries the locked set once per row.
            lockedChannelsStore = new LockedChannelsStore(context);
        }

        @Override
        public final int getCount() {
            return channels.size();
        }

        @Override
        public final Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder;
                // Rows are reused through the ViewHolder tag, so each bind sets every field to
                // replace the previous channel's values.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item_pro_formal, parent, false);
                    holder = new ViewHolder();
                    holder.channelName = (TextView) convertView.findViewById(R.id.chan_name);
                    holder.logo = (ImageView) convertView.findViewById(R.id.chan_logo);
                    holder.favIcon = (ImageView) convertView.findViewById(R.id.fav_icon);
                    holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock_icon);
                    holder.channelNumber = (TextView) convertView.findViewById(R.id.chan_number);
                    holder.epgText = (TextView) convertView.findViewById(R.id.chan_epg);
                    holder.progressBar = (SeekBar) convertView.findViewById(R.id.progressBar);
                    holder.percentText = (TextView) convertView.findViewById(R.id.current_prog_percentage);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.channelNumber.setText("" + (position + 1));
                holder.channelName.setText(channels.get(position).getName());
                // Compares stream ids, so the playing channel is highlighted in whichever list
                // shows it.
                if (currentChannel != null && channels.get(position).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                    holder.channelName.setTextColor(FormalLiveTvActivity.this.getResources().getColorStateList(R.color.playing_channel_color));
                } else {
                    holder.channelName.setTextColor(FormalLiveTvActivity.this.getResources().getColorStateList(R.color.chan_new_color_premium));
                }
                String currentProgram = channels.get(position).getCurrentProgram();
                Log.d("ChanEPG", "getView: " + currentProgram);
                // Null or empty programme text shows the not-available string.
                if (currentProgram != null && !currentProgram.isEmpty() && !currentProgram.equals("")) {
                    holder.epgText.setText(channels.get(position).getCurrentProgram());
                } else {
                    holder.epgText.setText(context.getString(R.string.epg_not_available));
                }
                if (lockedChannelsStore.getLockedChannels().contains(PortalUtils.portalUserId + channels.get(position).getName())) {
                    holder.lockIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.lockIcon.setVisibility(View.INVISIBLE);
                }
                Glide.with(context).load(channels.get(position).getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(holder.logo);
                // Negative progress shows as 0%.
                if (channels.get(position).getCurProgramProgress() < 0) {
                    holder.progressBar.setProgress(0);
                    holder.percentText.setText("0%");
                } else {
                    holder.progressBar.setProgress(channels.get(position).getCurProgramProgress());
                    holder.percentText.setText(channels.get(position).getCurProgramProgress() + "%");
                }
                Vector<String> favChannelsNamesList = M3uChannelManager.favChannelsNamesList;
                // The favourite icon is chosen by channel name, from the list that categoryLoader
                // and toggleFavorite keep current.
                if (favChannelsNamesList != null && !favChannelsNamesList.isEmpty() && M3uChannelManager.favChannelsNamesList.contains(channels.get(position).getName())) {
                    holder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.favIcon.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }

        /**
         * Cached child views of one row.
         */
        public final class ViewHolder {
            public TextView channelName;
            public TextView channelNumber;
            public TextView epgText;
            public ImageView logo;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
            public ImageView lockIcon;
        }
    }

    /**
     * doInBackground only enqueues the category request, which completes on its own, so
     * onPostExecute can run before the categories arrive. onPostExecute hides the lists, the
     * strips and the QR code and sets the closed-list icons.
     */
    public final class ChannelCategoriesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            try {
                PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .getLiveCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_categories")
                        .enqueue(new LiveCategoryLoadCallback(FormalLiveTvActivity.this));
            } catch (Exception ex) {
                cancelLoading();
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            descriptionLayout.setVisibility(View.INVISIBLE);
            chanListLayout.setVisibility(View.INVISIBLE);
            channelLayout.setVisibility(View.INVISIBLE);
            Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            catListLayout.startAnimation(animSlideDown);
            catListLayout.setVisibility(View.INVISIBLE);
            listBg.setVisibility(View.INVISIBLE);
            groupChannelIcon.setVisibility(View.INVISIBLE);
            qrCodeView.setVisibility(View.INVISIBLE);
            bottomStrip.setVisibility(View.INVISIBLE);
            showArrowDown();
        }
    }

    /**
     * Deletes the selected custom category in the background: its entry in categoryNames, its
     * channels, the category record and its stored row. The list is then redrawn, and
     * categoryLoader runs 100 ms later for the same index, which now holds the next name. Example:
     * deleting index 5 loads the category that was at index 6.
     */
    public final class DeleteCategoryTask extends AsyncTask {
        @Override
        public final Object doInBackground(Object[] objects) {
            ArrayList<String> currentCustomCategories = customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            if (currentCustomCategories.contains(categoryNames.get(selectedCategoryIndex))) {
                CustomCategories customCategory = (CustomCategories) customCategoryStore.findCategories(categoryNames.get(selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                categoryNames.remove(selectedCategoryIndex);
                channelStore.deleteLiveChannels(String.valueOf(customCategory.getId()));
                CommonHelpers.removeCustomCategory(customCategory, customCategoryStore);
                categoryStore.deleteCategory(customCategory.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            categoryAdapter.notifyDataSetChanged();
            new Handler().postDelayed(categoryLoader, 100L);
            Toast.makeText(FormalLiveTvActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(o);
        }
    }

    /**
     * PIN listener of the adult unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchTextClearer implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public SearchTextClearer(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchEditHolder implements PinField.OnTextCompleteListener {
        public final SquarePinField searchEdit;

        public SearchEditHolder(SquarePinField searchEdit) {
            this.searchEdit = searchEdit;
        }
    }

    /**
     * PIN listener of the category unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchEditListener implements PinField.OnTextCompleteListener {
        public final SquarePinField searchEdit;

        public SearchEditListener(SquarePinField searchEdit) {
            this.searchEdit = searchEdit;
        }
    }
}
