package com.torrezo.client;

import android.app.Dialog;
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
import app.listeners.ArchiveLoadCallback;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.prefs.SettingsStore;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import api.BlockageApi;
import app.api.StalkerApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import ia.Call;
import ia.Callback;
import ia.Response;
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

/**
 * This is the live TV screen for a Stalker portal. It plays channels and loads genres, channel
 * pages and EPG from the portal, and it handles favorites and fullscreen.
 */
public class ModernLiveTvStalkerActivity extends e.d {

    public static final int DEFAULT_PAGE_SIZE;

    public ListView channelList, categoryList;
    public ImageView channelIcon, thumbnailView, arrowLeft, backgroundImage, arrowUp, leftIcon, epgNextImage, channelLogo, batteryIcon, iconImage;
    public TextView categoryLabel, dateView, channelEpgText, catCounter, countLabel, loadingText, clockView, epgTitleName, channelNameText, channelNameView2;
    public d5.c_2 channelRepository;
    public LinearLayout controlsLayout;
    public RelativeLayout bottomBar, controlsLayout2, loadingLayout, channelLayout, bottomOverlay, channelListLayout, overlayLayout;
    public SeekBar volumeSeekBar, brightnessSeekBar;
    public p3.k0_2 player;
    public EditText pinField1, pinField2;
    public long lastKeyTime;
    public ProgressBar loadingProgress, bufferBar;
    public GenresJ currentCategory, currentGenre;
    public Call<Channel> channelsCall;
    public RecentChannelStore channelStore2;
    public boolean dataLoaded, isFullscreen;
    public Dialog pinDialog;
    public ChannelAdapter channelAdapter2;//grid mode
    public ChannelListAdapter channelAdapter3;
    public PlayerView playerView;
    public int currentPage;
    public ChannelDatabase channelRepository2;
    public ChannelDatum currentChannel, selectedChannel;
    /**
     * viewMode 0 is the favorites list mode handled in toggleFavorite. The screen starts in mode
     * 3.
     */
    public int viewMode = 3;
    public boolean adultChecked = false;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    public int selectedIndex = 0;
    public boolean isActive = false;
    public LinkedList history = new LinkedList<>();
    public Handler mainHandler = new Handler();
    public SimpleDateFormat epgDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String keyUpAction = "keyUpPress";
    public Handler hideControlsHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public boolean loadingChannels = false;
    public boolean menuOpen = false;
    /**
     * When set, a playback error restarts live playback of selectedChannel instead of scheduling a
     * retry.
     */
    public boolean isBusy = false;

    public final void updatePlayingInfo() {
        try {
            iconImage.setImageResource(R.drawable.pauseplay);
            channelNameText.setText(currentChannel.getName());

            channelNameView2.setText(currentGenre.getTitle());
            RequestBuilder requestBuilder;

            if (currentChannel.getLogo() != null &&
                    !currentChannel.getLogo().isEmpty()) {
                if (currentChannel.logo.startsWith("http://") ||
                        currentChannel.logo.startsWith("https://")) {
                    requestBuilder = Glide.c(this).c(this)
                            .p(currentChannel.getLogo())
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2);
                } else {
                    int secondSlashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String fullLogoUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" +
                            Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, secondSlashIndex) +
                            "/misc/logos/320/" +
                            currentChannel.getLogo();
                    requestBuilder = Glide.c(this).c(this)
                            .p(fullLogoUrl)
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2);
                }
                requestBuilder.E(channelLogo);

            } else {
                Glide.c(this).c(this)
                        .n(R.drawable.placefinal2)
                        .E(channelLogo);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try, so progressUpdater is scheduled even when the name, genre or
        // logo update throws.
        hideControlsHandler.postDelayed(progressUpdater, 500);

    }

    public static void playChannelFor(ModernLiveTvStalkerActivity instance, ChannelDatum item) {
        instance.playChannel(item);
    }

    public static void updateEpgProgressBars(ModernLiveTvStalkerActivity activity, ChannelEPG channelEPG) {
        try {
            if (!channelEPG.programs.isEmpty()) {
                // EPG data is available
                Date programStart = activity.epgDateFormat.parse(channelEPG.programs.get(0).time);
                Date now = new Date();
                long diffInMillis = now.getTime() - programStart.getTime();
                long diffInSeconds = diffInMillis / 1000;
                long diffInMinutes = diffInSeconds / 60;
                // This is elapsed whole minutes over the program length, with duration read as
                // seconds. A program that started 30 minutes ago with a duration of 3600 gives 30
                // / 60 * 100 = 50. Only the upper end is capped at 100, so a start time later than
                // now produces a negative value.
                Double percentComplete = (((double) diffInMinutes / (channelEPG.programs.get(0).duration / 60)) * 100);
                // Update the progress bars based on percentComplete
                if (percentComplete.intValue() > 100) {
                    // Both bars show the same value, the share of the current program already
                    // elapsed.
                    activity.bufferBar.setProgress(100);
                    activity.volumeSeekBar.setProgress(100);

                } else {
                    activity.bufferBar.setProgress(percentComplete.intValue());
                    activity.volumeSeekBar.setProgress(percentComplete.intValue());

                }
            }
        } catch (Exception ex) {

            // On a parse or arithmetic failure the bars keep their previous values.
            Log.e("exp", ex.getMessage());

        }

    }

    public static void updateControlsFor(ModernLiveTvStalkerActivity instance) {
        instance.updateControlVisibility();
    }

    public static void resetHideTimerFor(ModernLiveTvStalkerActivity instance) {
        instance.resetHideTimer();
    }

    public static void toggleFavorite(ModernLiveTvStalkerActivity activity, int position) {
        try {
            String genre_id = activity.currentChannel.tvGenreId;
            if (genre_id != null) {
                // Channels in a censored genre, or shown under a category label containing
                // "adult", cannot be toggled as favorites.
                GenresJ ca = StalkerChannelManager.numberMap.get(genre_id);
                if (ca != null && ca.censored == 1) {
                    return;

                }
            }
            if (activity.categoryLabel.getText().toString().toLowerCase().contains("adult") || activity.categoryLabel.getText().toString().toLowerCase().contains("adults")) {
                return;

            }
            if (activity.channelRepository2 != null) {
                // The membership check and the add use currentChannel, while the removal passes
                // the entry at position in channels.
                if (activity.channelRepository2.isFavorite(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.cachedVersion)) {
                    // in favourites
                    activity.channelRepository2.removeFavorite(PortalUtils.cachedVersion,
                            activity.channels.get(position));
                    (Toast.makeText(activity, "Removed From Favorites."
                            , Toast.LENGTH_LONG)).show();

                } else {
                    //not at favourites
                    activity.channelRepository2.addFavorite(PortalUtils.cachedVersion, activity.currentChannel);
                    (Toast.makeText(activity.getBaseContext(), "Added To Favorites."
                            , Toast.LENGTH_LONG)).show();
                }

                //load favourites
                StalkerChannelManager.favChannelsIdList.clear();
                // The id list is rebuilt from the store after every toggle. A non-numeric id
                // throws, and the outer catch swallows it, leaving the list partly filled.
                for (int i = 0; i < activity.channelRepository2.getFavorites(PortalUtils.cachedVersion).size(); i++) {
                    StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) activity.channelRepository2.getFavorites(PortalUtils.cachedVersion).get(i)).getId()));
                }
                // In viewMode 0 the visible list is the favorites list, so it is replaced and
                // channelAdapter3 is refreshed. Every other mode refreshes channelAdapter2.
                if (activity.viewMode == 0) {
                    activity.channels.clear();
                    activity.channels.addAll(activity.channelRepository2.getFavorites(PortalUtils.cachedVersion));

                }
                if (activity.viewMode == 0) {
                    activity.channelAdapter3.notifyDataSetChanged();
                } else {
                    activity.channelAdapter2.notifyDataSetChanged();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    public static void loadGenreFor(ModernLiveTvStalkerActivity instance, GenresJ category, int categoryIndex) {
        instance.loadChannelsForGenre(categoryIndex, category);
    }

    public static void loadEpgFor(ModernLiveTvStalkerActivity instance, ChannelDatum channel) {
        instance.loadChannelEpg(channel);
    }

    public static void fetchEpgTable(int page, EpgWeekJsData datum, ModernLiveTvStalkerActivity activity, List events) {
        try {
            // The mac and the time zone id are URL-encoded, so a zone like Europe/Berlin goes into
            // the cookie as Europe%2FBerlin.
            String cookie = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                    .getEpgTable(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, activity.selectedChannel.id,
                            datum.fMysql, page, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new ArchiveLoadCallback(page, datum, activity, events));

        } catch (Exception ex) {
            // The callback never runs when building the request fails, so the loading dialog has
            // to be dismissed here.
            PortalUtils.dismissLoadingDialog();

            ex.printStackTrace();
        }

    }

    public static void updateChannelProgress(ModernLiveTvStalkerActivity activity, ChannelEPG channelEPG, ChannelDatum channel) {
        // A null EPG leaves the channel's progress untouched. The percentage follows the same rule
        // as updateEpgProgressBars, capped only at 100.
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    // EPG data is available
                    Date programStart = activity.epgDateFormat.parse(channelEPG.programs.get(0).time);
                    Date now = new Date();
                    long diffInMillis = now.getTime() - programStart.getTime();
                    long diffInSeconds = diffInMillis / 1000;
                    long diffInMinutes = diffInSeconds / 60;
                    Double percentComplete = (((double) diffInMinutes / (channelEPG.programs.get(0).duration / 60)) * 100);
                    // Update the channel's progress based on percentComplete
                    if (percentComplete.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);

                    } else {
                        channel.setChCurrentProgramProgress(percentComplete.intValue());

                    }
                }
            } catch (Exception ex) {

                Log.e("exp", ex.getMessage());

            }
        }

    }

    public final void setupPlayer() {
        d5.a_2.c_2 trackSelectionFactory = new d5.a_2.c_2();
        channelRepository = new d5.c_2(trackSelectionFactory);
        p3.e_2 loadControl = new p3.e_2();
        player = p3.j_2.a(this, new p3.g_2(this), channelRepository, loadControl);
        // The stored ratio is compared against localized resource strings. Any value that matches
        // none of them falls back to FILL.
        if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        player.i(new p3.f0_2.a_2() {
            @Override
            public final void o(int playbackState, boolean playWhenReady) {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                // 2 = buffering, 3 = ready, 4 = ended
                switch (playbackState) {
                    case 2:
                        // Each entry into buffering queues another retry after 30 s. The ready
                        // state cancels all pending retries at once.
                        activity.mainHandler.postDelayed(activity.retryRunnable, 30000);
                        break;

                    case 3:
                        activity.mainHandler.removeCallbacks(activity.retryRunnable);
                        activity.loadingLayout.setVisibility(View.INVISIBLE);
                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                        activity.loadingText.setVisibility(View.INVISIBLE);
                        activity.clockView.setVisibility(View.INVISIBLE);
                        try {
                            if (activity.player.o != null) {
                                activity.batteryIcon.setVisibility(View.VISIBLE);
                                // The quality icon is shown only when player.o is set. A label
                                // matching none of these branches leaves the previous icon in
                                // place.
                                String resolution = PortalUtils.resolutionLabel(activity.player.o.o);
                                if (resolution.equals("white")) {
                                    activity.batteryIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    activity.batteryIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    activity.batteryIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    activity.batteryIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;


                    case 4:
                        // The ended state shows the loading layout without a spinner and schedules
                        // the same 30 s retry.
                        activity.mainHandler.postDelayed(activity.retryRunnable, 30000);
                        activity.loadingProgress.setVisibility(View.INVISIBLE);
                        activity.loadingLayout.setVisibility(View.VISIBLE);
                        activity.loadingText.setVisibility(View.VISIBLE);
                        activity.clockView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public final void y(p3.h_2 error) {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.loadingText.setVisibility(View.VISIBLE);
                activity.loadingProgress.setVisibility(View.INVISIBLE);
                activity.clockView.setVisibility(View.INVISIBLE);
                // When isBusy is set, an error counts as a failed catchup, and live playback of
                // selectedChannel restarts right away. Otherwise the retry runs after 3 s instead
                // of 30 s.
                if (activity.isBusy) {
                    Toast.makeText(activity, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    activity.playChannel(activity.selectedChannel);
                }else{
                    activity.mainHandler.postDelayed(activity.retryRunnable, 3000);
                }
            }

            @Override
            public final void d(boolean isLoading) {
            }

            @Override
            public final void h(p3.l0_2 timeline, int reason) {
            }
        });
        player.H(new i5.i_2() {
            @Override
            public final void k() {
                ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                d5.e_2.a_2 trackInfo = activity.channelRepository.c;
                if (trackInfo == null) {
                    return;
                }
                for (int i = 0; i < trackInfo.a; i++) {
                    n4.f0_2 groups = trackInfo.c[i];
                    for (int groupIndex = 0; groupIndex < groups.b; groupIndex++) {
                        n4.e0_2 trackGroup = groups.c[groupIndex];
                        for (int trackIndex = 0; trackIndex < trackGroup.b; trackIndex++) {
                            p3.v_2 tr = trackGroup.c[trackIndex];

                            // Renderer types: 1 = audio, 2 = video, 3 = text
                            switch (activity.player.A(i)) {
                                case 1:
                                    activity.audioTracks.add(new ExoTrackClass(groupIndex, groups, i, tr.B));
                                    break;

                                case 2:
                                    activity.videoTracks.add(new ExoTrackClass(groupIndex, groups, i, String.valueOf(tr.f)));
                                    break;

                                case 3:
                                    // CEA-608 caption tracks are never offered as selectable
                                    // subtitles.
                                    if (!tr.j.equals("application/cea-608")) {
                                        activity.subtitleTracks.add(new ExoTrackClass(groupIndex, groups, i, tr.B));
                                    }
                                    break;
                            }

                        }
                    }

                }
                // The count is checked before the "disable" entry is inserted, so it reflects real
                // subtitle tracks only.
                if (activity.subtitleTracks.size() > 1) {
                    activity.leftIcon.setVisibility(View.VISIBLE);
                } else {
                    activity.leftIcon.setVisibility(View.INVISIBLE);
                }
                if (activity.subtitleTracks.size() > 0) {
                    // The "disable" entry uses -1 indices and a null group, and it always sits at
                    // position 0 of a non-empty subtitle list.
                    activity.subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }
            }
        });
    }

    public final void checkBlockage() {
        PortalUtils.buildGsonRetrofit(PortalUtils.blockageApiUrl).b(BlockageApi.class)
                .checkDevice(PortalUtils.buildDeviceInfo(this))
                .a(new Callback<CheckBlockageResponse>() {
                    @Override
                    public final void d(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                        try {
                            if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                                // Only a status string of exactly "404" triggers the
                                // blocked-device handling. Other statuses, and an empty or missing
                                // status, are just logged. A null body throws and is logged.
                                if (response.b.getStatus().equals("404")) {
                                    PortalUtils.handleBlockedDevice(ModernLiveTvStalkerActivity.this);
                                } else {
                                    Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            Log.e("CHECK_BLOCK", "onResponse: " + e.getMessage());
                        }
                    }

                    @Override
                    public final void g(Call<CheckBlockageResponse> call, Throwable t) {
                        // A network failure is only logged, and the device is not treated as
                        // blocked.
                        Log.e("CHECK_BLOCK", "onFailure: " + t.getMessage());
                    }
                });
    }

    public final void switchToFullscreen() {
        if (!isFullscreen) {
            // While the bottom overlay is visible, the first call only hides it and resets the
            // list selection. A second call is needed to enter fullscreen.
            if (bottomOverlay.getVisibility() == View.VISIBLE) {
                channelList.setSelection(0);
                channelList.requestFocus();
                bottomOverlay.setVisibility(View.GONE);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bottom_down);
                bottomOverlay.startAnimation(animation);
            } else {
                isFullscreen = true;
                isActive = false;
                channelListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                overlayLayout.setVisibility(View.GONE);
                bottomOverlay.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                arrowUp.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                // A positive duration means playback is underway, so only the playing info is
                // refreshed. Otherwise the EPG for currentChannel is loaded again.
                if (player.getDuration() > 0L) {
                    adultChecked = false;
                    updateControlVisibility();
                    resetHideTimer();
                    brightnessSeekBar.setProgress(0);
                    updatePlayingInfo();
                } else {
                    loadChannelEpg(currentChannel);
                }
            }
            refreshViews();
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        PortalUtils.Companion companion = PortalUtils.Companion;
        // The locale is applied to the incoming context before it is attached, so this activity's
        // resources resolve in that locale.
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    public final void loadChannelsForGenre(int page, GenresJ genre) {
        try {
            String cookie = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" + "stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi api = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class);
            String url = PortalUtils.stalkerBaseUrl + PortalUtils.genreChannelsQuery;
            String genreId = genre.getId();
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String referer = PortalUtils.stalkerBaseUrl;
            (channelsCall = api.getGenreChannels(url, genreId, page, cookie, authorization, referer, Uri.parse(referer).getHost()))
                    .a(new GenreChannelsCallback(this, genre, page));
        } catch (Exception ex) {
            // A request that could not be built must clear loadingChannels, or the loading state
            // would stay set and no failure would be reported.
            loadingChannels = false;
            onChannelLoadFailed();
            ex.printStackTrace();
        }
    }

    public final String formatTimestamp(long timestamp) {
        // Get the current date and time
        Calendar calendar = Calendar.getInstance();

        // Calculate the offset of the device's timezone from GMT
        TimeZone timeZone = TimeZone.getDefault();
        int offset = timeZone.getOffset(calendar.getTimeInMillis());

        // Shift the calendar by that offset (the calendar is not used for formatting)
        calendar.add(Calendar.MILLISECOND, offset);

        // Format the timestamp to display date and time
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // timestamp is in seconds, so 90 becomes 90000 ms. The output uses the device's default
        // time zone and locale.
        String formattedTimestamp = dateFormat.format(new Date(timestamp * 1000)); // Convert seconds to milliseconds

        return formattedTimestamp;
    }
}
