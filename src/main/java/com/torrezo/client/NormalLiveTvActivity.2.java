package com.torrezo.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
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

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.category2.CustomCategoriesDbHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.storage.LockedChannelsStore;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.AspectRatio;
import com.torrezo.client.Models.CustomCategories;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.M3u.ChannelEpgListings;
import com.torrezo.client.Models.M3u.LiveChannels;
import com.torrezo.client.Models.M3u.M3uShortEpg;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class NormalLiveTvActivity extends e.d {

    // Player and the view it renders into.
    public p3.k0_2 player;
    public PlayerView playerView;
    public ImageView loadingOverlay;

    public AppCompatButton focusButton;

    public static final int UNSET_FLAG = 0;

    // UI containers, overlays, and decorative elements.
    public RelativeLayout infoPanel;
    public ImageView dimOverlay;

    public Vector<LiveChannels> channels = new Vector<>();
    public TextView channelInfoText;

    public RelativeLayout bottomBar;
    public SeekBar progressBar2;
    public boolean autoHideEnabled = true;
    public LiveChannels currentChannel = null;
    /**
     * Once set, HideOverlayTask stops rescheduling itself.
     */
    public boolean clockStopped = false;
    public int currentIndex = 0;
    public RelativeLayout epgZoomLayout;
    public RelativeLayout bufferLayout;
    /**
     * Replay attempts left for ChannelCountdownRunnable, starting at PortalUtils.retryCount.
     */
    public int countdownSeconds = PortalUtils.retryCount;
    public boolean isFullscreen2 = false;
    public boolean active = false;
    public String keyDownPress = "keyDownPress";
    public String emptyString = "";
    public ChannelSwitchRunnable channelSwitchTask = new ChannelSwitchRunnable();
    public Handler mainHandler = new Handler();
    public ChannelCountdownRunnable countdownTask = new ChannelCountdownRunnable();
    public Handler hideControlsHandler = new Handler();
    public LinearLayout controlsLayout;

    // Track selection state for the player.
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public Vector<Integer> aspectRatioValues = new Vector<>();
    public Vector<AspectRatio> aspectRatios = new Vector<>();
    public d5.c_2 trackSelector;

    public TextView transferRateText;
    public ImageView trackButton;
    public boolean isFullscreen = true;

    // Cached playback metadata for UI updates.
    public String currentPositionLabel = "";
    public String durationLabel = "";
    public HideOverlayTask progressUpdater = new HideOverlayTask();
    public ChannelSwitchTask controlsHider = new ChannelSwitchTask();
    public boolean controlsVisible = true;

    public LockedChannelsStore epgRepository;
    public String selectedDate;
    public ArrayList<ChannelEpgListings> epgListings;
    public ArrayList<LiveChannels> allChannels = new ArrayList<>();
    public EpgUpdaterTask epgUpdater;
    public boolean loadingShown = false;

    // Category selector state and resources.
    public RelativeLayout categoryPanel;
    public ListView categoryList;
    public CustomCategoriesDbHelper favoriteStore;
    public ArrayList<CustomCategories> customCategories = new ArrayList<>();
    public Vector<String> categoryNames = new Vector<>();
    public TextView categoryTitleView;

    // EPG bookkeeping and UI helpers.
    public ArrayList<ChannelEpgListings> epgListingsCache;
    public ListView channelList;
    public ChannelSyncTask channelSyncTask;
    public AppCompatButton actionButton;
    public AppCompatButton actionButton2;
    public ImageView bannerIcon;
    public M3uShortEpg currentEpg;
    public ImageView logoImage;
    public boolean channelSwitched;
    /**
     * Measured with SystemClock.uptimeMillis and compared in ChannelSwitchRunnable.
     */
    public long lastChannelChangeTime;

    public ArrayList<String> adultCategories;
    public ArrayList<String> categoryNames2;

    public ImageView logoView;
    public TextView positionText;
    public TextView durationText;
    public ImageView archiveIcon;
    public ProgressBar progressBar;
    public ImageView sideIcon;
    public k6.m_2 infoHideTask;
    public Handler hideHandler;
    public boolean ignoreFocus;
    public boolean gradientHidden;
    public TextView bufferingText;
    public TextView dayView;
    public boolean catchupMode;
    public EditText searchInput;
    public TextView channelNameText;
    public TextView currentTimeText;
    public ChannelLoadTask channelLoadTask;

    // Clears the override for the renderer when groupIndex is -1, otherwise selects the group's first track.
    public static void applyTrackSelection(NormalLiveTvActivity activity, int groupIndex, n4.f0_2 trackGroups, int rendererIndex) {
        d5.c_2 selector;
        d5.c_2.d builder;
        if (groupIndex == -1) {
            selector = activity.trackSelector;
            builder = selector.d();
            builder.a(rendererIndex);
        } else {
            d5.c_2.e_2 override = new d5.c_2.e_2(groupIndex, 0);
            selector = activity.trackSelector;
            builder = selector.d();
            builder.b(rendererIndex, trackGroups, override);
        }
        selector.k(builder);
    }

    /**
     * Every key here that opens another screen also finishes this activity, so Back does not
     * return to it.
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


        // This opens the same settings screen, but with the "portal" extra set to the edit-groups
        // string.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent intent = new Intent(context, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();

        }
        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {

            ignoreFocus = true;

            // While PortalUtils.isEnabled is set, the same long press stops RecordingService
            // instead of starting another one.
            if (!PortalUtils.isEnabled) {

                try {
                    if (currentEpg != null) {

                        // The stop timestamp is in epoch seconds, so it is scaled to milliseconds
                        // for Date.
                        Date date = new Date(currentEpg.getStop_timestamp() * 1000L);

                        Date date1 = new Date();

                        long t = date.getTime();
                        long t1 = date1.getTime();
                        // Despite its name this holds whole seconds, because the millisecond
                        // difference is divided by 1000. If the programme ends 30 minutes from
                        // now, it is 1800 and minutes is 30.
                        long durationMillis = ((t - t1) / 1000);
                        long minutes = durationMillis / 60;

                        // The name is built from the channel name, the start as day, month name,
                        // year, hour and minute, and the end as hour and minute. The parts are
                        // joined by underscores and end in .mp4.
                        String fileName = channels.get(currentIndex).getName() +
                                "_" +
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(date1) +
                                "_" +
                                new SimpleDateFormat("HH_mm").format(date) + ".mp4";

                        File[] storageDirectories = ContextCompat.getExternalFilesDirs(this, null);

                        File outputFile;
                        // getExternalFilesDirs lists primary storage first. A second entry means
                        // another volume is mounted, and recordings go there.
                        if (storageDirectories.length > 1) {
                            File usbStorage = new File(storageDirectories[1].getPath() + "/onair_recordings");
                            if (!usbStorage.exists()) {
                                // mkdir creates only the last folder level. The toast appears only
                                // when the folder is newly made, not on later recordings.
                                if (usbStorage.mkdir())
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }

                            outputFile = new File(usbStorage.getPath() + "/" + fileName);
                        } else {
                            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }

                        // With fewer than 60 seconds left, or a programme already over, minutes is
                        // 0 or negative. No recording starts and only the toast appears.
                        if (minutes < 1) {
                            Toast toast = Toast.makeText(this, "Duration should be greater then Zero", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            Intent intent = new Intent(this, RecordingService.class);
                            // The input is the channel's .m3u8 URL built from the portal fields
                            // and its stream id. "-codec copy" asks for the streams to be copied
                            // into outputFile's URI without re-encoding.
                            intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channels.get(currentIndex).getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(outputFile).toString());
                            intent.putExtra("minutes", minutes);
                            intent.putExtra("seconds", durationMillis);
                            intent.putExtra("start_minutes", (int) 0);
                            intent.putExtra("start_seconds", (int) 0);
                            intent.putExtra("channelName", channels.get(currentIndex).getName());
                            startService(intent);
                        }

                    } else {

                        Date date = new Date();

                        // Set this date to one hour after the current date
                        date.setTime(date.getTime() + (60 * 60 * 1000));

                        String fileName = channels.get(currentIndex).getName() +
                                "_" +
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date()) +
                                "_" +
                                new SimpleDateFormat("HH_mm").format(date) + ".mp4";
                        // This is whole seconds as well. The second new Date() is taken after the
                        // first, so the result can be 3599 instead of 3600, which gives 59
                        // minutes.
                        long durationMillis = (date.getTime() - new Date().getTime()) / 1000;
                        long minutes = durationMillis / 60;

                        File[] storageDirectories = ContextCompat.getExternalFilesDirs(this, null);

                        File outputFile;
                        if (storageDirectories.length > 1) {
                            File usbStorage = new File(storageDirectories[1].getPath() + "/onair_recordings");
                            if (!usbStorage.exists()) {
                                if (usbStorage.mkdir())
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                            }

                            outputFile = new File(usbStorage.getPath() + "/" + fileName);
                        } else {
                            outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                        }

                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("cmd", "-i " + PortalUtils.stalkerDeviceId + "/live/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + channels.get(currentIndex).getStreamId() + ".m3u8 -codec copy " + Uri.fromFile(outputFile).toString());
                        // The extra minute keeps the requested length at one hour or more when the
                        // division above rounds down to 59.
                        intent.putExtra("minutes", minutes + 1);
                        intent.putExtra("seconds", durationMillis);
                        intent.putExtra("start_minutes", (int) 0);
                        intent.putExtra("start_seconds", (int) 0);
                        intent.putExtra("channelName", channels.get(currentIndex).getName());
                        startService(intent);

                    }
                } catch (Exception e) {

                    // Any failure here is only logged, whether a bad currentIndex or a storage
                    // error. No recording starts and the user sees no message.
                    e.printStackTrace();
                }
            } else {

                Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();

                stopService(new Intent(this, RecordingService.class));
            }

        }
        // toggleFullscreen runs only when isFullscreen2 is false, and before the guide opens.
        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!isFullscreen2) {
                toggleFullscreen();
            }

            showTvGuide();
        }
        if (keyCode == KeyEvent.KEYCODE_F6 && event.getAction() == KeyEvent.ACTION_DOWN) {

            final String movieStyle = SettingsStore.getMovieStyle(context);

            // A Stalker portal picks among the Stalker screens, and any other portal type picks
            // among the M3u ones. A style matching none of the three names falls through to the
            // Premium screen.
            Intent intent = PortalUtils.portalType.equalsIgnoreCase("Stalker") ?
                    movieStyle.equals(context.getString(R.string.tv_style_normal)) ?
                            new Intent(context, NormalMoviesStalker.class) :
                            movieStyle.equals(context.getString(R.string.tv_style_classic)) ?
                                    new Intent(context, ClassicMoviesStalker.class) :
                                    movieStyle.equals(context.getString(R.string.tv_style_formal)) ?
                                            new Intent(context, FormalMoviesStalker.class) :

                                            new Intent(context, PremiumMoviesStalker.class) :

                    movieStyle.equals(context.getString(R.string.tv_style_classic)) ?
                            new Intent(context, ClassicMoviesM3u.class) :
                            movieStyle.equals(context.getString(R.string.tv_style_normal)) ?
                                    new Intent(context, NormalMoviesM3u.class) :
                                    movieStyle.equals(context.getString(R.string.tv_style_formal)) ?
                                            new Intent(context, FormalMoviesM3u.class) :
                                            new Intent(context, PremiumMoviesM3u.class);

            // The context is cast to Activity to finish it, so it must be an Activity.
            context.startActivity(intent);

            ((Activity) context).finish();

        }
        if (keyCode == KeyEvent.KEYCODE_F7) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                final String seriesStyle1 = SettingsStore.getSeriesStyle(context);

                Intent intent = PortalUtils.portalType.equalsIgnoreCase("Stalker") ?
                        seriesStyle1.equals(context.getString(R.string.tv_style_normal)) ?
                                new Intent(context, NormalSeriesStalker.class) :
                                seriesStyle1.equals(context.getString(R.string.tv_style_classic)) ?
                                        new Intent(context, ClassicSeriesStalker.class) :
                                        seriesStyle1.equals(context.getString(R.string.tv_style_formal)) ?
                                                new Intent(context, FormalSeriesStalker.class) :
                                                new Intent(context, PremiumSeriesStalker.class) :

                        seriesStyle1.equals(context.getString(R.string.tv_style_classic)) ?
                                new Intent(context, ClassicSeriesM3u.class) :
                                seriesStyle1.equals(context.getString(R.string.tv_style_normal)) ?
                                        new Intent(context, NormalSeriesM3u.class) :
                                        seriesStyle1.equals(context.getString(R.string.tv_style_formal)) ?
                                                new Intent(context, FormalSeriesM3u.class) :
                                                new Intent(context, PremiumSeriesM3u.class);

                context.startActivity(intent);
                ((Activity) context).finish();

            }

        }

        if (keyCode == KeyEvent.KEYCODE_F8 && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Only the normal radio style opens NormalRadioPlayerActivity. Every other value opens
            // RadioPlayerActivity.
            Intent intent = SettingsStore.getRadioStyle(context).equalsIgnoreCase(context.getString(R.string.radio_style_normal)) ?
                    new Intent(context, NormalRadioPlayerActivity.class) :
                    new Intent(context, RadioPlayerActivity.class);
            startActivity(intent);
            finish();

        }

        // This works only when isFullscreen2 is false. The new state is saved through
        // SettingsStore.setBrightness, where true means the gradient is shown.
        if (keyCode == KeyEvent.KEYCODE_6 && !isFullscreen2) {
            gradientHidden = !gradientHidden;

            // Toggle the gradient foreground
            boolean isShow;
            if (!gradientHidden) {
                dimOverlay.setForeground(getDrawable(R.drawable.background_gradient));
                isShow = true;
            } else {
                dimOverlay.setForeground(null);
                isShow = false;
            }
            SettingsStore.setBrightness(this, isShow);

        }

        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList.hasFocus())) {

            categoryList.setSelection(1);
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus())) {
            categoryList.requestFocus();
            categoryList.setSelection(1);
            loadOpenMenuIcon();
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && isFullscreen2)) {
            active = true;
            toggleFullscreen();
            categoryList.requestFocus();
            categoryList.setSelection(1);
            loadOpenMenuIcon();
        }

    }

    public final void playChannel(String channelURL) {
        Log.e("channel_link", channelURL);
        try {
            // These lists describe the previous stream and are emptied before the new one loads.
            audioTracks.clear();
            subtitleTracks.clear();
            textTracks.clear();
            player.a();


            // In the still-screen zap mode the previous frame stays visible behind a transparent
            // shutter while the new stream starts.
            if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(R.string.still_screen))) {

                playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                playerView.setKeepContentOnPlayerReset(true);

            }

            playerView.setPlayer(null);
            playerView.setPlayer(player);
            player.q(PortalUtils.createMediaSource2(this, channelURL));
            player.b(true);
            // Catch-up playback skips the adult-channel check and the category event.
            if (!catchupMode) {
                checkAdultChannel();
                if (currentChannel != null) {
                    sendCategoryEvent(currentChannel.getName());
                }
            }

        } catch (Exception e) {
            // Failures are only logged, and the previous state of the view is left in place.
            e.printStackTrace();
        }

    }


    /**
     * Loads the short EPG of the selected row once channel changes have paused for 500 ms.
     */
    private class ChannelSwitchRunnable implements Runnable {
        private ChannelSwitchRunnable() {
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void run() {
            try {
                // EPG loads only after 500 ms without a channel change. Earlier runs re-post
                // themselves every 100 ms until channelSwitched is set.
                if (SystemClock.uptimeMillis() - lastChannelChangeTime > 500) {
                    channelSwitched = true;
                    loadingOverlay.setVisibility(View.GONE);
                    try {
                        if (emptyString.equals(keyDownPress)) {

                            if (channelList == null) {

                            } else {
                                // The list's selection is read here, not the currentIndex field,
                                // so the EPG follows the highlighted row.
                                int currentIndex = channelList.getSelectedItemPosition();
                                // Below API 26 nothing is loaded.
                                if (Build.VERSION.SDK_INT < 26) {

                                } else {
                                    if (channels == null) {

                                    } else {
                                        if (channels.isEmpty()) {

                                        } else if (currentIndex < channels.size() && isNetworkAvailable()) {

                                            // An index past the end is skipped here. Any other
                                            // invalid index throws from channels.get and is
                                            // absorbed by the catch below.
                                            NormalLiveTvActivity.loadShortEpg(NormalLiveTvActivity.this, channels.get(currentIndex));

                                        }

                                    }
                                }
                            }

                        } else{

                            if (channelList == null) {

                            } else {
                                int currentIndex = channelList.getSelectedItemPosition();
                                if (Build.VERSION.SDK_INT < 26) {

                                } else {
                                    if (channels == null) {

                                    } else {
                                        if (channels.isEmpty()) {

                                        } else if (currentIndex >= 0 && isNetworkAvailable()) {

                                            // Only a negative index is skipped here. An index past
                                            // the end throws from channels.get and is absorbed by
                                            // the catch below.
                                            NormalLiveTvActivity.loadShortEpg(NormalLiveTvActivity.this, channels.get(currentIndex));

                                        }

                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (!channelSwitched) {
                        new Handler().postDelayed(channelSwitchTask, 100);
                    }
                }
            } catch (Exception e){

                e.printStackTrace();
            }

        }
    }


    /**
     * Replays currentChannel until the attempts run out, then stops the player and shows dayView
     * instead of the buffering text.
     */
    private class ChannelCountdownRunnable implements Runnable {
        private ChannelCountdownRunnable() {
        }

        @Override
        public void run() {
            // Each run spends one attempt and replays currentChannel. With a count of 3 it replays
            // three times, and the fourth run takes the stop path.
            if (countdownSeconds > 0) {
                countdownSeconds--;
                playChannel(getChannelUrl(currentChannel));
                bufferLayout.setVisibility(View.VISIBLE);
                dayView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                bufferingText.setVisibility(View.VISIBLE);
            } else {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        player.a();
                        // This drops every pending callback on mainHandler, not only this
                        // runnable's.
                        mainHandler.removeCallbacksAndMessages(null);
                        bufferLayout.setVisibility(View.VISIBLE);
                        dayView.setVisibility(View.VISIBLE);
                        bufferingText.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }


    /**
     * Refreshes the position and duration labels and the progress bar twice a second.
     */
    private class HideOverlayTask implements Runnable {
        private HideOverlayTask() {
        }

        @Override
        public void run() {
            try {
                if (player != null) {
                    long prestaDuration, playerTime;
                    prestaDuration = player.getDuration();
                    playerTime = player.getCurrentPosition();

                    // A negative duration is treated as 0, so the label and percentage are never
                    // computed from it.
                    if (player.getDuration() < 0) {
                        prestaDuration = 0;
                    }

                    currentPositionLabel = PortalUtils.formatDuration(playerTime);
                    durationLabel = PortalUtils.formatDuration(prestaDuration);


                    durationText.setText(durationLabel + "");
                    positionText.setText(currentPositionLabel + "");

                    try {
                        if (player.getCurrentPosition() != 0){

                            player.getCurrentPosition();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int progress = PortalUtils.calculatePercentage(playerTime, prestaDuration);
                    progressBar2.setProgress(progress);


                }
                // This reschedules every 500 ms until clockStopped is set. An exception above
                // skips this post, and then the updates stop until the task is posted again.
                if (!clockStopped) {
                    hideControlsHandler.postDelayed(this, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Hides the category panel, buttons and info bars.
     */
    private class ChannelSwitchTask implements Runnable {
        private ChannelSwitchTask() {
        }

        @Override
        public void run() {
            // Panels are hidden only when player.j() returns true. Otherwise they stay as they
            // are, and this task does not repost itself.
            if (player != null && player.j()) {
                categoryPanel.setVisibility(View.GONE);
                actionButton2.setVisibility(View.GONE);
                focusButton.setVisibility(View.GONE);
                controlsLayout.setVisibility(View.GONE);
                infoPanel.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
            }

        }
    }
}
