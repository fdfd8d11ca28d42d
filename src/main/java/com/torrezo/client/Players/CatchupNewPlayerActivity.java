/*
 * Plays one catch-up stream in a full-screen ExoPlayer and drives it from remote-control keys and
 * touch. onCreate reads the intent extras, builds a player through initPlayer, picks an HLS, DASH
 * or progressive source from the URL and prepares it; on an error, the player listener retries
 * once with the other container type. When the first frame renders, the code offers to resume from
 * a position saved in the shared resumeStore, starts the 500 ms progressUpdater loop, collects the
 * audio, video and subtitle tracks, and applies the preferred languages through
 * selectPreferredTracks and selectTrack. Left and right keys build up a 10-second seek offset
 * shown as a preview, and seekRunnable applies it once keys stop for 500 ms. Leaving through the
 * exit dialog saves the position under a portal-specific key and finishes.
 */
package com.torrezo.client.Players;

import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;
import com.google.zxing.WriterException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import app.log.AppHelpers;
import app.util.ErrorLogger;
import app.util.ViewHelpers;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;

import app.db.RecentPlaybackStore;

import app.player.listeners.CatchupExitListener;
import app.player.listeners.CatchupResizeModeItemClickListener;
import app.player.listeners.CatchupTrackItemClickListener;
import app.player.listeners.CatchupTrackSelectListener;
import app.listeners.TimeLabelHelper;

import app.settings.LocaleHelper;
import app.settings.PortalUtils;

import app.startup.HomeKeyMonitor;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.R;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.appcompat.app.AppCompatActivity;




import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import app.listeners.ProgressLabelHelper;





import okhttp3.OkHttpClient;

public class CatchupNewPlayerActivity extends AppCompatActivity
{
    /**
     * Shared across instances. onCreate assigns a new store on each launch, and both
     * saveProgressAndFinish and the first-render resume prompt read it, so it must be set before
     * either of them runs.
     */
    public static RecentPlaybackStore resumeStore;

    public PlayerView playerView;
    public LinearLayout seekLayout;
    public IndicatorSeekBar seekBar;
    public ImageView playPauseImage, qrCodeImage;
    public RelativeLayout controlsLayout;
    public TextView currentTimeLabel, totalTimeLabel, secForwardLabel, programTimeLabel, movieNameLabel;
    public Button audioTrackButton, subtitleButton, screenSizeButton;
    public ImageView channelLogo, qualityIcon;
    public AspectRatioAdapter aspectAdapter;
    /**
     * Resize-mode codes in menu order, filled in onCreate. populateAspectRatios turns each code
     * into an AspectRatio entry.
     */
    public Vector<Integer> aspectRatioCodes = new Vector<Integer>();
    /**
     * Built lazily on the first open of the screen-size dialog, while aspectRatioPending is still
     * true.
     */
    public Vector<AspectRatio> aspectRatios = new Vector<>();

    /**
     * Static display size that onCreate writes after snapping near-standard values. Every instance
     * overwrites it.
     */
    public static int screenWidth, screenHeight;

    /**
     * Static container label of the source last prepared: "hlsvideo", "dashvideo" or "mpegvideo".
     * onCreate sets it in every branch before preparing. onPlayerError reads it to choose the
     * fallback source and then writes the new one.
     */
    public static String currentVideoType = "videoextractor";
    public String streamUrl;

    /**
     * Main-thread handler that carries both progressUpdater and hideControlsRunnable, which lets
     * removeCallbacks on it cancel a pending hide.
     */
    public Handler handler = new Handler();
    /**
     * Cleared in onPause and set in onResume. onCreate and the error fallback prepare a source
     * only while it is true.
     */
    public boolean isActive = true;
    /**
     * Toggled by key 6 to lay a gradient foreground over the video.
     */
    public boolean overlayEnabled;

    /**
     * Count of player errors since the last reset. The first error, seen as 0 before the
     * increment, triggers a container retry. The next one shows the offline toast and puts the
     * count back to 0, so errors alternate between a retry and a toast. The first rendered frame
     * also resets it.
     */
    public int errorCount = 0;
    /**
     * True until the first onRenderedFirstFrame. It gates the resume prompt and the start of the
     * progress loop so they run once per activity.
     */
    public boolean firstRender = true;

    /**
     * Portal-dependent key for resumeStore. onRenderedFirstFrame and saveProgressAndFinish rebuild
     * it with the same rule, so a saved entry and a later lookup produce the same key.
     */
    public String resumeKey = "";
    public String programName = "";

    /**
     * These lists stay null until the first rendered frame rebuilds them. The track dialogs and
     * selectPreferredTracks read them.
     */
    public ArrayList<ExoTrackClass> subtitleTracks;
    public ArrayList<ExoTrackClass> audioTracks;
    public ArrayList<ExoTrackClass> videoTracks;
    public TrackAdapter subtitleAdapter;
    public TrackAdapter2 audioAdapter;

    /**
     * Both preferences are read while the instance is constructed, default to "english", and are
     * lowercased in onCreate.
     */
    public String subtitleLanguage = PortalUtils.getPrefs(this).getString("subtitle_language", "english");
    public String audioLanguage = PortalUtils.getPrefs(this).getString("audio_tracks_language", "english");

    /**
     * Pending seek offsets in seconds. Each right press adds 10 to forwardSeconds and each left
     * press subtracts 10 from rewindSeconds. seekRunnable converts the active one to milliseconds
     * and then zeroes both.
     */
    public int forwardSeconds = 0, rewindSeconds = 0;
    /**
     * Direction of the pending seek. The last arrow key pressed sets one flag and clears the
     * other, and seekRunnable applies whichever is set.
     */
    public boolean isSeekingForward = false, isSeekingBackward = false;
    /**
     * Stops seekRunnable from reposting itself once it has applied a seek. It is cleared when a
     * new seek sequence starts.
     */
    public boolean seekHandled = false;
    /**
     * uptimeMillis of the latest seek key press. seekRunnable waits until more than 500 ms have
     * passed since this time.
     */
    public long lastSeekTime = 0;
    public String currentTimeText = "", durationText = "";
    /**
     * Last non-zero position seen by progressUpdater. It is written to the log when the player
     * goes idle.
     */
    public long lastPosition = 0;
    public SimpleExoPlayer player;
    /**
     * Track selector that initPlayer creates and gives to the player. selectTrack writes overrides
     * into it, and onRenderedFirstFrame reads its mapped track info.
     */
    public DefaultTrackSelector cacheSource;
    /**
     * Registered at the end of onCreate with CatchupExitListener and unregistered in onDestroy.
     */
    public HomeKeyMonitor monitor;

    // Picks the first subtitle and audio track whose label matches the preferred languages.
    public static void selectPreferredTracks(CatchupNewPlayerActivity activity) {
        // Subtitles and audio are chosen independently, each by the first matching entry in list
        // order. The subtitle pass stops with break, so the audio pass still runs; the audio pass
        // returns at its first match. When nothing matches, neither the selection nor the shared
        // indices change.
        if (activity.subtitleTracks.size() > 0) {
            for (Iterator it = activity.subtitleTracks.iterator(); it.hasNext(); ) {
                ExoTrackClass subtitleClass = (ExoTrackClass) it.next();
                // For "german" or "deutsch", a label that is exactly "deu" or "ger"
                // (case-insensitive) also matches. Example: with tracks [disable, eng, deu] and
                // preference "german", the prefix is "ger"; "eng" fails, "deu" matches exactly,
                // and index 2 is selected.
                if (activity.subtitleLanguage.equalsIgnoreCase("german") || activity.subtitleLanguage.equalsIgnoreCase("deutsch")) {
                    // The label is lowercased here and the preference was lowercased in onCreate,
                    // so contains and startsWith compare without regard to case. A preference
                    // shorter than three characters makes substring throw. The caller in
                    // onRenderedFirstFrame catches and logs it, which also skips the audio pass.
                    if (subtitleClass.getLabel().toLowerCase().contains(activity.subtitleLanguage) || subtitleClass.getLabel().toLowerCase().startsWith(activity.subtitleLanguage.substring(0, 3)) || subtitleClass.getLabel().equalsIgnoreCase("deu") || subtitleClass.getLabel().equalsIgnoreCase("ger")) {
                        // Stores the chosen position in the shared PortalUtils field. The count
                        // includes the "disable" entry at index 0.
                        PortalUtils.lastPlayedCategory = activity.subtitleTracks.indexOf(subtitleClass);
                        TrackGroup trackGroup = null;
                        // An entry built from a track group array resolves its group. The
                        // "disable" entry has no array, so it falls through to selectTrack(-1,
                        // null, -1).
                        if (subtitleClass.getTrackGroups() != null) {
                            trackGroup = subtitleClass.getTrackGroups().get(subtitleClass.getTrackGroupIndex());
                        }
                        if (trackGroup == null) {
                            activity.selectTrack(-1, null, -1);
                            Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                        } else {
                            Log.d("NewMoviesPlayerAct", AppHelpers.newBuilder("onItemClick: else called...").append(subtitleClass.getTrackGroupIndex()).append(" ").append(subtitleClass.getTrackGroups()).append(" ").append(subtitleClass.getRendererIndex()).toString());
                            activity.selectTrack(subtitleClass.getTrackGroupIndex(), subtitleClass.getTrackGroups(), subtitleClass.getRendererIndex());
                            String firstFormatValue = trackGroup.getFormat(0).id;
                        }
                        // Marks this entry with its own index and every other entry with -1, so
                        // exactly one row of the list carries a selection mark.
                        subtitleClass.setSelectedItemIs(activity.subtitleTracks.indexOf(subtitleClass));
                        for (int i = 0; i < activity.subtitleTracks.size(); i++) {
                            ExoTrackClass otherSubtitleClass = (ExoTrackClass) activity.subtitleTracks.get(i);
                            if (i != activity.subtitleTracks.indexOf(subtitleClass)) {
                                otherSubtitleClass.setSelectedItemIs(-1);
                            }
                        }
                        // The adapter exists only after the subtitle dialog has been opened.
                        // Refreshing it redraws the marks in an open list.
                        if (activity.subtitleAdapter != null) {
                            activity.subtitleAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                } else if (subtitleClass.getLabel().toLowerCase().contains(activity.subtitleLanguage) || subtitleClass.getLabel().toLowerCase().startsWith(activity.subtitleLanguage.substring(0, 3))) {
                    PortalUtils.lastPlayedCategory = activity.subtitleTracks.indexOf(subtitleClass);
                    TrackGroup trackGroup2 = null;
                    if (subtitleClass.getTrackGroups() != null) {
                        trackGroup2 = subtitleClass.getTrackGroups().get(subtitleClass.getTrackGroupIndex());
                    }
                    if (trackGroup2 == null) {
                        activity.selectTrack(-1, null, -1);
                        Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                    } else {
                        Log.d("NewMoviesPlayerAct", AppHelpers.newBuilder("onItemClick: else called...").append(subtitleClass.getTrackGroupIndex()).append(" ").append(subtitleClass.getTrackGroups()).append(" ").append(subtitleClass.getRendererIndex()).toString());
                        activity.selectTrack(subtitleClass.getTrackGroupIndex(), subtitleClass.getTrackGroups(), subtitleClass.getRendererIndex());
                        String firstFormatValue = trackGroup2.getFormat(0).id;
                    }
                    subtitleClass.setSelectedItemIs(activity.subtitleTracks.indexOf(subtitleClass));
                    for (int subtitleIndex = 0; subtitleIndex < activity.subtitleTracks.size(); subtitleIndex++) {
                        ExoTrackClass otherSubtitleClass2 = (ExoTrackClass) activity.subtitleTracks.get(subtitleIndex);
                        if (subtitleIndex != activity.subtitleTracks.indexOf(subtitleClass)) {
                            otherSubtitleClass2.setSelectedItemIs(-1);
                        }
                    }
                    if (activity.subtitleAdapter != null) {
                        activity.subtitleAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
        // Uses the same matching rules as the subtitle pass but stores the position in
        // PortalUtils.lastPlayedIndex, and refreshes audioAdapter when it exists.
        if (activity.audioTracks.size() > 0) {
            for (Iterator it2 = activity.audioTracks.iterator(); it2.hasNext(); ) {
                ExoTrackClass audioClass = (ExoTrackClass) it2.next();
                if (activity.audioLanguage.equalsIgnoreCase("german") || activity.audioLanguage.equalsIgnoreCase("deutsch")) {
                    if (audioClass.getLabel().toLowerCase().contains(activity.audioLanguage) || audioClass.getLabel().toLowerCase().startsWith(activity.audioLanguage.substring(0, 3)) || audioClass.getLabel().equalsIgnoreCase("deu") || audioClass.getLabel().equalsIgnoreCase("ger")) {
                        PortalUtils.lastPlayedIndex = activity.audioTracks.indexOf(audioClass);
                        TrackGroup trackGroup3 = null;
                        if (audioClass.getTrackGroups() != null) {
                            trackGroup3 = audioClass.getTrackGroups().get(audioClass.getTrackGroupIndex());
                        }
                        if (trackGroup3 == null) {
                            activity.selectTrack(-1, null, -1);
                            Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                        } else {
                            Log.d("NewMoviesPlayerAct", AppHelpers.newBuilder("onItemClick: else called...").append(audioClass.getTrackGroupIndex()).append(" ").append(audioClass.getTrackGroups()).append(" ").append(audioClass.getRendererIndex()).toString());
                            activity.selectTrack(audioClass.getTrackGroupIndex(), audioClass.getTrackGroups(), audioClass.getRendererIndex());
                            String firstFormatValue = trackGroup3.getFormat(0).id;
                        }
                        audioClass.setSelectedItemIs(activity.audioTracks.indexOf(audioClass));
                        for (int audioIndex = 0; audioIndex < activity.audioTracks.size(); audioIndex++) {
                            ExoTrackClass otherAudioClass = (ExoTrackClass) activity.audioTracks.get(audioIndex);
                            if (audioIndex != activity.audioTracks.indexOf(audioClass)) {
                                otherAudioClass.setSelectedItemIs(-1);
                            }
                        }
                        // Both branches return, so only the first matching audio track is applied.
                        if (activity.audioAdapter != null) {
                            activity.audioAdapter.notifyDataSetChanged();
                            return;
                        }
                        return;
                    }
                } else if (audioClass.getLabel().toLowerCase().contains(activity.audioLanguage) || audioClass.getLabel().toLowerCase().startsWith(activity.audioLanguage.substring(0, 3))) {
                    PortalUtils.lastPlayedIndex = activity.audioTracks.indexOf(audioClass);
                    TrackGroup trackGroup4 = null;
                    if (audioClass.getTrackGroups() != null) {
                        trackGroup4 = audioClass.getTrackGroups().get(audioClass.getTrackGroupIndex());
                    }
                    if (trackGroup4 == null) {
                        activity.selectTrack(-1, null, -1);
                        Log.d("NewMoviesPlayerAct", "onItemClick: if called...");
                    } else {
                        Log.d("NewMoviesPlayerAct", AppHelpers.newBuilder("onItemClick: else called...").append(audioClass.getTrackGroupIndex()).append(" ").append(audioClass.getTrackGroups()).append(" ").append(audioClass.getRendererIndex()).toString());
                        activity.selectTrack(audioClass.getTrackGroupIndex(), audioClass.getTrackGroups(), audioClass.getRendererIndex());
                        String firstFormatValue = trackGroup4.getFormat(0).id;
                    }
                    audioClass.setSelectedItemIs(activity.audioTracks.indexOf(audioClass));
                    for (int audioPosition = 0; audioPosition < activity.audioTracks.size(); audioPosition++) {
                        ExoTrackClass otherAudioClass2 = (ExoTrackClass) activity.audioTracks.get(audioPosition);
                        if (audioPosition != activity.audioTracks.indexOf(audioClass)) {
                            otherAudioClass2.setSelectedItemIs(-1);
                        }
                    }
                    if (activity.audioAdapter != null) {
                        activity.audioAdapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Stops and releases the player, then nulls the field so the null checks elsewhere see no
     * player. When no player exists, the call does nothing.
     */
    public final void releasePlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_catchup_player_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Lowercasing here lets selectPreferredTracks compare the preferences with lowercased
        // track labels.
        this.subtitleLanguage = this.subtitleLanguage.toLowerCase();
        this.audioLanguage = this.audioLanguage.toLowerCase();
        this.playerView = (PlayerView) findViewById(R.id.playerView);
        this.channelLogo = (ImageView) findViewById(R.id.channel_logo);
        this.movieNameLabel = (TextView) findViewById(R.id.movie_name);
        this.qualityIcon = (ImageView) findViewById(R.id.video_quality);
        this.programTimeLabel = (TextView) findViewById(R.id.genres_txt);
        this.audioTrackButton = (Button) findViewById(R.id.audio_track_btn);
        this.screenSizeButton = (Button) findViewById(R.id.screensize_btn);
        this.subtitleButton = (Button) findViewById(R.id.subtitle_track_btn);
        
        // Program times and the logo come from the "selProgramStartTime", "selProgramEndTime" and
        // "logo" extras. A missing time extra is concatenated as the text "null". Any exception
        // here is only logged, so setup continues.
        try {
            this.programTimeLabel.setText(getIntent().getStringExtra("selProgramStartTime") + " - " + getIntent().getStringExtra("selProgramEndTime"));
            ((RequestBuilder) Glide.with(this).load(getIntent().getStringExtra("logo")).placeholder(R.drawable.placefinal2)).into(this.channelLogo);
        } catch (Exception e4) {
            e4.printStackTrace();
        }

        // A new store for each launch replaces the static instance that the resume prompt and
        // saveProgressAndFinish use.
        resumeStore = new RecentPlaybackStore(this);
        this.movieNameLabel.setText(getIntent().getStringExtra("orgName"));
        // "orgName" serves as both the displayed title and the suffix of resumeKey.
        this.programName = getIntent().getStringExtra("orgName");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        // getActionBar returns the framework action bar, which can be null, so it is hidden only
        // when present.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        this.playerView = (PlayerView) findViewById(R.id.playerView);
        this.controlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        this.seekBar = (IndicatorSeekBar) findViewById(R.id.progressBar);

        this.playPauseImage = (ImageView) findViewById(R.id.play_pause_img);
        this.playPauseImage.setImageResource(R.drawable.startplay);

        // One second after creation, the seek bar is switched to full width and wrap-content
        // height. The cast requires the bar's parent to be a LinearLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) CatchupNewPlayerActivity.this.seekBar.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                CatchupNewPlayerActivity.this.seekBar.setLayoutParams(params);
            }
        }, 1000);

        this.currentTimeLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        this.totalTimeLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        this.seekLayout = (LinearLayout) findViewById(R.id.forward_backward_layout);
        // The seek preview starts hidden. Its visibility later marks an active arrow-key seek for
        // onKeyDown, progressUpdater and seekRunnable.
        this.seekLayout.setVisibility(View.GONE);
        this.secForwardLabel = (TextView) findViewById(R.id.sec_forward);

        // Both shared selection indices restart at 0 for this playback, before
        // selectPreferredTracks updates them.
        PortalUtils.lastPlayedCategory = 0;
        PortalUtils.lastPlayedIndex = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        Log.d("NewMoviesPlayerAct", "metrics density: " + density);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        ViewHelpers.appendLogInt(AppHelpers.newBuilder("Height: "), screenHeight, "NewMoviesPlayerAct");
        // Snap near-standard screen sizes to 1080p / 720p
        if (screenHeight > 1000 && screenHeight < 1400) {
            // Example: a reported height of 1200 becomes 1080, and 768 becomes 720. Heights of
            // 1400 or 800 lie outside the open ranges and stay as read.
            screenHeight = 1080;
        } else if (screenHeight > 650 && screenHeight < 800) {
            screenHeight = 720;
        }
        screenWidth = wm.getDefaultDisplay().getWidth();
        ViewHelpers.appendLogInt(AppHelpers.newBuilder("Width: "), screenWidth, "NewMoviesPlayerAct");
        // The bounds are exclusive: a width of 1900 becomes 1920 and 1300 becomes 1280, while 1366
        // or 2000 stay as read.
        if (screenWidth > 1850 && screenWidth < 2000) {
            screenWidth = 1920;
        } else if (screenWidth > 1200 && screenWidth < 1350) {
            screenWidth = 1280;
        }
        
        // The bar runs from 0 to 100. progressUpdater and the arrow keys set it through
        // calculatePercentage, and onSeeking maps user changes back through calculateBitrate.
        this.seekBar.setProgress(0.0f);
        this.seekBar.setMax(100.0f);
        this.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public final void onStartTrackingTouch() {
            }

            @Override
            public final void onStopTrackingTouch() {
            }

            @Override
            public final void onSeeking(SeekParams seekParams) {
                // Only acts when fromUser is set. The new progress value plus one, together with the
                // duration, goes to calculateBitrate, and the result is passed to seekTo.
                if (seekParams.fromUser) {
                    long duration = CatchupNewPlayerActivity.this.player.getDuration();
                    ViewHelpers.appendLogInt(AppHelpers.newBuilder("onProgressChanged: "), seekParams.progress, "NewMoviesPlayerAct");
                    CatchupNewPlayerActivity.this.player.seekTo(PortalUtils.calculateBitrate(seekParams.progress + 1, duration));
                    // After the seek, both labels are refreshed straight from the player instead
                    // of waiting for the next progressUpdater tick.
                    long totalDuration = CatchupNewPlayerActivity.this.player.getDuration();
                    long currentPosition = CatchupNewPlayerActivity.this.player.getCurrentPosition();
                    TextView textView = CatchupNewPlayerActivity.this.totalTimeLabel;
                    ErrorLogger.setTimeText(totalDuration, AppHelpers.newBuilder(""), textView);
                    TextView textView2 = CatchupNewPlayerActivity.this.currentTimeLabel;
                    ErrorLogger.setTimeText(currentPosition, AppHelpers.newBuilder(""), textView2);
                }
            }
        });
        // The "url" extra is the single input for the QR code, the initial media source and both
        // error fallbacks.
        this.streamUrl = getIntent().getStringExtra("url");
        this.qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        try {
            // Renders the URL as a 150 by 150 QR bitmap. A WriterException leaves the image empty
            // and is only logged.
            Bitmap bitmap = PortalUtils.generateQrCode(this.streamUrl, 150, 150);
            this.qrCodeImage.setImageBitmap(bitmap);
        } catch (WriterException e5) {
            e5.printStackTrace();
        }

        String url = this.streamUrl;
        // Releasing first leaves player null, so initPlayer always builds a fresh player and a
        // fresh track selector here.
        releasePlayer();
        if (this.player == null) {
            initPlayer();
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient httpClient = clientBuilder.build();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Network reads go through an HTTP data source, wrapped with the bandwidth meter, whose
        // user agent comes from Util.getUserAgent and the app name.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, getString(R.string.app_name))));
        new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);

        // Choose the media source from the URL's file extension
        MediaSource mediaSource;
        // The last path segment decides the container. "m3u"/"m3u8" in all lower or all upper case
        // means HLS, and "mpd"/"MPD" means DASH. Anything else uses the progressive source, labelled
        // "mpegvideo". Mixed case such as "M3u8" falls through to the later checks. A URL without
        // a path yields a null segment, which throws here.
        String pathSegment = Uri.parse(url).getLastPathSegment();
        if (!pathSegment.contains("m3u8") && !pathSegment.contains("m3u")
                && !pathSegment.contains("M3U8") && !pathSegment.contains("M3U")) {
            if (!pathSegment.contains("mpd") && !pathSegment.contains("MPD")) {
                currentVideoType = "mpegvideo";
                // The progressive source uses the default extractors and load-error policy. It
                // checks whether to continue loading after every 1048576 bytes, which is 1 MiB.
                mediaSource = new ProgressiveMediaSource.Factory(
                    mediaDataSourceFactory,
                    new DefaultExtractorsFactory())
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                    .setContinueLoadingCheckIntervalBytes(1048576)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
            } else {
                currentVideoType = "dashvideo";
                mediaSource = new DashMediaSource.Factory(mediaDataSourceFactory)
                    .createMediaSource(Uri.parse(url));
            }
        } else {
            currentVideoType = "hlsvideo";
            // HLS is built with an explicit DefaultHlsExtractorFactory on the same data source
            // factory.
            DefaultHlsExtractorFactory hlsFactory = new DefaultHlsExtractorFactory();
            HlsMediaSource.Factory hlsSourceFactory = new HlsMediaSource.Factory(mediaDataSourceFactory);
            hlsSourceFactory.setExtractorFactory(hlsFactory);
            mediaSource = hlsSourceFactory.createMediaSource(Uri.parse(url));
        }

        // A source is prepared only while isActive is true, so a source built while paused is
        // never attached.
        if (this.isActive) {
            this.player.prepare(mediaSource);
            // Playback starts as soon as the player is ready. The resume prompt on the first frame
            // may pause it again.
            this.player.setPlayWhenReady(true);
            // The subtitle view is set to GONE, so selected text tracks do not show in it.
            this.playerView.getSubtitleView().setVisibility(View.GONE);
        }
        
        try {
            // The codes are appended in the order 0, 3, 4, 1, 2, which is the order the
            // screen-size dialog lists them. Clearing the list first means a repeated call cannot
            // duplicate them.
            this.aspectRatioCodes.clear();
            this.aspectRatioCodes.add(Integer.valueOf(0));
            this.aspectRatioCodes.add(Integer.valueOf(3));
            this.aspectRatioCodes.add(Integer.valueOf(4));
            this.aspectRatioCodes.add(Integer.valueOf(1));
            this.aspectRatioCodes.add(Integer.valueOf(2));
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        // Each open inflates a new dialog and a new TrackAdapter2 over the current audioTracks.
        // The adapter is kept in audioAdapter so selectPreferredTracks can refresh it. Clicks go
        // to CatchupTrackItemClickListener, and any failure while building the dialog is only
        // logged.
        this.audioTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(CatchupNewPlayerActivity.this);
                    View layout = CatchupNewPlayerActivity.this.getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
                    ListView listView = (ListView)layout.findViewById(R.id.series_ep_listview);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(layout);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    CatchupNewPlayerActivity.this.audioAdapter = new TrackAdapter2(CatchupNewPlayerActivity.this, CatchupNewPlayerActivity.this.audioTracks);
                    listView.setAdapter(CatchupNewPlayerActivity.this.audioAdapter);
                    listView.setOnItemClickListener(new CatchupTrackItemClickListener(CatchupNewPlayerActivity.this));
                    dialog.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
        
        // Follows the audio pattern for subtitles: a TrackAdapter over subtitleTracks, kept in
        // subtitleAdapter, with clicks sent to CatchupTrackSelectListener.
        this.subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(CatchupNewPlayerActivity.this);
                    View layout = CatchupNewPlayerActivity.this.getLayoutInflater().inflate(R.layout.new_subtitle_listview, null);
                    ListView listView = (ListView)layout.findViewById(R.id.series_ep_listview);
                    RelativeLayout mainMenu = (RelativeLayout)layout.findViewById(R.id.mainMenuLayout);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(layout);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    CatchupNewPlayerActivity.this.subtitleAdapter = new TrackAdapter(CatchupNewPlayerActivity.this, CatchupNewPlayerActivity.this.subtitleTracks);
                    listView.setAdapter(CatchupNewPlayerActivity.this.subtitleAdapter);
                    listView.setOnItemClickListener(new CatchupTrackSelectListener(CatchupNewPlayerActivity.this));
                    dialog.show();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }
        });
        
        this.screenSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    final Dialog dialog = new Dialog(CatchupNewPlayerActivity.this);
                    View layout = CatchupNewPlayerActivity.this.getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
                    ListView listView = (ListView)layout.findViewById(R.id.series_ep_listview);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(layout);
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // Entries are built only on the first open, with the first entry passed to
                    // setItemSelected(0). Later opens reuse aspectRatios with whatever state the
                    // click listener left.
                    if (CatchupNewPlayerActivity.this.aspectRatioPending) {
                        CatchupNewPlayerActivity.this.populateAspectRatios();
                        ((AspectRatio)CatchupNewPlayerActivity.this.aspectRatios.get(0)).setItemSelected(0);
                        CatchupNewPlayerActivity.this.aspectRatioPending = false;
                    }
                    CatchupNewPlayerActivity.this.aspectAdapter = new AspectRatioAdapter(CatchupNewPlayerActivity.this, CatchupNewPlayerActivity.this.aspectRatios);
                    listView.setAdapter(CatchupNewPlayerActivity.this.aspectAdapter);
                    listView.setOnItemClickListener(new CatchupResizeModeItemClickListener(CatchupNewPlayerActivity.this));
                    dialog.show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        // The monitor's exit listener receives this activity. onDestroy unregisters the monitor.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new CatchupExitListener(this));
        monitor.register();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK never reaches super. With the controls showing, it only hides them and the
        // sample100_img image; otherwise it opens the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.controlsLayout.getVisibility() == View.VISIBLE) {
                ((ImageView) findViewById(R.id.sample100_img)).setVisibility(View.GONE);
                this.controlsLayout.setVisibility(View.GONE);
                return true;
            }
            showExitDialog();
            return true;
        }
        // This condition is true for every key except F4 on ACTION_DOWN. Only that combination
        // opens the network speed dialog in the else branch.
        if (keyCode != KeyEvent.KEYCODE_F4 || event.getAction() != KeyEvent.ACTION_DOWN) {
            // MENU is consumed and does nothing.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            // DPAD_UP and DPAD_DOWN bypass this block and reach the focus branch near the end. All
            // other keys pass through this chain in order, so a portal key code equal to a D-pad
            // code is handled as the D-pad key.
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                // DPAD_CENTER: while the player plays it calls setPlayWhenReady(false), shows the start
                // icon and keeps the controls up. Otherwise it calls setPlayWhenReady(true), shows the
                // pause icon and hides the controls.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // CENTER, LEFT and RIGHT do nothing in this method while any of the three
                    // buttons has focus.
                    if (!this.subtitleButton.hasFocus() && !this.audioTrackButton.hasFocus() && !this.screenSizeButton.hasFocus()) {
                        if (this.player != null && this.player.isPlaying()) {
                            if (this.player != null) {
                                this.player.setPlayWhenReady(false);
                                this.playPauseImage.setImageResource(R.drawable.startplay);
                                this.controlsLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (this.player != null) {
                            this.player.setPlayWhenReady(true);
                            this.playPauseImage.setImageResource(R.drawable.pauseplay);
                            this.controlsLayout.setVisibility(View.GONE);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (!this.subtitleButton.hasFocus() && !this.audioTrackButton.hasFocus() && !this.screenSizeButton.hasFocus()) {
                        // Switching to rewind drops any pending forward offset, so presses in
                        // different directions do not add up.
                        this.forwardSeconds = 0;
                        this.isSeekingForward = false;
                        this.isSeekingBackward = true;
                        this.controlsLayout.setVisibility(View.VISIBLE);
                        if (this.seekBar != null) {
                            this.seekBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                        }
                        TextView labelVal;
                        long newPosition;
                        String text = "0:00";

                        // A visible seek layout means a sequence is already running, so this press
                        // only extends the offset and the preview. The first press, in the else
                        // branch, starts seekRunnable.
                        if (this.seekLayout.getVisibility() == View.VISIBLE) {
                            this.lastSeekTime = SystemClock.uptimeMillis();
                            // Example: at position 50000 ms, two presses make rewindSeconds -20
                            // and the preview 30000 ms. At 15000 ms, the second press gives -5000,
                            // which takes the 0:00 branch.
                            this.rewindSeconds -= 10;
                            long newPosition2 = this.player.getCurrentPosition() + ((long) (this.rewindSeconds * 1000));
                            // This is a preview only: the bar, indicator and labels show the
                            // target, but the player does not move until seekRunnable runs. The
                            // test is > 0, so a target of exactly 0 also takes the 0:00 branch.
                            if (newPosition2 > 0) {
                                TextView labelVal2 = this.secForwardLabel;
                                StringBuilder newBuilder = new StringBuilder();
                                ViewHelpers.appendEncodedLong(newPosition2, newBuilder, " / ");
                                TimeLabelHelper.updateTime(this.player, newBuilder, labelVal2);
                                long position = newPosition2;
                                this.seekBar.setProgress((float) PortalUtils.calculatePercentage(position, this.player.getDuration()));
                                IndicatorSeekBar seekBar = this.seekBar;
                                ProgressLabelHelper.updateLabel(position, AppHelpers.newBuilder("${PROGRESS}"), seekBar);
                                labelVal = this.currentTimeLabel;
                                StringBuilder newBuilder2 = AppHelpers.newBuilder("");
                                newBuilder2.append(PortalUtils.formatDuration(position));
                                text = newBuilder2.toString();
                            } else {
                                TextView labelVal2 = this.secForwardLabel;
                                StringBuilder newBuilder3 = new StringBuilder();
                                newBuilder3.append("0:00 / ");
                                TimeLabelHelper.updateTime(this.player, newBuilder3, labelVal2);
                                this.seekBar.setProgress(0.0F);
                                this.seekBar.setIndicatorTextFormat("${PROGRESS}0:00");
                                labelVal = this.currentTimeLabel;
                            }
                            labelVal.setText(text);
                        } else {
                            // Starts a new sequence. Clearing seekHandled lets seekRunnable repost
                            // itself every 100 ms until 500 ms pass without a press.
                            this.seekHandled = false;
                            new Handler().postDelayed(this.seekRunnable, 100);
                            this.lastSeekTime = SystemClock.uptimeMillis();
                            this.seekLayout.setVisibility(View.VISIBLE);

                            this.rewindSeconds -= 10;
                            newPosition = this.player.getCurrentPosition() + ((long) (this.rewindSeconds * 1000));
                            if (newPosition > 0) {
                                TextView labelVal2 = this.secForwardLabel;
                                StringBuilder sb3 = new StringBuilder();
                                ViewHelpers.appendEncodedLong(newPosition, sb3, " / ");
                                TimeLabelHelper.updateTime(this.player, sb3, labelVal2);
                                long position = newPosition;
                                this.seekBar.setProgress((float) PortalUtils.calculatePercentage(position, this.player.getDuration()));
                                IndicatorSeekBar seekBar = this.seekBar;
                                ProgressLabelHelper.updateLabel(position, AppHelpers.newBuilder("${PROGRESS}"), seekBar);
                                labelVal = this.currentTimeLabel;
                                StringBuilder newBuilder3 = AppHelpers.newBuilder("");
                                newBuilder3.append(PortalUtils.formatDuration(position));
                                text = newBuilder3.toString();
                            } else {
                                TextView labelVal2 = this.secForwardLabel;
                                StringBuilder newBuilder4 = new StringBuilder();
                                newBuilder4.append("0:00 / ");
                                TimeLabelHelper.updateTime(this.player, newBuilder4, labelVal2);
                                this.seekBar.setProgress(0.0F);
                                this.seekBar.setIndicatorTextFormat("${PROGRESS}0:00");
                                labelVal = this.currentTimeLabel;
                            }
                            labelVal.setText(text);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (!this.subtitleButton.hasFocus() && !this.audioTrackButton.hasFocus() && !this.screenSizeButton.hasFocus()) {
                        // Switching to forward drops any pending rewind offset.
                        this.rewindSeconds = 0;
                        this.isSeekingForward = true;
                        this.isSeekingBackward = false;
                        this.controlsLayout.setVisibility(View.VISIBLE);
                        if (this.seekBar != null) {
                            this.seekBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                        }
                        long newPosition;
                        TextView labelVal;
                        StringBuilder text;

                        if (this.seekLayout.getVisibility() == View.VISIBLE) {
                            this.lastSeekTime = SystemClock.uptimeMillis();
                            // Example: at 60000 ms, three presses make forwardSeconds 30 and the
                            // preview target 90000 ms. With a duration of 80000 ms, that target
                            // takes the clamping branch.
                            this.forwardSeconds += 10;
                            newPosition = this.player.getCurrentPosition() + ((long) (this.forwardSeconds * 1000));
                            // Past the duration, the preview is clamped: the bar goes to 100, the
                            // indicator and secForwardLabel show the formatted duration, and
                            // newPosition is reset to the duration for the label below.
                            if (newPosition > this.player.getDuration()) {
                                TextView labelVal2 = this.secForwardLabel;
                                StringBuilder sb7 = new StringBuilder();
                                sb7.append(PortalUtils.formatDuration(this.player.getDuration()));
                                sb7.append(" / ");
                                TimeLabelHelper.updateTime(this.player, sb7, labelVal2);
                                this.seekBar.setProgress(100.0F);
                                IndicatorSeekBar seekBar = this.seekBar;
                                StringBuilder sb8 = AppHelpers.newBuilder("${PROGRESS}");
                                sb8.append(PortalUtils.formatDuration(this.player.getDuration()));
                                seekBar.setIndicatorTextFormat(sb8.toString());
                                labelVal = this.currentTimeLabel;
                                text = new StringBuilder();
                                text.append("");
                                newPosition = this.player.getDuration();
                            } else {
                                long position = newPosition;
                                TextView labelVal3 = this.secForwardLabel;
                                StringBuilder newBuilder5 = new StringBuilder();
                                ViewHelpers.appendEncodedLong(position, newBuilder5, " / ");
                                TimeLabelHelper.updateTime(this.player, newBuilder5, labelVal3);
                                this.seekBar.setProgress((float) PortalUtils.calculatePercentage(position, this.player.getDuration()));
                                IndicatorSeekBar seekBar2 = this.seekBar;
                                ProgressLabelHelper.updateLabel(position, AppHelpers.newBuilder("${PROGRESS}"), seekBar2);
                                labelVal = this.currentTimeLabel;
                                text = new StringBuilder();
                                text.append("");
                            }
                        } else {
                            // Like rewind, the first forward press shows the seek layout and
                            // starts the 100 ms poll of seekRunnable.
                            this.seekHandled = false;
                            new Handler().postDelayed(this.seekRunnable, 100);
                            this.lastSeekTime = SystemClock.uptimeMillis();
                            this.seekLayout.setVisibility(View.VISIBLE);
                            this.forwardSeconds += 10;
                            newPosition = this.player.getCurrentPosition() + ((long) (this.forwardSeconds * 1000));
                            if (newPosition > this.player.getDuration()) {
                                TextView labelVal4 = this.secForwardLabel;
                                StringBuilder sb11 = new StringBuilder();
                                sb11.append(PortalUtils.formatDuration(this.player.getDuration()));
                                sb11.append(" / ");
                                TimeLabelHelper.updateTime(this.player, sb11, labelVal4);
                                this.seekBar.setProgress(100.0F);
                                IndicatorSeekBar seekBar3 = this.seekBar;
                                StringBuilder sb12 = AppHelpers.newBuilder("${PROGRESS}");
                                sb12.append(PortalUtils.formatDuration(this.player.getDuration()));
                                seekBar3.setIndicatorTextFormat(sb12.toString());
                                labelVal = this.currentTimeLabel;
                                text = new StringBuilder();
                                text.append("");
                                newPosition = this.player.getDuration();
                            } else {
                                TextView labelVal4 = this.secForwardLabel;
                                StringBuilder newBuilder6 = new StringBuilder();
                                ViewHelpers.appendEncodedLong(newPosition, newBuilder6, " / ");
                                TimeLabelHelper.updateTime(this.player, newBuilder6, labelVal4);
                                this.seekBar.setProgress((float) PortalUtils.calculatePercentage(newPosition, this.player.getDuration()));
                                IndicatorSeekBar seekBar4 = this.seekBar;
                                ProgressLabelHelper.updateLabel(newPosition, AppHelpers.newBuilder("${PROGRESS}"), seekBar4);
                                labelVal = this.currentTimeLabel;
                                text = new StringBuilder();
                                text.append("");
                            }
                        }
                        // Writes the target, clamped to the duration when needed, into
                        // currentTimeLabel through ErrorLogger.setTimeText with an empty prefix.
                        ErrorLogger.setTimeText(newPosition, text, labelVal);
                    }
                } else {
                    // Portal-defined media keys. Play only acts when isPlaying() is false, and pause
                    // only when it is true. Stop opens the same exit dialog as BACK.
                    if (keyCode == PortalUtils.playPauseKeyCode) {
                        try {
                            if (!this.player.isPlaying() && this.player != null) {
                                this.player.setPlayWhenReady(true);
                                this.playPauseImage.setImageResource(R.drawable.pauseplay);
                                this.controlsLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception th2) {
                            th2.printStackTrace();
                        }
                    } else if (keyCode == PortalUtils.pauseKeyCode) {
                        try {
                            if (this.player.isPlaying() && this.player != null) {
                                this.player.setPlayWhenReady(false);
                                this.playPauseImage.setImageResource(R.drawable.startplay);
                                this.controlsLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception th2) {
                            th2.printStackTrace();
                        }
                    } else if (keyCode == PortalUtils.stopKeyCode) {
                        try {
                            if (this.player != null) {
                                showExitDialog();
                            }
                        } catch (Exception th2) {
                            th2.printStackTrace();
                        }
                    } else if (keyCode == PortalUtils.infoKeyCode) {
                        try {
                            // INFO shows the controls and schedules their hide after 5 s.
                            showControls();
                            scheduleHideControls();
                        } catch (Exception th2) {
                            th2.printStackTrace();
                        }
                    }
                }
            } else if (!this.subtitleButton.hasFocus() && !this.audioTrackButton.hasFocus() && !this.screenSizeButton.hasFocus() && this.controlsLayout.getVisibility() == View.VISIBLE) {
                this.audioTrackButton.requestFocus();
                showControls();
                scheduleHideControls();
            } else {
                showControls();
                scheduleHideControls();
            }
        } else {
            PortalUtils.showNetworkSpeedDialog(this);
        }
        // This check comes after the main chain, so key 6 toggles the overlay in addition to any
        // handling above. BACK and MENU return before reaching it.
        if (keyCode == KeyEvent.KEYCODE_6) {
            this.overlayEnabled = !this.overlayEnabled;
            this.playerView.setForeground(overlayEnabled ? getDrawable(R.drawable.background_gradient) : null);
        }
        // Every key that did not return above still goes to super, including keys already handled
        // here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
        Log.d("NewMoviesPlayerAct", "onUserInteraction: called");
        Log.d("NewMoviesPlayerAct", "stopHandler: remove call backs...");
        // Removing the pending hide before scheduling a new one restarts the 5 s countdown from
        // the latest key or touch.
        handler.removeCallbacks(hideControlsRunnable);
        scheduleHideControls();
    }

    /**
     * True until the screen-size dialog first builds its entries.
     */
    public boolean aspectRatioPending = true;

    /**
     * Rebuilds aspectRatios from aspectRatioCodes in the same order, creating each entry with -1
     * as its second argument. An exception is logged and leaves the list filled only as far as it
     * got.
     */
    public final void populateAspectRatios() {
        try {
            this.aspectRatios.clear();
            for (int i = 0; i < this.aspectRatioCodes.size(); i++) {
                this.aspectRatios.add(new AspectRatio(((Integer) this.aspectRatioCodes.get(i)).intValue(),-1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only switches GONE to VISIBLE, so an INVISIBLE layout stays as it is.
     */
    public final void showControls() {
        if (this.controlsLayout.getVisibility() == View.GONE) {
            this.controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    // Refreshes the time labels and progress bar every 500 ms until the activity is destroyed.
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                SimpleExoPlayer playerController;
                // Skipped while the seek layout shows, so the arrow-key preview is not
                // overwritten, and while no player exists. The loop still reposts in both cases.
                if (CatchupNewPlayerActivity.this.seekLayout.getVisibility() != View.VISIBLE && (playerController = CatchupNewPlayerActivity.this.player) != null) {
                    long totalDuration = playerController.getDuration();
                    long currentPosition = CatchupNewPlayerActivity.this.player.getCurrentPosition();
                    // ExoPlayer reports an unknown duration as a negative value, which is shown
                    // and used here as 0.
                    if (CatchupNewPlayerActivity.this.player.getDuration() < 0) {
                        totalDuration = 0;
                    }
                    CatchupNewPlayerActivity.this.currentTimeText = PortalUtils.formatDuration(currentPosition);
                    CatchupNewPlayerActivity.this.durationText = PortalUtils.formatDuration(totalDuration);
                    CatchupNewPlayerActivity.this.totalTimeLabel.setText("" + CatchupNewPlayerActivity.this.durationText);
                    CatchupNewPlayerActivity.this.currentTimeLabel.setText("" + CatchupNewPlayerActivity.this.currentTimeText);
                    try {
                        // Positions of 0 are not stored, so lastPosition keeps the last non-zero
                        // value.
                        if (CatchupNewPlayerActivity.this.player.getCurrentPosition() != 0) {
                            CatchupNewPlayerActivity.this.lastPosition = CatchupNewPlayerActivity.this.player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // calculatePercentage receives the same position and duration that fed the
                    // labels, so the bar and the labels agree within one tick.
                    CatchupNewPlayerActivity.this.seekBar.setProgress((float) PortalUtils.calculatePercentage(currentPosition, totalDuration));
                    CatchupNewPlayerActivity.this.seekBar.setIndicatorTextFormat("${PROGRESS}" + CatchupNewPlayerActivity.this.currentTimeText);
                }
                // The chain ends once saveProgressAndFinish or onDestroy sets isDestroyed. An
                // exception anywhere in the tick skips the repost and also ends it.
                if (!CatchupNewPlayerActivity.this.isDestroyed) {
                    CatchupNewPlayerActivity.this.handler.postDelayed(this, 500);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    };

    // Stores the playback position (after the first minute) for resuming later, then closes the player.
    public static void saveProgressAndFinish(CatchupNewPlayerActivity path) {
        String str;
        StringBuilder sb;
        try {
            // Set first so progressUpdater stops reposting even when the save below throws.
            path.isDestroyed = true;
            // Uses the same key rule as onRenderedFirstFrame: portalUserId + programName, or
            // cachedVersion + programName when portalType is "Stalker" in any letter case.
            // Example: user id "42" and title "News" give "42News".
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                sb = new StringBuilder();
                sb.append(PortalUtils.portalUserId);
                str = path.programName;
            } else {
                sb = new StringBuilder();
                sb.append(PortalUtils.cachedVersion);
                str = path.programName;
            }
            sb.append(str);
            path.resumeKey = sb.toString();
            Log.e("savedname", path.resumeKey);
            long currentPosition = path.player.getCurrentPosition();
            // A negative, unknown duration skips saving entirely.
            if (path.player.getDuration() >= 0) {
                // Positions at or below 60000 ms are never written: an existing entry keeps its
                // older position, and no new entry is created. Example: 45000 ms leaves the store
                // unchanged, while 61000 ms is stored as the string "61000".
                if (resumeStore.getSavedKeys().contains(path.resumeKey)) {
                    if (currentPosition > 60000) {
                        resumeStore.updatePosition(path.resumeKey, String.valueOf(currentPosition));
                    }
                } else if (currentPosition > 60000) {
                    // New entries also record the duration; both values are stored as decimal
                    // strings.
                    resumeStore.addEntry(path.resumeKey, String.valueOf(currentPosition), String.valueOf(path.player.getDuration()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish sits outside the try, so it runs even when saving failed.
        path.finish();
    }

    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public final void run() {
            // Controls are hidden only when isPlaying() is true. Otherwise they stay until a later
            // schedule finds it true.
            SimpleExoPlayer playerController = CatchupNewPlayerActivity.this.player;
            if (playerController != null && playerController.isPlaying()) {
                CatchupNewPlayerActivity.this.controlsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Posts without removing earlier posts, so several hides can be pending at once. Each one
     * checks isPlaying when it runs.
     */
    public final void scheduleHideControls() {
        this.handler.postDelayed(this.hideControlsRunnable, 5000);
    }

    /**
     * Builds a new two-button dialog on each call. OK dismisses it, then saves and finishes;
     * Cancel only dismisses it through DialogDismissListener. Failures while building or showing
     * are logged, and the activity keeps running.
     */
    public final void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            View inflate = getLayoutInflater().inflate(R.layout.new_exit_player_dialog, null);
            Button ok_button = (Button) inflate.findViewById(R.id.exit_ok_button);
            Button cancel_button = (Button) inflate.findViewById(R.id.exit_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The dialog is dismissed before the activity finishes, so it does not
                        // stay attached to a finishing window.
                        CatchupNewPlayerActivity.saveProgressAndFinish(CatchupNewPlayerActivity.this);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });

            cancel_button.setOnClickListener(new DialogDismissListener(dialog));
            try {
                dialog.show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }

    /**
     * Set by saveProgressAndFinish and onDestroy. Only progressUpdater reads it.
     */
    public boolean isDestroyed = false;

    // Applies the accumulated forward/rewind seek once the key has not been pressed for 500 ms.
    public Runnable seekRunnable = new Runnable() {
        @Override
        public final void run() {
            // Polls every 100 ms. Once more than 500 ms have passed without a seek key, it
            // converts the offset from seconds to milliseconds and passes the target to seekTo. For
            // example, forwardSeconds 30 becomes 30 000, so seekTo receives the position + 30 000. The
            // other branch passes the duration instead.
            try {
                if (SystemClock.uptimeMillis() - CatchupNewPlayerActivity.this.lastSeekTime > 500) {
                    CatchupNewPlayerActivity.this.seekHandled = true;
                    // When secForwardLabel is null, the sequence is marked handled and ends
                    // without seeking, resetting the offsets or hiding the preview.
                    if (CatchupNewPlayerActivity.this.secForwardLabel != null) {
                        long newPosition;
                        if (CatchupNewPlayerActivity.this.isSeekingForward && CatchupNewPlayerActivity.this.player != null) {
                            newPosition = CatchupNewPlayerActivity.this.player.getCurrentPosition();
                            if (CatchupNewPlayerActivity.this.forwardSeconds + newPosition <= CatchupNewPlayerActivity.this.player.getDuration()) {
                                CatchupNewPlayerActivity.this.forwardSeconds *= 1000;
                                CatchupNewPlayerActivity.this.player.seekTo(newPosition + ((long) CatchupNewPlayerActivity.this.forwardSeconds));
                            } else {
                                CatchupNewPlayerActivity.this.player.seekTo(CatchupNewPlayerActivity.this.player.getDuration());
                            }
                        }
                        // Rewind offsets are negative. For example, rewindSeconds -20 becomes
                        // -20000, and the seek lands 20 s before the current position.
                        if (CatchupNewPlayerActivity.this.isSeekingBackward && CatchupNewPlayerActivity.this.player != null) {
                            newPosition = CatchupNewPlayerActivity.this.player.getCurrentPosition();
                            if (CatchupNewPlayerActivity.this.rewindSeconds + newPosition <= CatchupNewPlayerActivity.this.player.getDuration()) {
                                CatchupNewPlayerActivity.this.rewindSeconds *= 1000;
                                CatchupNewPlayerActivity.this.player.seekTo(newPosition + ((long) CatchupNewPlayerActivity.this.rewindSeconds));
                            } else {
                                CatchupNewPlayerActivity.this.player.seekTo(CatchupNewPlayerActivity.this.player.getDuration());
                            }
                        }
                        // Both offsets and both directions are cleared so the next press starts
                        // from zero. Then the preview is hidden and the controls show for 5 s.
                        CatchupNewPlayerActivity.this.forwardSeconds = 0;
                        CatchupNewPlayerActivity.this.rewindSeconds = 0;
                        CatchupNewPlayerActivity.this.isSeekingForward = false;
                        CatchupNewPlayerActivity.this.isSeekingBackward = false;
                        CatchupNewPlayerActivity.this.seekLayout.setVisibility(View.GONE);
                        if (CatchupNewPlayerActivity.this.seekBar != null) {
                            CatchupNewPlayerActivity.this.seekBar.getIndicator().getContentView().setVisibility(View.INVISIBLE);
                        }
                        CatchupNewPlayerActivity.this.showControls();
                        CatchupNewPlayerActivity.this.scheduleHideControls();
                        return;
                    }
                    return;
                }
                // Before 500 ms have passed, the task reposts itself on a new Handler every 100
                // ms. Once seekHandled is set, the poll ends.
                if (!CatchupNewPlayerActivity.this.seekHandled) {
                    new Handler().postDelayed(CatchupNewPlayerActivity.this.seekRunnable, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * trackIndex -1 is the sentinel from the "disable" entry or a track without a group array. In
     * that case formatIndex goes to clearSelectionOverrides. Otherwise the group index with slot 0
     * goes to setSelectionOverride. Callers pass the renderer index as formatIndex. Either way the
     * result is written back with setParameters.
     */
    public final void selectTrack(int trackIndex, TrackGroupArray trackGroup, int formatIndex) {
        if (trackIndex == -1) {
            DefaultTrackSelector cacheSource = this.cacheSource;
            // buildUponParameters starts from the selector's current parameters, so overrides for
            // other renderers stay in place.
            DefaultTrackSelector.ParametersBuilder newOverrides = cacheSource.buildUponParameters();
            newOverrides.clearSelectionOverrides(formatIndex);
            cacheSource.setParameters(newOverrides);
        } else {
            DefaultTrackSelector.SelectionOverride trackSlot = new DefaultTrackSelector.SelectionOverride(trackIndex, 0);
            DefaultTrackSelector cacheSource = this.cacheSource;
            DefaultTrackSelector.ParametersBuilder newOverrides = cacheSource.buildUponParameters();
            newOverrides.setSelectionOverride(formatIndex, trackGroup, trackSlot);
            cacheSource.setParameters(newOverrides);
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        // LocaleHelper.applyLocale receives the incoming context before super attaches it.
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onDestroy() {
        // isDestroyed is set before the player is released, so a pending progressUpdater tick
        // stops reposting. The home-key monitor is unregistered last.
        this.isDestroyed = true;
        releasePlayer();
        super.onDestroy();
        monitor.unregister();
    }

    @Override
    public final void onPause() {
        // isActive is cleared before playback is paused, so the error fallback attaches no new
        // source while paused.
        super.onPause();
        try {
            this.isActive = false;
            Log.d("NewMoviesPlayerAct", "onPause: called");
            if (this.player != null) {
                this.player.setPlayWhenReady(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Also runs right after onCreate, where the player was already set to play. Marking the
        // activity active again lets later error fallbacks prepare sources.
        this.isActive = true;
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the initial ACTION_DOWN of a gesture shows the controls. The event still goes to
        // super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                showControls();
                scheduleHideControls();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Builds a new cacheSource and player through SimpleExoPlayer.Builder and attaches the player to the view. It
     * then registers the state, error and render listeners. Resize mode 3 is PlayerView's fill
     * mode.
     */
    public final void initPlayer() {
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        // The selector is kept in cacheSource because selectTrack and onRenderedFirstFrame need it
        // after the player is built.
        this.cacheSource = new DefaultTrackSelector(selectionFactory);

        DefaultLoadControl options = new DefaultLoadControl();
        this.player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(this.cacheSource).setLoadControl(options).build();
        this.playerView.setPlayer(this.player);
        this.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // Most callbacks are empty; only state changes and errors are acted on.
        this.player.addListener(new Player.EventListener() {
            @Override
            public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public final void onLoadingChanged(boolean recover) {
            }

            @Override
            public final void onSeekProcessed() {
            }

            @Override
            public final void onRepeatModeChanged(int keyCode) {
            }

            @Override
            public final void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            }

            @Override
            public final void onTimelineChanged(Timeline timeline, int keyCode) {
            }

            @Override
            public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // READY updates the quality badge. ENDED and IDLE are only logged, and IDLE logs
                // lastPosition and the duration.
                if (playbackState != Player.STATE_IDLE) {
                    if (playbackState == Player.STATE_READY) {
                        // Show the quality badge for the current video height
                        try {
                            Format format = CatchupNewPlayerActivity.this.player.getVideoFormat();
                            if (format != null) {
                                // The label from resolutionLabel(format.height) picks the badge:
                                // "white" gives the SD icon, "hd" the HD icon, "fullhd" the Full
                                // HD icon and "4k" the Ultra HD icon. Any other result keeps the
                                // previous icon.
                                String resolution = PortalUtils.resolutionLabel(format.height);
                                if (resolution.equals("white")) {
                                    CatchupNewPlayerActivity.this.qualityIcon.setImageResource(R.drawable.sd_quality_icon);
                                } else if (resolution.equals("hd")) {
                                    CatchupNewPlayerActivity.this.qualityIcon.setImageResource(R.drawable.hd_quality_icon);
                                } else if (resolution.equals("fullhd")) {
                                    CatchupNewPlayerActivity.this.qualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (resolution.equals("4k")) {
                                    CatchupNewPlayerActivity.this.qualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (playbackState == Player.STATE_ENDED) {
                        Log.d("NewMoviesPlayerAct", "onPlayerStateChanged: State end called...");
                    }
                } else {
                    Log.d("NewMoviesPlayerAct", AppHelpers.newBuilder("onPlayerStateChanged: State idle called ").append(CatchupNewPlayerActivity.this.lastPosition).append(" ").append(CatchupNewPlayerActivity.this.player.getDuration()).toString());
                }
            }

            @Override
            public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public final void onPositionDiscontinuity(int reason) {
            }

            @Override
            public final void onPlayerError(ExoPlaybackException exoPlaybackException) {
                // The post-increment compares the old value. With errorCount 0 the retry branch
                // runs and the count becomes 1; the next error sees 1, shows the offline toast and
                // resets the count to 0.
                if (CatchupNewPlayerActivity.this.errorCount++ < 1) {
                    ViewHelpers.appendLogInt(AppHelpers.newBuilder("onPlayerError: called ").append(CatchupNewPlayerActivity.currentVideoType).append(" "), CatchupNewPlayerActivity.this.errorCount, "NewMoviesPlayerAct");
                    // On the first error, retry the stream with the other container type
                    if (CatchupNewPlayerActivity.currentVideoType.equals("mpegvideo")) {
                        CatchupNewPlayerActivity activity = CatchupNewPlayerActivity.this;
                        String streamUrl = activity.streamUrl;
                        // The fallback rebuilds the player from scratch, which creates a new
                        // listener and track selector. The new source is prepared only while
                        // isActive is true.
                        activity.releasePlayer();
                        if (activity.player == null) {
                            activity.initPlayer();
                        }

                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        OkHttpClient httpClient = clientBuilder.build();
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(activity, bandwidthMeter, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(activity, activity.getString(R.string.app_name))));
                        new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        // The type is switched before preparing, so the next retry, after the
                        // counter resets, toggles back to progressive.
                        CatchupNewPlayerActivity.currentVideoType = "hlsvideo";

                        DefaultHlsExtractorFactory hlsExtractorFactory = new DefaultHlsExtractorFactory();
                        HlsMediaSource.Factory hlsMediaSourceFactory =
                            new HlsMediaSource.Factory(mediaDataSourceFactory);
                        hlsMediaSourceFactory.setExtractorFactory(hlsExtractorFactory);
                        HlsMediaSource hlsMediaSource = hlsMediaSourceFactory.createMediaSource(Uri.parse(streamUrl));
                        if (activity.isActive) {
                            activity.player.prepare(hlsMediaSource);
                            activity.player.setPlayWhenReady(true);
                            activity.playerView.getSubtitleView().setVisibility(View.GONE);
                        }
                    } else if (CatchupNewPlayerActivity.currentVideoType.equals("hlsvideo")) {
                        CatchupNewPlayerActivity activity = CatchupNewPlayerActivity.this;
                        String streamUrl = activity.streamUrl;
                        activity.releasePlayer();
                        if (activity.player == null) {
                            activity.initPlayer();
                        }

                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        OkHttpClient httpClient = clientBuilder.build();
                        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(activity, bandwidthMeter, new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(activity, activity.getString(R.string.app_name))));
                        new DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true);
                        CatchupNewPlayerActivity.currentVideoType = "mpegvideo";

                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                            mediaDataSourceFactory,
                            new DefaultExtractorsFactory())
                            .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                            .setContinueLoadingCheckIntervalBytes(1048576)
                            .createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl)));

                        if (activity.isActive) {
                            activity.player.prepare(mediaSource);
                            activity.player.setPlayWhenReady(true);
                            activity.playerView.getSubtitleView().setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(CatchupNewPlayerActivity.this, "Streamxxxx Error...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The second consecutive error resets the counter and shows a centered offline
                    // message instead of retrying.
                    CatchupNewPlayerActivity.this.errorCount = 0;
                    Toast showOfflineToast = Toast.makeText(CatchupNewPlayerActivity.this, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG);
                    showOfflineToast.setGravity(Gravity.CENTER, 0, 0);
                    showOfflineToast.show();
                }
            }
        });

        this.player.addVideoListener(new VideoListener() {
            @Override
            public final void onVideoSizeChanged(int keyCode, int velocityYSign, int velocityY, float velocityX) {
            }

            @Override
            public final void onRenderedFirstFrame() {
                Log.e("NewMoviesPlayerAct", "player render first time...");
                // A rendered frame shows the source works, so the error count starts over.
                CatchupNewPlayerActivity.this.errorCount = 0;
                if (CatchupNewPlayerActivity.this.firstRender) {
                    CatchupNewPlayerActivity.this.resumeKey = CatchupNewPlayerActivity.this.programName;
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        CatchupNewPlayerActivity.this.resumeKey = PortalUtils.portalUserId + CatchupNewPlayerActivity.this.programName;
                    } else {
                        CatchupNewPlayerActivity.this.resumeKey = PortalUtils.cachedVersion + CatchupNewPlayerActivity.this.programName;
                    }
                    // Offer to resume from a previously saved position
                    if (CatchupNewPlayerActivity.resumeStore.getSavedKeys().contains(CatchupNewPlayerActivity.this.resumeKey)) {
                        // The saved position, in ms, is parsed from its string and compared with
                        // the duration. A position past the end, or a negative unknown duration,
                        // skips the prompt.
                        final long savePoint = Long.parseLong(CatchupNewPlayerActivity.resumeStore.getPosition(CatchupNewPlayerActivity.this.resumeKey));
                        if (savePoint <= CatchupNewPlayerActivity.this.player.getDuration()) {
                            // setPlayWhenReady(false) is called and seekHandled is set while the prompt is up.
                            CatchupNewPlayerActivity.this.player.setPlayWhenReady(false);
                            CatchupNewPlayerActivity.this.seekHandled = true;
                            CatchupNewPlayerActivity.this.playPauseImage.setBackgroundResource(R.drawable.startplay);
                            final Dialog promptDialog = new Dialog(CatchupNewPlayerActivity.this);
                            View dialogView = CatchupNewPlayerActivity.this.getLayoutInflater().inflate(R.layout.new_app_player_dialog, null);
                            promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            promptDialog.setContentView(dialogView);
                            try {
                                promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            Button playbackStartButton = (Button) dialogView.findViewById(R.id.dialog_resume);
                            Button playbackRestartButton = (Button) dialogView.findViewById(R.id.dialog_start);
                            // Back can dismiss the prompt without running either button's actions.
                            promptDialog.setCancelable(true);
                            // Resume calls setPlayWhenReady(true), schedules progress updates and the hide,
                            // then passes savePoint to seekTo.
                            playbackStartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    try {
                                        CatchupNewPlayerActivity.this.player.setPlayWhenReady(true);
                                        CatchupNewPlayerActivity.this.controlsLayout.setVisibility(View.GONE);
                                        CatchupNewPlayerActivity.this.playPauseImage.setBackgroundResource(R.drawable.pause_back);
                                        CatchupNewPlayerActivity.this.handler.postDelayed(CatchupNewPlayerActivity.this.progressUpdater, 500);
                                        CatchupNewPlayerActivity.this.scheduleHideControls();
                                        CatchupNewPlayerActivity.this.player.seekTo(savePoint);
                                        if (promptDialog.isShowing()) {
                                            promptDialog.dismiss();
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                            // Restart removes the saved entry, so the prompt does not appear for
                            // this key again, and resumes playback from where the player is.
                            playbackRestartButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    try {
                                        CatchupNewPlayerActivity.resumeStore.removeEntry(CatchupNewPlayerActivity.this.resumeKey);
                                        CatchupNewPlayerActivity.this.player.setPlayWhenReady(true);
                                        CatchupNewPlayerActivity.this.controlsLayout.setVisibility(View.GONE);
                                        CatchupNewPlayerActivity.this.playPauseImage.setBackgroundResource(R.drawable.pauseplay);
                                        CatchupNewPlayerActivity.this.handler.postDelayed(CatchupNewPlayerActivity.this.progressUpdater, 500);
                                        CatchupNewPlayerActivity.this.scheduleHideControls();
                                        if (promptDialog.isShowing()) {
                                            promptDialog.dismiss();
                                        }
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            });
                            try {
                                // The prompt window is the display size scaled by primaryTextScale
                                // for width and secondaryTextScale for height.
                                promptDialog.getWindow().setLayout((int) (CatchupNewPlayerActivity.this.getResources().getDisplayMetrics().widthPixels * PortalUtils.primaryTextScale), (int) (CatchupNewPlayerActivity.this.getResources().getDisplayMetrics().heightPixels * PortalUtils.secondaryTextScale));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            try {
                                promptDialog.show();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // Runs on the first render whether or not the prompt was shown. It starts
                    // playback, hides the controls, starts the progress loop and schedules a hide.
                    CatchupNewPlayerActivity.this.player.setPlayWhenReady(true);
                    CatchupNewPlayerActivity.this.controlsLayout.setVisibility(View.GONE);
                    CatchupNewPlayerActivity.this.playPauseImage.setImageResource(R.drawable.pauseplay);
                    CatchupNewPlayerActivity.this.handler.postDelayed(CatchupNewPlayerActivity.this.progressUpdater, 500);
                    CatchupNewPlayerActivity.this.scheduleHideControls();
                }
                // Later first-frame callbacks, such as after the error fallback prepares a new
                // source, skip the resume logic but still rebuild the track lists below.
                CatchupNewPlayerActivity.this.firstRender = false;
                // Collect the available audio, video and subtitle tracks per renderer type
                MappingTrackSelector.MappedTrackInfo trackGroups = CatchupNewPlayerActivity.this.cacheSource.getCurrentMappedTrackInfo();
                // The lists are rebuilt from scratch on every call, empty when no mapped track
                // info exists yet.
                CatchupNewPlayerActivity.this.subtitleTracks = new ArrayList<>();
                CatchupNewPlayerActivity.this.audioTracks = new ArrayList<>();
                CatchupNewPlayerActivity.this.videoTracks = new ArrayList<>();
                // Each ExoTrackClass records the group index j, the renderer's group array and the
                // renderer index i, which selectTrack later uses. Entries are made per format, so
                // a group with several formats yields several entries that point at the same
                // group.
                if (trackGroups != null) {
                    for (int i = 0; i < trackGroups.getRendererCount(); i++) {
                        TrackGroupArray trackGroupArray = trackGroups.getTrackGroups(i);
                        for (int j = 0; j < trackGroupArray.length; j++) {
                            TrackGroup trackGroup = trackGroupArray.get(j);
                            for (int k = 0; k < trackGroup.length; k++) {
                                Format format = trackGroup.getFormat(k);
                                // getRendererType(i) returning 1, 2 or 3 routes the format to the audio, video
                                // or subtitle list; other values are dropped. Video entries use
                                // format.bitrate as their label, and audio and subtitle entries use
                                // format.language.
                                switch (CatchupNewPlayerActivity.this.player.getRendererType(i)) {
                                    case C.TRACK_TYPE_AUDIO:
                                        CatchupNewPlayerActivity.this.audioTracks.add(new ExoTrackClass(j, trackGroupArray, i, format.language));
                                        break;
                                    case C.TRACK_TYPE_VIDEO:
                                        CatchupNewPlayerActivity.this.videoTracks.add(new ExoTrackClass(j, trackGroupArray, i, String.valueOf(format.bitrate)));
                                        break;
                                    case C.TRACK_TYPE_TEXT:
                                        // CEA-608 caption tracks are left out of the subtitle
                                        // list.
                                        if (!format.sampleMimeType.equals("application/cea-608")) {
                                            CatchupNewPlayerActivity.this.subtitleTracks.add(new ExoTrackClass(j, trackGroupArray, i, format.language));
                                            break;
                                        } else {
                                            break;
                                        }
                                }
                            }
                        }
                    }
                    // The "disable" entry is inserted at index 0 only when at least one real
                    // subtitle exists, which shifts the real tracks to index 1 and up.
                    if (CatchupNewPlayerActivity.this.subtitleTracks.size() > 0) {
                        CatchupNewPlayerActivity.this.subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                    }
                }
                // Failures during preferred selection are logged, and the tracks the player picked
                // stay in use.
                try {
                    CatchupNewPlayerActivity.selectPreferredTracks(CatchupNewPlayerActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
