package com.torrezo.client.MultiScreen;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.R;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

import app.api.ApiService;
import app.category2.CustomCategoriesDbHelper;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.db.FavouritesStore;
import app.db.RecentChannelStore;
import app.multiscreen.listeners.ChannelClickListener;
import app.listeners.DialogOkClickListener;
import app.multiscreen.listeners.M3uChannelFullscreenListener;
import app.multiscreen.listeners.M3uExitListener;
import app.multiscreen.listeners.M3uFocusOnE;
import app.multiscreen.listeners.M3uFocusOnF;
import app.multiscreen.listeners.M3uFocusOnG;
import app.multiscreen.listeners.M3uFocusOnH;
import app.multiscreen.listeners.M3uFullscreenListener;
import app.multiscreen.listeners.M3uFullscreenOnE;
import app.multiscreen.listeners.M3uGuideFullscreenListener;
import app.multiscreen.listeners.M3uInfoPanelListener;
import app.multiscreen.listeners.M3uItemSelectedListener;
import app.multiscreen.listeners.M3uLogoSelectedListener;
import app.multiscreen.listeners.M3uVisibilityListener;
import app.multiscreen.listeners.MenuKeyListener;
import app.multiscreen.listeners.NavigationKeyListener;
import app.multiscreen.listeners.PlayChannelTask;
import app.multiscreen.listeners.StalkerFooterListener;
import app.multiscreen.listeners.StalkerInfoPanelListener;
import app.multiscreen.listeners.WifiSettingsClickListener2;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.adapters.CategoryIconAdapter;
import app.ui.adapters.ShortEpgAdapter;
import app.util.ViewHelpers;
import retrofit2.Call;

/**
 * Multi-screen for an Xtream/M3U login: up to four live channels play at once in a 2x2 grid. The
 * category and channel lists of the live portion pick the channel of the highlighted tile.
 * Built like stalker_multiscreen, with the server's player_api.php in place of the portal.
 */
@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class m3u_multiscreen extends AppCompatActivity {
    public static final int INITIAL_INDEX = 0;

    public Dialog networkDialog;
    public ListView channelList, categoryList, shortEpgList;
    public CustomCategoriesDbHelper categoryDao;
    public CustomCategoryLiveChannelsDbHelper channelDao;
    public FavouritesStore favoritesStore;
    public RecentChannelStore liveStreamStore;
    public LinearLayout topLinearLayout, bottomLinearLayout;
    public RelativeLayout channelListLayout, categoryListLayout, livePortionLayout;
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    public FrameLayout topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame;
    public SurfaceView firstSurface, secondSurface, thirdSurface, fourthSurface;
    public SimpleExoPlayer firstPlayer, secondPlayer, thirdPlayer, fourthPlayer;
    public TextView firstChannelName, secondChannelName, thirdChannelName, fourthChannelName;
    public TextView viewingProgramName, viewingChannelDesc, categoryCounterText, channelsCategoryText, channelsCountText;
    public RelativeLayout firstChannelNameLayout, secondChannelNameLayout, thirdChannelNameLayout, fourthChannelNameLayout;
    public ImageView sampleImage, epgSampleImage, channelIcon, groupIcon, rightArrow, menuIcon,
            wrongIcon1, wrongIcon2, wrongIcon3, wrongIcon4, addStreamIcon1, addStreamIcon2, addStreamIcon3, addStreamIcon4;
    public ProgressBar progressBar1, progressBar2, progressBar3, progressBar4;

    // Set while one tile fills the screen; the next click on it, or Back, restores the grid.
    public boolean isLayoutRestorePending = false;
    // While set, each channel picked goes to the next free tile.
    public boolean isReady = true;
    public boolean isCategoryLoaded, isPreviewStarted;

    public CategoryIconAdapter cacheManager;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ChannelAdapter channelAdapter;
    public Vector<LiveChannels> currentChannels = new Vector<>();
    public Vector<M3uShortEpg> shortEpgs = new Vector<>();
    public ShortEpgAdapter shortEpgAdapter;
    public LiveChannels firstChannel, secondChannel, thirdChannel, fourthChannel;
    public LiveCategory selectedCategory;
    public Call<String> activeRequest;

    public int selectedCategoryIndex = 1;
    public int lastSelectedIndex = 0;
    public long lastTouchTime, lastKeyTime;
    public int refreshIntervalMs = 60000;
    // The delay between successive stream starts in restoreSurfaceLayout.
    public int staggerDelayMs = 3000;
    // The delay between two EPG requests of the sequential preview.
    public int sequenceDelay = 100;
    // "Play Stream First" ... "Play Stream Fourth": the tile that the next channel pick fills.
    public String currentPlayLabel = "Play Stream First";
    public String keyUpLabel = "keyUpPress";
    public String keyDownLabel = "keyDownPress";
    public String currentPressMode = "";
    public LinkedList<Integer> channelIndexQueue = new LinkedList<>();

    public Handler sequenceHandler = new Handler();
    public Handler firstHandler = new Handler(), secondHandler = new Handler(),
            thirdHandler = new Handler(), fourthHandler = new Handler();
    // A tile whose stream stalls for refreshIntervalMs starts its channel again.
    public Runnable firstRunnable = new Runnable() {
        @Override
        public void run() {
            restartChannel(firstPlayer, firstChannel);
        }
    };
    public Runnable secondRunnable = new Runnable() {
        @Override
        public void run() {
            restartChannel(secondPlayer, secondChannel);
        }
    };
    public Runnable thirdRunnable = new Runnable() {
        @Override
        public void run() {
            restartChannel(thirdPlayer, thirdChannel);
        }
    };
    public Runnable fourthRunnable = new Runnable() {
        @Override
        public void run() {
            restartChannel(fourthPlayer, fourthChannel);
        }
    };

    // Shared by the players that ChannelClickListener builds for the first three tiles.
    public DefaultTrackSelector httpClient = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
    public DefaultLoadControl sessionHelper = new DefaultLoadControl();
    public DefaultRenderersFactory playerHelper;

    // EPG parsing: the server's zone, the device's zone, today's date and the formats.
    public ZoneId serverZone, deviceZone;
    public DateTimeFormatter timeFormatter, dateFormatter;
    public Calendar nowCalendar = Calendar.getInstance();
    public String epgDate = "";
    public SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public String epgStatusText = "";
    public String pendingEpgKey = "";
    public HomeKeyMonitor homeKeyMonitor;

    // Shows the channels of the selected category once the list has been still for 500 ms
    public Runnable categoryLoadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - lastTouchTime > 500L) {
                    isCategoryLoaded = true;
                    sampleImage.setVisibility(View.GONE);
                    String name = categoryNames.get(selectedCategoryIndex);
                    channelsCategoryText.setText(name);
                    currentChannels.clear();
                    channelIndexQueue.clear();
                    if (selectedCategoryIndex == 0) {
                        // Favourites are stored as the portal user id followed by the channel name.
                        M3uChannelManager.favChannelsNamesList.clear();
                        for (String key : favoritesStore.getFavourites()) {
                            if (key.startsWith(PortalUtils.portalUserId)
                                    && LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length())) != null) {
                                LiveChannels channel = LiveChannels.channelMap.get(key.substring(PortalUtils.portalUserId.length()));
                                currentChannels.add(channel);
                                M3uChannelManager.favChannelsNamesList.add(channel.getName());
                            }
                        }
                    } else if (categoryDao.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(name)) {
                        CustomCategories category = categoryDao.findCategories(name, "Live", PortalUtils.portalType, PortalUtils.portalUserId).get(0);
                        currentChannels.addAll(channelDao.getLiveChannels(PortalUtils.portalUserId, String.valueOf(category.getId()), PortalUtils.portalType));
                    } else {
                        LiveCategory category = M3uChannelManager.getNamedCategory(name);
                        if (category == null) {
                            return;
                        }
                        if (activeRequest != null) {
                            activeRequest.cancel();
                        }
                        PortalUtils.cancelAllRequests();
                        selectedCategory = category;
                        // A category is asked from the server only once; its channels stay in it.
                        if (category.getChannels().isEmpty()) {
                            loadCategoryChannels(m3u_multiscreen.this, category);
                            return;
                        }
                        currentChannels.addAll(category.getChannels());
                    }
                    channelsCountText.setText("( 1 / " + currentChannels.size() + " )");
                    if (channelAdapter == null) {
                        channelAdapter = new ChannelAdapter(currentChannels, m3u_multiscreen.this);
                        channelList.setAdapter(channelAdapter);
                    } else {
                        channelAdapter.notifyDataSetChanged();
                    }
                    startSequentialPreview(m3u_multiscreen.this);
                } else if (!isCategoryLoaded) {
                    new Handler().postDelayed(categoryLoadRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Shows the EPG of the selected channel once the list has been still for 500 ms
    public Runnable channelPreviewRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (SystemClock.uptimeMillis() - lastKeyTime > 500L) {
                    isPreviewStarted = true;
                    epgSampleImage.setVisibility(View.GONE);
                    int position = channelList.getSelectedItemPosition();
                    if (position < 0 || position >= currentChannels.size() || !isActiveNetworkConnected()) {
                        return;
                    }
                    // The visible rows are queued for the row EPG chain of LiveChannelEpgCallback.
                    channelIndexQueue.clear();
                    for (int visible = channelList.getFirstVisiblePosition(); visible < channelList.getLastVisiblePosition(); visible++) {
                        channelIndexQueue.add(visible);
                    }
                    new Handler().post(new PlayChannelTask(m3u_multiscreen.this, position));
                    if (!channelIndexQueue.isEmpty()) {
                        requestChannelEpg(m3u_multiscreen.this, currentChannels.get(channelIndexQueue.poll()));
                    }
                } else if (!isPreviewStarted) {
                    new Handler().postDelayed(channelPreviewRunnable, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(m3u_multiscreen.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            } else if (networkDialog == null || !networkDialog.isShowing()) {
                try {
                    networkDialog = new Dialog(m3u_multiscreen.this);
                    View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                    networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    networkDialog.setContentView(view);
                    networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    Button networkButton = view.findViewById(R.id.dialog_network);
                    Button okButton = view.findViewById(R.id.dialog_ok);
                    networkDialog.setCancelable(true);
                    networkButton.setOnClickListener(new WifiSettingsClickListener2(m3u_multiscreen.this));
                    okButton.setOnClickListener(new DialogOkClickListener(m3u_multiscreen.this));
                    networkDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // The stream URL of a channel on the Xtream server: server/username/password/streamId.
    public static String buildStreamUrl(m3u_multiscreen context, String streamId) {
        return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + streamId;
    }

    // Plays a URL on the tile named by the ending of label, ignoring case, so "Play Stream Third"
    // plays on the third tile. Each tile's player gets its own listener class.
    public static void playStream(m3u_multiscreen context, String url, String label) {
        try {
            if (label.toLowerCase().endsWith("first")) {
                context.wrongIcon1.setVisibility(View.GONE);
                context.addStreamIcon1.setVisibility(View.GONE);
                context.startPlayer(context.firstPlayer, url);
                context.firstPlayer.addListener(new StalkerInfoPanelListener(context));
            }
            if (label.toLowerCase().endsWith("second")) {
                context.wrongIcon2.setVisibility(View.GONE);
                context.addStreamIcon2.setVisibility(View.GONE);
                context.startPlayer(context.secondPlayer, url);
                context.secondPlayer.addListener(new M3uInfoPanelListener(context));
            }
            if (label.toLowerCase().endsWith("third")) {
                context.wrongIcon3.setVisibility(View.GONE);
                context.addStreamIcon3.setVisibility(View.GONE);
                context.startPlayer(context.thirdPlayer, url);
                context.thirdPlayer.addListener(new StalkerFooterListener(context));
            }
            if (label.toLowerCase().endsWith("fourth")) {
                context.wrongIcon4.setVisibility(View.GONE);
                context.addStreamIcon4.setVisibility(View.GONE);
                context.startPlayer(context.fourthPlayer, url);
                context.fourthPlayer.addListener(new M3uVisibilityListener(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startPlayer(SimpleExoPlayer player, String url) {
        player.stop();
        player.prepare(PortalUtils.createMediaSource2(this, url));
        player.setPlayWhenReady(true);
    }

    public final void restartChannel(SimpleExoPlayer player, LiveChannels channel) {
        try {
            if (player != null && channel != null) {
                startPlayer(player, buildStreamUrl(this, channel.getStreamId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds categoryNames: the favourites first, then the custom and the server categories in
    // the order of M3uChannelManager.liveCategories.
    public static void loadCategories(m3u_multiscreen screen) {
        screen.categoryNames.clear();
        screen.categoryNames.add("FAVORITE");
        for (LiveCategory category : M3uChannelManager.liveCategories) {
            screen.categoryNames.add(category.getCatName());
        }
    }

    // Selects the current category row and shows its position in the counter.
    public static void restoreCategorySelection(m3u_multiscreen screen) {
        try {
            if (screen.selectedCategoryIndex >= screen.categoryNames.size()) {
                screen.selectedCategoryIndex = 1;
            }
            screen.categoryList.setSelection(screen.selectedCategoryIndex);
            screen.categoryCounterText.setText("( " + (screen.selectedCategoryIndex + 1) + "/" + screen.categoryNames.size() + " )");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests the live categories of the server.
    public static void requestCategories(m3u_multiscreen screen) {
        try {
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_categories")
                    .enqueue(new CategoriesLoadCallback(screen, screen));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests the live streams of one category. The call is kept in activeRequest so that a
    // later category switch can cancel it.
    public static void loadCategoryChannels(m3u_multiscreen screen, LiveCategory category) {
        try {
            screen.activeRequest = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getLiveStreamsByCategory(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_live_streams", category.getCatId());
            screen.activeRequest.enqueue(new CategoryChannelsCallback(screen, category));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks the short EPG of the first rows one after the other: the first request goes now, and
    // each reply in LiveChannelEpgCallback sends the next queued one.
    public static void startSequentialPreview(m3u_multiscreen screen) {
        try {
            screen.sequenceHandler.removeCallbacksAndMessages(null);
            screen.channelIndexQueue.clear();
            for (int i = 0; i < screen.currentChannels.size() && i < 8; i++) {
                screen.channelIndexQueue.add(i);
            }
            if (!screen.channelIndexQueue.isEmpty()) {
                requestChannelEpg(screen, screen.currentChannels.get(screen.channelIndexQueue.poll()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void prepareEpgDates(m3u_multiscreen screen) {
        screen.nowCalendar = Calendar.getInstance();
        screen.epgDate = screen.dayFormat.format(screen.nowCalendar.getTime());
    }

    // The short EPG of one row; the reply sets its current program and goes on with the queue.
    public static void requestChannelEpg(m3u_multiscreen screen, LiveChannels channel) {
        try {
            prepareEpgDates(screen);
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 5)
                    .enqueue(new LiveChannelEpgCallback(screen, channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The short EPG of the selected channel for the viewing panel and the short list.
    public static void loadFullShortEpg(m3u_multiscreen screen, LiveChannels channel) {
        try {
            prepareEpgDates(screen);
            screen.pendingEpgKey = null;
            screen.epgStatusText = null;
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", channel.getStreamId(), 5)
                    .enqueue(new CurrentProgramCallback(screen, channel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Empties the viewing panel and the short list.
    public static void clearEpgData(m3u_multiscreen screen) {
        screen.shortEpgs.clear();
        screen.shortEpgAdapter.notifyDataSetChanged();
        screen.viewingProgramName.setText("");
        screen.viewingChannelDesc.setText("");
    }

    // Stores on the channel how far its current program has run, from 0 to 100.
    public static void updateProgramProgress(m3u_multiscreen screen, M3uShortEpg epg, LiveChannels channel) {
        try {
            long now = System.currentTimeMillis() / 1000L;
            long duration = epg.getStop_timestamp() - epg.getStart_timestamp();
            int progress = PortalUtils.calculateProgress(duration * 1000L, (now - epg.getStart_timestamp()) * 1000L);
            channel.setCurProgramProgress(Math.max(0, Math.min(100, progress)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns focus to the first tile and hides the category list.
    public static void focusFirstSurface(m3u_multiscreen screen) {
        try {
            screen.topLeftFrame.setFocusable(true);
            screen.firstSurface.setFocusable(true);
            screen.firstSurface.requestFocus();
            screen.categoryListLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The header in the groups view: the groups image, the left arrow, and the menu icon hidden.
    public static void loadGroupImage(m3u_multiscreen screen) {
        try {
            Glide.with(screen).load(R.drawable.groups_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(screen.groupIcon);
            screen.rightArrow.setImageDrawable(screen.getResources().getDrawable(R.drawable.left_arrow));
            screen.menuIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The header in the channels view: the channels image, the right arrow, and the menu icon shown.
    public final void showRightArrow() {
        try {
            Glide.with(this).load(R.drawable.channel_center_new)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().into(groupIcon);
            rightArrow.setImageDrawable(getResources().getDrawable(R.drawable.right_arrow));
            menuIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Leaves the enlarged tile: the grid comes back and the other tiles' channels start again one
    // after another, staggerDelayMs apart.
    public final void restoreSurfaceLayout() {
        if (!isLayoutRestorePending) {
            return;
        }
        isLayoutRestorePending = false;
        topLinearLayout.setVisibility(View.VISIBLE);
        bottomLinearLayout.setVisibility(View.VISIBLE);
        FrameLayout[] frames = {topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame};
        SurfaceView[] surfaces = {firstSurface, secondSurface, thirdSurface, fourthSurface};
        RelativeLayout[] nameLayouts = {firstChannelNameLayout, secondChannelNameLayout, thirdChannelNameLayout, fourthChannelNameLayout};
        LiveChannels[] channels = {firstChannel, secondChannel, thirdChannel, fourthChannel};
        String[] labels = {"Play Stream First", "Play Stream Second", "Play Stream Third", "Play Stream Fourth"};
        Drawable selector = getResources().getDrawable(R.drawable.player_selector_multiscreen);
        int delay = 0;
        for (int i = 0; i < 4; i++) {
            frames[i].setVisibility(View.VISIBLE);
            frames[i].setFocusable(true);
            surfaces[i].setVisibility(View.VISIBLE);
            surfaces[i].setFocusable(true);
            nameLayouts[i].setVisibility(View.VISIBLE);
            if (surfaces[i].hasFocus()) {
                surfaces[i].setBackground(selector);
                ViewGroup.LayoutParams params = frames[i].getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                frames[i].setLayoutParams(params);
            } else if (channels[i] != null) {
                delay += staggerDelayMs;
                final int tile = i;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveChannels[] now = {firstChannel, secondChannel, thirdChannel, fourthChannel};
                        if (now[tile] != null) {
                            ViewHelpers.updateChannelStream(now[tile], m3u_multiscreen.this, m3u_multiscreen.this, labels[tile]);
                        }
                    }
                }, delay);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.multiscreen_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        playerHelper = new DefaultRenderersFactory(this);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serverZone = ZoneId.of(PortalUtils.portalSessionToken);
                deviceZone = ZoneId.of(TimeZone.getDefault().getID());
                timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryDao = new CustomCategoriesDbHelper(this);
        channelDao = new CustomCategoryLiveChannelsDbHelper(this);
        favoritesStore = new FavouritesStore(this);
        liveStreamStore = new RecentChannelStore(this);

        categoryCounterText = findViewById(R.id.cat_counter);
        channelsCategoryText = findViewById(R.id.channels_category);
        channelsCountText = findViewById(R.id.channels_count);
        livePortionLayout = findViewById(R.id.live_section_portion);
        sampleImage = findViewById(R.id.sample_img);
        epgSampleImage = findViewById(R.id.epg_sample_img);
        shortEpgList = findViewById(R.id.short_epg);
        shortEpgList.setFocusable(false);
        shortEpgAdapter = new ShortEpgAdapter(this, shortEpgs);
        shortEpgList.setAdapter(shortEpgAdapter);
        channelListLayout = findViewById(R.id.chan_list_layout);
        categoryListLayout = findViewById(R.id.cat_list_layout);
        topLinearLayout = findViewById(R.id.top_linear_layout);
        bottomLinearLayout = findViewById(R.id.bottom_linear_layout);
        channelList = findViewById(R.id.chan_list);
        categoryList = findViewById(R.id.cat_list);
        categoryList.setOnItemSelectedListener(new M3uItemSelectedListener(this));
        channelList.setOnItemSelectedListener(new M3uLogoSelectedListener(this));
        categoryList.setOnKeyListener(new MenuKeyListener(this));
        channelList.setOnKeyListener(new NavigationKeyListener(this));
        channelList.setOnItemClickListener(new ChannelClickListener(this));

        firstSurface = findViewById(R.id.first_surface);
        secondSurface = findViewById(R.id.second_surface);
        thirdSurface = findViewById(R.id.third_surface);
        fourthSurface = findViewById(R.id.fourth_surface);
        topLeftFrame = findViewById(R.id.top_left_frame);
        topRightFrame = findViewById(R.id.top_right_frame);
        bottomLeftFrame = findViewById(R.id.bottom_left_frame);
        bottomRightFrame = findViewById(R.id.bottom_right_frame);
        firstChannelName = findViewById(R.id.first_surface_channel_name);
        secondChannelName = findViewById(R.id.second_surface_channel_name);
        thirdChannelName = findViewById(R.id.third_surface_channel_name);
        fourthChannelName = findViewById(R.id.fourth_surface_channel_name);
        firstChannelNameLayout = findViewById(R.id.first_channel_name_layout);
        secondChannelNameLayout = findViewById(R.id.second_channel_name_layout);
        thirdChannelNameLayout = findViewById(R.id.third_channel_name_layout);
        fourthChannelNameLayout = findViewById(R.id.fourth_channel_name_layout);
        wrongIcon1 = findViewById(R.id.something_wrong_icon1);
        wrongIcon2 = findViewById(R.id.something_wrong_icon2);
        wrongIcon3 = findViewById(R.id.something_wrong_icon3);
        wrongIcon4 = findViewById(R.id.something_wrong_icon4);
        addStreamIcon1 = findViewById(R.id.add_stream_icon);
        addStreamIcon2 = findViewById(R.id.add_stream_icon2);
        addStreamIcon3 = findViewById(R.id.add_stream_icon3);
        addStreamIcon4 = findViewById(R.id.add_stream_icon4);
        progressBar1 = findViewById(R.id.progressbar1);
        progressBar2 = findViewById(R.id.progressbar2);
        progressBar3 = findViewById(R.id.progressbar3);
        progressBar4 = findViewById(R.id.progressbar4);
        channelIcon = findViewById(R.id.channel_icon);
        viewingProgramName = findViewById(R.id.viewing_channel_program_name);
        viewingChannelDesc = findViewById(R.id.viewing_channel_desc);
        groupIcon = findViewById(R.id.group_channel_iv);
        menuIcon = findViewById(R.id.open_menu_icon);
        rightArrow = findViewById(R.id.arrow_left);

        // The first tile starts with the selector background; it takes the first channel picked.
        firstSurface.setBackground(getResources().getDrawable(R.drawable.player_selector_multiscreen));
        firstSurface.setOnFocusChangeListener(new M3uFocusOnE(this));
        secondSurface.setOnFocusChangeListener(new M3uFocusOnF(this));
        thirdSurface.setOnFocusChangeListener(new M3uFocusOnG(this));
        fourthSurface.setOnFocusChangeListener(new M3uFocusOnH(this));
        firstSurface.setOnClickListener(new M3uFullscreenOnE(this));
        secondSurface.setOnClickListener(new M3uFullscreenListener(this));
        thirdSurface.setOnClickListener(new M3uChannelFullscreenListener(this));
        fourthSurface.setOnClickListener(new M3uGuideFullscreenListener(this));
        // Focus moves form a 2x2 grid: first top-left, second top-right, third bottom-left and
        // fourth bottom-right.
        firstSurface.setNextFocusRightId(R.id.second_surface);
        firstSurface.setNextFocusDownId(R.id.third_surface);
        secondSurface.setNextFocusLeftId(R.id.first_surface);
        secondSurface.setNextFocusDownId(R.id.fourth_surface);
        thirdSurface.setNextFocusRightId(R.id.fourth_surface);
        thirdSurface.setNextFocusUpId(R.id.first_surface);
        fourthSurface.setNextFocusLeftId(R.id.third_surface);
        fourthSurface.setNextFocusUpId(R.id.second_surface);

        // The tiles stay unfocusable while the live portion picks the first channels.
        FrameLayout[] frames = {topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame};
        SurfaceView[] surfaces = {firstSurface, secondSurface, thirdSurface, fourthSurface};
        for (int i = 0; i < 4; i++) {
            frames[i].setFocusable(false);
            surfaces[i].setFocusable(false);
        }
        livePortionLayout.setVisibility(View.VISIBLE);
        categoryListLayout.setVisibility(View.GONE);
        channelList.requestFocus();

        requestCategories(this);

        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new M3uExitListener(this));
        homeKeyMonitor.register();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, intentFilter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        homeKeyMonitor.unregister();
        sequenceHandler.removeCallbacksAndMessages(null);
        Handler[] handlers = {firstHandler, secondHandler, thirdHandler, fourthHandler};
        for (Handler handler : handlers) {
            handler.removeCallbacksAndMessages(null);
        }
        SimpleExoPlayer[] players = {firstPlayer, secondPlayer, thirdPlayer, fourthPlayer};
        for (SimpleExoPlayer player : players) {
            if (player != null) {
                player.stop();
                player.release();
            }
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        SurfaceView[] surfaces = {firstSurface, secondSurface, thirdSurface, fourthSurface};
        String[] labels = {"Play Stream First", "Play Stream Second", "Play Stream Third", "Play Stream Fourth"};
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLayoutRestorePending) {
                restoreSurfaceLayout();
            } else if (livePortionLayout.getVisibility() != View.VISIBLE) {
                PortalUtils.showExitMoviesDialog(this);
            }
            return true;
        }
        // A long press on a focused tile opens the live portion to pick that tile's channel.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress()) {
            for (int i = 0; i < 4; i++) {
                if (surfaces[i].hasFocus()) {
                    currentPlayLabel = labels[i];
                    isReady = false;
                    FrameLayout[] frames = {topLeftFrame, topRightFrame, bottomLeftFrame, bottomRightFrame};
                    for (int j = 0; j < 4; j++) {
                        frames[j].setFocusable(false);
                        surfaces[j].setFocusable(false);
                    }
                    livePortionLayout.setVisibility(View.VISIBLE);
                    categoryList.setFocusable(true);
                    channelList.setFocusable(true);
                    channelList.requestFocus();
                    surfaces[i].setBackground(getResources().getDrawable(R.drawable.player_selector_multiscreen));
                    break;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                PortalUtils.selectedMenuItem = getResources().getString(R.string.multi_screen_menu_item);
                PortalUtils.showMenuStyleDialog(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        // Back only leaves the enlarged view; onKeyDown handles it and the screen stays.
        restoreSurfaceLayout();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean isActiveNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Lists the channels of the live portion with their current program and its progress.
    public final class ChannelAdapter extends BaseAdapter {
        public Vector<LiveChannels> channels;
        public Context context;

        public ChannelAdapter(Vector<LiveChannels> channels, m3u_multiscreen screen) {
            this.channels = channels;
            this.context = screen;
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
            View rowView = convertView;
            if (rowView == null) {
                rowView = LayoutInflater.from(context).inflate(R.layout.text_item_pro_formal, parent, false);
                holder = new ViewHolder();
                holder.channelName = rowView.findViewById(R.id.chan_name);
                holder.epgText = rowView.findViewById(R.id.chan_epg);
                holder.logo = rowView.findViewById(R.id.chan_logo);
                holder.favIcon = rowView.findViewById(R.id.fav_icon);
                holder.channelNumber = rowView.findViewById(R.id.chan_number);
                holder.progressBar = rowView.findViewById(R.id.progressBar);
                holder.percentText = rowView.findViewById(R.id.current_prog_percentage);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            try {
                LiveChannels channel = channels.get(position);
                holder.channelNumber.setText((position + 1) + "");
                holder.channelName.setText(channel.getName());
                Glide.with(context).load(channel.getStreamIcon())
                        .placeholder(R.drawable.placefinal2).error(R.drawable.placefinal2).into(holder.logo);
                if (channel.getCurrentProgram() != null && !channel.getCurrentProgram().isEmpty()) {
                    holder.epgText.setText(channel.getCurrentProgram());
                } else {
                    holder.epgText.setText(context.getString(R.string.epg_not_available));
                }
                holder.progressBar.setProgress(Math.max(channel.getCurProgramProgress(), 0));
                holder.percentText.setText(Math.max(channel.getCurProgramProgress(), 0) + "%");
                holder.favIcon.setVisibility(M3uChannelManager.favChannelsNamesList.contains(channel.getName()) ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }

        public final class ViewHolder {
            public TextView channelName;
            public TextView channelNumber;
            public TextView epgText;
            public ImageView logo;
            public SeekBar progressBar;
            public TextView percentText;
            public ImageView favIcon;
        }
    }
}
