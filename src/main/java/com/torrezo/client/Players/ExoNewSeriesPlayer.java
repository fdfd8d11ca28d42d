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
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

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
import app.player.listeners.ExoNewSeriesAudioSelectListener;
import app.player.listeners.ExoNewSeriesCancelListener;
import app.player.listeners.ExoNewSeriesDismissListener;
import app.player.listeners.ExoNewSeriesShowRunnable;
import app.player.listeners.ExoNewSeriesTrackSelectListener;
import app.player.listeners.HomeToastCallback;
import app.player.listeners.LanguageSelectClickListener;
import app.player.listeners.ResizeModeClickListener;
import app.player.listeners.SeasonLinkCallback;
import app.player.listeners.SeriesLinkCallback;
import app.player.listeners.SubtitleDetailsCallback;
import app.player.listeners.SubtitleDownloadCallback;
import app.player.listeners.SubtitleSearchCallback;
import app.player.listeners.WifiSettingsClickListener2;
import app.prefs.SettingsStore;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.RecentDatabase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ExoPlayer screen for a series episode. An Xtream or M3U episode plays the "url" extra and the
 * season's episodes come from get_series_info; a Stalker episode asks the portal for the link of
 * the season cmd and episode number. At the end of an episode the next one of the season plays.
 * It offers the audio and subtitle tracks and the resize modes, searches and downloads subtitles
 * online, and keeps the resume position in RecentDatabase under the keys of
 * VlcTvSeriesPlayerActivity.
 */
public class ExoNewSeriesPlayer extends AppCompatActivity {
    public static RecentDatabase resumeStore;

    public SimpleExoPlayer exoPlayer;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public RelativeLayout playerControlsLayout;
    public TextView restartingStreamText, episodeNameText, positionText, durationText;
    public ImageView playPauseImage;
    public Dialog networkDialog;
    public Handler handler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String resumeKey = "";
    /**
     * The series: one of the two is set, by the portal type.
     */
    public SeriesDatum currentStalkerSeries;
    public SeriesChannels currentM3uSeries;
    public ArrayList<SeasonInfo> seasonInfos = new ArrayList<>();
    public String seriesInfoJson;
    public ArrayList<Episodes> episodes = new ArrayList<>();
    public int episodePosition;
    public int seasonNumber;
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public TrackAdapter subtitleAdapter;
    public TrackAdapter2 audioAdapter;
    public AspectRatioAdapter aspectRatioAdapter;
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    /**
     * Online subtitle search: lastUrl is the language code picked in the language dialog.
     */
    public String lastUrl = "en";
    public int tmdbId;
    public ArrayList<String> subtitleNames = new ArrayList<>();
    public ArrayList<String> subtitleIds = new ArrayList<>();
    public File subtitleFile;
    public boolean firstSubtitleSelection;
    public long lastPosition;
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
        setContentView(R.layout.activity_exo_new_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = (PlayerView) findViewById(R.id.playerView);
        playerControlsLayout = (RelativeLayout) findViewById(R.id.player_controls_layout);
        restartingStreamText = (TextView) findViewById(R.id.restarting_stream_text);
        episodeNameText = (TextView) findViewById(R.id.movie_name);
        positionText = (TextView) findViewById(R.id.songCurrentDurationLabel);
        durationText = (TextView) findViewById(R.id.songTotalDurationLabel);
        playPauseImage = (ImageView) findViewById(R.id.play_pause_img);
        if (resumeStore == null) {
            resumeStore = new RecentDatabase(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        episodePosition = getIntent().getIntExtra("epPos", 0);
        seasonNumber = getIntent().getIntExtra("seasonNameNumberIs", 0);
        if (getIntent().getSerializableExtra("seasonsInfo") instanceof ArrayList) {
            seasonInfos = (ArrayList<SeasonInfo>) getIntent().getSerializableExtra("seasonsInfo");
        }
        Object series = getIntent().getSerializableExtra("selected_series");
        if (series instanceof SeriesDatum) {
            currentStalkerSeries = (SeriesDatum) series;
        } else if (series instanceof SeriesChannels) {
            currentM3uSeries = (SeriesChannels) series;
        }
        PortalUtils.lastPlayedCategory = 0;
        PortalUtils.lastPlayedIndex = 0;
        initPlayer();
        buildAspectRatios();
        String saved = SettingsStore.getScreenRatioMovie(this);
        for (int i = 0; i < ExoNewMoviesPlayer.RESIZE_LABELS.length; i++) {
            if (getString(ExoNewMoviesPlayer.RESIZE_LABELS[i]).equals(saved)) {
                playerView.setResizeMode(ExoNewMoviesPlayer.RESIZE_MODES[i]);
                aspectRatios.get(i).setItemSelected(i);
            }
        }
        int seasonIndex = getIntent().getIntExtra("selectedSeasonIndex", 0);
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            // Stalker seasons only carry their episode count: the episodes are numbered 1 to n.
            int count = seasonIndex < seasonInfos.size() ? seasonInfos.get(seasonIndex).getEpisodesCount() : 0;
            for (int i = 1; i <= count; i++) {
                Episodes episode = new Episodes();
                episode.setEpisodeNumber(i);
                episode.setName(String.valueOf(i));
                episodes.add(episode);
            }
            playEpisode(episodePosition, streamUrl);
        } else {
            playEpisode(episodePosition, streamUrl);
            if (currentM3uSeries != null && seasonIndex < seasonInfos.size()) {
                PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                        .getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, currentM3uSeries.getSeriesId())
                        .enqueue(new SeasonLinkCallback(this));
            }
        }
        playPauseImage.setImageResource(R.drawable.pauseplay);
        playPauseImage.setOnClickListener(v -> togglePlayPause());
        findViewById(R.id.audio_track_btn).setOnClickListener(v -> {
            audioAdapter = new TrackAdapter2(this, audioTracks);
            listDialog(R.layout.new_audio_track_listview, audioAdapter, new ExoNewSeriesAudioSelectListener(this));
        });
        findViewById(R.id.subtitle_track_btn).setOnClickListener(v -> {
            subtitleAdapter = new TrackAdapter(this, subtitleTracks);
            Dialog dialog = listDialog(R.layout.player_subtitle_dialog, subtitleAdapter, new ExoNewSeriesTrackSelectListener(this));
            dialog.findViewById(R.id.search_subtitle_btn).setOnClickListener(new LanguageSelectClickListener(this, dialog));
        });
        findViewById(R.id.screensize_btn).setOnClickListener(v -> {
            aspectRatioAdapter = new AspectRatioAdapter(this, aspectRatios);
            listDialog(R.layout.aspect_ratio_listview, aspectRatioAdapter, new ResizeModeClickListener(this));
        });
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new HomeToastCallback(this));
        homeKeyMonitor.register();
        handler.postDelayed(progressUpdater, 500);
        showControls();
    }

    public final void initPlayer() {
        trackSelector = new DefaultTrackSelector(this);
        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setUseController(false);
        playerView.setPlayer(exoPlayer);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                buildTrackLists();
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    restartingStreamText.setVisibility(View.GONE);
                    if (firstReady) {
                        firstReady = false;
                        offerResume();
                    }
                } else if (state == Player.STATE_ENDED) {
                    resumeStore.removeRecent(resumeKey);
                    if (episodePosition + 1 < episodes.size()) {
                        playEpisode(episodePosition + 1, null);
                    } else {
                        finish();
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info == null || !info.isConnected()) {
                    showNetworkDialog();
                } else {
                    Toast.makeText(ExoNewSeriesPlayer.this, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Plays the episode at position of the season: url when the caller gave it, otherwise the
     * Xtream episode file, or the Stalker link of the season cmd and episode number.
     */
    public final void playEpisode(int position, String url) {
        episodePosition = position;
        firstReady = true;
        subtitleFile = null;
        String episodeNumber = String.valueOf(position < episodes.size() ? episodes.get(position).getEpisodeNumber() : position + 1);
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            resumeKey = PortalUtils.cachedVersion + orgName + getIntent().getStringExtra("stalkerSeasonNumber") + episodeNumber;
            episodeNameText.setText(orgName + " - " + getIntent().getStringExtra("stalkerSeasonNumber") + " - " + episodeNumber);
        } else {
            resumeKey = PortalUtils.portalUserId + getIntent().getStringExtra("name") + seasonNumber + episodeNumber;
            episodeNameText.setText(position < episodes.size() ? episodes.get(position).getName() : orgName);
        }
        if (url != null) {
            playUrl(url);
        } else if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            String cmd = getIntent().getStringExtra("cmd") != null ? getIntent().getStringExtra("cmd") : StalkerChannelManager.series_cmd;
            loadStalkerLink(cmd, episodeNumber);
        } else if (position < episodes.size()) {
            Episodes episode = episodes.get(position);
            playUrl(PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial
                    + "/" + episode.getId() + "." + episode.getContainer_extension());
        }
    }

    /**
     * Plays url from the start, with the downloaded subtitle side-loaded when there is one.
     */
    public final void playUrl(String url) {
        if (url == null || exoPlayer == null) {
            return;
        }
        streamUrl = url;
        MediaItem.Builder item = new MediaItem.Builder().setUri(url);
        if (subtitleFile != null) {
            item.setSubtitles(Collections.singletonList(new MediaItem.Subtitle(Uri.fromFile(subtitleFile),
                    MimeTypes.APPLICATION_SUBRIP, lastUrl, C.SELECTION_FLAG_DEFAULT)));
        }
        exoPlayer.setMediaItem(item.build());
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
    }

    public final void loadStalkerLink(String cmd, String episodeNumber) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn="
                    + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone="
                    + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getSeriesLink(baseUrl + PortalUtils.vodLinkQuery, cmd, episodeNumber, cookie,
                            PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(baseUrl).getHost(), Uri.parse(baseUrl).getHost())
                    .enqueue(new Callback<GetLink>() {
                        @Override
                        public void onResponse(Call<GetLink> call, Response<GetLink> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                playUrl(response.body().js.cmd.replaceAll("ffmpeg", "").trim());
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
     * Reads the episodes of seasonInfo from seriesInfoJson (get_series_info's "episodes" object,
     * keyed by season number).
     */
    public final void loadSeasonEpisodes(SeasonInfo seasonInfo) {
        try {
            episodes.clear();
            JSONObject seasonsObject = new JSONObject(seriesInfoJson).getJSONObject("episodes");
            if (!seasonsObject.has(String.valueOf(seasonInfo.getSeasonNumber()))) {
                return;
            }
            JSONArray array = seasonsObject.getJSONArray(String.valueOf(seasonInfo.getSeasonNumber()));
            for (int i = 0; i < array.length(); i++) {
                Episodes episode = new Episodes();
                episode.setSeasonInfo(seasonInfo);
                episode.setId(array.getJSONObject(i).getString("id"));
                episode.setName(array.getJSONObject(i).getString("title"));
                episode.setEpisodeNumber(array.getJSONObject(i).getInt("episode_num"));
                episode.setContainer_extension(array.getJSONObject(i).getString("container_extension"));
                episodes.add(episode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_AUDIO) {
                    audioTracks.add(new ExoTrackClass(j, groups, i, label));
                } else if (exoPlayer.getRendererType(i) == C.TRACK_TYPE_TEXT && !MimeTypes.APPLICATION_CEA608.equals(format.sampleMimeType)) {
                    subtitleTracks.add(new ExoTrackClass(j, groups, i, label));
                }
            }
        }
        if (!subtitleTracks.isEmpty()) {
            subtitleTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
        }
        if (firstSubtitleSelection && subtitleTracks.size() > 1) {
            firstSubtitleSelection = false;
            new ExoNewSeriesTrackSelectListener(this).onItemClick(null, null, subtitleTracks.size() - 1, 0);
        }
    }

    public final void selectTrack(int trackIndex, TrackGroupArray trackGroups, int rendererIndex) {
        DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
        if (trackIndex == -1) {
            parameters.clearSelectionOverrides(rendererIndex);
        } else {
            parameters.setSelectionOverride(rendererIndex, trackGroups, new DefaultTrackSelector.SelectionOverride(trackIndex, 0));
        }
        trackSelector.setParameters(parameters);
    }

    public final void buildAspectRatios() {
        aspectRatios.clear();
        for (int mode : ExoNewMoviesPlayer.RESIZE_MODES) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
    }

    /**
     * The controls hide when a track dialog closes (ExoNewSeriesDismissListener and
     * ExoNewSeriesCancelListener).
     */
    public final Dialog listDialog(int layout, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(layout, null));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ListView listView = (ListView) dialog.findViewById(R.id.series_ep_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        dialog.setOnDismissListener(new ExoNewSeriesDismissListener(this));
        dialog.setOnCancelListener(new ExoNewSeriesCancelListener(this));
        dialog.show();
        return dialog;
    }

    /**
     * One page of the subtitle search for this episode of the series with TMDB id tmdbId.
     */
    public static void searchSubtitles(int page, ExoNewSeriesPlayer player, String tmdbId, String language) {
        if (page == 1) {
            player.subtitleNames.clear();
            player.subtitleIds.clear();
        }
        int episodeNumber = player.episodePosition < player.episodes.size()
                ? player.episodes.get(player.episodePosition).getEpisodeNumber() : player.episodePosition + 1;
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                .getApiData(ExoNewMoviesPlayer.subtitleApiUrl + "subtitles?parent_tmdb_id=" + tmdbId + "&season_number=" + player.seasonNumber
                        + "&episode_number=" + episodeNumber + "&languages=" + language + "&page=" + page, ExoNewMoviesPlayer.subtitleApiKey)
                .enqueue(new SubtitleSearchCallback(page, player, tmdbId, language));
    }

    /**
     * Looks the series up by name to find its TMDB id, then searches its subtitles.
     */
    public static void fetchStreamForChannel(ExoNewSeriesPlayer player, String name) {
        PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class)
                .getTmdbDetails("tv", name, "").enqueue(new SubtitleDetailsCallback(player));
    }

    public final void showSubtitleSearchDialog(final String contentId) {
        final Dialog[] chooser = new Dialog[1];
        chooser[0] = listDialog(R.layout.new_m3u_subtitle_listview, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subtitleNames),
                (parent, view, position, id) -> {
                    chooser[0].dismiss();
                    PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                            .getFileById(ExoNewMoviesPlayer.subtitleApiUrl + "download", ExoNewMoviesPlayer.subtitleApiKey, Integer.parseInt(subtitleIds.get(position)))
                            .enqueue(new SeriesLinkCallback(position, this, contentId, subtitleNames.get(position)));
                });
    }

    public static void downloadSubtitle(ExoNewSeriesPlayer player, String key, String link, String fileName) {
        player.subtitleFile = new File(player.getCacheDir(), key + "_" + fileName);
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(ApiService.class).downloadImage(link)
                .enqueue(new SubtitleDownloadCallback(player, player.subtitleFile));
    }

    public final void offerResume() {
        if (!resumeStore.getKeys().contains(resumeKey)) {
            return;
        }
        final long savedPosition = Long.parseLong(resumeStore.getPosition(resumeKey));
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_app_player_dialog, null));
        dialog.findViewById(R.id.dialog_resume).setOnClickListener(v -> {
            exoPlayer.seekTo(savedPosition);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.dialog_start).setOnClickListener(v -> {
            resumeStore.removeRecent(resumeKey);
            dialog.dismiss();
        });
        dialog.show();
    }

    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            long position = exoPlayer.getCurrentPosition();
            if (exoPlayer.getDuration() >= 0 && position > 60000) {
                if (resumeStore.getKeys().contains(resumeKey)) {
                    resumeStore.updatePosition(resumeKey, String.valueOf(position));
                } else {
                    resumeStore.addPosition(resumeKey, String.valueOf(position), String.valueOf(exoPlayer.getDuration()));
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
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_series_player_dialog, null));
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            saveProgressAndFinish();
        });
        dialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new NewSeriesDismissListener(dialog));
        dialog.show();
    }

    public final void showNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }
        networkDialog = new Dialog(this);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(getLayoutInflater().inflate(R.layout.channel_network_dialog, null));
        networkDialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener2(this));
        networkDialog.findViewById(R.id.dialog_ok).setOnClickListener(new DialogDismissListener(networkDialog));
        networkDialog.show();
    }

    public final void togglePlayPause() {
        exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        playPauseImage.setImageResource(exoPlayer.getPlayWhenReady() ? R.drawable.pauseplay : R.drawable.startplay);
        showControls();
    }

    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                playerControlsLayout.setVisibility(View.GONE);
            }
        }
    };

    public final void showControls() {
        handler.post(new ExoNewSeriesShowRunnable(this));
        playPauseImage.requestFocus();
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || exoPlayer == null) {
                return;
            }
            positionText.setText(PortalUtils.formatDuration(exoPlayer.getCurrentPosition()));
            durationText.setText(PortalUtils.formatDuration(Math.max(exoPlayer.getDuration(), 0)));
            handler.postDelayed(this, 500);
        }
    };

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
                exoPlayer.seekTo(Math.max(0, exoPlayer.getCurrentPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000)));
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
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
}
