package com.torrezo.client;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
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

import app.base.BaseActivity;
import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.listeners.AspectRatioClickListener;
import app.listeners.CategoryLongClickListener2;
import app.listeners.ChannelSelectedListener4;
import app.listeners.LiveTvStalkerExitCallback;
import app.listeners.LiveTvStalkerInitTask;
import app.listeners.LiveTvStalkerKeyListener3;
import app.listeners.LiveTvStalkerKeyListener4;
import app.listeners.PlayPauseClickListener2;
import app.listeners.SeekBarProgressListener;
import app.listeners.ShowAudioTrackDialogListener;
import app.listeners.SubtitleDialogClickListener2;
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
 * Live TV screen for a Stalker portal. onCreate binds the views, opens the local stores, registers
 * receivers, schedules the delayed start task and starts loading channels.
 */
public class LiveTvStalkerActivity extends BaseActivity {
    public Handler handler;
    public LiveTvStalkerInitTask delayedStartTask;
    public ListView categoryListView, categoryListView2, channelListView;
    public RecentChannelStore channelListController;
    public boolean isPendingLoad;
    public DisplayMetrics displayMetrics;

    public ImageView groupIconView,
            epgSampleImage,
            channelIcon,
            backIcon,
            logoView,
            channelLogoView,
            lockBadge,
            playPauseButton,
            timeshiftClockImage,
            archiveIcon,
            subtitleIcon;
    public LinearLayout controlsBar;
    public TextView epgStartText,
            epgEndText,
            epgProgressText,
            durationText,
            currentDurationLabel,
            categoryCounter;
    public TextView channelTitleText, channelCountText, categoryTitleText;
    public TextView channelNameText, epgNowText, channelNumberView;

    public ChannelDatabase channelDataSource;
    public CustomCategoriesDbHelper categoryStore;
    public CustomCategoryLiveChannelsDbHelper channelStore;

    public EditText endMins,
            keywordInput,
            endHourInput,
            searchField;
    public TextView titleView, channelNameView, timeText, currentTimeText;
    public AppCompatButton actionButton,
            cancelButton,
            rewindButton,
            audioTrackButton;
    public ImageView arrowIcon, arrowBackground, arrowUp;

    public LiveHistoryDb hiddenChannelStore;
    public RelativeLayout loadingLayout,
            epgPanel,
            overlayLayout,
            liveVodBottomPart,
            bottomBar,
            epgLayout,
            channelListLayout,
            bufferPanel,
            bottomPanel,
            channelLayout,
            contentLayout;
    public PlayerView playerView;
    public ProgressBar epgProgress, progressBar;
    public String currentTitle;

    public TextView epgTimeText;

    public LockedChannelsStore favoritesStore;
    public GroupAdapter categoryAdapter;
    public Vector<Integer> aspectRatioIds = new Vector<Integer>();
    public Vector<String> categoryNames = new Vector<String>();
    public SeekBar seekBar;
    public Vector<ChannelEPG.Program> programs = new Vector<ChannelEPG.Program>();
    public ShortEpgAdapter epgAdapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_special_premium_tv_m3u);
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the display stays on while
        // this window is visible and no screen timeout interrupts playback.
        getWindow().addFlags(128);
        this.channelListController = new RecentChannelStore(this);
        this.hiddenChannelStore = new LiveHistoryDb(this);
        PortalUtils.getPreferences(this);
        this.favoritesStore = new LockedChannelsStore(this);
        // SettingsStore.getParentPassword is stored in PortalUtils.currentLanguageCode here,
        // before any channel or category data is read.
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        categoryNames.addAll(this.favoritesStore.getLockedChannels());
        this.currentTitle = SettingsStore.getStartupChannel(this);
        this.displayMetrics = new DisplayMetrics();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView imageView = (ImageView) findViewById(R.id.live_stream_top_bg);
        this.controlsBar = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        this.channelTitleText = (TextView) findViewById(R.id.live_program_name);
        this.epgStartText = (TextView) findViewById(R.id.next_program_name);
        this.epgEndText = (TextView) findViewById(R.id.live_program_timing);
        this.epgProgressText = (TextView) findViewById(R.id.next_program_timing);
        this.logoView = (ImageView) findViewById(R.id.qr_img);
        this.channelLogoView = (ImageView) findViewById(R.id.channel_logo);
        this.channelNameView = (TextView) findViewById(R.id.movie_name);
        this.epgNowText = (TextView) findViewById(R.id.genres_txt);
        this.lockBadge = (ImageView) findViewById(R.id.video_quality);
        this.bufferPanel = (RelativeLayout) findViewById(R.id.player_controls_layout);
        this.progressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        this.seekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        this.currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        this.durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        this.audioTrackButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        this.cancelButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        this.rewindButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        this.playPauseButton = (ImageView) findViewById(R.id.play_pause_img);
        this.liveVodBottomPart = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        this.bottomBar = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        this.epgLayout = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        this.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        try {
            // Order in which the player resize modes are cycled
            this.aspectRatioIds.clear();
            this.aspectRatioIds.add(Integer.valueOf(0));
            this.aspectRatioIds.add(Integer.valueOf(3));
            this.aspectRatioIds.add(Integer.valueOf(4));
            this.aspectRatioIds.add(Integer.valueOf(1));
            this.aspectRatioIds.add(Integer.valueOf(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.audioTrackButton.setOnClickListener(new ShowAudioTrackDialogListener(this));
        this.cancelButton.setOnClickListener(new SubtitleDialogClickListener2(this));
        this.rewindButton.setOnClickListener(new AspectRatioClickListener(this));
        this.seekBar.setOnClickListener(new PlayPauseClickListener2(this));
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // with the action "catchup_link_receiver" reach epgSelectReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.epgSelectReceiver, new IntentFilter("catchup_link_receiver"));
        this.loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.main_loading);
        this.timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        this.archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        this.subtitleIcon = (ImageView) findViewById(R.id.subtitle_icon);
        // The loading layout and the loading dialog are shown before the delayed start task is
        // posted, so they are up for the whole wait.
        this.loadingLayout.setVisibility(View.VISIBLE);
        PortalUtils.showLoadingDialog(this);
        try {
            this.handler = new Handler();
            this.delayedStartTask = new LiveTvStalkerInitTask(this);
            // The Handler is created on the UI thread, so the task runs there after
            // PortalUtils.readTimeoutMs milliseconds. The task is kept in a field so
            // handler.removeCallbacks can cancel it. If anything here throws, only the message is
            // read and no start task is scheduled.
            this.handler.postDelayed(this.delayedStartTask, PortalUtils.readTimeoutMs);
        } catch (Exception e2) {
            e2.getMessage();
        }
        this.playerView = (PlayerView) findViewById(R.id.playerView);
        // The built-in controller is off and the view takes no focus. The activity's own buttons
        // and seek bar drive playback, and D-pad focus stays on the lists.
        this.playerView.setFocusable(false);
        this.playerView.setUseController(false);
        this.channelDataSource = new ChannelDatabase(this);
        this.categoryStore = new CustomCategoriesDbHelper(this);
        this.channelStore = new CustomCategoryLiveChannelsDbHelper(this);
        this.categoryAdapter = new GroupAdapter(this);
        // Called only after playerView and the three database helpers have been assigned.
        setupPlayer();
        this.channelLayout = (RelativeLayout) findViewById(R.id.channel_layout);
        this.isPendingLoad = false;
        this.epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);
        this.contentLayout = (RelativeLayout) findViewById(R.id.description_layout);
        this.categoryAdapter = new GroupAdapter(this);
        // Each channel id stored for PortalUtils.cachedVersion goes through Integer.parseInt into
        // the static StalkerChannelManager.favChannelsIdList. An id that is not a plain decimal
        // integer throws NumberFormatException and ends onCreate here. If no channels are stored,
        // the list is left as it was.
        for (int i = 0; i < this.channelDataSource.getChannels(PortalUtils.cachedVersion).size(); i++) {
            StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) this.channelDataSource.getChannels(PortalUtils.cachedVersion).get(i)).getId())));
        }
        this.categoryListView2 = (ListView) findViewById(R.id.cat_list);
        this.channelListView = (ListView) findViewById(R.id.chan_list);
        this.categoryListView2.setOnItemLongClickListener(new CategoryLongClickListener2(this));
        this.groupIconView = (ImageView) findViewById(R.id.sample_img);
        this.channelIcon = (ImageView) findViewById(R.id.channel_icon);
        this.backIcon = (ImageView) findViewById(R.id.qr_code);
        this.categoryListView = (ListView) findViewById(R.id.short_epg);
        // The short EPG list is display only. Not taking focus keeps key navigation on the
        // category and channel lists.
        this.categoryListView.setFocusable(false);
        // The adapter is built over the activity's programs vector, which starts empty.
        this.epgAdapter = new ShortEpgAdapter(this, programs);
        this.categoryListView.setAdapter(this.epgAdapter);
        this.channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        this.bottomPanel = (RelativeLayout) findViewById(R.id.cat_list_layout);
        this.arrowUp = (ImageView) findViewById(R.id.arrow_up);
        this.categoryTitleText = (TextView) findViewById(R.id.channels_category);
        this.channelCountText = (TextView) findViewById(R.id.channels_count);
        this.categoryCounter = (TextView) findViewById(R.id.cat_counter);
        this.overlayLayout = (RelativeLayout) findViewById(R.id.recording_dialog);
        this.titleView = (TextView) findViewById(R.id.current_hours);
        this.channelNumberView = (TextView) findViewById(R.id.current_mins);
        this.searchField = (EditText) findViewById(R.id.start_hours);
        this.keywordInput = (EditText) findViewById(R.id.start_mins);
        this.endHourInput = (EditText) findViewById(R.id.end_hours);
        this.endMins = (EditText) findViewById(R.id.end_mins);
        this.epgPanel = (RelativeLayout) findViewById(R.id.video_view_rl);
        this.epgProgress = (ProgressBar) findViewById(R.id.loading_text);
        this.epgTimeText = (TextView) findViewById(R.id.retrying_text);
        this.channelNameText = (TextView) findViewById(R.id.stream_offline);
        this.actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        this.timeText = (TextView) findViewById(R.id.viewing_channel_program_name);
        this.currentTimeText = (TextView) findViewById(R.id.viewing_channel_desc);
        this.arrowIcon = (ImageView) findViewById(R.id.arrow_left);
        ImageView imageView2 = (ImageView) findViewById(R.id.arrow_right);
        // Category and channel lists each get their own selection and key listeners. The channel
        // list also handles click and long click.
        this.categoryListView2.setOnItemSelectedListener(new LiveTvStalkerItemSelectedListener(this));
        this.channelListView.setOnItemSelectedListener(new ChannelSelectedListener4(this));
        this.channelListView.setOnItemClickListener(new LiveTvItemClickListener(this));
        this.categoryListView2.setOnKeyListener(new LiveTvStalkerKeyListener3(this));
        this.channelListView.setOnKeyListener(new LiveTvStalkerKeyListener4(this));
        this.channelListView.setOnItemLongClickListener(new LiveTvLongClickListener(this));
        // The context-registered receiver gets wifi state and connectivity changes. Android
        // expects it to be unregistered before the activity is destroyed, or it reports a leaked
        // receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, intentFilter);
        // Started last, after both list views and all their listeners are in place.
        new LoadChannelsTask().execute(new Void[0]);
        // The monitor is registered after its listener is set, so the exit callback is in place
        // before the first home key event can arrive.
        HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new LiveTvStalkerExitCallback(this));
        homeKeyMonitor.register();
    }
}
