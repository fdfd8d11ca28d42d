package com.torrezo.client;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.api.OnAirApi;
import app.api.StalkerApi;
import app.base.BaseActivity;
import app.category2.CustomCategoriesDbHelper;
import app.http.Call;
import app.http.Callback;
import app.http.Response;
import app.listeners.ArchiveEpgCallback;
import app.listeners.GenresLoadCallback;
import app.player.DownloadTracker;
import app.player.PlaybackOptions;
import app.player.PlaybackTimeline;
import app.player.PlayerController;
import app.player.PlayerError;
import app.player.PlayerEvents;
import app.player.PlayerFactory;
import app.player.TrackFormat;
import app.prefs.SettingsStore;
import app.selection.CacheDataSource;
import app.selection.HttpConfig;
import app.selection.TrackMapper;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.source.TrackGroup;
import app.source.TrackGroupArray;
import app.storage2.ChannelDatabase;
import app.storage2.RecentChannelStore;
import app.video.TracksListener;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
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
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class NormalLiveTvStalker extends BaseActivity {

    public ImageView backgroundView;
    public ImageView channelLogoView;
    public RelativeLayout categoryListLayout;
    public CacheDataSource downloadManager;
    public ImageView arrowUpImage;
    public TextView channelTitleText;
    public ChannelDatabase channelStore;
    public ChannelListAdapter channelAdapter;
    public EditText endMinsInput;
    public AppCompatButton actionButton;
    public ImageView infoIcon;
    public ImageView iconImage;
    public ImageView favoriteIcon;
    public RelativeLayout menuPanel;
    public GenresJ currentCategory;
    public TextView liveStatusText;
    public Call<Channel> channelRequest;
    public TextView failText;
    public CustomCategoriesDbHelper categoryStore;
    public ProgressBar loadingBar;
    public PlayerView playerView;
    public PlayerController player;
    public TextView categoryLabel;
    public TextView categoryCounterText;
    public TextView channelsCountText;
    public TextView dateText;
    public TextView timeText;
    public RecentChannelStore lastChannelStore;
    public Dialog dialog;
    public TextView infoLabel;
    public TextView minuteText;
    public ChannelListAdapter2 channelAdapter2;
    public TextView clockText2;
    public ImageView editIcon;
    public ImageView qualityIcon;
    public ImageView archiveIcon;
    public SeekBar progressSeekBar;
    public RelativeLayout playerContainer;
    public RelativeLayout channelListLayout;
    public ListView channelList;
    public ListView categoryListView2;
    public Vector<ChannelDatum> channels = new Vector<>();
    public ChannelDatum currentChannel = null;
    public ChannelDatum playingChannel = null;
    /**
     * categoryIndex values 0, 1 and 2 get special handling in toggleFavorite and recordRecent. The
     * default of 3 starts outside them.
     */
    public int categoryIndex = 3;
    public boolean isAutoPlay = true;
    /**
     * 12-hour format in the default locale, with a.m./p.m. marker. updateSeekProgress relies on
     * that marker text.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity.
     */
    public Handler handler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public Vector<Integer> sortOrder = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    /**
     * Parses the EPG "time" field used by updateProgress, in 24-hour form.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public boolean pageLoading = false;
    /**
     * Holds keys built as cachedVersion plus channel name.
     */
    public Vector<String> blockedKeys = new Vector<>();
    public ArrayList downloadQueue = new ArrayList<>();
    public boolean autoHide = true;
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> epgNames = new ArrayList<>();
    public boolean isBroadcastBusy = false;

    /**
     * Precondition: position must index currentChannel in channels. The membership test uses
     * currentChannel, but the removal uses channels.get(position).
     */
    public static void toggleFavorite(NormalLiveTvStalker stalker, int position) {
        try {
            String tvGenreId = stalker.currentChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ genre = StalkerChannelManager.numberMap.get(tvGenreId);
                // Channels in a censored genre or an adult-labelled category can never be
                // favourited or unfavourited.
                if (genre != null && genre.censored == 1) {
                    return;
                }
            }

            if (stalker.categoryLabel.getText().toString().toLowerCase().contains("adult")
                    || stalker.categoryLabel.getText().toString().toLowerCase().contains("adults")) {
                return;
            }

            if (stalker.channelStore != null) {
                // A non-numeric channel id throws here and the toggle is silently dropped by the
                // catch.
                int channelId = Integer.parseInt(stalker.currentChannel.getId());

                if (stalker.channelStore.containsChannel(channelId, PortalUtils.cachedVersion)) {

                    stalker.channelStore.removeChannel(
                            PortalUtils.cachedVersion,
                            stalker.channels.get(position)
                    );

                    Toast.makeText(stalker, "Removed From Favorites.", Toast.LENGTH_LONG).show();

                } else {

                    stalker.channelStore.addChannel(
                            PortalUtils.cachedVersion,
                            stalker.currentChannel
                    );

                    Toast.makeText(stalker.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                }

                // The id list is rebuilt from the store after every change, so it always mirrors
                // the stored favourites for this cachedVersion.
                StalkerChannelManager.favChannelsIdList.clear();

                for (int i = 0; i < stalker.channelStore.getChannels(PortalUtils.cachedVersion).size(); i++) {
                    StalkerChannelManager.favChannelsIdList.add(
                            Integer.parseInt(
                                    ((ChannelDatum) stalker.channelStore.getChannels(PortalUtils.cachedVersion).get(i)).getId()
                            )
                    );
                }

                // When categoryIndex is 0 the visible list is replaced by the stored favourites,
                // so a removed channel vanishes from it at once.
                if (stalker.categoryIndex == 0) {
                    stalker.channels.clear();
                    stalker.channels.addAll(stalker.channelStore.getChannels(PortalUtils.cachedVersion));

                    stalker.channelAdapter2.notifyDataSetChanged();
                } else {
                    stalker.channelAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadGenres(NormalLiveTvStalker stalker) {
        try {
            // The timezone is URL-encoded because IDs contain '/', for example "America/New_York"
            // becomes "America%2FNew_York". PHPSESSID is sent as the literal text "null".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            // The Retrofit base is stalkerBaseUrl with its last path segment's text removed. The
            // full endpoint URL is passed on each call. If the URL has no path segment, the
            // replace throws and the catch stops loading.
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery;

            service.getVodGenres(
                    url,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new GenresLoadCallback(stalker));

        } catch (Exception e) {
            stalker.stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * The request is for playingChannel, not currentChannel. ctr goes out as the page and is
     * handed to the callback along with epgList, so results from several pages can be collected.
     */
    public static void loadArchiveEpg(int ctr, EpgWeekJsData epgWeekJsData, NormalLiveTvStalker context, List epgList) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery;

            service.getEpgTable(
                    url,
                    context.playingChannel.id,
                    epgWeekJsData.fMysql,
                    ctr,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new ArchiveEpgCallback(ctr, epgWeekJsData, context, epgList));

        } catch (Exception e) {
            // A failure before sending dismisses the loading dialog, which would otherwise stay up
            // with no callback to close it.
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    /**
     * Progress is elapsed whole minutes divided by the duration in minutes. Example: started 30
     * minutes ago with duration 3600 gives 30 / 60 * 100 = 50. Only the first program in the list
     * is used.
     */
    public static void updateProgress(NormalLiveTvStalker stalker, ChannelEPG channelEPG, ChannelDatum channelDatum) {
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    Date start = stalker.dateTimeFormat.parse(channelEPG.programs.get(0).time);
                    Double percent = (double) ((new Date().getTime() - start.getTime()) / 1000L / 60L)
                            / (channelEPG.programs.get(0).duration / 60) * 100.0;
                    // Once the program has overrun its slot the value is capped at 100. On a parse
                    // error the channel's previous progress is left as it was.
                    if (percent.intValue() > 100) {
                        channelDatum.setChCurrentProgramProgress(100);
                    } else {
                        channelDatum.setChCurrentProgramProgress(percent.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Start and now both go through timeFormat ("hh:mm aa"), so both land on the same reference
     * day and seconds are always zero. The elapsed time is compared in milliseconds: duration is
     * scaled by 1000 to match elapsed * 1000.
     */
    public static void updateSeekProgress(NormalLiveTvStalker stalker, ChannelEPG channelEPG) {
        if (channelEPG != null) {
            try {
                if (!channelEPG.programs.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    String startText = String.valueOf(channelEPG.programs.get(0).t_time);
                    String nowText = stalker.timeFormat.format(calendar.getTime());
                    Date start = stalker.timeFormat.parse(startText);
                    Date now = stalker.timeFormat.parse(nowText);
                    int progress;
                    // The else branch is taken only when the start time reads PM and the current
                    // time reads AM. Every other pairing measures now minus start directly.
                    if (!startText.contains("PM") && !startText.contains("pm") || !nowText.contains("AM") && !nowText.contains("am")) {
                        long diff = now.getTime() - start.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        long elapsed = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                        progress = PortalUtils.computeProgress(channelEPG.programs.get(0).duration * 1000, elapsed * 1000L);
                    } else {
                        // The program started before midnight and it is now after midnight
                        long diff = start.getTime() - now.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        Log.e("diff", hours + ":" + minutes + ":" + seconds);
                        long elapsed = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
                        progress = PortalUtils.computeProgress(channelEPG.programs.get(0).duration * 1000, elapsed * 1000L);
                    }
                    stalker.progressSeekBar.setProgress(progress);
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    public final void configurePlayer() {
        HttpConfig.HttpConfigBuilder httpConfigBuilder = new HttpConfig.HttpConfigBuilder();
        downloadManager = new CacheDataSource(httpConfigBuilder);
        PlaybackOptions playbackOptions = new PlaybackOptions();
        DownloadTracker downloadTracker = new DownloadTracker(this);
        // The resize mode must be set from the stored screen ratio. Any value matching none of the
        // five strings falls back to FILL.
        if (SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.zoom_the_screen))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fixed_width))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(com.torrezo.client.R.string.fixed_height))){
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
        else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }

        // The player shares downloadManager, which onTracksReady later reads for mappedTrackInfo.
        player = PlayerFactory.create(this, downloadTracker, this.downloadManager, playbackOptions);

        player.addListener(new PlayerEvents.PlayerEventListener() {
            @Override
            public void onTimelineChanged(PlaybackTimeline playbackTimeline, int i) {

            }

            @Override
            public void onPlayerError(PlayerError playbackError) {
                menuPanel.setVisibility(View.VISIBLE);
                liveStatusText.setVisibility(View.VISIBLE);

                loadingBar.setVisibility(View.INVISIBLE);
                failText.setVisibility(View.INVISIBLE);


                // While isBroadcastBusy is set, an error switches straight back to the live
                // playingChannel instead of retrying the same stream after 3 seconds.
                if (isBroadcastBusy) {
                    Toast.makeText(NormalLiveTvStalker.this, "Unable to Play Catchup Program " + "Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(playingChannel);
                } else {
                    handler.postDelayed(retryRunnable, 3000L);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            // A retry is posted 30 seconds after state 2 and after state 4. Reaching state 3
            // removes every pending retryRunnable, so a stream that recovers in time is not
            // restarted.
            @Override
            public void onStateChanged(int state, boolean playWhenReady) {
                switch (state) {
                    case 2:
                        handler.postDelayed(retryRunnable, 30000L);
                        break;
                    case 3:
                        handler.removeCallbacks(retryRunnable);

                        menuPanel.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);

                        liveStatusText.setVisibility(View.INVISIBLE);

                        failText.setVisibility(View.INVISIBLE);
                        try {

                            if (player.activeSession != null) {
                                qualityIcon.setVisibility(View.VISIBLE);
                                // Only the four listed labels change the icon; any other label
                                // keeps the previous image.
                                String quality = PortalUtils.resolutionLabel(player.activeSession.videoHeight);
                                if (quality.equals("white")) {
                                    qualityIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (quality.equals("hd")) {
                                    qualityIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (quality.equals("fullhd")) {
                                    qualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (quality.equals("4k")) {
                                    qualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case 4:
                        handler.postDelayed(retryRunnable, 30000L);

                        loadingBar.setVisibility(View.INVISIBLE);
                        menuPanel.setVisibility(View.VISIBLE);
                        liveStatusText.setVisibility(View.VISIBLE);

                        failText.setVisibility(View.INVISIBLE);


                        break;
                    default:
                        break;
                }
            }

        });
        // The track lists are only appended to here, so whoever starts a new stream must clear
        // them first or tracks pile up.
        player.addTrackListener(new TracksListener() {
            @Override
            public void onTracksReady() {
                TrackMapper.MappedTrackInfo mappedTrackInfo = downloadManager.mappedTrackInfo;
                if (mappedTrackInfo != null) {
                    for (int i = 0; i < mappedTrackInfo.rendererCount; i++) {
                        TrackGroupArray rendererTrackGroup = mappedTrackInfo.rendererTrackGroups[i];
                        for (int i2 = 0; i2 < rendererTrackGroup.length; i2++) {
                            TrackGroup group = rendererTrackGroup.groups[i2];
                            for (int i3 = 0; i3 < group.length; i3++) {
                                TrackFormat format = group.formats[i3];
                                switch (player.getRendererType(i)) {
                                    case 1:
                                        audioTracks.add(new ExoTrackClass(i2, rendererTrackGroup, i, format.label));
                                        break;
                                    case 2:
                                        videoTracks.add(new ExoTrackClass(i2, rendererTrackGroup, i, String.valueOf(format.id)));
                                        break;
                                    case 3:
                                        // CEA-608 caption tracks are left out of the subtitle
                                        // choices.
                                        if (!format.sampleMimeType.equals("application/cea-608")) {
                                            subtitleTracks.add(new ExoTrackClass(i2, rendererTrackGroup, i, format.label));
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    // The count is taken before the "disable" entry is added, so the icon shows
                    // only when there are at least two real subtitle tracks.
                    if (subtitleTracks.size() > 1) {
                        favoriteIcon.setVisibility(View.VISIBLE);
                    } else {
                        favoriteIcon.setVisibility(View.INVISIBLE);
                    }
                    if (subtitleTracks.size() > 0) {
                        // The "disable" entry uses -1 for group and renderer and a null group
                        // array. Code that reads subtitleTracks must treat index 0 as "off" and
                        // not as a track.
                        subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
            }
        });
    }

    public final void checkBlockage() {
        OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        String macAddress = PortalUtils.readMacAddress(NormalLiveTvStalker.this);
        // Only a status of exactly "404" shows the block dialog. A null or empty status, any other
        // value and network failures are just logged.
        onAirApi.checkDeviceExpiry(macAddress).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse
                    (Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (!(response.body.getStatus() == null)) {
                        if (!response.body.getStatus().isEmpty()) {
                            if (response.body.getStatus().equals("404")) {
                                PortalUtils.showProBlockDialog(NormalLiveTvStalker.this);
                            } else {
                                Log.d("CHECK_BLOCK", "onResponse: " + response.body.getStatus() + ", " + response.body.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable t) {
                Log.e("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * The pending request is kept in channelRequest. If building or sending it fails, pageLoading
     * is reset so another page can be requested.
     */
    public final void loadChannelsForGenre(int page, GenresJ category) {


        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            StalkerApi service = PortalUtils.buildGsonRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;

            channelRequest = service.getChannelsByGenre(
                    url,
                    category.getId(),
                    page,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    PortalUtils.stalkerBaseUrl,
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            );

            channelRequest.enqueue(new ChannelPageCallback2(this, category, page));

        } catch (Exception e) {
            pageLoading = false;
            stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * epoch is in seconds and is multiplied by 1000 for Date. The output uses the device's default
     * time zone and locale.
     */
    public final String formatEpochTime(long epoch) {


        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date currenTimeStamp = new Date(epoch * 1000);
        return sdf.format(currenTimeStamp);
    }

    public final void fetchChannelUrl(ChannelDatum channel, SimpleDateFormat format) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) +
                    ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String host = PortalUtils.stalkerBaseUrl;
            // This client is built with buildRetrofit rather than buildGsonRetrofit, unlike the
            // other Stalker requests here.
            StalkerApi service = PortalUtils.buildRetrofit(
                    host.replace(Uri.parse(host).getLastPathSegment(), "")
            ).create(StalkerApi.class);

            String url = PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery;

            service.getChannelUrl(
                    url,
                    channel.id,
                    cookie,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).enqueue(new EpgResponseCallback(channel, this, format));

        } catch (Exception e) {
        }
    }


    /**
     * Returns true if any network reports CONNECTED. It returns false when there is no
     * ConnectivityManager or no network info.
     */
    public final boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null)
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        result = true;
                        break;
                    }
                }
        }
        return result;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale is applied to newBase before it is attached, so this activity starts with
        // that locale.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * A category is blocked when its name is among the stored "Live" category names for the
     * current portal type and cached version.
     */
    public final boolean isBlockedCategory(String category) {
        return categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(category);
    }

    /**
     * Builds one AspectRatio per sortOrder value, in the same order, each paired with -1.
     */
    public final void rebuildAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < sortOrder.size(); i++) {
                aspectRatios.add(new AspectRatio(sortOrder.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the current category to the recent list, skipping adult, censored and blocked entries
    public final void recordRecent(String streamUrl) {
        try {
            if (lastChannelStore != null) {
                int index = categoryIndex;
                // Indexes 0, 1 and 2 are not looked up in categoryNames. For those, the genre is
                // found from the channel's tvGenreId instead.
                if (index != 0 && index != 1 && index != 2 && !isBlockedCategory(categoryNames.get(index))) {
                    if (currentCategory.getId() != null && currentCategory.getTitle() != null && streamUrl != null
                            && !currentCategory.getTitle().toLowerCase().contains("adult")
                            && !currentCategory.getTitle().toLowerCase().contains("adults")
                            && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        lastChannelStore.saveRecent(
                                currentCategory.getId(),
                                currentCategory.getTitle(),
                                streamUrl
                        );
                    }
                } else {
                    // A channel whose genre is unknown, or censored, is not recorded.
                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (genre != null && genre.censored != 1
                            && !blockedKeys.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        lastChannelStore.saveRecent(
                                genre.getId(),
                                genre.getTitle(),
                                streamUrl
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
