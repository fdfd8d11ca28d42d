/*
 * Runs a remote-controlled live TV screen: it loads a portal's categories and channels, plays the
 * chosen stream in ExoPlayer, and switches between a browse view (category list, channel list with
 * one-line EPG) and a full-screen view with now/next info and playback controls. Category choice,
 * channel-list moves, zapping and overlay hiding run through Handler runnables. These share public
 * fields such as visibleChannels, channelHistoryList, currentChannel, categoryCall and
 * selectedCategoryIndex, which listener and callback classes given this activity also read and
 * write. PIN dialogs guard adult categories and locked channels, and the record key or a small
 * time form starts RecordingService with a copy command built from the stream URL. initPlayer
 * builds the player, onPause releases it and onResume rebuilds it, and playStream attaches
 * whichever instance is current to playerView.
 */
package com.torrezo.client;

import com.poovam.pinedittextfield.PinField;
import com.google.zxing.WriterException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import app.listeners.AspectRatioDialogClickListener4;
import app.listeners.AudioTrackDialogClickListener5;
import app.listeners.ModernLiveTvKeyListener;
import app.listeners.PlayerProgressRunnable;
import app.listeners.ConfirmDeleteCategoryListener;
import app.listeners.ChannelSelectedListener2;
import app.listeners.ChannelItemClickListener;
import app.listeners.LiveTvKeyListener4;
import app.listeners.ChannelSelectedListener3;
import app.listeners.DialogDismissClickListener17;
import app.listeners.DismissDialogClickListener13;
import app.listeners.LiveChannelsCallback4;
import app.listeners.LiveEpgCallback;
import app.listeners.LiveChannelsCallback5;
import app.listeners.ModernChannelLongClickListener;
import app.listeners.ModernLiveTvCategoriesCallback;
import app.listeners.AppExitCallback2;
import app.listeners.ModernLiveTvOkClickListener;
import app.listeners.ModernLiveTvRefreshTask;
import app.listeners.ModernLiveTvWifiClickListener;
import app.listeners.PlayPauseClickListener7;
import app.listeners.PlayerSeekListener;
import app.listeners.ModernLiveTvSubtitleDialog;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.settings.TimeShiftDialog;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryAdapter;
import app.ui.adapters.ChannelAdapter;
import app.ui.adapters.ShortEpgAdapter2;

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
import java.util.Iterator;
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

public class ModernLiveTvActivity extends AppCompatActivity {
    /**
     * Positions (boxed Integer) in channelList still waiting for a one-entry EPG request. It is
     * static and raw, so all instances share it. loadVisibleChannelEpg and channelSwitchTask
     * refill it, and each loadChannelEpg reply polls the next position, so the requests run one
     * after another instead of all at once.
     */
    public static LinkedList visibleChannelQueue = new LinkedList<>();
    public RelativeLayout recordingDialogLayout;
    /**
     * Uptime in ms of the last category-list key. categoryLoader loads only after more than 500 ms
     * have passed since this value.
     */
    public long lastKeyTime;
    public TextView currentHoursText;
    public TextView currentMinsText;
    /**
     * Uptime in ms of the last channel-list move. channelSwitchTask waits for a pause of more than
     * 500 ms after it before loading EPG.
     */
    public long lastChannelKeyTime;
    /**
     * Set by channelSwitchTask when it has done its load. While it is true, a run that comes too
     * early does not post itself again.
     */
    public boolean channelSwitchPending;
    public EditText startHoursInput;
    /**
     * Created in initPlayer together with the player. updateRecordingSlot edits its parameters to
     * select or clear audio and subtitle overrides.
     */
    public DefaultTrackSelector trackSelector;
    public EditText startMinsInput;
    public AspectRatioAdapter aspectRatioAdapter;
    public EditText endHoursInput;
    public ImageView channelIconImage;
    public EditText endMinsInput;
    public ImageView sampleImage;
    public AppCompatButton scheduleButton;
    public CategoryAdapter categoryAdapter;
    public RelativeLayout liveBottomPart;
    public ChannelAdapter channelAdapter;
    public RelativeLayout vodBottomPart;
    public TextView categoryTitleText;
    public PlayerView playerView;
    public RelativeLayout infoPart;
    public TextView channelsCountText;
    /**
     * When true, clockUpdater and progressUpdateTask stop posting themselves again. exitInfoMode
     * sets it. enterInfoMode, for a stream with a duration, and programReceiver clear it.
     */
    public boolean stopProgressUpdates;
    public TextView categoryCounterText;
    public RelativeLayout descriptionLayout;
    public RelativeLayout channelLayout;
    public RelativeLayout videoViewLayout;
    public LiveHistoryDb historyStore;
    public SeekBar progressBar;
    public TextView retryingText;
    public TextView streamOfflineText;
    public ProgressBar loadingProgressBar;
    public RelativeLayout loadingLayout;
    /**
     * Channel being played. It stays null until the first History load or a PIN dialog plays one,
     * and onResume replays it only when it is set.
     */
    public LiveChannels currentChannel;
    public SimpleExoPlayer player;
    public Handler loadingHandler;
    public ModernLiveTvRefreshTask loadingTimeoutTask;
    public ImageView qrCodeImage;
    public ImageView arrowLeftImage;
    public String currentSetting;
    public ImageView groupArrowImage;
    public ImageView epgSampleImage;
    public ImageView timeshiftClockImage;
    public LinearLayout bottomStrip;
    /**
     * Category whose channels are shown or being fetched. exitInfoMode compares its id with the
     * playing channel's category, and updateNowPlayingInfo shows its name.
     */
    public LiveCategory categoryCall;
    public ImageView epgIconImage;
    public RelativeLayout listBackground;
    /**
     * Latest get_live_streams call from loadChannels, kept so that a new category choice or the
     * category PIN dialog can cancel it before starting another.
     */
    public Call<String> pendingStreamCall;
    public ImageView subtitleIconImage;
    /**
     * Set once categoryLoader has loaded. A run that comes before the key pause posts itself again
     * only while this is false.
     */
    public boolean categoryLoadDone;
    public CustomCategoriesDbHelper customCategoryDb;
    public CustomCategoryLiveChannelsDbHelper customCategoryStore;
    /**
     * Persistent store of locked channel keys. lockedChannelKeys is its in-memory copy and is
     * reloaded after an unlock.
     */
    public LockedChannelsStore lockStore;
    public LiveCategoryDb categoryDatabase;
    public RecentChannelStore categoryStore;
    public Dialog channelLockDialog;
    public TextView liveProgramName;
    /**
     * Programme parsed from the short EPG in loadCurrentProgramInfo and cleared by loadShortEpg.
     * The record long-press ends the recording at its stop_timestamp, and records one hour when it
     * is null.
     */
    public M3uShortEpg currentEpg;
    public TextView nextProgramName;
    public LinearLayout seekbarAndDuration;
    public ListView shortEpgListView;
    public TextView liveProgramTiming;
    public DisplayMetrics displayMetrics;
    public TextView nextProgramTiming;
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;
    public SimpleDateFormat dateFormat;
    public TextView movieNameText;
    public SimpleDateFormat timeFormat;
    public TextView genresText;
    public Calendar programStartCalendar;
    public ImageView qrImage;
    public Calendar nowCalendar;
    public ImageView channelLogoImage;
    /**
     * Source zone of the EPG times, parsed from PortalUtils.portalSessionToken in onCreate. It is
     * used with zoneIdLocal when M3uShortEpg.fromJSON converts listing times. Both are set only on
     * API 26 and later.
     */
    public ZoneId zoneIdSource;
    public ImageView videoQualityImage;
    public ZoneId zoneIdLocal;
    public RelativeLayout playerControlsLayout;
    public DateTimeFormatter timeFormatter;
    public ProgressBar liveProgressBar;
    public DateTimeFormatter dateFormatter;
    public SeekBar liveSeekBar;
    /**
     * True while an archived programme from a catchup_data broadcast plays. It blocks zapping,
     * keeps playStream from saving history, turns Back into an exit prompt and sends player errors
     * to the catchup fallback.
     */
    public boolean catchupPlaying;
    public String todayDateString;
    public AppCompatButton audioTrackButton;
    public String lastEpgKey;
    public AppCompatButton screenSizeButton;
    public String catchupUrl;
    public ShortEpgAdapter2 shortEpgAdapter;
    public AppCompatButton subtitleTrackButton;
    public TextView viewingProgramName;
    public ImageView playPauseImage;
    public TextView viewingDesc;
    public TextView currentDurationLabel;
    public TextView programStartView;
    public TextView totalDurationLabel;
    public RelativeLayout channelListLayout;
    public TextView programEndView;
    public RelativeLayout categoryListLayout;
    public TrackAdapter audioTrackAdapter;
    public ListView categoryList;
    public TrackAdapter2 subtitleTrackAdapter;
    public ListView channelList;
    public ImageView arrowUpImage;
    /**
     * Row in categoryNames. loadCategories puts Favorite, History and All at 0, 1 and 2, so the
     * default 3 is the first portal or custom category.
     */
    public int selectedCategoryIndex = 3;
    /**
     * Row of the highlighted channel in visibleChannels. The PIN dialogs, the record long-press
     * and the history and recent-channel checks read it.
     */
    public int selectedChannelIndex = 0;
    public FavouritesStore favoritesStore = null;
    public boolean makeProgressBar = true;
    public String currentTime = "";
    /**
     * Channels that the channel-list adapter shows. categoryLoader and the dialogs clear and
     * refill this same Vector, so the adapter keeps a valid reference and only needs
     * notifyDataSetChanged.
     */
    public Vector<LiveChannels> visibleChannels = new Vector<>();
    /**
     * Order used when zapping with channel or D-pad up and down in full screen. showAdultPinDialog
     * and showCategoryUnlockDialog copy visibleChannels into it, and exitInfoMode copies it back
     * into the visible list when the playing channel belongs to another category.
     */
    public Vector<LiveChannels> channelHistoryList = new Vector<>();
    /**
     * Writes the wall clock into the recording form as two-digit hours and minutes. It then runs
     * again 20 s later until stopProgressUpdates is set.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar calendar = Calendar.getInstance();
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar.get(Calendar.MINUTE);
                int hourLength = String.valueOf(mHour).length();
                int minuteLength = String.valueOf(mMinute).length();
                // Single digits get a leading zero: hour 7 is shown as "07", minute 45 stays "45".
                if (hourLength == 1) {
                    currentHoursText.setText("0" + mHour);
                } else {
                    currentHoursText.setText(mHour + "");
                }

                if (minuteLength == 1) {
                    currentMinsText.setText("0" + mMinute);
                } else {
                    currentMinsText.setText(mMinute + "");
                }
                if (!stopProgressUpdates) {
                    // A new Handler binds to the looper of the thread running this code, which is
                    // the main thread here, so the chain stays on the UI thread.
                    new Handler().postDelayed(clockUpdater, 20000);
                }

            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    /**
     * Loads the channels of the category at selectedCategoryIndex once category keys have paused.
     * The source depends on the category kind: a custom category comes from the local database,
     * Favorite from the stored favourites, History from the watch history, All from allChannels,
     * and a portal category from memory or, when empty, from the server.
     */
    public Runnable categoryLoader = new Runnable() {
        @Override
        public void run() {
            try {
                long keyPressTime = SystemClock.uptimeMillis();
                long timeDiff = keyPressTime - lastKeyTime;
                // Debounce. Example: last key at 10 000 ms and a run at 10 100 ms gives 100, so
                // the task posts itself again every 100 ms. The first run after 10 500 ms does the
                // load.
                if (timeDiff > 500) {
                    categoryLoadDone = true;
                    sampleImage.setVisibility(View.GONE);
                    categoryTitleText.setText(categoryNames.get(selectedCategoryIndex));
                    // Custom categories are checked before Favorite, History and the portal
                    // categories, so a custom category with the same name as a portal one loads
                    // its stored channels.
                    if (customCategoryDb.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(selectedCategoryIndex))) {
                        if (!allCategoriesLoaded) {
                            allCategoriesLoaded = true;
                        }
                        visibleChannels.clear();
                        // The name was just found in getCategoryNames, so findCategories is
                        // expected to return a match. get(0) uses the first one.
                        CustomCategories customCategories = (CustomCategories) customCategoryDb.findCategories(categoryNames.get(selectedCategoryIndex), "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                        visibleChannels.addAll(customCategoryStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(customCategories.getId()), PortalUtils.portalType));
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(ModernLiveTvActivity.this, visibleChannels);
                            channelList.setAdapter(channelAdapter);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                            channelList.invalidate();
                        }
                        // Starts the chain of one-entry EPG requests for the rows now on screen.
                        loadVisibleChannelEpg();
                        return;
                    }

                    if (categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                        if (!allCategoriesLoaded) {
                            allCategoriesLoaded = true;
                        }
                        visibleChannels.clear();
                        // This list is rebuilt in the same loop as visibleChannels, so both stay
                        // aligned by position. toggleFavouriteChannel relies on that when it
                        // removes a favourite by index.
                        M3uChannelManager.favChannelsNamesList.clear();
                        Iterator it = favoritesStore.getFavourites().iterator();
                        while (it.hasNext()) {
                            String favourite = (String) it.next();
                            try {
                                // Favourite keys are portalUserId followed by the channel name.
                                // The prefix selects this user's entries and the rest is the key
                                // into channelMap. Example: user "u7" and key "u7News" look up
                                // "News". Keys whose channel is not in channelMap are skipped.
                                if (favourite.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                                    visibleChannels.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())));
                                    M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())).getName());
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        }

                        // The Favorite branch returns without starting the row EPG chain.
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(ModernLiveTvActivity.this, visibleChannels);
                            channelList.setAdapter(channelAdapter);
                            return;
                        } else {
                            channelAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    if (categoryNames.get(selectedCategoryIndex).equalsIgnoreCase("History")) {
                        if (!allCategoriesLoaded) {
                            allCategoriesLoaded = true;
                        }
                        visibleChannels.clear();
                        visibleChannels.addAll(historyStore.loadLiveChannels(PortalUtils.portalUserId));
                        // Only the first History load after start picks and plays a channel. Later
                        // History loads just refresh the list.
                        if (firstChannelLoad) {
                            firstChannelLoad = false;
                            // Name stored by recordWatchedChannel. When it is in the history list,
                            // that channel plays and moves to row 0.
                            String recentChannelName = categoryStore.getRecentChannelName();
                            if (recentChannelName != null) {
                                for (int i = 0; i < visibleChannels.size(); i++) {
                                    if (visibleChannels.get(i).getName().equalsIgnoreCase(recentChannelName)) {
                                        currentChannel = visibleChannels.get(i);
                                        playStream(getStreamUrl(visibleChannels.get(i)));
                                        if (visibleChannels.indexOf(currentChannel) != 0) {
                                            // The resumed channel is swapped to the top, so
                                            // setSelection in the delayed task targets row 0.
                                            Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                        }
                                        // Delayed by 100 ms so the adapter has the new rows before
                                        // the list is selected and focused. cancelLoading then
                                        // removes the start-up loading screen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                categoryListLayout.setVisibility(View.GONE);
                                                channelList.setSelection(visibleChannels.indexOf(currentChannel));
                                                channelList.requestFocus();
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cancelLoading();
                                                    }
                                                });
                                            }
                                        }, 100);
                                    }
                                }
                            } else {
                                // With no stored name the first history entry plays. An empty
                                // history makes get(0) throw, and the outer catch logs it, so
                                // nothing plays and the loading screen is not removed here.
                                currentChannel = visibleChannels.get(0);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        categoryListLayout.setVisibility(View.GONE);
                                        channelList.setSelection(visibleChannels.indexOf(currentChannel));
                                        channelList.requestFocus();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                cancelLoading();
                                            }
                                        });
                                    }
                                }, 100);
                                playStream(getStreamUrl(visibleChannels.get(0)));
                            }
                        }
                        if (channelAdapter == null) {
                            channelAdapter = new ChannelAdapter(ModernLiveTvActivity.this, visibleChannels);
                            channelList.setAdapter(channelAdapter);
                        } else {
                            channelAdapter.notifyDataSetChanged();
                        }
                        loadVisibleChannelEpg();
                    } else if (selectedCategoryIndex == 2) {
                        if (!allCategoriesLoaded) {
                            allCategoriesLoaded = true;
                        }
                        visibleChannels.clear();
                        visibleChannels.addAll(allChannels);
                        channelsCountText.setText("( 1 / " + visibleChannels.size());
                        channelAdapter.notifyDataSetChanged();
                        loadVisibleChannelEpg();
                    } else {
                        LiveCategory namedCategory = M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex));
                        // A category counts as adult when its lower-cased name contains "adult".
                        // Such a category goes through the PIN branch below.
                        boolean isAdult = categoryNames.get(selectedCategoryIndex).toLowerCase().contains("adult");
                        if (!isAdult && !categoryNames.get(selectedCategoryIndex).toLowerCase().contains("adults")) {
                            if (!allCategoriesLoaded) {
                                allCategoriesLoaded = true;
                            }

                            // Channels already fetched for this category are shown from memory
                            // with a counter such as "( 1/37 )", and no request is sent.
                            if (namedCategory.getChannels().size() > 0) {
                                channelsCountText.setText("( 1/"
                                        + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                                visibleChannels.clear();
                                visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                                channelAdapter.notifyDataSetChanged();
                                return;
                            }
                            // Before a fetch, the previous channel call is cancelled and
                            // PortalUtils.cancelAllRequests runs. categoryCall then names the
                            // category that the new reply belongs to.
                            if (pendingStreamCall != null) {
                                pendingStreamCall.cancel();
                            }
                            PortalUtils.cancelAllRequests();
                            categoryCall = namedCategory;
                            visibleChannels.clear();
                        } else {
                            // For an adult category the list is emptied first, so none of its
                            // channels show before the PIN is checked.
                            visibleChannels.clear();
                            channelsCountText.setText("( 1 / 0 )");
                            if (channelAdapter != null) {
                                channelAdapter.notifyDataSetChanged();
                            }
                            // allCategoriesLoaded is true after any non-adult category has loaded,
                            // so the PIN is asked. showCategoryUnlockDialog clears it on success,
                            // which lets later adult categories open without the PIN until a
                            // non-adult category sets it back.
                            if (allCategoriesLoaded) {
                                showCategoryUnlockDialog(namedCategory);
                                return;
                            }
                            if (namedCategory.getChannels().size() > 0) {
                                channelsCountText.setText("( 1/"
                                        + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                                visibleChannels.clear();
                                visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                                channelAdapter.notifyDataSetChanged();
                                return;
                            }
                            if (pendingStreamCall != null) {
                                pendingStreamCall.cancel();
                            }
                            PortalUtils.cancelAllRequests();
                            categoryCall = namedCategory;
                            visibleChannels.clear();
                        }
                        // Reached only when the category has no channels in memory.
                        // LiveChannelsCallback4 receives the reply for namedCategory.
                        loadChannels(ModernLiveTvActivity.this, namedCategory);
                    }
                } else if (!categoryLoadDone) {
                    // A run before the pause posts itself again in 100 ms, but only while no load
                    // has happened yet.
                    new Handler().postDelayed(categoryLoader, 100);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    public Vector<M3uShortEpg> shortEpgList = new Vector<>();
    /**
     * HH:mm pattern shared by updateProgressBar and updateChannelProgress to parse the EPG start
     * and end times and to format the current time.
     */
    public SimpleDateFormat epgTimeFormat = new SimpleDateFormat("HH:mm");
    /**
     * channelSwitchTask compares pendingKeyAction with downKeyAction. Any other value, including
     * the initial empty string, takes the other path, which also checks the network.
     */
    public String upKeyAction = "keyUpPress";
    public String downKeyAction = "keyDownPress";
    public String pendingKeyAction = "";
    /**
     * Holds the retry task. The last retry and onDestroy clear what it holds.
     */
    public Handler playbackHandler = new Handler();
    /**
     * Runs after a stall or an error. Each run uses up one of hideRetryCount's retries and starts
     * the current channel again. Once the count reaches 0, it calls player.stop() and clears every
     * pending playbackHandler task, so no retry chain keeps going.
     */
    public Runnable retryPlaybackTask = new Runnable() {
        @Override
        public void run() {
            // Example with PortalUtils.maxRetries of 3: three runs replay the channel, and the
            // fourth run stops the player.
            if (hideRetryCount > 0) {
                hideRetryCount--;
                playStream(getStreamUrl(currentChannel));
                videoViewLayout.setVisibility(View.VISIBLE);
                streamOfflineText.setVisibility(View.INVISIBLE);
                loadingProgressBar.setVisibility(View.INVISIBLE);
                retryingText.setVisibility(View.VISIBLE);
                return;
            }
            // runOnUiThread runs the block at once when called on the main thread, which is where
            // playbackHandler posts this task.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    videoViewLayout.setVisibility(View.VISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    retryingText.setVisibility(View.VISIBLE);
                    player.stop();
                    // A null token removes every callback and message of this handler, including
                    // retries that other buffering or error events have queued.
                    playbackHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    };
    /**
     * After channel-list moves pause for more than 500 ms, requests the one-entry EPG for the
     * other visible rows and the short EPG for the selected channel.
     */
    public Runnable channelSwitchTask = new Runnable() {
        @Override
        public void run() {
            try {
                long keyPressTime = SystemClock.uptimeMillis();
                long timeDiff = keyPressTime - lastChannelKeyTime;
                if (timeDiff > 500) {
                    channelSwitchPending = true;
                    epgSampleImage.setVisibility(View.GONE);
                    try {
                        LiveChannels selectedChannel;
                        // Both key paths rebuild the visible-row queue without the selected row,
                        // because the selected channel's programmes come from loadShortEpg
                        // instead.
                        if (pendingKeyAction.equals(downKeyAction)) {
                            if (channelList == null) {
                                return;
                            }
                            int currentPos = channelList.getSelectedItemPosition();
                            if (visibleChannels == null || visibleChannels.isEmpty()) {
                                return;
                            }
                            visibleChannelQueue.clear();
                            // The first and last visible positions bound the rows on screen.
                            // Example: rows 10 to 16 visible with row 12 selected queue 10, 11,
                            // 13, 14, 15 and 16.
                            for (int i = channelList.getFirstVisiblePosition(); i <= channelList.getLastVisiblePosition(); i++) {
                                if (i != currentPos) {
                                    visibleChannelQueue.add(i);
                                }
                            }
                            if (!visibleChannelQueue.isEmpty()) {
                                // Only the first queued row is requested here. Each loadChannelEpg
                                // reply polls the next one.
                                int nextIndex = (Integer) visibleChannelQueue.poll();
                                loadChannelEpg(visibleChannels.get(nextIndex));
                            }
                            // Keeps the get below within range when the selection points past the
                            // end of a list that has just become shorter.
                            if (currentPos >= visibleChannels.size()) {
                                return;
                            }
                            selectedChannel = visibleChannels.get(currentPos);
                        } else {
                            if (channelList == null) {
                                return;
                            }
                            int currentPos = channelList.getSelectedItemPosition();
                            if (visibleChannels == null || visibleChannels.isEmpty()) {
                                return;
                            }
                            visibleChannelQueue.clear();
                            for (int i = channelList.getFirstVisiblePosition(); i <= channelList.getLastVisiblePosition(); i++) {
                                if (i != currentPos) {
                                    visibleChannelQueue.add(i);
                                }
                            }
                            if (!visibleChannelQueue.isEmpty()) {
                                int nextIndex = (Integer) visibleChannelQueue.poll();
                                loadChannelEpg(visibleChannels.get(nextIndex));
                            }
                            // getSelectedItemPosition returns -1 when no row is selected, and the
                            // task then stops without loading EPG.
                            if (currentPos < 0) {
                                return;
                            }
                            // This path also needs an active connection. Without one, no short EPG
                            // is requested.
                            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                            boolean networkAvailable = netInfo != null && netInfo.isConnected();
                            if (!networkAvailable) {
                                return;
                            }
                            selectedChannel = visibleChannels.get(currentPos);
                        }
                        // Requests ten short-EPG entries for the selected channel. LiveEpgCallback
                        // handles the reply.
                        loadShortEpg(ModernLiveTvActivity.this, selectedChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!channelSwitchPending) {
                    new Handler().postDelayed(channelSwitchTask, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * True in full screen, where the lists are hidden and keys zap, seek or open overlays. False
     * in the browse view with the lists.
     */
    public boolean infoModeActive = false;
    /**
     * enterInfoMode and onDestroy clear it. While it is true, exitInfoMode keeps the current lists
     * instead of moving to the playing channel's category.
     */
    public boolean overlayPinned = false;
    public boolean unusedFlag = false;
    public boolean categoryChanged = false;
    public boolean firstChannelLoad = true;
    /**
     * Retries left for the current channel. The PIN dialogs reset it to PortalUtils.maxRetries on
     * a channel switch, and retryPlaybackTask counts it down.
     */
    public int hideRetryCount = PortalUtils.maxRetries;
    public Handler handler = new Handler();
    /**
     * Runs progressUpdateTask and hideControlsTask. scheduleHideControls removes and re-posts the
     * hide task on this handler.
     */
    public Handler controlsHandler = new Handler();
    /**
     * These track lists are emptied by playStream and refilled in onRenderedFirstFrame. The audio
     * and subtitle lists decide which buttons showPlaybackControls shows.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    /**
     * onCreate adds five ids in a fixed order. buildAspectRatios turns each into an AspectRatio
     * with -1 as its second value.
     */
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean firstLaunch = true;
    public String currentPositionText = "";
    public String durationText = "";
    /**
     * Every 500 ms, writes the position and duration labels and the seek-bar percentage.
     */
    public Runnable progressUpdateTask = new Runnable() {
        @Override
        public void run() {
            long duration;
            long currentPosition;
            try {
                if (player != null) {
                    duration = player.getDuration();
                    currentPosition = player.getCurrentPosition();
                    // ExoPlayer reports a negative duration when it is unknown, as for live
                    // streams, so 0 is shown and used for the percentage.
                    if (player.getDuration() < 0) {
                        duration = 0;
                    }
                    currentPositionText = PortalUtils.formatDuration(currentPosition);
                    durationText = PortalUtils.formatDuration(duration);
                    totalDurationLabel.setText("" + durationText);
                    currentDurationLabel.setText("" + currentPositionText);
                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Example: 30 000 ms into a 120 000 ms programme passes both values to
                    // PortalUtils.getProgressPercentage for the bar.
                    int progress = PortalUtils.getProgressPercentage(currentPosition, duration);
                    liveSeekBar.setProgress(progress);
                }
                // exitInfoMode sets stopProgressUpdates, which ends this loop when leaving full
                // screen.
                if (!stopProgressUpdates) {
                    controlsHandler.postDelayed(progressUpdateTask, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Hides every control part when it fires, but only while player.isPlaying() is true. Otherwise the
     * controls stay visible.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                playerControlsLayout.setVisibility(View.GONE);
                subtitleTrackButton.setVisibility(View.GONE);
                audioTrackButton.setVisibility(View.GONE);
                seekbarAndDuration.setVisibility(View.GONE);
                vodBottomPart.setVisibility(View.GONE);
                liveBottomPart.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Starts true, so the first adult category asks for the PIN. See the adult branch of
     * categoryLoader for when it changes.
     */
    public boolean allCategoriesLoaded = true;
    /**
     * Channels shown by the All row. onCreate's get_live_streams request gives this activity to
     * LiveChannelsCallback5 for the reply.
     */
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    /**
     * Makes cancelLoading read the update status only on its first call.
     */
    public boolean updateChecked = false;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * In-memory copy of lockStore's keys (portalUserId followed by channel name). Zapping, history
     * saving, recent-channel saving and the unlock dialog check it.
     */
    public Vector<String> lockedChannelKeys = new Vector<>();
    /**
     * Created in the constructor so onCreate can register it. It shows or dismisses the no-network
     * dialog.
     */
    public BroadcastReceiver networkReceiver;
    public boolean internetMissing;
    public Handler uiHandler;
    /**
     * PlayerProgressRunnable posted 3 s after each zap. Every zap removes the pending one first.
     */
    public Runnable hideOverlayTask;
    /**
     * Set by a long press of the record key so the key-up that follows does not also open the
     * recording form.
     */
    public boolean longPressHandled;
    /**
     * Adult portal categories not yet stored, collected by loadCategories so that they are stored
     * after every other new category.
     */
    public ArrayList<String> adultCategories;
    /**
     * Category names in list order: Favorite, History and All at 0 to 2, then the stored
     * categories without the hidden ones.
     */
    public ArrayList<String> categoryNames;
    /**
     * epgListings holds every listing from fetchTvGuide, and todayEpgListings holds those whose
     * start date equals todayDateLabel.
     */
    public ArrayList<ChannelEpgListings> epgListings;
    public ArrayList<ChannelEpgListings> todayEpgListings;
    /**
     * Today's date as "dd MMM yyyy", taken once when the activity is constructed. fetchTvGuide
     * compares listing dates with it.
     */
    public String todayDateLabel;
    /**
     * Receiver for the local catchup_data broadcast, created in the constructor and registered in
     * onCreate.
     */
    public BroadcastReceiver programReceiver;
    /**
     * Set by onPause after releasing the player, so onResume knows it must build a new one.
     */
    private boolean playerReleased;

    /**
     * Applies a track choice to trackSelector. recordingSlot -1 clears all overrides on the
     * renderer at transactionSlot. Any other value selects track 0 of group recordingSlot in
     * recordingTransaction on that renderer. The -1 case matches the "disable" entry that
     * onRenderedFirstFrame puts first in the subtitle list.
     */
    public static void updateRecordingSlot(ModernLiveTvActivity activity, int recordingSlot, TrackGroupArray recordingTransaction, int transactionSlot) {
        DefaultTrackSelector selector;
        DefaultTrackSelector.ParametersBuilder builder;
        if (recordingSlot == -1) {
            selector = activity.trackSelector;
            builder = selector.buildUponParameters();
            builder.clearSelectionOverrides(transactionSlot);
        } else {
            DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(recordingSlot, 0);
            selector = activity.trackSelector;
            builder = selector.buildUponParameters();
            builder.setSelectionOverride(transactionSlot, recordingTransaction, override);
        }
        // setParameters replaces the selector's parameters with the builder's. Since the builder
        // started from the current parameters, overrides on other renderers remain.
        selector.setParameters(builder);
    }

    /**
     * Requests a category's channels with get_live_streams when a connection is active, and keeps
     * the call in pendingStreamCall so a later choice can cancel it. Without a connection it only
     * shows a toast.
     */
    public static void loadChannels(ModernLiveTvActivity activity, LiveCategory category) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
                activity.pendingStreamCall = apiService.getLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial,
                        "get_live_streams",
                        category.getCatId());
                activity.pendingStreamCall.enqueue(new LiveChannelsCallback4(activity, category));
                return;
            }
            Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...",
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // If building or sending the request fails, the loading screen is removed so it does
            // not stay up.
            activity.cancelLoading();
            e.printStackTrace();
        }
    }

    /**
     * Resets the current-programme state and asks for ten short-EPG entries of a channel. The lock
     * on the activity keeps two callers from running the resets at the same time. The reply
     * arrives later in LiveEpgCallback.
     */
    public static void loadShortEpg(ModernLiveTvActivity activity, LiveChannels liveChannels) {
        synchronized (activity) {
            try {
                activity.currentEpg = null;
                activity.nowCalendar = Calendar.getInstance();
                activity.programStartCalendar = Calendar.getInstance();
                // nowCalendar and todayDateString (yyyy-MM-dd) are refreshed to the moment of the
                // request.
                activity.todayDateString = activity.dateFormat.format(activity.programStartCalendar.getTime());
                activity.timeFormat.format(activity.programStartCalendar.getTime());
                activity.lastEpgKey = null;
                activity.currentTime = "";
                PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg",
                                liveChannels.getStreamId(), 10)
                        .enqueue(new LiveEpgCallback(activity, liveChannels));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Replaces both kinds of slash so a channel name cannot add directory levels to the recording
     * path. Example: "News/HD" becomes "News_HD".
     */
    private static String recordingFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Handles remote shortcut keys: opening other screens, starting or stopping a recording,
     * opening the TV guide and jumping in the category list. onKeyDown calls it after its own
     * handling, so one key can act in both places.
     */
    public final void handleRemoteKey(Context context, int keyCode, KeyEvent event) {
        // 10082 and 10088 are custom key codes that open the settings screen. 10088 also passes
        // the edit-groups menu label as the "portal" extra.
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }

        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent i = new Intent(context, SettingXIIActivity.class);
            i.putExtra("portal", this.getResources().getString(R.string.edit_groups_menu_item));
            startActivity(i);
            finish();
        }

        // Long press of record. When PortalUtils.isEnabled is false, RecordingService starts at
        // once. When it is true, the service is stopped.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
            longPressHandled = true;
            if (!PortalUtils.isEnabled) {
                M3uShortEpg currentEpg = this.currentEpg;
                try {
                    if (currentEpg != null) {
                        // stop_timestamp is in seconds. Example: programme ends at 21:00 and now
                        // is 20:15:30, so seconds is 2670 and minutes is 44.
                        Date endDate = new Date(this.currentEpg.getStop_timestamp() * 1000L);
                        Date now = new Date();
                        long seconds = (endDate.getTime() - now.getTime()) / 1000;
                        long minutes = seconds / 60;
                        // File name: channel name, start as dd_MMMM_yyyy_HH_mm, end as HH_mm and
                        // ".mp4", with slashes replaced.
                        String channelName = recordingFileName(visibleChannels.get(selectedChannelIndex).getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(now) + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4");
                        File file;
                        File[] storages = ContextCompat.getExternalFilesDirs(this, null);
                        // getExternalFilesDirs lists the primary storage first and other mounted
                        // volumes after it. With a second entry the file goes into
                        // onair_recordings on that volume. Otherwise it goes under the public
                        // Downloads folder.
                        if (storages.length > 1) {
                            File file2 = new File(storages[1].getPath() + "/onair_recordings");
                            if (!file2.exists() && file2.mkdir()) {
                                Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            file = new File(file2.getPath() + "/" + channelName);
                        } else {
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + channelName);
                        }
                        // With less than a whole minute left in the programme, only a toast is
                        // shown.
                        if (minutes < 1) {
                            Toast toast = Toast.makeText(this, "Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent recordIntent = new Intent(this, RecordingService.class);
                            // The command reads the selected channel's .m3u8 and copies its
                            // streams unchanged into the file's URI. The service receives the
                            // length in minutes and in seconds, and 0 as the start delay.
                            recordIntent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + visibleChannels.get(selectedChannelIndex).getStreamId() + ".m3u8" + " -codec copy " + Uri.fromFile(file).toString());
                            recordIntent.putExtra("minutes", minutes);
                            recordIntent.putExtra("seconds", seconds);
                            recordIntent.putExtra("start_minutes", 0);
                            recordIntent.putExtra("start_seconds", 0);
                            recordIntent.putExtra("channelName", visibleChannels.get(selectedChannelIndex).getName());
                            startService(recordIntent);
                        }
                    } else {
                        // Without EPG, the recording ends one hour from now.
                        Date date = new Date();
                        date.setTime(date.getTime() + 3600000L);
                        String channelName = recordingFileName(visibleChannels.get(selectedChannelIndex).getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) + "_" + new SimpleDateFormat("HH_mm").format(date) + ".mp4");
                        long seconds = (date.getTime() - new Date().getTime()) / 1000;
                        long minutes = seconds / 60;
                        File file;
                        File[] storages = ContextCompat.getExternalFilesDirs(this, null);
                        if (storages.length > 1) {
                            File sD = new File(storages[1].getPath() + "/onair_recordings");
                            if (!sD.exists() && sD.mkdir()) {
                                Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            file = new File(sD.getPath() + "/" + channelName);
                        } else {
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + channelName);
                        }
                        Intent recordServiceintent = new Intent(this, RecordingService.class);
                        recordServiceintent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + visibleChannels.get(selectedChannelIndex).getStreamId() + ".m3u8" + " -codec copy " + Uri.fromFile(file).toString());
                        // One minute is added here. seconds is 3599 or 3600 depending on the time
                        // between the two Date calls, so minutes is 59 or 60 and 60 or 61 is sent.
                        recordServiceintent.putExtra("minutes", minutes + 1);
                        recordServiceintent.putExtra("seconds", seconds);
                        recordServiceintent.putExtra("start_minutes", 0);
                        recordServiceintent.putExtra("start_seconds", 0);
                        recordServiceintent.putExtra("channelName", visibleChannels.get(selectedChannelIndex).getName());
                        startService(recordServiceintent);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordingService.class));
            }
        }

        // The info key first enters full screen if needed, then opens the full TV guide for the
        // playing channel.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!infoModeActive) {
                enterInfoMode();
            }
            if (currentChannel != null) {
                fetchTvGuide();
            }
        }

        // F6 opens the movies screen that matches the portal type and the saved movies style. An
        // unmatched style opens the Premium screen, and this activity finishes.
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String moviesStyle = SettingsStore.getMovieStyle(context);
                if (moviesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesStalker.class);
                } else if (moviesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesStalker.class);
                } else if (moviesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(context, PremiumMoviesStalker.class);
                }
            } else {
                String moviesStyle = SettingsStore.getMovieStyle(context);

                if (moviesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesM3u.class);
                } else if (moviesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesM3u.class);
                } else if (moviesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(context, PremiumMoviesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();

        }

        // F7 picks the series screen the same way, using the saved series style.
        if (keyCode == KeyEvent.KEYCODE_F7 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                String seriesStyle = SettingsStore.getSeriesStyle(context);
                if (seriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            } else {
                String seriesStyle = SettingsStore.getSeriesStyle(context);

                if (seriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesM3u.class);
                } else if (seriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context, PremiumSeriesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }

        // F8 opens the radio player. The normal one is used only when the normal radio style is
        // saved.
        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (!SettingsStore.getRadioStyle(context).equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                intent = new Intent(context, RadioPlayerActivity.class);
            } else {
                intent = new Intent(context, NormalRadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Because && binds tighter than ||, any bookmark key press selects row 1 ("History") of
        // the category list and returns, whatever has focus.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus()) {
            categoryList.setSelection(1);
            return;
        }
        if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !channelList.hasFocus())) {
            if (keyCode != KeyEvent.KEYCODE_BOOKMARK && (keyCode != KeyEvent.KEYCODE_BOOKMARK || event.getAction() != KeyEvent.ACTION_DOWN || !infoModeActive)) {
                return;
            }
            overlayPinned = true;
            exitInfoMode();
        }
        categoryListLayout.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        categoryListLayout.startAnimation(slideUp);
        categoryList.requestFocus();
        categoryList.setSelection(1);
        showMenuArrowOpen();

    }

    /**
     * Plays a URL on the current player. For live channels it also saves the channel to watch
     * history and as the recent channel. An exception is logged and the remaining steps are
     * skipped.
     */
    public final void playStream(String link) {
        try {
            // Track lists are emptied now and refilled when the new stream's first frame renders.
            audioTracks.clear();
            subtitleTracks.clear();
            videoTracks.clear();
            player.stop();
            // In still_screen zap mode the last frame stays on screen during the switch instead of
            // a black shutter.
            if (SettingsStore.getZapMode(getApplicationContext()).equals(this.getString(R.string.still_screen))) {
                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setKeepContentOnPlayerReset(true);
            }

            // Detaching and re-attaching binds the view to the current player field. After
            // onResume builds a new player in initPlayer, this is where the view receives it.
            playerView.setPlayer(null);
            playerView.setPlayer(this.player);

            player.prepare(PortalUtils.createMediaSource2(this, link));
            player.setPlayWhenReady(true);

            // Catchup programmes are not saved to history or as the recent channel.
            if (!catchupPlaying) {
                // addToWatchHistory parses the stream id as an int. A non-numeric id throws, and
                // the catch below then skips recordWatchedChannel although the stream is already
                // playing.
                addToWatchHistory();
                if (currentChannel != null) {
                    recordWatchedChannel(currentChannel.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the schedule-recording form and wires the on-screen numeric keyboard, auto-advance
     * between fields, D-pad focus order and the Schedule button. Start and end are hours and
     * minutes of the current day.
     */
    public final void showRecordingDialog() {
        recordingDialogLayout.setVisibility(View.VISIBLE);
        final Calendar now = Calendar.getInstance();
        int mHour = now.get(Calendar.HOUR_OF_DAY);
        int mMinute = now.get(Calendar.MINUTE);

        int hourLength = String.valueOf(mHour).length();
        int minuteLength = String.valueOf(mMinute).length();
        if (hourLength == 1) {
            currentHoursText.setText("0" + mHour);
        } else {
            currentHoursText.setText(mHour + "");
        }

        if (minuteLength == 1) {
            currentMinsText.setText("0" + mMinute);
        } else {
            currentMinsText.setText(mMinute + "");
        }

        // Start minutes and both end fields start at "00". Focusing a field clears it, so these
        // values only show until the field is entered.
        startHoursInput.setText("");
        startMinsInput.setText("00");
        endHoursInput.setText("00");
        endMinsInput.setText("00");
        startHoursInput.requestFocus();


        // The soft keyboard stays hidden. Digits come from NumericKeyboardDialog, which the
        // fields' click listeners open.
        startHoursInput.setShowSoftInputOnFocus(false);
        startMinsInput.setShowSoftInputOnFocus(false);
        endHoursInput.setShowSoftInputOnFocus(false);
        endMinsInput.setShowSoftInputOnFocus(false);


        final NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(ModernLiveTvActivity.this);

        customKeyboardDialog.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String key) {
                // Keys go to whichever of the four fields has focus. A digit is appended, and
                // "delete_text" removes the character before the cursor.
                if (startHoursInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            startHoursInput.setText(startHoursInput.getText().toString() + key);
                        } else {
                            // Example: "12" with the cursor at 2 becomes "1". At position 0
                            // nothing is removed.
                            if (startHoursInput.getSelectionStart() > 0) {
                                int selection = startHoursInput.getSelectionStart();
                                String string;
                                string = startHoursInput.getText().toString().substring(0, selection - 1)
                                        + startHoursInput.getText().toString().substring(selection, startHoursInput.getText().toString().length());
                                startHoursInput.setText(string);
                            }

                        }
                        // setText puts the cursor at the start, so it is moved back to the end
                        // after each edit.
                        int pos = startHoursInput.length();
                        Editable ed = startHoursInput.getText();
                        Selection.setSelection(ed, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (startMinsInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            startMinsInput.setText(startMinsInput.getText().toString() + key);
                        } else {

                            if (startMinsInput.getSelectionStart() > 0) {
                                int selection = startMinsInput.getSelectionStart();
                                String string2 = startMinsInput.getText().toString().substring(0, selection - 1)
                                        + startMinsInput.getText().toString().substring(selection, startMinsInput.getText().toString().length());
                                startMinsInput.setText(string2);
                            }
                        }
                        int pos = startMinsInput.length();
                        Editable ed = startMinsInput.getText();
                        Selection.setSelection(ed, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (endHoursInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endHoursInput.setText(endHoursInput.getText().toString() + key);
                        } else {

                            if (endHoursInput.getSelectionStart() > 0) {
                                int selection = endHoursInput.getSelectionStart();
                                String string3 = endHoursInput.getText().toString().substring(0, selection - 1)
                                        + endHoursInput.getText().toString().substring(selection, endHoursInput.getText().toString().length());
                                endHoursInput.setText(string3);
                            }
                        }
                        int pos = endHoursInput.length();
                        Editable ed = endHoursInput.getText();
                        Selection.setSelection(ed, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else if (endMinsInput.hasFocus()) {
                    try {
                        if (!key.equalsIgnoreCase("delete_text")) {
                            endMinsInput.setText(endMinsInput.getText().toString() + key);
                        } else {
                            if (endMinsInput.getSelectionStart() > 0) {
                                int selection = endMinsInput.getSelectionStart();
                                String string3 = endMinsInput.getText().toString().substring(0, selection - 1)
                                        + endMinsInput.getText().toString().substring(selection, endMinsInput.getText().toString().length());
                                endMinsInput.setText(string3);
                            }
                        }
                        int pos = endMinsInput.length();
                        Editable ed = endMinsInput.getText();
                        Selection.setSelection(ed, pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        };

        startHoursInput.setOnClickListener(new ModernLiveTvDialogOpener6(customKeyboardDialog));

        startMinsInput.setOnClickListener(new ModernLiveTvDialogOpener2(customKeyboardDialog));

        endHoursInput.setOnClickListener(new ModernLiveTvDialogOpener4(customKeyboardDialog));

        endMinsInput.setOnClickListener(new ModernLiveTvDialogOpener5(customKeyboardDialog));

        // Focusing a field empties it, so typed digits replace the old value instead of adding to
        // it.
        startHoursInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    startHoursInput.getText().clear();
                }
            }
        });
        startMinsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    startMinsInput.getText().clear();
                }
            }
        });
        endHoursInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    endHoursInput.getText().clear();
                }
            }
        });
        endMinsInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    endMinsInput.getText().clear();
                }
            }
        });

        startHoursInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Two digits move focus on: start hours, start minutes, end hours, end minutes,
                // then the Schedule button.
                if (charSequence.length() == 2) {
                    startMinsInput.requestFocus();
                }
            }
        });

        startMinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    endHoursInput.requestFocus();
                }
            }
        });

        endHoursInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 2) {
                    endMinsInput.requestFocus();
                }
            }
        });
        endMinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Two digits in the last field close the keyboard dialog before focus moves to
                // Schedule.
                if (charSequence.length() == 2) {
                    if (customKeyboardDialog.isShowing()) {
                        customKeyboardDialog.cancel();
                    }
                    scheduleButton.requestFocus();
                }
            }
        });


        // D-pad left and right move between the four fields, and down goes to Schedule. Keys
        // without a target are consumed, so focus stays inside the form.
        startHoursInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startMinsInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleButton.requestFocus();
                    return true;
                }
                return false;
            }
        });


        startMinsInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startHoursInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHoursInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleButton.requestFocus();
                    return true;
                }
                return false;
            }
        });

        endHoursInput.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endMinsInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startMinsInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleButton.requestFocus();
                    return true;
                }
                return false;
            }
        });

        endMinsInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    endHoursInput.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scheduleButton.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // On Schedule, left, right and down are consumed and up returns to start hours, which
        // keeps focus inside the form.
        scheduleButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startHoursInput.requestFocus();
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        // Starts the 20 s clock refresh. It continues while stopProgressUpdates is false.
        new Handler().postDelayed(clockUpdater, 20000);
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int startHour;
                int startMin;
                int endHour;
                int endMin;
                // An empty or non-numeric field gives the error toast. This includes start hours
                // when no digits were typed, since the form leaves it empty.
                try {
                    Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(startHoursInput.getText().toString()));
                    Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(startMinsInput.getText().toString()));
                    Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHoursInput.getText().toString()));
                    Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinsInput.getText().toString()));
                    startHour = Integer.parseInt(startHoursInput.getText().toString());
                    startMin = Integer.parseInt(startMinsInput.getText().toString());
                    endHour = Integer.parseInt(endHoursInput.getText().toString());
                    endMin = Integer.parseInt(endMinsInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(ModernLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast toast;
                // Each field is checked on its own: hours 0 to 24, minutes 0 to 60.
                if (startHour < 0 || startHour > 24 || startMin < 0 || startMin > 60 || endHour < 0 || endHour > 24 || endMin < 0 || endMin > 60) {
                    toast = Toast.makeText(ModernLiveTvActivity.this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // currentDate is taken at the click, so a start time is checked against that
                    // moment.
                    Date currentDate = calendar.getTime();
                    calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHoursInput.getText().toString()));
                    calendar.set(Calendar.MINUTE, Integer.parseInt(startMinsInput.getText().toString()));
                    Date startDate = calendar.getTime();
                    // Both calendars keep the seconds and milliseconds of the click and change
                    // only hour and minute. Example: clicked at 20:10, start 20:30, end 21:00.
                    // cur2Start is about 1200 s (20 min) and start2end is 1800 s (30 min).
                    long cur2Start = (startDate.getTime() - currentDate.getTime()) / 1000;
                    long cur2StartInMinutes = cur2Start / 60;
                    // A start earlier than the click is refused. Example: clicked at 20:10 with
                    // start 20:05 shows the error toast and schedules nothing.
                    if (startDate.before(currentDate)) {
                        toast = Toast.makeText(ModernLiveTvActivity.this, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    } else {
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endHoursInput.getText().toString()));
                        c.set(Calendar.MINUTE, Integer.parseInt(endMinsInput.getText().toString()));
                        Date endDate = c.getTime();

                        // The end is set on the current day as well, so an end at or before the
                        // start gives 0 or less. Example: start 23:00 and end 01:00 is -22 hours
                        // and is refused below.
                        long start2end = (endDate.getTime() - startDate.getTime()) / 1000;
                        long start2endInMinutes = start2end / 60;

                        String recordingName = recordingFileName(currentChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(startDate) + "_" + new SimpleDateFormat("HH_mm").format(endDate) + ".mp4");
                        File file;
                        File[] storages = ContextCompat.getExternalFilesDirs(ModernLiveTvActivity.this, null);
                        // Same storage choice as the record long-press: onair_recordings on a
                        // second external volume when one exists, else in the public Downloads
                        // folder.
                        if (storages.length > 1) {
                            File sD = new File(storages[1].getPath() + "/onair_recordings");
                            if (!sD.exists() && sD.mkdir()) {
                                Toast.makeText(ModernLiveTvActivity.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                            file = new File(sD.getPath() + "/" + recordingName);
                        } else {
                            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + recordingName);
                        }

                        // A recording needs at least one whole minute between start and end. The
                        // service receives the delay to the start and the length, each in minutes
                        // and in seconds.
                        if (start2endInMinutes >= 1) {
                            Toast scheduledToast = Toast.makeText(ModernLiveTvActivity.this, "Recording Scheduled After " + cur2StartInMinutes + " Minutes", Toast.LENGTH_LONG);
                            scheduledToast.setGravity(Gravity.CENTER, 0, 0);
                            scheduledToast.show();
                            Intent recordIntent = new Intent(ModernLiveTvActivity.this, RecordingService.class);
                            recordIntent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + currentChannel.getStreamId() + ".m3u8" + " -codec copy " + Uri.fromFile(file).toString());
                            recordIntent.putExtra("minutes", start2endInMinutes);
                            recordIntent.putExtra("seconds", start2end);
                            recordIntent.putExtra("start_minutes", cur2StartInMinutes);
                            recordIntent.putExtra("start_seconds", cur2Start);
                            recordIntent.putExtra("channelName", currentChannel.getName());
                            startService(recordIntent);
                            // Only a scheduled recording closes the form. The error paths leave it
                            // open for correction.
                            recordingDialogLayout.setVisibility(View.GONE);
                            return;
                        }
                        toast = Toast.makeText(ModernLiveTvActivity.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
                toast.show();
            }
        });

    }

    /**
     * Saves currentChannel to this user's history unless the shown category title contains
     * "adult", the highlighted channel is locked, or the stream id is already stored.
     */
    public final void addToWatchHistory() {
        if (!categoryTitleText.getText().toString().toLowerCase().contains("adult") && !categoryTitleText.getText().toString().toLowerCase().contains("adults")) {
            // The lock key uses the name of the highlighted row, while the duplicate check uses
            // currentChannel's stream id parsed as an int.
            if (!lockedChannelKeys.contains(PortalUtils.portalUserId + visibleChannels.get(selectedChannelIndex).getName()) && !historyStore.loadChannelIds(PortalUtils.portalUserId).contains(Integer.parseInt(currentChannel.getStreamId()))) {
                historyStore.saveLiveChannels(currentChannel, PortalUtils.portalUserId);
            }
        }
    }

    /**
     * Ends the start-up loading state: removes the pending timeout task, hides the loading layout
     * and dismisses PortalUtils' loading dialog. The first History load and failed requests call
     * it.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            loadingHandler.removeCallbacks(loadingTimeoutTask);
            loadingLayout.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // Only the first call reads the update status. It then only logs a line when the
            // status differs from the not-available string or is empty.
            if (!updateChecked) {
                updateChecked = true;
                if (!SettingsStore.getUpdateStatus(this).equals(getString(R.string.update_not_available))
                        || SettingsStore.getUpdateStatus(this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog with the on-screen keypad. With unlockChannel true, a correct PIN removes the
     * lock of the highlighted channel. Otherwise it plays the highlighted channel, or enters full
     * screen when that channel is already playing.
     */
    public final void showAdultPinDialog(final boolean unlockChannel) {
        try {
            final Dialog adultDialog = new Dialog(this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField passwordField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            adultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adultDialog.setContentView(dialogView);
            adultDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            passwordField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(this);
            customKeyboardDialog.listener = new ModernLiveTvPinKeyListener(passwordField);
            passwordField.setOnClickListener(new ModernLiveTvDialogOpener1(customKeyboardDialog));

            try {
                adultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            passwordField.setOnTextCompleteListener(new SearchInputHandler(passwordField) {
                @Override
                public void onTextComplete() {
                    try {
                        // Empty input only shows a toast, and the dialog stays open.
                        if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The PIN is compared with PortalUtils.currentLanguageCode, which onCreate
                        // loads from SettingsStore.getParentPassword.
                        if (PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                            if (customKeyboardDialog.isShowing()) {
                                customKeyboardDialog.cancel();
                            }
                            if (unlockChannel) {
                                // Lock keys are portalUserId plus channel name. After the unlock,
                                // lockedChannelKeys is reloaded from the store and the adapter
                                // redraws.
                                lockStore.unlockChannel(PortalUtils.portalUserId + visibleChannels.get(selectedChannelIndex).getName());
                                lockedChannelKeys.clear();
                                lockedChannelKeys.addAll(lockStore.getLockedChannels());
                                Toast.makeText(ModernLiveTvActivity.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                channelAdapter.notifyDataSetChanged();
                            } else if (currentChannel == null) {
                                hideRetryCount = PortalUtils.maxRetries;
                                currentChannel = visibleChannels.get(selectedChannelIndex);
                                // Builds the same URL that getStreamUrl returns, but without
                                // updating the QR code.
                                playStream(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + visibleChannels.get(selectedChannelIndex).getStreamId());
                                // In the History category (row 1) the played channel moves to the
                                // top row, and the list selects it.
                                if (selectedCategoryIndex == 1 && visibleChannels.indexOf(currentChannel) != 0) {
                                    Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                    if (channelAdapter != null) {
                                        channelAdapter.notifyDataSetChanged();
                                        channelList.setSelection(0);
                                    }
                                }
                            } else if (visibleChannels.get(selectedChannelIndex).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                enterInfoMode();
                            } else {
                                hideRetryCount = PortalUtils.maxRetries;
                                currentChannel = visibleChannels.get(selectedChannelIndex);
                                channelHistoryList.clear();
                                // The zapping order becomes the list the channel was picked from.
                                channelHistoryList.addAll(visibleChannels);
                                playStream(getStreamUrl(visibleChannels.get(selectedChannelIndex)));
                                if (selectedCategoryIndex == 1 && visibleChannels.indexOf(currentChannel) != 0) {
                                    Collections.swap(visibleChannels, visibleChannels.indexOf(currentChannel), 0);
                                    if (channelAdapter != null) {
                                        channelAdapter.notifyDataSetChanged();
                                        channelList.setSelection(0);
                                    }
                                }
                            }

                            if (adultDialog.isShowing()) {
                                adultDialog.dismiss();
                            }
                            return;
                        }
                        // A wrong PIN shows a toast now and the field is cleared 500 ms later. The
                        // dialog stays open for another try.
                        new Handler().postDelayed(new ClearSearchRunnable4(this), 500);
                        Toast.makeText(ModernLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adultDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for zapping onto a locked channel. position indexes channelHistoryList. Only one
     * such dialog exists: an open one is dismissed first.
     */
    public final void showChannelUnlockDialog(final int position) {
        try {
            if (channelLockDialog != null && channelLockDialog.isShowing()) {
                channelLockDialog.dismiss();
            }
            channelLockDialog = new Dialog(this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField passwordField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            channelLockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            channelLockDialog.setContentView(dialogView);
            channelLockDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            passwordField.setShowSoftInputOnFocus(false);

            final NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(this);
            customKeyboardDialog.listener = new ModernLiveTvPinKeyListener2(passwordField);
            passwordField.setOnClickListener(new ModernLiveTvDialogOpener3(customKeyboardDialog));

            try {
                channelLockDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            passwordField.setOnTextCompleteListener(new SearchHolder(passwordField) {
                @Override
                public void onTextComplete() {
                    try {
                        if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                            if (customKeyboardDialog.isShowing()) {
                                customKeyboardDialog.cancel();
                            }
                            // position indexes channelHistoryList, so zapping continues in the
                            // same order after the unlock.
                            currentChannel = channelHistoryList.get(position);
                            // The stored recent channel is cleared before playStream, whose
                            // recordWatchedChannel may store a new one.
                            categoryStore.clearRecentChannel();
                            playStream(getStreamUrl(currentChannel));
                            channelList.setSelection(position);
                            controlsHandler.removeCallbacks(hideControlsTask);
                            // The controls are shown without a hide timer, because the pending
                            // hide task was just removed.
                            showPlaybackControls();

                            genresText.setText(categoryTitleText.getText().toString());
                            movieNameText.setText(currentChannel.getName());
                            Glide.with(ModernLiveTvActivity.this).load(currentChannel.getStreamIcon()).into(channelLogoImage);
                            // The channel's now and next load 3 s after the switch. Removing the
                            // pending task first restarts that delay.
                            uiHandler.removeCallbacks(hideOverlayTask);
                            uiHandler.postDelayed(hideOverlayTask, 3000);
                            Log.e("current_channel_position", String.valueOf(position));


                            if (channelLockDialog.isShowing()) {
                                channelLockDialog.dismiss();
                            }
                            return;
                        }
                        new Handler().postDelayed(new ClearSearchRunnable5(this), 500);
                        Toast.makeText(ModernLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            channelLockDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the group icon to its open state and the side arrow to point right while the category
     * list is open. showGroupArrowClosed reverses both.
     */
    public final void showMenuArrowOpen() {
        // Disk caching is turned off for these bundled drawables, and fitCenter scales them into
        // the image view.
        try {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .load(R.drawable.open_menu_icon).diskCacheStrategy(DiskCacheStrategy.NONE)).fitCenter()).into(groupArrowImage);
            arrowLeftImage.setImageDrawable(this.getResources().getDrawable(R.drawable.right_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showGroupArrowClosed() {
        try {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .load(R.drawable.groups_normal).diskCacheStrategy(DiskCacheStrategy.NONE)).fitCenter()).into(groupArrowImage);
            arrowLeftImage.setImageDrawable(this.getResources().getDrawable(R.drawable.left_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for an adult category. A correct PIN shows the category's channels from memory or
     * fetches them, then clears allCategoriesLoaded.
     */
    public final void showCategoryUnlockDialog(final LiveCategory category) {
        try {
            final Dialog adultDialog = new Dialog(this);
            View dialogView = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            ((TextView) dialogView.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
            final SquarePinField passwordField = (SquarePinField) dialogView.findViewById(R.id.squareField);
            adultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            adultDialog.setContentView(dialogView);
            adultDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            passwordField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog customKeyboardDialog = new NumericKeyboardDialog(this);
            customKeyboardDialog.listener = new ModernLiveTvPinKeyListener3(passwordField);
            passwordField.setOnClickListener(new ModernLiveTvDialogOpener7(customKeyboardDialog));

            try {
                adultDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            passwordField.setOnTextCompleteListener(new SearchListener(passwordField) {
                @Override
                public void onTextComplete() {
                    try {
                        if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()) {
                            Toast.makeText(ModernLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                            if (customKeyboardDialog.isShowing()) {
                                customKeyboardDialog.cancel();
                            }
                            // Cached channels are shown at once and also become the zapping order.
                            // An empty category is fetched with loadChannels after the older
                            // requests are cancelled.
                            if (category.getChannels().size() > 0) {
                                channelsCountText.setText("( 1/"
                                        + M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels().size() + " )");
                                visibleChannels.clear();
                                visibleChannels.addAll(M3uChannelManager.getNamedCategory(categoryNames.get(selectedCategoryIndex)).getChannels());
                                channelAdapter.notifyDataSetChanged();
                                channelHistoryList.clear();
                                channelHistoryList.addAll(visibleChannels);
                            } else {
                                if (pendingStreamCall != null) {
                                    pendingStreamCall.cancel();
                                }
                                PortalUtils.cancelAllRequests();
                                categoryCall = category;
                                visibleChannels.clear();
                                loadChannels(ModernLiveTvActivity.this, category);
                            }
                            // Cleared so that categoryLoader opens further adult categories
                            // without the PIN until a non-adult category loads.
                            allCategoriesLoaded = false;
                            if (adultDialog.isShowing()) {
                                adultDialog.dismiss();
                            }
                            return;
                        }
                        new Handler().postDelayed(new ClearSearchTextRunnable2(this), 500);
                        Toast.makeText(ModernLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adultDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the full-screen info for a stream with a duration: pause icon, QR code of the plain
     * stream URL, channel name, category name and logo. It then starts progressUpdateTask.
     */
    public final void updateNowPlayingInfo() {
        try {
            playPauseImage.setImageResource(R.drawable.pauseplay);
            String link = getStreamUrl(currentChannel);
            try {
                // Unlike loadQrCode, this QR code holds the unencrypted URL. getStreamUrl also
                // updates the other QR image with its encrypted link.
                Bitmap qrCodeBitmap = PortalUtils.generateQrCode(link, 150, 150);
                qrImage.setImageBitmap(qrCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            movieNameText.setText(currentChannel.getName());
            genresText.setText(categoryCall.getCatName());
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .load(currentChannel.getStreamIcon()).placeholder(R.drawable.placefinal2))
                    .error(R.drawable.placefinal2)).into(channelLogoImage);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // This call is outside the try, so the progress loop starts even when the info fails to
        // load.
        controlsHandler.postDelayed(progressUpdateTask, 500);
    }

    /**
     * Back closes the recording form first. In the browse view it enters full screen, or only
     * closes the category list when that is open. In full screen it asks before leaving catchup,
     * or returns to the lists. super.onBackPressed is never called here.
     */
    @Override
    public final void onBackPressed() {
        if (recordingDialogLayout.getVisibility() == View.VISIBLE) {
            recordingDialogLayout.setVisibility(View.GONE);
        } else if (!infoModeActive) {
            enterInfoMode();
        } else {
            if (catchupPlaying) {
                try {
                    Dialog exitDialog = new Dialog(this);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View exitDialogView = inflater.inflate(R.layout.pro_exit_dialog, null);
                    TextView exit_text = (TextView) exitDialogView.findViewById(R.id.exit_head_tv);
                    AppCompatButton exit_ok_button = (AppCompatButton) exitDialogView.findViewById(R.id.exit_ok_button);
                    AppCompatButton exit_cancel_button = (AppCompatButton) exitDialogView.findViewById(R.id.exit_cancel_button);
                    exit_text.setText(getString(R.string.exit_timeshift));
                    TextView name = (TextView) exitDialogView.findViewById(R.id.dialog_name);
                    ImageView icon = (ImageView) exitDialogView.findViewById(R.id.icon);
                    name.setText(getString(R.string.exit_dialog));
                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    exitDialog.setContentView(exitDialogView);
                    try {
                        exitDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    exit_ok_button.setOnClickListener(new DialogDismissClickListener17(this, exitDialog));
                    exit_cancel_button.setOnClickListener(new DismissDialogClickListener13(exitDialog));
                    exitDialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                    exitDialog.show();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            } else {
                exitInfoMode();
            }

        }
    }

    /**
     * Sets up views, stores, the player and listeners, starts the all-channels and category
     * requests, and shows a loading screen with a timeout.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        try {
            // The all-streams request is sent before super.onCreate and before any view exists.
            // LiveChannelsCallback5 receives this activity for the reply.
            PortalUtils.buildJsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getAllLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams")
                    .enqueue(new LiveChannelsCallback5(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_modern_live_tv);
        // keep the screen on while watching
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayMetrics = new DisplayMetrics();
        currentSetting = SettingsStore.getCurrentSetting(this);
        timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        epgIconImage = (ImageView) findViewById(R.id.epg_icon);
        subtitleIconImage = (ImageView) findViewById(R.id.subtitle_icon);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.e("metric", String.valueOf(displayMetrics.density));
        // PortalUtils.initActivity receives this activity before the stores and requests below are
        // set up.
        PortalUtils.initActivity(this);
        lockStore = new LockedChannelsStore(this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        lockedChannelKeys.addAll(lockStore.getLockedChannels());
        // programReceiver is already set because the constructor created it.
        LocalBroadcastManager.getInstance(this).registerReceiver(programReceiver, new IntentFilter("catchup_data"));
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar mainLoading = (ProgressBar) findViewById(R.id.main_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            loadingHandler = new Handler();
            loadingTimeoutTask = new ModernLiveTvRefreshTask(this);
            // ModernLiveTvRefreshTask runs if loading has not ended after
            // PortalUtils.loadingTimeoutMs. cancelLoading removes it.
            loadingHandler.postDelayed(loadingTimeoutTask, PortalUtils.loadingTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        playerView = (PlayerView) findViewById(R.id.playerView);
        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading_text);
        retryingText = (TextView) findViewById(R.id.retrying_text);
        streamOfflineText = (TextView) findViewById(R.id.stream_offline);
        // The built-in controller is off and the view takes no focus, so D-pad keys reach the
        // lists and onKeyDown.
        playerView.setUseController(false);
        playerView.setFocusable(false);
        categoryStore = new RecentChannelStore(this);
        historyStore = new LiveHistoryDb(this);
        // initPlayer sets the resize mode on playerView, so it must run after playerView is looked
        // up above.
        initPlayer();
        channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        customCategoryStore = new CustomCategoryLiveChannelsDbHelper(this);
        customCategoryDb = new CustomCategoriesDbHelper(this);
        descriptionLayout = (RelativeLayout) findViewById(R.id.description_layout);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        try {
            // java.time needs API 26. On older devices the zone and formatter fields stay null,
            // and loadCurrentProgramInfo returns before parsing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                zoneIdSource = ZoneId.of(PortalUtils.portalSessionToken);
                zoneIdLocal = ZoneId.of(TimeZone.getDefault().getID());
                timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        categoryList = (ListView) findViewById(R.id.cat_list);
        arrowUpImage = (ImageView) findViewById(R.id.arrow_up);
        categoryList.setOnItemLongClickListener(new ConfirmDeleteCategoryListener(this));
        channelList = (ListView) findViewById(R.id.chan_list);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        channelIconImage = (ImageView) findViewById(R.id.channel_icon);
        shortEpgListView = (ListView) findViewById(R.id.short_epg);
        shortEpgAdapter = new ShortEpgAdapter2(this, shortEpgList);
        shortEpgListView.setAdapter(shortEpgAdapter);
        shortEpgListView.setFocusable(false);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);
        channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        categoryListLayout = (RelativeLayout) findViewById(R.id.cat_list_layout);
        categoryTitleText = (TextView) findViewById(R.id.channels_category);
        channelsCountText = (TextView) findViewById(R.id.channels_count);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        categoryCounterText = (TextView) findViewById(R.id.cat_counter);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        bottomStrip = (LinearLayout) findViewById(R.id.bottom_strip);
        arrowLeftImage = (ImageView) findViewById(R.id.arrow_left);
        ImageView arrowRightImage = (ImageView) findViewById(R.id.arrow_right);
        groupArrowImage = (ImageView) findViewById(R.id.group_channel_);
        recordingDialogLayout = (RelativeLayout) findViewById(R.id.recording_dialog);
        currentHoursText = (TextView) findViewById(R.id.current_hours);
        currentMinsText = (TextView) findViewById(R.id.current_mins);
        startHoursInput = (EditText) findViewById(R.id.start_hours);
        startMinsInput = (EditText) findViewById(R.id.start_mins);
        endHoursInput = (EditText) findViewById(R.id.end_hours);
        endMinsInput = (EditText) findViewById(R.id.end_mins);
        scheduleButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        listBackground = (RelativeLayout) findViewById(R.id.list_bg);
        viewingProgramName = (TextView) findViewById(R.id.viewing_channel_program_name);
        viewingDesc = (TextView) findViewById(R.id.viewing_channel_desc);
        programStartView = (TextView) findViewById(R.id.viewing_channel_program_start_time);
        programEndView = (TextView) findViewById(R.id.viewing_channel_program_end_time);
        favoritesStore = new FavouritesStore(this);
        M3uChannelManager.favChannelsNamesList.clear();
        // Builds this user's favourite channel names, as categoryLoader does, before the Favorite
        // row is ever opened.
        Iterator it = favoritesStore.getFavourites().iterator();
        while (it.hasNext()) {
            String favourite = (String) it.next();
            try {
                if (favourite.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                    M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())).getName());
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        // Selection, click, key and long-click handling live in listener classes that receive this
        // activity and work on its public fields.
        categoryList.setOnItemSelectedListener(new ChannelSelectedListener2(this));
        channelList.setOnItemSelectedListener(new ChannelSelectedListener3(this));
        channelList.setOnItemClickListener(new ChannelItemClickListener(this));
        categoryList.setOnKeyListener(new ModernLiveTvKeyListener(this));
        channelList.setOnKeyListener(new LiveTvKeyListener4(this));
        channelList.setOnItemLongClickListener(new ModernChannelLongClickListener(this));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // networkReceiver receives these Wi-Fi and connectivity broadcasts.
        registerReceiver(networkReceiver, filter);
        // The category request is sent from a background task. Its onPostExecute hides the browse
        // views.
        new LoadCategoriesTask().execute();
        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView liveStreamTopBg = (ImageView) findViewById(R.id.live_stream_top_bg);
        seekbarAndDuration = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        liveProgramName = (TextView) findViewById(R.id.live_program_name);
        nextProgramName = (TextView) findViewById(R.id.next_program_name);
        liveProgramTiming = (TextView) findViewById(R.id.live_program_timing);
        nextProgramTiming = (TextView) findViewById(R.id.next_program_timing);
        qrImage = (ImageView) findViewById(R.id.qr_img);
        channelLogoImage = (ImageView) findViewById(R.id.channel_logo);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        genresText = (TextView) findViewById(R.id.genres_txt);
        videoQualityImage = (ImageView) findViewById(R.id.video_quality);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        liveProgressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        liveSeekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioTrackButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        subtitleTrackButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        screenSizeButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        playPauseImage = (ImageView) findViewById(R.id.play_pause_img);
        vodBottomPart = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        liveBottomPart = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        infoPart = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        liveSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));
        try {
            // buildAspectRatios uses the five ids in this order.
            aspectRatioIds.clear();
            aspectRatioIds.add(0);
            aspectRatioIds.add(3);
            aspectRatioIds.add(4);
            aspectRatioIds.add(1);
            aspectRatioIds.add(2);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        audioTrackButton.setOnClickListener(new AudioTrackDialogClickListener5(this));
        subtitleTrackButton.setOnClickListener(new ModernLiveTvSubtitleDialog(this));
        screenSizeButton.setOnClickListener(new AspectRatioDialogClickListener4(this));
        liveSeekBar.setOnClickListener(new PlayPauseClickListener7(this));
        // HomeKeyMonitor reports to AppExitCallback2. onDestroy unregisters it.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppExitCallback2(this));
        homeKeyMonitor.register();
    }

    /**
     * Main key handler. Style keys switch to another live TV screen, some keys open dialogs, and
     * in full screen the D-pad and channel keys show controls or zap through channelHistoryList.
     * handleRemoteKey and super.onKeyDown run afterwards in every case except a locked-channel
     * zap, which returns true early.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each of the three style keys saves the chosen style first, so the next start opens the
        // same screen.
        if (keyCode == PortalUtils.classicStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, this.getString(R.string.tv_style_classic));
            startActivity(new Intent(this, ClassicLiveTvActivity.class));
            finish();
        } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, this.getString(R.string.tv_style_normal));
            startActivity(new Intent(this, NormalLiveTvActivity.class));
            finish();
        } else if (keyCode == PortalUtils.formalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            SettingsStore.setLiveTvStyle(this, this.getString(R.string.tv_style_formal));
            startActivity(new Intent(this, FormalLiveTvActivity.class));
            finish();
        } else if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // PortalUtils.deviceToken gives the allowed connection count. A number above 1
                // opens multiscreen and "1" shows a toast. A non-number ends in the catch, where
                // "unlimited" also opens multiscreen.
                if (Integer.parseInt(PortalUtils.deviceToken) > 1) {
                    startActivity(new Intent(this, m3u_multiscreen.class));
                    finish();
                } else {
                    Toast.makeText(this, "Only One Connection is allowed by your IPTV Provider that is not sufficient for Multiscreen Contact Your IPTV Provider For More Connections", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e2) {
                if (!PortalUtils.deviceToken.equals("") && PortalUtils.deviceToken.toLowerCase().equalsIgnoreCase("unlimited")) {
                    startActivity(new Intent(this, m3u_multiscreen.class));
                    finish();
                } else {
                    Toast.makeText(this, "Unable to Start Multiscreen.....", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKey && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = this.getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        } else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.reconnectSavedPortal(this);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (infoModeActive) {
                if (catchupPlaying) {
                    showPlaybackControls();
                    scheduleHideControls();
                } else {
                    exitInfoMode();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left in the browse view opens the category list with an animation if it is hidden.
            if (!this.infoModeActive) {
                if (this.categoryListLayout.getVisibility() == View.GONE) {
                    this.categoryListLayout.setVisibility(View.VISIBLE);
                    Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
                    this.categoryListLayout.startAnimation(slideUp);
                    this.categoryList.requestFocus();
                    showMenuArrowOpen();
                }
            } else if (infoModeActive) {
                try {
                    // A positive duration marks a stream with a length, for which Left shows its
                    // controls.
                    if (player.getDuration() > 0) {
                        // VOD Player
                        showPlaybackControls();
                        scheduleHideControls();
                    } else if (!catchupPlaying && !subtitleTrackButton.hasFocus() && !audioTrackButton.hasFocus() && !screenSizeButton.hasFocus()) {
                        // Live Player
                        if (currentChannel != null) {
                            // For a live channel whose tv archive value is not "0", Left opens the
                            // guide for catchup.
                            if (!currentChannel.getTvArchive().equalsIgnoreCase("0")) {
                                fetchTvGuide();
                            } else {
                                Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && infoModeActive) {
            // Up with the seek bar shown but not focused first moves focus to it. Only a later Up
            // zaps.
            if (vodBottomPart.getVisibility() == View.VISIBLE && seekbarAndDuration.getVisibility() == View.VISIBLE && !liveSeekBar.hasFocus()) {
                liveSeekBar.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIconImage.setVisibility(View.INVISIBLE);
                epgIconImage.setVisibility(View.INVISIBLE);
                videoQualityImage.setVisibility(View.INVISIBLE);
                vodBottomPart.setVisibility(View.GONE);

                if (currentChannel != null) {
                    // Up and channel-up go to the next entry. indexOf gives -1 when the channel is
                    // not in the list, so zapping starts at entry 0. Example: playing entry 4 of
                    // 10 moves to 5. At entry 9 nothing happens.
                    int index = channelHistoryList.indexOf(currentChannel) + 1;
                    if (index < channelHistoryList.size()) {
                        // A locked next channel opens the PIN dialog and consumes the key, so
                        // handleRemoteKey does not run.
                        if (lockedChannelKeys.contains(PortalUtils.portalUserId + channelHistoryList.get(index).getName())) {
                            showChannelUnlockDialog(index);
                            return true;
                        }
                        currentChannel = channelHistoryList.get(index);
                        // The archive icon shows only when the tv archive value parses above 0.
                        if (currentChannel != null && Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                            epgIconImage.setVisibility(View.VISIBLE);
                        } else {
                            epgIconImage.setVisibility(View.INVISIBLE);
                        }
                        // The stored recent channel is cleared before playStream may save a new
                        // one.
                        categoryStore.clearRecentChannel();
                        playStream(getStreamUrl(currentChannel));
                        channelList.setSelection(index);
                        controlsHandler.removeCallbacks(hideControlsTask);
                        showPlaybackControls();
                        LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        categoryTitleText.setText(liveCategory.getCatName());
                        TextView textView = this.genresText;
                        textView.setText(categoryTitleText.getText().toString());
                        movieNameText.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogoImage);
                        // Removing the old hideOverlayTask keeps only one 3 s task pending,
                        // however many quick zaps happen.
                        uiHandler.removeCallbacks(this.hideOverlayTask);
                        uiHandler.postDelayed(this.hideOverlayTask, 3000);
                        Log.e("current_channel_position", String.valueOf(index));
                    }
                }
            }
        }

        // Same zap as channel-up, for the D-pad up key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && this.infoModeActive) {
            if (vodBottomPart.getVisibility() == View.VISIBLE && seekbarAndDuration.getVisibility() == View.VISIBLE && !this.liveSeekBar.hasFocus()) {
                this.liveSeekBar.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIconImage.setVisibility(View.INVISIBLE);
                epgIconImage.setVisibility(View.INVISIBLE);
                videoQualityImage.setVisibility(View.INVISIBLE);
                vodBottomPart.setVisibility(View.GONE);

                if (currentChannel != null) {
                    int index = channelHistoryList.indexOf(currentChannel) + 1;
                    if (index < channelHistoryList.size()) {
                        if (lockedChannelKeys.contains(PortalUtils.portalUserId + channelHistoryList.get(index).getName())) {
                            showChannelUnlockDialog(index);
                            return true;
                        }
                        currentChannel = channelHistoryList.get(index);
                        if (currentChannel != null && Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                            epgIconImage.setVisibility(View.VISIBLE);
                        } else {
                            epgIconImage.setVisibility(View.INVISIBLE);
                        }
                        categoryStore.clearRecentChannel();
                        playStream(getStreamUrl(currentChannel));
                        channelList.setSelection(index);
                        controlsHandler.removeCallbacks(hideControlsTask);
                        showPlaybackControls();
                        LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        categoryTitleText.setText(liveCategory.getCatName());
                        TextView textView = this.genresText;
                        textView.setText(categoryTitleText.getText().toString());
                        movieNameText.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogoImage);
                        uiHandler.removeCallbacks(this.hideOverlayTask);
                        uiHandler.postDelayed(this.hideOverlayTask, 3000);
                        Log.e("current_channel_position", String.valueOf(index));
                    }
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && infoModeActive) {
            // With the seek bar focused, down moves focus to the audio button instead of zapping.
            if (vodBottomPart.getVisibility() == View.VISIBLE && liveSeekBar.hasFocus()) {
                audioTrackButton.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIconImage.setVisibility(View.INVISIBLE);
                epgIconImage.setVisibility(View.INVISIBLE);
                videoQualityImage.setVisibility(View.INVISIBLE);
                vodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    // Down goes to the previous entry. At entry 0 the index is -1 and nothing
                    // happens. A channel not in the list gives -1 - 1 = -2, which also does
                    // nothing.
                    int index = channelHistoryList.indexOf(currentChannel) - 1;
                    if (index >= 0) {
                        if (lockedChannelKeys.contains(PortalUtils.portalUserId + channelHistoryList.get(index).getName())) {
                            showChannelUnlockDialog(index);
                            return true;
                        }
                        currentChannel = channelHistoryList.get(index);
                        if (currentChannel != null && Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                            epgIconImage.setVisibility(View.VISIBLE);
                        } else {
                            epgIconImage.setVisibility(View.INVISIBLE);
                        }
                        categoryStore.clearRecentChannel();
                        playStream(getStreamUrl(currentChannel));
                        channelList.setSelection(index);
                        controlsHandler.removeCallbacks(hideControlsTask);
                        showPlaybackControls();
                        LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        categoryTitleText.setText(liveCategory.getCatName());
                        TextView textView = this.genresText;
                        textView.setText(categoryTitleText.getText().toString());
                        movieNameText.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogoImage);
                        uiHandler.removeCallbacks(this.hideOverlayTask);
                        uiHandler.postDelayed(this.hideOverlayTask, 3000);
                        Log.e("current_channel_position", String.valueOf(index));
                    }
                }
            }
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && infoModeActive) {
            if (vodBottomPart.getVisibility() == View.VISIBLE && liveSeekBar.hasFocus()) {
                audioTrackButton.requestFocus();
            } else if (!catchupPlaying) {
                streamOfflineText.setVisibility(View.INVISIBLE);
                subtitleIconImage.setVisibility(View.INVISIBLE);
                epgIconImage.setVisibility(View.INVISIBLE);
                videoQualityImage.setVisibility(View.INVISIBLE);
                vodBottomPart.setVisibility(View.GONE);
                if (currentChannel != null) {
                    int index = channelHistoryList.indexOf(currentChannel) - 1;
                    if (index >= 0) {
                        if (lockedChannelKeys.contains(PortalUtils.portalUserId + channelHistoryList.get(index).getName())) {
                            showChannelUnlockDialog(index);
                            return true;
                        }
                        currentChannel = channelHistoryList.get(index);
                        if (currentChannel != null && Integer.parseInt(currentChannel.getTvArchive()) > 0) {
                            epgIconImage.setVisibility(View.VISIBLE);
                        } else {
                            epgIconImage.setVisibility(View.INVISIBLE);
                        }
                        categoryStore.clearRecentChannel();
                        playStream(getStreamUrl(currentChannel));
                        channelList.setSelection(index);
                        controlsHandler.removeCallbacks(hideControlsTask);
                        showPlaybackControls();
                        LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                        categoryTitleText.setText(liveCategory.getCatName());
                        TextView textView = this.genresText;
                        textView.setText(categoryTitleText.getText().toString());
                        movieNameText.setText(currentChannel.getName());
                        Glide.with(this).load(currentChannel.getStreamIcon()).into(channelLogoImage);
                        uiHandler.removeCallbacks(this.hideOverlayTask);
                        uiHandler.postDelayed(this.hideOverlayTask, 3000);
                        Log.e("current_channel_position", String.valueOf(index));
                    }
                }
            }
        }

        // Right in full screen shows the controls and restarts their hide timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && infoModeActive) {
            try {
                showPlaybackControls();
                scheduleHideControls();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

        // Every key that did not return early also passes through handleRemoteKey and then the
        // framework's default handling.
        handleRemoteKey(this, keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops and frees the player whenever the screen leaves the foreground. playerReleased tells
     * onResume to build a new one.
     */
    @Override
    public final void onPause() {
        super.onPause();
        player.stop();
        player.release();
        playerReleased = true;
    }

    /**
     * Creates the receivers, handler, overlay task and lists that onCreate registers or uses, so
     * they exist before onCreate runs.
     */
    public ModernLiveTvActivity() {
        new SimpleDateFormat("HH:mm");
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once connected, an open no-network dialog is dismissed.
                if (isNetworkConnected(ModernLiveTvActivity.this)) {
                    if (networkDialog != null && networkDialog.isShowing()) {
                        networkDialog.dismiss();
                    }
                }

                if (!isNetworkConnected(ModernLiveTvActivity.this)) {
                    try {
                        // Only one no-network dialog is shown at a time. A new one is created only
                        // when none is showing.
                        if (networkDialog == null || !networkDialog.isShowing()) {
                            networkDialog = new Dialog(ModernLiveTvActivity.this);
                            View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                            networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            networkDialog.setContentView(view);
                            try {
                                networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AppCompatButton networkSetting = (AppCompatButton) view.findViewById(R.id.dialog_network);
                            AppCompatButton okButton = (AppCompatButton) view.findViewById(R.id.dialog_ok);
                            // Cancelable, so Back can close it. The two buttons' actions live in
                            // their listener classes.
                            networkDialog.setCancelable(true);

                            networkSetting.setOnClickListener(new ModernLiveTvWifiClickListener(ModernLiveTvActivity.this));
                            okButton.setOnClickListener(new ModernLiveTvOkClickListener(ModernLiveTvActivity.this));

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
        this.uiHandler = new Handler();
        // hideOverlayTask is a PlayerProgressRunnable bound to this activity. The zapping paths
        // post it 3 s after each switch.
        this.hideOverlayTask = new PlayerProgressRunnable(this);
        this.longPressHandled = false;
        this.adultCategories = new ArrayList<>();
        this.categoryNames = new ArrayList<>();
        this.epgListings = new ArrayList<>();
        this.todayEpgListings = new ArrayList<>();
        this.todayDateLabel = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        this.programReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A catchup_data broadcast plays the programme URL from its extras, shows its name
                // and timing, keeps the URL for the error fallback and restarts the progress loop
                // after 500 ms.
                catchupPlaying = true;
                stopProgressUpdates = false;
                movieNameText.setText(intent.getStringExtra("program_name"));
                genresText.setText(intent.getStringExtra("program_timing"));
                catchupUrl = intent.getStringExtra("program_url");
                playStream(intent.getStringExtra("program_url"));
                controlsHandler.postDelayed(progressUpdateTask, 500);
            }
        };
    }

    /**
     * Sets both the full-screen and the list progress bar to the elapsed share of a programme.
     * Start, end and current time are HH:mm values parsed with epgTimeFormat, so they are compared
     * on the same base day in whole seconds, with a separate path for a programme that crosses
     * midnight.
     */
    public static void updateProgressBar(ModernLiveTvActivity modernLiveTvActivity, M3uShortEpg program) {
        try {
            if (program.getStartTime() != null) {
                if (program.getEndTime() != null) {
                    Calendar calendar = Calendar.getInstance();
                    String startConverted = String.valueOf(program.getStartTime());
                    String endConverted = modernLiveTvActivity.epgTimeFormat.format(calendar.getTime());
                    String stopConverted = String.valueOf(program.getEndTime());
                    // A start or end that does not parse as HH:mm throws ParseException, which is
                    // caught below, and the bars keep their values.
                    Date listingStartTime = modernLiveTvActivity.epgTimeFormat.parse(startConverted);
                    Date listingCurrentTime = modernLiveTvActivity.epgTimeFormat.parse(endConverted);
                    Date listingStopTime = modernLiveTvActivity.epgTimeFormat.parse(stopConverted);
                    if (!(startConverted.contains("PM") || startConverted.contains("pm")) || !(endConverted.contains("AM") || endConverted.contains("am"))) {
                        // The elapsed and scheduled spans are split into hours, minutes and
                        // seconds and summed back, which gives the whole seconds of each
                        // difference. Example: start 20:00, now 20:30, end 21:00 gives 1800 and
                        // 3600 s, passed on as 1 800 000 and 3 600 000 ms.
                        long diffPlayingTime = listingCurrentTime.getTime() - listingStartTime.getTime();
                        int hourPlayingTime = (int) (diffPlayingTime / 3600000);
                        int minutePlayingTimePlayingTime = (int) (diffPlayingTime / 60000) % 60;
                        int secondsPlayingTime = (int) (diffPlayingTime / 1000) % 60;
                        long timeProgramPlaying = ((TimeUnit.HOURS.toSeconds(hourPlayingTime) + TimeUnit.MINUTES.toSeconds(minutePlayingTimePlayingTime)) + ((long) secondsPlayingTime));
                        long diffPlayingTimeProgramSchedule = listingStopTime.getTime() - listingStartTime.getTime();
                        int hourPlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 3600000);
                        int minutePlayingTimePlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 60000) % 60;
                        int secondsPlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 1000) % 60;
                        long timeProgramSchedule = ((TimeUnit.HOURS.toSeconds(hourPlayingTimeProgramSchedule) + TimeUnit.MINUTES.toSeconds(minutePlayingTimePlayingTimeProgramSchedule)) + ((long) secondsPlayingTimeProgramSchedule));
                        long timeProgramPlayingInMiliSeconds = 1000 * timeProgramPlaying;
                        long timeProgramScheduleInMiliSeconds = 1000 * timeProgramSchedule;
                        if (timeProgramScheduleInMiliSeconds >= 0) {
                            int progressChannelList = PortalUtils.getProgressPercentage(timeProgramPlayingInMiliSeconds, timeProgramScheduleInMiliSeconds);
                            // Values above 100, as when the current time is past the listed end,
                            // are capped at 100.
                            if (progressChannelList <= 100) {
                                modernLiveTvActivity.liveProgressBar.setProgress(progressChannelList);
                                modernLiveTvActivity.progressBar.setProgress(progressChannelList);
                                return;
                            }
                            modernLiveTvActivity.liveProgressBar.setProgress(100);
                            modernLiveTvActivity.progressBar.setProgress(100);
                            return;
                        }
                        // the program runs past midnight
                        Date time2400 = modernLiveTvActivity.epgTimeFormat.parse("24:00");
                        Date time0000 = modernLiveTvActivity.epgTimeFormat.parse("00:00");
                        // Lenient parsing reads "24:00" as the end of the base day. Example: start
                        // 23:30 and end 00:30 give 30 + 30 min, a total of 3 600 000 ms. At 23:45
                        // the elapsed part is 900 000 ms.
                        long midNightp1 = time2400.getTime() - listingStartTime.getTime();
                        long midNightp2 = listingStopTime.getTime() - time0000.getTime();
                        long totalTimeFor24hour = midNightp1 + midNightp2;
                        int i = PortalUtils.getProgressPercentage(timeProgramPlayingInMiliSeconds, totalTimeFor24hour);
                        if (i <= 100) {
                            modernLiveTvActivity.liveProgressBar.setProgress(i);
                            modernLiveTvActivity.progressBar.setProgress(i);
                            return;
                        }
                        modernLiveTvActivity.liveProgressBar.setProgress(100);
                        modernLiveTvActivity.progressBar.setProgress(100);
                        return;
                    }
                    long diffStartTime = listingStartTime.getTime() - listingCurrentTime.getTime();
                    int hourStartTime = (int) (diffStartTime / 3600000);
                    int minuteStartTime = (int) (diffStartTime / 60000) % 60;
                    int secondsStartTime = (int) (diffStartTime / 1000) % 60;
                    long timeProgramStartTime = 86400 - ((TimeUnit.HOURS.toSeconds(hourStartTime) + TimeUnit.MINUTES.toSeconds(minuteStartTime)) + ((long) secondsStartTime));
                    long diffScheduleTime = listingStopTime.getTime() - listingStartTime.getTime();
                    int hourScheduleTime = (int) (diffScheduleTime / 3600000);
                    int minuteScheduleTime = (int) (diffScheduleTime / 60000) % 60;
                    int secondsScheduleTime = (int) (diffScheduleTime / 1000) % 60;
                    long scheduleSeconds = (TimeUnit.HOURS.toSeconds((long) hourScheduleTime) + (TimeUnit.MINUTES.toSeconds((long) minuteScheduleTime) + ((long) secondsScheduleTime)));
                    int progressPercent = PortalUtils.getProgressPercentage(timeProgramStartTime * 1000, (86400 - scheduleSeconds) * 1000);
                    if (progressPercent <= 100) {
                        modernLiveTvActivity.liveProgressBar.setProgress(progressPercent);
                        modernLiveTvActivity.progressBar.setProgress(progressPercent);
                        return;
                    }
                    modernLiveTvActivity.liveProgressBar.setProgress(100);
                    modernLiveTvActivity.progressBar.setProgress(100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds or removes a favourite from the channel list. Outside the Favorite row, pos indexes the
     * category's own channel list in M3uChannelManager and the favourite is toggled. In the
     * Favorite row, pos indexes favChannelsNamesList and the entry is removed.
     */
    public static void toggleFavouriteChannel(ModernLiveTvActivity activity, int pos) {
        try {
            if (!activity.categoryNames.get(activity.selectedCategoryIndex).equalsIgnoreCase("FAVORITE")) {
                LiveCategory categoryC = M3uChannelManager.getNamedCategory(activity.categoryNames.get(activity.selectedCategoryIndex));
                // Adult categories, and names for which M3uChannelManager returns no category,
                // leave the favourites unchanged.
                if (categoryC != null && !categoryC.getCatName().toLowerCase().contains("adult") && !categoryC.getCatName().toLowerCase().contains("adults")) {
                    Toast toast;
                    // Favourite keys are portalUserId plus channel name, as in categoryLoader.
                    if (activity.favoritesStore.getFavourites().contains(PortalUtils.portalUserId + ((LiveChannels) categoryC.getChannels().get(pos)).getName())) {
                        activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + ((LiveChannels) categoryC.getChannels().get(pos)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG);
                    } else {
                        activity.favoritesStore.addFavourite(PortalUtils.portalUserId + ((LiveChannels) categoryC.getChannels().get(pos)).getName());
                        toast = Toast.makeText(activity.getBaseContext(), "Added To Favourites.", Toast.LENGTH_LONG);
                    }
                    toast.show();
                    // After each change the name list is rebuilt from the store, so it follows the
                    // stored order.
                    M3uChannelManager.favChannelsNamesList.clear();
                    Iterator it = activity.favoritesStore.getFavourites().iterator();
                    while (it.hasNext()) {
                        String favourite = (String) it.next();
                        try {
                            if (favourite.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(favourite.substring(PortalUtils.portalUserId.length())).getName());
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }
                    activity.channelAdapter.notifyDataSetChanged();
                }
                // Outside the Favorite row the method ends here. Only the Favorite row reaches the
                // removal below.
                return;
            }
        } catch (Exception listEx) {
            listEx.printStackTrace();
            return;
        }
        try {
            // In Favorite, pos is applied to favChannelsNamesList. categoryLoader built that list
            // in the same order as visibleChannels, so the row on screen matches the name removed.
            activity.favoritesStore.removeFavourite(PortalUtils.portalUserId + ((String) M3uChannelManager.favChannelsNamesList.get(pos)));
            Toast.makeText(activity.getBaseContext(), "Removed From Favourites.", Toast.LENGTH_LONG).show();
            M3uChannelManager.favChannelsNamesList.clear();
            // Both lists are rebuilt in one loop, which keeps them aligned for the next removal.
            activity.visibleChannels.clear();
            Iterator it2 = activity.favoritesStore.getFavourites().iterator();
            while (it2.hasNext()) {
                String fav = (String) it2.next();
                try {
                    if (fav.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())) != null) {
                        M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())).getName());
                        activity.visibleChannels.add(LiveChannels.channelMap.get(fav.substring(PortalUtils.portalUserId.length())));
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
            }
            activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception exFavRemoveOuter) {
            exFavRemoveOuter.printStackTrace();
        }
    }

    /**
     * Builds categoryNames from this user's category table in LiveCategoryDb, merged with the
     * portal's category list, then puts Favorite, History and All in front. The first run stores
     * the portal order unchanged. Later runs keep the stored order, hide or delete names the
     * portal no longer sends, and append new ones.
     */
    public static void loadCategories(ModernLiveTvActivity modernLiveTvActivity) {
        try {
            final CategoryDatabase playerDataBase2 = new CategoryDatabase(modernLiveTvActivity);
            modernLiveTvActivity.categoryDatabase = new LiveCategoryDb(modernLiveTvActivity);
            Vector<String> catString = modernLiveTvActivity.categoryDatabase.getCategoryNames(PortalUtils.portalUserId);
            // With no stored names, the portal list is stored and shown in its own order.
            if (catString.isEmpty()) {
                modernLiveTvActivity.categoryNames.clear();
                modernLiveTvActivity.categoryDatabase.clearCategories(PortalUtils.portalUserId);
                Iterator<String> it = M3uChannelManager.getOriginalLiveCatString().iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    modernLiveTvActivity.categoryDatabase.insertCategory(str, PortalUtils.portalUserId);
                    modernLiveTvActivity.categoryNames.add(str);
                }
            } else {
                modernLiveTvActivity.adultCategories.clear();
                modernLiveTvActivity.categoryNames.clear();
                M3uChannelManager.hiddenTvCategoriesList.clear();
                Iterator it2 = catString.iterator();
                while (it2.hasNext()) {
                    String categoryName = (String) it2.next();
                    // A stored name missing from the portal list stays stored only if the
                    // "catptable" list holds it with the user prefix, and it then goes to
                    // hiddenTvCategoriesList. Otherwise it is deleted.
                    if (!M3uChannelManager.getOriginalLiveCatString().contains(categoryName)) {
                        if (playerDataBase2.getCategories("catptable").contains(PortalUtils.portalUserId + categoryName)) {
                            M3uChannelManager.hiddenTvCategoriesList.add(categoryName);
                        } else {
                            modernLiveTvActivity.categoryDatabase.deleteCategory(categoryName, PortalUtils.portalUserId);
                        }
                    }
                }
                // The remaining stored names are read, the table is cleared and the names are
                // inserted again in the same order.
                catString.clear();
                catString.addAll(modernLiveTvActivity.categoryDatabase.getCategoryNames(PortalUtils.portalUserId));
                modernLiveTvActivity.categoryDatabase.clearCategories(PortalUtils.portalUserId);
                Iterator it3 = catString.iterator();
                while (it3.hasNext()) {
                    String savedCategory = (String) it3.next();
                    modernLiveTvActivity.categoryDatabase.insertCategory(savedCategory, PortalUtils.portalUserId);
                }
                Iterator<String> it4 = M3uChannelManager.getOriginalLiveCatString().iterator();
                while (it4.hasNext()) {
                    String str4 = it4.next();
                    // Portal categories not yet stored are appended. Adult ones are held back and
                    // added after all other new ones, so they end up last.
                    if (!catString.contains(str4)) {
                        if (str4.toLowerCase().contains("adults") || str4.toLowerCase().contains("adult")) {
                            modernLiveTvActivity.adultCategories.add(str4);
                        } else {
                            modernLiveTvActivity.categoryDatabase.insertCategory(str4, PortalUtils.portalUserId);
                        }
                    }
                }
                Iterator<String> it5 = modernLiveTvActivity.adultCategories.iterator();
                while (it5.hasNext()) {
                    modernLiveTvActivity.categoryDatabase.insertCategory(it5.next(), PortalUtils.portalUserId);
                }
                modernLiveTvActivity.categoryNames.addAll(modernLiveTvActivity.categoryDatabase.getCategoryNames(PortalUtils.portalUserId));
                // Names in the catptable list, with this user's prefix removed, are taken out of
                // the shown list but stay stored.
                Iterator<String> it6 = playerDataBase2.getCategories("catptable").iterator();
                while (it6.hasNext()) {
                    modernLiveTvActivity.categoryNames.remove(it6.next().replaceAll(PortalUtils.portalUserId, ""));
                }
            }
            // Favorite, History and All are fixed at indices 0, 1 and 2. categoryLoader,
            // recordWatchedChannel and the PIN dialogs depend on these indices.
            modernLiveTvActivity.categoryNames.add(0, "Favorite");
            modernLiveTvActivity.categoryNames.add(1, "History");
            modernLiveTvActivity.categoryNames.add(2, "All");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same elapsed-share calculation as updateProgressBar, with the same midnight path and cap at
     * 100. The result goes into the channel's current-programme progress for the channel list
     * instead of into the progress bars.
     */
    public static void updateChannelProgress(ModernLiveTvActivity modernLiveTvActivity, M3uShortEpg program, LiveChannels channel) {
        try {
            if (program.getStartTime() != null) {
                if (program.getEndTime() != null) {
                    Calendar calendar = Calendar.getInstance();
                    String startConverted = String.valueOf(program.getStartTime());
                    String endConverted = modernLiveTvActivity.epgTimeFormat.format(calendar.getTime());
                    String stopConverted = String.valueOf(program.getEndTime());
                    Date listingStartTime = modernLiveTvActivity.epgTimeFormat.parse(startConverted);
                    Date listingCurrentTime = modernLiveTvActivity.epgTimeFormat.parse(endConverted);
                    Date listingStopTime = modernLiveTvActivity.epgTimeFormat.parse(stopConverted);
                    if (!(startConverted.contains("PM") || startConverted.contains("pm")) || !(endConverted.contains("AM") || endConverted.contains("am"))) {
                        long diffPlayingTime = listingCurrentTime.getTime() - listingStartTime.getTime();
                        int hourPlayingTime = (int) (diffPlayingTime / 3600000);
                        int minutePlayingTimePlayingTime = (int) (diffPlayingTime / 60000) % 60;
                        int secondsPlayingTime = (int) (diffPlayingTime / 1000) % 60;
                        long timeProgramPlaying = ((TimeUnit.HOURS.toSeconds(hourPlayingTime) + TimeUnit.MINUTES.toSeconds(minutePlayingTimePlayingTime)) + ((long) secondsPlayingTime));
                        long diffPlayingTimeProgramSchedule = listingStopTime.getTime() - listingStartTime.getTime();
                        int hourPlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 3600000);
                        int minutePlayingTimePlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 60000) % 60;
                        int secondsPlayingTimeProgramSchedule = (int) (diffPlayingTimeProgramSchedule / 1000) % 60;
                        long timeProgramSchedule = ((TimeUnit.HOURS.toSeconds(hourPlayingTimeProgramSchedule) + TimeUnit.MINUTES.toSeconds(minutePlayingTimePlayingTimeProgramSchedule)) + ((long) secondsPlayingTimeProgramSchedule));
                        long timeProgramPlayingInMiliSeconds = 1000 * timeProgramPlaying;
                        long timeProgramScheduleInMiliSeconds = 1000 * timeProgramSchedule;
                        if (timeProgramScheduleInMiliSeconds >= 0) {
                            int progressChannelList = PortalUtils.getProgressPercentage(timeProgramPlayingInMiliSeconds, timeProgramScheduleInMiliSeconds);
                            if (progressChannelList <= 100) {
                                channel.setCurProgramProgress(progressChannelList);
                                return;
                            }
                            channel.setCurProgramProgress(100);
                            return;
                        }
                        // the program runs past midnight
                        Date time2400 = modernLiveTvActivity.epgTimeFormat.parse("24:00");
                        Date time0000 = modernLiveTvActivity.epgTimeFormat.parse("00:00");
                        long midNightp1 = time2400.getTime() - listingStartTime.getTime();
                        long midNightp2 = listingStopTime.getTime() - time0000.getTime();
                        long totalTimeFor24hour = midNightp1 + midNightp2;
                        int progress = PortalUtils.getProgressPercentage(timeProgramPlayingInMiliSeconds, totalTimeFor24hour);
                        if (progress <= 100) {
                            channel.setCurProgramProgress(progress);
                            return;
                        }
                        channel.setCurProgramProgress(100);
                        return;
                    }
                    long diffStartTime = listingStartTime.getTime() - listingCurrentTime.getTime();
                    int hourStartTime = (int) (diffStartTime / 3600000);
                    int minuteStartTime = (int) (diffStartTime / 60000) % 60;
                    int secondsStartTime = (int) (diffStartTime / 1000) % 60;
                    long timeProgramStartTime = 86400 - ((TimeUnit.HOURS.toSeconds(hourStartTime) + TimeUnit.MINUTES.toSeconds(minuteStartTime)) + ((long) secondsStartTime));
                    long diffScheduleTime = listingStopTime.getTime() - listingStartTime.getTime();
                    int hourScheduleTime = (int) (diffScheduleTime / 3600000);
                    int minuteScheduleTime = (int) (diffScheduleTime / 60000) % 60;
                    int secondsScheduleTime = (int) (diffScheduleTime / 1000) % 60;
                    long scheduleSeconds = (TimeUnit.HOURS.toSeconds((long) hourScheduleTime) + (TimeUnit.MINUTES.toSeconds((long) minuteScheduleTime) + ((long) secondsScheduleTime)));
                    int progress = PortalUtils.getProgressPercentage(timeProgramStartTime * 1000, (86400 - scheduleSeconds) * 1000);
                    if (progress <= 100) {
                        channel.setCurProgramProgress(progress);
                        return;
                    }
                    channel.setCurProgramProgress(100);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new player with an adaptive track selector and applies the saved screen ratio. It
     * adds listeners that drive the loading, retry and quality indicators and collect the stream's
     * tracks. It does not attach the player to playerView; playStream does that.
     */
    public final void initPlayer() {
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(selectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        // An unmatched or unset ratio setting falls back to fill.
        if (SettingsStore.getScreenRatio(this).equals(this.getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(this.getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(this).equals(this.getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(this).equals(this.getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(this).equals(this.getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // Each buffering state posts a retry 30 s later. Reaching READY removes it, so
                // only a stall longer than 30 s restarts the stream.
                if (state == Player.STATE_BUFFERING) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    playbackHandler.postDelayed(retryPlaybackTask, 30000);
                } else if (state == Player.STATE_READY) {
                    playbackHandler.removeCallbacks(retryPlaybackTask);
                    // READY hides the overlay, spinner, retry and offline texts that a stall or
                    // error made visible.
                    videoViewLayout.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    retryingText.setVisibility(View.INVISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                    try {
                        if (player.getVideoFormat() != null) {
                            videoQualityImage.setVisibility(View.VISIBLE);
                            // PortalUtils.resolutionLabel maps the video height to a label. Four
                            // labels have icons, and any other label leaves the icon unchanged.
                            String resolution = PortalUtils.resolutionLabel(player.getVideoFormat().height);
                            if (resolution.equals("white")) {
                                videoQualityImage.setImageResource(R.drawable.sd_quality_icon);
                            } else if (resolution.equals("hd")) {
                                videoQualityImage.setImageResource(R.drawable.hd_quality_icon);
                            } else if (resolution.equals("fullhd")) {
                                videoQualityImage.setImageResource(R.drawable.fullhd_quality_icon);
                            } else if (resolution.equals("4k")) {
                                videoQualityImage.setImageResource(R.drawable.ultra_hd_icon);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state == Player.STATE_ENDED) {
                    // An ended stream is treated like a stall: a retry is posted for 30 s later
                    // and the retry text shows.
                    playbackHandler.postDelayed(retryPlaybackTask, 30000);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    videoViewLayout.setVisibility(View.VISIBLE);
                    retryingText.setVisibility(View.VISIBLE);
                    streamOfflineText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                videoViewLayout.setVisibility(View.VISIBLE);
                retryingText.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.INVISIBLE);
                streamOfflineText.setVisibility(View.INVISIBLE);
                // A failed catchup URL whose last segment contains ".ts" is tried once more as
                // .m3u8, e.g. ".../prog.ts" becomes ".../prog.m3u8". When the last segment has no
                // ".ts", catchup ends and the live channel plays again.
                if (catchupPlaying) {
                    if (Uri.parse(catchupUrl).getLastPathSegment().contains(".ts")) {
                        catchupUrl = catchupUrl.replace(".ts", ".m3u8");
                        playStream(catchupUrl);
                    } else {
                        catchupPlaying = false;
                        Toast.makeText(ModernLiveTvActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                        playStream(getStreamUrl(currentChannel));
                    }
                } else {
                    // A live error retries after 3 s, using up one of hideRetryCount's retries.
                    playbackHandler.postDelayed(retryPlaybackTask, 3000);
                }

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }
        });
        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                // After the first frame, each track is sorted by its renderer's type into the
                // audio, video or subtitle list. Each entry keeps the group index, the groups and
                // the renderer index that updateRecordingSlot needs.
                MappingTrackSelector.MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (trackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < trackInfo.getRendererCount(); rendererIndex++) {
                        TrackGroupArray groups = trackInfo.getTrackGroups(rendererIndex);
                        for (int j = 0; j < groups.length; j++) {
                            TrackGroup trackGroup = groups.get(j);
                            for (int k = 0; k < trackGroup.length; k++) {
                                Format trackFormat = trackGroup.getFormat(k);
                                int type = player.getRendererType(rendererIndex);

                                if (type == C.TRACK_TYPE_AUDIO) {
                                    audioTracks.add(new ExoTrackClass(j, groups, rendererIndex, trackFormat.language));
                                } else if (type == C.TRACK_TYPE_VIDEO) {
                                    videoTracks.add(new ExoTrackClass(j, groups, rendererIndex, String.valueOf(trackFormat.bitrate)));
                                } else if (type == C.TRACK_TYPE_TEXT) {
                                    // CEA-608 caption tracks are left out of the subtitle list.
                                    if (!trackFormat.sampleMimeType.equals("application/cea-608")) {
                                        subtitleTracks.add(new ExoTrackClass(j, groups, rendererIndex, trackFormat.language));
                                    }
                                }
                            }
                        }
                    }
                    // The icon needs two or more subtitle tracks, counted before the "disable"
                    // entry is added.
                    if (subtitleTracks.size() > 1) {
                        subtitleIconImage.setVisibility(View.VISIBLE);
                    } else {
                        subtitleIconImage.setVisibility(View.INVISIBLE);
                    }
                    // The "disable" entry at index 0 has group -1, which updateRecordingSlot
                    // treats as clearing the override. Example: one real subtitle makes a list of
                    // two, so showPlaybackControls shows the subtitle button while the icon stays
                    // hidden.
                    if (subtitleTracks.size() > 0) {
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });
    }

    /**
     * Sends this device's id to the blockage check. Status "404" shows the block dialog, and other
     * statuses are only logged. A reply without a body throws inside onResponse and is logged.
     */
    public final void checkBlockage() {
        PortalUtils.buildJsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .checkBlockage(PortalUtils.getDeviceId(this))
                .enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(ModernLiveTvActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.d("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                Log.d("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Enters full screen in two steps. If the category list is open, it only closes it and focuses
     * the channel list at row 0. Otherwise it hides all browse views and shows the overlay for a
     * stream with a duration or for a live channel.
     */
    public final void enterInfoMode() {
        if (!infoModeActive) {
            if (categoryListLayout.getVisibility() == View.VISIBLE) {
                channelList.setSelection(0);
                channelList.requestFocus();
                categoryListLayout.setVisibility(View.GONE);
                Animation animUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                categoryListLayout.startAnimation(animUp);
                showGroupArrowClosed();
            } else {
                infoModeActive = true;
                overlayPinned = false;
                descriptionLayout.setVisibility(View.GONE);
                channelListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                categoryListLayout.setVisibility(View.GONE);
                listBackground.setVisibility(View.GONE);
                groupArrowImage.setVisibility(View.GONE);
                qrCodeImage.setVisibility(View.GONE);
                bottomStrip.setVisibility(View.GONE);
                showGroupArrowClosed();
                // A positive duration means a stream with a length, which gets controls and
                // progress. Live streams load now and next from the short EPG instead.
                if (player.getDuration() > 0) {
                    stopProgressUpdates = false;
                    showPlaybackControls();
                    scheduleHideControls();
                    liveSeekBar.setProgress(0);
                    updateNowPlayingInfo();
                } else {
                    // With no channel playing, loadCurrentProgramInfo throws inside its try, and
                    // its catch shows the no-info state with controls.
                    loadCurrentProgramInfo(currentChannel);
                }
            }
        }
    }

    /**
     * Leaves full screen: shows the browse views, hides the controls, stops the progress and clock
     * loops and reloads the visible rows' EPG.
     */
    public final void exitInfoMode() {
        if (infoModeActive) {
            infoModeActive = false;
            vodBottomPart.setVisibility(View.GONE);
            liveBottomPart.setVisibility(View.GONE);
            if (!overlayPinned) {
                if (currentChannel != null) {
                    LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    // When the playing channel's category differs from categoryCall and the
                    // channel list is hidden, as it is after enterInfoMode, the lists switch to
                    // that category. The zapping list is then shown with the playing channel
                    // selected.
                    if (!(liveCategory.getCatId().equalsIgnoreCase(categoryCall.getCatId()) || channelListLayout.getVisibility() == View.VISIBLE)) {
                        selectedCategoryIndex = categoryNames.indexOf(liveCategory.getCatName());
                        categoryList.setSelection(categoryNames.indexOf(liveCategory.getCatName()));
                        visibleChannels.clear();
                        visibleChannels.addAll(channelHistoryList);
                        channelAdapter.notifyDataSetChanged();
                        categoryTitleText.setText(liveCategory.getCatName());
                        channelList.setSelection(visibleChannels.indexOf(currentChannel));
                    }
                }
            }
            loadVisibleChannelEpg();
            descriptionLayout.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.VISIBLE);
            categoryListLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.VISIBLE);
            listBackground.setVisibility(View.VISIBLE);
            groupArrowImage.setVisibility(View.VISIBLE);
            qrCodeImage.setVisibility(View.GONE);
            bottomStrip.setVisibility(View.VISIBLE);
            playerControlsLayout.setVisibility(View.GONE);
            stopProgressUpdates = true;
            playerView.setForeground(null);
        }
    }

    /**
     * Shows a QR code of the stream link after AES encryption with the bytes of
     * PortalUtils.encryptionGuideName. On any of the listed exceptions the previous QR image
     * stays.
     */
    public final void loadQrCode(String streamLink) {
        try {
            Bitmap bitmap = PortalUtils.generateQrCode(PortalUtils.encryptAes(streamLink, PortalUtils.encryptionGuideName.getBytes()), 150, 150);
            qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one short-EPG entry for a list row, sets the row's current title and progress, and
     * lets the adapter redraw. Each reply starts the request for the next queued row, so the calls
     * form a chain over visibleChannelQueue.
     */
    public final void loadChannelEpg(final LiveChannels liveChannels) {
        nowCalendar = Calendar.getInstance();
        programStartCalendar = Calendar.getInstance();
        todayDateString = dateFormat.format(programStartCalendar.getTime());
        timeFormat.format(programStartCalendar.getTime());
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 1)
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The next request is sent before this reply is parsed, so a bad reply does
                    // not stop the chain. A failed request does stop it, since onFailure does
                    // nothing.
                    if (!visibleChannelQueue.isEmpty()) {
                        int nextIndex = (Integer) visibleChannelQueue.poll();
                        loadChannelEpg(visibleChannels.get(nextIndex));
                    }
                    if (!response.body().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                        // An empty listing array labels the row as EPG not available.
                        if (jsonArray.length() == 0) {
                            liveChannels.setCurrentProgram(getString(R.string.epg_not_available));
                            channelAdapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject isNowCheck = jsonArray.getJSONObject(i);
                                M3uShortEpg shortEpgEntity = M3uShortEpg.fromJSON(isNowCheck, zoneIdSource, zoneIdLocal, nowCalendar, timeFormatter, todayDateString, dateFormatter);
                                // Only the first entry sets the row's title and progress.
                                if (shortEpgEntity != null && i == 0) {
                                    try {
                                        if (liveChannels != null && channelAdapter != null) {
                                            liveChannels.setCurrentProgram(shortEpgEntity.getTitle());
                                            updateChannelProgress(ModernLiveTvActivity.this, shortEpgEntity, liveChannels);
                                            channelAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("exp", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable th) {
            }
        });
    }

    /**
     * Returns true when any network the system reports is CONNECTED. Returns false without a
     * ConnectivityManager or when it lists no networks.
     */
    public final boolean isNetworkConnected(Context context) {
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
     * Rebuilds aspectRatios from aspectRatioIds, one entry per id in the same order, each with -1
     * as its second value.
     */
    public final void buildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioIds.size(); i++) {
                aspectRatios.add(new AspectRatio(aspectRatioIds.get(i), -1));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Queues every row now on screen, including the selected one, and starts the one-at-a-time EPG
     * chain. Example: rows 3 to 9 visible queue seven rows. The first is requested here and each
     * reply requests the next.
     */
    public final void loadVisibleChannelEpg() {
        try {
            visibleChannelQueue.clear();
            for (int i = channelList.getFirstVisiblePosition(); i <= channelList.getLastVisiblePosition(); i++) {
                visibleChannelQueue.add(i);
            }
            if (!visibleChannelQueue.isEmpty()) {
                int poll = (Integer) visibleChannelQueue.poll();
                loadChannelEpg(visibleChannels.get(poll));
            }
            Log.e("first_visible_position", String.valueOf(channelList.getFirstVisiblePosition()));
            Log.e("last_visible_position", String.valueOf(channelList.getLastVisiblePosition()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a channel's playback URL and, as a side effect, updates the encrypted QR code with
     * the channel's .ts link. With base B, user U, serial S and stream 42, it plays "BU/S/42" and
     * encodes "Blive/U/S/42.ts". Any exception gives an empty string.
     */
    public final String getStreamUrl(LiveChannels channel) {
        try {
            loadQrCode(PortalUtils.stalkerDeviceId + "live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId() + ".ts");
            return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Applies the saved locale to the base context before super receives it, so the activity's
     * resources load in the chosen language.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Stores the playing channel with its own category as the recent channel, which the first
     * History load plays again. Adult categories and locked channels are not stored.
     */
    public final void recordWatchedChannel(String str) {
        try {
            RecentChannelStore store = this.categoryStore;
            if (store != null) {
                // Both branches look up the category from the playing channel's category id. This
                // branch covers All, History, Favorite and custom categories and returns
                // afterwards. The other adds null checks on id, name and channel name.
                if (this.categoryTitleText.getText().toString().equalsIgnoreCase("All") || this.selectedCategoryIndex == 1 || this.selectedCategoryIndex == 0 || customCategoryDb.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(this.categoryNames.get(this.selectedCategoryIndex))) {
                    LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(this.currentChannel.getCategoryId());
                    if (lookupCategoryByNumber != null) {
                        if (!lookupCategoryByNumber.getCatName().toLowerCase().contains("adult") && !lookupCategoryByNumber.getCatName().toLowerCase().contains("adults") && !this.lockedChannelKeys.contains(PortalUtils.portalUserId + this.visibleChannels.get(this.selectedChannelIndex).getName())) {
                            this.categoryStore.saveRecentChannel(lookupCategoryByNumber.getCatId(), lookupCategoryByNumber.getCatName(), str);
                        }
                    }
                    return;
                }
                LiveCategory lookupCategoryByNumber2 = LiveCategory.lookupCategoryByNumber(this.currentChannel.getCategoryId());
                if (lookupCategoryByNumber2.getCatId() == null || lookupCategoryByNumber2.getCatName() == null || str == null || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adult") || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adults") || this.lockedChannelKeys.contains(PortalUtils.portalUserId + this.visibleChannels.get(this.selectedChannelIndex).getName())) {
                    return;
                }
                this.categoryStore.saveRecentChannel(lookupCategoryByNumber2.getCatId(), lookupCategoryByNumber2.getCatName(), str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the full-screen overlay for a live channel: name, category title, QR code and logo,
     * then now and next from up to 50 short-EPG entries, and finally shows the controls with their
     * hide timer. Every failure path shows "no info" and the controls.
     */
    public final void loadCurrentProgramInfo(final LiveChannels str) {
        try {
            nowCalendar = Calendar.getInstance();
            programStartCalendar = Calendar.getInstance();
            todayDateString = dateFormat.format(programStartCalendar.getTime());
            timeFormat.format(programStartCalendar.getTime());
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", str.getStreamId(), 50).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> result) {
                    try {
                        genresText.setText(categoryTitleText.getText().toString());
                        movieNameText.setText(str.getName());
                        String link = getStreamUrl(currentChannel);
                        try {
                            Bitmap qrCodeBitmap = PortalUtils.generateQrCode(link, 150, 150);
                            qrImage.setImageBitmap(qrCodeBitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                        Glide.with(ModernLiveTvActivity.this).load(str.getStreamIcon()).into(channelLogoImage);
                        String body = result.body();
                        if (body != null && !body.isEmpty()) {
                            // Below API 26 the zone and formatter fields are null, so parsing is
                            // skipped after the name, QR and logo are set, and no controls are
                            // shown.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(result.body());
                            JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                            if (jsonArray.length() > 0) {
                                // At most four entries are read. Entry 0 fills "now" with its
                                // progress, and entry 1 fills "next" and ends the method.
                                for (int i = 0; i < jsonArray.length() && i <= 3; i++) {
                                    JSONObject isNowCheck = jsonArray.getJSONObject(i);
                                    M3uShortEpg epg = M3uShortEpg.fromJSON(isNowCheck, zoneIdSource, zoneIdLocal, nowCalendar, timeFormatter, todayDateString, dateFormatter);
                                    currentEpg = epg;
                                    // A null entry hides the info part and sets both lines to no
                                    // info.
                                    if (epg != null) {
                                        infoPart.setVisibility(View.VISIBLE);
                                        if (i == 0) {
                                            liveProgramName.setText(epg.getTitle());
                                            liveProgramTiming.setText(epg.getStartTime() + " - " + epg.getEndTime());
                                            updateProgressBar(ModernLiveTvActivity.this, epg);
                                        }
                                        if (i == 1) {
                                            nextProgramName.setText(epg.getTitle());
                                            nextProgramTiming.setText(epg.getStartTime() + " - " + epg.getEndTime());
                                            showPlaybackControls();
                                            scheduleHideControls();
                                            return;
                                        }
                                    } else {
                                        infoPart.setVisibility(View.GONE);
                                        liveProgramName.setText(getString(R.string.no_info));
                                        nextProgramName.setText(getString(R.string.no_info));
                                        liveProgramTiming.setText("");
                                        nextProgramTiming.setText("");
                                        showPlaybackControls();
                                        scheduleHideControls();
                                    }
                                }
                                return;
                            }
                            infoPart.setVisibility(View.GONE);
                            liveProgramName.setText(getString(R.string.no_info));
                            nextProgramName.setText(getString(R.string.no_info));
                            liveProgramTiming.setText("");
                            nextProgramTiming.setText("");
                            showPlaybackControls();
                        } else {
                            infoPart.setVisibility(View.GONE);
                            liveProgramName.setText(getString(R.string.no_info));
                            nextProgramName.setText(getString(R.string.no_info));
                            liveProgramTiming.setText("");
                            nextProgramTiming.setText("");
                            showPlaybackControls();
                        }
                        scheduleHideControls();
                    } catch (Exception unused) {
                        infoPart.setVisibility(View.GONE);
                        liveProgramName.setText(getString(R.string.no_info));
                        nextProgramName.setText(getString(R.string.no_info));
                        liveProgramTiming.setText("");
                        nextProgramTiming.setText("");
                        showPlaybackControls();
                        scheduleHideControls();
                        unused.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable th) {
                    infoPart.setVisibility(View.GONE);
                    liveProgramName.setText(getString(R.string.no_info));
                    nextProgramName.setText(getString(R.string.no_info));
                    liveProgramTiming.setText("");
                    nextProgramTiming.setText("");
                    showPlaybackControls();
                    scheduleHideControls();
                }
            });
        } catch (Exception exception) {
            infoPart.setVisibility(View.GONE);
            liveProgramName.setText(getString(R.string.no_info));
            nextProgramName.setText(getString(R.string.no_info));
            liveProgramTiming.setText("");
            nextProgramTiming.setText("");
            showPlaybackControls();
            scheduleHideControls();
            exception.printStackTrace();
        }
    }

    /**
     * Shows the control layout only when it is hidden and PortalUtils.retryDelayMs is not 0, so
     * repeated calls do not move focus again. Streams with a duration get the seek bar and every
     * button. Live streams show the audio and subtitle buttons only when there is a choice.
     */
    public final void showPlaybackControls() {
        if (PortalUtils.retryDelayMs != 0 && playerControlsLayout.getVisibility() == View.GONE) {
            playerControlsLayout.setVisibility(View.VISIBLE);
            screenSizeButton.setVisibility(View.GONE);
            liveSeekBar.setFocusable(false);
            if (player.getDuration() > 0) {
                liveBottomPart.setVisibility(View.GONE);
                vodBottomPart.setVisibility(View.VISIBLE);
                seekbarAndDuration.setVisibility(View.VISIBLE);
                audioTrackButton.setVisibility(View.VISIBLE);
                subtitleTrackButton.setVisibility(View.VISIBLE);
                screenSizeButton.setVisibility(View.VISIBLE);
                liveSeekBar.setFocusable(true);
                liveSeekBar.requestFocus();
            } else {
                liveBottomPart.setVisibility(View.VISIBLE);
                seekbarAndDuration.setVisibility(View.GONE);
                // Audio needs two or more tracks. Subtitles need two or more entries, and the
                // "disable" entry counts, so one real subtitle track is enough.
                if (audioTracks.size() > 1) {
                    vodBottomPart.setVisibility(View.VISIBLE);
                    audioTrackButton.setVisibility(View.VISIBLE);
                    audioTrackButton.requestFocus();
                } else {
                    audioTrackButton.setVisibility(View.GONE);
                }
                if (subtitleTracks.size() > 1) {
                    vodBottomPart.setVisibility(View.VISIBLE);
                    subtitleTrackButton.setVisibility(View.VISIBLE);
                    // Focus goes to the audio button when it is shown, else to the subtitle
                    // button.
                    if (audioTracks.size() < 2) {
                        subtitleTrackButton.requestFocus();
                    }
                } else {
                    subtitleTrackButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Loads the full EPG of the playing channel behind a loading dialog, keeps every listing and
     * today's subset, and opens TimeShiftDialog with them. With no listings it shows a toast.
     */
    public final void fetchTvGuide() {
        PortalUtils.showLoadingDialog(this);
        // The shared date list and both listing lists are emptied before the request, so they hold
        // only this channel's data when the reply is parsed.
        ChannelEpgListings.epgListingDates.clear();
        todayEpgListings.clear();
        epgListings.clear();
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getFullEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, currentChannel.getStreamId())
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    PortalUtils.dismissLoadingDialog();
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONArray jsonArray = jsonObject.getJSONArray("epg_listings");
                    if (jsonArray.length() > 0) {
                        epgListings.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            epgListings.add(ChannelEpgListings.fromJSON(jsonArray.getJSONObject(i)));
                        }
                        for (int i = 0; i < epgListings.size(); i++) {
                            String convertedDate;
                            String dateString = epgListings.get(i).getStartTime();
                            // The first space-separated part of a start time is read as yyyy-MM-dd
                            // and reformatted as dd MMM yyyy for comparison with todayDateLabel.
                            String[] attrs = dateString.split(" ");
                            SimpleDateFormat formatSource = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            SimpleDateFormat formatDestination = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                            Date date = formatSource.parse(attrs[0]);
                            convertedDate = formatDestination.format(date);
                            attrs[0] = convertedDate;
                            // A start time that does not begin with a yyyy-MM-dd date throws
                            // ParseException. That ends the loop, and the dialog does not open.
                            if (attrs.length != 0 && convertedDate.equalsIgnoreCase(todayDateLabel)) {
                                todayEpgListings.add(epgListings.get(i));
                            }
                        }
                        TimeShiftDialog timeShiftDialog = new TimeShiftDialog(ModernLiveTvActivity.this, currentChannel, ChannelEpgListings.epgListingDates, todayEpgListings, epgListings);
                        timeShiftDialog.show();
                    } else {
                        Toast.makeText(ModernLiveTvActivity.this, "No Tv Guide Available", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    PortalUtils.dismissLoadingDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                PortalUtils.dismissLoadingDialog();
            }
        });

    }

    /**
     * Restarts the hide timer: any pending hide is removed, and a new one is posted after
     * PortalUtils.retryDelayMs.
     */
    public final void scheduleHideControls() {
        controlsHandler.removeCallbacks(hideControlsTask);
        controlsHandler.postDelayed(hideControlsTask,
                PortalUtils.retryDelayMs);
    }

    /**
     * Cancels the loading timeout and pending retries, unregisters both receivers and the home-key
     * monitor, detaches the view and releases the player.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        overlayPinned = false;
        loadingHandler.removeCallbacks(loadingTimeoutTask);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(programReceiver);
        homeKeyMonitor.unregister();
        playbackHandler.removeCallbacks(retryPlaybackTask);
        playerView.setPlayer(null);
        player.release();
    }

    /**
     * A short press of record opens the scheduling form, or stops RecordingService when
     * PortalUtils.isEnabled is true. After a long press, which was handled on key down, only the
     * flag is reset.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!longPressHandled) {
                if (!PortalUtils.isEnabled) {
                    showRecordingDialog();
                } else {
                    stopService(new Intent(this, RecordingService.class));
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                }
            }
            longPressHandled = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Re-creates the player when onPause released it, and replays only when a channel had been
     * tuned before. A first start waits for the History load to pick one.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (playerReleased) {
            playerReleased = false;
            initPlayer();
        }
        if (currentChannel != null) {
            playStream(getStreamUrl(currentChannel));
        }
    }

    /**
     * Sends the get_live_categories request from a background thread, and
     * ModernLiveTvCategoriesCallback receives the reply. onPostExecute then hides the browse views
     * on the main thread.
     */
    public final class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            ModernLiveTvActivity activity = ModernLiveTvActivity.this;
            String serverUrl = PortalUtils.stalkerDeviceId;
            String userId = PortalUtils.portalUserId;
            String stalkerSerial = PortalUtils.stalkerSerial;
            try {
                ApiService apiService = PortalUtils.buildRetrofit(serverUrl).create(ApiService.class);
                Call<String> liveCategoriesCall = apiService.getLiveCategories(userId, stalkerSerial, "get_live_categories");
                // enqueue returns at once, so doInBackground finishes before the reply arrives.
                liveCategoriesCall.enqueue(new ModernLiveTvCategoriesCallback(activity));
            } catch (Exception e) {
                activity.cancelLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // INVISIBLE hides these views but keeps their layout space.
            descriptionLayout.setVisibility(View.INVISIBLE);
            channelListLayout.setVisibility(View.INVISIBLE);
            channelLayout.setVisibility(View.INVISIBLE);
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
            categoryListLayout.startAnimation(slideDown);
            categoryListLayout.setVisibility(View.INVISIBLE);
            listBackground.setVisibility(View.INVISIBLE);
            groupArrowImage.setVisibility(View.INVISIBLE);
            qrCodeImage.setVisibility(View.INVISIBLE);
            bottomStrip.setVisibility(View.INVISIBLE);
            showGroupArrowClosed();
        }
    }

    /**
     * Deletes the custom category at selectedCategoryIndex together with its channels and stored
     * name, then reloads whichever category now sits at that index. A portal category is left
     * untouched.
     */
    public final class DeleteCategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<String> customNames = customCategoryDb.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId);
            if (customNames.contains(categoryNames.get(selectedCategoryIndex))) {
                CustomCategories categories = (CustomCategories) customCategoryDb.findCategories(categoryNames.get(selectedCategoryIndex), "Live",
                        PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                // Removing the name moves later names up by one, so the reload below opens the
                // category that followed.
                categoryNames.remove(selectedCategoryIndex);
                customCategoryStore.deleteChannelsOfCategory(String.valueOf(categories.getId()));
                customCategoryDb.deleteCategory(String.valueOf(categories.getId()));
                categoryDatabase.deleteCategory(categories.getCat_name(), PortalUtils.portalUserId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            categoryAdapter.notifyDataSetChanged();
            // categoryLoader runs 100 ms later, and its 500 ms key-pause check still applies.
            new Handler().postDelayed(categoryLoader, 100);
            Toast.makeText(ModernLiveTvActivity.this, "Category Deleted....", Toast.LENGTH_LONG).show();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * PIN listener of the adult unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchInputHandler implements PinField.OnTextCompleteListener {
        public final SquarePinField searchInput;

        public SearchInputHandler(SquarePinField searchInput) {
            this.searchInput = searchInput;
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchHolder implements PinField.OnTextCompleteListener {
        public final SquarePinField searchInput;

        public SearchHolder(SquarePinField searchInput) {
            this.searchInput = searchInput;
        }
    }

    /**
     * PIN listener of the category unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchListener implements PinField.OnTextCompleteListener {
        public final SquarePinField searchField;

        public SearchListener(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
