package com.torrezo.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.api.StalkerApi;
import app.listeners.StreamLinkCallback;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage2.ChannelDatabase;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.ChannelEPG;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.epg.EpgTableDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Live TV screen for Stalker portals: plays channels, records to local or removable storage,
 * requests archive links for time shift, and maps remote keys to other screens.
 */
public class NormalLiveTvStalker extends e.d {
    public static final int defaultChannelLimit = 0;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public ImageView iconImage;
    public RelativeLayout controlsLayout;
    public ImageView secondaryIcon;
    public RelativeLayout controlBar;
    public ImageView statusIcon;
    public ImageView backgroundView;
    public RelativeLayout bottomBar;
    public PlayerView playerView;
    public TextView channelTitleLabel;
    public LinearLayout infoLayout;
    public RelativeLayout bottomBar2;
    public ListView categoryListView;
    public TextView categoryLabel;
    public RelativeLayout categoryListLayout;
    public TextView currentTimeText;
    public TextView durationText;
    public TextView durationLabel;
    public TextView epgTitleText;
    public ListView categoryListView2;
    public EditText searchField;
    public SeekBar seekBar;
    public TextView minuteText;
    public TextView hourText;
    public EditText endMinsInput;
    public TextView failText;
    public AppCompatButton audioButton;
    public ListView channelList;
    public ImageView channelLogoView;
    public ImageView bannerView;
    public AppCompatButton controlButton;
    public ImageView favoriteIcon;
    public ChannelDatabase channelStore;
    public ChannelDatum currentChannel = null;
    /**
     * Created with the activity on the main thread, so posted runnables run there and may update
     * views.
     */
    public Handler epgHandler = new Handler();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public EpgTableDatum currentEpg;
    public p3.k0_2 player;
    public boolean destroyed = false;
    public boolean isFullscreen = false;
    public Vector<Integer> sortOrder = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public boolean isPlayerReady = true;
    public String currentPositionText = "";
    public String totalDurationText = "";
    public GenresJ currentGenre;
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                if (player != null) {
                    long duration = player.getDuration();
                    long position = player.getCurrentPosition();
                    // A negative duration is treated as 0 so both the label and the percentage use
                    // 0.
                    if (player.getDuration() < 0) {
                        duration = 0;
                    }
                    currentPositionText = PortalUtils.formatDuration(position);

                    totalDurationText = PortalUtils.formatDuration(duration);
                    durationText.setText("" + totalDurationText);
                    currentTimeText.setText("" + currentPositionText);

                    try {
                        if (player.getCurrentPosition() != 0) {
                            player.getCurrentPosition();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int progress = PortalUtils.calculatePercentage(position, duration);
                    seekBar.setProgress(progress);
                }
                // The task reposts itself every 500 ms until the activity is marked destroyed. An
                // exception thrown before this line skips the repost and ends the loop.
                if (!destroyed)
                    epgHandler.postDelayed(this, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public boolean isControlsHidden = false;
    public boolean isAutoPlay = true;
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public Vector<String> blockedKeys = new Vector<>();
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Controls are hidden only when a player exists and player.j() returns true. Otherwise
            // they stay visible.
            if (player != null && player.j()) {
                controlBar.setVisibility(View.GONE);
                controlButton.setVisibility(View.GONE);
                audioButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                bottomBar2.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }
        }
    };
    public boolean isFirstLoad = true;
    public ia.b_2<Channel> channelRequest;
    public boolean isSeeking = false;
    public d5.c_2 downloadManager;
    public boolean pageLoading = false;
    public ArrayList<Integer> loadedPages = new ArrayList<>();
    public boolean hasLoadedGenre;
    public boolean hasPendingSelection = false;
    public Handler autoHideHandler = new Handler();
    public androidx.activity.b_2 autoHideTask = new androidx.activity.b_2(4, this);
    public boolean autoHide = true;
    public boolean isRecordingRequested = false;
    public ArrayList<String> genreNames = new ArrayList<>();
    public ArrayList<String> categoryNames = new ArrayList<>();
    public ArrayList<String> epgNames = new ArrayList<>();
    public boolean isBroadcastBusy = false;
    public ArrayList<EpgTableDatum> epgEntries = new ArrayList<>();
    public ArrayList downloadQueue = new ArrayList<>();
    public BroadcastReceiver timeShiftReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This runs outside the try block. A null entry only fails later, at selectedEpg.id,
            // where the catch closes the dialog.
            currentEpg = new Gson().b(EpgTableDatum.class, intent.getStringExtra("selectedTimeShift"));
            EpgTableDatum selectedEpg = currentEpg;
            try {
                PortalUtils.showLoadingDialog(NormalLiveTvStalker.this);

                String channelId = selectedEpg.id;
                String encodedMac = URLEncoder.encode(PortalUtils.deviceMac, "UTF-8");
                String serialNumber = PortalUtils.buildSerialNumber(PortalUtils.deviceMac);
                String encodedTimezone = URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8");
                // The MAC and timezone are URL-encoded because they sit inside a cookie value, and
                // the serial number is derived from the same MAC. The session id is sent as the
                // literal text "null".
                String cookie = "PHPSESSID=" + "null" + ";" +
                        "mac=" + encodedMac + ";" +
                        "sn=" + serialNumber + ";" +
                        "stb_lang=" + "en" + ";" +
                        "timezone=" + encodedTimezone + ";";
                String auth = "Authorization " + "Bearer " + PortalUtils.stalkerSessionUrl;
                String path = Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment();
                String baseUrl = PortalUtils.stalkerBaseUrl.replace(path, "");

                PortalUtils.buildGsonRetrofit(baseUrl).b(StalkerApi.class).getMovieLink(
                        PortalUtils.stalkerBaseUrl + PortalUtils.archiveLinkQuery,
                        "auto /media/" + channelId + ".mpg",
                        cookie,
                        auth,
                        "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(),
                        Uri.parse(PortalUtils.stalkerBaseUrl).getHost()
                ).a(new StreamLinkCallback(NormalLiveTvStalker.this, selectedEpg));

            } catch (Exception exception) {
                // On failure the loading dialog is closed and the busy flag is cleared, so another
                // time-shift request can be made.
                PortalUtils.dismissLoadingDialog();
                isBroadcastBusy = false;
                exception.printStackTrace();
            }
        }
    };

    /**
     * Clears the track override of a renderer when no group is given, otherwise selects
     * the first track of the given group.
     */
    public static void selectTrack(NormalLiveTvStalker stalker, int groupIndex, n4.f0_2 trackGroups, int rendererIndex) {
        d5.c_2 selector;
        d5.c_2.d builder;
        if (groupIndex == -1) {
            selector = stalker.downloadManager;
            builder = selector.d();
            builder.a(rendererIndex);
        } else {
            d5.c_2.e_2 override = new d5.c_2.e_2(groupIndex, 0);
            selector = stalker.downloadManager;
            builder = selector.d();
            builder.b(rendererIndex, trackGroups, override);
        }
        selector.k(builder);
    }

    /**
     * Each key check is a separate if, not an else chain, so one event can trigger more than one
     * action.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent keyEvent) {
        if (keyCode == 10082 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10082 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(context, SettingXIIActivity.class));
            finish();
        }

        // Opens settings with a "portal" extra taken from a string resource and closes this
        // screen.
        if (keyCode == 10088 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent settingIntent = new Intent(context, SettingXIIActivity.class);
            settingIntent.putExtra("portal", getResources().getString(com.torrezo.client.R.string.edit_groups_menu_item));
            startActivity(settingIntent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD) {
            // Only a long press of the record key acts, and it either cancels a running recording
            // or starts one.
            if (keyEvent.isLongPress()) {
                try {
                    isRecordingRequested = true;
                    // While this flag is set, a long press stops the recording service and does
                    // not start a new recording.
                    if (PortalUtils.isEnabled) {
                        Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                        stopService(new Intent(this, RecordingService.class));
                        return;
                    }
                    // A missing guide, a null program list and an empty list all take the fixed
                    // one-hour branch.
                    if (currentChannel.getChannelEPG() == null || currentChannel.getChannelEPG().programs == null || currentChannel.getChannelEPG().programs.size() <= 0) {
                        // Without a program guide the recording lasts one hour
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH_mm");
                        File fileSPath;
                        Date date = new Date();
                        // The end time is one hour ahead and is used only in the file name.
                        // Starting at 20:15 gives a name ending in "_21_15.mp4".
                        date.setTime(date.getTime() + (long) 60 * 60 * 1000);
                        String formattedDate = simpleDateFormat.format(new Date());
                        String filePath = currentChannel.getName() + "_" + formattedDate + "_";
                        filePath += simpleDateFormat2.format(date);
                        filePath += ".mp4";
                        File[] storageLocations = ContextCompat.getExternalFilesDirs(this, null);
                        // Index 0 is primary storage, so a second entry means removable storage is
                        // present and the recording goes there. The toast appears only when the
                        // folder is created by this call.
                        if (storageLocations.length > 1) {
                            File par = new File(storageLocations[1].getPath() + "/onair_recordings");
                            if (!par.exists()) {
                                if (par.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            fileSPath = new File(par.getPath() + "/" + filePath);

                        } else {
                            // Without removable storage the file goes under the public Downloads
                            // folder. No directory is created in this branch.
                            fileSPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + filePath);
                        }
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", (long) 60);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel.getName());
                        intent.putExtra("channel_cmd", currentChannel.getCmd());
                        // A temporary link is requested when useHttpTmpLink is "1" or the command
                        // points at localhost, the same rule playChannel uses.
                        intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost"));
                        intent.putExtra("file_path", Uri.fromFile(fileSPath).toString());
                        startService(intent);

                    } else {
                        // Records until the end of the current program
                        Date calendar = Calendar.getInstance().getTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH_mm");

                        Vector<ChannelEPG.Program> epgPrograms = currentChannel.getChannelEPG().programs;
                        long minutes;
                        long startTime = calendar.getTime();
                        // Whole minutes from now until the first listed program's stop_ts, which
                        // is in seconds, hence the * 1000. The division truncates, so a stop 150 s
                        // away gives 150000 / 1000 / 60 = 2 minutes, and 59 s away gives 0.
                        minutes = ((new Date(epgPrograms.get(0).stop_ts * 1000L).getTime() - startTime) / 1000) / 60;
                        String formattedDate = simpleDateFormat.format(new Date());
                        String filePath = currentChannel.getName() + "_" + formattedDate + "_";
                        filePath += simpleDateFormat2.format(calendar);
                        filePath += ".mp4";
                        File fileSPath;

                        File[] storageLocations = ContextCompat.getExternalFilesDirs(this, null);
                        if (storageLocations.length > 1) {
                            File par = new File(storageLocations[1].getPath() + "/onair_recordings");
                            if (!par.exists()) {
                                if (par.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                            }
                            fileSPath = new File(par.getPath() + "/" + filePath);

                        } else {
                            fileSPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + filePath);
                        }
                        // A program ending in under a minute, or one that has already ended
                        // (negative minutes), starts no recording. The file name has already been
                        // built but nothing is written.
                        if (minutes < 1) {
                            Toast toast = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return;
                        }
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", minutes);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);

                        intent.putExtra("channelName", currentChannel.getName());
                        intent.putExtra("channel_cmd", currentChannel.getCmd());
                        intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel.getCmd().contains("http://localhost"));
                        intent.putExtra("file_path", Uri.fromFile(fileSPath).toString());

                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // Enters fullscreen first if needed, then loads the weekly guide.
        if (keyCode == KeyEvent.KEYCODE_INFO && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFullscreen) {
                toggleFullscreen();
            }
            loadWeekEpg();
        }

        if (keyCode == KeyEvent.KEYCODE_F6 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent destIntent;
            // The portal type is matched ignoring case; any other type gets the M3U screens. Any
            // style that is not recognised falls through to the Premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_normal))) {
                    destIntent = new Intent(context, NormalMoviesStalker.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_classic))) {
                    destIntent = new Intent(context, ClassicMoviesStalker.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_formal))) {
                    destIntent = new Intent(context, FormalMoviesStalker.class);
                } else {
                    destIntent = new Intent(context, PremiumMoviesStalker.class);
                }
            } else {
                String style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_classic))) {
                    destIntent = new Intent(context, ClassicMoviesM3u.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_normal))) {
                    destIntent = new Intent(context, NormalMoviesM3u.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_formal))) {
                    destIntent = new Intent(context, FormalMoviesM3u.class);
                } else {
                    destIntent = new Intent(context, PremiumMoviesM3u.class);
                }
            }
            // The context is cast to Activity to finish it, so this path requires an Activity
            // context.
            context.startActivity(destIntent);
            ((Activity) context).finish();
        }

        // The series screen is picked with the same rules as the movie screen, using the series
        // style setting.
        if (keyCode == KeyEvent.KEYCODE_F7 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            } else {
                String style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesM3u.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesM3u.class);
                } else if (style.equals(context.getString(com.torrezo.client.R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context, PremiumSeriesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }

        // Any radio style other than the normal one opens RadioPlayerActivity.
        if (keyCode == KeyEvent.KEYCODE_F8 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String style = SettingsStore.getRadioStyle(context);
            startActivity(style.equalsIgnoreCase(context.getString(com.torrezo.client.R.string.radio_style_normal)) ? new Intent(context, NormalRadioPlayerActivity.class) : new Intent(context, RadioPlayerActivity.class));
            finish();
        }

        // Toggles auto-hide, shows the gradient while auto-hide is off, and stores the inverse
        // flag.
        if (keyCode == KeyEvent.KEYCODE_6 && !isFullscreen) {
            boolean hasChannelList = true;

            autoHide = !autoHide;
            if (!autoHide) {
                backgroundView.setForeground(getDrawable(com.torrezo.client.R.drawable.background_gradient));
            } else {
                hasChannelList = false;
                backgroundView.setForeground(null);
            }
            SettingsStore.setBrightness(this, hasChannelList);
        }

        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && categoryListView.hasFocus())) {
            categoryListView.setSelection(1);
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus())) {
            categoryListView.requestFocus();
            categoryListView.setSelection(1);
            loadMenuIcon();
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && isFullscreen)) {
            isControlsHidden = true;
            toggleFullscreen();
            categoryListView.requestFocus();
            categoryListView.setSelection(1);
            loadMenuIcon();
        }
    }

    /**
     * Shows channel times with the 12-hour "hh:mm aa" format, so 21:05 shows as "09:05 PM".
     */
    public static void refreshChannelInfo(NormalLiveTvStalker client, ChannelDatum channelDatum) {
        client.showChannelTimes(channelDatum, client.timeFormat);
    }

    public static void enqueueGenreDownload(NormalLiveTvStalker stalker, GenresJ genre) {
        DownloadItem newItem = stalker.new DownloadItem(genre);
        boolean found = false;
        Iterator it = stalker.downloadQueue.iterator();
        while (true) {
            if (it.hasNext()) {
                DownloadItem item = (DownloadItem) it.next();
                if (item.equals(newItem)) {
                    found = true;
                    Log.d("downloads", "found same download item 0 1");
                    break;
                }
            } else {
                break;
            }
        }
        if (!found) {
            stalker.downloadQueue.add(newItem);
        }

        // This always starts the head of the queue, which is not necessarily the genre just passed
        // in. Nothing here removes items, so a queued head keeps being restarted.
        if (!stalker.downloadQueue.isEmpty()) {
            DownloadItem download = (DownloadItem) stalker.downloadQueue.get(0);
            // The in-flight channel request and every pending portal request are cancelled before
            // the new load, so responses for an older genre cannot arrive after it.
            if (stalker.channelRequest != null) {
                stalker.channelRequest.cancel();
            }
            PortalUtils.cancelAllRequests();

            int itemIndex = download.index2;
            GenresJ itemGenre = download.genre;

            // index2 is always 1 for items built by the constructor, so the load always starts
            // with that value.
            stalker.loadGenreChannels(itemIndex, itemGenre);
        }
    }

    public final void playChannel(ChannelDatum selectedChannel) {
        try {
            // Track lists from the previous channel are cleared before switching, so track menus
            // never mix two channels.
            audioTracks.clear();
            subtitleTracks.clear();
            videoTracks.clear();
            filterAdultChannel();
            // With no useHttpTmpLink value nothing starts playing, but the title below is still
            // updated.
            if (selectedChannel.useHttpTmpLink == null || selectedChannel.useHttpTmpLink.isEmpty()) {
            } else if (selectedChannel.useHttpTmpLink.equalsIgnoreCase("1")) {
                PortalHelper.playChannel(NormalLiveTvStalker.this, channelLogoView, statusIcon, player, playerView, selectedChannel);
            } else if (!selectedChannel.getCmd().contains("http://localhost")) {
                player.a();
                // In still-screen zap mode the shutter is transparent and the last frame stays
                // visible while the next channel loads.
                if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(com.torrezo.client.R.string.still_screen))) {
                    playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    playerView.setKeepContentOnPlayerReset(true);
                }
                playerView.setPlayer(null);
                playerView.setPlayer(player);
                // Every "ffmpeg" occurrence is stripped from the command before it is used as the
                // stream address and as the logo source.
                player.q(PortalUtils.createMediaSource2(NormalLiveTvStalker.this, selectedChannel.cmd.replaceAll("ffmpeg", "")));
                player.b(true);
                setLogoImages(selectedChannel.cmd.replaceAll("ffmpeg", ""));
            } else {
                PortalHelper.playChannel(NormalLiveTvStalker.this, channelLogoView, statusIcon, player, playerView, selectedChannel);
            }
            setChannelTitle(selectedChannel.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A queued request to load a genre's channels, where equality decides whether a genre is
     * queued again.
     */
    public final class DownloadItem {
        public GenresJ genre;
        public int index;
        public int index2;

        public DownloadItem(GenresJ genre) {
            this.genre = genre;
            this.index = 0;
            this.index2 = 1;
        }

        @Override
        public final boolean equals(Object o) {
            if (o instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) o;
                if (item.genre == null && genre == null) {
                    return true;
                }
                // With the constructor defaults index = 0 and index2 = 1, equality comes down to
                // the genre id, compared ignoring case. Two items without a genre are equal, and
                // an item with a genre never equals one without.
                if (item.genre != null && genre != null && item.genre.getId().equalsIgnoreCase(genre.getId()) && item.index == index && item.index2 == index2) {
                    return true;
                }
            }
            return false;
        }
    }

}
