package com.torrezo.client.Players;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.ScrollView;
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
import com.torrezo.client.Models.M3u.Episodes;
import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;
import com.torrezo.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

import app.adapters.AspectRatioAdapter;
import app.adapters.TrackAdapter;
import app.adapters.TrackAdapter2;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.player.listeners.BlockageCheckCallback;
import app.player.listeners.ExitAppListener;
import app.player.listeners.ExoTvSeriesColorListener;
import app.player.listeners.ExoTvSeriesControlsFocusListener;
import app.player.listeners.ExoTvSeriesDismissListener;
import app.player.listeners.ExoTvSeriesDismissListener2;
import app.player.listeners.ExoTvSeriesMenuItemClickListener;
import app.player.listeners.ExoTvSeriesSecondDismissListener;
import app.player.listeners.ExoTvSeriesSubtitleFocusListener;
import app.player.listeners.ExoTvSubtitleColorListener;
import app.player.listeners.ExoTvSubtitleFocusListener;
import app.player.listeners.MainLayoutRunnable;
import app.player.listeners.SeriesBottomFocusListener;
import app.player.listeners.SeriesDismissListener;
import app.player.listeners.SeriesMiddleFocusListener;
import app.player.listeners.SeriesPlayerDismissListener;
import app.player.listeners.SeriesTopFocusListener;
import app.player.listeners.SubtitleColorItemClickListener;
import app.player.listeners.SubtitleEdgeStyleListener;
import app.player.listeners.SubtitleFontSizeListener;
import app.player.listeners.SubtitleForegroundColorItemClickListener;
import app.player.listeners.TvFocusRunnable;
import app.player.listeners.TvSeriesDismissListener;
import app.player.listeners.TvSeriesDismissListener2;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage.RecentDatabase;
import app.ui.adapters.ColorAdapter;
import app.ui.adapters.EdgeTypeAdapter;
import app.ui.adapters.EpisodeAdapter;
import app.ui.adapters.FontSizeAdapter;
import app.ui.adapters.SubtitleSettingsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ExoPlayer twin of VlcTvSeriesPlayerActivity, which hands Stalker episodes over to it: plays the
 * "url" extra with the season's episodes in a row below the controls; picking one plays it (the
 * Stalker link of the "cmd" extra and the episode number, or the Xtream episode file). The
 * control bar has play/pause, audio, subtitles, screen size, subtitle style and back, each with a
 * focus mark; the subtitle style menu sets the caption font size, colours and edge. Resume
 * positions go to RecentDatabase under the keys of VlcTvSeriesPlayerActivity.
 */
public class ExoTvSeriesPlayerActivity extends AppCompatActivity implements EpisodeAdapter.OnEpisodeClickListener,
        EpisodeAdapter.OnUpListener, EpisodeAdapter.OnFirstItemListener, EpisodeAdapter.OnLastItemListener {
    public static RecentDatabase resumeStore;

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PlayerView playerView;
    public SubtitleView subtitleView;
    /**
     * The caption sample in the edge colour dialog.
     */
    public SubtitleView captionView;
    public ScrollView mainScrollView;
    public View controlsView;
    /**
     * The panel of the subtitle style menu while it is open, else null.
     */
    public View menuLayout;
    public View topButton, middleButton, subtitleInput, bottomButton, focusableView, searchInput;
    public ImageView topIndicator, middleIndicator, subtitleIcon, bottomIndicator, focusIndicator, searchIcon;
    public HorizontalGridView listGridView;
    public TextView nameText, durationText;
    public Handler handler = new Handler();
    public String streamUrl;
    public String orgName = "";
    public String resumeKey = "";
    public ArrayList<Episodes> episodes = new ArrayList<>();
    /**
     * The playing episode and its season: TvFocusRunnable selects it in the row when the season
     * shown is this one (by number for M3U series, matchByIndex, else by name).
     */
    public int selectedPosition;
    public boolean matchByIndex;
    public int currentIndex;
    public String currentName = "";
    public boolean mainLayoutHidden;
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    /**
     * Text colours (subtitleColors) and background, window and edge colours (colorValues).
     */
    public String[] subtitleColors = {"#FCE4EC", "#FFFFFF", "#FFEB3B", "#4CAF50", "#03A9F4", "#F44336", "#000000"};
    public String[] colorValues = {"#00000000", "#80000000", "#000000", "#FFFFFF", "#FCE4EC", "#FFEB3B", "#03A9F4", "#F44336"};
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
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new TvUiVisibilityListener());
        playerView = (PlayerView) findViewById(R.id.playerView);
        subtitleView = playerView.getSubtitleView();
        mainScrollView = (ScrollView) findViewById(R.id.player_scroll_view);
        controlsView = findViewById(R.id.player_controls_layout);
        nameText = (TextView) findViewById(R.id.player_vod_name);
        durationText = (TextView) findViewById(R.id.durationLabel);
        listGridView = (HorizontalGridView) findViewById(R.id.gridview);
        topButton = findViewById(R.id.exo_play_btn);
        topIndicator = (ImageView) findViewById(R.id.exo_play_tip);
        middleButton = findViewById(R.id.exo_audio_btn);
        middleIndicator = (ImageView) findViewById(R.id.exo_audio_tip);
        subtitleInput = findViewById(R.id.exo_subtitle_btn);
        subtitleIcon = (ImageView) findViewById(R.id.exo_subtitle_tip);
        bottomButton = findViewById(R.id.exo_zoom_btn);
        bottomIndicator = (ImageView) findViewById(R.id.exo_zoom_tip);
        focusableView = findViewById(R.id.exo_style_btn);
        focusIndicator = (ImageView) findViewById(R.id.exo_style_tip);
        searchInput = findViewById(R.id.exo_back_btn);
        searchIcon = (ImageView) findViewById(R.id.exo_back_tip);
        topButton.setOnFocusChangeListener(new SeriesTopFocusListener(this));
        middleButton.setOnFocusChangeListener(new SeriesMiddleFocusListener(this));
        subtitleInput.setOnFocusChangeListener(new ExoTvSeriesSubtitleFocusListener(this));
        bottomButton.setOnFocusChangeListener(new SeriesBottomFocusListener(this));
        focusableView.setOnFocusChangeListener(new ExoTvSubtitleFocusListener(this));
        searchInput.setOnFocusChangeListener(new ExoTvSeriesControlsFocusListener(this));
        topButton.setOnClickListener(v -> player.setPlayWhenReady(!player.getPlayWhenReady()));
        middleButton.setOnClickListener(v -> listDialog(R.layout.new_audio_track_listview, new TrackAdapter2(this, audioTracks), (parent, view, position, id) -> {
            ExoTrackClass track = audioTracks.get(position);
            selectTrack(track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
            markSelected(audioTracks, position, parent);
        }).setOnDismissListener(new TvSeriesDismissListener(this)));
        subtitleInput.setOnClickListener(v -> listDialog(R.layout.new_subtitle_listview, new TrackAdapter(this, subtitleTracks), (parent, view, position, id) -> {
            ExoTrackClass track = subtitleTracks.get(position);
            subtitleView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            if (position != 0) {
                selectTrack(track.getTrackGroupIndex(), track.getTrackGroups(), track.getRendererIndex());
            }
            markSelected(subtitleTracks, position, parent);
        }).setOnDismissListener(new TvSeriesDismissListener(this)));
        bottomButton.setOnClickListener(v -> listDialog(R.layout.aspect_ratio_listview, new AspectRatioAdapter(this, aspectRatios), (parent, view, position, id) -> {
            playerView.setResizeMode(aspectRatios.get(position).getSizeIndex());
            for (int i = 0; i < aspectRatios.size(); i++) {
                aspectRatios.get(i).setItemSelected(i == position ? position : -1);
            }
            ((AspectRatioAdapter) parent.getAdapter()).notifyDataSetChanged();
        }).setOnDismissListener(new SeriesDismissListener(this)));
        focusableView.setOnClickListener(v -> showMenuDialog(new ExoTvSeriesDismissListener(this)));
        searchInput.setOnClickListener(v -> showExitDialog());
        for (int mode : ExoNewMoviesPlayer.RESIZE_MODES) {
            aspectRatios.add(new AspectRatio(mode, -1));
        }
        if (resumeStore == null) {
            resumeStore = new RecentDatabase(this);
        }
        streamUrl = getIntent().getStringExtra("url");
        orgName = getIntent().getStringExtra("orgName") != null ? getIntent().getStringExtra("orgName") : "";
        selectedPosition = getIntent().getIntExtra("epPos", 0);
        matchByIndex = getIntent().getBooleanExtra("isM3uSeries", false);
        PortalUtils.activeRequestCount = currentIndex = getIntent().getIntExtra("seasonNameNumberIs", 0);
        if (getIntent().getStringExtra("stalkerSeasonNumber") != null) {
            PortalUtils.portalUsername = currentName = getIntent().getStringExtra("stalkerSeasonNumber");
        }
        loadEpisodes();
        listGridView.setAdapter(new EpisodeAdapter(episodes, this, orgName, this, this, this, this));
        listGridView.setOnChildSelectedListener(new TvItemClickListener());
        initPlayer();
        applySubtitleStyle();
        playEpisode(selectedPosition, streamUrl);
        homeKeyMonitor = new HomeKeyMonitor(this);
        homeKeyMonitor.setListener(new ExitAppListener(this));
        homeKeyMonitor.register();
        handler.postDelayed(progressUpdater, 500);
        showMainLayout();
    }

    /**
     * The episodes of the selected season: for an M3U series from the series_info_json extra, for
     * a Stalker season numbered 1 to its episode count.
     */
    public final void loadEpisodes() {
        try {
            Object season = getIntent().getSerializableExtra("selected_season");
            if (season instanceof SeasonInfo && getIntent().getStringExtra("series_info_json") != null) {
                SeasonInfo seasonInfo = (SeasonInfo) season;
                JSONArray array = new JSONObject(getIntent().getStringExtra("series_info_json")).getJSONObject("episodes")
                        .getJSONArray(String.valueOf(seasonInfo.getSeasonNumber()));
                for (int i = 0; i < array.length(); i++) {
                    Episodes episode = new Episodes();
                    episode.setSeasonInfo(seasonInfo);
                    episode.setId(array.getJSONObject(i).getString("id"));
                    episode.setName(array.getJSONObject(i).getString("title"));
                    episode.setEpisodeNumber(array.getJSONObject(i).getInt("episode_num"));
                    episode.setContainer_extension(array.getJSONObject(i).getString("container_extension"));
                    episodes.add(episode);
                }
            } else if (season instanceof seasonInfoStalker) {
                int count = Integer.parseInt(((seasonInfoStalker) season).getNumberOfEpisodes().replaceAll(" Episodes", ""));
                SeasonInfo seasonInfo = new SeasonInfo(currentIndex, count, currentName);
                for (int i = 1; i <= count; i++) {
                    Episodes episode = new Episodes();
                    episode.setSeasonInfo(seasonInfo);
                    episode.setEpisodeNumber(i);
                    episode.setName(String.valueOf(i));
                    episodes.add(episode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
                    if (resumeStore.getKeys().contains(resumeKey)) {
                        player.seekTo(Long.parseLong(resumeStore.getPosition(resumeKey)));
                    }
                } else if (state == Player.STATE_ENDED) {
                    resumeStore.removeRecent(resumeKey);
                    if (selectedPosition + 1 < episodes.size()) {
                        playEpisode(selectedPosition + 1, null);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Plays the episode at position: url when given, otherwise the Stalker link of the season cmd
     * and the episode number, or the Xtream episode file.
     */
    public final void playEpisode(int position, String url) {
        selectedPosition = position;
        firstReady = true;
        String episode = String.valueOf(position < episodes.size() ? episodes.get(position).getEpisodeNumber() : position + 1);
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            resumeKey = PortalUtils.cachedVersion + orgName + currentName + episode;
        } else {
            resumeKey = PortalUtils.portalUserId + getIntent().getStringExtra("name") + currentIndex + episode;
        }
        nameText.setText(orgName + " - " + currentName + " - " + episode);
        if (url != null) {
            playUrl(url);
        } else if (!matchByIndex) {
            loadStalkerLink(getIntent().getStringExtra("cmd"), episode);
        } else if (position < episodes.size()) {
            playUrl(PortalUtils.stalkerDeviceId + "series/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial
                    + "/" + episodes.get(position).getId() + "." + episodes.get(position).getContainer_extension());
        }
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

    @Override
    public void onEpisodeClick(int position) {
        playEpisode(position, null);
        handler.post(new MainLayoutRunnable(this));
    }

    @Override
    public void onUp() {
        handler.post(new MainLayoutRunnable(this));
    }

    @Override
    public void onFirstItem() {
    }

    @Override
    public void onLastItem() {
    }

    /**
     * Shows the control bar and puts the focus on play/pause.
     */
    public final void showMainLayout() {
        controlsView.setVisibility(View.VISIBLE);
        topButton.requestFocus();
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
    }

    public final void updateMainLayout() {
        durationText.setText(PortalUtils.formatDuration(player.getCurrentPosition()) + " / "
                + PortalUtils.formatDuration(Math.max(player.getDuration(), 0)));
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
        menuDialog = listDialog(R.layout.new_menu_listview, new SubtitleSettingsAdapter(this, items), new ExoTvSeriesMenuItemClickListener(this));
        menuLayout = menuDialog.getWindow().getDecorView();
        menuDialog.setOnDismissListener(onDismiss);
    }

    public static void closeMenu(ExoTvSeriesPlayerActivity activity) {
        if (activity.menuLayout != null && activity.menuLayout.getVisibility() == View.VISIBLE) {
            activity.menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A menu dialog closed: the saved style goes to the subtitles and the menu panel shows again.
     */
    public static void onDialogDismissed(ExoTvSeriesPlayerActivity activity) {
        activity.applySubtitleStyle();
        if (activity.menuLayout != null && activity.menuLayout.getVisibility() == View.INVISIBLE) {
            activity.menuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The menu closed.
     */
    public static void handleDialogDismiss(ExoTvSeriesPlayerActivity activity) {
        activity.menuLayout = null;
        activity.menuDialog = null;
    }

    /**
     * A track dialog closed: the controls hide again after the usual delay.
     */
    public static void handleDismiss(ExoTvSeriesPlayerActivity activity) {
        activity.handler.removeCallbacks(activity.controlsHider);
        activity.handler.postDelayed(activity.controlsHider, 5000);
    }

    /**
     * The screen size dialog closed.
     */
    public static void handleDialogDismissed(ExoTvSeriesPlayerActivity activity) {
        handleDismiss(activity);
    }

    public static void showFirstMenuOption(ExoTvSeriesPlayerActivity activity) {
        FontSizeAdapter adapter = new FontSizeAdapter(activity, ExoM3uMoviesPlayerActivity.STYLE_CODES);
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleFontSizeListener(activity, adapter, ExoM3uMoviesPlayerActivity.STYLE_CODES))
                .setOnDismissListener(new ExoTvSeriesDismissListener2(activity));
    }

    public static void showSecondMenuOption(ExoTvSeriesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.subtitleColors, "isForeGroundColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleForegroundColorItemClickListener(activity, adapter))
                .setOnDismissListener(new TvSeriesDismissListener2(activity));
    }

    public static void showThirdMenuOption(ExoTvSeriesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorValues, "isBackGroundColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new ExoTvSubtitleColorListener(activity, adapter))
                .setOnDismissListener(new ExoTvSeriesDismissListener2(activity));
    }

    public static void showFourthMenuOption(ExoTvSeriesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorValues, "isWindowColor");
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new ExoTvSeriesColorListener(activity, adapter))
                .setOnDismissListener(new TvSeriesDismissListener2(activity));
    }

    public static void showFifthMenuOption(ExoTvSeriesPlayerActivity activity) {
        EdgeTypeAdapter adapter = new EdgeTypeAdapter(activity, ExoM3uMoviesPlayerActivity.STYLE_CODES);
        activity.listDialog(R.layout.new_m3u_subtitle_listview, adapter, new SubtitleEdgeStyleListener(activity, ExoM3uMoviesPlayerActivity.STYLE_CODES, adapter))
                .setOnDismissListener(new ExoTvSeriesDismissListener2(activity));
    }

    /**
     * Edge colour, tried on a caption sample while the subtitles of the video are hidden.
     */
    public static void showSixthMenuOption(ExoTvSeriesPlayerActivity activity) {
        ColorAdapter adapter = new ColorAdapter(activity, activity.colorValues, "isEdgeColor");
        Dialog dialog = activity.listDialog(R.layout.subtitle_style_dialog, adapter, new SubtitleColorItemClickListener(activity, adapter));
        activity.captionView = (SubtitleView) dialog.findViewById(R.id.subtitle_preview);
        activity.captionView.setCues(Collections.singletonList(new Cue.Builder().setText(activity.orgName).build()));
        activity.subtitleView.setVisibility(View.INVISIBLE);
        dialog.setOnDismissListener(new SeriesPlayerDismissListener(activity));
    }

    public static void showSeventhMenuOption(ExoTvSeriesPlayerActivity activity) {
        if (activity.menuDialog != null) {
            activity.menuDialog.dismiss();
        }
    }

    public final void applySubtitleStyle() {
        SharedPreferences prefs = getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
        subtitleView.setStyle(new CaptionStyleCompat(Color.parseColor(prefs.getString("forgroundColor", "#FCE4EC")),
                Color.parseColor(prefs.getString("backgroundColor", "#00000000")), Color.parseColor(prefs.getString("windowColor", "#00000000")),
                prefs.getInt("edgeType", 0), Color.parseColor(prefs.getString("edgeColor", "#FCE4EC")), null));
        subtitleView.setFractionalTextSize(ExoM3uMoviesPlayerActivity.FONT_SIZES[prefs.getInt("fontSize", 0)]);
    }

    public final void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.new_exit_series_player_dialog, null));
        dialog.findViewById(R.id.exit_ok_button).setOnClickListener(v -> {
            dialog.dismiss();
            saveProgressAndFinish();
        });
        dialog.findViewById(R.id.exit_cancel_button).setOnClickListener(new TvDismissListener(dialog));
        dialog.show();
    }

    public final void saveProgressAndFinish() {
        try {
            isDestroyed = true;
            long position = player.getCurrentPosition();
            if (player.getDuration() >= 0 && position > 60000) {
                if (resumeStore.getKeys().contains(resumeKey)) {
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
            if (player != null && player.isPlaying() && !mainLayoutHidden) {
                controlsView.setVisibility(View.GONE);
            }
        }
    };

    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isDestroyed || player == null) {
                return;
            }
            updateMainLayout();
            handler.postDelayed(this, 500);
        }
    };

    /**
     * BACK hides the controls or asks before leaving; MENU opens the subtitle style menu and checks
     * the device's blockage; DOWN from the control bar goes to the episode row.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controlsView.getVisibility() == View.VISIBLE) {
                controlsView.setVisibility(View.GONE);
            } else {
                showExitDialog();
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showMenuDialog(new ExoTvSeriesSecondDismissListener(this));
            PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).create(OnAirApi.class)
                    .checkDevice(PortalUtils.readMacAddress(this)).enqueue(new BlockageCheckCallback(this));
            return true;
        }
        if (controlsView.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                player.seekTo(Math.max(0, player.getCurrentPosition() + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -10000 : 10000)));
            }
            showMainLayout();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !listGridView.hasFocus() && !episodes.isEmpty()) {
            mainLayoutHidden = true;
            handler.post(new TvFocusRunnable(this));
        }
        handler.removeCallbacks(controlsHider);
        handler.postDelayed(controlsHider, 5000);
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
