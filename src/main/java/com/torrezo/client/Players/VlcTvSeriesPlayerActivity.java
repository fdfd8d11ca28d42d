package com.torrezo.client.Players;

import com.warkiz.widget.SeekParams;
import com.warkiz.widget.OnSeekChangeListener;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AspectRatioAdapter2;
import app.adapters.AudioTrackAdapter;
import app.adapters.AvTrackAdapter;
import app.adapters.EpisodeAdapter;
import app.adapters.SubtitleAdapter;
import app.adapters.TvSeriesAdapter;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.category.SeasonAdapter;
import app.db.FavouritesStore;
import app.storage.SeriesInfoDatabase;
import app.player.listeners.SeriesFocusRunnable;
import app.player.listeners.ShowMainLayoutRunnable;
import app.player.listeners.TvSeriesPlayClickListener;
import app.player.listeners.TvSeriesPrimaryOverlayFocusListener;
import app.player.listeners.TvSeriesQuaternaryOverlayFocusListener;
import app.player.listeners.TvSeriesSecondaryOverlayFocusListener;
import app.player.listeners.TvSeriesTertiaryOverlayFocusListener;
import app.player.listeners.VlcSeriesCaptionFocusListener;
import app.player.listeners.VlcTvSeriesBlockageListener;
import app.player.listeners.VlcTvSeriesFocusListener;
import app.player.listeners.VlcTvSeriesSeekClickListener;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.FavSeriesDatabase;
import app.storage.RecentDatabase;
import app.db.SeriesEpisodeStore;
import app.ui.adapters.SeasonAdapter2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;
import com.warkiz.widget.IndicatorSeekBar;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;


import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcTvSeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener, TvSeriesAdapter.OnItemClickListener,
        TvSeriesAdapter.OnUpKeyListener, EpisodeAdapter.OnEpisodeClickListener, EpisodeAdapter.OnUpKeyListener,
        TvSeriesAdapter.OnFirstItemListener, TvSeriesAdapter.OnLastItemListener, IVLCVout.Callback,
        IVLCVout.OnNewVideoLayoutListener, EpisodeAdapter.OnFirstItemLeftListener,
        EpisodeAdapter.OnLastItemRightListener {
    public static RecentDatabase session;
    public static int screenHeight;
    public static int screenWidth;
    public TextView seasonEpisodeText;
    public TextView qualityFullText;
    public RelativeLayout menuLayout;
    public TextView qualityHdText;
    public Dialog menuDialog;
    public TextView quality4kText;
    public ImageView favTooltip;
    public ImageView playPauseIcon;
    public ImageView backTooltip;
    public ImageView nextIcon;
    public ImageView audioTooltip;
    public ImageView prevIcon;
    public ImageView subtitleTooltip;
    public ImageView forwardIcon;
    public ImageView aspectTooltip;
    public ImageView backwardIcon;
    public ImageView menuTooltip;
    public TvSeriesAdapter seriesAdapter;
    public ImageView backButton;
    public LinearLayout ageLayout;
    public EpisodeAdapter episodeAdapter;
    public ImageView audioTrackButton;
    public SeriesEpisodeStore seriesEpisodeStore;
    public FavSeriesDatabase favSeriesDatabase;
    public ImageView favouriteButton;
    public SeriesInfoDatabase seriesInfoDatabase;
    public RelativeLayout upperLayout;
    public ImageView subtitleButton;
    public String seriesInfoJson;
    public LinearLayout controlsLayout;
    public ImageView zoomButton;
    public LinearLayout topLayout;
    public ImageView menuButton;
    public TextView resolutionText;
    /**
     * Holds the add_fav string while the item is not a favourite and remove_fav while it is. The
     * toggles compare against add_fav to decide which way to go.
     */
    public String favState;
    public IndicatorSeekBar seekBar;
    public SeriesChannels seriesChannels;
    public TextView durationText;
    public SeriesCategory seriesCategory;
    public ScrollView scrollView;
    public String episodeName;
    public boolean isM3uSeries;
    public long seekLastInputTime;
    public boolean controlsVisible;
    public LinearLayout seekLayout;
    public String resumeKey;
    public TextView seekText;
    public boolean isClosing;
    /**
     * Seconds collected by the current forward burst. backwardSeconds is its counterpart and stays
     * zero or negative.
     */
    public int forwardSeconds;
    public long controlsShownTime;
    public int backwardSeconds;
    public boolean isForwarding;
    public boolean isRewinding;
    public TextView speedText;
    /**
     * Position in ms that seek steps are added to. It is rebased from the live position, or from
     * the last target of the other direction, when the direction changes.
     */
    public long seekBasePosition;
    public boolean checkResume;
    public ImageView speedImage;
    public String streamUrl;
    public String coverUrl;
    public boolean hideSpeedOnReset;
    public int episodePosition;
    public TextView dayText;
    public TextView dateText;
    public TextView timeText;
    public int seasonNumber;
    public ImageView vodLogo;
    public String playingEpisode;
    public boolean rebaseOnRewind;
    public TextView vodName;
    public TextView vodYearGenre;
    public String orgName;
    public int seasonNameNumber;
    public HorizontalGridView mGridView;
    public boolean seekBarFocused;
    public ImageView playNextButton;
    public TextView pauseMovieName;
    public boolean focusPlayNext;
    public TextView pauseSeasonEpisode;
    public boolean showPlayNext;
    public ImageView channelLogo;
    public ListView seasonsListView;
    public TextView descriptionText;
    public RelativeLayout downArrowLayout;
    public MediaController mediaController;
    public TextView tvResolutionText;
    public RelativeLayout backToPlayerLayout;
    public SurfaceView surfaceView;
    public ImageView livePoster;
    public ImageView downArrowGif1;
    public SurfaceHolder surfaceHolder;
    public LinearLayout tvLayout;
    public ImageView downArrowGif2;
    public LibVLC libVLC;
    public RelativeLayout vodLayout;
    public ImageView upArrowGif1;
    public ImageView upArrowGif2;
    public MediaPlayer mediaPlayer = null;
    public FrameLayout videoFrame = null;
    public Handler mHandler = new Handler();
    public View.OnLayoutChangeListener layoutChangeListener = null;
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int videoVisibleHeight = 0;
    public int videoVisibleWidth = 0;
    public int videoSarNum = 0;
    public int videoSarDen = 0;
    public Handler progressHandler = new Handler();
    public String description = "";
    public String logoUrl = "";
    public ArrayList<String> episodeList = new ArrayList<>();
    public ArrayList<String> episodeNames = new ArrayList<>();
    public String genre = "";
    public String year = "";
    public Vector<Subtitle> subtitles = new Vector<>();
    public Vector<AudioTrack> audioTracks = new Vector<>();
    public Vector<VlcAspectRatio> aspectRatios;
    public long lastSeekPressTime;
    public long seekPressInterval;
    public int forwardStep;
    public int backwardStep;
    public int seekPressCount;
    public Vector<SeasonInfo> seasons;
    public Vector<Episodes> episodes;
    public Vector<Episodes> displayedEpisodes;
    public FavouritesStore favouritesStore;
    public String seriesStreamId;
    public String stalkerSeasonName;
    public String currentSeasonName;
    public String cmd;
    public Vector<String> menuItems;
    public ArrayList<seasonInfoStalker> stalkerSeasons;
    public Runnable clockRunnable;
    public String currentTimeText;
    public String totalTimeText;
    public Runnable progressRunnable;
    public int indicatorHideCount;
    public Runnable indicatorHideRunnable;
    /**
     * True once the pending seek has been committed. It stops the commit poll until the next burst
     * clears it.
     */
    public boolean seekApplied;
    public Runnable seekRunnable;
    /**
     * Set to true to stop the auto-hide poll, whether the bars get hidden or are meant to stay.
     */
    public boolean controlsHidden;
    public Runnable controlsHideRunnable;
    public long forwardTarget;
    public long backwardTarget;
    public boolean fastForwarding;
    public boolean fastRewinding;
    public boolean forwardFirstPress;
    public boolean backwardFirstPress;
    public float playbackSpeed;
    public boolean rebaseOnForward;
    public Runnable fastForwardRunnable;
    public Runnable fastRewindRunnable;
    public RecyclerView.OnScrollListener scrollListener;
    public MediaController.MediaPlayerControl mPlayer;
    public PlayerEventListener playerEventListener;
    public String subtitleLanguage;
    public String audioLanguage;
    public HomeKeyMonitor homeKeyMonitor;

    public VlcTvSeriesPlayerActivity() {
        new Vector<>();
        aspectRatios = new Vector<>();
        lastSeekPressTime = 0L;
        seekPressInterval = 500L;
        forwardStep = 10;
        backwardStep = 10;
        seekPressCount = 0;
        seasons = new Vector<>();
        episodes = new Vector<>();
        displayedEpisodes = new Vector<>();
        favouritesStore = null;
        seriesStreamId = "";
        stalkerSeasonName = "";
        currentSeasonName = "";
        cmd = "";
        menuItems = new Vector<>();
        new Vector<>();
        stalkerSeasons = new ArrayList<>();
        // Clock refresh. It redraws day, date and time every 20 s and stops rescheduling once
        // isClosing is set. onCreate draws the first values itself and posts this 20 s later.
        clockRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar instance = Calendar.getInstance();
                    DateFormat dayFormat = new SimpleDateFormat("EEEE");
                    DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
                    DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    TextView day = activity.dayText;
                    if (day != null && activity.dateText != null && activity.timeText != null) {
                        day.setText(dayFormat.format(instance.getTime()));
                        VlcTvSeriesPlayerActivity.this.dateText.setText(dateFormat.format(instance.getTime()));
                        VlcTvSeriesPlayerActivity.this.timeText.setText(timeFormat.format(instance.getTime()));
                    }
                    if (!VlcTvSeriesPlayerActivity.this.isClosing) {
                        new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.clockRunnable, 20000L);
                    }
                } catch (Exception e) {
                    Log.d("Dana", "Exception in setTime");
                }
            }
        };
        currentTimeText = "";
        totalTimeText = "";
        // Progress loop, every 500 ms until isClosing is set. It leaves the labels alone while the
        // seek overlay is visible, so the seek preview is not overwritten by the live position.
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (VlcTvSeriesPlayerActivity.this.seekLayout.getVisibility() != View.VISIBLE) {
                        MediaController.MediaPlayerControl player = VlcTvSeriesPlayerActivity.this.mPlayer;
                        if (player != null) {
                            long duration = player.getDuration();
                            long position = VlcTvSeriesPlayerActivity.this.mPlayer.getCurrentPosition();
                            // A negative length (unknown) is shown as zero.
                            if (VlcTvSeriesPlayerActivity.this.mPlayer.getDuration() < 0) {
                                duration = 0L;
                            }
                            VlcTvSeriesPlayerActivity.this.currentTimeText = PortalUtils.formatDuration(position);
                            VlcTvSeriesPlayerActivity.this.totalTimeText = PortalUtils.formatDuration(duration);
                            TextView view;
                            StringBuilder builder;
                            // When the position runs past the known length, the left label shows
                            // the total instead of the position. Remaining time carries a leading
                            // minus.
                            if (position > duration) {
                                view = VlcTvSeriesPlayerActivity.this.durationText;
                                builder = new StringBuilder();
                                builder.append("");
                                builder.append(VlcTvSeriesPlayerActivity.this.totalTimeText);
                                builder.append("/-");
                                builder.append(PortalUtils.formatDuration(duration - position));
                            } else {
                                view = VlcTvSeriesPlayerActivity.this.durationText;
                                builder = new StringBuilder();
                                builder.append("");
                                builder.append(VlcTvSeriesPlayerActivity.this.currentTimeText);
                                builder.append("/-");
                                builder.append(PortalUtils.formatDuration(duration - position));
                            }
                            view.setText(builder.toString());
                            try {
                                if (VlcTvSeriesPlayerActivity.this.mPlayer.getCurrentPosition() != 0) {
                                    VlcTvSeriesPlayerActivity.this.mPlayer.getCurrentPosition();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Progress is out of 100, matching setMax in onCreate. Example:
                            // 600,000 of 2,400,000 ms gives 25.
                            int percentage = PortalUtils.calculatePercentage(position, duration);
                            VlcTvSeriesPlayerActivity.this.seekBar.setProgress(percentage);
                            VlcTvSeriesPlayerActivity.this.seekBar.setIndicatorTextFormat("${PROGRESS}"
                                    + VlcTvSeriesPlayerActivity.this.currentTimeText);
                            try {
                                // Play-next window: the last 3 minutes, not counting 0. Example:
                                // length 2,700,000 ms at 2,580,000 ms leaves 2.0 minutes, so the
                                // button is offered if a later episode exists. M3U checks
                                // episodes, Stalker checks episodeNames.
                                double minutesLeft = (VlcTvSeriesPlayerActivity.this.mPlayer.getDuration()
                                        - VlcTvSeriesPlayerActivity.this.mPlayer.getCurrentPosition()) / 60000.0;
                                if (minutesLeft <= 3.0 && minutesLeft > 0.0) {
                                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                                    if (activity.isM3uSeries) {
                                        Vector<Episodes> episodeVector = activity.episodes;
                                        if (episodeVector != null && !episodeVector.isEmpty()) {
                                            VlcTvSeriesPlayerActivity activity1 = VlcTvSeriesPlayerActivity.this;
                                            if (activity1.episodePosition + 1 < activity1.episodes.size()) {
                                                VlcTvSeriesPlayerActivity.showPlayNextButton(VlcTvSeriesPlayerActivity.this);
                                            }
                                        }
                                    } else {
                                        ArrayList<String> names = activity.episodeNames;
                                        if (names != null && !names.isEmpty()) {
                                            VlcTvSeriesPlayerActivity activity1 = VlcTvSeriesPlayerActivity.this;
                                            if (activity1.episodePosition + 1 < activity1.episodeNames.size()) {
                                                VlcTvSeriesPlayerActivity.showPlayNextButton(VlcTvSeriesPlayerActivity.this);
                                            }
                                        }
                                    }
                                } else {
                                    // Outside the window the button is hidden and both one-shot
                                    // flags are re-armed, so seeking back out and in again offers
                                    // it once more.
                                    VlcTvSeriesPlayerActivity.this.playNextButton.clearAnimation();
                                    VlcTvSeriesPlayerActivity.this.playNextButton.setVisibility(View.GONE);
                                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                                    activity.focusPlayNext = true;
                                    activity.showPlayNext = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    if (!activity.isClosing) {
                        activity.progressHandler.postDelayed(this, 500L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        indicatorHideCount = 0;
        // Hides the seek-bar indicator repeatedly. onCreate resets the count and posts this after
        // 100 ms, and it reposts every 50 ms while the count is below 5. That is six runs in all,
        // the last about 350 ms after the start.
        indicatorHideRunnable = new Runnable() {
            @Override
            public void run() {
                IndicatorSeekBar bar = VlcTvSeriesPlayerActivity.this.seekBar;
                if (bar != null) {
                    bar.getIndicator().getContentView().setVisibility(View.INVISIBLE);
                }
                if (VlcTvSeriesPlayerActivity.this.indicatorHideCount < 5) {
                    new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.indicatorHideRunnable, 50L);
                }
                VlcTvSeriesPlayerActivity.this.indicatorHideCount++;
            }
        };
        seekApplied = false;
        // Commits a pending seek once input has been idle for more than 1 s. Every step, whether a
        // key press or a fast-mode tick, refreshes seekLastInputTime, so holding fast forward
        // never commits early. It polls every 100 ms until it commits, and seekApplied then ends
        // the polling. The first step of the next burst clears seekApplied and posts it again.
        seekRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    // Idle time uses uptimeMillis, the same clock the steps write into
                    // seekLastInputTime.
                    if (uptimeMillis - activity.seekLastInputTime > 1000L) {
                        activity.seekApplied = true;
                        if (activity.seekText != null) {
                            Log.d("ExoTvSeriesPlayerActivi",
                                    "run: " + PortalUtils.formatDuration(VlcTvSeriesPlayerActivity.this.seekBasePosition));
                            if (VlcTvSeriesPlayerActivity.this.isForwarding) {
                                Log.d("ExoTvSeriesPlayerActivi",
                                        "run: " + PortalUtils.formatDuration(VlcTvSeriesPlayerActivity.this.forwardTarget));
                                VlcTvSeriesPlayerActivity activity1 = VlcTvSeriesPlayerActivity.this;
                                MediaController.MediaPlayerControl player = activity1.mPlayer;
                                if (player != null) {
                                    if (activity1.seekBasePosition + activity1.forwardSeconds <= player.getDuration()) {
                                        VlcTvSeriesPlayerActivity activity2 = VlcTvSeriesPlayerActivity.this;
                                        // forwardSeconds is multiplied to ms in place before being
                                        // added to the base, and it is zeroed a few lines later.
                                        // Example: base 600,000 ms and 30 s accumulated seeks to
                                        // 630,000 ms.
                                        int offset = activity2.forwardSeconds *= 1000;
                                        activity2.mPlayer.seekTo((int) (activity2.seekBasePosition + offset));
                                    } else {
                                        MediaController.MediaPlayerControl player1 = VlcTvSeriesPlayerActivity.this.mPlayer;
                                        player1.seekTo(player1.getDuration());
                                    }
                                }
                            }
                            if (VlcTvSeriesPlayerActivity.this.isRewinding) {
                                Log.d("ExoTvSeriesPlayerActivi",
                                        "run: " + PortalUtils.formatDuration(VlcTvSeriesPlayerActivity.this.backwardTarget));
                                VlcTvSeriesPlayerActivity activity1 = VlcTvSeriesPlayerActivity.this;
                                MediaController.MediaPlayerControl player = activity1.mPlayer;
                                if (player != null) {
                                    if (activity1.seekBasePosition + activity1.backwardSeconds <= player.getDuration()) {
                                        VlcTvSeriesPlayerActivity activity2 = VlcTvSeriesPlayerActivity.this;
                                        // backwardSeconds is zero or negative, so the same
                                        // addition moves backward. Example: base 600,000 ms and
                                        // -20 s seeks to 580,000 ms.
                                        int offset = activity2.backwardSeconds *= 1000;
                                        activity2.mPlayer.seekTo((int) (activity2.seekBasePosition + offset));
                                    } else {
                                        MediaController.MediaPlayerControl player1 = VlcTvSeriesPlayerActivity.this.mPlayer;
                                        player1.seekTo(player1.getDuration());
                                    }
                                }
                            }
                            // Order after the seek: clear the fast-mode state, point the seek
                            // bar's down focus back at the play button, and make the controls
                            // focusable again (they were locked during a D-pad burst). Only then
                            // are the overlay hidden and the controls shown, which restarts the 5
                            // s auto-hide.
                            VlcTvSeriesPlayerActivity.this.resetSeekState();
                            VlcTvSeriesPlayerActivity.this.seekBar.setNextFocusDownId(R.id.play_pause_icon);
                            VlcTvSeriesPlayerActivity.enableControlsFocus(VlcTvSeriesPlayerActivity.this);
                            VlcTvSeriesPlayerActivity activity1 = VlcTvSeriesPlayerActivity.this;
                            activity1.forwardSeconds = 0;
                            activity1.backwardSeconds = 0;
                            activity1.isForwarding = false;
                            activity1.isRewinding = false;
                            activity1.seekLayout.setVisibility(View.GONE);
                            IndicatorSeekBar bar = VlcTvSeriesPlayerActivity.this.seekBar;
                            if (bar != null) {
                                bar.getIndicator().getContentView().setVisibility(View.INVISIBLE);
                            }
                            VlcTvSeriesPlayerActivity.this.showControls();
                        }
                    } else if (!activity.seekApplied) {
                        new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.seekRunnable, 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        controlsHidden = false;
        // Auto-hide for the control bars. It polls every 200 ms and hides them once 5 s have
        // passed since controlsShownTime, and showControls refreshes that time to extend the wait.
        // Setting controlsHidden to true elsewhere ends the polling without hiding anything, which
        // is how pause, the resume dialog and the episode strip keep the controls on screen.
        controlsHideRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    if (uptimeMillis - activity.controlsShownTime > 5000L) {
                        activity.controlsHidden = true;
                        activity.upperLayout.setVisibility(View.INVISIBLE);
                        VlcTvSeriesPlayerActivity.this.controlsLayout.setVisibility(View.GONE);
                        VlcTvSeriesPlayerActivity.this.topLayout.setVisibility(View.GONE);
                        VlcTvSeriesPlayerActivity.this.controlsVisible = false;
                    } else if (!activity.controlsHidden) {
                        new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.controlsHideRunnable, 200L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        forwardTarget = 0L;
        backwardTarget = 0L;
        fastForwarding = false;
        fastRewinding = false;
        forwardFirstPress = true;
        backwardFirstPress = true;
        playbackSpeed = 1.0F;
        rebaseOnForward = true;
        // Fast-forward ticker: one stepFastForward every 100 ms while fastForwarding is true.
        // forward(), rewind() and resetSeekState clear the flag, and the loop ends on its next
        // run.
        fastForwardRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    VlcTvSeriesPlayerActivity.stepFastForward(VlcTvSeriesPlayerActivity.this);
                    if (VlcTvSeriesPlayerActivity.this.fastForwarding) {
                        new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.fastForwardRunnable, 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Fast-rewind ticker with the same 100 ms period, stopped the same way through
        // fastRewinding.
        fastRewindRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    VlcTvSeriesPlayerActivity.stepFastRewind(VlcTvSeriesPlayerActivity.this);
                    if (VlcTvSeriesPlayerActivity.this.fastRewinding) {
                        new Handler().postDelayed(VlcTvSeriesPlayerActivity.this.fastRewindRunnable, 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        };
        // Adapts LibVLC to MediaController.MediaPlayerControl, so the rest of the class works in
        // milliseconds. LibVLC reports position as a fraction 0..1 and length in ms. Every method
        // tolerates a null player and then returns 0 or false.
        mPlayer = new MediaController.MediaPlayerControl() {
            @Override
            public int getCurrentPosition() {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        // Fraction times length gives ms. Example: position 0.25 on a 2,400,000 ms
                        // episode reads 600,000. While the length is still 0 this reads 0.
                        return (int) (player.getPosition() * getDuration());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public int getDuration() {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        // Length in ms, narrowed to int. A negative LibVLC length (unknown) passes
                        // through, and callers treat a negative value as unknown.
                        return (int) player.getLength();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public boolean isPlaying() {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        return player.isPlaying();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void pause() {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        player.pause();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void seekTo(int position) {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        // Turns ms back into a fraction of the length. Example: 600,000 on a
                        // 2,400,000 ms episode sets 0.25. This needs a non-zero length.
                        player.setPosition((float) position / getDuration());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void start() {
                try {
                    MediaPlayer player = VlcTvSeriesPlayerActivity.this.mediaPlayer;
                    if (player != null) {
                        player.play();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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

            @Override
            public int getBufferPercentage() {
                return 0;
            }
        };
        playerEventListener = new PlayerEventListener(this);
        // Preferences are read once at construction, with defaults "german" and "spanish".
        // applyPreferredTracks also matches on their first three letters, so a stored value needs
        // at least three characters.
        subtitleLanguage = PortalUtils.getPreferences(this).getString("subtitle_language", "german");
        audioLanguage = PortalUtils.getPreferences(this).getString("audio_tracks_language", "spanish");
    }

    /**
     * One fast-forward tick. It adds forwardStep seconds to the pending target, where the step
     * equals the speed multiplier and x1 adds nothing. Example: at x8 each 100 ms tick adds 8 s,
     * so one second at x8 moves the target 80 s.
     */
    public static void stepFastForward(VlcTvSeriesPlayerActivity activity) {
        try {
            MediaController.MediaPlayerControl player = activity.mPlayer;
            if (player != null) {
                // Moving forward arms a rebase for the next rewind and drops the seconds a rewind
                // had collected.
                activity.rebaseOnRewind = true;
                activity.backwardSeconds = 0;
                // The first forward step after a rebase picks its base. Coming from a rewind, it
                // continues from the last rewind target so the preview does not jump. Otherwise it
                // starts from the live position.
                if (activity.rebaseOnForward) {
                    String message;
                    if (activity.isRewinding) {
                        activity.seekBasePosition = activity.backwardTarget;
                        message = "forwardThePlaybackSpeedPlease: if";
                    } else {
                        activity.seekBasePosition = player.getCurrentPosition();
                        message = "forwardThePlaybackSpeedPlease: else";
                    }
                    Log.d("ExoTvSeriesPlayerActivi", message);
                    activity.rebaseOnForward = false;
                }
                activity.isForwarding = true;
                activity.isRewinding = false;
                IndicatorSeekBar bar = activity.seekBar;
                if (bar != null) {
                    bar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                }
                float speed = activity.playbackSpeed;
                if (speed == 1.0F) {
                    activity.forwardStep = 0;
                } else if (speed == 2.0F) {
                    activity.forwardStep = 2;
                } else if (speed == 4.0F) {
                    activity.forwardStep = 4;
                } else if (speed == 8.0F) {
                    activity.forwardStep = 8;
                } else if (speed == 16.0F) {
                    activity.forwardStep = 16;
                } else if (speed == 32.0F) {
                    activity.forwardStep = 32;
                }
                TextView view;
                String text;
                // When the overlay is already up, the step only extends the idle time and
                // accumulates. The else branch is the first step of a burst: it clears seekApplied
                // and posts the commit poll before showing the overlay.
                if (activity.seekLayout.getVisibility() == View.VISIBLE) {
                    activity.seekLastInputTime = SystemClock.uptimeMillis();
                    int seconds = activity.forwardSeconds += activity.forwardStep;
                    long target = activity.seekBasePosition + seconds * 1000;
                    activity.forwardTarget = target;
                    // Targets past the end are shown clamped to the length with zero remaining.
                    // forwardTarget itself keeps the unclamped value, and a later rewind rebases
                    // from it.
                    if (target > activity.mPlayer.getDuration()) {
                        activity.seekText.setText(PortalUtils.formatDuration(activity.mPlayer.getDuration()) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        activity.seekBar.setProgress(100.0F);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        view = activity.durationText;
                        text = "" + PortalUtils.formatDuration(activity.mPlayer.getDuration()) + "/-00:00:00";
                    } else {
                        activity.seekText.setText(PortalUtils.formatDuration(target) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(target, activity.mPlayer.getDuration());
                        activity.seekBar.setProgress(percentage);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                        view = activity.durationText;
                        text = "" + PortalUtils.formatDuration(target) + "/-"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration() - target);
                    }
                } else {
                    activity.seekApplied = false;
                    new Handler().postDelayed(activity.seekRunnable, 100L);
                    activity.seekLastInputTime = SystemClock.uptimeMillis();
                    activity.seekLayout.setVisibility(View.VISIBLE);
                    int seconds = activity.forwardSeconds += activity.forwardStep;
                    long target = activity.seekBasePosition + seconds * 1000;
                    activity.forwardTarget = target;
                    if (target > activity.mPlayer.getDuration()) {
                        activity.seekText.setText(PortalUtils.formatDuration(activity.mPlayer.getDuration()) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        activity.seekBar.setProgress(100.0F);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        view = activity.durationText;
                        text = "" + PortalUtils.formatDuration(activity.mPlayer.getDuration()) + "/-00:00:00";
                    } else {
                        activity.seekText.setText(PortalUtils.formatDuration(target) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(target, activity.mPlayer.getDuration());
                        activity.seekBar.setProgress(percentage);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                        view = activity.durationText;
                        text = "" + PortalUtils.formatDuration(target) + "/-"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration() - target);
                    }
                }
                view.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One fast-rewind tick, the mirror of stepFastForward. backwardSeconds drops by the speed
     * multiplier every 100 ms, and targets at or below 0 are shown as 0:00.
     */
    public static void stepFastRewind(VlcTvSeriesPlayerActivity activity) {
        try {
            if (activity.mPlayer != null) {
                activity.rebaseOnForward = true;
                activity.forwardSeconds = 0;
                if (activity.rebaseOnRewind) {
                    if (activity.isForwarding) {
                        activity.seekBasePosition = activity.forwardTarget;
                        Log.d("ExoTvSeriesPlayerActivi",
                                "backwardThePlaybackSpeedPlease: in if " + PortalUtils.formatDuration(activity.seekBasePosition));
                    } else {
                        Log.d("ExoTvSeriesPlayerActivi", "backwardThePlaybackSpeedPlease: in else");
                        activity.seekBasePosition = activity.mPlayer.getCurrentPosition();
                    }
                    activity.rebaseOnRewind = false;
                }
                activity.isForwarding = false;
                activity.isRewinding = true;
                IndicatorSeekBar bar = activity.seekBar;
                if (bar != null) {
                    bar.getIndicator().getContentView().setVisibility(View.VISIBLE);
                }
                float speed = activity.playbackSpeed;
                if (speed == 1.0F) {
                    activity.backwardStep = 0;
                } else if (speed == 2.0F) {
                    activity.backwardStep = 2;
                } else if (speed == 4.0F) {
                    activity.backwardStep = 4;
                } else if (speed == 8.0F) {
                    activity.backwardStep = 8;
                } else if (speed == 16.0F) {
                    activity.backwardStep = 16;
                } else if (speed == 32.0F) {
                    activity.backwardStep = 32;
                }
                String indicatorText;
                if (activity.seekLayout.getVisibility() == View.VISIBLE) {
                    activity.seekLastInputTime = SystemClock.uptimeMillis();
                    int seconds = activity.backwardSeconds -= activity.backwardStep;
                    long target = activity.seekBasePosition + seconds * 1000;
                    activity.backwardTarget = target;
                    // A positive target updates everything and returns. Zero or below falls to the
                    // 0:00 labels, and the shared indicator and label lines after the branches run
                    // only for that case.
                    if (target > 0L) {
                        activity.seekText.setText(PortalUtils.formatDuration(target) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(target, activity.mPlayer.getDuration());
                        activity.seekBar.setProgress(percentage);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                        activity.durationText.setText(PortalUtils.formatDuration(target) + "/-"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration() - target));
                        return;
                    }
                    activity.seekText.setText("0:00 / " + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                    activity.seekBar.setProgress(0.0F);
                    indicatorText = "${PROGRESS}00:00";
                } else {
                    activity.seekApplied = false;
                    new Handler().postDelayed(activity.seekRunnable, 100L);
                    activity.seekLastInputTime = SystemClock.uptimeMillis();
                    activity.seekLayout.setVisibility(View.VISIBLE);
                    int seconds = activity.backwardSeconds -= activity.backwardStep;
                    long target = activity.seekBasePosition + seconds * 1000;
                    activity.backwardTarget = target;
                    if (target > 0L) {
                        activity.seekText.setText(PortalUtils.formatDuration(target) + " / "
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                        int percentage = PortalUtils.calculatePercentage(target, activity.mPlayer.getDuration());
                        activity.seekBar.setProgress(percentage);
                        activity.seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                        activity.durationText.setText(PortalUtils.formatDuration(target) + "/-"
                                + PortalUtils.formatDuration(activity.mPlayer.getDuration() - target));
                        return;
                    }
                    activity.seekText.setText("0:00 / " + PortalUtils.formatDuration(activity.mPlayer.getDuration()));
                    activity.seekBar.setProgress(0.0F);
                    indicatorText = "${PROGRESS}0:00";
                }
                activity.seekBar.setIndicatorTextFormat(indicatorText);
                activity.durationText.setText("0:00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the episode strip. Focus moves there 10 ms later, the scroll view jumps to the bottom
     * (130 is FOCUS_DOWN), and controlsHidden stops the auto-hide poll while browsing.
     */
    public static void showEpisodesLayout(VlcTvSeriesPlayerActivity activity) {
        try {
            new Handler().postDelayed(new SeriesFocusRunnable(activity), 10L);
            activity.scrollView.fullScroll(130);
            activity.controlsHidden = true;
            try {
                activity.downArrowLayout.setVisibility(View.GONE);
                activity.backToPlayerLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Selects the subtitle and audio tracks that match the preferred languages. */
    public static void applyPreferredTracks(VlcTvSeriesPlayerActivity activity) {
        // Runs on every Playing event, and the lists are rebuilt from VLC each time. A track
        // matches when its lowercased name contains the preference or starts with its first three
        // letters: "german" also matches a track named "Ger". The first match wins. A preference
        // shorter than three characters throws from substring, and the caller's catch absorbs it.
        if (activity.mediaPlayer != null) {
            activity.subtitles.clear();
            MediaPlayer.TrackDescription[] spuTracks = activity.mediaPlayer.getSpuTracks();
            if (spuTracks != null) {
                for (int i = 0; i < spuTracks.length; i++) {
                    MediaPlayer.TrackDescription track = spuTracks[i];
                    activity.subtitles.add(new Subtitle(track.id, track.name, false));
                }
            }
            if (activity.subtitles.size() > 0) {
                for (Subtitle subtitle : activity.subtitles) {
                    if (!subtitle.getSubName().toLowerCase().contains(activity.subtitleLanguage) && !subtitle.getSubName()
                            .toLowerCase().startsWith(activity.subtitleLanguage.toLowerCase().substring(0, 3))) {
                        continue;
                    }
                    activity.mediaPlayer.setSpuTrack(subtitle.getSubId());
                    break;
                }
            }
            activity.audioTracks.clear();
            MediaPlayer.TrackDescription[] tracks = activity.mediaPlayer.getAudioTracks();
            if (tracks != null) {
                for (int i = 0; i < tracks.length; i++) {
                    MediaPlayer.TrackDescription track = tracks[i];
                    activity.audioTracks.add(new AudioTrack(track.id, track.name, false));
                }
                if (activity.audioTracks.size() > 0) {
                    for (AudioTrack track : activity.audioTracks) {
                        if (!track.getAudioName().toLowerCase().contains(activity.audioLanguage)
                                && !track.getAudioName().toLowerCase().startsWith(activity.audioLanguage.substring(0, 3))) {
                            continue;
                        }
                        activity.mediaPlayer.setAudioTrack(track.getAudioId());
                        return;
                    }
                }
            }
        }
    }

    /**
     * One-shot per play-next window. showPlayNext blocks repeats until the progress loop re-arms
     * it, and focus is taken only once so the user can move away from the button.
     */
    public static void showPlayNextButton(VlcTvSeriesPlayerActivity activity) {
        try {
            if (activity.showPlayNext) {
                activity.playNextButton.setVisibility(View.VISIBLE);
                ((RequestBuilder) Glide.with(activity).asGif().load(Integer.valueOf(R.drawable.next_episode))
                        .fitCenter()).into(activity.playNextButton);
                if (activity.playNextButton.getVisibility() == View.VISIBLE && activity.focusPlayNext) {
                    activity.playNextButton.requestFocus();
                    activity.focusPlayNext = false;
                }
                activity.showPlayNext = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * D-pad left step, separate from the fast-rewind button. Each press moves the pending target
     * back by backwardStep seconds, and seekRunnable commits 1 s after the last press. Example:
     * base 600,000 ms and two quick 10 s presses give backwardSeconds -20 and target 580,000 ms.
     */
    public void rewind() {
        try {
            rebaseOnForward = true;
            forwardSeconds = 0;
            if (rebaseOnRewind) {
                if (isForwarding) {
                    seekBasePosition = forwardTarget;
                    Log.d("ExoTvSeriesPlayerActivi",
                            "backwardThePlaybackSpeedPlease: in if " + PortalUtils.formatDuration(seekBasePosition));
                } else {
                    Log.d("ExoTvSeriesPlayerActivi", "backwardThePlaybackSpeedPlease: in else");
                    seekBasePosition = mPlayer.getCurrentPosition();
                }
                rebaseOnRewind = false;
            }
            isForwarding = false;
            isRewinding = true;
            // A D-pad step cancels any fast mode, so the tickers stop rescheduling themselves.
            fastForwarding = false;
            fastRewinding = false;
            showControls();
            IndicatorSeekBar bar = seekBar;
            if (bar != null) {
                bar.getIndicator().getContentView().setVisibility(View.VISIBLE);
            }
            // Repeated presses within the interval jump further each time
            if (SystemClock.elapsedRealtime() - lastSeekPressTime < seekPressInterval) {
                // Presses closer together than seekPressInterval (500 ms) raise seekPressCount,
                // and the step grows with the count: the first quick presses move 10 s, later ones
                // 30 s and more. A gap of 500 ms or longer resets the step to 10 s and the count
                // to 0.
                int count = seekPressCount;
                if (count >= 0 && count <= 5) {
                    backwardStep = 10;
                } else if (count >= 5 && count <= 10) {
                    backwardStep = 30;
                } else if (count >= 15 && count <= 20) {
                    backwardStep = 60;
                } else {
                    backwardStep = 120;
                }
            } else {
                backwardStep = 10;
                seekPressCount = 0;
            }
            seekPressCount++;
            lastSeekPressTime = SystemClock.elapsedRealtime();
            if (seekLayout.getVisibility() == View.VISIBLE) {
                seekLastInputTime = SystemClock.uptimeMillis();
                int seconds = backwardSeconds -= backwardStep;
                long target = seekBasePosition + seconds * 1000;
                backwardTarget = target;
                if (target > 0L) {
                    seekText.setText(PortalUtils.formatDuration(target) + " / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(target, mPlayer.getDuration());
                    seekBar.setProgress(percentage);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                    durationText.setText("" + PortalUtils.formatDuration(target) + "/-"
                            + PortalUtils.formatDuration(mPlayer.getDuration() - target));
                    return;
                }
                seekText.setText("0:00 / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                seekBar.setProgress(0.0F);
                seekBar.setIndicatorTextFormat("${PROGRESS}0:00");
            } else {
                // First press of a burst. seekApplied must be cleared before the poll is posted;
                // otherwise a flag left over from the previous commit makes the poll stop on its
                // first run, and nothing is ever committed.
                seekApplied = false;
                new Handler().postDelayed(seekRunnable, 100L);
                seekLastInputTime = SystemClock.uptimeMillis();
                seekLayout.setVisibility(View.VISIBLE);
                int seconds = backwardSeconds -= backwardStep;
                long target = seekBasePosition + seconds * 1000;
                backwardTarget = target;
                if (target > 0L) {
                    seekText.setText(PortalUtils.formatDuration(target) + " / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(target, mPlayer.getDuration());
                    seekBar.setProgress(percentage);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                    durationText.setText("" + PortalUtils.formatDuration(target) + "/-"
                            + PortalUtils.formatDuration(mPlayer.getDuration() - target));
                    return;
                }
                seekText.setText("0:00 / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                seekBar.setProgress(0.0F);
                seekBar.setIndicatorTextFormat("${PROGRESS}0:00");
            }
            durationText.setText("0:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * D-pad right step, the mirror of rewind(). Example: base 600,000 ms and three quick presses
     * of 10 s give forwardSeconds 30 and target 630,000 ms.
     */
    public void forward() {
        try {
            rebaseOnRewind = true;
            backwardSeconds = 0;
            if (rebaseOnForward) {
                String message;
                if (isRewinding) {
                    seekBasePosition = backwardTarget;
                    message = "forwardThePlaybackSpeedPlease: if";
                } else {
                    seekBasePosition = mPlayer.getCurrentPosition();
                    message = "forwardThePlaybackSpeedPlease: else";
                }
                Log.d("ExoTvSeriesPlayerActivi", message);
                rebaseOnForward = false;
            }
            isForwarding = true;
            isRewinding = false;
            fastForwarding = false;
            fastRewinding = false;
            showControls();
            IndicatorSeekBar bar = seekBar;
            if (bar != null) {
                bar.getIndicator().getContentView().setVisibility(View.VISIBLE);
            }
            // Repeated presses within the interval jump further each time
            if (SystemClock.elapsedRealtime() - lastSeekPressTime < seekPressInterval) {
                int count = seekPressCount;
                if (count >= 0 && count <= 5) {
                    forwardStep = 10;
                } else if (count >= 5 && count <= 10) {
                    forwardStep = 30;
                } else if (count >= 15 && count <= 20) {
                    forwardStep = 60;
                } else {
                    forwardStep = 120;
                }
            } else {
                forwardStep = 10;
                seekPressCount = 0;
            }
            seekPressCount++;
            lastSeekPressTime = SystemClock.elapsedRealtime();
            StringBuilder builder;
            if (seekLayout.getVisibility() == View.VISIBLE) {
                seekLastInputTime = SystemClock.uptimeMillis();
                int seconds = forwardSeconds += forwardStep;
                long target = seekBasePosition + seconds * 1000;
                forwardTarget = target;
                builder = new StringBuilder();
                builder.append("");
                // A target up to the length shows position and remaining time. Beyond it, the
                // labels show the length with zero remaining, and the bar is pinned at 100.
                if (target <= mPlayer.getDuration()) {
                    seekText.setText(PortalUtils.formatDuration(target) + " / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(target, mPlayer.getDuration());
                    seekBar.setProgress(percentage);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                    builder.append(PortalUtils.formatDuration(target));
                    builder.append("/-");
                    builder.append(PortalUtils.formatDuration(mPlayer.getDuration() - target));
                } else {
                    seekText.setText(PortalUtils.formatDuration(mPlayer.getDuration()) + " / "
                            + PortalUtils.formatDuration(mPlayer.getDuration()));
                    seekBar.setProgress(100.0F);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(mPlayer.getDuration()));
                    builder.append(PortalUtils.formatDuration(mPlayer.getDuration()));
                    builder.append("/-00:00:00");
                }
            } else {
                seekApplied = false;
                new Handler().postDelayed(seekRunnable, 100L);
                seekLastInputTime = SystemClock.uptimeMillis();
                seekLayout.setVisibility(View.VISIBLE);
                int seconds = forwardSeconds += forwardStep;
                long target = seekBasePosition + seconds * 1000;
                forwardTarget = target;
                builder = new StringBuilder();
                builder.append("");
                if (target <= mPlayer.getDuration()) {
                    seekText.setText(PortalUtils.formatDuration(target) + " / " + PortalUtils.formatDuration(mPlayer.getDuration()));
                    int percentage = PortalUtils.calculatePercentage(target, mPlayer.getDuration());
                    seekBar.setProgress(percentage);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(target));
                    builder.append(PortalUtils.formatDuration(target));
                    builder.append("/-");
                    builder.append(PortalUtils.formatDuration(mPlayer.getDuration() - target));
                } else {
                    seekText.setText(PortalUtils.formatDuration(mPlayer.getDuration()) + " / "
                            + PortalUtils.formatDuration(mPlayer.getDuration()));
                    seekBar.setProgress(100.0F);
                    seekBar.setIndicatorTextFormat("${PROGRESS}" + PortalUtils.formatDuration(mPlayer.getDuration()));
                    builder.append(PortalUtils.formatDuration(mPlayer.getDuration()));
                    builder.append("/-00:00:00");
                }
            }
            durationText.setText(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next icon and the play-next button share one path: M3U picks from the parsed episode
     * list, and Stalker goes by episode number.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.backward_icon:
                    seekBackward();
                    break;
                case R.id.forward_icon:
                    seekForward();
                    break;
                case R.id.movie_audiotrack:
                    showAudioTrackDialog();
                    break;
                case R.id.movie_back:
                    showExitDialog();
                    break;
                case R.id.movie_favourite:
                    toggleFavourite();
                    break;
                case R.id.movie_menu:
                    showMenuDialog();
                    break;
                case R.id.movie_subtitle:
                    showSubtitleDialog();
                    break;
                case R.id.movie_zoom:
                    showAspectRatioDialog();
                    break;
                case R.id.next_icon:
                case R.id.playNextBtn:
                    try {
                        if (isM3uSeries) {
                            playNextM3uEpisode("nextepisode");
                            break;
                        }
                        playNextStalkerEpisode();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case R.id.play_pause_icon:
                    togglePlayPause();
                    break;
                case R.id.prev_icon:
                    playPreviousEpisode();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. Views are found before anything touches them. loadIntentExtras runs
     * before the favourite lookup and episode loading, which depend on isM3uSeries, seriesStreamId
     * and the season. Episodes are loaded before playingEpisode is read from them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_tv_series_player);
        // Window flag 128 keeps the screen on, and 1024 makes the window full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(8);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        speedText = (TextView) findViewById(R.id.playback_speed);
        speedImage = (ImageView) findViewById(R.id.playback_speed_img);
        hideSpeedIndicator();
        mGridView = (HorizontalGridView) findViewById(R.id.gridview);
        // Non-Stalker portals take their season list from the shared PortalUtils list.
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            ArrayList<SeasonInfo> list = PortalUtils.seasonInfoList;
            seasons.addAll(list);
        }
        seriesInfoJson = getIntent().getStringExtra("series_info_json");
        seekBar = (IndicatorSeekBar) findViewById(R.id.progressBar);
        ImageView episodeDownArrow = (ImageView) findViewById(R.id.episode_down_arrow);
        // After one second the seek bar is reset to full width and wrap-content height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) VlcTvSeriesPlayerActivity.this.seekBar.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                VlcTvSeriesPlayerActivity.this.seekBar.setLayoutParams(layoutParams);
            }
        }, 1000L);
        // Records seek-bar focus. onKeyDown then treats left and right as seek steps instead of
        // focus moves.
        seekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    activity.seekBarFocused = true;
                    activity.seekBar.hideThumb(false);
                } else {
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    activity.seekBarFocused = false;
                    activity.seekBar.hideThumb(true);
                }
            }
        });
        ageLayout = (LinearLayout) findViewById(R.id.ageLayout);
        TextView ageText = (TextView) findViewById(R.id.ageTxt);
        ageLayout.setVisibility(View.GONE);
        favTooltip = (ImageView) findViewById(R.id.fav_tooltip_imgview);
        audioTooltip = (ImageView) findViewById(R.id.audio_tooltip_imgview);
        subtitleTooltip = (ImageView) findViewById(R.id.subtitle_tooltip_imgview);
        aspectTooltip = (ImageView) findViewById(R.id.aspect_tooltip_imgview);
        menuTooltip = (ImageView) findViewById(R.id.menu_tooltip_imgview);
        backTooltip = (ImageView) findViewById(R.id.back_tooltip_imgview);
        seasonEpisodeText = (TextView) findViewById(R.id.player_season_episode);
        downArrowLayout = (RelativeLayout) findViewById(R.id.down_arrow_layout);
        backToPlayerLayout = (RelativeLayout) findViewById(R.id.back_to_player_layout);
        downArrowGif1 = (ImageView) findViewById(R.id.down_arrow_gif1);
        downArrowGif2 = (ImageView) findViewById(R.id.down_arrow_gif2);
        upArrowGif1 = (ImageView) findViewById(R.id.up_arrow_gif1);
        upArrowGif2 = (ImageView) findViewById(R.id.up_arrow_gif2);
        try {
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.down_arrow_gif)).into(downArrowGif1);
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.down_arrow_gif)).into(downArrowGif2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.up_arrow_gif)).into(upArrowGif1);
            Glide.with(this).asGif().load(Integer.valueOf(R.drawable.up_arrow_gif)).into(upArrowGif2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showMainLayout();
        upperLayout = (RelativeLayout) findViewById(R.id.player_upper_layout);
        controlsLayout = (LinearLayout) findViewById(R.id.player_controls_layout);
        topLayout = (LinearLayout) findViewById(R.id.top_movies_layout);
        durationText = (TextView) findViewById(R.id.durationLabel);
        (seekLayout = (LinearLayout) findViewById(R.id.forward_backward_layout)).setVisibility(View.GONE);
        seekText = (TextView) findViewById(R.id.sec_forward);
        resolutionText = (TextView) findViewById(R.id.channel_resolution);
        tvResolutionText = (TextView) findViewById(R.id.channel_tv_resolution);
        livePoster = (ImageView) findViewById(R.id.live_poster);
        tvLayout = (LinearLayout) findViewById(R.id.tv_layout);
        vodLayout = (RelativeLayout) findViewById(R.id.vod_layout);
        pauseMovieName = (TextView) findViewById(R.id.pause_movie_name);
        pauseSeasonEpisode = (TextView) findViewById(R.id.pause_movie_season_episode);
        channelLogo = (ImageView) findViewById(R.id.channel_logo);
        descriptionText = (TextView) findViewById(R.id.vod_desc);
        qualityFullText = (TextView) findViewById(R.id.vod_quality_full);
        qualityHdText = (TextView) findViewById(R.id.vod_quality_hd);
        quality4kText = (TextView) findViewById(R.id.vod_quality_4k);
        scrollView = (ScrollView) findViewById(R.id.player_scroll_view);
        playPauseIcon = (ImageView) findViewById(R.id.play_pause_icon);
        nextIcon = (ImageView) findViewById(R.id.next_icon);
        prevIcon = (ImageView) findViewById(R.id.prev_icon);
        forwardIcon = (ImageView) findViewById(R.id.forward_icon);
        backwardIcon = (ImageView) findViewById(R.id.backward_icon);
        backButton = (ImageView) findViewById(R.id.movie_back);
        audioTrackButton = (ImageView) findViewById(R.id.movie_audiotrack);
        favouriteButton = (ImageView) findViewById(R.id.movie_favourite);
        subtitleButton = (ImageView) findViewById(R.id.movie_subtitle);
        zoomButton = (ImageView) findViewById(R.id.movie_zoom);
        menuButton = (ImageView) findViewById(R.id.movie_menu);
        ImageView nextButton = playNextButton = (ImageView) findViewById(R.id.playNextBtn);
        focusPlayNext = true;
        // The play-next button zooms in when it gains focus and back out when it loses it.
        nextButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    if (hasFocus) {
                        Animation animation = AnimationUtils.loadAnimation(VlcTvSeriesPlayerActivity.this,
                                R.anim.ep_zoom_in);
                        VlcTvSeriesPlayerActivity.this.playNextButton.startAnimation(animation);
                    }
                    if (!hasFocus) {
                        Animation animation = AnimationUtils.loadAnimation(VlcTvSeriesPlayerActivity.this,
                                R.anim.ep_zoom_out);
                        VlcTvSeriesPlayerActivity.this.playNextButton.startAnimation(animation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        favouriteButton.setOnFocusChangeListener(new VlcTvSeriesFocusListener(this));
        audioTrackButton.setOnFocusChangeListener(new VlcSeriesCaptionFocusListener(this));
        subtitleButton.setOnFocusChangeListener(new TvSeriesPrimaryOverlayFocusListener(this));
        zoomButton.setOnFocusChangeListener(new TvSeriesSecondaryOverlayFocusListener(this));
        menuButton.setOnFocusChangeListener(new TvSeriesTertiaryOverlayFocusListener(this));
        backButton.setOnFocusChangeListener(new TvSeriesQuaternaryOverlayFocusListener(this));
        playPauseIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        prevIcon.setOnClickListener(this);
        forwardIcon.setOnClickListener(this);
        backwardIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        audioTrackButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        playNextButton.setOnClickListener(this);
        seekBar.setNextFocusDownId(R.id.play_pause_icon);
        playPauseIcon.setNextFocusUpId(R.id.progressBar);
        nextIcon.setNextFocusUpId(R.id.progressBar);
        prevIcon.setNextFocusUpId(R.id.progressBar);
        forwardIcon.setNextFocusUpId(R.id.progressBar);
        backwardIcon.setNextFocusUpId(R.id.progressBar);
        backButton.setNextFocusUpId(R.id.progressBar);
        audioTrackButton.setNextFocusUpId(R.id.progressBar);
        favouriteButton.setNextFocusUpId(R.id.progressBar);
        subtitleButton.setNextFocusUpId(R.id.progressBar);
        zoomButton.setNextFocusUpId(R.id.progressBar);
        menuButton.setNextFocusUpId(R.id.progressBar);
        favouriteButton.setNextFocusLeftId(R.id.next_icon);
        backButton.setNextFocusRightId(R.id.prev_icon);
        prevIcon.setNextFocusLeftId(R.id.movie_back);
        nextIcon.setNextFocusRightId(R.id.movie_favourite);
        // Pressing down on the seek bar while the controls are unfocusable (during a D-pad burst)
        // points its down focus at itself, so focus cannot leave the bar mid-seek. seekRunnable
        // points it back at the play button after the commit.
        seekBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && !VlcTvSeriesPlayerActivity.this.playPauseIcon.isFocusable()) {
                    VlcTvSeriesPlayerActivity.this.seekBar.setNextFocusDownId(R.id.progressBar);
                }
                return false;
            }
        });
        // Left and right from the seek bar stay on the bar, so those keys reach onKeyDown as seek
        // steps.
        seekBar.setNextFocusLeftId(R.id.progressBar);
        seekBar.setNextFocusRightId(R.id.progressBar);
        playPauseIcon.setBackgroundResource(R.drawable.play_back);
        showPlayNext = true;
        controlsVisible = false;
        forwardStep = 10;
        backwardStep = 10;
        seekPressCount = 0;
        forwardSeconds = 0;
        backwardSeconds = 0;
        isForwarding = false;
        isRewinding = false;
        checkResume = true;
        orgName = "";
        seekBarFocused = false;
        isM3uSeries = false;
        seriesChannels = M3uChannelManager.getSeriesChannels();
        seriesCategory = M3uChannelManager.getSeriesCat();
        favSeriesDatabase = new FavSeriesDatabase(this);
        favouritesStore = new FavouritesStore(this);
        seriesEpisodeStore = new SeriesEpisodeStore(this);
        seriesInfoDatabase = new SeriesInfoDatabase(this);
        loadIntentExtras();
        // Favourite lookup. Non-Stalker keys one entry per series (user id + series id); Stalker
        // keys one entry per episode (cachedVersion + name + season + episode).
        if (favouritesStore != null) {
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (!favouritesStore.getSeriesFavourites().contains(PortalUtils.portalUserId + seriesStreamId)) {
                    favState = getResources().getString(R.string.add_fav);
                    favouriteButton.setBackgroundResource(R.drawable.favourite1);
                } else {
                    favState = getResources().getString(R.string.remove_fav);
                    favouriteButton.setBackgroundResource(R.drawable.favourite_red2);
                }
            } else {
                episodeName = orgName + stalkerSeasonName + playingEpisode;
                if (!favouritesStore.getSeriesFavourites().contains(PortalUtils.cachedVersion + episodeName)) {
                    favState = getResources().getString(R.string.add_fav);
                    favouriteButton.setBackgroundResource(R.drawable.favourite1);
                } else {
                    favState = getResources().getString(R.string.remove_fav);
                    favouriteButton.setBackgroundResource(R.drawable.favourite_red2);
                }
            }
        }
        PortalUtils.lastPlayedCategory = 0;
        PortalUtils.lastPlayedIndex = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("ExoTvSeriesPlayerActivi", "metrics density: " + metrics.density);
        WindowManager windowManager = (WindowManager) getSystemService("window");
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        Log.d("ExoTvSeriesPlayerActivi", "Height: " + screenHeight);
        int height = screenHeight;
        // Snaps near-standard sizes. Heights 651..799 become 720 and 1001..1399 become 1080;
        // widths 1201..1349 become 1280 and 1851..1999 become 1920. Example: a display reporting
        // 1032 px height is recorded as 1080.
        if (height > 1000 && height < 1400) {
            screenHeight = 1080;
        } else if (height > 650 && height < 800) {
            screenHeight = 720;
        }
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        Log.d("ExoTvSeriesPlayerActivi", "Width: " + screenWidth);
        int width = screenWidth;
        if (width > 1850 && width < 2000) {
            screenWidth = 1920;
        } else if (width > 1200 && width < 1350) {
            screenWidth = 1280;
        }
        videoFrame = (FrameLayout) findViewById(R.id.video_surface_frame);
        surfaceHolder = (surfaceView = (SurfaceView) findViewById(R.id.surface)).getHolder();
        Log.d("ExoTvSeriesPlayerActivi", "onCreate: " + screenWidth * 9 / 16);
        try {
            dayText = (TextView) findViewById(R.id.vod_day);
            dateText = (TextView) findViewById(R.id.vod_date);
            timeText = (TextView) findViewById(R.id.vod_time);
            Calendar instance = Calendar.getInstance();
            DateFormat dayFormat = new SimpleDateFormat("EEEE");
            DateFormat dateFormat = new SimpleDateFormat("dd.MMMM yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            dayText.setText(dayFormat.format(instance.getTime()));
            dateText.setText(dateFormat.format(instance.getTime()));
            timeText.setText(timeFormat.format(instance.getTime()));
            // The first clock values are drawn just above, and clockRunnable takes over after 20
            // s.
            new Handler().postDelayed(clockRunnable, 20000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The resume store is shared by all instances and created only once.
        if (session == null) {
            session = new RecentDatabase(this);
        }
        try {
            // Only M3U series parse episodes here. playingEpisode below is read from this list at
            // episodePosition.
            if (isM3uSeries) {
                loadEpisodes(M3uChannelManager.getSeasonInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vodLogo = (ImageView) findViewById(R.id.player_vod_logo);
        vodName = (TextView) findViewById(R.id.player_vod_name);
        vodYearGenre = (TextView) findViewById(R.id.player_vod_year_genre);
        streamUrl = getIntent().getStringExtra("url");
        getIntent().getIntExtra("vId", 0);
        String descriptionExtra = getIntent().getStringExtra("description");
        description = descriptionExtra;
        // A missing or empty description shows "N/A", but the field stays empty, so the next
        // episode is started with "".
        if (descriptionExtra != null && !descriptionExtra.isEmpty()) {
            descriptionText.setText(description);
        } else {
            descriptionText.setText("N/A");
            description = "";
        }
        if (getIntent().getExtras().containsKey("name")) {
            episodeName = getIntent().getStringExtra("name");
        } else {
            episodeName = "";
        }
        if (getIntent().getExtras().containsKey("orgName")) {
            vodName.setText(getIntent().getStringExtra("orgName"));
            orgName = getIntent().getStringExtra("orgName");
            pauseMovieName.setText(getIntent().getStringExtra("orgName"));
        } else {
            vodName.setText("");
            orgName = "";
            pauseMovieName.setText("");
        }
        if (getIntent().getExtras().containsKey("vodOrSeries")) {
            getIntent().getStringExtra("vodOrSeries");
        }
        try {
            RequestCreator request;
            ImageView target;
            // With isTv, the poster layout is shown. Otherwise the logo goes to both the VOD logo
            // and the channel logo, or a placeholder goes to the VOD logo when there is no logo
            // extra.
            if (getIntent().getExtras().containsKey("isTv")) {
                tvLayout.setVisibility(View.VISIBLE);
                vodLayout.setVisibility(View.GONE);
                logoUrl = getIntent().getExtras().getString("logo");
                request = Picasso.get().load(logoUrl);
                request.error(R.drawable.placefinal);
                target = livePoster;
            } else {
                tvLayout.setVisibility(View.GONE);
                vodLayout.setVisibility(View.VISIBLE);
                if (getIntent().getExtras().containsKey("logo")) {
                    logoUrl = getIntent().getExtras().getString("logo");
                    RequestCreator logoRequest = Picasso.get().load(logoUrl);
                    logoRequest.noFade();
                    logoRequest.error(R.drawable.placeholderblue1);
                    logoRequest.into(vodLogo, null);
                    request = Picasso.get().load(logoUrl);
                    request.noFade();
                    request.error(R.drawable.placeholderblue1);
                    target = channelLogo;
                } else {
                    request = Picasso.get().load(R.drawable.placeholderblue1);
                    request.noFade();
                    target = vodLogo;
                }
            }
            request.into(target, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupKeyListeners();
        updateInfoLine();
        try {
            // playingEpisode is the M3U episode_num or the Stalker label at episodePosition. An
            // out-of-range position leaves it unset, and the catch lets startup continue.
            playingEpisode = isM3uSeries ? String.valueOf(episodes.get(episodePosition).getEpisodeNumber())
                    : episodeNames.get(episodePosition);
            Log.d("ExoTvSeriesPlayerActivi", "onCreate playingEpisode: " + playingEpisode);
            Log.d("ExoTvSeriesPlayerActivi", "onCreate season number: " + stalkerSeasonName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isM3uSeries) {
                seasonEpisodeText.setText("Season " + seasonNameNumber + " Episode " + playingEpisode);
                pauseSeasonEpisode.setText("Season " + seasonNameNumber + " Episode " + playingEpisode);
            } else {
                seasonEpisodeText.setText(stalkerSeasonName + " Episode " + playingEpisode);
                pauseSeasonEpisode.setText(stalkerSeasonName + " Episode " + playingEpisode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        indicatorHideCount = 0;
        new Handler().postDelayed(indicatorHideRunnable, 100L);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ImageView) VlcTvSeriesPlayerActivity.this.findViewById(R.id.sample100_img)).setVisibility(View.GONE);
            }
        }, 1000L);
        // Non-Stalker plays the intent URL directly. Stalker first resolves the link for the
        // season command and episode number, and playback starts in that request's callback.
        if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            playStream(streamUrl);
        } else {
            loadStalkerLink(StalkerChannelManager.series_cmd, StalkerChannelManager.seasonEpisodeNumber);
        }
        // Progress runs from 0 to 100, and the progress loop starts 500 ms later.
        seekBar.setProgress(0.0F);
        seekBar.setMax(100.0F);
        Log.d("ExoTvSeriesPlayerActivi", "updateProgressBar: called...");
        progressHandler.postDelayed(progressRunnable, 500L);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Acts only when the params flag is set. It maps the progress value plus one and
                // the length to a position in ms, seeks there, and updates the time label at once
                // instead of waiting for the next progress tick.
                if (seekParams.fromUser) {
                    long duration = VlcTvSeriesPlayerActivity.this.mPlayer.getDuration();
                    Log.d("ExoTvSeriesPlayerActivi", "onProgressChanged: " + seekParams.progress);
                    int position = PortalUtils.calculateBitrate(seekParams.progress + 1, duration);
                    VlcTvSeriesPlayerActivity.this.mPlayer.seekTo(position);
                    long newDuration = VlcTvSeriesPlayerActivity.this.mPlayer.getDuration();
                    long currentPosition = VlcTvSeriesPlayerActivity.this.mPlayer.getCurrentPosition();
                    String shown;
                    if (currentPosition > newDuration) {
                        shown = PortalUtils.formatDuration(newDuration);
                    } else {
                        shown = PortalUtils.formatDuration(currentPosition);
                    }
                    VlcTvSeriesPlayerActivity.this.durationText.setText("" + shown + "/-"
                            + PortalUtils.formatDuration(newDuration - currentPosition));
                }
            }

            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener());
        try {
            getIntent().getExtras().getString("sFocus", "natural");
            seekBar.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The episode strip is built last because it needs episodePosition, logoUrl and the season
        // data set above.
        setupEpisodeGrid();
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new VlcTvSeriesBlockageListener(this));
        homeKeyMonitor.register();
    }

    /**
     * Key codes are the Android KeyEvent constants: 4 back, 19 and 20 up and down, 21 and 22 left
     * and right, 23 centre, 82 menu. PortalUtils remote keys are tested after those, so a remote
     * key equal to one of them never reaches its own branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes one layer per press. A running fast mode goes first (togglePlayPause resets
        // it and resumes playback), then visible controls, and only then does the exit dialog
        // appear.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (speedImage.getVisibility() == View.VISIBLE) {
                togglePlayPause();
                return true;
            }
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                ((ImageView) findViewById(R.id.sample100_img)).setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                upperLayout.setVisibility(View.INVISIBLE);
                controlsVisible = false;
                controlsHidden = true;
                showMainLayout();
                return true;
            }
            showExitDialog();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_F4 && event.getAction() == KeyEvent.ACTION_DOWN) {
            PortalUtils.showNetworkSpeedDialog(this);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                showMenuDialog();
                // The menu key also sends a device check for this MAC address, and
                // VlcTvSeriesBlockageListener handles the reply.
                PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                        .checkDevice(PortalUtils.readMacAddress(this)).enqueue(new VlcTvSeriesBlockageListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            Log.d("ExoTvSeriesPlayerActivi", "up/down button is pressed");
            showControls();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            // With a control focused, centre is consumed here so only that control's click acts.
            // With nothing focused, centre toggles playback.
            if (playPauseIcon.isFocused() || nextIcon.isFocused() || prevIcon.isFocused() || forwardIcon.isFocused()
                    || backwardIcon.isFocused() || favouriteButton.isFocused() || audioTrackButton.isFocused()
                    || subtitleButton.isFocused() || zoomButton.isFocused() || backButton.isFocused()
                    || menuButton.isFocused()) {
                return true;
            }
            togglePlayPause();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left and right seek when the controls are gone or the seek bar has focus. The
            // controls lose focusability for the burst so focus stays put, and seekRunnable
            // restores it after the commit. Otherwise the keys only move focus and refresh the
            // auto-hide timer.
            if (controlsLayout.getVisibility() == View.GONE || seekBarFocused) {
                disableControlsFocus();
                rewind();
            } else {
                showControls();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (controlsLayout.getVisibility() == View.GONE || seekBarFocused) {
                disableControlsFocus();
                forward();
            } else {
                showControls();
            }
        } else if (keyCode == PortalUtils.playPauseKeyCode) {
            try {
                MediaController.MediaPlayerControl player = mPlayer;
                if (player != null && !player.isPlaying() && mediaPlayer != null) {
                    mPlayer.start();
                    playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                    upperLayout.setVisibility(View.INVISIBLE);
                    topLayout.setVisibility(View.GONE);
                    controlsVisible = false;
                    showControls();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == PortalUtils.pauseKeyCode) {
            try {
                MediaController.MediaPlayerControl player = mPlayer;
                if (player != null && player.isPlaying() && mediaPlayer != null) {
                    mPlayer.pause();
                    playPauseIcon.setBackgroundResource(R.drawable.play_back);
                    upperLayout.setVisibility(View.VISIBLE);
                    controlsLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                    // controlsHidden stops the auto-hide poll, so the controls stay up while
                    // paused.
                    controlsHidden = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == PortalUtils.stopKeyCode) {
            try {
                if (mPlayer != null) {
                    showExitDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == PortalUtils.infoKeyCode) {
            try {
                if (upperLayout.getVisibility() == View.VISIBLE && controlsLayout.getVisibility() == View.VISIBLE) {
                    upperLayout.setVisibility(View.INVISIBLE);
                    controlsLayout.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                } else {
                    upperLayout.setVisibility(View.VISIBLE);
                    controlsLayout.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                }
                // Info toggles the bars and stops the auto-hide either way.
                controlsHidden = true;
                controlsVisible = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (keyCode == PortalUtils.menuKeyCode) {
            toggleFavourite();
        }
        // Keys not returned above also go to the default handling, including those that already
        // acted here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * VLC reports new picture sizes here. They are stored for updateVideoView, and the visible
     * size goes into both resolution labels, or empty text when unknown.
     */
    @Override
    public void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight,
            int sarNum, int sarDen) {
        try {
            if (tvResolutionText != null && resolutionText != null) {
                videoWidth = width;
                videoHeight = height;
                videoVisibleWidth = visibleWidth;
                videoVisibleHeight = visibleHeight;
                videoSarNum = sarNum;
                videoSarDen = sarDen;
                updateVideoView();
                if (videoVisibleWidth != 0 && videoVisibleHeight != 0) {
                    resolutionText.setText(videoVisibleWidth + " x " + videoVisibleHeight);
                    tvResolutionText.setText(videoVisibleWidth + " x " + videoVisibleHeight);
                } else {
                    resolutionText.setText("");
                    tvResolutionText.setText("");
                }
            }
            try {
                String label = PortalUtils.resolutionLabel(visibleWidth);
                TextView view;
                int color;
                // Same cumulative colouring as the Playing event. Any label other than these four
                // leaves the colours unchanged.
                if (label.equals("white")) {
                    qualityHdText.setTextColor(ContextCompat.getColor(this, R.color.colorMoreDarkGrey));
                    qualityFullText.setTextColor(ContextCompat.getColor(this, R.color.colorMoreDarkGrey));
                    view = quality4kText;
                    color = ContextCompat.getColor(this, R.color.colorMoreDarkGrey);
                } else if (label.equals("hd")) {
                    qualityHdText.setTextColor(ContextCompat.getColor(this, R.color.fastlane_background));
                    qualityFullText.setTextColor(ContextCompat.getColor(this, R.color.colorMoreDarkGrey));
                    view = quality4kText;
                    color = ContextCompat.getColor(this, R.color.colorMoreDarkGrey);
                } else if (label.equals("fullhd")) {
                    qualityHdText.setTextColor(ContextCompat.getColor(this, R.color.fastlane_background));
                    qualityFullText.setTextColor(ContextCompat.getColor(this, R.color.fastlane_background));
                    view = quality4kText;
                    color = ContextCompat.getColor(this, R.color.colorMoreDarkGrey);
                } else {
                    if (!label.equals("4k")) {
                        return;
                    }
                    qualityHdText.setTextColor(ContextCompat.getColor(this, R.color.fastlane_background));
                    qualityFullText.setTextColor(ContextCompat.getColor(this, R.color.fastlane_background));
                    view = quality4kText;
                    color = ContextCompat.getColor(this, R.color.fastlane_background);
                }
                view.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the surface and its frame to the video. The frame clips to the visible picture, and
     * the surface is sized from the full coded picture, so padding rows or columns fall outside
     * the frame.
     */
    public void updateVideoView() {
        int width = getWindow().getDecorView().getWidth();
        int height = getWindow().getDecorView().getHeight();
        // A zero side means the window is not laid out yet. The sizing below divides by these
        // values, so this returns early and waits for the next layout change of the frame to post
        // this method again.
        if (width * height == 0) {
            Log.e("ExoTvSeriesPlayerActivi", "Invalid surface size");
            return;
        }
        // VLC gets the full window size before the surface and frame are resized below.
        mediaPlayer.getVLCVout().setWindowSize(width, height);
        ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
        // Until VLC reports a video size, the surface and frame fill the parent and VLC fits the
        // picture itself. No aspect ratio is forced, and scale 0 is the LibVLC setting for fit to
        // window.
        if (videoWidth * videoHeight == 0) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams frameParams = videoFrame.getLayoutParams();
            frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            frameParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoFrame.setLayoutParams(frameParams);
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0.0F);
            return;
        }
        // A surface still at match-parent means the previous call took the unknown-size path. The
        // forced ratio and scale are cleared again before exact pixel sizes are set.
        if (layoutParams.width == layoutParams.height && layoutParams.width == -1) {
            mediaPlayer.setAspectRatio(null);
            mediaPlayer.setScale(0.0F);
        }
        double displayWidth = width;
        double displayHeight = height;
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The sides are swapped when the measured window disagrees with the reported orientation
        // (1 is portrait). After this, displayWidth is always the side across the current
        // orientation.
        if (width > height && isPortrait || width < height && !isPortrait) {
            double swap = displayWidth;
            displayWidth = displayHeight;
            displayHeight = swap;
        }
        double videoAspect;
        // Aspect of the visible picture. With square pixels (num equals den) it is visible width
        // over height. Otherwise the width is scaled by the sample aspect: 720x576 visible with
        // SAR 16:15 gives 720*16/15/576 = 1.333.
        if (videoSarDen == videoSarNum) {
            videoAspect = (double) videoVisibleWidth / videoVisibleHeight;
        } else {
            videoAspect = (double) videoVisibleWidth * videoSarNum / videoSarDen / videoVisibleHeight;
        }
        // Whichever display side is too long for the picture is shortened. Example: a 1920x1080
        // window (1.778) showing a 1.333 picture keeps height 1080 and narrows to width 1440.
        if (displayWidth / displayHeight < videoAspect) {
            displayHeight = displayWidth / videoAspect;
        } else {
            displayWidth = displayHeight * videoAspect;
        }
        // The surface scales the coded size by the same factor as the visible part. Example: coded
        // 1920x1088, visible 1920x1080, display 1920x1080 gives a 1920x1088 surface inside a
        // 1920x1080 frame. Rounding up here and down for the frame keeps the surface at least as
        // large as the frame.
        layoutParams.width = (int) Math.ceil(videoWidth * displayWidth / videoVisibleWidth);
        layoutParams.height = (int) Math.ceil(videoHeight * displayHeight / videoVisibleHeight);
        surfaceView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams frameParams = videoFrame.getLayoutParams();
        // The frame holds exactly the visible picture size and clips the surface to it.
        frameParams.width = (int) Math.floor(displayWidth);
        frameParams.height = (int) Math.floor(displayHeight);
        videoFrame.setLayoutParams(frameParams);
        surfaceView.invalidate();
    }

    /**
     * Favourite toggle from the menu dialog. M3U series use FavouritesStore with the same keys as
     * toggleFavourite. Other series use FavSeriesDatabase, keyed by the seriesChannels object and
     * user id, and need both seriesChannels and seriesCategory. Both paths update the menu row
     * icon and the on-screen button.
     */
    public static void toggleFavouriteFromMenu(VlcTvSeriesPlayerActivity activity, ImageView view) {
        try {
            Toast toast;
            if (activity.isM3uSeries) {
                if (activity.favouritesStore == null) {
                    return;
                }
                if (!activity.favState.equals(activity.getResources().getString(R.string.add_fav))) {
                    activity.favState = activity.getResources().getString(R.string.add_fav);
                    String key;
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        key = PortalUtils.portalUserId + activity.seriesStreamId;
                    } else {
                        activity.episodeName = activity.orgName + activity.stalkerSeasonName + activity.playingEpisode;
                        key = PortalUtils.cachedVersion + activity.episodeName;
                    }
                    activity.favouritesStore.removeSeriesFavourite(key);
                    view.setBackgroundResource(R.drawable.favourite);
                    activity.favouriteButton.setBackgroundResource(R.drawable.favourite1);
                    toast = Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG);
                } else {
                    activity.favState = activity.getResources().getString(R.string.remove_fav);
                    String key;
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        key = PortalUtils.portalUserId + activity.seriesStreamId;
                    } else {
                        activity.episodeName = activity.orgName + activity.stalkerSeasonName + activity.playingEpisode;
                        key = PortalUtils.cachedVersion + activity.episodeName;
                    }
                    activity.favouritesStore.addSeriesFavourite(key);
                    view.setBackgroundResource(R.drawable.favorite_red);
                    activity.favouriteButton.setBackgroundResource(R.drawable.favourite_red2);
                    toast = Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG);
                }
            } else {
                if (activity.seriesChannels == null || activity.seriesCategory == null) {
                    return;
                }
                if (!activity.favState.equals(activity.getResources().getString(R.string.add_fav))) {
                    try {
                        if (activity.favSeriesDatabase != null) {
                            activity.favState = activity.getResources().getString(R.string.add_fav);
                            activity.favSeriesDatabase.removeFavourite(activity.seriesChannels, PortalUtils.portalUserId);
                            view.setBackgroundResource(R.drawable.favourite);
                            activity.favouriteButton.setBackgroundResource(R.drawable.favourite1);
                            Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                if (activity.favSeriesDatabase == null) {
                    return;
                }
                activity.favState = activity.getResources().getString(R.string.remove_fav);
                activity.favSeriesDatabase.addFavourite(activity.seriesChannels, PortalUtils.portalUserId);
                view.setBackgroundResource(R.drawable.favorite_red);
                activity.favouriteButton.setBackgroundResource(R.drawable.favourite_red2);
                toast = Toast.makeText(activity, "Added To Favorites.", Toast.LENGTH_LONG);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Offers to resume from the saved position the first time playback starts. */
    public static void checkResumePosition(VlcTvSeriesPlayerActivity activity) {
        try {
            // Runs at most once per activity. checkResume is cleared at the end whatever the
            // outcome, so later Playing events, such as after buffering or onRestart, never ask
            // again.
            if (activity.checkResume) {
                try {
                    activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StringBuilder builder;
                String suffix;
                // This key must match the one savePlaybackPosition builds. Non-Stalker: user id +
                // the intent's name extra + season number + playingEpisode. Stalker: cachedVersion
                // + orgName + season name + episode.
                if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    builder = new StringBuilder();
                    builder.append(PortalUtils.portalUserId);
                    builder.append(activity.getIntent().getStringExtra("name"));
                    builder.append(activity.getIntent().getIntExtra("seasonNameNumberIs", 0));
                    suffix = activity.playingEpisode;
                } else {
                    activity.episodeName = activity.orgName + activity.stalkerSeasonName + activity.playingEpisode;
                    builder = new StringBuilder();
                    builder.append(PortalUtils.cachedVersion);
                    suffix = activity.episodeName;
                }
                activity.resumeKey = builder.append(suffix).toString();
                if (session.getKeys().contains(activity.resumeKey)) {
                    int savedPosition = Integer.parseInt(session.getPosition(activity.resumeKey));
                    Log.d("Dana", "channelTime: " + savedPosition + " " + activity.mPlayer.getDuration());
                    // Resume is offered only when the saved position fits the current length. A
                    // larger saved value falls through without a dialog, and playback carries on
                    // from the start.
                    if (savedPosition <= activity.mPlayer.getDuration()) {
                        // Playback is paused before the dialog so it does not run underneath.
                        if (activity.mediaPlayer != null) {
                            MediaController.MediaPlayerControl player = activity.mPlayer;
                            if (player != null) {
                                player.pause();
                            }
                        }
                        // Stops the auto-hide poll while the dialog is up.
                        activity.controlsHidden = true;
                        activity.playPauseIcon.setBackgroundResource(R.drawable.play_back);
                        Dialog dialog = new Dialog(activity);
                        View view = activity.getLayoutInflater().inflate(R.layout.new_app_player_dialog, null);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(view);
                        try {
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Button resumeButton = (Button) view.findViewById(R.id.dialog_resume);
                        Button startButton = (Button) view.findViewById(R.id.dialog_start);
                        dialog.setCancelable(true);
                        resumeButton.setOnClickListener(new VlcTvSeriesSeekClickListener(activity, savedPosition, dialog));
                        startButton.setOnClickListener(new TvSeriesPlayClickListener(activity, dialog));
                        try {
                            // The dialog size is a fraction of the screen, taken from the shared
                            // PortalUtils scale values.
                            int dialogWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels
                                    * PortalUtils.primaryTextScale);
                            int dialogHeight = (int) (activity.getResources().getDisplayMetrics().heightPixels
                                    * PortalUtils.secondaryTextScale);
                            dialog.getWindow().setLayout(dialogWidth, dialogHeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // No saved entry: playback keeps going, and the controls show with their
                    // auto-hide.
                    activity.playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                    activity.showControls();
                }
                activity.checkResume = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of disableControlsFocus. The play-next button is included, so it can take focus
     * again.
     */
    public static void enableControlsFocus(VlcTvSeriesPlayerActivity activity) {
        try {
            activity.playPauseIcon.setFocusable(true);
            activity.nextIcon.setFocusable(true);
            activity.prevIcon.setFocusable(true);
            activity.forwardIcon.setFocusable(true);
            activity.backwardIcon.setFocusable(true);
            activity.backButton.setFocusable(true);
            activity.audioTrackButton.setFocusable(true);
            activity.favouriteButton.setFocusable(true);
            activity.subtitleButton.setFocusable(true);
            activity.zoomButton.setFocusable(true);
            activity.menuButton.setFocusable(true);
            activity.playNextButton.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes every control unfocusable during a D-pad burst, so left and right keep reaching
     * onKeyDown instead of moving focus.
     */
    public void disableControlsFocus() {
        try {
            playPauseIcon.setFocusable(false);
            nextIcon.setFocusable(false);
            prevIcon.setFocusable(false);
            forwardIcon.setFocusable(false);
            backwardIcon.setFocusable(false);
            backButton.setFocusable(false);
            audioTrackButton.setFocusable(false);
            favouriteButton.setFocusable(false);
            subtitleButton.setFocusable(false);
            zoomButton.setFocusable(false);
            menuButton.setFocusable(false);
            playNextButton.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one season from series_info_json. The "episodes" object is keyed by season number as
     * text ("2" for season 2), and every entry needs id, title, episode_num and
     * container_extension. A missing required field throws, the catch ends the load, and episodes
     * parsed so far stay. Entries without "info" get placeholder duration, plot and date and the
     * series cover.
     */
    public void loadEpisodes(SeasonInfo seasonInfo) {
        try {
            // Both lists are cleared first, so a season that is not found leaves them empty
            // instead of showing the previous season.
            displayedEpisodes.clear();
            episodes.clear();
            JSONObject jsonObject = new JSONObject(seriesInfoJson).getJSONObject("episodes");
            if (jsonObject.has(String.valueOf(seasonInfo.getSeasonNumber()))) {
                JSONArray jsonArray = jsonObject.getJSONArray(String.valueOf(seasonInfo.getSeasonNumber()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    Episodes episode = new Episodes();
                    episode.setSeasonInfo(seasonInfo);
                    episode.setId(jsonArray.getJSONObject(i).getString("id"));
                    episode.setName(jsonArray.getJSONObject(i).getString("title"));
                    episode.setEpisodeNumber(jsonArray.getJSONObject(i).getInt("episode_num"));
                    episode.setContainer_extension(jsonArray.getJSONObject(i).getString("container_extension"));
                    if (jsonArray.getJSONObject(i).has("info")) {
                        if (jsonArray.getJSONObject(i).getJSONObject("info").has("duration")) {
                            episode.setDuration(jsonArray.getJSONObject(i).getJSONObject("info").getString("duration"));
                        }
                        if (jsonArray.getJSONObject(i).getJSONObject("info").has("movie_image")) {
                            episode.setCover(jsonArray.getJSONObject(i).getJSONObject("info").getString("movie_image"));
                        }
                        if (jsonArray.getJSONObject(i).getJSONObject("info").has("plot")) {
                            episode.setPlot(jsonArray.getJSONObject(i).getJSONObject("info").getString("plot"));
                        }
                        if (jsonArray.getJSONObject(i).getJSONObject("info").has("releasedate")) {
                            episode.setReleaseDate(jsonArray.getJSONObject(i).getJSONObject("info")
                                    .getString("releasedate"));
                        }
                        displayedEpisodes.add(episode);
                    } else {
                        episode.setDuration("N/A");
                        episode.setCover(coverUrl);
                        episode.setPlot("No Description Available");
                        episode.setReleaseDate("N/A");
                        displayedEpisodes.add(episode);
                    }
                    // Both lists receive the same episode objects.
                    episodes.add(episode);
                }
                episodeAdapter.notifyDataSetChanged();
                mGridView.invalidate();
                mGridView.setSelectedPositionSmooth(0);
            } else {
                Toast.makeText(this, "Season Number Not Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stalker seasons only carry a count such as "12 Episodes". This builds the labels "1" to "12"
     * in both lists, and a count that does not parse leaves both lists empty.
     */
    public void loadStalkerEpisodes(seasonInfoStalker season) {
        try {
            episodeList.clear();
            episodeNames.clear();
            int count = Integer.parseInt(season.getNumberOfEpisodes().replaceAll(" Episodes", ""));
            int i = 0;
            while (i < count) {
                ArrayList<String> list = episodeList;
                i++;
                list.add(String.valueOf(i));
                episodeNames.add(String.valueOf(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadStalkerLink(String seriesCmd, String episodeNumber) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), ""))
                    .create(StalkerApi.class)
                    .getSeriesLink(PortalUtils.stalkerBaseUrl + PortalUtils.vodLinkQuery, seriesCmd, episodeNumber, cookie,
                            authorization, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                            Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {
                        @Override
                        public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                            if (response.isSuccessful()) {
                                GetLink body = response.body();
                                if (body != null) {
                                    if (!body.js.cmd.replaceAll("ffmpeg", "").trim().isEmpty()) {
                                        VlcTvSeriesPlayerActivity.this.playStream(body.js.cmd.replaceAll("ffmpeg", "").trim());
                                    } else {
                                        Toast.makeText(VlcTvSeriesPlayerActivity.this, "Link Empty", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetLink> call, Throwable t) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the extras that pick the episode. Only keys that are present overwrite the defaults
     * set in onCreate, and a missing extras bundle throws, leaving every field as it was.
     */
    public void loadIntentExtras() {
        try {
            if (getIntent().getExtras().containsKey("cmd")) {
                cmd = getIntent().getExtras().getString("cmd");
                getIntent().getExtras().getString("cmd");
            }
            if (getIntent().getExtras().containsKey("epPos")) {
                episodePosition = getIntent().getExtras().getInt("epPos");
            }
            if (getIntent().getExtras().containsKey("seasonNameNumberIs")) {
                seasonNameNumber = getIntent().getExtras().getInt("seasonNameNumberIs");
                // The season number and the Stalker season name are also written to the static
                // PortalUtils fields activeRequestCount and portalUsername.
                PortalUtils.activeRequestCount = seasonNumber = getIntent().getExtras().getInt("seasonNameNumberIs");
            }
            if (getIntent().getExtras().containsKey("stalkerSeasonNumber")) {
                stalkerSeasonName = getIntent().getExtras().getString("stalkerSeasonNumber");
                PortalUtils.portalUsername = currentSeasonName = getIntent().getExtras().getString("stalkerSeasonNumber");
            }
            if (getIntent().getExtras().containsKey("series")) {
                // The same list extra feeds both Stalker lists.
                episodeNames = getIntent().getExtras().getStringArrayList("series");
                episodeList = getIntent().getExtras().getStringArrayList("series");
            }
            if (getIntent().getExtras().containsKey("isM3uSeries")) {
                isM3uSeries = getIntent().getExtras().getBoolean("isM3uSeries");
            }
            if (getIntent().getExtras().containsKey("series_stream_id")) {
                seriesStreamId = getIntent().getExtras().getString("series_stream_id");
            }
            if (getIntent().getExtras().containsKey("seasonNo")) {
                getIntent().getExtras().getInt("seasonNo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideSpeedIndicator() {
        try {
            speedImage.setVisibility(View.GONE);
            speedText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favourite toggle for the button and the favourite key. It always uses FavouritesStore, keyed
     * per series for non-Stalker and per episode for Stalker, and flips favState and the icon.
     */
    public void toggleFavourite() {
        try {
            if (favState.equals(getResources().getString(R.string.add_fav))) {
                if (favouritesStore != null) {
                    favState = getResources().getString(R.string.remove_fav);
                    String key;
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        key = PortalUtils.portalUserId + seriesStreamId;
                    } else {
                        episodeName = orgName + stalkerSeasonName + playingEpisode;
                        key = PortalUtils.cachedVersion + episodeName;
                    }
                    favouritesStore.addSeriesFavourite(key);
                    favouriteButton.setBackgroundResource(R.drawable.favourite_red2);
                    Toast.makeText(this, "Added To Favorites.", Toast.LENGTH_LONG).show();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            if (favouritesStore != null) {
                favState = getResources().getString(R.string.add_fav);
                String key;
                if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    key = PortalUtils.portalUserId + seriesStreamId;
                } else {
                    episodeName = orgName + stalkerSeasonName + playingEpisode;
                    key = PortalUtils.cachedVersion + episodeName;
                }
                favouritesStore.removeSeriesFavourite(key);
                favouriteButton.setBackgroundResource(R.drawable.favourite1);
                Toast.makeText(this, "Removed From Favorites.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the chosen season into the strip and sets a fade-in layout animation; the translation
     * is zero on every axis. Each child starts half a duration after the previous one.
     * seasonNumber follows the selection, and playback is not touched.
     */
    public void selectM3uSeason(int position) {
        try {
            if (position != -1 && episodeAdapter != null && displayedEpisodes != null) {
                PortalUtils.activeRequestCount = seasonNumber = seasons.get(position).getSeasonNumber();
                loadEpisodes(seasons.get(position));
                AnimationSet set = new AnimationSet(true);
                Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setDuration(100L);
                set.addAnimation(alphaAnimation);
                Animation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
                translateAnimation.setDuration(100L);
                set.addAnimation(translateAnimation);
                LayoutAnimationController controller = new LayoutAnimationController(set, 0.5F);
                mGridView.setLayoutAnimation(controller);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the episode labels for the chosen season and stores its command in
     * StalkerChannelManager.series_cmd, so the next episode launch uses that season.
     */
    public void selectStalkerSeason(int position) {
        if (position != -1) {
            try {
                loadStalkerEpisodes(stalkerSeasons.get(position));
                currentSeasonName = stalkerSeasons.get(position).getSeasonName();
                stalkerSeasons.get(position).getCmd();
                StalkerChannelManager.series_cmd = stalkerSeasons.get(position).getCmd();
                PortalUtils.portalUsername = currentSeasonName;
                seriesAdapter.notifyDataSetChanged();
                mGridView.invalidate();
                mGridView.setSelectedPositionSmooth(0);
                AnimationSet set = new AnimationSet(true);
                Animation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
                alphaAnimation.setDuration(100L);
                set.addAnimation(alphaAnimation);
                Animation translateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
                translateAnimation.setDuration(100L);
                set.addAnimation(translateAnimation);
                LayoutAnimationController controller = new LayoutAnimationController(set, 0.5F);
                mGridView.setLayoutAnimation(controller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses only while playing. It shows the controls and sets controlsHidden so auto-hide leaves
     * them up.
     */
    public void pausePlayback() {
        try {
            MediaController.MediaPlayerControl player = mPlayer;
            if (player != null && player.isPlaying() && mediaPlayer != null) {
                mPlayer.pause();
                playPauseIcon.setBackgroundResource(R.drawable.play_back);
                controlsLayout.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                controlsHidden = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void togglePlayPause() {
        try {
            // Any seek or fast mode is reset first, so a running ticker stops before playback
            // changes.
            resetSeekState();
            MediaController.MediaPlayerControl player = mPlayer;
            if (player != null) {
                if (player.isPlaying()) {
                    MediaController.MediaPlayerControl control = mPlayer;
                    if (control != null) {
                        control.pause();
                        playPauseIcon.setBackgroundResource(R.drawable.play_back);
                        upperLayout.setVisibility(View.VISIBLE);
                        controlsLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                        playPauseIcon.requestFocus();
                        controlsHidden = true;
                    }
                } else {
                    MediaController.MediaPlayerControl control = mPlayer;
                    if (control != null) {
                        control.start();
                        playPauseIcon.setBackgroundResource(R.drawable.pause_back);
                        upperLayout.setVisibility(View.INVISIBLE);
                        topLayout.setVisibility(View.GONE);
                        playPauseIcon.requestFocus();
                        controlsVisible = false;
                        showControls();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current episode's position under its own key, then starts the chosen episode. The
     * position is stored as a 1-based "N.0" string: position 4 becomes "5.0", which
     * launchStalkerPlayer turns back into epPos 4.
     */
    @Override
    public void onItemClick3(int position) {
        try {
            if ((this.cmd.isEmpty() || this.cmd == null) && episodeList.isEmpty()) {
                return;
            }
            String command = this.cmd;
            if (command == null || command.isEmpty()) {
                return;
            }
            ArrayList<String> list = episodeList;
            if (list == null || list.isEmpty()) {
                return;
            }
            episodePosition = position;
            StalkerChannelManager.seasonEpisodeNumber = String.valueOf(position + 1) + ".0";
            if (episodePosition >= episodeList.size()) {
                return;
            }
            // episodeName is rebuilt from the old playingEpisode, so the saved key still names the
            // episode being left.
            episodeName = orgName + stalkerSeasonName + playingEpisode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            savePlaybackPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Toast.makeText(this, episodeName = orgName + currentSeasonName + episodeList.get(episodePosition), Toast.LENGTH_SHORT).show();
            launchStalkerPlayer(StalkerChannelManager.seasonIndex, "Natural");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts this activity for another M3U episode with the same series context and finishes
     * this one. The new instance reads everything again from these extras.
     */
    public void launchSeriesPlayer(int season, String focus) {
        try {
            Intent intent = new Intent(this, VlcTvSeriesPlayerActivity.class);
            intent.putExtra("url", streamUrl);
            intent.putExtra("description", description);
            intent.putExtra("logo", logoUrl);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", orgName);
            intent.putExtra("series_info_json", seriesInfoJson);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("epPos", episodePosition);
            intent.putExtra("seasonNameNumberIs", season);
            intent.putExtra("isM3uSeries", true);
            intent.putExtra("sFocus", focus);
            intent.putExtra("mGenre", genre);
            intent.putExtra("mYear", year);
            intent.putExtra("series_stream_id", seriesStreamId);
            startActivityForResult(intent, 1002);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        LocaleHelper.applyLocale(context);
        super.attachBaseContext(context);
    }

    /**
     * Posted so it runs after the current key event. It scrolls to the top (33 is FOCUS_UP) and
     * swaps the arrows. Clearing controlsVisible makes showControls start a fresh auto-hide.
     */
    @Override
    public void onUpKeyPressed() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ExoTvSeriesPlayerActivi", "showMainLayout: ");
                    VlcTvSeriesPlayerActivity.this.scrollView.fullScroll(33);
                    VlcTvSeriesPlayerActivity.this.showMainLayout();
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    activity.controlsVisible = false;
                    activity.showControls();
                }
            }, 10L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances only within the loaded season. At the last episode the increment is undone and
     * nothing plays.
     */
    public void playNextM3uEpisode(String focus) {
        try {
            Vector<Episodes> episodeVector = this.episodes;
            if (episodeVector != null && !episodeVector.isEmpty()) {
                if (++episodePosition < this.episodes.size()) {
                    // The stream URL is base/series/user/serial/id.extension from the shared
                    // PortalUtils fields: episode id 1234 with extension mkv ends in /1234.mkv.
                    streamUrl = PortalUtils.stalkerDeviceId + "/series/" + PortalUtils.portalUserId + "/"
                            + PortalUtils.stalkerSerial + "/" + this.episodes.get(episodePosition).getId() + "."
                            + this.episodes.get(episodePosition).getContainer_extension();
                    // The save must still name the episode being left, so episodeName uses the old
                    // playingEpisode until after the save.
                    episodeName = orgName + seasonNameNumber + playingEpisode;
                    try {
                        savePlaybackPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    episodeName = orgName + seasonNameNumber + this.episodes.get(episodePosition).getEpisodeNumber();
                    launchSeriesPlayer(seasonNameNumber, "nextepisode");
                } else {
                    episodePosition--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLastItemReached() {
        // Right on the last episode wraps to the first.
        try {
            int last = episodeList.size() - 1;
            if (mGridView.getSelectedPosition() == last) {
                mGridView.setSelectedPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a season command and episode labels. Past the last label the increment is undone and
     * nothing plays.
     */
    public void playNextStalkerEpisode() {
        try {
            if ((this.cmd.isEmpty() || this.cmd == null) && episodeNames.isEmpty()) {
                return;
            }
            String command = this.cmd;
            if (command == null || command.isEmpty()) {
                return;
            }
            ArrayList<String> names = episodeNames;
            if (names == null || names.isEmpty()) {
                return;
            }
            if (++episodePosition >= episodeNames.size()) {
                episodePosition--;
                return;
            }
            episodeName = orgName + stalkerSeasonName + playingEpisode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            savePlaybackPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            episodeName = orgName + stalkerSeasonName + episodeNames.get(episodePosition);
            StalkerChannelManager.seasonEpisodeNumber = String.valueOf(episodePosition + 1) + ".0";
            launchStalkerPlayer(StalkerChannelManager.seasonIndex, "nextepisode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstItemLeft2() {
        try {
            // Left on the first episode wraps to the last.
            if (mGridView.getSelectedPosition() == 0) {
                mGridView.setSelectedPosition(episodeList.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previous episode for both portal kinds. At the first episode the position is clamped to 0
     * and nothing plays.
     */
    public void playPreviousEpisode() {
        try {
            if (isM3uSeries) {
                Vector<Episodes> episodeVector = this.episodes;
                if (episodeVector == null || episodeVector.isEmpty()) {
                    return;
                }
                if (--episodePosition >= 0) {
                    streamUrl = PortalUtils.stalkerDeviceId + "/series/" + PortalUtils.portalUserId + "/"
                            + PortalUtils.stalkerSerial + "/" + this.episodes.get(episodePosition).getId() + "."
                            + this.episodes.get(episodePosition).getContainer_extension();
                    episodeName = orgName + seasonNameNumber + playingEpisode;
                    try {
                        savePlaybackPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    episodeName = orgName + seasonNameNumber + this.episodes.get(episodePosition).getEpisodeNumber();
                    launchSeriesPlayer(seasonNameNumber, "previousepisode");
                    return;
                }
                episodePosition = 0;
                return;
            }
            if ((this.cmd.isEmpty() || this.cmd == null) && episodeNames.isEmpty()) {
                return;
            }
            String command = this.cmd;
            if (command == null || command.isEmpty()) {
                return;
            }
            ArrayList<String> names = episodeNames;
            if (names == null || names.isEmpty()) {
                return;
            }
            if (--episodePosition < 0) {
                episodePosition = 0;
                return;
            }
            episodeName = orgName + stalkerSeasonName + playingEpisode;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            savePlaybackPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            episodeName = orgName + stalkerSeasonName + episodeNames.get(episodePosition);
            StalkerChannelManager.seasonEpisodeNumber = String.valueOf(episodePosition + 1) + ".0";
            launchStalkerPlayer(StalkerChannelManager.seasonIndex, "previousepisode");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ExoTvSeriesPlayerActivity for Stalker episodes, with the season list and the selected
     * season, then finishes. The season name sent is "Season " plus season + 1, so index 0 becomes
     * "Season 1". epPos is parsed back from seasonEpisodeNumber: "5.0" gives 4.
     */
    public void launchStalkerPlayer(int season, String focus) {
        try {
            Intent intent = new Intent(this, ExoTvSeriesPlayerActivity.class);
            intent.putExtra("url", streamUrl);
            intent.putExtra("cmd", StalkerChannelManager.series_cmd);
            intent.putExtra("description", description);
            intent.putExtra("logo", logoUrl);
            intent.putExtra("seasonNameNumberIs", season);
            intent.putExtra("stalkerSeasonNumber", "Season " + (season + 1));
            intent.putExtra("selected_season", stalkerSeasons.get(StalkerChannelManager.seasonIndex));
            intent.putExtra("seasons_list", stalkerSeasons);
            intent.putExtra("name", episodeName);
            intent.putExtra("orgName", orgName);
            intent.putExtra("vodOrSeries", "series");
            intent.putExtra("epPos",
                    Integer.parseInt(StalkerChannelManager.seasonEpisodeNumber.replace(".0", "")) - 1);
            intent.putExtra("seasonNameNumberIs", season);
            intent.putExtra("series_info_json", seriesInfoJson);
            intent.putExtra("isM3uSeries", false);
            intent.putExtra("sFocus", focus);
            intent.putExtra("mGenre", genre);
            intent.putExtra("mYear", year);
            intent.putExtra("series_stream_id", seriesStreamId);
            startActivityForResult(intent, 1002);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always tears down the previous LibVLC instance first, so only one player exists. It is
     * called from onCreate, the Stalker link callback and onRestart.
     */
    public void playStream(String url) {
        try {
            Log.d("Dana", "inside play channel ");
            releasePlayer();
            ArrayList<String> options = new ArrayList<>();
            // OpenSL ES audio output, audio time stretching and verbose logging.
            options.add("--aout=opensles");
            options.add("--audio-time-stretch");
            options.add("-vvv");
            libVLC = new LibVLC(this, options);
            surfaceHolder.setKeepScreenOn(true);
            libVLC.setUserAgent("User-Agent",
                    "Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG200 stbapp ver: 4 rev: 874 Mobile Safari/533.3");
            libVLC.setUserAgent("X-User-Agent", "Model: MAG250; Link: Ethernet");
            (mediaPlayer = new MediaPlayer(libVLC)).setEventListener(playerEventListener);
            IVLCVout vlcVout = mediaPlayer.getVLCVout();
            vlcVout.setVideoView(surfaceView);
            vlcVout.addCallback(this);
            vlcVout.attachViews(this);
            Media media = new Media(libVLC, Uri.parse(url));
            mediaPlayer.setMedia(media);
            // The media can be released right after setMedia because the player holds its own
            // reference.
            media.release();
            mediaPlayer.play();
            (mediaController = new MediaController(this)).setMediaPlayer(mPlayer);
            mediaController.setAnchorView(surfaceView);
            // The listener is built once per activity. Bounds changes of the frame collapse into a
            // single posted updateVideoView, and a still-pending one is dropped first.
            if (layoutChangeListener == null) {
                layoutChangeListener = new View.OnLayoutChangeListener() {
                    private final Runnable updateRunnable = new Runnable() {
                        @Override
                        public void run() {
                            VlcTvSeriesPlayerActivity.this.updateVideoView();
                        }
                    };

                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                            int oldTop, int oldRight, int oldBottom) {
                        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                            VlcTvSeriesPlayerActivity.this.mHandler.removeCallbacks(updateRunnable);
                            VlcTvSeriesPlayerActivity.this.mHandler.post(updateRunnable);
                        }
                    }
                };
            }
            videoFrame.addOnLayoutChangeListener(layoutChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when libVLC is null, so the repeated calls from onPause, onDestroy and end of
     * media do no harm.
     */
    public void releasePlayer() {
        if (libVLC == null) {
            return;
        }
        mediaPlayer.release();
        IVLCVout vlcVout = mediaPlayer.getVLCVout();
        vlcVout.removeCallback(this);
        vlcVout.detachViews();
        libVLC.release();
        libVLC = null;
    }

    /**
     * Clears direction, speed and both fast modes at once. The rebase flags are set again only
     * after 150 ms, so a step landing within that window still continues from the old base.
     */
    public void resetSeekState() {
        isForwarding = false;
        isRewinding = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                activity.rebaseOnRewind = true;
                activity.rebaseOnForward = true;
                Log.d("ExoTvSeriesPlayerActivi", "run: reseet please");
            }
        }, 150L);
        playbackSpeed = 1.0F;
        forwardFirstPress = true;
        backwardFirstPress = true;
        fastForwarding = false;
        fastRewinding = false;
        hideSpeedIndicator();
    }

    @Override
    public void onFirstItemLeft() {
        try {
            if (mGridView.getSelectedPosition() == 0) {
                mGridView.setSelectedPosition(displayedEpisodes.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current position under the resume key. Callers are the exit dialog and every
     * episode change, all of which leave the activity. It sets isClosing, which stops the clock
     * and progress loops for good.
     */
    public void savePlaybackPosition() {
        try {
            isClosing = true;
            StringBuilder builder;
            String suffix;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                builder = new StringBuilder();
                builder.append(PortalUtils.portalUserId);
                builder.append(getIntent().getStringExtra("name"));
                builder.append(getIntent().getIntExtra("seasonNameNumberIs", 0));
                suffix = playingEpisode;
            } else {
                episodeName = orgName + stalkerSeasonName + playingEpisode;
                builder = new StringBuilder();
                builder.append(PortalUtils.cachedVersion);
                suffix = episodeName;
            }
            String key = builder.append(suffix).toString();
            long position = mPlayer.getCurrentPosition();
            Log.d("ExoTvSeriesPlayerActivi", "back: " + key + " " + position + " " + mPlayer.getDuration());
            // A negative length (unknown) skips storing. A position is written only past one
            // minute (60,000 ms), both for new and for existing entries, so an episode left in its
            // first minute keeps its older saved position or none.
            if (mPlayer.getDuration() < 0) {
                Log.d("ExoTvSeriesPlayerActivi", "saveMovieLastTime: do nothing...");
            } else if (session.getKeys().contains(key)) {
                Log.d("ExoTvSeriesPlayerActivi", "onKeyDown: update timing " + position);
                if (position > 60000L) {
                    session.updatePosition(key, String.valueOf(position));
                }
            } else if (position > 60000L) {
                session.addPosition(key, String.valueOf(position), String.valueOf(mPlayer.getDuration()));
                Log.d("ExoTvSeriesPlayerActivi", "onKeyDown: add timing " + String.valueOf(position) + " "
                        + String.valueOf(mPlayer.getDuration()));
            }
            // The last watched season and episode per series are recorded whatever happened to the
            // position above.
            if (isM3uSeries) {
                saveSeriesTime(orgName, String.valueOf(seasonNameNumber), playingEpisode);
            } else {
                saveMovieTime(orgName, stalkerSeasonName, playingEpisode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLastItemRight() {
        try {
            int last = displayedEpisodes.size() - 1;
            if (mGridView.getSelectedPosition() == last) {
                mGridView.setSelectedPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Pressing down on any control opens the episode list. */
    public void setupKeyListeners() {
        try {
            View.OnKeyListener downKeyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Returns false, so focus still moves down after the strip is opened.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                        VlcTvSeriesPlayerActivity.showEpisodesLayout(VlcTvSeriesPlayerActivity.this);
                    }
                    return false;
                }
            };
            prevIcon.setOnKeyListener(downKeyListener);
            backwardIcon.setOnKeyListener(downKeyListener);
            playPauseIcon.setOnKeyListener(downKeyListener);
            forwardIcon.setOnKeyListener(downKeyListener);
            nextIcon.setOnKeyListener(downKeyListener);
            favouriteButton.setOnKeyListener(downKeyListener);
            audioTrackButton.setOnKeyListener(downKeyListener);
            subtitleButton.setOnKeyListener(downKeyListener);
            zoomButton.setOnKeyListener(downKeyListener);
            menuButton.setOnKeyListener(downKeyListener);
            backButton.setOnKeyListener(downKeyListener);
            mGridView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Up from the strip goes back to the main layout after 1 s.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                        VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                        try {
                            new Handler().postDelayed(new ShowMainLayoutRunnable(activity), 1000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpPressed() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("ExoTvSeriesPlayerActivi", "showMainLayout: ");
                    VlcTvSeriesPlayerActivity.this.scrollView.fullScroll(33);
                    VlcTvSeriesPlayerActivity.this.showMainLayout();
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    activity.controlsVisible = false;
                    activity.showControls();
                }
            }, 10L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fast-rewind button. It pauses, then cycles the speed x2, x4, x8, x16, x32 and back to x2.
     * Only the move from x1 starts the ticker (after 300 ms); later presses change the speed that
     * the running ticker reads on each tick.
     */
    public void seekBackward() {
        try {
            // The first press goes through resetSeekState, which puts the speed back to x1, so the
            // cycle always starts at x2.
            if (backwardFirstPress) {
                resetSeekState();
                backwardFirstPress = false;
            }
            try {
                pausePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            controlsHidden = true;
            speedImage.setBackgroundResource(R.drawable.backward_playback);
            float speed = playbackSpeed;
            if (speed == 1.0F) {
                setPlaybackSpeed(2.0F);
                fastRewinding = true;
                new Handler().postDelayed(fastRewindRunnable, 300L);
            } else if (speed == 2.0F) {
                setPlaybackSpeed(4.0F);
            } else if (speed == 4.0F) {
                setPlaybackSpeed(8.0F);
            } else if (speed == 8.0F) {
                setPlaybackSpeed(16.0F);
            } else if (speed == 16.0F) {
                setPlaybackSpeed(32.0F);
            } else if (speed == 32.0F) {
                setPlaybackSpeed(2.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fast-forward button, the mirror of seekBackward: pause, cycle x2 to x32 and back to x2, and
     * start the ticker only from x1.
     */
    public void seekForward() {
        try {
            if (forwardFirstPress) {
                resetSeekState();
                forwardFirstPress = false;
            }
            try {
                pausePlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
            controlsHidden = true;
            speedImage.setBackgroundResource(R.drawable.forward_playback);
            float speed = playbackSpeed;
            if (speed == 1.0F) {
                setPlaybackSpeed(2.0F);
                fastForwarding = true;
                new Handler().postDelayed(fastForwardRunnable, 300L);
            } else if (speed == 2.0F) {
                setPlaybackSpeed(4.0F);
            } else if (speed == 4.0F) {
                setPlaybackSpeed(8.0F);
            } else if (speed == 8.0F) {
                setPlaybackSpeed(16.0F);
            } else if (speed == 16.0F) {
                setPlaybackSpeed(32.0F);
            } else if (speed == 32.0F) {
                setPlaybackSpeed(2.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 1, 2, 4, 8, 16 and 32 get a label. playbackSpeed is stored before the check, so any
     * other value is kept but shown nowhere. Values above 1 clear hideSpeedOnReset, and x1 hides
     * the label after 1.5 s only when that flag is set.
     */
    public void setPlaybackSpeed(float speed) {
        if (mPlayer != null) {
            this.playbackSpeed = speed;
            if (speed == 1.0F) {
                speedText.setText(" x 1");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                        if (activity.hideSpeedOnReset) {
                            activity.hideSpeedIndicator();
                            VlcTvSeriesPlayerActivity.this.hideSpeedOnReset = true;
                        }
                    }
                }, 1500L);
            } else {
                String text;
                if (speed == 2.0F) {
                    hideSpeedOnReset = false;
                    text = " x 2";
                } else if (speed == 4.0F) {
                    hideSpeedOnReset = false;
                    text = " x 4";
                } else if (speed == 8.0F) {
                    hideSpeedOnReset = false;
                    text = " x 8";
                } else if (speed == 16.0F) {
                    hideSpeedOnReset = false;
                    text = " x 16";
                } else {
                    if (speed != 32.0F) {
                        return;
                    }
                    hideSpeedOnReset = false;
                    text = " x 32";
                }
                speedText.setText(text);
                showSpeedIndicator();
            }
        }
    }

    /**
     * Offers four fixed ratios, and the chosen string ("16:9" and so on) goes straight to VLC's
     * setAspectRatio. The preselected row comes from the movie screen-ratio setting.
     */
    public void showAspectRatioDialog() {
        try {
            Vector<VlcAspectRatio> ratios = aspectRatios;
            if (ratios != null && mediaPlayer != null) {
                ratios.clear();
                aspectRatios.add(new VlcAspectRatio("16:9", false));
                aspectRatios.add(new VlcAspectRatio("16:10", false));
                aspectRatios.add(new VlcAspectRatio("4:3", false));
                aspectRatios.add(new VlcAspectRatio("5:4", false));
                Dialog dialog = new Dialog(this);
                View view = getLayoutInflater().inflate(R.layout.aspect_ratio_listview, null);
                ListView listView = (ListView) view.findViewById(R.id.series_ep_listview);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(view);
                try {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listView.setAdapter(new AspectRatioAdapter2(this, aspectRatios));
                (SettingsStore.getScreenRatioMovie(this).equals(getResources().getString(R.string.fit_to_screen))
                        ? aspectRatios.get(1)
                        : SettingsStore.getScreenRatioMovie(this).equals(getResources().getString(R.string.fill_the_screen))
                        ? aspectRatios.get(0)
                        : SettingsStore.getScreenRatioMovie(this).equals(getResources().getString(R.string.fixed_width))
                        ? aspectRatios.get(3)
                        : SettingsStore.getScreenRatioMovie(this).equals(getResources().getString(R.string.fixed_height))
                        ? aspectRatios.get(2) : aspectRatios.get(0)).setItemSelected(true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                        try {
                            VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                            MediaPlayer player = activity.mediaPlayer;
                            if (player != null) {
                                player.setAspectRatio(activity.aspectRatios.get(position).getSizeName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists VLC's audio tracks and marks the one in use. Choosing a row switches the track and
     * closes the dialog, and closing shows the menu again if the menu had been hidden for this
     * dialog.
     */
    public void showAudioTrackDialog() {
        try {
            if (mediaPlayer != null) {
                audioTracks.clear();
                MediaPlayer.TrackDescription[] tracks = mediaPlayer.getAudioTracks();
                if (tracks != null) {
                    for (int i = 0; i < tracks.length; i++) {
                        MediaPlayer.TrackDescription track = tracks[i];
                        int id;
                        audioTracks.add(new AudioTrack(id = track.id, track.name, id == mediaPlayer.getAudioTrack()));
                    }
                    Log.d("ExoTvSeriesPlayerActivi", "showAudioTrackDialog: " + mediaPlayer.getAudioTracksCount());
                    Log.d("ExoTvSeriesPlayerActivi", "showAudioTrackDialog: " + mediaPlayer.getAudioTrack());
                }
            }
            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.new_audio_track_listview, null);
            ListView listView = (ListView) view.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final AudioTrackAdapter adapter = new AudioTrackAdapter(this, audioTracks);
            listView.setAdapter(adapter);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    View layout = activity.menuLayout;
                    if (layout != null && layout.getVisibility() == View.INVISIBLE) {
                        activity.menuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    try {
                        if (!VlcTvSeriesPlayerActivity.this.audioTracks.isEmpty()
                                && VlcTvSeriesPlayerActivity.this.mediaPlayer != null) {
                            for (int i = 0; i < VlcTvSeriesPlayerActivity.this.audioTracks.size(); i++) {
                                VlcTvSeriesPlayerActivity.this.audioTracks.get(i).setSelected(false);
                            }
                            int audioId = VlcTvSeriesPlayerActivity.this.audioTracks.get(position).getAudioId();
                            VlcTvSeriesPlayerActivity.this.audioTracks.get(position).setSelected(true);
                            BaseAdapter baseAdapter = adapter;
                            if (baseAdapter != null) {
                                baseAdapter.notifyDataSetChanged();
                            }
                            VlcTvSeriesPlayerActivity.this.mediaPlayer.setAudioTrack(audioId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isClosing is set before release, so the clock and progress loops stop rescheduling.
     */
    @Override
    public void onDestroy() {
        surfaceHolder = null;
        isClosing = true;
        releasePlayer();
        super.onDestroy();
        homeKeyMonitor.unregister();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Centre key-up is always consumed; the action happens on key down.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.d("ExoTvSeriesPlayerActivi", "center button is pressed");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The player is released whenever the activity leaves the foreground. onRestart starts the
     * stream again from streamUrl, and once the first Playing event has been handled no resume
     * offer follows.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            resetSeekState();
            Log.d("ExoTvSeriesPlayerActivi", "onPause: called");
            releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            resetSeekState();
            Log.d("ExoTvSeriesPlayerActivi", "onRestart exomoviesplayer: called");
            upperLayout.setVisibility(View.INVISIBLE);
            controlsLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            playPauseIcon.setBackgroundResource(R.drawable.pause_back);
            playStream(streamUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ExoTvSeriesPlayerActivi", "onResume: exomovies player");
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    public void showMainLayout() {
        try {
            downArrowLayout.setVisibility(View.VISIBLE);
            backToPlayerLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item positions 0 to 4 match the order of menuItems, so change both together. The menu layout
     * is hidden while a sub-dialog is open and nulled when the menu closes, so a sub-dialog
     * closing after that restores nothing.
     */
    public void showMenuDialog() {
        try {
            menuItems.clear();
            menuItems.add("Favourite");
            menuItems.add("Audio Tracks");
            menuItems.add("Subtitle Tracks");
            menuItems.add("Screen Size");
            menuItems.add("Back");
            menuDialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.new_menu_listview, null);
            ListView listView = (ListView) view.findViewById(R.id.series_ep_listview);
            menuLayout = (RelativeLayout) view.findViewById(R.id.mainMenuLayout);
            menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            menuDialog.setContentView(view);
            try {
                menuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final AvTrackAdapter adapter = new AvTrackAdapter(this, menuItems, "yes", favouritesStore, isM3uSeries,
                    seriesStreamId, favSeriesDatabase, seriesChannels);
            listView.setAdapter(adapter);
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    if (activity.menuLayout != null) {
                        activity.menuLayout = null;
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    try {
                        if (position == 0) {
                            ImageView selectedIcon = (ImageView) itemView.findViewById(R.id.sel_track_iv);
                            VlcTvSeriesPlayerActivity.toggleFavouriteFromMenu(VlcTvSeriesPlayerActivity.this, selectedIcon);
                            adapter.notifyDataSetChanged();
                        } else if (position == 1) {
                            VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                            if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                                activity.menuLayout.setVisibility(View.INVISIBLE);
                            }
                            VlcTvSeriesPlayerActivity.this.showAudioTrackDialog();
                        } else if (position == 2) {
                            VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                            if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                                activity.menuLayout.setVisibility(View.INVISIBLE);
                            }
                            VlcTvSeriesPlayerActivity.this.showSubtitleDialog();
                        } else if (position == 3) {
                            VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                            if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                                activity.menuLayout.setVisibility(View.INVISIBLE);
                            }
                            VlcTvSeriesPlayerActivity.this.showAspectRatioDialog();
                        } else if (position == 4) {
                            VlcTvSeriesPlayerActivity.this.menuDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            menuDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSpeedIndicator() {
        try {
            speedImage.setVisibility(View.VISIBLE);
            speedText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK saves the position before finishing, and cancel only closes the dialog.
     */
    public void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.new_exit_series_player_dialog, null);
            Button okButton = (Button) view.findViewById(R.id.exit_ok_button);
            Button cancelButton = (Button) view.findViewById(R.id.exit_cancel_button);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        VlcTvSeriesPlayerActivity.this.savePlaybackPosition();
                        VlcTvSeriesPlayerActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            cancelButton.setOnClickListener(new DialogDismissListener(dialog));
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the episode strip and season list. M3U uses displayedEpisodes, the shared season list
     * and M3uChannelManager.seasonIndex. Stalker uses the "selected_season" and "seasons_list"
     * extras and StalkerChannelManager.seasonIndex. Clicking a season stores its index in the
     * matching manager and reloads the strip.
     */
    public void setupEpisodeGrid() {
        try {
            String logo = logoUrl;
            coverUrl = logo != null && !logo.isEmpty() ? logoUrl : "";
            ListView listView;
            AdapterView.OnItemClickListener listener;
            if (isM3uSeries) {
                episodeAdapter = new EpisodeAdapter(this, displayedEpisodes, this, this, episodePosition, seasonNameNumber,
                        orgName, this, this);
                (mGridView = (HorizontalGridView) findViewById(R.id.gridview)).setWindowAlignment(3);
                mGridView.setWindowAlignmentOffsetPercent(35.0F);
                mGridView.setOnChildSelectedListener(new M3uEpisodeSelectedListener());
                mGridView.setAdapter(episodeAdapter);
                SeasonInfo seasonInfo = M3uChannelManager.getSeasonInfo();
                mGridView.setOnScrollListener(scrollListener);
                loadEpisodes(seasonInfo);
                (seasonsListView = (ListView) findViewById(R.id.seasons_listview))
                        .setNextFocusRightId(R.id.seasons_listview);
                seasonsListView.setNextFocusLeftId(R.id.seasons_listview);
                ArrayList<SeasonInfo> list = PortalUtils.seasonInfoList;
                seasons.addAll(list);
                SeasonAdapter2 seasonAdapter = new SeasonAdapter2(this, seasons);
                seasonsListView.setAdapter(seasonAdapter);
                seasonsListView.setSelection(M3uChannelManager.seasonIndex);
                listView = seasonsListView;
                listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int seasonIndex, long id) {
                        try {
                            M3uChannelManager.seasonIndex = seasonIndex;
                            VlcTvSeriesPlayerActivity.this.selectM3uSeason(seasonIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            } else {
                loadStalkerEpisodes((seasonInfoStalker) getIntent().getSerializableExtra("selected_season"));
                seriesAdapter = new TvSeriesAdapter(this, episodeList, this, this, episodePosition, stalkerSeasonName,
                        orgName, this, this);
                (mGridView = (HorizontalGridView) findViewById(R.id.gridview)).setWindowAlignment(3);
                mGridView.setWindowAlignmentOffsetPercent(35.0F);
                mGridView.setOnChildSelectedListener(new StalkerEpisodeSelectedListener());
                mGridView.setSelectedPosition(episodePosition);
                mGridView.setAdapter(seriesAdapter);
                mGridView.setOnScrollListener(scrollListener);
                (seasonsListView = (ListView) findViewById(R.id.seasons_listview))
                        .setNextFocusRightId(R.id.seasons_listview);
                seasonsListView.setNextFocusLeftId(R.id.seasons_listview);
                stalkerSeasons = (ArrayList<seasonInfoStalker>) getIntent().getSerializableExtra("seasons_list");
                SeasonAdapter seasonAdapter = new SeasonAdapter(this, stalkerSeasons);
                seasonsListView.setAdapter(seasonAdapter);
                seasonsListView.setSelection(StalkerChannelManager.seasonIndex);
                listView = seasonsListView;
                listener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int seasonIndex, long id) {
                        try {
                            StalkerChannelManager.seasonIndex = seasonIndex;
                            VlcTvSeriesPlayerActivity.this.selectStalkerSeason(seasonIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            listView.setOnItemClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists VLC's subtitle tracks and marks the one in use. Unlike the audio dialog, choosing a
     * row leaves this dialog open.
     */
    public void showSubtitleDialog() {
        try {
            if (mediaPlayer != null) {
                subtitles.clear();
                MediaPlayer.TrackDescription[] spuTracks = mediaPlayer.getSpuTracks();
                if (spuTracks != null) {
                    for (int i = 0; i < spuTracks.length; i++) {
                        MediaPlayer.TrackDescription track = spuTracks[i];
                        Log.d("ExoTvSeriesPlayerActivi", "playChannel: " + track.id + " " + track.name);
                        subtitles.add(new Subtitle(track.id, track.name, spuTracks[i].id == mediaPlayer.getSpuTrack()));
                    }
                    Log.d("ExoTvSeriesPlayerActivi", "showSubtitleDialog: " + mediaPlayer.getSpuTracksCount());
                    Log.d("ExoTvSeriesPlayerActivi", "showSubtitleDialog: " + mediaPlayer.getSpuTrack());
                }
            }
            Dialog dialog = new Dialog(this);
            View view = getLayoutInflater().inflate(R.layout.new_m3u_subtitle_listview, null);
            ListView listView = (ListView) view.findViewById(R.id.series_ep_listview);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            try {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final SubtitleAdapter adapter = new SubtitleAdapter(this, subtitles);
            listView.setAdapter(adapter);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    VlcTvSeriesPlayerActivity activity = VlcTvSeriesPlayerActivity.this;
                    View layout = activity.menuLayout;
                    if (layout != null && layout.getVisibility() == View.INVISIBLE) {
                        activity.menuLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    try {
                        if (!VlcTvSeriesPlayerActivity.this.subtitles.isEmpty()
                                && VlcTvSeriesPlayerActivity.this.mediaPlayer != null) {
                            for (int i = 0; i < VlcTvSeriesPlayerActivity.this.subtitles.size(); i++) {
                                VlcTvSeriesPlayerActivity.this.subtitles.get(i).setSelected(false);
                            }
                            int subId = VlcTvSeriesPlayerActivity.this.subtitles.get(position).getSubId();
                            VlcTvSeriesPlayerActivity.this.subtitles.get(position).setSelected(true);
                            BaseAdapter baseAdapter = adapter;
                            if (baseAdapter != null) {
                                baseAdapter.notifyDataSetChanged();
                            }
                            VlcTvSeriesPlayerActivity.this.mediaPlayer.setSpuTrack(subId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the clicked episode of the displayed season after saving the current position.
     * Positions beyond the list do nothing.
     */
    @Override
    public void onEpisodeSelected(int position) {
        try {
            Vector<Episodes> episodeVector = this.displayedEpisodes;
            if (episodeVector != null && !episodeVector.isEmpty()) {
                episodePosition = position;
                if (position < this.displayedEpisodes.size()) {
                    streamUrl = PortalUtils.stalkerDeviceId + "/series/" + PortalUtils.portalUserId + "/"
                            + PortalUtils.stalkerSerial + "/" + this.displayedEpisodes.get(episodePosition).getId() + "."
                            + this.displayedEpisodes.get(episodePosition).getContainer_extension();
                    episodeName = orgName + seasonNameNumber + playingEpisode;
                    try {
                        savePlaybackPosition();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    episodeName = orgName + seasonNumber + this.displayedEpisodes.get(episodePosition).getEpisodeNumber();
                    launchSeriesPlayer(seasonNumber, "naturalepisode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * M3U shows year and genre from the extras. Otherwise the line comes from seriesChannels, or
     * from the mGenre and mYear extras when that is null.
     */
    public void updateInfoLine() {
        try {
            String info;
            if (isM3uSeries) {
                if (getIntent().getExtras().containsKey("mGenre")) {
                    genre = getIntent().getExtras().getString("mGenre");
                }
                if (getIntent().getExtras().containsKey("mYear")) {
                    year = getIntent().getExtras().getString("mYear");
                }
                info = year + "   " + genre;
            } else {
                info = seriesChannels != null
                        ? seriesChannels.getName() + " - " + seriesChannels.getGenre() + " - Release Date: "
                        + seriesChannels.getReleaseDate()
                        : getIntent().getExtras().getString("mGenre") + " -  - Release Date: "
                        + getIntent().getExtras().getString("mYear");
            }
            vodYearGenre.setText(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the controls are already up, this only extends the 5 s timeout. Otherwise it starts a new
     * auto-hide poll and shows the bars.
     */
    public void showControls() {
        if (controlsLayout.getVisibility() == View.VISIBLE && controlsVisible) {
            controlsShownTime = SystemClock.uptimeMillis();
        } else {
            controlsHidden = false;
            controlsVisible = true;
            new Handler().postDelayed(controlsHideRunnable, 200L);
            controlsShownTime = SystemClock.uptimeMillis();
            controlsLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row per series name holds the last season and episode; it is updated if present and
     * added otherwise.
     */
    public void saveSeriesTime(String name, String season, String episode) {
        try {
            SeriesInfoDatabase database = seriesInfoDatabase;
            if (database != null) {
                if (database.hasSeries(name)) {
                    Log.d("ExoTvSeriesPlayerActivi", "update please..." + name + " " + season + " " + episode);
                    seriesInfoDatabase.updateSeasonAndEpisode(name, season, episode);
                } else {
                    Log.d("ExoTvSeriesPlayerActivi", "add please..." + name + " " + season + " " + episode);
                    seriesInfoDatabase.addEpisode(name, season, episode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stalker counterpart of saveSeriesTime, stored in SeriesEpisodeStore.
     */
    public void saveMovieTime(String name, String season, String episode) {
        try {
            SeriesEpisodeStore store = seriesEpisodeStore;
            if (store != null) {
                if (store.hasSeries(name)) {
                    Log.d("ExoTvSeriesPlayerActivi", "update please..." + name + " " + season + " " + episode);
                    seriesEpisodeStore.updateSeriesEpisode(name, season, episode);
                } else {
                    Log.d("ExoTvSeriesPlayerActivi", "add please..." + name + " " + season + " " + episode);
                    seriesEpisodeStore.addSeriesEpisode(name, season, episode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkIfNextEpisodeAvailableToPlay() {
        try {
            Log.d("ExoTvSeriesPlayerActivi", "checkIfNextEpisodeAvailableToPlay: called...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
        }
    }

    private static final class M3uEpisodeSelectedListener implements OnChildSelectedListener {
        @Override
        public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        }
    }

    private static final class StalkerEpisodeSelectedListener implements OnChildSelectedListener {
        @Override
        public void onChildSelected(ViewGroup parent, View view, int position, long id) {
        }
    }

    private static final class DialogDismissListener implements View.OnClickListener {
        private final Dialog dialog;

        DialogDismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Event codes are the LibVLC MediaPlayer.Event types: 258 opening, 259 buffering, 260 playing,
     * 261 paused, 262 stopped, 265 end reached, 266 error.
     */
    public final class PlayerEventListener implements MediaPlayer.EventListener {
        public WeakReference<VlcTvSeriesPlayerActivity> activityRef;

        public PlayerEventListener(VlcTvSeriesPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(MediaPlayer.Event event) {
            VlcTvSeriesPlayerActivity activity = activityRef.get();
            String message;
            switch (event.type) {
                case MediaPlayer.Event.Opening:
                    message = "onEvent: Opening ";
                    break;
                case MediaPlayer.Event.Buffering:
                    message = "onEvent: Bufferig";
                    break;
                // On every Playing event: set the resolution labels from the current video track,
                // then the resume offer (first time only) and the preferred tracks (every time).
                case MediaPlayer.Event.Playing: {
                    int width = 0;
                    try {
                        Media.VideoTrack currentVideoTrack = VlcTvSeriesPlayerActivity.this.mediaPlayer.getCurrentVideoTrack();
                        if (currentVideoTrack != null) {
                            Log.d("ExoTvSeriesPlayerActivi", "onEvent: if");
                            width = currentVideoTrack.width;
                            int height = currentVideoTrack.height;
                            VlcTvSeriesPlayerActivity.this.resolutionText.setText(width + " x " + height);
                            VlcTvSeriesPlayerActivity.this.tvResolutionText.setText(width + " x " + height);
                        } else {
                            Log.d("ExoTvSeriesPlayerActivi", "onEvent: else");
                            VlcTvSeriesPlayerActivity.this.resolutionText.setText("");
                            VlcTvSeriesPlayerActivity.this.tvResolutionText.setText("");
                        }
                        try {
                            // Quality labels light up cumulatively. "hd" lights HD, "fullhd"
                            // lights HD and Full HD, "4k" lights all three, and "white" lights
                            // none.
                            String label = PortalUtils.resolutionLabel(width);
                            VlcTvSeriesPlayerActivity outer = VlcTvSeriesPlayerActivity.this;
                            if (label.equals("white")) {
                                outer.qualityHdText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                                outer.qualityFullText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                                outer.quality4kText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                            } else if (label.equals("hd")) {
                                outer.qualityHdText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                outer.qualityFullText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                                outer.quality4kText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                            } else if (!label.equals("fullhd")) {
                                if (label.equals("4k")) {
                                    outer.qualityHdText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                    outer.qualityFullText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                    outer.quality4kText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                }
                            } else {
                                outer.qualityHdText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                outer.qualityFullText.setTextColor(ContextCompat.getColor(outer, R.color.fastlane_background));
                                outer.quality4kText.setTextColor(ContextCompat.getColor(outer, R.color.colorMoreDarkGrey));
                            }
                        } catch (Exception e) {
                            Log.d("ExoTvSeriesPlayerActivi", "onEvent: 44");
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.d("ExoTvSeriesPlayerActivi", "onEvent: 55");
                        e.printStackTrace();
                    }
                    try {
                        VlcTvSeriesPlayerActivity.checkResumePosition(VlcTvSeriesPlayerActivity.this);
                        VlcTvSeriesPlayerActivity.applyPreferredTracks(VlcTvSeriesPlayerActivity.this);
                    } catch (Exception e) {
                        Log.d("ExoTvSeriesPlayerActivi", "onEvent: 66");
                        e.printStackTrace();
                    }
                    message = "onEvent: playing";
                    break;
                }
                case MediaPlayer.Event.Paused:
                    message = "onEvent: pause";
                    break;
                case MediaPlayer.Event.Stopped:
                    message = "onEvent: stopped.";
                    break;
                case MediaPlayer.Event.EndReached:
                    // End of media releases the player and shows nothing more. No further episode
                    // starts from here.
                    Log.d("ExoTvSeriesPlayerActivi", "MediaPlayerEndReached");
                    VlcTvSeriesPlayerActivity.this.releasePlayer();
                    VlcTvSeriesPlayerActivity.this.checkIfNextEpisodeAvailableToPlay();
                    return;
                case MediaPlayer.Event.EncounteredError: {
                    // Errors show a centred long toast and leave the player as it is.
                    Log.d("ExoTvSeriesPlayerActivi", "onEvent: error");
                    Toast toast = Toast.makeText(activity, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                default:
                    return;
            }
            Log.d("ExoTvSeriesPlayerActivi", message);
        }
    }
}
