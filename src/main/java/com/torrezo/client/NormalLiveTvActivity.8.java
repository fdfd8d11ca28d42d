package com.torrezo.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import app.api.PortalApi;
import app.category2.CustomCategoriesDbHelper;
import app.db.RecentChannelStore;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;
import app.ui.adapters.CategoryIconAdapter;
import app.util.ErrorLogger;
import app.util.ViewHelpers;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

public class NormalLiveTvActivity
        extends e.d {

    public TextView clockText;
    public TextView dateDisplayView;
    public EditText pageInput;
    public EditText pinDigit2;
    public ImageView channelLogo;
    public ImageView subtitleButton;
    public RelativeLayout bufferLayout;
    public ChannelAdapter channelAdapter;
    public d5.c_2 dataSourceFactory;
    public TextView bufferingText;
    public TextView dayView;
    public ProgressBar progressBar;
    public RelativeLayout bottomBar;
    public ImageView channelLogo2;
    public RelativeLayout infoPanel;
    public PlayerView playerView;
    public p3.k0_2 player;
    public TextView categoryLabel;
    public TextView minuteText;
    public TextView hourText;
    public TextView channelInfoNumber;
    public TextView txt_channelInfoDetails;
    public TextView txt_channelinfo;
    public String catId;
    public CategoryIconAdapter categoryIconAdapter;
    public LockedChannelsStore lockedChannelsStore;
    public LiveCategory selectedCategory;
    public CustomCategoriesDbHelper db;
    public LinearLayout lyt_channelinfo;
    public RecentChannelStore recentChannelStore;
    public ImageView logoImage;
    public ImageView favoriteBadge;
    public RelativeLayout category_panel;
    public boolean catchupMode;
    public RelativeLayout categoryPanel2;
    public RelativeLayout bottomBar2;
    public SeekBar progressBar2;
    public String lastPlayedKey;
    public ListView channelList;
    public Vector<LiveChannels> channels = new Vector<>();
    public Vector<LiveChannels> filteredChannels = new Vector<>();
    public boolean startzap = false;
    public LiveChannels currentChannel = null;
    public boolean clockStopped = false;
    public Handler uiHandler = new Handler();
    /**
     * Index into categoryNames2. It starts at 3, and indices 0 and 1 count as general categories
     * in sendCategoryEvent.
     */
    public int selectedCategoryIndex = 3;
    public int position = 0;
    public LinkedList channelHistory = new LinkedList<>();
    public int channelLoadDelayMs = 1000;
    public boolean isFullscreen2 = false;
    public boolean active = false;
    public Handler mainHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioValues = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();
    public ArrayList<String> categoryNames2;
    public boolean fullscreenPending;

    public final void applyResizeMode() {
        dataSourceFactory = new d5.c_2(new d5.a_2.c_2());
        player = p3.j_2.a(this, new p3.g_2(this), dataSourceFactory, new p3.e_2());

        player.i(new p3.f0_2.a_2() {

            @Override
            public void o(int state, boolean playWhenReady) {
                // State 2 and state 4 schedule countdownTask after 30 s. State 3 cancels it, hides
                // the overlay and sets the quality badge. Other states change nothing.
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            mainHandler.postDelayed(countdownTask, 30000);
                            progressBar.setVisibility(View.INVISIBLE);
                            bufferLayout.setVisibility(View.VISIBLE);
                            bufferingText.setVisibility(View.VISIBLE);
                            dayView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mainHandler.removeCallbacks(countdownTask);
                        bufferLayout.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        dayView.setVisibility(View.INVISIBLE);
                        try {
                            if (player.o != null) {
                                favoriteBadge.setVisibility(View.VISIBLE);
                                // The label "white" selects the SD icon. Any other label leaves
                                // the badge visible with whatever image it already had.
                                String resolution = PortalUtils.resolutionLabel(player.o.o);
                                if (resolution.equals("white")) {
                                    favoriteBadge.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    favoriteBadge.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    favoriteBadge.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    favoriteBadge.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                } else {
                    mainHandler.postDelayed(countdownTask, 30000);
                }
            }

            @Override
            public void h(p3.l0_2 timeline, int reason) {
            }

            @Override
            public void y(p3.h_2 error) {
                bufferLayout.setVisibility(View.VISIBLE);
                bufferingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                dayView.setVisibility(View.INVISIBLE);
                if (catchupMode) {
                    // Retry a failed .ts catchup stream as HLS before falling back to live
                    if (Uri.parse(lastPlayedKey).getLastPathSegment().contains(".ts")) {
                        // Every ".ts" in the whole URL is replaced, and lastPlayedKey keeps the
                        // rewritten value.
                        lastPlayedKey = lastPlayedKey.replace(".ts", ".m3u8");
                        playChannel(lastPlayedKey);
                        return;
                    }
                    catchupMode = false;
                    Toast.makeText(NormalLiveTvActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(getChannelUrl(currentChannel));
                    return;
                }
                // Outside catchup an error only shows the buffering overlay and schedules
                // countdownTask after 3 s, instead of the 30 s used for states 2 and 4.
                mainHandler.postDelayed(countdownTask, 3000);
            }

            @Override
            public void d(boolean isLoading) {
            }
        });
        player.H(new i5.i_2() {

            @Override
            public void k() {
                d5.e_2.a_2 mappedTrackInfo = dataSourceFactory.c;
                if (mappedTrackInfo != null) {
                    // The three lists are appended to, not cleared, on each callback.
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
                        n4.f0_2 trackGroups = mappedTrackInfo.c[rendererIndex];
                        for (int groupIndex = 0; groupIndex < trackGroups.b; groupIndex++) {
                            n4.e0_2 group = trackGroups.c[groupIndex];
                            for (int trackIndex = 0; trackIndex < group.b; trackIndex++) {
                                p3.v_2 format = group.c[trackIndex];
                                // Tracks are sorted by the renderer type of their renderer. Case 3
                                // skips "application/cea-608" formats, and types other than 1, 2
                                // and 3 are dropped.
                                switch (player.A(rendererIndex)) {
                                    case 1:
                                        audioTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.B));
                                        break;
                                    case 2:
                                        textTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, String.valueOf(format.f)));
                                        break;
                                    case 3:
                                        if (!format.j.equals("application/cea-608")) {
                                            subtitleTracks.add(new ExoTrackClass(groupIndex, trackGroups, rendererIndex, format.B));
                                            break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // The button is chosen before the "disable" entry is added, so a stream with
                    // exactly one subtitle track keeps it hidden even though the list then holds
                    // two entries.
                    if (subtitleTracks.size() > 1 ) {
                        subtitleButton.setVisibility(View.VISIBLE);
                    } else {
                        subtitleButton.setVisibility(View.INVISIBLE);
                    }
                    if (subtitleTracks.size() > 0) {
                        // Index 0 of subtitleTracks is the "disable" choice whenever the list is
                        // non-empty. Real tracks start at 1.
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });


        // A setting that matches none of the five names falls back to RESIZE_MODE_FILL, the same
        // as "fill the screen".
        if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(NormalLiveTvActivity.this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
    }

    public final void checkBlockage() {
        PortalApi portalApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(PortalApi.class);
        portalApi.checkBlockage(PortalUtils.readMacAddress(this)).a(new ia.d<CheckBlockageResponse>() {
            @Override
            public void g(ia.b_2<CheckBlockageResponse> call, Throwable error) {
                ErrorLogger.logThrowable(error, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }

            @Override
            public void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
                try {
                    // A null or empty status is ignored. Only "404" opens the block dialog, and
                    // other statuses are just logged.
                    if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                        if (response.b.getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(NormalLiveTvActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // This also catches a response without a body, which otherwise fails on
                    // response.b.
                    ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), "CHECK_BLOCK");
                }
            }
        });
    }

    public final void toggleFullscreen(){
        if (isFullscreen2) {
            //TURN TO NERMAL SCREEN
            playerView.setForeground(null);
            fullscreenPending = true;
            // When the playing channel belongs to a category other than the selected one, and the
            // category panel is hidden, the list is refilled from filteredChannels so the current
            // channel can be selected on return.
            if (!active) {
                LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());

                if (!lookupCategoryByNumber.getCatId().equalsIgnoreCase(selectedCategory.getCatId()) && categoryPanel2.getVisibility() != View.VISIBLE) {
                    // indexOf returns -1 if the category name is not in categoryNames2.
                    selectedCategoryIndex = categoryNames2.indexOf(lookupCategoryByNumber.getCatName());
                    channels.clear();
                    channels.addAll(filteredChannels);
                    channelAdapter.notifyDataSetChanged();
                    categoryLabel.setText(lookupCategoryByNumber.getCatName());
                    channelList.setSelection(channels.indexOf(currentChannel));
                    refreshEpgDisplay();
                }
            }
            loadGroupsIcon();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // density * 160 is the screen dpi. For example, 1.33125 gives 213 and 2.0 gives 320.
            // Only these two values take the 480x280 dp layout; every other dpi gets 641x380 dp.
            int pixels = (int) (metrics.density * 160f);
            switch (pixels) {
                case 213:
                case 320:
                    isFullscreen2 = false;
                    bottomBar2.setVisibility(View.VISIBLE);
                    categoryPanel2.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams normalLayoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    // For example, at density 2.0 this is 960 x 560 px. The int cast truncates
                    // fractional pixels.
                    normalLayoutParams.width = (int) (480 * metrics.density); // Convert DP to pixels
                    normalLayoutParams.height = (int) (280 * metrics.density); // Convert DP to pixels
                    playerView.setLayoutParams(normalLayoutParams);
                    // The same LayoutParams object is given to playerView and bufferLayout, so the
                    // overlay always has the same size as the player.
                    bufferLayout.setLayoutParams(normalLayoutParams);
                    channelList.requestFocus();
                    category_panel.setVisibility(View.GONE);
                    break;

                default:
                    isFullscreen2 = false;
                    infoPanel.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    bottomBar2.setVisibility(View.VISIBLE);
                    categoryPanel2.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams normalLayoutParamsDefault = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                    normalLayoutParamsDefault.width = (int) (641 * metrics.density); // Convert DP to pixels
                    normalLayoutParamsDefault.height = (int) (380 * metrics.density); // Convert DP to pixels
                    playerView.setLayoutParams(normalLayoutParamsDefault);
                    bufferLayout.setLayoutParams(normalLayoutParamsDefault);
                    channelList.requestFocus();
                    category_panel.setVisibility(View.GONE);
                    break;
            }



            clockStopped = true;

        }else{
            isFullscreen2 = true;
            // Entering fullscreen always resets active, so the next exit may re-sync the channel
            // list to the current channel's category.
            active = false;
            bottomBar2.setVisibility(View.GONE);
            categoryPanel2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams fullscreenLayoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            fullscreenLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            fullscreenLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(fullscreenLayoutParams);
            bufferLayout.setLayoutParams(fullscreenLayoutParams);
            loadGroupsIcon();
            Log.e("duration", String.valueOf(player.getDuration()));

            // A positive duration means a finite stream, which gets the progress bar and hide
            // timer. Any other duration loads the short EPG for currentChannel instead.
            if (player.getDuration() > 0) {
                clockStopped = false;
                updateControlVisibility();
                restartHideTimer();
                progressBar2.setProgress(0);
                refreshNowPlaying();
            } else {
                loadShortEpg( currentChannel);
            }

        }

    }

    public final boolean isNetworkConnected(Context context) {
        Context context2 = context;
        // Returns true if any network, not only the active one, is in the CONNECTED state. Returns
        // false when no ConnectivityManager is available.
        ConnectivityManager cm = (ConnectivityManager) context2.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }



    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unlike isNetworkConnected, this looks only at the active network.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public final void buildAspectRatios() {
        try {
            // aspectRatios is rebuilt from aspectRatioValues, one entry per value, each created
            // with -1 as its second argument.
            aspectRatios.clear();
            for (int x = 0; x < aspectRatioValues.size(); x++) {
                aspectRatios.add(new AspectRatio(aspectRatioValues.get(x), -1));
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }


    public final void refreshEpgDisplay() {
        try {
            // This drops every pending task on uiHandler, not only earlier EPG requests.
            uiHandler.removeCallbacksAndMessages(null);
            if (channelList != null && channels != null) {
                if (!channels.isEmpty()) {
                    int realCount = channels.size();
                    channelHistory.clear(); // Clear previous queue
                    // Fill queue with all channel indices
                    for (int i = 0; i < realCount; i++) {
                        channelHistory.add(i);
                    }

                    // Only the head of the queue, index 0, is polled. A request for that channel
                    // is posted after channelLoadDelayMs, and the other indices stay in
                    // channelHistory.
                    if (!channelHistory.isEmpty()) {
                        int index = (int) channelHistory.poll();
                        if (index >= 0) {
                            uiHandler.postDelayed(() -> {
                                try {
                                    // The channel is looked up when the task runs, so a list
                                    // changed in the meantime is read as it is then. Any exception
                                    // is printed and ignored.
                                    NormalLiveTvActivity.requestChannelEpg(NormalLiveTvActivity.this, channels.get(index));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, channelLoadDelayMs);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        // The locale is applied before super.attachBaseContext so that this activity's resources
        // resolve in it.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    public final void sendCategoryEvent(String stringExtra) {
        try {
            if (recentChannelStore != null) {
                // This branch is used for "All", category index 0 or 1, or a custom Live category
                // of the current portal user. Other categories also require a non-null id, name
                // and stringExtra.
                if (categoryLabel.getText().toString().equalsIgnoreCase("All") || selectedCategoryIndex == 1 || selectedCategoryIndex == 0 || db.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.portalUserId).contains(categoryNames2.get(selectedCategoryIndex))) {
                    LiveCategory lookupCategoryByNumber = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    // Channels from categories whose name contains "adult" are never saved as
                    // recent, nor are channels whose portalUserId + name key is in categoryNames.
                    if (lookupCategoryByNumber != null && !lookupCategoryByNumber.getCatName().toLowerCase().contains("adult") && !lookupCategoryByNumber.getCatName().toLowerCase().contains("adults") && !categoryNames.contains(PortalUtils.portalUserId + channels.get(position).getName())) {
                        recentChannelStore.saveRecentChannel(lookupCategoryByNumber.getCatId(), lookupCategoryByNumber.getCatName(), stringExtra);
                    }
                } else {
                    LiveCategory lookupCategoryByNumber2 = LiveCategory.lookupCategoryByNumber(currentChannel.getCategoryId());
                    if (!(lookupCategoryByNumber2.getCatId() == null || lookupCategoryByNumber2.getCatName() == null || stringExtra == null || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adult") || lookupCategoryByNumber2.getCatName().toLowerCase().contains("adults") || categoryNames.contains(PortalUtils.portalUserId + channels.get(position).getName()))) {
                        recentChannelStore.saveRecentChannel(lookupCategoryByNumber2.getCatId(), lookupCategoryByNumber2.getCatName(), stringExtra);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
