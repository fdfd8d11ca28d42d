package com.torrezo.client;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.Recording.RecordingService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.AudioTrackDialogClickListener4;
import app.listeners.LiveChannelsCallback3;
import app.listeners.LiveTvAspectRatioClickListener;
import app.listeners.LiveTvBlockageCallback;
import app.listeners.LiveTvCategoriesCallback;
import app.listeners.LiveTvDialogClickListener2;
import app.listeners.LiveTvKeyListener;
import app.listeners.LiveTvKeyListener2;
import app.listeners.LiveTvLongClickListener;
import app.listeners.LiveTvPlayPauseListener;
import app.listeners.LiveTvRefreshRunnable2;
import app.listeners.LiveTvSeekBarListener;
import app.listeners.LiveTvSubtitleListener;
import app.listeners.ProgressCheckRunnable;
import app.listeners.WifiSettingsLiveClickListener;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.settings.TimeShiftDialog;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import app.ui.adapters.ShortEpgAdapter;
import app.util.ErrorLogger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen live TV for an Xtream/M3U login, the twin of LiveTvStalkerActivity on the same
 * layout: the category list, the channel list and the description panel sit over the player. A
 * click plays a channel, a click on the playing one hides the lists. Fields are public because
 * the listeners and callbacks in app.listeners and com.torrezo.client receive this activity and
 * update them.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class LiveTvActivity extends AppCompatActivity {
    public static LinkedList visiblePositionQueue = new LinkedList<>();

    public SimpleExoPlayer player;
    public PlayerView playerView;
    public DefaultTrackSelector trackSelector;
    public RelativeLayout loadingLayout, channelLayout, descriptionLayout, categoryListLayout, channelListLayout,
            playerControlsLayout, recordingLayout;
    public ListView categoryList, channelList, shortEpgList;
    public TextView channelsCategory, channelsCount, catCounter, viewingProgramName, viewingChannelDesc,
            totalDurationLabel, currentDurationLabel, channelNameText;
    public ImageView sampleImage, epgSampleImage, channelIcon, arrowUp, qrCodeImage, timeshiftClockImage, epgIcon,
            playPauseImage, groupIcon, arrowLeft, channelLogo;
    public SeekBar vodSeekBar;
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;

    public ArrayList<String> categoryNames = new ArrayList<>();
    public CategoryIconAdapter categoryAdapter;
    public Vector<LiveChannels> visibleChannels = new Vector<>();
    public Vector<LiveChannels> backupChannels = new Vector<>();
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    public GroupAdapter channelAdapter;
    public BaseAdapter channelsAdapter;
    // selectedChannel: the row that plays; currentChannel and channel: the channel of the live
    // stream, also while a catch-up program of it plays.
    public LiveChannels selectedChannel, currentChannel, channel;
    public LiveCategory currentCategory;
    public int selectedCategoryIndex, selectedChannelIndex;
    public int retryCount = PortalUtils.maxRetries;

    public CustomCategoriesDbHelper customCategoryStore;
    public CustomCategoryLiveChannelsDbHelper categoryStore;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public FavouritesStore favouritesStore;
    public LiveHistoryDb customChannelStore;
    public RecentChannelStore watchHistory;
    public LockedChannelsStore lockedChannelsStore;
    // The locked channels, as the portal user id followed by the channel name.
    public Vector<String> unlockedChannels = new Vector<>();
    // The start-up setting: last_playing or first_channel.
    public String storedSetting = "";

    public String currentProgramTitle, currentProgramDesc;
    public M3uShortEpg currentEpg;
    public Vector<M3uShortEpg> epgList = new Vector<>();
    public ShortEpgAdapter shortEpgAdapter;
    // The arguments of M3uShortEpg.fromJSON: server zone, device zone, calendar, time format,
    // today's date and date format.
    public ZoneId epgInputFormat, epgOutputFormat;
    public Calendar epgDateFormat = Calendar.getInstance();
    public DateTimeFormatter epgTimeZone, epgHourFormat;
    public String epgTimeShift = "";

    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> trackList = subtitleTracks;
    public BaseAdapter streamSource, remoteSource;
    public TrackAdapter trackAdapter;
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public AspectRatioAdapter epgSource;
    public boolean trackSetupPending = true;

    public boolean firstLoad = true, restoreLastChannel = true, fullscreen, startupDone, categoriesLoaded,
            channelPicked, catchupPlaying, positionUpdatesPaused;
    public long categorySwitchTime, channelSwitchTime;
    public String keyUpMarker = "keyUpPress", keyDownMarker = "keyDownPress", pendingKeyAction = "";
    public Handler retryHandler = new Handler();
    public Handler loadingHandler = new Handler();
    public LiveTvRefreshRunnable2 loadingTimeout = new LiveTvRefreshRunnable2(this);
    public Handler controlsHandler = new Handler();
    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            playerControlsLayout.setVisibility(View.GONE);
            positionUpdatesPaused = true;
        }
    };
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (!positionUpdatesPaused && player.getDuration() > 0) {
                    ErrorLogger.setTimeText(player.getDuration(), new StringBuilder(), totalDurationLabel);
                    ErrorLogger.setTimeText(player.getCurrentPosition(), new StringBuilder(), currentDurationLabel);
                    vodSeekBar.setProgress(PortalUtils.calculateProgress(player.getDuration(), player.getCurrentPosition()));
                    controlsHandler.postDelayed(progressUpdater, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Shows the channels of the selected category once the list has been still for 500 ms
    public Runnable channelListRefresher = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - categorySwitchTime <= 500L) {
                    if (!categoriesLoaded) {
                        new Handler().postDelayed(channelListRefresher, 100L);
                    }
                    return;
                }
                categoriesLoaded = true;
                sampleImage.setVisibility(View.GONE);
                String name = categoryNames.get(selectedCategoryIndex);
                channelsCategory.setText(name);
                PortalUtils.cancelAllRequests();
                visibleChannels.clear();
                if (selectedCategoryIndex == 0) {
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String key : favouritesStore.getFavourites()) {
                        LiveChannels favourite = key.startsWith(PortalUtils.portalUserId) ? LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())) : null;
                        if (favourite != null) {
                            visibleChannels.add(favourite);
                            M3uChannelManager.favChannelsNamesList.add(favourite.getName());
                        }
                    }
                } else if (selectedCategoryIndex == 1) {
                    visibleChannels.addAll(customChannelStore.loadLiveChannels(PortalUtils.portalUserId));
                } else if (selectedCategoryIndex == 2) {
                    visibleChannels.addAll(allChannels);
                } else if (customCategoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(name)) {
                    CustomCategories custom = customCategoryStore.findCategories(name, "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                    visibleChannels.addAll(categoryStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(custom.getId()), PortalUtils.portalType));
                } else {
                    LiveCategory category = M3uChannelManager.getNamedCategory(name);
                    if (category == null) {
                        return;
                    }
                    currentCategory = category;
                    // Adult categories open only with the parental PIN.
                    if (name.toLowerCase().contains("adult")) {
                        showCategoryPinDialog(category);
                        return;
                    }
                    if (category.getChannels().isEmpty()) {
                        loadChannelsForCategory(LiveTvActivity.this, category);
                        return;
                    }
                    visibleChannels.addAll(category.getChannels());
                }
                showVisibleChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Shows the EPG of the channel row once the list has been still for 500 ms
    public Runnable channelSwitchTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - channelSwitchTime > 500L) {
                    channelPicked = true;
                    epgSampleImage.setVisibility(View.GONE);
                    int position = channelList.getSelectedItemPosition();
                    if (position >= 0 && position < visibleChannels.size()) {
                        loadCurrentProgram(visibleChannels.get(position));
                    }
                } else if (!channelPicked) {
                    new Handler().postDelayed(channelSwitchTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Plays a catch-up program sent by the time-shift dialog.
    public BroadcastReceiver catchupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            catchupPlaying = true;
            viewingProgramName.setText(intent.getStringExtra("program_name"));
            playUrl(intent.getStringExtra("program_url"));
        }
    };

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected()) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else if (networkDialog == null || !networkDialog.isShowing()) {
                try {
                    networkDialog = new Dialog(LiveTvActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                    networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    networkDialog.setContentView(view);
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    networkDialog.setCancelable(true);
                    ((Button) view.findViewById(R.id.dialog_network)).setOnClickListener(new WifiSettingsLiveClickListener(LiveTvActivity.this));
                    ((Button) view.findViewById(R.id.dialog_ok)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            networkDialog.dismiss();
                        }
                    });
                    networkDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_premium_tv_m3u);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        customCategoryStore = new CustomCategoriesDbHelper(this);
        categoryStore = new CustomCategoryLiveChannelsDbHelper(this);
        favouritesStore = new FavouritesStore(this);
        customChannelStore = new LiveHistoryDb(this);
        watchHistory = new RecentChannelStore(this);
        lockedChannelsStore = new LockedChannelsStore(this);
        unlockedChannels.addAll(lockedChannelsStore.getLockedChannels());
        storedSetting = SettingsStore.getStartupChannel(this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                epgInputFormat = ZoneId.of(PortalUtils.serverTimeZone);
                epgOutputFormat = ZoneId.of(TimeZone.getDefault().getID());
                epgTimeZone = DateTimeFormatter.ofPattern("HH:mm");
                epgHourFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingLayout = findViewById(R.id.onair_loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        loadingHandler.postDelayed(loadingTimeout, PortalUtils.loadingTimeoutMs);

        playerView = findViewById(R.id.playerView);
        playerView.setUseController(false);
        playerView.setFocusable(false);
        setupPlayer();

        channelLayout = findViewById(R.id.channel_layout);
        descriptionLayout = findViewById(R.id.description_layout);
        categoryListLayout = findViewById(R.id.cat_list_layout);
        channelListLayout = findViewById(R.id.chan_list_layout);
        categoryList = findViewById(R.id.cat_list);
        channelList = findViewById(R.id.chan_list);
        channelsCategory = findViewById(R.id.channels_category);
        channelsCount = findViewById(R.id.channels_count);
        catCounter = findViewById(R.id.cat_counter);
        viewingProgramName = findViewById(R.id.viewing_channel_program_name);
        viewingChannelDesc = findViewById(R.id.viewing_channel_desc);
        sampleImage = findViewById(R.id.sample_img);
        epgSampleImage = findViewById(R.id.epg_sample_img);
        // Shown only while a category or a channel row waits to settle.
        sampleImage.setVisibility(View.GONE);
        epgSampleImage.setVisibility(View.GONE);
        channelIcon = findViewById(R.id.channel_icon);
        arrowUp = findViewById(R.id.arrow_up);
        qrCodeImage = findViewById(R.id.qr_code);
        timeshiftClockImage = findViewById(R.id.timeshift_clock_img);
        epgIcon = findViewById(R.id.epg_icon);
        groupIcon = findViewById(R.id.group_channel_iv);
        arrowLeft = findViewById(R.id.arrow_left);
        channelLogo = findViewById(R.id.channel_logo);
        channelNameText = findViewById(R.id.movie_name);
        recordingLayout = findViewById(R.id.recording_dialog);
        shortEpgList = findViewById(R.id.short_epg);
        shortEpgList.setFocusable(false);
        shortEpgAdapter = new ShortEpgAdapter(this, epgList);
        shortEpgList.setAdapter(shortEpgAdapter);

        playerControlsLayout = findViewById(R.id.player_controls_layout);
        playPauseImage = findViewById(R.id.play_pause_img);
        vodSeekBar = findViewById(R.id.live_vod_seekbar);
        currentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        vodSeekBar.setOnSeekBarChangeListener(new LiveTvSeekBarListener(this));
        vodSeekBar.setOnClickListener(new LiveTvPlayPauseListener(this));
        ((AppCompatButton) findViewById(R.id.audio_track_btn)).setOnClickListener(new AudioTrackDialogClickListener4(this));
        ((AppCompatButton) findViewById(R.id.subtitle_track_btn)).setOnClickListener(new LiveTvSubtitleListener(this));
        ((AppCompatButton) findViewById(R.id.screensize_btn)).setOnClickListener(new LiveTvAspectRatioClickListener(this));

        categoryList.setOnItemSelectedListener(new ChannelSelectionListener(this));
        categoryList.setOnItemLongClickListener(new LiveTvLongClickListener(this));
        categoryList.setOnKeyListener(new LiveTvKeyListener(this));
        channelList.setOnItemSelectedListener(new app.listeners.ChannelSelectionListener(this));
        channelList.setOnItemClickListener(new ChannelItemClickListener(this));
        channelList.setOnItemLongClickListener(new LiveChannelLongClickListener(this));
        channelList.setOnKeyListener(new LiveTvKeyListener2(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(catchupReceiver, new IntentFilter("catchup_data"));

        // All live streams for the "All" category, then the categories; their reply selects a
        // category and its channel reply starts the first channel.
        LiveTvCategoriesCallback categoriesCallback = new LiveTvCategoriesCallback(this);
        try {
            PortalUtils.buildJsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getAllLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams")
                    .enqueue(new LiveChannelsCallback3(this));
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_categories")
                    .enqueue(categoriesCallback);
        } catch (Exception e) {
            cancelLoading("1");
            e.printStackTrace();
        }

        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(categoriesCallback);
        homeKeyMonitor.register();
    }

    public final void setupPlayer() {
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(player);
        String ratio = SettingsStore.getScreenRatio(this);
        playerView.setResizeMode(ratio.equals(getString(R.string.fit_to_screen)) ? 0
                : ratio.equals(getString(R.string.zoom_the_screen)) ? 4
                : ratio.equals(getString(R.string.fixed_width)) ? 1
                : ratio.equals(getString(R.string.fixed_height)) ? 2 : 3);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                if (state == Player.STATE_READY) {
                    readTracks();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A catch-up program that fails goes back to the live stream.
                if (catchupPlaying && channel != null) {
                    catchupPlaying = false;
                    playUrl(buildStreamUrl(channel));
                }
            }
        });
    }

    // Collects the audio and subtitle tracks of the playing stream for the track dialogs.
    public final void readTracks() {
        audioTracks.clear();
        subtitleTracks.clear();
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            TrackGroupArray groups = info.getTrackGroups(renderer);
            for (int j = 0; j < groups.length; j++) {
                TrackGroup group = groups.get(j);
                for (int k = 0; k < group.length; k++) {
                    Format format = group.getFormat(k);
                    if (player.getRendererType(renderer) == C.TRACK_TYPE_AUDIO) {
                        audioTracks.add(new ExoTrackClass(j, groups, renderer, format.language));
                    } else if (player.getRendererType(renderer) == C.TRACK_TYPE_TEXT) {
                        subtitleTracks.add(new ExoTrackClass(j, groups, renderer, format.language));
                    }
                }
            }
        }
    }

    // The stream URL of a live channel on the Xtream server; the channel becomes the current one.
    public final String buildStreamUrl(LiveChannels liveChannel) {
        currentChannel = liveChannel;
        channel = liveChannel;
        return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannel.getStreamId();
    }

    public final void playUrl(String url) {
        try {
            player.stop();
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.prepare(PortalUtils.createMediaSource2(this, url));
            player.setPlayWhenReady(true);
            if (!catchupPlaying && selectedChannel != null) {
                currentChannel = selectedChannel;
                channel = selectedChannel;
                rememberChannel(selectedChannel);
            }
            // A second after the start the controls show for streams with a duration, or the
            // channel info for live ones.
            controlsHandler.removeCallbacks(progressUpdater);
            new Handler().postDelayed(new ProgressCheckRunnable(this), 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the channel in the history and as the last channel, adult ones excepted.
    public final void rememberChannel(LiveChannels liveChannel) {
        try {
            if (liveChannel.getName().toLowerCase().contains("adult") || unlockedChannels.contains(PortalUtils.portalUserId + liveChannel.getName())) {
                return;
            }
            LiveCategory category = LiveCategory.lookupCategoryByNumber(liveChannel.getCategoryId());
            if (category != null) {
                watchHistory.saveRecentChannel(category.getCatId(), category.getCatName(), liveChannel.getName());
            }
            if (!customChannelStore.loadChannelIds(PortalUtils.portalUserId).contains(Integer.parseInt(liveChannel.getStreamId()))) {
                customChannelStore.saveLiveChannels(liveChannel, PortalUtils.portalUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showVisibleChannels() {
        channelsCount.setText("( 1 / " + visibleChannels.size() + " )");
        if (channelAdapter == null) {
            channelAdapter = new GroupAdapter(visibleChannels, this);
            channelList.setAdapter(channelAdapter);
        } else {
            channelAdapter.notifyDataSetChanged();
        }
        if (!visibleChannels.isEmpty()) {
            loadCurrentProgram(visibleChannels.get(0));
        }
    }

    // Shows the seek controls of a stream that has a duration.
    public final void showControls() {
        playerControlsLayout.setVisibility(View.VISIBLE);
        playPauseImage.setImageResource(R.drawable.pauseplay);
        controlsHandler.removeCallbacks(progressUpdater);
        controlsHandler.post(progressUpdater);
    }

    public final void scheduleControlsHide() {
        controlsHandler.removeCallbacks(controlsHider);
        controlsHandler.postDelayed(controlsHider, 5000L);
    }

    // The name of a stream with a duration in the info bar.
    public final void refreshChannelInfo() {
        if (currentChannel != null) {
            channelNameText.setText(currentChannel.getName());
            viewingProgramName.setText(currentChannel.getName());
        }
    }

    // The logo and name of the live channel in the info bar, and its current program.
    public final void loadChannelInfo(LiveChannels liveChannel) {
        try {
            channelNameText.setText(liveChannel.getName());
            Glide.with(this).load(liveChannel.getStreamIcon()).placeholder(R.drawable.placefinal2)
                    .error(R.drawable.placefinal2).into(channelLogo);
            loadCurrentProgram(liveChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The short EPG of a channel for the description panel and its row.
    public final void loadCurrentProgram(LiveChannels liveChannel) {
        try {
            epgDateFormat = Calendar.getInstance();
            epgTimeShift = new SimpleDateFormat("yyyy-MM-dd").format(epgDateFormat.getTime());
            currentProgramTitle = null;
            currentProgramDesc = null;
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannel.getStreamId(), 4)
                    .enqueue(new LiveEpgCallback(this, liveChannel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests the live streams of one category.
    public static void loadChannelsForCategory(LiveTvActivity activity, LiveCategory category) {
        try {
            if (!activity.isNetworkConnected()) {
                Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
                return;
            }
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveStreamsByCategory(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams", category.getCatId())
                    .enqueue(new ChannelListCallback(activity, category));
        } catch (Exception e) {
            activity.cancelLoading("2");
            e.printStackTrace();
        }
    }

    // Builds categoryNames: Favorite, History and All first, then the categories of
    // M3uChannelManager.liveCategories, the custom ones included.
    public static void loadCategories(LiveTvActivity activity) {
        activity.categoryNames.clear();
        activity.categoryNames.add("Favorite");
        activity.categoryNames.add("History");
        activity.categoryNames.add("All");
        for (LiveCategory category : M3uChannelManager.liveCategories) {
            activity.categoryNames.add(category.getCatName());
        }
    }

    // Adds or removes the channel of the row from the favourites.
    public static void toggleFavourite(LiveTvActivity activity, int position) {
        try {
            LiveChannels liveChannel = activity.visibleChannels.get(position);
            String key = PortalUtils.portalUserId + liveChannel.getName();
            if (activity.favouritesStore.getFavourites().contains(key)) {
                activity.favouritesStore.removeFavourite(key);
                M3uChannelManager.favChannelsNamesList.remove(liveChannel.getName());
                Toast.makeText(activity, "Channel Removed from Favourites....", Toast.LENGTH_SHORT).show();
            } else {
                activity.favouritesStore.addFavourite(key);
                M3uChannelManager.favChannelsNamesList.add(liveChannel.getName());
                Toast.makeText(activity, "Channel Added to Favourites....", Toast.LENGTH_SHORT).show();
            }
            activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores on the channel how far its current program has run, from 0 to 100.
    public static void updateChannelProgress(LiveTvActivity activity, M3uShortEpg epg, LiveChannels liveChannel) {
        long now = System.currentTimeMillis() / 1000L;
        long duration = epg.getStop_timestamp() - epg.getStart_timestamp();
        int progress = duration <= 0 ? 0 : PortalUtils.calculateProgress(duration * 1000L, (now - epg.getStart_timestamp()) * 1000L);
        liveChannel.setCurProgramProgress(Math.max(0, Math.min(100, progress)));
    }

    // Selects an audio or subtitle track; groupIndex -1 clears the override of the renderer.
    public static void selectTrack(LiveTvActivity activity, int groupIndex, TrackGroupArray groups, int renderer) {
        DefaultTrackSelector.ParametersBuilder builder = activity.trackSelector.buildUponParameters();
        if (groupIndex == -1) {
            builder.clearSelectionOverrides(renderer);
        } else {
            builder.setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(groupIndex, 0));
        }
        activity.trackSelector.setParameters(builder);
    }

    public final void buildAspectRatios() {
        aspectRatios.clear();
        int[] modes = {0, 3, 4, 1, 2};
        for (int mode : modes) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
    }

    // Hides the lists and the description so the player fills the screen.
    public final void enterFullscreen() {
        fullscreen = true;
        if (categoryListLayout.getVisibility() == View.VISIBLE) {
            categoryListLayout.setVisibility(View.GONE);
            categoryListLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down));
        }
        descriptionLayout.setVisibility(View.GONE);
        qrCodeImage.setVisibility(View.GONE);
        channelListLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        setLeftArrowIcon();
    }

    public final void exitFullscreen() {
        fullscreen = false;
        descriptionLayout.setVisibility(View.VISIBLE);
        channelListLayout.setVisibility(View.VISIBLE);
        channelLayout.setVisibility(View.VISIBLE);
        channelList.requestFocus();
        if (selectedChannel != null) {
            channelList.setSelection(visibleChannels.indexOf(selectedChannel));
        }
    }

    // The header while the category list is closed: the groups image and the left arrow.
    public final void setLeftArrowIcon() {
        try {
            Glide.with(this).load(R.drawable.groups_center_new).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(groupIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.left_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The header while the category list is open: the channels image and the right arrow.
    public final void setRightArrowIcon() {
        try {
            Glide.with(this).load(R.drawable.channel_center_new).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter().into(groupIcon);
            arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void cancelLoading(String source) {
        Log.d("cancelLoading", source);
        loadingHandler.removeCallbacks(loadingTimeout);
        loadingLayout.setVisibility(View.GONE);
        PortalUtils.dismissLoadingDialog();
    }

    public final boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void checkBlockage() {
        OnAirApi api = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        api.checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new LiveTvBlockageCallback(this));
    }

    // The programs of the playing channel from the server's EPG table, in the time-shift dialog.
    public final void showTvGuide() {
        if (currentChannel == null) {
            return;
        }
        PortalUtils.showLoadingDialog(this);
        ChannelEpgListings.epgListingDates.clear();
        final LiveChannels guideChannel = currentChannel;
        PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                .getSimpleDataTable(PortalUtils.portalUserId, PortalUtils.stalkerSerial, guideChannel.getStreamId())
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            PortalUtils.dismissLoadingDialog();
                            JSONArray epgArray = new JSONObject(response.body()).getJSONArray("epg_listings");
                            if (epgArray.length() == 0) {
                                Toast.makeText(LiveTvActivity.this, "No Tv Guide Available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ArrayList<ChannelEpgListings> listings = new ArrayList<>();
                            ArrayList<ChannelEpgListings> today = new ArrayList<>();
                            String todayDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                            for (int i = 0; i < epgArray.length(); i++) {
                                ChannelEpgListings listing = ChannelEpgListings.fromJSON(epgArray.getJSONObject(i));
                                listings.add(listing);
                                String day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(
                                        new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(listing.getStartTime().split(" ")[0]));
                                if (day.equalsIgnoreCase(todayDate)) {
                                    today.add(listing);
                                }
                            }
                            new TimeShiftDialog(LiveTvActivity.this, guideChannel, ChannelEpgListings.epgListingDates, today, listings).show();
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

    // Asks to leave the catch-up program and go back to the live stream.
    public final void showBackToLiveDialog() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
        ((TextView) view.findViewById(R.id.exit_head_tv)).setText(getString(R.string.live_tv_menu_item));
        ((AppCompatButton) view.findViewById(R.id.exit_ok_button)).setOnClickListener(new LiveTvDialogClickListener2(this, dialog));
        ((AppCompatButton) view.findViewById(R.id.exit_cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    // Builds a PIN dialog; the digits come from the numeric keyboard, whose listener and opener
    // are the given ones.
    public final Dialog buildPinDialog(SquarePinField field, View view, NumericKeyboardDialog keyboard, View.OnClickListener opener) {
        Dialog dialog = new Dialog(this);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
        field.setShowSoftInputOnFocus(false);
        field.setOnClickListener(opener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    // PIN for a locked or adult channel row: with unlock set, a correct PIN removes the lock,
    // otherwise it plays the row.
    public final void showPinDialog(final boolean unlock) {
        try {
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField field = view.findViewById(R.id.squareField);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new FirstPinInputListener(field);
            Dialog dialog = buildPinDialog(field, view, keyboard, new LiveTvShowDialogClickListenerFirst(keyboard));
            final int position = selectedChannelIndex;
            field.setOnTextCompleteListener(new PinCompleteListener(field, keyboard, dialog, new Runnable() {
                @Override
                public void run() {
                    if (unlock) {
                        lockedChannelsStore.removeLockedChannel(PortalUtils.portalUserId + visibleChannels.get(position).getName());
                        unlockedChannels.clear();
                        unlockedChannels.addAll(lockedChannelsStore.getLockedChannels());
                        channelAdapter.notifyDataSetChanged();
                    } else {
                        playRow(position);
                    }
                }
            }));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PIN for an adult category; a correct PIN shows its channels.
    public final void showCategoryPinDialog(final LiveCategory category) {
        try {
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField field = view.findViewById(R.id.squareField);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new SecondPinInputListener(field);
            Dialog dialog = buildPinDialog(field, view, keyboard, new LiveTvShowDialogClickListenerSecond(keyboard));
            field.setOnTextCompleteListener(new PinCompleteListener(field, keyboard, dialog, new Runnable() {
                @Override
                public void run() {
                    if (category.getChannels().isEmpty()) {
                        loadChannelsForCategory(LiveTvActivity.this, category);
                    } else {
                        visibleChannels.clear();
                        visibleChannels.addAll(category.getChannels());
                        showVisibleChannels();
                    }
                }
            }));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PIN for a locked channel reached with channel up or down in full screen.
    public final void showChannelPinDialog(final int position) {
        try {
            View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
            SquarePinField field = view.findViewById(R.id.squareField);
            NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
            keyboard.listener = new ThirdPinInputListener(field);
            Dialog dialog = buildPinDialog(field, view, keyboard, new LiveTvShowDialogClickListenerThird(keyboard));
            field.setOnTextCompleteListener(new PinCompleteListener(field, keyboard, dialog, new Runnable() {
                @Override
                public void run() {
                    playRow(position);
                }
            }));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playRow(int position) {
        selectedChannelIndex = position;
        selectedChannel = visibleChannels.get(position);
        backupChannels.clear();
        backupChannels.addAll(visibleChannels);
        catchupPlaying = false;
        playUrl(buildStreamUrl(selectedChannel));
        channelList.setSelection(position);
    }

    // Schedules a recording of the playing channel from a start to an end time of today.
    public final void showRecordingDialog() {
        if (currentChannel == null) {
            return;
        }
        recordingLayout.setVisibility(View.VISIBLE);
        Calendar now = Calendar.getInstance();
        ((TextView) findViewById(R.id.current_hours)).setText(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)));
        ((TextView) findViewById(R.id.current_mins)).setText(String.format("%02d", now.get(Calendar.MINUTE)));
        final EditText[] fields = {findViewById(R.id.start_hours), findViewById(R.id.start_mins), findViewById(R.id.end_hours), findViewById(R.id.end_mins)};
        NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this);
        keyboard.listener = new NumericKeyboardDialog.KeyPressListener() {
            @Override
            public void onKeyPress(String key) {
                for (EditText field : fields) {
                    if (field.hasFocus()) {
                        String text = field.getText().toString();
                        field.setText(key.equalsIgnoreCase("delete_text") ? (text.isEmpty() ? "" : text.substring(0, text.length() - 1)) : text + key);
                        field.setSelection(field.length());
                    }
                }
            }
        };
        View.OnClickListener[] openers = {new LiveTvShowDialogClickListenerFourth(keyboard), new LiveTvShowDialogClickListenerFifth(keyboard),
                new LiveTvShowDialogClickListenerSixth(keyboard), new LiveTvShowDialogClickListenerSeventh(keyboard)};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText("");
            fields[i].setShowSoftInputOnFocus(false);
            fields[i].setOnClickListener(openers[i]);
        }
        fields[0].requestFocus();
        findViewById(R.id.schedule_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleRecording(fields);
            }
        });
    }

    public final void scheduleRecording(EditText[] fields) {
        try {
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fields[0].getText().toString()));
            start.set(Calendar.MINUTE, Integer.parseInt(fields[1].getText().toString()));
            Calendar end = Calendar.getInstance();
            end.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fields[2].getText().toString()));
            end.set(Calendar.MINUTE, Integer.parseInt(fields[3].getText().toString()));
            long startSeconds = (start.getTimeInMillis() - System.currentTimeMillis()) / 1000L;
            long seconds = (end.getTimeInMillis() - start.getTimeInMillis()) / 1000L;
            if (startSeconds < -60L) {
                Toast.makeText(this, "Selected Time Should be Equal to or After the Current Time", Toast.LENGTH_LONG).show();
                return;
            }
            if (seconds / 60L < 1L) {
                Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG).show();
                return;
            }
            String fileName = currentChannel.getName().replace('/', '_').replace('\\', '_') + "_"
                    + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(start.getTime()) + ".mp4";
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
            Intent intent = new Intent(this, RecordingService.class);
            intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"
                    + currentChannel.getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(file).toString());
            intent.putExtra("minutes", seconds / 60L);
            intent.putExtra("seconds", seconds);
            intent.putExtra("start_minutes", Math.max(0L, startSeconds) / 60L);
            intent.putExtra("start_seconds", Math.max(0L, startSeconds));
            intent.putExtra("channelName", currentChannel.getName());
            startService(intent);
            Toast.makeText(this, "Recording Scheduled After " + Math.max(0L, startSeconds) / 60L + " Minutes", Toast.LENGTH_LONG).show();
            recordingLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            Toast.makeText(this, "Please Select Correct Time.", Toast.LENGTH_SHORT).show();
        }
    }

    // Steps to the next or previous channel of the list while the lists are hidden.
    public final void zapChannel(int step) {
        int index = visibleChannels.indexOf(selectedChannel) + step;
        if (index < 0 || index >= visibleChannels.size()) {
            return;
        }
        if (unlockedChannels.contains(PortalUtils.portalUserId + visibleChannels.get(index).getName())) {
            showChannelPinDialog(index);
        } else {
            playRow(index);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (recordingLayout.getVisibility() == View.VISIBLE) {
                    recordingLayout.setVisibility(View.GONE);
                } else if (catchupPlaying) {
                    showBackToLiveDialog();
                } else if (fullscreen) {
                    exitFullscreen();
                } else {
                    PortalUtils.showExitMoviesDialog(this);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == PortalUtils.menuKeyCode) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
                showRecordingDialog();
            } else if (fullscreen) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    exitFullscreen();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                    zapChannel(1);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                    zapChannel(-1);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loadingHandler.removeCallbacks(loadingTimeout);
        controlsHandler.removeCallbacksAndMessages(null);
        retryHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(catchupReceiver);
        homeKeyMonitor.unregister();
        playerView.setPlayer(null);
        player.release();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    // The channel list: number, logo, name, current program with its progress, and the favourite
    // and lock marks. It is also the adapter that LiveEpgCallback refreshes.
    public final class GroupAdapter extends BaseAdapter {
        public Vector<LiveChannels> channels;
        public Context context;

        public GroupAdapter(Vector<LiveChannels> channels, LiveTvActivity activity) {
            this.channels = channels;
            this.context = activity;
            channelsAdapter = this;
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.text_item_pro_premium, parent, false);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.chan_name);
                holder.epg = convertView.findViewById(R.id.chan_epg);
                holder.logo = convertView.findViewById(R.id.chan_logo);
                holder.lockIcon = convertView.findViewById(R.id.lock_icon);
                holder.favIcon = convertView.findViewById(R.id.fav_icon);
                holder.number = convertView.findViewById(R.id.chan_number);
                holder.progress = convertView.findViewById(R.id.progressBar);
                holder.percent = convertView.findViewById(R.id.current_prog_percentage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                LiveChannels liveChannel = channels.get(position);
                holder.number.setText(String.valueOf(position + 1));
                holder.name.setText(liveChannel.getName());
                holder.epg.setText(liveChannel.getCurrentProgram() == null || liveChannel.getCurrentProgram().isEmpty()
                        ? getString(R.string.epg_not_available) : liveChannel.getCurrentProgram());
                holder.progress.setProgress(Math.max(0, liveChannel.getCurProgramProgress()));
                holder.percent.setText(Math.max(0, liveChannel.getCurProgramProgress()) + "%");
                holder.favIcon.setVisibility(M3uChannelManager.favChannelsNamesList.contains(liveChannel.getName()) ? View.VISIBLE : View.INVISIBLE);
                holder.lockIcon.setVisibility(unlockedChannels.contains(PortalUtils.portalUserId + liveChannel.getName()) ? View.VISIBLE : View.INVISIBLE);
                Glide.with(context).load(liveChannel.getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(holder.logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView name, epg, number, percent;
            public ImageView logo, lockIcon, favIcon;
            public SeekBar progress;
        }
    }

    // Deletes the selected custom category, its channel links and its entry in the lists.
    public final class RetryLoadTask extends AsyncTask<Void, Void, Void> {
        public String name;

        @Override
        protected final Void doInBackground(Void... params) {
            try {
                name = categoryNames.get(categoryList.getSelectedItemPosition());
                CustomCategories category = customCategoryStore.findCategories(name, "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                for (LiveChannels liveChannel : categoryStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(category.getId()), PortalUtils.portalType)) {
                    categoryStore.deleteLiveChannels(String.valueOf(category.getId()));
                }
                customCategoryStore.deleteCategory(name);
            } catch (Exception e) {
                name = null;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            if (name != null) {
                M3uChannelManager.liveCategories.remove(M3uChannelManager.getNamedCategory(name));
                categoryNames.remove(name);
                categoryAdapter.notifyDataSetChanged();
                Toast.makeText(LiveTvActivity.this, "Category Deleted....", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Checks the PIN of the dialogs and runs the unlocked action on a correct one.
    public final class PinCompleteListener implements PinField.OnTextCompleteListener {
        public final SquarePinField searchEdit;
        public final NumericKeyboardDialog keyboard;
        public final Dialog dialog;
        public final Runnable onUnlock;

        public PinCompleteListener(SquarePinField searchEdit, NumericKeyboardDialog keyboard, Dialog dialog, Runnable onUnlock) {
            this.searchEdit = searchEdit;
            this.keyboard = keyboard;
            this.dialog = dialog;
            this.onUnlock = onUnlock;
        }

        @Override
        public final void onTextComplete() {
            if (searchEdit.getText().toString().isEmpty()) {
                Toast.makeText(LiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (!PortalUtils.currentLanguageCode.equals(searchEdit.getText().toString())) {
                new Handler().postDelayed(new LiveTvClearTextRunnable2(this), 500L);
                Toast.makeText(LiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
            } else {
                if (keyboard.isShowing()) {
                    keyboard.cancel();
                }
                onUnlock.run();
                dialog.dismiss();
            }
        }
    }
}
