/*
 * Runs a full-screen LibVLC movie player for a D-pad driven TV screen, fed either by an M3U
 * catalogue or by a Stalker-type portal as PortalUtils.portalType selects. onCreate wires the
 * views and the focus graph, then starts playback with playUrl, or for Stalker once
 * loadStalkerStream has resolved a link. PlayerEventListener handles the Playing event: it fills
 * the resolution labels, offers to resume from a saved position and picks the preferred tracks.
 * Key presses build a shared seek state (base position, accumulated steps, direction flags)
 * through seekForward, seekBackward and the speed loops, and seekCommitter applies it after a
 * second with no seek input. Switching to another movie always relaunches: openMovie saves
 * progress, records history and starts a fresh copy of the activity with intent extras, while the
 * clock and progress loops stop once exiting is set.
 */
package com.torrezo.client.Players;

import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AspectRatioAdapter2;
import app.adapters.AudioTrackAdapter;
import app.adapters.SubtitleAdapter;
import app.adapters.TopMoviesAdapter;
import app.adapters.TrackMenuAdapter;

import com.bumptech.glide.Glide;
import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.db.FavouritesStore;
import app.db.RecentPlaybackStore;
import app.db.VodHistoryStore;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;



import app.api.ApiService;
import app.api.OnAirApi;
import app.api.StalkerApi;

import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

import app.listeners.AgeLayoutShowRunnable;
import app.player.listeners.CheckBlockageCallback;
import app.player.listeners.VlcM3uMoviesFocusListener;
import app.player.listeners.M3uMoviesPrimaryOverlayFocusListener;
import app.player.listeners.M3uMoviesSecondaryOverlayFocusListener;
import app.player.listeners.M3uMoviesTertiaryOverlayFocusListener;
import app.player.listeners.M3uMoviesQuaternaryOverlayFocusListener;
import app.player.listeners.VlcM3uControlsFocusListener;
import app.player.listeners.M3uFadeInRunnable;
import app.player.listeners.M3uFadeOutRunnable;
import app.player.listeners.ResumeSeekClickListener;
import app.player.listeners.ResumeClickListener;
import app.player.listeners.VlcM3uMoviesKillListener;

import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;

/**
 * Serves as the click listener for all eleven control icons, as the TopMoviesAdapter callbacks for
 * the bottom movie grid, and as the LibVLC video-output callback, so that onNewVideoLayout can
 * resize the surface whenever the decoded frame geometry changes.
 */
public class VlcM3uMoviesPlayerActivity extends AppCompatActivity implements View.OnClickListener, TopMoviesAdapter.OnItemClickListener, TopMoviesAdapter.OnUpKeyListener, TopMoviesAdapter.OnFirstItemListener, TopMoviesAdapter.OnLastItemListener, IVLCVout.Callback, IVLCVout.OnNewVideoLayoutListener {
    /**
     * Static, so the recent-position store outlives the fresh activity instances that openMovie
     * starts. onCreate creates it only while it is still null; handleFirstPlay reads it and
     * saveProgressAndFinish writes it.
     */
    public static RecentPlaybackStore recStore;
    /**
     * Display height snapped in onCreate. Values from 1001 to 1399 become 1080 and values from 651
     * to 799 become 720; any other height is kept as read. screenWidth is snapped the same way, to
     * 1920 or 1280.
     */
    public static int screenHeight;
    public static int screenWidth;
    public ImageView movieFavourite;
    public ImageView movieAudioTrack;
    public ImageView movieSubtitle;
    public ImageView movieZoom;
    public ImageView movieMenu;
    public HorizontalGridView movieGrid;
    public RelativeLayout upperLayout;
    public LinearLayout tvLayout;
    public RelativeLayout vodLayout;
    public LinearLayout controlsLayout;
    public LinearLayout topMoviesLayout;
    public IndicatorSeekBar progressBar;
    public TextView durationLabel;
    public LinearLayout forwardBackwardLayout;
    public TextView secForwardText;
    public TextView vodDesc;
    public TextView vodName;
    public TextView vodYearGenreText;
    public ImageView vodLogo;
    public TextView channelResolutionText;
    public TextView tvResolutionText;
    public TextView dayText;
    public TextView dateText;
    public TextView timeText;
    public TextView vodQualityFull;
    public TextView vodQualityHd;
    public TextView vodQuality4k;
    /**
     * Created anew by each playUrl call. Most code reaches it through playerControl, which checks
     * it for null before each call.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * playUrl sets it and releasePlayer sets it back to null, so releasePlayer returns at once
     * when no LibVLC instance is live.
     */
    public LibVLC libVlc;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public FrameLayout videoFrame = null;
    public Handler uiHandler = new Handler();
    public MediaController mediaController;
    public View.OnLayoutChangeListener layoutListener = null;
    public ScrollView playerScrollView;
    /**
     * Frame geometry from onNewVideoLayout: visibleWidth and visibleHeight are the displayed part,
     * and sarNum/sarDen is the sample aspect ratio. updateVideoLayout reads all of them, and a
     * zero product of videoWidth and videoHeight makes the surface fill its parent.
     */
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int visibleHeight = 0;
    public int visibleWidth = 0;
    public int sarNum = 0;
    public int sarDen = 0;
    /**
     * Cleared and refilled with the same four ratios each time showAspectRatioDialog opens.
     */
    public Vector<VlcAspectRatio> aspectRatios = new Vector<VlcAspectRatio>();
    public Dialog menuDialog;
    public String username;
    public String password;
    public ImageView playPauseIcon;
    public ImageView nextIcon;
    public ImageView prevIcon;
    public ImageView forwardIcon;
    public ImageView backwardIcon;
    public ImageView movieBack;
    public ImageView favTooltipImg;
    public ImageView audioTooltipImg;
    public ImageView subtitleTooltipImg;
    public ImageView aspectTooltipImg;
    public ImageView menuTooltipImg;
    public ImageView backTooltipImg;
    /**
     * True while showControls considers the controls row shown. showControls only extends the hide
     * timer when this is true and the row is visible, so callers set it false first to force a
     * fresh auto-hide cycle.
     */
    public boolean controlsShown;
    public boolean seekBarFocused;
    /**
     * Uptime of the last seek press or speed-loop step. seekCommitter waits until it is more than
     * 1000 ms old before applying the accumulated seek.
     */
    public long lastInteractionTime;
    /**
     * Signed seconds accumulated by rewind presses in the current burst, so it only moves down
     * from zero. seekForward and stepForwardAtSpeed clear it, and seekCommitter multiplies it by
     * 1000 when it applies the burst.
     */
    public int rewindSteps;
    /**
     * Counts presses within one burst, where each press follows the previous one by less than
     * seekWindowMs. The count picks the step size and restarts at 0 when a press comes after a
     * longer gap.
     */
    public int seekAccelCount = 0;
    /**
     * Preview position in ms of the latest forward step. A rewind that follows uses it as its
     * base, so the change of direction continues from the time the user last saw.
     */
    public long forwardTargetMs = 0;
    public long rewindTargetMs = 0;
    /**
     * Rebase flags. While rewindSeekPending is true, the next forward press takes a new
     * seekBaseMs; forwardSeekPending does the same for the next rewind press. A seek in one
     * direction arms the flag of the other, and resetSeekState re-arms both after 150 ms.
     */
    public boolean rewindSeekPending = true;
    public boolean forwardSeekPending;
    /**
     * Keep forwardLoop and rewindLoop re-posting every 100 ms. speedForward and speedBackward set
     * them when leaving x1, and resetSeekState or any manual seek press clears them.
     */
    public boolean forwardLoopActive = false;
    public boolean rewindLoopActive = false;
    /**
     * Let the first speed press after a direction change start over from x1. speedForward resets
     * when needsRewindReset is true and speedBackward when needsForwardReset is true;
     * resetSeekState sets both back to true.
     */
    public boolean needsRewindReset = true;
    public boolean needsForwardReset = true;
    public boolean speedHidePending;
    /**
     * Seconds added per press or per loop tick. Manual presses use 10, 30, 60 or 120 depending on
     * the burst count, while the speed loops set it to the speed value, for example 8 at x8.
     */
    public int rewindStep = 10;
    public int forwardStep = 10;
    public long lastSeekTime = 0;
    /**
     * Two seek presses closer together than this many ms count as one burst and may use a larger
     * step.
     */
    public long seekWindowMs = 500;
    /**
     * Trick-play speed shown in the badge. 1 means normal play; 2, 4, 8, 16 and 32 are the other
     * values that speedForward and speedBackward cycle through.
     */
    public float playbackSpeed = 1f;
    /**
     * Signed seconds accumulated by forward presses in the current burst. seekCommitter converts
     * them to ms when it applies the seek.
     */
    public int forwardSteps;
    public boolean isForwardSeek;
    public boolean isRewindSeek;
    /**
     * Position in ms that the current seek burst is measured from. It is taken when a burst starts
     * or changes direction.
     */
    public long seekBaseMs;
    public TextView playbackSpeedText;
    public ImageView playbackSpeedImg;
    public String streamUrl;
    public String orgName;
    public String description = "";
    public String displayName;
    /**
     * Index of the playing movie within the list that categoryIndex selects. It is passed on as
     * the mIndex extra so that next and previous keep working in the relaunched instance.
     */
    public int currentIndex;
    /**
     * List selector passed as catIndex. For M3U, 0 is all movies, 1 favourites, 2 history, and 3
     * or more picks movieCategories at categoryIndex-3. For Stalker it indexes the VOD category
     * names list.
     */
    public int categoryIndex;
    public String streamId;
    public String genre;
    public String year;
    /**
     * Built by onItemClick2, playNextMovie and playPreviousMovie just before loadXtreamInfo, which
     * reads only the vod_id entry.
     */
    public HashMap<String, String> requestParams;
    public MovieChannels currentMovie;
    public MovieChannels nextMovie;
    public VodDatum currentStalkerMovie;
    public VodDatum nextStalkerMovie;
    public FavouritesStore favourites = null;
    public VodHistoryStore history;
    /**
     * Set by onDestroy and saveProgressAndFinish. Once it is true, dateUpdater and progressUpdater
     * stop re-posting themselves.
     */
    public boolean exiting;
    /**
     * Uptime when the controls were last shown or refreshed. controlsHider hides them once this is
     * more than 5000 ms old.
     */
    public long controlsShownAt;
    public String age;
    /**
     * Recent-position key that handleFirstPlay builds from the portal prefix and orgName, the same
     * form saveProgressAndFinish writes under.
     */
    public String recentKey;
    public RelativeLayout backToPlayerLayout;
    public RelativeLayout downArrowLayout;
    public ImageView downArrowGif1;
    public ImageView downArrowGif2;
    public ImageView upArrowGif1;
    public ImageView upArrowGif2;
    public LinearLayout ageLayout;
    public TextView ageText;
    /**
     * Scratch list rebuilt from favourites or history by loadMovieList, playNextMovie and
     * playPreviousMovie. It holds the MovieChannels that the stored keys resolve to.
     */
    public Vector<MovieChannels> playlist = new Vector<MovieChannels>();
    public TopMoviesAdapter movieAdapter;
    /**
     * While true, the controlsHider poll stops. It is set wherever the overlays must stay (pause,
     * movie grid, trick play, info key) and cleared by showControls.
     */
    public boolean controlsHidden = false;
    /**
     * Makes handleFirstPlay act on the first Playing event only. It stays true if that handling
     * throws before the end.
     */
    public boolean isFirstPlay;
    public TextView pauseMovieName;
    public ImageView channelLogo;
    public String logoUrl = "";
    public RelativeLayout mainMenuLayout;
    /**
     * Holds the add_fav or remove_fav string. Both favourite toggles compare it with add_fav to
     * decide which way to flip, so it must stay in step with the heart icon.
     */
    public String favouriteLabel;
    public Vector<String> menuItems = new Vector<>();
    /**
     * Up to ten M3U movies shown in the bottom grid. adapterStalkerMovies plays the same role for
     * Stalker portals.
     */
    public Vector<MovieChannels> adapterMovies = new Vector<>();
    public Vector<VodDatum> adapterStalkerMovies = new Vector<>();
    public ImageView livePoster;
    /**
     * Handler dedicated to progressUpdater, which re-posts itself on it every 500 ms.
     */
    public Handler progressHandler = new Handler();
    public String currentPositionText = "";
    public String durationText = "";
    /**
     * Counts seekBarHider runs. onCreate resets it to 0, so the indicator hide runs six times:
     * first at 100 ms, then every 50 ms until 350 ms after creation.
     */
    public int focusAttempts = 0;
    /**
     * Set when seekCommitter applies a burst. It stops stray seekCommitter polls and lets
     * resetSeekState clear the direction flags; a new burst clears it again.
     */
    public boolean seekTimedOut = false;
    public Vector<Subtitle> subtitleTracks = new Vector<Subtitle>();
    public Vector<AudioTrack> audioTracks = new Vector<AudioTrack>();
    /**
     * Both preferences are read in onCreate. They are compared as
     * substrings of lower-cased track names, so only lower-case values can match.
     */
    public String preferredSubtitleLang;
    public String preferredAudioLang;
    /**
     * Registered at the end of onCreate with a VlcM3uMoviesKillListener and unregistered in
     * onDestroy.
     */
    public HomeKeyMonitor homeKeyMonitor;

    /**
     * Polls every 200 ms rather than waiting once, so showControls only has to move
     * controlsShownAt forward to delay the hide. Once 5000 ms have passed, it hides the info,
     * controls and grid layouts. While the hide is not yet due, it re-posts itself unless
     * controlsHidden was set, which ends the poll.
     */
    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            try{
                if (SystemClock.uptimeMillis() - controlsShownAt > 5000){
                    controlsHidden = true;
                    upperLayout.setVisibility(View.INVISIBLE);
                    controlsLayout.setVisibility(View.GONE);
                    topMoviesLayout.setVisibility(View.GONE);
                    controlsShown = false;
                }else {
                    if (!controlsHidden){
                        // Each re-post uses a new Handler and nothing keeps a reference to it, so
                        // controlsHidden is the only way to end this chain.
                        new Handler().postDelayed(controlsHider,200);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Example: controls shown at t=0 and a key press at t=3000 move controlsShownAt forward, so
     * the hide comes shortly after t=8000 instead of t=5000. The info layout is not made visible
     * here.
     */
    public final void showControls(){
        // Already on screen, so the timestamp is refreshed and the running poll keeps waiting.
        if (controlsLayout.getVisibility()==View.VISIBLE&&controlsShown){
            controlsShownAt = SystemClock.uptimeMillis();
        }else{
            // Otherwise a new poll starts and the controls row and movie grid are shown.
            controlsHidden = false;
            controlsShown = true;
            new Handler().postDelayed(controlsHider,200);
            controlsShownAt = SystemClock.uptimeMillis();
            controlsLayout.setVisibility(View.VISIBLE);
            topMoviesLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Stops the pending auto-hide poll. The next showControls starts a new one.
     */
    public final void cancelHideTimer() {
        controlsHidden = true;
    }
    /**
     * Refreshes the day, date and clock labels every 20 s, formatted in the default locale, until
     * exiting is set. onCreate fills them once and posts the first run. The re-post sits inside
     * the try, so an exception ends the refresh.
     */
    public Runnable dateUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                if (dayText != null && dateText!=null && timeText!=null) {
                    dayText.setText(dayFormat.format(c.getTime()));
                    dateText.setText(dateFormat.format(c.getTime()));
                    timeText.setText(timeFormat.format(c.getTime()));
                }if (!exiting) {
                    new Handler().postDelayed(this, 20000);
                }
            }catch (Exception e){
                Log.d("Milo","Exception in setTime");
            }
        }
    };
    /**
     * Every 500 ms, writes elapsed and remaining time to durationLabel and moves the bar. It skips
     * the update while the seek overlay is visible, so it does not overwrite the target the user
     * is choosing.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (forwardBackwardLayout.getVisibility()!=View.VISIBLE){
                    if (playerControl!=null){
                        long totalDuration = playerControl.getDuration();
                        long currentDuration = playerControl.getCurrentPosition();
                        // A negative length is treated as 0, so the total reads zero rather than a
                        // negative time.
                        if (playerControl.getDuration()<0){
                            totalDuration = 0;
                        }
                        currentPositionText = PortalUtils.formatDuration(currentDuration);
                        durationText = PortalUtils.formatDuration(totalDuration);
                        // When the position runs past the length, the left part of the label shows
                        // the length instead of the position.
                        if (currentDuration>totalDuration){
                            durationLabel.setText(""+durationText+"/-"+PortalUtils.formatDuration(totalDuration-currentDuration));
                        }else {
                            durationLabel.setText(""+currentPositionText+"/-"+PortalUtils.formatDuration(totalDuration-currentDuration));
                        }
                        try {
                            if (playerControl.getCurrentPosition()!=0){
                                playerControl.getCurrentPosition();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The bar works in percent (onCreate calls setMax(100)), so the position
                        // is converted before it is set.
                        int percentage = PortalUtils.calculatePercentage(currentDuration,totalDuration);
                        progressBar.setProgress(percentage);
                        // ${PROGRESS} is the seek bar's placeholder for its own value; the
                        // formatted position follows it in the indicator bubble.
                        progressBar.setIndicatorTextFormat("${PROGRESS}"+currentPositionText);
                    }

                }
                if(!exiting){
                    progressHandler.postDelayed(this, 500);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Hides the seek bar's indicator bubble repeatedly for a short time after start-up. It
     * re-posts every 50 ms while focusAttempts is below 5.
     */
    public Runnable seekBarHider = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.getIndicator().getContentView().setVisibility(View.INVISIBLE);
            }
            if (focusAttempts<5){new Handler().postDelayed(seekBarHider,50);}
            focusAttempts++;
        }
    };
    // Applies the accumulated seek once no seek key was pressed for a second
    public Runnable seekCommitter = new Runnable() {
        @Override
        public void run() {
            try {
                long now = SystemClock.uptimeMillis();
                if (now - lastInteractionTime > 1000) {
                    // Marking the burst as applied stops the other pending polls of this runnable,
                    // since each one re-posts only while seekTimedOut is false.
                    seekTimedOut = true;
                    if (secForwardText != null) {
                        if (isForwardSeek) {
                            if(playerControl!=null){
                                if (seekBaseMs+forwardSteps<=playerControl.getDuration()){
                                    // Worked example: seekBaseMs is 60000 and two forward presses
                                    // of 10 s make forwardSteps 20, so the seek goes to 60000 +
                                    // 20000 = 80000 ms.
                                    forwardSteps = forwardSteps*1000;
                                    playerControl.seekTo((int) (seekBaseMs+forwardSteps));
                                }else {
                                    // Otherwise the player is sent to the full length.
                                    playerControl.seekTo(playerControl.getDuration());
                                }
                            }
                        }
                        if (isRewindSeek) {
                            if(playerControl!=null){
                                if (seekBaseMs+rewindSteps<=playerControl.getDuration()){
                                    rewindSteps = rewindSteps*1000;
                                    playerControl.seekTo((int) (seekBaseMs+rewindSteps));
                                }else {
                                    playerControl.seekTo(playerControl.getDuration());
                                }
                            }

                        }
                        // resetSeekState runs here while seekTimedOut is true, so it clears both
                        // direction flags at once.
                        resetSeekState();
                        // Undoes the seek-mode focus changes: Down from the bar leads to
                        // play/pause again, and the controls can take focus again.
                        progressBar.setNextFocusDownId(R.id.play_pause_icon);
                        setControlsFocusable(VlcM3uMoviesPlayerActivity.this);
                        forwardSteps = 0;
                        rewindSteps = 0;
                        isForwardSeek = false;
                        isRewindSeek = false;
                        forwardBackwardLayout.setVisibility(View.GONE);
                        if (progressBar != null) {
                            progressBar.getIndicator().getContentView().setVisibility(View.INVISIBLE);
                        }
                        showControls();
                    }
                } else {
                    // Not idle yet, so poll again in 100 ms.
                    if (!seekTimedOut) {
                        new Handler().postDelayed(seekCommitter,100);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    /**
     * Forward trick play. Every 100 ms, stepForwardAtSpeed advances the preview by the current
     * speed in seconds. Each step refreshes lastInteractionTime, so seekCommitter applies the
     * total about a second after the loop stops.
     */
    public Runnable forwardLoop = new Runnable() {
        @Override
        public void run() {
            try {
                stepForwardAtSpeed(VlcM3uMoviesPlayerActivity.this);
                if (forwardLoopActive){
                    new Handler().postDelayed(forwardLoop,100);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    /**
     * Rewind counterpart of forwardLoop, driven by stepBackwardAtSpeed and rewindLoopActive.
     */
    public Runnable rewindLoop = new Runnable() {
        @Override
        public void run() {
            try {
                stepBackwardAtSpeed(VlcM3uMoviesPlayerActivity.this);
                if (rewindLoopActive){
                    new Handler().postDelayed(rewindLoop,100);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };
    /**
     * Created once per activity and attached to each new MediaPlayer in playUrl.
     */
    public PlayerEventListener playerEventListener = new PlayerEventListener(this);

    /**
     * Hides both parts of the trick-play badge, icon and text; exceptions are only printed.
     */
    public final void hidePlaybackSpeed() {
        try {
            playbackSpeedImg.setVisibility(View.GONE);
            playbackSpeedText.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public final void showPlaybackSpeed() {
        try {
            playbackSpeedImg.setVisibility(View.VISIBLE);
            playbackSpeedText.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Applies the saved locale to the base context before it is attached, so strings and resources
     * resolve in that language.
     */
    @Override
    public final void attachBaseContext(Context base) {
        PortalUtils.ApkDownloadTask selfCheck = PortalUtils.apkTask;
        LocaleHelper.applyLocale(base);
        super.attachBaseContext(base);
    }
    /**
     * Receives LibVLC events for the player that playUrl creates. It holds the activity through a
     * WeakReference, used for the error toast; the Playing case works directly on the enclosing
     * activity's fields.
     */
    public final class PlayerEventListener implements MediaPlayer.EventListener {
        public WeakReference<VlcM3uMoviesPlayerActivity> activityReference;
        public PlayerEventListener(VlcM3uMoviesPlayerActivity activity) {
            activityReference = new WeakReference<VlcM3uMoviesPlayerActivity>(activity);
        }

        @Override
        public final void onEvent(MediaPlayer.Event event) {
            MediaPlayer.Event playerEvent = (MediaPlayer.Event) event;
            final VlcM3uMoviesPlayerActivity activity = activityReference.get();

            switch (playerEvent.type) {
                case MediaPlayer.Event.Opening:
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: Opening ");
                    break;
                case MediaPlayer.Event.Buffering:
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: Bufferig");
                    break;
                case MediaPlayer.Event.Playing:
                    try {
                        int width = 0;
                        // The current video track gives the coded size. onNewVideoLayout later
                        // overwrites these labels with the visible size.
                        Media.VideoTrack videoTrack = mediaPlayer.getCurrentVideoTrack();
                        if (videoTrack != null) {
                            width = videoTrack.width;
                            int height = videoTrack.height;
                            channelResolutionText.setText(width + " x " + height);
                            tvResolutionText.setText(width + " x " + height);

                        } else {
                            channelResolutionText.setText("");
                            tvResolutionText.setText("");
                        }
                        try {
                            // The tag from resolutionLabel is matched against four values and the
                            // highlight is cumulative: hd lights one label, fullhd two, 4k all
                            // three, and white greys all three. Any other tag leaves the colours
                            // as they were.
                            String resStr = PortalUtils.resolutionLabel(width);
                            if(resStr.equals("white")){
                                vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                                vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                                vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                            }else if (resStr.equals("hd")){
                                vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                                vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                                vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                            }else if (resStr.equals("fullhd")){
                                vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                                vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                                vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                            }else if (resStr.equals("4k")){
                                vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                                vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                                vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs on every Playing event. handleFirstPlay limits its own work to the
                    // first event through isFirstPlay, while applyPreferredTracks picks tracks
                    // again each time.
                    try {
                        handleFirstPlay(VlcM3uMoviesPlayerActivity.this);
                        applyPreferredTracks(VlcM3uMoviesPlayerActivity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: playing");
                    break;
                case MediaPlayer.Event.Paused:
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: pause");
                    break;
                case MediaPlayer.Event.Stopped:
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: stopped.");
                    break;
                // End of stream frees the player and its LibVLC instance; nothing here moves on to
                // another movie.
                case MediaPlayer.Event.EndReached:
                    Log.d("ExoNewMoviesPlayerAct", "MediaPlayerEndReached");
                    releasePlayer();
                    Log.d("ExoNewMoviesPlayerAct", "checkIfNextEpisodeAvailableToPlay: called...");
                    break;
                // A playback error only shows a centred long toast; the player is left as it is.
                case MediaPlayer.Event.EncounteredError:
                    Log.d("ExoNewMoviesPlayerAct", "onEvent: error");
                    Toast toast = Toast.makeText(activity, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
            }
        }
    }
    /**
     * The centre key's release is consumed here; its press is handled in onKeyDown.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return (true);
        }
        return super.onKeyUp(keyCode, event);
    }
    /**
     * Leaving the foreground clears any seek or trick-play state and then frees the player
     * entirely. onRestart builds it again from streamUrl.
     */
    @Override
    public final void onPause() {
        super.onPause();
        try {
            resetSeekState();
            Log.d("ExoNewMoviesPlayerAct", "onPause: called");
            releasePlayer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Comes back with the overlays hidden and the pause icon, then starts streamUrl again through
     * playUrl. isFirstPlay is normally false by then, so no resume dialog appears.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        try {
            resetSeekState();
            Log.d("ExoNewMoviesPlayerAct", "onRestart exomoviesplayer: called");
            upperLayout.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.GONE);
            topMoviesLayout.setVisibility(View.GONE);
            playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            playUrl(streamUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        return super.onTouchEvent(event);
    }
    @Override
    public final void onResume() {
        super.onResume();
        Log.d("ExoNewMoviesPlayerAct", "onResume: exomovies player");
    }
    /**
     * Setting exiting stops the clock and progress loops. The surface holder reference is dropped
     * before the player is released, and the home key monitor is unregistered after the base call.
     */
    @Override
    public final void onDestroy() {
        surfaceHolder = null;
        exiting = true;
        releasePlayer();
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
    /**
     * The surface callbacks need no action; geometry changes arrive through onNewVideoLayout
     * instead.
     */
    @Override
    public final void onSurfacesCreated(IVLCVout vout) {

    }
    @Override
    public final void onSurfacesDestroyed(IVLCVout vout) {

    }
    /**
     * LibVLC calls this when the frame geometry changes. It caches all six values, resizes the
     * surface through updateVideoLayout and shows the visible size as the resolution. That part is
     * skipped while either resolution label is null, but the quality colouring below still runs.
     */
    @Override
    public final void onNewVideoLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        try {
            if (tvResolutionText != null && channelResolutionText != null) {
                this.videoWidth = width;
                this.videoHeight = height;
                this.visibleWidth = visibleWidth;
                this.visibleHeight = visibleHeight;
                this.sarNum = sarNum;
                this.sarDen = sarDen;
                updateVideoLayout();
                if (this.visibleWidth != 0 && this.visibleHeight != 0) {
                    channelResolutionText.setText(this.visibleWidth + " x " + this.visibleHeight);
                    tvResolutionText.setText(this.visibleWidth + " x " + this.visibleHeight);
                } else {
                    channelResolutionText.setText("");
                    tvResolutionText.setText("");
                }
            }
            try {
                // Uses the visible width, so a frame padded for the decoder is rated by the
                // picture actually shown.
                String resStr = PortalUtils.resolutionLabel(visibleWidth);
                if(resStr.equals("white")){
                    vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                    vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                    vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                }else if (resStr.equals("hd")){
                    vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                    vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                    vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                }else if (resStr.equals("fullhd")){
                    vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this, R.color.fastlane_background));
                    vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                    vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.colorMoreDarkGrey));
                }else if (resStr.equals("4k")){
                    vodQualityHd.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this, R.color.fastlane_background));
                    vodQualityFull.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                    vodQuality4k.setTextColor(ContextCompat.getColor(VlcM3uMoviesPlayerActivity.this,R.color.fastlane_background));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fits the video into the window and keeps its display aspect ratio. The surface gets the full
     * coded size scaled up, and the frame around it gets the visible part, which crops padding.
     * Example: window 1920x1080, coded 1920x1088, visible 1920x1080, square pixels: ar and dar are
     * both 1.78, so dw is 1920 and dh 1080; the surface becomes 1920x1088 and the frame 1920x1080.
     */
    public final void updateVideoLayout() {
        int sw = getWindow().getDecorView().getWidth();
        int sh = getWindow().getDecorView().getHeight();
        // Before the first layout pass the decor view has no size, so nothing can be fitted yet;
        // the next layout change calls this again.
        if (sw * sh == 0) {
            Log.e("ExoNewMoviesPlayerAct", "Invalid surface size");
            return;
        }
        // Tells LibVLC the output window size so its own scaling matches the view.
        mediaPlayer.getVLCVout().setWindowSize(sw, sh);
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        // No video size yet: fill the parent and let LibVLC fit the picture itself, using a null
        // aspect ratio and scale 0.
        if (videoWidth * videoHeight == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);
            lp = videoFrame.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(lp);
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
            return;
        }
        // Coming from that fill-parent state, any forced aspect ratio or scale is cleared before
        // sizing by hand.
        if (lp.width == lp.height && lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0);
        }
        double dw = (double) sw, dh = (double) sh;
        final int orientation = getResources().getConfiguration().orientation;
        final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        // The decor size may not match the orientation yet; swapping keeps dw as the long side in
        // landscape.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = (double) sh;
            dh = (double) sw;
        }
        // compute the aspect ratio
        double ar, vw;
        if (sarDen == sarNum) {
            vw = visibleWidth;
            ar = (double) visibleWidth / (double) visibleHeight;
        } else {
            // Non-square pixels stretch the visible width. For example, 720x576 with a SAR of
            // 16:15 gives vw = 768 and ar = 768/576 = 1.33.
            vw = visibleWidth * (double) sarNum / sarDen;
            ar = vw / visibleHeight;
        }
        // compute the display aspect ratio
        double dar = dw / dh;
        // Example: a 4:3 picture in a 1920x1080 window has dar 1.78, which is not below 1.33, so
        // dw = 1080 x 1.33 = 1440 and the picture is pillarboxed at 1440x1080.
        if (dar < ar)
            dh = dw / ar;
        else
            dw = dh * ar;
        // set display size
        lp.width = (int) Math.ceil(dw * videoWidth / visibleWidth);
        lp.height = (int) Math.ceil(dh * videoHeight / visibleHeight);
        surfaceView.setLayoutParams(lp);
        // set frame size (crop if necessary)
        lp = videoFrame.getLayoutParams();
        // The frame is the visible picture area; it clips the extra coded rows or columns of the
        // larger surface.
        lp.width = (int) Math.floor(dw);
        lp.height = (int) Math.floor(dh);
        videoFrame.setLayoutParams(lp);
        surfaceView.invalidate();
    }
    /**
     * Called from the grid when Up is pressed. The bar is made unfocusable briefly so focus lands
     * on play/pause instead. After 10 ms the view scrolls back to the player, the down hint
     * returns, the bar is focusable again and the auto-hide cycle restarts.
     */
    @Override
    public final void onUpKeyPressed() {
        try {
            progressBar.setFocusable(false);
            playPauseIcon.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playerScrollView.fullScroll(ScrollView.FOCUS_UP);
                    showDownArrowLayout();
                    progressBar.setFocusable(true);
                    controlsShown=false;
                    showControls();
                }
            },10);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Opens the grid movie at position. For M3U it resolves the movie from the same list
     * categoryIndex selects elsewhere and asks loadXtreamInfo for its details. For Stalker it
     * resolves the link through loadStalkerStream. Either way the movie opens in a new instance
     * through openMovie, with currentIndex set to the clicked position.
     */
    @Override
    public final void onItemClick2(final int position) {
        Log.d("ExoNewMoviesPlayerAct", "onItemClick: "+position);
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
            try {
                currentMovie = null;
                if (categoryIndex==0) {
                    currentMovie = (MovieChannels) M3uChannelManager.getAllMovies().get(position);
                    currentIndex = position;
                }else if (categoryIndex==1){
                    if (favourites!=null){
                        try {
                            currentIndex = position;
                            // Favourite entries are stored as portalUserId followed by the stream
                            // id, so stripping that prefix gives the key into vodStreamIdMap.
                            // Entries of another user, or ids not in the map, leave currentMovie
                            // null and nothing opens.
                            String s = (String) favourites.getFavourites().get(position);
                            if (s!=null){
                                if (s.startsWith(PortalUtils.portalUserId)){
                                    if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                        currentMovie = MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()));
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else if (categoryIndex==2){
                    if (history!=null){
                        currentIndex = position;
                        Vector<String> s2 = history.getHistory();
                        Vector<MovieChannels> playlist = new Vector<>();
                        playlist.clear();
                        // History is walked from the end of the stored list back to its start, the
                        // same order loadMovieList uses for the grid.
                        for (int sc=s2.size()-1;sc>=0;sc--){
                            String s = s2.get(sc);
                            if (s.startsWith(PortalUtils.portalUserId)){
                                if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                    playlist.add((MovieChannels) MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                                }
                            }
                        }
                        currentMovie =  playlist.get(position);

                    }
                }else{
                    currentIndex = position;
                    // Categories from index 3 on map to movieCategories shifted by three, because
                    // indexes 0 to 2 are the built-in lists.
                    MovieCategory movieCat = M3uChannelManager.movieCategories.get(categoryIndex-3);
                    if (movieCat!=null){
                        if (!movieCat.getChannels().isEmpty()){
                            currentMovie = (MovieChannels) movieCat.getChannels().get(position);
                        }
                    }
                }
                // The request carries the portal credentials, but loadXtreamInfo takes only vod_id
                // from it.
                if (currentMovie!=null){
                    requestParams = new HashMap<String, String>();
                    requestParams.clear();
                    requestParams.put("username", PortalUtils.portalUserId);
                    requestParams.put("password",PortalUtils.stalkerSerial);
                    requestParams.put("action","get_vod_info");
                    requestParams.put("vod_id",currentMovie.getStreamId());
                    loadXtreamInfo("natural");

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            try {
                currentStalkerMovie = null;
                currentIndex = position;
                // Stalker categories are looked up by name, using the names list entry at
                // categoryIndex.
                GenresJ vodCategory = StalkerChannelManager.getNamedVodCategory((String) StalkerChannelManager.getVodCategoriesNamesList().get(categoryIndex));
                if (vodCategory != null){
                    if (!vodCategory.getVodChannels().isEmpty()){
                        currentStalkerMovie = (VodDatum) vodCategory.getVodChannels().get(position);
                    }
                }
                if (currentStalkerMovie != null){
                    // Stored as the selected movie so the new instance's onCreate can read it for
                    // the genre line and for the stream request.
                    StalkerChannelManager.setSelectedMovie(currentStalkerMovie);
                    loadStalkerStream(currentStalkerMovie,true,"natural");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Left on the first grid item wraps to the last one, with the last index taken from
     * adapterMovies.
     */
    @Override
    public final void onFirstItemLeft() {
        try {
            if (movieGrid.getSelectedPosition()==0){
                movieGrid.setSelectedPosition(adapterMovies.size()-1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Right on the last grid item, counted from adapterMovies, wraps back to the first.
     */
    @Override
    public final void onLastItemReached() {
        try {
            int lastItemPosition = adapterMovies.size()-1;
            if (movieGrid.getSelectedPosition()==lastItemPosition){
                movieGrid.setSelectedPosition(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Called when a left/right seek starts, so D-pad keys stay on the seek bar instead of moving
     * into the controls. While play/pause is unfocusable, the bar's key listener points Down at
     * the bar itself; seekCommitter later restores focus with setControlsFocusable.
     */
    public final void setControlsUnfocusable(){
        try{
            playPauseIcon.setFocusable(false);
            nextIcon.setFocusable(false);
            prevIcon.setFocusable(false);
            forwardIcon.setFocusable(false);
            backwardIcon.setFocusable(false);
            movieBack.setFocusable(false);
            movieAudioTrack.setFocusable(false);
            movieFavourite.setFocusable(false);
            movieSubtitle.setFocusable(false);
            movieZoom.setFocusable(false);
            movieMenu.setFocusable(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Direction flags are cleared at once unless seekCommitter has yet to apply the current burst,
     * but both pending flags are re-armed only 150 ms later,
     * so a seek press inside that window still uses the old seekBaseMs. Speed also returns to x1,
     * both speed loops stop, and the badge hides. The delayed re-arm goes through a new Handler
     * and cannot be cancelled.
     */
    public final void resetSeekState() {
        if (seekTimedOut) {
            isForwardSeek = false;
            isRewindSeek = false;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                forwardSeekPending = true;
                rewindSeekPending = true;
                Log.d("ExoNewMoviesPlayerAct", "run: reseet please");
            }
        },150);
        playbackSpeed = 1f;
        needsRewindReset = true;
        needsForwardReset = true;
        forwardLoopActive = false;
        rewindLoopActive = false;
        hidePlaybackSpeed();
    }
    /**
     * The VOD id comes from the vod_id entry of requestParams. A non-numeric id throws in
     * parseInt before any request goes out, and the exception reaches the caller. sFocus is only
     * passed on to openMovie.
     */
    public final void loadXtreamInfo(final String sFocus) {
        PortalUtils.buildRetrofit(PortalUtils.apiUrl).create(ApiService.class)
                .getVodInfo(PortalUtils.portalUserId,PortalUtils.stalkerSerial,Integer.parseInt(requestParams.get("vod_id")))
                .enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.e("res",response.body());
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject info = jsonObject.getJSONObject("info");
                    // The info fields are optional and fall back to n/a. The movie_data fields are
                    // required: a missing one throws a JSONException, which is caught, and nothing
                    // opens.
                    String logo = info.has("movie_image")?info.getString("movie_image"):"n/a";
                    String genre = info.has("genre")?info.getString("genre"):"n/a";
                    String plot = info.has("plot")?info.getString("plot"):"n/a";
                    String year = info.has("releasedate")?info.getString("releasedate"):"n/a";
                    JSONObject movieData = jsonObject.getJSONObject("movie_data");
                    String streamId = movieData.getString("stream_id");
                    String streamName = movieData.getString("name");
                    String extension = movieData.getString("container_extension");
                    // Builds the play URL from apiUrl, the movie path, the portal credentials, the
                    // stream id and the container extension. For example, stream 123 with
                    // extension mkv ends in /123.mkv.
                    String streamUrl = PortalUtils.apiUrl+"/movie/"+username+"/"+password+"/"+streamId+"."+extension;
                    openMovie(streamUrl, plot, logo, streamName, sFocus, streamId,genre,year);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(VlcM3uMoviesPlayerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Switches movies by relaunching. It stores the current position, adds the current streamId
     * (the movie being left) to history, then starts a new instance with extras and finishes this
     * one. No age extra is sent, so the age badge does not appear on movies opened this way.
     */
    public final void openMovie(String url, String description, String logo, String name, String sFocus, String streamId, String genre, String year) {
        try {
            // Also sets exiting, which stops this instance's clock and progress loops before the
            // new one starts.
            saveProgressAndFinish();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            addToRecentMovies();
        }catch (Exception e){
            e.printStackTrace();
        }
        // onCreate of the new instance reads these extras back. mIndex and catIndex keep next and
        // previous working there.
        Intent intent = new Intent(VlcM3uMoviesPlayerActivity.this, VlcM3uMoviesPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("description", description);
        intent.putExtra("orgName", name);
        intent.putExtra("logo", logo);
        intent.putExtra("vodOrSeries", "vod");
        intent.putExtra("mIndex", currentIndex);
        intent.putExtra("catIndex", categoryIndex);
        intent.putExtra("sFocus", sFocus);
        intent.putExtra("streamId", streamId);
        intent.putExtra("mGenre", genre);
        intent.putExtra("mYear", year);
        startActivity(intent);
        finish();
    }
    /**
     * Builds the player screen in a fixed order: language preferences, window flags, view lookups,
     * the D-pad focus graph, favourite state, intent extras, playback start, the progress loop,
     * the bottom grid, and the home key monitor. Playback starts before movieAdapter exists, so
     * loadMovieList or loadStalkerMovieList fills the grid afterwards.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both track preferences default to english; applyPreferredTracks matches them against
        // track names later.
        preferredSubtitleLang = PortalUtils.getPrefs(this).getString("subtitle_language", "english");
        preferredAudioLang = PortalUtils.getPrefs(this).getString("audio_tracks_language", "english");
        setContentView(R.layout.activity_vlc_m3u_movies_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        username = PortalUtils.portalUserId;
        password = PortalUtils.stalkerSerial;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        playbackSpeedText = (TextView)findViewById(R.id.playback_speed);
        playbackSpeedImg = (ImageView)findViewById(R.id.playback_speed_img);
        // The trick-play badge starts hidden until a speed above x1 is chosen.
        hidePlaybackSpeed();
        progressBar = (IndicatorSeekBar)findViewById(R.id.progressBar);

        ageLayout = (LinearLayout)findViewById(R.id.ageLayout);
        ageText = (TextView)findViewById(R.id.ageTxt);
        ageLayout.setVisibility(View.GONE);
        pauseMovieName = (TextView)findViewById(R.id.pause_movie_name);
        channelLogo = (ImageView) findViewById(R.id.channel_logo);

        favTooltipImg = (ImageView)findViewById(R.id.fav_tooltip_imgview);
        audioTooltipImg = (ImageView)findViewById(R.id.audio_tooltip_imgview);
        subtitleTooltipImg = (ImageView)findViewById(R.id.subtitle_tooltip_imgview);
        aspectTooltipImg = (ImageView)findViewById(R.id.aspect_tooltip_imgview);
        menuTooltipImg = (ImageView)findViewById(R.id.menu_tooltip_imgview);
        backTooltipImg = (ImageView)findViewById(R.id.back_tooltip_imgview);
        downArrowLayout = (RelativeLayout)findViewById(R.id.down_arrow_layout);
        backToPlayerLayout = (RelativeLayout)findViewById(R.id.back_to_player_layout);
        downArrowGif1 = (ImageView) findViewById(R.id.down_arrow_gif1);
        downArrowGif2 = (ImageView) findViewById(R.id.down_arrow_gif2);
        upArrowGif1 = (ImageView) findViewById(R.id.up_arrow_gif1);
        upArrowGif2 = (ImageView) findViewById(R.id.up_arrow_gif2);
        try{
            Glide.with(this).asGif().load(R.drawable.down_arrow_gif).into(downArrowGif1);
            Glide.with(this).asGif().load(R.drawable.down_arrow_gif).into(downArrowGif2);
        }catch (Exception e){e.printStackTrace();}
        try{
            Glide.with(this).asGif().load(R.drawable.up_arrow_gif).into(upArrowGif1);
            Glide.with(this).asGif().load(R.drawable.up_arrow_gif).into(upArrowGif2);
        }catch (Exception e){e.printStackTrace();}
        showDownArrowLayout();
        // One second after creation the bar is widened to the full row width.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                progressBar.setLayoutParams(layoutParams);
            }
        },1000);
        // The thumb shows only while the bar has focus, and seekBarFocused lets onKeyDown turn
        // Left and Right into seeks.
        progressBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    seekBarFocused= true;
                    progressBar.hideThumb(false);
                }else {
                    seekBarFocused= false;
                    progressBar.hideThumb(true);
                }
            }
        });
        upperLayout = (RelativeLayout)findViewById(R.id.player_upper_layout);
        controlsLayout = (LinearLayout)findViewById(R.id.player_controls_layout);
        topMoviesLayout = (LinearLayout)findViewById(R.id.top_movies_layout);
        durationLabel = (TextView)findViewById(R.id.durationLabel);
        forwardBackwardLayout = (LinearLayout)findViewById(R.id.forward_backward_layout);
        forwardBackwardLayout.setVisibility(View.GONE);
        secForwardText = (TextView)findViewById(R.id.sec_forward);
        channelResolutionText = (TextView)findViewById(R.id.channel_resolution);
        tvResolutionText = (TextView)findViewById(R.id.channel_tv_resolution);
        livePoster = (ImageView)findViewById(R.id.live_poster);
        tvLayout = (LinearLayout)findViewById(R.id.tv_layout);
        vodLayout = (RelativeLayout)findViewById(R.id.vod_layout);
        vodDesc = (TextView)findViewById(R.id.vod_desc);
        vodQualityFull = (TextView)findViewById(R.id.vod_quality_full);
        vodQualityHd = (TextView)findViewById(R.id.vod_quality_hd);
        vodQuality4k = (TextView)findViewById(R.id.vod_quality_4k);
        playerScrollView = (ScrollView)findViewById(R.id.player_scroll_view);
        playPauseIcon = (ImageView)findViewById(R.id.play_pause_icon);
        nextIcon = (ImageView)findViewById(R.id.next_icon);
        prevIcon = (ImageView)findViewById(R.id.prev_icon);
        forwardIcon = (ImageView)findViewById(R.id.forward_icon);
        backwardIcon = (ImageView)findViewById(R.id.backward_icon);
        movieBack = (ImageView)findViewById(R.id.movie_back);
        movieAudioTrack = (ImageView)findViewById(R.id.movie_audiotrack);
        movieFavourite = (ImageView)findViewById(R.id.movie_favourite);
        movieSubtitle = (ImageView)findViewById(R.id.movie_subtitle);
        movieZoom = (ImageView)findViewById(R.id.movie_zoom);
        movieMenu = (ImageView)findViewById(R.id.movie_menu);
        movieGrid = (HorizontalGridView) findViewById(R.id.top_selection_movies_gridview);
        playPauseIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        prevIcon.setOnClickListener(this);
        forwardIcon.setOnClickListener(this);
        backwardIcon.setOnClickListener(this);
        movieBack.setOnClickListener(this);
        movieAudioTrack.setOnClickListener(this);
        movieFavourite.setOnClickListener(this);
        movieSubtitle.setOnClickListener(this);
        movieZoom.setOnClickListener(this);
        movieMenu.setOnClickListener(this);

        // Focus graph: Up from any control goes to the seek bar, and Down from the five main
        // controls goes to the grid. Left and Right on the bar point at the bar itself, so those
        // keys keep focus there while onKeyDown seeks.
        progressBar.setNextFocusDownId(R.id.play_pause_icon);

        progressBar.setNextFocusLeftId(R.id.progressBar);
        progressBar.setNextFocusRightId(R.id.progressBar);

        playPauseIcon.setNextFocusUpId(R.id.progressBar);
        nextIcon.setNextFocusUpId(R.id.progressBar);
        prevIcon.setNextFocusUpId(R.id.progressBar);
        forwardIcon.setNextFocusUpId(R.id.progressBar);
        backwardIcon.setNextFocusUpId(R.id.progressBar);
        movieBack.setNextFocusUpId(R.id.progressBar);
        movieAudioTrack.setNextFocusUpId(R.id.progressBar);
        movieFavourite.setNextFocusUpId(R.id.progressBar);
        movieSubtitle.setNextFocusUpId(R.id.progressBar);
        movieZoom.setNextFocusUpId(R.id.progressBar);
        movieMenu.setNextFocusUpId(R.id.progressBar);

        // The ends of the control row link across: Left on favourite goes to next, and Right on
        // back goes to prev.
        movieFavourite.setNextFocusLeftId(R.id.next_icon);
        nextIcon.setNextFocusRightId(R.id.movie_favourite);

        movieBack.setNextFocusRightId(R.id.prev_icon);
        prevIcon.setNextFocusLeftId(R.id.movie_back);

        playPauseIcon.setNextFocusDownId(R.id.top_selection_movies_gridview);
        nextIcon.setNextFocusDownId(R.id.top_selection_movies_gridview);
        prevIcon.setNextFocusDownId(R.id.top_selection_movies_gridview);
        forwardIcon.setNextFocusDownId(R.id.top_selection_movies_gridview);
        backwardIcon.setNextFocusDownId(R.id.top_selection_movies_gridview);

        movieGrid.setNextFocusUpId(R.id.play_pause_icon);

        progressBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // While play/pause is unfocusable during a seek, Down from the bar targets the bar
                // itself. Focus stays there until seekCommitter resets the target.
                if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                    if (!playPauseIcon.isFocusable()){
                        progressBar.setNextFocusDownId(R.id.progressBar);
                    }
                }
                // Returns false so the normal focus search still runs with the updated target.
                return false;
            }
        });
        movieFavourite.setOnFocusChangeListener(new M3uMoviesPrimaryOverlayFocusListener(VlcM3uMoviesPlayerActivity.this));
        movieAudioTrack.setOnFocusChangeListener(new VlcM3uMoviesFocusListener(VlcM3uMoviesPlayerActivity.this));
        movieSubtitle.setOnFocusChangeListener(new M3uMoviesSecondaryOverlayFocusListener(VlcM3uMoviesPlayerActivity.this));
        movieZoom.setOnFocusChangeListener(new M3uMoviesTertiaryOverlayFocusListener(VlcM3uMoviesPlayerActivity.this));
        movieMenu.setOnFocusChangeListener(new M3uMoviesQuaternaryOverlayFocusListener(VlcM3uMoviesPlayerActivity.this));
        movieBack.setOnFocusChangeListener(new VlcM3uControlsFocusListener(VlcM3uMoviesPlayerActivity.this));
        playPauseIcon.setBackgroundResource(R.drawable.play_back);
        // Each movie switch relaunches the activity, so every movie starts from this fresh seek
        // and play state.
        controlsShown = false;
        forwardStep = 10;
        rewindStep = 10;
        seekAccelCount = 0;
        forwardSteps = 0;
        rewindSteps = 0;
        isForwardSeek = false;
        isRewindSeek = false;
        isFirstPlay = true;
        displayName = getIntent().getStringExtra("orgName")!=null ? getIntent().getStringExtra("orgName") : "";
        seekBarFocused= false;
        genre = "";
        year = "";
        streamId = getIntent().getStringExtra("streamId")!=null ? getIntent().getStringExtra("streamId") : "";
        favourites = new FavouritesStore(this);
        history = new VodHistoryStore(this);
        // Favourite keys differ by portal type. M3U uses portalUserId plus streamId, and Stalker
        // uses cachedVersion plus the display name. The heart icon and favouriteLabel start from
        // whichever key is stored.
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            if (favourites.getFavourites().contains(PortalUtils.portalUserId + streamId)){
                favouriteLabel = getResources().getString(R.string.remove_fav);
                movieFavourite.setBackgroundResource(R.drawable.favourite_red2);
            }else {
                favouriteLabel = getResources().getString(R.string.add_fav);
                movieFavourite.setBackgroundResource(R.drawable.favourite1);
            }
        }else {
            if (favourites.getFavourites().contains(PortalUtils.cachedVersion + displayName)){
                favouriteLabel = getResources().getString(R.string.remove_fav);
                movieFavourite.setBackgroundResource(R.drawable.favourite_red2);
            }else {
                favouriteLabel = getResources().getString(R.string.add_fav);
                movieFavourite.setBackgroundResource(R.drawable.favourite1);
            }
        }
        PortalUtils.displayScaleY = 0;
        PortalUtils.displayScaleX = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("ExoNewMoviesPlayerAct", "metrics density: " + metrics.density);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("ExoNewMoviesPlayerAct", "Height: "+screenHeight);

        // Heights are snapped to standard TV sizes; for example, 1079 becomes 1080 and 719 becomes
        // 720.
        if (screenHeight>1000 && screenHeight <1400) {
            screenHeight = 1080;
        } else if (screenHeight >650 && screenHeight <800 ) {
            screenHeight = 720;
        }

        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("ExoNewMoviesPlayerAct", "Width: "+screenWidth);

        // Widths are snapped the same way; for example, 1916 becomes 1920 and 1279 becomes 1280.
        if (screenWidth>1850 && screenWidth <2000) {
            screenWidth = 1920;
        } else if (screenWidth >1200 && screenWidth <1350) {
            screenWidth = 1280;
        }
        videoFrame = (FrameLayout) findViewById(R.id.video_surface_frame);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        Log.d("ExoNewMoviesPlayerAct", "onCreate: "+(screenWidth *9)/16);
        try{
            dayText = (TextView)findViewById(R.id.vod_day);
            dateText = (TextView)findViewById(R.id.vod_date);
            timeText = (TextView)findViewById(R.id.vod_time);
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            dayText.setText(dayFormat.format(c.getTime()));
            dateText.setText(dateFormat.format(c.getTime()));
            timeText.setText(timeFormat.format(c.getTime()));
            // The first refresh comes 20 s later, and dateUpdater keeps itself going from there.
            new Handler().postDelayed(dateUpdater, 20000);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Shared by all instances because the field is static; only the first instance creates it.
        if (recStore==null){
            recStore = new RecentPlaybackStore(this);
        }
        try{
            streamUrl = getIntent().getStringExtra("url");
            orgName = getIntent().getStringExtra("orgName")!=null ? getIntent().getStringExtra("orgName") : "";
            description = getIntent().getStringExtra("description");
            // When these extras are absent, the indexes keep their default 0, which for M3U means
            // the first entry of all movies.
            if (getIntent().hasExtra("mIndex")) {
                currentIndex = getIntent().getExtras().getInt("mIndex");
            }
            if (getIntent().hasExtra("catIndex")){
                categoryIndex = getIntent().getExtras().getInt("catIndex");
            }
            if (getIntent().getStringExtra("streamId")!=null){
                streamId = getIntent().getExtras().getString("streamId");
            }
            if (getIntent().getStringExtra("mGenre")!=null){
                genre = getIntent().getExtras().getString("mGenre");
            }
            if (getIntent().getStringExtra("mYear")!=null){
                year = getIntent().getExtras().getString("mYear");
            }
            if (getIntent().getStringExtra("age")!=null){
                age = getIntent().getExtras().getString("age");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        vodLogo = (ImageView)findViewById(R.id.player_vod_logo);
        vodName = (TextView)findViewById(R.id.player_vod_name);
        vodYearGenreText = (TextView)findViewById(R.id.player_vod_year_genre);
        // An empty or missing description shows N/A and is stored as an empty string.
        if (description!=null){
            if (!description.isEmpty()){
                vodDesc.setText(description);
            }else {
                vodDesc.setText("N/A");
                description = "";
            }
        }else {
            vodDesc.setText("N/A");
            description = "";
        }
        if (getIntent().getStringExtra("orgName")!=null){
            vodName.setText(getIntent().getStringExtra("orgName"));
            displayName = getIntent().getStringExtra("orgName");
            pauseMovieName.setText(getIntent().getStringExtra("orgName"));
        }else {
            vodName.setText("");
            displayName = "";
            pauseMovieName.setText("");
        }
        if (getIntent().getStringExtra("vodOrSeries")!=null){
            getIntent().getStringExtra("vodOrSeries");
        }
        try{
            // Any non-null isTv extra switches to the TV layout with the logo as a poster.
            // Otherwise the VOD layout shows the logo twice, in vodLogo and channelLogo, or a
            // placeholder in vodLogo when no logo is given.
            if (getIntent().getStringExtra("isTv")!=null){
                tvLayout.setVisibility(View.VISIBLE);
                vodLayout.setVisibility(View.GONE);
                logoUrl = getIntent().getExtras().getString("logo");
                RequestCreator imageRequest = Picasso.get().load(logoUrl);
                imageRequest.placeholder(R.drawable.placefinal);
                imageRequest.into(livePoster,null);
            }else {
                tvLayout.setVisibility(View.GONE);
                vodLayout.setVisibility(View.VISIBLE);
                if (getIntent().getStringExtra("logo")!=null){
                    logoUrl = getIntent().getExtras().getString("logo");
                    RequestCreator imageRequest = Picasso.get().load(logoUrl);
                    imageRequest.noFade();
                    imageRequest.placeholder(R.drawable.placeholderblue1);
                    imageRequest.into(vodLogo,null);
                    RequestCreator imageRequest3 = Picasso.get().load(logoUrl);
                    imageRequest3.noFade();
                    imageRequest3.placeholder(R.drawable.placeholderblue1);
                    imageRequest3.into(channelLogo,null);
                }else {
                    RequestCreator imageRequest2 = Picasso.get().load(R.drawable.placeholderblue1);
                    imageRequest2.noFade();
                    imageRequest2.into(vodLogo,null);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            String yearGenreStr;
            // The line reads category - genre - Release Date: year. The category comes from the
            // M3U channel when one is set, otherwise from the selected Stalker movie.
            if (M3uChannelManager.getMovieChannel()!=null){
                yearGenreStr = M3uChannelManager.getMovieChannel().getMovieCategory()+" - "+genre+" - Release Date: "+year;
            }else {
                yearGenreStr = StalkerChannelManager.getSelectedMovie().getGenresStr()+" - "+genre+" - Release Date: "+year;
            }
            vodYearGenreText.setText(yearGenreStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        focusAttempts = 0;
        // Starts the short series of indicator hides counted by focusAttempts.
        new Handler().postDelayed(seekBarHider,100);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                ((ImageView)findViewById(R.id.sample100_img)).setVisibility(View.GONE);
            }
        };
        new Handler().postDelayed(r,1000);
        // Stalker streams need a link request first. Passing false for isNowPlaying makes the link
        // play here through playUrl instead of relaunching.
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
            loadStalkerStream(StalkerChannelManager.getSelectedMovie(),false,"natural");
        }else {
            playUrl(streamUrl);
        }
        progressBar.setProgress(0);
        progressBar.setMax(100);
        // The progress loop starts after 500 ms and runs until exiting.
        progressHandler.postDelayed(progressUpdater, 500);
        progressBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch() {

            }
            @Override
            public void onStopTrackingTouch() {

            }
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Only user drags seek; the setProgress calls from the loops arrive with fromUser
                // false and are ignored here.
                if(seekParams.fromUser){
                    long mDuration = playerControl.getDuration();
                    Log.d("ExoNewMoviesPlayerAct", "onProgressChanged: "+seekParams.progress);
                    // Converts the percent plus one to a target position through
                    // PortalUtils.calculateBitrate, seeks, and redraws the time label at once
                    // instead of waiting for the next loop run.
                    int seekDuration = PortalUtils.calculateBitrate(seekParams.progress+1,mDuration);
                    playerControl.seekTo(seekDuration);
                    long duration = playerControl.getDuration();
                    long currentDuration = playerControl.getCurrentPosition();
                    if (currentDuration>duration){
                        String durationText = PortalUtils.formatDuration(duration);
                        durationLabel.setText(""+durationText+"/-"+PortalUtils.formatDuration(duration-currentDuration));
                    }else {
                        durationLabel.setText(""+PortalUtils.formatDuration(currentDuration)+"/-"+PortalUtils.formatDuration(duration-currentDuration));
                    }
                }
            }
        });
        try {
            // The adapter takes the M3U list as its second argument and the Stalker list as its
            // last; the other one is passed as null.
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                movieAdapter = new TopMoviesAdapter(VlcM3uMoviesPlayerActivity.this, adapterMovies,
                        (TopMoviesAdapter.OnItemClickListener)VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnUpKeyListener) VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnFirstItemListener) VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnLastItemListener) VlcM3uMoviesPlayerActivity.this,
                        null);
            }else {
                movieAdapter = new TopMoviesAdapter(VlcM3uMoviesPlayerActivity.this,
                        null,
                        (TopMoviesAdapter.OnItemClickListener)VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnUpKeyListener) VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnFirstItemListener) VlcM3uMoviesPlayerActivity.this,
                        (TopMoviesAdapter.OnLastItemListener) VlcM3uMoviesPlayerActivity.this,
                        adapterStalkerMovies);
            }
            movieGrid.setWindowAlignment(HorizontalGridView.WINDOW_ALIGN_BOTH_EDGE);
            // Aligns the selected grid item at 35 percent of the window width, with alignment
            // applied at both edges.
            movieGrid.setWindowAlignmentOffsetPercent(35);
            movieGrid.setOnChildSelectedListener(new TvItemClickHandler());
            movieGrid.setAdapter(movieAdapter);
            movieGrid.setOnScrollListener(scrollListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Fills the grid with up to ten movies from the current category.
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
            loadMovieList();
        }else {
            loadStalkerMovieList();
        }
        setKeyListeners();
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            }
        });
        try{
            String sFocus = getIntent().getExtras().getString("sFocus","natural");
            progressBar.requestFocus();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The home key monitor gets a VlcM3uMoviesKillListener and stays registered until
        // onDestroy.
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new VlcM3uMoviesKillListener(this));
        homeKeyMonitor.register();
    }
    /**
     * Each control opens the movie grid on a D-pad Down press. Every listener returns false, so
     * normal focus handling still runs afterwards; for the five main controls it moves to the grid
     * through the next-focus ids set in onCreate.
     */
    public final void setKeyListeners() {
        try{
            prevIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            backwardIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            playPauseIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            forwardIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {

                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            nextIcon.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieFavourite.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieAudioTrack.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieSubtitle.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieZoom.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieMenu.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
            movieBack.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    if (i==KeyEvent.KEYCODE_DPAD_DOWN&&keyEvent.getAction()==KeyEvent.ACTION_DOWN){
                        showMovieGrid(VlcM3uMoviesPlayerActivity.this);
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stores the resume point and closes the activity; finish runs even if saving throws.
     * Positions of 60000 ms or less are not saved. A known key only has its position updated,
     * while a new key also stores the duration. Example: leaving at 125000 ms stores 125000, and
     * leaving at 45000 ms stores nothing.
     */
    public final void saveProgressAndFinish() {
        try{
            exiting = true;
            String key;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                // The key is the portal prefix plus orgName, the same key handleFirstPlay looks
                // up.
                key = PortalUtils.portalUserId+orgName;
            }else {
                key = PortalUtils.cachedVersion+orgName;
            }
            long currentPosition = playerControl.getCurrentPosition();
            // A negative length means the duration is unknown, and then nothing is stored.
            if (playerControl.getDuration()>=0){
                if (recStore.getKeys().contains(key)){
                    if (currentPosition>60000){
                        recStore.updatePosition(key, String.valueOf(currentPosition));
                    }
                }else {
                    if (currentPosition>60000){
                        recStore.addPosition(key, String.valueOf(currentPosition), String.valueOf(playerControl.getDuration()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        finish();
    }
    /**
     * Routes key presses. Back removes one layer at a time: trick play first, then visible
     * controls, then it shows the exit dialog. Other keys fall through to super unless a branch
     * returns early, so Left, Right, Up and Down still reach the default handling after seeking or
     * showing the controls.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back during trick play goes through togglePlayPause, whose resetSeekState returns
            // the speed to x1 and stops the loops. Trick play had paused the player, so this also
            // resumes it.
            if (playbackSpeedImg.getVisibility()==View.VISIBLE){
                togglePlayPause();
                return true;
            }
            // Second layer: hides the overlays, stops the hide poll and brings back the down-arrow
            // hint.
            if (controlsLayout.getVisibility()==View.VISIBLE){
                ((ImageView) findViewById(R.id.sample100_img)).setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                topMoviesLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.INVISIBLE);
                controlsShown=false;
                controlsHidden=true;
                showDownArrowLayout();
                return true;
            }
            showExitDialog();
            return true;
        }
        // F4 opens the network speed dialog and then falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction()==KeyEvent.ACTION_DOWN){
            PortalUtils.showNetworkSpeedDialog(this);
        } else {
            // The menu key also sends a device check with the MAC address, and
            // CheckBlockageCallback handles the answer.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                try {
                    showMenuDialog();
                    PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                            .checkDevice(PortalUtils.readMacAddress(this))
                            .enqueue(new CheckBlockageCallback(this));
                }catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            }else if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN||keyCode==KeyEvent.KEYCODE_DPAD_UP){
                // Up and Down show the controls and then let the default focus movement proceed.
                showControls();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // When any of the eleven controls has focus, the key is consumed without toggling;
                // otherwise the centre key toggles play and pause.
                if (playPauseIcon.isFocused()||nextIcon.isFocused()||prevIcon.isFocused()||forwardIcon.isFocused()||backwardIcon.isFocused()||movieFavourite.isFocused()||movieAudioTrack.isFocused()||movieSubtitle.isFocused()||movieZoom.isFocused()||movieBack.isFocused()||movieMenu.isFocused()){
                    return true;
                }
                togglePlayPause();
            }else if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
                // Left seeks when the controls are hidden or the bar has focus; otherwise it only
                // shows the controls. Making the controls unfocusable first keeps focus on the bar
                // during the burst.
                if (controlsLayout.getVisibility()==View.GONE||seekBarFocused){
                    setControlsUnfocusable();
                    seekBackward();
                }else {
                    showControls();
                }
            }else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
                if (controlsLayout.getVisibility()==View.GONE||seekBarFocused){
                    setControlsUnfocusable();
                    seekForward();
                }else {
                    showControls();
                }
            }else if (keyCode==PortalUtils.playPauseKeyCode){
                try {
                    if (playerControl!=null&&!playerControl.isPlaying()&&mediaPlayer!=null) {
                        playerControl.start();
                        playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                        upperLayout.setVisibility(View.INVISIBLE);
                        topMoviesLayout.setVisibility(View.GONE);
                        controlsShown=false;
                        showControls();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (keyCode==PortalUtils.pauseKeyCode){
                try {
                    // Pause leaves all overlays visible and stops the hide poll so they stay.
                    if (playerControl!=null&&playerControl.isPlaying()&&mediaPlayer!=null) {
                        playerControl.pause();
                        playPauseIcon.setBackgroundResource(R.drawable.play_back);
                        upperLayout.setVisibility(View.VISIBLE);
                        controlsLayout.setVisibility(View.VISIBLE);
                        topMoviesLayout.setVisibility(View.VISIBLE);
                        controlsHidden = true;
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (keyCode==PortalUtils.stopKeyCode){
                try {
                    if (playerControl!=null){
                        showExitDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (keyCode==PortalUtils.infoKeyCode){
                // Info toggles all three overlays together. Setting controlsHidden stops the poll,
                // so the chosen state stays until it is toggled again.
                try{
                    if (upperLayout.getVisibility()==View.VISIBLE&&controlsLayout.getVisibility()==View.VISIBLE){
                        upperLayout.setVisibility(View.INVISIBLE);
                        controlsLayout.setVisibility(View.GONE);
                        topMoviesLayout.setVisibility(View.GONE);
                    }else {
                        upperLayout.setVisibility(View.VISIBLE);
                        controlsLayout.setVisibility(View.VISIBLE);
                        topMoviesLayout.setVisibility(View.VISIBLE);
                    }
                    controlsHidden = true;
                    controlsShown = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (keyCode==PortalUtils.menuKeyCode){
                // The PortalUtils menu key toggles the favourite, unlike KEYCODE_MENU, which opens
                // the menu dialog.
                toggleFavouriteButton();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Adds one rewind press to the current burst and previews the target on the bar, the time
     * label and the seek overlay; seekCommitter performs the real seek later. Example: base 300000
     * ms and three quick presses of 10 s give rewindSteps -30 and a preview of 270000 ms.
     */
    public final void seekBackward() {
        try {
            // Arms the forward rebase and drops any forward steps, so a later forward press starts
            // from this burst's target.
            rewindSeekPending = true;
            forwardSteps = 0;
            // First rewind after forward activity: it continues from the forward preview if that
            // burst has not been applied yet, otherwise from the live position.
            if (forwardSeekPending){
                if (isForwardSeek){
                    seekBaseMs = forwardTargetMs;
                    Log.d("ExoNewMoviesPlayerAct", "backwardThePlaybackSpeedPlease: in if "+PortalUtils.formatDuration(seekBaseMs));
                }else {
                    Log.d("ExoNewMoviesPlayerAct", "backwardThePlaybackSpeedPlease: in else");
                    seekBaseMs = playerControl.getCurrentPosition();
                }
                forwardSeekPending =  false;
            }
            isForwardSeek = false;
            isRewindSeek = true;
            forwardLoopActive = false;
            rewindLoopActive = false;
            showControls();
            if (progressBar!=null){
                progressBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
            }
            long now = SystemClock.elapsedRealtime();
            // Within 500 ms of the previous press, the count picks the step: a count of up to 5
            // gives 10 s, 6 to 10 gives 30 s, and higher counts give 60 or 120 s. After a longer
            // gap the step drops back to 10 s and the count restarts.
            if (now - lastSeekTime < seekWindowMs) {
                // repeated presses jump further
                int diff = seekAccelCount;
                if (diff>=0&&diff<=5){
                    rewindStep = 10;
                }else if (diff>=5&&diff<=10){
                    rewindStep = 30;
                }else if (diff>=15&&diff<=20){
                    rewindStep = 60;
                }else {
                    rewindStep = 120;
                }
            } else {
                rewindStep = 10;
                seekAccelCount = 0;
            }
            seekAccelCount++;
            lastSeekTime = SystemClock.elapsedRealtime();
            // With the overlay already up, a burst is running, so only the interaction time and
            // the preview are refreshed. Otherwise a new burst and a new committer poll start.
            if (forwardBackwardLayout.getVisibility() == View.VISIBLE) {
                lastInteractionTime = SystemClock.uptimeMillis();
                rewindSteps -= rewindStep;
                long currentTime = seekBaseMs + (rewindSteps * 1000);
                rewindTargetMs = currentTime;
                // Targets at or below zero preview as 0:00 with an empty bar.
                if (currentTime > 0) {
                    secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(currentTime,playerControl.getDuration());
                    progressBar.setProgress(percentage);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                    durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(playerControl.getDuration()-currentTime));
                } else {
                    secForwardText.setText("0:00 / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    progressBar.setProgress(0f);
                    progressBar.setIndicatorTextFormat("${PROGRESS}0:00");
                    durationLabel.setText("0:00");
                }
            }else {
                // New burst: clearing seekTimedOut keeps the committer polling until the second of
                // inactivity has passed.
                seekTimedOut = false;
                new Handler().postDelayed(seekCommitter,100);
                lastInteractionTime = SystemClock.uptimeMillis();
                forwardBackwardLayout.setVisibility(View.VISIBLE);
                rewindSteps -= rewindStep;
                long currentTime = seekBaseMs + (rewindSteps * 1000);
                rewindTargetMs = currentTime;
                if (currentTime > 0) {
                    secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(currentTime,playerControl.getDuration());
                    progressBar.setProgress(percentage);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                    durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(playerControl.getDuration()-currentTime));
                } else {
                    secForwardText.setText("0:00 / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    progressBar.setProgress(0f);
                    progressBar.setIndicatorTextFormat("${PROGRESS}0:00");
                    durationLabel.setText("0:00");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forward counterpart of seekBackward. Example: base 60000 ms and two presses within 500 ms,
     * each 10 s while the count is at most 5, preview 80000 ms.
     */
    public final void seekForward() {
        try {
            forwardSeekPending =true;
            rewindSteps = 0;
            // First forward press after rewinding: it continues from the rewind preview if that
            // burst has not been applied yet, otherwise from the live position.
            if (rewindSeekPending){
                if (isRewindSeek){
                    seekBaseMs = rewindTargetMs;
                    Log.d("ExoNewMoviesPlayerAct", "forwardThePlaybackSpeedPlease: if");
                }else {
                    seekBaseMs = playerControl.getCurrentPosition();
                    Log.d("ExoNewMoviesPlayerAct", "forwardThePlaybackSpeedPlease: else");
                }
                rewindSeekPending =  false;
            }
            isForwardSeek = true;
            isRewindSeek = false;
            forwardLoopActive = false;
            rewindLoopActive = false;
            showControls();
            if (progressBar!=null){
                progressBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
            }
            long now = SystemClock.elapsedRealtime();
            if (now - lastSeekTime < seekWindowMs) {
                // repeated presses jump further
                int diff = seekAccelCount;
                if (diff>=0&&diff<=5){
                    forwardStep = 10;
                }else if (diff>=5&&diff<=10){
                    forwardStep = 30;
                }else if (diff>=15&&diff<=20){
                    forwardStep = 60;
                }else {
                    forwardStep = 120;
                }
            } else {
                forwardStep = 10;
                seekAccelCount = 0;
            }
            seekAccelCount++;
            lastSeekTime = SystemClock.elapsedRealtime();
            if (forwardBackwardLayout.getVisibility() == View.VISIBLE) {
                lastInteractionTime = SystemClock.uptimeMillis();
                forwardSteps += forwardStep;
                long currentTime = seekBaseMs + (forwardSteps * 1000);
                forwardTargetMs = currentTime;
                // A target past the end previews as the full length with a full bar.
                if (forwardTargetMs <= playerControl.getDuration()) {
                    secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(currentTime,playerControl.getDuration());
                    progressBar.setProgress(percentage);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                    durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(playerControl.getDuration()-currentTime));
                } else {
                    secForwardText.setText(PortalUtils.formatDuration(playerControl.getDuration()) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    progressBar.setProgress(100f);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(playerControl.getDuration()));
                    durationLabel.setText(""+PortalUtils.formatDuration(playerControl.getDuration())+"/-00:00:00");
                }
            }else {
                seekTimedOut = false;
                new Handler().postDelayed(seekCommitter,100);
                lastInteractionTime = SystemClock.uptimeMillis();
                forwardBackwardLayout.setVisibility(View.VISIBLE);
                forwardSteps += forwardStep;
                long currentTime = seekBaseMs + (forwardSteps * 1000);
                forwardTargetMs = currentTime;
                if (forwardTargetMs <= playerControl.getDuration()) {
                    secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(currentTime,playerControl.getDuration());
                    progressBar.setProgress(percentage);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                    durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(playerControl.getDuration()-currentTime));
                } else {
                    secForwardText.setText(PortalUtils.formatDuration(playerControl.getDuration()) + " / " + PortalUtils.formatDuration(playerControl.getDuration()));
                    progressBar.setProgress(100f);
                    progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(playerControl.getDuration()));
                    durationLabel.setText(""+PortalUtils.formatDuration(playerControl.getDuration())+"/-00:00:00");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adapts the LibVLC player to the MediaController interface in milliseconds; each method
     * handles a null player by returning 0 or false. Position comes from LibVLC's 0 to 1 fraction:
     * 0.25 of 7200000 ms is 1800000 ms. seekTo divides by the length to get back to a fraction.
     */
    public MediaController.MediaPlayerControl playerControl = new MediaController
            .MediaPlayerControl() {
        @Override
        public void start() {
            try {
                if (mediaPlayer!=null){
                    mediaPlayer.play();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public void pause() {
            try {
                if (mediaPlayer!=null){
                    mediaPlayer.pause();
                }
            }catch (Exception e){

            }

        }
        @Override
        public int getDuration() {
            try {
                if (mediaPlayer!=null){
                    // getLength is in ms and is narrowed to int here.
                    return (int) mediaPlayer.getLength();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
        @Override
        public int getCurrentPosition() {
            try {
                if (mediaPlayer!=null){
                    return (int) (mediaPlayer.getPosition()*getDuration());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return 0;
        }
        @Override
        public void seekTo(int pos) {
            try {
                if (mediaPlayer!=null){
                    // Seeks by fraction; for example, 1800000 of 7200000 ms sets 0.25.
                    mediaPlayer.setPosition(((float)pos/(float) getDuration()));
                }
            }catch (Exception e){

            }

        }
        @Override
        public boolean isPlaying() {
            try {
                if (mediaPlayer!=null){
                    return mediaPlayer.isPlaying();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }
        // Buffer percentage, pause and seek abilities are fixed answers and are not queried from
        // LibVLC.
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
    };
    /**
     * Opens the five-entry menu. Favourite toggles in place and refreshes its row; the audio,
     * subtitle and screen-size entries hide the menu panel while their own dialog is open; Back
     * closes the menu. The sub dialogs show the panel again when they are dismissed.
     */
    public final void showMenuDialog() {
        try {
            menuItems.clear();
            menuItems.add("Favourite");
            menuItems.add("Audio Tracks");
            menuItems.add("Subtitle Tracks");
            menuItems.add("Screen Size");
            menuItems.add("Back");
            menuDialog = new Dialog(VlcM3uMoviesPlayerActivity.this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.new_menu_listview, null);
            ListView menuListView = (ListView)dialogView.findViewById(R.id.series_ep_listview);
            mainMenuLayout = (RelativeLayout)dialogView.findViewById(R.id.mainMenuLayout);
            menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            menuDialog.setContentView(dialogView);
            try {
                menuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e){
                e.printStackTrace();
            }
            final TrackMenuAdapter trackMenuAdapter = new TrackMenuAdapter(VlcM3uMoviesPlayerActivity.this,menuItems,"yes");
            menuListView.setAdapter(trackMenuAdapter);
            // Clearing mainMenuLayout on dismiss tells sub dialogs opened later from the control
            // buttons that there is no menu panel to restore.
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mainMenuLayout!=null){
                        mainMenuLayout = null;
                    }
                }
            });
            menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try{
                        if (i==0){
                            ImageView selTrack = (ImageView) view.findViewById(R.id.sel_track_iv);
                            toggleFavouriteFromMenu(VlcM3uMoviesPlayerActivity.this,selTrack);
                            trackMenuAdapter.notifyDataSetChanged();
                        }else if (i==1){
                            if (mainMenuLayout.getVisibility()==View.VISIBLE){
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            }
                            showAudioTrackDialog();
                        }else if (i == 2){
                            if (mainMenuLayout.getVisibility()==View.VISIBLE){
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            }
                            showSubtitleDialog();
                        }else if (i == 3){
                            if (mainMenuLayout.getVisibility()==View.VISIBLE){
                                mainMenuLayout.setVisibility(View.INVISIBLE);
                            }
                            showAspectRatioDialog();
                        }else if (i == 4){
                            menuDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            menuDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Always clears seek and trick-play state first. Pausing shows all overlays, focuses
     * play/pause and stops the hide poll. Playing hides the info and grid layouts and restarts the
     * auto-hide cycle for the controls row.
     */
    public final void togglePlayPause(){
        try {
            resetSeekState();
            if (playerControl!=null){
                if (playerControl.isPlaying()){
                    if (playerControl!=null){
                        playerControl.pause();
                        playPauseIcon.setBackgroundResource(R.drawable.play_back);
                        upperLayout.setVisibility(View.VISIBLE);
                        controlsLayout.setVisibility(View.VISIBLE);
                        topMoviesLayout.setVisibility(View.VISIBLE);
                        playPauseIcon.requestFocus();
                        controlsHidden = true;
                    }
                }else {
                    if (mediaPlayer!=null){
                        playerControl.start();
                        playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                        upperLayout.setVisibility(View.INVISIBLE);
                        topMoviesLayout.setVisibility(View.GONE);
                        playPauseIcon.requestFocus();
                        // Setting controlsShown false forces showControls into its restart branch
                        // even though the row is still visible.
                        controlsShown=false;
                        showControls();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Lists the player's audio tracks with the active one marked. Choosing one marks it, switches
     * LibVLC to that id and closes the dialog. Without a player, the list built last time is
     * shown.
     */
    public final void showAudioTrackDialog() {
        try {
            if (mediaPlayer!=null){
                audioTracks.clear();
                MediaPlayer.TrackDescription[] audioTrackDescription = mediaPlayer.getAudioTracks();
                if (audioTrackDescription!=null){
                    for (int i=0;i<audioTrackDescription.length;i++){
                        // A track counts as selected when its id equals the player's current audio
                        // track id.
                        audioTracks.add(new AudioTrack(audioTrackDescription[i].id,audioTrackDescription[i].name,audioTrackDescription[i].id==mediaPlayer.getAudioTrack()));
                    }
                    Log.d("ExoNewMoviesPlayerAct", "showAudioTrackDialog: "+mediaPlayer.getAudioTracksCount());
                    Log.d("ExoNewMoviesPlayerAct", "showAudioTrackDialog: "+mediaPlayer.getAudioTrack());
                }
            }
            final Dialog dialog = new Dialog(VlcM3uMoviesPlayerActivity.this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.new_audio_track_listview, null);
            ListView selectionListView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e){e.printStackTrace();}
            final AudioTrackAdapter adapter = new AudioTrackAdapter(VlcM3uMoviesPlayerActivity.this,audioTracks);
            selectionListView.setAdapter(adapter);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mainMenuLayout!=null&&mainMenuLayout.getVisibility()==View.INVISIBLE){
                        mainMenuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            selectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try{
                        if (!audioTracks.isEmpty()&&mediaPlayer!=null){
                            for (int s=0;s<audioTracks.size();s++){
                                audioTracks.get(s).setSelected(false);
                            }
                            // The row position indexes audioTracks directly, so the adapter rows
                            // must stay in the same order as this list.
                            int trackId = audioTracks.get(i).getAudioId();
                            audioTracks.get(i).setSelected(true);
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                            mediaPlayer.setAudioTrack(trackId);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same flow as the audio dialog but for subtitle tracks, except that the dialog stays open
     * after a choice.
     */
    public final void showSubtitleDialog() {
        try {
            if (mediaPlayer!=null){
                subtitleTracks.clear();
                MediaPlayer.TrackDescription[] spuTracks = mediaPlayer.getSpuTracks();
                if (spuTracks!=null){
                    for (int i=0;i<spuTracks.length;i++){
                        Log.d("ExoNewMoviesPlayerAct", "playChannel: "+spuTracks[i].id+" "+spuTracks[i].name);
                        subtitleTracks.add(new Subtitle(spuTracks[i].id,spuTracks[i].name,spuTracks[i].id==mediaPlayer.getSpuTrack()));
                    }
                    Log.d("ExoNewMoviesPlayerAct", "showSubtitleDialog: "+mediaPlayer.getSpuTracksCount());
                    Log.d("ExoNewMoviesPlayerAct", "showSubtitleDialog: "+mediaPlayer.getSpuTrack());
                }
            }
            Dialog dialog = new Dialog(VlcM3uMoviesPlayerActivity.this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.new_m3u_subtitle_listview, null);
            ListView selectionListView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e){
                e.printStackTrace();
            }
            final SubtitleAdapter adapter = new SubtitleAdapter(VlcM3uMoviesPlayerActivity.this,subtitleTracks);
            selectionListView.setAdapter(adapter);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mainMenuLayout!=null&&mainMenuLayout.getVisibility()==View.INVISIBLE){
                        mainMenuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            selectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        if (!subtitleTracks.isEmpty()&&mediaPlayer!=null){
                            for (int s=0;s<subtitleTracks.size();s++){
                                subtitleTracks.get(s).setSelected(false);
                            }
                            // The row position indexes subtitleTracks, and its id goes to
                            // setSpuTrack before the list is redrawn.
                            int trackId = subtitleTracks.get(i).getSubId();
                            subtitleTracks.get(i).setSelected(true);
                            mediaPlayer.setSpuTrack(trackId);
                            if (adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Confirming saves the resume point and closes the player through saveProgressAndFinish;
     * cancelling only dismisses the dialog.
     */
    public final void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(VlcM3uMoviesPlayerActivity.this);
            LayoutInflater layoutInflater = getLayoutInflater();
            View dialogView = layoutInflater.inflate(R.layout.new_exit_player_dialog, null);
            Button okBtn = (Button)dialogView.findViewById(R.id.exit_ok_button);
            Button cancelBtn = (Button)dialogView.findViewById(R.id.exit_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch (Exception e){
                e.printStackTrace();
            }
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if (dialog.isShowing()){dialog.dismiss();}
                        saveProgressAndFinish();
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            try{dialog.show();}catch (Exception e){e.printStackTrace();}
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Offers four fixed ratios whose names go directly to LibVLC's setAspectRatio. The saved movie
     * screen setting picks the pre-marked entry: fit to screen marks 16:10, fill the screen 16:9,
     * fixed width 5:4, fixed height 4:3, and anything else 16:9. A choice applies at once, the
     * dialog stays open and nothing is saved.
     */
    public final void showAspectRatioDialog() {
        try {
            if (aspectRatios!=null&&mediaPlayer!=null){
                aspectRatios.clear();
                aspectRatios.add(new VlcAspectRatio("16:9",false));
                aspectRatios.add(new VlcAspectRatio("16:10",false));
                aspectRatios.add(new VlcAspectRatio("4:3",false));
                aspectRatios.add(new VlcAspectRatio("5:4",false));
                Dialog dialog = new Dialog(VlcM3uMoviesPlayerActivity.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialogView = layoutInflater.inflate(R.layout.aspect_ratio_listview, null);
                ListView selectionListView = (ListView) dialogView.findViewById(R.id.series_ep_listview);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogView);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final AspectRatioAdapter2 adapter = new AspectRatioAdapter2(VlcM3uMoviesPlayerActivity.this,aspectRatios);
                selectionListView.setAdapter(adapter);
                final VlcAspectRatio savedSize ;

                if (SettingsStore.getScreenRatioMovie(VlcM3uMoviesPlayerActivity.this).equals(getResources().getString(R.string.fit_to_screen))){
                    savedSize = aspectRatios.get(1);
                }else if (SettingsStore.getScreenRatioMovie(VlcM3uMoviesPlayerActivity.this).equals(getResources().getString(R.string.fill_the_screen))){
                    savedSize = aspectRatios.get(0);
                }else if (SettingsStore.getScreenRatioMovie(VlcM3uMoviesPlayerActivity.this).equals(getResources().getString(R.string.fixed_width))){
                    savedSize = aspectRatios.get(3);
                }else if (SettingsStore.getScreenRatioMovie(VlcM3uMoviesPlayerActivity.this).equals(getResources().getString(R.string.fixed_height))){
                    savedSize = aspectRatios.get(2);
                }else {
                    savedSize = aspectRatios.get(0);
                }
                // Only the pre-marked entry is flagged; clicks do not change the flags.
                savedSize.setItemSelected(true);
                selectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        try {
                            if (mediaPlayer!=null){
                                mediaPlayer.setAspectRatio(aspectRatios.get(position).getSizeName());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Adds the first ten entries of the Stalker category to the grid, skipping null ones; entries
     * after index 9 are not looked at.
     */
    public final void loadStalkerMovieList() {
        try {
            GenresJ vodCategory = StalkerChannelManager.getNamedVodCategory((String) StalkerChannelManager.getVodCategoriesNamesList().get(categoryIndex));
            if (vodCategory!=null){
                if (!vodCategory.getVodChannels().isEmpty()){
                    for (int i=0;i<vodCategory.getVodChannels().size();i++){
                        VodDatum vodChannel = (VodDatum) vodCategory.getVodChannels().get(i);
                        if (vodChannel!=null){
                            adapterStalkerMovies.add(vodChannel);

                        }
                        if (i==9){
                            break;
                        }
                    }
                }
            }
            movieAdapter.notifyDataSetChanged();
            movieGrid.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fills the grid from the same list categoryIndex selects elsewhere and looks at no more than
     * the first ten entries; null entries are skipped but still count toward the ten.
     */
    public final void loadMovieList() {
        try {
            if (categoryIndex==0){
                if (((M3uChannelManager.getAllMovies() != null) && (!M3uChannelManager.getAllMovies().isEmpty()))){
                    for (int i=0;i<M3uChannelManager.getAllMovies().size();i++){
                        MovieChannels movie = (MovieChannels) M3uChannelManager.getAllMovies().get(i);
                        if (movie!=null){
                            adapterMovies.add(movie);
                        }
                        if (i==9){
                            break;
                        }
                    }
                }
            }else if (categoryIndex==1){
                if(favourites!=null){
                    playlist.clear();
                    // Keeps only favourites of the current portal user that resolve to a known
                    // stream.
                    for (String s: favourites.getFavourites()){
                        try {
                            if (s.startsWith(PortalUtils.portalUserId)){
                                if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                    playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (playlist!=null){
                        if (!playlist.isEmpty()){
                            for (int i=0;i<playlist.size();i++){
                                MovieChannels movie = playlist.get(i);
                                if (movie!=null){
                                    adapterMovies.add(movie);
                                }
                                if (i==9){
                                    break;
                                }
                            }
                        }
                    }
                }
            }else if (categoryIndex==2){
                try {
                    playlist.clear();
                    if (history!=null){
                        Vector<String> s2 = history.getHistory();
                        // History is walked from the end of the stored list back to its start.
                        for (int sc=s2.size()-1;sc>=0;sc--){
                            String s = s2.get(sc);
                            if (s.startsWith(PortalUtils.portalUserId)){
                                if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                    playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                                }
                            }
                        }
                        if (playlist!=null){
                            if (!playlist.isEmpty()){
                                for (int i=0;i<playlist.size();i++){
                                    MovieChannels movie = playlist.get(i);
                                    if (movie!=null){
                                        adapterMovies.add(movie);
                                    }
                                    if (i==9){
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // Custom categories start at index 3 in movieCategories, shifted by the three
                // built-in lists.
                MovieCategory movieCat = M3uChannelManager.movieCategories.get(categoryIndex-3);
                if (movieCat!=null){
                    if (!movieCat.getChannels().isEmpty()){
                        for (int i=0;i<movieCat.getChannels().size();i++){
                            MovieChannels movieChannel = (MovieChannels) movieCat.getChannels().get(i);
                            if (movieChannel!=null){
                                adapterMovies.add(movieChannel);
                            }
                            if (i==9){
                                break;
                            }
                        }
                    }
                }
            }
            movieAdapter.notifyDataSetChanged();
            movieGrid.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the down-arrow hint and hides the back-to-player hint; showMovieGrid does the
     * opposite.
     */
    public final void showDownArrowLayout() {
        try {
            downArrowLayout.setVisibility(View.VISIBLE);
            backToPlayerLayout.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pauses only when the player is actually playing, and unlike togglePlayPause it leaves the
     * info layout and focus alone. The speed buttons call it before trick play.
     */
    public final void pausePlayback(){
        try {
            if (playerControl!=null&&playerControl.isPlaying()&&mediaPlayer!=null) {
                playerControl.pause();
                playPauseIcon.setBackgroundResource(R.drawable.play_back);
                controlsLayout.setVisibility(View.VISIBLE);
                topMoviesLayout.setVisibility(View.VISIBLE);
                controlsHidden = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Routes clicks from the eleven control icons; next and previous pick the Stalker or M3U
     * variant by portal type.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.play_pause_icon:
                    togglePlayPause();
                    break;
                case R.id.next_icon:
                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        playNextStalkerMovie();
                    }else {
                        playNextMovie();
                    }
                    break;
                case R.id.prev_icon:
                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        playPreviousStalkerMovie();
                    }else {
                        playPreviousMovie();
                    }
                    break;
                case R.id.forward_icon:
                    speedForward();
                    break;
                case R.id.backward_icon:
                    speedBackward();
                    break;
                case R.id.movie_back:
                    showExitDialog();
                    break;
                case R.id.movie_audiotrack:
                    showAudioTrackDialog();
                    break;
                case R.id.movie_favourite:
                    toggleFavouriteButton();
                    break;
                case R.id.movie_subtitle:
                    showSubtitleDialog();
                    break;
                case R.id.movie_zoom:
                    showAspectRatioDialog();
                    break;
                case R.id.movie_menu:
                    showMenuDialog();
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Replaces any current player with a new LibVLC instance and player for url, attaches the
     * output to surfaceView and starts playback. The options select OpenSL ES audio output, audio
     * time stretching and verbose logging. The layout listener is created once and re-runs
     * updateVideoLayout whenever the video frame moves or resizes.
     */
    public final void playUrl(String url) {
        try {
            Log.d("Milo", "inside play channel ");
            releasePlayer();
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            libVlc = new LibVLC(this, options);
            surfaceHolder.setKeepScreenOn(true);
            libVlc.setUserAgent("User-Agent", "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
            libVlc.setUserAgent("X-User-Agent", "Model: MAG250; Link: Ethernet");
            mediaPlayer = new MediaPlayer(libVlc);
            mediaPlayer.setEventListener(playerEventListener);
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(surfaceView);
            vout.addCallback(this);
            vout.attachViews(this);
            Media media = new Media(libVlc, Uri.parse(url));
            mediaPlayer.setMedia(media);
            // The player keeps its own reference to the media, so the local one is released right
            // away.
            media.release();
            mediaPlayer.play();
            mediaController = new MediaController(this);
            mediaController.setMediaPlayer(playerControl);
            mediaController.setAnchorView(surfaceView);
            if (layoutListener == null) {
                layoutListener = new View.OnLayoutChangeListener() {
                    private final Runnable updateLayoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            updateVideoLayout();
                        }
                    };

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Only real changes of bounds count, and removing the pending runnable
                        // before posting collapses several changes into one layout update.
                        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                            uiHandler.removeCallbacks(updateLayoutRunnable);
                            uiHandler.post(updateLayoutRunnable);
                        }
                    }
                };
            }
            videoFrame.addOnLayoutChangeListener(layoutListener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Frees the player and the LibVLC instance and detaches the video views from the surface. It
     * returns at once when libVlc is already null, so calling it again does nothing.
     */
    public final void releasePlayer() {
        if (libVlc == null) {
            return;
        }
        mediaPlayer.release();
        IVLCVout vout = mediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        libVlc.release();
        libVlc = null;
    }
    /**
     * Asks the Stalker portal for a playable link for the movie's cmd. It sends a cookie built
     * from the device MAC, its serial, language en and the URL-encoded time zone, plus the
     * authorization header. With isNowPlaying false the link plays in this instance; with true the
     * movie opens in a new instance through openMovie with an empty streamId. Failed or empty
     * answers are ignored.
     */
    public final void loadStalkerStream(final VodDatum vodChannel, final boolean isNowPlaying, final String S_FOCUS) {
        try{
            String cookie = "PHPSESSID=null;mac="+URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")+";sn="+PortalUtils.buildSerialNumber(PortalUtils.deviceMac)+";stb_lang=en;timezone="+URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8")+";";
            String authorization = PortalUtils.authPrefix+PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            // The Retrofit base is the portal URL with its last path segment removed; the full
            // portal URL plus the link query is passed as the call's URL.
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getLink(PortalUtils.stalkerBaseUrl+PortalUtils.vodSeriesLinkQuery,vodChannel.getCmd(),cookie,authorization,"http://"+Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {
                @Override
                public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                    if (response.isSuccessful() &&response.body()!=null) {
                        if (!isNowPlaying){
                            // The returned cmd may contain the word ffmpeg; removing every
                            // occurrence and trimming leaves the stream address.
                            playUrl(response.body().js.cmd.replaceAll("ffmpeg","").trim());
                        }else {
                            openMovie(response.body().js.cmd.replaceAll("ffmpeg", "").trim(), vodChannel.description,vodChannel.getScreenshotUri(),vodChannel.getName(),S_FOCUS,"", vodChannel.genresStr,vodChannel.getYear());
                        }
                    }
                }
                @Override
                public void onFailure(Call<GetLink> call, Throwable t) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Moves to the next entry of the current list and opens it through loadXtreamInfo with the tag
     * nextmovie; at the last entry nothing happens. For favourites and history the list is rebuilt
     * from storage first, so it reflects changes made since the grid was filled.
     */
    public final void playNextMovie() {
        try{
            nextMovie = null;
            if (categoryIndex==0){
                if ((currentIndex+1)<M3uChannelManager.getAllMovies().size()){
                    currentIndex++;
                    nextMovie = (MovieChannels) M3uChannelManager.getAllMovies().get(currentIndex);
                }
            }else if (categoryIndex==1){
                playlist.clear();
                if(favourites!=null){
                    for (String s: favourites.getFavourites()){
                        try {
                            if (s.startsWith(PortalUtils.portalUserId)){
                                if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                    playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (playlist!=null){
                        if (!playlist.isEmpty()){
                            // The bound check comes before the increment, so currentIndex changes
                            // only when a next entry exists.
                            if ((currentIndex+1)<playlist.size()){
                                nextMovie = playlist.get(currentIndex+1);
                                currentIndex++;
                            }
                        }
                    }
                }
            }else if (categoryIndex==2){
                playlist.clear();
                if (history!=null){
                    Vector<String> s2 = history.getHistory();
                    for (int sc=s2.size()-1;sc>=0;sc--){
                        String s = s2.get(sc);
                        if (s.startsWith(PortalUtils.portalUserId)){
                            if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                            }
                        }
                    }
                    if (playlist!=null){
                        if (!playlist.isEmpty()){
                            if ((currentIndex+1)<playlist.size()){
                                nextMovie = playlist.get(currentIndex+1);
                                currentIndex++;
                            }
                        }
                    }
                }
            }else {
                MovieCategory movieCat = M3uChannelManager.movieCategories.get(categoryIndex-3);
                if (movieCat!=null){
                    if (!movieCat.getChannels().isEmpty()){
                        int size = movieCat.getChannels().size();
                        Log.d("ExoNewMoviesPlayerAct", "playNextMoviePlease: "+currentIndex+" "+size);
                        if ((currentIndex+1)<size){
                            currentIndex++;
                            nextMovie = (MovieChannels) movieCat.getChannels().get(currentIndex);
                        }
                    }
                }
            }
            if (nextMovie!=null){
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", PortalUtils.portalUserId);
                requestParams.put("password",PortalUtils.stalkerSerial);
                requestParams.put("action","get_vod_info");
                requestParams.put("vod_id",nextMovie.getStreamId());
                loadXtreamInfo("nextmovie");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stalker next: steps currentIndex within the same category and opens the movie through
     * loadStalkerStream; at the end of the category nothing happens.
     */
    public final void playNextStalkerMovie() {
        try{
            nextStalkerMovie = null;
            GenresJ vodCategory = StalkerChannelManager.getNamedVodCategory((String) StalkerChannelManager.getVodCategoriesNamesList().get(categoryIndex));
            if (vodCategory != null){
                if (!vodCategory.getVodChannels().isEmpty()){
                    Log.d("ExoNewMoviesPlayerAct", "playNextMoviePlease: "+currentIndex+" "+vodCategory.getVodChannels().size());
                    if ((currentIndex+1)<vodCategory.getVodChannels().size()){
                        currentIndex = currentIndex+1;
                        nextStalkerMovie = (VodDatum) vodCategory.getVodChannels().get(currentIndex);
                    }
                }
            }
            if (nextStalkerMovie != null){
                StalkerChannelManager.setSelectedMovie(nextStalkerMovie);
                loadStalkerStream(nextStalkerMovie,true,"nextmovie");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Steps back instead of forward through the same lists as playNextMovie; at index 0 nothing
     * happens.
     */
    public final void playPreviousMovie() {
        try{
            nextMovie = null;
            if (categoryIndex==0){
                Log.d("ExoNewMoviesPlayerAct", "playNextMoviePlease: "+currentIndex);
                if ((currentIndex-1)>=0){
                    currentIndex--;
                    nextMovie = (MovieChannels) M3uChannelManager.getAllMovies().get(currentIndex);
                }
            }else if (categoryIndex==1){
                if (favourites!=null){
                    playlist.clear();
                    for (String s: favourites.getFavourites()){
                        try {
                            if (s.startsWith(PortalUtils.portalUserId)){
                                if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                    playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    if (playlist!=null){
                        if (!playlist.isEmpty()){
                            if ((currentIndex-1)>=0){
                                nextMovie = playlist.get(currentIndex-1);
                                currentIndex--;
                            }
                        }
                    }
                }
            }else if (categoryIndex==2){
                if (history!=null){
                    playlist.clear();
                    Vector<String> s2 = history.getHistory();
                    for (int sc=s2.size()-1;sc>=0;sc--){
                        String s = s2.get(sc);
                        if (s.startsWith(PortalUtils.portalUserId)){
                            if (MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length()))!=null){
                                playlist.add(MovieChannels.vodStreamIdMap.get(s.substring(PortalUtils.portalUserId.length())));
                            }
                        }
                    }
                    if (playlist!=null){
                        if (!playlist.isEmpty()){
                            if ((currentIndex-1)>=0){
                                nextMovie = playlist.get(currentIndex-1);
                                currentIndex--;
                            }
                        }
                    }
                }
            }else {
                MovieCategory movieCat = M3uChannelManager.movieCategories.get(categoryIndex-3);
                if (movieCat!=null){
                    if (!movieCat.getChannels().isEmpty()){
                        if ((currentIndex-1)>=0){
                            currentIndex--;
                            nextMovie = (MovieChannels) movieCat.getChannels().get(currentIndex);
                        }
                    }
                }
            }
            if (nextMovie!=null){
                requestParams = new HashMap<String, String>();
                requestParams.clear();
                requestParams.put("username", PortalUtils.portalUserId);
                requestParams.put("password",PortalUtils.stalkerSerial);
                requestParams.put("action","get_vod_info");
                requestParams.put("vod_id",nextMovie.getStreamId());
                loadXtreamInfo("previousmovie");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Stalker previous: steps back one entry in the category; at index 0 nothing happens.
     */
    public final void playPreviousStalkerMovie() {
        try{
            nextStalkerMovie = null;
            GenresJ vodCategory = StalkerChannelManager.getNamedVodCategory((String) StalkerChannelManager.getVodCategoriesNamesList().get(categoryIndex));
            if (vodCategory != null){
                if (!vodCategory.getVodChannels().isEmpty()){
                    Log.d("ExoNewMoviesPlayerAct", "playNextMoviePlease: "+currentIndex+" "+vodCategory.getVodChannels().size());
                    if ((currentIndex-1)>=0){
                        currentIndex = currentIndex-1;
                        nextStalkerMovie = (VodDatum) vodCategory.getVodChannels().get(currentIndex);
                    }
                }
            }
            if (nextStalkerMovie != null){
                StalkerChannelManager.setSelectedMovie(nextStalkerMovie);
                loadStalkerStream(nextStalkerMovie,true,"nextmovie");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each press pauses playback and moves the rewind speed one step through the cycle; leaving x1
     * starts rewindLoop after 300 ms. The first press after forward trick play resets to x1 first.
     * Example: forward at x8 then one backward press gives rewind at x2, because resetSeekState
     * left needsForwardReset true and this method then clears it.
     */
    public final void speedBackward() {
        try {
            if (needsForwardReset) {
                resetSeekState();
                needsForwardReset = false;
            }
            try{
                pausePlayback();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Stops the hide poll so the overlays stay up during trick play.
            controlsHidden = true;
            playbackSpeedImg.setBackgroundResource(R.drawable.backward_playback);
            // speed cycles 2 > 4 > 8 > 16 > 32 > 2
            if (playbackSpeed == 1.0f) {
                setPlaybackSpeed(2.0f);
                rewindLoopActive = true;
                new Handler().postDelayed(rewindLoop,300);
            } else if (playbackSpeed == 2.0f) {
                setPlaybackSpeed(4.0f);
            } else if (playbackSpeed == 4.0f) {
                setPlaybackSpeed(8.0f);
            } else if (playbackSpeed == 8.0f) {
                setPlaybackSpeed(16.0f);
            } else if (playbackSpeed == 16.0f) {
                setPlaybackSpeed(32.0f);
            } else if (playbackSpeed == 32.0f) {
                setPlaybackSpeed(2.0f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forward counterpart of speedBackward: it pauses, cycles the speed and starts forwardLoop
     * after 300 ms when leaving x1. The picture stays still while the preview advances; the seek
     * happens when the loop stops and seekCommitter fires.
     */
    public final void speedForward() {
        try {
            if (needsRewindReset) {
                resetSeekState();
                needsRewindReset = false;
            }
            try{
                pausePlayback();
            }catch (Exception e){
                e.printStackTrace();
            }
            controlsHidden = true;
            playbackSpeedImg.setBackgroundResource(R.drawable.forward_playback);
            // speed cycles 2 > 4 > 8 > 16 > 32 > 2
            if (playbackSpeed == 1.0f) {
                setPlaybackSpeed(2.0f);
                forwardLoopActive = true;
                new Handler().postDelayed(forwardLoop,300);
            } else if (playbackSpeed == 2.0f) {
                setPlaybackSpeed(4.0f);
            } else if (playbackSpeed == 4.0f) {
                setPlaybackSpeed(8.0f);
            } else if (playbackSpeed == 8.0f) {
                setPlaybackSpeed(16.0f);
            }else if (playbackSpeed == 16.0f) {
                setPlaybackSpeed(32.0f);
            } else if (playbackSpeed == 32.0f) {
                setPlaybackSpeed(2.0f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Records the speed and updates the badge text. Speeds 2 to 32 show the badge, and x1
     * schedules a hide check 1.5 s later. Any value outside these six only changes playbackSpeed.
     */
    public final void setPlaybackSpeed(float speed){
        if (playerControl !=null){
            playbackSpeed = speed;
            if (speed == 1f){
                playbackSpeedText.setText(" x 1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (speedHidePending){
                            hidePlaybackSpeed();
                            speedHidePending =true;
                        }
                    }
                },1500);
            }else if (speed == 2f){
                speedHidePending =false;
                playbackSpeedText.setText(" x 2");
                showPlaybackSpeed();
            }else if (speed == 4f){
                speedHidePending =false;
                playbackSpeedText.setText(" x 4");
                showPlaybackSpeed();
            }else if (speed == 8f){
                speedHidePending =false;
                playbackSpeedText.setText(" x 8");
                showPlaybackSpeed();
            }else if (speed == 16f){
                speedHidePending =false;
                playbackSpeedText.setText(" x 16");
                showPlaybackSpeed();
            }else if (speed == 32f){
                speedHidePending =false;
                playbackSpeedText.setText(" x 32");
                showPlaybackSpeed();
            }
        }
    }
    /**
     * Flips the favourite state of the playing movie unless its category name contains adult,
     * which shows a refusal toast. favouriteLabel decides the direction, and the key has the same
     * form onCreate checks, so the heart stays correct after a relaunch.
     */
    public final void toggleFavouriteButton() {
        String key = "";
        try{
            if (M3uChannelManager.getMovieChannel()!=null){
                String categoryName = M3uChannelManager.getMovieChannel().getMovieCategory();
                // The M3U channel's category is checked when one is set; otherwise the Stalker
                // category name at categoryIndex is checked.
                if (categoryName.toLowerCase().contains("adults")||categoryName.toLowerCase().contains("adult")){
                    Toast.makeText(VlcM3uMoviesPlayerActivity.this, "Cannot Add Adult To Favourites", Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                String categoryName = (String) StalkerChannelManager.getVodCategoriesNamesList().get(categoryIndex);
                if (categoryName.toLowerCase().contains("adults")||categoryName.toLowerCase().contains("adult")){
                    Toast.makeText(VlcM3uMoviesPlayerActivity.this, "Cannot Add Adult To Favourites", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if (favouriteLabel.equals(getResources().getString(R.string.add_fav))){
                if(favourites!=null){
                    favouriteLabel = getResources().getString(R.string.remove_fav);
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        key = PortalUtils.portalUserId + streamId;
                        favourites.addFavourite(key);
                    }else {
                        key = PortalUtils.cachedVersion + displayName;
                        favourites.addFavourite(key);
                    }
                    movieFavourite.setBackgroundResource(R.drawable.favourite_red2);
                    Toast.makeText(VlcM3uMoviesPlayerActivity.this, "Added To Favorites.", Toast.LENGTH_LONG).show();
                }
            }else {
                if (favourites!=null){
                    favouriteLabel = getResources().getString(R.string.add_fav);
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        key = PortalUtils.portalUserId + streamId;
                        favourites.deleteFavourite(key);
                    }else {
                        key = PortalUtils.cachedVersion + displayName;
                        favourites.deleteFavourite(key);
                    }
                    movieFavourite.setBackgroundResource(R.drawable.favourite1);
                    Toast.makeText(VlcM3uMoviesPlayerActivity.this, "Removed From Favorites.", Toast.LENGTH_LONG).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Adds the portalUserId + streamId key of the playing movie to the watch history, unless it is
     * already there or its M3U category contains adult.
     */
    public final void addToRecentMovies() {
        try{
            if (M3uChannelManager.getMovieChannel()!=null){
                String categoryName = M3uChannelManager.getMovieChannel().getMovieCategory();
                if (categoryName.toLowerCase().contains("adults")||categoryName.toLowerCase().contains("adult")){
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if(history!=null){
                if (!history.getHistory().contains(PortalUtils.portalUserId + streamId)){
                    history.addToHistory(PortalUtils.portalUserId+streamId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Scrolls the player view down to the movie grid, swaps the arrow hints and fades the grid in
     * after 10 ms through M3uFadeInRunnable. Setting controlsHidden stops the auto-hide, so the
     * grid stays visible.
     */
    public static void showMovieGrid(VlcM3uMoviesPlayerActivity activity) {
        try{
            activity.controlsHidden = true;
            activity.playerScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            try{
                activity.downArrowLayout.setVisibility(View.GONE);
                activity.backToPlayerLayout.setVisibility(View.VISIBLE);
            }catch (Exception e){e.printStackTrace();}
            new Handler().postDelayed(new M3uFadeInRunnable(activity),10);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Picks the first subtitle and the first audio track whose lower-cased name contains the
     * preferred language; for example, english matches English 5.1. If nothing matches, the
     * player's current choice stays. Both track lists are rebuilt with nothing marked as selected.
     */
    public static void applyPreferredTracks(VlcM3uMoviesPlayerActivity activity) {
        if (activity.mediaPlayer != null){
            activity.subtitleTracks.clear();
            MediaPlayer.TrackDescription[] spuTracks = activity.mediaPlayer.getSpuTracks();
            if (spuTracks != null){
                for (int i=0;i<spuTracks.length;i++){
                    activity.subtitleTracks.add(new Subtitle(spuTracks[i].id,spuTracks[i].name,false));
                }
            }
            if (activity.subtitleTracks.size()>0){
                for (Subtitle sub : activity.subtitleTracks){
                    if (sub.getSubName().toLowerCase().contains(activity.preferredSubtitleLang)){
                        int selectedSubId = sub.getSubId();
                        activity.mediaPlayer.setSpuTrack(selectedSubId);
                        break;
                    }
                }
            }
            activity.audioTracks.clear();
            MediaPlayer.TrackDescription[] audioTrackDescription = activity.mediaPlayer.getAudioTracks();
            if (audioTrackDescription != null){
                for (int j=0;j<audioTrackDescription.length;j++){
                    activity.audioTracks.add(new AudioTrack(audioTrackDescription[j].id,audioTrackDescription[j].name,false));
                }
                if (activity.audioTracks.size()>0){
                    for (AudioTrack audioTrack : activity.audioTracks){
                        if (audioTrack.getAudioName().toLowerCase().contains(activity.preferredAudioLang)){
                            int selectedAudioId = audioTrack.getAudioId();
                            activity.mediaPlayer.setAudioTrack(selectedAudioId);
                            break;
                        }
                    }
                }
            }

        }
    }
    /**
     * First Playing event only. It sets the pause icon, schedules the age badge to show after 1 s
     * and fade out after 10 s when an age was passed, then checks the recent store. With a saved
     * point within the length it pauses and offers resume or start over; with no stored entry it
     * only shows the controls. A saved value that fails to parse throws before isFirstPlay is
     * cleared, so the next Playing event runs this again.
     */
    public static void handleFirstPlay(VlcM3uMoviesPlayerActivity activity) {
        try{
            if (activity.isFirstPlay){
                try{
                    activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                    if (activity.age!=null&&!activity.age.isEmpty()){
                        activity.ageText.setText("AGE : "+activity.age);
                        try{
                            new Handler().postDelayed(new AgeLayoutShowRunnable(activity),1000);
                            new Handler().postDelayed(new M3uFadeOutRunnable(activity),10000);
                        }catch (Exception e){e.printStackTrace();}
                    }
                }catch (Exception e){e.printStackTrace();}

                if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                    activity.recentKey = PortalUtils.portalUserId+activity.orgName;
                }else {
                    activity.recentKey = PortalUtils.cachedVersion+activity.orgName;
                }
                // A saved point above the reported length, such as when the length is still 0,
                // gives neither a dialog nor the controls.
                if (recStore.getKeys().contains(activity.recentKey)){
                    int savedPoint = Integer.parseInt(recStore.getPosition(activity.recentKey));
                    if (savedPoint<=activity.playerControl.getDuration()){
                        if (activity.mediaPlayer!=null&&activity.playerControl!=null){
                            activity.playerControl.pause();
                        }
                        activity.controlsHidden = true;
                        activity.playPauseIcon.setBackgroundResource(R.drawable.play_back);
                        final Dialog dialog = new Dialog(activity);
                        LayoutInflater layoutInflater = activity.getLayoutInflater();
                        View dialogView = layoutInflater.inflate(R.layout.new_app_player_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(dialogView);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        }catch (Exception e){e.printStackTrace();}
                        Button resumeBtn = (Button)dialogView.findViewById(R.id.dialog_resume);
                        Button startBtn = (Button)dialogView.findViewById(R.id.dialog_start);
                        dialog.setCancelable(true);
                        // savedPoint and the dialog go to ResumeSeekClickListener, and the start
                        // button gets ResumeClickListener with the same dialog.
                        resumeBtn.setOnClickListener(new ResumeSeekClickListener(activity,savedPoint,dialog));
                        startBtn.setOnClickListener(new ResumeClickListener(activity,dialog));
                        try {
                            // The dialog is sized as fractions of the screen width and height,
                            // using the PortalUtils scale factors.
                            int width =  (int)(activity.getResources().getDisplayMetrics().widthPixels* PortalUtils.primaryTextScale);
                            int height =  (int)(activity.getResources().getDisplayMetrics().heightPixels* PortalUtils.secondaryTextScale);
                            dialog.getWindow().setLayout(width, height);
                        }catch (Exception e){e.printStackTrace();}
                        try{dialog.show();}catch (Exception e){e.printStackTrace();}
                    }
                }else {
                    activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                    activity.showControls();
                }
                activity.isFirstPlay = false;
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Menu-row version of the favourite toggle: same key and label logic as toggleFavouriteButton,
     * and it also updates the row icon. Its adult check looks only at the M3U channel's category.
     */
    public static void toggleFavouriteFromMenu(VlcM3uMoviesPlayerActivity activity, ImageView selTrack) {
        String key = "";
        try{
            if (M3uChannelManager.getMovieChannel()!=null){
                String categoryName = M3uChannelManager.getMovieChannel().getMovieCategory();
                if (categoryName.toLowerCase().contains("adults")||categoryName.toLowerCase().contains("adult")){
                    Toast.makeText(activity, "Cannot Add Adult To Favourites", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (activity.favouriteLabel.equals(activity.getResources().getString(R.string.add_fav))){
                if(activity.favourites!=null){
                    activity.favouriteLabel = activity.getResources().getString(R.string.remove_fav);
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        key = PortalUtils.portalUserId + activity.streamId;
                        activity.favourites.addFavourite(key);
                    }else {
                        key = PortalUtils.cachedVersion + activity.displayName;
                        activity.favourites.addFavourite(key);
                    }
                    activity.movieFavourite.setBackgroundResource(R.drawable.favourite_red2);
                    selTrack.setBackgroundResource(R.drawable.favorite_red);
                    Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG).show();
                }
            }else {
                if (activity.favourites!=null){
                    activity.favouriteLabel = activity.getResources().getString(R.string.add_fav);
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")){
                        key = PortalUtils.portalUserId + activity.streamId;
                        activity.favourites.removeFavourite(key);
                    }else {
                        key = PortalUtils.cachedVersion + activity.displayName;
                        activity.favourites.removeFavourite(key);
                    }
                    activity.movieFavourite.setBackgroundResource(R.drawable.favourite1);
                    selTrack.setBackgroundResource(R.drawable.favourite);
                    Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reverses setControlsUnfocusable after seekCommitter has applied a seek.
     */
    public static void setControlsFocusable(VlcM3uMoviesPlayerActivity activity) {
        try{
            activity.playPauseIcon.setFocusable(true);
            activity.nextIcon.setFocusable(true);
            activity.prevIcon.setFocusable(true);
            activity.forwardIcon.setFocusable(true);
            activity.backwardIcon.setFocusable(true);
            activity.movieBack.setFocusable(true);
            activity.movieAudioTrack.setFocusable(true);
            activity.movieFavourite.setFocusable(true);
            activity.movieSubtitle.setFocusable(true);
            activity.movieZoom.setFocusable(true);
            activity.movieMenu.setFocusable(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * One rewind tick of trick play. It works like a seekBackward press, but the step equals the
     * speed in seconds and there is no burst counting. Example: at x4 with base 600000 ms, five
     * ticks move the preview to 580000 ms.
     */
    public static void stepBackwardAtSpeed(VlcM3uMoviesPlayerActivity activity) {
        try {
            if (activity.playerControl!=null){
                activity.rewindSeekPending = true;
                activity.forwardSteps = 0;
                if (activity.forwardSeekPending){
                    if (activity.isForwardSeek){
                        activity.seekBaseMs = activity.forwardTargetMs;
                        Log.d("ExoNewMoviesPlayerAct", "backwardThePlaybackSpeedPlease: in if "+PortalUtils.formatDuration(activity.seekBaseMs));
                    }else {
                        Log.d("ExoNewMoviesPlayerAct", "backwardThePlaybackSpeedPlease: in else");
                        activity.seekBaseMs = activity.playerControl.getCurrentPosition();
                    }
                    activity.forwardSeekPending =  false;
                }
                activity.isForwardSeek = false;
                activity.isRewindSeek = true;
                if (activity.progressBar!=null){
                    activity.progressBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                }
                // At x1 the step is 0, so the preview does not move.
                if (activity.playbackSpeed == 1.0f) {
                    activity.rewindStep = 0;
                }else if (activity.playbackSpeed == 2f){
                    activity.rewindStep = 2;
                }else if (activity.playbackSpeed == 4f){
                    activity.rewindStep = 4;
                }else if (activity.playbackSpeed == 8f){
                    activity.rewindStep = 8;
                }else if (activity.playbackSpeed == 16f){
                    activity.rewindStep = 16;
                }else if (activity.playbackSpeed == 32f){
                    activity.rewindStep = 32;
                }

                // Ticks keep refreshing lastInteractionTime, so the committer started by the first
                // tick waits until a second after the last one.
                if (activity.forwardBackwardLayout.getVisibility() == View.VISIBLE) {
                    activity.lastInteractionTime = SystemClock.uptimeMillis();
                    activity.rewindSteps -= activity.rewindStep;
                    long currentTime = activity.seekBaseMs + (activity.rewindSteps * 1000);
                    activity.rewindTargetMs = currentTime;
                    if (currentTime > 0) {
                        activity.secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(currentTime,activity.playerControl.getDuration());
                        activity.progressBar.setProgress(percentage);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                        activity.durationLabel.setText(PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(activity.playerControl.getDuration()-currentTime));
                    } else {
                        activity.secForwardText.setText("0:00 / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.progressBar.setProgress(0f);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}00:00");
                        activity.durationLabel.setText("0:00");
                    }
                }else {
                    activity.seekTimedOut = false;
                    new Handler().postDelayed(activity.seekCommitter,100);
                    activity.lastInteractionTime = SystemClock.uptimeMillis();
                    activity.forwardBackwardLayout.setVisibility(View.VISIBLE);
                    activity.rewindSteps -= activity.rewindStep;
                    long currentTime = activity.seekBaseMs + (activity.rewindSteps * 1000);
                    activity.rewindTargetMs = currentTime;
                    if (currentTime > 0) {
                        activity.secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(currentTime,activity.playerControl.getDuration());
                        activity.progressBar.setProgress(percentage);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                        activity.durationLabel.setText(PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(activity.playerControl.getDuration()-currentTime));
                    } else {
                        activity.secForwardText.setText("0:00 / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.progressBar.setProgress(0f);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}0:00");
                        activity.durationLabel.setText("0:00");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Forward trick-play tick. It rebases like seekForward, then adds the speed in seconds. At x16
     * each 100 ms tick adds 16 s, which is about 160 s of preview per second of trick play.
     */
    public static void stepForwardAtSpeed(VlcM3uMoviesPlayerActivity activity) {
        try{
            if (activity.playerControl!=null){
                activity.forwardSeekPending =true;
                activity.rewindSteps = 0;
                if (activity.rewindSeekPending){
                    if (activity.isRewindSeek){
                        activity.seekBaseMs = activity.rewindTargetMs;
                        Log.d("ExoNewMoviesPlayerAct", "forwardThePlaybackSpeedPlease: if");
                    }else {
                        activity.seekBaseMs = activity.playerControl.getCurrentPosition();
                        Log.d("ExoNewMoviesPlayerAct", "forwardThePlaybackSpeedPlease: else");
                    }
                    activity.rewindSeekPending =  false;
                }
                activity.isForwardSeek = true;
                activity.isRewindSeek = false;
                if (activity.progressBar!=null){
                    activity.progressBar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                }
                if (activity.playbackSpeed == 1.0f) {
                    activity.forwardStep = 0;
                }else if (activity.playbackSpeed == 2f){
                    activity.forwardStep = 2;
                }else if (activity.playbackSpeed == 4f){
                    activity.forwardStep = 4;
                }else if (activity.playbackSpeed == 8f){
                    activity.forwardStep = 8;
                }else if (activity.playbackSpeed == 16f){
                    activity.forwardStep = 16;
                }else if (activity.playbackSpeed == 32f){
                    activity.forwardStep = 32;
                }
                if (activity.forwardBackwardLayout.getVisibility() == View.VISIBLE) {
                    activity.lastInteractionTime = SystemClock.uptimeMillis();
                    activity.forwardSteps += activity.forwardStep;
                    long currentTime = activity.seekBaseMs + (activity.forwardSteps * 1000);
                    activity.forwardTargetMs = currentTime;
                    // A preview past the length is pinned to the full length with a full bar.
                    if (activity.forwardTargetMs <= activity.playerControl.getDuration()) {
                        activity.secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(currentTime,activity.playerControl.getDuration());
                        activity.progressBar.setProgress(percentage);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                        activity.durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(activity.playerControl.getDuration()-currentTime));
                    } else {
                        activity.secForwardText.setText(PortalUtils.formatDuration(activity.playerControl.getDuration()) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.progressBar.setProgress(100f);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.durationLabel.setText(""+PortalUtils.formatDuration(activity.playerControl.getDuration())+"/-00:00:00");
                    }
                }else {
                    activity.seekTimedOut = false;
                    new Handler().postDelayed(activity.seekCommitter,100);
                    activity.lastInteractionTime = SystemClock.uptimeMillis();
                    activity.forwardBackwardLayout.setVisibility(View.VISIBLE);
                    activity.forwardSteps += activity.forwardStep;
                    long currentTime = activity.seekBaseMs + (activity.forwardSteps * 1000);
                    activity.forwardTargetMs = currentTime;
                    if (activity.forwardTargetMs <= activity.playerControl.getDuration()) {
                        activity.secForwardText.setText(PortalUtils.formatDuration(currentTime) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(currentTime,activity.playerControl.getDuration());
                        activity.progressBar.setProgress(percentage);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(currentTime));
                        activity.durationLabel.setText(""+PortalUtils.formatDuration(currentTime)+"/-"+PortalUtils.formatDuration(activity.playerControl.getDuration()-currentTime));
                    } else {
                        activity.secForwardText.setText(PortalUtils.formatDuration(activity.playerControl.getDuration()) + " / " + PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.progressBar.setProgress(100f);
                        activity.progressBar.setIndicatorTextFormat("${PROGRESS}"+PortalUtils.formatDuration(activity.playerControl.getDuration()));
                        activity.durationLabel.setText(""+PortalUtils.formatDuration(activity.playerControl.getDuration())+"/-00:00:00");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
