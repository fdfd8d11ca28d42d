package com.torrezo.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import app.api.StalkerApi;
import app.settings.PortalUtils;
import app.storage2.ChannelDatabase;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.epg.EpgWeekJs;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

public class NormalLiveTvStalker extends e.d {

    /* Constants */
    public static final int defaultChannelLimit;

    /* Loading Vars */
    public boolean isFirstLoad = true;

    public boolean isAutoPlay = true;


    /* Channels Stuff */
    public Vector<ChannelDatum> channels = new Vector<>();
    public int selectedIndex = 0;

    public ChannelDatum playingChannel = null;
    public Handler epgHandler = new Handler();

    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public Vector<String> blockedKeys = new Vector<>();
    public boolean isRecordingRequested = false;
    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();


    /* Views */
    public RelativeLayout categoryListLayout;

    public RelativeLayout controlLayoutK;
    public ImageView archiveIcon, favoriteIcon, arrowUpImage;
    public TextView channelsCountText, channelNameText, durationText2, clockText2;
    public TextView currentProgramName, currentProgramTime, minuteText;
    public TextView clockText, statusText;

    public RelativeLayout bottomBar, bottomBar2;
    public LinearLayout infoLayout;
    public RelativeLayout controlBar;
    public ProgressBar progressBar;
    public SeekBar seekBar;

    public ImageView channelLogoView,channelLogoView2 , backgroundView, iconImage;
    public EditText searchFieldI;
    public RelativeLayout controlsLayout;
    public EditText searchInput;
    public AppCompatButton buttonQ1, buttonR1, audioButton;

    /* Adapters */
    public ChannelListAdapter channelAdapter2;

    /* Storage */
    public ChannelDatabase channelStore;

    /* SECTION PlayerManager */
    public p3.k0_2 player;

    public final void loadEpg(final ChannelDatum channel) {
        try {
            // The cookie carries the device MAC, a serial built from that MAC and the device time
            // zone ID, with the MAC and zone URL-encoded. The request base URL is the portal URL
            // with its last path segment cut out.
            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            ((StalkerApi) PortalUtils.buildRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).b(StalkerApi.class)).getChannelUrl(PortalUtils.stalkerBaseUrl + PortalUtils.shortEpgQuery, channel.id, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new ia.d<String>() {
                @Override
                public void d(ia.b_2<String> call, ia.b0_2<String> response) {
                    try {

                        // This fills the header from playingChannel and currentGenre, not from the
                        // channel argument. An exception here, as from a null genre, ends in the
                        // catch below, which shows the no-info state.
                        channelNameText.setText(playingChannel.getName());
                        clockText2.setText(currentGenre.getTitle());

                        if (playingChannel.getLogo() != null && !playingChannel.getLogo().isEmpty()) {
                            if (playingChannel.logo.startsWith("http://") || playingChannel.logo.startsWith("https://")) {
                                com.bumptech.glide.b_2.f(NormalLiveTvStalker.this).p(playingChannel.getLogo()).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(channelLogoView2);
                            } else {
                                // Relative logo path: build it from the portal's scheme, host and first path segment
                                String l = Uri.parse(PortalUtils.stalkerBaseUrl).getPath();
                                int i = l.indexOf("/", 1);
                                String portal = Uri.parse(PortalUtils.stalkerBaseUrl).getScheme() + "://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost() + "/" + Uri.parse(PortalUtils.stalkerBaseUrl).getPath().substring(1, i) + "/misc/logos/" + "320" + "/" + playingChannel.getLogo();
                                com.bumptech.glide.b_2.f(NormalLiveTvStalker.this).p(portal).g(R.drawable.placefinal2).n(R.drawable.placefinal2).E(channelLogoView2);
                            }
                        }else{
                            // With no logo, only the placeholder image is shown.
                            com.bumptech.glide.b_2.f(NormalLiveTvStalker.this).n(R.drawable.placefinal2).E(channelLogoView2);
                        }


                        // An empty body gets the same no-info state as a failed call or a parse
                        // error.
                        if (response.b == null || response.b.isEmpty()) {
                            controlLayoutK.setVisibility(View.GONE);
                            currentProgramName.setText(getString(R.string.no_info));
                            durationText2.setText(getString(R.string.no_info));
                            currentProgramTime.setText("");
                            clockText.setText("");
                            progressBar.setProgress(0);
                            updateControls();
                        } else {
                            // Program 0 is shown as the current show and program 1, if present, as
                            // the next one.
                            ChannelEPG epg = ChannelEPG.fromJSON(new JSONObject(response.b));

                            if (!epg.programs.isEmpty()) {
                                controlLayoutK.setVisibility(View.VISIBLE);
                                currentProgramName.setText(epg.programs.get(0).name);
                                currentProgramTime.setText(formatTime(timestampToDate(epg.programs.get(0).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(timestampToDate(epg.programs.get(0).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));

                                if (epg.programs.size() > 1) {
                                    durationText2.setText(epg.programs.get(1).name);
                                    clockText.setText(formatTime(timestampToDate(epg.programs.get(1).start_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")) + " - " + formatTime(timestampToDate(epg.programs.get(1).stop_ts), Calendar.getInstance(), DateTimeFormatter.ofPattern("HH:mm")));
                                }

                                updateProgress(NormalLiveTvStalker.this,epg);

                                updateControls();
                            } else {
                                controlLayoutK.setVisibility(View.GONE);
                                currentProgramName.setText(getString(R.string.no_info));
                                durationText2.setText(getString(R.string.no_info));
                                currentProgramTime.setText("");
                                clockText.setText("");
                                progressBar.setProgress(0);
                                updateControls();
                            }
                        }
                        // This runs on every outcome, including the catch and failure paths, so
                        // the hide countdown restarts after each EPG load.
                        scheduleRefresh();
                    } catch (Exception e) {
                        controlLayoutK.setVisibility(View.GONE);
                        currentProgramName.setText(getString(R.string.no_info));
                        durationText2.setText(getString(R.string.no_info));
                        currentProgramTime.setText("");
                        clockText.setText("");
                        progressBar.setProgress(0);
                        updateControls();
                        scheduleRefresh();
                        e.printStackTrace();
                    }
                }

                @Override
                public void g(ia.b_2<String> call, Throwable t) {
                    controlLayoutK.setVisibility(View.GONE);
                    currentProgramName.setText(getString(R.string.no_info));
                    durationText2.setText(getString(R.string.no_info));
                    currentProgramTime.setText("");
                    clockText.setText("");
                    progressBar.setProgress(0);
                    updateControls();
                    scheduleRefresh();
                    Log.e("epg_exp", t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateControls() {
        // This runs only once per opening of the control bar. It does nothing while the bar is
        // visible or when retryDelayMs is 0.
        if (PortalUtils.retryDelayMs == 0 || controlBar.getVisibility() != View.GONE)
            return;
        controlBar.setVisibility(View.VISIBLE);
        // A positive duration means seekable content, so the full seek layout is shown and the
        // seek bar takes focus. Otherwise the content is live.
        if (player.getDuration() > 0) {
            bottomBar.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
            buttonR1.setVisibility(View.VISIBLE);
            buttonQ1.setVisibility(View.VISIBLE);
            seekBar.setFocusable(true);
            seekBar.requestFocus();
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            buttonQ1.setVisibility(View.GONE);

            // The audio button is shown only when there is a real choice, that is, two or more
            // tracks. The same rule applies to subtitles below.
            if (audioTracks.size() > 1) {
                bottomBar2.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                audioButton.setVisibility(View.VISIBLE);
                seekBar.setFocusable(false);
                audioButton.requestFocus();
            } else {
                audioButton.setVisibility(View.GONE);
            }

            if (subtitleTracks.size() > 1) {
                bottomBar2.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                seekBar.setFocusable(false);
                buttonR1.setVisibility(View.VISIBLE);

                // Audio takes focus first. Subtitles get focus only when the audio button is
                // hidden.
                if (audioTracks.size() < 2) {
                    buttonR1.requestFocus();
                }
            } else {
                buttonR1.setVisibility(View.GONE);
            }
        }
    }

    public final void loadWeekEpg() {

        try {
            PortalUtils.showLoadingDialog(this);

            // This is cleared before the request, so entries from an earlier load never mix with
            // the new week.
            epgEntries.clear();

            String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            ((StalkerApi) PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).b(StalkerApi.class)).getEpgWeek(PortalUtils.stalkerBaseUrl + PortalUtils.epgWeekQuery, cookie, PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).a(new ia.d<EpgWeekJs>() {
                @Override
                public void d(ia.b_2<EpgWeekJs> call, ia.b0_2<EpgWeekJs> response) {
                    try {
                        if (response.b()) {
                            // Load the EPG of the day the portal marks as today
                            for (int l = 0; l < response.b.js.size(); l++) {
                                if (response.b.js.get(l).today==1) {
                                    loadDayEpg(1,response.b.js.get(l),NormalLiveTvStalker.this,response.b.js);
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // The dialog is dismissed here only on failure or exception.
                        PortalUtils.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void g(ia.b_2<EpgWeekJs> call, Throwable t) {
                    PortalUtils.dismissLoadingDialog();
                    Toast.makeText(NormalLiveTvStalker.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            PortalUtils.dismissLoadingDialog();
            e.printStackTrace();
        }

    }

    /**
     * Removing the pending task first keeps at most one hide task queued. Each call restarts the
     * full retryDelayMs delay.
     */
    public final void scheduleRefresh() {
        epgHandler.removeCallbacks(hideControlsTask);
        epgHandler.postDelayed(hideControlsTask, PortalUtils.retryDelayMs);
    }

    public GenresJ currentGenre;



    /**
     * This parses "yyyy-MM-dd HH:mm:ss" in the default time zone and reformats it with
     * timeFormatter. For example, "2020-01-01 18:05:00" with "HH:mm" gives "18:05". It returns ""
     * below API 26 (Android O) or when parsing fails. The passed calendar is overwritten.
     */
    public final String formatTime(String timeStr, Calendar calendar, DateTimeFormatter timeFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.setTime(inputFormatter.parse(timeStr));
                calendar.get(Calendar.MONTH);
                Instant instant = calendar.toInstant();
                LocalDateTime localDateTime = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
                return timeFormatter.format(localDateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * PortalUtils.isEnabled is read as "a recording is running": the record key cancels it, and
     * otherwise opens the setup dialog unless a request is already pending.
     */
    @Override
    public final boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Record key: start a recording, or cancel the running one
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            if (!PortalUtils.isEnabled) {
                if (!this.isRecordingRequested)
                    this.setupRecordDialog();
            } else {
                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                this.stopService(new Intent(this, RecordingService.class));
            }
            // The pending flag is reset after every record key press, whichever branch ran.
            this.isRecordingRequested = false;
        }
        // Every key, including the record key, still goes on to the superclass.
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Playback is reset and the last channel played again only if one was playing before the
        // pause.
        if (this.playingChannel != null) {
            resetPlayback();
            playChannel(this.playingChannel);
        }
    }

    /**
     * This ties a genre to two index values.
     */
    public final class DownloadItem {
        public GenresJ genre = null;
        public int index = 0, index2 = 1;

        public DownloadItem(GenresJ genre) {
            this.genre = genre;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof DownloadItem) {
                DownloadItem that = (DownloadItem) obj;
                // Two items with null genres are equal whatever their indexes. Otherwise, genre
                // IDs are compared ignoring case, and both indexes must match.
                if (that.genre == null && this.genre == null)
                    return true;
                else if (that.genre != null && this.genre != null &&
                        that.genre.getId().equalsIgnoreCase(this.genre.getId()) &&
                        that.index == this.index && that.index2 == this.index2)
                    return true;
                else return false;
            } else return false;
        }
    }
}
