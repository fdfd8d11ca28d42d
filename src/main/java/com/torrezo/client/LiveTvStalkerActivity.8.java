package com.torrezo.client;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import app.adapters.TrackAdapter;
import app.ui.adapters.CategoryIconAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.storage2.RecentChannelStore;
import app.api.OnAirApi;
import app.api.StalkerApi;
import app.settings.LocaleHelper;
import app.settings.PortalUtils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CheckBlockageResponse;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

public class LiveTvStalkerActivity extends e.d {
    public static final int START_INDEX;

    public PlayerView playerView;
    public p3.k0_2 player;

    public int viewMode = 3;
    public TextView channelNameView, epgNowText, titleView, progressText, epgStartText, epgEndText, epgProgressText, channelNumberView, channelTitleText;

    public RelativeLayout contentLayout, liveVodBottomPart, channelLayout, epgLayout, controlsLayout, channelListLayout, bottomPanel, bufferPanel;


    public LinearLayout controlsBar;
    public ImageView channelLogoView;
    public ListView categoryListView, channelListView;
    public ImageView backIcon, logoView, arrowIcon, arrowUp, epgSampleImage, arrowBackground;
    public EditText searchInput, pinInput;
    public AppCompatButton audioTrackButton, rewindButton, cancelButton;
    public boolean isStopped = false;
    public int defaultDelay = PortalUtils.maxRetries;
    public boolean isPaused = false;
    public boolean isControlsShown = false;

    public ProgressBar progressBar;
    public Handler handler;
    public Runnable delayedStartTask;

    public SeekBar seekBar;
    /**
     * 12-hour clock with AM/PM marker, such as "08:30 PM", in the default locale.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Handler epgHandler = new Handler();
    /**
     * 24-hour clock, such as "2024-01-05 20:30:00".
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Handler delayHandler = new Handler();
    public CategoryIconAdapter channelAdapter;
    public TrackAdapter trackAdapter;

    public long lastActionTime = 0;

    // Plays the next queued channel, if any
    public Runnable channelQueueTask = new Runnable() {
        @Override
        public final void run() {
            ChannelDatum nextChannel = (ChannelDatum) channelQueue.poll();
            if (nextChannel != null) {
                playChannel(LiveTvStalkerActivity.this, nextChannel);
            }
        }
    };

    public boolean isAutoPlay = true;

    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioIds = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();

    public boolean loadingEpg = false;
    public ArrayList<String> categoryNames2 = new ArrayList<>();

    public final void checkBlockage(){
        OnAirApi apiInterface = PortalUtils.buildGsonRetrofit(PortalUtils.apiBaseUrl).b(OnAirApi.class);
        String mac = PortalUtils.readMacAddress(LiveTvStalkerActivity.this);

        ia.b_2<CheckBlockageResponse> call = apiInterface.checkBlockage(mac);
        call.a(new ia.d<CheckBlockageResponse>() {
            @Override
            public final void d(ia.b_2<CheckBlockageResponse> call, ia.b0_2<CheckBlockageResponse> response) {
                try {
                    // A null body throws here and is only logged by the catch.
                    if (response.b.getStatus() != null && !response.b.getStatus().isEmpty()) {
                        // Only the status "404" opens the block dialog. Any other non-empty status
                        // is just logged, and network failures are only logged.
                        if (response.b.getStatus().equals("404")) {
                            PortalUtils.showProBlockDialog(LiveTvStalkerActivity.this);
                        } else {
                            Log.d("CHECK_BLOCK", "onResponse: " + response.b.getStatus() + ", " + response.b.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("CHECK_BLOCK", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public final void g(ia.b_2<CheckBlockageResponse> call, Throwable t) {
                Log.d("CHECK_BLOCK", "onFailure: " + t.getMessage());
            }
        });
    }

    public boolean fullScreen;
    public boolean isFullscreen;

    public final void toggleOverlay() {
        // Nothing happens while fullScreen is already true.
        if (!fullScreen) {
            // A visible bottom panel is closed first and the list reset to the top. Only a second
            // call, with the panel gone, enters full screen.
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                // reset ui
                channelListView.setSelection(0);
                channelListView.requestFocus();

                bottomPanel.setVisibility(View.GONE);
                Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_zoom_out);
                channelListLayout.startAnimation(zoomOut);

                Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
                bottomPanel.startAnimation(slideDown);

            } else {
                fullScreen = true;
                // hide all panels and show full screen
                isControlsShown = false;
                contentLayout.setVisibility(View.GONE);
                backIcon.setVisibility(View.GONE);
                channelListLayout.setVisibility(View.GONE);
                channelLayout.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                // A positive duration resets the seek bar and refreshes channel info. Otherwise
                // the EPG for currentChannel is reloaded.
                if(player.getDuration() > 0){

                    isStopped = false;
                    updateControlVisibility();
                    scheduleChannelPoll();
                    seekBar.setProgress(0);
                    updateChannelInfo();

                }else{
                    loadEpg(currentChannel);
                }

            }
            showLeftArrow();
        }


    }

    @Override
    public final void attachBaseContext(Context newBase) {
        PortalUtils.ApkDownloadTask apkTask = PortalUtils.apkTask;
        LocaleHelper.applyLocale(newBase);
        super.attachBaseContext(newBase);
    }

    // Shows the given text as a 150x150 QR code
    public final void loadThumbnail(String url) {
        try {
            Bitmap icQr = PortalUtils.generateQrCode(url, 150, 150);
            backIcon.setImageBitmap(icQr);
        } catch (w6.v_2 e) {
            e.printStackTrace();
        }
    }


    // Encrypts the text and shows it as a QR code in both image views
    public final void loadEncryptedLogo(String logoUrl)  {
        try {
            // The key is the bytes of encryptionGuideName in the platform default charset. The
            // same encrypted text is drawn in logoView and, through loadThumbnail, in backIcon.
            String encryptedUrl = PortalUtils.encryptAes(logoUrl, PortalUtils.encryptionGuideName.getBytes());

            Bitmap icQr = PortalUtils.generateQrCode(encryptedUrl, 150, 150);
            logoView.setImageBitmap(icQr);

            loadThumbnail(encryptedUrl);
        } catch (w6.v_2 | NoSuchPaddingException | UnsupportedEncodingException | IllegalBlockSizeException |
                 NoSuchAlgorithmException | BadPaddingException | InvalidKeyException e) {
            e.printStackTrace();
        }
    }


    public ia.b_2<Channel> channelList;
    public final void requestStreamUrl(int pageNumber, GenresJ genreR) {
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            // The MAC and timezone ID are URL-encoded because ":" and "/" would otherwise sit raw
            // inside the cookie. The whole value is ";"-separated.
            String cookieValue = "PHPSESSID=null;mac=" + mac + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            // The replace drops every occurrence of the last path segment's text, not only the one
            // at the end. For a path ending in "/server/load.php" the segment is "load.php" and
            // the Retrofit base ends in "/server/".
            String baseUrlWithoutLastPath = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            StalkerApi apiInterface = PortalUtils.buildGsonRetrofit(baseUrlWithoutLastPath).b(StalkerApi.class);

            String fullUrl = PortalUtils.stalkerBaseUrl + PortalUtils.itvChannelListQuery;
            String genreId = genreR.getId();
            String authHeader = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String baseStalkerUrl = PortalUtils.stalkerBaseUrl;
            Uri uri = Uri.parse(baseStalkerUrl);
            String hostFromStalkerUrl = uri.getHost();

            channelList =
                    apiInterface.getChannelsByGenre(fullUrl,
                            genreId,
                            pageNumber,
                            cookieValue,
                            authHeader,
                            baseStalkerUrl,
                            hostFromStalkerUrl);

            // channelList holds the latest call and is replaced on each request. Results go to
            // ChannelListCallback2 with the genre and page.
            channelList.a(new ChannelListCallback2(this, genreR, pageNumber));

        } catch (Exception e) {
            // Any failure while building the request, including a null genreR, ends loading with
            // code "23".
            cancelLoading("23");
            e.printStackTrace();
        }
    }




    public final String formatTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int tz = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());
        calendar.add(Calendar.MILLISECOND, tz);
        // timestamp is in Unix seconds and is formatted in the device's default zone. 0 gives
        // "1970-01-01 00:00:00" under UTC.
        Date date = new Date(timestamp * 1000L);

        // Use the device's default locale to format the date and time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                // Returns true if any network reports CONNECTED, and false when the manager or its
                // list is null.
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public CustomCategoriesDbHelper categoryStore;
    public final boolean isGenreListed(String genre) {
        // The category list is fetched again on every call, keyed by "Live", portalType and
        // cachedVersion.
        return categoryStore.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(genre);
    }

    public final void rebuildAspectRatios() {
        try {
            aspectRatios.clear();
            // Builds one AspectRatio per id, in the same order, each with -1 as its second value.
            for (int i = 0; i < aspectRatioIds.size(); i++) {
                // Build AspectRatio class from Vector
                aspectRatios.add(new AspectRatio(aspectRatioIds.get(i), -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecentChannelStore channelListController;
    public final void reportGenre(String categoryName) {
        try {
            if (channelListController != null) {
                // View modes 0, 1 and 2 always use the genre from numberMap. Other modes do so
                // only when categoryNames2 at index viewMode is a stored category. A short list
                // throws and is caught below.
                if (viewMode == 0 || viewMode == 1 || viewMode == 2 || isGenreListed(categoryNames2.get(viewMode))) {
                    Log.e("tv_genre_id", currentChannel.tvGenreId);

                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    if (genre != null) {
                        // Genres with censored == 1 are never saved as recent.
                        if (genre.censored != 1) {
                            // A channel is not saved when cachedVersion plus its name is in
                            // categoryNames.
                            if (!categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                                channelListController.saveRecent(genre.getId(), genre.getTitle(), categoryName);
                            }
                        }
                    }
                } else {
                    if (currentGenre.getId() != null && currentGenre.getTitle() != null && categoryName != null) {
                        // Genres whose title contains "adult" in any letter case are not saved.
                        if (!currentGenre.getTitle().toLowerCase().contains("adult")
                                &&
                                !currentGenre.getTitle().toLowerCase().contains("adults") &&
                                !categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())

                        ) {
                            channelListController.saveRecent(currentGenre.getId(), currentGenre.getTitle(), categoryName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final void loadEpg(ChannelDatum ch) {
        try {
            String mac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String cookieValue = "PHPSESSID=null;mac=" + mac + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String baseUrlWithoutLastPath = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            // The body comes back as a String and is parsed below with JSONObject instead of a
            // Gson model.
            StalkerApi apiInterface = PortalUtils.buildRetrofit(baseUrlWithoutLastPath).b(StalkerApi.class);

            String fullUrl = PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery;
            String programId = ch.id;
            String authHeader = PortalUtils.authPrefix + PortalUtils.stalkerSessionUrl;
            String originHeader = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String hostHeader = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();

            ia.b_2<String> call = apiInterface.getShortEpg(
                    fullUrl,
                    programId,
                    cookieValue,
                    authHeader,
                    originHeader,
                    hostHeader
            );

            call.a(new ia.d<String>() {
                @Override
                public final void d(ia.b_2<String> call, ia.b0_2<String> response) {
                    try {
                        // The views show lastChannel, while ch only chose the programme id for the
                        // request.
                        channelNameView.setText(lastChannel.getName());
                        // A genre id missing from numberMap throws here, so the catch branch runs
                        // and the EPG is shown as unavailable even when the response was valid.
                        epgNowText.setText(StalkerChannelManager.numberMap.get(lastChannel.tvGenreId).getTitle());
                        if (lastChannel.getLogo() != null && !lastChannel.getLogo().isEmpty()) {
                            if (!lastChannel.logo.startsWith("http://") && !lastChannel.logo.startsWith("https://")) {
                                // This is the index of the second "/" in the path, so substring(1,
                                // thirdIndex) is the first path segment. For "/stalker_portal/c/"
                                // it is 15, giving "stalker_portal" and a logo path of
                                // "/stalker_portal/misc/logos/320/<logo>". With no second "/" it
                                // is -1, substring throws, and the catch branch shows no EPG info.
                                int thirdIndex = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                String logoPath = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, thirdIndex) + "/misc/logos/320/" + lastChannel.getLogo();

                                ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.f(LiveTvStalkerActivity.this)
                                        .p(logoPath)
                                        .g(R.drawable.placefinal2))
                                        .n(R.drawable.placefinal2))
                                        .E(channelLogoView);
                            } else {
                                ((com.bumptech.glide.n_2) ((com.bumptech.glide.n_2) com.bumptech.glide.b_2.f(LiveTvStalkerActivity.this)
                                        .p(lastChannel.getLogo())
                                        .g(R.drawable.placefinal2))
                                        .n(R.drawable.placefinal2))
                                        .E(channelLogoView);

                            }
                        } else {
                            com.bumptech.glide.b_2.f(LiveTvStalkerActivity.this)
                                    .n(R.drawable.placefinal2)
                                    .E(channelLogoView);

                        }
                        // A null or empty body takes the same "no info" path as an empty programme
                        // list.
                        if (response.b != null && !response.b.isEmpty()) {
                            JSONObject jsonResponse = new JSONObject(response.b);
                                ChannelEPG channelEPG = ChannelEPG.fromJSON(jsonResponse);
                                // The first programme fills the title and end-time lines. The
                                // second, only if present, fills the start and progress lines.
                                if (!channelEPG.programs.isEmpty()) {
                                    epgLayout.setVisibility(View.VISIBLE);
                                    channelTitleText.setText(channelEPG.programs.get(0).name);
                                    int startIndex = LiveTvStalkerActivity.START_INDEX;
                                    // Each line reads "start - stop": formatTimestamp output
                                    // passed through formatDate with an HH:mm pattern, such as
                                    // "20:00 - 21:30".
                                    epgEndText.setText(formatDate(formatTimestamp(channelEPG.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatDate(formatTimestamp(channelEPG.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    if (channelEPG.programs.size() > 1) {
                                        epgStartText.setText(channelEPG.programs.get(1).name);
                                        epgProgressText.setText(formatDate(formatTimestamp(channelEPG.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatDate(formatTimestamp(channelEPG.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                    }
                                    updateProgressFromEpg(LiveTvStalkerActivity.this, channelEPG);

                                    updateControlVisibility();
                                } else {
                                    epgLayout.setVisibility(View.GONE);
                                    channelTitleText.setText(getString(R.string.no_info));
                                    epgStartText.setText(getString(R.string.no_info));
                                    epgEndText.setText("");
                                    epgProgressText.setText("");
                                    progressBar.setProgress(0);
                                    updateControlVisibility();
                                }
                        } else {
                            epgLayout.setVisibility(View.GONE);
                            channelTitleText.setText(getString(R.string.no_info));
                            epgStartText.setText(getString(R.string.no_info));
                            epgEndText.setText("");
                            epgProgressText.setText("");
                            progressBar.setProgress(0);
                            updateControlVisibility();
                        }
                        // Every outcome (data, empty, exception, failure) ends with
                        // updateControlVisibility and scheduleChannelPoll, so polling keeps
                        // running whatever the EPG result.
                        scheduleChannelPoll();

                    } catch (Exception e) {

                        epgLayout.setVisibility(View.GONE);
                        channelTitleText.setText(getString(R.string.no_info));
                        epgStartText.setText(getString(R.string.no_info));
                        epgEndText.setText("");
                        epgProgressText.setText("");
                        progressBar.setProgress(0);
                        updateControlVisibility();
                        scheduleChannelPoll();
                        e.printStackTrace();
                    }

                }

                @Override
                public final void g(ia.b_2<String> call, Throwable t) {
                    epgLayout.setVisibility(View.GONE);
                    channelTitleText.setText(getString(R.string.no_info));
                    epgStartText.setText(getString(R.string.no_info));
                    epgEndText.setText("");
                    epgProgressText.setText("");
                    progressBar.setProgress(0);
                    updateControlVisibility();
                    scheduleChannelPoll();
                    Log.e("epg_exp", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateControlVisibility() {
        // Nothing changes while retryDelayMs is 0. Otherwise it acts only when bufferPanel is GONE
        // and then shows it, so repeated calls do nothing until the panel is hidden again.
        if (PortalUtils.retryDelayMs != 0) {
            if (bufferPanel.getVisibility() == View.GONE) {
                bufferPanel.setVisibility(View.VISIBLE);
                // With a positive duration the full control bar and seek bar are shown and the
                // seek bar takes focus. Otherwise only the track buttons are offered.
                if (player.getDuration() > 0) {
                    liveVodBottomPart.setVisibility(View.GONE);
                    controlsLayout.setVisibility(View.VISIBLE);
                    controlsBar.setVisibility(View.VISIBLE);
                    audioTrackButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    rewindButton.setVisibility(View.VISIBLE);


                    seekBar.setFocusable(true);

                    seekBar.requestFocus();

                } else {
                    liveVodBottomPart.setVisibility(View.VISIBLE);
                    rewindButton.setVisibility(View.GONE);
                    // audioTrackButton is shown only for more than one video track. cancelButton
                    // is shown only for more than one audio track.
                    if (videoTracks.size() > 1) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        audioTrackButton.setVisibility(View.VISIBLE);
                        seekBar.setFocusable(false);
                        audioTrackButton.requestFocus();
                    } else
                        audioTrackButton.setVisibility(View.GONE);
                    if (audioTracks.size() > 1) {
                        controlsLayout.setVisibility(View.VISIBLE);
                        controlsBar.setVisibility(View.GONE);
                        seekBar.setFocusable(false);
                        cancelButton.setVisibility(View.VISIBLE);
                        // audioTrackButton keeps focus when both are shown, so cancelButton takes
                        // focus only when it is the sole button.
                        if (videoTracks.size() < 2)
                            cancelButton.requestFocus();
                    } else
                        cancelButton.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isStopped = true;
        isControlsShown = false;
        handler.removeCallbacks(delayedStartTask);
        delayHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        d1.a_2.a(LiveTvStalkerActivity.this).d(epgSelectReceiver);
        epgHandler.removeCallbacks(epgCountdownTask);

        // The view is detached before J() is called on the player.
        playerView.setPlayer(null);
        player.J();
    }



    public int selectedIndex;

    public ChannelDatum currentChannel, lastChannel;


    public GenresJ currentGenre;


    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            try {
                if (!PortalUtils.isEnabled) {
                    // With recording off, a press starts the timer. With it on, a press stops
                    // RecordingService.
                    if (!loadingEpg)
                        initRecordTimer();
                } else {
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    Intent recording = new Intent(LiveTvStalkerActivity.this, RecordingService.class);
                    stopService(recording);
                }
                // The flag is cleared on every record-key release, so a press made while
                // loadingEpg is true starts no timer and only resets it.
                loadingEpg = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return super.onKeyUp(keyCode, event);
    }




    @Override
    public final void onResume() {
        super.onResume();
        // Nothing is restored until a channel has been played. The player is set up before the
        // channel is set on it.
        if (lastChannel != null){

            setupPlayer();
            setChannel(lastChannel);
        }

    }






}
