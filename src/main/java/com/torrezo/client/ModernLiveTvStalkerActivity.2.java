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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import app.api.StalkerApi;
import app.listeners.DialogOkListener;
import app.listeners.GenresCallback;
import app.listeners.LinkResolveCallback;
import app.listeners.OpenWifiSettingsListener;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Live TV screen for a Stalker portal. It holds the channel list, the player, retry and clock
 * timers, and the portal requests for short EPG, genres and time-shift links.
 */
public class ModernLiveTvStalkerActivity extends e.d {

    public static final int DEFAULT_STATE = 0;
    public ListView categoryList;
    public TextView channelNameView;
    public ImageView iconImage;
    public LinearLayout controlsLayout;
    public TextView playingNowLabel;
    public SeekBar volumeSeekBar;
    public RelativeLayout bottomControlsLayout;
    public p3.k0_2 player;
    public RelativeLayout channelInfoLayout;
    public TextView currentHours;
    public TextView countLabel;
    public EditText pinField;
    public EditText endMins;
    public long lastKeyTime;
    public RelativeLayout bufferLayout;
    public TextView retryLabel;
    public TextView failedLabel;
    public ProgressBar loadingProgress;
    public boolean initialized;
    public ImageView backIcon;
    public Dialog networkDialog;
    public boolean epgVisible;
    public TextView emptyText;
    public LinearLayout containerLayout;
    public TextView infoText;
    public RelativeLayout playerControlsLayout;
    public SeekBar progressSeekBar;
    public AppCompatButton playButton;
    public EpgTableDatum currentEpg;
    public AppCompatButton confirmButton;
    public ImageView thumbnailView;
    public TextView currentDurationLabel;
    public TextView durationView2;
    public DisplayMetrics displayMetrics;
    public int currentPage;
    public ChannelDatum selectedChannel;
    public ListView channelList;
    public boolean adultChecked = false;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();
    /**
     * Remaining retry budget for the current channel. It starts at PortalUtils.maxRetries and each
     * retry run spends one.
     */
    public int cacheMode = PortalUtils.maxRetries;
    public LinkedList history = new LinkedList();
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler mainHandler = new Handler();
    /**
     * Each run spends one retry and replays selectedChannel. At zero it shows the failure label,
     * calls player.a(), and clears every pending callback on mainHandler, so no queued retry fires
     * after the failure.
     */
    public Runnable retryThread = new Runnable() {
        @Override
        public final void run() {

            Log.e("channel_retries", String.valueOf(cacheMode));
            if (cacheMode > 0) {
                cacheMode--;
                // Copied to a local so the null check and the replay see the same channel.
                ChannelDatum selectedChannel2 = selectedChannel;
                if (selectedChannel2 != null) {
                    playChannel(selectedChannel2);
                    bufferLayout.setVisibility(View.VISIBLE);
                    failedLabel.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.INVISIBLE);
                    retryLabel.setVisibility(View.VISIBLE);
                }
            } else {
                // Posted to the UI thread because this branch touches views and the player.
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        bufferLayout.setVisibility(View.VISIBLE);
                        failedLabel.setVisibility(View.VISIBLE);
                        retryLabel.setVisibility(View.INVISIBLE);
                        loadingProgress.setVisibility(View.INVISIBLE);
                        player.a();
                        mainHandler.removeCallbacksAndMessages(null);
                    }
                });
            }

        }
    };
    public SimpleDateFormat epgDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    public boolean queueEnabled = true;
    public Handler progressHandler = new Handler();
    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public final void run() {

            // Takes one channel per run. An empty queue yields null and the run does nothing.
            ChannelDatum channelDatum = (ChannelDatum) history.poll();
            if (channelDatum != null) {
                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channelDatum);
            }
        }
    };
    public boolean controlsEnabled = true;
    public int longPressDelay = 100;
    public String keyUpAction = "keyUpPress";
    public String keyDownAction = "keyDownPress";
    public String lastKeyAction = "";
    // Once key presses have settled, queues the visible channels and loads the selected one
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public final void run() {

            try {
                // A run only acts once 500 ms have passed since the last key press, so scrolling
                // through the list does not start a request for every row.
                if (SystemClock.uptimeMillis() - ModernLiveTvStalkerActivity.this.lastKeyTime > 500) {

                    initialized = true;
                    backIcon.setVisibility(View.GONE);
                    try {

                        int selectedItemPosition;
                        if (lastKeyAction.equals(keyDownAction)) {

                            if (channelList != null) {

                                selectedItemPosition = channelList.getSelectedItemPosition();
                            } else return;
                            // On API levels below 26 neither branch preloads or loads anything.
                            if (Build.VERSION.SDK_INT >= 26) {

                                // The key-down branch rejects a selection at or past the end of
                                // the list. The other branch rejects a negative one, which is what
                                // ListView returns when nothing is selected.
                                if (channels == null || channels.isEmpty() || selectedItemPosition >= channels.size()) {
                                    return;
                                }
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }

                                // The queue is rebuilt from the rows now on screen, so channels
                                // queued for an earlier scroll position are dropped.
                                history.clear();

                                // Walks from the first visible row up to, but not including, the
                                // last visible one. For rows 4..9 on screen, rows 4 to 8 are
                                // queued.
                                for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {

                                    history.add(channels.get(i));
                                }

                                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channels.get(selectedItemPosition));

                            } else {

                                return;
                            }

                        } else {

                            if (channelList != null) {

                                selectedItemPosition = channelList.getSelectedItemPosition();
                            } else return;
                            if (Build.VERSION.SDK_INT >= 26) {

                                if (channels == null || channels.isEmpty() || selectedItemPosition < 0)
                                    return;
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
                                    return;

                                history.clear();

                                for (int i = channelList.getFirstVisiblePosition(); i < channelList.getLastVisiblePosition(); i++) {

                                    history.add(channels.get(i));
                                }

                                fetchChannelLinks(ModernLiveTvStalkerActivity.this, channels.get(selectedItemPosition));

                            } else {

                                return;
                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else if (!initialized) {

                    new Handler().postDelayed(longPressRunnable, 100);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Dismisses the offline dialog as soon as connectivity returns.
            if (isNetworkConnected(ModernLiveTvStalkerActivity.this) && networkDialog != null && networkDialog.isShowing()) {
                networkDialog.dismiss();
            }

            if (!isNetworkConnected(ModernLiveTvStalkerActivity.this)) {
                Dialog dialog;
                try {

                    dialog = networkDialog;
                    // A new dialog is built only when none is showing, so repeated broadcasts
                    // while offline do not stack dialogs.
                    if (dialog == null || !dialog.isShowing()) {

                        networkDialog = new Dialog(ModernLiveTvStalkerActivity.this);
                        View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(dialogView);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        AppCompatButton networkButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_network);
                        AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(R.id.dialog_ok);

                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new OpenWifiSettingsListener(ModernLiveTvStalkerActivity.this));
                        okButton.setOnClickListener(new DialogOkListener(ModernLiveTvStalkerActivity.this));
                        try {

                            dialog = networkDialog;
                            if (dialog != null) {

                                dialog.show();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        }
    };
    public Handler hideControlsHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<Integer> trackIndices = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean autoHide = true;
    public String currentTimeText = "";
    public String durationText = "";
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {

            try {
                if (player != null) {
                    long duration = ModernLiveTvStalkerActivity.this.player.getDuration();
                    long currentPosition = ModernLiveTvStalkerActivity.this.player.getCurrentPosition();
                    // A negative duration, as with a stream of unknown length, is shown and used
                    // as 0 so the label and the percentage stay non-negative.
                    if (ModernLiveTvStalkerActivity.this.player.getDuration() < 0) {
                        duration = 0;
                    }
                    currentTimeText = PortalUtils.formatDuration(currentPosition);
                    durationText = PortalUtils.formatDuration(duration);
                    ModernLiveTvStalkerActivity.this.durationView2.setText("" + durationText);
                    ModernLiveTvStalkerActivity.this.currentDurationLabel.setText("" + currentTimeText);

                    try {

                        if (player.getCurrentPosition() != 0) {

                            ModernLiveTvStalkerActivity.this.player.getCurrentPosition();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ModernLiveTvStalkerActivity.this.progressSeekBar.setProgress(PortalUtils.calculatePercentage(currentPosition, duration));
                }
                // Reposts itself every 500 ms while adultChecked is false. Once it is true, the
                // loop stops after this run.
                if (!adultChecked) {

                    ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
                    activity.hideControlsHandler.postDelayed(progressUpdater, 500);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    };
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {

            p3.k0_2 controller = ModernLiveTvStalkerActivity.this.player;
            if (controller != null) {
                // Controls are hidden only when the player's j() returns true. Otherwise they stay
                // on screen.
                if (controller.j()) {
                    ModernLiveTvStalkerActivity.this.playerControlsLayout.setVisibility(View.GONE);
                    ModernLiveTvStalkerActivity.this.confirmButton.setVisibility(View.GONE);
                    ModernLiveTvStalkerActivity.this.playButton.setVisibility(View.GONE);
                    containerLayout.setVisibility(View.GONE);
                    channelInfoLayout.setVisibility(View.GONE);
                    bottomControlsLayout.setVisibility(View.GONE);
                }
            }

        }
    };
    public boolean controlsVisible = true;
    public boolean favoritesOnly = false;
    public boolean genresVisible = false;
    public ArrayList<Integer> categoryIds = new ArrayList<>();
    public boolean channelsLoaded = false;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Vector<String> genreNames = new Vector<>();
    public Runnable clockUpdater = new Runnable() {
        @Override
        public final void run() {

            try {

                Calendar calendar = Calendar.getInstance();
                int currentHours = calendar.get(Calendar.HOUR_OF_DAY);
                int currentMinutes = calendar.get(Calendar.MINUTE);
                int countDigitHours = String.valueOf(currentHours).length();
                int countDigitMins = String.valueOf(currentMinutes).length();

                // Zero-pads to two digits. At 9:05, the labels read "09" and "05".
                if (countDigitHours == 1) {
                    ModernLiveTvStalkerActivity.this.currentHours.setText("0" + currentHours);
                } else {
                    ModernLiveTvStalkerActivity.this.currentHours.setText(currentHours + "");
                }

                if (countDigitMins == 1) {
                    ModernLiveTvStalkerActivity.this.countLabel.setText("0" + currentMinutes);
                } else {
                    ModernLiveTvStalkerActivity.this.countLabel.setText(currentMinutes + "");
                }

                // The clock refreshes every 20 s while adultChecked is false. Each run schedules
                // the next one.
                if (!adultChecked) {

                    new Handler().postDelayed(clockUpdater, 20000);
                }

            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }

        }
    };
    public Handler clockHandler = new Handler();
    public androidx.appcompat.widget.n1_2 focusHelper = new androidx.appcompat.widget.n1_2(3, this);
    public boolean epgLoaded = false;
    public ArrayList epgItems = new ArrayList();
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> categoryTitles = new ArrayList<>();
    public ArrayList<String> timeShiftKeys = new ArrayList<>();
    public boolean isBusy = false;
    public BroadcastReceiver timeShiftReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {

            // The time-shift entry arrives as JSON in the "selectedTimeShift" extra. A missing or
            // unparsable extra leaves epgTableDatum unusable, and the failure lands in the catch
            // below.
            currentEpg = (EpgTableDatum) new Gson().b(EpgTableDatum.class, intent.getStringExtra("selectedTimeShift"));
            ModernLiveTvStalkerActivity activity = ModernLiveTvStalkerActivity.this;
            EpgTableDatum epgTableDatum = activity.currentEpg;
            try {
                PortalUtils.showLoadingDialog(activity);
                // Archive command sent to the portal. For entry id 123 it is "auto
                // /media/123.mpg".
                String str = "auto " + "/media/" + epgTableDatum.id + ".mpg";
                StringBuilder sb2 = new StringBuilder();
                // Cookie sent on portal calls. The MAC and the timezone id are URL-encoded, so
                // "Europe/London" becomes "Europe%2FLondon", and the serial number is derived from
                // the same MAC.
                sb2.append("PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
                sb2.append("sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
                sb2.append("stb_lang=en;");
                sb2.append("timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");

                String str2 = sb2.toString();

                String str3 = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                // The origin header is always built with the http scheme from the portal host,
                // whatever scheme stalkerBaseUrl uses.
                String str4 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                String baseURl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).b(StalkerApi.class).getArchiveLink(PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkQuery, str, str2, str3, str4, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new LinkResolveCallback(activity, epgTableDatum));

            } catch (Exception e) {

                // Any failure before the request is queued clears the loading dialog and isBusy,
                // so the screen does not stay blocked.
                PortalUtils.dismissLoadingDialog();
                activity.isBusy = false;
                e.printStackTrace();
            }
        }
    };
    public ArrayList<EpgTableDatum> epgData = new ArrayList<>();

    /**
     * Requests the short EPG for one channel. The shared 12-hour timeFormat is handed to the
     * callback for formatting. Failures are only printed, and no UI state is reset here.
     */
    public static void fetchChannelLinks(ModernLiveTvStalkerActivity activity, ChannelDatum channelDatum) {
        SimpleDateFormat simpleDateFormat = activity.timeFormat;
        try {

            StringBuilder sb2 = new StringBuilder();
            sb2.append("PHPSESSID" + "=" + "null;");
            sb2.append("mac" + "=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
            sb2.append("sn" + "=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
            sb2.append("stb_lang" + "=" + "en;");
            sb2.append("timezone" + "=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");

            String str2 = sb2.toString();
            String str3 = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            String str4 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String baseURl = PortalUtils.stalkerBaseUrl;
            // Same base URL trimming as the time-shift request, but through buildRetrofit rather
            // than buildGsonRetrofit.
            PortalUtils.buildRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).b(StalkerApi.class).getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, str2, str3, str4, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new ChannelEpgCallback(activity, channelDatum, simpleDateFormat));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this requests the portal genre list and hands the result to
     * GenresCallback.
     */
    public static void loadEpgLinks(ModernLiveTvStalkerActivity obj) {
        String sb2;

        ModernLiveTvStalkerActivity activity = obj;
        try {

            StringBuilder sb = new StringBuilder();
            sb.append("PHPSESSID" + "=" + "null;");
            sb.append("mac" + "=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";");
            sb.append("sn" + "=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";");
            sb.append("stb_lang" + "=" + "en;");
            sb.append("timezone" + "=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";");
            sb2 = sb.toString();
            String str2 = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String str3 = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String baseURl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseURl.replace(Uri.parse(baseURl).getLastPathSegment(), "")).b(StalkerApi.class).getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, sb2, str2, str3, Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new GenresCallback(activity));
        } catch (Exception e) {

            // A failure building the request is reported to the screen through onCategoryError
            // before being logged, so the category view can leave its loading state.
            activity.onCategoryError();
            e.printStackTrace();
            ErrorLogger.logError(e, new StringBuilder("exception: "), "category_error");
        }
    }
}
