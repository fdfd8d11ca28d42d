package com.torrezo.client;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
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

import androidx.appcompat.widget.AppCompatButton;
import app.listeners.EpgLinkCallback;
import app.listeners.GenresLoadCallback;
import app.listeners.OkButtonListener3;
import app.listeners.WifiSettingsClickListener6;
import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.ui.adapters.CategoryIconAdapter;
import app.prefs.SettingsStore;
import app.api.StalkerApi;
import app.login.PortalHelper;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import tasks.LogoHideTask;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal. It lists genres and channels, plays the chosen channel, and
 * keeps a clock and a progress bar running. It also asks the portal for EPG and timeshift links.
 * Fields are public because the listener and callback classes receive this activity and update
 * them.
 */
public class LiveTvStalkerActivity extends e.d {
    public static final int START_INDEX = 0;

    public ListView categoryListView;
    public ImageView arrowIcon;

    public TrackAdapter trackAdapter;
    public ia.b_2<Channel> channelList;
    public p3.k0_2 player;

    public int viewMode = 3;
    public GenresJ currentGenre2;

    public ImageView logoView;
    public ImageView backIcon;
    public EditText searchField;
    public ListView channelListView;
    public PlayerView playerView;
    public boolean stopped = false;

    public CategoryIconAdapter channelAdapter;
    public AspectRatioAdapter aspectRatioAdapter;
    public AppCompatButton cancelButton;
    public AppCompatButton audioTrackButton;

    public Vector<ChannelDatum> channels = new Vector<>();
    public int channelIndex = START_INDEX;
    public DisplayMetrics displayMetrics;

    public boolean isPaused = false;
    /**
     * Filled by autoSwitchTask with the visible channels and drained one entry per run of
     * channelQueueTask. It is a raw list, so entries are cast to ChannelDatum on the way out.
     */
    public LinkedList channelQueue = new LinkedList();


    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public TextView channelNumberView;
    public TextView titleView;
    public TextView channelNameText;

    public ChannelDatum currentChannel;

    /**
     * Each run takes only the head of channelQueue. An empty queue makes poll() return null, and
     * then nothing is requested.
     */
    public Runnable channelQueueTask = new Runnable() {


        @Override
        public final void run() {
            ChannelDatum channelToPlay = (ChannelDatum) LiveTvStalkerActivity.this.channelQueue.poll();
            if (channelToPlay != null) {
                LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channelToPlay);
            }
        }
    };
    public int selectedIndex;
    public d5.c_2 trackSelector;
    public boolean isAutoPlay = true;
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";

    // Once no key was pressed for 500 ms, queues the visible channels and loads the selected one;
    // otherwise checks again after 100 ms.
    public Runnable autoSwitchTask = new Runnable() {
        @Override
        public final void run() {
            try {
                long uptimeMillis = SystemClock.uptimeMillis();
                LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
                // lastTouchTime must be taken from SystemClock.uptimeMillis(); a currentTimeMillis
                // value would make this difference meaningless. For example, a touch at 10000 and
                // a run at 10600 gives 600 > 500, so the selected channel is loaded.
                if (uptimeMillis - activity.lastTouchTime > 500L) {
                    // Set before any of the checks below, so the 100 ms polling ends even when a
                    // check returns early. Only code outside this runnable can start it again.
                    activity.isEpgLoaded = true;
                    activity.epgSampleImage.setVisibility(8);
                    try {
                        ChannelDatum selectedChannel;
                        // The key-down branch rejects positions at or past the end of the list.
                        // The other branch rejects negative positions.
                        if (activity.lastKeyAction.equals(activity.keyDownAction)) {
                            ListView listView = activity.channelListView;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            // Both branches do nothing below API 26.
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = activity.channels;
                            if (channelVector == null || channelVector.isEmpty()
                                    || selectedItemPosition >= activity.channels.size()) {
                                return;
                            }
                            // "connectivity" is Context.CONNECTIVITY_SERVICE. Without an active,
                            // connected network, no request is sent.
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                return;
                            }
                            // The queue is rebuilt on each switch, so channels from an earlier
                            // scroll position are dropped. It takes positions from the first
                            // visible one up to, but not including, the last visible one.
                            activity.channelQueue.clear();
                            for (int position = activity.channelListView.getFirstVisiblePosition();
                                    position < activity.channelListView.getLastVisiblePosition(); position++) {
                                activity.channelQueue.add(activity.channels.get(position));
                            }
                            selectedChannel = activity.channels.get(selectedItemPosition);
                        } else {
                            ListView listView = activity.channelListView;
                            if (listView == null) {
                                return;
                            }
                            int selectedItemPosition = listView.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT < 26) {
                                return;
                            }
                            Vector<ChannelDatum> channelVector = activity.channels;
                            if (channelVector == null || channelVector.isEmpty() || selectedItemPosition < 0) {
                                return;
                            }
                            NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity.getSystemService("connectivity"))
                                    .getActiveNetworkInfo();
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                return;
                            }
                            activity.channelQueue.clear();
                            for (int position = activity.channelListView.getFirstVisiblePosition();
                                    position < activity.channelListView.getLastVisiblePosition(); position++) {
                                activity.channelQueue.add(activity.channels.get(position));
                            }
                            selectedChannel = activity.channels.get(selectedItemPosition);
                        }
                        LiveTvStalkerActivity.playChannel(activity, selectedChannel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!activity.isEpgLoaded) {
                    // new Handler() binds to the looper of the calling thread, so this must run on
                    // a looper thread such as the main thread.
                    new Handler().postDelayed(LiveTvStalkerActivity.this.autoSwitchTask, 100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public long lastTouchTime;
    public boolean isEpgLoaded;
    public ImageView epgSampleImage;
    public long lastActionTime;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast that reports a connection closes any open network dialog.
            if (LiveTvStalkerActivity.this.isNetworkConnected(LiveTvStalkerActivity.this) && LiveTvStalkerActivity.this.networkDialog != null && LiveTvStalkerActivity.this.networkDialog.isShowing()) {
                LiveTvStalkerActivity.this.networkDialog.dismiss();
            }
            if (!LiveTvStalkerActivity.this.isNetworkConnected(LiveTvStalkerActivity.this)) {
                LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
                try {
                    // A new dialog is built only when none is showing, so repeated broadcasts
                    // while offline do not stack dialogs.
                    if (activity.networkDialog == null || !activity.networkDialog.isShowing()) {
                        activity.networkDialog = new Dialog(activity);
                        final View inflate = activity.getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        activity.networkDialog.requestWindowFeature(1);
                        activity.networkDialog.setContentView(inflate);
                        try {
                            // If styling the window fails, the error is printed and the dialog is
                            // still shown.
                            activity.networkDialog.getWindow().setBackgroundDrawableResource(17170445);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final AppCompatButton networkButton = (AppCompatButton) inflate.findViewById(R.id.dialog_network);
                        final AppCompatButton okButton = (AppCompatButton) inflate.findViewById(R.id.dialog_ok);
                        activity.networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener6(activity));
                        okButton.setOnClickListener(new OkButtonListener3(activity));
                        try {
                            if (activity.networkDialog != null) {
                                activity.networkDialog.show();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    };
    public Handler clearHandler = new Handler();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks2 = new ArrayList<>();
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean autoHide = true;
    public String positionLabel = "";
    public String durationLabel = "";
    public RelativeLayout channelListLayout;
    public RelativeLayout liveVodBottomPart;
    public RelativeLayout bottomBar;
    public LinearLayout controlsBar;
    public RelativeLayout bufferPanel;
    public SeekBar seekBar;
    /**
     * Refreshes the position and duration labels and the seek bar every 500 ms on clearHandler.
     * The loop continues until stopped is set.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public final void run() {
            try {
                if (LiveTvStalkerActivity.this.player != null) {
                    long j = LiveTvStalkerActivity.this.player.getDuration();
                    long currentPosition = LiveTvStalkerActivity.this.player.getCurrentPosition();
                    // A negative duration is treated as zero length for the labels and the
                    // percentage.
                    if (LiveTvStalkerActivity.this.player.getDuration() < 0) {
                        j = 0;
                    }
                    LiveTvStalkerActivity.this.positionLabel = PortalUtils.formatDuration(currentPosition);
                    LiveTvStalkerActivity.this.durationLabel = PortalUtils.formatDuration(j);
                    LiveTvStalkerActivity.this.durationText.setText("" + LiveTvStalkerActivity.this.durationLabel);
                    LiveTvStalkerActivity.this.currentDurationLabel.setText("" + LiveTvStalkerActivity.this.positionLabel);
                    try {
                        if (LiveTvStalkerActivity.this.player.getCurrentPosition() != 0) {
                            LiveTvStalkerActivity.this.player.getCurrentPosition();
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }

                    int percentage = PortalUtils.calculatePercentage(currentPosition, j);

                    LiveTvStalkerActivity.this.seekBar.setProgress(percentage);
                }
                if (!LiveTvStalkerActivity.this.stopped) {
                    // The repost sits inside the try block, so any exception above ends the
                    // refresh loop for good.
                    LiveTvStalkerActivity.this.clearHandler.postDelayed(this, 500);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };
    /**
     * Hides the buffer panel, buttons and bars. It does nothing when there is no player or when
     * player.j() is false.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            if (LiveTvStalkerActivity.this.player != null && LiveTvStalkerActivity.this.player.j()) {
                LiveTvStalkerActivity.this.bufferPanel.setVisibility(8);
                LiveTvStalkerActivity.this.cancelButton.setVisibility(8);
                LiveTvStalkerActivity.this.audioTrackButton.setVisibility(8);
                LiveTvStalkerActivity.this.controlsBar.setVisibility(8);
                LiveTvStalkerActivity.this.liveVodBottomPart.setVisibility(8);
                LiveTvStalkerActivity.this.bottomBar.setVisibility(8);
            }
        }
    };

    public TextView channelName;
    public boolean controlsVisible = true;
    public boolean fullscreen = false;
    public boolean paused = false;

    public ArrayList<CustomCategories> customCategories = new ArrayList();
    public Vector<String> categoryNames = new Vector<>();
    public boolean loadingEpg = false;
    public TextView currentDurationLabel, durationText;

    /**
     * Writes the zero-padded hour into titleView and the minute into channelNumberView. For
     * example, 9:05 shows "09" and "05". The 20 s repost means a new minute can appear up to 20 s
     * late.
     */
    public Runnable clockTask = new Runnable() {
        @Override
        public final void run() {
            try {
                Calendar rightNow = Calendar.getInstance();
                int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
                int currentminute = rightNow.get(Calendar.MINUTE);
                int length = String.valueOf(currentHour).length();
                int length2 = String.valueOf(currentminute).length();
                if (length == 1) {
                    LiveTvStalkerActivity.this.titleView.setText("0" + currentHour);
                } else {
                    LiveTvStalkerActivity.this.titleView.setText(currentHour + "");
                }
                if (length2 == 1) {
                    LiveTvStalkerActivity.this.channelNumberView.setText("0" + currentminute);
                } else {
                    LiveTvStalkerActivity.this.channelNumberView.setText(currentminute + "");
                }
                if (!LiveTvStalkerActivity.this.stopped) {
                    new Handler().postDelayed(this, 20000);
                }
            } catch (Exception e) {
                // Any exception ends the clock loop, because the repost above is skipped.
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };
    public Handler clockHandler = new Handler();
    public TextView currentCategoryText;
    public LogoHideTask downloadManager = new LogoHideTask(4, this);

    public boolean downloadActive = false;
    public ProgressBar progressBar;
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public ArrayList downloadQueue = new ArrayList();
    public ArrayList<String> genreNames = new ArrayList<>();
    public ArrayList<String> categoryNames2 = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();

    public boolean channelLoading = false;

    public ChannelDatum lastChannel;
    public Dialog networkDialog;

    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();
    public boolean reportingGenres;

    // Requests a timeshift link for the programme chosen in the EPG.
    public BroadcastReceiver epgSelectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "selectedTimeShift" extra carries the programme as JSON.
            LiveTvStalkerActivity.this.currentEpg = (EpgTableDatum) new Gson().b(EpgTableDatum.class, intent.getStringExtra("selectedTimeShift"));
            LiveTvStalkerActivity activity = LiveTvStalkerActivity.this;
            EpgTableDatum epg = activity.currentEpg;
            try {
                // Programme id 123 gives the command "auto /media/123.mpg".
                String linkCmd = "auto /media/" + epg.id + ".mpg";
                // The MAC and the timezone id are URL-encoded because they contain ':' and '/'.
                // For example, "Europe/Berlin" becomes "Europe%2FBerlin".
                String cookie = "PHPSESSID=null;" +
                        "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" +
                        "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";" +
                        "stb_lang=en;" +
                        "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl;
                // The Retrofit base is the portal URL with its last path segment removed.
                // String.replace removes every occurrence of that text, not only the trailing one.
                // A URL with no path yields a null segment, which throws and lands in the catch
                // below.
                PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                        .createLink(PortalUtils.stalkerBaseUrl + PortalUtils.hostLinkQuery, linkCmd, cookie, authorization,
                                "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .a(new EpgLinkCallback(activity, epg));
            } catch (Exception e) {
                // A failure before the request is sent clears channelLoading here, since no
                // callback will run.
                activity.channelLoading = false;
                e.printStackTrace();
            }
        }
    };
    public EpgTableDatum currentEpg;


    /* Requests the short EPG of a channel from the portal. */
    public static void playChannel(LiveTvStalkerActivity activity, ChannelDatum channel) {
        // "hh:mm aa" is a 12-hour format. For example, 14:05 becomes "02:05 PM", with the marker
        // text depending on the locale.
        SimpleDateFormat format2 = activity.timeFormat;
        try {
            String macPath = PortalUtils.deviceMac;
            String epgRequestUrl = "PHPSESSID=null;" +
                    "mac=" + URLEncoder.encode(macPath, "UTF-8") + ";" +
                    "sn=" + PortalUtils.buildSerialNumber(macPath) + ";" +
                    "stb_lang=en;" +
                    "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

            String stalkerPathSegment = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
            String stalkerBaseUrl2 = PortalUtils.stalkerBaseUrl.replace(stalkerPathSegment, "");

            PortalUtils.buildRetrofit(stalkerBaseUrl2).b(StalkerApi.class).getShortEpg((PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery), channel.id, epgRequestUrl, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new LiveTvEpgCallback(activity, channel, format2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Requests the genre list from the portal. */
    public static void loadCategories(LiveTvStalkerActivity activity) {
            try {
                String macPath = PortalUtils.deviceMac;
                String epgRequestUrl = "PHPSESSID=null;" +
                        "mac=" + URLEncoder.encode(macPath, "UTF-8") + ";" +
                        "sn=" + PortalUtils.buildSerialNumber(macPath) + ";" +
                        "stb_lang=en;" +
                        "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";

                String stalkerPathSegment = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
                String stalkerBaseUrl2 = PortalUtils.stalkerBaseUrl.replace(stalkerPathSegment, "");
                PortalUtils.buildGsonRetrofit(stalkerBaseUrl2).b(StalkerApi.class).getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery,
                        epgRequestUrl, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .a(new GenresLoadCallback(activity));
            } catch (Exception e) {
                // Failure is reported through cancelLoading("6") and logged under
                // "category_error".
                activity.cancelLoading("6");
                e.printStackTrace();
                ErrorLogger.log(e, new StringBuilder("exception: "), "category_error");
            }
    }

    /* Queues the channel download of a genre unless it is queued already, then starts the first queued one. */
    public static void queueDownload(LiveTvStalkerActivity activity, GenresJ genre) {
        // Every new key has page 0 and count 1, so a duplicate is found by comparing genre ids
        // case-insensitively.
        DownloadKey downloadKey = activity.new DownloadKey(genre);
        Iterator it = activity.downloadQueue.iterator();
        boolean found = false;
        while (it.hasNext()) {
            if (((DownloadKey) it.next()).equals(downloadKey)) {
                found = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }
        if (!found) {
            activity.downloadQueue.add(downloadKey);
        }
        if (!activity.downloadQueue.isEmpty()) {
            DownloadKey first = (DownloadKey) activity.downloadQueue.get(0);
            // Any running channel request is cancelled first. The head of the queue is started,
            // which need not be the genre just passed in.
            ia.b_2<Channel> call = activity.channelList;
            if (call != null) {
                call.cancel();
            }
            activity.requestStreamUrl(first.count, first.genre);
        }
    }

    /* Clears or sets the track selection override of a renderer. */
    public static void applyTrackSelection(LiveTvStalkerActivity activity, int groupIndex, n4.f0_2 trackGroups, int trackIndex) {
        d5.c_2 selector;
        d5.c_2.d builder;
        // With groupIndex -1 only trackIndex is used, and trackGroups is ignored.
        if (groupIndex == -1) {
            selector = activity.trackSelector;
            builder = selector.d();
            builder.a(trackIndex);
        }
        else {
            d5.c_2.e_2 override = new d5.c_2.e_2(groupIndex, 0);
            selector = activity.trackSelector;
            builder = selector.d();
            builder.b(trackIndex, trackGroups, override);
        }
        selector.k(builder);
    }

    public final void setChannel(ChannelDatum channel) {
        try {
            // The track lists are cleared first, so menus built from them never show the previous
            // channel's tracks.
            videoTracks.clear();
            audioTracks.clear();
            audioTracks2.clear();
            channelLoading = false;
            lastChannel = channel;
            String url = channel.useHttpTmpLink;
            // A null or empty useHttpTmpLink skips playback entirely. The genre report and
            // hideAdultChannel() still run.
            if (url != null && !url.isEmpty()) {
                if (channel.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, backIcon, logoView, player, playerView, channel);
                }
                else if (!channel.getCmd().contains("http://localhost")) {
                    player.a();
                    // With the still-screen mode, the shutter is transparent and the last frame is
                    // kept across the player reset. The previous channel's picture therefore stays
                    // visible until the new one starts.
                    if (SettingsStore.getScreenMode(this.getApplicationContext()).equals(LiveTvStalkerActivity.this.getString(R.string.still_screen))) {
                        playerView.setShutterBackgroundColor(0);
                        playerView.setKeepContentOnPlayerReset(true);
                    }
                    playerView.setPlayer(null);
                    playerView.setPlayer(player);
                    // Every "ffmpeg" substring is removed from cmd, but the surrounding spaces
                    // remain. For example, "ffmpeg abc" becomes " abc".
                    player.q(PortalUtils.createMediaSource2(LiveTvStalkerActivity.this, channel.cmd.replaceAll("ffmpeg", "")));
                    player.b(true);
                    loadEncryptedLogo(channel.cmd.replaceAll("ffmpeg", ""));
                }
                else {
                    PortalHelper.playChannel(this, backIcon, logoView, player, playerView, channel);
                }
            }
            // This reports currentChannel, which this method does not set, not the channel just
            // started.
            if (currentChannel != null) {
                reportGenre(currentChannel.getName());
            }

            hideAdultChannel();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Identifies one genre download in downloadQueue. Two keys with null genres are equal whatever
     * their page and count. Otherwise, equality needs both genres present, matching ids ignoring
     * case, and the same page and count.
     */
    public final class DownloadKey {
        public GenresJ genre;
        public int page;
        public int count;

        public DownloadKey(GenresJ genre) {
            this.genre = genre;
            this.page = 0;
            this.count = 1;
        }

        @Override
        public final boolean equals(Object object) {
            if (object instanceof DownloadKey) {
                DownloadKey other = (DownloadKey) object;
                if (other.genre == null && this.genre == null) {
                    return true;
                }
                if (other.genre != null && this.genre != null && other.genre.getId().equalsIgnoreCase(this.genre.getId()) && other.page == this.page && other.count == this.count) {
                    return true;
                }
            }
            return false;
        }
    }

}
