package com.torrezo.client.Players;

import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import app.keyboard.NumericKeyboardDialog;
import app.log.AppHelpers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.player.listeners.AspectRatioClickListener2;
import app.player.listeners.AudioTrackButtonListener;
import app.player.listeners.ChannelKeyNavigationListener;
import app.player.listeners.ChannelNumberDialogTextWatcher;
import app.player.listeners.ChannelNumberTextWatcher;
import app.player.listeners.DialogShowClickListener;
import app.player.listeners.LiveChannelSearchWatcher;
import app.player.listeners.LiveChannelsFilterClearFocusListener;
import app.player.listeners.LiveChannelsKeyConsumeListener;
import app.player.listeners.LiveChannelsLeftRightFocusListener;
import app.player.listeners.LiveChannelsQueryClearFocusListener;
import app.player.listeners.LiveChannelsRightConsumeListener;
import app.player.listeners.LiveChannelsRightLeftFocusListener;
import app.player.listeners.LiveChannelsSearchClearFocusListener;
import app.player.listeners.LiveRecordingCommandClickListener;
import app.player.listeners.LiveRecordingWithTmpUrlClickListener;
import app.player.listeners.SearchTextFocusWatcher;
import app.player.listeners.SeriesResponseCallback;
import app.player.listeners.ShowDialogClickListener;
import app.player.listeners.ShowDialogSecondClickListener;
import app.player.listeners.ShowDialogTapListener;
import app.player.listeners.VlcLiveKeypadListener;
import app.player.listeners.VlcLiveSearchFocusListener;
import app.player.listeners.VlcPlayPauseClickListener;
import app.player.listeners.VlcSeekBarChangeListener;
import app.player.listeners.VlcSubtitleTrackClickListener;
import app.player.listeners.WifiSettingsClickListener3;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Activity that plays one live channel through LibVLC. Playback, EPG and recording each follow
 * PortalUtils.portalType: "Stalker" uses the Stalker channel and genre, and every other type uses
 * the m3u channel and category. The overlay, the aspect ratio, the track choice and the recording
 * start all hang off the player events and remote keys handled below.
 */
public class VlcLiveChannelsPlayer extends AppCompatActivity implements IVLCVout.Callback , IVLCVout.OnNewVideoLayoutListener {
    public LiveChannels liveChannel;
    public LiveCategory liveCategory;
    public ChannelDatum stalkerChannel;
    public GenresJ genre;
    public MediaPlayer mediaPlayer = null;
    public LibVLC libVlc;
    public FrameLayout videoFrame = null;
    public SurfaceView surfaceView;
    public MediaController mediaController;
    public ProgressBar loadingBar;
    public ProgressBar liveProgressBar;
    public Handler uiHandler = new Handler();
    public int screenWidth;
    public int screenHeight;
    public View.OnLayoutChangeListener layoutListener = null;
    public VlcPlayerEventListener eventListener = new VlcPlayerEventListener(this);
    /**
     * These are read in onCreate, once the base context is attached. selectTracks
     * tests whether a lowercased track name contains this value, so a stored value with capital
     * letters never matches any track.
     */
    public String subtitleLanguage;
    public String audioLanguage;
    public String logTag = VlcLiveChannelsPlayer.class.getSimpleName();
    public Vector<Subtitle> subtitles = new Vector<>();
    public Vector<AudioTrack> audioTracks = new Vector<>();
    public RelativeLayout playerControlsLayout;
    public RelativeLayout liveStreamBottomPart;
    public RelativeLayout liveVodBottomPart;
    public AppCompatButton audioTrackButton;
    public AppCompatButton screenSizeButton;
    public AppCompatButton subtitleTrackButton;

    public SeekBar seekBar;
    public TextView currentDurationLabel;
    public TextView totalDurationLabel;
    public ImageView playPauseImage;
    public RelativeLayout recordingDialogLayout;

    public TextView currentHoursView;
    public TextView currentMinsView;

    public EditText startHoursInput;
    public EditText startMinsInput;

    public EditText endHoursInput;
    public EditText endMinsInput;

    public AppCompatButton scheduleButton;
    public TextView liveProgramName;
    public TextView nextProgramName;
    public TextView liveProgramTiming;
    public TextView nextProgramTiming;

    public ImageView channelLogo;
    public TextView movieName;
    public TextView genresText;
    public ImageView qualityIcon;
    public Vector<VlcAspectRatio> aspectRatios = new Vector<>();
    /**
     * Built without an explicit locale, so the AM/PM markers it parses and formats follow the
     * device locale. The "AM"/"PM" tests in updateStalkerProgress only see such markers where the
     * locale uses those letters.
     */
    public SimpleDateFormat timeFormat12h = new SimpleDateFormat("hh:mm aa");
    /**
     * Only one EPG request is tracked at a time. Each loadM3uEpg or loadStalkerEpg cancels the
     * previous one before storing its own.
     */
    public Call<String> pendingEpgCall;
    public Handler handler = new Handler();

    /**
     * Acts only when PortalUtils.retryDelayMs is nonzero and the overlay is currently hidden. Zero
     * means the overlay never opens through this method.
     */
    public void showPlayerControls() {
        if (PortalUtils.retryDelayMs != 0) {
            if (playerControlsLayout.getVisibility() == View.GONE) {
                playerControlsLayout.setVisibility(View.VISIBLE);
                // A stream whose length is positive and still equal to the value captured at the
                // Playing event is treated as on-demand and gets the seek bar. Live streams report
                // no positive length and get the programme bar.
                if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > noValue) {
                    liveStreamBottomPart.setVisibility(View.GONE);
                    liveVodBottomPart.setVisibility(View.VISIBLE);
                    seekBar.requestFocus();
                } else {
                    liveStreamBottomPart.setVisibility(View.VISIBLE);
                    liveVodBottomPart.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Hides the overlay only while the player is playing. After a pause, for example when the
     * network drops, the overlay stays up until playback resumes and a new hide is scheduled.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            if (playerControl != null && playerControl.isPlaying()) {
                playerControlsLayout.setVisibility(View.GONE);
            }
        }
    };
    public void scheduleHideControls() {
        // Removing the pending hide first makes repeated key presses restart the countdown instead
        // of stacking several hides.
        handler.removeCallbacks(hideControlsTask);
        // The same retryDelayMs that gates showPlayerControls also serves as the auto-hide delay.
        handler.postDelayed(hideControlsTask,PortalUtils.retryDelayMs);
    }

    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;
    public ZoneId startZone;
    public ZoneId localZone;
    public DateTimeFormatter timeFormatter;
    public DateTimeFormatter dateFormatter;
    public Calendar epgNowCalendar;
    public Calendar epgStartCalendar;
    public M3uShortEpg currentEpg;
    public String currentTimeText = "";
    public String currentDateText = "";
    public String durationText = "";

    /**
     * Refreshes the time labels and seek bar, then posts itself again every 500 ms. If anything
     * inside the try throws before the repost, this chain stops until showChannelInfo posts it
     * again.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (playerControl != null) {
                    long duration = playerControl.getDuration();
                    long currPosition = playerControl.getCurrentPosition();

                    // A negative length, meaning unknown, is clamped to zero so the total label
                    // and the percentage never go negative.
                    if (playerControl.getDuration() < 0) {
                        duration = 0;
                    }

                    long totalDuration  = duration;
                    currentTimeText  = PortalUtils.formatDuration(currPosition);
                    durationText  = PortalUtils.formatDuration(totalDuration);
                    totalDurationLabel.setText("" + durationText);
                    currentDurationLabel.setText("" + currentTimeText);

                    try {
                        if (playerControl.getCurrentPosition() != 0) {
                            long progressMillis = playerControl.getCurrentPosition();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    int progress = (int) (PortalUtils.calculatePercentage(currPosition, totalDuration));

                    seekBar.setProgress(progress);
                }
                handler.postDelayed(this, 500);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    
    public int videoDuration = 0;
    
    public static final int noValue = 0;
    
    /**
     * Shared budget for automatic replays after an error or after a live stream ends. Each run of
     * retryTask spends one.
     */
    public int retryCount = PortalUtils.maxRetries;
    public Handler retryHandler = new Handler();
    /**
     * Replays the current channel. A Stalker channel requests a fresh link through
     * playStalkerChannel, and any other type rebuilds the direct URL. Once the budget reaches zero
     * nothing more is attempted.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount > 0) {
                retryCount--;

                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    playStalkerChannel(VlcLiveChannelsPlayer.this,stalkerChannel);
                }else {
                    playUrl(buildStreamUrl(liveChannel));
                }

            } else {
                retryHandler.removeCallbacks(retryTask);
            }
        }
    };
    
    /**
     * Adapter that lets the Android MediaController and the overlay drive LibVLC through one
     * interface. Every call tolerates a null player by returning 0 or false, or by doing nothing,
     * because playUrl replaces the player on each call.
     */
    public MediaController.MediaPlayerControl playerControl = new MediaController.MediaPlayerControl() {
        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getCurrentPosition() {
            try {
                if (mediaPlayer != null) {
                    // LibVLC reports position as a fraction from 0 to 1, and this converts it to
                    // milliseconds. Example: 0.25 × 120 000 ms = 30 000 ms.
                    return (int) (mediaPlayer.getPosition()*getDuration());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getDuration() {
            try {
                if (mediaPlayer != null) {
                    // The length in milliseconds is narrowed to int. That holds up to about 24.8
                    // days, which is 2^31 ms.
                    return (int) mediaPlayer.getLength();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getAudioSessionId() {
            return 0;
        }

        @Override
        public int getBufferPercentage() {
            return 0;
        }

        @Override
        public boolean isPlaying() {
            try {
                if (mediaPlayer != null) {
                    return mediaPlayer.isPlaying();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void pause() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                }
            }catch (Exception e){

            }
        }

        @Override
        public void seekTo(int i) {
            try {
                if (mediaPlayer != null) {
                    // Inverse of getCurrentPosition: milliseconds become a fraction. Example: 30
                    // 000 / 120 000 = 0.25. This is float division, so a zero duration gives
                    // Infinity or NaN rather than an exception.
                    float pos = (float) i/getDuration();
                    mediaPlayer.setPosition(pos);
                }
            }catch (Exception e){

            }
        }

        @Override
        public void start() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds both track lists from the current media on every call, then selects the first track
     * whose lowercased name contains the preferred language. If no name matches, the player keeps
     * the track it already has. The subtitle list is emptied even when LibVLC reports no subtitle
     * tracks. The audio list is refilled only when an audio track array is returned.
     */
    public static void selectTracks(VlcLiveChannelsPlayer channelPlayer) {
        if (channelPlayer.mediaPlayer != null) {
            channelPlayer.subtitles.clear();
            MediaPlayer.TrackDescription[] textTracks = channelPlayer.mediaPlayer.getSpuTracks();

            if (textTracks != null){
                for (int i = 0; i < textTracks.length; i++) {
                    channelPlayer.subtitles.add(new Subtitle(textTracks[i].id,textTracks[i].name,false));
                }
            }

            if (channelPlayer.subtitles.size() > 0) {
                for (Subtitle subTrack: channelPlayer.subtitles) {
                    if (subTrack.getSubName().toLowerCase().contains(channelPlayer.subtitleLanguage)) {
                        channelPlayer.mediaPlayer.setSpuTrack(subTrack.getSubId());
                        break;
                    }
                }
            }

            //Audio
            channelPlayer.audioTracks.clear();
            MediaPlayer.TrackDescription[] audioTrack = channelPlayer.mediaPlayer.getAudioTracks();

            if (audioTrack != null){
                for (int i = 0; i < audioTrack.length; i++) {
                    channelPlayer.audioTracks.add(new AudioTrack(audioTrack[i].id,audioTrack[i].name,false));
                }

                if (channelPlayer.audioTracks.size() > 0) {
                    for (AudioTrack audioSubTrack: channelPlayer.audioTracks) {
                        if (audioSubTrack.getAudioName().toLowerCase().contains(channelPlayer.audioLanguage)) {
                            channelPlayer.mediaPlayer.setAudioTrack(audioSubTrack.getAudioId());
                            break;
                        }
                    }
                }
            }


        }
    }

    /**
     * Left empty because sizing is done by the layout listener installed in playUrl, not by these
     * IVLCVout callbacks.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {

    }

    /**
     * A non-static inner class, so it reaches the activity's fields directly. activityRef is used
     * only as the Toast context.
     */
    public final class VlcPlayerEventListener implements MediaPlayer.EventListener {
        public WeakReference<VlcLiveChannelsPlayer> activityRef;
        public final VlcLiveChannelsPlayer outer = VlcLiveChannelsPlayer.this;

        public VlcPlayerEventListener(VlcLiveChannelsPlayer activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            switch (event.type) {
                case MediaPlayer.Event.EndReached:
                    // A positive length that is unchanged since Playing means an on-demand item
                    // really finished, so the player is released. Any other end is a dropped live
                    // stream, which is replayed after 1 s.
                    if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > 0){
                        releasePlayer();
                    }else {
                        // Removing first keeps at most one pending retry when several end or error
                        // events arrive close together.
                        retryHandler.removeCallbacks(retryTask);
                        retryHandler.postDelayed(retryTask, 1000);
                    }
                    break;
                case MediaPlayer.Event.Playing: {
                    try {
                        loadingBar.setVisibility(View.GONE);
                        try {
                            Media.VideoTrack currentTrack = mediaPlayer.getCurrentVideoTrack();
                            try {
                                // A null video track is passed as width 0. A label other than the
                                // four handled here leaves the previous icon in place.
                                String qualityLabel = PortalUtils.resolutionLabel(currentTrack != null ? currentTrack.width : 0);
                                if (qualityLabel.equals("white")) {
                                    qualityIcon.setImageResource(R.drawable.sd_quality_icon);
                                }else if (qualityLabel.equals("hd")){
                                    qualityIcon.setImageResource(R.drawable.hd_quality_icon);
                                }else if (qualityLabel.equals("fullhd")){
                                    qualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                }else if (qualityLabel.equals("4k")){
                                    qualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        
                        // The saved style maps to a fixed index in aspectRatios: fit is 1 (16:10),
                        // fill is 0 (16:9), fixed width is 2 (4:3), fixed height is 3 (5:4), and
                        // anything else is 0. Reordering the list in onCreate changes which ratio
                        // each style gets.
                        if (SettingsStore.getMovieStyle(VlcLiveChannelsPlayer.this).equals(getResources().getString(R.string.fit_to_screen))) {
                            aspectRatios.get(1).setItemSelected(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setAspectRatio(aspectRatios.get(1).getSizeName());
                            }
                        } else if (SettingsStore.getMovieStyle(VlcLiveChannelsPlayer.this).equals(getResources().getString(R.string.fill_the_screen))) {
                            aspectRatios.get(0).setItemSelected(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setAspectRatio(aspectRatios.get(0).getSizeName());
                            }
                        }else if (SettingsStore.getMovieStyle(VlcLiveChannelsPlayer.this).equals(getResources().getString(R.string.fixed_width))) {
                            aspectRatios.get(2).setItemSelected(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setAspectRatio(aspectRatios.get(2).getSizeName());
                            }
                        }else if (SettingsStore.getMovieStyle(VlcLiveChannelsPlayer.this).equals(getResources().getString(R.string.fixed_height))) {
                            aspectRatios.get(3).setItemSelected(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setAspectRatio(aspectRatios.get(3).getSizeName());
                            }
                        }
                        else {
                            aspectRatios.get(0).setItemSelected(true);
                            if (mediaPlayer != null) {
                                mediaPlayer.setAspectRatio(aspectRatios.get(0).getSizeName());
                            }
                        }


                        // Runs on every Playing event, so preferred tracks are selected again
                        // after a pause and resume as well as on first start.
                        VlcLiveChannelsPlayer.selectTracks(VlcLiveChannelsPlayer.this);




                        // This is the reference length that showPlayerControls, EndReached and
                        // onKeyDown compare against to tell on-demand media from a live stream.
                        videoDuration = playerControl.getDuration();

                        final int delay = 1000;
                        Handler handler = new Handler();
                        // Every Playing event creates its own Handler and schedules its own
                        // watchdog one second later.
                        handler.postDelayed(new PlaybackWatchdog(this), delay);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    Log.d(logTag, "onEvent: playing");
                    break;
                }
                case MediaPlayer.Event.Paused:
                    Log.d(logTag, "onEvent: pause");
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d(logTag, "onEvent: stopped.");
                    break;
                case MediaPlayer.Event.Buffering:
                    Log.d(logTag, "onEvent: Bufferig");
                    break;
                case MediaPlayer.Event.Opening:
                    Log.d(logTag, "onEvent: Opening ");
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.d(logTag, "onEvent: error");
                    // Error path: the user is told, then the same single-pending-retry rule as
                    // EndReached applies, and each run spends one retry.
                    Toast toast = Toast.makeText(activityRef.get(), "Unable to play Retrying....", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    retryHandler.removeCallbacks(retryTask);
                    retryHandler.postDelayed(retryTask, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitleLanguage = PortalUtils.getPreferences(this).getString("subtitle_language", "english");
        audioLanguage = PortalUtils.getPreferences(this).getString("audio_tracks_language", "english");
        setContentView(R.layout.vlc_live_channels_layout);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        surfaceView = (SurfaceView) findViewById(R.id.vlc_surface);
        videoFrame = (FrameLayout) findViewById(R.id.video_surface_frame);
        loadingBar = findViewById(R.id.loading_bar);
        
        // The screen size becomes the initial VLC window size in playUrl, before the first layout
        // pass gives the real decor view size.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        timeFormat = new SimpleDateFormat("HH:mm");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // ZoneId.of throws on an unknown zone id. The catch then leaves the zones and
                // formatters null, and below Android O they are never set. M3uShortEpg.fromJSON
                // receives them in either state.
                startZone = ZoneId.of(PortalUtils.portalSessionToken);
                localZone = ZoneId.of(TimeZone.getDefault().getID());
                timeFormatter = DateTimeFormatter.ofPattern("HH:mm");
                dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
        liveProgramName = findViewById(R.id.live_program_name);
        nextProgramName = findViewById(R.id.next_program_name);
        liveProgramTiming = findViewById(R.id.live_program_timing);
        nextProgramTiming = findViewById(R.id.next_program_timing);
        ImageView qrImage = findViewById(R.id.qr_img);
        channelLogo = findViewById(R.id.channel_logo);
        movieName = findViewById(R.id.movie_name);
        genresText = findViewById(R.id.genres_txt);
        qualityIcon = findViewById(R.id.video_quality);
        playerControlsLayout = findViewById(R.id.player_controls_layout);

        liveProgressBar = findViewById(R.id.live_stream_controller_progressbar);
        seekBar = findViewById(R.id.live_vod_seekbar);
        currentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        audioTrackButton = findViewById(R.id.audio_track_btn);
        subtitleTrackButton = findViewById(R.id.subtitle_track_btn);
        screenSizeButton = findViewById(R.id.screensize_btn);
        playPauseImage = findViewById(R.id.play_pause_img);
        liveVodBottomPart =  findViewById(R.id.live_vod_bottom_part);
        liveStreamBottomPart =  findViewById(R.id.live_stream_bottom_part);

        seekBar.setOnSeekBarChangeListener(new VlcSeekBarChangeListener(this));
        
        // Order matters: the Playing event selects ratios by index 0 to 3.
        aspectRatios.clear();
        aspectRatios.add(new VlcAspectRatio("16:9",false));
        aspectRatios.add(new VlcAspectRatio("16:10",false));
        aspectRatios.add(new VlcAspectRatio("4:3",false));
        aspectRatios.add(new VlcAspectRatio("5:4",false));
        
        audioTrackButton.setOnClickListener(new AudioTrackButtonListener(this));
        
        subtitleTrackButton.setOnClickListener(new VlcSubtitleTrackClickListener(this));
        
        screenSizeButton.setOnClickListener(new AspectRatioClickListener2(this));
        
        seekBar.setOnClickListener(new VlcPlayPauseClickListener(this));
        
        String myUrl;

        // Extras are read as m3u types only for "m3u", while every other type reads the Stalker
        // types. The playback branch below tests for "Stalker", so both checks depend on the exact
        // type string.
        if (PortalUtils.portalType.equalsIgnoreCase("m3u")){
            liveChannel = (LiveChannels) getIntent().getSerializableExtra("selectedChannel");
            liveCategory = (LiveCategory) getIntent().getSerializableExtra("selectedCategory");
        }else {
            stalkerChannel = (ChannelDatum) getIntent().getSerializableExtra("selectedChannel");
            genre = (GenresJ) getIntent().getSerializableExtra("selectedCategory");
        }

        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
            // A null or empty temporary-link flag means nothing is played here.
            if (stalkerChannel.useHttpTmpLink != null) {
                if (!stalkerChannel.useHttpTmpLink.isEmpty()) {
                    // A flag of "1", or a command pointing at localhost, needs a create-link
                    // request before there is a playable URL. Any other command is played
                    // directly.
                    if (stalkerChannel.useHttpTmpLink.equalsIgnoreCase("1") || stalkerChannel.getCmd().contains("http://localhost")){
                        playStalkerChannel(this,stalkerChannel);
                    }else {
                        myUrl = stalkerChannel.cmd;
                        String remove = "ffmpeg";
                        myUrl = myUrl.replace(remove, "");
                        playUrl(myUrl);
                    }
                }
            }
        }else {
            myUrl = buildStreamUrl(liveChannel);
            playUrl(myUrl);
        }

        recordingDialogLayout = (RelativeLayout)findViewById(R.id.recording_dialog);
        currentHoursView = (TextView)findViewById(R.id.current_hours);
        currentMinsView = (TextView)findViewById(R.id.current_mins);
        
        startHoursInput = (EditText)findViewById(R.id.start_hours);
        startMinsInput = (EditText)findViewById(R.id.start_mins);

        endHoursInput = (EditText)findViewById(R.id.end_hours);
        endMinsInput = (EditText)findViewById(R.id.end_mins);
        
        scheduleButton = findViewById(R.id.schedule_btn);
        
        Picasso imgLoader;
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            movieName.setText(stalkerChannel.getName());
            genresText.setText(StalkerChannelManager.numberMap.get(stalkerChannel.tvGenreId).getTitle());
            imgLoader = Picasso.get();
            imgLoader.load(stalkerChannel.logo).into(channelLogo, null);
        }else {
            movieName.setText(liveChannel.getName());
            genresText.setText(liveCategory.getCatName());
            imgLoader = Picasso.get();
            imgLoader.load(liveChannel.getStreamIcon()).into(channelLogo, null);
        }
        playerControlsLayout.setVisibility(View.GONE);

        // Wi-Fi and connectivity broadcasts drive pause, resume and the offline dialog. The
        // receiver is unregistered in onDestroy.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Refreshes the recording dialog clock with a zero-padded 24-hour time, then posts itself
     * again every 20 s on the shared handler. Example: 9:05 shows as "09" and "05".
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                Calendar mCurrentTime = Calendar.getInstance();

                int hours = mCurrentTime.get(Calendar.HOUR_OF_DAY);
                int minutes = mCurrentTime.get(Calendar.MINUTE);

                // The digit count decides the padding. One digit gets a leading "0", so 7 becomes
                // "07", and 10 to 59 are shown as they are.
                int countH = String.valueOf(hours).length();
                int countM = String.valueOf(minutes).length();
                if (countH == 1) {
                    currentHoursView.setText("0" + hours);
                } else {
                    currentHoursView.setText(hours + "");
                }

                if (countM == 1) {
                    currentMinsView.setText("0" + minutes);
                } else {
                    currentMinsView.setText(minutes + "");
                }

                handler.postDelayed(clockUpdater, 20000);
            } catch (Exception e) {
                Log.d("DATE_TIME", e.getMessage());
            }
        }
    };

    /**
     * Set by a long press on the record key so that the key-up ending that same press skips
     * opening the dialog. onKeyUp clears it again afterwards.
     */
    public boolean recordingCanceled = false;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When PortalUtils.isEnabled is false, a short press opens the recording schedule dialog.
        // When it is true, the press stops RecordingService.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!PortalUtils.isEnabled) {
                if (!recordingCanceled) {
                    recordingDialogLayout.setVisibility(View.VISIBLE);

                    Calendar mcurrentTime = Calendar.getInstance();

                    int hours = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minutes = mcurrentTime.get(Calendar.MINUTE);

                    int countH = String.valueOf(hours).length();
                    int countM = String.valueOf(minutes).length();
                    if (countH == 1) {
                        currentHoursView.setText("0" + hours);
                    } else {
                        currentHoursView.setText(hours + "");
                    }

                    if (countM == 1) {
                        currentMinsView.setText("0" + minutes);
                    } else {
                        currentMinsView.setText(minutes + "");
                    }

                    // Start hours is left empty for the user to type, and the other fields start
                    // at "00".
                    startHoursInput.setText("");
                    startMinsInput.setText("00");
                    endHoursInput.setText("00");
                    endMinsInput.setText("00");

                    startHoursInput.requestFocus();

                    // The system keyboard is suppressed here. Input comes from
                    // NumericKeyboardDialog, opened by the click listeners below.
                    startHoursInput.setShowSoftInputOnFocus(false);
                    startMinsInput.setShowSoftInputOnFocus(false);
                    endHoursInput.setShowSoftInputOnFocus(false);
                    endMinsInput.setShowSoftInputOnFocus(false);

                    // The dialog and all listeners are recreated on every press. The
                    // setOn...Listener calls replace the previous listener, but
                    // addTextChangedListener appends, so each press adds another set of watchers
                    // to these fields.
                    NumericKeyboardDialog dialog = new NumericKeyboardDialog((VlcLiveChannelsPlayer) this);
                    dialog.listener = new VlcLiveKeypadListener((VlcLiveChannelsPlayer) this);

                    startHoursInput.setOnClickListener(new ShowDialogClickListener(dialog));
                    startMinsInput.setOnClickListener(new ShowDialogSecondClickListener(dialog));
                    endHoursInput.setOnClickListener(new ShowDialogTapListener(dialog));
                    endMinsInput.setOnClickListener(new DialogShowClickListener(dialog));

                    startHoursInput.setOnFocusChangeListener(new LiveChannelsQueryClearFocusListener((VlcLiveChannelsPlayer) this));
                    startMinsInput.setOnFocusChangeListener(new LiveChannelsFilterClearFocusListener((VlcLiveChannelsPlayer) this));
                    endHoursInput.setOnFocusChangeListener(new LiveChannelsSearchClearFocusListener((VlcLiveChannelsPlayer) this));
                    endMinsInput.setOnFocusChangeListener(new VlcLiveSearchFocusListener((VlcLiveChannelsPlayer) this));

                    startHoursInput.addTextChangedListener(new LiveChannelSearchWatcher((VlcLiveChannelsPlayer) this));
                    startMinsInput.addTextChangedListener(new SearchTextFocusWatcher((VlcLiveChannelsPlayer) this));
                    endHoursInput.addTextChangedListener(new ChannelNumberTextWatcher((VlcLiveChannelsPlayer) this));
                    endMinsInput.addTextChangedListener(new ChannelNumberDialogTextWatcher((VlcLiveChannelsPlayer) this, dialog));

                    startHoursInput.setOnKeyListener(new ChannelKeyNavigationListener((VlcLiveChannelsPlayer) this));
                    startMinsInput.setOnKeyListener(new LiveChannelsLeftRightFocusListener((VlcLiveChannelsPlayer) this));
                    endHoursInput.setOnKeyListener(new LiveChannelsRightLeftFocusListener((VlcLiveChannelsPlayer) this));
                    endMinsInput.setOnKeyListener(new LiveChannelsRightConsumeListener((VlcLiveChannelsPlayer) this));
                    scheduleButton.setOnKeyListener(new LiveChannelsKeyConsumeListener((VlcLiveChannelsPlayer) this));

                    // The clock refresh starts 20 s after the time written above, so that initial
                    // value stays on screen until then.
                    handler.removeCallbacks(clockUpdater);
                    handler.postDelayed(clockUpdater, 20000);

                    // m3u and Stalker use different schedule actions. Both receive the time
                    // captured when the dialog opened as their reference point.
                    if (PortalUtils.portalType.equalsIgnoreCase("m3u")) {
                        scheduleButton.setOnClickListener(new LiveRecordingCommandClickListener((VlcLiveChannelsPlayer) this, mcurrentTime));
                    }else {
                        scheduleButton.setOnClickListener(new LiveRecordingWithTmpUrlClickListener((VlcLiveChannelsPlayer) this, mcurrentTime));
                    }
                }
            }else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordingService.class));
            }

            recordingCanceled = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Any connected network resumes playback and closes the offline dialog. No connected network
     * pauses playback, shows the overlay and opens the offline dialog.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkConnected(VlcLiveChannelsPlayer.this)) {
                if (playerControl != null && !playerControl.isPlaying()) {
                    playerControl.start();
                    playPauseImage.setImageResource(R.drawable.pauseplay);
                }

                if (networkDialog != null && networkDialog.isShowing()) {
                    networkDialog.dismiss();
                }
            }
            if (!isNetworkConnected(VlcLiveChannelsPlayer.this)) {
                if (playerControl != null && playerControl.isPlaying()) {
                    playerControl.pause();
                    playPauseImage.setImageResource(R.drawable.startplay);
                    showPlayerControls();
                }
                showNetworkDialog();
            }
        }
    };
    public Dialog networkDialog;
    /**
     * A new dialog is built only when none is showing, so repeated broadcasts while offline do not
     * stack dialogs.
     */
    private void showNetworkDialog() {
        try {
            if (networkDialog == null || !networkDialog.isShowing()) {
                networkDialog = new Dialog(this);
                View dialogView = getLayoutInflater().inflate(R.layout.channel_network_dialog, null);
                networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                networkDialog.setContentView(dialogView);

                try {
                    networkDialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Button closeNetworkBtn = (Button) dialogView.findViewById(R.id.dialog_network);
                Button closeBtn = (Button) dialogView.findViewById(R.id.dialog_ok);
                networkDialog.setCancelable(true);

                closeNetworkBtn.setOnClickListener(new WifiSettingsClickListener3(this));
                closeBtn.setOnClickListener(new SeriesResponseCallback(this));

                try {
                    if (networkDialog != null) {
                        networkDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * True as soon as any network reports CONNECTED. A missing ConnectivityManager or a null
     * network list counts as offline.
     */
    public boolean isNetworkConnected(Context context){
        boolean isConnected = false;
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo[] netInfoArray = conMan.getAllNetworkInfo();
            if (netInfoArray != null) {
                for (int i = 0; i < netInfoArray.length; i++) {
                    if (netInfoArray[i].getState() == NetworkInfo.State.CONNECTED){
                        isConnected = true;
                        break;
                    }
                }
            }
        }
        return isConnected;
    }

    /**
     * Asks the Stalker portal for a playable link to the channel command. PlayLinkCallback then
     * plays the returned URL, and this is also the retry path for Stalker channels.
     */
    public void playStalkerChannel(Context context, ChannelDatum channelDatum) {
        try {
            // URLEncoder escapes separators inside the cookie values. Example: "AA:BB" becomes
            // "AA%3ABB", and a zone id "Region/City" becomes "Region%2FCity".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,"UTF-8") + ";sn=" + PortalUtils.serialNumberFor(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(),"UTF-8") + ";";

            StalkerApi api = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(),"")).create(StalkerApi.class);
            api.createLink(PortalUtils.stalkerBaseUrl + PortalUtils.itvCreateLinkQuery,channelDatum.getCmd(),cookie,PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,"http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new PlayLinkCallback(context,channelDatum,this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A status of "404" opens the block dialog, and any other nonempty status is only logged. A
     * missing body throws inside the try and is logged under "CHECK_BLOCK".
     */
    public void checkBlockage() {
        OnAirApi api = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class);
        api.checkBlockage(PortalUtils.readMacAddress(this)).enqueue(new Callback<CheckBlockageResponse>() {
            @Override
            public void onResponse(Call<CheckBlockageResponse> call, Response<CheckBlockageResponse> response) {
                try {
                    if (response.body().getStatus() != null && !response.body().getStatus().isEmpty()) {
                        if (response.body().getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(VlcLiveChannelsPlayer.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.body().getStatus() + ", " + response.body().getMessage());
                        }
                    }
                }catch (Exception e){
                    ErrorLogger.logException(e, ViewHelpers.printAndNewBuilder(e,"onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public void onFailure(Call<CheckBlockageResponse> call, Throwable throwable) {
                ErrorLogger.logThrowable(throwable, AppHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }
    
    /**
     * Converts epoch seconds to "yyyy-MM-dd HH:mm:ss" in the default zone and locale. The seconds
     * are multiplied by 1000 in long arithmetic, so large values do not overflow.
     */
    public String formatEpochTime(long epochSeconds) {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(epochSeconds * 1000L);
        return sdf.format(date);
    }
    
    /**
     * The D-pad keys show the overlay at once for on-demand media. For a live stream they load the
     * EPG instead, and the EPG callbacks open the overlay when the result arrives.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The second half of this condition is true whenever the screen-size button does not
            // have focus, so focus jumps to the seek bar from anywhere else.
            if ((liveVodBottomPart.getVisibility() == View.VISIBLE) && (audioTrackButton.hasFocus() || subtitleTrackButton.hasFocus() || !screenSizeButton.hasFocus())) {
                seekBar.requestFocus();
            }
            if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > 0){
                showPlayerControls();
                scheduleHideControls();
                // The seek bar starts at 0 here, and progressUpdater fills in the real position
                // within 500 ms.
                seekBar.setProgress(0);
                showChannelInfo();
            }else {
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    loadStalkerEpg(stalkerChannel);
                }else {
                    loadM3uEpg(liveChannel);
                }
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if ((liveVodBottomPart.getVisibility() == View.VISIBLE) && (seekBar.hasFocus())) {
                audioTrackButton.requestFocus();
            }
            if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > 0){
                showPlayerControls();
                scheduleHideControls();
                seekBar.setProgress(0);
                showChannelInfo();
            }else {
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    loadStalkerEpg(stalkerChannel);
                }else {
                    loadM3uEpg(liveChannel);
                }
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > 0){
                showPlayerControls();
                scheduleHideControls();
                seekBar.setProgress(0);
                showChannelInfo();
            }else {
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    loadStalkerEpg(stalkerChannel);
                }else {
                    loadM3uEpg(liveChannel);
                }
            }
        } else if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (playerControl.getDuration() == videoDuration && playerControl.getDuration() > 0){
                showPlayerControls();
                scheduleHideControls();
                seekBar.setProgress(0);
                showChannelInfo();
            }else {
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    loadStalkerEpg(stalkerChannel);
                }else {
                    loadM3uEpg(liveChannel);
                }
            }
        } else if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the player only while the recording dialog is hidden. Otherwise the key
            // falls through to super.
            if (recordingDialogLayout.getVisibility() == View.GONE || recordingDialogLayout.getVisibility() == View.INVISIBLE){
                finish();
                return true;
            }
        }else if (keyEvent.isLongPress() && i == KeyEvent.KEYCODE_MEDIA_RECORD){
            try {
                recordingCanceled = true;
                if (PortalUtils.isEnabled){
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    stopService(new Intent(this, RecordingService.class));
                }else {
                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        if (stalkerChannel.getChannelEPG() != null && stalkerChannel.getChannelEPG().programs != null && stalkerChannel.getChannelEPG().programs.size() > 0) {
                            Date getcurrentTime = Calendar.getInstance().getTime();
                            // stop_ts is in seconds. Example: a stop of 20:30 against a current
                            // time of 20:00:30 gives 1 770 000 ms, which is 1770 s, which
                            // truncates to 29 minutes.
                            Date stopDate = new Date(stalkerChannel.getChannelEPG().programs.get(0).stop_ts * 1000L);
                            long diffInMilisec = stopDate.getTime() - getcurrentTime.getTime();
                            long diffInSec = diffInMilisec / 1000;
                            long diffInMin = diffInSec / 60;
                            String fileName =  "" + stalkerChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) + "_" + new SimpleDateFormat("HH_mm").format(getcurrentTime) + ".mp4";
                            File myFile;
                            File[] path = ContextCompat.getExternalFilesDirs(this, null);
                            // With more than one external directory, the second entry is used and
                            // "tv_recordings" is created inside it. mkdir creates only that last
                            // level.
                            if (path.length > 1) {
                                myFile = new File(path[1].getPath() + "/tv_recordings");
                                if (!myFile.exists()) {
                                    if (myFile.mkdir()) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                myFile = new File(myFile.getPath() + "/" + fileName);
                            }else {
                                // The fallback is the public Downloads folder. The "tv_recordings"
                                // folder itself is not created here.
                                myFile = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS + "/tv_recordings/" + fileName);
                            }

                            DocumentFile out = DocumentFile.fromFile(myFile);
                            // Below one minute covers both a programme ending within the minute
                            // and a programme whose stop time has already passed, which gives a
                            // negative difference.
                            if (diffInMin < 1) {
                                Toast timeToast = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                                timeToast.setGravity(Gravity.CENTER, 0, 0);
                                timeToast.show();
                            } else {
                                Intent intent = new Intent(this, RecordingService.class);
                                intent.putExtra("minutes", (long) (diffInMin));
                                intent.putExtra("start_minutes", 0);
                                intent.putExtra("start_seconds", 0);
                                intent.putExtra("channelName", stalkerChannel.getName());
                                intent.putExtra("channel_cmd", stalkerChannel.getCmd());
                                // equalsIgnoreCase is called on the flag, so a null flag throws
                                // here and the outer catch drops the recording.
                                intent.putExtra("ch_use_tmp_url", stalkerChannel.useHttpTmpLink.equalsIgnoreCase("1") || stalkerChannel.getCmd().contains("http://localhost"));
                                intent.putExtra("file_path", out.getUri().toString());
                                startService(intent);
                            }
                        }else {
                            // Without EPG, the recording lasts a fixed 60 minutes, and the file
                            // name carries the time one hour ahead.
                            java.util.Date stopDate = new java.util.Date();
                            stopDate.setTime(stopDate.getTime() + 60 * 60 * 1000);
                            String fileName = "" + stalkerChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) + "_" + new SimpleDateFormat("HH_mm").format(stopDate) + ".mp4";
                            File myFile;
                            File[] path = ContextCompat.getExternalFilesDirs(this, null);
                            if (path.length > 1) {
                                myFile = new File(path[1].getPath() + "/tv_recordings");
                                if (!myFile.exists()) {
                                    if (myFile.mkdir()) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                myFile = new File(myFile.getPath() + "/" + fileName);
                            } else {
                                myFile = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS + "/tv_recordings/" + fileName);
                            }

                            DocumentFile out = DocumentFile.fromFile(myFile);
                            Intent intent = new Intent(this, RecordingService.class);
                            intent.putExtra("minutes", (long)(60));
                            intent.putExtra("start_minutes", 0);
                            intent.putExtra("start_seconds", 0);
                            intent.putExtra("channelName", stalkerChannel.getName());
                            intent.putExtra("channel_cmd", stalkerChannel.getCmd());
                            intent.putExtra("ch_use_tmp_url", stalkerChannel.useHttpTmpLink.equalsIgnoreCase("1") || stalkerChannel.getCmd().contains("http://localhost"));
                            intent.putExtra("file_path", out.getUri().toString());
                            startService(intent);
                        }
                    }else {
                        if (currentEpg != null) {
                            java.util.Date stopDate = new java.util.Date(currentEpg.getStop_timestamp() * 1000L);
                            java.util.Date currentDate = new java.util.Date();

                            long diffInSec = (stopDate.getTime() - currentDate.getTime()) / 1000;
                            long diffInMin = diffInSec / 60;

                            String fileName = liveChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(currentDate) + "_" + new SimpleDateFormat("HH_mm").format(stopDate) + ".mp4";

                            File myFile;
                            File[] path = ContextCompat.getExternalFilesDirs(this, null);
                            if (path.length > 1) {
                                myFile = new File(path[1].getPath() + "/tv_recordings");
                                if (!myFile.exists()) {
                                    if (myFile.mkdir()) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                myFile = new File(myFile.getPath() + "/" + fileName);
                            } else {
                                myFile = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS + "/tv_recordings/" + fileName);
                            }

                            DocumentFile out = DocumentFile.fromFile(myFile);
                            if (diffInMin < 1) {
                                Toast timeToast = Toast.makeText(this, "Duration should be greater then Zero", Toast.LENGTH_LONG);
                                timeToast.setGravity(Gravity.CENTER, 0, 0);
                                timeToast.show();
                            } else {
                                Intent intent = new Intent(this, RecordingService.class);
                                // Arguments in ffmpeg style: input URL, stream copy without
                                // re-encoding, then the output URI. This URL adds "/live/" and
                                // ".m3u8", unlike the playback URL from buildStreamUrl.
                                intent.putExtra("cmd", "-" + "i" + " " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + liveChannel.getStreamId() + ".m3u8" + " " + "-codec" + " " + "copy" + " " + out.getUri().toString());
                                intent.putExtra("minutes", (long) diffInMin);
                                intent.putExtra("seconds", (long) diffInSec);
                                intent.putExtra("start_minutes", 0);
                                intent.putExtra("start_seconds", 0);
                                intent.putExtra("channelName", liveChannel.getName());
                                startService(intent);
                            }
                        } else {
                            java.util.Date stopDate = new java.util.Date();
                            stopDate.setTime(stopDate.getTime() + 60 * 60 * 1000);
                            String fileName = "" + liveChannel.getName() + "_" + new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) + "_" + new SimpleDateFormat("HH_mm").format(stopDate) + ".mp4";
                            long diffInSec = (stopDate.getTime() - new java.util.Date().getTime()) / 1000;
                            long diffInMin = diffInSec / 60;
                            File myFile;
                            File[] path = ContextCompat.getExternalFilesDirs(this, null);
                            if (path.length > 1) {
                                myFile = new File(path[1].getPath() + "/tv_recordings");
                                if (!myFile.exists()) {
                                    if (myFile.mkdir()) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                myFile = new File(myFile.getPath() + "/" + fileName);
                            } else {
                                myFile = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS + "/tv_recordings/" + fileName);
                            }

                            DocumentFile out = DocumentFile.fromFile(myFile);
                            Intent intent = new Intent(this, RecordingService.class);
                            intent.putExtra("cmd", "-" +
                                    "i" + " " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId +
                                    "/" + PortalUtils.stalkerSerial + "/" + liveChannel.getStreamId() + ".m3u8" + " " +
                                    "-codec" + " " + "copy" + " " + out.getUri().toString());
                            // The one-hour window is measured a few milliseconds after stopDate
                            // was set, so it truncates to 59. Example: 3 599 999 ms is 3599 s,
                            // which is 59 minutes, and +1 gives 60.
                            intent.putExtra("minutes", (long)(diffInMin + 1));
                            intent.putExtra("seconds", (long)(diffInSec));
                            intent.putExtra("start_minutes", 0);
                            intent.putExtra("start_seconds", 0);
                            intent.putExtra("channelName", liveChannel.getName());
                            startService(intent);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }  else if (i == KeyEvent.KEYCODE_MENU || i == PortalUtils.menuKeyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.selectedMenuItem = getResources().getString(R.string.live_tv_menu_item);
            PortalUtils.showMenuStyleDialog(this);
            checkBlockage();
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Always releases the previous player and LibVLC instance first, so every call builds a fresh
     * pair. The retry and EndReached paths rely on this.
     */
    public void playUrl(String myUrl) {
        try {
            Log.d("Jordan","inside play channel ");
            releasePlayer();
            ArrayList<String> options = new ArrayList<String>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv"); // verbosity
            libVlc = new LibVLC(this, options);

            libVlc.setUserAgent("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
            libVlc.setUserAgent("X-User-Agent", "Model: MAG250; Link: Ethernet");


            mediaPlayer = new MediaPlayer(libVlc);
            mediaPlayer.setEventListener(eventListener);

            final IVLCVout vlcVout = mediaPlayer.getVLCVout();
            // The view, the window size, the callback and attachViews are all set up before play,
            // so the first frames have a surface to draw on.
            vlcVout.setVideoView(surfaceView);

            vlcVout.setWindowSize(screenWidth, screenHeight);
            vlcVout.addCallback(this);
            vlcVout.attachViews(this);

            Media media = new Media(libVlc, Uri.parse(myUrl));
            mediaPlayer.setMedia(media);
            // The player keeps its own reference to the media, so the local one is released right
            // after setMedia.
            media.release();
            mediaPlayer.play();
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(playerControl);
            mediaController.setAnchorView(surfaceView);

            // Built once and reused across calls. The resize task reads mediaPlayer when it runs,
            // so it always acts on the player that playUrl created last.
            if (layoutListener == null) {
                layoutListener = new View.OnLayoutChangeListener() {
                    private final Runnable resizeTask = new Runnable() {
                        @Override
                        public void run() {
                            final int sw = getWindow().getDecorView().getWidth();
                            final int sh = getWindow().getDecorView().getHeight();

                            // A product of zero means one side has no size yet, which happens
                            // before the first layout. Resizing is skipped until a later layout
                            // change.
                            if (sw * sh == noValue) {
                                Log.e(logTag, "Invalid surface size");
                                return;
                            }

                            mediaPlayer.getVLCVout().setWindowSize(sw, sh);

                            ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                            // -1 is MATCH_PARENT, so both the surface and its frame fill the
                            // window.
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            surfaceView.setLayoutParams(lp);
                            ViewGroup.LayoutParams videoLayoutParams = videoFrame.getLayoutParams();
                            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            videoFrame.setLayoutParams(videoLayoutParams);

                            // A null aspect ratio and scale 0 let VLC fit the video to the window.
                            // Any layout change after Playing therefore clears the ratio that was
                            // chosen from the saved style.
                            mediaPlayer.setAspectRatio(null);
                            mediaPlayer.setScale(0);
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right,
                                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Only real bound changes post a resize. Removing first keeps a single
                        // pending resize.
                        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                            uiHandler.removeCallbacks(resizeTask);
                            uiHandler.post(resizeTask);
                        }
                    }
                };
            }

            videoFrame.addOnLayoutChangeListener(layoutListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The player is released before the receiver goes away, and both happen before
        // super.onDestroy.
        retryHandler.removeCallbacks(retryTask);
        handler.removeCallbacks(clockUpdater);
        handler.removeCallbacks(progressUpdater);
        releasePlayer();
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Guarded on libVlc alone. playUrl creates mediaPlayer right after libVlc, so a set libVlc is
     * expected to come with a matching player.
     */
    public void releasePlayer() {
        if (libVlc == null) {
            return;
        }

        mediaPlayer.release();
        final IVLCVout vlcVout = mediaPlayer.getVLCVout();
        vlcVout.removeCallback(this);
        vlcVout.detachViews();
        libVlc.release();
        libVlc = null;
    }

    public String buildStreamUrl(LiveChannels channel) {
        try {
            return PortalUtils.stalkerDeviceId + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channel.getStreamId();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cancels any pending EPG request, then asks for up to 50 short-EPG entries. Only entry 0
     * (current) and entry 1 (next) are shown. Below Android O a successful response changes
     * nothing on screen.
     */
    public void loadM3uEpg(LiveChannels liveChannels) {
        
        try {
            if (pendingEpgCall != null) {
                pendingEpgCall.cancel();
                PortalUtils.cancelAllRequests();
            }
            epgNowCalendar = Calendar.getInstance();
            epgStartCalendar = Calendar.getInstance();

            currentDateText = dateFormat.format(epgStartCalendar.getTime());
            timeFormat.format(epgStartCalendar.getTime());
            
            ApiService apiService = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
            pendingEpgCall = apiService.getShortEpg(PortalUtils.portalUserId, PortalUtils.stalkerSerial, "get_short_epg", liveChannels.getStreamId(), 50);
            pendingEpgCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.body() != null && !response.body().isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                JSONObject epgJson = new JSONObject(response.body());
                                JSONArray epgArray = epgJson.getJSONArray("epg_listings");
                                if (epgArray.length() > 0) {
                                    for (int i = 0; i < epgArray.length(); i++) {
                                        // Normally stops at index 1. The loop reaches index 3 only
                                        // when earlier entries fail to parse.
                                        if (i <= 3) {
                                            JSONObject obj = epgArray.getJSONObject(i);
                                            M3uShortEpg shortEpg = M3uShortEpg.fromJSON(obj,
                                                    startZone, localZone, epgNowCalendar, timeFormatter, currentDateText, dateFormatter);
                                            if (shortEpg != null){
                                                
                                                if (i == 0) {
                                                    currentEpg = shortEpg;
                                                    liveProgramName.setText(shortEpg.getTitle());
                                                    liveProgramTiming.setText(shortEpg.getStartTime() + " - " + shortEpg.getEndTime());

                                                    updateEpgProgress(VlcLiveChannelsPlayer.this, shortEpg);
                                                }
                                                
                                                if (i == 1) {
                                                    nextProgramName.setText(shortEpg.getTitle());
                                                    nextProgramTiming.setText(shortEpg.getStartTime() + " - " + shortEpg.getEndTime());
                                                    showPlayerControls();
                                                    scheduleHideControls();
                                                    break;
                                                }
                                            }else {
                                                liveProgramName.setText("No Information");
                                                liveProgramTiming.setText("");
                                                nextProgramName.setText("No Information");
                                                nextProgramTiming.setText("");
                                                showPlayerControls();
                                                scheduleHideControls();
                                            }
                                        }
                                    }
                                }else {
                                    liveProgramName.setText("No Information");
                                    liveProgramTiming.setText("");
                                    nextProgramName.setText("No Information");
                                    nextProgramTiming.setText("");
                                    showPlayerControls();
                                    scheduleHideControls();
                                }
                            }
                        }else {
                            liveProgramName.setText("No Information");
                            liveProgramTiming.setText("");
                            nextProgramName.setText("No Information");
                            nextProgramTiming.setText("");
                            showPlayerControls();
                            scheduleHideControls();
                        }
                    } catch (Exception e) {
                        liveProgramName.setText("No Information");
                        liveProgramTiming.setText("");
                        nextProgramName.setText("No Information");
                        nextProgramTiming.setText("");
                        showPlayerControls();
                        scheduleHideControls();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    liveProgramName.setText("No Information");
                    liveProgramTiming.setText("");
                    nextProgramName.setText("No Information");
                    nextProgramTiming.setText("");
                    showPlayerControls();
                    scheduleHideControls();
                }
            });
        }catch (Exception e){
            liveProgramName.setText("No Information");
            liveProgramTiming.setText("");
            nextProgramName.setText("No Information");
            nextProgramTiming.setText("");
            showPlayerControls();
            scheduleHideControls();
            e.printStackTrace();
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone and reformats it with the given pattern.
     * Below Android O, and on a parse error, it returns "", so the timing text reads " - ".
     */
    public String formatTime(String time, Calendar cal ,DateTimeFormatter pm) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SimpleDateFormat dbFormatdfr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                cal.setTime(dbFormatdfr.parse(time));
                int month = cal.get(Calendar.MONTH);
                LocalDateTime eventDate = LocalDateTime.ofInstant(cal.toInstant(), ZoneId.systemDefault());
                return pm.format(eventDate);
            }else {
                return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Elapsed time is now minus start, and length is end minus start, all parsed as "HH:mm". A
     * negative length means the programme crosses midnight, and the length becomes (24:00 − start)
     * + end. Example: start 23:30, end 00:30, now 23:45 gives 15 of 60 minutes, which is 25%.
     */
    public static void updateEpgProgress(VlcLiveChannelsPlayer channelPlayer, M3uShortEpg epg) {
        try {
            if (epg.getStartTime() != null && epg.getEndTime() != null) {
                int progress;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Calendar strt = Calendar.getInstance();
                String start = String.valueOf(epg.getStartTime());
                String current = simpleDateFormat.format(strt.getTime());
                String end = String.valueOf(epg.getEndTime());

                Date date1 = simpleDateFormat.parse(start);
                Date date2 = simpleDateFormat.parse(current);
                Date date3 = simpleDateFormat.parse(end);

                // Used when the start time is PM and the current time is AM. Both the elapsed time
                // and the programme length are then taken as the complement of a full day, 86 400
                // s.
                if ((start.contains("PM") || start.contains("pm")) && (current.contains("AM") || current.contains("am"))) {
                    //seconds in 1 day
                    long seconds = 24 * 60 * 60;

                    long getDifferenceStartTime = date1.getTime() - date2.getTime();
                    int difHours = (int) (getDifferenceStartTime / (1000 * 60 * 60));
                    int difMinutes = (int) (getDifferenceStartTime / (1000 * 60)) % 60;
                    long difSeconds = (int) (getDifferenceStartTime / 1000) % 60;

                    long passedNow = seconds - (TimeUnit.HOURS.toSeconds(difHours) + TimeUnit.MINUTES.toSeconds(difMinutes) + difSeconds);

                    long differenceStartEnd = date3.getTime() - date1.getTime();
                    difHours = (int) (differenceStartEnd / (1000 * 60 * 60));
                    difMinutes = (int) (differenceStartEnd / (1000 * 60)) % 60;
                    difSeconds = (int) (differenceStartEnd / 1000) % 60;

                    long durationProgram = seconds - (TimeUnit.HOURS.toSeconds(difHours) + TimeUnit.MINUTES.toSeconds(difMinutes) + difSeconds);

                    progress = PortalUtils.calculatePercentage(passedNow * 1000L, durationProgram * 1000L);
                    if (progress > 100) {
                        channelPlayer.liveProgressBar.setProgress(100);
                        return;
                    }
                } else {
                    // Splitting into hours, minutes and seconds and adding them back gives the
                    // same whole-second value for any difference under a day.
                    long difference = date2.getTime() - date1.getTime();
                    int difHours = (int) (difference / (1000 * 60 * 60));
                    int difMinutes = (int) (difference / (1000 * 60)) % 60;
                    long difSeconds = (int) (difference / 1000) % 60;

                    long currentProgramProgresSeconds = TimeUnit.HOURS.toSeconds(difHours) + TimeUnit.MINUTES.toSeconds(difMinutes) + difSeconds;

                    //program total time
                    long differenceStartEnd = date3.getTime() - date1.getTime();
                    difHours = (int) (differenceStartEnd / (1000 * 60 * 60));
                    difMinutes = (int) (differenceStartEnd / (1000 * 60)) % 60;
                    difSeconds = (int) (differenceStartEnd / 1000) % 60;

                    long progressVideoLength = (TimeUnit.HOURS.toSeconds(difHours) + TimeUnit.MINUTES.toSeconds(difMinutes) + difSeconds) * 1000L;
                    long progressCurrent = currentProgramProgresSeconds * 1000L;

                    if (progressVideoLength < 0) {
                        // program runs past midnight
                        Date dateStartMax = simpleDateFormat.parse("24:00");
                        Date dateStartMin = simpleDateFormat.parse("00:00");

                        long differenceStartMax = dateStartMax.getTime() - date1.getTime();

                        progress = PortalUtils.calculatePercentage(progressCurrent, date3.getTime() - dateStartMin.getTime() + differenceStartMax);
                        if (progress > 100) {
                            channelPlayer.liveProgressBar.setProgress(100);
                            return;
                        }
                    } else {
                        progress = PortalUtils.calculatePercentage(progressCurrent, progressVideoLength);
                        if (progress > 100) {
                            channelPlayer.liveProgressBar.setProgress(100);
                            return;
                        }
                    }
                }

                channelPlayer.liveProgressBar.setProgress(progress);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The start is the first programme's t_time, parsed with the 12-hour format. The elapsed time
     * is compared with that programme's duration.
     */
    public static void updateStalkerProgress(VlcLiveChannelsPlayer channelPlayer, ChannelEPG channelEPG) {
        try {
            if (!channelEPG.programs.isEmpty()) {
                int progress;

                Calendar strt = Calendar.getInstance();
                String start = String.valueOf(channelEPG.programs.get(0).t_time);
                String current = channelPlayer.timeFormat12h.format(strt.getTime());

                Date date1 = channelPlayer.timeFormat12h.parse(start);
                Date date2 = channelPlayer.timeFormat12h.parse(current);

                // Start and current time are parsed on the same day. For a programme that started
                // before midnight, start − now is the time left in the day, and subtracting it
                // from 86 400 s gives the time elapsed. Example: 11:30 PM − 12:15 AM is 83 700 s,
                // and 86 400 − 83 700 = 2700 s, which is 45 minutes.
                if ((start.contains("PM") || start.contains("pm")) && (current.contains("AM") || current.contains("am"))) {
                    long difference = date1.getTime() - date2.getTime();
                    int hours = (int) (difference / (1000 * 60 * 60));
                    int minutes = (int) (difference / (1000 * 60)) % 60;
                    long seconds = (int) (difference / 1000) % 60;
                    Log.e("diff", hours + ":" + minutes + ":" + seconds);

                    long previousProgramTotalProgres = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                    long passedNow = (86400 - previousProgramTotalProgres);
                    progress = PortalUtils.calculatePercentage(passedNow * 1000L, channelEPG.programs.get(0).duration * 1000);
                    if (progress > 100) {
                        channelPlayer.liveProgressBar.setProgress(100);
                        return;
                    }
                } else {
                    long difference = date2.getTime() - date1.getTime();
                    int hours = (int) (difference / (1000 * 60 * 60));
                    int minutes = (int) (difference / (1000 * 60)) % 60;
                    long seconds = (int) (difference / 1000) % 60;

                    long currentProgramProgresSeconds = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                    progress = PortalUtils.calculatePercentage(currentProgramProgresSeconds * 1000L, channelEPG.programs.get(0).duration * 1000);
                    if (progress > 100) {
                        channelPlayer.liveProgressBar.setProgress(100);
                        return;
                    }
                }
                channelPlayer.liveProgressBar.setProgress(progress);
            }
        }catch (Exception e){
            Log.e("exp",e.getMessage());
        }
    }

    /**
     * Same cancel-then-request rule as loadM3uEpg. Entries 0 and 1 fill the current and next rows.
     * An empty response, an empty list or a failure shows "No Information" and resets the bar to
     * 0. If building the request throws, the screen is left as it was.
     */
    public void loadStalkerEpg(ChannelDatum channelDatum) {
        try {
            if (pendingEpgCall != null) {
                pendingEpgCall.cancel();
                PortalUtils.cancelAllRequests();
            }
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac,"UTF-8") + ";sn=" + PortalUtils.serialNumberFor(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(),"UTF-8") + ";";

            StalkerApi api = PortalUtils.buildRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(),"")).create(StalkerApi.class);
            pendingEpgCall = api.getShortEpg(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery,channelDatum.id,cookie,PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,"http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            pendingEpgCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        if (response.body() != null && !response.body().isEmpty()) {
                            ChannelEPG channelEPG = ChannelEPG.fromJSON(new JSONObject(response.body()));
                            if (!channelEPG.programs.isEmpty()) {
                    
                                liveProgramName.setText(channelEPG.programs.get(0).name);
                                // Epoch seconds become a default-zone date string, which is then
                                // reparsed and shown as "HH:mm". Example: start_ts 3600 in a UTC
                                // zone shows "01:00".
                                liveProgramTiming.setText(formatTime(formatEpochTime(channelEPG.programs.get(0).start_ts),Calendar.getInstance(),DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochTime(channelEPG.programs.get(0).stop_ts),Calendar.getInstance(),DateTimeFormatter.ofPattern("HH:mm")));
                    
                                if (channelEPG.programs.size() > 1){
                                    nextProgramName.setText(channelEPG.programs.get(1).name);
                                    nextProgramTiming.setText(formatTime(formatEpochTime(channelEPG.programs.get(1).start_ts),Calendar.getInstance(),DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochTime(channelEPG.programs.get(1).stop_ts),Calendar.getInstance(),DateTimeFormatter.ofPattern("HH:mm")));
                                }
                                
                                updateStalkerProgress(VlcLiveChannelsPlayer.this,channelEPG);

                                showPlayerControls();
                                scheduleHideControls();
                            }else {
                                liveProgramName.setText("No Information");
                                nextProgramName.setText("No Information");
                                liveProgramTiming.setText("");
                                nextProgramTiming.setText("");
                                liveProgressBar.setProgress(0);
                                showPlayerControls();
                                scheduleHideControls();
                            }
                        }else {
                            liveProgramName.setText("No Information");
                            nextProgramName.setText("No Information");
                            liveProgramTiming.setText("");
                            nextProgramTiming.setText("");
                            liveProgressBar.setProgress(0);
                            showPlayerControls();
                            scheduleHideControls();
                        }
                    } catch (Exception e) {
                        liveProgramName.setText("No Information");
                        nextProgramName.setText("No Information");
                        liveProgramTiming.setText("");
                        nextProgramTiming.setText("");
                        liveProgressBar.setProgress(0);
                        showPlayerControls();
                        scheduleHideControls();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    liveProgramName.setText("No Information");
                    nextProgramName.setText("No Information");
                    liveProgramTiming.setText("");
                    nextProgramTiming.setText("");
                    liveProgressBar.setProgress(0);
                    showPlayerControls();
                    scheduleHideControls();
                    Log.e("epg_exp",String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the overlay from the Stalker channel and genre. When those fields are null, as for
     * m3u, the catch skips the labels, but progressUpdater is still posted.
     */
    public void showChannelInfo() {
        try {
            playPauseImage.setImageResource(R.drawable.pauseplay);
            movieName.setText(stalkerChannel.getName());
            genresText.setText(genre.getTitle());
            Glide.with(this)
                    .load(stalkerChannel.getLogo())
                    .placeholder(R.drawable.placefinal2)
                    .error(R.drawable.placefinal2)
                    .into(channelLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 500);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        // LocaleHelper.applyLocale runs on the incoming context before it is attached, so later
        // resource lookups in this activity use the result.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }
}
