package com.torrezo.client;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.api.StalkerApi;
import app.listeners.LiveChannelLinkCallback;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.torrezo.client.Models.ExoTrackClass;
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
import java.util.LinkedList;
import java.util.TimeZone;

public class ClassicLiveTvStalker extends e.d {

    public PlayerView playerView;
    public p3.k0_2 player;
    public ListView channelList;
    public ListView groupList;
    public RelativeLayout channelListLayout, categoryLayout;
    public TextView categoryCounterText, liveText, titleText, bufferingText;

    public ImageView brightnessImage, iconView, backgroundImage2, loadingLogo;

    public String currentUrl = "";
    public Handler handler = new Handler();


    public ChannelDatum currentChannel2 = null;
    public LinkedList downloadHistory = new LinkedList<>();
    public boolean fullscreen = false;
    public boolean isPaused = false;
    public boolean isGroupMode = false;
    public ProgressBar progressBar;
    public ia.b_2<Channel> channelCall;
    public Dialog dialog;

    /**
     * Used as the second index of every override built in changeKey.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Defines an array of information about the available track groups.
     */
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> bitrateTracks = new ArrayList<>();

    public ImageView overlayImage;

    public EpgTableDatum currentEpg;

    /**
     * Holds GenreKey entries despite its name; the head is the next genre to load.
     */
    public ArrayList epgEntries = new ArrayList<>();
    public AppCompatButton actionButton;
    public EditText searchField2, endMinsInput;
    public long lastInputTime;
    /**
     * autoSelectFirst starts true. When key 13 makes it false, the brightness overlay is shown.
     */
    public boolean isInitialized = false, autoSelectFirst = true;
    public ArrayList<String> channelNames = new ArrayList<>();

    public EditText nameSearchField2;

    public boolean isLoadingArchive = false;
    public d5.c_2 listController;
    /**
     * Static entry point that loads a channel's EPG using this screen's time format.
     */
    public static void updateChannelEpg(ClassicLiveTvStalker stalker, ChannelDatum channel) {
        stalker.loadChannelEpg(channel, stalker.timeFormat);
    }
    /**
     * Formats times in 12-hour form with a marker; 14:05 becomes "02:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    /**
     * Queues a genre for loading unless an equal GenreKey is already queued, then cancels
     * in-flight requests and loads the head of the queue. The head may be an older entry rather
     * than the one just added.
     */
    public static void addItemToDownloadQueue(ClassicLiveTvStalker stalker, GenresJ genre) {
        GenreKey genreKey = stalker.new GenreKey(genre);
        boolean itemExist = false;

        for (Object entry : stalker.epgEntries) {
            GenreKey item = (GenreKey) entry;
            if (item.equals(genreKey)) {
                itemExist = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }

        if (!itemExist) {
            stalker.epgEntries.add(genreKey);
        }

        if (!stalker.epgEntries.isEmpty()) {
            // Reads the first entry, not the new one, so genres load in the order they were
            // queued.
            GenreKey currentItem = (GenreKey) stalker.epgEntries.get(0);
            // Cancels the pending channel call and all portal requests first, so a late response
            // cannot overwrite the page being loaded.
            if (stalker.channelCall != null) {
                stalker.channelCall.cancel();
            }
            PortalUtils.cancelAllRequests();


        stalker.loadChannelsPage(currentItem.step, currentItem.genre);

        }
    }

    /**
     * A positon of -1 calls a(position) on the builder and sets no override. Any other value
     * builds an override from positon and DEFAULT_INDEX (0) for index position. Either way the
     * builder is handed back through k().
     */
    public static void changeKey(ClassicLiveTvStalker stalker, int positon, n4.f0_2 trackGroupArray, int position) {
        d5.c_2.e_2 override;

        if (positon == -1) {
            d5.c_2.d parametersBuilder = stalker.listController.d();
            parametersBuilder.a(position);
            stalker.listController.k(parametersBuilder);
            return;
        }

        override = new d5.c_2.e_2(positon, DEFAULT_INDEX);

        d5.c_2.d parametersBuilder =
                stalker.listController.d();
        parametersBuilder.b(position, trackGroupArray, override);
        stalker.listController.k(parametersBuilder);

    }

    public ArrayList<EpgTableDatum> epgPrograms2 = new ArrayList<>();

    /**
     * Queue entry for a genre's channel pages. A new key starts at step 1 with zero attempts.
     */
    public final class GenreKey {
        public GenresJ genre;
        public int attempts;
        public int step;

        public GenreKey(GenresJ genre) {
            this.genre = genre;
            this.attempts = 0;
            this.step = 1;
        }

        /**
         * Two null genres are equal, and one null genre is never equal to a set one. Otherwise ids
         * are compared ignoring case, and attempts and step must match too. A queued key whose
         * step or attempts has moved on no longer matches a fresh key for the same genre.
         */
        @Override
        public final boolean equals(Object other) {
            if (other instanceof GenreKey) {
                GenreKey otherKey = (GenreKey) other;

                if (otherKey.genre == null && this.genre == null) {
                    return true;
                }

                if (otherKey.genre == null || this.genre == null) {
                    return false;
                }

                // A null id on this genre throws; a null id on the other genre only makes the
                // result false.
                return otherKey.genre.getId().equalsIgnoreCase(this.genre.getId())
                        && otherKey.attempts == this.attempts
                        && otherKey.step == this.step;
            }
            return false;
        }
    }

    // Receives the selected archive program and requests a playable link for it.
    public BroadcastReceiver epgShiftReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            currentEpg = (EpgTableDatum) new Gson().b(EpgTableDatum.class, intent.getStringExtra("selectedTimeShift"));
            ClassicLiveTvStalker stalker = ClassicLiveTvStalker.this;
            EpgTableDatum epg = stalker.currentEpg;
            try {
                PortalUtils.showLoadingDialog(stalker);
                // Archive command for the program id; for id 42 this is "auto /media/42.mpg".
                String cmd = "auto /media/" + epg.id + ".mpg";
                // The MAC and timezone are URL-encoded because they contain ':' and '/', which
                // would break the cookie value.
                String cookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.macAddress, "UTF-8") + ";sn="
                        + PortalUtils.getSerialNumber(PortalUtils.macAddress)
                        + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authorization = "Authorization Bearer " + PortalUtils.token;
                String portalUrl = PortalUtils.portalUrl;
                PortalUtils.getApiClient(portalUrl.replace(Uri.parse(portalUrl).getLastPathSegment(), ""))
                        .b(StalkerApi.class)
                        .createLink(PortalUtils.portalUrl + PortalUtils.apiPath, cmd, cookie, authorization,
                                "http://" + Uri.parse(PortalUtils.portalUrl).getHost(),
                                Uri.parse(PortalUtils.portalUrl).getHost())
                        .a(new LiveChannelLinkCallback(stalker, epg));
            } catch (Exception e) {
                // Clears the archive flag on failure so another archive request can start.
                PortalUtils.hideLoadingDialog();
                stalker.isLoadingArchive = false;
                e.printStackTrace();
            }
        }
    };

    /**
     * Each key test is a separate if, so a single key can match more than one branch. Only the
     * code-174 branches return early.
     */
    public final void handleKeyEvent(Context context, int keyCode, KeyEvent dispatchKeyEvent) {

        if (keyCode == 10082 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == KeyEvent.KEYCODE_SETTINGS && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10082 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            startActivity(intent);
            finish();
        }
        if (keyCode == 10088 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(context,SettingXIIActivity.class);
            intent.putExtra("portal",getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        // A long press on record starts a recording when PortalUtils.isEnabled is false. When it
        // is true, it stops RecordingService instead.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && dispatchKeyEvent.isLongPress()) {

            try{

                isInitialized = true;
                if(!PortalUtils.isEnabled){

                if(currentChannel2.getChannelEPG() != null
                        && currentChannel2.getChannelEPG().programs != null
                        && currentChannel2.getChannelEPG().programs.size() > 0) {

                    // Record until the current program ends.
                    Date date2 = Calendar.getInstance().getTime();
                    // stop_ts is in seconds, so it is multiplied by 1000L to get milliseconds.
                    Date date = new Date(currentChannel2.getChannelEPG().programs.get(0).stop_ts*1000L);

                    long difference = date.getTime() - date2.getTime();

                    long differenceSeconds = difference / 1000;

                    // Integer division truncates. 119 s left gives 1 minute, and under 60 s gives
                    // 0, which the check at 286 rejects. A program that has already ended gives a
                    // negative value and is rejected too.
                    long differenceminutes = differenceSeconds / 60;
                    Log.e("diff",differenceminutes+":"+differenceSeconds);
                    // The file name is the channel name, the current date and time, and then a
                    // second HH_mm stamp. Here the second stamp is also the current time.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");

                    String currentDateTimeString = sdf.format(new Date());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH_mm");

                    String currentDateTimeString1 = sdf1.format(date2);

                    String mychannelName = currentChannel2.getName() + "_" + currentDateTimeString + "_" + currentDateTimeString1 + ".mp4";

                    File finalLocation = null;

                    Object lock = y.a_2.a;
                    // Index 1 of the external files dirs is secondary storage when present.
                    // Recordings go there; otherwise they go to public Downloads/onair_recordings.
                    // Only the secondary-storage folder is created here, and only one level deep.
                    File[] externalFilesDirs = y.a_2.b_2.b(this, (String) null);
                    if (externalFilesDirs.length > 1) {
                        File directory =
                                new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                        if (!directory.exists()) {
                            if (directory.mkdir())
                                Toast.makeText(this, "Your Recording will be Saved in " +
                                        "Usb", Toast.LENGTH_SHORT).show();
                        }
                        finalLocation = new File(directory.getPath() + "/" + mychannelName);
                    } else
                        finalLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + mychannelName);

                    if (differenceminutes < 1) {
                        Toast t = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();

                    } else {
                        Intent intent = new Intent(this, RecordingService.class);
                        // The minutes extra is a long in both branches, so the service reads one
                        // type. The start offsets are the int 0.
                        intent.putExtra("minutes", differenceminutes);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel2.getName());
                        intent.putExtra("channel_cmd", currentChannel2.getCmd());
                        // Uses the same test as playChannel to decide whether the channel needs a
                        // temporary link. A null useHttpTmpLink throws and is caught below, so
                        // nothing is recorded.
                        if (currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost")) {
                            intent.putExtra("ch_use_tmp_url", true);
                        } else {
                            intent.putExtra("ch_use_tmp_url", false);
                        }
                        intent.putExtra("file_path", Uri.fromFile(finalLocation).toString());
                        startService(intent);
                    }


                }
                else {
                    // Without EPG data, record for one hour.
                    Date date = new Date();
                    // 60*60*1000 = 3,600,000 ms, which is one hour ahead.
                    date.setTime(date.getTime() + 60*60*1000);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd_MMMM_yyyy_HH_mm");

                    String currentDateTimeString = sdf.format(new Date());
                    SimpleDateFormat sdf1 = new SimpleDateFormat("HH_mm");

                    // In this branch the second stamp is the end time: a 14:30 start ends the name
                    // with "_14_30_15_30.mp4".
                    String currentDateTimeString1 = sdf1.format(date);
                    String mychannelName = currentChannel2.getName() + "_" + currentDateTimeString + "_" + currentDateTimeString1 + ".mp4";

                    File finalLocation = null;

                    Object lock = y.a_2.a;
                    File[] externalFilesDirs = y.a_2.b_2.b(this, (String) null);
                    if (externalFilesDirs.length > 1) {
                        File directory =
                                new File(externalFilesDirs[1].getPath() + "/onair_recordings");
                        if (!directory.exists()) {
                            if (directory.mkdir())
                                Toast.makeText(this, "Your Recording will be Saved in " +
                                        "Usb", Toast.LENGTH_SHORT).show();
                        }
                        finalLocation = new File(directory.getPath() + "/" + mychannelName);
                    } else
                        finalLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + mychannelName);
                    Intent intent = new Intent(this, RecordingService.class);
                    intent.putExtra("minutes", 60L);
                    intent.putExtra("start_minutes", 0);
                    intent.putExtra("start_seconds", 0);
                    intent.putExtra("channelName", currentChannel2.getName());
                    intent.putExtra("channel_cmd", currentChannel2.getCmd());
                    if (currentChannel2.useHttpTmpLink.equalsIgnoreCase("1") || currentChannel2.getCmd().contains("http://localhost")) {
                        intent.putExtra("ch_use_tmp_url", true);
                    } else {
                        intent.putExtra("ch_use_tmp_url", false);
                    }
                    intent.putExtra("file_path", Uri.fromFile(finalLocation).toString());
                    startService(intent);

                }
                }else{
                    Toast.makeText(this,"Recording Canceled....",Toast.LENGTH_SHORT).show();
                    stopService(new Intent(this, RecordingService.class));
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Leaves fullscreen only while not paused, then loads today's EPG either way.
        if (keyCode == KeyEvent.KEYCODE_INFO && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isPaused) {
                toggleFullscreen();
            }

            loadEpgToday();
        }
        // Opens the movies screen that matches the stored style, with separate Stalker and M3u
        // screens. An unrecognised style falls back to the Premium screen. The context must be an
        // Activity for the cast below.
        if (keyCode == 136 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent ;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicMoviesStalker.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalMoviesStalker.class);
                } else {
                    intent = new Intent(context,PremiumMoviesStalker.class);
                }
            }else{
                String movieStyle = SettingsStore.getMovieStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalMoviesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalMoviesM3u.class);
                } else {
                    intent = new Intent(context,PremiumMoviesM3u.class);
                }
            }
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        // Same style selection as for movies, but for series screens.
        if (keyCode == 137 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent ;
            if(PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String tvSeriesStyle = SettingsStore.getSeriesStyle(context);
                if (tvSeriesStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context, NormalSeriesStalker.class);
                } else if (tvSeriesStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context, ClassicSeriesStalker.class);
                } else if (tvSeriesStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context, FormalSeriesStalker.class);
                } else {
                    intent = new Intent(context, PremiumSeriesStalker.class);
                }
            }else{
                String movieStyle = SettingsStore.getSeriesStyle(context);
                if (movieStyle.equals(context.getString(R.string.tv_style_classic))) {
                    intent = new Intent(context,ClassicSeriesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_normal))) {
                    intent = new Intent(context,NormalSeriesM3u.class);
                } else if (movieStyle.equals(context.getString(R.string.tv_style_formal))) {
                    intent = new Intent(context,FormalSeriesM3u.class);
                } else {
                    intent = new Intent(context,PremiumSeriesM3u.class);
                }
            }

            context.startActivity(intent);
            ((Activity) context).finish();
        }
        if (keyCode == 138 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            String movieStyle = SettingsStore.getRadioStyle(context);
            Intent intent;
            if (movieStyle.equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                intent = new Intent(context,NormalRadioPlayerActivity.class);
            } else {
                intent = new Intent(context,RadioPlayerActivity.class);
            }
            startActivity(intent);
            finish();
        }
        // Toggles autoSelectFirst and persists the overlay state. The gradient is shown and true
        // is stored when autoSelectFirst becomes false.
        if (keyCode == 13 && !isPaused) {
            autoSelectFirst = !autoSelectFirst;
            if (!autoSelectFirst) {
                brightnessImage.setForeground(getDrawable(R.drawable.background_gradient));
                SettingsStore.setBrightness(this,true);
            } else {
                SettingsStore.setBrightness(this,false);
                brightnessImage.setForeground(null);
            }
        }
        // All three code-174 branches open the category panel. Only one can run because they are
        // chained with else-if. When paused, the branch sets group mode and toggles fullscreen
        // before showing the panel.
        if (keyCode == 174 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && groupList.hasFocus()) {
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else if (keyCode == 174 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus()) {
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation2);
            Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation2);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else if (keyCode == 174 && dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN && isPaused) {
            isGroupMode = true;
            toggleFullscreen();
            categoryLayout.setVisibility(View.VISIBLE);
            Animation startAnimation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.tvlist_classic_zoom_in);
            channelListLayout.startAnimation(startAnimation3);
            Animation animation3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
            categoryLayout.startAnimation(animation3);
            setSidebarMargin(0);
            loadMenuIcon();
            groupList.requestFocus();
        } else {
            // Any other key leaves the group list selection untouched.
            return;
        }

        // Selects position 1, not 0, after the panel opens.
        groupList.setSelection(1);
    }

    /**
     * Clears the previous channel's track lists before playing so track menus do not show stale
     * entries.
     */
    public final void playChannel(ChannelDatum channel) {


        try {


            audioTracks.clear();
            subtitleTracks.clear();
            bitrateTracks.clear();
            checkChannelRestriction();
            // History is recorded only for a non-null channel. A null channel then throws on the
            // next dereference, and the inner catch swallows it.
            if (channel != null) {
                addToWatchHistory(channel.getName());
            }

            try {
                // A channel with no useHttpTmpLink value plays nothing.
                if(channel.useHttpTmpLink == null || channel.useHttpTmpLink.isEmpty())
                {
                    // Nothing to play without link information.
                }else if(channel.useHttpTmpLink.equalsIgnoreCase("1")){

                    PortalHelper.playChannel(ClassicLiveTvStalker.this,loadingLogo,backgroundImage2,player,playerView,channel);

                }else if(channel.getCmd().contains("http://localhost")){
                    PortalHelper.playChannel(ClassicLiveTvStalker.this,loadingLogo,backgroundImage2,player,playerView,channel);
                }
                else {
                    // Direct playback path: the player is reset before a new source is set.
                    player.a();

                    String s1 = SettingsStore.getZapMode(getApplicationContext());
                    String v1 = getString(R.string.still_screen);
                    // In still-screen zap mode the last frame stays visible until the new stream
                    // renders.
                    if (s1.equals(v1)) {
                        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                        playerView.setKeepContentOnPlayerReset(true);
                    }
                    // Detaching and reattaching the player rebinds the view to the reset player.
                    playerView.setPlayer(null);
                    playerView.setPlayer(player);
                    player.q(PortalUtils.createMediaSource2(this, channel.cmd.replaceAll("ffmpeg", "")));
                    player.b(true);

                    loadThumbnail(channel.cmd.replaceAll("ffmpeg", ""));

                }
            } catch (Exception e12) {
                e12.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
