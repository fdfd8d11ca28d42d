package com.torrezo.client;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OnAirApi;
import app.api.StalkerApi;
import app.listeners.EpgCallback;
import app.log.AppHelpers;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.storage2.ChannelDatabase;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class FormalLiveTvStalkerActivity extends e.d {
    /**
     * Tag used for the blockage-check logs.
     */
    private static final String TAG = "CHECK_BLOCK";
    public d5.c_2 subtitleHelper;
    public int categoryIndex = 3;
    public EditText endHourInput;
    public EditText searchField;
    public ListView categoryListView;
    public ListView channelList2;
    public int currentIndex;
    public TextView categoryTitleView;
    public TextView channelNameText;
    public TextView errorTextView;
    public TextView channelNameView2;
    public TextView clockView;
    public TextView currentTimeView;
    public TextView currentMinuteView;
    public RelativeLayout channelInfoLayout;
    public TextView loadingText;
    public TextView errorText;
    public ProgressBar loadingBar;
    public RelativeLayout bottomLayout;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    public RelativeLayout bottomBar2;
    public RelativeLayout bottomBar3;
    public ProgressBar epgLoadingBar;
    public SeekBar seekBar;
    public ImageView channelLogoView2;
    public ImageView iconView;
    public ImageView thumbnailView;
    public ChannelDatabase favoriteStore;
    public boolean isFavorite;
    public RelativeLayout loadingLayout;
    public RelativeLayout bottomBarLayout;
    public ImageView channelLogoView;
    public ImageView playPauseButton;
    public ImageView arrowImage;
    public ImageView backgroundImage;
    public LinearLayout bottomBar;
    public p3.k0_2 player;
    public PlayerView playerView;
    public ChannelAdapter channelAdapter2;
    public GenresListAdapter channelAdapter;
    public boolean isLoadingMore = false;
    public boolean hasPendingChannels = false;
    public ChannelDatum currentChannel;
    public GenresJ currentCategory;
    public boolean hasChannels;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public boolean forceOverlay = false;
    public LinkedList history = new LinkedList<>();
    public Handler handler = new Handler();
    /**
     * Shared formatter for EPG start times, parsed in the device default zone. SimpleDateFormat
     * keeps internal state, so use it from one thread only.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public ChannelDatum playingChannel;
    public boolean firstLoad = true;
    public ImageView lockIcon;
    public Handler retryHandler = new Handler();
    public ImageView centerStatusIcon;
    public boolean ignoreKeys;
    public int pendingIndex = 0;
    public String keyPressState = "";
    public Handler uiHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public GenresJ selectedGenre;
    public ia.b_2<Channel> channelLoader;
    public Handler catchupHandler = new Handler();
    public boolean isCatchupProgram = false;

    public final void updateChannelInfo(){
        try {
            playPauseButton.setImageResource(R.drawable.pauseplay);
            channelNameView2.setText(currentChannel.getName());
            errorTextView.setText(currentCategory.getTitle());

            if (currentChannel.getLogo() != null && !currentChannel.getLogo().isEmpty()) {
                // A logo value without an http or https prefix is treated as a path relative to
                // the portal.
                if (!currentChannel.logo.startsWith("http://") && !currentChannel.logo.startsWith("https://")) {
                    String baseUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                    int index = baseUrl.indexOf("/", 1);
                    String logoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, index) + "/misc/logos/320/" + currentChannel.getLogo();
                    Glide.c(FormalLiveTvStalkerActivity.this).c(FormalLiveTvStalkerActivity.this)
                            .p(logoUrl)
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2).E(channelLogoView2);
                } else {
                    Glide.c(FormalLiveTvStalkerActivity.this).c(FormalLiveTvStalkerActivity.this).p(currentChannel.getLogo()).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(channelLogoView2);
                }
            } else {
                Glide.c(FormalLiveTvStalkerActivity.this).c(FormalLiveTvStalkerActivity.this).n(R.drawable.placefinal2).E(channelLogoView2);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Posted even when the try fails. Each call posts progressUpdater once more.
        uiHandler.postDelayed(progressUpdater, 500);
    }

    /**
     * These static request methods let callbacks that hold only the activity reach its instance
     * methods.
     */
    public static void requestPlayChannel(FormalLiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.playChannel(channel);
    }

    public static void updateProgramProgress(FormalLiveTvStalkerActivity activity, ChannelEPG epg) {
        try {
            if (!epg.programs.isEmpty()) {
                Date startTime = activity.dateTimeFormat.parse(epg.programs.get(0).time);
                // Both terms are whole minutes. Long division truncates the elapsed time, and int
                // division truncates the duration (seconds) before the double division. Example:
                // start 45 min ago, duration 5400 s gives 45 / 90 * 100 = 50. A duration under 60
                // s makes the divisor zero, which yields Infinity (clamped to 100 below) or NaN
                // (intValue 0), never an exception.
                Double fraction = (double) ((new Date().getTime() - startTime.getTime()) / 1000L / 60L)
                        / (epg.programs.get(0).duration / 60) * 100.0;
                if (fraction.intValue() > 100) {
                    activity.epgLoadingBar.setProgress(100);
                } else {
                    activity.epgLoadingBar.setProgress(fraction.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    public static void requestResetPlayerState(FormalLiveTvStalkerActivity activity) {
        activity.resetPlayerState();
    }

    public static void requestHideProgressOverlay(FormalLiveTvStalkerActivity activity) {
        activity.hideProgressOverlay();
    }

    public static void toggleFavorite(FormalLiveTvStalkerActivity activity, int position) {
        try {
            String tvGenreId = activity.currentChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                // censored genres cannot be added to favorites
                if (genre != null && genre.censored.intValue() == 1) {
                    return;
                }
            }
            // Nothing is toggled while the category title contains "adult" in any letter case.
            if (!activity.categoryTitleView.getText().toString().toLowerCase().contains("adult")
                    && !activity.categoryTitleView.getText().toString().toLowerCase().contains("adults")) {
                ChannelDatabase store = activity.favoriteStore;
                if (store != null) {
                    Toast toast;
                    // Membership is checked by the numeric id of currentChannel. A non-numeric id
                    // throws and is caught below.
                    if (store.isFavorite(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.favoritesKey)) {
                        ChannelDatum channel = activity.channels.get(position);
                        activity.favoriteStore.removeFavorite(PortalUtils.favoritesKey, channel);
                        toast = Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG);
                    } else {
                        activity.favoriteStore.addFavorite(PortalUtils.favoritesKey, activity.currentChannel);
                        toast = Toast.makeText(activity.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG);
                    }
                    toast.show();
                    // The shared id list is rebuilt from the store after each change, so it always
                    // matches the stored favorites.
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < activity.favoriteStore.getFavorites(PortalUtils.favoritesKey).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.valueOf(Integer.parseInt(((ChannelDatum) activity.favoriteStore.getFavorites(PortalUtils.favoritesKey)
                                .get(i)).getId())));
                    }
                    // category 0 shows the favorites list itself
                    if (activity.categoryIndex == 0) {
                        activity.channels.clear();
                        activity.channels.addAll(activity.favoriteStore.getFavorites(PortalUtils.favoritesKey));
                    }
                    (activity.categoryIndex == 0 ? activity.channelAdapter2 : activity.channelAdapter).notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestGenreChannels(FormalLiveTvStalkerActivity activity, GenresJ category, int pageNumber) {
        activity.loadGenreChannels(pageNumber, category);
    }

    public static void requestChannelEpg(FormalLiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.loadChannelEpg(channel);
    }

    public static void loadEpgForDay(int page, FormalLiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        try {
            // MAC and time zone ID are URL-encoded because they carry characters such as ':' and
            // '/'.
            String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                    .getEpgForDate(PortalUtils.stalkerBaseUrl + PortalUtils.epgQuery, activity.playingChannel.id, data.fMysql, page, cookieHeader, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new EpgCallback(page, activity, data, list));
        } catch (Exception e) {
            // Failures while building the request are reported through handleRequestError. No
            // callback runs in that case.
            PortalUtils.handleRequestError();
            e.printStackTrace();
        }
    }

    public static void updateEpgProgress(FormalLiveTvStalkerActivity activity, ChannelEPG epg, ChannelDatum channel) {
        if (epg != null) {
            try {
                if (!epg.programs.isEmpty()) {
                    Date startTime = activity.dateTimeFormat.parse(epg.programs.get(0).time);
                    Date currentDate = new Date();
                    long diff = (currentDate.getTime() - startTime.getTime()) / 1000 / 60;
                    // Same minute arithmetic as updateProgramProgress, but the result is stored on
                    // the channel. duration / 60 is still integer division before the cast, so 90
                    // s counts as 1 minute. A start time in the future gives a negative value.
                    Double fraction = ( ((double)diff) /( (double) (epg.programs.get(0).duration / 60)) )  * 100 ;
                    if (fraction.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);
                    } else {
                        int progIndex = fraction.intValue();
                        channel.setChCurrentProgramProgress(progIndex);
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    public final void initPlayer() {
        d5.a_2.c_2 trackSelectionFactory = new d5.a_2.c_2();
        subtitleHelper = new d5.c_2(trackSelectionFactory);
        p3.e_2 playbackOptions = new p3.e_2();
        player = p3.j_2.a(this, new p3.g_2(this), subtitleHelper, playbackOptions);

        // Any screen mode not matched below falls back to fill (3).
        if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(0); // fit
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(3); // fill
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(4); // zoom
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fixed_width))) {
            playerView.setResizeMode(1); // fixed width
        } else if (SettingsStore.getScreenMode(FormalLiveTvStalkerActivity.this).equals(FormalLiveTvStalkerActivity.this.getString(R.string.fixed_height))) {
            playerView.setResizeMode(2); // fixed height
        } else {
            playerView.setResizeMode(3); // fill
        }

        player.i(new p3.f0_2.a_2() {

            @Override
            public final void o(int playbackState, boolean playWhenReady) {
                switch (playbackState) {
                    case 3: //val for player ready state
                        // Reaching ready cancels every pending retry, including several queued by
                        // repeated buffering events.
                        handler.removeCallbacks(retryRunnable);
                        loadingLayout.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        loadingText.setVisibility(View.INVISIBLE);
                        errorText.setVisibility(View.INVISIBLE);
                        try {
                            if (player.o != null) {
                                lockIcon.setVisibility(View.VISIBLE);
                                String resolution = PortalUtils.resolutionLabel(player.o.o);
                                // "white" selects the SD icon. An unmatched label leaves the
                                // previous icon in place but still makes it visible.
                                if (resolution.equals("white")) {
                                    lockIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    lockIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    lockIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    lockIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 2://val for player buffering state
                        // If buffering does not reach ready within 30 s, retryRunnable fires. Each
                        // buffering event queues another copy.
                        handler.postDelayed(retryRunnable, 30000); // 30 seconds delay
                        break;

                    // Ended stream: the loading text shows without the spinner, and a retry is
                    // queued after 30 s.
                    case 4://val for player end state
                        handler.postDelayed(retryRunnable, 30000); // 30 seconds delay
                        loadingBar.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingText.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.INVISIBLE);
                        break;

                    default:
                        // No action on the UI for the default case.
                        break;
                }
            }

            @Override
            public final void d(boolean isPlaying) {
            }

            @Override
            public final void h(p3.l0_2 timeline, int reason) {
            }

            @Override
            public final void y(p3.h_2 error) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.INVISIBLE);
                errorText.setVisibility(View.INVISIBLE);
                // A failed catchup goes straight back to the live stream of playingChannel instead
                // of retrying the catchup. Live errors retry after 3 s.
                if (isCatchupProgram) {
                    Toast.makeText(FormalLiveTvStalkerActivity.this,"Unable to Play Catchup Program Restarting Live Stream",Toast.LENGTH_LONG).show();
                    playChannel(playingChannel);
                }else {
                    // Retry playing after 3 seconds
                    handler.postDelayed(retryRunnable, 3000);
                }
            }
        });

        player.H(new i5.i_2() {
            @Override
            public final void k() {
                d5.e_2.a_2 mappedTrackInfo = subtitleHelper.c;
                if (mappedTrackInfo != null) {
                    for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.a; rendererIndex++) {
                        n4.f0_2 rendererTrackGroup = mappedTrackInfo.c[rendererIndex];
                        for (int groupIndex = 0; groupIndex < rendererTrackGroup.b; groupIndex++) {
                            n4.e0_2 trackGroup = rendererTrackGroup.c[groupIndex];
                            for (int trackIndex = 0; trackIndex < trackGroup.b; trackIndex++) {
                                p3.v_2 trackFormat = trackGroup.c[trackIndex];

                                switch (player.A(rendererIndex)) {
                                    case 1: // Audio track
                                        audioTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, trackFormat.B));
                                        break;
                                    case 2: // Video track
                                        videoTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, String.valueOf(trackFormat.f)));
                                        break;
                                    case 3: // Text track
                                        // CEA-608 caption tracks are kept out of the selectable
                                        // text tracks.
                                        if (!trackFormat.j.equals("application/cea-608")) {
                                            textTracks.add(new ExoTrackClass(groupIndex, rendererTrackGroup, rendererIndex, trackFormat.B));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // This counts real text tracks only, before the "disable" entry is added, so
                    // the icon shows only with two or more tracks.
                    if (textTracks.size() > 1){
                        centerStatusIcon.setVisibility(View.VISIBLE);
                    }else {
                        centerStatusIcon.setVisibility(View.INVISIBLE);
                    }
                    if (textTracks.size() > 0) {
                        // Index 0 is reserved for the "disable" choice (group and renderer -1, no
                        // track group). It is added only when at least one text track exists.
                        textTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }

                }
            }
        });
    }

    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(OnAirApi.class).checkBlockage(PortalUtils.readMacAddress(FormalLiveTvStalkerActivity.this)).a(new ia.d<CheckBlockageResponse>() {
            @Override
            public final void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {

                try {
                    if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                        // The status comes from the response body, not the HTTP code. Only "404"
                        // opens the block dialog, and other non-empty statuses are just logged. A
                        // null body throws and ends in the catch.
                        if (response.b.getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(FormalLiveTvStalkerActivity.this);
                        } else {
                            Log.d(TAG, "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e, ViewHelpers.printAndNewBuilder(e, "onResponse: "), TAG);
                }
            }

            @Override
            public final void g(ia.b_2<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logFailure(t, AppHelpers.newBuilder("onFailure: "), TAG);
            }
        });
    }

    public final void toggleControls() {
        // isFavorite works as a latch here. The else branch sets it, and every later call returns
        // at once while it stays true.
        if (isFavorite) {
            return;
        }
        // With bottomBar3 visible, this call only hides it and moves focus to the top of
        // channelList2.
        if (bottomBar3.getVisibility() == View.VISIBLE) {
            channelList2.setSelection(0);
            channelList2.requestFocus();
            bottomBar3.setVisibility(View.GONE);
            Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_down);
            bottomBar3.startAnimation(slideDown);
        } else {
            isFavorite = true;
            forceOverlay = false;
            headerLayout.setVisibility(View.GONE);
            channelInfoLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            bottomBar3.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            // A positive duration resets playback state and refreshes the channel info. Otherwise
            // the EPG of currentChannel is loaded.
            if (player.getDuration() > 0) {
                hasPendingChannels = false;
                resetPlayerState();
                hideProgressOverlay();
                seekBar.setProgress(0);
                updateChannelInfo();

            } else {
                loadChannelEpg(currentChannel);
            }
        }
        // Runs after both branches.
        showGroupsMenuIcon();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.Companion companion = PortalUtils.Companion;
        // The locale is applied before super.attachBaseContext, so the base context is attached
        // after the language change.
        LocaleHelper.setLocale(newBase);
        super.attachBaseContext(newBase);
    }

    public final void loadGenreChannels(int pageNumber, GenresJ category) {
        try {
            String cookieHeader = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).b(StalkerApi.class);
            String API = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            // The call is kept in channelLoader so the in-flight page request stays reachable from
            // the activity.
            channelLoader = api.getChannelsByGenre(API, category.getId(), pageNumber, cookieHeader, authorization, PortalUtils.stalkerBaseUrl, Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            channelLoader.a(new ChannelPageCallback(FormalLiveTvStalkerActivity.this, category, pageNumber));
        } catch (Exception e) {
            // A failure while building the request also clears isLoadingMore, so it does not stay
            // set for a request that was never sent.
            isLoadingMore = false;
            cancelLoading();
            e.printStackTrace();
        }
    }

    public final String formatEpochSeconds(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        // Seconds are scaled to milliseconds for Date. The formatter uses the device default zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
