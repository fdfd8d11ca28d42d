package com.torrezo.client.Players;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import app.adapters.AspectRatioAdapter;
import app.adapters.TopMoviesAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.api.OnAirApi;
import app.db.RecentPlaybackStore;
import app.player.listeners.ActivityDismissListener;
import app.player.listeners.CheckBlockageCallback2;
import app.player.listeners.ControlFocusListener;
import app.player.listeners.ExoM3uMoviesCaptionFocusListener;
import app.player.listeners.ExoM3uMoviesControlsFocusListener;
import app.player.listeners.ExoM3uMoviesDialogDismissListener;
import app.player.listeners.ExoM3uMoviesDismissListener;
import app.player.listeners.ExoM3uPrimaryFocusListener;
import app.player.listeners.ExoM3uSecondaryFocusListener;
import app.player.listeners.ExoM3uTertiaryFocusListener;
import app.player.listeners.FadeInRunnable;
import app.player.listeners.FadeOutRunnable;
import app.player.listeners.FocusFirstItemRunnable;
import app.player.listeners.M3uDismissListener;
import app.player.listeners.M3uDismissListener2;
import app.player.listeners.M3uMoviesExitListener;
import app.player.listeners.MoviesDismissListener;
import app.player.listeners.MoviesOptionClickListener;
import app.player.listeners.PlayerDismissListener;
import app.player.listeners.SubtitleBackgroundClickListener;
import app.player.listeners.SubtitleColorClickListener;
import app.player.listeners.SubtitleColorClickListener2;
import app.player.listeners.SubtitleEdgeTypeItemClickListener;
import app.player.listeners.SubtitleSizeClickListener;
import app.player.listeners.SubtitleWindowClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.ui.adapters.ColorAdapter;
import app.ui.adapters.EdgeTypeAdapter;
import app.ui.adapters.FontSizeAdapter;
import app.ui.adapters.SubtitleSettingsAdapter;

/**
 * ExoPlayer twin of VlcM3uMoviesPlayerActivity: plays the "url" extra of an M3U movie with the
 * other movies of its category in a row below the controls. The control bar has play/pause,
 * audio, subtitles, screen size, subtitle style and back; each button shows a mark while it has
 * focus. The subtitle style menu sets the caption font size, colours and edge, kept in the
 * "SubtitleColors" preferences. The resume position goes to RecentPlaybackStore under the key of
 * VlcM3uMoviesPlayerActivity.
 */
public class ExoM3uMoviesPlayerActivity extends AppCompatActivity implements TopMoviesAdapter.OnItemClickListener,
        TopMoviesAdapter.OnUpKeyListener, TopMoviesAdapter.OnFirstItemListener, TopMoviesAdapter.OnLastItemListener {
    public static RecentPlaybackStore resumeStore;
    public static final float[] FONT_SIZES = {0.0533f, 0.06f, 0.07f, 0.08f, 0.09f};
    public static final int[] STYLE_CODES = {0, 1, 2, 3, 4};

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public SubtitleView subtitleView;
    /**
     * The caption sample in the text colour dialog.
     */
    public SubtitleView subtitlePreview;
    public View mainView, overlayView;
    /**
     * The panel of the subtitle style menu while it is open, else null.
     */
    public View pendingAction;
    public View primaryButton, focusTarget, secondaryButton, tertiaryButton, captionButton, controlsButton;
    public ImageView primaryIcon, focusIndicator, secondaryIcon, tertiaryIcon, captionIcon, controlsIcon;
    public HorizontalGridView gridView;
    public TextView nameText, durationText;
    public Handler handler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String resumeKey = "";
    public Vector<MovieChannels> movies = new Vector<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    /**
     * Text colours (colorValues) and background, window and edge colours (colorCodes). The first
     * entries are the defaults that the listeners fall back to.
     */
    public String[] colorValues = {"#FCE4EC", "#FFFFFF", "#FFEB3B", "#4CAF50", "#03A9F4", "#F44336", "#000000"};
    public String[] colorCodes = {"#00000000", "#80000000", "#000000", "#FFFFFF", "#FCE4EC", "#FFEB3B", "#03A9F4", "#F44336"};
    public Dialog menuDialog;
    public boolean firstReady = true;
    public boolean isDestroyed;
    public HomeKeyMonitor homeKeyMonitor;

    @Override
    public void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_vod_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new M3uUiVisibilityListener());
        mainView = findViewById(R.id.exo_main_layout);
        overlayView = findViewById(R.id.player_controls_layout);
        playerView = (PlayerView) findViewById(R.id.playerView);
        subtitleView = playerView.getSubtitleView();
        nameText = (TextView) findViewById(R.id.player_vod_name);
        durationText = (TextView) findViewById(R.id.durationLabel);
        gridView = (HorizontalGridView) findViewById(R.id.gridview);
        primaryButton = findViewById(R.id.exo_play_btn);
        primaryIcon = (ImageView) findViewById(R.id.exo_play_tip);
        focusTarget = findViewById(R.id.exo_audio_btn);
        focusIndicator = (ImageView) findViewById(R.id.exo_audio_tip);
        secondaryButton = findViewById(R.id.exo_subtitle_btn);
        secondaryIcon = (ImageView) findViewById(R.id.exo_subtitle_tip);
        tertiaryButton = findViewById(R.id.exo_zoom_btn);
        tertiaryIcon = (ImageView) findViewById(R.id.exo_zoom_tip);
        captionButton = findViewById(R.id.exo_style_btn);
        captionIcon = (ImageView) findViewById(R.id.exo_style_tip);
        controlsButton = findViewById(R.id.exo_back_btn);
        controlsIcon = (ImageView) findViewById(R.id.exo_back_tip);
        primaryButton.setOnFocusChangeListener(new ExoM3uPrimaryFocusListener(this));
        focusTarget.setOnFocusChangeListener(new ControlFocusListener(this));
        secondaryButton.setOnFocusChangeListener(new ExoM3uSecondaryFocusListener(this));
        tertiaryButton.setOnFocusChangeListener(new ExoM3uTertiaryFocusListener(this));
        captionButton.setOnFocusChangeListener(new ExoM3uMoviesCaptionFocusListener(this));
        controlsButton.setOnFocusChangeListener(new ExoM3uMoviesControlsFocusListener(this));
        primaryButton.setOnClickListener(v -> player.setPlayWhenReady(!player.getPlayWhenReady()));
        focusTarget.setOnClickListener(v -> listDialog(R.layout.new_audio_track_listview, new TrackAdapter2(this, audioTracks), (parent, view, position, id) -> {
            ExoTrackClass track = audioTracks.get(position);
            selectTrack(track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
            markSelected(audioTracks, position, parent);
        }));
        secondaryButton.setOnClickListener(v -> listDialog(R.layout.new_subtitle_listview, new TrackAdapter(this, subtitleTracks), (parent, view, position, id) -> {
            ExoTrackClass track = subtitleTracks.get(position);
            subtitleView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (position != 0) {
                selectTrack(track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
            }
            markSelected(subtitleTracks, position, parent);
        }));
        tertiaryButton.setOnClickListener(v -> listDialog(R.layout.aspect_ratio_listview, new AspectRatioAdapter(this, aspectRatios), (parent, view, position, id) -> {
            playerView.setResizeMode(aspectRatios.get(position).getSizeIndex());
            for (int i = 0; i < aspectRatios.size(); i++) {
                aspectRatios.get(i).setItemSelected(i == position ? position : -1);
            }
            ((AspectRatioAdapter) parent.getAdapter()).notifyDataSetChanged();
        }));
        captionButton.setOnClickListener(v -> showMenuDialog(new MoviesDismissListener(this)));
        controlsButton.setOnClickListener(v -> showExitDialog());
        for (int mode : ExoNewMoviesPlayer.RESIZE_MODES) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
        if (resumeStore == null) {
            resumeStore = new RecentPlaybackStore(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        nameText.setText(orgName);
        resumeKey = (PortalUtils.portalType.equalsIgnoreCase("Stalker") ? PortalUtils.cachedVersion : PortalUtils.portalUserId) + orgName;
        loadMovies(getIntent().getIntExtra("catIndex", 0));
        gridView.setAdapter(new TopMoviesAdapter(this, movies, this, this, this, this, null));
        initPlayer();
        applySubtitleStyle();
        playUrl(streamUrl);
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new M3uMoviesExitListener(this));
        homeKeyMonitor.register();
        handler.postDelayed(progressUpdater, 500);
        showControls();
    }

    public final void initPlayer() {
        trackSelector = new DefaultTrackSelector(this);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setUseController(false);
        playerView.setPlayer(player);
        player.addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                buildTrackLists();
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY && firstReady) {
                    firstReady = false;
                    if (resumeStore.getSavedKeys().contains(resumeKey)) {
                        player.seekTo(Long.parseLong(resumeStore.getPosition(resumeKey)));
                    }
                } else if (state == Player.STATE_ENDED) {
                    resumeStore.removeEntry(resumeKey);
                    finish();
                }
            }
        });
    }

    public final void playUrl(String url) {
        if (url == null) {
            return;
        }
        streamUrl = url;
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * The movies of the category the caller came from: all movies for index 0, otherwise the M3U
     * category at index - 3 (1 and 2 are favourites and history); at most ten.
     */
    public final void loadMovies(int categoryIndex) {
        try {
            Vector<MovieChannels> source = categoryIndex >= 3
                    ? M3uChannelManager.movieCategories.get(categoryIndex - 3).getChannels() : M3uChannelManager.getAllMovies();
            for (int i = 0; source != null && i < source.size() && movies.size() < 10; i++) {
                movies.add(source.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick2(int position) {
        MovieChannels movie = movies.get(position);
        orgName = movie.getName();
        nameText.setText(orgName);
        resumeKey = (PortalUtils.portalType.equalsIgnoreCase("Stalker") ? PortalUtils.cachedVersion : PortalUtils.portalUserId) + orgName;
        firstReady = true;
        playUrl(PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/"
                + movie.getStreamId() + "." + movie.getContainer_extension());
        showControls();
    }

    @Override
    public void onUpKeyPressed() {
        primaryButton.requestFocus();
    }

    @Override
    public void onFirstItemLeft() {
    }

    @Override
    public void onLastItemReached() {
    }

    public final void buildTrackLists() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        audioTracks.clear();
        subtitleTracks.clear();
        for (int i = 0; info != null && i < info.getRendererCount(); i++) {
            TrackGroupArray groups = info.getTrackGroups(i);
            for (int j = 0; j < groups.length; j++) {
                Format format = groups.get(j).getFormat(0);
                String label = format.language != null ? format.language : String.valueOf(j + 1);
                if (player.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    audioTracks.add(new ExoTrackClass(j, groups, i, label));
                } else if (player.getRendererType(i) == C.TRACK_TYPE_TEXT && !MimeTypes.APPLICATION_CEA608.equals(format.sampleMimeType)) {
                    subtitleTracks.add(new ExoTrackClass(j, groups, i, label));
                }
            }
        }
        if (!subtitleTracks.isEmpty()) {
            subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
        }
    }

    public final void selectTrack(int trackIndex, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        parameters.setSelectionOverride(rendererIndex, trackGroups, new DefaultTrackSelector.SelectionOverride(trackIndex, 0));
        trackSelector.setParameters(parameters);
    }

    /**
     * Marks the row at position as the selected one and redraws the list.
     */
    public final void markSelected(ArrayList<ExoTrackClass> tracks, int position, AdapterView<?> list) {
        for (int i = 0; i < tracks.size(); i++) {
            tracks.get(i).setSelectedItemIs(i == position ? position : -1);
        }
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    public final Dialog listDialog(int layout, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(layout, null));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ListView listView = (ListView) dialog.findViewById(R.id.series_ep_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * The subtitle style menu: font size, text, background and window colour, edge type, edge
     * colour, back.
     */
    public final void showMenuDialog(DialogInterface.OnDismissListener onDismiss) {
        Vector<String> items = new Vector<>();
        Collections.addAll(items, "Font Size", "Text Color", "Background Color", "Window Color", "Edge Type", "Edge Color", "Back");
        menuDialog = listDialog(R.layout.new_menu_listview, new SubtitleSettingsAdapter(this, items), new MoviesOptionClickListener(this));
        pendingAction = menuDialog.getWindow().getDecorView();
        menuDialog.setOnDismissListener(onDismiss);
    }

    /**
     * Hides the menu panel while one of its dialogs is open.
     */
    public static void closeMenu(ExoM3uMoviesPlayerActivity activity) {
        if (activity.pendingAction != null && activity.pendingAction.getVisibility() == View.VISIBLE) {
            activity.pendingAction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A menu dialog closed: the menu panel shows again.
     */
    public static void onDialogDismissed(ExoM3uMoviesPlayerActivity activity) {
        if (activity.pendingAction != null && activity.pendingAction.getVisibility() == View.INVISIBLE) {
            activity.pendingAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The text colour was only tried on the preview: the saved style goes to the subtitles, and
     * the menu panel shows again.
     */
    public static void resetPlayback(ExoM3uMoviesPlayerActivity activity) {
        activity.applySubtitleStyle();
        onDialogDismissed(activity);
    }

    public static void onMenuDismissed(ExoM3uMoviesPlayerActivity activity) {
        activity.pendingAction = null;
        activity.menuDialog = null;
    }

    public static void selectOption0(ExoM3uMoviesPlayerActivity activity) {
        FontSizeAdapter adapter = new FontSizeAdapter(activity, STYLE_CODES);
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleSizeClickListener(activity, adapter, STYLE_CODES))
                .setOnDismissListener(new ActivityDismissListener(activity));
    }

    public static void selectOption1(ExoM3uMoviesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorValues, "isForeGroundColor");
        Dialog dialog = activity.listDialog(R.layout.subtitle_style_dialog, adapter, new SubtitleColorClickListener(activity, adapter));
        activity.subtitlePreview = (SubtitleView) dialog.findViewById(R.id.subtitle_preview);
        activity.subtitlePreview.setCues(Collections.singletonList(new Cue.Builder().setText(activity.orgName).build()));
        activity.overlayView.setVisibility(View.INVISIBLE);
        dialog.setOnDismissListener(new M3uDismissListener(activity));
    }

    public static void selectOption2(ExoM3uMoviesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorCodes, "isBackGroundColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleBackgroundClickListener(activity, adapter))
                .setOnDismissListener(new ExoM3uMoviesDialogDismissListener(activity));
    }

    public static void selectOption3(ExoM3uMoviesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorCodes, "isWindowColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleWindowClickListener(activity, adapter))
                .setOnDismissListener(new ExoM3uMoviesDismissListener(activity));
    }

    public static void selectOption4(ExoM3uMoviesPlayerActivity activity) {
        EdgeTypeAdapter adapter = new EdgeTypeAdapter(activity, STYLE_CODES);
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleEdgeTypeItemClickListener(activity, STYLE_CODES, adapter))
                .setOnDismissListener(new PlayerDismissListener(activity));
    }

    public static void selectOption5(ExoM3uMoviesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorCodes, "isEdgeColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleColorClickListener2(activity, adapter))
                .setOnDismissListener(new ActivityDismissListener(activity));
    }

    public static void selectOption6(ExoM3uMoviesPlayerActivity activity) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
    }

    /**
     * Applies the subtitle style saved in the "SubtitleColors" preferences.
     */
    public final void applySubtitleStyle() {
        SharedPreferences prefs = getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
        subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(prefs.getString("forgroundColor", "#FCE4EC")),
                Color.parseColor(prefs.getString("backgroundColor", "#00000000")), Color.parseColor(prefs.getString("windowColor", "#00000000")),
                prefs.getInt("edgeType", 0), Color.parseColor(prefs.getString("edgeColor", "#FCE4EC")), null));
        subtitleView.setFractionalTextSize(FONT_SIZES[prefs.getInt("fontSize", 0)]);
    }

    public final void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_player_dialog, null));
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            saveProgressAndFinish();
        });
        dialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new com.torrezo.client.Players.M3uDismissListener(dialog));
        dialog.show();
    }

    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            long position = player.getCurrentPosition();
            if (player.getDuration() >= 0 && position > 60000) {
                if (resumeStore.getSavedKeys().contains(resumeKey)) {
                    resumeStore.updatePosition(resumeKey, String.valueOf(position));
                } else {
                    resumeStore.addPosition(resumeKey, String.valueOf(position), String.valueOf(player.getDuration()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying() && !gridView.hasFocus()) {
                new FadeOutRunnable(ExoM3uMoviesPlayerActivity.this).run();
            }
        }
    };

    public final void showControls() {
        if (overlayView.getVisibility() != View.VISIBLE) {
            new FadeInRunnable(this).run();
            primaryButton.requestFocus();
        }
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || player == null) {
                return;
            }
            durationText.setText(PortalUtils.formatDuration(player.getCurrentPosition()) + " / "
                    + PortalUtils.formatDuration(Math.max(player.getDuration(), 0)));
            handler.postDelayed(this, 500);
        }
    };

    /**
     * BACK hides the controls or asks before leaving; MENU opens the subtitle style menu and checks
     * the device's blockage; DOWN from the control bar goes to the movie row.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (overlayView.getVisibility() == View.VISIBLE) {
                new FadeOutRunnable(this).run();
            } else {
                showExitDialog();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenuDialog(new M3uDismissListener2(this));
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                    .checkDevice(PortalUtils.readMacAddress(this)).enqueue(new CheckBlockageCallback2(this));
            return true;
        }
        if (overlayView.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                player.seekTo(Math.max(0, player.getCurrentPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000)));
            }
            showControls();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !gridView.hasFocus() && !movies.isEmpty()) {
            handler.post(new FocusFirstItemRunnable(this));
        }
        showControls();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
}
