package com.torrezo.client;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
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
import app.listeners.StalkerLiveTvRefreshRunnable;
import app.listeners.SubtitleDialogClickListener;
import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import java.util.Vector;

/**
 * Full-screen live TV screen for a Stalker portal. onCreate binds the player, the category and
 * channel lists, the short EPG and the recording-dialog fields, then starts the login task.
 */
public class ModernLiveTvStalkerActivity extends e.d {
    public ListView categoryList2;
    public ImageView arrowUp;
    public TextView categoryLabel;
    public ImageView liveIcon;
    public TextView channelNameView;
    public ImageView channelIcon;
    public TextView catCounter;
    public ImageView thumbnailView;
    public TextView programInfoView;
    public ImageView arrowLeft;
    public TextView programDescView;
    public ImageView backgroundImage;
    public TextView timeView;
    public LinearLayout controlsLayout;
    public TextView dateView;
    public RelativeLayout overlayLayout;
    public SeekBar volumeSeekBar;
    public RelativeLayout bottomControlsLayout;
    public RelativeLayout controlsLayout2;
    public RelativeLayout channelInfoLayout;
    public TextView currentHours;
    public RelativeLayout epgLayout;
    public TextView countLabel;
    public EditText pinField1;
    public EditText pinField2;
    public LiveHistoryDb channelStore;
    public EditText endHourInput;
    public EditText endMins;
    public RelativeLayout onairLoadingLayout;
    public RelativeLayout loadingLayout;
    public Handler handler;
    public TextView retryingText;
    /**
     * Holds the runnable posted in onCreate, so the same instance can be found later, for example
     * to pass to handler.removeCallbacks.
     */
    public StalkerLiveTvRefreshRunnable hideRunnable;
    public TextView clockView;
    public ProgressBar loadingProgress;
    public ImageView backIcon;
    public AppCompatButton actionButton;
    public String lastCategoryName;
    public ImageView timeshiftClockImage;
    public ImageView archiveIcon;
    public CustomCategoriesDbHelper categoryHelper;
    public ImageView leftIcon;
    public CustomCategoryLiveChannelsDbHelper channelAdapter;
    public LockedChannelsStore dataLoader;
    public RecentChannelStore channelStore2;
    public boolean isFullscreen;
    public TextView currentProgramText;
    public TextView emptyText;
    public LinearLayout containerLayout;
    public TextView categoryNameText;
    public TextView durationView;
    public TextView channelNameText;
    public RelativeLayout channelListLayout;
    public TextView channelNameView2;
    public RelativeLayout bottomBar;
    public ImageView artworkView;
    public ImageView channelLogo;
    public ImageView batteryIcon;
    public SeriesSearchCallback channelAdapter3;
    public RelativeLayout bufferLayout;
    public ProgressBar bufferBar;
    public SeekBar brightnessSeekBar;
    public AppCompatButton playButton;
    public AppCompatButton cancelButton;
    public AppCompatButton confirmButton;
    public ImageView iconImage;
    public RelativeLayout bottomOverlay;
    public TextView currentDurationLabel;
    public RelativeLayout channelLayout;
    public TextView durationView2;
    public DisplayMetrics displayMetrics;
    public PlayerView playerView;
    public ChannelDatabase channelRepository2;
    public ListView categoryList;
    public ListView listView;
    public ShortEpgAdapter epgStore;
    /**
     * Backs the short EPG list. ShortEpgAdapter is built on this Vector in onCreate.
     */
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    /**
     * Filled once in onCreate with five ids in a fixed order.
     */
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_modern_live_tv);
        getWindow().addFlags(128); // keep screen on
        PortalUtils.getPreferences(this);
        this.channelStore2 = new RecentChannelStore(this);
        this.channelStore = new LiveHistoryDb(this);
        this.dataLoader = new LockedChannelsStore(this);
        // categoryNames starts out holding exactly the entries returned by getLockedChannels().
        // This is the only place it is filled here.
        this.categoryNames.addAll(this.dataLoader.getLockedChannels());
        this.lastCategoryName = SettingsStore.getStartupChannel(this);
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
        this.bufferLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        this.bufferBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        this.brightnessSeekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        this.currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        this.durationView2 = (TextView) findViewById(R.id.songTotalDurationLabel);
        this.playButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        this.confirmButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        this.cancelButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        this.iconImage = (ImageView) findViewById(R.id.play_pause_img);
        this.channelInfoLayout = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        this.bottomControlsLayout = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        this.epgLayout = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        SeekBar seekBar = this.brightnessSeekBar;
        // Listener controlling audio/video playback seek bar drag and seek execution
        seekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));

        try {
            // Cleared first so the five ids are never appended twice. They are stored as 0, 3, 4,
            // 1, 2, so position 1 holds id 3. Anything that reads by position depends on this
            // order.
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

        // Fills the DisplayMetrics object created above with the current display's size and
        // density.
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.onairLoadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        this.timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        this.archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        this.leftIcon = (ImageView) findViewById(R.id.subtitle_icon);
        // 0 is View.VISIBLE. The on-air loading overlay is shown before the portal data loads.
        this.onairLoadingLayout.setVisibility(0);
        PortalUtils.showLoadingDialog(this);

        try {
            // The no-argument Handler binds to the current thread's Looper. onCreate runs on the
            // main thread, so the runnable also runs there.
            this.handler = new Handler();
            StalkerLiveTvRefreshRunnable stalkerLiveTvRefreshRunnable = new StalkerLiveTvRefreshRunnable(this);
            this.hideRunnable = stalkerLiveTvRefreshRunnable;
            // The runnable first fires PortalUtils.readTimeoutMs milliseconds after onCreate.
            this.handler.postDelayed(stalkerLiveTvRefreshRunnable, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        // Only broadcasts sent through LocalBroadcastManager in this process with action
        // "catchup_link_receiver" reach timeShiftReceiver. It stays registered until it is
        // unregistered from the same LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.timeShiftReceiver, new IntentFilter("catchup_link_receiver"));

        this.playerView = (PlayerView) findViewById(R.id.playerView);
        // Keeps D-pad focus off the video surface, so remote keys go to the lists and buttons
        // instead.
        this.playerView.setFocusable(false);
        // Hides ExoPlayer's built-in controller. Playback is driven by the custom seek bar and
        // buttons bound above.
        this.playerView.setUseController(false);
        this.containerLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        this.channelRepository2 = new ChannelDatabase(this);
        this.categoryHelper = new CustomCategoriesDbHelper(this);
        this.channelAdapter = new CustomCategoryLiveChannelsDbHelper(this);

        this.channelAdapter3 = new SeriesSearchCallback(this);
        initializeMethods();
        this.channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        this.isFullscreen = false;
        this.backIcon = (ImageView) findViewById(R.id.epg_sample_img);
        this.bottomOverlay = (RelativeLayout) findViewById(R.id.description_layout);
        this.channelAdapter3 = new SeriesSearchCallback(this);
        // favChannelsIdList is static and is only appended to here, so a second onCreate in the
        // same process adds the same ids again. Every stored channel id must be a decimal integer
        // string. Otherwise Integer.parseInt throws NumberFormatException, and nothing here
        // catches it.
        for (int i2 = 0; i2 < this.channelRepository2.getChannels(PortalUtils.cachedVersion).size(); i2++) {
            StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) this.channelRepository2.getChannels(PortalUtils.cachedVersion).get(i2)).getId())));
        }

        this.categoryList = (ListView) findViewById(R.id.cat_list);
        this.listView = (ListView) findViewById(R.id.chan_list);
        this.arrowUp = (ImageView) findViewById(R.id.arrow_up);

        this.categoryList.setOnItemLongClickListener(new CategoryLongClickListener(this));

        this.liveIcon = (ImageView) findViewById(R.id.sample_img);
        this.channelIcon = (ImageView) findViewById(R.id.channel_icon);
        this.thumbnailView = (ImageView) findViewById(R.id.qr_code);
        this.controlsLayout = (LinearLayout) findViewById(R.id.bottom_strip);
        this.categoryList2 = (ListView) findViewById(R.id.short_epg);
        // Keeps the short EPG list out of the focus path, so D-pad navigation moves between the
        // category and channel lists.
        this.categoryList2.setFocusable(false);
        this.epgStore = new ShortEpgAdapter(this, this.programs);
        this.categoryList2.setAdapter(this.epgStore);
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
        this.retryingText = (TextView) findViewById(R.id.retrying_text);
        this.clockView = (TextView) findViewById(R.id.stream_offline);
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
        // Moving the selection in the category list goes to StalkerCategorySelectedListener.
        // Channel selection, clicks and long clicks are handled by the listeners below.
        this.categoryList.setOnItemSelectedListener(new StalkerCategorySelectedListener(this));
        this.listView.setOnItemSelectedListener(new ChannelSelectionListener2(this));
        this.listView.setOnItemClickListener(new StalkerChannelClickListener(this));
        // Remote key presses are handled separately for the category list and the channel list.
        this.categoryList.setOnKeyListener(new LiveTvStalkerKeyListener2(this));
        this.listView.setOnKeyListener(new StalkerKeyListener(this));
        this.listView.setOnItemLongClickListener(new StalkerChannelLongClickListener(this));

        //Initialize Network Receiver
        IntentFilter intentFilter = new IntentFilter();
        // A receiver registered at runtime still gets CONNECTIVITY_CHANGE on Android 7.0 and
        // later, unlike one declared in the manifest. It must be unregistered with
        // unregisterReceiver on this same Context.
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, intentFilter);

        // An empty Void array passes no parameters to doInBackground.
        new StalkerLoginTask().execute(new Void[0]);

        HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ModernLiveTvExitHandler(this));
        // This starts home-key monitoring for this activity. ModernLiveTvExitHandler is invoked
        // when the monitor reports a home press.
        homeKeyMonitor.register();

    }

}
