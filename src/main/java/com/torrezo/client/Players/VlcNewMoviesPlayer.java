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
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.Models.Subtitle;
import com.torrezo.client.Models.VlcAspectRatio;
import com.torrezo.client.R;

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
import app.db.RecentPlaybackStore;
import app.player.listeners.AspectRatioSelectListener;
import app.player.listeners.MovieDownloadCallback;
import app.player.listeners.MoviePlayClickListener;
import app.player.listeners.MovieSeekClickListener;
import app.player.listeners.MovieSubtitleLinkCallback;
import app.player.listeners.SubtitleFetchCallback;
import app.player.listeners.SubtitleLanguageButtonListener;
import app.player.listeners.SubtitleSearchCallback2;
import app.player.listeners.VlcNewMoviesAudioTrackListener;
import app.player.listeners.VlcNewMoviesKillListener;
import app.player.listeners.VlcNewMoviesPlayClickListener;
import app.player.listeners.VlcNewMoviesPlayDismissListener;
import app.player.listeners.VlcNewMoviesSubtitleTrackListener;
import app.player.listeners.WifiSettingsClickListener;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * LibVLC screen for a movie: the VLC twin of ExoNewMoviesPlayer, with the layout of
 * VlcM3uMoviesPlayerActivity. It plays the "url" extra, or the link of the selected Stalker VOD,
 * offers the audio and subtitle tracks and the aspect ratios, searches and downloads subtitles
 * online and adds them to the player, and keeps the resume position in RecentPlaybackStore.
 */
public class VlcNewMoviesPlayer extends AppCompatActivity {
    /**
     * Resume positions of Stalker movies; resumeStore holds the other portals' ones.
     */
    public static RecentPlaybackStore stalkerResumeStore;
    public RecentPlaybackStore resumeStore;

    public LibVLC libVlc;
    public MediaPlayer vlcPlayer;
    public SurfaceView surfaceView;
    public View controlsLayout;
    public ImageView playPauseIcon;
    public TextView nameText, durationText;
    public Dialog dialog;
    public Handler handler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String mediaKey = "";
    public VodDatum currentVod;
    public Vector<VlcAspectRatio> aspectRatios = new Vector<>();
    public Vector<AudioTrack> audioTracks = new Vector<>();
    public Vector<Subtitle> subtitles = new Vector<>();
    /**
     * Online subtitle search: streamBaseUrl holds the picked language code, extraParam the
     * backdrop of the movie found.
     */
    public String streamBaseUrl = "en";
    public String extraParam = "";
    public int tmdbId;
    public ArrayList<String> subtitleNames = new ArrayList<>();
    public ArrayList<String> subtitleIds = new ArrayList<>();
    public boolean firstPlay = true;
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
        setContentView(R.layout.activity_vlc_m3u_movies_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        controlsLayout = findViewById(R.id.player_controls_layout);
        playPauseIcon = (ImageView) findViewById(R.id.play_pause_icon);
        nameText = (TextView) findViewById(R.id.player_vod_name);
        durationText = (TextView) findViewById(R.id.durationLabel);
        findViewById(R.id.movie_favourite).setVisibility(View.GONE);
        findViewById(R.id.movie_menu).setVisibility(View.GONE);
        resumeStore = new RecentPlaybackStore(this);
        if (stalkerResumeStore == null) {
            stalkerResumeStore = new RecentPlaybackStore(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        nameText.setText(orgName);
        boolean stalker = PortalUtils.portalType.equalsIgnoreCase("Stalker");
        mediaKey = (stalker ? PortalUtils.cachedVersion : PortalUtils.portalUserId) + orgName;
        aspectRatios.add(new VlcAspectRatio("16:9", false));
        aspectRatios.add(new VlcAspectRatio("16:10", false));
        aspectRatios.add(new VlcAspectRatio("4:3", false));
        aspectRatios.add(new VlcAspectRatio("5:4", false));
        if (stalker) {
            currentVod = StalkerChannelManager.getSelectedMovie();
        }
        if (stalker && streamUrl == null && currentVod != null) {
            loadStalkerLink(currentVod.getCmd());
        } else {
            playUrl(streamUrl);
        }
        playPauseIcon.setBackgroundResource(R.drawable.pause_back);
        playPauseIcon.setOnClickListener(v -> togglePlayPause());
        findViewById(R.id.movie_back).setOnClickListener(v -> showExitDialog());
        findViewById(R.id.movie_audiotrack).setOnClickListener(v -> {
            audioTracks.clear();
            MediaPlayer.TrackDescription[] tracks = vlcPlayer != null ? vlcPlayer.getAudioTracks() : null;
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                audioTracks.add(new AudioTrack(tracks[i].id, tracks[i].name, tracks[i].id == vlcPlayer.getAudioTrack()));
            }
            AudioTrackAdapter adapter = new AudioTrackAdapter(this, audioTracks);
            Dialog trackDialog = listDialog(R.layout.new_audio_track_listview, adapter);
            ((ListView) trackDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new VlcNewMoviesAudioTrackListener(this, adapter, trackDialog));
        });
        findViewById(R.id.movie_subtitle).setOnClickListener(v -> {
            subtitles.clear();
            MediaPlayer.TrackDescription[] tracks = vlcPlayer != null ? vlcPlayer.getSpuTracks() : null;
            for (int i = 0; tracks != null && i < tracks.length; i++) {
                subtitles.add(new Subtitle(tracks[i].id, tracks[i].name, tracks[i].id == vlcPlayer.getSpuTrack()));
            }
            SubtitleAdapter adapter = new SubtitleAdapter(this, subtitles);
            Dialog trackDialog = listDialog(R.layout.player_subtitle_dialog, adapter);
            ((ListView) trackDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new VlcNewMoviesSubtitleTrackListener(this, adapter));
            trackDialog.findViewById(R.id.search_subtitle_btn).setOnClickListener(new SubtitleLanguageButtonListener(this, trackDialog));
        });
        findViewById(R.id.movie_zoom).setOnClickListener(v -> {
            AspectRatioAdapter2 adapter = new AspectRatioAdapter2(this, aspectRatios);
            Dialog ratioDialog = listDialog(R.layout.aspect_ratio_listview, adapter);
            ((ListView) ratioDialog.findViewById(R.id.series_ep_listview)).setOnItemClickListener(new AspectRatioSelectListener(this, adapter));
        });
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new VlcNewMoviesKillListener(this));
        homeKeyMonitor.register();
        handler.postDelayed(progressUpdater, 500);
        showControls();
        scheduleHideControls();
    }

    /**
     * Adapts the LibVLC player, which reports its position as a fraction of the length, to
     * milliseconds.
     */
    public MediaController.MediaPlayerControl playerControl = new MediaController.MediaPlayerControl() {
        @Override
        public void start() {
            if (vlcPlayer != null) {
                vlcPlayer.play();
            }
        }

        @Override
        public void pause() {
            if (vlcPlayer != null) {
                vlcPlayer.pause();
            }
        }

        @Override
        public int getDuration() {
            return vlcPlayer != null ? (int) vlcPlayer.getLength() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return vlcPlayer != null ? (int) (vlcPlayer.getPosition() * getDuration()) : 0;
        }

        @Override
        public void seekTo(int pos) {
            if (vlcPlayer != null && getDuration() > 0) {
                vlcPlayer.setPosition((float) pos / (float) getDuration());
            }
        }

        @Override
        public boolean isPlaying() {
            return vlcPlayer != null && vlcPlayer.isPlaying();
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
     * Plays url in a new LibVLC player on the surface; the previous player is released first.
     */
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
        vlcPlayer = new MediaPlayer(libVlc);
        vlcPlayer.setEventListener(event -> {
            if (event.type == MediaPlayer.Event.Playing && firstPlay) {
                firstPlay = false;
                offerResume();
            } else if (event.type == MediaPlayer.Event.EndReached) {
                resumeStore.removeEntry(mediaKey);
                finish();
            } else if (event.type == MediaPlayer.Event.EncounteredError) {
                onPlaybackError();
            }
        });
        IVLCVout vout = vlcPlayer.getVLCVout();
        vout.setVideoView(surfaceView);
        vout.attachViews(null);
        Media media = new Media(libVlc, Uri.parse(url));
        vlcPlayer.setMedia(media);
        media.release();
        vlcPlayer.play();
    }

    public final void releasePlayer() {
        if (libVlc == null) {
            return;
        }
        vlcPlayer.release();
        vlcPlayer.getVLCVout().detachViews();
        libVlc.release();
        libVlc = null;
    }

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
     * Offers to continue from the saved position (the Stalker store for a Stalker portal), or to
     * start over, which forgets it.
     */
    public final void offerResume() {
        boolean stalker = PortalUtils.portalType.equalsIgnoreCase("Stalker");
        RecentPlaybackStore store = stalker ? stalkerResumeStore : resumeStore;
        if (!store.getSavedKeys().contains(mediaKey)) {
            return;
        }
        int savedPosition = Integer.parseInt(store.getPosition(mediaKey));
        playerControl.pause();
        Dialog resumeDialog = new Dialog(this);
        resumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        resumeDialog.setContentView(getLayoutInflater().inflate(R.layout.new_app_player_dialog, null));
        if (stalker) {
            resumeDialog.findViewById(R.id.dialog_resume).setOnClickListener(new MovieSeekClickListener(this, savedPosition, resumeDialog));
            resumeDialog.findViewById(R.id.dialog_start).setOnClickListener(new VlcNewMoviesPlayDismissListener(this, resumeDialog));
        } else {
            resumeDialog.findViewById(R.id.dialog_resume).setOnClickListener(new MoviePlayClickListener(this, savedPosition, resumeDialog));
            resumeDialog.findViewById(R.id.dialog_start).setOnClickListener(new VlcNewMoviesPlayClickListener(this, resumeDialog));
        }
        resumeDialog.show();
    }

    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            RecentPlaybackStore store = PortalUtils.portalType.equalsIgnoreCase("Stalker") ? stalkerResumeStore : resumeStore;
            long position = playerControl.getCurrentPosition();
            if (playerControl.getDuration() >= 0 && position > 60000) {
                if (store.getSavedKeys().contains(mediaKey)) {
                    store.updatePosition(mediaKey, String.valueOf(position));
                } else {
                    store.addPosition(mediaKey, String.valueOf(position), String.valueOf(playerControl.getDuration()));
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
     * One page of the subtitle search by TMDB id; page 1 starts a new result list.
     */
    public static void fetchSubtitles(int page, VlcNewMoviesPlayer player, String tmdbId, String language) {
        if (page == 1) {
            player.subtitleNames.clear();
            player.subtitleIds.clear();
        }
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                .getApiData(ExoNewMoviesPlayer.subtitleApiUrl + "subtitles?tmdb_id=" + tmdbId + "&languages=" + language + "&page=" + page,
                        ExoNewMoviesPlayer.subtitleApiKey)
                .enqueue(new SubtitleSearchCallback2(page, player, tmdbId, language));
    }

    /**
     * Looks the movie up by name; type 1 then searches its subtitles, type 2 goes through
     * reportStream.
     */
    public static void searchSubtitles(int type, VlcNewMoviesPlayer player, String name, String tmdbId) {
        PortalUtils.buildRetrofit(PortalUtils.tmdbApiBaseUrl).create(ApiService.class)
                .getTmdbInfo("movie", name, tmdbId).enqueue(new SubtitleFetchCallback(player, type));
    }

    public final void fetchMovieInfo(int type) {
        searchSubtitles(type, this, orgName, "");
    }

    public static void reportStream(VlcNewMoviesPlayer player) {
        PortalUtils.showLoadingDialog(player);
        fetchSubtitles(1, player, String.valueOf(player.tmdbId), player.streamBaseUrl);
    }

    public final void showSubtitleSearch(final String query) {
        final Dialog chooser = listDialog(R.layout.new_m3u_subtitle_listview, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, subtitleNames));
        ((ListView) chooser.findViewById(R.id.series_ep_listview)).setOnItemClickListener((parent, view, position, id) -> {
            chooser.dismiss();
            PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(StalkerApi.class)
                    .getFileById(ExoNewMoviesPlayer.subtitleApiUrl + "download", ExoNewMoviesPlayer.subtitleApiKey, Integer.parseInt(subtitleIds.get(position)))
                    .enqueue(new MovieSubtitleLinkCallback(position, this, query, subtitleNames.get(position)));
        });
    }

    /**
     * Saves the subtitle at link in the cache; MovieDownloadCallback then adds it to the player.
     */
    public static void downloadSubtitle(VlcNewMoviesPlayer player, String key, String link, String fileName) {
        File file = new File(player.getCacheDir(), key + "_" + fileName);
        PortalUtils.buildRetrofit(ExoNewMoviesPlayer.subtitleApiUrl).create(ApiService.class).downloadImage(link)
                .enqueue(new MovieDownloadCallback(player, file));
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
        dialog.findViewById(R.id.dialog_network).setOnClickListener(new WifiSettingsClickListener(this));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }

    public final void showExitDialog() {
        Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_player_dialog, null));
        exitDialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            exitDialog.dismiss();
            saveProgressAndFinish();
        });
        exitDialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new DismissOnClickListener(exitDialog));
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
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
    }

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed) {
                return;
            }
            handler.removeCallbacks(this);
            int duration = Math.max(playerControl.getDuration(), 0);
            durationText.setText(PortalUtils.formatDuration(playerControl.getCurrentPosition()) + " / " + PortalUtils.formatDuration(duration));
            handler.postDelayed(this, 500);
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
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
        homeKeyMonitor.unregister();
    }
}
