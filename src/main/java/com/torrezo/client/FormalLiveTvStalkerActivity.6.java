package com.torrezo.client;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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

import app.category.ShortEpgAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.listeners.AppExitCallback;
import app.listeners.AspectRatioDialogClickListener2;
import app.listeners.AudioTrackDialogClickListener3;
import app.listeners.ChannelListDialogClickListener;
import app.listeners.ChannelSelectedListener;
import app.listeners.DeleteCategoryLongClickListener;
import app.listeners.DialogDismissClickListener11;
import app.listeners.DialogDismissClickListener12;
import app.listeners.ErrorReporter;
import app.listeners.FormalSeekBarListener;
import app.listeners.LiveTvKeyListener3;
import app.listeners.LiveTvStalkerKeyListener;
import app.listeners.PlayPauseClickListener4;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import java.util.ArrayList;
import java.util.Vector;

public class FormalLiveTvStalkerActivity extends e.d {

    public ArrayList<String> channelNames = new ArrayList<>();

    public String selectedKey;

    public DisplayMetrics displayMetrics;
    public ListView channelList;
    public ListView channelList2;
    public LinearLayout bottomPanelLayout;
    public RelativeLayout overlayLayout;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout channelInfoLayout;
    public ImageView hintImage;

    public RelativeLayout controlsLayout;
    public PlayerView playerView;

    public ChannelDatabase favoriteStore;

    public ProgressBar epgLoadingBar;

    public RelativeLayout bufferingLayout;
    public RelativeLayout epgLayout;

    public SeekBar seekBar;
    public AppCompatButton channelsButton;
    public AppCompatButton archiveButton;
    public AppCompatButton nextButton;

    public ImageView playPauseButton;

    public TextView currentProgramView;
    public TextView nextProgramView;

    public TextView currentTimeView;
    public TextView nextTimeView;

    public ImageView coverView;

    public ImageView channelLogoView2;
    public TextView channelNameView2;
    public RelativeLayout bottomBar3;

    public RelativeLayout bottomBar2;

    public ImageView loadingIconView;
    public TextView categoryTitleView;
    public TextView epgTitleView;
    public TextView channelNameText;
    public ImageView channelLogoView;
    public TextView channelNameView;
    public ImageView thumbnailView;
    public TextView channelNumberView;
    public ImageView iconView;
    public ImageView arrowImage;
    public LinearLayout bottomBar;
    public RelativeLayout bottomBarLayout;
    public TextView clockView;
    public TextView currentMinuteView;
    public EditText searchField;
    public EditText numberInput;
    public EditText endHourInput;
    public EditText endMinuteInput;
    public ListView categoryListView;
    public ImageView backgroundImage;
    public TextView positionText;
    public TextView durationText;
    public TextView errorTextView;
    public ImageView lockIcon;
    public RelativeLayout loadingLayout;
    public ProgressBar loadingBar;
    public TextView retryingText;
    public TextView errorText;
    public AppCompatButton actionButton;

    public ErrorReporter errorReporter;
    public ImageView leftStatusIcon;
    public ImageView archiveIcon;
    public ImageView centerStatusIcon;

    public int currentIndex = 0;

    public boolean hasChannels;

    public RecentChannelStore historyRecorder;

    public Vector<ChannelEPG.Program> programs = new Vector<>();
    public ShortEpgAdapter playerController;

    public Handler timeoutHandler;

    public boolean isFullScreen;

    public boolean isCatchupProgram = false;

    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();

    public LockedChannelsStore recentStore;
    public LiveHistoryDb historyStore;
    public ChannelAdapter channelAdapter2;
    public CustomCategoriesDbHelper categoryRepository;
    public CustomCategoryLiveChannelsDbHelper channelRepository;

    @Override
    public final void onBackPressed() {
        // Back closes the innermost layer first: the recording panel, then full screen, then the
        // screen itself.
        if (bottomBarLayout.getVisibility() == View.VISIBLE) {
            bottomBarLayout.setVisibility(View.GONE);
        } else if (isFullScreen) {
            // During catchup playback a confirmation dialog replaces the direct exit; the dialog's
            // buttons decide what happens next.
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
                    // Kept in its own try so a missing window background only loses transparency
                    // and the dialog is still shown.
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
                exitFullScreen();
            }
        } else {
            closeScreen();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formal_live_tv);
        // The display stays on while this activity is visible, since playback gives no touch input
        // to reset the timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PortalUtils.getPreferences(this);

        historyRecorder = new RecentChannelStore(this);
        historyStore = new LiveHistoryDb(this);
        recentStore = new LockedChannelsStore(this);

        // Entries are added to whatever categoryNames already holds.
        categoryNames.addAll(recentStore.getLockedChannels());
        selectedKey = SettingsStore.getStartupChannel(this);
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

            // Cleared first so the list always holds exactly these five modes. The index is the
            // position in this list: 0 FIT, 1 FILL, 2 ZOOM, 3 FIXED_WIDTH, 4 FIXED_HEIGHT.
            aspectRatioIds.clear();
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            aspectRatioIds.add(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } catch (Exception e) {

            e.printStackTrace();
        }
        channelsButton.setOnClickListener(new AudioTrackDialogClickListener3(this));
        archiveButton.setOnClickListener(new ChannelListDialogClickListener(this));
        nextButton.setOnClickListener(new AspectRatioDialogClickListener2(this));
        seekBar.setOnClickListener(new PlayPauseClickListener4(this));


        // Fills displayMetrics in place with the current display size and density.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        overlayLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar overlayProgressBar = (ProgressBar) findViewById(R.id.main_loading);
        leftStatusIcon = (ImageView) findViewById(R.id.timeshift_clock_img);
        archiveIcon = (ImageView) findViewById(R.id.epg_icon);
        centerStatusIcon = (ImageView) findViewById(R.id.subtitle_icon);
        // The loading overlay stays up from here until later code hides it.
        overlayLayout.setVisibility(View.VISIBLE);

        PortalUtils.showLoadingDialog(this);

        try {
            // A Handler created in onCreate runs its posts on the main thread, so errorReporter
            // may touch views. It runs once, PortalUtils.readTimeoutMs after this point.
            timeoutHandler = new Handler();
            errorReporter = new ErrorReporter(this);
            timeoutHandler.postDelayed(errorReporter,
                    PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }

        d1.a_2.a(this).b(epgReceiver, new IntentFilter("catchup_link_receiver"));

        playerView = (PlayerView) findViewById(R.id.playerView);
        // The player takes no focus and draws no built-in controls, so D-pad keys reach the lists
        // and the activity's own buttons.
        playerView.setFocusable(false);
        playerView.setUseController(false);
        bottomPanelLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        favoriteStore = new ChannelDatabase(FormalLiveTvStalkerActivity.this);
        categoryRepository = new CustomCategoriesDbHelper(FormalLiveTvStalkerActivity.this);
        channelRepository = new CustomCategoryLiveChannelsDbHelper(FormalLiveTvStalkerActivity.this);
        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);
        initPlayer();


        footerLayout = (RelativeLayout) findViewById(R.id.channel_layout);

        // Stays false until channels are loaded.
        hasChannels = false;
        hintImage = (ImageView) findViewById(R.id.epg_sample_img);
        headerLayout = (RelativeLayout) findViewById(R.id.description_layout);
        channelAdapter2 = new ChannelAdapter(FormalLiveTvStalkerActivity.this);

        // Every stored favourite id must be a decimal integer string. Otherwise Integer.parseInt
        // throws NumberFormatException, which is not caught here, and onCreate aborts. The store
        // is queried again for each index, and entries are appended to the shared id list without
        // clearing it.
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
        // The short EPG list only displays programs and never takes key focus.
        categoryListView.setFocusable(false);
        // The adapter is built over the programs vector.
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
        retryingText = (TextView) findViewById(R.id.retrying_text);
        errorText = (TextView) findViewById(R.id.stream_offline);
        actionButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        channelNameView = (TextView) findViewById(R.id.viewing_channel_program_name);
        channelNumberView = (TextView) findViewById(R.id.viewing_channel_desc);
        iconView = (ImageView) findViewById(R.id.arrow_left);
        ImageView arrowRightImage = (ImageView) findViewById(R.id.arrow_right);
        arrowImage = (ImageView) findViewById(R.id.group_channel_);
        bottomBar2 = (RelativeLayout) findViewById(R.id.list_bg);

        // Category and channel lists each get their own selection, click, key and long-click
        // handlers. The category list's long-click handler was set earlier.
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

        // The connectivity action is delivered only to receivers registered at runtime like this
        // one on newer Android versions, not to manifest-declared receivers.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(this.networkReceiver, filter);


        // The handshake starts last, after every list listener and receiver is in place, so its
        // results can be handled as soon as it finishes.
        HandshakeTask task = new HandshakeTask();
        task.execute(new Void[0]);
        // Pressing Home is routed to AppExitCallback, in addition to the back-key handling above.
        HomeKeyMonitor monitor = new HomeKeyMonitor(this);
        monitor.setListener(new AppExitCallback(this));
        monitor.register();
    }

}
