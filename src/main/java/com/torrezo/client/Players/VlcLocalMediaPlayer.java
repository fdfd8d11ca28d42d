/*
 * Full-screen activity that plays one local file, named by the "file_path" intent extra, through
 * LibVLC on a SurfaceView; the "type" extra decides the header icon and texts. PlayerControls
 * turns VLC's fractional position and millisecond length into the int milliseconds used by the
 * seek bar, the time labels and the key handlers. ProgressUpdater refreshes the labels and seek
 * bar every 500 ms until onDestroy sets finished. ControlsHider hides the control bar only while
 * playing. PlayerEventListener closes the activity at end of media and sets the quality badge once
 * playback starts.
 */
package com.torrezo.client.Players;

import app.player.listeners.DialogDismissClickListener;
import app.player.listeners.VlcLocalCloseClickListener;
import app.player.listeners.VlcLocalExitListener;
import app.player.listeners.VlcLocalLayoutChangeListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.util.ErrorLogger;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * The activity registers itself through addCallback and attachViews, but every one of these
 * callbacks has an empty body, so surface and layout changes trigger nothing here.
 */
public class VlcLocalMediaPlayer extends AppCompatActivity implements IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {

    /**
     * Display width in pixels, read in onCreate together with screenHeight and passed to
     * setWindowSize for the VLC output.
     */
    public int screenWidth;
    public LibVLC libVlc;
    /**
     * Set only in onDestroy; ProgressUpdater stops reposting itself once it sees true, though a
     * tick already queued still runs once.
     */
    public boolean finished = false;
    public SurfaceView vlcSurface;
    public SurfaceHolder surfaceHolder;
    /**
     * Created while the activity is constructed on the main thread, so the progress and hide
     * runnables posted here run on the UI thread and may touch views.
     */
    public Handler handler = new Handler();
    public RelativeLayout controlsLayout;
    public ImageView channelLogo;
    public ImageView qualityIcon;
    public ImageView playPauseImage;
    public SeekBar seekBar;

    /**
     * Shared adapter over mediaPlayer, used by the seek bar listener, ProgressUpdater,
     * ControlsHider, the key handlers and the MediaController.
     */
    public PlayerControls controls = new PlayerControls();
    public TextView currentTimeLabel;
    public TextView totalTimeLabel;
    public String currentTimeText = "";
    public String totalTimeText = "";
    public int screenHeight;
    public String logTag = "VlcLocalMediaPlayer";
    public Handler uiHandler = new Handler();
    public ProgressUpdater progressUpdater = new ProgressUpdater();
    public ControlsHider hideControlsTask = new ControlsHider();
    /**
     * Starts true; each press of key 6 flips it, and the gradient foreground is applied when it
     * becomes false and cleared when it becomes true.
     */
    public boolean overlayShown = true;
    public MediaPlayer mediaPlayer;
    public MediaController mediaController;
    public TextView titleText, genreText;
    public static final int defaultCode = 0;
    /**
     * Built at field initialisation with this activity, so it exists before onCreate hands it to
     * the MediaPlayer.
     */
    public PlayerEventListener eventListener = new PlayerEventListener(this);
    public PlayerView exoPlayerView;
    public FrameLayout surfaceFrame;
    /**
     * Created at most once in onCreate and then attached to surfaceFrame.
     */
    public VlcLocalLayoutChangeListener layoutChangeListener = null;
    public HomeKeyMonitor monitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_media_player_layout);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        titleText = findViewById(R.id.movie_name);
        genreText = findViewById(R.id.genres_txt);
        exoPlayerView = findViewById(R.id.playerView);
        // The ExoPlayer view stays hidden; video is drawn on vlcSurface instead, while key 6 still
        // changes this view's foreground.
        exoPlayerView.setVisibility(View.GONE);
        vlcSurface = findViewById(R.id.vlcSurface);
        surfaceFrame = findViewById(R.id.video_surface_frame);
        surfaceHolder = vlcSurface.getHolder();
        playPauseImage = findViewById(R.id.play_pause_img);
        channelLogo = findViewById(R.id.channel_logo);
        qualityIcon = findViewById(R.id.video_quality);
        seekBar = findViewById(R.id.progressBar);
        controlsLayout = findViewById(R.id.player_controls_layout);
        currentTimeLabel = findViewById(R.id.songCurrentDurationLabel);
        totalTimeLabel = findViewById(R.id.songTotalDurationLabel);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes seek, which includes D-pad moves on the focused bar; the
                // setProgress calls from ProgressUpdater arrive with fromUser false, so they
                // cannot start a seek loop.
                if (fromUser) {
                    long totalDuration = controls.getDuration();
                    Log.d(logTag, "onProgressChanged: " + seekBar.getProgress());
                    // Progress plus one and the total length go to PortalUtils.calculateBitrate,
                    // and its result is the millisecond target passed to seekTo.
                    int progressBarProg = seekBar.getProgress() + 1;
                    int progressedValue = PortalUtils.calculateBitrate(progressBarProg, totalDuration);
                    controls.seekTo(progressedValue);
                    long newDuration = controls.getDuration();
                    long currentDuration = controls.getCurrentPosition();
                    // Both labels are refreshed at once rather than waiting for the next
                    // ProgressUpdater tick.
                    ErrorLogger.appendAndSetText(newDuration, new StringBuilder(""), totalTimeLabel);
                    ErrorLogger.appendAndSetText(currentDuration, new StringBuilder(""), currentTimeLabel);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // The intent must carry a "type" extra, because it is dereferenced with no null check and
        // outside any try; any value other than the three below leaves the header views as the
        // layout defines them.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("recording")) {
            channelLogo.setImageResource(R.drawable.recording_icon);
            titleText.setText(getIntent().getStringExtra("recording_name"));
            genreText.setText(getIntent().getStringExtra("duration"));
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("localMedia")) {
            channelLogo.setImageResource(R.drawable.local_media_icon);
            titleText.setText(getIntent().getStringExtra("recording_name"));
            genreText.setText("Local Media");
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Downloads")) {
            channelLogo.setImageResource(R.drawable.download_icon);
            titleText.setText(getIntent().getStringExtra("recording_name"));
            // A missing or empty release date falls back to the fixed "Downloads" subtitle.
            if (getIntent().getStringExtra("release_date") == null || getIntent().getStringExtra("release_date").isEmpty()) {
                genreText.setText("Downloads");
            } else {
                genreText.setText(getIntent().getStringExtra("release_date"));

            }
        }
        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Controls start visible, and the first progress tick runs one second after creation.
        showControls();
        handler.postDelayed(progressUpdater, 1000);
        // A null path makes new File throw inside the try below, so the exception is only printed
        // and nothing plays.
        String filePath = getIntent().getStringExtra("file_path");
        try {
            Log.d("Kim", "inside play channel ");
            // On a fresh activity libVlc is still null, so this call returns at once.
            releasePlayer();
            final ArrayList<String> args = new ArrayList<>();
            // Standard VLC options: OpenSL ES audio output, audio time-stretching and very verbose
            // logging.
            args.add("--aout=opensles");
            args.add("--audio-time-stretch");
            args.add("-vvv");
            libVlc = new LibVLC(this, args);
            surfaceHolder.setKeepScreenOn(true);
            String VLC_USER_AGENT = "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 " +
                    "(KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3";
            String VLC_TV_INFO = "Model: MAG250; Link: Ethernet";
            String VLC_USER_AGENT_KEY = "User-Agent";
            String VLC_TV_INFO_KEY = "X-User-Agent";
            libVlc.setUserAgent(VLC_USER_AGENT_KEY, VLC_USER_AGENT);
            libVlc.setUserAgent(VLC_TV_INFO_KEY, VLC_TV_INFO);
            // The event listener is set before play so that Playing and EndReached are not missed.
            mediaPlayer = new MediaPlayer(libVlc);
            mediaPlayer.setEventListener(eventListener);
            // The output is bound to the surface, sized to the full screen and wired to this
            // activity's callbacks, all before play starts.
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(vlcSurface);
            vout.setWindowSize(screenWidth, screenHeight);
            vout.addCallback(this);
            vout.attachViews(this);
            // setMedia keeps its own reference, so the local Media can be released right after, as
            // is usual with LibVLC.
            Media media = new Media(libVlc, Uri.fromFile(new File(filePath)));
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(controls);
            mediaController.setAnchorView(vlcSurface);

            // The null check keeps the single listener instance from being recreated.
            if (layoutChangeListener == null) {
                layoutChangeListener = new VlcLocalLayoutChangeListener(this);
            }
            surfaceFrame.addOnLayoutChangeListener(layoutChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The monitor is registered last and unregistered in onDestroy; VlcLocalExitListener
        // receives its events.
        monitor = new HomeKeyMonitor(this);
        monitor.setListener(new VlcLocalExitListener(this));
        monitor.register();
    }//end of onCreate

    /**
     * Pending hides are removed before reposting, so each call pushes the hide back: calls at 0 s
     * and 3 s hide the bar at 8 s, not 5 s.
     */
    public void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 5000);
    }

    /**
     * Hides the bar only while playing, so a paused player keeps its controls on screen.
     */
    private class ControlsHider implements Runnable {
        @Override
        public void run() {
            if (controls != null) {
                if (controls.isPlaying()) {
                    controlsLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    public void showControls() {
        if (controlsLayout.getVisibility() == View.GONE) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Self-rescheduling tick. For a 120000 ms file at VLC position 0.25, getCurrentPosition gives
     * 30000; both values are formatted by PortalUtils.formatDuration, and
     * PortalUtils.calculatePercentage(30000, 120000) sets the seek bar.
     */
    private class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            try {
                if (controls != null) {
                    long duration = controls.getDuration();
                    long currentPosition = controls.getCurrentPosition();
                    // Only the duration is clamped to zero; currentPosition was already computed
                    // from the raw length.
                    if (controls.getDuration() < 0) {
                        duration = 0;
                    }
                    currentTimeText = PortalUtils.formatDuration(currentPosition);
                    totalTimeText = PortalUtils.formatDuration(duration);
                    totalTimeLabel.setText("" + totalTimeText);
                    currentTimeLabel.setText("" + currentTimeText);

                    try {
                        if (controls.getCurrentPosition() != 0) {
                            controls.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int progress1 = PortalUtils.calculatePercentage(currentPosition, duration);
                    seekBar.setProgress(progress1);
                }
                // The repost sits inside the try, so an exception anywhere above ends the refresh
                // loop for good.
                if (!finished) {
                    handler.postDelayed(this, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens before finished is set, and the monitor registered in onCreate is
        // unregistered here.
        releasePlayer();
        finished = true;
        monitor.unregister();
    }

    /**
     * libVlc doubles as the released flag; after EndReached releases the player, the later call
     * from onDestroy returns at once.
     */
    public void releasePlayer() {
        if (libVlc == null)
            return;
        mediaPlayer.release();
        final IVLCVout vlcOut = mediaPlayer.getVLCVout();
        vlcOut.removeCallback(this);
        vlcOut.detachViews();
        libVlc.release();
        libVlc = null;
    }

    /**
     * The weak reference is read only to give the error toast its context; the other members reach
     * the activity through the inner class's outer instance.
     */
    public class PlayerEventListener implements MediaPlayer.EventListener {

        public WeakReference<VlcLocalMediaPlayer> ref;

        public PlayerEventListener(VlcLocalMediaPlayer player) {
            this.ref = new WeakReference<>(player);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {


            VlcLocalMediaPlayer player = ref.get();
            switch (event.type) {
                // The activity is finished first and the player released; onDestroy later calls
                // releasePlayer again, which then does nothing.
                case MediaPlayer.Event.EndReached:
                    finish();
                    releasePlayer();
                    break;
                case MediaPlayer.Event.Playing:
                    try {
                        Media.VideoTrack videoTrack = mediaPlayer.getCurrentVideoTrack();
                        try {
                            // A missing video track counts as height 0; the label from
                            // PortalUtils.resolutionLabel selects the badge, and an unmatched
                            // label leaves the icon unchanged.
                            String result = PortalUtils.resolutionLabel(videoTrack != null ? videoTrack.height : 0);
                            if (result.equals("white")) {
                                qualityIcon.setImageResource(R.drawable.sd_quality_icon);
                            } else if (result.equals("hd")) {
                                qualityIcon.setImageResource(R.drawable.hd_quality_icon);
                            } else if (result.equals("fullhd")) {
                                qualityIcon.setImageResource(R.drawable.fullhd_quality_icon);
                            } else if (result.equals("4k")) {
                                qualityIcon.setImageResource(R.drawable.ultra_hd_icon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Posted on a new Handler rather than handler, so removeCallbacks in
                        // scheduleHideControls cannot cancel this 3-second hide.
                        new Handler().postDelayed(hideControlsTask, 3000);//hide the controls after 3 sec.
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(logTag, "onEvent: playing");
                    break;
                case MediaPlayer.Event.Opening:
                    Log.d(logTag, "onEvent: Opening ");
                    break;
                case MediaPlayer.Event.Paused:
                    Log.d(logTag, "onEvent: pause");
                    break;
                case MediaPlayer.Event.Buffering:
                    Log.d(logTag, "onEvent: Bufferig");
                    break;
                case MediaPlayer.Event.EncounteredError:
                    Log.d(logTag, "onEvent: error");
                    // The toast uses the weakly held activity as context and only informs;
                    // playback is not retried.
                    Toast toast = Toast.makeText(player, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d(logTag, "onEvent: stopped.");
                    break;
            }
        }
    }

    /**
     * Converts VLC units to int milliseconds: length is cast to int, and the position is VLC's 0–1
     * fraction times that length. Every call swallows exceptions and returns false or 0, and a
     * null mediaPlayer gives the same defaults.
     */
    public class PlayerControls implements MediaController.MediaPlayerControl {
        @Override
        public boolean isPlaying() {
            try {
                if (mediaPlayer != null) {
                    return mediaPlayer.isPlaying();
                }
            } catch (Exception e) {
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
            } catch (Exception e) {
            }
        }

        @Override
        public void start() {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getDuration() {
            try {
                if (mediaPlayer != null) {
                    return (int) mediaPlayer.getLength();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            try {
                if (mediaPlayer != null) {
                    // With a fraction of 0.5 and a length of 90000 ms this returns 45000.
                    int byPos = (int) (mediaPlayer.getPosition() * getDuration());
                    return byPos;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public void seekTo(int pos) {

            try {
                if (mediaPlayer != null) {
                    // The inverse of getCurrentPosition: seeking to 60000 in a 120000 ms file sets
                    // position 0.5; with a length of 0 the float division gives Infinity or NaN
                    // instead of throwing.
                    float progress = (float) pos / (float) getDuration();
                    mediaPlayer.setPosition(progress);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Buffering is not reported, and pause and seeking in both directions are always allowed.
         */
        @Override
        public int getBufferPercentage() {
            return 0;
        }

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
        public int getAudioSessionId() {
            return 0;
        }
    }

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
     * super is not called, so the back press never finishes the activity directly, even after
     * super.onKeyDown passes the key on.
     */
    @Override
    public void onBackPressed() {
        // back is handled in onKeyDown with an exit dialog
    }

    /**
     * Every branch falls through to super.onKeyDown, so this handler never consumes a key itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Pausing leaves the controls up with no hide scheduled; resuming shows them and
            // schedules a hide after 5 s.
            if (controls.isPlaying()) {
                if (controls != null) {
                    controls.pause();
                    playPauseImage.setImageResource(R.drawable.startplay);
                    showControls();
                }
            } else {
                if (controls != null) {
                    controls.start();
                    playPauseImage.setImageResource(R.drawable.pauseplay);
                    showControls();
                    scheduleHideControls();
                }

            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Focusing the seek bar lets the next arrow presses move it, and those user moves seek
            // through onProgressChanged.
            seekBar.requestFocus();
            showControls();
            scheduleHideControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // The exit dialog closes the player through VlcLocalCloseClickListener on OK and
                // is dismissed by DialogDismissClickListener on cancel.
                final Dialog dialogBox = new Dialog(this);
                View view = getLayoutInflater().inflate(R.layout.new_exit_player_dialog, null);
                Button exitOkBtn = (Button) view.findViewById(R.id.exit_ok_button);
                Button exitCancelBtn = (Button) view.findViewById(R.id.exit_cancel_button);
                dialogBox.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogBox.setContentView(view);
                try {
                    dialogBox.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                exitOkBtn.setOnClickListener(new VlcLocalCloseClickListener(this, dialogBox));
                exitCancelBtn.setOnClickListener(new DialogDismissClickListener(dialogBox));
                try {
                    dialogBox.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Checked separately from the chain above, so F4 opens the network speed dialog whatever
        // else happened.
        if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        }
        // There is no action or repeat check, so holding key 6 flips the overlay again on each
        // repeat.
        if (keyCode == KeyEvent.KEYCODE_6) {
            // The flag is flipped first and the new value tested: starting from true, the first
            // press makes it false and applies the gradient.
            if (!(overlayShown = !overlayShown)) {
                exoPlayerView.setForeground(getDrawable(R.drawable.background_gradient));
            } else {
                exoPlayerView.setForeground(null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachBaseContext(Context base) {

        // super.attachBaseContext receives the same base object that was just passed to
        // LocaleHelper.applyLocale.
        LocaleHelper.applyLocale(base);

        super.attachBaseContext(base);
    }
}
