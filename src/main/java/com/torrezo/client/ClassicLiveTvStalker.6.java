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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import app.adapters.CategoriesAdapter;
import app.adapters.TrackAdapter;
import app.category.EpgProgramAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.listeners.AppExitListener2;
import app.listeners.AspectRatioDialogListener;
import app.listeners.ButtonFocusListener3;
import app.listeners.ButtonKeyListener;
import app.listeners.ChannelAddItemClickListener;
import app.listeners.ChannelPlayClickListener;
import app.listeners.ClassicAudioTrackClickListener;
import app.listeners.ClassicLiveTvSeekListener2;
import app.listeners.ClassicLiveTvStalkerRunnable;
import app.listeners.ClassicLiveTvSubtitleClickListener;
import app.listeners.ClassicStalkerDismissListener;
import app.listeners.DialogDismissClickListener14;
import app.listeners.DismissAndRefreshListener;
import app.listeners.HideLayoutFocusListener3;
import app.listeners.PlayPauseClickListener3;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

public class ClassicLiveTvStalker extends e.d {
    public static final int DEFAULT_INDEX;
    public ImageView arrowUpImage;
    public ImageView qrCodeImage;
    public ImageView groupChannelImage;
    public RelativeLayout recordingDialog;
    public TextView hourText;
    public SeekBar progressSeekBar;
    public TextView minuteText;
    public boolean categoryLoadPending;
    public EditText startHourInput;
    public EditText startMinsInput;
    public EditText endHourInput;
    public RelativeLayout liveStreamBottomPart;
    public EditText endMinsInput;
    public RelativeLayout liveVodBottomPart;
    public AppCompatButton scheduleButton;
    public RelativeLayout liveStreamInfoPart;
    public ImageView timeshiftIcon;
    public ImageView epgIcon;
    public ImageView subtitleIcon;
    public LiveHistoryDb liveHistoryDb;
    public RelativeLayout videoViewLayout;
    public TextView bufferingText;
    public ImageView epgSampleImage;
    public RelativeLayout loadingLayout;
    public TextView streamOfflineText;
    public Handler uiHandler;
    public ProgressBar loadingProgress;
    public ChannelDatabase channelDatabase;
    public ClassicLiveTvStalkerRunnable hideLoadingTask;
    public RelativeLayout topLayout;
    public ImageView brightnessImage;
    public ChannelListAdapter channelAdapter;
    public PlayerView playerView;
    public EpgProgramAdapter epgAdapter;
    public String startupChannel;
    public LockedChannelsStore lockedChannelsStore;
    public long lastInputTime;
    public CustomCategoriesDbHelper categoryStore;
    public long lastEpgKeyTime;
    public CustomCategoryLiveChannelsDbHelper categoryIdStore;
    public boolean epgRefreshPending;
    public LinearLayout controlsBar;
    public RecentChannelStore historyRecorder;
    public TextView liveProgramNameText;
    public TextView nextProgramNameText;
    public boolean autoPlayPending;
    public TextView liveProgramTimingText;
    public TextView nextProgramTimingText;
    public Dialog dialog;
    public TextView movieNameText;
    public TextView categoryNameText;
    public TextView genresText;
    public TextView channelsCountText;
    public ImageView qrImage;
    public TextView categoryCounterText;
    public ImageView channelLogo;
    public TextView vodDay;
    public ImageView videoQualityIcon;
    public TextView vodDate;
    public RelativeLayout playerControlsLayout;
    public TextView vodTime;
    public ProgressBar liveProgressBar;
    public TextView programDescriptionText;
    public SeekBar vodSeekBar;
    public TextView programNameText;
    public AppCompatButton audioTrackButton;
    public TextView programTimeText;
    public AppCompatButton screenSizeButton;
    public ImageView sampleImage;
    public AppCompatButton subtitleTrackButton;
    public ChannelListAdapter2 channelAdapter2;
    public ImageView playPauseImage;
    public TextView currentDurationText;
    public TextView totalDurationText;
    public RelativeLayout channelListLayout;
    public RelativeLayout categoryLayout;
    public GenresJ channelGenres;
    public ListView channelList;
    public TrackAdapter trackAdapter;
    public ListView groupList;
    public ListView shortEpgList;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    public Handler previewHandler = new Handler();
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> allChannels = new Vector<>();
    public int savedCount = 0;
    public boolean firstLoad = true;
    public ChannelDatum selectedChannel = null;
    public ChannelDatum currentChannel = null;
    /**
     * Retry budget; it is reset to PortalUtils.maxRetries before every new play.
     */
    public int retryCount = PortalUtils.maxRetries;
    public LinkedList loadedChannels = new LinkedList<>();
    public boolean categoryLoaded = false;
    public boolean longClickActive = false;
    public int categoryIndex = 3;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public int selectedIndex = 0;
    public Vector<ChannelEPG.Program> epgPrograms = new Vector<>();
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public boolean isFetchingPage = false;
    public ArrayList<Integer> channelNumbers = new ArrayList<>();
    public ArrayList<CustomCategories> categories = new ArrayList<>();
    public Vector<String> lockedChannelNames = new Vector<>();
    public boolean pagingEnabled = true;
    public ArrayList<String> categoryNames = new ArrayList<>();

    /**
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
        public final boolean equals(Object obj) {
            if (obj instanceof GenreKey) {
                GenreKey other = (GenreKey) obj;
                if (other.genre == null && genre == null) return true;
                if (other.genre == null || genre == null) return false;
                return other.genre.getId().equalsIgnoreCase(genre.getId()) && other.attempts == attempts && other.step == step;
            }
            return false;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_section_layout);
        // Keeps the display on while this screen is in front.
        this.getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        topLayout = (RelativeLayout) findViewById(R.id.top_relative_layout);
        try {
            String bgName = SettingsStore.getLiveBg(ClassicLiveTvStalker.this);
            // getIdentifier returns 0 when no drawable has that name, and a 0 resource clears the
            // background.
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            topLayout.setBackgroundResource(resId);

        }catch (Exception e){
            e.printStackTrace();
            String bgName = SettingsStore.getLiveBg(ClassicLiveTvStalker.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            topLayout.setBackgroundResource(resId);
        }


        historyRecorder = new RecentChannelStore(this);

        PortalUtils.getPreferences(this);

        lockedChannelsStore = new LockedChannelsStore(this);
        // Locked names are read once here; later changes must also update lockedChannelNames to
        // affect clicks.
        lockedChannelNames.addAll(lockedChannelsStore.getLockedChannels());

        controlsBar = (LinearLayout) findViewById(R.id.seekbar_and_duration);

        startupChannel = SettingsStore.getStartupChannel(this);
        PortalUtils.parentPassword = SettingsStore.getParentPassword(this);


        loadingLayout = (RelativeLayout) findViewById(R.id.onair_loading_layout);
        ProgressBar mainLoading = (ProgressBar) findViewById(R.id.main_loading);
        brightnessImage = (ImageView) findViewById(R.id.brightness_image);

        loadingLayout.setVisibility(View.VISIBLE);
        // The loading overlay is shown first; hideLoadingTask runs once after
        // PortalUtils.readTimeoutMs.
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
        liveHistoryDb = new LiveHistoryDb(this);

        qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        groupChannelImage = (ImageView) findViewById(R.id.group_channel_iv);
        timeshiftIcon = (ImageView) findViewById(R.id.timeshift_clock_img);
        epgIcon = (ImageView) findViewById(R.id.epg_icon);
        subtitleIcon = (ImageView) findViewById(R.id.subtitle_icon);
        RelativeLayout bottomStrip = (RelativeLayout) findViewById(R.id.bottom_strip);
        epgSampleImage = (ImageView) findViewById(R.id.epg_sample_img);

        recordingDialog = (RelativeLayout) findViewById(R.id.recording_dialog);

        hourText = (TextView) findViewById(R.id.current_hours);
        minuteText = (TextView) findViewById(R.id.current_mins);
        startHourInput = (EditText) findViewById(R.id.start_hours);
        startMinsInput = (EditText) findViewById(R.id.start_mins);
        endHourInput = (EditText) findViewById(R.id.end_hours);
        endMinsInput = (EditText) findViewById(R.id.end_mins);

        d1.a_2.a(this).b(epgShiftReceiver, new IntentFilter("catchup_link_receiver"));

        scheduleButton = (AppCompatButton) findViewById(R.id.schedule_btn);


        LinearLayout topStrip = (LinearLayout) findViewById(R.id.top_strip);
        LinearLayout channelNameInfo = (LinearLayout) findViewById(R.id.channel_name_info);
        ImageView liveStreamTopBg = (ImageView) findViewById(R.id.live_stream_top_bg);

        liveProgramNameText = (TextView) findViewById(R.id.live_program_name);
        nextProgramNameText = (TextView) findViewById(R.id.next_program_name);
        liveProgramTimingText = (TextView) findViewById(R.id.live_program_timing);
        nextProgramTimingText = (TextView) findViewById(R.id.next_program_timing);
        qrImage = (ImageView) findViewById(R.id.qr_img);


        channelLogo = (ImageView) findViewById(R.id.channel_logo);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        genresText = (TextView) findViewById(R.id.genres_txt);
        videoQualityIcon = (ImageView) findViewById(R.id.video_quality);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);

        liveProgressBar = (ProgressBar) findViewById(R.id.live_stream_controller_progressbar);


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
        vodSeekBar.setOnSeekBarChangeListener(new ClassicLiveTvSeekListener2(this));

        try {
            // Cleared first so the list always holds exactly these five resize modes in this
            // order.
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


        channelDatabase = new ChannelDatabase(this);
        categoryStore = new CustomCategoriesDbHelper(this);
        categoryIdStore = new CustomCategoryLiveChannelsDbHelper(this);
        channelList = (ListView) findViewById(R.id.chan_list);
        groupList = (ListView) findViewById(R.id.cat_list);

        arrowUpImage = (ImageView) findViewById(R.id.arrow_up);


        Drawable foreground;
        // When the brightness setting is on, a gradient foreground is drawn over the background;
        // null removes it.
        if (SettingsStore.isBrightness(ClassicLiveTvStalker.this)) {
            foreground = getDrawable(R.drawable.background_gradient);
        } else {
            foreground = null;
        }
        brightnessImage.setForeground(foreground);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);


        groupList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only categories accepted by isLiveCategory offer the delete prompt. Returning
                // false lets the normal click run as well.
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


        playerView = (PlayerView) findViewById(R.id.playerView);

        videoViewLayout = (RelativeLayout) findViewById(R.id.video_view_rl);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_text);
        bufferingText = (TextView) findViewById(R.id.retrying_text);
        streamOfflineText = (TextView) findViewById(R.id.stream_offline);
        // ExoPlayer's built-in controls are off; this screen draws its own control layout.
        playerView.setUseController(false);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setupPlayer();

        categoryNameText = (TextView) findViewById(R.id.channels_category);
        channelsCountText = (TextView) findViewById(R.id.channels_count);
        categoryCounterText = (TextView) findViewById(R.id.cat_counter);


        programNameText = (TextView) findViewById(R.id.viewing_channel_program_name);
        programTimeText = (TextView) findViewById(R.id.viewing_channel_program_time);
        programDescriptionText = (TextView) findViewById(R.id.viewing_channel_desc);

        sampleImage = (ImageView) findViewById(R.id.sample_img);


        shortEpgList = (ListView) findViewById(R.id.short_epg);

        // Kept unfocusable so D-pad focus moves only between the category and channel lists.
        shortEpgList.setFocusable(false);

        epgAdapter = new EpgProgramAdapter(ClassicLiveTvStalker.this, epgPrograms);
        shortEpgList.setAdapter(epgAdapter);


        // First clock update runs 100 ms after creation.
        new Handler().postDelayed(timeUpdater, 100);

        groupList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    autoPlayPending = false;
                    channelNumbers.clear();
                    isFetchingPage = false;
                    // The up arrow is hidden at the first category and shown at position 8. Other
                    // positions leave it as it was.
                    if (position == 0) {
                        arrowUpImage.setVisibility(View.GONE);
                    } else if (position == 8) {
                        arrowUpImage.setVisibility(View.VISIBLE);
                    }
                    selectedIndex = 0;
                    firstLoad = true;
                    categoryIndex = position;
                    categoryNameText.setText(categoryNames.get(position));
                    // Shows "( 1 / 0 )" until the new category's channels arrive.
                    channelsCountText.setText("( " + 1 + " / " + 0 + " )");

                    // Channels are cleared only when some are loaded. Categories above index 1
                    // also empty the cached named category and reset the adapter total to 0.
                    // Indices 0 and 1 refresh channelAdapter2 instead.
                    if (channels.size() > 0) {
                        if (categoryIndex > 1) {
                            GenresJ category = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));

                            category.getChannels().clear();
                            channels.clear();
                            loadedChannels.clear();
                            if (channelAdapter != null) {
                                channelAdapter.channelGenres.getChannels().clear();
                                channelAdapter.channelGenres.setTotalItems(0);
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


                    // Counter is one-based. For example, position 2 of 10 categories shows "( 3 /
                    // 10 )".
                    categoryCounterText.setText("( " + (position + 1) + " / " + categoryNames.size() + " )");

                    // The category name is compared to "FAVORITE" ignoring case, and the total
                    // comes from the favourite id list instead of the category.
                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + 1 + " / " + StalkerChannelManager.favChannelsIdList.size() + " )");
                    }
                    // The first selection event after the adapter is attached only sets
                    // categoryLoaded, so nothing is loaded for it. After that a visible sample
                    // image means channelLoader is already posted, so fast scrolling only moves
                    // lastInputTime forward instead of posting another load.
                    if (categoryLoaded) {
                        if (sampleImage.getVisibility() == View.VISIBLE) {
                            lastInputTime = SystemClock.uptimeMillis();
                        } else {
                            categoryLoadPending = false;
                            // One load is posted 120 ms out and the sample image is shown to mark
                            // it as pending. The timestamp is refreshed on every later selection
                            // while it is pending.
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

                    // An index past the end of channels throws here and is caught below, leaving
                    // the previous selection in place.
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

                    if (categoryNames.get(categoryIndex).equalsIgnoreCase("FAVORITE")) {
                        channelsCountText.setText("( " + (selectedIndex + 1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
                    } else {
                        GenresJ category = StalkerChannelManager.getNamedCategory(categoryNames.get(categoryIndex));
                        if (category != null) {
                            channelsCountText.setText("( " + (selectedIndex + 1) + " / " + category.getTotalItems() + " )");
                        }
                    }

                    // With no EPG or an empty program list, the detail panel, progress and short
                    // EPG are all cleared. Otherwise programs[0] is treated as the current
                    // program.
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

                        // Start and stop timestamps are shown as HH:mm, for example "20:00 -
                        // 21:30".
                        programTimeText.setText(formatTime(formatTimestamp(selectedChannel.getChannelEPG().programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(selectedChannel.getChannelEPG().programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                        ClassicLiveTvStalker.updateCatchupProgress(ClassicLiveTvStalker.this, selectedChannel.getChannelEPG());

                        // The short EPG list is refilled only when there are at least two
                        // programs; entry 0 is shown in the detail panel and left out. For
                        // example, 4 programs give 3 list rows.
                        if (selectedChannel.getChannelEPG().programs.size() > 1) {
                            epgPrograms.clear();
                            for (int i = 1; i < selectedChannel.getChannelEPG().programs.size(); i++) {
                                epgPrograms.add(selectedChannel.getChannelEPG().programs.get(i));
                            }
                            epgAdapter.notifyDataSetChanged();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // These checks run after the try block and override it. Any archive value other
                // than 0 ends up showing both icons, even though the check inside the try only
                // shows them for 1.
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
                    if (!longClickActive) {
                        if (selectedChannel.tvGenreId != null) {
                            GenresJ genresJ = StalkerChannelManager.numberMap.get(selectedChannel.tvGenreId);
                            // censored categories ask for the parent pin
                            if (genresJ != null && genresJ.censored.intValue() == 1 && categoryIndex == 2) {
                                showUnlockDialog(false);
                                return;
                            }
                        }
                        // Locked entries are keyed by PortalUtils.cachedVersion followed by the
                        // channel name. The same key is used for the lock button label and must
                        // match what the store holds.
                        if (lockedChannelNames.contains(PortalUtils.cachedVersion + selectedChannel.getName())) {
                            showUnlockDialog(false);
                            return;
                        }
                        // First play on this screen: no previous channel exists, so the list,
                        // adapter genre and count are not snapshotted.
                        if (currentChannel == null) {
                            // A new play gets a fresh retry budget.
                            retryCount = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            selectedChannel = channels.get(position);
                            playChannel(channels.get(position));

                            if (categoryIndex == 1) {
                                // In the history category the played channel is swapped with the
                                // first entry, not moved. The old first entry takes the played
                                // channel's former position. For example, playing index 3 of
                                // [A,B,C,D] gives [D,B,C,A].
                                if (channels.indexOf(selectedChannel) != 0) {

                                    Collections.swap(channels, channels.indexOf(selectedChannel), 0);
                                    // Without channelAdapter2 the list is not refreshed or
                                    // reselected, and the click ends here.
                                    if (channelAdapter2 == null) return;
                                    channelAdapter2.notifyDataSetChanged();
                                    channelList.setSelection(0);

                                }
                            }
                        } else {
                            // Clicking the channel that is already playing, matched by id ignoring
                            // case, toggles fullscreen instead of restarting the stream.
                            if (channels.get(position).getId().equalsIgnoreCase(currentChannel.getId())) {
                                toggleFullscreen();
                                return;
                            }
                            retryCount = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            selectedChannel = channels.get(position);
                            // The current list, the adapter's genre and its count are saved before
                            // playChannel changes what is shown.
                            allChannels.clear();
                            allChannels.addAll(channels);
                            channelGenres = channelAdapter.channelGenres;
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
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenuStyleDialog(ClassicLiveTvStalker.this);
                        checkBlockage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Moving right puts focus on the first channel and collapses the category
                        // panel.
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
                return false;
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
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
                        // Records the direction of the last move as keyDownAction or keyUpAction
                        // for later comparison.
                        lastKeyAction = keyDownAction;

                        // A visible EPG sample image means previewUpdater is already posted, so
                        // repeated D-pad presses only refresh lastEpgKeyTime. Otherwise one update
                        // is posted 100 ms out and the image marks it pending.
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
                    try {
                        // F10 toggles the favourite state of the channel at selectedIndex.
                        ClassicLiveTvStalker.toggleFavorite(ClassicLiveTvStalker.this, selectedIndex);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // Returning false lets the ListView still handle the key, so selection keeps
                // moving with the D-pad.
                return false;
            }
        });
        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // suppresses the item click that follows a long press
                longClickActive = true;
                // Clears the long-press flag after 900 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {

                        longClickActive = false;
                    }
                }, 900);

                ClassicLiveTvStalker self = ClassicLiveTvStalker.this;
                // Category 1 is the history list backed by liveHistoryDb. Here a long press
                // removes the channel directly and reloads the list, with no dialog.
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
                        final Dialog dialog = new Dialog(self);

                        LayoutInflater inflater = LayoutInflater.from(self);
                        View layout = inflater.inflate(R.layout.record_fvrt_dialog, null);

                        AppCompatButton favButton = (AppCompatButton) layout.findViewById(R.id.favourite_btn);
                        AppCompatButton customListButton = (AppCompatButton) layout.findViewById(R.id.add_to_btn);
                        AppCompatButton recordingButton = (AppCompatButton) layout.findViewById(R.id.record_btn);
                        AppCompatButton lockButton = (AppCompatButton) layout.findViewById(R.id.lock_btn);
                        AppCompatButton playButton = (AppCompatButton) layout.findViewById(R.id.vlc_btn);

                        // The button offers unlock or lock depending on whether the prefixed name
                        // is already in the locked list.
                        lockButton.setText(lockedChannelNames.contains(PortalUtils.cachedVersion + selectedChannel.getName()) ? getString(R.string.unlock_channel) : getString(R.string.lock_channel));

                        RelativeLayout customCategoriesLayout = (RelativeLayout) layout.findViewById(R.id.custom_cat_layout);

                        ListView customCategoryListView = (ListView) layout.findViewById(R.id.custom_categories_list);

                        categories.clear();
                        // The custom category list is rebuilt for each dialog from the store,
                        // filtered by "Live", portal type and cached version.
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

                // Not consuming the long press means the item click listener also runs. The
                // longClickActive flag above is what keeps it from playing the channel.
                return false;
            }
        });

        // Favourites load starts only after every list listener is attached.
        FavoritesLoadTask favoritesTask = new FavoritesLoadTask();
        favoritesTask.execute();
        HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new AppExitListener2(this));
        homeKeyMonitor.register();
    }
}
