package com.torrezo.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.api.StalkerApi;
import app.listeners.EpgArchiveCallback;
import app.storage2.ChannelDatabase;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

public class LiveTvStalkerActivity extends e.d {
    public ListView categoryListView;
    public ImageView backIcon;
    public ImageView groupIconView;
    public TextView currentTimeText;
    public p3.k0_2 player;
    public ImageView arrowBackground;
    public RelativeLayout overlayLayout;
    public TextView channelNameText;
    public EditText keywordInput;
    public EditText endHourInput;
    public EditText endMins;
    public RelativeLayout epgPanel;
    public TextView epgTimeText;
    public TextView epgNowText;
    public ImageView logoView;
    public ProgressBar epgProgress;
    public AppCompatButton proceed;
    public ImageView subtitleIcon;
    public GenresJ currentGenre;
    public ia.b_2<Channel> channelList;
    public boolean fullScreen;
    public TextView channelNameView;
    public TextView titleView;
    public ImageView epgSampleImage;
    public RelativeLayout channelListLayout;
    public ImageView channelLogoView;
    public RelativeLayout bottomPanel;
    public ImageView lockBadge;
    public ProgressBar progressBar;
    public ChannelAdapter channelAdapter2;
    public SeekBar seekBar;
    public GroupAdapter categoryAdapter;
    public AppCompatButton audioTrackButton;
    public AppCompatButton rewindButton;
    public AppCompatButton cancelButton;
    public ImageView playPauseButton;
    public RelativeLayout channelLayout;
    public c8.b0_2 streamHelper;
    public PlayerView playerView;
    public ChannelDatabase channelDataSource;
    public ChannelDatum currentChannel;
    public int selectedIndex;
    public ChannelDatum lastChannel;
    public ListView categoryListView2;
    public d5.c_2 trackSelector;
    public ListView channelListView;
    public TextView categoryTitleText;
    /**
     * toggleFavorite treats viewMode 0 as the favorites list and any other value as a regular
     * channel list.
     */
    public int viewMode = 3;
    public boolean isPaused = false;
    public Vector<ChannelDatum> channels = new Vector<>();
    public Vector<ChannelDatum> channelBuffer = new Vector<>();
    public boolean initialized = false;
    public boolean isControlsShown = false;
    public LinkedList channelQueue = new LinkedList<>();
    /**
     * Used for on-screen clock text in 12-hour form with an AM/PM marker.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler epgHandler = new Handler();
    /**
     * Must match the EPG program time strings. A mismatch makes parse throw, and the progress
     * updates then leave their values unchanged.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Each run plays at most one queued channel, the head of channelQueue. An empty queue gives
     * null and does nothing.
     */
    public Runnable channelQueueTask = new Runnable() {
        @Override
        public final void run() {
            ChannelDatum channel = (ChannelDatum) channelQueue.poll();
            if (channel != null) {
                LiveTvStalkerActivity.playChannel(LiveTvStalkerActivity.this, channel);
            }
        }
    };
    public boolean isAutoPlay = true;
    public Handler clearHandler = new Handler();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks2 = new ArrayList<>();
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public ArrayList<String> categoryIds = new ArrayList<>();
    public boolean channelLoading = false;

    @Override
    public final void onPause() {
        super.onPause();
        this.player.a();
        this.player.J();
    }

    public final void updateChannelInfo(){
        try {
            playPauseButton.setImageResource(R.drawable.pauseplay);
            channelNameView.setText(currentChannel.getName());
            titleView.setText(currentGenre.getTitle());
            // A missing or empty logo shows the placeholder image.
            if(currentChannel.getLogo()==null || currentChannel.getLogo().isEmpty()){
                com.bumptech.glide.b_2.c(this)
                        .c(this)
                        .n(R.drawable.placefinal2)
                        .E(channelLogoView);
            }
            else{
                // Logo values that are already absolute http or https URLs are loaded as they are.
                if(currentChannel.logo.startsWith("http://") || currentChannel.logo.startsWith("https://")) {
                    com.bumptech.glide.b_2.c(this)
                            .c(this)
                            .p(currentChannel.getLogo())
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2)
                            .E(channelLogoView);
                }
                else{
                    int secondSlashIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1); // find the index of the second "/"

                    // getHost() leaves out any port in the base URL, so the logo URL uses the
                    // default port for its scheme.
                    String newUrl = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, secondSlashIndex) + "/misc/logos/320/"  +  currentChannel.getLogo();
                    com.bumptech.glide.b_2.c(this)
                            .c(this)
                            .p(newUrl)
                            .g(R.drawable.placefinal2)
                            .n(R.drawable.placefinal2)
                            .E(channelLogoView);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // This sits outside the try, so progressTask is still scheduled when setting the name,
        // title or logo throws.
        clearHandler.postDelayed(progressTask, 500L);
    }

    /**
     * Progress is elapsed minutes over the program length in minutes, times 100. For example, a
     * program that started 15 minutes ago with duration 3600 gives 15 / 60 * 100 = 25. Both the
     * elapsed time and duration / 60 use integer division, so partial minutes are dropped. The
     * start time is parsed with dateFormat in the device's default time zone.
     */
    public static void updateProgramProgress(LiveTvStalkerActivity activity, ChannelEPG epg) {
        try {
            if (!epg.programs.isEmpty()) {
                Date startDate = activity.dateFormat.parse(epg.programs.get(0).time);
                long elapsedMinutes = (new Date().getTime() - startDate.getTime()) / 1000L / 60L;
                Log.e("percent", elapsedMinutes + " out of " + epg.programs.get(0).duration / 60);
                Double percent = (double) elapsedMinutes / (epg.programs.get(0).duration / 60) * 100.0;
                Log.e("percentage", String.valueOf(percent.intValue()));
                // Only values above 100 are capped. A program that has run past its duration shows
                // a full bar.
                if (percent.intValue() > 100) {
                    activity.progressBar.setProgress(100);
                } else {
                    activity.progressBar.setProgress(percent.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    public static void callUpdateControlVisibility(LiveTvStalkerActivity activity) {
        activity.updateControlVisibility();
    }

    public static void callScheduleChannelPoll(LiveTvStalkerActivity activity) {
        activity.scheduleChannelPoll();
    }

    public static void callSetChannel(LiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.setChannel(channel);
    }

    /**
     * Channels in a censored genre, or in a category whose title contains "adult" in any case, are
     * never added to or removed from favorites. For those, the toggle does nothing and shows no
     * toast.
     */
    public static void toggleFavorite(LiveTvStalkerActivity activity, int i2) {
        try {
            boolean isMarked = true;
            if(activity.currentChannel.tvGenreId != null) {
                GenresJ genresJ = StalkerChannelManager.numberMap.get(activity.currentChannel.tvGenreId);
                if (genresJ != null) {
                    if (genresJ.censored.intValue() == 1) {
                        isMarked = false;
                    }
                }
            }

            if (isMarked && !activity.categoryTitleText.getText().toString().toLowerCase().contains("adult") && !activity.categoryTitleText.getText().toString().toLowerCase().contains("adults")) {
                if (activity.channelDataSource != null) {
                    // Channel ids go through Integer.parseInt. A non-numeric id throws, and the
                    // catch ends the toggle with no toast.
                    if (activity.channelDataSource.containsChannel(Integer.parseInt(activity.currentChannel.getId()), PortalUtils.cachedVersion)) {
                        activity.channelDataSource.removeChannel(PortalUtils.cachedVersion, activity.channels.get(i2));
                        Toast.makeText(activity, "Removed From Favorites.", Toast.LENGTH_LONG).show();

                    } else {
                        activity.channelDataSource.addChannel(PortalUtils.cachedVersion, activity.currentChannel);
                        Toast.makeText(activity.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG).show();
                    }
                    // The favorite id list is rebuilt from the database after every toggle, so it
                    // always matches the stored favorites for PortalUtils.cachedVersion.
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < activity.channelDataSource.getChannels(PortalUtils.cachedVersion).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) activity.channelDataSource.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
                    }
                    // With viewMode 0, the shown list is replaced by the stored favorites, so a
                    // removed channel disappears at once.
                    if (activity.viewMode == 0) {
                        activity.channels.clear();
                        activity.channels.addAll(activity.channelDataSource.getChannels(PortalUtils.cachedVersion));
                        activity.categoryAdapter.notifyDataSetChanged();
                    } else {
                        activity.channelAdapter2.notifyDataSetChanged();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void callRequestStreamUrl(LiveTvStalkerActivity activity, GenresJ genre, int index) {
        activity.requestStreamUrl(index, genre);
    }

    public static void callLoadEpg(LiveTvStalkerActivity activity, ChannelDatum channel) {
        activity.loadEpg(channel);
    }

    public static void fetchEpgForDate(int page, LiveTvStalkerActivity activity, EpgWeekJsData data, List list) {
        try {
            // The MAC and time zone are URL-encoded because they go into cookie values. The
            // session id is sent as the literal text "null".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn=" + PortalUtils.getSerialNumber(PortalUtils.macAddress)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            // The Retrofit base is stalkerBaseUrl with every occurrence of its last path segment
            // removed. The full portal path is passed separately as the request URL.
            PortalUtils.getRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class)
                    .getEpgForDate(PortalUtils.stalkerBaseUrl + PortalUtils.portalPath, activity.lastChannel.id, data.fMysql, page, cookie,
                            PortalUtils.authPrefix + PortalUtils.authToken,
                            "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new EpgArchiveCallback(page, activity, data, list));
        } catch (Exception e) {
            PortalUtils.onRequestFailed();
            e.printStackTrace();
        }
    }

    /**
     * Same calculation as updateProgramProgress, but the result is stored on the channel rather
     * than shown. A null EPG or an empty program list leaves the channel's progress unchanged.
     */
    public static void updateChannelProgress(LiveTvStalkerActivity activity, ChannelEPG epg, ChannelDatum channel) {
        if (epg != null) {
            try {
                if (!epg.programs.isEmpty()) {
                    Date startDate = activity.dateFormat.parse(epg.programs.get(0).time);
                    Double percent = (double) ((new Date().getTime() - startDate.getTime()) / 1000L / 60L)
                            / (epg.programs.get(0).duration / 60) * 100.0;
                    if (percent.intValue() > 100) {
                        channel.setChCurrentProgramProgress(100);
                    } else {
                        channel.setChCurrentProgramProgress(percent.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    /**
     * Builds the player, then applies the saved screen ratio. An unrecognised ratio setting falls
     * back to FILL.
     */
    public final void setupPlayer() {
        d5.a_2.c_2 selectionFactory = new d5.a_2.c_2();
        trackSelector = new d5.c_2(selectionFactory);
        p3.e_2 playbackOptions = new p3.e_2();
        player = p3.j_2.a(this,
                new p3.g_2(this),
                trackSelector,
                playbackOptions);

        if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fill_the_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.zoom_the_screen)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_width)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
        else if(SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_height)))
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
        else
        {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }

        // States 2 and 4 each post epgCountdownTask 30 s later. State 3 removes every pending post
        // of it, so a stream that becomes ready within 30 s never runs the countdown.
        player.i(new p3.f0_2.a_2() {
            // Player state changes: 2 = buffering, 3 = ready, 4 = ended
            @Override
            public final void o(int state, boolean playWhenReady) {
                if (state == 2) {
                    epgHandler.postDelayed(epgCountdownTask, 30000L);
                } else if (state == 4) {
                    epgHandler.postDelayed(epgCountdownTask, 30000L);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgPanel.setVisibility(View.VISIBLE);
                    epgTimeText.setVisibility(View.VISIBLE);
                    epgNowText.setVisibility(View.INVISIBLE);
                } else if (state == 3) {
                    epgHandler.removeCallbacks(epgCountdownTask);
                    epgPanel.setVisibility(View.INVISIBLE);
                    epgProgress.setVisibility(View.INVISIBLE);
                    epgTimeText.setVisibility(View.INVISIBLE);
                    epgNowText.setVisibility(View.INVISIBLE);
                    try {
                        if(player.o!=null) {
                            lockBadge.setVisibility(View.VISIBLE);
                            // Only the four labels below change the badge. Any other label leaves
                            // the badge visible with its previous image.
                            String result = PortalUtils.resolutionLabel(player.o.o);
                            if (result.equals("white")) {
                                lockBadge.setImageResource(R.drawable.sd_quality_icon);
                            } else if (result.equals("hd")) {
                                lockBadge.setImageResource(R.drawable.hd_quality_icon);
                            } else if (result.equals("fullhd")) {
                                lockBadge.setImageResource(R.drawable.fullhd_quality_icon);
                            } else if(result.equals("4k")){
                                lockBadge.setImageResource(R.drawable.ultra_hd_icon);
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            }

            // When channelLoading is set, a playback error falls back to the live stream of
            // lastChannel. Otherwise the countdown is posted after 3 s instead of 30 s.
            @Override
            public final void y(p3.h_2 error) {
                epgPanel.setVisibility(View.VISIBLE);
                epgTimeText.setVisibility(View.VISIBLE);
                epgProgress.setVisibility(View.INVISIBLE);
                epgNowText.setVisibility(View.INVISIBLE);
                if (channelLoading) {
                    Toast.makeText(LiveTvStalkerActivity.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    setChannel(lastChannel);
                } else {
                    epgHandler.postDelayed(epgCountdownTask, 3000L);
                }
            }

            @Override
            public final void d(boolean isLoading) {

            }

            @Override
            public final void h(p3.l0_2 timeline, int reason) {

            }
        });
        // The track lists are filled from the renderer types reported by the player. Video and
        // audio are only collected here, while the focus choice depends on type 3.
        player.H(new i5.i_2() {
            @Override
            public final void k() {
                d5.e_2.a_2 mappedTrackInfo = trackSelector.c;
                if (mappedTrackInfo == null) {
                    return;
                }

                // Collect the tracks of every renderer by renderer type (1, 2, 3)
                for (int i = 0; i < mappedTrackInfo.a; i++) {

                    n4.f0_2 rendererTrackGroup = mappedTrackInfo.c[i];
                    for (int x = 0; x < rendererTrackGroup.b; x++) {

                        n4.e0_2 trackGroup = rendererTrackGroup.c[x];
                        for (int s = 0; s < trackGroup.b; s++) {

                            p3.v_2 format = trackGroup.c[s];

                            switch (player.A(i)) {
                                case 1:
                                    ExoTrackClass videoTrackClass = new ExoTrackClass(x, rendererTrackGroup, i, format.B);
                                    videoTracks.add(videoTrackClass);
                                    break;
                                case 2:
                                    ExoTrackClass audioTrackClass = new ExoTrackClass(x, rendererTrackGroup, i, String.valueOf(format.f));
                                    audioTracks2.add(audioTrackClass);
                                    break;
                                case 3:
                                    // CEA-608 caption tracks are left out of this list.
                                    if (!format.j.equals("application/cea-608")) {
                                        ExoTrackClass audioTrackClass2 = new ExoTrackClass(x, rendererTrackGroup, i, format.B);
                                        audioTracks.add(audioTrackClass2);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // The visibility check runs before the "disable" entry is inserted, so the icon
                // needs at least two real tracks.
                if (audioTracks.size() > 1) {
                    subtitleIcon.setVisibility(View.VISIBLE);
                } else {
                    subtitleIcon.setVisibility(View.INVISIBLE);
                }
                if (audioTracks.size() > 0) {
                    // The "disable" entry uses -1 for group and renderer and always sits at index
                    // 0. It is added only when there is at least one real track.
                    audioTracks.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }
                // From here on, a size above 1 means at least one real track, because of the
                // "disable" entry at index 0.
                if(audioTracks.size() > 1 && videoTracks.size() == 0){
                    cancelButton.requestFocus();
                }
                if(audioTracks.size() == 0 && videoTracks.size() > 1){
                    audioTrackButton.requestFocus();
                }
                if(audioTracks.size() > 1 && videoTracks.size() > 1){
                    audioTrackButton.requestFocus();
                }
            }
        });
    }

    /**
     * Every key that opens another screen also calls finish, so this activity is not left on the
     * back stack.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent event) {

        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context, SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }
        // The overlay is opened first when not in full screen, then today's EPG is loaded.
        if (keyCode == 165 && event.getAction() == KeyEvent.ACTION_DOWN ){
            if(!fullScreen){
                toggleOverlay();
            }
            loadTodayEpg();
        }
        // The target screen depends on the portal type and the saved movie style. An unrecognised
        // style opens the premium variant.
        if (keyCode == 136 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesStalker.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesStalker.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesStalker.class);
                } else {
                    intent = new Intent(context, PremiumMoviesStalker.class);
                }
            }
            else{
                if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicMoviesM3u.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalMoviesM3u.class);
                } else if (SettingsStore.getMovieStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalMoviesM3u.class);
                } else {
                    intent = new Intent(context, PremiumMoviesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        // Same selection as for movies, but driven by the saved series style.
        if (keyCode == 137 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            }
            else{
                if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesM3u.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesM3u.class);
                } else if (SettingsStore.getSeriesStyle(context).equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context, PremiumSeriesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        // Any radio style other than the normal one opens RadioPlayerActivity.
        if (keyCode == 138 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (SettingsStore.getRadioStyle(context).equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                intent = new Intent(context, NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(context, RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Key 174 alone is enough to enter this branch, whatever the action or focus. Any other
        // key code returns in the else branch without showing the panel.
        if ((keyCode == 174) || (keyCode == 174 && event.getAction() == KeyEvent.ACTION_DOWN && categoryListView2.hasFocus())) {
            // Index 1 is the second row of the category list.
            categoryListView2.setSelection(1);

        } else {
            if (keyCode != 174 && (keyCode != 174 || event.getAction() != KeyEvent.ACTION_DOWN || !channelListView.hasFocus())) {
                if (keyCode != 174 && (keyCode != 174 || event.getAction() != KeyEvent.ACTION_DOWN || !fullScreen)) {
                    return;
                }
                isControlsShown = true;
                exitFullScreen();
            }
            bottomPanel.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_in);
            channelListLayout.startAnimation(animation);
            Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            bottomPanel.startAnimation(animation1);
            categoryListView2.requestFocus();
            categoryListView2.setSelection(1);
            showRightArrow();

        }
    }
}
