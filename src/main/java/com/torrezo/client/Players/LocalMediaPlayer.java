/*
 * Plays one local media file full screen with ExoPlayer and drives a D-pad friendly overlay around
 * it. onCreate fills the title area from intent extras, builds the player for the file at
 * file_path and lets it start on its own once ready. progressUpdater, once posted, refreshes the
 * time labels and seek bar every 500 ms until onDestroy sets finished. Key presses toggle play and
 * pause, show the controls and restart a 5 second hideControlsTask that only hides them while
 * playing; back opens an exit dialog instead of closing the activity.
 */
package com.torrezo.client.Players;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import app.log.AppHelpers;
import app.player.listeners.DialogDismissClickListener2;
import app.player.listeners.LocalMediaKillListener;
import app.player.listeners.LocalPlayerEventListener;
import app.player.listeners.PlaybackPauseListener;
import app.player.listeners.PlayerCloseClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.util.ErrorLogger;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.R;

import androidx.appcompat.app.AppCompatActivity;


import java.io.File;


public class LocalMediaPlayer extends AppCompatActivity {
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public RelativeLayout controlsLayout;
    public TextView movieNameText, genresText;
    public ImageView channelLogo, playPauseImage, qualityImage;
    public TextView currentDurationText, totalDurationText;
    public SeekBar progressBar;
    /**
     * Created with the activity on the main thread, so progressUpdater and hideControlsTask run on
     * the UI thread and may touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * Last formatted position and duration strings written by progressUpdater.
     */
    public String currentTimeText = "";
    public String totalTimeText = "";
    public HomeKeyMonitor homeKeyMonitor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_media_player_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        movieNameText = findViewById(R.id.movie_name);
        genresText = findViewById(R.id.genres_txt);
        playPauseImage = findViewById(R.id.play_pause_img);
        channelLogo = findViewById(R.id.channel_logo);
        qualityImage = findViewById(R.id.video_quality);
        progressBar = findViewById(R.id.progressBar);
        controlsLayout = findViewById(R.id.player_controls_layout);
        currentDurationText = findViewById(R.id.songCurrentDurationLabel);
        totalDurationText = findViewById(R.id.songTotalDurationLabel);
        playerView = findViewById(R.id.playerView);

        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes seek; the progress set by progressUpdater also fires this
                // callback and must not feed back into a seek.
                if (fromUser) { // Check if the change was by the user
                    // Get the total duration of the player
                    long totalDuration = player.getDuration();

                    // Calculate the new position based on the progress
                    int newPosition = PortalUtils.calculateBitrate(seekBar.getProgress() + 1, totalDuration);

                    // Seek to the new position
                    player.seekTo(newPosition);
                    // Duration and position are read again after seekTo so the labels show the new
                    // position at once instead of waiting for the next progressUpdater tick.
                    totalDuration = player.getDuration();
                    long currentProgress = player.getCurrentPosition();
                    ErrorLogger.setProgressText(totalDuration, AppHelpers.newBuilder(""), totalDurationText);
                    ErrorLogger.setProgressText(currentProgress, AppHelpers.newBuilder(""), currentDurationText);
                }
            }
            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
                // Not needed for this use case
            }
            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
                // Not needed for this use case
            }
        });
        // The type extra must be present: a missing one makes getStringExtra return null and
        // equalsIgnoreCase throws. A type matching none of the three branches leaves the title
        // views as the layout defines them.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("recording")) {
            channelLogo.setImageResource(R.drawable.recording_icon);
            movieNameText.setText(getIntent().getStringExtra("recording_name"));
            genresText.setText(getIntent().getStringExtra("duration"));
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("localMedia")) {
            channelLogo.setImageResource(R.drawable.local_media_icon);
            movieNameText.setText(getIntent().getStringExtra("recording_name"));
            genresText.setText("Local Media");
        } else if (getIntent().getStringExtra("type").equalsIgnoreCase("Downloads")) {
            channelLogo.setImageResource(R.drawable.download_icon);
            movieNameText.setText(getIntent().getStringExtra("recording_name"));
            // A null or empty release_date falls back to the label Downloads; otherwise the date
            // string itself becomes the subtitle.
            if(getIntent().getStringExtra("release_date")==null||getIntent().getStringExtra("release_date").isEmpty()){
                genresText.setText("Downloads");
            }
            else{
                genresText.setText(getIntent().getStringExtra("release_date"));
            }
        }
        // Controls start visible; no hide is scheduled here, so they stay up until a key press
        // schedules one.
        showControls();
        // file_path is wrapped in a file URI so the player reads it from local storage; a missing
        // extra makes new File throw a NullPointerException.
        String url = String.valueOf(Uri.fromFile(new File(getIntent().getStringExtra("file_path"))));
        AdaptiveTrackSelection.Factory selectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(selectionFactory);
        DefaultLoadControl options = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).setTrackSelector(trackSelector).setLoadControl(options).build();
        playerView.setPlayer(player);
        // Set before prepare, so playback begins without a further call as soon as enough of the
        // file is buffered.
        player.setPlayWhenReady(true);
        Uri mp4VideoUri = Uri.parse(url);
        // DefaultDataSourceFactory picks the source by URI scheme, so the file URI is read from
        // local storage and the HTTP factory only serves network URIs.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null, new DefaultHttpDataSource.Factory());
        DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource mpdMediaSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, extractorsFactory).setLoadErrorHandlingPolicy(loadErrorPolicy).createMediaSource(MediaItem.fromUri(mp4VideoUri));
        player.prepare(mpdMediaSource);
        player.addListener(new LocalPlayerEventListener(this));
        player.addVideoListener(new PlaybackPauseListener(this));
        // Paired with unregister in onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new LocalMediaKillListener(this));
        homeKeyMonitor.register();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // player is nulled after release so progressUpdater and hideControlsTask, if still
            // queued, skip their player calls.
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stops progressUpdater from posting itself again.
        finished = true;
        homeKeyMonitor.unregister();
    }

    /**
     * Set once in onDestroy and read by progressUpdater to end its 500 ms loop.
     */
    public boolean finished = false;

    @SuppressLint("SetTextI18n")
    public Runnable progressUpdater = new Runnable() {
        @Override
        public final void run() {
            try {
                if (player != null) {
                    long totalDuration = player.getDuration();
                    long currentProgress = player.getCurrentPosition();
                    // Treat a negative duration as zero
                    if (player.getDuration() < 0) {
                        totalDuration = 0;
                    }
                    currentTimeText = PortalUtils.formatDuration(currentProgress);
                    totalTimeText = PortalUtils.formatDuration(totalDuration);
                    totalDurationText.setText("" + totalTimeText);
                    currentDurationText.setText("" + currentTimeText);
                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Calculate progress percentage and set it to the SeekBar
                    int progress = PortalUtils.calculatePercentage(currentProgress, totalDuration);
                    progressBar.setProgress(progress);
                }
                if (!finished) {
                    handler.postDelayed(this, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Display player controls and set focus to the seek bar temporarily
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Center toggles playback. Pausing shows the controls and leaves them up, since
        // hideControlsTask only hides while playing; resuming shows them and starts the 5 second
        // hide countdown.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (player.isPlaying()) {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                playPauseImage.setImageResource(R.drawable.startplay);
                showControls();
            } else {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                playPauseImage.setImageResource(R.drawable.pauseplay);
                showControls();
                scheduleHideControls();
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) ||
                keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Focusing the seek bar sends further arrow presses to it, while the controls are
            // shown and their hide countdown restarted.
            progressBar.requestFocus();
            showControls();
            scheduleHideControls();
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Builds a fresh exit dialog on every back press; yes goes to PlayerCloseClickListener
            // with this activity and the dialog, no only dismisses it. With onBackPressed empty,
            // this dialog is the back key's way out of the player.
            try{
                Dialog dialog = new Dialog(this);
                LayoutInflater inflater = getLayoutInflater();
                View alertLayout = inflater.inflate(R.layout.new_exit_player_dialog, null);
                Button yes_btn = alertLayout.findViewById(R.id.exit_ok_button);
                Button no_btn = alertLayout.findViewById(R.id.exit_cancel_button);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(alertLayout);
                try{
                    // Transparent window background so the inflated layout shows without the
                    // default dialog frame behind it.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                yes_btn.setOnClickListener(new PlayerCloseClickListener(this, dialog));
                no_btn.setOnClickListener(new DialogDismissClickListener2(dialog));
                try{
                    dialog.show();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // A separate if rather than part of the chain above, so it is checked for every key; every
        // path still ends in super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        }
        // gradientEnabled starts true with no foreground: the first press sets it false and
        // applies background_gradient, the next sets it true and removes it again.
        if (keyCode == KeyEvent.KEYCODE_6) {
            gradientEnabled = !gradientEnabled;
            playerView.setForeground(gradientEnabled ? null : getDrawable(R.drawable.background_gradient));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a GONE layout is made visible; one set to INVISIBLE is left as is.
     */
    public final void showControls() {
        if (controlsLayout.getVisibility() == View.GONE) {
            controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only while playing, so controls shown on pause stay on screen even if an older
     * countdown fires.
     */
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            // Hide the controls if the video is playing
            if (player != null && player.isPlaying()) {
                controlsLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Removing first keeps at most one pending hide, so each key press restarts the full 5 second
     * countdown rather than adding another.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask); // Remove any existing tasks
        handler.postDelayed(hideControlsTask, 5000); // Schedule hiding after 5 seconds
    }

    @Override
    public final void onBackPressed() {
        // Do nothing when the back button is pressed
    }

    @Override
    public final void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask apkDownloadTask = PortalUtils.apkTask;
        // The locale is applied to the base context before super attaches it, so resources loaded
        // by this activity see it.
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }

    /**
     * True while no gradient is drawn over the player view; flipped by the KEYCODE_6 branch in
     * onKeyDown.
     */
    public boolean gradientEnabled = true;
}
