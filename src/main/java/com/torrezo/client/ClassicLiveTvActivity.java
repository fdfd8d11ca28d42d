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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.poovam.pinedittextfield.SquarePinField;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

import app.adapters.AspectRatioAdapter;
import app.adapters.CategoriesAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.api.ApiService;
import app.api.OnAirApi;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.RecentChannelStore;
import app.keyboard.NumericKeyboardDialog;
import app.listeners.AddChannelListener;
import app.listeners.AspectRatioClickListener2;
import app.listeners.AudioTrackDialogClickListener2;
import app.listeners.ChannelSelectClickListener;
import app.listeners.ClassicLiveTvExitCallback;
import app.listeners.ClassicLiveTvSeekListener;
import app.listeners.ClassicWifiSettingsClickListener;
import app.listeners.DismissAndStopClickListener;
import app.listeners.LiveCategoriesResponseHandler;
import app.listeners.LiveChannelPlayClickListener;
import app.listeners.LiveChannelsCallback2;
import app.listeners.LiveTvPlayPauseClickListener;
import app.listeners.LiveTvRestartListener;
import app.listeners.LiveTvUpdater;
import app.listeners.PinFieldTextListener;
import app.listeners.RefreshRunnable;
import app.listeners.ShowSubtitleDialogListener;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LockedChannelsStore;
import app.storage.LiveHistoryDb;
import app.ui.adapters.CategoryIconAdapter;
import app.ui.adapters.ShortEpgAdapter;
import app.util.ErrorLogger;
import com.poovam.pinedittextfield.PinField;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live TV for an Xtream/M3U login in the Classic style: the category list and the channel list
 * sit beside a player window, with the short EPG of the first channel below. A click plays a
 * channel, a click on the playing one fills the screen. Built like ClassicLiveTvStalker, with the
 * server's player_api.php in place of the portal. Fields are public because the listeners and
 * callbacks in app.listeners and com.torrezo.client receive this activity and update them.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class ClassicLiveTvActivity extends AppCompatActivity {

    public SimpleExoPlayer player;
    public PlayerView playerView;
    public DefaultTrackSelector trackSelector;
    public RelativeLayout overlayPanel, channelListLayout, categoryListLayout, controlsLayout2, recordingLayout;
    public ListView channelList, categoryList2, channelListView;
    public TextView categoryNameText, channelCountView, categoryCounterText, categoryText, epgStatusView, clockText,
            durationText, channelNumberText, channelNameText;
    public SeekBar seekBar, epgProgressBar;
    public ImageView favoriteIcon, sampleImage, channelLogo, groupIcon;
    public Dialog networkDialog;
    private HomeKeyMonitor homeKeyMonitor;
    public int playerWidth, playerHeight;

    public ArrayList<String> categoryNames = new ArrayList<>();
    public CategoryIconAdapter categoryAdapter;
    public Vector<LiveChannels> channels = new Vector<>();
    public Vector<LiveChannels> allChannels2 = new Vector<>();
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    public LiveTvRetryClickListener2 channelAdapter;
    public LiveChannels currentChannel;
    public LiveCategory selectedCategory;
    public int selectedCategoryIndex, selectedChannelIndex;
    // The pending channel request of the selected category; a new selection cancels it.
    public Call<String> categoryList;

    public CustomCategoriesDbHelper categoryDao;
    public CustomCategoryLiveChannelsDbHelper categoryStore;
    public FavouritesStore favoritesStore;
    public LockedChannelsStore lockedChannelStore;
    public LiveHistoryDb historyStore;
    public RecentChannelStore analytics;
    // The locked channels, as the portal user id followed by the channel name.
    public Vector<String> favoriteNames = new Vector<>();
    // The start-up setting: last_playing or first_channel.
    public String currentCategoryName = "";

    // Short EPG: the first channel's current program (password = title, username = description,
    // accountKey = "start - end") and its next ones in epgEntries.
    public String password, username, accountKey;
    public M3uShortEpg currentEpg;
    public Vector<M3uShortEpg> epgEntries = new Vector<>();
    public ShortEpgAdapter categoryFilter;
    public ZoneId localZoneId, localZone;
    public Calendar epgCalendar = Calendar.getInstance();
    public DateTimeFormatter dateFormatter, dateFormatter2;
    public String currentDate = "";
    public LinkedList<Integer> pendingChannelIndexes = new LinkedList<>();
    public long preloadDelay = 100L;
    public Handler uiHandler = new Handler();
    public Handler rowHandler = new Handler();
    // Once the channel list is still, the current programs of the visible rows are asked one
    // after the other; EpgCallback2 opens the next queued row on each reply.
    public Runnable rowEpgLoader = new Runnable() {
        @Override
        public void run() {
            pendingChannelIndexes.clear();
            for (int i = channelList.getFirstVisiblePosition(); i <= channelList.getLastVisiblePosition() && i < channels.size(); i++) {
                pendingChannelIndexes.add(i);
            }
            if (!pendingChannelIndexes.isEmpty()) {
                openChannel(ClassicLiveTvActivity.this, channels.get(pendingChannelIndexes.poll()));
            }
        }
    };

    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public TrackAdapter epgRepository;
    public TrackAdapter2 channelDataSource;
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public AspectRatioAdapter cacheStore;

    // controlsVisible: the player fills the screen. autoPlay: the aspect list is still to be
    // marked. autoPlay2: the first channel reply starts a channel. autoSelectDisabled: a catch-up
    // program plays instead of the live stream.
    public boolean controlsVisible, controlsVisible2, autoPlay = true, autoPlay2 = true, autoSelectDisabled,
            epgLoading, firstLoad = true, categoryLoaded;
    public long lastCategoryTime;
    public Handler loadingHandler = new Handler();
    public RefreshRunnable loadingTimeout = new RefreshRunnable(this);
    public Handler hideHandler = new Handler();
    public Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controlsLayout2.setVisibility(View.GONE);
        }
    };
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null && player.getDuration() > 0) {
                    ErrorLogger.setTimeText(player.getDuration(), new StringBuilder(), durationText);
                    ErrorLogger.setTimeText(player.getCurrentPosition(), new StringBuilder(), channelNumberText);
                    seekBar.setProgress(PortalUtils.calculateProgress(player.getDuration(), player.getCurrentPosition()));
                    hideHandler.postDelayed(progressUpdater, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Shows the channels of the selected category once the list has been still for 500 ms
    public Runnable channelLoader = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - lastCategoryTime <= 500L) {
                    new Handler().postDelayed(channelLoader, 100L);
                    return;
                }
                sampleImage.setVisibility(View.GONE);
                String name = categoryNames.get(selectedCategoryIndex);
                categoryNameText.setText(name);
                if (categoryList != null) {
                    categoryList.cancel();
                }
                PortalUtils.cancelAllRequests();
                epgEntries.clear();
                categoryFilter.notifyDataSetChanged();
                channels.clear();
                if (selectedCategoryIndex == 0) {
                    M3uChannelManager.favChannelsNamesList.clear();
                    for (String key : favoritesStore.getFavourites()) {
                        LiveChannels channel = key.startsWith(PortalUtils.portalUserId) ? LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())) : null;
                        if (channel != null) {
                            channels.add(channel);
                            M3uChannelManager.favChannelsNamesList.add(channel.getName());
                        }
                    }
                } else if (selectedCategoryIndex == 1) {
                    channels.addAll(historyStore.loadLiveChannels(PortalUtils.portalUserId));
                } else if (selectedCategoryIndex == 2) {
                    channels.addAll(allChannels);
                } else if (categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(name)) {
                    CustomCategories custom = categoryDao.findCategories(name, "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                    channels.addAll(categoryStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(custom.getId()), PortalUtils.portalType));
                } else {
                    LiveCategory category = M3uChannelManager.getNamedCategory(name);
                    if (category == null) {
                        return;
                    }
                    // Adult categories open only with the parental PIN.
                    if (name.toLowerCase().contains("adult") && firstLoad) {
                        showCategoryPinDialog(category);
                        return;
                    }
                    if (category.getChannels().isEmpty()) {
                        selectedCategory = category;
                        loadChannels(ClassicLiveTvActivity.this, category);
                        return;
                    }
                    selectedCategory = category;
                    channels.addAll(category.getChannels());
                }
                channelCountView.setText("( 1 / " + channels.size() + " )");
                if (channelAdapter == null) {
                    channelAdapter = new LiveTvRetryClickListener2(channels, ClassicLiveTvActivity.this);
                    channelList.setAdapter(channelAdapter);
                } else {
                    channelAdapter.notifyDataSetChanged();
                }
                scheduleChannelPreload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Plays a catch-up program sent by the time-shift dialog.
    public BroadcastReceiver catchupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            autoSelectDisabled = true;
            categoryText.setText(intent.getStringExtra("program_name"));
            clockText.setText(intent.getStringExtra("program_timing"));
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
                    networkDialog = new Dialog(ClassicLiveTvActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                    networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    networkDialog.setContentView(view);
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    networkDialog.setCancelable(true);
                    ((Button) view.findViewById(R.id.dialog_network)).setOnClickListener(new ClassicWifiSettingsClickListener(ClassicLiveTvActivity.this));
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
        setContentView(R.layout.live_section_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        categoryDao = new CustomCategoriesDbHelper(this);
        categoryStore = new CustomCategoryLiveChannelsDbHelper(this);
        favoritesStore = new FavouritesStore(this);
        lockedChannelStore = new LockedChannelsStore(this);
        historyStore = new LiveHistoryDb(this);
        analytics = new RecentChannelStore(this);
        favoriteNames.addAll(lockedChannelStore.getLockedChannels());
        currentCategoryName = SettingsStore.getStartupChannel(this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localZoneId = ZoneId.of(PortalUtils.portalSessionToken);
                localZone = ZoneId.of(TimeZone.getDefault().getID());
                dateFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateFormatter2 = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        overlayPanel = findViewById(R.id.onair_loading_layout);
        overlayPanel.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        loadingHandler.postDelayed(loadingTimeout, PortalUtils.loadingTimeoutMs);

        playerView = findViewById(R.id.playerView);
        playerView.setUseController(false);
        playerView.setFocusable(false);
        playerWidth = playerView.getLayoutParams().width;
        playerHeight = playerView.getLayoutParams().height;
        setupPlayer();

        channelListLayout = findViewById(R.id.chan_list_layout);
        categoryListLayout = findViewById(R.id.cat_list_layout);
        channelList = findViewById(R.id.chan_list);
        categoryList2 = findViewById(R.id.cat_list);
        categoryNameText = findViewById(R.id.channels_category);
        channelCountView = findViewById(R.id.channels_count);
        categoryCounterText = findViewById(R.id.cat_counter);
        categoryText = findViewById(R.id.viewing_channel_program_name);
        clockText = findViewById(R.id.viewing_channel_program_time);
        epgStatusView = findViewById(R.id.viewing_channel_desc);
        epgProgressBar = findViewById(R.id.progressBar);
        sampleImage = findViewById(R.id.sample_img);
        groupIcon = findViewById(R.id.group_channel_iv);
        channelLogo = findViewById(R.id.channel_logo);
        channelNameText = findViewById(R.id.movie_name);
        recordingLayout = findViewById(R.id.recording_dialog);
        channelListView = findViewById(R.id.short_epg);
        channelListView.setFocusable(false);
        categoryFilter = new ShortEpgAdapter(this, epgEntries);
        channelListView.setAdapter(categoryFilter);

        controlsLayout2 = findViewById(R.id.player_controls_layout);
        favoriteIcon = findViewById(R.id.play_pause_img);
        seekBar = findViewById(R.id.live_vod_seekbar);
        channelNumberText = findViewById(R.id.songCurrentDurationLabel);
        durationText = findViewById(R.id.songTotalDurationLabel);
        seekBar.setOnSeekBarChangeListener(new ClassicLiveTvSeekListener(this));
        seekBar.setOnClickListener(new LiveTvPlayPauseClickListener(this));
        ((AppCompatButton) findViewById(R.id.audio_track_btn)).setOnClickListener(new AudioTrackDialogClickListener2(this));
        ((AppCompatButton) findViewById(R.id.subtitle_track_btn)).setOnClickListener(new ShowSubtitleDialogListener(this));
        ((AppCompatButton) findViewById(R.id.screensize_btn)).setOnClickListener(new AspectRatioClickListener2(this));

        categoryList2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCategoryIndex = position;
                selectedChannelIndex = 0;
                categoryCounterText.setText("( " + (position + 1) + " / " + categoryNames.size() + " )");
                // The first selection after the adapter is set comes from the category reply,
                // which loads by itself; later ones wait until the list is still.
                if (categoryLoaded) {
                    lastCategoryTime = SystemClock.uptimeMillis();
                    if (sampleImage.getVisibility() != View.VISIBLE) {
                        sampleImage.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(channelLoader, 120L);
                    }
                }
                categoryLoaded = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categoryList2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames.get(position))) {
                    showDeleteCategoryDialog();
                }
                return false;
            }
        });
        categoryList2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                    PortalUtils.showMenuStyleDialog(ClassicLiveTvActivity.this);
                    checkBlockage();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    channelList.setSelection(0);
                    channelList.requestFocus();
                    loadGroupsIcon();
                }
                return false;
            }
        });
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedChannelIndex = position;
                channelCountView.setText("( " + (position + 1) + " / " + channels.size() + " )");
                rowHandler.removeCallbacks(rowEpgLoader);
                rowHandler.postDelayed(rowEpgLoader, 500L);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChannelIndex = position;
                LiveChannels channel = channels.get(position);
                if (currentChannel != null && channel.getStreamId().equals(currentChannel.getStreamId()) && !autoSelectDisabled) {
                    enterFullscreen();
                } else if (favoriteNames.contains(PortalUtils.portalUserId + channel.getName())) {
                    showPinDialog(false);
                } else {
                    openSelectedChannel(position);
                }
            }
        });
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedChannelIndex = position;
                showChannelOptions(position);
                return true;
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    categoryList2.requestFocus();
                    loadMenuIcon();
                }
                return false;
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(catchupReceiver, new IntentFilter("catchup_data"));

        // All live streams for the "All" category, then the categories; their reply selects a
        // category and its channel reply starts the first channel.
        try {
            ApiService api = PortalUtils.buildJsonRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
            api.getAllLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams")
                    .enqueue(new LiveChannelsCallback2(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_categories")
                    .enqueue(new LiveCategoriesResponseHandler(this));
        } catch (Exception e) {
            cancelLoading("1");
            e.printStackTrace();
        }

        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ClassicLiveTvExitCallback(this));
        homeKeyMonitor.register();
    }

    public final void setupPlayer() {
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setTrackSelector(trackSelector).setLoadControl(new DefaultLoadControl()).build();
        playerView.setPlayer(player);
        playerView.setResizeMode(resizeModeOf(SettingsStore.getScreenRatio(this)));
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
                if (autoSelectDisabled && currentChannel != null) {
                    autoSelectDisabled = false;
                    playUrl(loadThumbnail(currentChannel));
                }
            }
        });
    }

    public final int resizeModeOf(String ratio) {
        if (ratio.equals(getString(R.string.fit_to_screen))) {
            return 0;
        } else if (ratio.equals(getString(R.string.zoom_the_screen))) {
            return 4;
        } else if (ratio.equals(getString(R.string.fixed_width))) {
            return 1;
        } else if (ratio.equals(getString(R.string.fixed_height))) {
            return 2;
        }
        return 3;
    }

    // Collects the audio and text tracks of the playing stream for the track dialogs.
    public final void readTracks() {
        audioTracks.clear();
        textTracks.clear();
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
                        textTracks.add(new ExoTrackClass(j, groups, renderer, format.language));
                    }
                }
            }
        }
    }

    public final void playUrl(String url) {
        try {
            player.stop();
            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.prepare(PortalUtils.createMediaSource2(this, url));
            player.setPlayWhenReady(true);
            // A second after the start the controls show for streams with a duration, or the EPG
            // for live ones.
            hideHandler.removeCallbacks(progressUpdater);
            new Handler().postDelayed(new LiveTvUpdater(this), 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the channel in the info bar and returns its stream URL.
    public final String loadThumbnail(LiveChannels channel) {
        try {
            channelNameText.setText(channel.getName());
            Glide.with(this).load(channel.getStreamIcon()).placeholder(R.drawable.placefinal2)
                    .error(R.drawable.placefinal2).into(channelLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId();
    }

    // Plays the row of the channel list and remembers it in the history and the last channel.
    public final void openSelectedChannel(int position) {
        currentChannel = channels.get(position);
        allChannels2.clear();
        allChannels2.addAll(channels);
        autoSelectDisabled = false;
        playUrl(loadThumbnail(currentChannel));
        try {
            if (selectedCategory != null && !currentChannel.getName().toLowerCase().contains("adult")) {
                analytics.saveRecentChannel(selectedCategory.getCatId(), selectedCategory.getCatName(), currentChannel.getName());
                if (!historyStore.loadChannelIds(PortalUtils.portalUserId).contains(Integer.parseInt(currentChannel.getStreamId()))) {
                    historyStore.saveLiveChannels(currentChannel, PortalUtils.portalUserId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void enterFullscreen() {
        controlsVisible = true;
        categoryListLayout.setVisibility(View.GONE);
        channelListLayout.setVisibility(View.GONE);
        channelListLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_out));
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerView.setLayoutParams(params);
        loadGroupsIcon();
        // As the start's full screen: the controls of a stream with a duration, or the playing channel's now and next
        new LiveTvUpdater(this).run();
    }

    // In full screen the banner shows the playing channel's current and next programme, once its short EPG is in.
    public final void showNowNext() {
        if (controlsVisible && currentEpg != null) {
            ((TextView) findViewById(R.id.live_program_name)).setText(currentEpg.getTitle());
            ((TextView) findViewById(R.id.live_program_timing)).setText(currentEpg.getStartTime() + " - " + currentEpg.getEndTime());
            M3uShortEpg next = epgEntries.isEmpty() ? null : epgEntries.get(0);
            ((TextView) findViewById(R.id.next_program_name)).setText(next == null ? "" : next.getTitle());
            ((TextView) findViewById(R.id.next_program_timing)).setText(next == null ? "" : next.getStartTime() + " - " + next.getEndTime());
            controlsLayout2.setVisibility(View.VISIBLE);
            restartHideTimer();
        }
    }

    public final void exitFullscreen() {
        controlsVisible = false;
        categoryListLayout.setVisibility(View.VISIBLE);
        channelListLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = playerView.getLayoutParams();
        params.width = playerWidth;
        params.height = playerHeight;
        playerView.setLayoutParams(params);
        controlsLayout2.setVisibility(View.GONE);
        channelList.requestFocus();
        channelList.setSelection(channels.indexOf(currentChannel));
    }

    // Shows the seek controls of a stream that has a duration.
    public final void updatePlaybackControls() {
        controlsLayout2.setVisibility(View.VISIBLE);
        favoriteIcon.setImageResource(R.drawable.pauseplay);
        hideHandler.removeCallbacks(progressUpdater);
        hideHandler.post(progressUpdater);
    }

    public final void restartHideTimer() {
        hideHandler.removeCallbacks(hideControls);
        hideHandler.postDelayed(hideControls, 5000L);
    }

    public final void updateNowPlayingInfo() {
        if (currentChannel != null) {
            channelNameText.setText(currentChannel.getName());
            categoryText.setText(currentChannel.getName());
        }
    }

    // The current program of the playing channel for the info panel.
    public final void loadEpgForChannel(LiveChannels channel) {
        try {
            epgLoading = true;
            prepareEpgDate();
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 4)
                    .enqueue(new ClassicEpgCallback(this, channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void prepareEpgDate() {
        epgCalendar = Calendar.getInstance();
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(epgCalendar.getTime());
    }

    // Asks the short EPG of the first rows one after the other, starting with the first row,
    // which also fills the EPG panel.
    public final void scheduleChannelPreload() {
        uiHandler.removeCallbacksAndMessages(null);
        pendingChannelIndexes.clear();
        for (int i = 1; i < channels.size() && i < 8; i++) {
            pendingChannelIndexes.add(i);
        }
        if (!channels.isEmpty()) {
            loadEpgList(this, channels.get(0));
        }
    }

    public static void loadEpgList(ClassicLiveTvActivity activity, LiveChannels channel) {
        try {
            activity.prepareEpgDate();
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 4)
                    .enqueue(new EpgLoadCallback(activity, channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The current program of one row; the reply opens the next queued row.
    public static void openChannel(ClassicLiveTvActivity activity, LiveChannels channel) {
        try {
            activity.prepareEpgDate();
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 1)
                    .enqueue(new EpgCallback2(activity, channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests the live streams of one category. The call is kept in categoryList so that a
    // later category switch can cancel it.
    public static void loadChannels(ClassicLiveTvActivity activity, LiveCategory category) {
        try {
            if (!activity.isNetworkConnected()) {
                Toast.makeText(activity, "Make Sure Your Device has Stable Internet Connection...", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.categoryList = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveStreamsByCategory(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams", category.getCatId());
            activity.categoryList.enqueue(new CategoryLoadListener(activity, category));
        } catch (Exception e) {
            activity.cancelLoading("2");
            e.printStackTrace();
        }
    }

    // Builds categoryNames: Favorite, History and All first, then the categories of
    // M3uChannelManager.liveCategories, the custom ones included.
    public static void loadCategories(ClassicLiveTvActivity activity) {
        activity.categoryNames.clear();
        activity.categoryNames.add("Favorite");
        activity.categoryNames.add("History");
        activity.categoryNames.add("All");
        for (LiveCategory category : M3uChannelManager.liveCategories) {
            activity.categoryNames.add(category.getCatName());
        }
    }

    // Adds or removes the channel of the row from the favourites.
    public static void toggleFavourite(ClassicLiveTvActivity activity, int position) {
        try {
            LiveChannels channel = activity.channels.get(position);
            String key = PortalUtils.portalUserId + channel.getName();
            if (activity.favoritesStore.getFavourites().contains(key)) {
                activity.favoritesStore.removeFavourite(key);
                M3uChannelManager.favChannelsNamesList.remove(channel.getName());
                Toast.makeText(activity, "Channel Removed from Favourites....", Toast.LENGTH_SHORT).show();
            } else {
                activity.favoritesStore.addFavourite(key);
                M3uChannelManager.favChannelsNamesList.add(channel.getName());
                Toast.makeText(activity, "Channel Added to Favourites....", Toast.LENGTH_SHORT).show();
            }
            activity.channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores on the channel how far its current program has run, from 0 to 100.
    public static void updateChannelProgress(ClassicLiveTvActivity activity, M3uShortEpg epg, LiveChannels channel) {
        channel.setCurProgramProgress(programProgress(epg));
    }

    // Shows in the EPG panel how far the current program has run.
    public static void updateEpgProgress2(ClassicLiveTvActivity activity, M3uShortEpg epg) {
        activity.epgProgressBar.setProgress(programProgress(epg));
    }

    public static int programProgress(M3uShortEpg epg) {
        long now = System.currentTimeMillis() / 1000L;
        long duration = epg.getStop_timestamp() - epg.getStart_timestamp();
        if (duration <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, PortalUtils.calculateProgress(duration * 1000L, (now - epg.getStart_timestamp()) * 1000L)));
    }

    // Selects an audio or text track; groupIndex -1 clears the override of the renderer.
    public static void updateRecordingSlot(ClassicLiveTvActivity activity, int groupIndex, TrackGroupArray groups, int renderer) {
        DefaultTrackSelector.ParametersBuilder builder = activity.trackSelector.buildUponParameters();
        if (groupIndex == -1) {
            builder.clearSelectionOverrides(renderer);
        } else {
            builder.setSelectionOverride(renderer, groups, new DefaultTrackSelector.SelectionOverride(groupIndex, 0));
        }
        activity.trackSelector.setParameters(builder);
    }

    public final void updateAspectRatios() {
        aspectRatios.clear();
        int[] modes = {0, 3, 4, 1, 2};
        for (int mode : modes) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
    }

    public final void cancelLoading(String source) {
        Log.d("cancelLoading", source);
        loadingHandler.removeCallbacks(loadingTimeout);
        overlayPanel.setVisibility(View.GONE);
        PortalUtils.dismissLoadingDialog();
    }

    public final boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void loadGroupsIcon() {
        try {
            Glide.with(this).load(R.drawable.groups_normal).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(groupIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadMenuIcon() {
        try {
            Glide.with(this).load(R.drawable.open_menu_icon).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(groupIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                .checkDeviceBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    // Only the status "404" shows the block dialog; any other status is logged.
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(ClassicLiveTvActivity.this);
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

    // The options of a channel row: favourite, add to a custom category, record, lock, and play
    // in the VLC player.
    public final void showChannelOptions(int position) {
        try {
            Dialog dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.record_fvrt_dialog, null);
            AppCompatButton lockButton = view.findViewById(R.id.lock_btn);
            lockButton.setText(favoriteNames.contains(PortalUtils.portalUserId + channels.get(position).getName())
                    ? getString(R.string.unlock_channel) : getString(R.string.lock_channel));
            ListView customList = view.findViewById(R.id.custom_categories_list);
            CategoriesAdapter adapter = new CategoriesAdapter(categoryDao.getCategories("Live", PortalUtils.portalType, PortalUtils.portalUserId));
            customList.setAdapter(adapter);
            customList.setOnItemClickListener(new AddChannelListener(this, adapter, dialog));
            ((AppCompatButton) view.findViewById(R.id.favourite_btn)).setOnClickListener(new ChannelSelectClickListener(this, dialog, position));
            ((AppCompatButton) view.findViewById(R.id.record_btn)).setOnClickListener(new DismissAndStopClickListener(this, dialog));
            ((AppCompatButton) view.findViewById(R.id.vlc_btn)).setOnClickListener(new LiveChannelPlayClickListener(this, dialog));
            lockButton.setOnClickListener(new ChannelLockClickListener3(this, dialog));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks to delete the selected custom category.
    public final void showDeleteCategoryDialog() {
        try {
            Dialog dialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
            ((TextView) view.findViewById(R.id.exit_head_tv)).setText(getString(R.string.do_you_want_to_delete_cat));
            ((TextView) view.findViewById(R.id.dialog_name)).setText(getString(R.string.delete_dialog));
            ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));
            ((AppCompatButton) view.findViewById(R.id.exit_ok_button)).setOnClickListener(new DismissAndRunClickListener(this, dialog));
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks to leave the catch-up program and go back to the live stream.
    public final void showBackToLiveDialog() {
        Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.pro_exit_dialog, null);
        ((TextView) view.findViewById(R.id.exit_head_tv)).setText(getString(R.string.live_tv_menu_item));
        ((AppCompatButton) view.findViewById(R.id.exit_ok_button)).setOnClickListener(new LiveTvRestartListener(this, dialog));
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

    // Builds the PIN dialog; the digits come from the numeric keyboard.
    public final Dialog buildPinDialog(SquarePinField[] field, NumericKeyboardDialog[] keyboard) {
        Dialog dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.adult_dialog_layout_to_unlock, null);
        ((TextView) view.findViewById(R.id.title)).setText(getString(R.string.adult_dialog_message));
        field[0] = view.findViewById(R.id.squareField);
        field[0].setShowSoftInputOnFocus(false);
        keyboard[0] = new NumericKeyboardDialog(this);
        keyboard[0].listener = new PinFieldTextListener(field[0]);
        NumericKeyboardDialog pad = keyboard[0];
        field[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!pad.isShowing()) {
                    pad.show();
                }
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    // PIN for a locked channel row: with unlock set, a correct PIN removes the lock, otherwise it
    // plays the row.
    public final void showPinDialog(boolean unlock) {
        try {
            SquarePinField[] field = new SquarePinField[1];
            NumericKeyboardDialog[] keyboard = new NumericKeyboardDialog[1];
            Dialog dialog = buildPinDialog(field, keyboard);
            field[0].setOnTextCompleteListener(new SearchInputListener(field[0], keyboard[0], dialog, unlock, selectedChannelIndex));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PIN for a locked channel reached with channel up or down in full screen.
    public final void showChannelPinDialog(int position) {
        try {
            SquarePinField[] field = new SquarePinField[1];
            NumericKeyboardDialog[] keyboard = new NumericKeyboardDialog[1];
            Dialog dialog = buildPinDialog(field, keyboard);
            field[0].setOnTextCompleteListener(new InputListener(field[0], keyboard[0], dialog, position));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // PIN for an adult category; PasswordCheckCallback opens it.
    public final void showCategoryPinDialog(LiveCategory category) {
        try {
            SquarePinField[] field = new SquarePinField[1];
            NumericKeyboardDialog[] keyboard = new NumericKeyboardDialog[1];
            Dialog dialog = buildPinDialog(field, keyboard);
            field[0].setOnTextCompleteListener(new PasswordCheckCallback(this, field[0], keyboard[0], category, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Schedules a recording of the playing channel from a start to an end time of today.
    public final void showRecordDialog() {
        if (currentChannel == null) {
            return;
        }
        recordingLayout.setVisibility(View.VISIBLE);
        Calendar now = Calendar.getInstance();
        ((TextView) findViewById(R.id.current_hours)).setText(String.format("%02d", now.get(Calendar.HOUR_OF_DAY)));
        ((TextView) findViewById(R.id.current_mins)).setText(String.format("%02d", now.get(Calendar.MINUTE)));
        EditText[] fields = {findViewById(R.id.start_hours), findViewById(R.id.start_mins), findViewById(R.id.end_hours), findViewById(R.id.end_mins)};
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
        for (EditText field : fields) {
            field.setText("");
            field.setShowSoftInputOnFocus(false);
            field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyboard.show();
                }
            });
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

    // Steps to the next or previous channel of the list while the player fills the screen.
    public final void zapChannel(int step) {
        int index = channels.indexOf(currentChannel) + step;
        if (index < 0 || index >= channels.size()) {
            return;
        }
        selectedChannelIndex = index;
        channelList.setSelection(index);
        if (favoriteNames.contains(PortalUtils.portalUserId + channels.get(index).getName())) {
            showChannelPinDialog(index);
        } else {
            openSelectedChannel(index);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (recordingLayout.getVisibility() == View.VISIBLE) {
                    recordingLayout.setVisibility(View.GONE);
                } else if (autoSelectDisabled) {
                    showBackToLiveDialog();
                } else if (controlsVisible) {
                    exitFullscreen();
                } else {
                    PortalUtils.showExitMoviesDialog(this);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                PortalUtils.showMenuStyleDialog(this);
                checkBlockage();
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
                showRecordDialog();
            } else if (controlsVisible) {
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
        hideHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        rowHandler.removeCallbacksAndMessages(null);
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

    // The channel list of the selected category: number, logo, name, current program with its
    // progress, and the favourite and lock marks.
    public final class LiveTvRetryClickListener2 extends BaseAdapter {
        public Vector<LiveChannels> channels;
        public Context context;

        public LiveTvRetryClickListener2(Vector<LiveChannels> channels, ClassicLiveTvActivity activity) {
            this.channels = channels;
            this.context = activity;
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
                convertView = LayoutInflater.from(context).inflate(R.layout.text_item_pro_classic, parent, false);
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
                LiveChannels channel = channels.get(position);
                holder.number.setText(String.valueOf(position + 1));
                holder.name.setText(channel.getName());
                holder.epg.setText(channel.getCurrentProgram() == null || channel.getCurrentProgram().isEmpty()
                        ? getString(R.string.epg_not_available) : channel.getCurrentProgram());
                holder.progress.setProgress(Math.max(0, channel.getCurProgramProgress()));
                holder.percent.setText(Math.max(0, channel.getCurProgramProgress()) + "%");
                holder.favIcon.setVisibility(M3uChannelManager.favChannelsNamesList.contains(channel.getName()) ? View.VISIBLE : View.INVISIBLE);
                holder.lockIcon.setVisibility(favoriteNames.contains(PortalUtils.portalUserId + channel.getName()) ? View.VISIBLE : View.INVISIBLE);
                Glide.with(context).load(channel.getStreamIcon()).placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(holder.logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public final class ViewHolder {
            public TextView name, epg, number, percent;
            public ImageView logo, lockIcon, favIcon;
            public ProgressBar progress;
        }
    }

    // Deletes the selected custom category, its channel links and its entry in the lists.
    public final class DialogActionTask extends AsyncTask<Void, Void, Void> {
        public String name;

        @Override
        protected final Void doInBackground(Void... params) {
            try {
                name = categoryNames.get(categoryList2.getSelectedItemPosition());
                CustomCategories category = categoryDao.findCategories(name, "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                for (LiveChannels channel : categoryStore.getLiveChannels(PortalUtils.portalUserId, String.valueOf(category.getId()), PortalUtils.portalType)) {
                    categoryStore.deleteLiveChannels(String.valueOf(category.getId()));
                }
                categoryDao.deleteCategory(name);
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
                Toast.makeText(ClassicLiveTvActivity.this, "Category Deleted....", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Checks the PIN of a locked channel row.
    public final class SearchInputListener implements PinField.OnTextCompleteListener {
        public final SquarePinField input;
        public final NumericKeyboardDialog keyboard;
        public final Dialog dialog;
        public final boolean unlock;
        public final int position;

        public SearchInputListener(SquarePinField input, NumericKeyboardDialog keyboard, Dialog dialog, boolean unlock, int position) {
            this.input = input;
            this.keyboard = keyboard;
            this.dialog = dialog;
            this.unlock = unlock;
            this.position = position;
        }

        @Override
        public final void onTextComplete() {
            if (input.getText().toString().isEmpty()) {
                Toast.makeText(ClassicLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (!PortalUtils.currentLanguageCode.equals(input.getText().toString())) {
                new Handler().postDelayed(new ClassicClearSearchRunnable(this), 500L);
                Toast.makeText(ClassicLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
            } else {
                if (keyboard.isShowing()) {
                    keyboard.cancel();
                }
                if (unlock) {
                    lockedChannelStore.removeLockedChannel(PortalUtils.portalUserId + channels.get(position).getName());
                    favoriteNames.clear();
                    favoriteNames.addAll(lockedChannelStore.getLockedChannels());
                    channelAdapter.notifyDataSetChanged();
                } else {
                    openSelectedChannel(position);
                }
                dialog.dismiss();
            }
        }
    }

    // Checks the PIN of a locked channel reached by channel up or down.
    public final class InputListener implements PinField.OnTextCompleteListener {
        public final SquarePinField input;
        public final NumericKeyboardDialog keyboard;
        public final Dialog dialog;
        public final int position;

        public InputListener(SquarePinField input, NumericKeyboardDialog keyboard, Dialog dialog, int position) {
            this.input = input;
            this.keyboard = keyboard;
            this.dialog = dialog;
            this.position = position;
        }

        @Override
        public final void onTextComplete() {
            if (input.getText().toString().isEmpty()) {
                Toast.makeText(ClassicLiveTvActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (!PortalUtils.currentLanguageCode.equals(input.getText().toString())) {
                new Handler().postDelayed(new ClassicClearTextRunnable(this), 500L);
                Toast.makeText(ClassicLiveTvActivity.this, "Incorrect Password", Toast.LENGTH_SHORT).show();
            } else {
                if (keyboard.isShowing()) {
                    keyboard.cancel();
                }
                openSelectedChannel(position);
                dialog.dismiss();
            }
        }
    }
}
