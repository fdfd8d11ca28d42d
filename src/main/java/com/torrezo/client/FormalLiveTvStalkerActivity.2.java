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
import app.listeners.GenresCallback2;
import listeners.NetworkDialogOkListener;
import listeners.TimeshiftLinkCallback;
import app.listeners.WifiSettingsClickListener23;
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

public class FormalLiveTvStalkerActivity extends e.d {

    public AppCompatButton archiveButton;
    public SeekBar seekBar;
    public ArrayList<EpgTableDatum> epgEntries=new ArrayList<>();
    public AppCompatButton channelsButton;
    public EditText numberInput,endMinuteInput;
    public p3.k0_2 player;
    public ListView categoryListView,channelList2;
    /**
     * When true, this stops both progressUpdater and clockUpdater from re-posting themselves.
     */
    public boolean hasPendingChannels = false;
    public int pendingIndex;
    public LinearLayout bottomBar;
    public static final int DEFAULT_INDEX=0;
    public android.os.Handler catchupHandler = new android.os.Handler();
    public TextView channelNameText;
    public DisplayMetrics displayMetrics;
    public TextView currentMinuteView;
    public EpgTableDatum currentEpg;
    public boolean ignoreKeys;
    public boolean isFullScreen;
    public ImageView logo;

    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> filteredChannels = new Vector<>();

    /**
     * This is the replay budget used by retryRunnable. It is counted down and only read here.
     */
    public int channelRetries = PortalUtils.maxRetries;

    public TextView clockView;
    public LinkedList history = new LinkedList();
    public RelativeLayout bufferingLayout,bottomLayout;
    /**
     * This is a 12-hour format with an AM/PM marker, and it is passed to the EPG callback.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler handler = new Handler();
    public RelativeLayout loadingLayout;
    public TextView errorText;
    public ProgressBar loadingBar;
    public ChannelDatum playingChannel;


    public android.os.Handler retryHandler = new android.os.Handler();
    public Runnable channelQueueRunnable = new Runnable() {
        @Override
        public void run() {
            // poll returns null on an empty queue, so a run with nothing queued does nothing. Each
            // run loads the EPG of one channel only.
            ChannelDatum channelDatum = (ChannelDatum) history.poll();
            if (channelDatum != null) {
                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);
            }

        }
    };
    public Runnable retryRunnable = new Runnable() {
        public void run() {
            Log.e("channel_retries",String.valueOf(channelRetries));
            // Each run uses one retry from the budget that starts at PortalUtils.maxRetries. With
            // 3, three replays are tried and the fourth run shows the error. A retry is used up
            // even when playingChannel is null.
            if (channelRetries > 0) {
                channelRetries--;
                if (playingChannel != null) {
                    playChannel(playingChannel);
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.INVISIBLE);
                    loadingBar.setVisibility(View.INVISIBLE);
                    retryText.setVisibility(View.VISIBLE);
                }
            } else {
                // Once the budget is gone, the error is shown and every pending callback on
                // handler is dropped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.VISIBLE);
                        errorText.setVisibility(View.VISIBLE);
                        retryText.setVisibility(View.INVISIBLE);
                        loadingBar.setVisibility(View.INVISIBLE);
                        player.a();
                        handler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    };

    public ImageView hintImage;
    public RelativeLayout controlsLayout;
    public LinearLayout bottomPanelLayout;
    public TextView retryText;
    /**
     * This is a 24-hour date and time format.
     */
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Vector<ChannelEPG.Program> programs = new Vector<>();
    public boolean firstLoad = true;


    public boolean keyRepeatEnabled = true;

    public int zapDelayMs = 100;

    public String keyUpPress = "keyUpPress";
    public String keyDownPress = "keyDownPress";

    public String keyPressState = "";

    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long currentTime = SystemClock.uptimeMillis();
                long timeSinceLastKeyEvent = currentTime - lastEventTime;
                // If more than 500 ms have passed since the last key event, the key counts as
                // released and the zap is acted on once. Until then this runnable re-posts itself
                // every 100 ms, each time on a new Handler, and stops re-posting once ignoreKeys
                // is set.
                if (timeSinceLastKeyEvent > 500) {
                    ignoreKeys = true;
                    hintImage.setVisibility(View.GONE);
                    try {

                        if (keyPressState.equals(keyDownPress)) {
                            if (channelList2 == null) {
                                return;
                            }
                            int selectedPosition = channelList2.getSelectedItemPosition();
                            // Queuing and EPG loading happen only on SDK 26 and later. Older
                            // devices leave this branch without loading.
                            if (Build.VERSION.SDK_INT >= 26) {
                                if (channels == null || channels.isEmpty() || selectedPosition >= channels.size()) {
                                    return; // safe check
                                }
                                // With no connection this returns before history is cleared, so
                                // the previous queue stays as it was and no EPG is requested.
                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }
                                // The queue is rebuilt from the visible rows, from the first
                                // visible position up to but not including the last one. For
                                // example, first 10 and last 16 queue channels 10 to 15.
                                // channelQueueRunnable then takes them one at a time.
                                history.clear();
                                for (int i = channelList2.getFirstVisiblePosition() ; i< channelList2.getLastVisiblePosition(); i++){

                                    history.add(channels.get(i));
                                }
                                ChannelDatum channelDatum = channels.get(selectedPosition);
                                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);

                            }
                        } else {
                            if (channelList2 == null) {
                                return;
                            }
                            int selectedPosition = channelList2.getSelectedItemPosition();
                            if (Build.VERSION.SDK_INT >= 26) {
                                // Index errors in either branch are caught by the catch below, so
                                // a bad position ends the zap silently.
                                if (channels == null || channels.isEmpty() || selectedPosition < 0) {
                                    return; // safe check
                                }

                                NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    return;
                                }
                                history.clear();
                                for (int i = channelList2.getFirstVisiblePosition() ; i< channelList2.getLastVisiblePosition(); i++){

                                    history.add(channels.get(i));
                                }
                                ChannelDatum channelDatum = channels.get(selectedPosition);
                                loadChannelEpg(FormalLiveTvStalkerActivity.this, channelDatum);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    if (!ignoreKeys) {
                        Handler handler2 = new Handler();
                        handler2.postDelayed(longPressRunnable, 100);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public Dialog networkDialog;

    public long lastEventTime;
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // When the network comes back, an open offline dialog is dismissed.
            if (isNetworkAvailable(FormalLiveTvStalkerActivity.this)) {
                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }

            // A new dialog is built only when none is showing, so repeated offline broadcasts do
            // not stack dialogs.
            if (!isNetworkAvailable(FormalLiveTvStalkerActivity.this)) {
                try {
                    if (networkDialog == null || !networkDialog.isShowing()) {
                        networkDialog = new Dialog(FormalLiveTvStalkerActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        networkDialog.setContentView(view);
                        try {
                            networkDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppCompatButton networkButton = view.findViewById(R.id.dialog_network);
                        AppCompatButton okButton = view.findViewById(R.id.dialog_ok);
                        networkDialog.setCancelable(true);
                        networkButton.setOnClickListener(new WifiSettingsClickListener23(FormalLiveTvStalkerActivity.this));
                        okButton.setOnClickListener(new NetworkDialogOkListener(FormalLiveTvStalkerActivity.this));
                        try {
                            if (networkDialog != null) {
                                networkDialog.show();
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

    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioIds = new Vector<Integer>();
    public Vector<AspectRatio> aspectRatios = new Vector<AspectRatio>();
    public boolean autoHideEnabled = true;
    public String positionLabel = "";
    public String durationLabel = "";
    public Runnable progressUpdater = new Runnable() {
        public void run() {

            try {
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();

                    // A negative duration is shown and scaled as 0.
                    if (player.getDuration() < 0) {
                        duration = 0;
                    }

                    positionLabel = PortalUtils.formatDuration(position);
                    durationLabel = PortalUtils.formatDuration(duration);
                    durationText.setText(durationLabel + "");
                    positionText.setText(positionLabel + "");

                    int percentage = 0;
                    try {
                        if (player.getCurrentPosition() == 0){

                        }else {
                            percentage = (int) (player.getCurrentPosition()/1000);
                            percentage = percentage/60;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This value is what the seek bar receives.
                    percentage = PortalUtils.calculatePercentage(position,duration);
                    seekBar.setProgress(percentage);
                }

                // Update the UI every half second
                if(!hasPendingChannels){
                    uiHandler.postDelayed(this, 500);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public Runnable hideControls = new Runnable() {

        public void run() {
            // With no player, the controls stay as they are.
            if (player != null) {
                if (player.j()) {
                    bottomLayout.setVisibility(View.GONE);
                    archiveButton.setVisibility(View.GONE);
                    channelsButton.setVisibility(View.GONE);
                    bottomPanelLayout.setVisibility(View.GONE);
                    controlsLayout.setVisibility(View.GONE);
                    bufferingLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    public TextView durationText;
    public TextView positionText;
    public Handler uiHandler = new Handler();

    // Requests the short EPG of a channel from the portal.
    public static void loadChannelEpg(FormalLiveTvStalkerActivity activity, ChannelDatum channelDatum){
        SimpleDateFormat format = activity.timeFormat;
        try {
            // The MAC and the timezone ID are URL-encoded because they carry ':' and '/', so
            // "AA:BB" is sent as "AA%3ABB" and "Europe/Berlin" as "Europe%2FBerlin". PHPSESSID is
            // sent as the literal text "null".
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.macAddress)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                    .getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, stalkerCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new EpgLoadCallback2(activity,channelDatum,format));
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    public boolean pinRequired = true;
    public boolean pinVerified = false;

    public boolean isLoadingMore = false;
    public ArrayList<Integer> loadedPages =new ArrayList<>();

    public boolean isRefreshing = false;

    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Vector<String> categoryNames = new Vector<>();

    public static void loadCategories(FormalLiveTvStalkerActivity activity) {
        try {
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.macAddress)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String portalUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                    .getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, stalkerCookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new GenresCallback2(activity));

        }catch (Exception e){
            // On a failure to build the request, loading is cancelled and the error is logged
            // under "category_error".
            activity.cancelLoading();
            e.printStackTrace();
            ErrorLogger.logException(e,new StringBuilder().append("exception: "),"category_error");
        }
    }

    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar mCalendar = Calendar.getInstance();
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = mCalendar.get(Calendar.MINUTE);

                // A single-digit value is padded, so 7 shows as "07". The hour comes from
                // HOUR_OF_DAY, so it runs 0 to 23, unlike the 12-hour timeFormat.
                int length = String.valueOf(hour).length();
                int length2 = String.valueOf(minute).length();

                if (length == 1){
                    clockView.setText("0"+hour);
                }else {
                    clockView.setText(hour+"");
                }

                if (length2 == 1){
                    currentMinuteView.setText("0"+minute);
                }else {
                    currentMinuteView.setText(minute+"");
                }

                // update the clock every 20 seconds
                if(!hasPendingChannels){
                    android.os.Handler h = new android.os.Handler();
                    h.postDelayed(this, 20000);
                }

            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };

    public androidx.appcompat.widget.i1_2 focusHelper = new androidx.appcompat.widget.i1_2(this,2);
    public boolean keyHandled = false;



    public ArrayList downloadQueue = new ArrayList();


    public ArrayList<String> channelNames = new ArrayList<>();
    public TextView titleText;
    public ArrayList<String> categoryIds = new ArrayList<>();
    public ArrayList<String> categoryLabels = new ArrayList<>();
    public boolean isCatchupProgram = false;

    // Receives the programme picked for timeshift and requests its playback link.
    public BroadcastReceiver timeshiftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // currentEpg is replaced before the request is sent, even if the request then fails.
            currentEpg = (EpgTableDatum) new Gson().b(EpgTableDatum.class, intent.getStringExtra("selectedTimeShift"));
            EpgTableDatum selectedEpg = currentEpg;
            try {
                PortalUtils.showLoadingDialog(FormalLiveTvStalkerActivity.this);
                // The command names the programme's media file, so id 123 gives "auto
                // /media/123.mpg".
                String command = "auto /media/" + selectedEpg.id + ".mpg";
                String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.macAddress)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authHeader = "Authorization Bearer " + PortalUtils.stalkerSessionUrl;
                String portalUrl = PortalUtils.stalkerBaseUrl;
                PortalUtils.buildGsonRetrofit(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                        .getTimeshiftLink(PortalUtils.stalkerBaseUrl + PortalUtils.timeshiftLinkQuery, command, stalkerCookie, authHeader,
                        "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                        .a(new TimeshiftLinkCallback(FormalLiveTvStalkerActivity.this, selectedEpg));
            } catch (Exception e) {
                // On failure, the loading dialog opened above is closed and the catch-up flag is
                // cleared.
                PortalUtils.dismissLoadingDialog();
                isCatchupProgram = false;
                e.printStackTrace();
            }
        }
    };

}
