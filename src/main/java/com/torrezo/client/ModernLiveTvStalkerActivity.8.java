package com.torrezo.client;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.listeners.StalkerLiveTvRefreshRunnable;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

import app.adapters.TrackAdapter;
import app.api.StalkerApi;
import app.category2.CustomCategoriesDbHelper;
import app.storage2.CategoryStore2;
import app.storage2.RecentChannelStore;
import app.settings.PortalUtils;

/**
 * Live TV screen for a Stalker portal. It plays the selected channel, shows its current and next
 * EPG entries, loads the weekly EPG table and keeps the recent-channels list up to date.
 */
public class ModernLiveTvStalkerActivity extends e.d {
    public static final int DEFAULT_PAGE_SIZE;
    public ListView categoryList;
    public ImageView thumbnailView;
    public TextView catCounter;
    public ImageView iconImage;
    public ImageView artworkView;
    public LinearLayout controlsLayout;
    public TextView channelNameView;
    public RelativeLayout overlayLayout;
    public SeekBar volumeSeekBar;
    public RelativeLayout bottomcontrolsLayout;
    public p3.k0_2 player;
    public RelativeLayout channelinfoLayout;
    public TextView infoText;
    public RelativeLayout epgLayout;
    public EditText editText;
    public long lastKeyTime;
    public Handler handler;
    public TextView dateView;
    public StalkerLiveTvRefreshRunnable hideRunnable;
    public TextView headerText;
    public GenresJ currentGenre;
    public CustomCategoriesDbHelper categoryHelper;
    public CategoryStore2 favoritesRepository;
    public RecentChannelStore channelStore2;
    public boolean infoShown;
    public TextView currentProgramText;
    public boolean dataLoaded;
    public TextView emptyText;
    public LinearLayout containerLayout;
    public boolean isFullscreen;
    public TextView categoryNameText;
    public TextView durationView;
    public TextView channelNameText;
    public TextView channelNameView2;
    public ImageView arrowUp;
    public ImageView channelLogo;
    public ChannelAdapter channelAdapter;
    public RelativeLayout bufferLayout;
    public ProgressBar bufferBar;
    public SeekBar brightnessSeekBar;
    public AppCompatButton playButton;
    public AppCompatButton cancelButton;
    public AppCompatButton confirmButton;
    public ImageView arrowLeft;
    public PlayerView playerView;
    public int currentPage;
    public ChannelDatum currentChannel;
    public TrackAdapter adapter2;
    public ChannelDatum selectedChannel;
    /**
     * Index into categoryNames3. Values 0, 1 and 2 are handled apart from the named categories in
     * reportGenreView.
     */
    public int viewMode = 3;
    public boolean AdultCHK = false;
    public boolean epgVisible = false;
    public boolean isActive = false;
    public LinkedList history = new LinkedList<>();
    /**
     * 12-hour clock with an AM/PM marker, unlike the 24-hour "HH:mm" used for EPG times.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler mainHandler = new Handler();
    public Handler progressHandler = new Handler();
    public Handler hideControlsHandler = new Handler();
    public ArrayList<ExoTrackClass> tracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> tracks2 = new ArrayList<>();
    public Vector<Integer> testarray = new Vector<>();
    public Vector<AspectRatio> ratio_array = new Vector<>();
    public Vector<String> u1_array = new Vector<>();
    public boolean recordKeyConsumed = false;
    public ArrayList<String> categoryNames3 = new ArrayList<>();
    public ArrayList<EpgTableDatum> epgData = new ArrayList<>();

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or
     * network list counts as offline.
     */
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo state : info) {
                    if (state.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Matches the title against the user's custom "Live" category names for the current portal
     * type and cached version.
     */
    public final boolean isLiveCategory(String title) {
        return categoryHelper.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(title);
    }


    /**
     * Rebuilds ratio_array from scratch, so it always has one entry per testarray value, each
     * paired with -1.
     */
    public final void rebuildAspectRatios() {
        try {
            ratio_array.clear();
            for (int i = 0; i < testarray.size(); i++) {
                ratio_array.add(new AspectRatio(testarray.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the channel to the recent list under a genre. Any failure, such as a null currentGenre
     * or a viewMode beyond categoryNames3, is swallowed and nothing is saved.
     */
    public final void reportGenreView(String channelName) {
        try {
            if (channelStore2 != null) {
                int mode = viewMode;
                // Modes 0 to 2 and custom Live categories are not real genres, so those branches
                // use the channel's own tvGenreId instead of currentGenre.
                if (mode != 0 && mode != 1 && mode != 2 && !isLiveCategory(categoryNames3.get(mode))) {
                    // Skips genres whose title contains "adult" and channels listed in u1_array
                    // under the key cachedVersion + channel name.
                    if ((currentGenre.getId() != null) && (currentGenre.getTitle() != null) && (channelName != null)
                            && !currentGenre.getTitle().toLowerCase().contains("adult")
                            && !currentGenre.getTitle().toLowerCase().contains("adults")
                            && !u1_array.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        channelStore2.saveRecent(currentGenre.getId(), currentGenre.getTitle(), channelName);
                    }
                } else {
                    GenresJ mappedModel = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    // A genre with censored == 1 is never added to the recent list.
                    if (mappedModel != null && mappedModel.censored.intValue() != 1
                            && !u1_array.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        channelStore2.saveRecent(mappedModel.getId(), mappedModel.getTitle(), channelName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the short EPG for channelDatum, but the header text and logo are filled from
     * selectedChannel.
     */
    public final void loadChannelEpg(ChannelDatum channelDatum) {
        try {
            // Stalker portal session cookie
            String collect = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            // The Retrofit base is the portal URL with its last path segment removed. The full
            // portal URL plus the query is passed to the call.
            String baseUrl = PortalUtils.stalkerBaseUrl;
            PortalUtils.buildRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channelDatum.id, collect, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new ia.d<String>() {
                @Override
                public final void d(ia.b_2<String> call, ia.b0_2<String> response) {
                    try {
                        // Each path below, including success, empty EPG, parse error and network
                        // failure, ends with updateControlVisibility and resetHideTimer so the
                        // overlay always gets its hide timer.
                        channelNameText.setText(selectedChannel.getName());
                        channelNameView2.setText(StalkerChannelManager.numberMap.get(selectedChannel.tvGenreId).getTitle());
                        if (selectedChannel.getLogo() == null || selectedChannel.getLogo().isEmpty()) {
                            com.bumptech.glide.b_2.f(ModernLiveTvStalkerActivity.this).n(R.drawable.placefinal2).E(channelLogo);
                        } else {
                            if (!selectedChannel.logo.startsWith("http://") && !selectedChannel.logo.startsWith("https://")) {
                                String path = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                                // With only one path segment this returns -1 and substring throws.
                                // The catch below then shows the no-info state.
                                int secondSlashIndex = path.indexOf("/", 1); // 1 to avoid leading slash

                                String secondSegment = path.substring(1, secondSlashIndex);
                                String url = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/"+secondSegment+"/misc/logos/320/" + selectedChannel.getLogo();
                                ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.f(ModernLiveTvStalkerActivity.this).p(url).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).E(channelLogo);
                            } else {
                                ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.f(ModernLiveTvStalkerActivity.this).p(selectedChannel.getLogo()).g(R.drawable.placefinal2)).n(R.drawable.placefinal2)).E(channelLogo);
                            }
                        }
                        if (response.b != null && !response.b.isEmpty()) {
                            ChannelEPG epg = ChannelEPG.fromJSON(new JSONObject(response.b));
                            // programs[0] is the current programme and programs[1], when present,
                            // is the next one.
                            if (!epg.programs.isEmpty()) {
                                epgLayout.setVisibility(View.VISIBLE);
                                currentProgramText.setText(epg.programs.get(0).name);
                                categoryNameText.setText(formatTime(formatEpochDate(epg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochDate(epg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                if (epg.programs.size() > 1) {
                                    emptyText.setText(epg.programs.get(1).name);
                                    durationView.setText(formatTime(formatEpochDate(epg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatEpochDate(epg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                }
                                ModernLiveTvStalkerActivity.applyChannelEpg(ModernLiveTvStalkerActivity.this, epg);
                            } else {
                                // Clears both progress bars so a previous channel's progress does
                                // not stay on screen.
                                epgLayout.setVisibility(View.GONE);
                                currentProgramText.setText(getString(R.string.no_info));
                                emptyText.setText(getString(R.string.no_info));
                                categoryNameText.setText("");
                                durationView.setText("");
                                bufferBar.setProgress(0);
                                volumeSeekBar.setProgress(0);
                            }
                        } else {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramText.setText(getString(R.string.no_info));
                            emptyText.setText(getString(R.string.no_info));
                            categoryNameText.setText("");
                            durationView.setText("");
                            bufferBar.setProgress(0);
                            volumeSeekBar.setProgress(0);
                        }
                        updateControlVisibility();
                        resetHideTimer();
                    } catch (Exception e) {
                        epgLayout.setVisibility(View.GONE);
                        currentProgramText.setText(getString(R.string.no_info));
                        emptyText.setText(getString(R.string.no_info));
                        categoryNameText.setText("");
                        durationView.setText("");
                        bufferBar.setProgress(0);
                        volumeSeekBar.setProgress(0);
                        updateControlVisibility();
                        resetHideTimer();
                        e.printStackTrace();
                    }
                }

                @Override
                public final void g(ia.b_2<String> call, Throwable th) {
                    epgLayout.setVisibility(View.GONE);
                    currentProgramText.setText(getString(R.string.no_info));
                    emptyText.setText(getString(R.string.no_info));
                    categoryNameText.setText("");
                    durationView.setText("");
                    bufferBar.setProgress(0);
                    volumeSeekBar.setProgress(0);
                    updateControlVisibility();
                    resetHideTimer();
                    Log.e("epg_exp", th.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateControlVisibility() {
        // Runs only when a non-zero hide delay is set and the bar is hidden, so repeated calls
        // while it is visible change nothing.
        if (PortalUtils.retryDelayMs != 0 && bufferLayout.getVisibility() == View.GONE) {
            bufferLayout.setVisibility(View.VISIBLE);

            // Check if player is VOD or Live
            boolean isVOD = player.getDuration() > 0L;

            if (isVOD) {
                // VOD: show the seek controls and focus the seek bar
                bottomcontrolsLayout.setVisibility(View.GONE);
                channelinfoLayout.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                brightnessSeekBar.setFocusable(true);
                brightnessSeekBar.requestFocus();
                return;
            } else {
                // Player for Live
                bottomcontrolsLayout.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                // playButton appears only when there is a choice among more than one entry in
                // tracks.
                boolean multipleTracks = tracks.size() > 1;
                if (multipleTracks) {
                    channelinfoLayout.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    brightnessSeekBar.setFocusable(false);
                    playButton.requestFocus();
                } else {
                    playButton.setVisibility(View.GONE);

                }

                boolean dualAudio = tracks2.size() > 1;
                // Hide confirmButton unless there is more than one entry in the second track list
                if (!dualAudio) {
                    confirmButton.setVisibility(View.GONE);
                    return;
                } else {
                    channelinfoLayout.setVisibility(View.VISIBLE);
                    containerLayout.setVisibility(View.GONE);
                    brightnessSeekBar.setFocusable(false);
                    confirmButton.setVisibility(View.VISIBLE);
                    // Focus goes to confirmButton only when playButton is hidden, so it does not
                    // take focus away from playButton.
                    if (tracks.size() < 2)
                        confirmButton.requestFocus();
                }

            }

        }
    }

    /**
     * Loads the week EPG list and builds the table from the entry flagged today == 1.
     */
    public final void loadWeekEpg() {
        try {
            PortalUtils.showLoadingDialog(this);
            epgData.clear();

            // Stalker portal session cookie
            String collect = "PHPSESSID=null;" + "mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") +
                    ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;" +
                    "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;

            PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class).getEpgWeek(
                    PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery,
                    collect,
                    PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl,
                    "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                    Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
            ).a(new ia.d<EpgWeekJs>() {
                @Override
                public final void d(ia.b_2<EpgWeekJs> call, ia.b0_2<EpgWeekJs> response) {
                    try {
                        if (response.b()) {
                            for (int i = 0; i < response.b.js.size(); i++) {
                                boolean isToday = response.b.js.get(i).today == 1;
                                if (isToday) {
                                    // Only the first entry marked today is used. The whole week
                                    // list is passed along with it.
                                    ModernLiveTvStalkerActivity.setupEroTableHeaders(1, response.b.js.get(i), ModernLiveTvStalkerActivity.this, response.b.js);
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public final void g(ia.b_2<EpgWeekJs> call, Throwable t) {
                    PortalUtils.dismissLoadingDialog();
                    Toast.makeText(ModernLiveTvStalkerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Set to true on destroy.
        AdultCHK = true;
        isActive = false;
        handler.removeCallbacks(hideRunnable);
        progressHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        d1.a_2.a(this).d(timeShiftReceiver);
        mainHandler.removeCallbacks(retryRunnable);
        playerView.setPlayer(null);
        player.J();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // 130: media record key
        if (keyCode == 130) {
            // While PortalUtils.isEnabled is set, the key stops RecordingService instead of
            // opening the record dialog.
            if (!PortalUtils.isEnabled) {
                if (!recordKeyConsumed) {
                    setupRecordDialog();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                stopService(new Intent(this, RecordingService.class));
            }
            // The flag is reset on every record key-up, so it suppresses the dialog for one press
            // only.
            recordKeyConsumed = false;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first start selectedChannel is null and nothing plays. After a pause the player is
        // prepared again before the channel restarts.
        if (selectedChannel != null) {
            preparePlayer();
            playChannel(selectedChannel);
        }
    }


    public final void resetHideTimer() {
        // Removing first keeps at most one hide callback pending, so each call restarts the full
        // delay.
        hideControlsHandler.removeCallbacks(hideControlsRunnable);
        hideControlsHandler.postDelayed(hideControlsRunnable, PortalUtils.retryDelayMs);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and formats it with the given pattern,
     * so "... 14:05:00" with "HH:mm" gives "14:05". It returns "" below API 26, where java.time is
     * missing, and on a parse error.
     */
    public final String formatTime(String str, Calendar calendar, DateTimeFormatter dateTimeFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
                calendar.get(Calendar.MONTH);
                return dateTimeFormatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
