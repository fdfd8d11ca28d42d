package com.torrezo.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.ExoTrackClass;
import com.torrezo.client.Models.Stalker.channel.Channel;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Recording.RecordingService;

import app.ui.adapters.CategoryListAdapter;
import app.login.PortalHelper;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

public class FormalLiveTvStalkerActivity extends e.d {

    public boolean forceOverlay = false;
    public CategoryListAdapter categoryAdapter;
    public d5.c_2 subtitleHelper;
    public boolean isFavorite;
    public LinearLayout bottomBar;
    public ChannelDatum currentChannel;
    public int currentIndex = 0;
    public ia.b_2<Channel> channelLoader;
    public PlayerView playerView;
    public p3.k0_2 player;
    public ListView channelList;
    public ListView channelList2;
    public RelativeLayout bottomBar3;
    public ProgressBar loadingBar;
    public Vector<ChannelDatum> channels = new Vector<>();
    /**
     * The retry budget starts from PortalUtils.maxRetries.
     */
    public int channelRetries = PortalUtils.maxRetries;
    public TextView channelNameView2;
    public TextView currentProgramView;
    /**
     * 12-hour clock with an AM/PM marker.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");
    public ImageView thumbnailView;
    public SeekBar seekBar;
    public ImageView coverView;
    public Handler uiHandler = new Handler();
    public AppCompatButton actionButton;
    public ArrayList<ExoTrackClass> videoTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> audioTracks = new ArrayList<>();
    public ArrayList<ExoTrackClass> textTracks = new ArrayList<>();
    public ImageView arrowImage;
    public boolean keyHandled = false;
    /**
     * Holds PageRequest objects; entry 0 is the one being loaded.
     */
    public ArrayList downloadQueue = new ArrayList<>();
    public boolean isCatchupProgram = false;

    public static void queueDownload(FormalLiveTvStalkerActivity activity, GenresJ genre) {
        PageRequest request = activity.new PageRequest(genre);
        Iterator iterator = activity.downloadQueue.iterator();
        boolean found = false;

        while (iterator.hasNext()) {
            // Requests match by case-insensitive genre id plus equal attempts and stepCount, so a
            // copy with other counters is queued again.
            if (((PageRequest) iterator.next()).equals(request)) {
                found = true;
                Log.d("downloads", "found same download item 0 1");
                break;
            }
        }

        if (!found) {
            activity.downloadQueue.add(request);
        }

        // The queue head is loaded, not necessarily the request just added, so requests run in
        // arrival order.
        if (!activity.downloadQueue.isEmpty()) {
            PageRequest first = (PageRequest) activity.downloadQueue.get(0);
            if (activity.channelLoader != null) {
                // The running loader is cancelled before the next load starts.
                activity.channelLoader.cancel();
            }

            activity.loadGenreChannels(first.stepCount, first.genre);
        }
    }

    public static void applyTrackChoice(FormalLiveTvStalkerActivity activity, int groupIndex, n4.f0_2 trackGroups, int rendererIndex) {
        d5.c_2.d builder;
        d5.c_2.e_2 override;
        // A groupIndex of -1 takes the a(rendererIndex) path with no override. Any other value
        // builds an override from groupIndex and track 0.
        if (groupIndex == -1) {
            builder = activity.subtitleHelper.d();
            builder.a(rendererIndex);
        } else {
            override = new d5.c_2.e_2(groupIndex, 0);
            builder = activity.subtitleHelper.d();
            builder.b(rendererIndex, trackGroups, override);
        }
        // The built parameters only take effect when passed to k.
        activity.subtitleHelper.k(builder);
    }

    /**
     * Key codes are tested one after another without else, and most branches act only on
     * ACTION_DOWN (0). Branches that start another screen also finish this one.
     */
    public final void onKeyAction(Context context, int keyCode, KeyEvent event) {
        if (keyCode == 10082) {
            if (event.getAction() == 0) {
                this.startActivity(new Intent(context, SettingXIIActivity.class));
                this.finish();
            }
        }

        if (keyCode == 176) {
            if (event.getAction() == 0) {
                this.startActivity(new Intent(context, SettingXIIActivity.class));
                this.finish();
            }
        }

        if (keyCode == 10082) {
            if (event.getAction() == 0) {
                this.startActivity(new Intent(context, SettingXIIActivity.class));
                this.finish();
            }
        }

        if (keyCode == 10088) {
            if (event.getAction() == 0) {
                Intent settingsIntent = new Intent(context, SettingXIIActivity.class);
                settingsIntent.putExtra("portal", this.getResources().getString(R.string.edit_groups_menu_item));
                this.startActivity(settingsIntent);
                this.finish();
            }
        }

        if (keyCode == 130) {
            // Only a long press reacts here, whatever the action value.
            if (event.isLongPress()) {
                try {
                    // The key counts as handled before any recording work, even if that work
                    // throws.
                    keyHandled = true;
                    // When this flag is set, a long press stops the recording service instead of
                    // starting a new recording.
                    if (!PortalUtils.isEnabled) {
                        // programs.get(0) is taken as the program now airing.
                        if (this.currentChannel.getChannelEPG() != null && this.currentChannel.getChannelEPG().programs != null && this.currentChannel.getChannelEPG().programs.size() > 0) {
                            // Record until the current program ends
                            Date now = Calendar.getInstance().getTime();
                            // stop_ts is in seconds and Date needs milliseconds. With 30 min 45 s
                            // left, secondsLeft is 1845 and minutesLeft is 30, so the trailing
                            // partial minute is not recorded.
                            Date stop = new Date(this.currentChannel.getChannelEPG().programs.get(0).stop_ts * 1000L);
                            long secondsLeft = (stop.getTime() - now.getTime()) / 1000L;
                            long minutesLeft = secondsLeft / 60L;
                            Log.e("diff", minutesLeft + ":" + secondsLeft);

                            // The second stamp formats the same start time as the first. In the
                            // no-EPG branch it formats the planned end time instead.
                            String fileName = this.currentChannel.getName() + "_" + (new SimpleDateFormat("dd_MMMM_yyyy_HH_mm")).format(new Date()) + "_" + (new SimpleDateFormat("HH_mm")).format(now) + ".mp4";
                            Object storageLock = y.a_2.a;
                            File[] externalDirs = y.a_2.b_2.b(this, null);
                            File file;
                            // With more than one entry the second one is used. The toast only
                            // shows when the folder is newly created; if mkdir fails the path
                            // still points into the missing folder.
                            if (externalDirs.length > 1) {
                                File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                if (!dir.exists() && dir.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                                file = new File(dir.getPath() + "/" + fileName);
                            } else {
                                // The Downloads subfolder is not created here.
                                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                            }
                            // A program that ends in under a minute, or has already ended
                            // (negative difference), gets a toast and no recording.
                            if (minutesLeft < 1L) {
                                Toast toast = Toast.makeText(this, "Selected Time Duration should be greater then Zero", Toast.LENGTH_LONG);
                                toast.setGravity(17, 0, 0);
                                toast.show();
                            } else {
                                Intent recordIntent = new Intent(this, RecordingService.class);
                                recordIntent.putExtra("minutes", minutesLeft);
                                recordIntent.putExtra("start_minutes", 0);
                                recordIntent.putExtra("start_seconds", 0);
                                recordIntent.putExtra("channelName", this.currentChannel.getName());
                                recordIntent.putExtra("channel_cmd", this.currentChannel.getCmd());
                                // This is the same test playChannel uses to route a channel
                                // through PortalHelper.
                                recordIntent.putExtra("ch_use_tmp_url", this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || this.currentChannel.getCmd().contains("http://localhost"));
                                recordIntent.putExtra("file_path", Uri.fromFile(file).toString());
                                this.startService(recordIntent);
                            }
                        } else {
                            // No EPG: record for one hour
                            Date end = new Date();
                            // 3,600,000 ms is one hour, matching the 60 minutes sent below. The
                            // end time is only used in the file name.
                            end.setTime(end.getTime() + 3600000L);
                            String fileName = this.currentChannel.getName() + "_" + (new SimpleDateFormat("dd_MMMM_yyyy_HH_mm")).format(new Date()) + "_" + (new SimpleDateFormat("HH_mm")).format(end) + ".mp4";
                            Object storageLock = y.a_2.a;
                            File[] externalDirs = y.a_2.b_2.b(this, null);
                            File file;
                            if (externalDirs.length > 1) {
                                File dir = new File(externalDirs[1].getPath() + "/onair_recordings");
                                if (!dir.exists() && dir.mkdir()) {
                                    Toast.makeText(this, "Your Recording will be Saved in Usb", Toast.LENGTH_SHORT).show();
                                }
                                file = new File(dir.getPath() + "/" + fileName);
                            } else {
                                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/onair_recordings/" + fileName);
                            }
                            Intent recordIntent = new Intent(this, RecordingService.class);
                            recordIntent.putExtra("minutes", 60L);
                            recordIntent.putExtra("start_minutes", 0);
                            recordIntent.putExtra("start_seconds", 0);
                            recordIntent.putExtra("channelName", this.currentChannel.getName());
                            recordIntent.putExtra("channel_cmd", this.currentChannel.getCmd());
                            recordIntent.putExtra("ch_use_tmp_url", this.currentChannel.useHttpTmpLink.equalsIgnoreCase("1") || this.currentChannel.getCmd().contains("http://localhost"));
                            recordIntent.putExtra("file_path", Uri.fromFile(file).toString());
                            this.startService(recordIntent);
                        }
                    } else {
                        Toast.makeText(this, "Recording Canceled....", Toast.LENGTH_SHORT).show();
                        this.stopService(new Intent(this, RecordingService.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Controls toggle only when isFavorite is false; the week of EPG loads either way.
        if (keyCode == 165 && event.getAction() == 0) {
            if (!this.isFavorite) {
                this.toggleControls();
            }

            this.loadEpgWeek();
        }

        String style;
        Intent target;
        if (keyCode == 136 && event.getAction() == 0) {
            // The portal type is compared case-insensitively. Any type other than Stalker opens
            // the M3u screens, and an unknown style falls back to the Premium screen.
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalMoviesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicMoviesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalMoviesStalker.class);
                } else {
                    target = new Intent(context, PremiumMoviesStalker.class);
                }
            } else {
                style = SettingsStore.getMovieStyle(context);
                if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicMoviesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalMoviesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalMoviesM3u.class);
                } else {
                    target = new Intent(context, PremiumMoviesM3u.class);
                }
            }

            // The cast needs context to be an Activity.
            context.startActivity(target);
            ((Activity) context).finish();
        }

        if (keyCode == 137 && event.getAction() == 0) {
            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalSeriesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicSeriesStalker.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalSeriesStalker.class);
                } else {
                    target = new Intent(context, PremiumSeriesStalker.class);
                }
            } else {
                style = SettingsStore.getSeriesStyle(context);
                if (style.equals(context.getString(R.string.tv_style_classic))) {
                    target = new Intent(context, ClassicSeriesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_normal))) {
                    target = new Intent(context, NormalSeriesM3u.class);
                } else if (style.equals(context.getString(R.string.tv_style_formal))) {
                    target = new Intent(context, FormalSeriesM3u.class);
                } else {
                    target = new Intent(context, PremiumSeriesM3u.class);
                }
            }

            context.startActivity(target);
            ((Activity) context).finish();
        }

        // Any radio style other than the normal one opens RadioPlayerActivity.
        if (keyCode == 138 && event.getAction() == 0) {
            style = SettingsStore.getRadioStyle(context);
            if (style.equalsIgnoreCase(context.getString(R.string.radio_style_normal))) {
                target = new Intent(context, NormalRadioPlayerActivity.class);
            } else {
                target = new Intent(context, RadioPlayerActivity.class);
            }

            this.startActivity(target);
            this.finish();
        }

        // With keyCode 174 the outer condition is false, so only the else branch runs and moves
        // the selection to position 1; every other key code reaches the return.
        if (keyCode != 174 && (keyCode != 174 || event.getAction() != 0 || !this.channelList.hasFocus())) {
            if (keyCode != 174 && (keyCode != 174 || event.getAction() != 0 || !this.channelList2.hasFocus())) {
                if (keyCode != 174 && (keyCode != 174 || event.getAction() != 0 || !this.isFavorite)) {
                    return;
                }

                this.forceOverlay = true;
                this.restoreChannelList();
            }

            this.bottomBar3.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bottom_up);
            this.bottomBar3.startAnimation(animation);
            this.channelList.requestFocus();
            this.channelList.setSelection(1);
            this.showOpenMenuIcon();
        } else {
            this.channelList.setSelection(1);
        }
    }

    public final void playChannel(ChannelDatum datum) {
        try {
            // Tracks from the previous channel are dropped before the new stream is set up.
            this.videoTracks.clear();
            this.textTracks.clear();
            this.audioTracks.clear();
            this.checkChannelLock();
            if (datum != null) {
                this.reportCurrentStream(datum.getName());
            }
            // A null or empty useHttpTmpLink plays nothing; the track lists are still cleared.
            if (datum.useHttpTmpLink != null && !datum.useHttpTmpLink.isEmpty()) {
                if (datum.useHttpTmpLink.equalsIgnoreCase("1")) {
                    PortalHelper.playChannel(this, this.thumbnailView, this.coverView, this.player, this.playerView, datum);
                } else if (datum.getCmd().contains("http://localhost")) {
                    PortalHelper.playChannel(this, this.thumbnailView, this.coverView, this.player, this.playerView, datum);
                } else {
                    this.player.a();
                    // In still-screen zap mode the shutter is transparent (color 0) and the last
                    // frame stays visible while the next channel loads.
                    if (SettingsStore.getZapMode(this.getApplicationContext()).equals(this.getString(R.string.still_screen))) {
                        this.playerView.setShutterBackgroundColor(0);
                        this.playerView.setKeepContentOnPlayerReset(true);
                    }
                    this.playerView.setPlayer(null);
                    this.playerView.setPlayer(this.player);
                    // Every "ffmpeg" in the command is removed, so "ffmpeg <url>" becomes " <url>"
                    // with its leading space kept.
                    String url = datum.cmd.replaceAll("ffmpeg", "");
                    this.player.q(PortalUtils.createMediaSource2(this, url));
                    this.player.b(true);
                    this.loadLogo(datum.cmd.replaceAll("ffmpeg", ""));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A request starts with 0 attempts and a stepCount of 1.
     */
    public final class PageRequest {
        public GenresJ genre;
        public int attempts;
        public int stepCount;

        public PageRequest(GenresJ genre) {
            this.genre = genre;
            this.attempts = 0;
            this.stepCount = 1;
        }

        @Override
        public final boolean equals(Object other) {
            if (other instanceof FormalLiveTvStalkerActivity.PageRequest) {
                FormalLiveTvStalkerActivity.PageRequest request = (FormalLiveTvStalkerActivity.PageRequest) other;
                // Two requests without a genre are equal whatever their counters are.
                if (request.genre == null && this.genre == null) {
                    return true;
                }
                if (request.genre != null && this.genre != null
                        && request.genre.getId().equalsIgnoreCase(this.genre.getId())
                        && request.attempts == this.attempts
                        && request.stepCount == this.stepCount) {
                    return true;
                }
            }
            return false;
        }
    }
}
