package com.torrezo.client.Players;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torrezo.client.Models.AudioTrack;
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.M3u.SeriesChannels;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.Vector;

import app.adapters.AspectRatioAdapter2;
import app.adapters.AudioTrackAdapter;
import app.adapters.SubtitleAdapter;
import app.api.ApiService;
import app.api.StalkerApi;
import app.player.listeners.AspectRatioClickListener;
import app.player.listeners.AudioTrackItemClickListener;
import app.player.listeners.LanguageDialogClickListener;
import app.player.listeners.NewSeriesSeekClickListener;
import app.player.listeners.PlayButtonClickListener;
import app.player.listeners.SeasonLoadCallback;
import app.player.listeners.SeriesResumeClickListener;
import app.player.listeners.SeriesSubtitleDetailsCallback;
import app.player.listeners.SeriesSubtitleSearchCallback;
import app.player.listeners.StreamLinkCallback;
import app.player.listeners.SubtitleDownloadCallback2;
import app.player.listeners.VlcNewSeriesResumeClickListener;
import app.player.listeners.VlcSeriesSubtitleItemClickListener;
import app.player.listeners.WifiSettingsClickListener4;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.storage.RecentDatabase;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LibVLC screen for a series episode: the VLC twin of ExoNewSeriesPlayer, with the layout of
 * VlcTvSeriesPlayerActivity. It plays the "url" extra, an Xtream episode file or the Stalker link
 * of the season cmd and episode number, goes on with the next episode of the season, offers the
 * audio and subtitle tracks and the aspect ratios, searches and downloads subtitles online, and
 * keeps the resume position in RecentDatabase.
 */
public class VlcNewSeriesPlayer extends AppCompatActivity {
    /**
     * Resume positions of Stalker episodes; resumeDb holds the other portals' ones.
     */
    public static RecentDatabase stalkerResumeStore;
    public RecentDatabase resumeDb;

    public LibVLC libVlc;
    public MediaPlayer mediaPlayer;
    public SurfaceView surfaceView;
    public View controlsLayout;
    public ImageView playPauseIcon;
    public TextView nameText, durationText;
    public Dialog dialog;
    public Handler hideHandler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String resumeKey = "";
    public SeriesDatum stalkerDatum;
    public SeriesChannels m3uChannels;
    public ArrayList<SeasonInfo> seasons = new ArrayList<>();
    public String seriesInfoJson;
    public ArrayList<Episodes> episodes = new ArrayList<>();
    public int episodePosition;
    public int seasonNumber;
    public Vector<VlcAspectRatio> aspectRatios = new Vector<>();
    public Vector<AudioTrack> audioTracks = new Vector<>();
    public Vector<Subtitle> subtitles = new Vector<>();
    /**
     * Online subtitle search: linkKey is the language code picked in the language dialog.
     * unusedText ends the names of the downloaded files.
     */
    public String linkKey = "en";
    public String unusedText = "";
    public int tmdbId;
    public ArrayList<String> subtitleNames = new ArrayList<>();
    public ArrayList<String> subtitleIds = new ArrayList<>();
    public boolean firstPlay = true;
    public boolean isDestroyed;

    @Override
    public void attachBaseContext(Context newBase) {
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_tv_series_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        controlsLayout = findViewById(R.id.player_controls_layout);
        playPauseIcon = (ImageView) findViewById(R.id.play_pause_icon);
        nameText = (TextView) findViewById(R.id.player_vod_name);
        durationText = (TextView) findViewById(R.id.durationLabel);
        findViewById(R.id.movie_favourite).setVisibility(View.GONE);
        findViewById(R.id.movie_menu).setVisibility(View.GONE);
        resumeDb = new RecentDatabase(this);
        if (stalkerResumeStore == null) {
            stalkerResumeStore = new RecentDatabase(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        episodePosition = getIntent().getIntExtra("epPos", 0);
        seasonNumber = getIntent().getIntExtra("seasonNameNumberIs", 0);
        if (getIntent().getSerializableExtra("seasonsInfo") instanceof ArrayList) {
            seasons = (ArrayList<SeasonInfo>) getIntent().getSerializableExtra("seasonsInfo");
        }
        Object series = getIntent().getSerializableExtra("selected_series");
        if (series instanceof SeriesDatum) {
            stalkerDatum = (SeriesDatum) series;
        } else if (series instanceof SeriesChannels) {
            m3uChannels = (SeriesChannels) series;
        }
        aspectRatios.add(new VlcAspectRatio("16:9", false));
        aspectRatios.add(new VlcAspectRatio("16:10", false));
        aspectRatios.add(new VlcAspectRatio("4:3", false));
        aspectRatios.add(new VlcAspectRatio("5:4", false));
        int seasonIndex = getIntent().getIntExtra("selectedSeasonIndex", 0);
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            int count = seasonIndex < seasons.size() ? seasons.get(seasonIndex).getEpisodesCount() : 0;
            for (int i = 1; i <= count; i++) {
                Episodes episode = new Episodes();
                episode.setEpisodeNumber(i);
                episode.setName(String.valueOf(i));
                episodes.add(episode);
            }
        } else if (m3uChannels != null && seasonIndex < seasons.size()) {
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class)
                    .getSeriesInfo(PortalUtils.portalUserId, PortalUtils.stalkerSerial, m3uChannels.getSeriesId())
                    .enqueue(new SeasonLoadCallback(this));
        }
        playEpisode(episodePosition, streamUrl);
        playPauseIcon.setBackgroundResource(R.drawable.pause_back);
        playPauseIcon.setOnClickListener(v -> togglePlayPause());
        findViewById(R.id.movie_back).setOnClickListener(v -> showExitDialog());
        findViewById(R.id.movie_audiotrack).setOnClickListener(v -> {
            audioTracks.clear();
            MediaPlayer.TrackDescription[] tracks = mediaPlayer != null ? mediaPlayer.getAudioTracks() : null;
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                audioTracks.add(new AudioTrack(tracks[i].id, tracks[i].name, tracks[i].id == mediaPlayer.getAudioTrack()));
            }
            AudioTrackAdapter adapter = new AudioTrackAdapter(this, audioTracks);
            Dialog trackDialog = listDialog(R.layout.new_audio_track_listview, adapter);
            ((ListView) trackDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new AudioTrackItemClickListener(this, adapter, trackDialog));
        });
        findViewById(R.id.movie_subtitle).setOnClickListener(v -> {
            subtitles.clear();
            MediaPlayer.TrackDescription[] tracks = mediaPlayer != null ? mediaPlayer.getSpuTracks() : null;
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                subtitles.add(new Subtitle(tracks[i].id, tracks[i].name, tracks[i].id == mediaPlayer.getSpuTrack()));
            }
            SubtitleAdapter adapter = new SubtitleAdapter(this, subtitles);
            Dialog trackDialog = listDialog(R.layout.player_subtitle_dialog, adapter);
            ((ListView) trackDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new VlcSeriesSubtitleItemClickListener(this, adapter));
            trackDialog.findViewById(R.id.search_subtitle_btn).setOnClickListener(new LanguageDialogClickListener(this, trackDialog));
        });
        findViewById(R.id.movie_zoom).setOnClickListener(v -> {
            AspectRatioAdapter2 adapter = new AspectRatioAdapter2(this, aspectRatios);
            Dialog ratioDialog = listDialog(R.layout.aspect_ratio_listview, adapter);
            ((ListView) ratioDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new AspectRatioClickListener(this, adapter));
        });
        hideHandler.postDelayed(progressRunnable, 500);
        showControls();
        scheduleHideControls();
    }

    public MediaController.MediaPlayerControl playerControl = new MediaController.MediaPlayerControl() {
        @Override
        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.play();
            }
        }

        @Override
        public void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            return mediaPlayer != null ? (int) mediaPlayer.getLength() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer != null ? (int) (mediaPlayer.getPosition() * getDuration()) : 0;
        }

        @Override
        public void seekTo(int pos) {
            if (mediaPlayer != null && getDuration() > 0) {
                mediaPlayer.setPosition((float) pos / (float) getDuration());
            }
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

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
     * Plays the episode at position of the season: url when given, otherwise the Xtream episode
     * file or the Stalker link of the season cmd and episode number.
     */
    public final void playEpisode(int position, String url) {
        episodePosition = position;
        firstPlay = true;
        String episodeNumber = String.valueOf(position < episodes.size() ? episodes.get(position).getEpisodeNumber() : position + 1);
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            resumeKey = PortalUtils.cachedVersion + orgName + getIntent().getStringExtra("stalkerSeasonNumber") + episodeNumber;
            nameText.setText(orgName + " - " + getIntent().getStringExtra("stalkerSeasonNumber") + " - " + episodeNumber);
        } else {
            resumeKey = PortalUtils.portalUserId + getIntent().getStringExtra("name") + seasonNumber + episodeNumber;
            nameText.setText(position < episodes.size() ? episodes.get(position).getName() : orgName);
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

    public final void playUrl(String url) {
        if (url == null) {
            return;
        }
        releasePlayer();
        streamUrl = url;
        ArrayList<String> options = new ArrayList<>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        libVlc = new LibVLC(this, options);
        mediaPlayer = new MediaPlayer(libVlc);
        mediaPlayer.setEventListener(event -> {
            if (event.type == MediaPlayer.Event.Playing && firstPlay) {
                firstPlay = false;
                offerResume();
            } else if (event.type == MediaPlayer.Event.EndReached) {
                resumeDb.removeRecent(resumeKey);
                if (episodePosition + 1 < episodes.size()) {
                    playEpisode(episodePosition + 1, null);
                } else {
                    finish();
                }
            } else if (event.type == MediaPlayer.Event.EncounteredError) {
                onPlaybackError();
            }
        });
        IVLCVout vout = mediaPlayer.getVLCVout();
        vout.setVideoView(surfaceView);
        vout.attachViews(null);
        Media media = new Media(libVlc, Uri.parse(url));
        mediaPlayer.setMedia(media);
        media.release();
        mediaPlayer.play();
    }

    public final void releasePlayer() {
        if (libVlc == null) {
            return;
        }
        mediaPlayer.release();
        mediaPlayer.getVLCVout().detachViews();
        libVlc.release();
        libVlc = null;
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
     * Reads the episodes of seasonInfo from seriesInfoJson (get_series_info).
     */
    public final void loadEpisodesFromJson(SeasonInfo seasonInfo) {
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

    public final void offerResume() {
        boolean stalker = PortalUtils.portalType.equalsIgnoreCase("Stalker");
        RecentDatabase store = stalker ? stalkerResumeStore : resumeDb;
        if (!store.getKeys().contains(resumeKey)) {
            return;
        }
        int savedPosition = Integer.parseInt(store.getPosition(resumeKey));
        playerControl.pause();
        Dialog resumeDialog = new Dialog(this);
        resumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resumeDialog.setContentView(getLayoutInflater().inflate(R.layout.new_app_player_dialog, null));
        if (stalker) {
            resumeDialog.findViewById(R.id.dialog_resume).setOnClickListener(new NewSeriesSeekClickListener(this, savedPosition, resumeDialog));
            resumeDialog.findViewById(R.id.dialog_start).setOnClickListener(new VlcNewSeriesResumeClickListener(this, resumeDialog));
        } else {
            resumeDialog.findViewById(R.id.dialog_resume).setOnClickListener(new SeriesResumeClickListener(this, savedPosition, resumeDialog));
            resumeDialog.findViewById(R.id.dialog_start).setOnClickListener(new PlayButtonClickListener(this, resumeDialog));
        }
        resumeDialog.show();
    }

    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            RecentDatabase store = PortalUtils.portalType.equalsIgnoreCase("Stalker") ? stalkerResumeStore : resumeDb;
            long position = playerControl.getCurrentPosition();
            if (playerControl.getDuration() >= 0 && position > 60000) {
                if (store.getKeys().contains(resumeKey)) {
                    store.updatePosition(resumeKey, String.valueOf(position));
                } else {
                    store.addPosition(resumeKey, String.valueOf(position), String.valueOf(playerControl.getDuration()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public final Dialog listDialog(int layout, ListAdapter adapter) {
        Dialog listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(getLayoutInflater().inflate(layout, null));
        listDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((ListView) listDialog.findViewById(R.id.series_ep_listview)).setAdapter(adapter);
        listDialog.show();
        return listDialog;
    }

    /**
     * The first page of a subtitle search for the series with TMDB id tmdbId.
     */
    public static void searchOnlineSubtitles(int page, VlcNewSeriesPlayer player, String tmdbId, String language) {
        player.subtitleNames.clear();
        player.subtitleIds.clear();
        searchSubtitles(page, player, tmdbId, language);
    }

    /**
     * One page of the subtitle search for this episode.
     */
    public static void searchSubtitles(int page, VlcNewSeriesPlayer player, String tmdbId, String language) {
        int episodeNumber = player.episodePosition < player.episodes.size()
                ? player.episodes.get(player.episodePosition).getEpisodeNumber() : player.episodePosition + 1;
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                .getApiData(ExoNewMoviesPlayer.subtitleApiUrl + "subtitles?parent_tmdb_id=" + tmdbId + "&season_number=" + player.seasonNumber
                        + "&episode_number=" + episodeNumber + "&languages=" + language + "&page=" + page, ExoNewMoviesPlayer.subtitleApiKey)
                .enqueue(new SeriesSubtitleSearchCallback(page, player, tmdbId, language));
    }

    /**
     * Looks the series up by name to find its TMDB id, then searches its subtitles.
     */
    public static void fetchSeriesInfo(VlcNewSeriesPlayer player, String name) {
        PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class)
                .getTmdbDetails("tv", name, "").enqueue(new SeriesSubtitleDetailsCallback(player));
    }

    public final void showOnlineSubtitleList(final String title) {
        final Dialog chooser = listDialog(R.layout.new_m3u_subtitle_listview, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subtitleNames));
        ((ListView) chooser.findViewById(R.id.series_ep_listview)).setOnItemClickListener((parent, view, position, id) -> {
            chooser.dismiss();
            PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                    .getFileById(ExoNewMoviesPlayer.subtitleApiUrl + "download", ExoNewMoviesPlayer.subtitleApiKey, Integer.parseInt(subtitleIds.get(position)))
                    .enqueue(new StreamLinkCallback(position, this, title, subtitleNames.get(position)));
        });
    }

    /**
     * Saves the subtitle at link in the cache; SubtitleDownloadCallback2 then adds it to the
     * player.
     */
    public static void downloadSubtitle(VlcNewSeriesPlayer player, String key, String link, String fileName) {
        File file = new File(player.getCacheDir(), key + "_" + fileName);
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(ApiService.class).downloadImage(link)
                .enqueue(new SubtitleDownloadCallback2(player, file));
    }

    public final void onPlaybackError() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            Toast.makeText(this, "This stream is currently offline. It will be back soon.", Toast.LENGTH_LONG).show();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.channel_network_dialog, null));
        dialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener4(this));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }

    public final void showExitDialog() {
        Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_series_player_dialog, null));
        exitDialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            exitDialog.dismiss();
            saveProgressAndFinish();
        });
        exitDialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new DismissDialogClickListener(exitDialog));
        exitDialog.show();
    }

    public final void togglePlayPause() {
        if (playerControl.isPlaying()) {
            playerControl.pause();
            playPauseIcon.setBackgroundResource(R.drawable.play_back);
        } else {
            playerControl.start();
            playPauseIcon.setBackgroundResource(R.drawable.pause_back);
        }
        showControls();
        scheduleHideControls();
    }

    public Runnable controlsHider = new Runnable() {
        @Override
        public void run() {
            if (playerControl.isPlaying()) {
                controlsLayout.setVisibility(View.GONE);
            }
        }
    };

    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        playPauseIcon.requestFocus();
    }

    public final void scheduleHideControls() {
        hideHandler.removeCallbacks(controlsHider);
        hideHandler.postDelayed(controlsHider, 5000);
    }

    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed) {
                return;
            }
            hideHandler.removeCallbacks(this);
            int duration = Math.max(playerControl.getDuration(), 0);
            durationText.setText(PortalUtils.formatDuration(playerControl.getCurrentPosition()) + " / " + PortalUtils.formatDuration(duration));
            hideHandler.postDelayed(this, 500);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controlsLayout.getVisibility() == View.VISIBLE) {
                controlsLayout.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
            return true;
        }
        if (controlsLayout.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                playerControl.seekTo(Math.max(0, playerControl.getCurrentPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000)));
            }
            showControls();
            scheduleHideControls();
            return true;
        }
        scheduleHideControls();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerControl.pause();
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        hideHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }
}
