package com.torrezo.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import app.ui.adapters.CategoryAdapter;
import app.category2.CustomCategoryLiveChannelsDbHelper;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import retrofit2.Call;

public class ModernLiveTvStalkerActivity extends e.d {

    // UI - player & main
    public PlayerView playerView;
    public p3.k0_2 player;
    public ImageView thumbnailView;
    public ImageView artworkView;
    public RelativeLayout channelListLayout;
    public RelativeLayout bottomBar;
    public ProgressBar loadingProgress;
    public ImageView backgroundImage;
    public LinearLayout controlsLayout;
    public TextView emptyText;

    public Vector<ChannelDatum> channels = new Vector<>();
    public ChannelDatum currentChannel;
    public int selectedIndex = 0;
    public boolean dataLoaded;

    public DefaultTrackSelector channelRepository;

    public int cacheMode = PortalUtils.maxRetries;

    public boolean isActive = false;
    /**
     * This is a 12-hour clock with a marker, for example "02:05 PM".
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public Call<Channel> channelCall;
    public ImageView iconImage;
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList();
    public ArrayList<ExoTrackClass> audioTracks2 = new ArrayList();
    public ArrayList<ExoTrackClass> subtitleTracks = new ArrayList();

    public boolean epgVisible = false;
    /**
     * This is the queue of requests. Only the entry at index 0 is ever loaded.
     */
    public ArrayList<DownloadItem> epgItems = new ArrayList();

    public ListView categoryList2;
    public CustomCategoryLiveChannelsDbHelper channelAdapter;
    public ArrayList<String> categoryNames2 = new ArrayList();
    public ImageView batteryIcon;
    public ListView channelList;
    public AppCompatButton actionButton;
    public CategoryAdapter categoryAdapter;


    /**
     * Helper to collect metadata about download
     */
    public final class DownloadItem {
        public GenresJ genre;
        public int progress;
        public int mode;

        /**
         * A new item starts with progress 0 and mode 1. The mode is what loadGenreChannels
         * receives.
         */
        public DownloadItem(GenresJ item) {
            this.genre = item;
            this.progress = 0;
            this.mode = 1;
        }

        @Override
        public final boolean equals(Object object) {
            if (object instanceof DownloadItem) {
                DownloadItem item = (DownloadItem) object;
                if (item.genre == null && genre == null) {
                    return true;
                }
                if (item.genre == null || genre == null) {
                    return false;
                }
                // Genre ids compare case-insensitively. Both progress and mode must also match.
                // Two items with null genres are equal regardless of progress and mode.
                if (item.genre.getId().equalsIgnoreCase(genre.getId()) && item.progress == progress && item.mode == mode) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Add download item to download queue
     */
    public static void enqueueDownload(ModernLiveTvStalkerActivity activity, GenresJ item) {
        DownloadItem entry = activity.new DownloadItem(item);
        // A request equal to a queued one, by equals below (same genre id, progress and mode), is
        // not added twice.
        boolean isExist = false;
        for (DownloadItem i : activity.epgItems) {
            if (i.equals(entry)) {
                isExist = true;
                Log.d("downloads", "found same download item 0 " + (isExist ? 1 : 0));
                break;
            }
        }
        if (!isExist) {
            activity.epgItems.add(entry);
        }
        // This is always true at this point, since an entry was either just added or already
        // present.
        if (!activity.epgItems.isEmpty()) {
            // The head of the queue is loaded, not necessarily the entry just passed in. A
            // duplicate request still restarts the load of the head.
            DownloadItem currenEntry = activity.epgItems.get(0);
            // Only one channel request is kept in flight: the previous one is cancelled before the
            // next load starts.
            if (activity.channelCall != null) {
                activity.channelCall.cancel();
            }
            activity.loadGenreChannels(currenEntry.mode, currenEntry.genre);
        }
    }

    /**
     * Clears the track selection overrides of a renderer, or sets an override
     * for the given track group.
     */
    public static void updateDownloadState(ModernLiveTvStalkerActivity activity, int trackType, TrackGroupArray trackGroups, int overridePosition) {
        DefaultTrackSelector.ParametersBuilder transactionHandler;
        // A trackType of -1 clears every override for renderer overridePosition. Any other value
        // is used as a group index into trackGroups, and track 0 of that group is forced. For
        // example, trackType 2 selects group 2, track 0.
        if (trackType == -1) {
            transactionHandler = activity.channelRepository.buildUponParameters();
            transactionHandler.clearSelectionOverrides(overridePosition);
        } else {
            DefaultTrackSelector.SelectionOverride formatSelections = new DefaultTrackSelector.SelectionOverride(trackType, 0);
            transactionHandler = activity.channelRepository.buildUponParameters();
            transactionHandler.setSelectionOverride(overridePosition, trackGroups, formatSelections);
        }
        // Changes on the builder take effect only once the parameters are set back on the
        // selector.
        activity.channelRepository.setParameters(transactionHandler);
    }

    /**
     * Each key check below is tested on its own, not else-chained. The blocks that open another
     * screen finish this activity so that back does not return to it.
     */
    public final void handleKeyEvent(
            Context mContext,
            int keyCode,
            KeyEvent event) {
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(mContext, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 176 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(mContext, SettingXIIActivity.class));
            finish();
        }
        if (keyCode == 10082 && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(mContext, SettingXIIActivity.class));
            finish();
        }
        // The settings screen gets a "portal" extra holding the edit-groups string.
        if (keyCode == 10088 && event.getAction() == KeyEvent.ACTION_DOWN) {
            final Intent intent = new Intent(mContext, SettingXIIActivity.class);
            intent.putExtra("portal", getResources().getString(R.string.edit_groups_menu_item));
            startActivity(intent);
            finish();
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_RECORD && event.isLongPress()) {
            try {
                // This is set before the branch, so it stays true even when recording is cancelled
                // or throws.
                epgVisible = true;
                // When PortalUtils.isEnabled is set, a long press stops RecordingService instead
                // of starting a recording.
                if (!PortalUtils.isEnabled) {
                    if (currentChannel.getChannelEPG() != null) {
                        if (currentChannel.getChannelEPG().programs != null && currentChannel.getChannelEPG().programs.size() > 0) {
                            Date date = Calendar.getInstance().getTime();

                            // stop_ts is in seconds, so it is multiplied by 1000 to compare with
                            // the clock in milliseconds.
                            long diff =
                                    new Date(currentChannel.getChannelEPG().programs.get(0).stop_ts * 1000L).getTime() - date.getTime();

                            // Integer division truncates at each step. With 150 s left, diff is
                            // 150 and diff_minutes is 2. With 59 s left, diff_minutes is 0 and the
                            // recording is refused below.
                            diff = (diff / 1000);
                            long diff_minutes = diff / 60;
                            Log.e("diff", diff_minutes + ":" + diff);

                            String currentDate =
                                    new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                            String currentTIme =
                                    new SimpleDateFormat("HH_mm").format(date);

                            String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                            File file;
                            File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                            // With more than one app-specific external directory, the second one
                            // is used. That directory gets an onair_recordings folder, created
                            // here if absent.
                            if (storageVols.length > 1) {
                                File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                                if (!sdCardDir.exists()) {
                                    boolean mkdir = sdCardDir.mkdir();
                                    if (mkdir) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                file = new File(sdCardDir.getPath() + "/" + fileName);
                            } else {
                                // Otherwise the path is built under the public Downloads folder.
                                // This code does not create that directory.
                                file = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());
                            }

                            // Anything under one whole remaining minute shows the toast and starts
                            // no service.
                            if (diff_minutes < 1) {
                                Toast toast = Toast.makeText(this,
                                        "Selected Time Duration should be greater then Zero",
                                        Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Intent intent = new Intent(this, RecordingService.class);
                                intent.putExtra("minutes", diff_minutes);
                                intent.putExtra("start_minutes", 0);
                                intent.putExtra("start_seconds", 0);
                                intent.putExtra("channelName", currentChannel.getName());
                                intent.putExtra("channel_cmd", currentChannel.getCmd());

                                // This is the same rule playChannel uses to route through
                                // PortalHelper: the link is flagged "1", or the cmd points at
                                // localhost.
                                intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                        || currentChannel.getCmd().contains("http://localhost"));
                                intent.putExtra("file_path", Uri.fromFile(file).toString());
                                startService(intent);
                            }
                        } else {
                            // Without programs, a fixed 60 minutes is recorded. currentTIme is
                            // taken one hour ahead, so the file name holds the start and the end
                            // time. Started at 14:05, the name ends in "_14_05_15_05.mp4".
                            Date date = new Date();
                            long temp = date.getTime() + (60 * 60 * 1000);
                            date.setTime(temp);
                            String currentDate =
                                    new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                            String currentTIme =
                                    new SimpleDateFormat("HH_mm").format(date);

                            String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                            File file;
                            File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                            if (storageVols.length > 1) {
                                File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                                if (!sdCardDir.exists()) {
                                    boolean mkdir = sdCardDir.mkdir();
                                    if (mkdir) {
                                        Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                    }

                                }
                                file = new File(sdCardDir.getPath() + "/" + fileName);
                            } else {
                                file = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());

                            }
                            Intent intent = new Intent(this, RecordingService.class);
                            // Passed as a long, matching the long diff_minutes of the programme
                            // branch.
                            intent.putExtra("minutes", 60L);
                            intent.putExtra("start_minutes", 0);
                            intent.putExtra("start_seconds", 0);
                            intent.putExtra("channelName", currentChannel.getName());
                            intent.putExtra("channel_cmd", currentChannel.getCmd());
                            intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                    || currentChannel.getCmd().contains("http://localhost"));
                            intent.putExtra("file_path", Uri.fromFile(file).toString());
                            startService(intent);
                        }


                    } else {
                        // Without any channel EPG, the same fixed one-hour recording is used.
                        Date date = new Date();
                        long temp = date.getTime() + (60 * 60 * 1000);
                        date.setTime(temp);
                        String currentDate =
                                new SimpleDateFormat("dd_MMMM_yyyy_HH_mm").format(new Date());

                        String currentTIme =
                                new SimpleDateFormat("HH_mm").format(date);

                        String fileName = currentChannel.getName() + "_" + currentDate + "_" + currentTIme + ".mp4";

                        File file;
                        File[] storageVols = ContextCompat.getExternalFilesDirs(this, null);
                        if (storageVols.length > 1) {
                            File sdCardDir = new File(storageVols[1].getPath() + "/onair_recordings");
                            if (!sdCardDir.exists()) {
                                boolean mkdir = sdCardDir.mkdir();
                                if (mkdir) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }

                            }
                            file = new File(sdCardDir.getPath() + "/" + fileName);

                        } else {
                            file = new File(Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName).getPath());

                        }
                        Intent intent = new Intent(this, RecordingService.class);
                        intent.putExtra("minutes", 60L);
                        intent.putExtra("start_minutes", 0);
                        intent.putExtra("start_seconds", 0);
                        intent.putExtra("channelName", currentChannel.getName());
                        intent.putExtra("channel_cmd", currentChannel.getCmd());

                        intent.putExtra("ch_use_tmp_url", currentChannel.useHttpTmpLink.equalsIgnoreCase("1")
                                || currentChannel.getCmd().contains("http://localhost"));
                        intent.putExtra("file_path", Uri.fromFile(file).toString());
                        startService(intent);
                    }
                } else {
                    Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, RecordingService.class);
                    stopService(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_INFO && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Channel data is loaded first only when not yet loaded. The week EPG is requested on
            // every info key-down.
            if (!dataLoaded) {
                loadChannelData();
            }
            loadWeekEpg();
        }

        // The movies screen is picked by portal type and the saved movie style. Any style not
        // matched falls back to the Premium variant.
        if (keyCode == 136 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String movieStyle =
                        SettingsStore.getMovieStyle(mContext);
                if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {
                    intent = new Intent(mContext,
                            NormalMoviesStalker.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {

                    intent = new Intent(mContext,
                            ClassicMoviesStalker.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalMoviesStalker.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumMoviesStalker.class);

                }

            } else {
                String movieStyle =
                        SettingsStore.getMovieStyle(mContext);
                if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {
                    intent = new Intent(mContext,
                            ClassicMoviesM3u.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {

                    intent = new Intent(mContext,
                            NormalMoviesM3u.class);
                } else if (movieStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalMoviesM3u.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumMoviesM3u.class);
                }

            }
            // mContext is cast to Activity, so callers must pass an Activity here.
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }

        // The series screen is picked the same way as movies, using the saved series style.
        if (keyCode == 137 && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent;
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                String seriesStyle =
                        SettingsStore.getSeriesStyle(mContext);
                if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {
                    intent = new Intent(mContext,
                            NormalSeriesStalker.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {

                    intent = new Intent(mContext,
                            ClassicSeriesStalker.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalSeriesStalker.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumSeriesStalker.class);

                }

            } else {
                String seriesStyle =
                        SettingsStore.getSeriesStyle(mContext);
                if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_classic))) {
                    intent = new Intent(mContext,
                            ClassicSeriesM3u.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_normal))) {

                    intent = new Intent(mContext,
                            NormalSeriesM3u.class);
                } else if (seriesStyle.equals(
                        mContext.getString(R.string.tv_style_formal))) {
                    intent = new Intent(mContext,
                            FormalSeriesM3u.class);
                } else {
                    intent = new Intent(mContext,
                            PremiumSeriesM3u.class);
                }

            }
            mContext.startActivity(intent);
            ((Activity) mContext).finish();

        }

        if (keyCode == 138 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the "normal" radio style, compared ignoring case, opens
            // NormalRadioPlayerActivity. Every other value opens RadioPlayerActivity.
            startActivity(SettingsStore.getRadioStyle(mContext).equalsIgnoreCase(mContext.getString(R.string.radio_style_normal)) ? new Intent(mContext,
                    NormalRadioPlayerActivity.class) : new Intent(mContext,
                    RadioPlayerActivity.class));
            finish();
        }
        // Any bookmark key event, key-down or key-up, selects row 1 of the category list.
        if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && categoryList2.hasFocus())) {
            categoryList2.setSelection(1);
        } else if (keyCode == KeyEvent.KEYCODE_BOOKMARK || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && channelList.hasFocus())
                || (keyCode == KeyEvent.KEYCODE_BOOKMARK && event.getAction() == KeyEvent.ACTION_DOWN && dataLoaded)) {
            isActive = true;
            prepareCategoryList();

            bottomBar.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.tvlist_zoom_in);
            channelListLayout.startAnimation(bottomUp);
            Animation bottomUp1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_up);
            bottomBar.startAnimation(bottomUp1);

            // Focus goes to the category list before selecting row 1, so remote navigation starts
            // in the categories.
            categoryList2.requestFocus();
            categoryList2.setSelection(1);
            onChannelListShown();

        }

    }

    /**
     * Starts playback of the given channel.
     */
    public final void playChannel(ChannelDatum channelDatum) {
        try {

            // Track lists from the previous channel are cleared before switching, so stale tracks
            // are not offered.
            audioTracks.clear();
            subtitleTracks.clear();
            audioTracks2.clear();
            hideIfAdultChannel();
            if (channelDatum != null) {
                reportGenreView(channelDatum.getName());
            }
            // A channel whose useHttpTmpLink is null or empty is never played. The track lists are
            // still cleared and the adult check still runs.
            if (channelDatum.useHttpTmpLink != null &&
                    !channelDatum.useHttpTmpLink.isEmpty()) {
                // Channels flagged "1", or whose cmd points at localhost, are handed to
                // PortalHelper. All other channels are played directly from their cmd below.
                if (channelDatum.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, thumbnailView, artworkView, player, playerView, channelDatum);
                } else {
                    if (channelDatum.getCmd().contains("http://localhost")) {
                        PortalHelper.playChannel(this, thumbnailView, artworkView, player, playerView, channelDatum);
                    } else {

                        player.a();
                        // In still-screen zap mode, the shutter is transparent and content is kept
                        // across a player reset. The last frame stays visible until the new stream
                        // renders.
                        if (SettingsStore.getZapMode(getApplicationContext()).equals(getString(R.string.still_screen))) {

                            playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                            playerView.setKeepContentOnPlayerReset(true);
                        }
                        // The same player is detached and re-attached to the view before the new
                        // source is set.
                        playerView.setPlayer(null);
                        playerView.setPlayer(player);
                        player.q(PortalUtils.createMediaSource2(
                                ModernLiveTvStalkerActivity.this,
                                channelDatum.cmd.replaceAll("ffmpeg", "")));
                        player.b(true);
                        onStreamStarted(channelDatum.cmd.replaceAll("ffmpeg", ""));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
