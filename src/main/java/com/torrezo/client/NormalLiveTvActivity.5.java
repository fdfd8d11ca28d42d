package com.torrezo.client;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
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

import app.listeners.ChannelSwitchClickListener;
import app.listeners.DialogDismissClickListener2;
import app.listeners.DialogDismissClickListener8;
import app.listeners.ExitConfirmListener;
import app.listeners.HideLayoutOnFocusListener;
import app.listeners.LayoutButtonFocusHandler;
import app.listeners.LiveTvRefreshRunnable;
import app.listeners.NormalAudioTrackDialogClickListener;
import app.listeners.NormalLiveChannelsCallback;
import app.listeners.NormalLiveTvSubtitleListener;
import app.listeners.AddChannelToCategoryListener2;
import app.listeners.AspectRatioClickListener3;
import app.listeners.PlayPauseClickListener5;
import app.listeners.PlayerSeekBarListener;
import app.listeners.RightKeyFocusListener2;
import app.listeners.VlcChannelPlayClickListener;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import app.adapters.CategoriesAdapter;
import app.api.ApiService;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.LocalDataStore;
import app.player.PlayerController;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.LiveHistoryDb;
import app.storage.LockedChannelsStore;
import app.ui.adapters.ShortEpgAdapter;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Live TV screen: category and channel lists, the player, a short guide and overlays for locking,
 * favourites and custom categories.
 */
public class NormalLiveTvActivity extends e.d {
    public static final int UNSET_FLAG;
    public TextView hourText;
    public String currentCategory;
    public ImageView favoriteIcon;
    public TextView minuteText;
    public ShortEpgAdapter epgAdapter;
    public TextView positionText;
    public TextView durationText;
    public EditText pinDigit1;
    public EditText pinDigit2;
    public ListView epgListView;
    public EditText endHourInput;
    public EditText endMinuteInput;
    public AppCompatButton actionButton;
    public ImageView logoImage;
    public ImageView fullscreenIcon;
    public ImageView archiveIcon;
    public ImageView subtitleIcon;
    public RelativeLayout bufferLayout;
    public ChannelAdapter channelAdapter;
    public RelativeLayout controlsContainer;
    public boolean categoryLoaded;
    public ImageView dimOverlay;
    public TextView bufferingText;
    public long lastKeyPressTime;
    public TextView dayView;
    public FavouritesStore favoritesStore;
    public ProgressBar progressBar;
    public RelativeLayout bottomBar;
    public ImageView qrCodeIcon;
    public RelativeLayout infoPanel;
    public ImageView channelLogo;
    public RelativeLayout epgPanel;
    public PlayerView playerView;
    public PlayerController player;
    public ImageView loadingOverlay;
    public TextView categoryLabel;
    public LiveHistoryDb channelRepository;
    public TextView channelCountView;
    public TextView categoryTitleView;
    public TextView clockText;
    public long lastChannelChangeTime;
    public RelativeLayout infoPanel2;
    public TextView dateDisplayView;
    public boolean channelSwitched;
    public Handler clockHandler;
    public TextView clockTimeView;
    public LiveTvRefreshRunnable hideOverlayTask;
    public TextView channelInfoText;
    public TextView epgStartView;
    public String currentCategoryKey;
    public TextView epgEndView;
    public ImageView menuButtonIcon;
    public LockedChannelsStore epgRepository;
    public CustomCategoriesDbHelper favoriteStore;
    public LinearLayout controlsLayout;
    public CustomCategoryLiveChannelsDbHelper channelDao;
    public TextView channelNameText;
    public SeekBar programSeekBar;
    public TextView nextEpgTitleView;
    public LocalDataStore localDataStore;
    public TextView currentEpgTimeView;
    public TextView detailsView;
    public SimpleDateFormat dateFormat;
    public TextView channelNameView;
    public SimpleDateFormat dateFormat2;
    public TextView categoryNameView;
    public ImageView qrCodeImage;
    public ImageView channelLogo2;
    public ZoneId localZone;
    public ImageView favoriteBadge;
    public ZoneId endZone;
    public RelativeLayout categoryPanel;
    public RelativeLayout categoryPanel2;
    public DateTimeFormatter startFormatter;
    public ProgressBar epgProgressBar;
    public RelativeLayout bottomBar2;
    public DateTimeFormatter dateTimeFormatter;
    public SeekBar progressBar2;
    public ListView channelList;
    public AppCompatButton focusButton;
    public ListView categoryList;
    public AppCompatButton favouriteButton;
    public RelativeLayout loadingLayout;
    public String epgDataText;
    public AppCompatButton actionButton2;
    public Vector<LiveChannels> channels = new Vector<>();
    public Vector<LiveChannels> filteredChannels = new Vector<>();
    public boolean autoHideEnabled = true;
    public boolean adultUnlocked = false;
    public LiveChannels currentChannel = null;
    public Handler uiHandler = new Handler();
    /**
     * Categories 0, 1 and 2 are handled as special lists: 0 holds favourites and 1 holds history.
     */
    public int selectedCategoryIndex = 3;
    public int currentIndex = 0;
    public Vector<M3uShortEpg> epgEntries = new Vector<>();
    /**
     * Starts at PortalUtils.maxRetries and is reset to it whenever a new channel is played.
     */
    public int countdownSeconds = PortalUtils.maxRetries;
    public boolean isPaused = false;
    public boolean isFullscreen2 = false;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * emptyString holds the last vertical key direction, taking one of these two values; it starts
     * empty.
     */
    public String keyUpPress = "keyUpPress";
    public String keyDownPress = "keyDownPress";
    public String emptyString = "";
    public Handler mainHandler = new Handler();
    /**
     * Filled in onCreate with a fixed order of five values.
     */
    public Vector<Integer> aspectRatioValues = new Vector<>();
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Vector<String> categoryNames = new Vector<>();
    /**
     * Rows of the category list map by position onto this list.
     */
    public ArrayList<String> categoryNames2;
    public EpgUpdaterTask epgUpdater;
    public ArrayList<ChannelEpgListings> epgListings;
    public PlaybackStateListener playbackStateListener;

    @SuppressLint({"SetTextI18n", "UnsafeExperimentalUsageError", "UnsafeOptInUsageError"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // The live-stream request starts before super.onCreate and before any view exists. A
            // failure while building or enqueuing it is only printed, and the screen still opens.
            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerDeviceId).b(ApiService.class).getLiveStreams(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams").a(new NormalLiveChannelsCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_live_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Get a reference to the controlsContainer view
        controlsContainer = findViewById(R.id.top_relative_layout);

        // Set the background resource using drawable
        try {
            // getIdentifier returns 0 when no drawable has that name, and a background resource of
            // 0 clears the background. The catch repeats the same lookup once.
            String bgName = SettingsStore.getLiveBg(NormalLiveTvActivity.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            controlsContainer.setBackgroundResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
            String bgName = SettingsStore.getLiveBg(NormalLiveTvActivity.this);
            int resId = getResources().getIdentifier(bgName, "drawable", getPackageName());
            controlsContainer.setBackgroundResource(resId);
        }

        //Top Layout
        LinearLayout topLayout = findViewById(R.id.top_strip);
        LinearLayout topLayout2 = findViewById(R.id.channel_name_info);
        ImageView bgImage = findViewById(R.id.live_stream_top_bg);
        channelNameText = findViewById(R.id.live_program_name);
        nextEpgTitleView = findViewById(R.id.next_program_name);
        currentEpgTimeView = findViewById(R.id.live_program_timing);
        detailsView = findViewById(R.id.next_program_timing);
        qrCodeImage = findViewById(R.id.qr_img);
        channelLogo2 = findViewById(R.id.channel_logo);
        channelNameView = findViewById(R.id.movie_name);
        categoryNameView = findViewById(R.id.genres_txt);
        favoriteBadge = findViewById(R.id.video_quality);
        //Bottom Layout
        categoryPanel = findViewById(R.id.player_controls_layout);
        epgProgressBar = findViewById(R.id.live_stream_controller_progressbar);
        progressBar2 = findViewById(R.id.live_vod_seekbar);
        positionText = findViewById(R.id.songCurrentDurationLabel);
        durationText = findViewById(R.id.songTotalDurationLabel);
        focusButton = findViewById(R.id.audio_track_btn);
        actionButton2 = findViewById(R.id.subtitle_track_btn);
        favouriteButton = findViewById(R.id.screensize_btn);
        favoriteIcon = findViewById(R.id.play_pause_img);
        infoPanel = findViewById(R.id.live_vod_bottom_part);
        bottomBar = findViewById(R.id.live_stream_bottom_part);
        epgPanel = findViewById(R.id.live_stream_info_part);
        progressBar2.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));


        try {
            // The list is cleared first so it holds exactly five entries in this order. Index 1
            // holds 3 and index 3 holds 1.
            aspectRatioValues.clear();
            aspectRatioValues.add(0);
            aspectRatioValues.add(3);
            aspectRatioValues.add(4);

            aspectRatioValues.add(1);
            aspectRatioValues.add(2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        focusButton.setOnClickListener(new NormalAudioTrackDialogClickListener(this));
        actionButton2.setOnClickListener(new NormalLiveTvSubtitleListener(this));
        favouriteButton.setOnClickListener(new AspectRatioClickListener3(this));
        progressBar2.setOnClickListener(new PlayPauseClickListener5(this));

        localDataStore = new LocalDataStore(NormalLiveTvActivity.this);
        channelRepository = new LiveHistoryDb(NormalLiveTvActivity.this);
        PortalUtils.currentLanguageCode = SettingsStore.getParentPassword(this);
        PortalUtils.getPreferences(NormalLiveTvActivity.this);
        currentCategoryKey = SettingsStore.getStartupChannel(this);

        epgRepository = new LockedChannelsStore(NormalLiveTvActivity.this);
        // Despite its name, categoryNames holds the locked-channel keys (portalUserId + channel
        // name) that the click and long-press handlers check.
        categoryNames.addAll(epgRepository.getLockedChannels());

        controlsLayout = findViewById(R.id.seekbar_and_duration);
        infoPanel2 = findViewById(R.id.onair_loading_layout);
        ProgressBar loader = findViewById(R.id.main_loading);
        dimOverlay = findViewById(R.id.brightness_image);
        infoPanel2.setVisibility(View.VISIBLE);

        PortalUtils.showLoadingDialog(NormalLiveTvActivity.this);
        try {
            clockHandler = new Handler();
            hideOverlayTask = new LiveTvRefreshRunnable(this);
            // The task runs once after PortalUtils.readTimeoutMs. If this try fails, clockHandler
            // or hideOverlayTask may stay null.
            clockHandler.postDelayed(hideOverlayTask, PortalUtils.readTimeoutMs);
        } catch (Exception e) {
            e.getMessage();
        }
        categoryPanel2 = findViewById(R.id.chan_list_layout);
        bottomBar2 = findViewById(R.id.cat_list_layout);
        qrCodeIcon = findViewById(R.id.qr_code);
        channelLogo = findViewById(R.id.group_channel_iv);
        loadingLayout = findViewById(R.id.recording_dialog);
        hourText = findViewById(R.id.current_hours);
        minuteText = findViewById(R.id.current_mins);
        pinDigit1 = findViewById(R.id.start_hours);
        pinDigit2 = findViewById(R.id.start_mins);
        endHourInput = findViewById(R.id.end_hours);
        endMinuteInput = findViewById(R.id.end_mins);
        actionButton = findViewById(R.id.schedule_btn);

        programSeekBar = findViewById(R.id.progressBar);
        favoriteStore = new CustomCategoriesDbHelper(NormalLiveTvActivity.this);
        channelDao = new CustomCategoryLiveChannelsDbHelper(NormalLiveTvActivity.this);
        RelativeLayout bottomStrip = findViewById(R.id.bottom_strip);
        channelList = findViewById(R.id.chan_list);
        categoryList = findViewById(R.id.cat_list);
        logoImage = findViewById(R.id.arrow_up);
        fullscreenIcon = findViewById(R.id.timeshift_clock_img);
        archiveIcon = findViewById(R.id.epg_icon);
        subtitleIcon = findViewById(R.id.subtitle_icon);

        // Register the custom home key monitor.
        HomeKeyMonitor monitor = new HomeKeyMonitor(this);

        // Set the listener for home key events.
        monitor.setListener(new ExitConfirmListener(this));

        // Register the receiver.
        monitor.register();

        // Register the BroadcastReceiver for network state changes
        IntentFilter filter = new IntentFilter();
        // One filter covers Wi-Fi network state, Wi-Fi enable state and general connectivity
        // changes.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(epgUpdater, filter);

        // The gradient is drawn over the screen only while the brightness setting is on. Null
        // removes any earlier foreground.
        dimOverlay.setForeground(SettingsStore.isBrightness(NormalLiveTvActivity.this) ? getDrawable(R.drawable.background_gradient) : null);

        categoryList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The delete dialog opens only for the user's own "Live" categories of this portal
                // type and user. Other rows ignore the long press.
                if (favoriteStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames2.get(position))) {
                    try {
                        AppCompatButton yesButton;
                        AppCompatButton noButton;
                        Dialog dialog = new Dialog(NormalLiveTvActivity.this);
                        View view2 = LayoutInflater.from(NormalLiveTvActivity.this).inflate(R.layout.pro_exit_dialog, null);
                        yesButton = view2.findViewById(R.id.exit_ok_button);
                        noButton = view2.findViewById(R.id.exit_cancel_button);
                        TextView headTv = view2.findViewById(R.id.exit_head_tv);
                        headTv.setText(getString(R.string.do_you_want_to_delete_cat));
                        TextView dialogName = view2.findViewById(R.id.dialog_name);
                        ImageView dialogIcon = view2.findViewById(R.id.icon);
                        dialogName.setText(getString(R.string.delete_dialog));
                        dialogIcon.setImageDrawable(getDrawable(R.drawable.delete_icon_dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view2);
                        try {
                            // A failure here only loses the transparent background; the dialog
                            // still shows.
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        yesButton.setOnClickListener(new DialogDismissRetryListener(NormalLiveTvActivity.this, dialog));
                        noButton.setOnClickListener(new DialogDismissClickListener2(dialog));
                        // The animation style is set before show so it applies to the opening
                        // transition.
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });

        clockText = findViewById(R.id.vod_day);
        dateDisplayView = findViewById(R.id.vod_date);
        clockTimeView = findViewById(R.id.vod_time);

        playerView = findViewById(R.id.playerView);
        bufferLayout = findViewById(R.id.video_view_rl);
        progressBar = findViewById(R.id.loading_text);
        bufferingText = findViewById(R.id.retrying_text);
        dayView = findViewById(R.id.stream_offline);
        loadingOverlay = findViewById(R.id.epg_sample_img);
        loadOpenMenuIcon();

        playerView.setUseController(false);

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        favoritesStore = new FavouritesStore(NormalLiveTvActivity.this);

        applyResizeMode();

        categoryLabel = findViewById(R.id.channels_category);
        channelCountView = findViewById(R.id.channels_count);
        categoryTitleView = findViewById(R.id.cat_counter);
        epgStartView = findViewById(R.id.viewing_channel_program_name);
        epgEndView = findViewById(R.id.viewing_channel_program_time);
        channelInfoText = findViewById(R.id.viewing_channel_desc);
        menuButtonIcon = findViewById(R.id.sample_img);

        // SimpleDateFormat uses the device's default locale and time zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat2 = new SimpleDateFormat("HH:mm");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // ZoneId.of throws on an unknown id. The catch then leaves localZone null, and
                // endZone and both formatters stay unset because they follow it in the same try.
                // Below API 26 all four stay null.
                localZone = ZoneId.of(PortalUtils.portalSessionToken);

                endZone = ZoneId.of(TimeZone.getDefault().getID());

                startFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            } catch (Exception e) {
                e.getMessage();
            }
        }


        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // Only positions 0 and 8 change logoImage; every other position leaves it as
                    // it was.
                    if (position == 0) {
                        logoImage.setVisibility(View.GONE);
                    } else if (position == 8) {
                        logoImage.setVisibility(View.VISIBLE);
                    }

                    // Old channels are cleared and the adapter refreshed first, so the list never
                    // shows the previous category's rows under the new header.
                    if (channels.size() > 0) {
                        channels.clear();
                        if (channelAdapter != null)
                            channelAdapter.notifyDataSetChanged();
                    }
                    // Each category change resets the row to 0 and sets adultUnlocked.
                    adultUnlocked = true;
                    currentIndex = 0;

                    selectedCategoryIndex = (int) position;
                    // The counter is 1-based: position 4 of 12 categories reads "( 5 / 12 )".
                    categoryTitleView.setText("( " + (position + 1) + " / " + categoryNames2.size() + " )");

                    if (selectedCategoryIndex == 0) {
                        // Index 0 is the favourites list, so its counter starts at 1 over the
                        // favourites count.
                        channelCountView.setText("( " + (1) + " / " + M3uChannelManager.favChannelsNamesList.size() + " )");
                    }

                    // The visible icon marks a poll as already posted. Repeated selections while
                    // it shows only refresh lastKeyPressTime, so fast scrolling leaves one pending
                    // pollTask rather than one per step.
                    if (menuButtonIcon.getVisibility() == View.VISIBLE) {
                        lastKeyPressTime = SystemClock.uptimeMillis();
                    } else {
                        categoryLoaded = false;
                        new Handler().postDelayed(pollTask, 100);
                        lastKeyPressTime = SystemClock.uptimeMillis();
                        menuButtonIcon.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    currentIndex = position;

                    // Categories 0 to 2 count the loaded channels vector. Other categories count
                    // the full channel list of the named category, e.g. row 4 of 37 shows "( 5 /
                    // 37 )".
                    if (selectedCategoryIndex == 0 || selectedCategoryIndex == 1 || selectedCategoryIndex == 2) {
                        channelCountView.setText("( " + (currentIndex + 1) + " / " + channels.size() + " )");
                    } else {
                        channelCountView.setText("( " + (currentIndex + 1) + " / " + M3uChannelManager.getNamedCategory(categoryNames2.get(selectedCategoryIndex)).getChannels().size() + " )");
                    }


                    // Before any channel has played, currentChannel is null. The exception is
                    // caught and the archive icons keep their current state.
                    Log.d("ARCHIVE", "onItemSelected: " + currentChannel.getTvArchive());

                    if (fullscreenIcon != null) {
                        // The archive icons follow currentChannel, not the highlighted row. "0"
                        // hides them and any other value shows them.
                        if (currentChannel.getTvArchive().equals("0")){
                            fullscreenIcon.setVisibility(View.INVISIBLE);
                            archiveIcon.setVisibility(View.INVISIBLE);
                        }
                        else{
                            fullscreenIcon.setVisibility(View.VISIBLE);
                            archiveIcon.setVisibility(View.VISIBLE);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A long press sets isPaused for 900 ms, so the click that can follow the same
                    // press is ignored here rather than starting playback.
                    if (isPaused) {
                        return;
                    }

                    LiveCategory model2 = LiveCategory.lookupCategoryByNumber(channels.get(currentIndex).getCategoryId());
                    if (model2 != null) {
                        if (selectedCategoryIndex == 2){
                            // In category 2, any channel whose category name contains "adult" asks
                            // for the unlock dialog before playing.
                            if (model2.getCatName().toLowerCase().contains("adult") || model2.getCatName().toLowerCase().contains("adults")) {
                                showUnlockDialog(false);
                                return;
                            }
                        }
                    }

                    // Lock entries are keyed as portalUserId followed by the channel name, so a
                    // lock stored under one portal user does not apply under another.
                    if (categoryNames.contains(PortalUtils.portalUserId + channels.get(currentIndex).getName())) {
                        showUnlockDialog(false);
                    } else {
                        // The first play builds the URL directly from the portal fields. Later
                        // plays go through getChannelUrl and also snapshot the list into
                        // filteredChannels.
                        if (currentChannel == null) {
                            // Each newly played channel restarts the countdown at
                            // PortalUtils.maxRetries.
                            countdownSeconds = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            playChannel(PortalUtils.stalkerDeviceId + PortalUtils.portalUserId+"/"+PortalUtils.stalkerSerial+"/"+channels.get(position).getStreamId());
                            if (selectedCategoryIndex == 1) {
                                if (channels.indexOf(currentChannel) != 0) {
                                    // In the history list (index 1) the played channel trades
                                    // places with the top row rather than shifting the rest down:
                                    // playing D in [A, B, C, D] gives [D, B, C, A], and the
                                    // selection jumps to row 0.
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter == null) {
                                        return;
                                    }

                                    channelAdapter.notifyDataSetChanged();
                                    channelList.setSelection(0);
                                }
                            }
                        } else {
                            // Choosing the channel that is already playing toggles fullscreen
                            // instead of restarting the stream.
                            if (channels.get(position).getStreamId().equalsIgnoreCase(currentChannel.getStreamId())) {
                                toggleFullscreen();
                                return;
                            }
                            countdownSeconds = PortalUtils.maxRetries;
                            currentChannel = channels.get(position);
                            // The snapshot is taken before playChannel, so it holds the order at
                            // the time of the switch.
                            filteredChannels.clear();
                            filteredChannels.addAll(channels);
                            playChannel(getChannelUrl(channels.get(position)));
                            if (selectedCategoryIndex == 1) {
                                if (channels.indexOf(currentChannel) != 0) {
                                    Collections.swap(channels, channels.indexOf(currentChannel), 0);
                                    if (channelAdapter == null) {
                                        return;
                                    }

                                    channelAdapter.notifyDataSetChanged();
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

        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, final KeyEvent event) {
                // All branches return false, so the ListView still applies its own handling of the
                // same key.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // The menu label is stored in PortalUtils before the dialog opens.
                        PortalUtils.portalPassword = getResources().getString(R.string.live_tv_menu_item);
                        PortalUtils.showMenuStyleDialog(NormalLiveTvActivity.this);
                        checkBlockage();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Moving right always starts the channel list at its first row.
                        channelList.setSelection(0);
                        channelList.requestFocus();
                        loadGroupsIcon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        categoryList.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // CHANNEL_DOWN jumps to the last category: 12 categories select position
                        // 11. CHANNEL_UP selects position 0.
                        int y = categoryNames2.size();
                        categoryList.setSelection(y - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                return false;
            }
        });

        channelList.setOnKeyListener(new View.OnKeyListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public boolean onKey(View view, final int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    categoryList.requestFocus();
                    loadOpenMenuIcon();
                }

                // This uses the same debounce as the category list, with loadingOverlay as the
                // pending flag. emptyString records the last direction (keyDownPress or
                // keyUpPress) before channelSwitchTask runs 100 ms later.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        emptyString = keyDownPress;
                        if (loadingOverlay.getVisibility() == View.VISIBLE) {
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                        } else {
                            channelSwitched = false;
                            new Handler().postDelayed(channelSwitchTask, 100);
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                            loadingOverlay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        emptyString = keyUpPress;
                        if (loadingOverlay.getVisibility() == View.VISIBLE) {
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                        } else {
                            channelSwitched = false;
                            new Handler().postDelayed(channelSwitchTask, 100);
                            lastChannelChangeTime = SystemClock.uptimeMillis();
                            loadingOverlay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        // Right enters fullscreen only when not already in it, then opens the
                        // guide.
                        if (!isFullscreen2) {
                            toggleFullscreen();
                        }
                        showTvGuide();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                // F10 toggles the favourite state of the highlighted row, not of the playing
                // channel.
                if (keyCode == KeyEvent.KEYCODE_F10 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        toggleFavourite(NormalLiveTvActivity.this, currentIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        channelList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // For 900 ms the item click handler returns at once, so this long press does not
                // also switch channel.
                isPaused = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPaused = false;
                    }
                }, 900);

                if (selectedCategoryIndex == 0) {
                    // Removal uses the favourites name list at the pressed row. That list and
                    // channels are then rebuilt together, so their rows stay aligned.
                    favoritesStore.removeFavourite(PortalUtils.portalUserId + M3uChannelManager.favChannelsNamesList.get(position));
                    M3uChannelManager.favChannelsNamesList.clear();
                    channels.clear();
                    for (String channelName : favoritesStore.getFavourites()) {
                        try {
                            // Only favourites stored under the current portal user are kept, and
                            // only if the rest of the key still names a channel in channelMap.
                            // With user id "u1", the entry "u1News" looks up "News".
                            if (channelName.startsWith(PortalUtils.portalUserId) && LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())) != null) {
                                M3uChannelManager.favChannelsNamesList.add(LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())).getName());
                                channels.add(LiveChannels.channelMap.get(channelName.substring(PortalUtils.portalUserId.length())));
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                } else if (selectedCategoryIndex == 1) {
                    // The history entry is deleted, then the list is reloaded from storage so it
                    // matches what was saved.
                    channelRepository.deleteLiveChannels(channels.get(position), PortalUtils.portalUserId);
                    channels.clear();
                    channels.addAll(channelRepository.loadLiveChannels(PortalUtils.portalUserId));
                } else {
                    try {
                        AppCompatButton addToCategoryButton;
                        AppCompatButton removeFromCategoryButton;
                        AppCompatButton recordButton;
                        AppCompatButton lockButton;
                        AppCompatButton vlcButton;
                        Dialog dialog = new Dialog(NormalLiveTvActivity.this);
                        View customLayout = LayoutInflater.from(NormalLiveTvActivity.this).inflate(R.layout.record_fvrt_dialog, null);
                        removeFromCategoryButton = customLayout.findViewById(R.id.favourite_btn);
                        addToCategoryButton = customLayout.findViewById(R.id.add_to_btn);
                        recordButton = customLayout.findViewById(R.id.record_btn);
                        lockButton = customLayout.findViewById(R.id.lock_btn);
                        vlcButton = customLayout.findViewById(R.id.vlc_btn);
                        // The lock button label reflects the lock state of the highlighted row.
                        if (categoryNames.contains(PortalUtils.portalUserId + channels.get(currentIndex).getName()))
                            lockButton.setText(getString(R.string.unlock_channel));
                        else
                            lockButton.setText(getString(R.string.lock_channel));
                        RelativeLayout categoryListLayout = customLayout.findViewById(R.id.custom_cat_layout);
                        ListView categoryListView = customLayout.findViewById(R.id.custom_categories_list);
                        customCategories.clear();
                        customCategories.addAll(favoriteStore.getCategories("Live",PortalUtils.portalType,PortalUtils.portalUserId));
                        CategoriesAdapter categoryAdapter = new CategoriesAdapter(customCategories);
                        categoryListView.setAdapter(categoryAdapter);
                        categoryListView.setOnItemClickListener(new AddChannelToCategoryListener2(NormalLiveTvActivity.this, categoryAdapter,dialog));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(customLayout);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vlcButton.setOnClickListener(new VlcChannelPlayClickListener(NormalLiveTvActivity.this,dialog));
                        lockButton.setOnClickListener(new ChannelLockClickListener2(NormalLiveTvActivity.this,dialog));
                        addToCategoryButton.setOnFocusChangeListener(new LayoutButtonFocusHandler(categoryListLayout,addToCategoryButton));
                        recordButton.setOnFocusChangeListener(new HideLayoutOnFocusListener(categoryListLayout));
                        addToCategoryButton.setOnKeyListener(new RightKeyFocusListener2(removeFromCategoryButton,addToCategoryButton));
                        removeFromCategoryButton.setOnClickListener(new ChannelSwitchClickListener(NormalLiveTvActivity.this,dialog, position));
                        recordButton.setOnClickListener(new DialogDismissClickListener8(NormalLiveTvActivity.this,dialog));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.exitDialogAnimation;
                        dialog.show();
                        // The dialog path returns here because the list itself is unchanged until
                        // a dialog action runs.
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                channelAdapter.notifyDataSetChanged();
                return false;
            }
        });

        epgListView = findViewById(R.id.short_epg);
        epgAdapter = new ShortEpgAdapter(this, epgEntries);
        epgListView.setAdapter(epgAdapter);
        // The guide list cannot take focus, so D-pad navigation stays on the channel and category
        // lists.
        epgListView.setFocusable(false);

        // The first clock tick runs 100 ms after creation.
        new Handler().postDelayed(clockTicker, 100);
        new CategoriesLoadTask().execute();
        // Register a BroadcastReceiver for catch-up data
        LocalBroadcastManager.getInstance(this).registerReceiver(playbackStateListener, new IntentFilter("catchup_data"));
    }
}
