package com.torrezo.client;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.listeners.AddChannelToCategoryItemClickListener;
import app.listeners.AspectRatioDialogClickListener3;
import app.listeners.AudioTrackClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.FavoriteChannelClickListener;
import app.listeners.FocusHighlightListener;
import app.listeners.FocusMoveKeyListener;
import app.listeners.HideOnFocusListener3;
import app.listeners.NormalStalkerRefreshTask;
import app.listeners.PlayChannelClickListener2;
import app.listeners.PlayPauseClickListener6;
import app.listeners.RecordChannelClickListener;
import app.listeners.StalkerExitCallback;
import app.listeners.SubtitleTrackDialogClickListener;
import app.listeners.VideoSeekBarListener;

import app.adapters.CategoriesAdapter;
import app.adapters.TrackAdapter;
import app.category.EpgProgramAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.ui.adapters.CategoryIconAdapter;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal, with a category list, a channel list, the player, channel
 * info with a short EPG, and dialogs for lock, favourite, record and custom categories.
 */
public class NormalLiveTvStalker extends e.d {
    public static final int SHARED_VALUE;
    public ImageView arrowUpImage;
    public ImageView qrCodeImage;
    public ImageView groupChannelImage;
    public RelativeLayout recordingDialogLayout;
    public RelativeLayout topLayout;
    public ImageView brightnessImage;
    public TextView hourText;
    public ImageView epgSampleImage;
    public TextView minuteText;
    public EditText startHoursInput;
    public ChannelDatabase channelStore;
    public RelativeLayout liveStreamBottomPart;
    public EditText startMinsInput;
    public RelativeLayout liveVodBottomPart;
    public EditText endHoursInput;
    public CategoryChannelAdapter channelAdapter;
    public RelativeLayout liveStreamInfoPart;
    public EditText endMinsInput;
    public AppCompatButton scheduleButton;
    public EpgProgramAdapter epgAdapter;
    public ImageView timeshiftClockImage;
    public ImageView epgIcon;
    public LiveHistoryDb historyDb;
    public ImageView subtitleIcon;
    public RelativeLayout playerContainer;
    public RelativeLayout loadingLayout;
    public TextView retryingText;
    public Handler hideHandler;
    public TextView streamOfflineText;
    public CustomCategoriesDbHelper categoryStore;
    public NormalStalkerRefreshTask hideRunnable;
    public ProgressBar loadingBar;
    public CustomCategoryLiveChannelsDbHelper categoryPrefs;
    public PlayerView playerView;
    public p3.k0_2 player;
    public TextView categoryLabel;
    public LinearLayout seekbarDurationLayout;
    public TextView channelsCountText;
    public long lastKeyPressTime;
    public String savedValue;
    public TextView categoryCounterText;
    public boolean epgPreviewDone;
    public TextView dayText;
    public LockedChannelsStore lockStore;
    public TextView dateText;
    public TextView timeText;
    public RecentChannelStore lastChannelStore;
    public TextView descriptionText;
    public TextView liveProgramName;
    public TextView programNameText;
    public TextView nextProgramName;
    public boolean pageLoading;
    public TextView programTimeText;
    public TextView liveProgramTiming;
    public ImageView sampleImage;
    public TextView nextProgramTiming;
    public ChannelListAdapter favoritesAdapter;
    public TextView movieNameText;
    public CategoryIconAdapter categoryIconAdapter;
    public TextView genresText;
    public ImageView qrImage;
    public ImageView channelLogo;
    public GenresJ currentGenre;
    public ImageView videoQualityImage;
    public RelativeLayout playerControlsLayout;
    public ProgressBar streamProgressBar;
    public SeekBar vodSeekBar;
    public AppCompatButton audioTrackButton;
    public AppCompatButton screenSizeButton;
    public AppCompatButton subtitleTrackButton;
    public ImageView playPauseImage;
    public SeekBar programProgressBar;
    public TextView currentDurationText;
    public boolean categoryPreviewDone;
    public TextView totalDurationText;
    public RelativeLayout channelListLayout;
    public RelativeLayout categoryListLayout;
    public ListView channelList;
    public long categoryShownAt;
    public TrackAdapter trackAdapter;
    public ListView categoryListView;
    public ListView shortEpgList;
    /**
     * channels is the list currently shown. categoryChannels is a copy of the list the playing
     * channel was picked from.
     */
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> categoryChannels = new Vector<>();
    public int playingCount = 0;
    public boolean firstPage = true;
    /**
     * currentChannel is the highlighted row and playingChannel the one on screen. Both stay null
     * until first set.
     */
    public ChannelDatum currentChannel = null;
    public ChannelDatum playingChannel = null;
    /**
     * Reset to maxRetries before every playChannel call.
     */
    public int clickMode = PortalUtils.maxRetries;
    public LinkedList channelQueue = new LinkedList<>();
    public boolean categorySelectedOnce = false;
    public boolean longPressActive = false;
    /**
     * Start index for the category selection.
     */
    public int categoryIndex = 3;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public int selectedIndex = 0;
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    /**
     * lastKeyAction holds one of these two strings after the first up or down press, and is empty
     * before that.
     */
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    public Handler backgroundHandler = new Handler();
    public Vector<Integer> sortOrder = new Vector<>();
    public boolean loadingMore = false;
    /**
     * Cleared whenever another category is selected.
     */
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    /**
     * Entries have the form cachedVersion + channel name.
     */
    public Vector<String> blockedKeys = new Vector<>();
    public boolean autoHideEnabled = true;
    public ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.normal_live_layout);
        // keep the screen on
        getWindow().addFlags(128);
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        try {
            String backgroundName = SettingsStore.getBackgroundName(this);
            int identifier = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
            topLayout.setBackgroundResource(identifier);
        } catch (Exception e) {
            e.printStackTrace();
            String backgroundName = SettingsStore.getBackgroundName(this);
            int identifier = getResources().getIdentifier(backgroundName, "drawable", getPackageName());
            topLayout.setBackgroundResource(identifier);
        }
        channelListLayout = (RelativeLayout) findViewById(R.id.chan_list_layout);
        categoryListLayout = (RelativeLayout) findViewById(R.id.cat_list_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        PortalUtils.initActivity(this);
        savedValue = SettingsStore.getSavedValue(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar mainLoadingBar = (ProgressBar) findViewById(R.id.main_loading);
        brightnessImage = (ImageView) findViewById(R.id.brightness_image);
        // The loading overlay is visible from the start, and hideRunnable is posted to run after
        // PortalUtils.loadingDelay.
        loadingLayout.setVisibility(0);
        PortalUtils.prepareScreen(this);
        try {
            (hideHandler = new Handler()).postDelayed(hideRunnable = new NormalStalkerRefreshTask(this), PortalUtils.loadingDelay);
        } catch (Exception e) {
            e.getMessage();
        }
        historyDb = new LiveHistoryDb(this);
        PortalUtils.savedMode = SettingsStore.getSavedMode(this);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        recordingDialogLayout = (RelativeLayout) findViewById(R.id.recording_dialog);
        hourText = (TextView) findViewById(R.id.current_hours);
        minuteText = (TextView) findViewById(R.id.current_mins);
        startHoursInput = (EditText) findViewById(R.id.start_hours);
        startMinsInput = (EditText) findViewById(R.id.start_mins);
        endHoursInput = (EditText) findViewById(R.id.end_hours);
        endMinsInput = (EditText) findViewById(R.id.end_mins);
        seekbarDurationLayout = (LinearLayout) findViewById(R.id.seekbar_and_duration);
        scheduleButton = (AppCompatButton) findViewById(R.id.schedule_btn);
        timeshiftClockImage = (ImageView) findViewById(R.id.timeshift_clock_img);
        epgIcon = (ImageView) findViewById(R.id.epg_icon);
        subtitleIcon = (ImageView) findViewById(R.id.subtitle_icon);
        RelativeLayout bottomStrip = (RelativeLayout) findViewById(R.id.bottom_strip);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);
        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView topBackground = (ImageView) findViewById(R.id.live_stream_top_bg);
        liveProgramName = (TextView) findViewById(R.id.live_program_name);
        nextProgramName = (TextView) findViewById(R.id.next_program_name);
        liveProgramTiming = (TextView) findViewById(R.id.live_program_timing);
        nextProgramTiming = (TextView) findViewById(R.id.next_program_timing);
        qrImage = (ImageView) findViewById(R.id.qr_img);
        channelLogo = (ImageView) findViewById(R.id.channel_logo);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        genresText = (TextView) findViewById(R.id.genres_txt);
        videoQualityImage = (ImageView) findViewById(R.id.video_quality);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        streamProgressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);
        vodSeekBar = (SeekBar) findViewById(R.id.live_vod_seekbar);
        currentDurationText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        audioTrackButton = (AppCompatButton) findViewById(R.id.audio_track_btn);
        subtitleTrackButton = (AppCompatButton) findViewById(R.id.subtitle_track_btn);
        screenSizeButton = (AppCompatButton) findViewById(R.id.screensize_btn);
        playPauseImage = (ImageView) findViewById(R.id.play_pause_img);
        liveVodBottomPart = (RelativeLayout) findViewById(R.id.live_vod_bottom_part);
        liveStreamBottomPart = (RelativeLayout) findViewById(R.id.live_stream_bottom_part);
        liveStreamInfoPart = (RelativeLayout) findViewById(R.id.live_stream_info_part);
        vodSeekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        try {
            // Cleared first so the vector always holds exactly these five entries in this order.
            sortOrder.clear();
            sortOrder.add(Integer.valueOf(0));
            sortOrder.add(Integer.valueOf(3));
            sortOrder.add(Integer.valueOf(4));
            sortOrder.add(Integer.valueOf(1));
            sortOrder.add(Integer.valueOf(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioTrackButton.setOnClickListener(new AudioTrackClickListener(this));
        subtitleTrackButton.setOnClickListener(new SubtitleTrackDialogClickListener(this));
        screenSizeButton.setOnClickListener(new AspectRatioDialogClickListener3(this));
        vodSeekBar.setOnClickListener(new PlayPauseClickListener6(this));
        lastChannelStore = new RecentChannelStore(this);
        programProgressBar = (SeekBar) findViewById(R.id.progressBar);
        categoryStore = new CustomCategoriesDbHelper(this);
        categoryPrefs = new CustomCategoryLiveChannelsDbHelper(this);
        channelStore = new ChannelDatabase(this);
        channelList = (ListView) findViewById(R.id.chan_list);
        categoryListView = (ListView) findViewById(R.id.cat_list);
        arrowUpImage = (ImageView) findViewById(R.id.arrow_up);
        LockedChannelsStore lockedStore = lockStore = new LockedChannelsStore(this);
        // Locks persisted for earlier sessions are loaded into the in-memory set that the click
        // and dialog checks use.
        blockedKeys.addAll(lockedStore.getLockedChannels());
        HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setOnExitListener(new StalkerExitCallback(this));
        homeKeyMonitor.start();
        Drawable foreground;
        // The gradient overlay is optional. A null foreground removes any overlay set before.
        if (SettingsStore.isGradientEnabled(this)) {
            foreground = getDrawable(R.drawable.background_gradient);
        } else {
            foreground = null;
        }
        brightnessImage.setForeground(foreground);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Wi-Fi and connectivity changes go to networkReceiver, while catchup links come only
        // through the app-local broadcast manager.
        registerReceiver(networkReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(catchupLinkReceiver, new IntentFilter("catchup_link_receiver"));
        categoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // only custom categories can be deleted
                if (isCustomCategory(categoryNames.get(position))) {
                    try {
                        Dialog dialog = new Dialog(NormalLiveTvStalker.this);
                        View dialogView = LayoutInflater.from(NormalLiveTvStalker.this)
                                .inflate(R.layout.pro_exit_dialog, null);
                        View okButton = (AppCompatButton) dialogView.findViewById(R.id.exit_ok_button);
                        View cancelButton = (AppCompatButton) dialogView.findViewById(R.id.exit_cancel_button);
                        ((TextView) dialogView.findViewById(R.id.exit_head_tv))
                                .setText(getString(R.string.do_you_want_to_delete_cat));
                        TextView dialogName = (TextView) dialogView.findViewById(R.id.dialog_name);
                        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
                        dialogName.setText(getString(R.string.delete_dialog));
                        dialogIcon.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));
                        // FEATURE_NO_TITLE (1) has to come before setContentView.
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        okButton.setOnClickListener(new DeleteCategoryClickListener(NormalLiveTvStalker.this, dialog));
                        cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        dayText = (TextView) findViewById(R.id.vod_day);
        dateText = (TextView) findViewById(R.id.vod_date);
        timeText = (TextView) findViewById(R.id.vod_time);
        playerView = (PlayerView) findViewById(R.id.playerView);
        playerContainer = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingBar = (ProgressBar) findViewById(R.id.loading_text);
        retryingText = (TextView) findViewById(R.id.retrying_text);
        streamOfflineText = (TextView) findViewById(R.id.stream_offline);
        showCategoryPanel();
        // The player's built-in controller is off. Playback controls come from
        // playerControlsLayout and its buttons.
        playerView.setUseController(false);
        // displayMetrics is filled from the default display before applyLayout runs.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        applyLayout();
        categoryLabel = (TextView) findViewById(R.id.channels_category);
        channelsCountText = (TextView) findViewById(R.id.channels_count);
        categoryCounterText = (TextView) findViewById(R.id.cat_counter);
        programNameText = (TextView) findViewById(R.id.viewing_channel_program_name);
        programTimeText = (TextView) findViewById(R.id.viewing_channel_program_time);
        descriptionText = (TextView) findViewById(R.id.viewing_channel_desc);
        sampleImage = (ImageView) findViewById(R.id.sample_img);
        (shortEpgList = (ListView) findViewById(R.id.short_epg)).setFocusable(false);
        EpgProgramAdapter programAdapter = epgAdapter = new EpgProgramAdapter(this, programs);
        shortEpgList.setAdapter(programAdapter);
        // startupRunnable runs 100 ms later, after the listeners below are attached.
        new Handler().postDelayed(startupRunnable, 100L);
        categoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // A new category resets all paging state: no page loading, no pages recorded,
                    // first row selected and firstPage set, so the next load starts at the first
                    // page.
                    pageLoading = false;
                    loadedPages.clear();
                    loadingMore = false;
                    // The arrow is hidden at the top and shown from position 8. Positions between
                    // keep whatever state was last set.
                    if (position == 0) {
                        arrowUpImage.setVisibility(8);
                    } else if (position == 8) {
                        arrowUpImage.setVisibility(0);
                    }
                    selectedIndex = 0;
                    firstPage = true;
                    categoryIndex = position;
                    categoryLabel.setText(categoryNames.get(position));
                    // Placeholder count shown until channels for the new category arrive.
                    channelsCountText.setText("( 1 / 0 )");
                    // Nothing is cleared while channels is still empty, for example on the first
                    // selection before any load.
                    if (channels.size() > 0) {
                        // index 0 and 1 are FAVORITE and History
                        if (categoryIndex > 1) {
                            StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex)).getChannels().clear();
                            channels.clear();
                            channelQueue.clear();
                            if (channelAdapter != null) {
                                channelAdapter.genre.getChannels().clear();
                                channelAdapter.genre.setTotalItems(0);
                                channelAdapter.notifyDataSetChanged();
                            }
                        } else {
                            channelQueue.clear();
                            channels.clear();
                            if (favoritesAdapter != null) {
                                favoritesAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The counter is 1-based: position 0 of 12 categories shows "( 1/12 )".
                    categoryCounterText.setText("( " + (position + 1) + "/" + categoryNames.size() + " )");
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")
                            || categoryNames.get(categoryIndex).equalsIgnoreCase("History")) {
                        // FAVORITE and History count the local list, since they have no server
                        // total.
                        channelsCountText.setText("( 1 / " + channels.size() + " )");
                    }
                    // The first selection, made while the screen is built, starts no preview.
                    // After that, a visible sample image means a preview is already pending, so
                    // only the timestamp is refreshed and no second runnable is posted.
                    if (categorySelectedOnce) {
                        if (sampleImage.getVisibility() == 0) {
                            categoryShownAt = SystemClock.uptimeMillis();
                        } else {
                            categoryPreviewDone = false;
                            new Handler().postDelayed(categoryPreviewRunnable, 100L);
                            categoryShownAt = SystemClock.uptimeMillis();
                            sampleImage.setVisibility(0);
                        }
                    }
                    categorySelectedOnce = true;
                } catch (Exception e) {
                    Log.e("exception", String.valueOf(e.getMessage()));
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    // An out-of-range position throws here before currentChannel changes, and the
                    // catch below swallows it.
                    currentChannel = channels.get(position);
                    ChannelDatum selected = currentChannel;
                    if (selected != null) {
                        // An archive value of 1 shows the timeshift and EPG icons. They are hidden
                        // with INVISIBLE (4) rather than GONE so the row layout keeps its space.
                        if (selected.getArchive() == 1) {
                            timeshiftClockImage.setVisibility(0);
                            epgIcon.setVisibility(0);
                        } else {
                            timeshiftClockImage.setVisibility(4);
                            epgIcon.setVisibility(4);
                        }
                    }
                    selectedIndex = position;
                    // The denominator depends on the category. FAVORITE uses the global favourites
                    // name list, portal categories use the server total, which can exceed the rows
                    // loaded so far, and custom categories use the loaded rows.
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / "
                                + M3uChannelManager.favChannelsNamesList.size() + " )");
                    } else if (!isCustomCategory(categoryNames.get(categoryIndex))) {
                        GenresJ namedCategory = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                        if (namedCategory != null) {
                            channelsCountText.setText("( " + (selectedIndex + 1) + " / "
                                    + namedCategory.getTotalItems() + " )");
                        }
                    } else {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / " + channels.size() + " )");
                    }
                    // The first program is shown as the current one with its HH:mm times, for
                    // example "20:00 - 21:30". Programs from index 1 on fill the short EPG list.
                    if (currentChannel.getChannelEPG() != null
                            && !currentChannel.getChannelEPG().programs.isEmpty()) {
                        programNameText.setText(currentChannel.getChannelEPG().programs.get(0).name);
                        descriptionText.setText(currentChannel.getChannelEPG().programs.get(0).descr);
                        String startTime = formatProgramTime(formatTimestamp(currentChannel.getChannelEPG().programs.get(0).start_ts),
                                Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm"));
                        programTimeText.setText(startTime + " - " + formatProgramTime(formatTimestamp(currentChannel.getChannelEPG().programs.get(0).stop_ts),
                                Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                        updateProgramProgress(NormalLiveTvStalker.this, currentChannel.getChannelEPG());
                        if (currentChannel.getChannelEPG().programs.size() > 1) {
                            // the upcoming programs go to the short EPG list
                            programs.clear();
                            for (int i = 1; i < currentChannel.getChannelEPG().programs.size(); i++) {
                                programs.add(currentChannel.getChannelEPG().programs.get(i));
                            }
                            epgAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no EPG every program field and the progress bar are blanked, so
                        // nothing from the previous channel stays visible.
                        programNameText.setText("");
                        descriptionText.setText("");
                        programTimeText.setText("");
                        programProgressBar.setProgress(0);
                        programs.clear();
                        if (epgAdapter != null) {
                            epgAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d("ARCHIVE", "onItemSelected Stalker: " + currentChannel.getArchive());
                    if (timeshiftClockImage != null) {
                        if (currentChannel.getArchive() == 0) {
                            timeshiftClockImage.setVisibility(4);
                            epgIcon.setVisibility(4);
                        } else {
                            timeshiftClockImage.setVisibility(0);
                            epgIcon.setVisibility(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try {
                    if (!longPressActive) {
                        String tvGenreId = currentChannel.tvGenreId;
                        if (tvGenreId != null) {
                            GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                            // A censored genre only asks for an unlock while category 2 is
                            // selected. In other categories only the per-channel lock below
                            // applies.
                            if (genre != null && genre.censored.intValue() == 1 && categoryIndex == 2) {
                                promptUnlockChannel(false);
                                return;
                            }
                        }
                        // A lock key is cachedVersion followed by the channel name. blockedKeys is
                        // seeded in that form from lockStore and the lock button label tests the
                        // same string, so all three must build it the same way.
                        if (blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                            promptUnlockChannel(false);
                            return;
                        }
                        // The first play only sets the channel. Later plays also snapshot the
                        // list, genre and count the channel came from into categoryChannels,
                        // currentGenre and playingCount, which stay fixed while channels changes
                        // as other categories are browsed.
                        if (playingChannel == null) {
                            clickMode = PortalUtils.maxRetries;
                            playingChannel = channels.get(position);
                            currentChannel = channels.get(position);
                            playChannel(channels.get(position));
                        } else {
                            // clicking the playing channel again
                            if (channels.get(position).getId().equalsIgnoreCase(playingChannel.getId())) {
                                enterFullscreen();
                                return;
                            }
                            clickMode = PortalUtils.maxRetries;
                            playingChannel = channels.get(position);
                            currentChannel = channels.get(position);
                            categoryChannels.clear();
                            categoryChannels.addAll(channels);
                            currentGenre = channelAdapter.genre;
                            playingCount = channelAdapter.getCount();
                            playChannel(channels.get(position));
                            channelAdapter.notifyDataSetChanged();
                        }
                        // in History the played channel moves to the top
                        if (categoryIndex != 1 || channels.indexOf(currentChannel) == 0) {
                            return;
                        }
                        Collections.swap(channels, channels.indexOf(currentChannel), 0);
                        if (favoritesAdapter == null) {
                            return;
                        }
                        favoritesAdapter.notifyDataSetChanged();
                        channelList.setSelection(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        categoryListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // DPAD_LEFT
                if (keyCode == 21 && event.getAction() == 0) {
                    try {
                        // The menu item must be set before showMenu so the menu opens on Live TV,
                        // and then this screen is left.
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenu(NormalLiveTvStalker.this);
                        exitToMenu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // DPAD_RIGHT
                if (keyCode == 22 && event.getAction() == 0) {
                    try {
                        // Right always lands on the first channel, not the last highlighted one.
                        channelList.setSelection(0);
                        channelList.requestFocus();
                        showChannelPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // PAGE_UP
                if (keyCode == 166 && event.getAction() == 0) {
                    try {
                        categoryListView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                // PAGE_DOWN
                if (keyCode == 167 && event.getAction() == 0) {
                    try {
                        int size = categoryNames.size();
                        // PAGE_DOWN jumps to the last category. PAGE_UP above jumps to the first.
                        categoryListView.setSelection(size - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View view, int keyCode, KeyEvent event) {
                // Left and right do not consume the key, so the event still reaches the default
                // handling after the panels change.
                if (keyCode == 21 && event.getAction() == 0) {
                    categoryListView.requestFocus();
                    showCategoryPanel();
                }
                if (keyCode == 22 && event.getAction() == 0) {
                    enterFullscreen();
                    hidePanels();
                }
                // DPAD_DOWN
                if (keyCode == 20 && event.getAction() == 0) {
                    try {
                        lastKeyAction = keyDownAction;
                        if (epgSampleImage.getVisibility() == 0) {
                            lastKeyPressTime = SystemClock.uptimeMillis();
                        } else {
                            epgPreviewDone = false;
                            backgroundHandler.postDelayed(epgPreviewRunnable, 100L);
                            lastKeyPressTime = SystemClock.uptimeMillis();
                            epgSampleImage.setVisibility(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // DPAD_UP
                if (keyCode == 19 && event.getAction() == 0) {
                    try {
                        lastKeyAction = keyUpAction;
                        if (epgSampleImage.getVisibility() == 0) {
                            lastKeyPressTime = SystemClock.uptimeMillis();
                            return false;
                        }
                        epgPreviewDone = false;
                        backgroundHandler.postDelayed(epgPreviewRunnable, 100L);
                        lastKeyPressTime = SystemClock.uptimeMillis();
                        epgSampleImage.setVisibility(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                if (keyCode == 140 && event.getAction() == 0) {
                    try {
                        // Opens the options for selectedIndex, which the selection listener keeps
                        // equal to the highlighted row.
                        openChannelOptions(NormalLiveTvStalker.this, selectedIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // suppresses the click that follows a long press
                longPressActive = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        longPressActive = false;
                    }
                }, 900L);
                NormalLiveTvStalker stalker = NormalLiveTvStalker.this;
                // In History a long press deletes the channel from historyDb and reloads both
                // channels and channelQueue from it, keeping the two lists in step.
                if (categoryIndex == 1) {
                    // long press in History removes the channel
                    historyDb.removeChannel(PortalUtils.cachedVersion, currentChannel);
                    channels.clear();
                    channelQueue.clear();
                    channels.addAll(historyDb.getChannels(PortalUtils.cachedVersion));
                    channelQueue.addAll(channels);
                    favoritesAdapter.notifyDataSetChanged();
                } else {
                    try {
                        Dialog dialog = new Dialog(stalker);
                        View dialogView = LayoutInflater.from(stalker)
                                .inflate(R.layout.record_fvrt_dialog, null);
                        AppCompatButton favouriteButton = (AppCompatButton) dialogView.findViewById(R.id.favourite_btn);
                        AppCompatButton addToButton = (AppCompatButton) dialogView.findViewById(R.id.add_to_btn);
                        View recordButton = (AppCompatButton) dialogView.findViewById(R.id.record_btn);
                        AppCompatButton lockButton = (AppCompatButton) dialogView.findViewById(R.id.lock_btn);
                        View vlcButton = (AppCompatButton) dialogView.findViewById(R.id.vlc_btn);
                        // The label offers unlock or lock depending on whether the channel's key
                        // is already in blockedKeys.
                        lockButton.setText(blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())
                                ? stalker.getString(R.string.unlock_channel)
                                : stalker.getString(R.string.lock_channel));
                        RelativeLayout customCategoryLayout = (RelativeLayout) dialogView.findViewById(R.id.custom_cat_layout);
                        ListView customCategoryList = (ListView) dialogView.findViewById(R.id.custom_categories_list);
                        // Custom categories are re-read on every dialog, filtered by "Live", the
                        // portal type and cachedVersion, so categories added elsewhere show up.
                        customCategories.clear();
                        customCategories.addAll(categoryStore.getCategories("Live", PortalUtils.portalType, PortalUtils.cachedVersion));
                        CategoriesAdapter categoriesAdapter = new CategoriesAdapter(customCategories);
                        customCategoryList.setAdapter(categoriesAdapter);
                        customCategoryList.setOnItemClickListener(new AddChannelToCategoryItemClickListener(stalker, categoriesAdapter, dialog));
                        // FEATURE_NO_TITLE (1) must be requested before setContentView, or Android
                        // throws.
                        dialog.requestWindowFeature(1);
                        dialog.setContentView(dialogView);
                        try {
                            // A transparent window background lets the dialog layout's own shape
                            // show. A failure here is only logged and the dialog still opens.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vlcButton.setOnClickListener(new PlayChannelClickListener2(stalker, dialog));
                        addToButton.setOnFocusChangeListener(new FocusHighlightListener(customCategoryLayout, addToButton));
                        recordButton.setOnFocusChangeListener(new HideOnFocusListener3(customCategoryLayout));
                        addToButton.setOnKeyListener(new FocusMoveKeyListener(favouriteButton, addToButton));
                        favouriteButton.setOnClickListener(new FavoriteChannelClickListener(stalker, dialog, position));
                        lockButton.setOnClickListener(new LockChannelClickListener(stalker, dialog));
                        recordButton.setOnClickListener(new RecordChannelClickListener(stalker, dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Channel loading starts last, once every view and listener it may touch is set up.
        new ChannelLoadTask().execute(new Void[0]);
    }
}
