package com.torrezo.client;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.OnAirApi;
import app.api.StalkerApi;
import app.listeners.EpgArchiveCallback2;
import app.listeners.GenresLoadCallback2;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore2;
import app.storage2.ChannelDatabase;
import text.StringHelpers;
import app.log.AppHelpers;
import app.util.ErrorLogger;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJsData;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class ClassicLiveTvStalker extends e.d {

    // Declare the views
    public ImageView backgroundImage;
    public ImageView arrowUpImage;
    public RelativeLayout channelInfoLayout;
    public d5.c_2 trackSelector;
    public SeekBar progressSeekBar;
    public TextView titleText;
    public EditText searchField;
    public ImageView loadingLogo;
    public ImageView epgSampleImage;
    public ImageView subtitleIcon;
    public RelativeLayout loadingLayout;
    public TextView bufferingText;
    public ImageView archiveIcon;
    public TextView badgeText;
    public ProgressBar progressBar;
    public ChannelDatabase favoriteChannelManager;
    public RelativeLayout categoryLayout;
    public ImageView catchupIcon;
    public ChannelListAdapter renderChannelsAdapter;
    public PlayerView playerView;
    public p3.k0_2 player;
    public GenresJ selectedCategory;
    public CategoryStore2 categoryController;
    public TextView minuteText;
    public TextView channelNameText;
    public TextView categoryText;
    public TextView channelNameText2;
    public ImageView channelLogoView;
    public ImageView logoView;
    public ImageView iconView;
    public ProgressBar epgProgressBar;
    public ChannelListAdapter2 channelListAdapter;
    public ImageView overlayImage;
    public RelativeLayout controlsLayout;
    public RelativeLayout searchLayout;
    public ListView channelListView;
    public ListView categoryListView;

    public String currentKeyAction = "keyDownPress";
    public Vector<ChannelDatum> channels = new Vector<ChannelDatum>();
    public ChannelDatum selectedChannel = null;
    public ChannelDatum selectedChannel2 = null;
    public LinkedList repeatHandlerQueue = new LinkedList();
    public boolean isFullScreen = false;
    public boolean isPausedState = false;
    public int categoryIndex = 3;
    public Handler retryHandler = new Handler();

    // Autoplay
    public boolean autoPlay = true;
    /**
     * 12-hour clock with an AM/PM marker and no date, so parsed times all fall on 1 January 1970.
     * Only time-of-day differences are meaningful, and the seek progress code has to handle
     * midnight itself.
     */
    public SimpleDateFormat iptvTimeFormat = new SimpleDateFormat("hh:mm aa");

    public Handler progressHandler = new Handler();

    public ArrayList<ExoTrackClass> AudioList = new ArrayList<ExoTrackClass>();
    public ArrayList<ExoTrackClass> SubList = new ArrayList<ExoTrackClass>();
    public ArrayList<ExoTrackClass> QualityList = new ArrayList<ExoTrackClass>();
    public ArrayList epgArray = new ArrayList();

    public SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public boolean isCategoryScrolled = true;

    public ArrayList<String> adultsCategories = new ArrayList<String>();
    public ArrayList<String> customCategoryNames = new ArrayList<String>();
    public ArrayList<String> filteredCategoryList = new ArrayList<String>();

    // Set while a catchup program is playing
    public boolean isCatchupMode = false;

    public final void updateChannelInfo() {
        try {
            overlayImage.setImageResource(R.drawable.pauseplay);
            channelNameText.setText(selectedChannel.getName());
            channelNameText2.setText(selectedCategory.getTitle());

            if (selectedChannel.getLogo() != null && !selectedChannel.getLogo().isEmpty()) {
                if (selectedChannel.logo.startsWith("http://") || selectedChannel.logo.startsWith("https://")) {
                    com.bumptech.glide.b_2.c(ClassicLiveTvStalker.this).c(this).p(selectedChannel.getLogo()).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(logoView);
                } else {
                    int endIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                    String fullPath = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, endIndex) + "/misc/logos/320/" + selectedChannel.getLogo();
                    com.bumptech.glide.b_2.c(ClassicLiveTvStalker.this).c(this).p(fullPath).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(logoView);
                }
            } else {
                com.bumptech.glide.b_2.c(ClassicLiveTvStalker.this).c(this).n(R.drawable.placefinal2).E(logoView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted even when the block above threw, so the progress updates keep running whether or
        // not the logo loaded.
        progressHandler.postDelayed(progressUpdater, 500);
    }

    public static void updateEpgProgress(ClassicLiveTvStalker stalker, ChannelEPG model) {
        try {
            long realDuration = 0;
            long realDeff = 0;
            if (!model.programs.isEmpty()) {
                // Program start times use isoDateFormat; only the first entry in programs is
                // treated as the current program.
                Date start_datetime = stalker.isoDateFormat.parse(model.programs.get(0).time);
                Date current_date = new Date();
                long diff = current_date.getTime() - start_datetime.getTime();
                realDeff = (diff / 1000) / 60;
                realDuration = model.programs.get(0).duration / 60;
                // Example: a program started at 20:00 with duration 3600 s, now 20:30. realDeff is
                // 30, realDuration is 60, and the result is 50. Both values are truncated to whole
                // minutes first. Any duration under 60 s makes realDuration 0: the division then
                // gives Infinity (clamped to 100 below), or NaN (intValue 0) when realDeff is also
                // 0.
                Double result = (double) realDeff / realDuration * 100.0;

                if (result.intValue() > 100) {
                    stalker.epgProgressBar.setProgress(100);
                } else {
                    stalker.epgProgressBar.setProgress(result.intValue());
                }
            }
        } catch (Exception e) {
            Log.e("exp", e.getMessage());
        }
    }

    public static void openChannel(ClassicLiveTvStalker stalker, ChannelDatum channel) {
        stalker.playChannel(channel);
    }

    public static void toggleFavorite(ClassicLiveTvStalker stalker, int index) {
        try {
            // Channels in a genre marked censored == 1 can never be added to or removed from
            // favorites.
            String tvGenreId = stalker.selectedChannel.tvGenreId;
            if (tvGenreId != null) {
                GenresJ nonAdultGenre = StalkerChannelManager.numberMap.get(tvGenreId);
                if (nonAdultGenre != null && nonAdultGenre.censored == 1) {
                    return;
                }
            }

            // Favorites are also left untouched while the current category title contains "adult".
            if (stalker.categoryText.getText().toString().toLowerCase().contains("adult") || stalker.categoryText.getText().toString().toLowerCase().contains("adults")) {

            } else {
                if (stalker.favoriteChannelManager != null) {
                    Toast toast = null;
                    if (stalker.favoriteChannelManager.containsChannel(Integer.parseInt(stalker.selectedChannel.getId()), PortalUtils.cachedVersion)) {
                        stalker.favoriteChannelManager.removeChannel(PortalUtils.cachedVersion, stalker.channels.get(index));
                        toast = Toast.makeText(stalker, "Removed From Favorites.", Toast.LENGTH_LONG);
                    } else {
                        stalker.favoriteChannelManager.addChannel(PortalUtils.cachedVersion, stalker.selectedChannel);
                        toast = Toast.makeText(stalker.getBaseContext(), "Added To Favorites.", Toast.LENGTH_LONG);
                    }
                    toast.show();

                    // The shared id list is rebuilt from storage after every toggle so it matches
                    // what is saved.
                    StalkerChannelManager.favChannelsIdList.clear();
                    for (int i = 0; i < stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion).size(); i++) {
                        StalkerChannelManager.favChannelsIdList.add(Integer.parseInt(((ChannelDatum) stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion).get(i)).getId()));
                    }

                    // Only the favorites category shows the stored list directly, so only there is
                    // the channel list reloaded before the refresh.
                    if (stalker.categoryIndex == 0) {
                        stalker.channels.clear();
                        stalker.channels.addAll(stalker.favoriteChannelManager.getChannels(PortalUtils.cachedVersion));
                    }

                    if (stalker.categoryIndex == 0) {
                        stalker.channelListAdapter.notifyDataSetChanged();
                    } else {
                        stalker.renderChannelsAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void openGenreItem(ClassicLiveTvStalker stalker, GenresJ model, int index) {
        stalker.loadChannelsPage(index, model);
    }

    public static void fetchGenres(ClassicLiveTvStalker stalker) {
        try {
            // mac and timezone are URL-encoded because they contain separators. For example,
            // "Europe/London" becomes "Europe%2FLondon" and ':' becomes "%3A".
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;"
                    + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class);
            stalkerApi.getGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new GenresLoadCallback2(stalker));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void loadCategories(ClassicLiveTvStalker stalker) {
        try {
            CategoryDatabase categoryDatabase = new CategoryDatabase(stalker);

            stalker.categoryController = new CategoryStore2(stalker);
            // An empty store means first run: it is seeded in the portal's own category order.
            Vector<String> favMovies = stalker.categoryController.getCategories(PortalUtils.cachedVersion);
            if (favMovies.isEmpty()) {
                stalker.customCategoryNames.clear();
                stalker.categoryController.clearCategories(PortalUtils.cachedVersion);
                for (String category : StalkerChannelManager.getCategoriesNamesList()) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                    stalker.customCategoryNames.add(category);
                }
            } else {
                stalker.adultsCategories.clear();
                stalker.customCategoryNames.clear();
                stalker.filteredCategoryList.clear();
                // A stored name the portal no longer offers survives only if "cattable" holds it
                // as cachedVersion plus the name. Otherwise it is deleted from the store.
                for (String category : favMovies) {
                    if (!StalkerChannelManager.getCategoriesNamesList().contains(category)) {
                        if (categoryDatabase.getCategories("cattable").contains(PortalUtils.cachedVersion + category)) {
                            stalker.filteredCategoryList.add(category);
                        } else {
                            stalker.categoryController.deleteCategory(category, PortalUtils.cachedVersion);
                        }
                    }
                }
                favMovies.clear();
                favMovies.addAll(stalker.categoryController.getCategories(PortalUtils.cachedVersion));

                // The store is rewritten in order: saved categories first, then new portal
                // categories, then new adult categories last.
                stalker.categoryController.clearCategories(PortalUtils.cachedVersion);
                for (String category : favMovies) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                }
                for (String category : StalkerChannelManager.getCategoriesNamesList()) {
                    if (!favMovies.contains(category)) {
                        if (category.toLowerCase().contains("adults") || category.toLowerCase().contains("adult")) {
                            stalker.adultsCategories.add(category);
                        } else {
                            stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                        }
                    }
                }

                for (String category : stalker.adultsCategories) {
                    stalker.categoryController.insertCategory(category, PortalUtils.cachedVersion);
                }

                stalker.customCategoryNames.addAll(stalker.categoryController.getCategories(PortalUtils.cachedVersion));

                // Categories listed in filteredCategoryList or "cattable" stay in the store but
                // are hidden from the shown list.
                for (String category : stalker.filteredCategoryList) {
                    stalker.customCategoryNames.remove(category);
                }
                for (String category : categoryDatabase.getCategories("cattable")) {
                    // Strips the version prefix back off. replaceAll reads cachedVersion as a
                    // regular expression.
                    category = category.replaceAll(PortalUtils.cachedVersion, "");
                    stalker.customCategoryNames.remove(category);
                }
            }
            // Favorite and History always take positions 0 and 1, so categoryIndex 0 is the
            // favorites list.
            stalker.customCategoryNames.add(0, "Favorite");
            stalker.customCategoryNames.add(1, "History");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void fetchChannelEpg(int page, ClassicLiveTvStalker stalker, EpgWeekJsData epgRefer, List channels2) {
        try {
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;"
                    + "timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrl = PortalUtils.stalkerBaseUrl;
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(baseUrl.replace(Uri.parse(baseUrl).getLastPathSegment(), "")).b(StalkerApi.class);
            // The archive is requested for selectedChannel2, not selectedChannel.
            stalkerApi.getEpgArchive(PortalUtils.stalkerBaseUrl + PortalUtils.epgTableQuery, stalker.selectedChannel2.id, epgRefer.fMysql, page, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost())
                    .a(new EpgArchiveCallback2(page, stalker, epgRefer, channels2));
        } catch (Exception ex) {
            // A failure before the request is sent means no callback will run, so the loading
            // dialog is closed here.
            PortalUtils.dismissLoadingDialog();
            ex.printStackTrace();
        }
    }

    public static void updateChannelProgress(ClassicLiveTvStalker stalker, ChannelEPG model, ChannelDatum catchupChannel) {
        if (model != null) {
            try {
                long realDuration = 0;
                long realDeff = 0;
                if (!model.programs.isEmpty()) {
                    Date start_datetime = stalker.isoDateFormat.parse(model.programs.get(0).time);
                    Date current_date = new Date();
                    long diff = current_date.getTime() - start_datetime.getTime();
                    realDeff = (diff / 1000) / 60;
                    realDuration = model.programs.get(0).duration / 60;
                    // Same calculation as updateEpgProgress, but stored on the channel model
                    // instead of the on-screen bar.
                    Double result = (double) realDeff / realDuration * 100.0;

                    if (result.intValue() > 100) {
                        catchupChannel.setChCurrentProgramProgress(100);
                    } else {
                        catchupChannel.setChCurrentProgramProgress(result.intValue());
                    }
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    public static void updateSeekProgress(ClassicLiveTvStalker stalker, ChannelEPG model) {
        if (model != null) {
            try {
                if (!model.programs.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    // t_time is parsed with iptvTimeFormat, so it must be in "hh:mm aa" form or
                    // the catch logs and the seek bar keeps its old value.
                    String startTime = String.valueOf(model.programs.get(0).t_time);
                    String currentTime = stalker.iptvTimeFormat.format(calendar.getTime());
                    Date startDate = stalker.iptvTimeFormat.parse(startTime);
                    Date currentDate = stalker.iptvTimeFormat.parse(currentTime);
                    int progress;
                    // Only a start marked PM with a current time marked AM counts as crossing
                    // midnight; every other pairing takes the direct difference. The check relies
                    // on the formatted marker text containing AM/PM or am/pm.
                    if (!startTime.contains("PM") && !startTime.contains("pm") || !currentTime.contains("AM") && !currentTime.contains("am")) {
                        long diff = currentDate.getTime() - startDate.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        long elapsedSeconds = TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds;
                        // Duration (seconds) and elapsed time are both passed in milliseconds.
                        progress = PortalUtils.getProgressPercentage(model.programs.get(0).duration * 1000, elapsedSeconds * 1000L);
                    } else {
                        // Program started before midnight and the current time is after midnight
                        long diff = startDate.getTime() - currentDate.getTime();
                        int hours = (int) (diff / 3600000L);
                        int minutes = (int) (diff / 60000L) % 60;
                        long seconds = (int) (diff / 1000L) % 60;
                        Log.e("diff", hours + ":" + minutes + ":" + seconds);
                        long elapsedSeconds = 86400L - (TimeUnit.HOURS.toSeconds(hours) + TimeUnit.MINUTES.toSeconds(minutes) + seconds);
                        progress = PortalUtils.getProgressPercentage(model.programs.get(0).duration * 1000, elapsedSeconds * 1000L);
                    }
                    stalker.progressSeekBar.setProgress(progress);
                }
            } catch (Exception e) {
                Log.e("exp", e.getMessage());
            }
        }
    }

    public final void setupPlayer() {
        /***
         * Setup exoPlayer listener
         */
        d5.a_2.c_2 selectionFactory = new d5.a_2.c_2();
        trackSelector = new d5.c_2(selectionFactory);
        p3.e_2 loadControl = new p3.e_2();
        player = p3.j_2.a(this, new p3.g_2(this), trackSelector, loadControl);

        // Screen Ratio Settings
        if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fit_to_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fill_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.zoom_the_screen))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_width))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else if (SettingsStore.getScreenRatio(this).equals(getString(R.string.fixed_height))) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        } else {
            // Any stored ratio that matches none of the options above falls back to fill.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }


        player.i(new p3.f0_2.a_2() {

            @Override
            public final void o(int playbackState, boolean playWhenReady) {
                switch (playbackState) {
                    case 2: {
                        // Buffering now set the RunnableRetry
                        retryHandler.postDelayed(channelRetryRunnable, 30000);
                    }
                    break;
                    case 4: {
                        // Stream ended now set the RunnableRetry
                        retryHandler.postDelayed(channelRetryRunnable, 30000);
                        progressBar.setVisibility(View.INVISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        bufferingText.setVisibility(View.VISIBLE);
                        badgeText.setVisibility(View.INVISIBLE);
                    }
                    break;
                    case 3: {
                        retryHandler.removeCallbacks(channelRetryRunnable);
                        loadingLayout.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        badgeText.setVisibility(View.INVISIBLE);
                        try {
                            if (player.o != null) {
                                iconView.setVisibility(View.VISIBLE);
                                String quality = PortalUtils.getQualityName(player.o.o);
                                // The quality name "white" maps to the SD icon. Any name not
                                // listed leaves the previous icon in place.
                                if (quality.equals("white")) {
                                    iconView.setImageResource(R.drawable.sd_quality_icon);
                                } else if (quality.equals("hd")) {
                                    iconView.setImageResource(R.drawable.hd_quality_icon);
                                } else if (quality.equals("fullhd")) {
                                    iconView.setImageResource(R.drawable.fullhd_quality_icon);
                                } else if (quality.equals("4k")) {
                                    iconView.setImageResource(R.drawable.ultra_hd_icon);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }

            @Override
            public final void y(p3.h_2 error) {
                loadingLayout.setVisibility(View.VISIBLE);
                bufferingText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                badgeText.setVisibility(View.INVISIBLE);
                // A failed catchup program falls back to the live stream of selectedChannel2
                // instead of retrying. Live errors retry after only 3 s.
                if (isCatchupMode) {
                    Toast.makeText(ClassicLiveTvStalker.this, "Unable to Play Catchup Program Restarting Live Stream", Toast.LENGTH_LONG).show();
                    playChannel(selectedChannel2);
                } else {
                    retryHandler.postDelayed(channelRetryRunnable, 3000);
                }

            }

            @Override
            public final void d(boolean isLoading) {

            }

            @Override
            public final void h(p3.l0_2 timeline, int reason) {

            }


        });


        player.H(new i5.i_2() {
            @Override
            public final void k() {

                d5.e_2.a_2 mappedTrackInfo = trackSelector.c;
                if (mappedTrackInfo != null) {

                    for (int i = 0; i < mappedTrackInfo.a; i++) {

                        n4.f0_2 rendererTrackGroup = mappedTrackInfo.c[i];

                        for (int j = 0; j < rendererTrackGroup.b; j++) {

                            n4.e0_2 trackGroup = rendererTrackGroup.c[j];

                            for (int k = 0; k < trackGroup.b; k++) {

                                p3.v_2 format = trackGroup.c[k];

                                // 1 = audio, 2 = video, 3 = text renderer
                                switch (player.A(i)) {
                                    case 1:

                                        AudioList.add(new ExoTrackClass(j, rendererTrackGroup, i, format.B));
                                        break;
                                    case 2:

                                        QualityList.add(new ExoTrackClass(j, rendererTrackGroup, i, String.valueOf(format.f)));
                                        break;
                                    case 3:
                                        // CEA-608 caption tracks are never listed as selectable
                                        // subtitles.
                                        if (!format.j.equals("application/cea-608"))
                                            SubList.add(new ExoTrackClass(j, rendererTrackGroup, i, format.B));
                                        break;
                                }

                            }
                        }
                    }

                    // The subtitle icon needs at least two text tracks. It is checked before the
                    // "disable" entry is added, so that entry never counts.
                    if (SubList.size() > 1) {
                        subtitleIcon.setVisibility(View.VISIBLE);
                    } else {
                        subtitleIcon.setVisibility(View.INVISIBLE);
                    }

                    if (SubList.size() > 0)
                        SubList.add(0, new ExoTrackClass(-1, null, -1, "disable"));
                }

            }
        });
    }


    public final void checkBlockage() {
        OnAirApi onAirApi = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(OnAirApi.class);
        onAirApi.checkDeviceBlockage(PortalUtils.readMacAddress(this)).a(new ia.d<CheckBlockageResponse>() {
            @Override
            public final void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
                try {
                    // A null or empty status is ignored. Only the status "404" shows the block
                    // dialog; any other status is just logged.
                    if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                        if (response.b.getStatus().equals("404")) {
                            // Device is blocked
                            PortalUtils.showProBlockDialog(ClassicLiveTvStalker.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    // Any exception while reading the response, such as a missing body, is logged
                    // instead of thrown.
                    ErrorLogger.logError(ex, AppHelpers.printAndNewBuilder(ex, "onResponse: "), "CHECK_BLOCK");
                }
            }

            @Override
            public final void g(ia.b_2<CheckBlockageResponse> call, Throwable t) {
                ErrorLogger.logWarning(t, StringHelpers.newBuilder("onFailure: "), "CHECK_BLOCK");
            }
        });
    }
}
