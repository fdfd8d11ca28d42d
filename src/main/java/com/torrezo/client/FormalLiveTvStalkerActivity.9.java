package com.torrezo.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import app.api.StalkerApi;
import app.category2.CustomCategoriesDbHelper;
import app.listeners.ErrorReporter;
import app.settings.PortalUtils;
import app.storage2.RecentChannelStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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

public class FormalLiveTvStalkerActivity extends e.d {
    public ListView channelListView;
    public ImageView mainLogoImageView;
    public TextView statusTextView;
    public ImageView radioImageView;
    public ImageView outsideRadioView;
    public RelativeLayout bufferingLayout;
    public p3.k0_2 player;
    public RelativeLayout controlsLayout;
    public LinearLayout bottomPanel;
    public RelativeLayout epgLayout;
    public RelativeLayout mainLayout;
    public TextView noChannelsText;
    public Handler timeoutHandler;
    public ErrorReporter errorReporter;
    public EditText searchInput;
    public TextView caption;
    public TextView staticText;
    public GenresJ currentCategory;
    public CustomCategoriesDbHelper categoryRepository;
    public RecentChannelStore recentChannelStore;
    public TextView currentProgramView;
    public TextView nextProgramView;
    public LinearLayout bottomPanelLayout;
    public TextView currentTimeView;
    public boolean locked;
    public TextView nextTimeView;
    public boolean visible;
    public TextView channelNameView2;
    public boolean isFiltering;
    public TextView errorTextView;
    public ImageView channelLogoView2;
    public RelativeLayout bottomLayout;
    public ProgressBar epgLoadingBar;
    public ChannelAdapter channelListAdapter;
    public SeekBar seekBar;
    public AppCompatButton channelsButton;
    public AppCompatButton nextButton;
    public AppCompatButton archiveButton;
    public PlayerView playerView;
    public int pendingIndex;
    public ChannelDatum currentChannel;
    public ChannelDatum playingChannel;
    public int categoryIndex = 3;
    public boolean hasPendingChannels = false;
    public boolean isSeeking = false;
    public boolean forceOverlay = false;
    public LinkedList history = new LinkedList<>();
    public SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
    public Handler handler = new Handler();
    public boolean firstRun = true;
    public Handler retryHandler = new Handler();
    public String keyPressedState = "";
    public Handler uiHandler = new Handler();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioDrawables = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public Vector<String> categoryNames = new Vector<>();
    public boolean keyUpHandled = false;
    public ArrayList<String> listCategoryNames = new ArrayList<>();
    public ArrayList<String> categoryIdList = new ArrayList<>();
    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or a
     * null network array counts as offline.
     */
    public final boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Queries the repository on every call for the names stored under "Live" for the current
     * portal type and cached version, so callers in loops pay for repeated lookups.
     */
    public final boolean isIgnoredGenre(String genre) {
        return categoryRepository.getCategoryNames("Live", PortalUtils.portalType, PortalUtils.cachedVersion).contains(genre);
    }

    /**
     * Rebuilds aspectRatios one-to-one from aspectRatioDrawables, each with -1 as its second
     * value. An exception part-way leaves only the entries added so far.
     */
    public final void fillAspectRatios() {
        try {
            aspectRatios.clear();
            for (int i = 0; i < aspectRatioDrawables.size(); i++) {
                AspectRatio aspectRatio = new AspectRatio(aspectRatioDrawables.get(i), -1);
                aspectRatios.add(aspectRatio);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a stream as recent only outside adult or excluded categories. Every failure, including
     * an out-of-range categoryIndex, is caught and the save is skipped.
     */
    public final void reportCurrentStream(String url) {
        try {
            if (recentChannelStore != null) {
                int index = categoryIndex;
                // The index checks run first, so categoryIdList.get is only reached for index 3
                // and above. The default categoryIndex of 3 therefore takes this branch.
                if (index != 0 && index != 1 && index != 2 && !isIgnoredGenre(categoryIdList.get(index))) {
                    // Channels are excluded by their name prefixed with the cached version,
                    // matching how entries in categoryNames are keyed.
                    if (currentCategory.getId() != null && currentCategory.getTitle() != null && url != null
                            && !currentCategory.getTitle().toLowerCase().contains("adult")
                            && !currentCategory.getTitle().toLowerCase().contains("adults")
                            && !categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        recentChannelStore.saveRecent(currentCategory.getId(), currentCategory.getTitle(), url);
                    }
                } else {
                    // The first three categories and ignored ones are reported under the channel's own genre
                    GenresJ genre = StalkerChannelManager.numberMap.get(currentChannel.tvGenreId);
                    // Genres flagged censored == 1 are never saved, and an unknown tvGenreId gives
                    // null and is skipped.
                    if (genre != null && genre.censored.intValue() != 1
                            && !categoryNames.contains(PortalUtils.cachedVersion + currentChannel.getName())) {
                        recentChannelStore.saveRecent(genre.getId(), genre.getTitle(), url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadChannelEpg(ChannelDatum channel) {
        try {
            // Colons in the MAC become %3A, and the timezone ID is encoded the same way, so
            // "Europe/London" becomes "Europe%2FLondon" inside the cookie.
            final String macNew = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            final String snNew = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            final String timezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");

            final String raw_cookies = "PHPSESSID=null;mac=" + macNew + ";" + "sn=" + snNew + ";" + "stb_lang=en;" + "timezone="
                    + timezone + ";";
            final String portalBase = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");

            ia.b_2<String> data = PortalUtils.buildRetrofit(portalBase).b(StalkerApi.class).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, raw_cookies, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            data.a(new ia.d<String>() {

                @Override
                public final void d(ia.b_2<String> call, ia.b0_2<String> response) {
                    try {
                        // Fills the banner from playingChannel, not the channel argument. A genre
                        // id missing from numberMap throws on getTitle and falls through to the
                        // catch below, which resets the EPG fields.
                        channelNameView2.setText(playingChannel.getName());

                        errorTextView.setText(StalkerChannelManager.numberMap.get(playingChannel.tvGenreId).getTitle());

                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                            RequestBuilder<Drawable> requestBuilder;

                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this)
                                        .load(playingChannel.getLogo())
                                        .g(R.drawable.placefinal2)
                                        .n(R.drawable.placefinal2);
                            } else {
                                // Relative logo paths are served from the portal's logo folder
                                int i = Uri.parse(PortalUtils.stalkerBaseUrl).getPath().indexOf("/", 1);
                                String imglink = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils
                                        .stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, i) + "/misc/logos/320/" + playingChannel.getLogo();
                                requestBuilder = Glide.with(FormalLiveTvStalkerActivity.this).load(imglink)
                                .g(R.drawable.placefinal2)
                                .n(R.drawable.placefinal2);

                            }
                            requestBuilder.into(channelLogoView2);
                        } else {
                            Glide.with(FormalLiveTvStalkerActivity.this)
                                    .load(R.drawable.placefinal2).into(channelLogoView2);
                        }

                        // An empty body, an empty program list, a parse error and a network
                        // failure all reset the EPG panel to the same "no info" state. Each still
                        // refreshes the controls and restarts the auto-hide timer.
                        if (response.b == null || response.b.isEmpty()) {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramView.setText(getString(R.string.no_info));
                            nextProgramView.setText(getString(R.string.no_info));
                            currentTimeView.setText("");
                            nextTimeView.setText("");
                            epgLoadingBar.setProgress(0);
                            updateControlsVisibility();
                            scheduleAutoHide();
                            return;
                        }
                        ChannelEPG obj = ChannelEPG.fromJSON(new JSONObject(response.b));
                        if (obj.programs.isEmpty()) {
                            epgLayout.setVisibility(View.GONE);
                            currentProgramView.setText(getString(R.string.no_info));
                            nextProgramView.setText(getString(R.string.no_info));
                            currentTimeView.setText("");
                            nextTimeView.setText("");
                            epgLoadingBar.setProgress(0);
                            updateControlsVisibility();
                            scheduleAutoHide();
                            return;
                        }
                        epgLayout.setVisibility(View.VISIBLE);

                        // Entry 0 is shown as the current program and entry 1, when present, as
                        // the next one. With a single program the next fields keep whatever they
                        // held before.
                        currentProgramView.setText(obj.programs.get(0).name);
                        currentTimeView.setText(formatTime(formatTimestamp(obj.programs.get(0).start_ts),
                                Calendar.getInstance(),
                                DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(obj.programs.get(0).stop_ts),
                                Calendar.getInstance(),
                                DateTimeFormatter.ofPattern("HH:mm")));
                        if (obj.programs.size() > 1) {
                            nextProgramView.setText(obj.programs.get(1).name);
                            nextTimeView.setText(formatTime(formatTimestamp(obj.programs.get(1).start_ts),
                                    Calendar.getInstance(),
                                    DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(formatTimestamp(obj.programs.get(1).stop_ts),
                                    Calendar.getInstance(),
                                    DateTimeFormatter.ofPattern("HH:mm")));
                        }

                        updateEpgProgress(FormalLiveTvStalkerActivity.this, obj);
                        updateControlsVisibility();
                        scheduleAutoHide();

                    } catch (Exception e) {
                        epgLayout.setVisibility(View.GONE);
                        currentProgramView.setText(getString(R.string.no_info));
                        nextProgramView.setText(getString(R.string.no_info));
                        currentTimeView.setText("");
                        nextTimeView.setText("");
                        epgLoadingBar.setProgress(0);
                        updateControlsVisibility();
                        scheduleAutoHide();
                        e.printStackTrace();

                    }
                }

                @Override
                public final void g(ia.b_2<String> call, Throwable t) {
                    epgLayout.setVisibility(View.GONE);
                    currentProgramView.setText(getString(R.string.no_info));
                    nextProgramView.setText(getString(R.string.no_info));
                    currentTimeView.setText("");
                    nextTimeView.setText("");
                    epgLoadingBar.setProgress(0);
                    updateControlsVisibility();
                    scheduleAutoHide();
                    Log.e("epg_exp", String.valueOf(t.getMessage()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateControlsVisibility() {
        // Acts only when the bottom layout is GONE, so repeated calls do not move focus again. A
        // zero delay, which scheduleAutoHide also uses, keeps the overlay from opening here.
        if (PortalUtils.retryDelayMs == 0 || bottomLayout.getVisibility() != View.GONE) return;

        bottomLayout.setVisibility(View.VISIBLE);

        // A positive duration means a seekable stream. All buttons are shown and focus goes to the
        // seek bar.
        if (player.getDuration() > 0) {
            bufferingLayout.setVisibility(View.GONE);
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.VISIBLE);
            channelsButton.setVisibility(View.VISIBLE);
            archiveButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            seekBar.setFocusable(true);
            seekBar.requestFocus();
            return;
        }

        bufferingLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);

        // The track buttons appear only when there is a choice. channelsButton needs more than one
        // video track and archiveButton more than one audio track. Focus prefers channelsButton
        // and falls back to archiveButton only when there is no video choice.
        if (videoTracks.size() > 1) {
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.GONE);
            channelsButton.setVisibility(View.VISIBLE);
            seekBar.setFocusable(false);
            channelsButton.requestFocus();
        } else {
            channelsButton.setVisibility(View.GONE);
        }

        if (audioTracks.size() > 1) {
            controlsLayout.setVisibility(View.VISIBLE);
            bottomPanelLayout.setVisibility(View.GONE);
            seekBar.setFocusable(false);
            archiveButton.setVisibility(View.VISIBLE);
            if (videoTracks.size() < 2) {
                archiveButton.requestFocus();
            }
        } else {
            archiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Clears epgEntries before the request, so the list stays empty until fetchEpgWeek fills it.
     * The loading dialog is dismissed here only on an exception or a failed call.
     */
    public final void loadEpgWeek() {
        try {
            PortalUtils.showLoadingDialog(this);
            epgEntries.clear();
            final String macNew = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
            String snNew = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
            final String raw_cookies = "PHPSESSID=null;mac=" + macNew + ";sn=" + snNew + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            final String portalBase = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            ia.b_2<EpgWeekJs> data = PortalUtils.buildGsonRetrofit(portalBase).b(StalkerApi.class).getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery, raw_cookies, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost());
            data.a(new ia.d<EpgWeekJs>() {
                @Override
                public final void d(ia.b_2<EpgWeekJs> call, ia.b0_2<EpgWeekJs> response) {
                    try {
                        if (!response.b()) return;

                        // Hands off at the first day flagged today == 1, passing the whole week so
                        // later days stay reachable. If no day is flagged, nothing is fetched.
                        for (int i = 0; i < response.b.js.size(); i = i + 1) {
                            if (response.b.js.get(i).today == 1) {
                                fetchEpgWeek(1, FormalLiveTvStalkerActivity.this, response.b.js.get(i), response.b.js);
                                return;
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
                    Toast.makeText(FormalLiveTvStalkerActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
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
        // Handler callbacks are removed before the receivers are unregistered and the player is
        // torn down, so no queued runnable touches the player afterwards.
        hasPendingChannels = true;
        forceOverlay = false;
        timeoutHandler.removeCallbacks(errorReporter);
        retryHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(networkReceiver);
        d1.a_2.a(this).d(epgReceiver);

        handler.removeCallbacks(retryRunnable);

        // The view is detached before J() is called on the player.
        playerView.setPlayer(null);
        player.J();

    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // With PortalUtils.isEnabled set, the record key stops RecordingService instead of opening
        // the form.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!PortalUtils.isEnabled) {
                if (!keyUpHandled) {
                    showRecordForm();
                }
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                Intent serviceIntent = new Intent(this, RecordingService.class);
                stopService(serviceIntent);
            }

            // Reset on every record key-up, so a set keyUpHandled suppresses the form for one
            // release only.
            keyUpHandled = false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rebuilds the player on every resume and replays the last channel. Before any channel has
        // played, nothing starts.
        if (playingChannel != null) {
            initPlayer();
            playChannel(playingChannel);
        }

    }

    public final void scheduleAutoHide() {
        // Removing first keeps at most one hide pending, so each call restarts the full countdown
        // instead of stacking hides.
        uiHandler.removeCallbacks(hideControls);
        uiHandler.postDelayed(hideControls, PortalUtils.retryDelayMs);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device zone and reformats it, so a time of 14:05:00
     * gives "14:05" with "HH:mm". Below API 26, or on a parse error, it returns "".
     */
    public final String formatTime(String inputTime, Calendar calendar, DateTimeFormatter outputFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.setTime(dateFormat.parse(inputTime));
                calendar.get(Calendar.MONTH);

                return outputFormatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
