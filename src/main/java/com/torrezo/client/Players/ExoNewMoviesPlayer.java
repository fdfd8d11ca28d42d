package com.torrezo.client.Players;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.M3u.MovieChannels;
import app.storage.MoviesHistoryDb;
import com.torrezo.client.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.api.ApiService;
import app.api.StalkerApi;
import app.db.RecentPlaybackStore;
import app.player.listeners.ExoMovieSubtitleLinkCallback;
import app.player.listeners.ExoNewMoviesWifiClickListener;
import app.player.listeners.FileDownloadCallback;
import app.player.listeners.LanguagePickerClickListener;
import app.player.listeners.MovieDetailsCallback;
import app.player.listeners.MovieSubtitleSearchCallback;
import app.player.listeners.MoviesTrackSelectListener;
import app.player.listeners.NewMoviesCancelListener;
import app.player.listeners.NewMoviesExitListener;
import app.player.listeners.ResizeModeListener;
import app.player.listeners.TrackSelectionClickListener;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ExoPlayer screen for a movie. An Xtream or M3U movie plays the "url" extra; a Stalker movie
 * asks the portal for the link of the selected VOD's cmd first. It offers the audio and subtitle
 * tracks and the resize modes, searches and downloads subtitles online and restarts the stream
 * with the downloaded one, and keeps the resume position in RecentPlaybackStore under the same key
 * as VlcM3uMoviesPlayerActivity.
 */
public class ExoNewMoviesPlayer extends AppCompatActivity {
    /**
     * The subtitle service (OpenSubtitles REST shape: "subtitles" search, "download" link) and its
     * Api-Key; runs and tests point them at their server. The other new players use them too.
     */
    public static String subtitleApiUrl = "https://subtitles.example/api/v1/";
    public static String subtitleApiKey = "";
    /**
     * Created by the first onCreate and shared by every instance, as in the VLC movie player.
     */
    public static RecentPlaybackStore resumeStore;

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public RelativeLayout playerControlsLayout;
    public TextView restartingText, movieNameText, positionText, durationText;
    public ImageView playPauseImage;
    public Dialog networkDialog;
    public Handler handler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String resumeKey = "";
    /**
     * The Stalker VOD being played; null for other portals.
     */
    public VodDatum selectedVod;
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public TrackAdapter subtitleAdapter;
    public TrackAdapter2 audioAdapter;
    public AspectRatioAdapter aspectAdapter;
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    /**
     * Online subtitle search: the language code picked in the language dialog, the TMDB id found,
     * the backdrop of the movie, and the file names and ids of every result page, in step.
     */
    public String subtitleSearchLang = "en";
    public int tmdbId;
    public String portalSerial = "";
    public ArrayList<String> subtitleNames = new ArrayList<>();
    public ArrayList<String> subtitleIds = new ArrayList<>();
    /**
     * The downloaded subtitle, added to the stream by playAuto. isFirstSubtitleLoad makes the next
     * track list select it; unusedPosition is the position the restarted stream returns to.
     */
    public File subtitleFile;
    public boolean isFirstSubtitleLoad;
    public long unusedPosition;
    public boolean firstReady = true;
    public boolean isDestroyed;
    public HomeKeyMonitor homeKeyMonitor;

    public static final int[] RESIZE_MODES = {0, 3, 4, 1, 2};
    public static final int[] RESIZE_LABELS = {R.string.fit_to_screen, R.string.fill_the_screen,
            R.string.zoom_the_screen, R.string.fixed_width, R.string.fixed_height};

    @Override
    public void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_new_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = (PlayerView) findViewById(R.id.playerView);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        restartingText = (TextView) findViewById(R.id.restarting_stream_text);
        movieNameText = (TextView) findViewById(R.id.movie_name);
        positionText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        playPauseImage = (ImageView) findViewById(R.id.play_pause_img);
        if (resumeStore == null) {
            resumeStore = new RecentPlaybackStore(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        movieNameText.setText(orgName);
        boolean stalker = PortalUtils.portalType.equalsIgnoreCase("Stalker");
        resumeKey = (stalker ? PortalUtils.cachedVersion : PortalUtils.portalUserId) + orgName;
        PortalUtils.lastPlayedCategory = 0;
        PortalUtils.lastPlayedIndex = 0;
        initPlayer();
        applySavedResizeMode();
        if (stalker) {
            selectedVod = StalkerChannelManager.getSelectedMovie();
        }
        // The movie played goes to the top of the History list of the movie screens
        MoviesHistoryDb history = new MoviesHistoryDb(this);
        Object watched = getIntent().getSerializableExtra("selectedMovieChannel");
        if (stalker && selectedVod != null) {
            history.deleteMovie(selectedVod, PortalUtils.cachedVersion);
            history.insertMovie(selectedVod, PortalUtils.cachedVersion);
        } else if (watched instanceof MovieChannels) {
            history.deleteChannel((MovieChannels) watched, PortalUtils.portalUserId);
            history.insertChannel((MovieChannels) watched, PortalUtils.portalUserId);
        }
        if (stalker && streamUrl == null && selectedVod != null) {
            loadStalkerLink(selectedVod.getCmd());
        } else {
            playAuto(streamUrl);
        }
        playPauseImage.setImageResource(R.drawable.pauseplay);
        playPauseImage.setOnClickListener(v -> togglePlayPause());
        findViewById(R.id.audio_track_btn).setOnClickListener(v -> {
            audioAdapter = new TrackAdapter2(this, audioTracks);
            listDialog(R.layout.new_audio_track_listview, audioAdapter, new TrackSelectionClickListener(this));
        });
        findViewById(R.id.subtitle_track_btn).setOnClickListener(v -> {
            subtitleAdapter = new TrackAdapter(this, subtitleTracks);
            Dialog dialog = listDialog(R.layout.player_subtitle_dialog, subtitleAdapter, new MoviesTrackSelectListener(this));
            dialog.findViewById(R.id.search_subtitle_btn).setOnClickListener(new LanguagePickerClickListener(this, dialog));
        });
        findViewById(R.id.screensize_btn).setOnClickListener(v -> {
            aspectAdapter = new AspectRatioAdapter(this, aspectRatios);
            listDialog(R.layout.aspect_ratio_listview, aspectAdapter, new ResizeModeListener(this));
        });
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new NewMoviesExitListener(this));
        homeKeyMonitor.register();
        handler.postDelayed(progressUpdater, 500);
        showControls();
    }

    /**
     * Builds the track selector and the player and attaches the player to the view. The track
     * lists are rebuilt whenever the tracks change.
     */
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
                if (state == Player.STATE_READY) {
                    restartingText.setVisibility(View.GONE);
                    if (firstReady) {
                        firstReady = false;
                        offerResume();
                    }
                } else if (state == Player.STATE_ENDED) {
                    resumeStore.removeEntry(resumeKey);
                    finish();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (!isOnline()) {
                    showNetworkDialog();
                } else {
                    Toast.makeText(ExoNewMoviesPlayer.this, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Plays url from the start; a downloaded subtitle is added to the stream as a side-loaded
     * SubRip track.
     */
    public final void playAuto(String url) {
        if (url == null || player == null) {
            return;
        }
        streamUrl = url;
        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        if (subtitleFile != null) {
            item.setSubtitles(Collections.singletonList(new MediaItem.Subtitle(Uri.fromFile(subtitleFile),
                    MimeTypes.APPLICATION_SUBRIP, subtitleSearchLang, C.SELECTION_FLAG_DEFAULT)));
        }
        player.setMediaItem(item.build());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /**
     * Asks the Stalker portal for a playable link of cmd and plays it, without "ffmpeg" prefixes.
     */
    public final void loadStalkerLink(String cmd) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getLink(baseUrl + PortalUtils.vodLinkQuery, cmd, cookie, PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl,
                            "http://" + Uri.parse(baseUrl).getHost(), Uri.parse(baseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {
                        @Override
                        public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                playAuto(response.body().js.cmd.replaceAll("ffmpeg", "").trim());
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
     * Rebuilds the audio and subtitle lists from the mapped tracks, one entry per track group,
     * labelled by language. The subtitle list starts with a "disable" entry when it has tracks.
     * After a subtitle download the last subtitle, the downloaded one, is selected.
     */
    public final void buildTrackLists() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        subtitleTracks = new ArrayList<>();
        audioTracks = new ArrayList<>();
        if (info == null) {
            return;
        }
        for (int i = 0; i < info.getRendererCount(); i++) {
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
        if (isFirstSubtitleLoad && subtitleTracks.size() > 1) {
            isFirstSubtitleLoad = false;
            new MoviesTrackSelectListener(this).onItemClick(null, null, subtitleTracks.size() - 1, 0);
        }
    }

    /**
     * trackIndex -1 clears the override of the renderer, otherwise group trackIndex of trackGroups
     * is forced on it.
     */
    public final void selectTrack(int trackIndex, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        if (trackIndex == -1) {
            parameters.clearSelectionOverrides(rendererIndex);
        } else {
            parameters.setSelectionOverride(rendererIndex, trackGroups, new DefaultTrackSelector.SelectionOverride(trackIndex, 0));
        }
        trackSelector.setParameters(parameters);
    }

    /**
     * Rebuilds the resize-mode entries in dialog order (fit, fill, zoom, fixed width, fixed
     * height), none selected.
     */
    public final void refreshSelection() {
        aspectRatios.clear();
        for (int mode : RESIZE_MODES) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
    }

    /**
     * Applies the movie screen ratio saved by ResizeModeListener.
     */
    public final void applySavedResizeMode() {
        refreshSelection();
        String saved = SettingsStore.getScreenRatioMovie(this);
        for (int i = 0; i < RESIZE_LABELS.length; i++) {
            if (getString(RESIZE_LABELS[i]).equals(saved)) {
                playerView.setResizeMode(RESIZE_MODES[i]);
                aspectRatios.get(i).setItemSelected(i);
            }
        }
    }

    /**
     * Shows a list dialog of the given layout (its list is series_ep_listview). When it closes
     * the controls hide again if the movie plays.
     */
    public final Dialog listDialog(int layout, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(layout, null));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ListView listView = (ListView) dialog.findViewById(R.id.series_ep_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.setOnDismissListener(new app.player.listeners.NewMoviesDismissListener(this));
        dialog.setOnCancelListener(new NewMoviesCancelListener(this));
        dialog.show();
        return dialog;
    }

    /**
     * One page of the subtitle search by TMDB id; page 1 starts a new result list.
     */
    public static void searchSubtitles(int page, ExoNewMoviesPlayer player, String tmdbId, String language) {
        if (page == 1) {
            player.subtitleNames.clear();
            player.subtitleIds.clear();
        }
        PortalUtils.buildRetrofit(subtitleApiUrl).create(StalkerApi.class)
                .getApiData(subtitleApiUrl + "subtitles?tmdb_id=" + tmdbId + "&languages=" + language + "&page=" + page, subtitleApiKey)
                .enqueue(new MovieSubtitleSearchCallback(page, player, tmdbId, language));
    }

    /**
     * Looks the movie up by name (and TMDB id if known); type 1 then searches subtitles with the
     * id found, type 2 goes through reportStream.
     */
    public static void searchSubtitlesByName(int type, ExoNewMoviesPlayer player, String name, String tmdbId) {
        PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class)
                .getTmdbInfo("movie", name, tmdbId).enqueue(new MovieDetailsCallback(player, type));
    }

    public final void fetchMovieInfo(int type) {
        searchSubtitlesByName(type, this, orgName, "");
    }

    /**
     * Called with the TMDB id (and backdrop) of the playing movie: searches its subtitles in the
     * picked language.
     */
    public static void reportStream(ExoNewMoviesPlayer player) {
        PortalUtils.showLoadingDialog(player);
        searchSubtitles(1, player, String.valueOf(player.tmdbId), player.subtitleSearchLang);
    }

    /**
     * Lists the subtitles found; a pick asks the service for the file's download link.
     */
    public final void showSubtitleChooser(final String title) {
        final Dialog[] chooser = new Dialog[1];
        chooser[0] = listDialog(R.layout.new_m3u_subtitle_listview, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subtitleNames),
                (parent, view, position, id) -> {
                    chooser[0].dismiss();
                    PortalUtils.buildRetrofit(subtitleApiUrl).create(StalkerApi.class)
                            .getFileById(subtitleApiUrl + "download", subtitleApiKey, Integer.parseInt(subtitleIds.get(position)))
                            .enqueue(new ExoMovieSubtitleLinkCallback(position, this, title, subtitleNames.get(position)));
                });
    }

    /**
     * Saves the subtitle at link in the cache as key_fileName; FileDownloadCallback then restarts
     * the stream with it.
     */
    public static void downloadSubtitle(ExoNewMoviesPlayer player, String key, String link, String fileName) {
        player.subtitleFile = new File(player.getCacheDir(), key + "_" + fileName);
        PortalUtils.buildRetrofit(subtitleApiUrl).create(ApiService.class).downloadImage(link)
                .enqueue(new FileDownloadCallback(player, player.subtitleFile));
    }

    /**
     * Offers to continue from the saved position of this movie, or to start over.
     */
    public final void offerResume() {
        if (!resumeStore.getSavedKeys().contains(resumeKey)) {
            return;
        }
        final long savedPosition = Long.parseLong(resumeStore.getPosition(resumeKey));
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_app_player_dialog, null));
        dialog.findViewById(R.id.dialog_resume).setOnClickListener(v -> {
            player.seekTo(savedPosition);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dialog_start).setOnClickListener(v -> {
            resumeStore.removeEntry(resumeKey);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Stores the position (past the first minute) under resumeKey and closes the player.
     */
    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            long position = player.getCurrentPosition();
            if (player.getDuration() >= 0 && position > 60000) {
                if (resumeStore.getSavedKeys().contains(resumeKey)) {
                    resumeStore.updatePosition(resumeKey, String.valueOf(position));
                } else {
                    resumeStore.addEntry(resumeKey, String.valueOf(position), String.valueOf(player.getDuration()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public final void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_player_dialog, null));
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            saveProgressAndFinish();
        });
        dialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new NewMoviesDismissListener(dialog));
        dialog.show();
    }

    public final void showNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new Dialog(this);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(getLayoutInflater().inflate(R.layout.channel_network_dialog, null));
        networkDialog.findViewById(R.id.dialog_network).setOnClickListener(new ExoNewMoviesWifiClickListener(this));
        networkDialog.findViewById(R.id.dialog_ok).setOnClickListener(new DialogDismissListener(networkDialog));
        networkDialog.show();
    }

    public final boolean isOnline() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public final void togglePlayPause() {
        player.setPlayWhenReady(!player.getPlayWhenReady());
        playPauseImage.setImageResource(player.getPlayWhenReady() ? R.drawable.pauseplay : R.drawable.startplay);
        showControls();
    }

    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                playerControlsLayout.setVisibility(View.GONE);
            }
        }
    };

    public final void showControls() {
        playerControlsLayout.setVisibility(View.VISIBLE);
        playPauseImage.requestFocus();
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || player == null) {
                return;
            }
            positionText.setText(PortalUtils.formatDuration(player.getCurrentPosition()));
            durationText.setText(PortalUtils.formatDuration(Math.max(player.getDuration(), 0)));
            handler.postDelayed(this, 500);
        }
    };

    /**
     * BACK hides the controls or asks before leaving; with the controls hidden, LEFT and RIGHT
     * seek 10 s and the other keys bring the controls up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (playerControlsLayout.getVisibility() == View.VISIBLE) {
                playerControlsLayout.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
            return true;
        }
        if (playerControlsLayout.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                player.seekTo(Math.max(0, player.getCurrentPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000)));
            }
            showControls();
            return true;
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
