/*
 * Runs a live TV screen for a portal account. It fetches category pages and short EPG data through
 * Retrofit calls that carry a cookie built from the device MAC, shows channels in one of two list
 * adapters beside an ExoPlayer preview, and switches that player between preview size and
 * fullscreen. Most state lives in shared fields that many listeners read: channels is the list on
 * screen, downloadHistory queues channels for chained EPG requests, categoryIndex picks a name in
 * categoryNames, and currentChannel and currentChannel2 name the playing channel. Group and
 * channel selections are debounced by channelLoader and previewUpdater, which repost themselves on
 * handlers until input has been idle. onCreate binds the views and builds the player with
 * setupPlayer, onPause releases the player, and onResume rebuilds it and replays the current
 * channel; remote keys drive zapping, style and section switches, PIN dialogs and
 * RecordingService.
 */
package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import app.listeners.ClassicLiveTvStalkerRunnable;
import app.listeners.OkClickListener;
import app.listeners.WifiSettingsClickListener26;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.category.EpgProgramAdapter;
import app.ui.adapters.CategoryIconAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Vector;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.settings.PortalUtils;
import android.widget.Toast;
import app.listeners.ChannelSelectRunnable;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import java.util.ArrayList;
import java.util.Collections;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import app.api.StalkerApi;
import app.listeners.LiveChannelLinkCallback;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import com.google.gson.Gson;
import com.torrezo.client.Recording.RecordingService;
import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.TimeZone;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import app.keyboard.NumericKeyboardDialog;
import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import android.graphics.Bitmap;
import android.view.Window;
import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.poovam.pinedittextfield.SquarePinField;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import app.adapters.CategoriesAdapter;
import app.listeners.AppExitListener2;
import app.listeners.AspectRatioDialogListener;
import app.listeners.ButtonFocusListener3;
import app.listeners.ButtonKeyListener;
import app.listeners.ChannelAddItemClickListener;
import app.listeners.ChannelPlayClickListener;
import app.listeners.ClassicAudioTrackClickListener;
import app.listeners.ClassicLiveTvSeekListener2;
import app.listeners.ClassicLiveTvSubtitleClickListener;
import app.listeners.ClassicStalkerDismissListener;
import app.listeners.DialogDismissClickListener14;
import app.listeners.DismissAndRefreshListener;
import app.listeners.HideLayoutFocusListener3;
import app.listeners.PlayPauseClickListener3;
import app.startup.HomeKeyMonitor;
import java.time.format.DateTimeFormatter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.torrezo.client.MultiScreen.stalker_multiscreen;
import app.util.TextHelpers;
import app.listeners.DialogDismissClickListener;
import app.listeners.DialogDismissClickListener7;
import app.api.OnAirApi;
import app.listeners.EpgArchiveCallback2;
import app.listeners.GenresLoadCallback2;
import app.storage2.CategoryDatabase;
import app.text.StringHelpers;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import java.util.List;
import java.util.concurrent.TimeUnit;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.Locale;
import org.json.JSONObject;
import app.settings.LocaleHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import android.os.AsyncTask;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import app.listeners.ProfileLoadCallback;
import java.time.LocalDateTime;
import java.time.ZoneId;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.video.VideoListener;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.zxing.WriterException;
import com.poovam.pinedittextfield.PinField;

/**
 * Live TV screen for a Stalker portal. It shows a channel list beside a preview player that can
 * switch to fullscreen, and PIN dialogs for locked channels and groups.
 *
 * Classic-style live TV screen for Stalker channels. The style keys save the chosen style and
 * replace this activity with the matching one.
 *
 * Live TV screen for Stalker portals: channel list, EPG info and player controls.
 */
public class ClassicLiveTvStalker extends AppCompatActivity {

    /**
     * Twelve-hour pattern with an AM/PM marker, so 14:05 formats as "02:05 PM"; previewUpdater
     * passes it to loadChannelEpg.
     *
     * 12-hour clock with marker, e.g. 14:05 is shown as "02:05 PM" in an English locale. The
     * instance is shared, so use it from one thread.
     *
     * Formats times in 12-hour form with a marker; 14:05 becomes "02:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public static final int REQUEST_CODE = 0;

    /**
     * Declare the views
     */
    public ImageView backgroundImage;
    /**
     * Receives the QR image that loadThumbnail renders from the stream address; onCreate binds it
     * to the same view as qrImage.
     */
    public ImageView backgroundImage2;
    public ImageView channelLogo;
    public RelativeLayout titlePanel;
    public TextView hourText;
    public SeekBar progressSeekBar;
    public TrackAdapter trackAdapter;
    public TextView minuteText;
    public EditText searchField;
    public EditText nameSearchField;
    public EditText endHourInput;
    public RelativeLayout controlsLayout;
    public EditText endMinsInput;
    public RelativeLayout channelListLayout;
    public RelativeLayout channelInfoLayout;
    public AppCompatButton actionButton;
    public ImageView arrowUpImage;
    public ImageView overlayImage;
    public ImageView iconView;
    public CustomCategoriesDbHelper customCategoriesDbHelper;
    public RelativeLayout groupLayout;
    public TextView channelNameText;
    public ImageView previewImage;
    public RelativeLayout epgPanel;
    public TextView programNameText;
    public Handler workerHandler;
    public ProgressBar progressBar;
    /**
     * Store of user-made categories. isLiveCategory, the custom branch of channelLoader, the
     * long-press dialog and CategoryDeleteTask all query it with the "Live" type, the portal type
     * and PortalUtils.cachedVersion.
     */
    public CustomCategoriesDbHelper categoryStore;
    public ClassicLiveTvStalkerRunnable stalkerRunnable;
    public RelativeLayout loadingLayout;
    public ImageView loadingScreen;
    /**
     * Paged adapter whose genre decides the row count. Portal genres use it, and toggleFullscreen,
     * the item click and the zapping keys read and replace its genre field.
     */
    public ChannelListAdapter2 channelAdapter;
    public PlayerView playerView;
    /**
     * CategoryDeleteTask calls notifyDataSetChanged on it after removing a name from
     * categoryNames.
     */
    public CategoryIconAdapter categoryAdapter;
    public GenresJ currentGenre;
    public CustomCategoryLiveChannelsDbHelper customCategoryChannelsDbHelper;
    public long lastUpdateTime;
    public LiveHistoryDb liveHistoryDb;
    public long lastKeyTime;
    public LockedChannelsStore lockedChannelsStore;
    /**
     * The single dialog that showUnlockDialogAt reuses. A showing one is dismissed before a new
     * one is built, so quick zapping onto several locked channels leaves only the latest dialog
     * open.
     */
    public Dialog pinDialog;
    public boolean previewLoaded;
    public RecentChannelStore recentChannelStore;
    public LinearLayout buttonsLayout;
    public ChannelDatabase channelDatabase;
    public TextView previousTime;
    public TextView nextTime;
    public boolean isSearchActive;
    public TextView channelNameText2;
    public TextView programTimingText;
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;
    public TextView nextProgramTimingText;
    public TextView titleText;
    public TextView badgeText;
    public ImageView categoryIcon;
    public TextView bufferingText;
    public ImageView recordIcon;
    public TextView dayText;
    public ImageView archiveIcon;
    public TextView dateText;
    public RelativeLayout bufferingLayout;
    public TextView clockText;
    public ProgressBar epgProgressBar;
    public EpgTableDatum currentProgram;
    public TextView currentDurationText;
    public SeekBar seekBar;
    public TextView remainingTimeText;
    public AppCompatButton replayButton;
    public TextView liveProgramNameText;
    public AppCompatButton okButton;
    public ImageView ratioImage;
    public AppCompatButton cancelButton;
    public EpgProgramAdapter epgListAdapter;
    public ImageView brightnessImage;
    public EpgProgramAdapter epgProgramAdapter;
    public TextView interHour;
    public TextView interMin;
    public RelativeLayout channelInfoBar;
    public LinearLayout controlsBar;
    public GenresJ channelGenre;
    public AspectRatioAdapter aspectRatioAdapter;
    public ListView channelList;
    public TrackAdapter2 trackAdapter2;
    public ListView genreListView;
    public ListView groupList;
    /**
     * The channel list key listener stores one of these two tags in lastKeyAction on every D-pad
     * up or down press. previewUpdater compares lastKeyAction with keyDownAction to choose its
     * index check.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    /**
     * Replaced by a fresh Handler in onCreate. It carries hideLoadingTask, which cancelLoading and
     * onDestroy remove from it.
     */
    public Handler uiHandler = new Handler();
    // Shows day, date and time, refreshing every 20 seconds until loading is stopped.
    public Runnable dateUpdater = new Runnable() {
        // Reposts itself through a new Handler on each pass, so the chain runs on the thread that
        // first posted it, the main thread in onCreate.
        @Override
        public final void run() {
            try {
                // One Calendar snapshot feeds all three formats, so day, date and time always
                // agree with each other.
                Calendar instance = Calendar.getInstance();
                // "EEEE" gives the full weekday name, "dd.MMMM yyyy" a two-digit day, the full
                // month name and the year, and "HH:mm" a 24-hour time.
                DateFormat format = new SimpleDateFormat("EEEE");
                DateFormat format1 = new SimpleDateFormat("dd.MMMM yyyy");
                DateFormat format2 = new SimpleDateFormat("HH:mm");
                ClassicLiveTvStalker.this.vodDay.setText(format.format(instance.getTime()));
                ClassicLiveTvStalker.this.vodDate.setText(format1.format(instance.getTime()));
                ClassicLiveTvStalker.this.vodTime.setText(format2.format(instance.getTime()));
                // channelLoader sets isLoadStopped to true whenever it runs a load, and
                // clockUpdater reads the same flag, so both chains stop at their next pass after a
                // category has been loaded.
                if (!ClassicLiveTvStalker.this.isLoadStopped) {
                    new Handler().postDelayed(ClassicLiveTvStalker.this.dateUpdater, 20000L);
                }
            } catch (Exception e) {
                // Any failure, such as a view not yet bound, ends this chain because the repost
                // sits inside the try.
                Log.d("Tavo", "Exception in setTime");
            }
        }
    };
    // Once key presses have settled for 500 ms, remembers the visible channels and loads the EPG
    // of the selected one; otherwise checks again after 100 ms.
    public Runnable previewUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                // Uses the same uptime clock as lastEpgKeyTime, which the channel list key
                // listener records, so the difference is the idle time since the last up or down
                // press.
                long uptimeMillis = SystemClock.uptimeMillis();
                ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
                // Loads only when more than 500 ms have passed since lastEpgKeyTime; with a key at
                // 1000 ms, a run at 1400 ms reposts and a run at 1600 ms loads.
                if (uptimeMillis - stalker.lastEpgKeyTime > 500L) {
                    // Stands for "connected" in the two ternaries below; a result of 0 means there
                    // is no active, connected network and the run stops.
                    int connectedFlag = 1;
                    // Setting the pending flag before loading stops the else-if branch below from
                    // reposting. The key listener clears it again when it schedules a new run.
                    stalker.epgRefreshPending = true;
                    // epgSampleImage acts as a marker: while it is visible, key presses only
                    // refresh lastEpgKeyTime; once it is gone, the next press schedules a fresh
                    // run.
                    stalker.epgSampleImage.setVisibility(View.GONE);
                    try {
                        ClassicLiveTvStalker stalker1 = ClassicLiveTvStalker.this;
                        ClassicLiveTvStalker stalker2;
                        Object selected;
                        // The two branches are the same except for the bounds test on the selected
                        // position: the down branch refuses an index at or past the end of
                        // channels, the up branch refuses a negative one.
                        if (stalker1.lastKeyAction.equals(stalker1.keyDownAction)) {
                            AdapterView listView = ClassicLiveTvStalker.this.channelList;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            // Below API 26 this returns after epgRefreshPending is set, so no EPG is
                            // loaded there.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = ClassicLiveTvStalker.this.channels;
                            if (channelVector == null || channelVector.isEmpty()
                                    || selectedItemPosition >= ClassicLiveTvStalker.this.channels.size()) {
                                return;
                            }
                            // Works through the ConnectivityManager, so no EPG request is sent
                            // while the device is offline; the visible set is then left as it was.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ClassicLiveTvStalker.this.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected() ? 0 : connectedFlag) == 0) {
                                return;
                            }
                            // Rebuilds the visible window from the first visible position up to,
                            // but not including, the last visible one. With positions 3 to 9 on
                            // screen it stores channels 3 to 8, six entries.
                            ClassicLiveTvStalker.this.visibleChannels.clear();
                            for (int firstVisiblePosition = ClassicLiveTvStalker.this.channelList.getFirstVisiblePosition(); firstVisiblePosition
                                    < ClassicLiveTvStalker.this.channelList.getLastVisiblePosition(); firstVisiblePosition++) {
                                ClassicLiveTvStalker stalker3 = ClassicLiveTvStalker.this;
                                stalker3.visibleChannels.add(stalker3.channels.get(firstVisiblePosition));
                            }
                            stalker2 = ClassicLiveTvStalker.this;
                            selected = stalker2.channels.get(selectedItemPosition);
                        } else {
                            AdapterView listView = ClassicLiveTvStalker.this.channelList;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = ClassicLiveTvStalker.this.channels;
                            if (channelVector == null || channelVector.isEmpty() || selectedItemPosition < 0) {
                                return;
                            }
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) ClassicLiveTvStalker.this.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected() ? 0 : connectedFlag) == 0) {
                                return;
                            }
                            ClassicLiveTvStalker.this.visibleChannels.clear();
                            for (int firstVisiblePosition = ClassicLiveTvStalker.this.channelList.getFirstVisiblePosition(); firstVisiblePosition
                                    < ClassicLiveTvStalker.this.channelList.getLastVisiblePosition(); firstVisiblePosition++) {
                                ClassicLiveTvStalker stalker3 = ClassicLiveTvStalker.this;
                                stalker3.visibleChannels.add(stalker3.channels.get(firstVisiblePosition));
                            }
                            stalker2 = ClassicLiveTvStalker.this;
                            selected = stalker2.channels.get(selectedItemPosition);
                        }
                        // Only the selected channel is requested here. The response of
                        // loadChannelEpg polls downloadHistory, so any queued channels follow
                        // after it.
                        stalker2.loadChannelEpg((ChannelDatum) selected, stalker2.timeFormat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!stalker.epgRefreshPending) {
                    new Handler().postDelayed(ClassicLiveTvStalker.this.previewUpdater, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    // Shows the zero-padded hour and minute, refreshing every 20 seconds until loading is stopped.
    public Runnable clockUpdater = new Runnable() {
        // Setting a field marks the whole chain, so each pass reposts itself until isLoadStopped
        // becomes true.
        @Override
        public final void run() {
            try {
                Calendar instance = Calendar.getInstance();
                // The hour is read as Calendar.HOUR_OF_DAY, so it runs from 0
                // to 23.
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                // Digit counts decide the zero padding: 7 becomes "07", while 12 stays "12".
                // setupRecordDialog writes the same two views with the same rule.
                int length = String.valueOf(hour).length();
                int length1 = String.valueOf(minute).length();
                TextView view;
                StringBuilder builder;
                if (length == 1) {
                    view = ClassicLiveTvStalker.this.hourText;
                    builder = new StringBuilder();
                    builder.append("0");
                    builder.append(hour);
                } else {
                    view = ClassicLiveTvStalker.this.hourText;
                    builder = new StringBuilder();
                    builder.append(hour);
                    builder.append("");
                }
                view.setText(builder.toString());
                TextView view1;
                StringBuilder builder1;
                if (length1 == 1) {
                    view1 = ClassicLiveTvStalker.this.minuteText;
                    builder1 = new StringBuilder();
                    builder1.append("0");
                    builder1.append(minute);
                } else {
                    view1 = ClassicLiveTvStalker.this.minuteText;
                    builder1 = new StringBuilder();
                    builder1.append(minute);
                    builder1.append("");
                }
                view1.setText(builder1.toString());
                // Shares the stop flag with dateUpdater, so both chains end after channelLoader's
                // first load. setupRecordDialog posts this runnable again 20 seconds after it
                // opens the panel.
                if (!ClassicLiveTvStalker.this.isLoadStopped) {
                    new Handler().postDelayed(ClassicLiveTvStalker.this.clockUpdater, 20000L);
                }
            } catch (Exception e) {
                // Logs the exception message under a fixed tag, and the chain then stops because
                // the repost sits inside the try.
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    // Hides the network dialog when the connection is back and shows it when it is lost.
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            // Connectivity is checked twice in a row, once to dismiss and once to show, so each
            // broadcast either hides a showing dialog or ensures one is visible.
            if (stalker.isNetworkAvailable(stalker)) {
                Dialog dialog = ClassicLiveTvStalker.this.networkDialog;
                if (dialog != null && dialog.isShowing()) {
                    ClassicLiveTvStalker.this.networkDialog.dismiss();
                }
            }
            ClassicLiveTvStalker stalker1 = ClassicLiveTvStalker.this;
            if (!stalker1.isNetworkAvailable(stalker1)) {
                ClassicLiveTvStalker stalker2 = ClassicLiveTvStalker.this;
                try {
                    Dialog dialog = stalker2.networkDialog;
                    // A new dialog is built only when none is showing, so repeated broadcasts
                    // while offline do not stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {
                        // The field now holds the new dialog, so the dismiss branch above closes
                        // this one on the next broadcast that finds a network.
                        stalker2.networkDialog = new Dialog(stalker2);
                        View view = stalker2.getLayoutInflater()
                                .inflate(com.torrezo.client.R.layout.channel_network_dialog, null);
                        stalker2.networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        stalker2.networkDialog.setContentView(view);
                        try {
                            stalker2.networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        View networkButton = (AppCompatButton) view.findViewById(com.torrezo.client.R.id.dialog_network);
                        View okButtonView = (AppCompatButton) view.findViewById(com.torrezo.client.R.id.dialog_ok);
                        stalker2.networkDialog.setCancelable(true);
                        // One button opens the Wi-Fi settings listener and the other the OK
                        // listener; both get this activity to act on.
                        networkButton.setOnClickListener(new WifiSettingsClickListener26(stalker2));
                        okButtonView.setOnClickListener(new OkClickListener(stalker2));
                        try {
                            Dialog shownDialog = stalker2.networkDialog;
                            if (shownDialog != null) {
                                shownDialog.show();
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
     * The vector that channelList positions and previewUpdater's indexes refer to.
     *
     * channels is the list on screen. allChannels is a copy of the list the playing channel was
     * picked from, taken when a new channel starts.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> allChannels = new Vector<>();
    /**
     * Not read by the methods below.
     */
    public int index = 0;
    public boolean audioChangeWithUp = true;
    public ChannelDatum currentChannel = null;
    public ChannelDatum previousChannel = null;
    /**
     * Copied once from PortalUtils.channelPosition when the activity is constructed; later changes
     * to the static value do not reach it.
     */
    public int channelPosition = PortalUtils.channelPosition;
    public boolean isLoadStopped = false;
    /**
     * Raw list that previewUpdater clears and fills with the channels between the first and last
     * visible list positions.
     */
    public LinkedList visibleChannels = new LinkedList<>();
    /**
     * Set by the BOOKMARK key in fullscreen. toggleFullscreen skips restoring the playing category
     * while it is true, and entering fullscreen clears it.
     */
    public boolean isGroupMode = false;
    public boolean isReversed = false;
    public boolean isMenuOpen = false;
    public boolean fullscreen = false;

    public int retryCount = 3;
    /**
     * Filled from the default display in onCreate before setupPlayer runs.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public RelativeLayout overlayLayout;
    public TextView nextProgramText, liveText, durationLabel, categoryText;
    public RelativeLayout bottomBar;
    public EpgProgramAdapter epgAdapter;
    public ProgressBar loadingSpinner ;
    public TrackAdapter epgLoader;
    public AppCompatButton nextButton,prevButton;
    public TextView descriptionText;
    /**
     * Retry budget that retryRunnable counts down. Every new channel chosen by a click or a PIN
     * unlock resets it to PortalUtils.maxRetries.
     */
    public int channelRetries = PortalUtils.maxRetries;
    /**
     * Stops progressUpdater from reposting. onDestroy and leaving fullscreen set it to true;
     * entering fullscreen on a stream with a positive duration sets it to false.
     */
    public boolean destroyed = false;

    /**
     * The channel that recording, watch history, checkChannelRestriction and the EPG info panel
     * refer to. Clicks and PIN unlocks set it together with currentChannel; the zapping keys in
     * onKeyDown change only currentChannel.
     */
    public ChannelDatum currentChannel2 = null ;
    /**
     * FIFO of ChannelDatum mirroring channels. The loader polls its head to pick the channel whose
     * EPG is fetched.
     *
     * Queue of ChannelDatum waiting for their EPG request; loadChannelEpg consumes it one entry
     * per response.
     */
    public LinkedList<ChannelDatum> downloadHistory = new LinkedList<>();
    /**
     * List-backed adapter that reads channels directly. It serves Favorite, History and custom
     * categories, and loadChannelEpg refreshes it for those categories.
     */
    public ChannelListAdapter channelAdapter2;
    /**
     * Points to the same LiveHistoryDb object as liveHistoryDb and db; onCreate assigns all three
     * from one constructor call.
     */
    public LiveHistoryDb channelFilter;
    /**
     * Points to the same ChannelDatabase object as channelDatabase and favoriteChannelManager,
     * which holds the favorite channels.
     */
    public ChannelDatabase channelController ;
    /**
     * Keeps the most recently played channel. The History branch of channelLoader reads its name
     * for autoplay, and showUnlockDialogAt clears it.
     */
    public RecentChannelStore historyRecorder;
    /**
     * Index into categoryNames. The loader reads categoryNames.get(categoryIndex), so it must stay
     * below that list's size.
     *
     * addToWatchHistory treats indexes 0, 1 and 2 like custom live categories.
     *
     * Index into categoryNames that CategoryDeleteTask removes.
     */
    public int categoryIndex=3;
    /**
     * Maps custom category ids to their saved channels; channelLoader reads from it and
     * CategoryDeleteTask deletes from it.
     */
    public CustomCategoryLiveChannelsDbHelper categoryIdStore;
    // Loads the selected category once input has been idle for 500 ms, otherwise re-checks later.
    public Runnable channelLoader = new Runnable() {
        @Override
        public final void run() {
            try {
                // lastInputTime is stamped by each group selection. With a selection at 1000 ms, a
                // run at 1120 ms reposts itself after 120 ms, and loading begins on the first run
                // after 1500 ms.
                if (SystemClock.uptimeMillis() - lastInputTime  > 500) {
                    // Stops this loader, dateUpdater and clockUpdater from reposting. The group
                    // listener clears it again before it posts a new loader.
                    isLoadStopped = true;

                    // Hiding sampleImage tells the group listener that no loader is pending, so
                    // the next selection posts a new one.
                    sampleImage.setVisibility(View.GONE);
                    liveText.setText("");
                    descriptionText.setText("");
                    nextProgramText.setText("");
                    progressSeekBar.setProgress(0);
                    // Empties the short EPG panel so no program of the previous category stays on
                    // screen while the new list loads.
                    epgPrograms.clear();
                    if (epgAdapter != null) {
                        epgAdapter.notifyDataSetChanged();
                    }
                    categoryText.setText(categoryNames.get(categoryIndex));
                    // A custom live category built by the user: its channels come from the local
                    // stores, not from the portal.
                    if (isLiveCategory(categoryNames.get(categoryIndex)))
                    {
                        // Custom, History, Favorite and normal portal categories all re-lock
                        // censored groups, so the PIN is asked again the next time one is opened.
                        if (!isLocked)
                        {
                            isLocked=true;

                        }
                        // channels and downloadHistory are refilled together so that the EPG queue
                        // holds the same channels as the list, in the same order.
                        channels.clear();
                        downloadHistory.clear();
                        // Takes the first category that matches this name, type, portal type and
                        // cached version. An empty result throws, and the outer catch ends the
                        // run.
                        CustomCategories category = categoryStore.findCategories(categoryNames.get(categoryIndex), "Live",
                                PortalUtils.portalType,PortalUtils.cachedVersion).get(0);
                        channels.addAll(categoryIdStore.getChannelDatums(PortalUtils.cachedVersion,String.valueOf(category.getId()),
                                PortalUtils.portalType));
                        downloadHistory.addAll(channels);




                        // Whichever adapter was attached, the list ends up with channelAdapter2.
                        // Setting null first makes the ListView drop its old rows before the new
                        // adapter is attached.
                        if (channelAdapter2==null){
                            channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                            if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }
                            else{
                                Toast.makeText(ClassicLiveTvStalker.this,"setting New Adapter...",Toast.LENGTH_SHORT).show();
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }



                        }
                        else {
                            channelList.invalidate();
                            channelList.setAdapter(null);
                            channelList.setAdapter(channelAdapter2);

                        }
                        channelAdapter2.notifyDataSetChanged();

                            // autoPlay is true only until the first load after start, so later
                            // category changes refresh the list without switching the channel that
                            // is playing.
                            if(channels.size()>0){
                                if (autoPlay){
                                    currentChannel2 = channels.get(0);
                                    currentChannel = channels.get(0);
                                    playChannel(channels.get(0));
                                    autoPlay=false;

                                }
                            }

                            // One poll starts the chain: each loadChannelEpg response polls the
                            // next queued channel, so the whole category is fetched one request at
                            // a time.
                            ChannelDatum csv = (ChannelDatum) downloadHistory.poll();
                            if(csv == null) {
                                return;
                            }

                            updateChannelEpg(ClassicLiveTvStalker.this, csv);
                    }
                    else {
                        // History shows channels saved by checkChannelRestriction, read back for
                        // the cached version.
                        if(categoryNames.get(categoryIndex).
                                equalsIgnoreCase("History"))
                        {
                            if (!isLocked)
                            {
                                isLocked=true;

                            }
                            channels.clear();
                            channels.addAll(channelFilter.loadChannelDatums(PortalUtils.cachedVersion));
                            downloadHistory.clear();
                            downloadHistory.addAll(channels);

                            // On the first load, the channel whose name matches the saved recent
                            // name, ignoring case, is moved to the top of the list and played.
                            if (autoPlay) {
                                autoPlay=false;
                                String recentChannel = historyRecorder.getChannelName();
                                if (recentChannel != null) {
                                    for (int i = 0; i < channels.size(); i++) {
                                        if (channels.get(i).getName().equalsIgnoreCase(recentChannel)) {
                                            currentChannel2 = channels.get(i);
                                            // Move the recent channel to the top of the list.
                                            if (channels.indexOf(currentChannel2)!=0){
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                            }
                                            playChannel(currentChannel2);
                                            new Handler().postDelayed(new Runnable() {
                                                public final void run() {
                                                    try {
                                                        // Runs 100 ms later so that the selection is applied
                                                        // after the adapter below has been attached to the
                                                        // list.
                                                        channelList.setSelection(channels.indexOf(currentChannel2));
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // Hides the startup loading overlay once the
                                                                // autoplayed channel has been selected.
                                                                cancelLoading();
                                                            }
                                                        });
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                            }, 100);
                                        }

                                    }
                                }
                                else {
                                    // No saved recent name: the first channel of the history list
                                    // plays instead. An empty list throws, and the outer catch
                                    // ends the run.
                                    currentChannel2 = channels.get(0);
                                    playChannel(channels.get(0));
                                    new Handler().postDelayed(new Runnable() {
                                        public final void run() {
                                            try {
                                                channelList.
                                                        setSelection(0);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cancelLoading();
                                                    }
                                                });
                                            }
                                            catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }
                                    }, 100);
                                }
                            }


                            // When channelAdapter2 already existed, the list is detached and
                            // reattached to it; otherwise a new one is created and attached.
                            if (channelAdapter2==null){
                                Log.e("in_else","in if condition");
                                channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }
                                else {
                                    channelList.setAdapter(channelAdapter2);
                                }



                            }
                            else {
                                Log.e("in_else","in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }

                            // Starts the chained EPG requests for the history channels, as in the
                            // custom branch above.
                            ChannelDatum csv = (ChannelDatum) downloadHistory.poll();
                            if(csv == null){
                                return;
                            }
                            updateChannelEpg(ClassicLiveTvStalker.this, csv);

                        }
                        else if (categoryNames.get(categoryIndex).
                                equalsIgnoreCase("FAVORITE"))
                            {
                                if (!isLocked)
                                {
                                    isLocked=true;

                                }
                                channels.clear();
                                // Favorites come from the ChannelDatabase shared with
                                // toggleFavorite, for the cached version.
                                channels.addAll(channelController.getChannels(PortalUtils.cachedVersion));
                                downloadHistory.clear();
                                downloadHistory.addAll(channels);

                            if (channelAdapter2==null){
                                Log.e("in_else","in if condition");
                                channelAdapter2 = new ChannelListAdapter(ClassicLiveTvStalker.this);
                                if (channelList.getAdapter() instanceof ChannelListAdapter2) {
                                    channelList.invalidate();
                                    channelList.setAdapter(null);
                                    channelList.setAdapter(channelAdapter2);
                                }



                            }
                            else {
                                Log.e("in_else","in else condition");
                                channelList.invalidate();
                                channelList.setAdapter(null);
                                channelList.setAdapter(channelAdapter2);
                            }
                                // On the autoplay load the first favorite plays and its EPG chain
                                // starts from the head of downloadHistory.
                                if(channels.size()>0){
                                    if (autoPlay){
                                        currentChannel2 = channels.get(0);
                                        currentChannel = channels.get(0);
                                        playChannel(channels.get(0));
                                        ChannelDatum csv1 = (ChannelDatum) downloadHistory.poll();
                                        if(csv1 != null) {
                                            updateChannelEpg(ClassicLiveTvStalker.this, csv1);
                                        }

                                        autoPlay=false;
                                    }
                                }




                        }
                        else{
                            // Cancels the last page request and every pending request, so that
                            // pages of the previously selected genre stop arriving.
                            if (channelCall!=null)
                                channelCall.cancel();


                                PortalUtils.cancelAllRequests();
                                // Looks the genre up by its title. If no genre has this title,
                                // nothing is loaded and the list stays empty.
                                final GenresJ genre = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                                if (genre != null) {
                                    // Clears the genre's cached channels so that its pages are
                                    // filled again from page 1.
                                    genre.getChannels().clear();
                                    currentGenre = genre;
                                    // A censored genre empties the list and the paged adapter
                                    // first, so none of its channels are shown before the PIN is
                                    // entered.
                                    if (genre.censored == 1) {
                                        channels.clear();
                                        downloadHistory.clear();

                                        if (channelAdapter != null && channelAdapter.genre != null) {
                                            channelAdapter.genre.getChannels().clear();
                                            channelAdapter.genre.setTotalItems(0);
                                            channelAdapter.notifyDataSetChanged();
                                        }
                                        // A locked adult category asks for the PIN first.
                                        if (isLocked) {
                                            showGroupUnlockDialog(genre);
                                        } else {
                                            addItemToDownloadQueue(ClassicLiveTvStalker.this,genre);
                                        }
                                    } else {
                                        if (!isLocked) {
                                            isLocked = true;
                                        }

                                        // Queues the genre; addItemToDownloadQueue then requests a
                                        // page of the genre at the head of epgEntries.
                                        addItemToDownloadQueue(ClassicLiveTvStalker.this,genre);

                                    }
                                }
                        }
                    }

                } else if (!isLoadStopped) {
                    // Input is not idle yet, so it checks again after 120 ms unless loading has
                    // been stopped.
                    new Handler().postDelayed(channelLoader, 120);
                }
            } catch (Exception ex) {

                ex.printStackTrace();

            }
        }
    };
    /**
     * retryRunnable's final branch clears every callback and message posted on this handler.
     */
    public Handler handler = new Handler();
    /**
     * Stamped by every group selection; channelLoader waits until 500 ms have passed since then.
     */
    public long lastInputTime;

    // Retries the current channel until the retry budget is used up, then shows the error state.
    public Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            Log.e("channel_retries", String.valueOf(channelRetries));
            // Example: with a budget of 3, the first three runs each replay currentChannel and
            // show the retrying text, and the fourth run shows the offline badge instead.
            if (channelRetries > 0) {
                channelRetries--;
                if (currentChannel != null)
                {
                    playChannel(currentChannel);
                    loadingLayout.setVisibility(View.VISIBLE);
                    badgeText.setVisibility(View.INVISIBLE);
                    loadingSpinner.setVisibility(View.INVISIBLE);
                    bufferingText.setVisibility(View.VISIBLE);

                }

            } else {
                // The final branch stops the player and shows badgeText, the view bound to the
                // stream-offline id, in place of the retrying text.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        player.stop();
                        handler.removeCallbacksAndMessages(null);
                        loadingLayout.setVisibility(View.VISIBLE);
                        badgeText.setVisibility(View.VISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        loadingSpinner.setVisibility(View.INVISIBLE);

                    }
                });
            }
        }
    };

    /**
     * True until the first category load starts a channel, after which loads only refresh the
     * list.
     *
     * Autoplay
     */
    public boolean autoPlay=true;
    /**
     * Position of the selected row in channels. The item selection listener updates it, and
     * showUnlockDialog plays or unlocks the channel at this index.
     */
    public int selectedIndex=0;

    /**
     * Backing list of epgAdapter, the short EPG list. It holds every program after the first,
     * which the detail panel shows instead.
     */
    public Vector<ChannelEPG.Program> epgPrograms = new Vector<>();
    /**
     * Runs progressUpdater and hideControlsRunnable; scheduleHide and the zapping keys remove the
     * hide task from it.
     */
    public Handler progressHandler = new Handler();

    /**
     * Defines an array of information about the available track groups.
     */
    public ArrayList<ExoTrackClass> audioTracks  = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks  = new ArrayList<>();
    public ArrayList<ExoTrackClass> bitrateTracks  = new ArrayList<>();
    /**
     * Filled in onCreate with five ExoPlayer resize modes in a fixed order; rebuildAspectRatios
     * makes one AspectRatio from each.
     */
    public Vector<Integer> aspectRatioIds  = new Vector<>();
    public Vector<AspectRatio> aspectRatios  = new Vector<>();

    public boolean controlsVisible = true;



    /**
     * Last strings that progressUpdater produced for the position and the duration.
     */
    public String positionText = "";
    public String durationText = "";
    // Refreshes the position, duration and seek bar every 500 ms.
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                if (player != null) {
                    long total = player.getDuration();
                    long position = player.getCurrentPosition();

                    // A live stream reports an unknown duration as a negative value, so the total
                    // shown falls back to zero.
                    if (player.getDuration() < 0) {
                        total = 0;
                    }
                    positionText = PortalUtils.formatDuration(position);
                    durationText = PortalUtils.formatDuration(total);
                    durationLabel.setText("" + durationText);
                    currentDurationText.setText("" + positionText);
                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The seek bar shows the percentage PortalUtils.calculatePercentage derives
                    // from the position and the total, so it never needs to know the stream's real
                    // length.
                    int prog = PortalUtils.calculatePercentage(position, total);
                    seekBar.setProgress(prog);
                }
                // Reposts every 500 ms until destroyed is set, whether or not the player exists.
                if (!destroyed ) {
                    progressHandler.postDelayed(this, 500);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Hides the overlay, the track buttons and both bars, but only while the player is playing, so
     * paused playback keeps its controls. scheduleHide posts it after PortalUtils.retryDelayMs.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {
            if (player != null && player.isPlaying()) {
                {
                    overlayLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    controlsBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * True means censored genres ask for the PIN. A correct PIN in showGroupUnlockDialog clears
     * it, and the next custom, History, Favorite or normal genre load sets it back.
     */
    public boolean isLocked=true;
    /**
     * Makes the update check in cancelLoading run once per activity.
     */
    public boolean isPaused2 = false;
    /**
     * Allows one page request at a time. It is set before loadChannelsPage is called, and a new
     * group selection clears it.
     */
    public boolean isFetchingPage = false;

    /**
     * Page numbers already requested by ChannelListAdapter2.getItem, so scrolling over the same
     * gap sends no second request. A new group selection clears it.
     */
    public ArrayList<Integer> channelNumbers = new ArrayList<>();
    public boolean isPlayerReady = false;
    /**
     * Custom live categories shown in the channel long-press dialog; it is refilled each time that
     * dialog opens.
     */
    public ArrayList<CustomCategories> categories = new ArrayList<>();

    /**
     * Kept equal to favoritesStore.getLockedChannels(), and reloaded after every unlock.
     *
     * Entries are cachedVersion followed by the channel name.
     */
    public Vector<String> lockedChannelNames = new Vector<>();

    /**
     * Raw list of GenreKey entries used by addItemToDownloadQueue. Equal keys are not added twice.
     */
    public ArrayList epgEntries = new ArrayList();
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * hideRunnable is posted on it 3 seconds after a channel change, and each new change restarts
     * that wait.
     */
    public Handler hideHandler = new Handler();

    public ChannelSelectRunnable hideRunnable = new ChannelSelectRunnable(this);

    /**
     * Set by a long press of the record key, so the key-up that follows does not also open the
     * record panel; onKeyUp then clears it.
     */
    public boolean isInitialized=false;

    /**
     * The KEYCODE_6 key flips it together with the brightness overlay. Leaving fullscreen sets it
     * back to true.
     */
    public boolean autoSelectFirst = true;
    public ArrayList<String> adultCategories =new ArrayList<>();
    /**
     * Same list object as customCategoryNames, so loadCategories fills it, with "Favorite" at
     * index 0 and "History" at index 1.
     */
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> channelNames = new ArrayList<>();

    /**
     * Read by the back, center and zapping keys and by onPlayerError to treat archive playback
     * differently from live. epgShiftReceiver clears it when a link request cannot be sent.
     */
    public boolean fullscreenMode = false;
    public RelativeLayout categoryLayout;
    public TextView categoryCounterText;
    public ImageView loadingLogo;

    public String currentUrl = "";
    /**
     * True while the player is fullscreen; toggleFullscreen flips it together with isFullScreen.
     */
    public boolean isPaused = false;
    public Dialog dialog;

    /**
     * Track index inside a group that changeKey uses whenever it builds an override.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * The program received by the last epgShiftReceiver broadcast.
     */
    public EpgTableDatum currentEpg;
    public EditText searchField2;

    public EditText nameSearchField2;

    public boolean isLoadingArchive = false;
    /**
     * Starts an EPG request for one channel using the shared twelve-hour format. The channel
     * loader calls it with the head of downloadHistory to begin the chain.
     */
    public static void updateChannelEpg(ClassicLiveTvStalker stalker, ChannelDatum channel) {
        stalker.loadChannelEpg(channel, stalker.timeFormat);
    }
    /**
     * Builds a key at step 1 and adds it only when no equal key is present. It then cancels the
     * current requests and asks for page `step` of the key at index 0, which is the new key only
     * when the list was empty before.
     */
    public static void addItemToDownloadQueue(ClassicLiveTvStalker stalker, GenresJ genre) {
        GenreKey genreKey = stalker.new GenreKey(genre);
        boolean itemExist = false;

        for (Object entry : stalker.epgEntries) {
            GenreKey item = (GenreKey) entry;
            if (item.equals(genreKey)) {
                itemExist = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }

        if (!itemExist) {
            stalker.epgEntries.add(genreKey);
        }

        if (!stalker.epgEntries.isEmpty()) {
            GenreKey currentItem = (GenreKey) stalker.epgEntries.get(0);
            // Cancels the previous page request before sending a new one.
            if (stalker.channelCall != null) {
                stalker.channelCall.cancel();
            }
            PortalUtils.cancelAllRequests();


        stalker.loadChannelsPage(currentItem.step, currentItem.genre);

        }
    }

    /**
     * A positon of -1 calls clearSelectionOverrides(position) on the builder and sets no override. Any other value
     * builds an override from positon and DEFAULT_INDEX (0) for index position. Either way the
     * builder is handed back through setParameters().
     */
    public static void changeKey(ClassicLiveTvStalker stalker, int positon, TrackGroupArray trackGroupArray, int position) {
        DefaultTrackSelector.SelectionOverride override;

        if (positon == -1) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = stalker.trackSelector.buildUponParameters();
            parametersBuilder.clearSelectionOverrides(position);
            stalker.trackSelector.setParameters(parametersBuilder);
            return;
        }

        // The override selects track DEFAULT_INDEX of group positon, so one track of the chosen
        // group is forced.
        override = new DefaultTrackSelector.SelectionOverride(positon, DEFAULT_INDEX);

        DefaultTrackSelector.ParametersBuilder parametersBuilder =
                stalker.trackSelector.buildUponParameters();
        parametersBuilder.setSelectionOverride(position, trackGroupArray, override);
        stalker.trackSelector.setParameters(parametersBuilder);

    }

    /**
     * Cleared by loadEpgToday before a new archive listing is requested.
     */
    public ArrayList<EpgTableDatum> epgPrograms2 = new ArrayList<>();

    /**
     * Queue entry for a genre's channel pages. A new key starts at step 1 with zero attempts.
     *
     * Key for a genre plus counters. Two keys with null genres count as equal whatever their
     * attempts and step; otherwise the genre ids must match ignoring case, and attempts and step
     * must match exactly.
     */
    public final class GenreKey {
        public GenresJ genre;
        public int attempts;
        public int step;

        public GenreKey(GenresJ genre) {
            this.genre = genre;
            this.attempts = 0;
            this.step = 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof GenreKey) {
                GenreKey otherKey = (GenreKey) other;

                if (otherKey.genre == null && this.genre == null) {
                    return true;
                }

                if (otherKey.genre == null || this.genre == null) {
                    return false;
                }

                return otherKey.genre.getId().equalsIgnoreCase(this.genre.getId())
                        && otherKey.attempts == this.attempts
                        && otherKey.step == this.step;
            }
            return false;
        }
    }

    // Receives the selected archive program and requests a playable link for it.
    public BroadcastReceiver epgShiftReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reads the program JSON from the "selectedTimeShift" extra and stores the parsed
            // program for later use.
            currentEpg = (EpgTableDatum) new Gson().fromJson(intent.getStringExtra("selectedTimeShift"), EpgTableDatum.class);
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            EpgTableDatum epg = stalker.currentEpg;
            try {
                PortalUtils.showLoadingDialog(stalker);
                // The archive command is built from the program id in the form "auto
                // /media/<id>.mpg".
                String cmd = "auto /media/" + epg.id + ".mpg";
                // Same cookie form as the other portal requests: the MAC and the device time zone
                // are URL-encoded, so "Europe/Paris" is sent as "Europe%2FParis", and the language
                // is always en.
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                        + PortalUtils.getSerialNumber(PortalUtils.deviceMac)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String portalUrl = PortalUtils.stalkerBaseUrl;
                // The base URL drops the last path segment of the portal address. String.replace
                // removes every occurrence of that text, not only the final segment.
                PortalUtils.getApiClient(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .createLink(PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkQuery, cmd, cookie, authorization,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new LiveChannelLinkCallback(stalker, epg));
            } catch (Exception e) {
                // On failure the loading dialog closes and archive mode is cleared, so the keys
                // act as in live mode.
                PortalUtils.hideLoadingDialog();
                stalker.fullscreenMode = false;
                e.printStackTrace();
            }
        }
    };

    /**
     * onKeyDown calls this for every key it does not consume. It opens settings and other
     * sections, handles record, info and brightness keys, and opens the group panel for BOOKMARK.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent dispatchKeyEvent) {

        // On key down of code 10082 the settings activity replaces this one, the same as with
        // KEYCODE_SETTINGS below.
        if (keyCode == 10082 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        // Code 10088 opens settings with the "portal" extra set to the edit-groups menu text.
        if (keyCode == 10088 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && dispatchKeyEvent.isLongPress()) {

            try{

                // Marks the long press at once, so the matching key-up in onKeyUp does not open
                // the record panel.
                isInitialized = true;
                // When PortalUtils.isEnabled is false, a recording starts; otherwise the else
                // branch at the end cancels it and stops RecordingService.
                if(!PortalUtils.isEnabled){

                // With EPG data, the recording lasts until program 0 ends; otherwise it lasts one
                // hour.
                if(currentChannel2.getChannelEPG() != null
                        && currentChannel2.getChannelEPG().programs != null
                        && currentChannel2.getChannelEPG().programs.size() > 0) {

                    // Record until the current program ends.
                    Date date2 = Calendar.getInstance().getTime();
                    // stop_ts is in seconds, so it is multiplied by 1000 for Date.
                    Date date = new Date(currentChannel2.getChannelEPG().programs.get(0).stop_ts*1000L);

                    // Example: a stop at 21:00:00 and a key press at 20:17:30 give 2,550,000 ms,
                    // then 2550 s, then 42 minutes, truncated.
                    long difference = date.getTime() - date2.getTime();

                    long differenceSeconds = difference / 1000;

                    long differenceminutes = differenceSeconds / 60;
                    Log.e("diff",differenceminutes+":"+differenceSeconds);
                    // The file name is the channel name, the current date and time as
                    // dd_MMMM_yyyy_HH_mm, and the current HH_mm, ending in .mp4.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");

                    String currentDateTimeString = sdf.format(new Date());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH_mm");

                    String currentDateTimeString1 = sdf1.format(date2);

                    String mychannelName = currentChannel2.getName() + "_" + currentDateTimeString + "_" + currentDateTimeString1 + ".mp4";

                    File finalLocation = null;

                    // A second external files directory means removable storage is present, so the
                    // file goes into its onair_recordings folder. Otherwise the file goes under
                    // the public Downloads onair_recordings path.
                    File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(this, (String) null);
                    if (externalFilesDirs.length > 1) {
                        File directory =
                                new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                        if (!directory.exists()) {
                            if (directory.mkdir())
                                Toast.makeText(this, "Your Recording will be Saved in " +
                                        "Usb", Toast.LENGTH_SHORT).show();
                        }
                        finalLocation = new File(directory.getPath() + "/" + mychannelName);
                    } else
                        finalLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + mychannelName);

                    // Under one minute left, for example a program ending 40 seconds from now,
                    // refuses to record.
                    if (differenceminutes < 1) {
                        Toast t = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                    } else {
                        // No delay: start_minutes and start_seconds are 0. ch_use_tmp_url is true
                        // when useHttpTmpLink is "1" or the command contains the localhost
                        // address, which is the same test playChannel uses to pick its path.
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", differenceminutes);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel2.getName());
                        intent.putExtra("channel_cmd", currentChannel2.getCmd());
                        if (currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost")) {
                            intent.putExtra("ch_use_tmp_url", true);
                        } else {
                            intent.putExtra("ch_use_tmp_url", false);
                        }
                        intent.putExtra("file_path", Uri.fromFile(finalLocation).toString());
                        startService(intent);
                    }


                }
                else {
                    // Without EPG data, record for one hour.
                    Date date = new Date();
                    // The end shown in the file name is now plus one hour, matching the 60-minute
                    // duration sent below.
                    date.setTime(date.getTime() + 60*60*1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");

                    String currentDateTimeString = sdf.format(new Date());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH_mm");

                    String currentDateTimeString1 = sdf1.format(date);
                    String mychannelName = currentChannel2.getName() + "_" + currentDateTimeString + "_" + currentDateTimeString1 + ".mp4";

                    File finalLocation = null;

                    File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(this, (String) null);
                    if (externalFilesDirs.length > 1) {
                        File directory =
                                new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                        if (!directory.exists()) {
                            if (directory.mkdir())
                                Toast.makeText(this, "Your Recording will be Saved in " +
                                        "Usb", Toast.LENGTH_SHORT).show();
                        }
                        finalLocation = new File(directory.getPath() + "/" + mychannelName);
                    } else
                        finalLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + mychannelName);
                    Intent intent = new Intent(this, RecordingService.class);
                    intent.putExtra("minutes", 60L);
                    intent.putExtra("start_minutes", 0);
                    intent.putExtra("start_seconds", 0);
                    intent.putExtra("channelName", currentChannel2.getName());
                    intent.putExtra("channel_cmd", currentChannel2.getCmd());
                    if (currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost")) {
                        intent.putExtra("ch_use_tmp_url", true);
                    } else {
                        intent.putExtra("ch_use_tmp_url", false);
                    }
                    intent.putExtra("file_path", Uri.fromFile(finalLocation).toString());
                    startService(intent);

                }
                }else{
                    // The second long press while recording is enabled cancels the recording and
                    // stops the service.
                    Toast.makeText(this,"Recording Canceled....",Toast.LENGTH_SHORT).show();
                    stopService(new Intent(this, RecordingService.class));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // INFO enters fullscreen when not already there, then asks for today's archive listing in
        // both cases.
        if (keyCode == KeyEvent.KEYCODE_INFO && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isPaused) {
                toggleFullscreen();
            }

            loadEpgToday();
        }
        if (keyCode == KeyEvent.KEYCODE_F6 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent ;
            // The portal type decides between the two families of movie screens; the saved movie
            // style picks one, and a style that matches none of the first three opens the premium
            // screen.
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalMoviesStalker.class);
                } else {
                    intent = new Intent(context,PremiumMoviesStalker.class);
                }
            }else{
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalMoviesM3u.class);
                } else {
                    intent = new Intent(context,PremiumMoviesM3u.class);
                }
            }
            // context is always this activity, since onKeyDown passes `this`, so the cast is to
            // the current screen.
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        // Same choice for series screens, using the saved series style.
        if (keyCode == KeyEvent.KEYCODE_F7 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent ;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvSeriesStyle = SettingsStore.getSeriesStyle(context);
                if (tvSeriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (tvSeriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (tvSeriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            }else{
                String movieStyle = SettingsStore.getSeriesStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicSeriesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalSeriesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context,PremiumSeriesM3u.class);
                }
            }

            context.startActivity(intent);
            ((Activity) context).finish();
        }
        // The radio screen depends only on the radio style: normal or the other screen.
        if (keyCode == KeyEvent.KEYCODE_F8 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String movieStyle = SettingsStore.getRadioStyle(context);
            Intent intent;
            if (movieStyle.equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                intent = new Intent(context,NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(context,RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Outside fullscreen, key 6 flips the gradient overlay on brightnessImage and saves the
        // choice. It has no action check, so each key-down repeat while held flips it again.
        if (keyCode == KeyEvent.KEYCODE_6 && !isPaused) {
            autoSelectFirst = !autoSelectFirst;
            if (!autoSelectFirst) {
                brightnessImage.setForeground(getDrawable(R.drawable.background_gradient));
                SettingsStore.setBrightness(this,true);
            } else {
                SettingsStore.setBrightness(this,false);
                brightnessImage.setForeground(null);
            }
        }
        // The three BOOKMARK branches all open the group panel. From fullscreen, isGroupMode is
        // set first so that toggleFullscreen does not restore the playing category over the panel.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && groupList.hasFocus()) {
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus()) {
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation2);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation2);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && isPaused) {
            isGroupMode = true;
            toggleFullscreen();
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation3);
            Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation3);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else {
            // Every other key returns here, so the selection below runs only after the panel has
            // been opened.
            return;
        }

        // Selects index 1 of the group list, where loadCategories places "History".
        groupList.setSelection(1);
    }

    public final void playChannel(ChannelDatum channel) {


        try {


            // Empties the track lists before the new stream starts; updateControlsVisibility reads
            // the sizes of audioTracks and subtitleTracks to decide which track buttons to show.
            audioTracks.clear();
            subtitleTracks.clear();
            bitrateTracks.clear();
            // checkChannelRestriction works on currentChannel2, not on the argument, so callers
            // set currentChannel2 before calling.
            checkChannelRestriction();
            if (channel != null) {
                addToWatchHistory(channel.getName());
            }

            try {
                if(channel.useHttpTmpLink == null || channel.useHttpTmpLink.isEmpty())
                {
                    // Nothing to play without link information.
                }else if(channel.useHttpTmpLink.equalsIgnoreCase("1")){

                    // Channels flagged "1" and commands containing the localhost address are
                    // played by PortalHelper.playChannel with both image views, the player and the
                    // view.
                    PortalHelper.playChannel(ClassicLiveTvStalker.this,loadingLogo,backgroundImage2,player,playerView,channel);

                }else if(channel.getCmd().contains("http://localhost")){
                    PortalHelper.playChannel(ClassicLiveTvStalker.this,loadingLogo,backgroundImage2,player,playerView,channel);
                }
                else {
                    // Direct path: the player is stopped before the new source is prepared.
                    player.stop();

                    // In still-screen zap mode the view keeps the last frame through the reset and
                    // the shutter is transparent, so the old picture stays visible until the new
                    // one starts.
                    String s1 = SettingsStore.getZapMode(getApplicationContext());
                    String v1 = getString(R.string.still_screen);
                    if (s1.equals(v1)) {
                        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                        playerView.setKeepContentOnPlayerReset(true);
                    }
                    // Setting null and then the player again re-binds the view to the player.
                    playerView.setPlayer(null);
                    playerView.setPlayer(player);
                    // Every occurrence of "ffmpeg" is removed from the command before it is turned
                    // into a media source.
                    player.prepare(PortalUtils.createMediaSource2(this, channel.cmd.replaceAll("ffmpeg", "")));
                    player.setPlayWhenReady(true);

                    // The same command string is rendered as a QR code into the two image views.
                    loadThumbnail(channel.cmd.replaceAll("ffmpeg", ""));

                }
            } catch (Exception e12) {
                e12.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Startup overlay shown in onCreate and hidden by cancelLoading.
     */
    public RelativeLayout loadingLayout2;
    public SimpleExoPlayer player;
    public boolean autoPlayPending;
    public ListView listView;
    public TextView channelName2;
    /**
     * Same Vector as lockedChannelNames, so every change to the locked list is seen here.
     */
    public Vector<String> adultsList = lockedChannelNames;
    public ArrayList<String> itemNames = new ArrayList<>();
    public LiveHistoryDb db;
    /**
     * Posted on uiHandler after PortalUtils.readTimeoutMs in onCreate; cancelLoading removes it.
     */
    public ClassicLiveTvStalkerRunnable hideLoadingTask;
    public ImageView lockImage;

    /**
     * Opens the panel for a timed recording. Four two-digit fields hold the start hour, start
     * minute, end hour and end minute, which are filled from a numeric dialog while the soft
     * keyboard is suppressed; the schedule button checks the times and starts RecordingService.
     */
    public final void setupRecordDialog() {
        // recordingDialog is the same view as searchLayout, so the back key in onKeyDown hides
        // this panel first.
        recordingDialog.setVisibility(View.VISIBLE);
        Calendar c = Calendar.getInstance();
        int hours = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        int hrsTxtLen = (String.valueOf(hours)).length();
        int minTxtLen = (String.valueOf(minutes)).length();
        if (hrsTxtLen==1){
            hourText.setText("0" + hours);
        }else {hourText.setText(hours + "");}
        if (minTxtLen==1){
            minuteText.setText("0" + minutes);
        }else {minuteText.setText(minutes + "");}

        // Start hour is empty and the others show "00"; focusing a field clears it, so typed
        // digits start from an empty field.
        nameSearchField.setText("");
        searchField.setText("00");
        endHourInput.setText("00");
        endMinsInput.setText("00");
        nameSearchField.requestFocus();

        // The system keyboard is suppressed so that only the numeric dialog enters text.
        nameSearchField.setShowSoftInputOnFocus(false);
        searchField.setShowSoftInputOnFocus(false);
        endHourInput.setShowSoftInputOnFocus(false);
        endMinsInput.setShowSoftInputOnFocus(false);

        NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
        // Each key is appended, and "delete_text" removes the character before the cursor; the
        // cursor then moves to the end. For example, "12" with the cursor at 2 becomes "1".
        keyboard.listener = key -> {
            if (nameSearchField.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        nameSearchField.setText(nameSearchField.getText().toString() + key);
                    } else {
                        String text;
                        int pos = nameSearchField.getSelectionStart();
                        if (pos > 0) {
                            text = nameSearchField.getText().toString().substring(0, pos - 1) + nameSearchField.getText().toString().substring(pos, nameSearchField.getText().toString().length());
                            nameSearchField.setText(text);
                        }
                    }
                    int pos = nameSearchField.length();
                    Selection.setSelection(nameSearchField.getText(), pos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (searchField.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        searchField.setText(searchField.getText().toString() + key);
                    } else {
                        String text;
                        int pos = searchField.getSelectionStart();
                        if (pos > 0) {
                            text = searchField.getText().toString().substring(0, pos - 1) + searchField.getText().toString().substring(pos, searchField.getText().toString().length());
                            searchField.setText(text);
                        }
                    }
                    int pos = searchField.length();
                    Selection.setSelection(searchField.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (endHourInput.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        endHourInput.setText(endHourInput.getText().toString() + key);
                    } else {
                        String text;
                        int pos = endHourInput.getSelectionStart();
                        if (pos > 0) {
                            text = endHourInput.getText().toString().substring(0, pos - 1) + endHourInput.getText().toString().substring(pos, endHourInput.getText().toString().length());
                            endHourInput.setText(text);
                        }
                    }
                    int pos = endHourInput.length();
                    Selection.setSelection(endHourInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (endMinsInput.hasFocus()) {
                try {
                    if (!key.equalsIgnoreCase("delete_text")) {
                        endMinsInput.setText(endMinsInput.getText().toString() + key);
                    } else {
                        String text;
                        int pos = endMinsInput.getSelectionStart();
                        if (pos > 0) {
                            text = endMinsInput.getText().toString().substring(0, pos - 1) + endMinsInput.getText().toString().substring(pos, endMinsInput.getText().toString().length());
                            endMinsInput.setText(text);
                        }
                    }
                    int pos = endMinsInput.length();
                    Selection.setSelection(endMinsInput.getText(), pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Clicking any field opens the same numeric dialog.
        nameSearchField.setOnClickListener(new ShowDialogOnClickListener5(keyboard));
        searchField.setOnClickListener(new ShowDialogOnClickListener6(keyboard));
        endHourInput.setOnClickListener(new ShowDialogOnClickListener7(keyboard));
        endMinsInput.setOnClickListener(new ShowDialogOnClickListener8(keyboard));

        nameSearchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameSearchField.getText().clear();
            }
        });

        searchField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchField.getText().clear();
            }

        });

        endHourInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                endHourInput.getText().clear();
            }
        });
        endMinsInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                endMinsInput.getText().clear();
            }
        });

        // The watchers move focus once a field holds two characters: start hour, then start
        // minute, then end hour, then end minute, then the schedule button, which also closes the
        // dialog.
        nameSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    searchField.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    endHourInput.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endHourInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    endMinsInput.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        endMinsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 2) {
                    if (keyboard.isShowing()) {
                        keyboard.cancel();
                    }
                    actionButton.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // D-pad handling: left and right move between the fields, down goes to the schedule
        // button, and up is consumed so focus cannot leave the panel.
        nameSearchField.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                searchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
             return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
              return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        searchField.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                nameSearchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                endHourInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        endHourInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                endMinsInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                searchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;

            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }

            return false;

        });
        endMinsInput.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                endHourInput.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
              return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                actionButton.requestFocus();
                return true;
            }
            return false;

        });
        // From the button only up is allowed, back to the start hour field; the other directions
        // are consumed.
        actionButton.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)) {
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
             return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                nameSearchField.requestFocus();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }

            return false;

        });

        // Restarts the clock chain after 20 seconds; it stops again once isLoadStopped is true.
        Handler h = new Handler();
        h.postDelayed(clockUpdater, 20000);

        // Empty fields are refused before any parsing.
        actionButton.setOnClickListener(v -> {
            if (nameSearchField.getText().toString().isEmpty() || searchField.getText().toString().isEmpty() || endHourInput.getText().toString().isEmpty() || endMinsInput.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("RECORD_", "sTimeHrs :" + Integer.parseInt(nameSearchField.getText().toString()));
            Log.d("RECORD_", "sTimeMins :" + Integer.parseInt(searchField.getText().toString()));
            Log.d("RECORD_", "eTimeHrs :" + Integer.parseInt(endHourInput.getText().toString()));
            Log.d("RECORD_", "eTimeMins :" + Integer.parseInt(endMinsInput.getText().toString()));
            //get start time from edit text
            int setStartHour = ViewHelpers.parseIntText(nameSearchField);
            int setStartMinutes = ViewHelpers.parseIntText(searchField);
            //get end time from edit text
            int setEndTimeHours = ViewHelpers.parseIntText(endHourInput);
            int setEndTimeMinutes = ViewHelpers.parseIntText(endMinsInput);

            Toast toast;
            // Accepts hours from 0 to 24 and minutes from 0 to 60, both ends included.
            if ((setStartHour < 0) || (setStartHour > 24) || (setStartMinutes < 0) || (setStartMinutes > 60) || (setEndTimeHours < 0) || (setEndTimeHours > 24) || (setEndTimeMinutes < 0) || (setEndTimeMinutes > 60)) {
                toast = Toast.makeText(this, "Please Select Correct Time.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                // Both the start and the end are taken on today's calendar, so a start earlier
                // than now is refused below.
                Calendar date = Calendar.getInstance();
                // time at which the button was pressed
                Date currentDate = date.getTime();

                //set the start hour
                ViewHelpers.setCalendarField(nameSearchField, date, Calendar.HOUR_OF_DAY);

                //set the start minutes and take the start date
                Date start = AppHelpers.parseDateField(searchField, date, Calendar.MINUTE);

                // Holds seconds, not milliseconds, because of the divide by 1000. It is measured
                // from the click. Example: pressed at 10:15:20 with start 10:30:00 gives 880, and
                // after_time is then 880 / 60 = 14, truncated.
                long millis_to_start = (start.getTime() - currentDate.getTime()) / 1000;
                long after_time = millis_to_start / 60;

                //check if start time is not before current time
                if (start.before(currentDate)) {
                    // The start is before the moment of the click.
                    toast = Toast.makeText(ClassicLiveTvStalker.this, "Start Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The end is built on its own calendar for today, with the end hour and minute
                    // applied.
                    Calendar date2 = Calendar.getInstance();

                    //set the end hour and minutes
                    ViewHelpers.setCalendarField(endHourInput, date2, Calendar.HOUR_OF_DAY);

                    Date end = AppHelpers.parseDateField(endMinsInput, date2, Calendar.MINUTE);

                    //compute time difference from start to end
                    long diff = end.getTime() - start.getTime();
                    // Example: a start at 10:30 and an end at 11:15 give 45 minutes. An end
                    // earlier on the clock than the start, such as 23:30 to 00:30, gives a
                    // negative count and is refused below.
                    long minutesToRecord = diff / 1000 / 60;


                    // Slashes in the channel name are replaced, so the name cannot add folder
                    // levels to the path.
                    String ch_name = fileNameComponent(currentChannel2.getName());
                    String start_dur = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(start);
                    String end_dur = new SimpleDateFormat("HH_mm").format(end);
                    String recordFileName = ch_name + "_" + start_dur + "_" + end_dur + ".mp4";
                    File f = null;

                    //if usb or sd card available
                    File[] storageDirectory = ContextCompat.getExternalFilesDirs(this, null);
                    // Same storage choice as the long-press recording: removable storage when a
                    // second directory exists, public Downloads otherwise.
                    if (storageDirectory.length > 1) {
                        File basePath = storageDirectory[1];
                        File makeDir = new File(basePath.getPath() + "/onair_recordings");
                        if (!makeDir.exists()) {
                            if (makeDir.mkdir()) {
                                Toast.makeText(ClassicLiveTvStalker.this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }
                        }
                        f = new File(makeDir.getPath() + "/" + recordFileName);
                    } else {
                        //if usb or sd card not available save file in Downloads folder
                        File downloadsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + recordFileName);
                        f = downloadsDirectory;
                    }
                    // At least one minute is needed; the service receives the duration in minutes,
                    // the whole minutes until the start, and the seconds until the start.
                    if (minutesToRecord >= 1) {
                        toast = Toast.makeText(this, "Recording Scheduled After " + after_time + " Minutes", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", minutesToRecord);
                        intent.putExtra("start_minutes", after_time);
                        intent.putExtra("start_seconds", millis_to_start);
                        intent.putExtra("channelName", currentChannel2.getName());
                        intent.putExtra("channel_cmd", currentChannel2.getCmd());
                        if(currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost"))
                            intent.putExtra("ch_use_tmp_url", true);
                        else
                            intent.putExtra("ch_use_tmp_url", false);
                        intent.putExtra("file_path", Uri.fromFile(f).toString());
                        startService(intent);
                        // The panel closes only when a recording was scheduled; on an error it
                        // stays open for correction.
                        recordingDialog.setVisibility(View.GONE);
                    } else {

                        toast = Toast.makeText(ClassicLiveTvStalker.this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

    }
    /**
     * Replaces both kinds of slash with underscores, so "A/B\C" becomes "A_B_C"; null passes
     * through unchanged.
     */
    private static String fileNameComponent(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Saves currentChannel2 to the watch-history database unless its genre is censored, it is
     * already stored, or it is excluded by the locked-name and adult-label checks below.
     */
    public final void checkChannelRestriction() {
        GenresJ genre = null;
        if (currentChannel2.tvGenreId != null) genre = StalkerChannelManager.numberMap.get(currentChannel2.tvGenreId);
        if (!(genre != null && genre.censored == 1)){
            // save the channel unless it is already stored or has adult content
            if (!db.loadChannelIds(PortalUtils.cachedVersion).contains(Integer.parseInt(currentChannel2.getId()))) {
                // Ids are compared as integers from getId, so a non-numeric id throws and
                // playChannel's catch ends the save. The channel is also skipped when
                // ErrorLogger.containsChannel reports it against adultsList or the category label
                // matches "adult" or "adults".
                if (!ErrorLogger.containsChannel(currentChannel2, new StringBuilder().append(PortalUtils.cachedVersion), adultsList) &&
                        !ErrorLogger.textEquals(categoryText, "adult") && !ErrorLogger.textEquals(categoryText, "adults")) {
                   db.saveChannelDatum(PortalUtils.cachedVersion,currentChannel2);
                }
            }
        }

    }
    /**
     * Removes the startup timeout task, hides the startup overlay and closes the loading dialog.
     */
    public final void cancelLoading() {
        try {
            Log.d("cancelLoading", "cancelLoading: ");
            uiHandler.removeCallbacks(hideLoadingTask);
            loadingLayout2.setVisibility(View.GONE);
            PortalUtils.dismissLoadingDialog();
            // isPaused2 makes the update check run once; the check itself only logs.
            if (!isPaused2) {
                isPaused2 = true;
                if (!SettingsStore.getCheckUpdate(this).equals(getString(R.string.update_not_available))||SettingsStore.getCheckUpdate(this).isEmpty()) {
                    Log.d("ExoPlayer", "Update available... ");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ImageView groupChannelImage;
    /**
     * Same LockedChannelsStore object as lockedChannelsStore.
     */
    public LockedChannelsStore favoritesStore;
    public TextView channelsCountText;
    public TextView timeText;
    public ImageView tvguidebox;
    /**
     * Genre that was listed when the playing channel was picked by a click or an unlock while
     * another channel was playing; toggleFullscreen and savedCount restore the list from it.
     */
    public GenresJ channelGenres;
    public int savedCount = 0;
    public int defaultColor = PortalUtils.maxRetries;

    /**
     * isPaused true means fullscreen. Leaving it resizes the preview and may restore the playing
     * category; entering it stretches the player and either shows seek controls or loads the
     * now-playing EPG.
     */
    public final void toggleFullscreen() {
        if (isPaused) {
            // Leaving fullscreen, back to the preview
            autoSelectFirst = true;
            // Removes any brightness overlay drawn on the player and shows the groups icon on the
            // group button.
            playerView.setForeground(null);
            loadGroupsIcon();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // density times 160 gives the density in dpi: 1.33125 gives 213 (tvdpi), 2.0 gives 320
            // (xhdpi); every other value takes the default case.
            int densityDpi = (int) (displayMetrics.density * 160f);
            // tvdpi and xhdpi screens get the smaller preview
            switch (densityDpi) {

                // Example: at density 2.0 the preview is 480 by 280 dp, which is 960 by 560
                // pixels.
                case DisplayMetrics.DENSITY_TV:
                case DisplayMetrics.DENSITY_XHIGH: {

                    isFullScreen = isPaused = false;
                    channelListLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    previewparams.width = (int) (480 * displayMetrics.density);
                    previewparams.height = (int) (280 * displayMetrics.density);
                    playerView.setLayoutParams(previewparams);
                    // The loading layout gets the same LayoutParams object, so it always covers
                    // the preview exactly.
                    loadingLayout.setLayoutParams(previewparams);

                    break;
                }

                default: {

                    isFullScreen = isPaused = false;
                    bottomBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.GONE);
                    channelListLayout.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // Example: at density 1.5 the default preview is 641 by 380 dp, which is 961
                    // by 570 pixels after truncation.
                    previewparams.width = (int) (641 * displayMetrics.density);
                    previewparams.height = (int) (380 * displayMetrics.density);
                    playerView.setLayoutParams(previewparams);
                    loadingLayout.setLayoutParams(previewparams);

                    break;
                }
            }

            // Focus returns to the channel list so the D-pad works right after leaving fullscreen.
            channelList.requestFocus();
            overlayLayout.setVisibility(View.GONE);
            // Stops progressUpdater from reposting while the preview is shown.
            destroyed = true;
            // The list is put back on the category that was playing unless the user left through
            // the group panel, or no channel has been chosen from another category yet.
            if (!isGroupMode && channelGenres != null) {
                autoPlayPending = true;


                // categoryIndex and the group selection are found by the genre title's position in
                // categoryNames.
                categoryIndex = categoryNames.indexOf(channelGenres.title);
                groupList.setSelection(categoryIndex);
                channels.clear();
                channels.addAll(allChannels);
                currentGenre = channelGenres;
                channelGenres.getChannels().clear();
                channelGenres.getChannels().addAll(allChannels);
                channelAdapter.genre = (channelGenres);
                channelGenres.setTotalItems(savedCount);
                channelAdapter.notifyDataSetChanged();
                // When the snapshot does not hold the same object, the channel is found by
                // comparing ids, ignoring case.
                if (!allChannels.contains(currentChannel)) {
                    for (int i = 0; i < allChannels.size(); i++) {
                        if (currentChannel.id.equalsIgnoreCase(allChannels.get(i).id)) {
                            channelList.setSelection(i);
                            break;
                        }
                    }
                } else {
                    channelList.setSelection(allChannels.indexOf(currentChannel));
                }
                categoryText.setText(channelGenres.title);
                // The counter shows position plus one; a channel missing from the snapshot shows
                // as 0.
                channelsCountText.setText("( " + (allChannels.indexOf(currentChannel) + 1) + "/" + channelGenres.getTotalItems()
                        + " )");
                // Reloads the selected channel's EPG through previewUpdater after 3 seconds.
                new Handler().postDelayed(previewUpdater, 3000);


            }


        } else {
            // Enter fullscreen player mode
            isFullScreen = isPaused = true;
            // Entering fullscreen always clears isGroupMode and hides both list panels.
            isGroupMode = false;
            categoryLayout.setVisibility(View.GONE);
            channelListLayout.setVisibility(View.GONE);

            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.tvlist_zoom_out);
            channelListLayout.startAnimation(anim);

            RelativeLayout.LayoutParams previewparams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            // The player and the loading layout share MATCH_PARENT params, so both fill the
            // screen.
            previewparams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            previewparams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(previewparams);
            loadingLayout.setLayoutParams(previewparams);

            loadGroupsIcon();
            // A positive duration marks a seekable stream such as an archive program: seek
            // controls and the progress loop are shown. Live streams load the now-playing EPG
            // instead.
            long duration = player.getDuration();
            if (duration > 0){

                // Lets progressUpdater keep reposting; updateChannelInfo starts it.
                destroyed = false;
                updateControlsVisibility();
                scheduleHide();
                seekBar.setProgress(0);
                updateChannelInfo();
            }

            else {
                loadNowPlayingEpg(currentChannel2);
            }


        }
    }

    /**
     * Renders the URL as a 150 by 150 QR code into the background image and the loading logo; a
     * zxing WriterException leaves the image unchanged.
     */
    public final void loadThumbnail(String url) {
        try {
            Bitmap bitm = PortalUtils.generateQrCode(url, 150, 150);
            backgroundImage2.setImageBitmap(bitm);

            try {

                Bitmap bitm2 = PortalUtils.generateQrCode(url, 150, 150);
                loadingLogo.setImageBitmap(bitm2);


            } catch (WriterException e) {
                e.printStackTrace();
            }


        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * PIN dialog for a locked channel. The PIN is compared with PortalUtils.currentLanguageCode,
     * which onCreate fills with the saved parent password. With fromList the channel at
     * selectedIndex is unlocked for good; otherwise it is played the way an item click would.
     */
    public final void showUnlockDialog(
            final boolean fromList)
    {
        try {
            final Dialog dialog;
            dialog = new Dialog(ClassicLiveTvStalker.this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView( sub);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            // The numeric dialog feeds the PIN field through PinFieldKeyListener4, because the
            // soft keyboard is kept hidden.
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinFieldKeyListener4(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));


            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new ClassicSearchFieldResetter(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        // The PIN is checked only when the field is not empty.
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }


                                if (fromList) {
                                    // Lock entries are the cached version followed by the channel
                                    // name, and the list is reloaded from the store so every alias
                                    // of lockedChannelNames sees the change.
                                    favoritesStore.removeLockedChannel(PortalUtils.cachedVersion + channels.get(selectedIndex).getName() );
                                    lockedChannelNames.clear();
                                    lockedChannelNames.addAll(favoritesStore.getLockedChannels());

                                    Toast.makeText(ClassicLiveTvStalker.this, "Channel unlocked....", Toast.LENGTH_SHORT).show();
                                    channelAdapter.notifyDataSetChanged();

                                }  else {
                                    // The same three cases as onItemClick: nothing playing yet,
                                    // the same channel id, or another channel.
                                    if (currentChannel == null)
                                    {
                                        channelRetries = PortalUtils.maxRetries;
                                        currentChannel = channels.get(selectedIndex);
                                        currentChannel2 = channels.get(selectedIndex);

                                        playChannel(channels.get(selectedIndex));

                                        // Index 1 is History: the played channel moves to the top
                                        // of the list.
                                        if (categoryIndex == 1) {
                                            if (channels.indexOf(currentChannel2) != 0)
                                            {
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                                if (channelAdapter2 != null) {
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                    else if (channels.get(selectedIndex).getId().equalsIgnoreCase(currentChannel.getId())   )
                                    {
                                        // Picking the channel that is already playing only
                                        // switches to fullscreen.
                                        toggleFullscreen();
                                    }
                                    else {
                                        channelRetries = PortalUtils.maxRetries;
                                        currentChannel = channels.get(selectedIndex);
                                        currentChannel2 = channels.get(selectedIndex);
                                        // Snapshots the list, genre and count for later restoring
                                        // by toggleFullscreen and the zapping keys.
                                        allChannels.clear();
                                        allChannels.addAll(channels);
                                        playingGenre = channelGenres = channelAdapter.genre;
                                        savedCount = channelAdapter.getCount();
                                        playChannel(channels.get(selectedIndex));

                                        if (categoryIndex == 1) {
                                            if (channels.indexOf(currentChannel2) != 0)
                                            {
                                                Collections.swap(channels, channels.indexOf(currentChannel2), 0);
                                                if (channelAdapter2 != null) {
                                                    channelAdapter2.notifyDataSetChanged();
                                                    channelList.setSelection(0);
                                                }
                                            }
                                        }
                                    }

                                }


                                // The dialog closes only after a correct PIN.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {

                                // A wrong PIN clears the field after 500 ms and shows a toast, so
                                // another try can follow.
                                new  Handler().postDelayed(new ClearClassicSearchRunnable(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * PIN dialog used when zapping lands on a locked channel. After a correct PIN it clears the
     * saved recent channel, plays channels.get(position), shows the controls and the channel info,
     * and hides the info again after 3 seconds.
     */
    public final void showUnlockDialogAt(
            final int position)
    {
        try {
            // Only one zap PIN dialog is kept; a showing one is closed before the new one is
            // built.
            if (pinDialog != null && pinDialog.isShowing())
            {
                pinDialog.dismiss();
            }
            pinDialog = new Dialog(this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            pinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pinDialog.setContentView( sub);
            pinDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinFieldKeyListener4(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));


            try {
                pinDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new SearchBoxHolder(pinField) {
                @Override public final void onTextComplete() {
                    try {
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }

                                currentChannel2 = channels.get(position);
                                historyRecorder.clearRecent();
                                playChannel(currentChannel2);
                                channelList.setSelection(position);
                                // Drops a pending hide so that the controls shown next stay
                                // visible.
                                progressHandler.removeCallbacks(hideControlsRunnable);
                                updateControlsVisibility();
                                // The genre text shows the current category label and the title
                                // view shows the channel name.
                                channelNameText2.setText(categoryText.getText().toString());
                                channelNameText.setText(currentChannel2.getName());
                                if (currentChannel2.getLogo() != null && !currentChannel2.getLogo().isEmpty()) {


                                    if (currentChannel2.logo.startsWith("http://") || currentChannel2.logo.startsWith("https://")) {
                                        Glide.with(ClassicLiveTvStalker.this)
                                                .load(currentChannel2.getLogo())
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2)
                                                .into(channelLogo);
                                    }
                                    else {

                                        // Relative logos are served from the portal's misc/logos folder
                                        String ddd="";
                                        ddd = ddd.toString() + Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1)) + "/misc/logos/" + "320" + "/" + currentChannel2.getLogo();
                                        Glide.with(ClassicLiveTvStalker.this)
                                                .load(ddd)
                                                .error(R.drawable.placefinal2)
                                                .placeholder(R.drawable.placefinal2)
                                                .into(channelLogo);
                                    }


                                } else {
                                    // Channels without a logo show the placeholder.
                                    Glide.with(ClassicLiveTvStalker.this)
                                            .load(R.drawable.placefinal2)
                                            .into(channelLogo);
                                }

                                // The channel info is hidden 3 seconds after the switch.
                                hideHandler.removeCallbacks(hideRunnable);
                                hideHandler.postDelayed(hideRunnable, 3000);


                                Log.e("current_channel_position" , String.valueOf(position));



                                if (pinDialog.isShowing()) {
                                    pinDialog.dismiss();
                                }
                            } else {
                                new Handler().postDelayed(new ClearSearchRunnable3(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        pinDialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Shows the open-menu icon on the group button while the group panel is open.
     */
    public final void loadMenuIcon() {
        try {

            Glide.with(ClassicLiveTvStalker.this)
                    .load(R.drawable.open_menu_icon)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(groupChannelImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the groups icon on the group button while the group panel is closed.
     */
    public final void loadGroupsIcon() {
        try {

            Glide.with(ClassicLiveTvStalker.this)
                    .load(R.drawable.groups_normal)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .centerCrop()
                    .into(groupChannelImage);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * PIN dialog for a censored genre. After a correct PIN the genre is queued for loading and
     * isLocked is cleared, so other censored genres open without a PIN until a normal load locks
     * them again.
     */
    public final void showGroupUnlockDialog(final GenresJ genre) {
        try {
            final Dialog dialog;
            dialog = new Dialog(ClassicLiveTvStalker.this);
            View sub = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            ((TextView)sub.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
            final SquarePinField pinField = sub.findViewById(R.id.squareField);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView( sub);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            pinField.setShowSoftInputOnFocus(false);
            final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new PinFieldKeyListener4(pinField);
            pinField.setOnClickListener(new ShowDialogOnClickListenerK(keyboard));


            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception ex) {ex.printStackTrace();}
            pinField.setOnTextCompleteListener(new ClassicSearchFieldClearer(pinField) {
                @Override
                public final void onTextComplete() {
                    try {
                        if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                            if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                                if (keyboard.isShowing()) {
                                    keyboard.cancel();
                                }



                                // Queues the genre before unlocking, using the same path as an
                                // unlocked censored genre in channelLoader.
                                ClassicLiveTvStalker.addItemToDownloadQueue(ClassicLiveTvStalker.this, genre);
                                isLocked = false;
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {

                                // A wrong PIN clears the field after 500 ms.
                                new  Handler().postDelayed(new ClearSearchRunnable2(this), 500);
                                Toast.makeText(ClassicLiveTvStalker.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ClassicLiveTvStalker.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            dialog.show();
        } catch (Exception ex) {ex.printStackTrace();}
    }
    public ImageView qrCodeImage;
    public RelativeLayout recordingDialog;
    public boolean categoryLoadPending;
    public EditText startHourInput;
    public EditText startMinsInput;
    public RelativeLayout liveStreamBottomPart;
    public RelativeLayout liveVodBottomPart;
    public AppCompatButton scheduleButton;
    public RelativeLayout liveStreamInfoPart;
    public ImageView timeshiftIcon;
    public ImageView epgIcon;
    public ImageView subtitleIcon;
    public RelativeLayout videoViewLayout;
    public ImageView epgSampleImage;
    public TextView streamOfflineText;
    public ProgressBar loadingProgress;
    public RelativeLayout topLayout;
    /**
     * Read from the settings in onCreate.
     */
    public String startupChannel;
    /**
     * Time of the last up or down press in the channel list, on the uptime clock.
     */
    public long lastEpgKeyTime;
    /**
     * True once previewUpdater has started a load; it stops that runnable from polling again.
     */
    public boolean epgRefreshPending;
    public TextView nextProgramNameText;
    public TextView liveProgramTimingText;
    public TextView movieNameText;
    public TextView categoryNameText;
    public TextView genresText;
    public ImageView qrImage;
    public TextView vodDay;
    public ImageView videoQualityIcon;
    public TextView vodDate;
    public RelativeLayout playerControlsLayout;
    public TextView vodTime;
    public ProgressBar liveProgressBar;
    public TextView programDescriptionText;
    public SeekBar vodSeekBar;
    public AppCompatButton audioTrackButton;
    public TextView programTimeText;
    public AppCompatButton screenSizeButton;
    public ImageView sampleImage;
    public AppCompatButton subtitleTrackButton;
    public ImageView playPauseImage;
    public TextView totalDurationText;
    public ListView shortEpgList;
    /**
     * Carries previewUpdater; onDestroy removes it.
     */
    public Handler previewHandler = new Handler();
    public boolean firstLoad = true;
    public ChannelDatum selectedChannel = null;
    /**
     * Raw list cleared on group changes and refilled with the history list when a history entry is
     * removed.
     */
    public LinkedList loadedChannels = new LinkedList<>();
    /**
     * The first group selection, made when the adapter is first set, only sets this flag; later
     * selections start a load.
     */
    public boolean categoryLoaded = false;
    /**
     * True for 900 ms after a channel long press, so the click that can follow a long press does
     * not play the channel.
     */
    public boolean longClickActive = false;
    public boolean pagingEnabled = true;

    /**
     * Binds every view, opens the stores, registers the receivers, builds the player and sets the
     * list listeners, then starts FavoritesLoadTask and the home key monitor.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_section_layout);
        // Keeps the screen on for the life of this window.
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        try {
            // The background drawable is found by the name saved in the settings; the catch
            // repeats the same lookup.
            String bgName = SettingsStore.getLiveBg(ClassicLiveTvStalker.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            topLayout.setBackgroundResource(resId);

        }catch (Exception e){
            e.printStackTrace();
            String bgName = SettingsStore.getLiveBg(ClassicLiveTvStalker.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            topLayout.setBackgroundResource(resId);
        }


        // Must exist before any channel plays, since addToWatchHistory returns early while it is
        // null.
        historyRecorder = new RecentChannelStore(this);

        PortalUtils.getPreferences(this);

        // One LockedChannelsStore under two names, and the locked names are copied into the shared
        // list at start.
        lockedChannelsStore = favoritesStore = new LockedChannelsStore(this);
        lockedChannelNames.addAll(lockedChannelsStore.getLockedChannels());

        controlsBar = (LinearLayout) findViewById(R.id.seekbar_and_duration);

        startupChannel = SettingsStore.getStartupChannel(this);
        // The saved parent password becomes the value every PIN dialog compares with.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);


        loadingLayout2 = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar mainLoading = (ProgressBar) findViewById(R.id.main_loading);
        brightnessImage = (ImageView) findViewById(R.id.brightness_image);

        // The startup overlay and loading dialog are shown now; cancelLoading hides them, and
        // hideLoadingTask is posted after PortalUtils.readTimeoutMs.
        loadingLayout2.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            uiHandler = new Handler();
            hideLoadingTask = new ClassicLiveTvStalkerRunnable(this);
            uiHandler.postDelayed(hideLoadingTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {

            e.getMessage();
        }

        channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        categoryLayout = (RelativeLayout) findViewById(R.id.cat_list_layout);
        // One history database under three names, so a change through any of them is seen by all.
        liveHistoryDb = channelFilter = db = new LiveHistoryDb(this);

        // Several fields below are bound to the same view under two or three names; writing
        // through one name changes what the others show.
        qrCodeImage = loadingLogo = (ImageView) findViewById(R.id.qr_code);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        timeshiftIcon = (ImageView) findViewById(R.id.timeshift_clock_img);
        epgIcon = archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        subtitleIcon = recordIcon = (ImageView) findViewById(R.id.subtitle_icon);
        RelativeLayout bottomStrip = (RelativeLayout) findViewById(R.id.bottom_strip);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);

        // The recording panel is also searchLayout, which the back key checks first.
        recordingDialog = searchLayout = (RelativeLayout) findViewById(R.id.recording_dialog);

        hourText = (TextView) findViewById(R.id.current_hours);
        minuteText = (TextView) findViewById(R.id.current_mins);
        // The start hour and start minute fields are also nameSearchField and searchField, the
        // names setupRecordDialog uses.
        startHourInput = nameSearchField = (EditText) findViewById(R.id.start_hours);
        startMinsInput = searchField = (EditText) findViewById(R.id.start_mins);
        endHourInput = (EditText) findViewById(R.id.end_hours);
        endMinsInput = (EditText) findViewById(R.id.end_mins);

        // Archive link requests arrive as local broadcasts with the "catchup_link_receiver"
        // action; onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(epgShiftReceiver, new IntentFilter("catchup_link_receiver"));

        scheduleButton = actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);


        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView liveStreamTopBg = (ImageView) findViewById(R.id.live_stream_top_bg);

        liveProgramNameText = (TextView) findViewById(R.id.live_program_name);
        // The next-program name is also titleText, and the live program timing is also
        // durationText2, both written by loadNowPlayingEpg.
        nextProgramNameText = titleText = (TextView) findViewById(R.id.next_program_name);
        liveProgramTimingText = durationText2 = (TextView) findViewById(R.id.live_program_timing);
        nextProgramTimingText = (TextView) findViewById(R.id.next_program_timing);
        qrImage = backgroundImage2 = (ImageView) findViewById(R.id.qr_img);


        channelLogo = logoView = (ImageView) findViewById(R.id.channel_logo);
        movieNameText = channelNameText = (TextView) findViewById(R.id.movie_name);
        // One text view holds the genre, the category label written after zapping, and the zap
        // number.
        genresText = channelNameText2 = zapNumberText = (TextView) findViewById(R.id.genres_txt);
        videoQualityIcon = iconView = (ImageView) findViewById(R.id.video_quality);
        playerControlsLayout = overlayLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);

        liveProgressBar = epgProgressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);


        vodSeekBar = seekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);

        currentDurationText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationText = durationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        // The audio track, subtitle and screen-size buttons are the same views as prevButton,
        // nextButton and centerButton, which the controls and zapping code move focus between.
        audioTrackButton = prevButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        subtitleTrackButton = nextButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        screenSizeButton = centerButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        playPauseImage = overlayImage = (ImageView) findViewById(R.id.play_pause_img);
        // The bottom VOD part is both channelInfoBar and controlsLayout; the live part is
        // bottomBar, and the info part is epgPanel.
        liveVodBottomPart = channelInfoBar = controlsLayout = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        liveStreamBottomPart = bottomBar = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        liveStreamInfoPart = epgPanel = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        // The VOD seek bar gets a seek listener here and, further down, a click listener for play
        // and pause.
        vodSeekBar.setOnSeekBarChangeListener(new ClassicLiveTvSeekListener2(this));

        try {
            // Resize modes in the order fit, fill, zoom, fixed width and fixed height.
            aspectRatioIds.clear();
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        audioTrackButton.setOnClickListener(new ClassicAudioTrackClickListener(this));
        subtitleTrackButton.setOnClickListener(new ClassicLiveTvSubtitleClickListener(this));
        screenSizeButton.setOnClickListener(new AspectRatioDialogListener(this));
        vodSeekBar.setOnClickListener(new PlayPauseClickListener3(this));

        progressSeekBar = (SeekBar) findViewById(R.id.progressBar);


        // One favorites database under three names.
        channelDatabase = channelController = favoriteChannelManager = new ChannelDatabase(this);
        categoryStore = new CustomCategoriesDbHelper(this);
        categoryIdStore = new CustomCategoryLiveChannelsDbHelper(this);
        channelList = (ListView) findViewById(R.id.chan_list);
        groupList = (ListView) findViewById(R.id.cat_list);

        arrowUpImage = (ImageView) findViewById(R.id.arrow_up);


        Drawable foreground;
        // Restores the saved brightness overlay.
        if (SettingsStore.isBrightness(ClassicLiveTvStalker.this)) {
            foreground = getDrawable(R.drawable.background_gradient);
        } else {
            foreground = null;
        }
        brightnessImage.setForeground(foreground);

        // Wi-Fi and connectivity broadcasts all go to networkReceiver, which shows or hides the
        // offline dialog.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);


        groupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only custom live categories offer deletion on a long press; the confirm button
                // goes to DismissAndLoadClickListener.
                if (isLiveCategory(categoryNames.get(position))) {
                    ClassicLiveTvStalker self = ClassicLiveTvStalker.this;
                    try {
                        final Dialog dialog = new Dialog(self);
                        LayoutInflater inflater = LayoutInflater.from(self);
                        View layout = inflater.inflate(R.layout.pro_exit_dialog, null);

                        AppCompatButton buttonOk = (AppCompatButton) layout.findViewById(R.id.exit_ok_button);
                        AppCompatButton buttonCancel = (AppCompatButton) layout.findViewById(R.id.exit_cancel_button);
                        TextView text = (TextView) layout.findViewById(R.id.exit_head_tv);
                        text.setText(self.getString(R.string.do_you_want_to_delete_cat));
                        TextView actionTitle = (TextView) layout.findViewById(R.id.dialog_name);
                        ImageView actionIcon = (ImageView) layout.findViewById(R.id.icon);
                        actionTitle.setText(self.getString(R.string.delete_dialog));
                        actionIcon.setImageDrawable(self.getDrawable(R.drawable.delete_icon_dialog));

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(layout);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buttonOk.setOnClickListener(new DismissAndLoadClickListener(self, dialog));

                        buttonCancel.setOnClickListener(new DialogDismissClickListener14(dialog));

                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });


        vodDay = (TextView) findViewById(R.id.vod_day);
        vodDate = (TextView) findViewById(R.id.vod_date);
        vodTime = (TextView) findViewById(R.id.vod_time);


        // Must be bound before setupPlayer, which sets the player view's resize mode.
        playerView = (PlayerView) findViewById(R.id.playerView);

        videoViewLayout = loadingLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingProgress = progressBar = loadingSpinner = (ProgressBar) findViewById(R.id.loading_text);
        bufferingText = (TextView) findViewById(R.id.retrying_text);
        streamOfflineText = badgeText = (TextView) findViewById(R.id.stream_offline);
        // The built-in controller is off; this screen draws its own overlay.
        playerView.setUseController(false);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setupPlayer();

        // One category label under three names; toggleFavorite and checkChannelRestriction read
        // its text for the adult test.
        categoryNameText = categoryText = channelNumberText = (TextView) findViewById(R.id.channels_category);
        channelsCountText = (TextView) findViewById(R.id.channels_count);
        categoryCounterText = (TextView) findViewById(R.id.cat_counter);


        programNameText = liveText = (TextView) findViewById(R.id.viewing_channel_program_name);
        programTimeText = nextProgramText = (TextView) findViewById(R.id.viewing_channel_program_time);
        programDescriptionText = descriptionText = (TextView) findViewById(R.id.viewing_channel_desc);

        sampleImage = (ImageView) findViewById(R.id.sample_img);


        shortEpgList = (ListView) findViewById(R.id.short_epg);

        // Not focusable, so the D-pad stays on the channel list while the short EPG is shown.
        shortEpgList.setFocusable(false);

        // The short EPG list shows epgPrograms, which the selection listener and loadChannelEpg
        // refill.
        epgAdapter = new EpgProgramAdapter(ClassicLiveTvStalker.this, epgPrograms);
        shortEpgList.setAdapter(epgAdapter);


        // Starts the date chain after 100 ms; it stops after the first category load.
        new Handler().postDelayed(dateUpdater, 100);

        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A new group resets paging state, the selected row and the requested pages.
                    autoPlayPending = false;
                    channelNumbers.clear();
                    isFetchingPage = false;
                    // The up arrow hides at position 0 and shows at position 8; other positions
                    // leave it unchanged.
                    if (position == 0) {
                        arrowUpImage.setVisibility(View.GONE);
                    } else if (position == 8) {
                        arrowUpImage.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = 0;
                    firstLoad = true;
                    categoryIndex = position;
                    categoryNameText.setText(categoryNames.get(position));
                    // The counter shows 1 of 0 until the new list is loaded.
                    channelsCountText.setText("( " + 1 + " / " + 0 + " )");

                    if (channels.size() > 0) {
                        // Positions above 1 are portal genres whose paged adapter is emptied; 0
                        // and 1, Favorite and History, use the list adapter.
                        if (categoryIndex > 1) {
                            GenresJ category = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));

                            if (category != null) {
                                category.getChannels().clear();
                            }
                            channels.clear();
                            loadedChannels.clear();
                            if (channelAdapter != null) {
                                channelAdapter.genre.getChannels().clear();
                                channelAdapter.genre.setTotalItems(0);
                                channelAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadedChannels.clear();
                            channels.clear();
                            if (channelAdapter2 != null) {
                                channelAdapter2.notifyDataSetChanged();
                            }
                        }
                    }


                    // Example: position 2 of 12 names shows "( 3 / 12 )".
                    categoryCounterText.setText("( " + (position + 1) + " / " + categoryNames.size() + " )");

                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + 1 + " / " + StalkerChannelManager.favChannelsIdList.size() + " )");
                    }
                    // sampleImage visible marks a pending loader, so only the input time is
                    // refreshed; otherwise a loader is posted and the marker is shown.
                    if (categoryLoaded) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            lastInputTime = SystemClock.uptimeMillis();
                        } else {
                            isLoadStopped = false;
                            new Handler().postDelayed(channelLoader, 120);
                            lastInputTime = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(View.VISIBLE);
                        }
                    }
                    categoryLoaded = true;
                } catch (Exception e) {
                    Log.e("exception", e.getMessage());
                }

            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {
            }
        });


        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The selected row decides whether the archive and timeshift icons are shown.
                    selectedChannel = channels.get(position);
                    if (selectedChannel != null) {
                        if (selectedChannel.getArchive() == 1) {
                            timeshiftIcon.setVisibility(View.VISIBLE);
                            epgIcon.setVisibility(View.VISIBLE);
                        } else {
                            timeshiftIcon.setVisibility(View.INVISIBLE);
                            epgIcon.setVisibility(View.INVISIBLE);
                        }
                    }
                    selectedIndex = position;

                    // For Favorite, the total shown is the size of
                    // M3uChannelManager.favChannelsNamesList; for other names it is the genre's
                    // total item count.
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
                    } else {
                        GenresJ category = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                        if (category != null) {
                            channelsCountText.setText("( " + (selectedIndex + 1) + " / " + category.getTotalItems() + " )");
                        }
                    }

                    // Without EPG programs the panel and the short list are cleared.
                    if (selectedChannel.getChannelEPG() == null || (selectedChannel.getChannelEPG() != null && selectedChannel.getChannelEPG().programs.isEmpty())) {
                        programNameText.setText("");
                        programDescriptionText.setText("");
                        programTimeText.setText("");
                        progressSeekBar.setProgress(0);
                        epgPrograms.clear();
                        if (epgAdapter != null) {
                            epgAdapter.notifyDataSetChanged();
                        }
                    } else {
                        programNameText.setText(selectedChannel.getChannelEPG().programs.get(0).name);
                        programDescriptionText.setText(selectedChannel.getChannelEPG().programs.get(0).descr);

                        // Program 0 is shown as a start-to-stop range in HH:mm through
                        // formatTimestamp and formatTime.
                        programTimeText.setText(formatTime(formatTimestamp(selectedChannel.getChannelEPG().programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(selectedChannel.getChannelEPG().programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                        ClassicLiveTvStalker.updateEpgProgress(ClassicLiveTvStalker.this, selectedChannel.getChannelEPG());

                        // The short EPG list is refilled; entry 0 is shown in the detail panel
                        // and left out. For example, 4 programs give 3 list rows.
                        epgPrograms.clear();
                        if (selectedChannel.getChannelEPG().programs.size() > 1) {
                            for (int i = 1; i < selectedChannel.getChannelEPG().programs.size(); i++) {
                                epgPrograms.add(selectedChannel.getChannelEPG().programs.get(i));
                            }
                        }
                        epgAdapter.notifyDataSetChanged();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after the try block, so the icons follow the selected channel's archive
                // flag even when filling the EPG panel failed.
                Log.d("ARCHIVE", "onItemSelected Stalker: " + selectedChannel.getArchive());

                if (timeshiftIcon != null) {

                    if (selectedChannel.getArchive() == 0) {
                        timeshiftIcon.setVisibility(View.INVISIBLE);
                        epgIcon.setVisibility(View.INVISIBLE);
                    } else {
                        timeshiftIcon.setVisibility(View.VISIBLE);
                        epgIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Clicks are ignored for 900 ms after a long press.
                    if (!longClickActive) {
                        // A censored genre asks for the PIN only while categoryIndex is 2;
                        // elsewhere the lock list below decides.
                        if (selectedChannel.tvGenreId != null) {
                            GenresJ genresJ = StalkerChannelManager.numberMap.get(selectedChannel.tvGenreId);
                            // censored categories ask for the parent pin
                            if (genresJ != null && genresJ.censored.intValue() == 1 && categoryIndex == 2) {
                                showUnlockDialog(false);
                                return;
                            }
                        }
                        if (lockedChannelNames.contains(PortalUtils.cachedVersion + selectedChannel.getName())) {
                            showUnlockDialog(false);
                            return;
                        }
                        // Nothing playing yet: the clicked channel plays without a snapshot of the
                        // list.
                        if (currentChannel == null) {
                            channelRetries = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            selectedChannel = currentChannel2 = channels.get(position);
                            playChannel(channels.get(position));

                            // In History (index 1) the played channel moves to the top.
                            if (categoryIndex == 1) {
                                if (channels.indexOf(selectedChannel) != 0) {

                                    Collections.swap(channels, channels.indexOf(selectedChannel), 0);
                                    if (channelAdapter2 == null) return;
                                    channelAdapter2.notifyDataSetChanged();
                                    channelList.setSelection(0);

                                }
                            }
                        } else {
                            // Clicking the channel already playing only switches to fullscreen.
                            if (channels.get(position).getId().equalsIgnoreCase(currentChannel.getId())) {
                                toggleFullscreen();
                                return;
                            }
                            channelRetries = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            selectedChannel = currentChannel2 = channels.get(position);
                            // Snapshots the list, genre and adapter count for zapping and for
                            // restoring the list when leaving fullscreen.
                            allChannels.clear();
                            allChannels.addAll(channels);
                            playingGenre = channelGenres = channelAdapter.genre;
                            savedCount = channelAdapter.getCount();
                            playChannel(channels.get(position));

                            channelAdapter.notifyDataSetChanged();
                            if (categoryIndex == 1) {
                                if (channels.indexOf(selectedChannel) != 0) {

                                    Collections.swap(channels, channels.indexOf(selectedChannel), 0);
                                    if (channelAdapter2 == null) return;
                                    channelAdapter2.notifyDataSetChanged();
                                    channelList.setSelection(0);

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        groupList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left opens the menu-style dialog and checks whether the device is blocked.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenuStyleDialog(ClassicLiveTvStalker.this);
                        checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Right closes the group panel, moves focus to the first channel and widens
                    // the left margin to 37.
                    try {
                        channelList.setSelection(0);
                        channelList.requestFocus();
                        categoryLayout.setVisibility(View.GONE);
                        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_out);
                        channelListLayout.startAnimation(animation);
                        setSidebarMargin(37);
                        loadGroupsIcon();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Channel up and down jump to the first and the last group.
                    try {
                        groupList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        int cnt = categoryNames.size();
                        groupList.setSelection(cnt - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returns false so the list still handles the key itself.
                return false;
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left opens the group panel and right goes fullscreen with today's archive
                // listing.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    groupList.requestFocus();
                    loadMenuIcon();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    toggleFullscreen();
                    loadEpgToday();
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {

                    try {
                        lastKeyAction = keyDownAction;

                        // The first press shows epgSampleImage and posts previewUpdater; later
                        // presses only move lastEpgKeyTime, which delays the load until 500 ms
                        // after the last press.
                        if (epgSampleImage.getVisibility() == View.VISIBLE) {
                            lastEpgKeyTime = SystemClock.uptimeMillis();
                        } else {
                            epgRefreshPending = false;
                            previewHandler.postDelayed(previewUpdater, 100);
                            lastEpgKeyTime = SystemClock.uptimeMillis();
                            epgSampleImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        lastKeyAction = keyUpAction;
                        if (epgSampleImage.getVisibility() == View.VISIBLE) {
                            lastEpgKeyTime = SystemClock.uptimeMillis();
                        } else {
                            epgRefreshPending = false;
                            previewHandler.postDelayed(previewUpdater, 100);
                            lastEpgKeyTime = SystemClock.uptimeMillis();
                            epgSampleImage.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // F10 adds the selected channel to favorites or removes it.
                    try {
                        ClassicLiveTvStalker.toggleFavorite(ClassicLiveTvStalker.this, selectedIndex);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Returns false so the list still moves its selection on up and down.
                return false;
            }
        });
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // suppresses the item click that follows a long press
                longClickActive = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {

                        longClickActive = false;
                    }
                }, 900);

                ClassicLiveTvStalker self = ClassicLiveTvStalker.this;
                // In History the long press removes the channel from history and reloads the list.
                if (categoryIndex == 1) {
                    liveHistoryDb.deleteChannelDatum(PortalUtils.cachedVersion, selectedChannel);

                    channels.clear();
                    channels.addAll(liveHistoryDb.loadChannelDatums(PortalUtils.cachedVersion));
                    loadedChannels.clear();
                    loadedChannels.addAll(channels);

                    Toast.makeText(self, "Channel Removed from History....", Toast.LENGTH_SHORT).show();
                    channelAdapter2.notifyDataSetChanged();
                } else

                    try {
                        // Elsewhere the long press opens a dialog with favorite, add-to-category,
                        // record, lock and play buttons.
                        final Dialog dialog = new Dialog(self);

                        LayoutInflater inflater = LayoutInflater.from(self);
                        View layout = inflater.inflate(R.layout.record_fvrt_dialog, null);

                        AppCompatButton favButton = (AppCompatButton) layout.findViewById(R.id.favourite_btn);
                        AppCompatButton customListButton = (AppCompatButton) layout.findViewById(R.id.add_to_btn);
                        AppCompatButton recordingButton = (AppCompatButton) layout.findViewById(R.id.record_btn);
                        AppCompatButton lockButton = (AppCompatButton) layout.findViewById(R.id.lock_btn);
                        AppCompatButton playButton = (AppCompatButton) layout.findViewById(R.id.vlc_btn);

                        // The lock button reads unlock when the channel's entry of cached version
                        // plus name is in the lock list.
                        lockButton.setText(lockedChannelNames.contains(PortalUtils.cachedVersion + selectedChannel.getName()) ? getString(R.string.unlock_channel) : getString(R.string.lock_channel));

                        RelativeLayout customCategoriesLayout = (RelativeLayout) layout.findViewById(R.id.custom_cat_layout);

                        ListView customCategoryListView = (ListView) layout.findViewById(R.id.custom_categories_list);

                        // Custom live categories are reloaded each time so the add-to list matches
                        // the store.
                        categories.clear();
                        categories.addAll(categoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));

                        CategoriesAdapter categoryAdapter = new CategoriesAdapter(categories);

                        customCategoryListView.setAdapter(categoryAdapter);


                        customCategoryListView.setOnItemClickListener(new ChannelAddItemClickListener(self, categoryAdapter, dialog));

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(layout);

                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        customListButton.setOnFocusChangeListener(new ButtonFocusListener3(customCategoriesLayout, customListButton));
                        recordingButton.setOnFocusChangeListener(new HideLayoutFocusListener3(customCategoriesLayout));
                        customListButton.setOnKeyListener(new ButtonKeyListener(favButton, customListButton));

                        favButton.setOnClickListener(new ClassicStalkerDismissListener(self, dialog, position));

                        playButton.setOnClickListener(new ChannelPlayClickListener(self, dialog));

                        lockButton.setOnClickListener(new ChannelLockClickListener5(self, dialog));

                        recordingButton.setOnClickListener(new DismissAndRefreshListener(self, dialog));

                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;

                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // Returns false, so the list does not treat the long press as consumed.
                return false;
            }
        });

        // Loads the account and profile in the background, then rebuilds the favorite ids and
        // stretches the player.
        FavoritesLoadTask favoritesTask = new FavoritesLoadTask();
        favoritesTask.execute();
        // The home key monitor reports to AppExitListener2; onDestroy unregisters it.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppExitListener2(this));
        homeKeyMonitor.register();
    }

    public RelativeLayout searchLayout;
    public Dialog activeDialog;
    public TextView channelNumberText;
    public TextView zapNumberText;
    public AppCompatButton centerButton;
    public RelativeLayout playerLayout;
    public GenresJ playingGenre;
    public ListView channelListView;
    public String keyDownTag = "keyDownPress";
    public String inputText = "";
    public Handler mainHandler = new Handler();
    /**
     * Same Vector as allChannels, the snapshot taken when a channel is picked, so zapping walks
     * that snapshot rather than the list on screen.
     */
    public Vector<ChannelDatum> playingChannels = allChannels;
    public int playingTotalItems = 0;
    public boolean isFullScreen = false;
    public boolean isActive = false;
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    /**
     * Another name for lockedChannelNames, read by the zapping keys.
     */
    public Vector<String> lockedChannels = lockedChannelNames;
    public boolean isTimeShiftMode = false;

    @Override
    public final void onDestroy() {
        destroyed = true;
        isActive = false;
        // The player is stopped and released before the handler tasks and receivers are removed.
        player.stop();
        player.release();
        uiHandler.removeCallbacks(hideLoadingTask);
        previewHandler.removeCallbacks(previewUpdater);
        hideHandler.removeCallbacks(hideRunnable);
        // Both receivers registered in onCreate are removed here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(epgShiftReceiver);
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    /**
     * Handles style, menu, center, back, left and zapping keys, then passes every key that was not
     * consumed to handleKeyEvent and the default handler.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back returns from this block. Every other branch, including the style switches that
        // call finish(), falls through to the checks below, handleKeyEvent and super.onKeyDown.
        // Breaking out of the label skips only the rest of this chain.
        handled: {
            Intent intent;
            // Each style key saves its style and replaces this activity with the screen of that
            // style.
            if (keyCode == PortalUtils.premiumStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_premium));
                intent = new Intent(this, ModernLiveTvStalkerActivity.class);
                startActivity(intent);
                finish();
            } else if (keyCode == PortalUtils.normalStyleKey && event.getAction() == KeyEvent.ACTION_DOWN) {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_normal));
                intent = new Intent(this, NormalLiveTvStalker.class);
                startActivity(intent);
                finish();
            } else if (keyCode != PortalUtils.formalStyleKey || event.getAction() != KeyEvent.ACTION_DOWN) {
                // Code 1000001 opens the multi-screen activity; on an exception it is started
                // again.
                if (keyCode == 1000001 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        startActivity(new Intent(this, stalker_multiscreen.class));
                        finish();
                        break handled;
                    } catch (Exception e) {
                        startActivity(new Intent(this, stalker_multiscreen.class));
                    }
                    finish();
                } else if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    PortalUtils.handleF4Key(this);
                } else if (keyCode != KeyEvent.KEYCODE_MENU && (keyCode != PortalUtils.menuKey || event.getAction() != KeyEvent.ACTION_DOWN)) {
                    if (keyCode == KeyEvent.KEYCODE_ZOOM_IN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        PortalUtils.handleZoomInKey(this);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // In fullscreen, live playback returns to the preview, while archive
                        // playback shows the controls and schedules their hiding.
                        if (isFullScreen) {
                            if (!fullscreenMode) {
                                toggleFullscreen();
                            } else {
                                updateControlsVisibility();
                                scheduleHide();
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Back closes the recording panel first, asks before leaving archive
                        // playback, and otherwise toggles fullscreen; from the list that means
                        // entering it.
                        if (searchLayout.getVisibility() == View.VISIBLE) {
                            searchLayout.setVisibility(View.GONE);
                        } else if (isFullScreen && fullscreenMode) {
                            // Ask before leaving time-shift playback
                            try {
                                Dialog dialog = new Dialog(this);
                                View view = LayoutInflater.from(this)
                                        .inflate(R.layout.pro_exit_dialog, null);
                                TextView headText = (TextView) view.findViewById(R.id.exit_head_tv);
                                View okButton = (AppCompatButton) view.findViewById(R.id.exit_ok_button);
                                View cancelButton = (AppCompatButton) view.findViewById(R.id.exit_cancel_button);
                                headText.setText(getString(R.string.exit_timeshift));
                                TextView dialogName = (TextView) view.findViewById(R.id.dialog_name);
                                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                                dialogName.setText(getString(R.string.exit_dialog));
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(view);
                                try {
                                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                okButton.setOnClickListener(new DialogDismissClickListener7(this, dialog));
                                cancelButton.setOnClickListener(new DialogDismissClickListener(dialog));
                                dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            toggleFullscreen();
                        }
                        // Back is consumed, so the activity is never closed by this key.
                        return true;
                    }
                } else {
                    PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                    PortalUtils.showMenu(this);
                    checkBlockage();
                }
            } else {
                SettingsStore.setLiveTvStyle(this, getString(R.string.tv_style_formal));
                intent = new Intent(this, FormalLiveTvStalkerActivity.class);
                startActivity(intent);
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Outside fullscreen, left opens the group panel if it is not already shown.
            if (!isFullScreen) {
                if (categoryLayout.getVisibility() != View.VISIBLE) {
                    categoryLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.tvlist_classic_zoom_in);
                    channelListLayout.startAnimation(animation);
                    Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.bottom_up);
                    categoryLayout.startAnimation(animation1);
                    setSidebarMargin(0);
                    loadMenuIcon();
                    groupList.requestFocus();
                }
            } else {
                try {
                    // In fullscreen a seekable stream shows its controls; live playback opens the
                    // archive listing when the channel has an archive and no track or size button
                    // has focus.
                    if (player.getDuration() > 0L) {
                        updateControlsVisibility();
                        scheduleHide();
                    } else if (currentChannel != null && !fullscreenMode && !nextButton.hasFocus() && !prevButton.hasFocus() && !centerButton.hasFocus()) {
                        if (currentChannel.getArchive() > 0) {
                            loadEpgToday();
                        } else {
                            Toast.makeText(this, "No Archive Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullScreen) {
            // With the controls visible and the seek bar unfocused, the first press only focuses
            // the seek bar.
            if (controlsLayout.getVisibility() == View.VISIBLE && controlsBar.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else if (!fullscreenMode) {
                // Live mode: the badges and controls are hidden before switching channel.
                badgeText.setVisibility(View.INVISIBLE);
                recordIcon.setVisibility(View.INVISIBLE);
                archiveIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                controlsLayout.setVisibility(View.GONE);
                if (currentChannel != null) {
                    // Switch the list back to the category that is playing
                    if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                        (currentGenre = playingGenre).setTotalItems(savedCount);
                        // The paged adapter is pointed back at the genre that is playing, with its
                        // saved count and the snapshot's channels.
                        playingGenre.getChannels().clear();
                        playingGenre.getChannels().addAll(playingChannels);
                        ChannelListAdapter2 adapter = channelAdapter;
                        adapter.genre = playingGenre;
                        adapter.notifyDataSetChanged();
                        Log.e("playing_category_total_count", String.valueOf(playingGenre.getTotalItems()));
                        Log.e("playing_category_channels_count", String.valueOf(playingGenre.getChannels().size()));
                        loadedPages.clear();
                    }
                    // The next channel is looked up in the snapshot, so the order is that of the
                    // category being played.
                    int nextIndex = playingChannels.indexOf(currentChannel) + 1;
                    int mode = categoryIndex;
                    // Load the next page (14 channels each) when the end of the loaded list is reached
                    if (mode != 0 && mode != 1 && nextIndex == playingChannels.size() && nextIndex < channelAdapter.genre.getTotalItems() && !isFetchingPage) {
                        // Pages hold 14 channels. Example: with 28 loaded and the current channel
                        // at 27, nextIndex is 28 and page 3 is requested if the genre has more
                        // than 28 items.
                        int page = nextIndex / 14 + 1;
                        // Each page is requested once per playing category; the list is cleared
                        // when the category is restored above.
                        if (!loadedPages.contains(page)) {
                            loadedPages.add(Integer.valueOf(page));
                            // The page request runs in the background, so this press does not
                            // switch channel when nextIndex equals the snapshot size; a later
                            // press does once the page has arrived.
                            if (page <= channelAdapter.genre.getTotalItems() / 14 + 1 && page > 1) {
                                isFetchingPage = true;
                                loadChannelsPage(page, currentGenre);
                            }
                        }
                    }
                    // At the end of the loaded snapshot nothing is played.
                    if (nextIndex < playingChannels.size()) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                        // A locked channel is handed to showUnlockDialogAt by index and the key is
                        // consumed, so handleKeyEvent and super.onKeyDown do not run.
                        if (ErrorLogger.isChannelLocked(playingChannels.get(nextIndex), builder, vector)) {
                            showUnlockDialogAt(nextIndex);
                            return true;
                        }
                        // Only selectedChannel and currentChannel change here; currentChannel2
                        // keeps the last clicked channel.
                        selectedChannel = playingChannels.get(nextIndex);
                        currentChannel = playingChannels.get(nextIndex);
                        ChannelDatum selected = selectedChannel;
                        // The archive icon follows the new channel's archive flag.
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(View.VISIBLE);
                        } else {
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        ChannelDatum datum = currentChannel;
                        if (datum != null) {
                            // Plays, shows the controls and copies the category label into the zap
                            // number view.
                            playChannel(datum);
                            progressHandler.removeCallbacks(hideControlsRunnable);
                            updateControlsVisibility();
                            TextView zapNumber = this.zapNumberText;
                            // channelNumberText and zapNumberText are handed to
                            // TextHelpers.copyText.
                            TextHelpers.copyText(channelNumberText, zapNumber);
                            channelNameText.setText(currentChannel.getName());
                            RequestBuilder<Drawable> request;
                            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                BaseRequestOptions base;
                                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                    // Relative logo path: build it from the portal address
                                    int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                    // A relative logo path is turned into a full address from the
                                    // portal URL with the helper methods and the /misc/logos/320/
                                    // folder.
                                    StringBuilder builder1 = new StringBuilder();
                                    TextHelpers.appendScheme(PortalUtils.stalkerBaseUrl, builder1, "://");
                                    AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, builder1, "/");
                                    ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                    String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                    base = Glide.with(this).load(logoUrl);
                                } else {
                                    base = Glide.with(this).load(currentChannel.getLogo());
                                }
                                // The placeholder is applied to both the remote and the relative
                                // logo request.
                                request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) base.placeholder(R.drawable.placefinal2))
                                        .placeholder(R.drawable.placefinal2);
                            } else {
                                request = Glide.with(this).load(R.drawable.placefinal2);
                            }
                            request.into(channelLogo);
                            // The channel info hides 3 seconds after the switch.
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler.postDelayed(hideRunnable, 3000L);
                        }
                    }
                }
            }
        }
        // Same steps as CHANNEL_UP above; a change to zapping forward must be made in both blocks.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && isFullScreen) {
            if (controlsLayout.getVisibility() == View.VISIBLE && controlsBar.getVisibility() == View.VISIBLE && !seekBar.hasFocus()) {
                seekBar.requestFocus();
            } else if (!fullscreenMode) {
                badgeText.setVisibility(View.INVISIBLE);
                recordIcon.setVisibility(View.INVISIBLE);
                archiveIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                controlsLayout.setVisibility(View.GONE);
                if (currentChannel != null) {
                    if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                        (currentGenre = playingGenre).setTotalItems(savedCount);
                        playingGenre.getChannels().clear();
                        playingGenre.getChannels().addAll(playingChannels);
                        ChannelListAdapter2 adapter = channelAdapter;
                        adapter.genre = playingGenre;
                        adapter.notifyDataSetChanged();
                        Log.e("playing_category_total_count", String.valueOf(playingGenre.getTotalItems()));
                        Log.e("playing_category_channels_count", String.valueOf(playingGenre.getChannels().size()));
                        loadedPages.clear();
                    }
                    int nextIndex = playingChannels.indexOf(currentChannel) + 1;
                    int mode = categoryIndex;
                    if (mode != 0 && mode != 1 && nextIndex == playingChannels.size() && nextIndex < channelAdapter.genre.getTotalItems() && !isFetchingPage) {
                        int page = nextIndex / 14 + 1;
                        if (!loadedPages.contains(page)) {
                            loadedPages.add(Integer.valueOf(page));
                            if (page <= channelAdapter.genre.getTotalItems() / 14 + 1 && page > 1) {
                                isFetchingPage = true;
                                loadChannelsPage(page, currentGenre);
                            }
                        }
                    }
                    if (nextIndex < playingChannels.size()) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                        if (ErrorLogger.isChannelLocked(playingChannels.get(nextIndex), builder, vector)) {
                            showUnlockDialogAt(nextIndex);
                            return true;
                        }
                        selectedChannel = playingChannels.get(nextIndex);
                        currentChannel = playingChannels.get(nextIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(View.VISIBLE);
                        } else {
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        ChannelDatum datum = currentChannel;
                        if (datum != null) {
                            playChannel(datum);
                            progressHandler.removeCallbacks(hideControlsRunnable);
                            updateControlsVisibility();
                            TextView zapNumber = this.zapNumberText;
                            TextHelpers.copyText(channelNumberText, zapNumber);
                            channelNameText.setText(currentChannel.getName());
                            RequestBuilder<Drawable> request;
                            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                                BaseRequestOptions base;
                                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                    int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                    StringBuilder builder1 = new StringBuilder();
                                    TextHelpers.appendScheme(PortalUtils.stalkerBaseUrl, builder1, "://");
                                    AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, builder1, "/");
                                    ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                    String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                    base = Glide.with(this).load(logoUrl);
                                } else {
                                    base = Glide.with(this).load(currentChannel.getLogo());
                                }
                                request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) base.placeholder(R.drawable.placefinal2))
                                        .placeholder(R.drawable.placefinal2);
                            } else {
                                request = Glide.with(this).load(R.drawable.placefinal2);
                            }
                            request.into(channelLogo);
                            hideHandler.removeCallbacks(hideRunnable);
                            hideHandler.postDelayed(hideRunnable, 3000L);
                        }
                    }
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullScreen) {
            // With the controls visible and the seek bar focused, down moves focus to the audio
            // track button.
            if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                prevButton.requestFocus();
            } else if (!fullscreenMode) {
                badgeText.setVisibility(View.INVISIBLE);
                recordIcon.setVisibility(View.INVISIBLE);
                archiveIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                controlsLayout.setVisibility(View.GONE);
                ChannelDatum datum = currentChannel;
                if (datum != null) {
                    // The first channel of the snapshot has no previous one, so nothing changes at
                    // index 0.
                    int previousIndex = playingChannels.indexOf(datum) - 1;
                    if (previousIndex >= 0) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                        if (ErrorLogger.isChannelLocked(playingChannels.get(previousIndex), builder, vector)) {
                            showUnlockDialogAt(previousIndex);
                            return true;
                        }
                        // Here the playing category is restored only after the lock check, unlike
                        // the forward keys, where it comes first.
                        if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                            (currentGenre = playingGenre).setTotalItems(savedCount);
                            playingGenre.getChannels().clear();
                            playingGenre.getChannels().addAll(playingChannels);
                            ChannelListAdapter2 adapter = channelAdapter;
                            adapter.genre = playingGenre;
                            adapter.notifyDataSetChanged();
                            loadedPages.clear();
                        }
                        selectedChannel = playingChannels.get(previousIndex);
                        currentChannel = playingChannels.get(previousIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(View.VISIBLE);
                        } else {
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        // Same switching steps as the forward keys, without any page request.
                        playChannel(currentChannel);
                        progressHandler.removeCallbacks(hideControlsRunnable);
                        updateControlsVisibility();
                        TextView zapNumber = this.zapNumberText;
                        TextHelpers.copyText(channelNumberText, zapNumber);
                        channelNameText.setText(currentChannel.getName());
                        RequestBuilder<Drawable> request;
                        if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                            BaseRequestOptions base;
                            if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                StringBuilder builder1 = new StringBuilder();
                                TextHelpers.appendScheme(PortalUtils.stalkerBaseUrl, builder1, "://");
                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, builder1, "/");
                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                base = Glide.with(this).load(logoUrl);
                            } else {
                                base = Glide.with(this).load(currentChannel.getLogo());
                            }
                            request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) base.placeholder(R.drawable.placefinal2))
                                    .placeholder(R.drawable.placefinal2);
                        } else {
                            request = Glide.with(this).load(R.drawable.placefinal2);
                        }
                        request.into(channelLogo);
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000L);
                    }
                }
            }
        }
        // Same steps as CHANNEL_DOWN above; a change to zapping backward must be made in both
        // blocks.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && isFullScreen) {
            if (controlsLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                prevButton.requestFocus();
            } else if (!fullscreenMode) {
                badgeText.setVisibility(View.INVISIBLE);
                recordIcon.setVisibility(View.INVISIBLE);
                archiveIcon.setVisibility(View.INVISIBLE);
                videoQualityIcon.setVisibility(View.INVISIBLE);
                controlsLayout.setVisibility(View.GONE);
                ChannelDatum datum = currentChannel;
                if (datum != null) {
                    int previousIndex = playingChannels.indexOf(datum) - 1;
                    if (previousIndex >= 0) {
                        Vector<String> vector = lockedChannels;
                        StringBuilder builder = new StringBuilder().append(PortalUtils.cachedVersion);
                        if (ErrorLogger.isChannelLocked(playingChannels.get(previousIndex), builder, vector)) {
                            showUnlockDialogAt(previousIndex);
                            return true;
                        }
                        if (!currentGenre.id.equalsIgnoreCase(playingGenre.id)) {
                            (currentGenre = playingGenre).setTotalItems(savedCount);
                            playingGenre.getChannels().clear();
                            playingGenre.getChannels().addAll(playingChannels);
                            ChannelListAdapter2 adapter = channelAdapter;
                            adapter.genre = playingGenre;
                            adapter.notifyDataSetChanged();
                            loadedPages.clear();
                        }
                        selectedChannel = playingChannels.get(previousIndex);
                        currentChannel = playingChannels.get(previousIndex);
                        ChannelDatum selected = selectedChannel;
                        if (selected != null && selected.getArchive() > 0) {
                            archiveIcon.setVisibility(View.VISIBLE);
                        } else {
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        playChannel(currentChannel);
                        progressHandler.removeCallbacks(hideControlsRunnable);
                        updateControlsVisibility();
                        TextView zapNumber = this.zapNumberText;
                        TextHelpers.copyText(channelNumberText, zapNumber);
                        channelNameText.setText(currentChannel.getName());
                        RequestBuilder<Drawable> request;
                        if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                            BaseRequestOptions base;
                            if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                                int slashIndex = AppHelpers.indexOfInPath(PortalUtils.stalkerBaseUrl, "/", 1);
                                StringBuilder builder1 = new StringBuilder();
                                TextHelpers.appendScheme(PortalUtils.stalkerBaseUrl, builder1, "://");
                                AppHelpers.appendUriHost(PortalUtils.stalkerBaseUrl, builder1, "/");
                                ErrorLogger.appendRange(PortalUtils.stalkerBaseUrl, 1, slashIndex, builder1, "/misc/logos/320/");
                                String logoUrl = TextHelpers.buildLogoUrl(currentChannel, builder1);
                                base = Glide.with(this).load(logoUrl);
                            } else {
                                base = Glide.with(this).load(currentChannel.getLogo());
                            }
                            request = (RequestBuilder<Drawable>) ((RequestBuilder<Drawable>) base.placeholder(R.drawable.placefinal2))
                                    .placeholder(R.drawable.placefinal2);
                        } else {
                            request = Glide.with(this).load(R.drawable.placefinal2);
                        }
                        request.into(channelLogo);
                        hideHandler.removeCallbacks(hideRunnable);
                        hideHandler.postDelayed(hideRunnable, 3000L);
                    }
                }
            }
        }
        // Right in fullscreen shows the controls and restarts the hide timer.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN && isFullScreen) {
            try {
                updateControlsVisibility();
                scheduleHide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Every key not consumed by an earlier return reaches handleKeyEvent, including keys that
        // already switched style or finished the activity.
        handleKeyEvent(this, keyCode, event);
        // Reached by every key that was not consumed above, including keys that already switched
        // screens.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The released player cannot be used again, so onResume builds a new one.
        player.stop();
        player.release();
        // Tells onResume to call setupPlayer again.
        playerReleased = true;
    }
    private boolean playerReleased = false;
    /**
     * Created by setupPlayer; changeKey and onRenderedFirstFrame use it for track overrides and
     * track lists.
     */
    public DefaultTrackSelector trackSelector;
    public ChannelDatabase favoriteChannelManager;
    public ImageView catchupIcon;
    public ChannelListAdapter renderChannelsAdapter;
    public GenresJ selectedCategory;
    public CategoryStore2 categoryController;
    public ImageView channelLogoView;
    public ImageView logoView;
    public ChannelListAdapter2 channelListAdapter;
    public ListView categoryListView;

    public String currentKeyAction = "keyDownPress";
    public ChannelDatum selectedChannel2 = null;
    public LinkedList repeatHandlerQueue = new LinkedList();
    public boolean isPausedState = false;
    public Handler retryHandler = new Handler();
    /**
     * Twelve-hour format that updateSeekProgress uses to parse program and current times.
     */
    public SimpleDateFormat iptvTimeFormat = new SimpleDateFormat("hh:mm aa");

    /**
     * Filled by onRenderedFirstFrame from the tracks of each renderer; SubList gets a leading
     * "disable" entry.
     */
    public ArrayList<ExoTrackClass> AudioList = new ArrayList<ExoTrackClass>();
    public ArrayList<ExoTrackClass> SubList = new ArrayList<ExoTrackClass>();
    public ArrayList<ExoTrackClass> QualityList = new ArrayList<ExoTrackClass>();
    public ArrayList epgArray = new ArrayList();

    /**
     * Parses a program's time field in updateEpgProgress and updateChannelProgress.
     */
    public SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public boolean isCategoryScrolled = true;

    public ArrayList<String> adultsCategories = new ArrayList<String>();
    /**
     * Same list object as categoryNames, which loadCategories rebuilds.
     */
    public ArrayList<String> customCategoryNames = categoryNames;
    public ArrayList<String> filteredCategoryList = new ArrayList<String>();

    // Set while a catchup program is playing
    public boolean isCatchupMode = false;

    /**
     * Fills the fullscreen info for a seekable stream: play or pause icon, channel name, category
     * title and logo, then starts progressUpdater after 500 ms.
     */
    public final void updateChannelInfo() {
        try {
            overlayImage.setImageResource(R.drawable.pauseplay);
            channelNameText.setText(selectedChannel.getName());
            // The category title comes from currentGenre, the genre whose list is shown.
            channelNameText2.setText(currentGenre.getTitle());

            if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                    Glide.with(this).load(selectedChannel.getLogo()).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(logoView);
                } else {
                    // The logo folder comes from the first path segment of the portal address, the
                    // same rule as in showUnlockDialogAt.
                    int endIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String fullPath = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, endIndex) + "/misc/logos/320/" + selectedChannel.getLogo();
                    Glide.with(this).load(fullPath).error(R.drawable.placefinal2).placeholder(R.drawable.placefinal2).into(logoView);
                }
            } else {
                Glide.with(this).load(R.drawable.placefinal2).into(logoView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressHandler.postDelayed(progressUpdater, 500);
    }

    /**
     * Sets the program bar from minutes elapsed against the duration in minutes. Example: a start
     * at 20:00, now 20:30 and a duration of 3600 s give 30 / 60 * 100 = 50.
     */
    public static void updateEpgProgress(ClassicLiveTvStalker stalker, ChannelEPG model) {
        try {
            long realDuration = 0;
            long realDeff = 0;
            if (!model.programs.isEmpty()) {
                Date start_datetime = stalker.isoDateFormat.parse(model.programs.get(0).time);
                Date current_date = new Date();
                long diff = current_date.getTime() - start_datetime.getTime();
                // Elapsed time is truncated to whole minutes.
                realDeff = (diff / 1000) / 60;
                realDuration = model.programs.get(0).duration / 60;
                // A duration under 60 s gives a zero divisor; the double result is infinite, its
                // int value exceeds 100, and the bar shows 100.
                Double result = (double) realDeff / realDuration * 100.0;

                // Capped at 100. A start in the future gives a negative value, which ProgressBar
                // clamps to 0.
                if (result.intValue() > 100) {
                    stalker.epgProgressBar.setProgress(100);
                } else {
                    stalker.epgProgressBar.setProgress(result.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    /**
     * Plays the channel through playChannel.
     */
    public static void openChannel(ClassicLiveTvStalker stalker, ChannelDatum channel) {
        stalker.playChannel(channel);
    }

    /**
     * Adds the selected channel to favorites or removes it, then rebuilds the favorite id list and
     * refreshes the adapter that is showing.
     */
    public static void toggleFavorite(ClassicLiveTvStalker stalker, int index) {
        try {
            // Channels of a censored genre are never added.
            String tvGenreId = stalker.selectedChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ nonAdultGenre = StalkerChannelManager.numberMap.get(tvGenreId);
                if (nonAdultGenre != null && nonAdultGenre.censored == 1) {
                    return;
                }
            }

            // Categories labelled adult or adults change nothing.
            if (stalker.categoryText.getText().toString().toLowerCase().contains("adult") || stalker.categoryText.getText().toString().toLowerCase().contains("adults")) {

            } else {
                if (stalker.favoriteChannelManager != null) {
                    Toast toast = null;
                    // The check compares the selected channel's id as an integer with the stored
                    // favorites.
                    if (stalker.favoriteChannelManager.containsChannel(Integer.parseInt(stalker.selectedChannel.getId()), PortalUtils.cachedVersion)) {
                        stalker.favoriteChannelManager.removeChannel(PortalUtils.cachedVersion, stalker.channels.get(index));
                        toast = Toast.makeText(stalker, "Removed From Favorites.", Toast.LENGTH_LONG);
                    } else {
                        stalker.favoriteChannelManager.addChannel(PortalUtils.cachedVersion, stalker.selectedChannel);
                        toast = Toast.makeText(stalker.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG);
                    }
                    toast.show();

                    // The global id list is rebuilt from the database so every row's favorite icon
                    // matches it.
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
                    }

                    // In the Favorite category (index 0) the list is reloaded, so a removed
                    // channel disappears.
                    if (stalker.categoryIndex == 0) {
                        stalker.channels.clear();
                        stalker.channels.addAll(stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion));
                    }

                    if (stalker.categoryIndex == 0) {
                        stalker.channelAdapter2.notifyDataSetChanged();
                    } else {
                        stalker.channelAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads page index of the genre through loadChannelsPage.
     */
    public static void openGenreItem(ClassicLiveTvStalker stalker, GenresJ model, int index) {
        stalker.loadChannelsPage(index, model);
    }

    /**
     * Requests the genre list with the cookie and bearer header; GenresLoadCallback2 handles the
     * result.
     */
    public static void fetchGenres(ClassicLiveTvStalker stalker) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;"
                    + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
            stalkerApi.getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new GenresLoadCallback2(stalker));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the category order saved for the cached version and the visible names. An empty
     * store is seeded with the portal names in order; otherwise the saved order is kept, new names
     * are appended with adult names last, hidden names are left out, and Favorite and History are
     * placed in front.
     */
    public static void loadCategories(ClassicLiveTvStalker stalker) {
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(stalker);

            stalker.categoryController = new CategoryStore2(stalker);
            // Saved order of category names for the cached version.
            Vector<String> favMovies = stalker.categoryController.getCategories(PortalUtils.cachedVersion);
            if (favMovies.isEmpty()) {
                stalker.customCategoryNames.clear();
                stalker.categoryController.clearCategories(PortalUtils.cachedVersion);
                for (String category : StalkerChannelManager.getCategoriesNamesList()) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                    stalker.customCategoryNames.add(category);
                }
            } else {
                // Names saved but no longer sent by the portal are kept only when the cattable
                // store holds them, stored as cached version plus name; they are left out of the
                // visible list, and the rest are deleted.
                stalker.adultsCategories.clear();
                stalker.customCategoryNames.clear();
                stalker.filteredCategoryList.clear();
                for (String category : favMovies) {
                    if (!StalkerChannelManager.getCategoriesNamesList().contains(category)) {
                        if (categoryDatabase.getCategories("cattable").contains(PortalUtils.cachedVersion + category)) {
                            stalker.filteredCategoryList.add(category);
                        } else {
                            stalker.categoryController.deleteCategory(category, PortalUtils.cachedVersion);
                        }
                    }
                }
                // The saved order is written again so that deletions take effect before new names
                // are appended.
                favMovies.clear();
                favMovies.addAll(stalker.categoryController.getCategories(PortalUtils.cachedVersion));

                stalker.categoryController.clearCategories(PortalUtils.cachedVersion);
                for (String category : favMovies) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                }
                // Portal names not yet saved are appended; adult names are held back and added
                // after all others.
                for (String category : StalkerChannelManager.getCategoriesNamesList()) {
                    if (!favMovies.contains(category)) {
                        if (category.toLowerCase().contains("adults") || category.toLowerCase().contains("adult")) {
                            stalker.adultsCategories.add(category);
                        } else {
                            stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                        }
                    }
                }

                for (String category : stalker.adultsCategories) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                }

                // Visible names are the saved order minus kept names and hidden names. Example:
                // saved A, B, X with X kept, and portal A, B, C, Adults, give A, B, C, Adults,
                // unless cattable also holds one of these.
                stalker.customCategoryNames.addAll(stalker.categoryController.getCategories(PortalUtils.cachedVersion));

                for (String category : stalker.filteredCategoryList) {
                    stalker.customCategoryNames.remove(category);
                }
                // cattable entries carry the cached version as a prefix, which is removed before
                // comparing.
                for (String category : categoryDatabase.getCategories("cattable")) {
                    category = category.replaceAll(PortalUtils.cachedVersion, "");
                    stalker.customCategoryNames.remove(category);
                }
            }
            // Favorite and History always occupy indexes 0 and 1, which many index checks in this
            // screen rely on.
            stalker.customCategoryNames.add(0, "Favorite");
            stalker.customCategoryNames.add(1, "History");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests one page of the archive table for the day epgRefer with the MySQL date, for
     * currentChannel; EpgArchiveCallback2 gets the page, the day and the whole week.
     */
    public static void fetchChannelEpg(int page, ClassicLiveTvStalker stalker, EpgWeekJsData epgRefer, List channels2) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;"
                    + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
            // The archive is requested for currentChannel, not selectedChannel.
            stalkerApi.getEpgArchive(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, stalker.currentChannel.id, epgRefer.fMysql, page, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new EpgArchiveCallback2(page, stalker, epgRefer, channels2));
        } catch (Exception ex) {
            PortalUtils.dismissLoadingDialog();
            ex.printStackTrace();
        }
    }

    /**
     * Same calculation as updateEpgProgress, but the result is stored on the channel for its list
     * row.
     */
    public static void updateChannelProgress(ClassicLiveTvStalker stalker, ChannelEPG model, ChannelDatum catchupChannel) {
        if (model != null) {
            try {
                long realDuration = 0;
                long realDeff = 0;
                if (!model.programs.isEmpty()) {
                    Date start_datetime = stalker.isoDateFormat.parse(model.programs.get(0).time);
                    Date current_date = new Date();
                    long diff = current_date.getTime() - start_datetime.getTime();
                    realDeff = (diff / 1000) / 60;
                    realDuration = model.programs.get(0).duration / 60;
                    Double result = (double) realDeff / realDuration * 100.0;

                    if (result.intValue() > 100) {
                        catchupChannel.setChCurrentProgramProgress(100);
                    } else {
                        catchupChannel.setChCurrentProgramProgress(result.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Sets the progress seek bar from twelve-hour times. Example: a start at 02:00 PM and now
     * 02:30 PM give 1800 s elapsed.
     */
    public static void updateSeekProgress(ClassicLiveTvStalker stalker, ChannelEPG model) {
        if (model != null) {
            try {
                if (!model.programs.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    String startTime = String.valueOf(model.programs.get(0).t_time);
                    String currentTime = stalker.iptvTimeFormat.format(calendar.getTime());
                    Date startDate = stalker.iptvTimeFormat.parse(startTime);
                    Date currentDate = stalker.iptvTimeFormat.parse(currentTime);
                    int progress;
                    // The normal branch runs unless the start contains PM and the current time
                    // contains AM.
                    if (!startTime.contains("PM") && !startTime.contains("pm") || !currentTime.contains("AM") && !currentTime.contains("am")) {
                        // Both times are parsed on the same base day, so their difference is the
                        // time elapsed since the start.
                        long diff = currentDate.getTime() - startDate.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        long elapsedSeconds = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                        progress = PortalUtils.getProgressPercentage(model.programs.get(0).duration * 1000, elapsedSeconds * 1000L);
                    } else {
                        // Program started before midnight and the current time is after midnight
                        long diff = startDate.getTime() - currentDate.getTime();
                        // Midnight case example: a start at 11:30 PM and now 12:15 AM give 23:15
                        // from start to now reversed, and 86400 - 83700 = 2700 s, which is 45
                        // minutes elapsed.
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        Log.e("diff", hours + ":" + minutes + ":" + seconds);
                        long elapsedSeconds = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
                        progress = PortalUtils.getProgressPercentage(model.programs.get(0).duration * 1000, elapsedSeconds * 1000L);
                    }
                    // Both branches pass the program duration and the elapsed time, in
                    // milliseconds, to PortalUtils.getProgressPercentage.
                    stalker.progressSeekBar.setProgress(progress);
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Builds the track selector and player, applies the saved resize mode, and adds listeners that
     * drive the retry, loading and quality views and fill the track lists. onCreate calls it, and
     * so does onResume after onPause has released the player.
     */
    public final void setupPlayer() {
        /***
         * Setup exoPlayer listener
         */
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(selectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // A new player replaces the field, so playerView must be given it again; playChannel does
        // that with setPlayer.
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

        // Screen Ratio Settings
        if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen))) {
            // A saved ratio that matches none of the five names falls back to fill.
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


        // Buffering and ended states post retryRunnable after 30 seconds; the ready state removes
        // every pending post of it, so a stream that recovers in time is not restarted.
        player.addListener(new Player.EventListener() {

            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING: {
                        // Buffering now set the RunnableRetry
                        retryHandler.postDelayed(retryRunnable, 30000);
                    }
                    break;
                    // An ended stream shows the retrying text at once.
                    case Player.STATE_ENDED: {
                        // Stream ended now set the RunnableRetry
                        retryHandler.postDelayed(retryRunnable, 30000);
                        progressBar.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        bufferingText.setVisibility(View.VISIBLE);
                        badgeText.setVisibility(View.INVISIBLE);
                    }
                    break;
                    case Player.STATE_READY: {
                        // Handler.removeCallbacks drops every pending copy, including several
                        // posted by repeated buffering.
                        retryHandler.removeCallbacks(retryRunnable);
                        loadingLayout.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        badgeText.setVisibility(View.INVISIBLE);
                        try {
                            if (player.getVideoFormat() != null) {
                                iconView.setVisibility(View.VISIBLE);
                                // The quality icon follows the name PortalUtils.getQualityName
                                // returns for the video height; "white" selects the SD icon.
                                String quality = PortalUtils.getQualityName(player.getVideoFormat().height);
                                if (quality.equals("white")) {
                                    iconView.setImageResource(R.drawable.sd_quality_icon);
                                } else if (quality.equals("hd")) {
                                    iconView.setImageResource(R.drawable.hd_quality_icon);
                                } else if (quality.equals("fullhd")) {
                                    iconView.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (quality.equals("4k")) {
                                    iconView.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }

            @Override
            public final void onPlayerError(ExoPlaybackException error) {
                // Errors show the retrying view in both modes.
                loadingLayout.setVisibility(View.VISIBLE);
                bufferingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                badgeText.setVisibility(View.INVISIBLE);
                // A failed catchup program falls back to the live stream of currentChannel
                // instead of retrying. Live errors retry after only 3 s.
                if (fullscreenMode) {
                    // Archive playback that fails switches back to the live stream of
                    // currentChannel.
                    Toast.makeText(ClassicLiveTvStalker.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(currentChannel);
                } else {
                    retryHandler.postDelayed(retryRunnable, 3000);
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

                // Walks every renderer, group and format, adding audio by language, video by
                // bitrate and text by language to the three lists.
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {

                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {

                        TrackGroupArray rendererTrackGroup = mappedTrackInfo.getTrackGroups(i);

                        for (int j = 0; j < rendererTrackGroup.length; j++) {

                            TrackGroup trackGroup = rendererTrackGroup.get(j);

                            for (int k = 0; k < trackGroup.length; k++) {

                                Format format = trackGroup.getFormat(k);

                                // 1 = audio, 2 = video, 3 = text renderer
                                switch (player.getRendererType(i)) {
                                    case C.TRACK_TYPE_AUDIO:

                                        AudioList.add(new ExoTrackClass(j, rendererTrackGroup, i, format.language));
                                        break;
                                    case C.TRACK_TYPE_VIDEO:

                                        QualityList.add(new ExoTrackClass(j, rendererTrackGroup, i, String.valueOf(format.bitrate)));
                                        break;
                                    case C.TRACK_TYPE_TEXT:
                                        // CEA-608 caption tracks are not offered as subtitles.
                                        if (!format.sampleMimeType.equals("application/cea-608"))
                                            SubList.add(new ExoTrackClass(j, rendererTrackGroup, i, format.language));
                                        break;
                                }

                            }
                        }
                    }

                    // The subtitle icon appears only when there is more than one subtitle track.
                    if (SubList.size() > 1) {
                        subtitleIcon.setVisibility(View.VISIBLE);
                    } else {
                        subtitleIcon.setVisibility(View.INVISIBLE);
                    }

                    // The leading "disable" entry carries -1 as its group and renderer; changeKey
                    // treats a -1 group as clearing the override.
                    if (SubList.size() > 0)
                        SubList.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }

            }
        });
    }


    public final void checkBlockage() {
        // Sends the device MAC to the blockage check on the API base URL.
        OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        onAirApi.checkDeviceBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public final void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // A status of "404" in the body opens the block dialog; any other status is
                    // only logged. A null body throws and is logged by the catch.
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            // Device is blocked
                            PortalUtils.showProBlockDialog(ClassicLiveTvStalker.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogger.logError(ex, ViewHelpers.printAndNewBuilder(ex, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public final void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                // A network failure is only logged as a warning.
                ErrorLogger.logWarning(t, StringHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }


    public static final int CLASS_CODE = 0;
    public TextView durationText2;
    public ImageView favoriteIcon;
    public Handler handler2 = new Handler();
    public EditText searchInput;
    public EditText pinInput;

    /**
     * The last page request; channelLoader and addItemToDownloadQueue cancel it before sending a
     * new one.
     */
    public Call<Channel> channelCall;

    /**
     * Requests one page of a genre's channels; ChannelListCallback3 gets the activity, genre and
     * page number.
     */
    public final void loadChannelsPage(final int pageNumber, final GenresJ currentGenre) {
        try {
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            // Drops the last path segment of the portal address to get the Retrofit base URL.
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildGsonRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            // The full request URL is the portal address plus PortalUtils.itvChannelListQuery; the
            // whole portal address is sent as the referrer value.
            channelCall = api.getChannelsByGenre(PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery, currentGenre.getId(), pageNumber, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, PortalUtils.stalkerBaseUrl, Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelCall.enqueue(new ChannelListCallback3(this, currentGenre, pageNumber));


        } catch (Exception e) {
            // When the request cannot be built, the startup overlay is closed.
            cancelLoading();
            e.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkDownloadTask;
        // The locale is applied to the new context before the base context is attached.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * Turns epoch seconds into "yyyy-MM-dd HH:mm:ss" in the default zone; seconds are multiplied
     * by 1000 for Date.
     */
    public final String formatTimestamp(long timestamp) {
        Calendar tz = Calendar.getInstance();
        tz.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(tz.getTimeInMillis()));
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new java.util.Date(timestamp * 1000));
    }

    /**
     * Fetches the short EPG for one channel. Each response first polls the next channel from
     * downloadHistory and requests it, so the queue drains one request per response; the result is
     * stored on the channel and, for the playing channel, shown in the panel.
     */
    public final void loadChannelEpg(ChannelDatum channel, SimpleDateFormat sdf) {

        try {
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            // The short EPG query goes to the portal address plus PortalUtils.shortEpgQuery with
            // the channel id.
            Call<String> channelUrlCall = api.getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            channelUrlCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // A failure logs only and polls nothing, so it ends the chain of queued
                    // requests.
                    Log.e("epg_exception", String.valueOf(throwable.getMessage()));
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        // EPG requests are chained: start the next queued channel first
                        ChannelDatum channel2 = (ChannelDatum) downloadHistory.poll();
                        // The next request starts before this body is parsed, so a parse error
                        // does not stop the chain.
                        if (channel2 != null) {
                            loadChannelEpg(channel2, sdf);
                        }

                        if (response.body() !=null && !response.body().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(response.body());
                           ChannelEPG channelEpg = ChannelEPG.fromJSON(jsonObject);

                            // The parsed EPG is stored on the channel object, which both adapters
                            // read for the row's program name.
                            channel.setChannelEPG(channelEpg);

                            if (!channelEpg.programs.isEmpty()) {

                                // The row's progress percentage is computed from program 0.
                                ClassicLiveTvStalker.updateChannelProgress(ClassicLiveTvStalker.this, channel.getChannelEPG(), channel);

                                BaseAdapter adapter = null;
                                // Favorite, custom and History categories are shown by
                                // channelAdapter2; portal genres by channelAdapter.
                                if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE") || isLiveCategory(categoryNames.get(categoryIndex)) || categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                                    adapter = channelAdapter2;
                                } else {
                                    adapter = channelAdapter;
                                }
                                adapter.notifyDataSetChanged();

                                // Only the playing channel, by id against currentChannel2, updates
                                // the program panel and the short list.
                                if (channel.id.equalsIgnoreCase(currentChannel2.id)) {
                                    ClassicLiveTvStalker.updateEpgProgress(ClassicLiveTvStalker.this, channel.getChannelEPG());
                                    liveText.setText(channelEpg.programs.get(0).name);
                                    descriptionText.setText(channelEpg.programs.get(0).descr);
                                    nextProgramText.setText(formatTime(formatTimestamp(channelEpg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"))
                                            + " - " + formatTime(formatTimestamp(channelEpg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    // The short list gets every program after the first, as in the
                                    // selection listener.
                                    epgPrograms.clear();

                                    for (int a = 1; a < channelEpg.programs.size(); ++a) {
                                        epgPrograms.add(channelEpg.programs.get(a));
                                    }
                                    epgAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }catch (Exception e){
                        AppHelpers.logException(e, "epg_exception");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true if any network reports the CONNECTED state, using the older getAllNetworkInfo
     * call.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] tempNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (tempNetworkInfo != null) {
                for (int i = 0; i < tempNetworkInfo.length; i++)
                    if (tempNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }

            }
        }
        return false;
    }

    /**
     * True when the name is a custom live category; it queries the store on every call.
     */
    public final boolean isLiveCategory(String category) {

        ArrayList<String> categoryNames = categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion);
        return categoryNames.contains(category);
    }

    /**
     * Makes one AspectRatio per id in aspectRatioIds, each with -1 as its second value.
     */
    public final void rebuildAspectRatios(){
        try {
            aspectRatios.clear();
            for(int a=0; a < aspectRatioIds.size(); ++a){
                AspectRatio ratio = new AspectRatio(aspectRatioIds.get(a), -1);
                aspectRatios.add(ratio);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves the genre and name of the playing channel as the recent entry. Favorite, History,
     * index 2 and custom categories take the genre from the channel's genre id; portal genres use
     * currentGenre.
     */
    public final void addToWatchHistory(String videoUrl) {

        try {
            // Without the recent store nothing is saved.
            if (historyRecorder == null) {
                return;
            }
            if (categoryIndex == 0 || categoryIndex == 1 || categoryIndex == 2 || isLiveCategory(categoryNames.get(categoryIndex))) {
                // A missing, censored or locked genre is never saved.
                GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel2.tvGenreId);
                if (genre ==null || genre.censored==1 || lockedChannelNames.contains(PortalUtils.cachedVersion+currentChannel2.getName())){
                    return;
                }
                historyRecorder.saveRecent(genre.getId(), genre.getTitle(), videoUrl);
            } else {
                // Portal genres with a null id or title, an adult title or a locked channel are
                // not saved.
                if (currentGenre.getId() == null || currentGenre.getTitle() == null || videoUrl == null || currentGenre.getTitle().toLowerCase().contains("adult") || currentGenre.getTitle().toLowerCase().contains("adults") || lockedChannelNames.contains(PortalUtils.cachedVersion+currentChannel2.getName())) {
                    return;
                }
                historyRecorder.saveRecent(currentGenre.getId(), currentGenre.getTitle(), videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog exitDialog;
    /**
     * Only the left margin changes, 0 with the panel open and 37 when it is closed; the other
     * margins stay 3, 38 and 20 pixels.
     */
    public final void setSidebarMargin(int margin) {
        ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) channelListLayout.getLayoutParams();
        params.setMargins(margin, 3, 38, 20);
        channelListLayout.setLayoutParams(params);
    }
    /**
     * Fills the fullscreen info for a live channel: name, category and logo, then the current and
     * next programs. A failure, an empty body, no programs or a parse error all hide the panel and
     * show the no-info text, and every path shows the controls and schedules their hiding.
     */
    public final void loadNowPlayingEpg(ChannelDatum channel) {
        try {
            String cookie = "PHPSESSID=null;" +
                    "mac=" + java.net.URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + java.net.URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String fullBaseUrl =  PortalUtils.stalkerBaseUrl;
            String baseUrl = fullBaseUrl.replace(Uri.parse(fullBaseUrl).getLastPathSegment(), "");

            Retrofit retrofit = PortalUtils.buildRetrofit(baseUrl);
            StalkerApi api = retrofit.create(StalkerApi.class);
            Call<String> channelUrlCall = api.getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelUrlCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable throwable) {


                    // A failed request shows the no-info state.
                    epgPanel.setVisibility(View.GONE);
                    liveProgramNameText.setText(getString(R.string.no_info));
                    titleText.setText(getString(R.string.no_info));
                    durationText2.setText("");
                    nextProgramTimingText.setText("");
                    epgProgressBar.setProgress(0);
                    updateControlsVisibility();
                   scheduleHide();
                   Log.e("epg_exp",String.valueOf(throwable.getMessage()));
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {


                        channelNameText.setText(currentChannel.getName());
                        // The category title comes from the channel's genre id; a missing genre
                        // throws and the catch shows the no-info state.
                        channelNameText2.setText(StalkerChannelManager.numberMap.get(currentChannel.tvGenreId).getTitle());

                        if (currentChannel.getLogo() == null || currentChannel.getLogo().isEmpty()) {
                            Glide.with(ClassicLiveTvStalker.this).load(R.drawable.placefinal2).into(channelLogo);
                        } else {
                            if (currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                                Glide.with(ClassicLiveTvStalker.this).load(currentChannel.getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelLogo);
                            } else {
                                // Relative logo paths live under the portal's misc/logos folder
                                int slashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);

                                String updatedLogo = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, slashIndex) + "/misc/logos/320/" + currentChannel.getLogo();
                                Glide.with(ClassicLiveTvStalker.this).load(updatedLogo).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(channelLogo);

                            }
                        }


                        // An empty body also leads to the no-info state.
                        if (response.body() !=null && !response.body().isEmpty()) {

                            JSONObject jsonObject = new JSONObject(response.body());
                            ChannelEPG channelEpg = ChannelEPG.fromJSON(jsonObject);

                            if (!channelEpg.programs.isEmpty()) {
                                epgPanel.setVisibility(View.VISIBLE);

                                liveProgramNameText.setText(channelEpg.programs.get(0).name);

                                int classCode = ClassicLiveTvStalker.CLASS_CODE;
                                durationText2.setText(formatTime(formatTimestamp(channelEpg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                                        formatTime(formatTimestamp(channelEpg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));

                                // The next program is shown only when a second program exists;
                                // otherwise the previous text stays.
                                if (channelEpg.programs.size() > 1) {
                                    titleText.setText(channelEpg.programs.get(1).name);
                                    nextProgramTimingText.setText(
                                            formatTime(formatTimestamp(channelEpg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " +
                                                    formatTime(formatTimestamp(channelEpg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"))
                                    );
                                }
                                ClassicLiveTvStalker.updateEpgProgress(ClassicLiveTvStalker.this, channelEpg);
                                updateControlsVisibility();
                            }else{
                                epgPanel.setVisibility(View.GONE);
                                liveProgramNameText.setText(getString(R.string.no_info));
                                titleText.setText(getString(R.string.no_info));
                                durationText2.setText("");
                                nextProgramTimingText.setText("");
                                epgProgressBar.setProgress(0);

                                updateControlsVisibility();
                            }

                        }else{
                            epgPanel.setVisibility(View.GONE);
                            liveProgramNameText.setText(getString(R.string.no_info));
                            titleText.setText(getString(R.string.no_info));
                            durationText2.setText("");
                            nextProgramTimingText.setText("");
                            epgProgressBar.setProgress(0);

                            updateControlsVisibility();
                        }
                        // Hiding is scheduled after every successful parse, with or without
                        // programs.
                        scheduleHide();
                    } catch (Exception e) {
                        // On a parse error the panel shows the no-info state.
                        epgPanel.setVisibility(View.GONE);
                        liveProgramNameText.setText(getString(R.string.no_info));
                        titleText.setText(getString(R.string.no_info));
                        durationText2.setText("");
                        nextProgramTimingText.setText("");
                        epgProgressBar.setProgress(0);

                        updateControlsVisibility();

                        scheduleHide();

                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the control overlay when it is hidden; a call while it is visible does nothing.
     * Seekable streams get the seek bar row, while live streams show the track buttons only when
     * there is more than one audio or subtitle track.
     */
    public final void updateControlsVisibility() {

        // A hide delay of 0 disables the overlay completely.
        if (PortalUtils.retryDelayMs ==0){
            return;
        }

        if (overlayLayout.getVisibility()==View.GONE){
                overlayLayout.setVisibility(View.VISIBLE);

                // A positive duration means a seekable stream: all three buttons show and the seek
                // bar takes focus.
                if (player.getDuration()>0){
                    bottomBar.setVisibility(View.GONE);
                    channelInfoBar.setVisibility(View.VISIBLE);
                    controlsBar.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.VISIBLE);
                    seekBar.setFocusable(true);
                    seekBar.requestFocus();
                }else {
                    bottomBar.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.GONE);

                    // More than one audio track shows the audio button and gives it focus.
                    if (audioTracks.size()>1){
                        channelInfoBar.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        prevButton.setVisibility(View.VISIBLE);
                        seekBar.setFocusable(false);
                        prevButton.requestFocus();
                    }else{
                        prevButton.setVisibility(View.GONE);
                    }

                    if (subtitleTracks.size()>1){
                        channelInfoBar.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        seekBar.setFocusable(false);
                        nextButton.setVisibility(View.VISIBLE);
                        // The subtitle button takes focus only when the audio button is not shown.
                        if (audioTracks.size()<2) {
                            nextButton.requestFocus();
                        }
                    }else{
                        nextButton.setVisibility(View.GONE);
                    }
                }
        }
    }

    /**
     * On the record key: when recording is off and no long press just ran, the record panel opens;
     * otherwise a running recording is cancelled. isInitialized is cleared for the next press.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {

            if (!PortalUtils.isEnabled) {
                if (!isInitialized) {
                    setupRecordDialog();
                }
            } else {
                Toast.makeText(ClassicLiveTvStalker.this, "Recording" +
                        " Canceled....", Toast.LENGTH_SHORT).show();
                Intent service = new Intent(ClassicLiveTvStalker.this, RecordingService.class);
                stopService(service);
            }
            isInitialized = false;
        }
        return super.onKeyUp(keyCode, event);
    }



    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the player released in onPause and replays the last channel on every resume.
        // Nothing plays while no channel has been chosen.
        if (playerReleased) {
            setupPlayer();
            playerReleased = false;
        }
        if (currentChannel !=null) {
            playChannel(currentChannel);
        }
    }


    public static final int ACTIVITY_CODE = 0;
    public CategoryStore2 categoryDao;
    /**
     * Requests the week listing and then loads page 1 of the archive for the entry marked as
     * today.
     */
    public final void loadEpgToday() {
        try {
            PortalUtils.showLoadingDialog(ClassicLiveTvStalker.this);
            // Clear old EPG data
            epgPrograms2.clear();

            // Same cookie form as the other requests.
            String baseCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            // URL WITHOUT last path segment
            String baseUrl = PortalUtils.stalkerBaseUrl;
            Uri uri = Uri.parse(baseUrl);
            // Drops the last path segment of the portal address to form the base URL.
            String trimmedBaseUrl = baseUrl.replace(uri.getLastPathSegment(), "");

            // Now create Retrofit
            Retrofit retrofit = PortalUtils.buildGsonRetrofit(trimmedBaseUrl);

            // Create API
            StalkerApi stalkerApi = retrofit.create(StalkerApi.class);

            Call<EpgWeekJs> getEpgWeek = stalkerApi.getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    baseCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());

            getEpgWeek.enqueue(new Callback<EpgWeekJs>() {
                @Override
                public void onResponse(Call<EpgWeekJs> call, Response<EpgWeekJs> response) {
                    try {
                        // The first entry with today equal to 1 starts the archive request; the
                        // loading dialog stays open for it.
                        if (response.isSuccessful()) {
                            for (int i = 0; i < response.body().js.size(); i++) {
                                if (response.body().js.get(i).today == 1) {
                                    fetchChannelEpg(1, ClassicLiveTvStalker.this, response.body().js.get(i), response.body().js);
                                    return;
                                }
                            }
                            // A week without a today entry closes the loading dialog.
                            PortalUtils.dismissLoadingDialog();
                            return;
                        } else {
                            PortalUtils.dismissLoadingDialog();
                            return;
                        }
                    } catch (Exception e) {
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<EpgWeekJs> call, Throwable t) {
                    // A network failure closes the dialog and shows the error message in a toast.
                    PortalUtils.dismissLoadingDialog();

                    Toast.makeText(
                            ClassicLiveTvStalker.this,
                            t.getMessage() + " :  eRROR",
                            Toast.LENGTH_SHORT
                    ).show();
                    ErrorLogger.logError( t,new StringBuilder().append("onFailure: "), "EPG_ERROR");

                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Drops any pending hide, then posts a new one, so each call restarts the countdown.
     */
    public final void scheduleHide() {
        progressHandler.removeCallbacks(hideControlsRunnable);
        progressHandler.postDelayed(hideControlsRunnable, PortalUtils.retryDelayMs);
    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string, the form formatTimestamp builds, and formats it in
     * the system zone. Example: a time part of 21:05:00 with pattern HH:mm gives "21:05".
     */
    public final String formatTime(String input, Calendar calendar, DateTimeFormatter formatter) {
        try {
            // Below API 26 the java.time classes are not available, so the method returns an empty
            // string.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(input);
                // The given calendar is changed to the parsed time.
                calendar.setTime(date);

                int currentMonth = calendar.get(Calendar.MONTH);

                LocalDateTime ldt = LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault());

                return formatter.format(ldt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse error also returns an empty string.
        return "";
    }

    // Identifies a genre together with its position and page; two entries without a genre are equal
    public final class GenreEntry {
        public GenresJ genre;
        public int position;
        public int page;

        public GenreEntry(GenresJ genre) {
            this.genre = genre;
            position = 0;
            page = 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof GenreEntry) {
                GenreEntry entry = (GenreEntry) other;
                GenresJ otherGenre = entry.genre;
                if (otherGenre == null && genre == null) {
                    return true;
                }
                if (otherGenre != null && genre != null && otherGenre.getId().equalsIgnoreCase(genre.getId())
                        && entry.position == position && entry.page == page) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Loads the account in the background, then rebuilds the favorite ids and shows the player
     * full size on the UI thread.
     */
    public final class FavoritesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            // Account loading and the profile request both run from the background thread; enqueue
            // returns at once and ProfileLoadCallback gets the result.
            PortalHelper.loadAccountInfo(ClassicLiveTvStalker.this);
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            try {
                String baseCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                        .create(StalkerApi.class)
                        .getProfile(PortalUtils.buildProfileUrl(), baseCookie, authorization,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                                Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .enqueue(new ProfileLoadCallback(stalker));
            } catch (Exception e) {
                stalker.cancelLoading();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Rebuilds the global favorite id list from the database for the row icons.
            StalkerChannelManager.favChannelsIdList.clear();
            for (int i = 0; i < channelController.getChannels(PortalUtils.cachedVersion).size(); i++) {
                StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) channelController.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
            }
            // The list panels are hidden and the player fills the screen while the categories
            // load.
            categoryLayout.setVisibility(View.INVISIBLE);
            channelListLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
            loadingLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Paged adapter over a genre: the row count is the genre's total, not the number loaded, so
     * rows past the loaded part request their page.
     */
    public final class ChannelListAdapter2 extends BaseAdapter {
        public Context context;

        // Constructor
        public ChannelListAdapter2(ClassicLiveTvStalker classicLiveTvStalkerViewModel) {
            // Keeps the activity as the context for inflating rows and loading images.
            this.context = classicLiveTvStalkerViewModel;
        }

        /**
         * Genre whose total count and loaded channels the adapter shows; the owner replaces it
         * when switching categories.
         */
        public GenresJ genre;

        public final void setGenre(GenresJ genre) {
            this.genre = genre;
        }

        @Override
        public final int getCount() {
            // Uses the portal total, so rows exist for pages not yet loaded.
            return genre.getTotalItems();
        }

        @Override
        public final Object getItem(int position) {
            // A row past the loaded channels returns null and may request its page.
            if (position >= genre.getChannels().size() && position < genre.getTotalItems()) {
                if (!isFetchingPage) {
                    // Calculate page number based on actual item position and page size
                    int page = (position / genre.getMaxPageItems()) + 1; // Adjust for 1-based page numbers

                    // Example: with 14 items per page, position 30 is on page 3; each page is
                    // requested once, and only when it is above 1 and at most total / 14 + 1.
                    if (!channelNumbers.contains(page)) {
                        channelNumbers.add(page);

                        // Only load if the page number is within the valid range
                        if (page <= (genre.getTotalItems() / 14) + 1 && page > 1) {
                            // Marks a request in flight so that no other page is asked for until
                            // the callback clears the flag.
                            isFetchingPage = true;
                            ClassicLiveTvStalker.this.loadChannelsPage(page, genre);
                        }
                    }
                }
                return null; // Return null for that position
            } else {
                return genre.getChannels().get(position); // Return channel data if available
            }
        }


        @Override
        public final long getItemId(int position) {
            return position;
        }

        // ViewHolder for performance optimization
        public final class ViewHolder {
            /**
             * Row views cached on the row so that getView skips findViewById on reuse.
             */
            public TextView percentView, channelEpgText2, chanNumber, chanName;
            public SeekBar progressBar;
            public ImageView channelLogo, favIcon, onPlayIcon;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A null item, for a page not yet loaded, throws on first use and the catch blanks the
            // row.
            final ChannelDatum currentItem = (ChannelDatum) getItem(position);
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_item_pro_classic, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.chanName = convertView.findViewById(R.id.chan_name);
                viewHolder.channelEpgText2 = convertView.findViewById(R.id.chan_epg);
                viewHolder.channelLogo = convertView.findViewById(R.id.chan_logo);
                viewHolder.onPlayIcon = convertView.findViewById(R.id.lock_icon);
                viewHolder.favIcon = convertView.findViewById(R.id.fav_icon);
                viewHolder.chanNumber = convertView.findViewById(R.id.chan_number);
                viewHolder.progressBar = convertView.findViewById(R.id.progressBar);
                viewHolder.percentView = convertView.findViewById(R.id.current_prog_percentage);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Row numbers start at 1.
            int channelNumber = position + 1;
            try {
                viewHolder.chanNumber.setText(channelNumber + "");
                viewHolder.chanName.setText(currentItem.getName());
                // The playing channel's name gets the playing color.
                if (currentChannel != null) {
                    if (currentItem.getId().equalsIgnoreCase(currentChannel.id)) {
                        viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.playing_channel_color));
                    } else {
                        viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                    }
                } else {
                    viewHolder.chanName.setTextColor(getResources().getColorStateList(R.color.chan_new_color_premium));
                }
                if (currentItem.getChannelEPG() != null && currentItem.getChannelEPG().programs.size() > 0) {
                    viewHolder.channelEpgText2.setText(currentItem.getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.channelEpgText2.setText(getString(R.string.epg_not_available));
                }

                String activatedVersion1 = PortalUtils.cachedVersion;
                String activatedVersion = activatedVersion1;

                // The lock icon shows when the lock list holds the cached version plus the name.
                if (lockedChannelNames.contains(activatedVersion + channels.get(position).getName())) {
                    viewHolder.onPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.onPlayIcon.setVisibility(View.INVISIBLE);
                }

                RequestBuilder<Drawable> drawableRequestBuilder = null;
                if (currentItem.getLogo() == null || currentItem.getLogo().isEmpty()) {
                    drawableRequestBuilder = Glide.with(context).load(R.drawable.placefinal2);
                } else {
                    // Relative logos use the first path segment of the portal address, or the
                    // whole path without its leading slash when it has no second slash.
                    if (!currentItem.logo.startsWith("http://") && !currentItem.logo.startsWith("https://")) {
                        Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = uri.getPath();
                        int index = path.indexOf("/", 1);
                        String baseUrl = null;
                        if (index != -1) {
                            baseUrl = path.substring(1, index);
                        } else {
                            baseUrl = path.replaceFirst("/", "");
                        }
                        String fullLogoUrl = uri.getScheme() + "://" + uri.getHost() + "/" + baseUrl + "/misc/logos/320/" + currentItem.getLogo();
                        drawableRequestBuilder = Glide.with(context).load(fullLogoUrl).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = Glide.with(context).load(currentItem.getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    }
                }
                drawableRequestBuilder.into(viewHolder.channelLogo);

                // A negative progress shows 0%.
                if (currentItem.getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.percentView.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(currentItem.getChCurrentProgramProgress());
                    viewHolder.percentView.setText(currentItem.getChCurrentProgramProgress() + "%");
                }
                // The favorite icon shows when the row's integer id is in the global favorite
                // list.
                if (StalkerChannelManager.favChannelsIdList.size() > 0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(currentItem.getId()))) {
                    viewHolder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                    // A failed row is blanked and shows the placeholder logo.
                    viewHolder.channelEpgText2.setText("");
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.chanName.setText("");
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                    viewHolder.percentView.setText("");
                    viewHolder.channelLogo.setImageResource(R.drawable.placefinal2);
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Adapter that reads channels directly, used for Favorite, History and custom categories; each
     * row shows a circular progress for the current program.
     */
    public final class ChannelListAdapter extends BaseAdapter {
        public Context context;

        // Constructor
        public ChannelListAdapter(ClassicLiveTvStalker classicLiveTvStalkerViewModel) {
            this.context = classicLiveTvStalkerViewModel;
        }

        @Override
        public final int getCount() {
            // Count and items come straight from channels, so every change to that vector needs
            // notifyDataSetChanged.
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

        // ViewHolder for performance optimization
        public final class ViewHolder {
            public TextView percentView, channelEpgText2, chanNumber, chanName;
            public CircularProgressIndicator progressBar;
            public ImageView chanLogo, favIcon, onPlayIcon;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.text_item_pro_classic, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.chanName = convertView.findViewById(R.id.chan_name);
                viewHolder.channelEpgText2 = convertView.findViewById(R.id.chan_epg);
                viewHolder.chanLogo = convertView.findViewById(R.id.chan_logo);
                viewHolder.favIcon = convertView.findViewById(R.id.fav_icon);
                viewHolder.onPlayIcon = convertView.findViewById(R.id.lock_icon);
                viewHolder.chanNumber = convertView.findViewById(R.id.chan_number);
                viewHolder.progressBar = convertView.findViewById(R.id.ch_progressBar);
                viewHolder.percentView = convertView.findViewById(R.id.current_prog_percentage);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            int channelNumber = position + 1;
            try {
                viewHolder.chanNumber.setText(channelNumber + "");
                viewHolder.chanName.setText(channels.get(position).getName());

                RequestBuilder<Drawable> drawableRequestBuilder = null;
                if (channels.get(position).getLogo() == null || channels.get(position).getLogo().isEmpty()) {
                    drawableRequestBuilder = Glide.with(context).load(R.drawable.placefinal2);
                } else {
                    // Same logo address rule as ChannelListAdapter2.
                    if (!channels.get(position).logo.startsWith("http://") && !channels.get(position).logo.startsWith("https://")) {
                        Uri uri = Uri.parse(PortalUtils.stalkerBaseUrl);
                        String path = uri.getPath();
                        int index = path.indexOf("/", 1);
                        String baseUrl = null;
                        if (index != -1) {
                            baseUrl = path.substring(1, index);
                        } else {
                            baseUrl = path.replaceFirst("/", "");
                        }
                        String fullLogoUrl = uri.getScheme() + "://" + uri.getHost() + "/" + baseUrl + "/misc/logos/320/" + channels.get(position).getLogo();
                        drawableRequestBuilder = Glide.with(context).load(fullLogoUrl).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    } else {
                        drawableRequestBuilder = Glide.with(context).load(channels.get(position).getLogo()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2);
                    }
                }
                drawableRequestBuilder.into(viewHolder.chanLogo);

                if (channels.get(position).getChannelEPG() != null && channels.get(position).getChannelEPG().programs.size() > 0) {
                    viewHolder.channelEpgText2.setText(channels.get(position).getChannelEPG().programs.get(0).name);
                } else {
                    viewHolder.channelEpgText2.setText(getString(R.string.epg_not_available));
                }

                String activatedVersion1 = PortalUtils.cachedVersion;
                String activatedVersion = activatedVersion1;
                if (lockedChannelNames.contains(activatedVersion + channels.get(position).getName())) {
                    viewHolder.onPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.onPlayIcon.setVisibility(View.INVISIBLE);
                }

                // A negative progress shows 0%.
                if (channels.get(position).getChCurrentProgramProgress() < 0) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.percentView.setText("0%");
                } else {
                    viewHolder.progressBar.setProgress(channels.get(position).getChCurrentProgramProgress());
                    viewHolder.percentView.setText(channels.get(position).getChCurrentProgramProgress() + "%");
                }
                if (StalkerChannelManager.favChannelsIdList.size() > 0 && StalkerChannelManager.favChannelsIdList.contains(Integer.parseInt(channels.get(position).getId()))) {
                    viewHolder.favIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.favIcon.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Deletes the custom live category at categoryIndex in the background: its name, its channel
     * links and its saved order entry. It then refreshes the group list and runs the channel
     * loader again.
     */
    public final class CategoryDeleteTask extends AsyncTask<Object, Object, Object> {

        @Override
        public final Object doInBackground(Object... params) {
            // Runs only when the selected name is a custom live category.
            if (
                    categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(
                            categoryNames.get(categoryIndex)
                    )
            ) {
                // Takes the first category that matches, as channelLoader does.
                CustomCategories category = (CustomCategories) categoryStore.findCategories(
                        categoryNames.get(categoryIndex),
                        "Live",
                        PortalUtils.portalType,
                        PortalUtils.cachedVersion
                ).get(0);

                // Removing the name shifts the later names down, so categoryIndex then points to
                // the next category.
                categoryNames.remove(categoryIndex);

                 // Removes the channel links of the category by its id.
                 categoryIdStore.deleteLiveChannels(String.valueOf(category.getId()));

                ErrorLogger.saveCategory(category,categoryStore);
                // Drops the name from the saved category order for the cached version.
                categoryController.deleteCategoryByName(category.getCat_name(),PortalUtils.cachedVersion);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the deletion, so the group list is refreshed there.
            categoryAdapter.notifyDataSetChanged();
            // Reloads the channels for the new categoryIndex after 100 ms.
            new Handler().postDelayed(channelLoader, 100);
            Toast.makeText(ClassicLiveTvStalker.this, "Category Deleted....",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * PIN listener of the channel unlock dialog: keeps the PIN field, which a wrong entry clears
     * 500 ms later.
     */
    public abstract class SearchBoxHolder implements PinField.OnTextCompleteListener {
        /**
         * The PIN field passed in by the dialog.
         */
        public final SquarePinField searchField;

        public SearchBoxHolder(SquarePinField searchField) {
            this.searchField = searchField;
        }
    }
}
